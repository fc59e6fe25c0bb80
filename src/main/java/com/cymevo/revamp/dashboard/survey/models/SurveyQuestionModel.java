/*
 * Gson model for one survey question: its type and mandatory flag as strings, the question text,
 * its options and the list of answers. Options are read-only once parsed, while the answers list
 * can be swapped wholesale through setSurveyAnswers to record a response.
 */
package com.cymevo.revamp.dashboard.survey.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyQuestionModel {
    @Expose
    @SerializedName("que_type_id")
    String queTypeId;
    @Expose
    @SerializedName("que_id")
    String queId;
    /**
     * A String flag, so callers must compare its text to decide whether an answer is required.
     */
    @Expose
    @SerializedName("is_mandatory")
    String isMandatory;
    @Expose
    @SerializedName("survey_question")
    String surveyQuestion;
    @Expose
    @SerializedName("survey_options")
    List<SurveyOptionsModel> surveyOptions;
    /**
     * Plain strings, so it can hold free-text answers as well as option ids; null until set or
     * parsed.
     */
    @Expose
    @SerializedName("survey_answers")
    List<String> surveyAnswers;

    public String getQueTypeId() {
        return queTypeId;
    }

    public String getQueId() {
        return queId;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getSurveyQuestion() {
        return surveyQuestion;
    }

    public List<SurveyOptionsModel> getSurveyOptions() {
        return surveyOptions;
    }

    public List<String> getSurveyAnswers() {
        return surveyAnswers;
    }

    public void setSurveyAnswers(List<String> surveyAnswers) {
        this.surveyAnswers = surveyAnswers;
    }
}
