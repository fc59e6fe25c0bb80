/*
 * Shows the options of one poll as RecyclerView rows and tracks the user's choices. setPollModel
 * must be called before the first bind, because binding reads the poll's FeedsModel. When
 * getAllow_multiple_choice is "1", each row shows a checkbox. Each change then rebuilds
 * votedOptionList from every selected option and reports through ShowSubmit whether the count lies
 * within the poll's minimum and maximum. Otherwise each row shows a radio button, and tapping the
 * radio or the row opens a confirm dialog whose vote button sends that one option's key to
 * CasteVote. When canVote is false, the controls are disabled and every row handler does nothing.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.interfaces.ShowSubmit;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.util.ACHelper;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class PollOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PollActions> listdata;
    /**
     * The position of the checked radio; -1 means none is checked.
     */
    int selectedPosition;
    /**
     * Holds the selected action keys. It is replaced with a new array on every change rather than
     * cleared, so a reference taken earlier keeps its old contents.
     */
    public JsonArray votedOptionList=new JsonArray();
    Context context;
    ShowSubmit showSubmit;
    CasteVote casteVote;
    FeedsModel feedsModel;
    private boolean canVote;

    /**
     * feedsRV is not stored, and feedsModel stays null until setPollModel is called.
     */
    public PollOptionsAdapter(List<PollActions> listdata, Context context, ShowSubmit showSubmit, CasteVote casteVote, RecyclerView feedsRV,boolean canVote) {
        new ArrayList<>();
        selectedPosition = -1;
        this.listdata = listdata;
        this.context = context;
        this.showSubmit = showSubmit;
        this.casteVote = casteVote;
        this.canVote = canVote;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.r_poll_options_layout, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;

        viewHolder.feed_poll_option_text.setText(listdata.get(position).getAction_lable());

        if (canVote) {
            viewHolder.vote_select_option.setEnabled(true);
            viewHolder.voted_radio.setEnabled(true);
        }else{
            viewHolder.vote_select_option.setEnabled(false);
            viewHolder.voted_radio.setEnabled(false);
        }

        if(feedsModel.getAllow_multiple_choice().equals("1")){
            viewHolder.vote_select_option.setVisibility(View.VISIBLE);
            viewHolder.voted_radio.setVisibility(View.GONE);

            // Removing the old listener first stops a recycled holder from reporting its previous
            // position's listener when setChecked changes the box's state.
            viewHolder.vote_select_option.setOnCheckedChangeListener(null);

            if (canVote) {
                viewHolder.vote_select_option.setChecked(listdata.get(position).isSelected());
            }
        }else{
            viewHolder.voted_radio.setVisibility(View.VISIBLE);
            viewHolder.vote_select_option.setVisibility(View.GONE);
        }

        // This listener is attached in both modes, although in single-choice mode the checkbox is
        // hidden.
        viewHolder.vote_select_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (canVote) {
                    // The list is rebuilt from the whole list on each change, so keys come out in
                    // list order. For example, checking the third option and then the first gives
                    // [key1, key3].
                    votedOptionList = new JsonArray();
                    listdata.get(position).setSelected(isChecked);
                    for(int i=0; i<listdata.size();i++){
                        if(listdata.get(i).isSelected()){
                            votedOptionList.add(listdata.get(i).getAction_key());
                        }
                    }

                    // A non-empty min_value must parse as an integer; an empty one sets no lower
                    // limit. For example, with min "1" and max "3",
                    // two selected options enable submit and four do not.
                    String min_value = ACHelper.removeNullFromString(feedsModel.getMinimum_mandatory_selection());
                    String max_value = ACHelper.removeNullFromString(feedsModel.getMaximum_mandatory_selection());

                    // With no maximum set, only the minimum is tested.
                    if (max_value.equals("")) {
                        showSubmit.showSubmitButton(min_value.equals("") || votedOptionList.size() >= Integer.parseInt(min_value), votedOptionList);
                    }
                    else {
                        showSubmit.showSubmitButton(
                                ((min_value.equals("") || votedOptionList.size() >= Integer.parseInt(min_value)) && votedOptionList.size() <= Integer.parseInt(max_value)),
                                votedOptionList);
                    }
                }
            }
        });

        // The radio's checked state comes only from selectedPosition, not from the item's selected
        // flag.
        viewHolder.voted_radio.setChecked(position == selectedPosition);
        viewHolder.voted_radio.setTag(position);
        viewHolder.voted_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canVote) {
                    listdata.get(position).setSelected(true);
                    selectedPosition = (Integer) view.getTag();
                    // The refresh unchecks the previous radio before the dialog asks for
                    // confirmation.
                    notifyDataSetChanged();
                    confirmPopUp(listdata.get(position).getAction_lable(), listdata.get(position).getAction_key());
                }
            }
        });

        // Whole-row taps act only in single-choice mode; in multiple-choice mode only the checkbox
        // responds.
        if(!feedsModel.getAllow_multiple_choice().equals("1")){
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canVote) {
                        listdata.get(position).setSelected(true);
                // The radio's tag holds this row's position, so this equals position.
                selectedPosition = (Integer) viewHolder.voted_radio.getTag();
                        notifyDataSetChanged();
                        confirmPopUp(listdata.get(position).getAction_lable(), listdata.get(position).getAction_key());
                    }
                }
            });
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.voted_radio)
        RadioButton voted_radio;
        @BindView(R.id.vote_select_option)
        CheckBox vote_select_option;
        @BindView(R.id.feed_poll_option_text)
        TextView feed_poll_option_text;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public void setPollModel(FeedsModel feedsModel){
        this.feedsModel = feedsModel;
    }

    /**
     * The vote layout is inflated into an empty FrameLayout set as the dialog's view. Because the
     * dialog is not cancelable, only the clear and vote buttons close it.
     */
    public void confirmPopUp(String title, String Key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FrameLayout ll = new FrameLayout(context);
        builder.setView(ll);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);
        View dialogLayout = alertDialog.getLayoutInflater().inflate(R.layout.r_poll_vote_alertbox, ll);
        // A transparent window background lets the inflated layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        TextView polltitle = dialogLayout.findViewById(R.id.alert_title);
        polltitle.setText(title);

        TextView clearBtn = dialogLayout.findViewById(R.id.clear_vote_button);
        TextView poll_submit = dialogLayout.findViewById(R.id.vote_button);

        // Clear resets every flag, the checked radio and votedOptionList, without calling
        // CasteVote.
        clearBtn.setOnClickListener((v) -> {
            for (int i = 0; i < listdata.size(); i++) {
                listdata.get(i).setSelected(false);
            }
            selectedPosition = -1;
            notifyDataSetChanged();
            votedOptionList = new JsonArray();
            alertDialog.dismiss();
        });

        poll_submit.setOnClickListener((v) -> {
            // Only this dialog's Key is sent, as a one-element array, together with the poll id,
            // mode, getRu_id value and selection limits from feedsModel.
            votedOptionList = new JsonArray();
            votedOptionList.add(Key);

            alertDialog.dismiss();
            casteVote.castevote(feedsModel.getPoll_id(), votedOptionList,feedsModel.getAllow_multiple_choice(),feedsModel.getRu_id(),feedsModel.getMaximum_mandatory_selection(),feedsModel.getMinimum_mandatory_selection());

        });
    }

    /**
     * Unlike the dialog's clear button, ClearPoll leaves selectedPosition and votedOptionList as
     * they are, so a checked radio stays checked after the refresh.
     */
    public void ClearPoll(){
        for (int i = 0; i < listdata.size(); i++) {
            listdata.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }
}
