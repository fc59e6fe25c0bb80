/*
 * Backs a ListView of chat messages, building each row in code as a MessageRow and filling it in
 * getView from the message, the shared profilePic and the selection state. That selection state is
 * one set of message ids: getView reads it to tint rows, toggleSelection and clearSelection change
 * it, and the getters walk the messages list against it, so their results follow list order. A
 * long press toggles a message, and while any message is selected a plain tap toggles too. After
 * each toggle the listener hears the new counts, and it hears a mode change only when the set
 * turns empty or non-empty.
 */
package com.cymevo.acr.features.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.acr.datamodel.ChatMessageModel;
import com.cymevo.acr.datamodel.MessageStatus;
import com.cymevo.acr.features.meetups.chat.ChatSelectListener;
import com.cymevo.core.session.UserSession;
import com.cymevo.util.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The messages of a one-to-one chat room, oldest first. Own messages sit on the right with their
 * delivery state; the other user's on the left with their picture. A long press starts selecting
 * messages (for copy, reply, delete, forward); a tap on a quoted message jumps to it. The message
 * anchorMessageId (opened from a search or a link) is highlighted.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * toggleSelection and clearSelection call onModeChanged only on the move between an empty and
     * a non-empty selection, not on every toggle.
     */
    public interface SelectionListener {
        void onModeChanged(boolean inSelectionMode);

        /**
         * whiteListedMgsCount: selected messages with text (copyable); areMessagesDeletable: all
         * selected are the user's own and not deleted.
         */
        void onSelectionChanged(int selectedCount, int whiteListedMgsCount, boolean areMessagesDeletable);
    }

    /**
     * Every method reads this list live; whoever replaces or mutates it must call
     * notifyDataSetChanged so rows are rebuilt.
     */
    public ArrayList<ChatMessageModel> messages;
    /**
     * An empty value means no highlighted row; getView compares it by equality, so after changing
     * it the caller must call notifyDataSetChanged.
     */
    public String anchorMessageId = "";

    private final Context context;
    private final String roomId;
    private final String displayName;
    private final ChatSelectListener chatSelectListener;
    /**
     * An empty set means the list is not in selection mode; getView's tap handler tests exactly
     * that.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();
    private String profilePic;
    /**
     * May be null; toggleSelection then still updates the rows but reports nothing.
     */
    private SelectionListener selectionListener;

    public MessageAdapter(Context context, String roomId, ArrayList<ChatMessageModel> messages, String profilePic,
                          String displayName, ChatSelectListener chatSelectListener) {
        this.context = context;
        this.roomId = roomId;
        this.messages = messages;
        this.profilePic = profilePic;
        this.displayName = displayName;
        this.chatSelectListener = chatSelectListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /** The other user's picture, shown beside their messages. */
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
        notifyDataSetChanged();
    }

    /**
     * Counts the set itself, so an id whose message has left the list still counts here, while
     * getSelectedIds and getSelectedText skip it.
     */
    public int getSelectedCount() {
        return selectedIds.size();
    }

    /** Ids of the selected messages, in list order. */
    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (ChatMessageModel message : messages)
            if (selectedIds.contains(message.getId())) ids.add(message.getId());
        return ids;
    }

    /** Texts of the selected messages in list order, one a line. */
    public String getSelectedText() {
        StringBuilder text = new StringBuilder();
        for (ChatMessageModel message : messages) {
            // Selected messages without text are skipped, and the newline goes only between
            // entries: texts "a" and "b" give "a\nb", and no text at all gives "".
            if (selectedIds.contains(message.getId()) && message.hasText()) {
                if (text.length() > 0) text.append("\n");
                text.append(message.getText());
            }
        }
        return text.toString();
    }

    /** Position of the only selected message; -1 when none or several are selected. */
    public int getCurrentSelection() {
        // With zero or several ids there is no single position, so the scan is skipped.
        if (selectedIds.size() != 1) return -1;
        for (int i = 0; i < messages.size(); i++)
            if (selectedIds.contains(messages.get(i).getId())) return i;
        return -1;
    }

    public void clearSelection() {
        // Taken before clearing so onModeChanged(false) fires only if something was selected;
        // onSelectionChanged is not called here.
        boolean wasSelecting = !selectedIds.isEmpty();
        selectedIds.clear();
        notifyDataSetChanged();
        if (wasSelecting && selectionListener != null) selectionListener.onModeChanged(false);
    }

    private void toggleSelection(ChatMessageModel message) {
        boolean wasSelecting = !selectedIds.isEmpty();
        // remove returns false when the id was absent, so one call both removes a present id and
        // adds a missing one.
        if (!selectedIds.remove(message.getId())) selectedIds.add(message.getId());
        notifyDataSetChanged();
        if (selectionListener == null) return;
        // For a first selection the old state is false and the new one true, so
        // onModeChanged(true) fires; a second selection leaves the mode unchanged and fires
        // nothing.
        if (wasSelecting != !selectedIds.isEmpty()) selectionListener.onModeChanged(!selectedIds.isEmpty());
        int withText = 0;
        boolean deletable = true;
        // The counts are rebuilt from the list on every toggle rather than kept up to date.
        for (ChatMessageModel each : messages) {
            if (!selectedIds.contains(each.getId())) continue;
            if (each.hasText()) withText++;
            // One selected message from the other user, or one deleted message, makes the whole
            // selection non-deletable.
            deletable &= UserSession.isCurrentUser(each.getFromUserId()) && !each.isDeleted();
        }
        // deletable starts true and stays true over an empty loop, so the extra test reports false
        // once the last message is deselected.
        selectionListener.onSelectionChanged(selectedIds.size(), withText, deletable && !selectedIds.isEmpty());
    }

    /**
     * Linear scan returning the first match; null when the id is not in the list, for example a
     * reply to a message that is not loaded.
     */
    private ChatMessageModel findMessage(String id) {
        for (ChatMessageModel message : messages)
            if (message.getId().equals(id)) return message;
        return null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they shift when messages are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused between own and received messages, so every view property is set again
        // below.
        MessageRow row = convertView instanceof MessageRow ? (MessageRow) convertView : new MessageRow(context);
        ChatMessageModel message = messages.get(position);
        boolean mine = UserSession.isCurrentUser(message.getFromUserId());
        row.setGravity(mine ? Gravity.END : Gravity.START);
        // The picture is hidden for own messages and when no picture is set, and it is loaded only
        // when shown.
        row.picture.setVisibility(mine || TextUtils.isEmpty(profilePic) ? View.GONE : View.VISIBLE);
        if (!mine && !TextUtils.isEmpty(profilePic)) ImageLoader.loadImage(row.picture, profilePic);
        row.picture.setContentDescription(mine ? null : displayName);

        String replyId = replyIdOf(message);
        // quoted is null when the replied-to message is not in the list; the quote line then shows
        // the marker alone.
        ChatMessageModel quoted = replyId.isEmpty() ? null : findMessage(replyId);
        row.quote.setVisibility(replyId.isEmpty() ? View.GONE : View.VISIBLE);
        row.quote.setText(quoted == null ? "\u21AA" : "\u21AA " + quoted.getText());
        // The tap passes the reply id even if that message is not loaded, and it is set to null
        // for non-replies so a reused row drops an old target.
        row.quote.setOnClickListener(replyId.isEmpty() ? null : v -> chatSelectListener.onSelectChatMessage(replyId));

        row.image.setVisibility(message.hasImage() ? View.VISIBLE : View.GONE);
        if (message.hasImage()) ImageLoader.loadImage(row.image, message.getImageUri());
        // A deleted message shows the placeholder even without text; the text view is hidden only
        // when there is neither text nor a deletion.
        row.text.setVisibility(message.hasText() || message.isDeleted() ? View.VISIBLE : View.GONE);
        row.text.setText(message.isDeleted() ? "This message was deleted" : message.getText());
        row.status.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Status appears only on own messages; ERROR reads as "Not sent", and any other status is
        // shown as its raw string.
        row.status.setText(MessageStatus.ERROR.equals(message.getStatus()) ? "Not sent" : message.getStatus());

        boolean selected = selectedIds.contains(message.getId());
        boolean anchor = !TextUtils.isEmpty(anchorMessageId) && anchorMessageId.equals(message.getId());
        // Selection tint comes first, so a message that is both selected and the anchor shows as
        // selected.
        row.setBackgroundColor(selected ? Color.parseColor("#330A92DF") : anchor ? Color.parseColor("#33F19F46") : Color.TRANSPARENT);
        row.bubble.setBackgroundColor(Color.parseColor(mine ? "#DCF0FF" : "#F0F0F0"));
        // Both handlers capture this bind's message and are replaced on every bind; the long press
        // always toggles and consumes the event.
        row.bubble.setOnLongClickListener(v -> {
            toggleSelection(message);
            return true;
        });
        row.bubble.setOnClickListener(v -> {
            // Outside selection mode a tap does nothing.
            if (!selectedIds.isEmpty()) toggleSelection(message);
        });
        return row;
    }

    /** Id of the message this one replies to ("reply_msg_id" of its JSON), "" for none. */
    private static String replyIdOf(ChatMessageModel message) {
        try {
            // Re-parses the model's toString output as a JSON object on every bind; output that is
            // not a JSON object ends in the catch.
            return new JSONObject(message.toString()).optString("reply_msg_id", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /** One message: the other user's picture, then a bubble with quote, image, text and state. */
    private static class MessageRow extends LinearLayout {
        final ImageView picture;
        final LinearLayout bubble;
        final TextView quote;
        final ImageView image;
        final TextView text;
        final TextView status;

        MessageRow(Context context) {
            super(context);
            // 8dp in pixels is the base unit: the picture is 4 units (32dp) square, the image 25
            // units (200dp) wide, and the vertical padding half a unit (4dp).
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            setPadding(pad, pad / 2, pad, pad / 2);
            picture = new ImageView(context);
            picture.setLayoutParams(new LayoutParams(pad * 4, pad * 4));
            bubble = new LinearLayout(context);
            bubble.setOrientation(VERTICAL);
            bubble.setPadding(pad, pad, pad, pad);
            quote = new TextView(context);
            quote.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            quote.setMaxLines(2);
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new LayoutParams(pad * 25, ViewGroup.LayoutParams.WRAP_CONTENT));
            text = new TextView(context);
            status = new TextView(context);
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            bubble.addView(quote);
            bubble.addView(image);
            bubble.addView(text);
            bubble.addView(status);
            addView(picture);
            addView(bubble);
        }
    }
}
