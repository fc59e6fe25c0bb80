/*
 * Renders one notification row in a list and routes taps on it. Each bind call takes one of two
 * paths, chosen by the notification's source. A local NotificationData is drawn with fixed HTML
 * titles, and its accept, reject and leave-at-gate buttons report back through
 * NotificationActionListener. A server JsonObject is drawn from its fields, and tapping it marks
 * it read and opens a screen chosen by its type. The JSON, the type string and the listener are
 * kept in fields, so a later tap acts on whatever was bound last.
 */
package com.cymevo.acr.features.notifications.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.datamodel.MeetupModel;
import com.cymevo.acr.features.chat.ChatActivity;
import com.cymevo.acr.features.meetups.LiveMeetupActivity;
import com.cymevo.acr.features.notifications.model.NotificationData;
import com.cymevo.acr.features.notifications.model.NotificationFilter;
import com.cymevo.acr.features.peoplediscovery.DiscoverPeopleActivity;
import com.cymevo.acr.features.polls.PollsActivity;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.core.events.NotificationCountEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.common.ToastUtils;
import com.cymevo.constants.NotificationTypes;
import com.cymevo.util.AppUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.DateUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import flow.gate.action.ActionGate;
import com.cymevo.util.ImageLoader;

/**
 * A compound view that inflates its own layout in the constructor, so every bound view exists
 * before bind is called; list adapters can rebind the same instance many times.
 */
public class NotificationCard extends LinearLayout {


    /**
     * Must be set through setOnNotificationClickList before any tap or open. Every click handler
     * calls it without a null check.
     */
    NotificationActionListener clickListener;
    @BindView(R.id.clickOption)
    RelativeLayout relativeLayoutActionsContainer;
    @BindView(R.id.profile_container)
    LinearLayout linearLayoutProfileContainer;
    @BindView(R.id.tview_profile_img)
    VerticallyAdaptableHexagonImageView imgViewProfileImg;
    @BindView(R.id.tview_title)
    TextView tviewTitle;
    @BindView(R.id.tview_description)
    TextView tviewDescription;
    @BindView(R.id.tview_timestamp)
    TextView tviewTimeStamp;
    @BindView(R.id.ll_accept)
    LinearLayout linearLayoutAccept;
    @BindView(R.id.ll_reject)
    LinearLayout linearLayoutReject;
    @BindView(R.id.ll_leave_at_gate)
    LinearLayout linearLayoutLeaveAtGate;
    @BindView(R.id.notification_container)
    LinearLayout linearLayoutContainer;
    @BindView(R.id.motification_data_container)
    LinearLayout linearLayoutNotificationDataContaier;
    @BindView(R.id.tv_reject)
    TextView rejectText;
    // [START notif comments]
    @BindView(R.id.cardview_img_container)
    CardView cardViewImageContainer;
    @BindView(R.id.imgview_comment)
    ImageView imgViewComment;
    @BindView(R.id.rl_comments)
    RelativeLayout relativeLayoutComment;
    @BindView(R.id.main_container)
    LinearLayout linearLayoutMainContainer;
    @BindView(R.id.imageview_is_video)
    ImageView isVideoImageview;
    // [END notif comments]
    private Context context;
    /**
     * The last server JSON bound. openNotification reads it and writes is_read into it. A local
     * bind does not clear it.
     */
    private JsonObject data;
    /**
     * The type string of the last server notification. The setters and openNotification branch on
     * it. A local bind leaves it unchanged.
     */
    private String notificationType;


