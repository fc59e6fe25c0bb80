package com.cymevo.network;

/**
 * The reply to an HttpRequest; the same content as ApiResponse.
 */
public class HttpResponse extends ApiResponse {

    public HttpResponse(ApiResponse response) {
        super(response.getStatusCode(), response.getMessage(), response.getBody());
    }
}
