/*
 * Shows a one-to-one chat: history pages from a REST API fill a MessageAdapter behind a ListView,
 * and the application's shared Socket.IO connection keeps that list live with new, synced and
 * deleted messages, typing signals, receipts, presence, and block, unblock and unfriend events.
 * Outgoing text, images, GIFs and videos enter the adapter first, then are emitted, uploaded
 * through the API, or handed to an upload service. loadMessages, loadChatHistory and the scroll
 * listener share one set of paging fields. onResume registers the socket listeners and marks the
 * user online; onPause removes them and marks the user offline.
 */
package com.cymevo.acr.features.chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.emoji.EmojiPopupHelper;
import com.cymevo.acr.custom.emoji.KeyBoardSwitchButton;
import com.cymevo.acr.custom.ime.ImeEditText;
import com.cymevo.acr.custom.widgets.ContextMenuTopBar;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.datamodel.ChatMessageModel;
import com.cymevo.acr.datamodel.ChatUserModel;
import com.cymevo.acr.datamodel.MessageStatus;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.gifselector.GifSelectionActivity;
import com.cymevo.acr.features.meetups.AddCaptionActivity;
import com.cymevo.acr.features.meetups.chat.ChatSelectListener;
import com.cymevo.acr.features.meetups.chat.ForwardMessageActivity;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.acr.service.UploadChatVideoService;
import com.cymevo.core.api.ChatLikeService;
import com.cymevo.core.enums.ChatStatus;
import com.cymevo.core.events.NetworkStateEvent;
import com.cymevo.core.events.RefreshEvent;
import com.cymevo.core.logging.Analytics;
import com.cymevo.core.logging.SocketLogger;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.ui.listeners.EndlessScrollListener;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.ThemeFrameLayout;
import com.cymevo.helpers.AppHelper;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.ACCamera;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cymevo.util.ImageLoader;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity passes itself to MessageAdapter twice, once as the context and once as the last
 * constructor argument. It also receives onSelectChatMessage calls through ChatSelectListener,
 * which start a jump to a given message.
 */
public class ChatActivity extends BaseActivity implements ActivityCallback, ChatSelectListener {
    /**
     * Cleared at the end of each successful page in loadMessages and loadChatHistory.
     */
    boolean isLoadingMore;
    /**
     * Whether the other participant is in the room, set by join_chat and user_room_presence
     * events. createMessageJson sets notify_user only while this is false and the chat is not
     * blocked.
     */
    private boolean isOnline = false;
    /**
     * Read from the SHOW_ACCEPT_MESSAGE extra in onCreate before initViews runs. initViews then
     * fills the input with a greeting and opens the keyboard.
     */
    private boolean showAcceptMessage = false;
    /**
     * Id of the user who blocked this chat, from the server's blocked_by field. An empty value
     * means not blocked, because isBlocked only tests the length. isBlockedByMe compares this
     * value with the session user.
     */
    private String blockedByUserId = "";
    /**
     * The application-wide socket, assigned in connectSocket on the first onResume. Until then it
     * is null, so every emit in this class checks for null first.
     */
    private Socket socket;

    private Typeface regularTypeface;
    private Typeface semiBoldTypeface;

    private ListView messageListView;
    private ImeEditText chatEditText;
    private ImageView sendButton;
    private ImageView sendButtonBg;
    private ImageView imageUploadButton;
    private ImageView cameraButton;
    private ImageView gifButton;
    private ImageView replyTypeIcon;
    private ImageView replyImageView;
    private RelativeLayout typingFrame;
    private ImageView typingImageView;
    private LoadingPage loadingPage;
    private View footerView;
    private LottieAnimationView typingAnimation;
    private LinearLayout userProfileLayout;
    private TextView userInfoView;
    private TextView detailsView;
    private TextView percentageMatchView;
    private TextView userNameView;
    private TextView emptyText;
    private ImageView userPictureView;
    private ImageView menuButton;
    private ImageView onlineStatusView;
    private ThemeFrameLayout viewLatestButton;
    private EndlessScrollListener endlessScrollListener;
    private ContextMenuTopBar contextMenuTopBar;
    private FrameLayout adminBadgeFrame;
    private CompositeDisposable compositeDisposable;
    private View chatFooter;
    /**
     * Creation time. onDestroy uses it to log how long the screen stayed open without the first
     * page arriving.
     */
    private long startTime;
    /**
     * Id of the message to jump to. Each successful page copies it into the adapter, and the
     * loaders record where it falls in the response so the list can scroll to it.
     */
    String anchorMessageId;
    /**
     * Number of page requests since the last reset. It is incremented before the request is sent.
     * The value 1 marks the first page, which clears the list before new messages are inserted.
     */
    private int pageCount;
    private User userProfile;
    private ChatUserModel chatUserModel;
    /**
     * Toggled by typing events: set when the first typing event for this room arrives and cleared
     * by stop_typing. The indicator and the sender's image are therefore set up once per burst of
     * typing.
     */
    private boolean roomJoined;
    /**
     * Built from the other user's id and the community id in onCreate. Every socket listener drops
     * events whose room_id differs from it.
     */
    private String roomId;
    private String otherUserId;
    /**
     * Message being replied to. createMessageJson copies its id into reply_msg_id and clears it,
     * so a reply applies only to the next message sent.
     */
    private ChatMessageModel replyMessage;
    /**
     * Id from the ARG__SUMMARY_MESSAGE_ID extra. On the first page of loadChatHistory it is
     * compared with the first message of the response, and a mismatch is reported.
     */
    private String summaryMessageId;
    /**
     * When non-zero, the first page of loadMessages selects list position 50 minus this value. For
     * example, 12 gives position 38.
     */
    private int scrollOffset;
    /**
     * Set when any loaded page contains pushMessageId. onPause reports an issue if a push message
     * id was given and was never seen.
     */
    private boolean pushMessageFound;
    private String pushMessageId;
    /**
     * Set by the first successful page response. onNewMessageListener ignores messages until then,
     * because the first page clears the list and would drop anything appended earlier.
     */
    private boolean historyLoaded;
    /**
     * Raw profile JSON from fetchUserDetails. The remove and delete menu items do nothing while it
     * is null.
     */
    private JsonObject userJson;
    /**
     * Last code from getMediaType: 200 for video MIME types, 400 for GIF extensions, 300 for
     * anything else.
     */
    private int mediaType;
    /**
     * True when the last loadMessages page came back empty. In jump mode an upward scroll then
     * restarts from firstMessageId instead of oldestMessageId.
     */
    boolean noMoreHistory;
    /**
     * Gate for scroll-triggered loads. It is cleared when a request starts and set again on
     * success or on the scroll listener's onReset. After a jump it stays false when the anchor
     * sits within the first ten messages of the response.
     */
    boolean canLoadMore;
    /**
     * While true, a load is sent even when the cursor equals the last requested cursor. The first
     * successful response clears it.
     */
    boolean firstLoad;
    /**
     * Mirrors the adapter's selection state through its SelectionListener callbacks and the delete
     * popup.
     */
    private boolean selectionMode;
    /**
     * Copy of pageCount taken when a loadMessages response arrives.
     */
    private int loadedPageCount;

    private static String LOG_TAG = "CHAT_ACTIVITY";

    Context appContext;
    /**
     * Id of the last message in the first page, as long as that page held more than one message.
     */
    String lastPageMessageId;
    /**
     * Id of the first message in the first page's response. After a jump, the first upward scroll
     * uses it as the cursor.
     */
    String firstMessageId;
    /**
     * Cursor sent with the next getMessages request. Each successful page sets it to the id of the
     * last message in its response.
     */
    String cursorMessageId;
    /**
     * Cursor used by the last successful request. It is copied before the loop moves
     * cursorMessageId forward, so it holds the value that was sent. A new request with the same
     * cursor is skipped unless firstLoad is set.
     */
    String lastRequestedCursor;
    /**
     * Last message id of the latest descending page; it is the cursor for downward loads in jump
     * mode.
     */
    String latestMessageId;
    /**
     * Last message id of the latest ascending page; it is the cursor for repeated upward loads in
     * jump mode.
     */
    String oldestMessageId;

    /**
     * Set by startChatWithMessageId. It switches the scroll listener from downward-only loading to
     * loading in both directions.
     */
    private boolean jumpToMessage;
    /**
     * Updated from scroll direction. It decides whether page messages are inserted at the top of
     * the list or appended at the bottom.
     */
    private boolean isDescending;
    /**
     * After a jump, the first upward load starts from firstMessageId and sets this flag; later
     * upward loads start from oldestMessageId while history remains.
     */
    boolean hasScrolledUp;
    /**
     * Either "DESC" or "ASC", sent with getMessages requests.
     */
    String sortOrder;
    /**
     * Ids of incoming messages not yet marked seen. A TreeSet keeps one copy of each id and
     * iterates in sorted order.
     */
    private SortedSet<String> unreadMessageIds;
    private String communityId;
    /**
     * sync_new_message events are ignored unless this is true.
     */
    private boolean syncEnabled;
    private String userFirstName;
    /**
     * Throttle for typing events: set when one is emitted and cleared 3 seconds later, so at most
     * one typing event goes out per 3 seconds.
     */
    private boolean typingSent;


    /**
     * Runs before onCreate, so it only loads the session and sets defaults. Id fields start as
     * empty strings so equals and isEmpty calls need no null checks. Paging starts newest-first
     * with a first load pending.
     */
    public ChatActivity() {
        UserSession.getUserId();
        UserSession.loadSession();

        summaryMessageId = "";
        pushMessageId = "";
        isDescending = true;
        firstLoad = true;
        anchorMessageId = "";
        cursorMessageId = "";
        pageCount = 0;
        firstMessageId = "";
        latestMessageId = "";
        oldestMessageId = "";
        lastRequestedCursor = "";
        hasScrolledUp = false;
        noMoreHistory = false;
        canLoadMore = true;
        sortOrder = "DESC";
        unreadMessageIds = new TreeSet<>();

    }

    /**
     * Socket callbacks arrive off the main thread, so each listener posts its work with
     * runOnUiThread before touching the adapter. Messages for other rooms, or arriving before the
     * first page, are dropped. Only messages with a non-empty uuid are handled.
     */
    private Emitter.Listener onNewMessageListener = args -> runOnUiThread(() -> {
        JSONObject data = (JSONObject) args[0];
        final ChatMessageModel message = new ChatMessageModel(data);
        if (!roomId.equals(message.getRoomId())) {
            return;
        }
        if (!historyLoaded) {
            return;
        }

        if (message.getUuid().length() > 0) {
            MessageAdapter messageAdapter = getChatAdapter();

            // Only the newest 50 entries are searched. With 120 messages, mLimit is 70 and indexes
            // 119 down to 71 are checked. With 30 messages, mLimit is max(-1, -20) = -1, so every
            // index is checked.
            int mLimit = Math.max(-1, messageAdapter.messages.size() - 50);

            boolean existsInList = false;

            // A matching uuid means the message already exists locally, for example the copy
            // sendMessage added before emitting. It is replaced in place by the server's version
            // instead of being added again.
            for (int i = messageAdapter.messages.size() - 1; i > mLimit; i--) {
                if (messageAdapter.messages.get(i).getUuid().equals(message.getUuid())) {
                    existsInList = true;
                    messageAdapter.messages.set(i, message);
                    updateEmptyView(false);
                    messageAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Unmatched messages go through appendMessage, which also handles unread tracking and
            // scrolling.
            if (!existsInList) {
                appendMessage(message);
            }
        }
    });

    /**
     * Joins the room on every connect event, so a reconnect also joins again.
     */
    private Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(() -> {
                joinChatRoom();
                SocketLogger.log(LOG_TAG, "Socket Connected");
            });
        }
    };

