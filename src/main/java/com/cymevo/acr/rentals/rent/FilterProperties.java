/*
 * Runs a filter screen for rental listings. The user picks rent bounds, property and BHK types,
 * balcony, bathroom and parking counts, furnishing items, chip options, a city, a locality and a
 * complex name, and the choices go back to the caller as Intent extras through setResult. onCreate
 * binds views, fills the chip lists from the shared RentalData, clears everything with
 * resetFilters and builds the furnishing icons. restoreState then reapplies the caller's earlier
 * extras before the rent and locality spinners are built from them. City names arrive through
 * onCitiesLoaded, which drives setupLocalitySpinner, and applyFilters writes the keys restoreState
 * reads back, so a key renamed in one place must change in the other.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.rentals.rent.models.CityModel;
import com.cymevo.acr.rentals.rent.models.FurnishingItem2;
import com.cymevo.acr.rentals.rent.models.RentRange;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.RentalOption;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the eight property-type and BHK buttons, which all go
 * through onClick, and its own CityLoadCallback, so the city list comes back through
 * onCitiesLoaded. Every other view gets a lambda or anonymous listener in bindViews,
 * setupClickListeners or the spinner setup methods.
 */
public class FilterProperties extends SheetAwareActivity implements ActivityCallback, CityLoadCallback, View.OnClickListener {

    /**
     * Each checked flag mirrors whether the matching button's tag is non-null. onClick,
     * resetFilters and restoreState always change the tag and the flag together, and applyFilters
     * sends only the flags, never the tags.
     */
    boolean apartmentChecked;
    boolean houseVillaChecked;
    boolean othersChecked;
    boolean oneBhkChecked;
    boolean twoBhkChecked;
    boolean threeBhkChecked;
    boolean fourBhkChecked;
    boolean fiveBhkChecked;
    /**
     * Assigned in bindViews from the static ACAndroidApplication.rentalFilterData. The chip
     * adapters write selection flags straight onto its RentalOption objects, so any other reader
     * of that field sees the same selections. Every use in this class is guarded by a null check.
     */
    RentalData filterData;

    RecyclerView furnishingList;
    RecyclerView preferredList;
    RecyclerView amenitiesList;
    RecyclerView furnishingIcons;
    /**
     * These stay null until the matching setup method runs. resetFilters and restoreState call
     * notifyDataSetChanged on all three whenever filterData is non-null, so the setup calls in
     * onCreate must come before either of them.
     */
    FilterChipAdapter preferredAdapter = null;
    FilterChipAdapter amenitiesAdapter = null;
    FilterChipAdapter furnishingAdapter = null;
    Spinner minRentSpinner;
    Spinner maxRentSpinner;
    TextView oneBhkButton;
    TextView twoBhkButton;
    TextView threeBhkButton;
    TextView fourBhkButton;
    TextView fiveBhkButton;
    Spinner localitySpinner;
    TextView apartmentButton;
    TextView houseVillaButton;
    TextView othersButton;
    /**
     * An empty string means no selection. applyFilters rebuilds selectedAvailableFor,
     * selectedAmenities and selectedFurnishing as comma-terminated key lists, and restoreState
     * splits the same format back into chip selections.
     */
    String selectedCity = "";
    String selectedCommunity = "";
    String selectedAvailableFor = "";
    String selectedAmenities = "";
    String selectedFurnishing = "";
    /**
     * Holds the locality JSON array of the city in effect, or "[]" when the input was blank.
     * applyFilters sends it back to the caller, and the next launch reads it in restoreState, so
     * onCreate can build the locality spinner without waiting for the city list.
     */
    String currentLocalityJson = "";

    LinearLayout advanceFilterSection;
    RelativeLayout advanceFilterToggle;
    ImageView advanceFilterArrow;
    CheckBox imageCheckBox;
    /**
     * Only restoreState writes this, and it is used only to set imageCheckBox. applyFilters reads
     * the checkbox itself, so the field does not feed the result.
     */
    boolean includeImagesOnly = false;
    private Spinner citySpinner;
    private LoadingPage loadingPage;
    private EditText complexNameInput;

    ArrayAdapter<CharSequence> cityAdapter;

    TextView minusParkingButton;
    TextView minusBalconyButton;
    TextView minusBathroomButton;
    TextView addParkingButton;
    TextView addBalconyButton;
    TextView addBathroomButton;

    TextView parkingQuantity;
    TextView balconyQuantity;
    TextView bathroomQuantity;

    /**
     * applyFilters sets at most one flag per group to true, taken from the matching counter text.
     * restoreState turns the flags back into counter text.
     */
    boolean oneBalconyChecked;
    boolean twoBalconyChecked;
    boolean threeBalconyChecked;
    boolean fourBalconyChecked;
    boolean fiveBalconyChecked;
    boolean oneBathroomChecked;
    boolean twoBathroomChecked;
    boolean threeBathroomChecked;
    boolean fourBathroomChecked;
    boolean fiveBathroomChecked;
    boolean oneParkingChecked;
    boolean twoParkingChecked;
    boolean threeParkingChecked;
    boolean fourParkingChecked;
    boolean fiveParkingChecked;
    /**
     * restoreState reads these from the extras and marks the matching furnishingItems.
     * applyFilters clears them and then recomputes them from the items' selected state before it
     * sends them.
     */
    boolean bedSelected;
    boolean geyserSelected;
    boolean acSelected;
    boolean fridgeSelected;
    boolean tvSelected;
    boolean wardrobeSelected;
    boolean waterSelected;
    /**
     * A value of -1 means no bound. The selected values are what applyFilters sends. The saved
     * values are the bounds restoreState read, used only to put the spinners back on those ranges,
     * and only when they are above zero.
     */
    long selectedMaxRent;
    long savedMaxRent;
    long selectedMinRent;
    long savedMinRent;
    /**
     * selectedLocalityId is "-1" for the synthetic first row ("All" or "No localities found") and
     * after a reset. selectedLocality is matched by name, ignoring case, when the spinner is
     * rebuilt.
     */
    String selectedLocalityId;
    String selectedLocality;
    Activity activity;
    ArrayAdapter<CharSequence> localityAdapter;
    ArrayAdapter<CharSequence> maxRentAdapter;
    List<CityModel> localities;
    List<String> localityNames;
    FurnishingAdapter furnishingIconAdapter;

    /**
     * Read from the launching Intent. When true, the city list is not loaded and the city,
     * locality and complex views are hidden.
     */
    private Boolean filterForMyCommunity = false;
    /**
     * Only the reset button sets this. When it is true, the close button and back press send the
     * current filters instead of finishing without a result, so a cleared filter set still reaches
     * the caller.
     */
    private boolean filtersChanged = false;

