/*
 * Plain mutable bean for one search hit: text fields and two coordinates, each with a getter and
 * setter pair and no checks on any value.
 */
package com.lordera.weex.extend.module.entity;

/**
 * One place found by qccrLocation.poiSearch, handed to the page (latitude/longitude in bd09ll).
 */
public class PoiSearcher {
    /**
     * The name, address and region fields stay null until they are set.
     */
    private String name;
    private String address;
    private String province;
    private String city;
    private String area;
    /**
     * Primitive doubles default to 0.0, so a place whose coordinates were never set reads as
     * latitude 0, longitude 0 rather than as missing.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
