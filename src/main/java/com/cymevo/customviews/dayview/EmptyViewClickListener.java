package com.cymevo.customviews.dayview;

import java.util.Calendar;

/** Told when a free place of a {@link WeekView} is tapped: the day and time tapped. */
public interface EmptyViewClickListener {
    void onEmptyViewClicked(Calendar time);
}
