/*
 * Shows forum search results from a JSON array, one card per element, where an element may wrap
 * its post under "post" or be the post itself. getItemViewType picks a video card only when the
 * post has a non-empty "video" and the list is a toro Container; otherwise a SearchFeedPostCard is
 * built with the search type and bound with the trimmed query. The type is read when a card is
 * built and the query when it is bound, so each must be set before that step to take effect.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.features.feed.SearchFeedPostCard;
import com.cymevo.features.feed.FeedVideoCard;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.ene.toro.widget.Container;

/**
 * Results of a forum search: one SearchFeedPostCard per post (the search words highlighted), or
 * a FeedVideoCard for video posts when the list is a player container. The search type
 * ("SEARCH", a tag ...) names the screen the cards report.
 */
public class SearchFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_POST = 0;
    private static final int TYPE_VIDEO = 1;

    private final Context context;
    private final RecyclerView listView;
    private final FeedItemListener itemListener;
    private JsonArray items;
    private String searchQuery = "";
    private String searchType = "SEARCH";

    public SearchFeedAdapter(Context context, JsonArray items, RecyclerView listView, FeedItemListener itemListener) {
        this.context = context;
        this.items = items != null ? items : new JsonArray();
        this.listView = listView;
        this.itemListener = itemListener;
    }

    public void setSearchQuery(String searchQuery) {
        // Trimmed so a query such as " rent " is highlighted as "rent"; null becomes empty.
        this.searchQuery = searchQuery == null ? "" : searchQuery.trim();
    }

    public void setSearchType(String searchType) {
        // Read only in onCreateViewHolder, so cards already built keep the earlier type.
        this.searchType = searchType;
    }

    public void setItems(JsonArray items) {
        this.items = items != null ? items : new JsonArray();
        notifyDataSetChanged();
    }

    public void addItems(JsonArray more) {
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    private static JsonObject post(JsonElement item) {
        // Unlike the home feed, an element without an object "post" is taken as the post itself;
        // an element that is not an object makes getAsJsonObject throw.
        JsonObject object = item.getAsJsonObject();
        return object.has("post") && object.get("post").isJsonObject() ? object.getAsJsonObject("post") : object;
    }

    @Override
    public int getItemViewType(int position) {
        JsonObject post = post(items.get(position));
        boolean video = post.has("video") && !post.get("video").isJsonNull() && !post.get("video").getAsString().isEmpty();
        // A video post in a plain RecyclerView falls back to a post card, because FeedVideoCard
        // needs the list as a Container.
        return video && listView instanceof Container ? TYPE_VIDEO : TYPE_POST;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_report_post, parent, false);
            // The cast holds because the video type is chosen only when listView is a Container.
            return new FeedVideoCard(view, context, (Container) listView, itemListener);
        }
        SearchFeedPostCard card = new SearchFeedPostCard(context, 0, searchType);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JsonObject item = items.get(position).getAsJsonObject();
        // The second argument passed to either card is true for elements with no "post" key, that
        // is, bare posts.
        if (holder instanceof FeedVideoCard) {
            ((FeedVideoCard) holder).bind(item, !item.has("post"), position);
        } else {
            ((SearchFeedPostCard) holder.itemView).setPost(item, !item.has("post"), position, searchQuery);
        }
    }
}
