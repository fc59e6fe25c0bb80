package com.cymevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevo.ACAndroidApplication;

/**
 * Settings of this device rather than of the signed-in user (FCM token, keyboard height, screens
 * already seen, last app version), kept in their own preferences so a logout does not clear them.
 */
public class DevicePrefs {

    private static final String PREFS = "DevicePrefs";

    public static SharedPreferences.Editor editor = getPreferences().edit();

    public static SharedPreferences getPreferences() {
        return ACAndroidApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of key as the given type ("INT", "LONG", "FLOAT", "BOOLEAN", anything else a
     * string); 0, false or null when the key is not set.
     */
    public static Object get(String key, String type) {
        SharedPreferences prefs = getPreferences();
        switch (type) {
            case "INT":
                return prefs.getInt(key, 0);
            case "LONG":
                return prefs.getLong(key, 0L);
            case "FLOAT":
                return prefs.getFloat(key, 0f);
            case "BOOLEAN":
                return prefs.getBoolean(key, false);
            default:
                return prefs.getString(key, null);
        }
    }
}
