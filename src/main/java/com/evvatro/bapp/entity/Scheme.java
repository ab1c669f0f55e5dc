package com.evvatro.bapp.entity;

/**
 * A parsed qccrmerchant://host/path?as=json link, or a web link (isWeb).
 */
public class Scheme {
    private boolean isWeb;
    private String host;
    private String path;
    private String jumpData;

    public Scheme() {
    }

    public Scheme(boolean isWeb) {
        this.isWeb = isWeb;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJumpData() {
        return jumpData;
    }

    public void setJumpData(String jumpData) {
        this.jumpData = jumpData;
    }

    /** host and path without the leading slash: qccrmerchant://weex/a/b gives "weex/a/b". */
    public String getJumpRoute() {
        String route = host == null ? "" : host;
        if (path != null && !path.isEmpty()) {
            route += path;
        }
        return route.startsWith("/") ? route.substring(1) : route;
    }
}
