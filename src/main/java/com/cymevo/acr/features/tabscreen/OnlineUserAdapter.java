package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.view.View;

import com.cymevo.acr.datamodel.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Avatars of the users online in the top bar; remembers the view made for each user id so that
 * the bar can move or remove it.
 */
public class OnlineUserAdapter extends PollsPresenter {

    private final Map<String, View> viewsByUserId = new HashMap<>();

    @Override
    public View createUserView(Context context, User user) {
        View view = super.createUserView(context, user);
        viewsByUserId.put(user.id, view);
        return view;
    }

    /** The avatar made last for the user, or null. */
    public View findUserView(String userId) {
        return viewsByUserId.get(userId);
    }

    @Override
    public void setOnUserClickListener(View.OnClickListener listener) {
        super.setOnUserClickListener(listener);
        for (View view : viewsByUserId.values()) {
            view.setOnClickListener(listener);
        }
    }
}
