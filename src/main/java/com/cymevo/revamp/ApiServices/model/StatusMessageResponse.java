/*
 * The innermost payload of the booking status reply, holding two loosely typed values.
 */
package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class StatusMessageResponse {

    @SerializedName("booking_id")
    @Expose
    public Object booking_id = null;


    @SerializedName("status_message")
    @Expose
    public Object status_message = null;

    public Object getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(Object booking_id) {
        this.booking_id = booking_id;
    }

    public Object getStatus_message() {
        return status_message;
    }

    public void setStatus_message(Object status_message) {
        this.status_message = status_message;
    }
}
