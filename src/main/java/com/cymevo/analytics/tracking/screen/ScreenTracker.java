package com.cymevo.analytics.tracking.screen;

/** Reports that a screen is shown, under the name this package's callers use: see com.cymevo.core.ui.tracking.ScreenTracker. */
public class ScreenTracker extends com.cymevo.core.ui.tracking.ScreenTracker {
}
