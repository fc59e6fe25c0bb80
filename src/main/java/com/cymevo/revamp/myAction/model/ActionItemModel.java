/*
 * Read-only action item filled by Gson. Each field takes the JSON key named in its SerializedName,
 * and there are no setters, so values come only from deserialization by reflection.
 */
package com.cymevo.revamp.myAction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ActionItemModel {
    /**
     * Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation; dates such as
     * this one arrive as plain strings.
     */
    @SerializedName("act_item_id")
    @Expose
    private String actItemId;
    @SerializedName("act_item_des")
    @Expose
    private String actItemDes;
    @SerializedName("rev_clos_date")
    @Expose
    private String revClosDate;
    @SerializedName("log_by")
    @Expose
    private String logBy;
    @SerializedName("log_on")
    @Expose
    private String logOn;
    @SerializedName("status")
    @Expose
    private String status;

    public final String getActItemId() {
        return actItemId;
    }

    public final String getActItemDes() {
        return actItemDes;
    }

    public final String getRevClosDate() {
        return revClosDate;
    }

    public final String getLogBy() {
        return logBy;
    }

    public final String getLogOn() {
        return logOn;
    }

    public final String getStatus() {
        return status;
    }
}
