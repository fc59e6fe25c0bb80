/*
 * Shows one poll as a card: its question, description, voting unit, vote count, header, audience
 * and expiry, with the options listed in a RecyclerView driven by PollsOptionAdapter. bindPoll
 * fills every view from a Poll and must run before any touch, tap or adapter callback, since those
 * read the stored poll. Choosing options shows a submit button, and confirming in a dialog marks
 * the adapter as voted. When the adapter reports saved votes through onVotesSaved, the card
 * updates the local Poll, sends the vote in a background task, refreshes the count and tells the
 * PollUpdateListener. The hosting context must be a PollsActivity, whose finish-on-back flag the
 * card keeps in step with the selection.
 */
package com.cymevo.acr.features.polls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.tabscreen.PollsPresenter;
import com.cymevo.customviews.widgets.HashtagSpan;
import com.cymevo.helper.ToastUtils;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ViewUtils;
import com.google.gson.JsonArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PollsCard extends LinearLayout
        implements PollsOptionAdapter.VoteListener, View.OnClickListener {

    @BindView(R.id.root_view)
    CardView pollsCard;
    @BindView(R.id.poll_title)
    TextView pollQuestion;

    @BindView(R.id.poll_title_desc)
    TextView pollDesc;

    @BindView(R.id.poll_type)
    TextView pollType;

    @BindView(R.id.voting_unit)
    TextView unitDeatils;

    @BindView(R.id.vote_type)
    TextView voteType;
    @BindView(R.id.poll_header)
    TextView pollHeader;

    @BindView(R.id.expires_text)
    TextView expiresTv;
    @BindView(R.id.visible_to)
    TextView pollVisibleTo;
    @BindView(R.id.options_recycler)
    RecyclerView pollsRecycler;
    @BindView(R.id.ll_container)
    LinearLayout moderatePollRootView;
    @BindView(R.id.poll_type_ll)
    LinearLayout pollTypeLl;

    @BindView(R.id.submit_button)
    RelativeLayout submitBtn;

    private SimpleDateFormat inputDateFormat;
    private SimpleDateFormat displayDateFormat;
    private PollsOptionAdapter optionAdapter;
    private PollUpdateListener listener;
    private PollsPresenter presenter;
    /**
     * True while the description shows its cut two-line form. truncateText sets it, and it is
     * cleared on bind or when the full text is shown.
     */
    private boolean isTruncated = false;
    /**
     * Set by bindPoll; the touch listener, click handlers and adapter callbacks all read it.
     */
    private Poll poll;
    RecyclerView.OnItemTouchListener touchListener;

    /**
     * Returns the pixel width of text drawn as one unbroken line by a new Paint that carries only
     * the given size, so a two-line string yields roughly the sum of both line widths.
     */
    private int measureTextWidth(String text, float textSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        return (int) Math.ceil(width);
    }

    public PollsCard(Context context) {
        super(context);
        setUp();
    }

    /**
     * Inflates the card layout into this view and binds the fields before anything touches them.
     * The adapter, layout manager, listeners, date formats and presenter are set once here, while
     * poll data arrives later through bindPoll.
     */
    private void setUp() {
        inflate(getContext(), R.layout.acr_feed_polls_card, this);
        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);

        optionAdapter = new PollsOptionAdapter();
        optionAdapter.setListener(this);

        pollsRecycler.setAdapter(optionAdapter);
        pollsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        // Attached in bindPoll; it reads the bound poll, so it depends on bindPoll having run
        // first.
        touchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // a long option list scrolls by itself, so keep the parent from taking the gesture
                if (poll.getOptions().size() > 4)
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the touch to the RecyclerView's own handling; the
                // listener only changes what the parent may intercept.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        };

        pollsCard.setOnClickListener(this);

        // Expiry strings are read as day/month/year and shown as the day plus a short month name,
        // both in the device locale.
        inputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        presenter = new PollsPresenter();
        presenter.attach(this);

        pollDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a cut description reacts to taps. updateDescription then finds isTruncated
                // set and shows the full text, so a tap expands the text once and it stays
                // expanded.
                if (isTruncated) {
                    updateDescription();
                }
            }
        });
        submitBtn.setOnClickListener(view -> {

            // The confirm dialog opens only when at least one option is chosen; otherwise a toast
            // asks for a selection.
            if (optionAdapter.hasSelection()) {
                showConfirmDialog();
            } else {
                ToastUtils.showToast(getContext(), R.string.poll_select_option_error_msg);
            }


        });

    }

    /**
     * Sends the vote through PollsActivity's VoteTask with the poll, member, option and ru ids
     * exactly as given.
     */
    private void submitVote(String pollId,JsonArray memberDetails,String optionId,String ruId) {
        new PollsActivity.VoteTask(getContext(),pollId,memberDetails,optionId,ruId).execute();
    }



    /**
     * Requires the hosting context to be a PollsActivity; the cast fails for any other context.
     */
    private void updateActivityProgress() {
        ((PollsActivity) getContext()).setFinishOnBack(true);
    }


    private void setExpiryText() {
        String inputString = poll.getExpiryDate();
        String displayString;
        try {
            // Keeps only the part of the expiry string before its first space, so a date followed
            // by a time is reduced to the date.
            String dateString = inputString.split(" ")[0];
            Date date;
            date = inputDateFormat.parse(dateString);
            Date currentDate = new Date();

            // the poll stays open through the whole expiry day
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            Date endDate = cal.getTime();

            // For an expiry day D, endDate is the midnight that starts the following day. Any time
            // on D shows the expires-on text with D, and from that midnight onward the end message
            // shows.
            if (currentDate.after(endDate) || currentDate.equals(endDate)) {
                displayString = getContext().getString(R.string.end_poll_msg);
            } else {
                displayString = "<font color='#888888'>" + getContext().getString(R.string.expires_on) + " </font>"
                        + displayDateFormat.format(date);
            }

            expiresTv.setText(Html.fromHtml(displayString));
        } catch (ParseException e) {
            // A date that does not match the input pattern leaves the expiry line empty rather
            // than showing text from an earlier bind.
            expiresTv.setText(null);
        }
    }

    /**
     * Cuts the laid-out text to maxLine lines and appends a grey "more" marker as HTML, setting
     * isTruncated only when a cut is made. With no layout yet, or with few enough lines, it
     * returns text unchanged.
     */
    private String truncateText(TextView pollDesc, String text, int maxLine) {
        isTruncated = false;
        if (pollDesc.getLayout() == null) {
            return text;
        }
        int lineCount = pollDesc.getLayout().getLineCount();

        if (lineCount > maxLine) {
            isTruncated = true;
            int lineStart = pollDesc.getLayout().getLineStart(0);
            // getLineEnd(maxLine - 1) is the end offset of the last visible line, so for maxLine 2
            // the slice covers the first two lines of what the view currently shows.
            int lineEnd = pollDesc.getLayout().getLineEnd(maxLine - 1);
            String splittedText = pollDesc.getText().toString().substring(
                    lineStart, lineEnd).trim();

            splittedText = HtmlUtils.sanitizeHtml(splittedText);
            // truncateSpace is measured once as the slice's single-line width, and words are then
            // removed until slice plus suffix is no wider. Example: a 600 px slice with an 80 px
            // suffix keeps words up to about 520 px.
            int truncateSpace = measureTextWidth(splittedText, pollDesc.getTextSize());
            int more = measureTextWidth(splittedText + " ... more  ", pollDesc.getTextSize());
            // drop trailing words until the text plus the "more" suffix fits the visible lines
            while (more > truncateSpace) {
                int lastSpaceIndex = splittedText.lastIndexOf(" ");
                if (lastSpaceIndex >= 0) {
                    splittedText = splittedText.substring(0, splittedText.lastIndexOf(" ")).trim();
                    more = measureTextWidth(splittedText + " ... more  ", pollDesc.getTextSize());
                } else {
                    // A slice with no space left cannot shrink further, so the loop stops and
                    // keeps it whole.
                    break;
                }
            }

            // The marker is HTML and depends on updateDescription parsing the result through
            // HtmlUtils.fromHtmlText.
            return splittedText + "<font color=\"#ababab\" size=\"14\">... more</font>";
        } else {
            return text;
        }
    }

    private void setHeader(Poll data) {
        if (data.isHeaderVisible()) {
            pollHeader.setVisibility(VISIBLE);
        } else {
            pollHeader.setVisibility(GONE);
        }
    }

    /**
     * The "Voting as" line is hidden when the poll has no voting unit and shown with the unit in
     * bold otherwise, whatever the poll's status.
     */
    private void setPollUnitDetails(Poll data) {
        String voteType = "<font color='#888888'>Voting as </font>";
        String votingUnit = "<font color='#444444'><b>" + data.getVotingUnit() + "<b></font>";
        if (poll.getStatus().equals("already_voted")) {
            if (TextUtils.isEmpty(data.getVotingUnit())) {
                unitDeatils.setVisibility(GONE);
            } else {
                unitDeatils.setVisibility(VISIBLE);
                unitDeatils.setText(Html.fromHtml(voteType + votingUnit));
            }
        } else {
            if (TextUtils.isEmpty(data.getVotingUnit())) {
                unitDeatils.setVisibility(GONE);
            } else {
                unitDeatils.setVisibility(VISIBLE);
                unitDeatils.setText(Html.fromHtml(voteType + votingUnit));
            }
        }
    }

    /**
     * A poll whose type matches the secret string, ignoring case, shows that type. Others show the
     * total in blue, so 1 gives "1 vote" and 5 gives "5 votes", and a total of 0 hides the whole
     * row.
     */
    private void setVoteCountView(Poll data) {
        pollTypeLl.setVisibility(VISIBLE);
        if (data.getPollType().equalsIgnoreCase(getContext().getString(R.string.secret))) {
            pollType.setText(data.getPollType());
        } else {
            if (poll.getTotalVotes() > 0) {
                if (poll.getTotalVotes() == 1) {
                    pollType.setText(Html.fromHtml(
                            "<font color='#00A3FF'>" + poll.getTotalVotes() + "</font> vote"));
                } else {
                    pollType.setText(Html.fromHtml(
                            "<font color='#00A3FF'>" + poll.getTotalVotes() + "</font> votes"));
                }
            } else {
                pollTypeLl.setVisibility(GONE);
            }
        }
    }


    /**
     * Keeps the activity's back behaviour, the submit button and the poll's submittable flag in
     * step with whether any option is chosen.
     */
    @Override
    public void onSelectionChanged(Boolean hasSelection) {
        ((PollsActivity) getContext()).setFinishOnBack(!hasSelection);
        submitBtn.setVisibility(hasSelection ? VISIBLE : GONE);
        poll.setSubmittable(hasSelection);
    }
    @Override
    public void onVotesSaved(List<Poll.PollOption> options,JsonArray memberDetails) {
        // update the local copy of the data
        for (Poll.PollOption option : options) {
            poll.addVotedOption(option);
        }
        poll.setVotedStatus("Yes");
        poll.setMemberDetails(memberDetails);
        submitVote(poll.getPollId(),memberDetails,poll.getOptionId(),poll.getRuId());
        setVoteCountView(poll);

        listener.onPollUpdated(poll);

        submitBtn.setVisibility(GONE);
        ((PollsActivity) getContext()).setFinishOnBack(true);
    }

    public View getRootLayout() {
        return moderatePollRootView;
    }

    /**
     * Fills every view from poll and stores poll and listener. It can run again when the card is
     * reused, so each step resets the state it owns.
     */
    public void bindPoll(Poll poll, PollUpdateListener listener) {
        this.poll = poll;
        this.listener = listener;
        List<Poll.PollOption> data = poll.getOptions();

        optionAdapter.setData(getContext(), data, this.poll.getVotedOptions(),
                this.poll.getTotalVotes(), this.poll);
        optionAdapter.setReadOnly(this.poll.isReadOnly());
        pollQuestion.setText(this.poll.getQuestion());

        // Polls shared with groups show the group names; any other audience value is shown as it
        // is.
        if (this.poll.getVisibleTo().equals("groups")) {
            pollVisibleTo.setText(this.poll.getGroupsName());
        } else {
            pollVisibleTo.setText(this.poll.getVisibleTo());
        }
        LinearLayout.LayoutParams ll= (LinearLayout.LayoutParams) pollsRecycler.getLayoutParams();
        // Removing before adding keeps exactly one copy of the listener when the same card is
        // bound again.
        pollsRecycler.removeOnItemTouchListener(touchListener);
        pollsRecycler.addOnItemTouchListener(touchListener);
        // Up to four options wrap their content. Five or more get a fixed height of 216 dp and
        // scroll inside the card, and that is when the touch listener keeps the parent from
        // intercepting.
        if(this.poll.getOptions().size()<=4){


            ll.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            ll.width=ViewGroup.LayoutParams.MATCH_PARENT;
            pollsRecycler.setLayoutParams(ll);
        }
        else{
            ll.height= ViewUtils.dpToPx(getResources(), 216);
            ll.width=ViewGroup.LayoutParams.MATCH_PARENT;
            pollsRecycler.setLayoutParams(ll);
        }

        voteType.setVisibility(this.poll.allowsMultipleVotes() ? VISIBLE : View.GONE);

        // At bind time the submit button shows only when voting is enabled and the poll already
        // has at least one voted option.
        boolean votingEnabled = this.poll.isVotingEnabled()
                && this.poll.getVotedOptions() != null
                && this.poll.getVotedOptions().size() > 0;
        submitBtn.setVisibility(votingEnabled ? VISIBLE : View.GONE);

        // Clearing the flag first makes a reused card cut its new description again instead of
        // showing it in full.
        isTruncated = false;
        updateDescription();

        setPollUnitDetails(poll);
        setVoteCountView(poll);
        setHeader(poll);
        setExpiryText();
    }



    /**
     * Cancelling drops the selection and hides submit, while confirming marks the adapter as voted
     * and lets it refresh its views. Either way the poll stops being submittable and back finishes
     * the activity.
     */
    public void showConfirmDialog() {
        AlertPopup dialog = new AlertPopup(getContext()) {
            @Override
            public void onNegativeClick() {
                optionAdapter.clearSelection();
                submitBtn.setVisibility(GONE);
                poll.setSubmittable(false);
                updateActivityProgress();

            }

            @Override
            public void onPositiveClick() {
                optionAdapter.hasVoted = true;
                optionAdapter.notifyVotesUpdated();
                poll.setSubmittable(false);
                updateActivityProgress();
            }

        };

        dialog.build();
        dialog.setTitle(getContext().getString(R.string.confirm_votes));
        dialog.setMessage(getContext().getString(R.string.vote_multiple_choice_desc_msg));
        dialog.setPositiveButton(getContext().getString(R.string.yes));
        dialog.setNegativeButton(getContext().getString(R.string.action_cancel));
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        if (poll == null) return;

    }

    /**
     * Called with the updated poll after votes are saved, so the owner can keep the change.
     */
    public interface PollUpdateListener {
        void onPollUpdated(Poll poll);
    }

    /**
     * Shows the plain description at once, then rewrites it just before the next draw, when its
     * layout exists and its lines can be counted.
     */
    public void updateDescription() {
        final String descriptionData = poll.getDescription();
        pollDesc.setText(descriptionData);
        // the text has to be laid out before it can be cut to two lines
        pollDesc.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the rewrite runs one time per call, not on every
                        // later frame.
                        pollDesc.getViewTreeObserver().removeOnPreDrawListener(this);

                        int pollMaxChar = getContext().getResources().getInteger(R.integer.polls_truncate_length);

                        // Only descriptions longer than the polls_truncate_length resource value,
                        // and not already cut, go through truncateText. Anything else is shown
                        // whole and clears isTruncated.
                        boolean isTculp = pollDesc.length() > pollMaxChar;

                        String text;

                        if (!isTruncated && isTculp) {
                            text = truncateText(pollDesc, descriptionData, 2);

                        } else {
                            text = descriptionData;
                            isTruncated = false;

                        }
                        // An empty result keeps this empty spannable and adds no spans.
                        SpannableString finalText = new SpannableString("");

                        if (!TextUtils.isEmpty(text)) {
                            // Hashtag ranges are found in the rendered plain text, whose character
                            // offsets match the spannable built from the same HTML, so each span
                            // lands on its tag.
                            ArrayList<int[]> spanList = HashtagSpan
                                    .findHashtagRanges(HtmlUtils.fromHtmlText(text).toString(), '#');
                            finalText = new SpannableString(HtmlUtils.fromHtmlText(text));
                            for (int i = 0; i < spanList.size(); i++) {
                                int[] span = spanList.get(i);
                                finalText.setSpan(
                                        // span to add
                                        new HashtagSpan(getContext()),
                                        // start of the span (inclusive)
                                        span[0],
                                        // end of the span (exclusive)
                                        span[1],
                                        0
                                );
                            }
                        }

                        ViewUtils.setSpannableText(getContext(), pollDesc, finalText);

                        // A true result lets this draw pass go ahead; false, returned when the
                        // text is within the limit, cancels it.
                        return String.valueOf(isTculp).equals("true");
                    }
                });

    }


}
