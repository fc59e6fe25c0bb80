// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics; the served
// play-services-analytics has its classes in -impl, which is not served): where a Tracker comes from,
// for the app's getDefaultTracker()/getTracker().
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
