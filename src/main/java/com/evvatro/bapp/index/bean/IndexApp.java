package com.evvatro.bapp.index.bean;

/**
 * One app tile of the home page. url is the scheme link it opens; count is its badge.
 */
public class IndexApp {

    private String id;
    private String resourceName;
    private String resourceKey;
    private String iconUrl;
    private String url;
    private int count;

    public IndexApp() {
    }

    public IndexApp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
