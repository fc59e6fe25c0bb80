/*
 * Shows the notes of one complaint as rows in a RecyclerView, each with author, time, text, avatar
 * and at most one attachment. The isAdmin flag, fixed at construction, picks one of two bind
 * paths. The paths differ only in the label for notes not shared with the member, which only
 * admins see, and in the timestamp: admins get a relative time, members get the raw note_on text.
 * Avatar and attachment handling is the same in both. swap refreshes the content and redraws all
 * rows.
 */
package com.cymevo.revamp.complaints.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.complaints.models.ComplaintNote;
import com.cymevo.revamp.complaints.utils.CommentAttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ComplaintCommentAdapter extends RecyclerView.Adapter<ComplaintCommentAdapter.ComplaintCommentViewHolder> {
    /**
     * Must be an Activity, because attachment rows cast it to Activity and a plain Context throws
     * ClassCastException there.
     */
    Context context;
    List<ComplaintNote> complaintCommentList;
    AttachClickListner attachClickListner;
    /**
     * Chooses the bind path for every row; nothing shown changes it after construction.
     */
    Boolean isAdmin;

    public ComplaintCommentAdapter(Context context, List<ComplaintNote> complaintCommentList,Boolean isAdmin) {
        this.context = context;
        this.complaintCommentList = complaintCommentList;
        this.isAdmin = isAdmin;
    }

    /**
     * When a list already exists, it is emptied and refilled in place, so the list object first
     * passed to the constructor is changed as well. Only when no list exists is the new one kept
     * by reference.
     */
    public void swap(List<ComplaintNote> complaintCommentList){
        if (this.complaintCommentList !=null){
            this.complaintCommentList.clear();
            this.complaintCommentList.addAll(complaintCommentList);
        }else {
            this.complaintCommentList = complaintCommentList;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ComplaintCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_item_comment, parent, false);
        return new ComplaintCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintCommentViewHolder holder, int position) {

        // Opens the note author's profile, reading note_by_user_id for the position captured at
        // bind when the tap happens.
        holder.imageViewProfile.setOnClickListener(v -> context.startActivity(new Intent(context, OtherMemberProfileActivity.class).putExtra("user_id",complaintCommentList.get(position).note_by_user_id)));

        if (isAdmin){
            // share_updates "0" shows the label and "1" hides it; any other value sets nothing.
            if (complaintCommentList.get(position).share_updates.equals("0")){
                // true: it means member is not visible
                holder.textViewVisibleToMember.setVisibility(View.VISIBLE);
            }else if (complaintCommentList.get(position).share_updates.equals("1")){
                // false: it means member is visible
                holder.textViewVisibleToMember.setVisibility(View.GONE);
            }

            holder.textViewName.setText(complaintCommentList.get(position).note_by_user_name);
            try {
                // On a parse failure only the stack trace is printed, and the timestamp keeps
                // whatever text the view already had.
                String time = new ACHelper().parsegetRelativeTime(complaintCommentList.get(position).note_on,context);
                holder.textViewTimestamp.setText(time);
            } catch (ServerSystemException e) {
                e.printStackTrace();
            }
            holder.textViewComment.setText(complaintCommentList.get(position).note_description);

            // Cleared before both branches so a recycled row neither gets a late image from its
            // earlier note nor keeps that image when both URL and name are empty.
            Glide.with(holder.itemView.getContext()).clear(holder.imageViewProfile);
            if (!complaintCommentList.get(position).note_by_prof_img.isEmpty()) {
                Glide.with(holder.itemView.getContext()).load(complaintCommentList.get(position).note_by_prof_img).circleCrop().into(holder.imageViewProfile);
            } else if (!complaintCommentList.get(position).note_by_user_name.isEmpty()) {
                int color = TextColorGenerator.MATERIAL.getColor(complaintCommentList.get(position).note_by_user_name);
                CircularTextDrawable circularTextDrawable = CircularTextDrawable.builder().round().build(String.valueOf(complaintCommentList.get(position).note_by_user_name.toUpperCase().charAt(0)), color);
                holder.imageViewProfile.setImageDrawable(circularTextDrawable);
            }

            // An attachment exists when doc_link is non-empty. It becomes the only entry of a
            // preview list, with its type taken from the extension of doc_name.
            if (!complaintCommentList.get(position).doc_link.isEmpty()){
                Log.d("ComplaintCommentAdapter", "onBindViewHolder "+ HelperClass.getExt(complaintCommentList.get(position).doc_name));
                ArrayList<AttachmentPreview> list1 = new ArrayList<>();

                AttachmentPreview object = new AttachmentPreview();
                object.setDoc(complaintCommentList.get(position).doc_link);
                object.setExt(HelperClass.getExt(complaintCommentList.get(position).doc_name));
                list1.add(object);
                holder.layoutMediaComment.setVisibility(View.VISIBLE);
                // Removing old children first keeps a single attachment view per row when the
                // holder is reused.
                holder.layoutMediaComment.removeAllViews();

                Context mContext = context;
                CommentAttachmentsView commentAttachmentsView = new CommentAttachmentsView(mContext,list1,(Activity) mContext,attachClickListner,false);
                holder.layoutMediaComment.addView(commentAttachmentsView);
            }else {
                holder.layoutMediaComment.setVisibility(View.GONE);
            }
        }else {
            // Members never see the sharing label and get note_on as delivered, not as a relative
            // time.
            holder.textViewVisibleToMember.setVisibility(View.GONE);

            holder.textViewName.setText(complaintCommentList.get(position).note_by_user_name);
            holder.textViewTimestamp.setText(complaintCommentList.get(position).note_on);
            holder.textViewComment.setText(complaintCommentList.get(position).note_description);

            Glide.with(holder.itemView.getContext()).clear(holder.imageViewProfile);
            if (!complaintCommentList.get(position).note_by_prof_img.isEmpty()) {
                Glide.with(holder.itemView.getContext()).load(complaintCommentList.get(position).note_by_prof_img).circleCrop().into(holder.imageViewProfile);
            } else if (!complaintCommentList.get(position).note_by_user_name.isEmpty()) {
                int color = TextColorGenerator.MATERIAL.getColor(complaintCommentList.get(position).note_by_user_name);
                CircularTextDrawable circularTextDrawable = CircularTextDrawable.builder().round().build(String.valueOf(complaintCommentList.get(position).note_by_user_name.toUpperCase().charAt(0)), color);
                holder.imageViewProfile.setImageDrawable(circularTextDrawable);
            }

            if (!complaintCommentList.get(position).doc_link.isEmpty()){
                Log.d("ComplaintCommentAdapter", "onBindViewHolder "+HelperClass.getExt(complaintCommentList.get(position).doc_name));
                ArrayList<AttachmentPreview> list1 = new ArrayList<>();

                AttachmentPreview object = new AttachmentPreview();
                object.setDoc(complaintCommentList.get(position).doc_link);
                object.setExt(HelperClass.getExt(complaintCommentList.get(position).doc_name));
                list1.add(object);
                holder.layoutMediaComment.setVisibility(View.VISIBLE);
                holder.layoutMediaComment.removeAllViews();

                Context mContext = context;
                CommentAttachmentsView commentAttachmentsView = new CommentAttachmentsView(mContext,list1,(Activity) mContext,attachClickListner,false);
                holder.layoutMediaComment.addView(commentAttachmentsView);
            }else {
                holder.layoutMediaComment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (complaintCommentList == null)
            return 0;
        else
            return complaintCommentList.size();
    }

    /**
     * Looks up the note row's views once; the timestamp is the view with id textView2.
     */
    public class ComplaintCommentViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewProfile;
        TextView textViewName, textViewTimestamp, textViewComment,textViewVisibleToMember;
        RelativeLayout layoutMediaComment;

        public ComplaintCommentViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.textViewName);
            textViewTimestamp = itemView.findViewById(R.id.textView2);
            textViewComment = itemView.findViewById(R.id.textViewComment);
            imageViewProfile = itemView.findViewById(R.id.imageViewProfile);

            ImageView imageView1 = itemView.findViewById(R.id.image_view1);
            layoutMediaComment = itemView.findViewById(R.id.layoutMediaComment);
            textViewVisibleToMember = itemView.findViewById(R.id.textViewVisibleToMember);

            LinearLayout linearLayout = itemView.findViewById(R.id.linearLayout_0a57);
            TextView textView = itemView.findViewById(R.id.textView_1373);
            TextView textView2 = itemView.findViewById(R.id.textView2_13b6);
            TextView textView3 = itemView.findViewById(R.id.textView3_132f);
            ImageView imageView = itemView.findViewById(R.id.imageView_08f4);

        }
    }
}
