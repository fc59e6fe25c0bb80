/*
 * Binds each Feedback in the list to an item_staff_feedback row. The adapter keeps the caller's
 * list itself, so changes to that list show only after the adapter is notified. A missing or
 * non-numeric rating shows no stars.
 */
package com.cymevo.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

import java.util.List;

/** The reviews of a staff member (item_staff_feedback): who wrote it, for which unit and when, and the stars. */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    /**
     * Used to inflate every row.
     */
    private final Context context;
    private final List<Feedback> reviews;

    public ReviewAdapter(Context context, List<Feedback> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_staff_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Feedback review = reviews.get(position);
        holder.feedback.setText(review.getFeedback());
        holder.name.setText(review.getFeedbackGivenBy());
        // Block name and date joined by " | ". A null part appears as the text "null".
        holder.unit.setText(review.getBlockName() + " | " + review.getFeedbackDate());
        float stars = 0f;
        // Example: "4.5" shows four and a half stars. A null rating throws NullPointerException
        // and "abc" throws NumberFormatException, and both leave stars at 0.
        try {
            stars = Float.parseFloat(review.getRating());
        } catch (NumberFormatException | NullPointerException e) {
            // No usable rating: no stars.
        }
        holder.rating.setRating(stars);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Finds the row's views once, so binding does not search for them again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView feedback, name, unit;
        final RatingBar rating;

        ViewHolder(View view) {
            super(view);
            feedback = view.findViewById(R.id.textViewFeedback);
            name = view.findViewById(R.id.textViewName);
            unit = view.findViewById(R.id.textViewUnit);
            rating = view.findViewById(R.id.ratingBar);
        }
    }
}
