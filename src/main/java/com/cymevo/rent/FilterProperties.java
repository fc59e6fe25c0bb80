/*
 * Lets the user build a rental property search filter and hands it back to the calling activity as
 * result extras. onCreate finds the views and builds the tenant, amenity and furnishing-type lists
 * from the application-wide metadata. It then clears every control, restores the caller's previous
 * filter from the intent extras, and fills the rent and locality pickers. Each toggle button keeps
 * its state twice: as a view tag ("1" or null) and as a matching boolean field. changeButtonColor
 * and unCheckFields repaint a button from that tag. Selection flags live on the shared metadata
 * list items and on furnishingListImages, and performSearch reads them back into comma-separated
 * id strings before finishing with RESULT_OK.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.rent.models.CityModel;
import com.cymevo.rent.models.FurnishingModel;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PriceListModel;
import com.cymevo.rent.models.RuTypesModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Taps on the count and property-type toggles all come to this activity's own onClick. The search
 * button, the close icon and the list rows use listeners of their own.
 */
public class FilterProperties extends AppCompatActivity implements View.OnClickListener {
    /**
     * Its checked state is sent as include_images_only. setBundleData restores it and resetFields
     * clears it.
     */
    CheckBox image_check_box;
    /**
     * Set to this activity at the start of onCreate, before any list is built. It is passed to the
     * list adapters and to the amenities grid layout manager.
     */
    Activity context;
    /**
     * Property-type toggles. Each is a container whose label and icon are the matching txt_ and
     * img_ views below, so repainting one of them changes those child views.
     */
    View apartment_btn, house_villa_btn, others_btn;
    TextView txt_apartment, txt_house_villa, txt_others;
    /**
     * img_close clears the locality text. The TextWatcher keeps it visible only while that text is
     * non-empty.
     */
    ImageView img_house_villa, img_apartment, img_others, img_close;
    /**
     * Count toggles for bedrooms, and on the next lines bathrooms, balconies and parking. A tag of
     * "1" means selected and a null tag means not selected.
     */
    TextView one_bhk_btn, two_bhk_btn, three_bhk_btn, four_bhk_btn, five_bhk_btn;
    TextView one_bathroom, two_bathroom, three_bathroom, four_bathroom, five_bathroom;
    TextView one_balcony, two_balcony, three_balcony, four_balcony, five_balcony;
    TextView one_parking_lots, two_parking_lots, three_parking_lots, four_parking_lots, five_parking_lots;
    /**
     * furnishing_list_view shows the metadata furnishing types through listAdapter.
     * furnishing_list_icons shows the fixed icon list through FurnishingListAdapter.
     */
    RecyclerView furnishing_list_view, furnishing_list_icons;
    RecyclerView preferred_list_view, amenities_list_view;
    /**
     * Each adapter stays null until its init method runs, which onCreate does only when
     * metaDataModel is non-null. resetFields and setBundleData touch them only inside the same
     * check.
     */
    listAdapter preferredAdapter = null, amenitiesAdapter = null, furnishingAdapter = null;

    /**
     * Row 0 of either spinner is a placeholder. Row p of the min spinner maps to priceList[p-1].
     */
    Spinner minRentSpinner, maxRentSpinner;
    /**
     * adapterMax is replaced each time the max list is rebuilt. adapterLocation holds the locality
     * names shown by the autocomplete view.
     */
    ArrayAdapter<String> adapterMax, adapterLocation;

    /**
     * Mirrors of each toggle's tag, plus seven furnishing flags. performSearch recomputes those
     * seven from furnishingListImages before returning them.
     */
    boolean isApartmentChecked, isHouseVillaChecked, isOthersChecked,
            is1BhkChecked, is2BhkChecked, is3BhkChecked, is4BhkChecked, is5BhkChecked,
            isOneBalconyChecked, isTwoBalconyChecked, isThreeBalconyChecked, isFourBalconyChecked, isFiveBalconyChecked,
            isOneBathroomChecked, isTwoBathroomChecked, isThreeBathroomChecked, isFourBathroomChecked, isFiveBathroomChecked,
            isOneParkingLotChecked, isTwoParkingLotChecked, isThreeParkingLotChecked, isFourParkingLotChecked, isFiveParkingLotChecked,
            isTvSelected, isBedSelected, isWardRobeSelected, isWaterSelected, isAcSelected, isFridgeSelected, isGeyserSelected;
    /**
     * Current rent bounds sent back by performSearch. -1 means the spinner's placeholder row is
     * chosen.
     */
    long minRent, maxRent;
    /**
     * Bounds received from the caller, used only to preselect spinner rows. populateMaxRentSpinner
     * sets _maxRent to -1 once that value cannot be shown.
     */
    long _minRent, _maxRent;
    /**
     * Taken from the application-wide field. Selection flags are stored on its list items rather
     * than on separate copies.
     */
    MetaDataModel metaDataModel;
    /**
     * Replaced by a new instance on every fillFurnishings call.
     */
    FurnishingListAdapter furnishAdapter;

    /**
     * The id lists are comma-separated with a trailing comma, for example "2,5,", as performSearch
     * builds them. selected_city and selected_community pass through unchanged from the extras.
     */
    String selected_city = "", selected_community = "", selected_available_for = "", selected_amenities = "", selected_preferred_type = "";
    String selected_furnishing_type = "";
    /**
     * Seven fixed entries in the order Bed, Geyser, AC, Fridge, TV, Wardrobe, Water Purifier.
     * setBundleData selects them by index 0 to 6, and performSearch identifies them by name.
     */
    List<FurnishingModel> furnishingListImages = new ArrayList<>();


