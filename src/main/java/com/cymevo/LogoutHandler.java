package com.cymevo;

import android.content.Context;

/**
 * The logout steps of LogoutRequest, run one by one by the older splash without the server call.
 */
public class LogoutHandler {

    private final LogoutRequest request;

    public LogoutHandler(Context context) {
        request = new LogoutRequest(context);
    }

    public void clearSession() {
        request.clearPrefs();
    }

    public void clearCache() {
        request.clearGcmNotification();
    }

    public void clearDatabase() {
        request.clearDB();
    }

    public void restartLogin() {
        request.startLoginPage();
    }
}
