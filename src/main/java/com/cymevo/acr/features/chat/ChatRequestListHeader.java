/*
 * Shows a row of overlapping avatars for the first pending chat requests, followed by a bubble
 * with the total count, and opens the request list when tapped. bind rebuilds the row from scratch
 * each time and stores the count, which the click handler passes on as an intent extra. All
 * registered clicks go to the same handler: the row, each avatar, the show-all action and the
 * header itself.
 */
package com.cymevo.acr.features.chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;
import com.cymevo.acr.custom.widgets.hexagon.HexagonImageViewType2;
import com.cymevo.acr.datamodel.User;
import com.cymevo.util.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.cymevo.util.ImageLoader;

import java.util.ArrayList;

public class ChatRequestListHeader extends FrameLayout implements View.OnClickListener {

    OverlappingQueueLayout peopleList;
    /**
     * The total number of pending requests as given to bind, which may exceed the number of
     * avatars shown.
     */
    int requestsCount = 0;

    public ChatRequestListHeader(Context context) {
        super(context);
        init(context);
    }
    public ChatRequestListHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.caht_request_list_header, this);

        peopleList = findViewById(R.id.people_list);
        peopleList.setOnClickListener(this);
        // Neighbouring avatars overlap by the 8dp margin dimension.
        peopleList.setOverlap(getResources().getDimensionPixelSize(R.dimen.vertical_margin_8dp));
        findViewById(R.id.action_show_all).setOnClickListener(this);

        setOnClickListener(this);
    }

    public void bind(JsonArray chatRequests, int requestsCount) {
        this.requestsCount = requestsCount;
        ArrayList<User> users = new ArrayList<>();
        // Clearing first keeps a repeated bind from appending a second set of avatars.
        peopleList.removeAllViews();
        // Show at most five requester avatars
        for (int i = 0; i < Math.min(chatRequests.size(), 5); i++) {
            // Each array element must be a JSON object holding a 'user' object, otherwise the cast
            // or the lookup fails.
            JsonObject userData = (JsonObject) chatRequests.get(i);
            users.add(new User(userData.getAsJsonObject("user")));
        }

        for (User user : users) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View userHolderView = inflater.inflate(R.layout.chat_request_user_bubble, null);
            HexagonImageViewType2 imageView = userHolderView.findViewById(R.id.user_pic);
            // The 2dp border width is converted to pixels for the current screen density.
            imageView.setBorderWidth(ViewUtils.dpToPx(getContext().getResources(), 2));
            imageView.setBorderColor(getContext().getResources().getColor(R.color.white));
            imageView.setOnClickListener(this);
            peopleList.addView(userHolderView);
            ImageLoader.loadImage(imageView,user.profilePicture);
        }

        // Added last, so the count bubble sits after the avatars; with 12 requests and 5 avatars
        // shown it still reads 12.
        View userHolderView = LayoutInflater.from(getContext()).inflate(R.layout.user_request_count_view, null);
        TextView requestCountView = userHolderView.findViewById(R.id.requests_count);
        requestCountView.setText(String.valueOf(requestsCount));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        peopleList.addView(userHolderView, params);
    }

    public int getRequestsCount() {
        return requestsCount;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so every click target leads to the same screen with the
        // same count.
        getContext().startActivity(new Intent(getContext(), ChatRequestListActivity.class).
                putExtra("keyRequestCount", requestsCount));
    }
}
