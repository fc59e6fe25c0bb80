/*
 * Loads a rental listing into an editable form for rent, deposit, maintenance charges, the
 * available-from date, property type, type and preferred tenants, and checks that form again after
 * every change. onCreate builds three selectable lists from the application-wide rental options
 * and then starts a background fetch of the listing; on success, loadUnitDetails and populateForm
 * fill the fields and mark the saved choices. validateForm runs after each keystroke, selection
 * and date change, and it enables the proceed button only when every field passes. Proceed sends
 * the form values and the carried-over detail values to EditPropertyDetails with request code 1.
 * onActivityResult copies that screen's values back, so the next proceed sends them again.
 */
package com.cymevo.acr.rentals.rent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.rentals.rent.models.AmenityItem;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.Attachment;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import flow.gate.action.ActionGate;

public class EditGeneralInfoActivity extends SheetAwareActivity implements View.OnClickListener, ActivityCallback {
    private static String TAG = "EditProperty";
    /**
     * Set to this activity in onCreate, and used to load drawables, colors and layout managers,
     * and to build intents.
     */
    Context context;
    @BindView(R.id.progress)
    HexLoader progress;
    /**
     * Written by FetchClassifiedTask on its background thread and read by loadUnitDetails, which
     * runs only after a status 200 has been stored here.
     */
    ApiResponse response;
    @BindView(R.id.rent_txt)
    EditText rent_txt;
    @BindView(R.id.expected_deposit_txt)
    EditText expected_deposit_txt;
    @BindView(R.id.main_charges_txt)
    EditText main_charges_txt;
    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;
    @BindView(R.id.unit_txt)
    TextView unit_txt;
    /**
     * An empty string in the selected-id fields below means nothing is chosen, and validateForm
     * tests for exactly that.
     */
    String unitId = "", unitName = "", classifiedId = "", availableFrom = "", errorMessage = "";
    String userId = "", selectedPropertyName, selectedPropertyId = "", selectedPreferredName, selectedPreferredId = "";
    /**
     * Built in onCreate by setupPropertyTypeList and setupPreferredTenantList, and shared by
     * reference with their adapters, so a change to an item's selected flag shows after
     * notifyDataSetChanged.
     */
    ArrayList<AmenityItem> propertyTypes, preferredTenants;
    @BindView(R.id.property_type_list)
    RecyclerView property_type_list;
    @BindView(R.id.preferred_tenantlistview)
    RecyclerView preferred_tenantlistview;
    @BindView(R.id.avail_from)
    EditText avail_from;
    @BindView(R.id.expected_rent_layout)
    TextInputLayout expected_rent_layout;
    @BindView(R.id.expected_deposit_layout)
    TextInputLayout expected_deposit_layout;
    @BindView(R.id.main_charges_layout)
    TextInputLayout main_charges_layout;
    @BindView(R.id.cross_icon)
    ImageView cross_icon;
    @BindView(R.id.unit_selected_lbl)
    TextView unit_selected_lbl;
    @BindView(R.id.type_selected_lbl)
    TextView type_selected_lbl;
    @BindView(R.id.type_txt)
    TextView type_txt;
    @BindView(R.id.type_row)
    RelativeLayout type_row;
    @BindView(R.id.text_avail_layout)
    TextInputLayout text_avail_layout;
    @BindView(R.id.type_recyclerview)
    RecyclerView type_recyclerview;
    @BindView(R.id.spinner_card)
    CardView spinner_card;
    @BindView(R.id.property_error)
    TextView property_error;
    @BindView(R.id.type_error)
    TextView type_error;
    @BindView(R.id.preferred_error)
    TextView preferred_error;
    ArrayList<AmenityItem> typeItems;
    String selectedTypeName = "", selectedTypeId = "";
    String encryptedRuId = "";
    /**
     * These detail values are never shown on this screen; they only pass through, from the result
     * of EditPropertyDetails back into the next intent sent to it.
     */
    String waterPurifier = "", parkingQuantity = "", plot = "", furnishingType = "", ruCategory = "";
    String balconyQuantity = "", bathroomQuantity = "", beds = "", geysers = "", airConditioners = "";
    String refrigerators = "", television = "", wardrobe = "", amenityList = "", comingSecondTime = "";
    String yourName = "", phoneNumber = "", email = "", propertyAddress = "";
    String pincode = "";
    ArrayList<Attachment> attachments;
    String rentalAssistance = "";
    /**
     * Lookup lists read from ACAndroidApplication.rentalData in onCreate; every setup method and
     * selectTypeByName reads from them, so this must be set before any of those run.
     */
    RentalData options;
    String comingConSecTime = "";
    PreferredTenantAdapter preferredTenantAdapter;
    PropertyTypeAdapter propertyTypeAdapter;

