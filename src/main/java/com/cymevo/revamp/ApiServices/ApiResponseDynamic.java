/*
 * Models the same reply envelope as ApiResponse, but types the inner payload with the class's type
 * parameter so that Gson parses it in one step instead of keeping a string. Gson only knows the
 * payload type when it is given the full generic type, for example through a Retrofit method's
 * declared return type. There is no success check here, so callers read the status codes
 * themselves.
 */
package com.cymevo.revamp.ApiServices;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ApiResponseDynamic<T> {
    @SerializedName("m_system_status_code")
    @Expose
    private int m_system_status_code;
    @SerializedName("m_system_status_message")
    @Expose
    private String message;
    @SerializedName("m_app_response")
    @Expose
    private ResponseData m_app_response;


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

    public ResponseData getM_app_response() {
        return m_app_response;
    }

    public void setM_app_response(ResponseData m_app_response) {
        this.m_app_response = m_app_response;
    }

    @Keep
    public class ResponseData {
        @SerializedName("m_app_status_code")
        @Expose
        private int m_app_status_code;
        @SerializedName("m_app_status_msg")
        @Expose
        private String m_app_status_msg;
        @SerializedName("m_response_data")
        @Expose
        private T m_response_data;

        public T getM_response_data() {
            return m_response_data;
        }

        public void setM_response_data(T m_response_data) {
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
