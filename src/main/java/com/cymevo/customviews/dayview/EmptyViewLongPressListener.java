package com.cymevo.customviews.dayview;

import java.util.Calendar;

/** Told when a free place of a {@link WeekView} is long-pressed: the day and time pressed. */
public interface EmptyViewLongPressListener {
    void onEmptyViewLongPress(Calendar time);
}
