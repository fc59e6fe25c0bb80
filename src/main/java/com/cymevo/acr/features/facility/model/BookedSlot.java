package com.cymevo.acr.features.facility.model;

/**
 * A booking already made in the chosen day: start and end ("HH:mm"), duration and how many bookings share the same slot.
 */
public class BookedSlot {

    private String startTime;
    private String endTime;
    private String duration;
    private String durationLabel;
    private int bookingCount;

    public BookedSlot() {
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationLabel(String durationLabel) {
        this.durationLabel = durationLabel;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

}
