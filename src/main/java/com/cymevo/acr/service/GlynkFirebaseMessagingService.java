/*
 * Turns Firebase data messages into either a shown notification or in-app count events, and keeps
 * the device's FCM token registered with the server. onMessageReceived copies the data map into a
 * JSONObject. dispatchPayload then sends PUSH payloads to showPushNotification and APP payloads to
 * handleAppNotification, and trackNotification logs an analytics event for the same payload.
 * showPushNotification picks a target activity from intent_activity and the nested intent_arg
 * JSON, builds the notification and stores its kind in the notificationType field.
 * NotificationImageTarget reads that field later and posts the notification once the large icon
 * load ends.
 */
package com.cymevo.acr.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.appupdate.AppUpdatePopupActivity;
import com.cymevo.acr.features.chat.ChatActivity;
import com.cymevo.acr.features.chat.ChatRequestListActivity;
import com.cymevo.acr.features.groups.CreateGroupActivity;
import com.cymevo.acr.features.meetups.LiveMeetupActivity;
import com.cymevo.acr.features.offers.OffersDetailsActivity;
import com.cymevo.acr.features.peoplediscovery.DiscoverPeopleActivity;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.acr.features.profile.CollectCollegeActivity;
import com.cymevo.acr.features.profile.CollectHomeTownActivity;
import com.cymevo.acr.features.profile.CollectWorkplaceActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.settings.notificationsettings.NotificationSettingsActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.acr.features.toi.CreateToiActivity;
import com.cymevo.bus.EventBus;
import com.cymevo.core.events.MessageRequestEvent;
import com.cymevo.core.events.NotificationCountEvent;
import com.cymevo.core.events.UnseenMessageCountEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.feed.NewPostEvent;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.prefs.DevicePrefs;
import com.cymevo.util.AppUtils;
import com.cymevo.util.HtmlUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GlynkFirebaseMessagingService extends AcFirebaseMessagingService {

    /**
     * isProdBuild chooses one of these two IDs, both to request the FCM token and to accept
     * incoming messages in isFromOurSender.
     */
    public static String PROD_SENDER_ID = "YOUR_PROD_SENDER_ID";
    public static String DEBUG_SENDER_ID = "YOUR_DEBUG_SENDER_ID";
    /**
     * isProdBuild compares this value, ignoring case, with the production package literal.
     */
    public static String appPackageName = "com.example.app.debug";

    /**
     * These values are also PendingIntent request codes. MESSAGE and MEETUP are also the ids
     * NotificationImageTarget posts under, so a newer notification of one of those kinds replaces
     * the older one.
     */
    static final int NOTIFICATION_TYPE_MESSAGE = 1;
    static final int NOTIFICATION_TYPE_APP = 2;
    static final int NOTIFICATION_TYPE_MEETUP = 3;

    /**
     * showPushNotification writes this field before it queues the image load, and
     * NotificationImageTarget reads it when it posts. It stays 0 until the first push payload
     * arrives.
     */
    int notificationType = 0;

    /**
     * The token request runs on a new thread because getToken blocks. Any failure is swallowed, so
     * no token is uploaded on that attempt.
     */
    public static void fetchFcmToken() {
        new Thread() {
            public void run() {
                try {
                    String token = FirebaseInstanceId.getInstance()
                            .getToken(isProdBuild() ? PROD_SENDER_ID : DEBUG_SENDER_ID, "FCM");
                    // A null or empty token is never sent to the server.
                    if (!TextUtils.isEmpty(token)) {
                        uploadFcmToken(token);
                    }
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Returns false when the sender is missing. Otherwise it compares the sender, ignoring case,
     * with the ID chosen for this build.
     */
    private static boolean isFromOurSender(RemoteMessage remoteMessage) {
        if (remoteMessage.getFrom() == null) {
            return false;
        }
        return remoteMessage.getFrom().equalsIgnoreCase(isProdBuild() ? PROD_SENDER_ID : DEBUG_SENDER_ID);
    }

    /**
     * This mutates the caller's intent. notifType is the request code, and FLAG_UPDATE_CURRENT
     * reuses a PendingIntent when the request code and the intent'Response class, action and data match.
     * An older notification of the same type and target then opens with the newest extras.
     */
    private NotificationCompat.Builder buildNotification(int notifType, String title,
                                      String message, String appIcon, Intent intent, String eventAction, String eventLabel, int channelId) {

        // The caller's intent is changed here: it gains the notification-launch extra, and
        // CLEAR_TOP makes an existing instance of the target activity come to the front, clearing
        // the activities above it.
        intent.putExtra("launched_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final PendingIntent pendingIntent = PendingIntent.getActivity(this, notifType,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notificationSettingsIntent = new Intent(this, NotificationSettingsActivity.class);
        // Request code 101 is kept apart from the type codes 1 to 3, so the settings PendingIntent
        // never takes the place of a content intent.
        PendingIntent pendingNotificationSettingsIntent = PendingIntent.getActivity(this, 101,
                notificationSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(0, "Manage notifications", pendingNotificationSettingsIntent).build();

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        // The message is rendered from HTML for both the expanded text and the collapsed text
        // below.
        bigText.bigText(HtmlUtils.fromHtml(message));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, String.valueOf(channelId));
        notificationBuilder.setSmallIcon(R.drawable.notification_logo_transparent);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setWhen(0L);
        notificationBuilder.setContentText(HtmlUtils.fromHtml(message));
        notificationBuilder.setStyle(bigText);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.addAction(action);
        notificationBuilder.setAutoCancel(true);
        // Local-only notifications are not bridged to other devices such as wearables.
        notificationBuilder.setLocalOnly(true);

        // APP notifications use default priority and the default sound. Any other type passed here
        // (MESSAGE from showPushNotification) gets the packaged resource sound and high priority.
        if (notifType == NOTIFICATION_TYPE_APP) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        } else {
            notificationBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131820580"));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        return notificationBuilder;
    }


    /**
     * Each known key is handled in its own try block, so a bad value for one key does not stop the
     * events for the others. A payload without any of these keys posts no event at all.
     */
    private void handleAppNotification(final JSONObject jsonObject) {
        try {
            if (jsonObject.has("unseen_message")) {
                final int unseenMsgCount = jsonObject.getInt("unseen_message");
                // The count is stored in the session only when it is positive, but the event below
                // is still posted for zero. This lets listeners clear a badge without the stored
                // count being reset.
                if (unseenMsgCount > 0) {
                    UserSession.setUnseenMessageCount(unseenMsgCount);
                }
                String tag = "handleAppNotification: " + unseenMsgCount;
                // Becomes true only when a system field is present and exactly equals the literal.
                boolean isSystemGlynk = jsonObject.has("system") && "Nexora".equals(jsonObject.getString("system"));
                UnseenMessageCountEvent unseenMessageCountEvent = new UnseenMessageCountEvent(unseenMsgCount, isSystemGlynk);
                EventBus.INSTANCE.post(unseenMessageCountEvent);
            }
        } catch (JSONException e) {
        }

        try {
            if (jsonObject.has("unseen_notifs")) {
                // getInt throws for a non-numeric value, and the exception is caught, so no count
                // event is posted.
                int notificationCount = jsonObject.getInt("unseen_notifs");
                NotificationCountEvent notificationCountEvent = new NotificationCountEvent(notificationCount);
                EventBus.INSTANCE.post(notificationCountEvent);
            }
        } catch (JSONException e) {

        }
        try {
            if (jsonObject.has("new_post")) {

                // The value must be numeric, or getInt throws and the NewPostEvent is skipped. The
                // number read here is not passed on with the event.
                int showTab = jsonObject.getInt("new_post");
                NewPostEvent newPostEvent = new NewPostEvent();
                EventBus.INSTANCE.post(newPostEvent);
            }
        } catch (JSONException e) {
        }


    }

    /**
     * Replaces every <FIRST_NAME> token, in any letter case, with the session's first name, or
     * with nothing when no name is stored. quoteReplacement keeps $ or \ in a name literal. For
     * example, "Hi <first_name>!" with the name Jo becomes "Hi Jo!".
     */
    private String fillFirstName(String message) {
        String firstName = UserSession.getFirstName();
        return message.replaceAll("(?i)<FIRST_NAME>",
                java.util.regex.Matcher.quoteReplacement(firstName == null ? "" : firstName));
    }


    /**
     * Fills in defaults for missing fields and chooses the intent from intent_activity. It then
     * picks a builder by kind, creates the channel on Android O and later, and hands the builder
     * to the image loader, which posts it.
     */
    private void showPushNotification(JSONObject jsonObject) {
        String title;
        String message;
        String appIcon = "";
        String intentActivity = "MainActivity";
        String channelNameString = "Activity notifications";
        int channelId = 1;
        // If notification_channel is present but notification_channel_id is missing, the name is
        // taken from the payload and the id stays 1, because the first getString has already
        // succeeded.
        try {
            channelNameString = jsonObject.getString("notification_channel");
            channelId = jsonObject.getInt("notification_channel_id");
        } catch (JSONException e) {

        }
        // This intent is kept only for UserAccount. Every other branch below replaces it.
        Intent intent = new Intent(this, TabScreenActivity.class)
                .putExtra("notification", true);
        try {
            title = jsonObject.getString("title");
        } catch (JSONException e) {
            title = getString(R.string.app_name);
        }
        try {
            message = jsonObject.getString("body");
        } catch (JSONException e) {
            message = "You have a new notification";
        }

        // Token substitution runs after the default message is chosen, so it applies to both the
        // payload body and the fallback text.
        message = fillFirstName(message);

        try {
            appIcon = jsonObject.getString("app_icon");
        } catch (JSONException ignored) {

        }

        try {
            intentActivity = jsonObject.getString("intent_activity");
        } catch (JSONException ignored) {

        }
        String eventAction = "";
        String eventLabel = "";
        // The analytics hit is sent only when intent_arg parses as JSON. Any exception skips it,
        // but eventAction and eventLabel keep whatever was read before the failure and are still
        // passed to the builders.
        try {
            String intentArg = jsonObject.getString("intent_arg");
            JSONObject jsonIntentArg = new JSONObject(intentArg);
            if (jsonIntentArg.has("event_action")) {
                eventAction = jsonIntentArg.getString("event_action");
            }
            if (jsonIntentArg.has("event_label")) {
                eventLabel = jsonIntentArg.getString("event_label");
            }

            Tracker tracker = ((ACAndroidApplication) getApplication()).getDefaultTracker();
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            event.setCategory("PUSH_NOTIF");
            event.setAction(eventAction);
            event.setLabel(eventLabel);
            tracker.send(event.build());

        } catch (Exception e) {
            String tag = "e - " + e;
        }


        try {
            String intentArg1 = jsonObject.getString("intent_arg");
            JSONObject jsonIntentArg1 = new JSONObject(intentArg1);
            if (jsonIntentArg1.has("type")) {
                jsonIntentArg1.getString("type");
            }
        } catch (JSONException ignored) {

        }


        // The stored community image is the fallback large icon. Most branches overwrite it with
        // the sender's picture from intent_arg.
        String imageUrl = UserSession.getPreferences().getString("KEY_COMMUNITY_IMAGE_URL", "");

        SharedPreferences preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        boolean isForceUpdate = preferences.getBoolean("is_force_update", false);
        int buildVersion = preferences.getInt("build_version", 0);

        // When the stored force-update flag is set and the stored build_version equals this
        // literal, every push opens the update screen, whatever intent_activity says.
        if (isForceUpdate && buildVersion == 2079) {
            intent = new Intent(this, AppUpdatePopupActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("is_force_update", true);
            } catch (Exception ignored) {
            }

        } else if (intentActivity.equals("UserProfile")) {
            // In this branch and the similar ones below, the picture is read before the extras. If
            // from_user_profile_picture is missing, getString throws, the extras after it are
            // skipped, and the activity opens without them.
            intent = new Intent(this, ProfileActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("user_id", jsonIntentArg.getString("user_id"));
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("PostDetail")) {
            intent = new Intent(this, PostDetailActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("argPostId", jsonIntentArg.getString("post_id"));
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("NewGroupChat")) {
            intent = new Intent(this, CreateGroupActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("PushNotificationLauch", true);
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("AddHomeTown")) {
            intent = new Intent(this, CollectHomeTownActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("PushNotificationLauch", true);
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("AddWorkplace")) {
            intent = new Intent(this, CollectWorkplaceActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("PushNotificationLauch", true);
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("AddCollege")) {
            intent = new Intent(this, CollectCollegeActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("PushNotificationLauch", true);
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("GroupChatSummary")) {
            intent = new Intent(this, TabScreenActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("keyWhichTab", 1);
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("OfferDetail")) {
            intent = new Intent(this, OffersDetailsActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                // offer_id arrives as a string. If it is not a number, NumberFormatException is
                // caught by the broad catch, and none of the offer extras are added.
                final int offerId = Integer.parseInt(jsonIntentArg.getString("offer_id"));
                intent.putExtra("offer_id", offerId);
                intent.putExtra("offer_bg_color", "#000000");
                intent.putExtra("offer_link", "");
                intent.putExtra("redeem_type", "");
                intent.putExtra("is_launched_from_notification", true);
                intent.putExtra("show_banner", "true");

            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("OpenTOI")) {
            intent = new Intent(this, CreateToiActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                intent.putExtra("launched_from_notification", true);

            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("Messages")) {
            intent = new Intent(this, ChatActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                // The local names are the reverse of the payload keys. The putExtra calls below
                // put each value back under its own payload key name, so the extras match the
                // payload.
                final String community_id = jsonIntentArg.getString("ac_community_id");
                String ac_community_id = jsonIntentArg.getString("community_id");
                String userID = jsonIntentArg.getString("user_id");

                // A message from a different community than the session's opens the tab screen
                // instead. The chat extras below are still added to it.
                if (!TextUtils.isEmpty(community_id) && !community_id.equals(UserSession.getCommunityId())) {
                    intent = new Intent(this, TabScreenActivity.class);
                }
                // Mark the message as delivered over the socket
                String messageID = "";
                // The delivery receipt is sent only when the payload carries a message_id. Without
                // one, last_message_id is an empty string.
                if (jsonIntentArg.has("message_id")) {
                    messageID = jsonIntentArg.getString("message_id");
                    JSONObject object = new JSONObject();
                    object.put("message_id", messageID);
                    object.put("user_id", UserSession.getUserId());
                    object.put("blocked", false);

                    final ACAndroidApplication app = (ACAndroidApplication) getApplication();
                    final Socket socket = app.getSocket();
                    io.socket.emitter.Emitter.Listener onConnect = new io.socket.emitter.Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            socket.emit("mark_message_delivered", object);
                        }
                    };
                    // The once listener emits when the socket connects. If the socket is already
                    // connected after connect(), the listener is removed and the receipt is
                    // emitted at once.
                    socket.once("connect", onConnect);
                    socket.connect();
                    if (socket.connected()) {
                        socket.off("connect", onConnect);
                        socket.emit("mark_message_delivered", object);
                    }
                }


                intent.putExtra("argUserID", userID);
                intent.putExtra("ac_community_id", community_id);
                intent.putExtra("community_id", ac_community_id);
                intent.putExtra("keyWhichTab", 1);
                intent.putExtra("last_message_id", messageID);

                // When the chat with this sender is already open, the method returns here. No
                // notification is built, and no session flag is written.
                if (userID.equals(UserSession.getActiveChatState().get("ACTIVE_CHAT_USER")))
                    return;

            } catch (Exception ignored) {
            }

        } else if (intentActivity.equals("MessageRequests")) {
            intent = new Intent(this, ChatRequestListActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                final String community_id = jsonIntentArg.getString("ac_community_id");
                // For a request from another community, the tab screen opens on tab 1 instead of
                // the request list.
                if (!TextUtils.isEmpty(community_id) && !community_id.equals(UserSession.getCommunityId())) {
                    intent = new Intent(this, TabScreenActivity.class);
                    intent.putExtra("keyWhichTab", 1);
                }
                intent.putExtra("ac_community_id", community_id);
                EventBus.INSTANCE.post(new MessageRequestEvent());
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("GroupChat")) {
            intent = new Intent(this, LiveMeetupActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                final String community_id = jsonIntentArg.getString("ac_community_id");
                // The meetup id is read before the community check, so a missing meetup_id throws
                // and leaves a LiveMeetupActivity intent with no extras.
                final String groupId = jsonIntentArg.getString("meetup_id");

                if (!TextUtils.isEmpty(community_id) && !community_id.equals(UserSession.getCommunityId())) {
                    intent = new Intent(this, TabScreenActivity.class);
                }
                intent.putExtra("ARG_MEETUP_ID", groupId);
                intent.putExtra("ac_community_id", community_id);
                intent.putExtra("keyWhichTab", 1);

            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("CreatePostReco")) {
            intent = new Intent(this, CreatePostActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");

                // Sets ARG_PEOPLE_TO_MEET_ID from the nested people_to_meet object's id. If that
                // value is not an object, getJSONObject throws a JSONException, which is caught
                // and printed.
                if (jsonIntentArg.has("people_to_meet")) {
                    if (jsonIntentArg.get("people_to_meet") != null) {
                        intent.putExtra("ARG_PEOPLE_TO_MEET_ID", jsonIntentArg.getJSONObject("people_to_meet").getInt("id"));
                        intent.putExtra("ARG_ENTRY_POINT", "Notification");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intentActivity.equals("PeopleDiscoveryTab")) {
            intent = new Intent(this, DiscoverPeopleActivity.class);
            try {
                String intentArg = jsonObject.getString("intent_arg");

                // This branch parses with Gson. A missing key makes getAsJsonPrimitive return
                // null, and the NullPointerException is caught, leaving the intent with no filter
                // extras.
                JsonObject jsonObj = new JsonParser().parse(intentArg).getAsJsonObject();
                boolean hasOpenRecentlyJoined = jsonObj.has("open_recently_joined") &&
                        jsonObj.getAsJsonPrimitive("open_recently_joined").getAsBoolean();

                boolean isOnboardingRecommendation = jsonObj.has("type") &&
                        jsonObj.getAsJsonPrimitive("type").getAsString().equals("ONBOARDING_USER_RECOMMENDATION");

                // open_recently_joined takes priority over the onboarding type when both are
                // present.
                if (hasOpenRecentlyJoined) {
                    intent.putExtra("FILTER_TYPE", "RESULT_NEWLY_JOINED");
                    imageUrl = jsonObj.getAsJsonPrimitive("from_user_profile_picture").getAsString();
                } else if (isOnboardingRecommendation) {
                    intent.putExtra("FILTER_TYPE", "FILTER_TYPE_USER_METADATA");
                    intent.putExtra("ARG_FILTER_NAME", getString(R.string.members));
                    intent.putExtra("ARG_FILTER_ID", String.valueOf(Integer.MIN_VALUE));
                    imageUrl = jsonObj.getAsJsonPrimitive("from_user_profile_picture").getAsString();
                } else {
                    // Neither flag is set, so a plain discovery intent with no filter extras is
                    // used.
                    intent = new Intent(this, DiscoverPeopleActivity.class);
                }
            } catch (Exception ignored) {
            }
        } else if (intentActivity.equals("UserAccount")) {
            // Keeps the default tab screen intent
        } else if (intentActivity.equals("FeedTab")) {
            intent = new Intent(this, TabScreenActivity.class);
            // Tab 0 is the default. A numeric tab_index in intent_arg replaces it, and tab_index
            // 2, for example, opens tab 2.
            intent.putExtra("keyWhichTab", 0);

            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");
                if (jsonIntentArg.has("tab_index")) {
                    intent.putExtra("keyWhichTab", jsonIntentArg.getInt("tab_index"));
                }
            } catch (Exception ignored) {
            }
        } else {
            // Any other value, including MeetupDetail, opens the tab screen with the notification
            // extra.
            intent = new Intent(this, TabScreenActivity.class)
                    .putExtra("notification", true);
        }

        NotificationCompat.Builder notificationBuilder;
        // All three chat kinds share the MESSAGE type, so each new one replaces the previous chat
        // notification.
        if (intentActivity.equals("MessageRequests") || intentActivity.equals("Messages") || intentActivity.equals("GroupChat")) {
            notificationType = NOTIFICATION_TYPE_MESSAGE;
            try {
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                imageUrl = jsonIntentArg.getString("from_user_profile_picture");

                String user_id = jsonIntentArg.getString("user_id");
                String user_name = jsonIntentArg.getString("user_name");
                int unread_conv_count = jsonIntentArg.getInt("unread_conv_count");
                int unread_message_count = jsonIntentArg.getInt("unread_message_count");
                String ac_community_id = jsonIntentArg.getString("ac_community_id");

                // This check needs user_id, user_name, unread_conv_count, unread_message_count and
                // ac_community_id. If any is missing, it throws before reaching here, and the
                // intent chosen above is kept. With 2 or more unread conversations, the
                // notification opens the chat tab instead of a single chat.
                if (unread_conv_count > 1) {
                    intent = new Intent(this, TabScreenActivity.class);
                    intent.putExtra("keyWhichTab", 1);
                    intent.putExtra("ac_community_id", ac_community_id);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For chat kinds, the sender's picture becomes the large icon.
            appIcon = imageUrl;
            notificationBuilder = buildNotification(
                    notificationType,
                    title, message, appIcon, intent, eventAction, eventLabel, channelId);
            // commit writes the flag synchronously, before the notification is posted.
            UserSession.editor.putBoolean("KEY_HAS_ACTIVE_MESSAGE_PUSH_NOTIF", true);
            UserSession.editor.commit();
        } else if (intentActivity.equals("MeetupDetail")) {
            notificationType = NOTIFICATION_TYPE_MEETUP;
            // MeetupDetail has no branch above, so its intent is the tab screen. Its large icon
            // comes from app_icon, or is empty when that key is missing.
            notificationBuilder = buildMeetupNotification(
                    NOTIFICATION_TYPE_MEETUP,
                    title, message, appIcon, intent, eventAction, eventLabel, channelId);
        } else {
            notificationType = NOTIFICATION_TYPE_APP;
            notificationBuilder = buildNotification(
                    NOTIFICATION_TYPE_APP,
                    title, message, imageUrl, intent, eventAction, eventLabel, channelId);
            // APP-type pushes record their own flag, kept separate from the message flag.
            UserSession.editor.putBoolean("KEY_HAS_ACTIVE_PUSH_NOTIF", true);
            UserSession.editor.commit();
            appIcon = imageUrl;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = String.valueOf(channelId);
            // The channel is created on every push. For a channel id that already exists, Android
            // keeps the importance the channel already has.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelNameString, NotificationManager.IMPORTANCE_HIGH);

            notificationBuilder.setChannelId(String.valueOf(channelId));

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The builder is never posted in this method. The posting happens in
        // NotificationImageTarget, after the icon load that runs from the main looper either
        // succeeds or fails.
        if (null != appIcon) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            NotificationImageLoader imageLoader = new NotificationImageLoader(this, appIcon, notificationBuilder);
            uiHandler.post(imageLoader);
        }
    }

    /**
     * Only the exact production package name, in any letter case, counts as a production build.
     */
    public static boolean isProdBuild() {
        return "com.example.app".equalsIgnoreCase(appPackageName);
    }

    /**
     * A missing type counts as PUSH. Types other than PUSH and APP log nothing.
     */
    private void trackNotification(JSONObject jsonObject) {
        HashMap eventParams = new HashMap<>();
        String type = "PUSH";
        try {
            type = jsonObject.getString("type");
        } catch (JSONException e) {
        }
        // If intent_activity or intent_arg is missing or unparseable, the JSONException is printed
        // and no event is logged.
        if (type.equals("PUSH")) {
            try {
                String intentActivity = jsonObject.getString("intent_activity");
                String intentArg = jsonObject.getString("intent_arg");
                JSONObject jsonIntentArg = new JSONObject(intentArg);
                String eventAction = "";
                String eventLabel = "";
                if (jsonIntentArg.has("event_action")) {
                    eventAction = jsonIntentArg.getString("event_action");
                }
                if (jsonIntentArg.has("event_label")) {
                    eventLabel = jsonIntentArg.getString("event_label");
                }
                eventParams.put("notification_type", type);
                eventParams.put("event_action", eventAction);
                eventParams.put("event_label", eventLabel);
                eventParams.put("redirect_to", intentActivity);
                // The target activity is added to the event name, so each destination is logged
                // under its own name.
                if (!intentActivity.isEmpty()) {
                    AppUtils.logEvent("NexoraNotification_" + intentActivity, eventParams);
                } else {
                    AppUtils.logEvent("NexoraNotification", eventParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("APP")) {
            // new_post wins, then unseen_notifs, then unseen_message. For example, a payload with
            // both unseen_notifs and unseen_message is logged as unseen_notifs.
            String eventAction = "new_post";
            if (!jsonObject.has("new_post")) {
                if (jsonObject.has("unseen_notifs")) {
                    eventAction = "unseen_notifs";
                } else if (jsonObject.has("unseen_message")) {
                    eventAction = "unseen_message";
                } else {
                    eventAction = "others";
                }
            }
            eventParams.put("notification_type", type);
            eventParams.put("event_action", eventAction);
            AppUtils.logEvent("NexoraNotification_" + eventAction, eventParams);
        }

    }

    /**
     * The token is saved on the device only after the server reports success. A failed upload
     * leaves the previously stored token in place.
     */
    public static void uploadFcmToken(final String token) {
        ApiClient.getApi().updateFcmToken(token).enqueue(new ApiCallback<com.google.gson.JsonElement>() {
            @Override
            public void onResponse(com.google.gson.JsonElement response, Response retrofitInstance) {
                if (ApiClient.isSuccessful(response, retrofitInstance)) {
                    DevicePrefs.editor.putString("KEY_FCM_TOKEN", token).commit();
                }
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = "From: " + remoteMessage.getFrom();
        // Data messages are handled here only when they have a non-empty data map and come from
        // this build's sender. Everything else goes to the superclass.
        if (remoteMessage.getData().size() > 0 && isFromOurSender(remoteMessage)) {
            String message1 = "Message data payload: " + remoteMessage.getData();
            String message2 = "Message data payload: " + remoteMessage.getNotification();
            JSONObject jsonData = new JSONObject();
            // Copy the data payload into a JSON object, unquoting intent_arg
            for (String key : remoteMessage.getData().keySet()) {
                Object value = remoteMessage.getData().get(key);
                try {
                    if (key.equals("intent_arg")) {
                        // This strips one leading and one trailing quote, then one level of
                        // backslash escaping. For example, "{\"a\":1}" wrapped in quotes becomes
                        // {"a":1}. Escapes inside values keep one level of escaping.
                        jsonData.put(key, ((String) value).replaceAll("^\"|\"$", "").replaceAll("\\\\(.)", "$1"));
                    } else {
                        jsonData.put(key, value);
                    }
                } catch (JSONException ignored) {
                }
            }
            String tag = "jsonData - " + jsonData;
            // Dispatch runs before tracking. An exception thrown from dispatch that is not caught
            // there would stop the analytics event.
            dispatchPayload(jsonData);
            trackNotification(jsonData);
        } else {
            super.onMessageReceived(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            final String message3 = "Message Notification Body: " + remoteMessage.getNotification().getBody();
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token passed in is not used. A fresh one is requested, and uploaded only while a
        // user is logged in.
        if (UserSession.isLoggedIn()) {
            fetchFcmToken();
        }
    }

    /**
     * Like buildNotification, but without the settings action or the fixed when value. Its
     * expanded text is the raw message rather than HTML-rendered text.
     */
    private NotificationCompat.Builder buildMeetupNotification(int notifType, String title,
                                            String message, String appIcon, Intent intent, String eventAction, String eventLabel, int channelId) {
        intent.putExtra("launched_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final PendingIntent pendingIntent = PendingIntent.getActivity(this, notifType,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, String.valueOf(channelId));
        notificationBuilder.setSmallIcon(R.drawable.notification_logo);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(HtmlUtils.fromHtml(message));
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        // The expanded view shows the message as given, so any HTML tags appear literally. The
        // collapsed text above is rendered from HTML.
        bigText.bigText(message);
        notificationBuilder.setStyle(bigText);


        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);


        // setLocalOnly needs API 20 or later here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            notificationBuilder.setLocalOnly(true);
        }

        // showPushNotification always passes the MEETUP type, so meetup notifications have no
        // sound and default priority.
        if (NOTIFICATION_TYPE_MESSAGE == notifType) {
            notificationBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131820580"));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {

            notificationBuilder.setSound(null);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        }
        return notificationBuilder;
    }

    /**
     * A missing type is treated as PUSH. Unknown types are ignored, so no notification and no
     * event is produced for them.
     */
    private void dispatchPayload(JSONObject jsonObject) {

        String notificationType = "PUSH";
        try {
            notificationType = jsonObject.getString("type");
        } catch (JSONException e) {
        }

        if (notificationType.equals("PUSH")) {
            showPushNotification(jsonObject);
        } else if (notificationType.equals("APP")) {
            handleAppNotification(jsonObject);
        }
    }
}
