/*
 * Holds one reply's status code, message and body text in final fields set once by a constructor.
 * Every getter returns one of those three values, so callers that use different names all read the
 * same data.
 */
package com.cymevo.network;

import com.cymevo.server.AppResponseBean;

/**
 * The reply to an ApiRequest: the application status code and message of the envelope, and its
 * data (m_response_data) as raw JSON text.
 */
public class ApiResponse {

    private final int statusCode;
    private final String message;
    private final String body;

    /**
     * Copies the envelope's status code, status message and app data from the bean. A null bean
     * throws NullPointerException.
     */
    public ApiResponse(AppResponseBean bean) {
        this(bean.getStatusCode(), bean.getStatusMessage(), bean.getAppData());
    }

    public ApiResponse(int statusCode, String message, String body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getResponseBody() {
        return body;
    }

    public String getResponse() {
        return body;
    }

    public String getData() {
        return body;
    }

    public String getContent() {
        return body;
    }

    public String getAppData() {
        return body;
    }

    public int getResponseCode() {
        return statusCode;
    }
}
