package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the typed community API replies, filled by Gson: the success flag, the payload and,
 * for paged lists, the page number, the total count and the quarantine counts some lists carry.
 */
public class PagedApiResponse<T> {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private T data;

    @SerializedName("page")
    private int page;

    @SerializedName("total_users")
    private int totalUsers;

    @SerializedName("quarantined_units")
    private String quarantinedUnits;

    @SerializedName("quarantined_users")
    private String quarantinedUsers;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public String getQuarantinedUnits() {
        return quarantinedUnits;
    }

    public String getQuarantinedUsers() {
        return quarantinedUsers;
    }
}
