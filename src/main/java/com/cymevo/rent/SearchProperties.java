/*
 * Collects rental search filters on one screen and hands them to PropertiesList as intent extras:
 * a minimum and maximum rent taken from the application-wide price list, property-type and bedroom
 * toggles, a city, a locality and a free-text community name. When the screen is created, a
 * background task fetches the city and locality JSON, then builds the city spinner; each city
 * selection rebuilds the locality spinner from the same parsed JSON. Toggle state lives twice, in
 * each view's tag and in a matching boolean field, and onClick keeps the two in step. The search
 * button copies the fields into extras.
 */
package com.cymevo.rent;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.models.CityModel;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PriceListModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single click listener serves every toggle view and the search button, telling them apart by
 * view id in onClick.
 */
public class SearchProperties extends AppCompatActivity implements View.OnClickListener {

    ProgressBar progress;

    Spinner minRentSpinner, maxRentSpinner, mLocalitySpinner, mCitySpinner;
    TextInputEditText mCommunityName;
    TextView one_bhk_btn, two_bhk_btn, three_bhk_btn;
    TextView four_bhk_btn, five_bhk_btn;
    View apartment_btn, house_villa_btn, others_btn;
    Button search_button;

    /**
     * Read from the static field on ACAndroidApplication during onCreate; its priceList supplies
     * both rent spinners, and a null priceList leaves them without adapters.
     */
    MetaDataModel metaDataModel;
    ArrayAdapter<CharSequence> adapterMax, adapterCity, adapterLocation;
    /**
     * Kept index-aligned with citySpinnerList and localitySpinnerList, so a spinner position picks
     * both the shown name and its id from the same slot.
     */
    List<CityModel> cityDataList, localityList;
    List<String> citySpinnerList, localitySpinnerList;

    /**
     * Written on the worker thread in doInBackground and read on the main thread in
     * onProgressUpdate, after publishProgress("0").
     */
    AppResponseBean response;
    String exceptionMessage = "";
    View root_layout;

    TextView txt_apartment, txt_house_villa, txt_others;
    ImageView img_apartment, img_house_villa, img_others;

