/*
 * Shows a poll's options as read-only rows. Each row gets the option label plus either a checkbox,
 * for multiple-choice polls, or a radio button, and both controls are disabled so nothing can be
 * picked. The control type comes from the PollsModel passed to setPollModel, which must be called
 * before any row binds.
 */
package com.cymevo.revamp.adminPolls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.adminPolls.models.PollsModel;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<PollActions> listdata;
    PollsModel pollsModel;

    Context context;

    public OptionAdapter(List<PollActions> listdata, Context context, RecyclerView options_recyclerview) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.r_poll_options_layout, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        myViewHolder.feed_poll_option_text.setText(listdata.get(position).getAction_lable());
        // Both controls are disabled on every bind, so rows only display the options and never
        // record a vote.
        myViewHolder.vote_select_option.setEnabled(false);
        myViewHolder.voted_radio.setEnabled(false);

        // pollsModel is null until setPollModel runs, so binding before then throws
        // NullPointerException. Both controls' visibility is set on each bind because rows are
        // recycled between polls.
        if (pollsModel.getAllow_multiple_choice().equals("1")) {
            myViewHolder.vote_select_option.setVisibility(View.VISIBLE);
            myViewHolder.voted_radio.setVisibility(View.GONE);
        } else {
            myViewHolder.voted_radio.setVisibility(View.VISIBLE);
            myViewHolder.vote_select_option.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.feed_poll_option_text)
        TextView feed_poll_option_text;
        @BindView(R.id.vote_select_option)
        CheckBox vote_select_option;
        @BindView(R.id.voted_radio)
        RadioButton voted_radio;
        @BindView(R.id.rootLayout)
        LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * AdminPollAdapter calls this right after setAdapter on each card bind, before the nested list
     * lays out its rows.
     */
    public void setPollModel(PollsModel pollsModel) {
        this.pollsModel = pollsModel;
    }

}
