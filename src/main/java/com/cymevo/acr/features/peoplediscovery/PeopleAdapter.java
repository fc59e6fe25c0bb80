/*
 * Lays out the adapter positions as headers, then the visible people, then footers. Which people
 * are visible is worked out again on every count, type or bind query. items and quarantineViews
 * are parallel lists of equal length, and the flag at an index tells that person's card whether to
 * show quarantine details. Header and footer views are moved into FrameLayout holders when they
 * are bound.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The people list: header views, one ExpandablePeopleCard per person, then footer views (the
 * loading footer; subclasses hear when it is bound, i.e. the end of the list is reached). With
 * "quarantine only" just the quarantined people are shown.
 */
public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PERSON = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    private final List<User> items;
    /**
     * Must stay the same size as items; changes made only through getItems would break the pairing
     * by index.
     */
    private final List<Boolean> quarantineViews = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private boolean quarantineOnly;

    public PeopleAdapter(Context context, List<User> items) {
        this.context = context;
        // The caller's list itself is kept, and it is later cleared or appended to, so the caller
        // sees those changes.
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            // People present at construction get false, so their cards show no quarantine details.
            quarantineViews.add(false);
        }
    }

    /** Called when a footer comes on screen. */
    protected void onFooterBind(View footer) {
    }

    public void addHeader(View header) {
        // Adding a view that is already present does nothing.
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public List<User> getItems() {
        return items;
    }

    /** Replaces the people; showQuarantine binds the cards of quarantined people with their quarantine details. */
    public void setItems(List<User> users, boolean showQuarantine) {
        items.clear();
        quarantineViews.clear();
        addItems(users, showQuarantine);
    }

    /**
     * Each person's flag is true only when showQuarantine is on and the person is quarantined.
     * None of this method, setItems, clearItems or setQuarantineOnly notifies the RecyclerView;
     * callers refresh it.
     */
    public void addItems(List<User> users, boolean showQuarantine) {
        for (User user : users) {
            items.add(user);
            quarantineViews.add(showQuarantine && user.isQuarantined);
        }
    }

    public void clearItems() {
        items.clear();
        quarantineViews.clear();
    }

    public void setQuarantineOnly(boolean quarantineOnly) {
        this.quarantineOnly = quarantineOnly;
    }

    /**
     * Example: items A (quarantined), B, C (quarantined) with quarantineOnly on give [0, 2]; with
     * it off, every index is listed. The list is rebuilt on each call, so every lookup makes a
     * pass over all items.
     */
    private List<Integer> visibleIndexes() {
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!quarantineOnly || items.get(i).isQuarantined) {
                visible.add(i);
            }
        }
        return visible;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER;
        }
        // With 1 header, visible indexes [0, 2] and 1 footer, position 0 is the header, positions
        // 1 and 2 are people, and position 3 is the footer.
        return position - headers.size() < visibleIndexes().size() ? TYPE_PERSON : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return headers.size() + visibleIndexes().size() + footers.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Headers and footers share a plain FrameLayout holder, because their real views are
        // supplied at bind time.
        View view = viewType == TYPE_PERSON ? new ExpandablePeopleCard(context) : new FrameLayout(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_PERSON) {
            // Maps the position to an item index; in the example above, position 2 gives
            // visible[1], which is C at index 2.
            int index = visibleIndexes().get(position - headers.size());
            ((ExpandablePeopleCard) holder.itemView).bind(items.get(index), quarantineViews.get(index));
            return;
        }
        View content = type == TYPE_HEADER ? headers.get(position)
                : footers.get(position - headers.size() - visibleIndexes().size());
        FrameLayout frame = (FrameLayout) holder.itemView;
        // A view can have only one parent, so it is taken out of any earlier holder before it is
        // placed here. When it is already in this frame, nothing moves.
        if (content.getParent() != frame) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            frame.removeAllViews();
            frame.addView(content);
        }
        if (type == TYPE_FOOTER) {
            // Runs on every bind of a footer, so subclasses hear each time it comes into view.
            onFooterBind(content);
        }
    }
}
