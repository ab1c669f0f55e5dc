/* Stand-in for the Baidu map SDK's BaiduMapNavigation: hands the route to the installed map app by
 * its baidumap:// link. The web page would be an outside host, so the web variant hands the
 * destination to whatever app takes geo: links instead. */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?coord_type=bd09ll&mode=driving"
                + "&origin=" + point(option.startPoint, option.startName)
                + "&destination=" + point(option.endPoint, option.endName))).setPackage("com.baidu.BaiduMap");
        if (intent.resolveActivity(context.getPackageManager()) == null) throw new BaiduMapAppNotSupportNaviException();
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        LatLng end = option.endPoint;
        String name = option.endName == null ? "" : "(" + Uri.encode(option.endName) + ")";
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + end.latitude + "," + end.longitude
                + "?q=" + end.latitude + "," + end.longitude + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String point(LatLng point, String name) {
        return Uri.encode("latlng:" + point.latitude + "," + point.longitude + "|name:" + (name == null ? "" : name));
    }
}
