/*
 * Toast.makeText is called only in the two show overloads. Every other method forwards to the one
 * that matches its message type: a String text or an int string-resource id. All of them show the
 * short duration.
 */
package com.cymevo.ui;

import android.content.Context;
import android.widget.Toast;

/** Short toasts, from text or a string resource. */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }
}
