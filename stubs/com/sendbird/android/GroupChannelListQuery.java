// Stand-in for SendBird Chat's GroupChannelListQuery (com.sendbird.android): lists the current user's
// channels in the in-process store (LocalChat), filtered, ordered and paged as the app sets it.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupChannelListQuery {
    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    public enum Order {
        CHRONOLOGICAL, LATEST_LAST_MESSAGE, CHANNEL_NAME_ALPHABETICAL
    }

    public enum MemberStateFilter {
        ALL, JOINED, INVITED
    }

    private List<String> channelUrlsFilter;
    private List<String> userIdsExactFilter;
    private String customTypeStartsWithFilter;
    private boolean includeEmpty;
    private MemberStateFilter memberStateFilter = MemberStateFilter.ALL;
    private Order order = Order.LATEST_LAST_MESSAGE;
    private int limit = 20;
    private int offset;

    GroupChannelListQuery() {
    }

    public List<String> getChannelUrlsFilter() {
        return channelUrlsFilter;
    }

    public void setChannelUrlsFilter(List<String> channelUrlsFilter) {
        this.channelUrlsFilter = channelUrlsFilter;
    }

    public List<String> getUserIdsExactFilter() {
        return userIdsExactFilter;
    }

    public void setUserIdsExactFilter(List<String> userIdsExactFilter) {
        this.userIdsExactFilter = userIdsExactFilter;
    }

    public String getCustomTypeStartsWithFilter() {
        return customTypeStartsWithFilter;
    }

    public void setCustomTypeStartsWithFilter(String customTypeStartsWithFilter) {
        this.customTypeStartsWithFilter = customTypeStartsWithFilter;
    }

    public boolean getIncludeEmpty() {
        return includeEmpty;
    }

    public void setIncludeEmpty(boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    public MemberStateFilter getMemberStateFilter() {
        return memberStateFilter;
    }

    public void setMemberStateFilter(MemberStateFilter memberStateFilter) {
        this.memberStateFilter = memberStateFilter;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The next page; the first call gives the first page. */
    public void next(final GroupChannelListQueryResultHandler handler) {
        final User me = SendBird.getCurrentUser();
        if (me == null) {
            LocalChat.post(() -> handler.onResult(null,
                    new SendBirdException("Connection must be made before you load the channels.", 800101)));
            return;
        }
        if (channelUrlsFilter != null) {
            // The app's server names these channels, so the store takes them as existing.
            for (String url : channelUrlsFilter) {
                // The real query only lists channels the server already has and makes none, but
                // here each URL in the filter becomes a store channel with the current user as a
                // member, so it can be listed even if nothing else ever made it.
                LocalChat.channel(url, LocalChat.now());
            }
        }
        List<GroupChannel> matched = new ArrayList<>();
        for (GroupChannel channel : LocalChat.channels()) {
            if (matches(channel, me)) {
                matched.add(channel);
            }
        }
        Collections.sort(matched, comparator());
        int from = Math.min(offset, matched.size());
        int to = Math.min(from + limit, matched.size());
        final List<GroupChannel> page = new ArrayList<>(matched.subList(from, to));
        offset = to;
        LocalChat.post(() -> handler.onResult(page, null));
    }

    private boolean matches(GroupChannel channel, User me) {
        // A channel the user is only invited to is never listed, and the INVITED filter always
        // gives an empty page; the real query, with ALL or INVITED, also lists channels the user
        // is invited to but has not joined.
        if (channel.getMyMemberState() != GroupChannel.MemberState.JOINED
                || memberStateFilter == MemberStateFilter.INVITED) {
            return false;
        }
        if (channelUrlsFilter != null && !channelUrlsFilter.contains(channel.getUrl())) {
            return false;
        }
        if (!includeEmpty && channel.getLastMessage() == null) {
            return false;
        }
        if (customTypeStartsWithFilter != null && !channel.getCustomType().startsWith(customTypeStartsWithFilter)) {
            return false;
        }
        if (userIdsExactFilter != null) {
            Set<String> wanted = new HashSet<>(userIdsExactFilter);
            wanted.add(me.getUserId());
            Set<String> present = new HashSet<>();
            for (User u : channel.getMembers()) {
                present.add(u.getUserId());
            }
            return wanted.equals(present);
        }
        return true;
    }

    private Comparator<GroupChannel> comparator() {
        switch (order) {
            case CHRONOLOGICAL:
                return (a, b) -> Long.compare(b.getCreatedAt(), a.getCreatedAt());
            case CHANNEL_NAME_ALPHABETICAL:
                return (a, b) -> a.getName().compareTo(b.getName());
            default:
                return (a, b) -> Long.compare(lastActivity(b), lastActivity(a));
        }
    }

    private static long lastActivity(GroupChannel channel) {
        BaseMessage last = channel.getLastMessage();
        return last != null ? last.getCreatedAt() : channel.getCreatedAt();
    }
}
