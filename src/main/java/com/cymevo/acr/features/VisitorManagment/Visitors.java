/*
 * Lists the user's visitors page by page and offers a plus menu for inviting guests, cabs,
 * deliveries and services. loadVisitors starts a VisitorListTask with the current cursor pair and
 * filterMode; the task reports back through onVisitorsLoaded, which appends the records, stores
 * the next cursors and filter, and shows either the list or the empty view. The endless scroll
 * listener asks for more pages while the cursors are not both -1. Each invite option opens an add
 * screen with request code 200; a successful result calls refreshVisitors, which clears the
 * adapter and starts again from cursor 0. Search text filters the adapter.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.VisitorManagment.VisitorsCallbacks.VisitorsView;
import com.cymevo.acr.features.VisitorManagment.VisitorTasks.VisitorPreloadTask;
import com.cymevo.acr.features.VisitorManagment.VisitorTasks.VisitorListTask;
import com.cymevo.acr.features.VisitorManagment.VisitorData.VisitorRecord;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.core.tracking.Analytics;
import com.cymevo.core.tracking.SessionTracker;
import com.cymevo.util.AppUtils;
import com.cymevo.core.ui.scroll.EndlessScrollListener;
import com.google.android.material.appbar.AppBarLayout;

import flow.gate.action.ActionGate;

import java.util.ArrayList;

public class Visitors extends BaseActivity implements ActivityCallback, VisitorsView {

    @BindView(R.id.pastVisitorListView)
    RecyclerView pastVisitorListView;
    @BindView(R.id.no_visitors)
    View no_visitors;
    @BindView(R.id.dateFilter)
    LinearLayout dateFilter;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout swipeUpRefresh;
    @BindView(R.id.selectedDate)
    TextView selectedDate;
    @BindView(R.id.resetBtn)
    TextView resetBtn;
    @BindView(R.id.selectedDateFilterTxt)
    RelativeLayout selectedDateFilterTxt;
    @BindView(R.id.inviteOption)
    LinearLayout inviteOption;
    @BindView(R.id.inviteGuestBtn)
    LinearLayout inviteGuestBtn;
    @BindView(R.id.inviteCabBtn)
    LinearLayout inviteCabBtn;
    @BindView(R.id.inviteDeliveryBtn)
    LinearLayout inviteDeliveryBtn;
    @BindView(R.id.inviteServiceBtn)
    LinearLayout inviteServiceBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tviewtoolbarTitle)
    TextView tviewtoolbarTitle;
    @BindView(R.id.edittextSearch)
    EditText edittextSearch;
    @BindView(R.id.cancelSearch)
    ImageView cancelSearch;
    @BindView(R.id.searchButton)
    ImageView searchButton;
    @BindView(R.id.backButton)
    LinearLayout backButton;
    @BindView(R.id.backBtnText)
    TextView backBtnText;
    @BindView(R.id.addVisitorClickable)
    View addVisitorClickable;
    @BindView(R.id.addVisitorsBtn)
    LottieAnimationView addVisitorsBtn;

    @BindView(R.id.progress)
    HexLoader progress;
    @BindView(R.id.loadingPage)
    LoadingPage loadingPage;

    @BindView(R.id.searchLayout)
    CardView searchLayout;

    private VisitorListAdapter adapter;
    EndlessScrollListener scrollListener;
    LinearLayoutManager layoutManager;

    /**
     * The starting filter; each page replaces it with the value the task returns, and
     * refreshVisitors resets it.
     */
    String filterMode = "check";

    /**
     * Playback speed of the plus icon animation; toggleInviteOptions negates it when closing.
     */
    private float animSpeed = 1.55f;
    /**
     * Both cursors at 0 means the next load is the first page; onVisitorsLoaded uses that to
     * decide whether to open the invite menu.
     */
    private int cursorId = 0;
    private int cursorDate = 0;
    Boolean isInviteOpen = false;
    public static String blankText = " ";
    /** Visitor organizations by type, loaded by VisitorPreloadTask; blankText until then. */
    public static String serviceConfigJson = blankText;

    /**
     * Becomes true after the first non-empty page or any refresh. Until then, loads pass no
     * HexLoader and the scroll listener loads nothing.
     */
    boolean hasLoadedData = false;

    /**
     * The flag is flipped before playback, so the animator listener sees the new state.
     * onAnimationStart hides the options when closing, and onAnimationEnd shows them when opening.
     */
    final void toggleInviteOptions() {
        // reversing the speed plays the plus icon animation backwards when closing
        addVisitorsBtn.setSpeed(isInviteOpen ? -animSpeed : animSpeed);
        isInviteOpen = !isInviteOpen;
        addVisitorsBtn.playAnimation();
    }

    /**
     * The "true" extra is what isOpenedFromFooter checks for.
     */
    public static void startVisitorsScreen(Activity activity){
        Intent intent = new Intent(activity, Visitors.class);
        intent.putExtra("opened_from_homescreen_footer_panel", "true");
        activity.startActivity(intent);
    }

    @Override
    public void onVisitorsLoaded(ArrayList<VisitorRecord> visitors, int[] cursorVal, String newFilterResult) {
        // Computed before the cursors are overwritten, because afterwards they hold the next
        // page's position.
        boolean firstPage = cursorId == 0 && cursorDate == 0;
        // cursorVal carries the id cursor at index 0 and the date cursor at index 1.
        cursorId = cursorVal[0];
        cursorDate = cursorVal[1];
        filterMode = newFilterResult;
        // An empty page leaves hasLoadedData unchanged, so scrolling does not fetch more until
        // some data has arrived.
        if (visitors.size() > 0) {
            adapter.addVisitors(visitors);
            hasLoadedData = true;
        }
        // With visitors shown, the menu opens only on the first page of a footer launch, and only
        // if it is closed. With none, it always opens. Example: a footer launch whose first page
        // returns 3 records opens the menu once, and later pages leave it as it is.
        if (adapter.hasVisitors()) {
            if(isOpenedFromFooter() && firstPage && !isInviteOpen)
                toggleInviteOptions();
            no_visitors.setVisibility(View.GONE);
        } else {
            no_visitors.setVisibility(View.VISIBLE);
            if (!isInviteOpen)
                toggleInviteOptions();
        }
        progress.setVisibility(View.GONE);
        loadingPage.hide();
    }

    @Override
    public void onFinishRequested(Boolean allowFinish) {
        loadingPage.hide();
        if (allowFinish)
            Visitors.this.finish();
    }

    @Override
    public void onRetryRequested() {
        loadVisitors();
        loadingPage.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used by all four invite options below.
        if (resultCode == Activity.RESULT_OK && requestCode == 200)
        {
            refreshVisitors(progress);
        }

        // Request code 1 reports an item position in the "position" extra; a negative value,
        // including the -1 default, is ignored.
        if(requestCode == 1){
            int pos = data.getIntExtra("position", -1);
            if(pos >= 0){
                adapter.onItemResult(requestCode, pos);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Visitors.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visitors);

        ButterKnife.bind(this);

        new ArrayList<>();

        backBtnText.setText("Home");

        // Started on the thread pool so it runs alongside VisitorListTask, which uses execute()
        // and therefore the serial executor.
        VisitorPreloadTask preloadTask = new VisitorPreloadTask(this);
        preloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pastVisitorListView.setLayoutManager(layoutManager);

        adapter = new VisitorListAdapter(this);
        pastVisitorListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        backButton.setOnClickListener(view -> {
            finish();
        });

        addVisitorsBtn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isInviteOpen is already false here when closing, so the options fade out and are
                // removed as the animation starts.
                if (!isInviteOpen) {
                    inviteOption.animate().alpha(0).start();
                    inviteOption.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isInviteOpen) {
                    inviteOption.setVisibility(View.VISIBLE);
                    inviteOption.animate().alpha(1).start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        addVisitorClickable.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Invite Visitor Plus Icon");
            event.send();
            toggleInviteOptions();
        });

        inviteGuestBtn.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Visitor_InviteGuest");
            event.send();
            // Each option runs its launch through ActionGate. The add screen opens with request
            // code 200 and no transition, and the matching Open task is posted to run 500 ms
            // later.
            ActionGate.getInstance().run(this, () -> {
                this.startActivityForResult(new Intent(this, AddGuestActivity.class), 200);
                overridePendingTransition(0, 0);
                new Handler().postDelayed(new OpenGuestTask(this), 500);
            });
        });

        inviteCabBtn.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Visitor_InviteCab");
            event.send();
            ActionGate.getInstance().run(this, () -> {
                this.startActivityForResult(new Intent(this, AddCabActivity.class), 200);
                overridePendingTransition(0, 0);
                new Handler().postDelayed(new OpenCabTask(this), 500);
            });
        });

        inviteDeliveryBtn.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Visitor_InviteDelivery");
            event.send();
            ActionGate.getInstance().run(this, () -> {
                // Delivery and service both use AddDeliveryActivity and differ only in the
                // serviceType extra.
                this.startActivityForResult(new Intent(this, AddDeliveryActivity.class)
                        .putExtra("serviceType", "delivery"), 200);
                overridePendingTransition(0, 0);
                new Handler().postDelayed(new OpenDeliveryTask(this), 500);
            });
        });

        inviteServiceBtn.setOnClickListener(view -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Visitor_InviteService");
            event.send();
            ActionGate.getInstance().run(this, () -> {
                this.startActivityForResult(new Intent(this, AddDeliveryActivity.class)
                        .putExtra("serviceType", "service"), 200);
                overridePendingTransition(0, 0);
                new Handler().postDelayed(new OpenServiceTask(this), 500);
            });
        });

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // a cursor of -1 on both fields means there is nothing more to load
                if (hasLoadedData && (cursorId != -1 || cursorDate != -1)) {
                    loadVisitors();
                }
            }
        };

        pastVisitorListView.addOnScrollListener(scrollListener);

        // The first load runs with hasLoadedData false, so no HexLoader is passed; the loading
        // page shown next serves as the indicator.
        loadVisitors();

        loadingPage.setVisibility(View.VISIBLE);

        swipeUpRefresh.setColorSchemeColors(getResources().getColor(R.color.primary));
        swipeUpRefresh.setOnRefreshListener(() -> {
            no_visitors.setVisibility(View.GONE);
            // Passes no HexLoader and turns the swipe spinner off at once, leaving the loading
            // page as the only indicator.
            refreshVisitors(null);
            loadingPage.setVisibility(View.VISIBLE);
            swipeUpRefresh.setRefreshing(false);
        });

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {

            // The title fades twice as fast as the bar collapses. Example: with a scroll range of
            // 200, an offset of -50 gives alpha 0.5 and an offset of -100 gives 0.
            tviewtoolbarTitle.setAlpha(1.0f - Math.abs((float) verticalOffset*2 / appBarLayout1.getTotalScrollRange()) );

        });

        // Hidden at start; only cancelSearch makes it visible again.
        searchButton.setVisibility(View.GONE);

        searchButton.setOnClickListener(view -> {
            searchButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            edittextSearch.requestFocus();
            // The keyboard is requested 100 ms later, after the search field is visible and
            // focused.
            edittextSearch.postDelayed(() -> {
                InputMethodManager keyboard = (InputMethodManager) Visitors.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(edittextSearch, 0);
            },100);

        });

        cancelSearch.setOnClickListener(view ->{
            searchButton.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            toolbar.setVisibility(View.VISIBLE);
            // Clearing the text fires onTextChanged, which filters the adapter with an empty
            // string.
            edittextSearch.setText("");
            edittextSearch.clearFocus();
            AppUtils.hideKeyboard(Visitors.this);
        });

        edittextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every change, using the trimmed text of the field.
                adapter.getFilter().filter(edittextSearch.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        SessionTracker.track(this);
    }

    /**
     * True only when the extra exists, is non-empty and equals "true".
     */
    public boolean isOpenedFromFooter() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString("opened_from_homescreen_footer_panel"))) {
            return extras.getString("opened_from_homescreen_footer_panel").equals("true");
        }
        return false;
    }

    /**
     * Once data has loaded, the HexLoader is passed so later pages show it; the first load passes
     * null.
     */
    public void loadVisitors() {
        if (hasLoadedData) {
            new VisitorListTask(this, this, progress, cursorId, cursorDate, filterMode).execute();
        } else {
            new VisitorListTask(this, this, null, cursorId, cursorDate, filterMode).execute();
        }
    }

    /**
     * Resets the cursors to 0 so the next onVisitorsLoaded treats its page as the first.
     * hasLoadedData is set to true so scrolling can load further pages after the refresh. The
     * caller chooses the loader: the add-screen result passes progress, and swipe-to-refresh
     * passes null.
     */
    public void refreshVisitors(HexLoader propb) {
        adapter.clearVisitors();
        cursorId = 0;
        cursorDate = 0;
        hasLoadedData = true;
        filterMode = "check";
        new VisitorListTask(this, this, propb, cursorId, cursorDate, filterMode).execute();
    }
}
