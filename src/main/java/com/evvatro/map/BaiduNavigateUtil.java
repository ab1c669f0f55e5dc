/*
 * Starts route navigation between two labelled points. It uses the installed map app when
 * LocationUtil finds it and the web navigation page otherwise. If the map app throws its
 * not-supported exception, a short toast is shown.
 */
package com.evvatro.map;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

public class BaiduNavigateUtil {
    /**
     * 启动百度导航
     *
     * @param context 上下文
     * @param start   开始点
     * @param end     结束点
     * @param sName   开始点名称
     * @param eName   结束点名称
     */
    public static void openBaiduNaviate(Context context, LatLng start, LatLng end, String sName, String eName) {
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption().startPoint(start).endPoint(end).startName(sName).endName(eName);
        // The installed-app check runs on every call, so installing or removing the map app takes
        // effect without a restart.
        try {
            if (LocationUtil.isBaiduMapAvilible(context)) {
                BaiduMapNavigation.openBaiduMapNavi(para, context);
            } else {
                BaiduMapNavigation.openWebBaiduMapNavi(para, context);
            }
        } catch (BaiduMapAppNotSupportNaviException e) {
            // Only the unsupported-app exception is caught; it is logged and reported with a
            // toast, and no other fallback is tried.
            e.printStackTrace();
            Toast.makeText(context, "小度开启失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取版本
     *
     * @return String 版本号: 2.0.0
     */
    public static String getVersion() {
        return "2.0.0";
    }
}
