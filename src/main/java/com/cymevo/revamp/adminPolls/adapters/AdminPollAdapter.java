/*
 * Binds a list of polls to RecyclerView cards in one of two modes chosen at construction. Approval
 * mode shows approve and decline buttons. Normal mode shows a more icon when the poll has actions.
 * Each bind fills in the author, the avatar, a collapsible description, the selection limits, the
 * relative post time, the expiry text and a nested read-only option list. Approve and decline open
 * a bottom sheet whose confirm button sends the poll id, a comment and the action name to the
 * RejectDecline callback. The more icon sends the poll's actions and position to the same
 * callback.
 */
package com.cymevo.revamp.adminPolls.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.adminPolls.models.PollsModel;
import com.cymevo.revamp.dashboard.adminFacility.interfaces.RejectDecline;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.devs.readmoreoption.ReadMoreOption;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdminPollAdapter extends RecyclerView.Adapter<AdminPollAdapter.MyViewHolder> {
    Context context;
    List<PollsModel> pollList;
    RejectDecline rejectDecline;
    /**
     * When true, cards show the approve/decline row instead of the more icon, and the expiry line
     * drops its status prefix.
     */
    boolean show_decline_approve = false;
    private ReadMoreOption readMoreOption;
    private SimpleDateFormat serverDateFormat;
    private SimpleDateFormat displayDateFormat;

    public AdminPollAdapter(Context context, List<PollsModel> groupsList, RejectDecline rejectDecline, boolean show_decline_approve) {
        this.context = context;
        this.pollList = groupsList;
        this.rejectDecline = rejectDecline;
        this.show_decline_approve = show_decline_approve;
        // The read-more helper is built once here and reused for every description the adapter
        // binds.
        ReadMoreOption.Builder builder = new ReadMoreOption.Builder(context);
        builder.moreLabel("Show more");
        builder.lessLabel("Show less");
        builder.lessLabelColor(context.getResources().getColor(R.color.color_333));
        builder.moreLabelColor(context.getResources().getColor(R.color.color_333));
        readMoreOption = builder.build();
        // serverDateFormat reads the day/month/year date part of end dates. displayDateFormat
        // renders it as the day plus a short month name in the device locale.
        serverDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    }

    @Override
    public AdminPollAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.feeds_polls_layout, parent, false);
        return new AdminPollAdapter.MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(AdminPollAdapter.MyViewHolder holder, final int position) {

        final PollsModel cardDetails = pollList.get(position);
        // Each visibility is set in both branches because holders are recycled. Otherwise a card
        // reused from another poll would keep that poll's buttons.
        if (show_decline_approve) {
            holder.more_icon.setVisibility(View.GONE);
            holder.approvedeclinelayout.setVisibility(View.VISIBLE);
        } else {
            holder.approvedeclinelayout.setVisibility(View.GONE);
            if (cardDetails.getPollActionModelList().size() > 0)
                holder.more_icon.setVisibility(View.VISIBLE);
            else
                holder.more_icon.setVisibility(View.GONE);
        }
        holder.title.setVisibility(View.GONE);
        holder.underreviewLayout.setVisibility(View.GONE);
        holder.user_name.setText(cardDetails.getCreated_by_name());
        holder.poll_college_desc.setText(String.format("Sending to %s", cardDetails.getPoll_college()));
        // An empty image string falls through to a letter avatar instead of a network load.
        if (cardDetails.getProfile_image().length() > 0) {
            Glide.with(context)
                    .load(cardDetails.getProfile_image())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                    .into(holder.user_profile_image);
        } else {
            // initial letter on a colour derived from the name
            CircularTextDrawable.IConfigBuilder config = CircularTextDrawable.builder().beginConfig();
            config.bold();
            config.fontSize(32);
            // substring(0, 1) assumes a non-empty creator name. Only its first character,
            // upper-cased, is drawn.
            CircularTextDrawable ctd = config.endConfig().buildRound(cardDetails.getCreated_by_name().substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(cardDetails.getCreated_by_name()));
            holder.user_profile_image.setImageDrawable(ctd);
        }


        // A blank description hides the view and clears its text, so a recycled card shows nothing
        // from an earlier poll. If ReadMoreOption throws, the full text is set without the show
        // more/less control.
        if (!cardDetails.getPoll_description().trim().equals("")) {
            holder.post_description.setVisibility(View.VISIBLE);
            try {
                readMoreOption.addReadMoreTo(holder.post_description, cardDetails.getPoll_description());
            } catch (Exception e) {
                holder.post_description.setText(cardDetails.getPoll_description());
                e.printStackTrace();
            }
        } else {
            holder.post_description.setVisibility(View.GONE);
            holder.post_description.setText("");
        }

        holder.poll_college_desc.setText(String.format("Sending to %s", cardDetails.getPoll_college()));
        // Limits text is written only for multiple-choice polls ("1"). Minimum 1 and maximum 3
        // give "Answer limits Min 1 & Max 3". Minimum 1 with an empty maximum gives "Answer limits
        // Min 1".
        if (cardDetails.getAllow_multiple_choice().equals("1")) {
            if (!cardDetails.getMaximum_mandatory_selection().equals("")) {
                holder.max_limit.setText(String.format("Answer limits Min %s & Max %s", cardDetails.getMinimum_mandatory_selection(), cardDetails.getMaximum_mandatory_selection()));
            } else {
                holder.max_limit.setText(String.format("Answer limits Min %s", cardDetails.getMinimum_mandatory_selection()));
            }
        }

        try {
            // created_on is read with the pattern yyyy-MM-dd hh:mm:ss. If ACHelper throws
            // ServerSystemException, the raw string is shown instead.
            holder.posted_time.setText(new ACHelper().parsegetRelativeTime(cardDetails.getCreated_on(), context, "yyyy-MM-dd hh:mm:ss"));
        } catch (ServerSystemException e) {
            e.printStackTrace();
            holder.posted_time.setText(cardDetails.getCreated_on());
        }

        // A new OptionAdapter is built on every bind. setPollModel must run before the nested list
        // binds its first row, because OptionAdapter reads the poll's multiple-choice flag in
        // onBindViewHolder.
        OptionAdapter optionAdapter = new OptionAdapter(cardDetails.getPollActions(), context, holder.options_recyclerview);
        holder.options_recyclerview.setAdapter(optionAdapter);
        optionAdapter.setPollModel(cardDetails);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.options_recyclerview.setLayoutManager(mLayoutManager);
        holder.options_recyclerview.setVisibility(View.VISIBLE);
        setPollEndDate(cardDetails.getEnd_date(), holder.poll_expiry, cardDetails.getPoll_status(), show_decline_approve);

        holder.addressLayout.setVisibility(View.GONE);
        holder.voteViewslayout.setVisibility(View.GONE);
        // The answer layout is visible only for multiple-choice polls, matching the limits text
        // set above.
        setAnswerLayout(cardDetails.getAllow_multiple_choice(), holder.answerLayout);

        // Decline passes an error message that the sheet shows when no comment is entered. Approve
        // passes an empty one because its sheet has no comment field.
        holder.declineTextview.setOnClickListener(view -> showRejectApprovePopup("Decline", cardDetails.getPoll_id(), "Reject Poll", "Decline comment required"));
        holder.approveTextview.setOnClickListener(view -> showRejectApprovePopup("Approve", cardDetails.getPoll_id(), "Approve Poll", ""));
        holder.more_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so the callback receives the index this card
                // had when it was last bound.
                rejectDecline.getResponse(cardDetails.getPoll_id(), cardDetails.getPollActionModelList(), position);
            }
        });


        // Opens the poster's profile, passing their id under the "user_id" extra.
        holder.name_layout.setOnClickListener(view -> context.startActivity(new Intent(context, OtherMemberProfileActivity.class)
                .putExtra("user_id", cardDetails.getPosted_by_user_id())));

        // A non-empty group name shows the group row. An empty one hides it and clears the old
        // text left by recycling.
        if (!cardDetails.getGroup_name().equals("")) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.group_name.setText(cardDetails.getGroup_name());
        } else {
            holder.groupLayout.setVisibility(View.GONE);
            holder.group_name.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return pollList.size();
    }

    /**
     * These fields are filled by ButterKnife.bind through
     * AdminPollAdapter$MyViewHolder_ViewBinding, so every id listed must exist in
     * feeds_polls_layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.voteViewslayout)
        LinearLayout voteViewslayout;
        @BindView(R.id.votesttextview)
        TextView votesttextview;
        @BindView(R.id.answerLayout)
        LinearLayout answerLayout;
        @BindView(R.id.feed_tag)
        TextView feed_tag;
        @BindView(R.id.underreviewLayout)
        LinearLayout underreviewLayout;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.approvedeclinelayout)
        LinearLayout approvedeclinelayout;
        @BindView(R.id.declineTextview)
        TextView declineTextview;
        @BindView(R.id.approveTextview)
        TextView approveTextview;
        @BindView(R.id.more_icon)
        ImageView more_icon;
        @BindView(R.id.groupLayout)
        LinearLayout groupLayout;
        @BindView(R.id.group_name)
        TextView group_name;
        @BindView(R.id.name_layout)
        LinearLayout name_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * type is both the confirm button's label and the action name sent to RejectDecline. Only the
     * exact string "Decline" shows the comment field and requires a comment. Outside taps don't
     * close the sheet, so it closes only through confirm or cancel.
     */
    private void showRejectApprovePopup(final String type, final String poll_id, String title, final String error_message) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        mBottomSheetDialog.setContentView(R.layout.r_add_reason_bottom_sheet_layout);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        View.inflate(context, R.layout.r_add_reason_bottom_sheet_layout, null);
        TextView titletext = mBottomSheetDialog.findViewById(R.id.title);
        TextView dec_reason_text = mBottomSheetDialog.findViewById(R.id.dec_reason_text);
        TextView reasontext = mBottomSheetDialog.findViewById(R.id.reasontext);
        EditText reason_edittxt = mBottomSheetDialog.findViewById(R.id.reason_edittxt);
        TextView canceltext = mBottomSheetDialog.findViewById(R.id.cancel);
        TextView action_text = mBottomSheetDialog.findViewById(R.id.action_text);
        RelativeLayout reason_layout = mBottomSheetDialog.findViewById(R.id.reason_layout);

        // Forces the sheet fully expanded so the comment field and buttons show without dragging.
        FrameLayout bottomSheet = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

        dec_reason_text.setVisibility(View.GONE);
        titletext.setText(title);
        action_text.setText(type);
        reasontext.setText("Add comment");
        if (type.equals("Decline")) {
            //red
            action_text.setBackground(ContextCompat.getDrawable(context, R.drawable.r_bg_rounded_red_rectangle));
            reasontext.setVisibility(View.VISIBLE);
            reason_layout.setVisibility(View.VISIBLE);
        } else {
            //blue
            action_text.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_selected_button));
            reasontext.setVisibility(View.GONE);
            reason_layout.setVisibility(View.GONE);
        }

        action_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("Decline")) {
                    // hideKeyboard is given the context cast to Activity, so this adapter has to
                    // be created with an Activity context.
                    ACHelper.hideKeyboard(((Activity) context));
                    // The trimmed comment is both checked and sent. A blank or all-space comment
                    // keeps the sheet open and shows error_message as a toast.
                    if (!reason_edittxt.getText().toString().trim().isEmpty()) {
                        mBottomSheetDialog.dismiss();
                        rejectDecline.getResponse(poll_id, reason_edittxt.getText().toString().trim(), type);
                    } else
                        Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                } else {
                    ACHelper.hideKeyboard(((Activity) context));
                    mBottomSheetDialog.dismiss();
                    rejectDecline.getResponse(poll_id, "", type);
                }
            }
        });
        canceltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.hideKeyboard(((Activity) context));
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();

    }

    /**
     * Only the text before the first space is parsed, so any time part is ignored. The parsed end
     * date is local midnight, and one day is added before comparing with now. A poll ending on day
     * D reads "Ends D" until the start of D+1 and counts as ended from then on. In normal mode the
     * status is prefixed. An unparsable date falls back to the raw string.
     */
    private void setPollEndDate(String strdate, TextView txt_ends, String status, boolean show_decline_approve) {
        try {
            Date endDate = serverDateFormat.parse(strdate.split(" ")[0]);
            Date currentDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            cal.add(Calendar.DATE,1);
            Date nextDate = cal.getTime();
            String pollDateTxt = "";
            if (currentDate.after(nextDate) || currentDate.equals(nextDate)) {
                pollDateTxt = "This poll has ended.";
            } else {
                pollDateTxt = "<font color='#888888'>Ends  </font>" + displayDateFormat.format(endDate);
            }
            if (show_decline_approve) {
                txt_ends.setText(Html.fromHtml(pollDateTxt));
            } else {
                txt_ends.setText(String.format("%s - %s", status, Html.fromHtml(pollDateTxt)));
            }
        } catch (ParseException e) {
            if (show_decline_approve) {
                txt_ends.setText(String.format("%s", strdate));
            } else {
                txt_ends.setText(String.format("%s - %s", status, strdate));
            }
        }
    }

    /**
     * "1" is the multiple-choice flag used throughout this adapter. Any other value, including an
     * empty one, hides the layout.
     */
    private void setAnswerLayout(String type, LinearLayout type_layout) {
        if (type.equals("1")) {
            type_layout.setVisibility(View.VISIBLE);
        } else {
            type_layout.setVisibility(View.GONE);
        }
    }

}
