/*
 * setUser always builds exactly three entries, one per kind in TYPES order. Each entry is the
 * user's first matching profile info or a placeholder made with Gson. The row view depends on
 * whether the entry's formatted text is empty. onBindViewHolder picks the bind call from the
 * view's class, matching what onCreateViewHolder built.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.ProfileInfoItem;
import com.cymevo.acr.datamodel.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "about" section of the profile editor: hometown, education and workplace, each shown with
 * its text and visibility choice when the user has one (EditProfileInfoView), or as an empty
 * entry to add it (EditProfileInfoEmptyView).
 */
public class ProfileInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This order fixes the row order: hometown, education, workplace.
     */
    private static final String[] TYPES = {"INFO_HOME_TOWN", "INFO_EDUCATION", "INFO_WORKPLACE"};
    private static final int TYPE_FILLED = 0;
    private static final int TYPE_EMPTY = 1;

    private final List<ProfileInfoItem> items = new ArrayList<>();
    private final Gson gson = new Gson();

    public List<ProfileInfoItem> getItems() {
        return items;
    }

    /** Rebuilds the entries from the user's profile infos, one per kind. */
    public void setUser(User user) {
        items.clear();
        for (String type : TYPES) {
            ProfileInfoItem found = null;
            // A null user or a user with no info list gets three placeholders.
            if (user != null && user.profileInfo != null) {
                for (JsonElement element : user.profileInfo) {
                    // Elements that are not objects or have no "type" are skipped; for a repeated
                    // type, the first match wins.
                    if (element.isJsonObject() && element.getAsJsonObject().has("type")
                            && type.equals(element.getAsJsonObject().get("type").getAsString())) {
                        found = gson.fromJson(element, ProfileInfoItem.class);
                        break;
                    }
                }
            }
            if (found == null) {
                JsonObject empty = new JsonObject();
                empty.addProperty("type", type);
                // A placeholder carries only its type and visibility_status 1.
                empty.addProperty("visibility_status", 1);
                // Placeholders pass through Gson so that they are built the same way as real
                // entries.
                found = gson.fromJson(empty, ProfileInfoItem.class);
            }
            items.add(found);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Empty formatted text, as on a placeholder, selects the empty add-entry view.
        return TextUtils.isEmpty(items.get(position).getFormattedText()) ? TYPE_EMPTY : TYPE_FILLED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == TYPE_FILLED ? new EditProfileInfoView(parent.getContext())
                : new EditProfileInfoEmptyView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view class, not the position, decides which bind is called.
        if (holder.itemView instanceof EditProfileInfoView) {
            ((EditProfileInfoView) holder.itemView).bind(items.get(position));
        } else {
            ((EditProfileInfoEmptyView) holder.itemView).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
