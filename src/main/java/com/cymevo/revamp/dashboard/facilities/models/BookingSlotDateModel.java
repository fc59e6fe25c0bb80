package com.cymevo.revamp.dashboard.facilities.models;

/**
 * A slot already booked on the chosen date: its start and end times ("HH:mm"), its duration as
 * sent (minutes) and as shown, and a count the booking screen keeps while matching slots.
 */
public class BookingSlotDateModel {
    private String start_time;
    private String end_time;
    private String duration;
    private String duration_in_min;
    private int count;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDuration_in_min(String duration_in_min) {
        this.duration_in_min = duration_in_min;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
