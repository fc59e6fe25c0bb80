/*
 * Lets an administrator raise a complaint. The screen reads optional prefill values from the
 * launching intent and loads blocks and units from the local database. GetCompUpdateDataAsynk
 * fetches categories, asset groups, assets, staff, per-category assignees and active unit members
 * from the server. When that load succeeds it fills the dependent spinners, and their selection
 * listeners write the chosen ids into shared fields such as ruidSelected, categoryNatureId,
 * assetIdSelected and assignToSelected. logComplaint checks the form and starts
 * submitComplaintAsynk, which posts those fields with an optional resized photo from the camera or
 * album picker and closes the screen on success. Both tasks show failures in an error panel whose
 * retry button reruns the same step.
 */
package com.cymevo.complaints.admin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.complaints.SubCategoriesModel;
import com.cymevo.complaints.CategoryModel;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in instance fields. The spinner listeners write them on the UI thread, and
 * submitComplaintAsynk reads them on its background thread while building the request.
 */
public class AdminLogComp extends AppCompatActivity{

    private final String TAG = "AdminLogComp";

    Button Submit, retry;
    String complaint;
    EditText ComplaintBody;
    AppResponseBean responce;
    ServerConnection connection;

    TextView community_txt, personal_txt, attachment_name, businnes_label, sub_cat_label;

    ACSeaMemDataSource unitdbHelper;
    ArrayAdapter<String> dataAdapter;
    private Activity context;

    Spinner blockspinner;
    Spinner flatnumspinner;
    Spinner CompServStaffSpinner;

    /**
     * Maps block name to block id, filled by getBlocksFromDB. As a TreeMap it gives the block
     * spinner its sorted order, and two blocks with the same name collapse into the last one read.
     */
    TreeMap<String, String> blockDetails;
    /**
     * Maps block id to a map of unit number to unit id, built by getUnitsFromDB. For example, rows
     * (7, A-101, 2) and (8, A-102, 2), read as id, number and block, give {2: {A-101: 7, A-102:
     * 8}}.
     */
    TreeMap<String, TreeMap<String, String>> ruDetails;

    Bundle bundle;
    String blockid;
    Spinner assetGroupSpinner;
    ImageView local_image;
    Spinner assetSpinner;

    /**
     * Holds the last block spinner position. populateSpinner restores it whenever it rebuilds the
     * block adapter, so a reload keeps the block the user had chosen.
     */
    int selectedpos;

    private View mErrorPanel;
    private TextView panelText1;

    CheckBox is_urgent_check_box;

    /**
     * Maps staff full name to staff id from the server's staff array. The "Select Staff"
     * placeholder is not a key, so picking it yields a null compServStaffStr unless a staff member
     * has exactly that name.
     */
    TreeMap<String, String> compServStaff;
    /**
     * Maps asset group name to group id. When the intent carried a scanned asset id, it holds only
     * that asset's group.
     */
    TreeMap<String, String> assetGroups;
    /**
     * Unit-number-to-id map of the currently selected block. The unit spinner listener resolves
     * ruidSelected through it, so it must be the map the unit adapter was built from.
     */
    TreeMap<String, String> ru_temp;
    /**
     * Asset-name-to-id map of the currently selected asset group. The asset spinner listener
     * resolves assetIdSelected through it.
     */
    TreeMap<String, String> asset_temp;
    /**
     * Maps group id to a map of asset name to asset id, built from the server's asset directory or
     * from the single scanned asset.
     */
    TreeMap<String, TreeMap<String, String>> assets;
    /**
     * Maps category id to a map of admin name to user id, built from assigned_to. It is keyed by
     * Integer so categoryNatureId can be used directly as the lookup key.
     */
    TreeMap<Integer, TreeMap<String, String>> admins;

    Spinner onBehalfOfSpinner;
    Spinner assignToSpinner;

    /**
     * Holds the selections sent with the complaint. A null value means the matching optional
     * parameter is left out of the request.
     */
    String  ImageLocation = null,assetIdSelected = null, compServStaffStr = null,
            assignToSelected = null, onBehalfOfSelected = null;

    View block_unit_view;
    View attached_image_view;

    /**
     * The unit id chosen in the unit spinner. It is reset to null whenever a block is selected,
     * and logComplaint requires it for personal complaints.
     */
    String ruidSelected;
    String runumSelected;
    String blockname;

    /**
     * Maps unit id to a map of member full name to user id, holding only members whose status is
     * Active. It drives the on-behalf-of spinner.
     */
    TreeMap<String, TreeMap<String, String>> ru_members;

    Spinner category_spinner,sub_category_spinner ;
    /**
     * Categories that arrived with a sub_categories array. Every data load replaces this list with
     * a new one, so fillCategories only finds items after a load has parsed them.
     */
    List<CategoryModel> categorySubCatList;
    /**
     * The category or sub-category id sent as "category" and used as the admins key. It stays null
     * until a category is selected, and logComplaint refuses to submit while it is null.
     */
    Integer categoryNatureId;

    /**
     * Starts false so the first staff-spinner callback, which fires when the adapter is set, does
     * not record a staff id.
     */
    private boolean isCompServStaffDefaultSel = false, isFragReloaded = false;
    private boolean is_custom_gallary;
    private boolean isButtonClick;
    /**
     * False while a submission runs and set true in its onPostExecute. Error reporting and success
     * handling both check it before acting.
     */
    private boolean isLogComplaintCancel = false;
    private boolean hasitems = false;
    ProgressDialog prg_dialog;
    int itemSelectedPosition1;
    RecyclerView recyclerView;
    ACImageResize resizeImage = null;
    /**
     * True when no data load is running. onPreExecute clears it and onPostExecute sets it again,
     * so refreshCompData starts a new load only after the previous one has finished.
     */
    private boolean isCancelled = true;
    String checkBox = "false";
    /**
     * Exactly one of these is true. personalCompSelected and communityCompSelected flip them
     * together, and logComplaint maps community to complaint_type "1" and personal to "0".
     */
    boolean personal = false, community = true;
    String category_id = "";
    String exceptionMessage = null;

    Boolean onclick = false;
    int selected_category_pos;
    ArrayList<Object> businessHoursTimeArrayList = new ArrayList<>();

    /**
     * Set when a data load finishes, whether it succeeded or failed. Until then, category changes
     * do not rebuild the assign-to spinner.
     */
    boolean api_call_success = false;
    ProgressBar progress_layout;

    /**
     * Scanned-asset prefill values and login preferences. They default to empty so the length
     * checks below can skip them when the intent carries nothing.
     */
    String default_complaint_type = "",can_allow_complaint_sub_categories = "",gu_id = "",
            qr_identifier = "",qr_code_asset_id  = "",qr_code_asset_group_name  = "",
            qr_code_asset_group_id  = "", qr_complaint_description  = "",qr_asset_name = "";


