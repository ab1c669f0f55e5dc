/*
 * Answers two device questions for the location and navigation code: whether this app's process is
 * ranked as background, and whether a package named com.baidu.BaiduMap is installed.
 */
package com.evvatro.map;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

class LocationUtil {
    /**
     * true 后台运行
     */
    static boolean checkIsBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // A process matches only when its name equals the package name exactly; a process whose
        // name has a suffix is skipped.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                // Only the exact IMPORTANCE_BACKGROUND value counts as background; any other
                // importance returns false.
                return (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
            }
        }
        // When no running process matches this package, the app is treated as not in the
        // background.
        return false;
    }

    static boolean isBaiduMapAvilible(Context context) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for plain package info; only the package names are used below.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        // Exact string match on the package name; an empty or null package list yields false.
        return pName.contains("com.baidu.BaiduMap");
    }
}
