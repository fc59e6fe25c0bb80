/*
 * Shows a list of users read from JSON objects, optionally followed by one extra row that holds a
 * shared loading view. replaceItems and addItems fill the users list and redraw everything. The
 * row type depends only on whether a position lies past the last user. Every row view is built in
 * code: UserHolder lays out an avatar and a name, and a plain FrameLayout hosts the loading view.
 * Binding a user row also sets a click that opens that user's profile.
 */
package com.cymevo.acr.features.post.details.detailscard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.util.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The people who liked a post: avatar and name per row, a tap opens the person's profile; the
 * loading view closes the list while more pages load.
 */
public class MemberDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds: positions below users.size() are user rows, and the one position after them is
     * the loading row.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_LOADING = 1;

    private final Context context;
    /**
     * Holds only JSON object elements; anything else in an incoming array is skipped.
     */
    private final List<JsonObject> users = new ArrayList<>();
    private View loadingView;

    public MemberDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        // A full redraw is needed because setting or clearing the view adds or removes the
        // trailing row.
        notifyDataSetChanged();
    }

    public void replaceItems(JsonArray items) {
        users.clear();
        // Clearing first and then delegating gives one notifyDataSetChanged for the whole swap; a
        // null array leaves the list empty.
        addItems(items);
    }

    public void addItems(JsonArray items) {
        // A null array adds nothing but still redraws.
        if (items != null) {
            for (JsonElement item : items) {
                if (item.isJsonObject()) {
                    users.add(item.getAsJsonObject());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 users and a loading view, positions 0 to 2 are users and position 3 is
        // the loading row.
        return position < users.size() ? TYPE_USER : TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        // The loading row exists only while a loading view is set.
        return users.size() + (loadingView != null ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER) {
            return new UserHolder(context);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the frame.
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).bind(users.get(position));
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        // One loadingView instance can have only one parent, and addView throws if it is still
        // attached elsewhere. So it is first detached from any earlier frame, and stale children
        // of this frame are cleared.
        if (loadingView.getParent() != frame) {
            if (loadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            frame.removeAllViews();
            frame.addView(loadingView);
        }
    }

    private static String text(JsonObject user, String key) {
        // A missing key or a JSON null gives "", so callers never see null.
        return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsString() : "";
    }

    private static class UserHolder extends RecyclerView.ViewHolder {

        private final ImageView avatar;
        private final TextView name;

        UserHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            // Sizes are in dp converted to pixels. Example: at density 2.0, padding is 24 px,
            // vertical padding is 12 px and the avatar is 80 px square.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = Math.round(12 * density);
            int size = Math.round(40 * density);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setPadding(padding, 0, 0, 0);
            row.addView(name);
        }

        void bind(JsonObject user) {
            // trim() drops the joining space when one name part is missing; with both missing the
            // name is "".
            name.setText((text(user, "first_name") + " " + text(user, "last_name")).trim());
            ImageLoader.loadAvatar(avatar, text(user, "profile_picture"));
            String userId = text(user, "id");
            // The listener is set on every bind because holders are reused; the captured id is ""
            // when the user has none.
            itemView.setOnClickListener(v -> ProfileActivity.startWithUserId(v.getContext(), userId));
        }
    }
}
