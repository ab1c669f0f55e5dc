/* Stand-in for the Baidu map SDK's Projection: screen pixels <-> lat/lng on a Web-Mercator plane
 * 256 * 2^zoom pixels wide, with the map's centre in the middle of the view. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.status;
        double scale = Math.pow(2, status.zoom);
        double x = x(status.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale;
        double y = y(status.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale;
        return new LatLng(lat(y), lng(x));
    }

    Point toScreenLocation(LatLng point) {
        MapStatus status = map.status;
        double scale = Math.pow(2, status.zoom);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (x(point.longitude) - x(status.target.longitude)) * scale),
                (int) Math.round(map.view.getHeight() / 2.0 + (y(point.latitude) - y(status.target.latitude)) * scale));
    }

    // Mercator plane at zoom 0: 256 x 256, x from the antimeridian eastwards, y from the north down.
    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double y(double lat) {
        double phi = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * 256;
    }

    static double lng(double x) {
        return x / 256 * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
    }
}
