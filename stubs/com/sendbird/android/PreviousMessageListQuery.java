// Stand-in for SendBird Chat's PreviousMessageListQuery (com.sendbird.android): pages back through a
// channel's messages in the in-process store, older on each load.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {
    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> list, SendBirdException e);
    }

    private final BaseChannel channel;
    private int limit = 20;
    private boolean includeMetaArray;
    private boolean includeReactions;
    private boolean includeReplies;
    private boolean includeParentMessageText;
    /** Time of the oldest message handed out so far; the next load starts below it. */
    private long before = Long.MAX_VALUE;
    /** False once a load has handed out the oldest message of the channel. */
    private boolean hasMore = true;

    PreviousMessageListQuery(BaseChannel channel) {
        this.channel = channel;
    }

    public int getLimit() {
        return limit;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isIncludeMetaArray() {
        return includeMetaArray;
    }

    public void setIncludeMetaArray(boolean includeMetaArray) {
        this.includeMetaArray = includeMetaArray;
    }

    public void setIncludeReactions(boolean includeReactions) {
        this.includeReactions = includeReactions;
    }

    public void setIncludeReplies(boolean includeReplies) {
        this.includeReplies = includeReplies;
    }

    public void setIncludeParentMessageText(boolean includeParentMessageText) {
        this.includeParentMessageText = includeParentMessageText;
    }

    /** Up to limit messages older than the ones loaded before, oldest first (newest first if reverse). */
    public synchronized void load(int limit, boolean reverse, final MessageListQueryResult handler) {
        this.limit = limit;
        List<BaseMessage> older = new ArrayList<>();
        for (BaseMessage m : LocalChat.MESSAGES.inChannel(channel.getUrl())) {
            if (m.getCreatedAt() < before && (includeReplies || m.getParentMessageId() == 0)) {
                older.add(m);
            }
        }
        final List<BaseMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - limit), older.size()));
        hasMore = older.size() > page.size();
        if (!page.isEmpty()) {
            before = page.get(0).getCreatedAt();
        }
        if (reverse) {
            Collections.reverse(page);
        }
        LocalChat.post(() -> handler.onResult(page, null));
    }
}
