/*
 * Feeds a RecyclerView with, in order, header views, the comments as raw JsonObjects, footer views
 * and an optional loading row; the view type comes from where a position falls among those counts.
 * The adapter keeps the header and footer views and moves each into a plain FrameLayout at bind
 * time, so a view sits in one row at a time. Comment rows read JSON fields directly and report
 * likes, replies, deletes and name taps to the CommentAdapterListener using comment indexes, which
 * are adapter positions minus the header count. A like is written into the stored JSON at once, so
 * the row redraws before any server reply.
 */
package com.cymevo.acr.features.post.details;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.User;
import com.cymevo.data.session.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a post screen: header views (the post card, the previous-comments link), the
 * comments, then footer views and the loading row. Positions given to the listener and taken by
 * the edit methods are comment indexes; findCommentPosition gives an adapter position.
 * A comment row shows the author, the text and Like / Reply / Delete actions.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CommentAdapterListener {
        void onCommentLikeChanged(String commentId, boolean isLiked);

        /**
         * removeOrDelete is "DELETE" for the member's own comment and "REMOVE" otherwise; position
         * is a comment index.
         */
        void onCommentRemoved(String commentId, int position, String removeOrDelete);

        void onReplyComment(String commentId, String parentCommentId, String commentRawText, JsonArray mentions, int position);

        void onMentionUser(User user);

        /**
         * Called with true when row 0 leaves the window and false when it comes back.
         */
        void onScrollTopVisibilityChanged(boolean visible);
    }

    /**
     * getItemViewType returns these in row order: headers, comments, footers, then the loading
     * row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_LOADING = 3;

    private final Context context;
    private final String postId;
    private final String postCreatorId;
    private final CommentAdapterListener listener;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Only JSON objects are kept; other array elements are dropped on every load.
     */
    private final List<JsonObject> comments = new ArrayList<>();
    private String postType;
    /**
     * Adds one row after the footers; showLoadingMore sets it, and every load, append or prepend
     * clears it.
     */
    private boolean loadingMore;

    public CommentAdapter(Context context, JsonArray comments, String postId, String postCreatorId,
                          CommentAdapterListener listener) {
        this.context = context;
        this.postId = postId;
        this.postCreatorId = postCreatorId;
        this.listener = listener;
        // appendComments accepts a null array, leaving the list empty.
        appendComments(comments);
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void addHeader(View header) {
        // Null and duplicate views are ignored. A full refresh follows, because every later
        // position shifts.
        if (header != null && !headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        if (headers.remove(header)) {
            // Taken out of its current frame so the view can be added to a parent again later.
            detach(header);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (footer != null && !footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (footers.remove(footer)) {
            detach(footer);
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getCommentCount() {
        return comments.size();
    }

    /** Replaces the comments (the loading row goes away). */
    public void setItems(JsonArray items) {
        comments.clear();
        loadingMore = false;
        appendComments(items);
    }

    /** Redraws the whole list after setItems. */
    public void m() {
        notifyDataSetChanged();
    }

    public void clearComments() {
        // loadingMore is left as it is, so an existing loading row stays.
        comments.clear();
        notifyDataSetChanged();
    }

    public void appendComments(JsonArray items) {
        loadingMore = false;
        if (items != null) {
            for (JsonElement item : items) {
                if (item.isJsonObject()) {
                    comments.add(item.getAsJsonObject());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void prependComments(JsonArray items) {
        loadingMore = false;
        // Older comments are gathered first and then inserted together at the front, keeping their
        // order. For example, [C, D] with items [A, B] becomes [A, B, C, D].
        List<JsonObject> older = new ArrayList<>();
        if (items != null) {
            for (JsonElement item : items) {
                if (item.isJsonObject()) {
                    older.add(item.getAsJsonObject());
                }
            }
        }
        comments.addAll(0, older);
        notifyDataSetChanged();
    }

    public void addComment(JsonElement comment) {
        if (comment != null && comment.isJsonObject()) {
            comments.add(comment.getAsJsonObject());
            // For example, with 2 headers and now 5 comments, the new comment is at adapter
            // position 6; footers move down after it.
            notifyItemInserted(headers.size() + comments.size() - 1);
        }
    }

    public void replaceComment(JsonElement comment, int position) {
        // A position out of range falls through to addComment, which appends a valid object and
        // ignores anything else.
        if (comment != null && comment.isJsonObject() && position >= 0 && position < comments.size()) {
            comments.set(position, comment.getAsJsonObject());
            notifyItemChanged(headers.size() + position);
        } else {
            addComment(comment);
        }
    }

    public void removeCommentAt(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            notifyItemRemoved(headers.size() + position);
        }
    }

    /** The adapter position of the comment with the id, or -1. */
    public int findCommentPosition(String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            // Ids are compared as strings through text(), so a numeric id 42 matches "42". A null
            // commentId always gives -1.
            if (commentId != null && commentId.equals(text(comments.get(i), "id"))) {
                return headers.size() + i;
            }
        }
        return -1;
    }

    /** Shows the loading row below the comments until the next comments arrive. */
    public void showLoadingMore() {
        if (!loadingMore) {
            loadingMore = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 comments, 1 footer and loading give 9 rows.
        return headers.size() + comments.size() + footers.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 comments and 1 footer, positions 0–1 are headers, 2–6 comments, 7 the
        // footer and 8 the loading row.
        if (position < headers.size()) return TYPE_HEADER;
        position -= headers.size();
        if (position < comments.size()) return TYPE_COMMENT;
        position -= comments.size();
        return position < footers.size() ? TYPE_FOOTER : TYPE_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(context);
        }
        // Header, footer and loading rows share an empty FrameLayout; only the loading row gets a
        // centered ProgressBar.
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_LOADING) {
            frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_COMMENT) {
            ((CommentHolder) holder).bind(comments.get(position - headers.size()));
        } else if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // A header's index is the position itself; a footer's index subtracts the header and
            // comment counts.
            View content = type == TYPE_HEADER ? headers.get(position)
                    : footers.get(position - headers.size() - comments.size());
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A view can have only one parent, so it is moved only when this frame does not
            // already hold it. Detaching first keeps addView from failing when a recycled frame
            // was showing it.
            if (content.getParent() != frame) {
                detach(content);
                frame.removeAllViews();
                frame.addView(content);
            }
        }
    }

    /** The top link shows while the first row (the post card) is scrolled away. */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Row 0 coming into the window hides the top link. A holder with no position gives -1 and
        // is ignored.
        if (holder.getAdapterPosition() == 0 && listener != null) {
            listener.onScrollTopVisibilityChanged(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getAdapterPosition() == 0 && listener != null) {
            listener.onScrollTopVisibilityChanged(true);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A missing key or a JSON null gives "". Primitives come back as their string form, such as
     * "42" or "true", and objects or arrays as JSON text.
     */
    private static String text(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * A missing or non-object created_by gives an empty object, so every author field then reads
     * as "".
     */
    private static JsonObject author(JsonObject comment) {
        return comment.has("created_by") && comment.get("created_by").isJsonObject()
                ? comment.getAsJsonObject("created_by") : new JsonObject();
    }

    private class CommentHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView body;
        private final TextView like;
        private final TextView reply;
        private final TextView delete;

        CommentHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp in pixels, with half of that above and below the row.
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            body = new TextView(context);
            LinearLayout actions = new LinearLayout(context);
            like = new TextView(context);
            reply = new TextView(context);
            delete = new TextView(context);
            for (TextView action : new TextView[]{like, reply, delete}) {
                action.setPadding(0, padding / 4, padding, 0);
                actions.addView(action);
            }
            // Only Reply has fixed text; Like and Delete are set on each bind.
            reply.setText("Reply");
            row.addView(name);
            row.addView(body);
            row.addView(actions);
        }

        void bind(JsonObject comment) {
            JsonObject author = author(comment);
            String commentId = text(comment, "id");
            name.setText(text(author, "first_name"));
            // The "text" key wins when present; otherwise "comment" is shown.
            body.setText(comment.has("text") ? text(comment, "text") : text(comment, "comment"));
            // A JSON boolean true also reads as "true" through text().
            boolean liked = "true".equalsIgnoreCase(text(comment, "is_liked_by_user"));
            String likes = text(comment, "num_likes");
            // The count shows only when it is present and not "0"; for example, liked with 3 gives
            // "Liked (3)".
            like.setText((liked ? "Liked" : "Like") + (likes.isEmpty() || "0".equals(likes) ? "" : " (" + likes + ")"));
            String authorId = text(author, "id");
            // Delete shows to the comment's author and to the post's creator; the label is
            // "Delete" for the author and "Remove" otherwise.
            boolean canDelete = UserSession.isCurrentUser(authorId) || UserSession.isCurrentUser(postCreatorId);
            delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            delete.setText(UserSession.isCurrentUser(authorId) ? "Delete" : "Remove");

            name.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMentionUser(new Gson().fromJson(author, User.class));
                }
            });
            like.setOnClickListener(v -> {
                // Read from the current adapter position, because the bound position can be stale;
                // a missing position gives a negative index and nothing happens.
                int index = getAdapterPosition() - headers.size();
                if (index < 0 || index >= comments.size()) return;
                // liked and likes are the values from bind; notifyItemChanged rebinds the row, so
                // the next tap starts from the updated JSON.
                boolean nowLiked = !liked;
                int count = likes.isEmpty() ? 0 : Integer.parseInt(likes);
                comment.addProperty("is_liked_by_user", nowLiked);
                // Floored at 0, so unliking a comment at 0 likes stays at 0.
                comment.addProperty("num_likes", Math.max(0, count + (nowLiked ? 1 : -1)));
                notifyItemChanged(getAdapterPosition());
                if (listener != null) listener.onCommentLikeChanged(commentId, nowLiked);
            });
            reply.setOnClickListener(v -> {
                int index = getAdapterPosition() - headers.size();
                if (index < 0 || listener == null) return;
                // A reply attaches to the top of the thread: a reply to a reply uses that
                // comment's parent id, otherwise the comment's own id.
                String parentId = text(comment, "parent_comment_id");
                String authorName = text(author, "first_name");
                JsonArray mentions = new JsonArray();
                JsonObject mention = new JsonObject();
                mention.addProperty("id", authorId);
                mention.addProperty("name", authorName);
                mention.addProperty("type", "user");
                mentions.add(mention);
                // The raw text starts with the author's name and a space, and the mentions array
                // names the author once as a user.
                listener.onReplyComment(commentId, parentId.isEmpty() ? commentId : parentId, authorName + " ", mentions, index);
            });
            delete.setOnClickListener(v -> {
                int index = getAdapterPosition() - headers.size();
                if (index < 0 || listener == null) return;
                // The same author check that labels the button decides "DELETE" or "REMOVE".
                listener.onCommentRemoved(commentId, index, UserSession.isCurrentUser(authorId) ? "DELETE" : "REMOVE");
            });
        }
    }
}
