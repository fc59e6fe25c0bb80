package com.cymevo.customviews.dayview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets a {@link WeekView}'s events a month at a time from its {@link MonthChangeListener}, and
 * keeps each month's events until told that the data changed.
 */
public class MonthLoader {

    public interface MonthChangeListener {
        /** The events of this month (newMonth runs 1..12). */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final Map<Integer, List<WeekViewEvent>> months = new HashMap<>();
    private MonthChangeListener listener;

    public void setListener(MonthChangeListener listener) {
        this.listener = listener;
        clear();
    }

    /** The events of this month (month 0..11, as in Calendar). */
    public List<WeekViewEvent> getEvents(int year, int month) {
        int key = year * 12 + month;
        List<WeekViewEvent> events = months.get(key);
        if (events == null) {
            events = new ArrayList<>();
            if (listener != null) {
                List<? extends WeekViewEvent> loaded = listener.onMonthChange(year, month + 1);
                if (loaded != null) events.addAll(loaded);
            }
            months.put(key, events);
        }
        return events;
    }

    public void clear() {
        months.clear();
    }
}
