/*
 * Shows one notification list that merges rows from the local SQLite notification table (source
 * "cymevo") with pages fetched from FeedApi (source "glynk"). Paging runs through reload and
 * requestPage, which compare requestedPage with lastPage so that only one page request is open at
 * a time. Each response fills pendingNotifications, and refreshList merges those into
 * notifications, moves entries with no display date to the end, sorts the rest newest first and
 * passes the list to the adapter. The first response after opening or refreshing calls
 * updateFilters, which rebuilds a type filter from SharedPreferences and reloads the local rows.
 * Visitor and package decisions go through ApprovalTask, which reports its outcome to the UI
 * thread as numbered progress codes.
 */
package com.cymevo.acr.features.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.chat.feedback.CollectFeedbackCardView;
import com.cymevo.acr.features.notifications.adapter.NotificationAdapter;
import com.cymevo.acr.features.notifications.model.NotificationData;
import com.cymevo.acr.features.settings.notificationsettings.NotificationSettingsActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.data.api.FeedApi;
import com.cymevo.core.ui.listeners.EndlessScrollListener;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.database.DatabaseHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.NotificationChoice;
import com.cymevo.gcm.NotificationHandler;
import com.cymevo.gcm.NotificationPayload;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DateUtils;
import com.cymevo.util.NotificationUtils;
import com.cymevo.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements ActivityCallback {

    /**
     * Every field marked with BindView is assigned by ButterKnife.bind in onCreate, so these views
     * are null until that call has run.
     */
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ll_back_button)
    LinearLayout llbackButton;
    @BindView(R.id.tview_back_button)
    TextView tviewBackButton;
    @BindView(R.id.tview_toolbar_title)
    TextView tviewtoolbarTitle;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewLoader)
    LoadingPage viewLoader;
    @BindView(R.id.iv_notification_settings)
    ImageView ivNotificationSettings;
    /**
     * Calls reload(true) when the list scrolls near its end, and the guard in requestPage drops
     * these calls while a page is still loading.
     */
    EndlessScrollListener scrollListener;
    NotificationAdapter adapter;
    /**
     * Looked up with findViewById in setupViews instead of being bound, so it stays null until
     * setupViews runs; the page callbacks check it for null.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The list handed to the adapter, holding both sources at once; getSource tells them apart for
     * clicks, deletes and the remove methods.
     */
    List<NotificationData> notifications;
    /**
     * Feed entries parsed from the latest page, held here until refreshList moves them into
     * notifications and empties this list.
     */
    List<NotificationData> pendingNotifications;

    LinearLayoutManager layoutManager;
    @BindView(R.id.tview_mark_all_read)
    TextView tviewMarkAllRead;
    @BindView(R.id.view_no_notification)
    View viewNoNotification;
    /**
     * Comma-separated type codes for the SQL IN clause built by updateFilters; an empty value
     * means no type restriction.
     */
    String notificationFilter = "";
    /**
     * Set true in setupViews so that the first page response, or its failure, calls updateFilters
     * and the local rows get loaded.
     */
    Boolean refreshPending = false;
    /**
     * Set by refreshNotifications so that the response to that refresh reloads the local rows as
     * well.
     */
    boolean refreshRequested = false;
    /**
     * requestPage sends only while requestedPage equals lastPage. Example: both start at 0, a call
     * raises requestedPage to 1 and sends page 1, and further calls return until the response sets
     * lastPage to 1.
     */
    private int requestedPage = 0;
    private int lastPage = 0;
    /**
     * Unread count taken from the last successful page response.
     */
    int unreadCount = 0;
    /**
     * Holds the page-request subscriptions; refreshNotifications clears them and onDestroy
     * disposes them.
     */
    private CompositeDisposable disposables;

    CollectFeedbackCardView feedbackCard;
    NotificationBroadcaster notificationBroadcaster;
    /**
     * Temporary holding list for entries with an empty display date, filled by
     * filterBlankNotifications and emptied by appendPendingNotifications.
     */
    List<NotificationData> blankNotifications;


    /**
     * Loader footer given to the adapter; setLoaderVisible shows it only when another page may
     * follow.
     */
    View loadingView;

    /**
     * The swipe gesture restarts paging from page 1 through refreshNotifications.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshNotifications();
        }
    };

    /**
     * Sends one visitor or package decision in the background. The callers pass, in this order:
     * gate_pass_id, status, host_id, notification id, notification_time, time_to_live, comm_id.
     * position is the row to remove once the server accepts the decision.
     */
    class ApprovalTask extends AsyncTask<String, String, String> {
        int position;
        String notificationId;

        public ApprovalTask(String notificationId, int position) {
            this.notificationId = notificationId;
            this.position = position;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest request = new ApiRequest("m_record_approval_decision");
                request.addParam("gate_pass_id", params[0]);
                request.addParam("host_id", params[2]);
                request.addParam("status", params[1]);
                // The three callers in this class each pass seven values, so comm_id is sent for
                // each of them.
                if (params.length == 7) {
                    //send community id
                    request.addParam("comm_id", params[6]);
                }
                ApiResponse response = request.execute(NotificationActivity.this);
                // On 200 the status is passed back so that onProgressUpdate can choose the toast.
                // On 500 the server message is shown instead. Exceptions show a failure message,
                // and the loader is still hidden in onPostExecute.
                if (response.getStatusCode() == 200) {
                    // Progress code 2 carries the sent status and the notification id, which is
                    // params[3].
                    publishProgress("2", params[1], params[3]);
                }
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage(), params[3]);
                    return null;
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                // Exceptions publish only the code, so values has length 1 here and case 3 reads
                // nothing beyond values[0].
                publishProgress("3");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground, whatever the outcome, so the loader is
            // hidden even after an exception.
            viewLoader.hide();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Code 1 is a server error message, 2 is success, 3 is a failed send and 4 is the
            // expiry popup; values[2] is always the notification id where it is read.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    NotificationUtils.clearNotification(NotificationActivity.this, values[2]);
                    // Reloads the local rows so that the list reflects the cleared notification.
                    updateFilters();
                    // The server message may hold markup, so it is rendered through Html.fromHtml
                    // before it is shown.
                    Toast.makeText(NotificationActivity.this, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    NotificationUtils.clearNotification(NotificationActivity.this, values[2]);
                    // values[1] is the exact status string the caller passed: "approved" and
                    // "accept package" have their own messages, and any other value is reported as
                    // a rejection.
                    if (values[1].equals("approved"))
                        Toast.makeText(NotificationActivity.this, "Visitor is Approved successfully", Toast.LENGTH_SHORT).show();
                    else if (values[1].equals("accept package")) {
                        Toast.makeText(NotificationActivity.this, "Security has been notified to collect the package", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(NotificationActivity.this, "Visitor is Rejected successfully", Toast.LENGTH_SHORT).show();
                    // Marks the entry read in the store and cancels the system tray notification
                    // before the row is deleted.
                    cancelNotification(notificationId);
                    // The unique id is read from the row at the position captured when the task
                    // was created, then the local row is deleted and the adapter row removed.
                    NotificationUtils.deleteNotification(notifications.get(position).getUniqueId(), NotificationActivity.this);
                    adapter.removeItem(position);
                    updateFilters();
                    break;
                case 3:
                    Toast.makeText(NotificationActivity.this, "Could not send your response, please try again", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    NotificationUtils.clearNotification(NotificationActivity.this, values[2]);
                    // Single-button expiry popup; its Ok button reloads the filtered list and
                    // closes the popup.
                    AlertPopup alertPopup = new AlertPopup(NotificationActivity.this) {
                        @Override
                        public void onPositiveClick() {
                            updateFilters();
                            dismiss();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    };
                    alertPopup.setHeading("Expired!");
                    alertPopup.setMessageRes(R.string.notification_expire_label);
                    alertPopup.hideNegativeButton();
                    alertPopup.setPositiveButtonText("Ok");

                    alertPopup.show();
                    break;

            }
        }
    }


    /**
     * Drops the local entries already in the list first, so repeated calls do not duplicate them,
     * then appends fresh rows from queryNotifications. When the query returns no rows, refreshList
     * is skipped here.
     */
    private void loadNotifications(String filter) {
        try {
            removeApnaNotifications();
            ArrayList<NotificationData> list = queryNotifications(filter);
            if (list.size() > 0) {
                notifications.addAll(list);
                refreshList();
            }
        } catch (ServerSystemException e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the filter to query with. The "all" preference (default true) gives "" for every type.
     * Otherwise, an empty notificationFilter with "others" enabled gives "0", which
     * queryNotifications reads as running only the "others" query. Example: all named boxes off
     * and others on gives "0".
     */
    private void loadFilteredNotifications() {
        SharedPreferences sharedPref = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        if (sharedPref.getBoolean("notif_filter_all_chk_box", true))
            loadNotifications("");
        else {
            if ((notificationFilter.length() == 0) && sharedPref.getBoolean("notif_filter_others_check_box", true)) {
                loadNotifications("0");
            } else {
                loadNotifications(notificationFilter);
            }
        }
    }

    /**
     * Returns at once while a page is still outstanding, which keeps the scroll listener from
     * stacking requests.
     */
    private void requestPage(Boolean override) {
        if (requestedPage != lastPage)
            return;

        requestedPage++;
        // The footer loader is hidden while page 1 loads; after each response it is shown again
        // only for full pages.
        if(requestedPage == 1){
            setLoaderVisible(false);
        }
        // The request runs on the io scheduler and results arrive on the main thread, so both
        // callbacks below may change views directly.
        final Disposable r = FeedApi.getNotifications(override, requestedPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ApiClient.isSuccessful(response)) {
                        JsonObject json = response.body().getAsJsonObject();
                        final JsonArray data = json.getAsJsonArray("notifications");
                        // The page number echoed by the server becomes lastPage, which opens the
                        // guard for the next requestPage call.
                        lastPage = json.get("page").getAsInt();
                        // Page 1 means a fresh list, so the older feed entries are removed and a
                        // refresh does not show them twice.
                        if (lastPage == 1) {
                            removeGlynkNotifications();
                            adapter.notifyDataSetChanged();
                        }
                        // The first response after opening or refreshing reloads the local rows
                        // through updateFilters, then clears both flags so later pages do not
                        // reload them again.
                        if (refreshRequested || refreshPending) {
                            updateFilters();
                            if (refreshRequested) {
                                refreshRequested = false;
                            }
                            if (refreshPending) {
                                refreshPending = false;
                            }
                        }

                        unreadCount = json.get("unread_notifs").getAsInt();
                        pendingNotifications.clear();
                        // An empty first page shows the empty view for now, but refreshList below
                        // decides visibility again from the merged list, so local rows can still
                        // bring the list back.
                        if (data.size() == 0 && lastPage == 1) {
                            viewNoNotification.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            viewNoNotification.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            if (adapter != null)
                            {
                                ArrayList<NotificationData> list = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    final JsonObject notifData = data.get(i).getAsJsonObject();
                                    NotificationData notificationData = new NotificationData();
                                    // The "glynk" source marks feed entries for
                                    // removeGlynkNotifications; the click and delete handlers act
                                    // only on "cymevo" entries.
                                    notificationData.setSource("glynk");
                                    notificationData.setJson(notifData);
                                    notificationData.setMessage(notifData.get("message_text").getAsString());
                                    notificationData.setKey(notifData.get("key").getAsString());
                                    notificationData.setType(notifData.get("type").getAsString());
                                    // Cuts the fractional seconds from the created time. The same
                                    // string is used as the timestamp, so sortByDate can parse it
                                    // with its "yyyy-MM-dd HH:mm:ss" pattern.
                                    final String formattedCreated = DateUtils.convertFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", "yyyy-MM-dd HH:mm:ss", notifData.get("created").getAsString());
                                    notificationData.setFormattedTime(formattedCreated);
                                    notificationData.setTimestamp(formattedCreated);
                                    notificationData.setUrlizedMessage(notifData.get("message_text_urlized").getAsString());
                                    // is_read is compared as a string ignoring case, so a JSON
                                    // boolean true and the text "true" both count as read.
                                    if (notifData.get("is_read").getAsString().equalsIgnoreCase("true")) {
                                        notificationData.setRead(true);
                                    } else {
                                        notificationData.setRead(false);
                                    }

                                    notificationData.setSenderName(notifData.getAsJsonObject("from_user").get("first_name").getAsString());
                                    notificationData.setSenderPicture(notifData.getAsJsonObject("from_user").get("profile_picture").getAsString());
                                    // A post image is taken only when "post" is present and is an
                                    // object.
                                    if (notifData.has("post") && notifData.get("post").isJsonObject())
                                        notificationData.setPostImage(notifData.getAsJsonObject("post").get("image").getAsString());

                                    list.add(notificationData);
                                }
                                pendingNotifications.addAll(list);

                            }
                        }
                        refreshList();
                        // a full page means more pages may follow
                        setLoaderVisible(data.size() >= 10);

                    }
                    // Both the success and error paths stop the swipe spinner and hide the loader,
                    // so a failed request does not leave them showing.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    viewLoader.hide();


                }, t -> {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    viewLoader.hide();
                    // A failed request still reloads the local rows, so the list shows stored
                    // notifications even without the feed.
                    if (refreshRequested || refreshPending) {
                        updateFilters();
                        if (refreshRequested) {
                            refreshRequested = false;
                        }
                        if (refreshPending) {
                            refreshPending = false;
                        }
                    }
                });

        // Kept in disposables so that a refresh can cancel it and onDestroy can dispose of it.
        disposables.add(r);
    }

    private void setupViews() {
        // Makes the first page response load the local rows as well.
        refreshPending = true;
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tviewBackButton.setText("Back");


        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Fades the title as the app bar collapses: verticalOffset is 0 when expanded and
            // grows negative. Example: a range of 200 and an offset of -50 give 1 - 0.5 = 0.5, and
            // alpha reaches 0 at -100.
            tviewtoolbarTitle.setAlpha(1 - Math.abs(((float) verticalOffset * 2) / appBarLayout.getTotalScrollRange()));
        });

        swipeRefreshLayout = findViewById(R.id.swipeUpRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_600);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Created here, before onCreate calls reload, because requestPage adds its subscription to
        // it.
        disposables = new CompositeDisposable();

        // Creates the lists and the adapter that requestPage and refreshList depend on.
        setupRecyclerView();
    }

    /**
     * Marks every entry whose unique id matches, ignoring case, as read, then redraws the whole
     * list. Only in-memory flags change here.
     */
    private void markNotificationRead(String id) {

        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).getUniqueId().equalsIgnoreCase(id)) {
                notifications.get(i).setRead(true);
            }
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Any outstanding request is cancelled and both counters are reset, so requestPage starts
     * again from page 1.
     */
    private void refreshNotifications() {
        disposables.clear();
        // Makes the response to this refresh reload the local rows as well.
        refreshRequested = true;
        requestedPage = 0;
        lastPage = 0;
        reload(true);
    }

    /**
     * When the feedback card reports completion, its header is removed and RESULT_OK with
     * "refres_chat" set to true goes back to the activity that called start.
     */
    private void setupFeedbackCard() {
        feedbackCard.setOnFeedBackCardViewListner(() -> {
            adapter.removeHeader(feedbackCard);
            Intent intent = new Intent();
            intent.putExtra("refres_chat", true);
            setResult(Activity.RESULT_OK, intent);
        });
    }

    /**
     * Moves the entries with an empty display date from the list into blankNotifications. The
     * removal happens in a second loop because removing while iterating with for-each would throw
     * ConcurrentModificationException.
     */
    private void filterBlankNotifications(List<NotificationData> mNotifications) {

        if (mNotifications.size() > 0) {
            for (NotificationData notif : mNotifications) {
                if (TextUtils.isEmpty(notif.getDisplayDate())) {
                    blankNotifications.add(notif);
                }
            }
            if (blankNotifications.size() > 0) {
                for (NotificationData blankNotif : blankNotifications
                        ) {
                    mNotifications.remove(blankNotif);
                }
            }
        }
    }

    private void setupRecyclerView() {
        // All three lists are created here, so the loaders and refreshList may only run after
        // setupViews.
        notifications = new ArrayList<>();
        pendingNotifications = new ArrayList<>();
        blankNotifications = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        feedbackCard = new CollectFeedbackCardView(this, "KEY_FROM_NOTF");
        notificationBroadcaster = new NotificationBroadcaster(this);
        loadingView = ViewUtils.createLoaderView(this);
        adapter = new NotificationAdapter(this);
        adapter.setLoaderView(loadingView);

        // The broadcaster header is always added; the feedback card is added only when
        // canShowFeedback allows it, and that case also logs an analytics event.
        adapter.addHeader(notificationBroadcaster);
        if (CollectFeedbackCardView.canShowFeedback(this)) {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("FeedbackPromptLoaded_Notif");
            event.send();
            adapter.addHeader(feedbackCard);
        }
        setupFeedbackCard();
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                reload(true);
            }

            @Override
            protected void onListScrolled(int totalItemsCount, int itemRangeChanged) {
                super.onListScrolled(totalItemsCount, itemRangeChanged);

            }

        };
        recyclerView.addOnScrollListener(scrollListener);

        // Swipe-to-dismiss is attached only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDismissCallback(adapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        adapter.setListener(new NotificationAdapter.NotificationAdapterListener() {
            @Override
            public void onApproveVisitor(String id, JSONObject params, int pos) {
                try {
                    // The argument order matches the indices ApprovalTask reads. time_to_live
                    // defaults to "30" when it is absent, while a missing gate_pass_id, host_id,
                    // notification_time or comm_id throws JSONException, which is logged, and no
                    // task starts.
                    new ApprovalTask(id, pos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.getString("gate_pass_id"), "approved", params.getString("host_id"), id, params.getString("notification_time"), params.optString("time_to_live", "30"), params.getString("comm_id"));
                } catch (JSONException e) {
                    Log.e("NotificationActivity", e.getMessage());
                }
            }

            @Override
            public void onRejectVisitor(String id, JSONObject params, int pos) {
                try {
                    new ApprovalTask(id, pos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.getString("gate_pass_id"), "rejected", params.getString("host_id"), id, params.getString("notification_time"), params.optString("time_to_live", "30"), params.getString("comm_id"));
                } catch (JSONException e) {
                    Log.e("NotificationActivity", e.getMessage());
                }
            }

            @Override
            public void onNotificationClicked(NotificationData data) {
                // Only local entries respond to a click; they open their handler and are marked
                // read in the store.
                if (data.getSource().equals("cymevo")) {
                    handleNotificationClick(data);
                    NotificationUtils.markAsRead(getApplicationContext(), data.getUniqueId());
                }

            }

            @Override
            public void onNotificationDeleted(int position, NotificationData data) {
                // Only local entries have a stored row to delete; its unique id is read from the
                // activity list at the given position.
                if (data.getSource().equalsIgnoreCase("cymevo")) {
                    NotificationUtils.deleteNotification(notifications.get(position).getUniqueId(), NotificationActivity.this);
                }
            }

            @Override
            public void onMarkedRead(String notificationId) {
                markNotificationRead(notificationId);
            }

            @Override
            public void onAcceptPackage(String notificationId, JSONObject params, int pos) {
                try {
                    new ApprovalTask(notificationId, pos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.getString("gate_pass_id"), "accept package", params.getString("host_id"), notificationId, params.getString("notification_time"), params.optString("time_to_live", "30"), params.getString("comm_id"));
                } catch (JSONException e) {
                    Log.e("NotificationActivity", e.getMessage());
                }
            }
        });
    }

    /**
     * loadingView is created in setupRecyclerView, so the null check covers calls made before that
     * point.
     */
    private void setLoaderVisible(boolean visibile) {
        if (loadingView != null) {
            if (visibile)
                loadingView.setVisibility(View.VISIBLE);
            else
                loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts newest first because o2 is compared against o1. Every timestamp must match "yyyy-MM-dd
     * HH:mm:ss", and one that does not parse throws IllegalArgumentException out of
     * Collections.sort.
     */
    private void sortByDate(List<NotificationData> list) {

        Collections.sort(list, new Comparator<NotificationData>() {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            @Override
            public int compare(NotificationData o1, NotificationData o2) {
                try {
                    return f.parse(o2.getTimestamp()).compareTo(f.parse(o1.getTimestamp()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }


    /**
     * context must be an Activity because of the cast; the result comes back to it with request
     * code 1109.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationActivity.class);
        starter.putExtra("from_home_screen", true);
        ((Activity) context).startActivityForResult(starter, 1109);
    }


    /**
     * Merges pending feed entries, sets aside the undated ones, sorts the rest and appends the
     * undated ones at the end. Example: 3 dated entries and 1 blank one give the 3 sorted newest
     * first followed by the blank one, 4 rows in all.
     */
    private void refreshList() {
        if (pendingNotifications.size() > 0) {
            notifications.addAll(pendingNotifications);
            pendingNotifications.clear();
        }

        if (notifications.size() > 0) {
            viewNoNotification.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            filterBlankNotifications(notifications);
            sortByDate(notifications);
            appendPendingNotifications(notifications);
            adapter.setNotifications(notifications);
        } else {
            viewNoNotification.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the held undated entries to the end and empties the holding list, so the next
     * refreshList does not add them twice.
     */
    private void appendPendingNotifications(List<NotificationData> notificationList) {
        if (blankNotifications.size() > 0) {
            notificationList.addAll(blankNotifications);
            blankNotifications.clear();
        }
    }

    /**
     * id is used only to mark the stored entry read; the tray notification is cancelled by a fixed
     * tag and id, whatever the argument.
     */
    private void cancelNotification(String id) {
        NotificationUtils.markAsRead(getApplicationContext(), id);

        //取消通知栏
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("ApnaGcmIntentService", 4);
    }

    /**
     * Mark-all-read flags every entry read in memory, marks only local entries read in the store,
     * and then calls the server, which happens even when the list is empty.
     */
    private void setupListeners() {
        llbackButton.setOnClickListener(v -> onBackPressed());
        tviewMarkAllRead.setOnClickListener(v -> {
            if (notifications != null && notifications.size() > 0) {
                for (NotificationData data : notifications
                        ) {
                    if (data.getSource().equalsIgnoreCase("cymevo"))
                        NotificationUtils.markAsRead(getApplicationContext(), data.getUniqueId());
                    data.setRead(true);
                }
                adapter.notifyDataSetChanged();
            }
            ApiClient.getInstance().getService().markAllNotificationsRead(new MemberDetailsAdapter(this));
        });


        ivNotificationSettings.setOnClickListener(v -> NotificationSettingsActivity.start(this));
    }

    /**
     * Builds notificationFilter from the checkbox preferences, each defaulting to true. Example:
     * "all" off, staff and visitor on, the rest off gives "6,12,", and the trailing comma is cut
     * to leave "6,12". With none on, the string stays "".
     */
    public void updateFilters() {

        SharedPreferences settings = getSharedPreferences("LoginScreen", MODE_PRIVATE);

        notificationFilter = "";
        if (settings.getBoolean("notif_filter_all_chk_box", true)) {
            notificationFilter = "";
        } else {
            if (settings.getBoolean("notif_filter_staff_chk_box", true)) {
                notificationFilter += "6,";
            }
            if (settings.getBoolean("notif_filter_forums_chk_box", true)) {
                notificationFilter += "2,";
            }
            if (settings.getBoolean("notif_filter_visitor_chk_box", true)) {
                notificationFilter += "12,";
            }
            if (settings.getBoolean("notif_filter_classifieds_chk_box", true)) {
                notificationFilter += "16,";
            }
            if (settings.getBoolean("notif_filter_ivr_check_box", true)) {
                notificationFilter += "17,";
            }
            // drop the trailing comma
            if (notificationFilter.contains(",")) {
                // The string holds no whitespace, so trimmed length minus one cuts exactly the
                // final comma.
                notificationFilter = notificationFilter.substring(0, notificationFilter.trim().length() - 1);
            }
        }

        loadFilteredNotifications();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Public entry point for paging; override is passed through to FeedApi.getNotifications.
     */
    public void reload(Boolean override) {
        requestPage(override);
    }

    /**
     * Filter "0" skips the typed query, so only the "others" query can run. A non-empty filter
     * goes into the IN clause as given. Columns are read by position, so the row mapping depends
     * on the table's column order. Each row is inserted at index 0, which reverses cursor order,
     * and refreshList sorts the list again later.
     */
    public ArrayList<NotificationData> queryNotifications(String filter) throws ServerSystemException {
        SharedPreferences settings = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        SQLiteDatabase db = DatabaseHelper.getInstance(this).getDatabase();
        Cursor cursor = null;
        ArrayList<NotificationData> notificationData = new ArrayList<>();
        if (!filter.equalsIgnoreCase("0")) {
            String queryNotifs = "SELECT * FROM notification";
            if (filter.length() > 0) {
                queryNotifs = queryNotifs + " where type in (" + filter + ")";
            }
            queryNotifs = queryNotifs + " order by  'display_time' DESC";
            cursor = db.rawQuery(queryNotifs, null);

            // looping through all rows and adding to list
            try {
            while (cursor.moveToNext()) {
                NotificationData notification = new NotificationData();
                notification.setSource("cymevo");
                notification.setId(cursor.getString(0));
                notification.setUniqueId(cursor.getString(1));
                notification.setPayload(cursor.getString(2));
                notification.setRead(cursor.getInt(3) > 0);
                notification.setMessage(cursor.getString(5));
                notification.setType(cursor.getString(4));
                notification.setCommId(cursor.getString(10));
                notification.setTimestamp(cursor.getString(12));
                String formatterDate = new AppUtils().formatDisplayTime(cursor.getString(6), this);
                notification.setFormattedTime(formatterDate);
                notification.setHeader(cursor.getString(7));
                notification.setKey(cursor.getString(8));
                notification.setSenderName(cursor.getString(9));
                notification.setActionRequired(cursor.getInt(11) > 0);

                notificationData.add(0, notification);
            }
            } finally {
                cursor.close();
            }
        }
        // "others" covers every type outside the named filters
        if (settings.getBoolean("notif_filter_others_check_box", true) && !settings.getBoolean("notif_filter_all_chk_box", true)) {
            String others = "SELECT * FROM notification";
            others = others + " where " + "type" + " not in (2,12,6,17,16)" + " ";
            others=others+ " order by  'display_time' DESC";
            cursor = db.rawQuery(others, null);
            try {
            while (cursor.moveToNext()) {
                NotificationData notification = new NotificationData();
                notification.setSource("cymevo");
                notification.setId(cursor.getString(0));
                notification.setUniqueId(cursor.getString(1));
                notification.setPayload(cursor.getString(2));
                notification.setRead(cursor.getInt(3) > 0);
                notification.setMessage(cursor.getString(5));
                notification.setType(cursor.getString(4));
                notification.setCommId(cursor.getString(10));
                notification.setTimestamp(cursor.getString(12));
                String formatterDate = new AppUtils().formatDisplayTime(cursor.getString(6), this);
                notification.setFormattedTime(formatterDate);
                notification.setHeader(cursor.getString(7));
                notification.setKey(cursor.getString(8));
                notification.setSenderName(cursor.getString(9));
                notification.setActionRequired(cursor.getInt(11) > 0);
                notificationData.add(0, notification);
            }
            } finally {
                cursor.close();
            }
        }

        return notificationData;
    }



    /**
     * getNotifyChoice must be numeric, or Integer.parseInt throws NumberFormatException. Each
     * payload key is copied as a string extra onto an intent for GCMNotificationClickReceiver.
     * When the handler builds no system notification, an in-app popup is shown; otherwise the
     * intent is broadcast.
     */
    public void handleNotificationClick(NotificationData data) {
        Integer notifyChoice = Integer.parseInt(data.getNotifyChoice());
        Intent intent = new Intent(getApplicationContext(),
                GCMNotificationClickReceiver.class);
        try {

            JSONObject payloadJson = new JSONObject(data.getPayload());
            Iterator<String> keys = payloadJson.keys();
            while (keys.hasNext()) {
                String keyStr = keys.next();
                intent.putExtra(keyStr, payloadJson.getString(keyStr));
            }

            intent.putExtra("notify_choice", data.getNotifyChoice());
            intent.putExtra("comm_id", data.getCommId());
            intent.putExtra("unique_id", data.getUniqueId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extras are taken after the payload keys were added, so the handler receives the
        // payload values.
        Bundle newLaunchExtras = intent
                .getExtras();
        NotificationHandler notifHandler = NotificationChoice.getHandler(notifyChoice);
        if (notifHandler != null) {
            notifHandler.init(newLaunchExtras, this);
            notifHandler.prepare();
            if (notifHandler.buildNotification(androidx.core.app.NotificationManagerCompat.from(getApplicationContext())) == null) {
                NotificationPayload payload = null;
                try {

                    payload = notifHandler.createPayload(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (payload != null) {
                    // Choice 6 shows its popup from the intent extras; the other choices use the
                    // created payload and also mark the entry read and cancel its tray
                    // notification.
                    if (notifyChoice == 6) {
                        AlertPopup popup = new AlertPopup(this) {
                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onPositiveClick() {
                            }
                        };
                        popup.setHeading(intent.getStringExtra("notification_title"));
                        popup.setMessage(intent.getStringExtra("display_message"));
                        popup.hideNegativeButton();
                        popup.setPositiveButtonText("Ok");
                        popup.setSubtitle(intent.getStringExtra("comm_name"));
                        popup.show();
                    } else {
                        payload.setDisplayDate(data.getDisplayDate());
                        payload.setDisplayTime(data.getDisplayTime());
                        data.setRead(true);
                        cancelNotification(data.getUniqueId());
                        showPayloadPopup(payload);
                    }
                }
            } else {
                // These extras are added only on the broadcast path, after the handler has already
                // read its extras.
                intent.putExtra("launched_by_notif", true);
                intent.putExtra("notify_choice", "" + notifyChoice);
                intent.putExtra("req_comm_name", data.getCommName());
                intent.putExtra("unique_id", data.getUniqueId());
                getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * One-button popup showing heading, message and community name; both click overrides are
     * empty.
     */
    public void showPayloadPopup(NotificationPayload notificationPayload) {
        AlertPopup popup = new AlertPopup(this) {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
            }
        };
        popup.setHeading(notificationPayload.getHeading());
        popup.setMessage(notificationPayload.getMessage());
        popup.hideNegativeButton();
        popup.setPositiveButtonText("Ok");
        popup.setSubtitle(notificationPayload.getCommName());
        popup.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_layout_notification_activity);
        // Binding must come before setupViews, which uses the bound views, and setupViews must run
        // before reload, which needs disposables and the lists.
        ButterKnife.bind(this);
        setupViews();
        reload(false);
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops responses from reaching views after the activity is destroyed; the null
        // check covers a create that failed before setupViews.
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationBroadcaster.update(this);
    }

    /**
     * Removes every "cymevo" entry, collecting them first and removing them in a second pass so
     * that no list is changed while it is being iterated.
     */
    public void removeApnaNotifications() {
        List<NotificationData> removeList;
        if (notifications.size() > 0) {
            removeList = new ArrayList<>();
            for (NotificationData notif : notifications
                    ) {
                if (notif.getSource().equalsIgnoreCase("cymevo")) {
                    removeList.add(notif);
                }
            }
            for (NotificationData notificationData : removeList
                    ) {
                notifications.remove(notificationData);
            }
        }
    }

    /**
     * Removes every "glynk" entry in the same two-pass way; requestPage calls it when page 1
     * arrives.
     */
    public void removeGlynkNotifications() {
        List<NotificationData> removeList;
        if (notifications.size() > 0) {
            removeList = new ArrayList<>();
            for (NotificationData notif : notifications
                    ) {
                if (notif.getSource().equalsIgnoreCase("glynk")) {
                    removeList.add(notif);
                }
            }
            for (NotificationData notificationData : removeList
                    ) {
                notifications.remove(notificationData);
            }
        }
    }

}
