package com.cymevo.acr.common.activity;

/**
 * Marks a screen as one of the app's activities (callers use it as a type only).
 */
public interface ActivityCallback {
}
