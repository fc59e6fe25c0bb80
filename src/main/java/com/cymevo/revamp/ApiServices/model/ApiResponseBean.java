/*
 * Ties the reply envelope to a fixed nested type, so Gson parses the app block and its charge
 * payload without generics.
 */
package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose payload is a charge amount; see ChargeMessageAppResponse and
 * ChargeMessageResponse.
 */
@Keep
public class ApiResponseBean {
    @SerializedName("m_system_status_code")
    @Expose
    private int m_system_status_code;
    @SerializedName("m_system_status_message")
    @Expose
    private String message;
    @SerializedName("m_app_response")
    @Expose
    public ChargeMessageAppResponse m_app_response;

    public int getM_system_status_code() {
        return m_system_status_code;
    }

    public void setM_system_status_code(int m_system_status_code) {
        this.m_system_status_code = m_system_status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChargeMessageAppResponse getM_app_response() {
        return m_app_response;
    }

    public void setM_app_response(ChargeMessageAppResponse m_app_response) {
        this.m_app_response = m_app_response;
    }


    /**
     * Despite its name, this returns the app-level block, the same object as getM_app_response,
     * not the inner m_response_data. Reach the payload through getM_response_data on the result.
     */
    public ChargeMessageAppResponse getmResponseData() {
        return m_app_response;
    }

    public void setmResponseData(ChargeMessageAppResponse mResponseData) {
        this.m_app_response = mResponseData;
    }
}
