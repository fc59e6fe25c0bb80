/*
 * Shows a list of Survey objects, one full-width SurveyCardView for each. A tap on a card's submit
 * button is turned into OnSurveyClickListener.onSurveyClick with the survey id the card reports.
 * The button handler is wired once per card when it is created, while bind refreshes the card's
 * content whenever a holder is reused. setSurveys swaps the list and redraws everything.
 */
package com.cymevo.acr.features.survey.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.Survey;
import com.cymevo.acr.features.survey.cards.SurveyCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of surveys, one SurveyCardView each; the card's button opens the survey.
 */
public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.SurveyViewHolder> {

    public interface OnSurveyClickListener {
        void onSurveyClick(String surveyId);
    }

    private final Context context;
    private List<Survey> surveys = new ArrayList<>();
    /**
     * May stay null or be set later. It is read at tap time, so setting it after the cards exist
     * still takes effect.
     */
    private OnSurveyClickListener listener;

    public SurveyListAdapter(Context context) {
        this.context = context;
    }

    public void setOnSurveyClickListener(OnSurveyClickListener listener) {
        this.listener = listener;
    }

    public void setSurveys(List<Survey> surveys) {
        // A null list becomes empty, so getItemCount never has to handle null.
        this.surveys = surveys != null ? surveys : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SurveyCardView card = new SurveyCardView(context);
        // Full width, with the height following the card's content.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set once per holder, not on every bind. No position is captured here; the survey id
        // comes from the card itself.
        card.setOnSubmitBtnClickListner(surveyId -> {
            // A tap made before a listener is set is ignored.
            if (listener != null) {
                listener.onSurveyClick(surveyId);
            }
        });
        return new SurveyViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyViewHolder holder, int position) {
        // Reused cards are refilled with the survey now at this position.
        holder.card.bind(surveys.get(position));
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    static class SurveyViewHolder extends RecyclerView.ViewHolder {

        final SurveyCardView card;

        SurveyViewHolder(SurveyCardView card) {
            super(card);
            this.card = card;
        }
    }
}
