/*
 * Pushes the signed-in user's id, name, email and mobile number from the session to Firebase
 * Analytics and MoEngage. Email and phone are read straight from the preferences (u_email,
 * u_mobile_phone) and are sent as empty strings when missing.
 */
package com.cymevo.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevo.ACAndroidApplication;
import com.cymevo.core.session.UserSession;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.analytics.MoEAnalyticsHelper;

/** Tells the analytics services (Firebase Analytics, MoEngage) who the signed-in user is. */
public class SessionTracker {

    protected SessionTracker() {
    }

    public static void update(Context context) {
        // Signed in only means a user_id is stored, so this keeps an empty id from reaching either
        // service.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        SharedPreferences prefs = UserSession.getPreferences();
        FirebaseAnalytics firebase = ACAndroidApplication.getFirebaseIntance();
        // Skipped when the application has no Firebase instance; MoEngage is still updated.
        if (firebase != null) {
            firebase.setUserId(UserSession.getUserId());
        }
        MoEAnalyticsHelper.INSTANCE.setUniqueId(context, UserSession.getUserId());
        MoEAnalyticsHelper.INSTANCE.setUserName(context, UserSession.getUserName());
        MoEAnalyticsHelper.INSTANCE.setEmailId(context, prefs.getString("u_email", ""));
        MoEAnalyticsHelper.INSTANCE.setMobileNumber(context, prefs.getString("u_mobile_phone", ""));
    }
}