    /**
     * The listener flips isSelected on the tapped option and redraws the whole list. Because the
     * list passed in shares its RentalOption objects with filterData.amenities, applyFilters sees
     * the change. Passing false makes the adapter inflate filter_list_row_item, while the layout
     * manager still scrolls the list horizontally.
     */
    public void setupAmenitiesList(List<RentalOption> options) {
        amenitiesAdapter = new FilterChipAdapter(options, new FilterChipAdapter.OnChipClickListener() {
            @Override
            public void onItemToggled(int pos, int vType) {
                if (options.get(pos).isSelected()) {
                    options.get(pos).setSelected(false);
                } else {
                    options.get(pos).setSelected(true);
                }

                if (amenitiesAdapter != null) {
                    amenitiesAdapter.notifyDataSetChanged();
                }
            }

        }, activity, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        amenitiesList.setLayoutManager(layoutManager);
        amenitiesList.setAdapter(amenitiesAdapter);
    }

    /**
     * Works the same way as the amenities list, but over the furnishing-type options. Passing true
     * selects the horizontal row layout. The layout manager is built with this, which is the same
     * object as the activity field.
     */
    public void setupFurnishingChips(List<RentalOption> options) {

        furnishingAdapter = new FilterChipAdapter(options, new FilterChipAdapter.OnChipClickListener() {
            @Override
            public void onItemToggled(int pos, int vType) {
                if (options.get(pos).isSelected()) {
                    options.get(pos).setSelected(false);
                } else {
                    options.get(pos).setSelected(true);
                }

                if (furnishingAdapter != null) {
                    furnishingAdapter.notifyDataSetChanged();
                }
            }

        }, activity, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        furnishingList.setLayoutManager(layoutManager);
        furnishingList.setAdapter(furnishingAdapter);
    }

    /**
     * The toggle listener follows the same flip-and-redraw pattern as the other chip lists and
     * writes onto the objects shared with filterData.availableFor.
     */
    public void setupPreferredList(List<RentalOption> options) {

        // Marks the first option selected before the adapter is built. In onCreate, resetFilters
        // runs right after this and clears every availableFor option, so the mark lasts only when
        // this method is called on its own.
        options.get(0).setSelected(true);
        options.get(0).getKey();
        preferredAdapter = new FilterChipAdapter(options, new FilterChipAdapter.OnChipClickListener() {

            @Override
            public void onItemToggled(int pos, int vType) {
                if (options.get(pos).isSelected()) {
                    options.get(pos).setSelected(false);
                } else {
                    options.get(pos).setSelected(true);
                }

                if (preferredAdapter != null) {
                    preferredAdapter.notifyDataSetChanged();
                }
            }

        }, activity, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        preferredList.setLayoutManager(layoutManager);
        preferredList.setAdapter(preferredAdapter);
    }

    /**
     * Must run before anything else in onCreate, because every later method reads these view
     * fields. The single spinners, counters and buttons are looked up once here and reused for the
     * activity's lifetime.
     */
    void bindViews() {
        this.complexNameInput = findViewById(R.id.complex_name);
        this.loadingPage = findViewById(R.id.progress);
        this.citySpinner = findViewById(R.id.city_spinner);
        minusParkingButton = findViewById(R.id.minus_quantity_parking);
        minusBalconyButton = findViewById(R.id.minus_quantity_balcony);
        minusBathroomButton = findViewById(R.id.minus_quantity_bathroom);

        addParkingButton = findViewById(R.id.add_quantity_parking);
        addBalconyButton = findViewById(R.id.add_quantity_balcony);
        addBathroomButton = findViewById(R.id.add_quantity_bathroom);

        parkingQuantity = findViewById(R.id.parking_quantity);
        balconyQuantity = findViewById(R.id.balcony_quantity);
        bathroomQuantity = findViewById(R.id.bathroom_quantity);

        advanceFilterSection = findViewById(R.id.advance_filter_section);
        advanceFilterToggle = findViewById(R.id.advance_filter_option);
        advanceFilterArrow = findViewById(R.id.advance_filter_drop_down);

        // filterData is read here rather than in a field initializer, so it reflects the
        // application field at the time onCreate runs.
        filterData = ACAndroidApplication.rentalFilterData;
        furnishingList = findViewById(R.id.furnishing_list_view);
        furnishingIcons = findViewById(R.id.furnishing_list_icons);
        preferredList = findViewById(R.id.preferred_list_view);
        amenitiesList = findViewById(R.id.amenities_list);

        minRentSpinner = findViewById(R.id.min_rent_spinner);
        maxRentSpinner = findViewById(R.id.max_rent_spinner);
        localitySpinner = findViewById(R.id.locality_spinner);

        imageCheckBox = findViewById(R.id.image_check_box);

        oneBhkButton = findViewById(R.id.one_bhk_btn);
        twoBhkButton = findViewById(R.id.two_bhk_btn);
        threeBhkButton = findViewById(R.id.three_bhk_btn);
        fourBhkButton = findViewById(R.id.four_bhk_btn);
        fiveBhkButton = findViewById(R.id.five_bhk_btn);

        apartmentButton = findViewById(R.id.txt_apartment);
        houseVillaButton = findViewById(R.id.txt_house_villa);
        othersButton = findViewById(R.id.txt_others);

        oneBhkButton = findViewById(R.id.one_bhk_btn);
        twoBhkButton = findViewById(R.id.two_bhk_btn);
        threeBhkButton = findViewById(R.id.three_bhk_btn);
        fourBhkButton = findViewById(R.id.four_bhk_btn);
        fiveBhkButton = findViewById(R.id.five_bhk_btn);

        // applyFilters calls finish(), but finish does not stop the current method, so the
        // analytics event is still built and sent after the result is set.
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilters();
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setEventName("Rentals_FilterApplied");
                event.send();

            }
        });

        // Marking the filters as changed before clearing them means a later close or back press
        // returns the cleared state with RESULT_OK, rather than leaving the caller with its old
        // filters.
        findViewById(R.id.reset_button).setOnClickListener((view) -> {
            filtersChanged = true;
            resetFilters();
        });

        // Without a reset, finish() runs with no setResult call, so the caller gets the Activity
        // default RESULT_CANCELED and no data. With a reset, the current selections are sent
        // exactly as the search button sends them.
        findViewById(R.id.close_btn).setOnClickListener((view) -> {
            if (filtersChanged) {
                applyFilters();
            } else {
                finish();
            }
        });

    }

    /**
     * Wires the advanced-section toggle and the three counters. Each counter pair reads and writes
     * only its TextView, and applyFilters later converts that text into one-of-five flags.
     */
    void setupClickListeners() {
        advanceFilterToggle.setOnClickListener((view) -> {
            // Toggles the advanced section between visible and gone and swaps the arrow icon to
            // match. GONE removes the section from layout, not just from view.
            if (advanceFilterSection.getVisibility() == View.VISIBLE) {
                advanceFilterSection.setVisibility(View.GONE);
                advanceFilterArrow.setImageDrawable(getDrawable(R.drawable.acr_icon_drop_down));
            } else {
                advanceFilterSection.setVisibility(View.VISIBLE);
                advanceFilterArrow.setImageDrawable(getDrawable(R.drawable.acr_icon_drop_up));
            }
        });

        // Every counter press parses the TextView text as an int, so the text must always hold a
        // plain number. resetFilters writes "0" and restoreState writes "1" to "5". The bounds
        // keep each count in 0..5: at "0" minus does nothing, and at "5" plus does nothing.
        minusBathroomButton.setOnClickListener((view) -> {
            if (Integer.parseInt(bathroomQuantity.getText().toString()) > 0) {
                bathroomQuantity.setText(Integer.parseInt(bathroomQuantity.getText().toString()) - 1 + "");
            }
        });

        addBathroomButton.setOnClickListener((view) -> {
            if (Integer.parseInt(bathroomQuantity.getText().toString()) < 5) {
                bathroomQuantity.setText(Integer.parseInt(bathroomQuantity.getText().toString()) + 1 + "");
            }
        });

        minusBalconyButton.setOnClickListener((view) -> {
            if (Integer.parseInt(balconyQuantity.getText().toString()) > 0) {
                balconyQuantity.setText(Integer.parseInt(balconyQuantity.getText().toString()) - 1 + "");
            }
        });

        addBalconyButton.setOnClickListener((view) -> {
            if (Integer.parseInt(balconyQuantity.getText().toString()) < 5) {
                balconyQuantity.setText(Integer.parseInt(balconyQuantity.getText().toString()) + 1 + "");
            }
        });

        minusParkingButton.setOnClickListener((view) -> {
            if (Integer.parseInt(parkingQuantity.getText().toString()) > 0) {
                parkingQuantity.setText(Integer.parseInt(parkingQuantity.getText().toString()) - 1 + "");
            }
        });

        addParkingButton.setOnClickListener((view) -> {
            if (Integer.parseInt(parkingQuantity.getText().toString()) < 5) {
                parkingQuantity.setText(Integer.parseInt(parkingQuantity.getText().toString()) + 1 + "");
            }
        });

        // These eight buttons share onClick, which switches on the view id. Any new toggle button
        // needs a case in onClick, applyToggleStyle and applySelectedStyle.
        this.oneBhkButton.setOnClickListener(this);
        this.twoBhkButton.setOnClickListener(this);
        this.threeBhkButton.setOnClickListener(this);
        this.fourBhkButton.setOnClickListener(this);
        this.fiveBhkButton.setOnClickListener(this);
        this.apartmentButton.setOnClickListener(this);
        this.houseVillaButton.setOnClickListener(this);
        this.othersButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity field is used by the chip adapters and the locality and city adapters as
        // their context. It must be set before bindViews and the list setup run.
        activity = this;
        setContentView(R.layout.activity_filter_properties);

        bindViews();
        setupClickListeners();
        this.loadingPage.setVisibility(View.VISIBLE);

        // getExtras() is called without a null check here, although restoreState's call below is
        // guarded. The boolean keeps its false default when the key is absent.
        if (getIntent().getExtras().containsKey("filter_for_my_community")) {
            filterForMyCommunity = getIntent().getBooleanExtra("filter_for_my_community", false);
        }

        // Only the normal mode loads cities. Its result arrives through onCitiesLoaded, which
        // hides the loading page. In community mode the locality views are hidden and loading
        // stops at once.
        if (!filterForMyCommunity) {
            new CityLoadTask(activity, this).execute();
        } else {
            hideLocalityViews();
            this.loadingPage.stopLoading();
        }

        // new ArrayList copies only the list, not the RentalOption objects inside it. Toggles made
        // through the adapters therefore change filterData's own options, which is what
        // applyFilters and resetFilters iterate.
        if (filterData != null) {
            setupPreferredList(new ArrayList<>(filterData.availableFor));
            setupAmenitiesList(new ArrayList<>(filterData.amenities));
            setupFurnishingChips(new ArrayList<>(filterData.furnishingTypes));
        }
        // Runs after the chip adapters exist, because it notifies them, and before restoreState,
        // so restored values land on a known blank state with every tag null and every counter at
        // "0".
        resetFilters();

        // The seven furnishing items must exist before restoreState, which marks them by fixed
        // index 0 to 6.
        initFurnishingItems();

        Bundle data = getIntent().getExtras();
        if (data != null) {
            restoreState(data);
        }
        // Built only after restoreState, so savedMinRent, savedMaxRent, selectedLocality and
        // currentLocalityJson already hold the caller's values when the spinners look them up.
        if (filterData != null) {
            setupMinRentSpinner();
            setupLocalitySpinner(currentLocalityJson);
        }
    }

