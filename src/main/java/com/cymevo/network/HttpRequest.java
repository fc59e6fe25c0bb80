package com.cymevo.network;

import android.content.Context;

import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;

import java.io.FileNotFoundException;

/**
 * An ApiRequest whose replies come as HttpResponse: fetch sends a form request, submit a
 * multipart one with the attached files.
 */
public class HttpRequest extends ApiRequest {

    public HttpRequest(String requestName) {
        super(requestName);
    }

    @Override
    public HttpResponse fetch(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return new HttpResponse(execute(context));
    }

    public HttpResponse submit(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException, FileNotFoundException {
        return new HttpResponse(upload(context));
    }
}
