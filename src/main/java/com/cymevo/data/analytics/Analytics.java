package com.cymevo.data.analytics;

/** The app's event tracking, under the name these callers use: see com.cymevo.core.analytics.Analytics. */
public class Analytics extends com.cymevo.core.analytics.Analytics {
}
