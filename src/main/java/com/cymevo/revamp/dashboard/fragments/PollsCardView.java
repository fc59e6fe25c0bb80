/*
 * Renders one poll in a dashboard feed as a card whose whole state is rewritten by each bindData
 * call, so a reused card carries nothing from the poll it showed before. bindData fills the
 * header, description, title and dates, then walks the poll status, vote and defaulter flags to
 * pick one of two option adapters for the shared RecyclerView, or to hide the list. The
 * interactive adapter reports the current selection through a ShowSubmit callback, which stores
 * the chosen option ids in optionIds and toggles the submit button. A submit click hands those
 * ids, with the poll's limits, to the CasteVote passed in.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.dashboard.fragments.adapters.PollOptionsAdapter;
import com.cymevo.revamp.dashboard.fragments.adapters.PollVotedOptionsAdapter;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.interfaces.ShowSubmit;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.devs.readmoreoption.ReadMoreOption;
import com.google.gson.JsonArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Built in code with only a Context, so it must be constructed before any bindData call and then
 * bound once per poll.
 */
public class PollsCardView  extends LinearLayout {

    /**
     * The field shares its class's name; the assignment inside bindData writes this field, not a
     * local.
     */
    PollOptionsAdapter PollOptionsAdapter;

    @BindView(R.id.user_profile_image)
    ImageView user_profile_image;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.post_description)
    TextView post_description;
    @BindView(R.id.options_recyclerview)
    RecyclerView options_recyclerview;
    @BindView(R.id.poll_college_desc)
    TextView poll_college_desc;
    @BindView(R.id.responses)
    TextView responses;
    @BindView(R.id.max_limit)
    TextView max_limit;
    @BindView(R.id.poll_expiry)
    TextView poll_expiry;
    @BindView(R.id.posted_time)
    TextView posted_time;
    @BindView(R.id.submit_button)
    TextView submit_button;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.addresstextview)
    TextView addresstextview;
    @BindView(R.id.voteViews_layout)
    LinearLayout voteViewslayout;
    @BindView(R.id.votest_textview)
    TextView votesttextview;
    @BindView(R.id.answerLayout)
    LinearLayout answerLayout;
    @BindView(R.id.feed_tag)
    TextView feed_tag;
    @BindView(R.id.under_review_layout)
    LinearLayout underreviewLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.group_layout)
    LinearLayout groupLayout;
    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.parent_layout)
    LinearLayout name_layout;

    /**
     * Shared by the ShowSubmit callback, which replaces it, and the submit click, which sends
     * whatever it holds at click time.
     */
    JsonArray optionIds;

    Context context;
    private ReadMoreOption readMoreOption;
    PollVotedOptionsAdapter pollVotedOptionsAdapter;
    /**
     * Recreated on every bind so that it closes over this card's current submit button and
     * optionIds.
     */
    ShowSubmit showSubmit;

    /**
     * Both formats are created in bindData and read by setPollEndDate, so that method only works
     * after bindData has set them.
     */
    private SimpleDateFormat serverDateFormat;
    private SimpleDateFormat displayDateFormat;

    public PollsCardView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    /**
     * Runs once from the constructor: it inflates the layout, binds the views, and builds the
     * shared read-more helper.
     */
    public void init() {

        // Inflate the layout in this view
        View view = inflate(getContext(), R.layout.feeds_polls_layout, this);
        // Built in code, the card has no layout params of its own: it takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Butterknife binding
        ButterKnife.bind(view);

        // The helper is built once and reused on every bind to collapse long descriptions behind a
        // "Show more" toggle.
        ReadMoreOption.Builder readMoreOptionBuilder = new ReadMoreOption.Builder(context);
        readMoreOptionBuilder.moreLabel("Show more");
        readMoreOptionBuilder.lessLabel("Show less");
        readMoreOptionBuilder.lessLabelColor(context.getResources().getColor(R.color.color_333));
        readMoreOptionBuilder.moreLabelColor(context.getResources().getColor(R.color.color_333));
        readMoreOption = readMoreOptionBuilder.build();
    }

    /**
     * Every getter read here must return a non-null String, because each one is dereferenced with
     * length, equals or trim without a null check.
     */
    public void bindData(FeedsModel cardDetails, int position, CasteVote casteVote, boolean hitactivecard) {

        // Hidden at the start of every bind and shown again only when the interactive adapter
        // calls showSubmitButton, so a reused card never keeps a visible button.
        submit_button.setVisibility(GONE);
        // Cleared here so a click before any new selection sends an empty array rather than the
        // ids chosen on the previous poll.
        optionIds = new JsonArray();
        serverDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

        user_name.setText(cardDetails.getCreated_by_name());

        /*
        * Set Profile Image if available else set the name Image
        *
        * */

        if (cardDetails.getCreated_by_profile_image().length() > 0) {
            Glide.with(context)
                    .load(cardDetails.getCreated_by_profile_image())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                    .into(user_profile_image);
        } else {
            String name = cardDetails.getCreated_by_name();
            // The colour is taken from the full name, so the same name gets the same colour on
            // every bind.
            CircularTextDrawable drawable = CircularTextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .fontSize(32)
                    .endConfig()
                    .buildRound(name.substring(0, 1), TextColorGenerator.MATERIAL.getColor(name));
            user_profile_image.setImageDrawable(drawable);

        }

        feed_tag.setVisibility(VISIBLE);
        feed_tag.setText("Poll");

        /*
         * Set the Group Name and its visibility.
         * */
        if (!cardDetails.getGroup_name().equals("")) {

            groupLayout.setVisibility(VISIBLE);
            group_name.setText(cardDetails.getGroup_name());

        } else {

            groupLayout.setVisibility(GONE);
            group_name.setText("");
        }

        // A description of only whitespace counts as empty and hides the view.
        if (!cardDetails.getPoll_description().trim().equals("")) {
            post_description.setVisibility(VISIBLE);


            try {

                // From API 24 the compact HTML mode is used; older versions fall back to the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    readMoreOption.addReadMoreTo(post_description, Html.fromHtml(cardDetails.getPoll_description(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    readMoreOption.addReadMoreTo(post_description, Html.fromHtml(cardDetails.getPoll_description()));
                }

            } catch (Exception e) {
                post_description.setText(Html.fromHtml(cardDetails.getPoll_description()));
                e.printStackTrace();
            }

        } else {
            post_description.setVisibility(GONE);
            post_description.setText("");
        }

        title.setVisibility(VISIBLE);
        title.setText(cardDetails.getPoll_title());

        poll_college_desc.setText(String.format("Sending to %s", cardDetails.getPoll_college()));

        // The limits text is written only for multiple-choice polls, shown with "Max" only when a
        // maximum is given; setAnswerLayout controls the matching layout.
        if (cardDetails.getAllow_multiple_choice().equals("1")) {
            if (!cardDetails.getMaximum_mandatory_selection().equals("")) {
                max_limit.setText(String.format("Answer limits Min %s & Max %s", cardDetails.getMinimum_mandatory_selection(), cardDetails.getMaximum_mandatory_selection()));

            } else {

                max_limit.setText(String.format("Answer limits Min %s", cardDetails.getMinimum_mandatory_selection()));
            }
        }

         /*
         *Posted time
         */

        try {

            posted_time.setText(new ACHelper().parsegetRelativeTime(cardDetails.getCreated_on(), context, "dd/MM/yyyy hh:mm:ss"));
        } catch (ServerSystemException e) {
            e.printStackTrace();
            posted_time.setText(cardDetails.getCreated_on());
        }

        // Shows or hides the submit button and keeps the currently selected option ids
        showSubmit = new ShowSubmit() {
            @Override
            public void showSubmitButton(boolean show, JsonArray optionids) {
                optionIds = new JsonArray();
                if (show) {
                    submit_button.setVisibility(VISIBLE);
                } else {
                    submit_button.setVisibility(GONE);
                }
                optionIds = optionids;
            }
        };

        // A pending-approval banner is independent of the options logic below and can appear
        // alongside any of its outcomes.
        if (cardDetails.getPoll_status().equalsIgnoreCase("PendingApproval")) {
            underreviewLayout.setVisibility(VISIBLE);
        } else {
            underreviewLayout.setVisibility(GONE);
        }

        // The results adapter is used when the poll is closed, already voted, or not votable, and
        // only for non-defaulters; defaulters get an empty, hidden list in those cases. Only a
        // votable, not-yet-voted poll reaches the interactive adapter. "Closed" is an exact,
        // case-sensitive match.
        if (cardDetails.getPoll_status().equals("Closed")) {
                if (cardDetails.getIs_defaulters().equals("No")) {
                    options_recyclerview.setVisibility(VISIBLE);
                    pollVotedOptionsAdapter = new PollVotedOptionsAdapter(cardDetails.getPollActions(), context);
                    options_recyclerview.setAdapter(pollVotedOptionsAdapter);
                    pollVotedOptionsAdapter.setPollModel(cardDetails);
                    options_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                } else {
                    // The child views are cleared as well as hidden so a reused card shows no rows
                    // left from an earlier poll.
                    options_recyclerview.removeAllViews();
                    options_recyclerview.setVisibility(GONE);
                }
            } else {
                if (cardDetails.getIs_already_voted().equals("Yes")) {
                    if (cardDetails.getIs_defaulters().equals("No")) {
                        options_recyclerview.setVisibility(VISIBLE);
                        pollVotedOptionsAdapter = new PollVotedOptionsAdapter(cardDetails.getPollActions(), context);
                        options_recyclerview.setAdapter(pollVotedOptionsAdapter);
                        pollVotedOptionsAdapter.setPollModel(cardDetails);
                        options_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    } else {
                        options_recyclerview.setVisibility(GONE);
                        options_recyclerview.removeAllViews();
                    }
                } else {
                    if (cardDetails.getCan_cast_vote().equals("Yes")) {
                        if (cardDetails.getIs_defaulters().equals("No")) {
                            // For example, with voting rights "one per unit" and an empty option
                            // description string, the length is 0, so the test fails and a
                            // non-defaulter gets the interactive adapter below.
                            if (cardDetails.getVoting_rights().equalsIgnoreCase("One Per Unit") && cardDetails.getPoll_option_desc_array().length() != 0) {

                                options_recyclerview.setVisibility(VISIBLE);
                                pollVotedOptionsAdapter = new PollVotedOptionsAdapter(cardDetails.getPollActions(), context);

                                options_recyclerview.setAdapter(pollVotedOptionsAdapter);
                                options_recyclerview.setHasFixedSize(true);
                                pollVotedOptionsAdapter.setPollModel(cardDetails);
                                options_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            } else {

                                // This adapter alone receives showSubmit and casteVote, so only
                                // this path can reveal the submit button and fill optionIds.
                                PollOptionsAdapter = new PollOptionsAdapter(cardDetails.getPollActions(), context, showSubmit, casteVote, options_recyclerview, hitactivecard);
                                PollOptionsAdapter.setPollModel(cardDetails);
                                options_recyclerview.setAdapter(PollOptionsAdapter);
                                // ClearPoll runs after setPollModel and after the adapter is
                                // attached to the list.
                                PollOptionsAdapter.ClearPoll();
                                options_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                options_recyclerview.setVisibility(VISIBLE);
                            }
                        } else {
                            // A defaulter can still see results, but only for a "One Per Unit"
                            // poll with a non-empty option description string; otherwise the list
                            // is hidden.
                            if (cardDetails.getVoting_rights().equalsIgnoreCase("One Per Unit") && cardDetails.getPoll_option_desc_array().length() != 0) {
                                options_recyclerview.removeAllViews();
                                options_recyclerview.setVisibility(VISIBLE);
                                pollVotedOptionsAdapter = new PollVotedOptionsAdapter(cardDetails.getPollActions(), context);
                                options_recyclerview.setAdapter(pollVotedOptionsAdapter);
                                pollVotedOptionsAdapter.setPollModel(cardDetails);
                                options_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            } else {
                                options_recyclerview.setVisibility(GONE);
                                options_recyclerview.removeAllViews();
                            }
                        }
                    } else {
                        if (cardDetails.getIs_defaulters().equals("No")) {
                            options_recyclerview.setVisibility(VISIBLE);
                            pollVotedOptionsAdapter = new PollVotedOptionsAdapter(cardDetails.getPollActions(), context);
                            options_recyclerview.setAdapter(pollVotedOptionsAdapter);
                            pollVotedOptionsAdapter.setPollModel(cardDetails);
                            options_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        } else {
                            options_recyclerview.setVisibility(GONE);
                            options_recyclerview.removeAllViews();
                        }
                    }
                }
            }
        // These helpers run after the options branch and depend on the date formats created at the
        // top of this method.
        setPollEndDate(cardDetails.getEnd_date());
        setUnitDetails(cardDetails.getSelected_unit());
        setVoteCountView(cardDetails.getTotal_vote_count(), cardDetails.getPoll_display(), cardDetails.getIs_defaulters());
        setAnswerLayout(cardDetails.getAllow_multiple_choice());
        // The listener is replaced on each bind, so it always submits the poll bound last, with
        // whatever optionIds holds at click time.
        submit_button.setOnClickListener(view -> {
            casteVote.castevote(cardDetails.getPoll_id(), optionIds, cardDetails.getAllow_multiple_choice(), cardDetails.getRu_id(), cardDetails.getMinimum_mandatory_selection(), cardDetails.getMaximum_mandatory_selection());
        });

        this.name_layout.setOnClickListener(view -> {
            // Opens the poster's profile screen, passing the poster's id under the "user_id"
            // extra.
            this.context.startActivity(new Intent(context, OtherMemberProfileActivity.class).putExtra("user_id", cardDetails.getPosted_by_user_id()));
        });
    }

    /**
     * Only the exact value "1" shows the answer-limit layout, matching the check that writes the
     * limits text.
     */
    private void setAnswerLayout(String allow_multiple_choice) {

        if (allow_multiple_choice.equals("1")) {
            answerLayout.setVisibility(VISIBLE);
        } else {
            answerLayout.setVisibility(GONE);
        }
    }

    /**
     * The count row is hidden when the count is empty, the poll display is "Secret", or the viewer
     * is a defaulter; otherwise the count must parse as an int, or parseInt throws
     * NumberFormatException.
     */
    private void setVoteCountView(String total_vote_count, String poll_display, String is_defaulters) {
        if (ACHelper.removeNullFromString(total_vote_count).equals("") ||
                poll_display.equalsIgnoreCase("Secret") ||
                is_defaulters.equalsIgnoreCase("Yes")) {
            voteViewslayout.setVisibility(GONE);
            votesttextview.setText("");
        } else {
            int intValue;
            intValue = Integer.parseInt(total_vote_count);
            // For example, "1" shows "1 vote", "3" shows "3 votes", and "0" hides the row.
            if (intValue > 0) {
                voteViewslayout.setVisibility(VISIBLE);
                if (intValue == 1) {
                    votesttextview.setText(String.format("%d vote", intValue));
                } else {
                    votesttextview.setText(String.format("%d votes", intValue));
                }
            } else {
                voteViewslayout.setVisibility(GONE);
                votesttextview.setText("");
            }

        }
    }

    /**
     * An empty unit hides the address row and clears its text so a reused card shows no old unit.
     */
    private void setUnitDetails(String selected_unit) {
        if (selected_unit.equals("")) {
            addressLayout.setVisibility(GONE);
            addresstextview.setText("");
        } else {
            addressLayout.setVisibility(VISIBLE);
            addresstextview.setText(selected_unit);
        }
    }

    /**
     * The end date is read as "dd/MM/yyyy" and shown as "dd MMM"; if it cannot be parsed, the raw
     * string is shown as it is.
     */
    private void setPollEndDate(String end_date) {
        Date pollEndDate;
        try {
            pollEndDate = serverDateFormat.parse(end_date);
            Date current = new Date();

            // The poll stays open through the whole end date
            Calendar c = Calendar.getInstance();
            c.setTime(pollEndDate);

            // Parsing gives midnight at the start of the end date, and adding one day moves that
            // to midnight after it. The card reads "Ends" followed by the day and month for the
            // whole end date, and "This poll has ended." from that next midnight on.
            c.add(Calendar.DATE, 1);
            Date pollClosingTime = c.getTime();

            String pollExpireDateString;

            // The exact closing instant counts as ended.
            if (current.after(pollClosingTime) || current.equals(pollClosingTime)) {
                pollExpireDateString = "This poll has ended.";
            } else {
                pollExpireDateString = "<font color='#888888'>Ends  </font>" + displayDateFormat.format(pollEndDate);
            }

            poll_expiry.setText(Html.fromHtml(pollExpireDateString));
        } catch (ParseException e) {
            poll_expiry.setText(end_date);
        }
    }
}
