package com.cymevo.helpers;

import android.content.Context;

import com.cymevo.util.ACHelper;

/**
 * Toasts and user-action logging (com.cymevo.helper.ToastUtils) under the name these callers use.
 */
public class ToastUtils extends com.cymevo.helper.ToastUtils {

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToastRes(Context context, int messageRes) {
        showToast(context, messageRes);
    }

    public static void trackEvent(String category, String action) {
        logEvent(category, action);
    }

    /** Records a user action in the analytics. */
    public static void logEvent(Context context, String action) {
        ACHelper.setAnalayticUserActions(action, context);
    }
}
