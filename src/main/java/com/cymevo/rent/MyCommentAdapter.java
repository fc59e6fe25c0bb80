/*
 * Supplies list rows for replies from a list of MyResponseModel, using two layouts: a user row
 * when getComment is true and an other-user row with a profile image when it is false. getView
 * asks getItemViewType for the type, inflates through inflateViewHolder only when no view is
 * recycled, then branches on the view id that inflateViewHolder stored and casts the tag to the
 * matching holder. Taps on the poster name, and on the profile image in the other-user layout,
 * reach the OnCallClickListener as the row position with code 1. Each getView also copies the
 * row's user id, name and image URL into instance fields.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.rent.models.MyResponseModel;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference; count, items and row types all come from the caller's list.
     */
    private ArrayList<MyResponseModel> TopicsDetailList;
    private ImageLoader imageLoader=ACAndroidApplication.getInstance().getImageLoader();
    OnCallClickListener clickListener;
    /**
     * Overwritten on every getView call, so they always hold the values of the row bound last, not
     * of any particular row.
     */
    String  posted_user_id,posted_user_name,comment_posted_by_url;

    @Override
    public int getViewTypeCount() {
        // The framework keeps recycled views apart by type; getItemViewType only ever yields 0 or
        // 1 within this range.
        return 4;
    }

    @Override
    public int getCount() {
        return TopicsDetailList.size();
    }

    @Override
    public Object getItem(int location) {
        return TopicsDetailList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose getComment is false gets type 1 and the layout with a profile
        // image; true gives type 0.
        if (!TopicsDetailList.get(position).getComment()) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a fresh row for the given type, applies the theme colours to its parent_layout and
     * stores the holder as the tag. For a type other than 0 or 1 it returns the passed convertView
     * unchanged, which from getView is null.
     */
    public View inflateViewHolder(View convertView, Integer type) {
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        View v;
        if (type==0) {
            UserHolder commentHolder = new UserHolder();
            v = inflater.inflate(R.layout.topic_reply_user_row, null);
            ViewGroup viewGroup = v.findViewById(R.id.parent_layout);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            commentHolder.comment_posted_by = (TextView) v.findViewById(R.id.tv_topics_detail_posted_by);
            commentHolder.comment_posted_on = (TextView) v.findViewById(R.id.tv_topics_detail_posted_on);
            commentHolder.comment_text = (TextView) v.findViewById(R.id.tv_topics_detail_text);
            ImageView userImage = (ImageView) v.findViewById(R.id.userImage);
            // the view id carries the row type, read back in getView
            v.setId(type);
            v.setTag(commentHolder);
        } else {
            if (type==1) {
                DescHolder descriptionHolder = new DescHolder();
                v = inflater.inflate(R.layout.topic_reply_other_row, null);
                ViewGroup viewGroup = v.findViewById(R.id.parent_layout);
                MultiThemeController.getInstance().ChangeColor(viewGroup);
                descriptionHolder.comment_posted_by = (TextView) v.findViewById(R.id.tv_topics_detail_posted_by);
                descriptionHolder.comment_posted_on = (TextView) v.findViewById(R.id.tv_topics_detail_posted_on);
                descriptionHolder.comment_text = (TextView) v.findViewById(R.id.tv_topics_detail_text);
                descriptionHolder.user_img = v.findViewById(R.id.user_img);
                v.setId(type);
                v.setTag(descriptionHolder);
            } else {
                return convertView;
            }
        }
        return v;
    }

    public MyCommentAdapter(Activity activity, ArrayList<MyResponseModel> topicsDetailList, OnCallClickListener clickListener) {
        this.activity = activity;
        this.TopicsDetailList = topicsDetailList;
        this.clickListener=clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        MyResponseModel m = TopicsDetailList.get(position);
        this.posted_user_id=m.getUser_id();
        this.posted_user_name=m.getName();
        this.comment_posted_by_url=m.getImage_url();
        // A recycled convertView already carries a holder of the right kind, because the framework
        // only hands back views of the same type as this position.
        if (convertView == null) {
            convertView = inflateViewHolder(convertView, Integer.valueOf(type));
        }
        // Id 1 marks the DescHolder layout; any other id is treated as the UserHolder layout, so
        // the id and tag set in inflateViewHolder must stay in step.
        if ( convertView.getId() == Integer.parseInt("1")) {
            final DescHolder d = (DescHolder) convertView.getTag();
            // Listeners are reassigned on each bind so the captured position matches the row
            // currently shown, not the one the view was first built for.
            d.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCommentAdapter.this.clickListener.onCallButtonClick(position,1);
                }
            });
            d.comment_posted_by.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCommentAdapter.this.clickListener.onCallButtonClick(position,1);
                }
            });
            // profile_empty is shown while the image loads and when loading fails.
            d.user_img.setDefaultImageResId(R.drawable.profile_empty);
            d.user_img.setErrorImageResId(R.drawable.profile_empty);
            // The URL comes from the field copied from this row's model at the top of getView.
            d.user_img.setImageUrl(comment_posted_by_url, this.imageLoader);

            d.comment_posted_by.setText(m.getName());
            d.comment_posted_on.setText(m.getTime());
            d.comment_text.setText(m.getDescription());

        } else {
            // The user row's holder has no image view, so only the name is made clickable here.
            final UserHolder u = (UserHolder) convertView.getTag();

            u.comment_posted_by.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCommentAdapter.this.clickListener.onCallButtonClick(position,1);
                }
            });
            u.comment_posted_by.setText(m.getName());
            u.comment_posted_on.setText(m.getTime());
            u.comment_text.setText(m.getDescription());
        }
        return convertView;
    }

    public interface OnCallClickListener {
        /**
         * This adapter only ever sends code 1, meaning the poster of the row at lastposition was
         * tapped.
         */
        void onCallButtonClick(int lastposition, int viewBTNPressed);
    }

}
