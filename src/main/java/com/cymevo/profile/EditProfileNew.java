/*
 * Loads the user's profile from the server, shows it in an editable form, and saves edits back,
 * optionally uploading a new profile photo to S3. onCreate binds the views and starts
 * GetMyProfileData. Its background step parses the response into the activity's String and Boolean
 * fields; its progress step copies them into the views, hides fields the server marks "false", and
 * attaches the spinner, radio, date and photo listeners. The save button, wired in onStart,
 * validates the phone and email fields and then runs updateProfileTask. That task snapshots the
 * views on the main thread, posts the edit, uploads a picked photo when one was chosen, and
 * reloads the profile on success. Photo picking runs through the permission callbacks and
 * onActivityResult, which leave the chosen file path in imageLocation; VerifyMobileAsync requests
 * a code for the typed mobile number and opens VerifySms.
 */
package com.cymevo.profile;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.registration.VerifySms;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.tooltip.SimpleTooltip;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACCheckSDCard;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * Lets the user view and edit the user profile fields.
 *
 * */

public class EditProfileNew extends AppCompatActivity {
    private final String TAG = "EditProfile";
    /**
     * Extensions accepted by isValidFile. They are matched as lowercase suffixes of the file name,
     * so "IMG_1.PNG" passes as png and "clip.webp" fails.
     */
    private final String[] okFileExtensions = new String[]{"jpg", "png", "gif", "jpeg", "bmp", "tiff"};
    LinearLayout additional_info_layout, default_com_layout, sms_notification_layout, permanent_add_layout, medical_pract_layout, current_add_layout, email_pref_layout;
    RelativeLayout news_layout, hide_front_desklayout, hide_mob_layout, alt_phone_3_check_layout, alt_phone_2_check_layout, alt_phone_1_check_layout, hide_email_layout;
    Uri uri;
    TextView save_profile, verify_txt, profile_compl_textview, panelText, pic_change, anniver_textview, bloodgp_textview, editproftextview;
    ScrollView rootlayout;
    private View mErrorPanel;
    Button retry;
    ImageView hide_mob_deskinfo, hide_front_deskinfo, userPhoto, hide_email_deskinfo;
    Spinner default_community_spinner, email_notification_pref_sp, gender_sp, blood_group_txt;
    RadioGroup radio_medical_practitioner;
    RadioButton med_yes, med_no, s_never, s_yes, s_no;
    SwitchCompat receive_occassional_news;
    /**
     * Gates the verify link in the mobile-number watcher. onCreate sets it to true before the
     * watcher is attached, so an unverified or changed number shows the link.
     */
    Boolean show_verify = false;
    /**
     * Most of these hold profile values parsed by GetMyProfileData and copied into views on the
     * main thread. Several are also written by listeners (selected_gender,
     * selected_notification_pref, comm_id, sms_notification, medical_pract, toBloodGroup) and read
     * by updateProfileTask when saving. mob_num and mobile_phone_verified are compared by the
     * mobile-number watcher. imageLocation is set by onActivityResult.
     */
    String imageLocation = null, exceptionMessage = null, selected_notification_pref = "", selected_gender = "", is_med_spec = "", profile_picture = "", current_comm = "", comm_id = "", social1 = "", social2 = "", social3 = "", toBloodGroup = "", selected_blood_title = "", full_name = "", birthday = "", blood_group = "", emerg_contact_num = "", email_address = "", alt_email_add = "", mob_num = "", alt_contact_num = "", mobile_phone_verified = "", default_community = "", spec_field = "", occupation = "", hobbies = "", language = "", anniversary = "", current_address = "", permanent_address = "", alt_phone1 = "", alt_phone2 = "", alt_phone3 = "", sms_notification = "", voter_id = "", email_notification_pref = "", addtional_info = "", profile_completed_status = "", medical_pract = "";
    /**
     * Flags derived from the profile response. A null key, an empty value, "0" or "never"
     * (depending on the key) gives false. _show_mobile_number is also overwritten from its
     * checkbox when a save starts.
     */
    Boolean _is_specialist, _show_mobile_number, _is_hide_mail, _is_hide_number, is_classified_mail, is_receive_occassional, is_special_offer, show_contact1, show_contact2, show_contact3;
    ProgressDialog progressDialog;
    TextWatcher textWatcher;
    ProgressBar profile_bar, progressBar;
    /**
     * Maps spinner positions to notification values in both directions: indexOf picks the initial
     * position and get(position) reads the user's choice. Its order must match
     * R.array.perference_groups entry for entry.
     */
    ArrayList<String> PrefrenceValues = new ArrayList<String>(Arrays.asList("yes", "daily", "no", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"));
    ArrayAdapter<String> prefAdapter, genderAdapter, dataAdapter, commDataAdapter;
    /**
     * Position-to-value list for the gender spinner. Its order must line up with
     * R.array.gender_groups, because the listener stores genderValues.get(position).
     */
    ArrayList<String> genderValues = new ArrayList<String>(Arrays.asList("Male", "Female", "Transgender", "Not Available"));
    /**
     * Read by position in the blood-group listener. Both arrays must keep the same length and
     * order as R.array.blood_groups, or a selection maps to the wrong value or runs past the
     * array.
     */
    String[] bloodTypes = {"O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-", "Not Available"};
    String[] bloodTypesValues = {"O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-", "Not Available"};
    /**
     * Shared by the load, verify and save tasks; each overwrites it with its own call's result.
     */
    AppResponseBean response, responseBean;
    /**
     * comm_inf maps community name to id and comm_inf1 maps id to name. LinkedHashMap keeps the
     * server's order, which becomes the spinner order. A second load puts the same keys again
     * without clearing, which replaces values but keeps each key's first position.
     */
    LinkedHashMap<String, String> comm_inf, comm_inf1;
    File outPutFile;
    /**
     * Filled inside the S3 progress listener once the upload reports completion, then read right
     * after putObject returns to build the uploadedObjData parameter.
     */
    JSONObject uploadedPicDetails;
    EditText occupation_edittext, emergnum_edittext, hobbies_edittext, name_edittext, email_edittext, mobile_number_edittext, bday_tdobxt, anniversary_txt, alter_phone1_edittext, alter_phone2_edittext, alter_phone3_edittext, current_address_txt, permanent_address_txt, alternate_email_edittext, additional_info_txt;
    TextInputLayout name_inputlayout, mobile_number_inputlayout, emergnum_inputlayout, email_inputlayout, alternate_email_layout, altern_phone1_inputlayout, altern_phone2_inputlayout, altern_phone3_inputlayout;
    CheckBox hide_mobile_number, hide_email, hide_phone_1_check, alt_check1, alt_check2, alt_check3;
    RadioGroup radio_sms;
    /**
     * Static handle to the running activity. It is set in onCreate and used by the async tasks and
     * by the static CustomDialogFragment to build dialogs and toasts.
     */
    static Activity context;
    private boolean is_custom_gallary;
    /**
     * DatePicker reports months from 0, so adding 1 gives the 1 to 12 month that updateDateField
     * writes. Picking the third month's fifth day writes "5/3/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener bDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDateField(0, dayOfMonth, monthOfYear + 1, year);
        }
    };
    /**
     * Same conversion as the birthday listener, but id 1 routes the text into the anniversary
     * field.
     */
    private DatePickerDialog.OnDateSetListener anniversaryDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDateField(1, dayOfMonth, monthOfYear + 1, year);
        }
    };
    /**
     * Per-field visibility flags from the profile response. onProgressUpdate hides a field's views
     * only when its flag is exactly "false"; an empty or any other value keeps them visible.
     */
    String anniversary_date_field_visible = "", blood_group_field_visible = "", email_field_visible = "", hide_email_field_visible = "", alter_email_field_visible = "", email_notification_pref_field_visible = "", get_classifieds_field_visible = "", occasional_news_field_visible = "", mobile_number_field_visible = "", show_to_security_field_visible = "", sms_notification_field_visible = "", hide_mobile_field_visible = "", acn1_field_visible = "", acn2_field_visible = "", acn3_field_visible = "", emergency_phone_field_visible = "", mailing_add_field_visible = "", perm_add_field_visible = "", medical_spcl_field_visible = "", additional_info_field_visible = "", default_community_field_visible = "";
    /**
     * Set to 1 when the photo menu opens and back to 0 after the upload call. updateProfileTask
     * uploads only when it is 1 and imageLocation is non-null.
     */
    int is_prof_pic_change_req = 0;

