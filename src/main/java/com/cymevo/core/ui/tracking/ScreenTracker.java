package com.cymevo.core.ui.tracking;

import com.cymevo.core.analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Reports that a screen (an activity or a sheet) is shown, named after its class. */
public class ScreenTracker {

    protected ScreenTracker() {
    }

    public static void track(Object screen) {
        String name = screen.getClass().getSimpleName();
        Analytics.newEvent().setName(FirebaseAnalytics.Event.SCREEN_VIEW)
                .addProperty(FirebaseAnalytics.Param.SCREEN_NAME, name)
                .addProperty(FirebaseAnalytics.Param.SCREEN_CLASS, name)
                .send();
    }

    public static void trackScreen(Object screen) {
        track(screen);
    }
}
