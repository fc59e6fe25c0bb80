/*
 * Gson data model for one survey as the server sends it, with each field bound to a JSON key by
 * @SerializedName. @Expose only matters when the Gson instance excludes fields that lack it. Most
 * fields are read-only through getters. Only the respond status and the pending flag can be
 * changed after parsing, which lets calling code update a survey's state locally. Questions nest
 * as SurveyQuestionModel objects, each holding its own SurveyOptionsModel list, so one parse
 * builds the whole survey tree.
 */
package com.cymevo.revamp.dashboard.survey.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyModel {
    /**
     * Private, unlike the other fields, and exposed only through a getter that keeps the
     * underscore name.
     */
    @Expose
    @SerializedName("posted_by_user_id")
    private String posted_by_user_id;
    @Expose
    @SerializedName("survey_id")
    String surveyId;
    @Expose
    @SerializedName("survey_title")
    String surveyTitle;
    @Expose
    @SerializedName("survey_intro")
    String surveyIntro;
    @Expose
    @SerializedName("survey_to_date")
    String surveyToDate;
    @Expose
    @SerializedName("survey_status")
    String surveyStatus;
    @Expose
    @SerializedName("survey_college")
    String surveyCollege;
    /**
     * Boxed Integer, so it stays null when the key is absent; unboxing it then throws.
     */
    @Expose
    @SerializedName("survey_respond_status")
    Integer surveyRespondStatus;
    /**
     * Kept as a String, so callers compare text rather than a boolean.
     */
    @Expose
    @SerializedName("is_survey_pending")
    String isSurveyPending;
    /**
     * Null when the key is missing; the getter returns this same list, so edits to its questions
     * show through the survey.
     */
    @Expose
    @SerializedName("survey_questions")
    List<SurveyQuestionModel> surveyQuestions;
    @Expose
    @SerializedName("created_by_name")
    String createdByName;
    @Expose
    @SerializedName("profile_image")
    String profileImage;
    @Expose
    @SerializedName("created_on")
    String createdOn;
    /**
     * The count and the resume number arrive as Strings and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("survey_total_que_answered")
    String surveyTotalQueAnswered;
    @Expose
    @SerializedName("resume_que_number")
    String resumeQueNumber;

    public String getSurveyId() {
        return surveyId;
    }

    public String getSurveyTitle() {
        return surveyTitle;
    }

    public String getSurveyIntro() {
        return surveyIntro;
    }

    public String getSurveyToDate() {
        return surveyToDate;
    }

    public String getSurveyStatus() {
        return surveyStatus;
    }

    public String getSurveyCollege() {
        return surveyCollege;
    }

    public Integer getSurveyRespondStatus() {
        return surveyRespondStatus;
    }

    /**
     * One of only two setters, letting local code update the response state without parsing again.
     */
    public void setSurveyRespondStatus(Integer surveyRespondStatus) {
        this.surveyRespondStatus = surveyRespondStatus;
    }

    public List<SurveyQuestionModel> getSurveyQuestions() {
        return surveyQuestions;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getSurveyTotalQueAnswered() {
        return surveyTotalQueAnswered;
    }

    public String getIsSurveyPending() {
        return isSurveyPending;
    }

    public void setIsSurveyPending(String isSurveyPending) {
        this.isSurveyPending = isSurveyPending;
    }

    public String getResumeQueNumber() {
        return resumeQueNumber;
    }

    public String getPosted_by_user_id() {
        return posted_by_user_id;
    }


}
