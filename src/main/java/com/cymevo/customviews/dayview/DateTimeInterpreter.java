package com.cymevo.customviews.dayview;

import java.util.Calendar;

/** Gives the labels of a {@link WeekView}: each day's header and each hour's label (hour 0..23). */
public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    String interpretTime(int hour);
}
