/*
 * Shows one user's profile with that user's posts below it, and lets the viewer connect with or
 * chat to that user. onCreate picks the user from a deep-link query parameter, or else from the
 * "user_id", "ac_user_id" or "argUserObject" extras. It then calls loadProfile, which fetches the
 * user, refreshes the request button and, when asked, restarts paging through loadPosts. The
 * request actions change user.chatStatus at once, before the server call, and revert it when the
 * call fails. Every Rx subscription goes into one CompositeDisposable created in onCreate and
 * disposed in onDestroy, so no load may run before onCreate has built the adapter and that
 * container.
 */
package com.cymevo.acr.features.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.FeedEntry;
import com.cymevo.acr.features.chat.ChatActivity;
import com.cymevo.acr.features.common.activity.AddCaptionActivity;
import com.cymevo.acr.features.feed.FeedPostCardNew;
import com.cymevo.acr.features.mainfeedtiles.FeedItemListener;
import com.cymevo.acr.features.profile.editprofile.EditProfileActivity;
import com.cymevo.acr.features.settings.SettingsActivity;
import com.cymevo.acr.features.toro.SinglePlayerActivity;
import com.cymevo.api.ApiCallback;
import com.cymevo.api.ApiClient;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.analytics.Analytics.AnalyticsEvent;
import com.cymevo.core.data.feed.FeedApi;
import com.cymevo.core.enums.RequestStatus;
import com.cymevo.core.events.ChatStatusChangedEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.ui.scroll.EndlessScrollListener;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.helper.ToastUtils;
import com.cymevo.prefs.DevicePrefs;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ViewUtils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.MediaType;
import com.esafirm.imagepicker.model.Image;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.ene.toro.PlayerSelector;
import im.ene.toro.widget.Container;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Its overridden createSharedElementTransition supplies the shared-element exit transition that
 * onCreate installs on the window.
 */
public class ProfileActivity extends BaseActivity implements ActivityCallback {

    /**
     * ButterKnife.bind in onCreate fills these fields through ProfileActivity_ViewBinding, so they
     * are null before that call.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The id spelling must match the layout resource exactly, since binding looks the view up by
     * this id.
     */
    @BindView(R.id.my_profile_receyler)
    Container myProfileRecycler;

    @BindView(R.id.back_btn)
    View viewBackBtn;
    @BindView(R.id.image_view_edit_profile)
    ImageView imgViewEditProfile;
    @BindView(R.id.image_view_settings)
    ImageView imgViewSettings;
    @BindView(R.id.progress_bar)
    LoadingPage loadingPage;

    /**
     * The hexagon, title and icon together form the connect/request button, whose text, colour,
     * icon and background are set only by updateRequestButton.
     */
    @BindView(R.id.hexagon_request_status)
    HexagonView hexagonViewRequestStatus;
    @BindView(R.id.text_view_req_status_title)
    TextView textViewReqTitle;
    @BindView(R.id.image_view_req_icon)
    ImageView imageViewReqIcon;

    /**
     * Built lazily by buildProfileViews and handed to the adapter as its header; it holds the card
     * and, with the extended profile, the photos and interest sections.
     */
    private LinearLayout contentLayout;
    private ProfileAdapter adapter;
    /**
     * These sections are created once and reused on every reload; later loads only push fresh data
     * into them.
     */
    private ProfileCardView cardView;
    private ProfilePhotosSection photosSection;
    private ProfileInterestCard interestCard;

    String userName;
    private User user;
    /**
     * Replaced by the server's user.id once the profile loads, so posts and chat calls use the
     * resolved id.
     */
    private String userId = "";
    private String acUserId = "";
    /**
     * Paging guard for loadPosts: equal values mean no page request is in flight. For example,
     * both start at 0, a call sets requestedPage to 1, and a page-1 response sets currentPage to
     * 1, which opens the gate for page 2.
     */
    private int currentPage;
    private int requestedPage = 0;
    /**
     * Applied last in onCreate, so it overrides the earlier NONE and DEFAULT settings on the
     * container.
     */
    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;

    private CompositeDisposable disposables;

    /**
     * The "user_id" extra is read only when the intent carries no data URI, because onCreate
     * reaches the extras branch only when getData() is null.
     */
    public static void startWithUserId(Context context, String userId) {
        Intent starter = new Intent(context, ProfileActivity.class);
        starter.putExtra("user_id", userId);
        context.startActivity(starter);
    }