    /**
     * Builds the form, applies the prefill from the intent and the stored preferences, starts the
     * server load, and reads blocks and units from the local database. The load's progress update
     * is posted to the UI thread, so it runs only after this method returns, and blockDetails and
     * ruDetails are filled before it turns them into spinners.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_log_comp);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MultiThemeController.getInstance().setStatusBarColour(this);
        context.setTitle("New Complaint");

        // Extras are optional. json_data carries a scanned asset's ids, names and description, and
        // each key is copied only when present.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            gu_id  = bundle.getString("gu_id");
            qr_identifier = bundle.getString("qr_identifier");

            String jsonStr = bundle.getString("json_data");
            if(jsonStr != null) {
                try {
                    JSONObject jsonData = new JSONObject(jsonStr);
                    if (jsonData.has("asset_id")) {
                        qr_code_asset_id = ACHelper.removeNullFromString(jsonData.getString("asset_id"));
                    }
                    if (jsonData.has("asset_group_id")) {
                        qr_code_asset_group_id = ACHelper.removeNullFromString(jsonData.getString("asset_group_id"));
                    }
                    if (jsonData.has("asset_group_name")) {
                        qr_code_asset_group_name = ACHelper.removeNullFromString(jsonData.getString("asset_group_name"));
                    }
                    if (jsonData.has("complaint_description")) {
                        qr_complaint_description = ACHelper.removeNullFromString(jsonData.getString("complaint_description"));
                    }
                    if (jsonData.has("asset_name")) {
                        qr_asset_name = ACHelper.removeNullFromString(jsonData.getString("asset_name"));
                    }
                } catch (JSONException e) {
                    // Malformed json_data is only logged. Keys parsed before the failure keep
                    // their values, the rest stay empty, and the screen opens normally.
                    e.printStackTrace();
                }


            }

        }
        blockDetails= new TreeMap<>();
        ruDetails = new TreeMap<>();
        categorySubCatList =new ArrayList<>();
        category_spinner = findViewById(R.id.admin_complaint_category_spinner);
        sub_cat_label = findViewById(R.id.sub_cat_label);
        sub_category_spinner = findViewById(R.id.admin_complaint_sub_category_spinner);

        progress_layout = findViewById(R.id.progress_layout);
        unitdbHelper = ACSeaMemDataSource.getInstanceDataSource(context);

        community_txt = findViewById(R.id.community_complaint_txt);
        businnes_label = findViewById(R.id.businnes_label);
        recyclerView  = findViewById(R.id.recyclerView);
        personal_txt = findViewById(R.id.personal_complaint_txt);
        attachment_name = findViewById(R.id.attachment_name);
        local_image = findViewById(R.id.local_image);
        is_urgent_check_box = findViewById(R.id.urgent_checkbox);
        ComplaintBody = (EditText) findViewById(R.id.body);
        // Prefills the description from the scanned data. It is empty when none was given.
        ComplaintBody.setText(qr_complaint_description);
        blockspinner = (Spinner) findViewById(R.id.blockspinner);
        flatnumspinner = (Spinner) findViewById(R.id.flatnumspinner);
        TextView block_label = findViewById(R.id.block_label);
        TextView unit_label = findViewById(R.id.unit_label);
        TextView raised_for_label = findViewById(R.id.raised_for_label);
        CompServStaffSpinner = (Spinner) findViewById(R.id.CompServStaffSpinner);
        assetGroupSpinner = (Spinner) findViewById(R.id.assetGroupSpinner);
        assetSpinner = (Spinner) findViewById(R.id.assetSpinner);
        assignToSpinner = (Spinner) findViewById(R.id.assignToSpinner);
        onBehalfOfSpinner = (Spinner) findViewById(R.id.onBehalfOfSpinner);
        Submit = (Button) findViewById(R.id.log_complaint_btn);
        block_unit_view = findViewById(R.id.block_unit_view);
        attached_image_view = findViewById(R.id.attached_image_view);
        // Inflates the error panel stub once, so both tasks can later show it and attach their
        // retry handler to its button.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorPanel)).inflate();
        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);


        // Login preferences supply the mode default, whether sub-categories may be picked, and the
        // labels of the two mode tabs.
        SharedPreferences sp = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        default_complaint_type = sp.getString("default_complaint_type","1");//1 is default
        can_allow_complaint_sub_categories = sp.getString("can_allow_complaint_sub_categories","0");
        personal_txt.setText(sp.getString("complaint_personal_label",""));
        community_txt.setText(sp.getString("complaint_community_label",""));

        block_unit_view.setVisibility(View.GONE);

        // A stored "0" opens the form as a personal complaint with the block/unit picker visible.
        // Any other value, including the "1" fallback, opens it as a community complaint.
        if(default_complaint_type.equals("0")) {
            personalCompSelected();
        } else {
            communityCompSelected();
        }

        personal_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalCompSelected();
            }
        });

        community_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communityCompSelected();
            }
        });


        findViewById(R.id.close_attachement_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageLocation = null;
                attached_image_view.setVisibility(View.GONE);
            }
        });

        // Toggles the list under the business label and swaps the arrow icon. onclick tracks
        // whether the list is currently expanded.
        businnes_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick){
                    onclick = false;
                    recyclerView.setVisibility(View.GONE);
                    businnes_label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_ic, 0);
                }else{
                    onclick = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    businnes_label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownexpand_ic, 0);
                }
            }
        });

        ACComplaintsDataSource.getInstanceDataSource(context);
        // categorySubCatList is still empty at this point, so this call adds nothing. The category
        // spinner gets its items from the load's success step.
        fillCategories();

        // Prepare the dialog box for later
        prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // Did fragment reload
        if (! isFragReloaded) {
            // Runs on the thread pool executor, so this load is not queued behind other AsyncTasks
            // on the default serial executor.
            GetCompUpdateDataAsynk asynk = new GetCompUpdateDataAsynk();
            asynk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Get list of block and units from database to fill the spinners
        getBlocksFromDB();
        // Applies the theme colours to the whole layout after every view has been looked up and
        // configured.
        ViewGroup vg = (ViewGroup) findViewById(R.id.admin_log_complaint_layout);
        MultiThemeController.getInstance().ChangeColor(vg);
    }

    /**
     * Shows the block/unit/on-behalf section and marks the personal tab with the theme colour and
     * selected border. The community tab gets the secondary colour and the unselected border.
     */
    private void personalCompSelected() {
        personal = true;
        community = false;
        block_unit_view.setVisibility(View.VISIBLE);
        personal_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
        MultiThemeController.getInstance().setSelectedRowBorderColor(personal_txt);
        community_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
        MultiThemeController.getInstance().setUnselectedBorderColor(community_txt);
    }


