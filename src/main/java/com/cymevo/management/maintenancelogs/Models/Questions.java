/*
 * Holds one form question and its answer as Gson reads them from JSON: type, text, possible
 * choices, a single answer value and the checkbox answers. It is Serializable so a list of these
 * can travel in an Intent extra, as PreviewMaintenanceLogs reads from preview_data, and
 * PreviewAdapter uses the type to pick which answer field to show.
 */
package com.cymevo.management.maintenancelogs.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {

    @SerializedName("form_ques_type")
    @Expose
    private String formQuesType;
    @SerializedName("form_ques_text")
    @Expose
    private String formQuesText;

    /**
     * Elements are left as untyped objects; PreviewAdapter turns each back into JSON to read
     * form_ques_choice_id and form_ques_choice_value.
     */
    @SerializedName("form_ques_choices")
    @Expose
    private List<Object> formQuesChoices = null;

    @SerializedName("form_ques_answer_value")
    @Expose
    private String formQuesAnswerValue;

    @SerializedName("form_ques_checkbox_answers")
    @Expose
    private List<Object> formQuesCheckboxAns;

    public String getFormQuesText() {
        return formQuesText;
    }

    public void setFormQuesText(String formQuesText) {
        this.formQuesText = formQuesText;
    }

    public String getFormQuesType() {
        return formQuesType;
    }

    public void setFormQuesType(String formQuesType) {
        this.formQuesType = formQuesType;
    }

    public List<Object> getFormQuesChoices() {
        return formQuesChoices;
    }

    public String getFormQuesAnswerValue() {
        return formQuesAnswerValue;
    }

    public void setFormQuesAnswerValue(String formQuesAnswerValue) {
        this.formQuesAnswerValue = formQuesAnswerValue;
    }

    public List<Object> getFormQuesCheckboxAns() {
        return formQuesCheckboxAns;
    }
}
