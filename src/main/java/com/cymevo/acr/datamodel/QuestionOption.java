/*
 * A survey screen builds one instance per option with the constructor and then updates the
 * selection and the typed text as the user answers. The option id, option value, question type and
 * question id are final and fixed at construction. Selected and recording are boxed Booleans, so
 * they can be null when passed that way. Unboxing a null getSelected() in a condition would throw.
 */
package com.cymevo.acr.datamodel;

import java.io.Serializable;

/**
 * One answer option of a survey question (or the free-text slot of a text question), with its
 * selection, typed text, recording and file state and the question it belongs to.
 */
public class QuestionOption implements Serializable {

    private final String option_id;
    private final String option_value;
    private Boolean selected;
    private String textfield_value;
    private Boolean recording;
    private String fileLocation;
    private String doc_id;
    private final String question_type_id;
    private final String question_id;

    /**
     * The order is id, value, selected, text, recording, file location, document id, question type
     * id and question id. Neighbouring Strings can be swapped without a compile error.
     */
    public QuestionOption(String option_id, String option_value, Boolean selected, String textfield_value,
                          Boolean recording, String fileLocation, String doc_id, String question_type_id,
                          String question_id) {
        this.option_id = option_id;
        this.option_value = option_value;
        this.selected = selected;
        this.textfield_value = textfield_value;
        this.recording = recording;
        this.fileLocation = fileLocation;
        this.doc_id = doc_id;
        this.question_type_id = question_type_id;
        this.question_id = question_id;
    }

    public String getOption_id() {
        return option_id;
    }

    public String getOption_value() {
        return option_value;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTextfield_value() {
        return textfield_value;
    }

    public void setTextfield_value(String textfield_value) {
        this.textfield_value = textfield_value;
    }

    public String getQuestion_type_id() {
        return question_type_id;
    }

    public String getQuestion_id() {
        return question_id;
    }
}
