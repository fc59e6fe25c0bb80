/*
 * Renders each complaint in a list as a card row in a RecyclerView, inflating r_item_complaint
 * once per holder and filling it in on every bind. onBindViewHolder turns the string fields of a
 * Complaint into view states. The status string drives both the action-menu visibility and the
 * status badge, optional fields show or hide whole sub-layouts, and counts and flags pick labels.
 * Taps go to the two listener interfaces given to the constructor, except the name area, which
 * starts the member profile screen itself. updateList swaps in a new list and redraws every row.
 */
package com.cymevo.revamp.complaints.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.complaints.models.Complaint;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.tooltip.SimpleTooltipUtils;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {
    /**
     * Used for drawables, relative-time parsing and starting the profile screen; because that
     * start adds FLAG_ACTIVITY_NEW_TASK, it does not have to be an Activity.
     */
    Context context;
    /**
     * May be null; getItemCount then reports 0 and no row is bound.
     */
    List<Complaint> complaintList;
    OnActionClickListener actionClickListener;
    OnComplaintClickListener complaintClickListener;

    public ComplaintAdapter(Context context, List<Complaint> complaintList, OnActionClickListener actionClickListener, OnComplaintClickListener complaintClickListener) {
        this.context = context;
        this.complaintList = complaintList;
        this.actionClickListener = actionClickListener;
        this.complaintClickListener = complaintClickListener;
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_item_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintViewHolder holder, int position) {

        Complaint complaint = complaintList.get(position);

        // can_update 0 hides the menu but keeps its space (INVISIBLE); any other value falls
        // through to the status rules below.
        if (complaint.can_update == 0) {
            holder.imageButtonMenu.setVisibility(View.INVISIBLE);
        } else {
            // This first mapping only decides menu visibility. Open, In progress and On hold show
            // the menu, Cancelled and Closed defer to can_reopen, and an unrecognised status (-1)
            // matches no case, so no visibility is set here.
            int curStatusCase = 0;
            switch (complaint.status) {
                case "Open":
                    curStatusCase = 0;
                    break;
                case "In progress":
                    curStatusCase = 1;
                    break;
                case "On hold":
                    curStatusCase = 2;
                    break;
                case "Cancelled":
                    curStatusCase = 3;
                    break;
                case "Closed":
                    curStatusCase = 4;
                    break;
                default:
                    curStatusCase = -1;
                    break;
            }
            switch (curStatusCase) {
                case 0:
                    holder.imageButtonMenu.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.imageButtonMenu.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.imageButtonMenu.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                    // can_reopen is compared as a string: "1" shows the menu, while "0" and "2"
                    // hide it; any other value sets nothing, and a null can_reopen throws
                    // NullPointerException.
                    if (complaint.can_reopen.equals("1")) {
                        holder.imageButtonMenu.setVisibility(View.VISIBLE);
                    } else if (complaint.can_reopen.equals("2")) {
                        holder.imageButtonMenu.setVisibility(View.INVISIBLE);
                    } else if (complaint.can_reopen.equals("0")) {
                        holder.imageButtonMenu.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        // A second, separate numbering for the badge that does not match the menu switch above
        // (Cancelled is 3 there and 1 here), so the two cannot be merged by value. An unknown
        // status gives -1 and leaves the badge untouched.
        int curStatusCase = 0;
        switch (complaint.status) {
            case "Open":
                curStatusCase = 0;
                break;
            case "In progress":
                curStatusCase = 3;
                break;
            case "On hold":
                curStatusCase = 4;
                break;
            case "Cancelled":
                curStatusCase = 1;
                break;
            case "Closed":
                curStatusCase = 2;
                break;
            default:
                curStatusCase = -1;
                break;
        }
        switch (curStatusCase) {
            // Cancelled and Closed hide the privacy layout; the three active statuses show it.
            case 1:
                holder.layoutFeedback.setVisibility(View.GONE);
                holder.textViewStatus.setText("Cancelled");
                SimpleTooltipUtils.setTextAppearance(holder.textViewStatus, R.style.complaintStatusClosed);
                holder.textViewStatus.setBackground(context.getResources().getDrawable(R.drawable.r_bg_complaint_status_closed));
                holder.layoutComplaintPrivacy.setVisibility(View.GONE);
                break;
            case 2:
                holder.textViewStatus.setText("Closed");
                SimpleTooltipUtils.setTextAppearance(holder.textViewStatus, R.style.complaintStatusResolved);
                holder.textViewStatus.setBackground(context.getResources().getDrawable(R.drawable.r_bg_complaint_status_resolved));
                holder.layoutComplaintPrivacy.setVisibility(View.GONE);

                // Feedback appears only for Closed complaints that carry a rating. "1" to "5" set
                // that many stars; any other non-empty value shows the bar without setting a
                // rating.
                if (!complaint.rating.isEmpty()) {
                    holder.layoutFeedback.setVisibility(View.VISIBLE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    if (complaint.rating.equals("1")) {
                        holder.ratingBar.setRating(Float.parseFloat("1"));
                    } else if (complaint.rating.equals("2")) {
                        holder.ratingBar.setRating(Float.parseFloat("2"));
                    } else if (complaint.rating.equals("3")) {
                        holder.ratingBar.setRating(Float.parseFloat("3"));
                    } else if (complaint.rating.equals("4")) {
                        holder.ratingBar.setRating(Float.parseFloat("4"));
                    } else if (complaint.rating.equals("5")) {
                        holder.ratingBar.setRating(Float.parseFloat("5"));
                    }
                } else {
                    holder.layoutFeedback.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.layoutFeedback.setVisibility(View.GONE);
                holder.textViewStatus.setText("In progress");
                SimpleTooltipUtils.setTextAppearance(holder.textViewStatus, R.style.complaintStatusProgress);
                holder.textViewStatus.setBackground(context.getResources().getDrawable(R.drawable.r_bg_complaint_status_progress));
                holder.layoutComplaintPrivacy.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.layoutFeedback.setVisibility(View.GONE);
                holder.textViewStatus.setText("On Hold");
                SimpleTooltipUtils.setTextAppearance(holder.textViewStatus, R.style.complaintStatusOnHold);
                holder.textViewStatus.setBackground(context.getResources().getDrawable(R.drawable.r_bg_complaint_status_hold));
                holder.layoutComplaintPrivacy.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.layoutFeedback.setVisibility(View.GONE);
                holder.textViewStatus.setText("Open");
                SimpleTooltipUtils.setTextAppearance(holder.textViewStatus, R.style.complaintStatusOpen);
                holder.textViewStatus.setBackground(context.getResources().getDrawable(R.drawable.r_bg_complaint_status_open));
                holder.layoutComplaintPrivacy.setVisibility(View.VISIBLE);
                break;
        }

        // Each optional detail (assignee, escalation level, turnaround time) is checked for null,
        // and its whole row is hidden when it is absent. Both branches set visibility, so a
        // recycled card does not keep another complaint's row.
        if (complaint.assigned_to_full_name != null) {
            holder.layoutAT.setVisibility(View.VISIBLE);
            holder.textviewAssignedTo.setText(complaint.assigned_to_full_name);
        } else {
            holder.layoutAT.setVisibility(View.GONE);
        }

        if (complaint.escalation_level != null) {
            holder.layoutTL.setVisibility(View.VISIBLE);
            holder.textviewLevel.setText(complaint.escalation_level);
        } else {
            holder.layoutTL.setVisibility(View.GONE);
        }

        if (complaint.turnaround_time != null) {
            holder.layoutTAT.setVisibility(View.VISIBLE);
            holder.textviewTurnAroundTime.setText(complaint.turnaround_time);
        } else {
            holder.layoutTAT.setVisibility(View.GONE);
        }

        holder.textViewName.setText(complaint.full_name);
        // An image URL takes priority. Otherwise a coloured circle shows the first letter of
        // full_name, so "member" gives "M" in a colour derived from the name. Glide is cleared
        // first so an earlier load into this recycled view cannot replace the drawable. If both
        // fields are empty, the image is not changed.
        if (!complaint.prof_img.isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(complaint.prof_img).circleCrop().into(holder.imageViewProfile);
        } else if (!complaint.full_name.isEmpty()) {
            Glide.with(holder.itemView.getContext()).clear(holder.imageViewProfile);
            int color = TextColorGenerator.MATERIAL.getColor(complaint.full_name);
            CircularTextDrawable circularTextDrawable = CircularTextDrawable.builder().round().build(String.valueOf(complaint.full_name.toUpperCase().charAt(0)), color);
            holder.imageViewProfile.setImageDrawable(circularTextDrawable);
        }

        // A unit of "-" (after trimming) means no unit. Any other unit is appended, so number 42
        // with unit B-101 shows "#42 - B-101".
        String unitname = complaint.unit_name;
        if (unitname.trim().equals("-")) {
            unitname = "";
        } else {
            unitname = " - " + unitname;
        }

        holder.textViewCat.setText(complaint.category_name);
        holder.textViewCategory.setText("#" + complaint.complaint_display_num + unitname);
        // If parsing fails, the exception is only printed and the timestamp view is cleared.
        try {
            String time = new ACHelper().parsegetRelativeTime(complaint.filed_on,context);
            // Adds an s to the minute unit from the relative-time helper, so "5 min" becomes "5
            // mins".
            if (time.contains("min")){
                String updateTime = time.replace("min","mins");
                holder.textViewTimestamp.setText(updateTime);
            }else{
                holder.textViewTimestamp.setText(time);
            }

        } catch (ServerSystemException e) {
            holder.textViewTimestamp.setText("");
            e.printStackTrace();
        }
        holder.textViewDesc.setText(complaint.description);

        // is_urgent is a string flag; only "1" shows the Urgent label.
        if (complaint.is_urgent.equals("1")) {
            holder.textViewUrgent.setVisibility(View.VISIBLE);
            holder.textViewUrgent.setText("Urgent");
        } else
            holder.textViewUrgent.setVisibility(View.GONE);

        // notes_count is a numeric string. 0 uses INVISIBLE so the row keeps its height, 1 reads
        // "1 Reply" and 3 reads "3 Replies". A non-numeric value throws NumberFormatException, and
        // a negative one sets nothing.
        if (Integer.parseInt(complaint.notes_count) == 0) {
            holder.textViewNoReplies.setVisibility(View.INVISIBLE);
        } else if (Integer.parseInt(complaint.notes_count) == 1) {
            holder.textViewNoReplies.setVisibility(View.VISIBLE);
            holder.textViewNoReplies.setText("1 Reply");
        } else if (Integer.parseInt(complaint.notes_count) > 1) {
            holder.textViewNoReplies.setVisibility(View.VISIBLE);
            holder.textViewNoReplies.setText(complaint.notes_count + " Replies");
        }


        // Listeners are set again on every bind, so each click reports the complaint now shown in
        // this holder, not the one it held before recycling.
        holder.imageButtonMenu.setOnClickListener(v -> actionClickListener.onActionClick(complaint));
        holder.itemView.setOnClickListener(v -> complaintClickListener.onComplaintItemClick(complaint));

        // Only "1" (ignoring surrounding spaces) marks a community complaint; every other value,
        // including empty, shows Personal.
        if (complaint.is_common.trim().equals("1")) {
            holder.textViewType.setText("Community");
        } else
            holder.textViewType.setText("Personal");

        // Opens the poster's profile with the poster's user id under the "user_id" extra;
        // FLAG_ACTIVITY_NEW_TASK allows the start when context is not an Activity.
        holder.nameLayout.setOnClickListener(view ->
                this.context.startActivity(new Intent(this.context, OtherMemberProfileActivity.class)
                        .putExtra("user_id", complaint.getPosted_by_user_id())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (complaintList == null)
            return 0;
        else
            return complaintList.size();
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it appear on the
     * next bind. No diff is computed, so notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<Complaint> complaintList) {
        this.complaintList = complaintList;
        notifyDataSetChanged();
    }

    /**
     * Receives the complaint whose menu button was tapped.
     */
    public interface OnActionClickListener {
        public void onActionClick(Complaint complaint);
    }

    /**
     * Receives the complaint whose row was tapped.
     */
    public interface OnComplaintClickListener {
        public void onComplaintItemClick(Complaint complaint);
    }

    /**
     * Looks up the row's views once so binds avoid repeated findViewById calls; the timestamp text
     * is the view with id textView2.
     */
    public class ComplaintViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewProfile;
        TextView textViewName, textViewTimestamp, textViewStatus, textViewDesc, textViewCategory, textviewAssignedTo, textviewLevel, textviewTurnAroundTime, textViewNoReplies, textViewUrgent;
        TextView textViewCat, textViewType;
        LinearLayout layoutAT, layoutTL, layoutTAT, layoutFeedback, layoutComplaintPrivacy;
        AppCompatRatingBar ratingBar;
        ImageButton imageButtonMenu;
        LinearLayout nameLayout;


        public ComplaintViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewProfile = itemView.findViewById(R.id.imageViewProfile);
            nameLayout = itemView.findViewById(R.id.nameLayout);
            imageButtonMenu = itemView.findViewById(R.id.imageButtonMenu);
            textViewName = itemView.findViewById(R.id.textViewName);
            TextView textView = itemView.findViewById(R.id.textView);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            textViewTimestamp = itemView.findViewById(R.id.textView2);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            textViewDesc = itemView.findViewById(R.id.textViewDesc);
            textviewAssignedTo = itemView.findViewById(R.id.textviewAssignedTo);
            textviewLevel = itemView.findViewById(R.id.textviewLevel);
            textviewTurnAroundTime = itemView.findViewById(R.id.textviewTurnAroundTime);
            textViewNoReplies = itemView.findViewById(R.id.textViewNoReplies);
            textViewUrgent = itemView.findViewById(R.id.textViewUrgent);
            layoutComplaintPrivacy = itemView.findViewById(R.id.layoutComplaintPrivacy);
            TextView textView2 = itemView.findViewById(R.id.text_view2);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            layoutAT = itemView.findViewById(R.id.layoutAT);
            layoutTL = itemView.findViewById(R.id.layoutTL);
            layoutTAT = itemView.findViewById(R.id.layoutTAT);
            layoutFeedback = itemView.findViewById(R.id.layoutFeedback);
            textViewCat = itemView.findViewById(R.id.textViewCat);
            textViewType = itemView.findViewById(R.id.textViewType);
            TextView textView3 = itemView.findViewById(R.id.textView3);

        }

    }


}
