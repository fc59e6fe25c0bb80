/*
 * Holds the notices shown on the board and builds one NoticeCardView per row. setNotices replaces
 * the list and addNotices appends a page to it. Every card reports back through the one listener
 * given at construction.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice board list: one NoticeCardView per notice.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    /** What the screen hears from the cards. */
    public interface NoticeAdapterListener extends NoticeCardView.NoticeCardCallback {
    }

    /**
     * setNotices replaces this field rather than clearing it, so a list read from here earlier is
     * no longer the one shown afterwards.
     */
    public List<Notice> items = new ArrayList<>();
    private final Context context;
    private final NoticeAdapterListener listener;

    public NoticeAdapter(Context context, NoticeAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setNotices(List<Notice> notices) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // without a notify.
        items = new ArrayList<>(notices);
        notifyDataSetChanged();
    }

    public void addNotices(List<Notice> notices) {
        int start = items.size();
        items.addAll(notices);
        // Only the appended range is announced. With 10 notices shown and 5 added, rows 10 to 14
        // are inserted.
        notifyItemRangeInserted(start, notices.size());
    }

    /** The number of notices (used by the screen's load-more check). */
    public int h() {
        return getItemCount();
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoticeCardView card = new NoticeCardView(context, listener);
        // The width fills the list and the height follows the card's content.
        // RecyclerView.LayoutParams is used because the card is created without a parent.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoticeViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        holder.card.bindNotice(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {

        final NoticeCardView card;

        NoticeViewHolder(NoticeCardView card) {
            super(card);
            this.card = card;
        }
    }
}
