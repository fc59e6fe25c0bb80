/*
 * Gives com.cymevo.access.AccessChecker a second name, with one shared instance returned by
 * getInstance.
 */
package com.cymevo.data;

/**
 * com.cymevo.access.AccessChecker under its other name.
 */
public class AccessChecker extends com.cymevo.access.AccessChecker {

    private static final AccessChecker instance = new AccessChecker();

    public static AccessChecker getInstance() {
        return instance;
    }
}
