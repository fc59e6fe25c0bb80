package com.cymevo.core.helpers;

import android.content.Context;

import com.cymevo.ACAndroidApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Starts the analytics services for the signed-in user, once the main screen has loaded. */
public class TrackerInitializer {

    public TrackerInitializer(Context context) {
        FirebaseAnalytics firebase = ACAndroidApplication.getFirebaseIntance();
        if (firebase != null) {
            firebase.setAnalyticsCollectionEnabled(true);
        }
        SessionTracker.update(context);
    }
}
