package com.cymevo.analytics.tracking;

/** The app's event tracking, under the name this package's callers use: see com.cymevo.core.analytics.Analytics. */
public class Analytics extends com.cymevo.core.analytics.Analytics {

    public static AnalyticsEvent newEvent() {
        return new AnalyticsEvent();
    }

    public static class AnalyticsEvent extends com.cymevo.core.analytics.Analytics.AnalyticsEvent {
    }
}
