/*
 * Holds one form's summary as Gson reads it from JSON: its enc_form_id, title, description and
 * last-updated text, all kept as strings. The @SerializedName keys give the JSON names, and the
 * setters let other code fill in or change an instance after parsing.
 */
package com.cymevo.management.maintenancelogs.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormDetail {

    @SerializedName("enc_form_id")
    @Expose
    private String encFormId;
    @SerializedName("form_title")
    @Expose
    private String formTitle;
    @SerializedName("form_description")
    @Expose
    private String formDescription;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("last_updated_on")
    @Expose
    private String lastUpdatedOn;

    public String getEncFormId() {
        return encFormId;
    }

    public void setEncFormId(String encFormId) {
        this.encFormId = encFormId;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getFormDescription() {
        return formDescription;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

}
