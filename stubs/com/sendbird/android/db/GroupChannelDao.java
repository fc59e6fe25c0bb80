// Stand-in for SendBird Chat's channel-cache interface (com.sendbird.android.db.GroupChannelDao), read off the first commit's GroupChannelDaoImpl.
package com.sendbird.android.db;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;

import java.util.Collection;
import java.util.List;

public interface GroupChannelDao {
    void clear();

    long upsert(GroupChannel channel);

    boolean upsertAll(Collection<GroupChannel> channels);

    GroupChannel getLatestChannel(GroupChannelListQuery.Order order);

    int deleteAll(List<String> channelUrlList);

    List<GroupChannel> fetchAll();

    int delete(String channelUrl);
}
