package com.cymevo.analytics;

import android.content.Context;

import com.cymevo.core.analytics.Analytics;

/** Short analytics reports: an event by name, an action within a category, or a measured time. */
public class ToastUtils {

    public static void logEvent(Context context, String name) {
        Analytics.newEvent().setName(name).send();
    }

    public static void logEvent(String category, String action) {
        Analytics.newEvent().setName(category).addProperty("action", action).send();
    }

    public static void logTiming(Context context, String category, String name, long millis) {
        Analytics.newEvent().setName(category).addProperty("name", name).addProperty("millis", millis).send();
    }
}