    /**
     * Inflation has to happen here, because the ButterKnife fields are null until inflateLayout
     * runs.
     */
    public NotificationCard(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    /**
     * Picks a title layout from the string type, fills the text, then applies the read and
     * actioned dimming shared by all local rows. The action buttons get listeners that pass the
     * id, a freshly parsed data JSON and the adapter position to clickListener.
     */
    private void bindCymeVoNotification(NotificationData notificationData, final int position) {
        String type = notificationData.getType();
        // Starts at a value no case assigns, so any type not matched below falls to the default
        // branch of the second switch.
        char c = 65535;
        // Narrows by hashCode, and each case then confirms with equals, so two strings that share
        // a hash cannot match the wrong case. "1" maps to 0 and "12" maps to 1. The other matched
        // types get indexes that the second switch has no case for, so they render like unknown
        // types.
        switch (type.hashCode()) {
            case 49:
                if (type.equals("1")) {
                    c = 0;
                    break;
                }
                break;
            case 54:
                if (type.equals("6")) {
                    c = 8;
                    break;
                }
                break;
            case 57:
                if (type.equals("9")) {
                    c = 3;
                    break;
                }
                break;
            case 1569:
                if (type.equals("12")) {
                    c = 1;
                    break;
                }
                break;
            case 1571:
                if (type.equals("14")) {
                    c = 7;
                    break;
                }
                break;
            case 1600:
                if (type.equals("22")) {
                    c = 2;
                    break;
                }
                break;
            case 1632:
                if (type.equals("33")) {
                    c = 5;
                    break;
                }
                break;
            case 1661:
                if (type.equals("41")) {
                    c = 6;
                    break;
                }
                break;
            case 1507426:
                if (type.equals("1003")) {
                    c = 4;
                    break;
                }
                break;
        }
        // Only index 0 (notice) and index 1 (entry approval) get special titles. Every other index
        // uses the plain bold title from getTitle.
        switch (c) {
            // Notice rows hide the action strip, so a notice can only be opened, not accepted or
            // rejected.
            case 0:
                // Home Feed Notice
                tviewTitle.setText(Html.fromHtml("<font color=#444444><b>" + notificationData.getUserName()
                        + "</b></font> <font color=#444444> Posted a <b>notice</b>. Tap to view!</font>"));
                tviewDescription.setText(notificationData.getDescription());
                tviewTimeStamp.setText(notificationData.getTimestamp());
                relativeLayoutActionsContainer.setVisibility(View.GONE);
                break;
            // Entry approval is the only branch that shows the accept and reject strip. Even here,
            // the read and actioned checks below can hide it again.
            case 1:
                String visitor_name = "";
                // Entry pass approvals
                String jsonObjectString = notificationData.getDataJson();
                try {
                    // If the JSON fails to parse or lacks visitor_name, the rest of this try is
                    // skipped. The name then stays empty, and the leave-at-gate and reject-text
                    // visibility keep whatever state the view already had.
                    JSONObject jsonObject = new JSONObject(jsonObjectString);
                    visitor_name = jsonObject.getString("visitor_name");
                    // optString returns an empty string when the key is absent, so a missing flag
                    // counts as not accepted. Only "1" (any case) shows leave-at-gate and hides
                    // the reject label.
                    String delivery_accept = jsonObject.optString("can_accept_package");
                    if (delivery_accept.equalsIgnoreCase("1")) {
                        linearLayoutLeaveAtGate.setVisibility(VISIBLE);
                        rejectText.setVisibility(GONE);
                    } else {
                        linearLayoutLeaveAtGate.setVisibility(GONE);
                        rejectText.setVisibility(VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tviewTitle.setText(Html.fromHtml("<font color=#444444>Approve entry for <b>" + visitor_name + "</b></font> <font color=#444444>"));
                tviewDescription.setText(notificationData.getDescription());
                relativeLayoutActionsContainer.setVisibility(VISIBLE);
                tviewTimeStamp.setText(notificationData.getTimestamp());
                break;
            default:
                // Display Notification
                tviewTitle.setText(Html.fromHtml("<font color=#444444><b>" + notificationData.getTitle() + "</b></font>"));
                relativeLayoutActionsContainer.setVisibility(View.GONE);
                tviewDescription.setText(notificationData.getDescription());
                tviewTimeStamp.setText(notificationData.getTimestamp());
        }
        // Forced visible because a server bind may have hidden the description or the timestamp on
        // this recycled view.
        tviewTitle.setVisibility(VISIBLE);
        tviewDescription.setVisibility(VISIBLE);
        tviewTimeStamp.setVisibility(VISIBLE);

        // Configuring data for all notifications [START common]
        cardViewImageContainer.setVisibility(GONE);
        // A server bind hides this container for unknown types, so it has to be restored for local
        // rows.
        linearLayoutMainContainer.setVisibility(VISIBLE);


        //Configuring read and not read notification
        if (notificationData.isRead()) {
            // Read rows are dimmed to half opacity and lose their action buttons, whatever the
            // type chose earlier.
            linearLayoutMainContainer.setAlpha(.5f);
            relativeLayoutActionsContainer.setVisibility(View.GONE);
        } else {
            linearLayoutMainContainer.setAlpha(1f);
        }
        // Configuring actioned notification
        if (notificationData.isActioned()) {
            // Runs after the read check, so an actioned row is dimmed and stripped of actions even
            // when it is unread.
            relativeLayoutActionsContainer.setVisibility(View.GONE);
            linearLayoutMainContainer.setAlpha(.5f);
        }
        // [END common]
        loadProfileImage(notificationData.getProfileImage(), false);
        // The data JSON is parsed again on each tap. On a parse error the stack trace is printed
        // and onAccept is not called.
        linearLayoutAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clickListener.onAccept(notificationData.getId(), new JSONObject(notificationData.getDataJson()), position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayoutReject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clickListener.onReject(notificationData.getId(), new JSONObject(notificationData.getDataJson()), position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same parse-then-callback pattern as accept and reject. The button is only visible when
        // can_accept_package was "1".
        linearLayoutLeaveAtGate.setOnClickListener(view -> {
            try {
                clickListener.onLeaveAtGate(notificationData.getId(), new JSONObject(notificationData.getDataJson()), position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // The whole NotificationData goes to the listener, so the caller decides what a tap on a
        // local row does.
        linearLayoutContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onContainerClick(notificationData);
            }
        });

        //Turning off clicks
        imgViewProfileImg.setOnClickListener(null);
        // Clears the profile listeners that a server bind may have set on this recycled view, so
        // local rows never open a profile.
        linearLayoutProfileContainer.setOnClickListener(null);
        // Taps on the text area are forwarded to the container, so they reach onContainerClick
        // too.
        linearLayoutNotificationDataContaier.setOnClickListener(view -> {
            linearLayoutContainer.performClick();
        });
        // Passing false always hides the comment strip and drops its listener for local rows.
        setCommentSection(false);

    }

    /**
     * The JSON must have primitive type and count fields, and known types also need is_read. A
     * missing key makes getAsJsonPrimitive return null and the getter throw. Unknown types hide
     * the main container, but the click listeners are still attached.
     */
    private void bindRemoteNotification(JsonObject notificationData2) {
        this.data = notificationData2;
        // Stored before the setters run, because each of them branches on this field.
        notificationType = notificationData2.getAsJsonPrimitive("type").getAsString();
        int count = notificationData2.getAsJsonPrimitive("count").getAsInt();

        // [START configuration]
        // only known notification types are shown
        if (Arrays.asList(NotificationTypes.ALL_TYPES).contains(notificationType)) {
            // Order matters only in that setDescription may show the image card, and nothing after
            // it hides the card again.
            setMessageText();
            setUserProfile();
            setDescription();
            setTimestamp();
            setCommentSection(true);
            linearLayoutMainContainer.setVisibility(VISIBLE);

            // for marking notification read or not read
            if (notificationData2.getAsJsonPrimitive("is_read").getAsBoolean()) {
                // Unlike the local path, read here only dims the row. The action strip is hidden
                // for every server row at the end of this method.
                linearLayoutMainContainer.setAlpha(.5f);
            } else {
                linearLayoutMainContainer.setAlpha(1f);
            }

        } else {
            linearLayoutMainContainer.setVisibility(GONE);
        }

        // Taps open the target screen through openNotification, which also marks the row read.
        linearLayoutNotificationDataContaier.setOnClickListener(view -> openNotification());
        // Handling profile click
        linearLayoutProfileContainer.setOnClickListener(view -> {
            // Guards against both a missing from_user and an explicit JSON null, so system
            // notifications with no sender ignore profile taps.
            if (data.has("from_user") && !(data.get("from_user") instanceof JsonNull)) {
                String userId = data.getAsJsonObject("from_user").getAsJsonPrimitive("id").getAsString();
                ProfileActivity.startWithUserId(getContext(), userId);
            }
        });
        // Routes avatar taps through the container's handler, so both share the same null check.
        imgViewProfileImg.setOnClickListener(view -> linearLayoutProfileContainer.performClick());
        // [END configuration]
        relativeLayoutActionsContainer.setVisibility(GONE);
    }

    /**
     * Marks the bound notification read on the device and on the server, tells the listener, then
     * picks a destination by type. Some cases start their screen directly and leave intent null.
     * COLLEGE_UNLOCKED only saves a preference. Types with no case do nothing beyond the read
     * marking.
     */
    private void openNotification() {
        Intent intent = null;

        // Posts the decremented count only when the row was still unread, so tapping a read row
        // again does not lower the badge. With 5 unread, the event carries 4.
        if (!data.getAsJsonPrimitive("is_read").getAsBoolean()) {
            int unreadNotificationCounter = UserSession.getUnreadNotificationCount() - 1;
            ToastUtils.eventBus.post(new NotificationCountEvent(unreadNotificationCounter));
        }
        // Written into the shared JSON so that a later rebind of the same object dims it, even
        // before the server replies.
        data.addProperty("is_read", Boolean.TRUE);

        String key = data.getAsJsonPrimitive("key").getAsString();
        // The request is fire-and-forget. Its response is ignored, and the local read flag is
        // already set whether or not the call succeeds.
        ApiClient.getInstance().markNotificationRead(key).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement response, Response<JsonElement> retrofitResponse) {
                // nothing
            }
        });

        // Called before navigation with the notification key, so the listener can update its own
        // data first.
        clickListener.onNotificationRead(key);

        switch (notificationType) {
            case "FIRST_NOTIF":

                String userName = (String) UserSession.getUserInfo().get("first_name");
                // Tab indexes are passed as plain ints to TabScreenActivity. This branch and
                // EMAIL_VERIFIED use 2, and RECOS_FOR_YOU uses 0.
                intent = new Intent(context, TabScreenActivity.class).putExtra("keyWhichTab", 2);

                break;
            case "SET_BIO":

                intent = new Intent(context, TabScreenActivity.class).putExtra("keyWhichTab", 2).putExtra("ARG_ADD_BIO", true);

                break;
            case "INVITEE_NOTIF":
            case "USER_JOIN":
            case "FAVOURITE":
            case "FOLLOW":

                // These sender-based types assume from_user is a non-null object. The profile
                // opens directly, so intent stays null.
                String mentionedUserId = data.getAsJsonObject("from_user").getAsJsonPrimitive("id").getAsString();
                ProfileActivity.startWithUserId(context, mentionedUserId);

                break;
            case "COMMENT_ON_POST":
            case "FOLLOW_POST":
            case "LIKE_POST_COMMENT":
            case "FRIEND_CREATED_POST":
            case "GLYNK_POST":
            case "REFERRED_POST_NOTIF":

                // getAsString never returns null, so a missing post object or id throws here
                // rather than failing the null check below.
                String postId = data.getAsJsonObject("post").getAsJsonPrimitive("id").getAsString();
                if (postId != null) {

                    // Only this branch sets redirectActivity, which makes the dispatch at the end
                    // run the launch through ActionGate.
                    intent = new Intent(getContext(), PostDetailActivity.class);
                    intent.putExtra("argPostId", postId);
                    intent.putExtra("redirectActivity", "PostDetailActivity");

                }

                break;
            case "DISCOVERY_TAB":

                JsonObject extraData = data.getAsJsonObject("extra_data");

                intent = new Intent(context, DiscoverPeopleActivity.class);

                break;
            case "FB_FRIEND_JOINED":
            case "SAME_DESIGNATION_USERS":

                String newUserId = data.getAsJsonObject("from_user").getAsJsonPrimitive("id").getAsString();

                // Opens the sender's profile right away, like the follow types, and skips the
                // shared startActivity call.
                if (newUserId != null) {
                    ProfileActivity.startWithUserId(getContext(), newUserId);
                }

                break;

            case "CREATE_POST_RECO":
                intent = new Intent(context, CreatePostActivity.class);
                intent.putExtra("ARG_ENTRY_POINT", "CreatePostInAppNotif");

                break;

            case "RECOS_FOR_YOU":
                intent = new Intent(context, TabScreenActivity.class);
                intent.putExtra("keyWhichTab", 0);

                break;
            case "RECENTLY_JOINED_USERS":

                intent = new Intent(context, DiscoverPeopleActivity.class);
                intent.putExtra("FILTER_TYPE", "RESULT_NEWLY_JOINED");

                break;
            case "COLLEGE_UNLOCKED":
                // update shared preferences with the user filter
                UserSession.editor.putString("KEY_USER_FILTER", NotificationFilter.USER);
                // commit writes synchronously. No screen is opened for this type.
                UserSession.editor.commit();

                break;
            case "REQUEST_TO_POST":

                intent = new Intent(context, CreatePostActivity.class);
                intent.putExtra("ARG_ENTRY_POINT", "RequestToPostInAppNotif");

                break;
            case "USER_MENTIONS_IN_POST":

                // Uses the post screen's own launcher with a null third argument, so no extras
                // from this method apply.
                String mentionedPostId = data.getAsJsonObject("post").getAsJsonPrimitive("id").getAsString();
                PostDetailActivity.launch(context, mentionedPostId, null);

                break;
            case "USER_MENTIONS_IN_COMMENT":

                // Adds the comment id so the post screen can target the comment. commentIndex is
                // added only when mentioned_at_index is present and not JSON null.
                intent = new Intent(context, PostDetailActivity.class);
                postId = data.getAsJsonObject("post").getAsJsonPrimitive("id").getAsString();
                String commentId = data.getAsJsonObject("comment").getAsJsonPrimitive("id").getAsString();
                intent.putExtra("argPostId", postId);
                intent.putExtra("commentId", commentId);
                if (data.has("mentioned_at_index") && !(data.get("mentioned_at_index").isJsonNull())) {
                    intent.putExtra("commentIndex", data.getAsJsonPrimitive("mentioned_at_index").getAsInt());
                }

                break;
            case "ONBOARDING_USER_RECOMMENDATION":

                intent = new Intent(context, DiscoverPeopleActivity.class);
                intent.putExtra("FILTER_TYPE", "FILTER_TYPE_USER_METADATA");
                intent.putExtra("ARG_FILTER_NAME", getResources().getString(R.string.members));
                intent.putExtra("ARG_FILTER_ID", String.valueOf(Integer.MIN_VALUE));

                break;
            case "EMAIL_VERIFIED":

                intent = new Intent(context, TabScreenActivity.class);
                intent.putExtra("keyWhichTab", 2);
                intent.putExtra("ARG_IS_ACCOUNT_VERIFIED", true);

                break;
            case "GLYNK_POLL":

                // Only used to require a poll id. The PollsActivity intent carries no poll extra.
                String polId = data.getAsJsonObject("poll").getAsJsonPrimitive("id").getAsString();
                if (polId != null) {
                    intent = new Intent(getContext(), PollsActivity.class);

                }

                break;
            case "LIKE_GROUP_CHAT_MESSAGE":

                // The meetup id becomes the extra ARG_MEETUP_ID for LiveMeetupActivity.
                String meetup = data.getAsJsonObject("meetup").getAsJsonPrimitive("id").getAsString();
                intent = new Intent(context, LiveMeetupActivity.class);
                intent.putExtra("ARG_MEETUP_ID", meetup);

                break;

            case "MESSAGE_APPROVE":

                // The whole from_user object is wrapped in a User and passed as a Parcelable,
                // alongside the bare id.
                JsonObject fromUser = data.getAsJsonObject("from_user");
                String userId = fromUser.getAsJsonPrimitive("id").getAsString();

                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("argUserID", userId);
                intent.putExtra("user_obj", (Parcelable) new User(fromUser));

                break;
        }
        if (intent != null) {
            // Post-detail intents run inside ActionGate with no transition animation. This casts
            // the context to Activity, so the card must be hosted in an Activity context.
            if (intent.getStringExtra("redirectActivity") != null) {
                // Do gating
                Intent finalIntent = intent;
                ActionGate.getInstance().runGated(((Activity) getContext()), () -> {
                    context.startActivity(finalIntent);
                    ((Activity) context).overridePendingTransition(0, 0);
                });

            }
            else {
                // Every other intent starts at once with the default transition.
                context.startActivity(intent);
            }
        }

    }

    /**
     * Shows the server's linkified message text as the title.
     */
    private void setMessageText() {
        // Removes any line limit. The END ellipsize only matters if a limit is set elsewhere.
        tviewTitle.setMaxLines(Integer.MAX_VALUE);
        tviewTitle.setEllipsize(TextUtils.TruncateAt.END);
        String messageText = data.getAsJsonPrimitive("message_text_urlized").getAsString();
        tviewTitle.setText(HtmlUtils.linkify(messageText));
    }

    private void setTimestamp() {


        // Reparses the created value from six fractional digits of seconds to whole seconds before
        // making it relative.
        String postedDate = DateUtils.convertDate("yyyy-MM-dd HH:mm:ss.SSSSSS", "yyyy-MM-dd HH:mm:ss", data.getAsJsonPrimitive("created").getAsString());

        AppUtils utils = new AppUtils();
        String relativeTime = null;
        try {
            // If formatting throws, relativeTime stays null and the check below hides the
            // timestamp.
            relativeTime = utils.formatRelativeTime(postedDate, context);
        } catch (ServerSystemException e) {
            e.printStackTrace();
        }

        // Treats null and empty the same, so a timestamp that cannot be parsed hides the row's
        // time instead of showing a blank.
        if (TextUtils.isEmpty(relativeTime)) {
            tviewTimeStamp.setVisibility(GONE);
        } else {
            tviewTimeStamp.setVisibility(VISIBLE);
            tviewTimeStamp.setText(relativeTime);
        }
    }

    /**
     * System-style types show the app icon from preferences, with the logo as fallback. Other
     * types show the sender's picture with the blank placeholder, or leave the avatar unchanged
     * when from_user is JSON null.
     */
    private void setUserProfile() {

        // Update profile pic
        if ("FIRST_NOTIF".equals(notificationType) || "COLLEGE_UNLOCKED".equals(notificationType)
                || "FB_EXISTING_FRIENDS".equals(notificationType) || "MCP_ADD_DESC".equals(notificationType)
                || "DISCOVERY_TAB".equals(notificationType) || "RECOS_FOR_YOU".equals(notificationType)
                || "SET_BIO".equals(notificationType) || "GLYNK_MEETUP".equals(notificationType)
                || "GLYNK_POLL".equals(notificationType) || "CREATE_POST_RECO".equals(notificationType)
                || "RECENTLY_JOINED_USERS".equals(notificationType) || "ONBOARDING_USER_RECOMMENDATION".equals(notificationType)
                || "EMAIL_VERIFIED".equals(notificationType)) {

            // Reads app_icon with an empty default. Passing false then keeps the logo when the
            // stored value is empty.
            String profileImage = UserSession.getPreferences().getString("app_icon", "");
            loadProfileImage(profileImage, false);
            setOnlineStatus(false);

        } else {

            // Guards only against an explicit JSON null. The other fields read below must be
            // primitives, or the getters throw.
            if (!(data.get("from_user") instanceof JsonNull)) {


                JsonObject fromUser = data.getAsJsonObject("from_user");
                String userId = fromUser.getAsJsonPrimitive("id").getAsString();
                String profileImage = fromUser.getAsJsonPrimitive("profile_picture").getAsString();
                String fullName = fromUser.getAsJsonPrimitive("first_name").getAsString() + " " + fromUser.getAsJsonPrimitive("last_name").getAsString();

                // Passing true always shows the blank placeholder first, then loads the URL.
                loadProfileImage(profileImage, true);
                setOnlineStatus(fromUser.getAsJsonPrimitive("is_online").getAsBoolean());
            }
        }
    }

    /**
     * Only post and meetup types get a description and thumbnail. All other types hide both. The
     * text is assigned at the end in every case, as an empty string when nothing was chosen.
     */
    private void setDescription() {
        String commentDescription = "";

        if ("FOLLOW_POST".equals(notificationType) || "FRIEND_CREATED_POST".equals(notificationType)
                || "COMMENT_ON_POST".equals(notificationType) || "LIKE_POST_COMMENT".equals(notificationType)
                || "GLYNK_POST".equals(notificationType)
                || "MEETUP_JOIN".equals(notificationType)
                || "MEETUP_COMMENT".equals(notificationType)
                || "MEETUP_JOIN_REQUEST".equals(notificationType)
                || "MEETUP_JOIN_APPROVE".equals(notificationType)
                || "GLYNK_MEETUP".equals(notificationType)) {


            // A post and a meetup are handled one after the other, so when both are present the
            // meetup's text and image win.
            if (data.has("post")) {
                JsonObject post = data.getAsJsonObject("post");
                // The post must contain primitive is_video, title, text, image and preview_image
                // fields, even as empty strings, or the getters throw.
                Boolean isVideo = post.getAsJsonPrimitive("is_video").getAsBoolean();

                if (!post.getAsJsonPrimitive("title").getAsString().isEmpty()) {

                    tviewDescription.setVisibility(VISIBLE);
                    // Short titles are joined with the text. For example, title "Trip" (4 chars)
                    // with text "Beach day" becomes "Trip: Beach day", while a title of 20 or more
                    // characters is shown alone.
                    if (post.getAsJsonPrimitive("title").getAsString().length() < 20 && !post.getAsJsonPrimitive("text").getAsString().isEmpty()) {
                        commentDescription = post.getAsJsonPrimitive("title").getAsString() + ": " + post.getAsJsonPrimitive("text").getAsString();
                    } else {
                        commentDescription = post.getAsJsonPrimitive("title").getAsString();
                    }

                } else if (!post.getAsJsonPrimitive("text").getAsString().isEmpty()) {
                    tviewDescription.setVisibility(VISIBLE);
                    commentDescription = post.getAsJsonPrimitive("text").getAsString();
                } else {
                    tviewDescription.setVisibility(GONE);
                }


                // image is preferred and preview_image is the fallback. The play overlay shows
                // only when is_video is true and some image was found.
                if (!post.getAsJsonPrimitive("image").getAsString().isEmpty()) {

                    isVideoImageview.setVisibility((isVideo) ? VISIBLE : GONE);
                    cardViewImageContainer.setVisibility(VISIBLE);
                    imgViewComment.setVisibility(VISIBLE);
                    String commentImage = post.getAsJsonPrimitive("image").getAsString();
                    ImageLoader.load(imgViewComment, commentImage);

                } else if (!post.getAsJsonPrimitive("preview_image").getAsString().isEmpty()) {

                    isVideoImageview.setVisibility((isVideo) ? VISIBLE : GONE);
                    cardViewImageContainer.setVisibility(VISIBLE);
                    imgViewComment.setVisibility(VISIBLE);
                    String commentImage = post.getAsJsonPrimitive("preview_image").getAsString();
                    ImageLoader.load(imgViewComment, commentImage);

                } else {
                    cardViewImageContainer.setVisibility(GONE);
                    imgViewComment.setVisibility(GONE);
                    isVideoImageview.setVisibility(GONE);

                }
            }
            if (data.has("meetup")) {
                JsonObject meetup = data.getAsJsonObject("meetup");
                // Only the title comes from the MeetupModel. The image fields are read straight
                // from the raw JSON.
                MeetupModel meetupModel = MeetupModel.initilize(data.get("meetup"));
                Boolean isVideo = meetup.getAsJsonPrimitive("is_video").getAsBoolean();

                String meetupTitle = meetupModel.getTitle();
                if (!meetupTitle.isEmpty()) {

                    tviewDescription.setVisibility(VISIBLE);
                    commentDescription = meetupTitle;
                } else {
                    tviewDescription.setVisibility(GONE);
                }


                // Setting up images

                if (!meetup.getAsJsonPrimitive("image").getAsString().isEmpty()) {
                    isVideoImageview.setVisibility((isVideo) ? VISIBLE : GONE);
                    cardViewImageContainer.setVisibility(VISIBLE);
                    imgViewComment.setVisibility(VISIBLE);
                    String commentImage = meetup.getAsJsonPrimitive("image").getAsString();
                    ImageLoader.load(imgViewComment, commentImage);

                } else if (!meetup.getAsJsonPrimitive("preview_image").getAsString().isEmpty()) {
                    isVideoImageview.setVisibility((isVideo) ? VISIBLE : GONE);
                    cardViewImageContainer.setVisibility(VISIBLE);
                    imgViewComment.setVisibility(VISIBLE);
                    String commentImage = meetup.getAsJsonPrimitive("preview_image").getAsString();
                    ImageLoader.load(imgViewComment, commentImage);
                } else {
                    cardViewImageContainer.setVisibility(GONE);
                    imgViewComment.setVisibility(GONE);
                    isVideoImageview.setVisibility(GONE);
                }


            }

        } else {
            // Also hides the image card, so a recycled row does not keep the previous post's
            // thumbnail.
            tviewDescription.setVisibility(GONE);
            cardViewImageContainer.setVisibility(GONE);
        }

        // Set after all branches, so a hidden description still holds the empty string.
        tviewDescription.setText(commentDescription);

    }

    /**
     * Shows the comment strip only for the six post-related server types listed below. Every other
     * case hides it and removes its listener, so a recycled view cannot keep a stale handler.
     */
    private void setCommentSection(boolean isRemote) {
        if (isRemote) {
            if ("CREATE_POST_RECO".equals(notificationType) || "FRIEND_CREATED_POST".equals(notificationType) || "GLYNK_POST".equals(notificationType)
                    || "FOLLOW_POST".equals(notificationType) || "COMMENT_ON_POST".equals(notificationType) || "LIKE_POST_COMMENT".equals(notificationType)) {
                // visible
                relativeLayoutComment.setVisibility(VISIBLE);
                // Logs the analytics event first, then opens the notification the same way a tap
                // on the row does.
                relativeLayoutComment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Analytics.AnalyticsEvent event = Analytics.newEvent();
                        event.setEventName("Notification_ClickedComment");
                        event.send();

                        openNotification();
                    }
                });
            } else {
                relativeLayoutComment.setVisibility(GONE);
                relativeLayoutComment.setOnClickListener(null);
            }

        } else {
            // gone
            relativeLayoutComment.setVisibility(GONE);
            relativeLayoutComment.setOnClickListener(null);
        }
    }

    /**
     * Chooses the render path by source, so one card class serves both local and server
     * notifications.
     */
    public void bind(NotificationData notificationData, int position, JsonObject notificationData2) {
        // getSource must not be null. "cymevo" uses the local model and passes position to
        // the action callbacks. Any other source renders notificationData2 and ignores position.
        if (notificationData.getSource().equals("cymevo")) {
            bindCymeVoNotification(notificationData, position);
        } else {
            bindRemoteNotification(notificationData2);
        }
    }

    public void inflateLayout() {
        // Passing this as the parent attaches the layout to the card and returns the card itself,
        // so ButterKnife binds the annotated fields on this instance.
        View rootView = LinearLayout.inflate(getContext(), R.layout.notification_card, this);
        ButterKnife.bind(rootView);

    }

    /**
     * With the flag true, the blank picture is set and the URL always loads over it. With the flag
     * false, the logo is set and a load starts only for a non-empty URL.
     */
    public void loadProfileImage(String imageUrl, boolean setAppIconOnEmpty) {
        if (setAppIconOnEmpty) {
            imgViewProfileImg.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
            ImageLoader.load(imgViewProfileImg, imageUrl);
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imgViewProfileImg.setImageResource(R.drawable.acr_icon_cymevo_logo);
            ImageLoader.load(imgViewProfileImg, imageUrl);
        } else {
            imgViewProfileImg.setImageResource(R.drawable.acr_icon_cymevo_logo);
        }
    }
    /**
     * Stores the single listener that all action and open callbacks use. A new call replaces the
     * old one.
     */
    public void setOnNotificationClickList(NotificationActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnlineStatus(boolean status) {
    }

    /**
     * Callbacks the list owner implements. The first three carry the local notification id, its
     * parsed data JSON and the adapter position.
     */
    public interface NotificationActionListener {
        void onReject(String key, JSONObject jsonObject, int position);

        void onAccept(String key, JSONObject jsonObject, int position);

        void onLeaveAtGate(String key, JSONObject jsonObject, int position);

        /**
         * Receives the full local model when a local row is tapped.
         */
        void onContainerClick(NotificationData notificationData);

        /**
         * Receives the server notification key once it has been marked read locally, before any
         * screen is opened.
         */
        void onNotificationRead(String key);
    }

}
