package com.cymevo.core.tracking;

/** The app's event tracking, under the name this package's callers use: see com.cymevo.core.analytics.Analytics. */
public class Analytics extends com.cymevo.core.analytics.Analytics {
}
