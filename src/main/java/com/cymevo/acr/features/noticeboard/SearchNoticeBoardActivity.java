/*
 * Lets a user search notices by text and shows the hits as cards. onCreate binds the views and
 * runs initData, which decides admin access, sets up the results list and rebuilds the search
 * history from a comma-separated preference; only then are the listeners and the history list
 * attached, because both use the lists initData creates. A search, typed or picked from the
 * history, clears the shared notices list, hides the history and runs SearchNoticesTask. The task
 * calls the member or admin search endpoint off the main thread and reports back through progress
 * codes, which the main thread turns into an error dialog, a zero count or a new result list.
 */
package com.cymevo.acr.features.noticeboard;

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

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.Notice;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.mainfeedtiles.SearchHistoryAdapter;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.helpers.session.UserSession;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class SearchNoticeBoardActivity extends BaseActivity implements ActivityCallback {
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.search_history)
    RecyclerView searchHisListView;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.post_count)
    TextView postCount;
    /**
     * Built in initData from the saved searches: a header row first, then one row of type "SEARCH"
     * per term.
     */
    ArrayList<SearchHistoryItem> searchHistory;
    public SearchHistoryAdapter searchHistoryAdapter;

    @BindView(R.id.feed_loader)
    HexLoader loader;

    @BindView(R.id.notice_recycler)
    RecyclerView cardRecyclerView;
    NoticeAdapter noticeAdapter;

    /**
     * The list behind noticeAdapter. It is changed only on the main thread, by the search triggers
     * and by the task's progress updates.
     */
    List<Notice> notices;
    LinearLayoutManager layoutManager;
    ResourceBundle resourceBundle;
    AccessChecker permissions;
    /**
     * Set once in initData, and read by the task to choose the search endpoint.
     */
    boolean isAdmin = false;
    private String logTag = SearchNoticeBoardActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seacrh_notice_board);
        ButterKnife.bind(this);
        initData();
        setupSearchListeners();
        setupSearchHistory();
        setupExtras();

    }

    private void setupSearchHistory() {
        searchHisListView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchNoticeBoardActivity.this, LinearLayoutManager.VERTICAL, false);
        searchHisListView.setLayoutManager(linearLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(SearchNoticeBoardActivity.this, searchHistory, new SearchHistoryAdapter.SearchClickListener() {
            @Override
            public void onSearchClick(String searchValue, String type, int position) {
                searchHisListView.setVisibility(View.GONE);
                // Any click hides the history. Only rows whose type is "SEARCH", in any letter
                // case, then start a search with the picked term, trimmed.
                if (type.equalsIgnoreCase("SEARCH")) {
                    searchText.setText(searchValue);
                    notices.clear();
                    searchHisListView.setVisibility(View.GONE);
                    new SearchNoticesTask().execute(searchText.getText().toString().trim());
                    AppUtils.hideKeyboard(SearchNoticeBoardActivity.this);
                    onSearchSubmitted();
                }
            }
        });
        searchHisListView.setAdapter(searchHistoryAdapter);
    }

    /** A search picked from the history goes back to the top of the history. */
    private void onSearchSubmitted() {
        UserSession.saveNoticeSearch(searchText.getText().toString());
    }

    private void setupSearchListeners() {
        closeIcon.setOnClickListener(view -> finish());
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Search or Done comes without an event.
                if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH
                        && actionId != EditorInfo.IME_ACTION_DONE) {
                    // Returning false leaves other editor actions, such as Next, to default
                    // handling.
                    return false;
                }
                // If enter pressed perform the search action
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == KeyEvent.KEYCODE_ENTER) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {

                    // A blank or all-space box consumes the action without searching. The request
                    // uses the trimmed text, while saveNoticeSearch gets the text as typed; for
                    // example, " exam " searches "exam" but passes " exam ".
                    if (searchText.getText().toString().trim().length() != 0) {
                        notices.clear();
                        searchHisListView.setVisibility(View.GONE);
                        new SearchNoticesTask().execute(searchText.getText().toString().trim());
                        AppUtils.hideKeyboard(SearchNoticeBoardActivity.this);
                        UserSession.saveNoticeSearch(searchText.getText().toString());
                    }

                    return true;
                }
                return false;
            }

        });
    }

    private void initData() {
        // The "com.cymevo.url" bundle supplies the access key checked below.
        resourceBundle = ResourceBundle.getBundle("com.cymevo.url");
        permissions = AccessChecker.getInstance();
        // Admin status depends on whether AccessChecker grants the key read from that bundle, and
        // it is decided once per onCreate.
        if (permissions.hasAccess(resourceBundle.getString("m_admin_post_notice"))) {
            isAdmin = true;
        }
        new ArrayList<>();
        notices = new ArrayList<Notice>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cardRecyclerView.setLayoutManager(layoutManager);
        noticeAdapter = new NoticeAdapter(SearchNoticeBoardActivity.this, new NoticeAdapter.NoticeAdapterListener() {
        });
        cardRecyclerView.setAdapter(noticeAdapter);
        // The saved string is split on commas. For example, "exam,holiday" gives the
        // recently-searched header plus rows "exam" and "holiday". An empty string leaves the
        // history empty, with no header.
        String searched_items = UserSession.getPreferences().getString("KEY_SEARCH_NOTICE_HISTORY", "");
        searchHistory = new ArrayList<>();
        if (!TextUtils.isEmpty(searched_items)) {
            String[] searchedItemList = searched_items.split(",");
            List<String> searchtagList = Arrays.asList(searchedItemList);
            if (searchtagList.size() > 0) {
                SearchHistoryItem searchHistoryItem1 = new SearchHistoryItem();
                searchHistoryItem1.setName(getString(R.string.recently_searched));
                searchHistory.add(searchHistoryItem1);
            }
            for (String tag : searchtagList) {
                SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
                searchHistoryItem.setName(tag);
                searchHistoryItem.setType("SEARCH");
                searchHistory.add(searchHistoryItem);
            }
        }
        // Puts a Search key on the keyboard, which the editor listener treats as a submit.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


    }

    private void setupExtras() {
    }

    /**
     * A new instance is created for every search, since an AsyncTask can execute only once. Its
     * private results list keeps background code away from the activity's notices list.
     */
    public class SearchNoticesTask extends AsyncTask<String, String, String> {
        private final List<Notice> results = new ArrayList<>();

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after doInBackground however it ended, including on errors and unexpected
            // statuses, so the loader is always hidden.
            loader.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            loader.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * objects[0] is the trimmed term. Results are collected in this task and copied into the
         * shared notices list on the main thread.
         */
        @Override
        protected String doInBackground(String... objects) {
            try {
                String urlKey = "m_member_search";
                // Admins use the admin search endpoint and everyone else the member one; both send
                // the term as search_term.
                if (isAdmin) {
                    urlKey = "m_admin_search";
                }
                ApiRequest apiRequest = new ApiRequest(urlKey);
                apiRequest.addParam("search_term", objects[0]);
                ApiResponse response = apiRequest.execute(SearchNoticeBoardActivity.this);

                // A 500 shows the server's message in a dialog. A status other than 200 or 500
                // publishes nothing, so only the loader is hidden.
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                }
                if (response.getStatusCode() == 200) {
                    JSONObject responseJson = new JSONObject(response.getBody());
                    JSONArray jsonArray = responseJson.getJSONArray("notices");
                    // Progress codes sent to onProgressUpdate: 1 with a message for an error
                    // dialog, 2 for no hits, and 4 once results are filled.
                    if (jsonArray.length() == 0) {
                        publishProgress("2");
                    } else {
                        // Each item needs body, enc_notice_id, posted_by, posted_by_name,
                        // posted_on, status and subject. getString throws JSONException if any of
                        // them is missing, which ends the loop, skips code 4 and shows the system
                        // error dialog instead.
                        for (int ctr = 0; ctr < jsonArray.length(); ctr++) {
                            JSONObject noticeJson = jsonArray.getJSONObject(ctr);
                            Notice notice = new Notice();
                            notice.setDescription(noticeJson.getString("body"));
                            notice.setEnc_notice_id(noticeJson.getString("enc_notice_id"));
                            notice.setPostedBy(noticeJson.getString("posted_by"));
                            notice.setPostedBy(noticeJson.getString("posted_by_name"));
                            AppUtils appUtils = new AppUtils();
                            // posted_on becomes display text through AppUtils.formatTimestamp,
                            // called with its flag set to true.
                            notice.setTimeStamp(appUtils.formatTimestamp(noticeJson.getString("posted_on"), SearchNoticeBoardActivity.this, true));
                            notice.setPostStatus(noticeJson.getString("status"));
                            notice.setSubject(noticeJson.getString("subject"));
                            results.add(notice);
                        }
                        publishProgress("4");
                    }
                }
            } catch (ServerSystemException ex) {
                ex.getMessage();
                publishProgress("1", getString(R.string.systemErrorMessage));

            } catch (NoNetworkConnException ex) {
                ex.getMessage();
                publishProgress("1", getString(R.string.noNetworkConnection));

            } catch (NotAuthorizedException ex) {
                ex.getMessage();
                publishProgress("1", getString(R.string.Authorizationrequired));

            } catch (JSONException ex) {
                ex.getMessage();
                publishProgress("1", getString(R.string.systemErrorMessage));

            } catch (Exception ex) {
                ex.getMessage();
                publishProgress("1", getString(R.string.systemErrorMessage));
            }
            // The result is always null; onPostExecute uses the call only to hide the loader.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is always "1", "2" or "4" from doInBackground, so parseInt succeeds; any
            // other number would pass through the switch with no effect.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    DialogHelper dialogHelper = new DialogHelper();
                    // The message is rendered as HTML in a dialog with a single OK button.
                    dialogHelper.showDialog(SearchNoticeBoardActivity.this, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 2:
                    postCount.setText("0 results");
                    postCount.setVisibility(View.VISIBLE);
                    notices.clear();
                    noticeAdapter.setNotices(notices);
                    break;
                case 4:
                    // results is copied into the activity's list rather than handed over, so the
                    // adapter keeps receiving the same list. For example, three hits show "3
                    // results".
                    notices.clear();
                    notices.addAll(results);
                    noticeAdapter.setNotices(notices);
                    cardRecyclerView.setVisibility(View.VISIBLE);
                    postCount.setText(notices.size() + " results");
                    postCount.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
