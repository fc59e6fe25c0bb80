// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.util.Logger): levelled logging to
// android.util.Log, as the first commit's Calls copies call it.
package com.sendbird.calls.internal.util;

import android.util.Log;

public final class Logger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, VERBOSE
    }

    private static final String TAG = "SendBirdCall";
    private static volatile LogLevel level = LogLevel.WARNING;

    private Logger() {
    }

    public static void setLevel(LogLevel newLevel) {
        level = newLevel;
    }

    public static void e(String message) {
        if (level.compareTo(LogLevel.ERROR) >= 0) Log.e(TAG, message);
    }

    public static void w(String message) {
        if (level.compareTo(LogLevel.WARNING) >= 0) Log.w(TAG, message);
    }

    public static void i(String message) {
        if (level.compareTo(LogLevel.INFO) >= 0) Log.i(TAG, message);
    }

    public static void v(String message) {
        if (level.compareTo(LogLevel.VERBOSE) >= 0) Log.v(TAG, message);
    }
}
