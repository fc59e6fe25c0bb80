package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a typed community API reply, filled by Gson: the success flag and the payload.
 */
public class ApiResponse<T> {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
