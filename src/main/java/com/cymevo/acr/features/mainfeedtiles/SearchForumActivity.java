/*
 * Runs a forum search screen with two modes that share one feed list: free-text search, and
 * browsing the posts of a sub-group picked from the history list. The history list comes first and
 * is built from saved queries, an optional offer row and people-to-meet rows. Choosing a row or
 * submitting text resets paging and loads page 1, and further pages load as the feed scrolls. The
 * fields requestCounter, currentPage, searchGeneration, resetPending and feedLoaded together
 * handle in-flight requests, stale replies and which loader shows. In sub-group mode, back returns
 * to the history list instead of closing.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.toro.SinglePlayerActivity;
import com.cymevo.common.analytics.Analytics;
import com.cymevo.common.prefs.UserSession;
import com.cymevo.common.ui.scroll.EndlessScrollListener;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.ene.toro.media.PlaybackInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class SearchForumActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.search_feed)
    RelativeLayout searchFeed;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_history)
    RecyclerView searchHisListView;
    @BindView(R.id.feed_recycler)
    RecyclerView feedListView;
    @BindView(R.id.feed_loader)
    HexLoader feedLoader;
    @BindView(R.id.loader)
    HexLoader searchLoader;
    @BindView(R.id.search_bg)
    ImageView searchBg;
    @BindView(R.id.close_icon)
    ImageView clearSearch;
    @BindView(R.id.search_title)
    TextView searchHeader;
    @BindView(R.id.back_btn)
    LinearLayout backBtn;
    @BindView(R.id.backBtnText)
    TextView backBtnText;
    @BindView(R.id.post_count)
    TextView postCount;
    @BindView(R.id.search_community_ll)
    LinearLayout searchCommLl;
    @BindView(R.id.sub_group_search_ll)
    LinearLayout subGrpLL;
    @BindView(R.id.close_group_search_icon)
    ImageView clearGroupSearch;
    @BindView(R.id.subgroup_search_text)
    TextView subGroupSearchText;

    public SearchFeedAdapter feedAdapter;
    public SearchHistoryAdapter historyAdapter;

    private EndlessScrollListener endlessScrollListener;

    /**
     * Page number from the last successful response. A new load goes ahead only when this equals
     * requestCounter.
     */
    private int currentPage;
    private int totalResults;
    /**
     * Page number of the most recent request. After a reset both counters are 0. The first load
     * raises this one to 1, and any further load returns early until a reply sets currentPage to
     * 1.
     */
    private int requestCounter;
    /**
     * Stays false until page 1 of the current search succeeds. It decides which loader shows and
     * gates scroll-triggered loading.
     */
    private boolean feedLoaded = false;
    /**
     * Set by resetSearch so that the old results are cleared only when the first new page arrives,
     * not at reset time.
     */
    private boolean resetPending = false;
    private String searchType;
    private int subGroupId;
    private boolean subGroupActive = false;
    private String initialQuery;
    private String submittedQuery;
    /**
     * Raised by every resetSearch. Each request captures the current value, and its callback drops
     * the reply if the value has changed since, so a late reply from an earlier search is not
     * added to the new one.
     */
    private int searchGeneration;

    /**
     * Rows of the history list. The same list object is handed to historyAdapter, so rows added
     * later appear after notifyDataSetChanged.
     */
    ArrayList<SearchHistoryItem> historyItems;

    /**
     * Requests the next page of results for query. The loader is shown even when the request is
     * skipped because an earlier page is still in flight.
     */
    private void loadSearchResults(String query) {

        if (feedLoaded) {
            feedLoader.setVisibility(View.VISIBLE);
        } else {
            searchLoader.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        }
        if (requestCounter != currentPage) {
            // the previously requested page has not arrived yet
            return;
        }
        // Example: after a reset, this goes from 0 to 1 and page 1 is requested. Once the reply
        // sets currentPage to 1, the next scroll requests page 2.
        requestCounter++;

        // The saved permissions JSON is sent with the request, falling back to an empty JSON
        // object.
        String permissions = UserSession.getString("key_forum_permissions_json", "{}");
        submittedQuery = query;
        final int generation = searchGeneration;
        ApiClient.getService().searchForum(requestCounter, query, permissions).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> origResponse) {
                if (generation != searchGeneration) {
                    return;
                }
                JsonObject data = response.getAsJsonObject();

                if (ApiClient.isSuccessful(response, origResponse)) {
                    searchLoader.setVisibility(View.GONE);
                    searchHisListView.setVisibility(View.GONE);
                    feedLoader.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    JsonArray results = data.getAsJsonArray("results");
                    currentPage = data.get("page").getAsInt();
                    totalResults = data.get("total_results").getAsInt();
                    // On the first page after a reset, the adapter is emptied before the new
                    // results are appended.
                    if (resetPending) {
                        if (feedAdapter != null)
                            feedAdapter.setItems(new JsonArray());
                        resetPending = false;
                    }

                    feedAdapter.setSearchQuery(query);
                    feedAdapter.addItems(results);

                    // A non-empty page shows the server's total count. An empty page after the
                    // first leaves the current list in place; only an empty first page hides the
                    // list and shows 0 posts.
                    if (results.size() > 0) {
                        feedListView.setVisibility(View.VISIBLE);
                        postCount.setVisibility(View.VISIBLE);
                        postCount.setText(totalResults + " posts");
                    } else {
                        if (requestCounter == 1) {
                            feedListView.setVisibility(View.GONE);
                            postCount.setVisibility(View.VISIBLE);
                            postCount.setText("0 posts");
                        }
                    }

                    if (requestCounter == 1) {
                        feedLoaded = true;
                    }
                }
            }
        });
    }

    /**
     * Follows the same paging and stale-reply rules as loadSearchResults, but pages through one
     * sub-group's posts by id. The total count is shown only while sub-group mode is active.
     */
    private void loadSubGroupPosts(int groupId) {

        if (feedLoaded) {
            feedLoader.setVisibility(View.VISIBLE);
        } else {
            searchLoader.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        }
        if (requestCounter != currentPage) {
            // the previously requested page has not arrived yet
            return;
        }
        requestCounter++;
        final int generation = searchGeneration;
        ApiClient.getService().getSubGroupPosts(requestCounter, groupId).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> origResponse) {
                if (generation != searchGeneration) {
                    return;
                }
                JsonObject data = response.getAsJsonObject();

                if (ApiClient.isSuccessful(response, origResponse)) {
                    searchLoader.setVisibility(View.GONE);
                    feedLoader.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);

                    JsonArray results = data.getAsJsonArray("results");
                    currentPage = data.get("page").getAsInt();
                    totalResults = data.get("total_results").getAsInt();
                    if (resetPending) {
                        if (feedAdapter != null)
                            feedAdapter.setItems(new JsonArray());
                        resetPending = false;
                    }

                    feedAdapter.setSearchQuery("   ");
                    feedAdapter.addItems(results);

                    if (results.size() > 0) {

                        if (subGroupActive) {
                            feedListView.setVisibility(View.VISIBLE);
                            postCount.setVisibility(View.VISIBLE);
                            postCount.setText(totalResults + " posts");
                        }
                    } else {
                        if (requestCounter == 1) {
                            feedListView.setVisibility(View.GONE);
                            postCount.setVisibility(View.VISIBLE);
                            postCount.setText("0 posts");
                        }
                    }

                    if (requestCounter == 1) {
                        feedLoaded = true;
                    }
                }
            }
        });
    }

    /**
     * Appends a groups header and then one row per person, each parsed by Gson, to historyItems,
     * then notifies historyAdapter. An empty array adds no header. History visibility is updated
     * only while no feed is loaded, so a result list already on screen stays visible.
     */
    private void loadPeopleToMeet() {
        ApiClient.getService().getPeopleToMeet().enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement response, Response<JsonElement> origResponse) {
                JsonObject data = response.getAsJsonObject();
                if (ApiClient.isSuccessful(response, origResponse)) {
                    Gson gson;
                    gson = new GsonBuilder().create();
                    JsonArray peopleArray = data.getAsJsonArray("people_to_meet");
                    new ArrayList<SearchHistoryItem>();
                    if (peopleArray.size() > 0) {
                        SearchHistoryItem item = new SearchHistoryItem();
                        item.setName(getString(R.string.search_groups_title));
                        historyItems.add(item);
                    }
                    for (JsonElement obj : peopleArray) {
                        SearchHistoryItem person = gson.fromJson(obj, SearchHistoryItem.class);
                        historyItems.add(person);
                    }
                    if (!feedLoaded) {
                        updateHistoryVisibility();
                    }
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sets up the result feed. A full-view tap opens the item's video URL in SinglePlayerActivity,
     * passing its position and playback state, with request code 101.
     */
    private void setupFeedList() {

        FeedItemListener playerListener = new FeedItemListener() {
            @Override
            public void onFullViewClick(View view, int position, JsonObject data, PlaybackInfo playbackInfo) {
                Uri videoUri = Uri.parse(data.get("video").getAsString());
                Intent intent = SinglePlayerActivity.createIntent(SearchForumActivity.this, position, videoUri, playbackInfo);
                startActivityForResult(intent, 101);
            }
        };
        LinearLayoutManager feedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        feedListView.setLayoutManager(feedLayoutManager);
        feedAdapter = new SearchFeedAdapter(SearchForumActivity.this,
                new JsonArray(), feedListView, playerListener);
        feedAdapter.setSearchType("SEARCH");
        feedListView.setAdapter(feedAdapter);
        endlessScrollListener = new EndlessScrollListener(feedLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (feedLoaded) {
                    if (searchType.equalsIgnoreCase("SEARCH")) {
                        loadSearchResults(submittedQuery);
                    } else
                        loadSubGroupPosts(subGroupId);
                }
            }
        };
        feedListView.addOnScrollListener(endlessScrollListener);
    }

    /**
     * History rows choose the mode. SEARCH rows put their name in the box and search for it. Other
     * rows enter sub-group mode, show a Posts in banner with the group name in bold, and load that
     * group's posts. resetSearch runs first so that replies to the previous search are dropped.
     */
    private void setupHistoryList() {
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        searchHisListView.setLayoutManager(historyLayoutManager);

        historyAdapter = new SearchHistoryAdapter(SearchForumActivity.this, historyItems, new SearchHistoryAdapter.SearchClickListener() {
            @Override
            public void onSearchClick(String name, String type, int subGroupid) {
                searchHisListView.setVisibility(View.GONE);
                resetSearch(true);
                hideKeyboard();
                searchType = type;
                feedAdapter.setSearchType(searchType);
                if (type.equalsIgnoreCase("SEARCH")) {
                    searchText.setText(name);
                    loadSearchResults(searchText.getText().toString());
                    subGrpLL.setVisibility(View.GONE);
                    searchCommLl.setVisibility(View.VISIBLE);
                } else {
                    Analytics.EventBuilder eventBuilder = Analytics.event();
                    eventBuilder.setName("Applied_SubGroupfilter");
                    eventBuilder.log();
                    subGroupActive = true;
                    subGroupId = subGroupid;
                    subGroupSearchText.setText(Html.fromHtml("Posts in <B>" + name + "</B>"));
                    subGrpLL.setVisibility(View.VISIBLE);
                    searchCommLl.setVisibility(View.GONE);
                    loadSubGroupPosts(subGroupid);
                }
            }
        });
        searchHisListView.setAdapter(historyAdapter);
    }

    private void setupListeners() {
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchText.getText().length() == 0) {
                    searchBg.setVisibility(View.GONE);
                    clearSearch.setVisibility(View.GONE);
                    searchIcon.setImageTintList(getResources().getColorStateList(R.color.color_888));
                } else {
                    searchHeader.setVisibility(View.GONE);
                    searchBg.setVisibility(View.VISIBLE);
                    clearSearch.setVisibility(View.VISIBLE);
                    searchIcon.setImageTintList(getResources().getColorStateList(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        searchFeed.setOnClickListener(v -> {
            Analytics.EventBuilder eventBuilder = Analytics.event();
            eventBuilder.setName("ForumSearch_ClickedSearch");
            eventBuilder.log();
            performSearch();
        });

        clearSearch.setOnClickListener(v -> {
            searchText.setText("");
        });

        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });

        clearGroupSearch.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Builds historyItems before setupHistoryList hands the list to its adapter. Saved history is
     * a comma-separated string: "a,b" gives a recently searched header, then rows a and b, both of
     * type SEARCH. When offers are enabled, an OFFER row with an empty name follows.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initialQuery = bundle.getString("KEY_SEARCH_TEXT", "");
        }
        backBtnText.setText("Home");
        String histories = UserSession.getPreferences().getString("KEY_SEARCH_FORUM_HISTORY", "");
        historyItems = new ArrayList<>();

        if (!TextUtils.isEmpty(histories)) {
            List<String> items = Arrays.asList(histories.split(","));
            if (items.size() > 0) {
                SearchHistoryItem historyHeader = new SearchHistoryItem();
                historyHeader.setName(getString(R.string.recently_searched));
                historyItems.add(historyHeader);
            }
            for (String item : items) {
                SearchHistoryItem historyItem = new SearchHistoryItem();
                historyItem.setName(item);
                historyItem.setType("SEARCH");
                historyItems.add(historyItem);
            }
        }

        if (UserSession.showOffers()) {
            SearchHistoryItem offerItem = new SearchHistoryItem();
            offerItem.setName("");
            offerItem.setType("OFFER");
            historyItems.add(offerItem);
        }

        // A query passed in through launch starts a search at once, through the search box's click
        // listener, which setupListeners has already attached.
        if (!TextUtils.isEmpty(initialQuery)) {
            searchText.setText(initialQuery);
            searchFeed.performClick();
        }

        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchType = "SEARCH";
        loadPeopleToMeet();
    }

    /**
     * Switches to text search, resets paging, saves the query to the session history and loads
     * page 1 of its results.
     */
    private void performSearch() {
        searchType = "SEARCH";
        resetSearch(true);
        hideKeyboard();
        UserSession.saveSearchQuery(searchText.getText().toString());
        loadSearchResults(searchText.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_search_forum);
        // Order matters here. Views are bound before use, listeners exist before initData may
        // click searchFeed, and historyItems exists before setupHistoryList builds its adapter.
        ButterKnife.bind(this);
        setupListeners();
        initData();
        setupHistoryList();
        setupFeedList();
    }

    /**
     * The query is stored under KEY_SEARCH_TEXT, which initData reads; a non-empty value starts a
     * search immediately.
     */
    public static void launch(Context ctx, String query) {
        Intent i = new Intent(ctx, SearchForumActivity.class);
        i.putExtra("KEY_SEARCH_TEXT", query);
        ctx.startActivity(i);
    }

    /**
     * Restarts paging at page 1 and invalidates any requests in flight. The feed itself is cleared
     * later, when a reply sees resetPending; clearFeedData only scrolls the list back to the top.
     */
    public void resetSearch(boolean clearFeedData) {
        requestCounter = 0;
        currentPage = 0;
        searchGeneration++;
        resetPending = true;
        feedLoaded = false;

        if (clearFeedData) {
            feedListView.scrollToPosition(0);
        }
    }

    /**
     * With no history rows, the box gets focus and the keyboard so the user can type. Otherwise
     * the list is shown and the keyboard hidden.
     */
    public void updateHistoryVisibility() {
        if (historyItems.size() == 0) {
            searchText.requestFocus();
            showKeyboard(searchText);
            searchHisListView.setVisibility(View.GONE);
        } else {
            hideKeyboard();
            searchText.clearFocus();
            searchHisListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (subGroupActive) {
            resetSearch(true);
            searchHisListView.setVisibility(View.VISIBLE);
            searchCommLl.setVisibility(View.VISIBLE);
            searchHeader.setVisibility(View.VISIBLE);
            feedListView.setVisibility(View.GONE);
            postCount.setVisibility(View.GONE);
            subGrpLL.setVisibility(View.GONE);
            endlessScrollListener.setLoading(false);
            subGroupActive = false;
        } else
            super.onBackPressed();
    }
}
