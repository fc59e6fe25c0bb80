/*
 * Shows a feed screen for one topic with three parts, each loaded by its own asynchronous request:
 * case statistics for a chosen location, a card slider of news, and a paged list of posts. Each
 * response callback shows or hides its own section and sets its loaded flag. The shared body and
 * the new-post button appear once any part succeeds, and the "no feed" text appears when a part
 * fails or comes back empty while all three flags are false. Posts are paged through the
 * requestedPage and loadedPage counters, and resetPaging must run before the first loadPosts. The
 * location spinner is filled from the first stats response, and the chosen name is saved in user
 * preferences so a refresh reuses it.
 */
package com.cymevo.acr.features.interests;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.datamodel.NewsItem;
import com.cymevo.acr.features.mainfeedtiles.FeedAdapter;
import com.cymevo.acr.features.mainfeedtiles.FeedItemListener;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.toro.SinglePlayerActivity;
import com.cymevo.core.storage.UserSession;
import com.cymevo.core.ui.listeners.EndlessScrollListener;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.DateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ramotion.cardslider.CardSnapHelper;

import flow.gate.action.ActionGate;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class Covid19FeedActivity extends BaseActivity implements ActivityCallback {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.search_button)
    ImageView searchButton;
    @BindView(R.id.location_spinner)
    AppCompatSpinner spinnerLocation;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.back_btn)
    LinearLayout backButton;
    @BindView(R.id.backBtnText)
    TextView backBtnText;
    @BindView(R.id.stats_source)
    TextView tvStatsSource;
    @BindView(R.id.active_cases_value)
    TextView valueActive;
    @BindView(R.id.cases_confirmed_value)
    TextView valueConfirmed;
    @BindView(R.id.fatal_cases_value)
    TextView valueFatal;
    @BindView(R.id.new_cases_value)
    TextView valueNewCases;
    @BindView(R.id.recovered_cases_value)
    TextView valueRecovered;
    @BindView(R.id.grey_dot)
    View viewGrayDot;
    @BindView(R.id.last_updated_text)
    TextView valueLastUpdated;
    @BindView(R.id.interest_feed_body)
    View viewInterestsBody;
    @BindView(R.id.share_help_section)
    View viewShareHelpSection;
    @BindView(R.id.loader_view)
    LoadingPage viewLoader;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout swipeUpRefresh;
    @BindView(R.id.no_feed)
    TextView noFeed;
    @BindView(R.id.btn_new_post)
    View btnNewPost;
    @BindView(R.id.posts_section)
    View viewPostsSection;
    @BindView(R.id.stats_section)
    View viewStatsSection;
    @BindView(R.id.news_section)
    View viewNewsSection;
    @BindView(R.id.rv_covid_news)
    RecyclerView rvCovidNews;

    @BindView(R.id.no_posts_section)
    View viewNoPostsSection;

    /**
     * Serves as the RecyclerView for posts; its layout manager, endless-scroll listener and
     * FeedAdapter are attached in setUpViews.
     */
    @BindView(R.id.interestfeed_list)
    Container interestFeedList;
    @BindView(R.id.share_info)
    View viewShareInfo;
    @BindView(R.id.ask_help)
    View viewAskHelp;
    /**
     * Stays null until a stats response arrives with loadLocations true; the swipe refresh checks
     * for null to decide whether to ask for the location list again.
     */
    ArrayAdapter<String> locationAdapter;
    /**
     * Backs locationAdapter directly, so names appended here show in the spinner after
     * notifyDataSetChanged.
     */
    ArrayList<String> locationNames;
    public FeedAdapter feedAdapter;
    EndlessScrollListener scrollListener;
    NewsAdapter newsAdapter;
    CardSnapHelper cardSlider;
    /**
     * Set by resetPaging and cleared only when the matching page-1 response arrives, so old posts
     * stay on screen until new ones replace them.
     */
    private boolean clearFeedPending = false;
    /**
     * Stays false until page 1 returns at least one post; before that the scroll listener never
     * asks for more pages.
     */
    private boolean canLoadMore = false;
    private String covidTopic = "Covid-19";
    /**
     * Holds 141 until a posts response replaces it with the id from its people_to_meet object;
     * each create-post button passes it on.
     */
    private int peopleToMeetId = 141;
    /**
     * Example: after resetPaging both counters are 0; loadPosts raises this to 1, and further
     * calls return early until the page-1 response sets loadedPage to 1.
     */
    private int requestedPage;
    private int loadedPage; //differs from requestedPage while a page is loading or after a failed load
    /**
     * Each flag is true only while its section shows content; the three together decide whether
     * the "no feed" text is shown.
     */
    boolean postsLoaded, newsLoaded, statsLoaded;

    //request page to be loaded when scrolled
    private void loadPosts() {
        // Only resetPaging sets both counters back to 0, which is how a swipe refresh restarts
        // paging after a request that never completed.
        if (requestedPage != loadedPage)
            return; //page loading currently in progress

        // Raised before the request so the response's "page" field can be compared with it; for
        // example, loadedPage 2 leads to a request for page 3.
        requestedPage++;
        ApiCallback<JsonElement> apiCallback = new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failure hides only the posts section; the loader is still switched to its
                // error state even when news or stats did load.
                super.onFailure(call, t);
                viewPostsSection.setVisibility(View.GONE);
                postsLoaded = false;
                if (!newsLoaded && !newsLoaded && !statsLoaded)
                    noFeed.setVisibility(View.VISIBLE);

                Log.e("Covid_posts_load_fail", String.valueOf(t.getMessage()));
                viewLoader.showError();
            }

            @Override
            public void onResult(JsonElement responseBody, Response<JsonElement> response) {
                // Whichever of the three parts succeeds first reveals the shared body and the
                // new-post button; later successes set the same views again.
                if (ApiClient.isSuccessful(responseBody, response)) {
                    postsLoaded = true;
                    noFeed.setVisibility(View.GONE);
                    viewLoader.hideLoading();
                    viewInterestsBody.setVisibility(View.VISIBLE);
                    btnNewPost.setVisibility(View.VISIBLE);
                    viewPostsSection.setVisibility(View.VISIBLE);
                    JsonObject rootObject = responseBody.getAsJsonObject();
                    if (rootObject != null && rootObject.size() > 0) {
                        // Example: page 3 was in flight when a refresh reset requestedPage to 1,
                        // so page 3 arrives with a number that does not match and its items are
                        // dropped.
                        if (rootObject.getAsJsonPrimitive("page").getAsInt() != requestedPage)
                            return; //response to a request made before a reset
                        // Clearing happens here, after the page check, so a stale response cannot
                        // wipe the list and a refresh empties it only when fresh data is ready.
                        if (clearFeedPending) {
                            if (feedAdapter != null)
                                feedAdapter.setItems(new JsonArray());
                            clearFeedPending = false;
                        }

                        int pageRequested = rootObject.getAsJsonPrimitive("page").getAsInt();
                        // Equal to requestedPage after the check above, so this is what lets the
                        // next loadPosts call through.
                        loadedPage = rootObject.getAsJsonPrimitive("page").getAsInt();
                        JsonArray feedArray = rootObject.getAsJsonArray("feed");
                        JsonElement people_to_meet = rootObject.getAsJsonObject("people_to_meet");
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the people_to_meet object onto SearchHistoryItem, and only its
                        // id is kept.
                        SearchHistoryItem searchHistoryItem = gson.fromJson(people_to_meet, SearchHistoryItem.class);
                        peopleToMeetId = searchHistoryItem.getId();

                        //feed is empty
                        if (pageRequested == 1 && feedArray.size() == 0) {
                            viewPostsSection.setVisibility(View.GONE);
                            viewNoPostsSection.setVisibility(View.VISIBLE);
                            return;
                        } else viewNoPostsSection.setVisibility(View.GONE);

                        //paste new items to the adapter and notify observers of changes
                        if (feedArray.size() > 0) {
                            // Appends to the adapter's current items; after a reset the clear
                            // above has already emptied it, so page 1 starts a fresh list.
                            feedAdapter.addItems(feedArray);
                            // The first non-empty page is what enables endless scrolling.
                            if (pageRequested == 1)
                                canLoadMore = true;
                            if (swipeUpRefresh != null)
                                swipeUpRefresh.setRefreshing(false);
                            feedAdapter.notifyDataSetChanged();
                            scrollListener.setLoading(false);
                        }
                    }
                } else {
                    // A response that is not successful is treated like a failure, but the loader
                    // is only hidden, not set to its error state.
                    viewLoader.hideLoading();
                    viewPostsSection.setVisibility(View.GONE);
                    postsLoaded = false;
                    if (!newsLoaded && !newsLoaded && !statsLoaded)
                        noFeed.setVisibility(View.VISIBLE);
                }
            }
        };
        // The request is queued asynchronously, so loadPosts returns at once and the outcome
        // reaches the views only through apiCallback.
        ApiClient.getService().getInterestFeed(covidTopic, requestedPage).enqueue(apiCallback);
    }

    /**
     * loadLocations fills the spinner list and should be true only until the list is loaded; later
     * calls pass false so the names are not added again. reloadFromServer is passed on to the API, and
     * only a swipe refresh sets it to true.
     */
    private void loadStats(final String location, final boolean loadLocations, boolean reloadFromServer) {
        // Mirrors the posts callback: failure or an empty stats array hides only the stats
        // section, and "no feed" shows only if all three flags are false.
        ApiCallback<JsonElement> apiCallback = new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);

                viewStatsSection.setVisibility(View.GONE);
                statsLoaded = false;
                if (!newsLoaded && !postsLoaded && !statsLoaded)
                    noFeed.setVisibility(View.VISIBLE);

                Log.e("Covid_stats_load_fail", String.valueOf(t.getMessage()));
                viewLoader.showError();
            }

            @Override
            public void onResult(JsonElement responseBody, Response<JsonElement> response) {
                if (ApiClient.isSuccessful(responseBody, response)) {
                    JsonObject rootObject = responseBody.getAsJsonObject();
                    if (rootObject != null && rootObject.size() > 0) {
                        // A missing or empty "stats" array counts as no stats, even though the
                        // request itself succeeded.
                        JsonArray statsArray = rootObject.getAsJsonArray("stats");
                        if (statsArray == null || statsArray.size() <= 0) {
                            viewLoader.hideLoading();
                            viewStatsSection.setVisibility(View.GONE);
                            statsLoaded = false;
                            if (!newsLoaded && !postsLoaded && !statsLoaded)
                                noFeed.setVisibility(View.VISIBLE);
                            return;
                        }
                        statsLoaded = true;
                        noFeed.setVisibility(View.GONE);
                        viewLoader.hideLoading();
                        viewInterestsBody.setVisibility(View.VISIBLE);
                        btnNewPost.setVisibility(View.VISIBLE);
                        viewStatsSection.setVisibility(View.VISIBLE);
                        // The time-ago text gets a prefix, plus " ago" unless it is "now"; for
                        // example "5 min" becomes "Updated 5 min ago".
                        String lastUpdated = DateUtils.getTimeAgo(rootObject.get("updated_at").getAsString());
                        if (lastUpdated.equals("now"))
                            lastUpdated = "Updated " + lastUpdated;
                        else lastUpdated = "Updated " + lastUpdated + " ago";
                        valueLastUpdated.setText(lastUpdated);

                        String stats_source = rootObject.get("source").getAsString();
                        // The empty check must come before the substring calls, which need at
                        // least one character; example: "health ministry" is shown as "Health
                        // ministry".
                        if (!TextUtils.isEmpty(stats_source)) {
                            tvStatsSource.setVisibility(View.VISIBLE);
                            viewGrayDot.setVisibility(View.VISIBLE);
                            String capitalized = stats_source.substring(0, 1).toUpperCase() + stats_source.substring(1);
                            tvStatsSource.setText(capitalized);
                        } else {
                            tvStatsSource.setVisibility(View.GONE);
                            viewGrayDot.setVisibility(View.GONE);
                        }

                        int locationIndex = 0;
                        // Appends every display_name in response order, only on the first load, so
                        // the spinner list is not filled twice.
                        if (loadLocations) {
                            for (JsonElement element : statsArray)
                                locationNames.add(element.getAsJsonObject().get("display_name").getAsString());
                        }
                        // Looks for the entry whose display_name exactly equals the requested
                        // location, case included; if none matches, the five counters keep their
                        // previous values.
                        for (JsonElement locationElement : statsArray) {
                            JsonObject locationObject = locationElement.getAsJsonObject();
                            String locationName = locationObject.get("display_name").getAsString();
                            if (locationName.equals(location)) {
                                //load numbers by animating text count
                                int active = Integer.parseInt(locationObject.get("active").getAsString());
                                int fatal = Integer.parseInt(locationObject.get("fatal").getAsString());
                                int newCases = Integer.parseInt(locationObject.get("new").getAsString());
                                int confirmed = Integer.parseInt(locationObject.get("total").getAsString());
                                int recovered = Integer.parseInt(locationObject.get("recovered").getAsString());
                                String locationId = locationObject.get("id").getAsString();
                                String locationDisplayName = locationObject.get("display_name").getAsString();
                                // Each counter animates from 0 up to its new value, so changing
                                // the location replays the count-up on all five.
                                animateCount(valueFatal, fatal);
                                animateCount(valueActive, active);
                                animateCount(valueNewCases, newCases);
                                animateCount(valueConfirmed, confirmed);
                                animateCount(valueRecovered, recovered);
                                break;
                            }
                        }
                        // Matches without regard to case and falls back to index 0, so an unknown
                        // saved name selects the first location.
                        locationIndex = indexOfLocation(locationNames, location);
                        // The adapter is created once and wraps locationNames itself, so later
                        // refreshes only need the notify below.
                        if (loadLocations) {
                            locationAdapter = new ArrayAdapter<>(Covid19FeedActivity.this, R.layout.spinner_row_item, locationNames);
                            locationAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
                            spinnerLocation.setAdapter(locationAdapter);
                        }
                        if (locationAdapter != null) {
                            locationAdapter.notifyDataSetChanged();
                            // A changed selection can reach the listener set in bindListeners,
                            // which saves the name and calls loadStats again with loadLocations
                            // false.
                            spinnerLocation.setSelection(locationAdapter.getPosition(locationNames.get(locationIndex)));
                        }
                    }
                }
            }
        };
        // reloadFromServer is passed to the stats request unchanged.
        ApiClient.getService().getCovidStats(location, reloadFromServer).enqueue(apiCallback);
    }

    /**
     * Static helper to open this screen from any Context; the interest id travels as the
     * KEY_INTEREST_ID extra.
     */
    public static void launch(Context context, String interestId) {
        Intent intent = new Intent(context, Covid19FeedActivity.class);
        intent.putExtra("KEY_INTEREST_ID", interestId);
        context.startActivity(intent);
    }

    /**
     * Resets the counters and requests page 1; the old posts are removed only when that page's
     * response arrives.
     */
    private void refreshAll() {
        resetPaging();
        loadPosts();
    }

    /**
     * Counts the TextView from 0 to countTo over 800 ms, formatting each frame; for example, 12345
     * ends as "12,345".
     */
    private void animateCount(final TextView textView, final int countTo) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, countTo);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setText(formatNumber(animator.getAnimatedValue().toString()));
            }
        });
        valueAnimator.start();
    }

    /**
     * Always groups digits in the US English style whatever the device locale, so "1234567"
     * becomes "1,234,567"; the input here is always an int the animator produced.
     */
    private String formatNumber(String number) {
        Integer toBeFormatted = Integer.parseInt(number);
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
        String formattedNumber = numberFormat.format(toBeFormatted);
        return formattedNumber;
    }

    /**
     * The order matters: the layout must be set and bound before setUpViews starts the three
     * loads, and bindListeners then attaches the click and spinner handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_feed);
        ButterKnife.bind(this);
        setUpViews();
        bindListeners();
    }

    /**
     * The body and new-post button start hidden and appear only once some section loads.
     */
    private void setUpViews() {
        backBtnText.setText("Home");
        searchButton.setVisibility(View.GONE);
        //Back button action
        backButton.setOnClickListener(view -> finish());
        viewInterestsBody.setVisibility(View.GONE);
        btnNewPost.setVisibility(View.GONE);
        locationNames = new ArrayList<>();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 down to minus the scroll range; example: range 400,
            // offset -100 gives 1 - |(-200)/400| = 0.5 alpha, and the title reaches 0 at half the
            // range.
            float val = 1.0f - Math.abs((verticalOffset * 2) / (float) (appBarLayout.getTotalScrollRange()));
            tviewtoolbarTitle.setAlpha(val);
        });

        // Uses reflection on Spinner's private mPopup field to limit the dropdown to 600 pixels;
        // if the field is missing or holds another type, the exception is caught and the default
        // height is kept.
        try {
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            // Set popupWindow height
            ListPopupWindow popupWindow = (ListPopupWindow) mPopup.get(spinnerLocation);
            popupWindow.setHeight(600);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        // News starts empty; CardSnapHelper makes the list snap from card to card.
        newsAdapter = new NewsAdapter(new ArrayList<>());
        rvCovidNews.setAdapter(newsAdapter);
        cardSlider = new CardSnapHelper();
        cardSlider.attachToRecyclerView(rvCovidNews);
        // The saved location or "India" if none is stored; the spinner listener updates the saved
        // value.
        String defaultLocation = UserSession.getPreferences().getString("default_news_location", "India");

        // The first stats request also fills the location list; resetPaging must run before the
        // loadPosts at the end so the counters and clear flag are set.
        loadStats(defaultLocation, true, false);
        loadNews();
        resetPaging();

        LinearLayoutManager layoutManager = new LinearLayoutManager(Covid19FeedActivity.this, RecyclerView.VERTICAL, false);
        interestFeedList.setLayoutManager(layoutManager);
        // The page number supplied by the listener is ignored; loadPosts uses its own counters,
        // and canLoadMore blocks calls until page 1 has posts.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore) {
                    loadPosts();
                }
            }
        };
        // Opens the video of a post in a full-screen player, passing the current playback state,
        // with request code 101.
        FeedItemListener feedItemListener = new FeedItemListener() {
            @Override
            public void onFullViewClick(View v, int position, JsonObject itemData, PlaybackInfo newState) {
                Uri uri = Uri.parse(itemData.getAsJsonPrimitive("video").getAsString());
                Intent intent = SinglePlayerActivity.createIntent(Covid19FeedActivity.this, position, uri, newState);
                startActivityForResult(intent, 101);
            }
        };

        interestFeedList.addOnScrollListener(scrollListener);

        swipeUpRefresh.setColorSchemeResources(R.color.orange_600);
        // setRefreshing(false) runs right away, so the refresh indicator hides before any response
        // arrives.
        swipeUpRefresh.setOnRefreshListener(() -> {
            String location = UserSession.getPreferences().getString("default_news_location", "India");
            // A refresh reloads stats from the server and reloads the posts, but leaves the
            // news, and the location list once loaded, as they are.
            loadStats(location, locationAdapter == null, true);
            refreshAll();
            swipeUpRefresh.setRefreshing(false);
        });
        // The adapter starts empty and is attached before the first page request below.
        feedAdapter = new FeedAdapter(this, new JsonArray(), interestFeedList, feedItemListener);
        interestFeedList.setAdapter(feedAdapter);
        loadPosts();
    }

    /**
     * Sets the spinner handler and three create-post buttons; each button starts
     * CreatePostActivity inside the callback given to ActionGate.performAction.
     */
    public void bindListeners() {
        spinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String location = parent.getItemAtPosition(position).toString();
                // The chosen name is saved first, so a later swipe refresh and the next launch
                // load the same location.
                UserSession.editor.putString("default_news_location", location).commit();
                loadStats(location, false, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Plain new post: only the people-to-meet id is passed, and overridePendingTransition(0,
        // 0) turns off the transition animation.
        btnNewPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGate.getInstance().performAction(Covid19FeedActivity.this, () -> {
                    Intent intent = new Intent(Covid19FeedActivity.this, CreatePostActivity.class);
                    intent.putExtra("ARG_PEOPLE_TO_MEET_ID", peopleToMeetId);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                });
            }
        });
        // Same as the new-post button, plus a POST_COVID_SHARE extra carrying the opening text.
        viewShareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGate.getInstance().performAction(Covid19FeedActivity.this, () -> {
                    Intent intent = new Intent(Covid19FeedActivity.this, CreatePostActivity.class);
                    intent.putExtra("ARG_PEOPLE_TO_MEET_ID", peopleToMeetId);
                    intent.putExtra("POST_COVID_SHARE", "Here's some useful info:");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                });
            }
        });
        // Same as the new-post button, plus a POST_COVID_HELP extra carrying the opening text.
        viewAskHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGate.getInstance().performAction(Covid19FeedActivity.this, () -> {
                    Intent intent = new Intent(Covid19FeedActivity.this, CreatePostActivity.class);
                    intent.putExtra("ARG_PEOPLE_TO_MEET_ID", peopleToMeetId);
                    intent.putExtra("POST_COVID_HELP", "I need help:");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                });
            }
        });
    }

    /**
     * Linear search with equalsIgnoreCase that returns the first match, or 0 when nothing matches
     * or the list is empty.
     */
    private int indexOfLocation(ArrayList<String> locationItems, String locationName) {
        int index = 0;
        for (int i = 0; i < locationItems.size(); i++) {
            if (locationItems.get(i).toString().equalsIgnoreCase(locationName))
                return i;
        }
        return index;
    }

    /**
     * Called only from setUpViews, so news is requested once per screen and a swipe refresh does
     * not reload it.
     */
    public void loadNews() {
        ApiCallback<JsonElement> apiCallback = new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);
                viewNewsSection.setVisibility(View.GONE);
                viewShareHelpSection.setVisibility(View.GONE);
                newsLoaded = false;
                if (!newsLoaded && !postsLoaded && !statsLoaded)
                    noFeed.setVisibility(View.VISIBLE);
                Log.e("Covid_news_load_fail", String.valueOf(t.getMessage()));
                viewLoader.showError();
            }

            @Override
            public void onResult(JsonElement responseBody, Response<JsonElement> response) {
                if (ApiClient.isSuccessful(responseBody, response)) {
                    JsonObject rootObject = responseBody.getAsJsonObject();
                    // The news array is turned back into a string, and Gson then parses it into a
                    // List of NewsItem through the TypeToken.
                    String news_array = rootObject.getAsJsonArray("news").toString();
                    if (rootObject != null && rootObject.size() > 0) {
                        Gson gson = new GsonBuilder().create();
                        List<NewsItem> newsList = gson.fromJson(news_array, new TypeToken<List<NewsItem>>() {
                        }.getType());
                        // An empty list hides both the news section and the share-help section,
                        // since they are shown and hidden together.
                        if (newsList == null || newsList.size() <= 0) {
                            viewLoader.hideLoading();
                            viewNewsSection.setVisibility(View.GONE);
                            viewShareHelpSection.setVisibility(View.GONE);
                            newsLoaded = false;
                            if (!newsLoaded && !postsLoaded && !statsLoaded)
                                noFeed.setVisibility(View.VISIBLE);
                            return;
                        }
                        newsLoaded = true;
                        noFeed.setVisibility(View.GONE);
                        viewLoader.hideLoading();
                        viewInterestsBody.setVisibility(View.VISIBLE);
                        btnNewPost.setVisibility(View.VISIBLE);
                        viewNewsSection.setVisibility(View.VISIBLE);
                        viewShareHelpSection.setVisibility(View.VISIBLE);

                        // Adds the items to the adapter's list, which starts empty in setUpViews.
                        newsAdapter.addItems(new ArrayList<>(newsList));
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        ApiClient.getService().getCovidNews().enqueue(apiCallback);
    }

    /**
     * Sets both counters to 0 so the next loadPosts requests page 1, and defers clearing the list
     * to that page's response.
     */
    public void resetPaging() {
        requestedPage = 0;
        loadedPage = 0;
        clearFeedPending = true;
        interestFeedList.scrollToPosition(0);
    }
}
