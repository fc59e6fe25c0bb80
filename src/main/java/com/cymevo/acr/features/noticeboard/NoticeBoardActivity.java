/*
 * Shows the user's active notices in a paged card list, with search, posting, pull-to-refresh and,
 * for admins, a link to in-approval and expired notices. onCreate binds the views, handles a
 * launch from a notification, starts the first fetch and then wires the views and listeners. Every
 * fetch runs a FetchNoticesTask on the serial executor; the task sends the request off the main
 * thread and reports each notice, the end of a page, an empty page or an error back through
 * progress codes. The server's paging offsets and the reloadRequested and pullToRefresh flags are
 * shared by the activity and its tasks, and decide whether a page replaces or extends the list.
 */
package com.cymevo.acr.features.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.Notice;
import com.cymevo.acr.datamodel.NoticeAttachment;
import com.cymevo.acr.features.noticeboard.admin.ViewApproveNotices;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class NoticeBoardActivity extends BaseActivity implements ActivityCallback {


    LinearLayoutManager layoutManager;

    @BindView(R.id.back_btn)
    LinearLayout llbackButton;

    @BindView(R.id.backBtnText)
    TextView tviewBackButton;

    @BindView(R.id.search_button)
    ImageView imgviewSearch;

    @BindView(R.id.fab_add_notice)
    FrameLayout fabAddNotice;

    @BindView(R.id.card_recycler_view)
    RecyclerView cardRecyclerView;

    /**
     * Not bound by annotation; setupViews assigns it with findViewById, so it is null until then,
     * which is why onPostExecute checks it.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.title)
    TextView tviewtoolbarTitle;

    @BindView(R.id.loader_view)
    LoadingPage viewLoader;

    @BindView(R.id.rl_header_container)
    RelativeLayout relativeLayoutheader;

    @BindView(R.id.txt_expiry_notices)
    TextView txt_expiry_notices;

    /**
     * Set in setupViews from the role check, sent to PostNoticeAcitivty and used to show the
     * expiry-notices link.
     */
    boolean isAdmin;

    @BindView(R.id.no_results_view)
    View no_results_view;

    @BindView(R.id.bottom_loader)
    HexLoader bottomLoader;

    NoticeAdapter noticeAdapter;

    Context activityContext;
    /**
     * Offsets of the next page as last returned by the server; both equal to -1 stops infinite
     * scrolling, and resetPaginationOffsets sets them to 0 for a fresh load.
     */
    private int currentNoticeOffset;
    private int approvalNoticeOffset;

    /**
     * reloadRequested and pullToRefresh mark a fresh load: either one zeroes the offsets and makes
     * the next task replace the list, and case 4 of onProgressUpdate clears them.
     */
    Boolean reloadRequested = false;
    Boolean pullToRefresh = false;
    boolean launchedByNotif = false;
    boolean forceReload;
    /**
     * True while a fetch is pending, so the scroll listener does not queue another page request.
     */
    boolean isLoading =false;
    ResourceBundle urlBundle = ResourceBundle.getBundle("com.cymevo.url");
    AccessChecker roleChecker = AccessChecker.getInstance();
    String  encNoticeId ="";


    private void handleNotificationLaunch(){
        // Only extras with launched_by_notif set to true count, and the flag also changes what
        // onBackPressed does.
        if( getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("launched_by_notif",false)){
            launchedByNotif= true;
            encNoticeId = getIntent().getExtras().getString("enc_notice_id");
            flow.gate.action.ActionGate.getInstance().run((Activity)activityContext, this::goToCardDetail);
        }
    }

    private void goToCardDetail(){
        Intent intent = new Intent(NoticeBoardActivity.this, CardDetailsBottomSheet.class);
        intent.putExtra("enc_notice_id", encNoticeId);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    private void setClickListeners() {
        imgviewSearch.setOnClickListener(view ->
                startActivity(new Intent(NoticeBoardActivity.this, SearchNoticeBoardActivity.class))
        );

        llbackButton.setOnClickListener(view -> {
            onBackPressed();
        });

        fabAddNotice.setOnClickListener(view -> {
            flow.gate.action.ActionGate.getInstance().run(this, () -> {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("NoticeBoard_CreatePlusIcon");
                event.send();
                Intent intent = new Intent(this, PostNoticeAcitivty.class);
                intent.putExtra("IS_ADMIN", isAdmin);
                // Request code 201 is matched in onActivityResult to reload the list after
                // posting.
                startActivityForResult(intent, 201);
                overridePendingTransition(0, 0);
            });
        });

        txt_expiry_notices.setOnClickListener(view -> {
            startActivity(new Intent(this, ViewApproveNotices.class));
        });
    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time, so a page request queued during a reload waits for
     * the reload to finish.
     */
    private void fetchNotices() {
        resetPaginationOffsets();
        new FetchNoticesTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private void setupViews() {
        // The role key comes from the com.cymevo.url resource bundle; only when access is allowed
        // does the user count as admin and see the expiry-notices link.
        if (roleChecker.isAllowed(urlBundle.getString("m_admin_post_notice"))) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
        if (isAdmin) {
            txt_expiry_notices.setVisibility(View.VISIBLE);
        } else {
            txt_expiry_notices.setVisibility(View.GONE);
        }

        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        // fade the toolbar title out while the app bar collapses
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 down to minus the scroll range; with a range of 200, an
            // offset of -50 gives 1 - 0.5 = 0.5 alpha and -100 gives 0, so the title has faded out
            // at half collapse.
            float percentage = (float) verticalOffset * 2 / (float) appBarLayout.getTotalScrollRange();
            percentage = 1 - (Math.abs(percentage));
            tviewtoolbarTitle.setAlpha(percentage);
        });

        relativeLayoutheader.setOnClickListener(view -> {
            scrollToTop();
        });
        swipeRefreshLayout = findViewById(R.id.swipeUpRefresh);

        imgviewSearch.setVisibility(View.VISIBLE);
        tviewBackButton.setText(getResources().getString(R.string.home));

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        cardRecyclerView.setLayoutManager(layoutManager);

        cardRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // load the next page once the last item is reached and more notices remain
                if (!isLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == noticeAdapter.getItemCount() - 1 && !(currentNoticeOffset == -1 && approvalNoticeOffset == -1)) {
                    fetchNotices();
                    isLoading = true;
                }

            }
        });


        // The listener is an empty anonymous implementation, so the adapter gets no callbacks from
        // here.
        noticeAdapter = new NoticeAdapter(this, new NoticeAdapter.NoticeAdapterListener() {
        });
        cardRecyclerView.setAdapter(noticeAdapter);


        swipeRefreshLayout.setColorSchemeResources(R.color.orange_600);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is a fresh load that zeroes the offsets and replaces the list, while
                // clearing reloadRequested lets onPreExecute show the bottom loader too.
                pullToRefresh = true;
                reloadRequested = false;
                forceReload = false;
                fetchNotices();
            }
        });
    }

    public void scrollToTop() {
        // From far down the list, jumping to position 5 first keeps the smooth scroll short: with
        // the last visible item at 40 the list jumps to 5 and then animates to 0, while at 5 or
        // fewer it animates the whole way.
        if (cardRecyclerView != null && ((LinearLayoutManager) cardRecyclerView.getLayoutManager()).findLastVisibleItemPosition() <= 5) {
            cardRecyclerView.smoothScrollToPosition(0);
        } else if (cardRecyclerView != null && ((LinearLayoutManager) cardRecyclerView.getLayoutManager()).findLastVisibleItemPosition() > 5) {
            cardRecyclerView.scrollToPosition(5);
            cardRecyclerView.smoothScrollToPosition(0);
        }
    }

    public void resetPaginationOffsets() {
        // Any other fetch keeps the server's last offsets and so asks for the next page.
        if (reloadRequested || pullToRefresh) {
            currentNoticeOffset = 0;
            approvalNoticeOffset = 0;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {

        super.onActivityResult(arg0, arg1, arg2);

        // Both the request code and the result code must be 201; the reload then zeroes the
        // offsets and replaces the list with the first page.
        if (arg0 == 201
                && arg1 == 201) {
            reloadRequested = true;
            fetchNotices();
        }
    }


    @Override
    public void onBackPressed() {
        // After a notification launch, back finishes this screen and opens TabScreenActivity
        // instead of the default back behaviour.
        if (launchedByNotif) {
            finish();
            startActivity(new Intent(NoticeBoardActivity.this, TabScreenActivity.class));
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_board_activity);
        ButterKnife.bind(this);
        txt_expiry_notices.setText(Html.fromHtml("<font color=#00A3FF> View </font> <font color=#222222> in-approval" +
                " and expired notices </font>"));
        // activityContext must be set before handleNotificationLaunch, which casts it to Activity.
        activityContext = this;
        handleNotificationLaunch();


        // The first fetch starts before setupViews creates the adapter; its progress updates are
        // posted to the main thread and run only after onCreate returns, when the adapter exists.
        // reloadRequested keeps onPreExecute from showing the bottom loader on this first load.
        reloadRequested = true;
        fetchNotices();


        setupViews();
        setClickListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 123 handles the storage permission result, and a grant shows a toast.
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // A denial with no rationale to show gets a dialog whose Settings button opens
                    // this app's details page, where the permission can be changed.
                    if (!showRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //Open the specific App Info page:
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

        }

    }

    /**
     * Returns the lowercase text after the last dot, or null when there is no dot or the only dot
     * comes first; for example "Report.PDF" gives "pdf" and ".png" gives null.
     */
    public String getFileExtension(String fileName) {
        int i = fileName.lastIndexOf(".");
        String extension = null;
        if (i > 0)
            extension = fileName.substring(i + 1).toLowerCase();
        return extension;
    }

    /**
     * Loads one page of notices: doInBackground requests and parses it, publishing one code-tagged
     * string array per event, and onProgressUpdate turns these into Notice objects and view
     * updates on the main thread. Progress updates arrive in order, so every code 1 notice is
     * collected before code 4 pushes the page to the adapter.
     */
    public class FetchNoticesTask extends AsyncTask<Void, String, String> {

        // Each task keeps its own page list, and the offsets and mode in effect when it was
        // created, so a queued task does not depend on one that is still finishing.
        private final List<Notice> notices = new ArrayList<>();
        private final int requestNoticeOffset = currentNoticeOffset;
        private final int requestApprovalOffset = approvalNoticeOffset;
        private final boolean replaceNotices = reloadRequested || pullToRefresh;

        @Override
        protected String doInBackground(Void... arg0) {

            // Server, network and JSON failures all publish code 2, a generic error toast, and
            // authorization failures publish code 0.
            try {
                ApiRequest noticesReq = new ApiRequest("m_get_my_notices_list");
                noticesReq.addParam("include_active", true);
                noticesReq.addParam("include_expired", false);
                noticesReq.addParam("current_notice_offset", requestNoticeOffset);
                noticesReq.addParam("approval_notice_offset", requestApprovalOffset);

                // A 500 status publishes code 5 with the server message, shown as an HTML alert;
                // only 200 is parsed, and other statuses publish nothing.
                ApiResponse response = noticesReq.execute(NoticeBoardActivity.this);
                if (response.getStatusCode() == 500) {
                    publishProgress("5", response.getMessage());
                }
                if (response.getStatusCode() == 200) {
                    JSONObject responseContentJson = new JSONObject(response.getContent());

                    JSONObject noticesJson = responseContentJson.getJSONObject("notices");
                    JSONObject noticeOffsetDetails = noticesJson.getJSONObject("offset_details");
                    // The next-page offsets are written to the activity fields from the background
                    // thread, and the scroll listener reads them to decide whether more pages
                    // remain.
                    currentNoticeOffset = noticeOffsetDetails.getInt("current_notice_offset");
                    approvalNoticeOffset = noticeOffsetDetails.getInt("approval_notice_offset");
                    JSONArray cardItemArray = noticesJson.getJSONArray("notices_list");
                    notices.clear();
                    // An empty page publishes code 3 and never code 4, so the adapter and the
                    // reload flags stay as they were.
                    if (cardItemArray.length() == 0) {
                        publishProgress("3");
                    } else {
                        for (int i = 0; i < cardItemArray.length(); i++) {
                            JSONObject noticeJson = cardItemArray.getJSONObject(i);
                            // Code 1 packs each notice into fixed positions: 1 body, 2
                            // enc_notice_id, 3 expiry_date, 4 notice_access_level, 5 notice_id, 6
                            // posted_by, 7 posted_by_name, 8 profile_image, 9 formatted posted_on,
                            // 10 status, 11 subject and 12 the attachments as a JSON string;
                            // onProgressUpdate reads them by these indexes.
                            publishProgress("1", noticeJson.getString("body"),
                                    noticeJson.getString("enc_notice_id"), noticeJson.getString("expiry_date"),
                                    noticeJson.getString("notice_access_level"), noticeJson.getString("notice_id"),
                                    noticeJson.getString("posted_by"), noticeJson.getString("posted_by_name"),
                                    noticeJson.getString("profile_image"), new AppUtils().formatDate(noticeJson.getString("posted_on"), activityContext, false),
                                    noticeJson.getString("status"), noticeJson.getString("subject"),
                                    noticeJson.getJSONArray("notice_attachments") == null ? new JSONArray().toString() : noticeJson.getJSONArray("notice_attachments").toString());
                        }
                        publishProgress("4");
                    }
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                e.getMessage();
                publishProgress("0", e.getMessage());
            } catch (NoNetworkConnException e) {
                e.getMessage();
                publishProgress("2", e.getMessage());
            } catch (JSONException e) {
                e.getMessage();
                publishProgress("2", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // Runs after each fetch that finishes, including failed ones, so both loaders and the
            // refresh spinner stop and isLoading is cleared.
            viewLoader.hide();
            bottomLoader.setVisibility(View.GONE);

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            AppUtils.logScreen("View_Notices",
                    NoticeBoardActivity.this);

            isLoading = false;


        }

        @Override
        protected void onProgressUpdate(String... values) {
            switch (Integer.parseInt(values[0])) {
                case 1:
                    List<NoticeAttachment> noticeAttachmentList = new ArrayList<>();
                    try {
                        // values[12] holds the attachments array; a parse error ends the loop and
                        // keeps the notice with the attachments read so far.
                        JSONArray noticesArray = new JSONArray(values[12]);
                        if (noticesArray.length() > 0) {
                            for (int itr = 0; itr < noticesArray.length(); itr++) {
                                JSONObject stepJson = (JSONObject) noticesArray.get(itr);
                                NoticeAttachment noticeAttachment = new NoticeAttachment();
                                noticeAttachment.setAttachmentUri(stepJson.getString("document_thumb_url"));
                                noticeAttachment.setAttachmentName(stepJson.getString("document_name"));
                                // The type is the lowercase extension of the document name, which
                                // HorizontalUrlImageListView uses to choose an image or an icon.
                                noticeAttachment.setAttachmentType(getFileExtension(stepJson.getString("document_name")));
                                noticeAttachment.setDocument_link(stepJson.getString("document_link"));
                                noticeAttachmentList.add(noticeAttachment);
                            }
                        } else {
                            noticeAttachmentList.clear();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Notice notice = new Notice();
                    notice.setAttachments(noticeAttachmentList);
                    notice.setSubject(values[11]);
                    notice.setDescription(values[1]);
                    // values[7] is posted_by_name, and the status in values[10] sets both the post
                    // status and the approval.
                    notice.setPostedBy(values[7]);
                    notice.setTimeStamp(values[9]);
                    notice.setPostStatus(values[10]);
                    notice.setIsApproved(values[10]);
                    notice.setEnc_notice_id(values[2]);

                    notices.add(notice);
                    break;
                case 4:
                    no_results_view.setVisibility(View.GONE);
                    // replaceNotices was fixed when the task was created, so a fresh load replaces
                    // the list and a scroll page appends to it.
                    if (replaceNotices) {
                        noticeAdapter.setNotices(notices);
                    } else {
                        noticeAdapter.addNotices(notices);
                    }

                    if (reloadRequested) {
                        reloadRequested = false;
                    }
                    if (pullToRefresh) {
                        pullToRefresh = false;
                    }
                    isLoading = false;
                    break;
                case 2:
                    Toast.makeText(NoticeBoardActivity.this, "Some Error Occured", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    new DialogHelper().handleNotAuthorized(true, values[1], NoticeBoardActivity.this);
                    break;
                case 5:
                    new DialogHelper().showAlertDialog(NoticeBoardActivity.this, 0, Html.fromHtml(values[1]), "OK", null,
                            false, false, null, null, Boolean.FALSE);
                    break;
                case 3:
                    // The no-results view appears only when the adapter holds no notices, so an
                    // empty later page leaves the list shown.
                    List<Notice> noticeItemList = noticeAdapter.items;
                    if (noticeItemList == null || noticeItemList.size() == 0) {
                        no_results_view.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            // The bottom loader shows for page and pull-to-refresh fetches, not for the reload
            // from onCreate or after posting.
            if (!reloadRequested) {
                bottomLoader.setVisibility(View.VISIBLE);
            }
        }
    }

}
