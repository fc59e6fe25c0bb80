/*
 * Shows the replies of a post in a RecyclerView, one r_comment_list_item row per RepliesModel in
 * the given list. onCreateViewHolder inflates a row, and its ViewHolder binds the child views
 * through ButterKnife. onBindViewHolder then fills those views from the element at the row's
 * position: avatar, name, reply text, relative time and attachments. The list is stored by
 * reference, so the caller keeps owning it and must notify the adapter after changing it. Tapping
 * an avatar opens OtherMemberProfileActivity for that reply's author.
 */
package com.cymevo.revamp.dashboard.feedDetails.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.complaints.utils.DetailAttachmentsView;
import com.cymevo.revamp.dashboard.feedDetails.model.RepliesModel;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class PostCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<RepliesModel> listdata;
    Context context;
    Activity activity;
   AttachClickListner attachClickListner;

    /**
     * context is used for inflation, Glide and starting activities, while activity is only handed
     * on to DetailAttachmentsView.
     */
    public PostCommentsAdapter(List<RepliesModel> listdata, Context context, Activity activity ) {
        this.listdata = listdata;
        this.context = context;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row the parent's layout params.
        View listItem = layoutInflater.inflate(R.layout.r_comment_list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder ViewHolder = (ViewHolder) holder;


        int pos = position;


        // The full-size image URL is used only when it is non-null and non-empty. Otherwise the
        // row shows a circle with the user's initial, or no image when the name is empty.
        if(listdata.get(position).getUser_profile_img_url_full() != null && listdata.get(position).getUser_profile_img_url_full().length() > 0) {

            // Decodes the image as a bitmap and crops it to a circle. into() ties the request to
            // the image view, so a recycled row's earlier load is replaced.
            RequestBuilder<Bitmap> requestBuilder
                    = Glide.with(context)
                    .asBitmap()
                    .circleCrop();

            requestBuilder.load(listdata.get(position).getUser_profile_img_url_full()

            );
            requestBuilder.into(ViewHolder.user_profile_image);

        }


            else if(listdata.get(position).getReplied_by_user_name().length() > 0) {

            // For a name such as "user one", the avatar shows "U" on a color that
            // TextColorGenerator.MATERIAL picks from the whole name.
            String ru_name = listdata.get(pos).getReplied_by_user_name();

            CircularTextDrawable drawable = CircularTextDrawable.builder().beginConfig()
                    .bold()
                    .fontSize(32)
                    .endConfig()
                    .buildRound(ru_name.substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(ru_name));

            ViewHolder.user_profile_image.setImageDrawable(drawable);

        } else {
            // clear cancels any Glide load still running for this recycled view, so an older image
            // cannot arrive after the drawable has been emptied.
            Glide.with(context).clear(ViewHolder.user_profile_image);
            ViewHolder.user_profile_image.setImageDrawable(null);
        }



        // From API 24 the reply is parsed as HTML in legacy mode. On older versions the raw string
        // is shown, tags included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ViewHolder.post_description.setText(Html.fromHtml(listdata.get(position).getReply(), Html.FROM_HTML_MODE_LEGACY));

        } else {
            ViewHolder.post_description.setText(listdata.get(position).getReply());

        }
        ViewHolder.user_name.setText(listdata.get(position).getReplied_by_user_name());

        try {
            // Shows a relative time built from replied_on_ymd. If parsing throws, the time view
            // is cleared.
            String daysago = new ACHelper().parsegetUpdatedRelativeTime(listdata.get(position).getReplied_on_ymd(),context,false );
            ViewHolder.posted_time.setText(daysago );
        } catch (ServerSystemException e) {
            ViewHolder.posted_time.setText("");
            e.printStackTrace();
        }

        if (listdata.get(position).getDocument_details().size() > 0) {

            ViewHolder.layoutAttachment.setVisibility(View.VISIBLE);


            // A recycled row may already hold an attachments view, so it is removed before the new
            // one is added, which keeps at most one.
            ViewHolder.layoutAttachment.removeAllViews();

            DetailAttachmentsView detailAttachmentsView = new DetailAttachmentsView(context, listdata.get(position).getDocument_details(), activity, attachClickListner, false);
            ViewHolder.layoutAttachment.addView(detailAttachmentsView);


        } else {
            ViewHolder.layoutAttachment.setVisibility(View.GONE);

        }


        // The listener is replaced on every bind and passes the reply's replied_by as the user_id
        // extra.
        ViewHolder.user_profile_image.setOnClickListener(v -> {
            context.startActivity(new Intent(context, OtherMemberProfileActivity.class).putExtra("user_id", listdata.get(position).getReplied_by()));
        });

    }


    @Override
    public int getItemCount() {
        // There is one row per list element, so an empty list shows no rows.
        return listdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        //this is the view holder class
        @BindView(R.id.user_profile_image)
        ImageView user_profile_image;

        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.posted_time)
        TextView posted_time;

        @BindView(R.id.post_description)
        TextView post_description;

        @BindView(R.id.layoutAttachment)
        RelativeLayout layoutAttachment;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through PostCommentsAdapter$ViewHolder_ViewBinding, so
            // they are set before onBindViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
