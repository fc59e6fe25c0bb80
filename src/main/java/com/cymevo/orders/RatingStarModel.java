/*
 * Holds one star level's label and its comments-field label, built from the rating JSON array and
 * read by OrderRatingScreen's setLabelData.
 */
package com.cymevo.orders;

class RatingStarModel {
    String rating, rating_lable, rating_comments_lable;

    public RatingStarModel(String rating, String rating_lable, String rating_comments_lable) {
        this.rating = rating;
        this.rating_lable = rating_lable;
        this.rating_comments_lable = rating_comments_lable;
    }

    public String getRating_lable() {
        return rating_lable;
    }

    public String getRating_comments_lable() {
        return rating_comments_lable;
    }
}
