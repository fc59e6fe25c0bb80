package com.cymevo.acr.datamodel;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One notification preference, filled by Gson: its name, the user's selection ("1" for on, or
 * the chosen option's key) and, for choices, the options as raw JSON.
 */
public class PreferenceElement {

    @SerializedName("name")
    private String name;

    @SerializedName("user_selection")
    private String userSelection;

    @SerializedName("options")
    private JsonElement options;

    public String getName() {
        return name;
    }

    public String getUserSelection() {
        return userSelection;
    }

    public JsonElement getOptions() {
        return options;
    }
}