    /**
     * localityList and localitySpinnerList are parallel: index i of one holds the id for the name
     * at index i of the other. Both start with an "All" or "No Localities Found" row whose id is
     * "-1".
     */
    List<CityModel> localityList;
    List<String> localitySpinnerList;
    AutoCompleteTextView mLocationView;
    /**
     * selected_locality_id is "-1" when no specific locality is picked. current_locality_json is
     * the JSON array of id and name objects passed in by the caller.
     */
    String selected_locality, selected_locality_id, current_locality_json = "";
    View search_view;
    /**
     * Filled from the "city" extra. performSearch sends selected_city under the "city" key, not
     * this field.
     */
    String city;
    /**
     * Holds only the restored value; performSearch reads the checkbox itself.
     */
    boolean include_images_only = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_filter_properties);
        // initControls has to run first, because initListeners attaches to the view fields it
        // fills in.
        initControls();
        initListeners();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_filter_post);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Filter Property");
        // The adapters are built before resetFields, which calls notifyDataSetChanged on them.
        // Each gets a new ArrayList holding the same item objects, so flags set through
        // metaDataModel show up in the adapters.
        if (metaDataModel != null) {
            initPopulatePeeredTypeList(new ArrayList<>(metaDataModel.preferredTenants));
            initPopulateAmenitiesTypeList(new ArrayList<>(metaDataModel.amenitiesList));
            initPopulateFurnishingTypeList(new ArrayList<>(metaDataModel.finishedState));
        }

        // Clearing first leaves every toggle tag null, which setBundleData relies on:
        // changeButtonColor paints a view as selected only while its tag is still null.
        resetFields();

        // Must come before setBundleData, which selects furnishingListImages entries by index 0 to
        // 6.
        populateFurnishingImages();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setBundleData(extras);
        }

        // Runs after setBundleData so the rent spinners can preselect _minRent and _maxRent and
        // the locality list can be built from current_locality_json.
        if (metaDataModel != null) {
            initRentDropdown();
            LoadLocalitySpinner();
        }

        // Theme colours are applied last, across the whole container.
        ViewGroup ll = findViewById(R.id.llContainer);
        MultiThemeController.getInstance().ChangeColor(ll);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_property_menu, menu);
        // The reset item clears every control in place and leaves the activity open.
        menu.findItem(R.id.action_reSet).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
            case R.id.action_reSet:
                resetFields();
                return true;
            // Up navigation finishes without setResult, so the caller gets RESULT_CANCELED and no
            // filter extras.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Restores a filter in the shape performSearch produces: it copies flags and strings into
     * fields, then repaints toggles and marks list items. Missing boolean or long keys read as
     * false or 0. A rent of 0 is not preselected, because the spinner setup only looks for values
     * above 0.
     */
    void setBundleData(Bundle bd) {
        if (bd != null) {

            // Reads the same "city" value from the intent's extras rather than from bd; onCreate
            // passes those extras in as bd.
            if (bd.containsKey("city")) {
                city = getIntent().getExtras().getString("city");
            }
            // Both pairs start out equal. The plain pair changes as spinner rows are picked, while
            // the underscored pair only guides the first spinner positions.
            maxRent = bd.getLong("max_rent");
            minRent = bd.getLong("min_rent");

            _maxRent = bd.getLong("max_rent");
            _minRent = bd.getLong("min_rent");

            isApartmentChecked = bd.getBoolean("isApartmentChecked");
            isHouseVillaChecked = bd.getBoolean("isHouseVillaChecked");
            isOthersChecked = bd.getBoolean("isOthersChecked");
            is1BhkChecked = bd.getBoolean("is1BhkChecked");
            is2BhkChecked = bd.getBoolean("is2BhkChecked");
            is3BhkChecked = bd.getBoolean("is3BhkChecked");
            is4BhkChecked = bd.getBoolean("is4BhkChecked");
            is5BhkChecked = bd.getBoolean("is5BhkChecked");
            isOneBalconyChecked = bd.getBoolean("isOneBalconyChecked");
            isTwoBalconyChecked = bd.getBoolean("isTwoBalconyChecked");
            isThreeBalconyChecked = bd.getBoolean("isThreeBalconyChecked");
            isFourBalconyChecked = bd.getBoolean("isFourBalconyChecked");
            isFiveBalconyChecked = bd.getBoolean("isFiveBalconyChecked");
            isOneBathroomChecked = bd.getBoolean("isOneBathroomChecked");
            isTwoBathroomChecked = bd.getBoolean("isTwoBathroomChecked");
            isThreeBathroomChecked = bd.getBoolean("isThreeBathroomChecked");
            isFourBathroomChecked = bd.getBoolean("isFourBathroomChecked");
            isFiveBathroomChecked = bd.getBoolean("isFiveBathroomChecked");
            isOneParkingLotChecked = bd.getBoolean("isOneParkingLotChecked");
            isTwoParkingLotChecked = bd.getBoolean("isTwoParkingLotChecked");
            isThreeParkingLotChecked = bd.getBoolean("isThreeParkingLotChecked");
            isFourParkingLotChecked = bd.getBoolean("isFourParkingLotChecked");
            isFiveParkingLotChecked = bd.getBoolean("isFiveParkingLotChecked");

            isBedSelected = bd.getBoolean("isBedSelected");
            isGeyserSelected = bd.getBoolean("isGeyserSelected");
            isAcSelected = bd.getBoolean("isAcSelected");
            isFridgeSelected = bd.getBoolean("isFridgeSelected");
            isTvSelected = bd.getBoolean("isTvSelected");
            isWardRobeSelected = bd.getBoolean("isWardRobeSelected");
            isWaterSelected = bd.getBoolean("isWaterSelected");


            // Indexes follow the build order in populateFurnishingImages: 0 Bed, 1 Geyser, 2 AC, 3
            // Fridge, 4 TV, 5 Wardrobe, 6 Water Purifier.
            if (isBedSelected)
                furnishingListImages.get(0).setSelected(true);
            if (isGeyserSelected)
                furnishingListImages.get(1).setSelected(true);

            if (isAcSelected)
                furnishingListImages.get(2).setSelected(true);
            if (isFridgeSelected)
                furnishingListImages.get(3).setSelected(true);
            if (isTvSelected)
                furnishingListImages.get(4).setSelected(true);
            if (isWardRobeSelected)
                furnishingListImages.get(5).setSelected(true);
            if (isWaterSelected)
                furnishingListImages.get(6).setSelected(true);

            // A fresh adapter rebinds every icon, so the restored selections are painted with the
            // primary tint.
            fillFurnishings();

            selected_amenities = bd.getString("selected_amenities");
            selected_available_for = bd.getString("selected_available_for");
            selected_furnishing_type = bd.getString("selected_furnishing");

            // "All" is mapped to "", so the "All" entry leaves the text field empty; a missing
            // selected_locality reads as "".
            selected_locality = "All".equals(bd.getString("selected_locality")) ? "" : bd.getString("selected_locality", "");
            selected_city = bd.getString("selected_city");
            selected_locality_id = bd.getString("selected_locality_id");
            selected_community = bd.getString("selected_community");
            current_locality_json = bd.getString("current_locality_json");

            // With no locality data, the whole locality search row is hidden.
            if(current_locality_json==null|| current_locality_json.trim().length()==0){
                search_view.setVisibility(View.GONE);
                }

            // The default false applies when the caller sent no such key.
            this.include_images_only=  bd.getBoolean("include_images_only", false);

            image_check_box.setChecked(include_images_only);

            // Tags are still null here after resetFields, so changeButtonColor paints the selected
            // style. The tag is set afterwards so that a later tap turns the button off again.
            if(is1BhkChecked){
                changeButtonColor(one_bhk_btn);
                one_bhk_btn.setTag("1");
            }

            if(is2BhkChecked){
                changeButtonColor(two_bhk_btn);
                two_bhk_btn.setTag("1");
            }

            if(is3BhkChecked){
                changeButtonColor(three_bhk_btn);
                three_bhk_btn.setTag("1");
            }

            if(is4BhkChecked){
                changeButtonColor(four_bhk_btn);
                four_bhk_btn.setTag("1");
            }

            if(is5BhkChecked){
                changeButtonColor(five_bhk_btn);
                five_bhk_btn.setTag("1");
            }

            if(isApartmentChecked){
                changeButtonColor(apartment_btn);
                apartment_btn.setTag("1");
            }

            if(isHouseVillaChecked){
                changeButtonColor(house_villa_btn);
                house_villa_btn.setTag("1");
            }

            if(isOthersChecked){
                changeButtonColor(others_btn);
                others_btn.setTag("1");
            }

            if(isOneBalconyChecked){
                changeButtonColor(one_balcony);
                one_balcony.setTag("1");
            }

            if(isTwoBalconyChecked){
                changeButtonColor(two_balcony);
                two_balcony.setTag("1");
            }

            if(isThreeBalconyChecked){
                changeButtonColor(three_balcony);
                three_balcony.setTag("1");
            }

            if(isFourBalconyChecked){
                changeButtonColor(four_balcony);
                four_balcony.setTag("1");
            }

            if(isFiveBalconyChecked){
                changeButtonColor(five_balcony);
                five_balcony.setTag("1");
            }

            if(isOneBathroomChecked){
                changeButtonColor(one_bathroom);
                one_bathroom.setTag("1");
            }

            if(isTwoBathroomChecked){
                changeButtonColor(two_bathroom);
                two_bathroom.setTag("1");
            }

            if(isThreeBathroomChecked){
                changeButtonColor(three_bathroom);
                three_bathroom.setTag("1");
            }

            if(isFourBathroomChecked){
                changeButtonColor(four_bathroom);
                four_bathroom.setTag("1");
            }

            if(isFiveBathroomChecked){
                changeButtonColor(five_bathroom);
                five_bathroom.setTag("1");
            }

            if(isOneParkingLotChecked){
                changeButtonColor(one_parking_lots);
                one_parking_lots.setTag("1");
            }

            if(isTwoParkingLotChecked){
                changeButtonColor(two_parking_lots);
                two_parking_lots.setTag("1");
            }

            if(isThreeParkingLotChecked){
                changeButtonColor(three_parking_lots);
                three_parking_lots.setTag("1");
            }

            if(isFourParkingLotChecked){
                changeButtonColor(four_parking_lots);
                four_parking_lots.setTag("1");
            }

            if(isFiveParkingLotChecked){
                changeButtonColor(five_parking_lots);
                five_parking_lots.setTag("1");
            }

            // Each id in the string marks the first list item whose id matches, ignoring case; ids
            // with no match are skipped. Example: "2,5," splits into "2" and "5", because
            // String.split drops the trailing empty piece.
            if (metaDataModel != null) {
                if (selected_available_for.length() > 0) {
                    String[] dataX = selected_available_for.split(",");
                    if (dataX.length > 0) {
                        for (int i = 0; i < dataX.length; i++) {
                            for (int j = 0; j < metaDataModel.preferredTenants.size(); j++) {
                                if (metaDataModel.preferredTenants.get(j).getId().equalsIgnoreCase(dataX[i])) {
                                    metaDataModel.preferredTenants.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        preferredAdapter.notifyDataSetChanged();
                    }
                }
                // Amenity ids are matched against amenitiesList in the same way as the tenant ids
                // above.
                if (selected_amenities.length() > 0) {
                    String[] dataX = selected_amenities.split(",");
                    if (dataX.length > 0) {
                        for (int i = 0; i < dataX.length; i++) {
                            for (int j = 0; j < metaDataModel.amenitiesList.size(); j++) {
                                if (metaDataModel.amenitiesList.get(j).getId().equalsIgnoreCase(dataX[i])) {
                                    metaDataModel.amenitiesList.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        amenitiesAdapter.notifyDataSetChanged();
                    }
                }
                // Furnishing-type ids are matched against finishedState in the same way.
                if (selected_furnishing_type.length() > 0) {
                    String[] dataX = selected_furnishing_type.split(",");
                    if (dataX.length > 0) {
                        for (int i = 0; i < dataX.length; i++) {
                            for (int j = 0; j < metaDataModel.finishedState.size(); j++) {
                                if (metaDataModel.finishedState.get(j).getId().equalsIgnoreCase(dataX[i])) {
                                    metaDataModel.finishedState.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        furnishingAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Setting the text also fires the TextWatcher, which shows img_close when the restored
            // locality is non-empty.
            mLocationView.setText(selected_locality);

        }
    }

    /**
     * Sends the current filter back to the caller as RESULT_OK extras and closes. The id lists
     * are read from metaDataModel; without it they are sent empty.
     */
    void performSearch() {
        Intent data = new Intent();
        data.putExtra("min_rent", minRent);
        data.putExtra("max_rent", maxRent);

        data.putExtra("isApartmentChecked", isApartmentChecked);
        data.putExtra("isHouseVillaChecked", isHouseVillaChecked);
        data.putExtra("isOthersChecked", isOthersChecked);
        data.putExtra("is1BhkChecked", is1BhkChecked);
        data.putExtra("is2BhkChecked", is2BhkChecked);
        data.putExtra("is3BhkChecked", is3BhkChecked);
        data.putExtra("is4BhkChecked", is4BhkChecked);
        data.putExtra("is5BhkChecked", is5BhkChecked);
        data.putExtra("isOneBalconyChecked", isOneBalconyChecked);
        data.putExtra("isTwoBalconyChecked", isTwoBalconyChecked);
        data.putExtra("isThreeBalconyChecked", isThreeBalconyChecked);
        data.putExtra("isFourBalconyChecked", isFourBalconyChecked);
        data.putExtra("isFiveBalconyChecked", isFiveBalconyChecked);
        data.putExtra("isOneBathroomChecked", isOneBathroomChecked);
        data.putExtra("isTwoBathroomChecked", isTwoBathroomChecked);
        data.putExtra("isThreeBathroomChecked", isThreeBathroomChecked);
        data.putExtra("isFourBathroomChecked", isFourBathroomChecked);
        data.putExtra("isFiveBathroomChecked", isFiveBathroomChecked);
        data.putExtra("isOneParkingLotChecked", isOneParkingLotChecked);
        data.putExtra("isTwoParkingLotChecked", isTwoParkingLotChecked);
        data.putExtra("isThreeParkingLotChecked", isThreeParkingLotChecked);
        data.putExtra("isFourParkingLotChecked", isFourParkingLotChecked);
        data.putExtra("isFiveParkingLotChecked", isFiveParkingLotChecked);

        data.putExtra("isBedSelected", isBedSelected);
        data.putExtra("isGeyserSelected", isGeyserSelected);
        data.putExtra("isAcSelected", isAcSelected);
        data.putExtra("isFridgeSelected", isFridgeSelected);
        data.putExtra("isTvSelected", isTvSelected);
        data.putExtra("isWardRobeSelected", isWardRobeSelected);
        data.putExtra("isWaterSelected", isWaterSelected);


        // The furnishing extras put above are replaced by the putExtra calls further down. Those
        // take their values from the current icon selections, not from the restored fields.
        isBedSelected = false;
        isGeyserSelected = false;
        isAcSelected= false;
        isFridgeSelected = false;
        isTvSelected = false;
        isWardRobeSelected = false;
        isWaterSelected =false;

        // Entries are matched by name, so renaming an entry in populateFurnishingImages without
        // changing these cases leaves its flag false.
        for (FurnishingModel furnishModel : furnishingListImages) {
            if(furnishModel.isSelected()){
                switch (furnishModel.getFurnishingName()){
                    case "Bed":
                        isBedSelected=true;
                        break;
                    case "Geyser":
                        isGeyserSelected=true;
                        break;
                    case "AC":
                        isAcSelected=true;
                        break;
                    case "Fridge":
                        isFridgeSelected=true;
                        break;
                    case "TV":
                        isTvSelected=true;
                        break;
                    case "Wardrobe":
                        isWardRobeSelected=true;
                        break;
                    case "Water Purifier":
                        isWaterSelected=true;
                        break;
                }
            }
        }

        data.putExtra("isBedSelected", isBedSelected);
        data.putExtra("isGeyserSelected", isGeyserSelected);
        data.putExtra("isAcSelected", isAcSelected);
        data.putExtra("isFridgeSelected", isFridgeSelected);
        data.putExtra("isTvSelected", isTvSelected);
        data.putExtra("isWardRobeSelected", isWardRobeSelected);
        data.putExtra("isWaterSelected", isWaterSelected);

        // Read from the checkbox itself; include_images_only only holds the value restored at
        // start.
        data.putExtra("include_images_only", image_check_box.isChecked());

        data.putExtra("selected_city", selected_city);
        // The city goes out twice, under "selected_city" and "city", both taken from
        // selected_city.
        data.putExtra("city", selected_city);
        data.putExtra("selected_locality_id", selected_locality_id);
        data.putExtra("selected_locality", selected_locality);
        data.putExtra("selected_community", selected_community);

        // Rebuilt from the list items so that taps in the adapters are captured. Each selected id
        // is trimmed and followed by a comma, so ids " 3" and "7" give "3,7,". Without
        // metaDataModel the loop condition fails at once and the string stays empty.
        selected_available_for = "";
        for (int i = 0; metaDataModel != null && i < metaDataModel.preferredTenants.size(); i++) {
            if (metaDataModel.preferredTenants.get(i).getSelected()) {
                selected_available_for += metaDataModel.preferredTenants.get(i).getId().trim() + ",";
            }
        }
        selected_amenities = "";
        // Built the same way from the amenity items.
        for (int i = 0; metaDataModel != null && i < metaDataModel.amenitiesList.size(); i++) {
            if (metaDataModel.amenitiesList.get(i).getSelected()) {
                selected_amenities += metaDataModel.amenitiesList.get(i).getId().trim() + ",";
            }
        }
        selected_furnishing_type = "";
        // Built the same way from the furnishing-type items.
        for (int i = 0; metaDataModel != null && i < metaDataModel.finishedState.size(); i++) {
            if (metaDataModel.finishedState.get(i).getSelected()) {
                selected_furnishing_type += metaDataModel.finishedState.get(i).getId().trim() + ",";
            }
        }

        data.putExtra("selected_available_for", selected_available_for);
        data.putExtra("selected_amenities", selected_amenities);
        data.putExtra("selected_furnishing_type", selected_furnishing_type);

        // Finishing with RESULT_OK and these extras is the only way a filter reaches the caller.
        // setBundleData reads these key names when the activity is opened again with them.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns every control to its unselected look and clears the stored filter. unCheckFields
     * repaints without reading tags. The tags are cleared afterwards, so the next
     * changeButtonColor call treats each button as off.
     */
    void resetFields() {
        unCheckFields(apartment_btn);
        unCheckFields(house_villa_btn);
        unCheckFields(others_btn);
        unCheckFields(one_bhk_btn);
        unCheckFields(two_bhk_btn);
        unCheckFields(three_bhk_btn);
        unCheckFields(four_bhk_btn);
        unCheckFields(five_bhk_btn);
        unCheckFields(one_bathroom);
        unCheckFields(two_bathroom);
        unCheckFields(three_bathroom);
        unCheckFields(four_bathroom);
        unCheckFields(five_bathroom);
        unCheckFields(one_balcony);
        unCheckFields(two_balcony);
        unCheckFields(three_balcony);
        unCheckFields(four_balcony);
        unCheckFields(five_balcony);
        unCheckFields(one_parking_lots);
        unCheckFields(two_parking_lots);
        unCheckFields(three_parking_lots);
        unCheckFields(four_parking_lots);
        unCheckFields(five_parking_lots);

        selected_furnishing_type = "";
        selected_amenities = "";
        // "-1" matches the id given to the leading "All" locality row.
        selected_locality_id = "-1";
        selected_locality = "";
        selected_preferred_type = "";

        // -1 is also what the spinner listeners store for the placeholder row.
        minRent = -1;
        maxRent = -1;
        _minRent = -1;
        _maxRent = -1;

        apartment_btn.setTag(null);
        house_villa_btn.setTag(null);
        others_btn.setTag(null);
        one_bhk_btn.setTag(null);
        two_bhk_btn.setTag(null);
        three_bhk_btn.setTag(null);
        four_bhk_btn.setTag(null);
        five_bhk_btn.setTag(null);
        one_bathroom.setTag(null);
        two_bathroom.setTag(null);
        three_bathroom.setTag(null);
        four_bathroom.setTag(null);
        five_bathroom.setTag(null);
        one_balcony.setTag(null);
        two_balcony.setTag(null);
        three_balcony.setTag(null);
        four_balcony.setTag(null);
        five_balcony.setTag(null);
        one_parking_lots.setTag(null);
        two_parking_lots.setTag(null);
        three_parking_lots.setTag(null);
        four_parking_lots.setTag(null);
        five_parking_lots.setTag(null);

        isApartmentChecked = false;
        isHouseVillaChecked = false;
        isOthersChecked = false;
        is1BhkChecked = false;
        is2BhkChecked = false;
        is3BhkChecked = false;
        is4BhkChecked = false;
        is5BhkChecked = false;
        isFiveBathroomChecked = false;
        isFourBathroomChecked = false;
        isThreeBathroomChecked = false;
        isTwoBathroomChecked = false;
        isOneBathroomChecked = false;
        isFiveBalconyChecked = false;
        isFourBalconyChecked = false;
        isThreeBalconyChecked = false;
        isTwoBalconyChecked = false;
        isOneBalconyChecked = false;
        isOneParkingLotChecked = false;
        isTwoParkingLotChecked = false;
        isThreeParkingLotChecked = false;
        isFourParkingLotChecked = false;
        isFiveParkingLotChecked = false;
        image_check_box.setChecked(false);

        // Puts both spinners back on their placeholder row.
        minRentSpinner.setSelection(0);
        maxRentSpinner.setSelection(0);
        mLocationView.setText("");

        // Clears the selected flag on every shared metadata item and refreshes each adapter. This
        // needs the adapters to exist, which onCreate ensures under the same null check.
        if (metaDataModel != null) {
            for (int i = 0; i < metaDataModel.preferredTenants.size(); i++) {
                metaDataModel.preferredTenants.get(i).setSelected(false);
            }
            preferredAdapter.notifyDataSetChanged();
            for (int i = 0; i < metaDataModel.amenitiesList.size(); i++) {
                metaDataModel.amenitiesList.get(i).setSelected(false);
            }
            amenitiesAdapter.notifyDataSetChanged();
            for (int i = 0; i < metaDataModel.finishedState.size(); i++) {
                metaDataModel.finishedState.get(i).setSelected(false);
            }
            furnishingAdapter.notifyDataSetChanged();

        }

        // Icon selections are cleared and the icon list is rebuilt, so every icon is redrawn with
        // the unselected tint.
        for (int i = 0; i < furnishingListImages.size(); i++) {
            furnishingListImages.get(i).setSelected(false);
        }

        fillFurnishings();

    }

    void initControls() {
        // May be null. In that case onCreate skips the lists and the rent and locality setup, and
        // performSearch sends empty id strings.
        metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;

        furnishing_list_view = findViewById(R.id.furnishing_list_view);
        furnishing_list_icons = findViewById(R.id.furnishing_list_icons);
        preferred_list_view = findViewById(R.id.preferred_list_view);
        amenities_list_view = findViewById(R.id.amenities_list_view);

        minRentSpinner = findViewById(R.id.min_rent_spinner);
        maxRentSpinner = findViewById(R.id.max_rent_spinner);
        Spinner locationSpinner = findViewById(R.id.spinner_populated_cities);
        mLocationView = findViewById(R.id.actv_localties);

        image_check_box = findViewById(R.id.image_check_box);

        one_bhk_btn = findViewById(R.id.one_bhk_btn);
        two_bhk_btn = findViewById(R.id.two_bhk_btn);
        three_bhk_btn = findViewById(R.id.three_bhk_btn);
        four_bhk_btn = findViewById(R.id.four_bhk_btn);
        five_bhk_btn = findViewById(R.id.five_bhk_btn);

        apartment_btn = findViewById(R.id.apartment_btn);
        house_villa_btn = findViewById(R.id.house_villa_btn);
        others_btn = findViewById(R.id.others_btn);

        txt_apartment = findViewById(R.id.txt_apartment);
        txt_house_villa = findViewById(R.id.txt_house_villa);
        txt_others = findViewById(R.id.txt_others);

        img_apartment = findViewById(R.id.img_apartment);
        img_house_villa = findViewById(R.id.img_house_villa);
        img_others = findViewById(R.id.img_others);

        img_close = findViewById(R.id.img_close);

        one_bhk_btn = findViewById(R.id.one_bhk_btn);
        two_bhk_btn = findViewById(R.id.two_bhk_btn);
        three_bhk_btn = findViewById(R.id.three_bhk_btn);
        four_bhk_btn = findViewById(R.id.four_bhk_btn);
        five_bhk_btn = findViewById(R.id.five_bhk_btn);

        one_bathroom = findViewById(R.id.one_bathroom);
        two_bathroom = findViewById(R.id.two_bathroom);
        three_bathroom = findViewById(R.id.three_bathroom);
        four_bathroom = findViewById(R.id.four_bathroom);
        five_bathroom = findViewById(R.id.five_bathroom);

        one_balcony = findViewById(R.id.one_balcony);
        two_balcony = findViewById(R.id.two_balcony);
        three_balcony = findViewById(R.id.three_balcony);
        four_balcony = findViewById(R.id.four_balcony);
        five_balcony = findViewById(R.id.five_balcony);

        search_view = findViewById(R.id.search_view);

        one_parking_lots = findViewById(R.id.one_parking_lots);
        two_parking_lots = findViewById(R.id.two_parking_lots);
        three_parking_lots = findViewById(R.id.three_parking_lots);
        four_parking_lots = findViewById(R.id.four_parking_lots);
        five_parking_lots = findViewById(R.id.five_parking_lots);

        // The search button is the only caller of performSearch, and therefore the only way the
        // filter is returned.
        View search_button = findViewById(R.id.search_button);
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

    }

    void initListeners() {
        // Every count and type toggle shares this activity's onClick, which tells them apart by
        // view id.
        one_bhk_btn.setOnClickListener(this);
        two_bhk_btn.setOnClickListener(this);
        three_bhk_btn.setOnClickListener(this);
        four_bhk_btn.setOnClickListener(this);
        five_bhk_btn.setOnClickListener(this);

        apartment_btn.setOnClickListener(this);
        house_villa_btn.setOnClickListener(this);
        others_btn.setOnClickListener(this);

        one_bathroom.setOnClickListener(this);
        two_bathroom.setOnClickListener(this);
        three_bathroom.setOnClickListener(this);
        four_bathroom.setOnClickListener(this);
        five_bathroom.setOnClickListener(this);

        one_balcony.setOnClickListener(this);
        two_balcony.setOnClickListener(this);
        three_balcony.setOnClickListener(this);
        four_balcony.setOnClickListener(this);
        five_balcony.setOnClickListener(this);

        one_parking_lots.setOnClickListener(this);
        two_parking_lots.setOnClickListener(this);
        three_parking_lots.setOnClickListener(this);
        four_parking_lots.setOnClickListener(this);
        five_parking_lots.setOnClickListener(this);

        // Clearing the locality also resets the id to "-1", the id of the "All" row.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLocationView.setText("");
                selected_locality = "";
                selected_locality_id = "-1";
            }
        });
        mLocationView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The close icon shows only while there is text to clear.
                if (mLocationView.getText().length() > 0) {
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    img_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the horizontal preferred-tenant list. The list needs at least one entry, because item
     * 0 is preselected and its id stored in selected_preferred_type. resetFields, which onCreate
     * calls afterwards, clears both again.
     */
    public void initPopulatePeeredTypeList(final List<RuTypesModel> preferredTypeList) {

        preferredTypeList.get(0).setSelected(true);
        selected_preferred_type = preferredTypeList.get(0).getId();
        // A tap flips the item's selected flag and redraws the whole list, so several tenant types
        // can be selected at once.
        preferredAdapter = new listAdapter(preferredTypeList, new listAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int mPID) {
                if (preferredTypeList.get(position).getSelected()) {
                    preferredTypeList.get(position).setSelected(false);

                } else {
                    preferredTypeList.get(position).setSelected(true);

                }
                // By the time a tap arrives the field already holds the adapter; the check only
                // covers the field being read inside its own initialiser.
                if (preferredAdapter != null) {
                    preferredAdapter.notifyDataSetChanged();
                }
            }
        }, context,true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        preferred_list_view.setLayoutManager(llm);
        preferred_list_view.setAdapter(preferredAdapter);

    }

    /**
     * Amenities use the vertical row layout (last argument false) in a three-column grid. Taps
     * toggle each item on its own, as in the tenant list.
     */
    public void initPopulateAmenitiesTypeList(final List<RuTypesModel> furnishingTypeList) {

        amenitiesAdapter = new listAdapter(furnishingTypeList, new listAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int mPID) {
                if (furnishingTypeList.get(position).getSelected()) {
                    furnishingTypeList.get(position).setSelected(false);

                } else {
                    furnishingTypeList.get(position).setSelected(true);

                }
                if (amenitiesAdapter != null) {
                    amenitiesAdapter.notifyDataSetChanged();
                }
            }
        }, context,false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        amenities_list_view.setLayoutManager(gridLayoutManager);
        amenities_list_view.setAdapter(amenitiesAdapter);

    }

    /**
     * Furnishing types use the horizontal row layout in a horizontal list and toggle like the
     * amenities.
     */
    public void initPopulateFurnishingTypeList(final List<RuTypesModel> furnishingTypeList) {

        furnishingAdapter = new listAdapter(furnishingTypeList, new listAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int mPID) {
                if (furnishingTypeList.get(position).getSelected()) {
                    furnishingTypeList.get(position).setSelected(false);

                } else {
                    furnishingTypeList.get(position).setSelected(true);

                }
                if (furnishingAdapter != null) {
                    furnishingAdapter.notifyDataSetChanged();
                }

            }
        }, context,true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        furnishing_list_view.setLayoutManager(llm);
        furnishing_list_view.setAdapter(furnishingAdapter);

    }

    /**
     * Builds the seven fixed furnishing icons, each starting unselected with a normal and a
     * selected drawable. The order fixes the indexes setBundleData uses. The list object is
     * replaced, and the closing fillFurnishings call attaches an adapter that reads it.
     */
    void populateFurnishingImages() {
        furnishingListImages = new ArrayList<>();
        FurnishingModel furnishingModel = new FurnishingModel("Bed",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.bed_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bedselected_ic));
        furnishingListImages.add(furnishingModel);

        furnishingModel = new FurnishingModel("Geyser",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.geyser_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.geyserselected_ic));
        furnishingListImages.add(furnishingModel);

        furnishingModel = new FurnishingModel("AC",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ac_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acselected_ic));
        furnishingListImages.add(furnishingModel);

        furnishingModel = new FurnishingModel("Fridge",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.fridge_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.fridgeselected_ic));
        furnishingListImages.add(furnishingModel);

        furnishingModel = new FurnishingModel("TV",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.tv_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tvselected_ic));
        furnishingListImages.add(furnishingModel);

        furnishingModel = new FurnishingModel("Wardrobe",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.wardrobe_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wardrobeselected_ic));
        furnishingListImages.add(furnishingModel);

        furnishingModel = new FurnishingModel("Water Purifier",0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.waterpurifier_ic),1);
        furnishingModel.setSelected(false);
        furnishingModel.setSelect_drawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.waterpurifierselected_ic));
        furnishingListImages.add(furnishingModel);

        fillFurnishings();
    }

    /**
     * Attaches a new layout manager and a new FurnishingListAdapter on each call. Because the
     * adapter reads furnishingListImages directly, this is how changed selections get redrawn
     * after setBundleData and resetFields.
     */
    private void fillFurnishings() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        furnishing_list_icons.setLayoutManager(llm);
        furnishAdapter = new FurnishingListAdapter();
        furnishing_list_icons.setAdapter(furnishAdapter);
    }

    @Override
    public void onClick(View view) {
        // Each case repaints before flipping the tag, because changeButtonColor reads the old tag.
        // A null tag gets the selected style and then becomes "1"; a "1" tag gets the unselected
        // style and then becomes null. The boolean field is then set to match the new tag.
        switch (view.getId()) {
            case R.id.apartment_btn:
                changeButtonColor(apartment_btn);
                if (apartment_btn.getTag() == null) {
                    apartment_btn.setTag("1");
                    isApartmentChecked = true;
                } else {
                    apartment_btn.setTag(null);
                    isApartmentChecked = false;
                }
                break;

            case R.id.house_villa_btn:
                changeButtonColor(house_villa_btn);
                if (house_villa_btn.getTag() == null) {
                    house_villa_btn.setTag("1");
                    isHouseVillaChecked = true;
                } else {
                    house_villa_btn.setTag(null);
                    isHouseVillaChecked = false;
                }
                break;
            case R.id.others_btn:
                changeButtonColor(others_btn);
                if (others_btn.getTag() == null) {
                    others_btn.setTag("1");
                    isOthersChecked = true;
                } else {
                    others_btn.setTag(null);
                    isOthersChecked = false;
                }
                break;
            case R.id.one_bhk_btn:
                changeButtonColor(one_bhk_btn);
                if (one_bhk_btn.getTag() == null) {
                    one_bhk_btn.setTag("1");
                    is1BhkChecked = true;
                } else {
                    one_bhk_btn.setTag(null);
                    is1BhkChecked = false;
                }
                break;

            case R.id.two_bhk_btn:
                changeButtonColor(two_bhk_btn);
                if (two_bhk_btn.getTag() == null) {
                    two_bhk_btn.setTag("1");
                    is2BhkChecked = true;
                } else {
                    two_bhk_btn.setTag(null);
                    is2BhkChecked = false;
                }
                break;
            case R.id.three_bhk_btn:
                changeButtonColor(three_bhk_btn);
                if (three_bhk_btn.getTag() == null) {
                    three_bhk_btn.setTag("1");
                    is3BhkChecked = true;
                } else {
                    three_bhk_btn.setTag(null);
                    is3BhkChecked = false;
                }
                break;
            case R.id.four_bhk_btn:
                changeButtonColor(four_bhk_btn);
                if (four_bhk_btn.getTag() == null) {
                    four_bhk_btn.setTag("1");
                    is4BhkChecked = true;
                } else {
                    four_bhk_btn.setTag(null);
                    is4BhkChecked = false;
                }
                break;
            case R.id.five_bhk_btn:
                changeButtonColor(five_bhk_btn);
                if (five_bhk_btn.getTag() == null) {
                    five_bhk_btn.setTag("1");
                    is5BhkChecked = true;
                } else {
                    five_bhk_btn.setTag(null);
                    is5BhkChecked = false;
                }
                break;

            case R.id.one_bathroom:
                changeButtonColor(one_bathroom);
                if (one_bathroom.getTag() == null) {
                    one_bathroom.setTag("1");
                    isOneBathroomChecked = true;
                } else {
                    one_bathroom.setTag(null);
                    isOneBathroomChecked = false;
                }
                break;

            case R.id.two_bathroom:
                changeButtonColor(two_bathroom);
                if (two_bathroom.getTag() == null) {
                    two_bathroom.setTag("1");
                    isTwoBathroomChecked = true;
                } else {
                    two_bathroom.setTag(null);
                    isTwoBathroomChecked = false;
                }
                break;
            case R.id.three_bathroom:
                changeButtonColor(three_bathroom);
                if (three_bathroom.getTag() == null) {
                    three_bathroom.setTag("1");
                    isThreeBathroomChecked = true;
                } else {
                    three_bathroom.setTag(null);
                    isThreeBathroomChecked = false;
                }
                break;
            case R.id.four_bathroom:
                changeButtonColor(four_bathroom);
                if (four_bathroom.getTag() == null) {
                    four_bathroom.setTag("1");
                    isFourBathroomChecked = true;
                } else {
                    four_bathroom.setTag(null);
                    isFourBathroomChecked = false;
                }
                break;
            case R.id.five_bathroom:
                changeButtonColor(five_bathroom);
                if (five_bathroom.getTag() == null) {
                    five_bathroom.setTag("1");
                    isFiveBathroomChecked = true;
                } else {
                    five_bathroom.setTag(null);
                    isFiveBathroomChecked = false;
                }
                break;

            case R.id.one_balcony:
                changeButtonColor(one_balcony);
                if (one_balcony.getTag() == null) {
                    one_balcony.setTag("1");
                    isOneBalconyChecked = true;
                } else {
                    one_balcony.setTag(null);
                    isOneBalconyChecked = false;
                }
                break;

            case R.id.two_balcony:
                changeButtonColor(two_balcony);
                if (two_balcony.getTag() == null) {
                    two_balcony.setTag("1");
                    isTwoBalconyChecked = true;
                } else {
                    two_balcony.setTag(null);
                    isTwoBalconyChecked = false;
                }
                break;

            case R.id.three_balcony:
                changeButtonColor(three_balcony);
                if (three_balcony.getTag() == null) {
                    three_balcony.setTag("1");
                    isThreeBalconyChecked = true;
                } else {
                    three_balcony.setTag(null);
                    isThreeBalconyChecked = false;
                }
                break;

            case R.id.four_balcony:
                changeButtonColor(four_balcony);
                if (four_balcony.getTag() == null) {
                    four_balcony.setTag("1");
                    isFourBalconyChecked = true;
                } else {
                    four_balcony.setTag(null);
                    isFourBalconyChecked = false;
                }
                break;
            case R.id.five_balcony:
                changeButtonColor(five_balcony);
                if (five_balcony.getTag() == null) {
                    five_balcony.setTag("1");
                    isFiveBalconyChecked = true;
                } else {
                    five_balcony.setTag(null);
                    isFiveBalconyChecked = false;
                }
                break;

            case R.id.one_parking_lots:
                changeButtonColor(one_parking_lots);
                if (one_parking_lots.getTag() == null) {
                    one_parking_lots.setTag("1");
                    isOneParkingLotChecked = true;
                } else {
                    one_parking_lots.setTag(null);
                    isOneParkingLotChecked = false;
                }
                break;

            case R.id.two_parking_lots:
                changeButtonColor(two_parking_lots);
                if (two_parking_lots.getTag() == null) {
                    two_parking_lots.setTag("1");
                    isTwoParkingLotChecked = true;
                } else {
                    two_parking_lots.setTag(null);
                    isTwoParkingLotChecked = false;
                }
                break;

            case R.id.three_parking_lots:
                changeButtonColor(three_parking_lots);
                if (three_parking_lots.getTag() == null) {
                    three_parking_lots.setTag("1");
                    isThreeParkingLotChecked = true;
                } else {
                    three_parking_lots.setTag(null);
                    isThreeParkingLotChecked = false;
                }
                break;

            case R.id.four_parking_lots:
                changeButtonColor(four_parking_lots);
                if (four_parking_lots.getTag() == null) {
                    four_parking_lots.setTag("1");
                    isFourParkingLotChecked = true;
                } else {
                    four_parking_lots.setTag(null);
                    isFourParkingLotChecked = false;
                }
                break;
            case R.id.five_parking_lots:
                changeButtonColor(five_parking_lots);
                if (five_parking_lots.getTag() == null) {
                    five_parking_lots.setTag("1");
                    isFiveParkingLotChecked = true;
                } else {
                    five_parking_lots.setTag(null);
                    isFiveParkingLotChecked = false;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Paints the state the button is about to enter, judged from its current tag. A null tag means
     * it is being selected, so it gets the selected border and the primary text colour; a non-null
     * tag hands off to unCheckFields. The tag is left for the caller to flip.
     */
    void changeButtonColor(View button) {
        if (button.getTag() == null) {
            MultiThemeController.getInstance().setSelectedRowBorderColor(button);
            switch (button.getId()){
                case R.id.one_bhk_btn:
                    one_bhk_btn.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;

                case R.id.two_bhk_btn:
                    two_bhk_btn.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;

                case R.id.three_bhk_btn:
                    three_bhk_btn.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;

                case R.id.four_bhk_btn:
                    four_bhk_btn.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;

                case R.id.five_bhk_btn:
                    five_bhk_btn.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;

                case R.id.apartment_btn:
                    // Before Lollipop (API 21), ImageView.setImageTintList is not available, so a
                    // separate selected drawable and a fixed colour resource are used instead.
                    // From Lollipop on, the icon is tinted with the theme's primary colour.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_apartment.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        img_apartment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.apartment_selected_ic));
                    } else {
                        txt_apartment.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_apartment.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    }
                    break;
                case R.id.house_villa_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_house_villa.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        img_house_villa.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.house_villa_selected_ic));
                    } else {
                        txt_house_villa.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_house_villa.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    }
                    break;
                case R.id.others_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_others.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        img_others.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.other_selected_ic));
                    } else {
                        txt_others.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_others.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    }
                    break;
                case R.id.one_bathroom:
                    one_bathroom.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.two_bathroom:
                    two_bathroom.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.three_bathroom:
                    three_bathroom.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.four_bathroom:
                    four_bathroom.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.five_bathroom:
                    five_bathroom.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.one_balcony:
                    one_balcony.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.two_balcony:
                    two_balcony.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.three_balcony:
                    three_balcony.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.four_balcony:
                    four_balcony.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.five_balcony:
                    five_balcony.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.one_parking_lots:
                    one_parking_lots.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.two_parking_lots:
                    two_parking_lots.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.three_parking_lots:
                    three_parking_lots.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.four_parking_lots:
                    four_parking_lots.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;
                case R.id.five_parking_lots:
                    five_parking_lots.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    break;

                default:
                    break;

            }
        } else {
            unCheckFields(button);
        }
    }

    /**
     * Applies the unselected look without reading or changing the tag: unselected border plus
     * secondary text colour. The three type buttons also get the plain icon or a secondary tint,
     * while views not listed in the switch only get the border change.
     */
    private void unCheckFields(View view) {
        MultiThemeController.getInstance().setUnselectedBorderColor(view);
        switch (view.getId()) {
            case R.id.one_bhk_btn:
                one_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.two_bhk_btn:
                two_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.three_bhk_btn:
                three_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.four_bhk_btn:
                four_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.five_bhk_btn:
                five_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;

            case R.id.apartment_btn:
                // The same pre-Lollipop split as in changeButtonColor, here swapping back to the
                // plain drawable and a gray resource.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_apartment.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    img_apartment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.apartment_ic));
                } else {
                    txt_apartment.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_apartment.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.house_villa_btn:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_house_villa.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    img_house_villa.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.house_villa_ic));
                } else {
                    txt_house_villa.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_house_villa.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.others_btn:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_others.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    img_others.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.other_ic));
                } else {
                    txt_others.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_others.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.one_bathroom:
                one_bathroom.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.two_bathroom:
                two_bathroom.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.three_bathroom:
                three_bathroom.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.four_bathroom:
                four_bathroom.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.five_bathroom:
                five_bathroom.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.one_balcony:
                one_balcony.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.two_balcony:
                two_balcony.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.three_balcony:
                three_balcony.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.four_balcony:
                four_balcony.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.five_balcony:
                five_balcony.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.one_parking_lots:
                one_parking_lots.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.two_parking_lots:
                two_parking_lots.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.three_parking_lots:
                three_parking_lots.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.four_parking_lots:
                four_parking_lots.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.five_parking_lots:
                five_parking_lots.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;

            default:
                break;
        }
    }

    /**
     * Fills the min spinner with a placeholder followed by every priceList display value, so row p
     * corresponds to priceList[p-1]. When priceList is null it returns early and neither spinner
     * gets an adapter.
     */
    void initRentDropdown() {
        if (metaDataModel.priceList == null) return;
        List<String> types = new ArrayList<>();
        types.add("₹ Min");
        for (PriceListModel model : metaDataModel.priceList) {
            types.add(model.getDisplayVlaue());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.rent_spinner_row, types);
        adapter.setDropDownViewResource(R.layout.rent_spinner_row);
        minRentSpinner.setAdapter(adapter);

        minRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Example: picking row 3 sets minRent to priceList[2] and rebuilds the max list
                // starting at priceList[3]. Row 0 sets -1 and offers the full list.
                if (position != 0) {
                    minRent = metaDataModel.priceList.get(position - 1).getPriceValue();
                    populateMaxRentSpinner(position);
                } else {
                    minRent = -1;
                    populateMaxRentSpinner(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Restores the caller's minimum. aa walks the 1-based spinner rows alongside priceList, so
        // a match at priceList[k] selects row k+1 and builds the max list from priceList[k+1].
        // Every equal price is matched, and the last one wins.
        if (_minRent > 0) {
            int aa = 1;
            for (PriceListModel mdl : metaDataModel.priceList) {
                if (mdl.getPriceValue() == _minRent) {
                    minRentSpinner.setSelection(aa);
                    populateMaxRentSpinner(aa);
                }
                aa = aa + 1;
            }
        }
        // Runs unconditionally after the restore. It replaces the max list built there with one
        // covering every price and runs the _maxRent restore against that list.
        populateMaxRentSpinner(0);
    }

    /**
     * Builds the max spinner as a placeholder plus the priceList entries from index onwards. Its
     * listener maps row p back to priceList[p-1+index]; with index 2, row 1 is priceList[2] and
     * row 3 is priceList[4]. Each call replaces the adapter and resets the selection to the
     * placeholder row.
     */
    private void populateMaxRentSpinner(final int index) {
        List<String> types = new ArrayList<>();
        types.add("₹ Max");
        // the max list only offers prices from index onwards
        for (int i = index; i < metaDataModel.priceList.size(); i++) {
            types.add(metaDataModel.priceList.get(i).getDisplayVlaue());
        }
        adapterMax = new ArrayAdapter<String>(this,
                R.layout.rent_spinner_row, types);
        adapterMax.setDropDownViewResource(R.layout.rent_spinner_row);
        maxRentSpinner.setAdapter(adapterMax);
        maxRentSpinner.setSelection(0);
        maxRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    maxRent = metaDataModel.priceList.get(position - 1 + index).getPriceValue();
                } else {
                    maxRent = -1;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Restores _maxRent. aa is the 1-based position in the full priceList, and aa - index is
        // its row in this shorter list. Example: index 2 and a match at priceList[3] give aa 4 and
        // row 2, which the listener maps back to priceList[3]. A match before priceList[index]
        // gives a row of 0 or less, so _maxRent becomes -1 and later rebuilds stop trying.
        if (_maxRent > 0) {
            int aa = 1;
            for (PriceListModel mdl : metaDataModel.priceList) {
                if (mdl.getPriceValue() == _maxRent) {
                    if (aa - index > 0) {
                        maxRentSpinner.setSelection(aa - index);
                    } else {
                        _maxRent = -1;
                    }
                }
                aa = aa + 1;
            }
        }

    }

    /**
     * Parses current_locality_json as an array of objects with "id" and "name" and feeds the names
     * to the autocomplete view. An empty string is treated as "[]", which gives a single "No
     * Localities Found" row with id "-1"; otherwise an "All" row with id "-1" comes first. A
     * JSONException partway through the loop keeps the rows read so far, while one from parsing
     * the array skips the adapter setup.
     */
    private void LoadLocalitySpinner() {
        try {
            if(current_locality_json.trim().length()==0)
                current_locality_json = "[]";
            JSONArray array = new JSONArray(current_locality_json);
            if (array.length() > 0) {
                localityList = new ArrayList<>();
                localitySpinnerList = new ArrayList<>();
                localityList.add(new CityModel("-1", "All"));
                localitySpinnerList.add("All");
                try {
                    for (int i = 0; i < array.length(); i++) {
                        // Both lists gain a row only after the id and name have been read, so a
                        // failing entry leaves them parallel.
                        localityList.add(new CityModel(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("name")));
                        localitySpinnerList.add(array.getJSONObject(i).getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                localityList = new ArrayList<>();
                localitySpinnerList = new ArrayList<>();
                localityList.add(new CityModel("-1", "No Localities Found"));
                localitySpinnerList.add("No Localities Found");
            }

            adapterLocation = new ArrayAdapter<>
                    (this, R.layout.locality_autocomplete_item,
                            localitySpinnerList);

            mLocationView.setAdapter(adapterLocation);
            mLocationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The picked text is matched back to its id by name, ignoring case; with duplicate
                // names the first row's id wins. Picking "All" stores id "-1" and the name "All",
                // which setBundleData turns into an empty text field next time.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_locality = parent.getItemAtPosition(position).toString();
                    try {
                        // Hides the keyboard after a pick. A failure here is only logged, so the
                        // id lookup below still runs.
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mLocationView.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < localityList.size(); i++) {
                        if (localityList.get(i).CityName.equalsIgnoreCase(selected_locality)) {
                            selected_locality_id = localityList.get(i).Id;
                            selected_locality = localityList.get(i).CityName;
                            break;
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner adapter over the outer furnishingListImages field, so it always shows the activity's
     * current list. Each row shows a name and an icon tinted according to the selection flag.
     */
    public class FurnishingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public FurnishingListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.furnishing_filter_col, parent, false);
            ViewGroup vg = v.findViewById(R.id.furnish_col);
            MultiThemeController.getInstance().ChangeColor(vg);
            return new FurnishViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final FurnishingModel ll = furnishingListImages.get(position);
            if (ll != null) {
                final FurnishViewHolder furnishHolder = (FurnishViewHolder) holder;
                furnishHolder.furnishing_name.setText(furnishingListImages.get(position).getFurnishingName());
                furnishHolder.icon.setImageDrawable(furnishingListImages.get(position).getDrawable());

                // A tap toggles the model's flag and retints this holder directly without
                // notifying the adapter, so only the tapped row redraws. position is the value
                // captured when the row was bound.
                furnishHolder.furnish_col.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(furnishingListImages.get(position).isSelected()){
                            furnishingListImages.get(position).setSelected(false);
                            ((FurnishViewHolder) holder).icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                            ((FurnishViewHolder) holder).furnishing_name.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                        }else {
                            furnishingListImages.get(position).setSelected(true);
                            ((FurnishViewHolder) holder).icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                            ((FurnishViewHolder) holder).furnishing_name.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                        }

                    }
                });

                // On bind the tint follows the stored flag: primary colour when selected,
                // secondary otherwise. The setSelected calls leave the flag as it was.
                if(!furnishingListImages.get(position).isSelected()){
                    furnishingListImages.get(position).setSelected(false);
                    furnishHolder.icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                    furnishHolder.furnishing_name.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                }else {
                    furnishingListImages.get(position).setSelected(true);
                    furnishHolder.icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    furnishHolder.furnishing_name.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                }
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Returns the model's getType value, or 1 when the list or the entry is null.
            if (furnishingListImages != null) {
                FurnishingModel object = furnishingListImages.get(position);
                if (object != null) {
                    return object.getType();
                }
            }
            return 1;
        }


        @Override
        public int getItemCount() {
            // Reads the outer field on each call, so a list replaced by populateFurnishingImages
            // is counted correctly.
            return furnishingListImages.size();
        }


        class FurnishViewHolder extends RecyclerView.ViewHolder {
            TextView furnishing_name;
            ImageView icon;
            View furnish_col;

            FurnishViewHolder(View view) {
                super(view);
                furnishing_name = view.findViewById(R.id.furnishing_name);
                icon =  view.findViewById(R.id.furnishIcon);
                furnish_col =   view.findViewById(R.id.furnish_col);

            }
        }
    }


    /**
     * Static adapter shared by the tenant, amenity and furnishing-type lists. It only paints state
     * and forwards taps; changing the selection is left to the OnCallClickListener the activity
     * supplies. horizantal_layout chooses between two row layouts.
     */
    public static class listAdapter extends RecyclerView.Adapter<listAdapter.MyViewHolder> {

        public List<RuTypesModel> unitList;
        private  FilterProperties.listAdapter.OnCallClickListener mPrefButtonClickListener;

        boolean horizantal_layout;

        /**
         * Receives the tapped position. This adapter always passes 1 as mPID.
         */
        public interface OnCallClickListener {
             void onCallButtonClick(int position, int mPID);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView unit_name;
            CardView unit_card;

            MyViewHolder(View view) {
                super(view);
                unit_name = view.findViewById(R.id.text);
                unit_card = view.findViewById(R.id.preferred_card);

            }
        }


        /**
         * The list is kept by reference, so changes the listener makes to its items show after
         * notifyDataSetChanged.
         */
        listAdapter(List<RuTypesModel> unitList, OnCallClickListener mPrefButtonClickListener
                , Activity context, boolean horizantal_layout) {
            this.unitList = unitList;
            this.mPrefButtonClickListener = mPrefButtonClickListener;
            this.horizantal_layout = horizantal_layout;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final RuTypesModel unit = unitList.get(position);
            holder.unit_name.setText(unit.getRuType());
            // Selected items get the primary text colour and the selected border; the rest get the
            // secondary colour and the unselected border.
            if (unit.getSelected()) {
                holder.unit_name.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                MultiThemeController.getInstance().setSelectedRowBorderColor(holder.unit_card);
            } else {
                holder.unit_name.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                MultiThemeController.getInstance().setUnselectedBorderColor(holder.unit_card);
            }

            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the bind-time value captured by this listener.
                    mPrefButtonClickListener.onCallButtonClick(position,1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return unitList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout depends on horizantal_layout; both layouts must contain the text and
            // preferred_card views the holder looks up.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(horizantal_layout ? R.layout.filter_list_row_horizantal : R.layout.filter_list_row_item, parent, false);
            ViewGroup vg = itemView.findViewById(R.id.preferred_card);
            MultiThemeController.getInstance().ChangeColor(vg);
            return new MyViewHolder(itemView);
        }
    }

}
