/*
 * Lists the admin complaints that match a search the user types or taps from the history, with a
 * running count of results. onCreate binds the views first. readIntentExtras then reads the search
 * mode and filters, wires the results list to complaints and builds history entries from a
 * comma-separated preference. The two setup methods attach the keyboard trigger and the history
 * trigger. Each trigger clears complaints, saves the query to the history and starts
 * ComplaintSearchTask. The task picks the open or the closed complaints endpoint and sends one
 * progress update per parsed complaint, and each update appends that complaint to the list shown
 * by ComplaintCardAdapter.
 */
package com.cymevo.acr.features.complaints.admin;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.mainfeedtiles.SearchHistoryAdapter;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.storage.prefs.UserSession;
import com.cymevo.util.AppUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchComplaintActivity extends BaseActivity implements ActivityCallback {
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.search_history)
    RecyclerView searchHisListView;
    @BindView(R.id.search_text)
    EditText searchText;

    private SearchHistoryAdapter historyAdapter;
    ArrayList<SearchHistoryItem> historyItems;

    @BindView(R.id.complaint_recycler)
    RecyclerView cardRecyclerView;
    private ComplaintCardAdapter complaintAdapter;

    @BindView(R.id.post_count)
    TextView postCount;

    @BindView(R.id.feed_loader)
    HexLoader loader;
    /**
     * Comes from the custom_filter extra. It is sent only for open searches, and not at all when
     * it is empty or "both".
     */
    private String customFilter = "";
    /**
     * "search_open" selects the open complaints endpoint; any other value selects the closed one.
     */
    private String searchType;
    /**
     * Used only for closed searches, and left out of the request when it is "ALL". It stays null
     * when the extra is absent.
     */
    private String escalationLevel;

    private LinearLayoutManager layoutManager;
    /**
     * Sent as escalation_level on open searches. It starts empty and is replaced only when
     * escalatedArray holds valid JSON.
     */
    private JSONArray escalationLevels;
    /**
     * Shared with complaintAdapter by reference and cleared at the start of every search.
     */
    private List<ComplaintItem> complaints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_complaint);
        // Fills the annotated view fields, so it must run before any method below touches them.
        ButterKnife.bind(this);

        escalationLevels=new JSONArray();

        // Must run before setupSearchHistory, because it builds historyItems, which the history
        // adapter is given.
        readIntentExtras();
        setupSearchListeners();
        setupSearchHistory();
    }

    private void setupSearchHistory(){
        searchHisListView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        searchHisListView.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter(this, historyItems, new SearchHistoryAdapter.SearchClickListener() {
            @Override
            public void onSearchClick(String name, String type, int position) {

                searchHisListView.setVisibility(View.GONE);
                // Only entries typed "SEARCH" run a search; the recently-searched header is built
                // without a type.
                if(type.equalsIgnoreCase("SEARCH")) {

                    // The tapped text goes into the box first, so the request and the saved
                    // history both use the value read back from it.
                    searchText.setText(name);
                    complaints.clear();
                    searchHisListView.setVisibility(View.GONE);
                    new ComplaintSearchTask().execute(searchText.getText().toString().trim());
                    AppUtils.hideKeyboard(SearchComplaintActivity.this);

                    onSearchPerformed();
                }
            }
        });
        searchHisListView.setAdapter(historyAdapter);
    }

    /** A search picked from the history goes back to the top of the history. */
    private void onSearchPerformed() {
        UserSession.addComplaintSearch(searchText.getText().toString());
    }

    private void setupSearchListeners() {

        closeIcon.setOnClickListener((v)-> finish());
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Actions that come without a key event are handled only for Search or Done.
                // Otherwise it goes on for the Enter code, a key-down or the Done action.
                if (event == null) {
                    if (actionId != EditorInfo.IME_ACTION_SEARCH
                            && actionId != EditorInfo.IME_ACTION_DONE) {
                        return false;
                    }
                } else if (actionId != KeyEvent.KEYCODE_ENTER
                        && event.getAction() != KeyEvent.ACTION_DOWN
                        && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                // A query made only of spaces starts no search. The method still returns true, so
                // the keyboard action counts as handled either way.
                if (searchText.getText().toString().trim().length() != 0) {
                    // Cleared before the new task starts, so its rows begin a fresh list.
                    complaints.clear();
                    searchHisListView.setVisibility(View.GONE);
                    new ComplaintSearchTask().execute(searchText.getText().toString().trim());
                    AppUtils.hideKeyboard(SearchComplaintActivity.this);
                    // Saves the untrimmed text, while the request above uses the trimmed text.
                    UserSession.addComplaintSearch(searchText.getText().toString());
                }
                return true;
            }
        });
    }

    private void readIntentExtras() {
        searchType = getIntent().getStringExtra("search_type");
        customFilter = getIntent().getStringExtra("custom_filter");
        if (getIntent().hasExtra("sel_escalation_level")) {
            escalationLevel = getIntent().getStringExtra("sel_escalation_level");
        }
        try {
            // Malformed JSON is only logged, which leaves the empty array set in onCreate.
            if (getIntent().hasExtra("escalatedArray")) {
                escalationLevels = new JSONArray(getIntent().getStringExtra("escalatedArray"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        complaints = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        cardRecyclerView.setLayoutManager(layoutManager);
        complaintAdapter = new ComplaintCardAdapter(this, complaints);
        cardRecyclerView.setAdapter(complaintAdapter);

        // History is stored as one comma-separated string. Example: "pump,leak" gives three
        // entries: the recently-searched header, then "pump" and "leak", both typed SEARCH. A
        // missing or empty value gives none.
        String saveRecent = UserSession.getPreferences().getString("KEY_SEARCH_COMPLAINT_HISTORY", "");
        historyItems = new ArrayList<>();
        if(!TextUtils.isEmpty(saveRecent)){
            List<String> sHisItems = Arrays.asList(saveRecent.split(","));

            // A stored value made only of commas splits to no entries, so no header is added.
            if(sHisItems.size()>0){
                SearchHistoryItem item = new SearchHistoryItem();
                item.setName(getString(R.string.recently_searched));
                historyItems.add(item);
            }

                for (String stringRecent : sHisItems) {
                    SearchHistoryItem item = new SearchHistoryItem();
                    item.setName(stringRecent);
                    item.setType("SEARCH");
                    historyItems.add(item);
                }

        }


        // Gives the keyboard a search action, which the editor listener accepts when no key event
        // comes with it.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }


    /**
     * Runs one search for params[0]. Progress codes: "0" shows an error alert with errorMessage,
     * "1" carries one complaint as thirteen more values, "2" means not authorized, and "3" means
     * the server found nothing.
     */
    private class ComplaintSearchTask extends AsyncTask<String, String, String> {
        private String reopenCount = "";
        private String errorMessage = "Something went wrong.";
        /**
         * Kept so the Retry button in the error alert can run the same query again.
         */
        private String lastQuery = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest req;
                if (searchType.equals("search_open")) {
                    req = new ApiRequest("m_get_admin_complaints_list_url");
                    req.addParam("escalation_level", escalationLevels);
                    if (!customFilter.equals("") && !customFilter.equals("both")) {
                        req.addParam("custom_filter", customFilter);
                    }
                } else {
                    req = new ApiRequest("m_get_admin_closed_complaints_list_url");
                    if (!escalationLevel.equals("ALL")) {
                        req.addParam("escalation_level", escalationLevel);
                    }
                }
                // Also stores the query in lastQuery for Retry.
                req.addParam("search_text", lastQuery = params[0]);
                ApiResponse response = req.send(SearchComplaintActivity.this);
                // Any reply other than 200 shows the server's own error message.
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONArray complaintArray = new JSONObject(response.getBody()).getJSONArray("complaints");
                    if (complaintArray.length() > 0) {
                        for (int i = 0; i < complaintArray.length(); i++) {
                            JSONObject complaintData = complaintArray.getJSONObject(i);

                            String complaintId = complaintData.getString("complaint_id");
                            Integer complaintDisplayNum = complaintData.getInt("complaint_display_num");
                            String description = complaintData.getString("description");
                            String categoryName = complaintData.getString("category_name");

                            AppUtils appUtils=new AppUtils();
                            // The raw filed_on value passes through formatDate before it is shown.
                            String diff= appUtils.formatDate(complaintData.getString("filed_on"));

                            String filedOn=diff;
                            String escalationLevel = complaintData.getString("escalation_level");
                            String unitName = complaintData.getString("filed_by");
                            String unitNameSub = complaintData.getString("unit_name");
                            String profImg = complaintData.getString("prof_img");
                            String status = complaintData.getString("status");
                            // reopenCount is a task field, so it is reset to "" for rows without
                            // reopen_counts; otherwise one row's count would show on the next row.
                            if (complaintData.has("reopen_counts")) {
                                reopenCount = complaintData.getString("reopen_counts");
                            } else {
                                reopenCount = "";
                            }

                            String rating = "";
                            // Rating ends up as "" both when the key is absent and when its value
                            // is JSON null.
                            if (complaintData.has("rating")) {
                                if (complaintData.isNull("rating")) {
                                    rating = "";
                                } else {
                                    rating = complaintData.getString("rating");
                                }
                            }

                            // optString gives "" when complaint_type is missing, where getString
                            // would throw.
                            String complaintType = complaintData.optString("complaint_type");
                            // Order matters: case 1 reads values[1] to values[13] in exactly this
                            // order. unit_name goes to setUnitName and filed_by goes to
                            // setFiledBy.
                            publishProgress("1", unitNameSub, complaintDisplayNum.toString(), categoryName, description, filedOn, unitName, complaintId, profImg, status, escalationLevel, reopenCount, rating,complaintType);
                        }
                    } else {
                        // Code "3" only refreshes the list and the count; because complaints was
                        // cleared before the search, it shows "0 results".
                        publishProgress("3");
                    }
                } else {
                    errorMessage = response.getErrorMessage();
                    publishProgress("0");
                }
            } catch (ServerSystemException | JSONException e) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            switch (Integer.parseInt(values[0])) {
                case 0:
                    AlertPopup alertPopup = new AlertPopup(SearchComplaintActivity.this) {
                        @Override
                        public void onNegativeClick() {
                            this.dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            this.dismiss();
                            // Retry empties the list and reruns lastQuery in a new task, because
                            // an AsyncTask instance can run only once.
                            complaints.clear();
                            complaintAdapter.notifyDataSetChanged();
                            new ComplaintSearchTask().execute(lastQuery);
                        }
                    };
                    alertPopup.initDialog();
                    alertPopup.setTitleRes(R.string.alert_label);
                    alertPopup.setMessageText(String.valueOf(Html.fromHtml(errorMessage)));
                    alertPopup.setPositiveText("Retry");
                    alertPopup.setNegativeText("Close");
                    // A dialog shown on a finishing activity has no window to attach to, so the
                    // alert is skipped then.
                    if(!SearchComplaintActivity.this.isFinishing()) {
                        alertPopup.show();
                    }
                    break;

                case 1:
                    ComplaintItem item = new ComplaintItem();
                    item.setUnitName(values[1]);
                    item.setDisplayNum(values[2]);
                    item.setCategoryName(values[3]);
                    item.setDescription(values[4]);
                    item.setFiledOn(values[5]);
                    item.setFiledBy(values[6]);
                    item.setComplaintId(values[7]);
                    item.setProfileImage(values[8]);
                    item.setStatus(values[9]);
                    item.setEscalationLevel(values[10]);
                    item.setReopenCount(values[11]);
                    item.setRating(values[12]);
                    item.setComplaintType(values[13]);
                    complaints.add(item);
                    complaintAdapter.notifyDataSetChanged();
                    cardRecyclerView.setVisibility(View.VISIBLE);
                    // Counts the rows added so far; after the third row it reads "3 results".
                    postCount.setText("" + complaints.size() + " results");
                    postCount.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    // The not-authorized screen is opened through ActionGate's run, and this
                    // screen is closed right after that call.
                    flow.gate.action.ActionGate.getInstance().run(SearchComplaintActivity.this, () -> {
                        Intent intent = new Intent(SearchComplaintActivity.this, NotAuthorizationActivity.class);
                        startActivity(intent);
                    });
                    onBackPressed();
                    break;

                case 3:
                    complaintAdapter.notifyDataSetChanged();
                    postCount.setText("" + complaints.size() + " results");
                    postCount.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after all progress updates, so the loader hides only once the last row or alert
            // has been handled.
            loader.setVisibility(View.GONE);
        }
    }
}
