/*
 * Collects the poster's name, phone and email as the last step of a rental listing flow, then
 * saves the listing and its attachment rows to local tables and starts a background upload task.
 * onCreate reads the earlier steps' choices from the intent extras and prefills the fields from
 * the user session, or from the returned values when the extras carry coming_second_time. Each
 * text change reruns validateInputs, which turns the proceed button on or off through
 * setProceedEnabled. Leaving by the back icon or the system back hands the typed values and
 * attachments to the caller as a RESULT_OK intent so they can be passed in again on the next
 * visit.
 */
package com.cymevo.acr.rentals.rent;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import com.cymevo.forums.Attachment;
import com.cymevo.jobs.PostUpdateTask;
import com.cymevo.rent.ACRentalsDataSource;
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

public class ContactDetails extends SheetAwareActivity implements View.OnClickListener, ActivityCallback {

    @BindView(R.id.your_name_layout)
    TextInputLayout your_name_layout;

    @BindView(R.id.your_name_txt)
    EditText your_name_txt;

    @BindView(R.id.phone_num_layout)
    TextInputLayout phone_num_layout;

    @BindView(R.id.phone_number_txt)
    EditText phone_number_txt;

    @BindView(R.id.email_layout)
    TextInputLayout email_layout;

    @BindView(R.id.email_txt)
    EditText email_txt;

    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;

    @BindView(R.id.cross_icon)
    ImageView cross_icon;

    @BindView(R.id.back_icon)
    LinearLayout back_icon;

    @BindView(R.id.linearlayout_close)
    LinearLayout linearlayout_close;

    Context context;

    /**
     * Listing choices from the earlier steps; they stay empty when no extras arrive, but
     * Bundle.getString gives null for a key the bundle lacks, and that null is then stored in the
     * post row.
     */
    String unitId = "";
    String ruCategoryId = "";
    String furnishingType = "";
    String expectedRent = "";
    String availableFrom = "";
    /**
     * Overwritten for each local attachment in submitRentalPost, so after the loop it holds only
     * the name built for the last one.
     */
    String imageFileName;
    /**
     * Read from the "LoginScreen" preferences; null when no "comm_id" is stored there.
     */
    String communityId = "";
    /**
     * Values this screen returned on an earlier back press, which the caller passes back in.
     */
    String savedName = "";
    String savedEmail = "";
    String savedPhone = "";
    String comingSecondTime = "";

    /**
     * Replaced by the "attachment" extra whenever extras exist; this empty list is kept only when
     * the activity starts without extras.
     */
    ArrayList<Attachment> attachments;

