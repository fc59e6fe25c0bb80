package com.cymevo.customviews.weekview.utils;

import java.util.Calendar;

/** Told when a date of a HorizontalCalendar is selected (by a tap or by selectDate). */
public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);
}
