/*
 * Lets an administrator update one complaint: reads its current values from the launching intent,
 * loads pick-lists and note templates from the server, and posts a note with the chosen changes
 * and an optional image. LoadUpdateDataTask fills the name-to-id TreeMaps in the background, then
 * builds every spinner on the UI thread and preselects the complaint's current values. Spinner
 * listeners write the chosen ids into fields that SubmitUpdateTask reads when it builds the
 * request. Each task clears isLoaded when it starts and sets it again when it ends; submitUpdate
 * does nothing while it is false, and the update button calls submitUpdate only while canSubmit is
 * true. Camera, gallery and template screens are started for a result, and onActivityResult stores
 * the image path, note text or RCA selection that the next submit sends.
 */
package com.cymevo.acr.features.complaints.admin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.features.VisitorManagment.listeners.ActivityResultListener;
import com.cymevo.complaints.CategoryGroup;
import com.cymevo.complaints.SubCategory;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageCompressor;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import flow.gate.action.ActionGate;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own callback target: the sub-category adapter reports picks through
 * onSubCategorySelected, and results from the camera, album and template screens arrive in
 * onActivityResult.
 */
public class AdminUpdateComp extends SheetAwareActivity implements ActivityCallback, ActivityResultListener {

    /**
     * Sent as complaint_id on submit and returned as comp_id in the result intent after a
     * successful update.
     */
    String complaintId;
    /**
     * Only the exact value "Community" is sent as is_common 1; any other value is sent as 0.
     */
    String isCommon;

    /**
     * True only when the can_update extra is 1. It shows the status spinner and label, and only
     * then is a status field added to the request.
     */
    private boolean canUpdate;
    /**
     * Path of the single attachment; null means no image is uploaded. It is set by camera or
     * gallery results, cleared by the close-attachment button, and may be replaced by a compressed
     * copy's path during submit.
     */
    String imagePath = null;
    /**
     * One of "Complaint", "Request" or "Suggestion", set by the three nature labels. The default
     * matches the label onCreate styles as selected.
     */
    String complaintNature = "Complaint";
    /**
     * The ids below stay null until a listener sets them; SubmitUpdateTask adds a field for each
     * one only when it is non-null.
     */
    String selectedStaffId = null;
    String selectedAssetId = null;
    String assignedToId = null;
    /**
     * Guards against double submission. The button clears it before calling submitUpdate, and it
     * is set again by a validation failure or by a task's onPostExecute.
     */
    private boolean canSubmit = true;
    /**
     * False while any of the two load/submit tasks is running. submitUpdate and loadUpdateData
     * both do nothing while it is false.
     */
    private boolean isLoaded = false;
    /**
     * The first staff selection callback, which the spinner delivers for the preselected row, only
     * sets this flag. As a result selectedStaffId stays null, and serviced_by_staff is not sent,
     * until the user picks a staff entry.
     */
    private boolean staffSpinnerReady = false;
    /**
     * Set when a camera result points to an existing file; onCreate starts the data load only
     * while it is false.
     */
    private boolean hasImage = false;
    /**
     * Current status from the intent. It preselects the status spinner when target is 1 and is
     * sent when no status has been selected. If it is "Closed" or "Cancelled" and the screen is
     * not a reopen, onCreate finishes at once.
     */
    String status;
    /**
     * Current asset and group names, used only to preselect the spinners; an empty string or "Not
     * Specified" leaves the first row selected.
     */
    String assetName;
    String assetGroupName;
    /**
     * When 1, the status spinner preselects the complaint's current status; otherwise it starts at
     * the first row.
     */
    int target;
    /**
     * The category or sub-category id to send as category. -1 means none, and then the field is
     * left out. The category spinner, selectSubCategory and onSubCategorySelected overwrite it.
     */
    int categoryIdValue = -1;
    /**
     * isReopen is true whenever the is_reopen key is present, whatever its value. isCancel also
     * needs the value to be true.
     */
    Boolean isReopen = false, canDisplayNonSolvable = false, isCancel = false;
    private Activity activity;
    ImageView cameraButton;
    ImageView galleryButton;
    ImageView attachPreview;
    ImageView closeAttachButton;
    RelativeLayout attachPreviewLayout;
    TextView titleLabel;
    private TextView statusLabel;
    EditText descriptionEdit;
    Spinner statusSpinner, categorySpinner, staffSpinner, assetGroupSpinner, assetSpinner, assignSpinner;
    Button updateButton;
    String complaintDisplayNum;
    LoadingDialog progressDialog;
    /**
     * Shared between LoadUpdateDataTask and SubmitUpdateTask; each overwrites it with the latest
     * server reply.
     */
    ApiResponse response;
    /**
     * Chosen status text, set by the status spinner, or fixed to "Open" for a reopen. submitUpdate
     * compares it with "Closed" to decide whether RCA is checked.
     */
    String selectedStatus;
    String servedBy;
    /**
     * Created only when an image is attached at submit, and cleaned up only after a 200 reply.
     */
    ImageCompressor imageCompressor = null;
    /**
     * Name to preselect in the assignee spinner. It is used once and then set to null, so later
     * category changes preselect that category's owner instead.
     */
    String assignTo;
    Button retryButton;
    /**
     * Top-level categories for the category spinner. Only server entries that carry a
     * sub_categories key are added.
     */
    List<CategoryGroup> categories;
    /**
     * Backing list handed to SubCategoryAdapter. selectSubCategory refills this same list object,
     * so the adapter sees the new entries.
     */
    List<SubCategory> subCategories;
    private View importView;
    private TextView importLabel;
    /**
     * Name-to-id maps for the spinners. TreeMap keeps the keys sorted, so each list shows names
     * alphabetically, and entries with the same name keep only the last id.
     */
    TreeMap<String, String> staffIds;
    TreeMap<String, String> assetGroupIds;
    TreeMap<String, String> assetIds;
    /**
     * Group id mapped to that group's own asset-name-to-asset-id map.
     */
    TreeMap<String, TreeMap<String, String>> assetsByGroup;
    /**
     * Category id mapped to its owner's name. The name is looked up among the adminIds keys to
     * preselect an assignee.
     */
    TreeMap<Integer, String> categoryOwners;
    TreeMap<String, String> adminIds;
    TextView complaintTxt, suggestionTxt, requestTxt, addNoteLabel, rcaLabel, urgentLabel;
    HexLoader progressLoader;
    LinearLayout statusRow;
    CheckBox smsStaffCheck, nonSolvableCheck;
    Switch urgentSwitch;
    ImageView closeButton;
    /**
     * isCloseComplaint makes the loaded status spinner jump to "Closed". shareUpdates mirrors the
     * switch and is always sent as share_updates.
     */
    boolean isCloseComplaint, shareUpdates;
    /**
     * Note templates filled by LoadTemplatesTask. The add-note template picker opens only when
     * this list is non-empty.
     */
    List<Templates.NoteTemplate> templates;
    RecyclerView subCategoryList;
    EditText rcaEdit;
    RelativeLayout shareUpdateLayout, subCategoryLabel;
    /**
     * Starts as a single space. Only "yes", in any case, turns the share switch on at start.
     */
    String shareUpdateFlag;
    TextView addNoteTemplateLabel, rcaTemplateLabel;
    /**
     * Ids of the chosen RCA templates, sent as a JSON array string when non-empty. It is replaced
     * with an empty array whenever an assignee is selected or a new template result arrives.
     */
    JSONArray templateIds;
    View rcaDivider;
    /**
     * Chosen RCA template id mapped to its text. It is rebuilt from the result of request code 5.
     */
    HashMap<String, String> selectedTemplates;
    /**
     * canAllowSubCategories must be "1", read from preferences at load, before sub-categories are
     * shown. categoryId and subCategoryId are the complaint's current ids from the intent.
     */
    String canAllowSubCategories, categoryId, subCategoryId;
    SubCategoryAdapter subCategoryAdapter;
    /**
     * rcaEnabled and rcaRequired come from the load reply. rcaEnabled 1 with status "Closed" shows
     * the RCA fields, and rcaRequired 1 then makes RCA text mandatory on submit.
     */
    int rcaEnabled, rcaRequired, rcaTemplateCount, nonSolvable;
    /**
     * Message handed from a background catch block to the UI code that fills the error view.
     */
    String errorMessage = null;

