package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * One "about" entry of a profile (hometown, education, workplace), filled by Gson from the user's
 * profile infos: its type ("INFO_HOME_TOWN", "INFO_EDUCATION", "INFO_WORKPLACE"), its display
 * text and who may see it (1 = everyone).
 */
public class ProfileInfoItem {

    @SerializedName("type")
    private String type;

    @SerializedName("formatted_text")
    private String formattedText;

    @SerializedName("visibility_status")
    private int visibiltyStatus;

    public String getType() {
        return type;
    }

    public String getFormattedText() {
        return formattedText;
    }

    public int getVisibiltyStatus() {
        return visibiltyStatus;
    }

    public void setVisibiltyStatus(int visibiltyStatus) {
        this.visibiltyStatus = visibiltyStatus;
    }
}
