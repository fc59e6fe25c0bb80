/*
 * Shows a question's options as radio buttons, where a tap moves the selection to the tapped
 * option. As in the checkbox adapter, isSelected "Yes" or "No" is the state: each bind mirrors it
 * and reports selected ids through onItemSelected. A tap calls switchOption, which clears the
 * first option marked "Yes" and reports it as deselected. It then marks the tapped option and
 * reports it as selected, and finally redraws the whole list so every radio button matches the
 * model.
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

public class SurveyQuestionSingleChoiceAdapter extends RecyclerView.Adapter<SurveyQuestionSingleChoiceAdapter.OptionViewHolder> {

    List<SurveyOptionsModel> surveyOptions;
    OnItemSelected onItemSelected;
    Integer surveyStatus;
    String surveyExpiredStatus;

    public SurveyQuestionSingleChoiceAdapter(Integer surveyStatus, String surveyExpiredStatus, List<SurveyOptionsModel> surveyOptions, Context context, OnItemSelected onItemSelected) {
        // Keeps the caller's list reference, so switchOption's changes to isSelected are visible
        // to whoever holds that list.
        this.surveyOptions = surveyOptions;
        this.onItemSelected = onItemSelected;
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
        holder.radioButton.setVisibility(View.VISIBLE);
        holder.checkBox.setVisibility(View.GONE);
        // When locked, the radio button is dimmed to half opacity and the row ignores clicks.
        // Otherwise both are restored for recycled rows.
        if (surveyStatus == 1 || surveyExpiredStatus.equalsIgnoreCase("CL")) {
            holder.radioButton.setAlpha(0.5f);
            holder.rootLayout.setEnabled(false);
        } else {
            holder.radioButton.setAlpha(1f);
            holder.rootLayout.setEnabled(true);
        }
        // Any value other than "Yes" in any case leaves the button unchecked. Reporting on bind
        // repeats the selected id each time the row is rebound.
        if (surveyOptions.get(position).getIsSelected().equalsIgnoreCase("Yes")) {
            holder.radioButton.setChecked(true);
            onItemSelected.onItemSelected(surveyOptions.get(position).getOptionId());
        } else {
            holder.radioButton.setChecked(false);
        }

        // The radio button is not changed here directly: switchOption updates the model, and
        // notifyDataSetChanged rebinds the rows from it.
        holder.rootLayout.setOnClickListener(view -> {
            switchOption(position, holder.radioButton);
        });
    }


    // Deselects the previously chosen option, then selects the tapped one
    private void switchOption(int position, RadioButton view) {
        // The loop stops at the first "Yes", so only one earlier choice is cleared. Tapping the
        // option already chosen clears it and marks it again. For example, a tap on B while B is
        // selected sends deselect B and then select B.
        for (int i = 0; i < surveyOptions.size(); i++) {
            if (surveyOptions.get(i).getIsSelected().equalsIgnoreCase("Yes")) {
                surveyOptions.get(i).setIsSelected("No");
                onItemSelected.onItemDeselected(surveyOptions.get(i).getOptionId());
                break;
            }
        }
        surveyOptions.get(position).setIsSelected("Yes");
        onItemSelected.onItemSelected(surveyOptions.get(position).getOptionId());
        // Rebinding every row is what unchecks the old radio button, since only the model changed
        // above. The rebind also reports the selected id once more through onItemSelected.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return surveyOptions.size();
    }

    /**
     * Uses the same row layout as SurveyOptionAdapter; the checkbox is looked up but kept hidden
     * here.
     */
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
            this.rootLayout = view.findViewById(R.id.root);
        }
    }
}
