package com.cymevo.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/** Toasts, event/timing logging, and the event bus the chat and meetup screens post to. */
public class ToastUtils {

    private static final String TAG = "ToastUtils";

    public static final EventBus bus = EventBus.getDefault();

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Records a user action (category, action) such as a feedback choice. */
    public static void show(String category, String action) {
        logEvent(category, action);
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void logEvent(String category, String action) {
        Log.d(TAG, category + ": " + action);
    }

    public static void logEvent(String category, String action, String label) {
        Log.d(TAG, category + ": " + action + " (" + label + ")");
    }

    public static void logTiming(Context context, String category, String name, long millis) {
        Log.d(TAG, category + ": " + name + " took " + millis + " ms");
    }
}
