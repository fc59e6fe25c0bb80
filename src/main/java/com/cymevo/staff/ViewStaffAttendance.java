/*
 * Describes one attendance row with swipe date, type, in, out and movement times and status. A
 * section-header flag marks rows that head a group rather than carry a swipe.
 */
package com.cymevo.staff;

import java.util.Date;

public class ViewStaffAttendance {

    /**
     * Kept both as a Date and, separately, as text in attend_swipe_date_str; nothing here keeps
     * the two in sync.
     */
    Date attend_swipe_date;
    public String attend_swipe_type,swipe_in_time,swipe_out_time,swipe_mov_time,attend_swipe_date_str,swipe_status;
    /**
     * False unless set, so rows count as ordinary swipe entries by default.
     */
    boolean is_section_header=false;
    public String swipe_date;
    public String swipe_time;
    public Date getAttend_swipe_date() {
        return attend_swipe_date;
    }
    public void setAttend_swipe_date(Date attend_swipe_date) {
        this.attend_swipe_date = attend_swipe_date;
    }

    public String getAttend_swipe_type() {
        return attend_swipe_type;
    }

    public void setAttend_swipe_type(String attend_swipe_type) {
        this.attend_swipe_type = attend_swipe_type;
    }

    public String getSwipe_in_time() {
        return swipe_in_time;
    }

    public void setSwipe_in_time(String swipe_in_time) {
        this.swipe_in_time = swipe_in_time;
    }

    public String getSwipe_out_time() {
        return swipe_out_time;
    }

    public void setSwipe_out_time(String swipe_out_time) {
        this.swipe_out_time = swipe_out_time;
    }

    public String getSwipe_mov_time() {
        return swipe_mov_time;
    }

    public void setSwipe_mov_time(String swipe_mov_time) {
        this.swipe_mov_time = swipe_mov_time;
    }

    public String getAttend_swipe_date_str() {
        return attend_swipe_date_str;
    }

    public void setAttend_swipe_date_str(String attend_swipe_date_str) {
        this.attend_swipe_date_str = attend_swipe_date_str;
    }

    public boolean isIs_section_header() {
        return is_section_header;
    }

    public void setIs_section_header(boolean is_section_header) {
        this.is_section_header = is_section_header;
    }

    /**
     * swipe_time and swipe_status have getters but no setters; being public, they are assigned
     * directly.
     */
    public String getSwipe_time() {
        return swipe_time;
    }

    public String getSwipe_status() {
        return swipe_status;
    }
}
