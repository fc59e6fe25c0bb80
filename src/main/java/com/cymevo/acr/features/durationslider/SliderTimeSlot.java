package com.cymevo.acr.features.durationslider;

/**
 * A start time on the duration slider: shown time, hour and minute, end ("HH:mm"), duration and status ("Booked" when full). Also read from JSON with Gson.
 */
public class SliderTimeSlot {

    private String time;
    private String hour;
    private String minute;
    private String endTime;
    private String duration;
    private String status;

    public SliderTimeSlot() {
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDisplayTime(String time) {
        this.time = time;
    }

}
