/*
 * Reads and writes the Sendbird call settings in one app-private SharedPreferences file. Each
 * setter writes a single key with apply, and each getter reads it back. A key that was never set
 * reads as an empty string, or as false for the callee status.
 */
package com.cymevo.revamp.call.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Sendbird settings kept on the device: the app id, API token and calls access token that the
 * login returns, the push token waiting to be registered, and the member last called.
 */
public class PrefUtils {

    private static final String PREFERENCE_FILE_NAME = "sendbird_calls";
    private static final String PREF_KEY_APP_ID = "app_id";
    private static final String PREF_KEY_API_TOKEN = "api_token";
    private static final String PREF_KEY_ACCESS_TOKEN = "access_token";
    private static final String PREF_KEY_PUSH_TOKEN = "push_token";
    private static final String PREF_KEY_CALLEE_ID = "callee_id";
    private static final String PREF_KEY_CALLEE_NAME = "callee_name";
    private static final String PREF_KEY_CALLEE_STATUS = "callee_status";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, but getters see the value at once. A null value
     * removes the key, so the matching getter then returns the empty string.
     */
    private static void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setAppId(Context context, String appId) {
        putString(context, PREF_KEY_APP_ID, appId);
    }

    public static String getAppId(Context context) {
        return getSharedPreferences(context).getString(PREF_KEY_APP_ID, "");
    }

    public static void setApiToken(Context context, String apiToken) {
        putString(context, PREF_KEY_API_TOKEN, apiToken);
    }

    public static String getApiToken(Context context) {
        return getSharedPreferences(context).getString(PREF_KEY_API_TOKEN, "");
    }

    public static void setAccessToken(Context context, String accessToken) {
        putString(context, PREF_KEY_ACCESS_TOKEN, accessToken);
    }

    public static String getAccessToken(Context context) {
        return getSharedPreferences(context).getString(PREF_KEY_ACCESS_TOKEN, "");
    }

    public static void setPushToken(Context context, String pushToken) {
        putString(context, PREF_KEY_PUSH_TOKEN, pushToken);
    }

    public static String getPushToken(Context context) {
        // AuthenticationUtils reads this after sign-in, and PushUtils writes it back once
        // registration succeeds.
        return getSharedPreferences(context).getString(PREF_KEY_PUSH_TOKEN, "");
    }

    public static void setCalleeId(Context context, String calleeId) {
        putString(context, PREF_KEY_CALLEE_ID, calleeId);
    }

    public static String getCalleeId(Context context) {
        return getSharedPreferences(context).getString(PREF_KEY_CALLEE_ID, "");
    }

    public static void setCalleeName(Context context, String calleeName) {
        putString(context, PREF_KEY_CALLEE_NAME, calleeName);
    }

    public static String getCalleeName(Context context) {
        // CallActivity shows this name for an outgoing call and falls back to the callee id when
        // it is empty.
        return getSharedPreferences(context).getString(PREF_KEY_CALLEE_NAME, "");
    }

    public static void setCalleeStatus(Context context, boolean status) {
        // The only key stored as a boolean; the others are strings written through putString.
        getSharedPreferences(context).edit().putBoolean(PREF_KEY_CALLEE_STATUS, status).apply();
    }

    public static boolean getCalleeStatus(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_KEY_CALLEE_STATUS, false);
    }
}
