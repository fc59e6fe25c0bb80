/*
 * Shows the user's open complaints in a list, loads them from the server, and lets the user search
 * and filter them. Each start clears the shared list and runs OpenComplaintsAsynk. That task
 * fetches JSON on a worker thread into a private list, then copies it into openCompList on the UI
 * thread, where OpenCompAdapter reads the same list object. The options menu holds a search box
 * that drives CompFilter, and a filter bottom sheet. Depending on a flag the server returns, the
 * sheet either re-queries the server by category and community choice or narrows the loaded list
 * locally. A tapped row opens the complaint's detail screen and is remembered, so the list scrolls
 * back to it after the next reload.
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
import android.view.MotionEvent;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenComplaintsFrag extends Fragment {

    private final String TAG = "OpenComplaintsFrag";
    ProgressBar progress;
    ListView mListView;
    TextView no_comp_txt;
    /**
     * Backing list shared by reference with the adapter made in onStart. OpenComplaintsAsynk
     * clears and refills this same object, so the adapter shows the new rows after
     * notifyDataSetChanged without being replaced.
     */
    ArrayList<Complaint> openCompList;
    Activity mContext;
    /**
     * Self reference used inside listeners and the async task to check isVisible() before showing
     * the empty-list text.
     */
    OpenComplaintsFrag currentFragment;
    private OpenCompAdapter adapter;
    private View mErrorPanel;
    FloatingActionButton btn_add_new_comp;
    private TextView panelText1;
    private Button retry;
    /**
     * Set on the worker thread just before an error code is published, then read by case 2 of
     * onProgressUpdate to fill the error panel.
     */
    String exceptionMessage = null;
    Boolean mylodha = false;
    ArrayAdapter<CategoryModel> categoryDataAdapter;
    AppCompatSpinner category_spinner;

    String reopen_counts = "";
    int selectedCategoryPosition = 0; //current selection from spinner
    int applySelectedCategoryPosition = 0; //the selection to be used to call server for filter
    /**
     * Community-complaints choice that has been applied. The checkbox is set from it whenever the
     * filter sheet opens, and onStart and Apply send it to the server as Yes or No.
     */
    boolean isComComplaintSelectedFilter = false;
    /**
     * Position and id of the last tapped row, both set together in the row click listener. After a
     * successful reload they steer the list back to that complaint; while list_count is null the
     * restore is skipped.
     */
    Integer list_count;
    String complaint_id;
    AppResponseBean responce;
    SearchView searchView;
    /**
     * Becomes true when the first load finishes; until then the filter menu item stays hidden.
     */
    Boolean showFilter = false;
    AppCompatCheckBox include_community_complaint_checkbox;
    /**
     * Server-controlled switch, replaced from the response when the key is present. "Yes" shows
     * the community checkbox and makes Apply re-query the server; any other value makes Apply
     * filter the loaded list by category name locally.
     */
    String show_common_complaints_checkbox = "No";

    /**
     * Keeps the host activity for contexts, system services and menu invalidation; the async task
     * and adapter read it through this field.
     */
    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.open_comp_frag_layout, container, false);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        mListView = (ListView) v.findViewById(R.id.request_list);
        CoordinatorLayout coordinatorLayout= (CoordinatorLayout) v.findViewById(R.id.open_comp_coord_layout);
        btn_add_new_comp = (FloatingActionButton) v.findViewById(R.id.btn_add_new_comp);
        no_comp_txt = v.findViewById(android.R.id.empty);

        // The error panel is inflated once from its stub and hidden; case 2 of the task's progress
        // handler shows it with a retry button.
        ViewStub errorPanelStub = (ViewStub) v.findViewById(R.id.error_panel_stub);
        mErrorPanel = errorPanelStub.inflate();
        panelText1 = (TextView) v.findViewById(R.id.systemErrMsg1);
        retry = (Button) v.findViewById(R.id.error_retry_btn);
        mErrorPanel.setVisibility(View.GONE);
        ACHelper.setAnalayticUserActions("Open_Complaint", getActivity());
        ViewGroup group = v.findViewById(R.id.open_comp_coord_layout);
        MultiThemeController.getInstance().ChangeColor(group);
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before any view exists, so onStart can clear it and
        // onCreateOptionsMenu can read its size.
        openCompList = new ArrayList<Complaint>();
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        currentFragment = this;
    }

    /**
     * Runs again each time the menu is invalidated, which the task does after an unfiltered load,
     * so the icons follow the latest list size and showFilter. Text changes in the search box go
     * straight to the adapter's filter; submit is consumed and does nothing more.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_open_comp_menu, menu);
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search_open_comp);
        // Get the filter icon item
        MenuItem filterItem = menu.findItem(R.id.menu_filter_open_comp);
        if (openCompList.size() <= 0) {
            // Hide the search icon while there are no complaints
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }

        if (showFilter)
            filterItem.setVisible(true);
        else {
            filterItem.setVisible(false);
        }

        searchView = (SearchView) menuItem.getActionView();
        // Links the search view to the host activity's searchable configuration from
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ACHelper.setAnalayticUserActions("Search_Opened_Complaint",getActivity());
                // Returning false lets the search view handle the touch normally after the action
                // is logged.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // Each keystroke asks the current adapter for a fresh CompFilter, so a query typed
                // after Apply or Reset searches the new adapter's list.
                adapter.getFilter().filter(str);
                return true;
            }
        });

    }

    /**
     * Returns true for its two menu items and false for any other, leaving those to the host. The
     * filter item builds a new bottom sheet on every tap and wires its Close, Reset and Apply
     * buttons.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search_open_comp:
                //do nothing
                break;
            case R.id.menu_filter_open_comp:
                // Code for complaint filter
                ACHelper.setAnalayticUserActions("Complaint_Filter_Tapped",mContext);
                BottomSheetDialog dialog;
                View bottomSheetdialogView = getLayoutInflater().inflate(R.layout.complaint_filter_bottom_sheet, null);
                dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);

                ViewGroup filterBotSheet = bottomSheetdialogView.findViewById(R.id.complaint_filter_bot_sheet);
                MultiThemeController.getInstance().ChangeColor(filterBotSheet);

                dialog.setContentView(bottomSheetdialogView);
                // Outside taps don't close the sheet, so it ends only through Close, Reset or
                // Apply.
                dialog.setCanceledOnTouchOutside(false);

                TextView closeBottomSheet = dialog.findViewById(R.id.close_txt_btn);
                category_spinner = (AppCompatSpinner) dialog.findViewById(R.id.complaint_category_filter_spinner);
                // Must come after the spinner lookup, because populateCategorySpinner sets the
                // adapter on category_spinner.
                populateCategorySpinner();

                /* to open spinner on where inside spinner layout clicked*/
                RelativeLayout cat_spinner_LBL = (RelativeLayout) dialog.findViewById(R.id.category_spinner_label_rl);
                cat_spinner_LBL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        category_spinner.performClick();
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Category",mContext);
                    }
                });

                include_community_complaint_checkbox = dialog.findViewById(R.id.include_community_complaint_chk_box);
                // Hidden unless the server sent Yes, matching the branch Apply takes below.
                if (show_common_complaints_checkbox.equalsIgnoreCase("Yes"))
                    include_community_complaint_checkbox.setVisibility(View.VISIBLE);
                else
                    include_community_complaint_checkbox.setVisibility(View.GONE);

                include_community_complaint_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Community",mContext);
                    }
                });

                // The checkbox shows the applied choice, not a change left unapplied when the
                // sheet was last closed.
                if (isComComplaintSelectedFilter)
                    include_community_complaint_checkbox.setChecked(true);
                else
                    include_community_complaint_checkbox.setChecked(false);

                Button setResetfilter = dialog.findViewById(R.id.reset_filter_btn);
                Button setApplyfilter = dialog.findViewById(R.id.apply_filter_btn);

                closeBottomSheet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Close",mContext);
                    }
                });

                setResetfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ACHelper.setAnalayticUserActions("Complaint_Filter_Reset",mContext);

                        // Both applied values are cleared before the reload, so the spinner
                        // returns to position 0 and the task starts without filter params,
                        // fetching the full list.
                        applySelectedCategoryPosition = 0;
                        isComComplaintSelectedFilter = false;
                        include_community_complaint_checkbox.setChecked(false);
                        populateCategorySpinner();
                        // The task starts before the adapter swap. Its onPreExecute runs at once
                        // on this thread and clears openCompList, which the new adapter then wraps
                        // and fills as rows arrive.
                        new OpenComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // A new adapter also drops any search subset the old one held.
                        adapter = new OpenCompAdapter(mContext, openCompList);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                setApplyfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only here does the spinner's current pick become the applied one.
                        applySelectedCategoryPosition = selectedCategoryPosition;

                        if (include_community_complaint_checkbox.isChecked())
                            isComComplaintSelectedFilter = true;
                        else
                            isComComplaintSelectedFilter = false;

                        ACHelper.setAnalayticUserActions("Complaint_Filter_Apply",mContext);

                        // Server-side path: the list is hidden and the task reruns with the
                        // category id at the applied position and Yes or No for community
                        // complaints. The adapter is replaced over openCompList, which the task
                        // refills.
                        if(show_common_complaints_checkbox.equalsIgnoreCase("Yes")) {
                            mListView.setVisibility(View.GONE);

                            if (include_community_complaint_checkbox.isChecked())
                                new OpenComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(), "Yes").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new OpenComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(), "No").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            adapter = new OpenCompAdapter(mContext, openCompList);
                        }
                        else {
                            // Local path: a subset is built only when rows are loaded and a
                            // category above position 0 is picked. It keeps complaints whose
                            // category name equals the chosen name ignoring case: picking Plumbing
                            // keeps a row in plumbing and drops one in Electrical. Otherwise the
                            // whole list is shown again.
                            if (openCompList != null && openCompList.size() > 0 && selectedCategoryPosition > 0) {
                                ArrayList<Complaint> filterCompList = new ArrayList<Complaint>();
                                mListView.removeAllViewsInLayout();
                                for (int i = 0; i < openCompList.size(); i++) {
                                    if (openCompList.get(i).getComp_category().equalsIgnoreCase(MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_name())) {
                                        filterCompList.add(openCompList.get(i));
                                    }
                                }

                                adapter = new OpenCompAdapter(mContext, filterCompList);
                                // The empty text appears only when the subset is empty and the
                                // fragment is visible; otherwise the list is shown.
                                if (currentFragment.isVisible() && filterCompList.size() <= 0) {
                                    no_comp_txt.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                } else {
                                    no_comp_txt.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                adapter = new OpenCompAdapter(mContext, openCompList);
                                mListView.setVisibility(View.VISIBLE);
                                no_comp_txt.setVisibility(openCompList.size() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                        // Both paths end here: the chosen adapter is attached, redrawn, and the
                        // sheet closed.
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Runs on every return to the screen, for example back from a detail or new-complaint screen,
     * and always reloads. It empties the shared list, attaches a fresh adapter and wires the add
     * button before starting the load.
     */
    @Override
    public void onStart() {
        super.onStart();
        mListView.removeAllViewsInLayout();
        openCompList.clear();

        adapter = new OpenCompAdapter(mContext, openCompList);
        mListView.setAdapter(adapter);
        btn_add_new_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, NewComplaint.class);
                startActivity(i);
            }
        });

        // A non-null checkbox means the filter sheet has been opened before; with a position above
        // 0 a category filter is in force, so the reload resends that category and community
        // choice. A community choice alone at position 0 is not resent, and the plain list is
        // fetched.
        if(include_community_complaint_checkbox != null && applySelectedCategoryPosition > 0) {
            if (isComComplaintSelectedFilter)
                new OpenComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(), "Yes").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new OpenComplaintsAsynk(true, MyComplaints.categoryList.get(applySelectedCategoryPosition).getCategory_id(), "No").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
            new OpenComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a new adapter over MyComplaints.categoryList and selects the applied position.
     * Reopening the sheet or resetting therefore shows the applied category, not the last
     * unapplied pick. The listener only records selectedCategoryPosition; nothing takes effect
     * until Apply copies it. category_spinner must already be set.
     */
    private void populateCategorySpinner() {
        if (categoryDataAdapter != null) {
            categoryDataAdapter.notifyDataSetChanged();
        }

        categoryDataAdapter = new ArrayAdapter<CategoryModel>(mContext, android.R.layout.simple_spinner_item, new MyComplaints().categoryList);
        categoryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(categoryDataAdapter);
        category_spinner.setSelection(applySelectedCategoryPosition);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int index, long id) {
                selectedCategoryPosition = index;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Hides the empty-list text while away; the next load decides it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        no_comp_txt.setVisibility(View.GONE);
    }

    /**
     * Loads the complaint list. The no-argument form sends no filter params; the three-argument
     * form sends a category and include_common. Results reach the UI as string codes through
     * publishProgress: 1 success, 2 server, network or JSON error with retry, 3 not authorized, 4
     * empty list.
     */
    protected class OpenComplaintsAsynk extends AsyncTask<String, String, Boolean> {
        /**
         * Filled only on the worker thread and copied into openCompList on the UI thread in case
         * 1, so the shared list is never written from the background.
         */
        ArrayList<Complaint> tempOpenCompList;
        Boolean fromFilter = false;
        String catID, comComplaint;

        public OpenComplaintsAsynk() {
            super();
        }

        public OpenComplaintsAsynk(Boolean fromFilter, String category_id, String comComplaint) {
            super();
            this.fromFilter = fromFilter;
            this.catID = category_id;
            this.comComplaint = comComplaint;
        }

        /**
         * Runs on the starting thread before the fetch. Clearing openCompList here empties the
         * visible list at once through the shared adapter.
         */
        @Override
        protected void onPreExecute() {
            if (progress.getVisibility() != View.VISIBLE)
                progress.setVisibility(View.VISIBLE);

            tempOpenCompList = new ArrayList<Complaint>();
            openCompList.clear();
            no_comp_txt.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                ServerConnection servConn = new ServerConnection("m_get_complaints_list_url");
                /*
                    if applied for filter then set the filter param.
                */
                if (fromFilter) {
                    // A category id of "0" is sent as an empty category value; any other id is
                    // sent as given.
                    if (catID.equalsIgnoreCase("0"))
                        servConn.addParams("category", "");
                    else
                        servConn.addParams("category", catID);

                    servConn.addParams("include_common", comComplaint);
                }
                // Blocking call, allowed because this runs off the UI thread; its exceptions map
                // to the progress codes in the catch blocks.
                responce = servConn.getResponse(mContext);
                JSONObject myCompList = new JSONObject(responce.getAppData());
                // A body that does not parse, or one with no complaints array, throws
                // JSONException and leads to code 2.
                JSONArray jArray = myCompList.getJSONArray("complaints");
                /*
                    If the response says whether to show the community complaint checkbox,
                    keep that flag from the response
                */
                if (myCompList.has("show_common_complaints_checkbox"))
                    show_common_complaints_checkbox = myCompList.optString("show_common_complaints_checkbox");

                // An empty array publishes code 4, which only shows the empty text, and returns
                // early. Case 1 never runs, so openCompList stays as cleared in onPreExecute.
                if (jArray.length() == 0) {
                    publishProgress("4");
                    return true;
                }
                // Each key read with getString or getInt is required. A missing one throws
                // JSONException; because the catch sits outside the loop, the whole list is
                // dropped and the error panel shows.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject complaint = jArray.getJSONObject(i);
                    String comp_id = complaint.getString("complaint_id");
                    String unit_name = complaint.getString("unit_name");
                    Integer comp_disp_num = complaint.getInt("complaint_display_num");
                    String comp_desc = complaint.getString("description");
                    String comp_category = complaint.getString("category_name");
                    String comp_date = complaint.getString("filed_on");
                    ACHelper helper = new ACHelper();
                    // The filed_on value becomes the age text shown in the row.
                    String age = helper.getAgeForDateGiven(comp_date);
                    String comp_status = complaint.getString("status");
                    Integer can_update_comp = complaint.getInt("can_update");
                    // Reading def_sts makes that key required as well, though its value is not
                    // stored.
                    complaint.getInt("def_sts");

                    // reopen_counts is optional and becomes an empty string when missing. The
                    // field is reset for every complaint, so one complaint's count never carries
                    // to the next.
                    if (complaint.has("reopen_counts"))
                        reopen_counts = complaint.getString("reopen_counts");
                    else
                        reopen_counts = "";

                    Complaint s = new Complaint();
                    s.setUnit_name(unit_name);
                    s.setComp_disp_num(comp_disp_num.toString());
                    s.setComp_category(comp_category);
                    s.setComp_desc(comp_desc);
                    s.setComp_status(comp_status);
                    s.setComp_time(age);
                    s.setComp_id(comp_id);
                    s.setCan_update_comp(can_update_comp);
                    s.setReopened_times(reopen_counts);
                    tempOpenCompList.add(s);
                }
                // Published only after every complaint has parsed.
                publishProgress("1");
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                // An authorization failure shows an alert instead of the retry panel.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (JSONException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            }
            // Always true; the outcome travels in the progress code, not in this value.
            return true;
        }

        @Override
        protected void onProgressUpdate(String... progr) {
            switch (Integer.parseInt(progr[0])) {
                case 1:
                    progress.setVisibility(View.GONE);
                    // The shared list is replaced in place with the parsed rows, then the current
                    // adapter redraws.
                    openCompList.clear();
                    openCompList.addAll(tempOpenCompList);
                    if (openCompList.size() >= 0) {
                        mListView.setVisibility(View.VISIBLE);
                        no_comp_txt.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        no_comp_txt.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    // Restores the last tapped row. The loop searches the new list for its id and
                    // selects that index; for example, a complaint tapped at row 5 that is now at
                    // row 3 is selected at 3. If the id is gone, the loop ends with i equal to the
                    // size and row 5 is selected instead.
                    if (list_count != null) {
                        int i = 0;
                        for (i = 0; i < openCompList.size(); i++) {
                            Complaint temp = openCompList.get(i);
                            if (complaint_id.equals(temp.comp_id)) {
                                mListView.setSelection(i);
                                break;
                            }
                        }
                        if (i == openCompList.size())
                            mListView.setSelection(list_count);
                    }
                    break;
                case 2:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);

                    // Retry hides the panel and the empty text, then starts an unfiltered load on
                    // AsyncTask's default serial executor.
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
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 4:
                    // The empty text shows only while the fragment is visible.
                    if (currentFragment.isVisible())
                        no_comp_txt.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Runs after the codes have been handled and enables the filter menu item. An unfiltered
         * load rebuilds the menu so the search and filter icons match the new list. A filtered
         * load keeps the menu and reapplies the current search text to the new rows.
         */
        @Override
        protected void onPostExecute(Boolean bool) {
            if (progress.getVisibility() == View.VISIBLE)
                progress.setVisibility(View.GONE);

            showFilter = true;
            if (!fromFilter)
                mContext.invalidateOptionsMenu();
            else if (searchView != null) {
                if (adapter != null)
                    adapter.getFilter().filter(searchView.getQuery());
            }
        }
    }

    /**
     * List adapter over a complaint list held by reference: compList is what is drawn, baseList is
     * what it was built with. Search swaps compList for a matching subset, and an empty query
     * restores baseList. Rows later added to the shared list therefore show only while no search
     * subset is displayed.
     */
    private class OpenCompAdapter extends BaseAdapter implements Filterable {
        Context mContext;
        private LayoutInflater inflater = null;
        ArrayList<Complaint> compList;
        // The list passed in, which the search filter matches against.
        ArrayList<Complaint> baseList;

        public OpenCompAdapter(Context context, ArrayList<Complaint> comp) {
            this.mContext = context;
            this.compList = comp;
            this.baseList = comp;
        }

        @Override
        public int getCount() {
            return compList.size();
        }

        @Override
        public Object getItem(int position) {
            return compList.get(position);
        }

        /**
         * Rows have no stable ids, so the position serves as one.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when given one, otherwise inflates complaint_row, then fills it
         * from the complaint at that position in compList. The inflater is fetched the first time
         * a row is drawn.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            View row = convertView;
            if (row == null)
                row = inflater.inflate(R.layout.complaint_row, parent, false);

            TextView title = (TextView) row.findViewById(R.id.comp_title_txt);
            TextView unitName_txt = (TextView) row.findViewById(R.id.comp_unitNamecAt_txt);
            TextView desc = (TextView) row.findViewById(R.id.comp_description_txt);
            TextView category = (TextView) row.findViewById(R.id.comp_category_txt);
            TextView time = (TextView) row.findViewById(R.id.comp_time_txt);
            TextView can_update_complaint = (TextView) row.findViewById(R.id.can_update_txt);
            TextView complaint_status = (TextView) row.findViewById(R.id.comp_status_txt);

            Complaint comp = compList.get(position);
            can_update_complaint.setVisibility(View.GONE);
            // A unit name of "-" is shown as blank.
            if (comp.getUnit_name().equals("-"))
                unitName_txt.setText("");
            else
                unitName_txt.setText(comp.getUnit_name());
            // Reads like "#12 - Plumbing" for display number 12 in category Plumbing.
            title.setText(String.format("#%s - %s", comp.getComp_disp_num(), comp.getComp_category()));

            // Three statuses get their own text color; other statuses leave the color as it was.
            if (comp.getComp_status().equals("Open"))
                complaint_status
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.approved_status_color));
            else if (comp.getComp_status().equals("On hold"))
                complaint_status
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            else if (comp.getComp_status().equals("In progress"))
                complaint_status
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.topic_posted_on_bg_color));

            complaint_status.setText(comp.getComp_status());
            desc.setText(comp.getComp_desc());
            category.setText(comp.getComp_category());
            time.setText(comp.getComp_time());
            // Copied into finals so the click listener can use them.
            final String comp_id = comp.getComp_id();
            final String comp_dis_num = comp.getComp_disp_num();
            final int can_update_comp = comp.getCan_update_comp();

            RelativeLayout complaint_one = (RelativeLayout) row.findViewById(R.id.open_comp_one);
            // A click stores this row's position and id for the scroll restore after the next
            // reload. It then opens the detail screen with the id, display number, update flag and
            // unit name.
            complaint_one.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vtemp) {
                    list_count = position;
                    complaint_id = comp_id;
                    Intent i = new Intent(mContext, ComplaintDetail.class);
                    i.putExtra("comp_id", comp_id);
                    i.putExtra("comp_disp_num", comp_dis_num);
                    i.putExtra("can_update_comp", can_update_comp);
                    i.putExtra("can_show_add_note", true);
                    i.putExtra("comp_unit_name", comp.getUnit_name());
                    startActivity(i);
                }
            });

            // Applies the current theme colors to the row each time it is bound.
            ViewGroup lContent = (ViewGroup) row.findViewById(R.id.open_comp_one);
            MultiThemeController.getInstance().ChangeColor(lContent);

            return row;
        }

        @Override
        public Filter getFilter() {
            return new CompFilter();
        }

        /**
         * Per the Filter contract, performFiltering runs on a worker thread and publishResults on
         * the UI thread.
         */
        private class CompFilter extends Filter {
            // Copied on the UI thread when the filter is created, so the worker thread never
            // iterates the list while a reload changes it.
            private final ArrayList<Complaint> loadedList = new ArrayList<Complaint>(baseList);

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                //no constraint given, just return all the data. (no search)
                if (constraint != null && constraint.length() != 0) {
                    // A complaint matches if the lowercased query appears in its description, unit
                    // name, category or display number, checked in that order. The else-if chain
                    // adds each complaint at most once; for example, query "12" matches display
                    // number 112 or a description mentioning flat 12.
                    ArrayList<Complaint> tempList = new ArrayList<Complaint>();//temp array to hold the filtering data

                    // Search runs over a copy of the list passed in, so a category subset stays
                    // filtered.
                    for (Complaint c : loadedList) {
                        /*
                            Searching using description,unit name, category name and complaint display number.
                        */
                        if (c.getComp_desc().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempList.add(c);
                        } else if (c.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempList.add(c);
                        } else if (c.getComp_category().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempList.add(c);
                        } else if (c.getComp_disp_num().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempList.add(c);
                        }
                    }
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                } else {
                    // A null or empty query returns the list passed in itself, not a copy, so
                    // later reloads show through the adapter.
                    filterResults.values = baseList;
                    filterResults.count = baseList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Swaps the drawn list for the result and shows the empty text whenever the result
                // is empty, including an empty query over an empty list.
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

    /**
     * Holder for one parsed complaint as drawn in a row. Values are strings except the update
     * flag, and the reopen count has a setter but no getter.
     */
    public class Complaint {
        String unit_name, comp_category, comp_time;
        String comp_desc, comp_id, comp_disp_num;
        Integer can_update_comp;
        String comp_status, reopened_times;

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

        /**
         * Unboxed into an int in getView, so it must be set before a row is drawn; the loader sets
         * it for every complaint it parses.
         */
        public Integer getCan_update_comp() {
            return can_update_comp;
        }

        public void setCan_update_comp(Integer can_update_comp) {
            this.can_update_comp = can_update_comp;
        }

        public String getComp_status() {
            return comp_status;
        }

        public void setComp_status(String comp_status) {
            this.comp_status = comp_status;
        }

        public void setReopened_times(String reopened_times)
        {
            this.reopened_times = reopened_times;
        }
    }
}