    /**
     * Each flag mirrors its view's tag: a non-null tag means checked. onClick and resetFields
     * update both together.
     */
    boolean isApartmentChecked, isHouseVillaChecked, isOthersChecked;
    boolean is1BhkChecked, is2BhkChecked, is3BhkChecked, is4BhkChecked, is5BhkChecked;
    /**
     * -1 means no bound was chosen (placeholder row). Both stay 0 until a rent spinner listener
     * runs.
     */
    long minRent, maxRent;
    String selected_city, selected_city_id, selected_locality, selected_locality_id,
            current_locality_json = "";
    /**
     * Copied from the launching intent and passed through to PropertiesList unchanged.
     */
    boolean not_associated_community = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_properties);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search Property");

        // selected_city from the intent is only a preference; prepareCityList uses it to preselect
        // a matching city, and the city listener overwrites it with the actual selection.
        if (getIntent().getExtras() != null) {
            selected_city = getIntent().getExtras().getString("selected_city", null);
            not_associated_community = getIntent().getExtras().getBoolean("not_associated_community", false);
        }

        progress = findViewById(R.id.progress);
        root_layout = findViewById(R.id.root_layout);


        // The fetch starts before the spinners below are looked up. Its onProgressUpdate is posted
        // to the main thread and cannot run until onCreate returns, so prepareCityList always
        // finds mCitySpinner and search_button set.
        AsyncTaskGetCityList asyncTaskGetCityList = new AsyncTaskGetCityList();
        asyncTaskGetCityList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;

        Arrays.asList(getResources().getStringArray(R.array.rent_values));
        minRentSpinner = findViewById(R.id.min_rent_spinner);
        maxRentSpinner = findViewById(R.id.max_rent_spinner);
        mLocalitySpinner = findViewById(R.id.locality_spinner);
        mCitySpinner = findViewById(R.id.city_spinner);
        mCommunityName = findViewById(R.id.community_name);

        one_bhk_btn = findViewById(R.id.one_bhk_btn);
        two_bhk_btn = findViewById(R.id.two_bhk_btn);
        three_bhk_btn = findViewById(R.id.three_bhk_btn);
        four_bhk_btn = findViewById(R.id.four_bhk_btn);
        five_bhk_btn = findViewById(R.id.five_bhk_btn);
        apartment_btn = findViewById(R.id.apartment_btn);
        house_villa_btn = findViewById(R.id.house_villa_btn);
        others_btn = findViewById(R.id.others_btn);
        search_button = findViewById(R.id.search_button);

        txt_apartment = findViewById(R.id.txt_apartment);
        txt_house_villa = findViewById(R.id.txt_house_villa);
        txt_others = findViewById(R.id.txt_others);

        img_apartment = findViewById(R.id.img_apartment);
        img_house_villa = findViewById(R.id.img_house_villa);
        img_others = findViewById(R.id.img_others);

        one_bhk_btn.setOnClickListener(this);
        two_bhk_btn.setOnClickListener(this);
        three_bhk_btn.setOnClickListener(this);
        four_bhk_btn.setOnClickListener(this);
        five_bhk_btn.setOnClickListener(this);
        apartment_btn.setOnClickListener(this);
        house_villa_btn.setOnClickListener(this);
        others_btn.setOnClickListener(this);
        search_button.setOnClickListener(this);

        // Must run after the spinners are found and after metaDataModel is set, since it reads
        // priceList and attaches the rent adapters.
        initRentDropdown();

        ViewGroup root = findViewById(R.id.root_layout_inner);
        MultiThemeController.getInstance().ChangeColor(root);
        MultiThemeController.getInstance().setStatusBarColour(this);

        // Runs last so every toggle starts unchecked and painted in the unselected colours,
        // whatever the layout defines. The locality spinner has no adapter yet at this point.
        resetFields();
    }

    /**
     * Builds the extras from the current field values only; nothing is checked here, so a
     * placeholder rent arrives as -1 or 0 and an unloaded locality arrives as null.
     */
    void performSearch() {
        ACHelper.setAnalayticUserActions("Rent_Search_Property", this);

        Intent intent = new Intent(this, PropertiesList.class);

        intent.putExtra("min_rent", minRent);
        intent.putExtra("max_rent", maxRent);
        intent.putExtra("isApartmentChecked", isApartmentChecked);
        intent.putExtra("isHouseVillaChecked", isHouseVillaChecked);
        intent.putExtra("isOthersChecked", isOthersChecked);

        intent.putExtra("is1BhkChecked", is1BhkChecked);
        intent.putExtra("is2BhkChecked", is2BhkChecked);
        intent.putExtra("is3BhkChecked", is3BhkChecked);
        intent.putExtra("is4BhkChecked", is4BhkChecked);
        intent.putExtra("is5BhkChecked", is5BhkChecked);

        intent.putExtra("selected_city", selected_city);
        // The same city value goes out under two keys, "selected_city" and "city".
        intent.putExtra("city", selected_city);
        intent.putExtra("selected_locality_id", selected_locality_id);
        intent.putExtra("selected_locality", selected_locality);
        intent.putExtra("not_associated_community", not_associated_community);
        intent.putExtra("selected_community", mCommunityName.getText().toString());
        intent.putExtra("current_locality_json", current_locality_json);

        // Request code 1; onActivityResult below does not look at the request code.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent carrying a "filter" string renames the screen; nothing else is
        // restored from the result.
        if (data != null && data.getExtras().getString("filter") != null) {
            getSupportActionBar().setTitle("Filter Property");
        }
    }

    /**
     * Fills the min spinner with a "₹ Min" placeholder followed by every price's display text, so
     * spinner position p maps to priceList index p - 1. Returns early when priceList is null, so
     * populateMaxRentSpinner, which has no null check, is never reached with a null list.
     */
    void initRentDropdown() {
        if (metaDataModel.priceList == null) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add("₹ Min");

        for (PriceListModel priceInfo : metaDataModel.priceList) {
            list.add(priceInfo.getDisplayVlaue());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.rent_spinner_row, list);
        dataAdapter.setDropDownViewResource(R.layout.rent_spinner_row);
        minRentSpinner.setAdapter(dataAdapter);
        minRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example with priceList values 5000, 10000, 15000: position 2 sets minRent to
                // priceList[1] = 10000 and rebuilds the max list from index 2, so only 15000 can
                // be picked as the maximum.
                if (position != 0) {
                    minRent = metaDataModel.priceList.get(position - 1).getPriceValue();
                    populateMaxRentSpinner(position);
                } else {
                    // The placeholder row clears the lower bound and restores the full max list.
                    minRent = -1;
                    populateMaxRentSpinner(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int SELECTED_MIN_VALUE = 0;
        // Gives the max spinner its full list before any min selection has happened.
        populateMaxRentSpinner(SELECTED_MIN_VALUE);
    }

    /**
     * Rebuilds the max spinner each time it is called, listing priceList entries from index
     * fromPosition onward after a "₹ Max" placeholder. Because fromPosition is the min spinner
     * position, not its priceList index, the chosen minimum itself is left out. Any earlier max
     * choice is dropped, since the adapter and listener are replaced and the selection goes back
     * to 0.
     */
    private void populateMaxRentSpinner(final int fromPosition) {
        List<CharSequence> list = new ArrayList<>();
        list.add("₹ Max");
        for (int i = fromPosition; i < metaDataModel.priceList.size(); i++) {
            PriceListModel price = metaDataModel.priceList.get(i);
            list.add(price.getDisplayVlaue());
        }

        adapterMax = new ArrayAdapter<CharSequence>(this,
                R.layout.rent_spinner_row, list);
        adapterMax.setDropDownViewResource(R.layout.rent_spinner_row);
        maxRentSpinner.setAdapter(adapterMax);
        // The new adapter starts at the placeholder, so a previous maximum that may now be below
        // the minimum is not kept.
        maxRentSpinner.setSelection(0);
        maxRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // the max list starts at the selected min price, so offset back into priceList
                    maxRent = metaDataModel.priceList.get(position - 1 + fromPosition).getPriceValue();
                } else {
                    // Placeholder row: no upper bound.
                    maxRent = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_property_menu, menu);
        // The reset item is forced visible, whatever the menu resource sets.
        menu.findItem(R.id.reset_btn).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.reset_btn:
                // Clears the toggles and the community text and moves the spinners back to their
                // first rows.
                resetFields();
                return true;
            // The toolbar up arrow, enabled in onCreate, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                // Returning false leaves other menu items to default handling.
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Each toggle case follows the same order: changeButtonColor reads the tag before it is
        // flipped, so a null tag means the click is selecting. Flipping the tag first would paint
        // the opposite state.
        switch (view.getId()) {
            case R.id.apartment_btn:
                changeButtonColor(apartment_btn);
                if (apartment_btn.getTag() == null) {
                    // Any non-null tag marks the view as checked; the "1" value itself is never
                    // read.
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
            // The search reads only the fields already set by toggles and spinner listeners.
            case R.id.search_button:
                performSearch();
                break;
        }
    }

    /**
     * Called with the tag still holding the pre-click state. A null tag paints the view as
     * selected; a non-null tag means it is being unchecked, so the work goes to unCheckFields.
     */
    void changeButtonColor(View button) {
        if (button.getTag() == null) {
            MultiThemeController.getInstance().setSelectedRowBorderColor(button);
            switch (button.getId()) {
                case R.id.apartment_btn:
                    // setImageTintList needs API 21 (Lollipop), so older devices swap in a
                    // separate selected drawable and a fixed primary colour instead of tinting
                    // with theme colours.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_apartment.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        img_apartment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.apartment_selected_ic));
                    }
                    else {
                        txt_apartment.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_apartment.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    }

                    break;
                case R.id.house_villa_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_house_villa.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        img_house_villa.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.house_villa_selected_ic));
                    }
                    else {
                        txt_house_villa.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_house_villa.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    }
                    break;
                case R.id.others_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_others.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        img_others.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.other_selected_ic));
                    }
                    else {
                        txt_others.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_others.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getPrimaryColor()));
                    }
                    break;
                // Bedroom toggles are plain text views and only change text colour, with no API
                // check.
                case R.id.one_bhk_btn:
                    one_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.two_bhk_btn:
                    two_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.three_bhk_btn:
                    three_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.four_bhk_btn:
                    four_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.five_bhk_btn:
                    five_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
            }
        } else {
            unCheckFields(button);
        }
    }

    /**
     * Paints a view in its unselected colours without touching its tag or boolean. Callers clear
     * those themselves, as onClick and resetFields do.
     */
    private void unCheckFields(View button) {
        MultiThemeController.getInstance().setUnselectedBorderColor(button);
        switch (button.getId()) {
            case R.id.apartment_btn:
                // Same API 21 split as the selected case: older devices return to the plain
                // drawable and dark_gray text, newer ones tint with the theme's secondary colour.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_apartment.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    img_apartment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.apartment_ic));
                }
                else {
                    txt_apartment.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_apartment.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.house_villa_btn:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_house_villa.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    img_house_villa.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.house_villa_ic));
                }
                else {
                    txt_house_villa.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_house_villa.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.others_btn:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_others.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    img_others.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.other_ic));
                }
                else {
                    txt_others.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_others.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.one_bhk_btn:
                one_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.two_bhk_btn:
                two_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.three_bhk_btn:
                three_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.four_bhk_btn:
                four_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.five_bhk_btn:
                five_bhk_btn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
        }
    }

    /**
     * Repaints each toggle as unselected, then clears its tag and flag so the next click selects
     * it again. minRent and maxRent are not assigned here; they change only through the rent
     * spinner listeners.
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
        apartment_btn.setTag(null);
        house_villa_btn.setTag(null);
        others_btn.setTag(null);
        one_bhk_btn.setTag(null);
        two_bhk_btn.setTag(null);
        three_bhk_btn.setTag(null);
        four_bhk_btn.setTag(null);
        five_bhk_btn.setTag(null);

        isApartmentChecked = false;
        isHouseVillaChecked = false;
        isOthersChecked = false;
        is1BhkChecked = false;
        is2BhkChecked = false;
        is3BhkChecked = false;
        is4BhkChecked = false;
        is5BhkChecked = false;
        minRentSpinner.setSelection(0);
        maxRentSpinner.setSelection(0);
        // The city spinner is left on its current city, so its locality list stays as built.
        mLocalitySpinner.setSelection(0);
        mCommunityName.setText("");
    }

    /**
     * Runs on the main thread once the fetch succeeds. It expects
     * classified_cities_localities.city_list to be an array of objects, each with "id" and "name".
     * If parsing throws, the entries read so far are kept and the spinner is built from them,
     * possibly empty.
     */
    private void prepareCityList(String jsonData) {
        // The form becomes visible only once city data has arrived.
        root_layout.setVisibility(View.VISIBLE);
        cityDataList = new ArrayList<>();
        citySpinnerList = new ArrayList<>();

        JSONObject cityLocalityList = null;
        try {
            cityLocalityList = new JSONObject(jsonData);
            JSONArray cityJSONArray = cityLocalityList.getJSONObject("classified_cities_localities").getJSONArray("city_list");
            for (int i = 0; i < cityJSONArray.length(); i++) {
                cityDataList.add(new CityModel(cityJSONArray.getJSONObject(i).getString("id"), cityJSONArray.getJSONObject(i).getString("name")));
                citySpinnerList.add(cityJSONArray.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapterCity = new ArrayAdapter(this,
                R.layout.rent_spinner_row, citySpinnerList);
        adapterCity.setDropDownViewResource(R.layout.rent_spinner_row);
        mCitySpinner.setAdapter(adapterCity);

        // A case-insensitive name match picks the starting city; when several names match, the
        // last one wins. A null selected_city matches nothing and leaves position 0.
        for (int i = 0; i < citySpinnerList.size(); i++) {
            if (citySpinnerList.get(i).toString().equalsIgnoreCase(selected_city)) {
                mCitySpinner.setSelection(i);
            }
        }

        // The listener needs an effectively final reference to the parsed root object.
        JSONObject finalCityLocalityList = cityLocalityList;
        // The spinner reports its selection during layout, after this method returns, so the
        // preselected city also reaches this listener and loads its localities.
        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_city = cityDataList.get(position).CityName;
                selected_city_id = cityDataList.get(position).Id;
                try {
                    // Localities are keyed by the city's id under city_localities_list. A missing
                    // key throws, and the catch then builds the empty "No Localities Found" state
                    // instead.
                    JSONArray locationsJSONArray = finalCityLocalityList.getJSONObject("classified_cities_localities").getJSONObject("city_localities_list").getJSONArray(selected_city_id);

                    LoadLocalitySpinner(locationsJSONArray);
                } catch (JSONException e) {
                    LoadLocalitySpinner(new JSONArray());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_button.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the locality lists for one city, always placing a sentinel entry with id "-1" at
     * index 0 so the two lists stay aligned with spinner positions. Example: a city with
     * localities A and B gives rows All, A, B, and selecting row 2 sets selected_locality_id to
     * B's id.
     */
    private void LoadLocalitySpinner(JSONArray location) {
        // Saved before any parsing, so the raw array is passed on even if an entry below fails to
        // parse.
        current_locality_json = location.toString();
        if (location.length() > 0) {
            mLocalitySpinner.setEnabled(true);
            localityList = new ArrayList<>();
            localitySpinnerList = new ArrayList<>();
            localityList.add(new CityModel("-1", "All"));
            localitySpinnerList.add("All");

            try {
                for (int i = 0; i < location.length(); i++) {
                    localityList.add(new CityModel(location.getJSONObject(i).getString("id"), location.getJSONObject(i).getString("name")));
                    localitySpinnerList.add(location.getJSONObject(i).getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            localityList = new ArrayList<>();
            localitySpinnerList = new ArrayList<>();
            localityList.add(new CityModel("-1", "No Localities Found"));
            localitySpinnerList.add("No Localities Found");
            // With no localities, the spinner is disabled on its single placeholder row, whose id
            // is still "-1".
            mLocalitySpinner.setEnabled(false);
        }

        adapterLocation = new ArrayAdapter(this,
                R.layout.rent_spinner_row, localitySpinnerList);
        adapterLocation.setDropDownViewResource(R.layout.rent_spinner_row);
        mLocalitySpinner.setAdapter(adapterLocation);
        mLocalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values come from the same position in the parallel lists, so the name and
                // id always refer to the same entry.
                selected_locality = localitySpinnerList.get(position);
                selected_locality_id = localityList.get(position).Id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the city and locality data once and reports the result through publishProgress
     * codes: "0" success, "1" server error with its message, "2" not authorized, "3" a stored
     * exception message. onProgressUpdate handles each code on the main thread.
     */
    private class AsyncTaskGetCityList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The string names which endpoint ServerConnection should call.
                ServerConnection serverConnection = new ServerConnection("m_classified_cities_localities_url");
                response = serverConnection.getResponse(getApplicationContext());
                // Status codes other than 200 and 500 publish nothing, so the task only hides the
                // progress bar and the form stays as it was.
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    // The server's status message travels as the second value and is shown as a
                    // toast.
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }
            } catch (ServerSystemException e) {
                Log.i(SearchProperties.class.getSimpleName(), e.getMessage(), e);
                // exceptionMessage is set before publishing "3" because onProgressUpdate reads it
                // from the field rather than from the published values.
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i(SearchProperties.class.getSimpleName(), e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(SearchProperties.class.getSimpleName(), e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int progress = Integer.parseInt(values[0]);
            switch (progress) {
                case 0:
                    // Parses the response body stored in the shared response field by
                    // doInBackground.
                    prepareCityList(response.getAppData());
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), SearchProperties.this);
                    break;
                case 3:
                    AcNotification notification3 = new AcNotification();
                    // The message goes through Html.fromHtml, so exceptionMessage may carry HTML
                    // markup. The dialog is shown with the TRY AGAIN and CLOSE labels.
                    notification3.showAlertDialog(SearchProperties.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int actionIndex) {
                            // Action index 2 starts a fresh fetch. This one runs through
                            // execute(), not the thread pool executor used in onCreate.
                            if (actionIndex == 2) {
                                new AsyncTaskGetCityList().execute();
                            }
                        }
                    }, null, true);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs after every outcome, including the early return on a 500 status, so the
            // progress bar never stays visible.
            progress.setVisibility(View.GONE);
        }
    }
}
