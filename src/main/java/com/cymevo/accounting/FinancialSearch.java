/*
 * Searches the static UnitWiseFinancials.financialItems list and shows matches in a list, with a
 * history of earlier queries. onCreate binds views, then initViews creates the result list, its
 * adapter and the history items. setupListeners and setupSearchHistory then wire the keyboard
 * action and history taps, both of which clear searchResults and call performSearch. performSearch
 * appends matches to the same list the adapter holds, refreshes it and updates the no-results
 * views and the count label.
 */
package com.cymevo.accounting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.mainfeedtiles.SearchHistoryAdapter;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.data.prefs.UserSession;
import com.cymevo.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinancialSearch extends BaseActivity implements ActivityCallback {

    @BindView(R.id.close_icon)
    ImageView closeIcon;

    @BindView(R.id.search_history)
    RecyclerView searchHisListView;

    @BindView(R.id.search_text)
    EditText searchText;

    @BindView(R.id.notice_recycler)
    ListView cardRecyclerView;

    @BindView(R.id.post_count)
    TextView postCount;

    @BindView(R.id.feed_loader)
    HexLoader loader;

    @BindView(R.id.no_results_title)
    TextView no_results_title;

    @BindView(R.id.no_results_desc)
    TextView no_results_desc;

    /**
     * The same instance is handed to the adapter in initViews; it is cleared and refilled, never
     * replaced, so the adapter keeps seeing current results.
     */
    ArrayList<UnitWiseFinancials.FinancialItem> searchResults;

    ArrayList<SearchHistoryItem> searchHistoryItems;

    public SearchHistoryAdapter searchHistoryAdapter;

    UnitWiseFinancials.FinancialAdapter financialAdapter;


    /**
     * Appends without clearing, so callers clear searchResults first. Matching is a lowercase
     * substring test on unit, then owner, then block name; the else-if chain adds each item at
     * most once. An empty query matches every item, since contains("") is true.
     */
    private void performSearch() {

        for(UnitWiseFinancials.FinancialItem item : UnitWiseFinancials.financialItems){
            if(item.getUnitName().toLowerCase().contains(searchText.getText().toString().toLowerCase())){
                searchResults.add(item);
            }else if(item.getOwnerName().toLowerCase().contains(searchText.getText().toString().toLowerCase())){
                searchResults.add(item);
            }else if(item.getBlockName().toLowerCase().contains(searchText.getText().toString().toLowerCase())){
                searchResults.add(item);
            }
        }

        // The adapter shares searchResults, so notifying is all that is needed to redraw it.
        financialAdapter.notifyDataSetChanged();


        if(searchResults.size()>0){
            cardRecyclerView.setVisibility(View.VISIBLE);
            no_results_desc.setVisibility(View.GONE);
            no_results_title.setVisibility(View.GONE);
        }else{
            no_results_desc.setVisibility(View.VISIBLE);
            no_results_title.setVisibility(View.VISIBLE);
        }

        // For example, two matches give the label "2 results"; none gives "0 results".
        postCount.setText((searchResults.size()) + " results");
        postCount.setVisibility(View.VISIBLE);
    }

    private void setupExtras() {
    }

    /**
     * Needs searchHistoryItems from initViews, which is why onCreate calls initViews first.
     */
    private void setupSearchHistory() {
        searchHisListView.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchHisListView.setLayoutManager(mLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryItems, (string, type, position) -> {
            searchHisListView.setVisibility(View.GONE);
            // Only entries of type "SEARCH" run a search; the history list is hidden on any tap.
            if(type.equalsIgnoreCase("SEARCH")){
                // The tapped text replaces the query before performSearch reads it from
                // searchText.
                searchText.setText(string);

                searchResults.clear();

                searchHisListView.setVisibility(View.GONE);

                performSearch();

                AppUtils.hideKeyboard(this);

                refreshUi();
            }
        });
        searchHisListView.setAdapter(searchHistoryAdapter);


    }

    private void setupListeners() {

        closeIcon.setOnClickListener((v)->{
            finish();
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for soft-keyboard IME actions; only search and done are
                // handled then. A key event counts when its action is ACTION_DOWN, whatever actionId is.
                if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH
                        && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A blank or all-space query does nothing, but the action is still consumed
                    // below.
                    if (searchText.getText().toString().trim().length() != 0) {
                        searchResults.clear();

                        searchHisListView.setVisibility(View.GONE);

                        performSearch();

                        AppUtils.hideKeyboard(FinancialSearch.this);

                        // The untrimmed query text is stored, as typed.
                        UserSession.saveSearchQuery(searchText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {

        searchResults = new ArrayList<>();
        financialAdapter = new UnitWiseFinancials.FinancialAdapter(this, searchResults);
        cardRecyclerView.setAdapter(financialAdapter);

        SharedPreferences pref = UserSession.getPreferences();
        // History is one comma-joined string; for example "A-101,Tower B" becomes two entries.
        // String.split drops trailing empty pieces, so a trailing comma adds no blank entry.
        String recentSearchHistory = pref.getString("KEY_SEARCH_UNIY_FINANCIALS_HISTORY", "");
        searchHistoryItems = new ArrayList<>();

        if (!TextUtils.isEmpty(recentSearchHistory)) {
            List<String> strList = Arrays.asList(recentSearchHistory.split(","));
            if (strList.size() > 0) {
                // A heading entry with no type goes first, ahead of the query entries.
                SearchHistoryItem item = new SearchHistoryItem();
                item.setName(getString(R.string.recently_searched));
                searchHistoryItems.add(item);
            }
            for (String s : strList) {
                SearchHistoryItem item = new SearchHistoryItem();
                item.setName(s);
                item.setType("SEARCH");
                searchHistoryItems.add(item);
            }
        }

        // Makes the keyboard offer a search key, which arrives as IME_ACTION_SEARCH in the editor
        // listener.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_search);
        ButterKnife.bind(this);

        initViews();

        setupListeners();

        setupSearchHistory();

        setupExtras();
    }
}
