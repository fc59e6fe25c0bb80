/*
 * Drives a rental property search screen. It loads cities and their localities from the server in
 * a background task, fills the city, locality and rent spinners, tracks the toggled property type
 * and BHK buttons, and hands every chosen filter to PropertiesList as intent extras.
 * CitiesLoadTask publishes a progress code, and onProgressUpdate turns it into populateCities, a
 * toast or an error dialog. Choosing a city calls populateLocalities with that city's slice of the
 * same response, and choosing a minimum rent rebuilds the maximum spinner so it lists only later
 * ranges. Each toggle keeps its selected state in its view tag and in a matching boolean, and
 * resetFilters clears both together.
 */
package com.cymevo.acr.rentals.rent;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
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
import com.cymevo.acr.rentals.rent.models.CityModel;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.RentRange;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also acts as the click listener for every filter toggle and the search button,
 * with onClick dispatching on the view id.
 */
public class SearchProperties extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared rental data held by the application. Its rentRanges list supplies the labels and
     * values of both rent spinners, and spinner positions map to it with an offset of one for the
     * leading placeholder entry.
     */
    RentalData appData;

    //rent
    ArrayAdapter<CharSequence> maxRentAdapter;
    Spinner minRentSpinner, maxRentSpinner;
    /**
     * Each flag mirrors whether its button's view tag is set. onClick flips the tag and flag
     * together, resetFilters clears both, and launchSearch sends only the flags.
     */
    boolean apartmentChecked, houseVillaChecked, othersChecked, oneBhkChecked, twoBhkChecked,
            threeBhkChecked, fourBhkChecked, fiveBhkChecked;
    TextView oneBhkLabel, twoBhkLabel, threeBhkLabel, fourBhkLabel, fiveBhkLabel, apartmentLabel,
            houseVillaLabel, othersLabel;
    ImageView apartmentIcon, houseVillaIcon, othersIcon;
    /**
     * Chosen rent bounds, taken from RentRange values; -1 means the Min or Max placeholder is
     * selected, so there is no bound on that side.
     */
    long minRent, maxRent;
    /**
     * Property type buttons; a non-null tag marks one as selected, the same as for the BHK labels.
     */
    View apartmentButton, houseVillaButton, othersButton;
    Button searchButton;

    //cities
    Spinner localitySpinner, citySpinner;
    ArrayAdapter<CharSequence> localityAdapter;
    ArrayAdapter<CharSequence> cityAdapter;
    /**
     * Names and ids of the current city and locality as last reported by the spinners.
     * selectedCity can also arrive through the launching intent, and is then used to preselect the
     * matching city.
     */
    String selectedLocality, selectedCity, selectedLocalityId, selectedCityId;
    /**
     * Parallel to localityNames and cityNames: index i in a model list holds the id for the name
     * at index i, which is how spinner positions are turned into ids.
     */
    List<CityModel> localities, cities;
    List<String> localityNames, cityNames;

    /**
     * Raw JSON array of the localities shown for the current city, forwarded to PropertiesList; it
     * stays empty until a city has been selected.
     */
    String currentLocalityJson = "";

    //search input
    String errorMessage;
    TextInputEditText communityInput;

    /**
     * Rebuilds the locality spinner from a city's JSON array of objects with id and name. A
     * non-empty array gets an extra first entry All with id -1, so a spinner position equals a
     * list index: two localities give All, first, second at positions 0, 1, 2. An empty array
     * gives one placeholder entry with id -1 and disables the spinner. A JSONException stops the
     * loop and keeps the entries read so far.
     */
    private void populateLocalities(JSONArray localityArray) {

        // Saved before parsing, so launchSearch passes on the whole array even if parsing fails
        // partway.
        currentLocalityJson = localityArray.toString();

        if (localityArray.length() > 0) {
            localitySpinner.setEnabled(true);
            localities = new ArrayList<>();
            localityNames = new ArrayList<>();

            // The leading All entry keeps localities and localityNames the same length and order
            // as the adapter rows.
            localities.add(new CityModel("-1", "All"));
            localityNames.add("All");

            try {
                for (int i = 0; i < localityArray.length(); i++) {
                    localities.add(new CityModel(localityArray.getJSONObject(i).getString("id"), localityArray.getJSONObject(i).getString("name")));
                    localityNames.add(localityArray.getJSONObject(i).getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            localities = new ArrayList<CityModel>();
            localityNames = new ArrayList<>();
            localities.add(new CityModel("-1", "No Localities Found"));
            localityNames.add("No Localities Found");
            localitySpinner.setEnabled(false);
        }

        // The raw List cast lets the String list back an adapter of CharSequence. The adapter
        // shows localityNames, so both lists must be replaced together.
        localityAdapter = new ArrayAdapter<CharSequence>(this, R.layout.rent_spinner_row, (List) localityNames);
        localityAdapter.setDropDownViewResource(R.layout.rent_spinner_row);
        localitySpinner.setAdapter(localityAdapter);

        // Replaced on every rebuild; it maps the picked position back to the name and id through
        // the parallel lists.
        localitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                selectedLocality = localityNames.get(pos);
                selectedLocalityId = localities.get(pos).id;
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Rebuilds the maximum rent spinner from the rent ranges starting at startIndex, after a
     * leading Max placeholder. Position p above zero maps to rentRanges index p - 1 + startIndex,
     * so with startIndex 2, position 1 reads rentRanges[2]. startIndex is the minimum spinner's
     * position, which is one past the chosen minimum's index, so the maximum list starts with the
     * range after the minimum.
     */
    private void populateMaxRentSpinner(final int startIndex) {
        List<CharSequence> rentRanges = new ArrayList<>();
        rentRanges.add("\u20B9 Max");
        for (int i = startIndex; i < appData.rentRanges.size(); i++) {
            rentRanges.add(appData.rentRanges.get(i).getLabel());
        }

        maxRentAdapter = new ArrayAdapter<CharSequence>(this, R.layout.rent_spinner_row, rentRanges);
        maxRentAdapter.setDropDownViewResource(R.layout.rent_spinner_row);
        maxRentSpinner.setAdapter(maxRentAdapter);
        // Each rebuild starts on the placeholder, so an earlier maximum choice is dropped when the
        // minimum changes.
        maxRentSpinner.setSelection(0);
        maxRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    // The listener captures startIndex, so the offset matches the list this
                    // adapter was built from.
                    maxRent = (long) appData.rentRanges.get(pos - 1 + startIndex).getValue();
                } else {
                    // The placeholder means no upper bound.
                    maxRent = -1;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

    }

    /**
     * Parses the cities response, fills the city spinner, preselects the city whose name matches
     * selectedCity ignoring case, and installs a listener that loads the chosen city's localities.
     * It expects an object classified_cities_localities holding city_list, an array of objects
     * with id and name, and city_localities_list, an object keyed by city id whose values are
     * locality arrays. It runs on the UI thread from onProgressUpdate.
     */
    private void populateCities(String citiesResponse) {

        // The form stays hidden until a cities response has been received, and the search button
        // likewise appears only at the end of this method.
        rootLayout.setVisibility(View.VISIBLE);

        cities = new ArrayList<>();
        cityNames = new ArrayList<>();
        JSONObject responseObject = null;

        try {
            responseObject = new JSONObject(citiesResponse);
            JSONArray cityArray = responseObject.getJSONObject("classified_cities_localities").getJSONArray("city_list");
            for (int i = 0; i < cityArray.length(); i++) {
                cities.add(new CityModel(cityArray.getJSONObject(i).getString("id"), cityArray.getJSONObject(i).getString("name")));
                cityNames.add(cityArray.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            // On a parse error, the city lists keep whatever entries were added before it.
            e.printStackTrace();
        }

        cityAdapter = new ArrayAdapter<CharSequence>(this, R.layout.rent_spinner_row, (List) cityNames);
        cityAdapter.setDropDownViewResource(R.layout.rent_spinner_row);
        citySpinner.setAdapter(cityAdapter);

        // There is no break, so if several names match, the last match is selected; with no match
        // the spinner stays on its first city.
        for (int i = 0; i < cityNames.size(); i++) {
            if (cityNames.get(i).toString().equalsIgnoreCase(selectedCity)) {
                citySpinner.setSelection(i);
            }
        }

        // A final copy lets the listener read the same parsed response for every later city change
        // without parsing again.
        final JSONObject citiesJson = responseObject;
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // cities and cityNames share indexes, so the position picks both the name and the
                // id.
                selectedCity = cities.get(pos).name;
                selectedCityId = cities.get(pos).id;
                try {
                    // Localities are looked up with the city id as the key. A missing key throws
                    // JSONException, which falls through to an empty array and so to the disabled
                    // No Localities Found entry.
                    populateLocalities(citiesJson.getJSONObject("classified_cities_localities").getJSONObject("city_localities_list").getJSONArray(selectedCityId));
                } catch (JSONException e) {
                    populateLocalities(new JSONArray());
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles a filter button's look based on its tag, before onClick updates that tag. A null tag
     * means the button is about to become selected, so the selected theme is applied; otherwise
     * resetButtonColor restores the unselected look. Type buttons get both label color and icon
     * changed, BHK labels only their text color.
     */
    void applySelectionStyle(View view) {
        if (view.getTag() == null) {
            MultiThemeController.getInstance().applySelectedTheme(view);
            switch (view.getId()) {
                case R.id.appartment_btn:
                    // Below API 21, ImageView has no setImageTintList, so the fixed primary color
                    // and a separate selected drawable are used. From API 21 on, the theme
                    // controller's colors tint the existing icon.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        apartmentLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        apartmentIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.apartment_selected_ic));
                    } else {
                        apartmentLabel.setTextColor(MultiThemeController.getInstance().getSelectedTextColor());
                        apartmentIcon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSelectedTintColor()));
                    }
                    break;
                case R.id.house_villa_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                        houseVillaLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        houseVillaIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.house_villa_selected_ic));
                    } else {
                        houseVillaLabel.setTextColor(MultiThemeController.getInstance().getSelectedTextColor());
                        houseVillaIcon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSelectedTintColor()));
                    }
                    break;
                case R.id.others_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        othersLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                        othersIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.other_selected_ic));
                    } else {
                        othersLabel.setTextColor(MultiThemeController.getInstance().getSelectedTextColor());
                        othersIcon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSelectedTintColor()));
                    }
                    break;
                case R.id.one_bhk_btn:
                    oneBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.two_bhk_btn:
                    twoBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.three_bhk_btn:
                    threeBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.four_bhk_btn:
                    fourBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
                case R.id.five_bhk_btn:
                    fiveBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    break;
            }
        } else {
            resetButtonColor(view);
        }
    }

    /**
     * Applies the unselected theme and the unselected label and icon look for the view's id,
     * mirroring applySelectionStyle. It does not touch the tag or the matching boolean; callers
     * handle those.
     */
    private void resetButtonColor(View view) {
        MultiThemeController.getInstance().applyUnselectedTheme(view);
        switch (view.getId()) {
            case R.id.appartment_btn:
                // Same API 21 split as in applySelectionStyle, swapping back to the unselected
                // drawable on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    apartmentLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    apartmentIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.apartment_ic));

                } else {
                    apartmentLabel.setTextColor(MultiThemeController.getInstance().getUnselectedColor());
                    apartmentIcon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getUnselectedColor()));
                }

                break;
            case R.id.house_villa_btn:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    houseVillaLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    houseVillaIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.house_villa_ic));
                } else {
                    houseVillaLabel.setTextColor(MultiThemeController.getInstance().getUnselectedColor());
                    houseVillaIcon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getUnselectedColor()));
                }

                break;
            case R.id.others_btn:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    othersLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    othersIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.other_ic));
                } else {
                    othersLabel.setTextColor(MultiThemeController.getInstance().getUnselectedColor());
                    othersIcon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getUnselectedColor()));
                }

                break;
            case R.id.one_bhk_btn:
                oneBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.two_bhk_btn:
                twoBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.three_bhk_btn:
                threeBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.four_bhk_btn:
                fourBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
            case R.id.five_bhk_btn:
                fiveBhkLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                break;
        }
    }

    /**
     * Fills the minimum rent spinner with a Min placeholder followed by every rent range label,
     * then builds the maximum spinner with all ranges. With no rentRanges it returns before either
     * spinner gets an adapter.
     */
    void populateMinRentSpinner() {

        if (appData.rentRanges == null) {
            return;
        }

        List<CharSequence> rentRanges = new ArrayList<>();
        rentRanges.add("\u20B9 Min");

        for (RentRange range : appData.rentRanges) {
            rentRanges.add(range.getLabel());
        }

        ArrayAdapter<CharSequence> minRentAdapter = new ArrayAdapter<>(this, R.layout.rent_spinner_row, rentRanges);
        minRentAdapter.setDropDownViewResource(R.layout.rent_spinner_row);
        minRentSpinner.setAdapter(minRentAdapter);

        minRentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position p maps to rentRanges[p - 1], and passing p as startIndex makes the
                // maximum list begin at rentRanges[p], the range after the chosen minimum. For
                // example, position 3 sets minRent from rentRanges[2] and offers maxima from
                // rentRanges[3] onward.
                if (pos != 0) {
                    minRent = (long) appData.rentRanges.get(pos - 1).getValue();
                    populateMaxRentSpinner(pos);
                } else {
                    // Back on the placeholder there is no lower bound, and the maximum list offers
                    // every range again.
                    minRent = -1;
                    populateMaxRentSpinner(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Initial maximum list covering all ranges, built before any minimum callback arrives.
        populateMaxRentSpinner(0);
    }

    /**
     * Logs the search event and opens PropertiesList with every current filter as extras, reading
     * the fields that the click and spinner listeners keep up to date. Rent bounds of -1 stand for
     * no bound, and the locality id is -1 when All or the placeholder is chosen.
     */
    void launchSearch() {

        AppUtils.logEvent("Rent_Search_Property", SearchProperties.this);
        Intent filterIntent = new Intent(SearchProperties.this, PropertiesList.class);
        filterIntent.putExtra("min_rent", minRent);
        filterIntent.putExtra("max_rent", maxRent);
        filterIntent.putExtra("isApartmentChecked", apartmentChecked);
        filterIntent.putExtra("isHouseVillaChecked", houseVillaChecked);
        filterIntent.putExtra("isOthersChecked", othersChecked);
        filterIntent.putExtra("is1BhkChecked", oneBhkChecked);
        filterIntent.putExtra("is2BhkChecked", twoBhkChecked);
        filterIntent.putExtra("is3BhkChecked", threeBhkChecked);
        filterIntent.putExtra("is4BhkChecked", fourBhkChecked);
        filterIntent.putExtra("is5BhkChecked", fiveBhkChecked);
        // The city name is sent under two keys, selected_city and city.
        filterIntent.putExtra("selected_city", selectedCity);
        filterIntent.putExtra("city", selectedCity);

        filterIntent.putExtra("selected_locality_id", selectedLocalityId);
        filterIntent.putExtra("selected_locality", selectedLocality);

        filterIntent.putExtra("not_associated_community", notAssociatedCommunity);

        // The community text is read at launch time, so whatever is typed is sent, including an
        // empty string.
        filterIntent.putExtra("selected_community", communityInput.getText().toString());
        filterIntent.putExtra("current_locality_json", currentLocalityJson);

        // Request code 1; onActivityResult does not check it.
        startActivityForResult(filterIntent, 1);
    }

    /**
     * Returns every filter to its unselected default: it restores the colors, clears the tags that
     * onClick reads as the selected state, and clears the flags that launchSearch sends.
     */
    void resetFilters() {
        // Colors are reset directly rather than through applySelectionStyle, which would select
        // any button whose tag is still null.
        resetButtonColor(apartmentButton);
        resetButtonColor(houseVillaButton);
        resetButtonColor(othersButton);
        resetButtonColor(oneBhkLabel);
        resetButtonColor(twoBhkLabel);
        resetButtonColor(threeBhkLabel);
        resetButtonColor(fourBhkLabel);
        resetButtonColor(fiveBhkLabel);

        // Tags are cleared after the colors, so the next click on each button is read as a
        // selection.
        apartmentButton.setTag(null);
        houseVillaButton.setTag(null);
        othersButton.setTag(null);
        oneBhkLabel.setTag(null);
        twoBhkLabel.setTag(null);
        threeBhkLabel.setTag(null);
        fourBhkLabel.setTag(null);
        fiveBhkLabel.setTag(null);

        apartmentChecked =
                houseVillaChecked =
                        othersChecked =
                                oneBhkChecked =
                                        twoBhkChecked =
                                                threeBhkChecked =
                                                        fourBhkChecked =
                                                                fiveBhkChecked = false;

        // Position 0 is the placeholder in each rent spinner, meaning no bound; for the locality
        // spinner it is All or No Localities Found.
        minRentSpinner.setSelection(0);
        maxRentSpinner.setSelection(0);

        localitySpinner.setSelection(0);

        communityInput.setText("");
    }

    /**
     * Shown in onPreExecute and hidden in onPostExecute of CitiesLoadTask.
     */
    ProgressBar progressBar;
    /**
     * Written by CitiesLoadTask on its worker thread and read in onProgressUpdate on the UI
     * thread, where progress code 0 passes its body to populateCities.
     */
    ApiResponse searchResponse;
    /**
     * Taken from the launching intent with a default of false, and only forwarded to
     * PropertiesList.
     */
    boolean notAssociatedCommunity = false;
    /**
     * Content area that populateCities makes visible.
     */
    View rootLayout;

    /**
     * Sets up the toolbar, reads the optional selected_city and not_associated_community extras,
     * starts the cities load, binds the views and listeners, fills the rent spinners, applies the
     * theme and resets every filter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_properties);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Search Property");

        context = this;

        if (getIntent().getExtras() != null) {
            selectedCity = getIntent().getExtras().getString("selected_city", null);
            notAssociatedCommunity = getIntent().getExtras().getBoolean("not_associated_community", false);
        }

        // progressBar must be bound before the task starts, because executeOnExecutor calls
        // onPreExecute at once on this thread.
        progressBar = (ProgressBar) findViewById(R.id.progress);
        rootLayout = findViewById(R.id.root_layout);

        (new CitiesLoadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Must be set before populateMinRentSpinner, which reads its rentRanges.
        appData = ACAndroidApplication.rentalData;

        String[] rentValues = getResources().getStringArray(R.array.rent_values);

        Arrays.asList(rentValues);

        // These views are bound after the cities task has started. Its results arrive through
        // onProgressUpdate on this same main thread, which can only run after onCreate returns, so
        // citySpinner, localitySpinner and searchButton exist by then.
        minRentSpinner = (Spinner) findViewById(R.id.min_rent_spinner);
        maxRentSpinner = (Spinner) findViewById(R.id.max_rent_spinner);

        localitySpinner = (Spinner) findViewById(R.id.locality_spinner);
        citySpinner = (Spinner) findViewById(R.id.city_spinner);
        communityInput = (TextInputEditText) findViewById(R.id.community_name_txt);

        oneBhkLabel = (TextView) findViewById(R.id.one_bhk_btn);
        twoBhkLabel = (TextView) findViewById(R.id.two_bhk_btn);
        threeBhkLabel = (TextView) findViewById(R.id.three_bhk_btn);
        fourBhkLabel = (TextView) findViewById(R.id.four_bhk_btn);
        fiveBhkLabel = (TextView) findViewById(R.id.five_bhk_btn);

        apartmentButton = findViewById(R.id.appartment_btn);
        houseVillaButton = findViewById(R.id.house_villa_btn);
        othersButton = findViewById(R.id.others_btn);
        searchButton = (Button) findViewById(R.id.search_button);

        apartmentLabel = (TextView) findViewById(R.id.txt_apartment);
        houseVillaLabel = (TextView) findViewById(R.id.txt_house_villa);
        othersLabel = (TextView) findViewById(R.id.txt_others);
        apartmentIcon = (ImageView) findViewById(R.id.img_apartment);
        houseVillaIcon = (ImageView) findViewById(R.id.img_house);
        othersIcon = (ImageView) findViewById(R.id.img_others);

        // The activity handles all these clicks in onClick, keyed by view id.
        oneBhkLabel.setOnClickListener(this);
        twoBhkLabel.setOnClickListener(this);
        threeBhkLabel.setOnClickListener(this);
        fourBhkLabel.setOnClickListener(this);
        fiveBhkLabel.setOnClickListener(this);
        apartmentButton.setOnClickListener(this);
        houseVillaButton.setOnClickListener(this);
        othersButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Runs after both rent spinners are bound, since it also builds the maximum spinner.
        populateMinRentSpinner();
        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.theme_layout);
        MultiThemeController.getInstance().applyThemeToLayout(mainLayout);
        MultiThemeController.getInstance().applyThemeToActivity(this);

        // Puts every toggle into its unselected look and clears the tags and flags, so the first
        // click on each one selects it.
        resetFilters();

    }

    /**
     * Set to this activity in onCreate.
     */
    Context context;

    /**
     * Changes the toolbar title when PropertiesList returns an intent carrying a filter extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        if (resultIntent != null) {
            if (resultIntent.getExtras().getString("filter") != null) {
                (getSupportActionBar()).setTitle("Filter Property");
            }
        }
    }

    /**
     * Each toggle case styles the view first, then flips its tag between null and "1" and sets its
     * flag to match. The order matters because applySelectionStyle reads the tag before it flips.
     * For example, a first tap on 2 BHK sees a null tag, applies the selected color, then sets the
     * tag and sets twoBhkChecked to true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_bhk_btn:
                applySelectionStyle(oneBhkLabel);
                if (oneBhkLabel.getTag() == null) {
                    oneBhkLabel.setTag("1");
                    oneBhkChecked = true;

                } else {
                    oneBhkLabel.setTag(null);
                    oneBhkChecked = false;
                }
                break;
            case R.id.two_bhk_btn:
                applySelectionStyle(twoBhkLabel);
                if (twoBhkLabel.getTag() == null) {
                    twoBhkLabel.setTag("1");
                    twoBhkChecked = true;

                } else {
                    twoBhkLabel.setTag(null);
                    twoBhkChecked = false;
                }
                break;
            case R.id.three_bhk_btn:
                applySelectionStyle(threeBhkLabel);
                if (threeBhkLabel.getTag() == null) {
                    threeBhkLabel.setTag("1");
                    threeBhkChecked = true;

                } else {
                    threeBhkLabel.setTag(null);
                    threeBhkChecked = false;
                }
                break;
            case R.id.four_bhk_btn:
                applySelectionStyle(fourBhkLabel);
                if (fourBhkLabel.getTag() == null) {
                    fourBhkLabel.setTag("1");
                    fourBhkChecked = true;

                } else {
                    fourBhkLabel.setTag(null);
                    fourBhkChecked = false;
                }
                break;
            case R.id.five_bhk_btn:
                applySelectionStyle(fiveBhkLabel);
                if (fiveBhkLabel.getTag() == null) {
                    fiveBhkLabel.setTag("1");
                    fiveBhkChecked = true;

                } else {
                    fiveBhkLabel.setTag(null);
                    fiveBhkChecked = false;
                }
                break;
            case R.id.appartment_btn:
                applySelectionStyle(apartmentButton);
                if (apartmentButton.getTag() == null) {
                    apartmentButton.setTag("1");
                    apartmentChecked = true;

                } else {
                    apartmentButton.setTag(null);
                    apartmentChecked = false;
                }
                break;
            case R.id.house_villa_btn:
                applySelectionStyle(houseVillaButton);
                if (houseVillaButton.getTag() == null) {
                    houseVillaButton.setTag("1");
                    houseVillaChecked = true;

                } else {
                    houseVillaButton.setTag(null);
                    houseVillaChecked = false;
                }
                break;
            case R.id.others_btn:
                applySelectionStyle(othersButton);
                if (othersButton.getTag() == null) {
                    othersButton.setTag("1");
                    othersChecked = true;

                } else {
                    othersButton.setTag(null);
                    othersChecked = false;
                }
                break;
            // The search uses whatever the listeners have stored in the fields so far.
            case R.id.search_button:
                launchSearch();
                break;
        }
    }

    /**
     * Supplies the reset action that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_property_menu, menu);

        return true;
    }

    /**
     * Reset clears every filter and the up arrow finishes the activity; other items are reported
     * as not handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reset_action:
                resetFilters();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

    // Loads the list of cities and their localities in the background.
    private class CitiesLoadTask extends AsyncTask<String, String, String> {

        /**
         * Sends the request on a worker thread, stores the response in searchResponse and
         * publishes a code instead of touching views: 0 for status 200, 1 plus the server message
         * for 500, 2 when not authorized, and 3 for a system or network error, with errorMessage
         * set first. Any other status publishes nothing, so only onPostExecute runs and hides the
         * progress bar.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                ApiRequest sr = new ApiRequest("m_classified_cities_localities_url");
                searchResponse = sr.send(getApplicationContext());

                if (searchResponse.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (searchResponse.getStatusCode() == 500) {
                    publishProgress("1", searchResponse.getMessage());
                    return null;
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                // errorMessage is assigned before publishing, so onProgressUpdate sees the right
                // text when it handles code 3.
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");

            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }

            return null;
        }

        /**
         * Hides the progress bar once the request finishes, whether or not a code was published.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

        }

        /**
         * Runs on the UI thread and dispatches on the first published value; code 1 carries the
         * server message as its second value.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            int progressValue = Integer.parseInt(progress[0]);
            switch (progressValue) {

                case 0: //Results Available;
                    populateCities(searchResponse.getBody());
                    break;
                case 1: //Server error message;
                    Toast.makeText(getApplicationContext(), progress[1], Toast.LENGTH_LONG).show();
                    break;
                case 2: //Not Authorised

                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.showErrorDialog(true, getApplicationContext().getString(R.string.notAuthorizedError), SearchProperties.this);

                    break;
                case 3: //System error;

                    final DialogHelper dialogHelper1 = new DialogHelper();
                    // Compares the stored text with the no-network string to choose the resource,
                    // so any other text, including a null message, shows the system error.
                    int messageRes = getString(R.string.noNetworkConnection).equals(errorMessage) ? R.string.noNetworkConnection : R.string.systemErrorMessage;
                    dialogHelper1.showDialog(SearchProperties.this, messageRes, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
                        // Retries with a new task because an AsyncTask instance can run only once;
                        // execute uses the serial executor, unlike the first load.
                        @Override
                        public void onButtonClick(int which) {
                            // Button 2 retries loading the cities
                            if (which == 2) {
                                (new CitiesLoadTask()).execute();
                            }
                        }
                    }, null, true);
                    break;
            }

        }

        /**
         * Shows the progress bar on the UI thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
