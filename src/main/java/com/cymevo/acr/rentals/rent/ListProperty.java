/*
 * Drives the first step of listing a rental property: the user picks a unit and a bedroom type and
 * a furnishing status, then enters an expected rent and an available-from date before moving on to
 * the photos screen. Units come from a database cursor, while the option lists and any existing
 * listings come from the application-wide rental data. Picking a unit fills the form from a
 * listing whose unit id matches, if there is one. Every change runs validateInputs, which enables
 * the proceed button only when all four inputs are present. Draft contact details and attachments
 * travel to PropertyPhotos and come back through the result for request code 1.
 */
package com.cymevo.acr.rentals.rent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.rent.ViewProperty;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.rentals.rent.models.FurnishingItem;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.AmenityItem;
import com.cymevo.acr.rentals.rent.models.RentalOption;
import com.cymevo.acr.features.facility.model.UnitItem;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.forums.Attachment;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.util.AppUtils;
import flow.gate.action.ActionGate;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own click listener for the unit row, the date field, the proceed button and
 * both close controls, and onClick tells them apart by comparing view references.
 */
public class ListProperty extends SheetAwareActivity implements View.OnClickListener, ActivityCallback {

    Context context;
    /**
     * Units read from the database; UnitAdapter's click handler indexes into this field by
     * position, so it must be the same list the adapter was built with.
     */
    ArrayList<UnitItem> units;
    /**
     * The furnishing and bedroom adapters are created in setupFurnishings and setupBedrooms, and
     * clearSelections and the select methods call notifyDataSetChanged on them, so both setup
     * methods must run before any unit is loaded.
     */
    FurnishingAdapter furnishingAdapter;
    BedroomAdapter bedroomAdapter;
    /**
     * Shared rental data taken from ACAndroidApplication in onCreate; it supplies the furnishing
     * and bedroom options and the existing properties searched in loadUnitDetails.
     */
    RentalData propertyData;
    ArrayList<FurnishingItem> furnishings;
    ArrayList<AmenityItem> bedrooms;
    /**
     * preselectedUnitId decides which branch onCreate takes and which unit row is flagged in
     * loadUnits; an empty string means no preselection.
     */
    String preselectedUnitId = "", preselectedUnitName = "";
    String selectedUnitName = "", selectedUnitId = "";
    /**
     * Holds the chosen option's value, not its label; validateInputs treats both "" and "0" as no
     * choice.
     */
    String selectedBedroomType = "";
    String classifiedId = "";
    String selectedFurnishing = "";
    /**
     * Draft values returned by PropertyPhotos in onActivityResult and sent back to it on the next
     * proceed; resetDraft empties them when another unit is picked.
     */
    String comingSecondTime = "";
    double expectedRent = 0;
    int selectedUnitIndex;
    /**
     * propertyAlreadyPosted makes proceed open the already-posted dialog instead of navigating;
     * isOwnProperty chooses between the Edit and View buttons in that dialog.
     */
    Boolean propertyAlreadyPosted = false, isOwnProperty = false;
    /**
     * Stored in dd/MM/yyyy form and sent to the next screen, while the avail_from field shows the
     * longer display form made by setAvailableFrom.
     */
    String availableFrom = "";
    String userId = "";
    String yourName = "", emailText = "", phoneNumberText = "";
    ArrayList<Attachment> attachments;
    /**
     * Kept as a field so the button listeners created before the dialog exists can dismiss it
     * later; it is assigned in showAlertDialog before show is called.
     */
    AlertDialog alertDialog;

    @BindView(R.id.expected_rent_layout)
    TextInputLayout expected_rent_layout;

    @BindView(R.id.text_avail_layout)
    TextInputLayout text_avail_layout;

    @BindView(R.id.rent_txt)
    EditText rent_txt;

    @BindView(R.id.spinner_row)
    RelativeLayout spinner_row;

    @BindView(R.id.spinner_card)
    CardView spinner_card;

    @BindView(R.id.unit_txt)
    TextView unit_txt;

    @BindView(R.id.unit_selected_lbl)
    TextView unit_selected_lbl;

    @BindView(R.id.unit_layout)
    LinearLayout unit_layout;

