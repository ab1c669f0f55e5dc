/* Stand-in for the Baidu map SDK's Marker: a point on the map with its title, icon and drag flag. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    final String title;
    final BitmapDescriptor icon;
    final boolean draggable;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        title = options.title;
        icon = options.icon;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }
}
