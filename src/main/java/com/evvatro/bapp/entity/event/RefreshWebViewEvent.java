/*
 * Event payload holding one URL, set by the constructor and read through its getter.
 */
package com.evvatro.bapp.entity.event;

public class RefreshWebViewEvent {
    String url;

    public String getUrl() {
        return url;
    }


    public RefreshWebViewEvent(String url) {
        this.url = url;
    }
}
