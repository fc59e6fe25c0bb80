package com.cymevo.core.logging;

import android.util.Log;

/** Writes the chat socket's state changes to the log. */
public final class SocketLogger {

    private SocketLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
