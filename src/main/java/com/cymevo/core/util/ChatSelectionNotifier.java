package com.cymevo.core.util;

import android.app.Activity;
import android.content.Context;

/** Tells the chat screen that the selected messages changed, so its menu shows the actions that fit them. */
public class ChatSelectionNotifier {

    protected ChatSelectionNotifier() {
    }

    public static void onSelectionChanged(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).invalidateOptionsMenu();
        }
    }
}