    /**
     * Hides the block/unit section. A unit chosen earlier stays in ruidSelected but is not sent,
     * because ru_id is only added for personal complaints.
     */
    private void communityCompSelected() {
        personal = false;
        community = true;
        block_unit_view.setVisibility(View.GONE);
        community_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
        MultiThemeController.getInstance().setSelectedRowBorderColor(community_txt);
        personal_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
        MultiThemeController.getInstance().setUnselectedBorderColor(personal_txt);
    }


    @Override
    protected void onResume() {
         super.onResume();

    }

    /**
     * Dismisses a visible progress dialog before the window goes away, since a dialog still
     * showing on a destroyed activity leaks its window.
     */
    @Override
    protected void onDestroy() {
        // Close the dialog that is open
        if (prg_dialog != null && prg_dialog.isShowing())
            prg_dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns true only when the given runtime permission is currently granted to this app.
     */
    private boolean isPermissionAllowed(String the_permission) {
        return ContextCompat.checkSelfPermission(this, the_permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches send the same request. On the first ask, ACHelper.firstTimeAskingPermission is
     * also called with false before the request goes out.
     */
    private void requestPermission(String the_permission, Integer code) {
        if (ACHelper.isFirstTimeAskingPermission(this, the_permission)) {
            ACHelper.firstTimeAskingPermission(this, the_permission, false);
            ActivityCompat.requestPermissions(this, new String[] { the_permission }, code);
        } else {
            ActivityCompat.requestPermissions(this, new String[] { the_permission }, code);
        }
    }

    /**
     * Code 123 belongs to the camera flow and 321 to the album flow, matching the requests made
     * from the attachment popup.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Camera and write storage are requested one at a time under code 123. Once camera
                // is granted, a missing storage permission is requested with the same code, and
                // the camera opens only when both are held.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else if (! ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                    // Reached after a denial when the system reports no rationale for the
                    // permission still missing: storage if camera is held, otherwise camera. The
                    // dialog offers this app's system settings page, because a further request may
                    // not show a prompt.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                break;
            case 321:
                // A grant here opens the album picker under request code 2, as the menu does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(AdminLogComp.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 1);
                    startActivityForResult(intent, 2);
                } else if (! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Same settings fallback as the camera case, here for the read storage
                    // permission needed by the album picker.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                break;
        }
    }

    /**
     * Starts the in-app camera screen under request code 1. onActivityResult reads the saved
     * photo's path from its capturePath extra.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(context, ACCamera.class);
        startActivityForResult(intent, 1);
    }

    /**
     * The submit listener is set on every start. Setting it again only replaces the previous
     * listener, so there is no duplicate handling.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
		         logComplaint();

            }

        });

    }

    /**
     * Reads every block row into blockDetails, using column 1 as the name and column 0 as the id,
     * then loads the units. With no rows, units are not read and the block spinner later gets an
     * empty list. The cursor is closed on both paths.
     */
    public void getBlocksFromDB() {

        Cursor cursor = unitdbHelper.getBlocks();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();


            // hasitems becomes true once populateSpinner has filled the block spinner. From then
            // on, old child views are cleared before the rows are read again.
            if (hasitems) {
                blockspinner.removeAllViewsInLayout();
            }

            while (!cursor.isAfterLast()) {
                blockDetails.put(cursor.getString(1),cursor.getString(0));
                cursor.moveToNext();
            }

            cursor.close();


            getUnitsFromDB();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Groups unit rows by block id into ruDetails, with column 0 as the unit id, 1 as the unit
     * number and 2 as the block id. Entries are added to the existing maps, so a second call adds
     * to earlier results rather than replacing them.
     */
    public void getUnitsFromDB() {

        Cursor cursor = unitdbHelper.getUnits();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();


            if (hasitems) {
                flatnumspinner.removeAllViewsInLayout();
            }
            while (!cursor.isAfterLast()) {
                String block_id =  cursor.getString(2) ;
                String ru_id =  cursor.getString(0);
                String ru_number =  cursor.getString(1);
                // The new map is stored only when this block id is seen for the first time. Later
                // units of the same block go into the already stored map.
                TreeMap<String, String> ru_num_list =new TreeMap<>();
                if (ruDetails.containsKey(block_id)){
                    ruDetails.get(block_id).put(ru_number,ru_id);
                } else {
                    ru_num_list.put(cursor.getString(1), cursor.getString(0));
                    ruDetails.put(cursor.getString(2), ru_num_list);
                }

                cursor.moveToNext();
            }

            cursor.close();

        } else if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Checks in this order: description, category, then unit. An empty or whitespace-only
     * description, a null categoryNatureId, or a personal complaint without a unit each show a
     * toast and stop. Community complaints need no unit.
     */
    public void logComplaint() {
        // Get the complaint description and check its length
        complaint = ComplaintBody.getText().toString().trim();
        if (complaint.length() == 0) {
            Toast.makeText(context,R.string.complaintDescriptionFieldRequiredHint,Toast.LENGTH_SHORT).show();
        } else {
            if (categoryNatureId == null) {
                Toast.makeText(context,R.string.comp_catg_field_req_msg,Toast.LENGTH_SHORT).show();
            } else if((personal && ruidSelected != null) || community ){
                String is_urgent = is_urgent_check_box.isChecked() ? "true":"false";
                submitComplaintAsynk asynk = new submitComplaintAsynk();
                // The arguments are positional for doInBackground: [0] is the trimmed text, [1]
                // the complaint type ("1" community, "0" personal), and [2] the urgent flag as
                // "true" or "false". This task uses the default serial executor.
                asynk.execute(complaint,community? "1":"0",is_urgent);

            } else {
                Toast.makeText(context,R.string.select_unit_valid_msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles results from the album picker (code 2) and the in-app camera (code 1). In both cases
     * the file must still exist before it is attached and previewed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result shows the attachment row, even before the file checks below have
        // run.
        if (resultCode == RESULT_OK) {
            attached_image_view.setVisibility(View.VISIBLE);
        }

        if((requestCode == 2) && (resultCode == RESULT_OK) && (data != null))
        {
            // The picker returns a list of Image objects. The loop logs each entry, and image_path
            // ends up as the first entry's path, or stays null for an empty list.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            String image_path = null;

            for (int i = 0, l = images.size(); i < l; i++) {
                Log.i(TAG,"image name is " + images.get(i).name + " image path " + images.get(i).path);
                image_path = images.get(0).path;
            }
            if (image_path != null) {
                File f = new File(image_path);
                if (f.exists()) {
                    // ImageLocation is the path submitComplaintAsynk uploads. The bitmap is only a
                    // sampled preview and is never sent.
                    ImageLocation = image_path;
                    Bitmap imageBmp = ACHelper.decodeSampledBitmapFromFilePath(image_path,
                            2131367504, 1024, 768);
                    local_image.setImageBitmap(imageBmp);
                    attachment_name.setText(f.getName());
                }
            }
        }

        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            Bundle extras = data.getExtras();
            // The camera screen returns the saved photo's path in the capturePath extra. A missing
            // extra leaves any previous attachment in place.
            String path = extras.getString("capturePath");
            if (path != null) {
                File f = new File(path);
                if (f.exists()) {
                    ImageLocation = path;
                    Bitmap imageBmp = ACHelper.decodeSampledBitmapFromFilePath(path,
                            2131367504, 1024, 768);
                    local_image.setImageBitmap(imageBmp);
                    attachment_name.setText(f.getName());
                }
            }
        }
    }


    /**
     * Builds the block spinner from the sorted block names and chains the dependent spinners.
     * Choosing a block rebuilds the unit spinner from ruDetails, and choosing a unit rebuilds the
     * on-behalf-of spinner from ru_members. Setting each new adapter triggers that spinner's
     * initial selection callback, so the restored block, the first unit and the "Select" entry are
     * applied without user action.
     */
    public void populateSpinner(final ArrayList<String> blocklist) {
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, blocklist);

        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blockspinner.setAdapter(dataAdapter);

        // populate the units for the block selected by default.
        if (blockDetails == null) {
            Toast.makeText(getApplicationContext(), "No blocks are found",
                    Toast.LENGTH_SHORT);
        } else {
            // Restores the last chosen block position, which is 0 on the first fill.
            blockspinner.setSelection(selectedpos);
            blockspinner
                    .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {


                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int position, long arg3) {


                            selectedpos = position;
                            List<String> units = new ArrayList<String>();
                            blockname = (String) blockspinner.getSelectedItem();

                            // Get the block ID of the block selected
                            if (blockDetails == null) {
                                Toast.makeText(getApplicationContext(),

                                        "No blocks are found", Toast.LENGTH_SHORT);
                            } else {
                                // Resolves the chosen block's id and clears the unit choice. A
                                // personal complaint therefore cannot go out with a unit from the
                                // previous block until the unit spinner selects again.
                                blockid = blockDetails.get(blockname);
                                ruidSelected = null;

                                // ru_temp is reassigned only when the chosen block has units. For
                                // a block with none, the unit list stays empty and the unit
                                // listener is not called, so ruidSelected stays null.
                                for(String id: ruDetails.keySet()) {
                                    if (id.equals(blockid)) {
                                        ru_temp = ruDetails.get(blockid);
                                        units.addAll(ru_temp.keySet());
                                    }
                                }
                                // Populate the Units for the selected block
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                        context,
                                        android.R.layout.simple_spinner_item, units);

                                dataAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                flatnumspinner.setAdapter(dataAdapter);
                                flatnumspinner
                                        .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

                                            public void onItemSelected(
                                                    AdapterView<?> arg0,
                                                    View arg1, int pos, long arg3) {

                                                itemSelectedPosition1 = pos;


                                                runumSelected = flatnumspinner.getSelectedItem().toString();
                                                // Looks up the unit id by its displayed number. With
                                                // the ruDetails example above, selecting "A-102" in
                                                // block 2 gives "8".
                                                ruidSelected = ru_temp.get(flatnumspinner.getSelectedItem());

                                                // When ru_members is null or empty, because server
                                                // data has not arrived or has no active members, the
                                                // on-behalf-of spinner is left unchanged.
                                                if(ru_members != null && ru_members.size() != 0) {
                                                    if (ru_members.get(ruidSelected) != null) {

                                                        // Members are listed in name order after a leading
                                                        // "Select" entry. Selecting "Select" clears
                                                        // onBehalfOfSelected, and any other name stores that
                                                        // member's user id.
                                                        List<String> onBehalfOfOptionsList = new ArrayList<>();
                                                        onBehalfOfOptionsList.add("Select");
                                                        final TreeMap<String, String> unitMembers = ru_members.get(ruidSelected);
                                                        onBehalfOfOptionsList.addAll(unitMembers.keySet());
                                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                                                context,android.R.layout.simple_spinner_item,
                                                                onBehalfOfOptionsList);
                                                        arrayAdapter.setDropDownViewResource(
                                                                android.R.layout.simple_spinner_dropdown_item);
                                                        onBehalfOfSpinner.setAdapter(arrayAdapter);
                                                        onBehalfOfSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                String selected = onBehalfOfSpinner.getSelectedItem().toString();
                                                                if(!selected.equals("Select")){
                                                                    // The stored value is the chosen member's user id.
                                                                    onBehalfOfSelected =  unitMembers.get(selected);
                                                                } else {
                                                                    onBehalfOfSelected = null;
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {

                                                            }
                                                        });
                                                    } else {
                                                        // A unit with no active members gets an empty
                                                        // on-behalf-of list, and no on_behalf_of parameter
                                                        // is sent for it.
                                                        List<String> onBehalfOfOptionsList = new ArrayList<>();

                                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                                                context,android.R.layout.simple_spinner_item,
                                                                onBehalfOfOptionsList);
                                                        arrayAdapter.setDropDownViewResource(
                                                                android.R.layout.simple_spinner_dropdown_item);
                                                        onBehalfOfSpinner.setAdapter(arrayAdapter);
                                                        onBehalfOfSelected = null;
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {
                                            }

                                        });

                            }
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                    });
            hasitems = true;
        }
    }

    /**
     * Back closes the screen through openCategoryIntent and discards the form without asking.
     */
    @Override
    public void onBackPressed() {
        openCategoryIntent();
    }

    /**
     * Makes the attachments action visible. It opens the popup for choosing a photo source.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater =  getMenuInflater();
        inflater.inflate( R.menu.new_complaint_menu, menu);
        menu.findItem(R.id.attachments).setVisible(true);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.attachments:
                PopupMenu attachPopup = new PopupMenu(this, findViewById(R.id.attachments));
                // Force icons to show
                try {
                    // PopupMenu hides item icons by default. Reflection finds its mPopup helper
                    // and calls setForceShowIcon(true). If the field or method is absent, the
                    // exception is printed and the popup is shown without icons.
                    Field[] fields = attachPopup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(attachPopup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                attachPopup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, attachPopup.getMenu());
                attachPopup.getMenu().findItem(R.id.take_photo).setVisible(true);
                attachPopup.getMenu().findItem(R.id.select_photo).setVisible(true);
                // Leaves only the take-photo and select-photo choices in the attachments popup.
                attachPopup.getMenu().removeItem(R.id.more_attachments);
                attachPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.take_photo:
                                // Opens the camera only when both camera and write storage are
                                // granted. Otherwise camera is requested first, and
                                // onRequestPermissionsResult asks for storage next.
                                if (isPermissionAllowed(Manifest.permission.CAMERA) && isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    openCameraIntent();
                                } else {
                                    requestPermission(Manifest.permission.CAMERA, 123);
                                }
                                break;
                            case R.id.select_photo:
                                // The album picker is limited to one image and answers under
                                // request code 2. Without read permission, the request goes out
                                // with code 321 and the picker opens from the result callback.
                                if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    Intent intent = new Intent(AdminLogComp.this, AlbumSelectActivity.class);
                                    intent.putExtra("limit", 1);
                                    startActivityForResult(intent, 2);
                                } else {
                                    is_custom_gallary = true;
                                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                }
                                break;
                        }
                        return true;
                    }
                });
                attachPopup.show(); // showing popup menu
                return true;
            // The toolbar up arrow closes the screen just like the back key.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    private void openCategoryIntent() {
        finish();
    }

    /**
     * Called by the load error panel's retry button. It hides the panel and starts a new load, but
     * only when isCancelled shows no load is still running, so taps made before the failed load's
     * onPostExecute do nothing.
     */
    public void refreshCompData() {
        if (isCancelled) {
            mErrorPanel.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            GetCompUpdateDataAsynk refreshCompData = new GetCompUpdateDataAsynk();
            refreshCompData.execute();
        }
    }

    /**
     * Fills the category spinner only when the last load produced at least one category. With
     * none, the spinner keeps its previous adapter and categoryNatureId may stay null, which
     * blocks submission.
     */
    public void fillCategories() {
        if(categorySubCatList.size() > 0) {
            populateCategorySpinner();
        }
    }

    /**
     * Spinner items are CategoryModel objects, so each row shows whatever that class's toString
     * returns.
     */
    private void populateCategorySpinner() {

        final ArrayAdapter<CategoryModel> adapter =
                new ArrayAdapter<CategoryModel>(context, android.R.layout.simple_spinner_item,categorySubCatList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(adapter);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // Selecting a category first sets categoryNatureId and category_id to the
                // category's own id. A visible sub-category spinner may then override both.
                categoryNatureId = Integer.valueOf(categorySubCatList.get(position).getCategory_id().toString());
                category_id = categorySubCatList.get(position).getCategory_id();
                selected_category_pos = position;
                // The sub-category spinner appears only when the category has more than one
                // sub-category and can_allow_complaint_sub_categories is "1". Otherwise the
                // category id itself is sent.
                if(categorySubCatList.get(position).getSubCategoriesList().size() > 1){
                    if(can_allow_complaint_sub_categories.equalsIgnoreCase("1")) {
                        sub_cat_label.setVisibility(View.VISIBLE);
                        sub_category_spinner.setVisibility(View.VISIBLE);
                        populateSubCatSpinner(categorySubCatList.get(position).getSubCategoriesList(),position);
                    }else{
                        sub_cat_label.setVisibility(View.GONE);
                        sub_category_spinner.setVisibility(View.GONE);
                    }
                } else {
                    sub_cat_label.setVisibility(View.GONE);
                    sub_category_spinner.setVisibility(View.GONE);
                }
                // Assignees depend on the category id, so the assign-to list is rebuilt on every
                // category change once server data has loaded.
                if (api_call_success) {
                    populateAssignToSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {

            }
        });
    }

    /**
     * Fills the sub category spinner with the given sub categories of the selected category
     */
    private void populateSubCatSpinner(List<SubCategoriesModel> SubCatList,int cat_pos) {

        // cat_pos is the parent category's position in categorySubCatList. It is used when the
        // placeholder entry is chosen.
        final ArrayAdapter<SubCategoriesModel> adapter =
                new ArrayAdapter<SubCategoriesModel>(context, android.R.layout.simple_spinner_item,SubCatList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sub_category_spinner.setAdapter(adapter);
        sub_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                // A first entry with id "-1" stands for the parent category. For parent 12 with
                // sub-category ids "-1" and "30", picking the first keeps categoryNatureId at 12
                // and picking the second sets it to 30. Integer.valueOf throws on a non-numeric
                // id.
                if(position == 0 && SubCatList.get(position).getSub_category_id().equalsIgnoreCase("-1")){
                    categoryNatureId = Integer.valueOf(categorySubCatList.get(cat_pos).getCategory_id().toString());
                    category_id = categorySubCatList.get(cat_pos).getCategory_id();
                } else {
                    categoryNatureId = Integer.valueOf(SubCatList.get(position).getSub_category_id());
                    category_id = SubCatList.get(position).getSub_category_id();
                }
                if (api_call_success) {
                    populateAssignToSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {

            }
        });
    }

    /**
     * Lists the admins registered for categoryNatureId, sorted by name, and stores the chosen
     * admin's user id in assignToSelected. When the category has no entry in admins, nothing is
     * changed. Any exception is printed and the spinner is left as it was.
     */
    private void populateAssignToSpinner() {
        try {
            List<String> assignToOptionsList = new ArrayList<>();
            if (admins.get(categoryNatureId) != null) {
                Log.v("dsaf",admins.toString());
                assignToOptionsList.addAll(admins.get(categoryNatureId).keySet());
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                        context, android.R.layout.simple_spinner_item,
                        assignToOptionsList);
                arrayAdapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                assignToSpinner.setAdapter(arrayAdapter);

                // There is no placeholder entry, so the spinner's initial selection callback
                // stores the first admin's id as soon as the adapter is set.
                assignToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (assignToSpinner.getSelectedItem() != null) {
                            String selected = (String) assignToSpinner.getSelectedItem();
                            if (admins != null) {
                                try {
                                    // The lookup uses categoryNatureId at the moment of selection.
                                    // That matches the shown list, because the list is rebuilt on
                                    // every category change.
                                    assignToSelected = admins.get(categoryNatureId).get(selected);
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends the complaint on a background thread. onPreExecute shows a non-cancellable progress
     * dialog and doInBackground uploads. Server replies come back through publishProgress, and
     * exceptions come back through logComplaintHandler.
     */
    private class submitComplaintAsynk extends AsyncTask<String, String, Void> {

        /** Handles errors raised while logging the complaint */
        private Handler logComplaintHandler = new Handler() {
            // The handler is created with the task in logComplaint on the UI thread, so it uses
            // the main looper and handleMessage runs there. What 1 shows the not-authorized alert;
            // what 2 shows exceptionMessage in the error panel and hides Submit until retry.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        // Close the progress dialog
                        if (prg_dialog != null && prg_dialog.isShowing() && ! context.isFinishing())
                            prg_dialog.dismiss();

                        // Authorization exception - show the not authorized alert
                        AcNotification notification_view = new AcNotification();
                        notification_view
                                .showAlert(
                                        true,
                                        context.getString(R.string.notAuthorizedError),
                                        context);
                        break;
                    case 2:
                        // Close the progress dialog
                        if (prg_dialog != null && prg_dialog.isShowing() && ! context.isFinishing())
                            prg_dialog.dismiss();
                        // doInBackground sets exceptionMessage just before it sends this message.
                        panelText1.setText(exceptionMessage);
                        mErrorPanel.setVisibility(View.VISIBLE);
                        Submit.setVisibility(View.GONE);

                        // Retry hides the panel and calls logComplaint again, which rechecks the
                        // form and starts a new task.
                        retry.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                if (arg0 == retry) {
                                    mErrorPanel.setVisibility(View.GONE);
                                    Submit.setVisibility(View.VISIBLE);
                                    logComplaint();
                                }
                            }
                        });
                        break;
                }
            }
        };

        /**
         * args follow logComplaint's order. Required fields go first, and each optional field is
         * added only when its selection is not null. The request goes out through doUpload whether
         * or not an image is attached.
         */
        @Override
        protected Void doInBackground(String... args) {

            // logComplaint already rejected empty text, so this check passes for submissions
            // started there.
            if (complaint.length() != 0) {

                try {
                    connection = new ServerConnection("m_admin_raise_complaint_url");
                    connection.addParams("complaint_nature", "Complaint");
                    connection.addParams("complaint_type", args[1]);
                    connection.addParams("category",categoryNatureId.toString());
                    connection.addParams("is_urgent",args[2]);
                    // ru_id is sent only with personal complaints. In community mode the unit
                    // stays in ruidSelected but is ignored.
                    if(personal){
                        connection.addParams("ru_id",ruidSelected);
                    }
                    if (onBehalfOfSelected != null) {
                        connection.addParams("on_behalf_of",onBehalfOfSelected);
                    }
                    connection.addParams("complaint",args[0]);
                    if (compServStaffStr != null) {
                        connection.addParams("serviced_by_staff", compServStaffStr);
                    }
                    if (assetIdSelected != null) {
                        connection.addParams("asset_id", assetIdSelected);
                    }
                    if (assignToSelected != null) {
                        connection.addParams("assign_to", assignToSelected);
                    }
                    if (onBehalfOfSelected != null) {
                        connection.addParams("on_behalf_of", onBehalfOfSelected);
                    }
                    // An image that is too large by file size, width or height is resized to fit
                    // 1020 by 720. ImageLocation then points to the resized copy, so a retry after
                    // a failure uploads that copy.
                    if (ImageLocation != null) {
                        // Resize image before uploading
                        resizeImage = new ACImageResize(context);
                        if (resizeImage.isImageFileBiggerInSize(ImageLocation)
                                || resizeImage.isImageFileWidthOrHeightIsBigger(ImageLocation)) {
                            ImageLocation = resizeImage.resizeImage(ImageLocation,1020, 720);
                        }
                        connection.addUploadFile("userfile", ImageLocation);
                    }

                    // The guid parameter is sent only when the intent supplied a non-empty gu_id.
                    if (gu_id != null && gu_id.length() > 0) {
                        connection.addParams("guid",gu_id);
                    }

                    responce = connection.doUpload(context);

                    // Status 200 carries the new complaint's number in the app data, which the
                    // success toast shows. Status 500 shows the server's status message. Any other
                    // code publishes nothing, and only the dialog is dismissed afterwards.
                    if (responce.getStatusCode() == 200) {
                        String app_data = responce.getAppData();
                        // The temporary resized file is removed only after a successful upload.
                        if (resizeImage != null) {
                            // Delete temporary resized image
                            resizeImage.removeTemporaryFile();
                        }
                        publishProgress("0", app_data);
                    } else if (responce.getStatusCode() == 500) {
                        publishProgress("1", responce.getStatusMessage());
                    }

                } catch (ServerSystemException e) {
                    // Handle the server Exception -- Display Alert
                    Log.i(TAG, e.getMessage(), e);

                    // Display the Alert Error Message
                    if (! isLogComplaintCancel) {
                        // Errors are reported only while isLogComplaintCancel is false. It stays
                        // false throughout doInBackground, because only onPostExecute sets it to
                        // true.
                        exceptionMessage = context
                                .getString(R.string.systemErrorMessage);
                        logComplaintHandler.sendEmptyMessage(2);
                    }

                } catch (NoNetworkConnException e) {
                    // Handle the No Network Connection Exception -- Display Alert
                    Log.i(TAG, e.getMessage(), e);

                    // Display the Alert Error Message
                    if (! isLogComplaintCancel) {
                        exceptionMessage = context
                                .getString(R.string.noNetworkConnection);
                        logComplaintHandler.sendEmptyMessage(2);
                    }

                } catch (NotAuthorizedException e) {
                    Log.i(TAG, e.getMessage(), e);

                    // User not authorized - show the alert and close this screen
                    if (! isLogComplaintCancel) {
                        logComplaintHandler.sendEmptyMessage(1);
                        // finish is called from the background thread right after queuing the
                        // message. The alert itself is shown later by the handler on the UI
                        // thread.
                        context.finish();
                    }
                } catch (FileNotFoundException | SDCardException e) {
                    Log.i(TAG, e.getMessage(), e);

                    // Display the Alert Error Message
                    if (!isLogComplaintCancel) {
                        exceptionMessage = context
                                .getString(R.string.file_not_found_label);
                        logComplaintHandler.sendEmptyMessage(2);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the upload. The dialog cannot be cancelled, so the user
            // waits until onPostExecute or an error message dismisses it.
            isLogComplaintCancel = false;

            prg_dialog.setTitle("");
            // Show the progress dialog

            prg_dialog.setMessage(MultiThemeController.setProgressDialogFont(context
                    .getString(R.string.logging_complaint_label)));
            prg_dialog.setCancelable(false);

            prg_dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Close the progress dialog

            isLogComplaintCancel = true;
            // isFinishing is checked so the dialog is not dismissed on a screen that is already
            // closing after success or an authorization failure.
            if (prg_dialog != null && prg_dialog.isShowing() && ! context.isFinishing())
                prg_dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] selects the outcome: "0" means success, with progress[1] as the
            // complaint number; "1" means a server 500, with progress[1] as its message.
            switch (Integer.parseInt(progress[0])) {
                case 0:

                    if (! isLogComplaintCancel) {
                        // With more than one action bar navigation item, the second item is
                        // selected instead of recording the analytics event and showing the toast.
                        // The screen is finished in both cases.
                        if(((AppCompatActivity) context).getSupportActionBar().getNavigationItemCount() > 1) {
                            ((AppCompatActivity) context).getSupportActionBar().setSelectedNavigationItem(1);
                        } else {
                            ACHelper.setAnalayticUserActions("Admin_Complaint_Post",AdminLogComp.this);
                            // Display the toast
                            Toast.makeText(context, "Complaint #" + progress[1]
                                    + " is logged", Toast.LENGTH_LONG).show();
                        }


                        // Close this activity
                        finish();
                    }
                    break;

                case 1:
                    // Display the Alert Error Message
                    Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
                    break;
            }
        }

    }

    /**
     * Loads the server data behind the form's spinners. doInBackground replaces every
     * server-filled map, parses the response, and publishes "0" on success, "1" when not
     * authorized, or "2" with exceptionMessage for other failures. onProgressUpdate then builds
     * the spinners or shows the error on the UI thread.
     */
    private class GetCompUpdateDataAsynk extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            isCancelled = false;
            progress_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // Creates fresh maps and a fresh category list on every run, so a reload never adds to
            // data from an earlier one.
            compServStaff = new TreeMap<>();
            assetGroups = new TreeMap<>();
            ru_temp = new TreeMap<>();
            asset_temp = new TreeMap<>();
            assets = new TreeMap<>();
            ru_members = new TreeMap<>();
            admins = new TreeMap<>();
            categorySubCatList = new ArrayList<>();

            try {
                ServerConnection connection = new ServerConnection("m_get_admin_comp_update_data_url");
                connection.addParams("is_comp_update",0);
                responce = connection.getResponse(context);

                String app_data = responce.getAppData();
                JSONObject complaint_update_json_obj = new JSONObject(app_data);
                // All five arrays are required; a missing key throws JSONException, which is
                // reported as a system error. Only complaint_categories is optional.
                JSONArray asset_dir_json_arr = complaint_update_json_obj.getJSONArray("asset_dir");
                JSONArray asset_group_dir_json_arr = complaint_update_json_obj.getJSONArray("asset_group_dir");
                JSONArray comp_serv_staff_json_arr = complaint_update_json_obj.getJSONArray("staff");
                JSONArray assigned_to_json_arr = complaint_update_json_obj.getJSONArray("assigned_to");
                JSONArray mem_dir_json_arr = complaint_update_json_obj.getJSONArray("mem_dir");
                if (complaint_update_json_obj.has("complaint_categories")){
                    JSONArray complaint_categories_json_arr = complaint_update_json_obj.getJSONArray("complaint_categories");
                    for (int j = 0; j < complaint_categories_json_arr.length(); j++) {
                        // Categories without a sub_categories array are skipped entirely, so they
                        // never appear in the category spinner.
                        if (complaint_categories_json_arr.getJSONObject(j).has("sub_categories")){
                            JSONArray sub_categories_json_arr = complaint_categories_json_arr.getJSONObject(j).getJSONArray("sub_categories");
                            List<SubCategoriesModel> subCategoriesListList=new ArrayList<>();
                            for (int k = 0; k < sub_categories_json_arr.length(); k++) {
                                JSONObject sub_category_row = sub_categories_json_arr.getJSONObject(k);
                                String sub_category_id = sub_category_row.getString("sub_category_id");
                                String sub_category_name = sub_categories_json_arr.getJSONObject(k).getString("sub_category_name");
                                subCategoriesListList.add(new SubCategoriesModel(sub_category_id,sub_category_name));
                            }
                            String category_id = complaint_categories_json_arr.getJSONObject(j).getString("category_id");
                            String category_name = complaint_categories_json_arr.getJSONObject(j).getString("category_name");
                            categorySubCatList.add(new CategoryModel(category_id,category_name,subCategoriesListList));
                        }
                    }

                }

                // With a scanned asset id, only that asset's group and the asset itself are
                // offered, and the server's asset directories are ignored.
                if(qr_code_asset_id != null && qr_code_asset_id.length() != 0) {
                    assetGroups.put(qr_code_asset_group_name, qr_code_asset_group_id );
                } else {
                    for (int i = 0; i < asset_group_dir_json_arr.length(); i++) {
                        JSONObject asset_group_dir_obj = asset_group_dir_json_arr.getJSONObject(i);
                        String grp_id = asset_group_dir_obj.getString("grp_id");
                        String grp_name = asset_group_dir_obj.getString("grp_name");
                        assetGroups.put(grp_name, grp_id);
                    }
                }
                if(qr_code_asset_id != null && qr_code_asset_id.length() != 0) {
                    TreeMap<String, String> tm = new TreeMap<>();
                    tm.put(qr_asset_name, qr_code_asset_id);
                    assets.put(qr_code_asset_group_id, tm);

                } else {
                    for (int i = 0; i < asset_dir_json_arr.length(); i++) {

                        JSONObject asset_obj = asset_dir_json_arr.getJSONObject(i);
                        String ass_group_id = asset_obj.getString("ass_group_id");
                        String asset_id = asset_obj.getString("asset_id");
                        String ass_name = asset_obj.getString("ass_name");
                        TreeMap<String, String> tm = new TreeMap<>();

                        // Assets are grouped by group id with names as keys, so two assets with
                        // the same name in one group keep only the later id.
                        if (assets.containsKey(ass_group_id)) {
                            assets.get(ass_group_id).put(ass_name, asset_id);
                        } else {
                            tm.put(ass_name, asset_id);
                            assets.put(ass_group_id, tm);
                        }
                    }
                }

                for (int i = 0; i < comp_serv_staff_json_arr.length(); i++) {
                    JSONObject comp_serv_staff_obj = comp_serv_staff_json_arr.getJSONObject(i);
                    String staff_name = comp_serv_staff_obj.getString("full_name");
                    String staff_id = comp_serv_staff_obj.getString("staff_id");
                    compServStaff.put(staff_name, staff_id);
                }

                // Each assigned_to entry yields a name-to-user-id map for its cat_id. A repeated
                // cat_id replaces the earlier map.
                for (int i = 0; i < assigned_to_json_arr.length(); i++) {
                    TreeMap<String, String> tm = new TreeMap<>();

                    JSONObject admin_obj = assigned_to_json_arr.getJSONObject(i);
                    int cat_id = admin_obj.getInt("cat_id");
                    JSONArray admin_arr = admin_obj.getJSONArray("users");
                    for (int j = 0; j < admin_arr.length(); j++) {
                        JSONObject admin = admin_arr.getJSONObject(j);
                        String admin_id = admin.getString("user_id");
                        String admin_name = admin.getString("user_name");
                        tm.put(admin_name, admin_id);
                    }
                    admins.put(cat_id, tm);
                }

                for (int i = 0; i < mem_dir_json_arr.length(); i++) {
                    JSONObject mem_dir_json_obj = mem_dir_json_arr.getJSONObject(i);

                    TreeMap<String, String> tm = new TreeMap<>();
                    // Only members with status "Active" are kept, grouped by unit id. For example,
                    // two active members of unit 8 give {8: {name1: id1, name2: id2}}, and an
                    // inactive third member is dropped.
                    if (mem_dir_json_obj.getString("status").equals("Active")) {
                        if (ru_members.containsKey(mem_dir_json_obj.getString("ru_id"))) {
                            ru_members.get(mem_dir_json_obj.getString("ru_id")).put(mem_dir_json_obj.getString("full_name"), mem_dir_json_obj.getString("user_id"));
                        } else {
                            tm.put(mem_dir_json_obj.getString("full_name"), mem_dir_json_obj.getString("user_id"));
                            ru_members.put(mem_dir_json_obj.getString("ru_id"), tm);
                        }

                    }
                }

                // Spinner work must happen on the UI thread, so success is signalled through
                // publishProgress instead of being done here.
                publishProgress("0");
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                //Show Error only if the load data is not cancelled.
                if (! isCancelled) {
                    // isCancelled stays false until onPostExecute, so errors raised during this
                    // load are published.
                    exceptionMessage = context
                            .getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                //Show Error only if the load data is not cancelled.
                if (! isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.noNetworkConnection);
                    publishProgress("2");
                }
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);

                // User not authorized - show the alert and close this screen
                if (! isCancelled) {
                    publishProgress("1");
                    // The screen is finished from the background thread after the not-authorized
                    // step has been queued.
                    context.finish();
                }
            } catch (JSONException e) {
                // Handle the Json Parsing Exception -- Display Alert
                Log.i(TAG, e.getMessage(), e);

                //Show Error only if the load data is not cancelled.
                if (! isCancelled) {
                    exceptionMessage = context
                            .getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            }

            return null;

        }

        /**
         * Case 0 builds the asset group, asset, staff, block and category spinners from the fresh
         * data and reveals Submit. Case 1 shows the not-authorized alert. Case 2 shows the error
         * panel with a retry that reloads.
         */
        protected void onProgressUpdate(String... progress) {

            switch (Integer.parseInt(progress[0])) {
                case 0:
                    List<String> group_list = new ArrayList<>();
                    // The "Select Group" placeholder at position 0 means no asset. The real groups
                    // follow in name order.
                    group_list.add("Select Group");
                    group_list.addAll(assetGroups.keySet());

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                            context,android.R.layout.simple_spinner_item, group_list);
                    arrayAdapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                    assetGroupSpinner.setAdapter(arrayAdapter);

                    assetGroupSpinner
                            .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> arg0,
                                                           View arg1,
                                                           int pos,
                                                           long id) {

                                    // This local list shadows the assets field, which is why the
                                    // field is reached below as AdminLogComp.this.assets.
                                    List<String> assets = new ArrayList<>();
                                    String asset_group = (String) assetGroupSpinner.getSelectedItem();
                                    if(!asset_group.equals("Select Group")) {
                                        String asset_group_id = assetGroups.get(asset_group);

                                        // asset_temp is replaced with the chosen group's map, so
                                        // the asset spinner's listener resolves names against that
                                        // group.
                                        for (String group_id : AdminLogComp.this.assets.keySet()) {
                                            if (group_id.equals(asset_group_id)) {
                                                asset_temp = AdminLogComp.this.assets.get(asset_group_id);
                                                assets.addAll(asset_temp.keySet());
                                            }
                                        }
                                    } else{
                                        assetIdSelected = null;
                                    }
                                    // The placeholder, or a group without assets, clears the asset
                                    // id. The asset spinner then has no items, and its listener is
                                    // not called.
                                    if(assets.size() == 0) {
                                        assetIdSelected = null;
                                    }
                                    // Populate the assets for the selected group
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                                            context,android.R.layout.simple_spinner_item, assets);

                                    dataAdapter.setDropDownViewResource(
                                            android.R.layout.simple_spinner_dropdown_item);
                                    assetSpinner.setAdapter(dataAdapter);
                                    assetSpinner
                                            .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                                                public void onItemSelected(AdapterView<?> arg0,
                                                                           View arg1,
                                                                           int pos,
                                                                           long id) {

                                                    // Looks up the chosen asset's id by its displayed
                                                    // name in the current group's map.
                                                    if (assetSpinner
                                                            .getSelectedItem().toString().length() != 0) {
                                                        assetIdSelected = asset_temp.get(assetSpinner.getSelectedItem());
                                                    } else {
                                                        assetIdSelected = null;
                                                    }

                                                }

                                                public void onNothingSelected(
                                                        AdapterView<?> arg0) {
                                                }
                                            });

                                }

                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });

                    // When the intent supplied a gu_id, the first real group is preselected and
                    // the group spinner is locked. With a scanned asset, that group is the scanned
                    // one, since it is then the only group.
                    if(gu_id != null && gu_id.length() > 0 ){
                        if(group_list.size()>1 ) {
                            assetGroupSpinner.setSelection(1);
                            assetGroupSpinner.setEnabled(false);
                        }
                    }

                    List<String> comp_serv_staff_list = new ArrayList<>();
                    // Staff follow a "Select Staff" placeholder. The first callback, fired by
                    // setting the adapter, is skipped via isCompServStaffDefaultSel, and later
                    // choices store the mapped staff id, which is null for the placeholder.
                    comp_serv_staff_list.add("Select Staff");
                    comp_serv_staff_list.addAll(compServStaff.keySet());

                    ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(
                            context,android.R.layout.simple_spinner_item, comp_serv_staff_list);
                    arrayAdapter1.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                    CompServStaffSpinner.setAdapter(arrayAdapter1);
                    CompServStaffSpinner
                            .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> arg0,
                                                           View arg1,
                                                           int pos,
                                                           long id) {

                                    String staff_name = (String) CompServStaffSpinner
                                            .getSelectedItem();

                                    if (isCompServStaffDefaultSel) {
                                        compServStaffStr = compServStaff.get(staff_name);
                                    } else {
                                        isCompServStaffDefaultSel = true;
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });

                    //Get list of block from DB to fill block spinner.
                    List<String> blocklist = new ArrayList<>();
                    // The blocks come from the local database read in onCreate. Building the block
                    // spinner here starts the block, unit and member chain now that ru_members has
                    // been loaded.
                    blocklist.addAll(blockDetails.keySet());
                    populateSpinner((ArrayList<String>) blocklist);
                    // This load replaced categorySubCatList, so the category spinner can be filled
                    // now.
                    fillCategories();
                    Submit.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    // Authorization exception - show the not authorized alert
                    AcNotification notification_view = new AcNotification();
                    notification_view
                            .showAlert(
                                    true,
                                    context.getString(R.string.notAuthorizedError),
                                    context);
                    break;

                case 2:
                    // Display the Alert Error Message
                    panelText1.setText(exceptionMessage);
                    Submit.setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.VISIBLE);

                    // Retry goes through refreshCompData, which starts a new load only after this
                    // load's onPostExecute has set isCancelled.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            if (arg0 == retry) {
                                refreshCompData();
                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Runs after every load, whether it succeeded or failed. It marks the load finished for
         * refreshCompData, lets category changes rebuild the assign-to spinner, and hides the
         * progress bar.
         */
        @Override
        protected void onPostExecute(String result) {
            isCancelled = true;
            isButtonClick = true;
            api_call_success = true;
            progress_layout.setVisibility(View.GONE);
        }

    }

}
