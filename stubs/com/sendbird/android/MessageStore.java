// Part of the SendBird Chat stand-in (com.sendbird.android): the in-process message store, written to
// the first commit's MessageDao interface so that MessageDataSource reads the same messages.
package com.sendbird.android;

import com.sendbird.android.db.MessageDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageStore implements MessageDao {
    private final Map<Long, BaseMessage> byId = new LinkedHashMap<>();

    @Override
    public synchronized long upsert(BaseMessage message) {
        byId.put(message.getMessageId(), message);
        return message.getMessageId();
    }

    @Override
    public synchronized boolean upsertAll(List<BaseMessage> messages) {
        for (BaseMessage m : messages) {
            upsert(m);
        }
        return true;
    }

    @Override
    public synchronized int clear() {
        int n = byId.size();
        byId.clear();
        return n;
    }

    @Override
    public synchronized int deleteAll(String channelUrl) {
        return deleteWhere(channelUrl, Long.MAX_VALUE);
    }

    @Override
    public synchronized int deleteAll(List<String> channelUrls) {
        int n = 0;
        for (String url : channelUrls) {
            n += deleteAll(url);
        }
        return n;
    }

    @Override
    public synchronized int delete(long messageId) {
        return byId.remove(messageId) != null ? 1 : 0;
    }

    @Override
    public synchronized int deleteAllBefore(String channelUrl, long messageOffset) {
        return deleteWhere(channelUrl, messageOffset);
    }

    @Override
    public synchronized BaseMessage get(long messageId) {
        return byId.get(messageId);
    }

    /** The channel's messages, oldest first. */
    synchronized List<BaseMessage> inChannel(String channelUrl) {
        List<BaseMessage> list = new ArrayList<>();
        for (BaseMessage m : byId.values()) {
            if (m.getChannelUrl().equals(channelUrl)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> a.getCreatedAt() != b.getCreatedAt() ? Long.compare(a.getCreatedAt(), b.getCreatedAt())
                : Long.compare(a.getMessageId(), b.getMessageId()));
        return list;
    }

    private int deleteWhere(String channelUrl, long createdBefore) {
        int n = 0;
        for (Iterator<BaseMessage> it = byId.values().iterator(); it.hasNext(); ) {
            BaseMessage m = it.next();
            if (m.getChannelUrl().equals(channelUrl) && m.getCreatedAt() < createdBefore) {
                it.remove();
                n++;
            }
        }
        return n;
    }
}
