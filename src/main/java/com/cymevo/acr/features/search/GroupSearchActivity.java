/*
 * Lets the user browse suggested groups page by page and switch to a name search while typing.
 * setupResults wires the adapter, scroll listener and search input, then loadNextPage fetches
 * suggestions, using requestedPage and loadedPage to allow one request at a time and to stop once
 * a short page arrives. Trimmed text of two or more characters runs searchGroups instead, which
 * replaces the list, while shorter text clears it and restarts paging from page 1. Both flows
 * share groupsAdapter and the header view, and a successful group creation started from here
 * closes the screen with RESULT_OK.
 */
package com.cymevo.acr.features.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.features.groups.CreateGroupActivity;
import com.cymevo.acr.features.groups.adapter.GroupsAdapter;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.api.SearchQueryCallback;
import com.cymevo.core.list.scroll.EndlessScrollListener;
import com.cymevo.customviews.decoration.SpacingItemDecoration;
import com.cymevo.customviews.widgets.PulsarLayout;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Responsible for finding a group by searching group name.
 */
public class GroupSearchActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.et_search)
    ClearFocusEditText editTextSearch;
    @BindView(R.id.recyclerview_groups)
    RecyclerView recyclerViewGroups;
    @BindView(R.id.loading_page)
    LoadingPage loadingPage;
    @BindView(R.id.pulsar_layout_no_result)
    PulsarLayout pulsarLayout;
    @BindView(R.id.root_layout)
    ConstraintLayout rootConstraintLayout;
    @BindView(R.id.iv_cancel)
    ImageView buttonCancel;
    /**
     * Calls loadNextPage on scroll only when the first page is in and the search box is both empty
     * and unfocused.
     */
    private EndlessScrollListener scrollListener;
    /**
     * loadedPage trails requestedPage while a request is outstanding and stays behind after a
     * short, invalid or failed page, which is how paging stops; both are reset to 0 together
     * before page 1 is fetched again.
     */
    private int loadedPage;
    private int requestedPage;
    private GroupsAdapter groupsAdapter;
    /**
     * Footer shown while more pages are expected and removed once a short page arrives.
     */
    private View emptyView;
    /**
     * Set by the first page-1 reply and never cleared, so later resets to page 1 do not pause
     * scroll loading.
     */
    private boolean firstPageLoaded;
    private View suggestedHeader;
    private View createGroupFooter;
    private SearchTextListener searchTextListener;

    private void addSuggestedHeader() {
        // Inflated against the RecyclerView without attaching, and kept hidden until a page or
        // search returns items.
        suggestedHeader = LayoutInflater.from(this).inflate(R.layout.section_header, recyclerViewGroups, false);
        TextView textView = suggestedHeader.findViewById(R.id.tview_new_group);
        TextView heading = suggestedHeader.findViewById(R.id.textViewTitle);
        heading.setText(getString(R.string.suggested_groups));
        suggestedHeader.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(v -> CreateGroupActivity.startCreateGroup(this));
        // Needs groupsAdapter to exist; setupResults calls this right after creating the adapter.
        groupsAdapter.addHeaderView(suggestedHeader);
    }

    private void addCreateGroupFooter() {
        // Inflated with no parent; it joins the list only while a search returns results and is
        // removed when a search returns none.
        createGroupFooter = LayoutInflater.from(this).inflate(R.layout.cardview_create_new_group, null);
        createGroupFooter.setOnClickListener(v -> CreateGroupActivity.startCreateGroup(this));
    }

    private void loadNextPage() {
        // Skip while the previously requested page has not arrived yet
        if (requestedPage != loadedPage) {
            return;
        }
        // Example: with both counters at 2 this asks for page 3, and until its reply sets
        // loadedPage to 3 further calls return above.
        requestedPage = requestedPage + 1;
        // Only the first page hides the footer up front; later pages keep it showing below the
        // current items.
        if (requestedPage == 1) {
            setEmptyViewVisible(false);
        }
        ApiClient.getInstance().getGroups(requestedPage).enqueue(
                new ApiCallback<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement result, Response<JsonElement> response) {
                        // An invalid reply returns before touching loadedPage, so paging stays
                        // stalled until the counters are reset.
                        if (!ApiClient.isValidResponse(response)) return;
                        if (loadingPage != null) {
                            loadingPage.showContent();
                        }
                        boolean hasMorePagedItems = false;
                        JsonObject jsonObject = result.getAsJsonObject();
                        // Example: items_per_page 20 with 20 results records the page as loaded
                        // and keeps the footer; 7 results leave loadedPage behind, drop the footer
                        // and end paging.
                        int itemsPerPage = jsonObject.get("items_per_page").getAsInt();
                        int page = jsonObject.get("page").getAsInt();
                        JsonArray resultsArray = jsonObject.getAsJsonArray("results");
                        groupsAdapter.addItems(resultsArray);
                        // Counted after the add, so an empty later page still leaves earlier items
                        // showing.
                        if (groupsAdapter.getItemCount() == 0) {
                            setNoResultsVisible(true);
                        } else {
                            if (suggestedHeader != null) {
                                suggestedHeader.setVisibility(View.VISIBLE);
                            }
                            setNoResultsVisible(false);
                            if (resultsArray.size() >= itemsPerPage) {
                                hasMorePagedItems = true;
                                loadedPage = jsonObject.get("page").getAsInt();
                            } else {
                                groupsAdapter.removeFooterView(emptyView);
                            }
                        }
                        // The page number comes from the reply, not from requestedPage.
                        if (page == 1) firstPageLoaded = true;

                        scrollListener.setLoading(false);
                        // hasMorePagedItems stays false for an empty or short page, which hides
                        // the footer.
                        setEmptyViewVisible(hasMorePagedItems);
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        // Failure leaves requestedPage ahead of loadedPage; the loading page's
                        // retry resets both.
                        if (loadingPage != null) {
                            loadingPage.showError();
                        }
                    }
                }
        );
    }

    private void setupSearchInput() {
        // The text watcher and the keyboard search action both route through this listener, so
        // every edit and each search key press runs searchGroups.
        searchTextListener = new SearchTextListener() {
            @Override
            public void onSearchTextChanged(Editable editable) {
                String searchQuery = editable.toString();
                searchGroups(searchQuery);
            }
        };
        buttonCancel.setOnClickListener(view -> finish());
        editTextSearch.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                searchTextListener.onSearchTextChanged(s);
            }
        });
        // On the search key this runs the search and drops focus; turning focusable off, clearing
        // focus, then restoring focusableInTouchMode leaves the field tappable, and an unfocused
        // field is one of onLoadMore's conditions.
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTextListener.onSearchTextChanged(v.getEditableText());
                    hideKeyboard();
                    editTextSearch.setFocusable(false);
                    editTextSearch.clearFocus();
                    editTextSearch.setFocusableInTouchMode(true);
                    return true;
                }
                // Other actions fall through to the default handling.
                return false;
            }
        });
    }

    private void setupResults() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewGroups.setLayoutManager(layoutManager);
        // The manager is read back from the RecyclerView, which returns the one set just above.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerViewGroups.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (firstPageLoaded && editTextSearch.getText().toString().length() <= 0 && !editTextSearch.isFocused())
                    loadNextPage();
            }
        };
        recyclerViewGroups.addOnScrollListener(scrollListener);
        // 2dp converted to pixels for the spacing between rows.
        int dimensionPx = ViewUtils.dpToPx(getResources(), 2);
        recyclerViewGroups.addItemDecoration(new SpacingItemDecoration(dimensionPx));
        groupsAdapter = new GroupsAdapter(this, new JsonArray());
        emptyView = ViewUtils.createEmptyView(this);
        groupsAdapter.addFooterView(emptyView);
        addSuggestedHeader();
        recyclerViewGroups.setAdapter(groupsAdapter);
        // Retry from the error page clears the list and restarts paging from page 1.
        loadingPage.setLoadingListener(() -> {
            groupsAdapter.clearItems();
            requestedPage = 0;
            loadedPage = 0;
            loadNextPage();
        });
        // The adapter, footer and header already exist here, before the first request is sent.
        setupSearchInput();
        loadNextPage();
        addCreateGroupFooter();
    }

    private void searchGroups(String s) {
        // Fewer than two non-space characters, such as " a ", counts as no search. The list is
        // then cleared and the suggested paging restarts from page 1.
        if (TextUtils.getTrimmedLength(s) < 2) {
            // Every short edit, including deleting back to one character, fetches page 1 of
            // suggestions again.
            groupsAdapter.clearItems();
            requestedPage = 0;
            loadedPage = 0;
            loadNextPage();
            setHeaderText(getString(R.string.suggested_groups));
            return;
        }
        // The request sends the trimmed text. The query_text check below compares against the
        // trimmed input, so surrounding spaces do not stop a match.
        ApiClient.getInstance().searchGroupsByName(s.trim()).enqueue(new SearchQueryCallback(s) {
            @Override
            public void onResponse(JsonElement result, Response<JsonElement> response) {
                super.onResponse(result, response);
                if (!query.equals(s)) {
                    return;
                }
                String searchQuery = result.getAsJsonObject().getAsJsonPrimitive("query_text").getAsString();
                // Ignore responses for a query that no longer matches the input
                if (!TextUtils.equals(searchQuery, editTextSearch.getText().toString().trim())) {
                    return;
                }
                JsonArray resultsArray = result.getAsJsonObject().getAsJsonArray("results");
                // The returned query_text is placed into the HTML unchanged and rendered by
                // setHeaderText.
                String header = "<Font color=\"#888888\" >Showing results for <Font color=\"#444444\" ><b>'" + searchQuery + "'</b></Font>";
                setHeaderText(header);
                // Search results replace the list, whereas paging appends to it.
                groupsAdapter.replaceItems(resultsArray);
                if (resultsArray.size() <= 0) {
                    setNoResultsVisible(true);
                    if (suggestedHeader != null) {
                        suggestedHeader.setVisibility(View.GONE);
                    }
                    // With no results the no-results view takes over, and the create-group footer
                    // is taken out.
                    groupsAdapter.removeFooterView(createGroupFooter);
                } else {
                    setNoResultsVisible(false);
                    if (suggestedHeader != null) {
                        suggestedHeader.setVisibility(View.VISIBLE);
                    }
                    groupsAdapter.addFooterView(createGroupFooter);
                }
                // The paging footer stays hidden while search results show.
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    private void setHeaderText(String header) {
        // Calls before the header is inflated return without change.
        if (suggestedHeader == null) {
            return;
        }
        TextView textViewTitle = suggestedHeader.findViewById(R.id.textViewTitle);
        textViewTitle.setText(HtmlUtils.fromHtml(header));
        // Every call hides the new-group link that addSuggestedHeader made visible, including the
        // reset back to the suggested heading.
        suggestedHeader.findViewById(R.id.tview_new_group).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request code 4149 closes this screen, passing RESULT_OK on.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 4149) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void setEmptyViewVisible(boolean isEmpty) {
        if (emptyView != null) {
            if (isEmpty)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
        }
    }

    private void setNoResultsVisible(boolean visible) {
        // Stops the bound pulsar before the fade below starts it again when the animation ends.
        if (visible)
            pulsarLayout.stop();
        View noResultsView = findViewById(R.id.no_results_view);
        ImageView imageView = findViewById(R.id.iv_discover_people_no_results_graphic);
        // The call-to-action listener is set again on every call; a tap sends an analytics event,
        // then opens group creation.
        findViewById(R.id.textview_cta).setOnClickListener(v -> {
            Analytics.AnalyticsEvent evnt = Analytics.newEvent();
            evnt.setName("Clicked on create new group");
            evnt.send();
            CreateGroupActivity.startCreateGroup(GroupSearchActivity.this);
        });
        // Local lookup of the same id as the bound pulsarLayout field, shadowing that field inside
        // this method.
        PulsarLayout pulsarLayout = findViewById(R.id.pulsar_layout_no_result);
        if (visible) {
            // 400 ms fade from transparent to opaque; the view becomes visible when the animation
            // starts and the pulsar starts when it ends.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(noResultsView, "alpha", 0.0f, 1.f).
                    setDuration(400);
            alpha.setInterpolator(new DecelerateInterpolator());
            alpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    pulsarLayout.stop();
                    noResultsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pulsarLayout.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alpha.start();
        } else {
            pulsarLayout.stop();
            noResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_groups);
        ButterKnife.bind(this);

        setupResults();

        // The result is RESULT_OK from the start, so the caller gets it even when the user leaves
        // through cancel or back.
        setResult(RESULT_OK);
    }

    /**
     * Single-method link between the text input and searchGroups.
     */
    interface SearchTextListener {
        void onSearchTextChanged(Editable editable);
    }
}
