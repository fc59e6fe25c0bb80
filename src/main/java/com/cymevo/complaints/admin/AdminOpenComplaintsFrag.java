/*
 * Shows the admin list of open complaints, loading them from the server page by page and letting
 * the user search, filter and open one. onStart calls allstart, which binds an OpenCompAdapter to
 * the shared compList and runs OpenComplaintsAsynk. That task fetches a page on a worker thread
 * and hands each row back through publishProgress codes, so compList and the views are only
 * changed on the UI thread. EndlessScrollListener asks for the next page when the end of the list
 * is reached, and offset counts the rows received so far. Tapping a row records its position and
 * id so the reload after returning can scroll back to it, and applying the filter popup replaces
 * the list with a fresh filtered load.
 */
package com.cymevo.complaints.admin;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.features.complaints.admin.AdminCompDetail;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle order matters here: onAttach stores the activity, onCreate sets compList, rb and
 * authObj, onCreateView reads rb and authObj, and onStart starts the first load.
 */
public class AdminOpenComplaintsFrag extends Fragment {

    private final String TAG = "AdminOpenComplaintsFrag";

    /**
     * Footer row holding the load-more spinner. It is inflated in onCreateView, attached to the
     * list on the first successful load, and its spinner is switched by the load, filter and pause
     * code.
     */
    View footerView;
    FloatingActionButton btn_add_new_comp;
    TextView no_comp_txt;
    ListView mListView;
    /**
     * Adapter position of the last tapped row, or null. While it is set, each load sends limit
     * list_count + 1 and the loaded list is scrolled back to that row. A scroll-triggered
     * load-more sets it back to null.
     */
    Integer list_count;
    /**
     * Id of the last tapped row, matched against the reloaded rows to find it again.
     */
    String complaint_id;
    /**
     * Set on the worker thread just before publishProgress code 2, then shown in the error panel.
     */
    String exceptionMessage = null;
    /**
     * The single list of loaded rows. It is created once in onCreate and only cleared afterwards,
     * so the adapter keeps pointing at the same instance.
     */
    ArrayList<Complaint> compList;
    private ArrayList<Complaint> filtercomplist = new ArrayList<Complaint>();

    ProgressBar progress;
    SearchView searchView;
    AppResponseBean response;
    ResourceBundle rb;
    ACAuthorization authObj;
    Activity mContext;
    String sel_escalation_level = "ALL";
    private OpenCompAdapter adapter;
    /**
     * Number of rows already received in the current run of loads. It is sent as the server offset
     * and advanced by each page's length. onPause and applying a filter reset it to 0.
     */
    int offset = 0;
    /**
     * Row count reported by the last response, compared with the page length to decide whether
     * more pages exist.
     */
    int num_of_rows = 0;
    /**
     * Cleared when a page comes back short, which stops scroll-triggered loads and hides the
     * footer spinner. onPause and the start of each load-more set it again.
     */
    boolean can_show_load_more = true;
    /**
     * True while a search narrows the list, and load-more is skipped meanwhile. performFiltering
     * sets it, and publishResults clears it when the filter result has as many rows as compList.
     */
    boolean issearch = false;
    /**
     * Tells onPreExecute whether the next load appends rows (true) or replaces the list (false).
     */
    boolean is_load_more_request = false;
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    String reopen_counts = "";
    /**
     * Extra filter chosen in the popup, sent as custom_filter only when non-null.
     */
    String custom_filter = null;
    /**
     * Escalation levels chosen in the filter popup, sent with every load. The array stays empty
     * until the popup is first applied.
     */
    JSONArray escalatedArray = new JSONArray();
    /**
     * Passed to the filter popup and cleared after the popup is first opened.
     */
    boolean firstime_load = true;
    /**
     * Whether the popup's all-levels choice was checked, passed back to the popup the next time it
     * opens.
     */
    boolean all_checked = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the server call, strings, system services and intents used by the task and the
        // adapter.
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rl;

