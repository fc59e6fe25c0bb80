package com.cymevo.customviews.dayview;

import android.graphics.RectF;

/** Told when an event of a {@link WeekView} is long-pressed (with where it is drawn). */
public interface EventLongPressListener {
    void onEventLongPress(WeekViewEvent event, RectF eventRect);
}
