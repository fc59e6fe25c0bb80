/*
 * Thin static wrappers. The two show overloads display a short toast from text or from a string
 * resource id. log and logEvent write debug lines under the ToastUtils tag, and logEvent formats
 * them as "category: action".
 */
package com.cymevo.feedback;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Short toasts and screen/action logging for the post details screen. */
public class ToastUtils {

    private static final String TAG = "ToastUtils";

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void log(Context context, String message) {
        Log.d(TAG, message);
    }

    public static void logEvent(String category, String action) {
        Log.d(TAG, category + ": " + action);
    }
}
