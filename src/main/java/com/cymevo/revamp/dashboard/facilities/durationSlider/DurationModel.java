/*
 * Holds one slot of the duration slider as Serializable strings. SliderAdapter and SliderCardView
 * read its time as the label and its status to tell booked slots apart, and
 * SliderCardView.getDuration returns the duration of the selected slot.
 */
package com.cymevo.revamp.dashboard.facilities.durationSlider;

import java.io.Serializable;

public class DurationModel implements Serializable {
    private String time_in_hour;
    private String time_in_min;

    public String getTime_in24format() {
        return time_in24format;
    }

    public void setTime_in24format(String time_in24format) {
        this.time_in24format = time_in24format;
    }

    private String time_in24format;
    private String duration;


    /**
     * SliderCardView.getDuration reads this value for the selected slot.
     */
    public String getDuration() {
        return duration;
    }

    public String getTime_in_min() {
        return time_in_min;
    }

    public void setTime_in_min(String time_in_min) {
        this.time_in_min = time_in_min;
    }

    public String getTime_in_hour() {
        return time_in_hour;
    }

    public void setTime_in_hour(String time_in_hour) {
        this.time_in_hour = time_in_hour;
    }

    /**
     * Only time and status are printed, under the label Poll.
     */
    @Override
    public String toString() {
        return "Poll{" +
                "time = '" + time + '\'' +
                ",status = '" + status + '\'' +
                "}";
    }

    private String time;
    private String status;


    public String getTime ()
    {
        return time;
    }

    public void setTime (String time)
    {
        this.time = time;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

}
