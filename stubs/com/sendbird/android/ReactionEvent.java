// Stand-in for SendBird Chat's ReactionEvent (com.sendbird.android): one user adding or removing one reaction key on one message.
package com.sendbird.android;

public class ReactionEvent {
    private final long messageId;
    private final String key;
    private final String userId;
    private final boolean added;

    ReactionEvent(long messageId, String key, String userId, boolean added) {
        this.messageId = messageId;
        this.key = key;
        this.userId = userId;
        this.added = added;
    }

    public long getMessageId() {
        return messageId;
    }

    String getKey() {
        return key;
    }

    String getUserId() {
        return userId;
    }

    boolean isAdded() {
        return added;
    }
}
