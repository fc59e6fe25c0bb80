/*
 * Shows a list of chats as ForwardMessageCardView rows and passes each card's select and deselect
 * events to one ForwardItemListener set on the adapter. addItems appends to the backing list, and
 * clearItems empties it and redraws. Each card gets its own relay when it is created, so one
 * listener serves every row.
 */
package com.cymevo.acr.features.meetups.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.ChatListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats a message can be forwarded to, one ForwardMessageCardView each; ticking or unticking
 * a chat is passed on to the listener.
 */
public class ForwardAdapter extends RecyclerView.Adapter<ForwardAdapter.ChatViewHolder> {

    public interface ForwardItemListener {
        void onChatSelected(ChatListItemModel model);

        void onChatUnselected(ChatListItemModel model);
    }

    private final Context context;
    private final List<ChatListItemModel> items = new ArrayList<>();
    /**
     * May stay null. Each relay reads this field when the event happens, so a listener set after
     * the cards exist still gets their events.
     */
    private ForwardItemListener listener;

    public ForwardAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ForwardItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public List<ChatListItemModel> getItems() {
        return items;
    }

    public void addItems(List<ChatListItemModel> more) {
        items.addAll(more);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code rather than inflated. The match-parent width makes each card span the
        // list.
        ForwardMessageCardView card = new ForwardMessageCardView(context, null, 0);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        card.listener = new ForwardMessageCardView.SelectionListener() {
            @Override
            public void onSelected(ChatListItemModel model) {
                if (listener != null) listener.onChatSelected(model);
            }

            @Override
            public void onDeselected(ChatListItemModel model) {
                if (listener != null) listener.onChatUnselected(model);
            }
        };
        return new ChatViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // A recycled card keeps the relay it was given at creation and only receives the new chat
        // model.
        holder.card.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {

        final ForwardMessageCardView card;

        ChatViewHolder(ForwardMessageCardView card) {
            super(card);
            this.card = card;
        }
    }
}
