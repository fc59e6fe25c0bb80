/*
 * Lists complaints in pages, filtered by scope, status and category, and links to the filter, add,
 * detail and action screens. Scope and status flags live in this activity's private preferences:
 * setupUI resets them, and isIncludeCommon and getStatus read them on every fetch, while
 * categories arrive from the filter sheet as a JSON array. Dragging to the end advances offset by
 * the page size from the last reply and appends the next page; refreshComplaintList clears the
 * list, resets paging and bumps listGeneration so replies to older requests are dropped. A
 * separate category request stores complaint permissions in "C_PREFERENCES" and keeps the category
 * and unit lists for the filter sheet.
 */
package com.cymevo.revamp.complaints.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.complaints.adapters.ComplaintAdapter;
import com.cymevo.revamp.complaints.models.Complaint;
import com.cymevo.revamp.complaints.models.ComplaintCategory;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintActionFragment;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintFilterFragment;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintResolveFragment;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintListActivity extends AppCompatActivity implements ComplaintAdapter.OnActionClickListener, ComplaintFilterFragment.OnCategorySelectedListener,
        ComplaintFilterFragment.OnFilterAppliedListener, ComplaintAdapter.OnComplaintClickListener, ComplaintResolveFragment.OnComplaintUpdatedListener {

    ImageButton imageButtonBack, imageButtonFilter;
    TextView textViewTitle, textViewEmpty,panelText1;
    RecyclerView recyclerViewComplaint;
    FloatingActionButton fabAdd;
    SharedPreferences sharedpreferences;

    Gson gson = new Gson();

    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * The adapter is given this same list; each page is appended to it, and only
     * refreshComplaintList clears it.
     */
    List<Complaint> complaintList = new ArrayList<>();
    /**
     * Entries are appended on each successful category reply and are not cleared in this class.
     */
    List<UnitModel> complaintUnitList = new ArrayList<>();

    /**
     * Stays null until a category reply parses; showRetry checks for null to decide whether to
     * request categories again.
     */
    List<ComplaintCategory> complaintCategoryList;

    ComplaintAdapter complaintAdapter;

    String categoryId = "";

    /**
     * Set only when the user drags, so paging starts only from a user scroll that reaches the end.
     */
    Boolean isScrolling = false;


    /**
     * offset is the start index sent to the server, and pageSize comes from the last reply's
     * num_of_rows; the other three are recomputed on every scroll event.
     */
    int offset = 0, pageSize = 0, currentItems, scrollOutItems, totalItems;
    /**
     * Incremented by every refresh; each fetch captures the current value to recognise replies
     * that belong to an older list.
     */
    int listGeneration = 0;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rebuilt by getStatus on every fetch.
     */
    JSONArray statusArray;

    /**
     * Null means no category filter; OnCategorySelected sets it.
     */
    JSONArray categoryArray = new JSONArray();

    Context context;

    private View mErrorPanel;
    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);
        context = this;

        // Starts with no category filter.
        categoryArray = null;

        setupUI();
        // Both requests are sent without waiting for each other, so the list loads before the
        // category list is known.
        fetchComplaintList();
        fetchComplaintCategoryList();

        SwipeRefreshLayout mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // The swipe indicator is cleared at once; the shimmer shows loading instead.
                    refreshComplaintList();
                    mySwipeRefreshLayout.setRefreshing(false);
                }
        );

    }

    @Override
    public void onComplaintItemClick(Complaint complaint) {
        ACHelper.setAnalayticUserActions("Compalints_ComplaintsCard_Click",context);
        Intent intent = new Intent(ComplaintListActivity.this, ComplaintDetailActivity.class);
        intent.putExtra("complaint",gson.toJson(complaint));
        // The complaint travels as a JSON string, and a returned result refreshes the list in
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActionClick(Complaint complaint) {

        Bundle bundle = new Bundle();
        // Passed as JSON so the sheet can rebuild the Complaint.
        bundle.putString("complaint",gson.toJson(complaint));

        ComplaintActionFragment complaintActionFragment = new ComplaintActionFragment();
        complaintActionFragment.setArguments(bundle);
        complaintActionFragment.show(getSupportFragmentManager(),
                complaintActionFragment.getTag());

    }
    @Override
    public void OnCategorySelected(List<String> categories) {
        // An empty selection clears the filter to null instead of sending an empty array.
        if (categories.size() > 0) {
            categoryArray = new JSONArray(categories);
            Log.d("ComplaintListActivity", "OnCategorySelected: "+categoryArray);
        } else {
            categoryArray = null;
        }
        // Any category change restarts paging from offset 0.
        refreshComplaintList();
    }

    @Override
    public void OnFilterApplied() {
        refreshComplaintList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result whose code is 101 or RESULT_OK refreshes the
        // list.
        if (resultCode == 101 || resultCode == Activity.RESULT_OK) {
            refreshComplaintList();
        }
    }

    private void setupUI() {
        imageButtonBack = findViewById(R.id.imageButtonBack);
        textViewTitle = findViewById(R.id.textViewTitle);
        imageButtonFilter = findViewById(R.id.imageButtonFilter);
        recyclerViewComplaint = findViewById(R.id.recyclerViewComplaint);
        textViewEmpty = findViewById(R.id.textViewEmpty);
        fabAdd = findViewById(R.id.fabAdd);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        shimmerFrameLayout = findViewById(R.id.shimmerLayout);
        linearLayoutManager = new LinearLayoutManager(this);

        // The stub is inflated once here; its text and button are looked up after inflation so
        // findViewById can find them.
        mErrorPanel = ((ViewStub) findViewById(R.id.stub_import_error_panel)).inflate();
        panelText1 = findViewById(R.id.textView1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        textViewTitle.setText(R.string.Complaints);

        imageButtonBack.setOnClickListener(view -> {
            finish();
        });

        imageButtonFilter.setOnClickListener(view -> {
            openFilterBottomSheet();
        });

        fabAdd.setOnClickListener(view -> {
            addComplaint();
        });

        // Runs until the first list reply hides it.
        shimmerFrameLayout.startShimmerAnimation();

        //Saving All state to make initial value false

        SharedPreferences somePreferences = getPreferences(MODE_PRIVATE);


        // These defaults are written each time the screen is created, so it always opens with
        // scope "by_me" and every status selected.
        somePreferences.edit().putBoolean("all",false).apply();
        somePreferences.edit().putBoolean("by_me",true).apply();

        // With STATUS_ALL true, getStatus sends all five status names.
        somePreferences.edit().putBoolean("STATUS_ALL",true).apply();
        somePreferences.edit().putBoolean("STATUS_OPEN",false).apply();
        somePreferences.edit().putBoolean("STATUS_IN_PROGRESS",false).apply();
        somePreferences.edit().putBoolean("STATUS_ON_HOLD",false).apply();
        somePreferences.edit().putBoolean("STATUS_CANCELLED",false).apply();
        somePreferences.edit().putBoolean("STATUS_CLOSED",false).apply();


        // This activity serves as both the action listener and the item click listener.
        complaintAdapter = new ComplaintAdapter(getApplicationContext(), complaintList, this, this);

        recyclerViewComplaint.setLayoutManager(linearLayoutManager);
        recyclerViewComplaint.setAdapter(complaintAdapter);

        recyclerViewComplaint.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a drag sets the flag, so reaching the end without a drag does not load a
                // page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end is reached when visible count plus first visible index equals the total:
                // with 20 items, 6 visible and the first visible at 14, 6 + 14 = 20 loads the next
                // page.
                currentItems = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                    // The step is the page size from the last reply; while pageSize is 0 the same
                    // offset is requested again.
                    offset = offset + pageSize;
                    // Cleared so one drag triggers at most one page load.
                    isScrolling = false;
                    fetchComplaintList();
                }

            }
        });


    }

    private void fetchComplaintList() {

        textViewEmpty.setVisibility(View.GONE);

        // "Yes" when the "all" scope flag is set, otherwise "No".
        String includeCommon = isIncludeCommon();

        statusArray = getStatus();

        Log.d("ComplaintListActivity", "fetchComplaintList: Applied filters"+ statusArray.toString());


        // Captured so the callbacks can compare it with the value current when the reply arrives.
        final int generation = listGeneration;
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getComplaintList(includeCommon, offset, statusArray, categoryArray);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // A reply to a request sent before a refresh is ignored, so an old page is not
                // appended to the new list.
                if (generation != listGeneration) return;

                // The shimmer is hidden after any current reply, including one with a failed
                // status.
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);

                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {


                    try {
                        JSONObject jsonDataObject = new JSONObject(response.body().getM_app_response().getM_response_data());

                        JSONArray complaintsJsonArray = jsonDataObject.getJSONArray("complaints");

                        List<Complaint> localCList = gson.fromJson(complaintsJsonArray.toString(), new TypeToken<List<Complaint>>() {
                        }.getType());

                        // Pages accumulate; localCList is only a temporary holder for this page.
                        complaintList.addAll(localCList);
                        localCList.clear();

                        // Empty only when no page loaded so far holds any items.
                        if (complaintList.isEmpty()) {
                            textViewEmpty.setVisibility(View.VISIBLE);

                        } else {

                            complaintAdapter.updateList(complaintList);
                            recyclerViewComplaint.setVisibility(View.VISIBLE);
                        }

                        // Sets the step for the next scroll load: "20" moves offset forward by 20,
                        // and a blank or whitespace-only value stores 0.
                        if (jsonDataObject.has("num_of_rows")) {

                            String pageSize = jsonDataObject.getString("num_of_rows");
                            if(jsonDataObject.getString("num_of_rows").trim().length() == 0){
                                ComplaintListActivity.this.pageSize = 0;
                            }else {
                                ComplaintListActivity.this.pageSize = Integer.parseInt(jsonDataObject.getString("num_of_rows"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed data shows the retry panel with the system error text.
                        showRetry(getResources().getString(R.string.systemErrorMessage));
                    }
                } else
                    showRetry(getResources().getString(R.string.systemErrorMessage));

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                if (generation != listGeneration) return;

                // On network failure the list is hidden and only the retry panel is shown.
                recyclerViewComplaint.setVisibility(View.GONE);

                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Each set flag adds its status name, so STATUS_ALL together with STATUS_OPEN sends "Open"
     * twice; with no flag set, the array is empty.
     */
    private JSONArray getStatus(){
        // Also assigns the field that fetchComplaintList logs.
        statusArray = new JSONArray();

        if (loadFilters("STATUS_ALL")){
            statusArray.put("Open");
            statusArray.put("In progress");
            statusArray.put("On hold");
            statusArray.put("Cancelled");
            statusArray.put("Closed");
        }

        if (loadFilters("STATUS_OPEN"))
            statusArray.put("Open");

        if (loadFilters("STATUS_IN_PROGRESS"))
            statusArray.put("In progress");

        if (loadFilters("STATUS_ON_HOLD"))
            statusArray.put("On hold");

        if (loadFilters("STATUS_CANCELLED"))
            statusArray.put("Cancelled");

        if(loadFilters("STATUS_CLOSED"))
            statusArray.put("Closed");


        return statusArray;
    }

    private void fetchComplaintCategoryList() {

        textViewEmpty.setVisibility(View.GONE);

        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getComplaintCategoriesList();

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                Log.d("ComplaintListActivity", "onResponse: "+gson.toJson(response.body()));

                // Here the app-level status must also be 200; status 319 is handled in the branch
                // below.
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200
                        && response.body().getM_app_response().getM_app_status_code() == 200) {


                    try {
                        JSONObject jsonDataObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                    // getString throws if a key is missing, and the catch then skips everything
                    // below, including the category list.
                    String personalComplaintStatus = jsonDataObject.getString("can_raise_personal_complaints");
                    String communityComplaintStatus = jsonDataObject.getString("can_raise_community_complaints");
                    String defaultType = jsonDataObject.getString("default_complaint_type");
                    String subCategoryAllowed = jsonDataObject.getString("can_allow_complaint_sub_categories");

                    // Written to a named preference file, separate from the activity preferences
                    // that hold the filter flags.
                    sharedpreferences = getSharedPreferences("C_PREFERENCES", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("PERSONAL_COMP", personalComplaintStatus);
                    editor.putString("COMMUNITY_COMP", communityComplaintStatus);
                    editor.putString("DEFAULT_TYPE",defaultType);
                    editor.putString("SUB_CATEGORY_ALLOWED",subCategoryAllowed);
                    editor.apply();

                    JSONArray complaintCategoryJsonArray = jsonDataObject.getJSONArray("complaint_categories");

                    // Replaces any previously loaded category list.
                    complaintCategoryList = gson.fromJson(complaintCategoryJsonArray.toString(), new TypeToken<List<ComplaintCategory>>() {
                    }.getType());

                    for (int index = 0; index < complaintCategoryList.size(); index++) {
                        for (int subIndex = 0; subIndex < complaintCategoryList.get(index).sub_categories.size(); subIndex++) {
                            Log.d("ComplaintListActivity", "onResponse: Subcategory name "+complaintCategoryList.get(index).sub_categories.get(subIndex).sub_category_name);
                        }
                    }

                    // The unit list is optional in the reply and is read only when present and
                    // non-empty.
                    if (jsonDataObject.has("personal_complaint_units")) {
                        JSONArray unitListArray = jsonDataObject.getJSONArray("personal_complaint_units");
                        if (unitListArray.length() > 0) {

                            for (int linkedI = 0; linkedI < unitListArray.length(); linkedI++) {

                                // Arguments are passed in the order block_name, ru_id, ru_num.
                                UnitModel complaintUnit = new UnitModel(
                                        unitListArray.getJSONObject(linkedI).getString("block_name"),
                                        unitListArray.getJSONObject(linkedI).getString("ru_id"),
                                        unitListArray.getJSONObject(linkedI).getString("ru_num")
                                );
                                complaintUnitList.add(complaintUnit);
                            }
                        }


                    }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.body() != null && response.isSuccessful()
                        && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 319) {

                    HelperClass.showCustomErrorToast((Activity) context, response.body().getM_app_response().getM_app_status_msg());
                    finish();
                }

                // The add button is shown after every category reply that reaches this line,
                // whatever its status.
                fabAdd.show();


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A category failure uses the same retry panel as a list failure.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    private void refreshComplaintList() {

        // The list stays hidden and the shimmer runs until the new first page replies.
        recyclerViewComplaint.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();

        offset = 0;
        pageSize = 0;
        // Bumping the generation makes any request still in flight be ignored when it replies.
        listGeneration++;

        complaintList.clear();
        // The adapter is notified now so the old rows disappear before the new page arrives.
        complaintAdapter.notifyDataSetChanged();
        recyclerViewComplaint.scrollToPosition(0);

        fetchComplaintList();
    }

    private String isIncludeCommon() {
        if (loadFilters("all"))
            return "Yes";
        return "No";
    }

    private void openFilterBottomSheet() {

        Bundle bundle = new Bundle();
        // The categories are passed as JSON; Gson writes "null" if they have not loaded yet.
        bundle.putString("categories",gson.toJson(complaintCategoryList));

        ComplaintFilterFragment complaintFilterFragment = new ComplaintFilterFragment();
        complaintFilterFragment.setArguments(bundle);
        complaintFilterFragment.show(getSupportFragmentManager(),
                complaintFilterFragment.getTag());
    }

    private void addComplaint() {
        ACHelper.setAnalayticUserActions("Complaints_AddPlusButton_Click",context);
        Intent intent = new Intent(ComplaintListActivity.this, RaiseComplaintActivity.class);
        // The same request code as the detail screen, so a returned result refreshes the list.
        startActivityForResult(intent, 101);
    }

    /**
     * Reads this activity's private preferences; a key that was never written reads as false.
     */
    private boolean loadFilters(String key) {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Each call replaces the retry listener, and the add button stays hidden until retry is
     * pressed.
     */
    private void showRetry(String message){
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        fabAdd.hide();

        retry.setOnClickListener(view1 -> {
            mErrorPanel.setVisibility(View.GONE);
            fabAdd.show();
            // Categories are requested again only if they never loaded; the list is always
            // reloaded from offset 0.
            if (complaintCategoryList == null) fetchComplaintCategoryList();
            refreshComplaintList();
        });
    }

    @Override
    public void OnComplaintUpdated(Boolean updated) {
        // A false value leaves the list as it is.
        if(updated)
            refreshComplaintList();
    }
}
