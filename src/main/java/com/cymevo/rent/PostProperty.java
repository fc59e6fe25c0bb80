/*
 * Runs a two-step form that posts a new rental ad for one of the user's units or edits an existing
 * ad. In new mode the units come from local tables, and the first unit's saved rental data in the
 * shared rent metadata prefills the form. In edit mode a background request fetches the ad, and
 * bindData feeds it through the same populateAll path. Step one's validation gates the flip to
 * step two, whose validation gates postAd: it writes the ad and its image rows to local tables and
 * starts PostRentAsync. Selection lives in view tags, boolean flags and the selected flags of
 * metadata models shared across the app.
 */
package com.cymevo.rent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.jobs.PostRentAsync;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PostRentalModel;
import com.cymevo.rent.models.RuTypesModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for the property-type cards, the bedroom-count
 * buttons, the add-photo button and every plus, minus and count view of the furnishing counters,
 * all dispatched by view id in onClick.
 */
public class PostProperty extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = PostProperty.class.getSimpleName();
    /**
     * Holds the "LoginScreen" preferences, which supply the user and community details, the
     * posted-by defaults and the partner slug flag written after a new post.
     */
    SharedPreferences preferences;
    Button postAds;
    ViewFlipper flipper;
    TextInputEditText expectedDepositTxt;
    TextInputEditText maintenanceChargesTxt;
    Spinner maintenance_spinner;
    TextView one_bhk_btn, two_bhk_btn, three_bhk_btn, four_bhk_btn, five_bhk_btn;
    String user_id;
    CheckBox agentNeeded;
    private int rDay;
    private int rMonth;
    private int rYear;
    Calendar cal;
    Activity context;
    RecyclerView attachment_list_view;
    RecyclerView amenities_list_view;
    TextView property_address_error_label;
    TextView amenities_error_label;
    /**
     * Both adapters show single-choice cards: picking one card clears the selected flag on every
     * other card of the same list.
     */
    listAdapter furnishingAdapter, preferredAdapter;
    /**
     * Multi-choice adapter, where each checkbox tap toggles the selected flag of its own amenity
     * only.
     */
    amenitiesListAdapter amenitiesAdapter;
    /**
     * Application-wide rent metadata; the adapters receive copied lists that still hold the same
     * RuTypesModel objects, so selected flags set by a tap are visible here, and they outlive this
     * screen until resetMetaData clears them.
     */
    MetaDataModel metaDataModel;
    TextInputEditText expectedRentTxt;
    TextInputEditText unitSqFtEditTxt;
    TextInputEditText pinCodeEditTxt;
    EditText propertyAddress, description;
    TextInputLayout pinCodeLayout, unitSqftLayout;
    public TextView post_tabone_heading, step2, step2_description, txt_apartment, txt_house_villa, txt_others, switch_flat_option;
    public TextView txt_balconies, txt_beds, txt_geysers, txt_refrigerators, txt_television, txt_bathroom, txt_wardrobe, txt_water_purifier, txt_parking_slots, txt_airConditioners;
    View apartment_btn, house_villa_btn, others_btn;
    TextView category_type_error;
    TextView category_type_error_label;
    TextView minus_airConditioners, minus_refrigerators, minus_television, minus_beds, minus_geysers, minus_wardrobe, minus_parking_slots, minus_bathroom, minus_balconies, minus_water_purifier;
    Button add_airConditioners, add_balconies, add_refrigerators, add_television, add_bathroom, add_beds, add_geysers, add_wardrobe, add_parking_slots, add_water_purifier;
    View unitLayout;
    TextView selected_unit_txt;
    TextInputEditText posted_name_input, posted_mobile_input, posted_email_input;
    TextInputLayout posted_by_name, posted_by_mobile, posted_by_email;
    View btn_add_photo;
    RecyclerView preferred_list_view, furnishing_list_view;
    /**
     * Attachments currently on the form: files picked on this screen are marked local, while
     * images of an existing ad are marked not local; onActivityResult keeps the total at ten or
     * fewer.
     */
    private ArrayList<AttachmentPreview> attachments_list;

    /**
     * Stays null until populateList runs, which happens only in new mode when the unit tables have
     * rows; the unit switcher does nothing while it is null.
     */
    private UnitAdapter unitAdapter = null;
    private ImageAdapter imageAdapter = null;
    private Uri imageuri;
    private ClipData mClipData;
    private String exceptionMessage;

    EditText txtStartDate;
    ProgressDialog progressDialog;
    String comm_name = "";

    /**
     * Staging area for one picker or camera result, cleared at the start of each onActivityResult
     * so a batch is checked against the ten-attachment limit as a whole.
     */
    ArrayList<AttachmentPreview> temp_attachments_list;
    /**
     * JSON array of local file details built by insertDataIntoDb and stored under "details" in the
     * ad row.
     */
    JSONArray attachments_List;
    /**
     * Written by the background fetch in doInBackground and read by bindData, which runs from
     * onProgressUpdate on the UI thread after status code 200.
     */
    AppResponseBean response;
    /**
     * Maps each unit name to the unit's ru id read from the units table; as a TreeMap keyed by
     * name, two units with the same name keep only the id read last.
     */
    TreeMap<String, String> blockUnitDetails;
    /**
     * Last dialog built by showDialog; its button handlers dismiss it through this field, so it
     * must be assigned before the dialog is shown.
     */
    AlertDialog Dialog;
    String selected_maintenance_type, encriptedName;
    /**
     * Bedroom-count flags; onClick and populateRuCategoryId clear all five before setting one, and
     * validateStep2 reads them in order from one to five to choose the ru category id.
     */
    boolean is1BhkChecked, is2BhkChecked, is3BhkChecked, is4BhkChecked, is5BhkChecked;
    boolean notallowed = false;
    /**
     * Collects file extensions rejected in one onActivityResult batch; only the keys matter, and
     * using them as map keys shows each extension once in the message.
     */
    HashMap<String, Integer> Extention_not_allowed;
    ACSeaMemDataSource dbHelper;
    /**
     * Shared by the unit picker and the other-complex dialog; the unit adapter's click callback
     * dismisses whatever dialog this holds at that moment.
     */
    AlertDialog alertDialogObject;
    String city = "", comm_id = "";
    /**
     * is_custom_gallary is set when the gallery menu has to ask for read permission, so the
     * permission callback knows to open the album picker rather than the system file chooser.
     */
    Boolean is_attachments = false, is_custom_gallary = false;
    String selected_amenity = "";
    /**
     * Ids chosen on the form and written into the ad row: the bedroom category (set in
     * validateStep2), the property category (set in validateStep1) and the unit's ru id (set when
     * a unit is loaded or picked).
     */
    String selected_ru_category = "", selected_property_type = "", selected_ru_id = "";
    ImageView img_apartment, img_house_villa, img_others;
    private ProgressBar progress;

    /**
     * Id of the ad being edited; empty in new mode, and written to the ad row as classified_id in
     * both modes.
     */
    private String classifiedId = "";
    String selected_preferred_type = "";
    String selected_furnishing_type = "";
    TextView maintenance_charge_error, expected_deposite_error, expected_rent_error, furnishing_error_label;
    TextView description_error_abel;
    /**
     * True only when the launching intent carries both "is_edit" and "classified_id"; it switches
     * the title, button text, data source and default start date.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_post_rentals_layout);
        Toolbar toolbar = findViewById(com.cymevo.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.cymevo.R.drawable.ic_arrow_back);

        context = this;
        // Read here for the field; onCreate also reads the same file into a local variable of the
        // same name further down.
        preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        // Taken from the application object rather than loaded here, so every list used below
        // (maintenance types, tenants, furnishing states, amenities, categories, saved rentals)
        // must already be filled before this screen opens.
        metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;
        cal = Calendar.getInstance();
        maintenance_charge_error = findViewById(com.cymevo.R.id.maintenance_charge_error);
        expected_deposite_error = findViewById(com.cymevo.R.id.expected_deposite_error);
        expected_rent_error = findViewById(com.cymevo.R.id.expected_rent_error);
        furnishing_error_label = findViewById(com.cymevo.R.id.furnishing_error_label);
        TextInputLayout expectedDepositTxtlayout = findViewById(com.cymevo.R.id.expected_deposit_txtlayout);
        TextInputLayout maintenanceChargesTxtLayout = findViewById(com.cymevo.R.id.maintenance_txtlayout);
        TextInputLayout expectedRentTxtLayout = findViewById(com.cymevo.R.id.expected_rent_txtlayout);
        expectedRentTxt = findViewById(com.cymevo.R.id.expected_rent_edtxt);
        expectedDepositTxt = findViewById(com.cymevo.R.id.expected_deposit_edtxt);
        maintenanceChargesTxt = findViewById(com.cymevo.R.id.maintenance_edtxt);
        flipper = findViewById(com.cymevo.R.id.flip);
        step2 = findViewById(com.cymevo.R.id.step_2);
        agentNeeded = findViewById(com.cymevo.R.id.brokerage);
        amenities_error_label = findViewById(com.cymevo.R.id.amenities_error_label);
        add_balconies = findViewById(com.cymevo.R.id.add_balconies);
        minus_balconies = findViewById(com.cymevo.R.id.minus_balconies);
        txt_balconies = findViewById(com.cymevo.R.id.txt_balconies);
        unitLayout = findViewById(com.cymevo.R.id.unitLayout);
        add_bathroom = findViewById(com.cymevo.R.id.add_bathroom);
        post_tabone_heading = findViewById(com.cymevo.R.id.post_tab_one_heading);
        minus_bathroom = findViewById(com.cymevo.R.id.minus_bathroom);
        txt_bathroom = findViewById(com.cymevo.R.id.txt_bathroom);
        add_bathroom.setOnClickListener(this);
        minus_bathroom.setOnClickListener(this);
        minus_balconies.setOnClickListener(this);
        add_balconies.setOnClickListener(this);
        preferred_list_view = findViewById(com.cymevo.R.id.preferred_list_view);
        furnishing_list_view = findViewById(com.cymevo.R.id.furnishing_list_view);
        amenities_list_view = findViewById(com.cymevo.R.id.amenities_list_view);
        step2_description = findViewById(com.cymevo.R.id.step_2_desc);
        maintenance_spinner = findViewById(com.cymevo.R.id.maintenance_spinner);
        img_apartment = findViewById(com.cymevo.R.id.img_apartment);
        img_house_villa = findViewById(com.cymevo.R.id.img_house_villa);
        img_others = findViewById(com.cymevo.R.id.img_others);
        apartment_btn = findViewById(com.cymevo.R.id.apartment_btn);
        house_villa_btn = findViewById(com.cymevo.R.id.house_villa_btn);
        others_btn = findViewById(com.cymevo.R.id.others_btn);
        progress = findViewById(com.cymevo.R.id.progress);
        selected_unit_txt = findViewById(com.cymevo.R.id.selected_unit_txt);
        progress.setVisibility(View.INVISIBLE);
        switch_flat_option = findViewById(com.cymevo.R.id.switch_flat_option);
        txt_apartment = findViewById(com.cymevo.R.id.txt_apartment);
        txt_house_villa = findViewById(com.cymevo.R.id.txt_house_villa);
        txt_others = findViewById(com.cymevo.R.id.txt_others);
        btn_add_photo = findViewById(com.cymevo.R.id.btnAddPhoto);
        property_address_error_label = findViewById(com.cymevo.R.id.property_address_error_label);
        postAds = findViewById(com.cymevo.R.id.np_post_ad);
        postAds.setVisibility(View.GONE);
        apartment_btn.setOnClickListener(this);
        house_villa_btn.setOnClickListener(this);
        others_btn.setOnClickListener(this);
        attachments_list = new ArrayList<>();
        blockUnitDetails = new TreeMap<>();
        temp_attachments_list = new ArrayList<>();
        TextInputLayout propertyAddressTxtLayout = findViewById(com.cymevo.R.id.property_address_txtlayout);
        TextInputLayout descriptionTxtLayout = findViewById(com.cymevo.R.id.np_description_txtlayout);
        pinCodeLayout = findViewById(com.cymevo.R.id.pin_code_txtlayout);
        unitSqftLayout = findViewById(com.cymevo.R.id.unit_sq_ft_txtlayout);
        pinCodeEditTxt = findViewById(com.cymevo.R.id.pin_code_edtxt);
        unitSqFtEditTxt = findViewById(com.cymevo.R.id.unit_sq_ft_edtxt);
        category_type_error = findViewById(com.cymevo.R.id.category_type_error);
        category_type_error_label = findViewById(com.cymevo.R.id.category_type_error_label);
        description_error_abel = findViewById(com.cymevo.R.id.description_error_abel);
        description = findViewById(com.cymevo.R.id.np_description);
        // Data source queried by getBlocksFromDB only to check whether block units exist before
        // the units table is read.
        dbHelper = ACSeaMemDataSource.getInstanceDataSource(PostProperty.this);
        Extention_not_allowed = new HashMap<String, Integer>();
        txtStartDate = findViewById(com.cymevo.R.id.tech_startingon);
        // The original key listener is parked in the tag, then removed and focus disabled, so the
        // start date can only be set through the date picker opened by the click listener.
        txtStartDate.setTag(txtStartDate.getKeyListener());
        txtStartDate.setKeyListener(null);
        txtStartDate.setFocusable(false);
        txtStartDate.setClickable(true);


        one_bhk_btn = findViewById(com.cymevo.R.id.one_bhk);
        two_bhk_btn = findViewById(com.cymevo.R.id.two_bhk);
        three_bhk_btn = findViewById(com.cymevo.R.id.three_bhk);
        four_bhk_btn = findViewById(com.cymevo.R.id.four_bhk);
        five_bhk_btn = findViewById(com.cymevo.R.id.five_bhk);

        one_bhk_btn.setOnClickListener(this);
        two_bhk_btn.setOnClickListener(this);
        three_bhk_btn.setOnClickListener(this);
        four_bhk_btn.setOnClickListener(this);
        five_bhk_btn.setOnClickListener(this);


        propertyAddress = findViewById(R.id.property_address);
        attachment_list_view = findViewById(R.id.recycler_view);

        minus_beds = findViewById(com.cymevo.R.id.minus_beds);
        txt_beds = findViewById(com.cymevo.R.id.txt_beds);
        add_beds = findViewById(com.cymevo.R.id.add_beds);

        minus_geysers = findViewById(com.cymevo.R.id.minus_geysers);
        txt_geysers = findViewById(com.cymevo.R.id.txt_geysers);
        add_geysers = findViewById(com.cymevo.R.id.add_geysers);

        minus_airConditioners = findViewById(com.cymevo.R.id.minus_airConditioners);
        txt_airConditioners = findViewById(com.cymevo.R.id.txt_airConditioners);
        add_airConditioners = findViewById(com.cymevo.R.id.add_airConditioners);

        minus_refrigerators = findViewById(com.cymevo.R.id.minus_refrigerators);
        txt_refrigerators = findViewById(com.cymevo.R.id.txt_refrigerators);
        add_refrigerators = findViewById(com.cymevo.R.id.add_refrigerators);

        minus_television = findViewById(com.cymevo.R.id.minus_television);
        txt_television = findViewById(com.cymevo.R.id.txt_television);
        add_television = findViewById(com.cymevo.R.id.add_television);

        minus_wardrobe = findViewById(com.cymevo.R.id.minus_wardrobe);
        txt_wardrobe = findViewById(com.cymevo.R.id.txt_wardrobe);
        add_wardrobe = findViewById(com.cymevo.R.id.add_wardrobe);


        minus_water_purifier = findViewById(com.cymevo.R.id.minus_water_purifier);
        txt_water_purifier = findViewById(com.cymevo.R.id.txt_water_purifier);
        add_water_purifier = findViewById(com.cymevo.R.id.add_water_purifier);

        minus_parking_slots = findViewById(com.cymevo.R.id.minus_parking_slots);
        txt_parking_slots = findViewById(com.cymevo.R.id.txt_parking_slots);
        add_parking_slots = findViewById(com.cymevo.R.id.add_parking_slots);


        //posted by info
        posted_name_input = (TextInputEditText) findViewById(com.cymevo.R.id.posted_name_input);
        posted_mobile_input = (TextInputEditText) findViewById(com.cymevo.R.id.posted_mobile_input);
        posted_email_input = (TextInputEditText) findViewById(com.cymevo.R.id.posted_email_input);


        posted_by_email = findViewById(com.cymevo.R.id.posted_by_email);
        posted_by_mobile = findViewById(com.cymevo.R.id.posted_by_mobile);
        posted_by_name = findViewById(com.cymevo.R.id.posted_by_name);


        minus_beds.setOnClickListener(this);
        txt_beds.setOnClickListener(this);
        add_beds.setOnClickListener(this);

        minus_geysers.setOnClickListener(this);
        txt_geysers.setOnClickListener(this);
        add_geysers.setOnClickListener(this);

        minus_airConditioners.setOnClickListener(this);
        txt_airConditioners.setOnClickListener(this);
        add_airConditioners.setOnClickListener(this);

        minus_refrigerators.setOnClickListener(this);
        txt_refrigerators.setOnClickListener(this);
        add_refrigerators.setOnClickListener(this);

        minus_television.setOnClickListener(this);
        txt_television.setOnClickListener(this);
        add_television.setOnClickListener(this);

        minus_wardrobe.setOnClickListener(this);
        txt_wardrobe.setOnClickListener(this);
        add_wardrobe.setOnClickListener(this);


        minus_water_purifier.setOnClickListener(this);
        txt_water_purifier.setOnClickListener(this);
        add_water_purifier.setOnClickListener(this);

        minus_parking_slots.setOnClickListener(this);
        txt_parking_slots.setOnClickListener(this);
        add_parking_slots.setOnClickListener(this);
        // A local copy of the same "LoginScreen" preferences; the community id defaults to null
        // and is written as is into the ad row.
        SharedPreferences preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        comm_name = preferences.getString("cname", "community");
        comm_id = preferences.getString("comm_id", null);
        user_id = preferences.getString("user_id", "");
        // The city extra is passed back to PropertiesList after a post; without it the city stays
        // an empty string.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("city")) {
                city = getIntent().getExtras().getString("city");
            }
        }
        // Both extras are needed for edit mode; with only one of them the screen behaves as a new
        // post.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("is_edit") && getIntent().getExtras().containsKey("classified_id")) {
                isEdit = true;
                classifiedId = getIntent().getExtras().getString("classified_id");
            }
        }
        getSupportActionBar().setTitle(isEdit ? getString(com.cymevo.R.string.edit_property_information_label) : getString(com.cymevo.R.string.property_information_label));
        postAds.setText(!isEdit ? getString(com.cymevo.R.string.post_ad_label) : getString(R.string.update_ad_label));

        // Moving to step two is possible only when validateStep1 passes; the step-one button is
        // hidden and the post button shown, so step two can only be left through posting or back
        // navigation.
        findViewById(com.cymevo.R.id.step_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateStep1()) {
                    ACHelper.setAnalayticUserActions("Rent_General_Info", PostProperty.this);
                    hideKeyboard(context);
                    // Scrolls the shared scroll view to the top so step two is shown from its
                    // first field rather than at step one's scroll position.
                    findViewById(com.cymevo.R.id.nestedSV).scrollTo(0, 0);
                    findViewById(com.cymevo.R.id.step_1).setVisibility(View.GONE);
                    postAds.setVisibility(View.VISIBLE);
                    step2.setBackgroundResource(com.cymevo.R.drawable.circle_boarder);
                    step2_description.setTextColor(ContextCompat.getColor(context, com.cymevo.R.color.white));
                    // Advances the flipper to its next child, the step-two page; nothing in this
                    // screen calls showPrevious, so the flip is one-way.
                    flipper.showNext();
                    ACHelper.setAnalayticUserActions("Rent_Property_Details", PostProperty.this);
                }
            }
        });

        // Today's date is kept so populateAll can default the available-from field to today for a
        // new post.
        rYear = cal.get(Calendar.YEAR);
        rMonth = cal.get(Calendar.MONTH);
        rDay = cal.get(Calendar.DAY_OF_MONTH);
        // The spinner and the three card lists must be set up before either data path runs,
        // because the populate methods notify these adapters and read the selected maintenance
        // type.
        initTypeDropdown();
        // The lists are copied but their RuTypesModel elements are shared with metaDataModel,
        // which lets validateStep2 and populateAmenities work on metaDataModel while the adapters
        // show the copies.
        initPopulatePerferedTypeList(new ArrayList<RuTypesModel>(metaDataModel.preferredTenants));
        initPopulateFurnishingTypeList(new ArrayList<RuTypesModel>(metaDataModel.finishedState));
        initPopulateAmenitiesTypeList(new ArrayList<RuTypesModel>(metaDataModel.amenitiesList));
        // replace removes every occurrence of "null" inside the name, mobile and address, whereas
        // the email uses a regex that clears the value only when the whole string is exactly
        // "null".
        posted_name_input.setText(preferences.getString("uname", "").replace("null", ""));
        posted_email_input.setText(preferences.getString("user_email", "").replaceAll("^null$", ""));
        posted_mobile_input.setText(preferences.getString("user_mobile", "").replace("null", ""));
        propertyAddress.setText(preferences.getString("comm_address", "").replace("null", ""));
        // Edit mode fills the form from the server; new mode fills it from the first local unit
        // and its saved rental data.
        if (isEdit) {
            new AsyncTaskGetClassifiedDetails().execute(classifiedId);
        } else {
            getBlocksFromDB();
        }

        postAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Rent_Post_Property", PostProperty.this);
                postAd();
            }
        });

        // The unit switcher works only in new mode with a built adapter; in edit mode the unit
        // comes from the ad and cannot be changed.
        switch_flat_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit && unitAdapter != null) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Select Unit");
                    // No dialog click listener is passed because each unit card sets its own click
                    // listener in UnitAdapter, and that callback closes the dialog itself.
                    builder.setAdapter(unitAdapter, null);
                    unitAdapter.notifyDataSetChanged();
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogObject = builder.create();
                    // The buttons are coloured in the show listener because AlertDialog creates
                    // its button views only when the dialog is shown.
                    alertDialogObject.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            alertDialogObject.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                            alertDialogObject.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                        }
                    });
                    alertDialogObject.show();
                }
            }
        });

        txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Rent_Available_From", PostProperty.this);
                // With isTomorrow false and isYesterday true the picker gets only a minimum date,
                // so days before today cannot be chosen.
                showDatePicker(txtStartDate, false, true);
            }
        });
        btn_add_photo.setOnClickListener(this);
        // Posting is limited to the user's own community; this button only shows a dialog with
        // contact text and a close button.
        findViewById(com.cymevo.R.id.other_comm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView v = new TextView(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                v.setText(Html.fromHtml("Please write to <a href='' style=\"color: #f6921e\">contact@mail.example</a> for posting an ad of other complex"));
                v.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                v.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                v.setTextSize(16);
                v.setPadding(25, 25, 25, 15);
                // Linkify scans the text view for web URLs and turns them into tappable links in
                // the dialog message.
                v.setAutoLinkMask(Linkify.WEB_URLS);
                v.setLinkTextColor(MultiThemeController.getInstance().getThemeColor());
                v.setLinkTextColor(getResources().getColor(com.cymevo.R.color.primary));
                builder.setView(v);

                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogObject = builder.create();
                alertDialogObject.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alertDialogObject.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                        alertDialogObject.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                    }
                });
                alertDialogObject.show();
            }
        });

        // A tap on the rent field only records an analytics action; editing works as usual.
        expectedRentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Rent_Expected_Rent", PostProperty.this);

            }
        });

        // The heading is a formatted resource string with the currency symbol from ACHelper
        // substituted in.
        post_tabone_heading.setText(String.format(getResources().getString(R.string.price_with_curruncy_label), ACHelper.getSymbol(context)));
        ViewGroup mContainer = findViewById(R.id.post_rents_container);
        // The theme controller recolours the whole form container once all views have been found
        // and set up.
        MultiThemeController.getInstance().ChangeColor(mContainer);
        MultiThemeController.getInstance().setStatusBarColour(PostProperty.this);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Passing 0 means no extra hide flags, so the keyboard is hidden however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Runs only step two's checks, since step one was checked before the flip; on success it
     * stores the ad locally, starts the background job and replaces this screen with the user's ad
     * list.
     */
    private void postAd() {
        if (validateStep2())
            try {
                // The insert runs before the job starts, so a missing file or JSON error stops the
                // post before PostRentAsync is started and shows the retry dialog instead.
                insertDataIntoDb();
                if (isEdit) {
                    ACHelper.setAnalayticUserActions("Edit_Property", PostProperty.this);
                } else {
                    ACHelper.setAnalayticUserActions("Post_Property", PostProperty.this);
                }
                PostRentAsync postRentAsync = new PostRentAsync(context);
                // THREAD_POOL_EXECUTOR lets the job run in parallel with other AsyncTasks instead
                // of waiting in the default serial queue.
                postRentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                if (!isEdit) {
                    // The partner slug is recorded only for new posts; an edit does not count as
                    // posting an ad.
                    ACHelper.setpartnerSlug("posted_ad_for_rent", preferences, false);
                }
                Intent intent = new Intent(context, PropertiesList.class);
                intent.putExtra("my_ads", true);
                intent.putExtra("city", city);
                if (!isEdit) {
                    // The rating flag is passed as the string "true", not a boolean, and only
                    // after a new post.
                    intent.putExtra("show_rating_popup", "true");
                }
                // This screen is finished before the list is started, so back from the list does
                // not return to the filled form.
                finish();
                startActivity(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ShowErrorDailog();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                ShowErrorDailog();
            } catch (JSONException e) {
                e.printStackTrace();
                ShowErrorDailog();
            }
    }

    /**
     * Shows the system error alert; the retry button re-runs postAd, which validates again and
     * writes the ad with a fresh unique id.
     */
    private void ShowErrorDailog() {
        AcNotification notification = new AcNotification();
        notification.showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
            @Override
            public void onDialogClick(int dialogClickType) {
                // 2 is the retry button
                if (dialogClickType == 2) {
                    postAd();
                }
            }
        }, null, Boolean.TRUE);

    }

    /**
     * Builds one ContentValues row for the "post_rent" table and one "rental_image_table" row per
     * local attachment, linked through a random unique id; it throws before the ad row is written
     * if a local file is empty or missing.
     */
    public void insertDataIntoDb() throws FileNotFoundException, NoSuchAlgorithmException, JSONException {
        // The unique id ties each image row to this ad row so the two tables can be matched later.
        String unique_id = UUID.randomUUID().toString();
        final ContentValues visitorDetails = new ContentValues();
        visitorDetails.put("user_id", new ACHelper().getLoggedInUserId(context));
        visitorDetails.put("unique_id", unique_id);
        visitorDetails.put("body", description.getText().toString());
        visitorDetails.put("category_id", selected_property_type);
        visitorDetails.put("ru_id", selected_ru_id);
        visitorDetails.put("deposit_amount", expectedDepositTxt.getText().toString());
        visitorDetails.put("classified_price", expectedRentTxt.getText().toString());

        visitorDetails.put("available_from", txtStartDate.getText().toString());
        visitorDetails.put("classified_type", getResources().getString(com.cymevo.R.string.Default_Classified_Type));
        visitorDetails.put("maintenance_amount", maintenanceChargesTxt.getText().toString());
        visitorDetails.put("maintenance_invoice_frequency", selected_maintenance_type);
        visitorDetails.put("preferred_tenants", selected_preferred_type);
        visitorDetails.put("furnished_state", selected_furnishing_type);
        visitorDetails.put("unit_area", unitSqFtEditTxt.getText().toString());
        // Stored as the strings "Yes" and "No", while populateBrokerage reads the server value,
        // where "0" means not required.
        visitorDetails.put("is_brokerage_req", agentNeeded.isChecked() ? "Yes" : "No");
        visitorDetails.put("property_address", propertyAddress.getText().toString());
        //room type id
        visitorDetails.put("ru_category_id", selected_ru_category);
        visitorDetails.put("num_balconies", txt_balconies.getText().toString());
        visitorDetails.put("num_bathrooms", txt_bathroom.getText().toString());
        //Amenities
        visitorDetails.put("amenities", selected_amenity);
        // is_edit_mode is always written as "No"; the edit state of the post travels in
        // post_edited further down.
        visitorDetails.put("is_edit_mode", "No");
        // ContentValues stores this as a boolean: true when at least one attachment of either kind
        // is present.
        visitorDetails.put("attachments", attachments_list.size() > 0 ? true : false);
        visitorDetails.put("classified_prof_prop_firm", "No");
        visitorDetails.put("pincode", pinCodeEditTxt.getText().toString());
        visitorDetails.put("community_id", comm_id);
        visitorDetails.put("rental_is_posted", false);

        // Stays null when there are no attachments, in which case neither attachments_list nor
        // posted_list is written to the row.
        JSONArray posted = null;
        if (attachments_list.size() > 0) {
            posted = new JSONArray();
            attachments_List = new JSONArray();
            for (int i = 0; i < attachments_list.size(); i++) {
                // Local files are copied into the image table and described in JSON, while server
                // images are only referenced by their classified and image ids.
                if (attachments_list.get(i).isLocal()) {
                    String doc_path = attachments_list.get(i).getDoc();
                    // File.length returns 0 both for an empty file and for one that does not
                    // exist, so either case throws FileNotFoundException and aborts the whole
                    // insert.
                    long length = new File(doc_path).length();
                    Boolean isImage = ACHelper.isImage(new File(doc_path));
                    if (length == 0) {
                        throw new FileNotFoundException("File not found");
                    }
                    // Integer division gives whole kilobytes: 2,560 bytes gives 2, and any file
                    // under 1,024 bytes gives 0; the later Double.toString turns 2 into "2.0".
                    Long file_size = length / 1024;
                    // The limit -1 keeps trailing empty pieces, so the last piece is the file
                    // name; for "/a/b/photo.jpg" it is "photo.jpg".
                    String[] arr = doc_path.split("/", -1);
                    String actual_name = arr[arr.length - 1];
                    // The stored name is a digest of the current second's timestamp, then "___",
                    // then the original name, so two files with the same original name picked in
                    // the same second share one stored name.
                    encriptedName = ACHelper.getDigestMessage(new SimpleDateFormat(
                                    "yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date())) + "___" + actual_name;


                    // Each image row records the local path, a posted flag set to false, the ad's
                    // unique id and the stored name.
                    String col[] = {"image_location", "posted", "unique_id", "encoded_image_name"};
                    ContentValues values = new ContentValues();
                    values.put(col[0], doc_path);
                    values.put(col[1], false);
                    values.put(col[2], unique_id);
                    values.put(col[3], encriptedName);
                    ACRentalsDataSource.insertIntoDb(values, context, "rental_image_table");


                    // The JSON entry lets the receiver match the original name with the stored
                    // name, size in kilobytes and image flag, all as strings.
                    JSONObject docDetails = new JSONObject();
                    docDetails.put("orig_name", actual_name);
                    docDetails.put("file_name", encriptedName);
                    docDetails.put("file_size", Double.toString(file_size));
                    docDetails.put("is_image", isImage.toString());
                    attachments_List.put(docDetails);
                } else {
                    // Server images are kept by reference, so an edit can keep existing images
                    // without uploading them again.
                    JSONObject data = new JSONObject();
                    data.put("classified_id", attachments_list.get(i).getUnique_id());
                    data.put("image_id", attachments_list.get(i).getDoc_id());
                    posted.put(data);
                }
            }

            // The local file list is wrapped as {"details": [...]} and stored as text; it is
            // written even when every attachment is a server image, giving an empty array.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("details", attachments_List);
            visitorDetails.put("attachments_list", jsonObject.toString());
            // posted_list is written only when at least one server image remains on the form.
            if (posted.length() > 0) {
                visitorDetails.put("posted_list", posted.toString());
            }

        }
        // post_edited and classified_id tell the later job whether this row updates an existing
        // ad; in new mode classified_id is empty.
        visitorDetails.put("post_edited", isEdit);
        visitorDetails.put("classified_id", classifiedId);
        visitorDetails.put("num_beds", txt_beds.getText().toString());
        visitorDetails.put("num_geysers", txt_geysers.getText().toString());
        visitorDetails.put("num_air_conditioners", txt_airConditioners.getText().toString());
        visitorDetails.put("num_refrigerators", txt_refrigerators.getText().toString());
        visitorDetails.put("num_televisions", txt_television.getText().toString());
        visitorDetails.put("num_wardrobes", txt_wardrobe.getText().toString());
        visitorDetails.put("num_purifiers", txt_water_purifier.getText().toString());
        visitorDetails.put("num_parking_slots", txt_parking_slots.getText().toString());
        visitorDetails.put("posted_by_name", posted_name_input.getText().toString());
        visitorDetails.put("posted_by_email", posted_email_input.getText().toString());
        visitorDetails.put("posted_by_mobile_no", posted_mobile_input.getText().toString());
        // The ad row is inserted last, after every image row for the same unique id has been
        // written.
        ACRentalsDataSource.insertIntoDb(visitorDetails, context, "post_rent");
    }

    /**
     * Back does not leave at once; it asks for confirmation through showDialog(true).
     */
    @Override
    public void onBackPressed() {
        showDialog(true);
    }

    /**
     * With finish true it asks whether to leave the form; with false it reports that the unit
     * already has an active ad and offers Edit to the ad's poster or View to anyone else.
     */
    private void showDialog(Boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title and message are wrapped in font tags with the theme's primary colour and
        // rendered through Html.fromHtml.
        String primaryColour = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>Alert</font>";
        String message = getString(R.string.update_post_back_button_alert_message);
        String alertMsg = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
        builder.setTitle(Html.fromHtml(primaryColour));
        if (finish) {
            builder.setMessage(Html.fromHtml(alertMsg));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Dialog.dismiss();
                }
            });
        } else {
            // The message names the unit currently shown in selected_unit_txt after the
            // already-posted text.
            builder.setMessage(getString(R.string.classified_already_posted) + " " + selected_unit_txt.getText().toString());
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Dialog.dismiss();
                }
            });
            // show_edit_details is true only when the active ad was posted by the logged-in user,
            // as set in populateAll.
            if (show_edit_details) {
                builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Dialog.dismiss();
                        Intent intent = new Intent(PostProperty.this, PostProperty.class);
                        intent.putExtra("is_edit", true);
                        // The activity opens again in edit mode on the unit's active ad; this
                        // screen stays open underneath.
                        intent.putExtra("classified_id", ru_active_classified_id);
                        startActivity(intent);

                    }
                });
            } else {
                builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Dialog.dismiss();
                        Intent intent = new Intent(PostProperty.this, ViewProperty.class);
                        intent.putExtra("classified_id", ru_active_classified_id);
                        startActivity(intent);

                    }
                });

            }
        }
        // The dialog is stored in the field before showing because every button handler above
        // dismisses it through that field.
        Dialog = builder.create();
        Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                Dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
            }
        });
        Dialog.show();
    }

    /**
     * Formats the given year, zero-based month and day as dd/MM/yyyy into the start date field;
     * month index 0 prints as "01".
     */
    private void updateRevDate(int year, int month, int day) {
        Calendar reqStDate = Calendar.getInstance();
        reqStDate.set(year, month, day);
        Date date = reqStDate.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy", Locale.getDefault());
        txtStartDate.setText(dateFormat.format(date));
    }

    /**
     * Checks step one and returns false if any check fails; each failing check shows its own
     * message, so all errors appear at once rather than only the first.
     */
    public Boolean validateStep1() {
        Boolean isValid = true;
        //Check for required elements on each step
        unitSqftLayout.setErrorEnabled(false);
        description_error_abel.setVisibility(View.GONE);
        category_type_error.setVisibility(View.GONE);
        expected_deposite_error.setVisibility(View.INVISIBLE);
        expected_rent_error.setVisibility(View.INVISIBLE);
        maintenance_charge_error.setVisibility(View.INVISIBLE);
        furnishing_error_label.setVisibility(View.GONE);

        // A unit that already has an active ad blocks step one entirely, and the dialog offers to
        // edit or view that ad instead; the field checks below still run.
        if (property_already_posted) {
            isValid = false;
            showDialog(isValid);
        } else {
            // The category ids are taken by position: index 0 for apartment, 1 for house or villa,
            // 2 for others, so classifiedCategoriesList must hold at least three entries in that
            // order.
            if (isApartmentChecked) {
                selected_property_type = ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList.get(0).getId();

            } else if (isHouseVillaChecked) {
                selected_property_type = ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList.get(1).getId();

            } else if (isOthersChecked) {
                selected_property_type = ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList.get(2).getId();

            } else {
                isValid = false;
                category_type_error.setVisibility(View.VISIBLE);
                category_type_error.setText("Please select the property type.");
            }
        }
        //check for expected deposit
        if (expectedDepositTxt.getText().toString().trim().length() == 0) {
            isValid = false;
            expected_deposite_error.setVisibility(View.VISIBLE);
            expected_deposite_error.setText("Expected Deposit is required");

        } else if (Double.parseDouble(expectedDepositTxt.getText().toString().trim()) == 0) {
            isValid = false;
            expected_deposite_error.setVisibility(View.VISIBLE);
            expected_deposite_error.setText("0 cannot be entered");
        }

        //check expected rent
        if (expectedRentTxt.getText().toString().trim().length() == 0) {
            isValid = false;
            expected_rent_error.setVisibility(View.VISIBLE);
            expected_rent_error.setText("Expected Rent is required");

        } else if (Double.parseDouble(expectedRentTxt.getText().toString().trim()) == 0) {
            isValid = false;
            expected_rent_error.setVisibility(View.VISIBLE);
            expected_rent_error.setText("0 cannot be entered");
        }

        //check Maintenance charges
        if (maintenanceChargesTxt.getText().toString().trim().length() == 0) {
            isValid = false;
            maintenance_charge_error.setVisibility(View.VISIBLE);
            maintenance_charge_error.setText("Maintenance charges is required");

        } else if (Double.parseDouble(maintenanceChargesTxt.getText().toString().trim()) == 0) {
            isValid = false;
            maintenance_charge_error.setVisibility(View.VISIBLE);
            maintenance_charge_error.setText("0 cannot be entered");
        }

        //check for selected furnishing type
        if (selected_furnishing_type == null || selected_furnishing_type.equalsIgnoreCase("")) {
            isValid = false;
            furnishing_error_label.setVisibility(View.VISIBLE);
            furnishing_error_label.setText("Please select furnishing status to proceed");

        }
        // The plot area reports errors through toasts rather than its layout's error text, and a
        // zero area is rejected like zero amounts.
        if (unitSqFtEditTxt.getText().toString().trim().length() == 0) {
            isValid = false;
            Toast.makeText(context, "Please enter plot area to proceed", Toast.LENGTH_SHORT).show();

        } else {
            if (Double.parseDouble(unitSqFtEditTxt.getText().toString().trim()) == 0) {
                isValid = false;
                Toast.makeText(context, "0 cannot be in entered in plot area", Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }


    /**
     * Checks step two, sets the ru category and the amenity JSON string as side effects, and
     * returns false if any check fails, including having no photo attached.
     */
    public boolean validateStep2() {
        Boolean isValid = true;
        pinCodeLayout.setErrorEnabled(false);
        amenities_error_label.setVisibility(View.GONE);
        category_type_error_label.setVisibility(View.GONE);

        // Bedroom ids are taken by position, from index 0 for one bedroom to index 4 for five, so
        // ruCategoryIdList must keep that order and hold at least five entries.
        if (is1BhkChecked) {
            selected_ru_category = metaDataModel.ruCategoryIdList.get(0).getId();
        } else if (is2BhkChecked) {
            selected_ru_category = metaDataModel.ruCategoryIdList.get(1).getId();
        } else if (is3BhkChecked) {
            selected_ru_category = metaDataModel.ruCategoryIdList.get(2).getId();
        } else if (is4BhkChecked) {
            selected_ru_category = metaDataModel.ruCategoryIdList.get(3).getId();
        } else if (is5BhkChecked) {
            selected_ru_category = metaDataModel.ruCategoryIdList.get(4).getId();
        } else {
            isValid = false;
            category_type_error_label.setVisibility(View.VISIBLE);
            category_type_error_label.setText("Please select the property type.");
        }

        // Amenity selection is read from metaDataModel, which works because the amenities adapter
        // toggles the same RuTypesModel objects that its copied list holds.
        List<RuTypesModel> amenities = new ArrayList<>();
        for (int i = 0; i < metaDataModel.amenitiesList.size(); i++) {
            if (metaDataModel.amenitiesList.get(i).getSelected()) {
                amenities.add(metaDataModel.amenitiesList.get(i));
            }
        }
        if (amenities.size() == 0) {
            isValid = false;
            amenities_error_label.setVisibility(View.VISIBLE);
            amenities_error_label.setText("Amenities are required to proceed");

        } else {
            // Builds a JSON array of ids by hand: ids "3" and "7" give ["3","7"], and a single id
            // "3" gives ["3"], since the loop writes all but the last id with a trailing comma.
            selected_amenity = "[";
            for (int i = 0; i < amenities.size() - 1; i++) {
                selected_amenity += "\"" + amenities.get(i).getId() + "\",";
            }
            selected_amenity += "\"" + amenities.get(amenities.size() - 1).getId() + "\"]";

        }

        // The address is checked without trimming, so a value of only spaces passes.
        if (propertyAddress.getText().toString().length() == 0) {
            isValid = false;
            property_address_error_label.setText("Address is required");
            property_address_error_label.setVisibility(View.VISIBLE);
        } else {
            property_address_error_label.setVisibility(View.GONE);
        }

        // An empty pincode fails both checks, and the second check's message replaces the first,
        // so the user sees "The pincode must contain 6 digits".
        if (pinCodeEditTxt.getText().toString().length() == 0) {
            isValid = false;
            pinCodeLayout.setErrorEnabled(true);
            pinCodeLayout.setError("Pincode is required");
        }

        if (pinCodeEditTxt.getText().toString().length() != 6) {
            isValid = false;
            pinCodeLayout.setErrorEnabled(true);
            pinCodeLayout.setError("The pincode must contain 6 digits");
        }

        if (posted_name_input.getText().toString().trim().length() == 0) {
            isValid = false;
            posted_by_name.setErrorEnabled(true);
            posted_by_name.setError("Name is required");
        } else {
            posted_by_name.setErrorEnabled(false);
        }

        // Only a minimum length is enforced on the mobile number: ten or more characters pass.
        if (posted_mobile_input.getText().toString().length() < 10) {
            isValid = false;
            posted_by_mobile.setErrorEnabled(true);
            posted_by_mobile.setError("Mobile number should be 10 digits");
        } else {
            posted_by_mobile.setErrorEnabled(false);
        }

        if (posted_email_input.getText().toString().length() == 0) {
            isValid = false;
            posted_by_email.setErrorEnabled(true);
            posted_by_email.setError("Email ID is required");
        } else {
            posted_by_email.setErrorEnabled(false);
        }

        // A value that does not match the email pattern, including an empty one, ends with the
        // "Invalid email id" error; a valid one clears the error state here.
        if (posted_email_input.getText().toString().length() >= 0 && !Patterns.EMAIL_ADDRESS.matcher(posted_email_input.getText().toString()).matches()) {
            isValid = false;
            posted_by_email.setErrorEnabled(true);
            posted_by_email.setError("Invalid email id");
        } else {
            posted_by_email.setErrorEnabled(false);
        }

        //photo
        if (attachments_list.size() == 0) {
            Toast.makeText(getApplicationContext(), "Please upload atleast one image to proceed", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Sets up the furnishing cards as a horizontal single-choice list; a tap marks the card
     * selected, stores its id in selected_furnishing_type and clears every other card.
     */
    public void initPopulateFurnishingTypeList(final List<RuTypesModel> furnishingTypeList) {
        furnishingAdapter = new PostProperty.listAdapter(furnishingTypeList, new PostProperty.listAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                furnishingTypeList.get(position).setSelected(true);
                selected_furnishing_type = furnishingTypeList.get(position).getId();
                for (int i = 0; i < furnishingTypeList.size(); i++) {
                    if (i != position) {
                        furnishingTypeList.get(i).setSelected(false);
                    }

                }
                if (furnishingAdapter != null) {
                    furnishingAdapter.notifyDataSetChanged();
                }
            }
        }, context);
        // A horizontal LinearLayoutManager shows the cards side by side in one scrollable row.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PostProperty.this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        furnishing_list_view.setLayoutManager(mLayoutManager);
        furnishing_list_view.setAdapter(furnishingAdapter);
    }

    /**
     * Sets up the amenities as a two-column grid of checkboxes; each tap flips only that amenity's
     * selected flag and redraws the list.
     */
    public void initPopulateAmenitiesTypeList(final List<RuTypesModel> amenitiesList) {
        amenitiesAdapter = new amenitiesListAdapter(amenitiesList, new amenitiesListAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                if (amenitiesList.get(position).getSelected()) {
                    amenitiesList.get(position).setSelected(false);

                } else {
                    amenitiesList.get(position).setSelected(true);

                }
                if (amenitiesAdapter != null) {
                    amenitiesAdapter.notifyDataSetChanged();
                }
            }
        }, context);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        amenities_list_view.setLayoutManager(mLayoutManager);
        amenities_list_view.setAdapter(amenitiesAdapter);
    }

    /**
     * Sets up the preferred-tenant cards and selects the first one by default, so the list must
     * not be empty; taps behave as single choice like the furnishing cards.
     */
    public void initPopulatePerferedTypeList(final List<RuTypesModel> preferredTypeList) {
        preferredTypeList.get(0).setSelected(true);
        selected_preferred_type = preferredTypeList.get(0).getId();
        preferredAdapter = new PostProperty.listAdapter(preferredTypeList, new PostProperty.listAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                preferredTypeList.get(position).setSelected(true);
                selected_preferred_type = preferredTypeList.get(position).getId();
                for (int i = 0; i < preferredTypeList.size(); i++) {
                    if (i != position) {
                        preferredTypeList.get(i).setSelected(false);
                    }
                }
                if (preferredAdapter != null) {
                    preferredAdapter.notifyDataSetChanged();
                }
            }
        }, context);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PostProperty.this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        preferred_list_view.setLayoutManager(mLayoutManager);
        preferred_list_view.setAdapter(preferredAdapter);
    }

    /**
     * Opens a date picker on today's date and writes the chosen date as dd/MM/yyyy into the given
     * field; the two flags cap the range at now or start it at now.
     */
    private void showDatePicker(final EditText txtdte, boolean isTomorrow, boolean isYesterday) {
        DatePickerDialog mDatePicker;
        final Calendar trmCal = Calendar.getInstance();
        int year = trmCal.get(Calendar.YEAR);
        int month = trmCal.get(Calendar.MONTH);
        int day = trmCal.get(Calendar.DAY_OF_MONTH);

        mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                // set selected date into textview
                String day = (selectedDay <= 9) ? "0" + String.valueOf(selectedDay) : String.valueOf(selectedDay);
                String month = (selectedMonth < 9) ? "0" + String.valueOf(selectedMonth + 1) : String.valueOf(selectedMonth + 1);
                txtdte.setText(day + "/" + month + "/" + selectedYear);

            }
        }, year, month, day);
        // The one-second margins are relative to the current time, which keeps today itself
        // selectable at either bound.
        if (isTomorrow) {
            mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000);
        }
        if (isYesterday) {
            mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        mDatePicker.show();
    }

    /**
     * A view whose tag is null is highlighted with the theme colour; a view whose tag is set is
     * cleared instead through unCheckFields, so the tag acts as the selected marker.
     */
    void changeButtonColor(View view) {
        if (view.getTag() == null) {
            MultiThemeController.getInstance().setSelectedRowBorderColor(view);
            switch (view.getId()) {

                case R.id.apartment_btn:
                    // Below Lollipop a separate selected drawable is used, because image tint
                    // lists need API 21.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_apartment.setTextColor(ContextCompat.getColor(getApplicationContext(), com.cymevo.R.color.primary));
                        img_apartment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.cymevo.R.drawable.apartment_selected_ic));

                    } else {
                        txt_apartment.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_apartment.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
                    }
                    break;
                case R.id.house_villa_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_house_villa.setTextColor(ContextCompat.getColor(getApplicationContext(), com.cymevo.R.color.primary));
                        img_house_villa.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.cymevo.R.drawable.house_villa_selected_ic));

                    } else {
                        txt_house_villa.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_house_villa.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
                    }
                    break;
                case R.id.others_btn:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        txt_others.setTextColor(ContextCompat.getColor(getApplicationContext(), com.cymevo.R.color.primary));
                        img_others.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.cymevo.R.drawable.other_selected_ic));
                    } else {
                        txt_others.setTextColor(MultiThemeController.getInstance().getThemeColor());
                        img_others.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
                    }
                    break;
                case R.id.one_bhk:
                    one_bhk_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    break;
                case R.id.two_bhk:
                    two_bhk_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    break;
                case R.id.three_bhk:
                    three_bhk_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    break;
                case R.id.four_bhk:
                    four_bhk_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    break;
                case R.id.five_bhk:
                    five_bhk_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    break;
            }
        } else {
            unCheckFields(view);
        }
    }

    /**
     * The toolbar home arrow goes through the same leave confirmation as the back button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                showDialog(true);
            }
            return true;
            default:
                return false;
        }
    }

    /**
     * Resets one card or bedroom button to unselected: border, tag, flag and colours; pre-Lollipop
     * devices get the plain drawable instead of a tint.
     */
    private void unCheckFields(View view) {
        MultiThemeController.getInstance().setUnselectedBorderColor(view);
        switch (view.getId()) {

            case R.id.apartment_btn:
                apartment_btn.setTag(null);
                isApartmentChecked = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_apartment.setTextColor(ContextCompat.getColor(getApplicationContext(), com.cymevo.R.color.dark_gray));
                    img_apartment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.cymevo.R.drawable.apartment_ic));
                } else {
                    txt_apartment.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_apartment.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.house_villa_btn:
                house_villa_btn.setTag(null);
                isHouseVillaChecked = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_house_villa.setTextColor(ContextCompat.getColor(getApplicationContext(), com.cymevo.R.color.dark_gray));
                    img_house_villa.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.cymevo.R.drawable.house_villa_ic));
                } else {
                    txt_house_villa.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_house_villa.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));

                }
                break;
            case R.id.others_btn:
                others_btn.setTag(null);
                isOthersChecked = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    txt_others.setTextColor(ContextCompat.getColor(getApplicationContext(), com.cymevo.R.color.dark_gray));
                    img_others.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), com.cymevo.R.drawable.other_ic));
                } else {
                    txt_others.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_others.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                }
                break;
            case R.id.one_bhk:
                is1BhkChecked = false;
                one_bhk_btn.setTag(null);
                one_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.two_bhk:
                is2BhkChecked = false;
                two_bhk_btn.setTag(null);
                two_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.three_bhk:
                is3BhkChecked = false;
                three_bhk_btn.setTag(null);
                three_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.four_bhk:
                is4BhkChecked = false;
                four_bhk_btn.setTag(null);
                four_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
            case R.id.five_bhk:
                is5BhkChecked = false;
                five_bhk_btn.setTag(null);
                five_bhk_btn.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                break;
        }
    }

    /**
     * Both branches make the same request; the first one also records through ACHelper that this
     * permission has now been asked for.
     */
    private void requestPermission(String permission, Integer REQUEST_CODE) {
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
        }
    }

    /**
     * Results come from the album picker (2000), the system file chooser (10) and the camera
     * screen (11); each collects new non-duplicate files into the staging list, then one batch
     * check applies the limit and the extension filter.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // State from the previous result is cleared so an earlier batch's rejects do not show up
        // in this batch's message.
        temp_attachments_list.clear();
        notallowed = false;
        Extention_not_allowed.clear();
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // The album picker returns a parcelable list of Image objects under "images", each
            // with a name and a file path.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            int size = images.size();
            for (int i = 0; i < size; i++) {
                Log.i(TAG, "image name is " + images.get(i).name + " image path " + images.get(i).path);
                AttachmentPreview preview = new AttachmentPreview();
                preview.setName(images.get(i).name);
                preview.setDoc(images.get(i).path);
                preview.setLocal(true);
                preview.setFile_size(new File(images.get(i).path).length());
                // Duplicates are checked only against attachments already on the form, not against
                // other files in the same batch.
                if (!ACHelper.isDuplicateImage(attachments_list, preview)) {
                    temp_attachments_list.add(preview);
                }
            }
        }
        // A single pick arrives as the intent data and a multiple pick as ClipData; only one of
        // the two is used, with the single pick checked first.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            try {
                if (data.getData() != null) {
                    AttachmentPreview preview = new AttachmentPreview();
                    imageuri = data.getData();
                    // ACHelper.getPath turns the content uri into a file path; any exception here
                    // aborts the rest of the batch and shows the no-file toast.
                    File file = new File(ACHelper.getPath(PostProperty.this, imageuri));
                    preview.setName(file.getName());
                    preview.setDoc(file.getPath());
                    preview.setFile_size(file.length());
                    preview.setLocal(true);
                    if (!ACHelper.isDuplicateImage(attachments_list, preview)) {
                        temp_attachments_list.add(preview);
                    }
                } else if (data.getClipData() != null) {
                    mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        AttachmentPreview preview = new AttachmentPreview();
                        imageuri = mClipData.getItemAt(i).getUri();
                        File file = new File(ACHelper.getPath(PostProperty.this, imageuri));
                        preview.setName(file.getName());
                        preview.setDoc(file.getPath());
                        preview.setLocal(true);
                        preview.setFile_size(file.length());
                        if (!ACHelper.isDuplicateImage(attachments_list, preview)) {
                            temp_attachments_list.add(preview);
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, e.toString());
                Toast.makeText(PostProperty.this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
            }


        }
        // The camera screen returns the saved photo's path under "capturePath"; a missing path or
        // a file that does not exist adds nothing.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            String path = data.getExtras().getString("capturePath");
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    AttachmentPreview preview = new AttachmentPreview();
                    preview.setName(file.getName());
                    preview.setDoc(file.getPath());
                    preview.setFile_size(file.length());
                    preview.setLocal(true);
                    if (!ACHelper.isDuplicateImage(attachments_list, preview)) {
                        temp_attachments_list.add(preview);
                    }
                }
            }
        }
        //Validations on attachments
        if ((attachments_list.size() + temp_attachments_list.size()) > 10) {
            Toast.makeText(PostProperty.this, "Can attach " + (10 - attachments_list.size()) + " more attachments.", Toast.LENGTH_SHORT).show();
        } else {
            if (temp_attachments_list.size() > 0) {
                for (int i = 0; i < temp_attachments_list.size(); i++) {
                    // Each file with an allowed extension is added and the list view rebuilt;
                    // rejected extensions are collected for one combined toast.
                    String ext = ACHelper.getFileExtension(new File(temp_attachments_list.get(i).getDoc()));
                    if (ACHelper.isValidExtension(ext)) {
                        attachments_list.add(temp_attachments_list.get(i));
                        populateAttachmentList(attachments_list);
                    } else {
                        notallowed = true;
                        Extention_not_allowed.put(ext, 1);
                    }
                }
            }
            if (notallowed) {
                String temp_extentions = ACHelper.getNotAllowedExtention(Extention_not_allowed);
                Toast.makeText(PostProperty.this, "Cannot attach " + temp_extentions + " files", Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the results of the permission requests made by this screen and by requestPermission;
     * when the user denied with "don't ask again", it offers a button to the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 34: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // shouldShowRequestPermissionRationale returns false after a denial with
                    // "don't ask again", which is when only the settings page can grant the
                    // permission.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        // user also checked never ask again
                        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        alertBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        androidx.appcompat.app.AlertDialog alert = alertBuilder.create();
                        alert.show();
                    }
                }
                break;
            }
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera was granted but the camera screen also needs write storage; if that
                    // is missing it is requested with the same code, so this case runs again and
                    // opens the camera once both are granted.
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, PostProperty.this)) {
                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else {
                    // The rationale check asks about whichever permission is still missing: write
                    // storage if camera is already allowed, otherwise camera.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(PostProperty.this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, PostProperty.this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA);
                    if (!showRationale) {
                        // user also checked never ask again
                        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(PostProperty.this);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        alertBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        androidx.appcompat.app.AlertDialog alert = alertBuilder.create();
                        alert.show();
                    }
                }
                break;
            case 321:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The gallery menu sets is_custom_gallary to true before requesting this
                    // permission, which selects the album picker, limited to the room left
                    // under 10.
                    if (is_custom_gallary) {
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        intent.putExtra("limit", 10 - attachments_list.size());
                        startActivityForResult(intent, 2000);
                    } else {
                        Intent intent = new Intent();
                        // The fallback chooser accepts any MIME type, only openable local content
                        // and multiple selection; its result comes back under request code 10.
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                    }
                } else {
                    // A denied read permission leaves the gallery closed; the settings dialog
                    // appears only if the user chose "don't ask again".
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(PostProperty.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        // user also checked never ask again
                        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(PostProperty.this);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        alertBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        androidx.appcompat.app.AlertDialog alert = alertBuilder.create();
                        alert.show();
                    }
                }
                break;
        }
    }

    /**
     * ACCamera returns the captured file path in its result, handled under request code 11.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(PostProperty.this, ACCamera.class);
        startActivityForResult(intent, 11);
    }

    /**
     * Shows the gallery and camera menu under the add-photo button; each choice first checks its
     * permissions and requests them if missing, otherwise opens the picker or camera directly.
     */
    private void showAttachmentPopUp() {
        Context wrapper = PostProperty.this;
        PopupMenu popupMenu = new PopupMenu(wrapper, findViewById(R.id.btnAddPhoto));
        // Reflection reaches the popup's internal helper to force icons on; if the field or method
        // is not found the exception is only logged and the menu shows without icons.
        try {
            // Reflection apis to enforce show icon
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.image_attachment_menu, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.gallery_menu_item).setVisible(true);
        popupMenu.getMenu().findItem(R.id.camera_menu_item).setVisible(true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.gallery_menu_item: {
                        if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, PostProperty.this)) {
                            Intent intent = new Intent(PostProperty.this, AlbumSelectActivity.class);
                            // The album picker is limited to the room left under ten: with 7
                            // attachments it allows 3 more.
                            intent.putExtra("limit", 10 - attachments_list.size());
                            startActivityForResult(intent, 2000);
                        } else {
                            is_custom_gallary = true;
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                        }
                    }
                    break;

                    case R.id.camera_menu_item: {
                        // The camera path needs both camera and write storage; when either is
                        // missing the camera permission is requested first under code 123.
                        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, PostProperty.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, PostProperty.this)) {
                            openCameraIntent();
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 123);
                        }
                    }
                    break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Dispatches every click by view id: selection cards, bedroom buttons, add-photo and the
     * furnishing counters; the count text views also route here but have no case and so do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apartment_btn:
                //reset other fields
                unCheckFields(apartment_btn);
                unCheckFields(house_villa_btn);
                unCheckFields(others_btn);
                selectApartment();
                break;
            case R.id.house_villa_btn:
                //reset other fields
                unCheckFields(apartment_btn);
                unCheckFields(house_villa_btn);
                unCheckFields(others_btn);
                selectHouseVilla();
                break;
            case R.id.others_btn:
                //reset other fields
                unCheckFields(apartment_btn);
                unCheckFields(house_villa_btn);
                unCheckFields(others_btn);
                selectOthers();
                break;
            case R.id.five_bhk:
                // unCheckAllBedroom clears every tag before this point, so the tag here is always
                // null and the tapped button is always marked selected with tag "1".
                unCheckAllBedroom();
                changeButtonColor(v);
                if (five_bhk_btn.getTag() == null) {
                    five_bhk_btn.setTag("1");
                    is5BhkChecked = true;
                } else {
                    five_bhk_btn.setTag(null);
                    is5BhkChecked = false;
                }
                break;
            case R.id.four_bhk:
                unCheckAllBedroom();
                changeButtonColor(v);
                if (four_bhk_btn.getTag() == null) {
                    four_bhk_btn.setTag("1");
                    is4BhkChecked = true;
                } else {
                    four_bhk_btn.setTag(null);
                    is4BhkChecked = false;
                }
                break;
            case R.id.three_bhk:
                unCheckAllBedroom();
                changeButtonColor(v);
                if (three_bhk_btn.getTag() == null) {
                    three_bhk_btn.setTag("1");
                    is3BhkChecked = true;
                } else {
                    three_bhk_btn.setTag(null);
                    is3BhkChecked = false;
                }
                break;
            case R.id.two_bhk:
                unCheckAllBedroom();
                changeButtonColor(v);
                if (two_bhk_btn.getTag() == null) {
                    two_bhk_btn.setTag("1");
                    is2BhkChecked = true;
                } else {
                    two_bhk_btn.setTag(null);
                    is2BhkChecked = false;
                }
                break;
            case R.id.one_bhk:
                unCheckAllBedroom();
                changeButtonColor(v);
                if (one_bhk_btn.getTag() == null) {
                    one_bhk_btn.setTag("1");
                    is1BhkChecked = true;
                } else {
                    one_bhk_btn.setTag(null);
                    is1BhkChecked = false;
                }
                break;
            case R.id.btnAddPhoto: {
                ACHelper.setAnalayticUserActions("Rent_Attach_Photos", PostProperty.this);
                showAttachmentPopUp();
                break;
            }

            case R.id.minus_airConditioners: {
                // Counters keep their value as the text of their view; the text must hold an
                // integer, which holds for values set here, and the prefilled values come from
                // server strings.
                Integer total_airConditioners = Integer.parseInt((txt_airConditioners.getText().toString()));
                if (total_airConditioners >= 1) {
                    txt_airConditioners.setText("" + (total_airConditioners - 1));
                }
                break;
            }
            case R.id.add_airConditioners: {
                Integer total_airConditioners = Integer.parseInt((txt_airConditioners.getText().toString()));
                // Counters move between 0 and 5: a count of "2" becomes "3", while at "5" the add
                // button leaves it unchanged.
                if (total_airConditioners >= 0 && 5 > total_airConditioners) {
                    txt_airConditioners.setText("" + (total_airConditioners + 1));
                }
                break;
            }
            case R.id.minus_refrigerators: {
                Integer total_Refrigerators = Integer.parseInt((txt_refrigerators.getText().toString()));
                if (total_Refrigerators >= 1) {
                    txt_refrigerators.setText("" + (total_Refrigerators - 1));
                }
                break;
            }
            case R.id.add_refrigerators: {
                Integer total_Refrigerators = Integer.parseInt((txt_refrigerators.getText().toString()));
                if (total_Refrigerators >= 0 && 5 > total_Refrigerators) {
                    txt_refrigerators.setText("" + (total_Refrigerators + 1));
                }
                break;
            }
            case R.id.minus_television: {
                Integer total_Televisions = Integer.parseInt((txt_television.getText().toString()));
                if (total_Televisions >= 1) {
                    txt_television.setText("" + (total_Televisions - 1));
                }
                break;
            }
            case R.id.add_television: {
                Integer total_Televisions = Integer.parseInt((txt_television.getText().toString()));
                if (total_Televisions >= 0 && 5 > total_Televisions) {
                    txt_television.setText("" + (total_Televisions + 1));
                }
                break;
            }
            case R.id.minus_geysers: {
                Integer total_Geysers = Integer.parseInt((txt_geysers.getText().toString()));
                if (total_Geysers >= 1) {
                    txt_geysers.setText("" + (total_Geysers - 1));
                }
                break;
            }
            case R.id.add_geysers: {
                Integer total_Geysers = Integer.parseInt((txt_geysers.getText().toString()));
                if (total_Geysers >= 0 && 5 > total_Geysers) {
                    txt_geysers.setText("" + (total_Geysers + 1));
                }
                break;
            }
            case R.id.minus_bathroom: {
                Integer total_Bathroom = Integer.parseInt((txt_bathroom.getText().toString()));
                if (total_Bathroom >= 1) {
                    txt_bathroom.setText("" + (total_Bathroom - 1));
                }
                break;
            }
            case R.id.add_bathroom: {
                Integer total_Bathroom = Integer.parseInt((txt_bathroom.getText().toString()));
                if (total_Bathroom >= 0 && 5 > total_Bathroom) {
                    txt_bathroom.setText("" + (total_Bathroom + 1));
                }
                break;
            }
            case R.id.minus_beds: {
                Integer total_Beds = Integer.parseInt((txt_beds.getText().toString()));
                if (total_Beds >= 1) {
                    txt_beds.setText("" + (total_Beds - 1));
                }
                break;
            }
            case R.id.add_beds: {
                Integer total_Beds = Integer.parseInt((txt_beds.getText().toString()));
                if (total_Beds >= 0 && 5 > total_Beds) {
                    txt_beds.setText("" + (total_Beds + 1));
                }
                break;
            }
            case R.id.minus_balconies: {
                Integer total_Balconies = Integer.parseInt((txt_balconies.getText().toString()));
                if (total_Balconies >= 1) {
                    txt_balconies.setText("" + (total_Balconies - 1));
                }
                break;
            }
            case R.id.add_balconies: {
                Integer total_Balconies = Integer.parseInt((txt_balconies.getText().toString()));
                if (total_Balconies >= 0 && 5 > total_Balconies) {
                    txt_balconies.setText("" + (total_Balconies + 1));
                }
                break;
            }
            case R.id.minus_wardrobe: {
                Integer total_wardrobe = Integer.parseInt((txt_wardrobe.getText().toString()));
                if (total_wardrobe >= 1) {
                    txt_wardrobe.setText("" + (total_wardrobe - 1));
                }
                break;
            }
            case R.id.add_wardrobe: {
                Integer total_wardrobe = Integer.parseInt((txt_wardrobe.getText().toString()));
                if (total_wardrobe >= 0 && 5 > total_wardrobe) {
                    txt_wardrobe.setText("" + (total_wardrobe + 1));
                }
                break;
            }
            case R.id.minus_parking_slots: {
                Integer total_parking_slots = Integer.parseInt((txt_parking_slots.getText().toString()));
                if (total_parking_slots >= 1) {
                    txt_parking_slots.setText("" + (total_parking_slots - 1));
                }
                break;
            }
            case R.id.add_parking_slots: {
                Integer total_parking_slots = Integer.parseInt((txt_parking_slots.getText().toString()));
                // Parking slots are the one counter with a higher cap: up to 10 instead of 5.
                if (total_parking_slots >= 0 && 10 > total_parking_slots) {
                    txt_parking_slots.setText("" + (total_parking_slots + 1));
                }
                break;
            }
            case R.id.minus_water_purifier: {
                Integer total_water_purifier = Integer.parseInt((txt_water_purifier.getText().toString()));
                if (total_water_purifier >= 1) {
                    txt_water_purifier.setText("" + (total_water_purifier - 1));
                }
                break;
            }
            case R.id.add_water_purifier: {
                Integer total_water_purifier = Integer.parseInt((txt_water_purifier.getText().toString()));
                if (total_water_purifier >= 0 && 5 > total_water_purifier) {
                    txt_water_purifier.setText("" + (total_water_purifier + 1));
                }
                break;
            }

        }
    }

    /**
     * Clears all five bedroom buttons so a following selection leaves exactly one chosen.
     */
    private void unCheckAllBedroom() {
        unCheckFields(one_bhk_btn);
        unCheckFields(two_bhk_btn);
        unCheckFields(three_bhk_btn);
        unCheckFields(four_bhk_btn);
        unCheckFields(five_bhk_btn);
    }

    /**
     * Callers clear the card first, so the tag is null here and the card is selected and flagged.
     */
    private void selectOthers() {
        changeButtonColor(others_btn);
        if (others_btn.getTag() == null) {
            others_btn.setTag("1");
            isOthersChecked = true;
        } else {
            others_btn.setTag(null);
            isOthersChecked = false;
        }
    }

    private void selectHouseVilla() {
        changeButtonColor(house_villa_btn);
        if (house_villa_btn.getTag() == null) {
            house_villa_btn.setTag("1");
            isHouseVillaChecked = true;
        } else {
            house_villa_btn.setTag(null);
            isHouseVillaChecked = false;
        }
    }

    private void selectApartment() {
        changeButtonColor(apartment_btn);
        if (apartment_btn.getTag() == null) {
            apartment_btn.setTag("1");
            isApartmentChecked = true;
        } else {
            apartment_btn.setTag(null);
            isApartmentChecked = false;
        }
    }

    /**
     * Loads the user's units into blockUnitDetails and the unit picker, selects the first unit and
     * prefills the form from its saved rental data; nothing happens when the block-unit query
     * returns no rows.
     */
    void getBlocksFromDB() {
        ArrayList<UnitModel> unitList = new ArrayList<UnitModel>();
        // This cursor only decides whether any block units exist; the unit names and ids are read
        // from the separate units table below.
        Cursor cursor2 = dbHelper.getBlockUnits();
        if (cursor2 != null && cursor2.getCount() > 0) {
            blockUnitDetails.clear();
            unitList.clear();
            Cursor cursor = ACComplaintsDataSource.getInstanceDataSource(PostProperty.this).units_getTable();
            // The loop reads from the cursor's current position without calling moveToFirst;
            // column 2 gives the unit name and column 1 its ru id.
            while (!cursor.isAfterLast()) {
                UnitModel model = new UnitModel();
                model.setUnitName(cursor.getString(2));
                unitList.add(model);
                blockUnitDetails.put(cursor.getString(2), cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
            // With a single unit there is nothing to switch between, so the unit picker row is
            // hidden.
            if (unitList.size() == 1) {
                unitLayout.setVisibility(View.GONE);
            }
            // The first unit read is chosen by default and its saved data, if any, is copied into
            // the form.
            if (unitList.size() > 0) {
                selected_unit_txt.setText(unitList.get(0).getUnitName());
                selected_ru_id = blockUnitDetails.get(unitList.get(0).getUnitName());
                prePopulateData(selected_ru_id);
            }
            populateList(unitList);
        }
        // The gating cursor is closed whether or not it had rows, while the units cursor is closed
        // inside the branch right after reading.
        if (cursor2 != null) {
            cursor2.close();
        }
    }

    /**
     * Reloads the unit map, sets the selected ru id and shows the matching unit's name, without
     * prefilling or building the picker; populateAll calls it through prepopulateRu_id, and
     * prefilling from here would lead back into populateAll.
     */
    void getBlocksFromDB(String ru_id) {
        selected_ru_id = ru_id;
        ArrayList<UnitModel> unitList = new ArrayList<UnitModel>();
        Cursor cursor2 = dbHelper.getBlockUnits();
        if (cursor2 != null && cursor2.getCount() > 0) {
            blockUnitDetails.clear();
            unitList.clear();
            Cursor cursor = ACComplaintsDataSource.getInstanceDataSource(PostProperty.this).units_getTable();
            while (!cursor.isAfterLast()) {
                UnitModel model = new UnitModel();
                model.setUnitName(cursor.getString(2));
                unitList.add(model);
                blockUnitDetails.put(cursor.getString(2), cursor.getString(1));
                // Ru ids are matched case-insensitively; if none matches, the unit label keeps its
                // current text.
                if (ru_id.equalsIgnoreCase((cursor.getString(1)))) {
                    selected_unit_txt.setText(cursor.getString(2));
                }
                cursor.moveToNext();
            }
            cursor.close();
            if (unitList.size() == 1) {
                unitLayout.setVisibility(View.GONE);
            }
        }
        if (cursor2 != null) {
            cursor2.close();
        }
    }

    /**
     * Clears the three type cards, then selects the one for the saved category id, but only when
     * the rent field already holds a positive number, which is why populateAll sets the rent
     * first.
     */
    public void populateCategory_id(String category_id) {
        unCheckFields(apartment_btn);
        unCheckFields(house_villa_btn);
        unCheckFields(others_btn);
        if (Double.valueOf(expectedRentTxt.getText().toString()) > 0) {
            switch (category_id) {
                case "1": // Apartment/Flat
                    selectApartment();
                    break;
                case "10": // House/Villa
                    selectHouseVilla();
                    break;
                case "11": // Others
                    selectOthers();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears all bedroom buttons, then selects the one whose saved id matches a case; the tags
     * were just cleared, so the matching button always ends up selected, and an unknown id leaves
     * none selected.
     */
    public void populateRuCategoryId(String ru_category_id) {
        unCheckAllBedroom();
        switch (ru_category_id) {
            case "2": //one_bhk
                changeButtonColor(one_bhk_btn);
                if (one_bhk_btn.getTag() == null) {
                    one_bhk_btn.setTag("1");
                    is1BhkChecked = true;
                } else {
                    one_bhk_btn.setTag(null);
                    is1BhkChecked = false;
                }
                break;
            case "3": //two_bhk
                changeButtonColor(two_bhk_btn);
                if (two_bhk_btn.getTag() == null) {
                    two_bhk_btn.setTag("1");
                    is2BhkChecked = true;
                } else {
                    two_bhk_btn.setTag(null);
                    is2BhkChecked = false;
                }
                break;
            case "4": //three_bhk
                changeButtonColor(three_bhk_btn);
                if (three_bhk_btn.getTag() == null) {
                    three_bhk_btn.setTag("1");
                    is3BhkChecked = true;
                } else {
                    three_bhk_btn.setTag(null);
                    is3BhkChecked = false;
                }
                break;
            case "5": //four_bhk
                changeButtonColor(four_bhk_btn);
                if (four_bhk_btn.getTag() == null) {
                    four_bhk_btn.setTag("1");
                    is4BhkChecked = true;
                } else {
                    four_bhk_btn.setTag(null);
                    is4BhkChecked = false;
                }
                break;
            case "56": //five_bhk
                changeButtonColor(five_bhk_btn);
                if (five_bhk_btn.getTag() == null) {
                    five_bhk_btn.setTag("1");
                    is5BhkChecked = true;
                } else {
                    five_bhk_btn.setTag(null);
                    is5BhkChecked = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Matches the saved frequency by its display text, ignoring case, then moves the spinner and
     * stores that entry's id; with no match the current selection stays.
     */
    public void populateMaintenanceType(String sel_maintenance_invoice_frequency) {
        for (int i = 0; i < metaDataModel.maintenanceType.size(); i++) {
            if (metaDataModel.maintenanceType.get(i).getRuType().equalsIgnoreCase(sel_maintenance_invoice_frequency)) {
                maintenance_spinner.setSelection(i);
                selected_maintenance_type = metaDataModel.maintenanceType.get(i).getId();
                break;
            }
        }
    }

    /**
     * Marks the matching tenant type selected and stores its id; entries before the match are
     * cleared, and the loop stops at the match, leaving later entries as they were.
     */
    public void populatePreferredTenants(String sel_preferred_tenants) {
        for (int i = 0; i < metaDataModel.preferredTenants.size(); i++) {
            if (metaDataModel.preferredTenants.get(i).getRuType().equalsIgnoreCase(sel_preferred_tenants)) {
                metaDataModel.preferredTenants.get(i).setSelected(true);
                selected_preferred_type = metaDataModel.preferredTenants.get(i).getId();
                break;
            } else {
                metaDataModel.preferredTenants.get(i).setSelected(false);
            }
        }
        preferredAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the matching furnishing state and stores its id without clearing the others, relying
     * on resetMetaData having cleared them beforehand in the new-post path.
     */
    public void populateFurnishingTenants(String sel_furnished_state) {
        for (int i = 0; i < metaDataModel.finishedState.size(); i++) {
            if (metaDataModel.finishedState.get(i).getRuType().equalsIgnoreCase(sel_furnished_state)) {
                metaDataModel.finishedState.get(i).setSelected(true);
                selected_furnishing_type = metaDataModel.finishedState.get(i).getId();
                break;
            }
        }
        furnishingAdapter.notifyDataSetChanged();
    }

    /**
     * "0" means no brokerage; any other value, including an empty string, ticks the checkbox.
     */
    public void populateBrokerage(String is_brokerage_req) {
        if (is_brokerage_req.equalsIgnoreCase("0")) {
            agentNeeded.setChecked(false);
        } else {
            agentNeeded.setChecked(true);
        }
    }

    /**
     * Ticks each saved amenity in metaDataModel by id, ignoring case and surrounding spaces; ids
     * with no match are skipped, and ticks already present are not cleared here.
     */
    public void populateAmenities(ArrayList<RuTypesModel> sel_amenity_list) {
        for (int i = 0; i < sel_amenity_list.size(); i++) {
            for (int j = 0; j < metaDataModel.amenitiesList.size(); j++) {
                if (metaDataModel.amenitiesList.get(j).getId().toString().trim().equalsIgnoreCase(sel_amenity_list.get(i).getId().toString().trim())) {
                    metaDataModel.amenitiesList.get(j).setSelected(true);
                    break;
                }
            }
        }
        amenitiesAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds the attachment list view; populateAttachmentList binds its adapter to
     * attachments_list, which populateAll has already filled with these images.
     */
    public void prePopulateImages(final ArrayList<AttachmentPreview> postedImageList) {
        populateAttachmentList(postedImageList);
    }


    /**
     * Resets the form's shared selection state and the already-posted state, drops server images
     * of a previously loaded unit while keeping local picks, then prefills from every saved rental
     * whose ru id matches.
     */
    public void prePopulateData(String ru_id) {
        resetMetaData();
        property_already_posted = false;
        ru_active_classified_id = "";
        show_edit_details = false;
        // Iterating backwards lets items be removed by index without skipping the item that moves
        // into the removed slot.
        for (int i = attachments_list.size() - 1; i >= 0; i--) {
            if (!attachments_list.get(i).isLocal()) {
                attachments_list.remove(i);
            }
        }
        populateAttachmentList(attachments_list);
        // If several saved rentals share the ru id, each is applied in turn and the last one wins
        // for every field it sets.
        for (int i = 0; i < metaDataModel.postRentalList.size(); i++) {
            PostRentalModel postRentalModel = metaDataModel.postRentalList.get(i);
            if (postRentalModel.getRu_id().equalsIgnoreCase(ru_id)) {
                populateAll(postRentalModel);
            }
        }
    }

    /**
     * Resolves the unit label for an ru id; this path never rebuilds the unit picker or prefills
     * again.
     */
    public void prepopulateRu_id(String ru_id) {
        getBlocksFromDB(ru_id);
    }

    /**
     * Property-type flags, set by the select methods and read by validateStep1 to choose the
     * category id by position.
     */
    Boolean isApartmentChecked = false, isHouseVillaChecked = false, isOthersChecked = false;
    /**
     * True when the loaded unit already has an active ad; validateStep1 then refuses to continue
     * and shows that ad's dialog.
     */
    Boolean property_already_posted = false;
    /**
     * Id of the unit's active ad, used by the Edit and View buttons of the already-posted dialog.
     */
    String ru_active_classified_id = "";
    /**
     * True when the active ad was posted by the logged-in user, which offers Edit instead of View.
     */
    boolean show_edit_details = false;

    /**
     * Copies one saved rental into every field and selection of the form; used both for a unit's
     * saved data in new mode and for the fetched ad in edit mode.
     */
    private void populateAll(PostRentalModel model) {
        double price = Double.parseDouble(model.getPrice());
        double depositAmt = Double.parseDouble(model.getDeposit_amount());
        double maintenance_charges = Double.parseDouble(model.getMaintenance_amount());
        double plot_area = Double.parseDouble(model.getUnit_area());
        // Amounts and area are shown as whole numbers by casting the parsed doubles: a rent of
        // "12500.75" is shown as "12500".
        expectedRentTxt.setText(String.valueOf((int) price));
        // The rent is set before the category because populateCategory_id selects a type only when
        // the rent field is positive.
        populateCategory_id(model.getCategory_id());
        prepopulateRu_id(model.getRu_id());
        expectedDepositTxt.setText(String.valueOf((int) depositAmt));
        maintenanceChargesTxt.setText(String.valueOf((int) maintenance_charges));
        populateMaintenanceType(model.getSel_maintenance_invoice_frequency());
        populateFurnishingTenants(model.getSel_furnished_state());
        populatePreferredTenants(model.getSel_preferred_tenants());
        unitSqFtEditTxt.setText(String.valueOf((int) plot_area));
        ru_active_classified_id = model.getRu_active_classified_id();
        // Any non-empty active ad id marks the unit as already posted, which blocks step one for
        // this unit.
        if (!model.getRu_active_classified_id().equals("")) {
            property_already_posted = true;
        } else {
            property_already_posted = false;
        }

        if (model.getRu_active_classified_posted_by_user_id().equals(user_id)) {
            show_edit_details = true;
        } else {
            show_edit_details = false;
        }
        populateBrokerage(model.getIs_brokerage_req());
        populateRuCategoryId(model.getRu_category_id());
        txt_balconies.setText(model.getNum_balconies());
        txt_bathroom.setText(model.getNum_bathrooms());
        populateAmenities(model.getSel_amenity_list());
        // The address and description may carry HTML markup and are rendered through
        // Html.fromHtml; an empty address leaves the one taken from preferences.
        if (model.getProperty_address().length() > 0)
            propertyAddress.setText(Html.fromHtml(model.getProperty_address()));
        pinCodeEditTxt.setText(model.getPincode());
        description.setText(Html.fromHtml(model.getBody()));
        // Saved images are appended to the existing list, so local picks made earlier stay
        // alongside them.
        attachments_list.addAll(model.getPostedImageList());
        // Edit mode keeps the ad's own available-from date, while a new post starts from today's
        // date.
        if (isEdit) {
            txtStartDate.setText(model.getAvailable_from());
        } else {
            updateRevDate(rYear, rMonth, rDay);
        }
        prePopulateImages(model.getPostedImageList());
        txt_beds.setText(model.getNum_beds());
        txt_geysers.setText(model.getNum_geysers());
        txt_airConditioners.setText(model.getNum_air_conditioners());
        txt_refrigerators.setText(model.getNum_refrigerators());
        txt_television.setText(model.getNum_televisions());
        txt_wardrobe.setText(model.getNum_wardrobes());
        txt_water_purifier.setText(model.getNum_purifiers());
        txt_parking_slots.setText(model.getNum_parking_slots());
        // Each posted-by field is overridden only by non-empty saved data, otherwise the values
        // from preferences remain.
        if (model.getPosted_by_mobile_no().length() > 0)
            posted_mobile_input.setText(model.getPosted_by_mobile_no());
        if (model.getPosted_by_name().length() > 0)
            posted_name_input.setText(model.getPosted_by_name());
        if (model.getPosted_by_email().length() > 0)
            posted_email_input.setText(model.getPosted_by_email());
        // A prefilled address or pincode is locked against edits; empty ones stay editable.
        if (propertyAddress.getText().length() > 0) {
            propertyAddress.setEnabled(false);
        }
        if (pinCodeEditTxt.getText().length() > 0) {
            pinCodeEditTxt.setEnabled(false);
        }
    }

    /**
     * Builds the unit picker adapter; picking a unit stores its ru id, prefills the form from that
     * unit's saved data, updates the label and closes the picker dialog.
     */
    public void populateList(final ArrayList<UnitModel> unitList) {
        unitAdapter = new UnitAdapter(unitList, new PostProperty.UnitAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                unitList.get(position).setSelected(true);
                // The ru id is looked up by unit name, so units with the same name resolve to the
                // same id.
                selected_ru_id = blockUnitDetails.get(unitList.get(position).getUnitName());
                prePopulateData(selected_ru_id);
                selected_unit_txt.setText(unitList.get(position).getUnitName());
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing, which avoids dismissing a dialog whose window is being torn down.
                if (alertDialogObject != null) {
                    if (alertDialogObject.isShowing() && !isFinishing()) {
                        alertDialogObject.dismiss();
                    }
                }

            }
        }, context);
    }

    /**
     * Rebuilds the adapter over attachments_list and attaches it with a horizontal layout; its
     * callback removes an item by position or opens it for viewing.
     */
    public void populateAttachmentList(final ArrayList<AttachmentPreview> postedImageList) {
        imageAdapter = new ImageAdapter(attachments_list, new ImageAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int type) {
                switch (type) {

                    // The item is removed from the shared list by position, so the next post or
                    // validation no longer sees it.
                    case 2: // remove
                        attachments_list.remove(position);
                        imageAdapter.notifyDataSetChanged();
                        break;

                    case 1: // view attachment
                        ACHelper.callIntent(attachments_list.get(position).getDoc(), context);
                        break;


                }
            }
        }, context);
        RecyclerView.LayoutManager attachmentLayoutManager = new LinearLayoutManager(PostProperty.this);
        ((LinearLayoutManager) attachmentLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        attachment_list_view.setLayoutManager(attachmentLayoutManager);
        attachment_list_view.setAdapter(imageAdapter);
    }

    /**
     * Fills the maintenance spinner with the metadata's frequency names and selects the first;
     * without metadata the selected type is set to an empty string and the spinner is left empty.
     */
    void initTypeDropdown() {
        if (metaDataModel == null) {
            selected_maintenance_type = "";
            return;
        }
        if (metaDataModel.maintenanceType == null) {
            selected_maintenance_type = "";
            return;
        }

        List<String> types = new ArrayList<>();
        for (RuTypesModel model : metaDataModel.maintenanceType) {
            types.add(model.getRuType());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.rent_spinner_row, types);

        dataAdapter.setDropDownViewResource(R.layout.rent_spinner_row);

        maintenance_spinner.setAdapter(dataAdapter);
        maintenance_spinner.setSelection(0);
        // The first entry is selected up front so a user who never opens the spinner still posts a
        // valid id; this needs a non-empty maintenance list.
        selected_maintenance_type = metaDataModel.maintenanceType.get(0).getId();

        maintenance_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps straight to the metadata list's index, because the
                // spinner's entries were built from that list in the same order.
                selected_maintenance_type = metaDataModel.maintenanceType.get(position).getId();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Inner class for each card in list
    public static class listAdapter extends RecyclerView.Adapter<listAdapter.MyViewHolder> {
        /**
         * The list passed in by the activity; the adapter reads selection from its elements and
         * never changes them itself, leaving that to the click callback.
         */
        public List<RuTypesModel> unitList;

        // Callback for clicks on a card
        public interface OnCallClickListener {
            void onCallButtonClick(int position, int type);
        }

        /**
         * Receives every card tap with the card's position and the fixed type 1; the activity's
         * callback does the selecting.
         */
        private OnCallClickListener mCallButtonClickListener;

        /**
         * Holds the card's label and card view, looked up once when the row is created.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView unit_name;
            CardView unit_card;

            MyViewHolder(View view) {
                super(view);
                unit_name = view.findViewById(R.id.text);
                unit_card = view.findViewById(R.id.unit_card_view);
            }
        }


        listAdapter(List<RuTypesModel> unitList, OnCallClickListener callButtonClickListener, Activity context) {
            this.unitList = unitList;
            this.mCallButtonClickListener = callButtonClickListener;
        }

        /**
         * Colours the card from its model's selected flag on every bind, so after the callback
         * changes flags, notifyDataSetChanged is enough to redraw the choice.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final RuTypesModel model = unitList.get(position);
            holder.unit_name.setText(model.getRuType());
            if (model.getSelected()) {
                holder.unit_name.setTextColor(MultiThemeController.getInstance().getThemeColor());
                MultiThemeController.getInstance().setSelectedRowBorderColor(holder.unit_card);
            } else {
                holder.unit_name.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                MultiThemeController.getInstance().setUnselectedBorderColor(holder.unit_card);
            }
            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallButtonClickListener.onCallButtonClick(position, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return unitList.size();

        }

        /**
         * Inflates one card row without attaching it, since the RecyclerView attaches the row
         * itself.
         */
        @Override
        public listAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View menuView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_card_view, parent, false);

            return new listAdapter.MyViewHolder(menuView);
        }
    }

    //Inner class for each amenity row
    public static class amenitiesListAdapter extends RecyclerView.Adapter<amenitiesListAdapter.MyViewHolder> {
        /**
         * The amenity list passed in by the activity; checkbox state is drawn from each element's
         * selected flag.
         */
        public List<RuTypesModel> unitList;

        // Callback for clicks on an amenity checkbox
        public interface OnCallClickListener {
            void onCallButtonClick(int position, int type);
        }

        private OnCallClickListener mCallButtonClickListener;

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView amenity_name;
            CheckBox amenity_cbox;

            MyViewHolder(View view) {
                super(view);
                amenity_name = view.findViewById(R.id.amenity_name);
                amenity_cbox = view.findViewById(R.id.amenity_cbox);
            }
        }


        /**
         * Keeps the list and the callback; selection changes happen only in the activity's
         * callback.
         */
        amenitiesListAdapter(List<RuTypesModel> unitList, OnCallClickListener callButtonClickListener, Activity context) {
            this.unitList = unitList;
            this.mCallButtonClickListener = callButtonClickListener;
        }

        /**
         * Sets the checkbox from the model's selected flag on every bind, so a recycled row shows
         * the state of its new amenity.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final RuTypesModel model = unitList.get(position);
            holder.amenity_name.setText(model.getRuType());
            if (model.getSelected()) {
                holder.amenity_cbox.setChecked(true);
            } else {
                holder.amenity_cbox.setChecked(false);
            }
            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls made while binding do not fire the callback.
            holder.amenity_cbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallButtonClickListener.onCallButtonClick(position, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return unitList.size();

        }

        /**
         * Each new row is recoloured by the theme controller before being wrapped in a holder.
         */
        @Override
        public amenitiesListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View menuView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.amenities_list_row, parent, false);
            final ViewGroup mContainer = menuView.findViewById(R.id.amenities_container);
            MultiThemeController.getInstance().ChangeColor(mContainer);
            return new amenitiesListAdapter.MyViewHolder(menuView);
        }
    }

    /**
     * Fetches one ad from the server by id; background results are passed to the UI thread as a
     * progress code, which onProgressUpdate turns into binding, a toast or an alert.
     */
    private class AsyncTaskGetClassifiedDetails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The connection is built from the "m_view_classified_url" key with the ad id as
                // its single parameter.
                ServerConnection serverConnection = new ServerConnection("m_view_classified_url");
                serverConnection.addParams("classified_id", params[0]);

                response = serverConnection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                    return null;

                }

            } catch (ServerSystemException e) {

                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (NotAuthorizedException e) {

                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");

            } catch (NoNetworkConnException e) {

                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = PostProperty.this.getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        /**
         * Runs on the UI thread, so binding data and showing dialogs from here is allowed; the
         * first value is the code, the second an optional message.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            int currentStatus = Integer.parseInt(progress[0]);
            switch (currentStatus) {

                case 0:
                    bindData();
                    break;

                case 1: // dafaultErrorMessage
                    Toast.makeText(getApplicationContext(), progress[1], Toast.LENGTH_LONG).show();
                    break;

                case 2: // notAuthorizedExceptionMessage
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), context);
                    break;

                case 3: // exceptionMessage
                    AcNotification notification1 = new AcNotification();
                    notification1.showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int dialogClickType) {
                            // 2 is the retry button
                            if (dialogClickType == 2) {
                                // Retry starts a new task, because an AsyncTask instance can only
                                // be executed once.
                                new AsyncTaskGetClassifiedDetails().execute(classifiedId);
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;

            }
        }

        /**
         * Hides the progress bar whether the fetch succeeded, failed or published nothing.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);


        }

    }

    /**
     * Turns the fetched JSON into a PostRentalModel, including amenity ids and server images, and
     * hands it to populateAll; a JSON error is only logged, leaving the form as it was.
     */
    private void bindData() {
        try {
            ArrayList<RuTypesModel> amenities_ids = new ArrayList<>();
            JSONObject jsonTry = new JSONObject(response.getAppData());
            // Amenity ids arrive as a plain string array and are wrapped in models with empty
            // names, since populateAmenities compares only ids.
            JSONArray jsonArray = jsonTry.getJSONArray("amenities_id_list");
            for (int j = 0; j < jsonArray.length(); j++) {
                RuTypesModel model = new RuTypesModel(jsonArray.getString(j), "");
                amenities_ids.add(model);
            }

            ArrayList<AttachmentPreview> postedImageList = new ArrayList<>();
            // Fetched images are marked not local, so insertDataIntoDb sends them as references
            // and prePopulateData can drop them when the unit changes.
            JSONArray jsonimages = jsonTry.getJSONArray("ref_attach");
            for (int j = 0; j < jsonimages.length(); j++) {
                AttachmentPreview postedImageModel = new AttachmentPreview();
                postedImageModel.setLocal(false);
                postedImageModel.setName(jsonimages.getJSONObject(j).getString("file_name"));
                postedImageModel.setUnique_id(jsonimages.getJSONObject(j).getString("classified_id"));
                postedImageModel.setDoc_id(jsonimages.getJSONObject(j).getString("image_id"));
                postedImageModel.setOri_name(jsonimages.getJSONObject(j).getString("image_name"));
                postedImageModel.setDoc_root(jsonTry.isNull("document_root") ? null : jsonTry.getString("document_root"));
                postedImageList.add(postedImageModel);
            }

            // Missing or null fields get defaults: "0" for numbers such as price and counts, an
            // empty string for text.
            final PostRentalModel postRentalModel = new PostRentalModel(
                    jsonTry.isNull("maintenance_amount") ? "0" : jsonTry.getString("maintenance_amount"),
                    jsonTry.isNull("body") ? "" : jsonTry.getString("body"),
                    jsonTry.isNull("furnished_state") ? "" : jsonTry.getString("furnished_state"),
                    jsonTry.isNull("preferred_tenants") ? "" : jsonTry.getString("preferred_tenants"),
                    jsonTry.isNull("available_from") ? "" : jsonTry.getString("available_from"),
                    jsonTry.isNull("category_id") ? "" : jsonTry.getString("category_id"),
                    jsonTry.isNull("property_address") ? "" : jsonTry.getString("property_address"),
                    jsonTry.isNull("ru_category_id") ? "" : jsonTry.getString("ru_category_id"),
                    jsonTry.isNull("deposit_amount") ? "" : jsonTry.getString("deposit_amount"),
                    jsonTry.isNull("pincode") ? "0" : jsonTry.getString("pincode"),
                    jsonTry.isNull("num_balconies") ? "0" : jsonTry.getString("num_balconies"),
                    jsonTry.isNull("unit_area") ? "0" : jsonTry.getString("unit_area"),
                    jsonTry.isNull("num_bathrooms") ? "0" : jsonTry.getString("num_bathrooms"),
                    jsonTry.isNull("price") ? "0" : jsonTry.getString("price"),
                    jsonTry.isNull("is_brokerage_req") ? "0" : jsonTry.getString("is_brokerage_req"),
                    jsonTry.isNull("maintenance_invoice_frequency") ? "" : jsonTry.getString("maintenance_invoice_frequency"),
                    jsonTry.isNull("enc_ru_id") ? "" : jsonTry.getString("enc_ru_id"),
                    jsonTry.isNull("ru_active_classified_id") ? "" : jsonTry.getString("ru_active_classified_id"),
                    jsonTry.isNull("ru_active_classified_posted_by_user_id") ? "" : jsonTry.getString("ru_active_classified_posted_by_user_id")
            );
            postRentalModel.setSel_amenity_list(amenities_ids);
            postRentalModel.setPostedImageList(postedImageList);

            // The community id is taken from the local preferences rather than from the server
            // response.
            SharedPreferences preferences = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
            String community_id = preferences.getString("comm_id", null);
            postRentalModel.setComm_id(community_id);
            postRentalModel.setNum_beds(jsonTry.isNull("num_beds") ? "0" : jsonTry.getString("num_beds"));
            postRentalModel.setNum_geysers(jsonTry.isNull("num_geysers") ? "0" : jsonTry.getString("num_geysers"));
            // Several response keys differ from the model names: num_ac, num_water_purifiers,
            // num_parking_lots, classified_email_id and contact_num fill the matching model
            // fields.
            postRentalModel.setNum_air_conditioners(jsonTry.isNull("num_ac") ? "0" : jsonTry.getString("num_ac"));
            postRentalModel.setNum_refrigerators(jsonTry.isNull("num_refrigerators") ? "0" : jsonTry.getString("num_refrigerators"));
            postRentalModel.setNum_televisions(jsonTry.isNull("num_televisions") ? "0" : jsonTry.getString("num_televisions"));
            postRentalModel.setNum_wardrobes(jsonTry.isNull("num_wardrobes") ? "0" : jsonTry.getString("num_wardrobes"));
            postRentalModel.setNum_purifiers(jsonTry.isNull("num_water_purifiers") ? "0" : jsonTry.getString("num_water_purifiers"));
            postRentalModel.setNum_parking_slots(jsonTry.isNull("num_parking_lots") ? "0" : jsonTry.getString("num_parking_lots"));
            postRentalModel.setPosted_by_name(jsonTry.isNull("classified_posted_by_name") ? "" : jsonTry.getString("classified_posted_by_name"));
            postRentalModel.setPosted_by_email(jsonTry.isNull("classified_email_id") ? "" : jsonTry.getString("classified_email_id"));
            postRentalModel.setPosted_by_mobile_no(jsonTry.isNull("contact_num") ? "" : jsonTry.getString("contact_num"));
            populateAll(postRentalModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //Inner class for each unit in the unit picker
    public static class UnitAdapter extends BaseAdapter {

        /**
         * Units listed in the picker dialog; each row's click reports its position through the
         * callback.
         */
        private List<UnitModel> rateList;
        private OnCallClickListener mCallButtonClickListener;
        Activity activity;
        private LayoutInflater inflater;

        class RateHolder {
            TextView unit_name;
            CardView unit_card;
        }

        public interface OnCallClickListener {
            void onCallButtonClick(int position, int type);
        }

        /**
         * Keeps the activity to get the layout inflater lazily on the first getView.
         */
        UnitAdapter(List<UnitModel> callList, OnCallClickListener callButtonClickListener, Activity context) {
            rateList = callList;
            this.activity = context;
            this.mCallButtonClickListener = callButtonClickListener;
        }

        @Override
        public int getCount() {
            return rateList.size();
        }

        @Override
        public Object getItem(int location) {
            return rateList.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater is fetched once and reused for all later rows.
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            RateHolder holder = new RateHolder();
            // A new row stores its holder in its tag, and a recycled row reuses the holder found
            // there instead of looking up the views again.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.property_list_item, parent, false);
                holder.unit_name = convertView.findViewById(R.id.unit_txt);
                holder.unit_card = convertView.findViewById(R.id.unit_card_view);
                convertView.setTag(holder);
            } else {
                holder = (RateHolder) convertView.getTag();
            }
            UnitModel model = rateList.get(position);
            holder.unit_name.setText(model.getUnitName());
            // The click listener is set on every bind so a recycled row reports its current
            // position, not the one it was first created for.
            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallButtonClickListener.onCallButtonClick(position, 1);
                }
            });

            return convertView;

        }
    }

    /**
     * Holds one unit's display name and a selected flag that the picker callback sets when the
     * unit is chosen.
     */
    public class UnitModel {
        String unitName;
        Boolean isSelected = false;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }


        public void setSelected(Boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Dismisses the progress dialog if it is still showing, then clears the shared selection flags
     * so the next screen using the metadata does not start with this form's choices.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        resetMetaData();
    }

    /**
     * Clears selected flags on the furnishing, amenity and tenant lists of the shared metadata;
     * the maintenance spinner and the category and bedroom choices are not affected.
     */
    private void resetMetaData() {
        for (int i = 0; i < metaDataModel.finishedState.size(); i++) {
            metaDataModel.finishedState.get(i).setSelected(false);
        }
        for (int i = 0; i < metaDataModel.amenitiesList.size(); i++) {
            metaDataModel.amenitiesList.get(i).setSelected(false);
        }
        for (int i = 0; i < metaDataModel.preferredTenants.size(); i++) {
            metaDataModel.preferredTenants.get(i).setSelected(false);
        }
    }

}
