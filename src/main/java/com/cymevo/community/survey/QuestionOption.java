/*
 * Holds one answer option of a survey question: its id and label, a typed text answer, a local
 * file path to upload, a document id, and selection and recording flags. RespondedAnswer reads
 * these to decide what to send for each selected option and clears fileLocation after an upload.
 */
package com.cymevo.community.survey;

class QuestionOption {
    String option_id,option_value,textfield_value,fileLocation,doc_id;
    /**
     * Boxed Booleans; RespondedAnswer unboxes isSelected in a condition, so it must not be null
     * for any option it submits.
     */
    Boolean isSelected,isRecording;

    public Boolean getRecording() {
        return isRecording;
    }

    public void setRecording(Boolean recording) {
        isRecording = recording;
    }

    public String getTextfield_value() {
        return textfield_value;
    }

    public void setTextfield_value(String textfield_value) {
        this.textfield_value = textfield_value;
    }



    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public QuestionOption(String option_id, String option_value, Boolean isSelected,String textfield_value,Boolean isRecording,String fileLocation,String doc_id) {
        this.option_id = option_id;
        this.option_value = option_value;
        this.textfield_value = textfield_value;
        this.isSelected=isSelected;
        this.isRecording=isRecording;
        this.fileLocation = fileLocation;
        this.doc_id = doc_id;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getOption_id() {
        return option_id;
    }


    public String getOption_value() {
        return option_value;
    }


}
