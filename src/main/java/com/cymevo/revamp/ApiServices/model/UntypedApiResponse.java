/*
 * Models the reply envelope with a system status and an app block whose payload is left untyped,
 * for replies whose m_response_data varies in shape. Gson fills the payload with its generic
 * values, so callers inspect and cast it themselves.
 */
package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class UntypedApiResponse<T> {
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
        return m_app_response;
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
        @SerializedName("m_response_data")
        @Expose
        private Object m_response_data;

        /**
         * Returns whatever Gson stored, which needs an instanceof check before casting, for
         * example to Map for an object payload.
         */
        public Object getM_response_data() {
            return m_response_data;
        }

        public void setM_response_data(Object m_response_data) {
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
