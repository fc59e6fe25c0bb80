/*
 * Holds one bookable time slot: an id, its display text, and selected, disabled and time-passed
 * flags given to the constructor. Only the selection flag has a setter, so the other values stay
 * as built.
 */
package com.cymevo.revamp.dashboard.facilities.models;

public class TimeSlotModel {

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    String time_slot, slot_id;
    boolean is_selected;
    Boolean isDisabled;

    public String getSlot_id() {
        return slot_id;
    }

    public Boolean getDisabled() {
        return isDisabled;
    }

    public Boolean getCurrent_time_passed() {
        return current_time_passed;
    }


    Boolean current_time_passed;

    /**
     * The argument order is slot_id then time_slot, the reverse of the field declaration.
     * is_selected is a primitive boolean, while the other two flags are boxed and may be null.
     */
    public TimeSlotModel(String slot_id, String time_slot, boolean is_selected, Boolean isDisabled, Boolean current_time_passed) {

        this.time_slot = time_slot;
        this.slot_id = slot_id;
        this.is_selected = is_selected;
        this.isDisabled = isDisabled;
        this.current_time_passed = current_time_passed;

    }

    public String getTime_slot() {
        return time_slot;
    }

}
