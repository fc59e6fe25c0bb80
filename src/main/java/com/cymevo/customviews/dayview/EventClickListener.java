package com.cymevo.customviews.dayview;

import android.graphics.RectF;

/** Told when an event of a {@link WeekView} is tapped (with where it is drawn). */
public interface EventClickListener {
    void onEventClick(WeekViewEvent event, RectF eventRect);
}
