/*
 * Holds one bus attendance record as plain fields: event date, time and type, who inserted it, the
 * community and bus ids, and swipe details. The three-argument constructor fills only the swipe
 * date, swipe time and swipe status strings; every other field starts null and is filled through
 * its setter.
 */
package com.cymevo.schoolbus;

import java.util.Date;

public class BusAttendance {
    String event_date;
    String event_time;
    String event_type;
    String inserted_by;
    /**
     * These Date fields sit beside the String fields swipe_date and swiped_time, whose names
     * differ by one letter, so check the type before using one.
     */
    Date swiped_date;
    Date swipe_time;
    String community_id;
    String school_bus_id;
    String swipe_date;
    String swiped_time;
    String swipe_status;

    public BusAttendance(String swipe_date, String swiped_time, String swipe_status) {
        this.swipe_date = swipe_date;
        this.swiped_time = swiped_time;
        this.swipe_status = swipe_status;
    }
    public BusAttendance() {
    }
    public void setSchool_bus_id(String school_bus_id) {
        this.school_bus_id = school_bus_id;
    }
    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setIs_section_header(boolean b) {
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setInserted_by(String inserted_by) {
        this.inserted_by = inserted_by;
    }

    public Date getSwiped_date() {
        return swiped_date;
    }

    public void setSwiped_date(Date swiped_date) {
        this.swiped_date = swiped_date;
    }

    public void setSwipe_time(Date swipe_time) {
        this.swipe_time = swipe_time;
    }

    public String getSwipe_date() {
        return swipe_date;
    }

    public String getSwiped_time() {
        return swiped_time;
    }

    public String getSwipe_status() {
        return swipe_status;
    }
}
