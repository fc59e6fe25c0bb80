/*
 * Drives a scrolling community feed tab: header views (a fixed tile grid, an offers or banner
 * card, and a services list) sit above feed items fetched page by page through FeedApi, with a
 * loading footer below. loadFeed is the one fetch path. A page guard built from loadedPages and
 * currentPage stops it from starting a new request while the last one is unanswered, and
 * resetFeedState zeroes that guard so the next call fetches page 1. Pull-to-refresh, the retry
 * button, onPause, the more-posts link, a created post and forum selection all run resetFeedState
 * and then loadFeed. Handler timers fade the more-posts link and set autoLoadReady, while EventBus
 * events edit, delete or refetch single posts in the adapter's item array.
 */
package com.cymevo.acr.features.tabscreen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.feed.FeedPostCardNew;
import com.cymevo.acr.features.mainfeedtiles.AnnouncementItem;
import com.cymevo.acr.features.mainfeedtiles.FeedAdapter;
import com.cymevo.acr.features.mainfeedtiles.FeedBannerCardView;
import com.cymevo.acr.features.mainfeedtiles.FeedItemListener;
import com.cymevo.acr.features.mainfeedtiles.FeedTileListView;
import com.cymevo.acr.features.mainfeedtiles.UserForumsView;
import com.cymevo.acr.features.mainfeedtiles.UserServicesListView;
import com.cymevo.acr.features.offers.FeedOffersCardView;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.toro.SinglePlayerActivity;
import com.cymevo.analytics.ToastUtils;
import com.cymevo.core.api.feed.FeedApi;
import com.cymevo.core.events.AcLoginEvent;
import com.cymevo.core.events.PostChangedEvent;
import com.cymevo.core.permissions.ChatPermissions;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.ui.scroll.EndlessScrollListener;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.features.feed.DeletePostEvent;
import com.cymevo.features.feed.EditPostEvent;
import com.cymevo.feed.cardview.EmptyPublicFeedCardView;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.prefs.DevicePrefs;
import com.cymevo.qrCode.QRCodeScanActivity;
import com.cymevo.util.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Also acts as a ForumSelectListener, but its own onForumSelected does nothing. Forum filtering
 * goes through the listener handed to FeedAdapter in onViewInflated.
 */
public class InteractTabScreen extends TabScreenView implements UserForumsView.ForumSelectListener {
    /**
     * Set once onCommentStarted has scrolled a comment box into place above the keyboard.
     */
    private boolean scrollPending;
    @BindView(R.id.emptyCard)
    EmptyPublicFeedCardView emptyCard;
    private FeedTileListView tileListView;
    /**
     * Running rotation applied to the offers card background. It changes by 2 on every scroll
     * delta callback and is never reset.
     */
    private int offerBgRotation;
    private String feedFilter;
    private boolean feedLoaded;
    /**
     * When true, the next successful feed reply empties the adapter before placing its page, so
     * old items stay on screen until new ones arrive.
     */
    private boolean resetPending;
    private Handler loadHandler;
    /**
     * Forum key sent with every feed request. It is "ALL" until a forum is picked.
     */
    private String tileFilter;
    private Context appContext;
    public FeedAdapter feedAdapter;
    @BindView(R.id.rvFeedScrollX)
    Container publicFeedListView;
    /**
     * Index into refreshDelays for the next more-posts check. It stops at the last entry.
     */
    private int delayIndex;
    /**
     * Position of the first FEED_NEW_USERS item in page 1, or Integer.MIN_VALUE when page 1 has
     * none.
     */
    private int newUsersIndex;
    /**
     * Page number from the last successful reply. Together with loadedPages it forms the page
     * guard in loadFeed.
     */
    private int currentPage;
    private EndlessScrollListener feedPaginator;
    private View loadingView;
    private boolean autoLoadReady;
    private Handler fadeHandler;
    private CompositeDisposable disposables;
    /**
     * Static, so the value from the latest reply or forum pick is shared by every instance.
     */
    public static String sortOrder;
    /**
     * Pages requested so far. It runs one ahead of currentPage while a request is unanswered.
     */
    private int loadedPages;
    private SwipeRefreshLayout swipeRefresh;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private Runnable loadRunnable;
    private boolean isVisible;
    /**
     * Raw list of Long millisecond delays. Entries must stay Long, because the (long) casts on
     * Object unbox through Long and would throw on an Integer.
     */
    private ArrayList refreshDelays;
    private String sortType;
    private FeedOffersCardView offersCard;
    private View morePostsLink;
    private boolean initialLoaded;
    private Runnable fadeRunnable;
    /**
     * Minimum vertical scroll delta in pixels, equal to 3dp, that counts as a deliberate scroll in
     * onScrollDelta.
     */
    private float scrollThreshold;
    private LoadingPage loadingPage;
    private Runnable swipeTimeoutRunnable;

