package com.cymevo.server;

/**
 * The application part of the server's reply envelope: m_app_status_code, m_app_status_msg and
 * m_response_data, the latter kept as raw text for the caller to parse.
 */
public class AppResponseBean {

    private final int statusCode;
    private final String statusMessage;
    private final String appData;

    public AppResponseBean(int statusCode, String statusMessage, String appData) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.appData = appData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getAppData() {
        return appData;
    }
}
