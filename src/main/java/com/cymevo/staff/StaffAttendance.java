/*
 * Holds one staff swipe record: who swiped, on which device, the swipe status, and the swipe date
 * and time kept both as strings and as Date values. The fields are package-private, so other
 * classes in this package can read them directly; some also have getters.
 */
package com.cymevo.staff;

import java.util.Date;

public class StaffAttendance {

        String staff_id;
        String staff_type;
        String staff_full_name;
        String staff_role_name;
        String device_id;

        String device_type;
        String device_name;
        String swipe_status;

        /**
         * Each string and Date pair is set separately, and no setter derives one form from the
         * other, so callers must fill both forms themselves if both are needed.
         */
        String swiped_date_str;
        String swipe_time_str;
        Date swiped_date;
        /**
         * swipe_time has a setter here but no getter; code in the same package can read the field
         * directly.
         */
        Date swipe_time;

        public void setStaff_id(String staff_id) {
                this.staff_id = staff_id;
        }

        public void setStaff_type(String staff_type) {
                this.staff_type = staff_type;
        }

        public void setStaff_full_name(String staff_full_name) {
                this.staff_full_name = staff_full_name;
        }

        public void setStaff_role_name(String staff_role_name) {
                this.staff_role_name = staff_role_name;
        }

        public void setDevice_id(String device_id) {
                this.device_id = device_id;
        }

        public void setDevice_type(String device_type) {
                this.device_type = device_type;
        }

        public void setDevice_name(String device_name) {
                this.device_name = device_name;
        }

        public void setIs_section_header(boolean is_section_header) {

        }


        public String getSwipe_status() {
                return swipe_status;
        }

        public void setSwipe_status(String swipe_status) {
                this.swipe_status = swipe_status;
        }

        public String getSwiped_date_str() {
                return swiped_date_str;
        }

        public void setSwiped_date_str(String swiped_date_str) {
                this.swiped_date_str = swiped_date_str;
        }

        public String getSwipe_time_str() {
                return swipe_time_str;
        }

        public void setSwipe_time_str(String swipe_time_str) {
                this.swipe_time_str = swipe_time_str;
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


}
