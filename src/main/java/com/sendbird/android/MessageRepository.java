/*
 * Base for message repositories: subclasses supply change-log requests, loading around a message
 * without cache, gap checks and disposal, while the static helper reads one message from the local
 * cache.
 */
package com.sendbird.android;

import android.util.Pair;

import com.sendbird.android.handlers.MessageChangeLogsHandler;

import java.util.List;

abstract class MessageRepository {
    static BaseMessage loadMessageFromCache(long messageId) {
        return MessageDataSource.getInstance().getMessage(messageId);
    }

    abstract void requestChangeLogs(String token, MessageChangeLogsHandler handler);

    abstract List<BaseMessage> loadPreviousAndNextWithoutCache(long from) throws Exception;

    abstract void dispose();

    abstract Pair<Boolean, GapCheckResult> checkHugeGap(GapCheckParams params) throws SendBirdException;
}
