package com.cymevo.util;

import android.content.Context;

/**
 * Toasts (com.cymevo.helper.ToastUtils) under the name these callers use.
 */
public class ToastUtils extends com.cymevo.helper.ToastUtils {

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
