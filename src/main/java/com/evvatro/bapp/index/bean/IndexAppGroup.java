/*
 * Holds a group's id, its name and its list of IndexApp tiles; only the id has a setter, while the
 * name and the list are only read here.
 */
package com.evvatro.bapp.index.bean;

import java.util.List;

/**
 * A titled group of app tiles (the parts-supplier home page).
 */
public class IndexAppGroup {

    private String resourceId;
    private String resourceName;
    /**
     * Stays null until something fills it, since nothing in this class sets it.
     */
    private List<IndexApp> myAllAppProdResultROList;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public List<IndexApp> getMyAllAppProdResultROList() {
        return myAllAppProdResultROList;
    }
}
