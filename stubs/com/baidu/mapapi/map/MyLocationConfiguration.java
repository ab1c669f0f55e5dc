/* Stand-in for the Baidu map SDK's MyLocationConfiguration: how the location layer would be drawn. */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor marker;

    public enum LocationMode {NORMAL}

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.marker = marker;
    }
}
