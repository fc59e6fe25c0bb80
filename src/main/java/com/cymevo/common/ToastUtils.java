package com.cymevo.common;

import android.content.Context;

import com.cymevo.util.ACHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Toasts, user-action logging and the event bus (com.cymevo.helper.ToastUtils) under the name
 * these callers use.
 */
public class ToastUtils extends com.cymevo.helper.ToastUtils {

    public static final EventBus eventBus = bus;

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    /** Records a user action in the analytics. */
    public static void logEvent(Context context, String action) {
        ACHelper.setAnalayticUserActions(action, context);
    }
}
