package com.cymevo.auth;

/** Tells whether the signed-in member may use a server url: ACAuthorization's permission table. */
public class UrlAccessChecker {

    private static final UrlAccessChecker instance = new UrlAccessChecker();

    public static UrlAccessChecker getInstance() {
        return instance;
    }

    public boolean isAllowed(String uri) {
        return ACAuthorization.getAuthorization().isAllowed(uri);
    }
}
