/*
 * Shows one meetup as a search-result card. The constructor inflates the card layout into this
 * LinearLayout, binds its child views and restyles the new-badge background. setDataFromJson wraps
 * a JSON object in MeetupData and hands it to setData. setData loads the circular image, fills the
 * title and info text, toggles the new badge and sets the join button from the request status. A
 * tap opens LiveMeetupActivity for the meetup's id through the hosting GroupSearchActivity, so the
 * result comes back to that activity.
 */
package com.cymevo.acr.features.search.cardview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.MeetupData;
import com.cymevo.acr.features.meetups.LiveMeetupActivity;
import com.cymevo.acr.features.search.GroupSearchActivity;
import com.cymevo.core.constants.MeetupRequestStatus;
import com.cymevo.util.HtmlUtils;
import com.cymevo.theme.ThemeColors;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;

public class GroupCardView extends LinearLayout {

    @BindView(R.id.textview_group_title)
    TextView textViewGroupTitle;

    @BindView(R.id.imageview_group_icon)
    ImageView imageViewGroupImage;

    @BindView(R.id.ll_new_badge)
    LinearLayout linearLayoutNewBadge;

    @BindView(R.id.tv_group_info)
    TextView textViewGroupInfo;

    @BindView(R.id.linearlayout_join_button)
    LinearLayout buttonJoin;


    public GroupCardView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this card as the non-null root attaches the layout to the card and
        // returns the card itself, so the bind below targets this view.
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_group, this);
        ButterKnife.bind(view);

        // The cast needs the badge background in the layout to be a GradientDrawable; any other
        // drawable type throws ClassCastException here.
        GradientDrawable drawableNewBagde = (GradientDrawable) linearLayoutNewBadge.getBackground();
        drawableNewBagde.setStroke(HtmlUtils.dpToPx(getContext(), 1), ThemeColors.getColor(7));
        drawableNewBagde.setColor(Color.parseColor("#FFFFFF"));
    }

    public void setDataFromJson(JsonObject jsonElement) {
        MeetupData data = new MeetupData(jsonElement);
        setData(data);
    }

    public void setData(MeetupData data) {
        // A null model returns early, so every view keeps what it showed before.
        if (data == null) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(data.getImage()).centerInside()).circleCrop()).into(imageViewGroupImage);
        textViewGroupTitle.setText(data.getTitle());
        textViewGroupInfo.setText(String.valueOf(data.getText()));
        linearLayoutNewBadge.setVisibility(data.isNew() ? VISIBLE : GONE);
        // Each call replaces the previous listener, so a tap always opens the meetup bound last;
        // the cast below requires the card's context to be a GroupSearchActivity, and the result
        // arrives there with request code 6542.
        setOnClickListener(v -> {
            Intent it = new Intent(getContext(), LiveMeetupActivity.class);
            it.putExtra("ARG_MEETUP_ID", data.getId());
            ((GroupSearchActivity) getContext()).startActivityForResult(it, 6542);
        });
        String meetupRequestStatus = data.getMeetupRequestStatus();
        // With no status, the join button keeps the visibility it had from the layout or from an
        // earlier call.
        if (TextUtils.isEmpty(meetupRequestStatus)) {
            return;
        }
        boolean joined = meetupRequestStatus.equals(MeetupRequestStatus.JOINED);
        buttonJoin.setVisibility(joined ? GONE : VISIBLE);

    }

}
