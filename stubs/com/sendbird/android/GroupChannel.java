// Stand-in for SendBird Chat's GroupChannel (com.sendbird.android), written from the app's callers.
// Channels live in the in-process store (LocalChat); the app's own server names them by URL.
package com.sendbird.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupChannel extends BaseChannel {
    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public enum MemberState {
        NONE("none"), INVITED("invited"), JOINED("joined");

        private final String value;

        MemberState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    final Map<String, User> members = new LinkedHashMap<>();
    final Map<String, Long> lastReadAt = new HashMap<>();
    boolean isSuper;
    boolean isPublic;

    GroupChannel(String url, long createdAt) {
        super(url, createdAt);
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    /** The channel of that URL; a URL the store has not seen yet is taken as a channel the current user is in. */
    public static void getChannel(String channelUrl, final GroupChannelGetHandler handler) {
        final SendBirdException error = SendBird.getCurrentUser() == null
                ? new SendBirdException("Connection must be made before you get the channel.", 800101)
                : channelUrl == null || channelUrl.isEmpty() ? new SendBirdException("Invalid parameter: channelUrl.", 400110) : null;
        // Any non-empty URL yields a channel here, unlike SendBird, which asks its server and
        // reports an error for a channel URL it does not know.
        final GroupChannel channel = error == null ? LocalChat.channel(channelUrl, LocalChat.now()) : null;
        LocalChat.post(() -> handler.onResult(channel, error));
    }

    public boolean isSuper() {
        return isSuper;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public synchronized List<User> getMembers() {
        return new ArrayList<>(members.values());
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public MemberState getMyMemberState() {
        User me = SendBird.getCurrentUser();
        synchronized (this) {
            // INVITED never comes back here, unlike SendBird, where a user who has been invited
            // but has not joined gets INVITED.
            return me != null && members.containsKey(me.getUserId()) ? MemberState.JOINED : MemberState.NONE;
        }
    }

    public BaseMessage getLastMessage() {
        List<BaseMessage> messages = LocalChat.MESSAGES.inChannel(getUrl());
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Messages from others that came after the current user last read this channel. */
    public int getUnreadMessageCount() {
        User me = SendBird.getCurrentUser();
        if (me == null) {
            return 0;
        }
        Long readAt;
        synchronized (this) {
            readAt = lastReadAt.get(me.getUserId());
        }
        int count = 0;
        for (BaseMessage m : LocalChat.MESSAGES.inChannel(getUrl())) {
            boolean fromOther = m.getSender() == null || !m.getSender().getUserId().equals(me.getUserId());
            if (fromOther && (readAt == null || m.getCreatedAt() > readAt)) {
                count++;
            }
        }
        return count;
    }

    public void markAsRead() {
        User me = SendBird.getCurrentUser();
        if (me == null) {
            return;
        }
        synchronized (this) {
            lastReadAt.put(me.getUserId(), LocalChat.now());
        }
        LocalChat.readReceiptUpdated(this);
    }

    @Override
    synchronized void writeFields(JSONObject json) throws JSONException {
        json.put("is_super", isSuper);
        json.put("is_public", isPublic);
        JSONArray memberArray = new JSONArray();
        for (User u : members.values()) {
            memberArray.put(new JSONObject().put("user_id", u.getUserId())
                    .put("nickname", u.getNickname()).put("profile_url", u.getProfileUrl()));
        }
        json.put("members", memberArray);
    }

    @Override
    synchronized void readFields(JSONObject json) throws JSONException {
        super.readFields(json);
        isSuper = json.getBoolean("is_super");
        isPublic = json.getBoolean("is_public");
        JSONArray memberArray = json.getJSONArray("members");
        members.clear();
        for (int i = 0; i < memberArray.length(); i++) {
            JSONObject u = memberArray.getJSONObject(i);
            members.put(u.getString("user_id"), LocalChat.user(u.getString("user_id"),
                    u.getString("nickname"), u.getString("profile_url")));
        }
    }
}
