/*
 * Merges three kinds of row into one RecyclerView: caller-supplied header views, then the
 * notification list, then an optional loader view. Adapter positions are turned into list indexes
 * by subtracting the header count. Header and loader rows share FrameHolder, while notifications
 * get CardHolder. Card actions and swipe deletions go to the single listener; a swipe notifies the
 * listener first and then removes the entry from the shared list.
 */
package com.cymevo.acr.features.notifications.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.notifications.cards.NotificationCard;
import com.cymevo.acr.features.notifications.model.NotificationData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification list: header views first (broadcast banner, feedback card), then one
 * NotificationCard per notification, then the loader while more pages load. Positions given to
 * the listener are indexes into the notification list, not adapter positions.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface NotificationAdapterListener {
        void onApproveVisitor(String id, JSONObject params, int pos);

        void onRejectVisitor(String id, JSONObject params, int pos);

        void onAcceptPackage(String notificationId, JSONObject params, int pos);

        void onNotificationClicked(NotificationData data);

        void onNotificationDeleted(int position, NotificationData data);

        void onMarkedRead(String notificationId);
    }

    /**
     * Header and loader rows both use the plain frame holder and differ only in which view is put
     * inside it.
     */
    private static final int TYPE_NOTIFICATION = 0;
    private static final int TYPE_LOADER = 1;
    private static final int TYPE_HEADER = 2;

    private final Context context;
    private final List<View> headers = new ArrayList<>();
    /**
     * This is the caller's list itself, so removals made here change the caller's list too.
     */
    private List<NotificationData> notifications = new ArrayList<>();
    /**
     * When null, no loader row is counted or shown.
     */
    private View loaderView;
    private NotificationAdapterListener listener;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setListener(NotificationAdapterListener listener) {
        this.listener = listener;
    }

    public void setLoaderView(View loaderView) {
        this.loaderView = loaderView;
        notifyDataSetChanged();
    }

    public void addHeader(View header) {
        // The same view is added only once, because a view can sit in only one row.
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        if (headers.remove(header)) {
            notifyDataSetChanged();
        }
    }

    /** Shows the list given (the screen keeps and changes the same list). */
    public void setNotifications(List<NotificationData> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    /** Removes the notification at the list index. */
    public void removeItem(int position) {
        if (position >= 0 && position < notifications.size()) {
            notifications.remove(position);
            // A list index becomes an adapter position by adding the header count: with 2 headers,
            // index 3 is row 5.
            notifyItemRemoved(headers.size() + position);
        }
    }

    /** A swipe dismissed the row at the adapter position; notification rows only. */
    public void onItemDismissed(int adapterPosition) {
        int index = adapterPosition - headers.size();
        if (index < 0 || index >= notifications.size()) {
            // Nothing is removed for a row that is not a notification; the whole list is rebound
            // instead.
            notifyDataSetChanged();
            return;
        }
        NotificationData data = notifications.get(index);
        if (listener != null) {
            // The listener hears about the deletion before the removal, while the index still
            // refers to the same item.
            listener.onNotificationDeleted(index, data);
        }
        removeItem(index);
    }

    /** Only notification rows can be swiped away. */
    public boolean isDismissible(int adapterPosition) {
        return getItemViewType(adapterPosition) == TYPE_NOTIFICATION;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER;
        }
        // With 2 headers, 3 notifications and a loader, rows 0-1 are headers, rows 2-4 are
        // notifications and row 5 is the loader.
        return position - headers.size() < notifications.size() ? TYPE_NOTIFICATION : TYPE_LOADER;
    }

    @Override
    public int getItemCount() {
        return headers.size() + notifications.size() + (loaderView != null ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOTIFICATION) {
            NotificationCard card = new NotificationCard(context);
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CardHolder(card);
        }
        // Headers and the loader get an empty full-width frame, and onBindViewHolder puts the
        // actual view into it.
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FrameHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardHolder) {
            int index = position - headers.size();
            NotificationData data = notifications.get(index);
            NotificationCard card = ((CardHolder) holder).card;
            // A fresh listener is set on each bind. It reads the adapter's listener at tap time,
            // so setListener also takes effect for cards already on screen.
            card.setOnNotificationClickList(new CardListener());
            card.bind(data, index, data.getJson());
            return;
        }
        View content = position < headers.size() ? headers.get(position) : loaderView;
        FrameLayout frame = (FrameLayout) holder.itemView;
        // A view can have only one parent, so a header or loader still held by another frame is
        // detached first. If it is already in this frame, nothing is done.
        if (content.getParent() != frame) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Clears whatever view this reused frame held before.
            frame.removeAllViews();
            frame.addView(content);
        }
    }

    /**
     * Maps card actions to listener calls, with "leave at gate" becoming onAcceptPackage. Each
     * call is skipped while no listener is set.
     */
    private class CardListener implements NotificationCard.NotificationActionListener {

        @Override
        public void onReject(String key, JSONObject jsonObject, int position) {
            if (listener != null) listener.onRejectVisitor(key, jsonObject, position);
        }

        @Override
        public void onAccept(String key, JSONObject jsonObject, int position) {
            if (listener != null) listener.onApproveVisitor(key, jsonObject, position);
        }

        @Override
        public void onLeaveAtGate(String key, JSONObject jsonObject, int position) {
            if (listener != null) listener.onAcceptPackage(key, jsonObject, position);
        }

        @Override
        public void onContainerClick(NotificationData notificationData) {
            if (listener != null) listener.onNotificationClicked(notificationData);
        }

        @Override
        public void onNotificationRead(String key) {
            if (listener != null) listener.onMarkedRead(key);
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final NotificationCard card;

        CardHolder(NotificationCard card) {
            super(card);
            this.card = card;
        }
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(View itemView) {
            super(itemView);
        }
    }
}
