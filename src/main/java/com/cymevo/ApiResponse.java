package com.cymevo;

/**
 * com.cymevo.network.ApiResponse under the name these callers use.
 */
public class ApiResponse extends com.cymevo.network.ApiResponse {

    public ApiResponse(com.cymevo.network.ApiResponse response) {
        super(response.getStatusCode(), response.getMessage(), response.getBody());
    }
}
