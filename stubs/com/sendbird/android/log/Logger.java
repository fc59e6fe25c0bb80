// Stand-in for SendBird Chat's internal logger (com.sendbird.android.log.Logger): formats and writes to android.util.Log.
package com.sendbird.android.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SendBird";

    private Logger() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void dt(Tag tag, String format, Object... args) {
        Log.d(TAG + "-" + tag.name(), args.length == 0 ? format : String.format(format, args));
    }
}
