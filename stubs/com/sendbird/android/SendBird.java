// Stand-in for SendBird Chat's SendBird entry point (com.sendbird.android), written from the app's
// callers: an in-process chat service (see LocalChat) with no server. Handlers run on the main looper.
package com.sendbird.android;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class SendBird {
    public enum PushTokenRegistrationStatus {
        SUCCESS, PENDING, ERROR
    }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface RegisterPushTokenWithStatusHandler {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    public interface UnregisterPushTokenHandler {
        void onUnregistered(SendBirdException e);
    }

    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
        }

        public void onMessageDeleted(BaseChannel channel, long msgId) {
        }

        public void onMentionReceived(BaseChannel channel, BaseMessage message) {
        }

        public void onChannelChanged(BaseChannel channel) {
        }

        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
        }

        public void onChannelFrozen(BaseChannel channel) {
        }

        public void onChannelUnfrozen(BaseChannel channel) {
        }

        public void onChannelHidden(GroupChannel channel) {
        }

        public void onReadReceiptUpdated(GroupChannel channel) {
        }

        public void onDeliveryReceiptUpdated(GroupChannel channel) {
        }

        public void onTypingStatusUpdated(GroupChannel channel) {
        }

        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) {
        }

        public void onUserDeclinedInvitation(GroupChannel channel, User invitee, User inviter) {
        }

        public void onUserJoined(GroupChannel channel, User user) {
        }

        public void onUserLeft(GroupChannel channel, User user) {
        }

        public void onUserEntered(OpenChannel channel, User user) {
        }

        public void onUserExited(OpenChannel channel, User user) {
        }

        public void onUserMuted(BaseChannel channel, User user) {
        }

        public void onUserUnmuted(BaseChannel channel, User user) {
        }

        public void onUserBanned(BaseChannel channel, User user) {
        }

        public void onUserUnbanned(BaseChannel channel, User user) {
        }

        public void onChannelParticipantCountChanged(List<OpenChannel> channels) {
        }

        public void onChannelMemberCountChanged(List<GroupChannel> channels) {
        }

        public void onReactionUpdated(BaseChannel channel, ReactionEvent reactionEvent) {
        }

        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {
        }
    }

    public abstract static class UserEventHandler {
        public abstract void onFriendsDiscovered(List<User> users);

        public abstract void onTotalUnreadMessageCountChanged(int totalCount, Map<String, Integer> totalCountByCustomType);
    }

    private static volatile String appId;
    private static volatile User currentUser;
    /** A token given while not connected; it is registered at the next connect. */
    private static volatile String pendingPushToken;

    /**
     * The context is ignored here; the real SDK uses it to set up its connection and storage,
     * while this init only keeps the app id.
     */
    public static synchronized boolean init(String appId, Context context) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        SendBird.appId = appId;
        return true;
    }

    /** Off: init takes no local-caching option here, so the first commit's cache classes stay idle. */
    static boolean isUsingLocalCaching() {
        return false;
    }

    /**
     * The access token is ignored, so any user id connects; the real connect sends the token to
     * the server, which refuses a wrong one when the application requires tokens.
     */
    public static void connect(String userId, String accessToken, final ConnectHandler handler) {
        final SendBirdException error = appId == null
                ? new SendBirdException("SendBird instance hasn't been initialized.", 800100)
                : userId == null || userId.isEmpty() ? new SendBirdException("Invalid parameter: userId.", 400110) : null;
        if (error == null) {
            currentUser = LocalChat.user(userId, null, null);
            if (pendingPushToken != null) {
                LocalChat.pushTokens(currentUser).add(pendingPushToken);
                pendingPushToken = null;
            }
        }
        final User user = error == null ? currentUser : null;
        LocalChat.post(() -> handler.onConnected(user, error));
    }

    public static void disconnect(final DisconnectHandler handler) {
        currentUser = null;
        LocalChat.post(handler::onDisconnected);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        LocalChat.CHANNEL_HANDLERS.put(identifier, handler);
    }

    public static ChannelHandler removeChannelHandler(String identifier) {
        return LocalChat.CHANNEL_HANDLERS.remove(identifier);
    }

    public static void addUserEventHandler(String identifier, UserEventHandler handler) {
        LocalChat.USER_EVENT_HANDLERS.put(identifier, handler);
    }

    public static UserEventHandler removeUserEventHandler(String identifier) {
        return LocalChat.USER_EVENT_HANDLERS.remove(identifier);
    }

    public static void registerPushTokenForCurrentUser(String token, final RegisterPushTokenWithStatusHandler handler) {
        final User me = currentUser;
        if (me == null) {
            pendingPushToken = token;
            LocalChat.post(() -> handler.onRegistered(PushTokenRegistrationStatus.PENDING, null));
            return;
        }
        final SendBirdException error = token == null || token.isEmpty()
                ? new SendBirdException("Invalid parameter: token.", 400110) : null;
        if (error == null) {
            LocalChat.pushTokens(me).add(token);
        }
        LocalChat.post(() -> handler.onRegistered(error == null ? PushTokenRegistrationStatus.SUCCESS
                : PushTokenRegistrationStatus.ERROR, error));
    }

    public static void unregisterPushTokenForCurrentUser(String token, final UnregisterPushTokenHandler handler) {
        final User me = currentUser;
        final SendBirdException error = me == null
                ? new SendBirdException("Connection must be made before you unregister a push token.", 800101) : null;
        if (me != null) {
            LocalChat.pushTokens(me).remove(token);
        }
        LocalChat.post(() -> handler.onUnregistered(error));
    }
}