    public InteractTabScreen(Context context) {
        super(context);
        appContext = context;
        resetPending = false;
        initialLoaded = false;
        feedLoaded = false;
        scrollThreshold = 0f;
    }

    /**
     * The index is looked up again when the reply arrives, so a post that moved is still found and
     * one no longer in the list is skipped. Empty ids and posts not in the list are skipped.
     */
    private void refreshPost(String postId) {
        final int index = feedAdapter.getPostIndex(postId);
        if (feedAdapter != null) {
            if (!postId.isEmpty() && index != RecyclerView.NO_POSITION) {
                if (feedAdapter.hasPost(index, postId)) {
                    ApiClient.getApi().getPost(postId).enqueue(new ApiCallback<JsonElement>() {
                        @Override
                        public void onResult(JsonElement jsonElement, Response<JsonElement> response) {
                            if (!ApiClient.isValid(jsonElement, response)) {
                                return;
                            }
                            // Takes the first entry of the reply's "posts" array as the fresh copy
                            // of the post.
                            JsonObject jsonObject = jsonElement.getAsJsonObject().getAsJsonArray("posts").get(0).getAsJsonObject();
                            int current = feedAdapter.getPostIndex(postId);
                            if (current == RecyclerView.NO_POSITION || !feedAdapter.hasPost(current, postId)) {
                                return;
                            }
                            // Removing and re-adding "post" swaps the nested object while the feed
                            // item's other members stay as they were.
                            feedAdapter.getItems().get(current).getAsJsonObject().remove("post");
                            feedAdapter.getItems().get(current).getAsJsonObject().add("post", jsonObject);
                            feedAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the index of the first item whose "type" is FEED_NEW_USERS. For types [POST,
     * FEED_NEW_USERS, POST] it returns 1. Every item needs a string "type", or getAsString throws.
     */
    private int findNewUsersIndex(JsonArray feedList) {
        for (int i = 0; i < feedList.size(); i++) {
            String type = feedList.get(i).getAsJsonObject().get("type").getAsString();
            if (type.equals("FEED_NEW_USERS")) return i;
        }
        // Integer.MIN_VALUE marks "not found", since 0 is a valid index.
        return Integer.MIN_VALUE;
    }

    private void animateMorePostsLink() {
        // Only a fully shown link is animated, so a repeat call during or after a fade does
        // nothing.
        if (1.0f == morePostsLink.getAlpha()) {
            ValueAnimator fadeOut = ValueAnimator.ofFloat(0f, 1f);
            fadeOut.setDuration(200);
            fadeOut.setInterpolator(new LinearInterpolator());
            fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator runs from 0 to 1 and is inverted here, so alpha goes from 1 to
                    // 0. At fraction 0.7 the alpha is 0.3, while scale is held at its 0.4 floor.
                    float alpha = 1f - ((float) animation.getAnimatedValue());
                    morePostsLink.setScaleX(Math.max(0.4f, alpha));
                    morePostsLink.setScaleY(Math.max(0.4f, alpha));
                    morePostsLink.setAlpha(alpha);
                }
            });
            fadeOut.start();
        }
    }

    /**
     * swipeTimeoutRunnable must be assigned before this runs. After one minute it sets
     * autoLoadReady, unless onDestroy cancels it first.
     */
    private void setupSwipeRefresh() {
        // The swipe gesture and onSwipeRefresh both go through this listener, so both do a full
        // refreshFeed.
        refreshListener = () -> refreshFeed();

        swipeRefresh = findViewById(R.id.my_feed_swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.orange_600);
        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.postDelayed(swipeTimeoutRunnable, DateUtils.MINUTE_IN_MILLIS); //1min
        // Sets where the refresh spinner starts and ends, taken from the two refresher dimens.
        if (swipeRefresh != null)
            swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
    }

    /**
     * resetFeedState must run before loadFeed, because only zeroed counters let loadFeed through
     * its page guard to request page 1.
     */
    private void refreshFeed() {
        resetFeedState(true);
        loadFeed(true);

        if (tileListView != null) {
            tileListView.refresh();
        }
        // Smart top bar scrolling is turned back on only when the host is a TabScreenActivity.
        if (getContext() instanceof TabScreenActivity)
            ((TabScreenActivity) getContext()).setSmartTopBarScrolling(true);
        feedAdapter.onRefresh();

        if (offersCard != null) {
            offersCard.getOffers();
        }
    }

    /**
     * Restarts the more-posts schedule at its first delay of 30000 ms and hides the link.
     * loadRunnable and refreshDelays must already be assigned.
     */
    private void resetLoadTimer() {
        delayIndex = 0;
        if (morePostsLink != null) {
            morePostsLink.setVisibility(View.GONE);
            morePostsLink.setAlpha(0f);
        }
        if (loadHandler != null) {
            // Cancels a pending check on the old handler before it is replaced, so two schedules
            // never run at once.
            loadHandler.removeCallbacks(loadRunnable);
        }
        // A no-argument Handler binds to the calling thread's looper, so this must run on the UI
        // thread.
        loadHandler = new Handler();
        loadHandler.postDelayed(loadRunnable, (long) refreshDelays.get(delayIndex));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_screen_layout_new;
    }

    /**
     * The null check matters because onDestroy clears loadingView, which turns this call into a
     * no-op afterwards.
     */
    private void setLoadingVisible(boolean flag) {
        if (loadingView != null) {
            if (flag) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isFullPageLoad is passed straight to FeedApi. Only the first call from onViewInflated passes
     * false.
     */
    public void loadFeed(final boolean isFullPageLoad) {
        String permissions = UserSession.getPreferences()
                .getString("key_forum_permissions_json", "");
        // Without stored forum permissions nothing is fetched and feedLoaded stays false, so
        // onAcLoginSuccess can try again later.
        if (TextUtils.isEmpty(permissions)) return;

        // Set before the page guard, so a call that is stopped by the guard still counts as loaded
        // for onAcLoginSuccess.
        feedLoaded = true;
        // Only request the next page once the previous one has arrived
        if (loadedPages != currentPage) {
            return;
        }
        loadedPages++;
        // The first request of a cycle hides the footer spinner. The second logs one "Feed Scroll"
        // analytics event.
        if (loadedPages == 1) {
            setLoadingVisible(false);
        }
        if (loadedPages == 2) {
            ToastUtils.logEvent(getContext().getApplicationContext(), "Feed Scroll");
        }
        final long startTime = System.currentTimeMillis();
        // Permission flags are read fresh on each call, so changes reach the next page request.
        final boolean showQrCard = ChatPermissions.showQrCard();
        final boolean canViewTile = ChatPermissions.canViewTile();
        final boolean canPostMedia = ChatPermissions.canPostMedia();
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the adapter and views can be touched.
        Disposable disposable = FeedApi.getFeed(isFullPageLoad, loadedPages, showQrCard, canViewTile, canPostMedia, UserSession.getString("key_forum_permissions_json", "{}"), tileFilter, sortType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response<JsonElement>>() {
                    @Override
                    public void accept(Response<JsonElement> response) throws Throwable {
                        // On this path currentPage is not updated, so later loadFeed calls stop
                        // at the page guard until resetFeedState zeroes both counters. The error
                        // consumer reopens the guard and stops the refresh spinner.
                        if (!response.isSuccessful() || response.body() == null)
                            return;
                        long responseTime = System.currentTimeMillis() - startTime;
                        ToastUtils.logTiming(getContext(), "API_RESPONSE_TIME", "PUBLIC_FEED", responseTime);
                        if (loadingPage != null) loadingPage.showContent();

                        JsonObject response_obj = response.body().getAsJsonObject();
                        boolean loadingVisible = true;

                        if (ApiClient.isSuccess(response)) {
                            // The old list is cleared here, on arrival of the reply, and not when
                            // the reset was asked for.
                            if (resetPending) {
                                if (feedAdapter != null) {
                                    feedAdapter.setItems(new JsonArray());
                                }
                                resetPending = false;
                            }
                            int items_per_page = response_obj.get("items_per_page").getAsInt();
                            sortOrder = response_obj.get("sort_order").getAsString();
                            int current_page = response_obj.get("page").getAsInt();
                            // The guard follows the page number the server reports, not the number
                            // that was asked for.
                            currentPage = response_obj.get("page").getAsInt();

                            JsonArray feed = response_obj.getAsJsonArray("feed");
                            // Page 1 replaces the list and records where the new-users item sits.
                            // Later pages are appended.
                            if (current_page == 1) {
                                newUsersIndex = findNewUsersIndex(feed);
                                feedAdapter.setItems(feed);
                            } else {
                                feedAdapter.addItems(feed);
                            }

                            if (feedAdapter.getFeedCount() == 0) {
                                // An empty list keeps the spinner only when this was not page 1.
                                // An empty page 1 hides it.
                                if (current_page != 1) {
                                    loadingVisible = true;
                                } else {
                                    loadingVisible = false;
                                }
                            } else {
                                emptyCard.setVisibility(View.GONE);
                                // A short page means the feed has ended. With items_per_page 20
                                // and 7 items received, the loading footer is removed.
                                if (feed.size() < items_per_page) {
                                    feedAdapter.removeFooter(loadingView);
                                }
                                loadingVisible = true;
                            }
                            // initialLoaded gates onLoadMore, so scroll pagination starts only
                            // after page 1 has arrived.
                            if (current_page == 1) {
                                initialLoaded = true;
                            }
                            if (swipeRefresh != null)
                                swipeRefresh.setRefreshing(false);
                            feedAdapter.notifyDataSetChanged();
                            setLoadingVisible(loadingVisible);
                        }
                        // Also runs when ApiClient.isSuccess is false, with loadingVisible still
                        // at its default of true.
                        setLoadingVisible(loadingVisible);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Throwable {
                        Log.e("InteractTabScreen", "getFeedData: " + t.toString());
                        // Example: the page 3 request fails while currentPage is 2, so loadedPages
                        // drops back to 2 and the next loadFeed asks for page 3 again.
                        loadedPages = currentPage;
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                    }
                });
        // Tracking the request here lets resetFeedState cancel it with clear and onDestroy cancel
        // it with dispose.
        disposables.add(disposable);
    }

    /**
     * Each call posts the same runnable 3000 ms ahead. When it first runs, removeCallbacks(this)
     * drops every copy still queued, so a burst of scroll events yields one fade, 3 s after the
     * first of them.
     */
    public void scheduleFade() {
        // The runnable and the handler are built once and reused by later calls.
        if (fadeRunnable == null) {
            fadeRunnable = new Runnable() {
                @Override
                public void run() {
                    // While the screen is not visible, queued runs are dropped and no animation
                    // starts.
                    if (!isVisible) {
                        fadeHandler.removeCallbacks(fadeRunnable);
                        return;
                    }
                    animateMorePostsLink();
                    fadeHandler.removeCallbacks(this);
                }
            };
        }
        if (fadeHandler == null) {
            fadeHandler = new Handler();
        }
        fadeHandler.postDelayed(fadeRunnable, 3000L);
    }

    /**
     * 234 with RESULT_OK reloads the feed, and 1109 is ignored. A cancelled result for any other
     * code except 234, 101 (the video player) and the refresh code opens the QR scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 234 && resultCode == Activity.RESULT_OK) {
            onPostCreated();
        } else if (requestCode == 1109) {
            return;
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode != 234 && requestCode != 101 && requestCode != TabScreenActivity.REFRESHMAINACTIVITY_ATTEND_REQUEST_CODE) {
            // Started with startActivity, so the scanner returns no result to this method.
            appContext.startActivity(new Intent(appContext, QRCodeScanActivity.class));
        }

    }

    /**
     * refreshListener is set in setupSwipeRefresh, so calls to this method must come after
     * onViewInflated.
     */
    public void onSwipeRefresh() {
        refreshListener.onRefresh();
    }

    /**
     * Default thread mode runs on the posting thread. Because this touches views, the event must
     * be posted from the main thread.
     */
    @Subscribe
    public void deleteMenuClickListner(DeletePostEvent deletePostEvent) {
        // The event's position is used directly as an index into the adapter's item array.
        feedAdapter.getItems().remove(deletePostEvent.getPosition());
        // Zero change duration makes the full refresh that follows redraw with no change
        // animation.
        publicFeedListView.getItemAnimator().setChangeDuration(0L);
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (swipeRefresh != null) {
            // Cancels the one-minute timer, so autoLoadReady is not set after the screen is gone.
            swipeRefresh.removeCallbacks(swipeTimeoutRunnable);
        }
        loadingView = null;
        if (disposables != null) {
            // After dispose, the composite also disposes anything added later, so a loadFeed call
            // after this point has its request cancelled at once.
            disposables.dispose();
        }
    }

    public void onPostCreated() {
        // Shows the spinner right away, since the reply is what stops it.
        swipeRefresh.setRefreshing(true);
        resetFeedState(true);
        loadFeed(true);
        morePostsLink.setVisibility(View.GONE);
        // Moves the more-posts schedule one step further along. From index 0 the next check is
        // 180000 ms away, and at the last entry (480000 ms) the schedule is left as it is.
        // loadHandler must already exist, which resetLoadTimer ensures.
        if (delayIndex < refreshDelays.size() - 1) {
            delayIndex++;
            loadHandler.removeCallbacks(loadRunnable);
            loadHandler.postDelayed(loadRunnable, (long) refreshDelays.get(delayIndex));
        }
    }

    @Override
    protected void onViewInflated(View view) {
        // Several steps here depend on order: disposables must exist before any loadFeed,
        // refreshDelays and loadRunnable must exist before resetLoadTimer, and
        // swipeTimeoutRunnable must exist before setupSwipeRefresh.
        ButterKnife.bind(view);
        disposables = new CompositeDisposable();
        ACAndroidApplication.eventBus.isRegistered(this);
        SharedPreferences sp = getContext().getSharedPreferences("LoginScreen", 0);
        sp.getString("cname", "community");
        sp.getString("uname", "username");
        isVisible = false;
        refreshDelays = new ArrayList<>();
        // More-posts check delays: 30 s, 3 min, 5 min and 8 min, stepped through by delayIndex.
        refreshDelays.add(30000L);
        refreshDelays.add(180000L);
        refreshDelays.add(300000L);
        refreshDelays.add(480000L);

        feedFilter = "ALL";
        float density = getResources().getDisplayMetrics().density;
        // Converts 3dp to pixels. At density 2.0 the threshold is 6 px.
        scrollThreshold = 3f * density;
        swipeTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                autoLoadReady = true;
            }
        };
        setupSwipeRefresh();
        loadingPage = (LoadingPage) findViewById(R.id.loading_page);
        loadingPage.setLoadingListener(new LoadingPage.LoadingListener() {
            @Override
            public void onRetry() {
                refreshFeed();
            }
        });
        FeedItemListener videoListener = new FeedItemListener() {
            @Override
            public void onFullViewClick(View view, int index, JsonObject item, PlaybackInfo playbackInfo) {
                // The feed item must carry a "video" string. Request code 101 is one of those
                // onActivityResult leaves without opening the QR scanner.
                Uri videoUri = Uri.parse(item.get("video").getAsString());
                Intent intent = SinglePlayerActivity.createIntent(getContext(), index, videoUri, playbackInfo);
                ((Activity) getContext()).startActivityForResult(intent, 101);
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        publicFeedListView.setLayoutManager(linearLayoutManager);

        publicFeedListView.setPlayerSelector(im.ene.toro.PlayerSelector.DEFAULT);
        // Every player gets the same dispatch value of 300.
        publicFeedListView.setPlayerDispatcher(player -> 300);

        feedAdapter = new FeedAdapter(getContext(), new JsonArray(), publicFeedListView, videoListener, new UserForumsView.ForumSelectListener() {
            @Override
            public void onForumSelected(String key, int sortNum) {
                // A forum pick resets without scrolling, sets the filter key and sort values, then
                // reloads from page 1.
                resetFeedState(false);
                tileFilter = key;
                sortOrder = "RELATIVE";
                sortType = "ACTIVITY";
                loadFeed(true);
            }
        });

        feedPaginator = new EndlessScrollListener(linearLayoutManager) {

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Any drag or settle moves focus out of a focused EditText and tries to hide the
                // keyboard. A ClassCastException, thrown when the host is not a BaseActivity, is
                // caught and ignored, and focus still moves to the field's parent.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    View focusedChild = findFocus();
                    if (focusedChild instanceof EditText) {
                        try {
                            ((BaseActivity) getContext()).hideKeyboard();
                        } catch (ClassCastException e) {
                        }
                        ((View) focusedChild.getParent()).requestFocus();
                    }
                }
                // The bottom bar shows when scrolling stops and hides on drag, unless the footer
                // panel is expanded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getTabScreenActivity().showBottomBar();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!getTabScreenActivity().footerPanel.isExpanded())
                        getTabScreenActivity().hideBottomBar();
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page count is ignored. loadFeed keeps its own counters and guard.
                if (initialLoaded) {
                    loadFeed(true);
                }
            }

            @Override
            protected void onScrollDelta(int dx, int dy) {
                // Rotation goes up by 2 when dy is negative and down by 2 otherwise, including
                // when dy is 0.
                if (dy < 0) offerBgRotation += 2;
                else {
                    offerBgRotation -= 2;
                }
                if (offersCard != null) {
                    offersCard.getOfferBg().setRotation(offerBgRotation);
                }
                // With a 6 px threshold, a dy of 10 schedules the fade, a dy of -8 calls
                // clearPendingScroll, and a dy of 4 does neither.
                if (0f + dy >= scrollThreshold) {
                    scheduleFade();
                } else if (0f + dy <= -scrollThreshold) {
                    clearPendingScroll();
                }
            }
        };
        publicFeedListView.addOnScrollListener(feedPaginator);

        feedAdapter.setFeedCardListener(new FeedPostCardNew.FeedCardListener() {
            @Override
            public void removeItem(int position) {
                // Same removal as the DeletePostEvent handler, but the position comes from the
                // card listener.
                feedAdapter.getItems().remove(position);
                publicFeedListView.getItemAnimator().setChangeDuration(0L);
                feedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentStarted(View commentView, int position) {
                // The stored keyboard height must be an Integer for this cast to work.
                int keyboardHeight = (int) DevicePrefs.get("KEY_KEYBOARD_HEIGHT_PIXELS", "INT");
                // Example: a list 1600 px high, a 700 px keyboard and a 200 px comment view give
                // an offset of 700, which puts the comment view just above the keyboard.
                int verticalOffset = publicFeedListView.getHeight() - keyboardHeight - commentView.getHeight();
                LinearLayoutManager layoutManager = (LinearLayoutManager) publicFeedListView.getLayoutManager();
                // Adding the header count turns a feed item index into an adapter position.
                layoutManager.scrollToPositionWithOffset(position + feedAdapter.getHeaderCount(), verticalOffset);
                scrollPending = true;
            }
        });

        morePostsLink = findViewById(R.id.linearlayout_home_activity_more_posts_link);
        // The link starts hidden and transparent. animateMorePostsLink only acts once something
        // has set its alpha to 1.
        morePostsLink.setAlpha(0f);
        morePostsLink.setVisibility(View.GONE);
        morePostsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabReselected();
                animateMorePostsLink();
                morePostsLink.setVisibility(View.GONE);
                resetFeedState(true);
                loadFeed(true);
                // Clears autoLoadReady and steps the delay schedule the same way onPostCreated
                // does.
                autoLoadReady = false;
                if (delayIndex < refreshDelays.size() - 1) {
                    delayIndex++;
                    loadHandler.removeCallbacks(loadRunnable);
                    loadHandler.postDelayed(loadRunnable, (long) refreshDelays.get(delayIndex));
                }
            }
        });

        loadRunnable = new Runnable() {
            @Override
            public void run() {
                // An invisible screen stops polling entirely, and nothing here restarts it.
                if (!isVisible) {
                    loadHandler.removeCallbacks(loadRunnable);
                    return;
                }
                loadHandler.removeCallbacks(loadRunnable);
                // Once the last visible position reaches 15, autoLoadReady is set and polling
                // stops. Below that, for example at position 10, it checks again every 2000 ms.
                if (publicFeedListView != null
                        && ((LinearLayoutManager) publicFeedListView.getLayoutManager()).findLastVisibleItemPosition() >= 15) {
                    autoLoadReady = true;
                } else {
                    loadHandler.postDelayed(loadRunnable, 2000L);
                }
            }
        };
        // loadRunnable is assigned just above, so the timer posts a real runnable.
        resetLoadTimer();

        // The fixed tile tree, with nested sub_tiles, is parsed through a TypeToken so Gson keeps
        // the List<AnnouncementItem> element type.
        Gson gson = new GsonBuilder().create();
        String raw = "[{\"name\":\"My home\",\"image\":\"my_home\",\"new_posts\":0,\"sub_tiles\":[{\"name\":\"My units\",\"image\":\"my_units\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Payments\",\"image\":\"payments\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Complaints\",\"image\":\"complaints\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Members\",\"image\":\"members\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Leases\",\"image\":\"leases\",\"new_posts\":0,\"sub_tiles\":[]}]},{\"name\":\"My gate\",\"image\":\"my_gate\",\"new_posts\":0,\"sub_tiles\":[{\"name\":\"Staff\",\"image\":\"staff\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"School bus\",\"image\":\"school_bus\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Visitors\",\"image\":\"visitors\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Gatepass\",\"image\":\"gatepass\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Vehicles\",\"image\":\"vehicles\",\"new_posts\":0,\"sub_tiles\":[]}]},{\"name\":\"My complex\",\"image\":\"my_complex\",\"new_posts\":0,\"sub_tiles\":[{\"name\":\"Facilities\",\"image\":\"facilities\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Surveys\",\"image\":\"surveys\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"My polls\",\"image\":\"my_polls\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Directory\",\"image\":\"directory\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"My actions\",\"image\":\"my_actions\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Documents\",\"image\":\"documents\",\"new_posts\":0,\"sub_tiles\":[]}]},{\"name\":\"Payments\",\"image\":\"payments\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Visitors\",\"image\":\"visitors\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Complaints\",\"image\":\"complaints\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Notice board\",\"image\":\"notice_board\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Facilities\",\"image\":\"facilities\",\"new_posts\":0,\"sub_tiles\":[]},{\"name\":\"Rentals\",\"image\":\"rentals\",\"new_posts\":0,\"sub_tiles\":[]}]";

        List<AnnouncementItem> tiles = gson.fromJson(raw, new TypeToken<List<AnnouncementItem>>() {
        }.getType());
        tileListView = new FeedTileListView(getContext());
        tileListView.setItems(tiles);

        UserServicesListView userServicesListView = new UserServicesListView(getContext());
        userServicesListView.getServices();

        // The header order is tiles, then the offers card or the banner, then services. There are
        // three headers either way, which feeds getHeaderCount in onCommentStarted.
        feedAdapter.addHeader(tileListView);
        if (UserSession.isOffersEnabled()) {
            offersCard = new FeedOffersCardView(getContext());

            feedAdapter.addHeader(offersCard);
        } else {
            FeedBannerCardView bannerCard = new FeedBannerCardView(getContext());
            feedAdapter.addHeader(bannerCard);
        }
        feedAdapter.addHeader(userServicesListView);
        feedAdapter.setTiles(tiles);
        loadingView = ViewUtils.createLoadingView(getContext());
        // The loading footer is added hidden and shown by loadFeed while pages arrive.
        feedAdapter.addFooter(loadingView);
        setLoadingVisible(false);
        publicFeedListView.setAdapter(feedAdapter);


        publicFeedListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                // Reacts only while this screen is the active tab screen. At the first item the
                // smart top bar is shown, and any non-idle state is reported as feed scrolling.
                if (getTabScreenActivity().getTabScreen() != null&&
                        getTabScreenActivity().getTabScreen() instanceof InteractTabScreen){
                    if (firstPos == 0) {
                        getTabScreenActivity().showSmartTopBar(true);
                    }
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        getTabScreenActivity().onFeedScrolling();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A stored is_member of 1 shows the member action view, and any other value hides it.
        int is_member = sp.getInt("is_member", 0);
        if (is_member == 1) {
            getTabScreenActivity().getMemberActionView().setVisibility(VISIBLE);
        } else {
            getTabScreenActivity().getMemberActionView().setVisibility(GONE);
        }

        tileFilter = "ALL";
        sortType = "ACTIVITY";
        // The initial load is the only call that passes false for isFullPageLoad.
        loadFeed(false);
    }

    @Override
    public void onPause() {
        // Shows the loading page and refreshes. The next successful reply calls showContent to
        // hide it again.
        loadingPage.showLoading();
        refreshFeed();
    }

    /**
     * Zeroing both counters opens the page guard in loadFeed, so the next request is page 1. A
     * page request still in flight is dropped. The list itself is cleared only when the new reply
     * arrives, through resetPending.
     */
    public void resetFeedState(boolean scrollToTop) {
        // clear disposes the pending request but, unlike dispose, leaves the composite usable for
        // the next loadFeed.
        disposables.clear();
        loadedPages = 0;
        currentPage = 0;
        resetPending = true;
        if (scrollToTop) {
            publicFeedListView.scrollToPosition(0);
        }
        // The smart top bar is shown on every reset, whether or not the list scrolls.
        getTabScreenActivity().showSmartTopBar(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates the offers badge when the screen stops, if offers are enabled.
        if (offersCard != null) {
            offersCard.refreshBadge();
        }
    }

    @Override
    public void onScrollToTop() {
        super.onScrollToTop();
    }


    @Override
    public void onTabReselected() {
        // Scrolls to the top without reloading the feed.
        if (publicFeedListView != null) {
            publicFeedListView.scrollToPosition(0);
            getTabScreenActivity().showSmartTopBar(true);
        }
    }

    @Override
    public void onForumSelected(String forumId, int color) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcLoginSuccess(AcLoginEvent event) {
        // Fetches only if no loadFeed call has got past the permissions check yet.
        if (!feedLoaded) {
            loadFeed(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, so posts events are missed while
        // detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostUpdate(PostChangedEvent event) {
        // Runs on the main thread, then refetches the post only if it is still in the list.
        refreshPost(event.getPostId());
    }

    @Subscribe
    public void editMenuClickListner(EditPostEvent editPostEvent) {
        // appContext must be an Activity. ActionGate decides whether the block runs, and only then
        // does the edit screen open.
        flow.gate.action.ActionGate.getInstance().run((android.app.Activity) appContext, () -> {
            Intent i = new Intent(appContext, CreatePostActivity.class);
            // The request code comes from the event, and the zero transitions open the editor with
            // no animation.
            i.putExtra("ARG_POST_ID", editPostEvent.getPostId());
            ((Activity) appContext).startActivityForResult(i, editPostEvent.getRequestCode());
            ((Activity) appContext).overridePendingTransition(0, 0);
        });

    }

    // Called when the feed is scrolled up past the threshold; nothing to do here.
    public void clearPendingScroll() {
    }
}