    /**
     * Sets defaults before onCreate runs. An empty canAllowSubCategories hides sub-categories
     * until the preference is read, and templates must exist before LoadTemplatesTask appends to
     * it.
     */
    public AdminUpdateComp() {
        canAllowSubCategories = "";
        shareUpdateFlag = " ";
        templates = new ArrayList<>();
    }

    /**
     * Request code 1 is matched in onActivityResult, which reads the photo path from the
     * capturePath extra.
     */
    private void openCamera() {
        Intent openCam = new Intent(activity, ACCamera.class);
        startActivityForResult(openCam, 1);
    }

    /**
     * Marks the entry whose id equals the complaint's subCategoryId and switches categoryIdValue
     * to that id, so the sub-category is sent instead of the top-level category. For example, a
     * subCategoryId of "42" matching an entry with id "42" makes categoryIdValue 42. Then it swaps
     * the given entries into the shared adapter list.
     */
    private void selectSubCategory(List<SubCategory> categories, int position) {
        // An empty subCategoryId skips marking, and categoryIdValue keeps the parent category id
        // set just before by the category listener.
        if (!subCategoryId.equalsIgnoreCase("")) {
            for (int i = 0; i < categories.size(); i++) {
                if (subCategoryId.equalsIgnoreCase(categories.get(i).getId())) {
                    categories.get(i).setSelected(true);
                    categoryIdValue = Integer.parseInt(subCategoryId);
                    break;
                }
            }
        }
        // Clears and refills the same list instead of replacing it, because the adapter holds a
        // reference to this list object.
        subCategories.clear();
        subCategories.addAll(categories);
        subCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Both branches send the same request; the first branch also records that this permission has
     * now been asked for. reqId 123 is used for the camera and 321 for the gallery, and
     * onRequestPermissionsResult branches on it.
     */
    private void requestPermission(String permission, Integer reqId) {
        if (AppUtils.isFirstTimePermissionRequest(this, permission)) {
            AppUtils.setFirstTimePermissionRequest(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, reqId);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, reqId);
        }
    }

    /**
     * Used by the retry button. Because of the isLoaded check, a reload cannot start while another
     * task is still running.
     */
    public void loadUpdateData() {
        if (isLoaded) {
            importView.setVisibility(View.GONE);
            new AdminUpdateComp.LoadUpdateDataTask().execute();

        }
    }

    /**
     * Validates the note and starts SubmitUpdateTask with the description and the SMS flag. If
     * isLoaded is false nothing runs, and canSubmit stays false until the running task's
     * onPostExecute restores it.
     */
    public void submitUpdate() {
        if (isLoaded) {
            String description = descriptionEdit.getText().toString().trim();

            // The text is trimmed first, so a note of only spaces counts as empty. canSubmit is
            // reset so the button works again.
            if (description.length() == 0) {
                Toast.makeText(activity, R.string.enterTextToUpdateHint, Toast.LENGTH_LONG).show();
                canSubmit = true;
            } else if (rcaEnabled == 1 && selectedStatus.equals("Closed")) {
                // The RCA text is not trimmed, so any character counts as filled in.
                if (rcaRequired == 1 && rcaEdit.getText().toString().length() <= 0) {
                    Toast.makeText(activity, R.string.select_rca_msg, Toast.LENGTH_LONG).show();
                    canSubmit = true;
                } else {
                    // The flag travels as the string "true" or "false" because the task takes
                    // String parameters; doInBackground reads it with Boolean.parseBoolean.
                    String isModSms = "false";
                    if (smsStaffCheck.isChecked()) {
                        isModSms = "true";
                    }
                    new AdminUpdateComp.SubmitUpdateTask().execute(description, isModSms);
                }
            } else {
                String isModSms = "false";
                if (smsStaffCheck.isChecked()) {
                    isModSms = "true";
                }
                new AdminUpdateComp.SubmitUpdateTask().execute(description, isModSms);
            }
        }
    }

    /**
     * Handles a sub-category pick. A real id becomes categoryIdValue; the id "-1" falls back to
     * the id of the categories entry at the same position. Then it rebuilds the assignee spinner
     * for the new value.
     */
    @Override
    public void onSubCategorySelected(Integer position, String id) {
        if (!id.equalsIgnoreCase("-1")) {
            categoryIdValue = Integer.parseInt(id);
        } else {
            categoryIdValue = Integer.parseInt(categories.get(position).getId());
        }
        // Assignee preselection order: the complaint's own assignTo name, used once, then the
        // owner of the category in categoryIdValue, else row 0. For example, with categoryOwners
        // {12 -> "A"} and admins ["A", "B"], category 12 preselects row 0.
        List<String> admin = new ArrayList(adminIds.keySet());
        ArrayAdapter assignArrayAdapter = new ArrayAdapter(activity, R.layout.acr_spinner_row_semibold, admin);
        assignArrayAdapter.setDropDownViewResource(R.layout.spinner_row_item);
        int assignPos = 0;
        if (assignTo != null && assignTo.length() != 0 && !assignTo.equals("Not Specified")) {
            assignPos = assignArrayAdapter.getPosition(assignTo);
            assignTo = null;
        } else if (categoryOwners.containsKey(categoryIdValue)) {
            assignPos = assignArrayAdapter.getPosition(categoryOwners.get(categoryIdValue));
        }

        assignSpinner.setAdapter(assignArrayAdapter);
        assignSpinner.setSelection(assignPos);
        // Any assignee selection, including the callback for the preselected row, clears the RCA
        // text and template choices, so RCA input must be made after the assignee is settled.
        assignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                String selectedAdmin = assignSpinner.getSelectedItem().toString();
                assignedToId = adminIds.get(selectedAdmin);
                rcaEdit.setText("");
                selectedTemplates.clear();
                templateIds = new JSONArray();
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Request codes: 1 is the camera, 2 the album picker, 3 the note template screen and 5 the RCA
     * template screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The captured path is kept only if the file exists. No preview is drawn here; onStart
        // shows the attachment whenever imagePath is set.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            String capuredImage = extras.getString("capturePath");

            if (capuredImage != null) {
                File file = new File(capuredImage);
                if (file.exists()) {
                    imagePath = capuredImage;
                    hasImage = true;
                }
            }
        }

