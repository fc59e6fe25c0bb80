/*
 * Gson model for an identifier and its id, with no setters; @Expose keeps both fields when Gson is
 * configured to require it.
 */
package com.cymevo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackPermissionModel {


    @SerializedName("identifier_id")
    @Expose
    private String identifierId;
    @SerializedName("identifier")
    @Expose
    private String identifier;

    public String getIdentifierId() {
        return identifierId;
    }


    public String getIdentifier() {
        return identifier;
    }

}
