/* Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, removable from it. */
package com.baidu.mapapi.map;

public class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
