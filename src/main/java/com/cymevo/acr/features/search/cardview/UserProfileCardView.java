/*
 * Shows one user as a search-result card, inflating its own layout but reusing the group card's
 * title and icon ids. setDataFromJson maps a JSON object onto User with Gson and passes it to
 * setData. setData fills the circular avatar, the first name and a workplace line. Tapping the
 * card opens ChatActivity for that user through the hosting GroupSearchActivity.
 */
package com.cymevo.acr.features.search.cardview;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.chat.ChatActivity;
import com.cymevo.acr.features.search.GroupSearchActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class UserProfileCardView extends LinearLayout {

    @BindView(R.id.textview_group_title)
    TextView textViewGroupTitle;
    @BindView(R.id.imageview_group_icon)
    ImageView imageViewGroupImage;
    @BindView(R.id.tv_member_info)
    TextView textViewMetaInfo;

    public UserProfileCardView(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.acr_cardview_user_profile, this);
        ButterKnife.bind(root);
    }

    public void setDataFromJson(JsonObject jsonElement) {
        // Gson fills User's fields from JSON members with matching names, and a new Gson instance
        // is built on every call.
        User data = new GsonBuilder().create().fromJson(jsonElement, User.class);
        setData(data);
    }

    public void setData(User data) {
        if (data == null) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(data.profilePicture).centerInside()).circleCrop()).into(imageViewGroupImage);
        textViewGroupTitle.setText(data.firstName);
        // The workplace name is substituted into the member_of_workplace format string as its
        // single argument.
        textViewMetaInfo.setText(getResources().getString(R.string.member_of_workplace, data.workplaceName));
        setOnClickListener(v -> {
            Intent it = new Intent(getContext(), ChatActivity.class);
            it.putExtra("argUserID", data.id);
            // The cast requires User to implement Parcelable; the cast below requires the card's
            // context to be a GroupSearchActivity, and the result comes back there with request
            // code 4149.
            it.putExtra("user_obj", (Parcelable) data);
            ((GroupSearchActivity) getContext()).startActivityForResult(it, 4149);
        });
    }

}
