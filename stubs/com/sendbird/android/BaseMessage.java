// Stand-in for SendBird Chat's BaseMessage (com.sendbird.android), written from the app's callers; messages live in LocalChat.
package com.sendbird.android;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseMessage {
    public enum SendingStatus {
        NONE, PENDING, FAILED, SUCCEEDED, CANCELED
    }

    private final long messageId;
    private final String channelUrl;
    private final String message;
    private final User sender;
    private final long createdAt;
    private final long parentMessageId;
    private final String parentMessageText;
    /**
     * Every message here starts as SUCCEEDED because nothing is sent to a server; SendBird marks a
     * message it is still sending as PENDING.
     */
    SendingStatus sendingStatus = SendingStatus.SUCCEEDED;
    private final Map<String, Set<String>> reactions = new HashMap<>();
    private int threadReplyCount;

    BaseMessage(long messageId, String channelUrl, String message, User sender, long createdAt,
                long parentMessageId, String parentMessageText) {
        this.messageId = messageId;
        this.channelUrl = channelUrl;
        this.message = message == null ? "" : message;
        this.sender = sender;
        this.createdAt = createdAt;
        this.parentMessageId = parentMessageId;
        this.parentMessageText = parentMessageText;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getMessage() {
        return message;
    }

    public User getSender() {
        return sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public SendingStatus getSendingStatus() {
        return sendingStatus;
    }

    public long getParentMessageId() {
        return parentMessageId;
    }

    public String getParentMessageText() {
        return parentMessageText;
    }

    /** True when the event changed this message's reactions. */
    boolean applyReactionEvent(ReactionEvent event) {
        if (event.getMessageId() != messageId) {
            return false;
        }
        Set<String> users = reactions.get(event.getKey());
        if (event.isAdded()) {
            if (users == null) {
                users = new LinkedHashSet<>();
                reactions.put(event.getKey(), users);
            }
            return users.add(event.getUserId());
        }
        if (users == null || !users.remove(event.getUserId())) {
            return false;
        }
        if (users.isEmpty()) {
            reactions.remove(event.getKey());
        }
        return true;
    }

    /** True when the event changed this message's reply count. */
    boolean applyThreadInfoUpdateEvent(ThreadInfoUpdateEvent event) {
        if (event.getTargetMessageId() != messageId || event.getReplyCount() == threadReplyCount) {
            return false;
        }
        threadReplyCount = event.getReplyCount();
        return true;
    }
}
