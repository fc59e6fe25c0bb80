package com.cymevo.staff;

/** A review of a staff member: the feedback entry (FeedbackModel) with its star rating. */
public class Feedback extends FeedbackModel {

    private final String rating;

    public Feedback(String feedback, String feedbackGivenBy, String feedbackDate, String blockName, String rating) {
        super(feedback, feedbackGivenBy, feedbackDate, blockName);
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }
}