    @BindView(R.id.property_details_layout)
    LinearLayout property_details_layout;

    @BindView(R.id.units_recyclerview)
    RecyclerView units_recyclerview;

    @BindView(R.id.furnishing_listview)
    RecyclerView furnishing_listview;

    @BindView(R.id.bedroom_listview)
    RecyclerView bedroom_listview;

    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;

    @BindView(R.id.avail_from)
    EditText avail_from;

    @BindView(R.id.linearlayout_close)
    LinearLayout linearlayout_close;

    @BindView(R.id.cross_icon)
    ImageView cross_icon;

    @BindView(R.id.unit_error)
    TextView unit_error;

    @BindView(R.id.furnishing_error)
    TextView furnishing_error;

    @BindView(R.id.bedroom_error)
    TextView bedroom_error;


    /**
     * Turns each option into an unselected item that keeps the option's value and label, then
     * attaches a new horizontal adapter to the bedroom list; calling it again replaces both the
     * list and the adapter.
     */
    private void setupBedrooms(ArrayList<RentalOption> bedroomList){
        bedrooms = new ArrayList<>();
        for(int i=0; i<bedroomList.size(); i++){
            AmenityItem item = new AmenityItem();
            item.setSelected(false);
            item.setValue(bedroomList.get(i).getValue());
            item.setLabel(bedroomList.get(i).getLabel());
            bedrooms.add(item);
        }

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bedroom_listview.setLayoutManager(horizontalLayoutManager);
        // The adapter receives the same list object stored in bedrooms, and its click handler
        // changes that field directly, so the two must stay one list.
        bedroomAdapter = new BedroomAdapter(bedrooms);
        bedroom_listview.setAdapter(bedroomAdapter);
        bedroomAdapter.notifyDataSetChanged();
    }

    /**
     * Works like setupBedrooms, but for furnishing options and the furnishing list view.
     */
    private void setupFurnishings(ArrayList<RentalOption> furnishingList){
        furnishings = new ArrayList<>();
        for(int i=0; i<furnishingList.size(); i++){
            FurnishingItem item = new FurnishingItem();
            item.setSelected(false);
            item.setValue(furnishingList.get(i).getValue());
            item.setLabel(furnishingList.get(i).getLabel());
            furnishings.add(item);
        }

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        furnishing_listview.setLayoutManager(horizontalLayoutManager);
        furnishingAdapter = new FurnishingAdapter(furnishings);
        furnishing_listview.setAdapter(furnishingAdapter);
        furnishingAdapter.notifyDataSetChanged();
    }

    /**
     * Copies one existing listing into the form. The select calls only turn on a match, so
     * loadUnitDetails clears the selections first. When the rent text is set, the TextWatcher runs
     * validateInputs, and the final validateInputs call refreshes the error state again.
     */
    private void fillPropertyDetails(PropertyDetails property){

        selectFurnishing(property.getFurnishingType());
        selectBedroomType(property.getBedroomType());
        // An empty rent leaves expectedRent and the field unchanged, which avoids parsing "". A
        // stored "1499.9" is cast to an int and shows as "1499", and a rent of zero leaves the
        // field as it was.
        if(!property.getRent().equals("")){
            expectedRent = Double.parseDouble(property.getRent());
            if(expectedRent != 0){
                rent_txt.setText(String.valueOf((int)expectedRent));
            }
        }

        // classifiedId is read before refresh is called, but the posted flag comes from the
        // classified id read after it, so the two can differ.
        classifiedId = property.getClassifiedId();
        property.refresh();
        propertyAlreadyPosted = !property.getClassifiedId().equals("");
        // The listing counts as the user's own only when its owner id equals the user id read from
        // the LoginScreen preferences in onCreate; an empty stored id matches only an empty owner
        // id.
        if(property.getOwnerId().equals(userId)){
            isOwnProperty = true;
        }else{
            isOwnProperty = false;
        }
        // "00/00/0000" is taken to mean no date was set, so the date field and availableFrom keep
        // their current values in that case.
        if(!property.getAvailableFrom().equals("00/00/0000")){
            availableFrom = property.getAvailableFrom();
            setAvailableFrom(availableFrom);
        }
        validateInputs();
    }

