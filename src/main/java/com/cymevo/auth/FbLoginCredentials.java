/*
 * Holds a Facebook id and access token as plain mutable fields; both stay null until their setters
 * are called.
 */
package com.cymevo.auth;

public class FbLoginCredentials {
    private String fbID;
    private String accessToken;

    public String getFbID() {
        return fbID;
    }

    public void setFbID(String fbID) {
        this.fbID = fbID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
