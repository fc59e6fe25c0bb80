/*
 * Collects the details needed to register a community and sends them to the server in one
 * registration request. onCreate binds the views, reads the username, email and password extras
 * and creates the empty lists. It then wires the listeners and starts the relation, country-list
 * and, when needed, profile requests. Relation, country, state, city and phone code are each
 * picked in a fresh bottom sheet: a row tap only records a position in a shared field, and the
 * sheet's continue button commits it. Choosing a country triggers fetchStates, and choosing a
 * state triggers fetchCities, each clearing the choices below it. Every field change reruns
 * valid(), which enables Register only when all required values are present; Register then checks
 * the phone number and the terms before calling RegisterComplex.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.CountryModelAdapter;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.loginrevamp.VerifySMSCode;
import com.cymevo.loginrevamp.model.CityModel;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.loginrevamp.model.StateModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.Progressdialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddComplexActivity extends AppCompatActivity {

    /**
     * Filled by getCountryCodes and indexed by country_pos in the country sheet; the same
     * CountryModel objects are also added to phone_countryList.
     */
    private ArrayList<CountryModel> countryCodes;
    /**
     * Created once in initialize and then cleared and refilled by each successful fetchStates; the
     * state field opens its sheet only when this list is non-empty.
     */
    private ArrayList<StateModel> stateModels;
    /**
     * Created once in initialize and cleared and refilled by fetchCities; the city field opens its
     * sheet only when this list is non-empty.
     */
    private ArrayList<CityModel> cityModels;
    /**
     * Shown before each lookup request and dismissed in both its success and failure callbacks; it
     * is created in initialize, so initialize must run before any fetch method.
     */
    Progressdialog progressdialog;
    /**
     * Rebuilt each time the relation sheet opens, so it always reflects the current relationList
     * and rel_pos.
     */
    RelationAdapter adapter;
    /**
     * Stays null until the first successful fetchRelations, which replaces it through
     * prepareRelationList.
     */
    private ArrayList<RelationModel> relationList;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Shown in place of actionButton while the registration request is running, and hidden again
     * in both callbacks.
     */
    @BindView(R.id.button_progress)
    ProgressBar button_progress;

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.youare_layout)
    TextInputLayout youare_layout;
    @BindView(R.id.youare_edittext)
    EditText youare_edittext;
    @BindView(R.id.citiz_edittext)
    EditText city_edittext;
    @BindView(R.id.state_edittext)
    EditText state_edittext;
    @BindView(R.id.country_edittext)
    EditText country_edittext;
    @BindView(R.id.complex_name_layout)
    TextInputLayout complex_name_layout;
    @BindView(R.id.country_layout)
    TextInputLayout country_layout;
    @BindView(R.id.state_layout)
    TextInputLayout state_layout;
    @BindView(R.id.citiz_layout)
    TextInputLayout city_layout;
    /**
     * Shows the "count/500" character counter for the additional information field;
     * updateTitleCharCount hides it when the text is empty or over 500.
     */
    @BindView(R.id.additional_section_heading)
    TextView add_info_count_limit;
    @BindView(R.id.additional_layout)
    TextInputLayout additional_layout;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.back_button)
    ImageView back_button;
    /**
     * Register button; valid() enables it only when every required field is filled, so a tap
     * reaches the phone and terms checks with the other fields already present.
     */
    @BindView(R.id.action_button)
    TextView actionButton;
    /**
     * Container whose background valid() swaps between the selected and unselected drawables, so
     * its look follows actionButton's enabled state.
     */
    @BindView(R.id.confirm_btn)
    RelativeLayout confirm_btn;
    @BindView(R.id.mobile_number_layout)
    LinearLayout mobile_number_layout;
    @BindView(R.id.complex_nameedittext)
    TextInputEditText complex_nameedittext;
    @BindView(R.id.address_edittext)
    EditText address_edittext;
    @BindView(R.id.address_layout)
    TextInputLayout address_layout;
    @BindView(R.id.pincode_layout)
    TextInputLayout pincode_layout;
    @BindView(R.id.mobile_text_layout)
    TextInputLayout mobile_text_layout;
    @BindView(R.id.unitno_edittext)
    EditText unitno_edittext;
    @BindView(R.id.unitno_layout)
    TextInputLayout unitno_layout;
    @BindView(R.id.additionalinfo_edittext)
    EditText additionalinfo_edittext;
    @BindView(R.id.pincode_edittext)
    EditText pincode_edittext;
    @BindView(R.id.country_code_label)
    TextView country_code_label;
    /**
     * Holds the number without its country code; it is checked against selected_ccode and sent
     * trimmed with the registration.
     */
    @BindView(R.id.mobile_number_edittext)
    AutoCompleteTextView mobile_number_edittext;
    /**
     * Inline error text under the phone field; it is hidden by valid() and shown by the Register
     * handler when the number fails validation.
     */
    @BindView(R.id.phone_error)
    TextView phone_error;
    @BindView(R.id.terms_checkbox)
    AppCompatCheckBox terms_checkbox;
    @BindView(R.id.terms_text)
    TextView terms_text;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.switch_text)
    TextView switch_text;
    /**
     * Its checked state is sent to the server as 1 or 0, and updateSwitchState restyles its label
     * and track whenever it changes.
     */
    @BindView(R.id.switch_associ_option)
    Switch switch_associ_option;

    /**
     * Set to the chosen city's name at the same moment selected_city_code is set.
     */
    String selected_city_name = "";

    /**
     * Phone country code sent with the registration and, upper-cased, used for phone validation.
     * Because it starts non-empty, the first time the code sheet opens it highlights position
     * ccode_pos, which is 0.
     */
    String selected_ccode = "in";

    Context context;


    /**
     * Comes from the intent extras and may be replaced by the profile response; it is sent with
     * the registration and passed on to the SMS verification screen.
     */
    String email = "";
    String password = "";
    /**
     * An empty selected_relation_id means no relation has been confirmed; valid() treats that as
     * incomplete.
     */
    String selected_relation_id = "", selected_relation_val = "", username = "";
    /**
     * An empty string means not chosen. The state sheet requires a country code, the city sheet
     * requires a state code, and valid() requires all three codes.
     */
    String selected_country_code = "", selected_state_code = "", selected_city_code = "";
    /**
     * -1 means no row is highlighted. The row click listeners set these values and the continue
     * buttons read them; they stay set after a sheet closes, so reopening it highlights the last
     * confirmed row.
     */
    int country_pos = -1, state_pos = -1, city_pos = -1, rel_pos = -1;
    /**
     * Starts at 0, matching the preset selected_ccode, so the first row is marked when the code
     * sheet first opens.
     */
    int ccode_pos = 0;

    /**
     * Holds the same CountryModel objects as countryCodes, used by the phone country-code sheet.
     */
    private ArrayList<CountryModel> phone_countryList;
    CountryModelAdapter countryModelAdapter;
    /**
     * Each button is reassigned every time its sheet opens, because every BottomSheet builds a new
     * continue button; the row listeners enable whichever instance was assigned last.
     */
    MaterialButton country_continuebtn, state_continuebtn, city_continuebtn, rel_button, ccode_button;

    /**
     * Rebuilt on every sheet opening with the current list and previously chosen position.
     */
    CountryAdapter countryAdapter;
    StateAdapter stateAdapter;
    CityAdapter cityAdapter;


    /**
     * The order matters: views must be bound before any field is touched, initialize must create
     * the lists and progress dialog before the fetches, and the network requests start only after
     * every listener is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_complex);
        // Fills every @BindView field; any view access before this line would find null fields.
        ButterKnife.bind(this);

        context = AddComplexActivity.this;
        ACHelper.setupUI(root_layout, this);


        heading_title_text.setText("Add your Community");

        // Must run before the username check near the end of onCreate, which decides whether the
        // profile is fetched.
        getIntentData();
        // Creates the lists the pickers read and the progress dialog the fetch methods use, so it
        // has to come before those calls.
        initialize();
        // The row listeners below only store the tapped position and enable the open sheet's
        // continue button; the actual selection is committed in that button's handler.
        RecyclerViewClickListner CcodeClick = new RecyclerViewClickListner() {
            @Override
            public void onClick(View v, int pos) {
                ccode_pos = pos;
                EnableButton(ccode_button);

            }
        };
        RecyclerViewClickListner relationClick = new RecyclerViewClickListner() {
            @Override
            public void onClick(View v, int pos) {
                rel_pos = pos;
                EnableButton(rel_button);

            }
        };
        RecyclerViewClickListner countryClick = new RecyclerViewClickListner() {
            @Override
            public void onClick(View v, int pos) {
                EnableButton(country_continuebtn);
                country_pos = pos;

            }
        };

        RecyclerViewClickListner stateClick = new RecyclerViewClickListner() {
            @Override
            public void onClick(View v, int pos) {

                state_pos = pos;
                EnableButton(state_continuebtn);

            }
        };

        RecyclerViewClickListner cityClick = new RecyclerViewClickListner() {
            @Override
            public void onClick(View v, int pos) {
                city_pos = pos;
                EnableButton(city_continuebtn);


            }
        };


        // Returns RESULT_OK with the unchanged starting intent, the same as onBackPressed, so the
        // caller gets OK even when nothing was registered; only a successful registration adds a
        // success_message extra.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent resultIntent = getIntent();
                setResult(Activity.RESULT_OK, resultIntent);
                finish();


            }
        });


        // Register runs two more checks in order: the phone number is validated against the
        // selected code, then the terms checkbox is checked. The request is sent only when both
        // pass; a bad number scrolls to the phone field and marks it red.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored code is upper-cased for validation, so the preset "in" is checked as
                // "IN".
                if (ACHelper.isValidPhoneNumber(AddComplexActivity.this, selected_ccode.toUpperCase(), mobile_number_edittext.getText().toString())) {
                    phone_error.setText("");
                    mobile_number_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
                    phone_error.setVisibility(View.GONE);
                    if (isTermsAccepted()) {
                        RegisterComplex();
                    }
                } else {
                    focusOnView();
                    phone_error.setText("Enter valid phone no.");
                    mobile_number_layout.setBackground(getResources().getDrawable(R.drawable.border_red));
                    phone_error.setVisibility(View.VISIBLE);
                }

            }

        });

        // Assigned here and attached to the switch after all the other wiring, further down in
        // onCreate.
        listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                updateSwitchState(isChecked);
            }
        };

        // Opens a new relation sheet on every tap, built from whatever relationList holds at that
        // moment.
        youare_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheet bottomSheet = new BottomSheet(context);
                BottomSheetDialog dialog_signup = bottomSheet.getBottomSheetDialog();

                ListView bottomListView = dialog_signup.findViewById(R.id.bottomListView);
                rel_button = dialog_signup.findViewById(R.id.continuebtn);
                bottomSheet.setHeadingText("Select Relation");

                // Passes -1 when no relation has been confirmed yet, otherwise the previously
                // confirmed position, so the button styling matches an earlier choice.
                bottomSheet.setButtonColor((selected_relation_id.equals("") ? -1 : rel_pos));


                // The adapter gets the same preselected position so the previously chosen row
                // appears highlighted.
                adapter = new RelationAdapter(context, relationList, relationClick, (!selected_relation_id.equals("") ? rel_pos : -1));
                if (bottomListView != null) {
                    bottomListView.setAdapter(adapter);
                }

                rel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads rel_pos, which relationClick set when a row was tapped.
                        selected_relation_id = relationList.get(rel_pos).getRelationship_id();
                        selected_relation_val = relationList.get(rel_pos).getRelationship_val();
                        youare_edittext.setText((selected_relation_val));
                        // valid() is called by hand because youare_edittext has no text watcher.
                        valid();
                        dialog_signup.dismiss();
                    }
                });
                dialog_signup.show();
            }
        });


        // Opens a country sheet built from countryCodes, which getCountryCodes fills
        // asynchronously.
        country_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheet bottomSheet = new BottomSheet(context);
                BottomSheetDialog dialog_signup = bottomSheet.getBottomSheetDialog();

                ListView bottomListView = dialog_signup.findViewById(R.id.bottomListView);
                country_continuebtn = dialog_signup.findViewById(R.id.continuebtn);
                bottomSheet.setHeadingText("Country");

                bottomSheet.setButtonColor((selected_country_code.equals("") ? -1 : country_pos));

                // Highlights the previously chosen country only if a country code was confirmed
                // before.
                countryAdapter = new CountryAdapter(countryCodes, context, countryClick, (!selected_country_code.equals("") ? country_pos : -1));
                if (bottomListView != null) {
                    bottomListView.setAdapter(countryAdapter);
                }

                country_continuebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // country_pos is -1 only if no row has ever been tapped, and then only a
                        // toast is shown.
                        if (country_pos != -1) {
                            selected_country_code = countryCodes.get(country_pos).getCountry_id();

                            country_edittext.setText(String.format("%s", countryCodes.get(country_pos).getName()));

                            //Make sure the state and city is re-selectable when country changed.

                            state_edittext.setText("");
                            city_edittext.setText("");

                            // Clearing the state and city codes and positions forces a new state
                            // and city choice, keeps the city sheet closed and makes valid() fail
                            // until both are chosen again.
                            state_pos = -1;
                            selected_state_code = "";
                            selected_city_code = "";
                            city_pos = -1;


                            // fetchStates reads selected_country_code, so it must be called after
                            // the code is updated above.
                            fetchStates();

                        } else {
                            Toast.makeText(context, "Please select country", Toast.LENGTH_SHORT).show();
                        }

                        // Runs whether or not a country was confirmed, and the sheet closes in
                        // both cases.
                        valid();
                        dialog_signup.dismiss();
                    }
                });
                dialog_signup.show();
            }
        });

        // The state sheet opens only after a country is confirmed and fetchStates has returned at
        // least one state; a tap before the response arrives shows "No states found".
        state_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selected_country_code.equals("")) {

                    if (stateModels.size() > 0) {

                        BottomSheet bottomSheet = new BottomSheet(context);
                        BottomSheetDialog dialog_signup = bottomSheet.getBottomSheetDialog();
                        ListView bottomListView = dialog_signup.findViewById(R.id.bottomListView);
                        bottomSheet.setHeadingText("State");

                        bottomSheet.setButtonColor((selected_state_code.equals("") ? -1 : state_pos));

                        state_continuebtn = dialog_signup.findViewById(R.id.continuebtn);


                        // Highlights the previous state only if a state code was confirmed.
                        stateAdapter = new StateAdapter(stateModels, context, stateClick, (!selected_state_code.equals("") ? state_pos : -1));
                        if (bottomListView != null) {
                            bottomListView.setAdapter(stateAdapter);
                        }
                        state_continuebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (state_pos != -1) {

                                    // The city choice is cleared before the new state is stored,
                                    // so valid() fails until a city from the new state is
                                    // confirmed.
                                    city_pos = -1;
                                    selected_city_code = "";
                                    selected_state_code = stateModels.get(state_pos).getState_code();
                                    state_edittext.setText(String.format("%s", stateModels.get(state_pos).getState_name()));
                                    // fetchCities uses the selected_state_code just set above.
                                    fetchCities();
                                } else {
                                    Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                                }

                                valid();
                                dialog_signup.dismiss();
                            }
                        });
                        dialog_signup.show();
                    } else {
                        Toast.makeText(context, "No states found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please select country", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The city sheet opens only after a state is confirmed and fetchCities has returned at
        // least one city.
        city_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selected_state_code.equals("")) {
                    if (cityModels.size() > 0) {


                        BottomSheet bottomSheet = new BottomSheet(context);
                        BottomSheetDialog dialog_signup = bottomSheet.getBottomSheetDialog();

                        ListView bottomListView = dialog_signup.findViewById(R.id.bottomListView);
                        city_continuebtn = dialog_signup.findViewById(R.id.continuebtn);
                        bottomSheet.setHeadingText("City");


                        bottomSheet.setButtonColor((selected_city_code.equals("") ? -1 : city_pos));

                        cityAdapter = new CityAdapter(cityModels, context, cityClick, (!selected_city_code.equals("") ? city_pos : -1));
                        if (bottomListView != null) {
                            bottomListView.setAdapter(cityAdapter);
                        }

                        city_continuebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Unlike the other sheets, this one closes only after a city is
                                // confirmed; with no row tapped it stays open behind the toast.
                                if (city_pos != -1) {
                                    // Colors the pincode box outline with the primary color once a
                                    // city is confirmed.
                                    pincode_layout.setBoxStrokeColor(getResources().getColor(R.color.primary));

                                    selected_city_name = cityModels.get(city_pos).getCity_name();
                                    selected_city_code = cityModels.get(city_pos).getCity_id();
                                    city_edittext.setText(String.format("%s", cityModels.get(city_pos).getCity_name()));
                                    dialog_signup.dismiss();

                                } else {
                                    Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                                }
                                valid();
                            }
                        });
                        dialog_signup.show();
                    } else {
                        Toast.makeText(context, "No cities found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Opens the phone country-code sheet built from phone_countryList.
        country_code_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheet bottomSheet = new BottomSheet(context);
                BottomSheetDialog dialog_signup = bottomSheet.getBottomSheetDialog();

                ListView bottomListView = dialog_signup.findViewById(R.id.bottomListView);
                ccode_button = dialog_signup.findViewById(R.id.continuebtn);
                bottomSheet.setHeadingText("Country Code");
                bottomSheet.setButtonColor((selected_ccode.equals("") ? -1 : ccode_pos));


                // Uses ccode_pos as the preselected row, which is 0 until another code is picked.
                countryModelAdapter = new CountryModelAdapter(phone_countryList, context, CcodeClick, (!selected_ccode.equals("") ? ccode_pos : -1));
                if (bottomListView != null) {
                    bottomListView.setAdapter(countryModelAdapter);
                }

                ccode_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the row's phone_country_code for validation and sending, while
                        // the label shows its name and country_code, for example "Name (code)".
                        selected_ccode = phone_countryList.get(ccode_pos).getPhone_country_code();
                        country_code_label.setText(String.format("%s (%s)", phone_countryList.get(ccode_pos).getName(), phone_countryList.get(ccode_pos).getCountry_code()));
                        dialog_signup.dismiss();
                    }
                });
                dialog_signup.show();
            }
        });

        // Attaches the switch listener; until the switch is first toggled, updateSwitchState has
        // not styled it.
        switch_associ_option.setOnCheckedChangeListener(listener);

        // Adds the watchers that rerun valid() on typing and keep the additional-info counter
        // current.
        addtextChangeListenerToEditText();

        // The relation, country-list and profile requests run at the same time. The first two
        // share one progress dialog; the profile is fetched only when the intent gave no username.
        fetchRelations();
        getCountryCodes();
        if (username.equals("")) {
            getEmailandName();
        }

        // Builds the terms sentence that ends with "of" and the app name.
        ACHelper.setTerms(context, terms_text, "I accept the ", "Terms & Conditions ", "and", " Privacy Policy", " of " + getString(R.string.app_name), 0);

    }

    /**
     * Declared here but assigned in onCreate before being attached to the switch.
     */
    CompoundButton.OnCheckedChangeListener listener;

    /**
     * The lists start empty, so pickers opened before any response see size 0. getCountryCodes
     * later replaces countryCodes and phone_countryList with new lists.
     */
    private void initialize() {
        countryCodes = new ArrayList<>();
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        phone_countryList = new ArrayList<>();
        this.actionButton.setText("Register");
        progressdialog = new Progressdialog(AddComplexActivity.this);
    }

    /**
     * Each extra is copied only when its key is present and its value is non-null; otherwise the
     * empty-string default stays.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("username") && bundle.getString("username") != null) {
            username = bundle.getString("username");
        }
        if (bundle.containsKey("email") && bundle.getString("email") != null) {
            email = bundle.getString("email");
        }
        if (bundle.containsKey("password") && bundle.getString("password") != null) {
            password = bundle.getString("password");
        }
    }

    /**
     * Shows "Yes" with the success color and one track drawable when on, and "No" with the
     * contact-name color and another drawable when off.
     */
    private void updateSwitchState(boolean isChecked) {
        switch_text.setText((isChecked ? "Yes" : "No"));

        if (isChecked) {
            switch_text.setTextColor(getResources().getColor(R.color.succes_color));
            switch_associ_option.setTrackDrawable(getResources().getDrawable(R.drawable.bg_switch_track_off_state));

        } else {
            switch_text.setTextColor(getResources().getColor(R.color.contact_name_color));
            switch_associ_option.setTrackDrawable(getResources().getDrawable(R.drawable.bg_switch_off_track));

        }
    }

    /**
     * Parses the "relationship_result" array into RelationModel entries. The list is replaced
     * before parsing, so a JSON error leaves the entries read before the bad item, or an empty
     * list.
     */
    private void prepareRelationList(String response) {
        this.relationList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("relationship_result");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is turned back into a string and parsed again as its own
                // object.
                JSONObject innerObj = new JSONObject(jsonArray.get(i).toString());
                RelationModel model = new RelationModel();
                model.setRelationship_id(innerObj.getString("relationship_id"));
                model.setRelationship_val(innerObj.getString("relationship_val"));
                this.relationList.add(model);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every error state first, then enables Register only if all required values are
     * present. Additional info and the switch are optional; the pincode and phone formats are not
     * checked here.
     */
    private void valid() {

        boolean isFieldValid = true;
        address_layout.setErrorEnabled(false);
        pincode_layout.setErrorEnabled(false);
        unitno_layout.setErrorEnabled(false);
        complex_name_layout.setErrorEnabled(false);
        city_layout.setErrorEnabled(false);
        country_layout.setErrorEnabled(false);
        phone_error.setText("");
        pincode_layout.setErrorEnabled(false);
        state_layout.setErrorEnabled(false);
        mobile_number_layout.setBackground(getResources().getDrawable(R.drawable.border_gey));
        phone_error.setVisibility(View.GONE);
        youare_layout.setErrorEnabled(false);

        // Pincode and mobile are trimmed before the empty check, while name, address and unit
        // number are checked by raw length. A unit number of exactly "0" counts as missing, and
        // the terms box must be ticked.
        if (complex_nameedittext.getText().toString().length() == 0 || address_edittext.getText().toString().length() == 0 || selected_country_code.equals("") || selected_state_code.equals("") || selected_city_code.equals("") || pincode_edittext.getText().toString().trim().equals("") || mobile_number_edittext.getText().toString().trim().equals("") || unitno_edittext.getText().toString().length() == 0 || unitno_edittext.getText().toString().equalsIgnoreCase("0") || selected_relation_id.equals("") || !terms_checkbox.isChecked()) {
            isFieldValid = false;
        }
        // Example: with every field set but terms unticked, isFieldValid is false, so the button
        // is disabled and shows the unselected background.
        if (isFieldValid) {
            actionButton.setEnabled(true);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));

        } else {
            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));

        }
    }

    /**
     * A second terms check at submit time; it shows the accept-terms toast and returns false when
     * the box is unticked.
     */
    private boolean isTermsAccepted() {
        if (!terms_checkbox.isChecked()) {
            Toast.makeText(context, getString(R.string.accept_terms_of_service_label), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Colors the given button with the primary color and enables it; the row click listeners use
     * it on the open sheet's continue button.
     */
    public void EnableButton(View button) {
        button.setBackgroundColor(getResources().getColor(R.color.primary));
        button.setEnabled(true);
    }

    /**
     * Every watcher reruns valid() after a change except the additional-info one, which only
     * updates the character counter.
     */
    private void addtextChangeListenerToEditText() {
        address_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                valid();
            }
        });

        complex_nameedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                valid();
            }
        });

        pincode_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                valid();
            }
        });

        unitno_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                valid();
            }
        });

        additionalinfo_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                updateTitleCharCount(et);
            }
        });

        mobile_number_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                valid();
            }
        });

        terms_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                valid();
            }
        });

    }

    /**
     * Example: 42 characters shows "42/500". Zero characters, or more than 500, clears and hides
     * the counter.
     */
    private void updateTitleCharCount(Editable et) {
        String characterNumbers = Integer.toString(et.length());
        if (et.length() == 0 || et.length() > 500) {
            add_info_count_limit.setText("");
            add_info_count_limit.setVisibility(View.INVISIBLE);
        } else {
            add_info_count_limit.setText(String.format("%s/%d", characterNumbers, 500));
            add_info_count_limit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing false locks every input while registration runs; passing true unlocks them again
     * when a response or failure comes back.
     */
    public void DisableFields(boolean isEnable) {
        this.complex_name_layout.setEnabled(isEnable);
        this.address_layout.setEnabled(isEnable);
        this.country_layout.setEnabled(isEnable);
        this.state_layout.setEnabled(isEnable);
        this.city_layout.setEnabled(isEnable);
        this.pincode_layout.setEnabled(isEnable);
        this.pincode_layout.setEnabled(isEnable);
        this.country_code_label.setEnabled(isEnable);
        this.mobile_text_layout.setEnabled(isEnable);
        this.unitno_layout.setEnabled(isEnable);
        this.youare_layout.setEnabled(isEnable);
        this.additional_layout.setEnabled(isEnable);
        this.switch_associ_option.setEnabled(isEnable);
    }

    /**
     * Posting to the ScrollView delays the scroll until pending layout is done; the target y is
     * the phone field's top within its parent.
     */
    private final void focusOnView() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, mobile_number_edittext.getTop());

            }
        });
    }

    /**
     * Sets RESULT_OK with the starting intent before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = getIntent();
        setResult(Activity.RESULT_OK, resultIntent);

        super.onBackPressed();
        finish();


    }


    /**
     * Fetches the profile and, on system and app status 200, copies "name" and "email" into
     * username and email. Those are later sent with the registration and passed to the
     * verification screen; any other outcome shows the generic error toast.
     */
    public void getEmailandName() {

        Call<ApiResponse> _apiResponseCall = APIClient.getInstance().getApiServices().getProfileData();
        _apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> _apiResponseCall, Response<ApiResponse> _apiRsponse) {
                if (_apiRsponse != null && _apiRsponse.isSuccessful()) {
                    if (_apiRsponse.body().getM_system_status_code() == 200) {
                        if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(_apiRsponse.body().getM_app_response().getM_response_data());
                                username = jsonObject.get("name").toString();
                                email = jsonObject.get("email").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
                            }
                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                    }

                } else {
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> _apiResponseCall, Throwable t) {
                // A NoConnectivityException gets the no-network message; any other failure gets
                // the generic error.
                if (t instanceof NoConnectivityException)
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.noNetworkConnection));
                else
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
            }
        });
    }

    /**
     * Loads the relation list for the relation sheet. App status 211, 500 and 401 show the
     * server's own message; other app codes show nothing and leave relationList as it was.
     */
    public void fetchRelations() {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> _apiResponseCall = APIClient.getInstance().getApiServices().getRelations();
        _apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> _apiResponseCall, Response<ApiResponse> _apiRsponse) {
                progressdialog.DismissProgress();
                if (_apiRsponse != null && _apiRsponse.isSuccessful()) {
                    if (_apiRsponse.body().getM_system_status_code() == 200) {
                        // Only app status 200 rebuilds relationList; it is re-serialized here and
                        // parsed again by prepareRelationList.
                        if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 200) {
                            try {

                                JSONObject jsonObject = new JSONObject(_apiRsponse.body().getM_app_response().getM_response_data());
                                prepareRelationList(jsonObject.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
                            }
                        } else if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 211) {
                            HelperClass.showCustomErrorToast((Activity) context, _apiRsponse.body().getM_app_response().getM_app_status_msg());
                        } else if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 500 || _apiRsponse.body().getM_app_response().getM_app_status_code() == 401) {
                            HelperClass.showCustomErrorToast((Activity) context, _apiRsponse.body().getM_app_response().getM_app_status_msg());

                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> _apiResponseCall, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException)
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.noNetworkConnection));
                else
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
            }
        });
    }

    /**
     * Loads the country list used by both the country sheet and the phone country-code sheet. On
     * app status 200 it builds fresh lists and adds each parsed CountryModel to both.
     */
    public void getCountryCodes() {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> _apiResponseCall = APIClient.getInstance().getApiServices().getCountry();
        _apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> _apiResponseCall, Response<ApiResponse> _apiRsponse) {
                progressdialog.DismissProgress();
                if (_apiRsponse != null && _apiRsponse.isSuccessful()) {
                    if (_apiRsponse.body().getM_system_status_code() == 200) {
                        if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 200) {
                            // New lists replace the old ones; the sheets build their adapters when
                            // they open, so they pick up the replacement.
                            phone_countryList = new ArrayList<>();
                            countryCodes = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(_apiRsponse.body().getM_app_response().getM_response_data());
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("country_list"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject innerObj = new JSONObject(jsonArray.get(i).toString());
                                    CountryModel countryModel = new CountryModel(innerObj.getString("country_id"), innerObj.getString("country_name"), innerObj.getString("phone_country_code"), innerObj.getString("country_code"), false);
                                    countryCodes.add(countryModel);

                                    phone_countryList.add(countryModel);


                                }


                            } catch (JSONException e) {
                                // A JSON error leaves whatever entries were parsed before it,
                                // without any toast.
                                e.printStackTrace();
                            }

                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> _apiResponseCall, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException)
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.noNetworkConnection));
                else
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
            }
        });
    }

    /**
     * Loads states for selected_country_code. On app status 200 it clears and refills stateModels,
     * so the result of the latest response wins.
     */
    public void fetchStates() {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> _apiResponseCall = APIClient.getInstance().getApiServices().getStates(selected_country_code);
        _apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> _apiResponseCall, Response<ApiResponse> _apiRsponse) {
                progressdialog.DismissProgress();
                if (_apiRsponse != null && _apiRsponse.isSuccessful()) {
                    if (_apiRsponse.body().getM_system_status_code() == 200) {
                        if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 200) {
                            stateModels.clear();

                            try {
                                JSONObject jsonObject = new JSONObject(_apiRsponse.body().getM_app_response().getM_response_data());
                                JSONArray jsonArray = jsonObject.getJSONArray("state_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject innerObj = new JSONObject(jsonArray.get(i).toString());
                                    StateModel stateModel = new StateModel(innerObj.getString("state_code"), innerObj.getString("state_name"));
                                    stateModels.add(stateModel);

                                }


                                // "Choose" shows the user a state is needed; selected_state_code
                                // is still empty, so valid() keeps failing. An empty result leaves
                                // the field blank, and the state sheet then reports no states.
                                if (stateModels.size() > 0) {
                                    state_edittext.setText(("Choose"));
                                    city_edittext.setText(("")); //empty to city edittext when state has been changed.
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> _apiResponseCall, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException)
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.noNetworkConnection));
                else
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
            }
        });
    }

    /**
     * Loads cities for selected_state_code and clears and refills cityModels on app status 200.
     */
    public void fetchCities() {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> _apiResponseCall = APIClient.getInstance().getApiServices().getCity(selected_state_code);
        _apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> _apiResponseCall, Response<ApiResponse> _apiRsponse) {
                progressdialog.DismissProgress();
                if (_apiRsponse != null && _apiRsponse.isSuccessful()) {
                    if (_apiRsponse.body().getM_system_status_code() == 200) {
                        if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 200) {
                            try {
                                cityModels.clear();

                                JSONObject jsonObject = new JSONObject(_apiRsponse.body().getM_app_response().getM_response_data());
                                JSONArray jsonArray = jsonObject.getJSONArray("city_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject innerObj = new JSONObject(jsonArray.get(i).toString());
                                    CityModel cityModel = new CityModel(innerObj.getString("city_id"), innerObj.getString("city_name"));
                                    cityModels.add(cityModel);
                                }

                                // Shows "Choose" only when cities arrive; an empty result leaves
                                // the city field blank, and the city sheet reports no cities.
                                if (cityModels.size() > 0) {
                                    city_edittext.setText(("Choose"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> _apiResponseCall, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException)
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.noNetworkConnection));
                else
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
            }
        });
    }

    /**
     * Swaps the Register button for a progress spinner and locks all inputs, then sends the form.
     * The switch is sent as 1 or 0, and the phone number is sent trimmed.
     */
    public void RegisterComplex() {
        actionButton.setVisibility(View.GONE);
        button_progress.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
        DisableFields(false);

        // The twelve values are passed by position, so their order must match the ComplexRegister
        // service method.
        Call<ApiResponse> _apiResponseCall = APIClient.getInstance().getApiServices().ComplexRegister(email, complex_nameedittext.getText().toString(), address_edittext.getText().toString(), selected_city_code, pincode_edittext.getText().toString(), unitno_edittext.getText().toString(), username, mobile_number_edittext.getText().toString().trim(), selected_ccode, selected_relation_id, (switch_associ_option.isChecked() ? 1 : 0), additionalinfo_edittext.getText().toString());
        _apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> _apiResponseCall, Response<ApiResponse> _apiRsponse) {
                // Every response, whatever its status, first restores the button and unlocks the
                // inputs.
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                DisableFields(true);

                if (_apiRsponse != null && _apiRsponse.isSuccessful()) {
                    if (_apiRsponse.body().getM_system_status_code() == 200) {
                        // App status 270 returns RESULT_OK to the caller with the server message
                        // as the success_message extra, then closes.
                        if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 270) {
                            Intent resultIntent = getIntent();
                            resultIntent.putExtra("success_message", _apiRsponse.body().getM_app_response().getM_app_status_msg());
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 271) {
                            HelperClass.showCustomErrorToast((Activity) context, _apiRsponse.body().getM_app_response().getM_app_status_msg());
                        } else if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 272) {
                            try {
                                HelperClass.showCustomToast((Activity) context, _apiRsponse.body().getM_app_response().getM_app_status_msg());
                                JSONObject jsonObject = new JSONObject(_apiRsponse.body().getM_app_response().getM_response_data());
                                JSONObject jsonArray = jsonObject.getJSONObject("registration_data");
                                Intent intent = new Intent(context, VerifySMSCode.class);
                                intent.putExtra("complex_row", jsonArray.getString("complex_row"));
                                intent.putExtra("mobile_number", jsonArray.getString("mobile_number"));

                                intent.putExtra("enc_email_id", jsonArray.getString("enc_email_id"));
                                intent.putExtra("come_from", "register_complex");
                                intent.putExtra("selected_country_code", selected_ccode);
                                intent.putExtra("username", username);
                                intent.putExtra("email", email);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else if (_apiRsponse.body().getM_app_response().getM_app_status_code() == 500 || _apiRsponse.body().getM_app_response().getM_app_status_code() == 401) {
                            HelperClass.showCustomErrorToast((Activity) context, _apiRsponse.body().getM_app_response().getM_app_status_msg());
                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));

                }
            }

            // A transport failure also restores the button and unlocks the inputs, so the user can
            // retry.
            @Override
            public void onFailure(Call<ApiResponse> _apiResponseCall, Throwable t) {
                progressdialog.DismissProgress();
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                DisableFields(true);

                if (t instanceof NoConnectivityException)
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.noNetworkConnection));
                else
                    HelperClass.showCustomErrorToast((Activity) context, getResources().getString(R.string.systemErrorMessage));
            }
        });
    }
}
