// Stand-in for SendBird's Platform API (the server-to-server API with which the community's server makes
// group channels and adds their members), for the server replacement (stubs/server/AppServer.java): it
// writes into the same in-process chat store (LocalChat) that the app's chat SDK stand-in reads.
package com.sendbird.android;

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
}
