// Part of the SendBird Chat stand-in (com.sendbird.android): the in-process service behind it. It
// keeps users, group channels and messages in memory for the life of the process; the messages sit in
// MessageStore, the MessageDao that the first commit's MessageDataSource reads through DB.
package com.sendbird.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LocalChat {
    static final MessageStore MESSAGES = new MessageStore();
    static final Map<String, SendBird.ChannelHandler> CHANNEL_HANDLERS = new ConcurrentHashMap<>();
    static final Map<String, SendBird.UserEventHandler> USER_EVENT_HANDLERS = new ConcurrentHashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, Set<String>> PUSH_TOKENS = new HashMap<>();
    /** Each user's access token, as the Platform API issued it (SendBirdPlatform.createUser). */
    private static final Map<String, String> ACCESS_TOKENS = new HashMap<>();
    private static final Map<String, GroupChannel> CHANNELS = new LinkedHashMap<>();
    private static long lastMessageId;
    private static long lastTime;

    private LocalChat() {
    }

    /** Handlers are called on the main looper, as the app's UI code expects. */
    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Wall-clock milliseconds, strictly increasing so messages keep their sending order. */
    static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static synchronized long nextMessageId() {
        return ++lastMessageId;
    }

    static synchronized User user(String userId, String nickname, String profileUrl) {
        User known = USERS.get(userId);
        if (known == null || (nickname != null && !nickname.equals(known.getNickname()))
                || (profileUrl != null && !profileUrl.equals(known.getProfileUrl()))) {
            known = new User(userId, nickname != null ? nickname : known != null ? known.getNickname() : null,
                    profileUrl != null ? profileUrl : known != null ? known.getProfileUrl() : null);
            USERS.put(userId, known);
        }
        return known;
    }

    /** A new access token for the user, in place of the one it had. */
    static synchronized String issueAccessToken(String userId) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        ACCESS_TOKENS.put(userId, token);
        return token;
    }

    static synchronized Set<String> pushTokens(User user) {
        Set<String> tokens = PUSH_TOKENS.get(user.getUserId());
        if (tokens == null) {
            tokens = new LinkedHashSet<>();
            PUSH_TOKENS.put(user.getUserId(), tokens);
        }
        return tokens;
    }

    /**
     * The channel of that URL, made when not seen before. The app names channels by the URLs its own
     * server lists for the signed-in user (the server makes the channels and their members), so the
     * current user is taken as a member of every channel named this way.
     */
    static synchronized GroupChannel channel(String url, long createdAt) {
        GroupChannel channel = CHANNELS.get(url);
        if (channel == null) {
            channel = new GroupChannel(url, createdAt);
            CHANNELS.put(url, channel);
        }
        User me = SendBird.getCurrentUser();
        if (me != null) {
            synchronized (channel) {
                channel.members.put(me.getUserId(), me);
            }
        }
        return channel;
    }

    static synchronized List<GroupChannel> channels() {
        return new ArrayList<>(CHANNELS.values());
    }

    /** Why the current user may not send to the channel now, or null. */
    static SendBirdException checkCanSend(BaseChannel channel) {
        User me = SendBird.getCurrentUser();
        if (me == null) {
            return new SendBirdException("Connection must be made before you send a message.", 800101);
        }
        if (channel instanceof GroupChannel && ((GroupChannel) channel).getMyMemberState() != GroupChannel.MemberState.JOINED) {
            return new SendBirdException("Not a member of the channel.", 400108);
        }
        if (channel.isFrozen()) {
            return new SendBirdException("Channel is frozen.", 900050);
        }
        return null;
    }

    /** Stores a sent message; the channel's last message has changed, so channel handlers hear of it. */
    static void store(final BaseChannel channel, BaseMessage message) {
        MESSAGES.upsert(message);
        post(() -> {
            for (SendBird.ChannelHandler handler : CHANNEL_HANDLERS.values()) {
                handler.onChannelChanged(channel);
            }
        });
    }

    /** After markAsRead: receipt to the channel handlers, new totals to the user event handlers. */
    static void readReceiptUpdated(final GroupChannel channel) {
        post(() -> {
            for (SendBird.ChannelHandler handler : CHANNEL_HANDLERS.values()) {
                handler.onReadReceiptUpdated(channel);
            }
            int total = 0;
            Map<String, Integer> byCustomType = new HashMap<>();
            for (GroupChannel c : channels()) {
                if (c.getMyMemberState() == GroupChannel.MemberState.JOINED) {
                    int unread = c.getUnreadMessageCount();
                    total += unread;
                    Integer sum = byCustomType.get(c.getCustomType());
                    byCustomType.put(c.getCustomType(), (sum == null ? 0 : sum) + unread);
                }
            }
            for (SendBird.UserEventHandler handler : USER_EVENT_HANDLERS.values()) {
                handler.onTotalUnreadMessageCountChanged(total, byCustomType);
            }
        });
    }
}
