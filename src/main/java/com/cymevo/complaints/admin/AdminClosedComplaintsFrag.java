/*
 * Shows an administrator a paged, searchable list of closed complaints and opens a detail screen
 * for a tapped row. Each load is a ClosedComplaintsAsynk: onPreExecute clears or keeps the list,
 * doInBackground fetches one page and sends each row back through publishProgress, and
 * onProgressUpdate builds Complaint objects and updates the spinner, footer, empty text and error
 * panel on the UI thread. ClosedCompAdapter reads closedCompList by reference and filters it in
 * memory for the search box. EndlessScrollListener asks for the next page at the list's end, and
 * the task, adapter and lifecycle methods share the paging fields.
 */
package com.cymevo.complaints.admin;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminClosedComplaintsFrag extends Fragment {
    private final String TAG = "ClosedComplaintsFrag";
    /**
     * Host activity kept from onAttach; the background task also uses it for strings and the
     * server call.
     */
    Activity mContext;
    ListView mListView;
    /**
     * Rows loaded so far, in server order; rows are only added on the UI thread (progress code 6),
     * and the adapter shares this same list object when no search is active.
     */
    ArrayList < Complaint > closedCompList;
    private ArrayList < Complaint > filtercomplist = new ArrayList < Complaint > ();
    private ClosedCompAdapter adapter;
    ACAuthorization authObj;
    ProgressBar progress;
    TextView no_comp_txt;
    private Button retry;
    private View mErrorPanel;
    /**
     * Last server reply, written on the background thread and read straight after in
     * doInBackground.
     */
    AppResponseBean response;
    ResourceBundle rb;
    String exceptionMessage = null;
    SearchView searchView;
    /**
     * Escalation filter picked from the popup; "ALL" means no escalation_level parameter is sent,
     * any other value ("L1", "L2", "L3") is sent as is.
     */
    String sel_escalation_level = "ALL";
    private TextView panelText1;
    View footerView;
    /**
     * Position of the row last opened for detail, or null; when set, the next load asks for
     * list_count + 1 rows so that row is loaded again and can be scrolled back into view.
     */
    Integer list_count;
    /**
     * Id of the row last opened, matched against reloaded rows to restore the list position.
     */
    String complaint_id;
    /**
     * Count of rows already received, sent as the start of the next page; reset to 0 before any
     * full reload.
     */
    int offset = 0;
    /**
     * Total row count reported by the server with each page; used as the expected page length when
     * no limit was sent.
     */
    int num_of_rows = 0;
    /**
     * True while the last page was full, so more rows may exist; gates both the footer and
     * load-more requests.
     */
    boolean can_show_load_more = false;
    /**
     * Set while a search filter is applied so scrolling to the end does not fetch more pages;
     * cleared when the filter result is as long as the full list.
     */
    boolean issearch = false;
    AdminClosedComplaintsFrag currentFragment;
    /**
     * Tells the next task to append to the list instead of clearing it first; cleared once that
     * page is shown.
     */
    boolean is_load_more_request = false;
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
            // Finds the views that the task and adapter update later; the error panel's stub is
            // inflated now and hidden until a load fails.
            View view = inflater.inflate(R.layout.closed_comp_frag_layout, container, false);
            mListView = (ListView) view.findViewById(R.id.list);
            progress = (ProgressBar) view.findViewById(R.id.progressComplaints);
            no_comp_txt = (TextView) view.findViewById(android.R.id.empty);
            mErrorPanel = ((ViewStub) view.findViewById(R.id.ac_err_panel)).inflate();
            panelText1 = (TextView) view.findViewById(R.id.panel_txt1);
            retry = (Button) view.findViewById(R.id.retry_button);
            mErrorPanel.setVisibility(View.GONE);
            // The load-more footer is inflated without a parent; it is attached to the list on the
            // first successful load.
            footerView = inflater.inflate(R.layout.comp_load_more_items_layout, null);
            ACHelper.setAnalayticUserActions("Closed_Complaints", getActivity());
            ViewGroup viewGp = (ViewGroup) view.findViewById(R.id.base_layout);
            MultiThemeController.getInstance().ChangeColor(viewGp);
            return view;
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission keys for the menu checks are read from this bundle.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        closedCompList = new ArrayList < Complaint > ();
        currentFragment = this;
        // The menu stays hidden until the first load's onPostExecute turns it on, so search and
        // filter cannot run before the adapter exists.
        setHasOptionsMenu(false);
    }
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.admin_open_comp_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        MenuItem menuItem = menu.findItem(R.id.action_refresh_filter);
        if (authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")) && !authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
            menuItem.setVisible(false);
        }
        // The refresh/filter item ends up visible only for users allowed either the admin or the
        // category-admin key; this check runs last and sets the final state.
        if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url")) || authObj.isAllowed(rb.getString("m_admin_complaint_box_check_category_admin_url"))) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
			public boolean onQueryTextSubmit(String query) {
                return true;
            }

            // Each keystroke re-filters the loaded rows in memory; no server request is made, so
            // only rows already fetched can match.
            @Override
			public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
			public boolean onClose() {
                no_comp_txt.setVisibility(View.GONE);
                return false;
            }
        });
    }
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
            case R.id.action_refresh_filter:
                // The popup is anchored to the toolbar item's view; its items 1 to 3 get their
                // titles from string resources.
                PopupMenu popup = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_refresh_filter));
                popup.getMenuInflater().inflate(R.menu.admin_filter_levelcompl_menu, popup.getMenu());
                popup.getMenu().getItem(1).setTitle(new SpannableString(getResources().getString(R.string.level_one)));
                popup.getMenu().getItem(2).setTitle(new SpannableString(getResources().getString(R.string.level_two)));
                popup.getMenu().getItem(3).setTitle(new SpannableString(getResources().getString(R.string.level_three)));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
					public boolean onMenuItemClick(MenuItem item) {
                        // Each level choice stores the level, resets offset to 0 and runs a fresh
                        // load; since is_load_more_request is false, onPreExecute clears the
                        // current rows first.
                        switch (item.getItemId()) {
                            case R.id.comp_by_l1:
                                sel_escalation_level = "L1";
                                offset = 0;
                                ClosedComplaintsAsynk complaintsAsyncTask = new ClosedComplaintsAsynk();
                                complaintsAsyncTask.execute();
                                return true;
                            case R.id.comp_by_l2:
                                sel_escalation_level = "L2";
                                offset = 0;
                                ClosedComplaintsAsynk complaintsAsyncTask2 = new ClosedComplaintsAsynk();
                                complaintsAsyncTask2.execute();
                                return true;
                            case R.id.comp_by_l3:
                                sel_escalation_level = "L3";
                                offset = 0;
                                ClosedComplaintsAsynk complaintsAsyncTask3 = new ClosedComplaintsAsynk();
                                complaintsAsyncTask3.execute();
                                return true;
                            case R.id.all_comp:
                                sel_escalation_level = "ALL";
                                offset = 0;
                                ClosedComplaintsAsynk complaintsAsyncTask4 = new ClosedComplaintsAsynk();
                                complaintsAsyncTask4.execute();
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
                return true;
            default:
                break;
        }
        return false;
    }
    @Override
	public void onStart() {
        super.onStart();
        // Every start rebuilds the list: old rows are dropped and a new adapter wraps the now
        // empty closedCompList, so returning from the detail screen reloads from offset 0.
        mListView.removeAllViewsInLayout();
        closedCompList.clear();
        adapter = new ClosedCompAdapter(mContext, closedCompList);
        mListView.setAdapter(adapter);

    	ClosedComplaintsAsynk complaintAsync = new ClosedComplaintsAsynk();
        // Like later loads, this one uses execute(), which runs them one at a time.
        complaintAsync.execute();

        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
			public boolean onLoadMore(int page, int totalItemCount) {
                // Load-more runs only when rows already exist, the last page was full and no
                // search is active; list_count is cleared so the page is not cut to a remembered
                // position.
                if (closedCompList.size() > 0) {
                    if (can_show_load_more && !issearch) {
                        list_count = null;
                        is_load_more_request = true;
                        ClosedComplaintsAsynk complaintAsync = new ClosedComplaintsAsynk();
                        complaintAsync.execute();
                    }
                }
                // Returning true keeps the listener in its loading state until the list's item
                // count grows.
                return true;
            }
        });
    }
    @Override
	public void onPause() {
        super.onPause();
        // Leaving the screen hides the footer, resets paging to the start and clears the search
        // box so onStart begins with a full, unfiltered list.
        if (footerView != null) {
            footerView.findViewById(R.id.load_more_view).setVisibility(View.GONE);
        }
        offset = 0;
        can_show_load_more = true;
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }
        no_comp_txt.setVisibility(View.GONE);
    }
    protected class ClosedComplaintsAsynk extends AsyncTask < String, String, Boolean > {
        @Override
		protected void onPreExecute() {
            super.onPreExecute();
            // A fresh load discards old rows and hides the footer; a load-more keeps them and
            // appends.
            if (!is_load_more_request) {
                closedCompList.clear();
                footerView.findViewById(R.id.load_more_view).setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The spinner shows only when nothing is on screen, so a load-more adds rows without
            // covering the list.
            if (progress.getVisibility() != View.VISIBLE && closedCompList.size() == 0) {
                progress.setVisibility(View.VISIBLE);
                no_comp_txt.setVisibility(View.GONE);
            }
            // The menu is hidden while a load runs and shown again in onPostExecute, so filter
            // changes cannot start a second load mid-way.
            setHasOptionsMenu(false);
        }

        @Override
		protected Boolean doInBackground(String...params) {
            try {
                ResourceBundle.getBundle("com.cymevo.url");
                ACAuthorization.getAuthorization();
                ServerConnection servConn;
                servConn = new ServerConnection("m_get_admin_closed_complaints_list_url");
                // Request parameters: the escalation level (unless "ALL"), the start offset, and a
                // limit only when returning to a remembered row.
                if (!sel_escalation_level.equals("ALL")) {
                    servConn.addParams("escalation_level", sel_escalation_level);
                }
                servConn.addParams("offset", offset);
                if (list_count != null) {
                    // With list_count 14 (the fifteenth row was opened), limit is 15, which covers
                    // rows 0 to 14.
                    servConn.addParams("limit", list_count + 1);
                }
				response = servConn.getResponse(mContext);

				// The reply must hold a "complaints" array and an integer "num_of_rows"; if either
				// is missing, the JSONException path shows the system error panel.
				JSONObject obj = new JSONObject(response.getAppData());
                JSONArray json = obj.getJSONArray("complaints");
                num_of_rows = obj.getInt("num_of_rows");
                // An empty page sends code 4 and returns early, so code 1 is not sent and the
                // spinner is hidden in onPostExecute instead.
                if (json.length() == 0) {
                    publishProgress("4");
                    return true;

                } else {
                    // Advances the start for the next page by the rows just received: offset 20
                    // plus 12 rows gives 32.
                    offset = offset + json.length();
                    // A page shorter than num_of_rows (or than the limit sent) means the server has
                    // no more rows, so load-more is turned off and the footer is hidden. With
                    // num_of_rows 20 and 12 rows back, paging stops.
                    if (json.length() < (list_count != null ? list_count + 1 : num_of_rows)) {
                        can_show_load_more = false;
                        publishProgress("5");
                    } else {
                        can_show_load_more = true;
                    }
                    // Each row is read into strings and handed to the UI thread through
                    // publishProgress code 6, so closedCompList is only changed on the main
                    // thread; a row missing any field other than "rating" stops the loop with the
                    // JSON error.
                    for (int i = 0; i < json.length(); i++) {
						JSONObject ob = json.getJSONObject(i);
						String comp_id = ob.getString("complaint_id");
						Integer comp_disp_number = ob.getInt("complaint_display_num");
						String comp_desc = ob.getString("description");
						String comp_cat = ob.getString("category_name");
						String filed_on = ob.getString("filed_on");
						// The filed-on date is turned into an age text by ACHelper before it is
						// stored.
						filed_on = new ACHelper().getAgeForDateGiven(filed_on);
						String filed_by = ob.getString("filed_by");
						String unit_name = ob.getString("unit_name");
						String prof_img = ob.getString("prof_img");
						String status = ob.getString("status");
						String level = ob.getString("escalation_level");
						String rating;
						// A null rating becomes an empty string, which getView takes as no rating
						// and hides the bar.
						if (ob.isNull("rating")) {
							rating = "";
						} else {
							rating = ob.getString("rating");
						}
						// The order of these values must match the indexes read in case 6 of
						// onProgressUpdate.
						publishProgress("6", unit_name, comp_disp_number.toString(), comp_cat, comp_desc, filed_on, filed_by, comp_id, prof_img, status, level, rating);
					}
                }
                // Code 1 marks a page fully read; it refreshes the adapter once after all rows are
                // added.
                publishProgress("1");
            } catch (ServerSystemException | JSONException e) {
                // Server, JSON, network and authorization failures each set a message or code for
                // the UI; nothing is rethrown, so doInBackground always returns true.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
			return true;
        }
        @Override
		protected void onProgressUpdate(String...values) {
            super.onProgressUpdate(values);
            // The first value is a step code: 1 page done, 2 error panel, 3 not authorized, 4
            // empty page, 5 last page, 6 one row.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    progress.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // After a return from the detail screen, scrolls to the opened complaint by
                    // id; if it is no longer there, the loop ends with size equal to the list
                    // length and the remembered position is used instead.
                    if (list_count != null) {
                        int size;
                        Complaint complaint;
                        for (size = 0; size < closedCompList.size(); size++) {
                            complaint = closedCompList.get(size);

                            if (complaint_id.equals(complaint.comp_id)) {
                                mListView.setSelection(size);
								break;
                            }
                        }
                        if (size == closedCompList.size()) {
                            mListView.setSelection(list_count);
                        }
                     }
                    // The footer is attached only once; later loads just show it again while more
                    // pages may exist.
                    if (mListView.getFooterViewsCount() == 0 && filtercomplist.size() == 0) {
                        mListView.addFooterView(footerView);
                        if (can_show_load_more) {
                            footerView.findViewById(R.id.load_more_view).setVisibility(View.VISIBLE);
                        } else {
                                footerView.findViewById(R.id.load_more_view).setVisibility(View.GONE);
                            }

                    } else {
                            if (can_show_load_more && filtercomplist.size() == 0) {
                                footerView.findViewById(R.id.load_more_view).setVisibility(View.VISIBLE);
                            }
                        }
                    // Clearing the flag here makes the next task a fresh load unless the scroll
                    // listener sets it again.
                    if (is_load_more_request) {
                        is_load_more_request = false;
                    }
                    break;
                case 2:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);
                    // Retry runs a new task with the current level, offset and limit; the listener
                    // is set again on each error.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
						public void onClick(View v) {
                            if (v == retry) {
                                no_comp_txt.setVisibility(View.GONE);
                                mErrorPanel.setVisibility(View.GONE);
                                ClosedComplaintsAsynk complaintAsync = new ClosedComplaintsAsynk();
                                complaintAsync.execute();
                            }
                        }
                    });
                    break;
                case 3:
                    progress.setVisibility(View.GONE);
                    AcNotification notifn = new AcNotification();
                    notifn.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 4:
                    // The no-complaints text is shown only when the fragment is on screen and no
                    // rows were loaded; an empty load-more page leaves the list as it is.
                    if (currentFragment.isVisible() && closedCompList.isEmpty()) {
                        no_comp_txt.setVisibility(View.VISIBLE);
                    }
                    // Code 1 is not sent after an empty page, so the load-more flag is cleared
                    // here instead.
                    is_load_more_request = false;
                    break;
                case 5:
                    footerView.findViewById(R.id.load_more_view).setVisibility(View.GONE);
                    break;
                case 6:
                    // Rebuilds one Complaint from the strings sent by doInBackground, in the same
                    // index order, and appends it; the adapter is refreshed later by code 1.
                    Complaint comp = new Complaint();
                    comp.setUnit_name(values[1]);
                    comp.setComp_disp_num(values[2]);
                    comp.setComp_category(values[3]);
                    comp.setComp_desc(values[4]);
                    comp.setComp_time(values[5]);
                    comp.setComp_posted_by(values[6]);
                    comp.setComp_id(values[7]);
                    comp.setComp_posted_by_img(values[8]);
                    comp.setStatus(values[9]);
                    comp.setLevel_status(values[10]);
                    comp.setRating(values[11]);
                    closedCompList.add(comp);
                    break;
                default:
            }
        }
        @Override
		protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            setHasOptionsMenu(true);
            // Hides the spinner when the load ended with no rows (empty page), since code 1, which
            // hides it otherwise, was not sent.
            if (progress.getVisibility() == View.VISIBLE && closedCompList.size() == 0) {
                progress.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Plain holder for one list row; every field is a string, including the display number and the
     * rating, where an empty rating means none.
     */
    public class Complaint {
        String comp_desc, comp_id, comp_disp_num, comp_time, comp_category, comp_posted_by, comp_posted_by_img, status, unit_name, rating;
        String level_status;
        public String getUnit_name() {
            return unit_name;
        }
        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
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

    }
    /**
     * Adapter over a list reference that is closedCompList itself until a search replaces it with
     * a filtered copy; row views are recycled through convertView.
     */
    private class ClosedCompAdapter extends BaseAdapter implements Filterable {
        Context mContext;
        ArrayList < Complaint > compList;
        private LayoutInflater inflater;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        public ClosedCompAdapter(Context context, ArrayList < Complaint > compList) {
            mContext = context;
            this.compList = compList;
        }
        @Override
		public Filter getFilter() {
            return new CompFilter();
        }
        private class CompFilter extends Filter {
            @Override
			protected FilterResults performFiltering(CharSequence constraint) {
                // Marks a search as active before filtering; publishResults clears it when the
                // result is as long as the full list.
                issearch = true;
                FilterResults filterResults = new FilterResults();
                // An empty query returns the full list object itself, so the adapter again shares
                // closedCompList and sees rows added later.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = closedCompList;
                    filterResults.count = closedCompList.size();
                } else {
                        ArrayList < Complaint > filtercompList = new ArrayList < Complaint > ();
                        // A row matches when the query is found in its description, display
                        // number, unit name, poster or category, checked in that order; the
                        // else-if chain adds each row at most once. Text fields are compared in
                        // lower case, the display number as typed.
                        for (Complaint complaint: closedCompList) {
                            if (complaint.getComp_desc().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filtercompList.add(complaint);
                            }
                            else if (complaint.getComp_disp_num().contains(constraint.toString())) {
                                filtercompList.add(complaint);
                            }
                            else if (complaint.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filtercompList.add(complaint);
                            }
                            else if (complaint.getComp_posted_by().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filtercompList.add(complaint);
                            } else if (complaint.getComp_category().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filtercompList.add(complaint);
                            }
                        }
                        filterResults.values = filtercompList;
                        filterResults.count = filtercompList.size();
                    }
                return filterResults;
            }
            @Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
                // The adapter switches to the result list; with 40 loaded rows and 40 in the
                // result it is treated as an unfiltered list and the footer follows
                // can_show_load_more, otherwise the footer is hidden.
                compList = (ArrayList < Complaint > ) results.values;
                if (compList.size() == closedCompList.size()) {
                    footerView.findViewById(R.id.load_more_view).setVisibility(can_show_load_more ? View.VISIBLE : View.GONE);
                    issearch = false;
                    no_comp_txt.setVisibility(View.GONE);
                } else {
                        footerView.findViewById(R.id.load_more_view).setVisibility(View.GONE);
                        // The no-complaints text shows when the search finds nothing or no rows
                        // are loaded.
                        if (compList.size() == 0 || closedCompList.size() == 0) {
                            no_comp_txt.setVisibility(View.VISIBLE);
                        } else {
                                no_comp_txt.setVisibility(View.GONE);
                            }
                    }
                notifyDataSetChanged();
            }
        }
        @Override
		public int getCount() {
            return compList.size();
        }
        @Override
		public Object getItem(int pos) {
            return compList.get(pos);
        }
        @Override
		public long getItemId(int pos) {
            // The row position serves as the id; rows have no numeric id of their own.
            return pos;
        }
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is looked up on first use and kept for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.admin_complaint_row,
                    parent, false);
            }
            ViewGroup rowGp = (ViewGroup) convertView.findViewById(R.id.lyt_admin_comp_row);
            // Theme colors are applied to every row on each bind, new or recycled.
            MultiThemeController.getInstance().ChangeColor(rowGp);
            TextView titleView = (TextView) convertView.findViewById(R.id.complaintTitle);
            TextView unitNum = (TextView) convertView.findViewById(R.id.complaint_flat_num);
            TextView description = (TextView) convertView.findViewById(R.id.complaintDescription);
            TextView category = (TextView) convertView.findViewById(R.id.comp_cat);
            TextView timemView = (TextView) convertView.findViewById(R.id.comp_time);
            TextView compStatusView = (TextView) convertView.findViewById(R.id.compStatus);
            TextView complaint_level_status = (TextView) convertView.findViewById(R.id.complaint_level_status);
            RatingBar compRatingBar = (RatingBar) convertView.findViewById(R.id.compRatingBar);
            NetworkImageView prof_image = (NetworkImageView) convertView.findViewById(R.id.admin_img_thumnail);
            TextView complaint_posted_by = (TextView) convertView.findViewById(R.id.comp_posted_by);
            Complaint complaint = compList.get(position);
            // A unit name of "-" is shown as blank text.
            if (complaint.getUnit_name().equals("-")) {
                unitNum.setText("");
            } else {
                    unitNum.setText(complaint.getUnit_name());
                }
            titleView.setText(String.format("#%s - %s", complaint.getComp_disp_num(), complaint.getComp_category()));
            description.setText(complaint.getComp_desc());
            category.setText(complaint.getComp_category());
            timemView.setText(complaint.getComp_time());
            compStatusView.setText(complaint.getStatus());
            // Status text is colored for "Closed", "Cancelled" and "Rejected"; other statuses keep
            // the view's current color.
            if (complaint.getStatus().equals("Closed")) {
                compStatusView.setTextColor(ContextCompat.getColor(getActivity(), R.color.closed_status_color));
            }
            else if (complaint.getStatus().equals("Cancelled")) {
                compStatusView.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancelled_status_color));
            }
            else if (complaint.getStatus().equals("Rejected")) {
                compStatusView.setTextColor(ContextCompat.getColor(getActivity(), R.color.rejected_status_color));
            }
            // "L1" and "L2" get their own label and color; any other level value is shown as Level
            // 3.
            if (complaint.getLevel_status().equals("L1")) {
                complaint_level_status.setText("Level 1");
                complaint_level_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            } else if (complaint.getLevel_status().equals("L2")){
                complaint_level_status.setText("Level 2");
                complaint_level_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.topic_posted_on_bg_color));
            } else{
                complaint_level_status.setText("Level 3");
                complaint_level_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_variant_3));
            }
            prof_image.setVisibility(View.VISIBLE);
            complaint_posted_by.setVisibility(View.VISIBLE);
            complaint_posted_by.setText(complaint.getComp_posted_by());
            final String comp_id = complaint.getComp_id();
            final String comp_dis_num = complaint.getComp_disp_num();
            RelativeLayout relLayout = (RelativeLayout) convertView.findViewById(R.id.lyt_admin_comp_row);
            relLayout.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                    // Remembers the tapped position and id so the reload in onStart can ask for
                    // enough rows and scroll back to this complaint.
                    list_count = position;
                    complaint_id = comp_id;
                    Intent intent = new Intent(mContext, AdminCompDetail.class);
                    intent.putExtra("comp_id", comp_id);
                    intent.putExtra("comp_disp_num", comp_dis_num);
                    // The detail screen is told not to offer adding a note for a closed complaint.
                    intent.putExtra("can_show_add_note", false);
                    startActivity(intent);

                }
            });
            // An empty rating hides the bar; any other value must parse as a float or getView
            // throws.
            if (complaint.getRating().equals("")) {
                compRatingBar.setVisibility(View.GONE);
            } else {
                    compRatingBar.setRating(Float.parseFloat(complaint.getRating().toString()));
                    compRatingBar.setVisibility(View.VISIBLE);
                }
            // The image view loads the poster's picture through the shared Volley loader; the
            // extra get call supplies the placeholder and error drawables.
            prof_image.setImageUrl(complaint.getComp_posted_by_img(), imageLoader);
            imageLoader.get(complaint.getComp_posted_by_img(), ImageLoader.getImageListener(prof_image, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
            return convertView;
        }
    }
    // Asks for the next page once the list has been scrolled to its end.
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        /**
         * A threshold of 0 means a load is requested only when the last item, the footer included,
         * is visible.
         */
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotalItemCount = 0;
        private boolean loading = true;
        private int startingPageIndex = 0;
        @Override
		public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

            // A drop in the item count means the list was cleared or replaced, so paging restarts;
            // at zero items the listener waits for the next growth.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // Growth in the item count ends the wait: with previousTotalItemCount 0 and 21 items
            // (20 rows plus the footer), loading turns false and the page count rises.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }
            // Once first visible plus visible count reaches the total, for example 15 + 6 >= 21,
            // onLoadMore is called and its return value decides whether to wait again.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                loading = onLoadMore(currentPage + 1, totalItemCount);
            }
        }
        @Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

        /**
         * Returns whether to wait for the item count to grow before asking again; page is the next
         * page number counted by this listener.
         */
        public abstract boolean onLoadMore(int page, int totalItemsCount);
    }
}