    /**
     * JSON descriptions of the local attachments, rebuilt on each submit that has any attachment.
     */
    JSONArray attachmentsDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_contact_details);

        context = this;
        ButterKnife.bind(this);
        attachments = new ArrayList<Attachment>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unitId = bundle.getString("unit_selected_id");
            ruCategoryId = bundle.getString("selected_ru_category");
            furnishingType = bundle.getString("selected_furnishing_type");
            expectedRent = bundle.getString("expected_rent");
            availableFrom = bundle.getString("available_from");
            Boolean propertyAlreadyPosted = bundle.getBoolean("property_already_posted");
            attachments = (ArrayList<Attachment>) bundle.getSerializable("attachment");
            savedName = bundle.getString("your_name");
            savedEmail = bundle.getString("email_txt");
            savedPhone = bundle.getString("phone_number_txt");
            comingSecondTime = bundle.getString("coming_second_time");

        }
        String numAttach = "" + attachments.size();
        SharedPreferences preferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        communityId = preferences.getString("comm_id", null);
        // Session values come first; the restore below overrides them on a return visit.
        your_name_txt.setText(UserSession.getName());
        email_txt.setText(UserSession.getPreferences().getString("email", ""));
        phone_number_txt.setText(UserSession.getPreferences().getString("mobile_phone", ""));

        // Returning from a later step: restore what the user had typed
        if (!(comingSecondTime.equals(""))) {
            your_name_txt.setText(savedName);
            email_txt.setText(savedEmail);
            phone_number_txt.setText(savedPhone);
        }
        // Each edit revalidates all three fields, not just this one, so every error hint and the
        // button state follow the latest input.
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

        // Runs once before any edit so the button starts in the right state for the prefilled
        // values; with blank fields it starts disabled.
        validateInputs();
        btn_proceed.setOnClickListener(this);
        cross_icon.setOnClickListener(this);
        linearlayout_close.setOnClickListener(this);


        // Gives the same result as onBackPressed: the attachments, the current field text and the
        // coming_second_time flag the caller hands back on the next visit.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("attachment",attachments);
                intent.putExtra("your_name",your_name_txt.getText().toString());
                intent.putExtra("email_txt",email_txt.getText().toString());
                intent.putExtra("phone_number_txt",phone_number_txt.getText().toString());
                intent.putExtra("coming_second_time","true");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
    }

    /**
     * Clears all three errors, then sets one for each blank field and for an email
     * AppUtils.isValidEmail rejects. validate becomes true only when the name is filled, and each
     * later failure forces it back to false, e.g. name "A", phone "" and a valid email leave it
     * false and the button disabled.
     */
    public void validateInputs() {
        boolean validate = false;

        your_name_layout.setErrorEnabled(false);
        your_name_layout.setError("");

        phone_num_layout.setErrorEnabled(false);
        phone_num_layout.setError("");

        email_layout.setErrorEnabled(false);
        email_layout.setError("");


        if (your_name_txt.getText().toString().trim().equals("")) {
            your_name_layout.setErrorEnabled(true);
            your_name_layout.setError("Enter name");
        } else validate = true;

        if (phone_number_txt.getText().toString().trim().equals("")) {
            phone_num_layout.setErrorEnabled(true);
            phone_num_layout.setError("Enter phone number");
            validate = false;
        }


        if (email_txt.getText().toString().trim().equals("")) {
            email_layout.setErrorEnabled(true);
            email_layout.setError("Enter email");
            validate = false;
        }

        // Also runs on a blank email, so if isValidEmail rejects empty text the "Enter email"
        // message set above is replaced by this one.
        if (!AppUtils.isValidEmail(email_txt.getText().toString().trim())) {
            email_layout.setErrorEnabled(true);
            email_layout.setError("Invalid email");
            validate = false;
        }

        if (validate) {
            setProceedEnabled(true);
        } else {
            setProceedEnabled(false);
        }
    }

    /**
     * Dispatches on which bound view was tapped; both close views leave through
     * AppUtils.closeScreen.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_proceed) {

            // Sent before the submit attempt, so the click is logged even when submission then
            // fails.
            Analytics.AnalyticsEvent event  = Analytics.newEvent();
            event.setName("Rentals_ClickedNext_Step3");
            event.send();

            try {
                // The rows must be saved before the upload task starts. If any exception is thrown
                // here, the task never starts, a message is shown, and the screen stays
                // open.
                submitRentalPost();
                new PostUpdateTask(this, "Submitting post for approval").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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


        } else if (v == cross_icon) {
            AppUtils.closeScreen(context);
        } else if (v == linearlayout_close) {
            AppUtils.closeScreen(context);
        }
    }


    /**
     * Builds one post_rent row keyed by a fresh UUID and one rental_image_table row for each local
     * attachment carrying that same UUID, then inserts the image rows before the post row. Fields
     * this flow does not collect are stored as empty strings or "No".
     */
    public void submitRentalPost() throws FileNotFoundException, NoSuchAlgorithmException, JSONException {


        // The shared key that links the post row to its image rows.
        String uniqueID = UUID.randomUUID().toString();
        ArrayList<ContentValues> imageRows = new ArrayList<ContentValues>();

        ContentValues postValues = new ContentValues();
        postValues.put("user_id", new AppUtils().getUserId(context));
        postValues.put("unique_id", uniqueID);
        postValues.put("body", "");
        postValues.put("category_id", "");
        postValues.put("ru_id", unitId);
        postValues.put("deposit_amount", "");
        postValues.put("classified_price", expectedRent);
        postValues.put("available_from", availableFrom);
        postValues.put("classified_type", "");
        postValues.put("maintenance_amount", "");
        postValues.put("maintenance_invoice_frequency", "");
        postValues.put("preferred_tenants", "");
        postValues.put("furnished_state", furnishingType);
        postValues.put("unit_area", "");
        postValues.put("is_brokerage_req", "");
        postValues.put("property_address", "");
        postValues.put("ru_category_id", ruCategoryId);
        postValues.put("num_balconies", "");
        postValues.put("num_bathrooms", "");
        postValues.put("amenities", "");
        postValues.put("is_edit_mode", "No");
        postValues.put("attachments", "");
        postValues.put("classified_prof_prop_firm", "No");
        postValues.put("pincode", "");
        postValues.put("community_id", communityId);
        postValues.put("rental_is_posted", false);

        // With no attachments, neither attachments_list nor posted_list is put into the post row.
        if (attachments.size() > 0) {
            JSONArray postedList = new JSONArray();
            attachmentsDetails = new JSONArray();

            // Local files are queued for upload; already posted ones are referenced by id
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).isLocal()) {

                    String filePath = "";
                    filePath = attachments.get(i).getPath();


                    File file = new File(filePath);
                    long fileSize = file.length();

                    Boolean isImage = AppUtils.isImageFile(file);

                    if (fileSize == 0) {
                        // This can be thrown partway through the loop. No rows are saved by then,
                        // since image rows are inserted only after the loop.
                        throw new FileNotFoundException("File not found");
                    }

                    // Integer division truncates, e.g. 1536 bytes gives 1 and anything under 1024
                    // bytes gives 0.
                    Long fileSizeInKB = fileSize / 1024;

                    String fileNameToCreate = "";
                    // Keeps the text after the last slash as the original name, e.g.
                    // "/sdcard/DCIM/a.jpg" gives "a.jpg"; the -1 limit keeps a trailing empty
                    // part, so a path ending in a slash gives an empty name.
                    String[] filePathArray = filePath.split("/", -1);
                    fileNameToCreate = filePathArray[filePathArray.length - 1];

                    // The stored name is the sanitized timestamp, to the second, then three
                    // underscores, then the original file name.
                    imageFileName = AppUtils.sanitizeFileName(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())) + "___" + fileNameToCreate;

                    ContentValues imageValues = new ContentValues();
                    imageValues.put("image_location", filePath);
                    imageValues.put("posted", false);
                    imageValues.put("unique_id", uniqueID);
                    imageValues.put("encoded_image_name", imageFileName);
                    imageRows.add(imageValues);

                    JSONObject options = new JSONObject();


                    options.put("orig_name", fileNameToCreate);
                    options.put("file_name", imageFileName);
                    // Double.toString on the truncated whole number gives text such as "1.0".
                    options.put("file_size", Double.toString(fileSizeInKB));
                    options.put("is_image", isImage.toString());
                    attachmentsDetails.put(options);


                } else {
                    // Already posted attachments are referenced only by their classified and image
                    // ids and get no image row.
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("classified_id", attachments.get(i).getClassifiedId());
                    jsonObject.put("image_id", attachments.get(i).getImageId());

                    postedList.put(jsonObject);
                }
            }

            // Put whenever any attachment exists, so if all of them were already posted the
            // "details" array is empty.
            JSONObject attachmentsList = new JSONObject();
            attachmentsList.put("details", attachmentsDetails);
            postValues.put("attachments_list", attachmentsList.toString());

            // posted_list appears only when at least one attachment was already posted.
            if (postedList.length() > 0) {
                postValues.put("posted_list", postedList.toString());
            }
        }

        postValues.put("post_edited", false);
        postValues.put("classified_id", "");
        postValues.put("num_beds", "");
        postValues.put("num_geysers", "");
        postValues.put("num_air_conditioners", "");
        postValues.put("num_refrigerators", "");
        postValues.put("num_televisions", "");
        postValues.put("num_wardrobes", "");
        postValues.put("num_purifiers", "");
        postValues.put("num_parking_slots", "");
        postValues.put("posted_by_name", your_name_txt.getText().toString());
        postValues.put("posted_by_email", email_txt.getText().toString());
        postValues.put("posted_by_mobile_no", phone_number_txt.getText().toString());
        postValues.toString();
        // Inserts happen only after the loop and all JSON work succeed, so any exception thrown
        // earlier leaves both tables untouched.
        for (ContentValues imageRow : imageRows) {
            ACRentalsDataSource.insertIntoDb(imageRow, context, "rental_image_table");
        }
        ACRentalsDataSource.insertIntoDb(postValues, context, "post_rent");

    }

    /**
     * Swaps the background along with the enabled flag, so the button's look shows whether taps
     * are accepted.
     */
    public void setProceedEnabled(Boolean enabled) {
        if (enabled) {
            btn_proceed.setEnabled(true);
            btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_hexa_orange_polygon));
        } else {
            btn_proceed.setEnabled(false);
            btn_proceed.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_gray_polygon_sharp));
        }
    }

    /**
     * Replaces the default back action without calling super; finish ends the screen, and the
     * slide animation is applied right after it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("attachment",attachments);
        intent.putExtra("your_name",your_name_txt.getText().toString());
        intent.putExtra("email_txt",email_txt.getText().toString());
        intent.putExtra("phone_number_txt",phone_number_txt.getText().toString());
        intent.putExtra("coming_second_time","true");
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
