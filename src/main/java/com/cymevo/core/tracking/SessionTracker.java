package com.cymevo.core.tracking;

import android.content.Context;

/** Tells the analytics services who the signed-in user is: see com.cymevo.core.helpers.SessionTracker. */
public class SessionTracker extends com.cymevo.core.helpers.SessionTracker {

    public static void track(Context context) {
        update(context);
    }
}
