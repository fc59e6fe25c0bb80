/*
 * Holds one user id that is set once and cannot change.
 */
package com.cymevo.auth;

/** Who is signed in. */
public class UserInfo {

    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
