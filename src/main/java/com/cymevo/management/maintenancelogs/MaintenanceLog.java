package com.cymevo.management.maintenancelogs;

import com.google.gson.annotations.SerializedName;

/** A maintenance log form as listed (Gson model of the same fields as Models.FormDetail). */
public class MaintenanceLog {

    @SerializedName("enc_form_id")
    private String id;
    @SerializedName("form_title")
    private String title;
    @SerializedName("form_description")
    private String description;
    @SerializedName("last_updated_on")
    private String lastUpdated;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
