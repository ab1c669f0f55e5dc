package com.evvatro.map;

/**
 * A located point in bd09ll, the coordinates the Baidu client gives; kept as Gson JSON in the
 * location preferences.
 */
public class Location {
    public final double latitude;
    public final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
