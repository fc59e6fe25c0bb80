/*
 * Runs the live group chat screen for one meetup. It loads the meetup's details over REST, pages
 * chat history from the chat service into a MessageAdapter shown in a ListView, and keeps the room
 * current through socket.io events for new messages, deletions, typing and removed users. Outgoing
 * text is emitted on the socket as a JSON object carrying a random uuid and is shown locally at
 * once; the server echo with the same uuid later replaces that local row. Paging state lives in
 * shared cursor fields that loadMessages, loadOlderMessages, the scroll listener and
 * resetAndLoadFrom all read and reset. Socket listeners are registered in onResume and removed in
 * onPause, and a countdown header, pinned-message bar, questions bar and selection menu react to
 * the meetup's end time, pin state and the user's role.
 */
package com.cymevo.acr.features.meetups;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.Button;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.emoji.EmojiPopupHelper;
import com.cymevo.acr.custom.emoji.KeyBoardSwitchButton;
import com.cymevo.acr.custom.ime.ImeEditText;
import com.cymevo.acr.custom.widgets.ContextMenuTopBar;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;
import com.cymevo.acr.datamodel.ChatMessage;
import com.cymevo.acr.datamodel.DataResponse;
import com.cymevo.acr.datamodel.MeetupData;
import com.cymevo.acr.datamodel.MessageStatus;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.chat.feedback.PinnedMessageBar;
import com.cymevo.acr.features.gifselector.GifSelectionActivity;
import com.cymevo.acr.features.groups.AddMembersActivity;
import com.cymevo.acr.features.groups.CreateGroupActivity;
import com.cymevo.acr.features.groups.ManageGroupMemberActivity;
import com.cymevo.acr.features.meetups.chat.CursorListener;
import com.cymevo.acr.features.meetups.chat.EntryQuestionView;
import com.cymevo.acr.features.meetups.chat.ForwardMessageActivity;
import com.cymevo.acr.features.meetups.chat.LiveChatQuestionsBar;
import com.cymevo.acr.features.peoplediscovery.DiscoverPeopleActivity;
import com.cymevo.acr.features.photopreview.ReportUserActivity;
import com.cymevo.acr.features.tabscreen.PollsPresenter;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.acr.service.UploadChatVideoService;
import com.cymevo.core.chat.ChatLikeService;
import com.cymevo.core.chat.api.FeedApi;
import com.cymevo.core.constants.MeetupRequestStatus;
import com.cymevo.core.events.MeetupEvent;
import com.cymevo.core.events.NetworkEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.ui.listeners.EndlessScrollListener;
import com.cymevo.core.ui.listeners.ListScrollListener;
import com.cymevo.core.utils.Analytics;
import com.cymevo.core.utils.ChatPermissions;
import com.cymevo.core.utils.SocketLogger;
import com.cymevo.customviews.mention.Mention;
import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.CircularImageView;
import com.cymevo.customviews.widgets.theme.ThemeFrameLayout;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.customviews.widgets.theme.ThemeTextView;
import com.cymevo.helper.ToastUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.popup.AlertPopup;
import com.cymevo.theme.ThemeColors;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.DateUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LiveMeetupActivity extends BaseActivity implements ActivityCallback, CursorListener {

	/**
	 * Tag passed to SocketLogger for the socket connect and disconnect log lines.
	 */
	public static String LOG_TAG = "LiveMeetupActivity";
	/**
	 * Request code checked in onActivityResult; a successful result with data reloads the
	 * questions bar from the meetup's pinned topic.
	 */
	public static int questionsRequestCode = 8564;
	/**
	 * Read once, when the class is first initialised, so a later change to the stored preference
	 * is not picked up by these static fields.
	 */
	private static String bannedWordsRaw = UserSession.getPreferences().getString("KEY_BANNED_WORDS", "");
	private static String[] bannedWords = bannedWordsRaw.split(",");
	/**
	 * Filled by the static block below with each comma-separated entry in lower case, stored as
	 * both key and value.
	 */
	private static HashMap bannedWordsLookup = new HashMap<>();

	static {
		for (String word : bannedWords) {
			bannedWordsLookup.put(word.toLowerCase(), word.toLowerCase());
		}
	}

	/**
	 * Views bound by ButterKnife.bind in onCreate; none of them may be touched before that call.
	 */
	@BindView(R.id.iv_back)
	ThemeImageView backIcon;
	private CompositeDisposable disposables;
	@BindView(R.id.message_top_bar)
	ContextMenuTopBar contextMenuTopBar;
	@BindView(R.id.iv_header_menu)
	ThemeImageView headerMenuIcon;
	@BindView(R.id.viewMessages)
	ListView messagesListView;
	@BindView(R.id.sendButton)
	ImageView sendButton;
	@BindView(R.id.sendButtonBg)
	ImageView sendButtonBg;
	@BindView(R.id.chatEditText)
	ImeEditText chatEditText;
	@BindView(R.id.new_message_latest_btn)
	CircularImageView viewLatestButton;
	@BindView(R.id.tv_timer)
	TextView timerCounter;
	@BindView(R.id.iv_timer)
	LottieAnimationView timerImageView;
	@BindView(R.id.rl_expiring_time_header)
	FrameLayout expiringTimeHeader;
	@BindView(R.id.cv_group_members)
	LinearLayout groupChatMembersContainer;
	@BindView(R.id.frl_chat_footer)
	View chatFooter;
	@BindView(R.id.btn_add_more)
	TextView addButtonText;
	@BindView(R.id.tv_copy_invite_link)
	RelativeLayout copyInviteLinkButton;
	@BindView(R.id.group_members_count)
	TextView groupChatMembersCount;
	@BindView(R.id.group_members)
	OverlappingQueueLayout groupChatMembers;
	@BindView(R.id.add_or_invite)
	ConstraintLayout addInviteMemberLayout;
	@BindView(R.id.communityForumPhoto)
	ImageView communityForumPhoto;
	@BindView(R.id.meetup_title)
	ThemeTextView meetupTitleText;
	@BindView(R.id.pinned_message_bar)
	PinnedMessageBar pinnedMessageBar;
	@BindView(R.id.image_upload)
	ImageView imageUpload;
	@BindView(R.id.upload_gif)
	ImageView uploadGif;
	@BindView(R.id.group_add)
	TextView addMemberDescriptionText;
	@BindView(R.id.expiring_question_view)
	EntryQuestionView entryQuestionView;
	@BindView(R.id.keyBoardSwitchButton)
	KeyBoardSwitchButton keyBoardSwitchButton;
	@BindView(R.id.frozen_text)
	TextView freezeText;
	@BindView(R.id.iv_reply_image)
	ImageView replyImage;
	@BindView(R.id.iv_reply_message_type)
	ImageView replyMessageType;
	@BindView(R.id.reply_image_container)
	CardView replyImageContainerCard;
	@BindView(R.id.keyboard_visibility_nav_layout)
	RelativeLayout rootView;
	@BindView(R.id.search_icon)
	ThemeImageView searchIcon;
	@BindView(R.id.iv_user_typing_status_icon)
	ImageView userTypingImage;
	@BindView(R.id.rl_typing_status)
	RelativeLayout typingStatusFooterView;
	@BindView(R.id.timer_image)
	TextView timerText;
	@BindView(R.id.send_action_button_view)
	View sendActionButtonView;
	@BindView(R.id.iv_camera_icon)
	ImageView ivCamera;
	@BindView(R.id.latest_button_ll)
	ThemeFrameLayout latestButtonLL;
	@BindView(R.id.questions_bar)
	LiveChatQuestionsBar liveChatQuestionsBar;
	@BindView(R.id.loading_page)
	LoadingPage loadingPage;
	@BindView(R.id.user_profile)
	LinearLayout userProfile;
	/**
	 * Unread count from start(), capped at 30 in onCreate; after the first page loads it decides
	 * where the list is positioned.
	 */
	private int unreadCount = 0;
	/**
	 * Created in setupViews and attached to the list by getMessageAdapter; its onLoadMore callback
	 * drives all scroll-triggered paging.
	 */
	private EndlessScrollListener scrollListener;
	private Socket socket;
	private Gson gson;
	/**
	 * Cleared when a later page of mention results comes back empty, and set again by every new
	 * mention query, so result paging stops at the end and restarts with the next query.
	 */
	private boolean isMentionSearchEnabled = true;
	/**
	 * Text typed after the @ sign; searchUsers drops any response whose q field does not match it,
	 * case-insensitively.
	 */
	private CharSequence mentionQuery = "";
	private String meetupLinkId;
	/**
	 * Set to "meetup_" plus the meetup id; every socket payload sent carries it and every socket
	 * handler ignores events for any other room.
	 */
	private String roomId;
	private MeetupData meetupData;
	/**
	 * Set only by resetAndLoadFrom; while true the scroll listener pages in both directions around
	 * the jumped-to message, otherwise it loads in the newer direction alone.
	 */
	private boolean isInitialLoad;
	private boolean launchedFromLink;
	private String meetupId = "";
	/**
	 * Message id from a push notification; if no loaded page contained it by onPause, an issue
	 * report is sent.
	 */
	private String pushMessageId = "";
	/**
	 * Id the launcher expects as the newest message; the first page's newest entry is compared
	 * with it and a mismatch is reported.
	 */
	private String summaryMessageId = "";
	private boolean foundPushMessage = false;
	private String timeLabel;
	private MenuItem muteMenuItem;
	private MenuItem unmuteMenuItem;
	/**
	 * Copied from requestCount each time a loadMessages response arrives.
	 */
	private int lastRequestPage;
	/**
	 * Page requests since the last reset; the value 1 marks the first page, whose response clears
	 * the list, records the boundary ids and positions the list.
	 */
	private int requestCount = 0;
	/**
	 * Counted down once a second by the timer started in startCountdown.
	 */
	private int remainingSeconds;
	private Timer countdownTimer;
	private boolean isTyping = false;
	private boolean hasLoadedMessages = false;
	private boolean isQuestionsBarAnimating = false;
	/**
	 * Last media code from getMediaTypeForUri: 200 video, 400 GIF, 300 anything else.
	 */
	private int mediaType;
	/**
	 * Direction of the pending page, set by the scroll listener: true inserts each result at the
	 * front of the message list, false appends it at the end.
	 */
	private boolean isAppendingNewer = true;
	/**
	 * Set when the fetched meetup's created_by id matches the current user; isCurrentUserAdmin
	 * counts it as admin.
	 */
	private boolean isCreator = false;
	/**
	 * True while any message is selected; updatePinnedBar hides the pinned bar during that time.
	 */
	private boolean isActionMode;
	/**
	 * Builds the member avatar views; assigned at the end of onCreate, while members are requested
	 * only later, from bindMeetup or onNewIntent.
	 */
	private PollsPresenter memberCardRenderer;
	/**
	 * Paging state shared by loadMessages, loadOlderMessages, the scroll listener, the latest
	 * button and resetAndLoadFrom: cursor is the message to jump to and highlight, nextCursor the
	 * id the next page starts from, previousCursor the start of the last completed page, and the
	 * EndId fields the last ids reached in each direction.
	 */
	boolean isFirstPage = true;
	String cursor = "";
	String nextCursor = "";
	String newestMessageId = "";
	String oldestMessageId;
	String firstPageEndId = "";
	String lastPageEndId = "";
	String previousCursor = "";
	boolean hasReversedOnce = false;
	boolean isLastPageEmpty = false;
	boolean isLoading;
	/**
	 * Cleared while a page request is in flight and restored on its response or by the scroll
	 * listener's onFetchEnabled, so scrolling can't stack requests.
	 */
	boolean canFetch = true;
	String sortOrder = "DESC";
	/**
	 * Emits join_meetup on every (re)connect, not only on the direct call in connectSocket, so the
	 * room is rejoined after the socket drops.
	 */
	private Emitter.Listener connectListener = os -> runOnUiThread(() -> {
		emitJoinMeetup();
		SocketLogger.log(LOG_TAG, "Socket Connected");
	});
	private Emitter.Listener disconnectListener =
			os -> runOnUiThread(() -> SocketLogger.log(LOG_TAG, "Socket Disconnected"));
	/**
	 * Set from the caption screen's result; the next outgoing message is also created as a feed
	 * post, after which the flag is cleared.
	 */
	private boolean isPostOnFeed;
	private Emitter.Listener errorListener = os -> runOnUiThread(() -> {
		SocketLogger.log(LOG_TAG, "Socket Error");
		ToastUtils.logEvent("CHAT_ISSUES", "SOCKET_ERROR");
	});
	/**
	 * Handles a broadcast chat message for this room, either updating an existing row or appending
	 * a new one.
	 */
	private Emitter.Listener meetupMessageListener = new Emitter.Listener() {
		@Override
		public void call(Object... os) {
			runOnUiThread(() -> {
				JSONObject obj = (JSONObject) os[0];

				if (obj == null) {
					return;
				}

				// Ignored until the first page has arrived, because that page's response clears
				// the message list and would drop anything appended before it.
				if (!hasLoadedMessages) {
					return;
				}

				ChatMessage msg = new ChatMessage(obj);
				// The socket is shared by the whole app, so messages for any other room are
				// skipped.
				if (!roomId.equals(msg.getRoomId())) {
					return;
				}

				if (msg.getUuid().length() > 0) {
					MessageAdapter messageAdapter = getMessageAdapter();
					// The scan stops before index size-50, so with 100 rows it checks indexes 99
					// down to 51; the echo of a message sent from here carries the uuid made in
					// buildMessageJson and replaces the local placeholder, while any unmatched
					// message is appended.
					boolean foundMessage = false;
					// replace the matching message among the latest ones, otherwise append it
					for (int i = messageAdapter.messages.size() - 1; i > Math.max(-1, messageAdapter.messages.size() - 50); i--) {
						if (messageAdapter.messages.get(i).getUuid().equals(msg.getUuid())) {
							messageAdapter.messages.set(i, msg);
							foundMessage = true;
							messageAdapter.notifyDataSetChanged();
							break;
						}
					}

					if (!foundMessage) {
						appendIncomingMessage(msg);
					}
				}
			});
		}
	};
	/**
	 * Applies a deletion broadcast by uuid, searching the whole list from the start: a payload
	 * from the current user removes the row, any other payload replaces the row with the payload's
	 * version.
	 */
	private Emitter.Listener deleteMessageListener = new Emitter.Listener() {
		@Override
		public void call(Object... os) {
			runOnUiThread(() -> {
				JSONObject obj = (JSONObject) os[0];

				ChatMessage msg = new ChatMessage(obj);
				if (!roomId.equals(msg.getRoomId())) {
					return;
				}
				if (msg.getUuid().length() > 0) {
					MessageAdapter messageAdapter = getMessageAdapter();
					for (int i = 0; i < messageAdapter.messages.size(); i++) {
						if (messageAdapter.messages.get(i).getUuid().equals(msg.getUuid())) {
							if (UserSession.isCurrentUser(msg.getFromUserId())) {
								messageAdapter.messages.remove(i);
							} else {
								messageAdapter.messages.set(i, msg);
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
	 * When the removed user in this room is the current user, posts a MeetupEvent so other screens
	 * refresh and closes this chat; removals of others need no action here.
	 */
	private Emitter.Listener removeUserListener = new Emitter.Listener() {
		@Override
		public void call(Object... os) {
			runOnUiThread(() -> {
				try {
					JSONObject obj = (JSONObject) os[0];
					String roomId = obj.getString("room_id");
					if (!LiveMeetupActivity.this.roomId.equals(roomId)) {
						return;
					}

					if (UserSession.isCurrentUser(obj.getString("remove_user_id"))) {
						ToastUtils.bus.post(new MeetupEvent(true));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			});
		}
	};
	/**
	 * Shows the typing footer once per burst: isTyping stays true until stop_typing arrives, so
	 * repeated typing events don't reload the avatar or restart the animation.
	 */
	private Emitter.Listener typingListener = os -> runOnUiThread(() -> {
		try {
			JSONObject dataObj = (JSONObject) os[0];
			String roomId = dataObj.getString("room_id");
			if (!LiveMeetupActivity.this.roomId.equals(roomId)) {
				return;
			}
			if (!isTyping) {
				isTyping = true;
				if (dataObj.has("from_user_image")) {
					String user_image = dataObj.getString("from_user_image");
					ImageLoader.loadImage(userTypingImage, user_image);
				}

				setTypingIndicator(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	});
	/**
	 * Resets the burst flag so the next typing event shows the footer again.
	 */
	private Emitter.Listener stopTypingListener = os -> runOnUiThread(() -> {
		try {
			JSONObject dataObj = (JSONObject) os[0];
			String roomId = dataObj.getString("room_id");
			if (!LiveMeetupActivity.this.roomId.equals(roomId)) {
				return;
			}
			isTyping = false;
			setTypingIndicator(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	});
	/**
	 * Message being replied to; set by replyToMessage(int), sent as reply_msg_id by
	 * buildMessageJson and cleared there or by the close icon.
	 */
	private ChatMessage replyToMessage = null;

	/**
	 * Stores the fetched meetup and refreshes the header, questions bar and members; for a meetup
	 * that has not ended it also sets up the entry question, expiry header, empty-chat buttons,
	 * auto-join and pinned message.
	 */
	private void bindMeetup(MeetupData meetupData) {
		this.meetupData = meetupData;

		// A missing start or end time yields "LIVE" without calling DateUtils; otherwise DateUtils
		// decides, and "ENDED" selects the first branch below.
		timeLabel = TextUtils.isEmpty(meetupData.getStartTime()) || TextUtils.isEmpty(
				this.meetupData.getEndTime()) ?
				"LIVE" :
				DateUtils.getTimeLabel(this.meetupData.getStartTime(), this.meetupData.getEndTime());
		meetupTitleText.setText(meetupData.getTitle());

		// GIFs are recognised by the URL's file extension and loaded as animations; every other
		// URL is loaded as a still image.
		if (MimeTypeMap.getFileExtensionFromUrl(meetupData.getImage()).contains("gif")) {
			ImageLoader.loadGif(communityForumPhoto, meetupData.getImage());
		} else {
			ImageLoader.loadImage(communityForumPhoto, meetupData.getImage());
		}

		liveChatQuestionsBar.setQuestions(meetupData.getPinnedTopic());
		loadGroupMembers();

		// An ended meetup gets the header update but no entry question, join or pinned message.
		if ("ENDED".equals(timeLabel)) {
			updateExpiryHeader();

			entryQuestionView.setVisible(false);
		} else {
			setupEntryQuestion();

			updateExpiryHeader();

			setupEmptyChatButtons();
			String meetupStatus = this.meetupData.getMeetupRequestStatus();
			// A user-created meetup with an empty request status is joined straight away.
			if ("USER_CREATED".equals(this.meetupData.getMeetupType())) {
				if (meetupStatus.equals("")) {
					joinMeetup();
				}
			}
			updatePinnedMessage(this.meetupData.getPinnedMessage());
		}
	}

	/**
	 * Returns false only when the selected message is already deleted; pinSelectedMessage uses it
	 * to refuse pinning such messages.
	 */
	private boolean isSelectedMessageDeletable() {
		ChatMessage selectedMessage = getMessageAdapter().getSelectedMessage();
		boolean isMessageDeleted = selectedMessage.isDeleted();
		if (isMessageDeleted) {
			return false;
		}
		return true;
	}

	/**
	 * On success clears the stored pin, ends selection mode and hides the pinned bar; on failure
	 * just shows a toast.
	 */
	private void unpinMessage() {
		ApiClient.getService().unpinMessage(meetupData.getId()).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				super.onFailure(call, t);

				Toast.makeText(LiveMeetupActivity.this, "Message Unpin Failed", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JsonElement body, Response<JsonElement> response) {
				Toast.makeText(LiveMeetupActivity.this, "Message Unpinned", Toast.LENGTH_SHORT).show();

				meetupData.setPinnedMessage(null);

				getMessageAdapter().clearSelection();
				isActionMode = false;

				updatePinnedBar(false);
			}
		});
	}

	/**
	 * Closes the screen when the server reports the user's access as REVOKED, after notifying
	 * other screens with a MeetupEvent.
	 */
	private void handleRevokedAccess() {
		if (meetupData != null && meetupData.getMeetupRequestStatus().equals("REVOKED")) {
			ToastUtils.bus.post(new MeetupEvent(true));
			ToastUtils.show(LiveMeetupActivity.this,
					"You are no longer part of " + meetupData.getTitle());
			exitScreen();
		}
	}

	/**
	 * Requests the first page of members; the count label uses the server's total, so it can
	 * exceed the number of avatars drawn.
	 */
	private void loadGroupMembers() {
		ApiClient.getService().getMeetupMembers(meetupId, 1).enqueue(new ApiCallback<DataResponse<List<User>>>() {
			@Override
			public void onSuccess(DataResponse<List<User>> body, Response<DataResponse<List<User>>> response) {

				if (!body.isSuccess()) {
					return;
				}

				List<User> users = body.getData();
				// An empty or missing list shows 0 and leaves any previously drawn avatars in
				// place.
				if (users == null || users.isEmpty()) {
					groupChatMembersCount.setText("0");
					return;
				}
				int totalMembers = body.getTotalUsers();
				groupChatMembersCount.setText(String.valueOf(totalMembers));
				// Old avatars are removed first so repeated loads (e.g. from onNewIntent) don't
				// stack.
				groupChatMembers.removeAllViews();
				for (User member : users) {
					View memberView = memberCardRenderer.createUserView(LiveMeetupActivity.this, member);
					groupChatMembers.addViewAtStart(memberView);
				}
			}

		});
	}

	/**
	 * Takes the app-wide socket and registers this screen's handlers; onPause calls socket.off(),
	 * so this runs again on every resume.
	 */
	private void connectSocket() {
		socket = ((ACAndroidApplication) getApplication()).getSocket();

		socket.on("connect", connectListener);
		socket.on("disconnect", disconnectListener);
		socket.on("connect_error", errorListener);
		socket.on("meetup_message", meetupMessageListener);
		socket.on("delete_meetup_message", deleteMessageListener);
		socket.on("typing", typingListener);
		socket.on("stop_typing", stopTypingListener);
		socket.on("remove_meetup_user", removeUserListener);

		// Connects and joins at once; the connect handler joins again whenever a connection is
		// made.
		socket.connect();

		emitJoinMeetup();
	}

	private void uploadImageMessage(JSONObject msgObject, Uri imageUri) {
		// A content URI (a GIF from the keyboard) is copied into the cache, as it has no file path.
		String copiedPath = "content".equals(imageUri.getScheme()) ? ACHelper.getPath(this, imageUri) : null;
		String mediaFilePath = copiedPath != null ? copiedPath : imageUri.getPath();
		File file = new File(mediaFilePath);
		String extension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString());
		String description = "";
		MultipartBody.Part filePart;
		if (extension.equals("gif")) {
			RequestBody fileBody = RequestBody.create(MediaType.parse("video/*"), file);
			filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
		} else {
			description = ImagePickerUtils.getDescription(this, imageUri);
			RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
			filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
		}
		ApiClient.getService()
				.uploadMeetupImage(ApiClient.toRequestBody(meetupId), ApiClient.toRequestBody(description),
						ApiClient.toRequestBody(extension), filePart)
				.enqueue(new ApiCallback<JsonElement>() {
					@Override
					public void onFailure(Call<JsonElement> call, Throwable t) {
						super.onFailure(call, t);
						Toast.makeText(LiveMeetupActivity.this, "failed + " + t.getMessage(),
								Toast.LENGTH_SHORT).show();
						Analytics.AnalyticsEvent eb = Analytics.event();
						eb.setName("Photo Upload to Group Failed");
						eb.send();
					}

					@Override
					public void onSuccess(JsonElement body, Response response) {
						// An unsuccessful body stops here, so nothing is emitted on the socket for
						// that image.
						if (!ApiClient.isSuccessful(body, response)) return;
						Analytics.AnalyticsEvent eb = Analytics.event();
						eb.setName("Photo Uploaded to Group Successfully");
						eb.send();
						// The uploaded URL is read from the response's image object, under its
						// image key.
						String imageUrl = body.getAsJsonObject().getAsJsonObject("image")
								.getAsJsonPrimitive("image").getAsString();
						try {
							msgObject.put("image_url", imageUrl);
							// The local path is dropped so the emitted message carries the
							// uploaded URL instead.
							msgObject.remove("image_local_path");
							sendMessageViaSocket(msgObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Copies the selected messages' text to the clipboard, or reports that nothing was copied, and
	 * in both cases leaves selection mode.
	 */
	private void copySelectedMessages() {
		MessageAdapter messageAdapter = getMessageAdapter();
		String copiedText = messageAdapter.getSelectedText();

		final boolean hasCopiedText = !TextUtils.isEmpty(copiedText);

		if (hasCopiedText) {
			Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
			clipboard.setPrimaryClip(clip);
		} else {
			Toast.makeText(this, "Nothing Copied", Toast.LENGTH_SHORT).show();
		}

		messageAdapter.clearSelection();
		isActionMode = false;
	}

	/**
	 * Event-bus handler: when the network comes back, redraws the list from the adapter's current
	 * rows without fetching.
	 */
	@Subscribe
	public void appNetworkStateReceiver(NetworkEvent event) {
		if (event.isConnected) {
			refreshMessages();
		}
	}

	/**
	 * Used instead of a plain socket send when the caption screen asked to post on the feed:
	 * creates the feed post, attaches the returned post to the message and then emits it.
	 */
	private void sendMessageToServer(JSONObject msgObject) {

		String messageString = "";
		String messageMentions = "";
		String imageUrl = "";
		// Fields are read in this order, so a message with no image_url throws after message and
		// mentions are read and leaves imageUrl empty.
		try {
			messageMentions = msgObject.getString("user_mentions");
			messageString = msgObject.getString("message");
			imageUrl = msgObject.getString("image_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<String> peopleToMeet = meetupData.getPeopleToMeet();
		String postedFrom = UserSession.getCommunityName();

		ApiClient.getService()
				.createPost("", messageString, messageMentions, "", "", "", "", "",
						"", Collections.emptyList(), imageUrl, "", "0", "0",
						Collections.singletonList("-1"),
						Collections.singletonList("-1"), Collections.emptyMap(),
						peopleToMeet, postedFrom, false,
						"AddCaptionActivity", "", "false", "",
						false, "", new ArrayList<>(),
						ChatPermissions.getForumPermissions(),
						UserSession.getString("key_forum_permissions_json", "{}")).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement body, Response response) {
				if (!ApiClient.isSuccessful(body, response)) {
					return;
				}

				JsonObject jsonObject = body.getAsJsonObject();
				// The post object is attached only when the response has a non-null post; the
				// message is emitted either way.
				if (jsonObject.has("post")) {
					if (!jsonObject.get("post").isJsonNull()) {
						JsonParser parser = new JsonParser();
						JsonElement post =
								parser.parse(jsonObject.get("post").getAsJsonObject().toString()).getAsJsonObject();

						try {
							JSONObject postObject = new JSONObject(post.toString());

							msgObject.put("post", postObject);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				if (socket != null) {
					socket.emit("meetup_message", msgObject);
					// The first message the user sends marks them as joined, reveals the media
					// buttons and re-evaluates the expiry header.
					if (meetupData != null && !meetupData.isHasMessaged()) {
						meetupData.setHasMessaged(true);
						meetupData.setMeetupRequestStatus(MeetupRequestStatus.JOINED);
						showInputControls();

						updateExpiryHeader();
					}
				}

				// A send while the socket is disconnected is reported together with the room, user
				// and message.
				if (socket != null && !socket.connected()) {
					ApiClient.reportIssue("CHAT_ISSUE : Socket disconnected",
							"\nRoom Id : " + roomId + "\nUser Id : " + UserSession.getUserId()
									+ "\nMessage Object : " + msgObject.toString());
				}
			}

		});

	}

	/**
	 * Shows the expiry header with a running countdown while the meetup is LIVE or ENDED, hiding
	 * the pinned and questions bars under it.
	 */
	private void showExpiringHeader() {
		String timeLabel = DateUtils.getTimeLabel(meetupData.getStartTime(), meetupData.getEndTime());
		if ("LIVE".equals(timeLabel) || "ENDED".equals(timeLabel)) {
			expiringTimeHeader.setVisibility(View.VISIBLE);
			updatePinnedBar(false);
			setQuestionsBarVisible(false);

			startCountdown();

			// The header hides itself 5000 ms later; the countdown timer keeps running.
			expiringTimeHeader.postDelayed(() -> expiringTimeHeader.setVisibility(View.GONE), 5000);
		} else {
			expiringTimeHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * Used when selection mode ends: the header comes back when the end time is set and 300
	 * seconds or fewer remain, and hides otherwise.
	 */
	private void hideExpiringHeaderIfNotSoon() {
		if (meetupData == null) return;

		long timeRemaining = DateUtils.getSecondsUntil(meetupData.getEndTime());
		if (!meetupData.getEndTime().equals("")) {
			// For example 120 seconds left keeps the header and hides both bars; 600 seconds left
			// hides it.
			if (timeRemaining <= 300) {
				expiringTimeHeader.setVisibility(View.VISIBLE);

				updatePinnedBar(false);
				setQuestionsBarVisible(false);
			} else {
				expiringTimeHeader.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches one page of members matching the mention query and feeds them to the mention popup.
	 */
	private void searchUsers(int pageNum, CharSequence sequence) {
		if (!isMentionSearchEnabled) {
			return;
		}

		ApiClient.getService().searchMembers(meetupId, pageNum, "MEETUP", sequence).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				chatEditText.dismissPopup();
			}

			@Override
			public void onSuccess(JsonElement body, Response<JsonElement> response) {
				JsonObject jsonObject = body.getAsJsonObject();
				JsonArray userList = jsonObject.getAsJsonArray("results");
				String query = jsonObject.getAsJsonPrimitive("q").getAsString();
				int page = jsonObject.getAsJsonPrimitive("page").getAsInt();

				ArrayList<User> userArrayList = new ArrayList<>(userList.size());
				Gson gson = getGson();
				// A response for an older query is discarded, so fast typing can't show results
				// for text no longer typed.
				if (!query.equalsIgnoreCase(mentionQuery.toString())) {
					return;
				}

				// An empty page after the first means the results are exhausted; further pages are
				// blocked until a new query re-enables search.
				if (userList.size() == 0 && page > 1) {
					isMentionSearchEnabled = false;
					return;
				}

				for (int userCount = 0; userCount < userList.size(); userCount++) {
					JsonObject userObject = (JsonObject) userList.get(userCount);
					userArrayList.add(gson.fromJson(userObject, User.class));
				}

				// Page 1 replaces the popup's users, later pages are added as further suggestions.
				if (page == 1) {
					chatEditText.setUsers(userArrayList);
				} else {
					chatEditText.setSuggestions(userArrayList);
				}
			}

		});
	}

	/**
	 * Confirms leaving; on success notifies other screens and closes the chat, while cancel does
	 * nothing.
	 */
	private void showLeaveGroupDialog() {
		final AlertPopup exitPopup = new AlertPopup(this) {
			@Override
			public void onPositiveClick() {
				ApiClient.getService().leaveMeetup(meetupId).enqueue(new ApiCallback<JsonElement>() {
					@Override
					public void onSuccess(JsonElement body, Response response) {
						if (ApiClient.isSuccessful(body, response)) {
							ToastUtils.bus.post(new MeetupEvent(true));
							ToastUtils.show(LiveMeetupActivity.this,
									"You are no longer part of " + meetupData.getTitle());
							LiveMeetupActivity.this.finish();
						}
					}
				});
			}

			@Override
			public void onNegativeClick() {

			}
		};
		exitPopup.setPositiveText("OK");
		exitPopup.setNegativeText("Cancel");
		exitPopup.setHeading("");
		exitPopup.setIcon(R.drawable.acr_ic_leave_group);
		exitPopup.setDescription("Are you sure you want to leave\nthis group?");
		exitPopup.show();
	}

	/**
	 * Emits user_room_presence with the online flag; onResume sends true and
	 * stopTypingAndGoOffline sends false.
	 */
	private void sendPresence(boolean isOnline) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("room_id", roomId);
			obj.put("user_id", UserSession.getUserId());
			obj.put("is_online", isOnline);

			if (socket != null) {
				socket.emit("user_room_presence", obj);
			}
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Called from onPause, before the socket handlers are removed.
	 */
	private void sendLeaveMeetup() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("room_id", roomId);
			obj.put("user_id", UserSession.getUserId());

			if (socket != null) {
				socket.emit("leave_meetup", obj);
			}
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the list from the adapter's existing rows; no request is made.
	 */
	private void refreshMessages() {
		MessageAdapter messageAdapter = getMessageAdapter();
		messageAdapter.notifyDataSetChanged();
	}

	private void sendStopTyping() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("room_id", roomId);
			obj.put("from_user_id", UserSession.getUserId());
			obj.put("from_user_name", UserSession.getFirstName());

			if (socket != null) {
				socket.emit("stop_typing", obj);
			}
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends a built message: a pending feed-post request is consumed once and routed through
	 * sendMessageToServer, anything else is emitted straight on the socket.
	 */
	private void sendMessageViaSocket(JSONObject msgObject) {
		if (isPostOnFeed) {
			isPostOnFeed = false;
			sendMessageToServer(msgObject);
		} else {
			if (socket != null) {
				socket.emit("meetup_message", msgObject);
				if (meetupData != null && !meetupData.isHasMessaged()) {
					meetupData.setHasMessaged(true);
					meetupData.setMeetupRequestStatus(MeetupRequestStatus.JOINED);
					showInputControls();
					updateExpiryHeader();
				}
			}

			if (socket != null && !socket.connected()) {
				ApiClient.reportIssue("CHAT_ISSUE : Socket disconnected",
						"\nRoom Id : " + roomId + "\nUser Id : " + UserSession.getUserId()
								+ "\nMessage Object : " + msgObject.toString());
			}
		}
	}

	/**
	 * Called from onBackPressed, onPause, onStop and onDestroy so the room stops showing this user
	 * as typing or present.
	 */
	private void stopTypingAndGoOffline() {
		// stop any typing event
		sendStopTyping();

		sendPresence(false);
	}

	/**
	 * When shouldOpenHomeOnExit is set, opens TabScreenActivity with keyWhichTab 1 before
	 * finishing; otherwise it just finishes.
	 */
	private void exitScreen() {
		if (shouldOpenHomeOnExit) {
			Intent intent = new Intent(LiveMeetupActivity.this, TabScreenActivity.class);
			intent.putExtra("keyWhichTab", 1);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	private void openAddMembers() {
		if (meetupData == null) {
			return;
		}
		AddMembersActivity.startWithMeetup(LiveMeetupActivity.this, meetupData);
	}

	/**
	 * Builds the socket payload for an outgoing message; it also consumes the pending reply, so
	 * building a message clears the reply bar.
	 */
	private JSONObject buildMessageJson(String messageString, String messageMentions) throws JSONException {
		JSONObject msgObject;
		String uuid = "";
		String status = "";

		status = MessageStatus.SENT;
		// Marked ERROR when there is no network, so the row built from this object shows as
		// failed.
		if (!ApiClient.isNetworkAvailable(getApplicationContext())) {
			status = MessageStatus.ERROR;
		}

		// An empty mention string means the mentions come from the chat box itself, serialised
		// with Gson.
		if (TextUtils.isEmpty(messageMentions)) {
			List<Mention> mentions = chatEditText.getMentions();
			messageMentions = getGson().toJson(mentions);
		}

		// The random uuid is how the server echo is matched back to the local placeholder row.
		uuid = UUID.randomUUID().toString();

		msgObject = new JSONObject();
		msgObject.put("room_id", roomId);
		msgObject.put("message", messageString);
		msgObject.put("community_id", UserSession.getCommunityId());
		msgObject.put("from_user_id", UserSession.getUserId());
		msgObject.put("first_name", UserSession.getFirstName());
		msgObject.put("profile_pic", UserSession.getProfilePic());
		msgObject.put("status", status);
		msgObject.put("uuid", uuid);
		msgObject.put("notify_user", false);
		msgObject.put("user_mentions", messageMentions);

		if (replyToMessage != null) {
			msgObject.put("reply_msg_id", replyToMessage.getId());
			clearReply();
		}
		return msgObject;
	}

	private void openEditGroup() {
		CreateGroupActivity.startEditGroup(LiveMeetupActivity.this, meetupData);
	}

	/**
	 * Returns the chat's MessageAdapter, creating it and wiring selection callbacks and the scroll
	 * listener on first use.
	 */
	private MessageAdapter getMessageAdapter() {
		if (messagesListView.getAdapter() == null) {
			MessageAdapter messageAdapter = new MessageAdapter(this, new ArrayList<>(), LiveMeetupActivity.this);
			// Selection changes keep isActionMode and the context menu in step with the adapter.
			messageAdapter.setSelectionListener(new MessageAdapter.SelectionListener() {
				@Override
				public void onSelectionModeChanged(boolean hasSelected) {
					isActionMode = hasSelected;
					onSelectionChanged(hasSelected);
				}

				@Override
				public void onSelectedCountChanged(int checkedCount, int totalCount) {
					isActionMode = checkedCount == 0 ? false : true;
					updateContextMenu(checkedCount, totalCount);
				}
			});

			messagesListView.setAdapter(messageAdapter);
			messagesListView.setOnScrollListener(scrollListener);
		}

		ListAdapter lastAdapter = messagesListView.getAdapter();
		MessageAdapter messageAdapter = null;
		// A header view is added in setupViews before the adapter is set, so ListView wraps it in
		// a HeaderViewListAdapter and the real adapter has to be unwrapped.
		if (lastAdapter instanceof HeaderViewListAdapter) {
			messageAdapter = (MessageAdapter) ((HeaderViewListAdapter) lastAdapter).getWrappedAdapter();
		} else {
			messageAdapter = (MessageAdapter) lastAdapter;
		}

		return messageAdapter;
	}

	private void openManageMembers() {
		if (meetupData == null) {
			return;
		}

		ManageGroupMemberActivity.start(LiveMeetupActivity.this, meetupData);
	}

	/**
	 * Maps a URI to a media code from its extension's MIME type: for example clip.mp4 gives
	 * video/mp4 and 200, anim.gif gives 400, and an unknown extension gives 300.
	 */
	private int getMediaTypeForUri(Uri mediaUri) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(mediaUri.toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		int mediaType = 300;

		if (type != null) {
			if (extension.contains("gif")) {
				mediaType = 400;
			} else if (type.contains("video")) {
				mediaType = 200;
			}
		}
		return mediaType;
	}

	/**
	 * Pins the selected message if it is not deleted; on success the pin is stored, the bar shows
	 * it and selection ends.
	 */
	private void pinSelectedMessage() {
		if (isSelectedMessageDeletable()) {
			ApiClient.getService()
					.pinMessage(getMessageAdapter().getSelectedMessage().getId(), meetupData.getId())
					.enqueue(new ApiCallback<JsonElement>() {
						@Override
						public void onFailure(Call<JsonElement> call, Throwable t) {
							super.onFailure(call, t);
							Toast.makeText(LiveMeetupActivity.this,
									"Message pin failed",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(JsonElement body, Response<JsonElement> response) {
							Toast.makeText(LiveMeetupActivity.this, "Message pinned", Toast.LENGTH_SHORT).show();

							// The selection is read before clearSelection below, which is why
							// clearing comes after.
							meetupData.setPinnedMessage(getMessageAdapter().getSelectedMessage());
							updatePinnedMessage(getMessageAdapter().getSelectedMessage());

							getMessageAdapter().clearSelection();
							isActionMode = false;

							updatePinnedBar(true);
						}
					});
		} else {
			refreshPinnedBar();
			Toast.makeText(this, "Deleted message cannot be pinned", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches one page from nextCursor in sortOrder and merges it into the list; the first page
	 * after a reset clears the list and sets the boundary ids, later pages extend it in the
	 * direction held by isAppendingNewer.
	 */
	private void loadMessages(boolean shouldScroll) {
		canFetch = false;
		final long timeStarted = System.currentTimeMillis();
		// A page starting from the same id as the last completed one is not requested again.
		if (!isFirstPage) {
			if (nextCursor.equalsIgnoreCase(previousCursor)) {
				canFetch = true;
				return;
			}
		}

		// Counted before the request, so a value of 1 in the response means the first page since
		// the last reset.
		requestCount++;

		ChatLikeService.getApi()
				.getMessages(UserSession.getUserId(), roomId, nextCursor, sortOrder).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement body, Response<JsonElement> response) {
				// These flags are reset before the success check, so a failed response still lets
				// paging continue.
				isFirstPage = false;
				canFetch = true;
				previousCursor = nextCursor;
				loadingPage.hide();
				hasLoadedMessages = true;
				if (!ChatLikeService.isSuccessful(response)) {
					return;
				}

				JsonArray respArray = response.body().getAsJsonObject().getAsJsonArray("messages");
				MessageAdapter messageAdapter = getMessageAdapter();
				// Marks the jump target, if any, for the adapter to highlight.
				messageAdapter.highlightedMessageId = cursor;
				lastRequestPage = requestCount;
				if (requestCount == 1) {
					if (respArray.size() <= 0) {
						updateEmptyState(true);
					}
					getMessageAdapter().messages.clear();
				}
				// The scroll listener is told about a page only when it had results;
				// isLastPageEmpty steers the scroll listener's ASC cursor choice.
				if (respArray.size() != 0) {
					scrollListener.onPageLoaded();
					isLastPageEmpty = false;
				} else {
					isLastPageEmpty = true;
				}
				int itemToScrollTo = 0;

				for (int i = 0; i < respArray.size(); i++) {
					try {
						JSONObject msgObject = new JSONObject(respArray.get(i).getAsJsonObject().toString());
						ChatMessage chatMessage = new ChatMessage(msgObject);

						// Front insertion reverses a page: DESC results m30, m29, m28 each go to
						// index 0 and end up as m28, m29, m30 above the existing rows.
						if (isAppendingNewer || requestCount == 1) {
							messageAdapter.messages.add(0, chatMessage);
						} else {
							messageAdapter.messages.add(chatMessage);
						}

						// On the first page item 0 is the newest message and the last item becomes
						// the starting point for both directions.
						if (requestCount == 1) {
							if (i == 0) {
								newestMessageId = chatMessage.getId();
							} else if (i == respArray.size() - 1) {
								oldestMessageId = chatMessage.getId();
								firstPageEndId = chatMessage.getId();
								lastPageEndId = chatMessage.getId();
							}
						}

						// The last item of every page becomes nextCursor, so the next request
						// continues from there.
						if (i == respArray.size() - 1) {
							if (isAppendingNewer) {
								firstPageEndId = chatMessage.getId();
							} else {
								lastPageEndId = chatMessage.getId();
							}

							nextCursor = chatMessage.getId();
						}
						if (pushMessageId.length() > 0 && pushMessageId.equals(chatMessage.getId())) {
							foundPushMessage = true;
						}
						if (!cursor.isEmpty() && cursor.equalsIgnoreCase(chatMessage.getId())) {
							itemToScrollTo = i;
						}
					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						e.printStackTrace();
					}
				}

				// Compares the first page's newest message with the id the launcher expected and
				// reports a mismatch.
				if (requestCount == 1 && summaryMessageId.length() > 0) {
					if (respArray.size() > 0) {
						try {
							JSONObject msgObject =
									new JSONObject(respArray.get(0).getAsJsonObject().toString());
							ChatMessage chatMessage = new ChatMessage(msgObject);
							if (!summaryMessageId.equals(chatMessage.getId())) {
								ApiClient.reportIssue("CHAT_ISSUE : Message summary inconsistency",
										"\nRoom Id : " + roomId + "\nUser Id : " + UserSession.getUserId()
												+ "\nMessage summary message Id : " + summaryMessageId
												+ "\nLast chat message : " + chatMessage.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Positions are read before notifyDataSetChanged so the view can be put back where
				// it was.
				int visibleItem = messagesListView.getFirstVisiblePosition();
				int lastVisibleItem = messagesListView.getLastVisiblePosition();
				int scrollDistnce = lastVisibleItem - visibleItem;

				messageAdapter.notifyDataSetChanged();

				if (requestCount == 1) {
					if (!cursor.isEmpty()) {
						final int selectedIndex = itemToScrollTo;
						// First-page items end at messages index size-1-i, so 30 results with the
						// cursor at i=5 put it at index 24 and the selection targets row 23.
						messagesListView.post(() -> {
							messagesListView.setSelection(respArray.size() - selectedIndex - 2);
						});
						// When the target is among the first 10 results, paging is held off until
						// the scroll listener re-enables it.
						if (itemToScrollTo < 10) {
							canFetch = false;
						}
					}
					if (unreadCount != 0) {
						messagesListView.post(() -> {
							// For example 12 unread messages select row 38.
							messagesListView.setSelection(50 - unreadCount);
						});
					}
				} else {
					if (isAppendingNewer) {
						// Front-inserted pages shift every row down by their size: first visible 5
						// and 20 results select 25, keeping the same message in view.
						messagesListView.setSelection(visibleItem + respArray.size());
					} else {
						// Works out to the first visible row; rows appended at the end don't move
						// it, e.g. rows 10 to 18 visible select 10.
						int setVisiblePosition = lastVisibleItem - scrollDistnce;
						messagesListView.setSelection(setVisiblePosition);
					}
				}

				isLoading = false;

				ToastUtils.logEvent("NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", String.valueOf(respArray.size()));
				long timeTaken = System.currentTimeMillis() - timeStarted;

				ToastUtils.logTiming(LiveMeetupActivity.this, "NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", timeTaken);
			}

		});

	}

	/**
	 * Opens the caption screen for a picked file, first asking for storage read permission when
	 * ImagePickerUtils says the URI needs it; if the request is made, nothing is opened in that
	 * call.
	 */
	private void handleSelectedMedia(Uri mediaUri) {
		boolean readPermissionGranted = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
						PackageManager.PERMISSION_GRANTED &&
				ImagePickerUtils.needsStoragePermission(this, mediaUri)) {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
			readPermissionGranted = true;
		}

		if (!readPermissionGranted) {
			mediaType = getMediaTypeForUri(mediaUri);
			// Videos (code 200) pass false to launchMentionCaption, everything else passes true.
			if (mediaType == 200) {
				AddCaptionActivity.launchMentionCaption(this, meetupData.getTitle(),
						meetupData.getImage(),
						meetupData.getText(),
						mediaUri, false, meetupId, "MEETUP");
			} else {
				AddCaptionActivity.launchMentionCaption(this, meetupData.getTitle(), meetupData.getImage(),
						meetupData.getText(), mediaUri, true, meetupId, "MEETUP");
			}
		}
	}

	/**
	 * Created lazily and reused by mention serialisation and user parsing.
	 */
	private Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().create();
		}

		return gson;
	}

	/**
	 * Deletes messages through the API and, independently of its result, broadcasts each id on the
	 * socket so other clients update.
	 */
	private void deleteMessages(final String meetupId, final ArrayList<String> messageIds) {
		if (meetupId == null) return;

		ApiClient.getService().deleteMeetupMessages(meetupId, messageIds).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement body, Response response) {
				// If the pinned message was among the deleted, the pin is dropped and the bar
				// hidden; otherwise the bar is redrawn.
				if (messageIds.contains(pinnedMessageBar.getMessageID())) {
					meetupData.setPinnedMessage(null);
					updatePinnedBar(false);
				} else {
					refreshPinnedBar();
				}
			}

		});

		// Send delete message via socket
		for (String messageId : messageIds) {
			JSONObject delObject = new JSONObject();

			try {
				delObject.put("room_id", roomId);
				delObject.put("from_user_id", UserSession.getUserId());
				// The socket is told whether the deleter is a moderator or admin.
				delObject.put("is_moderator", UserSession.isModerator() || UserSession.isAdmin());
				delObject.put("message_id", messageId);

				if (socket != null) {
					socket.emit("delete_meetup_message", delObject);
				}
			} catch (JSONException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads meetup details on an IO thread and binds them on the main thread; the subscription is
	 * kept in disposables so onDestroy can dispose it.
	 */
	private void fetchMeetup(final boolean shouldLoadMessages, final boolean shouldUpdateMessages) {
		Disposable disposable = FeedApi.getMeetupDetails(shouldUpdateMessages, meetupId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Response<JsonElement>>() {
					@Override
					public void accept(Response<JsonElement> response) throws Throwable {
						loadingPage.hide();
						if (!ApiClient.isSuccessful(response)) {
							return;
						}

						JsonArray meetupList = response.body().getAsJsonObject().getAsJsonArray("meetups");
						if (meetupList == null || meetupList.size() <= 0) {
							return;
						}

						MeetupData meetupData = new MeetupData(meetupList.get(0).getAsJsonObject());
						bindMeetup(meetupData);

						if (meetupList.get(0).getAsJsonObject().has("created_by")) {
							if (!meetupList.get(0).getAsJsonObject().get("created_by").isJsonNull()) {
								JsonObject creatorObject = meetupList.get(0).getAsJsonObject().getAsJsonObject("created_by");
								User creator = new User(creatorObject);
								if (creator.id.equalsIgnoreCase(UserSession.getUserId())) {
									isCreator = true;
								}
							}
						}

						// Messages load only when no page has been requested yet, so a refresh
						// from onNewIntent or an activity result doesn't restart paging.
						if (shouldLoadMessages && requestCount == 0) {
							loadMessages(false);
						}

						showOptionsMenu();

						handleRevokedAccess();
					}
				}, throwable -> {
					loadingPage.setVisibility(View.VISIBLE);
					loadingPage.showError();
				});
		disposables.add(disposable);
	}

	/**
	 * Removes a user through the API and broadcasts remove_meetup_user on the socket, so the
	 * removed user's own screen closes through removeUserListener.
	 */
	private void removeUserFromGroup(final String meetupId, final String userId) {
		if (meetupId == null) return;

		ApiClient.getService().removeMeetupUser(meetupId, userId).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				Toast.makeText(LiveMeetupActivity.this, "User Not Removed", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JsonElement body, Response response) {
				Toast.makeText(LiveMeetupActivity.this, "User Removed", Toast.LENGTH_SHORT).show();
			}

		});

		// Send remove user via socket
		JSONObject removeUserObject = new JSONObject();

		try {
			removeUserObject.put("room_id", roomId);
			removeUserObject.put("moderator_user_id", UserSession.getUserId());
			// Here is_moderator carries UserSession.isAdmin() alone, unlike the delete payload,
			// which also counts moderators.
			removeUserObject.put("is_moderator", UserSession.isAdmin());
			removeUserObject.put("remove_user_id", userId);

			if (socket != null) {
				socket.emit("remove_meetup_user", removeUserObject);
			}
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Loads the messages around cursor, the target of resetAndLoadFrom, reusing loadMessages'
	 * merge logic; unlike loadMessages it keeps no scroll position for later pages and leaves
	 * isLastPageEmpty alone.
	 */
	private void loadOlderMessages(boolean shouldScroll) {
		canFetch = false;
		final long timeStarted = System.currentTimeMillis();
		if (!isFirstPage) {
			if (nextCursor.equalsIgnoreCase(previousCursor)) {
				canFetch = true;
				return;
			}
		}

		requestCount++;

		ChatLikeService.getApi()
				.getMessagesAround(UserSession.getUserId(), roomId, cursor).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement body, Response<JsonElement> response) {
				isFirstPage = false;
				canFetch = true;
				previousCursor = nextCursor;
				loadingPage.hide();
				hasLoadedMessages = true;
				if (!ChatLikeService.isSuccessful(response)) {
					return;
				}

				JsonArray respArray = response.body().getAsJsonObject().getAsJsonArray("messages");
				MessageAdapter messageAdapter = getMessageAdapter();
				messageAdapter.highlightedMessageId = cursor;

				if (requestCount == 1) {
					if (respArray.size() <= 0) {
						updateEmptyState(true);
					}
					getMessageAdapter().messages.clear();
				}
				if (respArray.size() != 0) {
					scrollListener.onPageLoaded();
				}
				int itemToScrollTo = 0;

				for (int i = 0; i < respArray.size(); i++) {
					try {
						JSONObject msgObject = new JSONObject(respArray.get(i).getAsJsonObject().toString());
						ChatMessage chatMessage = new ChatMessage(msgObject);

						if (isAppendingNewer || requestCount == 1) {
							messageAdapter.messages.add(0, chatMessage);
						} else {
							messageAdapter.messages.add(chatMessage);
						}

						if (requestCount == 1) {
							if (i == 0) {
								newestMessageId = chatMessage.getId();
							} else if (i == respArray.size() - 1) {
								oldestMessageId = chatMessage.getId();
								firstPageEndId = chatMessage.getId();
								lastPageEndId = chatMessage.getId();
							}
						}

						if (i == respArray.size() - 1) {
							if (isAppendingNewer) {
								firstPageEndId = chatMessage.getId();
							} else {
								lastPageEndId = chatMessage.getId();
							}

							nextCursor = chatMessage.getId();
						}
						if (pushMessageId.length() > 0 && pushMessageId.equals(chatMessage.getId())) {
							foundPushMessage = true;
						}
						if (!cursor.isEmpty() && cursor.equalsIgnoreCase(chatMessage.getId())) {
							itemToScrollTo = i;
						}
					} catch (JSONException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						e.printStackTrace();
					}
				}

				if (requestCount == 1 && summaryMessageId.length() > 0) {
					if (respArray.size() > 0) {
						try {
							JSONObject msgObject =
									new JSONObject(respArray.get(0).getAsJsonObject().toString());
							ChatMessage chatMessage = new ChatMessage(msgObject);
							if (!summaryMessageId.equals(chatMessage.getId())) {
								ApiClient.reportIssue("CHAT_ISSUE : Message summary inconsistency",
										"\nRoom Id : " + roomId + "\nUser Id : " + UserSession.getUserId()
												+ "\nMessage summary message Id : " + summaryMessageId
												+ "\nLast chat message : " + chatMessage.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				messageAdapter.notifyDataSetChanged();

				// Only the first page is positioned, at the jump target, using the same offset as
				// loadMessages.
				if (requestCount == 1) {
					if (!cursor.isEmpty()) {
						final int selectedIndex = itemToScrollTo;
						messagesListView.post(() -> {
							messagesListView.setSelection(respArray.size() - selectedIndex - 2);
						});
						if (itemToScrollTo < 10) {
							canFetch = false;
						}
					}
				}

				isLoading = false;

				ToastUtils.logEvent("NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", String.valueOf(respArray.size()));
				long timeTaken = System.currentTimeMillis() - timeStarted;

				ToastUtils.logTiming(LiveMeetupActivity.this, "NEW_CHAT", "ONE_ON_ONE_CHAT_LOAD", timeTaken);
			}

		});

	}

	/**
	 * Starts a reply to the message at the adapter's selected position; -1 just ends selection.
	 */
	private void replyToSelectedMessage() {
		int index = getMessageAdapter().getSelectedPosition();
		replyToMessage(index);
	}

	/**
	 * Variant of fetchMeetup for a shared link: resolves the meetup from meetupLinkId, then binds
	 * it and loads messages.
	 */
	private void fetchMeetupByLink(final boolean shouldLoadMessages) {
		ApiClient.getService().getMeetupByLink(meetupLinkId).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				super.onFailure(call, t);
				loadingPage.setVisibility(View.VISIBLE);
				loadingPage.showError();
			}

			@Override
			public void onSuccess(JsonElement body, Response response) {
				loadingPage.hide();
				if (!ApiClient.isSuccessful(body, response)) {
					return;
				}

				JsonObject jsonObject = body.getAsJsonObject();
				JsonArray meetupList = jsonObject.getAsJsonArray("meetups");
				if (meetupList == null || meetupList.size() <= 0) {
					return;
				}

				jsonObject = meetupList.get(0).getAsJsonObject();
				MeetupData meetupData = new MeetupData(jsonObject);
				bindMeetup(meetupData);
				// roomId is rebuilt from the resolved meetup id before any message request, so
				// paging targets the linked room.
				roomId = "meetup_" + meetupData.getId();

				if (meetupList.get(0).getAsJsonObject().has("created_by")) {
					if (!meetupList.get(0).getAsJsonObject().get("created_by").isJsonNull()) {
						JsonObject creatorObject = meetupList.get(0).getAsJsonObject().getAsJsonObject("created_by");
						User creator = new User(creatorObject);
						if (creator.id.equalsIgnoreCase(UserSession.getUserId())) {
							isCreator = true;
						}
					}
				}

				// Unlike fetchMeetup, this loads messages without checking requestCount.
				if (shouldLoadMessages) {
					loadMessages(true);
				}

				showOptionsMenu();

				handleRevokedAccess();
			}

		});

	}

	/**
	 * Shows the context actions that fit the selection count and the user's role; an empty
	 * selection instead lets the expiry header return if the end is near.
	 */
	private void updateContextMenu(int countChecked, int countAll) {
		if (countChecked == 0) {
			hideExpiringHeaderIfNotSoon();
			return;
		}
		contextMenuTopBar.setForwardVisible(countChecked >= 1);

		// Moderators and admins can delete, as can anyone when the adapter reports a total count
		// below 1.
		if (UserSession.isModerator() || UserSession.isAdmin() || countAll < 1) {
			contextMenuTopBar.setDeleteVisible(true);
		} else {
			contextMenuTopBar.setDeleteVisible(false);
		}

		// Reporting needs a single selection, a total count of exactly 1 and a non-moderator user.
		if (countChecked <= 1 &&
				countAll == 1 &&
				!UserSession.isModerator()) {
			contextMenuTopBar.setReportUserVisible(true);
		} else {
			contextMenuTopBar.setReportUserVisible(false);
		}

		if (countChecked <= 1 &&
				countAll == 1 &&
				(UserSession.isModerator() || UserSession.isAdmin())) {
			contextMenuTopBar.setRemoveUserVisible(true);
		} else {
			contextMenuTopBar.setRemoveUserVisible(false);
		}

		// Pinning needs at most one selected message and either the pin permission or admin
		// rights.
		if (countChecked <= 1 &&
				(ChatPermissions.canPinMessages() ||
						isCurrentUserAdmin())) {
			contextMenuTopBar.setPinVisible(true);
		} else {
			contextMenuTopBar.setPinVisible(false);
		}

		contextMenuTopBar.setReplyVisible(countChecked <= 1 ? true : false);
		contextMenuTopBar.setCopyVisible(true);
	}

	/**
	 * Launches ReportUserActivity through ActionGate's run on this activity, passing the first two
	 * entries of the selected user info.
	 */
	private void openReportUser(final Context context, final ArrayList<String> report) {
		flow.gate.action.ActionGate.getInstance().run(this, () -> {
			Intent intent = new Intent(context, ReportUserActivity.class);
			intent.putExtra("argUserID", report.get(0)); // user id
			intent.putExtra("first_name", report.get(1)); // first name
			context.startActivity(intent);
		});
	}

	/**
	 * Shows or hides the context bar and redraws the pinned bar, which stays hidden in selection
	 * mode.
	 */
	private void onSelectionChanged(boolean hasSelected) {
		contextMenuTopBar.setMenuVisible(hasSelected);
		refreshPinnedBar();
	}

	/**
	 * Asks PermissionHelper for camera and storage access with request code 99.
	 */
	private void requestCameraPermission() {
		PermissionHelper.request(this, 99,
				Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	/**
	 * Keeps the list pinned to new rows only while its end is visible: with 50 rows, first visible
	 * 40 and 10 visible it is always-scroll; scrolled up, transcript mode is turned off so
	 * arriving messages don't pull the view down.
	 */
	private void updateTranscriptMode(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount == 0 || visibleItemCount == totalItemCount ||
				firstVisibleItem + visibleItemCount == totalItemCount) {
			if (messagesListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
				messagesListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		} else {
			if (messagesListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_DISABLED) {
				messagesListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			}
		}
	}

	/**
	 * Marks the room read on the chat service; onPause calls it once meetup data exists, and the
	 * response is ignored.
	 */
	private void markRead() {
		ChatLikeService.getApi().markRoomRead(UserSession.getUserId(), roomId).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement body, Response<JsonElement> response) {
			}

		});
	}

	private void sendTextMessage() {
		sendMessage(chatEditText.getText().toString().trim(), null, null);
	}

	private void showInputControls() {
		imageUpload.setVisibility(View.VISIBLE);
		ivCamera.setVisibility(View.VISIBLE);
		entryQuestionView.setVisible(false);
	}

	/**
	 * Sends text and optional media: text goes straight to the socket, a web image URL is sent as
	 * image_url, and a local file is uploaded first; in every case a local row is added at once.
	 */
	private void sendMessage(String messageString, Uri imageUri, String messageMentions) {
		Analytics.AnalyticsEvent eb = Analytics.event();
		eb.setName("Chat with group");
		eb.send();

		// if message length is 0 and no media, then return
		if (messageString.trim().length() == 0 && (imageUri == null || TextUtils.isEmpty(imageUri.toString()))) {
			return;
		}

		try {

			JSONObject msgObject = buildMessageJson(messageString, messageMentions);

			if (imageUri == null || Uri.EMPTY.equals(imageUri)) {
				// message is not image
				sendMessageViaSocket(msgObject);
			} else {
				// check if the image was from a web url
				boolean isWebUrl = URLUtil.isValidUrl(imageUri.toString()) &&
						HtmlUtils.isRemoteImage(imageUri);
				if (isWebUrl) {
					msgObject.put("image_url", imageUri.toString());
					sendMessageViaSocket(msgObject);
				} else {
					// upload and then send image message
					msgObject.put("image_local_path", imageUri.toString());
					uploadImageMessage(msgObject, imageUri);
				}
			}

			// The local row is added whatever branch ran; its uuid lets meetupMessageListener
			// replace it with the server echo.
			MessageAdapter messageAdapter = getMessageAdapter();
			ChatMessage outgoingMessage = ChatMessage.createNewMessage(msgObject);
			// An attached image marks the row as uploading until the echo replaces it.
			outgoingMessage.setImageUploading(imageUri != null && !Uri.EMPTY.equals(imageUri));
			messageAdapter.messages.add(outgoingMessage);
			messageAdapter.notifyDataSetChanged();
			updateEmptyState(false);

			// Errors from jumping to the last row are swallowed so the send still finishes.
			try {
				messagesListView.setSelection(messageAdapter.messages.size() - 1);
			} catch (Exception ignored) {
			}
			ToastUtils.logEvent("NEW_CHAT", "MESSAGE_SENT_IN_SOCKET");
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}

		// The input is cleared even when building the message failed.
		chatEditText.setText("");
	}

	/**
	 * Hides the reply bar and forgets the reply target; buildMessageJson calls this after adding
	 * reply_msg_id.
	 */
	private void clearReply() {
		View replyLayout = findViewById(R.id.ll_reply_to_view);
		replyLayout.setVisibility(View.GONE);
		replyToMessage = null;
	}

	/**
	 * Shows a local video row at once and hands the upload and send to UploadChatVideoService
	 * together with the feed-post flag and the meetup's people list.
	 */
	private void sendVideoMessage(String messageString, Uri videoUri, String messageMentions) {
		Analytics.AnalyticsEvent eb = Analytics.event();
		eb.setName("Chat with group");
		eb.send();

		// A null or path-less URI sends nothing.
		String videoPath = videoUri == null ? "" : videoUri.getPath();
		if (videoPath == null || videoPath.isEmpty()) {
			return;
		}

		try {
			JSONObject msgObject = buildMessageJson(messageString, messageMentions);
			// The flag is set before the row is created, so it is part of the row's data.
			msgObject.put("is_video_uploading", true);

			MessageAdapter messageAdapter = getMessageAdapter();
			ChatMessage outgoingMessage = ChatMessage.createNewMessage(msgObject);
			outgoingMessage.setImageUploading(!videoUri.equals(Uri.EMPTY));
			messageAdapter.messages.add(outgoingMessage);
			messageAdapter.notifyDataSetChanged();
			updateEmptyState(false);

			try {
				messagesListView.setSelection(messageAdapter.messages.size() - 1);
			} catch (Exception ignored) {
			}

			UploadChatVideoService.startWithPeople(LiveMeetupActivity.this, msgObject, videoUri,
					isPostOnFeed, meetupData.getPeopleToMeet());
			ToastUtils.logEvent("NEW_CHAT", "MESSAGE_SENT_IN_SOCKET");
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}

		// The feed-post flag is cleared here rather than in sendMessageViaSocket, since video
		// never passes through it.
		isPostOnFeed = false;
		chatEditText.setText("");
	}

	/**
	 * Wires the chat box: at most 2000 characters, send from the keyboard, typing events, focus on
	 * tap, and GIFs committed by the keyboard.
	 */
	private void setupChatInput() {
		chatEditText.setMaxLength(2000);
		// Returning false lets the editor keep its default handling after the send.
		chatEditText.setOnEditorActionListener((view, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEND || (event != null &&
					event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				sendTextMessage();
			}
			return false;
		});

		// A typing event is emitted before every text change, not once per burst; receivers dedupe
		// with their own isTyping flag.
		chatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// notify the room that the user is typing
				JSONObject obj = new JSONObject();
				try {
					obj.put("room_id", roomId);
					obj.put("from_user_id", UserSession.getUserId());
					obj.put("from_user_name", UserSession.getFirstName());
					obj.put("from_user_image", UserSession.getProfilePic());

					if (socket != null) {
						socket.emit("typing", obj);
					}
				} catch (JSONException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
					e.printStackTrace();
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// send user stop typing message once the input is cleared
				if (chatEditText.getText().length() == 0) {
					sendStopTyping();
				}
			}
		});

		chatEditText.setOnClickListener(view -> {
			// Focus is requested 100 ms after the tap.
			chatEditText.postDelayed(() -> chatEditText.requestFocus(), 100);
		});

		// Content committed by the keyboard (such as a GIF) is sent at once as an image message
		// with empty text and mentions.
		chatEditText.setKeyBoardInputCallbackListener((inputContentInfo, flags, opts) -> {
			Uri gifUri = inputContentInfo.getContentUri();

			if (!TextUtils.isEmpty(gifUri.toString())) {
				sendMessage("", gifUri, "");
			}
		});
	}

	/**
	 * Joins the meetup through the API; on success marks it JOINED, notifies other screens and
	 * sets RESULT_OK for the caller.
	 */
	private void joinMeetup() {
		ApiClient.getService().joinMeetup(meetupData.getId()).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement body, Response response) {
				if (ApiClient.isSuccessful(body, response)) {
					meetupData.setMeetupRequestStatus(MeetupRequestStatus.JOINED);
					ToastUtils.bus.post(new MeetupEvent(true));
					setResult(LiveMeetupActivity.RESULT_OK);
				}
			}

		});
	}

	/**
	 * Connects each context-bar action to its dialog or handler; every path ends selection mode
	 * when done.
	 */
	private void setupContextMenu() {
		if (contextMenuTopBar != null) {
			// Icon size for the report dialog: 35 dp converted to pixels.
			final int iconSize = ViewUtils.dpToPx(getResources(), 35);
			contextMenuTopBar.setContextMenuTopBarListener(new ContextMenuTopBar.ContextMenuListener() {
				@Override
				public void onFlagMessage() {
				}

				@Override
				public void onPinMessage() {
					contextMenuTopBar.hideMenu();
					pinSelectedMessage();
				}

				@Override
				public void onReportUser() {
					// Confirming opens the report screen for the selected message's author;
					// cancelling just ends selection.
					AlertPopup reportPopup = new AlertPopup(LiveMeetupActivity.this) {
						@Override
						public void onNegativeClick() {
							contextMenuTopBar.hideMenu();
							getMessageAdapter().clearSelection();
							isActionMode = false;
							refreshPinnedBar();
						}

						@Override
						public void onPositiveClick() {
							contextMenuTopBar.hideMenu();
							hideExpiringHeaderIfNotSoon();

							ArrayList<String> report = getMessageAdapter().getSelectedUserInfo();
							openReportUser(LiveMeetupActivity.this, report);

							getMessageAdapter().clearSelection();
							isActionMode = false;
						}
					};
					reportPopup.setIcon(R.drawable.acr_icon_report_user_3x);
					reportPopup.setIconSize(iconSize, iconSize);
					reportPopup.setHeading(getString(R.string.report_message));
					reportPopup.setDescription(getString(R.string.report_message_description));
					reportPopup.show();
				}

				@Override
				public void onRemoveUser() {

					// The user info is captured before the dialog opens, so removal targets the
					// user selected at that moment.
					ArrayList<String> userInfo = getMessageAdapter().getSelectedUserInfo();
					AlertPopup removePopup = new AlertPopup(LiveMeetupActivity.this) {
						@Override
						public void onNegativeClick() {
							contextMenuTopBar.hideMenu();
							getMessageAdapter().clearSelection();
							isActionMode = false;
							refreshPinnedBar();
						}

						@Override
						public void onPositiveClick() {
							removeUserFromGroup(meetupId, userInfo.get(0));

							contextMenuTopBar.hideMenu();
							hideExpiringHeaderIfNotSoon();
							getMessageAdapter().clearSelection();
							isActionMode = false;
							refreshPinnedBar();
						}
					};
					removePopup.setIcon(R.drawable.acr_ic_context_top_bar_remove);
					removePopup.setHeading("Remove " + userInfo.get(1));
					removePopup.setDescription(userInfo.get(1) +
							" will not be able to re-join this chat. All his messages will be deleted.");
					removePopup.setPositiveText(getString(R.string.remove_caps));
					removePopup.setNegativeText(getString(R.string.action_cancel_caps));
					removePopup.show();
				}

				@Override
				public void onReplyMessage() {
					Analytics.AnalyticsEvent eb = Analytics.event();
					eb.setName("Reply_Meetup_Msg");
					eb.send();

					replyToSelectedMessage();

					refreshPinnedBar();
				}

				// Forwards the selected ids as a JSON array of {id} objects, along with the room;
				// an empty selection opens nothing.
				@Override
				public void onForwardMessage() {
					ArrayList<String> ids = getMessageAdapter().getSelectedMessageIds();
					if (ids.size() > 0) {
						JsonArray jsonArray = new JsonArray();
						for (String packageid : ids) {
							JsonObject packageInfoObj = new JsonObject();
							packageInfoObj.addProperty("id", packageid);
							jsonArray.add(packageInfoObj);
						}
						ForwardMessageActivity.start(LiveMeetupActivity.this, jsonArray.toString(), roomId, true);
					}
				}

				@Override
				public void onUnpinMessage() {
					showUnpinDialog();
				}

				@Override
				public void onDeleteMessage() {
					Analytics.AnalyticsEvent eb = Analytics.event();
					eb.setName("Delete_Meetup_Msg");
					eb.send();

					// Confirming deletes all selected messages; the heading is plural when more
					// than one is selected.
					AlertPopup reportPopup = new AlertPopup(LiveMeetupActivity.this) {
						@Override
						public void onNegativeClick() {
							contextMenuTopBar.hideMenu();
							getMessageAdapter().clearSelection();
							isActionMode = false;
							refreshPinnedBar();
						}

						@Override
						public void onPositiveClick() {
							deleteMessages(meetupId,
									getMessageAdapter().getSelectedMessageIds());

							contextMenuTopBar.hideMenu();
							hideExpiringHeaderIfNotSoon();
							getMessageAdapter().clearSelection();
							isActionMode = false;
						}
					};
					reportPopup.setIcon(R.drawable.acr_icon_delete_3x);
					if (getMessageAdapter().getSelectedCount() > 1) {
						reportPopup.setHeading("Delete messages");
					} else {
						reportPopup.setHeading("Delete message");
					}
					reportPopup.setDescription("Are you sure you want to delete?");
					reportPopup.setPositiveText(getString(R.string.delete_caps));
					reportPopup.setNegativeText(getString(R.string.action_cancel_caps));
					reportPopup.show();
				}

				@Override
				public void onCopyMessage() {
					Analytics.AnalyticsEvent eb = Analytics.event();
					eb.setName("Copy_Meetup_Msg");
					eb.send();

					copySelectedMessages();

					hideExpiringHeaderIfNotSoon();

					refreshPinnedBar();
				}
			});
		}
	}

	/**
	 * Asks the server to put this socket in the room; called directly by connectSocket and again
	 * on every connect.
	 */
	private void emitJoinMeetup() {
		try {
			JSONObject joinMeetupObject = new JSONObject();
			joinMeetupObject.put("room_id", roomId);
			joinMeetupObject.put("user_id", UserSession.getUserId());

			if (socket != null) {
				socket.emit("join_meetup", joinMeetupObject);
			}
		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}

	}

	/**
	 * Shows a pinned message, or clears the pin when it is null or deleted.
	 */
	private void updatePinnedMessage(ChatMessage message) {
		if (message == null || message.isDeleted()) {
			pinnedMessageBar.clearMessage();
			meetupData.setPinnedMessage(null);

			updatePinnedBar(false);
		} else {
			pinnedMessageBar.showMessage(message);

			updatePinnedBar(true);
		}
	}

	/**
	 * Attaches the emoji popup to the chat box and the keyboard switch button, using the window's
	 * decor view as the popup root.
	 */
	private void setupEmojiKeyboard() {
		View rootView = getWindow().getDecorView();
		EmojiPopupHelper popupHelper = new EmojiPopupHelper(this, rootView);
		popupHelper.setup();
		popupHelper.attach(chatEditText, keyBoardSwitchButton);
	}

	/**
	 * Wires the empty-chat buttons: add members, and copy an invite link built from the stored
	 * share base URL plus "/groups/" and the meetup's unique URL.
	 */
	private void setupEmptyChatButtons() {
		addButtonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Analytics.AnalyticsEvent eb = Analytics.event();
				eb.setName("Add Members on Empty Chat Page");
				eb.send();
				openAddMembers();
			}
		});

		copyInviteLinkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(
						ClipData.newPlainText("Group link", UserSession.getPreferences()
								.getString("KEY_SHARE_URL", "https://share.example")
								.concat("/").concat("groups").concat("/").concat(meetupData.getUniqueUrl())));
				ToastUtils.show(getApplicationContext(), "Invite link copied to clipboard");

				Analytics.AnalyticsEvent eb = Analytics.event();
				eb.setName("Copied Link on Empty Chat Page");
				eb.send();
			}
		});

		addButtonText.setTextColor(ThemeColors.getAccentColor().intValue());
	}

	/**
	 * Shows the entry question to users who have not joined (empty, PENDING or REQUESTED status)
	 * and sends a join request; joined users get the media buttons instead.
	 */
	private void setupEntryQuestion() {
		String status = meetupData.getMeetupRequestStatus();
		if ("".equals(status) || status.equals(MeetupRequestStatus.PENDING)
				|| status.equals(MeetupRequestStatus.REQUESTED)) {
			entryQuestionView.setVisible(true);
			entryQuestionView.bindEntryQuestion(meetupData.getImage(), meetupData.getTitle(),
					meetupData.getText(), v -> entryQuestionView.setVisible(false));

			// When the question is optional a skip action reveals the input controls and
			// re-evaluates the expiry header.
			if (!meetupData.isEntryQuestionManditory()) {
				entryQuestionView.setEntryQuestionNotMandatory(v -> {
					showInputControls();

					updateExpiryHeader();

					entryQuestionView.setVisible(false);
				});
			}

			joinMeetup();
		} else {
			entryQuestionView.setVisible(false);
			imageUpload.setVisibility(View.VISIBLE);
			ivCamera.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One-time view setup run from onCreate before any data loads; it must run before
	 * getMessageAdapter so the header is in place and scrollListener exists.
	 */
	private void setupViews() {
		// Inflated without a parent and added as a list header; its minimum height is set after
		// layout.
		View view = LayoutInflater.from(this).inflate(R.layout.view_all_empty, null);
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setMinimumHeight(getResources()
						.getDimensionPixelSize(R.dimen.activity_vertical_margin));
			}
		});

		userProfile.setVisibility(View.VISIBLE);
		headerMenuIcon.setVisibility(View.VISIBLE);

		messagesListView.addHeaderView(view);

		// Paging and scroll reactions for the message list.
		scrollListener = new EndlessScrollListener(20) {

			private int previousFirstVisible;

			@Override
			public void onFetchEnabled() {
				canFetch = true;
			}

			@Override
			public void onLoadMore(Boolean loadingNewer) {
				// The direction is stored before the canFetch check, so a blocked call still
				// changes isAppendingNewer.
				isAppendingNewer = loadingNewer;

				if (!canFetch) return;
				// The jump target is cleared so later pages don't re-highlight or re-position to
				// it.
				cursor = "";

				// After a jump, DESC continues from firstPageEndId; ASC starts from the newest id
				// the first time and from lastPageEndId afterwards unless the last page was empty.
				if (isInitialLoad) {
					if (loadingNewer) {
						sortOrder = "DESC";
						nextCursor = firstPageEndId;
					} else {
						sortOrder = "ASC";
						if (hasReversedOnce && !isLastPageEmpty) {
							nextCursor = lastPageEndId;
						} else {
							nextCursor = newestMessageId;
							hasReversedOnce = true;
						}
					}
					loadMessages(true);
				} else if (loadingNewer) {
					sortOrder = "DESC";
					loadMessages(true);
				}
			}

			@Override
			public void onScrolledToTop() {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
				updateTranscriptMode(firstVisibleItem, visibleItemCount, totalItemCount);
				// Scrolling down hides the questions bar; scrolling up shows it again when the
				// meetup has a pinned topic.
				if (previousFirstVisible < firstVisibleItem) {
					setQuestionsBarVisible(false);
				}

				if (previousFirstVisible > firstVisibleItem) {
					if (meetupData != null) {
						setQuestionsBarVisible(!meetupData.getPinnedTopic().equals(""));
					}
				}
				previousFirstVisible = firstVisibleItem;
				// The latest button appears with more than 20 rows below the view: first 10, 8
				// visible of 50 shows it (18 < 30), and it hides only when the end is reached
				// exactly.
				if (firstVisibleItem + visibleItemCount < totalItemCount - 20) {
					viewLatestButton.setVisibility(View.VISIBLE);
					latestButtonLL.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem + visibleItemCount == totalItemCount) {
					viewLatestButton.setVisibility(View.INVISIBLE);
					latestButtonLL.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onScrolledToBottom() {

			}
		};

		// Retry resets paging, refetches the meetup, reloads messages and reconnects the socket.
		loadingPage.setLoadingListener(new LoadingPage.LoadingListener() {
			@Override
			public void onRetry() {
				requestCount = 0;
				fetchMeetup(true, true);
				loadMessages(true);
				connectSocket();
			}
		});

		addMemberDescriptionText.setText(String.format(getResources()
				.getString(R.string.invite_description), UserSession.getCommunityName()));

		chatEditText.setEnabled(true);
		chatEditText.setClickable(true);
		chatEditText.setFocusable(true);
		chatEditText.setFocusableInTouchMode(true);
		chatEditText.setMentionDetectCallback(new MentionEditText.MentionDetectCallback() {
			@Override
			public void onMentionQuery(CharSequence sequence, int last_cursor_pos, int last_at_pos) {
				isMentionSearchEnabled = true;
				// The leading @ is dropped, so "@ann" searches "ann".
				mentionQuery = sequence.subSequence(1, sequence.length());
				searchUsers(1, mentionQuery);
			}

			@Override
			public void onMentionStarted(MentionEditText mentionEditText, int lastAtPos) {
				isMentionSearchEnabled = true;
				mentionQuery = "";
				searchUsers(1, mentionQuery);
			}
		});

		// Scrolling the suggestion popup asks for further result pages of the current query.
		chatEditText.setOnListScrollListener(new ListScrollListener() {
			@Override
			public void onLoadMore(int pageNum, int totalItemsCount) {
				searchUsers(pageNum, mentionQuery);
			}

			@Override
			public void onScrolledUp() {

			}

			@Override
			public void onScrolledDown() {
			}

			@Override
			public void onScrollStopped() {
			}
		});

		// Enables the send button only when the trimmed text is non-empty.
		chatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String msg = chatEditText.getText().toString();

				sendActionButtonView.setVisibility(View.VISIBLE);
				if (msg.trim().length() < 1) {
					sendButton.setEnabled(false);
					setSendEnabled(false);
				} else {
					sendButton.setEnabled(true);
					setSendEnabled(true);
				}
			}
		});
		// The send area hides when the keyboard closes over an empty box, and shows otherwise.
		setKeyboardVisibilityListener(rootView, visible -> {
			if (!visible && chatEditText.getText().length() == 0) {
				sendActionButtonView.setVisibility(View.GONE);
			} else {
				sendActionButtonView.setVisibility(View.VISIBLE);
			}
		});
		// Keeps the list's bottom margin equal to the footer height so the last message is not
		// hidden behind it; an all-zero layout is skipped.
		chatFooter.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
				if (i == 0 && i1 == 0 && i2 == 0 && i3 == 0) {
					return;
				}
				ViewGroup.MarginLayoutParams layoutParams =
						(ViewGroup.MarginLayoutParams) messagesListView.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, chatFooter.getHeight());
				messagesListView.requestLayout();
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (chatEditText.getText().toString().trim().isEmpty()) {
					return;
				}
				sendTextMessage();
			}
		});

		// An empty click listener makes the bar clickable, so taps on it don't reach the views
		// underneath.
		contextMenuTopBar.setOnClickListener(view1 -> {
		});

		// Jumps back to the newest messages by resetting paging and loading the first DESC page.
		viewLatestButton.setOnClickListener(view1 -> {
			cursor = "";
			nextCursor = "";
			sortOrder = "DESC";
			requestCount = 0;
			isFirstPage = true;
			loadMessages(true);
			viewLatestButton.setVisibility(View.GONE);
			latestButtonLL.setVisibility(View.GONE);
		});

		setupEmojiKeyboard();
	}

	/**
	 * Formats the countdown: under an hour as mm:ss, e.g. 125 gives "02:05"; otherwise whole
	 * hours, e.g. 3725 gives "01 hrs", and 72 or more hours hides the header.
	 */
	public void updateTimerText(int remainingSeconds) {
		int seconds = remainingSeconds % 60;
		int minutes = (remainingSeconds / 60) % 60;
		int hours = remainingSeconds / 3600;

		String timerText = "";
		if (hours == 0) {
			if (minutes < 10) {
				timerText = timerText + "0" + minutes;
			} else {
				timerText = timerText + minutes;
			}

			timerText = timerText + ":";

			if (seconds < 10) {
				timerText = timerText + "0" + seconds;
			} else {
				timerText = timerText + seconds;
			}
		} else {
			if (hours < 10) {
				timerText = timerText + "0" + hours;
			} else {
				timerText = timerText + hours;
				if (hours >= 72) {
					expiringTimeHeader.setVisibility(View.GONE);
				}
			}

			timerText = timerText + " hrs";
		}

		timerCounter.setText(timerText);
	}

	/**
	 * Rebuilds the header's options popup from the current meetup and role, and applies the
	 * frozen-chat state to the input.
	 */
	public void showOptionsMenu() {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MenuStyle);
		PopupMenu popup = new PopupMenu(wrapper, headerMenuIcon);
		popup.inflate(R.menu.menu_live_meetup_options);
		Menu menu = popup.getMenu();

		menu.findItem(R.id.edit_group).setVisible(isCurrentUserAdmin());
		menu.findItem(R.id.manage_members).setVisible(isCurrentUserAdmin());
		menu.findItem(R.id.freeze_chat).setVisible(isCurrentUserAdmin());

		// When only admins may chat and the user is not an app admin, the input is replaced by the
		// frozen notice.
		if (meetupData.getChatAccess().equalsIgnoreCase("ADMIN_ONLY") && !UserSession.isAdmin()) {
			freezeText.setVisibility(View.VISIBLE);
			keyBoardSwitchButton.setVisibility(View.GONE);
			sendActionButtonView.setVisibility(View.GONE);
			chatEditText.setMaxHeight(48);
			sendButton.setVisibility(View.GONE);
		}

		// The mute items are kept so muteGroup and unmuteGroup can flip their visibility after the
		// request.
		muteMenuItem = menu.findItem(R.id.mute_group);
		unmuteMenuItem = menu.findItem(R.id.unmute_group);
		if (meetupData.isMuted()) {
			muteMenuItem.setVisible(false);
			unmuteMenuItem.setVisible(true);
		} else {
			muteMenuItem.setVisible(true);
			unmuteMenuItem.setVisible(false);
		}

		popup.setOnMenuItemClickListener((MenuItem item) -> {
			switch (item.getItemId()) {
				case R.id.mute_group:
					showMuteDialog();
					Analytics.AnalyticsEvent eb = Analytics.event();
					eb.setName("3-dot Mute Group");
					eb.send();
					break;
				case R.id.unmute_group:
					unmuteGroup();
					eb = Analytics.event();
					eb.setName("3-dot UnMute Group");
					eb.send();
					break;
				case R.id.edit_group:
					eb = Analytics.event();
					eb.setName("3-dot Edit Group Info");
					eb.send();
					openEditGroup();
					break;
				case R.id.manage_members:
					eb = Analytics.event();
					eb.setName("3-dot Manage Members");
					eb.send();
					openManageMembers();
					break;
				case R.id.freeze_chat:
					showChatAccessDialog();
					eb = Analytics.event();
					eb.setName("3-dot Mute Group");
					eb.send();
					break;
				case R.id.leave_group:
					eb = Analytics.event();
					eb.setName("3-dot Leave Group");
					eb.send();
					showLeaveGroupDialog();
					break;
				case R.id.copy_link:
					ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboardManager.setPrimaryClip(
							ClipData.newPlainText("Group link", UserSession.getPreferences()
									.getString("KEY_SHARE_URL", "https://share.example")
									.concat("/").concat("groups").concat("/").concat(meetupData.getUniqueUrl())));
					ToastUtils.show(getApplicationContext(), "Link copied to clipboard");
					eb = Analytics.event();
					eb.setName("3-dot Copy Link to Group");
					eb.send();
					break;
				default:
					break;
			}
			// Returning false leaves the click unconsumed after the action has run.
			return false;
		});

		popup.setOnDismissListener(sender -> {
			headerMenuIcon.setImageResource(R.drawable.header_menu_normal);
		});

		// The header icon's listener is replaced on each call, so it opens the most recently built
		// popup.
		headerMenuIcon.setOnClickListener(view -> {
			if ("USER_CREATED".equals(meetupData.getMeetupType())) {
				Analytics.AnalyticsEvent eb2 = Analytics.event();
				eb2.setName("Clicked 3-dot menu on user group");
				eb2.send();
			}
			popup.show();
		});
	}

	/**
	 * Counts down from the seconds left until the end time, updating the label once a second and
	 * showing the ended state at zero.
	 */
	public void startCountdown() {
		remainingSeconds = DateUtils.getSecondsUntil(meetupData.getEndTime());

		// A previous timer is cancelled so two countdowns never tick at once.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		Timer timer = new Timer();
		countdownTimer = timer;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run off the main thread, so each tick is posted to the UI.
				timerCounter.post(new Runnable() {
					@Override
					public void run() {
						if (remainingSeconds <= 0) {
							timer.cancel();
							timer.purge();

							showChatEnded();
						} else {
							remainingSeconds -= 1;
							updateTimerText(remainingSeconds);
						}
					}
				});
			}
		};
		// The first tick runs at once, so the label first shows one second less than remaining.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	/**
	 * Routes results from the caption screen, questions, GIF picker, image picker, meetup edits
	 * and the camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// The caption screen returns the media, caption, mentions and feed-post flag;
				// videos go through the upload service, other media through sendMessage.
				if (requestCode == 15323) {
					String caption = data.getStringExtra("ARG_MEDIA_CAPTION");
					isPostOnFeed = data.getBooleanExtra("ARG_IS_POST_ON_FEED_ENABLE", false);
					Uri imageUri = data.getParcelableExtra("ARG_POST_URI");
					String messageMentions = data.getStringExtra("ARG_MENTION_STRING");

					if (imageUri != null) {
						mediaType = getMediaTypeForUri(imageUri);
						if (mediaType == 200) {
							sendVideoMessage(caption, imageUri, messageMentions);
						} else {
							sendMessage(caption, imageUri, messageMentions);
						}
					}
				} else if (requestCode == questionsRequestCode) {
					if (liveChatQuestionsBar != null) {
						liveChatQuestionsBar.setQuestions(meetupData.getPinnedTopic());
					}
				} else if (requestCode == 641) {
					final Uri uri = Uri.parse(data.getStringExtra("GIF_URL"));
					AddCaptionActivity.launchMentionCaption(this, meetupData.getTitle(),
							meetupData.getImage(), meetupData.getText(), uri, true, meetupId, "MEETUP");
				} else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
					Image pickedImage = ImagePicker.getFirstImageOrNull(data);
					if (pickedImage == null) {
						return;
					}
					File file = new File(pickedImage.getPath());
					handleSelectedMedia(Uri.fromFile(file));
				}
			}

			// Refreshes meetup details without restarting message paging.
			if (requestCode == 1542) {
				fetchMeetup(false, true);
			}

			// A camera capture path goes to the caption screen when the file exists.
			if (requestCode == 1) {
				// From the data, you can get the file path
				String path = data.getExtras().getString("capturePath");
				if (path != null) {
					File file = new File(path);
					if (file.exists()) {
						Uri cameraImageUri = Uri.parse(String.valueOf(file));
						AddCaptionActivity.launchMentionCaption(this,
								meetupData.getTitle(), meetupData.getImage(),
								meetupData.getText(), cameraImageUri, true, meetupId,
								"MEETUP");
					}
				}

			}
		}
	}

	/**
	 * Decides whether the expiry header shows: never without an end time; shown when the user has
	 * joined, when they have not joined and there is no entry question, or when the meetup has
	 * ended.
	 */
	private void updateExpiryHeader() {
		if (TextUtils.isEmpty(meetupData.getEndTime())) {
			expiringTimeHeader.setVisibility(View.GONE);
			return;
		}

		if (!meetupData.getMeetupRequestStatus().equals(MeetupRequestStatus.JOINED) &&
				TextUtils.isEmpty(meetupData.getEntryQuestion())) {
			showExpiringHeader();
		} else {
			if (meetupData.getMeetupRequestStatus().equals(MeetupRequestStatus.JOINED)) {
				showExpiringHeader();
			} else {
				if (timeLabel.equals("ENDED")) {
					showExpiringHeader();
				} else {
					expiringTimeHeader.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Back first ends selection mode; only with nothing selected does it clear presence and leave.
	 */
	@Override
	public void onBackPressed() {
		if (getMessageAdapter().getSelectedCount() > 0) {
			getMessageAdapter().clearSelection();
			isActionMode = false;
			refreshPinnedBar();
			if (contextMenuTopBar != null) {
				contextMenuTopBar.hideMenu();
				hideExpiringHeaderIfNotSoon();
			}
			return;
		}

		stopTypingAndGoOffline();
		exitScreen();
	}

	/**
	 * Lets an admin choose who can send messages and saves the choice through setChatAccess.
	 */
	private void showChatAccessDialog() {
		SpannableStringBuilder str = new SpannableStringBuilder();
		str.append("Choose who can send messages in this group");
		// The title is 42 characters long, so the bold span covers the whole title.
		str.setSpan(new CalligraphyTypefaceSpan(
						TypefaceUtils.load(getAssets(), "fonts/Poppins-Bold.ttf")),
				0,
				42,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final String[] accessOptions = new String[] {
				"All participants",
				"Only admins",
		};

		final AlertDialog.Builder builder =
				new AlertDialog.Builder(this, R.style.DialogTheme);
		TextView tv = new TextView(this);
		tv.setTextColor(ContextCompat.getColor(this, android.R.color.black));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setPaddingRelative(40, 40, 0, 24);
		tv.setText(str, TextView.BufferType.SPANNABLE);
		builder.setCustomTitle(tv);

		// A one-element array lets the click listeners change the choice from inside anonymous
		// classes.
		final int[] selectedAccessIndex = new int[] { 0 };

		int checkedItem = 0;
		// Any access value other than ALL preselects "Only admins".
		if (!meetupData.getChatAccess().equalsIgnoreCase("ALL")) {
			checkedItem = 1;
		}

		builder.setSingleChoiceItems(accessOptions, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				selectedAccessIndex[0] = i;
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.action_cancel_caps),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});

		builder.setPositiveButton(getResources().getString(R.string.action_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						String chatAccess = "";
						if (selectedAccessIndex[0] == 0) {
							chatAccess = "ALL";
						} else if (selectedAccessIndex[0] == 1) {
							chatAccess = "ADMIN_ONLY";
						} else {
							chatAccess = "";
						}
						meetupData.setChatAccess(chatAccess);
						setChatAccess(chatAccess);
						dialogInterface.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

		final Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		cancelButton.setTextColor(ThemeColors.getAccentColor().intValue());
		final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setTextColor(ThemeColors.getAccentColor().intValue());
	}

	/**
	 * Lets the user mute notifications for 1 hour, 8 hours or 1 week, mapped to 1_HOUR, 8_HOUR and
	 * 1_WEEK.
	 */
	private void showMuteDialog() {
		final String[] muteOptions = new String[] {
				"1 hour",
				"8 hours",
				"1 week",
		};

		final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

		TextView tv = new TextView(this);
		tv.setTextColor(ContextCompat.getColor(this, android.R.color.black));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setPaddingRelative(80, 40, 0, 0);
		tv.setText("Mute Notification For");
		builder.setCustomTitle(tv);

		// Starts at index 1 so the stored choice matches the preselected "8 hours".
		final int[] selectedMuteIndex = new int[] { 1 };

		builder.setSingleChoiceItems(muteOptions, 1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				selectedMuteIndex[0] = i;
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.action_cancel_caps),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});

		builder.setPositiveButton(getResources().getString(R.string.action_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						String selectedMuteOption = "";
						if (selectedMuteIndex[0] == 0) {
							selectedMuteOption = "1_HOUR";
						} else if (selectedMuteIndex[0] == 1) {
							selectedMuteOption = "8_HOUR";
						} else {
							selectedMuteOption = "1_WEEK";
						}
						muteGroup(selectedMuteOption);
						dialogInterface.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

		final Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		cancelButton.setTextColor(ThemeColors.getAccentColor().intValue());
		final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setTextColor(ThemeColors.getAccentColor().intValue());
	}

	/**
	 * Rows present hide both empty views; an empty, fully loaded chat shows the invite layout to
	 * admins of user-created meetups and the no-chats view to everyone else.
	 */
	private void updateEmptyState(boolean allMessagesLoaded) {
		if (getMessageAdapter().messages.size() > 0) {
			addInviteMemberLayout.setVisibility(View.GONE);
			findViewById(R.id.no_chats_view).setVisibility(View.GONE);
		} else if (allMessagesLoaded) {

			if (meetupData != null) {
				if ("USER_CREATED".equals(meetupData.getMeetupType()) && this.isCurrentUserAdmin()) {
					findViewById(R.id.no_chats_view).setVisibility(View.GONE);
					addInviteMemberLayout.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.no_chats_view).setVisibility(View.VISIBLE);
				}
			} else {
				findViewById(R.id.no_chats_view).setVisibility(View.VISIBLE);
			}
		} else {
			addInviteMemberLayout.setVisibility(View.GONE);
			findViewById(R.id.no_chats_view).setVisibility(View.GONE);
		}
	}

	/**
	 * Redraws the pinned bar from the stored pin, showing it only for a non-deleted pinned
	 * message.
	 */
	public void refreshPinnedBar() {
		updatePinnedBar(meetupData.getPinnedMessage() != null &&
				!meetupData.getPinnedMessage().isDeleted());
	}

	/**
	 * Selection mode always hides the bar; the second argument tells the bar whether this user may
	 * manage pins.
	 */
	private void updatePinnedBar(boolean show) {
		pinnedMessageBar.updateVisibility(show && !isActionMode,
				ChatPermissions.canPinMessages() || isCurrentUserAdmin());
	}

	/**
	 * Slides the questions bar in or out over 250 ms, ignoring calls while an animation runs or
	 * when it is already in the requested state.
	 */
	private void setQuestionsBarVisible(final boolean visible) {
		if (isQuestionsBarAnimating) {
			return;
		}

		if (visible && liveChatQuestionsBar.getVisibility() == View.VISIBLE ||
				!visible && liveChatQuestionsBar.getVisibility() != View.VISIBLE) {
			return;
		} else {
			// With the context menu open the bar is hidden at once, without animating.
			if (contextMenuTopBar.getVisibility() == View.VISIBLE) {
				liveChatQuestionsBar.setVisibility(View.INVISIBLE);
				return;
			}

			final float height = liveChatQuestionsBar.getHeight();
			// Showing moves translationY from -height to 0, hiding from 0 to -height.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
					liveChatQuestionsBar,
					"translationY",
					visible ? -height : 0,
					!visible ? -height : 0).setDuration(250);
			objectAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					isQuestionsBarAnimating = true;
					if (visible) {
						liveChatQuestionsBar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isQuestionsBarAnimating = false;
					if (!visible) {
						liveChatQuestionsBar.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					isQuestionsBarAnimating = false;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			objectAnimator.start();
		}
	}

	/**
	 * Shows the typing footer with its dot animation, or stops the animation and hides it.
	 */
	private void setTypingIndicator(boolean enabled) {
		if (typingStatusFooterView != null) {
			final LottieAnimationView dotAnimation =
					(LottieAnimationView) typingStatusFooterView.findViewById(R.id.lottie_dot_animation);
			if (enabled) {
				typingStatusFooterView.setVisibility(View.VISIBLE);
				dotAnimation.playAnimation();
			} else {
				dotAnimation.cancelAnimation();
				typingStatusFooterView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the chat from a shared link; KEY_LAUNCHED_FROM_LINK makes onCreate resolve the meetup
	 * with fetchMeetupByLink.
	 */
	public static void startFromLink(Context context, String meetupId, String meetupLinkId) {
		Bundle bundle = new Bundle();
		bundle.putString("ARG_MEETUP_ID", meetupId);
		bundle.putString("ARG_MEETUP_LINK_ID", meetupLinkId);
		bundle.putBoolean("KEY_LAUNCHED_FROM_LINK", true);
		Intent intent = new Intent(context, LiveMeetupActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Opens the chat for a known meetup id with its unread count.
	 */
	public static void start(Context context, String meetupId, String meetupStatus, int unreadCount) {
		Bundle bundle = new Bundle();
		bundle.putString("ARG_MEETUP_ID", meetupId);
		bundle.putString("ARG_MEETUP_STATUS", meetupStatus);
		bundle.putInt("ARG_UNREAD_COUNT", unreadCount);
		Intent intent = new Intent(context, LiveMeetupActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Reads the launch arguments, sets up the views and starts loading the meetup; the socket is
	 * connected later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_meetup);

		ButterKnife.bind(this);

		disposables = new CompositeDisposable();

		Bundle args = getIntent().getExtras();
		if (args != null) {
			meetupId = args.getString("ARG_MEETUP_ID");

			meetupLinkId = args.getString("ARG_MEETUP_LINK_ID");

			if (args.containsKey("ARG_MESSAGE_ID")) {
				pushMessageId = args.getString("ARG_MESSAGE_ID");
			}

			if (args.containsKey("ARG__SUMMARY_MESSAGE_ID")) {
				summaryMessageId = args.getString("ARG__SUMMARY_MESSAGE_ID");
			}

			if (args.containsKey("KEY_LAUNCHED_FROM_LINK")) {
				launchedFromLink = args.getBoolean("KEY_LAUNCHED_FROM_LINK");
			}

			if (args.containsKey("ARG_UNREAD_COUNT")) {
				unreadCount = args.getInt("ARG_UNREAD_COUNT");
				// Capped so, for example, 45 unread becomes 30 and the first page selects row 20.
				if (unreadCount > 30) {
					unreadCount = 30;
				}
			}
			roomId = "meetup_" + meetupId;
		}

		// setupViews runs before any fetch so the header and scroll listener exist when the
		// adapter is first created.
		setupViews();

		if (launchedFromLink) {
			fetchMeetupByLink(true);
		} else {
			fetchMeetup(true, false);
		}

		if (backIcon != null) {
			backIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		setupChatInput();
		setupContextMenu();
		setupMediaButtons();
		View.OnClickListener membersClickCallback = view -> {
			Analytics.AnalyticsEvent eb = Analytics.event();
			eb.setName("Clicked on Group Chat Members");
			eb.send();
			DiscoverPeopleActivity.openMeetupMembers(this, "MEETUP", meetupId, getString(R.string.groups));
		};
		memberCardRenderer = new PollsPresenter();
		memberCardRenderer.setOnUserClickListener(membersClickCallback);
		groupChatMembersContainer.setOnClickListener(membersClickCallback);
		// The members strip shows at most 14 avatars.
		groupChatMembers.setMaxItemCount(14);
		setSendEnabled(false);
	}

	/**
	 * Wires the upload, camera and GIF buttons.
	 */
	private void setupMediaButtons() {
		imageUpload.setOnClickListener(view -> {
			// The gallery picker opens only once camera permission is granted; otherwise it is
			// requested with code 8 and nothing opens.
			int requestCode = 8;
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
					PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CAMERA }, requestCode);
			} else {
				com.esafirm.imagepicker.features.MediaType[] acceptedTypes = {
						com.esafirm.imagepicker.features.MediaType.IMAGE,
						com.esafirm.imagepicker.features.MediaType.VIDEO,
						com.esafirm.imagepicker.features.MediaType.GIF
				};
				ImagePickerUtils.openPicker(this, 1,
						getString(R.string.choose_an_image_or_video),
						Collections.emptyList(), acceptedTypes);
				Analytics.AnalyticsEvent eb = Analytics.event();
				eb.setName("Clicked on Upload Image on Group");
				eb.send();
			}
		});

		ivCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCameraPermission();
			}
		});

		uploadGif.setOnClickListener(view -> {
			GifSelectionActivity.start(LiveMeetupActivity.this);
		});
	}

	/**
	 * Opens ACCamera with request code 1, whose capture path onActivityResult handles.
	 */
	void openCamera(int requestCode, List<String> grantedPermissions) {
		Intent intent = new Intent(LiveMeetupActivity.this, ACCamera.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Clears typing and presence, disposes the meetup subscription and stops the countdown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTypingAndGoOffline();

		if (disposables != null) {
			disposables.dispose();
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	/**
	 * A new launch refetches the meetup and redraws the members strip.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		fetchMeetup(true, true);
		if (groupChatMembers != null) {
			groupChatMembers.removeAllViews();
		}
		loadGroupMembers();
	}

	/**
	 * Leaves the room, removes all socket handlers, saves the draft, clears typing and presence,
	 * marks the room read and reports a push message that never loaded.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		sendLeaveMeetup();

		if (socket != null) {
			// off() with no arguments removes every handler on the shared socket; connectSocket
			// adds this screen's back on resume.
			socket.off();
		}

		// cache user input
		UserSession.saveDraftMessage(roomId, chatEditText.getText().toString());

		stopTypingAndGoOffline();

		if (meetupData != null) {
			markRead();
		}

		if (pushMessageId.length() > 0 && !foundPushMessage) {
			ApiClient.reportIssue("CHAT_ISSUE : No message from push notification",
					"\nPush notification received for message id : " + pushMessageId
							+ "\nRoom Id : " + roomId + "\nUser Id : " + UserSession.getUserId());
		}
	}

	/**
	 * Re-registers socket handlers, restores a non-blank draft and announces presence.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		connectSocket();

		// check for cached user input
		String messageText = UserSession.getDraftMessage(roomId);
		if (messageText != null && messageText.trim().length() > 0) {
			chatEditText.setText(messageText);
			ToastUtils.logEvent("CACHE_COPY_PASTE", "CHAT");
		}

		sendPresence(true);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// if you move off screen without sending
		// text message, send user stop typing message
		stopTypingAndGoOffline();
	}

	/**
	 * Fills the reply bar from the message at the given position, labelling media-only messages as
	 * Gif, Video or Photo, and ends selection; -1 only ends selection.
	 */
	public void replyToMessage(int index) {
		if (index == -1) {
			getMessageAdapter().clearSelection();
			isActionMode = false;
			return;
		}
		replyToMessage = getMessageAdapter().getItem(index);

		View replyLayout = findViewById(R.id.ll_reply_to_view);
		replyLayout.setVisibility(View.VISIBLE);

		VerticallyAdaptableHexagonImageView userImageView = findViewById(R.id.iv_reply_user);
		ImageLoader.loadImage(userImageView, replyToMessage.getFromUserProfilePic());

		TextView userNameView = findViewById(R.id.tv_reply_user_name);
		userNameView.setTypeface(userNameView.getTypeface(), Typeface.BOLD);
		userNameView.setText(replyToMessage.getFromUserFirstName());
		userNameView.setTextColor(Color.parseColor(replyToMessage.getUserNameColor()));

		TextView messageView = findViewById(R.id.tv_reply_to_msg);
		// A message with no text shows a media label from the image URI's media code: 400 is Gif,
		// 200 is Video, anything else Photo.
		if (replyToMessage.getText().isEmpty()) {
			replyMessageType.setVisibility(View.VISIBLE);

			if ((HtmlUtils.getMediaType(String.valueOf(replyToMessage.getImageUri())) == 400)) {
				replyMessageType.setImageResource(R.drawable.acr_icon_chat_upload_gifs);
				messageView.setText("Gif");
			} else if ((HtmlUtils.getMediaType(String.valueOf(replyToMessage.getImageUri())) == 200)) {
				replyMessageType.setImageResource(R.drawable.acr_icon_chat_upload_photos);
				messageView.setText("Video");
			} else {
				replyMessageType.setImageResource(R.drawable.acr_icon_chat_upload_photos);
				messageView.setText("Photo");
			}
		} else {
			replyMessageType.setVisibility(View.GONE);

			messageView.setText(replyToMessage.getText());
		}

		if (replyToMessage.hasImage()) {
			replyImage.setVisibility(View.VISIBLE);
			replyImageContainerCard.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(replyImage, replyToMessage.getImageUri());
		} else {
			replyImage.setVisibility(View.GONE);
			replyImageContainerCard.setVisibility(View.GONE);
		}

		View removeReplyIcon = findViewById(R.id.iv_close_reply_to_view);
		removeReplyIcon.setOnClickListener(v -> {
			clearReply();
		});

		getMessageAdapter().clearSelection();
		isActionMode = false;
	}

	/**
	 * Saves who may send messages; the toast wording depends on whether the value is ALL.
	 */
	public void setChatAccess(String access) {
		ApiClient.getService()
				.setChatAccess(meetupId, access).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				ToastUtils.show(getApplicationContext(), "Error");
			}

			@Override
			public void onSuccess(JsonElement body, Response response) {
				if (access.equalsIgnoreCase("ALL")) {
					ToastUtils.show(getApplicationContext(), "All members of the group can send message.");
				} else {
					ToastUtils.show(getApplicationContext(), "Only group admins can send message.");
				}
			}

		});
	}

	/**
	 * True for app admins, the meetup creator, or a group admin of the loaded meetup.
	 */
	public boolean isCurrentUserAdmin() {
		if (UserSession.isAdmin() || isCreator || (meetupData != null && meetupData.isGroupAdmin())) {
			return true;
		}
		return false;
	}

	/**
	 * The white tint is applied only when disabling and never removed on enable.
	 */
	private void setSendEnabled(boolean enabled) {
		if (enabled) {
			sendButtonBg.setImageDrawable(getDrawable(R.drawable.acr_icon_orange_polygon));
		} else {
			sendButtonBg.setImageDrawable(getDrawable(R.drawable.acr_icon_grey_polygon));
			sendButton.setColorFilter(Color.WHITE);
		}
	}

	/**
	 * Locks the input and shows the ended message once the countdown reaches zero.
	 */
	private void showChatEnded() {
		timerImageView.cancelAnimation();
		timerImageView.setVisibility(View.GONE);
		timerCounter.setVisibility(View.GONE);
		timerText.setText("This group chat has ended");
		setSendEnabled(false);
		sendButton.setEnabled(false);
		chatEditText.setEnabled(false);
		chatEditText.setFocusable(false);
		chatEditText.setHint("This group chat has ended");
	}

	/**
	 * Appends a message from another device; the view jumps to the end for the user's own
	 * messages, while others get the latest button instead.
	 */
	private void appendIncomingMessage(ChatMessage msg) {
		ToastUtils.logEvent("NEW_CHAT", "MESSAGE_RECEIVED_IN_SOCKET");

		MessageAdapter messageAdapter = getMessageAdapter();
		messageAdapter.messages.add(msg);
		messageAdapter.notifyDataSetChanged();
		if (UserSession.isCurrentUser(msg.getFromUserId())) {
			int dataLastIndex = messageAdapter.messages.size();
			messagesListView.setSelection(dataLastIndex);
		} else {
			viewLatestButton.setVisibility(View.VISIBLE);
			latestButtonLL.setVisibility(View.VISIBLE);
		}
		updateEmptyState(false);
	}

	/**
	 * Confirms before unpinning; No does nothing.
	 */
	public void showUnpinDialog() {
		AlertPopup unpinPopup = new AlertPopup(this) {
			@Override
			public void onPositiveClick() {
				unpinMessage();
			}

			@Override
			public void onNegativeClick() {
			}
		};
		unpinPopup.setPositiveText("Yes");
		unpinPopup.setNegativeText("No");
		unpinPopup.setHeading("");
		unpinPopup.setIcon(R.drawable.acr_icon_warning);
		unpinPopup.setDescription("Are you sure you want to unpin this message?");
		unpinPopup.show();
	}

	/**
	 * Unmutes the group; on failure the menu goes back to showing Unmute.
	 */
	public void unmuteGroup() {
		ApiClient.getService()
				.unmuteMeetup(meetupId).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				super.onFailure(call, t);

				muteMenuItem.setVisible(false);
				unmuteMenuItem.setVisible(true);
			}

			@Override
			public void onSuccess(JsonElement body, Response response) {
				muteMenuItem.setVisible(true);
				unmuteMenuItem.setVisible(false);

				ToastUtils.show(getApplicationContext(), "This group has been unmuted");
			}

		});
	}

	/**
	 * Cursor callback: reloads the chat around the chosen message.
	 */
	@Override
	public void onCursorChanged(String messageId) {
		resetAndLoadFrom(messageId);
	}

	/**
	 * Mutes for the chosen duration; on failure the menu goes back to showing Mute.
	 */
	public void muteGroup(String muteDuration) {
		ApiClient.getService()
				.muteMeetup(meetupId, muteDuration).enqueue(new ApiCallback<JsonElement>() {
			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				super.onFailure(call, t);

				muteMenuItem.setVisible(true);
				unmuteMenuItem.setVisible(false);
			}

			@Override
			public void onSuccess(JsonElement body, Response response) {
				muteMenuItem.setVisible(false);
				unmuteMenuItem.setVisible(true);

				ToastUtils.show(getApplicationContext(), "This group has been muted");
			}

		});
	}

	/**
	 * Resets all paging state so the next load is the first page, then loads messages around
	 * messageId; isInitialLoad makes later scrolling page both ways.
	 */
	public void resetAndLoadFrom(String messageId) {
		this.cursor = messageId;
		this.nextCursor = "";
		this.previousCursor = "";
		this.firstPageEndId = "";
		this.lastPageEndId = "";
		this.newestMessageId = "";
		this.requestCount = 0;
		this.isFirstPage = true;
		this.isInitialLoad = true;
		this.hasReversedOnce = false;
		this.nextCursor = "";
		this.previousCursor = "";
		this.requestCount = 0;
		this.isFirstPage = true;
		loadOlderMessages(true);
	}
}
