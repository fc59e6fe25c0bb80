// Stand-in for SendBird Chat's ThreadInfoUpdateEvent (com.sendbird.android): a parent message's reply count changed.
package com.sendbird.android;

final class ThreadInfoUpdateEvent {
    private final long targetMessageId;
    private final int replyCount;

    ThreadInfoUpdateEvent(long targetMessageId, int replyCount) {
        this.targetMessageId = targetMessageId;
        this.replyCount = replyCount;
    }

    long getTargetMessageId() {
        return targetMessageId;
    }

    int getReplyCount() {
        return replyCount;
    }
}
