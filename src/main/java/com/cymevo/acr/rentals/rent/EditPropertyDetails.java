/*
 * Drives the property-details step of a rental listing edit: the user sets plot area, furnishing
 * and category, amenity chips, item counters and up to 10 photos, and can only proceed once
 * validateForm accepts them. onCreate reads the option lists and the stored property from static
 * fields on ACAndroidApplication and its other inputs from the launching intent. On a first visit
 * (coming_second_time empty) the stored property fills the form; otherwise the extras this screen
 * returned earlier restore it. Proceed forwards every field to EditContactDetails under request
 * code 2, and back returns the same state to the caller. ButterKnife.bind must precede any view
 * use, and the populate calls must precede prefillFields.
 */
package com.cymevo.acr.rentals.rent;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.custom.widgets.HorizontalFlowLayout;
import com.cymevo.acr.rentals.rent.models.AmenityItem;
import com.cymevo.acr.rentals.rent.models.FurnishingItem;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.RentalOption;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.forums.Attachment;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImagePickerUtils;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;

import flow.gate.action.ActionGate;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One activity acts as click listener for every counter, icon and button; onClick switches on the
 * view id, so each id must be registered in onCreate and matched by a case.
 */
public class EditPropertyDetails extends SheetAwareActivity implements View.OnClickListener, ActivityCallback {

    /**
     * Holds the ClipData from the last multi-select result of the system file chooser; it is only
     * read within onActivityResult.
     */
    ClipData clipData;
    /**
     * The URI being converted to a file path in onActivityResult, overwritten for each picked
     * item.
     */
    Uri pickedUri;
    @BindView(R.id.intersted_info)
    HorizontalFlowLayout interestsLayout;
    @BindView(R.id.amenities_error)
    TextView amenities_error;
    /**
     * Rebuilt by populateFurnishings from master data; selection state lives in each item and is
     * read by FurnishingAdapter on every bind.
     */
    ArrayList<FurnishingItem> furnishings = new ArrayList<FurnishingItem>();
    /**
     * Stays null until populateAmenities runs, and restoreAmenitySelections and updateAmenities
     * index into it, so they depend on that call order.
     */
    ArrayList<AmenityItem> amenities = null;
    ArrayList<AmenityItem> categories = null;
    /**
     * The accepted photo list; every path that adds photos keeps it at 10 or fewer, and it travels
     * between screens as a Serializable extra under the key "attachment".
     */
    ArrayList<Attachment> attachments;
    /**
     * Staging list for one result callback; onActivityResult clears it first, fills it, and moves
     * only the valid entries into attachments.
     */
    ArrayList<Attachment> newAttachments;
    /**
     * Used as a set of rejected file extensions; the value stored is always 1 and only the keys
     * are read, by AppUtils.joinKeys.
     */
    HashMap<String, Integer> invalidFileTypes;
    @BindView(R.id.plot_txt)
    EditText plot_txt;
    @BindView(R.id.plot_area_layout)
    TextInputLayout plot_area_layout;
    @BindView(R.id.furnish_list)
    RecyclerView furnish_list;
    FurnishingAdapter furnishAdapter;
    CategoryAdapter categoryAdapter;
    @BindView(R.id.bedroom_list)
    RecyclerView bedroom_list;
    /**
     * Option lists for furnishing, category and amenity; onCreate copies from it without a null
     * check, so the static must be set before this screen starts.
     */
    RentalData masterData;
    /**
     * Read on a first visit (comingSecondTime empty) for attachments, amenities and field values;
     * the restore path does not read it.
     */
    PropertyDetails property = null;
    /**
     * Holds the chosen category id, forwarded under "selected_ru_category".
     */
    String selectedCategory = "";
    /**
     * Holds the chosen furnishing name rather than its id, and selectFurnishing also matches by
     * name.
     */
    String selectedFurnishing = "";
    String classifiedId = "";
    String expectedDeposit="";
    String selectedUnitId="";
    String selectedPropertyId="";
    String availableFrom="";
    String expectedRent="";
    String mainCharges="";
    String typeId="";
    String typeName="";
    String preferredId="";
    String selectedRuId="";
    /**
     * Empty on first entry; the back paths write "true" under this key, and onCreate,
     * restoreAmenitySelections and prefillFields each branch on it to choose between the stored
     * property and the passed extras.
     */
    String comingSecondTime = "";
    /**
     * A JSON array string of amenity ids in the form selectedAmenities.toString() produces, parsed
     * by restoreAmenitySelections on a return visit.
     */
    String amenityListJson = "";

    /**
     * Rebuilt from scratch by updateAmenities on every chip toggle; validateForm requires at least
     * one id in it.
     */
    JSONArray selectedAmenities = new JSONArray();
    AttachmentAdapter attachmentAdapter = null;
    @BindView(R.id.property_photo_list)
    RecyclerView attachment_list_view;
    /**
     * Set during the extension pass of onActivityResult when any staged file is rejected, and
     * reset at the start of each result.
     */
    Boolean hasInvalidFiles = false;
    /**
     * Set only in the gallery branch of the attachment menu when read permission is missing; after
     * that permission is granted, code 321 opens the album picker instead of the system chooser.
     */
    Boolean useAlbumPicker = false;
    /**
     * The activity itself, kept so adapters, listeners and dialogs can reach a Context.
     */
    Context hostContext;

    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;
    /**
     * These contact fields are not edited here; they arrive in the extras, are refreshed from the
     * EditContactDetails result, and are forwarded on both back and proceed so they survive the
     * round trip.
     */
    String yourName = "";
    String phoneNumber = "";
    String emailAddress = "";
    String propertyAddress = "";
    String pincode = "";
    String rentalAssistance = "";
    String comingConTime = "";

    @BindView(R.id.cross_icon)
    ImageView cross_icon;
    @BindView(R.id.back_icon)
    LinearLayout back_icon;
    @BindView(R.id.add_image)
    ImageView add_image;
    @BindView(R.id.txt_beds)
    TextView txt_beds;
    @BindView(R.id.txt_geysers)
    TextView txt_geysers;
    @BindView(R.id.txt_airConditioners)
    TextView txt_airConditioners;
    @BindView(R.id.txt_refrigerators)
    TextView txt_refrigerators;
    @BindView(R.id.txt_television)
    TextView txt_television;
    @BindView(R.id.txt_wardrobe)
    TextView txt_wardrobe;
    @BindView(R.id.txt_water_purifier)
    TextView txt_water_purifier;
    @BindView(R.id.parking_quantity)
    TextView parking_quantity;
    @BindView(R.id.bedroom_error)
    TextView bedroom_error;
    @BindView(R.id.bathroom_quantity)
    TextView bathroom_quantity;
    @BindView(R.id.balcony_quantity)
    TextView balcony_quantity;


