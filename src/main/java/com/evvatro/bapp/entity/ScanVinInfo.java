package com.evvatro.bapp.entity;

/**
 * A VIN read by the OCR camera, with the path of the scanned image; handed to JS.
 */
public class ScanVinInfo {

    private String image;
    private String vinCode;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}
