/*
 * Static helpers that show a short toast from a string resource or from text, and write debug log
 * lines under one tag. logEvent does not use its context.
 */
package com.cymevo.notify;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Toasts and action logging for the feed cards. */
public class ToastUtils {

    private static final String TAG = "ToastUtils";

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logAction(String screen, String action) {
        // Each line reads "screen: action", for example "Feed: like".
        Log.d(TAG, screen + ": " + action);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }
}
