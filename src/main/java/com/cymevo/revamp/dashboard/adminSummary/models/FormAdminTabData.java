/*
 * A nested JSON object holding only the form count, which Gson maps into this class.
 */
package com.cymevo.revamp.dashboard.adminSummary.models;

import com.google.gson.annotations.SerializedName;

public class FormAdminTabData {

    @SerializedName("form_count_value")
    public int formCountValue;
}
