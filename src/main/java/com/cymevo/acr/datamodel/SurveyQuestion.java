/*
 * One instance per question is built from the server's survey data and handed to a page fragment.
 * The page reads the question and its options, and it records the user's choice by replacing the
 * answer list through setAnswer. Only the answer field can be reassigned. The options change
 * through their own setters, and because the list is shared by reference, those changes show
 * through getOption.
 */
package com.cymevo.acr.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a survey with its options and the answer chosen so far (option ids, or the
 * typed text). Serializable so a page fragment can take it in its arguments.
 */
public class SurveyQuestion implements Serializable {

    private final String survey_id;
    private final String survey_total_que;
    private final String que_type_id;
    private final String que_id;
    private final String question_no;
    private final String is_mandatory;
    private final String question;
    /**
     * setAnswer swaps in the caller's list reference without copying it, so a caller that keeps
     * editing that list also changes this answer.
     */
    private List<String> answer;
    private final List<QuestionOption> option;
    private final String voice_record_duration;
    private final String document_id;
    private final String file_extension;

    /**
     * There are twelve positional parameters, and all but the answer and option lists are Strings.
     * Swapped values compile silently, so keep calls in the field order.
     */
    public SurveyQuestion(String survey_id, String survey_total_que, String que_type_id, String que_id,
                          String question_no, String is_mandatory, String question, List<String> answer,
                          List<QuestionOption> option, String voice_record_duration, String document_id,
                          String file_extension) {
        this.survey_id = survey_id;
        this.survey_total_que = survey_total_que;
        this.que_type_id = que_type_id;
        this.que_id = que_id;
        this.question_no = question_no;
        this.is_mandatory = is_mandatory;
        this.question = question;
        this.answer = answer;
        this.option = option;
        this.voice_record_duration = voice_record_duration;
        this.document_id = document_id;
        this.file_extension = file_extension;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public String getQue_type_id() {
        return que_type_id;
    }

    public String getQue_id() {
        return que_id;
    }

    public String getQuestion_no() {
        return question_no;
    }

    public String getIs_mandatory() {
        return is_mandatory;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public List<QuestionOption> getOption() {
        return option;
    }

    public String getDocument_id() {
        return document_id;
    }
}