    @BindView(R.id.minus_wardrobe)
    TextView minus_wardrobe;
    @BindView(R.id.add_wardrobe)
    TextView add_wardrobe;
    @BindView(R.id.minus_geysers)
    TextView minus_geysers;
    @BindView(R.id.add_geysers)
    TextView add_geysers;
    @BindView(R.id.minus_airConditioners)
    TextView minus_airConditioners;
    @BindView(R.id.add_airConditioners)
    TextView add_airConditioners;
    @BindView(R.id.minus_television)
    TextView minus_television;
    @BindView(R.id.add_television)
    TextView add_television;
    @BindView(R.id.minus_refrigerators)
    TextView minus_refrigerators;
    @BindView(R.id.add_refrigerators)
    TextView add_refrigerators;
    @BindView(R.id.minus_beds)
    TextView minus_beds;
    @BindView(R.id.add_beds)
    TextView add_beds;
    @BindView(R.id.property_photos)
    TextView property_photos;
    @BindView(R.id.minus_water_purifier)
    TextView minus_water_purifier;
    @BindView(R.id.add_water_purifier)
    TextView add_water_purifier;
    @BindView(R.id.minus_quantity_parking)
    TextView minus_quantity_parking;
    @BindView(R.id.add_quantity_parking)
    TextView add_quantity_parking;
    @BindView(R.id.minus_quantity_bathroom)
    TextView minus_quantity_bathroom;
    @BindView(R.id.add_quantity_bathroom)
    TextView add_quantity_bathroom;
    @BindView(R.id.minus_quantity_balcony)
    TextView minus_quantity_balcony;
    @BindView(R.id.add_quantity_balcony)
    TextView add_quantity_balcony;
    /**
     * Recomputed in openGalleryPicker as the number of free photo slots before the image picker
     * opens.
     */
    public int maxAttachments =10;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up each annotated
        // id in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_property_details);
        hostContext = this;
        ButterKnife.bind(this);

        // Both lists are created before the extras are read so the first-visit path can addAll
        // into attachments and onActivityResult can clear newAttachments.
        attachments = new ArrayList<Attachment>();
        newAttachments = new ArrayList<Attachment>();
        // Master options and the property under edit are handed over through static application
        // fields, not through the intent.
        masterData = ACAndroidApplication.rentalData;
        property = ACAndroidApplication.propertyDetails;

