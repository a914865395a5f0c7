/*
 * Plain mutable holder for one sign-in's values; the empty constructor leaves both strings null
 * and the expiry zero until the setters fill them.
 */
package com.gartenex.singh.switchball.facebook_services;

/**
 * A signed-in user's token, user ID and expiry in epoch milliseconds.
 */
public class FacebookAccessToken {

    private String token;
    private String userID;
    private long expiresAt;

    public FacebookAccessToken() {
    }

    /**
     * Arguments run token, expiry, user ID, which is not the field order, and swapping the two
     * strings still compiles.
     */
    public FacebookAccessToken(String token, long expiresAt, String userID) {
        this.token = token;
        this.expiresAt = expiresAt;
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