    /**
     * Hides the typing indicator on disconnect, because no stop_typing event can arrive while the
     * socket is down.
     */
    private Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(() -> {
                setTypingIndicatorVisible(false);
                SocketLogger.log(LOG_TAG, "Socket Disconnected");
            });
        }
    };

    /**
     * Only logs connect errors; nothing in the screen changes.
     */
    private Emitter.Listener onErrorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(() -> SocketLogger.log(LOG_TAG, "Socket Error"));
        }
    };

    /**
     * A payload without room_id throws JSONException, which is printed and the event dropped.
     * Repeated typing events are ignored while roomJoined is set, so the image loads and the
     * animation starts only once per burst.
     */
    private Emitter.Listener onTypingListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            if (!roomJoined) {
                roomJoined = true;
                // Set the typing user image
                if (data.has("from_user_image")) {
                    String from_user_image = data.getString("from_user_image");
                    ImageLoader.loadImage(typingImageView, from_user_image);
                }
                setTypingIndicatorVisible(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    });

    /**
     * Clears roomJoined so the next typing event shows the indicator again, then hides it.
     */
    private Emitter.Listener onStopTypingListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            roomJoined = false;

            // Hide the Typing Indicator

            setTypingIndicatorVisible(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    });

    /**
     * Scans from the newest end, marks the first entry with the same id as SEEN, and stops. The
     * adapter is notified even when nothing matched.
     */
    private Emitter.Listener onMessageSeenListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(() -> {
                JSONObject data = (JSONObject) args[0];
                ChatMessageModel message = new ChatMessageModel(data);
                if (!roomId.equals(message.getRoomId())) {
                    return;
                }

                // Update status of this messageId to SEEN

                MessageAdapter messageAdapter = getChatAdapter();

                for (int i = messageAdapter.messages.size() - 1; i >= 0; i--) {
                    ChatMessageModel msg = messageAdapter.messages.get(i);

                    if (msg.getId().equals(message.getId())) {
                        msg.setStatus(ChatMessageModel.SEEN);
                        break;
                    }
                }
                messageAdapter.notifyDataSetChanged();
            });
        }
    };


    /**
     * Marks the matching entry DELIVERED but skips entries already SEEN, so a late delivery
     * receipt never downgrades a seen status.
     */
    private Emitter.Listener onMessageDeliveredListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(() -> {
                JSONObject data = (JSONObject) args[0];
                ChatMessageModel message = new ChatMessageModel(data);
                if (!message.getRoomId().equals(roomId)) {
                    return;
                }

                // Update status of this messageId to DELIVERED unless it was already seen

                MessageAdapter messageAdapter = getChatAdapter();

                for (int i = messageAdapter.messages.size() - 1; i >= 0; i--) {
                    ChatMessageModel msg = messageAdapter.messages.get(i);

                    if (msg.getId().equals(message.getId()) && !ChatMessageModel.SEEN.equals(msg.getStatus())) {
                        msg.setStatus(ChatMessageModel.DELIVERED);
                        break;
                    }
                }
                messageAdapter.notifyDataSetChanged();
            });
        }
    };

    /**
     * Unlike new_message, matching is by message id rather than uuid, over the newest 50 entries;
     * a message already present is left untouched.
     */
    private Emitter.Listener onSyncMessageListener = args -> runOnUiThread(() -> {
        JSONObject data = (JSONObject) args[0];
        ChatMessageModel message = new ChatMessageModel(data);
        if (!message.getRoomId().equals(roomId)) {
            return;
        }
        if (!syncEnabled) {
            return;
        }
        MessageAdapter messageAdapter = getChatAdapter();
        boolean existsInList = false;
        int mLimit = Math.max(-1, messageAdapter.messages.size() - 50);
        for (int i = messageAdapter.messages.size() - 1; i > mLimit; i--) {
            if (messageAdapter.messages.get(i).getId().equals(message.getId())) {
                existsInList = true;
                break;
            }
        }
        if (!existsInList) {
            appendMessage(message);
        }
    });

    /**
     * Events from the current user are ignored. When the other participant joins an unblocked
     * chat, it is marked online and, if the app is in the foreground, the current user's presence
     * is sent again so the newcomer learns it.
     */
    private Emitter.Listener onJoinChatListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            SocketLogger.log(LOG_TAG, "Socket onJoinChat");

            String userId = data.getString("user_id");


            // The presence of this user is broadcast to all participants in the room

            if (UserSession.isCurrentUser(userId)) {
                // Ignore events from the current user
                return;
            }

            // A join by anyone other than otherUserId, or any join while the chat is blocked,
            // leaves isOnline unchanged.
            if (otherUserId.equals(userId) && !isBlocked()) {
                // The other user for this chat
                isOnline = true;

                // Now (re)send the presence information of the current user to this new user
                if (BaseActivity.isAppVisible) {
                    sendPresence(true);
                }
            }
        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    });

    /**
     * Takes the other user's online state directly from the is_online field. Events from the
     * current user or for a blocked chat are ignored.
     */
    private Emitter.Listener onPresenceListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            SocketLogger.log(LOG_TAG, "Socket onJoinChat");

            String userId = data.getString("user_id");
            if (UserSession.isCurrentUser(userId)) {
                // Ignore events from current user
                return;
            }

            if (otherUserId.equals(userId) && !isBlocked()) {
                // The other user's presence info
                isOnline = data.getBoolean("is_online");
            }
        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    });
    /**
     * The other side ended the friendship: the screen closes and a RefreshEvent is posted on the
     * app event bus.
     */
    private Emitter.Listener onUnfriendListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            finish();
            AppHelper.eventBus.post(new RefreshEvent(true));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    });

    /**
     * The payload's block details are not read; the blocked state is fetched again from the API.
     */
    private Emitter.Listener onBlockListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            fetchBlockedStatus();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    });

    /**
     * As with blocking, the unblocked state comes from a new API fetch rather than from the event.
     */
    private Emitter.Listener onUnblockListener = args -> runOnUiThread(() -> {
        try {
            final JSONObject data = (JSONObject) args[0];
            String receivedRoomId = data.getString("room_id");
            if (!roomId.equals(receivedRoomId)) {
                return;
            }
            fetchBlockedStatus();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    });

    /**
     * Searches by uuid from the oldest entry. When the current user sent the deleted message, the
     * entry is removed; otherwise it is replaced by the event's version of the message.
     */
    private Emitter.Listener onDeleteMessageListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(() -> {
                JSONObject data = (JSONObject) args[0];
                ChatMessageModel message = new ChatMessageModel(data);

                if (!roomId.equals(message.getRoomId())) {
                    return;
                }


                if (message.getUuid().length() > 0) {
                    MessageAdapter messageAdapter = getChatAdapter();

                    for (int i = 0; i < messageAdapter.messages.size(); i++) {
                        if (messageAdapter.messages.get(i).getUuid().equals(message.getUuid())) {
                            if (UserSession.isCurrentUser(message.getFromUserId())) {
                                messageAdapter.messages.remove(i);
                            } else {
                                messageAdapter.messages.set(i, message);

                            }
                            messageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        }
    };


    /**
     * Returns true only when a selection existed and was cleared. onBackPressed uses this so that
     * a back press first clears the selection instead of leaving.
     */
    private boolean clearSelectionIfAny() {
        if (getChatAdapter().getSelectedCount() > 0) {
            getChatAdapter().clearSelection();
            if (contextMenuTopBar != null) {
                contextMenuTopBar.hideMenu();
            }
            return true;
        }
        return false;
    }

    /**
     * Sends nothing while the chat is blocked. The payload carries room, session user and online
     * flag, and joined users receive it as user_room_presence.
     */
    private void sendPresence(boolean isOnline) {
        if (isBlocked()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("user_id", UserSession.getUserId());
            jsonObject.put("blocked", isBlocked());
            jsonObject.put("is_online", isOnline);
            if (socket != null) {
                socket.emit("user_room_presence", jsonObject);
            }

        } catch (JSONException e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks for camera and external storage permissions through ChatPermissionsHelper with request
     * code 99.
     */
    private void requestCameraPermissions() {
        List<String> permissions = Arrays.asList(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatPermissionsHelper.requestPermissions(this, 99, permissions);
    }

    /**
     * Emitted when the input becomes empty and from sendOfflinePresence. It does not clear
     * typingSent, which only the 3-second timer resets.
     */
    private void sendStopTyping() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("from_user_id", UserSession.getUserId());
            jsonObject.put("to_user_id", otherUserId);
            jsonObject.put("blocked", isBlocked());

            if (socket != null) {
                socket.emit("stop_typing", jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchChatRoom() {
        ApiClient.service().getChatRoom(roomId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response response) {
            }
        });
    }

    /**
     * The emit is attempted whenever a socket exists. If the socket is not connected, an issue
     * report with room, user and full message JSON is also filed. With a null socket nothing is
     * sent or reported.
     */
    private void emitNewMessage(JSONObject message) {
        if (socket != null) {
            socket.emit("new_message", message);
        }
        if (socket != null && !socket.connected()) {

            ApiClient.reportIssue("CHAT_ISSUE : Socket disconnected",
                    "\nRoom Id : " + roomId +
                            "\nUser Id : " + UserSession.getUserId() +
                            "\nMessage Object : " + message.toString());

        }

    }

    /**
     * Sends the trimmed input text with no attachment; sendMessage clears the input afterwards.
     */
    private void sendTypedMessage() {
        sendMessage(chatEditText.getText().toString().trim(), null, null);

    }

    /**
     * Stop-typing is sent before offline presence. Back, pause, stop and destroy all call this, so
     * one exit can send it several times.
     */
    private void sendOfflinePresence() {
        sendStopTyping();
        sendPresence(false);
    }


    /*
     * Send a Text, Image or a Sticker
     */
    private void sendMessage(String messageText, Uri chatPhotoImageUri, String absPath) {

        // Only a block set by the current user stops sending here and offers to unblock. When the
        // other user blocked, the message is still built with blocked set to true.
        if (isBlocked() && isBlockedByMe()) {
            showUnblockPopup();
            return;
        }


        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Chat with friend");
        event.send();


        // Text consisting only of whitespace with no attachment sends nothing.
        if ((messageText.trim().length() == 0) && TextUtils.isEmpty(chatPhotoImageUri.toString()))
            return;

        // Save the new message in the ListView

        try {
            // createMessageJson also consumes any pending reply, so the reply bar closes even if a
            // later step fails.
            JSONObject message = createMessageJson(messageText);

            // If the client has a stickerUri set or contains a local image attachment
            if (chatPhotoImageUri != null) {
                // Two cases: a valid URL that HtmlUtils recognises as an image is treated as
                // remote and stored as image_url. Any other non-empty URI, such as a local file,
                // is stored as image_local_path and must be uploaded before it is emitted.
                if (!URLUtil.isValidUrl(chatPhotoImageUri.toString()) || !HtmlUtils.isImageUri(chatPhotoImageUri)) {
                    if (!Uri.EMPTY.equals(chatPhotoImageUri)) {
                        message.put("image_local_path", chatPhotoImageUri.toString());
                    }
                } else {
                    message.put("image_url", chatPhotoImageUri.toString());
                }
            }

            // Add the new message to the ListView's adapter

            ChatMessageModel chatMessage = ChatMessageModel.createNewMessage(message);
            MessageAdapter chatAdapter = getChatAdapter();

            // An empty list means this is the first message in the chat, so a RefreshEvent is
            // posted on the default EventBus before adding it.
            if (chatAdapter.messages.size() == 0) EventBus.getDefault().post(new RefreshEvent(true));

            // The message is shown before any network step. When the server echoes it back with
            // the same uuid, onNewMessageListener replaces this copy.
            chatAdapter.messages.add(chatMessage);
            chatAdapter.notifyDataSetChanged();
            updateEmptyView(false);

            try {
                // Scrolls to the new last row; any exception from the selection is ignored.
                messageListView.setSelection(chatAdapter.messages.size() - 1);
            } catch (Exception ignored) {
            }

            // Emit this message to prompt the server to send this message to the other user

            if (chatPhotoImageUri != null && URLUtil.isValidUrl(chatPhotoImageUri.toString()) && HtmlUtils.isImageUri(chatPhotoImageUri)) {
                // Remote images need no upload; a local attachment is uploaded first and emitted
                // from the upload callback.
                emitNewMessage(message);
            } else if (chatPhotoImageUri != null && !Uri.EMPTY.equals(chatPhotoImageUri)) {
                uploadImageMessage(message, chatPhotoImageUri);
            } else {
                emitNewMessage(message);
            }
            AppHelper.logEvent("NEW_CHAT", "MESSAGE_SENT_IN_SOCKET");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clear the EditText for new input
        chatEditText.setText("");
        // When a profile is loaded, it is flagged as having messages.
        if(userProfile==null) return;
        if (!userProfile.isHasMessaged())
            userProfile.setHasMessaged(true);
    }

    /**
     * When the screen was opened from the tab screen, that screen is started again with
     * keyWhichTab set to 1 before this one closes.
     */
    private void navigateBack() {

        if (fromTabScreen) {
            startActivity(new Intent(this, TabScreenActivity.class).putExtra("keyWhichTab", 1));
            finish();
        } else {
            finish();
        }
    }

    /*
     * Send a video message, uploaded by the video upload service
     */
    private void sendVideoMessage(String messageText, Uri chatPhotoImageUri, String absPath) {

        // Unlike sendMessage there is no block check here. The message is added with
        // is_video_uploading set and an uploading flag, then the JSON and URI are handed to
        // UploadChatVideoService.
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Chat with friend");
        event.send();


        String filePath = (chatPhotoImageUri == null) ? "" : chatPhotoImageUri.getPath();
        // A null URI or a URI with no path sends nothing, and the typed text stays in the input.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        try {
            JSONObject message = createMessageJson(messageText);
            message.put("is_video_uploading", true);
            // Add the new message to the ListView's adapter

            MessageAdapter chatAdapter = getChatAdapter();
            ChatMessageModel chatMessage = ChatMessageModel.createNewMessage(message);
            chatMessage.setImageUploading(!Uri.EMPTY.equals(chatPhotoImageUri));
            chatAdapter.messages.add(chatMessage);

            chatAdapter.notifyDataSetChanged();
            updateEmptyView(false);

            try {
                messageListView.setSelection(chatAdapter.messages.size() - 1);
            } catch (Exception ignored) {

            }
            UploadChatVideoService.start(this, message, chatPhotoImageUri);
            AppHelper.logEvent("NEW_CHAT", "MESSAGE_SENT_IN_SOCKET");
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Clear the EditText for new input

        chatEditText.setText("");

    }

    /**
     * Status is SENT when the network is available and ERROR otherwise. A random uuid lets the
     * server echo be matched to this local copy. notify_user is true only when the chat is
     * unblocked and the other user is not in the room.
     */
    private JSONObject createMessageJson(String messageText) throws JSONException {
        String status = ApiClient.isNetworkAvailable(getApplicationContext()) ? MessageStatus.SENT : MessageStatus.ERROR;
        boolean notifyTo = !isBlocked() && !isOnline;

        JSONObject message = new JSONObject();
        String uuid = UUID.randomUUID().toString();

        message.put("room_id", roomId);
        message.put("message", messageText);
        message.put("community_id", communityId);
        message.put("from_user_id", UserSession.getUserId());
        message.put("to_user_id", getOtherUserId());
        message.put("status", status);
        message.put("uuid", uuid);
        message.put("notify_user", notifyTo);
        message.put("blocked", isBlocked());


        // The reply target is consumed here, so a reply never carries over to a second message.
        if (replyMessage != null) {
            message.put("reply_msg_id", replyMessage.getId());
            clearReplyTo();
        }
        return message;
    }

    /**
     * A hardware Enter reaches the editor listener as IME_NULL with a key event. Only its
     * ACTION_DOWN sends the message, so one key press sends once. Returning false leaves default
     * handling in place.
     */
    private void setupListeners() {
        chatEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendTypedMessage();
                }
            }
            return false;
        });

        chatEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Send a (STOP) typing event
                if (chatEditText.getText().length() == 0) {
                    // Clearing the input, whether by sending or deleting, tells the other side
                    // typing has stopped, unless the chat is blocked.
                    if (!isBlocked()) {
                        sendStopTyping();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

                // beforeTextChanged runs on every edit. Example: typing steadily for 7 seconds
                // emits typing at about 0, 3 and 6 seconds.
                if (!isBlocked()) {
                    // Send the (START) typing event

                    if (!typingSent) {
                        typingSent = true;
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("room_id", roomId);
                            jsonObject.put("from_user_id", UserSession.getUserId());
                            jsonObject.put("to_user_id", getOtherUserId());
                            jsonObject.put("from_user_image", UserSession.getProfilePicture());
                            jsonObject.put("blocked", isBlocked());

                            if (socket != null) {
                                socket.emit("typing", jsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Clears the throttle flag 3000 ms after the emit, using the input view's
                        // handler.
                        chatEditText.postDelayed(() -> typingSent = false, 3 * 1000);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        chatEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who blocked this chat gets the unblock popup instead of focus. Otherwise
                // focus is requested 100 ms after the tap.
                if (isBlocked() && isBlockedByMe()) {
                    showUnblockPopup();
                    return;
                }
                int delayInMs = 100;
                chatEditText.postDelayed(() -> {
                    chatEditText.requestFocus();
                }, delayInMs);

            }
        });

        // Tapping the header picture opens the other user's profile.
        userPictureView.setOnClickListener(v -> ProfileActivity.startWithUserId(ChatActivity.this, otherUserId));
    }

    // Check if the Adapter has already been created and returns
    // the Adapter if not creates a new Adapter
    private MessageAdapter getChatAdapter() {
        // The adapter is created on first use, so initViews must have run and set messageListView
        // and endlessScrollListener first. The adapter captures getDisplayName at creation.
        if (messageListView.getAdapter() == null) {

            MessageAdapter mAdapter = new MessageAdapter(
                    this,
                    roomId,
                    new ArrayList<>(),
                    "",
                    getDisplayName(),
                    this
            );
            // Selection callbacks keep selectionMode in step and drive the context menu bar: mode
            // changes show or hide it, and count changes pick its items.
            mAdapter.setSelectionListener(new MessageAdapter.SelectionListener() {
                @Override
                public void onModeChanged(boolean inSelectionMode) {
                    selectionMode = inSelectionMode;
                    updateContextMenuMode(inSelectionMode);
                }

                @Override
                public void onSelectionChanged(int selectedCount, int whiteListedMgsCount, boolean areMessagesDeletable) {
                    selectionMode = (selectedCount != 0);
                    updateContextMenuBar(selectedCount, whiteListedMgsCount, areMessagesDeletable);
                }
            });
            messageListView.setAdapter(mAdapter);
            messageListView.setOnScrollListener(endlessScrollListener);
        }
        ListAdapter mAdapter = messageListView.getAdapter();
        // initViews adds header views, so ListView wraps the adapter in a HeaderViewListAdapter.
        // The real MessageAdapter is unwrapped here; list positions still count the two headers.
        if (mAdapter instanceof HeaderViewListAdapter) {
            return (MessageAdapter) ((HeaderViewListAdapter) mAdapter).getWrappedAdapter();
        }
        return (MessageAdapter) mAdapter;
    }

    private void loadMessages(Boolean isScroll) {
        // Marks a request in flight so scroll events do not start another. If the cursor equals
        // the last successful one on a later load, the flag is restored and nothing is sent.
        canLoadMore=false;
        long startT = System.currentTimeMillis();
        if(!firstLoad && cursorMessageId.equalsIgnoreCase(lastRequestedCursor)) {
            canLoadMore=true;
            return;
        }

        // Counted before sending, so a request that fails still advances pageCount.
        pageCount++;
        ChatLikeService.getApi().getMessages(UserSession.getUserId(), roomId, cursorMessageId, sortOrder).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {
                // These resets happen before the response status check, so a non-OK response still
                // hides the loader and lets new socket messages through.
                firstLoad = false;
                canLoadMore=true;
                lastRequestedCursor = cursorMessageId;
                loadingPage.hide();
                historyLoaded = true;

                if (!ChatLikeService.isResponseOk(response)) {
                    return;
                }

                JsonArray messages = response.body().getAsJsonObject().getAsJsonArray("messages");
                MessageAdapter messageAdapter = getChatAdapter();
                messageAdapter.anchorMessageId = anchorMessageId;

                int unreadIndex = 0;
                loadedPageCount = pageCount;

                // Only the first page clears the list. The empty view is requested only when that
                // page is empty.
                if (pageCount == 1) {
                    if (messages.size() <= 0) {
                        // Add empty view
                        updateEmptyView(true);
                    }
                    getChatAdapter().messages.clear();
                }

                // A non-empty page resets the endless scroll listener, whose onReset reopens
                // canLoadMore. An empty page sets noMoreHistory.
                if (messages.size() != 0) {
                    endlessScrollListener.reset();
                    noMoreHistory = false;
                } else {
                    noMoreHistory = true;
                }

                for (int i = 0; i < messages.size(); i++) {
                    try {
                        JSONObject messageJson = new JSONObject(messages.get(i).getAsJsonObject().toString());
                        ChatMessageModel message = new ChatMessageModel(messageJson);
                        // Inserting each message at index 0 reverses the response. [A, B, C]
                        // becomes [C, B, A], so the response's first element ends at the bottom.
                        // Ascending later pages are appended in response order.
                        if (isDescending || pageCount == 1) {
                            getChatAdapter().messages.add(0, message);
                        } else {
                            getChatAdapter().messages.add(message);
                        }

                        // First-page bookkeeping: element 0 gives firstMessageId; the last element
                        // seeds lastPageMessageId, latestMessageId and oldestMessageId.
                        if (pageCount == 1) {
                            if (i == 0) {
                                firstMessageId = message.getId();
                            } else if (i == messages.size() - 1) {
                                lastPageMessageId = message.getId();
                                latestMessageId=message.getId();
                                oldestMessageId=message.getId();
                            }
                        }

                        // The last element of every page becomes the next cursor, and also
                        // latestMessageId or oldestMessageId depending on direction.
                        if (i == messages.size() - 1) {
                            if (isDescending) {
                                latestMessageId = message.getId();
                            } else {
                                oldestMessageId = message.getId();
                            }
                            cursorMessageId = message.getId();
                        }

                        if (pushMessageId.length() > 0) {
                            if (pushMessageId.equals(message.getId())) {
                                pushMessageFound = true;
                            }
                        }

                        // unreadIndex is the anchor's index in the response, not in the adapter.
                        // It stays 0 when the anchor is absent.
                        if (!anchorMessageId.isEmpty()) {
                            if (anchorMessageId.equalsIgnoreCase(message.getId())) {
                                unreadIndex = i;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Visible positions are read before notifyDataSetChanged so the view can be
                // restored after the new rows shift it.
                int first = messageListView.getFirstVisiblePosition();
                int last = messageListView.getLastVisiblePosition();

                getChatAdapter().notifyDataSetChanged();
                if (pageCount == 1) {
                    if (!anchorMessageId.isEmpty()) {
                        int finalUnreadIndex = unreadIndex;
                        // Posted so the selection runs after the list lays out the new data.
                        // Example: 30 messages with the anchor at response index 5 selects
                        // position 30 − 5 − 2 = 23.
                        messageListView.post(() -> messageListView.setSelection(messages.size() - finalUnreadIndex - 2));
                        // With the anchor among the first ten messages of the response, scroll
                        // loading stays off after the jump.
                        if (unreadIndex<10) {
                            canLoadMore = false;
                        }
                    }
                    if (scrollOffset != 0) {
                        messageListView.post(() -> messageListView.setSelection(50 - scrollOffset));
                    }
                } else if (isDescending) {
                    // Keeps the same row on screen after prepending. Example: first visible 3 and
                    // 20 new rows gives position 23, the row that was at 3.
                    messageListView.setSelection(first + messages.size());
                } else {
                    // last − (last − first) equals first, so the top visible position is kept when
                    // rows are appended.
                    messageListView.setSelection(last - (last - first));
                }
                isLoadingMore=false;
                // Any ids collected from incoming messages are reported as seen or delivered once
                // a page is shown.
                markMessagesRead();
                AppHelper.logEventWithValue("NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", String.valueOf(messages.size()));
                long elapsed = System.currentTimeMillis() - startT;
                AppHelper.logTiming(ChatActivity.this, "NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", elapsed);
            }
        });
    }

    /**
     * Connects the emoji popup to the chat input and the keyboard switch button, using the
     * window's decor view as root.
     */
    private void setupEmojiKeyboard() {
        View rootView = getWindow().getDecorView();

        final EmojiPopupHelper emojiPopupHelper = new EmojiPopupHelper(this, rootView);
        emojiPopupHelper.setupPopup();
        emojiPopupHelper.attach(this.chatEditText, (KeyBoardSwitchButton) findViewById(R.id.keyboard_switch_action));
    }

    /**
     * Menu titles change on each tap because the first name and block state can change after
     * setup. fetchUserDetails calls this after each successful profile fetch, so the menu button
     * does nothing until then.
     */
    private void setupOptionsMenu() {

        ContextThemeWrapper ctw = new ContextThemeWrapper(ChatActivity.this, R.style.MenuStyle);
        final PopupMenu popup = new PopupMenu(ctw, menuButton);

        popup.inflate(R.menu.menu_chat_options);
        final Menu menu = popup.getMenu();

        popup.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case R.id.remove_chat:
                    if (userJson != null) {
                        showUnfriendPopup();
                    }
                    break;
                case R.id.delete_chat:
                    if (userJson != null) {
                        showDeleteChatPopup();
                    }
                    break;
                case R.id.block:
                    // The same item toggles: it unblocks when the current user is the blocker and
                    // blocks otherwise, including when the other user is the blocker.
                    if (isBlocked() && isBlockedByMe()) showUnblockPopup();
                    else showBlockPopup();
                    break;
            }
            return false;
        });

        menuButton.setOnClickListener(v -> {
            menu.findItem(R.id.remove_chat).setTitle("Remove " + userFirstName);
            if (isBlocked() && isBlockedByMe()) {
                menu.findItem(R.id.block).setTitle("Unblock");
            } else {
                menu.findItem(R.id.block).setTitle("Block");
            }
            popup.show();
        });
    }

    /**
     * Prefers the chat user model passed in the intent, then the fetched profile, then an empty
     * string.
     */
    private String getOtherUserId() {
        if (chatUserModel != null) return chatUserModel.getUserId();
        if (userProfile != null) return userProfile.id;
        return "";

    }

    /*
     * Shows/hides the empty chat view
     */
    private void updateEmptyView(boolean show) {
        // Any message in the list hides the empty view, whatever show asks for. The empty message
        // text includes the other user's first name.
        if (getChatAdapter().messages.size() > 0) {
            findViewById(R.id.no_chats_view).setVisibility(View.GONE);
            return;
        }

        if (show) {
            findViewById(R.id.no_chats_view).setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.chat_empty_msg, userFirstName));
        } else {
            findViewById(R.id.no_chats_view).setVisibility(View.GONE);
        }
    }

    /*
     * Shows/hides the Typing Indicator
     */
    private void setTypingIndicatorVisible(boolean visible) {
        // Nothing happens before initViews has found the typing frame. The Lottie animation only
        // runs while the frame is visible.
        if (typingFrame != null) {
            if (visible) {
                typingFrame.setVisibility(View.VISIBLE);
                typingAnimation.playAnimation();
            } else {
                typingAnimation.cancelAnimation();
                typingFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The extension comes from the URI text. Example: ".mp4" maps to a video MIME type, giving
     * 200. ".gif" gives 400. An unknown extension gives a null MIME type and returns 300.
     */
    private int getMediaType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            return 300;
        } else if (extension.contains("gif")) {
            return 400;
        } else {
            if (mimeType.contains("video")) return 200;
            return 300;
        }
    }

    /**
     * Swaps the polygon background between orange (enabled) and grey. Disabling also tints the
     * icon white; enabling leaves the tint as it was.
     */
    private void updateSendButton(boolean enable) {
        if (enable) {
            sendButtonBg.setImageDrawable(getDrawable(R.drawable.acr_icon_orange_polygon));
        } else {
            sendButtonBg.setImageDrawable(getDrawable(R.drawable.acr_icon_grey_polygon));
            sendButton.setColorFilter(Color.WHITE);
        }
    }


    /**
     * Loads the page around anchorMessageId through getMessagesSince, with no sort order. It uses
     * the same cursor guard and insertion rules as loadMessages, but does not update noMoreHistory
     * or call markMessagesRead.
     */
    private void loadChatHistory(boolean isScroll) {
        canLoadMore=false;
        long startT = System.currentTimeMillis();
        if(!firstLoad && cursorMessageId.equalsIgnoreCase(lastRequestedCursor)) {
            canLoadMore=true;
            return;
        }

        pageCount++;

        ChatLikeService.getApi().getMessagesSince(UserSession.getUserId(), roomId, anchorMessageId).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {
                firstLoad = false;
                canLoadMore=true;
                lastRequestedCursor = cursorMessageId;
                loadingPage.hide();
                historyLoaded = true;

                if (!ChatLikeService.isResponseOk(response)) {
                    return;
                }

                JsonArray messages = response.body().getAsJsonObject().getAsJsonArray("messages");
                MessageAdapter messageAdapter = getChatAdapter();
                messageAdapter.anchorMessageId = anchorMessageId;

                // As in loadMessages, only the first page clears the list, and an empty first page
                // shows the empty view.
                if (pageCount == 1) {
                    if (messages.size() <= 0) {
                        // Add empty view
                        updateEmptyView(true);
                    }
                    getChatAdapter().messages.clear();
                }


                if (messages.size() != 0) {
                    endlessScrollListener.reset();
                }

                int unreadIndex = 0;
                for (int i = 0; i < messages.size(); i++) {
                    try {
                        JSONObject messageJson = new JSONObject(messages.get(i).getAsJsonObject().toString());
                        ChatMessageModel message = new ChatMessageModel(messageJson);
                        // Same insertion order as loadMessages: the first page is reversed by
                        // inserting at index 0.
                        if (isDescending || pageCount == 1) {
                            messageAdapter.messages.add(0, message);
                        } else {
                            messageAdapter.messages.add(message);
                        }

                        if (pageCount == 1) {
                            if (i == 0) {
                                firstMessageId = message.getId();
                            } else if (i == messages.size() - 1) {
                                lastPageMessageId = message.getId();
                                latestMessageId=message.getId();
                                oldestMessageId=message.getId();
                            }
                        }

                        if (i == messages.size() - 1) {
                            if (isDescending) {
                                latestMessageId = message.getId();
                            } else {
                                oldestMessageId = message.getId();
                            }
                            cursorMessageId = message.getId();
                        }

                        if (pushMessageId.length() > 0) {
                            if (pushMessageId.equals(message.getId())) {
                                pushMessageFound = true;
                            }
                        }

                        // Records the anchor's index in the response for the scroll after
                        // notifying the adapter.
                        if (!anchorMessageId.isEmpty()) {
                            if (anchorMessageId.equalsIgnoreCase(message.getId())) {
                                unreadIndex = i;
                            }
                        }
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }


                if (pageCount == 1 && summaryMessageId.length() > 0) {
                    // Verify consistency
                    if (messages.size() > 0) {
                        // The first element of the response is compared with the summary id passed
                        // in the intent. A different id is reported with room, user and message
                        // details; the list is not changed.
                        try {
                            JSONObject messageJson = new JSONObject(messages.get(0).getAsJsonObject().toString());
                            ChatMessageModel mostRecentMessage = new ChatMessageModel(messageJson);
                            if (!summaryMessageId.equals(mostRecentMessage.getId())) {
                                ApiClient.reportIssue("CHAT_ISSUE : Message summary inconsistency",
                                        "\nRoom Id : " + roomId +
                                                "\nUser Id : " + UserSession.getUserId() +
                                                "\nMessage summary message Id : " + summaryMessageId +
                                                "\nLast chat message : " + mostRecentMessage.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                messageAdapter.notifyDataSetChanged();
                if (pageCount == 1) {
                    if (!anchorMessageId.isEmpty()) {
                        int finalUnreadIndex = unreadIndex;
                        // Unlike loadMessages there is no extra −2. Example: 30 messages with the
                        // anchor at response index 5 selects position 25.
                        messageListView.post(() -> messageListView.setSelection(messages.size() - finalUnreadIndex));
                        if (unreadIndex<10) {
                            canLoadMore = false;
                        }
                    }
                }
                isLoadingMore=false;
                AppHelper.logEventWithValue("NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", String.valueOf(messages.size()));
                long elapsed = System.currentTimeMillis() - startT;
                AppHelper.logTiming(ChatActivity.this, "NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", elapsed);
            }
        });
    }

    /**
     * Confirming calls the unblock API and closes the popup without waiting. On success,
     * unblock_chat is emitted for the room; onUnblockListener reacts to that event name by
     * fetching the blocked state again. A RefreshEvent is posted after any response.
     */
    private void showUnblockPopup() {
        final AlertPopup popup = new AlertPopup(this) {
            @Override
            public void onCancelClick() {
                this.dismiss();
            }

            @Override
            public void onConfirmClick() {
                ApiClient.service().unblockUser(otherUserId).enqueue(new ApiCallback<JsonElement>() {

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                    }

                    @Override
                    public void onSuccess(JsonElement body, Response response) {
                        AppHelper.showToast(ChatActivity.this, "You've unblocked " + userFirstName + "!");
                        if (ApiClient.isSuccess(body, response)) {
                            if (socket != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("room_id", roomId);
                                    jsonObject.put("from_user_id", UserSession.getUserId());
                                    jsonObject.put("to_user_id", otherUserId);

                                    if (socket != null) {
                                        socket.emit("unblock_chat", jsonObject);
                                    }

                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                        }

                        AppHelper.eventBus.post(new RefreshEvent(true));
                    }
                });
                dismiss();
            }
        };

        popup.setIcon(R.drawable.acr_ic_remove_user);
        popup.setTitle("Unblock " + userFirstName);
        popup.setMessage("You will start receiving messages from " + userFirstName + ". They can send you text messages, images and videos.");
        popup.setPositiveButtonText("Unblock");
        popup.setNegativeButtonText("Cancel");
        popup.show();
    }

    /**
     * Zero selected hides the optional items. Otherwise copy and forward are shown, delete follows
     * the adapter's deletable flag, and reply appears only for exactly one message. Report and
     * remove are always hidden here.
     */
    private void updateContextMenuBar(int selectedCount, int whiteListedMgsCount, boolean areMessagesDeletable) {
        if (selectedCount == 0) {
            contextMenuTopBar.hideOptionalItems();
        } else {
            contextMenuTopBar.setCopyVisible(selectedCount >= 1);
            contextMenuTopBar.setDeleteVisible(areMessagesDeletable);
            contextMenuTopBar.setReportUserVisible(false);
            contextMenuTopBar.setRemoveUserVisible(false);
            contextMenuTopBar.setReplyVisible(selectedCount <= 1);
            contextMenuTopBar.setForwardVisible(true);
        }

    }

    /**
     * Confirming shows the toast, deletes local history and calls finish before the socket emit
     * and API call. finish only schedules closing, so the remaining steps still run, and later
     * failures toast against the closing activity.
     */
    private void showUnfriendPopup() {
        final AlertPopup popup = new AlertPopup(this) {
            @Override
            public void onCancelClick() {
                this.dismiss();
            }

            @Override
            public void onConfirmClick() {
                AppHelper.showToast(ChatActivity.this, "You've unfriended " + userFirstName + "!");
                HtmlUtils.deleteChatHistory(roomId);

                finish();

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("room_id", roomId);
                    jsonObject.put("from_user_id", UserSession.getUserId());
                    jsonObject.put("to_user_id", otherUserId);

                    if (socket != null) {
                        socket.emit("un_friend", jsonObject);
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                ApiClient.service().unfriendUser(otherUserId).enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                    }

                    @Override
                    public void onSuccess(JsonElement body, Response response) {
                        if (!ApiClient.isSuccess(body, response)) {
                            AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                        }
                        AppHelper.eventBus.post(new RefreshEvent(true));
                    }
                });
                dismiss();
            }
        };

        popup.setIcon(R.drawable.acr_ic_remove_user);
        popup.setTitle("Remove " + userFirstName);
        popup.setMessage("You both will not be able to message each other.\n\nAre you sure you want to remove " + userFirstName + "?");
        popup.show();
    }


    private void updateContextMenuMode(boolean isInSelectionMode) {
        contextMenuTopBar.setMenuVisible(isInSelectionMode);
    }


    /**
     * Covers a block by either participant.
     */
    private boolean isBlocked() {
        return blockedByUserId.length() > 0;
    }

    /**
     * Only a block by the current user disables typing and the emoji switch. When the other user
     * blocked, the input stays usable.
     */
    private void updateBlockedState() {
        if (isBlocked() && isBlockedByMe()) {
            chatEditText.setHint("You've blocked this chat");
            chatEditText.setFocusableInTouchMode(false);
            findViewById(R.id.keyboard_switch_action).setEnabled(false);
        } else {
            chatEditText.setHint("Type here...");
            chatEditText.setFocusableInTouchMode(true);
            findViewById(R.id.keyboard_switch_action).setEnabled(true);
        }
    }

    /**
     * Near the bottom the list follows new items. Example: 40 items, first visible 30, 10 visible
     * gives 40, which equals the total, so always-scroll. First visible 20 gives 30, so scrolling
     * is disabled and the position is kept.
     */
    private void updateTranscriptMode(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount == 0
                || visibleItemCount == totalItemCount
                || (firstVisibleItem + visibleItemCount == totalItemCount)) {

            // If the list is empty or fully populated, keep list scrolled to bottom as new items are added.
            if (messageListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        } else {
            // Otherwise, maintain the current scroll position when new items are added.
            if (messageListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_DISABLED) {
                messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
        }
    }

    /**
     * Builds the details line from gender and age. Example: male aged 27 gives "M 27"; female aged
     * 0 gives "F"; unknown gender aged 30 gives " 30". The adapter gets the same picture for
     * incoming bubbles.
     */
    private void bindChatUserProfile() {
        if (chatUserModel == null) {
            return;
        }
        userFirstName = chatUserModel.getFirstName();
        String name = getDisplayName();

        String sexAge = "";
        if ("male".equals(chatUserModel.getGender())) {
            sexAge = "M";
        } else if ("female".equals(chatUserModel.getGender())) {
            sexAge = "F";
        }
        if (chatUserModel.getAge() != 0) {
            sexAge = sexAge + " " + chatUserModel.getAge();
        }
        userNameView.setText(name);
        userProfileLayout.setVisibility(View.VISIBLE);
        detailsView.setText(sexAge);
        ImageLoader.loadImage(userPictureView, chatUserModel.getProfilePic());
        MessageAdapter adapter = getChatAdapter();
        if (adapter != null) {
            adapter.setProfilePic(chatUserModel.getProfilePic());
        }
    }

    /**
     * Hides the reply bar and drops the pending reply target.
     */
    private void clearReplyTo() {
        findViewById(R.id.ll_reply_to_view).setVisibility(View.GONE);
        this.replyMessage = null;
    }

    /**
     * Used when a full User profile is available, from the intent or fetchUserDetails. The gender
     * and age line goes to userInfoView, and a location line to detailsView. Age is skipped when
     * null or "0".
     */
    private void bindUserProfile() {
        if (userProfile == null) {
            return;
        }

        ImageLoader.loadImage(userPictureView, userProfile.profilePicture);
        userFirstName = userProfile.firstName;
        String name = userProfile.firstName + " " + userProfile.lastName;


        String sexAge = "";
        if ("male".equals(userProfile.gender)) {
            sexAge = "M";
        } else if ("female".equals(userProfile.gender)) {
            sexAge = "F";
        }
        if (userProfile.age != null && !userProfile.age.equals("0")) {
            sexAge = sexAge + " " + userProfile.age;
        }
        userNameView.setText(name);
        userProfileLayout.setVisibility(View.VISIBLE);
        userInfoView.setText(sexAge);


        MessageAdapter adapter = getChatAdapter();
        if (adapter != null) {
            adapter.setProfilePic(userProfile.profilePicture);
        }
        String building = userProfile.apartmentFlatNumber;
        String tower = userProfile.apartmentTower;
        String location;

        // Example: with the apartment preference on, flat "12" and tower "B" gives "12, B".
        // Otherwise area "North" and location "City" gives "North, City", and area alone gives
        // "North".
        if (UserSession.getPreferences().getBoolean("is_apartment", false) && !tower.isEmpty()) {
            location = building + ", " + tower;
        } else {
            String area = userProfile.area;
            location = userProfile.location;
            if (!TextUtils.isEmpty(area)) {
                if (TextUtils.isEmpty(location)) {
                    location = area;
                } else {
                    location = area + ", " + location;
                }
            }
        }

        if (location == null || location.trim().isEmpty()) {
            detailsView.setVisibility(View.GONE);
        } else {
            detailsView.setText(location);
            detailsView.setVisibility(View.VISIBLE);
        }
        // The admin flag is applied last, so it decides the final visibility of the badge and of
        // the details row.
        adminBadgeFrame.setVisibility(userProfile.isAdmin ? View.VISIBLE : View.GONE);
        detailsView.setVisibility(userProfile.isAdmin ? View.GONE : View.VISIBLE);
    }

    private void uploadImageMessage(JSONObject message, Uri imageUri) {
        File file = new File(imageUri.getPath());
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString());
        String filePath;
        RequestBody requestFile;
        if (fileExtension.equals("gif")) {
            requestFile = RequestBody.create(MediaType.parse("video/*"), file);
            filePath = "";
        } else {
            filePath = ImagePickerUtils.getFilePath(this, imageUri);
            requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        }
        MultipartBody.Part formData = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiClient.service().uploadChatMedia(ApiClient.toRequestBody(filePath), ApiClient.toRequestBody(fileExtension), formData).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On failure only a toast and an analytics event follow; the local copy stays in
                // the list and nothing is emitted.
                Toast.makeText(ChatActivity.this, "failed + " + t.getMessage(), Toast.LENGTH_SHORT).show();

                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName("Photo Upload Failed");
                analyticsEvent.send();

            }

            @Override
            public void onSuccess(JsonElement body, Response response) {
                if (ApiClient.isSuccess(body, response)) {
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName("Photo Uploaded to Group Successfully");
                    analyticsEvent.send();
                    JsonObject bodyObject = body.getAsJsonObject();
                    String img = bodyObject.get("image").getAsString();
                    try {
                        message.put("image_url", img);
                        message.remove("image_local_path");
                        emitNewMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Callers pair this with isBlocked so that only a real block set by the current user counts.
     */
    private boolean isBlockedByMe() {
        return UserSession.getUserId().equals(blockedByUserId);
    }

    /**
     * The server learns this user is in the room from join_chat. It is sent right after connect
     * and again from onConnectListener on each connect.
     */
    private void joinChatRoom() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("user_id", UserSession.getUserId());
            if (socket != null) {
                socket.emit("join_chat", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only redraws the current list; nothing is fetched again.
     */
    private void refreshMessages() {
        getChatAdapter().notifyDataSetChanged();
    }

    /**
     * For a message from the other user, its id is queued and marked right away and the
     * view-latest button appears. For the user's own message the list selects its end.
     */
    private void appendMessage(ChatMessageModel message) {
        AppHelper.logEvent("NEW_CHAT","MESSAGE_RECEIVED_IN_SOCKET");
        MessageAdapter adapter = getChatAdapter();
        adapter.messages.add(message);
        adapter.notifyDataSetChanged();

        if (!UserSession.isCurrentUser(message.getFromUserId())) {
            unreadMessageIds.add(message.getId());
            markMessagesRead();
            // show view latest button
            viewLatestButton.setVisibility(View.VISIBLE);
        } else {
            int last = adapter.messages.size();
            messageListView.setSelection(last);
        }
        // Without a loaded profile the method returns here, before updateEmptyView.
        if(userProfile==null) return;
        if (!userProfile.isHasMessaged())
            userProfile.setHasMessaged(true);
        updateEmptyView(false);
    }

    /**
     * Iterates a copy because the loop removes ids from the original set, and removing from a
     * TreeSet while iterating it throws ConcurrentModificationException.
     */
    private void markMessagesRead() {
        SortedSet<String> unreads = new TreeSet<>(unreadMessageIds);
        for (String messageId: unreads) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message_id", messageId);
                jsonObject.put("user_id", UserSession.getUserId());
                jsonObject.put("blocked", isBlocked());
                // In the foreground each id is emitted as seen and leaves the set. In the
                // background it is emitted as delivered and stays queued, so onResume or a later
                // page marks it seen. With no socket, ids stay queued.
                if (BaseActivity.isAppVisible) {
                    // mark message seen
                    if (socket != null) {
                        socket.emit("mark_message_seen", jsonObject);
                        unreadMessageIds.remove(messageId);
                    }

                } else {
                    // mark message delivered
                    if (socket != null) {
                        socket.emit("mark_message_delivered", jsonObject);
                    }
                }
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Confirming calls the block API and closes the popup at once. On success a toast appears and
     * block_chat is emitted for the room. A RefreshEvent is posted after any response, including
     * failures.
     */
    private void showBlockPopup() {
        final AlertPopup popup = new AlertPopup(this) {
            @Override
            public void onCancelClick() {
                this.dismiss();
            }

            @Override
            public void onConfirmClick() {
                ApiClient.service().blockUser(otherUserId).enqueue(new ApiCallback<JsonElement>() {

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                    }

                    @Override
                    public void onSuccess(JsonElement body, Response response) {

                        if (ApiClient.isSuccess(body, response)) {
                            AppHelper.showToast(ChatActivity.this, "You've blocked " + userFirstName + "!");

                            if (socket != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("room_id", roomId);
                                    jsonObject.put("from_user_id", UserSession.getUserId());
                                    jsonObject.put("to_user_id", otherUserId);

                                    if (socket != null) {
                                        socket.emit("block_chat", jsonObject);
                                    }

                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                        }

                        AppHelper.eventBus.post(new RefreshEvent(true));
                    }
                });
                dismiss();
            }
        };

        popup.setIcon(R.drawable.acr_ic_remove_user);
        popup.setTitle("Block " + userFirstName);
        popup.setMessage("You will not receive messages from " + userFirstName + ". They won't be notified that you blocked them.");
        popup.setPositiveButtonText("Block");
        popup.setNegativeButtonText("Cancel");
        popup.show();

    }

    /**
     * Registers the same listener instances that onPause removes, so each pause and resume cycle
     * keeps one registration per event on the shared socket. connect and joinChatRoom follow the
     * registrations so early events are handled.
     */
    private void connectSocket() {
        ACAndroidApplication app = (ACAndroidApplication) getApplication();
        socket = app.getSocket();

        socket.on(Socket.EVENT_CONNECT, onConnectListener);
        socket.on(Socket.EVENT_DISCONNECT, onDisconnectListener);
        socket.on(Socket.EVENT_CONNECT_ERROR, onErrorListener);
        // socket.io-client 2.x reports a connect timeout as EVENT_CONNECT_ERROR, registered above.
        socket.on("new_message", onNewMessageListener);
        socket.on("sync_new_message", onSyncMessageListener);
        socket.on("delete_direct_message", onDeleteMessageListener);

        socket.on("typing", onTypingListener);
        socket.on("stop_typing", onStopTypingListener);
        socket.on("mark_message_seen", onMessageSeenListener);
        socket.on("mark_message_delivered", onMessageDeliveredListener);

        // Listen for user status changes in the chat room
        socket.on("join_chat", onJoinChatListener);
        socket.on("user_room_presence", onPresenceListener);

        // Socket events from other user
        socket.on("un_friend", onUnfriendListener);
        socket.on("block_chat", onBlockListener);
        socket.on("unblock_chat", onUnblockListener);

        socket.connect();

        joinChatRoom();
    }

    private void handleSelectedMedia(Uri uri) {
        // Storage permission matters only on Android 6.0 and later. When it is missing and the
        // picked URI needs it, a request with code 0 is made and the media is not opened.
        boolean needToCheckPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean needToShowDialog = false;

        // On versions before 6.0 we don't need to check permissions. But starting from this version
        // we need to check external storage. Therefore if it's before 6.0 just open the selected image.
        if (needToCheckPermissions && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // If we don't have the permission to read external storage we need to check if the selected image is located on the external storage.
            //in case of an image that is located in the external storage we need to ask for the permission,
            // otherwise we can open it.

            if (ImagePickerUtils.needsStoragePermission(ChatActivity.this, uri)) {

                // We don't have permission to read the external storage so we are asking for it
                String readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                String[] requestedPermissions = new String[]{readExternalStoragePermission};
                requestPermissions(requestedPermissions, 0);
                needToShowDialog = true;
            }
        }

        if (!needToShowDialog) {
            // The caption screen gets a flag of false for video (code 200) and true otherwise. The
            // other user's picture comes from the chat user model, else from the profile.
            mediaType = getMediaType(uri);
            String userImage = chatUserModel == null ? userProfile.profilePicture : chatUserModel.getProfilePic();
            if (mediaType == 200) {
                AddCaptionActivity.launchCaptionForResult(this, userNameView.getText().toString(), userImage, userInfoView.getText().toString(), uri, false);
            } else {
                AddCaptionActivity.launchCaptionForResult(this, userNameView.getText().toString(), userImage, userInfoView.getText().toString(), uri, true);
            }
        }
    }

    /**
     * Selected message text goes to the clipboard as plain text, and a toast says whether anything
     * was copied. The selection is cleared either way.
     */
    private void copySelectedMessages() {
        String copiedText = getChatAdapter().getSelectedText();
        if (TextUtils.isEmpty(copiedText)) {
            Toast.makeText(ChatActivity.this, "Nothing Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ChatActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
            clipboard.setPrimaryClip(clip);
        }
        getChatAdapter().clearSelection();
    }

    /**
     * Emits one delete_direct_message per id with a moderator flag from the session. The list
     * changes only when the delete event comes back through onDeleteMessageListener. A null room
     * id sends nothing.
     */
    private void deleteMessages(String roomId, ArrayList<String> messageIds) {
        if (roomId != null) {
            for (String messageId : messageIds) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("room_id", roomId);
                    jsonObject.put("from_user_id", UserSession.getUserId());
                    jsonObject.put("is_moderator", UserSession.isModerator() || UserSession.isAdmin());
                    jsonObject.put("message_id", messageId);

                    if (socket != null) {
                        socket.emit("delete_direct_message", jsonObject);
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirming replaces the adapter's list with a new empty one and deletes local history before
     * the API call. Failures show a toast, but the cleared list is not restored.
     */
    private void showDeleteChatPopup() {
        final AlertPopup popup = new AlertPopup(this) {
            @Override
            public void onCancelClick() {
                this.dismiss();
            }

            @Override
            public void onConfirmClick() {
                MessageAdapter messageAdapter = getChatAdapter();

                messageAdapter.messages = new ArrayList<>();
                messageAdapter.notifyDataSetChanged();
                AppHelper.showToast(ChatActivity.this, "You've deleted this chat");

                HtmlUtils.deleteChatHistory(roomId);

                ChatLikeService.getApi().deleteChat(UserSession.getUserId(), roomId).enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                    }

                    @Override
                    public void onSuccess(JsonElement body, Response<JsonElement> response) {
                        if (!ChatLikeService.isResponseOk(response)) {
                            AppHelper.showToast(ChatActivity.this, "Something went wrong. Try again.");
                        }
                    }

                });
                dismiss();
            }
        };

        popup.setIcon(R.drawable.acr_icon_delete_3x);
        popup.setTitle("Delete Chat");
        popup.setMessage("This will delete the entire chat for you and " + userFirstName + ". You both will continue to be friends." +
                "\n\nAre you sure you want to delete this chat?");
        popup.show();
    }

    /**
     * Uses the adapter's current selection; -1 means none, and setReplyTo then only clears the
     * selection.
     */
    private void replyToSelected() {
        MessageAdapter mAdapter = getChatAdapter();
        int position = mAdapter.getCurrentSelection();
        setReplyTo(position);
    }

    /**
     * Fills the reply bar from the adapter item at position. The sender's name uses the message's
     * name color. A message with no text is labelled by its media code: 400 "Gif", 200 "Video",
     * anything else "Photo".
     */
    public void setReplyTo(int position) {
        if (position == -1) {
            getChatAdapter().clearSelection();
            return;
        }
        replyMessage = (ChatMessageModel) getChatAdapter().getItem(position);

        findViewById(R.id.ll_reply_to_view).setVisibility(View.VISIBLE);
        VerticallyAdaptableHexagonImageView replyUserImage = findViewById(R.id.iv_reply_user);
        TextView replyUserName = findViewById(R.id.tv_reply_user_name);
        CardView cardView = findViewById(R.id.reply_image_view_container);
        replyUserName.setTypeface(replyUserName.getTypeface(), Typeface.BOLD);
        replyUserName.setTextColor(Color.parseColor(replyMessage.getUserNameColor()));

        TextView replyToMessage = findViewById(R.id.tv_reply_to_msg);
        // A reply to the user's own message shows "You" and the session picture; otherwise the
        // other user's name and picture.
        if (UserSession.isCurrentUser(replyMessage.getFromUserId())) {
            replyUserName.setText("You");

            ImageLoader.loadImage(replyUserImage, UserSession.getProfilePicture());
        } else {
            replyUserName.setText(getDisplayName());
            ImageLoader.loadImage(replyUserImage, chatUserModel == null ? userProfile.profilePicture : chatUserModel.getProfilePic());
        }

        if (replyMessage.getText().isEmpty()) {
            replyTypeIcon.setVisibility(View.VISIBLE);
            if (HtmlUtils.getMediaTypeCode(String.valueOf(replyMessage.getImageUri())) == 400) {
                replyTypeIcon.setImageResource(R.drawable.acr_icon_chat_upload_gifs);
                replyToMessage.setText("Gif");
            } else if (HtmlUtils.getMediaTypeCode(String.valueOf(replyMessage.getImageUri())) == 200) {
                replyTypeIcon.setImageResource(R.drawable.acr_icon_chat_upload_photos);
                replyToMessage.setText("Video");
            } else {
                replyTypeIcon.setImageResource(R.drawable.acr_icon_chat_upload_photos);
                replyToMessage.setText("Photo");
            }
        } else {
            replyTypeIcon.setVisibility(View.GONE);
            replyToMessage.setText(replyMessage.getText());
        }

        // A thumbnail appears only when the message has an image; otherwise the image card is
        // hidden.
        if (replyMessage.hasImage()) {
            replyImageView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(replyImageView, replyMessage.getImageUri());

        } else {
            replyImageView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);

        }


        findViewById(R.id.iv_close_reply_to_view).setOnClickListener(view -> clearReplyTo());
        getChatAdapter().clearSelection();
    }

    /**
     * Selecting a message elsewhere starts a jump to that message in this chat.
     */
    @Override
    public void onSelectChatMessage(String messageId) {
        startChatWithMessageId(messageId);
    }

    /**
     * Binds the context bar's actions to the current selection. Pin, unpin, report, remove and
     * flag do nothing here.
     */
    public void setContextMenuTopBarListener() {
        if (contextMenuTopBar != null) {
            ViewUtils.setMenuPadding(getResources(),35);
            contextMenuTopBar.setContextMenuTopBarListener(new ContextMenuTopBar.ContextMenuListener() {

                @Override
                public void onCopyMessage() {
                    copySelectedMessages();
                }

                @Override
                public void onReplyMessage() {
                    // A user who blocked the chat cannot reply: the selection is cleared and the
                    // unblock popup shown.
                    if (isBlocked() && isBlockedByMe()) {
                        clearSelectionIfAny();
                        showUnblockPopup();
                        return;
                    }
                    replyToSelected();
                }

                @Override
                public void onDeleteMessage() {

                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName("Delete_Meetup_Msg");
                    analyticsEvent.send();
                    // Cancel only resets selectionMode and leaves the selection. Confirm sends
                    // delete events for every selected id, then hides the bar and clears the
                    // selection.
                    AlertPopup alertPopup = new AlertPopup(ChatActivity.this) {
                        @Override
                        public void onCancelClick() {
                            selectionMode = false;
                        }

                        @Override
                        public void onConfirmClick() {
                            deleteMessages(roomId, getChatAdapter().getSelectedIds());
                            contextMenuTopBar.hideMenu();
                            getChatAdapter().clearSelection();
                            selectionMode = false;

                        }
                    };

                    alertPopup.setIcon(R.drawable.acr_icon_delete_3x);

                    if (getChatAdapter().getSelectedCount() > 1) {
                        alertPopup.setTitle("Delete messages");
                    } else {
                        alertPopup.setTitle("Delete message");
                    }

                    alertPopup.setMessage("Are you sure you want to delete?");
                    alertPopup.setPositiveButtonText(getString(R.string.delete_caps));
                    alertPopup.setNegativeButtonText(getString(R.string.action_cancel_caps));
                    alertPopup.show();

                }

                @Override
                public void onPinMessage() {

                }

                @Override
                public void onUnpinMessage() {

                }

                @Override
                public void onReportUser() {

                }


                @Override
                public void onForwardMessage() {
                    // Builds a JSON array of {id, to_user_id} for each selected message in list
                    // order by checking every message against every selected id.
                    // ForwardMessageActivity starts only when something is selected.
                    ArrayList<String> ids = getChatAdapter().getSelectedIds();
                    JsonArray messages = new JsonArray();
                    for (ChatMessageModel chatMessageModel : getChatAdapter().messages) {
                        for (String messageId : ids) {
                            if (chatMessageModel.getId().equalsIgnoreCase(messageId)) {
                                JsonObject m = new JsonObject();
                                m.addProperty("id", chatMessageModel.getId());
                                m.addProperty("to_user_id", chatMessageModel.getToUserId());
                                messages.add(m);
                            }
                        }
                    }
                    if (ids.size() > 0) {
                        ForwardMessageActivity.start(ChatActivity.this, messages.toString(), roomId, false);
                    }
                    getChatAdapter().clearSelection();
                }

                @Override
                public void onRemoveUser() {

                }

                @Override
                public void onFlagMessage() {

                }
            });
        }
    }

    /**
     * Takes the first user in the users array and stores it as userJson and userProfile. It then
     * updates blocked state, binds the header, and hides the menu button when chat_status is not
     * APPROVED, before setting up the options menu.
     */
    public void fetchUserDetails() {
        ApiClient.service().fetchUserProfile(otherUserId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {

                JsonObject bodyObject = body.getAsJsonObject();
                if (ApiClient.isSuccess(body, response)) {
                    JsonArray array = bodyObject.getAsJsonArray("users");
                    if (array == null) {
                        return;
                    }
                    userJson = array.get(0).getAsJsonObject();
                    userProfile = new User(userJson);
                    blockedByUserId = userJson.get("blocked_by").getAsString();
                    String status = userJson.get("chat_status").getAsString();
                    bindUserProfile();
                    updateBlockedState();
                    if (!ChatStatus.APPROVED.get().equals(status)) {
                        menuButton.setVisibility(View.GONE);
                    }
                    setupOptionsMenu();
                }
            }
        });
    }

    /**
     * Only the chat user model gives a name; with just a User profile this returns an empty
     * string.
     */
    public String getDisplayName() {
        if (chatUserModel != null) {
            return chatUserModel.getFirstName() + " " + chatUserModel.getLastName();
        }

        return "";
    }


    /**
     * Finds and configures the screen's views and wires paging, keyboard, send and media controls.
     * It must run before the first getChatAdapter call, because that call attaches
     * endlessScrollListener and reads messageListView.
     */
    public void initViews() {
        messageListView = findViewById(R.id.messageListView);
        emptyText = findViewById(R.id.textView3);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_all_empty, null);
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
            }
        });
        // The empty spacer and the hidden loader footer are both added as list headers, which puts
        // two rows before the messages and makes ListView wrap the adapter.
        messageListView.addHeaderView(emptyView);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        footerView = inflater.inflate(R.layout.view_listview_loader_footer, null);
        HexLoader pb = footerView.findViewById(R.id.progressBar2);
        footerView.setVisibility(View.GONE);
        messageListView.addHeaderView(footerView);

        viewLatestButton = findViewById(R.id.view_latest_button);
        // Resets paging to the newest page. With pageCount back at 0, the next request counts as
        // page 1 and replaces the list.
        viewLatestButton.setOnClickListener(v -> {

            anchorMessageId = "";
            cursorMessageId = "";
            sortOrder = "DESC";
            pageCount = 0;
            firstLoad = true;

            loadMessages(true);
            viewLatestButton.setVisibility(View.GONE);
        });

        endlessScrollListener = new EndlessScrollListener(10) {
            @Override
            public void onReset() {
                canLoadMore = true;
            }

            @Override
            public void onScrollDirectionChanged(Boolean isScrollingDownNow) {
                // Direction is stored even when loading is blocked, so the next page still inserts
                // in the right direction.
                isDescending = isScrollingDownNow;

                if (!canLoadMore) {
                    return;
                }
                anchorMessageId = "";

                // Jump mode pages both ways: down loads DESC from latestMessageId. Up loads ASC,
                // from firstMessageId the first time or when history ended, and from
                // oldestMessageId afterwards. Without a jump only downward scrolls load, using the
                // current cursor.
                if (jumpToMessage) {

                    if (isScrollingDownNow) {
                        sortOrder = "DESC";
                        cursorMessageId = latestMessageId;
                    } else {
                        sortOrder = "ASC";
                        if (hasScrolledUp && !noMoreHistory) {
                            cursorMessageId = oldestMessageId;
                        } else {
                            cursorMessageId = firstMessageId;
                            hasScrolledUp=true;
                        }
                    }

                    loadMessages(true);

                } else {
                    if (isScrollingDownNow) {
                        sortOrder = "DESC";
                        loadMessages(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                updateTranscriptMode(firstVisibleItem, visibleItemCount, totalItemCount);
                // Example: 100 items, first visible 50, 10 visible gives 60, under 80, so the
                // button shows. First visible 90 gives 100, so it hides. Positions in between
                // leave it as it was.
                if (firstVisibleItem + visibleItemCount < totalItemCount - 20) {
                    viewLatestButton.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    viewLatestButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {
            }
        };

        loadingPage = findViewById(R.id.loading_page);
        loadingPage.setShowErrorView(false);
        loadingPage.setShowMessageFlag(false);

        chatEditText = findViewById(R.id.chat_edit_text);
        chatEditText.setTypeface(regularTypeface);
        chatEditText.setEnabled(true);
        chatEditText.setClickable(true);
        chatEditText.setFocusable(true);
        chatEditText.setFocusableInTouchMode(true);
        // Rich content from the keyboard arrives as a content URI and is sent as an image message
        // with no text.
        chatEditText.setKeyBoardInputCallbackListener(new ImeEditText.KeyboardInputListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                Uri linkUri = inputContentInfo.getContentUri();
                if (!TextUtils.isEmpty(linkUri.toString())) {
                    sendMessage("", linkUri, "");
                }
            }
        });

        View root = findViewById(R.id.root_view);
        View c_footer_active = findViewById(R.id.c_footer_active);
        // The active footer stays visible while the keyboard is open or the input holds text.
        registerKeyboardListener(root, new KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                if (isVisible || chatEditText.getText().length() != 0) {
                    c_footer_active.setVisibility(View.VISIBLE);
                } else {
                    c_footer_active.setVisibility(View.GONE);
                }
            }
        });

        sendButton = findViewById(R.id.sendBtn);
        sendButtonBg = findViewById(R.id.sendBtn_bg);

        // The send button starts disabled; the watcher below enables it only when the trimmed
        // input is not empty.
        updateSendButton(false);
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String typedText = chatEditText.getText().toString();
                c_footer_active.setVisibility(View.VISIBLE);
                if (typedText.trim().length() < 1) {
                    sendButton.setEnabled(false);
                    updateSendButton(false);
                } else {
                    sendButton.setEnabled(true);
                    updateSendButton(true);
                }
            }
        });

        // Depends on onCreate having read SHOW_ACCEPT_MESSAGE before calling initViews.
        if (showAcceptMessage) {
            chatEditText.setText("Hey! Thanks for connecting. What's up?");
            chatEditText.setSelection(chatEditText.getText().length());
            chatEditText.clearFocus();
            showKeyboard(chatEditText);
        }

        chatFooter = findViewById(R.id.chat_footer);
        // Gives the list a bottom margin equal to the footer height so the last messages are not
        // hidden under the footer. All-zero layout bounds are skipped.
        chatFooter.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                    // Got an invalid layout...
                    return;
                }

                ((ViewGroup.MarginLayoutParams) messageListView.getLayoutParams()).setMargins(0, 0, 0, chatFooter.getHeight());
                messageListView.requestLayout();
            }
        });

        sendButton = findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input is ignored here as well as in sendMessage.
                if (chatEditText.getText()
                        .toString()
                        .trim()
                        .isEmpty()) {
                    return;
                }

                sendTypedMessage();
            }
        });

        imageUploadButton = findViewById(R.id.image_upload_button);
        cameraButton = findViewById(R.id.iv_camera);

        imageUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBlocked() && isBlockedByMe()) {
                    showUnblockPopup();
                    return;
                }

                // The gallery is opened only once camera permission is granted; otherwise
                // permission is requested with code 8 and the tap does nothing more.
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.CAMERA}, 8);
                } else {
                    com.esafirm.imagepicker.features.MediaType[] pickerModes = {com.esafirm.imagepicker.features.MediaType.IMAGE, com.esafirm.imagepicker.features.MediaType.VIDEO, com.esafirm.imagepicker.features.MediaType.GIF};
                    ImagePickerUtils.openPicker(ChatActivity.this, 1, getString(R.string.choose_an_image_or_video), Collections.<String>emptyList(), pickerModes);
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName("Clicked on Upload Image on Group");
                    analyticsEvent.send();
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBlocked() && isBlockedByMe()) {
                    showUnblockPopup();
                    return;
                }

                // Blocked-by-me users get the unblock popup; others go through the camera
                // permission request.
                requestCameraPermissions();
            }
        });

        gifButton = findViewById(R.id.gif_upload_button);
        gifButton.setOnClickListener(v -> {
            if (isBlocked() && isBlockedByMe()) {
                showUnblockPopup();
            } else {
                GifSelectionActivity.start(ChatActivity.this);
            }
        });

        userProfileLayout = findViewById(R.id.user_profile);

        userNameView = findViewById(R.id.chat_user_name);
        userNameView.setTypeface(semiBoldTypeface);

        userInfoView = findViewById(R.id.chat_user_info);
        userInfoView.setTypeface(regularTypeface);

        userPictureView = findViewById(R.id.chat_user_picture);

        detailsView = findViewById(R.id.details);
        detailsView.setTypeface(regularTypeface);

        percentageMatchView = findViewById(R.id.percentage_match);
        percentageMatchView.setTypeface(regularTypeface);


        onlineStatusView = findViewById(R.id.imageview_online_status);
        onlineStatusView.setVisibility(View.GONE);

        typingFrame = findViewById(R.id.imageview_typing_frame);
        typingImageView = findViewById(R.id.user_typing_image);

        typingAnimation = (LottieAnimationView) findViewById(R.id.lottie_dot_animation);


        contextMenuTopBar = findViewById(R.id.context_menu_top_bar);
        menuButton = findViewById(R.id.iv_menu);


        replyTypeIcon = findViewById(R.id.iv_reply_message_type);
        replyImageView = findViewById(R.id.reply_view_image);

        menuButton.setVisibility(View.VISIBLE);
        setupEmojiKeyboard();


        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adminBadgeFrame = findViewById(R.id.framelayout_admin_badge);
    }

    /**
     * On a connected network event the list is only redrawn; no messages are fetched.
     */
    @Subscribe
    public void appNetworkStateReceiver(final NetworkStateEvent event) {
        if (event.isConnected) {
            refreshMessages();
        }
    }

    /**
     * Only OK results with data are handled. Requests 15323 and 15324 carry a caption and media
     * URI, which go to sendVideoMessage for code 200 or sendMessage otherwise. Request 641 sends a
     * GIF_URL to the caption screen. Picker results go through handleSelectedMedia.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 15323 || requestCode == 15324) {
                String text = data.getStringExtra("ARG_MEDIA_CAPTION");
                Uri uri = data.getParcelableExtra("ARG_POST_URI");
                if (uri != null) {
                    mediaType = getMediaType(uri);
                    if (mediaType == 200) {
                        sendVideoMessage(text, uri, "");
                    } else {
                        sendMessage(text, uri, "");
                    }
                }

            } else if (requestCode == 641) {
                String gif = data.getStringExtra("GIF_URL");
                String userImage = chatUserModel == null ? userProfile.profilePicture : chatUserModel.getProfilePic();
                Uri fullUri = Uri.parse(gif);
                AddCaptionActivity.launchCaptionForResult(this, userNameView.getText().toString(), userImage, userInfoView.getText().toString(), fullUri, true);
            } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                Image image = ImagePicker.getFirstImageOrNull(data);
                if (image == null) return;
                File file = new File(image.getPath());
                Uri imageUri = Uri.fromFile(file);
                handleSelectedMedia(imageUri);
            }

            // Checked outside the chain above, so it runs even when an earlier branch matched. An
            // existing file at the capturePath extra opens the caption screen, matching the
            // request code openCameraCapture uses.
            if (requestCode == 1) {
                String outputFilePath = data.getExtras().getString("capturePath");
                if (outputFilePath != null) {
                    File choosenFile = new File(outputFilePath);
                    if (choosenFile.exists()) {
                        String userImage = chatUserModel == null ? userProfile.profilePicture : chatUserModel.getProfilePic();
                        Uri fullUri = Uri.parse(String.valueOf(choosenFile));
                        AddCaptionActivity.launchCaptionForResult(this, userNameView.getText().toString(), userImage, userInfoView.getText().toString(), fullUri, true);
                    }
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        // A back press with a selection only clears it. Otherwise offline presence is sent before
        // leaving.
        if (clearSelectionIfAny()) return;
        sendOfflinePresence();
        navigateBack();
    }


    /**
     * Extras come first because roomId, built from the other user and community, is needed by
     * initViews, the first load and every socket filter. Typefaces come before initViews, which
     * applies them. A profile from the intent is bound right away, and fetchUserDetails refreshes
     * it later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.logScreen(getApplicationContext(), "Open Chat");

        setContentView(R.layout.acr_activity_chat);

        compositeDisposable = new CompositeDisposable();
        startTime = System.currentTimeMillis();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            otherUserId = extras.getString("argUserID");
            // An empty or missing community_id extra falls back to the session's community.
            if (TextUtils.isEmpty(extras.getString("community_id"))) {
                communityId = UserSession.getCommunityId();
            } else {
                communityId = extras.getString("community_id");
            }
            if (extras.containsKey("SHOW_ACCEPT_MESSAGE")) {
                showAcceptMessage = extras.getBoolean("SHOW_ACCEPT_MESSAGE");
            }

            if (extras.containsKey("ARG_MESSAGE_ID")) {
                pushMessageId = extras.getString("ARG_MESSAGE_ID");
            }

            if (extras.containsKey("ARG__SUMMARY_MESSAGE_ID")) {
                summaryMessageId = extras.getString("ARG__SUMMARY_MESSAGE_ID");
            }

            if (getIntent().getParcelableExtra("user_obj") != null) {
                userProfile = (User) extras.get("user_obj");
            }

            if (getIntent().getParcelableExtra("ARG_CHAT_USER_MODEL") != null) {
                chatUserModel = (ChatUserModel) extras.get("ARG_CHAT_USER_MODEL");
            }

            roomId = HtmlUtils.buildRoomId(otherUserId, communityId);
        }

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf");
        semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf");

        appContext = getApplicationContext();

        initViews();
        loadMessages(false);
        setupKeyboardHandling();
        setupListeners();
        fetchChatRoom();
        fetchUserDetails();
        setContextMenuTopBarListener();

        if (userProfile != null) {
            bindUserProfile();
        }
        if (chatUserModel != null) {
            bindChatUserProfile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // loadingPage is hidden only by a successful page, so a visible loader here means history
        // never loaded; that case is timed from creation.
        sendOfflinePresence();

        if (loadingPage.getVisibility() == View.VISIBLE) {
            AppHelper.logTiming(this, "FIREBASE", "CHAT_NOT_LOADED", System.currentTimeMillis() - startTime);
        }

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed from the shared socket; onResume registers them again.
        if (socket != null) {
            // Removes exactly the listener instances added in connectSocket, so a paused screen
            // reacts to no chat events on the shared socket.
            socket.off(Socket.EVENT_CONNECT, onConnectListener);
            socket.off(Socket.EVENT_DISCONNECT, onDisconnectListener);
            socket.off(Socket.EVENT_CONNECT_ERROR, onErrorListener);
            socket.off("new_message", onNewMessageListener);
            socket.off("sync_new_message", onSyncMessageListener);
            socket.off("delete_direct_message", onDeleteMessageListener);
            socket.off("typing", onTypingListener);
            socket.off("stop_typing", onStopTypingListener);
            socket.off("mark_message_seen", onMessageSeenListener);
            socket.off("mark_message_delivered", onMessageDeliveredListener);
            socket.off("join_chat", onJoinChatListener);
            socket.off("user_room_presence", onPresenceListener);
            socket.off("un_friend", onUnfriendListener);
            socket.off("block_chat", onBlockListener);
            socket.off("unblock_chat", onUnblockListener);
        }
        // The unsent input is saved per room; onResume restores it when it is not blank.
        UserSession.saveDraft(roomId, chatEditText.getText().toString());
        sendOfflinePresence();

        // A push message id that no loaded page contained is reported with room and user.
        if (pushMessageId.length() > 0) {
            if (!pushMessageFound) {
                ApiClient.reportIssue("CHAT_ISSUE : No message from push notification",
                        "\nPush notification received for message id : " + pushMessageId +
                                "\nRoom Id : " + roomId +
                                "\nUser Id : " + UserSession.getUserId());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are registered and the room joined before the blocked state is fetched and
        // presence sent.
        connectSocket();
        fetchBlockedStatus();

        String draft = UserSession.getDraft(roomId);
        if (draft != null && draft.trim().length() > 0) {
            chatEditText.setText(draft);
            AppHelper.logEvent("CACHE_COPY_PASTE", "CHAT");
        }

        sendPresence(true);
        // Ids queued while in the background are now emitted as seen.
        markMessagesRead();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Offline presence is sent again on stop.
        sendOfflinePresence();
    }


    /**
     * Starts the in-app camera with request code 1; onActivityResult reads the capturePath extra
     * for that code.
     */
    void openCameraCapture(int requestCode, List<String> permissions) {
        Intent myIntent = new Intent(appContext, ACCamera.class);
        startActivityForResult(myIntent, 1);
    }

    /**
     * Replaces blockedByUserId with the server's blocked_by value, updates the input state, and
     * posts a RefreshEvent. Failures leave the current state.
     */
    public void fetchBlockedStatus() {
        ApiClient.service().fetchBlockedStatus(otherUserId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onSuccess(JsonElement body, Response response) {
                JsonObject bodyObject = body.getAsJsonObject();
                if (ApiClient.isSuccess(body, response)) {
                    blockedByUserId = bodyObject.get("blocked_by").getAsString();
                    updateBlockedState();
                    AppHelper.eventBus.post(new RefreshEvent(true));
                }
            }
        });
    }

    /**
     * Clears cursors and counters so the next request is a first page, turns on jump mode for
     * two-way scrolling, and loads the history around the given message.
     */
    public void startChatWithMessageId(String messageId) {
        anchorMessageId = messageId;

        cursorMessageId = "";
        lastRequestedCursor = "";
        latestMessageId = "";
        oldestMessageId = "";
        firstMessageId = "";
        pageCount = 0;
        firstLoad = true;

        jumpToMessage=true;
        hasScrolledUp=false;

        cursorMessageId = "";
        lastRequestedCursor = "";

        pageCount = 0;
        firstLoad = true;
        loadChatHistory(true);
    }
}
