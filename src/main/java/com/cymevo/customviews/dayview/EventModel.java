package com.cymevo.customviews.dayview;

import android.graphics.Color;

import java.util.Calendar;

/**
 * An event as the server gives it: a day of the current month, start and end times as "H:mm"
 * text, a name and a colour ("#RRGGBB"). {@link #toWeekViewEvent()} turns it into a calendar event.
 */
public class EventModel {

    private int dayOfMonth;
    private String startTime;
    private String endTime;
    private String name;
    private String color;

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** Both times fall on the model's day of this month; e.g. "9:30" to "10:30" on the 12th. */
    public WeekViewEvent toWeekViewEvent() {
        return new WeekViewEvent(name, at(startTime), at(endTime), Color.parseColor(color));
    }

    private Calendar at(String time) {
        String[] parts = time.trim().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
