package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymevo.acr.datamodel.User;
import com.cymevo.util.ImageLoader;

/**
 * Makes the small round avatars shown in a row of users (voters, likers, chat members). Each
 * avatar carries its user's id as tag; a tap goes to the click listener given.
 */
public class PollsPresenter {

    private static final int AVATAR_DP = 32;

    protected View.OnClickListener onUserClickListener;
    protected View host;

    /** The view the avatars are made for. */
    public void attach(View host) {
        this.host = host;
    }

    public void setOnUserClickListener(View.OnClickListener listener) {
        this.onUserClickListener = listener;
    }

    public View createUserView(Context context, User user) {
        int size = Math.round(AVATAR_DP * context.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setTag(user.id);
        avatar.setContentDescription(user.firstName);
        ImageLoader.loadAvatar(avatar, user.profilePicture);
        if (onUserClickListener != null) {
            avatar.setOnClickListener(onUserClickListener);
        }
        return avatar;
    }
}
