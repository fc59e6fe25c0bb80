/*
 * Holds one survey's fields as strings, as parsed from a survey_details entry in SurveyList. It
 * implements Serializable so SurveyList can put it in an Intent Bundle when it opens the Survey
 * screen. The fields are package-private, so code in this package can also read the ones that have
 * no getter, such as type, status and college.
 */
package com.cymevo.community.survey;

import java.io.Serializable;

public class SurveyModel implements Serializable {

    String survey_id;
    String survey_title;
    String survey_intro;
    String survey_from_date;
    String survey_to_date;
    String survey_type;
    String published_status;
    String survey_status;
    String survey_college;
    String survey_respond_status;
    String survey_submitted_on;
    String survey_answer_status;

    /**
     * Leaves every field null.
     */
    public SurveyModel() {
    }

    /**
     * Parameter order differs from field order: type comes third, before intro, and callers pass
     * values positionally in that order.
     */
    public SurveyModel(String survey_id, String survey_title, String survey_type, String survey_intro, String survey_from_date, String survey_to_date, String published_status, String survey_status, String survey_college, String survey_respond_status, String survey_submitted_on, String survey_answer_status) {
        this.survey_id = survey_id;
        this.survey_title = survey_title;
        this.survey_type = survey_type;
        this.survey_intro = survey_intro;
        this.survey_from_date = survey_from_date;
        this.survey_to_date = survey_to_date;
        this.published_status = published_status;
        this.survey_status = survey_status;
        this.survey_college = survey_college;
        this.survey_respond_status = survey_respond_status;
        this.survey_submitted_on = survey_submitted_on;
        this.survey_answer_status = survey_answer_status;
    }

    /**
     * Sets only id, title, intro and answer status; the dates, the status fields and the
     * submission date stay null.
     */
    public SurveyModel(String survey_id, String survey_title, String survey_intro, String survey_answer_status) {
        this.survey_id = survey_id;
        this.survey_title = survey_title;
        this.survey_answer_status = survey_answer_status;
        this.survey_intro = survey_intro;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public String getSurvey_title() {
        return survey_title;
    }

    public String getSurvey_intro() {
        return survey_intro;
    }

    public String getSurvey_from_date() {
        return survey_from_date;
    }

    public String getSurvey_to_date() {
        return survey_to_date;
    }

    public String getSurvey_submitted_on() {
        return survey_submitted_on;
    }

    public String getSurvey_answer_status() {
        return survey_answer_status;
    }
}
