/*
 * Lets a user edit profile details, contact numbers and emails, residence units and privacy
 * choices, and change or remove the profile picture. onCreate binds views, reads two login
 * preferences, wires the shared row layouts in initViews, starts the country list request, fills
 * the fields from the launching intent's extras and then attaches listeners. Text fields, switches
 * and bottom-sheet pickers hold the edits until submit, when updateProfile validates them and
 * sends one request built from two maps and the units JSON array. Picture changes and removals go
 * to the server at once and set is_profileUpdated, which decides the result returned on back
 * press. One error panel and retry button serve both the profile update and the country list
 * fetch.
 */
package com.cymevo.revamp.profileSettings.membeprofile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.loginrevamp.CountryModelAdapter;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.MResponseData;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.membeprofile.adapter.GenderAndBloodAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.adapter.LivesInAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.model.OnItemClicked;
import com.cymevo.revamp.profileSettings.membeprofile.model.ProfileBioModel;
import com.cymevo.revamp.profileSettings.membeprofile.model.UnitModel;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.OnSuccess;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.BottomSheetDialogPopUp;
import com.cymevo.utilSheets.Attachments;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditMemberProfileActivity extends AppCompatActivity {
    private EditText name, mobile, alternate_mobile_1, alternate_mobile_2, alternate_mobile_3, email, alt_email, lives_in, native_place, works_at, education, gender, dob, anniversary, blood_group;
    private Switch medical_pract_switch, profile_pic_switch, email_switch, phone_switch, app_calling_switch;
    private TextView lives_in_txt, native_place_txt, works_at_txt, education_txt, gender_txt, dob_txt, anniversary_txt, blood_group_txt, medical_pract_txt, keep_phone_pvt_txt, email_pvt_txt,
            profile_pvt_txt, app_calling_txt, mobile_txt, alt_email_txt, email_txt, name_txt, gender_privacy_tx, dob_privacy_txt, anniversary_privacy_txt, blood_group_privacy_txt;
    private TextView mobile_txt_1, mobile_txt_2, mobile_txt_3;
    private TextView country_code_txt, country_code_txt_1, country_code_txt_2, country_code_txt_3;
    @BindView(R.id.chipGroup)
    ChipGroup chipGroup;
    @BindView(R.id.chip3)
    Chip chip1, chip2, chip3;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.profile_privacy_layout)
    RelativeLayout native_layout, works_layout, education_layout, name_layout,
            gender_layout, dob_layout, anniversary_layout, blood_group_layout, medical_pract_layout, profile_pic_privacy_layout, email_id_privacy_layout, app_calling_privacy_layout,
            lives_in_layout, upload_progress, basic_details_layout, other_details_layout, profile_privacy_layout;
    @BindView(R.id.email_layout)
    RelativeLayout mobile_number_layout, email_layout;
    private ImageView drop_down_native, drop_down_works_at, drop_down_education, drop_down_name, drop_down_email, drop_down_email_alt;
    @BindView(R.id.add_alt_email_btn)
    RelativeLayout add_alternate_phone_btn, alternate_mobile_number_layout, phone_no_private_layout, alternate_mobile_number_layout_2, alternate_mobile_number_layout_3,
            gender_privacy_layout, dob_privacy_layout, anniversary_privacy_layout, blood_group_privacy_layout, add_alt_email_btn;

    @BindView(R.id.alt_email_row_layout)
    RelativeLayout alt_email_layout, remove_profile_pic, alt_mobile_row_layout, alt_email_row_layout;
    @BindView(R.id.seprator_line_4)
    View seprator_line_2, seprator_line_4;
    @BindView(R.id.govt_id_edittxt)
    EditText add_more_email_edittext, add_alternate_mobile_edittext, add_bio_edittext, govt_id_edittxt;
    TextView panelText1;
    private View mErrorPanel;
    Button retry;
    @BindView(R.id.user_image)
    ImageView back_button, user_image;
    @BindView(R.id.submit)
    TextView upload_image_btn, submit;
    private EditText gender_privacy, dob_privacy, anniversary_privacy, blood_group_privacy;

    /**
     * One-element arrays serve as mutable holders, so the country dialog lambda,
     * setDefaultCountryCode and setDataFromIntent can all write the phone country code for each
     * number. Slot 0 is the value validated with that number and sent with it. Each starts as "in"
     * until replaced.
     */
    private String[] country_code = {"in"};
    private String[] country_code_1 = {"in"};
    private String[] country_code_2 = {"in"};
    private String[] country_code_3 = {"in"};
    /**
     * Read from the "country_code" login preference. getCountryCodes compares it, ignoring case,
     * with each country's phone_country_code to pick the default code for empty code fields.
     */
    private String countryCodeValue = "";
    /*Country codes*/
    private ArrayList<CountryModel> countryCodes;

    /**
     * Option lists for the gender, blood group and privacy pickers. updateProfile compares the
     * privacy text with "Only Me" to decide between 0 and 1, so these labels and that comparison
     * must stay in step.
     */
    ArrayList<String> genderValues = new ArrayList<>(Arrays.asList("Male", "Female", "Transgender", "Not Available"));
    ArrayList<String> bloodTypes = new ArrayList<>(Arrays.asList("O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-", "Not Available"));
    ArrayList<String> privacyLabels = new ArrayList<>(Arrays.asList("Only Me", "All Members"));
    /**
     * Rebuilt from scratch by updateLivesIn with one object per unit, whether residing or not.
     * updateProfile sends it as the third argument of the update call.
     */
    private JSONArray jsonArray;
    /**
     * Replaced in setDataFromIntent by the "unit_list" extra. The lives-in sheet then edits its
     * items in place.
     */
    private ArrayList<UnitModel> unitList;
    private String userId = "";
    private String profileImageUrl ="";
    /**
     * Read in onCreate before initViews runs, because initViews uses it to decide whether the name
     * field can be edited. The value 1 allows editing, and any other value locks the field.
     */
    public int allowMembersToEditProfileName;
    /**
     * Index of the last country row picked in the dialog. Each code field's click handler sets it
     * back to -1 before opening the dialog, so the adapter receives -1 when it is built.
     */
    private int pos = -1;
     File file;
     /**
      * Static, so it keeps the last capture path across results and across instances of this
      * activity.
      */
     static String path;

    /**
     * Its contents are replaced by LoadAttachments and then handed to the upload helper. Only the
     * first entry is previewed.
     */
    ArrayList<AttachmentPreview> attachments_list;
    private AttachmentPreview attachment;
    /**
     * Set only after the server confirms a picture removal or upload. onBackPressed returns
     * RESULT_OK when it is true, so the caller can refresh.
     */
    private boolean is_profileUpdated ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_profile);
        ButterKnife.bind(this);
        HelperClass.transParentStatusBar(this);
        SharedPreferences sharedPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        countryCodeValue = sharedPreferences.getString("country_code", "");
        allowMembersToEditProfileName = sharedPreferences.getInt("allow_members_to_edit_profile_name",0);
        sharedPreferences.getInt("is_move_in_move_out_enabled",0);

        initViews( );
        countryCodes = new ArrayList<>();

        attachments_list = new ArrayList<>();
        unitList = new ArrayList<>();
        // The request is asynchronous. Its callback runs on the main thread after onCreate
        // returns, so code fields filled from the intent are already set when
        // setDefaultCountryCode checks which fields are still empty.
        getCountryCodes();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(intent != null)
        {
            setDataFromIntent(bundle);
        }

        handleClicks();

    }

    @Override
    public void onBackPressed( ) {
        if (is_profileUpdated) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        finish();
        this.overridePendingTransition(R.anim.stay, R.anim.popup_hide);
    }

    private void handleClicks()
    {
        submit.setOnClickListener(view -> updateProfile());

        country_code_txt.setOnClickListener(view -> {
            // Clearing pos means no earlier pick from another code field is passed to the dialog
            // as the current selection.
            pos = -1;
            openCountryCodeDialog(country_code_txt, country_code);
        });

        country_code_txt_1.setOnClickListener(view -> {
            pos = -1;
            openCountryCodeDialog(country_code_txt_1, country_code_1);
        });

        country_code_txt_2.setOnClickListener(view -> {
            pos = -1;
            openCountryCodeDialog(country_code_txt_2, country_code_2);
        });

        country_code_txt_3.setOnClickListener(view -> {
            pos = -1;
            openCountryCodeDialog(country_code_txt_3, country_code_3);
        });

        remove_profile_pic.setOnClickListener(view -> {
            HelperClass.showDeleteConfirm(this, getString(R.string.profile_remove_alert_msg), new OnSuccess() {
                @Override
                public void onSuccess() {
                    // The remove button is hidden as soon as the user confirms, before the server
                    // replies. The success path hides it again.
                    remove_profile_pic.setVisibility(View.GONE);
                    removeProfilePic();
                }

                @Override
                public void onFailure(String error) {

                }
            });

        });

        // Moves the typed number into the first alternate slot that is still hidden, in order 1,
        // 2, 3, and then clears the input. For example, when slots 1 and 2 are already visible,
        // the text goes into alternate_mobile_3.
        add_alternate_phone_btn.setOnClickListener(view -> {
            /*Multiple phone number*/
            if(alternate_mobile_number_layout.getVisibility() == View.GONE)
            {
                alternate_mobile_1.setText(add_alternate_mobile_edittext.getText().toString());
                add_alternate_mobile_edittext.setText("");
                alternate_mobile_number_layout.setVisibility(View.VISIBLE);

            }
            else if(alternate_mobile_number_layout_2.getVisibility() == View.GONE)
            {
                alternate_mobile_number_layout_2.setVisibility(View.VISIBLE);
                alternate_mobile_2.setText(add_alternate_mobile_edittext.getText().toString());
                add_alternate_mobile_edittext.setText("");
            }
            else if(alternate_mobile_number_layout_3.getVisibility() == View.GONE)
            {
                alternate_mobile_number_layout_3.setVisibility(View.VISIBLE);
                alternate_mobile_3.setText(add_alternate_mobile_edittext.getText().toString());
                add_alternate_mobile_edittext.setText("");
                // Once the third slot is filled, no slot is left, so the add row and its separator
                // are hidden for good.
                alt_mobile_row_layout.setVisibility(View.GONE);
                seprator_line_2.setVisibility(View.GONE);
            }

        });

        add_alt_email_btn.setOnClickListener(view -> {
            // Only one alternate email is supported. After it is added, the add row and separator
            // are hidden; the typed text is copied but add_more_email_edittext is not cleared.
            if(alt_email_layout.getVisibility() == View.GONE)
            {
                alt_email_layout.setVisibility(View.VISIBLE);
                alt_email.setText(add_more_email_edittext.getText().toString());
                alt_email_row_layout.setVisibility(View.GONE);
                seprator_line_4.setVisibility(View.GONE);
            }
        });

        add_more_email_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the add button enabled only while the input has text, and dims it to 0.2
                // alpha otherwise. This matches the disabled state set in initViews.
                if(add_more_email_edittext.getText().toString().length() >0)
                {
                    add_alt_email_btn.setEnabled(true);
                    add_alt_email_btn.setAlpha(1.0f);
                }
                else
                {
                    add_alt_email_btn.setEnabled(false);
                    add_alt_email_btn.setAlpha(0.2f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        add_alternate_mobile_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the email add button: the button is enabled, at full alpha, only
                // while the number input is non-empty.
                if(add_alternate_mobile_edittext.getText().toString().length() >0)
                {
                    add_alternate_phone_btn.setAlpha(1.0f);
                    add_alternate_phone_btn.setEnabled(true);
                }
                else
                {
                    add_alternate_phone_btn.setAlpha(0.2f);
                    add_alternate_phone_btn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        upload_image_btn.setOnClickListener(view -> {

            // All three permissions must be granted before the attachment options open. Otherwise
            // the request starts with CAMERA under code 123, and onRequestPermissionsResult asks
            // for any others still missing, one at a time.
            if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {

                /* Permissions granted: show the attachment options */
                Attachments mAttachment = new Attachments(this, this, 1, false);
                mAttachment.showAttachments();

            }  else {

                Attachments mAttachment = new Attachments(this, this, 1, false);
                mAttachment.requestPermission(Manifest.permission.CAMERA, 123);
            }
        });

        back_button.setOnClickListener(view -> onBackPressed());

        gender.setOnClickListener(view -> showBottomSheetPopUp(genderValues, gender.getText().toString(), gender, "Choose Gender"));

        blood_group.setOnClickListener(view -> showBottomSheetPopUp(bloodTypes, blood_group.getText().toString(), blood_group, "Choose Blood Group"));

        anniversary.setOnClickListener(view -> showDatePicker(anniversary, this));

        dob.setOnClickListener(view -> showDatePicker(dob, this));

        /*Switch button clicks*/
        medical_pract_switch.setOnCheckedChangeListener((compoundButton, isOn) -> changeSwitch(medical_pract_switch, isOn));

        // Every switch routes to changeSwitch, which only restyles it. The checked states are read
        // back when the profile is submitted.
        profile_pic_switch.setOnCheckedChangeListener((compoundButton, isOn) -> changeSwitch(profile_pic_switch, isOn));

        email_switch.setOnCheckedChangeListener((compoundButton, isOn) -> changeSwitch(email_switch, isOn));

        phone_switch.setOnCheckedChangeListener((compoundButton, isOn) -> changeSwitch(phone_switch, isOn));

        app_calling_switch.setOnCheckedChangeListener((compoundButton, isOn) -> changeSwitch(app_calling_switch, isOn));


        // Each privacy picker writes the chosen label straight into its field. updateProfile maps
        // that text to 0 or 1.
        dob_privacy.setOnClickListener(view -> showBottomSheetPopUp(privacyLabels, dob_privacy.getText().toString(), dob_privacy, "Visibility Options"));

        anniversary_privacy.setOnClickListener(view -> showBottomSheetPopUp(privacyLabels, anniversary_privacy.getText().toString(), anniversary_privacy, "Visibility Options"));

        blood_group_privacy.setOnClickListener(view -> showBottomSheetPopUp(privacyLabels, blood_group_privacy.getText().toString(), blood_group_privacy, "Visibility Options"));

        gender_privacy.setOnClickListener(view -> showBottomSheetPopUp(privacyLabels, gender_privacy.getText().toString(), gender_privacy, "Visibility Options"));

        // Asking the parent to focus the section scrolls the NestedScrollView to it. Each chip
        // jumps to one section.
        chip1.setOnClickListener(v -> {
            basic_details_layout.getParent().requestChildFocus(basic_details_layout,
                    basic_details_layout);
        });

        chip2.setOnClickListener(v -> {
            other_details_layout.getParent().requestChildFocus(other_details_layout,
                    other_details_layout);
        });

        chip3.setOnClickListener(v -> {
            profile_privacy_layout.getParent().requestChildFocus(profile_privacy_layout,
                    profile_privacy_layout);
        });

        // The first section found visible wins, checked in the order name, other details, privacy.
        // While the top section is still on screen, chip1 stays selected even if later sections
        // show too.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (getVisibilty(name_layout)) {
                    chip1.setChecked(true);
                }else if(getVisibilty(other_details_layout))
                {
                    chip2.setChecked(true);

                }else if(getVisibilty(profile_privacy_layout))
                {
                    chip3.setChecked(true);
                }
            }
        });

        lives_in.setOnClickListener(view -> showLivesInBottomSheet(lives_in));


    }

    /**
     * The scroll view's hit rect is passed in only as a buffer. getLocalVisibleRect overwrites it
     * and returns true when any part of v is on screen.
     */
    private boolean getVisibilty(View v) {
        Rect r = new Rect();
        scroll_view.getHitRect(r);
        if (v.getLocalVisibleRect(r)) {
            //if any part of v is visible
            return true;
        }
        return false;
    }


    /**
     * Builds a fresh sheet on each call. A row tap stores the phone code in the given holder,
     * shows the display code in the given text view, records pos and closes the sheet. The confirm
     * button is hidden because a tap commits the choice.
     */
    private void openCountryCodeDialog(TextView textView, String[] countryCode) {
        BottomSheet bottomSheet = new BottomSheet(EditMemberProfileActivity.this);
        BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
        ListView listView = bottomSheetDialog.findViewById(R.id.bottomsheet_listview);
        Button button = bottomSheetDialog.findViewById(R.id.confirm);
        bottomSheet.setHeadingText("Country Code");
        button.setVisibility(View.GONE);
        CountryModelAdapter countryModelAdapter = new CountryModelAdapter(countryCodes, EditMemberProfileActivity.this, new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                // The text view shows the country_code field, while the holder keeps
                // phone_country_code. setDefaultCountryCode and the dialog keep this pairing.
                countryCode[0] = countryCodes.get(position).getPhone_country_code();
                textView.setText(countryCodes.get(position).getCountry_code());
                pos = position;
                bottomSheetDialog.dismiss();
            }
        }, pos);
        if (listView != null) {
            listView.setAdapter(countryModelAdapter);
        }
        bottomSheetDialog.show();
    }

    /**
     * Deletes the picture on the server for userId. Only a reply with both status codes equal to
     * 200 shows the default drawable and marks the profile as changed. Other replies and failures
     * only show an error toast.
     */
    final void removeProfilePic()
    {
        upload_progress.setVisibility(View.VISIBLE);
        Call<ApiResponse> delete_profile_pic = APIClient.getInstance().getApiServices().deleteUserProfilePic(userId);
        delete_profile_pic.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                upload_progress.setVisibility(View.GONE);
                // The system status and the app status must both be 200. A successful HTTP reply
                // with any other app code still counts as a failure.
                if(response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    {

                        if(response.body().getM_app_response().getM_app_status_code() == 200)
                        {
                            HelperClass.showCustomToast(EditMemberProfileActivity.this, "Profile pic removed successfully");
                            upload_progress.setVisibility(View.GONE);
                            /*Show the default profile image*/
                            Glide.with(EditMemberProfileActivity.this)
                                    .asBitmap()
                                    .circleCrop()
                                    .placeholder(getDrawable(R.drawable.profile))
                                    .load(getDrawable(R.drawable.profile))
                                    .into(user_image);
                            is_profileUpdated = true;
                            remove_profile_pic.setVisibility(View.GONE);
                        }
                        else
                        {
                            HelperClass.showCustomErrorToast(EditMemberProfileActivity.this , "Something went wrong. Try Again");
                        }

                    }
                }

                else
                {
                    HelperClass.showCustomErrorToast(EditMemberProfileActivity.this , "Something went wrong. Try Again");
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                upload_progress.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast(EditMemberProfileActivity.this, EditMemberProfileActivity.this.getResources().getString(R.string.noNetworkConnection));
                } else {

                    HelperClass.showCustomErrorToast(EditMemberProfileActivity.this, EditMemberProfileActivity.this.getResources().getString(R.string.systemErrorMessage));
                }

            }
        });
    }

    /**
     * Runs only when validDetails passes. Strings go in userMap and 0/1 flags in myMap; the units
     * array is added as is. One progress dialog covers the request. Success finishes the activity
     * with RESULT_OK, and any failure opens the retry panel.
     */
    private void updateProfile()
    {

        if(validDetails())
        {

            HashMap<String, String> userMap = new HashMap<>();
            userMap.put("full_name", name.getText().toString());
            userMap.put("mobile_phone", mobile.getText().toString());
            // A country code is sent only when its number is non-blank after trimming, so an empty
            // number never carries a code.
            if(mobile.getText().toString().trim().length() > 0)
            {
                userMap.put("country_code", country_code[0]);
            }
            userMap.put("alt_contact_1",alternate_mobile_1.getText().toString());
            if(alternate_mobile_1.getText().toString().trim().length() > 0)
            userMap.put("alt_contact_1_country_code", country_code_1[0]);

            userMap.put("alt_contact_2", alternate_mobile_2.getText().toString());
            if(alternate_mobile_2.getText().toString().trim().length() > 0)
            userMap.put("alt_contact_2_country_code", country_code_2[0]);

            userMap.put("alt_contact_3", alternate_mobile_3.getText().toString());
            if(alternate_mobile_3.getText().toString().trim().length() > 0)
            userMap.put("alt_contact_3_country_code", country_code_3[0]);

            userMap.put("email", email.getText().toString());
            userMap.put("alt_email_id", alt_email.getText().toString());
            userMap.put("home_town", native_place.getText().toString());
            userMap.put("work_place", works_at.getText().toString());
            userMap.put("education", education.getText().toString());

            // Picker fields still holding the "choose" text, matched ignoring case, are left out
            // of the request, so an untouched field is not sent.
            if(!gender.getText().toString().equalsIgnoreCase("choose"))
            {
                userMap.put("gender", gender.getText().toString());

            }

            // The bio is sent only when non-empty. Its length is checked without trimming.
            if(add_bio_edittext.getText().toString().length() >0)
            {
                userMap.put("additional_info", add_bio_edittext.getText().toString());
            }


            // Dates are stored on screen as "dd MMMM yyyy" and converted to "dd/MM/yyyy".
            // getFormatDate returns an empty string when the text does not parse.
            if(!dob.getText().toString().equalsIgnoreCase("choose"))
            {
                userMap.put("birthday", getFormatDate(dob.getText().toString()));
            }

            if(!anniversary.getText().toString().equalsIgnoreCase("choose"))
            {
                userMap.put("anniversary_date",getFormatDate(anniversary.getText().toString()));

            }

            if(!blood_group.getText().toString().equalsIgnoreCase("choose"))
            {
                userMap.put("blood_group",blood_group.getText().toString());

            }



            // Sent as the strings "1" or "0", unlike the privacy flags below, which are integers
            // in myMap.
            userMap.put("is_medical_specialist",  medical_pract_switch.isChecked() ? "1" : "0");
            userMap.put("govt_issued_id_no", govt_id_edittxt.getText().toString());

            // Fixed values sent with each update. This screen has no field for either.
            userMap.put("emergency_phone_num","");
            userMap.put("notify_radio", "no");

            HashMap<String, Integer> myMap = new HashMap<>();
            // hide_mobile and hide_email take the checked state of their switches directly:
            // checked gives 1.
            myMap.put("hide_mobile", phone_switch.isChecked() ? 1 : 0);
            myMap.put("hide_email", email_switch.isChecked() ? 1 : 0);
            myMap.put("allow_in_app_calling", app_calling_switch.isChecked() ? 1 : 0);
            // Any text other than "Only Me" gives 1. That includes the initial "Choose", so an
            // untouched field is sent as visible to all members.
            myMap.put("show_gender", gender_privacy.getText().toString().equalsIgnoreCase("Only Me") ? 0 : 1);
            myMap.put("show_blood_group", blood_group_privacy.getText().toString().equalsIgnoreCase("Only Me") ? 0: 1);
            myMap.put("show_birthday", dob_privacy.getText().toString().equalsIgnoreCase("Only Me") ? 0: 1);
            myMap.put("show_anivdate", anniversary_privacy.getText().toString().equalsIgnoreCase("Only Me") ? 0: 1);



            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Updating profile...");
            // The dialog is shown only while the window is alive. Showing it on a finishing or
            // destroyed activity would fail.
            if (!isFinishing()&&(!isDestroyed())) {
                progressDialog.show();
            }

            Call<ApiResponse> call = APIClient.getInstance().getApiServices().updateProfile(userMap, myMap, jsonArray);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Both codes must be 200. On success the dialog is dismissed before finish, so
                    // it does not outlive the activity.
                    if(response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200)
                    {
                        if(response.body().getM_app_response().getM_app_status_code() == 200)
                        {
                            HelperClass.showCustomToast(EditMemberProfileActivity.this, "Profile updated successfully!");
                            progressDialog.dismiss();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            EditMemberProfileActivity.this.overridePendingTransition(R.anim.stay, R.anim.popup_hide);

                        }
                        else
                        {
                            // The server message may hold HTML. fromHtml turns it into plain text,
                            // using the mode argument on API 24 and above and the older
                            // one-argument form below that.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                showRetry(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg(), Html.FROM_HTML_MODE_LEGACY).toString());
                            } else {
                                showRetry(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                            }
                            progressDialog.dismiss();
                        }
                    }
                    else
                    {
                        showRetry(EditMemberProfileActivity.this.getString(R.string.systemErrorMessage));
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (t instanceof NoConnectivityException) {
                        progressDialog.dismiss();
                        showRetry(EditMemberProfileActivity.this.getResources().getString(R.string.noNetworkConnection));
                    } else {
                        progressDialog.dismiss();
                        showRetry(EditMemberProfileActivity.this.getResources().getString(R.string.systemErrorMessage));
                    }
                }
            });
        }
    }

    /**
     * Replaces the submit button with the error panel until the user retries.
     */
    private void showRetry(String errorMessage) {
        panelText1.setText(errorMessage);
        mErrorPanel.setVisibility(View.VISIBLE);
        submit.setVisibility(View.GONE);

        // The retry listener is replaced on each call. showFetchCountryCodeRetry uses the same
        // button, so retry runs whichever action failed last.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                updateProfile();
                submit.setVisibility(View.VISIBLE);


            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first bad one, showing a toast and
     * focusing that field. Phone numbers and emails are checked only when filled, so blank
     * optional fields pass.
     */
    private boolean validDetails() {

        // The length is checked without trimming, so spaces count as content.
        if (name.getText().toString().length() == 0) {
            HelperClass.showCustomErrorToast(this, "Name should not be empty");
            name.requestFocus();
            return false;
        }

        if(mobile.getText().toString().length() > 0 )
        {
            // Each number is validated with its own country code holder, so changing the code of
            // one field does not affect how the others are checked.
            if((!ACHelper.isValidPhoneNumber(this, country_code[0], mobile.getText().toString())))
            {
                HelperClass.showCustomErrorToast(this, "Enter valid phone number");
                mobile.requestFocus();
                return false;
            }
        }
        if (alternate_mobile_1.getText().toString().length() > 0) {
            if(!ACHelper.isValidPhoneNumber(this, country_code_1[0], alternate_mobile_1.getText().toString()))
            {
                HelperClass.showCustomErrorToast(this, "Enter valid phone number");
                alternate_mobile_1.requestFocus();
                return false;
            }

        }

        if (alternate_mobile_2.getText().toString().length() > 0) {
            if(!ACHelper.isValidPhoneNumber(this, country_code_2[0], alternate_mobile_2.getText().toString()))
            {
                HelperClass.showCustomErrorToast(this, "Enter valid phone number");
                alternate_mobile_2.requestFocus();
                return false;
            }

        }

        if (alternate_mobile_3.getText().toString().length() > 0) {
            if(!ACHelper.isValidPhoneNumber(this, country_code_3[0], alternate_mobile_3.getText().toString()))
            {
                HelperClass.showCustomErrorToast(this, "Enter valid phone number");
                alternate_mobile_3.requestFocus();
                return false;
            }

        }

        if (alt_email.getText().toString().trim().length() > 0) {
            // A value of exactly "-" is accepted even though it is not an email. The comparison
            // uses the untrimmed text.
            if(!Patterns.EMAIL_ADDRESS.matcher(alt_email.getText().toString().trim()).matches() && !alt_email.getText().toString().equals("-"))
            {
                HelperClass.showCustomErrorToast(this, "Enter valid email Id");
                alt_email.requestFocus();
                return false;
            }

        }

        if (email.getText().toString().trim().length() > 0) {
            if(!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches() && !email.getText().toString().equals("-"))
            {
                HelperClass.showCustomErrorToast(this, "Enter valid email Id");
                email.requestFocus();

                return false;
            }

        }


        return true;
    }

    /**
     * Reuses the pop-up sheet in list mode: the recycler is shown and the plain list hidden. Each
     * toggle or relationship change updates the shared unitList in place and rebuilds the lives-in
     * text and payload at once, so the confirm button only closes the sheet.
     */
    private void showLivesInBottomSheet(EditText edittext) {
        BottomSheetDialogPopUp bottomSheet = new BottomSheetDialogPopUp(EditMemberProfileActivity.this);
        BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
        RecyclerView recyclerView =  bottomSheetDialog.findViewById(R.id.units_recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        ListView listView = bottomSheetDialog.findViewById(R.id.bottomsheet_listview);
        listView.setVisibility(View.GONE);
        TextView bottom_info = bottomSheetDialog.findViewById(R.id.bottom_info);
        TextView heading = bottomSheetDialog.findViewById(R.id.header);
        heading.setText("Choose Lives in (unit no.)");
        TextView confirm = bottomSheetDialog.findViewById(R.id.confirm_02c7);
        bottom_info.setText(getString(R.string.unit_notes));
        bottom_info.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LivesInAdapter adapter = new LivesInAdapter(unitList, this, new OnItemClicked() {
            @Override
            public void onItemClicked(int position, Boolean isChecked) {
                // A checked unit is marked residing with the string "1" and an unchecked one with
                // "0". updateLivesIn compares against "1".
                if(isChecked)
                {
                    unitList.get(position).setIsResiding("1");
                }
                else
                {
                    unitList.get(position).setIsResiding("0");

                }
                updateLivesIn();
            }

            @Override
            public void oNRelationshipChanged(int position, String value) {
                unitList.get(position).setRelationship(value);
                updateLivesIn();
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Confirm closes the sheet only when there are units. With an empty list the sheet stays
        // open until it is dismissed some other way.
        confirm.setOnClickListener(v -> {
            if(unitList.size() >0) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Rebuilds jsonArray with ru_id, is_residing and relationship_type for every unit. The visible
     * text lists only the residing ones as "name, relationship" joined by " • ". For example, unit
     * A residing as Owner and unit B not residing give "A, Owner".
     */
    private void updateLivesIn() {

        jsonArray = new JSONArray();
        String livesIn = "";
        for (int i = 0 ; i < unitList.size() ; i++)
        {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("ru_id", unitList.get(i).getRu_id());
                jsonObject.put("is_residing", unitList.get(i).getIsResiding());
                jsonObject.put("relationship_type" ,unitList.get(i).getRelationship());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(unitList.get(i).getIsResiding().equals("1"))
            {
                String val = unitList.get(i).getUnit_name()+", "+unitList.get(i).getRelationship();
                livesIn = livesIn+val+" • ";
            }
        }

        if(livesIn.length() > 0)
        {
            // Each entry adds a trailing " • ", so the last one is cut off. "A, Owner • B, Tenant
            // • " becomes "A, Owner • B, Tenant".
            int index = livesIn.lastIndexOf(" • ");
            String result = livesIn.substring(0, index);
            lives_in.setText(result);
        }
        else
        {
            // With no residing units, livesIn is empty, so the field is blanked and no longer
            // shows the initial choose text.
            lives_in.setText(livesIn);
        }
    }

    /**
     * Shows a single-choice list with selectedField marked as current. Tapping a row writes the
     * value into textView at once and calls setButtonColor(1) on the sheet. The confirm button
     * only dismisses the sheet, so closing it any other way still keeps the tap.
     */
    private void showBottomSheetPopUp(ArrayList<String> arrayList, String selectedField, TextView textView, String header) {

        BottomSheet bottomSheet = new BottomSheet(EditMemberProfileActivity.this);
        BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
        ListView listView = bottomSheetDialog.findViewById(R.id.bottomsheet_listview);
        Button button = bottomSheetDialog.findViewById(R.id.confirm);
        bottomSheet.setHeadingText(header);

        GenderAndBloodAdapter genderAndBloodAdapter = new GenderAndBloodAdapter(arrayList, EditMemberProfileActivity.this, (itemView, position) -> {
            textView.setText(arrayList.get(position));
            bottomSheet.setButtonColor(1);
        }, selectedField);

        if (listView != null) {
            listView.setAdapter(genderAndBloodAdapter);
        }

        button.setOnClickListener(view -> bottomSheetDialog.dismiss());


        bottomSheetDialog.show();

    }

    /**
     * Sets the state and swaps the thumb and track drawables to match. It is called from the
     * switch's own listener, but CompoundButton notifies listeners only when the state changes, so
     * the setChecked here does not loop.
     */
    private void changeSwitch(Switch switchButton, boolean isOn) {
        if (isOn) {
            switchButton.setChecked(true);
            switchButton.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
            switchButton.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
        } else {
            switchButton.setChecked(false);
            switchButton.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
            switchButton.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
        }
    }

    /**
     * Copies the launching extras into the form. The unit list, profile URL, name and both detail
     * lists are read without null checks, so the caller must supply all of them. Rows are matched
     * by their labels, ignoring case.
     */
    private void setDataFromIntent(Bundle bundle) {
        unitList = (ArrayList<UnitModel>) bundle.getSerializable("unit_list");
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");

        // Privacy controls appear only when is_member is exactly 1. A missing key or any other
        // value hides the whole privacy section.
        if(bundle.containsKey("is_member"))
        {
            if(bundle.getInt("is_member") == 1)
            {
                /*If Member enable all listed below*/
                profile_privacy_layout.setVisibility(View.VISIBLE);
                if(bundle.containsKey("showPhoneno"))
                changeSwitch(phone_switch, bundle.getString("showPhoneno").equals("1") ? true : false);

                if(bundle.containsKey("showEmailId"))
                changeSwitch(email_switch, bundle.getString("showEmailId").equals("1") ? true : false);

                if(bundle.containsKey("allow_in_app_calling"))
                changeSwitch(app_calling_switch, bundle.getString("allow_in_app_calling").equals("1") ? true : false);



                if(bundle.containsKey("showGender"))
                gender_privacy.setText(bundle.getString("showGender").equals("1") ? "All Members" : "Only Me");

                if(bundle.containsKey("showBday"))
                dob_privacy.setText(bundle.getString("showBday").equals("1") ? "All Members" : "Only Me");

                if(bundle.containsKey("showAnniversary"))
                anniversary_privacy.setText(bundle.getString("showAnniversary").equals("1") ? "All Members" : "Only Me");


                if(bundle.containsKey("showBloodGroup"))
                blood_group_privacy.setText(bundle.getString("showBloodGroup").equals("1") ? "All Members" : "Only Me");

            }
            else
            {
                profile_privacy_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            profile_privacy_layout.setVisibility(View.GONE);
        }


        /*Profile image*/
        if(bundle.getString("user_profile").length()>0)
        {
            /*Display profile pic*/
            remove_profile_pic.setVisibility(View.VISIBLE);
            // A non-empty URL shows the remove button and loads the picture as a circle, with the
            // default drawable as placeholder. An empty URL hides the remove button.
            profileImageUrl = bundle.getString("user_profile");
            RequestBuilder<Bitmap> circularBitmapDrawable = Glide.with(this)
                    .asBitmap()
                    .placeholder(R.drawable.profile)
                    .circleCrop();
            circularBitmapDrawable.load(bundle.getString("user_profile"));
            circularBitmapDrawable.into(user_image);

        }
        else
        {
            remove_profile_pic.setVisibility(View.GONE);
        }


        // Rows whose label matches none of these branches are ignored.
        name.setText(bundle.getString("name"));
        List<ProfileBioModel> basic_details = (List<ProfileBioModel>) bundle.getSerializable("basic_details");
        for (int j = 0; j < basic_details.size(); j++) {
            if (basic_details.get(j).getField_label().equalsIgnoreCase("gender")) {
                gender.setText(basic_details.get(j).getField_value());
            }  else if (basic_details.get(j).getField_label().equalsIgnoreCase("date of birth")) {
                dob.setText(basic_details.get(j).getField_value());
            } else if (basic_details.get(j).getField_label().equalsIgnoreCase("anniversary")) {
                anniversary.setText(basic_details.get(j).getField_value());
            } else if (basic_details.get(j).getField_label().equalsIgnoreCase("blood group")) {
                blood_group.setText(basic_details.get(j).getField_value());
            }else if (basic_details.get(j).getField_label().equalsIgnoreCase("Lives in")) {
                // For a member with units, the lives-in text and payload are built at once through
                // updateLivesIn. Otherwise the row is hidden here, though the membership block at
                // the end of this method sets its final visibility.
                if(bundle.getInt("is_member") == 1)
                {
                    if(unitList.size() > 0)
                    {
                        lives_in_layout.setVisibility(View.VISIBLE);
                        updateLivesIn();
                    }
                    else {
                        lives_in_layout.setVisibility(View.GONE);

                    }

                }
                else {
                    lives_in_layout.setVisibility(View.GONE);
                }

            } else if (basic_details.get(j).getField_label().equalsIgnoreCase("education")) {
                education.setText(basic_details.get(j).getField_value());
            } else if (basic_details.get(j).getField_label().equalsIgnoreCase("native place")) {
                native_place.setText(basic_details.get(j).getField_value());
            } else if (basic_details.get(j).getField_label().equalsIgnoreCase("work at")) {
                works_at.setText(basic_details.get(j).getField_value());
            }else if (basic_details.get(j).getField_label().equalsIgnoreCase("medical practitioner")) {

                // The switch is on only when the value is "yes", ignoring case. It is styled
                // directly rather than through changeSwitch.
                if (basic_details.get(j).getField_value().equalsIgnoreCase("yes")) {
                    medical_pract_switch.setChecked(true);
                    medical_pract_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                    medical_pract_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                } else {
                    medical_pract_switch.setChecked(false);
                    medical_pract_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    medical_pract_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                }
            } else if (basic_details.get(j).getField_label().equalsIgnoreCase("govt. id number")) {
                govt_id_edittxt.setText(basic_details.get(j).getField_value());
            }
        }

        // count tracks how many alternate numbers came in, and altemail_count how many alternate
        // emails. They decide below whether the add rows stay visible.
        int count = 0, altemail_count = 0;
        List<ProfileBioModel> contact_details = (List<ProfileBioModel>) bundle.getSerializable("contact_details");
        for (int j = 0; j < contact_details.size(); j++) {
            if (contact_details.get(j).getField_label().equalsIgnoreCase("phone number")) {
                mobile.setText(contact_details.get(j).getField_value());
                country_code_txt.setText(contact_details.get(j).getCountry_code());
                // Each phone row supplies both the displayed code and the holder value.
                // setDefaultCountryCode later fills only code fields left empty here.
                country_code[0] = contact_details.get(j).getCountry_code_char();
            } else if (contact_details.get(j).getField_label().equalsIgnoreCase("email id")) {
                email.setText(contact_details.get(j).getField_value());
            }
            else if (contact_details.get(j).getField_label().equalsIgnoreCase("Alternate Contact number-1")) {
                alternate_mobile_1.setText(contact_details.get(j).getField_value());
                alternate_mobile_number_layout.setVisibility(View.VISIBLE);
                country_code_txt_1.setText(contact_details.get(j).getCountry_code());
                country_code_1[0] = contact_details.get(j).getCountry_code_char();
                count++;
            }
            else if (contact_details.get(j).getField_label().equalsIgnoreCase("Alternate Contact number-2")) {
                alternate_mobile_2.setText(contact_details.get(j).getField_value());
                alternate_mobile_number_layout_2.setVisibility(View.VISIBLE);
                country_code_txt_2.setText(contact_details.get(j).getCountry_code());
                country_code_2[0] = contact_details.get(j).getCountry_code_char();
                count++;

            }
            else if (contact_details.get(j).getField_label().equalsIgnoreCase("Alternate Contact number-3")) {
                alternate_mobile_3.setText(contact_details.get(j).getField_value());
                alternate_mobile_number_layout_3.setVisibility(View.VISIBLE);
                country_code_txt_3.setText(contact_details.get(j).getCountry_code());
                country_code_3[0] = contact_details.get(j).getCountry_code_char();
                count++;
            }

            else if (contact_details.get(j).getField_label().equalsIgnoreCase("alternate email id")) {
                alt_email.setText(contact_details.get(j).getField_value());
                alt_email_layout.setVisibility(View.VISIBLE);
                altemail_count++;
            }
        }

        // With all three alternate slots filled, nothing more can be added, so the add row and its
        // separator are hidden. This matches what the add button does after the third number.
        if(count == 3)
        {
            alt_mobile_row_layout.setVisibility(View.GONE);
            seprator_line_2.setVisibility(View.GONE);
        }


        // One alternate email is the limit, so its add row is hidden once it is present.
        if(altemail_count == 1)
        {
            alt_email_row_layout.setVisibility(View.GONE);
            seprator_line_4.setVisibility(View.GONE);
        }

        // Runs after the loop, so membership has the last word on the lives-in row and the privacy
        // chip, overriding the choice made inside the loop.
        if(bundle.containsKey("is_member")) {
            if (bundle.getInt("is_member") == 1) {
                lives_in_layout.setVisibility(View.VISIBLE);
                chip3.setVisibility(View.VISIBLE);


            } else {
                lives_in_layout.setVisibility(View.GONE);
                chip3.setVisibility(View.GONE);


            }
        }
        else
        {
            lives_in_layout.setVisibility(View.GONE);
            chip3.setVisibility(View.GONE);
        }


    }

    /**
     * Each bound row layout wraps a shared child layout. Its editText, heading, drop_down,
     * switch_btn and switch_txt children are found by id inside that row and given their label,
     * hint and state. The error panel is inflated from its stub first, so showRetry and
     * showFetchCountryCodeRetry can use panelText1 and retry.
     */
    private void initViews() {
        mErrorPanel = ((ViewStub)findViewById(R.id.errorStub)).inflate();
        panelText1 = (TextView) findViewById(R.id.tvErrorMessage1);
        retry = (Button) findViewById(R.id.button_retry);
        mErrorPanel.setVisibility(View.GONE);

        // Both add buttons start disabled and dimmed. The text watchers in handleClicks turn them
        // on when their input gets text.
        add_alternate_phone_btn.setAlpha(0.2f);
        add_alternate_phone_btn.setEnabled(false);

        add_alt_email_btn.setAlpha(0.2f);
        add_alt_email_btn.setEnabled(false);



        /*Full Name*/
        name = name_layout.findViewById(R.id.editText);
        name.setHint(R.string.type_here);
        // The name can be edited only when the preference value is 1. Otherwise the field is
        // dimmed, disabled and has no key listener, so it cannot take typed input.
        if(allowMembersToEditProfileName == 1)
        {
            name.setAlpha(1.0f);
            name.setFocusable(true);
            name.setEnabled(true);
            name.setCursorVisible(true);
        }
        else
        {
            name.setAlpha(0.5f);
            name.setFocusable(false);
            name.setEnabled(false);
            name.setCursorVisible(false);
            name.setKeyListener(null);


        }
        name_txt = name_layout.findViewById(R.id.heading);
        name_txt.setText("Full Name");
        drop_down_name = name_layout.findViewById(R.id.drop_down);
        drop_down_name.setVisibility(View.GONE);



        /*Mobile*/
        mobile = mobile_number_layout.findViewById(R.id.editText);
        mobile.setHint(R.string.type_here);
        mobile_txt = mobile_number_layout.findViewById(R.id.heading);
        mobile_txt.setText("Mobile Number");
        country_code_txt =    mobile_number_layout.findViewById(R.id.country_code_txt);

        // Only a hint is set here, so the text stays empty. setDefaultCountryCode checks the text,
        // not the hint, when deciding whether to fill in a default.
        country_code_txt.setHint("+91");


        /*Alt Mobile*/
        alternate_mobile_1 = alternate_mobile_number_layout.findViewById(R.id.editText);
        alternate_mobile_1.setHint(R.string.type_here);
        mobile_txt_1 = alternate_mobile_number_layout.findViewById(R.id.heading);
        mobile_txt_1.setText("Alternate Mobile Number 1");
        country_code_txt_1 =    alternate_mobile_number_layout.findViewById(R.id.country_code_txt);
        country_code_txt_1.setHint("+91");




        /*Alt Mobile*/
        alternate_mobile_2 = alternate_mobile_number_layout_2.findViewById(R.id.editText);
        alternate_mobile_2.setHint(R.string.type_here);
        mobile_txt_2 = alternate_mobile_number_layout_2.findViewById(R.id.heading);
        mobile_txt_2.setText("Alternate Mobile Number 2");
        country_code_txt_2 =    alternate_mobile_number_layout_2.findViewById(R.id.country_code_txt);
        country_code_txt_2.setHint("+91");


        /*Alt Mobile*/
        alternate_mobile_3 = alternate_mobile_number_layout_3.findViewById(R.id.editText);
        alternate_mobile_3.setHint(R.string.type_here);
        mobile_txt_3 = alternate_mobile_number_layout_3.findViewById(R.id.heading);
        mobile_txt_3.setText("Alternate Mobile Number 3");
        country_code_txt_3 =    alternate_mobile_number_layout_3.findViewById(R.id.country_code_txt);
        country_code_txt_3.setHint("+91");


        /* Email */
        email = email_layout.findViewById(R.id.editText);
        email.setHint(R.string.type_here);
        email_txt = email_layout.findViewById(R.id.heading);
        email_txt.setText("Email ID");
        drop_down_email = email_layout.findViewById(R.id.drop_down);
        drop_down_email.setVisibility(View.GONE);

        /* Email alternate */
        alt_email = alt_email_layout.findViewById(R.id.editText);
        alt_email.setHint(R.string.type_here);
        alt_email_txt = alt_email_layout.findViewById(R.id.heading);
        alt_email_txt.setText("Alternate Email ID");
        drop_down_email_alt = alt_email_layout.findViewById(R.id.drop_down);
        drop_down_email_alt.setVisibility(View.GONE);
        View view =  alt_email_layout.findViewById(R.id.add_tv);
        view.setVisibility(View.GONE);

        /* Live in*/
        lives_in = lives_in_layout.findViewById(R.id.editText);
        lives_in_layout.setVisibility(View.VISIBLE);

        lives_in_txt = lives_in_layout.findViewById(R.id.heading);
        lives_in_txt.setText("Lives in");
        lives_in.setText(R.string.choose);
        // Picker-backed fields are made non-focusable, so a tap reaches the click listener that
        // opens the sheet or date picker instead of the keyboard.
        lives_in.setFocusable(false);


        /* Native place */
        native_place = native_layout.findViewById(R.id.editText);
        native_place_txt = native_layout.findViewById(R.id.heading);
        native_place_txt.setText("Native Place");
        native_place.setHint(R.string.type_here);
        drop_down_native = native_layout.findViewById(R.id.drop_down);
        drop_down_native.setVisibility(View.GONE);


        /* Works at */
        works_at = works_layout.findViewById(R.id.editText);
        works_at_txt = works_layout.findViewById(R.id.heading);
        works_at_txt.setText("Work at");
        works_at.setHint(R.string.type_here);
        drop_down_works_at = works_layout.findViewById(R.id.drop_down);
        drop_down_works_at.setVisibility(View.GONE);

        /* Education */
        education = education_layout.findViewById(R.id.editText);
        education_txt = education_layout.findViewById(R.id.heading);
        education_txt.setText("Education");
        education.setHint(R.string.type_here);
        drop_down_education = education_layout.findViewById(R.id.drop_down);
        drop_down_education.setVisibility(View.GONE);

        /* Gender */
        gender = gender_layout.findViewById(R.id.editText);
        gender_txt = gender_layout.findViewById(R.id.heading);
        gender_txt.setText("Gender");
        gender.setText(R.string.choose);
        gender.setFocusable(false);

        /* Date of birth */
        dob = dob_layout.findViewById(R.id.editText);
        dob_txt = dob_layout.findViewById(R.id.heading);
        dob_txt.setText("Date of birth");
        dob.setText(R.string.choose);
        dob.setFocusable(false);

        /* Anniversary */
        anniversary = anniversary_layout.findViewById(R.id.editText);
        anniversary_txt = anniversary_layout.findViewById(R.id.heading);
        anniversary_txt.setText("Anniversary");
        anniversary.setText(R.string.choose);
        anniversary.setFocusable(false);

        /* Blood group */
        blood_group = blood_group_layout.findViewById(R.id.editText);
        blood_group_txt = blood_group_layout.findViewById(R.id.heading);
        blood_group_txt.setText("Blood Group");
        blood_group.setText(R.string.choose);
        blood_group.setFocusable(false);

        /* Medical practitioner */
        medical_pract_switch = medical_pract_layout.findViewById(R.id.switch_btn);
        medical_pract_txt = medical_pract_layout.findViewById(R.id.switch_txt);
        medical_pract_txt.setText(R.string.medical_practioner);

        /* Keep phone numner private */
        phone_switch = phone_no_private_layout.findViewById(R.id.switch_btn);
        keep_phone_pvt_txt = phone_no_private_layout.findViewById(R.id.switch_txt);
        keep_phone_pvt_txt.setText(R.string.keep_phone_private);

        /* Keep email Id private */
        email_switch = email_id_privacy_layout.findViewById(R.id.switch_btn);
        email_pvt_txt = email_id_privacy_layout.findViewById(R.id.switch_txt);
        email_pvt_txt.setText(R.string.email_privacy_txt);

        /* In-app calling */
        app_calling_switch = app_calling_privacy_layout.findViewById(R.id.switch_btn);
        app_calling_txt = app_calling_privacy_layout.findViewById(R.id.switch_txt);
        app_calling_txt.setText(R.string.app_calling_txt);

        /* Keep profile pic private */
        profile_pic_switch = profile_pic_privacy_layout.findViewById(R.id.switch_btn);
        profile_pvt_txt = profile_pic_privacy_layout.findViewById(R.id.switch_txt);
        profile_pvt_txt.setText(R.string.keep_profile_pic_private);


        /*privacy of gender*/
        gender_privacy = gender_privacy_layout.findViewById(R.id.editText);
        gender_privacy_tx = gender_privacy_layout.findViewById(R.id.heading);
        gender_privacy_tx.setText("Gender visible to");
        // Text and hint both start as "Choose". When untouched, updateProfile sends these as 1
        // because the text is not "Only Me".
        gender_privacy.setText("Choose");
        gender_privacy.setHint("Choose");
        gender_privacy.setFocusable(false);

 /*privacy of dob*/
        dob_privacy = dob_privacy_layout.findViewById(R.id.editText);
        dob_privacy_txt = dob_privacy_layout.findViewById(R.id.heading);
        dob_privacy_txt.setText("Date of birth visible to");
        dob_privacy.setText("Choose");
        dob_privacy.setHint("Choose");
        dob_privacy.setFocusable(false);

 /*privacy of Anniversary*/
        anniversary_privacy = anniversary_privacy_layout.findViewById(R.id.editText);
        anniversary_privacy_txt = anniversary_privacy_layout.findViewById(R.id.heading);
        anniversary_privacy_txt.setText("Anniversary visible to");
        anniversary_privacy.setText("Choose");
        anniversary_privacy.setHint("Choose");
        anniversary_privacy.setFocusable(false);

 /*privacy of Blood group*/
        blood_group_privacy = blood_group_privacy_layout.findViewById(R.id.editText);
        blood_group_privacy_txt = blood_group_privacy_layout.findViewById(R.id.heading);
        blood_group_privacy_txt.setText("Blood Group Visible to");
        blood_group_privacy.setText("Choose");
        blood_group_privacy.setHint("Choose");
        blood_group_privacy.setFocusable(false);
        View view1 = blood_group_privacy_layout.findViewById(R.id.add_tv);
        view1.setVisibility(View.GONE);


    }

    /**
     * Opens on today's date and writes the picked date into editText as "dd MMMM yyyy" in the
     * device locale. The picker cannot go past now minus one second, so future dates cannot be
     * picked.
     */
    private void showDatePicker(EditText editText, Context context) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, selectedYear, monthOfYear, dayOfMonth) -> {
            String formatedDay = "";
            String formatedMonth = "";

            // Pads the day to two digits. For example, 5 becomes "05", while 10 stays as is.
            if ((dayOfMonth <= 9)) {
                formatedDay = "0" + dayOfMonth;
            } else {
                formatedDay = String.valueOf(dayOfMonth);
            }

            // The picker's month is 0-based. A value below 9 means January to September, which
            // needs a leading zero after adding 1; monthOfYear 2 becomes "03".
            if (monthOfYear < 9) {
                formatedMonth = "0" + (monthOfYear + 1);
            } else {
                formatedMonth = String.valueOf(monthOfYear + 1);
            }

            try {
                SimpleDateFormat inputParser = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                // The padded "05/03/2020" is parsed and reformatted, giving "05 March 2020" in an
                // English locale. getFormatDate reverses this step when the form is submitted.
                String string = formatedDay + "/" + formatedMonth + "/" + selectedYear;

                Date parse = inputParser.parse(string);

                String format = mSimpleDateFormat.format(parse);
                editText.setText(format);

            } catch (ParseException e) {
                e.printStackTrace();
                // If the parse fails, the raw "dd/MM/yyyy" text is shown. getFormatDate would then
                // fail to parse it and send an empty date.
                editText.setText(formatedDay + "/" + formatedMonth + "/" + selectedYear);

            }

        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /* * Handle permission results */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only when the first result was granted, whatever the request code. It then asks for
        // the next missing permission, in order write storage, read storage, camera, and opens the
        // attachment options once all three are held. A denial ends the chain.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                Attachments mAttachment = new Attachments(this, this, 1, false);
                mAttachment.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                Attachments mAttachment = new Attachments(this, this, 1, false);
                mAttachment.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                Attachments mAttachment = new Attachments(this, this, 1, false);
                mAttachment.requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                Attachments mAttachment = new Attachments(this, this, 1, false);
                mAttachment.showAttachments();
            }
        }
    }

    /*On activity result*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries a camera capture path and 2000 carries images from the picker.
        // Each case builds a fresh preview list and passes it to LoadAttachments.
        super.onActivityResult(requestCode, resultCode, data);


        /*Camera result*/
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {

            // The path comes from the "capturePath" extra. A preview is added only when that file
            // exists on disk.
            ArrayList<AttachmentPreview> attachments_list =  new ArrayList<>();
            Bundle extras = data.getExtras();
            if(extras != null)
            {
                path = extras.getString("capturePath");
            }

            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    attachment = new AttachmentPreview();
                    attachment.setName(file.getName());
                    attachment.setDoc(file.getPath());
                    attachment.setExt(ACHelper.getFileExtension(file));
                    attachment.setLocal(true);
                    attachments_list.add(attachment);
                }
            }
            LoadAttachments(attachments_list);
        }

        /*Image picker selector*/

        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {

            ArrayList<AttachmentPreview> attachments_list =  new ArrayList<>();
            // Each picked image becomes a local preview with its name and path. The extension is
            // set to "jpg" whatever the file type.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            int size = images.size();
            for (int i = 0; i < size; i++) {

                attachment = new AttachmentPreview();
                attachment.setName(images.get(i).name);
                attachment.setDoc(images.get(i).path);
                attachment.setExt("jpg");
                attachment.setLocal(true);
                attachments_list.add(attachment);
            }

            LoadAttachments(attachments_list);

        }
    }

    /**
     * Swaps in the new previews, shows the first one right away and blocks removal while the
     * upload runs. The chain is: fetch an upload token, pass it and the list to UploadAsync, then
     * send the returned attachment JSON to updateProfilePic. Every failure step ends in
     * resetUploadState.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> attachmentPreviews) {
        if (attachments_list.size() > 0) {
            attachments_list.clear();
        }
        attachments_list.addAll(attachmentPreviews);

        // The local file is shown at once. Remove stays disabled, and dimmed to 0.2, until the
        // whole chain finishes.
        RequestBuilder<Bitmap> circularBitmapDrawable = Glide.with(this)
                .asBitmap()
                .circleCrop();
        circularBitmapDrawable.load(attachmentPreviews.get(0).getDoc());
        circularBitmapDrawable.into(user_image);
        upload_progress.setVisibility(View.VISIBLE);
        remove_profile_pic.setEnabled(false);
        remove_profile_pic.setAlpha(0.2f);




        /*Fetch an upload token, upload the image and then update the profile pic*/
        Call<UploadApiResponse> uploadApiResponseCall = APIClient.getInstance().getApiServices().getUploadToken();
        uploadApiResponseCall.enqueue(new Callback<UploadApiResponse>() {
            @Override
            public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {

                // A failed status or an empty body ends the upload here.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    uploadFailed();
                    return;
                }
                MResponseData mResponseData = response.body().getmAppResponse().getmResponseData();
                // The helper reports through OnUploadSuccess. Its success callback receives the
                // attachment JSON, which is sent unchanged as the profile picture update.
                UploadAsync.getAttachmentReference(mResponseData, attachments_list, EditMemberProfileActivity.this, new OnUploadSuccess() {
                    @Override
                    public boolean onUploadSuccess(JSONObject attachment) {
                        APIClient.getInstance().getApiServices().updateProfilePic(attachment).enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // Both status codes must be 200 for the update to count as
                                // done.
                                if(response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200)
                                {
                                    if(response.body().getM_app_response().getM_app_status_code() == 200)
                                    {
                                        HelperClass.showCustomToast(EditMemberProfileActivity.this, "Profile pic updated successfully!");
                                        upload_progress.setVisibility(View.GONE);
                                        is_profileUpdated = true;
                                        // Shows the remove button because a server-side picture
                                        // now exists, even if it was hidden after an earlier
                                        // removal.
                                        remove_profile_pic.setVisibility(View.VISIBLE);
                                        remove_profile_pic.setEnabled(true);
                                        remove_profile_pic.setAlpha(1.0f);

                                    }
                                    else
                                    {
                                        uploadFailed();
                                    }
                                }
                                else
                                {
                                    uploadFailed();
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                uploadFailed();
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onUploadFailed(String error) {
                        uploadFailed();
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                // A failed token request resets the upload state like the other failures, but
                // shows a connectivity or system message instead of the generic one.
                resetUploadState();
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast(EditMemberProfileActivity.this, EditMemberProfileActivity.this.getResources().getString(R.string.noNetworkConnection));
                } else {

                    HelperClass.showCustomErrorToast(EditMemberProfileActivity.this, EditMemberProfileActivity.this.getResources().getString(R.string.systemErrorMessage));
                }

            }
        });
    }

    /**
     * Undoes the upload-in-progress state: it hides the spinner and re-enables the remove button
     * at full alpha. The preview already loaded into user_image is left as is.
     */
    private void resetUploadState() {
        upload_progress.setVisibility(View.GONE);
        remove_profile_pic.setEnabled(true);
        remove_profile_pic.setAlpha(1.0f);
    }

    private void uploadFailed() {
        resetUploadState();
        HelperClass.showCustomErrorToast(EditMemberProfileActivity.this, "Something went wrong. Try again");
    }

    /**
     * Converts the display text back to API form by parsing with the "dd MMMM yyyy" formatter and
     * printing with the "dd/MM/yyyy" one, despite their names. For example, "05 March 2020"
     * becomes "05/03/2020". Unparseable text gives an empty string.
     */
    private String getFormatDate(String date) {
        String apiFormat = "";
        try {
            SimpleDateFormat inputParser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");

            Date parse = mSimpleDateFormat.parse(date);
            apiFormat = inputParser.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return apiFormat;

    }

    /**
     * Loads the country list for the code dialogs and applies the default code from preferences.
     * It appends to countryCodes without clearing it. Any failure, including bad JSON or a non-200
     * status, shows the shared retry panel with this method as the retry action.
     */
    private void getCountryCodes() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            progressDialog.show();
        }
        Call<ApiResponse> countryResponseCall = APIClient.getInstance().getApiServices().getCountry();
        countryResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();

                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        try {
                            // m_response_data is a JSON string whose "country_list" array holds
                            // one object per country with id, name, phone and display codes.
                            JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            JSONArray jsonArray = jsonObject.getJSONArray("country_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = new JSONObject(jsonArray.get(i).toString());

                                // A country whose phone_country_code matches the stored
                                // preference, ignoring case, becomes the default for any code
                                // field still empty.
                                if(countryCodeValue.equalsIgnoreCase(object.getString("phone_country_code")))
                                {
                                    setDefaultCountryCode(object.getString("country_code"), object.getString("phone_country_code"));
                                }
                                CountryModel model = new CountryModel(object.getString("country_id"), object.getString("country_name"),
                                        object.getString("phone_country_code"), object.getString("country_code"), false);
                                countryCodes.add(model);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors and non-200 app or system codes all show the no-network
                            // message here. Only onFailure tells connectivity errors apart from
                            // others.
                            showFetchCountryCodeRetry(getResources().getString(R.string.noNetworkConnection));
                        }
                    } else {

                        showFetchCountryCodeRetry(getResources().getString(R.string.noNetworkConnection));
                    }
                } else {

                    showFetchCountryCodeRetry(getResources().getString(R.string.noNetworkConnection));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();

                if (t instanceof NoConnectivityException) {
                    showFetchCountryCodeRetry(getResources().getString(R.string.noNetworkConnection));
                } else {

                    showFetchCountryCodeRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Fills each code field, and its holder, only when the field's text is still empty, so codes
     * from the intent or picked by the user are kept. code is shown and code_char is stored, the
     * same pairing the dialog uses.
     */
    private void setDefaultCountryCode(String code, String code_char) {

        if(country_code_txt.getText().toString().equals("")) {
            country_code_txt.setText(code);
            country_code[0] = code_char;
        }
        if(country_code_txt_1.getText().toString().equals("")) {
            country_code_txt_1.setText(code);
            country_code_1[0] = code_char;

        }
        if(country_code_txt_2.getText().toString().equals("")) {
            country_code_txt_2.setText(code);
            country_code_2[0] = code_char;

        }
        if(country_code_txt_3.getText().toString().equals("")) {
            country_code_txt_3.setText(code);
            country_code_3[0] = code_char;

        }
    }

    /**
     * Same panel as showRetry, but retry runs getCountryCodes. Because the listener is replaced,
     * the last action to fail decides what retry does.
     */
    private void showFetchCountryCodeRetry(String errorMessage) {
        panelText1.setText(errorMessage);
        mErrorPanel.setVisibility(View.VISIBLE);
        submit.setVisibility(View.GONE);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                getCountryCodes();
                submit.setVisibility(View.VISIBLE);

            }
        });
    }


}
