/*
 * Shows a list of closed complaints fetched from the server, with a live text search and a
 * bottom-sheet filter by category and, when the server allows it, by community complaints. Each
 * fetch runs in ClosedComplaintsAsynk, which clears the shared closedCompList up front, parses the
 * JSON on a worker thread into a private list, and copies it into closedCompList on the UI thread
 * before the adapter redraws. ClosedCompAdapter wraps that same list by reference, and its
 * CompFilter swaps in search results without changing the list. onStart starts a fresh fetch each
 * time, using the last applied filter when there is one, and each finished fetch enables the
 * filter menu item.
 */
package com.cymevo.complaints;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClosedComplaintsFrag extends Fragment {

    /**
     * Log tag used when a fetch fails.
     */
    private final String TAG = "ClosedComplaintsFrag";
    /**
     * Host activity saved in onAttach. It serves as the Context for the server call, string
     * lookups, dialogs, adapters and the menu refresh, so all of those need the fragment to be
     * attached first.
     */
    Activity mContext;
    ListView mListView;
    /**
     * Last server reply. It is written on the worker thread in doInBackground and parsed there
     * straight away.
     */
    AppResponseBean response; // http response
    ProgressBar progress;
    TextView no_comp_txt;
    SearchView searchView;
    private ClosedCompAdapter adapter;
    /**
     * Position of the last tapped row, set by the row click listener. It stays null until a row is
     * tapped, and while it is null no scroll position is restored after a fetch.
     */
    Integer list_count;
    /**
     * complaint_id holds the id of the last tapped row and is matched against the fresh list to
     * scroll back to it. exceptionMessage carries the error-panel text from the worker thread to
     * onProgressUpdate.
     */
    String complaint_id, exceptionMessage = null;
    /**
     * Self reference so the task and the click handlers can check that the fragment is visible
     * before showing the empty text.
     */
    ClosedComplaintsFrag currentFragment;
    /**
     * One list shared by the task, every adapter and the local category filter. It is cleared and
     * refilled in place rather than replaced, so an adapter built on it sees each new fetch.
     */
    ArrayList<Complaint> closedCompList;

    /**
     * selectedCategoryPosition follows the spinner while the sheet is open.
     * applySelectedCategoryPosition is copied from it only on Apply and set back to 0 on Reset. It
     * indexes MyComplaints.categoryList, and 0 means no category filter.
     */
    int selectedCategoryPosition = 0, applySelectedCategoryPosition = 0;
    /**
     * Whether the community-complaint box was ticked at the last Apply. It is used to restore the
     * box and to rebuild the request in onStart.
     */
    boolean isComComplaintSelectedFilter = false;
    AppCompatSpinner category_spinner;
    AppCompatCheckBox include_community_complaint_checkbox;
    ArrayAdapter<CategoryModel> categoryDataAdapter;
    /**
     * Set to true when a fetch finishes, which makes onCreateOptionsMenu show the filter item.
     */
    Boolean showFilter = false;
    /**
     * Flag from the server, compared case-insensitively with "Yes". It decides whether the
     * checkbox is shown and whether Apply asks the server or filters locally. It stays "No" until
     * a reply carries the key.
     */
    String show_common_complaints_checkbox="No";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set here, before onCreate and onCreateView run.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.closed_comp_frag_layout, container, false);

        mListView = (ListView) view.findViewById(R.id.closed_list);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        no_comp_txt = (TextView) view.findViewById(android.R.id.empty);
        // The error panel is inflated from its stub right away, so the retry button and message
        // view exist before any fetch can fail. It is then hidden until one does.
        mErrorPanel = ((ViewStub) view.findViewById(R.id.errorview_stub)).inflate();
        panelText1 = (TextView) view.findViewById(R.id.panel_text1);
        retry = (Button) view.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        ACHelper.setAnalayticUserActions("Closed_Complaints", getActivity());

        ViewGroup group = (ViewGroup) view.findViewById(R.id.closed_complains_parent_layout);
        // Applies the theme colours to the whole fragment layout.
        MultiThemeController.getInstance().ChangeColor(group);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is made here once per fragment instance, so it outlives view rebuilds and the
        // same object is handed to every adapter.
        closedCompList = new ArrayList<>();
        //fragment getview menu
        setHasOptionsMenu(true);
        currentFragment = this;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs again each time onPostExecute calls invalidateOptionsMenu, so item visibility
        // reflects the state at that moment.
        inflater.inflate(R.menu.my_open_comp_menu, menu); // inflate menu
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filter = menu.findItem(R.id.action_filter);

        // Search is hidden while nothing is loaded, for example before the first fetch fills the
        // list or when the server returns no complaints.
        if (closedCompList.size() <= 0) {
            searchItem.setVisible(false);
        } else {
            searchItem.setVisible(true);
        }

        if (showFilter) {
            filter.setVisible(true);
        } else {
            filter.setVisible(false);
        }

        // The SearchView is kept in a field so onPostExecute can reapply its current query after a
        // filtered fetch.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setMaxWidth(android.R.attr.width);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Search_Closed_Complaint", getActivity());
            }
        });

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting adds nothing, because the list is already filtered on every text change.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            // Each change builds a new CompFilter over the current adapter's base list. For
            // example, typing "leak" keeps the rows whose description, unit, category or number
            // contains that text.
            @Override
            public boolean onQueryTextChange(String newText) {
                // filter list view as the query text changes
                adapter.getFilter().filter(newText);
                return true;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // user has selected filter menu button so
        // call for bottom sheet dialog
        switch (item.getItemId()) {
            case R.id.action_filter:
                ACHelper.setAnalayticUserActions("Complaint_Filter_Tapped", mContext);
                // The sheet and its views are built afresh on every tap, so category_spinner and
                // the checkbox field always point at the latest sheet.
                final View dialogView = getLayoutInflater().inflate(R.layout.complaint_filter_bottom_sheet, null);
                final BottomSheetDialog bottomSheet = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
                ViewGroup group = (ViewGroup) dialogView.findViewById(R.id.bottom_sheet_parent_layout);
                MultiThemeController.getInstance().ChangeColor(group);
                bottomSheet.setContentView(dialogView);
                // Touching outside does not close the sheet. Only the close button, Reset or Apply
                // dismiss it.
                bottomSheet.setCanceledOnTouchOutside(false);

                TextView close_filter = (TextView) bottomSheet.findViewById(R.id.closebutton);
                category_spinner = (AppCompatSpinner) bottomSheet.findViewById(R.id.category_spinner);
                // populateCategorySpinner uses category_spinner, so the spinner must be found just
                // before this call.
                populateCategorySpinner();
                RelativeLayout category = (RelativeLayout) bottomSheet.findViewById(R.id.category_layout);
                // Tapping anywhere on the category row opens the spinner's dropdown.
                category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        category_spinner.performClick();
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Category", mContext);
                    }
                });

                include_community_complaint_checkbox = (AppCompatCheckBox) bottomSheet.findViewById(R.id.set_guest_comp_visibility);
                // The checkbox is shown only when the last reply set the flag to "Yes".
                if(show_common_complaints_checkbox.equalsIgnoreCase("Yes")) {
                    include_community_complaint_checkbox.setVisibility(View.VISIBLE);
                }
                else{
                    include_community_complaint_checkbox.setVisibility(View.GONE);
                }

                include_community_complaint_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Community", mContext);
                    }
                });

                // Restores the last applied choice, so changes made in a sheet that was closed
                // without Apply are dropped.
                if (isComComplaintSelectedFilter == true) {
                    include_community_complaint_checkbox.setChecked(true);
                } else {
                    include_community_complaint_checkbox.setChecked(false);
                }

                Button reset_button = (Button) bottomSheet.findViewById(R.id.filter_reset_button);

                Button apply_filter = (Button) bottomSheet.findViewById(R.id.apply_filter);

                close_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheet.dismiss();
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Close", mContext);
                    }
                });

                reset_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Reset", mContext);
                        // Reset clears the applied filter and then starts an unfiltered fetch. The
                        // new adapter is bound to the shared list, which the fetch empties in
                        // onPreExecute and refills when it is done.
                        applySelectedCategoryPosition = 0;
                        isComComplaintSelectedFilter = false;
                        include_community_complaint_checkbox.setChecked(false);
                        populateCategorySpinner();
                        new ClosedComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        adapter = new ClosedCompAdapter(mContext, closedCompList);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        bottomSheet.dismiss();
                    }
                });

                apply_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The spinner choice becomes the applied one only here.
                        applySelectedCategoryPosition = selectedCategoryPosition;
                        if (include_community_complaint_checkbox.isChecked()) {
                            isComComplaintSelectedFilter = true;
                        } else {
                            isComComplaintSelectedFilter = false;
                        }
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Apply", mContext);
                        // When the server flag is on, the server does the filtering. The list is
                        // hidden and a fetch starts with the chosen category id and "Yes" or "No"
                        // for community complaints. For example, position 2 sends the id of the
                        // third entry of MyComplaints.categoryList.
                        if(show_common_complaints_checkbox.equalsIgnoreCase("Yes")) {
                            mListView.setVisibility(View.GONE);
                            if (include_community_complaint_checkbox.isChecked()) {
                                //fetch data from server and set visibility
                                new ClosedComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(), "Yes").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            } else {
                                //fetch data from server and set visibility
                                new ClosedComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(), "No").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            // Binds the shared list, which that fetch clears and refills.
                            adapter = new ClosedCompAdapter(mContext, closedCompList);
                        }
                        else {
                            // Without the flag, filtering runs locally over what is already
                            // loaded. Rows whose category equals the name at the applied position,
                            // ignoring case, are copied into a new list. closedCompList stays
                            // whole, so choosing position 0 later shows every row again.
                            if (closedCompList != null && closedCompList.size() > 0) {
                                if (selectedCategoryPosition > 0) {
                                    ArrayList<Complaint> selectedArrayList = new ArrayList<>();
                                    mListView.removeAllViewsInLayout();
                                    for (int i = 0; i < closedCompList.size(); i++) {

                                        if (closedCompList.get(i).getComp_category().equalsIgnoreCase(MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_name())) {
                                            selectedArrayList.add(closedCompList.get(i));
                                        }
                                    }
                                    adapter = new ClosedCompAdapter(mContext, selectedArrayList);
                                    // If no row matches while the fragment is on screen, the empty
                                    // text replaces the list.
                                    if (currentFragment.isVisible() && selectedArrayList.size() <= 0) {
                                        no_comp_txt.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        no_comp_txt.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    adapter = new ClosedCompAdapter(mContext, closedCompList);
                                    no_comp_txt.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // With nothing loaded, the adapter wraps the empty shared list.
                                adapter = new ClosedCompAdapter(mContext, closedCompList);
                            }
                        }
                        // Whichever adapter the branches above chose is bound and redrawn before
                        // the sheet closes.
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        bottomSheet.dismiss();
                    }
                });
                //display bottom sheet
                bottomSheet.show();
                break;
            default:
                // Returns true for the search item, whose action view handles it, and false for
                // any other item, so the activity can handle those.
                return item.getItemId() == R.id.action_search;
        }
        return true;
    }
    /**
     * Builds the category spinner from the MyComplaints category list and selects the applied
     * position, so the sheet reopens on the last applied category. category_spinner must already
     * point at the current sheet's spinner.
     */
    private void populateCategorySpinner() {
        if (categoryDataAdapter != null) {
            categoryDataAdapter.notifyDataSetChanged();
        }
        // The list is read through a new instance, but it is also read as
        // MyComplaints.categoryList elsewhere in this class, so both name the same static field.
        MyComplaints myComplaints = new MyComplaints();
        ArrayList<CategoryModel> categoryList = myComplaints.categoryList;
        categoryDataAdapter = new ArrayAdapter<CategoryModel>(mContext, android.R.layout.simple_spinner_item, categoryList);
        categoryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(categoryDataAdapter);
        category_spinner.setSelection(applySelectedCategoryPosition);

        // The listener only records the position. Nothing is fetched or filtered until Apply.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedCategoryPosition = pos;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start, including the return from ComplaintDetail, drops the shown rows and binds a
        // new adapter to the emptied shared list before fetching again.
        mListView.removeAllViewsInLayout();
        closedCompList.clear();
        adapter = new ClosedCompAdapter(mContext, closedCompList);
        mListView.setAdapter(adapter);

        // The checkbox field is non-null only after the filter sheet has been opened, and a
        // filtered fetch needs an applied category above 0. A choice of only community complaints
        // with category 0 takes the plain fetch.
        if(include_community_complaint_checkbox != null && applySelectedCategoryPosition>0) {
            if(isComComplaintSelectedFilter) {
                //fetch data from server and set visibility
                new ClosedComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(),"Yes").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
            else{
                //fetch data from server and set visibility
                new ClosedComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(),"No").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else {
            new ClosedComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The empty text is hidden when the fragment leaves the foreground. The next fetch decides
        // again whether to show it.
        no_comp_txt.setVisibility(View.GONE);
    }

    /**
     * Error panel, its message and its retry button, all found in onCreateView. They are shown
     * when a fetch reports code 2.
     */
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;

    /**
     * Fetches closed complaints. The no-argument form sends no parameters, and the three-argument
     * form sends category and include_common. Results reach the UI as publishProgress codes: 1
     * means the list is ready, 2 a network or system error, 3 not authorized, and 4 an empty list.
     */
    protected class ClosedComplaintsAsynk extends AsyncTask<String, String, Boolean> {
        ArrayList<Complaint> tempClosedCompList;
        /**
         * True only for the filter constructor. It decides whether parameters are sent and what
         * onPostExecute does.
         */
        Boolean fromFilter=false;
        String catID;
        String comComplaint;

        public ClosedComplaintsAsynk(){

        }
        public ClosedComplaintsAsynk(Boolean fromFilter, String catID, String comComplaint){
            this.fromFilter=fromFilter;
            this.catID=catID;
            this.comComplaint = comComplaint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // Parsed rows collect in a private list, so the shared list is changed only on the UI
            // thread.
            tempClosedCompList = new ArrayList<>();
            no_comp_txt.setVisibility(View.GONE);
            // Clearing here empties the screen as soon as the fetch starts.
            closedCompList.clear();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                ServerConnection conn = new ServerConnection("m_get_closed_complaints_list_url");
                // Only filter fetches add parameters. A catID of "0" is sent as an empty category,
                // and for example "7" is sent as "7".
                if(fromFilter) {
                    //add the category id
                    if (catID.equalsIgnoreCase("0"))
                    {
                        conn.addParams("category", "");
                    }
                    else{
                      conn.addParams("category", catID);
                    }
                    conn.addParams("include_common" , comComplaint);
                }
                response = conn.getResponse(mContext);

                // parse data in json
                JSONObject root = new JSONObject(response.getAppData());
                JSONArray compArr = root.getJSONArray("complaints");

                // The flag is updated only when the key is present. Otherwise the previous value
                // is kept.
                if(root.has("show_common_complaints_checkbox")) {
                    show_common_complaints_checkbox = root.optString("show_common_complaints_checkbox");
                }
                // An empty array publishes code 4 and returns early, so code 1 is skipped and the
                // list stays as onPreExecute cleared it.
                if (compArr.length() == 0) {
                    publishProgress("4");
                    return true;
                }

                for (int i = 0; i < compArr.length(); i++) {
                    JSONObject c = compArr.getJSONObject(i);
                    String complaint_id = c.getString("complaint_id");
                    String unit_name = c.getString("unit_name");
                    // The display number is read as an int, so 42 becomes "42" and getView shows
                    // it as "#42 - Plumbing".
                    Integer complaint_id_disp = c.getInt("complaint_display_num");
                    String description = c.getString("description");
                    String category = c.getString("category_name");
                    String filed_on = c.getString("filed_on");
                    ACHelper ch = new ACHelper();
                    // filed_on is replaced by the text that ACHelper.parsegetRelativeTime returns.
                    filed_on = ch.parsegetRelativeTime(filed_on,mContext);
                    String result_time = "";

                    // res_date and last_updated_on may be JSON null. Null leaves "", and getView
                    // uses that to choose which time to show.
                    if (!c.isNull("res_date")) {
                        result_time = c.getString("res_date");
                        ACHelper c2 = new ACHelper();
                        result_time = c2.parsegetRelativeTime(result_time,mContext);
                    }
                    String lastUpdateTime = "";
                    if (!c.isNull("last_updated_on")) {
                        lastUpdateTime = c.getString("last_updated_on");
                        ACHelper c2 = new ACHelper();
                        lastUpdateTime = c2.parsegetRelativeTime(lastUpdateTime,mContext);
                    }

                    String status = c.getString("status");
                    Complaint comp_list = new Complaint();
                    comp_list.setUnit_name(unit_name);
                    comp_list.setComp_disp_num(complaint_id_disp.toString());
                    comp_list.setComp_category(category);
                    comp_list.setComp_desc(description);
                    comp_list.setComp_time(filed_on);
                    comp_list.setComp_status(status);
                    comp_list.setComp_id(complaint_id);
                    comp_list.setComp_res_time(result_time);
                    comp_list.setComp_last_updated_on(lastUpdateTime);
                    tempClosedCompList.add(comp_list);

                }
                // Code 1 is published only after every row has parsed. A JSONException on any row
                // jumps to the catch, and none of the rows are shown.
                publishProgress("1");
            } catch (ServerSystemException | JSONException e) {
                // System and JSON errors publish code 2 with the system text, no network publishes
                // code 2 with the network text, and not authorized publishes code 3.
                // doInBackground returns true in every case, so onPostExecute runs the same way
                // after a failure.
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
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // 1 : parse json
            // 2: system error
            // 3: not authorized
            int success = Integer.parseInt(values[0]);
            switch (success) {
                case 1:
                    progress.setVisibility(View.GONE);
                    closedCompList.clear();
                    closedCompList.addAll(tempClosedCompList);
                    if (closedCompList.size() >= 0) {
                        mListView.setVisibility(View.VISIBLE);
                        no_comp_txt.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        no_comp_txt.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();

                    // After a row tap, the list scrolls back to the same complaint by id. If the
                    // loop ends without a match, i equals the size and the old position is used.
                    // For example, a tapped row at 5 with id "A" that is now at 3 selects 3, and
                    // if "A" is gone it selects 5.
                    if (list_count != null) {
                        int i = 0;
                        for (i = 0; i < closedCompList.size(); i++) {
                            Complaint complaint = closedCompList.get(i);
                            if (complaint_id.equals(complaint.comp_id)) {
                                mListView.setSelection(i);
                                break;
                            }
                        }
                        if (i == closedCompList.size()) {
                            mListView.setSelection(list_count);
                        }
                    }
                    break;
                case 2:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);
                    // Retry starts a plain fetch with no filter, and it uses execute() rather than
                    // the thread-pool executor.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                no_comp_txt.setVisibility(View.GONE);
                                mErrorPanel.setVisibility(View.GONE);
                                new ClosedComplaintsAsynk().execute();
                            }
                        }
                    });
                    break;
                case 3:
                    progress.setVisibility(View.GONE);
                    // Not authorized gives an alert instead of the error panel.
                    AcNotification an = new AcNotification();
                    an.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 4://no complaints
                    // The empty text is shown only if the fragment is visible.
                    if (currentFragment.isVisible()) {
                        no_comp_txt.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean parsed) {
            super.onPostExecute(parsed);
            // Code 4 leaves the progress bar running, so it is hidden here for every outcome.
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
            // The filter item appears once any fetch has finished.
            showFilter = true;
            // A plain fetch rebuilds the menu, so search visibility follows the new list size. A
            // filter fetch instead reapplies the typed query to the refilled list.
            if(!fromFilter) {
                mContext.invalidateOptionsMenu();
            }else{
                if(searchView!=null && adapter!=null) {
                    adapter.getFilter().filter(searchView.getQuery());
                }
            }
        }
    }


    //adapter for list view
    private class ClosedCompAdapter extends BaseAdapter implements Filterable {
        /**
         * compList starts as the list passed in. The search filter swaps it for its result, and an
         * empty query swaps back to the list passed in.
         */
        Context mContext;
        ArrayList<Complaint> compList;
        // The list passed in, which the search filter matches against.
        ArrayList<Complaint> baseList;
        /**
         * Fetched once in getView on first use.
         */
        private LayoutInflater inflater;

        /**
         * compList and baseList both point at the given list itself. Changes to closedCompList
         * show through until a search swaps compList.
         */
        public ClosedCompAdapter(Context context, ArrayList<Complaint> complaints) {
            super();
            mContext = context;
            compList = complaints;
            baseList = complaints;
        }

        public int getCount() {
            return compList.size();
        }


        public Object getItem(int position) {
            return compList.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertview when one is given and inflates a complaint_row only when it is null.
         * It then fills the row from compList at this position.
         */
        public View getView(final int position, View convertview, ViewGroup parent) {
            View x = null;
            if (inflater == null) {
                inflater = (LayoutInflater) mContext
                        .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            }
            if (convertview == null) {
                x = inflater.inflate(R.layout.complaint_row, parent, false);
            } else {
                x = convertview;
            }
            TextView category = (TextView) x.findViewById(R.id.category);
            TextView unit = (TextView) x.findViewById(R.id.details_flat_no);
            TextView desc = (TextView) x.findViewById(R.id.details_desc);
            TextView category1 = (TextView) x.findViewById(R.id.details_category);

            TextView restime = (TextView) x.findViewById(R.id.details_time);
            TextView status = (TextView) x.findViewById(R.id.purple_status);

            final Complaint complaint = compList.get(position);

            // Header text with the display number and category, for example "#42 - Plumbing".
            category.setText(String.format("#%s - %s", complaint.getComp_disp_num(), complaint.getComp_category()));

            status.setText(complaint.getComp_status());
            // The status colour is chosen by exact status text. Any other status leaves the colour
            // as it is.
            if (complaint.getComp_status().equals("Closed")) {
                status.setTextColor(ContextCompat.getColor(getActivity(), R.color.closed_status_color));
            } else if (complaint.getComp_status().equals("Cancelled")) {
                status.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancelled_status_color));
            } else if (complaint.getComp_status().equals("Rejected")) {
                status.setTextColor(ContextCompat.getColor(getActivity(), R.color.rejected_status_color));
            }

            // A unit name of "-" is shown as blank.
            if (complaint.getUnit_name().equals("-")) {
                unit.setText("");
            } else {
                unit.setText(complaint.getUnit_name());
            }
            desc.setText(complaint.getComp_desc());
            category1.setText(complaint.getComp_category());
            // The resolution time is shown when it exists. Otherwise the last-updated time is
            // shown.
            if (complaint.getComp_res_time().length() != 0) {
                restime.setText(complaint.getComp_res_time());
            } else {
                restime.setText(complaint.getComp_last_updated_on());
            }
            // Final copies are taken for the click listener below.
            final String comp_id = complaint.getComp_id();
            final String comp_dis_num = complaint.getComp_disp_num();
            final String comp_unit_name = complaint.getUnit_name();
            final String comp_descrip = complaint.getComp_desc();
            RelativeLayout row = (RelativeLayout) x.findViewById(R.id.row);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the position and id so the fetch in onStart, after the return, can
                    // scroll back to this row.
                    list_count = position;
                    complaint_id = comp_id;
                    Intent p = new Intent(mContext, ComplaintDetail.class);
                    p.putExtra("comp_id", comp_id);
                    p.putExtra("comp_disp_num", comp_dis_num);
                    // Opens the detail screen with the add-note option turned off.
                    p.putExtra("can_show_add_note", false);
                    p.putExtra("comp_unit_name", comp_unit_name);
                    p.putExtra("comp_desc", comp_descrip);
                    startActivity(p);
                }
            });
            ViewGroup group = (ViewGroup) x.findViewById(R.id.row);
            MultiThemeController.getInstance().ChangeColor(group);
            return x;

        }

        @Override
        public Filter getFilter() {
            // A new filter is made on each call, so its source snapshot is taken at that moment.
            return new CompFilter();
        }

        private class CompFilter extends Filter {
            // Copied on the UI thread when the filter is made, so the worker thread never reads a
            // list that a fetch is changing.
            private final ArrayList<Complaint> source = new ArrayList<>(baseList);

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty query hands back the list passed in, so later fetches into the shared
                // list show through again.
                if (constraint == null || constraint.length() == 0) {
                    results.values = baseList;
                    results.count = source.size();
                } else {
                    ArrayList<Complaint> filteredList = new ArrayList<>();
                    for (Complaint comp : source) {
                        // Checks description, unit, category and number, in that order. The first
                        // match adds the row once, so a row that matches in several fields still
                        // appears once. Both sides are lowercased, so "PLUMB" matches "Plumbing".
                        if (comp.getComp_desc().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(comp);
                        } else if (comp.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(comp);
                        }else if (comp.getComp_category().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(comp);
                        }else if (comp.getComp_disp_num().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(comp);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result list replaces what the adapter shows. An empty result shows the empty
                // text.
                compList = (ArrayList<Complaint>) results.values;
                if (compList.size() <= 0) {
                    no_comp_txt.setVisibility(View.VISIBLE);
                } else {
                    no_comp_txt.setVisibility(View.GONE);
                }

                notifyDataSetChanged();

            }


        }

    }

    //Getters and setters
    public class Complaint {

        /**
         * Display-ready strings: the display number as text, and times as returned by
         * parsegetRelativeTime, or "" when the server sent null.
         */
        String comp_disp_num;
        String unit_name;
        String comp_category;
        String comp_desc;
        String comp_time;
        String comp_id;
        String comp_res_time;
        String comp_last_updated_on;
        String comp_status;

        public String getComp_disp_num() {
            return comp_disp_num;
        }

        public void setComp_disp_num(String comp_disp_num) {
            this.comp_disp_num = comp_disp_num;
        }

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

        public String getComp_res_time() {
            return comp_res_time;
        }

        public void setComp_res_time(String comp_res_time) {
            this.comp_res_time = comp_res_time;
        }

        public String getComp_last_updated_on() {
            return comp_last_updated_on;
        }

        public void setComp_last_updated_on(String comp_last_updated_on) {
            this.comp_last_updated_on = comp_last_updated_on;
        }

        public String getComp_status() {
            return comp_status;
        }

        public void setComp_status(String comp_status) {
            this.comp_status = comp_status;
        }
    }
}
