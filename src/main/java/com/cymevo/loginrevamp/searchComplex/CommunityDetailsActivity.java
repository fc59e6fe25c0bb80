/*
 * Lets a user apply to join one community. It reads the community from the launching intent and
 * fetches join data in a background task. That data fills four bottom-sheet pickers (block, unit,
 * member type, occupancy), whose chosen keys are kept in shared fields that isValid checks before
 * it enables submit. Units depend on the block, so a block must be applied first, and applying one
 * clears the unit. On submit, a move-in flow starts when the occupancy key is "2" and move-in is
 * enabled; otherwise any attachments are uploaded with a fetched upload token, and the resulting
 * reference object goes to the join endpoint with the selections. Attachments come from a gallery,
 * a custom picker or a camera screen behind a chained runtime-permission flow, and at most three
 * are accepted.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.loginrevamp.RemindAdminActivity;
import com.cymevo.loginrevamp.model.ResidingModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.movein.data.models.MoveInUser;
import com.cymevo.revamp.movein.ui.MoveInFormActivity;
import com.cymevo.revamp.movein.ui.MoveInWelcomeActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.FetchZipTask;
import com.cymevo.util.Progressdialog;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityDetailsActivity extends AppCompatActivity {


    /**
     * Filled from the launching intent by getIntentData. communityId is what the join-data fetch
     * sends, while the join request uses community_id, which is read back from the server
     * response.
     */
    String communityName="";
    String communityImage="";
    String communityId="";
    String communityAddress="";
    /**
     * Stays "0" until the join data is parsed, and is then sent unchanged in the join request.
     */
    String community_admin_join="0";
    String community_id="";
    /**
     * Set from comm_details; the value "un_managed" changes both the join parameters and which
     * success dialog is shown.
     */
    String community_type = "";
    /**
     * Keys of the current selections. An empty string means nothing has been applied yet, and
     * isValid keeps submit disabled while any of blockId, ruId, rType or isResiding is empty.
     */
    String blockId = "";
    String ruId = "";
    String rType = "";
    String isResiding = "";
    boolean isMoveInEnabled = false;
    String communityGuidelines = "";
    /**
     * Encoded ids taken from the chosen block and unit rows; only the move-in path uses them, when
     * it builds the MoveInUser.
     */
    String encodedBlockId = "";
    String encodedUnitId = "";
    String communityTimezone = "";
    /**
     * Server object keyed by block id, where each value is an array of unit objects; populateUnits
     * reads the entry for the applied block.
     */
    JSONObject ru_list;
    /**
     * Index of the row last tapped in each picker, or -1 before any tap. The apply buttons read
     * these indexes, so each one must be set by a row tap before its apply runs.
     */
    int block_pos=-1;
    int unit_pos=-1;
    int member_pos=-1;
    int residing_pos=-1;
    /**
     * "1" shows the attachment button. It stays null until the join data has been parsed.
     */
    String enable_joinees_document_upload;
    Progressdialog progressdialog;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.society_name) TextView society_name;
    @BindView(R.id.address) TextView address;
    @BindView(R.id.toolbar_layout) CollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.block_nameedittext) AutoCompleteTextView block_nameedittext;
    @BindView(R.id.block_name_layout) TextInputLayout block_name_layout;
    @BindView(R.id.unit_no_layout) TextInputLayout unit_no_layout;
    @BindView(R.id.unit_no_edittext) AutoCompleteTextView unit_no_edittext;
    @BindView(R.id.membertype_edittext) AutoCompleteTextView membertype_edittext;
    @BindView(R.id.member_type_layout) TextInputLayout member_type_layout;
    @BindView(R.id.residing_status_edittext) AutoCompleteTextView residing_status_edittext;
    @BindView(R.id.residing_status_layout) TextInputLayout  residing_status_layout;
    @BindView(R.id.actionButton) TextView actionButton;
    @BindView(R.id.back_button)ImageView back_button;
    /**
     * Model lists that back the picker adapters; the matching String lists hold only the display
     * values.
     */
    List<ResidingModel> mBlocksList;
    List<String> mBlockArray;
    List<ResidingModel> mUnitsList;
    List<String> mUnitsArray;
    List<String> mResidingArray;
    List<String> mRtypeArray;
    /**
     * Built only from a non-empty server array. While one of these is null, its picker field
     * ignores clicks.
     */
    ArrayList<ResidingModel> mResidingOptions;
    ArrayList<ResidingModel> mRtypeOptions;
    BlockAdapter blockAdapter;
    MaterialButton block_button;
    MaterialButton member_button;
    MaterialButton residing_button;
    MaterialButton unit_button;
    MemberTypeAdapater memberTypeAdapater;
    ResidingAdapater residingAdapater;
    UnitAdapter unitAdapter;
    @BindView(R.id.confirm_btn)RelativeLayout confirm_btn;
    Context context;
    @BindView(R.id.button_progress)ProgressBar button_progress;
    Uri imageuri;
    @BindView(R.id.image_edittext)TextInputEditText image_edittext;
    @BindView(R.id.attachment_layout)TextInputLayout attachment_layout;
    @BindView(R.id.attachment_button) TextView attachment_button;
    @BindView(R.id.iv_comm_image)ImageView iv_comm_image;
    @BindView(R.id.delete_textview)TextView delete_textview;
    PopupMenu popup;
    MoveInUser moveInUser;
    /**
     * attachments_list holds the accepted attachments that are sent on submit;
     * temp_attachments_list holds the latest picked batch before its extensions are checked.
     */
    ArrayList<AttachmentPreview> attachments_list;
    ArrayList<AttachmentPreview> temp_attachments_list;
    boolean is_custom_gallary;
    String email = "";
    String username = "";
    String password = "";
    /**
     * Sizes are summed in kilobytes using integer division by 1024, so a 1500-byte file counts as
     * 1 and anything under 1024 bytes counts as 0.
     */
    long temp_total_file_size = 0;
    long total_file_size = 0;
    /**
     * Extensions rejected in the latest batch. Because it is a map, a repeated extension shows up
     * only once in the error message.
     */
    HashMap<String, Integer> Extention_not_allowed = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_details_activity);
        // Views must be bound before getIntentData runs, because getIntentData already writes to
        // actionButton.
        ButterKnife.bind(this);
        context=this;
        getIntentData();
        setData();
        // The fetch starts straight away; the pickers stay inert until its results fill the option
        // lists.
        new FetchCommunityDEtails().execute();

        // Each row listener records the tapped position and enables the apply button of its sheet.
        // That button field is reassigned every time a sheet opens, so EnableButton always reaches
        // the button of the sheet on screen.
        RecyclerViewClickListner block_recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                block_pos = position;
                EnableButton(block_button);
            }
        };

        RecyclerViewClickListner unit_recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                unit_pos = position;
                EnableButton(unit_button);
            }
        };

        RecyclerViewClickListner member_recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                member_pos = position;
                EnableButton(member_button);
            }
        };

        RecyclerViewClickListner residing_recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                residing_pos = position;
                EnableButton(residing_button);
            }
        };

        // The earlier member_pos is preselected only when an rType has already been applied;
        // otherwise the sheet opens with no row selected (-1).
        membertype_edittext.setOnClickListener(v -> {
            if (mRtypeOptions != null) {
                BottomSheet membertypeBottomSheet = new BottomSheet(context);
                BottomSheetDialog membertypeDialog = membertypeBottomSheet.getBottomSheetDialog();
                ListView member_listview = membertypeDialog.findViewById(R.id.listview);
                member_button = membertypeDialog.findViewById(R.id.apply_button);
                membertypeBottomSheet.setHeadingText("Member Type");
                membertypeBottomSheet.setButtonColor(rType.equals("") ? -1 : member_pos);
                memberTypeAdapater = new MemberTypeAdapater(mRtypeOptions, context, member_recyclerViewClickListner, rType.equals("") ? -1 : member_pos);
                if (member_listview != null) {
                    member_listview.setAdapter(memberTypeAdapater);
                }

                member_button.setOnClickListener(v1 -> {
                    // Copies the key of the tapped row into rType and shows its label in the
                    // field.
                    rType = mRtypeOptions.get(member_pos).getKey();
                    membertype_edittext.setText(mRtypeOptions.get(member_pos).getValue());
                    membertypeDialog.dismiss();
                    // isValid runs after every picker apply, so the submit state always follows
                    // the latest selections.
                    isValid();
                });

                membertypeDialog.show();
            }

        });

        residing_status_edittext.setOnClickListener(v -> {
            if (mResidingOptions != null) {
                BottomSheet residingBottomSheet = new BottomSheet(context);
                BottomSheetDialog residingDialog = residingBottomSheet.getBottomSheetDialog();
                ListView residinglistView = residingDialog.findViewById(R.id.listview);
                residing_button = residingDialog.findViewById(R.id.apply_button);
                residingBottomSheet.setHeadingText("Occupancy Status");
                residingBottomSheet.setButtonColor(isResiding.equals("") ? -1 : residing_pos);
                residingAdapater = new ResidingAdapater(mResidingOptions, context, residing_recyclerViewClickListner, isResiding.equals("") ? -1 : residing_pos);
                if (residinglistView != null) {
                    residinglistView.setAdapter(residingAdapater);
                }

                residing_button.setOnClickListener(v12 -> {
                    isResiding = mResidingOptions.get(residing_pos).getKey();
                    residing_status_edittext.setText(mResidingOptions.get(residing_pos).getValue());
                    residingDialog.dismiss();
                    // Occupancy key "2" hides the attachment button. Any other key shows it only
                    // when document upload is enabled. Hiding the button does not empty
                    // attachments_list.
                    if (isResiding.equals("2")) {
                        attachment_button.setVisibility(View.GONE);
                    } else if (enable_joinees_document_upload.equalsIgnoreCase("1")) {
                        attachment_button.setVisibility(View.VISIBLE);
                    }
                    isValid();
                });
                residingDialog.show();
            }

        });

        block_nameedittext.setOnClickListener(v -> {
            // Opens only once the join data has produced a block list.
            if (mBlocksList != null) {

                BottomSheet blockBottomSheet = new BottomSheet(context);
                BottomSheetDialog blockDialog = blockBottomSheet.getBottomSheetDialog();
                ListView block_listView = blockDialog.findViewById(R.id.listview);
                block_button = blockDialog.findViewById(R.id.apply_button);
                blockBottomSheet.setHeadingText("Choose Block");
                blockBottomSheet.setButtonColor(blockId.equals("") ? -1 : block_pos);
                blockAdapter = new BlockAdapter(mBlocksList, context, block_recyclerViewClickListner, blockId.equals("") ? -1 : block_pos);
                if (block_listView != null) {
                    block_listView.setAdapter(blockAdapter);
                }

                block_button.setOnClickListener(v13 -> {
                    // Applying a block resets unit_pos, and populateUnits also empties ruId. So
                    // with block A and unit 101 chosen, switching to block B leaves ruId empty and
                    // isValid disables submit until a unit is picked again.
                    unit_pos = -1;
                    block_nameedittext.setText(mBlocksList.get(block_pos).getValue());
                    // populateUnits takes the block key as an argument, so it runs correctly even
                    // though blockId is updated only on the next line.
                    populateUnits(mBlocksList.get(block_pos).getKey());
                    blockId = mBlocksList.get(block_pos).getKey();
                    encodedBlockId = mBlocksList.get(block_pos).getEncId();
                    blockDialog.dismiss();
                    isValid();
                });
                blockDialog.show();
            }
        });

        unit_no_edittext.setOnClickListener(v -> {
            // Units exist only per block, so without an applied block this shows a prompt instead
            // of a sheet.
            if (!blockId.equals("")) {

                BottomSheet unitsBottomSheet = new BottomSheet(context);
                BottomSheetDialog unitsDialog = unitsBottomSheet.getBottomSheetDialog();
                ListView unit_listView = unitsDialog.findViewById(R.id.listview);
                unit_button = unitsDialog.findViewById(R.id.apply_button);
                unitsBottomSheet.setHeadingText("Choose Unit");
                unitsBottomSheet.setButtonColor(ruId.equals("") ? -1 : unit_pos);
                // mUnitsList is the list that populateUnits rebuilt for the applied block.
                unitAdapter = new UnitAdapter(mUnitsList, context, unit_recyclerViewClickListner, ruId.equals("") ? -1 : unit_pos);
                if (unit_listView != null) {
                    unit_listView.setAdapter(unitAdapter);
                }

                unit_button.setOnClickListener(v14 -> {
                    unit_no_edittext.setText(mUnitsList.get(unit_pos).getValue());
                    ruId = mUnitsList.get(unit_pos).getKey();
                    encodedUnitId = mUnitsList.get(unit_pos).getEncId();
                    unitsDialog.dismiss();
                    isValid();
                });
                unitsDialog.show();


            } else {
                Toast.makeText(context, "Please select block", Toast.LENGTH_SHORT).show();
            }
        });

        actionButton.setOnClickListener(v -> {
            // Move-in path: the MoveInUser is built from the encoded ids, the community data, the
            // chosen rType and whether the user already exists. Empty guidelines go straight to
            // the form; otherwise the welcome screen shows them first.
            if(isResiding.equals("2") && isMoveInEnabled){
                moveInUser = new MoveInUser(encodedBlockId,
                        communityId,
                        communityName,
                        username,"",
                        rType,
                        encodedUnitId,
                        isExistingUser(),community_type, communityTimezone,null);

                if(this.communityGuidelines.isEmpty()){
                    Intent intent = new Intent(CommunityDetailsActivity.this, MoveInFormActivity.class);
                    intent.putExtra("move_in_user", moveInUser);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(CommunityDetailsActivity.this, MoveInWelcomeActivity.class);
                    intent.putExtra("terms_and_conditions", communityGuidelines);
                    intent.putExtra("move_in_user", moveInUser);
                    startActivity(intent);
                }
                // Returning here means the join request is never sent on the move-in path.
                return;
            }

            // When attachments are present, the upload chain runs and calls joinComplexAsync
            // itself on success. Otherwise the join is sent with an object whose details array is
            // empty.
            if (attachments_list.size() > 0) {
                getUploadToken();
            } else {
                JSONObject attachJObject = new JSONObject();
                try {
                    attachJObject.put("details", new JSONArray());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                joinComplexAsync(attachJObject);
            }


        });

        // Returns RESULT_OK with the original intent, the same as onBackPressed.
        back_button.setOnClickListener(view -> {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        });

        delete_textview.setOnClickListener(view -> removeAttachment());


        attachment_button.setOnClickListener(v -> {
            // All three permissions are needed to show the menu. If any is missing, the chain
            // starts with a CAMERA request, and onRequestPermissionsResult continues it.
            if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, CommunityDetailsActivity.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, CommunityDetailsActivity.this) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, CommunityDetailsActivity.this)) {
                showPopUp();
            } else {
                requestPermission(Manifest.permission.CAMERA, 123);
            }

        });

    }

    private void showPopUp() {
        JSONArray arry = new JSONArray();
        // Opening the menu replaces both attachment lists, so attachments accepted earlier are
        // dropped even if the user then picks nothing.
        attachments_list = new ArrayList<>();
        temp_attachments_list = new ArrayList<>();
        popup = new PopupMenu(CommunityDetailsActivity.this, findViewById(R.id.attachment_button));
        // Force the popup menu to show its item icons
        try {
            // Uses reflection to find the popup's internal helper field and call
            // setForceShowIcon(true) on it. Any failure is only logged, and the menu then shows
            // without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.action_gallary_picker).setVisible(true);
        popup.getMenu().findItem(R.id.action_custom_picker).setVisible(true);
        popup.getMenu().findItem(R.id.action_camera).setVisible(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The system file picker uses request code 43, whose result onActivityResult
                    // hands to FetchZipTask.
                    case R.id.action_gallary_picker:
                        if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, CommunityDetailsActivity.this)) {
                            ACHelper.openFile(CommunityDetailsActivity.this, 43);
                        } else {
                            is_custom_gallary = false;
                            ACHelper.requestPermissionAndContinue(CommunityDetailsActivity.this, 43);
                        }
                        return true;
                    // The custom album picker is limited to one image, and its result comes back
                    // under request code 2000.
                    case R.id.action_custom_picker:
                        if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(CommunityDetailsActivity.this, AlbumSelectActivity.class);
                            intent.putExtra("limit", 1);
                            startActivityForResult(intent, 2000);
                        } else {
                            is_custom_gallary = true;
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                        }
                        return true;
                    // The camera screen returns under request code 1, and its captured file path
                    // comes back in the capturePath extra.
                    case R.id.action_camera:
                        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, CommunityDetailsActivity.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, CommunityDetailsActivity.this)) {
                            openCameraIntent();
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 123);
                        }
                        return true;
                    // Any other item is consumed without doing anything.
                    default:
                        return true;
                }
            }
        });

        popup.show();

    }

    private void setData() {
        society_name.setText(communityName);
        address.setText(communityAddress);
    }

    /**
     * Expects the launching intent to carry extras. Each field falls back to an empty string when
     * its key is absent; name, image and id also go through removeNullFromString.
     */
    private void getIntentData() {
        actionButton.setText("Submit");
        attachments_list = new ArrayList<>();
        mUnitsList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        communityName = bundle.containsKey("COMMUNITY_NAME") ? ACHelper.removeNullFromString(bundle.getString("COMMUNITY_NAME")) : "";
        communityImage = bundle.containsKey("COMMUNITY_IMAGE") ? ACHelper.removeNullFromString(bundle.getString("COMMUNITY_IMAGE")) : "";
        communityId = bundle.containsKey("COMMUNITY_ID") ? ACHelper.removeNullFromString(bundle.getString("COMMUNITY_ID")) : "";
        communityAddress = bundle.containsKey("COMMUNITY_ADDRESS") ? bundle.getString("COMMUNITY_ADDRESS") : "";
        email = bundle.containsKey("email") ? bundle.getString("email") : "";
        username = bundle.containsKey("username") ? bundle.getString("username") : "";
        password = bundle.containsKey("password") ? bundle.getString("password") : "";
    }

    private void populateImage() {
        // With no image URL, the image view keeps whatever its layout gives it.
        if (!communityImage.equals("")) {
            Glide.with(this).load(communityImage).into(iv_comm_image);
        }
    }

    /**
     * Fetches the join data on a background thread and reports back through publishProgress codes.
     * "1" carries response data, "2" means not authorised, "4" means a system error, and "0" and
     * "5" carry toast messages. Every UI change happens in onProgressUpdate.
     */
    private class FetchCommunityDEtails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the dialog is visible while
            // doInBackground blocks.
            progressdialog = new Progressdialog(context);
            progressdialog.ShowprogressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A synchronous Retrofit execute, which is allowed here only because this code
                // runs on the background thread.
                ApiResponse apiResponse = APIClient.getInstance().getApiServices().getJoinCommunityData(communityId).execute().body();
                if (apiResponse == null) {
                    publishProgress("4");
                } else {
                    int statusCode = apiResponse.getM_system_status_code();
                    // The system-level 401 is checked first; only other responses go on to their
                    // app status code.
                    if (statusCode == 401) {
                        publishProgress("2", apiResponse.getMessage());
                    } else {
                        int appStatusCode = apiResponse.getM_app_response().getM_app_status_code();
                        String responseData = apiResponse.getM_app_response().getM_response_data();
                        if (appStatusCode == 200) {
                            publishProgress("1", responseData);
                        } else if (appStatusCode == 211) {
                            publishProgress("5");
                        } else if (appStatusCode == 500 || appStatusCode == 401) {
                            publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                        } else if (appStatusCode == 250) {
                            // App code 250 shares the toast branch with code 0. Any app code not
                            // listed here publishes nothing, so only the progress dialog is
                            // dismissed.
                            publishProgress("5", apiResponse.getM_app_response().getM_app_status_msg());
                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress("4");
            }
            // The return value is not used; onPostExecute only dismisses the dialog.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread. The first value selects the branch, and the second, when
            // present, is the message or the data.
            switch (Integer.parseInt(values[0])) {
                case 0:
                case 5:
                    // Shows a toast only when a message was passed; code 211 arrives without one.
                    if (values.length > 1) {
                        Toast.makeText(context, values[1], Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(values[1])) {
                        try {
                            // Fields are assigned in order, so if a key is missing and a
                            // JSONException is thrown, the fields already set keep their new
                            // values and the later ones keep their old ones.
                            JSONObject jsonObject = new JSONObject(values[1]);
                            jsonObject = jsonObject.getJSONObject("community_join_data");
                            ru_list = jsonObject.getJSONObject("ru_num_list_block_wise");

                            JSONArray block_list = jsonObject.getJSONArray("block_list");
                            JSONArray rtype_options = jsonObject.getJSONArray("rtype_options");
                            JSONArray is_residing_options = jsonObject.getJSONArray("is_residing_options");
                            JSONObject community_setting_data = jsonObject.getJSONObject("community_setting_data");
                            JSONObject comm_details = jsonObject.getJSONObject("comm_details");
                            community_admin_join = comm_details.getString("community_admin_join");
                            community_id = comm_details.getString("comm_id");
                            enable_joinees_document_upload = community_setting_data.getString("enable_joinees_document_upload");
                            community_type = comm_details.getString("community_type");
                            communityTimezone = comm_details.getString("community_timezone");
                            if (enable_joinees_document_upload.equalsIgnoreCase("1")) {
                                attachment_button.setVisibility(View.VISIBLE);
                            } else {
                                attachment_button.setVisibility(View.GONE);
                            }
                            // getBoolean throws when the key is missing, while optString returns
                            // an empty string, so absent guidelines lead to the form screen
                            // directly.
                            isMoveInEnabled = comm_details.getBoolean("is_move_in_enabled");
                            communityGuidelines = comm_details.optString("community_guidelines");
                            // The pickers work only after these populate calls have run, because
                            // their click handlers check for null lists.
                            populateBlocks(block_list);
                            populateRtypes(rtype_options);
                            populateResiding(is_residing_options);
                            populateImage();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong.Please try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case 3:
                case 4:
                    // Code 3 shows the no-network message; code 4 shows the generic system error.
                    Toast.makeText(context, values[0].equals("3") ? R.string.noNetworkConnection : R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Not authorised: the screen closes after the toast.
                    Toast.makeText(context, getString(R.string.notAuthorizedError), Toast.LENGTH_SHORT).show();
                    finish();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // AsyncTask delivers this after every published progress update, so the dialog stays
            // up until the UI has been filled.
            progressdialog.DismissProgress();
        }

    }

    /**
     * Rebuilds the occupancy options only from a non-empty array. An empty array leaves the old
     * lists in place, which are still null on first load, so the picker never opens. A row missing
     * a key is skipped, so positions follow the list and not the JSON index.
     */
    private void populateResiding(JSONArray is_residing_options) {
        if (is_residing_options.length() > 0) {
            mResidingOptions = new ArrayList<>();
            mResidingArray = new ArrayList<>();
            for (int i = 0; i < is_residing_options.length(); i++) {
                try {
                    ResidingModel newUnitId = new ResidingModel(is_residing_options.getJSONObject(i).getString("is_residing_key"), is_residing_options.getJSONObject(i).getString("is_residing_value"));
                    mResidingOptions.add(newUnitId);
                    mResidingArray.add(new String(is_residing_options.getJSONObject(i).getString("is_residing_value")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same rule as for occupancy: an empty array leaves the member-type picker without options,
     * and a malformed row is skipped.
     */
    void populateRtypes(JSONArray rtype_options) {
        if (rtype_options.length() > 0) {
            mRtypeArray = new ArrayList<>();
            mRtypeOptions = new ArrayList<>();
            for (int i = 0; i < rtype_options.length(); i++) {
                try {
                    ResidingModel newUnitId = new ResidingModel(rtype_options.getJSONObject(i).getString("rtype_key"), rtype_options.getJSONObject(i).getString("rtype_value"));
                    mRtypeOptions.add(newUnitId);
                    mRtypeArray.add(new String(rtype_options.getJSONObject(i).getString("rtype_value")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rows whose block_id is "-1" are left out, so list positions can differ from JSON indexes.
     * For JSON [X(-1), B, C] the list is [B, C], and block_pos 0 means B.
     */
    void populateBlocks(JSONArray block_list) {
        if (block_list.length() > 0) {
            mBlocksList = new ArrayList<>();
            mBlockArray = new ArrayList<>();

            for (int i = 0; i < block_list.length(); i++) {
                try {
                    if (!block_list.getJSONObject(i).getString("block_id").equals("-1")) {
                        String encoded_block_id = block_list.getJSONObject(i).getString("encoded_block_id");
                        ResidingModel newUnitId = new ResidingModel(block_list.getJSONObject(i).getString("block_id"), block_list.getJSONObject(i).getString("block_name"), encoded_block_id);
                        mBlocksList.add(newUnitId);
                        mBlockArray.add(new String(block_list.getJSONObject(i).getString("block_name")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Clears the unit lists and ruId before the lookup. If ru_list has no entry for the block,
     * getJSONArray throws, the outer catch takes it, and the user is left with an empty unit list
     * and the field text unchanged.
     */
    void populateUnits(String block_id) {
        try {
            mUnitsList = new ArrayList<>();
            mUnitsArray = new ArrayList<>();
            ruId = "";
            JSONArray json_array = ru_list.getJSONArray(block_id);
            if (json_array != null) {
                if (json_array.length() > 0) {
                    for (int i = 0; i < json_array.length(); i++) {
                        try {
                            String encoded_unit_id = json_array.getJSONObject(i).getString("encoded_ru_id");
                            ResidingModel newRuId = new ResidingModel(json_array.getJSONObject(i).getString("ru_id"), json_array.getJSONObject(i).getString("ru_num"), encoded_unit_id);
                            mUnitsList.add(newRuId);
                            mUnitsArray.add(new String(json_array.getJSONObject(i).getString("ru_num")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Puts the placeholder text back, since any unit chosen earlier no longer applies.
            unit_no_edittext.setText("Unit No");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Locks the form and swaps the submit button for a spinner before requesting an upload token.
     * Every failure branch undoes this so the user can try again.
     */
    private void getUploadToken() {
        actionButton.setVisibility(View.GONE);
        button_progress.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
        EnableDisable(false);
        APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
            @Override
            public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {

                // The attachment count is checked again when the response arrives; with no
                // attachments left, the failure branch runs.
                if (response.isSuccessful() && response.body() != null && attachments_list.size() > 0) {
                    uploadImages(response);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    button_progress.setVisibility(View.GONE);
                    actionButton.setEnabled(true);
                    EnableDisable(true);
                    Toast.makeText(CommunityDetailsActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                EnableDisable(true);
                Log.d("JoinComplex", "onFailure: " + t.getLocalizedMessage());
                // A NoConnectivityException from the client shows the no-network message; any
                // other failure shows the generic error.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(CommunityDetailsActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommunityDetailsActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    private void uploadImages(Response<UploadApiResponse> response) {
        // Passes the token data from the response and the accepted attachments to UploadAsync,
        // which reports the outcome through one of the two callbacks.
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, this, new OnUploadSuccess() {
            @Override
            public boolean onUploadSuccess(JSONObject uploadedAttachListJObjN) {
                // The form is unlocked here only to be locked again straight away by
                // joinComplexAsync.
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                EnableDisable(true);
                joinComplexAsync(uploadedAttachListJObjN);
                return false;
            }

            @Override
            public boolean onUploadFailed(String appStatusMessage) {
                Log.d("JoinComplex", "onUploadFailed: FAILED");
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                EnableDisable(true);
                // Shows the server's message when there is one, and the generic error otherwise.
                Toast.makeText(CommunityDetailsActivity.this, TextUtils.isEmpty(appStatusMessage) ? getResources().getString(R.string.systemErrorMessage) : appStatusMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        });

    }


    /**
     * Sends the selections and the attachment reference object to the join endpoint. The form
     * stays locked until the callback runs.
     */
    private void joinComplexAsync(JSONObject attachJObject) {
        actionButton.setVisibility(View.GONE);
        button_progress.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
        EnableDisable(false);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("complex_comm_id", community_id);
        requestParams.put("community_admin_join", community_admin_join);
        requestParams.put("enable_joinees_document_upload", enable_joinees_document_upload);
        // For "un_managed" communities, empty custom block and flat names are added as well; other
        // communities send only block and unit.
        if (community_type.equalsIgnoreCase("un_managed")) {
            requestParams.put("block", blockId);
            requestParams.put("custom_block_name", "");
            requestParams.put("ru_number", ruId);
            requestParams.put("custom_flat_name", "");
        } else {
            requestParams.put("block", blockId);
            requestParams.put("ru_number", ruId);
        }
        requestParams.put("rtype", rType);
        requestParams.put("is_residing", isResiding);
        APIClient.getInstance().getApiServices().joinCommunity(requestParams, attachJObject).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The form is unlocked first, whatever the outcome.
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                EnableDisable(true);
                if (response != null && response.body() != null && response.body().getM_system_status_code() == 200) {
                    // App codes 200, 253 and 254 all count as success; 500 and 255 show the
                    // server's message in an alert; anything else shows the generic error.
                    if (response.body().getM_app_response().getM_app_status_code() == 200 || response.body().getM_app_response().getM_app_status_code() == 253 || response.body().getM_app_response().getM_app_status_code() == 254) {
                        ACHelper.setAnalayticUserActions("Join_Community", CommunityDetailsActivity.this);

                        // For un_managed communities, OK relaunches the app's launch intent with
                        // CLEAR_TOP. Other communities go to RemindAdminActivity.
                        if (community_type.equalsIgnoreCase("un_managed")) {
                            new AcNotification().showAlertDialog(CommunityDetailsActivity.this, 0, Html.fromHtml("Your request to join processed successfully."), null, "OK", false, true, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int dialogId) {
                                    Context context = getBaseContext();
                                    Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                            }, "Congratulations!", false);

                        } else {
                            new AcNotification().showAlertDialog(CommunityDetailsActivity.this, 0, Html.fromHtml(" <font color='#727272'> Your application has been sent to your community administrator for approval<br> <br>Once approved, you will be taken to your dashboard<br> <br>If rejected, please re-apply with correct documents/credentials"), null, "OK", false, true, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int dialogId) {
                                    Intent intent = new Intent(CommunityDetailsActivity.this, RemindAdminActivity.class);
                                    intent.putExtra("email", email);
                                    intent.putExtra("username", username);
                                    intent.putExtra("password", password);
                                    intent.putExtra("is_existing_user", isExistingUser());
                                    // CLEAR_TASK with NEW_TASK clears the current task, so back
                                    // cannot return to this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }, "Congratulations!", false);
                        }

                    } else if (response.body().getM_app_response().getM_app_status_code() == 500 || response.body().getM_app_response().getM_app_status_code() == 255) {
                        new AcNotification().showAlertDialog(CommunityDetailsActivity.this, 0, Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()), "OK", null, false, true, null, "Alert", false);
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                    }
                }
                else if (response != null && response.body() != null && response.body().getM_system_status_code() == 401) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.notAuthorizedError));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                EnableDisable(true);
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }
        });

    }

    /**
     * Called on a row tap to tint the current sheet's apply button and enable it.
     */
    public void EnableButton(View button) {
        button.setBackgroundColor(getResources().getColor(R.color.primary));
        button.setEnabled(true);
    }

    /**
     * Clears the block and unit errors, then sets is_valid to true when any of the four selection
     * keys is empty, and in that case disables submit. For example, block, unit and member type
     * chosen but occupancy not gives is_valid true and a greyed button; once all four are set,
     * submit is enabled.
     */
    public void isValid() {
        block_name_layout.setError("");
        block_name_layout.setErrorEnabled(false);
        unit_no_layout.setError("");
        unit_no_layout.setErrorEnabled(false);
        boolean is_valid = false;
        if (blockId.equalsIgnoreCase("")) {
            is_valid = true;
        }

        if (ruId.equalsIgnoreCase("")) {
            is_valid = true;
        }
        if (isResiding.equalsIgnoreCase("")) {
            is_valid = true;
        }
        if (rType.equalsIgnoreCase("")) {
            is_valid = true;
        }
        if (is_valid) {
            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
        } else {
            actionButton.setEnabled(true);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
        }
    }

    private void openCameraIntent() {
        Intent intent = new Intent(CommunityDetailsActivity.this, ACCamera.class);
        startActivityForResult(intent, 1);
    }

    private boolean isPermissionAllowed(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores a per-permission flag in the "LoginScreen" preferences.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Returns true when the flag was never stored.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Asks in both cases; the first time, it also records that the permission has now been asked
     * for.
     */
    private void requestPermission(String permission, Integer requestId) {
        if (isFirstTimeAskingPermission(this, permission)) {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestId);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A one-element array holds the list so that the FetchZipTask callback can replace it,
        // because an anonymous class can capture only effectively final locals.
        final ArrayList<AttachmentPreview>[] localattachment = new ArrayList[]{new ArrayList<>()};
        // Custom picker result. Every image is recorded with the extension "jpg", whatever the
        // real file type.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            int len = images.size();
            for (int i = 0; i < len; i++) {
                Log.i("JoinComplex", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                AttachmentPreview local_attachment = new AttachmentPreview();
                local_attachment.setName(images.get(i).name);
                local_attachment.setDoc(images.get(i).path);
                local_attachment.setExt("jpg");
                temp_total_file_size = temp_total_file_size + (new File(images.get(i).path).length() / 1024);
                local_attachment.setFile_size(new File(images.get(i).path).length() / 1024);
                localattachment[0].add(local_attachment);
            }
            LoadAttachments(localattachment[0]);
        }

        // Request code 10 handles either a single Uri or a multi-item ClipData. Any exception,
        // such as a path that cannot be resolved, ends in a toast, and nothing is added.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            localattachment[0] = new ArrayList<AttachmentPreview>();

            try {
                if (data.getData() != null) {
                    AttachmentPreview local_attachment = new AttachmentPreview();
                    imageuri = data.getData();
                    File file = new File(ACHelper.getPath(context, imageuri));
                    local_attachment.setName(file.getName());
                    local_attachment.setDoc(file.getPath());
                    local_attachment.setFile_size(file.length() / 1024);
                    temp_total_file_size = temp_total_file_size + (file.length() / 1024);
                    local_attachment.setExt(ACHelper.getFileExtension(file));
                    localattachment[0].add(local_attachment);
                } else if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        AttachmentPreview local_attachment = new AttachmentPreview();
                        imageuri = clipData.getItemAt(i).getUri();
                        File file = new File(ACHelper.getPath(context, imageuri));
                        local_attachment.setName(file.getName());
                        local_attachment.setDoc(file.getPath());
                        local_attachment.setFile_size(file.length() / 1024);
                        local_attachment.setExt(ACHelper.getFileExtension(file));
                        temp_total_file_size = temp_total_file_size + (file.length() / 1024);
                        localattachment[0].add(local_attachment);
                    }
                }
                LoadAttachments(localattachment[0]);
            } catch (Exception ex) {
                Log.i("JoinComplex", ex.toString());
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }
        // Hands the picked data to FetchZipTask, which runs asynchronously. A result of "1" loads
        // the static tempattachment list; any other result shows the static result_message.
        if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
            localattachment[0] = new ArrayList<>();
            new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                @Override
                public void onFetchFinished(String result) {
                    new FetchZipTask().getInstance();
                    if (result.equals("1")) {
                        new FetchZipTask().getInstance();
                        localattachment[0] = FetchZipTask.tempattachment;
                        CommunityDetailsActivity.this.LoadAttachments(localattachment[0]);
                    } else {
                        Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }
        // Camera result. A missing path or file leaves the list empty, and LoadAttachments then
        // does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            localattachment[0] = new ArrayList<>();
            String FilePath = data.getExtras().getString("capturePath");
            if (FilePath != null) {
                File file = new File(FilePath);
                if (file.exists()) {
                    AttachmentPreview local_attachment = new AttachmentPreview();
                    local_attachment.setName(file.getName());
                    local_attachment.setDoc(file.getPath());
                    local_attachment.setExt(ACHelper.getFileExtension(file));
                    local_attachment.setFile_size(file.length() / 1024);
                    temp_total_file_size = temp_total_file_size + (file.length() / 1024);
                    localattachment[0].add(local_attachment);

                }
            }
            LoadAttachments(localattachment[0]);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the three-attachment cap against the whole batch. With two attachments already
     * accepted, a batch of two gives 4 > 3, so the whole batch is rejected with a toast. Otherwise
     * each file is kept or rejected by its extension.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> _temp_attachments_list) {
        temp_attachments_list = _temp_attachments_list;
        if ((attachments_list.size() + temp_attachments_list.size()) > 3) {
            Toast.makeText(context, "Can attach maximum 3  attachments.", Toast.LENGTH_SHORT).show();
        } else if (temp_attachments_list.size() > 0) {

            boolean is_not_allowed = false;
            Extention_not_allowed.clear();
            for (int i = 0; i < temp_attachments_list.size(); i++) {
                String ext = temp_attachments_list.get(i).getExt();
                if (ACHelper.isValidExtension(ext)) {
                    attachments_list.add(temp_attachments_list.get(i));
                    total_file_size = total_file_size + temp_total_file_size;
                    // The field shows only the name of the last accepted file in the batch.
                    loadAttachments(temp_attachments_list.get(i).getName());
                } else {
                    is_not_allowed = true;
                    Extention_not_allowed.put(ext, 1);
                }
            }
            if (is_not_allowed) {
                Toast.makeText(context, "Cannot attach " + ACHelper.getNotAllowedExtention(Extention_not_allowed) + " files", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Swaps the attach button for the field that shows the attachment.
     */
    private void loadAttachments(String name) {
        attachment_layout.setVisibility(View.VISIBLE);
        attachment_button.setVisibility(View.GONE);
        image_edittext.setText(name);
    }

    /**
     * Removes every attachment, not only the one shown, and brings back the attach button.
     */
    void removeAttachment() {
        attachment_button.setVisibility(View.VISIBLE);
        attachment_layout.setVisibility(View.GONE);
        attachments_list = new ArrayList<>();
        temp_attachments_list = new ArrayList<>();
        image_edittext.setText("");
    }

    /**
     * Locks or unlocks the four pickers and the attachment controls while a request is running.
     */
    public void EnableDisable(boolean enabled) {
        block_name_layout.setEnabled(enabled);
        unit_no_layout.setEnabled(enabled);
        member_type_layout.setEnabled(enabled);
        residing_status_layout.setEnabled(enabled);
        attachment_button.setEnabled(enabled);
        attachment_layout.setEnabled(enabled);
    }





    /**
     * Ignores the request code and acts only when the first result was granted. It then asks for
     * the next missing permission in the order write, read, camera, and shows the menu once all
     * three are held. A denial ends the chain without a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 10);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                showPopUp();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * False when the intent has no extras or no is_existing_user key, since getBoolean falls back
     * to false.
     */
    private Boolean isExistingUser(){
        Bundle extras = getIntent().getExtras();
        return extras !=null && extras.getBoolean("is_existing_user");
    }
}
