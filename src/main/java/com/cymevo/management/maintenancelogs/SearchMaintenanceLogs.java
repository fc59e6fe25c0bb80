/*
 * Shows a searchable list of maintenance logs passed in as a JSON array in the "logs" intent
 * extra. onCreate decodes that array into allLogs, then sets up the results list, the editor
 * listener and the recent-search list in that order; setupSearchHistory relies on setupCardList
 * having filled searchResults first. performSearch rebuilds filteredLogs in place, and because
 * LogsAdapter holds that same list object, notifyDataSetChanged is enough to refresh the screen.
 * Tapping a result opens AddMaintenanceLogs for that log.
 */
package com.cymevo.management.maintenancelogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.cymevo.management.maintenancelogs.MaintenanceLog;
import com.cymevo.util.AppUtils;
import com.google.gson.Gson;
import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchMaintenanceLogs extends BaseActivity implements ActivityCallback {
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.search_history)
    RecyclerView searchHisListView;
    @BindView(R.id.notice_recycler)
    RecyclerView cardRecyclerView;
    @BindView(R.id.search_text)
    EditText searchText;

    public SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Recent-search rows built from preferences in setupCardList; null until that method runs.
     */
    ArrayList<SearchHistoryItem> searchResults;
    @BindView(R.id.post_count)
    TextView postCount;
    LogsAdapter cardAdapter;
    @BindView(R.id.feed_loader)
    HexLoader loader;
    LinearLayoutManager layoutManager;

    /**
     * Full set of logs decoded from the intent; never changed after onCreate.
     */
    private List<MaintenanceLog> allLogs = new ArrayList<>();
    /**
     * Shared by reference with cardAdapter, so it must be cleared and refilled, never reassigned.
     * It starts empty, so no logs appear until the first search runs.
     */
    private List<MaintenanceLog> filteredLogs = new ArrayList<>();

    /**
     * Binds each log to a maintenance_logs_row card that shows the title, the description and an
     * optional last-updated line.
     */
    public class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.LogViewHolder> {
        List<MaintenanceLog> logs;
        public LogsAdapter(List<MaintenanceLog> logs) {
            this.logs = logs;
        }

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.maintenance_logs_row,parent,false);
            return new LogViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            holder.descriptionText.setText(logs.get(position).getDescription());
            holder.headingText.setText(logs.get(position).getTitle());
            // The last-updated line, with its grey label, is shown only when the date text is
            // non-empty; otherwise the view is hidden, which also resets a recycled row.
            if(logs.get(position).getLastUpdated().length() > 0) {
                holder.lastUpdatedText.setText(Html.fromHtml("<font color=#888888>Last Updated On: </font>" + " <font color=#444444>" + logs.get(position).getLastUpdated() + "</font>"));
                holder.lastUpdatedText.setVisibility(View.VISIBLE);
            } else {
                holder.lastUpdatedText.setVisibility(View.GONE);
            }

            // The position is captured when the row is bound. The tap reads the log at that
            // position from cardAdapter's list and passes its id, title and description to
            // AddMaintenanceLogs with request code 1, running the launch through ActionGate's
            // checkAndRun.
            holder.cardView.setOnClickListener(v -> {
                ActionGate.getInstance().checkAndRun(SearchMaintenanceLogs.this, () -> {
                    Intent intent  = new Intent(SearchMaintenanceLogs.this, AddMaintenanceLogs.class);
                    intent.putExtra("form_id", cardAdapter.logs.get(position).getId());
                    intent.putExtra("title", cardAdapter.logs.get(position).getTitle());
                    intent.putExtra("description", cardAdapter.logs.get(position).getDescription());
                    startActivityForResult(intent, 1);
                });
            });
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }

        /**
         * Caches the row's child views so that binding does not repeat findViewById.
         */
        class LogViewHolder extends RecyclerView.ViewHolder {
            TextView headingText,descriptionText,lastUpdatedText;
            View cardView;
            public LogViewHolder(View v) {
                super(v);
                headingText = v.findViewById(R.id.txt_heading);
                descriptionText = v.findViewById(R.id.txt_description);
                lastUpdatedText = v.findViewById(R.id.txt_last_updated);
                cardView = v.findViewById(R.id.card_view);
            }
        }
    }

    /**
     * Shows the recent-search list; picking an entry hides the list, puts the entry into the
     * search box and runs the search on it.
     */
    private void setupSearchHistory() {
        searchHisListView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchHisListView.setLayoutManager(layoutManager);

        searchHistoryAdapter = new SearchHistoryAdapter(this, searchResults, new SearchHistoryAdapter.SearchClickListener(){
            @Override
            public void onSearchClick(String key, String category, int position) {
                searchHisListView.setVisibility(View.GONE);
                searchText.setText(key);
                performSearch();
            }
        });
        searchHisListView.setAdapter(searchHistoryAdapter);
    }

    private void setupListeners() {
        closeIcon.setOnClickListener(v -> finish());
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int typeid,
                                          KeyEvent event) {
                // An editor action that arrives without a KeyEvent is handled only for Search or
                // Done; others are left to default handling.
                if (event == null && typeid != EditorInfo.IME_ACTION_SEARCH
                        && typeid != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                // After the check above, a search runs for the Search or Done actions, for an
                // action id equal to KEYCODE_ENTER, or for any key event whose action is
                // ACTION_DOWN; a key-up event with another action id returns false.
                if (typeid == EditorInfo.IME_ACTION_SEARCH || typeid == KeyEvent.KEYCODE_ENTER
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)
                        || typeid == EditorInfo.IME_ACTION_DONE) {
                    // the user is done typing.
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Attaches LogsAdapter to filteredLogs and turns the comma-separated string saved under
     * KEY_SEARCH_MAINTENANCE_LOGS into history rows.
     */
    private void setupCardList() {
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardAdapter = new LogsAdapter(filteredLogs);
        cardRecyclerView.setAdapter(cardAdapter);
        String recentSearches = UserSession.getPreferences().getString("KEY_SEARCH_MAINTENANCE_LOGS", "");
        searchResults = new ArrayList<>();
        // A stored value such as "pump,valve" yields a "recently searched" header row with no
        // type, then two rows of type SEARCH; an empty value yields no rows at all.
        if (!TextUtils.isEmpty(recentSearches)) {
            List<String> searchList = Arrays.asList(recentSearches.split(","));
            if (searchList.size() > 0) {
                SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
                searchHistoryItem.setName(getString(R.string.recently_searched));
                searchResults.add(searchHistoryItem);
            }
            for (String search : searchList) {
                SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
                searchHistoryItem.setName(search);
                searchHistoryItem.setType("SEARCH");
                searchResults.add(searchHistoryItem);
            }
        }
        // Sets the keyboard action to Search, so the editor listener receives IME_ACTION_SEARCH.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Matches the trimmed query, ignoring case, as a substring of each log's title or description,
     * then shows the result count and hides the list when nothing matched.
     */
    private void performSearch() {
        // A blank or whitespace-only query restores every log, but does not hide the history list,
        // hide the keyboard or save the query.
        if(searchText.getText().toString().trim().length() == 0){
            filteredLogs.clear();
            filteredLogs.addAll(allLogs);
            cardAdapter.notifyDataSetChanged();
            if(cardAdapter.getItemCount() == 0) {
                postCount.setText("0 results");
                postCount.setVisibility(View.VISIBLE);
                cardRecyclerView.setVisibility(View.GONE);
            } else {
                postCount.setText(cardAdapter.getItemCount() + " results");
                postCount.setVisibility(View.VISIBLE);
                cardRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            filteredLogs.clear();

            for (MaintenanceLog log : allLogs) {
                // Both sides are upper-cased, so the query " pump " becomes "PUMP" and matches a
                // title such as "Water Pump check".
                if ((log.getTitle().toUpperCase().contains(searchText.getText().toString().trim().toUpperCase())) || (log.getDescription().toUpperCase().contains(searchText.getText().toString().trim().toUpperCase()))) {
                    filteredLogs.add(log);
                }
            }
            cardAdapter.notifyDataSetChanged();
            searchHisListView.setVisibility(View.GONE);
            AppUtils.hideKeyboard(this);
            // The raw text, untrimmed, is what gets saved.
            UserSession.saveSearchQuery(searchText.getText().toString());
            if(cardAdapter.getItemCount() == 0) {
                postCount.setText("0 results");
                postCount.setVisibility(View.VISIBLE);
                cardRecyclerView.setVisibility(View.GONE);
            } else {
                postCount.setText(cardAdapter.getItemCount() + " results");
                postCount.setVisibility(View.VISIBLE);
                cardRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_maintenance_logs);
        ButterKnife.bind(this);
        // Without this extra, allLogs stays empty and every search reports 0 results.
        if(getIntent().getStringExtra("logs") != null) {
            Gson gson = new Gson();
            MaintenanceLog[] logsArr = gson.fromJson(getIntent().getStringExtra("logs"), MaintenanceLog[].class);
            allLogs.addAll(Arrays.asList(logsArr));
        }
        setupCardList();
        setupListeners();
        setupSearchHistory();
        setupOptional();
    }

    private void setupOptional() {
    }
}
