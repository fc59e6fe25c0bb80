/*
 * Shows a paged list of community members in a RecyclerView and lets the user search them by free
 * text with server auto-suggestions. onCreate binds the views, then applyIntentFilter and
 * updateFilterFromIntent read the FILTER_TYPE extra and start the first load. Each loader records
 * itself in currentFilter, so the EndlessScrollListener's onLoadMore calls the same loader for
 * later pages. Every loader shares pageNumber: it increments the counter before a request and
 * decrements it on failure, and callers reset it to 0 to restart at page 1. Block/unit mode reads
 * blocks and units from a local CommunityDatabase cursor and may query an HQ-units endpoint whose
 * raw JSON is turned into User rows. CovidStatusEvent posts from EventBus start a background
 * quarantine update that reloads the list when it succeeds.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.app.Activity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.DataResponse;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.datamodel.User;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.PulsarLayout;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.core.ui.list.EndlessScrollListener;
import com.cymevo.core.events.CovidStatusEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.ChatPermissions;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ShareUtils;
import com.cymevo.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.cymevo.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * List all the people. In search people view, it shows search results.
 */

public class DiscoverPeopleActivity extends BaseActivity implements View.OnClickListener, ActivityCallback {

    /**
     * Drives paging. Its onLoadMore picks a loader from currentFilter, and displayUsers clears its
     * loading flag when a non-empty page 1 arrives.
     */
    EndlessScrollListener scrollListener;
    /**
     * Only loadDefaultResults checks these two flags, so only the default query is held to one
     * request at a time. initViews sets both to false.
     */
    boolean isRequestInFlight, isPaused;
    @BindView(R.id.list)
    RecyclerView listView;
    PeopleAdapter userAdapter;
    /**
     * The last page requested, shared by every loader. A value of 0 means the next load asks for
     * page 1.
     */
    int pageNumber = 0;
    /**
     * Holds the current query and its type, so onLoadMore can ask for further pages of the same
     * search.
     */
    String searchText = "";
    String searchType = "";
    /**
     * Holds one of the FILTER_* constants or a block/unit FILTER_TYPE string. onLoadMore compares
     * it with equals to choose the loader.
     */
    public String currentFilter;
    static String FILTER_RECENT = "RECENT", FILTER_MEETUP_MEMBERS = "MEETUP_MEMBERS", FILTER_RECENT_ACTIVE = "RECENT_ACTIVE", FILTER_USER = "USER_FILTER", FILTER_DEFAULT = "DEFAULT_FILTER";
    LinearLayoutManager listLayoutManager;
    /**
     * readIntentArgs sets these only when the intent has extras, so they stay "" without extras.
     * sourceType chooses the header title, and together with sourceId it scopes search and
     * suggestion requests.
     */
    String sourceType = "", sourceId = "", backButtonTitle = "";
    /**
     * Footer row appended to the adapter. Most loaders show it only when a page held at least 10
     * users.
     */
    View loadingFooter;
    @BindView(R.id.autoSuggestList)
    ListView listViewAutoSuggest;
    private FrameLayout backdrop;
    @BindView(R.id.searchLL)
    RelativeLayout linearLayoutFrame;
    @BindView(R.id.suggest_list_container)
    FrameLayout frameLayoutAutoSuggestContainer;
    @BindView(R.id.suggest_close_btn)
    ImageView imageViewCloseAutoSuggestList;
    @BindView(R.id.actv)
    ClearFocusEditText clearFocusEditTextSearch;
    @BindView(R.id.div_viewloader)
    LoadingPage viewLoader;
    @BindView(R.id.cl_bottom_quarantine_bar)
    ConstraintLayout clBottomQuaratineBar;
    @BindView(R.id.back_btn)
    LinearLayout backBtn;
    @BindView(R.id.back_btn_title)
    TextView backBtnTitle;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_btn)
    ImageView searchBtn;
    @BindView(R.id.search_ll)
    CardView searchLl;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.bottom_loader)
    HexLoader bottomLoader;
    @BindView(R.id.ll_blocks)
    LinearLayout llBlocks;
    @BindView(R.id.ll_units)
    LinearLayout llUnits;
    @BindView(R.id.ll_blockunit_container)
    LinearLayout llBlockUnitContainer;
    @BindView(R.id.tv_block)
    TextView tviewBlock;
    @BindView(R.id.tv_unit)
    TextView tviewUnit;
    /**
     * Created in setupQuarantineBar only when quarantine is enabled and the launch mode is a
     * block/unit mode, and null otherwise.
     */
    QuarantineStatsCardView quarantineStatsCard;
    /**
     * Holds the list from the latest block/unit response.
     */
    List<User> users;
    private SuggestionAdapter suggestionAdapter;
    /**
     * isPrefilledSearch is true while the search box holds a filter name taken from the intent.
     * While it is true, the text watcher does nothing and onLoadMore does not page the text
     * search.
     */
    private boolean isPrefilledSearch, isBackdropAnimating, isBackdropFadingOut;
    /**
     * The type and id sent to getFilteredUsers. updateFilterFromIntent sets them and onLoadMore
     * reuses them for later pages.
     */
    private String filterType, filterId;
    /**
     * These flags go unchanged into getPeopleResults. initViews seeds several of them from
     * preferences.
     */
    private boolean filterByTower, filterByHometown, filterByWorkplace, filterByCollege, filterByExtraField, filterByAdditionalField,
            filterByOtherField, filterByCollegeBranch, filterByCollegeGradYear, filterByCurrentCity;
    /**
     * The value "-1" means no meetup person. Any other value makes loadDefaultResults move the
     * matching person to the front of each peopleToMeetList.
     */
    private String meetupId;
    private String filterScope = "all";
    private String searchScope = "EVERYWHERE";
    /**
     * The number of characters inserted by the latest edit. SuggestionItemView uses it as the
     * length of the highlighted span.
     */
    private int lastTextLength = 0;
    /**
     * Set just before a programmatic setText, so afterTextChanged skips exactly one suggestion
     * fetch. The watcher then clears it.
     */
    private boolean suppressSearchText = false;
    /**
     * The member total from the last default response, starting at 0. The header is refreshed only
     * when this total changes.
     */
    private int totalUsers;
    /**
     * Hold display names chosen in the menus. "All Blocks", "All units" and "Quarantined units"
     * are sentinel names that loadBlockUnitResults turns into empty query values.
     */
    private String selectedBlock = "";
    private String selectedUnit = "";
    /**
     * When true, loadBlockUnitResults shows the full-page loader. displayUsers clears it after a
     * non-empty page 1.
     */
    private boolean showLoader = false;
    /**
     * applyUnitFilter recomputes isQuarantineFilter from selectedUnit, so picking any other unit
     * turns it off even in the quarantine launch mode. It picks the HQ endpoint for non-HQ users
     * and changes the empty-state text.
     */
    private boolean isQuarantineFilter = false;
    private boolean isBlockUnitFilter = false;
    /**
     * Stops the stats card from being rewritten on every neighbours page. HQ responses and
     * quarantine updates reset it to false.
     */
    private boolean quarantineStatsShown = false;
    public boolean isQuarantineOnly = false;
    /**
     * The endpoint of the latest block/unit request. Each response callback checks it through
     * isHqUnitsRequest and drops its result if a request to the other endpoint has since been
     * started.
     */
    public String requestEndpoint = "get_neighbours";
    CommunityDatabase communityDb;
    /**
     * Each row is a map keyed by the HASMAP_KEY_* strings. Both lists are created in
     * setupUnitFilters, so they are null outside the block/unit modes.
     */
    ArrayList<HashMap<String, String>> blockList;
    ArrayList<HashMap<String, String>> unitList;

    /**
     * Turns on the block/unit pickers for the two block/unit launch modes. The quarantine mode
     * also passes fromIntent=true, which preselects "Quarantined units" when that option exists.
     * Without extras nothing changes here. onCreate runs this before updateFilterFromIntent,
     * because the first block/unit load reads the selections made here.
     */
    private void applyIntentFilter() {

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String filterType = extras.getString("FILTER_TYPE", "RESULT_DEFAULT");
            if (filterType.equals("BLOCK_UNIT_FILTERS")) {
                isBlockUnitFilter = true;
                setupUnitFilters(true, false);
            } else if (filterType.equals("BLOCK_UNIT_FILTERS_WITH_QURANTINE")) {
                isBlockUnitFilter = true;
                isQuarantineFilter = true;
                setupUnitFilters(true, true);
            } else {
                isBlockUnitFilter = false;
                llBlockUnitContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans the users in order until one has a SearchHistoryItem whose id, as a string, equals
     * meetupId. From that user onward, it moves that item to index 0 of each list that contains
     * it; users scanned before the match are left alone. Example: meetupId "42", user A has no
     * match and user B holds item 42 at index 3, so A is unchanged and B's item moves to index 0.
     */
    private void moveMeetupPersonToTop(List<User> users) {
        SearchHistoryItem person = null;
        for (User user : users) {
            if (person == null) {
                for (SearchHistoryItem peoplePerSe : user.peopleToMeetList) {
                    if (String.valueOf(peoplePerSe.getId()).equals(meetupId)) {
                        person = peoplePerSe;
                    }
                }
            }
            if (person != null) {
                if (user.peopleToMeetList.remove(person)) {
                    user.peopleToMeetList.add(0, person);
                }
            }
        }
    }

    /**
     * Resets paging. For a typed search, it hides and empties the list and reruns the intent's
     * first load through updateFilterFromIntent. For a prefilled search, it only clears the flag,
     * so the filtered results stay on screen.
     */
    private void onSearchClosed() {
        pageNumber = 0;

        if (!isPrefilledSearch) {
            listView.setVisibility(View.GONE);
        }

        // An empty box just hides the search card. Otherwise the text is cleared without starting
        // a suggestion fetch.
        if (TextUtils.isEmpty(clearFocusEditTextSearch.getText())) {
            searchLl.setVisibility(View.GONE);
        } else {
            clearSearchText();
        }
        if (!isPrefilledSearch) {
            userAdapter.clearItems();
            updateFilterFromIntent();
        } else {
            isPrefilledSearch = false;
        }
    }

    /**
     * suppressSearchText is set first so the watcher ignores the change made by setText(""). No
     * suggestion request and no visibility change follow.
     */
    private void clearSearchText() {
        suppressSearchText = true;
        clearFocusEditTextSearch.setText("");
        hideSoftInput();
        clearFocusEditTextSearch.clearFocus();
    }

    /**
     * Runs the text search. The page number comes from the response: page 1 replaces the adapter
     * contents and later pages are appended.
     */
    private void searchPeople(final String txt, String type) {
        // pageNumber is incremented before the request and stepped back if it fails, so it holds
        // the last page asked for. Callers reset it to 0 so that the next call fetches page 1.
        // Nothing here checks for a request in flight, so every call advances the page.
        pageNumber++;
        ApiClient.getInstance().searchPeople(pageNumber, sourceType, sourceId, txt, type,
                UserSession.getCommunityId()).enqueue(new ApiCallback<PagedApiResponse<List<User>>>() {
            @Override
            public void onSuccess(PagedApiResponse<List<User>> apiResponse, Response<PagedApiResponse<List<User>>> response) {
                viewLoader.hide();
                if (!apiResponse.isSuccess()) return;
                String message = "<Font color=\"#666666\" >Showing results for <Font color=\"#4a434e\" ><b>'" + txt + "'</b></Font>";
                final int currentPageNumber = apiResponse.getPage();
                List<User> users = apiResponse.getData();

                // The empty state appears only when page 1 is empty. An empty later page leaves
                // the list as it is.
                if (users.size() == 0 && currentPageNumber == 1) {
                    showNoResults(true);
                    listView.setVisibility(View.GONE);
                } else {
                    showNoResults(false);
                    listView.setVisibility(View.VISIBLE);
                }
                if (currentPageNumber == 1) {
                    userAdapter.setItems(users, false);
                } else {
                    userAdapter.addItems(users, false);
                }
                userAdapter.notifyDataSetChanged();

                if (users.size() < 10) {
                    loadingFooter.setVisibility(View.GONE);
                } else {
                    loadingFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PagedApiResponse<List<User>>> call, Throwable t) {
                super.onFailure(call, t);
                // Undoing the increment makes the next onLoadMore ask for the same page again.
                pageNumber--;
            }
        });
    }

    /**
     * Meetup sources show the members string and discover sources the neighbours string. Any other
     * sourceType, including "" when there are no extras, uses a header label from preferences,
     * which falls back to members.
     */
    private void updateHeaderTitle() {
        String title = UserSession.getPrefs().getString("KEY_MESSAGING_DISCOVER_TAB_HEADER", getString(R.string.members));

        backBtnTitle.setText(backButtonTitle);
        if (sourceType.equals("MEETUP")) {
            headerTitle.setText(getString(R.string.members));
        } else if (sourceType.equals("DISCOVER")) {
            headerTitle.setText(getString(R.string.neightbours));
        } else {
            headerTitle.setText(title);
        }
    }

    /**
     * Clears the meetup id and four of the filter flags, then starts a default load. The other
     * flags, such as filterByCollegeBranch, keep the values read from preferences.
     */
    private void resetFilterFlags() {
        meetupId = "-1";
        filterByTower = false;
        filterByHometown = false;
        filterByWorkplace = false;
        filterByCollege = false;
        loadDefaultResults();
    }


    /**
     * Looks up its views on every call. isQuarantineFilter picks the message and whether the
     * invite link shows. When shown, the container fades from 0 to 1 over 400 ms. It becomes
     * visible when the fade starts, and the pulsar runs only while the fade lasts. When hidden,
     * the container is set to GONE at once.
     */
    private void showNoResults(boolean show) {
        final View noResultsContainer = findViewById(R.id.no_results_view);
        TextView emptyMessageTv = (TextView) findViewById(R.id.empty_message_tv);
        TextView inviteNow = (TextView) findViewById(R.id.invite_now_tv);
        ImageView imgDiscoverUsers = (ImageView) findViewById(R.id.iv_discover_people_no_results_graphic);

        imgDiscoverUsers.setVisibility(View.GONE);
        String message;
        if (isQuarantineFilter) {
            inviteNow.setVisibility(View.GONE);
            message = "No units on quarantine!";
        } else {
            inviteNow.setVisibility(View.VISIBLE);
            message = "No one to show. Know anyone in your community who hasn't joined yet?";

        }
        emptyMessageTv.setText(HtmlUtils.fromHtml(message));

        // The invite listener is replaced on every call, with the same analytics label each time.
        inviteNow.setOnClickListener(ShareUtils.inviteListener(this,
                        "Invite on Empty People Results"));

        final PulsarLayout pulsarLayout = (PulsarLayout) findViewById(R.id.pulsar_layout_no_result);
        if (show) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(noResultsContainer, "alpha", 0, 1).setDuration(400);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    pulsarLayout.start();
                    noResultsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pulsarLayout.stop();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
        } else {
            pulsarLayout.start();
            noResultsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads users matching one profile field. Results are always appended, so a fresh filter
     * relies on the adapter starting empty, as it does at creation. It sets currentFilter so that
     * scrolling keeps paging this filter.
     */
    private void loadFilteredUsers(final String filterType, final String filterId) {
        currentFilter = FILTER_USER;
        pageNumber++;
        // On a fresh first page the footer starts hidden until the response shows whether more may
        // follow.
        if (pageNumber == 1) {
            loadingFooter.setVisibility(View.GONE);
        }
        ApiClient.getInstance().getFilteredUsers(pageNumber, filterType, filterId).enqueue(new ApiCallback<PagedApiResponse<List<User>>>() {
            @Override
            public void onSuccess(PagedApiResponse<List<User>> apiResponse, Response<PagedApiResponse<List<User>>> response) {
                viewLoader.hide();
                if (!apiResponse.isSuccess()) return;
                final List<User> users = apiResponse.getData();
                final int currentPageNumber = apiResponse.getPage();

                if (users.size() == 0 && currentPageNumber == 1) {
                    showNoResults(true);
                    listView.setVisibility(View.GONE);
                } else {
                    showNoResults(false);
                    listView.setVisibility(View.VISIBLE);
                }
                userAdapter.addItems(users, false);
                userAdapter.notifyDataSetChanged();

                if (users.size() < 10) {
                    loadingFooter.setVisibility(View.GONE);
                } else {
                    loadingFooter.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<PagedApiResponse<List<User>>> call, Throwable t) {
                super.onFailure(call, t);
                pageNumber--;
            }
        });
    }

    /**
     * Opens the member directory with no filter (RESULT_DEFAULT).
     */
    public static void start(Context context) {
        // The intent carries no extras, so getExtras returns null. The intent-reading methods then
        // skip their branches, and the header comes from the preference label.
        context.startActivity(new Intent(context, DiscoverPeopleActivity.class));
    }

    /**
     * In this mode applyIntentFilter shows the pickers with "All units" selected, and
     * updateFilterFromIntent loads page 1 through applyUnitFilter.
     */
    public static void openBlockUnitFilters(Context context) {
        Intent intent = new Intent(context, DiscoverPeopleActivity.class);
        intent.putExtra("FILTER_TYPE", "BLOCK_UNIT_FILTERS");
        context.startActivity(intent);
    }

    /**
     * Same as the block/unit mode, but it also sets isQuarantineFilter. When quarantine is
     * enabled, it preselects "Quarantined units", so the first request asks for quarantined units.
     */
    public static void openQuarantineFilters(Context context) {
        Intent intent = new Intent(context, DiscoverPeopleActivity.class);
        intent.putExtra("FILTER_TYPE", "BLOCK_UNIT_FILTERS_WITH_QURANTINE");
        context.startActivity(intent);
    }

    /**
     * Builds the menu from the block names. Every item has id 0, so the click handler matches the
     * chosen block by its title. Opening the menu also hides the keyboard and clears the search
     * text, which keeps onLoadMore on the block/unit loader.
     */
    private void showBlockMenu(View v) {
        final PopupMenu pp = new PopupMenu(this, v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pp.setGravity(Gravity.BOTTOM);
        }
        for (int i = 0; i < blockList.size(); i++) {
            pp.getMenu().add(0, 0, 0, blockList.get(i).get("HASMAP_KEY_BLOCK_NAME"));
        }
        pp.show();
        AppUtils.hideKeyboard(this);
        clearSearchText();
        pp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // For a specific block, it looks up the id of the first name that matches
                // case-insensitively, rebuilds unitList for that id and shows the unit picker. For
                // "All Blocks", block/unit mode resets the units to the default options; otherwise
                // the unit picker is hidden. In every case the unit resets to "All units" and a
                // page-1 load starts from the top.
                selectedBlock = (String) item.getTitle();
                tviewBlock.setText(selectedBlock);
                if (!selectedBlock.equalsIgnoreCase("All Blocks")) {

                    // If no name matches, blockId stays "", and loadUnitsForBlock then keeps only
                    // units whose block column equals "".
                    String blockId = "";
                    for (int i = 0; i < blockList.size(); i++) {
                        if (blockList.get(i).get("HASMAP_KEY_BLOCK_NAME")
                                .equalsIgnoreCase(selectedBlock)) {

                            blockId = blockList.get(i).get("HASMAP_KEY_BLOCK_ID");
                            break;
                        }
                    }
                    loadUnitsForBlock(blockId);
                    llUnits.setVisibility(View.VISIBLE);
                } else if (selectedBlock.equalsIgnoreCase("All Blocks")) {
                    if (isBlockUnitFilter) {
                        llUnits.setVisibility(View.VISIBLE);
                        unitList.clear();
                        selectedBlock = "All Blocks";
                        addDefaultUnitOptions(unitList);
                    } else {
                        llUnits.setVisibility(View.GONE);
                    }

                } else {
                    llUnits.setVisibility(View.GONE);
                }
                selectedUnit = "All units";
                tviewUnit.setText(selectedUnit);
                // setupRecyclerView always sets a layout manager, so requireNonNull does not throw
                // here.
                Objects.requireNonNull(listView.getLayoutManager()).scrollToPosition(0);
                applyUnitFilter();
                return false;

            }
        });
    }

    /**
     * updateFilterFromIntent sends this FILTER_TYPE to loadRecentlyActive.
     */
    public static void openRecentlyActive(Context context) {
        Intent intent = new Intent(context, DiscoverPeopleActivity.class);
        intent.putExtra("FILTER_TYPE", "RESULT_RECENTLY_ACTIVE");
        context.startActivity(intent);
    }

    /**
     * Appends "All units" and, only when quarantine is enabled, "Quarantined units", each using
     * the same string as id and name. setupUnitFilters relies on this order, taking index 1 as the
     * quarantine option whenever the list has more than one entry. It returns the list it was
     * given.
     */
    private ArrayList<HashMap<String, String>> addDefaultUnitOptions(ArrayList<HashMap<String, String>> list) {
        HashMap<String, String> defaultOption = new HashMap<>();
        defaultOption.put("HASMAP_KEY_UNIT_ID", "All units");
        defaultOption.put("HASMAP_KEY_UNIT_NAME", "All units");
        list.add(defaultOption);
        if (UserSession.isQuarantineEnabled()) {
            HashMap<String, String> quarantineUnitsOption = new HashMap<>();
            quarantineUnitsOption.put("HASMAP_KEY_UNIT_ID", "Quarantined units");
            quarantineUnitsOption.put("HASMAP_KEY_UNIT_NAME", "Quarantined units");
            list.add(quarantineUnitsOption);
        }
        return list;
    }

    private void applyUnitFilter() {
        // The quarantine flags follow only the chosen unit name, compared case-insensitively.
        isQuarantineOnly = isQuarantineFilter = selectedUnit.equalsIgnoreCase("Quarantined units");
        showLoader = true;
        // Setting showLoader and resetting pageNumber to 0 make the next call request page 1
        // behind the full-page loader. displayUsers then replaces the adapter contents.
        pageNumber = 0;
        loadBlockUnitResults();
    }

    /**
     * Menu items come from the names in unitList. Choosing one scrolls to the top and reloads from
     * page 1.
     */
    private void showUnitMenu(View v) {
        final PopupMenu pp = new PopupMenu(this, v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pp.setGravity(Gravity.BOTTOM);
        }
        for (int i = 0; i < unitList.size(); i++) {
            pp.getMenu().add(unitList.get(i).get("HASMAP_KEY_UNIT_NAME"));
        }
        pp.show();
        pp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectedUnit = (String) item.getTitle();
                tviewUnit.setText(selectedUnit);
                Objects.requireNonNull(listView.getLayoutManager()).scrollToPosition(0);
                applyUnitFilter();
                return false;
            }
        });
    }

    /**
     * updateFilterFromIntent reads these extras. FILTER_TYPE picks the case, ARG_FILTER_ID
     * replaces the id otherwise taken from preferences, and ARG_FILTER_NAME fills the search box
     * through setSearchFromIntent.
     */
    public static void openFilter(Context context, String filterType, String filterName,
                                  String filterId) {

        Intent intent = new Intent(context, DiscoverPeopleActivity.class);
        intent.putExtra("FILTER_TYPE", filterType);
        intent.putExtra("ARG_FILTER_NAME", filterName);
        intent.putExtra("ARG_FILTER_ID", filterId);
        context.startActivity(intent);
    }

    /**
     * RESULT_MEETUP_MEMBERS makes updateFilterFromIntent call loadMeetupMembers, which requests
     * members of ARG_SOURCE_ID. ARG_SOURCE chooses the header and ARG_BACK_BTN labels the back
     * button.
     */
    public static void openMeetupMembers(Context context, String source, String sourceId,
                                         String backButtonTitle) {

        Intent intent = new Intent(context, DiscoverPeopleActivity.class);
        intent.putExtra("FILTER_TYPE", "RESULT_MEETUP_MEMBERS");
        intent.putExtra("ARG_SOURCE", source);
        intent.putExtra("ARG_SOURCE_ID", sourceId);
        intent.putExtra("ARG_BACK_BTN", backButtonTitle);
        context.startActivity(intent);
    }

    /**
     * The defaults apply only when some extras exist, since with none the fields keep "".
     * initViews calls this first because updateHeaderTitle reads sourceType.
     */
    private void readIntentArgs() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sourceType = extras.getString("ARG_SOURCE", "DISCOVER");
            sourceId = extras.getString("ARG_SOURCE_ID", "");
            backButtonTitle = extras.getString("ARG_BACK_BTN", getString(R.string.home));
        }
    }

    /**
     * Puts ARG_FILTER_NAME into the search box and marks it prefilled. As a result, paging
     * continues through loadFilteredUsers rather than searchPeople. Every caller passes a non-null
     * filterType, which the equals call needs.
     */
    private void setSearchFromIntent(String filterType) {

        final Bundle extras = getIntent().getExtras();

        String listTitle = getString(R.string.members);
        if (!TextUtils.isEmpty(filterType)) {
            final String filterName = extras != null ? extras.getString("ARG_FILTER_NAME") : null;
            if (extras != null) {
                // The flag is set before setText, so the watcher, when attached, ignores this
                // text. In onCreate the watcher is attached only after this runs.
                isPrefilledSearch = true;
                clearFocusEditTextSearch.setText(filterName);
                clearFocusEditTextSearch.clearFocus();
                searchLl.setVisibility(View.VISIBLE);
            } else {
                isPrefilledSearch = false;
                searchLl.setVisibility(View.GONE);
            }
        }
        headerTitle.setText(listTitle);

        // The metadata filter also fixes the flags used by the default query: hometown and college
        // on, tower and workplace off.
        if (filterType.equals("FILTER_TYPE_USER_METADATA")) {
            meetupId = "-1";
            filterByTower = false;
            filterByHometown = true;
            filterByWorkplace = false;
            filterByCollege = true;
        }
    }

    /**
     * Replaces the suggestions with the "results" array of the response and shows the list. An
     * empty array hides it. Failures go to ApiCallback's own handling.
     */
    private void fetchSuggestions(final String query) {
        ApiClient.getInstance().getSuggestions(sourceType, sourceId, query).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement result, Response<JsonElement> response) {
                JsonArray sugs = result.getAsJsonObject().getAsJsonArray("results");
                if (sugs.size() > 0) {
                    suggestionAdapter.updateItems(sugs);
                    setAutoSuggestVisible(true);
                } else {
                    setAutoSuggestVisible(false);
                }
            }
        });
    }

    /**
     * Creates fresh block and unit lists each time. With showUnits, unitList gets the default
     * options. A call from the intent selects index 1 when the quarantine option exists, else
     * index 0. Example: quarantine enabled and fromIntent true gives [All units, Quarantined
     * units] with "Quarantined units" selected. loadBlocks then may hide the whole picker
     * container.
     */
    private void setupUnitFilters(Boolean showUnits, boolean fromIntent) {
        communityDb = CommunityDatabase.getInstance(this);
        blockList = new ArrayList<>();
        unitList = new ArrayList<>();

        if (showUnits) {
            addDefaultUnitOptions(unitList);
            llUnits.setVisibility(View.VISIBLE);
            if (fromIntent) {
                if (unitList.size() > 1) {
                    tviewUnit.setText(unitList.get(1).get("HASMAP_KEY_UNIT_NAME"));
                    selectedUnit = unitList.get(1).get("HASMAP_KEY_UNIT_NAME");
                } else {
                    tviewUnit.setText(unitList.get(0).get("HASMAP_KEY_UNIT_NAME"));
                    selectedUnit = unitList.get(0).get("HASMAP_KEY_UNIT_NAME");
                }

            } else {
                tviewUnit.setText(unitList.get(0).get("HASMAP_KEY_UNIT_NAME"));
                selectedUnit = unitList.get(0).get("HASMAP_KEY_UNIT_NAME");
            }

        } else {
            llUnits.setVisibility(View.GONE);
        }
        loadBlocks();
        llBlocks.setOnClickListener(v -> {
            showBlockMenu(v);
        });
        llUnits.setOnClickListener(v -> {
            showUnitMenu(v);
        });
    }

    /**
     * Pages through meetup members for sourceId. It appends with the same true flag displayUsers
     * uses.
     */
    private void loadMeetupMembers() {
        currentFilter = FILTER_MEETUP_MEMBERS;
        String header = getString(R.string.all_memebers);
        pageNumber++;
        if (pageNumber == 1) {
            loadingFooter.setVisibility(View.GONE);
        }
        ApiClient.getInstance().getMeetupMembers(sourceId, pageNumber).enqueue(new ApiCallback<DataResponse<List<User>>>() {
            @Override
            public void onSuccess(DataResponse<List<User>> apiResponse, Response<DataResponse<List<User>>> response) {
                viewLoader.hide();
                if (!apiResponse.isSuccess()) return;
                List<User> users = apiResponse.getData();
                // The page checked for the empty state is the counter's value when the response
                // arrives, not a value read from the response.
                int currentPageNumber = pageNumber;

                if (users.size() == 0 && currentPageNumber == 1) {
                    showNoResults(true);
                    listView.setVisibility(View.GONE);
                } else {
                    showNoResults(false);
                    listView.setVisibility(View.VISIBLE);
                }
                final int previousSize = users.size();
                userAdapter.addItems(users, true);
                userAdapter.notifyDataSetChanged();
                if (users.size() < 10) {
                    loadingFooter.setVisibility(View.GONE);
                } else {
                    loadingFooter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DataResponse<List<User>>> call, Throwable t) {
                super.onFailure(call, t);
                pageNumber--;
            }
        });
    }

    /**
     * Loads one page of the block/unit view. It records the launch mode in currentFilter for
     * paging, turns sentinel selections into empty strings and picks the endpoint. Example: "All
     * Blocks", "Quarantined units" and a non-HQ user give getHqUnits(page, "", "").
     */
    private void loadBlockUnitResults() {

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String filterType = extras.getString("FILTER_TYPE", "RESULT_DEFAULT");
            if (filterType.equals("BLOCK_UNIT_FILTERS")) {
                currentFilter = "BLOCK_UNIT_FILTERS";
            } else if (filterType.equals("BLOCK_UNIT_FILTERS_WITH_QURANTINE")) {
                currentFilter = "BLOCK_UNIT_FILTERS_WITH_QURANTINE";
            }
        }

        String block = "";
        if (!TextUtils.isEmpty(selectedBlock) && !selectedBlock.equals("All Blocks")) {

            block = selectedBlock;
        }
        String unit = "";
        // Real unit names are sent as they are. The quarantine sentinel sends "" and logs an
        // analytics event on every call, including each later page.
        if (!TextUtils.isEmpty(selectedUnit) && !selectedUnit.equalsIgnoreCase("All units") && !selectedUnit.equalsIgnoreCase("Quarantined units")) {
            unit = selectedUnit;
        } else if (selectedUnit.equalsIgnoreCase("Quarantined units")) {
            Analytics.AnalyticsEvent analyticsEvent;
            analyticsEvent = Analytics.newEvent();
            analyticsEvent.setName("FilterApplied_QuarantinedUnits");
            analyticsEvent.send();
        }

        pageNumber++;
        if (pageNumber == 1) {
            loadingFooter.setVisibility(View.GONE);
        }
        if (showLoader)
            viewLoader.setVisibility(View.VISIBLE);

        // Non-HQ users looking at quarantine get the HQ units list. Everyone else queries
        // neighbours, with the quarantine flag passed through.
        if (isQuarantineFilter && !UserSession.isHqUser()) {
            // requestEndpoint is set before the request is queued, so a response from the other
            // endpoint arriving later fails isHqUnitsRequest and is dropped.
            requestEndpoint = "get_hq_units";
            ApiClient.getInstance().getHqUnits(pageNumber, block, unit).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    super.onFailure(call, t);
                    pageNumber--;
                    viewLoader.hide();
                }

                @Override
                public void onSuccess(JsonElement result, Response<JsonElement> response) {
                    viewLoader.hide();
                    JsonObject readUnitsJo = result.getAsJsonObject();
                    if (!ApiClient.isSuccess(result, response)) return;

                    // Each "ru" entry becomes a User holding only unit fields and marked
                    // quarantined. Every key is read with getAsString, so a missing key throws
                    // inside this callback.
                    JsonArray ruListJa = readUnitsJo.getAsJsonArray("ru");
                    int page = result.getAsJsonObject().get("page").getAsInt();
                    List<User> users = new ArrayList<>();
                    if (ruListJa.size() > 0) {
                        for (JsonElement ruJo : ruListJa) {
                            User user = new User();

                            user.apartmentDetails = ruJo.getAsJsonObject().get("apartment_details").getAsString();
                            user.ruId = ruJo.getAsJsonObject().get("ru_id").getAsString();
                            user.setHeader(ruJo.getAsJsonObject().get("apartment_details").getAsString());
                            user.quarantineEndDate = ruJo.getAsJsonObject().get("quarantine_end_date").getAsString();
                            user.quarantineStartDate = ruJo.getAsJsonObject().get("quarantine_start_date").getAsString();
                            user.encRuId = ruJo.getAsJsonObject().get("enc_ru_id").getAsString();
                            user.hasActiveCovidPatient = ruJo.getAsJsonObject().get("has_active_covid_patient").getAsString();
                            user.isQuarantined = true;

                            users.add(user);
                        }
                    }
                    // page comes from the response. A non-empty page 1 replaces the list and later
                    // pages append.
                    if (isHqUnitsRequest()) {
                        DiscoverPeopleActivity.this.users = users;
                        displayUsers(users, page);
                        // hqCall=true makes updateQuarantineStats always rewrite the card with
                        // these counts.
                        updateQuarantineStats(result.getAsJsonObject().get("quarantined_units").getAsString(), result.getAsJsonObject()
                                .get("quarantined_users")
                                .getAsString(), true);
                    }
                }
            });
        } else {
            requestEndpoint = "get_neighbours";
            ApiClient.getInstance().getNeighbours(pageNumber, block, unit,
                    UserSession.getCommunityId(),isQuarantineFilter).enqueue(new ApiCallback<PagedApiResponse<List<User>>>() {

                @Override
                public void onFailure(Call<PagedApiResponse<List<User>>> call, Throwable t) {
                    super.onFailure(call, t);
                    pageNumber--;
                    viewLoader.hide();
                }

                @Override
                public void onSuccess(PagedApiResponse<List<User>> apiResponse, Response<PagedApiResponse<List<User>>> response) {
                    viewLoader.hide();
                    if (!apiResponse.isSuccess()) return;
                    // This guard is the reverse of the HQ one, dropping this response if an HQ
                    // request has been started since.
                    if (!isHqUnitsRequest()) {
                        users = apiResponse.getData();
                        int page = apiResponse.getPage();
                        displayUsers(users, page);
                        updateQuarantineStats(apiResponse.getQuarantinedUnits(),
                                apiResponse.getQuarantinedUsers(),
                                false);
                    }

                }
            });
        }
    }

    /**
     * Runs the default query with the saved filter flags. It sets currentFilter even when it
     * returns early, while a request is in flight or paused. Results are always appended.
     */
    private void loadDefaultResults() {
        currentFilter = FILTER_DEFAULT;
        if (isRequestInFlight || isPaused)
            return;
        pageNumber++;
        isRequestInFlight = true;
        if (pageNumber == 1) {
            loadingFooter.setVisibility(View.GONE);
        }

        ApiClient.getInstance().getPeopleResults(pageNumber,
                meetupId,
                searchScope,
                filterScope,
                filterByTower,
                filterByCollege,
                filterByCollegeBranch,
                filterByCollegeGradYear,
                filterByWorkplace,
                filterByCurrentCity,
                filterByHometown,
                filterByExtraField,
                filterByAdditionalField,
                filterByOtherField)
                .enqueue(new ApiCallback<PagedApiResponse<List<User>>>() {
                    @Override
                    public void onSuccess(PagedApiResponse<List<User>> apiResponse, Response<PagedApiResponse<List<User>>> response) {
                        isRequestInFlight = false;
                        viewLoader.hide();
                        if (!apiResponse.isSuccess()) return;
                        final int currentPageNumber = apiResponse.getPage();
                        final List<User> users = apiResponse.getData();
                        if (users.isEmpty() && currentPageNumber == 1) {
                            showNoResults(true);
                            listView.setVisibility(View.GONE);
                        } else {
                            showNoResults(false);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // totalUsers starts at 0, so the first response with a non-zero total
                        // refreshes the header.
                        if (totalUsers != apiResponse.getTotalUsers()) {
                            totalUsers = apiResponse.getTotalUsers();
                            updateHeaderTitle();
                        }
                        // The meetup person is moved before the page reaches the adapter.
                        if (!meetupId.equals("-1"))
                            moveMeetupPersonToTop(users);

                        if (users.size() < 10) {
                            loadingFooter.setVisibility(View.GONE);
                        } else {
                            loadingFooter.setVisibility(View.VISIBLE);
                        }
                        userAdapter.addItems(users, false);
                    }


                    @Override
                    public void onFailure(Call<PagedApiResponse<List<User>>> call, Throwable t) {
                        // Both callbacks clear the in-flight flag. Otherwise this loader could
                        // never start again.
                        isRequestInFlight = false;
                        pageNumber--;
                        viewLoader.hide();
                    }
                });

    }

    /**
     * Pages through recently active members, passing "DISCOVERY" as the source. Results are always
     * appended.
     */
    private void loadRecentlyActive() {
        currentFilter = FILTER_RECENT_ACTIVE;
        String header = getString(R.string.all_memebers);
        pageNumber++;
        if (pageNumber == 1) {
            loadingFooter.setVisibility(View.GONE);
        }
        ApiClient.getInstance().getRecentlyActive(pageNumber, "DISCOVERY").enqueue(new ApiCallback<PagedApiResponse<List<User>>>() {
            @Override
            public void onSuccess(PagedApiResponse<List<User>> apiResponse, Response<PagedApiResponse<List<User>>> response) {
                viewLoader.hide();
                if (!apiResponse.isSuccess()) return;
                List<User> users = apiResponse.getData();
                int currentPageNumber = apiResponse.getPage();

                if (users.size() == 0 && currentPageNumber == 1) {
                    showNoResults(true);
                    listView.setVisibility(View.GONE);
                } else {
                    showNoResults(false);
                    listView.setVisibility(View.VISIBLE);
                }
                userAdapter.addItems(users, false);
                userAdapter.notifyDataSetChanged();

                if (users.size() < 10) {
                    loadingFooter.setVisibility(View.GONE);
                } else {
                    loadingFooter.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<PagedApiResponse<List<User>>> call, Throwable t) {
                super.onFailure(call, t);
                pageNumber--;
            }
        });
    }

    /**
     * Showing also forces the close button and search box visible. Hiding leaves them as they are.
     */
    private void setAutoSuggestVisible(final boolean v) {
        frameLayoutAutoSuggestContainer.setVisibility(v ? View.VISIBLE : View.GONE);
        if (v) {
            imageViewCloseAutoSuggestList.setVisibility(View.VISIBLE);
            clearFocusEditTextSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks a suggestion from the list's item click. It takes text and type from the JSON, puts
     * the text in the box without a fetch, resets the screen and paging, and then searches page 1.
     */
    private void onSuggestionPicked(int pos) {
        JsonElement result = suggestionAdapter.getItem(pos);
        searchText = result.getAsJsonObject().get("text").getAsString();
        searchType = result.getAsJsonObject().get("type").getAsString();
        suppressSearchText = true;
        clearFocusEditTextSearch.setText(searchText);
        resetSearchState();
        searchPeople(searchText, searchType);
    }

    /**
     * Does the same as onSuggestionPicked, starting from a suggestion row's own click listener.
     */
    private void onSuggestionSelected(final JsonElement result) {
        searchText = result.getAsJsonObject().get("text").getAsString();
        searchType = result.getAsJsonObject().get("type").getAsString();
        suppressSearchText = true;
        clearFocusEditTextSearch.setText(searchText);
        resetSearchState();
        searchPeople(searchText, searchType);
    }

    /**
     * Hides the empty state, list, suggestions, keyboard, backdrop and focus, and resets
     * pageNumber to 0. The following searchPeople call asks for page 1, and its response makes the
     * list visible again.
     */
    private void resetSearchState() {
        showNoResults(false);
        listView.setVisibility(View.GONE);
        setAutoSuggestVisible(false);
        hideSoftInput();
        hideBackdrop();
        clearFocusEditTextSearch.clearFocus();
        pageNumber = 0;
    }

    /**
     * Acts only in the block/unit modes. It creates the stats card when quarantine is enabled.
     * Admins with the admin quarantine permission get a bottom bar opening the add-unit screen in
     * admin mode, and non-admins with the member permission get it in self mode. Otherwise the bar
     * keeps its layout visibility.
     */
    private void setupQuarantineBar() {

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String filterType = extras.getString("FILTER_TYPE", "RESULT_DEFAULT");
            if (filterType.equals("BLOCK_UNIT_FILTERS") || filterType.equals("BLOCK_UNIT_FILTERS_WITH_QURANTINE")) {

                if (UserSession.isQuarantineEnabled()) {
                    quarantineStatsCard = new QuarantineStatsCardView(this);
                }
                if (ChatPermissions.isAdmin() && UserSession.hasPermission("can_admin_update_unit_quarantine_info")) {
                    clBottomQuaratineBar.setVisibility(View.VISIBLE);
                    clBottomQuaratineBar.setOnClickListener(v -> {
                        AddQuarantineUnitActivity.launch(this,
                                AddQuarantineUnitActivity.PageMode.ADD_UNIT_TO_QUARANTINE_ADMIN);
                    });
                } else if (!ChatPermissions.isAdmin() && UserSession.hasPermission("can_member_update_unit_quarantine_info")) {
                    clBottomQuaratineBar.setVisibility(View.VISIBLE);
                    clBottomQuaratineBar.setOnClickListener(v -> {
                        AddQuarantineUnitActivity.launch(this,
                                AddQuarantineUnitActivity.PageMode.ADD_UNIT_TO_QUARANTINE_SELF);
                    });

                }


            }
        }
    }

    /**
     * Sets up a vertical list with an 8 dp spacer header and the loading footer. onLoadMore
     * ignores its page argument and uses the shared counter. Text in the box pages the search,
     * unless the text came from the intent. An empty box dispatches on currentFilter.
     */
    private void setupRecyclerView() {
        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(listLayoutManager);
        userAdapter = new PeopleAdapter(this, new ArrayList<User>()) {
            @Override
            protected void onFooterBind(View footer) {
            }
        };
        loadingFooter = ViewUtils.createLoadingFooter(this);
        userAdapter.addFooter(loadingFooter);
        View fakeHeader = LayoutInflater.from(this).inflate(R.layout.view_fake_header, null);
        // Converts 8 dp to pixels. For example, density 2.0 gives 16 px.
        fakeHeader.setMinimumHeight((int) (getResources().getDisplayMetrics().density * 8));
        userAdapter.addHeader(fakeHeader);
        listView.setAdapter(userAdapter);
        scrollListener = new EndlessScrollListener(listLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // An empty adapter never asks for more, so paging begins only after a first page
                // has loaded.
                if (userAdapter == null || userAdapter.getItems().size() <= 0)
                    return;
                if (clearFocusEditTextSearch.getText().toString().trim().length() > 0) {
                    if (!isPrefilledSearch) searchPeople(searchText, searchType);
                } else {
                    if (currentFilter.equals(FILTER_DEFAULT)) {
                        loadDefaultResults();
                    } else if (currentFilter.equals(FILTER_RECENT)) {
                        // recent results load no further pages
                    } else if (currentFilter.equals(FILTER_RECENT_ACTIVE)) {
                        loadRecentlyActive();
                    } else if (currentFilter.equals(FILTER_MEETUP_MEMBERS)) {
                        loadMeetupMembers();
                    } else if (currentFilter.equals(FILTER_USER)) {
                        loadFilteredUsers(filterType, filterId);
                    } else if (currentFilter.equals("BLOCK_UNIT_FILTERS")
                            || currentFilter.equals("BLOCK_UNIT_FILTERS_WITH_QURANTINE")) {
                        loadBlockUnitResults();
                    }
                }
            }
        };
        listView.addOnScrollListener(scrollListener);

    }

    private void setupSearchListeners() {
        // A tap on a list item logs an event and then runs the search for that suggestion.
        listViewAutoSuggest.setOnItemClickListener((parent, view, position, id) -> {
            Analytics.AnalyticsEvent analyticsEvent;
            analyticsEvent = Analytics.newEvent();
            analyticsEvent.setName("Picked a suggestion");
            analyticsEvent.send();
            onSuggestionPicked(position);
        });

        // Closing search hides the keyboard, clears the text, restarts or keeps the list through
        // onSearchClosed, hides suggestions and brings back the back and search buttons.
        imageViewCloseAutoSuggestList.setOnClickListener(v -> {
            Analytics.AnalyticsEvent analyticsEvent;
            analyticsEvent = Analytics.newEvent();
            analyticsEvent.setName("Closed search");
            analyticsEvent.send();
            AppUtils.hideKeyboard(DiscoverPeopleActivity.this);
            onSearchClosed();
            setAutoSuggestVisible(false);
            backBtn.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);
        });

        // Opens the search card in place of the back and search buttons. The keyboard is requested
        // 100 ms later, after the card is shown and the box has focus.
        searchBtn.setOnClickListener(v -> {
            clearFocusEditTextSearch.requestFocus();
            backBtn.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            searchLl.setVisibility(View.VISIBLE);
            clearFocusEditTextSearch.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(clearFocusEditTextSearch, 0);
            }, 100);
        });

        // Starts with an empty array. fetchSuggestions replaces it with each response.
        suggestionAdapter = new SuggestionAdapter(new JsonArray(), this);
        listViewAutoSuggest.setAdapter(suggestionAdapter);

        // Gaining focus fades in the backdrop and logs an event. Losing focus hides both the
        // backdrop and the suggestions.
        clearFocusEditTextSearch.setOnFocusChangeListener((view, b) -> {
            if (b) {
                showBackdrop();
                Analytics.AnalyticsEvent analyticsEvent;
                analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName("Tapped to search");
                analyticsEvent.send();
            } else {
                hideBackdrop();
                setAutoSuggestVisible(false);
            }
        });

        // count in onTextChanged is the number of characters inserted by this edit. Typing one
        // character records 1, and pasting "abc" records 3.
        clearFocusEditTextSearch.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!isPrefilledSearch)
                    lastTextLength = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the text is prefilled, edits neither fetch nor hide suggestions.
                if (!isPrefilledSearch) {
                    if (suppressSearchText) {
                        suppressSearchText = false;
                        return;
                    }
                    if (s.length() == 0) {
                        setAutoSuggestVisible(false);
                    } else {
                        fetchSuggestions(s.toString());
                    }
                }
            }
        });

        // Any editor action runs a profile search for the trimmed text. Blank text is consumed
        // without a search, and returning true keeps the action from going further.
        clearFocusEditTextSearch.setOnEditorActionListener((v, actionId, event) -> {
            searchType = "USER_PROFILE";
            searchText = v.getText().toString().trim();
            if (searchText.length() == 0) {
                return true;
            }
            resetSearchState();
            searchPeople(searchText, searchType);
            return true;
        });

    }

    /**
     * The fade used for enter and exit leaves out the status and navigation bar backgrounds. It
     * relies on FEATURE_CONTENT_TRANSITIONS, which onCreate requests before setContentView.
     */
    private void setupTransitions() {
        Transition fade = new Fade();
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setExitTransition(fade);
        getWindow().setEnterTransition(fade);
        getWindow().setSharedElementEnterTransition(createSharedElementTransition());
    }

    /**
     * Reads the intent arguments first, because updateHeaderTitle depends on sourceType. It seeds
     * meetupId and several query flags from session preferences and prepares the backdrop hidden.
     * It also clears the paging guards so the first default load can run.
     */
    private void initViews() {
        readIntentArgs();

        searchBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(v -> onBackPressed());
        updateHeaderTitle();
        SharedPreferences sharedPreferences = UserSession.getPrefs();

        sharedPreferences.getBoolean("KEY_HAS_USER_SETUP_PEOPLE_FILTER", false);
        // Defaults to "" when no meetup id is saved.
        meetupId = sharedPreferences.getString("KEY_PEOPLE_FILTER_MEETUP_ID", "");
        sharedPreferences.getString("KEY_PEOPLE_FILTER_SELECTED_PEOPLE_TO_MEET_NAME", "");
        filterByTower = sharedPreferences.getBoolean("KEY_FILTER_IS_TOWER_SELECTED", false);
        filterByHometown = sharedPreferences.getBoolean("KEY_FILTER_IS_HOMETOWN_SELECTED", false);
        filterByWorkplace = sharedPreferences.getBoolean("KEY_FILTER_IS_WORKPLACE_SELECTED", false);
        filterByCollege = sharedPreferences.getBoolean("KEY_FILTER_IS_COLLEGE_SELECTED", false);
        filterByCollegeBranch = sharedPreferences.getBoolean("KEY_FILTER_IS_COLLEGE_BRANCH_SELECTED",
                false);
        filterByCollegeGradYear = sharedPreferences.getBoolean("KEY_FILTER_IS_COLLEGE_GRAD_YEAR_SELECTED",
                false);

        backdrop = (FrameLayout) findViewById(R.id.framelayout_backdrop);
        backdrop.setVisibility(View.INVISIBLE);
        // A tap on the backdrop fades it out through dismissBackdrop.
        backdrop.setOnClickListener(v -> DiscoverPeopleActivity.this.dismissBackdrop());
        isPaused = false;
        isRequestInFlight = false;

        toolbar.setTitle("");
        setToolbar(toolbar);

        // The header fades as the app bar collapses, using alpha = 1 - |2 * offset / range|. With
        // range 200, offset -50 gives 0.5 and offset -100 gives 0, so the title is gone halfway
        // through the collapse.
        AppBarLayout.OnOffsetChangedListener listener = (appBarLayout, verticalOffset) -> headerTitle.setAlpha(1.0f - Math.abs((verticalOffset * 2.0f) / appBarLayout.getTotalScrollRange()));
        appBarLayout.addOnOffsetChangedListener(listener);

        users = new ArrayList<>();

    }

    /**
     * Fades the backdrop in from 0. setListener(null) removes an end listener left by
     * hideBackdrop, so the earlier fade-out can no longer set the view to GONE.
     */
    public void showBackdrop() {

        backdrop.setAlpha(0.0f);
        backdrop.setVisibility(View.VISIBLE);
        backdrop.animate().alpha(1.0f).setListener(null);

    }

    /**
     * Shows or hides the footer that follows the list.
     */
    public void setLoadingVisible(boolean v) {
        if (v) {
            loadingFooter.setVisibility(View.VISIBLE);
        } else {
            loadingFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the first load from FILTER_TYPE; each case returns after starting its load. No
     * extras, RESULT_DEFAULT or an unlisted type falls through. That path starts the default load
     * through resetFilterFlags only when preferences report people to meet, and otherwise loads
     * nothing here. It also sets the label of the change-criteria action.
     */
    public void updateFilterFromIntent() {

        TextView changeSearchCriTv = (TextView) findViewById(R.id.action_change_search_criteria);
        String countryName = UserSession.getPrefs().getString("KEY_COUNTRY_NAME", "COUNTRY");
        // With the default preference this reads "SEARCH ACROSS COUNTRY".
        String criteriaText = "SEARCH ACROSS " + countryName.toUpperCase();
        changeSearchCriTv.setText(criteriaText);
        int peopleToMeetCount = UserSession.getPrefs().getInt("KEY_NUM_PEOPLE_TO_MEET_COUNT", 0);
        boolean hasPeopleToMeet = peopleToMeetCount > 0;
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String filterType = extras.getString("FILTER_TYPE", "RESULT_DEFAULT");

            if (!filterType.equals("RESULT_DEFAULT")) {
                switch (filterType) {
                    case "RESULT_NEWLY_JOINED":
                        // nothing is loaded for newly joined results
                        return;
                    case "RESULT_RECENTLY_ACTIVE":
                        loadRecentlyActive();
                        return;
                    case "RESULT_MEETUP_MEMBERS":
                        loadMeetupMembers();
                        return;
                    case "BLOCK_UNIT_FILTERS":
                    case "BLOCK_UNIT_FILTERS_WITH_QURANTINE":
                        // The block/unit modes load page 1 with the selection made earlier in
                        // applyIntentFilter.
                        applyUnitFilter();
                        return;
                    case "FILTER_TYPE_HOMETOWN":
                    case "FILTER_TYPE_CURRENT_CITY":
                    case "FILTER_TYPE_TOWER":
                    case "FILTER_TYPE_APARTMENT":
                    case "FILTER_TYPE_AREA":
                    case "FILTER_TYPE_WORKPLACE":
                    case "FILTER_TYPE_NOT_WORKING_CURRENTLY":
                    case "FILTER_TYPE_DESIGNATION":
                    case "FILTER_TYPE_COLLEGE":
                    case "FILTER_TYPE_COLLEGE_BRANCH":
                    case "FILTER_TYPE_COLLEGE_LOCATION":
                    case "FILTER_TYPE_COLLEGE_JOIN_YEAR":
                    case "FILTER_TYPE_BRANCH":
                    case "FILTER_TYPE_SKILL":
                    case "FILTER_TYPE_USER_TAG":
                        final SharedPreferences prefs = UserSession.getPrefs();
                        final String hometownPlaceId = prefs.getString("hometown_place_id", null);
                        // The FILTER_TYPE default is never used, because this case is reached only
                        // when the extra is present. The id falls back to the saved hometown place
                        // id only when ARG_FILTER_ID is missing.
                        this.filterType = extras.getString("FILTER_TYPE", "FILTER_TYPE_HOMETOWN");
                        filterId = extras.getString("ARG_FILTER_ID", hometownPlaceId);
                        // apartment filters are queried as tower filters
                        if (filterType.equals("FILTER_TYPE_APARTMENT"))
                            this.filterType = "FILTER_TYPE_TOWER";
                        // The request starts before setSearchFromIntent marks the search
                        // prefilled. Both happen before the user can scroll.
                        loadFilteredUsers(this.filterType, filterId);
                        setSearchFromIntent(this.filterType);
                        return;
                    case "FILTER_TYPE_SCHOOL":
                        final String schoolPlaceId = UserSession.getPrefs().getString("school_place_id", null);
                        this.filterType = extras.getString("FILTER_TYPE", "FILTER_TYPE_SCHOOL");
                        // When ARG_FILTER_ID is missing, the saved school place id is used.
                        filterId = extras.getString("ARG_FILTER_ID", schoolPlaceId);
                        loadFilteredUsers(this.filterType, filterId);
                        setSearchFromIntent(this.filterType);
                        return;
                    case "FILTER_TYPE_HEADQUARTERS":
                        final String headquartersPlaceId = UserSession.getPrefs().getString("headquarters_place_id", null);
                        this.filterType = extras.getString("FILTER_TYPE", "FILTER_TYPE_HEADQUARTERS");
                        // When ARG_FILTER_ID is missing, the saved headquarters place id is used.
                        filterId = extras.getString("ARG_FILTER_ID", headquartersPlaceId);
                        loadFilteredUsers(this.filterType, filterId);
                        setSearchFromIntent(this.filterType);
                        return;
                    case "FILTER_TYPE_USER_METADATA":
                        this.filterType = "FILTER_TYPE_USER_METADATA";
                        // The id is sent as the string form of Integer.MIN_VALUE, "-2147483648".
                        filterId = String.valueOf(Integer.MIN_VALUE);
                        loadFilteredUsers(this.filterType, filterId);
                        setSearchFromIntent("FILTER_TYPE_USER_METADATA");
                        return;
                }
            }
        }
        if (hasPeopleToMeet) {
            resetFilterFlags();
        }

    }

    /**
     * Acts only when quarantine is enabled, passing the card to addHeader on every call. The
     * condition reads as (!quarantineStatsShown && card != null) || hqCall, so HQ responses always
     * rewrite the card. Neighbours responses rewrite it once until the flag is reset, and HQ calls
     * leave the flag false.
     */
    public void updateQuarantineStats(String quarantinedUnits, String quarantinedUsers, boolean hqCall) {
        if (UserSession.isQuarantineEnabled()) {
            userAdapter.addHeader(quarantineStatsCard);
            if (!quarantineStatsShown && quarantineStatsCard != null || hqCall) {

                quarantineStatsCard.updateStats(quarantinedUnits, quarantinedUsers);
                if (hqCall)
                    quarantineStatsShown = false;
                else
                    quarantineStatsShown = true;
                // Both counts are also saved in the session preferences under quarantined_units
                // and quarantined_users.
                UserSession.editor.putString("quarantined_units", quarantinedUnits);
                UserSession.editor.commit();

                UserSession.editor.putString("quarantined_users", quarantinedUsers);
                UserSession.editor.commit();
            }
        }
    }

    /**
     * A non-empty page 1 clears and replaces the adapter contents. It also resets the scroll
     * listener's loading flag and turns off the full-page loader flag. Any other page, including
     * an empty page 1, is appended. Example: page 1 with 10 users shows the footer, and page 2
     * with 3 users hides it.
     */
    public void displayUsers(List<User> users, int page) {
        final int previousSize = users.size();

        if (users.size() == 0 && page == 1) {
            showNoResults(true);
            listView.setVisibility(View.GONE);
        } else {
            showNoResults(false);
            listView.setVisibility(View.VISIBLE);
        }

        userAdapter.setQuarantineOnly(isQuarantineOnly);
        if (page == 1 && users.size() > 0) {
            scrollListener.setLoading(false);
            userAdapter.clearItems();
            userAdapter.setItems(users, true);
            userAdapter.notifyDataSetChanged();
            showLoader = false;
        } else {
            userAdapter.addItems(users, true);
            userAdapter.notifyDataSetChanged();
        }
        if (users.size() < 10) {
            setLoadingVisible(false);
        } else {
            setLoadingVisible(true);
        }
    }

    /**
     * Fades the backdrop to 0 and, when the fade ends, sets it GONE and removes the listener. If
     * showBackdrop starts a new fade first, this end listener is already gone, so the backdrop
     * stays visible.
     */
    public void hideBackdrop() {
        backdrop.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                backdrop.setVisibility(View.GONE);
                backdrop.animate().setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Fills blockList from the cursor, with column 0 as id and column 1 as name. "All Blocks" is
     * put at the front and the pickers shown only when there is more than one block; one block or
     * none hides the whole container. The cursor is closed whenever one is returned.
     */
    public void loadBlocks() {
        Cursor cursor = communityDb.getBlocks();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            blockList.clear();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("HASMAP_KEY_BLOCK_ID", cursor.getString(0));
                map.put("HASMAP_KEY_BLOCK_NAME", cursor.getString(1));
                blockList.add(map);
                cursor.moveToNext();
            }
            if (blockList.size() > 1) {
                HashMap<String, String> allBlocksOption = new HashMap<String, String>();
                allBlocksOption.put("HASMAP_KEY_BLOCK_NAME", "All Blocks");
                allBlocksOption.put("HASMAP_KEY_BLOCK_ID", "All Blocks");
                blockList.add(0, allBlocksOption);
                llBlockUnitContainer.setVisibility(View.VISIBLE);
            } else {
                llBlockUnitContainer.setVisibility(View.GONE);
            }
        } else {
            llBlockUnitContainer.setVisibility(View.GONE);
        }
        if (cursor != null) cursor.close();

    }

    /**
     * Rebuilds unitList as the default options plus the units whose column 2 equals blockId,
     * ignoring case. Column 0 is the unit id and column 1 the name. A null or empty cursor leaves
     * unitList with its previous contents.
     */
    public void loadUnitsForBlock(String blockId) {

        Cursor cursor = communityDb.getUnits();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            unitList.clear();
            addDefaultUnitOptions(unitList);
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();
                String comparedBlockName = cursor.getString(2);
                String unitName = cursor.getString(1);
                if (comparedBlockName.equalsIgnoreCase(blockId)) {
                    map.put("HASMAP_KEY_UNIT_ID", cursor.getString(0));
                    map.put("HASMAP_KEY_UNIT_NAME", unitName);
                    unitList.add(map);
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // An OK result for request code 101 shows a toast and reloads page 1 of the block/unit
        // view.
        if (reqCode == 101 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "Quarantine details updated", Toast.LENGTH_SHORT).show();
            applyUnitFilter();
        }
        // An OK result for request code 102 also allows the stats card to be rewritten before the
        // reload.
        if (reqCode == 102 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "Quarantine details Added", Toast.LENGTH_SHORT).show();
            quarantineStatsShown = false;
            applyUnitFilter();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The change-criteria action resets paging, hides the empty state and makes the list
     * INVISIBLE. No load is started here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_change_search_criteria: {
                pageNumber = 0;
                showNoResults(false);
                listView.setVisibility(View.INVISIBLE);
                break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.discover_people_tab);
        // Views are bound before any setup step touches them.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so quarantine events are received only
        // between these two calls.
        EventBus.getDefault().register(this);

        // The steps run in this order for these reasons. The adapter, footer and scroll listener
        // must exist before any loader runs. initViews reads the intent args and query flags, and
        // applyIntentFilter makes the block/unit selections. updateFilterFromIntent then sends the
        // first request. Listeners are attached only afterwards, so the prefilled setText does not
        // reach the text watcher.
        setupTransitions();
        setupRecyclerView();
        initViews();
        applyIntentFilter();
        updateFilterFromIntent();
        setupSearchListeners();
        setupQuarantineBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread. When showConfirm is set, the update runs only after the user
     * confirms the popup. Otherwise it starts at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndQuarantine(CovidStatusEvent covidStatusEvent) {
        if (covidStatusEvent.showConfirm) {
            AlertPopup popup = new AlertPopup(this) {
                @Override
                public void onPositiveAction() {
                    QuarantineUpdateTask task = new QuarantineUpdateTask(covidStatusEvent.ruId, covidStatusEvent.hasActiveCovidPatient);
                    task.execute();
                }

                @Override
                public void onNegativeAction() {
                }
            };
            popup.setTitleText("");
            popup.setMessageText("Are you sure you want to end quarantine for this unit?");
            popup.setIconResource(R.drawable.acr_icon_warning);
            popup.show();
        } else {
            QuarantineUpdateTask task = new QuarantineUpdateTask(covidStatusEvent.ruId, covidStatusEvent.hasActiveCovidPatient);
            task.execute();
        }
    }

    /**
     * Posts a quarantine update for one unit on a background thread. The request carries the unit
     * id, the comm_id from the LoginScreen preferences, empty dates and notes, and the
     * active-patient flag. Results reach the UI thread only through publishProgress, with "1" for
     * success and "0" for failure.
     */
    public class QuarantineUpdateTask extends AsyncTask<String, String, String> {

        String ruId, hasActiveCovidPatient;

        public QuarantineUpdateTask(String ruid, String hasActiveCovidPatient) {
            this.ruId = ruid;
            this.hasActiveCovidPatient = hasActiveCovidPatient;
        }

        @Override
        protected String doInBackground(String... params) {

            ApiResponse resp;
            try {
                ApiRequest request = new ApiRequest("m_update_quarantine_info");
                request.addParam("ru_id", ruId);
                SharedPreferences sharedPrefs = getSharedPreferences("LoginScreen",
                        Context.MODE_PRIVATE);
                String commId = sharedPrefs.getString("comm_id", "");
                request.addParam("enc_comm_id", commId);
                request.addParam("start_date", "");
                request.addParam("end_date", "");
                request.addParam("notes", "");
                request.addParam("has_active_covid_patient", hasActiveCovidPatient);

                resp = request.execute(DiscoverPeopleActivity.this);

                // A 200 body is parsed as JSON. A body that does not parse lands in the
                // JSONException branch and is reported as a failure. Any other status, or a failed
                // retry after 401, is reported as a failure.
                if (resp.getStatusCode() == 200) {
                    final String result = resp.getBody();
                    JSONObject responseObject = new JSONObject(result);
                    publishProgress("1");
                } else if (resp.getStatusCode() == 401) {
                    ApiResponse resp1;
                    // After a 401 the same request runs once more. Only its status code is
                    // checked, and its body is not parsed.
                    resp1 = request.execute(DiscoverPeopleActivity.this);
                    if (resp1.getStatusCode() == 200) {
                        publishProgress("1");
                    } else {
                        publishProgress("0", resp1.getMessage());
                    }
                } else
                    publishProgress("0", resp.getMessage());
            } catch (ServerSystemException e) {
                publishProgress("0", getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("0", getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("0", getString(R.string.notAuthorizedError));
                e.printStackTrace();
            } catch (JSONException e) {
                publishProgress("0", getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }
            // onPostExecute is not overridden, so every UI change happens in onProgressUpdate.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int resp;
            // doInBackground publishes only "0" or "1" as the first value, so parseInt does not
            // throw here.
            if (values != null && values[0] != null) {
                resp = Integer.parseInt(values[0]);
                switch (resp) {
                    case 0:
                        viewLoader.setVisibility(View.GONE);
                        Toast.makeText(DiscoverPeopleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        viewLoader.setVisibility(View.GONE);
                        Toast.makeText(DiscoverPeopleActivity.this, "Quarantine details updated", Toast.LENGTH_SHORT).show();
                        quarantineStatsShown = false;
                        // On success the stats card may be rewritten and the list reloads from
                        // page 1.
                        applyUnitFilter();
                        break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-page loader is shown on the UI thread before the request, and both outcomes
            // hide it.
            viewLoader.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void dismissBackdrop() {

        Animation animazioneFrame = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -5f);
        animazioneFrame.setDuration(800);
        animazioneFrame.setFillAfter(true);
        animazioneFrame.setFillEnabled(true);
        animazioneFrame.setInterpolator(new AccelerateInterpolator());
        animazioneFrame.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isBackdropAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isBackdropAnimating = false;
                isBackdropFadingOut = false;
            }
        });
        // Fades the backdrop out over 300 ms and then sets it INVISIBLE, not GONE, so it still
        // takes up layout space.
        backdrop.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backdrop.setVisibility(View.INVISIBLE);
            }
        }).start();
        // The header is refreshed as the backdrop goes.
        updateHeaderTitle();
    }

    /**
     * Adapter over a Gson JsonArray of suggestion objects, each with "text" and "type" and an
     * optional "image". updateItems swaps in a new array and redraws the list.
     */
    public class SuggestionAdapter extends BaseAdapter {
        private JsonArray items;

        private Context context;

        SuggestionAdapter(JsonArray items, Context context) {
            this.items = items;
            this.context = context;
        }

        private void updateItems(JsonArray items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public JsonElement getItem(int position) {
            // JsonArray.get throws for a position outside the array.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestionItemView v;
            // A convertView is reused only when it is already a SuggestionItemView, and any other
            // view gets a new row.
            if (!(convertView instanceof SuggestionItemView)) {
                v = new SuggestionItemView(context);
            } else {
                v = (SuggestionItemView) convertView;
            }
            v.bind(getItem(position));
            return v;
        }

        class SuggestionItemView extends LinearLayout {

            private View rootView;
            private TextView textView;
            private final LinearLayout listContainer;
            private ImageView iconView;
            private String imageUrl = "";

            public SuggestionItemView(final Context context) {
                super(context);
                rootView = LayoutInflater.from(context).inflate(R.layout.auto_suggest_list_item_discover, this);
                textView = (TextView) rootView.findViewById(R.id.text);
                iconView = (ImageView) rootView.findViewById(R.id.imageview_search_icon);
                listContainer = (LinearLayout) rootView.findViewById(R.id.list_ll);
            }

            /**
             * Binds one suggestion row. The icon is loaded only when the JSON has an "image" key,
             * and a click on the row container runs the search for this suggestion.
             */
            public void bind(final JsonElement result) {
                final String text = result.getAsJsonObject().get("text").getAsString();
                final String type = result.getAsJsonObject().get("type").getAsString();
                if (result.getAsJsonObject().has("image")) {
                    imageUrl = result.getAsJsonObject().get("image").getAsString();
                    ImageLoader.load(iconView, imageUrl);
                }
                listContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSuggestionSelected(result);
                    }
                });

                SpannableStringBuilder str = new SpannableStringBuilder();
                str.append(text);
                CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils
                                .load(getAssets(), "fonts/Poppins-Regular.ttf")
                );

                // highlight the typed part of the suggestion
                int ac = text.indexOf(clearFocusEditTextSearch.getText().toString());
                if (ac == -1) {
                    ac = 0;
                }
                str.setSpan(typefaceSpan, Math.max(0, ac), Math.min(str.length(), ac + lastTextLength), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(str, TextView.BufferType.SPANNABLE);

            }

        }
    }

    /**
     * Compares requestEndpoint with "get_hq_units", ignoring case. Each block/unit callback uses
     * it to keep only responses from the endpoint requested last.
     */
    public Boolean isHqUnitsRequest() {
        if (requestEndpoint.equalsIgnoreCase("get_hq_units")) {
            return true;
        }
        return false;
    }
}
