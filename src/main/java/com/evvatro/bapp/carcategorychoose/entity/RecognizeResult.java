package com.evvatro.bapp.carcategorychoose.entity;

/**
 * The server's VIN recognition of an uploaded image.
 */
public class RecognizeResult {

    private String vinCode;

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}
