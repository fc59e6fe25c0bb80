/*
 * Lets an administrator log a complaint, either for the whole community or for one unit, with a
 * category, urgency flag, description, optional asset, staff, assignee, resident and one photo.
 * onCreate reads the launch extras, wires the views and tabs, fills the block and flat maps from
 * the local community database and starts LoadUpdateDataTask. That task downloads categories,
 * assets, staff, assignees and residents into TreeMaps, which the spinners then read. Spinner
 * listeners chain downward: category picks assignees, block picks flats, flat picks residents and
 * asset group picks assets, and each one writes the chosen id into a field. submitComplaint checks
 * those fields and starts RaiseComplaintTask, which posts them with the photo and closes the
 * screen with RESULT_OK on success.
 */
package com.cymevo.acr.features.complaints.admin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.VisitorManagment.listener.ActivityResultListener;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.CategoryGroup;
import com.cymevo.complaints.SubCategory;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.HttpRequest;
import com.cymevo.network.HttpResponse;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ImageCompressor;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminLogComp extends SheetAwareActivity implements ActivityCallback, ActivityResultListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against these two
     * values to tell a camera result from a gallery result.
     */
    private final static int CAMERA_CODE = 1;
    private final static int GALLERY_CODE = 2;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide whether a grant
     * opens the camera or the album picker.
     */
    private final static int CAMERA_PERMISSION_CODE = 123;
    private final static int GALLERY_PERMISSION_CODE = 321;
    /**
     * Filled by LoadUpdateDataTask on its background thread and bound to categorySpinner; each
     * entry carries its own list of sub categories.
     */
    List<CategoryGroup> categories = new ArrayList<>();
    /**
     * Backing list shared with subCategoryAdapter. showSubCategories clears and refills this same
     * instance, so the adapter sees the new items after notifyDataSetChanged.
     */
    List<SubCategory> subCategories = new ArrayList<>();
    Spinner categorySpinner;
    int categoryPosition;
    int flatPosition;
    /**
     * Stays null until a category is picked from the spinner or through onCategoryPicked;
     * submitComplaint refuses to send while it is null.
     */
    Integer categoryId;
    /**
     * Id of the chosen asset, set by the asset name spinner and cleared when no group or an empty
     * group is chosen. It is sent as asset_id only when not null.
     */
    String assetId;
    String categoryIdText = "";
    private boolean galleryPermissionPending;
    private boolean updateRequested;
    private Activity activity;
    HexLoader progressLoader;
    String errorMessage = null;
    TextView importLabel;
    private View importView;
    String selectedBlock;
    String selectedFlat;
    /**
     * True while no LoadUpdateDataTask is running: onPreExecute sets it false and onPostExecute
     * sets it true again. retryLoad therefore starts a new load only between runs, and
     * doInBackground reports errors only during a run.
     */
    private boolean loading = true;
    Button retryButton;
    String selectedUnitId;
    String selectedBlockId;
    Spinner blockSpinner;
    int blockPosition = 0;
    /**
     * Set false when RaiseComplaintTask begins and true when it ends; error and success handling
     * is skipped once it is true.
     */
    private boolean finished = false;
    private boolean updateLoaded;
    /**
     * Becomes true after setupBlockSpinner first runs; the cache loaders then clear the spinners'
     * child views before refilling them.
     */
    private boolean blockListLoaded = false;
    /**
     * Flipped to true by the staff spinner's first callback; only the callbacks after that one set
     * servicedByStaff.
     */
    boolean staffSelectionReady = false;
    /**
     * Set once LoadUpdateDataTask has finished. Until then, category changes skip
     * populateAssignees because the assignees map may not be built yet.
     */
    private boolean dataReady;
    Spinner flatSpinner;
    /**
     * Holds "true" or "false" as text and is set only by the urgent switch listener, so it stays
     * null until the switch is toggled. It is passed as the third task parameter and sent as
     * is_urgent.
     */
    String isUrgent;
    TextView onBehalfLabel;
    LoadingDialog loadingDialog;
    LinearLayout logButtonLayout;
    ImageView cameraIcon;
    ImageView galleryIcon;
    /**
     * Local path of the single attached image. It is set only when the picked or captured file
     * exists, cleared by the close icon, and may be replaced by a compressed copy just before
     * upload.
     */
    String photoPath = null;
    private Bundle extras;
    ImageView attachPreviewImage;
    ImageView closeIcon;
    View attachPreview;
    View blockUnitView;
    TextView blockLabel;
    TextView flatLabel;
    Switch urgentSwitch;
    TextView urgentLabel;
    Spinner onBehalfOfSpinner;
    EditText descriptionEdit;
    TextView communityLabel;
    TextView businessLabel;
    RecyclerView categoryList;
    TextView personalLabel;
    /**
     * Tracks whether the category list under the business label is expanded; each tap on the label
     * flips it and swaps the arrow drawable.
     */
    Boolean subCategoriesExpanded = Boolean.FALSE;
    Spinner assetGroupSpinner;
    Spinner assetNameSpinner;
    Spinner assignToSpinner;
    /**
     * Staff id for serviced_by_staff, looked up from the chosen staff name; it stays null until
     * the user makes a selection after the initial one.
     */
    String servicedByStaff = null;
    Spinner servStaffSpinner;
    /**
     * Maps block name to block id, loaded from the local community database; its sorted keys
     * become the block spinner entries.
     */
    TreeMap<String, String> blockIds;
    /**
     * Maps flat name to unit id for the block chosen last; it is taken from blockFlats when a
     * block is selected.
     */
    TreeMap<String, String> flatIds;
    /**
     * Maps unit id (ru_id) to a map of active resident full name to user id. It is built from
     * mem_dir and used for the on-behalf-of spinner.
     */
    TreeMap<String, TreeMap<String, String>> residentIds;
    /**
     * Maps asset name to asset id for the group chosen last; it is taken from assetGroups when a
     * group is selected.
     */
    TreeMap<String, String> assetIds;
    /**
     * Maps staff full name to staff id, taken from the server's staff array.
     */
    TreeMap<String, String> staffIds;
    /**
     * The inner map goes from user name to user id; populateAssignees looks it up with the numeric
     * categoryId.
     */
    TreeMap<Integer, TreeMap<String, String>> assignees;  //cat_id, users_ids
    /**
     * Maps block id to a map of flat name to unit id. For example, unit rows ("12","101","7") and
     * ("13","102","7") give {"7": {"101":"12","102":"13"}}.
     */
    TreeMap<String, TreeMap<String, String>> blockFlats; //block_units
    /**
     * Maps asset group name to group id; its sorted keys follow the "Select Group" placeholder in
     * the group spinner.
     */
    TreeMap<String, String> groupIds;
    /**
     * Maps group id to a map of asset name to asset id. It is built from asset_dir or, when the
     * screen is launched with asset extras, from that single asset.
     */
    TreeMap<String, TreeMap<String, String>> assetGroups; //asset groups
    String description;
    ArrayList<Object> pendingItems = new ArrayList<>();
    LinearLayout closeLayout;
    RecyclerView subCategoryList;
    TextView subCategoryLabel;
    View subCategoryDivider;
    /**
     * Ids chosen in the assignee and on-behalf-of spinners; each is sent only when not null. The
     * resident placeholder "Select" resets onBehalfOfId to null.
     */
    String assignToId = null, onBehalfOfId = null;
    ArrayAdapter<String> blockAdapter;
    /**
     * Holds the last HTTP response from either background task; both tasks write it, so its
     * content depends on which task ran last.
     */
    HttpResponse response;
    ImageCompressor imageCompressor;
    /**
     * "0" selects the personal (unit) tab at start; any other value selects the community tab.
     */
    String defaultComplaintType = "";
    /**
     * "1" allows sub categories to be shown under a category. It is read from the launch intent
     * and overridden by json_data when that carries the key.
     */
    String canAllowSubCategories = "";
    SubCategoryAdapter subCategoryAdapter;
    /**
     * Sent as guid when not empty. A non-empty value also preselects the first real asset group
     * and locks that spinner.
     */
    String guId = "";
    /**
     * Asset details passed in json_data. A non-empty assetIdExtra limits the asset spinners to
     * this one group and asset instead of the server lists.
     */
    String assetIdExtra = "", assetGroupIdExtra = "", assetGroupNameExtra = "", descriptionExtra = "", assetNameExtra = "";
    HttpRequest request;
    CommunityDatabase communityDb;
    /**
     * These two flags are always opposite, because selectPersonalTab and selectCommunityTab set
     * them together. isBlockUnit demands a chosen unit and adds ru_id to the request.
     */
    boolean isBlockUnit = false;
    boolean isCommunity = true;
    private AdminLogComp self;

    /**
     * Order matters here: extras are read before the views so the description can be prefilled,
     * the tab is chosen after its labels exist, and the download is started before the local block
     * cache is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_log_comp);
        activity = this;
        setTitle("New Complaint");
        extras = getIntent().getExtras();
        // getIntExtra defaults to 0, so with no extra this is "0" and sub categories stay hidden
        // unless json_data overrides it below.
        canAllowSubCategories = String.valueOf(getIntent().getIntExtra("can_allow_complaint_sub_categories", 0));
        if (extras != null) {
            guId = extras.getString("gu_id");
            String identifier = extras.getString("qr_identifier");
            String jsonString = extras.getString("json_data");
            // Each asset key in json_data is optional, but can_allow_complaint_sub_categories is
            // read with getString, which throws when the key is absent. The catch then leaves any
            // values already read in place.
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.has("asset_id"))
                        assetIdExtra = AppUtils.sanitize(jsonObject.getString("asset_id"));
                    if (jsonObject.has("asset_group_id"))
                        assetGroupIdExtra = AppUtils.sanitize(jsonObject.getString("asset_group_id"));
                    if (jsonObject.has("asset_group_name"))
                        assetGroupNameExtra = AppUtils.sanitize(jsonObject.getString("asset_group_name"));
                    if (jsonObject.has("complaint_description"))
                        descriptionExtra = AppUtils.sanitize(jsonObject.getString("complaint_description"));
                    if (jsonObject.has("asset_name"))
                        assetNameExtra = AppUtils.sanitize(jsonObject.getString("asset_name"));
                    canAllowSubCategories = jsonObject.getString("can_allow_complaint_sub_categories");

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }

        self = this;

        // blockIds and blockFlats are created here because loadBlockCache fills them on the UI
        // thread before the download task reports back.
        blockIds = new TreeMap<>();
        blockFlats = new TreeMap<>();
        categories = new ArrayList<>();
        subCategories = new ArrayList<>();
        categorySpinner = (Spinner) findViewById(R.id.category_spinner);
        subCategoryLabel = (TextView) findViewById(R.id.sub_cat_label);
        subCategoryDivider = findViewById(R.id.view);
        progressLoader = (HexLoader) findViewById(R.id.progress_layout);
        this.communityDb = CommunityDatabase.getInstance(this.activity);
        communityLabel = (TextView) findViewById(R.id.community_txt);
        businessLabel = (TextView) findViewById(R.id.businnes_label);
        categoryList = (RecyclerView) findViewById(R.id.recyclerView);
        personalLabel = (TextView) findViewById(R.id.personal_txt);
        urgentSwitch = (Switch) findViewById(R.id.switch_is_urgent);
        urgentLabel = (TextView) findViewById(R.id.lbl_switch_yes_no);
        descriptionEdit = (EditText) findViewById(R.id.comp_desc);
        // Prefills the description from json_data, or with an empty string when no such extra was
        // given.
        descriptionEdit.setText(descriptionExtra);
        blockSpinner = (Spinner) findViewById(R.id.block_spinner);
        flatSpinner = (Spinner) findViewById(R.id.flat_spinner);
        blockLabel = (TextView) findViewById(R.id.block_label);
        flatLabel = (TextView) findViewById(R.id.flat_label);
        onBehalfLabel = (TextView) findViewById(R.id.on_behalf_of_label);
        servStaffSpinner = (Spinner) findViewById(R.id.serv_staff_spinner);
        assetGroupSpinner = (Spinner) findViewById(R.id.assset_group_spinner);
        assetNameSpinner = (Spinner) findViewById(R.id.asset_name_spinner);
        assignToSpinner = (Spinner) findViewById(R.id.assign_to_spinner);
        onBehalfOfSpinner = (Spinner) findViewById(R.id.on_behalf_of_spinner);
        logButtonLayout = (LinearLayout) findViewById(R.id.btn_log_comp);
        blockUnitView = (View) findViewById(R.id.block_unit_view);
        attachPreview = (View) findViewById(R.id.view_attach_preview);
        // The stub holds the error panel with its label and retry button. It is inflated once here
        // and kept hidden until a load or a submit fails.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_import1);
        importView = stub.inflate();
        importLabel = (TextView) findViewById(R.id.label_import1);
        retryButton = (Button) findViewById(R.id.server_system_retry_button);
        importView.setVisibility(View.GONE);
        cameraIcon = (ImageView) findViewById(R.id.ic_camera);
        galleryIcon = (ImageView) findViewById(R.id.ic_gallery);
        attachPreviewImage = (ImageView) findViewById(R.id.ic_attach_preview);
        closeIcon = (ImageView) findViewById(R.id.ic_close);
        subCategoryList = (RecyclerView) findViewById(R.id.sub_category_list);
        closeLayout = (LinearLayout) findViewById(R.id.linearlayout_close);
        // Sub categories scroll horizontally; the adapter receives this activity as its callback,
        // which is how onCategoryPicked is reached.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false);
        subCategoryList.setLayoutManager(horizontalLayoutManager);
        subCategoryAdapter = new SubCategoryAdapter(self, subCategories, self);
        subCategoryList.setAdapter(subCategoryAdapter);

        // Tab captions come from the LoginScreen preferences and fall back to empty text when they
        // are not stored.
        SharedPreferences loginPrefs = getSharedPreferences("LoginScreen", 0);
        String personalText = loginPrefs.getString("complaint_personal_label", "");
        String communityText = loginPrefs.getString("complaint_community_label", "");
        this.personalLabel.setText(personalText);
        this.communityLabel.setText(communityText);
        defaultComplaintType = String.valueOf(getIntent().getIntExtra("default_complaint_type", 0));
        blockUnitView.setVisibility(View.GONE);
        // Example: with default_complaint_type absent the value is "0", so the personal tab with
        // its block and flat pickers is shown.
        if (defaultComplaintType.equals("0")) {
            selectPersonalTab();
        } else {
            selectCommunityTab();
        }
        personalLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPersonalTab();
            }
        });
        communityLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCommunityTab();
            }
        });
        // Removing the attachment clears photoPath so no file is uploaded, and it brings back both
        // pick icons.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPath = null;
                attachPreview.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                galleryIcon.setVisibility(View.VISIBLE);
                cameraIcon.setVisibility(View.VISIBLE);
            }
        });
        businessLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subCategoriesExpanded) {
                    subCategoriesExpanded = false;
                    categoryList.setVisibility(View.GONE);
                    businessLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_ic, 0);
                } else {
                    subCategoriesExpanded = true;
                    categoryList.setVisibility(View.VISIBLE);
                    businessLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownexpand_ic, 0);
                }
            }
        });
        UnitDatabase.getInstance(activity);
        // categories is still empty at this point, so this call does nothing; the spinner is
        // filled when LoadUpdateDataTask calls setupCategories again.
        setupCategories();
        // Created before any submit can happen, because RaiseComplaintTask.onPreExecute shows this
        // dialog without a null check.
        this.loadingDialog = new LoadingDialog(activity);
        if (!updateRequested) {
            // Runs on the thread pool, so the download does not queue behind other AsyncTasks on
            // the serial executor.
            new LoadUpdateDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Runs after the task has started but still on the UI thread. blockIds and blockFlats are
        // therefore filled before the task's progress callback, which runs later on the same
        // thread, builds the block spinner.
        loadBlockCache();
        urgentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                urgentLabel.setText(isChecked ? "YES" : "NO");
                if (isChecked) {
                    isUrgent = "true";
                    urgentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
                } else {
                    isUrgent = "false";
                    urgentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
                }

            }


        });
        cameraIcon.setOnClickListener(v -> {
            // The camera path needs both camera and storage write access, but only the camera
            // permission is requested first; onRequestPermissionsResult asks for storage next.
            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openCamera();
            } else {
                requestPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE);
            }

        });
        // Opens the album picker limited to one image; the result returns to onActivityResult
        // under GALLERY_CODE.
        galleryIcon.setOnClickListener(v -> {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(this, AlbumSelectActivity.class);
                intent.putExtra("limit", 1);
                startActivityForResult(intent, GALLERY_CODE);
            } else {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, GALLERY_PERMISSION_CODE);
            }
        });
    }

    /**
     * Hides the block and flat section and marks the complaint as community-wide, so
     * submitComplaint no longer needs a unit.
     */
    private void selectCommunityTab() {
        isBlockUnit = false;
        isCommunity = true;
        blockUnitView.setVisibility(View.GONE);
        communityLabel.setTextColor(activity.getResources().getColor(R.color.white));
        communityLabel.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_complaint_select));
        personalLabel.setTextColor(activity.getResources().getColor(R.color.color_444));
        personalLabel.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_complaint_un_select));
    }

    /**
     * Returns true only when the permission is currently granted to this app.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the app's camera screen; its result carries the saved file path in the capturePath
     * extra.
     */
    private void openCamera() {
        startActivityForResult(new Intent(activity, ACCamera.class), CAMERA_CODE);
    }

    /**
     * Back navigation and a successful submit both end here, closing the screen with whatever
     * result has been set.
     */
    @Override
    public void onBackPressed() {
        exitScreen();
    }

    private void exitScreen() {
        finish();
    }

    /**
     * Shows the block and flat section and requires a unit: submitComplaint refuses a personal
     * complaint until a flat choice has set selectedUnitId.
     */
    private void selectPersonalTab() {
        isBlockUnit = true;
        isCommunity = false;
        blockUnitView.setVisibility(View.VISIBLE);
        personalLabel.setTextColor(activity.getResources().getColor(R.color.white));
        personalLabel.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_complaint_select));
        communityLabel.setTextColor(activity.getResources().getColor(R.color.color_444));
        communityLabel.setBackground(activity.getResources().getDrawable(R.drawable.acr_bg_complaint_un_select));
    }

    /**
     * The preview area and close icon are shown for any successful result before the path is
     * checked; the image itself is set only when the file exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            attachPreview.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.GONE);
            galleryIcon.setVisibility(View.GONE);
        }
        if (requestCode == GALLERY_CODE) {
            if (resultCode == RESULT_OK && null != data) {
                // The picker returns a list of images; the loop ends with photoPath holding the
                // first image's path, since a limit of one was requested.
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                StringBuffer stringBuffer = new StringBuffer();
                String photoPath = null;
                for (int i = 0, l = images.size(); i < l; i++) {
                    stringBuffer.append("image name is " + images.get(i).name + " image path " + images.get(i).path);
                    photoPath = images.get(0).path;
                }
                if (photoPath != null) {
                    File imgFile = new File(photoPath);
                    if (imgFile.exists()) {
                        this.photoPath = photoPath;
                        // Decoded down toward 1024 by 768 to keep the preview bitmap small.
                        Bitmap bitmap = AppUtils.decodeSampledBitmap(photoPath, R.id.user_posted_image, 1024, 768);
                        attachPreviewImage.setImageBitmap(bitmap);
                    }
                }
            }
        }
        if (requestCode == CAMERA_CODE) {

            if (resultCode == RESULT_OK && null != data) {
                Bundle extras = data.getExtras();
                // The camera screen reports its saved file in capturePath; a missing file leaves
                // the previous photoPath unchanged.
                String photoPath = extras.getString("capturePath");
                if (photoPath != null) {
                    File imgFile = new File(photoPath);
                    if (imgFile.exists()) {
                        this.photoPath = photoPath;
                        Bitmap bitmap = AppUtils.decodeSampledBitmap(photoPath, R.id.user_posted_image, 1024, 768);
                        attachPreviewImage.setImageBitmap(bitmap);
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the assignee spinner from the users mapped to categoryId. When that category has no
     * entry, the spinner and assignToId stay as they were, and the outer catch absorbs failures
     * such as a map that is not built yet.
     */
    private void populateAssignees() {
        try {
            ArrayList<String> assigneesNames = new ArrayList<>();
            if (assignees.get(categoryId) != null) {
                String assigneesString = assignees.toString();
                assigneesNames.addAll(assignees.get(categoryId).keySet());
                ArrayAdapter<String> assigneeAdapter = new ArrayAdapter<>(activity, R.layout.acr_spinner_row_semibold, assigneesNames);
                assigneeAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                assignToSpinner.setAdapter(assigneeAdapter);
                //onSelect on the assignee spinner
                assignToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (assignToSpinner.getSelectedItem() != null) {
                            String selectedAssignee = (String) assignToSpinner.getSelectedItem();
                            if (assignees != null) {
                                try {
                                    // Names come from the map's keys, so this lookup returns the
                                    // matching user id; for example, {"A":"44"} with "A" selected
                                    // sets assignToId to "44".
                                    assignToId = assignees.get(categoryId).get(selectedAssignee);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds categories to the spinner. Every selection stores the id, text and position, shows or
     * hides the sub category row, and refreshes assignees once the data has loaded.
     */
    private void populateCategorySpinner() {
        ArrayAdapter<CategoryGroup> categoryAdapter = new ArrayAdapter<CategoryGroup>(activity, R.layout.acr_spinner_row_semibold, categories);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_row_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getId returns text, which is parsed into the Integer sent later; for example,
                // "5" stores 5 in categoryId and "5" in categoryIdText.
                self.categoryId = Integer.valueOf(categories.get(position).getId());
                self.categoryIdText = categories.get(position).getId();
                self.categoryPosition = position;
                // Sub categories appear only when the category has at least one and the flag
                // equals "1", compared case-insensitively.
                if (categories.get(position).getSubCategories().size() > 0 && canAllowSubCategories.equalsIgnoreCase("1")) {
                    subCategoryLabel.setVisibility(View.VISIBLE);
                    subCategoryList.setVisibility(View.VISIBLE);
                    subCategoryDivider.setVisibility(View.VISIBLE);
                    showSubCategories(categories.get(position).getSubCategories(), position);
                } else {
                    subCategoryLabel.setVisibility(View.GONE);
                    subCategoryList.setVisibility(View.GONE);
                    subCategoryDivider.setVisibility(View.GONE);
                }
                if (dataReady) {
                    populateAssignees();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Copies into the shared list rather than replacing it, since the adapter holds a reference to
     * that list.
     */
    private void showSubCategories(List<SubCategory> subCategories, int position) {
        self.subCategories.clear();
        self.subCategories.addAll(subCategories);
        this.subCategoryAdapter.notifyDataSetChanged();

    }

    /**
     * Inflates the toolbar menu that holds attach_action, which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_complaint_menu, menu);

        return true;
    }

    /**
     * Dismissing first keeps the loading dialog's window from leaking when the activity is
     * destroyed during a submit.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Home closes the screen and attach_action opens a popup for camera or gallery; other items
     * return false so the framework can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.attach_action: {
                android.widget.PopupMenu popup = new android.widget.PopupMenu(this, findViewById(R.id.attach_action));
                try {
                    // Force the popup menu to show item icons
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        // PopupMenu keeps its helper in a private field; the helper's
                        // setForceShowIcon is looked up and invoked by reflection, and any failure
                        // only leaves the popup without icons.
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
                popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
                // The shared attachment menu also has a document entry, which is removed here
                // because only images are accepted.
                popup.getMenu().removeItem(R.id.document_item);
                popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        int id = menuItem.getItemId();
                        switch (id) {
                            case R.id.camera_item: {
                                if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    openCamera();
                                } else {
                                    requestPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE);
                                }
                                break;
                            }
                            case R.id.gallery_item: {
                                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    Intent intent = new Intent(self, AlbumSelectActivity.class);
                                    intent.putExtra("limit", 1);
                                    startActivityForResult(intent, GALLERY_CODE);

                                } else {
                                    galleryPermissionPending = true;
                                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, GALLERY_PERMISSION_CODE);
                                }
                                break;
                            }
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Records that the permission has now been asked for, then requests it. Both branches issue
     * the same request, so the result always arrives in onRequestPermissionsResult under the given
     * code.
     */
    private void requestPermission(String permission, Integer requiredPermission) {
        if (AppUtils.isFirstTimeAskingPermission(self, permission)) {
            AppUtils.setFirstTimeAskingPermission(self, permission, false);
            ActivityCompat.requestPermissions(self, new String[]{permission}, requiredPermission);
        } else {
            ActivityCompat.requestPermissions(self, new String[]{permission}, requiredPermission);
        }
    }

    /**
     * Does nothing while categories is empty, so the spinner is bound only once data exists.
     */
    public void setupCategories() {
        if (categories.size() > 0) {
            populateCategorySpinner();
        }
    }

    /**
     * Reads blocks from the local database, column 1 as name and column 0 as id; for example, row
     * ("7","Block A") gives blockIds {"Block A":"7"}. Flats are loaded only when at least one
     * block exists, and the cursor is closed on every non-null path.
     */
    public void loadBlockCache() {
        Cursor blockCursor = this.communityDb.getBlocksCursor();
        if (blockCursor != null && blockCursor.getCount() > 0) {
            blockCursor.moveToFirst();
            if (blockListLoaded) {
                blockSpinner.removeAllViewsInLayout();
            }
            while (!blockCursor.isAfterLast()) {
                blockIds.put(blockCursor.getString(1), blockCursor.getString(0));
                blockCursor.moveToNext();
            }
            blockCursor.close();
            loadFlatCache();
        } else if (blockCursor != null) {
            blockCursor.close();
        }
    }

    /**
     * Groups units by the block id in column 2, mapping the name in column 1 to the id in column
     * 0. A name repeated within a block keeps the last id read.
     */
    public void loadFlatCache() {
        Cursor flatCur = this.communityDb.getUnitsCursor();
        if (flatCur != null && flatCur.getCount() > 0) {
            flatCur.moveToFirst();
            if (blockListLoaded) {
                flatSpinner.removeAllViewsInLayout();
            }
            TreeMap<String, String> blockIdKeyFlat;
            String blockId, flatId, flatName;
            while (!flatCur.isAfterLast()) {
                blockId = flatCur.getString(2);
                flatId = flatCur.getString(0);
                flatName = flatCur.getString(1);
                // A fresh map is made for every row but is stored only when its block has no map
                // yet.
                blockIdKeyFlat = new TreeMap<>();
                if (blockFlats.containsKey(blockId)) {
                    blockFlats.get(blockId).put(flatName, flatId);
                } else {
                    blockIdKeyFlat.put(flatCur.getString(1), flatCur.getString(0));
                    blockFlats.put(flatCur.getString(2), blockIdKeyFlat);
                }
                flatCur.moveToNext();
            }
            flatCur.close();
        } else if (flatCur != null) {
            flatCur.close();
        }
    }

    /**
     * Callback through ActivityCallback. Any id text other than "-1" replaces the category chosen
     * in the spinner, so that id is what submitComplaint sends as category.
     */
    @Override
    public void onCategoryPicked(Integer categoryId, String categoryIdText) {
        if (!categoryIdText.equalsIgnoreCase("-1")) {
            this.categoryId = Integer.valueOf(categoryIdText);
            this.categoryIdText = categoryIdText;
        }
        if (dataReady) {
            populateAssignees();
        }
    }

    /**
     * Checks run in order: description, then category, then unit for personal complaints. The
     * first failure shows a toast and sends nothing; for example, a personal complaint with text
     * and a category but no flat shows select_unit_valid_msg.
     */
    public void submitComplaint() {
        description = descriptionEdit.getText().toString().trim();
        if (description.length() == 0) {
            Toast.makeText(activity, "Please enter additional information!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (categoryId == null) {
            Toast.makeText(activity, "Please select a category!", Toast.LENGTH_SHORT).show();
            return;
        }

        if ((isBlockUnit && selectedUnitId!= null) || isCommunity) {
            // doInBackground reads these parameters by position: 0 is the description, 1 is the
            // complaint type ("1" community, "0" personal) and 2 is the urgency.
            new RaiseComplaintTask().execute(description, isCommunity ? "1" : "0", this.isUrgent);
        } else {
            Toast.makeText(activity, R.string.select_unit_valid_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the sorted block names and restores blockPosition. Each block choice resets
     * selectedUnitId and rebuilds the flat spinner, and each flat choice in turn rebuilds the
     * on-behalf-of spinner.
     */
    public void setupBlockSpinner(final ArrayList<String> blocks) {
        blockAdapter = new ArrayAdapter<>(activity, R.layout.acr_spinner_row_semibold, blocks);
        blockAdapter.setDropDownViewResource(R.layout.spinner_row_item);
        blockSpinner.setAdapter(blockAdapter);
        if (blockIds == null) {
            Toast.makeText(getApplicationContext(), "No blocks are found", Toast.LENGTH_SHORT);
            return;
        }
        blockSpinner.setSelection(blockPosition);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                blockPosition = position;
                final ArrayList<String> flats = new ArrayList<>();
                selectedBlock = (String) blockSpinner.getSelectedItem();
                if (blockIds == null) {
                    Toast.makeText(getApplicationContext(), "No blocks are found", Toast.LENGTH_SHORT);
                    return;
                }
                // Example: blockIds {"Block A":"7"} with "Block A" selected gives "7", whose flats
                // come from blockFlats. A block with no flats leaves the list empty and
                // selectedUnitId null.
                selectedBlockId = blockIds.get(selectedBlock);
                // Cleared on every block change so that a unit from the previous block cannot be
                // submitted.
                selectedUnitId = null;
                for (String blockId : blockFlats.keySet()) {
                    if (blockId.equals(selectedBlockId)) {
                        flatIds = blockFlats.get(selectedBlockId);
                        flats.addAll(flatIds.keySet());
                    }
                }
                ArrayAdapter<String> flatAdapter = new ArrayAdapter<String>(activity, R.layout.acr_spinner_row_semibold, flats);
                flatAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                flatSpinner.setAdapter(flatAdapter);
                flatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        AdminLogComp.this.flatPosition = position;
                        selectedFlat = flatSpinner.getSelectedItem().toString();
                        // flatIds is the map of the block chosen last, so the flat name resolves
                        // to its unit id.
                        selectedUnitId = flatIds.get(flatSpinner.getSelectedItem());
                        // Before the download finishes, residentIds is empty, so the resident
                        // spinner is left untouched.
                        if (residentIds == null || residentIds.size() == 0)
                            return;

                        if (residentIds.get(selectedUnitId) != null) {
                            final ArrayList<String> residentsList = new ArrayList<>();
                            // The "Select" placeholder sits first so that no resident is implied;
                            // choosing it sets onBehalfOfId to null.
                            residentsList.add("Select");
                            final TreeMap<String, String> unitResidents = residentIds.get(selectedUnitId);
                            residentsList.addAll(unitResidents.keySet());
                            ArrayAdapter<String> residentAdapter = new ArrayAdapter<String>(activity, R.layout.acr_spinner_row_semibold, residentsList);
                            residentAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                            onBehalfOfSpinner.setAdapter(residentAdapter);

                            onBehalfOfSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String residentName = onBehalfOfSpinner.getSelectedItem().toString();
                                    if (!residentName.equals("Select")) {
                                        onBehalfOfId = unitResidents.get(residentName);
                                    } else
                                        onBehalfOfId = null;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } else {
                            // A unit without active residents gets an empty spinner and no
                            // on-behalf-of id.
                            final ArrayList<String> residentsList = new ArrayList<>();
                            ArrayAdapter<String> residentAdapter = new ArrayAdapter<String>(activity, R.layout.acr_spinner_row_semibold, residentsList);
                            residentAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                            onBehalfOfSpinner.setAdapter(residentAdapter);
                            onBehalfOfId = null;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        blockListLoaded = true;
    }

    /**
     * Starts a fresh download only when none is running, and hides the error panel first; unlike
     * onCreate, it uses the default serial executor.
     */
    public void retryLoad() {
        if (loading) {
            importView.setVisibility(View.GONE);
            logButtonLayout.setVisibility(View.VISIBLE);
            new LoadUpdateDataTask().execute();
        }
    }

    /**
     * Camera results loop back here. A granted camera permission with storage still missing
     * requests storage under the same code, so the next result returns to this branch and opens
     * the camera once both are held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Camera permission granted
                if (AppUtils.isPermissionGranted(Manifest.permission.CAMERA, self) && AppUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, self)) {
                    openCamera();
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, CAMERA_PERMISSION_CODE);
                }

            } else {
                String permission = Manifest.permission.CAMERA;
                // camera denied with "never ask again": point the user to the app settings
                if (!ActivityCompat.shouldShowRequestPermissionRationale(self, permission)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Settings opens this app's detail page in the system settings, where the user
                    // can grant the permission by hand.
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            }
        }
        // A granted read permission opens the album picker limited to one image; a permanent
        // denial shows the same settings dialog as the camera branch, with the read-permission
        // message.
        if (requestCode == GALLERY_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(this, AlbumSelectActivity.class);
                i.putExtra("limit", 1);
                startActivityForResult(i, GALLERY_CODE);
            } else {
                String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The click listeners are set here rather than in onCreate, and again on every start. The log
     * button submits, and the close layout finishes without setting a result.
     */
    @Override
    protected void onStart() {
        super.onStart();
        logButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint();
            }
        });
        closeLayout.setOnClickListener(view -> finish());
    }

    /**
     * This class raises complaint for assets at the communities
     */
    private class RaiseComplaintTask extends AsyncTask<String, String, Void> {

        /**
         * Built when the task is constructed in submitComplaint on the UI thread, so its messages
         * run there. Message 1 shows the not-authorized dialog; message 2 shows errorMessage in
         * the error panel with a retry that submits again.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:

                        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        new DialogHelper().showDialog(true, activity.getString(R.string.notAuthorizedError), activity);
                        break;
                    case 2:

                        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        importLabel.setText(errorMessage);
                        importView.setVisibility(View.VISIBLE);
                        logButtonLayout.setVisibility(View.GONE);
                        // The retry resubmits with the current form values, including any change
                        // made since the failure.
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v == retryButton) {
                                    importView.setVisibility(View.GONE);
                                    logButtonLayout.setVisibility(View.VISIBLE);
                                    submitComplaint();
                                }
                            }
                        });
                        break;
                }
            }
        };

        @Override
        protected Void doInBackground(String... params) {

            // description was trimmed and checked in submitComplaint, so this normally holds; when
            // it is empty, nothing is sent.
            if (description.length() != 0) {
                try {
                    request = new HttpRequest("m_admin_raise_complaint_url");
                    request.addParam("complaint_nature", "Complaint") ;
                    request.addParam("complaint_type", params[1]);
                    // categoryId is non-null here, because submitComplaint returns earlier
                    // otherwise.
                    request.addParam("category", categoryId.toString());
                    request.addParam("is_urgent", params[2]);
                    // ru_id is added only for personal complaints, where submitComplaint has
                    // already required selectedUnitId.
                    if (isBlockUnit) {
                        request.addParam("ru_id", selectedUnitId);
                    }
                    if(onBehalfOfId != null){
                        request.addParam("on_behalf_of", onBehalfOfId);
                    }
                   request.addParam("complaint", params[0]);
                    if (servicedByStaff != null) {
                        request.addParam("serviced_by_staff", servicedByStaff);
                    }
                    if (assetId != null) {
                        request.addParam("asset_id", assetId);
                    }
                    if (assignToId != null)
                        request.addParam("assign_to", assignToId);
                    if (onBehalfOfId != null)
                        request.addParam("on_behalf_of", onBehalfOfId);

                    // The photo is compressed toward 1020 by 720 only when the compressor reports
                    // that it needs compression or scaling; photoPath then points at the
                    // compressed file.
                    if (photoPath != null) {
                        imageCompressor = new ImageCompressor(activity);
                        if (imageCompressor.needsCompression(photoPath) || imageCompressor.needsScaling(photoPath)) {
                            photoPath = imageCompressor.compress(photoPath, 1020, 720);
                        }
                        request.addFile("userfile", photoPath);
                    }
                    if (guId != null && guId.length() > 0)
                        request.addParam("guid", guId);
                    // submit is given the activity and throws the typed exceptions handled below.
                    response = request.submit(activity);
                    // On 200 the body is treated as the tracking number shown in the success
                    // toast, after the compressor's cleanUp has run. On 500 the server's error
                    // message is shown in a toast. Any other status shows no message, and the
                    // dialog is dismissed in onPostExecute.
                    if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        String trackNoResponse = response.getBody();

                        if (imageCompressor != null)
                            imageCompressor.cleanUp();
                        publishProgress("0", trackNoResponse);

                    } else if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        publishProgress("1", response.getErrorMessage());
                        return null;
                    }
                } catch (ServerSystemException e) {

                    // Each failure stores a message and posts to the handler, because
                    // doInBackground cannot touch views; these are skipped once finished is true.
                    if (!finished) {

                        errorMessage = activity.getString(R.string.systemErrorMessage);
                        handler.sendEmptyMessage(2);

                    }
                } catch (NoNetworkConnException e) {
                    if (!finished) {

                        errorMessage = activity.getString(R.string.noNetworkConnection);
                        handler.sendEmptyMessage(2);
                    }
                } catch (NotAuthorizedException e) {
                    if (!finished) {

                        // The not-authorized dialog is shown through the handler, and then the
                        // activity is finished.
                        handler.sendEmptyMessage(1);
                        activity.finish();

                    }

                } catch (FileNotFoundException | SDCardException e) {

                    if (!finished) {
                        errorMessage = activity.getString(R.string.file_not_found_label);
                        handler.sendEmptyMessage(2);
                    }
                }
            }
            return null;
        }

        /**
         * Runs after all progress updates of this run, so onProgressUpdate still sees finished as
         * false. It then marks the run as done and closes the dialog if the activity is still
         * alive.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finished = true;
            if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] picks the case: "0" is success, with values[1] as the tracking number, and
            // "1" is a server error, with its text in values[1].
            int index = Integer.parseInt(values[0]);
            switch (index) {
                case 0:
                    if (!finished) {
                        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        // On success the event is logged, RESULT_OK is set with an empty intent,
                        // and onBackPressed finishes the screen.
                        AppUtils.logEvent("Admin_Complaint_Post", AdminLogComp.this);
                        Toast.makeText(activity, "Complaint #" + values[1] + " is logged", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        onBackPressed();
                    }
                    break;
                case 1:

                    Toast.makeText(activity, values[1], Toast.LENGTH_LONG).show();
                    break;

            }
        }

        /**
         * Resets finished for this run and shows a dialog that cannot be cancelled, which blocks
         * the form while the request is in flight.
         */
        @Override
        protected void onPreExecute() {
            finished = false;
            loadingDialog.setTitle("");
            loadingDialog.setMessageText(activity.getString(R.string.logging_complaint_label));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }


    /**
     * Loads categories, assets, staff, assignees and residents for the complaint form
     */
    private class LoadUpdateDataTask extends AsyncTask<Void, String, String> {

        /**
         * Every map and the category list are replaced at the start of each run, so a retry starts
         * clean and never mixes in results from an earlier run.
         */
        @Override
        protected String doInBackground(Void... params) {
            staffIds = new TreeMap<>();
            groupIds = new TreeMap<>();
            categories = new ArrayList<>();

            flatIds = new TreeMap<>();
            assetIds = new TreeMap<>();
            assetGroups = new TreeMap<>();
            residentIds = new TreeMap<>();
            assignees = new TreeMap<>();
            try {
                HttpRequest httpRequest = new HttpRequest("m_get_admin_comp_update_data_url");
                httpRequest.addParam("is_comp_update", 0);

                // The five arrays read next are required: getJSONArray throws JSONException when
                // any of them is missing, which leads to the error panel. complaint_categories is
                // optional.
                response = httpRequest.fetch(activity);
                JSONObject jsonObject = new JSONObject(response.getBody());

                JSONArray assetJson = jsonObject.getJSONArray("asset_dir");
                JSONArray assetGroupJson = jsonObject.getJSONArray("asset_group_dir");
                JSONArray staffJson = jsonObject.getJSONArray("staff");
                JSONArray assigneesJson = jsonObject.getJSONArray("assigned_to");
                JSONArray memDirJson = jsonObject.getJSONArray("mem_dir");

                if (jsonObject.has("complaint_categories")) {
                    JSONArray complaintCategories = jsonObject.getJSONArray("complaint_categories");
                    for (int f = 0; f < complaintCategories.length(); f++) {
                        // A category without a sub_categories key is skipped entirely. Inside a
                        // category, entries with id "-1" are dropped, so a category can end up
                        // with an empty list, which keeps the sub category row hidden.
                        if (complaintCategories.getJSONObject(f).has("sub_categories")) {
                            JSONArray subCategoryArray = complaintCategories.getJSONObject(f).getJSONArray("sub_categories");
                            List<SubCategory> subCategories = new ArrayList<>();
                            for (int k = 0; k < subCategoryArray.length(); k++) {
                                if (!subCategoryArray.getJSONObject(k).getString("sub_category_id").equals("-1"))
                                    subCategories.add(new SubCategory(subCategoryArray.getJSONObject(k).getString("sub_category_id"), subCategoryArray.getJSONObject(k).getString("sub_category_name")));
                            }
                            categories.add(new CategoryGroup(complaintCategories.getJSONObject(f).getString("category_id"), complaintCategories.getJSONObject(f).getString("category_name"), subCategories));

                        }
                    }
                }

                // With an asset passed at launch, only that group and asset are offered, and the
                // server's asset lists are ignored.
                if (assetIdExtra != null && assetIdExtra.length() != 0) {
                    groupIds.put(assetGroupNameExtra, assetGroupIdExtra);
                } else {
                    for (int i = 0; i < assetGroupJson.length(); i++) {
                        JSONObject groupJSON = assetGroupJson.getJSONObject(i);
                        String groupId = groupJSON.getString("grp_id");
                        String groupName = groupJSON.getString("grp_name");
                        groupIds.put(groupName, groupId);
                    }
                }
                if (assetIdExtra != null && assetIdExtra.length() != 0) {
                    TreeMap<String, String> assetMap = new TreeMap<>();
                    assetMap.put(assetNameExtra, assetIdExtra);
                    assetGroups.put(assetGroupIdExtra, assetMap);

                } else {
                    for (int i = 0; i < assetJson.length(); i++) {
                        TreeMap<String, String> assetMap;
                        JSONObject assetJSON = assetJson.getJSONObject(i);
                        String groupId = assetJSON.getString("ass_group_id");
                        String assetId = assetJSON.getString("asset_id");
                        String assetName = assetJSON.getString("ass_name");
                        assetMap = new TreeMap<>();
                        // Groups assets by group id; for example, asset rows (group "3", id "9",
                        // "Pump") and (group "3", id "10", "Lift") give {"3":
                        // {"Lift":"10","Pump":"9"}}.
                        if (assetGroups.containsKey(groupId)) {
                            assetGroups.get(groupId).put(assetName, assetId);
                        } else {
                            assetMap.put(assetName, assetId);
                            assetGroups.put(groupId, assetMap);
                        }
                    }
                }
                for (int i = 0; i < staffJson.length(); i++) {
                    JSONObject staffMemJSON = staffJson.getJSONObject(i);
                    staffIds.put(staffMemJSON.getString("full_name"), staffMemJSON.getString("staff_id"));
                }
                for (int i = 0; i < assigneesJson.length(); i++) {
                    TreeMap<String, String> assigneeMap = new TreeMap<>();
                    JSONObject assigneeObject = assigneesJson.getJSONObject(i);
                    // Each entry maps a numeric category id to its user name to user id pairs; a
                    // repeated cat_id replaces the earlier entry.
                    int catId = assigneeObject.getInt("cat_id");
                    JSONArray usersArray = assigneeObject.getJSONArray("users");
                    for (int j = 0; j < usersArray.length(); j++) {
                        JSONObject usersObject = usersArray.getJSONObject(j);
                        String userNames = usersObject.getString("user_id");
                        assigneeMap.put(usersObject.getString("user_name"), userNames);
                    }
                    assignees.put(catId, assigneeMap);
                }

                for (int i = 0; i < memDirJson.length(); i++) {
                    JSONObject residentsJSON = memDirJson.getJSONObject(i);
                    TreeMap<String, String> residentMap;
                    residentMap = new TreeMap<>();
                    // Only residents whose status is exactly "Active" are kept, grouped by their
                    // unit id.
                    if (residentsJSON.getString("status").equals("Active")) {
                        if (residentIds.containsKey(residentsJSON.getString("ru_id")))
                            residentIds.get(residentsJSON.getString("ru_id")).put(residentsJSON.getString("full_name"), residentsJSON.getString("user_id"));
                        else {
                            residentMap.put(residentsJSON.getString("full_name"), residentsJSON.getString("user_id"));
                            residentIds.put(residentsJSON.getString("ru_id"), residentMap);
                        }
                    }
                }
                // "0" tells onProgressUpdate, on the UI thread, to build the spinners from the
                // maps just filled.
                publishProgress("0");
            } catch (ServerSystemException e) {
                // These checks hold during a run because onPreExecute set loading to false. Each
                // one maps an exception to a UI case: "2" is the error panel and "1" is not
                // authorized.
                if (!loading) {
                    errorMessage = activity.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (NoNetworkConnException e) {
                if (!loading) {
                    errorMessage = activity.getString(R.string.noNetworkConnection);
                    publishProgress("2");
                }
            } catch (NotAuthorizedException err) {

                if (!loading) {
                    publishProgress("1");
                    activity.finish();
                }
            } catch (JSONException e) {
                e.getMessage();
                if (!loading) {
                    errorMessage = activity.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            }
            return null;
        }

        /**
         * Runs whether or not the load succeeded. It marks loading as over, sets dataReady so that
         * category changes refresh assignees, and hides the progress loader.
         */
        @Override
        protected void onPostExecute(String s) {
            loading = true;
            updateLoaded = true;
            dataReady = true;
            progressLoader.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Cases: "0" builds all spinners, "1" shows the not-authorized dialog and "2" shows
            // errorMessage with a retry.
            int index = Integer.parseInt(values[0]);
            switch (index) {
                case 0:
                    ArrayList<String> groups = new ArrayList<>();
                    // The placeholder stays at index 0, followed by the group names in TreeMap
                    // order.
                    groups.add("Select Group");
                    groups.addAll(groupIds.keySet());
                    ArrayAdapter<String> assetGroupAdapter = new ArrayAdapter<String>(activity, R.layout.acr_spinner_row_semibold, groups);
                    assetGroupAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                    assetGroupSpinner.setAdapter(assetGroupAdapter);
                    assetGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ArrayList<String> assets = new ArrayList<>();
                            String selectedGroup = (String) assetGroupSpinner.getSelectedItem();
                            // Example: groupIds {"Plumbing":"3"} with "Plumbing" chosen gives id
                            // "3", whose assets fill the name spinner. "Select Group", or a group
                            // with no assets, clears assetId.
                            if (!selectedGroup.equals("Select Group")) {
                                String selectedGroupId = groupIds.get(selectedGroup);
                                for (String groupName : assetGroups.keySet()) {
                                    if (groupName.equals(selectedGroupId)) {
                                        assetIds = assetGroups.get(selectedGroupId);
                                        assets.addAll(assetIds.keySet());
                                    }
                                }
                            } else {
                                assetId = null;
                            }
                            if (assets.size() == 0) {
                                assetId = null;
                            }
                            ArrayAdapter<String> assetNamesAdapter = new ArrayAdapter<String>(activity, R.layout.acr_spinner_row_semibold, assets);
                            assetNamesAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                            assetNameSpinner.setAdapter(assetNamesAdapter);
                            assetNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // An empty name clears assetId; otherwise the name resolves
                                    // through the current assetIds map.
                                    if (assetNameSpinner.getSelectedItem().toString().length() != 0) {
                                        assetId = assetIds.get(assetNameSpinner.getSelectedItem());
                                    } else
                                        assetId = null;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // With a guid and at least one real group, index 1 (the first group after the
                    // placeholder) is chosen and the spinner is locked.
                    if (guId != null && guId.length() > 0 && groups.size() > 1) {
                        assetGroupSpinner.setSelection(1);
                        assetGroupSpinner.setEnabled(false);
                    }

                    ArrayList<String> staff = new ArrayList<String>();
                    staff.add("Select Staff");
                    // Staff names follow "Select Staff" in sorted order. Choosing the placeholder
                    // later looks up a name that is not a key, which gives null unless a staff
                    // member has that exact name.
                    staff.addAll(staffIds.keySet());
                    ArrayAdapter<String> staffAdapter = new ArrayAdapter<String>(activity, R.layout.acr_spinner_row_semibold, staff);
                    staffAdapter.setDropDownViewResource(R.layout.spinner_row_item);
                    servStaffSpinner.setAdapter(staffAdapter);
                    servStaffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String selectedStaff = (String) servStaffSpinner.getSelectedItem();
                            // the first callback comes from the initial selection, not from the user
                            if (staffSelectionReady)
                                servicedByStaff = staffIds.get(selectedStaff);
                            else
                                staffSelectionReady = true;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // blockIds was filled by loadBlockCache in onCreate; its sorted names become
                    // the block spinner entries.
                    ArrayList<String> blockNames = new ArrayList<>();
                    blockNames.addAll(blockIds.keySet());
                    setupBlockSpinner(blockNames);
                    // Categories are loaded now, so this binds the category spinner, and then the
                    // log button is revealed.
                    setupCategories();
                    logButtonLayout.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    new DialogHelper().showDialog(true, activity.getString(R.string.notAuthorizedError), activity);
                    break;
                case 2:
                    importLabel.setText(errorMessage);
                    logButtonLayout.setVisibility(View.GONE);
                    importView.setVisibility(View.VISIBLE);
                    // The retry reloads only when no other load is running.
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retryButton) {
                                retryLoad();
                            }
                        }
                    });
                    break;

            }
        }

        /**
         * Marks a load as running, which blocks retryLoad and enables error reporting in
         * doInBackground, then shows the loader.
         */
        @Override
        protected void onPreExecute() {
            loading = false;
            progressLoader.setVisibility(View.VISIBLE);

        }
    }

}
