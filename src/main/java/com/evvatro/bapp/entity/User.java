/*
 * Plain bean of the signed-in user's session, store and profile fields, with a getter and setter
 * for each. accid and token form the IM sign-in pair, which App turns into a LoginInfo only when
 * both are non-null.
 */
package com.evvatro.bapp.entity;

/**
 * The logged-in merchant user, stored as JSON under the preference key "USER".
 */
public class User {
    /** industryType of a parts supplier (汽配). */
    public static final int SEVICE_PROVIDER_TYPE_QIPEI = 2;

    private String sessionId;
    /**
     * storeId and userId are primitives, so unset values read as 0 rather than null.
     */
    private int storeId;
    private String storeName;
    private int userId;
    /**
     * Boxed so an absent value stays null; compare it with SEVICE_PROVIDER_TYPE_QIPEI through
     * equals or after a null check, because unboxing null throws.
     */
    private Integer industryType;
    private String fullName;
    private String phone;
    private String face;
    private String accid;
    private String token;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getIndustryType() {
        return industryType;
    }

    public void setIndustryType(Integer industryType) {
        this.industryType = industryType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
