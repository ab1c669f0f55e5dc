package com.evvatro.bapp.index.bean;

/**
 * A newer app version: its name and the apk download url.
 */
public class UpdateVersion {

    private String version;
    private String updateUrl;

    public String getVersion() {
        return version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
