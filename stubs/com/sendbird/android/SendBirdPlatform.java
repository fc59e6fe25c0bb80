// Stand-in for SendBird's Platform API (the server-to-server API with which the community's server makes
// group channels and adds their members, and the app makes its user), for the server replacement (stubs/server/AppServer.java): it
// writes into the same in-process chat store (LocalChat) that the app's chat SDK stand-in reads.
package com.sendbird.android;

import java.util.Collection;
import java.util.Map;

public final class SendBirdPlatform {
    private SendBirdPlatform() {
    }

    /** Makes the channel of that URL (kept when it exists), with its name, custom type and members (user id to nickname). */
    public static void createGroupChannel(String url, String name, String customType, boolean isPublic, Map<String, String> members) {
        GroupChannel channel = LocalChat.channel(url, LocalChat.now());
        synchronized (channel) {
            channel.name = name;
            channel.customType = customType;
            channel.isPublic = isPublic;
        }
        addMembers(url, members);
    }

    /** Makes the user (or gives the one there is this nickname and profile image) and issues it an access token, which it returns. */
    public static String createUser(String userId, String nickname, String profileUrl) {
        LocalChat.user(userId, nickname, profileUrl);
        return LocalChat.issueAccessToken(userId);
    }

    /** Adds members (user id to nickname) to the channel of that URL. */
    public static void addMembers(String url, Map<String, String> members) {
        GroupChannel channel = LocalChat.channel(url, LocalChat.now());
        for (Map.Entry<String, String> m : members.entrySet()) {
            User user = LocalChat.user(m.getKey(), m.getValue(), null);
            synchronized (channel) {
                channel.members.put(user.getUserId(), user);
            }
        }
    }

    /** Takes these members (user ids) out of the channel of that URL, when there is one. */
    public static void removeMembers(String url, Collection<String> userIds) {
        for (GroupChannel channel : LocalChat.channels()) {
            if (channel.getUrl().equals(url)) {
                synchronized (channel) {
                    channel.members.keySet().removeAll(userIds);
                }
            }
        }
    }
}
