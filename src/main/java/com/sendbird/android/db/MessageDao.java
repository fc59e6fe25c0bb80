/*
 * Operations a message store provides: single and batch upsert, lookup by id, deletes by id,
 * channel, channel list or offset, and clear. MessageDataSource calls them and drops every int
 * result.
 */
package com.sendbird.android.db;

import com.sendbird.android.BaseMessage;

import java.util.List;

public interface MessageDao {
    long upsert(BaseMessage message);

    boolean upsertAll(List<BaseMessage> messages);

    int clear();

    int deleteAll(String channelUrl);

    int deleteAll(List<String> channelUrls);

    int delete(long messageId);

    int deleteAllBefore(String channelUrl, long messageOffset);

    BaseMessage get(long messageId);

}
