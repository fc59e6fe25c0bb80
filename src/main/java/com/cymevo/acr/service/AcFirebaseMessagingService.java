package com.cymevo.acr.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cymevo.core.session.UserSession;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Base of the community app's push service: push messages it does not handle itself go to
 * FirebaseMessagingService. Also registers this device's push token with the server and reads the
 * installed version code.
 */
public class AcFirebaseMessagingService extends FirebaseMessagingService {

    /** The installed app's version code, or 0 when the package cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Fetches this device's push token and uploads it, for a signed-in user only. */
    public static void registerDevice(Context context) {
        if (UserSession.isLoggedIn()) {
            GlynkFirebaseMessagingService.fetchFcmToken();
        }
    }
}
