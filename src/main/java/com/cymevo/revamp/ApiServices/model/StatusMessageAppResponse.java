/*
 * The app-level block of the booking status reply, with its payload parsed into
 * StatusMessageResponse.
 */
package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class StatusMessageAppResponse {
    @SerializedName("m_app_status_code")
    @Expose
    private int m_app_status_code;
    @SerializedName("m_app_status_msg")
    @Expose
    private Object m_app_status_msg;
    @SerializedName("m_response_data")
    @Expose
    public StatusMessageResponse m_response_data;

    public int getM_app_status_code() {
        return m_app_status_code;
    }

    public void setM_app_status_code(int m_app_status_code) {
        this.m_app_status_code = m_app_status_code;
    }

    public StatusMessageResponse getM_response_data() {
        return m_response_data;
    }

    public void setM_response_data(StatusMessageResponse m_response_data) {
        this.m_response_data = m_response_data;
    }

    public Object getM_app_status_msg() {
        return m_app_status_msg;
    }

    public void setM_app_status_msg(Object m_app_status_msg) {
        this.m_app_status_msg = m_app_status_msg;
    }
}