    /**
     * The "ac_user_id" value is sent along with userId to FeedApi.getProfile until the loaded user
     * supplies a real userId.
     */
    public static void startWithAcUserId(Context context, String acUserId) {
        Intent starter = new Intent(context, ProfileActivity.class);
        starter.putExtra("ac_user_id", acUserId);
        context.startActivity(starter);
    }


    /**
     * When showLoader is true, the post list is reset and page 1 is requested, but only after the
     * user arrives. isHardReload is passed straight to FeedApi.getProfile.
     */
    public void loadProfile(boolean showLoader, boolean isHardReload) {
        // Existing posts stay visible during a refresh instead of being covered by the loading
        // page.
        if (adapter.hasItems()) loadingPage.hide();
        // The request runs on the io scheduler and delivers on the main thread, because the
        // callback touches views.
        Disposable disposable = FeedApi.getProfile(isHardReload, userId, acUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<PagedApiResponse<List<User>>>>() {
                    @Override
                    public void accept(Response<PagedApiResponse<List<User>>> response) throws Throwable {
                        if (response.isSuccessful() && response.body() != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            loadingPage.hide();

                            PagedApiResponse<List<User>> body = response.body();
                            List<User> users = body.getData();

                            // A successful response with an empty user list only hides the
                            // loaders; the user, the button and the posts stay unchanged.
                            if (users != null && !users.isEmpty()) {
                                // Only the first user in the list is used.
                                user = users.get(0);
                                userId = user.id;
                                updateRequestButton();

                                //Wait to load the posts till the user is loaded
                                if (showLoader){
                                    // Both counters are set to 0, so the guard in loadPosts passes
                                    // and page 1 is requested. A page-1 response then replaces the
                                    // adapter items rather than appending to them.
                                    requestedPage = 0;
                                    currentPage = 0;
                                    loadPosts(false);
                                }

                                if (user != null) {
                                    buildProfileViews();
                                }

                                // On the viewer's own profile, the picture is stored in session
                                // preferences. commit() writes synchronously on the main thread.
                                if (UserSession.isLoggedIn() && UserSession.isCurrentUser(userId)) {
                                    UserSession.editor.putString("profile_picture", user.profilePicture).commit();
                                }
                            }
                        } else {
                            // This branch covers an unsuccessful HTTP status or a null body;
                            // network and parse errors reach the throwable handler below instead.
                            loadingPage.showError();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, throwable -> {
                    loadingPage.showError();
                    swipeRefreshLayout.setRefreshing(false);
                });

        // Tracked so that onDestroy can dispose a pending load before it touches destroyed views.
        disposables.add(disposable);
    }

    /**
     * Scrolling calls this with a hard reload and loadProfile calls it without; the page number
     * comes from requestedPage, not from the caller.
     */
    private void loadPosts(boolean isHardReload){

        //Return while the previously requested page has not been loaded yet
        if (requestedPage != currentPage) return;

        Disposable disposable;
        // The counter is raised before the request, so the request is for currentPage + 1 and the
        // guard blocks further calls until it settles.
        ++requestedPage;

        if (adapter.hasItems()) loadingPage.hide();

        disposable = FeedApi.getPosts(isHardReload, userId, requestedPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<PagedApiResponse<List<FeedEntry>>>>() {
                    @Override
                    public void accept(Response<PagedApiResponse<List<FeedEntry>>> response) throws Throwable {
                        if (response.isSuccessful() && response.body() != null) {

                            PagedApiResponse<List<FeedEntry>> body = response.body();
                            List<FeedEntry> feedEntries = body.getData();

                            // currentPage follows the page number the server reports, not
                            // requestedPage, so the next request continues from what was actually
                            // received.
                            currentPage = response.body().getPage();

                            //Dont append during reset, else we'll get duplicate entries
                            if (response.body().getPage() == 1) {
                                adapter.setItems(feedEntries);
                            } else {
                                adapter.addItems(feedEntries);
                            }

                            // The list stays hidden until the first successful page arrives.
                            myProfileRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                }, throwable -> {
                    // Rolling back reopens the guard for the same page. For example, requested 3
                    // and current 2 become 2 and 2, so the next scroll asks for page 3 again.
                    requestedPage = currentPage;
                });

        disposables.add(disposable);
    }

    private void openChat() {
        Intent intent = new Intent(getBaseContext(), ChatActivity.class);
        intent.putExtra("argUserID", userId);
        // The cast throws ClassCastException at runtime if User does not implement Parcelable.
        intent.putExtra("user_obj", (Parcelable) user);
        startActivity(intent);
    }

    /**
     * Unrecognised states take the default branch and send a new request, just like BLANK.
     */
    private void onRequestButtonClick() {
        RequestStatus state = RequestStatus.valueOf(user.chatStatus);

        switch (state) {
            case REQUESTED:
                cancelRequest();
                break;
            case REQUEST_RECEIVED:
                // The chat opens at once, without waiting for the accept call to succeed.
                acceptRequest();
                openChat();
                break;
            case APPROVED:
                openChat();
                break;
            case BLANK:
                sendConnectRequest();
                break;
            default:
                sendConnectRequest();
                break;
        }
    }

    /**
     * The button shows "Chat now" at once; both failure paths put it back to "Accept request".
     */
    private void acceptRequest() {
        user.chatStatus = RequestStatus.APPROVED.get();

        updateRequestButton();

        ApiClient.getService().acceptChatRequest(userId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                //Failed! Revert the request
                user.chatStatus = RequestStatus.REQUEST_RECEIVED.get();

                updateRequestButton();
            }

            @Override
            public void onSuccess(JsonElement messageObject, Response response) {
                // ApiClient.isSuccessful judges the parsed body together with the HTTP response.
                // On success, a ChatStatusChangedEvent is posted on ToastUtils.bus for its
                // subscribers.
                if (ApiClient.isSuccessful(messageObject, response)) {
                    ToastUtils.bus.post(new ChatStatusChangedEvent(true));
                } else {
                    user.chatStatus = RequestStatus.REQUEST_RECEIVED.get();

                    updateRequestButton();
                }
            }
        });
    }

    private void cancelRequest() {
        // The button returns to "Connect" and the toast appears before the server confirms the
        // cancel.
        user.chatStatus = RequestStatus.BLANK.get();
        user.setIsFollowing(true);

        updateRequestButton();

        ToastUtils.show(this, "You've cancelled this request");

        ApiClient.getService().cancelChatRequest(userId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                //Failed! Revert the request
                user.chatStatus = RequestStatus.REQUESTED.get();
                user.setIsFollowing(true);

                updateRequestButton();

                ToastUtils.show(ProfileActivity.this, "Something went wrong. Try again.");
            }

            @Override
            public void onSuccess(JsonElement messageObject, Response response) {
                // A server-side rejection gets the same revert and toast as a network failure.
                if (!ApiClient.isSuccessful(messageObject, response)) {
                    user.chatStatus = RequestStatus.REQUESTED.get();
                    user.setIsFollowing(true);

                    updateRequestButton();

                    ToastUtils.show(ProfileActivity.this, "Something went wrong. Try again.");
                }
            }
        });
    }

    /**
     * On API 23 and later, storage permission is requested only when it is missing and
     * ImagePickerUtils reports that this URI needs it. In that case the image is not forwarded,
     * and this method never retries it; otherwise the URI goes to AddCaptionActivity with an empty
     * caption.
     */
    private void handleImageUri(Uri imageUri) {
        boolean showRationale = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ImagePickerUtils.needsStoragePermission(this, imageUri)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    showRationale = true;
                }
            }
        }
        if (!showRationale) {
            AddCaptionActivity.start(this, imageUri, "");
        }
    }

    private void sendConnectRequest() {
        // The request is marked as sent at once; both failure paths restore BLANK and clear the
        // following flag.
        user.chatStatus = RequestStatus.REQUESTED.get();
        user.setIsFollowing(true);

        updateRequestButton();

        ApiClient.getService().sendChatRequest(userId, "").enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                //Failed! Toast a message
                ToastUtils.show(ProfileActivity.this, "Something went wrong! Please try again.");

                //Undo the "Requested" state
                user.chatStatus = RequestStatus.BLANK.get();
                user.setIsFollowing(false);

                updateRequestButton();
            }

            @Override
            public void onSuccess(JsonElement respObject, Response response) {
                if (!ApiClient.isSuccessful(respObject, response)) {
                    ToastUtils.show(ProfileActivity.this, "Something went wrong! Please try again.");

                    user.chatStatus = RequestStatus.BLANK.get();
                    user.setIsFollowing(false);

                    updateRequestButton();
                }
            }
        });
    }

    /**
     * This method only ever makes the button visible, in four known states. Its early returns, and
     * any other state, leave the button as the layout or an earlier call left it.
     */
    private void updateRequestButton() {

        // A null user returns here, because the profile may not have loaded yet when something
        // triggers a refresh.
        if (user == null) return;

        if (!"".equals(user.blockedBy) && UserSession.isCurrentUser(user.blockedBy)) {
            return;
        }

        // No request button is configured on the viewer's own profile.
        if (UserSession.isCurrentUser(user.id)) return;

        RequestStatus state = RequestStatus.valueOf(user.chatStatus);

        switch (state) {
            case REQUESTED:
                textViewReqTitle.setText("Requested");
                textViewReqTitle.setTextColor(getResources().getColor(R.color.color_D0D0D0));
                imageViewReqIcon.setVisibility(View.GONE);

                hexagonViewRequestStatus.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_gatepass_bg));
                hexagonViewRequestStatus.setVisibility(View.VISIBLE);

                break;
            case REQUEST_RECEIVED:
                textViewReqTitle.setText("Accept request");
                textViewReqTitle.setTextColor(Color.WHITE);
                imageViewReqIcon.setVisibility(View.GONE);

                hexagonViewRequestStatus.setBackground(getResources().getDrawable(R.drawable.acr_bg_gradient));
                hexagonViewRequestStatus.setVisibility(View.VISIBLE);

                break;
            case APPROVED:
                textViewReqTitle.setText("Chat now");
                textViewReqTitle.setTextColor(Color.WHITE);
                imageViewReqIcon.setImageResource(R.drawable.acr_chat_icon);
                imageViewReqIcon.setVisibility(View.VISIBLE);

                hexagonViewRequestStatus.setBackground(getResources().getDrawable(R.drawable.acr_bg_gradient));
                hexagonViewRequestStatus.setVisibility(View.VISIBLE);

                break;
            case BLANK:
                textViewReqTitle.setText("Connect");
                textViewReqTitle.setTextColor(Color.WHITE);
                imageViewReqIcon.setImageResource(R.drawable.acr_connect_icon);
                imageViewReqIcon.setVisibility(View.VISIBLE);

                hexagonViewRequestStatus.setBackground(getResources().getDrawable(R.drawable.acr_bg_gradient));
                hexagonViewRequestStatus.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Safe to repeat on every load: each section is created once, added only while detached, and
     * refreshed with the current user. The photos and interest sections keep the user.id they were
     * constructed with.
     */
    private void buildProfileViews() {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }

        if (cardView == null) {
            cardView = new ProfileCardView(this, user.id, userName);
        }
        cardView.setUserObject(user);
        addSectionIfDetached(cardView);

        // Photos and interests appear only when AppUtils reports the extended profile as enabled.
        if (AppUtils.isExtendedProfileEnabled(this)) {
            if (photosSection == null) {
                photosSection = new ProfilePhotosSection(this, user.id);
            }

            addSectionIfDetached(photosSection);

            if (interestCard == null) {
                interestCard = new ProfileInterestCard(this, user.id);
            }

            List<SearchHistoryItem> peopleToMeetList = user.peopleToMeetList;

            // A missing list is passed on as empty, so the interest card always receives a
            // non-null list.
            if (peopleToMeetList == null) {
                peopleToMeetList = Collections.emptyList();
            }

            interestCard.setPeopleToMeetList(peopleToMeetList);

            addSectionIfDetached(interestCard);
        }

        // The header is set again on every build, even when contentLayout is already attached.
        adapter.setHeaderView(contentLayout);
    }

    /**
     * Android throws IllegalStateException when a view that already has a parent is added again,
     * so sections are added only while detached.
     */
    private void addSectionIfDetached(View view) {
        if (view.getParent() == null) {
            contentLayout.addView(view);
        }
    }

    /**
     * Continues the permission flow behind a rationale dialog action by calling proceed() on it.
     */
    void proceedWithPermissionRequest(permissions.rationale.DialogAction request) {
        request.proceed();
    }

    void openMediaPicker(int id, List<String> perms) {
        // Id 98 matches the code that requestStoragePermission sends and opens a single-image
        // picker; any other id opens a single-video picker. No items are preselected in either
        // case.
        if (id == 98) {
            ImagePickerUtils.openPicker(this,
                    1,
                    getString(R.string.pick_image_title),
                    Collections.emptyList(),
                    MediaType.IMAGE);
        } else {
            ImagePickerUtils.openPicker(this,
                    1,
                    getString(R.string.pick_video_title),
                    Collections.emptyList(),
                    MediaType.VIDEO);
        }
    }

    public void requestStoragePermission() {
        // The result returns through onRequestPermissionsResult, which forwards it to
        // PermissionHelper.
        PermissionHelper.requestPermissions(this, 98, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Override
    public Transition createSharedElementTransition() {
        Transition changeTransform = new ChangeBounds();
        changeTransform.setInterpolator(new AccelerateInterpolator());
        // Transition durations are in milliseconds, so this exit animation lasts 10 seconds.
        changeTransform.setDuration(10000);
        return changeTransform;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are handled first, whatever the request code; other results are handled
        // only when resultCode is RESULT_OK.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            // Do nothing if request is canceled.
            if (image == null) {
                return;
            }
            // The picked file path becomes a file URI, which is then checked for permission and
            // sent to the caption screen.
            Uri uri = Uri.fromFile(new File(image.getPath()));

            handleImageUri(uri);
        } else {
            if (resultCode == Activity.RESULT_OK) {

                switch (requestCode) {
                    // Codes 22 and 737 hard-reload the profile but keep the loaded posts; 10123
                    // also resets paging and reloads posts from page 1.
                    case 22:
                    case 737:
                        loadProfile(false, true);
                        break;
                    case 10123:
                        loadProfile(true, true);
                        break;
                    case 15313:
                        String caption = data.getStringExtra("ARG_MEDIA_CAPTION");
                        Uri imageUri = data.getParcelableExtra("ARG_POST_URI");

                        // The upload needs photosSection, which exists only after
                        // buildProfileViews has run with the extended profile on.
                        if (imageUri != null && photosSection != null) {
                            photosSection.uploadPhoto(imageUri, caption);
                        }
                        break;
                }


            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.acr_activity_profile);
        // Binding must follow setContentView so that the ids can be found in the inflated layout.
        ButterKnife.bind(this);
        getWindow().setSharedElementExitTransition(createSharedElementTransition());

        // Created before any load, because both loadProfile and loadPosts add to this container.
        disposables = new CompositeDisposable();

        Intent intent = getIntent();
        String defaultUserId = null;
        try {
            // If there is no data URI, getData() returns null and the NullPointerException
            // switches to the extras branch. A URI without the parameter sets userId to null, and
            // extras are not read at all.
            defaultUserId = intent.getData().getQueryParameter("user_id");
            userId = defaultUserId;

        } catch (NullPointerException e) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("user_id")) {
                userId = extras.getString("user_id");
            }
            if (extras != null && extras.containsKey("ac_user_id")) {
                acUserId = extras.getString("ac_user_id");
            }
            if (extras != null && extras.containsKey("argUserObject")) {
                // A user passed as JSON lets the header be built before the network load, and that
                // load later replaces the user.
                user = new Gson().fromJson(extras.getString("argUserObject"), User.class);
                //If coming from a user object, don't show loading animation
                loadingPage.hide();
                userId = user.id;
                loadingPage.hide();
            }

        }
        postponeEnterTransition();

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Opens the video player for a clicked post

        FeedItemListener clickListener = (view, index, item, playbackInfo) -> {
            Uri videoUri = Uri.parse(item.getAsJsonPrimitive("video").getAsString());
            Intent videoIntent = SinglePlayerActivity.createIntent(this, index, videoUri, playbackInfo);
            startActivityForResult(videoIntent, 101);
        };
        // The adapter must exist before loadProfile or loadPosts runs, because both call
        // adapter.hasItems().
        adapter = new ProfileAdapter(this, myProfileRecycler, clickListener);

        myProfileRecycler.setAdapter(adapter);
        myProfileRecycler.setPlayerSelector(PlayerSelector.NONE);
        adapter.setFeedCardListener(new FeedPostCardNew.FeedCardListener() {
            @Override
            public void removeItem(int position) {
                // Removes the post by position from the adapter's own list, then redraws the whole
                // list.
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentStarted(View view, int position) {
                // Places the commented card just above the keyboard. For example, with a 2000 px
                // list, an 800 px keyboard and a 300 px card, the card is scrolled to 900 px from
                // the top.
                int h = (Integer) DevicePrefs.get("KEY_KEYBOARD_HEIGHT_PIXELS", "INT");
                int margin = myProfileRecycler.getHeight() - h - view.getHeight();
                // Header rows come before the posts, so a post position must be shifted by the
                // header count.
                position += adapter.getHeaderCount();
                ((LinearLayoutManager) myProfileRecycler.getLayoutManager()).scrollToPositionWithOffset(position, margin);
            }
        });
        // 55 dp of bottom padding, with clipToPadding off, lets items scroll through the padding
        // area instead of being clipped at it.
        int extraPadding = ViewUtils.dpToPx(getResources(), 55);

        myProfileRecycler.setPadding(
                myProfileRecycler.getPaddingLeft(),
                myProfileRecycler.getPaddingTop(),
                myProfileRecycler.getPaddingRight(),
                extraPadding
        );

        myProfileRecycler.setPlayerSelector(PlayerSelector.DEFAULT);
        // Every player gets the same 250 ms delay before playback starts.
        myProfileRecycler.setPlayerDispatcher(pos -> 250);

        myProfileRecycler.setClipToPadding(false);
        myProfileRecycler.setLayoutManager(llm);
        myProfileRecycler.setAdapter(adapter);
        // The adapter also serves as the container's cache manager for saving playback state.
        myProfileRecycler.setCacheManager(adapter);
        myProfileRecycler.setPlayerSelector(playerSelector);
        myProfileRecycler.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadPosts(true);
            }
        });

        // This path applies only when the user arrived as JSON in the extras.
        if (user != null) buildProfileViews();

        viewBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh hard-reloads the profile and restarts the posts from page 1.
                loadProfile(true, true);
            }
        });

        // This check uses the id from the intent, before the server has resolved it.
        if (UserSession.isCurrentUser(userId)) {
            imgViewEditProfile.setVisibility(View.VISIBLE);
            imgViewEditProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing until a user has been loaded or passed in, since
                    // EditProfileActivity receives the user as JSON.
                    if (user == null) return;

                    Intent intent = new Intent(getBaseContext(), EditProfileActivity.class);
                    intent.putExtra("userObj", new Gson().toJson(user));
                    startActivity(intent);

                    AnalyticsEvent addPostAnalyticsEvent = Analytics.newEvent();
                    addPostAnalyticsEvent.setName("Click_EditProfile");
                    addPostAnalyticsEvent.log();
                }
            });


            imgViewSettings.setVisibility(View.VISIBLE);
            imgViewSettings.setOnClickListener(view -> {
                AnalyticsEvent addPostAnalyticsEvent = Analytics.newEvent();
                addPostAnalyticsEvent.setName("Profile Settings");
                addPostAnalyticsEvent.log();
                startActivity(new Intent(this, SettingsActivity.class));
            });
        }

        // The first load is not a hard reload, but showLoader makes it fetch page 1 of the posts
        // as well.
        loadProfile(true, false);

        // The button works only once user is set, because onRequestButtonClick reads
        // user.chatStatus.
        hexagonViewRequestStatus.setOnClickListener(view -> onRequestButtonClick());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops pending profile and post subscribers; the enqueued chat-request calls
        // are not in this container.
        if (disposables != null) disposables.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears focus from the bio field and closes the keyboard when the activity pauses.
        if (cardView != null && cardView.editTextBio != null && cardView.editTextBio.isFocusable()) {
            cardView.editTextBio.clearFocus();
            hideKeyboard();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result, including the direct request made in handleImageUri
        // with code 0.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (UserSession.isLoggedIn()) {
            // Coming back to a stopped activity reloads the profile and page 1 of the posts, but
            // only while a user is logged in.
            loadProfile(true, true);
        }
    }
}
