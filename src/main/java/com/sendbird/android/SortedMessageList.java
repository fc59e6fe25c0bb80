/*
 * Declares what an ordered message list must answer: its newest and oldest message, its size, and
 * counts of messages after or before a timestamp, each count taking an isIncluded flag whose
 * meaning the subclass defines.
 */
package com.sendbird.android;

import java.util.List;

abstract class SortedMessageList {
    List<BaseMessage> insertAllIfNotExist(List<BaseMessage> messages) {
        throw null;
    }

    boolean updateOrInsert(BaseMessage message) {
        throw null;
    }

    boolean updateIfExist(BaseMessage message) {
        throw null;
    }

    BaseMessage removeByMessageId(long messageId) {
        throw null;
    }

    abstract BaseMessage getLatestMessage();
    abstract BaseMessage getOldestMessage();

    abstract int getCountAfter(long ts, boolean isIncluded);
    abstract int getCountBefore(long ts, boolean isIncluded);
    abstract int size();

}
