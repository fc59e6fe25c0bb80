/*
 * Lets the user check the contact and address part of a rental post being edited, then saves the
 * whole edited post to the local store and starts an upload task. onCreate copies the values from
 * earlier steps out of the intent extras into fields and fills the text boxes from the shared
 * propertyDetails. When the coming_con_sec_time extra is non-empty, the values under the keys this
 * screen puts in its own result replace that prefill. Every text change reruns validateInputs,
 * which turns the proceed button on or off through updateProceedButton. A proceed click runs
 * submitRentalPost, which writes image rows and then a post row, and only after that launches
 * PostUpdateTask; both back paths return the typed values as the activity result.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.forums.Attachment;
import com.cymevo.jobs.PostUpdateTask;
import com.cymevo.rent.ACRentalsDataSource;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.util.AppUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditContactDetails extends SheetAwareActivity implements View.OnClickListener, ActivityCallback {

    /**
     * Set to this activity in onCreate; used for drawables, toasts, store writes and the upload
     * task.
     */
    Context context;
    @BindView(R.id.your_name_layout)
    TextInputLayout your_name_layout;
    @BindView(R.id.phone_num_layout)
    TextInputLayout phone_num_layout;
    @BindView(R.id.email_layout)
    TextInputLayout email_layout;
    @BindView(R.id.property_layout)
    TextInputLayout property_layout;
    @BindView(R.id.pincode_layout)
    TextInputLayout pincode_layout;
    @BindView(R.id.property_add_txt)
    EditText property_add_txt;
    @BindView(R.id.pincode_txt)
    EditText pincode_txt;
    @BindView(R.id.your_name_txt)
    EditText your_name_txt;
    @BindView(R.id.phone_number_txt)
    EditText phone_number_txt;
    @BindView(R.id.email_txt)
    EditText email_txt;
    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;
    @BindView(R.id.cross_icon)
    ImageView cross_icon;
    @BindView(R.id.switch_rental_option)
    Switch switch_rental_option;
    @BindView(R.id.txt_rental_yes_no)
    TextView txt_rental_yes_no;
    @BindView(R.id.back_icon)
    LinearLayout back_icon;


    /**
     * Each starts as "" but is overwritten with getString's result whenever extras exist, so a key
     * absent from the intent leaves null here; communityId comes from shared preferences instead.
     */
    String ruCategoryId = "",furnishedState = "",expectedRent = "",availableFrom = "",communityId = "",classifiedId = "";
    PropertyDetails propertyDetails = null;
    String balconyCount = "", bathroomCount = "", bedCount = "", geyserCount = "", airConditionerCount = "";
    String refrigeratorCount = "";
    String televisionCount = "", wardrobeCount = "", purifierCount = "", parkingQuantity = "";
    String ruId = "",categoryId="",maintenanceAmount = "",maintenanceFrequency = "", preferredTenants = "",
            depositAmount = "", unitArea = "", amenities = "", comingBackFromContact = "";

    /**
     * Overwritten on each local-file pass in submitRentalPost, so after a submit it holds the name
     * built for the last local attachment.
     */
    String uploadedImageName;
    /**
     * Rebuilt on each submit that has attachments, and holds only the local-file entries.
     */
    JSONArray attachmentsJson;
    /**
     * Starts empty and is replaced by the "attachment" extra when extras exist. validateInputs
     * needs at least one entry, and submitRentalPost splits the entries into files to upload and
     * images already posted.
     */
    ArrayList<Attachment> attachments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_edit_contactdetails);
        context = this;
        // Must follow setContentView, because the bound views are looked up in the layout set just
        // above; every view use below depends on it.
        ButterKnife.bind(this);

        attachments = new ArrayList<>();


        // Each extra is copied into the matching field by key; these fields later become columns
        // of the post row in submitRentalPost.
        Bundle y = getIntent().getExtras();
        if (y != null) {
            classifiedId = y.getString("classified_id");
            unitArea = y.getString("plot");
            amenities = y.getString("amenity_list");
            purifierCount = y.getString("txt_water_purifier");
            parkingQuantity = y.getString("parking_quantity");
            bathroomCount = y.getString("bathroom_quantity");
            bedCount = y.getString("txt_beds");
            geyserCount = y.getString("txt_geysers");
            airConditionerCount = y.getString("txt_airConditioners");
            ruId = y.getString("selected_ru_id");

            refrigeratorCount = y.getString("txt_refrigerators");
            televisionCount = y.getString("txt_television");
            wardrobeCount = y.getString("txt_wardrobe");

            String selectedUnitId = y.getString("selected_unit_id");
            categoryId = y.getString("selected_property_id");
            availableFrom = y.getString("available_from");
            expectedRent = y.getString("expected_rent");
            ruCategoryId = y.getString("selected_ru_category");
            maintenanceAmount = y.getString("main_charges");
            maintenanceFrequency = y.getString("type_id");
            String maintenanceChargesType = y.getString("type_name");
            furnishedState = y.getString("selected_furnishing_type");
            preferredTenants = y.getString("selected_preferred_id");
            depositAmount = y.getString("expected_deposit");
            balconyCount = y.getString("balcony_quantity");

            attachments = (ArrayList<Attachment>)y.getSerializable("attachment");
            // The "" default keeps the first-visit path when the key is absent; any non-empty
            // value, such as the "true" this screen returns, triggers the restore block below.
            comingBackFromContact = y.getString("coming_con_sec_time", "");



        }

        RentalData rentalData = ACAndroidApplication.rentalData;
        // Shared on the application object; supplies the address, pincode, contact fields and
        // rental-assistance state used for prefill.
        propertyDetails = ACAndroidApplication.propertyDetails;

        SharedPreferences preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        // Read from the "LoginScreen" preferences; null if the key is absent, and it goes into the
        // post row as is.
        communityId = preferences.getString("comm_id", null);

        // Every watcher revalidates after each edit. The setText calls below also fire them, so
        // validation already runs during prefill.
        your_name_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs();

            }
        });

        email_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs();
            }
        });

        phone_number_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs();
            }
        });
        if (propertyDetails.getPropertyAddress().length() > 0) {
            // Html.fromHtml turns markup in the stored address into styled text; submitRentalPost
            // reads it back with getText().toString(), so only the plain text reaches the post
            // row.
            property_add_txt.setText(Html.fromHtml(propertyDetails.getPropertyAddress()));
        }
        // Unlike the other fields, the pincode is set without a length check.
        pincode_txt.setText(propertyDetails.getPincode());
        if (propertyDetails.getPostedByMobileNo().length() > 0)
            phone_number_txt.setText(propertyDetails.getPostedByMobileNo());
        if (propertyDetails.getPostedByName().length() > 0)
            your_name_txt.setText(propertyDetails.getPostedByName());
        if (propertyDetails.getPostedByEmail().length() > 0)
            email_txt.setText(propertyDetails.getPostedByEmail());

        // Runs before the switch listener below is attached, so this first styling does not pass
        // through that listener.
        setRentalOption(propertyDetails.getRentalAssistance());
        if (!comingBackFromContact.equals(""))
        {
            your_name_txt.setText(y.getString("your_name"));
            phone_number_txt.setText(y.getString("phone_num"));
            email_txt.setText(y.getString("email_txt"));
            property_add_txt.setText(y.getString("property_add_txt"));
            pincode_txt.setText(y.getString("pincode_txt"));
            String rentalAssistance = y.getString("rental_assistance");

            // Only "YES" or "NO" changes the switch. Any other text keeps the state set from
            // propertyDetails above.
            if (rentalAssistance.equals("YES"))
                setRentalOption("1");
            else if (rentalAssistance.equals("NO"))
                setRentalOption("0");

        }
        // Address and pincode that already have text, whether prefilled or restored, become
        // read-only; empty ones stay editable.
        if(property_add_txt.getText().length() > 0)
            property_add_txt.setEnabled(false);

        if(pincode_txt.getText().length() > 0)
            pincode_txt.setEnabled(false);

        // Runs once more after all prefill and restore steps, so the button state matches the
        // final field values.
        validateInputs();

        btn_proceed.setOnClickListener(this);
        back_icon.setOnClickListener(this);
        cross_icon.setOnClickListener(this);
        // Restyles the track and label on each toggle. The setChecked call with the current state
        // changes nothing, since CompoundButton acts only when the state differs.
        switch_rental_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switch_rental_option.isChecked()) {
                    switch_rental_option.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
                    switch_rental_option.setChecked(true);
                    txt_rental_yes_no.setText("YES");

                } else {
                    switch_rental_option.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
                    switch_rental_option.setChecked(false);
                    txt_rental_yes_no.setText("NO");

                }
            }
        });

    }
    //rental post
    public void submitRentalPost() throws FileNotFoundException, NoSuchAlgorithmException, JSONException {

        // A new random id on every call, so each successful proceed click writes a separate post
        // row with its own id.
        String uniqueId = UUID.randomUUID().toString();
        ArrayList<ContentValues> imageRows = new ArrayList<ContentValues>();
        //Store the rental post
        ContentValues values = new ContentValues();
        values.put("user_id", new AppUtils().getUserId(context));
        values.put("unique_id", uniqueId);
        values.put("body", "");
        values.put("category_id", categoryId);
        values.put("ru_id", ruId);
        values.put("deposit_amount", depositAmount);
        values.put("classified_price", expectedRent);
        values.put("available_from", availableFrom);
        values.put("classified_type", getResources().getString(R.string.Default_Classified_Type));
        values.put("maintenance_amount", maintenanceAmount);
        values.put("maintenance_invoice_frequency", maintenanceFrequency);
        values.put("preferred_tenants", preferredTenants);

        values.put("furnished_state", furnishedState);
        values.put("unit_area", unitArea);
        // The switch state is stored as the text "Yes" or "No", not as the "1"/"0" that
        // setRentalOption takes.
        values.put("is_brokerage_req", (switch_rental_option.isChecked()) ? "Yes" : "No");
        values.put("property_address", property_add_txt.getText().toString());
        values.put("ru_category_id", ruCategoryId);
        values.put("num_balconies", balconyCount);
        values.put("num_bathrooms", bathroomCount);
        values.put("amenities", amenities);


        // Written on every submit from this screen, together with post_edited and classified_id
        // further down.
        values.put("is_edit_mode", "Yes");

        // A boolean flag, true when the list holds any attachment, local or already posted.
        values.put("attachments", (attachments.size() > 0));

        values.put("classified_prof_prop_firm", "No");

        values.put("pincode", pincode_txt.getText().toString());
        values.put("community_id", communityId);

        values.put("rental_is_posted", false);



        JSONArray postedArray = null;
        if (attachments.size() > 0) {
            postedArray = new JSONArray();

            attachmentsJson = new JSONArray();

            for (int index = 0; index < attachments.size(); index++) {
                // Local files are queued for upload; already posted images are only referenced
                if (attachments.get(index).isLocalFile()) {
                    String filePath = attachments.get(index).getFilePath();
                    String origName;
                    // File.length returns 0 for a path that does not exist, so the check below
                    // treats missing and empty files alike and aborts the whole submit.
                    long fileSize = new File(filePath).length();
                    Boolean isImage = AppUtils.isImage(new File(filePath));

                    if (fileSize == 0) throw new FileNotFoundException("File not found");
                    else fileSize /= 1024;

                    // The -1 limit keeps trailing empty parts: "/sdcard/DCIM/photo.jpg" gives
                    // "photo.jpg", while a path ending in "/" gives "".
                    String[] fileDirs = filePath.split("/", -1);
                    origName = fileDirs[fileDirs.length - 1];
                    // Resolution is one second, and Locale.US keeps the digits ASCII on any device
                    // locale; two files in the same second differ only by their original names.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    uploadedImageName = AppUtils.encodeName(timeStamp) + "___" + origName;

                    ContentValues imageUploadValues = new ContentValues();
                    imageUploadValues.put("image_location", filePath);
                    imageUploadValues.put("posted", false);
                    imageUploadValues.put("unique_id", uniqueId);
                    imageUploadValues.put("encoded_image_name", uploadedImageName);

                    // The image row shares uniqueId with the post row inserted at the end, which
                    // ties the two together. Image rows are inserted only after the loop, so a
                    // later throw leaves none in the store.
                    imageRows.add(imageUploadValues);

                    JSONObject attachmentJson = new JSONObject();
                    attachmentJson.put("orig_name", origName);
                    attachmentJson.put("file_name", uploadedImageName);
                    attachmentJson.put("file_size", Double.toString(fileSize));
                    attachmentJson.put("is_image", isImage.toString());

                    attachmentsJson.put(attachmentJson);
                } else {
                    JSONObject postedObject = new JSONObject();
                    postedObject.put("classified_id", attachments.get(index).getClassifiedId());
                    postedObject.put("image_id", attachments.get(index).getImageId());
                    postedArray.put(postedObject);
                }
            }
            // "details" holds only the local-file entries, so when every attachment is already
            // posted it is an empty array, but it is still written.
            JSONObject attachmentList = new JSONObject();
            attachmentList.put("details", attachmentsJson);
            values.put("attachments_list", attachmentList.toString());

            // posted_list is added only when at least one attachment is an already posted image.
            if (postedArray.length() > 0) {
                values.put("posted_list", postedArray.toString());
            }

        }

        values.put("post_edited", true);
        values.put("classified_id",classifiedId);


        values.put("num_beds",bedCount);
        values.put("num_geysers",geyserCount);
        values.put("num_air_conditioners",airConditionerCount);
        values.put("num_refrigerators",refrigeratorCount);
        values.put("num_televisions",televisionCount);
        values.put("num_wardrobes",wardrobeCount);
        values.put("num_purifiers",purifierCount);
        values.put("num_parking_slots",parkingQuantity);



        // Read from the boxes at submit time, so the row gets whatever they hold when proceed is
        // clicked.
        values.put("posted_by_name", your_name_txt.getText().toString());
        values.put("posted_by_email", email_txt.getText().toString());
        values.put("posted_by_mobile_no", phone_number_txt.getText().toString());

        // Image rows go in before the post row, and all of them only after every attachment passed
        // the checks above.
        for (ContentValues imageRow : imageRows) {
            ACRentalsDataSource.insertIntoDb(imageRow, context, "rental_image_table");
        }
        ACRentalsDataSource.insertIntoDb(values, context, "post_rent");
    }


    /**
     * Clears all five errors first, then sets one for each failing check, so an error from an
     * earlier pass never lingers. Every check runs even after one fails, so all failing fields
     * show at once; only the final flag reaches updateProceedButton.
     */
    public void validateInputs() {

        boolean isValid = true;

        your_name_layout.setErrorEnabled(false);
        your_name_layout.setError("");

        phone_num_layout.setErrorEnabled(false);
        phone_num_layout.setError("");

        email_layout.setErrorEnabled(false);
        email_layout.setError("");

        property_layout.setErrorEnabled(false);
        property_layout.setError("");

        pincode_layout.setErrorEnabled(false);
        pincode_layout.setError("");




        // Only the name is trimmed, so a name of spaces fails here while the other fields count
        // spaces as text.
        if (your_name_txt.getText().toString().trim().length() == 0) {
            your_name_layout.setErrorEnabled(true);
            your_name_layout.setError("Name is required");
            isValid = false;
        }

        // Checks length only: 9 characters fail, while 10 or 11 characters of any kind pass.
        if (phone_number_txt.getText().toString().length() < 10) {
            phone_num_layout.setErrorEnabled(true);
            phone_num_layout.setError("Contact number should be 10 digits");
            isValid = false;
        }
        if (email_txt.getText().toString().length() == 0) {
            email_layout.setErrorEnabled(true);
            email_layout.setError("Email ID is required");
            isValid = false;
        }
        // The pattern runs only on non-empty text, so an empty email shows just the "required"
        // message.
        if (email_txt.getText().toString().length() != 0)
        {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email_txt.getText().toString()).matches()) {
                email_layout.setErrorEnabled(true);
                email_layout.setError("Invalid email id");
                isValid = false;
            }

        }

        if (property_add_txt.getText().toString().length() == 0) {
            property_layout.setErrorEnabled(true);
            property_layout.setError("Address is required");
            isValid = false;
        }

        if (pincode_txt.getText().toString().length() == 0) {
            pincode_layout.setErrorEnabled(true);
            pincode_layout.setError("Pincode is required");
            isValid = false;
        }

        // An empty pincode also fails this check, so its message replaces the "required" one set
        // above.
        if (pincode_txt.getText().toString().length() != 6) {
            pincode_layout.setErrorEnabled(true);
            pincode_layout.setError("The pincode must contain 6 digits");
            isValid = false;
        }



        // No field error exists for this case, so a toast is shown instead, on every call: each
        // keystroke and each prefill setText.
        if (attachments.size() == 0) {
            isValid = false;
            Toast.makeText(getApplicationContext(), "Please upload atleast one image to proceed", Toast.LENGTH_SHORT).show();


        }

        updateProceedButton(isValid);

    }

    /**
     * A disabled view gets no clicks, so onClick's proceed branch runs only while the last
     * validation passed.
     */
    public void updateProceedButton(Boolean isValid) {
        if (isValid) {
            btn_proceed.setEnabled(true);
            btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_hexa_orange_polygon));
        } else {
            btn_proceed.setEnabled(false);
            btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_gray_polygon_sharp));
        }
    }

    /**
     * "0" in any case turns assistance off; every other value, such as "1" or "", turns it on.
     */
    private void setRentalOption(String isRentOrSale) {
        if (isRentOrSale.equalsIgnoreCase("0")) {

            switch_rental_option.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
            switch_rental_option.setChecked(false);
            txt_rental_yes_no.setText("NO");


        } else {

            switch_rental_option.setChecked(true);
            txt_rental_yes_no.setText("YES");
            switch_rental_option.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));

        }
    }


    /**
     * The result uses the keys onCreate reads in its restore block. rental_assistance carries the
     * label text "YES" or "NO", the two values that block maps back to the switch.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("your_name",your_name_txt.getText().toString());
        returnIntent.putExtra("phone_num",phone_number_txt.getText().toString());
        returnIntent.putExtra("email_txt",email_txt.getText().toString());
        returnIntent.putExtra("property_add_txt",property_add_txt.getText().toString());
        returnIntent.putExtra("pincode_txt",pincode_txt.getText().toString());
        returnIntent.putExtra("rental_assistance",txt_rental_yes_no.getText().toString());
        returnIntent.putExtra("coming_con_sec_time","true");

        // The result must be set before the activity finishes, which super.onBackPressed does
        // here.
        setResult(Activity.RESULT_OK,returnIntent);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }


    @Override
    public void onClick(View v) {
        if (v == btn_proceed) {

            // Sent before submitRentalPost, so the event is counted even when the submit throws.
            Analytics.AnalyticsEvent eventBuilder2 = Analytics.newEvent();
            eventBuilder2.setName("Rentals_ClickedNext_EditProperty3");
            eventBuilder2.send();
            try {
                // The task starts only if submitRentalPost returns normally. Any of the three
                // exceptions shows a message and leaves the screen open with no task started.
                submitRentalPost();
                new PostUpdateTask(context, "Updating").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "An attachment could not be found. Please check the attachments and try again.", Toast.LENGTH_LONG).show();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Toast.makeText(context, "Could not submit the post. Please try again.", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Could not submit the post. Please try again.", Toast.LENGTH_LONG).show();
            }





        } else if (v == cross_icon)
        {
            // AppUtils.handleCrossClick does the cross handling; this screen sets no result on
            // that path.
            AppUtils.handleCrossClick(context);
        }
        else if (v == back_icon)
        {
            // Builds the same result as onBackPressed, but finishes directly without calling
            // super.onBackPressed.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("your_name",your_name_txt.getText().toString());
            returnIntent.putExtra("phone_num",phone_number_txt.getText().toString());
            returnIntent.putExtra("email_txt",email_txt.getText().toString());
            returnIntent.putExtra("property_add_txt",property_add_txt.getText().toString());
            returnIntent.putExtra("pincode_txt",pincode_txt.getText().toString());
            returnIntent.putExtra("rental_assistance",txt_rental_yes_no.getText().toString());
            returnIntent.putExtra("coming_con_sec_time","true");

            setResult(Activity.RESULT_OK,returnIntent);
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

}
