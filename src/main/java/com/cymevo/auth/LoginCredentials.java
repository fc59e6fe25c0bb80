/*
 * Holds a user id and password as plain mutable fields; both stay null until their setters are
 * called.
 */
package com.cymevo.auth;

public class LoginCredentials {
    private String userID;
    private String password;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
