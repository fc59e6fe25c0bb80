/*
 * Shows a question's options as checkboxes that toggle independently of each other. Each option's
 * isSelected string, "Yes" or "No", holds the state. Every bind mirrors that string on the
 * checkbox and reports already selected ids through onItemSelected. A tap flips both the checkbox
 * and the string, then calls onItemSelected or onItemDeselected with the option id. The shared
 * r_signle_option_row layout holds both a radio button and a checkbox, so this adapter hides the
 * radio button.
 */
package com.cymevo.revamp.dashboard.survey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.survey.models.OnItemSelected;
import com.cymevo.revamp.dashboard.survey.models.SurveyOptionsModel;

import java.util.List;

public class SurveyOptionAdapter extends RecyclerView.Adapter<SurveyOptionAdapter.OptionViewHolder> {

    List<SurveyOptionsModel> surveyOptions;
    OnItemSelected listener;
    Integer surveyStatus;
    String surveyExpiredStatus;

    public SurveyOptionAdapter(Integer surveyStatus, String surveyExpiredStatus, List<SurveyOptionsModel> surveyOptions, Context context, OnItemSelected listener) {
        // Keeps the caller's list reference, so the setIsSelected changes made below are visible
        // to whoever holds that list.
        this.surveyOptions = surveyOptions;
        this.listener = listener;
        this.surveyStatus = surveyStatus;
        this.surveyExpiredStatus = surveyExpiredStatus;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_signle_option_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {

        holder._option_text.setText(surveyOptions.get(position).getOptionValue());
        holder.radioButton.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // When locked, the checkbox is dimmed to half opacity and the row stops taking clicks.
        // Otherwise both are restored, because a recycled row may have been locked before.
        if (surveyStatus == 1 || surveyExpiredStatus.equalsIgnoreCase("CL")) {
            holder.checkBox.setAlpha(0.5f);
            holder.rootLayout.setEnabled(false);
        } else {
            holder.checkBox.setAlpha(1f);
            holder.rootLayout.setEnabled(true);
        }
        // Any value other than "Yes" in any case leaves the box unchecked. Because selected ids
        // are reported on bind, the listener can hear the same id again whenever the row is
        // rebound.
        if (surveyOptions.get(position).getIsSelected().equalsIgnoreCase("Yes")) {
            holder.checkBox.setChecked(true);
            listener.onItemSelected(surveyOptions.get(position).getOptionId());
        } else {
            holder.checkBox.setChecked(false);
        }

        // The click goes to the row, not the checkbox. The current checked state decides which way
        // to toggle, and the model is updated too, so a later rebind shows the same state. The
        // lambda uses the position captured at bind time.
        holder.rootLayout.setOnClickListener(view -> {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                surveyOptions.get(position).setIsSelected("No");
                listener.onItemDeselected(surveyOptions.get(position).getOptionId());
            } else {
                holder.checkBox.setChecked(true);
                surveyOptions.get(position).setIsSelected("Yes");
                listener.onItemSelected(surveyOptions.get(position).getOptionId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per option.
        return surveyOptions.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView _option_text;
        RadioButton radioButton;
        CheckBox checkBox;
        RelativeLayout rootLayout;

        public OptionViewHolder(View view) {
            super(view);
            this._option_text = (TextView) view.findViewById(R.id._option_text);
            this.radioButton = (RadioButton) view.findViewById(R.id.answer1);
            this.checkBox = (CheckBox) view.findViewById(R.id.answer2);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        }
    }
}
