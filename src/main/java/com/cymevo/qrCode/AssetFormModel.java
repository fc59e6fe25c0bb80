/*
 * Holds one form entry as Gson reads it from JSON, mapping snake_case keys such as form_id and
 * last_updated_on onto private fields; only getters exist, so values come solely from
 * deserialization.
 */
package com.cymevo.qrCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetFormModel {

    @SerializedName("form_id")
    @Expose
    private String formId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("form_description")
    @Expose
    private String formDescription;

    @SerializedName("last_updated_on")
    @Expose
    private String lastUpdatedOn;

    public String getFormId() {
        return formId;
    }

    public String getTitle() {
        return title;
    }

    public String getFormDescription() {
        return formDescription;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }
}
