package com.cymevo.revamp.dashboard.survey.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one answer option of a survey question, holding its id, display text and a
 * selection flag that can be rewritten locally.
 */
public class SurveyOptionsModel {
    @Expose
    @SerializedName("option_id")
    String optionId;
    @Expose
    @SerializedName("option_value")
    String optionValue;
    /**
     * Held as a String rather than a boolean and writable through setIsSelected, so selection can
     * be toggled on the client before sending.
     */
    @Expose
    @SerializedName("is_selected_answer")
    String isSelected;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
