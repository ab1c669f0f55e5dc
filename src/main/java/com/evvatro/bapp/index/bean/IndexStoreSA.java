package com.evvatro.bapp.index.bean;

/**
 * A service advisor (SA) of the current store, offered as a work-order filter.
 */
public class IndexStoreSA {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
