/*
 * Holds a server reply's status code, status message and nested AppResponseBean, all set by the
 * constructor; getters expose the status code and the app response.
 */
package com.cymevo.server;

class ServerResponseBean {

    private int statusCode;
    private AppResponseBean appResponse;
    private String statusMessage;

    public ServerResponseBean(int statusCode, String statusMessage, AppResponseBean appResponse) {
        this.statusCode = 0;
        this.appResponse = null;
        this.appResponse = appResponse;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public AppResponseBean getAppResponse() {
        return appResponse;
    }
}
