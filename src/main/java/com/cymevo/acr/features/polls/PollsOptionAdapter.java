/*
 * Shows the options of one poll as rows, each with a progress bar, a selection marker and a vote
 * count, and turns taps on a bar into votes. setData must run before any row is created or tapped,
 * because the holder constructor reads context and taps read poll. A tap goes from
 * ViewHolder.onClick to handleVote, which toggles the option id in selectedOptions.
 * Multiple-choice polls count the vote at once. Single-choice polls first ask for confirmation in
 * a dialog. After a vote, every row is refreshed with a payload, which sends it through
 * updateProgress instead of a full bind. The adapter and its holders share selectedOptions,
 * votedOptions, totalVotes, hasVoted and selectedPosition, and both sides change them.
 */
package com.cymevo.acr.features.polls;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.helpers.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PollsOptionAdapter extends RecyclerView.Adapter<PollsOptionAdapter.ViewHolder> {

    /**
     * onVotesSaved is called through notifyVotesUpdated. onSelectionChanged is called on each
     * multiple-choice toggle and says whether any option is still selected.
     */
    public interface VoteListener {
        void onVotesSaved(List<Poll.PollOption> votedOptions, JsonArray selectedOptions);

        void onSelectionChanged(Boolean isSelected);
    }

    // ================= FIELDS =================

    public JsonArray selectedOptions = new JsonArray();
    /**
     * Each full bind replaces this list with a new one, and showPercentage appends one progress
     * value to it.
     */
    List<Integer> percentages;

    /**
     * Set to true when the confirm dialog's Yes is pressed, which blocks further single-choice
     * taps. clearSelection resets it, and so does resetState whenever a row is fully bound with
     * nothing selected.
     */
    public boolean hasVoted;

    /**
     * Empty until setData runs, so getItemCount returns 0 before then.
     */
    private List<Poll.PollOption> options =
            Collections.emptyList();

    /**
     * Holds the options that got a vote here. It is handed to the listener together with
     * selectedOptions.
     */
    private List<Poll.PollOption> votedOptions =
            new ArrayList<>();

    /**
     * Every holder constructor loads the typeface again and overwrites this field, so all rows use
     * the instance loaded last.
     */
    private Typeface typeface;
    private Context context;

    private Poll poll;
    /**
     * The denominator of every row's percentage. It is seeded by setData and then adjusted here by
     * one per vote added or removed.
     */
    private int totalVotes;

    private VoteListener listener;

    private boolean readOnly;
    /**
     * Holds the adapter position of the last tapped row. updateProgress animates only the row at
     * this position.
     */
    private int selectedPosition;

    // ================= HELPERS =================

    private Poll.PollOption getOption(int pos) {
        return options.get(pos);
    }

    private boolean isReadOnly() {
        return readOnly;
    }

    // ================= CORE LOGIC =================

    private void handleVote(Poll.PollOption option) {

        // A single-choice poll that already has a confirmed vote ignores the tap and shows a
        // toast, without toggling anything.
        if (!poll.isMultipleChoice() && hasVoted) {
            ToastUtils.showToast(context, "Already voted");
            return;
        }

        // Ids are stored as JsonPrimitive values, so contains and remove match by value, not by
        // reference.
        JsonPrimitive json = new JsonPrimitive(option.getId());

        // toggle the option in the selection
        if (selectedOptions.contains(json)) {
            selectedOptions.remove(json);
        } else {
            selectedOptions.add(json);

        }

        // Multiple-choice polls update the counts immediately. Single-choice polls leave the id in
        // selectedOptions until the dialog answer.
        if (poll.isMultipleChoice()) {

            // For example, untoggling the only selected option leaves the size at 0, so the
            // listener receives false.
            if (selectedOptions.size() >= 1) {
                listener.onSelectionChanged(true);
            } else {
                listener.onSelectionChanged(false);
            }
            if (selectedOptions.contains(json)) {
                recordVote(option);
            } else {
                // Undoes recordVote's counting: the option's count and totalVotes each drop by
                // one.
                votedOptions.remove(option);
                option.setVoteCount(option.getVoteCount() - 1);
                totalVotes--;
            }

        } else {
            // By this point the id is already in selectedOptions. No removes it through
            // clearSelection, and Yes counts it through recordVote.
            showConfirmDialog(option);
        }


        // Runs right after the dialog is shown, before it is answered, so the rows redraw with the
        // pending selection.
        notifyItemRangeChanged(0, getItemCount(), true);
    }

    /**
     * Adds the option to votedOptions and counts one more vote on the option and the total.
     */
    private void recordVote(Poll.PollOption option) {

        votedOptions.add(option);
        option.setVoteCount(option.getVoteCount() + 1);


        // Only single-choice votes reach the listener here. Multiple-choice votes reach it only
        // when notifyVotesUpdated is called from outside.
        if (!poll.isMultipleChoice()) {
            notifyVotesUpdated();
            poll.setVoted("Yes");
        }

        poll.setVoteStatus("already_voted");
        // Keeps only the text of the latest recorded option; in multiple-choice each new option
        // overwrites it.
        poll.setVotedOption(option.getText());

        poll.setSelectedOptions(selectedOptions);

        // The total is raised after the option's count. For example, 3 of 9 votes become 4 of 10,
        // so the row shows 40.
        totalVotes++;
        notifyItemRangeChanged(0, getItemCount(), true);

    }

    public boolean hasSelection() {
        return selectedOptions.size() > 0;
    }

    /**
     * Replaces both collections with new objects instead of clearing them, so lists already given
     * to the listener keep their contents. Vote counts and totalVotes are not touched; on the
     * dialog's No path none were added yet.
     */
    public void clearSelection() {
        selectedOptions = new JsonArray();
        votedOptions = new ArrayList<>();
        poll.setVoted("No");
        hasVoted = false;
        notifyItemRangeChanged(0, getItemCount(), true);
    }

    /**
     * Builds the vote confirmation by inflating poll_vote_alert into a FrameLayout used as the
     * dialog's view, then wires its Yes and No buttons.
     */
    public void showConfirmDialog(Poll.PollOption option) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);

        FrameLayout frameLayout =
                new FrameLayout(context);

        builder.setView(frameLayout);

        AlertDialog alertDialog = builder.create();
        // Without this, back or an outside tap would close the dialog and leave the pending
        // selection unresolved. With it, only Yes or No can close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);

        LayoutInflater inflater =
                alertDialog.getLayoutInflater();

        View dialogView =
                inflater.inflate(
                        R.layout.poll_vote_alert,
                        frameLayout);

        // Makes the window background transparent so the inflated layout's own background is what
        // shows.
        alertDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(
                                android.graphics.Color.TRANSPARENT));

        alertDialog.show();

        TextView voteText =
                dialogView.findViewById(
                        R.id.voted_option_text);

        voteText.setText(option.getText());

        TextView noVote =
                dialogView.findViewById(R.id.btnNo);

        TextView yesVote =
                dialogView.findViewById(R.id.btnYes);

        noVote.setOnClickListener(v -> {
            clearSelection();
            alertDialog.dismiss();
        });

        // hasVoted is set before recordVote, so any later single-choice tap hits the "Already
        // voted" guard.
        yesVote.setOnClickListener(v -> {
            hasVoted = true;
            recordVote(option);
            alertDialog.dismiss();
        });
    }

    // ================= RECYCLER =================

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position,
            @NonNull List<Object> payloads) {

        // The base class forwards to the two-argument overload, which is empty, so all binding
        // happens below.
        super.onBindViewHolder(holder, position, payloads);

        Poll.PollOption option =
                getOption(position);

        // An empty payload list, as after setData's notifyDataSetChanged, gets a full bind. A
        // refresh carrying the true payload only updates the counts.
        if (payloads.isEmpty()) {
            holder.bind(option);
        } else {
            holder.updateProgress(option, position);
        }
    }

    /**
     * Left empty because every bind goes through the payload overload above.
     */
    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position) {

        // intentionally empty
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.acr_poll_option,
                                parent,
                                false);

        return new ViewHolder(view);
    }

    // ================= PUBLIC API =================

    public void notifyVotesUpdated() {
        // Passes the live collections, not copies. The listener must be set before this is called.
        listener.onVotesSaved(votedOptions, selectedOptions);
    }

    public void setData(
            Context context,
            List<Poll.PollOption> options,
            JsonArray selectedOptions,
            int totalVotes,
            Poll poll) {

        // Copies the given ids into a new array, so later toggles do not change the caller's
        // array. A null argument leaves the selection empty.
        this.selectedOptions = new JsonArray();
        this.options = options;
        if (selectedOptions != null) {
            this.selectedOptions.addAll(selectedOptions);
        }
        this.totalVotes = totalVotes;
        this.poll = poll;
        this.context = context;

        // Triggers a full bind of every row.
        notifyDataSetChanged();
    }

    /**
     * Rows are not refreshed here, so the new value shows only at their next bind.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setListener(
            VoteListener listener) {
        this.listener = listener;
    }

    // ================= VIEW HOLDER =================

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.vote_progress)
        ProgressBar voteProgress;

        @BindView(R.id.vote_select_option)
        ImageView voteSelectImage;

        @BindView(R.id.feed_poll_option_text)
        TextView pollOptionText;

        @BindView(R.id.feed_poll_option_percentage)
        TextView pollOptionPercent;

        /**
         * Only the progress bar receives taps. The font is read through context, which is null
         * until setData has run.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            voteProgress.setOnClickListener(this);

            typeface = Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/Poppins-Regular.ttf");
        }

        @Override
        public void onClick(View v) {

            // Taps on a closed poll or in read-only mode change nothing.
            if (poll.isClosed()) return;
            if (isReadOnly()) return;

            selectedPosition = getAdapterPosition();
            Poll.PollOption option =
                    getOption(selectedPosition);
            handleVote(option);
        }

        // ================= BIND =================

        private void bind(Poll.PollOption option) {

            String text = option.getText();
            percentages = new ArrayList<>();

            pollOptionText.setText(text);
            pollOptionPercent.setText(null);
            voteProgress.setMax(100);

            // Counts are shown once anything is selected, the poll is closed, or the adapter is
            // read-only. Otherwise the row gets the unvoted look.
            if (selectedOptions.size() > 0 ||
                    poll.isClosed() ||
                    isReadOnly()) {

                int votes = option.getVoteCount();

                // The float cast truncates: 1 of 3 votes gives 33. With 0 votes out of 0 the
                // quotient is NaN, which casts to 0.
                int progress =
                        (int) ((votes / (float) totalVotes) * 100);

                showPercentage(option, progress, votes);
                voteProgress.setProgress(progress);

            } else {
                resetState();
                voteProgress.setProgress(0);
            }
        }

        /**
         * Only updateProgress calls this, always with 100. The duration is max(75, progress*2), so
         * 100 gives 200 ms.
         */
        private void animateProgress(
                int progress,
                int position) {

            // Without a confirmed vote, or with zero progress, the bar is set to 0 instead of
            // being animated.
            if (progress != 0 && hasVoted) {

                Drawable drawable =
                        ResourcesCompat.getDrawable(
                                itemView.getResources(),
                                R.drawable.acr_bg_other_poll_option_drawable,
                                null);

                voteProgress.setProgressDrawable(drawable);

                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofInt(
                                voteProgress,
                                "progress",
                                progress);

                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.setDuration(
                        Math.max(75, progress * 2));

                objectAnimator.start();
            } else {
                voteProgress.setProgress(0);
            }
        }

        /**
         * Restores the empty checkbox or radio marker and the regular font. Clearing hasVoted here
         * means a full bind with nothing selected makes single-choice voting possible again.
         */
        private void resetState() {

            if (poll.isMultipleChoice()) {
                voteSelectImage.setBackgroundResource(
                        R.drawable.acr_ic_unselected_poll_checkbox);
            } else {
                voteSelectImage.setBackgroundResource(
                        R.drawable.acr_bg_opinion_card_unselected_radio_button);
            }

            voteSelectImage.setImageDrawable(null);
            pollOptionPercent.setText(null);
            pollOptionText.setTypeface(typeface);
            hasVoted = false;
        }

        /**
         * Uses the highlight drawable when this option's votes equal poll.getMaxVotes() and the
         * poll type is not secret. Every other case gets the plain drawable.
         */
        private void applyProgressStyle(int votes) {

            if (poll.getMaxVotes() == votes &&
                    !poll.getPollType()
                            .equalsIgnoreCase(
                                    context.getString(R.string.secret))) {

                Drawable drawable =
                        ResourcesCompat.getDrawable(itemView.getResources(),
                                R.drawable.acr_bg_max_poll_option_drawable,
                                null);

                voteProgress.setProgressDrawable(drawable);
            } else {

                Drawable drawable =
                        ResourcesCompat.getDrawable(
                                itemView.getResources(),
                                R.drawable.acr_bg_other_poll_option_drawable,
                                null);

                voteProgress.setProgressDrawable(drawable);
            }
        }

        /**
         * An option counts as selected if selectedOptions holds either its id or its text. A
         * selected row loses its background, shows a tick or checked box, and uses bold text. An
         * unselected row gets the empty marker back and grey text.
         */
        private void updateSelectionState(Poll.PollOption option) {

            JsonPrimitive optionId = new JsonPrimitive(option.getId());
            JsonPrimitive optionText = new JsonPrimitive(option.getText());

            if (selectedOptions != null &&
                    selectedOptions.size() > 0 &&
                    (selectedOptions.contains(optionId) ||
                            selectedOptions.contains(optionText))) {

                voteSelectImage.setBackgroundResource(0);

                if (poll.isMultipleChoice()) {
                    voteSelectImage.setImageResource(
                            R.drawable.acr_ic_selected_check_box);
                } else {
                    voteSelectImage.setImageResource(
                            R.drawable.acr_icon_polls_tick_icon);
                }

                pollOptionText.setTypeface(
                        typeface, Typeface.BOLD);

            } else {

                if (poll.isMultipleChoice()) {
                    voteSelectImage.setBackgroundResource(
                            R.drawable.acr_ic_unselected_poll_checkbox);
                } else {
                    voteSelectImage.setBackgroundResource(
                            R.drawable.acr_bg_opinion_card_unselected_radio_button);
                }

                voteSelectImage.setImageDrawable(null);
                pollOptionText.setTypeface(typeface);
                pollOptionText.setTextColor(
                        Color.parseColor("#666666"));
            }

            // In read-only mode, secret polls hide the bar drawable. Other polls pick the
            // highlight or plain drawable through applyProgressStyle.
            if (readOnly) {
                Drawable drawable =
                        ResourcesCompat.getDrawable(
                                itemView.getResources(),
                                R.drawable.acr_bg_other_poll_option_drawable,
                                null);

                if (poll.getPollType()
                        .equalsIgnoreCase(
                                context.getString(R.string.secret))) {
                    voteProgress.setProgressDrawable(null);
                } else {
                    applyProgressStyle(option.getVoteCount());
                }
            }
        }

        /**
         * For secret polls, and for polls whose results are not visible, the count text is cleared
         * and the bar drawable removed. Otherwise the raw vote count is shown, not the percentage.
         * MessageFormat groups digits by locale, so 1234 prints as "1,234" in English.
         */
        private void showPercentage(
                Poll.PollOption option,
                int progress,
                int votes) {

            if (poll.getPollType()
                    .equalsIgnoreCase(
                            context.getString(R.string.secret))) {

                pollOptionPercent.setText(null);
                voteProgress.setProgressDrawable(null);

            } else {

                if (poll.isResultVisible()) {
                    pollOptionPercent.setVisibility(View.VISIBLE);
                    pollOptionPercent.setText(
                            MessageFormat.format("{0}", votes));
                } else {
                    voteProgress.setProgressDrawable(null);
                    pollOptionPercent.setText(null);
                }
            }

            percentages.add(progress);

            updateSelectionState(option);
        }

        /**
         * This is the payload path. It computes the same percentage as bind but skips bind's
         * selection, closed and read-only check, so counts appear on every row after any tap. Only
         * the tapped row goes through animateProgress.
         */
        private void updateProgress(
                Poll.PollOption option,
                int position) {

            int votes = option.getVoteCount();

            int progress =
                    (int) ((votes / (float) totalVotes) * 100);

            showPercentage(option, progress, votes);

            if (selectedPosition == position) {
                animateProgress(100, position);
            }
        }
    }
}
