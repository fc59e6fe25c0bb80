/*
 * Backs a profile feed in which an optional header view comes first and FeedEntry rows follow, so
 * every adapter position is shifted by getHeaderCount() (0 or 1). An entry with a comment becomes
 * a comment card; any other entry becomes a feed post card. The CacheManager methods give the
 * video container a post id per position, so playback state follows the post rather than the row.
 * Post cards are bound with the entry index, and the card listener is attached after each bind.
 */
package com.cymevo.acr.features.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.FeedEntry;
import com.cymevo.acr.features.feed.FeedPostCardNew;
import com.cymevo.acr.features.mainfeedtiles.FeedItemListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.CacheManager;
import im.ene.toro.widget.Container;

/**
 * The activity list of a profile: the profile header view, then the user's posts (feed post
 * cards, which report removals and comment focus to the card listener) and comments (comment
 * cards). Positions given to the card listener are entry indexes. Video positions are kept per
 * post id.
 */
public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CacheManager {

    /**
     * Row kinds: the header uses a host FrameLayout, and each entry is a post card or a comment
     * card.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_POST = 1;
    private static final int TYPE_COMMENT = 2;

    private final Context context;
    private final Container container;
    private final FeedItemListener itemListener;
    /**
     * getItems returns this live list, so outside changes need a notify call to show.
     */
    private final List<FeedEntry> items = new ArrayList<>();
    private final Gson gson = new Gson();
    private View headerView;
    private FeedPostCardNew.FeedCardListener feedCardListener;

    public ProfileAdapter(Context context, Container container, FeedItemListener itemListener) {
        this.context = context;
        this.container = container;
        this.itemListener = itemListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing the header shifts every entry position by one, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    public void setFeedCardListener(FeedPostCardNew.FeedCardListener listener) {
        this.feedCardListener = listener;
    }

    public List<FeedEntry> getItems() {
        return items;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public void setItems(List<FeedEntry> entries) {
        items.clear();
        addItems(entries);
    }

    public void addItems(List<FeedEntry> entries) {
        if (entries != null) {
            items.addAll(entries);
        }
        // A null list adds nothing but still redraws.
        notifyDataSetChanged();
    }

    /** The playback key of the row at the adapter position: its post's id (null for the header). */
    @Override
    public Object getKeyForOrder(int order) {
        // Example: with a header, order 3 maps to entry index 2.
        int index = order - getHeaderCount();
        // The header, out-of-range orders and comment-only entries have no key, so they have no
        // stored playback state.
        if (index < 0 || index >= items.size() || items.get(index).getPost() == null) {
            return null;
        }
        return items.get(index).getPost().getId();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // An entry that has a comment is a comment row even if it also has a post.
        return items.get(position - getHeaderCount()).getComment() != null ? TYPE_COMMENT : TYPE_POST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_POST) {
            view = new FeedPostCardNew(context, 0);
        } else if (viewType == TYPE_COMMENT) {
            view = new ProfileCommentCard(context);
        } else {
            // The header row is an empty frame; onBindViewHolder moves headerView into it.
            view = new FrameLayout(context);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // The single headerView can have only one parent, so it is detached from any earlier
            // frame before being added here.
            if (headerView.getParent() != frame) {
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                frame.removeAllViews();
                frame.addView(headerView);
            }
            return;
        }
        // Example: with a header, position 4 reads entry 3.
        int index = position - getHeaderCount();
        FeedEntry entry = items.get(index);
        if (type == TYPE_COMMENT) {
            ((ProfileCommentCard) holder.itemView).bindComment(entry);
        } else {
            FeedPostCardNew card = (FeedPostCardNew) holder.itemView;
            // An entry without post JSON binds an empty object instead of null.
            JsonObject post = entry.getPostJson() != null ? entry.getPostJson() : new JsonObject();
            // The card gets the entry index, not the adapter position, which differs by the header
            // count.
            card.bind(post, true, index);
            // Without a listener set, a reused card keeps whatever listener it had before.
            if (feedCardListener != null) {
                card.setFeedCardListener(feedCardListener);
            }
        }
    }
}
