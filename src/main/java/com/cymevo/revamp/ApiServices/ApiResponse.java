/*
 * Models the server's two-level reply envelope: a system status code and message, then an
 * app-level block whose payload is kept as a raw JSON string. Callers check isSuccess, then call
 * getTObj on the inner block to parse that string into the class they need.
 */
package com.cymevo.revamp.ApiServices;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

@Keep
public class ApiResponse<T> {
    @SerializedName("m_system_status_code")
    @Expose
    private int m_system_status_code;
    @SerializedName("m_system_status_message")
    @Expose
    private String message;
    @SerializedName("m_app_response")
    @Expose
    private ResponseData<T> m_app_response;

    public boolean isSuccess() {
        // Only the system-level code counts here, so an app-level failure code inside
        // m_app_response does not make this false. A missing code leaves the int at 0, which reads
        // as failure.
        return m_system_status_code == 200;
    }

    public void setErrorCode(int code) {
        m_system_status_code = code;

    }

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

        /**
         * Parses the payload twice: first into a JSONObject, which accepts only a JSON object,
         * then through a fresh Gson into tClass. Any failure, including a null payload or text
         * such as "[1,2]", returns null instead of throwing, so callers must check for null.
         */
        public <O> O getTObj(Class<O> tClass) {
            try {
                JSONObject json = new JSONObject(m_response_data);
                return new Gson().fromJson(json.toString(), tClass);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
