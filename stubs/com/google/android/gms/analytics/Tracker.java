// Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics): takes hits and writes
// them to the log; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sent with every later hit, until changed. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("cd", screenName);
        }
        Log.d("GoogleAnalytics", trackingId + " " + sent);
    }
}
