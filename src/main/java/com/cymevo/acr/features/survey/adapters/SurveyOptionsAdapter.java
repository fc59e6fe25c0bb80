/*
 * Lists a question's QuestionOption items as full-width OptionListCardView cards and passes what
 * the user does on a card to one SurveyOptionCallback. Each bind installs a new listener on the
 * card, then binds the option together with the whole list and its position. A radio pick redraws
 * the whole list before it is reported. A text change reports both the typed value and a
 * text-entered signal.
 */
package com.cymevo.acr.features.survey.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.QuestionOption;
import com.cymevo.acr.features.survey.cards.OptionListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a survey question, one OptionListCardView each. Ticks, radio picks and typed
 * answers are passed on to the callback with the option's position and question id.
 */
public class SurveyOptionsAdapter extends RecyclerView.Adapter<SurveyOptionsAdapter.OptionViewHolder> {

    /**
     * Argument order as the adapter uses it: onOptionSelected gets the position and then the
     * question id; onOptionValueEntered gets the position, then the typed content, then the
     * question id; onTextEntered gets the question id.
     */
    public interface SurveyOptionCallback {
        void onOptionSelected(int id, String option);

        void onOptionValueEntered(int id, String option, String value);

        void onTextEntered(String des);
    }

    private final Context context;
    private List<QuestionOption> options = new ArrayList<>();
    /**
     * May stay null; each call in the listener below checks it first.
     */
    private SurveyOptionCallback callback;

    public SurveyOptionsAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(SurveyOptionCallback callback) {
        this.callback = callback;
    }

    public void setOptions(List<QuestionOption> options) {
        // A null list becomes empty, so getItemCount returns 0.
        this.options = options != null ? options : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OptionListCardView card = new OptionListCardView(context);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        // A new listener on every bind replaces the one from the holder's earlier position, so a
        // recycled card reports for the option it now shows.
        holder.card.setOnOptionCardViewListner(new OptionListCardView.OptionSelectionListener() {
            @Override
            public void onOptionChecked(int checkedPosition, String questionId) {
                // The position reported here is the one the card gives, not the bind position.
                if (callback != null) callback.onOptionSelected(checkedPosition, questionId);
            }

            @Override
            public void onRadioSelected(String questionId) {
                // Rebinding every card lets the other cards redraw after a radio pick. The
                // position is read from the holder at tap time rather than taken from the bind.
                notifyDataSetChanged();
                if (callback != null) callback.onOptionSelected(holder.getAdapterPosition(), questionId);
            }

            @Override
            public void onTextAnswerChanged(int changedPosition, String content, String questionId) {
                if (callback != null) {
                    // The value is reported first, then the signal that text was entered, both
                    // with the same question id.
                    callback.onOptionValueEntered(changedPosition, content, questionId);
                    callback.onTextEntered(questionId);
                }
            }
        });
        // The whole list and the position are passed along with the option, so the card can look
        // at the other options.
        holder.card.bind(options.get(position), options, position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {

        final OptionListCardView card;

        OptionViewHolder(OptionListCardView card) {
            super(card);
            this.card = card;
        }
    }
}