        View rootView = inflater.inflate(R.layout.admin_open_complaints, container, false);
        progress = (ProgressBar) rootView.findViewById(R.id.pb);
        mListView = (ListView) rootView.findViewById(R.id.list);
        no_comp_txt = (TextView) rootView.findViewById(android.R.id.empty);
        CoordinatorLayout rl_all = (CoordinatorLayout) rootView.findViewById(R.id.rl_list);
        btn_add_new_comp = (FloatingActionButton) rootView.findViewById(R.id.btn_addnewcomp);
        // The ViewStub is inflated at once so the error panel and its retry button exist. The
        // panel is then hidden until a load fails.
        View mInflatedErrorPanel = ((ViewStub) rootView.findViewById(R.id.error_panel)).inflate();
        panelText1 = rootView.findViewById(R.id.rel_label);
        retry = rootView.findViewById(R.id.btn_retry);
        mErrorPanel = mInflatedErrorPanel;
        mErrorPanel.setVisibility(View.GONE);

        // Inflated without a parent. It is added as a list footer only in onProgressUpdate case 1.
        footerView = inflater.inflate(R.layout.comp_load_more_items_layout, null);
        // The FAB is hidden for users who have the serviced-by permission but lack the admin
        // permission. The next check shows it again when the category-admin permission is also
        // allowed, so the order of these two checks decides the result.
        if (authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")) && !authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
            btn_add_new_comp.setVisibility(View.GONE);
        }
        if (authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")) && authObj.isAllowed(rb.getString("m_admin_complaint_box_check_category_admin_url"))) {
            btn_add_new_comp.setVisibility(View.VISIBLE);
        }

        ACHelper.setAnalayticUserActions("Open_Complaint", getActivity());