        // Bundle.getString returns null for a missing key, so each field below becomes null when
        // its key is absent; coming_second_time must be present because equals is called on it
        // right away.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            selectedUnitId = data.getString("selected_unit_id");
            selectedPropertyId = data.getString("selected_property_id");
            availableFrom = data.getString("available_from");
            expectedRent =  data.getString("expected_rent");
            mainCharges = data.getString("main_charges");
            typeId = data.getString("type_id");
            typeName = data.getString("type_name");
            preferredId = data.getString("selected_preferred_id");
            expectedDeposit = data.getString("expected_deposit");
            selectedRuId = data.getString("selected_ru_id");
            classifiedId = data.getString("classified_id");
            comingSecondTime = data.getString("coming_second_time");
            amenityListJson = data.getString("amenity_list");
            comingConTime = data.getString ("coming_con_sec_time");
            yourName = data.getString("your_name");
            phoneNumber = data.getString("phone_num");
            emailAddress = data.getString("email_txt");
            propertyAddress = data.getString("property_add_txt");
            pincode = data.getString("pincode_txt");
            rentalAssistance = data.getString("rental_assistance");
            // First visit loads the stored property, later visits restore the passed state
            if (comingSecondTime.equals("")){

                // Copies the stored property's entries into the new list, so later removals change
                // this screen's list, not the ArrayList held by the property.
                attachments.addAll(property.getAttachments());
            }else {
                // Replaces the list with the one this screen placed under "attachment" when the
                // user last went back.
                attachments = (ArrayList<Attachment>) data.getSerializable("attachment");
            }
            // Builds the photo list adapter and runs validateForm; amenities are not restored yet,
            // so the form still reads as incomplete here.
            setupAttachments(attachments);
        }
        // Created after setupAttachments because only onActivityResult uses it.
        invalidFileTypes = new HashMap<String, Integer>();
        // Clicks on the value labels such as txt_beds reach onClick too, but no case matches their
        // ids, so nothing changes.
        back_icon.setOnClickListener(this);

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

        minus_quantity_parking.setOnClickListener(this);
        parking_quantity.setOnClickListener(this);
        add_quantity_parking.setOnClickListener(this);


        btn_proceed.setOnClickListener(this);
        cross_icon.setOnClickListener(this);
        add_image.setOnClickListener(this);
        add_quantity_bathroom.setOnClickListener(this);
        minus_quantity_bathroom.setOnClickListener(this);
        add_quantity_balcony.setOnClickListener(this);
        minus_quantity_balcony.setOnClickListener(this);
        // Each master list is copied into a new ArrayList before the populate method turns it into
        // selector items.
        ArrayList<RentalOption> furnishOptions = new ArrayList<RentalOption>(masterData.furnishingTypes);
        populateFurnishings(furnishOptions);

        ArrayList<RentalOption> categoryOptions = new ArrayList<RentalOption>(masterData.categoryTypes);
        populateCategories(categoryOptions);

        ArrayList<RentalOption> amenityOptions = new ArrayList<RentalOption>(masterData.amenityTypes);
        // Amenities are populated after categories and furnishings; this call also restores
        // earlier amenity choices from the property or the extras.
        populateAmenities(amenityOptions);


        // Must follow the populate calls, because selectFurnishing and selectCategory search those
        // lists and notify their adapters.
        prefillFields();
        // Every edit of the plot field reruns the whole validation, so the proceed button state
        // follows each keystroke.
        plot_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                validateForm();
            }
        });
    }

    /**
     * Builds one unselected item per option, restores earlier choices, recomputes the id array,
     * then inflates one chip per item; a chip click flips its item and reruns updateAmenities.
     */
    private void populateAmenities(ArrayList<RentalOption> items) {
        amenities = new ArrayList<AmenityItem>();
        for (int i = 0; i < items.size(); i++) {
            AmenityItem selector = new AmenityItem();
            selector.setSelected(false);
            selector.setId(items.get(i).getId());
            selector.setName(items.get(i).getName());
            amenities.add(selector);
        }
        LayoutInflater inflater = LayoutInflater.from(hostContext);

        // Clears old chips so a repeat call does not leave duplicates in the flow layout.
        interestsLayout.removeAllViews();
        // The restore runs before updateAmenities so the id array holds the restored picks, and
        // before the chips are made so styleChip shows them as selected.
        restoreAmenitySelections();
        updateAmenities();

        for (int i = 0; i < amenities.size(); i++) {
            final TextView layout = (TextView) inflater.inflate(R.layout.acr_interest_chip_border, interestsLayout, false);
            layout.setText(amenities.get(i).getName());
            // The chip is tagged with the amenity id; the click handler goes through the captured
            // position rather than this tag.
            layout.setTag(amenities.get(i).getId());
            styleChip(amenities.get(i), layout);
            interestsLayout.addView(layout);

            // The index is captured for the listener and stays valid only while the amenities list
            // is not rebuilt.
            final int position = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (amenities.get(position).isSelected()) {
                        amenities.get(position).setSelected(false);
                    } else {
                        amenities.get(position).setSelected(true);
                    }
                    styleChip(amenities.get(position), layout);
                    updateAmenities();
                }
            });
        }

    }

    /**
     * Builds the category selector list and shows it in a horizontal RecyclerView; selection is
     * single-choice and handled inside CategoryAdapter.
     */
    private void populateCategories(ArrayList<RentalOption> items) {
        categories = new ArrayList<AmenityItem>();
        for (int i = 0; i < items.size(); i++) {
            AmenityItem selector = new AmenityItem();
            selector.setSelected(false);
            selector.setId(items.get(i).getId());
            selector.setName(items.get(i).getName());
            categories.add(selector);
        }

        LinearLayoutManager verticalLayoutManager2 = new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false);
        bedroom_list.setLayoutManager(verticalLayoutManager2);
        categoryAdapter = new CategoryAdapter(categories);
        bedroom_list.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }




    /**
     * Binds category labels as a single-select row; it keeps the list passed in, but its click and
     * style code reads the outer categories field, which is that same list when built by
     * populateCategories.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private ArrayList<AmenityItem> categoryItems;

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public CategoryViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.txt_sub_category);
            }
        }


        public CategoryAdapter(ArrayList<AmenityItem> categoryItems) {
            this.categoryItems = categoryItems;
        }

        @Override
        public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_sub_category_row, parent, false);

            return new CategoryAdapter.CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, final int position) {
            holder.label.setText(categoryItems.get(position).getName());
            // Clears every selection and then sets the tapped one, so at most one category is
            // selected; notifyDataSetChanged rebinds all rows so the old choice loses its style.
            holder.label.setOnClickListener(view -> {
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setSelected(false);
                }
                categories.get(position).setSelected(true);
                // Saves the id, which is forwarded as "selected_ru_category" and matched by id in
                // selectCategory on a return visit.
                selectedCategory = categories.get(position).getId();
                notifyDataSetChanged();
            });
            // Style is set on every bind from isSelected because rows are recycled and may carry
            // the look of another position.
            if (categories.get(position).isSelected()) {
                holder.label.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.acr_bg_complaint_select));
                holder.label.setTextColor(ContextCompat.getColor(hostContext, R.color.white));
            } else {
                holder.label.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.acr_bg_complaint_un_select));
                holder.label.setTextColor(ContextCompat.getColor(hostContext, R.color.color_444));
            }
        }

        @Override
        public int getItemCount() {
            return categoryItems.size();
        }
    }


    /**
     * Same shape as populateCategories, but for furnishing types, with single-choice selection
     * held in FurnishingAdapter.
     */
    private void populateFurnishings(ArrayList<RentalOption> items) {
        furnishings = new ArrayList<FurnishingItem>();
        for (int i = 0; i < items.size(); i++) {
            FurnishingItem selector = new FurnishingItem();
            selector.setSelected(false);
            selector.setId(items.get(i).getId());
            selector.setName(items.get(i).getName());
            furnishings.add(selector);
        }

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false);
        furnish_list.setLayoutManager(verticalLayoutManager);
        furnishAdapter = new FurnishingAdapter(furnishings);
        furnish_list.setAdapter(furnishAdapter);
        furnishAdapter.notifyDataSetChanged();
    }

    /**
     * Single-select adapter for furnishing labels; it reads the outer furnishings field in its
     * click and style code, the same list passed in by populateFurnishings.
     */
    public class FurnishingAdapter extends RecyclerView.Adapter<FurnishingAdapter.FurnishingViewHolder> {

        private ArrayList<FurnishingItem> furnishingItems;


        public class FurnishingViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public FurnishingViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.txt_sub_category);
            }
        }


        public FurnishingAdapter(ArrayList<FurnishingItem> furnishingItems) {
            this.furnishingItems = furnishingItems;
        }

        @Override
        public FurnishingAdapter.FurnishingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_sub_category_row, parent, false);

            return new FurnishingAdapter.FurnishingViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FurnishingAdapter.FurnishingViewHolder holder, final int position) {
            holder.label.setText(furnishingItems.get(position).getName());
            // Clears all then selects the tapped item, so one furnishing at most is selected, and
            // rebinds every row to restyle.
            holder.label.setOnClickListener(view -> {
                for (int i = 0; i < furnishings.size(); i++) {
                    furnishings.get(i).setSelected(false);
                }
                furnishings.get(position).setSelected(true);
                // Stores the name, not the id, and selectFurnishing matches names
                // case-insensitively when restoring it.
                selectedFurnishing = furnishings.get(position).getName();
                notifyDataSetChanged();
            });
            if (furnishings.get(position).isSelected()) {
                holder.label.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.acr_bg_complaint_select));
                holder.label.setTextColor(ContextCompat.getColor(hostContext, R.color.white));
            } else {
                holder.label.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.acr_bg_complaint_un_select));
                holder.label.setTextColor(ContextCompat.getColor(hostContext, R.color.color_444));
            }
        }

        @Override
        public int getItemCount() {
            return furnishingItems.size();
        }
    }


    /**
     * Clears every error first and then re-checks each rule, so the errors and the button reflect
     * only the current input; all rules are checked even after one fails, so every message shows
     * together.
     */
    public void validateForm() {
        plot_area_layout.setErrorEnabled(false);
        plot_area_layout.setError("");
        bedroom_error.setVisibility(View.GONE);
        bedroom_error.setText("");
        amenities_error.setVisibility(View.GONE);
        amenities_error.setText("");
        boolean state = true;
        // Trimmed text is tested, so "   " counts as empty; parsePlotArea returns 0 for text it
        // cannot parse, so "abc" and "0.0" both get the zero message while " 12 " passes as 12.
        if (plot_txt.getText().toString().trim().length() == 0) {
            plot_area_layout.setErrorEnabled(true);
            plot_area_layout.setError("Please enter plot area to proceed");
            state = false;
        } else if(parsePlotArea(plot_txt.getText().toString().trim()) == 0){
            plot_area_layout.setErrorEnabled(true);
            plot_area_layout.setError("0 cannot be in entered in plot area");
            state = false;
        }

        // The property type id comes from the launching intent and is not edited here, so an empty
        // value keeps the button disabled for the whole visit.
        if (selectedPropertyId.equals("")) {
            bedroom_error.setVisibility(View.VISIBLE);
            bedroom_error.setText("Please select the property type.");
            state = false;
        }
        // Reads the array that updateAmenities rebuilds, so this check is only current after an
        // updateAmenities call.
        if (selectedAmenities.length() == 0) {
            amenities_error.setVisibility(View.VISIBLE);
            amenities_error.setText("Amenities are required to proceed");
            state = false;
        }
        // A toast rather than a field error, and it shows on every call while the list is empty,
        // including each keystroke in the plot field.
        if (attachments.size() == 0) {
            String message = "Please upload atleast one image to proceed";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            state = false;
        }

        // Disabling the button blocks onClick for btn_proceed, so proceeding requires a passing
        // validation; the background only signals that state.
        if (state) {
            btn_proceed.setEnabled(true);
            btn_proceed.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.acr_bg_hexa_orange_polygon));
        } else {
            btn_proceed.setEnabled(false);
            btn_proceed.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.acr_bg_gray_polygon_sharp));
        }

    }

    /**
     * Both branches send the same request; the first-time flag is only cleared so AppUtils can
     * tell a first request from a repeat one, and the answer arrives in onRequestPermissionsResult
     * under the given code.
     */
    private void requestPermission(String perm, Integer request_code) {
        if (AppUtils.isFirstTimeAskingPermission(this, perm)) {
            AppUtils.setFirstTimeAskingPermission(this, perm, false);
            ActivityCompat.requestPermissions(this, new String[]{perm}, request_code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{perm}, request_code);
        }
    }

    /**
     * Fills counters, plot area and selections either from the stored property or from the
     * returned extras, then validates once so the button starts in the right state.
     */
    private void prefillFields() {
        Bundle data = getIntent().getExtras();
        if (comingSecondTime.equals("")) {

            // Double.parseDouble throws on a null or non-numeric plot area, so the stored property
            // must hold a number here; 120.75 becomes "120" after the int cast, and 0 leaves the
            // field blank.
            double num = Double.parseDouble(property.getPlotArea());
            if (num != 0.0) {

                plot_txt.setText(String.valueOf((int) num));
            }
            // onClick later runs Integer.parseInt on these labels, so the stored values must be
            // plain integer strings.
            txt_beds.setText(property.getBeds());
            txt_geysers.setText(property.getGeysers());
            txt_airConditioners.setText(property.getAirConditioners());
            txt_refrigerators.setText(property.getRefrigerators());
            txt_television.setText(property.getTelevisions());
            txt_wardrobe.setText(property.getWardrobes());
            txt_water_purifier.setText(property.getWaterPurifiers());
            parking_quantity.setText(property.getParking());
            balcony_quantity.setText(property.getBalconies());
            bathroom_quantity.setText(property.getBathrooms());



            // Furnishing is matched by name and category by id, as each adapter stores them.
            selectFurnishing(property.getFurnishingType());
            selectCategory(property.getRuCategory());


        }   else if (data != null) {
            // Restore path: these keys are the ones onBackPressed and the back icon write, so
            // renaming a key in one place breaks the other.
            selectFurnishing(data.getString("selected_furnishing_type"));
            selectCategory(data.getString("selected_ru_category"));

            if(!(data.getString("plot").equals("")) && !(data.getString("plot").equals(null)  )) {

                // Leniently parsed, so text that cannot be parsed and a zero value both leave the
                // field empty; 45.9 shows as "45".
                double num = parsePlotArea(data.getString("plot"));
                if (num != 0) {
                    plot_txt.setText(String.valueOf((int) num));
                }
            }
            txt_beds.setText(data.getString("txt_beds"));
            txt_geysers.setText(data.getString("txt_geysers"));
            txt_airConditioners.setText(data.getString("txt_airConditioners"));
            txt_refrigerators.setText(data.getString("txt_refrigerators"));
            txt_television.setText(data.getString("txt_television"));
            txt_wardrobe.setText(data.getString("txt_wardrobe"));
            txt_water_purifier.setText(data.getString("txt_water_purifier"));
            parking_quantity.setText(data.getString("parking_quantity"));
            balcony_quantity.setText(data.getString("balcony_quantity"));
            bathroom_quantity.setText(data.getString("bathroom_quantity"));

        }

        // Runs after every field is set so the button reflects the prefilled state rather than the
        // empty form.
        validateForm();
    }



    /**
     * Handles the three permission request codes this screen uses. On denial, a settings dialog
     * appears only when shouldShowRequestPermissionRationale returns false; on grant, the flow
     * that asked continues.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 34: {
                if (!(grantResults.length > 0) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A false rationale result after a denial is taken as a "don't ask again"
                    // state, so the dialog offers the app settings screen instead of asking again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", hostContext.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    Toast.makeText(hostContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 123: {
                if (!(grantResults.length > 0) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // The camera flow asks for camera first and storage second under the same
                    // code, so if camera is already held the denial being handled is the storage
                    // one.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, AppUtils.hasPermission("android.permission.CAMERA", this) ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.CAMERA")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    //  Camera permission
                    if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", this)) {
                        openCamera();
                    } else {
                        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123);
                    }
                }
                return;
            }
            case 321: {
                if (!(grantResults.length > 0) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    //  Storage permission
                    if (useAlbumPicker) {
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        // Limit on number of images that can be selected
                        intent.putExtra("limit", 10 - attachments.size());
                        // With 4 photos already attached, the limit passed is 6, so the total
                        // cannot go past 10 from this picker.
                        startActivityForResult(intent, 2000);
                    } else {
                        Intent i = new Intent();
                        // Accepts any MIME type; unsupported files are filtered by extension later
                        // in onActivityResult.
                        i.setType("*/*");
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        Intent chooserIntent = Intent.createChooser(i, "Select File");
                        startActivityForResult(chooserIntent, 10);
                    }
                }
            }

        }

    }


    /**
     * Returns 0 for text that Double.parseDouble rejects, so callers treat unparseable and zero
     * the same; a null argument throws NullPointerException, which is not caught.
     */
    private double parsePlotArea(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts ACCamera under request code 11; onActivityResult reads the photo path from its
     * "capturePath" extra.
     */
    private void openCamera(){
        Intent camera = new Intent(EditPropertyDetails.this, ACCamera.class);
        startActivityForResult(camera, 11);
    }




    /**
     * Shows a camera/gallery popup anchored to the add button and routes each choice to its
     * permission check before the picker opens.
     */
    private void showAttachmentMenu() {
        PopupMenu popup = new PopupMenu(this, add_image);
        try {
            // Uses reflection to reach the PopupMenu's internal "mPopup" helper and call
            // setForceShowIcon so menu icons show; any failure is printed and the menu still opens
            // without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.image_attachment_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.camera_item).setVisible(true);
        popup.getMenu().findItem(R.id.gallery_item).setVisible(true);
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.camera_item:
                        // The camera path needs both camera and write-storage permission; if
                        // either is missing it starts by requesting camera, and code 123 then asks
                        // for storage.
                        if (AppUtils.hasPermission("android.permission.CAMERA", EditPropertyDetails.this) && AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", EditPropertyDetails.this)) {
                            openCamera();
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 123);
                        }
                        return true;
                    case R.id.gallery_item:
                        // With read permission held, the image picker opens directly; without it,
                        // the album picker flag is set so the code 321 grant opens
                        // AlbumSelectActivity.
                        if (AppUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE", EditPropertyDetails.this)) {
                            openGalleryPicker();
                        } else {
                            useAlbumPicker = true;
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                        }
                        return true;

                }
                return true;
            }
        });
        //displaying the popup
        popup.show();

    }

    /**
     * Computes free slots out of 10 before opening the image picker: 3 attached gives 7, and 10
     * attached gives 0, which shows the limit toast instead.
     */
    public void openGalleryPicker() {
      maxAttachments = 10;
      if (attachments != null && attachments.size() > 0){
          if (attachments.size() <= maxAttachments) {
              maxAttachments = maxAttachments - attachments.size();
          }
      }
      if (maxAttachments != 0){

          // The picker's result comes back through onActivityResult, where
          // ImagePicker.shouldHandle recognises it regardless of the other request codes.
          ImagePickerUtils.openImagePicker(this, maxAttachments, getString(R.string.pick_image_title), Collections.EMPTY_LIST, com.esafirm.imagepicker.features.MediaType.IMAGE);
      } else {
          ToastUtils.show(this, "Maximum attachement reached");
      }

    }

    /**
     * Revalidates, then builds a new AttachmentAdapter over the attachments field and installs it
     * in a horizontal list; onActivityResult calls it once per accepted file, replacing the
     * adapter each time.
     */
    public void setupAttachmentList(ArrayList<Attachment> attachmentList) {
        String count = "" + attachments.size();
        validateForm();

        attachmentAdapter = new AttachmentAdapter(attachments, new AttachmentAdapter.AttachmentActionListener() {
            @Override
            public void onAction(int position, int type) {
                // Delete
                if (type == 2) {
                    // Removes by adapter position from the shared list, so adapter and list stay
                    // the same object; validateForm then re-checks that one photo at least
                    // remains.
                    EditPropertyDetails.this.attachments.remove(position);
                    attachmentAdapter.notifyDataSetChanged();
                    validateForm();
                } else if (type == 1) {
                    // Action type 1 opens the file at the entry's path; types other than 1 and 2
                    // do nothing.
                    AppUtils.openFile(EditPropertyDetails.this.attachments.get(position).getPath(), hostContext);
                    validateForm();
                }
            }
        }, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachment_list_view.setLayoutManager(layoutManager);
        attachment_list_view.setAdapter(attachmentAdapter);
    }

    /**
     * Marks the first furnishing whose name equals the argument ignoring case; other items are
     * left as they are, so only one ends selected when the list is fresh, and no match leaves none
     * selected.
     */
    public void selectFurnishing(String furnishingId) {
        for (int i = 0; i < furnishings.size(); i++) {
            if (furnishings.get(i).getName().equalsIgnoreCase(furnishingId)) {
                furnishings.get(i).setSelected(true);
                //Save Selection
                selectedFurnishing = furnishings.get(i).getName();
                break;
            }
        }
        furnishAdapter.notifyDataSetChanged();
    }

    /**
     * Same as selectFurnishing but compares ids; equalsIgnoreCase throws if an item's id is null.
     */
    public void selectCategory(String categotyId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equalsIgnoreCase(categotyId)) {
                categories.get(i).setSelected(true);
                //Save Selection
                selectedCategory = categories.get(i).getId();
                break;
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Marks amenities chosen earlier: on a first visit from the property's amenity ids, trimmed on
     * both sides, and otherwise from the JSON id array in amenityListJson; JSON that fails to
     * parse is printed and leaves nothing selected.
     */
    public void restoreAmenitySelections() {
        if (comingSecondTime.equals("")){
            ArrayList<RentalOption> amenityOptions = property.getAmenities();
            for (int i = 0; i < amenityOptions.size(); i++) {
                for (int j = 0; j < amenities.size(); j++) {
                    if (amenities.get(j).getId().trim().equals(amenityOptions.get(i).getId().trim())) {
                        amenities.get(j).setSelected(true);
                    }
                }
            }

        }else {
            try {
                JSONArray updatedAmenity = new JSONArray(amenityListJson);
                for (int i = 0; i< updatedAmenity.length(); i++){
                    for (int j = 0; j < amenities.size(); j++){
                        // Only the local id is trimmed here, so ids in the JSON must already match
                        // exactly.
                        if (amenities.get(j).getId().trim().equals(updatedAmenity.getString(i))) {
                            amenities.get(j).setSelected(true);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }


    /**
     * Delegates to setupAttachmentList, which reads the attachments field.
     */
    public void setupAttachments(ArrayList<Attachment> attachments) {
        setupAttachmentList(attachments);
    }

    /**
     * Rebuilds the selected id array in list order from item flags, so a toggle never leaves a
     * stale id; validateForm runs afterwards and sets the amenity error again by its own rule.
     */
    public void updateAmenities() {
        selectedAmenities = new JSONArray();
        for (int i = 0; i < amenities.size(); i++) {
            if (amenities.get(i).isSelected()) {
                selectedAmenities.put(amenities.get(i).getId());
            }
        }
        if (selectedAmenities.length() == 0) {
            amenities_error.setVisibility(View.VISIBLE);
            amenities_error.setText("Amenities are required to proceed");
        } else {
            amenities_error.setVisibility(View.GONE);
            amenities_error.setText("");
        }
        validateForm();
    }


    /**
     * Each result first stages candidates from its source in newAttachments, skipping any
     * AppUtils.containsAttachment finds already attached; a single pass at the end then applies
     * the 10-photo cap and the extension check.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        newAttachments.clear();
        hasInvalidFiles = false;
        invalidFileTypes.clear();

        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<Image> imageList = data.getParcelableArrayListExtra("images");


            for (int i = 0, l = imageList.size(); i < l; i++) {
                String msg = "image name is " + imageList.get(i).name + " image path " + imageList.get(i).path;
                Attachment attachment = new Attachment();
                attachment.setName(imageList.get(i).name);
                attachment.setPath(imageList.get(i).path);
                attachment.setLocal(true);
                attachment.setSize(new File(imageList.get(i).path).length());
                if (!AppUtils.containsAttachment(attachments, attachment)) {
                    newAttachments.add(attachment);
                }
            }
        }
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            try {
                // A single pick arrives as getData and a multiple pick as ClipData, so both are
                // checked in that order.
                if (data.getData() != null){
                    Attachment attachment = new Attachment();
                    pickedUri = data.getData();
                    // AppUtils.getPath turns the content URI into a file path; an exception stops
                    // the loop and shows the no-file toast, but items staged before it are still
                    // processed below.
                    File file = new File(AppUtils.getPath(this,pickedUri));
                    attachment.setName(file.getName());
                    attachment.setPath(file.getPath());
                    attachment.setSize(file.length());
                    attachment.setLocal(true);
                    if (!AppUtils.containsAttachment(attachments, attachment)) {
                        newAttachments.add(attachment);
                    }
                }else if(data.getClipData() != null) {
                    clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Attachment attachment = new Attachment();
                        pickedUri = clipData.getItemAt(i).getUri();
                        File file = new File(AppUtils.getPath(this, pickedUri));
                        attachment.setName(file.getName());
                        attachment.setPath(file.getPath());
                        attachment.setLocal(true);
                        attachment.setSize(file.length());
                        if (!AppUtils.containsAttachment(attachments, attachment)) {
                            newAttachments.add(attachment);
                        }
                    }
                }
            }catch (Exception e){
                e.toString();
                Toast toast = Toast.makeText(this, getString(R.string.no_file_attached), Toast.LENGTH_LONG);
                toast.show();
            }

        }

        if (requestCode == 11 && resultCode == RESULT_OK && null != data) {
            // Reads the path written by ACCamera; a missing path or a file that does not exist
            // adds nothing.
            String capturedPath = data.getExtras().getString("capturePath");
            if (capturedPath != null) {
                File file = new File(capturedPath);
                if (file.exists()){
                    Attachment attachment = new Attachment();
                    attachment.setName(file.getName());
                    attachment.setPath(file.getPath());
                    attachment.setSize(file.length());
                    attachment.setLocal(true);
                    if (!AppUtils.containsAttachment(attachments, attachment)) {
                        newAttachments.add(attachment);
                    }

                }
            }

        }
            // Unlike the other sources, a duplicate from this picker shows a toast instead of
            // being dropped silently.
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                // Get a list of picked images
                List<com.esafirm.imagepicker.model.Image> images = ImagePicker.getImages(data);
                for (int i = 0, l = images.size(); i < l; i++) {
                    Attachment attachment = new Attachment();
                    attachment.setName(images.get(i).getName());
                    attachment.setPath(images.get(i).getPath());
                    attachment.setLocal(true);
                    attachment.setSize(new File(images.get(i).getPath()).length());
                    if (!AppUtils.containsAttachment(attachments, attachment)) {
                        newAttachments.add(attachment);
                    } else {
                        ToastUtils.show(this, "This Image is already added");
                    }
                }
            }
            // Result from EditContactDetails: the contact fields are copied back so the next
            // proceed or back forwards the edited values.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                yourName = data.getStringExtra("your_name");
                phoneNumber = data.getStringExtra("phone_num");
                emailAddress = data.getStringExtra("email_txt");
                propertyAddress = data.getStringExtra("property_add_txt");
                pincode = data.getStringExtra("pincode_txt");
                rentalAssistance = data.getStringExtra("rental_assistance");
                comingConTime = data.getStringExtra("coming_con_sec_time");
            }


        // The cap is all-or-nothing: with 8 attached and 3 staged, 11 is over 10, so none are
        // added and the toast reads "Can attach 2 more attachments."
        if (attachments.size() + newAttachments.size() > 10) {
            int already = 10 - attachments.size();
            String msg = "Can attach " + already + " more attachments.";
            Toast.makeText(EditPropertyDetails.this, msg, Toast.LENGTH_SHORT).show();
        } else {
            if (newAttachments.size() > 0) {
                for (int i = 0; i < newAttachments.size(); i++) {
                    File file = new File(newAttachments.get(i).getPath());
                    String ext = AppUtils.getExtension(file);
                    // Each staged file is kept or rejected by extension alone; with a.jpg and
                    // b.exe staged, only a.jpg is added when "exe" is not allowed, and "exe" goes
                    // into the rejected set.
                    if (AppUtils.isAllowedExtension(ext)) {
                        attachments.add(newAttachments.get(i));
                        setupAttachmentList(attachments);
                    } else {
                        hasInvalidFiles = true;
                        invalidFileTypes.put(ext, 1);
                    }
                }
                if (hasInvalidFiles) {
                    // Reports every rejected extension in one toast after the loop rather than one
                    // per file.
                    String msg2 = "Cannot attach " + AppUtils.joinKeys(invalidFileTypes) + " files";
                    Toast.makeText(EditPropertyDetails.this, msg2, Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the whole form state to the caller with coming_second_time set to "true", so if
     * these extras are passed back to this screen, onCreate and prefillFields restore from them.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra("txt_water_purifier", txt_water_purifier.getText().toString());
        intent.putExtra("parking_quantity", parking_quantity.getText().toString());
        intent.putExtra("plot", plot_txt.getText().toString());
        intent.putExtra("selected_furnishing_type", selectedFurnishing);
        intent.putExtra("selected_ru_category", selectedCategory);
        intent.putExtra("balcony_quantity", balcony_quantity.getText().toString());
        intent.putExtra("bathroom_quantity", bathroom_quantity.getText().toString());
        intent.putExtra("txt_beds", txt_beds.getText().toString());
        intent.putExtra("txt_geysers", txt_geysers.getText().toString());
        intent.putExtra("txt_airConditioners", txt_airConditioners.getText().toString());
        intent.putExtra("txt_refrigerators", txt_refrigerators.getText().toString());
        intent.putExtra("txt_television", txt_television.getText().toString());
        intent.putExtra("txt_wardrobe", txt_wardrobe.getText().toString());
        intent.putExtra("amenity_list",selectedAmenities.toString());
        // The list is written as a Serializable extra, and onCreate casts it back to ArrayList on
        // the restore path.
        intent.putExtra("attachment", attachments);
        intent.putExtra("classified_id",classifiedId);
        intent.putExtra("coming_second_time","true");
        intent.putExtra("your_name", yourName);
        intent.putExtra("phone_num", phoneNumber);
        intent.putExtra("email_txt", emailAddress);
        intent.putExtra("property_add_txt", propertyAddress);
        intent.putExtra("pincode_txt", pincode);
        intent.putExtra("rental_assistance", rentalAssistance);
        intent.putExtra("coming_con_sec_time",comingConTime);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_icon:
                // Same result as onBackPressed; the key set here must stay in step with that
                // method and with the keys prefillFields reads.
                Intent intent = new Intent();
                intent.putExtra("txt_water_purifier", txt_water_purifier.getText().toString());
                intent.putExtra("parking_quantity", parking_quantity.getText().toString());
                intent.putExtra("plot", plot_txt.getText().toString());
                intent.putExtra("selected_furnishing_type", selectedFurnishing);
                intent.putExtra("selected_ru_category", selectedCategory);
                intent.putExtra("balcony_quantity", balcony_quantity.getText().toString());
                intent.putExtra("bathroom_quantity", bathroom_quantity.getText().toString());
                intent.putExtra("txt_beds", txt_beds.getText().toString());
                intent.putExtra("txt_geysers", txt_geysers.getText().toString());
                intent.putExtra("txt_airConditioners", txt_airConditioners.getText().toString());
                intent.putExtra("txt_refrigerators", txt_refrigerators.getText().toString());
                intent.putExtra("txt_television", txt_television.getText().toString());
                intent.putExtra("txt_wardrobe", txt_wardrobe.getText().toString());
                intent.putExtra("amenity_list",selectedAmenities.toString());
                intent.putExtra("attachment", attachments);
                intent.putExtra("classified_id",classifiedId);
                intent.putExtra("coming_second_time","true");
                intent.putExtra("your_name", yourName);
                intent.putExtra("phone_num", phoneNumber);
                intent.putExtra("email_txt", emailAddress);
                intent.putExtra("property_add_txt", propertyAddress);
                intent.putExtra("pincode_txt", pincode);
                intent.putExtra("rental_assistance", rentalAssistance);
                intent.putExtra("coming_con_sec_time",comingConTime);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;

            case R.id.cross_icon:
                // Leaves the whole flow through AppUtils.closeFlow rather than returning a result.
                AppUtils.closeFlow(hostContext);
                break;

            case R.id.btn_proceed:
                // The analytics event is sent on every tap, before the gated block runs.
                Analytics.AnalyticsEvent ev = Analytics.newEvent();
                ev.setName("Rentals_ClickedNext_EditProperty2");
                ev.send();
                // The intent is built and launched inside the lambda passed to
                // ActionGate.getInstance().run, so it carries the field values read when the
                // lambda runs.
                ActionGate.getInstance().run(this, () -> {
                Intent intent1 = new Intent(hostContext, EditContactDetails.class);
                intent1.putExtra("txt_water_purifier", txt_water_purifier.getText().toString());
                intent1.putExtra("parking_quantity", parking_quantity.getText().toString());
                intent1.putExtra("selected_unit_id", selectedUnitId);
                    intent1.putExtra("selected_property_id", selectedPropertyId);
                    intent1.putExtra("available_from", availableFrom);
                    intent1.putExtra("expected_rent", expectedRent);
                    intent1.putExtra("main_charges", mainCharges);
                    intent1.putExtra("type_id", typeId);
                    intent1.putExtra("type_name", typeName);
                    intent1.putExtra("selected_preferred_id", preferredId);
                    intent1.putExtra("expected_deposit", expectedDeposit);
                    intent1.putExtra("plot", plot_txt.getText().toString());
                    intent1.putExtra("selected_furnishing_type", selectedFurnishing);
                    intent1.putExtra("selected_ru_category", selectedCategory);
                    intent1.putExtra("balcony_quantity", balcony_quantity.getText().toString());
                    intent1.putExtra("bathroom_quantity", bathroom_quantity.getText().toString());
                    intent1.putExtra("txt_beds", txt_beds.getText().toString());
                    intent1.putExtra("txt_geysers", txt_geysers.getText().toString());
                    intent1.putExtra("txt_airConditioners", txt_airConditioners.getText().toString());
                    intent1.putExtra("txt_refrigerators", txt_refrigerators.getText().toString());
                    intent1.putExtra("txt_television", txt_television.getText().toString());
                    intent1.putExtra("txt_wardrobe", txt_wardrobe.getText().toString());
                    intent1.putExtra("amenity_list", selectedAmenities.toString());
                    intent1.putExtra("attachment", attachments);
                    intent1.putExtra("selected_ru_id", selectedRuId);
                    intent1.putExtra("your_name", yourName);
                    intent1.putExtra("phone_num", phoneNumber);
                    intent1.putExtra("email_txt", emailAddress);
                    intent1.putExtra("property_add_txt", propertyAddress);
                    intent1.putExtra("pincode_txt", pincode);
                    intent1.putExtra("rental_assistance", rentalAssistance);
                    intent1.putExtra("coming_con_sec_time", comingConTime);
                    intent1.putExtra("classified_id", classifiedId);
                    // Request code 2 matches the branch in onActivityResult that copies the
                    // contact fields back.
                    startActivityForResult(intent1, 2);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                });
                break;

            case R.id.minus_beds:
                // Integer.parseInt throws NumberFormatException if the label is not an integer
                // string; values below 1 are not lowered, so 0 is the floor.
                Integer a=Integer.parseInt(txt_beds.getText().toString());
                if(a>=1)
                {
                    txt_beds.setText(""+(a-1));
                }
                break;
            case R.id.add_beds:

                Integer b=Integer.parseInt(txt_beds.getText().toString());
                // Raises only when the value is 0 through 4, so 4 becomes 5 and 5 stays 5.
                if(b>=0 && 5>b)
                {
                    txt_beds.setText(""+(b+1));
                }
                break;

            case R.id.minus_geysers:
                Integer c=Integer.parseInt(txt_geysers.getText().toString());
                if(c>=1)
                {
                    txt_geysers.setText(""+(c-1));
                }
                break;
            case R.id.add_geysers:

                Integer d=Integer.parseInt(txt_geysers.getText().toString());
                if(d>=0 && 5>d)
                {
                    txt_geysers.setText(""+(d+1));
                }
                break;

            case R.id.minus_airConditioners:
                Integer e=Integer.parseInt(txt_airConditioners.getText().toString());
                if(e>=1)
                {
                    txt_airConditioners.setText(""+(e-1));
                }
                break;
            case R.id.add_airConditioners:

                Integer f=Integer.parseInt(txt_airConditioners.getText().toString());
                if(f>=0 && 5>f)
                {
                    txt_airConditioners.setText(""+(f+1));
                }
                break;

            case R.id.minus_refrigerators:
                Integer g=Integer.parseInt(txt_refrigerators.getText().toString());
                if(g>=1)
                {
                    txt_refrigerators.setText(""+(g-1));
                }
                break;
            case R.id.add_refrigerators:

                Integer h=Integer.parseInt(txt_refrigerators.getText().toString());
                if(h>=0 && 5>h)
                {
                    txt_refrigerators.setText(""+(h+1));
                }
                break;

            case R.id.minus_television:
                Integer l=Integer.parseInt(txt_television.getText().toString());
                if(l>=1)
                {
                    txt_television.setText(""+(l-1));
                }
                break;
            case R.id.add_television:

                Integer m=Integer.parseInt(txt_television.getText().toString());
                if(m>=0 && 5>m)
                {
                    txt_television.setText(""+(m+1));
                }
                break;

            case R.id.minus_wardrobe:
                Integer n=Integer.parseInt(txt_wardrobe.getText().toString());
                if(n>=1)
                {
                    txt_wardrobe.setText(""+(n-1));
                }
                break;
            case R.id.add_wardrobe:

                Integer o=Integer.parseInt(txt_wardrobe.getText().toString());
                if(o>=0 && 5>o)
                {
                    txt_wardrobe.setText(""+(o+1));
                }
                break;

            case R.id.minus_water_purifier:
                Integer p=Integer.parseInt(txt_water_purifier.getText().toString());
                if(p>=1)
                {
                    txt_water_purifier.setText(""+(p-1));
                }
                break;
            case R.id.add_water_purifier:

                Integer q=Integer.parseInt(txt_water_purifier.getText().toString());
                if(q>=0 && 5>q)
                {
                    txt_water_purifier.setText(""+(q+1));
                }
                break;

            case R.id.minus_quantity_parking:
                Integer r=Integer.parseInt(parking_quantity.getText().toString());
                if(r>=1)
                {
                    parking_quantity.setText(""+(r-1));
                }
                break;
            case R.id.add_quantity_parking:

                Integer s=Integer.parseInt(parking_quantity.getText().toString());
                // Parking has a cap of 10 rather than 5, so 9 becomes 10 and 10 stays 10.
                if(s>=0 && 10>s)
                {
                    parking_quantity.setText(""+(s+1));
                }
                break;

            case R.id.minus_quantity_balcony:
                Integer t=Integer.parseInt(balcony_quantity.getText().toString());
                // Same floor of 0 as the other counters.
                if(t>=1) {
                    balcony_quantity.setText("" +(t-1));
                }
                break;
            case R.id.add_quantity_balcony:

                Integer u=Integer.parseInt(balcony_quantity.getText().toString());
                if(u>=0 && 5>u)
                {
                    balcony_quantity.setText(""+(u+1));
                }
                break;

            case R.id.minus_quantity_bathroom:
                Integer w=Integer.parseInt(bathroom_quantity.getText().toString());
                if(w>=1)
                {
                    bathroom_quantity.setText(""+(w-1));
                }
                break;
            case R.id.add_quantity_bathroom:

                Integer x=Integer.parseInt(bathroom_quantity.getText().toString());
                if(x>=0 && 5>x)
                {
                    bathroom_quantity.setText(""+(x+1));
                }
                break;

            case R.id.add_image:
                // Checks the cap before showing the menu; the pickers also limit how many they
                // return and onActivityResult checks again.
                if (attachments.size() >= 10) {
                    Toast.makeText(this, "Can attach only 10 attachments.", Toast.LENGTH_SHORT).show();
                } else {
                    // Show a menu to select from camera and gallery
                    showAttachmentMenu();
                }
                break;

        }
    }

    /**
     * Uses the same drawables and colors as the adapters, so selected amenity chips look like
     * selected category and furnishing labels.
     */
    private void styleChip(final AmenityItem amenity, TextView textView) {
        if (amenity.isSelected()) {
            textView.setTextColor(hostContext.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.acr_bg_complaint_select);
        } else {
            textView.setTextColor(hostContext.getResources().getColor(R.color.color_444));
            textView.setBackgroundResource(R.drawable.acr_bg_complaint_un_select);
        }

    }

}
