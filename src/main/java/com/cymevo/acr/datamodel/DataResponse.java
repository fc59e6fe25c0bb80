package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a member-list reply, filled by Gson: the success flag, one page of data and the
 * server's total count.
 */
public class DataResponse<T> {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private T data;

    @SerializedName("total_users")
    private int totalUsers;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public int getTotalUsers() {
        return totalUsers;
    }
}
