package com.cymevo.customviews.dayview;

import java.util.Calendar;

/** One event of a {@link WeekView}: its name, start and end, and the colour it is drawn in. */
public class WeekViewEvent {

    private final String name;
    private final Calendar startTime;
    private final Calendar endTime;
    private final int color;

    public WeekViewEvent(String name, Calendar startTime, Calendar endTime, int color) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public int getColor() {
        return color;
    }
}