        rl = (ViewGroup) rootView.findViewById(R.id.rl_list);
        // Applies the theme colors to the list container. Each row gets the same call in getView.
        MultiThemeController.getInstance().ChangeColor(rl);


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only place compList is created. allstart, onPreExecute and the adapter all rely on
        // this instance.
        compList = new ArrayList<Complaint>();
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        // The menu stays off until a load finishes and onPostExecute turns it on. As a result, the
        // search listener is only wired after allstart has created the adapter it filters.
        this.setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.admin_open_comp_menu, menu);
        menu.findItem(R.id.action_search_complaints).setVisible(true);

        MenuItem settings = menu.findItem(R.id.action_filter_complaints);
        if (authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")) && !authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
            settings.setVisible(false);
        }

        // The filter item's visibility is decided here: it is shown when the admin or the
        // category-admin permission is allowed, and hidden otherwise.
        if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url")) || authObj.isAllowed(rb.getString("m_admin_complaint_box_check_category_admin_url"))) {
            settings.setVisible(true);
        } else {
            settings.setVisible(false);
        }
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);

        // Get the SearchView and set the searchable configuration
        MenuItem menuItem = menu.findItem(R.id.action_search_complaints);
        searchView = (SearchView) menuItem.getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true reports the submit as handled, so SearchView does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters the rows already in compList on the client. Nothing is
                // fetched from the server.
                adapter.getFilter().filter(newText);
                return true;

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Hides the empty-list text a search may have shown. Returning false lets
                // SearchView clear and collapse as usual.
                no_comp_txt.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_filter_complaints) {
            // Opens the popup with the current choices. The listener runs only when Apply is
            // pressed and then reloads from the first row with the new levels and filter.
            new ComplaintFilterPopup(getActivity(), escalatedArray, custom_filter, firstime_load, all_checked, new ComplaintFilterPopup.ApplyBtnClickListener() {
                @Override
                public void onApplyClickClick(JSONArray escalation_level, String custom_filter, boolean all_level_check) {
                    escalatedArray = escalation_level;
                    // A null filter or "both" means no custom_filter parameter is sent. Offset and
                    // num_of_rows are reset, and the load is not a load-more one, so the filtered
                    // result replaces the list from the first row.
                    if (custom_filter == null || custom_filter.equalsIgnoreCase("both")) {
                        AdminOpenComplaintsFrag.this.custom_filter = null;
                    } else {
                        AdminOpenComplaintsFrag.this.custom_filter = custom_filter;
                    }
                    all_checked = all_level_check;

                    offset = 0;
                    num_of_rows = 0;
                    is_load_more_request = false;
                    new OpenComplaintsAsynk().execute();
                }
            }).showPopup();

            // Cleared after the first opening, whether or not Apply was pressed.
            firstime_load = false;
        }
        // Every selected item is reported as handled.
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resets paging so that the allstart call in the next onStart loads again from row 0.
        // list_count and complaint_id are left as they are, so a row tapped before pausing can
        // still be found again.
        if (footerView != null)
            footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.GONE);
        offset = 0;
        can_show_load_more = true;
        if (searchView != null) {
            // Clears and collapses the search so the reloaded list is not shown through an old
            // query.
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }
        no_comp_txt.setVisibility(View.GONE);
    }

    /**
     * The adapter is rebuilt around the same compList instance, so rows added during loading show
     * up on notifyDataSetChanged. This first load, like later loads, uses execute(), which runs
     * them one at a time.
     */
    public void allstart() {
        // Drops the rows and views from any earlier load before the new adapter is attached.
        mListView.removeAllViewsInLayout();
        compList.clear();
        Log.i(TAG, "list count" + ((list_count == null) ? "null" : list_count + ""));
        adapter = new OpenCompAdapter(mContext, compList);
        mListView.setAdapter(adapter);
        new OpenComplaintsAsynk().execute();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads on every start, including the return from a complaint's detail screen.
        allstart();

        btn_add_new_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, AdminLogComp.class);
                startActivity(myIntent);

            }
        });
        // A new listener is set on each start, so its page counters begin again from zero.
        mListView.setOnScrollListener(new EndlessScrollListener() {

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {

                // A load-more needs at least one row already shown, more pages still possible and
                // no active search. It clears list_count so that later loads are no longer limited
                // to the restored range.
                if (compList.size() > 0) {
                    if (can_show_load_more) {
                        if (!issearch) {
                            list_count = null;
                            is_load_more_request = true;
                            new OpenComplaintsAsynk().execute();
                        }
                    }
                }
                // Returning true keeps the listener in loading state until the list's item count
                // changes.
                return true;
            }
        });

    }

    /**
     * One load of the complaint list. Network and parsing run in doInBackground, while every
     * change to views and compList happens in onPreExecute, onProgressUpdate and onPostExecute on
     * the UI thread. Each caller creates a new instance, because an AsyncTask can run only once.
     */
    protected class OpenComplaintsAsynk extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            // A fresh load replaces the list, while a load-more request appends to it.
            // is_load_more_request is cleared again when a load succeeds or a filter is applied.
            if (!is_load_more_request) {
                compList.clear();
                footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.GONE);
            } else {
                // A load-more starts by assuming more pages exist. A short page clears this again
                // in doInBackground.
                can_show_load_more = true;
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The central spinner shows only for an empty list. Load-more requests use the footer
            // spinner instead.
            if (progress.getVisibility() != View.VISIBLE && compList.size() == 0) {
                progress.setVisibility(View.VISIBLE);
                no_comp_txt.setVisibility(View.GONE);
            }

            // The menu is hidden while a load runs and shown again in onPostExecute.
            setHasOptionsMenu(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Rows are requested with the chosen escalation levels and the current offset.
                ServerConnection serverConn = new ServerConnection("m_get_admin_complaints_list_url");
                serverConn.addParams("escalation_level", escalatedArray);
                serverConn.addParams("offset", offset);
                if (custom_filter != null) {
                    serverConn.addParams("custom_filter", custom_filter);
                }
                // list_count is non-null only after a row was tapped. The reload on return then
                // asks for the rows up to the tapped one from offset 0, so it can be found again.
                if (list_count != null)
                    serverConn.addParams("limit", list_count + 1);
                // Blocking request on this worker thread. Its failures arrive as the exceptions
                // caught below.
                response = serverConn.getResponse(mContext);
                JSONObject jsonObj = new JSONObject(response.getAppData());
                JSONArray compArr = jsonObj.getJSONArray("complaints");
                // A missing key throws JSONException here and is reported as a system error.
                num_of_rows = jsonObj.getInt("num_of_rows");
                // An empty page ends with code 4 and skips code 1, so the footer and the scroll
                // restore are left untouched.
                if (compArr.length() == 0) {
                    publishProgress("4");
                    return true;
                }
                // Example: with offset 20 and a 20-row page, the next load-more request sends
                // offset 40.
                offset = offset + compArr.length();
                // A page shorter than the expected count means no further rows. With list_count 7
                // the limit is 8, so an 8-row page keeps load-more on and a 5-row page turns it
                // off. Without list_count, the page length is compared with num_of_rows.
                if (compArr.length() < (list_count != null ? list_count + 1 : num_of_rows)) {
                    can_show_load_more = false;
                    publishProgress("5");
                }
                // Each row is sent to the UI thread as code 6. A missing key in one row throws and
                // ends the loop, but rows already published stay in compList.
                for (int i = 0; i < compArr.length(); i++) {
                    JSONObject compObj = compArr.getJSONObject(i);
                    String comp_id = compObj.getString("complaint_id");
                    Integer comp_disp_num = compObj.getInt("complaint_display_num");
                    String comp_desc = compObj.getString("description");
                    String comp_category = compObj.getString("category_name");
                    // ACHelper turns the raw filed_on text into display text here, so Complaint
                    // stores that result rather than the date itself.
                    String comp_time = new ACHelper().getAgeForDateGiven(compObj.getString("filed_on"));
                    String level_status = compObj.getString("escalation_level");
                    String comp_posted_by = compObj.getString("filed_by");
                    String unitNo = compObj.getString("unit_name");
                    String userImg = compObj.getString("prof_img");
                    String status = compObj.getString("status");
                    // reopen_counts is optional, and an empty string is sent when the key is
                    // absent.
                    if (compObj.has("reopen_counts")) {
                        reopen_counts = compObj.getString("reopen_counts");
                    } else {
                        reopen_counts = "";
                    }

                    // The argument order must match the indexes read in case 6.
                    publishProgress("6", unitNo, comp_disp_num.toString(), comp_category, comp_desc, comp_time, comp_posted_by, comp_id, userImg, status, level_status, reopen_counts);
                }
                // Sent after every row, so case 1 sees the whole page already in compList.
                publishProgress("1");
            } catch (ServerSystemException | JSONException mce) {
                Log.i(TAG, mce.getMessage(), mce);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException nce) {
                Log.i(TAG, nce.getMessage(), nce);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException nae) {
                Log.i(TAG, nae.getMessage(), nae);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            // The result is always true and onPostExecute does not read it.
            return true;
        }

        // Codes: 1 loaded, 2 error, 3 not authorized, 4 no complaints, 5 no more pages, 6 one complaint row
        @Override
        protected void onProgressUpdate(String... values) {
            switch (Integer.parseInt(values[0])) {
                case 1:
                    progress.setVisibility(View.GONE);
                    // Rows from code 6 are already in compList, and this call redraws them.
                    adapter.notifyDataSetChanged();
                    // Restores the scroll after returning from detail. The row with the tapped id
                    // is selected, and if no row matches, flag equals the size and the old
                    // position is used instead. Example: if the tapped row was at position 7 with
                    // id X and X is now at index 5, row 5 is selected.
                    if (list_count != null) {
                        int flag;
                        for (flag = 0; flag < compList.size(); flag++) {
                            Complaint comp = compList.get(flag);
                            if (complaint_id.equals(comp.getComp_id())) {
                                mListView.setSelection(flag);
                                break;
                            }

                        }
                        if (flag == compList.size()) {
                            mListView.setSelection(list_count);
                        }

                    }
                    // The footer is attached once, on the first load that reaches here. Later
                    // loads only switch its spinner on, while more pages may exist and no filtered
                    // list is in use.
                    if (mListView.getFooterViewsCount() == 0 && filtercomplist.size() == 0) {
                        mListView.addFooterView(footerView);

                        if (can_show_load_more) {
                            footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.VISIBLE);
                        } else {
                            footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.GONE);
                        }
                    } else {
                        if (can_show_load_more && filtercomplist.size() == 0) {
                            footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.VISIBLE);
                        }
                    }
                    // Cleared so that a following retry or reload replaces the list instead of
                    // appending to it.
                    if (is_load_more_request) {
                        is_load_more_request = false;
                    }
                    break;
                case 2:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);
                    // A new retry listener is set on each error. The retry reruns the load with
                    // the current offset, filters and flags.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                no_comp_txt.setVisibility(View.GONE);
                                mErrorPanel.setVisibility(View.GONE);
                                new OpenComplaintsAsynk().execute();
                            }
                        }
                    });
                    break;
                case 3:
                    progress.setVisibility(View.GONE);
                    AcNotification notify = new AcNotification();
                    notify.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 4:
                    // The empty text appears only when no rows are loaded at all. An empty
                    // load-more page leaves the shown rows as they are.
                    if (compList.isEmpty()) {
                        no_comp_txt.setVisibility(View.VISIBLE);
                    }
                    is_load_more_request = false;
                    break;
                case 5:
                    // Reached when a page came back short, so the footer spinner is hidden.
                    footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.GONE);
                    break;
                case 6: {
                    String unitNo = values[1];
                    String comp_disp_num = values[2];
                    String comp_category = values[3];
                    String comp_desc = values[4];
                    String comp_time = values[5];
                    String comp_posted_by = values[6];
                    String comp_id = values[7];
                    String userImg = values[8];
                    String status = values[9];
                    String level_status = values[10];
                    String reopenedTimes = values[11];
                    // Builds a Complaint from the values in the order published by doInBackground
                    // and appends it. The adapter is notified later, by code 1.
                    Complaint comp = new Complaint();
                    comp.setUnit_name(unitNo);
                    comp.setComp_disp_num(comp_disp_num);
                    comp.setComp_category(comp_category);
                    comp.setComp_desc(comp_desc);
                    comp.setComp_time(comp_time);
                    comp.setComp_posted_by(comp_posted_by);
                    comp.setComp_id(comp_id);
                    comp.setComp_posted_by_img(userImg);
                    comp.setStatus(status);
                    comp.setLevel_status(level_status);
                    comp.setReopened_times(reopenedTimes);
                    compList.add(comp);

                    break;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Covers loads that end without code 1 or 2, such as an empty first page under code 4,
            // where the central spinner would otherwise stay visible.
            if (progress.getVisibility() == View.VISIBLE && compList.size() == 0) {
                progress.setVisibility(View.GONE);
            }
            // Shows the search and filter menu again now that the load is over.
            setHasOptionsMenu(true);
        }

    }

    /**
     * Displays mComplaints, which starts as compList itself and is swapped for the search filter's
     * result list. Each getFilter call returns a new CompFilter.
     */
    private class OpenCompAdapter extends BaseAdapter implements Filterable {
        Context mContext;
        ArrayList<Complaint> mComplaints;
        private LayoutInflater inflater;
        /**
         * Shared image loader from the application, used for the posters' profile images.
         */
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        public OpenCompAdapter(Context context, ArrayList<Complaint> complaints) {
            mContext = context;
            mComplaints = complaints;

        }

        @Override
        public int getCount() {
            return mComplaints.size();
        }

        @Override
        public Object getItem(int position) {
            return mComplaints.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since rows carry no numeric id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched on the first getView and reused for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = null;
            // Recycled row views are reused as they are, so every field below is set again on each
            // call.
            if (convertView == null) {
                v = inflater.inflate(R.layout.admin_complaint_row, parent, false);
            } else {
                v = convertView;
            }

            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_row);
            MultiThemeController.getInstance().ChangeColor(rl);

            TextView txt_cat_desc = (TextView) v.findViewById(R.id.comp_cat_desc);
            TextView txt_unit_no = (TextView) v.findViewById(R.id.unit_no);
            TextView txt_cat_desc_ellip = (TextView) v.findViewById(R.id.comp_cat_desc_ellip);
            TextView txt_category = (TextView) v.findViewById(R.id.complaint_category);
            TextView txt_disp_num = (TextView) v.findViewById(R.id.disp_order_id);
            TextView txt_age = (TextView) v.findViewById(R.id.complaint_age);
            TextView txt_status = (TextView) v.findViewById(R.id.comp_admin_status);
            TextView txt_level_sts = (TextView) v.findViewById(R.id.comp_level_status);
            NetworkImageView img = (NetworkImageView) v.findViewById(R.id.complaintter_img);
            TextView txt_id = (TextView) v.findViewById(R.id.complaint_id);

            Complaint comp = mComplaints.get(position);
            txt_disp_num.setVisibility(View.GONE);
            txt_unit_no.setVisibility(View.VISIBLE);

            // A unit name of "-" is shown as blank.
            if (comp.getUnit_name().equals("-")) {
                txt_unit_no.setText("");
            } else {
                txt_unit_no.setText(comp.getUnit_name());
            }
            // Title text, for example "#12 - Water" for display number 12 and category Water.
            txt_cat_desc.setText(String.format("#%s - %s", comp.getComp_disp_num(), comp.getComp_category()));
            txt_cat_desc_ellip.setText(comp.getComp_desc());
            txt_category.setText(comp.getComp_category());
            txt_age.setText(comp.getComp_time());
            txt_status.setText(comp.getStatus());
            // Only the statuses Open, On hold and In progress set a text color here.
            if (comp.getStatus().equals("Open")) {
                txt_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.approved_status_color));
            } else if (comp.getStatus().equals("On hold"))
                txt_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            else if (comp.getStatus().equals("In progress"))
                txt_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.topic_posted_on_bg_color));

            // L1 and L2 get their own labels, and any other value is shown as Level 3.
            if (comp.getLevel_status().equals("L1")) {
                txt_level_sts.setText("Level 1");
                txt_level_sts.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            } else if (comp.getLevel_status().equals("L2")) {
                txt_level_sts.setText("Level 2");
                txt_level_sts.setTextColor(ContextCompat.getColor(getActivity(), R.color.topic_posted_on_bg_color));
            } else {
                txt_level_sts.setText("Level 3");
                txt_level_sts.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_variant_3));
            }

            img.setVisibility(View.VISIBLE);
            txt_id.setVisibility(View.VISIBLE);
            txt_id.setText(comp.getComp_posted_by());
            // Copied to finals so the click listener below can use them.
            final String comp_id = comp.getComp_id();
            final String comp_dis_num = comp.getComp_disp_num();

            RelativeLayout rel_complaint = (RelativeLayout) v.findViewById(R.id.rl_row);
            rel_complaint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the position and id used by the next load to limit the rows and
                    // scroll back. The position is the index in the list this adapter currently
                    // shows.
                    list_count = position;
                    complaint_id = comp_id;
                    Intent myIntent = new Intent(mContext, AdminCompDetail.class);
                    myIntent.putExtra("comp_id", comp_id);
                    myIntent.putExtra("comp_disp_num", comp_dis_num);
                    // Extras passed to the detail screen: the complaint's id and display number,
                    // plus the update and add-note options.
                    myIntent.putExtra("can_update_comp", 1);
                    myIntent.putExtra("can_show_add_note", true);
                    startActivity(myIntent);

                }
            });
            // The image is bound to the view and also requested with a listener that shows the
            // empty-profile drawable while loading and the error drawable on failure.
            img.setImageUrl(comp.getComp_posted_by_img(), imageLoader);
            imageLoader.get(comp.getComp_posted_by_img(), ImageLoader.getImageListener(img, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));

            return v;
        }

        /**
         * Client-side search over the rows already loaded into compList.
         */
        private class CompFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a worker thread. Setting issearch here stops
                // scroll-triggered loads while the search is active.
                issearch = true;
                FilterResults results = new FilterResults();
                // A row matches when the query appears in its description, display number, unit,
                // poster or category, checked in that order, and each match is added once.
                if (constraint != null && constraint.length() != 0) {
                    ArrayList<Complaint> newFilteredRelations = new ArrayList<Complaint>();
                    for (Complaint comp : compList) {
                        if ((comp.getComp_desc().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                            newFilteredRelations.add(comp);
                        } else if ((comp.getComp_disp_num()).contains(constraint.toString())) {
                            newFilteredRelations.add(comp);
                        } else if ((comp.getUnit_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                            newFilteredRelations.add(comp);
                        } else if ((comp.getComp_posted_by().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                            newFilteredRelations.add(comp);
                        } else if ((comp.getComp_category().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                            newFilteredRelations.add(comp);
                        }
                    }
                    results.values = newFilteredRelations;
                    results.count = newFilteredRelations.size();
                } else {
                    // An empty query returns compList itself, so publishResults sees equal sizes
                    // and ends the search.
                    results.values = compList;
                    results.count = compList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread and swaps the list the adapter shows.
                mComplaints = (ArrayList<Complaint>) results.values;
                // Equal sizes mean every row matched, as with an empty query. In that case search
                // mode ends and the footer spinner follows can_show_load_more again. Otherwise the
                // spinner is hidden, and the empty text shows when nothing matched.
                if (compList.size() == mComplaints.size()) {
                    footerView.findViewById(R.id.pb_load_more_item).setVisibility(can_show_load_more ? View.VISIBLE : View.GONE);
                    issearch = false;
                    no_comp_txt.setVisibility(View.GONE);
                } else {
                    footerView.findViewById(R.id.pb_load_more_item).setVisibility(View.GONE);
                    if (compList.size() == 0 || mComplaints.size() == 0) {
                        no_comp_txt.setVisibility(View.VISIBLE);
                    } else {
                        no_comp_txt.setVisibility(View.GONE);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public Filter getFilter() {
            return new CompFilter();
        }
    }

    /**
     * Scroll listener that calls onLoadMore when the last items come into view, then waits for the
     * item count to change before it can call it again.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * With a threshold of 0, a load starts only once the very last item is visible.
         */
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotalItemCount = 0;
        /**
         * Starts true, so the first growth of the list only records the count and does not trigger
         * a load.
         */
        private boolean loading = true;
        private int startingPageIndex = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A shrinking list, for example after a clear, resets the page count. A list emptied
            // to zero also returns to the loading state.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }

            // Growth past the recorded count ends the loading state and counts one more page.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // Example: with 20 items, first visible 12 and 8 visible, 12 + 8 + 0 >= 20 triggers
            // onLoadMore. Its return value becomes the new loading state.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                loading = onLoadMore(currentPage + 1, totalItemCount);
            }
        }

        public abstract boolean onLoadMore(int page, int totalItemsCount);
    }

    /**
     * One row's values, stored as the strings parsed in doInBackground. comp_time holds the
     * display text from ACHelper, not the raw filing date.
     */
    public class Complaint {
        String comp_category;
        String comp_desc;
        String comp_disp_num;
        String comp_id;
        String comp_posted_by;
        String comp_posted_by_img;
        String comp_time;
        String level_status;
        String reopened_times;
        String status;
        String unit_name;

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getComp_category() {
            return comp_category;
        }

        public void setComp_category(String comp_category) {
            this.comp_category = comp_category;
        }

        public String getComp_time() {
            return comp_time;
        }

        public void setComp_time(String comp_time) {
            this.comp_time = comp_time;
        }

        public String getComp_desc() {
            return comp_desc;
        }

        public void setComp_desc(String comp_desc) {
            this.comp_desc = comp_desc;
        }

        public String getComp_posted_by() {
            return comp_posted_by;
        }

        public void setComp_posted_by(String comp_posted_by) {
            this.comp_posted_by = comp_posted_by;
        }

        public String getComp_posted_by_img() {
            return comp_posted_by_img;
        }

        public void setComp_posted_by_img(String comp_posted_by_img) {
            this.comp_posted_by_img = comp_posted_by_img;
        }

        public String getComp_id() {
            return comp_id;
        }

        public void setComp_id(String comp_id) {
            this.comp_id = comp_id;
        }

        public String getComp_disp_num() {
            return comp_disp_num;
        }

        public void setComp_disp_num(String comp_disp_num) {
            this.comp_disp_num = comp_disp_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLevel_status() {
            return level_status;
        }

        public void setLevel_status(String level_status) {
            this.level_status = level_status;
        }

        public void setReopened_times(String reopened_times) {
            this.reopened_times = reopened_times;
        }
    }
}
