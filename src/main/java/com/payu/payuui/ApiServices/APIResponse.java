/*
 * Gson-mapped envelope for a server reply, with a system status code and message at the top level.
 * A nested ResponseData carries an app status code, message and payload. Gson fills the private
 * fields by their SerializedName keys, and the getters and setters give plain access, so callers
 * check the system code and the app code separately.
 */
package com.payu.payuui.ApiServices;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing this class, so Gson can still build it by reflection.
 */
@Keep
public class APIResponse<T> {

    /**
     * A missing key leaves this int at its default of 0.
     */
    @SerializedName("m_system_status_code")
    @Expose
    private int m_system_status_code;

    @SerializedName("m_system_status_message")
    @Expose
    private String message;

    @SerializedName("m_app_response")
    @Expose
    private ResponseData<T> m_app_response;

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

    public ResponseData<T> getM_app_response() {
        return this.m_app_response;
    }

    public void setM_app_response(ResponseData<T> m_app_response) {
        this.m_app_response = m_app_response;
    }

    @Keep
    public class ResponseData<T> {
        @SerializedName("m_app_status_code")
        @Expose
        private int m_app_status_code;

        @SerializedName("m_app_status_msg")
        @Expose
        private String m_app_status_msg;

        /**
         * The payload is stored as a String and is not parsed further by this class.
         */
        @SerializedName("m_response_data")
        @Expose
        private String m_response_data;


        public String getM_response_data() {
            return m_response_data;
        }

        public void setM_response_data(String m_response_data) {
            this.m_response_data = m_response_data;
        }

        public int getM_app_status_code() {
            return m_app_status_code;
        }

        public void setM_app_status_code(int m_app_status_code) {
            this.m_app_status_code = m_app_status_code;
        }

        public String getM_app_status_msg() {
            return m_app_status_msg;
        }

        public void setM_app_status_msg(String m_app_status_msg) {
            this.m_app_status_msg = m_app_status_msg;
        }
    }
}
