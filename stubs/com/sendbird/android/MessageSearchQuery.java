// Stand-in for SendBird Chat's MessageSearchQuery (com.sendbird.android): keyword search over the
// messages of the current user's channels in the in-process store, newest first.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class MessageSearchQuery {
    public interface MessageSearchQueryResultHandler {
        void onResult(List<BaseMessage> list, SendBirdException e);
    }

    public static class Builder {
        private String keyword = "";
        private boolean exactMatch;
        private int limit = 20;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public boolean getExactMatch() {
            return exactMatch;
        }

        public void setExactMatch(boolean exactMatch) {
            this.exactMatch = exactMatch;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public MessageSearchQuery build() {
            return new MessageSearchQuery(keyword, exactMatch, limit);
        }
    }

    private final String keyword;
    private final boolean exactMatch;
    private final int limit;
    private int offset;

    private MessageSearchQuery(String keyword, boolean exactMatch, int limit) {
        this.keyword = keyword;
        this.exactMatch = exactMatch;
        this.limit = limit;
    }

    /** The next page of matches: whole words for an exact match, any substring otherwise, ignoring case. */
    public synchronized void next(final MessageSearchQueryResultHandler handler) {
        User me = SendBird.getCurrentUser();
        if (me == null || keyword == null || keyword.isEmpty()) {
            final SendBirdException error = me == null
                    ? new SendBirdException("Connection must be made before you search.", 800101)
                    : new SendBirdException("Invalid parameter: keyword.", 400110);
            LocalChat.post(() -> handler.onResult(null, error));
            return;
        }
        Pattern word = Pattern.compile("\\b" + Pattern.quote(keyword) + "\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        String lower = keyword.toLowerCase(Locale.ROOT);
        List<BaseMessage> found = new ArrayList<>();
        for (GroupChannel channel : LocalChat.channels()) {
            if (channel.getMyMemberState() != GroupChannel.MemberState.JOINED) {
                continue;
            }
            for (BaseMessage m : LocalChat.MESSAGES.inChannel(channel.getUrl())) {
                boolean hit = exactMatch ? word.matcher(m.getMessage()).find()
                        : m.getMessage().toLowerCase(Locale.ROOT).contains(lower);
                if (hit) {
                    found.add(m);
                }
            }
        }
        // Matches always come newest first, with no ranking by relevance; the real search query
        // can also order results by relevance score.
        found.sort((a, b) -> Long.compare(b.getCreatedAt(), a.getCreatedAt()));
        int from = Math.min(offset, found.size());
        int to = Math.min(from + limit, found.size());
        final List<BaseMessage> page = new ArrayList<>(found.subList(from, to));
        offset = to;
        LocalChat.post(() -> handler.onResult(page, null));
    }
}
