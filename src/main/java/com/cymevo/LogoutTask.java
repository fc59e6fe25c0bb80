package com.cymevo;

import android.content.Context;

/**
 * The logout of the acr screens: the same steps as LogoutRequest.
 */
public class LogoutTask extends LogoutRequest {

    public LogoutTask(Context context) {
        super(context);
    }
}