    /**
     * Used with hideLogic to toggle the inflated error panel. GONE makes the hidden panel take no
     * layout space.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Binds every view once, sets up the verify link, watcher and tooltips, then starts the
     * profile load. Spinner contents and the remaining listeners are attached only after the
     * load's data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofilenew);
        // Must be set before any task or dialog fragment runs, since they read this static field
        // instead of holding their own reference.
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit Profile");
        comm_inf = new LinkedHashMap<>();
        comm_inf1 = new LinkedHashMap<>();
        radio_sms = findViewById(R.id.radio_sms);
        med_yes = findViewById(R.id.med_yes);
        med_no = findViewById(R.id.med_no);
        profile_bar = findViewById(R.id.profile_bar);
        receive_occassional_news = findViewById(R.id.receive_occassional_news);
        save_profile = findViewById(R.id.save_profile);

        rootlayout = findViewById(R.id.rootlayout);
        hide_front_deskinfo = findViewById(R.id.hide_front_deskinfo);
        // ViewStub.inflate replaces the stub and can be called once, so the panel is inflated
        // here. After this it is only toggled through showLogic and hideLogic.
        mErrorPanel = ((ViewStub) findViewById(R.id.stub_error_panel)).inflate();
        panelText = findViewById(R.id.panel_text);
        hide_mob_deskinfo = findViewById(R.id.hide_mob_deskinfo);
        pic_change = findViewById(R.id.pic_change);
        progressBar = findViewById(R.id.my_progressbar);
        default_community_spinner = findViewById(R.id.default_community_spinner);
        medical_pract_layout = findViewById(R.id.medical_pract_layout);


        ImageView inflatedImage = findViewById(R.id.inflated_image);
        editproftextview = findViewById(R.id.editproftextview);
        userPhoto = findViewById(R.id.user_photo);

        alt_phone_3_check_layout = findViewById(R.id.alt_phone_3_check_layout);
        name_inputlayout = findViewById(R.id.name_inputlayout);
        alt_phone_2_check_layout = findViewById(R.id.alt_phone_2_check_layout);
        alt_phone_1_check_layout = findViewById(R.id.alt_phone_1_check_layout);
        additional_info_layout = findViewById(R.id.additional_info_layout);
        profile_compl_textview = findViewById(R.id.profile_compl_textview);
        hide_mob_layout = findViewById(R.id.hide_mob_layout);
        hide_front_desklayout = findViewById(R.id.hide_front_desklayout);
        news_layout = findViewById(R.id.news_layout);
        permanent_add_layout = findViewById(R.id.permanent_add_layout);
        default_com_layout = findViewById(R.id.default_com_layout);
        current_add_layout = findViewById(R.id.current_add_layout);
        bloodgp_textview = findViewById(R.id.bloodgp_textview);
        radio_medical_practitioner = findViewById(R.id.radio_medical_practitioner);
        verify_txt = findViewById(R.id.verify_txt);
        email_pref_layout = findViewById(R.id.email_pref_layout);
        sms_notification_layout = findViewById(R.id.sms_notification_layout);
        anniver_textview = findViewById(R.id.anniver_textview);
        hide_email_deskinfo = findViewById(R.id.hide_email_deskinfo);

        blood_group_txt = findViewById(R.id.blood_group);
        email_inputlayout = findViewById(R.id.email_inputlayout);
        hide_mobile_number = findViewById(R.id.hide_mobile_number);
        hide_email = findViewById(R.id.hide_email);
        altern_phone1_inputlayout = findViewById(R.id.altern_phone1_inputlayout);
        altern_phone2_inputlayout = findViewById(R.id.altern_phone2_inputlayout);
        altern_phone3_inputlayout = findViewById(R.id.altern_phone3_inputlayout);
        alt_check1 = findViewById(R.id.alt_check1);
        alt_check2 = findViewById(R.id.alt_check2);
        alt_check3 = findViewById(R.id.alt_check3);
        hide_email_layout = findViewById(R.id.hide_email_layout);
        permanent_address_txt = findViewById(R.id.permanent_address);
        current_address_txt = findViewById(R.id.current_address);
        alter_phone1_edittext = findViewById(R.id.alter_phone1_edittext);
        alter_phone2_edittext = findViewById(R.id.alter_phone2_edittext);
        alter_phone3_edittext = findViewById(R.id.alter_phone3_edittext);
        mobile_number_inputlayout = findViewById(R.id.mobile_number_inputlayout);
        TextInputLayout occupation_inputlayout = findViewById(R.id.occupation_inputlayout);
        TextInputLayout hobbies_inputlayout = findViewById(R.id.hobbies_inputlayout);
        emergnum_inputlayout = findViewById(R.id.emergnum_inputlayout);
        alternate_email_layout = findViewById(R.id.alternate_email_layout);
        hide_phone_1_check = findViewById(R.id.hide_phone_1_check);
        name_edittext = findViewById(R.id.name_edittext);
        email_edittext = findViewById(R.id.email_edittext);
        alternate_email_edittext = findViewById(R.id.alternate_email_edittext);
        email_notification_pref_sp = findViewById(R.id.email_notification_pref_sp);
        mobile_number_edittext = findViewById(R.id.mobile_number_edittext);
        bday_tdobxt = findViewById(R.id.bday_tdobxt);
        anniversary_txt = findViewById(R.id.anniversary_txt);
        occupation_edittext = findViewById(R.id.occupation_edittext);
        additional_info_txt = findViewById(R.id.additional_info_txt);
        hobbies_edittext = findViewById(R.id.hobbies_edittext);
        emergnum_edittext = findViewById(R.id.emergnum_edittext);
        gender_sp = findViewById(R.id.gender_sp);
        hide_email = findViewById(R.id.hide_email);
        s_no = findViewById(R.id.s_no);
        s_yes = findViewById(R.id.s_yes);
        s_never = findViewById(R.id.s_never);
        retry = findViewById(R.id.retry);


        // Tints each spinner's background with the primary color; SRC_ATOP keeps the drawable's
        // shape while recoloring its pixels.
        gender_sp.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
        email_notification_pref_sp.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
        blood_group_txt.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
        default_community_spinner.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
        show_verify = true;
        mErrorPanel.setVisibility(View.GONE);
        // Empty text shows a toast. Text of 1 to 9 characters shows the 10-digit toast. Anything
        // of 10 or more characters hides the keyboard and starts VerifyMobileAsync, e.g. "98765"
        // stops at the toast and "9876543210" sends the code request.
        verify_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobile_number_edittext.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Mobile number field required", Toast.LENGTH_SHORT).show();
                } else {
                    // The length > 0 part always holds here because the empty case was handled
                    // above, so this branch reduces to length < 10.
                    if (mobile_number_edittext.getText().toString().length() > 0 && mobile_number_edittext.getText().toString().length() < 10) {

                        Toast.makeText(getApplicationContext(), "Mobile number should be 10 digits", Toast.LENGTH_SHORT).show();
                    } else {
                        ACHelper.hideKeyboard(context);
                        new VerifyMobileAsync().execute();


                    }

                }
            }
        });
        // The verified icon appears only when the text equals the loaded mob_num and the server
        // marked it "Yes". Any other non-empty text clears the icon and shows the verify link
        // while show_verify is true. Because the load later calls setText(mob_num), this watcher
        // also runs after each profile load.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    if (s.toString().equals(mob_num) && mobile_phone_verified.equals("Yes")) {
                        mobile_number_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verified_icon, 0);
                        verify_txt.setVisibility(View.GONE);
                    } else {
                        if (show_verify) {
                            verify_txt.setVisibility(View.VISIBLE);
                            mobile_number_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            verify_txt.setVisibility(View.GONE);
                            mobile_number_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        }
                    }
                } else {
                    // Clearing the field hides the link but leaves the compound drawable as it
                    // was.
                    verify_txt.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached before GetMyProfileData fills the field, so the setText in its progress step
        // goes through this watcher and re-decides the icon and link.
        mobile_number_edittext.addTextChangedListener(textWatcher);
        mobile_number_edittext.setEnabled(true);
        mobile_number_edittext.setCursorVisible(true);

        // Each of these three info icons builds a fresh tooltip on tap, anchored to the tapped
        // view and shown above it, with its own string resource.
        hide_front_deskinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(context).anchorView(v).text(context.getResources().getString(R.string.mob_frontdesk)).gravity(Gravity.TOP).animated(true).build();
                simpleTooltip.show();

            }
        });
        hide_mob_deskinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(context).anchorView(v).text(context.getResources().getString(R.string.mob_visible_text)).gravity(Gravity.TOP).animated(true).build();
                simpleTooltip.show();
            }
        });
        hide_email_deskinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(context).anchorView(v).text(context.getResources().getString(R.string.email_visible_text)).gravity(Gravity.TOP).animated(true).build();
                simpleTooltip.show();
            }
        });

        // Starts the first load. GetMyProfileData hides the form until its data has been copied
        // into the views.
        new GetMyProfileData().execute();
        ViewGroup container = findViewById(R.id.container);
        // Applies the current theme colors to the container's views and the status bar after the
        // layout is bound.
        MultiThemeController.getInstance().ChangeColor(container);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    /**
     * The save listener is set on each start. setOnClickListener replaces the previous one, so
     * returning to the activity does not stack listeners.
     */
    @Override
    public void onStart() {
        super.onStart();
        save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order and stop at the first failure, setting the error on
                // that field's layout only. Errors set by earlier taps stay visible until a tap
                // passes every check and reaches the clearing block below.
                if (name_edittext.getText().toString().length() == 0) {
                    name_inputlayout.setError("Name should not be empty");
                    name_inputlayout.setErrorEnabled(true);
                } else if (mobile_number_edittext.getText().toString().length() > 0 && !ACHelper.isValidMobile(mobile_number_edittext.getText().toString())) {
                    mobile_number_inputlayout.setError("Mobile number should be 10 digits");
                    mobile_number_inputlayout.setErrorEnabled(true);
                } else if (mobile_number_edittext.getText().toString().startsWith("0")) {
                    // For the main mobile number the length check comes before the leading-zero
                    // check. For the alternate and emergency numbers the leading-zero check comes
                    // first. Which message appears for input failing both therefore depends on the
                    // field.
                    mobile_number_inputlayout.setError("Mobile number should not start with 0");
                    mobile_number_inputlayout.setErrorEnabled(true);
                } else if (alter_phone1_edittext.getText().toString().startsWith("0")) {
                    altern_phone1_inputlayout.setError("Alternate Phone 1 should not start with 0");
                    altern_phone1_inputlayout.setErrorEnabled(true);
                } else if (alter_phone1_edittext.getText().toString().length() > 0 && !ACHelper.isValidMobile(alter_phone1_edittext.getText().toString())) {
                    altern_phone1_inputlayout.setError("Alternate Phone 1 should be 10 digits");
                    altern_phone1_inputlayout.setErrorEnabled(true);
                } else if (alter_phone2_edittext.getText().toString().startsWith("0")) {
                    altern_phone2_inputlayout.setError("Alternate Phone 2 should not start with 0");
                    altern_phone2_inputlayout.setErrorEnabled(true);
                } else if (alter_phone2_edittext.getText().toString().length() > 0 && !ACHelper.isValidMobile(alter_phone2_edittext.getText().toString())) {
                    altern_phone2_inputlayout.setError("Alternate Phone 2 should be 10 digits");
                    altern_phone2_inputlayout.setErrorEnabled(true);
                } else if (alter_phone3_edittext.getText().toString().startsWith("0")) {
                    altern_phone3_inputlayout.setError("Alternate Phone 3 should not start with 0");
                    altern_phone3_inputlayout.setErrorEnabled(true);
                } else if (alter_phone3_edittext.getText().toString().length() > 0 && !ACHelper.isValidMobile(alter_phone3_edittext.getText().toString())) {
                    altern_phone3_inputlayout.setError("Alternate Phone 3 should be 10 digits");
                    altern_phone3_inputlayout.setErrorEnabled(true);
                } else if (emergnum_edittext.getText().toString().startsWith("0")) {
                    emergnum_inputlayout.setError("Emergency Contact Number should not start with 0");
                    emergnum_inputlayout.setErrorEnabled(true);
                } else if (emergnum_edittext.getText().toString().length() > 0 && !ACHelper.isValidMobile(emergnum_edittext.getText().toString())) {
                    emergnum_inputlayout.setError("Emergency Contact Number should be 10 digits");
                    emergnum_inputlayout.setErrorEnabled(true);
                } else if (email_edittext.getText().toString().trim().length() > 0 && (!Patterns.EMAIL_ADDRESS.matcher(email_edittext.getText().toString().trim()).matches() && !email_edittext.getText().toString().equals("-"))) {
                    // The trimmed email must match Patterns.EMAIL_ADDRESS unless the raw text is
                    // "-", the placeholder the load writes when the profile has no email. An empty
                    // email passes.
                    email_inputlayout.setError("Please enter valid email Id");
                    email_inputlayout.setErrorEnabled(true);
                } else {
                    // Clears every field error shown by earlier failed taps before the save
                    // starts.
                    email_inputlayout.setErrorEnabled(false);
                    email_inputlayout.setError("");
                    emergnum_inputlayout.setErrorEnabled(false);
                    emergnum_inputlayout.setError("");
                    altern_phone3_inputlayout.setErrorEnabled(false);
                    altern_phone3_inputlayout.setError("");
                    altern_phone2_inputlayout.setErrorEnabled(false);
                    altern_phone2_inputlayout.setError("");
                    altern_phone1_inputlayout.setErrorEnabled(false);
                    altern_phone1_inputlayout.setError("");
                    mobile_number_inputlayout.setErrorEnabled(false);
                    mobile_number_inputlayout.setError("");
                    name_inputlayout.setErrorEnabled(false);
                    name_inputlayout.setError("");
                    // Each valid tap starts a new save task. The task hides the save button in
                    // onPreExecute, which blocks further taps while it runs.
                    new updateProfileTask().execute();
                }

            }
        });

    }

    /**
     * android.R.id.home is the up arrow enabled in onCreate and closes the activity. Other items
     * return false, leaving them to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

    /**
     * An overload with a month from 1 to 12, separate from the framework's onCreateDialog. id 0
     * shows the birthday picker and id 1 the anniversary picker. Other ids show nothing.
     */
    @SuppressWarnings({"deprecation", "deprecation"})
    protected Dialog onCreateDialog(int id, int currentDay, int month, int year) {

        if (id == 0) {

            DialogFragment newFragment = new CustomDialogFragment(this, bDateSetListener);
            Bundle bundle = new Bundle();

            // dialog_id selects the date-picker case in the fragment. view_id lets a recreated
            // fragment, which lost its constructor listener, pick the matching listener from the
            // activity.
            bundle.putInt("dialog_id", 0);
            bundle.putInt("year", year);
            bundle.putInt("month", month);
            bundle.putInt("day", currentDay);
            bundle.putInt("view_id", id);
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), "dialog");
        } else if (id == 1) {

            DialogFragment newFragment = new CustomDialogFragment(this, anniversaryDateSetListener);
            Bundle bundle = new Bundle();
            bundle.putInt("dialog_id", 0);
            bundle.putInt("year", year);
            bundle.putInt("month", month);
            bundle.putInt("day", currentDay);
            bundle.putInt("view_id", id);
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), "dialog");
        }
        // The return value is null; callers ignore it because the dialog is shown through the
        // fragment manager.
        return null;
    }

    /**
     * Writes day/month/year without zero padding, e.g. day 7 and month 9 give "7/9/" plus the
     * year. The date-field click handlers split this text on "/" to reopen the picker on the same
     * date.
     */
    private void updateDateField(int id, int currentDay, int currentMonth, int currentYear) {

        if (id == 0) {
            bday_tdobxt.setText(new StringBuilder().append(currentDay).append("/").append(currentMonth).append("/").append(currentYear));
        } else if (id == 1) {
            anniversary_txt.setText(new StringBuilder().append(currentDay).append("/").append(currentMonth).append("/").append(currentYear));
        }

    }

    /**
     * Builds a timestamped JPEG path in a named folder under the public Pictures directory. The
     * file itself is not created. Two calls within the same second produce the same name.
     */
    public File getOutputMediaFile() {
        ACCheckSDCard acCheckSDCard = new ACCheckSDCard(EditProfileNew.this); //Create instance
        boolean checkSdInfo = acCheckSDCard.checkSDStatus(); //checking SD card available or not

        //Check sd card presence
        if (!checkSdInfo) { //If not available
            //output to log for debug purpose
            Log.d("ACCamera", "Problem with Sd card.");
            // Each failed check returns null, so callers that store the result in outPutFile can
            // receive null.
            return null;
        }


        //SD card absent
        if (!ACCamera.isSdPresent()) {
            Toast.makeText(EditProfileNew.this, R.string.sd_card_absent_camera_switch_label, Toast.LENGTH_SHORT).show();
            return null;
        }

        String timeStamp;

        //If SD card present. Then initialize directories
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.ac_camera_capture_directory));

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs also creates missing parent folders. A failure shows the same SD-card toast
            // as an absent card.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("ACCamera", "failed to create directory");
                Toast.makeText(EditProfileNew.this, R.string.sd_card_absent_camera_switch_label, Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // Create a media file name

        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                new Date());

        // Create media file
        String strMFilePath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        // The name is "IMG_" followed by a yyyyMMdd_HHmmss timestamp and ".jpg".
        return new File(strMFilePath);
    }

    /**
     * Request code 0 routes the result to the camera branch of onActivityResult, which reads the
     * "capturePath" extra.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(EditProfileNew.this, ACCamera.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Both branches issue the same request. The first-time branch also records the ask through
     * ACHelper.firstTimeAskingPermission beforehand. The code passed here (123 or 321) selects the
     * branch in onRequestPermissionsResult.
     */
    private void requestPermission(String permissionName, Integer permissionRequestCode) {
        if (ACHelper.isFirstTimeAskingPermission(EditProfileNew.this, permissionName)) {
            ACHelper.firstTimeAskingPermission(EditProfileNew.this, permissionName, false);
            ActivityCompat.requestPermissions(EditProfileNew.this, new String[]{permissionName}, permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(EditProfileNew.this, new String[]{permissionName}, permissionRequestCode);
        }
    }

    /**
     * If any installed activity handles ACTION_PICK for images, a system chooser opens with
     * request code 1. Otherwise the bundled album picker opens limited to one image with code
     * 2000.
     */
    public void GetImageFromGallery() {
        //decide what to show in the ActivityChooser
        if (context.getPackageManager().queryIntentActivities(new Intent().setType("image/*").setAction(Intent.ACTION_PICK), 0).size() >= 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), 1);
        } else {
            Intent i = new Intent(context, AlbumSelectActivity.class);
            i.putExtra("limit", 1);
            startActivityForResult(i, 2000);
        }
    }

    /**
     * Each branch matches one request code, sets imageLocation to the file that will be uploaded,
     * and previews it in userPhoto. Cancelled results fail the RESULT_OK checks and keep the
     * previous choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // The album picker is opened with a limit of 1, so this normally runs once. If more
            // paths arrive, the last one wins for both imageLocation and the preview.
            for (int i = 0, l = images.size(); i < l; i++) {
                imageLocation = images.get(i).path;
                uri = ACHelper.getFileUri(EditProfileNew.this, images.get(i).path);
                Bitmap bitmap = BitmapFactory.decodeFile(imageLocation);

                // The full-size decode is passed with its path to ACHelper.modifyOrientation, and
                // the returned bitmap is what the preview shows.
                Bitmap newBitmap = ACHelper.modifyOrientation(bitmap, imageLocation);
                userPhoto.setImageBitmap(newBitmap);
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            //Obtain captured photo path
            String strCapturePath = data.getExtras().getString("capturePath");

            // A missing path or a path whose file does not exist leaves imageLocation and the
            // preview unchanged.
            if (strCapturePath != null) {
                File fileMaterialPath = new File(strCapturePath);
                //check if file exists
                if (fileMaterialPath.exists()) {
                    imageLocation = strCapturePath;

                    if (fileMaterialPath.exists()) {
                        // The preview is decoded through ACHelper.decodeSampledBitmapFromFilePath
                        // at 122 by 134, while imageLocation keeps the full capture for upload.
                        imageLocation = strCapturePath;
                        //set thumbnail
                        Bitmap b = ACHelper.decodeSampledBitmapFromFilePath(strCapturePath, R.id.user_photo, 122, 134);
                        //set bitmap to thumbnail Imageview
                        userPhoto.setImageBitmap(b);
                    }
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Cursor c = null;
            Cursor cursorOrientation = null;
            try {

                // The gallery result gives a content URI. The bitmap is loaded from it, then the
                // DATA and ORIENTATION columns are queried for the file path and stored rotation.
                uri = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                String[] filePath = {MediaStore.Images.Media.DATA};
                //Retrieving a column index of data
                c = getContentResolver().query(uri, filePath, null, null, null);
                c.moveToFirst();

                Log.d(TAG, DatabaseUtils.dumpCursorToString(c));
                int columnIndexDataHere = c.getColumnIndex(filePath[0]);
                // This path is replaced a few lines down when the bitmap is re-saved, so the
                // upload uses the re-saved copy.
                imageLocation = c.getString(columnIndexDataHere);
                String[] filePathOrientation = {MediaStore.Images.Media.ORIENTATION};
                // Stays -1 when the orientation query returns no row; that value is passed on to
                // the re-save call as is.
                int rotation = -1;
                cursorOrientation = getContentResolver().query(uri, filePathOrientation, null, null, null);
                if (cursorOrientation != null && cursorOrientation.moveToFirst()) {
                    rotation = cursorOrientation.getInt(cursorOrientation.getColumnIndex(filePathOrientation[0]));

                }

                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                if (bitmap != null) {
                    // ACHelper.createDirectoryAndSaveFile writes the bitmap as "image.jpg" with
                    // the rotation, and its returned path becomes imageLocation. The preview is
                    // decoded from that new file.
                    imageLocation = ACHelper.createDirectoryAndSaveFile(bitmap, "image.jpg", rotation);
                    Bitmap newbitmap = ACHelper.modifyOrientation(BitmapFactory.decodeFile(imageLocation), imageLocation);
                    userPhoto.setImageBitmap(newbitmap);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(EditProfileNew.this, "Something went wrong", Toast.LENGTH_LONG).show();
            } finally {
                // Both cursors are closed whether the queries succeed or throw.
                if (c != null) c.close();
                if (cursorOrientation != null) cursorOrientation.close();
            }
        } else if (requestCode == 2 && data != null) {


            // Request code 2 reads from outPutFile set earlier by getOutputMediaFile. This branch
            // runs for any result code as long as data is non-null.
            imageLocation = outPutFile.getPath();
            imageLocation = String.valueOf(ACHelper.getFileUri(EditProfileNew.this, imageLocation));

            Bitmap imgBitTakeFromCamera = BitmapFactory.decodeFile(imageLocation);
            Bitmap newimgBitTakeFromCamera = ACHelper.modifyOrientation(imgBitTakeFromCamera, imageLocation);

            userPhoto.setImageBitmap(newimgBitTakeFromCamera);

        }
    }

    /**
     * Code 123 is the camera flow and 321 the gallery flow. A denied request shows a settings
     * prompt only when the system says no rationale should be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The camera flow needs both permissions. If storage is still missing, it is
                    // requested with the same code 123, so this callback runs again until both are
                    // granted or one is refused.
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, EditProfileNew.this)) {
                        outPutFile = getOutputMediaFile();
                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }


                } else {
                    // When the camera is already granted the refused permission must be storage,
                    // otherwise it is the camera. That refused permission is the one checked here.
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
                        alertDialog1.setCancelable(true);
                        alertDialog1.setTitle("Permission necessary");

                        alertDialog1.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        alertDialog1.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        alertDialog1.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // A "package" URI built from this app's package name opens the
                                // app's details page in system settings, where the user can grant
                                // the permission by hand.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        alertDialog1.create().show();
                    }


                }
                break;
            case 321:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granting read access prepares outPutFile, then opens the same picker logic
                    // as when the permission was already held.
                    outPutFile = getOutputMediaFile();
                    GetImageFromGallery();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(EditProfileNew.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //Show Information about why you need the permission
                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
                        alertDialog1.setCancelable(true);
                        alertDialog1.setTitle("Permission necessary");

                        alertDialog1.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        alertDialog1.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        alertDialog1.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        alertDialog1.create().show();
                    }
                }
                break;
        }
    }

    /**
     * Compares the lowercased file name against each suffix in okFileExtensions and returns on the
     * first match. Names ending in none of them return false.
     */
    public boolean isValidFile(File file) {
        // checking valid file extension
        for (String extension : okFileExtensions) {
            if (file.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when ContextCompat reports PERMISSION_GRANTED for this activity.
     */
    private boolean isPermissionAllowed(String permissionName) {
        if (ContextCompat.checkSelfPermission(EditProfileNew.this, permissionName) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Requests a verification code for the typed mobile number. Progress code 1 opens VerifySms, 0
     * shows the server message, 2 the authorization alert, and 3 or 4 a retry dialog for network
     * or system errors.
     */
    private class VerifyMobileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * The return value is unused. Results reach the main thread only through publishProgress,
         * whose updates run before onPostExecute.
         */
        protected String doInBackground(String... params) {

            try {
                // make a server connection
                ServerConnection serverConn = new ServerConnection("m_send_mobile_number_verification_otp");
                //sending the parameters for the server call
                serverConn.addParams("new_mobile_number", mobile_number_edittext.getText().toString());
                //retrieve the response from the server
                response = serverConn.getResponse(getApplicationContext());


                // Status 500 and 294 to 296 all show the server's status message. Any other
                // non-200 status publishes nothing, so only onPostExecute hides the progress bar.
                if (response.getStatusCode() == 200)
                    publishProgress("1");              //call for progress update

                else if (response.getStatusCode() == 500)
                    publishProgress("0", response.getStatusMessage());

                else if (response.getStatusCode() == 294 ||
                        response.getStatusCode() == 295 ||
                        response.getStatusCode() == 296)

                    publishProgress("0", response.getStatusMessage());

            } catch (ServerSystemException e) {
                // Exceptions map to codes 4 (system), 2 (not authorized) and 3 (no network),
                // handled in onProgressUpdate.
                Log.i(TAG, e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("3");
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The bar is hidden before the switch so every outcome, including the dialogs below,
            // leaves it hidden.
            int progressID = Integer.parseInt(progress[0]);
            progressBar.setVisibility(View.GONE);
            switch (progressID) {
                case 0:
                    // The server message is rendered as HTML, so tags in it show as formatting
                    // instead of raw text.
                    new AcNotification().showAlertDialog(EditProfileNew.this, 0, Html.fromHtml(progress[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    Toast.makeText(EditProfileNew.context, R.string.verification_code_sent, Toast.LENGTH_LONG).show();


                    try {
                        // The extras tell VerifySms the request came from this screen. phone and
                        // mobile_number both carry the typed number, and complex_row and
                        // enc_email_id are empty.
                        Intent goToVerifySMS = new Intent(EditProfileNew.this, VerifySms.class);
                        goToVerifySMS.putExtra("come_from", "edit_profile");
                        goToVerifySMS.putExtra("phone", mobile_number_edittext.getText().toString());
                        goToVerifySMS.putExtra("complex_row", "");
                        goToVerifySMS.putExtra("mobile_number", mobile_number_edittext.getText().toString());
                        goToVerifySMS.putExtra("enc_email_id", "");

                        startActivity(goToVerifySMS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                case 2:
                    new AcNotification().showAlertDialog(
                            EditProfileNew.this,
                            R.string.notAuthorizedError, null, "OK",
                            null, false, false, null, null, false);
                    break;


                case 3:
                case 4:

                    // Code 3 picks the network message and code 4 the system message. whichButton
                    // 2 reruns the request; 1 does nothing beyond the dialog's own handling.
                    new AcNotification().showAlertDialog(
                            EditProfileNew.this,
                            (progressID == 3) ? R.string.noNetworkConnection
                                    : R.string.systemErrorMessage, null,
                            "Try Again",
                            "Close", true, false,
                            new OnDialogClickListener() {
                                public void onDialogClick(int whichButton) {
                                    switch (whichButton) {
                                        case 1:
                                            break;
                                        case 2:
                                            new VerifyMobileAsync().execute();
                                            break;
                                    }

                                }

                            }, null, true);
                    break;


            }
        }

        /**
         * Hides the bar in case no progress update was published for the returned status.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Static so the framework can recreate it after a configuration change. The listener passed in
     * the constructor is then lost and is recovered from the activity in onCreateDialog.
     */
    public static class CustomDialogFragment extends DialogFragment {

        private DatePickerDialog.OnDateSetListener mDateSetListener;

        /**
         * Required for framework recreation. It leaves mDateSetListener null.
         */
        public CustomDialogFragment() {
        }

        /**
         * The activity parameter is not stored; only the listener is kept.
         */
        public CustomDialogFragment(EditProfileNew editProfileNew, DatePickerDialog.OnDateSetListener bDateSetListener) {
            mDateSetListener = bDateSetListener;
        }

        // newFragment.show(getFragmentManager(),"dialog"); call for this fragment
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Bundle bundle = new Bundle();
            // The new Bundle is replaced at once by the arguments set in the activity's
            // onCreateDialog, which carry year, month, day and the two ids.
            bundle = getArguments();
            // Runs only after recreation. view_id 1 selects the anniversary listener and anything
            // else the birthday listener.
            if (mDateSetListener == null && getActivity() instanceof EditProfileNew) {
                EditProfileNew activity = (EditProfileNew) getActivity();
                mDateSetListener = bundle.getInt("view_id", 0) == 1 ? activity.anniversaryDateSetListener : activity.bDateSetListener;
            }
            switch (bundle.getInt("dialog_id", 0)) {
                case 0: {
                    // The stored month is 1 to 12 while DatePickerDialog counts from 0, so 1 is
                    // subtracted, e.g. month 8 opens the picker on the eighth month.
                    return new DatePickerDialog(context, mDateSetListener, bundle.getInt("year"), bundle.getInt("month") - 1, bundle.getInt("day"));
                }

            }
            // A dialog_id other than 0 produces no dialog.
            return null;
        }
    }

    /**
     * Hides the form and save button, fetches and parses the profile in the background, publishes
     * "1" so the views are filled on the main thread, and reveals the form in onPostExecute.
     * Errors go through exceptionHandler.
     */
    protected class GetMyProfileData extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hiding the form keeps placeholder text from showing while the request runs.
            save_profile.setVisibility(View.INVISIBLE);
            rootlayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(Void... voids) {
            try {
                ServerConnection serverConn = new ServerConnection("m_get_my_profile_url");
                //response object is attached with the same
                response = serverConn.getResponse(context);
                // A missing key makes getString or getJSONObject throw JSONException, which shows
                // the system error panel instead of a partly filled form.
                String appData = response.getAppData();
                JSONObject appDataObj = new JSONObject(appData);
                JSONObject commObjects = appDataObj.getJSONObject("my_comm");
                JSONArray commArray = commObjects.getJSONArray("communties");

                // Each entry fills both lookup maps. Two communities with the same name leave one
                // spinner entry, mapped to the later id.
                for (int i = 0; i < commArray.length(); i++) {
                    JSONObject commObject = commArray.getJSONObject(i);
                    comm_inf.put(commObject.getString("comm_name"), commObject.getString("comm_id"));
                    comm_inf1.put(commObject.getString("comm_id"), commObject.getString("comm_name"));
                }


                // sdf1 parses the server's yyyy-MM-dd dates and sdf writes them as zero-padded
                // dd/MM/yyyy. A value that fails to parse throws ParseException and shows the
                // system error panel.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());


                profile_picture = ACHelper.removeNullFromString(appDataObj.getString("prof_img_url"));
                // The pattern for most keys: JSON null or empty gives a default, otherwise the raw
                // string. Defaults are "" for text, "DD/MM/YYYY" for dates, "-" for email, "Not
                // Available" for gender, "1" for SMS and "no" for email notifications.
                profile_completed_status = appDataObj.isNull(("profile_completed_status")) || appDataObj.getString("profile_completed_status").isEmpty() ? "" : appDataObj.getString("profile_completed_status");

                mobile_phone_verified = appDataObj.isNull(("mobile_phone_verified")) || appDataObj.getString("mobile_phone_verified").isEmpty() ? "" : appDataObj.getString("mobile_phone_verified");
                // "Not Available" is also the last entry of genderValues, so a missing gender
                // selects that spinner position.
                selected_gender = appDataObj.getString("gender").isEmpty() || appDataObj.isNull("gender") ? "Not Available" : appDataObj.getString("gender");
                // "DD/MM/YYYY" is the placeholder the date click handlers recognize to open the
                // picker on today. updateProfileTask sends it as an empty date.
                anniversary = appDataObj.getString("annv_date").isEmpty() || appDataObj.isNull("annv_date") ? "DD/MM/YYYY" : sdf.format(sdf1.parse(appDataObj.getString("annv_date")));
                full_name = appDataObj.getString("name").isEmpty() || appDataObj.isNull("name") ? "" : appDataObj.getString("name");
                birthday = appDataObj.isNull("b_day") || appDataObj.getString("b_day").isEmpty() ? "DD/MM/YYYY" : sdf.format(sdf1.parse(appDataObj.getString("b_day")));
                alt_email_add = appDataObj.isNull("alt_email") || appDataObj.getString("alt_email").isEmpty() ? "" : appDataObj.getString("alt_email");
                blood_group = appDataObj.isNull("b_group") || appDataObj.getString("b_group").isEmpty() ? "" : appDataObj.getString("b_group");
                emerg_contact_num = appDataObj.isNull("emg_phone_num") || appDataObj.getString("emg_phone_num").isEmpty() ? "" : appDataObj.getString("emg_phone_num");
                // "-" marks a missing email. The save validation accepts it, and updateProfileTask
                // leaves the email parameter out when it is still "-".
                email_address = (appDataObj.isNull("email") || appDataObj.getString("email").isEmpty()) ? "-" : appDataObj.getString("email");
                mob_num = appDataObj.isNull("mob") || appDataObj.getString("mob").isEmpty() ? "" : appDataObj.getString("mob");
                spec_field = appDataObj.isNull("spec_field") || appDataObj.getString("spec_field").isEmpty() ? "" : appDataObj.getString("spec_field");
                occupation = appDataObj.isNull("occup") || appDataObj.getString("occup").isEmpty() ? "" : appDataObj.getString("occup");
                hobbies = appDataObj.isNull("hobbies") || appDataObj.getString("hobbies").isEmpty() ? "" : appDataObj.getString("hobbies");
                language = appDataObj.isNull("lang") || appDataObj.getString("lang").isEmpty() ? "" : appDataObj.getString("lang");
                alt_phone1 = appDataObj.isNull("alt_contact_num") || appDataObj.getString("alt_contact_num").isEmpty() ? "" : appDataObj.getString("alt_contact_num");
                // The second and third alternate phone fields are read from the landline and
                // alt_land_num keys, and are saved as landline_number and alt_landline_number.
                alt_phone2 = appDataObj.isNull("landline") || appDataObj.getString("landline").isEmpty() ? "" : appDataObj.getString("landline");
                alt_phone3 = appDataObj.isNull("alt_land_num") || appDataObj.getString("alt_land_num").isEmpty() ? "" : appDataObj.getString("alt_land_num");
                permanent_address = appDataObj.isNull("alt_add") || appDataObj.getString("alt_add").isEmpty() ? "" : appDataObj.getString("alt_add");

                comm_id = appDataObj.getString("default_comm").isEmpty() ? "" : appDataObj.getString("default_comm");
                current_address = appDataObj.isNull("curr_address") || appDataObj.getString("curr_address").isEmpty() ? "" : appDataObj.getString("curr_address");
                voter_id = appDataObj.isNull("voter_id") || appDataObj.getString("voter_id").isEmpty() ? "" : appDataObj.getString("voter_id");
                addtional_info = appDataObj.isNull("addl_info") || appDataObj.getString("addl_info").isEmpty() ? "" : appDataObj.getString("addl_info");
                // These three flags are true unless the value is null, empty or "0", e.g. "1"
                // gives true and "0" gives false.
                _is_hide_mail = !(appDataObj.isNull("hide_email") || appDataObj.getString("hide_email").isEmpty() || appDataObj.getString("hide_email").equals("0"));
                _is_hide_number = !(appDataObj.isNull("hide_mob_num") || appDataObj.getString("hide_mob_num").isEmpty() || appDataObj.getString("hide_mob_num").equals("0"));
                _show_mobile_number = !(appDataObj.isNull("show_mob_num") || appDataObj.getString("show_mob_num").isEmpty() || appDataObj.getString("show_mob_num").equals("0"));
                // Kept as a string of -1, 0 or 1, parsed later to check one SMS radio button.
                sms_notification = appDataObj.isNull("sms_notify") || appDataObj.getString("sms_notify").isEmpty() ? "1" : appDataObj.getString("sms_notify");
                // The classified and occasional-news flags are false for "never"; the
                // special-offer flag is false for "No". Null or empty also gives false.
                is_classified_mail = (!appDataObj.isNull("class_notif_pref") && !appDataObj.getString("class_notif_pref").isEmpty() && !appDataObj.getString("class_notif_pref").equals("never"));
                is_receive_occassional = (!appDataObj.isNull("receive_occass_ac_news") && !appDataObj.getString("receive_occass_ac_news").isEmpty() && !appDataObj.getString("receive_occass_ac_news").equals("never"));
                is_special_offer = (!appDataObj.isNull("commercial_notices_notification_preference") && !appDataObj.getString("commercial_notices_notification_preference").isEmpty() && !appDataObj.getString("commercial_notices_notification_preference").equals("No"));
                // Must be one of the PrefrenceValues entries for the spinner to show it; the save
                // maps it to the notify_radio parameter.
                selected_notification_pref = (appDataObj.isNull("rt_email_notify") || appDataObj.getString("rt_email_notify").isEmpty() ? "no" : appDataObj.getString("rt_email_notify"));
                _is_specialist = (!appDataObj.isNull("is_med_spec") && !appDataObj.getString("is_med_spec").isEmpty() && !appDataObj.getString("is_med_spec").equals("0"));

                show_contact1 = !appDataObj.isNull("show_acn1") && !appDataObj.getString("show_acn1").isEmpty() && !appDataObj.getString("show_acn1").equals("0");
                show_contact2 = !appDataObj.isNull("show_acn2") && !appDataObj.getString("show_acn2").isEmpty() && !appDataObj.getString("show_acn2").equals("0");
                show_contact3 = !appDataObj.isNull("show_acn3") && !appDataObj.getString("show_acn3").isEmpty() && !appDataObj.getString("show_acn3").equals("0");
                // The website and two social media URLs use "" as the default when the value is
                // empty or null.
                social1 = !appDataObj.getString("website").isEmpty() && !appDataObj.isNull("website") ? appDataObj.getString("website") : "";
                social2 = (!appDataObj.getString("soc_media_url1").isEmpty() && !appDataObj.isNull("soc_media_url1") ? appDataObj.getString("soc_media_url1") : "");
                social3 = (!appDataObj.getString("soc_media_url2").isEmpty() && !appDataObj.isNull("soc_media_url2") ? appDataObj.getString("soc_media_url2") : "");

                // Kept raw for the radio buttons. "0" checks no and any other value, including "",
                // checks yes.
                is_med_spec = ACHelper.removeNullFromString(appDataObj.getString("is_med_spec"));
                // Each flag is passed through ACHelper.removeNullFromString. A missing key throws
                // JSONException like the reads above.
                anniversary_date_field_visible = ACHelper.removeNullFromString(appDataObj.getString("anniversary_date_field_visible"));
                blood_group_field_visible = ACHelper.removeNullFromString(appDataObj.getString("blood_group_field_visible"));
                email_field_visible = ACHelper.removeNullFromString(appDataObj.getString("email_field_visible"));
                hide_email_field_visible = ACHelper.removeNullFromString(appDataObj.getString("hide_email_field_visible"));
                alter_email_field_visible = ACHelper.removeNullFromString(appDataObj.getString("alter_email_field_visible"));
                email_notification_pref_field_visible = ACHelper.removeNullFromString(appDataObj.getString("email_notification_pref_field_visible"));
                occasional_news_field_visible = ACHelper.removeNullFromString(appDataObj.getString("occasional_news_field_visible"));
                mobile_number_field_visible = ACHelper.removeNullFromString(appDataObj.getString("mobile_number_field_visible"));
                show_to_security_field_visible = ACHelper.removeNullFromString(appDataObj.getString("show_to_security_field_visible"));
                sms_notification_field_visible = ACHelper.removeNullFromString(appDataObj.getString("sms_notification_field_visible"));
                hide_mobile_field_visible = ACHelper.removeNullFromString(appDataObj.getString("hide_mobile_field_visible"));
                acn1_field_visible = ACHelper.removeNullFromString(appDataObj.getString("acn1_field_visible"));
                acn2_field_visible = ACHelper.removeNullFromString(appDataObj.getString("acn2_field_visible"));
                acn3_field_visible = ACHelper.removeNullFromString(appDataObj.getString("acn3_field_visible"));
                emergency_phone_field_visible = ACHelper.removeNullFromString(appDataObj.getString("emergency_phone_field_visible"));
                mailing_add_field_visible = ACHelper.removeNullFromString(appDataObj.getString("mailing_add_field_visible"));
                perm_add_field_visible = ACHelper.removeNullFromString(appDataObj.getString("perm_add_field_visible"));
                medical_spcl_field_visible = ACHelper.removeNullFromString(appDataObj.getString("medical_spcl_field_visible"));
                additional_info_field_visible = ACHelper.removeNullFromString(appDataObj.getString("additional_info_field_visible"));
                default_community_field_visible = ACHelper.removeNullFromString(appDataObj.getString("default_community_field_visible"));

                // Published only after every field is parsed, so the views are never filled from a
                // partly parsed response.
                publishProgress("1");

            } catch (ServerSystemException | JSONException e) {
                // Errors post to exceptionHandler instead of publishProgress. onPostExecute still
                // runs afterwards and reveals the form holding its previous contents.
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                exceptionHandler.sendEmptyMessage(2);         // system error msg
            } catch (NoNetworkConnException e) {
                exceptionMessage = "No network connection";
                exceptionHandler.sendEmptyMessage(2);           // network error msg
            } catch (NotAuthorizedException e) {
                exceptionMessage = "Authorization required";
                exceptionHandler.sendEmptyMessage(1);           // auth failed msg
            } catch (ParseException e) {
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                exceptionHandler.sendEmptyMessage(2);
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A Handler built with no looper argument binds to the constructing thread's looper. Every
         * GetMyProfileData shown is created on the main thread, so these messages are handled
         * there even when sent from doInBackground.
         */
        private Handler exceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                switch (message.what) {

                    case 1:
                        new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), context);                      //authentication failed
                        progressBar.setVisibility(View.GONE);

                        break;
                    case 2:
                        // exceptionMessage is written before the message is sent, so the panel
                        // shows the text for this failure.
                        retry.setVisibility(View.VISIBLE);
                        panelText.setText(exceptionMessage);        // set message
                        progressBar.setVisibility(View.GONE);       // "manually stopping" the progress bar
                        showLogic(mErrorPanel);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each retry starts a new load task, since an AsyncTask instance
                                // runs once.
                                new GetMyProfileData().execute();
                                hideLogic(mErrorPanel);
                            }
                        });                                         // show error
                        break;
                }

            }
        };

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread once parsing has finished. It applies verification state,
            // visibility flags, progress, field text, spinner adapters and all remaining
            // listeners, in that order.
            int progress1 = Integer.parseInt(progress[0]);

            switch (progress1) {
                case 1:
                    // "No" and any other value, including "", are treated the same: the verify
                    // link shows and the icon is cleared.
                    if (mobile_phone_verified.equals("Yes")) {
                        verify_txt.setVisibility(View.GONE);
                        mobile_number_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verified_icon, 0);
                    } else if (mobile_phone_verified.equals("No")) {
                        verify_txt.setVisibility(View.VISIBLE);
                        mobile_number_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        verify_txt.setVisibility(View.VISIBLE);
                        mobile_number_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }


                    if (is_med_spec.equals("0")) {
                        med_no.setChecked(true);
                        med_yes.setChecked(false);
                    } else {
                        med_no.setChecked(false);
                        med_yes.setChecked(true);
                    }
                    medical_pract = is_med_spec;

                    // Each block sets both states, so a reload after the server changes a flag
                    // restores views that an earlier load had hidden.
                    if (anniversary_date_field_visible.equals("false")) {
                        anniver_textview.setVisibility(View.GONE);
                        anniversary_txt.setVisibility(View.GONE);
                    } else {
                        anniver_textview.setVisibility(View.VISIBLE);
                        anniversary_txt.setVisibility(View.VISIBLE);
                    }

                    if (blood_group_field_visible.equals("false")) {
                        bloodgp_textview.setVisibility(View.GONE);
                        blood_group_txt.setVisibility(View.GONE);
                    } else {
                        bloodgp_textview.setVisibility(View.VISIBLE);
                        blood_group_txt.setVisibility(View.VISIBLE);
                    }

                    if (email_field_visible.equals("false")) {
                        email_inputlayout.setVisibility(View.GONE);
                    } else {
                        email_inputlayout.setVisibility(View.VISIBLE);
                    }
                    if (hide_email_field_visible.equals("false")) {
                        hide_email_layout.setVisibility(View.GONE);
                    } else {
                        hide_email_layout.setVisibility(View.VISIBLE);
                    }
                    if (alter_email_field_visible.equals("false")) {
                        alternate_email_layout.setVisibility(View.GONE);
                    } else {
                        alternate_email_layout.setVisibility(View.VISIBLE);
                    }
                    if (email_notification_pref_field_visible.equals("false")) {
                        email_pref_layout.setVisibility(View.GONE);
                    } else {
                        email_pref_layout.setVisibility(View.VISIBLE);
                    }
                    if (sms_notification_field_visible.equals("false")) {
                        sms_notification_layout.setVisibility(View.GONE);
                    } else {
                        sms_notification_layout.setVisibility(View.VISIBLE);
                    }
                    if (mobile_number_field_visible.equals("false")) {
                        mobile_number_inputlayout.setVisibility(View.GONE);
                    } else {
                        mobile_number_inputlayout.setVisibility(View.VISIBLE);
                    }
                    if (hide_mobile_field_visible.equals("false")) {
                        hide_mob_layout.setVisibility(View.GONE);
                    } else {
                        hide_mob_layout.setVisibility(View.VISIBLE);
                    }
                    if (show_to_security_field_visible.equals("false")) {
                        hide_front_desklayout.setVisibility(View.GONE);
                    } else {
                        hide_front_desklayout.setVisibility(View.VISIBLE);
                    }
                    if (acn1_field_visible.equals("false")) {
                        alt_phone_1_check_layout.setVisibility(View.GONE);
                        altern_phone1_inputlayout.setVisibility(View.GONE);
                    } else {
                        alt_phone_1_check_layout.setVisibility(View.VISIBLE);
                        altern_phone1_inputlayout.setVisibility(View.VISIBLE);
                    }
                    if (acn2_field_visible.equals("false")) {
                        alt_phone_2_check_layout.setVisibility(View.GONE);
                        altern_phone2_inputlayout.setVisibility(View.GONE);
                    } else {
                        alt_phone_2_check_layout.setVisibility(View.VISIBLE);
                        altern_phone2_inputlayout.setVisibility(View.VISIBLE);
                    }

                    if (acn3_field_visible.equals("false")) {
                        alt_phone_3_check_layout.setVisibility(View.GONE);
                        altern_phone3_inputlayout.setVisibility(View.GONE);
                    } else {
                        alt_phone_3_check_layout.setVisibility(View.VISIBLE);
                        altern_phone3_inputlayout.setVisibility(View.VISIBLE);
                    }
                    if (emergency_phone_field_visible.equals("false")) {
                        emergnum_inputlayout.setVisibility(View.GONE);
                    } else {
                        emergnum_inputlayout.setVisibility(View.VISIBLE);
                    }

                    if (mailing_add_field_visible.equals("false")) {
                        current_add_layout.setVisibility(View.GONE);
                    } else {
                        current_add_layout.setVisibility(View.VISIBLE);
                    }

                    if (perm_add_field_visible.equals("false")) {
                        permanent_add_layout.setVisibility(View.GONE);
                    } else {
                        permanent_add_layout.setVisibility(View.VISIBLE);
                    }

                    if (additional_info_field_visible.equals("false")) {
                        additional_info_layout.setVisibility(View.GONE);
                    } else {
                        additional_info_layout.setVisibility(View.VISIBLE);
                    }

                    if (default_community_field_visible.equals("false")) {
                        default_com_layout.setVisibility(View.GONE);
                    } else {
                        default_com_layout.setVisibility(View.VISIBLE);
                    }
                    if (occasional_news_field_visible.equals("false")) {
                        news_layout.setVisibility(View.GONE);
                    } else {
                        news_layout.setVisibility(View.VISIBLE);
                    }
                    if (medical_spcl_field_visible.equals("false")) {
                        medical_pract_layout.setVisibility(View.GONE);
                    } else {
                        medical_pract_layout.setVisibility(View.VISIBLE);
                    }
                    // The bar animates from 0 to the server percentage over 1000 ms with a
                    // decelerating curve. An empty status leaves the bar and texts as they were.
                    if (!profile_completed_status.equals("")) {
                        ObjectAnimator animation = ObjectAnimator.ofInt(profile_bar, "progress", 0, Integer.parseInt(profile_completed_status));
                        animation.setDuration(1000);
                        animation.setInterpolator(new DecelerateInterpolator());
                        animation.start();
                        profile_compl_textview.setText(profile_completed_status + "% Completed");
                        if (profile_completed_status.equals("100")) {
                            // Only the exact string "100" selects this message; every other
                            // percentage shows the completion prompt.
                            editproftextview.setText("Always keep your profile updated to help us support you better.");

                        } else {
                            editproftextview.setText("Please complete your profile to help us support you better");
                        }


                    }
                    name_edittext.setText(full_name);
                    bday_tdobxt.setText(birthday);
                    // Display labels come from the string array, while stored values come from
                    // PrefrenceValues at the same position, e.g. "daily" is at index 1 and selects
                    // the array's second label.
                    prefAdapter = new ArrayAdapter<String>(EditProfileNew.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.perference_groups));
                    prefAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    email_notification_pref_sp.setAdapter(prefAdapter);
                    // A value not in PrefrenceValues gives index -1 here.
                    email_notification_pref_sp.setSelection(PrefrenceValues.indexOf(selected_notification_pref));
                    email_notification_pref_sp.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    selected_notification_pref = PrefrenceValues.get(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                    // Built here but attached to gender_sp further down, after the community
                    // spinner.
                    genderAdapter = new ArrayAdapter<String>(EditProfileNew.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.gender_groups));
                    genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    dataAdapter = new ArrayAdapter<String>(EditProfileNew.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.blood_groups));
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    blood_group_txt.setAdapter(dataAdapter);
                    // getPosition searches the adapter's labels from R.array.blood_groups, so the
                    // server's blood group must match a label exactly; no match gives -1.
                    blood_group_txt.setSelection(dataAdapter.getPosition(blood_group));
                    blood_group_txt.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {

                                    // toBloodGroup is set only by this listener, so the save sends
                                    // whatever value the spinner last reported, or "" if it never
                                    // reported one.
                                    toBloodGroup = bloodTypesValues[position];
                                    selected_blood_title = bloodTypes[position];
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                    // The community names, in the server's order, become the spinner labels.
                    commDataAdapter = new ArrayAdapter<String>(EditProfileNew.this,
                            android.R.layout.simple_spinner_item, comm_inf.keySet().toArray(new String[comm_inf.keySet().size()]));
                    commDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    default_community_spinner.setAdapter(commDataAdapter);
                    Log.i(TAG, "vlaue is " + commDataAdapter.getPosition(comm_inf1.get(comm_id)));
                    // The saved comm_id is turned into its name through comm_inf1, and the name
                    // into a position. An unknown id gives a null name and position -1.
                    int communitySpinnerPosition = commDataAdapter.getPosition(comm_inf1.get(comm_id));
                    default_community_spinner.setSelection(communitySpinnerPosition);
                    default_community_spinner.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {

                                    String selectedCommunityType = commDataAdapter.getItem(position);
                                    // Reverses the lookup: position to name, name to id through
                                    // comm_inf. comm_id then holds what the save sends as
                                    // default_community.
                                    comm_id = comm_inf.get(selectedCommunityType);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                    gender_sp.setAdapter(genderAdapter);
                    // selected_gender is set from the response or, after a change, by the listener
                    // through genderValues.
                    gender_sp.setSelection(genderValues.indexOf(selected_gender));
                    gender_sp.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    selected_gender = genderValues.get(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                    // Chooses the picker's starting date. Empty text or the "DD/MM/YYYY"
                    // placeholder opens today. Text with at least three "/" parts opens on that
                    // day, month and year. Anything else opens today.
                    bday_tdobxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The annotation applies to the local dob declaration below. The null
                            // check after it cannot be true, since toString never returns null.
                            @SuppressWarnings("deprecation")

                                    String dob = bday_tdobxt.getText().toString().trim();
                            if (dob == null || dob.length() == 0) {

                                Calendar c = Calendar.getInstance();
                                onCreateDialog(0, c.get(Calendar.DAY_OF_MONTH), (c.get(Calendar.MONTH) + 1), c.get(Calendar.YEAR));

                            } else {
                                if (dob.equals("DD/MM/YYYY")) {
                                    Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH);
                                    int day = c.get(Calendar.DAY_OF_MONTH);

                                    onCreateDialog(0, day, (month + 1), year);
                                } else {
                                    // The parts go in as day, then a 1 to 12 month, then year,
                                    // matching both the zero-padded load format and the unpadded
                                    // picker format. Non-numeric parts throw
                                    // NumberFormatException.
                                    String[] date = dob.split("/");
                                    if (date.length > 2) {
                                        onCreateDialog(0, Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                                    } else {
                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        int month = c.get(Calendar.MONTH);
                                        int day = c.get(Calendar.DAY_OF_MONTH);

                                        onCreateDialog(0, day, (month + 1), year);
                                    }

                                }
                            }


                        }
                    });

                    // Same starting-date rules as the birthday field, but id 1 opens the
                    // anniversary picker and its listener.
                    anniversary_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            @SuppressWarnings("deprecation")

                                    String dob = anniversary_txt.getText().toString().trim();
                            if (dob == null || dob.length() == 0) {

                                Calendar c = Calendar.getInstance();
                                onCreateDialog(1, c.get(Calendar.DAY_OF_MONTH), (c.get(Calendar.MONTH) + 1), c.get(Calendar.YEAR));

                            } else {
                                if (dob.equals("DD/MM/YYYY")) {
                                    Calendar c = Calendar.getInstance();
                                    int year = c.get(Calendar.YEAR);
                                    int month = c.get(Calendar.MONTH);
                                    int day = c.get(Calendar.DAY_OF_MONTH);

                                    onCreateDialog(1, day, (month + 1), year);
                                } else {
                                    String[] date = dob.split("/");
                                    if (date.length > 2) {
                                        onCreateDialog(1, Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                                    } else {
                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        int month = c.get(Calendar.MONTH);
                                        int day = c.get(Calendar.DAY_OF_MONTH);

                                        onCreateDialog(1, day, (month + 1), year);
                                    }

                                }
                            }

                        }
                    });

                    // The "-" placeholder for a missing email is shown as is and passes the save
                    // validation unchanged.
                    email_edittext.setText(email_address);
                    alternate_email_edittext.setText(alt_email_add);
                    // Triggers the mobile-number watcher, which re-decides the verified icon and
                    // verify link after the block above set them.
                    mobile_number_edittext.setText(mob_num);


                    occupation_edittext.setText(occupation);
                    hobbies_edittext.setText(hobbies);
                    alter_phone1_edittext.setText(alt_phone1);
                    alter_phone2_edittext.setText(alt_phone2);
                    alter_phone3_edittext.setText(alt_phone3);
                    emergnum_edittext.setText(emerg_contact_num);

                    current_address_txt.setText(current_address);
                    permanent_address_txt.setText(permanent_address);
                    anniversary_txt.setText(anniversary);
                    additional_info_txt.setText(addtional_info);
                    // These checkboxes are only ever set to true here, so after a reload a box the
                    // user had checked stays checked even when the server reports false.
                    if (_is_hide_mail)
                        hide_email.setChecked(true);
                    if (_is_hide_number)
                        hide_mobile_number.setChecked(true);
                    if (is_receive_occassional)
                        receive_occassional_news.setChecked(true);
                    if (show_contact1)
                        alt_check1.setChecked(true);
                    if (show_contact2)
                        alt_check2.setChecked(true);
                    if (show_contact3)
                        alt_check3.setChecked(true);


                    // Values other than -1, 0 and 1 leave all three radio buttons as they were.
                    switch (Integer.parseInt(sms_notification)) {
                        case -1:
                            s_never.setChecked(true);
                            break;
                        case 0:
                            s_no.setChecked(true);
                            break;
                        case 1:
                            s_yes.setChecked(true);
                            break;
                    }
                    // Writes back the same string codes that were parsed at load, so an untouched
                    // group saves the loaded value.
                    radio_sms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.s_yes:
                                    sms_notification = "1";
                                    break;
                                case R.id.s_no:
                                    sms_notification = "0";
                                    break;
                                case R.id.s_never:
                                    sms_notification = "-1";
                                    break;
                            }

                        }
                    });


                    // This listener is attached only after the initial med_yes and med_no state
                    // has been set. After the load sets medical_pract, it changes only when the
                    // user taps.
                    radio_medical_practitioner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.med_yes:
                                    medical_pract = "1";
                                    break;
                                case R.id.med_no:
                                    medical_pract = "0";
                                    break;
                            }

                        }
                    });

                    // The shared Volley image loader fetches the photo asynchronously after the
                    // placeholder is set, so a slow or failed fetch leaves the default image
                    // showing.
                    ImageLoader imageLoader = ACAndroidApplication.getInstance()
                            .getImageLoader();

                    // Reset before each fetch, so a reload without a picture clears any photo
                    // shown earlier.
                    userPhoto.setImageResource(R.drawable.empty_user_profile);

                    if (!profile_picture.equals("")) {
                        imageLoader.get(profile_picture,
                                new ImageLoader.ImageListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("data", "Image Load Error: "
                                                + error.getMessage());

                                        userPhoto.setImageResource(R.drawable.ic_error_black_24dp);
                                        Toast.makeText(EditProfileNew.context, R.string.prof_pic_fetch_failed_msg, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onResponse(
                                            ImageLoader.ImageContainer response,
                                            boolean arg1) {
                                        // Volley calls onResponse right away with a null bitmap
                                        // when the image is not cached, then again with the loaded
                                        // bitmap. The check skips the first call.
                                        if (response.getBitmap() != null) {

                                            // Scaled to 122 by 134 without filtering, the same
                                            // size the camera branch uses for its thumbnail.
                                            Bitmap bitmap = Bitmap.createScaledBitmap(response.getBitmap(), 122, 134, false);

                                            userPhoto.setImageBitmap(bitmap);
                                        }
                                    }


                                });
                    }
                    // Shows a menu anchored to the photo with camera and gallery entries. Each
                    // entry checks permissions first and falls back to a permission request.
                    pic_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(EditProfileNew.context, findViewById(R.id.user_photo));

                            try {

                                // Finds the private mPopup field and calls its setForceShowIcon so
                                // menu icons are drawn. Any reflection failure is printed and the
                                // menu opens without icons.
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

                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
                            // The shared attachments menu is reused here with its document entry
                            // hidden.
                            popup.getMenu().findItem(R.id.action_take_pic).setVisible(true);
                            popup.getMenu().findItem(R.id.action_custom_gallary).setVisible(true);
                            popup.getMenu().findItem(R.id.action_attach_doc).setVisible(false);
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.action_take_pic:
                                            // Both camera and storage must be granted to open the
                                            // camera. Otherwise only the camera is requested, and
                                            // the 123 callback then asks for storage.
                                            if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, EditProfileNew.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, EditProfileNew.this)) {
                                                outPutFile = getOutputMediaFile();
                                                openCameraIntent();
                                            } else {
                                                requestPermission(Manifest.permission.CAMERA, 123);
                                            }
                                            break;
                                        case R.id.action_custom_gallary:
                                            // With read access the picker opens at once; otherwise
                                            // code 321 opens it from the permission callback when
                                            // access is granted.
                                            if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                                GetImageFromGallery();
                                            } else {
                                                is_custom_gallary = true;
                                                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                            }

                                            break;

                                    }
                                    return true;
                                }
                            });

                            popup.show();
                            // Set as soon as the menu opens, even if nothing is picked. The save
                            // still requires imageLocation to be non-null before uploading.
                            is_prof_pic_change_req = 1;
                        }
                    });

                    // The checkbox mirrors _show_mobile_number, and updateProfileTask reads it
                    // back into the same field when saving.
                    hide_phone_1_check.setChecked(_show_mobile_number);

                    break;

            }
        }

        /**
         * Runs after the progress update, because both are posted to the main thread in order. The
         * form is therefore revealed already filled.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            save_profile.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rootlayout.setVisibility(View.VISIBLE);
            save_profile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Snapshots the form on the main thread, posts the edit, then uploads a chosen photo. Progress
     * code 0 reloads the profile, 1 shows the authorization alert, 2 and 3 toast a message, and 4
     * shows the error panel with a retry.
     */
    public class updateProfileTask extends AsyncTask<Void, String, String> {
        /**
         * Several of these share names with the activity's fields (full_name, email_address,
         * current_address, and others). Inside this task the names refer to these snapshots, not
         * to the loaded profile values.
         */
        String dob, occu, hobby, alt_mob, alt_mob2, alt_mob3, emg_contact, alt_email, full_name, email_address, mob, add_info, current_address, permanent_address, anniversary;
        Boolean show_contact1, show_contact2, show_contact3, is_hide_mail, is_hide_number, is_receive_occassional;

        @Override
        protected void onPreExecute() {
            // Disabling the form and using a non-cancelable dialog keeps the user from starting
            // another save until a progress code arrives.
            rootlayout.setEnabled(false);
            save_profile.setVisibility(View.INVISIBLE);
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont(context.getString(R.string.updating_profile)));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Views are read here on the main thread so doInBackground works from fixed copies.
            is_hide_mail = hide_email.isChecked();
            is_hide_number = hide_mobile_number.isChecked();
            is_receive_occassional = receive_occassional_news.isChecked();
            full_name = name_edittext.getText().toString();
            alt_email = alternate_email_edittext.getText().toString();
            email_address = email_edittext.getText().toString();
            mob = mobile_number_edittext.getText().toString();
            dob = bday_tdobxt.getText().toString();
            occu = occupation_edittext.getText().toString();
            hobby = hobbies_edittext.getText().toString();
            alt_mob = alter_phone1_edittext.getText().toString();
            show_contact1 = alt_check1.isChecked();
            show_contact2 = alt_check2.isChecked();
            show_contact3 = alt_check3.isChecked();
            add_info = additional_info_txt.getText().toString();
            emg_contact = emergnum_edittext.getText().toString();
            alt_mob2 = alter_phone2_edittext.getText().toString();
            alt_mob3 = alter_phone3_edittext.getText().toString();
            permanent_address = permanent_address_txt.getText().toString();
            current_address = current_address_txt.getText().toString();
            anniversary = anniversary_txt.getText().toString();
            _show_mobile_number = hide_phone_1_check.isChecked();


        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                // The second connection is used only when a photo is uploaded, and it is sent only
                // after the edit call.
                final ServerConnection serverConn = new ServerConnection("m_edit_profile_url");
                final ServerConnection uploadFileToS3 = new ServerConnection("m_change_profile_photo_url");

                serverConn.addParams("full_name", full_name);
                serverConn.addParams("emergency_phone_num", emg_contact);
                serverConn.addParams("gender", selected_gender);
                serverConn.addParams("alt_email_id", alt_email);
                serverConn.addParams("mobile_phone", mob);
                // Leaving out the email when it is still the "-" placeholder avoids saving the
                // placeholder as an address.
                if (email_address != null && !email_address.equals("-")) {
                    serverConn.addParams("email", email_address);
                }
                serverConn.addParams("landline_number", alt_mob2);
                serverConn.addParams("alt_landline_number", alt_mob3);
                serverConn.addParams("additional_info", add_info);
                serverConn.addParams("default_community", comm_id);
                // The placeholder is sent as an empty string, while picked dates go in the
                // day/month/year text form.
                serverConn.addParams("birthday", dob.equals("DD/MM/YYYY") ? "" : dob);
                serverConn.addParams("anivdate", (anniversary.equals("DD/MM/YYYY") ? "" : anniversary));
                // The switch maps to "real_time" or "never", the value the load reads back for the
                // occasional-news flag.
                serverConn.addParams("receive_occassional_ac_news_radio", (is_receive_occassional) ? "real_time" : "never");
                serverConn.addParams("is_medical_specialist", medical_pract);
                // Boolean flags are sent as 1 or 0.
                serverConn.addParams("hide_email", (is_hide_mail ? 1 : 0));
                serverConn.addParams("hide_mobile", (is_hide_number ? 1 : 0));
                serverConn.addParams("occupation", occu);
                serverConn.addParams("hobbies", hobby);
                serverConn.addParams("receive_forum_app_notification", "-");
                serverConn.addParams("receive_other_app_notification", "-");


                // "no" maps to never, "yes" to "real time", "daily" to daily, and any weekday to
                // weekly plus that day. For example "friday" sends notify_radio weekly and
                // dayselect_radio friday.
                switch (selected_notification_pref) {
                    case "no":
                        serverConn.addParams("notify_radio", "never");
                        break;
                    case "yes":
                        serverConn.addParams("notify_radio", "real time");
                        break;
                    case "daily":
                        serverConn.addParams("notify_radio", "daily");
                        break;
                    default:
                        serverConn.addParams("notify_radio", "weekly");
                        serverConn.addParams("dayselect_radio", selected_notification_pref);
                        break;
                }
                // Sends "-1", "0" or "1" as set at load or by the SMS radio listener.
                serverConn.addParams("shall_receive_sms_notification", sms_notification);
                serverConn.addParams("blood_group", toBloodGroup);

                serverConn.addParams("alternate_contact_number", alt_mob);
                serverConn.addParams("current_address", current_address);
                serverConn.addParams("show_ACN1", (show_contact1 ? 1 : 0));
                serverConn.addParams("show_ACN2", (show_contact2 ? 1 : 0));
                serverConn.addParams("show_ACN3", (show_contact3 ? 1 : 0));
                serverConn.addParams("address", permanent_address);
                // This flag is copied from its checkbox in onPreExecute, like the other view
                // values.
                serverConn.addParams("show_mob_num", _show_mobile_number ? 1 : 0);


                // A 500 reply stops before any photo upload. Other non-200 statuses still go
                // through the upload and are reported at the end.
                response = serverConn.getResponse(getApplicationContext());
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                    return null;
                }


                // The upload needs both the menu flag and a chosen file path.
                if (is_prof_pic_change_req == 1 && imageLocation != null) {
                    // The last "/" segment becomes the original file name. Limit -1 keeps a
                    // trailing empty segment, so a path ending in "/" gives "".
                    String[] temp = imageLocation.split("/", -1);
                    final String pictureName = temp[temp.length - 1];

                    File file = new File(imageLocation);
                    long file_length = file.length();
                    // Integer division gives whole kilobytes, e.g. 1500 bytes gives 1. A missing
                    // file has length 0.
                    final long file_size = file_length / 1024;
                    // The extension check runs before the token request, so a rejected file costs
                    // no network calls.
                    if (!isValidFile(new File(imageLocation))) {

                        publishProgress("2", context.getString(R.string.prof_pic_img_msg));
                        return null;
                    }
                    // Returns temporary credentials, the bucket name and a user id as JSON fields.
                    // A missing field throws JSONException and shows the error panel.
                    ServerConnection serverConn1 = new ServerConnection("m_get_token_url");
                    AppResponseBean responseBEan = serverConn1.getResponse(context);

                    JSONObject jsonObject = new JSONObject(responseBEan.getAppData());

                    final String sessionToken = jsonObject.getString("SessionToken");
                    final String secretKey = jsonObject.getString("SecretAccessKey");
                    final String expiration = jsonObject.getString("Expiration");
                    final String keyId = jsonObject.getString("AccessKeyId");
                    final String bucket = jsonObject.getString("Bucket");
                    final String user_id = jsonObject.getString("UserId");
                    // The access key, secret and session token together form the temporary
                    // credentials the S3 client signs with.
                    BasicSessionCredentials credentialsProvider = new BasicSessionCredentials(keyId, secretKey, sessionToken);

                    AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
                    // ACHelper.getContentType is called on the file, and isImage is true when its
                    // result contains "image"; it is sent as the string "true" or "false".
                    final Boolean isImage = ACHelper.getContentType(new File(imageLocation)).contains("image");


                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

                    String currentDateandTime = sdf.format(new Date());
                    // Prefixing the name with a digest of the yyyyMMdd_HHmmss timestamp and "___"
                    // gives uploads made in different seconds different object keys.
                    final String imageNameToStore = ACHelper.getDigestMessage(currentDateandTime) + "___" + pictureName;

                    // An empty or missing file is rejected here before the upload and ends in the
                    // system error panel.
                    if (file_length == 0) {
                        throw new FileNotFoundException("File not found");
                    }
                    // The object is stored under the user_content/temp/ prefix with the generated
                    // name, read directly from the file at imageLocation.
                    PutObjectRequest por = new PutObjectRequest(bucket, "user_content/temp/" + imageNameToStore, new File(imageLocation));

                    Log.i(TAG, "file size" + file_size);

                    // The details object is built only when the event code is 2, and holds the
                    // original name, stored name, size and image flag.
                    por.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {

                            // upload finished
                            if (progressEvent.getEventCode() == 2) {
                                try {


                                    uploadedPicDetails = new JSONObject();
                                    uploadedPicDetails.put("orig_name", pictureName);
                                    uploadedPicDetails.put("file_name", imageNameToStore);
                                    // The long size is widened to double before conversion, so 1
                                    // kilobyte is sent as "1.0".
                                    uploadedPicDetails.put("file_size", Double.toString(file_size));
                                    uploadedPicDetails.put("is_image", isImage.toString());


                                } catch (JSONException jsonEx) {
                                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                                    jsonEx.printStackTrace();
                                    publishProgress("4");

                                }


                            }
                        }
                    });
                    // putObject blocks until the upload ends or throws AmazonClientException,
                    // which shows the error panel.
                    s3Client.putObject(por);
                    // ACHelper.deleteTempDirCymeVo is called after the upload and before the
                    // details are posted.
                    ACHelper.deleteTempDirCymeVo();
                    JSONArray files_attached_array = new JSONArray();
                    files_attached_array.put(uploadedPicDetails);
                    JSONObject uploadedFileData = new JSONObject();
                    uploadedFileData.put("details", files_attached_array);
                    // The server receives the details object wrapped in a one-element "details"
                    // array under uploadedObjData.
                    uploadFileToS3.addParams("uploadedObjData", uploadedFileData);
                    responseBean = uploadFileToS3.getResponse(context);
                    // Cleared right after the photo call, before its status is checked, so a later
                    // save does not upload the same file again unless the menu is opened again.
                    is_prof_pic_change_req = 0;
                    if (responseBean.getStatusCode() == 500) {
                        publishProgress("2", responseBean.getStatusMessage());
                        return null;
                    }
                }

                // Success reports the server's success_message. Any other status from the edit
                // call shows its status message as a toast.
                if (response.getStatusCode() == 200) {
                    String appData = response.getAppData();
                    JSONObject appDataObj = new JSONObject(appData);

                    publishProgress("0", appDataObj.getString("success_message"));
                } else {
                    publishProgress("3", response.getStatusMessage());
                }
            } catch (JSONException jsonEx) {
                // JSON, S3, network, server and file errors all publish code 4 with a message for
                // the error panel. Authorization failures publish code 1.
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                Log.i(TAG, jsonEx.getMessage(), jsonEx);
                publishProgress("4");
            } catch (AmazonClientException e) {
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                Log.i(TAG, e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("1");
            } catch (NoNetworkConnException e) {
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                Log.i(TAG, e.getMessage(), e);
                publishProgress("4");      //network error
            } catch (ServerSystemException e) {
                // A server system error during the save shows the system error panel.
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                e.printStackTrace();
                publishProgress("4");
            } catch (FileNotFoundException e) {
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                e.printStackTrace();
                publishProgress("4");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Each code first dismisses the progress dialog and shows the save button again, so
            // every outcome ends the blocked state.
            int progressID = Integer.parseInt(progress[0]);

            // The isFinishing check avoids dismissing a dialog whose activity is closing.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
            save_profile.setVisibility(View.VISIBLE);
            switch (progressID) {
                case 0:
                    // Scrolls to the top and reloads the profile, so the form shows the server's
                    // saved values and completion percentage.
                    rootlayout.scrollTo(0, 0);
                    new GetMyProfileData().execute();

                    Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
                    break;
                // Codes 1 to 4 re-enable the form that onPreExecute disabled.
                case 1:
                    rootlayout.setEnabled(true);
                    new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), context);
                    break;
                case 2:
                    rootlayout.setEnabled(true);
                    Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    rootlayout.setEnabled(true);
                    Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
                    break;
                // Shows the message stored in exceptionMessage on the error panel. Retry starts a
                // fresh save that re-reads the views at that time.
                case 4:
                    rootlayout.setEnabled(true);
                    retry.setVisibility(View.VISIBLE);
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new updateProfileTask().execute();
                            hideLogic(mErrorPanel);
                        }
                    });
                    break;
            }
        }

    }
}
