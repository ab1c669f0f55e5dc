package com.evvatro.bapp.entity;

/**
 * A scanned vehicle licence: the recognised fields, the local image and its uploaded url; handed
 * to JS.
 */
public class ScanVehicleInfo {

    private String image;
    private VehicleDetail info;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public VehicleDetail getInfo() {
        return info;
    }

    public void setInfo(VehicleDetail info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
