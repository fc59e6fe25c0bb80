/*
 * Lists the options of one poll feed item and, for each option, shows either the vote results or
 * the current user's choice. The owner passes the options to the constructor and must call
 * setPollModel before the first bind. onBindViewHolder and both helpers read the poll's display
 * mode, status, choice type, total count and selected labels from that model. A closed poll goes
 * through showpercentage, which computes each option's share and fills the bar. Any other status
 * hides the results, and showUserDataSelected marks the options the user picked.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.util.ACHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PollVotedOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Options in display order; each getAction_lable is shown as the row text and matched against
     * the user's selected labels.
     */
    public List<PollActions> listdata;
    /**
     * Null until setPollModel runs, so binding before that fails at the first getter call.
     */
    FeedsModel feedsModel;
    Context context;

    public PollVotedOptionsAdapter(List<PollActions> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View listItem = layoutInflater.inflate(R.layout.r_poll_votedoptions, parent, false);
        ViewHolder obj = new ViewHolder(listItem);
        return obj;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        myHolder.feed_poll_option_text.setText(listdata.get(position).getAction_lable());
        // Secret and non-secret polls follow the same path here: results when the status equals
        // Closed (ignoring case), otherwise the user's selection.
        if (feedsModel.getPoll_display().equalsIgnoreCase("Secret")) {
            if (feedsModel.getPoll_status().equalsIgnoreCase("Closed")) {
                showpercentage(position, myHolder.percentage, myHolder.vote_progress, myHolder.hundredper_image, myHolder.selected_image);
            } else {
                // The result views are reset explicitly because the holder may be recycled from a
                // row that showed percentages.
                myHolder.percentage.setVisibility(View.GONE);
                myHolder.percentage.setText("");
                myHolder.vote_progress.setVisibility(View.GONE);
                myHolder.hundredper_image.setVisibility(View.GONE);
                showUserDataSelected(position, feedsModel.getPoll_option_desc_array(), myHolder.selected_image);
            }
        } else {
            if (feedsModel.getPoll_status().equalsIgnoreCase("Closed")) {
                showpercentage(position, myHolder.percentage, myHolder.vote_progress, myHolder.hundredper_image, myHolder.selected_image);
            } else {
                myHolder.percentage.setVisibility(View.GONE);
                myHolder.percentage.setText("");
                myHolder.vote_progress.setVisibility(View.GONE);
                myHolder.hundredper_image.setVisibility(View.GONE);
                showUserDataSelected(position, feedsModel.getPoll_option_desc_array(), myHolder.selected_image);
            }

        }


    }

    /**
     * Draws an empty checkbox (when allow_multiple_choice equals "1") or an empty radio first. It
     * switches to the filled icon when this option's label equals one of the labels in the array.
     * Labels are compared exactly, so a difference in case or spacing leaves the icon empty.
     */
    private void showUserDataSelected(int position, JSONArray poll_option_desc_array, ImageView image) {
        if (feedsModel.getAllow_multiple_choice().equals("1")) {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(context.getDrawable(R.drawable.r_unchecked_icon));
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(context.getDrawable(R.drawable.r_unchecked_radio));

        }

        for (int i = 0; i < poll_option_desc_array.length(); i++) {
            try {
                String label = poll_option_desc_array.getString(i);
                if (listdata.get(position).getAction_lable().equals(label)) {
                    if (feedsModel.getAllow_multiple_choice().equals("1")) {
                        image.setVisibility(View.VISIBLE);
                        image.setImageDrawable(context.getDrawable(R.drawable.r_blurred_checkboxselected));
                        // In the checkbox case the scan stops at the first match; in the radio
                        // case it runs on and sets the same icon again on any later match.
                        break;
                    } else {
                        image.setVisibility(View.VISIBLE);
                        image.setImageDrawable(context.getDrawable(R.drawable.r_blurr_radiosleected));
                    }
                }
            } catch (JSONException e) {
                // A bad entry is only logged, and the scan moves on to the next label.
                e.printStackTrace();
            }
        }
    }


    public void setPollModel(FeedsModel pollModel) {
        this.feedsModel = pollModel;
    }

    /**
     * Shows the option's share of total_vote_count as a whole percent and hides the selection
     * icon. The share is cut toward zero, not rounded: 1 vote of 3 gives 33.33, shown as "33 %". A
     * non-empty total must parse as an int.
     */
    public void showpercentage(int position, TextView percentage, ProgressBar vote_progress, ImageView hundredper_image, ImageView imgdetail) {
        if (!ACHelper.removeNullFromString(feedsModel.getTotal_vote_count()).equals("")) {
            int val = (int) (((float) listdata.get(position).getVote_count() / (float) Integer.parseInt(feedsModel.getTotal_vote_count())) * 100);
            Drawable customErrorDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.r_bg_max_progress_drawable, null);
            percentage.setText(val + " %");
            vote_progress.setMax(100);
            // A full bar is drawn with the max-progress drawable without animation, and the
            // hundred-percent image is shown.
            if (val == 100) {
                percentage.setVisibility(View.VISIBLE);
                vote_progress.setVisibility(View.VISIBLE);
                vote_progress.setProgressDrawable(customErrorDrawable);
                vote_progress.setProgress(val);
                hundredper_image.setVisibility(View.VISIBLE);

            } else {
                percentage.setVisibility(View.VISIBLE);
                // A zero share clears the drawable and hides the bar, leaving only the "0 %" text.
                if (val == 0) {
                    vote_progress.setProgressDrawable(null);
                    vote_progress.setVisibility(View.GONE);
                    vote_progress.setProgress(0);
                } else {
                    vote_progress.setProgress(val);
                    vote_progress.setVisibility(View.VISIBLE);
                    vote_progress.setProgressDrawable(customErrorDrawable);

                    // Animates progress from 0 up to val. The duration is 2 ms per percent with a
                    // 75 ms floor, so 30 % runs 75 ms and 80 % runs 160 ms.
                    ObjectAnimator animation = ObjectAnimator.ofInt(vote_progress, "progress", 0, val);
                    animation.setInterpolator(new DecelerateInterpolator());
                    int time = val * 2;
                    animation.setDuration(Math.max(75, time));
                    animation.start();
                }
                hundredper_image.setVisibility(View.GONE);
            }
            imgdetail.setVisibility(View.GONE);
        } else {
            percentage.setVisibility(View.VISIBLE);
            imgdetail.setVisibility(View.GONE);
            percentage.setText("0 %");
            vote_progress.setProgress(0);
            vote_progress.setVisibility(View.GONE);
            hundredper_image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Its fields are filled by PollVotedOptionsAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.percentage)
        TextView percentage;
        @BindView(R.id.hundredper_image)
        ImageView hundredper_image;
        @BindView(R.id.vote_progress)
        ProgressBar vote_progress;
        @BindView(R.id.feed_poll_option_text)
        TextView feed_poll_option_text;
        @BindView(R.id.selected_image)
        ImageView selected_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
