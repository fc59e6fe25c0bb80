package com.cymevo;

import android.content.Context;

import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;

/**
 * com.cymevo.network.ApiRequest under the name these callers use; its replies are this
 * package's ApiResponse.
 */
public class ApiRequest extends com.cymevo.network.ApiRequest {

    public ApiRequest(String requestName) {
        super(requestName);
    }

    @Override
    public ApiResponse execute(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return new ApiResponse(super.execute(context));
    }
}
