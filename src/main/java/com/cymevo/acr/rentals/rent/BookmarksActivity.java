/*
 * Shows a member's bookmarked rental listings in a vertical list that can be sorted by price.
 * onCreate builds the adapter over the shared bookmarks list, then fills it in one of two ways:
 * from the JSON array passed in the "bookmarkList" extra, or from a BookmarkSyncTask whose
 * onPropertiesLoaded callback passes its results to populateBookmarks. populateBookmarks turns
 * each JSON object into a ClassifiedsModel and calls refreshView, which re-sorts by the current
 * sortMode and switches between the count bar and the empty label. Removals, whether from the
 * adapter or from ViewProperty's result, set bookmarksChanged, so leaving the screen returns
 * RESULT_OK with "is_bookmarked".
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.rent.ViewProperty;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.rentals.rent.models.ClassifiedsModel;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.util.AppUtils;
import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back through BookmarkRemovedListener, and the sync task calls back through
 * PropertyLoadCallback.
 */
public class BookmarksActivity extends BaseActivity implements ActivityCallback, BookmarkRemovedListener, PropertyLoadCallback {
    @BindView(R.id.recycler_view)
    RecyclerView BookmarkedListView;

    private BookmarkListAdapter adapter;
    /**
     * The adapter holds this same list instance; sorting and removal change it in place and then
     * notify the adapter, so assigning a new list would leave the adapter showing the old one.
     */
    List<ClassifiedsModel> bookmarks;
    @BindView(R.id.progress_layout) LoadingPage progress;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.sorting_layout) RelativeLayout sorting_layout;
    @BindView(R.id.total_results) TextView total_results;
    @BindView(R.id.filter_action) TextView filter_action;
    @BindView(R.id.back_btn) LinearLayout backBtn;
    @BindView(R.id.backBtnText) TextView backBtnText;
    /**
     * 0 sorts by ascending price and any other value by descending price; the value is also sent
     * with the fetch request and reapplied on every refreshView.
     */
    private int sortMode = 0;
    /**
     * Set by removeBookmark and read only when the screen is left, to decide whether to return a
     * result.
     */
    private boolean bookmarksChanged = false;
    private String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        BookmarkedListView.setLayoutManager(layoutManager);
        backBtnText.setText("Rentals");
        bookmarks = new ArrayList<>();
        memberId = new AppUtils().getMemberId(this);
        // Only a callback with viewTag 1 does anything; it opens ViewProperty for the bookmark at
        // that position with request code 1, which onActivityResult checks for.
        adapter = new BookmarkListAdapter(this, bookmarks, (position, viewTag, view) -> {
            if(viewTag == 1) {
                AppUtils.logEvent("Rent_View_Property",this);
                ActionGate.getInstance().runAction(BookmarksActivity.this, () -> {
                    Intent intent = new Intent(BookmarksActivity.this, ViewProperty.class);
                    intent.putExtra("classified_id", bookmarks.get(position).getReferenceId());
                    startActivityForResult(intent, 1);
                });
            }
        }, true, this::onBookmarkRemoved, progress);
        BookmarkedListView.setAdapter(adapter);
        progress.setVisibility(View.VISIBLE);
        // The passed list is used only when it is non-empty and not the literal "[]"; otherwise,
        // or if parsing throws, the bookmarks are fetched instead.
        if(getIntent().getStringExtra("bookmarkList").length() > 0 && !getIntent().getStringExtra("bookmarkList").equals("[]")){
            try {
                populateBookmarks(new JSONArray(getIntent().getStringExtra("bookmarkList")));
            } catch (JSONException e) {
                e.printStackTrace();
                fetchBookmarks();
            }
        }else {
            fetchBookmarks();
        }

        // A menu choice stores sortMode before sorting, so later refreshView calls keep the chosen
        // order.
        filter_action.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(this, filter_action);
            menu.inflate(R.menu.acr_sort_property_menu);
            // PopupMenu.setGravity exists only from API 23 (M), so older devices keep the default
            // placement.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                menu.setGravity(Gravity.END);
            menu.setOnMenuItemClickListener(item -> {
                if(item.getItemId() == R.id.lower_first){
                    filter_action.setText("Lower first");
                    sortMode = 0;
                    sortBookmarks(0);
                    adapter.notifyDataSetChanged();
                }else if(item.getItemId() == R.id.higher_first){
                    filter_action.setText("Higher first");
                    sortMode = 1;
                    sortBookmarks(1);
                    adapter.notifyDataSetChanged();
                }
                return true;
            });
            menu.show();
        });

        // Does the same as onBackPressed.
        backBtn.setOnClickListener(v -> {
            if(bookmarksChanged) {
                Intent intent = new Intent();
                intent.putExtra("is_bookmarked", bookmarksChanged);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        });
    }

    private void fetchBookmarks(){
        // Of the arguments, only memberId and sortMode vary here, and this activity is passed as
        // both callbacks; THREAD_POOL_EXECUTOR runs the task in parallel rather than on
        // AsyncTask's default serial queue.
        new BookmarkSyncTask("Yes", "No", "No", 0L, 0L, 0, "", "", memberId, "", "", "", "", "", "", "", "", "", "", "", "", false, false, false, false, false, false, false, false, sortMode, this, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Appends to bookmarks without clearing it first.
     */
    private void populateBookmarks(JSONArray results){
        progress.setVisibility(View.VISIBLE);
        try {
            if(results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject ad = results.getJSONObject(i);
                    // Android's JSONObject.getString returns the text "null" for JSON null, so
                    // every "null" is stripped from the text fields. For example, unit_area
                    // "1200.00" becomes "1200 sq.ft". A file_name of "null" selects the category's
                    // default image. A price of "2500.00" becomes 2500.0, while "" or "null"
                    // becomes 0. A mobile_phone of "null" is shown as "-".
                    ClassifiedsModel model = new ClassifiedsModel(ad.getString("classified_id"),ad.getString("ru_category_name").replace("null", ""), ad.getString("furnished_state").replace("null", ""), ad.getString("category_name").replace("null", ""),
                            ad.getString("unit_area").replace("null", "").length() > 0 ? ad.getString("unit_area").replace(".00","") + " sq.ft" : "",
                            ad.getString("complex_name").replace("null", ""), (ad.getString("file_name").equalsIgnoreCase("null") ? PropertiesList.getDefaultImage(ad.getString("category_id")) : AppUtils.getFileUrl(ad.getString("file_name"), ad.getString("document_root"))),
                            ad.getString("city").replace("null", ""), ad.getString("price") != null && !ad.getString("price").equals("") && !ad.getString("price").equals("null") ? Double.valueOf(ad.getString("price").replace(".00", "")) : 0, ad.getString("mobile_phone").replace("null", "-"), ad.getString("posted_on"), ad.getString("posted_by"), "0", ad.getString("enc_community_id"));
                    // Passes true when is_author is absent, JSON null, or "1".
                    model.clearAvailable(ad.isNull("is_author") || ad.getString("is_author").equalsIgnoreCase("1"));
                    boolean available = true;
                    // A missing or null allow_edit counts as allowed, like "1"; any other value
                    // marks the listing unavailable.
                    if(ad.isNull("allow_edit") || ad.getString("allow_edit").equalsIgnoreCase("1")){
                        available = true;
                    }else{
                        available = false;
                    }
                    model.setAvailable(available);
                    model.setStatus(ad.getString("status"));
                    model.setCategory(ad.getString("preferred_tenants"));
                    // The number of comma-separated file names; for example, "a.jpg,b.jpg" gives
                    // 2, and "null" gives 0.
                    model.setCount(ad.getString("file_name").equalsIgnoreCase("null") ? 0 : ad.getString("file_name").split(",").length);
                    // Uses the subject as the owner name when the name from the constructor is
                    // blank.
                    if(model.getOwnerName().trim().length() == 0)
                        model.setOwnerName(ad.getString("subject").replace("null", ""));
                    // Takes the is_bookmarked value when the key is present and uses 2 when it is
                    // absent.
                    if(ad.has("is_bookmarked"))
                        model.queueCount = ad.getInt("is_bookmarked");
                    else
                        model.queueCount = 2;

                    bookmarks.add(model);
                }
            }

            progress.stopLoading();
        } catch (JSONException e) {
            // A bad entry ends the loop; the models added before it stay in the list, and
            // refreshView still runs below.
            e.printStackTrace();
        }

        progress.stopLoading();
        refreshView();
    }

    /**
     * Matches the reference id ignoring case and removes only the first match; bookmarksChanged is
     * set even when nothing matches.
     */
    private void removeBookmark(String sourceId){
        bookmarksChanged = true;
        for (int i = 0; i < bookmarks.size(); i++){
            if(bookmarks.get(i).getReferenceId().equalsIgnoreCase(sourceId)){
                bookmarks.remove(i);
                adapter.notifyItemRemoved(i);
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            }
        }
    }

    /**
     * An empty list hides the sort bar and shows no_bookmark_label without sorting; a non-empty
     * list is re-sorted, redrawn and counted.
     */
    private void refreshView(){
        if (bookmarks.size() > 0) {
            sortBookmarks(sortMode);
            adapter.notifyDataSetChanged();
            total_results.setText("" + bookmarks.size());
            sorting_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.no_bookmark_label).setVisibility(View.GONE);
        } else {
            sorting_layout.setVisibility(View.GONE);
            findViewById(R.id.no_bookmark_label).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBookmarkRemoved(String listingId) {
        removeBookmark(listingId);
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Rentals_RemovedBookmark");
        event.log();
    }

    /**
     * Collections.sort is stable, so listings with equal prices keep their relative order;
     * listings with missing prices (0) come first in ascending order and last in descending order.
     */
    private void sortBookmarks(int sortMode){
        if(sortMode == 0) {
            Collections.sort(bookmarks, (obj1, obj2) -> Double.compare(obj1.getPrice(), obj2.getPrice()));
        }else{
            Collections.sort(bookmarks, (obj1, obj2) -> Double.compare(obj2.getPrice(), obj1.getPrice()));
        }
    }

    @Override
    public void onPropertiesLoaded(List<ClassifiedsModel> properties, List<ClassifiedsModel> sponsoredProperties, long lastPosted, long lastUpdated, JSONArray results, int bookmarksCount) {
        populateBookmarks(results);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bookmark is removed only for request code 1, RESULT_OK, non-null data, and
        // is_bookmarked true; the classified_id extra selects which one.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null){
            if(data.getBooleanExtra("is_bookmarked", false))
                removeBookmark(data.getStringExtra("classified_id"));
        }
    }

    @Override
    public void onBackPressed() {
        // With no change, no result is set, so the caller sees Activity.RESULT_CANCELED; finish is
        // called instead of super.
        if(bookmarksChanged) {
            Intent intent = new Intent();
            intent.putExtra("is_bookmarked", bookmarksChanged);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
