/*
 * Holds one feedback entry's text, author, date and block name as strings; the constructor sets
 * all four and the getters return them unchanged.
 */
package com.cymevo.staff;

public class FeedbackModel {

    public String Feedback = "";
    public String FeedbackGivenBy = "";
    public String FeedbackDate = "";
    public String BlockName = "";

    /**
     * The fields are public and can also be written directly. The empty-string defaults are
     * replaced by whatever is passed, null included.
     */
    public FeedbackModel(String Feedback, String FeedbackGivenBy, String FeedbackDate, String BlockName) {
        this.Feedback = Feedback;
        this.FeedbackGivenBy = FeedbackGivenBy;
        this.FeedbackDate = FeedbackDate;
        this.BlockName = BlockName;
    }

    public String getFeedback() {
        return Feedback;
    }

    public String getFeedbackGivenBy() {
        return FeedbackGivenBy;
    }

    public String getFeedbackDate() {
        return FeedbackDate;
    }

    public String getBlockName() {
        return BlockName;
    }
}
