/* Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, or a box to fit
 * into an area of width x height pixels. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    MapStatus applyTo(MapStatus now) {
        LatLng target = this.target != null ? this.target : now.target;
        double zoom = Float.isNaN(this.zoom) ? now.zoom : this.zoom;
        if (bounds != null) {
            double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
            double y1 = Projection.y(bounds.northeast.latitude), y2 = Projection.y(bounds.southwest.latitude);
            target = new LatLng(Projection.lat((y1 + y2) / 2), Projection.lng((x1 + x2) / 2));
            double fit = Math.log(Math.min(width / (x2 - x1), height / (y2 - y1))) / Math.log(2);
            if (!Double.isNaN(fit)) zoom = fit;
        }
        return new MapStatus(target, (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom)));
    }
}