    /**
     * Builds one of two dialogs. With true, it asks whether to leave, and Yes finishes the
     * activity. With false, it reports that the selected unit already has a listing and offers
     * Edit to the owner or View to anyone else. Both title and message colours come from the
     * theme's primary colour through HTML font tags.
     */
    private void showAlertDialog(Boolean showUpdateAlert){
        // Gets executed when any property found for user
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String color = MultiThemeController.getInstance().getPrimaryColorHex();
        String alertHeading = "<font color='"+color+"'>Alert</font>";
        String alertMsg = getString(R.string.update_post_back_button_alert_message);
        String warningMsg = "<font color='"+color+"'>"+alertMsg+"</font>";

        builder.setTitle(Html.fromHtml(alertHeading));

        if(showUpdateAlert){
            builder.setMessage(Html.fromHtml(warningMsg));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    alertDialog.dismiss();
                }
            });

        }else{
            // This branch sets a plain message with no colour markup, unlike the other branch.
            String msg = getString(R.string.classified_already_posted)+" "+selectedUnitName;
            builder.setMessage(msg);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    alertDialog.dismiss();
                }
            });


            if(isOwnProperty){
                builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        alertDialog.dismiss();
                        // The Edit screen receives the unit id, the unit name and the classified
                        // id; View receives only the classified id. Both launches go through
                        // ActionGate.runGated.
                        ActionGate.getInstance().runGated(ListProperty.this, () -> {
                            Intent mainIntent = new Intent(context, EditGeneralInfoActivity.class);
                            mainIntent.putExtra("selected_unit_id", selectedUnitId);
                            mainIntent.putExtra("selected_unit_name", selectedUnitName);
                            mainIntent.putExtra("classified_id", classifiedId);
                            startActivity(mainIntent);
                        });
                    }
                });
            }else{
                builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        alertDialog.dismiss();
                        ActionGate.getInstance().runGated(ListProperty.this, () -> {
                            Intent mainIntent = new Intent(context, ViewProperty.class);
                            mainIntent.putExtra("classified_id", classifiedId);
                            startActivity(mainIntent);
                        });
                    }
                });
            }
        }

        alertDialog = builder.create();
        // The buttons can be fetched only once the dialog is shown, so the theme text colour is
        // applied in the show listener and not right after create.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(MultiThemeController.getInstance().getTextColor());
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getTextColor());
            }
        });
        alertDialog.show();
    }

    /**
     * First clears every error so old messages disappear, then checks each input on its own so
     * that all failing fields show their errors together. The proceed button is enabled only when
     * no check fails. The unit error view is not touched here.
     */
    public void validateInputs(){
        bedroom_error.setVisibility(View.GONE);
        bedroom_error.setText("");
        furnishing_error.setVisibility(View.GONE);
        expected_rent_layout.setError("");
        expected_rent_layout.setErrorEnabled(false);
        text_avail_layout.setError("");
        text_avail_layout.setErrorEnabled(false);

        boolean isReady = true;

        if(selectedBedroomType.equals("")||selectedBedroomType.equals("0")){
            isReady = false;
            bedroom_error.setVisibility(View.VISIBLE);
            bedroom_error.setText("Please select the property type");
        }

        if(selectedFurnishing.equals("")){
            isReady = false;
            furnishing_error.setVisibility(View.VISIBLE);
            furnishing_error.setText("Please select furnishing status to proceed");
        }

        // Blank or whitespace-only rent counts as missing; otherwise the trimmed text is parsed as
        // a double into a local that hides the expectedRent field.
        if(rent_txt.getText().toString().trim().equals("")){
            isReady = false;
            expected_rent_layout.setErrorEnabled(true);
            expected_rent_layout.setError("Expected Rent is required");
        }else{
            double expectedRent = Double.parseDouble(rent_txt.getText().toString().trim());
            // Any text with a leading zero is rejected, so "0" and "0500" both fail, while "500"
            // passes.
            if(expectedRent == 0 || rent_txt.getText().toString().trim().startsWith("0")){
                isReady = false;
                expected_rent_layout.setErrorEnabled(true);
                expected_rent_layout.setError("0 cannot be entered");
            }
        }

        // Only the displayed text is checked, so a date counts as present once setAvailableFrom
        // has put any text in the field, even the unparsed fallback.
        if(avail_from.getText().toString().trim().equals("")){
            isReady = false;
            text_avail_layout.setErrorEnabled(true);
            text_avail_layout.setError("Please select available from");
        }


        if(isReady){
            updateProceedButton(true);
        }else{
            updateProceedButton(false);
        }
    }

    /**
     * Called when the user picks a different unit, so contact details, the second-visit marker and
     * attachments gathered for one unit are not carried over to another; the attachment list is
     * emptied in place.
     */
    public void resetDraft(){
        yourName = "";
        emailText = "";
        phoneNumberText = "";
        comingSecondTime = "";
        attachments.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick. Each extra replaces
        // the stored draft value only when it is present, so missing extras keep what was there
        // before.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getSerializableExtra("attachment_list") != null) {
                        // Replaces the attachment list with the returned one; later clears in
                        // resetDraft then act on that returned list.
                        attachments = (ArrayList<Attachment>) data.getSerializableExtra("attachment_list");
                    }

                    if (data != null && data.getStringExtra("coming_second_time") != null) {
                        comingSecondTime = data.getStringExtra("coming_second_time");
                    }
                    if (data != null && data.getStringExtra("your_name") != null) {
                        yourName = data.getStringExtra("your_name");
                    }

                    if (data != null && data.getStringExtra("email_txt") != null) {
                        emailText = data.getStringExtra("email_txt");
                    }

                    if (data != null && data.getStringExtra("phone_number_txt") != null) {
                        phoneNumberText = data.getStringExtra("phone_number_txt");
                    }
                }
                break;
        }
    }

    /**
     * Builds the unit list from the cursor and flags the row whose column 1 matches
     * preselectedUnitId without regard to case, using columns 2 and 1 for the other two
     * constructor arguments. The loop reads from the cursor's current position until it is past
     * the last row and closes the cursor before showUnits lays out the result.
     */
    void loadUnits(){
        units = new ArrayList<>();
        Cursor u_cursor = UnitDatabase.getInstance(context).getUnits();
        while (u_cursor.isAfterLast() == false) {
            UnitItem item;
            if(preselectedUnitId.equalsIgnoreCase(u_cursor.getString(1))){
                item  = new UnitItem(u_cursor.getString(2), u_cursor.getString(1), true);
            }else{
                item  = new UnitItem(u_cursor.getString(2), u_cursor.getString(1), false);
            }

            units.add(item);
            u_cursor.moveToNext();
        }
        u_cursor.close();

        showUnits();
    }

    /**
     * Converts dd/MM/yyyy text into a "MMMM d,yyyy" display, with the month name, the day without
     * a leading zero, a comma and no space before the year. If the text does not parse, it is
     * shown as given.
     */
    public void setAvailableFrom(String availableFrom){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d,yyyy");
        try {
            String date = dateFormat.format(sdf.parse(availableFrom));
            avail_from.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
            avail_from.setText(availableFrom);
        }
    }

    /**
     * Marks the first furnishing whose value matches without regard to case and stores that item's
     * own value. It never clears other items, and with no match selectedFurnishing keeps its
     * current value.
     */
    public void selectFurnishing(String furnishingPreSelected){
        for(int i=0; i<furnishings.size(); i++){
            if(furnishings.get(i).getValue().equalsIgnoreCase(furnishingPreSelected)){
                furnishings.get(i).setSelected(true);
                selectedFurnishing = furnishings.get(i).getValue();
                break;
            }
        }
        furnishingAdapter.notifyDataSetChanged();
    }

    /**
     * Works like selectFurnishing, for the bedroom list and selectedBedroomType.
     */
    public void selectBedroomType(String bedroomPreSelected){
        for(int i=0; i<bedrooms.size(); i++){
            if(bedrooms.get(i).getValue().equalsIgnoreCase(bedroomPreSelected)){
                bedrooms.get(i).setSelected(true);
                selectedBedroomType = bedrooms.get(i).getValue();
                break;
            }
        }
        bedroomAdapter.notifyDataSetChanged();
    }

    /**
     * With exactly one unit, that unit is chosen and loaded and the picker stays hidden. With
     * several, a list is shown and the details stay hidden until a row is tapped. With none, both
     * the list and the details are hidden.
     */
    public void showUnits(){
        if(units.size()>0){

            if(units.size() == 1){
                // user has only one unit hence hide spinner and setup unit id
                selectedUnitId = units.get(0).getId();
                selectedUnitName = units.get(0).getName();
                unit_layout.setVisibility(View.GONE);
                property_details_layout.setVisibility(View.VISIBLE);
                // Loads details for the only unit right away, since the user has no choice to
                // make.
                loadUnitDetails(selectedUnitId);
            }else{
                unit_layout.setVisibility(View.VISIBLE);
                LinearLayoutManager verticalLayoutmanager
                        = new LinearLayoutManager(ListProperty.this);
                units_recyclerview.setLayoutManager(verticalLayoutmanager);
                // A new adapter is made for every call, bound to the units list as it stands now.
                UnitAdapter unitAdapter = new UnitAdapter(units);
                units_recyclerview.setAdapter(unitAdapter);
                units_recyclerview.setVisibility(View.VISIBLE);
                property_details_layout.setVisibility(View.GONE);
            }


        }else{
            // User doesn't have any unit
            units_recyclerview.setVisibility(View.GONE);
            property_details_layout.setVisibility(View.GONE);
        }
    }

    public void loadUnitDetails(String unitId){
        // The items' selected flags, selectedFurnishing, selectedBedroomType, classifiedId and
        // propertyAlreadyPosted are reset here; the rent text and availableFrom keep their earlier
        // values unless a matching property overwrites them.
        clearSelections();
        selectedFurnishing = "";
        selectedBedroomType = "";
        classifiedId = "";
        propertyAlreadyPosted = false;
        // The loop does not stop at a match, so every property with this unit id is applied in
        // list order and the last one sets any field they share.
        for(int i=0; i<propertyData.properties.size(); i++){
            PropertyDetails property = propertyData.properties.get(i);
            if(property.getUnitId().equalsIgnoreCase(unitId)){
                fillPropertyDetails(property);
            }
        }
        validateInputs();
    }

    /**
     * Turns off every selection flag and redraws both lists; the selected value strings are left
     * for the caller to reset.
     */
    public void clearSelections(){
        for(int i=0; i<furnishings.size(); i++){
            furnishings.get(i).setSelected(Boolean.FALSE);
        }

        for(int i=0; i<bedrooms.size(); i++){
            bedrooms.get(i).setSelected(false);
        }

        furnishingAdapter.notifyDataSetChanged();
        bedroomAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a date picker that starts on today and cannot go before today. Choosing a date stores
     * it as dd/MM/yyyy in availableFrom, shows it through setAvailableFrom and validates again.
     * The flag does not change the minimum date.
     */
    public void showDatePicker(Boolean pickToDate){
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month starts at zero, so the value goes up by one first; day 5 with
                // month index 2 becomes "5/3/…", which is parsed with dd/M/yyyy and stored as
                // "05/03/…".
                monthOfYear = monthOfYear + 1;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");
                SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");

                Date d = null;
                String formatedDate = "";
                try {
                    d = sdf.parse(dayOfMonth + "/" + monthOfYear + "/" + year);
                    formatedDate = output.format(d);
                    availableFrom = formatedDate;
                    setAvailableFrom(availableFrom);
                    validateInputs();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.setStyle(R.style.datePickerDialog, 0);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (pickToDate) {
            datePickerDialog.setMinDate(Calendar.getInstance());
        } else {
            datePickerDialog.setMinDate(Calendar.getInstance());
        }

        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Back is sent to AppUtils.closeScreen, the same call the close controls use, so the
     * activity's default back action is not run here.
     */
    @Override
    public void onBackPressed(){
        AppUtils.closeScreen(context);
    }

    @Override
    public void onClick(View view) {
        if (view == spinner_row){
            spinner_card.setVisibility(View.VISIBLE);
            // Shows the card that holds the unit list and sends a click to the list itself.
            units_recyclerview.performClick();
        }else if(view == avail_from){
            showDatePicker(true);
        }else if(view == btn_proceed){
            // The proceed button can only be clicked when validateInputs has enabled it. A unit
            // that already has a listing opens the dialog instead of moving on.
            if(propertyAlreadyPosted){
                showAlertDialog(false);
            }else{
                // Sends the Rentals_ClickedNext_Step1 analytics event before the gated navigation
                // is attempted.
                Analytics.AnalyticsEvent event = Analytics.createEvent();
                event.setName("Rentals_ClickedNext_Step1");
                event.send();
                ActionGate.getInstance().runGated(this, () -> {
                    Intent mainIntent = new Intent(context, PropertyPhotos.class);
                    // These keys carry the form values and the draft for PropertyPhotos; the rent
                    // goes as the raw field text, not as the parsed number.
                    mainIntent.putExtra("unit_selected_id", selectedUnitId);
                    mainIntent.putExtra("selected_ru_category",selectedBedroomType);
                    mainIntent.putExtra("selected_furnishing_type", selectedFurnishing);
                    mainIntent.putExtra("expected_rent", rent_txt.getText().toString());
                    mainIntent.putExtra("available_from", availableFrom);
                    mainIntent.putExtra("property_already_posted", propertyAlreadyPosted);
                    mainIntent.putExtra("attachment", attachments);
                    mainIntent.putExtra("coming_second_time", comingSecondTime);
                    mainIntent.putExtra("your_name", yourName);
                    mainIntent.putExtra("email_txt", emailText);
                    mainIntent.putExtra("phone_number_txt", phoneNumberText);

                    // Request code 1 is what onActivityResult uses to bring the draft values back.
                    startActivityForResult(mainIntent, 1);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                });
            }
        }else if(view == linearlayout_close){
            AppUtils.closeScreen(context);
        }else if(view == cross_icon){
            AppUtils.closeScreen(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_list_property);
        context = this;
        // Views must be bound before anything touches them, and the option setup below uses the
        // list views.
        ButterKnife.bind(this);
        attachments = new ArrayList<>();
        propertyData = ACAndroidApplication.rentalData;
        SharedPreferences preferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        userId = preferences.getString("user_id","");
        furnishings = new ArrayList<>();
        bedrooms = new ArrayList<>();
        units = new ArrayList<>();

        // Copies of the option lists are passed, so the shared data is not changed. This runs
        // before loadUnits because loading a unit redraws these adapters.
        setupFurnishings(new ArrayList<>(propertyData.furnishingOptions));
        setupBedrooms(new ArrayList<>(propertyData.bedroomOptions));

        spinner_row.setOnClickListener(this);
        avail_from.setOnClickListener(this);
        btn_proceed.setOnClickListener(this);
        cross_icon.setOnClickListener(this);
        linearlayout_close.setOnClickListener(this);

        // Every edit of the rent runs validateInputs, including text set from code in
        // fillPropertyDetails.
        rent_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs();
            }
        });

        // With a preselected unit, its name is shown and the unit list is hidden, and units are
        // not loaded here; otherwise a prompt is shown and the units are loaded, which can pick a
        // single unit on its own.
        if(!preselectedUnitId.equals("")){
            unit_selected_lbl.setVisibility(View.VISIBLE);
            units_recyclerview.setVisibility(View.GONE);
            unit_txt.setText(preselectedUnitName);
        }else{
            unit_txt.setText("Choose unit");
            unit_selected_lbl.setVisibility(View.GONE);
            loadUnits();
        }

        // Sets the first error views and the proceed button state once all views are ready.
        validateInputs();
    }

    /**
     * The enabled state and the background are changed together, so the colour always matches
     * whether the button can be clicked.
     */
    public void updateProceedButton(Boolean status){
        if(status){
            btn_proceed.setEnabled(true);
            btn_proceed.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.acr_bg_hexa_orange_polygon));
        }else{
            btn_proceed.setEnabled(false);
            btn_proceed.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.acr_bg_gray_polygon_sharp));
        }
    }

    /**
     * Shows bedroom options as horizontal chips with only one selected at a time. Labels come from
     * its own list, while selection reads and writes the outer bedrooms field, which setupBedrooms
     * makes the same list.
     */
    public class BedroomAdapter extends RecyclerView.Adapter<BedroomAdapter.BedroomViewHolder> {

        private ArrayList<AmenityItem> items;

        public BedroomAdapter(ArrayList<AmenityItem> bedrooms) {
            items = bedrooms;
        }

        @Override
        public void onBindViewHolder(BedroomViewHolder holder, int position) {
            holder.label.setText(items.get(position).getLabel());
            // Each bound row gets a click handler for its position. Tapping clears all flags,
            // selects this row, stores its value, redraws every row so the highlight moves, and
            // runs validation again.
            holder.label.setOnClickListener(view -> {
                for(int i=0; i<bedrooms.size(); i++){
                    bedrooms.get(i).setSelected(false);
                }
                bedrooms.get(position).setSelected(true);
                selectedBedroomType = bedrooms.get(position).getValue();
                notifyDataSetChanged();
                validateInputs();
            });

            // The background and text colour are set in both branches, so a recycled view never
            // keeps the look of an earlier row.
            if(bedrooms.get(position).isSelected()){
                holder.label.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.acr_bg_complaint_select));
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else{
                holder.label.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.acr_bg_complaint_un_select));
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.color_444));
            }
        }

        @Override
        public BedroomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_sub_category_row, parent, false);

            return new BedroomViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BedroomViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public BedroomViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txt_sub_category);
            }
        }
    }
    /**
     * Same single-choice chip behaviour as BedroomAdapter, for the furnishings list and
     * selectedFurnishing.
     */
    public class FurnishingAdapter extends RecyclerView.Adapter<FurnishingAdapter.FurnishingViewHolder> {

        private ArrayList<FurnishingItem> items;

        public FurnishingAdapter(ArrayList<FurnishingItem> furnishings) {
            items = furnishings;
        }

        @Override
        public void onBindViewHolder(FurnishingViewHolder holder, int position) {
            holder.label.setText(items.get(position).getLabel());
            holder.label.setOnClickListener(view -> {
                for(int i=0; i<furnishings.size(); i++){
                    furnishings.get(i).setSelected(false);
                }
                furnishings.get(position).setSelected(true);
                selectedFurnishing = furnishings.get(position).getValue();
                notifyDataSetChanged();
                validateInputs();
            });

            if(furnishings.get(position).isSelected()){
                holder.label.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.acr_bg_complaint_select));
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else{
                holder.label.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.acr_bg_complaint_un_select));
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.color_444));
            }
        }

        @Override
        public FurnishingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_sub_category_row, parent, false);

            return new FurnishingViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FurnishingViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public FurnishingViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txt_sub_category);
            }
        }
    }
    /**
     * Lists the units, and each row's click applies that unit as the current choice.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

        private ArrayList<UnitItem> items;

        public UnitAdapter(ArrayList<UnitItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(UnitViewHolder holder, int position) {
            holder.label.setText(items.get(position).getName());
            // Tapping a unit stores its name, id and position, hides the picker card, loads that
            // unit's listing into the form, shows the details and only then clears the draft from
            // the earlier unit.
            holder.label.setOnClickListener(view -> {
                unit_selected_lbl.setVisibility(View.VISIBLE);
                unit_error.setVisibility(View.GONE);
                selectedUnitName = units.get(position).getName();
                unit_txt.setText(selectedUnitName);
                unit_txt.setVisibility(View.VISIBLE);
                unit_txt.setTextColor(getResources().getColor(R.color.color_444));
                selectedUnitId = units.get(position).getId();
                selectedUnitIndex = position;
                spinner_card.setVisibility(View.GONE);
                loadUnitDetails(selectedUnitId);
                property_details_layout.setVisibility(View.VISIBLE);
                resetDraft();
            });
        }

        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_complaint_spinner_row, parent, false);

            return new UnitViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class UnitViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public UnitViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.txt_category);
            }
        }
    }
}
