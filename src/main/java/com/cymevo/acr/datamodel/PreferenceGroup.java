package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of the user's notification preferences ("user_pref" entry), filled by Gson.
 */
public class PreferenceGroup {

    @SerializedName("name")
    private String name;

    @SerializedName("elements")
    private List<PreferenceElement> elements;

    public String getName() {
        return name;
    }

    public List<PreferenceElement> getElements() {
        return elements;
    }
}
