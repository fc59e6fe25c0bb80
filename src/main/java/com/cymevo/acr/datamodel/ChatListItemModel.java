package com.cymevo.acr.datamodel;

import org.json.JSONObject;

/**
 * One conversation of the chat list, read from a chat summary: either a one-to-one chat (its
 * partner and last message) or a group meetup (its meetup and last group message), with the
 * unread count and whether the chat is blocked. isSelectedForForward marks it as a forward target.
 */
public class ChatListItemModel {

    public boolean isSelectedForForward;

    private final String id;
    private final String roomId;
    private final String meetupId;
    private final ChatUserModel chatUser;
    private final MeetupData meetupData;
    private final ChatMessageModel lastMessage;
    private final ChatMessage meetupMessage;
    private final boolean blocked;
    private int unreadCount;
    /** When the chat was last active, as the server writes it (ISO time sorts as text). */
    final String timestamp;

    public ChatListItemModel(JSONObject summary) {
        id = summary.optString("_id", summary.optString("id", ""));
        roomId = summary.optString("room_id", "");
        JSONObject user = summary.optJSONObject("user");
        chatUser = user == null ? null : new ChatUserModel(user);
        JSONObject meetup = summary.optJSONObject("meetup");
        meetupData = meetup == null ? null : new MeetupData(meetup);
        meetupId = summary.optString("meetup_id", meetupData == null ? "" : meetupData.getId());
        JSONObject last = summary.optJSONObject("last_message");
        lastMessage = last == null ? null : new ChatMessageModel(last);
        JSONObject lastMeetup = summary.optJSONObject("meetup_message");
        meetupMessage = lastMeetup == null ? null : new ChatMessage(lastMeetup);
        blocked = summary.optBoolean("blocked", false);
        unreadCount = summary.optInt("unread_count", 0);
        JSONObject newest = last != null ? last : lastMeetup;
        timestamp = summary.optString("timestamp", newest == null ? "" : newest.optString("timestamp", ""));
    }

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getMeetupId() {
        return meetupId;
    }

    /** The other user of a one-to-one chat; null for a meetup. */
    public ChatUserModel getChatUser() {
        return chatUser;
    }

    public String getPartnerUserId() {
        return chatUser == null ? "" : chatUser.getUserId();
    }

    public MeetupData getMeetupData() {
        return meetupData;
    }

    public boolean isMeetupSummary() {
        return meetupData != null;
    }

    public ChatMessageModel getLastMessage() {
        return lastMessage;
    }

    public ChatMessage getMeetupMessage() {
        return meetupMessage;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
