/*
 * Holds a store's name and numeric id, set only through the two-argument constructor and read
 * through getters.
 */
package com.evvatro.bapp.index.bean;

/**
 * The store the user is logged in to.
 */
public class StoreInfo {

    private String storeName;
    private Integer storeId;

    /**
     * Leaves both fields null.
     */
    public StoreInfo() {
    }

    public StoreInfo(String storeName, Integer storeId) {
        this.storeName = storeName;
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public Integer getStoreId() {
        return storeId;
    }
}
