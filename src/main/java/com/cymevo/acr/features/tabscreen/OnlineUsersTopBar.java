/*
 * A bar that shows a capped queue of user avatar views next to a count and a caption. usersById
 * records which users currently have a view in the queue, keyed by id, and OnlineUserAdapter
 * builds and finds the view for each user. setUsers rebuilds both from a list, while
 * addOrUpdateUser and removeUser change a single entry. The constructor calls init, which
 * subclasses override.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;
import com.cymevo.acr.datamodel.User;
import com.cymevo.core.prefs.FeatureFlags;

import java.util.HashMap;
import java.util.List;

public class OnlineUsersTopBar extends LinearLayout {
    public View rootView;

    /**
     * Capped at 5 in init; setMaxItemCount can change the cap later.
     */
    protected OverlappingQueueLayout onlineUsersQueue;
    private TextView onlineUserCountText;
    protected TextView currentlyViewingText;
    protected ImageView onlineImage;

    /**
     * Keyed by user id, so a user cannot get a second view through setUsers.
     */
    private HashMap<String, User> usersById = new HashMap<>();
    protected OnlineUserAdapter userAdapter;

    public OnlineUsersTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //init view components
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.notifications_ribbon_layout, this);
        // rootView is the root_view child of the inflated layout, not this bar itself.
        rootView = findViewById(R.id.root_view);

        onlineUserCountText = (TextView) findViewById(R.id.online_user_count);
        currentlyViewingText = (TextView) findViewById(R.id.currently_viewing_text);
        onlineUsersQueue = (OverlappingQueueLayout) findViewById(R.id.online_users_queue);
        onlineImage = (ImageView) findViewById(R.id.online_image);
        onlineUsersQueue.setMaxItemCount(5);
        userAdapter = new OnlineUserAdapter();

    }


    //set user and images
    public void setUsers(List<User> users) {
        // Clearing both first means users left out of the new list lose their views.
        usersById.clear();
        onlineUsersQueue.removeAllViews();
        // The loop stops at the end of the list or at the cap, whichever comes first. Null and
        // repeated entries still use up an index. For example, with a cap of 5, the list [a, null,
        // a, b, c, d] gives views for a, b and c.
        for (int i = 0; i < users.size() && i < onlineUsersQueue.getMaxItemCount(); ++i) {
            User user = users.get(i);
            if(user != null ) {
                if(!usersById.containsKey(user.id)) {
                    usersById.put(user.id, user);
                    onlineUsersQueue.addViewAtStart(userAdapter.createUserView(getContext(), user));
                }
            }
        }
    }

    public void addOrUpdateUser(User user) {
        // A known user's view is rebuilt from the argument and moved to the start. The argument
        // replaces the stored User.
        if (usersById.containsKey(user.id)) {
            User existingUser = usersById.get(user.id);
            // The old view is found through the adapter by id, not read from the map.
            onlineUsersQueue.removeView(userAdapter.findUserView(existingUser.id));
            usersById.put(user.id, user);
            onlineUsersQueue.addViewAtStart(userAdapter.createUserView(getContext(), user));
        } else {
            usersById.put(user.id, user);
            onlineUsersQueue.addViewAtStart(userAdapter.createUserView(getContext(), user));
        }
    }

    public void removeUser(String userId) {
        // Ids that are not in the map are ignored.
        if (usersById.containsKey(userId)) {
            onlineUsersQueue.removeView(userAdapter.findUserView(userId));
            usersById.remove(userId);
        }
    }


    //set text
    public void setCurrentlyViewingText(String stringValue) {
        if (currentlyViewingText != null) {
            currentlyViewingText.setText(stringValue);
            // The caption is shown only while the "show_members_count" flag is on, which defaults
            // to true.
            currentlyViewingText.setVisibility(FeatureFlags.getBoolean("show_members_count", true) ? View.VISIBLE : View.GONE);
        }
    }

    public void setMaxItemCount(int count) {
        if (onlineUsersQueue != null) {
            onlineUsersQueue.setMaxItemCount(count);
        }
    }

    //set onClick listener
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener is also handed to the adapter through setOnUserClickListener.
        if(userAdapter != null) {
            userAdapter.setOnUserClickListener(l);
        }
    }

    public void setOnlineUserCount(long count) {
        if(onlineUserCountText != null) {
            // The count is shown as a plain decimal string.
            onlineUserCountText.setText(String.valueOf(count));
        }
    }
}
