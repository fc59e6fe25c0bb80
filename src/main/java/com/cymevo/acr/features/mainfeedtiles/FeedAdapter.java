/*
 * Lays out one list in three parts by adapter position: the header views, then the JSON feed
 * items, then the footer views, so position p is header p, item p minus the header count, or
 * footer p minus headers and items. getItemViewType chooses among header, post, video and footer
 * by that mapping and, for items, by a non-empty "video" string in the item's post. Header and
 * footer views belong to the adapter and are moved into whichever FrameLayout holder binds them.
 * Tiles and the forum listener are pushed to matching header views when set, added or refreshed.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.features.feed.FeedPostCardNew;
import com.cymevo.features.feed.FeedVideoCard;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.widget.Container;

/**
 * The home feed: header views (tiles, offers, services, forums), then one card per feed item,
 * then footer views (the loader). An item holds its post under "post"; posts with a "video" play
 * in a FeedVideoCard inside the player container, the others show in a FeedPostCardNew.
 * Positions given to the card listener are item indexes.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer share the FrameLayout holder; only the bind step decides which list its
     * content comes from.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_POST = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_FOOTER = 3;

    private final Context context;
    private final Container playerContainer;
    private final FeedItemListener itemListener;
    private final UserForumsView.ForumSelectListener forumSelectListener;
    /**
     * Header and footer views stay in the adapter for its whole life; each add or remove redraws
     * the whole list.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Never null after construction or setItems, so the count and lookup methods need no null
     * check.
     */
    private JsonArray items;
    private List<AnnouncementItem> tiles = new ArrayList<>();
    private FeedPostCardNew.FeedCardListener feedCardListener;

    public FeedAdapter(Context context, JsonArray items, Container playerContainer, FeedItemListener itemListener) {
        // Without a forum listener, UserForumsView headers are added without one.
        this(context, items, playerContainer, itemListener, null);
    }

    public FeedAdapter(Context context, JsonArray items, Container playerContainer, FeedItemListener itemListener,
                       UserForumsView.ForumSelectListener forumSelectListener) {
        this.context = context;
        this.items = items != null ? items : new JsonArray();
        this.playerContainer = playerContainer;
        this.itemListener = itemListener;
        this.forumSelectListener = forumSelectListener;
    }

    public void setFeedCardListener(FeedPostCardNew.FeedCardListener listener) {
        this.feedCardListener = listener;
    }

    /** The tiles of the home grid; every tile header shows them. */
    public void setTiles(List<AnnouncementItem> tiles) {
        // Only tile headers already added get the tiles now; addHeader does not pass them on.
        this.tiles = tiles != null ? tiles : new ArrayList<>();
        for (View header : headers) {
            if (header instanceof FeedTileListView) {
                ((FeedTileListView) header).setItems(this.tiles);
            }
        }
    }

    /** Pull to refresh: the tile and forum headers are refreshed with the feed. */
    public void onRefresh() {
        for (View header : headers) {
            // Tile headers refresh only once tiles have been set; forum headers get the listener
            // again.
            if (header instanceof FeedTileListView && !tiles.isEmpty()) {
                ((FeedTileListView) header).refresh();
            } else if (header instanceof UserForumsView && forumSelectListener != null) {
                ((UserForumsView) header).setForumInterface(forumSelectListener);
            }
        }
        notifyDataSetChanged();
    }

    public void addHeader(View header) {
        // Adding the same view twice is ignored, so it never takes two positions.
        if (!headers.contains(header)) {
            if (header instanceof UserForumsView && forumSelectListener != null) {
                ((UserForumsView) header).setForumInterface(forumSelectListener);
            }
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

    public void removeFooter(View footer) {
        // Notifies only when the footer was really in the list.
        if (footers.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFeedCount() {
        return items.size();
    }

    public JsonArray getItems() {
        return items;
    }

    public void setItems(JsonArray items) {
        this.items = items != null ? items : new JsonArray();
        notifyDataSetChanged();
    }

    public void addItems(JsonArray more) {
        if (more != null) {
            // Appends to the held array, which is the one passed to the constructor or setItems,
            // so the caller's array grows too.
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    /** The index of the item holding the post, or RecyclerView.NO_POSITION. */
    public int getPostIndex(String postId) {
        // A null postId never matches, so it scans every item and yields NO_POSITION.
        for (int i = 0; i < items.size(); i++) {
            if (postId != null && postId.equals(postId(items.get(i)))) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** Whether the item at the index still holds that post. */
    public boolean hasPost(int index, String postId) {
        // Guards against a stale index after the items were replaced or shortened: index 5 on a
        // 3-item feed gives false.
        return index >= 0 && index < items.size() && postId != null && postId.equals(postId(items.get(index)));
    }

    private static JsonObject post(JsonElement item) {
        // Items that are not objects, or lack an object "post", give null, which getItemViewType
        // treats as a plain post.
        if (item == null || !item.isJsonObject()) {
            return null;
        }
        JsonObject object = item.getAsJsonObject();
        return object.has("post") && object.get("post").isJsonObject() ? object.getAsJsonObject("post") : null;
    }

    private static String postId(JsonElement item) {
        JsonObject post = post(item);
        // A missing or JSON null id gives null, so such posts are never found by getPostIndex or
        // hasPost.
        return post != null && post.has("id") && !post.get("id").isJsonNull() ? post.get("id").getAsString() : null;
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER;
        int index = position - headers.size();
        if (index < items.size()) {
            JsonObject post = post(items.get(index));
            // A "video" that is JSON null or an empty string counts as no video; with 2 headers,
            // position 4 looks at item 2.
            boolean video = post != null && post.has("video") && !post.get("video").isJsonNull()
                    && !post.get("video").getAsString().isEmpty();
            return video ? TYPE_VIDEO : TYPE_POST;
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_report_post, parent, false);
            return new FeedVideoCard(view, context, playerContainer, itemListener);
        }
        // Posts get a new FeedPostCardNew; headers and footers get an empty FrameLayout that bind
        // fills.
        View view = viewType == TYPE_POST ? new FeedPostCardNew(context, 0) : new FrameLayout(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_VIDEO) {
            // Cards are bound with the item index, not the adapter position: position 3 with 2
            // headers binds index 1.
            int index = position - headers.size();
            ((FeedVideoCard) holder).bind(items.get(index).getAsJsonObject(), false, index);
        } else if (type == TYPE_POST) {
            int index = position - headers.size();
            FeedPostCardNew card = (FeedPostCardNew) holder.itemView;
            card.bind(items.get(index).getAsJsonObject(), false, index);
            // With no listener set, a recycled card keeps whatever listener it had before.
            if (feedCardListener != null) {
                card.setFeedCardListener(feedCardListener);
            }
        } else {
            // The footer offset removes both headers and items: with 2 headers and 10 items,
            // position 12 is footer 0.
            View content = type == TYPE_HEADER ? headers.get(position)
                    : footers.get(position - headers.size() - items.size());
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A view can have only one parent, so a header or footer shown in a new frame is first
            // detached from its old one; the check skips this when it already sits in this frame.
            if (content.getParent() != frame) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                frame.removeAllViews();
                frame.addView(content);
            }
        }
    }
}
