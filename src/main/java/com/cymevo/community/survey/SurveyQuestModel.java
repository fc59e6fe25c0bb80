/*
 * Holds one survey question as strings: its ids, its number, a mandatory flag, the question text,
 * its answer options, a voice recording duration, and an attached document's id and file
 * extension. Unlike SurveyModel it does not implement Serializable, so it cannot be passed through
 * putSerializable. After construction only the document id and file extension can be changed,
 * through their setters.
 */
package com.cymevo.community.survey;

import java.util.List;

public class SurveyQuestModel {

    String survey_id;
    /**
     * The question count and the other numeric-looking values are kept as strings, so callers have
     * to parse them.
     */
    String survey_total_que;
    String que_type_id;
    String que_id;
    String question_no;
    String is_mandatory;
    String question;
    /**
     * Stored as the reference passed in, so changes the caller makes to that list show through
     * getOption.
     */
    List<QuestionOption> option;
    String voice_record_duration;
    String document_id;
    String file_extension;

    public SurveyQuestModel(String survey_id, String survey_total_que, String que_type_id, String que_id, String question_no,
                            String is_mandatory, String question, List<String> choices, List<QuestionOption> option, String voice_record_duration, String document_id,
                            String file_extension) {
        this.survey_id = survey_id;
        this.survey_total_que = survey_total_que;
        this.que_type_id = que_type_id;
        this.que_id = que_id;
        this.question_no = question_no;
        this.is_mandatory = is_mandatory;
        this.question = question;
        this.option = option;
        this.voice_record_duration = voice_record_duration;
        this.document_id = document_id;
        this.file_extension = file_extension;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getFile_extension() {
        return file_extension;
    }

    public void setFile_extension(String file_extension) {
        this.file_extension = file_extension;
    }

    public String getVoice_record_duration() {
        return voice_record_duration;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public String getSurvey_total_que() {
        return survey_total_que;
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

    public List<QuestionOption> getOption() {
        return option;
    }

}
