package com.lordera.weex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Finds the installed map apps and hands them a destination (bd09ll) to plan a drive to. The Amap
 * route is QccrLocation.openGaodeMap. startActivity throws if no installed app takes the link.
 */
public class MapUtils {

    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, "com.baidu.BaiduMap");
    }

    public static boolean haveGaodeMap(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    public static boolean haveTencentMap(Context context) {
        return isInstalled(context, "com.tencent.map");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * No origin is given, so the map app starts from where the user is.
     */
    public static void openBaiduMap(Context context, LatLng destination, String name) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + destination.latitude + "," + destination.longitude
                + "|name:" + Uri.encode(name) + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openTencentMap(Context context, LatLng destination, String name) {
        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(name) + "&tocoord=" + destination.latitude
                + "," + destination.longitude + "&referer=" + context.getPackageName());
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
