/*
 * An immutable row: the list screen passes all nine values to the constructor once, and list
 * adapters read them through the getters. Every value stays the server's text, including the dates
 * and the completed percentage. Any arithmetic or date comparison therefore needs parsing by the
 * caller.
 */
package com.cymevo.acr.datamodel;

/**
 * A survey of the survey list, built from the server's row; status is the list it belongs to
 * ("Active" or "History").
 */
public class Survey {

    private final String survey_id;
    private final String survey_title;
    private final String survey_intro;
    private final String survey_from_date;
    private final String survey_to_date;
    private final String survey_submitted_on;
    private final String survey_answer_status;
    /**
     * This is text such as "40". Integer.parseInt turns it into a number, but it throws
     * NumberFormatException on an empty or null value.
     */
    private final String survey_completed_percentage;
    private final String status;

    /**
     * These are nine Strings in a row, so swapped arguments compile without error. Keep the call
     * order matched to the field order above.
     */
    public Survey(String survey_id, String survey_title, String survey_intro, String survey_from_date,
                  String survey_to_date, String survey_submitted_on, String survey_answer_status,
                  String survey_completed_percentage, String status) {
        this.survey_id = survey_id;
        this.survey_title = survey_title;
        this.survey_intro = survey_intro;
        this.survey_from_date = survey_from_date;
        this.survey_to_date = survey_to_date;
        this.survey_submitted_on = survey_submitted_on;
        this.survey_answer_status = survey_answer_status;
        this.survey_completed_percentage = survey_completed_percentage;
        this.status = status;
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

    public String getSurvey_answer_status() {
        return survey_answer_status;
    }

    public String getSurvey_completed_percentage() {
        return survey_completed_percentage;
    }

    public String getStatus() {
        return status;
    }
}
