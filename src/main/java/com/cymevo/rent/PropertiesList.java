/*
 * Shows a paged list of rental ads from the server, either the signed-in user's own ads or a
 * search narrowed by filter, sort and price. Filter state sits in boolean flags and strings.
 * prepareArrays turns the flags into the comma lists and bracketed arrays that
 * AsyncTaskGetPropertiesList sends. Each response goes through prepareList, which appends rows to
 * propertiesList; the same list object feeds the adapter. On the first page it also places locally
 * stored unposted rentals at the top. A broadcast receiver, registered only between onResume and
 * onPause, fills in or drops those local rows once the posting service reports back. Any new query
 * clears the list and resets offset_value before a fetch starts.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.models.ClassifiedImagesModel;
import com.cymevo.rent.models.ClassifiedsModel;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PostRentalModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.grpc.okhttp.internal.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are read and written on the main thread, except the ones the AsyncTask bodies use.
 * doInBackground reads the filter fields and writes response and exceptionMessage; the results
 * reach the UI through publishProgress.
 */
public class PropertiesList extends AppCompatActivity {

    /**
     * Set to this in onCreate; updateAdapter passes it to the rating check.
     */
    Context context;
    RecyclerView properties_list;
    LinearLayoutManager layoutManager;
    /**
     * Created once in onCreate and handed to the adapter. After that it is only cleared, appended
     * to or edited in place, never reassigned, so each change needs a notifyDataSetChanged call.
     */
    List<ClassifiedsModel> propertiesList;
    ProgressBar progress;
    TextView btn_load_more;
    RelativeLayout theme_layout;
    /**
     * Shared by both AsyncTasks. The background thread sets it, then publishProgress("0") makes
     * prepareList read it on the main thread, so it must not be read before that code arrives.
     */
    AppResponseBean response;
    ImageView no_results_view;
    PropertyListAdapter adapter;
    /**
     * hasMoreClassifieds is recomputed by prepareList and cleared by a sort change; the scroll
     * listener shows the load-more button only while it is true. not_associated_community comes
     * from the intent, and its negation is the adapter's last constructor argument.
     */
    boolean hasMoreClassifieds,not_associated_community=false;
    /**
     * Rent bounds for the search. -1 means "use the end of the metadata price list" (resolved in
     * onPreExecute), and 0 means the bound is not sent at all.
     */
    long minRent,maxRent;
    /**
     * mIsLoading is true from onPreExecute to onPostExecute of a list fetch, and the scroll
     * listener does nothing while it is set. The remaining flags mirror the filter screen's
     * checkboxes and are sent to and read back from FilterProperties under the same key names.
     */
    boolean     mIsLoading,
                isApartmentChecked,
                isHouseVillaChecked,
                isOthersChecked,
                is1BhkChecked,
                is2BhkChecked,
                is3BhkChecked,
                is4BhkChecked,
                is5BhkChecked,
                isOneBathroomChecked,
                isTwoBathroomChecked,
                isThreeBathroomChecked,
                isFourBathroomChecked,
                isFiveBathroomChecked,
                isOneBalconyChecked,
                isTwoBalconyChecked,
                isThreeBalconyChecked,
                isFourBalconyChecked,
                isFiveBalconyChecked,
                isOneParkingLotChecked,
                isTwoParkingLotChecked,
                isThreeParkingLotChecked,
                isFourParkingLotChecked,
                isFiveParkingLotChecked,
                isBedSelected,isGeyserSelected,isAcSelected,isFridgeSelected,isTvSelected,isWardRobeSelected,isWaterSelected;
    /**
     * Most of these are request parameters built by prepareArrays or taken from extras. An empty
     * string means the matching parameter is left out of the request, and selected_locality_id
     * uses "-1" for the same purpose.
     */
    String exceptionMessage="",
            selected_ru_category = "",
            selected_property_type="",
            user_id="",
            current_locality_json = "",
            selected_bathrooms="",
            selected_balconies="",
            selected_amenities = "",
            selected_furnishing="",
            selected_available_for="",
            selected_parking_slots="",
            selected_city="",
            selected_locality_id = "",
            selected_community = "",
            selected_locality = "",city="",show_rating_popup="";
    /**
     * Taken from the application-wide rent metadata in onCreate. It supplies the page size
     * (classified_limit_val), the price list used for -1 bounds and the parts of each image URL.
     */
    MetaDataModel metaDataModel;
    /**
     * offset_value is the server offset of the page to fetch: it grows by classified_limit_val on
     * load more and goes back to 0 for any new query. sortOrder is -1 (no order_list), 0 (price
     * ascending) or 1 (price descending).
     */
    int offset_value = 0,total_classifies = 0,sortOrder = -1,row_position;
    /**
     * isMyAds switches the request to user_id plus offset only, and hides the filter bar and the
     * count title.
     */
    boolean isMyAds = false,include_images_only = false;
    View filter_layout;
    /**
     * With 1, the load-more button appears once the last item is visible: with 20 items and last
     * visible position 19, 20 <= 19 + 1 holds.
     */
    private int visibleThreshold = 1;
    /**
     * Handles PostRentalService.BROADCAST_ACTION. Rows are matched on getPhone_number() because
     * prepareList stores each unposted rental's unique_id in that slot, so "unique_id" from the
     * broadcast finds the local placeholder row.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A "duplicate" report drops the placeholder rows that match unique_id, and no toast
            // follows.
            if(bundle != null && bundle.containsKey("duplicate")) {
                if(propertiesList != null && bundle != null) {
                    for (int i=0;i<propertiesList.size();i++){
                        if(propertiesList.get(i).getPhone_number().equalsIgnoreCase(bundle.getString("unique_id"))) {
                            propertiesList.remove(i);
                        }
                    }
                }
            } else {
                // Otherwise the placeholder becomes a real posted ad: it gets the server
                // classified_id, image, subject and status, and is marked as authored and editable
                // so the row menu offers edit and inactivate.
                if(propertiesList != null && bundle != null) {
                    for (int i=0;i<propertiesList.size();i++){
                        if(propertiesList.get(i).getPhone_number().equalsIgnoreCase(bundle.getString("unique_id"))) {
                            propertiesList.get(i).setClassified_id(bundle.getString("classified_id"));
                            // A missing file_name, or the literal text "null", falls back to the
                            // default image for category "1"; otherwise the URL is built from the
                            // first file name and doc_root.
                            propertiesList.get(i).setClassified_image_url(
                                    bundle.getString("file_name") != null && !bundle.getString("file_name").equalsIgnoreCase("null") ?
                                            getImageUrl(bundle.getString("file_name"),bundle.getString("doc_root")) : getDefaultUrl("1"));
                            propertiesList.get(i).setClassified_name(bundle.getString("subject"));
                            propertiesList.get(i).setStatus(bundle.getString("status"));
                            propertiesList.get(i).setIs_author(true);
                            propertiesList.get(i).setAllow_edit(true);
                        }
                    }
                }
            }
            // The adapter is notified whether or not any row matched, because both branches may
            // have changed the list.
            if(adapter != null)
                adapter.notifyDataSetChanged();
            // The toast text depends on the "is_edit" extra: true gives the update message and
            // anything else gives the post message.
            if(bundle == null || !bundle.containsKey("duplicate"))
                Toast.makeText(getApplicationContext(),intent.getExtras() != null && intent.getExtras().getBoolean("is_edit") ? "Ad has been successfully updated" : "Ad has been successfully posted",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Order matters here. setBundleData runs before the adapter is built, because the adapter
     * takes !not_associated_community, and before the first fetch, because prepareArrays fills the
     * filter strings that the request reads. The list, adapter and listeners all exist before the
     * first AsyncTask starts, since its result appends to propertiesList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties_list);

        context = this;
        ViewGroup viewGroup = findViewById(R.id.rel_root);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Placeholder title; prepareList replaces it with the server total when not in my-ads
        // mode.
        getSupportActionBar().setTitle("0 Properties");

        // A static reference, so the metadata must already be loaded when this screen opens;
        // prepareArrays, getDefaultUrl and the image URL code all depend on it.
        metaDataModel= ACAndroidApplication.Rent_Meta_Data_Model;
        progress = findViewById(R.id.progress);
        properties_list = findViewById(R.id.properties_list);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        properties_list.setLayoutManager(layoutManager);
        filter_layout = findViewById(R.id.filter_layout);
        btn_load_more = findViewById(R.id.btn_load_more);
        theme_layout = findViewById(R.id.rel_root);
        no_results_view = findViewById(R.id.no_results_view);

        Bundle bundle =getIntent().getExtras();
        if(bundle != null) {
            setBundleData(bundle);
        }

        btn_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances to the next page: with a page size of 10, offset 0 becomes 10, and
                // prepareList appends that page to the rows already shown.
                offset_value = offset_value + metaDataModel.classified_limit_val;
                AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
                taskgetPropertiesList.execute();
                // Hidden until the scroll listener finds the end of the list again, which also
                // stops a second tap from requesting the same page twice.
                btn_load_more.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Rent_Filter_Results", PropertiesList.this);
                // A new filter, once applied, starts again from the first page. The current filter state
                // goes out so the filter screen opens pre-filled. Its result comes back under
                // request code 1000.
                Intent i = new Intent(PropertiesList.this,FilterProperties.class);
                i.putExtra("min_rent",minRent);
                i.putExtra("max_rent",maxRent);
                i.putExtra("isApartmentChecked",isApartmentChecked);
                i.putExtra("isHouseVillaChecked",isHouseVillaChecked);
                i.putExtra("isOthersChecked",isOthersChecked);
                i.putExtra("is1BhkChecked",is1BhkChecked);
                i.putExtra("is2BhkChecked",is2BhkChecked);
                i.putExtra("is3BhkChecked",is3BhkChecked);
                i.putExtra("is4BhkChecked",is4BhkChecked);
                i.putExtra("is5BhkChecked",is5BhkChecked);
                i.putExtra("selected_city",selected_city);
                i.putExtra("city",selected_city);
                i.putExtra("selected_locality_id",selected_locality_id);
                i.putExtra("current_locality_json",current_locality_json);
                i.putExtra("isOneBalconyChecked", isOneBalconyChecked);
                i.putExtra("isTwoBalconyChecked", isTwoBalconyChecked);
                i.putExtra("isThreeBalconyChecked", isThreeBalconyChecked);
                i.putExtra("isFourBalconyChecked", isFourBalconyChecked);
                i.putExtra("isFiveBalconyChecked", isFiveBalconyChecked);
                i.putExtra("isOneBathroomChecked", isOneBathroomChecked);
                i.putExtra("isTwoBathroomChecked", isTwoBathroomChecked);
                i.putExtra("isThreeBathroomChecked", isThreeBathroomChecked);
                i.putExtra("isFourBathroomChecked", isFourBathroomChecked);
                i.putExtra("isFiveBathroomChecked", isFiveBathroomChecked);
                i.putExtra("selected_amenities",selected_amenities);
                i.putExtra("selected_available_for",selected_available_for);
                i.putExtra("selected_furnishing",selected_furnishing);
                i.putExtra("selected_locality",selected_locality);
                i.putExtra("include_images_only",include_images_only);
                i.putExtra("isOneParkingLotChecked",isOneParkingLotChecked);
                i.putExtra("isTwoParkingLotChecked", isTwoParkingLotChecked);
                i.putExtra("isThreeParkingLotChecked",isThreeParkingLotChecked);
                i.putExtra("isFourParkingLotChecked", isFourParkingLotChecked);
                i.putExtra("isFiveParkingLotChecked", isFiveParkingLotChecked);
                i.putExtra("isBedSelected", isBedSelected);
                i.putExtra("isGeyserSelected", isGeyserSelected);
                i.putExtra("isAcSelected", isAcSelected);
                i.putExtra("isFridgeSelected", isFridgeSelected);
                i.putExtra("isTvSelected", isTvSelected);
                i.putExtra("isWardRobeSelected", isWardRobeSelected);
                i.putExtra("isWaterSelected", isWaterSelected);
                startActivityForResult(i, 1000);
            }
        });

        // Opens a bottom sheet with two price-order choices. The radio buttons are pre-checked
        // from sortOrder, and with -1 neither is checked.
        findViewById(R.id.tv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = getLayoutInflater().inflate(R.layout.property_sort_bottom_sheet, null);
                ViewGroup viewGroup = view.findViewById(R.id.rel_root);
                MultiThemeController.getInstance().ChangeColor(viewGroup);
                final BottomSheetDialog dialog = new BottomSheetDialog(PropertiesList.this);
                dialog.setContentView(view);

                final RadioButton rdo_low_to_high = view.findViewById(R.id.rdo_low_to_high);
                RadioButton rdo_high_to_low = view.findViewById(R.id.rdo_high_to_low);
                // Only one of the two blocks can match, since sortOrder holds a single value.
                if(sortOrder == 0) {
                    rdo_high_to_low.setChecked(false);
                    rdo_low_to_high.setChecked(true);
                }
                if(sortOrder == 1) {
                    rdo_low_to_high.setChecked(false);
                    rdo_high_to_low.setChecked(true);
                }

                // Choosing an order restarts the query from offset 0. The list is cleared and
                // redrawn before the fetch, so rows in the old order are not left mixed with the
                // new page.
                rdo_low_to_high.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortOrder = 0;
                        offset_value = 0;
                        hasMoreClassifieds=false;
                        // hasMoreClassifieds is reset as well, so the load-more button stays
                        // hidden until prepareList has the new total.
                        propertiesList.clear();
                        updateAdapter();
                        ACHelper.setAnalayticUserActions("Rent_Sort_Results_Low_to_High", PropertiesList.this);
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
                        taskgetPropertiesList.execute();
                    }
                });

                // Same reset-and-fetch sequence as the ascending choice, with sortOrder 1, which
                // doInBackground turns into a descending price order_list.
                rdo_high_to_low.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortOrder = 1;
                        offset_value = 0;
                        hasMoreClassifieds=false;
                        propertiesList.clear();
                        updateAdapter();
                        ACHelper.setAnalayticUserActions("Rent_Sort_Results_High_to_Low", PropertiesList.this);
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
                        taskgetPropertiesList.execute();
                    }
                });

                dialog.show();
            }
        });

        propertiesList = new ArrayList<ClassifiedsModel>();
        // The callback receives the row position and an action code from the adapter. Every case
        // reads propertiesList.get(position), so the position must still be valid in the current
        // list.
        adapter = new PropertyListAdapter(PropertiesList.this, (ArrayList<ClassifiedsModel>) propertiesList, new PropertyListAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(final int position, int calling_code,View anchore) {
                // 1: view property, 2: edit/inactivate menu, 4: view responses
                switch (calling_code) {
                    case 1 :
                        ACHelper.setAnalayticUserActions("Rent_View_Property", PropertiesList.this);
                        Intent intent = new Intent(PropertiesList.this, ViewProperty.class);
                        intent.putExtra("classified_id", propertiesList.get(position).getClassified_id());
                        row_position = position;
                        // Request code 1: when ViewProperty returns RESULT_OK with extras,
                        // onActivityResult clears and reloads the list.
                        startActivityForResult(intent, 1);
                        break;

                    case 2 :
                        // Rows that do not allow editing get R.menu.edit_menu, where only the
                        // delete_menu item is handled; editable rows get the fuller menu below.
                        if(!propertiesList.get(position).getAllow_edit()) {
                            PopupMenu popup = new PopupMenu(PropertiesList.this, anchore);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.edit_menu, popup.getMenu());

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == R.id.delete_menu) {
                                        new AcNotification().showAlertDialog(PropertiesList.this, 0, Html.fromHtml("Do you want to in activate the Ad ?"),
                                                "YES", "NO", true, true, new OnDialogClickListener() {
                                                    @Override
                                                    public void onDialogClick(int whichButton) {
                                                        // Only button code 2 starts the inactivation; any
                                                        // other code does nothing. The id is read when the
                                                        // button is pressed, so position must still point at
                                                        // the same row then.
                                                        if (whichButton == 2) {
                                                            new deleteAdsAsync().execute(new String[]{propertiesList.get(position).getClassified_id()});
                                                        }
                                                    }
                                                }, getString(R.string.alert_label), false);

                                    }
                                    return true;
                                }
                            });

                            popup.show();
                        } else {
                            PopupMenu popup = new PopupMenu(PropertiesList.this, anchore);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.my_ads_edit_menu, popup.getMenu());
                            // Both items are made visible explicitly, whatever visibility the menu
                            // resource declares.
                            popup.getMenu().findItem(R.id.delete_menu).setVisible(true);
                            popup.getMenu().findItem(R.id.edit_menu).setVisible(true);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.delete_menu :
                                            new AcNotification().showAlertDialog(PropertiesList.this, 0, Html.fromHtml("Do you want to inactivate the Ad ?"),
                                                    "YES", "NO", true, true, new OnDialogClickListener() {
                                                        @Override
                                                        public void onDialogClick(int whichButton) {
                                                            if (whichButton == 2) {
                                                                new deleteAdsAsync().execute(new String[]{propertiesList.get(position).getClassified_id()});
                                                            }
                                                        }
                                                    }, getString(R.string.alert_label), false);
                                            break;
                                        case R.id.edit_menu :
                                            // Opens the posting screen in edit mode for this ad,
                                            // passing the city read from the launching intent.
                                            Intent intent=new Intent(PropertiesList.this,PostProperty.class);
                                            intent.putExtra("city", city);
                                            intent.putExtra("is_edit", true);
                                            intent.putExtra("classified_id", propertiesList.get(position).getClassified_id());
                                            startActivity(intent);
                                            break;
                                    }

                                    return true;
                                }
                            });

                            popup.show();
                        }
                        break;

                    case 4 :
                        ACHelper.setAnalayticUserActions("Rent_View_Property", PropertiesList.this);
                        // Code 4 opens the list of responses to this ad; that screen returns no
                        // result here.
                        Intent offersIntent = new Intent(PropertiesList.this, MyResponseList.class);
                        offersIntent.putExtra("classified_id", propertiesList.get(position).getClassified_id());
                        startActivity(offersIntent);
                        break;
                }
            }
        },!not_associated_community);
        properties_list.setAdapter(adapter);

        // The first fetch runs on the thread-pool executor. The later fetches use execute(), which
        // goes through AsyncTask's default serial executor.
        AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
        taskgetPropertiesList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Checks only when the scroll state changes, not on every scrolled pixel. It decides
        // whether to show the load-more button; it does not fetch by itself.
        properties_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a fetch is running, or when prepareList found no further rows, the
                // button's visibility is left unchanged.
                if (mIsLoading) {
                    return;
                }
                if (!hasMoreClassifieds) {
                    return;
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (layoutManager.getItemCount() <= (lastVisibleItem + visibleThreshold)) {
                    btn_load_more.setVisibility(View.VISIBLE);
                } else {
                    btn_load_more.setVisibility(View.GONE);
                }
            }
        });

        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    /**
     * The receiver is registered here and unregistered in onPause, so post results reach this list
     * only while it is in the foreground. Exceptions from a repeated register are swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PostRentalService.BROADCAST_ACTION);
        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {}
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; that
     * case is swallowed here.
     */
    @Override
    protected void onPause() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {}
        super.onPause();
    }

    /**
     * finish() runs before the default back handling, so the activity closes even if the default
     * handler does something else.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Handles two request codes: 1 from ViewProperty and 1000 from FilterProperties. Any other
     * code, or a result other than RESULT_OK, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a return from ViewProperty, the list is cleared and
        // fetched again.
        if (requestCode == 1 && resultCode==Activity.RESULT_OK) {
            // A return without extras leaves the list as it was.
            if (data.getExtras()!=null) {
                propertiesList.clear();
                offset_value = 0;
                adapter.notifyDataSetChanged();
                AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
                taskgetPropertiesList.execute();
            }
        } else if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras()!=null) {
                // Applying a filter always leaves my-ads mode, so the next request is a full
                // search even if the screen was opened for the user's own ads.
                isMyAds = false;
                offset_value = 0;
                propertiesList.clear();
                adapter.notifyDataSetChanged();
                isApartmentChecked=data.getBooleanExtra("isApartmentChecked",false);
                isHouseVillaChecked=data.getBooleanExtra("isHouseVillaChecked",false);
                isOthersChecked=data.getBooleanExtra("isOthersChecked",false);
                is1BhkChecked=data.getBooleanExtra("is1BhkChecked",false);
                is2BhkChecked=data.getBooleanExtra("is2BhkChecked",false);
                is3BhkChecked=data.getBooleanExtra("is3BhkChecked",false);
                is4BhkChecked=data.getBooleanExtra("is4BhkChecked",false);
                is5BhkChecked=data.getBooleanExtra("is5BhkChecked",false);
                isOneBalconyChecked=data.getBooleanExtra("isOneBalconyChecked",false);
                isTwoBalconyChecked=data.getBooleanExtra("isTwoBalconyChecked",false);
                isThreeBalconyChecked=data.getBooleanExtra("isThreeBalconyChecked",false);
                isFourBalconyChecked=data.getBooleanExtra("isFourBalconyChecked",false);
                isFiveBalconyChecked=data.getBooleanExtra("isFiveBalconyChecked",false);
                isOneParkingLotChecked=data.getBooleanExtra("isOneParkingLotChecked",false);
                isTwoParkingLotChecked=data.getBooleanExtra("isTwoParkingLotChecked",false);
                isThreeParkingLotChecked=data.getBooleanExtra("isThreeParkingLotChecked",false);
                isFourParkingLotChecked=data.getBooleanExtra("isFourParkingLotChecked",false);
                isFiveParkingLotChecked=data.getBooleanExtra("isFiveParkingLotChecked",false);
                isBedSelected = data.getBooleanExtra("isBedSelected", false);
                isGeyserSelected = data.getBooleanExtra("isGeyserSelected", false);
                isAcSelected = data.getBooleanExtra("isAcSelected", false);
                isFridgeSelected = data.getBooleanExtra("isFridgeSelected", false);
                isTvSelected = data.getBooleanExtra("isTvSelected", false);
                isWardRobeSelected = data.getBooleanExtra("isWardRobeSelected", false);
                isWaterSelected = data.getBooleanExtra("isWaterSelected", false);

                isOneBathroomChecked=data.getBooleanExtra("isOneBathroomChecked",false);
                isTwoBathroomChecked=data.getBooleanExtra("isTwoBathroomChecked",false);
                isThreeBathroomChecked=data.getBooleanExtra("isThreeBathroomChecked",false);
                isFourBathroomChecked=data.getBooleanExtra("isFourBathroomChecked",false);
                isFiveBathroomChecked=data.getBooleanExtra("isFiveBathroomChecked",false);
                // These strings come back raw. prepareArrays then removes their last character, so
                // "a,b," becomes "a,b".
                selected_available_for = data.getStringExtra("selected_available_for");
                selected_amenities = data.getStringExtra("selected_amenities");
                // The furnishing value comes back under "selected_furnishing_type", not the
                // "selected_furnishing" key used when the filter screen is launched.
                selected_furnishing = data.getStringExtra("selected_furnishing_type");
                selected_locality = data.getStringExtra("selected_locality");
                selected_locality_id = data.getStringExtra("selected_locality_id");
                // Missing rent extras default to 0, which doInBackground treats as "no bound".
                maxRent = data.getLongExtra("max_rent",0);
                minRent = data.getLongExtra("min_rent",0);
                include_images_only = data.getBooleanExtra("include_images_only", false);
                // Must run before the fetch, because doInBackground sends the strings built here,
                // not the flags.
                prepareArrays();

                AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
                taskgetPropertiesList.execute();
            }
        }
    }

    /**
     * Reads launch options from the intent extras. The bundle is the one from getIntent(), so the
     * city lookup below reads the same source. With "my_ads" present only the user id matters;
     * otherwise the filter values are copied in and turned into request strings.
     */
    private void setBundleData(Bundle bundle) {
        if(bundle != null) {
            if (bundle.containsKey("not_associated_community")) {
                not_associated_community = bundle.getBoolean("not_associated_community",false);
            }
            if (bundle.containsKey("show_rating_popup")) {
                show_rating_popup = bundle.getString("show_rating_popup","");
            }
            if (bundle.containsKey("city")) {
                city = getIntent().getExtras().getString("city");
            }
            if(bundle.containsKey("is_community_ads")) {

            }
            // A "my_ads" key switches the screen to the user's own ads, whatever value it holds.
            if(bundle.containsKey("my_ads")) {
                ACHelper achelper = new ACHelper();
                user_id = achelper.getLoggedInUserId(PropertiesList.this);
                // If the helper gives no usable id (null, empty, or text containing "null"), the
                // stored encrypted id from the "LoginScreen" preferences is used instead, with ""
                // as its default.
                if(user_id == null || user_id.contains("null") || user_id.length() == 0) {
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("LoginScreen", MODE_PRIVATE);
                    user_id = prefs.getString("enc_user_id", "");
                }
                isMyAds = true;
                filter_layout.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getString(R.string.my_ads_label));
            } else {
                // Bundle getters return false or 0 for missing keys, so absent filter flags are
                // unchecked and absent rent bounds send no price limit. Absent strings come back
                // as null.
                isMyAds = false;
                filter_layout.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle("0 Properties");
                maxRent=bundle.getLong("max_rent");
                minRent=bundle.getLong("min_rent");
                current_locality_json=bundle.getString("current_locality_json");
                isApartmentChecked=bundle.getBoolean("isApartmentChecked");
                isHouseVillaChecked=bundle.getBoolean("isHouseVillaChecked");
                isOthersChecked=bundle.getBoolean("isOthersChecked");
                is1BhkChecked=bundle.getBoolean("is1BhkChecked");
                is2BhkChecked=bundle.getBoolean("is2BhkChecked");
                is3BhkChecked=bundle.getBoolean("is3BhkChecked");
                is4BhkChecked=bundle.getBoolean("is4BhkChecked");
                is5BhkChecked=bundle.getBoolean("is5BhkChecked");
                selected_city=bundle.getString("selected_city");
                selected_locality_id=bundle.getString("selected_locality_id");
                selected_community=bundle.getString("selected_community");
                selected_locality=bundle.getString("selected_locality");
                // Run after the flags are copied, since it builds the request strings from them.
                prepareArrays();
            }
        }
    }

    /**
     * Turns the filter flags into request strings. Room types become a bracketed list of quoted
     * ids, property types a bracketed list of bare ids, and counts a plain comma list. With ids a
     * and c checked: ruy types give ["a","c"], categories give [a,c], and bathroom flags one and
     * three give "1,3". Nothing selected gives "". The metadata lists must hold at least five room
     * types and three categories when the matching flags are set.
     */
    private void prepareArrays() {
        selected_ru_category = "";
        selected_property_type = "";

        // Positions 0 to 4 of ruyTypesList stand for the 1 to 5 BHK flags in that order, so the
        // metadata list order decides what each checkbox means.
        if (is1BhkChecked)
            selected_ru_category += "\"" + ACAndroidApplication.Rent_Meta_Data_Model.ruyTypesList.get(0).getId() + "\",";
        if (is2BhkChecked)
            selected_ru_category += "\"" + ACAndroidApplication.Rent_Meta_Data_Model.ruyTypesList.get(1).getId() + "\",";
        if (is3BhkChecked)
            selected_ru_category += "\"" + ACAndroidApplication.Rent_Meta_Data_Model.ruyTypesList.get(2).getId() + "\",";
        if (is4BhkChecked)
            selected_ru_category += "\"" + ACAndroidApplication.Rent_Meta_Data_Model.ruyTypesList.get(3).getId() + "\",";
        if (is5BhkChecked)
            selected_ru_category += "\"" + ACAndroidApplication.Rent_Meta_Data_Model.ruyTypesList.get(4).getId() + "\",";
        // Removes the trailing comma before wrapping: "\"a\",\"c\"," becomes ["a","c"].
        if (selected_ru_category.length() > 0) {
            selected_ru_category = selected_ru_category.substring(0, selected_ru_category.length() - 1);
            selected_ru_category = "[" + selected_ru_category + "]";
        } else
            selected_ru_category = "";

        // Positions 0 to 2 of classifiedCategoriesList stand for apartment, house/villa and
        // others.
        if (isApartmentChecked)
            selected_property_type += ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList.get(0).getId() + ",";
        if (isHouseVillaChecked)
            selected_property_type += ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList.get(1).getId() + ",";
        if (isOthersChecked)
            selected_property_type += ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList.get(2).getId() + ",";
        if (selected_property_type.length() > 0) {
            selected_property_type = selected_property_type.substring(0, selected_property_type.length() - 1);
            selected_property_type = "[" + selected_property_type + "]";
        } else
            selected_property_type = "";

        selected_bathrooms = "";
        selected_balconies = "";

        // Count filters hold the literal numbers 1 to 5, in ascending order, as one comma list.
        if (isOneBathroomChecked)
            selected_bathrooms += "1,";
        if (isTwoBathroomChecked)
            selected_bathrooms += "2,";
        if (isThreeBathroomChecked)
            selected_bathrooms += "3,";
        if (isFourBathroomChecked)
            selected_bathrooms += "4,";
        if (isFiveBathroomChecked)
            selected_bathrooms += "5,";

        if (selected_bathrooms.length() > 0) {
            selected_bathrooms = selected_bathrooms.substring(0, selected_bathrooms.length() - 1);
        } else
            selected_bathrooms = "";

        if (isOneBalconyChecked)
            selected_balconies += "1,";
        if (isTwoBalconyChecked)
            selected_balconies += "2,";
        if (isThreeBalconyChecked)
            selected_balconies += "3,";
        if (isFourBalconyChecked)
            selected_balconies += "4,";
        if (isFiveBalconyChecked)
            selected_balconies += "5,";

        if (selected_balconies.length() > 0) {
            selected_balconies = selected_balconies.substring(0, selected_balconies.length() - 1);
        } else
            selected_balconies = "";

        selected_parking_slots = "";

        if (isOneParkingLotChecked)
            selected_parking_slots += "1,";
        if (isTwoParkingLotChecked)
            selected_parking_slots += "2,";
        if (isThreeParkingLotChecked)
            selected_parking_slots += "3,";
        if (isFourParkingLotChecked)
            selected_parking_slots += "4,";
        if (isFiveParkingLotChecked)
            selected_parking_slots += "5,";

        if (selected_parking_slots.length() > 0) {
            selected_parking_slots = selected_parking_slots.substring(0, selected_parking_slots.length() - 1);
        } else
            selected_parking_slots = "";

        // These three strings are not rebuilt from flags. Each call removes one more character, so
        // they must be freshly assigned before every call, as both callers do.
        if(selected_available_for.length() > 0) {
            selected_available_for = selected_available_for.substring(0, selected_available_for.length() - 1);
        } else
            selected_available_for = "";

        if(selected_amenities.length() > 0) {
            selected_amenities = selected_amenities.substring(0, selected_amenities.length() - 1);
        } else
            selected_amenities = "";

        if(selected_furnishing.length() > 0) {
            selected_furnishing = selected_furnishing.substring(0, selected_furnishing.length() - 1);
        } else
            selected_furnishing = "";

        // A null locality becomes "-1", the value doInBackground treats as "no locality filter".
        if (selected_locality_id == null) {
            selected_locality_id = "-1";
        }
    }

    /**
     * Maps a room-type id string to a label for unposted rows, for example "56" to "4+ BHK". Any
     * unknown id gives "1BHK". A null id makes the switch throw NullPointerException.
     */
    public String getRuCategoryId(String id) {
        String category;
        switch (id) {
            case "2" : category = "1 BHK";
                break;
            case "3" : category = "2 BHK";
                break;
            case "4" : category = "3 BHK";
                break;
            case "5" : category = "4 BHK";
                break;
            case "56" : category = "4+ BHK";
                break;
            default : category = "1BHK";
                break;
        }
        return category;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                super.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Fetches one page of ads for the current mode and filters. It posts a code through
     * publishProgress: 0 success, 1 server message, 2 not authorized, 3 system or network error. A
     * status other than 200 or 500 posts nothing, and only the spinner is hidden.
     */
    private class AsyncTaskGetPropertiesList extends AsyncTask<String, String, String> {

        /**
         * Effective rent bounds for this task. They are resolved once on the main thread before
         * the background work reads them.
         */
        long _minRent = 0, _maxRent = 0;

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            mIsLoading = true;

            // -1 takes the first price in the metadata list as the lower bound. If the metadata is
            // absent or the list is empty, the bound stays 0 and is not sent.
            if(minRent == -1) {
                if(metaDataModel != null && metaDataModel.priceList.size() > 0) {
                    _minRent = metaDataModel.priceList.get(0).getPriceValue();
                }
            } else {
                _minRent = minRent;
            }
            // -1 takes the last price in the list as the upper bound, with the same fallback to 0.
            if(maxRent == -1) {
                if(metaDataModel != null && metaDataModel.priceList.size() > 0) {
                    _maxRent = metaDataModel.priceList.get(metaDataModel.priceList.size() - 1).getPriceValue();
                }
            } else {
                _maxRent = maxRent;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection connection = new ServerConnection("m_search_classifieds_url");
                // My-ads requests carry only the user id and offset, so filters, sort and price
                // limits are ignored in that mode.
                if(isMyAds) {
                    connection.addParams("user_id", user_id);
                    connection.addParams("offset", offset_value);
                } else {
                    // Only positive bounds are sent, so 0 means "no limit" on either side.
                    if (_maxRent > 0) {
                        connection.addParams("ending_price", _maxRent);
                    }
                    if (_minRent > 0) {
                        connection.addParams("starting_price", _minRent);
                    }
                    connection.addParams("offset", offset_value);
                    connection.addParams("city", selected_city);
                    // The classified type comes from a string resource, not from any filter state.
                    connection.addParams("classified_type", getResources().getString(R.string.Default_Classified_Type));
                    if (selected_property_type.length() > 0) {
                        connection.addParams("classified_category_id", selected_property_type);
                    }
                    if (selected_ru_category.length() > 0) {
                        connection.addParams("ru_category", selected_ru_category);
                    }

                    // Relies on prepareArrays having replaced a null locality id with "-1"; a null
                    // here would throw.
                    if (!selected_locality_id.equalsIgnoreCase("-1")) {
                        connection.addParams("locality_id", selected_locality_id);
                    }
                    if (selected_community.length() > 0)
                        connection.addParams("community_name", selected_community);

                    if (selected_amenities.length() > 0)
                        connection.addParams("amenities", selected_amenities);

                    if (selected_available_for.length() > 0)
                        connection.addParams("preferred_tenants", selected_available_for);

                    if (selected_furnishing.length() > 0)
                        connection.addParams("furnished_state", selected_furnishing);

                    if (selected_balconies.length() > 0)
                        connection.addParams("num_balconies", selected_balconies);

                    if (selected_bathrooms.length() > 0)
                        connection.addParams("num_bathrooms", selected_bathrooms);

                    if (selected_parking_slots.length() > 0) {
                        // A "5" parking choice means five or more, so 6 to 10 are added. For
                        // example, "1,5" becomes "1,5,6,7,8,9,10". The field itself is left as is,
                        // and is only rebuilt in prepareArrays.
                        String parking_slots = selected_parking_slots;
                        if (parking_slots.contains("5")) {
                            parking_slots = parking_slots + ",6,7,8,9,10";
                        }
                        connection.addParams("num_parking_lots", parking_slots);
                    }

                    // An appliance checkbox asks for ads with between one and five of that item,
                    // sent as the fixed list "1,2,3,4,5".
                    if(isBedSelected) {
                        connection.addParams("num_beds","1,2,3,4,5");
                    }
                    if(isGeyserSelected) {
                        connection.addParams("num_geysers","1,2,3,4,5");
                    }
                    if(isAcSelected) {
                        connection.addParams("num_ac","1,2,3,4,5");
                    }
                    if(isFridgeSelected) {
                        connection.addParams("num_refrigerators","1,2,3,4,5");
                    }
                    if(isTvSelected) {
                        connection.addParams("num_televisions","1,2,3,4,5");
                    }
                    if(isWardRobeSelected) {
                        connection.addParams("num_wardrobes","1,2,3,4,5");
                    }
                    if(isWaterSelected) {
                        connection.addParams("num_water_purifiers","1,2,3,4,5");
                    }

                    // Sent as 1 or 0 on every search request, unlike the optional filters above.
                    connection.addParams("include_images_only", include_images_only == true ? 1 : 0);

                    // The order list is a JSON array with one object, for example
                    // [{"field":"price","flag":"asc"}]. With sortOrder -1 no order_list is sent.
                    if (sortOrder == 0) {
                        JSONArray _orderList = new JSONArray();
                        JSONObject _orderByObj = new JSONObject();
                        try {
                            _orderByObj.put("field", "price");
                            _orderByObj.put("flag", "asc");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        _orderList.put(_orderByObj);
                        connection.addParams("order_list", _orderList);
                    }

                    if (sortOrder == 1) {
                        JSONObject _orderByObj = new JSONObject();
                        JSONArray _orderList = new JSONArray();
                        try {
                            _orderByObj.put("field", "price");
                            _orderByObj.put("flag", "desc");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        _orderList.put(_orderByObj);
                        connection.addParams("order_list", _orderList);
                    }
                }

                // Blocks this background thread until the server answers; a listed exception ends
                // the fetch through code 2 or 3.
                response = connection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("PropertiesList", e.getMessage(), e);
                // System and network errors both set exceptionMessage before posting code 3, so
                // the retry dialog shows the matching text.
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("PropertiesList", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("PropertiesList", e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // publishProgress calls are handled before this runs on the main thread, so the new
            // rows are already in the list when mIsLoading clears and the scroll listener reacts
            // again.
            progress.setVisibility(View.GONE);
            mIsLoading = false;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is one of the codes posted from doInBackground; values[1] is present only
            // for code 1.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    prepareList();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),values[1],Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), PropertiesList.this);
                    break;
                case 3:
                    // Shows exceptionMessage, the system-error or no-network text.
                    // "TRY AGAIN" re-fetches the same offset.
                    new AcNotification().showAlertDialog(PropertiesList.this, 0, Html.fromHtml(exceptionMessage),
                            "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int whichButton) {
                                    // The retry uses the current offset_value, so a failed
                                    // load-more asks for the same page again.
                                    if (whichButton == 2) {
                                        new AsyncTaskGetPropertiesList().execute();
                                    }
                                }
                            }, null, true);
                    break;
            }
        }
    }

    /**
     * Parses response into rows. On the first page it also merges locally stored unposted rentals,
     * then appends everything to propertiesList and updates hasMoreClassifieds. A JSONException
     * stops parsing and leaves the list as it was.
     */
    private void prepareList() {
        List<ClassifiedsModel> pList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.getAppData());
            // A "null" total is read as 0: "null" becomes "0" before parsing.
            total_classifies = Integer.parseInt(jsonObject.getString("total_classified").replace("null","0"));
            if(!isMyAds)
                getSupportActionBar().setTitle(total_classifies+" Properties");
            JSONArray listArray = jsonObject.getJSONArray("classified_list");
            if (listArray != null) {
                if (listArray.length() > 0) {
                    for (int i=0; i < listArray.length(); i++) {
                        JSONObject object = listArray.getJSONObject(i);
                        String classified_id = object.getString("classified_id");
                        // The title is "room type | furnishing", with literal "null" values
                        // removed; two nulls leave just " | ".
                        String classified_name = object.getString("ru_category_name").replace("null","") + " | " + object.getString("furnished_state").replace("null","");
                        String classified_desc = object.getString("category_name").replace("null","");
                        String unit_area = "";
                        // A unit_area of "1200.00" is shown as "1200 Sft"; an empty or null value
                        // leaves the area blank.
                        if(object.getString("unit_area").replace("null","").length() > 0) {
                            unit_area = object.getString("unit_area").replace(".00","") + " Sft";
                        }
                        String local_address = object.getString("complex_name").replace("null","");
                        // A missing file name uses the default image for the ad's category;
                        // otherwise the first listed file is joined to document_root.
                        String classified_image_url =
                                object.getString("file_name").equalsIgnoreCase("null") ?
                                        getDefaultUrl(object.getString("category_id")) :
                                        getImageUrl(object.getString("file_name"),object.getString("document_root"));
                        String classified_city = object.getString("city").replace("null","");
                        // A JSON null price becomes 0; otherwise ".00" is removed before parsing,
                        // so "15000.00" gives 15000.0.
                        double classified_price = object.isNull("price") ? 0 : Double.valueOf(object.getString("price").replace(".00",""));
                        String posted_by_phone_number = object.getString("mobile_phone").replace("null","-");
                        String posted_on = object.getString("posted_on");
                        String posted_by = object.getString("posted_by");
                        // Response counts are used only for the user's own ads; search rows get
                        // "0".
                        String response_cnt = isMyAds ? object.getString("response_cnt") : "0";
                        String community_id = object.getString("enc_community_id");

                        ClassifiedsModel classifiedsModel = new ClassifiedsModel(classified_id, classified_name, classified_desc,
                                unit_area, local_address, classified_image_url, classified_city,
                                classified_price, posted_by_phone_number,posted_on,posted_by, response_cnt,community_id);
                        // In my-ads mode a missing is_author or allow_edit counts as true, "1" as
                        // true and anything else as false. In search mode both are false, so
                        // search rows get the restricted menu.
                        classifiedsModel.setIs_author(isMyAds ? (object.isNull("is_author") ? true : object.getString("is_author").equalsIgnoreCase("1")  ? true : false) : false);
                        classifiedsModel.setAllow_edit(isMyAds ? (object.isNull("allow_edit") ? true : object.getString("allow_edit").equalsIgnoreCase("1") ? true : false) : false);
                        classifiedsModel.setStatus(object.getString("status"));
                        if(classifiedsModel.getClassified_name().trim().length() == 0)
                            classifiedsModel.setClassified_name(object.getString("subject").replace("null",""));
                        // A missing is_bookmarked is stored as 2, kept apart from whatever 0 or 1
                        // the server sends.
                        if(object.has("is_bookmarked")) {
                            classifiedsModel.is_bookmarked = object.getInt("is_bookmarked");
                        } else {
                            classifiedsModel.is_bookmarked = 2;
                        }
                        pList.add(classifiedsModel);
                    }

                    //unposted classifieds
                    ArrayList<PostRentalModel> unpostedClassifieds = ACRentalsDataSource.getUnPostedRentals(PropertiesList.this);
                    // Each local record becomes a row with an empty server id. Its unique_id goes
                    // in the phone slot, where the receiver looks it up, and its local
                    // classified_id goes in the posted-by slot, which the loop below compares
                    // against server ids.
                    ArrayList<ClassifiedsModel> classifieds = new ArrayList<>();
                    for (int i=0;i<unpostedClassifieds.size();i++) {
                        String classified_name=unpostedClassifieds.get(i).getBody();
                        String classified_desc=getRuCategoryId(unpostedClassifieds.get(i).getRu_category_id());
                        // unit_area is parsed as a double and truncated, so "850.5" gives "850
                        // sft". A value that is not numeric throws NumberFormatException, which
                        // the JSONException handler does not catch.
                        String unit_area=((int)Double.parseDouble(unpostedClassifieds.get(i).getUnit_area()))+" sft";
                        String local_address=unpostedClassifieds.get(i).getProperty_address();
                        String classified_image_url=getDefaultUrl("1");
                        double  classified_price=Double.parseDouble(unpostedClassifieds.get(i).getPrice());
                        String posted_by_phone_number=unpostedClassifieds.get(i).getUnique_id();
                        String community_id=unpostedClassifieds.get(i).getClassified_id();

                        ClassifiedsModel classifiedsModel = new ClassifiedsModel("",classified_name, classified_desc,
                                unit_area, local_address, classified_image_url, "",
                                classified_price, posted_by_phone_number,"",community_id,"0","");
                        classifiedsModel.setIs_author(false);
                        // Inserting at index 0 reverses the stored order: local records A, B, C
                        // are shown as C, B, A.
                        classifieds.add(0,classifiedsModel);
                    }

                    // Server rows whose classified_id equals an unposted record's id are dropped
                    // from this page, so only the local version of that ad is shown.
                    for(int i=0;i<classifieds.size();i++){
                        for (int j=0 ; j<pList.size();j++){
                            if(classifieds.get(i).getPosted_by_id().equalsIgnoreCase(pList.get(j).getClassified_id())){
                                pList.remove(j);
                            }
                        }
                    }

                    // Local rows are added only with the first page (offset 0), at the top, so
                    // later pages do not repeat them.
                    if (offset_value == 0)
                        pList.addAll(0,classifieds);

                    // An empty merged page leaves the list and views untouched.
                    if(pList.size() > 0) {
                        propertiesList.addAll(pList);
                        updateAdapter();
                        properties_list.setVisibility(View.VISIBLE);
                        no_results_view.setVisibility(View.GONE);
                        Log.e("Size", String.valueOf(adapter.getItemCount()));
                    }

                    // Compares the server total with the rows held so far: with a total of 25 and
                    // 10 rows loaded, more pages exist. Local rows count toward the size.
                    if (total_classifies == propertiesList.size()) {
                        hasMoreClassifieds = false;
                    } else {
                        hasMoreClassifieds = true;
                    }
                } else if (propertiesList.size() == 0) {
                    // An empty response shows the no-results image only when nothing is listed
                    // yet. Local unposted rows are merged only in the non-empty branch above.
                    properties_list.setVisibility(View.GONE);
                    no_results_view.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the list. When the launching intent carried show_rating_popup "true", it also runs
     * the rating check after each redraw.
     */
    private void updateAdapter() {
        adapter.notifyDataSetChanged();
        if(show_rating_popup.equals("true")) {
            ACHelper.checkratingidentifier(context,theme_layout);
        }
    }

    /**
     * Builds a grid-image URL from the first of possibly several comma-separated file names. For
     * example "a b.jpg,c.jpg" keeps "a b.jpg" and encodes it as "a+b.jpg".
     */
    private String getImageUrl(String file_name, String doc_root) {
        file_name=file_name.split(",")[0];
        try {
            // Uses form-style UTF-8 encoding, so spaces become '+' and reserved characters become
            // %XX escapes.
            file_name = URLEncoder.encode(file_name, Util.UTF_8.name())
                    .toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Joined as endpoint + doc_root + folder + grid prefix + file name with no separators
        // added, so the metadata parts must already carry their own slashes.
        return metaDataModel.classified_image_end_point+ doc_root +metaDataModel.classified_folder+metaDataModel.classified_grid_image_prefix+file_name;
    }

    /**
     * Case-insensitive linear search of the metadata's default images by category id; the first
     * match wins.
     */
    private String getDefaultUrl(String category_id){
        if(ACAndroidApplication.Rent_Meta_Data_Model.classifiedImageslList != null ) {
            for(ClassifiedImagesModel classifiedImagesModel : ACAndroidApplication.Rent_Meta_Data_Model.classifiedImageslList)  {
                if(classifiedImagesModel.Id.equalsIgnoreCase(category_id)) {
                    return classifiedImagesModel.ImageUrl;
                }
            }
        }
        // Returns null when the image list is absent or no entry has this id; callers store that
        // as the row's image URL.
        return null;
    }

    /**
     * Inactivates one ad on the server, given its id as the only parameter. On success the whole
     * list is reloaded from offset 0, so the inactive ad's new state comes from the server, not
     * from local edits.
     */
    private class deleteAdsAsync extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only classified_id is sent; any user identity comes from ServerConnection
                // itself.
                ServerConnection connection = new ServerConnection("m_inactivate_classified");
                connection.addParams("classified_id",params[0]);
                response = connection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    // The id is passed along with the success code, and with code 3 below, so a
                    // retry can resend the same id.
                    publishProgress("0",params[0]);
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1",response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("PropertiesList",e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3",params[0]);
            } catch (NotAuthorizedException e) {
                Log.i("PropertiesList",e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("PropertiesList",e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3",params[0]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    ACHelper.setAnalayticUserActions("Rent_Inactivate_Property", PropertiesList.this);
                    Toast.makeText(PropertiesList.this, "Ad inactivated successfully", Toast.LENGTH_SHORT).show();
                    // Resets paging before the reload so the refreshed first page replaces the old
                    // rows and does not append to them.
                    propertiesList.clear();
                    offset_value = 0;
                    AsyncTaskGetPropertiesList taskgetPropertiesList = new AsyncTaskGetPropertiesList();
                    taskgetPropertiesList.execute();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),values[1],Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), PropertiesList.this);
                    break;
                case 3:
                    new AcNotification().showAlertDialog(PropertiesList.this, 0, Html.fromHtml(exceptionMessage),
                            "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int whichButton) {
                                    if (whichButton == 2) {
                                        // values[1] is the ad id posted with code 3, so the retry
                                        // inactivates the same ad.
                                        new deleteAdsAsync().execute(values[1]);
                                    }
                                }
                            }, null, true);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
        }
    }
}
