/*
 * Lets the user edit a profile passed in as the JSON extra "userObj", laid out as three accordion
 * sections: basic details, contacts, and an about list of ProfileInfoItem rows. A save tap runs
 * two requests. SaveProfileTask reads the form on the UI thread, posts it through ApiRequest and
 * reports the outcome as toasts. submitProfile sends the bio and the about-item visibility through
 * ApiClient. Tapping the profile photo asks PermissionHelper for storage access with code 98. An
 * image picked through ImagePicker comes back via onActivityResult to setProfileImage, which may
 * need a second runtime request (code 0) before the uri reaches the basic-details view. Result
 * code 737 marks the session profile dirty and refetches the user.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.ProfileInfoItem;
import com.cymevo.acr.datamodel.User;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.data.session.UserSession;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImagePickerUtils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.MediaType;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class EditProfileActivity extends BaseActivity implements ActivityCallback {

    /**
     * Tap target for saving. While a save runs, tvSaveButton is hidden and progressBarForSave
     * shown; SaveProfileTask.onPostExecute swaps them back.
     */
    @BindView(R.id.fl_save_btn)
    View flSaveBtn;

    @BindView(R.id.back_btn) LinearLayout llbackBtn;

    @BindView(R.id.edit_basic_profile) EditProfileBasicDataView editViewBasicDetails;
    @BindView(R.id.edit_contact_profile) EditProfileContactsDataView editViewContactsDetails;
    @BindView(R.id.basic_details) View                                 viewBasicDetails;
    @BindView(R.id.image_view_down_arrow_basic_details) ImageView      imageViewBasicDetails;

    @BindView(R.id.contacts_details) View                                   viewContactsDetails;
    @BindView(R.id.image_view_down_arrow_contacts) ImageView                imageViewContactsDetails;

    @BindView(R.id.about_details) View                                      viewAboutDetails;
    @BindView(R.id.image_view_down_arrow_about) ImageView                   imageViewAboutDetails;
    @BindView(R.id.recycler_view_user_info) RecyclerView recyclerViewUserInfo;

    @BindView(R.id.tv_save) TextView    tvSaveButton;
    @BindView(R.id.pb_save_profile) HexLoader progressBarForSave;
    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)       Toolbar    toolbar;
    @BindView(R.id.toolbar_title) TextView   tviewtoolbarTitle;

    /**
     * Parsed from the "userObj" extra in onCreate and replaced by refreshUser. Gson returns null
     * for a null string, so a missing extra leaves this null, and refreshUser then does nothing.
     */
    private User                      user;
    private ProfileInfoAdapter        profileInfoAdapter;
    /**
     * Holds a picked photo only while its code 0 permission request is pending.
     * onRequestPermissionsResult clears it for code 0 whatever the outcome.
     */
    private Uri                       pendingPhotoUri;

    /**
     * Records the last value given to setSaveButtonVisible; nothing here reads it back from the
     * view.
     */
    protected boolean saveButtonVisible = false;

    /**
     * The uri reaches the basic-details view at once when no permission request is needed. When
     * a request is made (request code 0), it is kept and passed on once the request is granted.
     */
    private void setProfileImage(Uri uri) {
        boolean permissionRequested = false;
        // Ask for storage access first when the picked file can't be read yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ImagePickerUtils.shouldRequestStoragePermission(this, uri)) {
            pendingPhotoUri = uri;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},0);
            permissionRequested = true;
        }
        if (!permissionRequested) {
            editViewBasicDetails.onPhotoPicked(uri);
        }
    }

    /**
     * Keeps at most one section open. Tapping an open section's header closes it; tapping another
     * opens that one and closes the rest. runOnUiThread runs the block at once when already on the
     * UI thread, so click handlers see the change immediately.
     */
    private void toggleSection(final View viewClicked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                if(viewClicked.equals(viewBasicDetails)){
                    editViewBasicDetails.setVisibility(editViewBasicDetails.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    editViewContactsDetails.setVisibility(View.GONE);
                    recyclerViewUserInfo.setVisibility(View.GONE);
                }else if(viewClicked.equals(viewContactsDetails)){
                    editViewContactsDetails.setVisibility(editViewContactsDetails.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    editViewBasicDetails.setVisibility(View.GONE);
                    recyclerViewUserInfo.setVisibility(View.GONE);
                }else {
                    recyclerViewUserInfo.setVisibility(recyclerViewUserInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    editViewBasicDetails.setVisibility(View.GONE);
                    editViewContactsDetails.setVisibility(View.GONE);
                }

                // Arrows are recomputed from the final visibility of all three panels, so closing
                // a panel as a side effect also resets its arrow. Example: contacts open, tap
                // basic: basic goes to 180, contacts back to 0.
                imageViewBasicDetails.setRotation(editViewBasicDetails.getVisibility()==View.VISIBLE?180:0);
                imageViewContactsDetails.setRotation(editViewContactsDetails.getVisibility()==View.VISIBLE?180:0);
                imageViewAboutDetails.setRotation(recyclerViewUserInfo.getVisibility()==View.VISIBLE?180:0);
            }
        });

    }

    /**
     * Sends the bio and the about-item visibility as strings through ApiClient.updateProfile. It
     * runs alongside SaveProfileTask on each save tap, independent of it.
     */
    private void submitProfile(){

        String bio = editViewBasicDetails.editTextBio.getText().toString();
        // A type absent from the adapter's items keeps "" here. A present item maps status 1 to
        // "true" and any other value to "false"; e.g. status 0 or 2 gives "false".
        String homeTown = "", education = "", workPlace = "";
        // Collect the visibility of the about-section items
        for(ProfileInfoItem item : profileInfoAdapter.getItems() ){
            switch (item.getType()){
                case "INFO_HOME_TOWN" :
                    homeTown = item.getVisibiltyStatus() != 1 ? "false" : "true";
                    break;
                case "INFO_EDUCATION" :
                    education = item.getVisibiltyStatus() != 1 ? "false" : "true";
                    break;
                case "INFO_WORKPLACE" :
                    workPlace = item.getVisibiltyStatus() != 1 ? "false" : "true";
                    break;
            }
        }

        ApiClient.getInstance().updateProfile(bio, homeTown, education, workPlace).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement data, Response<JsonElement> response) {

            }
        });

    }

    /**
     * Code 98 is the code requestStoragePermission passes to PermissionHelper and opens the image
     * picker. Any other code opens the video picker with its own title.
     */
    void launchMediaPicker(int requestCode, List<String> permissions) {
        if (requestCode == 98) {
            ImagePickerUtils.startPicker(this, 1, getString(R.string.pick_image_title), Collections.emptyList(), MediaType.IMAGE);
        }
        else {
            ImagePickerUtils.startPicker(this, 1, getString(R.string.pick_video_title), Collections.emptyList(), MediaType.VIDEO);
        }
    }


    /**
     * Asks through PermissionHelper rather than directly, so its result arrives in
     * onRequestPermissionsResult under code 98, not under setProfileImage's code 0.
     */
    public void requestStoragePermission(){
        PermissionHelper.request(this, 98, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Refetches by the current user's id and replaces user with the first element of the returned
     * list. Only the about adapter is rebound; the basic and contacts views keep their earlier
     * data. An unsuccessful reply or an empty or null list leaves everything as it was.
     */
    public void refreshUser() {
        if (user == null) {
            return;
        }
        ApiClient.getInstance().fetchUser(user.id,"").enqueue(new ApiCallback<PagedApiResponse<List<User>>>() {
            @Override
            public void onResponse(PagedApiResponse<List<User>> data, Response<PagedApiResponse<List<User>>> response) {
                if (!data.isSuccess()) {
                    return;
                }
                if (data.getData() == null || data.getData().isEmpty()) {
                    return;
                }

                user = data.getData().get(0);
                profileInfoAdapter.setUser(user);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker results are checked first, so code 737 is only handled for non-picker
        // results. A cancelled or empty pick yields a null image and returns without changes.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            if (image == null) {
                return;
            }
            // The picker gives a file path; wrapping it as a file uri lets setProfileImage decide
            // whether a storage request is still needed.
            setProfileImage(Uri.fromFile(new File(image.getPath())));
        } else if (requestCode == 737) {
            // Marks the cached profile as stale in the session before the refetch.
            UserSession.setProfileDirty(true);
            refreshUser();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_edit_profile);
        // Views must be bound before any listener or binding below touches them.
        ButterKnife.bind(this);

        try {
            // Parsed before the sections are bound, because each section and the adapter take this
            // user.
            user = new Gson().fromJson(getIntent().getStringExtra("userObj"), User.class);
        }catch (NullPointerException e){
        }

        llbackBtn.setOnClickListener(v -> finish());
        viewBasicDetails.setOnClickListener(v -> {
            toggleSection(v);
        });
        viewContactsDetails.setOnClickListener(v -> {
            toggleSection(v);
        });
        viewAboutDetails.setOnClickListener(v -> {
            toggleSection(v);
        });
       editViewBasicDetails.bindUser(user);
       editViewContactsDetails.bindUser(user);
       LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
       recyclerViewUserInfo.setLayoutManager(linearLayoutManager);
       // The adapter is attached to the list before setUser, so its rows appear as soon as the
       // data is set.
       profileInfoAdapter = new ProfileInfoAdapter();
       recyclerViewUserInfo.setAdapter(profileInfoAdapter);
       profileInfoAdapter.setUser(user);

       editViewBasicDetails.customHexagonImageViewUserProfile.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               requestStoragePermission();
           }
       });

       // Order matters: AsyncTask.execute runs onPreExecute on this thread before returning, so
       // the form is read while still on the UI thread. submitProfile then fires its own request;
       // the two finish independently.
       flSaveBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               tvSaveButton.setVisibility(View.GONE);
               progressBarForSave.setVisibility(View.VISIBLE);
               new SaveProfileTask().execute();
               submitProfile();
           }
       });

        // verticalOffset is 0 when fully expanded and grows negative while collapsing. The factor
        // 2 fades the title twice as fast: with a range of 200, an offset of -50 gives alpha 0.5
        // and -100 gives 0.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            float alpha = 1 - Math.abs(((float) (2*verticalOffset) / appBarLayout.getTotalScrollRange()));
            tviewtoolbarTitle.setAlpha(alpha);
        });

        // The about header is only made visible for members; otherwise it keeps the visibility set
        // in the layout.
        if(AppUtils.isAcrMember(this)){
            viewAboutDetails.setVisibility(View.VISIBLE);
        }

    }

    /**
     * PermissionHelper handles its own codes, such as 98; code 0 belongs to setProfileImage. An
     * empty grantResults, as when the dialog is dismissed, leaves the photo unapplied, and the
     * pending uri is still cleared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode, grantResults);
        if (requestCode == 0 && pendingPhotoUri != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            editViewBasicDetails.onPhotoPicked(pendingPhotoUri);
        }
        if (requestCode == 0) {
            pendingPhotoUri = null;
        }
    }
    /**
     * Changes only the save button; the loader and label it wraps are driven by the save flow.
     */
    public void setSaveButtonVisible(boolean visible) {
        this.saveButtonVisible = visible;
        flSaveBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * All inputs are copied from views in onPreExecute, because doInBackground must not touch
     * views. Progress codes: "0" shows the success message, "3" shows the server message for
     * status 500, "1" (not authorized) and "4" (JSON, network or server system error) show their
     * error message.
     */
    public class SaveProfileTask extends AsyncTask<Void, String, String> {

        /**
         * Plain copies of form values, filled in onPreExecute so doInBackground reads no views.
         */
        String fullName;
        String gender;
        String bloodGroup;
        String birthday;
        String anniversary;
        String email;
        String altEmail;
        String mobileNumber;
        String altContactNumber;
        String landlineNumber;
        String altLandlineNumber;
        String emergencyContactNumber;
        String medicalPractitioner;
        String address;
        /**
         * visibilityLevel values from the section widgets are sent unchanged as the show_ and
         * hide_ parameters.
         */
        int showGender;
        int showBloodGroup;
        int showBirthday;
        int showAnniversary;
        int showAcn1;
        int showAcn2;
        int showAcn3;
        int hideEmail;
        int hideAltEmail;
        int showMobile;
        int hideMobile;
        Boolean receiveNews = false;
        String currentAddress;

        @Override
        protected String doInBackground(Void... params) {

            try {
                ApiRequest request;
                ApiResponse response;
                request = new ApiRequest("m_edit_profile_url");
                request.addParam("full_name", fullName);

                request.addParam("gender", gender);
                request.addParam("show_gender", showGender);

                request.addParam("blood_group", bloodGroup);
                request.addParam("show_blood_group", showBloodGroup);

                // The "DD/MM/YYYY" placeholder means no date was chosen and is sent as "". The
                // value is never null because onPreExecute fills it from toString.
                request.addParam("birthday", birthday.equals("DD/MM/YYYY") ? "" : birthday);
                request.addParam("show_birthday", showBirthday);

                request.addParam("anivdate", anniversary.equals("DD/MM/YYYY") ? "" : anniversary);
                request.addParam("show_anivdate", showAnniversary);

                // When email is null or "-", the parameter is left out rather than sent.
                if(email!=null && !email.equals("-")){
                    request.addParam("email",email);
                }
                request.addParam("hide_email",hideEmail);
                request.addParam("alt_email_id",altEmail);
                request.addParam("hide_alt_email_id",hideAltEmail);
                request.addParam("mobile_phone",mobileNumber);
                request.addParam("show_mob_num", showMobile);
                request.addParam("hide_mobile",hideMobile);
                request.addParam("alternate_contact_number",altContactNumber);
                request.addParam("landline_number",landlineNumber);
                request.addParam("alt_landline_number",altLandlineNumber);

                request.addParam("show_ACN1",showAcn1);
                request.addParam("show_ACN2",showAcn2);
                request.addParam("show_ACN3",showAcn3);
                request.addParam("emergency_phone_num",emergencyContactNumber);


                // receive_occassional_ac_news_radio is "real_time" when receiveNews is true and
                // "never" otherwise; notify_radio is always "never".
                String receiveNewsRadioBtn = "real_time";
                String notificationRadioBtn = "never";

                request.addParam("receive_occassional_ac_news_radio", receiveNews ? receiveNewsRadioBtn : "never");
                request.addParam("notify_radio",notificationRadioBtn);
                request.addParam("current_address",currentAddress);
                request.addParam("address", address);
                request.addParam("is_medical_specialist", medicalPractitioner);
                // Blocks this background thread until the reply comes back; the application
                // context is used because the work runs outside the activity's UI flow.
                response = request.execute(getApplicationContext());

                // A 500 reports the server message as code 3 and stops. A 200 must carry
                // "success_message"; a body without it throws JSONException and becomes code 4.
                // Any other status publishes nothing, and onPostExecute still restores the button.
                if(response.getStatusCode() == 500) {
                    publishProgress("3", response.getMessage());
                    return null;
                }

                if(response.getStatusCode() == 200){
                    JSONObject object = new JSONObject(response.getBody());
                    publishProgress("0", object.getString("success_message"));
                }

            } catch (JSONException | NoNetworkConnException e) {
                // Both failures share code 4 but differ in message: no-network text for
                // NoNetworkConnException, the system error text for a JSON failure.
                publishProgress("4", getString(e instanceof NoNetworkConnException ? R.string.noNetworkConnection : R.string.systemErrorMessage));
            } catch (NotAuthorizedException e) {
                publishProgress("1", getString(R.string.notAuthorizedError));
            } catch (ServerSystemException e) {
                e.printStackTrace();
                publishProgress("4", getString(R.string.systemErrorMessage));
            }

            return null;
        }

        /**
         * Runs on the UI thread just before doInBackground. hideMobile comes from the contact
         * number widget's restricted flag, while showMobile comes from the same widget's
         * visibilityLevel.
         */
        @Override
        protected void onPreExecute() {


            fullName = editViewBasicDetails.editTextName.getText().toString();
            gender = editViewBasicDetails.editTextGender.getText().toString();
            showGender = editViewBasicDetails.visibiltyViewGender.visibilityLevel;

            bloodGroup = editViewBasicDetails.editTextBloodGroup.getText().toString();
            showBloodGroup = editViewBasicDetails.visibiltyViewBloodGroup.visibilityLevel;

            medicalPractitioner = editViewBasicDetails.switchMedicalPratitioner.isChecked() ? "1" : "0";

            birthday = editViewBasicDetails.editTextDob.getText().toString();
            showBirthday = editViewBasicDetails.visibiltyViewDob.visibilityLevel;

            anniversary = editViewBasicDetails.editTextAnniversary.getText().toString();
            showAnniversary = editViewBasicDetails.visibiltyViewAnniversary.visibilityLevel;

            String bio = editViewBasicDetails.editTextBio.getText().toString();

            email = editViewContactsDetails.editTextEmail.getText().toString();
            hideEmail = editViewContactsDetails.visibiltyViewEmail.visibilityLevel;

            altEmail = editViewContactsDetails.editTextAltEmail_1.getText().toString();
            hideAltEmail = editViewContactsDetails.visibiltyViewEmail_1.visibilityLevel;

            mobileNumber = editViewContactsDetails.editTextContactNumber.getText().toString();
            showMobile = editViewContactsDetails.visibiltyViewContactNumber.visibilityLevel;
            hideMobile = editViewContactsDetails.visibiltyViewContactNumber.restricted;

            altContactNumber = editViewContactsDetails.editTextAltContactNumber_1.getText().toString();
            showAcn1 = editViewContactsDetails.visibiltyAltContactNumber_1.visibilityLevel;

            landlineNumber = editViewContactsDetails.editTextAltContactNumber_2.getText().toString();
            showAcn2 = editViewContactsDetails.visibiltyAltContactNumber_2.visibilityLevel;

            altLandlineNumber = editViewContactsDetails.editTextAltContactNumber_3.getText().toString();
            showAcn3 = editViewContactsDetails.visibiltyAltContactNumber_3.visibilityLevel;

            emergencyContactNumber = editViewContactsDetails.editTextEmergencyContactNumber.getText().toString();

            // address and currentAddress are always sent as empty strings.
            address = "";

            currentAddress = "";
        }

        /**
         * Codes 0 and 2 toast with short and long length; 1, 3 and 4 share the long error toast.
         * Any other code shows nothing. parseInt only sees numeric codes, because every
         * publishProgress call here passes one.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is a numeric code. values[1] is the message to show.
            int i = Integer.parseInt(values[0]);



            switch (i){

                case 0:
                    Toast.makeText(EditProfileActivity.this.getBaseContext(), values[1], Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(EditProfileActivity.this.getBaseContext(), values[1], Toast.LENGTH_LONG).show();
                    break;

                case 1:
                case 3:
                case 4:
                    Toast.makeText(EditProfileActivity.this.getBaseContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
            }
        }

        /**
         * Runs after every outcome, including errors and the early return on 500, so the loader
         * always gives way to the label and the profile is marked dirty.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBarForSave.setVisibility(View.GONE);
            tvSaveButton.setVisibility(View.VISIBLE);
            UserSession.setProfileDirty(true);
        }
    }

    /**
     * Lets the given rationale dialog action go on by calling proceed.
     */
    void dismissProgress(permissions.rationale.DialogAction dialog) {
        dialog.proceed();
    }

}
