package com.cymevo.access;

import com.cymevo.auth.ACAuthorization;

/**
 * Tells whether the signed-in member may use a server url (a path of the URL bundle): the
 * permission list stored at login (ACAuthorization).
 */
public class AccessChecker {

    private static final AccessChecker instance = new AccessChecker();

    public static AccessChecker getInstance() {
        return instance;
    }

    public boolean hasAccess(String url) {
        return ACAuthorization.getAuthorization().isAllowed(url);
    }

    public boolean isAllowed(String url) {
        return hasAccess(url);
    }
}