        // The album screen is opened with a limit of 1, and only the first image's path is used.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            String path = null;
            for (int i = 0, l = images.size(); i < l; i++) {
                String msg = "image name is " + images.get(i).name + " image path " + images.get(i).path;
                path = images.get(0).path;
            }

            // The path is kept and previewed only when the file exists, so a missing file leaves
            // the earlier attachment untouched.
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    imagePath = path;
                    attachPreview.setImageBitmap(
                            AppUtils.decodeSampledBitmap(path,
                                    R.id.user_posted_image, 1024, 768)
                    );
                }

            }
        }
        // The chosen template text replaces the whole note, not only appends to it.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            descriptionEdit.setText(data.getStringExtra("addNotesTextValue"));
        }
        // Rebuilds both RCA stores from the result. For a result {"7" -> "Pump", "9" -> "Valve"},
        // templateIds becomes ["7","9"] and the RCA box shows "Pump" and "Valve" on separate
        // lines, in the map's iteration order.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            selectedTemplates.clear();
            templateIds = new JSONArray();
            HashMap<String, String> result = (HashMap<String, String>) data.getSerializableExtra("sel_templates");
            selectedTemplates.putAll(result);
            String templateNames = "";
            for (Map.Entry<String, String> templates : selectedTemplates.entrySet()) {
                templateIds.put(templates.getKey());

                // The first name goes in as is; each later one is preceded by the platform line
                // separator, so no blank first line appears.
                if (templateNames.length() == 0) {
                    templateNames += templates.getValue();
                } else {
                    templateNames += System.getProperty("line.separator") + templates.getValue();
                }
            }
            rcaEdit.setText(templateNames);

        }
    }

    /**
     * Reads the complaint from the extras, binds views, sets the screen mode (reopen, cancel or
     * resolve), starts the template and data loads, and wires the listeners that do not depend on
     * loaded data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_update_comp);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Extras must be present; every complaint value below is read from them without a default.
        complaintId = extras.getString("complaint_id");
        complaintDisplayNum = extras.getString("complaint_display_num");
        isCommon = extras.getString("is_common");
        // can_update 1 gives true; any other value, or a missing key (read as 0), gives false.
        canUpdate = extras.getInt("can_update") == 1 ? true : false;
        String catName = extras.getString("category_name");
        categoryId = extras.getString("category_id");
        subCategoryId = extras.getString("sub_category_id");
        extras.getString("comp_nature");
        assignTo = extras.getString("assign_to");
        servedBy = extras.getString("serv_by");
        assetName = extras.getString("asset_name");
        assetGroupName = extras.getString("asset_grp_name");
        status = extras.getString("status");
        target = extras.getInt("target");
        categories = new ArrayList<>();
        subCategories = new ArrayList<>();
        subCategoryLabel = findViewById(R.id.comp_sub_category_label);

        if (extras.containsKey("is_close")) {
            int is_close = extras.getInt("is_close");
        }

        // Without this key the flag stays a single space and the share switch starts off.
        if (extras.containsKey("share_update_check"))
            shareUpdateFlag = extras.getString("share_update_check");

        // Reopen only checks that the key exists. Cancel also needs the boolean value true.
        isReopen = extras.containsKey("is_reopen");
        isCancel = extras.containsKey("is_cancel") && extras.getBoolean("is_cancel");
        canDisplayNonSolvable = extras.getBoolean("can_display_is_non_solvable", false);
        nonSolvable = extras.getInt("is_non_solvable", 0);
        nonSolvableCheck = findViewById(R.id.comp_non_solvable);
        updateButton = findViewById(R.id.btn_update_comp);
        titleLabel = findViewById(R.id.title);
        subCategoryList = findViewById(R.id.sub_category_list);
        closeButton = findViewById(R.id.close_btn);
        // Sub-categories scroll horizontally. The adapter gets the shared subCategories list, and
        // this activity receives its pick callbacks.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subCategoryList.setLayoutManager(linearLayoutManager);
        subCategoryAdapter = new SubCategoryAdapter(this, subCategories, this);
        subCategoryList.setAdapter(subCategoryAdapter);
        statusRow = findViewById(R.id.status_row);
        addNoteLabel = findViewById(R.id.add_note_label);
        addNoteTemplateLabel = findViewById(R.id.add_note_template_label);
        progressLoader = findViewById(R.id.progress);
        complaintTxt = findViewById(R.id.complaint_txt);
        suggestionTxt = findViewById(R.id.suggestion__txt);
        requestTxt = findViewById(R.id.request_txt);

        // Reopen hides the status row and fixes selectedStatus to "Open", so a submit sends Open
        // when canUpdate is true. The other modes only change the title.
        if (isReopen) {
            titleLabel.setText("Reopen");
            statusRow.setVisibility(View.GONE);
            selectedStatus = "Open";
        } else if (isCancel) {
            titleLabel.setText("Cancel");
        } else {
            titleLabel.setText("Resolve");
        }

        descriptionEdit = findViewById(R.id.update_desc_txt);
        isCloseComplaint = getIntent().getExtras().getBoolean("is_close_complaint");

        if (isCloseComplaint) {
            String description = extras.getString("description", null);
        }

        cameraButton = findViewById(R.id.ic_camera);
        galleryButton = findViewById(R.id.ic_gallery);
        attachPreview = findViewById(R.id.ic_attach_preview);
        closeAttachButton = findViewById(R.id.ic_close);
        attachPreviewLayout = findViewById(R.id.view_attach_preview);
        statusSpinner = findViewById(R.id.comp_status_drop_down);
        statusLabel = findViewById(R.id.comp_status_label);
        categorySpinner = findViewById(R.id.comp_category_drop_down);
        staffSpinner = findViewById(R.id.comp_ser_staff_drop_down);
        assetGroupSpinner = findViewById(R.id.asset_group_drop_down);
        assetSpinner = findViewById(R.id.asset_name_drop_down);
        assignSpinner = findViewById(R.id.comp_assign_to_drop_down);
        smsStaffCheck = findViewById(R.id.shall_sms_staff);
        urgentSwitch = findViewById(R.id.switch_is_urgent);
        urgentLabel = findViewById(R.id.lbl_switch_yes_no);
        shareUpdateLayout = findViewById(R.id.share_update_layout);
        // Sets the share switch, its YES/NO label and track drawable to match the intent flag
        // before its listener is attached, so this setup does not run the listener.
        if (shareUpdateFlag.equalsIgnoreCase("yes")) {
            shareUpdates = true;
            urgentLabel.setText("YES");
            urgentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
            urgentSwitch.setChecked(true);
        } else {
            shareUpdates = false;
            urgentLabel.setText("NO");
            urgentSwitch.setChecked(false);
            urgentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
        }

        addNoteTemplateLabel.setClickable(false);
        rcaLabel = findViewById(R.id.root_cause_analysis_label);
        rcaTemplateLabel = findViewById(R.id.rca_note_template_label);
        rcaDivider = findViewById(R.id.view3);
        // Opens the RCA template screen for the current categoryIdValue under request code 5, run
        // through ActionGate.
        rcaTemplateLabel.setOnClickListener(v -> {
            ActionGate.getInstance().run(activity, () -> {
                Intent intent1 = new Intent(activity, RCATemplates.class);
                intent1.putExtra("comp_category_id", categoryIdValue);
                startActivityForResult(intent1, 5);
            });
        });
        rcaEdit = findViewById(R.id.root_cause_analysis_txt);
        // Both RCA stores are created before any assignee listener or result can clear them.
        templateIds = new JSONArray();
        selectedTemplates = new HashMap<>();
        // Started here so the template list loads alongside the pick-list data; it appends into
        // templates.
        new AdminUpdateComp.LoadTemplatesTask().execute();

        // The status controls are made visible only for updaters; their listeners are attached
        // later by the data load.
        if (canUpdate) {
            statusSpinner.setVisibility(View.VISIBLE);
            statusLabel.setVisibility(View.VISIBLE);
        }

        // Listeners and tasks read activity, so it must be assigned before any of their callbacks
        // run.
        activity = this;
        ComplaintCategoryStore.getInstance(this);
        TreeMap<Integer, List<SubCategory>> map = new TreeMap<>();

        hasImage = false;
        // The error view is inflated once from its stub and kept hidden until a load or submit
        // failure shows it.
        importView = ((ViewStub) findViewById(R.id.stub_import1)).inflate();
        importLabel = findViewById(R.id.label_import1);
        retryButton = findViewById(R.id.server_system_retry_button);
        importView.setVisibility(View.GONE);

        // A closed or cancelled complaint cannot be updated unless it is being reopened. The
        // caller gets show_closed_comp_alert in a RESULT_OK intent.
        if ((status.equals("Closed") || status.equals("Cancelled")) && !isReopen) {
            Intent result = new Intent();
            result.putExtra("show_closed_comp_alert", true);
            setResult(RESULT_OK, result);
            finish();
        }

        // hasImage was cleared just above, so this load runs on every create.
        if (!hasImage) {
            new AdminUpdateComp.LoadUpdateDataTask().execute();
        }

        // Styles "Complaint" as selected to match the default complaintNature.
        complaintTxt.setTextColor(activity.getResources().getColor(R.color.white));
        complaintTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_select));
        requestTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
        requestTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
        suggestionTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
        suggestionTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
        closeButton.setOnClickListener(v -> finish());
        // The picker opens only after LoadTemplatesTask has loaded at least one template. It uses
        // FLAG_ACTIVITY_SINGLE_TOP, and its result comes back under code 3.
        addNoteTemplateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (templates.size() > 0) {

                    ActionGate.getInstance().run(activity, () -> {
                        Intent i = new Intent(activity, Templates.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(i, 3);
                    });
                }
            }
        });

        // Each nature label sets complaintNature and restyles all three labels, so exactly one
        // looks selected.
        requestTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaintNature = "Request";
                complaintTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
                complaintTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
                requestTxt.setTextColor(activity.getResources().getColor(R.color.white));
                requestTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_select));
                suggestionTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
                suggestionTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
            }
        });

        suggestionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaintNature = "Suggestion";
                complaintTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
                complaintTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
                requestTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
                requestTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
                suggestionTxt.setTextColor(activity.getResources().getColor(R.color.white));
                suggestionTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_select));
            }
        });


        // The theme-controller colours are applied first and then overwritten by the fixed colours
        // below, so the fixed colours are what remain.
        complaintTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaintNature = "Complaint";
                complaintTxt.setTextColor(MultiThemeController.getInstance().getSelectedTextColor());
                MultiThemeController.getInstance().applySelectedBackground(complaintTxt);
                requestTxt.setTextColor(MultiThemeController.getInstance().getUnselectedTextColor());
                MultiThemeController.getInstance().applyUnselectedBackground(requestTxt);
                suggestionTxt.setTextColor(MultiThemeController.getInstance().getUnselectedTextColor());
                MultiThemeController.getInstance().applyUnselectedBackground(suggestionTxt);
                complaintTxt.setTextColor(activity.getResources().getColor(R.color.white));
                complaintTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_select));
                requestTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
                requestTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
                suggestionTxt.setTextColor(activity.getResources().getColor(R.color.color_444));
                suggestionTxt.setBackground(getDrawable(R.drawable.acr_bg_complaint_un_select));
            }
        });

        // Checking forces the status spinner to index 3 and locks it; unchecking returns it to
        // index 0 and unlocks it.
        nonSolvableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    statusSpinner.setSelection(3);
                    statusSpinner.setEnabled(false);
                } else {
                    statusSpinner.setSelection(0);
                    statusSpinner.setEnabled(true);
                }
            }
        });

        // Keeps shareUpdates, the YES/NO label and the track drawable in step with the switch.
        urgentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                urgentLabel.setText(isChecked ? "YES" : "NO");
                if (isChecked) {
                    shareUpdates = true;
                    urgentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
                } else {
                    shareUpdates = false;
                    urgentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
                }
            }
        });

    }


    /**
     * Dismisses a dialog still on screen before the window goes away, so it does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * The toolbar home button closes the screen without a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles the two permission flows started by the camera and gallery buttons.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera flow: once CAMERA is granted, WRITE_EXTERNAL_STORAGE is checked and requested
        // under the same code 123. The camera opens only after both are held.
        if (requestCode == 123) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this))
                    openCamera();
                else
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
            } else {
                // When the system will not show a rationale, a dialog offers the app's details
                // page in Settings, where the permission can be granted by hand.
                boolean shallShowDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (!shallShowDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                    builder.setNegativeButton("Not Now", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        } else if (requestCode == 321) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent albumIntent = new Intent(this, AlbumSelectActivity.class);
                albumIntent.putExtra("limit", 1);
                this.startActivityForResult(albumIntent, 2);
            } else {
                boolean shallShowDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!shallShowDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                    builder.setNegativeButton("Not Now", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-runs on every start. It shows any pending attachment and reattaches the click listeners
     * for the attachment, camera, gallery and update buttons.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The dialog is made on the first start and kept, so one already showing stays reachable.
        // isLoaded is left to the running tasks, which set it back to true when they finish.
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);

        // While an attachment exists, the camera and gallery buttons are hidden, so at most one
        // image is held at a time.
        if (imagePath != null) {
            String[] path = imagePath.split("/", -1);
            attachPreviewLayout.setVisibility(View.VISIBLE);
            closeAttachButton.setVisibility(View.VISIBLE);

            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            attachPreview.setImageBitmap(
                    AppUtils.decodeSampledBitmap(imagePath,
                            R.id.user_posted_image, 1024, 768)
            );
        }

        // Clearing imagePath is what stops the upload; the rest only restores the buttons.
        closeAttachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePath = null;
                attachPreviewLayout.setVisibility(View.GONE);
                closeAttachButton.setVisibility(View.GONE);
                galleryButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.VISIBLE);
            }
        });


        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. When either is missing, CAMERA
        // is requested first and storage follows in onRequestPermissionsResult.
        cameraButton.setOnClickListener(v -> {
            if (AppUtils.hasPermission(Manifest.permission.CAMERA, activity)
                    && AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity)) {
                openCamera();
            } else {
                requestPermission(Manifest.permission.CAMERA, 123);
            }
        });

        // The gallery needs only READ_EXTERNAL_STORAGE; a missing permission is requested under
        // code 321.
        galleryButton.setOnClickListener(v -> {
            if (AppUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity)) {
                Intent albumIntent = new Intent(this, AlbumSelectActivity.class);
                albumIntent.putExtra("limit", 1);
                this.startActivityForResult(albumIntent, 2);
            } else {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
            }


        });

        // canSubmit is cleared before submitUpdate runs, so a second tap is ignored until
        // validation or a task puts it back.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    canSubmit = false;
                    submitUpdate();
                }
            }
        });

    }


    /**
     * Fetches every pick-list in the background, then publishes one code for the UI thread: "0"
     * builds the spinners, "1" handles an unauthorized user, and "2" shows the error view with a
     * retry button.
     */
    private class LoadUpdateDataTask extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The maps are recreated on each run, so a retry does not merge old entries into new
            // ones.
            staffIds = new TreeMap<>();
            assetGroupIds = new TreeMap<>();
            assetIds = new TreeMap<>();
            assetsByGroup = new TreeMap<>();
            adminIds = new TreeMap<>();
            categoryOwners = new TreeMap<>();

            try {
                // getJSONArray throws JSONException when any of these keys is missing, so one
                // absent list sends the whole load to the error view.
                ApiRequest request = new ApiRequest("m_get_admin_comp_update_data_url");
                request.addParam("is_comp_update", 1);
                response = request.executeGet(activity);
                JSONObject jsonObject = new JSONObject(response.getBody());
                JSONArray assets = jsonObject.getJSONArray("asset_dir");
                JSONArray assetGroups = jsonObject.getJSONArray("asset_group_dir");
                JSONArray assignedTo = jsonObject.getJSONArray("assigned_to");
                JSONArray staff = jsonObject.getJSONArray("staff");
                JSONArray catL1Owners = jsonObject.getJSONArray("cat_l1_owners");
                // Both RCA flags default to 0 when absent, which keeps RCA hidden and optional.
                rcaEnabled = jsonObject.optInt("is_complaint_rca_enabled", 0);
                rcaRequired = jsonObject.optInt("is_rca_required");
                JSONArray rca_templates = jsonObject.getJSONArray("rca_templates");
                rcaTemplateCount = rca_templates.length();

                // Keyed by group name, so the spinner can map a chosen name back to its id.
                for (int i = 0; i < assetGroups.length(); i++) {
                    JSONObject assetGroupObj = assetGroups.getJSONObject(i);
                    String grpId = assetGroupObj.getString("grp_id");
                    String grpName = assetGroupObj.getString("grp_name");
                    assetGroupIds.put(grpName, grpId);
                }

                // Groups assets by their group id. For example, two assets in group "g1" end up in
                // one inner map {nameA -> idA, nameB -> idB}. The fresh assetMap is stored only
                // when the group is first seen.
                for (int i = 0; i < assets.length(); i++) {
                    JSONObject assetObj = assets.getJSONObject(i);
                    String grpId = assetObj.getString("ass_group_id");
                    String assetId = assetObj.getString("asset_id");
                    String assetName = assetObj.getString("ass_name");
                    TreeMap<String, String> assetMap = new TreeMap<>();

                    if (assetsByGroup.containsKey(grpId)) {
                        assetsByGroup.get(grpId).put(assetName, assetId);
                    } else {
                        assetMap.put(assetName, assetId);
                        assetsByGroup.put(grpId, assetMap);
                    }
                }

                // Admin name mapped to admin id; it feeds the assignee spinner and the lookup of
                // assignedToId.
                for (int i = 0; i < assignedTo.length(); i++) {
                    JSONObject adminObj = assignedTo.getJSONObject(i);
                    String admId = adminObj.getString("admin_id");
                    String admName = adminObj.getString("admin_name");
                    adminIds.put(admName, admId);
                }

                for (int i = 0; i < staff.length(); i++) {
                    JSONObject staffObj = staff.getJSONObject(i);
                    staffIds.put(staffObj.getString("full_name"), staffObj.getString("staff_id"));
                }

                // catg_id is read as an int so it matches the Integer key form of categoryIdValue.
                for (int i = 0; i < catL1Owners.length(); i++) {
                    JSONObject l1OwnerObj = catL1Owners.getJSONObject(i);
                    categoryOwners.put(l1OwnerObj.getInt("catg_id"), l1OwnerObj.getString("l1_owner"));
                }

                // A sub-category with id "-1" is dropped. For example, sub-ids ["-1","5","6"] give
                // a CategoryGroup holding only 5 and 6. Categories without a sub_categories key
                // are not added at all.
                if (jsonObject.has("complaint_categories")) {
                    JSONArray categoriesArray = jsonObject.getJSONArray("complaint_categories");
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        if (categoriesArray.getJSONObject(i).has("sub_categories")) {
                            JSONArray subCategoriesArray = categoriesArray.getJSONObject(i).getJSONArray("sub_categories");
                            List<SubCategory> subCategories = new ArrayList<>();
                            for (int j = 0; j < subCategoriesArray.length(); j++) {
                                if (!subCategoriesArray.getJSONObject(j)
                                        .getString("sub_category_id").equals("-1")) {
                                    subCategories
                                            .add(new SubCategory(subCategoriesArray.getJSONObject(j)
                                                    .getString("sub_category_id"),
                                                    subCategoriesArray.getJSONObject(j)
                                                            .getString("sub_category_name")));
                                }
                            }
                            categories.add(new CategoryGroup(categoriesArray.getJSONObject(i).getString("category_id"),
                                    categoriesArray.getJSONObject(i).getString("category_name"), subCategories));
                        }
                    }
                }

                // The spinners must be built on the UI thread, so the background code only
                // publishes "0" and onProgressUpdate does the view work.
                publishProgress("0");
            } catch (ServerSystemException e) {
                e.getMessage();
                // Errors are published only while isLoaded is false. That flag is set by
                // onPreExecute and set back to true by onPostExecute.
                if (!isLoaded) {
                    errorMessage = activity.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (NoNetworkConnException e) {
                e.getMessage();
                if (!isLoaded) {
                    errorMessage = activity.getString(R.string.noNetworkConnection);
                    publishProgress("2");
                }
            } catch (NotAuthorizedException e) {
                e.getMessage();
                if (!isLoaded) {
                    publishProgress("1");
                    activity.finish();
                }

            } catch (JSONException e) {
                e.getMessage();
                if (!isLoaded) {
                    errorMessage = activity.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }

            }
            return null;
        }

        /**
         * Clearing isLoaded here blocks submitUpdate and loadUpdateData, and lets the catch blocks
         * report errors.
         */
        @Override
        protected void onPreExecute() {
            isLoaded = false;
            progressLoader.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the UI thread for each code that doInBackground publishes.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 1:
                    startActivity(new Intent(AdminUpdateComp.this, NotAuthorizationActivity.class));
                    onBackPressed();
                    break;
                case 0:
                    // "Select Group" sits at row 0 as the no-group choice. It is not a key in
                    // assetGroupIds.
                    List<String> assets = new ArrayList<>();
                    assets.add("Select Group");
                    assets.addAll(assetGroupIds.keySet());
                    ArrayAdapter assetGroupAdapter = new ArrayAdapter(activity, R.layout.acr_spinner_row_semibold, assets);
                    assetGroupAdapter.setDropDownViewResource(R.layout.spinner_row_item);

                    // The complaint's group is preselected by name. An empty name or "Not
                    // Specified" keeps row 0.
                    int pos = 0;
                    if (assetGroupName.length() != 0 && !assetGroupName.equals("Not Specified"))
                        pos = assetGroupAdapter.getPosition(assetGroupName);

                    assetGroupSpinner.setAdapter(assetGroupAdapter);
                    assetGroupSpinner.setSelection(pos);
                    // Each group selection rebuilds the asset spinner from that group's map, and
                    // assetIds is switched to the same map so the asset listener looks ids up in
                    // the current group.
                    assetGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                            List<String> assetList = new ArrayList<>();
                            String selectedAsset = (String) assetGroupSpinner.getSelectedItem();
                            // The placeholder row, or a group with no assets, leaves the asset
                            // list empty and selectedAssetId null, so asset_list is not sent.
                            if (!selectedAsset.equals("Select Group")) {
                                String selectedId = assetGroupIds.get(selectedAsset);
                                for (String groupId : assetsByGroup.keySet()) {
                                    if (groupId.equals(selectedId)) {
                                        assetIds = assetsByGroup.get(selectedId);
                                        assetList.addAll(assetIds.keySet());
                                    }
                                }
                            } else {
                                selectedAssetId = null;
                            }
                            if (assetList.size() == 0) selectedAssetId = null;
                            ArrayAdapter adapter1 = new ArrayAdapter(activity, R.layout.acr_spinner_row_semibold, assetList);
                            adapter1.setDropDownViewResource(R.layout.spinner_row_item);

                            int assetPos = 0;
                            assetSpinner.setAdapter(adapter1);

                            // The complaint's asset name is preselected in every group's list; it
                            // is found only in the group that contains it.
                            if (assetName.length() != 0 && !assetName.equals("Not Specified"))
                                assetPos = adapter1.getPosition(assetName);

                            assetSpinner.setSelection(assetPos);
                            assetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                                    // A non-empty selected name is looked up in the current
                                    // group's map to get the asset id.
                                    if (assetSpinner.getSelectedItem().toString().length() != 0) {
                                        selectedAssetId = assetIds.get(assetSpinner.getSelectedItem());
                                    } else {
                                        selectedAssetId = null;
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });

                        }

                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                    // "Select Staff" is row 0 and is not a key in staffIds, so picking it after
                    // the first callback sets selectedStaffId to null.
                    List<String> staffList = new ArrayList<>();
                    staffList.add("Select Staff");
                    staffList.addAll(staffIds.keySet());
                    ArrayAdapter staffArrayAdapter = new ArrayAdapter(activity, R.layout.acr_spinner_row_semibold, staffList);
                    staffArrayAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                    int staffPos = 0;

                    if (servedBy != null && servedBy.length() != 0 && !servedBy.equals("Not Specified"))
                        staffPos = staffArrayAdapter.getPosition(servedBy);

                    staffSpinner.setAdapter(staffArrayAdapter);
                    staffSpinner.setSelection(staffPos);
                    staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                            String selectedStaff = (String) staffSpinner.getSelectedItem();
                            if (staffSpinnerReady) {
                                selectedStaffId = staffIds.get(selectedStaff);
                            } else {
                                staffSpinnerReady = true;
                            }
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                    // Both values come from the LoginScreen preferences. on_hold_status 1 adds an
                    // "On hold" status, and "1" for the sub-category flag enables the sub-category
                    // row.
                    SharedPreferences settings = activity.getSharedPreferences("LoginScreen", MODE_PRIVATE);
                    int onHoldStatus = settings.getInt("on_hold_status", 0);
                    canAllowSubCategories = settings.getString("can_allow_complaint_sub_categories", "0");
                    int categoryIndex = 0;

                    // Finds the complaint's category by id, ignoring case. With no match or an
                    // empty id, the first category is selected.
                    if (!categoryId.equalsIgnoreCase("")) {
                        for (int i = 0; i < categories.size(); i++) {
                            if (categoryId.equalsIgnoreCase(categories.get(i).getId())) {
                                categoryIndex = i;
                                break;
                            }
                        }
                    }

                    ArrayAdapter<CategoryGroup> adapter = new ArrayAdapter<>(activity,
                            R.layout.acr_spinner_row_semibold, categories);
                    adapter.setDropDownViewResource(R.layout.spinner_row_item);
                    categorySpinner.setAdapter(adapter);
                    categorySpinner.setSelection(categoryIndex);

                    // Every category selection resets categoryIdValue to the category's own id,
                    // then may switch it to a sub-category, and then rebuilds the assignee spinner
                    // for the result.
                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                            categories.get(position).getName();
                            categoryIdValue = Integer.parseInt(categories.get(position).getId());
                            // The sub-category row appears only when the preference allows it and
                            // the category has at least one sub-category left after "-1" entries
                            // were dropped.
                            if (canAllowSubCategories.equalsIgnoreCase("1") && categories.get(position).getSubCategories().size() > 0) {
                                subCategoryLabel.setVisibility(View.VISIBLE);
                                selectSubCategory(categories.get(position).getSubCategories(), position);
                            } else {
                                subCategoryLabel.setVisibility(View.GONE);
                            }
                            List<String> admin = new ArrayList(adminIds.keySet());
                            ArrayAdapter assignArrayAdapter = new ArrayAdapter(activity, R.layout.acr_spinner_row_semibold, admin);
                            assignArrayAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                            int assignPos = 0;

                            // Same assignee preselection order as in onSubCategorySelected:
                            // assignTo once, then the category owner, else row 0.
                            if (assignTo != null && assignTo.length() != 0 && !assignTo.equals("Not Specified")) {
                                assignPos = assignArrayAdapter.getPosition(assignTo);
                                assignTo = null;
                            } else if (categoryOwners.containsKey(categoryIdValue)) {
                                assignPos = assignArrayAdapter.getPosition(categoryOwners.get(categoryIdValue));
                            }

                            assignSpinner.setAdapter(assignArrayAdapter);
                            assignSpinner.setSelection(assignPos);
                            assignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                                    String selectedAdmin = assignSpinner.getSelectedItem().toString();
                                    assignedToId = adminIds.get(selectedAdmin);
                                    rcaEdit.setText("");
                                    selectedTemplates.clear();
                                    templateIds = new JSONArray();
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                    // The array is copied into an ArrayList because Arrays.asList returns a
                    // fixed-size list, and the adapter's add below would fail on it.
                    String[] arr = activity.getResources().getStringArray(R.array.complaint_status_array);
                    ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(activity, R.layout.acr_spinner_row_semibold,
                            new ArrayList<String>(Arrays.asList(arr)));
                    statusAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                    if (onHoldStatus == 1) {
                        statusAdapter.add("On hold");
                    }
                    // Looked up after "On hold" may have been added, so an on-hold complaint can
                    // be found. It is applied only when target is 1.
                    int pos1 = statusAdapter.getPosition(status);
                    statusSpinner.setAdapter(statusAdapter);

                    if (target == 1) {
                        statusSpinner.setSelection(pos1);
                    }

                    // Showing non-solvable only for "Closed", and unchecking it on any other
                    // status, keeps the checkbox and status in step. RCA fields appear under the
                    // same condition submitUpdate checks.
                    statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                            selectedStatus = statusSpinner.getSelectedItem().toString();
                            if (selectedStatus.equals("Closed"))
                                nonSolvableCheck.setVisibility(View.VISIBLE);
                            else {
                                nonSolvableCheck.setChecked(false);
                                nonSolvableCheck.setVisibility(View.INVISIBLE);
                            }
                            if (rcaEnabled == 1 && selectedStatus.equals("Closed")) {
                                rcaLabel.setVisibility(View.VISIBLE);
                                rcaDivider.setVisibility(View.VISIBLE);
                                rcaEdit.setVisibility(View.VISIBLE);
                                rcaDivider.setVisibility(View.VISIBLE);
                                rcaTemplateLabel.setVisibility(View.VISIBLE);
                            } else {
                                rcaLabel.setVisibility(View.GONE);
                                rcaEdit.setVisibility(View.GONE);
                                rcaDivider.setVisibility(View.GONE);
                                rcaDivider.setVisibility(View.GONE);
                                rcaTemplateLabel.setVisibility(View.GONE);
                            }
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                    // Sets the initial non-solvable state. Checking it runs the listener from
                    // onCreate, which moves the status spinner to index 3 and locks it.
                    if (canDisplayNonSolvable) {
                        nonSolvableCheck.setVisibility(View.VISIBLE);
                        nonSolvableCheck.setChecked(nonSolvable == 1);
                    } else {
                        nonSolvableCheck.setVisibility(View.INVISIBLE);
                    }

                    // These run after the target-based selection, so a close or cancel request
                    // decides the preselected status.
                    if (isCloseComplaint) {
                        statusSpinner.setSelection(statusAdapter.getPosition("Closed"));
                        nonSolvableCheck.setVisibility(View.VISIBLE);
                    }

                    if (isCancel) {
                        statusSpinner.setSelection(statusAdapter.getPosition("Cancelled"));
                    }

                    break;

                // Shows the error text and a retry button, and hides the update button so nothing
                // is submitted from a failed load.
                case 2:
                    progressLoader.setVisibility(View.GONE);
                    importLabel.setText(errorMessage);
                    updateButton.setVisibility(View.GONE);
                    importView.setVisibility(View.VISIBLE);

                    // Retry goes through loadUpdateData, which starts only once this task's
                    // onPostExecute has set isLoaded back to true.
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retryButton) {
                                importView.setVisibility(View.GONE);
                                updateButton.setVisibility(View.VISIBLE);
                                loadUpdateData();
                            }

                        }
                    });
                    break;
            }
        }

        /**
         * Always runs after the background work, on success or failure, so the loader is hidden
         * and both flags reopen the screen.
         */
        @Override
        protected void onPostExecute(String result) {
            isLoaded = true;
            canSubmit = true;
            progressLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the note and the chosen changes. Errors thrown in the background are routed through
     * the handler to the UI thread, while success and server errors go through onProgressUpdate.
     */
    private class SubmitUpdateTask extends AsyncTask<String, String, Void> {


        /**
         * The no-argument Handler binds to the looper of the thread creating the task, which is
         * the UI thread here, because submitUpdate runs from a click or a retry. Message 2 shows
         * the error view and message 1 opens the not-authorized screen.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Retry calls submitUpdate directly, which runs only after onPostExecute has
                    // set isLoaded back to true.
                    case 2:
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        importLabel.setText(errorMessage);
                        updateButton.setVisibility(View.GONE);
                        importView.setVisibility(View.VISIBLE);

                        retryButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (v == retryButton) {
                                    importView.setVisibility(View.GONE);
                                    updateButton.setVisibility(View.VISIBLE);
                                    submitUpdate();
                                }

                            }
                        });
                        break;
                    case 1:
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(AdminUpdateComp.this, NotAuthorizationActivity.class));
                        onBackPressed();
                        break;
                }
            }
        };

        /**
         * progressDialog is created in onStart, so it exists before any submit. Making it
         * non-cancelable keeps the user on the screen until the request ends.
         */
        @Override
        protected void onPreExecute() {
            isLoaded = false;
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.updating_complaint_label));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * updateData[0] is the trimmed note and updateData[1] is "true" or "false" for SMS.
         * Optional fields are added only when set.
         */
        @Override
        protected Void doInBackground(String... updateData) {
            try {
                ApiRequest request = new ApiRequest("m_admin_comp_update_url");
                request.addParam("complaint_id", complaintId);
                // Maps the intent's is_common text to 1 or 0; only "Community" gives 1.
                request.addParam("is_common",
                        isCommon.equals("Community") ? "1" : "0");
                request.addParam("note_description", updateData[0]);
                // -1 means no category or sub-category has been chosen yet, so the field is left
                // out.
                if (categoryIdValue != -1)
                    request.addParam("category", categoryIdValue);
                if (complaintNature != null)
                    request.addParam("complaint_nature", complaintNature);
                if (selectedStaffId != null)
                    request.addParam("serviced_by_staff", selectedStaffId);
                if (selectedAssetId != null)
                    request.addParam("asset_list", selectedAssetId);
                if (assignedToId != null)
                    request.addParam("assigned_to", assignedToId);

                // shall_sms is sent only when true; a false flag leaves the field out.
                if (Boolean.parseBoolean(updateData[1]))
                    request.addParam("shall_sms", Boolean.TRUE);

                // The ids go as the string form of the JSON array, for example ["7","9"].
                if (templateIds.length() > 0)
                    request.addParam("rca_template_ids", templateIds.toString());
                // Status is sent only by updaters: the chosen one, or the complaint's current
                // status when none was chosen.
                if (canUpdate) {
                    if (selectedStatus != null) {
                        request.addParam("status", selectedStatus);
                    } else {
                        request.addParam("status", status);
                    }
                }

                // Always sent, as 1 or 0.
                request.addParam("share_updates", shareUpdates ? 1 : 0);

                // is_non_solvable is sent only when the checkbox is meant to be shown.
                if (canDisplayNonSolvable) {
                    request.addParam("is_non_solvable", nonSolvableCheck.isChecked() ? 1 : 0);
                }
                // A photo that needs resizing or compression is compressed to 1020 by 720 first,
                // and imagePath switches to the new file before it is attached as userfile.
                if (imagePath != null) {
                    imageCompressor = new ImageCompressor(activity);
                    if (imageCompressor.needsResize(imagePath)
                            || imageCompressor.needsCompression(imagePath)) {
                        imagePath = imageCompressor.compress(imagePath, 1020, 720);
                    }
                    request.addFile("userfile", imagePath);
                }
                response = request.executePost(activity);
                // A 200 reply cleans up the compressed copy and publishes "0". A 500 reply toasts
                // the server message. Any other status code only reaches onPostExecute.
                if (response.getStatusCode() == 200) {
                    if (imageCompressor != null) {
                        imageCompressor.cleanUp();
                    }
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                    return null;
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                // The error view is shown only while isLoaded is false. onPreExecute sets it false
                // and onPostExecute sets it true.
                if (!isLoaded) {
                    errorMessage = activity.getString(R.string.systemErrorMessage);
                    handler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException e) {
                e.getMessage();
                if (!isLoaded) {
                    errorMessage = activity.getString(R.string.noNetworkConnection);
                    handler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                e.getMessage();
                if (!isLoaded) {
                    handler.sendEmptyMessage(1);
                    activity.finish();
                }
            } catch (FileNotFoundException | SDCardException e) {
                e.getMessage();
                if (!isLoaded) {
                    errorMessage = activity.getString(R.string.file_not_found_label);
                    handler.sendEmptyMessage(2);
                }

            }
            return null;
        }

        /**
         * Posted after any progress update, so onProgressUpdate case 0 still sees isLoaded as
         * false. Resetting the flags lets a failed submit be tried again.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isLoaded = true;
            canSubmit = true;
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }

        }

        /**
         * Code "1" carries the server message in progress[1]; code "0" means the update was
         * accepted.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            switch (Integer.parseInt(progress[0])) {
                case 1:
                    Toast.makeText(activity, progress[1], Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    // The result tells the caller which complaint changed and that it can still be
                    // updated.
                    if (!isLoaded) {
                        AppUtils.logEvent("Admin_Complaint_Update", AdminUpdateComp.this);
                        Intent result = new Intent();
                        result.putExtra("comp_id", complaintId);
                        result.putExtra("comp_disp_num", complaintDisplayNum);
                        result.putExtra("can_update_comp", 1);
                        result.putExtra("can_show_add_note", true);
                        // After a close or cancel, the caller is told not to offer adding a note.
                        if (selectedStatus != null
                                && (selectedStatus.equals("Closed") || selectedStatus.equals("Cancelled"))) {
                            result.putExtra("can_show_add_note", false);
                        }
                        setResult(RESULT_OK, result);
                        finish();
                    }
                    break;
            }
        }

    }

    /**
     * Loads the note templates into the shared templates list. It has its own errorMessage and
     * response, so it never overwrites the values the other two tasks show.
     */
    private class LoadTemplatesTask extends AsyncTask<String, String, String> {


        String errorMessage = "";
        ApiResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_get_complaint_note_templates");
                // Uses the application context, so the request does not depend on the activity
                // field.
                response = apiRequest.executeGet(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    JSONArray templateList = jsonObject.getJSONArray("note_template_list");

                    // Each template becomes a Templates.NoteTemplate appended to the shared list.
                    // An empty list publishes a "No Templates Available" message instead.
                    if (templateList.length() > 0) {
                        for (int i = 0; i < templateList.length(); i++)
                            templates.add(new Templates.NoteTemplate(templateList.getJSONObject(i).getString("template_id"),
                                    templateList.getJSONObject(i).getString("template_description"),
                                    templateList.getJSONObject(i).getString("community_id"),
                                    templateList.getJSONObject(i).getString("created_by"),
                                    templateList.getJSONObject(i).getString("template_name")));
                    }else {
                        errorMessage =  "No Templates Available";
                        publishProgress("1",errorMessage);
                    }

                    // "0" is published for every 200 reply, whether or not templates were found.
                    publishProgress("0");
                }else if(response.getStatusCode() == 500){
                    errorMessage = activity.getString(R.string.systemErrorMessage);
                    publishProgress("1",errorMessage);
                }
            } catch (ServerSystemException e) {
                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("1",errorMessage);
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                errorMessage = activity.getString(R.string.noNetworkConnection);
                publishProgress("1",errorMessage);
            } catch (NotAuthorizedException e) {
                errorMessage = activity.getString(R.string.notAuthorizedError);
                publishProgress("1",errorMessage);
                e.printStackTrace();
            }catch (JSONException e){
                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("1",errorMessage);
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The template picker and the share-updates row become available only when at least one
         * template was loaded.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressLoader.setVisibility(View.GONE);
            if (templates.size() > 0) {
                addNoteLabel.setClickable(true);
                addNoteTemplateLabel.setVisibility(View.VISIBLE);
                shareUpdateLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])){
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    }
}
