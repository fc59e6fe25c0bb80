/*
 * Shows complaints as a paged list, split into an Open section and a Closed section, and sends row
 * actions to other screens. onCreate wires the views and listeners and starts two background
 * tasks. LoadComplaintsTask fetches one page using the current offset, pageSize and filter fields,
 * and FetchCategoriesTask rebuilds the shared category list. Each page that has rows is appended
 * to complaints as a header item, the open rows, and an optional Closed header with the closed
 * rows; ComplaintsAdapter draws that list by view type. Filter choices, scrolling to the end, and
 * results from the detail, close, rate and filter screens all reset or advance offset and pageSize
 * before calling loadComplaints.
 */
package com.cymevo.acr.features.complaints;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.complaints.CategoryGroup;
import com.cymevo.complaints.ComplaintDetail;
import com.cymevo.complaints.NewComplaint;
import com.cymevo.customviews.widgets.SquareCardView;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsListActivity extends BaseActivity implements ActivityCallback {
    ImageView searchIcon;
    LoadingPage loadingPage;
    RecyclerView complaintsRecycler;
    CardView searchHeader;
    View attachmentContainer,addComplaintButton;
    ImageView attachmentPreview, attachButton, removeAttachButton, clearAttachButton;
    View filtersButton;
    private View categoryFilterLayout;
    ImageView searchButton, cancelSearchIcon;
    EditText searchInput;
    CardView searchContainer;
    LinearLayout emptyLayout;
    private View bottomLoader;
    /**
     * Set to the tapped row just before ComplaintDetail opens. Because it is static, it is shared
     * across instances of this activity and stays set after the activity finishes.
     */
    public static ComplaintListItem selectedComplaint;
    TextView backButtonText, filterSelectedText, visitorsLabel, categoryNameText;
    private TextView backButton;
    ComplaintsAdapter adapter;
    /**
     * Replaced with a new empty list in FetchCategoriesTask.onPreExecute and then filled on the
     * worker thread. The by-category menu choice clears every entry's selected flag before it
     * opens ComplaintFilters.
     */
    public static ArrayList<CategoryGroup> complaintCategories;
    ApiResponse response;
    /**
     * Backing list for ComplaintsAdapter. It mixes header items (view type 1) with complaint rows
     * (view type 2). Rows are appended only in LoadComplaintsTask.onProgressUpdate, on the UI
     * thread, and the list is cleared before every load that starts again from offset 0.
     */
    ArrayList <ComplaintListItem> complaints;
    /**
     * True while a page request is outstanding; the scroll listener starts no new page while it is
     * set. Only the rows-received branch of LoadComplaintsTask.onProgressUpdate sets it back to
     * false, so after an empty page or an error it stays true.
     */
    boolean loading;
    /**
     * Written on the worker thread just before publishProgress("2") or ("3"), then read on the UI
     * thread to build the error dialog.
     */
    String errorMessage = null;
    private String logTag = "Complaints List";
    String capturePath = null;
    /**
     * offset is the row index the next request starts from. pageSize is sent as limit only when it
     * is above zero, and is reset to 0 before each new request. After a response it holds the row
     * count the server reported. Scrolling to the end adds pageSize to offset: a first page with
     * num_of_rows 20 makes the next request start at offset 20.
     */
    int offset = 0, pageSize = 0;
    /**
     * Copied from show_common_complaints_checkbox in the list response. The filter button is shown
     * only when this equals Yes, ignoring case.
     */
    String showCommonComplaints = "No";
    /**
     * "0", empty or null means no category; any other value is sent as category_id.
     */
    String categoryId = "0";
    /**
     * include_common is sent only after a menu filter has been picked. The cancel button clears
     * this flag again.
     */
    boolean filterApplied=false;
    boolean canUpdateComplaint;
    /**
     * Scratch value reused for each row inside LoadComplaintsTask. It is set to "" when a row has
     * no reopen_counts key.
     */
    private String reopenCount = "0";
    /**
     * "Yes" for the All choice and "No" for By me; it is sent only while filterApplied is true.
     */
    private String includeCommon = "";
    /**
     * Overwritten from each list response when the key is present, and passed on to NewComplaint
     * as an extra.
     */
    String communityLabel = "";
    String personalLabel = "";
    /**
     * Copied from can_allow_complaint_sub_categories in the list response and forwarded to
     * NewComplaint.
     */
    int canAllowSubCategories = 0;
    String selectedComplaintId, selectedComplaintTypeId;
    /**
     * Copied from default_complaint_type in the list response and forwarded to NewComplaint.
     */
    int defaultComplaintType = 0;
    /**
     * Created while the activity is built on the main thread, so the runnables it posts run on the
     * UI thread.
     */
    Handler handler = new Handler();
    /**
     * While true, pages that load leave the filter button's visibility alone, so it stays hidden
     * behind the category chip. The category filter's cancel button sets it back to false.
     */
    boolean categoryFilterActive = false;

    private void openCamera() {
        //get image from camera
        Intent intent = new Intent(this, ACCamera.class);
        // The camera screen answers in onActivityResult under request code 1, with the saved file
        // path in the capturePath extra.
        startActivityForResult(intent, 1);
    }
    /**
     * Both branches ask for the permission. When AppUtils reports the permission as pending, that
     * pending mark is cleared first. type is used as the request code, so the answer arrives in
     * onRequestPermissionsResult under the same number.
     */
    private void requestPermission(final String permission, Integer type) {
        if (AppUtils.isPermissionPending(this, permission)) {
            AppUtils.setPermissionPending(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, type);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, type);
        }
    }

    private void loadComplaints(boolean showLoader){
        // showLoader picks the full-page loader for fresh loads and the bottom loader for next
        // pages; LoadComplaintsTask.onPostExecute hides both. The task reads offset, pageSize and
        // the filter fields while it runs, so callers must set them before calling this. This
        // method does not set loading; callers set it after the call.
        if(showLoader)
            loadingPage.setVisibility(View.VISIBLE);
        else
            bottomLoader.setVisibility(View.VISIBLE);
        LoadComplaintsTask loadComplaintsTask = new LoadComplaintsTask();
        // THREAD_POOL_EXECUTOR lets this run alongside FetchCategoriesTask instead of waiting
        // behind it on AsyncTask's serial executor.
        loadComplaintsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * ComplaintListItem is passed with putExtra, so it must be Serializable or Parcelable. Result
     * 223 reloads the list with the full-page loader.
     */
    void openRateScreen(ComplaintListItem complaint){
        flow.gate.action.ActionGate.getInstance().run(this, () -> {
            Intent intent = new Intent(ComplaintsListActivity.this, RateComplaintBottomSheet.class);
            intent.putExtra("ComplaintDetail", complaint);
            startActivityForResult(intent, 223);
            overridePendingTransition(0, 0);
        });
    }
    /**
     * status tells CloseComplaintBottomSheet which action to take: "Close", "Cancelled" or the
     * reopen string resource. Result code 222 reloads the list from the first page with the bottom
     * loader.
     */
    void openCloseScreen(ComplaintListItem complaint, String status){
        flow.gate.action.ActionGate.getInstance().run(this, () -> {
            Intent intent = new Intent(ComplaintsListActivity.this, CloseComplaintBottomSheet.class);
            intent.putExtra("ComplaintDetail", complaint);
            intent.putExtra("Status", status);
            startActivityForResult(intent, 222);
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null){
            // getExtras() is called on an intent that is known to be non-null. The preview is
            // shown only when the returned path names a file that exists on disk.
            String filePath = data.getExtras().getString("capturePath");
            if(filePath != null) {
                File file = new File(filePath);

                if(file.exists()){
                    capturePath = filePath;
                    if(attachmentPreview != null && filePath != null) {

                        // Shows the captured image and swaps the attach controls so that only the
                        // clear button remains next to the preview.
                        com.cymevo.util.ImageLoader.loadImage(attachmentPreview, filePath);
                        attachmentContainer.setVisibility(View.VISIBLE);
                        clearAttachButton.setVisibility(View.VISIBLE);
                        removeAttachButton.setVisibility(View.GONE);
                        attachButton.setVisibility(View.GONE);

                        capturePath = null;
                    }
                }
            }
        }
        else if(requestCode == 2 && resultCode == Activity.RESULT_OK && data != null){
            // The picker returns a content Uri, which AppUtils turns into a file path. A null path
            // skips the preview and leaves the attach controls unchanged.
            Uri uri = data.getData();
            if(uri != null) {
                String galleryPath = AppUtils.getFilePathFromUri(this, uri);
                capturePath = galleryPath;

                if(attachmentPreview != null && galleryPath != null) {

                    com.cymevo.util.ImageLoader.loadImage(attachmentPreview, galleryPath);
                    attachmentContainer.setVisibility(View.VISIBLE);
                    clearAttachButton.setVisibility(View.VISIBLE);
                    removeAttachButton.setVisibility(View.GONE);
                    attachButton.setVisibility(View.GONE);

                    capturePath = null;
                }
            }
        }
        else if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
            // The detail screen may have changed the complaint, so paging restarts and the whole
            // list is fetched again. The adapter is notified before the load so it does not keep
            // drawing rows that were removed.
            offset = 0;
            pageSize = 0;
            complaints.clear();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadComplaints(false);
            loading = true;
        }
        else if(requestCode == 222 && resultCode == Activity.RESULT_OK){
            // Same reset as for code 1000, but complaints is recreated if it is null before it is
            // cleared.
            offset = 0;
            pageSize = 0;
            if(complaints == null){
                complaints = new ArrayList<ComplaintListItem>();
            }else{
                complaints.clear();
            }
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadComplaints(false);
            loading = true;
        }
        else if(requestCode == 223 && resultCode == Activity.RESULT_OK){
            // Rating finished: the same reset as for 222, except that the full-page loader covers
            // the list while it reloads.
            offset = 0;
            pageSize = 0;
            if(complaints == null){
                complaints = new ArrayList<ComplaintListItem>();
            }else{
                complaints.clear();
            }
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadComplaints(true);
            loading = true;
        }
        else if(requestCode == 224 && resultCode == Activity.RESULT_OK && data != null){

            // categoryId is overwritten before the check. A missing extra leaves it null, which
            // LoadComplaintsTask treats as no category. Only ids longer than one character apply
            // the filter, so "0" leaves the current rows as they are.
            categoryId = data.getStringExtra("category_id");
            if(categoryId != null && categoryId.length() > 1){
                categoryFilterActive = true;
                categoryFilterLayout.setVisibility(View.VISIBLE);
                categoryNameText.setText(data.getStringExtra("category_name"));
                // The menu button stays hidden while a category chip is shown; cancel_btn brings
                // it back.
                filtersButton.setVisibility(View.GONE);
                offset = 0;
                pageSize = 0;
                if(complaints == null){
                    complaints = new ArrayList<ComplaintListItem>();
                }else{
                    complaints.clear();
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                loadComplaints(true);
                loading = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_list);
        loadingPage = findViewById(R.id.loading_page);
        bottomLoader = findViewById(R.id.hl_complaints_list_bottom_loader);
        complaintsRecycler = (RecyclerView) findViewById(R.id.open_comp_list);
        searchHeader = findViewById(R.id.search_header);
        backButton = (TextView) findViewById(R.id.back_button);
        searchIcon = (ImageView) findViewById(R.id.search_btn);
        backButtonText = (TextView) findViewById(R.id.backBtnText);
        filterSelectedText = (TextView) findViewById(R.id.option_selected);
        addComplaintButton = findViewById(R.id.btn_add_new_complaint);
        // Search
        searchButton = (ImageView) findViewById(R.id.search_button);
        searchButton.setVisibility(View.VISIBLE);
        searchInput = (EditText) findViewById(R.id.searchText);
        cancelSearchIcon = (ImageView) findViewById(R.id.cancel_icon);
        visitorsLabel = findViewById(R.id.visitorsLabel);
        searchContainer = findViewById(R.id.searchLayout);
        backButtonText.setText("Home");
        filtersButton = findViewById(R.id.view_filters);
        emptyLayout = findViewById(R.id.empty_layout);
        // Created before the adapter, because the adapter reads complaints directly for its count
        // and its rows.
        complaints = new ArrayList<>();
        complaintsRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComplaintsAdapter(this);
        complaintsRecycler.setAdapter(adapter);
        categoryNameText = (TextView) findViewById(R.id.txt_catg_name);
        categoryFilterLayout = findViewById(R.id.view_comp_category);

        // Infinite scroll: when the last item is fully visible and no load is outstanding, the
        // next page is requested.
        complaintsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();



                if (!loading) {
                    // Headers count as items, so this matches the last item of whatever has
                    // loaded. With an empty list both sides are -1, so the condition also holds.
                    if (mLayoutManager != null && mLayoutManager.findLastCompletelyVisibleItemPosition() == complaints.size() - 1) {
                        //bottom of list!
                        offset = offset + pageSize;
                        pageSize = 0;
                            bottomLoader.setVisibility(View.VISIBLE);
                        loadComplaints(false);
                        loading = true;
                    }
                }
            }
        });
        // Each menu choice restarts paging from offset 0 with an empty list and switches on
        // filterApplied, so include_common is sent from now on.
        filtersButton.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(ComplaintsListActivity.this, filtersButton);
            //Inflating the Popup using xml file
            popup.inflate(R.menu.acr_menu_filter_complaint);
            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(item -> {
                offset = 0;
                pageSize = 0;
                if(complaints == null){
                    complaints = new ArrayList<ComplaintListItem>();
                }else{
                    complaints.clear();
                    adapter.notifyDataSetChanged();
                }
                filterApplied = true;


                // By category does not load the list here. It opens ComplaintFilters with code
                // 224, and the list reloads only if that screen returns a category id longer than
                // one character.
                if(item.getItemId() == R.id.by_category) {
                    categoryFilterActive = true;
                    Analytics.AnalyticsEvent event = Analytics.start();
                    event.setName("Complaints_appliedfilter");
                    event.addParam("ComplaintFilter", "All");
                    event.send();
                    includeCommon = "Yes";
                    filterSelectedText.setText("All");
                    flow.gate.action.ActionGate.getInstance().run(this, () -> {
                        if(complaintCategories != null && complaintCategories.size() > 0){
                            for(int i = 0; i < complaintCategories.size(); i++){
                                complaintCategories.get(i).selected = false;
                            }

                        }
                        Intent intent = new Intent(ComplaintsListActivity.this, ComplaintFilters.class);
                        startActivityForResult(intent, 224);
                        overridePendingTransition(0, 0);
                    });
                }else if(item.getItemId() == R.id.all_complaints) {
                    Analytics.AnalyticsEvent event = Analytics.start();
                    event.setName("Complaints_appliedfilter");
                    event.addParam("ComplaintFilter", "All");
                    event.send();
                    includeCommon = "Yes";
                    filterSelectedText.setText("All");
                    categoryFilterLayout.setVisibility(View.GONE);
                    loadComplaints(true);
                    loading = true;
                }
                else {
                    Analytics.AnalyticsEvent event = Analytics.start();
                    event.setName("Complaints_appliedfilter");
                    event.addParam("ComplaintFilter", "By me");
                    event.send();
                    includeCommon = "No";
                    filterSelectedText.setText("By me");
                    categoryFilterLayout.setVisibility(View.GONE);
                    loadComplaints(true);
                    loading = true;
                }
                // Returning false reports the click as not consumed.
                return false;
            });
            popup.setGravity(Gravity.END);

            // Showing the popup menu
            popup.show();
        });

        // The label starts as By me to match the default request, which sends no include_common.
        filterSelectedText.setText("By me");


        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });

        // Passes along the labels and flags taken from the latest list response. startActivity is
        // used with no request code, so returning from NewComplaint does not refresh this list.
        findViewById(R.id.btn_add_new_complaint).setOnClickListener((view) -> {
            flow.gate.action.ActionGate.getInstance().run(this, () -> {
                Analytics.AnalyticsEvent event = Analytics.start();
                event.setName("Complaints_CreateComplaint");
                event.send();

                Intent intent = new Intent(ComplaintsListActivity.this, NewComplaint.class);
                intent.putExtra("complaint_community_label", communityLabel);
                intent.putExtra("complaint_personal_label", personalLabel);
                intent.putExtra("default_complaint_type", defaultComplaintType);
                intent.putExtra("can_allow_complaint_sub_categories", canAllowSubCategories);

                startActivity(intent);
                overridePendingTransition(0,0);
            });
        });
        // The first page load and the category fetch run at the same time. Which one finishes
        // first decides the filter button's final state.
        complaints.clear();
        loadComplaints(true);
        FetchCategoriesTask getStatusesTask = new FetchCategoriesTask(ComplaintsListActivity.this);
        getStatusesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The add-complaint button is hidden while the search field has focus, and shown again
        // when it loses focus.
        searchInput.setOnFocusChangeListener((view, b) -> {
            if(b){
                addComplaintButton.setVisibility(View.GONE);
            }else{
                addComplaintButton.setVisibility(View.VISIBLE);
            }
        });

        // The search button ends onCreate hidden, overriding the earlier VISIBLE; the cancel icon
        // makes it visible again.
        searchButton.setVisibility(View.GONE);

        searchButton.setOnClickListener(view -> {
            // Open Search
            searchInput.requestFocus();
            searchContainer.setVisibility(View.VISIBLE);
            backButtonText.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            visitorsLabel.setVisibility(View.INVISIBLE);
            filtersButton.setVisibility(View.INVISIBLE);

            // The keyboard request is posted 100 ms later, so it runs after the visibility changes
            // above have been applied.
            searchInput.postDelayed(() -> {
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchInput, 0);
            },100);

        });

        // Hides search and restores the header views. Clearing the text does not reload the list.
        cancelSearchIcon.setOnClickListener(view -> {
            AppUtils.hideKeyboard(this);
            searchContainer.setVisibility(View.GONE);
            backButtonText.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            searchInput.setText("");
            visitorsLabel.setVisibility(View.VISIBLE);
            filtersButton.setVisibility(View.VISIBLE);
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // After 500 ms, a launch from a notification with show_rating true opens the rate sheet.
        // The stub ComplaintListItem it passes carries only the id from comp_id.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle extras = getIntent().getExtras();
                if(extras!= null && extras.getBoolean("launched_by_notif",false)){


                    if (extras.containsKey("show_rating")) {
                        boolean showRating = extras.getBoolean("show_rating");
                        if(showRating){
                            ComplaintListItem complaint = new ComplaintListItem();
                            complaint.setId(extras.getString("comp_id"));

                            openRateScreen(complaint);
                        }

                    }
                }
            }
        }, 500);
        // Removes both the category filter and the menu filter, putting back the defaults of By
        // me, no category and no include_common. It then reloads from offset 0 with the full-page
        // loader.
        findViewById(R.id.cancel_btn).setOnClickListener(view -> {
            offset = 0;
            pageSize = 0;
            includeCommon = "No";
            categoryId = "0";
            filterSelectedText.setText("By me");
            categoryFilterActive = false;
            filterApplied = false;
            filtersButton.setVisibility(View.VISIBLE);
            categoryFilterLayout.setVisibility(View.GONE);

            if(complaints == null){
                complaints = new ArrayList<ComplaintListItem>();
            }else{
                complaints.clear();
            }
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadComplaints(true);
            loading = true;
        });
    }

    /**
     * Fetches complaint categories into the static complaintCategories list. onPreExecute replaces
     * the list and hides the filter button, doInBackground appends entries from the response, and
     * onPostExecute shows the button again only if showCommonComplaints is Yes. That value is
     * written by LoadComplaintsTask, which runs at the same time, so the result depends on which
     * task has stored it by then.
     */
    class FetchCategoriesTask extends AsyncTask<String, String, String> {
        ApiResponse response;
        Context context;
        public FetchCategoriesTask(Context context){
            this.context = context;

        }
        @Override
        protected String doInBackground(String... strings) {

            try{

                ApiRequest request = new ApiRequest("m_get_complaint_unit_details");

                response = request.execute(context);
                // Only status 200 is parsed. Any other status publishes nothing and leaves the
                // category list empty.
                if(response.getStatusCode()==200){
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    if(jsonObject.has("complaint_categories")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("complaint_categories");
                        if(jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry must have enc_category_id and category_name. A
                                // missing key throws JSONException, which ends the loop and
                                // publishes "2", keeping the categories added so far.
                                CategoryGroup category = new CategoryGroup(jsonArray.getJSONObject(i).getString("enc_category_id"), jsonArray.getJSONObject(i).getString("category_name"), false);
                                complaintCategories.add(category);
                            }
                        }
                    }
                    publishProgress("1");

                }
            }catch(ServerSystemException | JSONException e){
                publishProgress("2");
                e.printStackTrace();
            }catch(NoNetworkConnException e){
                publishProgress("2");
                e.printStackTrace();
            }catch(NotAuthorizedException e){
                // An authorization failure publishes the same code as success.
                publishProgress("1");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after every outcome, including errors.
            if(showCommonComplaints.equalsIgnoreCase("Yes"))
                filtersButton.setVisibility(View.VISIBLE);
            else
                filtersButton.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Integer.parseInt(progress[0]);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Rebuilt on each run, so categories from an earlier fetch are never mixed with new
            // ones.
            complaintCategories = new ArrayList<>();
            filtersButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){

            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The first grant may be only the camera. Storage is then requested under the
                    // same code, so this case runs again and opens the camera once both
                    // permissions are held.
                    if(AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                        openCamera();
                    }else{
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                }else{
                    // Checks the rationale for whichever permission is still missing: storage if
                    // the camera is already held, otherwise the camera.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, AppUtils.hasPermission(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        //user has denied manually the permission, so we must normally exit from the feature
                        //and to show him the settings activity to enable manually the permission
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setCancelable(true);
                        alert.setTitle(
                                "Permission necessary");
                        alert.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });

                        alert.setPositiveButton("Settings",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {

                                        Intent i = new Intent();
                                        // Opens this app's details page in system settings, where
                                        // the user can grant the permission by hand.
                                        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.setData(Uri.fromParts("package",
                                                getPackageName(), null));
                                        startActivity(i);

                                    }
                                });
                        alert.create().show();
                    }

                }
                break;
            case 321:
                // Once read access is granted, a system chooser for any image type opens, and its
                // answer comes back under request code 2.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //get image from gallery
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture_label)), 2);
                }else{
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //user has denied manually the permission, so we must normally exit from the feature
                        //and to show him the settings activity to enable manually the permission
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setCancelable(true);
                        alert.setTitle(
                                "Permission necessary");
                        alert.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });

                        alert.setPositiveButton("Settings",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {

                                        Intent i = new Intent();
                                        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.setData(Uri.fromParts("package",
                                                getPackageName(), null));
                                        startActivity(i);

                                    }
                                });
                        alert.create().show();
                    }
                }
                break;
        }
    }
    /**
     * Loads one page of complaints. doInBackground builds the request from the activity's paging
     * and filter fields, copies the response-wide settings onto the activity, and sorts the rows
     * into open and closed buffers. onProgressUpdate then appends them to complaints or shows an
     * error, and onPostExecute hides both loaders.
     */
    protected class LoadComplaintsTask extends AsyncTask <String, String, Boolean> {

        /**
         * Buffers for this task only. They are filled on the worker thread and read in
         * onProgressUpdate after publishProgress("1").
         */
        ArrayList<ComplaintListItem> openComplaints;
        ArrayList<ComplaintListItem> closedComplaints;
        @Override
        protected void onPreExecute() {
            openComplaints = new ArrayList<>();
            closedComplaints = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                    // Activity fields such as offset, pageSize, defaultComplaintType and
                    // showCommonComplaints are read and written from this worker thread.
                    ApiRequest apiRequest = new ApiRequest("m_get_complaints_list_url");
                    Log.e("k_offset", String.valueOf(offset));
                    Log.e("k_page_size", String.valueOf(pageSize));
                    apiRequest.addParam("offset", offset);
                    // The first request of each load has pageSize 0, so it sends no limit and the
                    // server chooses the page size.
                    if (pageSize > 0) {
                        apiRequest.addParam("limit", pageSize);
                    }
                    if(filterApplied){
                        apiRequest.addParam("include_common", includeCommon);
                    }
                    // Example: categoryId "0", "" or null sends no category_id; any other id such
                    // as "12" sends category_id=12.
                    if(categoryId != null && !categoryId.equalsIgnoreCase("0") && categoryId.length() > 0) {
                        apiRequest.addParam("category_id", categoryId);
                    }

                    response = apiRequest.execute(ComplaintsListActivity.this);
                    JSONObject jsonObject = new JSONObject(response.getBody());

                    // The complaints array is required; if it is missing, JSONException sends the
                    // task to the error dialog.
                    JSONArray jsonArray = jsonObject.getJSONArray("complaints");

                    if(jsonObject.has("default_complaint_type"))
                        defaultComplaintType = jsonObject.optInt("default_complaint_type");
                    if(jsonObject.has("complaint_community_label"))
                        communityLabel = jsonObject.optString("complaint_community_label");
                    if(jsonObject.has("complaint_personal_label"))
                        personalLabel = jsonObject.optString("complaint_personal_label");
                    if(jsonObject.has("can_allow_complaint_sub_categories"))
                        canAllowSubCategories = jsonObject.optInt("can_allow_complaint_sub_categories");
                    // The row count is only a fallback; num_of_rows, when present, overwrites it
                    // inside the loop below.
                    pageSize = jsonArray.length();
                    // getString throws when num_of_rows is missing, so every response must carry
                    // that key or the whole page fails.
                    Log.e("k_num_of_rows",jsonObject.getString("num_of_rows"));
                    Log.e("k_num_of_rows_recd", String.valueOf(jsonArray.length()));
                    if(jsonObject.has("show_common_complaints_checkbox"))
                        showCommonComplaints = jsonObject.optString("show_common_complaints_checkbox");

                    // An empty page keeps the rows already loaded. Code 4 shows the empty view
                    // only when nothing has been loaded at all.
                    if(jsonArray.length() == 0){
                        publishProgress("4");
                        return Boolean.TRUE;
                    }
                    // Every key read with getString or getInt below must exist. One row missing a
                    // key throws JSONException, and the whole page is dropped in favour of the
                    // error dialog.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                        String complaintId = jsonObjectData.getString("complaint_id");
                        String unitName = jsonObjectData.getString("unit_name");
                        Integer disp_num = jsonObjectData.getInt("complaint_display_num");
                        String description = jsonObjectData.getString("description");
                        String category = jsonObjectData.getString("category_name");
                        String filedOn = new AppUtils().formatDate(jsonObjectData.getString("filed_on"));
                        String status = jsonObjectData.getString("status");
                        Integer canUpdate = jsonObjectData.getInt("can_update");
                        jsonObjectData.getInt("def_sts");

                        if (jsonObjectData.has("reopen_counts")) {
                            reopenCount = jsonObjectData.getString("reopen_counts");
                        } else {
                            reopenCount = "";
                        }

                        ComplaintListItem complaint = new ComplaintListItem();
                        complaint.setUnitName(unitName);
                        complaint.setDisplayNum(disp_num.toString());
                        complaint.setCategory(category);
                        complaint.setDescription(description);
                        complaint.setStatus(status);
                        complaint.setFiledOn(filedOn);
                        complaint.setId(complaintId);
                        complaint.setCanUpdate(canUpdate);
                        complaint.setReopenCount(reopenCount);
                        complaint.setCanReopen(jsonObjectData.getInt("can_reopen"));
                        complaint.setNoteDescription(AppUtils.sanitize(jsonObjectData.getString("note_description")));
                        complaint.setNoteOn(new AppUtils().formatDate(AppUtils.sanitize(jsonObjectData.getString("note_on"))));
                        complaint.setNoteBy(AppUtils.sanitize(jsonObjectData.getString("note_by")));
                        complaint.setRating(AppUtils.sanitize(jsonObjectData.getString("rating")));
                        complaint.setDocumentId(AppUtils.sanitize(jsonObjectData.getString("document_id")));
                        complaint.setDocumentName(AppUtils.sanitize(jsonObjectData.getString("document_name")));
                        complaint.setDocumentLink(AppUtils.sanitize(jsonObjectData.getString("document_link")));
                        // is_common "1" shows as Community and any other value as Personal. The
                        // raw value is kept as the type id.
                        complaint.setType(AppUtils.sanitize(jsonObjectData.getString("is_common")).equalsIgnoreCase("1")? "Community" : "Personal");
                        complaint.setTypeId(AppUtils.sanitize(jsonObjectData.getString("is_common")));
                        complaint.setProfileImage((AppUtils.sanitize(jsonObjectData.getString("prof_img"))));
                        complaint.setCanGiveFeedback((jsonObjectData.getInt("can_give_feedback")));
                        complaint.setUrgent(jsonObjectData.getString("is_urgent").equalsIgnoreCase("1"));
                        // 2 = complaint row
                        complaint.setViewType(2);

                        // Open, In progress and On hold (any case) go into the Open section. Every
                        // other status, including Closed, Cancelled and ReOpened, goes into the
                        // Closed section.
                        if(status.equalsIgnoreCase("open") || status.equalsIgnoreCase("In progress") || status.equalsIgnoreCase("on hold"))
                            openComplaints.add(complaint);
                        else
                            closedComplaints.add(complaint);

                        // A blank num_of_rows sets pageSize to 0, so the next scroll reuses the
                        // same offset. A non-numeric value throws NumberFormatException, which
                        // none of the catch clauses below handle.
                        if (jsonObject.has("num_of_rows") && jsonObject.getString("num_of_rows") != null) {
                            if (jsonObject.getString("num_of_rows").trim().length() == 0) {
                                pageSize = 0;
                            } else {
                                pageSize = Integer.valueOf(jsonObject.getString("num_of_rows"));
                            }
                        }


                    }
                    publishProgress("1");

            }catch(ServerSystemException | JSONException e){
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("2");
            }catch(NoNetworkConnException e){
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("2");
            }catch(NotAuthorizedException e){
                errorMessage = getString(R.string.notAuthorizedError);
                publishProgress("3");
            }
            // The value is ignored by onPostExecute, which hides the loaders on every path.
            return Boolean.TRUE;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            int progressValue = Integer.parseInt(progress[0]);
            switch(progressValue){
                case 2:
                    DialogHelper dialogHelper = new DialogHelper();
                    // When the dialog callback reports 2, a new task runs with unchanged offset
                    // and filter fields. It uses execute(), so it runs on AsyncTask's serial
                    // executor rather than the thread pool.
                    dialogHelper.showDialog(ComplaintsListActivity.this, 0, Html.fromHtml(errorMessage), "TRY AGAIN", "CLOSE", true, false, result -> {
                        if (result == 2) {
                            new LoadComplaintsTask().execute();
                        }
                    }, null, true);
                    break;
                case 3:

                     new DialogHelper().showMessage(true, getString(R.string.notAuthorizedError), ComplaintsListActivity.this);
                    break;
                // A header item is always appended, titled Open only when this page has open rows,
                // and blank otherwise. A Closed header is added only when the page has closed
                // rows. Later pages therefore add further headers in the middle of the list.
                case 1:
                  //complaints
                    ComplaintListItem ComplaintDetail = new ComplaintListItem();
                    // 1 = section header row
                    ComplaintDetail.setViewType(1);
                    if(openComplaints.size() > 0)
                        ComplaintDetail.sectionTitle = "Open";
                    else
                        ComplaintDetail.sectionTitle = "";
                    complaints.add(ComplaintDetail);
                    complaints.addAll(openComplaints);
                    if(closedComplaints.size() > 0) {
                        ComplaintListItem closedHeader = new ComplaintListItem();
                        closedHeader.setViewType(1);
                        closedHeader.sectionTitle = "Closed";
                        complaints.add(closedHeader);
                        complaints.addAll(closedComplaints);
                    }

                    // While a category filter is active the button stays hidden; otherwise it
                    // follows the server's show_common_complaints_checkbox.
                    if(!categoryFilterActive){
                        if (showCommonComplaints.equalsIgnoreCase("Yes"))
                            filtersButton.setVisibility(View.VISIBLE);
                        else
                            filtersButton.setVisibility(View.GONE);
                    }
                    if (complaints.size() >= 0) {
                        emptyLayout.setVisibility(View.GONE);
                        complaintsRecycler.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        complaintsRecycler.setVisibility(View.GONE);

                    }
                    adapter.notifyDataSetChanged();
                    // Clearing loading here is what allows the scroll listener to request the next
                    // page.
                    loading = false;
                    break;
                case 4:
                    // Hides the list and shows the empty view only when no earlier page has added
                    // items.
                    if (complaints.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        complaintsRecycler.setVisibility(View.GONE);
                        filtersButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs after every outcome, so neither loader stays on screen after an error.
            loadingPage.hideLoading();
            bottomLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Renders complaints by view type: 1 is a section header and 2 is a complaint card. Cards show
     * status-dependent actions whose clicks open the close, rate or detail screens.
     */
    private class ComplaintsAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements Filterable {

        /**
         * Shortens long descriptions with a gray "more" label. The less label is empty, so once
         * expanded the text has no collapse link.
         */
        private com.devs.readmoreoption.ReadMoreOption htmlRenderer;

        /**
         * Adapter-wide rather than per position: after the first header has been bound, any header
         * with a blank title is hidden.
         */
        boolean sectionHeaderShown = false;
        ComplaintsAdapter(Context context) {

            com.devs.readmoreoption.ReadMoreOption.Builder expandableTextBuilder = new com.devs.readmoreoption.ReadMoreOption.Builder(context);
            expandableTextBuilder.moreLabel("more");
            expandableTextBuilder.lessLabel("");
            expandableTextBuilder.moreLabelColor(context.getResources().getColor(R.color.color_888));
            expandableTextBuilder.lessLabelColor(context.getResources().getColor(R.color.color_888));
            htmlRenderer = expandableTextBuilder.build();
        }

        @Override
        public int getItemCount() {
            // Reads complaints live, so callers must call a notify method after changing it.
            return complaints.size();
        }

        @Override
        public int getItemViewType(int position) {
            return complaints.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ComplaintListItem complaintDetail = complaints.get(position);

            if (complaintDetail.getViewType() == 2) {

                ComplaintViewHolder complaintViewHolder = (ComplaintViewHolder) holder;
                // hide view for resolve and cancel
                complaintViewHolder.resolveView.setVisibility(View.GONE);
                complaintViewHolder.cancelText.setVisibility(View.GONE);

                if(complaintDetail.isUrgent()) {
                    complaintViewHolder.urgentText.setVisibility(View.VISIBLE);
                    complaintViewHolder.urgentCircle.setVisibility(View.VISIBLE);
                }else{
                    complaintViewHolder.urgentText.setVisibility(View.GONE);
                    complaintViewHolder.urgentCircle.setVisibility(View.GONE);
                }

                if(complaintDetail.getProfileImage().length()>0) {
                    com.cymevo.util.ImageLoader.loadImage(complaintViewHolder.profileImage, complaintDetail.getProfileImage());
                    complaintViewHolder.profileImage.setVisibility(View.VISIBLE);
                }else{
                    complaintViewHolder.profileImage.setVisibility(View.GONE);
                }

                // decide visibility of resolve and cancel
                if (complaintDetail.getStatus().equalsIgnoreCase("Open") || complaintDetail.getStatus().equalsIgnoreCase("ReOpened") || complaintDetail.getStatus().equalsIgnoreCase("In progress") || complaintDetail.getStatus().equalsIgnoreCase("On hold")) {
                    //  OPEN and Reopened complaints

                    //hide rate text and rating view
                    complaintViewHolder.rateText.setVisibility(View.GONE);
                    complaintViewHolder.ratingView.setVisibility(View.GONE);

                    if (complaintDetail.getCanUpdate() == 1) {
                        complaintViewHolder.resolveView.setVisibility(View.VISIBLE);
                        complaintViewHolder.cancelText.setVisibility(View.VISIBLE);
                    } else {
                        complaintViewHolder.resolveView.setVisibility(View.GONE);
                        complaintViewHolder.cancelText.setVisibility(View.GONE);
                    }

                    complaintViewHolder.reopenedView.setVisibility(View.INVISIBLE);
                } else {
                    // Closed and cancelled complaints
                    if (complaintDetail.getStatus().equalsIgnoreCase("Closed")) {
                        complaintViewHolder.reopenedView.setVisibility(View.VISIBLE);
                        complaintViewHolder.resolveView.setVisibility(View.INVISIBLE);
                        complaintViewHolder.cancelText.setVisibility(View.GONE);

                        // Without a rating, the rate link appears only when can_give_feedback is
                        // 1.
                        if (complaintDetail.getRating().length() == 0) {
                            complaintViewHolder.ratingView.setVisibility(View.GONE);
                            //Rate text
                            if (complaintDetail.getCanGiveFeedback() == 1) {
                                complaintViewHolder.rateText.setVisibility(View.VISIBLE);
                            } else {
                                complaintViewHolder.rateText.setVisibility(View.GONE);
                            }
                        }
                        else {
                            complaintViewHolder.rateText.setVisibility(View.GONE);
                            complaintViewHolder.ratingView.setVisibility(View.VISIBLE);
                            complaintViewHolder.ratingText.setText(complaintDetail.getRating());
                        }

                        //  show reopen only when reopening is allowed
                        if (complaintDetail.getCanReopen() == 1) {
                            complaintViewHolder.reopenedView.setVisibility(View.VISIBLE);
                        } else {
                            complaintViewHolder.reopenedView.setVisibility(View.GONE);
                            complaintViewHolder.resolveView.setVisibility(View.GONE);
                            complaintViewHolder.cancelText.setVisibility(View.GONE);
                        }
                    } else
                     if (complaintDetail.getStatus().equalsIgnoreCase("Cancelled")) {
                        complaintViewHolder.ratingView.setVisibility(View.GONE);

                        if (complaintDetail.getCanGiveFeedback() == 1) {
                            complaintViewHolder.rateText.setVisibility(View.VISIBLE);
                        } else {
                            complaintViewHolder.rateText.setVisibility(View.GONE);
                        }

                        if (complaintDetail.getCanReopen() == 1) {
                            complaintViewHolder.reopenedView.setVisibility(View.VISIBLE);
                        } else {
                            complaintViewHolder.reopenedView.setVisibility(View.GONE);
                        }
                    }
                }

                // A unit name of "-" hides the unit label together with the circle beside it.
                if (complaintDetail.getUnitName().equals("-")) {
                    complaintViewHolder.unitNameText.setText("");
                    complaintViewHolder.unitNameText.setVisibility(View.GONE);
                    complaintViewHolder.urgentCircleView.setVisibility(View.GONE);
                } else {
                    complaintViewHolder.urgentCircleView.setVisibility(View.VISIBLE);
                    complaintViewHolder.unitNameText.setVisibility(View.VISIBLE);
                    complaintViewHolder.unitNameText.setText(complaintDetail.getUnitName());

                }

                complaintViewHolder.statusText.setText(complaintDetail.getStatus());
                complaintViewHolder.dispNumText.setText("ID: " + complaintDetail.getDisplayNum());
                complaintViewHolder.typeValueText.setText(complaintDetail.getType());

                // Open and ReOpened hide the status badge. On hold and In progress use the
                // open-status background, Cancelled its own background, and every other status the
                // closed-status background.
                if(complaintDetail.getStatus().equalsIgnoreCase("Open") || complaintDetail.getStatus().equalsIgnoreCase("ReOpened")) {
                    complaintViewHolder.statusText.setVisibility(View.GONE);
                    complaintViewHolder.statusText.setText(complaintDetail.getStatus());
                    complaintViewHolder.statusText.setBackground(ContextCompat.getDrawable(
                            ComplaintsListActivity.this,
                            R.drawable.acr_bg_complaint_open
                    ));
                }else if (complaintDetail.getStatus().equalsIgnoreCase("On hold") || complaintDetail.getStatus().equalsIgnoreCase("In progress")) {
                    complaintViewHolder.statusText.setVisibility(View.VISIBLE);
                    complaintViewHolder.statusText.setText(complaintDetail.getStatus());
                    complaintViewHolder.statusText.setBackground(ContextCompat.getDrawable(
                            ComplaintsListActivity.this,
                            R.drawable.acr_rectangle_complaint_open_status
                    ));
                }
                else{
                    if(complaintDetail.getStatus().equalsIgnoreCase("Cancelled")){
                        complaintViewHolder.statusText.setVisibility(View.VISIBLE);
                        complaintViewHolder.statusText.setBackground(ContextCompat.getDrawable(
                                ComplaintsListActivity.this,
                                R.drawable.acr_bg_complaint_cancel
                        ));
                    }else {
                        complaintViewHolder.statusText.setVisibility(View.VISIBLE);
                        complaintViewHolder.statusText.setBackground(ContextCompat.getDrawable(
                                ComplaintsListActivity.this,
                                R.drawable.acr_rectangle_complaint_closed_status
                        ));
                    }
                }
                // When the read-more renderer throws, the raw description is shown instead, with
                // no HTML rendering.
                try {
                    htmlRenderer.addReadMoreTo(complaintViewHolder.descriptionText, Html.fromHtml(complaintDetail.getDescription()));
                } catch (Exception e) {
                    complaintViewHolder.descriptionText.setText(complaintDetail.getDescription());
                    e.printStackTrace();
                }
                complaintViewHolder.categoryText.setText(complaintDetail.getCategory());

                complaintViewHolder.loggedOnText.setText(complaintDetail.getFiledOn());


                final String complaintId = complaintDetail.getId();
                final String dispNum = complaintDetail.getDisplayNum();

                // The notes row is shown only when note_by is non-empty after sanitizing.
                if (complaintDetail.getNoteBy().length() > 0) {
                    complaintViewHolder.notesRow.setVisibility(View.VISIBLE);

                    complaintViewHolder.notesByText.setText(complaintDetail.getNoteBy());
                    complaintViewHolder.notesDescText.setText(complaintDetail.getNoteDescription());
                    complaintViewHolder.notesOnText.setText(complaintDetail.getNoteOn());

                } else
                    complaintViewHolder.notesRow.setVisibility(View.GONE);


                // Each action first records the row's id, type id and update flag in activity
                // fields, then opens the sheet. The sheet answers under code 222 or 223.
                complaintViewHolder.resolveView.setOnClickListener(view -> {
                    selectedComplaintId = complaintDetail.getId();
                    selectedComplaintTypeId = complaintDetail.getTypeId();
                    canUpdateComplaint = complaintDetail.getCanUpdate()==1;
                    openCloseScreen(complaintDetail,"Close");
                });
                complaintViewHolder.cancelText.setOnClickListener(view -> {
                    selectedComplaintId = complaintDetail.getId();
                    selectedComplaintTypeId = complaintDetail.getTypeId();
                    canUpdateComplaint = complaintDetail.getCanUpdate()==1;
                    openCloseScreen(complaintDetail, "Cancelled");
                });
                complaintViewHolder.reopenedView.setOnClickListener(view -> {
                    selectedComplaintId = complaintDetail.getId();
                    selectedComplaintTypeId = complaintDetail.getTypeId();
                    canUpdateComplaint = complaintDetail.getCanUpdate()==1;

                    // Even when reopen is visible, a can_reopen other than 1 shows an expiry toast
                    // instead of opening the sheet.
                    if(complaintDetail.getCanReopen() == 1)
                        openCloseScreen(complaintDetail, getString(R.string.reopen));
                    else
                         ToastUtils.show(ComplaintsListActivity.this, R.string.reopen_expired_msg);
                });
                complaintViewHolder.rateText.setOnClickListener(view -> {
                    selectedComplaintId = complaintDetail.getId();
                    selectedComplaintTypeId = complaintDetail.getTypeId();
                    canUpdateComplaint = complaintDetail.getCanUpdate()==1;
                    openRateScreen(complaintDetail);
                });

                // Display attachment
                if (complaintDetail.getDocumentId() != null && complaintDetail.getDocumentId().length() > 0) {
                    if(complaintDetail.getDocumentExtension().equalsIgnoreCase("PNG") || complaintDetail.getDocumentExtension().equalsIgnoreCase("JPG") || complaintDetail.getDocumentExtension().equalsIgnoreCase("WEBP")) {
                        com.cymevo.util.ImageLoader.loadImage(complaintViewHolder.attachPreview, complaintDetail.getDocumentLink());
                    }else{
                        Drawable fileIcon = AppUtils.getFileIcon(complaintDetail.getDocumentExtension(), getApplicationContext());
                        complaintViewHolder.attachPreview.setImageDrawable(fileIcon);
                    }
                    complaintViewHolder.attachmentCard.setVisibility(View.VISIBLE);
                }
                else complaintViewHolder.attachmentCard.setVisibility(View.GONE);

                // Opens the detail screen under code 1000, so returning with RESULT_OK reloads the
                // list from offset 0.
                complaintViewHolder.timelineCard.setOnClickListener(view -> {
                    selectedComplaint = complaintDetail;
                    Intent intent = new Intent(ComplaintsListActivity.this, ComplaintDetail.class);
                    intent.putExtra("comp_id", complaintId);
                    intent.putExtra("comp_disp_num", dispNum);
                    intent.putExtra("can_update_comp", complaintDetail.getCanUpdate());
                    intent.putExtra("can_show_add_note", true);
                    intent.putExtra("comp_unit_name",complaintDetail.getUnitName());
                    intent.putExtra("comp_type",complaintDetail.getType());
                    intent.putExtra("comp_type_id",complaintDetail.getTypeId());
                    intent.putExtra("document_name", complaintDetail.getDocumentName());
                    intent.putExtra("document_link", complaintDetail.getDocumentLink());
                    intent.putExtra("can_update_comp", complaintDetail.getCanUpdate());

                    startActivityForResult(intent, 1000);
                });
            }
            else {


                // The first header bound always shows, even with a blank title. After that,
                // blank-titled headers are hidden, and titled ones always show.
                if (sectionHeaderShown && complaintDetail.sectionTitle.equals("")) {
                    SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;
                    headerViewHolder.categoryTitleText.setVisibility(View.GONE);
                } else {
                    SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;
                    headerViewHolder.categoryTitleText.setVisibility(View.VISIBLE);
                    headerViewHolder.categoryTitleText.setText(complaintDetail.sectionTitle);
                }
                sectionHeaderShown = true;

            }

        }

        @Override
        public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType 1 inflates the section header row; any other value inflates the complaint
            // card.
            if (viewType == 1) {

                View view = LayoutInflater.from(ComplaintsListActivity.this).inflate(R.layout.acr_complaint_section_hdr_row, parent, false);
                return new ComplaintsAdapter.SectionHeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(ComplaintsListActivity.this).inflate(R.layout.acr_complaint_list_row, parent, false);
                return new ComplaintsAdapter.ComplaintViewHolder(view);
            }
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        /**
         * Holds the views of one complaint card. resolvedOnText and resolveStatusText both look up
         * txt_resolve, so they refer to the same view.
         */
        class ComplaintViewHolder
                extends RecyclerView.ViewHolder {
            TextView dispNumText;
            TextView unitNameText;
            TextView descriptionText;
            TextView categoryText;
            TextView loggedOnText;
            TextView statusText;
            View reopenedView;
            TextView cancelText;
            View resolveView;
            View timelineCard;
            TextView rateText;
            TextView resolvedOnText;
            View notesRow;
            TextView notesByText;
            TextView notesOnText;
            View urgentCircleView;
            TextView notesDescText;
            TextView urgentText;
            TextView resolveStatusText;
            View urgentCircle;
            ImageView profileImage;
            View ratingView;
            TextView ratingText;
            TextView typeValueText;
            SquareCardView attachmentCard;
            ImageView attachPreview;

            public ComplaintViewHolder(View itemView) {
                super(itemView);
                dispNumText = (TextView) itemView.findViewById(R.id.comp_disp_num);
                unitNameText = (TextView) itemView.findViewById(R.id.unit_name);
                descriptionText = (TextView) itemView.findViewById(R.id.comp_desc);
                categoryText = (TextView) itemView.findViewById(R.id.comp_catg);
                loggedOnText = (TextView) itemView.findViewById(R.id.comp_logged_on_time);
                statusText = (TextView) itemView.findViewById(R.id.comp_status);
                reopenedView = itemView.findViewById(R.id.reopened_view);
                cancelText = (TextView) itemView.findViewById(R.id.txt_cancel);
                resolveView = itemView.findViewById(R.id.resolve_view);
                timelineCard = itemView.findViewById(R.id.asset_time_line_card);
                rateText = (TextView) itemView.findViewById(R.id.txt_rate);
                resolvedOnText = (TextView) itemView.findViewById(R.id.txt_resolve);
                notesRow = itemView.findViewById(R.id.notes_row);
                notesByText = (TextView) itemView.findViewById(R.id.txt_notes_by);
                notesOnText = (TextView) itemView.findViewById(R.id.txt_notes_on);
                urgentCircleView = itemView.findViewById(R.id.urgent_circle11);
                notesDescText = (TextView) itemView.findViewById(R.id.txt_notes_desc);
                urgentText = (TextView) itemView.findViewById(R.id.txt_is_urgent);
                resolveStatusText = (TextView) itemView.findViewById(R.id.txt_resolve);
                urgentCircle = itemView.findViewById(R.id.urgent_circle);
                profileImage = (ImageView) itemView.findViewById(R.id.profile_pic);
                ratingView = itemView.findViewById(R.id.rating_view);
                ratingText = (TextView) itemView.findViewById(R.id.txt_rating);
                typeValueText = (TextView) itemView.findViewById(R.id.comp_type_value);
                attachmentCard = (SquareCardView) itemView.findViewById(R.id.attachment_image);
                attachPreview = (ImageView) itemView.findViewById(R.id.ic_attach_preview);
            }

        }

        /**
         * Holds the title view of one section header row.
         */
        class SectionHeaderViewHolder
                extends RecyclerView.ViewHolder {
            TextView categoryTitleText;

            public SectionHeaderViewHolder(View itemView) {
                super(itemView);
                categoryTitleText = (TextView) itemView.findViewById(R.id.txt_complaint_category);
            }
        }
    }
}