    /**
     * Fetches the listing named by the classifiedId field (the execute argument is not read) and
     * turns the outcome into a progress code handled on the UI thread: "0" success, "1" error
     * message, "2" not authorized.
     */
    private class FetchClassifiedTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the loader is shown until onPostExecute
            // hides it, whatever the outcome.
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {

            try {
                // The request runs here, off the main thread; the result is kept in the response
                // field so that loadUnitDetails can parse it later on the UI thread.
                ApiRequest apiRequest = new ApiRequest("m_view_classified_url");
                apiRequest.addParam("classified_id", classifiedId);
                response = apiRequest.execute(getApplicationContext());

                // Only 200 leads to the form being filled. For a status other than 200 or 500,
                // nothing is published, and the loader simply disappears with the form still
                // empty.
                if (response.getStatusCode() == 200) {
                    publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                    return null;
                }

            } catch (ServerSystemException e) {
                e.getMessage();

                // Each caught failure is mapped to a localized message that onProgressUpdate shows
                // as a toast before closing the screen.
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("1", errorMessage);

            } catch (NotAuthorizedException e) {
                e.getMessage();

                // Code "2" carries no message; the not-authorized text is looked up when the
                // dialog is shown.
                publishProgress("2");

            } catch (NoNetworkConnException e) {
                e.getMessage();

                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("1", errorMessage);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every path through doInBackground, including the failures, because each
            // of them ends by returning null.
            progress.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is always one of the codes published above; only code "1" also has a
            // values[1] message.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    loadUnitDetails();
                    break;

                case 1:
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                    // Closes the screen after a server or network failure, since no form data
                    // could be loaded.
                    finish();
                    break;

                case 2:
                    DialogHelper dialogHelper = new DialogHelper();
                    // Uses the activity rather than the application context, because the dialog
                    // needs a window to attach to.
                    dialogHelper.showMessage(true, getApplicationContext().getString(R.string.notAuthorizedError), EditGeneralInfoActivity.this);
                    break;

            }
        }
    }

    /**
     * Parses the stored response body, decodes the unit fields and hands the JSON object to
     * ACAndroidApplication.saveUnitDetails before populateForm reads
     * ACAndroidApplication.propertyDetails. A JSONException, such as a missing key, is printed and
     * leaves the form unfilled.
     */
    private void loadUnitDetails() {
        try {
            new ArrayList<>();
            JSONObject obj = new JSONObject(response.getBody());

            encryptedRuId = AppUtils.decodeValue(obj.getString("enc_ru_id"));
            // The display name joins the decoded block name and unit number with a hyphen: block
            // "B" with unit "204" gives "B-204".
            unitName = AppUtils.decodeValue(obj.getString("block_name")) + "-" + AppUtils.decodeValue(obj.getString("ru_num"));
            unitId = AppUtils.decodeValue(obj.getString("ru_id"));


            // This call comes before populateForm, which reads the application-wide
            // propertyDetails rather than the local JSON.
            ACAndroidApplication.saveUnitDetails(obj, context);
            populateForm(ACAndroidApplication.propertyDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every type in options and keeps the id and name of the last entry whose name matches
     * exactly. With no match, the previous selection is kept, so an unknown saved name leaves
     * selectedTypeId empty and validateForm reports it.
     */
    private void selectTypeByName(String typeName) {
        for (int i = 0; i < options.types.size(); i++) {
            if (typeName.equals(options.types.get(i).getName())) {
                selectedTypeId = options.types.get(i).getId();
                selectedTypeName = options.types.get(i).getName();
            }
        }
    }

    /**
     * Drop-down list of types shown inside spinner_card. A click records the chosen type, shows it
     * in type_txt, hides the card and revalidates.
     */
    public class TypeSpinnerAdapter extends RecyclerView.Adapter<TypeSpinnerAdapter.TypeSpinnerViewHolder> {
        private ArrayList<AmenityItem> items;

        public TypeSpinnerAdapter(ArrayList<AmenityItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final TypeSpinnerViewHolder viewHolder, int position) {

            viewHolder.label.setText(items.get(position).getName());
            // The click reads typeItems rather than items; both refer to the same list, because
            // setupTypeList passes typeItems to this adapter.
            viewHolder.label.setOnClickListener(v -> {
                unit_selected_lbl.setVisibility(View.VISIBLE);
                selectedTypeName = typeItems.get(position).getName();
                type_txt.setText(selectedTypeName);
                type_txt.setVisibility(View.VISIBLE);
                type_txt.setTextColor(getResources().getColor(R.color.color_444));
                selectedTypeId = typeItems.get(position).getId();
                // Hiding the card closes the drop-down that onClick opened when type_row was
                // tapped.
                spinner_card.setVisibility(View.GONE);

                validateForm();
            });
        }

        @Override
        public TypeSpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_complaint_spinner_row, parent, false);

            return new TypeSpinnerViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TypeSpinnerViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public TypeSpinnerViewHolder(final View view) {
                super(view);

                label = view.findViewById(R.id.txt_category);
            }
        }
    }

    /**
     * Copies each option type into a new AmenityItem with selected set to false, and shows the
     * copies in a vertical list.
     */
    private void setupTypeList() {
        typeItems = new ArrayList<>();

        for (int i = 0; i < options.types.size(); i++) {
            AmenityItem amenityItem = new AmenityItem();
            amenityItem.setId(options.types.get(i).getId());
            amenityItem.setSelected(false);
            amenityItem.setName(options.types.get(i).getName());

            typeItems.add(amenityItem);
        }

        type_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        TypeSpinnerAdapter typeAdapter = new TypeSpinnerAdapter(typeItems);
        type_recyclerview.setAdapter(typeAdapter);
        type_recyclerview.setVisibility(View.VISIBLE);
    }

    /**
     * Builds preferredTenants from the options as unselected items and attaches them to a
     * horizontal list. This must run before populateForm, which marks the saved tenant in this
     * same list.
     */
    private void setupPreferredTenantList() {

        preferredTenants = new ArrayList<>();
        for (int i = 0; i < options.preferredTenants.size(); i++) {
            AmenityItem fd = new AmenityItem();
            fd.setSelected(false);
            fd.setId(options.preferredTenants.get(i).getId());
            fd.setName(options.preferredTenants.get(i).getName());
            preferredTenants.add(fd);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        preferred_tenantlistview.setLayoutManager(mLayoutManager);
        preferredTenantAdapter = new PreferredTenantAdapter(preferredTenants);
        preferred_tenantlistview.setAdapter(preferredTenantAdapter);
        preferredTenantAdapter.notifyDataSetChanged();
    }

    /**
     * Builds propertyTypes for a horizontal chip list. Each item's id is taken from the option's
     * getName and its label from the option's getId, so selectPropertyType and selectedPropertyId
     * work with the value that came from getName.
     */
    private void setupPropertyTypeList() {
        propertyTypes = new ArrayList<>();
        for (int i = 0; i < options.propertyTypes.size(); i++) {
            AmenityItem amenityItem = new AmenityItem();
            amenityItem.setSelected(false);
            amenityItem.setId(options.propertyTypes.get(i).getName()); //value
            amenityItem.setName(options.propertyTypes.get(i).getId()); //label
            propertyTypes.add(amenityItem);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        property_type_list.setLayoutManager(mLayoutManager);
        propertyTypeAdapter = new PropertyTypeAdapter(propertyTypes);
        property_type_list.setAdapter(propertyTypeAdapter);
        propertyTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the form from the saved details. Amounts are parsed as doubles and cut to whole
     * numbers, so "1500.75" shows as 1500; an empty string or zero leaves the field blank, so
     * validateForm then reports it as required.
     */
    private void populateForm(PropertyDetails propertyDetails) {

        unit_txt.setText(unitName);

        if (!propertyDetails.getRentAmount().equals("")) {
            double rentAmount = Double.parseDouble(propertyDetails.getRentAmount());

            if (rentAmount != 0) {
                rent_txt.setText(String.valueOf((int) rentAmount));
            }
        }

        if (!propertyDetails.getDeposit().equals("")) {
            double expectedDeposit = Double.parseDouble(propertyDetails.getDeposit());

            if (expectedDeposit != 0) {
                expected_deposit_txt.setText(String.valueOf((int) expectedDeposit));
            }
        }

        if (!propertyDetails.getMaintenanceCharges().equals("")) {
            double mainChanrges = Double.parseDouble(propertyDetails.getMaintenanceCharges());

            if (mainChanrges != 0) {
                main_charges_txt.setText(String.valueOf((int) mainChanrges));
            }
        }

        // Replaces the unitId taken from the intent with the one in the loaded details.
        unitId = propertyDetails.getUnitId();
        // Both calls walk the lists built in onCreate and notify their adapters, so those lists
        // and adapters must already exist here.
        selectPropertyType(propertyDetails.getPropertyTypeName());
        selectPreferredTenant(propertyDetails.getPreferredTenantName());


        propertyDetails.getFlatCode();
        propertyDetails.getFlatCode().equals("");
        propertyDetails.getOwnerId().equals(userId);

        // "00/00/0000" marks a listing with no date; in that case availableFrom stays as it was
        // and the field stays empty.
        if (!propertyDetails.getAvailableFrom().equals("00/00/0000")) {
            availableFrom = propertyDetails.getAvailableFrom();
            setAvailableFrom(availableFrom);
        }

        // Shows the saved type's name and also looks up its id, since validateForm checks
        // selectedTypeId rather than the text shown.
        if (!propertyDetails.getTypeName().equals("")) {
            type_selected_lbl.setVisibility(View.VISIBLE);
            type_txt.setText(propertyDetails.getTypeName());
            selectTypeByName(propertyDetails.getTypeName());
            type_txt.setTextColor(getResources().getColor(R.color.color_444));
        } else {
            type_selected_lbl.setVisibility(View.VISIBLE);
            type_txt.setText("");
        }

        // Runs once all fields are filled, so the button state and error labels match the loaded
        // data.
        validateForm();
    }

    /**
     * Compares the given value, ignoring case, with each item's id field, which holds the option's
     * getName value. Every match is marked selected and the last one's id is kept; with no match,
     * selectedPropertyId keeps its earlier value.
     */
    private void selectPropertyType(String id) {
        for (int i = 0; i < propertyTypes.size(); i++) {
            if (id.equalsIgnoreCase(propertyTypes.get(i).getId())) {
                propertyTypes.get(i).getName();
                selectedPropertyId = propertyTypes.get(i).getId();
                propertyTypes.get(i).setSelected(true);
            }
        }
        propertyTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the property-type lookup, this matches on the item's name and stores that item's id.
     * Every match is marked selected, and the last match decides selectedPreferredId.
     */
    private void selectPreferredTenant(String id) {
        for (int i = 0; i < preferredTenants.size(); i++) {
            if (id.equalsIgnoreCase(preferredTenants.get(i).getName())) {
                preferredTenants.get(i).getName();
                selectedPreferredId = preferredTenants.get(i).getId();
                preferredTenants.get(i).setSelected(true);
            }
        }
        preferredTenantAdapter.notifyDataSetChanged();
    }

    /**
     * Horizontal single-choice chips for preferred tenants; the highlight of each chip follows the
     * selected flag of the shared preferredTenants list.
     */
    public class PreferredTenantAdapter extends RecyclerView.Adapter<PreferredTenantAdapter.PreferredTenantViewHolder> {
        private ArrayList<AmenityItem> items;

        public PreferredTenantAdapter(ArrayList<AmenityItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final PreferredTenantViewHolder viewHolder, int position) {

            viewHolder.label.setText(items.get(position).getName());

            // A click clears every flag before setting the tapped one, so at most one tenant is
            // selected; the full refresh redraws every chip's background.
            viewHolder.label.setOnClickListener(v -> {
                for (int i = 0; i < preferredTenants.size(); i++) {
                    preferredTenants.get(i).setSelected(false);
                }
                preferredTenants.get(position).setSelected(true);
                selectedPreferredName = preferredTenants.get(position).getName();
                selectedPreferredId = preferredTenants.get(position).getId();

                notifyDataSetChanged();
                validateForm();
            });

            // The style is set on every bind because recycled views keep the look of their
            // previous item.
            if (preferredTenants.get(position).isSelected()) {
                viewHolder.label.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_select));
                viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                viewHolder.label.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_un_select));
                viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.color_444));
            }
        }

        @Override
        public PreferredTenantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_sub_category_row, parent, false);

            return new PreferredTenantViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class PreferredTenantViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public PreferredTenantViewHolder(final View view) {
                super(view);

                label = view.findViewById(R.id.txt_sub_category);
            }
        }
    }

    /**
     * Same single-choice chip behaviour as PreferredTenantAdapter, but over propertyTypes, and its
     * click also records selectedPropertyName.
     */
    public class PropertyTypeAdapter extends RecyclerView.Adapter<PropertyTypeAdapter.PropertyTypeViewHolder> {
        private ArrayList<AmenityItem> items;

        public PropertyTypeAdapter(ArrayList<AmenityItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final PropertyTypeViewHolder viewHolder, int position) {

            viewHolder.label.setText(items.get(position).getName());

            viewHolder.label.setOnClickListener(v -> {
                for (int i = 0; i < propertyTypes.size(); i++) {
                    propertyTypes.get(i).setSelected(false);
                }
                propertyTypes.get(position).setSelected(true);
                selectedPropertyName = propertyTypes.get(position).getName();
                selectedPropertyId = propertyTypes.get(position).getId();

                // validateForm reads only selectedPropertyId, which is already set above, so it
                // can run before the chips redraw.
                validateForm();
                notifyDataSetChanged();
            });

            if (propertyTypes.get(position).isSelected()) {
                viewHolder.label.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_select));
                viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                viewHolder.label.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_un_select));
                viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.color_444));
            }
        }

        @Override
        public PropertyTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_sub_category_row, parent, false);

            return new PropertyTypeViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class PropertyTypeViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public PropertyTypeViewHolder(final View view) {
                super(view);

                label = view.findViewById(R.id.txt_sub_category);
            }
        }
    }

    /**
     * Clears every error indicator first, so only the current failures are shown, and then runs
     * each check. Any failure sets flag to 0. For example, rent "0.0" parses to 0 and shows "0
     * cannot be entered.", and a blank deposit shows "required". The proceed button is enabled
     * only when flag stays 1.
     */
    public void validateForm() {
        int flag = 1;
        property_error.setVisibility(View.GONE);
        text_avail_layout.setErrorEnabled(false);
        expected_rent_layout.setErrorEnabled(false);
        expected_deposit_layout.setErrorEnabled(false);
        main_charges_layout.setErrorEnabled(false);
        type_error.setVisibility(View.GONE);
        preferred_error.setVisibility(View.GONE);

        if (selectedPropertyId.equals("")) {
            property_error.setVisibility(View.VISIBLE);
            property_error.setText("Please select the property type.");
            flag = 0;
        }

        // Checks the displayed date text rather than the availableFrom field.
        if (avail_from.getText().toString().trim().length() == 0) {
            text_avail_layout.setErrorEnabled(true);
            text_avail_layout.setError("Please select available from");
            flag = 0;
        }

        if (rent_txt.getText().toString().trim().length() == 0) {
            expected_rent_layout.setErrorEnabled(true);
            expected_rent_layout.setError("Expected Rent is required");
            flag = 0;
        } else {

            if (Double.parseDouble(rent_txt.getText().toString().trim()) == 0) {
                expected_rent_layout.setErrorEnabled(true);
                expected_rent_layout.setError("0 cannot be entered.");
                flag = 0;

            }
        }

        if (expected_deposit_txt.getText().toString().trim().length() == 0) {
            expected_deposit_layout.setErrorEnabled(true);
            expected_deposit_layout.setError("Expected Deposit is required");
            flag = 0;
        } else if (Double.parseDouble(expected_deposit_txt.getText().toString().trim()) == 0) {
            expected_deposit_layout.setErrorEnabled(true);
            expected_deposit_layout.setError("0 cannot be entered.");
            flag = 0;

        }

        if (main_charges_txt.getText().toString().trim().length() == 0) {
            main_charges_layout.setErrorEnabled(true);
            main_charges_layout.setError("Maintenance charges are required");
            flag = 0;
        } else {

            if (Double.parseDouble(main_charges_txt.getText().toString().trim()) == 0) {
                main_charges_layout.setErrorEnabled(true);
                main_charges_layout.setError("0 cannot be entered.");
                flag = 0;

            }
        }

        if (selectedTypeId.equalsIgnoreCase("")) {
            type_error.setVisibility(View.VISIBLE);
            type_error.setText("Please select type");
            flag = 0;
        }
        if (selectedPreferredId.equalsIgnoreCase("")) {
            preferred_error.setVisibility(View.VISIBLE);
            preferred_error.setText("Please select Preferred tenants");
            flag = 0;
        }

        // A disabled button also gets a gray background, and an enabled one an orange background,
        // so the state can be seen.
        if (flag == 0) {
            btn_proceed.setEnabled(false);
            btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_gray_polygon_sharp));
        } else {
            btn_proceed.setEnabled(true);
            btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_hexa_orange_polygon));
        }
    }


    /**
     * Expects day/month/year with two-digit day and month, and shows the full month name, the day
     * without padding and a comma with no space. Text that fails to parse is shown unchanged; in
     * both cases the form is revalidated.
     */
    public void setAvailableFrom(String datestr) {


        SimpleDateFormat sourceSdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat targetSdf = new SimpleDateFormat("MMMM d,yyyy");

        try {
            Date date = sourceSdf.parse(datestr);
            String formattedText = targetSdf.format(date);

            avail_from.setText(formattedText);
            validateForm();

        } catch (ParseException e) {
            e.printStackTrace();
            avail_from.setText(datestr);
            validateForm();
        }
    }

    /**
     * Opens a date picker that starts on today and blocks earlier days. A chosen date is stored in
     * availableFrom in day/month/year form, and then shown through setAvailableFrom.
     */
    public void showDatePicker(Boolean checkCoonsecDate) {

        Calendar now = Calendar.getInstance();
        Calendar alarmCalendar = Calendar.getInstance();
        // The listener is null here and is attached below with setOnDateSetListener, before the
        // dialog is shown.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                null,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // The picker gives a zero-based month, so 2 becomes 3. Day 5 builds "5/3/…" which
                // is parsed with single-digit fields and formatted back as "05/03/…", the form
                // setAvailableFrom expects.
                int month = monthOfYear + 1;
                SimpleDateFormat sourceSdf = new SimpleDateFormat("dd/M/yyyy");
                SimpleDateFormat targetSdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    String str = String.valueOf(dayOfMonth) + "/" + String.valueOf(month) + "/" + String.valueOf(year);

                    Date d = sourceSdf.parse(str);
                    availableFrom = targetSdf.format(d);
                    setAvailableFrom(availableFrom);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };


        dpd.setOnDateSetListener(ondate);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setStyle(R.style.datePickerDialog, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);



        if (checkCoonsecDate) {

            dpd.setMinDate(Calendar.getInstance());
        } else {

            dpd.setMinDate(Calendar.getInstance());
        }
        // set minimum date to choose as current date
        dpd.setMinDate(Calendar.getInstance());

        // The tag identifies the dialog fragment inside the fragment manager.
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Request code 1 matches the startActivityForResult call in onClick. On RESULT_OK, every
     * detail value from EditPropertyDetails is copied back, including classifiedId, so the next
     * proceed sends them again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                // Attachments are replaced only when the result carries them; otherwise the list
                // set in onCreate or by an earlier result is kept.
                if (data != null && data.getSerializableExtra("attachment") != null) {
                    attachments = (ArrayList<Attachment>) data.getSerializableExtra("attachment");
                }
                // getStringExtra returns null for a key the result lacks, so these fields can
                // become null and are then passed on as null.
                comingSecondTime = data.getStringExtra("coming_second_time");
                waterPurifier = data.getStringExtra("txt_water_purifier");
                parkingQuantity = data.getStringExtra("parking_quantity");
                plot = data.getStringExtra("plot");
                furnishingType = data.getStringExtra("selected_furnishing_type");
                ruCategory = data.getStringExtra("selected_ru_category");
                balconyQuantity = data.getStringExtra("balcony_quantity");
                bathroomQuantity = data.getStringExtra("bathroom_quantity");
                beds = data.getStringExtra("txt_beds");
                geysers = data.getStringExtra("txt_geysers");
                airConditioners = data.getStringExtra("txt_airConditioners");
                refrigerators = data.getStringExtra("txt_refrigerators");
                television = data.getStringExtra("txt_television");
                wardrobe = data.getStringExtra("txt_wardrobe");
                amenityList = data.getStringExtra("amenity_list");
                classifiedId = data.getStringExtra("classified_id");
                yourName = data.getStringExtra("your_name");
                phoneNumber = data.getStringExtra("phone_num");
                email = data.getStringExtra("email_txt");
                propertyAddress = data.getStringExtra("property_add_txt");
                pincode = data.getStringExtra("pincode_txt");
                rentalAssistance = data.getStringExtra("rental_assistance");
                comingConSecTime = data.getStringExtra("coming_con_sec_time");

            }
        }
    }


    /**
     * Back leaves through AppUtils.goBack instead of the default finish, the same route the cross
     * icon takes.
     */
    @Override
    public void onBackPressed() {
        AppUtils.goBack(context);
    }

    @Override
    public void onClick(View view) {

        // type_row opens the drop-down card holding the type list; avail_from opens the date
        // picker.
        if (view == avail_from) {
            showDatePicker(true);

        } else if (view == type_row) {
            spinner_card.setVisibility(View.VISIBLE);
            type_recyclerview.performClick();
        } else if (view == btn_proceed) {


            // The analytics event is sent on every tap, before the ActionGate runs the navigation.
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("Rentals_ClickedNext_EditProperty1");
            event.send();
            ActionGate.getInstance().execute(this, () -> {
            // The rent, deposit and charge values are sent as raw text, and the date as
            // availableFrom in day/month/year form rather than the text shown in the field.
            Intent intent = new Intent(context, EditPropertyDetails.class);
            intent.putExtra("selected_unit_id", unitId);
            intent.putExtra("selected_property_id", selectedPropertyId);
            intent.putExtra("available_from", availableFrom);
            intent.putExtra("expected_rent", rent_txt.getText().toString());
            intent.putExtra("main_charges", main_charges_txt.getText().toString());
            intent.putExtra("type_id", selectedTypeId);
            intent.putExtra("type_name", selectedTypeName);
            intent.putExtra("selected_preferred_id",selectedPreferredId);
            intent.putExtra("expected_deposit", expected_deposit_txt.getText().toString());

            //details
            intent.putExtra("selected_ru_id", encryptedRuId);
            intent.putExtra("txt_water_purifier", waterPurifier);
            intent.putExtra("parking_quantity", parkingQuantity);
            intent.putExtra("plot", plot);
            intent.putExtra("selected_furnishing_type", furnishingType);
            intent.putExtra("selected_ru_category", ruCategory);
            intent.putExtra("balcony_quantity", balconyQuantity);
            intent.putExtra("bathroom_quantity", bathroomQuantity);
            intent.putExtra("txt_beds", beds);
            intent.putExtra("txt_geysers", geysers);
            intent.putExtra("txt_airConditioners", airConditioners);
            intent.putExtra("txt_refrigerators", refrigerators);
            intent.putExtra("txt_television", television);
            intent.putExtra("txt_wardrobe", wardrobe);
            intent.putExtra("amenity_list", amenityList);


            //images
            intent.putExtra("attachment", attachments);

            intent.putExtra("classified_id", classifiedId);
            intent.putExtra("coming_second_time", comingSecondTime);
            intent.putExtra("your_name", yourName);
            intent.putExtra("phone_num", phoneNumber);
            intent.putExtra("email_txt", email);
            intent.putExtra("property_add_txt", propertyAddress);
            intent.putExtra("pincode_txt", pincode);
            intent.putExtra("rental_assistance", rentalAssistance);
            intent.putExtra("coming_con_sec_time", comingConSecTime);
            // Request code 1 routes this screen's result into onActivityResult.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            });
        } else if (view == cross_icon) {
            AppUtils.goBack(context);
        }
    }

    /**
     * The order here matters: options must be set before the three setup calls, and those lists
     * must exist before the fetch result reaches populateForm.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_edit_generalinfo);
        context = this;
        ButterKnife.bind(this);
        options = ACAndroidApplication.rentalData;

        attachments = new ArrayList<>();
        //Intent extras
        Bundle bundle = getIntent().getExtras();
        // Without extras, unitId, unitName and classifiedId stay empty, and the fetch is still
        // sent with an empty classified id.
        if (bundle != null) {
            unitId = bundle.getString("selected_unit_id");
            unitName = bundle.getString("selected_unit_name");
            classifiedId = bundle.getString("classified_id");
        }

        // userId is read from the "LoginScreen" preferences and defaults to an empty string when
        // no user id is stored.
        SharedPreferences preferences = getSharedPreferences("LoginScreen", 0);
        userId = preferences.getString("user_id", "");

        setupPropertyTypeList();
        setupPreferredTenantList();
        setupTypeList();


        avail_from.setOnClickListener(this);
        type_row.setOnClickListener(this);
        btn_proceed.setOnClickListener(this);
        cross_icon.setOnClickListener(this);

        // Started after the listeners and lists are in place; when it succeeds, the form is filled
        // and validated on the UI thread.
        new FetchClassifiedTask().execute(classifiedId);

        // Each amount field revalidates after every text change, so the button follows the input
        // as it is typed.
        rent_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });


        expected_deposit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });

        main_charges_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
