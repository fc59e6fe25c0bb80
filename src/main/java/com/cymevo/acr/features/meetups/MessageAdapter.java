/*
 * Lists chat messages in a ListView and keeps selection on the messages themselves through their
 * selected flag, so each query counts or collects by scanning the whole list. toggle and
 * clearSelection change that flag, report the count to the SelectionListener and redraw. getView
 * builds each row once through RowHolder, then on every bind sets the texts, selection overlay,
 * highlight style and fresh click handlers for that message. The messages list and
 * highlightedMessageId are public fields; a change to them shows on the next redraw.
 */
package com.cymevo.acr.features.meetups;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.acr.datamodel.ChatMessage;
import com.cymevo.acr.features.meetups.chat.MeetupChatItemCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a live meetup chat: sender and text, then the card with the like and reply
 * actions. A long press selects a message; while any is selected a tap toggles selection. The
 * message the chat was opened at (highlightedMessageId) is marked.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Called after each toggle or clearSelection: first whether any message is selected, then the
     * selected count and the total message count.
     */
    public interface SelectionListener {
        void onSelectionModeChanged(boolean hasSelected);

        void onSelectedCountChanged(int checkedCount, int totalCount);
    }

    public List<ChatMessage> messages;
    public String highlightedMessageId;
    private final Context context;
    private final LiveMeetupActivity activity;
    private SelectionListener selectionListener;

    public MessageAdapter(Context context, List<ChatMessage> messages, LiveMeetupActivity activity) {
        this.context = context;
        this.messages = messages;
        this.activity = activity;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /** The first selected message, or null. */
    public ChatMessage getSelectedMessage() {
        // Scans in list order, so with several selected the earliest message is returned.
        for (ChatMessage message : messages) {
            if (message.isSelected()) {
                return message;
            }
        }
        return null;
    }

    /** The position of the first selected message, or -1. */
    public int getSelectedPosition() {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedCount() {
        // Counted afresh on every call by scanning all messages.
        return selectedCount();
    }

    /** The ids of the selected messages. */
    public ArrayList<String> getSelectedMessageIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (message.isSelected()) {
                ids.add(message.getId());
            }
        }
        return ids;
    }

    /** The sender of the first selected message: its user id and first name (empty when none). */
    public ArrayList<String> getSelectedUserInfo() {
        ArrayList<String> info = new ArrayList<>();
        ChatMessage message = getSelectedMessage();
        // With a selected message the list holds two entries, user id then first name.
        if (message != null) {
            info.add(message.getFromUserId());
            info.add(message.getFromUserFirstName());
        }
        return info;
    }

    /** The texts of the selected messages, one per line. */
    public String getSelectedText() {
        StringBuilder text = new StringBuilder();
        for (ChatMessage message : messages) {
            // Selected messages without text are skipped: "hi" and "ok" selected with a textless
            // message between them give "hi\nok".
            if (message.isSelected() && message.hasText()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(message.getText());
            }
        }
        return text.toString();
    }

    public void clearSelection() {
        for (ChatMessage message : messages) {
            message.setSelected(false);
        }
        // The listener is told before the redraw is requested, in clearSelection as in toggle.
        notifySelection();
        notifyDataSetChanged();
    }

    private int selectedCount() {
        int count = 0;
        for (ChatMessage message : messages) {
            if (message.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void toggle(ChatMessage message) {
        message.setSelected(!message.isSelected());
        notifySelection();
        notifyDataSetChanged();
    }

    private void notifySelection() {
        if (selectionListener != null) {
            int count = selectedCount();
            // Both calls are made on every change, even when the mode itself stays the same, as in
            // going from 2 selected to 3.
            selectionListener.onSelectionModeChanged(count > 0);
            selectionListener.onSelectedCountChanged(count, messages.size());
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            // A recycled row brings back its holder through the tag set when the row was made.
            holder = (RowHolder) convertView.getTag();
        }
        ChatMessage message = messages.get(position);
        holder.sender.setText(message.getFromUserFirstName());
        // A deleted message shows a fixed notice whatever its text; otherwise a message without
        // text shows an empty line.
        holder.text.setText(message.isDeleted() ? "This message was deleted" : message.hasText() ? message.getText() : "");
        holder.card.bindActions(message, position);
        boolean highlighted = highlightedMessageId != null && highlightedMessageId.equals(message.getId());
        // The overlay is set on every bind, so a recycled row never keeps another message's
        // selection tint.
        int overlay = message.isSelected() ? R.color.chat_select_overlay : R.color.transparent;
        holder.row.setForeground(new ColorDrawable(ContextCompat.getColor(context, overlay)));
        // The highlighted message's sender is bold italic, every other sender plain bold.
        holder.sender.setTypeface(Typeface.DEFAULT_BOLD, highlighted ? Typeface.BOLD_ITALIC : Typeface.BOLD);
        // Handlers are replaced on every bind so they act on the message this row shows now, not
        // the one it showed before recycling.
        holder.row.setOnLongClickListener(v -> {
            toggle(message);
            return true;
        });
        holder.row.setOnClickListener(v -> {
            // A plain tap toggles only while something is selected; with nothing selected it does
            // nothing.
            if (selectedCount() > 0) {
                toggle(message);
            }
        });
        return convertView;
    }

    private static class RowHolder {

        final FrameLayout row;
        final TextView sender;
        final TextView text;
        final MeetupChatItemCardView card;

        RowHolder(Context context) {
            row = new FrameLayout(context);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            // At density 2.0 this is 16 px on the sides and 8 px top and bottom.
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            column.setPadding(padding, padding / 2, padding, padding / 2);
            sender = new TextView(context);
            text = new TextView(context);
            card = new MeetupChatItemCardView(context);
            column.addView(sender);
            column.addView(text);
            column.addView(card);
            row.addView(column);
        }
    }
}
