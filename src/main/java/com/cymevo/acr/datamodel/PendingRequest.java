package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * A community join request still waiting for the admin, filled by Gson from "pending_requests".
 */
public class PendingRequest {

    @SerializedName("comm_id")
    private String communityId;

    @SerializedName("comm_name")
    private String communityName;

    @SerializedName("city")
    private String communityAdd;

    @SerializedName("block_name")
    private String blockName;

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCommunityAdd() {
        return communityAdd;
    }

    public String getBlockName() {
        return blockName;
    }
}
