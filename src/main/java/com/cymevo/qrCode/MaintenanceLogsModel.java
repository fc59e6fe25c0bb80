/*
 * Holds one form question as Gson deserializes it from the JSON keys named in the @SerializedName
 * annotations, with nested types for its choice list and its checkbox answers. Values are only
 * read through getters. Two getters turn a missing value into a default and store that default
 * back into the field.
 */
package com.cymevo.qrCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaintenanceLogsModel {

    @SerializedName("form_ques_id")
    @Expose
    private String formQuesId;
    @SerializedName("form_ques_text")
    @Expose
    private String formQuesText;
    @SerializedName("form_ques_type")
    @Expose
    private String formQuesType;
    /**
     * Kept as the raw string from JSON and not parsed into a boolean.
     */
    @SerializedName("form_ques_is_mandatory")
    @Expose
    private String formQuesIsMandatory;
    @SerializedName("form_ques_max_length")
    @Expose
    private String formQuesMaxLength;
    @SerializedName("form_ques_choices")
    @Expose
    private List<FormQuesChoice> formQuesChoices = null;
    @SerializedName("form_ques_answer_value")
    @Expose
    private String formQuesAnswerValue;
    @SerializedName("form_ques_checkbox_answers")
    @Expose
    private List<FormQuesCheckboxAnswer> formQuesCheckboxAnswers = null;


    public String getFormQuesId() {
        return formQuesId;
    }


    public String getFormQuesText() {
        return formQuesText;
    }


    public String getFormQuesType() {
        return formQuesType;
    }


    public String getFormQuesIsMandatory() {
        return formQuesIsMandatory;
    }


    public List<FormQuesChoice> getFormQuesChoices() {
        return formQuesChoices;
    }


    public String getFormQuesAnswerValue() {

        // A null answer is replaced with "" and saved, so this and every later call return a
        // non-null value.
        if (formQuesAnswerValue==null){
            formQuesAnswerValue="";
        }

        return formQuesAnswerValue;
    }


    public int getFormQuesMaxLength() {

        // A null value becomes "0", so the result is 0; a non-numeric string such as "abc" makes
        // Integer.valueOf throw NumberFormatException.
        if (formQuesMaxLength==null){
            formQuesMaxLength="0";
        }

        return Integer.valueOf(formQuesMaxLength);
    }

    public List<FormQuesCheckboxAnswer> getFormQuesCheckboxAnswers() {
        return formQuesCheckboxAnswers;
    }

    /**
     * Inner class holding one selectable option of the question: its id and its displayed value.
     */
    public class FormQuesChoice {

        @SerializedName("form_ques_choice_id")
        @Expose
        private String formQuesChoiceId;
        @SerializedName("form_ques_choice_value")
        @Expose
        private String formQuesChoiceValue;


        public String getFormQuesChoiceId() {
            return formQuesChoiceId;
        }

        public String getFormQuesChoiceValue() {
            return formQuesChoiceValue;
        }

    }

    /**
     * Inner class holding one checked value when the question allows several answers.
     */
    public class FormQuesCheckboxAnswer {

        @SerializedName("form_ques_answer_value")
        @Expose
        private String formQuesAnswerValue;


        public String getFormQuesAnswerValue() {
            return formQuesAnswerValue;
        }


    }
}
