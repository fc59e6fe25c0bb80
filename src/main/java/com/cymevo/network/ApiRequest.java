package com.cymevo.network;

import android.content.Context;

import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.io.FileNotFoundException;

/**
 * One request to the app's server, named by its key in the URL bundle ("com.cymevo.url"). It is
 * sent through ServerConnection (base_url + path, form parameters, session cookie, the envelope
 * and its status codes), synchronously: call it off the main thread.
 */
public class ApiRequest {

    private final ServerConnection connection;
    private Context context;

    public ApiRequest(String requestName) {
        connection = new ServerConnection(requestName);
    }

    public void addParam(String key, Object value) {
        connection.addParams(key, value);
    }

    public void addIntParam(String key, int value) {
        connection.addParams(key, value);
    }

    /** A path parameter: appended to the request's URL. */
    public void addParam(String pathParam) {
        connection.setAdditionalURLString(pathParam);
    }

    public void setPathParam(String pathParam) {
        addParam(pathParam);
    }

    public void setRequestId(String id) {
        addParam(id);
    }

    public void setParameter(String pathParam) {
        addParam(pathParam);
    }

    /** A local file sent as the form field key by upload. */
    public void addFile(String key, String path) {
        connection.addUploadFile(key, path);
    }

    public ApiResponse execute(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return new ApiResponse(connection.getResponse(context));
    }

    public ApiResponse send(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return execute(context);
    }

    public ApiResponse fetch(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return execute(context);
    }

    public ApiResponse getResponse(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return execute(context);
    }

    /** Without parameters ServerConnection sends a GET. */
    public ApiResponse executeGet(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        connection.clearParams();
        return execute(context);
    }

    /** A multipart POST when files are attached, else a form POST. */
    public ApiResponse executePost(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException, FileNotFoundException {
        return upload(context);
    }

    /** Multipart POST of the parameters and the attached files. */
    public ApiResponse upload(Context context) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException, FileNotFoundException {
        return new ApiResponse(connection.doUpload(context));
    }

    /**
     * Fetches a file: a PDF reply is saved under fileName in Downloads and gives null, any other
     * reply is read as the envelope.
     */
    public ApiResponse downloadFile(Context context, String fileName) throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        AppResponseBean bean = connection.getFile(context, fileName);
        return bean == null ? null : new ApiResponse(bean);
    }

    public ApiRequest withContext(Context context) {
        this.context = context;
        return this;
    }

    /** Sends with the context given to withContext and returns the reply's data text. */
    public String execute() throws ServerSystemException, NoNetworkConnException, NotAuthorizedException {
        return execute(context).getBody();
    }
}