    /**
     * Used only in community mode. It removes the city spinner, the locality label, spinner and
     * divider lines, and the complex name layout from the screen.
     */
    private void hideLocalityViews() {
        citySpinner.setVisibility(View.GONE);
        findViewById(R.id.locality_label).setVisibility(View.GONE);
        findViewById(R.id.complex_layout).setVisibility(View.GONE);
        findViewById(R.id.locality_line).setVisibility(View.GONE);
        localitySpinner.setVisibility(View.GONE);
        findViewById(R.id.line_2).setVisibility(View.GONE);
    }

    @Override
    public void onCitiesLoaded(List<CityModel> cities, List<String> cityNamesList, JSONObject localitiesBycity) {
        loadingPage.setVisibility(View.GONE);
        cityAdapter = new ArrayAdapter(activity, R.layout.spinner_row_item, cityNamesList);
        cityAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
        this.citySpinner.setAdapter(cityAdapter);

        // The scan does not stop at the first hit, so if two names match selectedCity ignoring
        // case, the later index stays selected.
        for (int i = 0; i < cityNamesList.size(); i++) {
            if (cityNamesList.get(i).toString().equalsIgnoreCase(selectedCity)) {
                this.citySpinner.setSelection(i);
            }
        }
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On each city choice, the locality spinner is rebuilt from that city's array in
                // localitiesBycity, keyed by the city id.
                String selectedCityId = cities.get(i).id;
                // An id of "-1" clears selectedCity, so applyFilters sends an empty city. Its
                // locality array is still looked up under the key "-1".
                if (selectedCityId.equalsIgnoreCase("-1")) {
                    selectedCity = "";
                    selectedCityId = "-1";
                } else {
                    selectedCityId = cities.get(i).id;
                    selectedCity = cities.get(i).name;
                }
                try {
                    // When the id has no array in localitiesBycity, getJSONArray throws a
                    // JSONException. The catch then builds the spinner from an empty string, which
                    // gives the disabled "No localities found" row.
                    setupLocalitySpinner(localitiesBycity.getJSONArray(selectedCityId).toString());
                } catch (JSONException e) {
                    setupLocalitySpinner("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebuilds the locality lists and spinner from a JSON array of objects with "id" and "name"
     * strings. Row 0 is always a synthetic entry with id "-1". A JSONException from parsing the
     * whole array is caught at the end, leaving the spinner as it was.
     */
    private void setupLocalitySpinner(String js) {

        try {
            // A blank input is stored as "[]", so the value sent back to the caller is always
            // parseable JSON. The branch below still tests the untrimmed input.
            if (js.trim().length() == 0) {
                currentLocalityJson = "[]";
            } else {
                currentLocalityJson = js;
            }
            if (js.length() > 0) {
                localitySpinner.setEnabled(true);
                JSONArray jsonArray = new JSONArray(js);
                localities = new ArrayList<CityModel>();
                localityNames = new ArrayList<String>();
                // Row 0 is "All" with id "-1", so locality index i in the JSON array shows up at
                // spinner position i + 1. For example, with two localities the rows are All,
                // first, second at positions 0, 1 and 2.
                localities.add(new CityModel("-1", "All"));
                localityNames.add("All");
                // If one entry lacks "id" or "name", the inner catch keeps the rows read before it
                // and drops that entry and every entry after it.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        localities.add(new CityModel(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name")));
                        localityNames.add(jsonArray.getJSONObject(i).getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty input produces a single disabled row. Its id "-1" is the same id the
                // "All" row uses.
                localities = new ArrayList<CityModel>();
                localityNames = new ArrayList<String>();
                localities.add(new CityModel("-1", "No localities found"));
                localityNames.add("No localities found");
                localitySpinner.setEnabled(false);
            }

            localityAdapter = new ArrayAdapter(activity, R.layout.rent_spinner_row, localityNames);
            localityAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
            this.localitySpinner.setAdapter(localityAdapter);
            this.localitySpinner.setSelection(0);

            // restoreState maps a stored "All" to "", so this search runs only for a real locality
            // name. When it finds no match, position 0 stays selected. As with cities, the last
            // case-insensitive match wins.
            if (!selectedLocality.equals("")) {
                for (int i = 0; i < localityNames.size(); i++) {
                    if (localityNames.get(i).toString().equalsIgnoreCase(selectedLocality)) {
                        this.localitySpinner.setSelection(i);
                    }
                }
            }

            // Each choice updates both the name and id fields that applyFilters sends, so they
            // always refer to the same row of localities.
            localitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedLocality = localityNames.get(i);
                    selectedLocalityId = localities.get(i).id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Position 0 of the min spinner is the "₹ Min" placeholder, so spinner position p maps to
     * rentRanges[p - 1]. The max spinner is built from here, so setupMaxRentSpinner is never
     * reached while rentRanges is null.
     */
    void setupMinRentSpinner() {
        // Returning early leaves both rent spinners without an adapter.
        if (filterData.rentRanges == null) {
            return;
        }
        List<String> rentRangeList = new ArrayList<>();
        rentRangeList.add("₹ Min");
        for (RentRange rentRange : filterData.rentRanges) {
            rentRangeList.add(rentRange.getLabel());
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, R.layout.rent_spinner_row, rentRangeList);
        adapter.setDropDownViewResource(R.layout.rent_spinner_row);
        minRentSpinner.setAdapter(adapter);
        minRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // setupMaxRentSpinner receives the spinner position p, not the range index p - 1,
                // so the max list starts just after the chosen minimum. For example, with ranges
                // 5000, 10000, 15000, 20000, choosing 10000 at position 2 leaves the max choices
                // as 15000 and 20000.
                if (position != 0) {
                    selectedMinRent = filterData.rentRanges.get(position - 1).getValue();
                    setupMaxRentSpinner(position);
                } else {
                    // The placeholder sets the minimum to -1, meaning no lower bound, and restores
                    // the full max list.
                    selectedMinRent = -1;
                    setupMaxRentSpinner(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // index starts at 1 to line up with spinner positions after the placeholder. A saved
        // minimum equal to the second range gives index 2, selects position 2, and narrows the max
        // list from range index 2.
        if (savedMinRent > 0) {
            int index = 1;
            for (RentRange rentRange : filterData.rentRanges) {
                if (rentRange.getValue() == savedMinRent) {
                    minRentSpinner.setSelection(index);
                    setupMaxRentSpinner(index);
                }
                index++;
            }
        }
        // This call always runs last and builds the max list from the first range. The min
        // listener's own setupMaxRentSpinner call narrows the list again whenever it fires.
        setupMaxRentSpinner(0);
    }

    // Max rent choices list only the ranges from startIndex on, after a leading placeholder
    private void setupMaxRentSpinner(int startIndex) {
        List<String> rentRangeList = new ArrayList<>();
        rentRangeList.add("₹ Max");
        // Every rebuild replaces the adapter and the listener, so the startIndex captured by the
        // listener below always matches the list currently shown.
        for (int i = startIndex; i < filterData.rentRanges.size(); i++) {
            rentRangeList.add(filterData.rentRanges.get(i).getLabel());
        }
        maxRentAdapter = new ArrayAdapter(this, R.layout.rent_spinner_row, rentRangeList);
        maxRentAdapter.setDropDownViewResource(R.layout.rent_spinner_row);
        maxRentSpinner.setAdapter(maxRentAdapter);
        maxRentSpinner.setSelection(0);
        maxRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (pos != 0) {
                    // List position pos maps to range index pos - 1 + startIndex. For example,
                    // with startIndex 2, position 1 gives rentRanges[2] and position 2 gives
                    // rentRanges[3].
                    selectedMaxRent = filterData.rentRanges.get(pos - 1 + startIndex).getValue();
                } else {
                    // The "₹ Max" placeholder means no upper bound.
                    selectedMaxRent = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A saved maximum at range index index - 1 sits at list position index - startIndex. When
        // that position would be 0 or less, the range is not in the narrowed list, so savedMaxRent
        // is set to -1 and later rebuilds stop trying to restore it.
        if (savedMaxRent > 0) {
            int index = 1;
            for (RentRange rentRange : filterData.rentRanges) {
                if (rentRange.getValue() == savedMaxRent) {
                    if (index - startIndex > 0) {
                        maxRentSpinner.setSelection(index - startIndex);
                    } else {
                        savedMaxRent = -1;
                    }
                }
                index++;
            }
        }
    }

    /**
     * Same rule as the close button: the filters are sent only after a reset, otherwise the
     * activity finishes with no result.
     */
    @Override
    public void onBackPressed() {
        if (filtersChanged) {
            applyFilters();
        } else {
            finish();
        }
    }

    /**
     * Collects every selection into one Intent, sets RESULT_OK and finishes. The result is built
     * only from fields, counter text, the checkbox, furnishingItems and filterData's option flags,
     * so nothing is read back from the spinners directly.
     */
    void applyFilters() {
        Intent data = new Intent();
        // A blank complex name clears selectedCommunity, so no community filter is sent.
        if (this.complexNameInput.getText().toString().trim().length() > 0) {
            selectedCommunity = this.complexNameInput.getText().toString().trim();
        } else {
            selectedCommunity = "";
        }
        // -1 means no bound on that side, as set by the spinner placeholders or by resetFilters.
        data.putExtra("min_rent", selectedMinRent);
        data.putExtra("max_rent", selectedMaxRent);
        data.putExtra("isApartmentChecked", apartmentChecked);
        data.putExtra("isHouseVillaChecked", houseVillaChecked);
        data.putExtra("isOthersChecked", othersChecked);
        data.putExtra("is1BhkChecked", oneBhkChecked);
        data.putExtra("is2BhkChecked", twoBhkChecked);
        data.putExtra("is3BhkChecked", threeBhkChecked);
        data.putExtra("is4BhkChecked", fourBhkChecked);
        data.putExtra("is5BhkChecked", fiveBhkChecked);

        // Each counter becomes five flags with at most one true. For example, text "3" sets only
        // threeBalconyChecked. A value of "0" clears all five, which means no balcony filter.
        if (Integer.parseInt(balconyQuantity.getText().toString()) == 1) {
            oneBalconyChecked = true;
            twoBalconyChecked = false;
            threeBalconyChecked = false;
            fourBalconyChecked = false;
            fiveBalconyChecked = false;
        } else if (Integer.parseInt(balconyQuantity.getText().toString()) == 2) {
            oneBalconyChecked = false;
            twoBalconyChecked = true;
            threeBalconyChecked = false;
            fourBalconyChecked = false;
            fiveBalconyChecked = false;
        } else if (Integer.parseInt(balconyQuantity.getText().toString()) == 3) {
            oneBalconyChecked = false;
            twoBalconyChecked = false;
            threeBalconyChecked = true;
            fourBalconyChecked = false;
            fiveBalconyChecked = false;
        } else if (Integer.parseInt(balconyQuantity.getText().toString()) == 4) {
            oneBalconyChecked = false;
            twoBalconyChecked = false;
            threeBalconyChecked = false;
            fourBalconyChecked = true;
            fiveBalconyChecked = false;
        } else if (Integer.parseInt(balconyQuantity.getText().toString()) == 5) {
            oneBalconyChecked = false;
            twoBalconyChecked = false;
            threeBalconyChecked = false;
            fourBalconyChecked = false;
            fiveBalconyChecked = true;
        } else {
            oneBalconyChecked = false;
            twoBalconyChecked = false;
            threeBalconyChecked = false;
            fourBalconyChecked = false;
            fiveBalconyChecked = false;
        }

        data.putExtra("isOneBalconyChecked", oneBalconyChecked);
        data.putExtra("isTwoBalconyChecked", twoBalconyChecked);
        data.putExtra("isThreeBalconyChecked", threeBalconyChecked);
        data.putExtra("isFourBalconyChecked", fourBalconyChecked);
        data.putExtra("isFiveBalconyChecked", fiveBalconyChecked);

        if (Integer.parseInt(bathroomQuantity.getText().toString()) == 1) {
            oneBathroomChecked = true;
            twoBathroomChecked = false;
            threeBathroomChecked = false;
            fourBathroomChecked = false;
            fiveBathroomChecked = false;
        } else if (Integer.parseInt(bathroomQuantity.getText().toString()) == 2) {
            oneBathroomChecked = false;
            twoBathroomChecked = true;
            threeBathroomChecked = false;
            fourBathroomChecked = false;
            fiveBathroomChecked = false;
        } else if (Integer.parseInt(bathroomQuantity.getText().toString()) == 3) {
            oneBathroomChecked = false;
            twoBathroomChecked = false;
            threeBathroomChecked = true;
            fourBathroomChecked = false;
            fiveBathroomChecked = false;
        } else if (Integer.parseInt(bathroomQuantity.getText().toString()) == 4) {
            oneBathroomChecked = false;
            twoBathroomChecked = false;
            threeBathroomChecked = false;
            fourBathroomChecked = true;
            fiveBathroomChecked = false;
        } else if (Integer.parseInt(bathroomQuantity.getText().toString()) == 5) {
            oneBathroomChecked = false;
            twoBathroomChecked = false;
            threeBathroomChecked = false;
            fourBathroomChecked = false;
            fiveBathroomChecked = true;
        } else {
            oneBathroomChecked = false;
            twoBathroomChecked = false;
            threeBathroomChecked = false;
            fourBathroomChecked = false;
            fiveBathroomChecked = false;
        }

        data.putExtra("isOneBathroomChecked", oneBathroomChecked);
        data.putExtra("isTwoBathroomChecked", twoBathroomChecked);
        data.putExtra("isThreeBathroomChecked", threeBathroomChecked);
        data.putExtra("isFourBathroomChecked", fourBathroomChecked);
        data.putExtra("isFiveBathroomChecked", fiveBathroomChecked);

        if (Integer.parseInt(parkingQuantity.getText().toString()) == 1) {
            oneParkingChecked = true;
            twoParkingChecked = false;
            threeParkingChecked = false;
            fourParkingChecked = false;
            fiveParkingChecked = false;
        } else if (Integer.parseInt(parkingQuantity.getText().toString()) == 2) {
            oneParkingChecked = false;
            twoParkingChecked = true;
            threeParkingChecked = false;
            fourParkingChecked = false;
            fiveParkingChecked = false;
        } else if (Integer.parseInt(parkingQuantity.getText().toString()) == 3) {
            oneParkingChecked = false;
            twoParkingChecked = false;
            threeParkingChecked = true;
            fourParkingChecked = false;
            fiveParkingChecked = false;
        } else if (Integer.parseInt(parkingQuantity.getText().toString()) == 4) {
            oneParkingChecked = false;
            twoParkingChecked = false;
            threeParkingChecked = false;
            fourParkingChecked = true;
            fiveParkingChecked = false;
        } else if (Integer.parseInt(parkingQuantity.getText().toString()) == 5) {
            oneParkingChecked = false;
            twoParkingChecked = false;
            threeParkingChecked = false;
            fourParkingChecked = false;
            fiveParkingChecked = true;
        } else {
            oneParkingChecked = false;
            twoParkingChecked = false;
            threeParkingChecked = false;
            fourParkingChecked = false;
            fiveParkingChecked = false;
        }

        data.putExtra("isOneParkingLotChecked", oneParkingChecked);
        data.putExtra("isTwoParkingLotChecked", twoParkingChecked);
        data.putExtra("isThreeParkingLotChecked", threeParkingChecked);
        data.putExtra("isFourParkingLotChecked", fourParkingChecked);
        data.putExtra("isFiveParkingLotChecked", fiveParkingChecked);
        // These first puts carry the flags as restoreState left them. The later puts under the
        // same keys replace these values, because Intent extras keep only the last value written
        // for each key.
        data.putExtra("isBedSelected", bedSelected);
        data.putExtra("isGeyserSelected", geyserSelected);
        data.putExtra("isAcSelected", acSelected);
        data.putExtra("isFridgeSelected", fridgeSelected);
        data.putExtra("isTvSelected", tvSelected);
        data.putExtra("isWardRobeSelected", wardrobeSelected);
        data.putExtra("isWaterSelected", waterSelected);

        // The flags are cleared and then rebuilt from the selected items by their exact display
        // names. Renaming an item in initFurnishingItems without changing the matching case here
        // drops it from the result.
        bedSelected = false;
        geyserSelected = false;
        acSelected = false;
        fridgeSelected = false;
        tvSelected = false;
        wardrobeSelected = false;
        waterSelected = false;

        for (FurnishingItem2 item : furnishingItems) {
            if (item.isSelected()) {
                switch (item.getName()) {
                    case "Bed":
                        bedSelected = true;
                        break;
                    case "Geyser":
                        geyserSelected = true;
                        break;
                    case "AC":
                        acSelected = true;
                        break;
                    case "Fridge":
                        fridgeSelected = true;
                        break;
                    case "TV":
                        tvSelected = true;
                        break;
                    case "Wardrobe":
                        wardrobeSelected = true;
                        break;
                    case "Water Purifier":
                        waterSelected = true;
                        break;
                }
            }
        }

        data.putExtra("isBedSelected", bedSelected);
        data.putExtra("isGeyserSelected", geyserSelected);
        data.putExtra("isAcSelected", acSelected);
        data.putExtra("isFridgeSelected", fridgeSelected);
        data.putExtra("isTvSelected", tvSelected);
        data.putExtra("isWardRobeSelected", wardrobeSelected);
        data.putExtra("isWaterSelected", waterSelected);

        // Both "selected_city" and "city" carry the same value. restoreState reads "selected_city"
        // back.
        data.putExtra("include_images_only", imageCheckBox.isChecked());
        data.putExtra("selected_city", selectedCity);
        data.putExtra("city", selectedCity);
        data.putExtra("selected_locality_id", selectedLocalityId);
        data.putExtra("selected_locality", selectedLocality);
        data.putExtra("selected_community", selectedCommunity);
        data.putExtra("current_locality_json", currentLocalityJson);

        // Builds a comma-terminated key list. For example, selected keys family and students give
        // "family,students,". restoreState can read this trailing-comma form because String.split
        // drops the trailing empty piece.
        selectedAvailableFor = "";
        for (int i = 0; filterData != null && i < filterData.availableFor.size(); i++) {
            if (filterData.availableFor.get(i).isSelected()) {
                selectedAvailableFor += filterData.availableFor.get(i).getKey().trim() + ",";
            }
        }

        selectedAmenities = "";
        // Amenities also send their display values, in the same order as the keys, under a
        // separate extra. Only the keys are read back on restore.
        String selectedAmenitiesValue = "";
        for (int i = 0; filterData != null && i < filterData.amenities.size(); i++) {
            if (filterData.amenities.get(i).isSelected()) {
                selectedAmenities += filterData.amenities.get(i).getKey().trim() + ",";
                selectedAmenitiesValue += filterData.amenities.get(i).getValue().trim() + ",";
            }
        }
        selectedFurnishing = "";
        for (int i = 0; filterData != null && i < filterData.furnishingTypes.size(); i++) {
            if (filterData.furnishingTypes.get(i).isSelected()) {
                selectedFurnishing += filterData.furnishingTypes.get(i).getKey().trim() + ",";
            }
        }

        data.putExtra("selected_available_for", selectedAvailableFor);
        data.putExtra("selected_amenities", selectedAmenities);
        data.putExtra("selected_amenities_value", selectedAmenitiesValue);
        data.putExtra("selected_furnishing_type", selectedFurnishing);
        // The result data goes to whoever started this activity for a result. finish() closes the
        // screen after the result is set.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        // A null tag means the button is off. applyToggleStyle runs before the tag changes, so it
        // still sees the old state. Off turns on with the dark style, tag "1" and flag true. On
        // turns off with the plain style, a null tag and flag false.
        switch (view.getId()) {
            case R.id.one_bhk_btn:
                applyToggleStyle(oneBhkButton);
                if (oneBhkButton.getTag() == null) {
                    oneBhkButton.setTag("1");
                    oneBhkChecked = true;
                } else {
                    oneBhkButton.setTag(null);
                    oneBhkChecked = false;
                }
                break;
            case R.id.two_bhk_btn:
                applyToggleStyle(twoBhkButton);
                if (twoBhkButton.getTag() == null) {
                    twoBhkButton.setTag("1");
                    twoBhkChecked = true;
                } else {
                    twoBhkButton.setTag(null);
                    twoBhkChecked = false;
                }
                break;
            case R.id.three_bhk_btn:
                applyToggleStyle(threeBhkButton);
                if (threeBhkButton.getTag() == null) {
                    threeBhkButton.setTag("1");
                    threeBhkChecked = true;
                } else {
                    threeBhkButton.setTag(null);
                    threeBhkChecked = false;
                }
                break;
            case R.id.four_bhk_btn:
                applyToggleStyle(fourBhkButton);
                if (fourBhkButton.getTag() == null) {
                    fourBhkButton.setTag("1");
                    fourBhkChecked = true;
                } else {
                    fourBhkButton.setTag(null);
                    fourBhkChecked = false;
                }
                break;
            case R.id.five_bhk_btn:
                applyToggleStyle(fiveBhkButton);
                if (fiveBhkButton.getTag() == null) {
                    fiveBhkButton.setTag("1");
                    fiveBhkChecked = true;
                } else {
                    fiveBhkButton.setTag(null);
                    fiveBhkChecked = false;
                }
                break;

            case R.id.txt_apartment:
                applyToggleStyle(apartmentButton);
                if (apartmentButton.getTag() == null) {
                    apartmentButton.setTag("1");
                    apartmentChecked = true;
                } else {
                    apartmentButton.setTag(null);
                    apartmentChecked = false;
                }
                break;
            case R.id.txt_house_villa:
                applyToggleStyle(houseVillaButton);
                if (houseVillaButton.getTag() == null) {
                    houseVillaButton.setTag("1");
                    houseVillaChecked = true;
                } else {
                    houseVillaButton.setTag(null);
                    houseVillaChecked = false;
                }
                break;
            case R.id.txt_others:
                applyToggleStyle(othersButton);
                if (othersButton.getTag() == null) {
                    othersButton.setTag("1");
                    othersChecked = true;
                } else {
                    othersButton.setTag(null);
                    othersChecked = false;
                }
                break;
        }
    }

    // A null tag means the button is not yet selected, so it gets the highlighted style
    void applyToggleStyle(View view) {
        if (view.getTag() == null) {
            switch (view.getId()) {
                case R.id.one_bhk_btn:
                    oneBhkButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    oneBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    break;
                case R.id.two_bhk_btn:
                    twoBhkButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    twoBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    break;
                case R.id.three_bhk_btn:
                    threeBhkButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    threeBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    break;
                case R.id.four_bhk_btn:
                    fourBhkButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    fourBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    break;
                case R.id.five_bhk_btn:
                    fiveBhkButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    fiveBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    break;
                case R.id.txt_apartment:
                    apartmentButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    apartmentButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    break;
                case R.id.txt_house_villa:
                    houseVillaButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    houseVillaButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    break;
                case R.id.txt_others:
                    othersButton.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    othersButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    break;
            }
        } else {
            // A non-null tag means the button is currently on, so it gets the plain style that
            // applySelectedStyle applies.
            applySelectedStyle(view);
        }
    }

    /**
     * Gives the named button the rounded background and color_444 text. This is the style
     * resetFilters gives every property-type and BHK button, and the one onClick uses when a
     * button is switched off.
     */
    private void applySelectedStyle(View view) {
        switch (view.getId()) {
            case R.id.one_bhk_btn:
                oneBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                oneBhkButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                break;
            case R.id.two_bhk_btn:
                twoBhkButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                twoBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                break;
            case R.id.three_bhk_btn:
                threeBhkButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                threeBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                break;
            case R.id.four_bhk_btn:
                fourBhkButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                fourBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                break;
            case R.id.five_bhk_btn:
                fiveBhkButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                fiveBhkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                break;
            case R.id.txt_apartment:
                apartmentButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                apartmentButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                break;
            case R.id.txt_house_villa:
                houseVillaButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                houseVillaButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                break;
            case R.id.txt_others:
                othersButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
                othersButton.setBackground(getDrawable(R.drawable.acr_bg_rounded_16dp));
                break;
        }
    }

    /**
     * Static, so it holds no reference to the enclosing activity; the activity is passed in for
     * colors and drawables. It only draws items and reports taps. The flip of isSelected and the
     * redraw are left to the listener supplied by the activity.
     */
    public static class FilterChipAdapter extends RecyclerView.Adapter<FilterChipAdapter.ChipHolder> {

        Activity activity;
        boolean horizontal;
        public List<RentalOption> items;
        private OnChipClickListener listener;

        FilterChipAdapter(List<RentalOption> items,
                          OnChipClickListener listener,
                          Activity activity,
                          boolean horizontal) {
            this.items = items;
            this.listener = listener;
            this.activity = activity;
            this.horizontal = horizontal;
        }

        @Override
        public void onBindViewHolder(final ChipHolder holder, final int position) {
            final RentalOption item = items.get(position);

            // Selected chips show white text on the dark gradient and the others show color_444 on
            // the rounded background. This matches the two styles the BHK and property buttons
            // use.
            holder.labelText.setText(item.getValue());

            if (item.isSelected()) {
                holder.labelText.setTextColor(activity.getResources().getColor(R.color.white));
                holder.blockCard.setBackground(activity.getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
            } else {
                holder.labelText.setTextColor(activity.getResources().getColor(R.color.color_444));
                holder.blockCard.setBackground(activity.getDrawable(R.drawable.acr_bg_rounded_16dp));
            }

            // The position captured at bind time stays correct because every toggle listener calls
            // notifyDataSetChanged, which rebinds each holder with fresh positions. The second
            // argument is always 1.
            holder.blockCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemToggled(position, 1);
                }
            });
        }

        @Override
        public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The horizontal flag, not viewType, chooses between the two row layouts. Both layouts
            // must contain the R.id.text and R.id.unit_block views that ChipHolder looks up.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(horizontal ? R.layout.filter_list_row_horizantal : R.layout.filter_list_row_item, parent, false);
            return new ChipHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public interface OnChipClickListener {
            void onItemToggled(int position, int vType);
        }

        class ChipHolder extends RecyclerView.ViewHolder {
            CardView blockCard;
            TextView labelText;

            ChipHolder(View itemView) {
                super(itemView);
                labelText = itemView.findViewById(R.id.text);
                blockCard = itemView.findViewById(R.id.unit_block);
            }
        }
    }

    /**
     * An inner class, so it reads the activity's furnishingItems and activity fields directly.
     * setupFurnishingIcons creates a fresh instance each time the list needs a full redraw.
     */
    public class FurnishingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Returns the item's own view type, falling back to 1. onCreateViewHolder ignores this
            // value and always inflates the same column layout.
            if (furnishingItems != null) {
                FurnishingItem2 item = furnishingItems.get(position);
                if (item != null) {
                    return item.getViewType();
                }
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.furnishing_filter_col, parent, false);
            return new FurnishingHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // For a multi-word name, the second line starts with the space, because the substring
            // begins at lastIndexOf(" "). For example, "Water Purifier" shows as "Water" and "
            // Purifier".
            FurnishingItem2 item = furnishingItems.get(position);
            if (item != null) {
                // Names of more than one word are split onto two lines before the last word
                if (furnishingItems.get(position).getName().split(" ").length > 1) {
                    ((FurnishingHolder) holder).nameText.setText(furnishingItems.get(position).getName().substring(0, furnishingItems.get(position).getName().lastIndexOf(" ")) + "\n" + furnishingItems.get(position).getName().substring(furnishingItems.get(position).getName().lastIndexOf(" ")));
                } else {
                    ((FurnishingHolder) holder).nameText.setText(furnishingItems.get(position).getName());
                }
                ((FurnishingHolder) holder).iconImage.setImageDrawable(furnishingItems.get(position).getIcon());

                ((FurnishingHolder) holder).colView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap flips the item's selected flag and restyles only this holder, with
                        // no notify call. Selected icons get the grey gradient and white tint,
                        // unselected ones the light background and color_888 tint.
                        if (furnishingItems.get(position).isSelected()) {
                            furnishingItems.get(position).setSelected(false);
                            ((FurnishingHolder) holder).iconLayout.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_0a000000));
                            ((FurnishingHolder) holder).iconImage.setImageTintList(activity.getResources().getColorStateList(R.color.color_888));
                        } else {
                            ((FurnishingHolder) holder).iconLayout.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_grey_gradient_4dp_corner));
                            furnishingItems.get(position).setSelected(true);
                            ((FurnishingHolder) holder).iconImage.setImageTintList(activity.getResources().getColorStateList(R.color.white));
                        }
                    }
                });

                // Applies the style that matches the stored flag on every bind, so recycled
                // holders and freshly rebuilt adapters show each item's current state.
                if (!furnishingItems.get(position).isSelected()) {
                    furnishingItems.get(position).setSelected(false);
                    ((FurnishingHolder) holder).iconLayout.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_0a000000));
                    ((FurnishingHolder) holder).iconImage.setImageTintList(activity.getResources().getColorStateList(R.color.color_888));
                } else {
                    ((FurnishingHolder) holder).iconLayout.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_grey_gradient_4dp_corner));
                    furnishingItems.get(position).setSelected(true);
                    ((FurnishingHolder) holder).iconImage.setImageTintList(activity.getResources().getColorStateList(R.color.white));
                }
            }
        }

        @Override
        public int getItemCount() {
            return furnishingItems.size();
        }

        class FurnishingHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView iconImage;
            View colView;
            RelativeLayout iconLayout;

            FurnishingHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_furnish_name);
                iconImage = itemView.findViewById(R.id.img_furnish);
                colView = itemView.findViewById(R.id.furnish_col);
                iconLayout = itemView.findViewById(R.id.image_layout);
            }
        }

    }

    /**
     * Starts empty so the reset in onCreate, which runs before initFurnishingItems, loops over
     * nothing. initFurnishingItems then replaces the list with the seven fixed items.
     */
    List<FurnishingItem2> furnishingItems = new ArrayList<>();

    /**
     * Returns every control to its blank state: no property type or BHK, counters at "0", no rent
     * bounds, no locality or complex name, the image checkbox off, and every chip and furnishing
     * item unselected. selectedCity is cleared, but the city and locality spinners keep their
     * positions.
     */
    void resetFilters() {
        selectedCity = "";
        this.complexNameInput.setText("");
        applySelectedStyle(apartmentButton);
        applySelectedStyle(houseVillaButton);
        applySelectedStyle(othersButton);

        applySelectedStyle(oneBhkButton);
        applySelectedStyle(twoBhkButton);
        applySelectedStyle(threeBhkButton);
        applySelectedStyle(fourBhkButton);
        applySelectedStyle(fiveBhkButton);

        bathroomQuantity.setText("0");
        balconyQuantity.setText("0");
        parkingQuantity.setText("0");

        selectedFurnishing = "";
        selectedAmenities = "";

        selectedLocalityId = "-1";
        selectedLocality = "";

        // Clearing the saved bounds too stops later spinner rebuilds from putting the rent
        // spinners back on the caller's old ranges.
        selectedMinRent = -1;
        selectedMaxRent = -1;
        savedMinRent = -1;
        savedMaxRent = -1;

        apartmentButton.setTag(null);
        houseVillaButton.setTag(null);
        othersButton.setTag(null);

        oneBhkButton.setTag(null);
        twoBhkButton.setTag(null);
        threeBhkButton.setTag(null);
        fourBhkButton.setTag(null);
        fiveBhkButton.setTag(null);

        apartmentChecked = false;
        houseVillaChecked = false;
        othersChecked = false;

        oneBhkChecked = false;
        twoBhkChecked = false;
        threeBhkChecked = false;
        fourBhkChecked = false;
        fiveBhkChecked = false;

        fiveBathroomChecked = false;
        fourBathroomChecked = false;
        threeBathroomChecked = false;
        twoBathroomChecked = false;
        oneBathroomChecked = false;

        fiveBalconyChecked = false;
        fourBalconyChecked = false;
        threeBalconyChecked = false;
        twoBalconyChecked = false;
        oneBalconyChecked = false;

        imageCheckBox.setChecked(false);
        minRentSpinner.setSelection(0);
        maxRentSpinner.setSelection(0);

        // The option objects are cleared on filterData's lists, which the adapters' copied lists
        // share, so one notify per adapter is enough to redraw them. All three adapters must
        // already exist here.
        if (filterData != null) {
            for (int i = 0; i < filterData.availableFor.size(); i++) {
                filterData.availableFor.get(i).setSelected(false);
            }
            this.preferredAdapter.notifyDataSetChanged();

            for (int i = 0; i < filterData.amenities.size(); i++) {
                filterData.amenities.get(i).setSelected(false);
            }
            this.amenitiesAdapter.notifyDataSetChanged();

            for (int i = 0; i < filterData.furnishingTypes.size(); i++) {
                filterData.furnishingTypes.get(i).setSelected(false);
            }
            this.furnishingAdapter.notifyDataSetChanged();

        }

        for (int i = 0; i < furnishingItems.size(); i++) {
            furnishingItems.get(i).setSelected(false);
        }
        // A new adapter forces every icon to rebind with the cleared flags, since the icon taps
        // never notify the adapter.
        setupFurnishingIcons();
    }

    /**
     * Rebuilds the layout manager and adapter each call, which redraws the icon row from
     * furnishingItems. Any change made to the items outside the adapter needs this call to show
     * up.
     */
    private void setupFurnishingIcons() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        furnishingIcons.setLayoutManager(layoutManager);
        furnishingIconAdapter = new FurnishingAdapter();
        furnishingIcons.setAdapter(furnishingIconAdapter);
    }

    /**
     * The order of the seven items is a contract. restoreState marks them by index 0 to 6 in this
     * order, and applyFilters matches them by these exact names. Each item starts unselected and
     * shows its normal icon, with a selected icon set beside it.
     */
    void initFurnishingItems() {
        furnishingItems = new ArrayList<>();
        FurnishingItem2 bed = new FurnishingItem2("Bed", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_bed_ic), 1);
        bed.setSelected(false);
        bed.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bedselected_ic));
        furnishingItems.add(bed);

        FurnishingItem2 geyser = new FurnishingItem2("Geyser", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_geyser_ic), 1);
        geyser.setSelected(false);
        geyser.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.geyserselected_ic));
        furnishingItems.add(geyser);

        FurnishingItem2 ac = new FurnishingItem2("AC", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_ac_ic), 1);
        ac.setSelected(false);
        ac.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acselected_ic));
        furnishingItems.add(ac);

        FurnishingItem2 fridge = new FurnishingItem2("Fridge", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_fridge_ic), 1);
        fridge.setSelected(false);
        fridge.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.fridgeselected_ic));
        furnishingItems.add(fridge);

        FurnishingItem2 tv = new FurnishingItem2("TV", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_tv_ic), 1);
        tv.setSelected(false);
        tv.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tvselected_ic));
        furnishingItems.add(tv);

        FurnishingItem2 wardrobe = new FurnishingItem2("Wardrobe", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_wardrobe_ic), 1);
        wardrobe.setSelected(false);
        wardrobe.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wardrobeselected_ic));
        furnishingItems.add(wardrobe);

        FurnishingItem2 waterPurifier = new FurnishingItem2("Water Purifier", 0, ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_waterpurifier_ic), 1);
        waterPurifier.setSelected(false);
        waterPurifier.setSelectedIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.waterpurifierselected_ic));
        furnishingItems.add(waterPurifier);

        setupFurnishingIcons();
    }

    /**
     * Reads back the extras that applyFilters writes and applies them on top of the blank state
     * left by resetFilters. Every flag, counter, item and chip ends up as it was when the filters
     * were last sent.
     */
    void restoreState(Bundle data) {
        if (data != null) {
            if (data.containsKey("city")) {
                getIntent().getExtras().getString("city");
            }
            // getLong returns 0 for a missing key. The spinner setup restores saved bounds only
            // when they are above 0, so on a first launch both spinners stay on their
            // placeholders, while the selected fields hold 0 instead of -1.
            selectedMaxRent = data.getLong("max_rent");
            selectedMinRent = data.getLong("min_rent");

            savedMaxRent = data.getLong("max_rent");
            savedMinRent = data.getLong("min_rent");

            apartmentChecked = data.getBoolean("isApartmentChecked");
            houseVillaChecked = data.getBoolean("isHouseVillaChecked");
            othersChecked = data.getBoolean("isOthersChecked");

            oneBhkChecked = data.getBoolean("is1BhkChecked");
            twoBhkChecked = data.getBoolean("is2BhkChecked");
            threeBhkChecked = data.getBoolean("is3BhkChecked");
            fourBhkChecked = data.getBoolean("is4BhkChecked");
            fiveBhkChecked = data.getBoolean("is5BhkChecked");

            oneBalconyChecked = data.getBoolean("isOneBalconyChecked");
            twoBalconyChecked = data.getBoolean("isTwoBalconyChecked");
            threeBalconyChecked = data.getBoolean("isThreeBalconyChecked");
            fourBalconyChecked = data.getBoolean("isFourBalconyChecked");
            fiveBalconyChecked = data.getBoolean("isFiveBalconyChecked");

            oneBathroomChecked = data.getBoolean("isOneBathroomChecked");
            twoBathroomChecked = data.getBoolean("isTwoBathroomChecked");
            threeBathroomChecked = data.getBoolean("isThreeBathroomChecked");
            fourBathroomChecked = data.getBoolean("isFourBathroomChecked");
            fiveBathroomChecked = data.getBoolean("isFiveBathroomChecked");

            oneParkingChecked = data.getBoolean("isOneParkingLotChecked");
            twoParkingChecked = data.getBoolean("isTwoParkingLotChecked");
            threeParkingChecked = data.getBoolean("isThreeParkingLotChecked");
            fourParkingChecked = data.getBoolean("isFourParkingLotChecked");
            fiveParkingChecked = data.getBoolean("isFiveParkingLotChecked");

            bedSelected = data.getBoolean("isBedSelected");
            geyserSelected = data.getBoolean("isGeyserSelected");
            acSelected = data.getBoolean("isAcSelected");
            fridgeSelected = data.getBoolean("isFridgeSelected");
            tvSelected = data.getBoolean("isTvSelected");
            wardrobeSelected = data.getBoolean("isWardRobeSelected");
            waterSelected = data.getBoolean("isWaterSelected");

            // Indexes follow the order in initFurnishingItems: 0 Bed, 1 Geyser, 2 AC, 3 Fridge, 4
            // TV, 5 Wardrobe, 6 Water Purifier.
            if (bedSelected) {
                furnishingItems.get(0).setSelected(true);
            }

            if (geyserSelected) {
                furnishingItems.get(1).setSelected(true);
            }

            if (acSelected) {
                furnishingItems.get(2).setSelected(true);
            }

            if (fridgeSelected) {
                furnishingItems.get(3).setSelected(true);
            }

            if (tvSelected) {
                furnishingItems.get(4).setSelected(true);
            }

            if (wardrobeSelected) {
                furnishingItems.get(5).setSelected(true);
            }

            if (waterSelected) {
                furnishingItems.get(6).setSelected(true);
            }

            // Rebuilt so the icons show the marks just set, since the items were changed outside
            // the adapter.
            setupFurnishingIcons();

            selectedAmenities = data.getString("selected_amenities");
            selectedAvailableFor = data.getString("selected_available_for");
            selectedFurnishing = data.getString("selected_furnishing", "");
            // Maps "All" to "" so the synthetic first locality row is stored as "" and skips the
            // name matching in setupLocalitySpinner.
            selectedLocality = "All".equals(data.getString("selected_locality")) ? "" : data.getString("selected_locality", "");
            selectedCity = data.getString("selected_city");
            selectedLocalityId = data.getString("selected_locality_id");
            selectedCommunity = data.getString("selected_community");
            // Setting the complex text here matters because applyFilters reads the community from
            // this input, not from selectedCommunity.
            this.complexNameInput.setText(selectedCommunity);
            currentLocalityJson = data.getString("current_locality_json");
            includeImagesOnly = data.getBoolean("include_images_only", false);

            this.imageCheckBox.setChecked(includeImagesOnly);

            // After resetFilters every tag is null, so applyToggleStyle applies the dark selected
            // style. The tag must be set after styling, or the button would get the plain style
            // instead.
            if (oneBhkChecked) {
                applyToggleStyle(oneBhkButton);
                oneBhkButton.setTag("1");
            }
            if (twoBhkChecked) {
                applyToggleStyle(twoBhkButton);
                twoBhkButton.setTag("1");
            }
            if (threeBhkChecked) {
                applyToggleStyle(threeBhkButton);
                threeBhkButton.setTag("1");
            }
            if (fourBhkChecked) {
                applyToggleStyle(fourBhkButton);
                fourBhkButton.setTag("1");
            }
            if (fiveBhkChecked) {
                applyToggleStyle(fiveBhkButton);
                fiveBhkButton.setTag("1");
            }
            if (apartmentChecked) {
                applyToggleStyle(apartmentButton);
                apartmentButton.setTag("1");
            }
            if (houseVillaChecked) {
                applyToggleStyle(houseVillaButton);
                houseVillaButton.setTag("1");
            }
            if (othersChecked) {
                applyToggleStyle(othersButton);
                othersButton.setTag("1");
            }
            // The checks run from one to five, so if several flags in a group came in true, the
            // highest count is the one left in the counter.
            if (oneBalconyChecked) {
                balconyQuantity.setText("1");
            }
            if (twoBalconyChecked) {
                balconyQuantity.setText("2");
            }
            if (threeBalconyChecked) {
                balconyQuantity.setText("3");
            }
            if (fourBalconyChecked) {
                balconyQuantity.setText("4");
            }
            if (fiveBalconyChecked) {
                balconyQuantity.setText("5");
            }
            if (oneBathroomChecked) {
                bathroomQuantity.setText("1");
            }
            if (twoBathroomChecked) {
                bathroomQuantity.setText("2");
            }
            if (threeBathroomChecked) {
                bathroomQuantity.setText("3");
            }
            if (fourBathroomChecked) {
                bathroomQuantity.setText("4");
            }
            if (fiveBathroomChecked) {
                bathroomQuantity.setText("5");
            }
            if (oneParkingChecked) {
                parkingQuantity.setText("1");
            }
            if (twoParkingChecked) {
                parkingQuantity.setText("2");
            }
            if (threeParkingChecked) {
                parkingQuantity.setText("3");
            }
            if (fourParkingChecked) {
                parkingQuantity.setText("4");
            }
            if (fiveParkingChecked) {
                parkingQuantity.setText("5");
            }

            // Each comma-separated key turns on the first option whose key matches it ignoring
            // case. For example, "family,students," splits into family and students. Keys with no
            // matching option are skipped, and chips not named stay unselected from the earlier
            // reset.
            if (filterData != null) {
                if (selectedAvailableFor.length() > 0) {
                    String[] selectedAvailableForList = selectedAvailableFor.split(",");
                    if (selectedAvailableForList.length > 0) {
                        for (int i = 0; i < selectedAvailableForList.length; i++) {
                            for (int j = 0; j < filterData.availableFor.size(); j++) {
                                if (filterData.availableFor.get(j).getKey().equalsIgnoreCase(selectedAvailableForList[i])) {
                                    filterData.availableFor.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        this.preferredAdapter.notifyDataSetChanged();
                    }
                }

                if (selectedAmenities.length() > 0) {
                    String[] selectedAmenitiesList = selectedAmenities.split(",");
                    if (selectedAmenitiesList.length > 0) {
                        for (int i = 0; i < selectedAmenitiesList.length; i++) {
                            for (int j = 0; j < filterData.amenities.size(); j++) {
                                if (filterData.amenities.get(j).getKey().equalsIgnoreCase(selectedAmenitiesList[i])) {
                                    filterData.amenities.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        this.amenitiesAdapter.notifyDataSetChanged();
                    }
                }

                if (selectedFurnishing.length() > 0) {
                    String[] selectedFurnishingList = selectedFurnishing.split(",");
                    if (selectedFurnishingList.length > 0) {
                        for (int i = 0; i < selectedFurnishingList.length; i++) {
                            for (int j = 0; j < filterData.furnishingTypes.size(); j++) {
                                if (filterData.furnishingTypes.get(j).getKey().equalsIgnoreCase(selectedFurnishingList[i])) {
                                    filterData.furnishingTypes.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        this.furnishingAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
