package com.cymevo.helpers;

import android.content.Context;

import com.cymevo.util.ACHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Toasts, event and timing logging and the event bus of the chat screen
 * (com.cymevo.helper.ToastUtils) under the name it uses.
 */
public class AppHelper extends com.cymevo.helper.ToastUtils {

    public static final EventBus eventBus = bus;

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void logEventWithValue(String category, String action, String value) {
        logEvent(category, action, value);
    }

    /** Records a screen visit in the analytics. */
    public static void logScreen(Context context, String screen) {
        ACHelper.setAnalayticUserActions(screen, context);
    }
}
