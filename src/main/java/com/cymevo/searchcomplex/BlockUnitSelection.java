/*
 * Lets a user pick a block and unit in a community, choose a resident type and a residing status,
 * optionally attach up to three documents, and send a join request. onCreate parses the "response"
 * extra into block, unit, type and residing lists that feed four spinners, whose listeners keep
 * blockId, ruId, rType and isResiding current. Each document slot goes through getPic, the
 * permission handlers and onActivityResult into LoadAttachments, which fills attachments_list and
 * shows the file name on that slot's row. Submitting runs JoinComplexAsyncTask, which uploads the
 * queued files to S3 with server-issued session credentials, posts the selection and reports the
 * outcome to the UI thread as a numeric code.
 */
package com.cymevo.searchcomplex;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.loginrevamp.RemindAdminActivity;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.FetchZipTask;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the three upload controls and the three remove controls. The
 * submit button has its own anonymous listener, set in onCreate.
 */
public class BlockUnitSelection extends AppCompatActivity implements View.OnClickListener {

    Spinner block_name_spinner;
    Spinner user_type_spinner;
    Spinner residing_spinner;
    Spinner unit_name_spinner;
    TextView communityName;
    View blockUnitView, othersInfoView;
    TextInputLayout blockNameLbl;
    TextInputLayout unitNameLbl;
    TextView unit_name_error_label, block_name_error_label;
    TextInputEditText blockNameInput;
    TextInputEditText unitNameInput;
    /**
     * The four selections JoinComplexAsyncTask sends. blockId and ruId hold either a spinner key
     * or, when the free-text section is shown, the names typed by the user.
     */
    String rType;
    String isResiding;
    String blockId;
    String ruId;
    /**
     * Documents accepted for upload. LoadAttachments caps the list at three, removeAttachment
     * drops entries by name, and JoinComplexAsyncTask uploads every entry in order.
     */
    ArrayList<AttachmentPreview> attachments_list;
    ArrayList<AttachmentPreview> temp_attachments_list;
    PopupMenu popup;
    private final String[] okFileExtensions = new String[]{"jpg", "png", "gif", "jpeg", "bmp", "pdf", "doc", "docx", "tiff"};
    boolean is_custom_gallary = false;
    Uri imageuri;
    /**
     * Slot that the current pick belongs to: 1, 2, or any other value for the third slot. getPic
     * sets it, and loadAttachments reads it when a file is accepted.
     */
    int upload_id = 0;
    /**
     * Running total in KB of every file picked, valid or not, using integer division by 1024. For
     * example, a 2,560-byte file adds 2.
     */
    long temp_total_file_size = 0;
    long total_file_size = 0;
    /**
     * Extensions refused by LoadAttachments, used as a set. Entries stay for the life of the
     * activity, so the warning toast lists every refused extension seen so far.
     */
    HashMap<String, Integer> Extention_not_allowed;

    TextView leaseAgreementLbl,saleDeedLbl,aadhaarLbl;
    Button uploadLeaseAgreement;
    ImageView uploadSaleDeed;
    ImageView uploadAadhaar;
    ImageView removeLeaseAgreement;
    ImageView removeAadhaar;
    View leaseAggrementrow;
    View saleDeadRow;
    View aadhaarRow;


    Context mContext;
    /**
     * Maps each block id to that block's array of units. populateUnits looks up a block by its
     * key; a key missing here throws JSONException, which populateUnits catches and logs.
     */
    JSONObject ru_list;

    ProgressDialog prg_dialog;
    /**
     * Keeps "0" and "" when no response extra is given, and these values are still sent as request
     * parameters.
     */
    String community_admin_join ="0";
    String community_id ="";
    String enable_joinees_document_upload;
    /**
     * The value "un_managed" adds the Others unit row and switches JoinComplexAsyncTask to the
     * custom block and unit parameters.
     */
    String community_type = "";
    /**
     * Metadata for each uploaded file, sent as uploadedObjData. doInBackground rebuilds it on
     * every run.
     */
    JSONArray attachments_List;
    View uploadDocsView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_unit_selection);
        mContext = this;
        MultiThemeController.getInstance().setStatusBarColour(this);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);
        // Created once and reused by every submit or retry. onProgressUpdate and onDestroy dismiss
        // it.
        prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);


        attachments_List = new JSONArray();
        communityName = (TextView) findViewById(R.id.communityName);
        attachments_list = new ArrayList<>();
        temp_attachments_list = new ArrayList<>();
        Extention_not_allowed = new HashMap<>();

        // The intent must carry extras with comm_name. Without any extras, getExtras() returns
        // null and this line throws.
        communityName.setText("Welcome to " + getIntent().getExtras().getString("comm_name").toString() + "!");
        blockUnitView = findViewById(R.id.blockUnitView);
        othersInfoView = findViewById(R.id.othersInfoView);
        uploadDocsView = findViewById(R.id.uploadDocsView);


        block_name_spinner = (Spinner) findViewById(R.id.block_name_spinner);
        unit_name_spinner = (Spinner) findViewById(R.id.unit_name_spinner);
        residing_spinner = (Spinner) findViewById(R.id.residing_spinner);
        user_type_spinner = (Spinner) findViewById(R.id.user_type_spinner);

        blockNameLbl = findViewById(R.id.block_nameLbl);
        unitNameLbl = findViewById(R.id.unit_nameLbl);
        unit_name_error_label = (TextView) findViewById(R.id.unit_name_error_label);
        block_name_error_label = (TextView) findViewById(R.id.block_name_error_label);
        blockNameInput = findViewById(R.id.block_nameInput);
        unitNameInput = findViewById(R.id.unit_nameInput);

        uploadLeaseAgreement = (Button) findViewById(R.id.uploadLeaseAgreement);
        uploadSaleDeed = (ImageView) findViewById(R.id.uploadSaleDeed);
        uploadAadhaar = (ImageView) findViewById(R.id.uploadAadhaar);
        removeLeaseAgreement = (ImageView) findViewById(R.id.removeLeaseAgreement);
        ImageView removeSaleDeed = (ImageView) findViewById(R.id.removeSaleDeed);
        removeAadhaar = (ImageView) findViewById(R.id.removeAadhaar);
        uploadLeaseAgreement.setOnClickListener(this);
        uploadSaleDeed.setOnClickListener(this);
        uploadAadhaar.setOnClickListener(this);
        removeLeaseAgreement.setOnClickListener(this);
        removeSaleDeed.setOnClickListener(this);
        removeAadhaar.setOnClickListener(this);
        uploadLeaseAgreement.setOnClickListener(this);
        leaseAggrementrow = findViewById(R.id.leaseAggrementrow);
        saleDeadRow = findViewById(R.id.saleDeadRow);
        aadhaarRow = findViewById(R.id.aadhaarRow);

        leaseAgreementLbl = (TextView) findViewById(R.id.leaseAgreementLbl);
        saleDeedLbl = (TextView) findViewById(R.id.saleDeedLbl);
        aadhaarLbl = (TextView) findViewById(R.id.aadhaarLbl);

        findViewById(R.id.completeRegistration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the previous errors first, so each tap shows only the problems in the
                // current input.
                blockNameLbl.setErrorEnabled(false);
                unitNameLbl.setErrorEnabled(false);
                boolean error = false;
                // The free-text section is visible both for the new_block entry and for the Others
                // unit. Typed names then replace spinner keys. blockId is taken from the input
                // only while the input is enabled; otherwise the key chosen in the block spinner
                // is kept.
                if (othersInfoView.getVisibility() == View.VISIBLE) {
                    if (blockNameInput.getText().toString().length() == 0 && blockNameInput.isEnabled()) {
                        error = true;
                        blockNameLbl.setErrorEnabled(true);
                        blockNameLbl.setError("Enter block name");
                        blockId = "";
                    } else {
                        if (blockNameInput.isEnabled())
                            blockId = blockNameInput.getText().toString();
                    }
                    // A unit name is always required while the free-text section is shown.
                    if (unitNameInput.getText().toString().length() == 0) {
                        error = true;
                        unitNameLbl.setErrorEnabled(true);
                        unitNameLbl.setError("Enter unit name");
                        ruId = "";
                    } else {
                        ruId = unitNameInput.getText().toString();
                    }
                }

                // "-1" is the key of the placeholder row that populateUnits puts first. If the
                // unit spinner is left on that row, submission is blocked; ruId is null if no unit
                // listener ever fired.
                if (ruId == null || ruId.equalsIgnoreCase("-1")) {
                    error = true;
                    unit_name_error_label.setVisibility(View.VISIBLE);
                } else unit_name_error_label.setVisibility(View.GONE);

                // Applies the same placeholder check to the block key. Every check runs before the
                // error flag is read, so all error labels update in one tap.
                if (blockId.equalsIgnoreCase("-1")) {
                    error = true;
                    block_name_error_label.setVisibility(View.VISIBLE);
                } else block_name_error_label.setVisibility(View.GONE);

                if (!error) {
                    JoinComplexAsyncTask obj = new JoinComplexAsyncTask();
                    obj.execute();
                }
            }
        });

        // The response extra is optional. Without it, the spinners are never filled and the
        // community fields keep their defaults.
        String response = getIntent().getExtras().getString("response", null);
        if (response != null) {
            try {

                // Expects community_join_data containing ru_num_list_block_wise, block_list,
                // rtype_options, is_residing_options, community_setting_data and comm_details. Any
                // missing key throws, and the steps after it are skipped, including filling the
                // spinners.
                JSONObject data = new JSONObject(response);
                JSONObject communitData = data.getJSONObject("community_join_data");
                ru_list = communitData.getJSONObject("ru_num_list_block_wise");
                JSONArray block_list = communitData.getJSONArray("block_list");
                JSONArray rtype_options = communitData.getJSONArray("rtype_options");
                JSONArray is_residing_options = communitData.getJSONArray("is_residing_options");
                JSONObject community_setting_data = communitData.getJSONObject("community_setting_data");
                JSONObject comm_details_obj = communitData.getJSONObject("comm_details");
                community_admin_join = comm_details_obj.getString("community_admin_join");
                community_id = comm_details_obj.getString("comm_id");
                enable_joinees_document_upload = community_setting_data.getString("enable_joinees_document_upload");
                // community_type is assigned before the spinners are filled because populateUnits
                // reads it each time a block is chosen.
                community_type = comm_details_obj.getString("community_type");

                Toast.makeText(getApplicationContext(),community_type,Toast.LENGTH_SHORT);

                // The document section is shown only when the flag equals "1", compared ignoring
                // case.
                if (enable_joinees_document_upload.equalsIgnoreCase("1")){
                    uploadDocsView.setVisibility(View.VISIBLE);
                }else uploadDocsView.setVisibility(View.GONE);

                populateBlocks(block_list);
                populateRtypes(rtype_options);
                populateResiding(is_residing_options);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Theme colours are applied to the whole layout after its views have been filled.
        ViewGroup viewGroup = findViewById(R.id.parentLinearLayout);
        MultiThemeController.getInstance().ChangeColor(viewGroup);

    }


    /**
     * Builds two parallel lists from the block array: mBlocksList holds keys and mBlockArray holds
     * labels, so one spinner position indexes both. An empty array leaves the spinner without an
     * adapter or listener. An entry missing block_id or block_name is skipped in both lists, so
     * the lists stay aligned.
     */
    void populateBlocks(JSONArray blocks) {

        if (blocks.length() > 0) {
            mBlocksList = new ArrayList<dropDownModel>();
            mBlockArray = new ArrayList<String>();
            for (int i = 0; i < blocks.length(); i++) {
                try {
                    dropDownModel blockModel = new dropDownModel(blocks.getJSONObject(i).getString("block_id"), blocks.getJSONObject(i).getString("block_name"));
                    mBlocksList.add(blockModel);
                    mBlockArray.add(new String(blocks.getJSONObject(i).getString("block_name")));
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            ArrayAdapter block_spinner = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row_item, mBlockArray);
            block_spinner.setDropDownViewResource(R.layout.spinner_row_item);

            block_name_spinner.setAdapter(block_spinner);
            block_name_spinner.setSelection(0);

            block_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The entry keyed "new_block" hides the unit spinner and opens the free-text
                    // section for both a block name and a unit name.
                    if (mBlocksList.get(position).getKey().equalsIgnoreCase("new_block")) {

                        // Both ids are cleared, so that the submit check fills them from the typed
                        // text.
                        blockId = "";
                        ruId ="";
                        blockUnitView.setVisibility(View.GONE);
                        blockNameLbl.setEnabled(true);
                        othersInfoView.setVisibility(View.VISIBLE);

                    } else {
                        // For an existing block, the unit spinner is rebuilt from that block's
                        // entry in ru_list, and blockId takes the block's key.
                        blockUnitView.setVisibility(View.VISIBLE);
                        blockNameLbl.setEnabled(true);
                        othersInfoView.setVisibility(View.GONE);

                        populateUnits(mBlocksList.get(position).getKey());
                        blockId = mBlocksList.get(position).getKey();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Uses the same parallel-list pattern as populateBlocks. Because selection is set to 0, the
     * spinner normally reports its first row once laid out, so rType gets the first key without
     * any user action.
     */
    void populateRtypes(JSONArray rtypes) {
        if (rtypes.length() > 0) {
            mRtypeArray = new ArrayList<String>();
            mRtypeOptions = new ArrayList<dropDownModel>();
            for (int i = 0; i < rtypes.length(); i++) {
                try {
                    dropDownModel rTypeModel = new dropDownModel(rtypes.getJSONObject(i).getString("rtype_key"), rtypes.getJSONObject(i).getString("rtype_value"));
                    mRtypeOptions.add(rTypeModel);
                    mRtypeArray.add(new String(rtypes.getJSONObject(i).getString("rtype_value")));

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            ArrayAdapter user_type_spinner_adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row_item, mRtypeArray);
            user_type_spinner_adapter.setDropDownViewResource(R.layout.spinner_row_item);

            user_type_spinner.setAdapter(user_type_spinner_adapter);
            user_type_spinner.setSelection(0);

            user_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    rType = mRtypeOptions.get(position).getKey();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }
    }

    /**
     * Fills the residing spinner the same way. isResiding follows the selected row's key, starting
     * from the first row.
     */
    void populateResiding(JSONArray residings) {
        if (residings.length() > 0) {
            mResidingOptions = new ArrayList<dropDownModel>();
            mResidingArray = new ArrayList<String>();
            for (int i = 0; i < residings.length(); i++) {
                try {
                    dropDownModel residingModel = new dropDownModel(residings.getJSONObject(i).getString("is_residing_key"), residings.getJSONObject(i).getString("is_residing_value"));
                    mResidingOptions.add(residingModel);
                    mResidingArray.add(new String(residings.getJSONObject(i).getString("is_residing_value")));

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            ArrayAdapter residing_spinner_adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row_item, mResidingArray);
            residing_spinner_adapter.setDropDownViewResource(R.layout.spinner_row_item);

            residing_spinner.setAdapter(residing_spinner_adapter);
            residing_spinner.setSelection(0);

            residing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    isResiding = mResidingOptions.get(position).getKey();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Rows are added in this order: the "-1" placeholder (unless the block key itself is "-1"),
     * the block's units, then an "Others" row keyed "new_ru" for un_managed communities. For
     * example, an un_managed block with two units gives four rows: placeholder, unit 1, unit 2,
     * Others.
     */
    void populateUnits(String blockId) {
        try {
            mUnitsList = new ArrayList<dropDownModel>();
            mUnitsArray = new ArrayList<String>();
            JSONArray units = ru_list.getJSONArray(blockId);
            if (!blockId.equalsIgnoreCase("-1")) {
                mUnitsList.add(new dropDownModel("-1", "Select Plot/Unit."));
                mUnitsArray.add("Select plot/Unit.");
            }
            if ((units != null) && (units.length() > 0))
                for (int i = 0; i < units.length(); i++) {
                    try {
                        dropDownModel unitModel = new dropDownModel(units.getJSONObject(i).getString("ru_id"), units.getJSONObject(i).getString("ru_num"));
                        mUnitsList.add(unitModel);
                        mUnitsArray.add(new String(units.getJSONObject(i).getString("ru_num")));

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }


            if(community_type.equalsIgnoreCase("un_managed") && !blockId.equalsIgnoreCase("-1") ){
                mUnitsList.add(new dropDownModel("new_ru", "Others"));
                mUnitsArray.add("Others");
            }
            ArrayAdapter unit_spinner_adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row_item, mUnitsArray);
            unit_spinner_adapter.setDropDownViewResource(R.layout.spinner_row_item);

            unit_name_spinner.setAdapter(unit_spinner_adapter);
            unit_name_spinner.setSelection(0);

            // Choosing the new_ru row disables the block label and shows the free-text section for
            // a unit name. Any other row re-enables the label and hides the section.
            unit_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ruId = mUnitsList.get(position).getKey();
                    if (ruId.equalsIgnoreCase("new_ru")) {
                        blockNameLbl.setEnabled(false);
                        othersInfoView.setVisibility(View.VISIBLE);
                    } else {
                        blockNameLbl.setEnabled(true);
                        othersInfoView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The toolbar's up arrow closes the screen. Any other item is reported as not handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Pairs a key sent to the server with its display text. The spinners show the separate String
     * lists, so Value is only stored here.
     */
    public class dropDownModel {

        String key;

        public String getKey() {
            return key;
        }

        public dropDownModel(String key, String value) {
            this.key = key;
            this.Value = value;
        }

        String Value;
    }

    /**
     * Each model list and its String list are parallel. Index i in both refers to spinner position
     * i.
     */
    List<dropDownModel> mBlocksList;
    List<String> mBlockArray;
    List<dropDownModel> mRtypeOptions;
    List<dropDownModel> mResidingOptions;
    List<dropDownModel> mUnitsList;
    List<String> mUnitsArray;
    List<String> mRtypeArray;
    List<String> mResidingArray;

    /**
     * Records which slot is being filled, anchors the popup to that slot's control, and offers
     * three sources: album picker, camera and document picker. Any upload_id other than 1 or 2
     * anchors to the third slot.
     */
    void getPic(int upload_id) {
        this.upload_id = upload_id;
        if (upload_id == 1) {
            popup = new PopupMenu(this, findViewById(R.id.uploadLeaseAgreement));
        } else if (upload_id == 2) {
            popup = new PopupMenu(this, findViewById(R.id.uploadSaleDeed));

        } else
            popup = new PopupMenu(this, findViewById(R.id.uploadAadhaar));

        // Force the popup menu to show icons
        try {
            // Searches PopupMenu's declared fields for "mPopup" and calls its
            // setForceShowIcon(true) through reflection. If any step fails, the error is logged
            // and the menu still shows, without icons.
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
        popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
        // The three source items are made visible here, whatever the menu resource sets by
        // default.
        popup.getMenu().findItem(R.id.menu_item_multiple_docs).setVisible(true);
        popup.getMenu().findItem(R.id.menu_item_camera).setVisible(true);
        popup.getMenu().findItem(R.id.menu_item_docs).setVisible(true);


        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item_multiple_docs: {
                        // The album picker is limited to one image and returns under request code
                        // 2000. Without read permission, is_custom_gallary is set so that the
                        // grant in case 321 opens this same picker.
                        if (isPermissionAllowed("android.permission.READ_EXTERNAL_STORAGE")) {
                            Intent intent = new Intent(BlockUnitSelection.this, AlbumSelectActivity.class);
                            //set limit on number of images that can be selected
                            intent.putExtra("limit", 1);
                            startActivityForResult(intent, 2000);
                        } else {
                            is_custom_gallary = true;
                            requestPermission("android.permission.READ_EXTERNAL_STORAGE", 321);
                        }

                        break;
                    }
                    case R.id.menu_item_camera: {
                        // The camera needs both camera and write permission. Only camera
                        // permission is requested here, under code 123; that handler then asks for
                        // write permission.
                        if (ACHelper.isPermissionAllowed("android.permission.CAMERA", BlockUnitSelection.this)
                                && ACHelper.isPermissionAllowed("android.permission.WRITE_EXTERNAL_STORAGE", BlockUnitSelection.this)) {
                            openCameraIntent();
                        } else
                            requestPermission("android.permission.CAMERA", 123);
                        break;
                    }
                    case R.id.menu_item_docs: {
                        // The document route uses request code 43, and its result is handled by
                        // the FetchZipTask branch in onActivityResult.
                        if (ACHelper.isPermissionAllowed("android.permission.READ_EXTERNAL_STORAGE", BlockUnitSelection.this))
                            ACHelper.openFile(BlockUnitSelection.this, 43);
                        else {
                            is_custom_gallary = false;
                            ACHelper.requestPermissionAndContinue(BlockUnitSelection.this, 43);
                        }
                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    /**
     * Starts ACCamera under request code 1. The photo's file path comes back in the "capturePath"
     * extra.
     */
    private void openCameraIntent() {

        Intent takePic = new Intent(this, ACCamera.class);
        startActivityForResult(takePic, 1);
    }

    private boolean isPermissionAllowed(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Stores the flag per permission name in the "LoginScreen" preferences.
     * isFirstTimeAskingPermission reads it back and defaults to true.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);

    }


    /**
     * Both branches make the same system request. The first-time branch also records that the
     * permission has now been asked for once.
     */
    private void requestPermission(String permission, Integer permissionrequestcode) {
        boolean first_time = isFirstTimeAskingPermission(this, permission);
        if (first_time) {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(
                    this, new String[]{permission}, permissionrequestcode);
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{permission}, permissionrequestcode);
        }
    }

    // Here we receive the answer from android system for our permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 123 covers the camera chain and code 321 covers read-storage. Every path in both
        // cases ends in a break.
        switch (requestCode) {
            case 123:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//Permission granted

                    // With camera permission granted, write permission is requested next under the
                    // same code. The second answer therefore comes back into this case, and the
                    // camera opens once both are held.
                    if (ACHelper.isPermissionAllowed("android.permission.WRITE_EXTERNAL_STORAGE", this)) {
                        openCameraIntent();
                        break;
                    } else
                        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123);

                    break;
                } else { //Permission is not granted
                    // The rationale check uses whichever permission is still missing: write if
                    // camera is already held, otherwise camera. If the check returns true, the
                    // handler stops quietly; if it returns false, the dialog offers the app's
                    // settings page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed("android.permission.CAMERA", this) ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.CAMERA"))
                        break;
                    else {
                        //Previously Permission Request was cancelled with 'Dont Ask Again',
                        // Redirect to Settings after showing Information about why you need the permission
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings, where the user
                                // can grant the permission by hand.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                        break;
                    }

                }
            case 321:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//Permission granted
                    // is_custom_gallary, set before the request, chooses the album picker (code
                    // 2000) or the system chooser for any file type with multiple selection (code
                    // 10).
                    if (is_custom_gallary == true) {
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        intent.putExtra("limit", 1);
                        startActivityForResult(intent, 2000);
                    } else {

                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                    }
                } else { //Permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE"))
                        break;
                    else {
                        //Previously Permission Request was cancelled with 'Dont Ask Again',
                        // Redirect to Settings after showing Information about why you need the permission
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                        break;
                    }

                }
        }

    }

    /**
     * Handles four request codes: 2000 for the album, 10 for the chooser, 43 for the document
     * picker and 1 for the camera. Each builds a list of AttachmentPreview items for
     * LoadAttachments, which puts them in the slot chosen earlier in getPic.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<AttachmentPreview> temp_attachment = new ArrayList<>();
            // AlbumSelectActivity returns the chosen images in the "images" extra; getPic limits
            // the selection to one.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            int n = images.size();

            for (int i = 0; i < n; ++i) {
                Log.i("UInit Block Selection Activity", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                AttachmentPreview attachment_data = new AttachmentPreview();
                attachment_data.setName(images.get(i).name);
                attachment_data.setDoc(images.get(i).path);
                attachment_data.setExt(ACHelper.getFileExtension(new File(images.get(i).path)));
                // The size is stored in whole KB, so a file under 1,024 bytes shows as 0.
                temp_total_file_size += (new File(images.get(i).path)).length() / 1024;
                attachment_data.setFile_size((new File(images.get(i).path)).length()/1024);
                temp_attachment.add(attachment_data);
            }

            LoadAttachments(temp_attachment);
        }

        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            ArrayList<AttachmentPreview> temp_attachments_list = new ArrayList<>();
            try {

                // A single selection arrives as getData and a multiple selection as ClipData.
                // getData is checked first.
                if (data.getData() != null) {
                    AttachmentPreview attachment = new AttachmentPreview();
                    imageuri = data.getData();

                    // Any failure to resolve a URI to a path or build a file ends in the catch
                    // below: a toast is shown and nothing from this pick is added.
                    String path = ACHelper.getPath(mContext, imageuri);
                    File file = new File(path);
                    attachment.setName(file.getName());
                    attachment.setDoc(file.getPath());
                    attachment.setFile_size(file.length()/1024);
                    temp_total_file_size += (file).length() / 1024;

                    attachment.setExt(ACHelper.getFileExtension(file));
                    temp_attachments_list.add(attachment);
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        AttachmentPreview attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(i);
                        imageuri = item.getUri();
                        String path = ACHelper.getPath(mContext, imageuri);
                        File file = new File(path);
                        attachment.setName(file.getName());
                        attachment.setDoc(file.getPath());
                        attachment.setFile_size(file.length()/1024);
                        attachment.setExt(ACHelper.getFileExtension(file));
                        temp_total_file_size += (file).length() / 1024;
                        temp_attachments_list.add(attachment);
                    }
                }

                LoadAttachments(temp_attachments_list);
            } catch (
                    Exception e) {
                Log.i("UInit Block Selection Activity", e.toString());
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
            // Uses a one-element array because the anonymous callback cannot assign to a captured
            // local variable.
            final ArrayList<AttachmentPreview>[] temp_attachments_list = new ArrayList[]{new ArrayList<AttachmentPreview>()};
            new FetchZipTask(data, mContext, new FetchZipTask.OnFetchFinishedListener() {
                @Override
                public void onFetchFinished(String str) {
                    new FetchZipTask().getInstance();

                    // "1" means FetchZipTask succeeded, and its static tempattachment list holds
                    // the files. Any other value shows FetchZipTask.result_message.
                    if (str.equals("1")) {
                        new FetchZipTask().getInstance();
                        temp_attachments_list[0] = FetchZipTask.tempattachment;
                        LoadAttachments(temp_attachments_list[0]);
                    } else
                        Toast.makeText(mContext, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                }
            }).execute();
        }

        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<AttachmentPreview> temp_attachment_list = new ArrayList<>();
            Bundle extras = data.getExtras();
            String mCurrentPhotoPath = extras.getString("capturePath");

            // If the path extra is missing or the file does not exist, an empty list is passed on,
            // and LoadAttachments adds nothing.
            if (mCurrentPhotoPath != null) {
                File file = new File(mCurrentPhotoPath);
                if (file.exists()) {

                    AttachmentPreview attachment = new AttachmentPreview();
                    attachment.setName(file.getName());
                    attachment.setDoc(file.getPath());
                    attachment.setExt(ACHelper.getFileExtension(file));
                    attachment.setFile_size(file.length()/1024);
                    temp_total_file_size += (file).length() / 1024;
                    temp_attachment_list.add(attachment);
                }
            }
            LoadAttachments(temp_attachment_list);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the accepted file name on the current slot's row. Slot 1 hides its upload button,
     * while slots 2 and 3 disable their image buttons. With several files in one pick, each later
     * name overwrites the label.
     */
    void loadAttachments(String attachmentLbl) {
        if (upload_id == 1) {
           leaseAggrementrow.setVisibility(View.VISIBLE);
           leaseAgreementLbl.setText(attachmentLbl);
           uploadLeaseAgreement.setVisibility(View.GONE);
        } else if (upload_id == 2) {
            saleDeadRow.setVisibility(View.VISIBLE);
            saleDeedLbl.setText(attachmentLbl);
            uploadSaleDeed.setEnabled(false);
        } else {
            aadhaarRow.setVisibility(View.VISIBLE);
            aadhaarLbl.setText(attachmentLbl);
            uploadAadhaar.setEnabled(false);
        }
    }

    void removeAttachment(int upload_id) {
        // Only the queued attachment named on the removed slot's label is dropped.
        TextView slotLbl = upload_id == 1 ? leaseAgreementLbl : upload_id == 2 ? saleDeedLbl : aadhaarLbl;
        String slotName = slotLbl.getText().toString();
        // Walks backwards so that removing an index does not skip the entry after it. Every entry
        // whose name equals the label goes, so two queued files with the same name are both
        // dropped.
        for (int i = attachments_list.size() - 1; i >= 0; i--) {
            if (slotName.equals(attachments_list.get(i).getName()))
                attachments_list.remove(i);
        }
        // The slot's label text and tag are cleared and its upload control is restored, so the
        // slot can be filled again.
        temp_attachments_list = new ArrayList<>();
        if (upload_id == 1) {
            leaseAggrementrow.setVisibility(View.GONE);
            leaseAgreementLbl.setText("");
            leaseAgreementLbl.setTag("");
            uploadLeaseAgreement.setVisibility(View.VISIBLE);
        } else if (upload_id == 2) {
            saleDeadRow.setVisibility(View.GONE);
            saleDeedLbl.setText("");
            saleDeedLbl.setTag("");
            uploadSaleDeed.setEnabled(true);
        } else {

            aadhaarRow.setVisibility(View.GONE);
            aadhaarLbl.setText("");
            aadhaarLbl.setTag("");
            uploadAadhaar.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uploadSaleDeed: {
                getPic(2);
                break;
            }
            case R.id.uploadAadhaar: {
                getPic(3);
                break;
            }
            case R.id.removeLeaseAgreement: {
                removeAttachment(1);
                break;
            }
            case R.id.removeSaleDeed: {
                removeAttachment(2);
                break;
            }
            case R.id.removeAadhaar: {
                removeAttachment(3);
                break;
            }

            // Picking for slot 1 first empties attachments_list, temp_attachments_list and
            // attachments_List, so only files accepted after this point are queued.
            case R.id.uploadLeaseAgreement: {
                attachments_List = new JSONArray();
                attachments_list = new ArrayList<>();
                temp_attachments_list = new ArrayList<>();
                getPic(1);
                break;
            }
        }
    }



    /**
     * Shows a blocking progress dialog, uploads any queued files, posts the join request and
     * passes a status code through publishProgress to onProgressUpdate. Code 0 means success, 1
     * means not authorized, 3 shows the server message and 4 shows an error with a retry option.
     */
    private class JoinComplexAsyncTask extends AsyncTask<Void, String, String> {
        AppResponseBean response = null;
        /**
         * Set by the catch blocks; case 4 compares it with the no-network string to choose which
         * message to show.
         */
        String exceptionMessage;

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Please wait while we send your application"));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                ServerConnection server = new ServerConnection("m_join_community");
                BasicSessionCredentials credentials;
                AmazonS3Client s3Client;
                // Rebuilt on every run, so a retry does not send metadata left over from an
                // earlier attempt.
                attachments_List = new JSONArray();
                if (attachments_list.size() > 0) {

                    // Asks the server for temporary credentials: SessionToken, SecretAccessKey and
                    // AccessKeyId, plus the Bucket to upload into. A missing key throws, and the
                    // generic catch reports code 4.
                    ServerConnection server_token = new ServerConnection("m_get_token_url");
                    AppResponseBean resp_token = server_token.getResponse(mContext);
                    com.amazonaws.util.json.JSONObject json_object = new com.amazonaws.util.json.JSONObject(resp_token.getAppData());

                    String sessionToken = json_object.getString("SessionToken");
                    Log.i("UInit Block Selection Activity", "Token Received");
                    String secretKey = json_object.getString("SecretAccessKey");
                    String expiration = json_object.getString("Expiration");
                    String accessKey = json_object.getString("AccessKeyId");
                    String bucketName = json_object.getString("Bucket");
                    String userid = json_object.getString("UserId");

                    credentials = new BasicSessionCredentials(accessKey,
                            secretKey, sessionToken);

                    s3Client = new AmazonS3Client(credentials);

                    SharedPreferences sharedpreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);

                    for (int i = 0; i < attachments_list.size(); i++) {

                        String image_path = attachments_list.get(i).getDoc();
                        File file = new File(image_path);
                        long length = file.length();

                        Boolean is_image = ACHelper.isImage(file);

                        // File.length() returns 0 for a file that does not exist, so that case
                        // fails here too. Files earlier in the list have already been uploaded
                        // when this throws.
                        if (length == 0)
                            throw new FileNotFoundException("File not found");

                        Long file_size = length / (1024);

                        String[] file_info = image_path.split("/", -1);
                        // The object key is a digest of the current timestamp, "___", then the
                        // last path segment. For example, "/sdcard/DCIM/a.jpg" splits to ["",
                        // "sdcard", "DCIM", "a.jpg"] and becomes
                        // "user_content/temp/<digest>___a.jpg".
                        String filename = ACHelper.getDigestMessage(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
                        String modified_filename = filename + "___" + file_info[(file_info.length) - 1];


                        PutObjectRequest por = new PutObjectRequest(bucketName, "user_content/temp/" + modified_filename, new File(image_path));

                        JSONObject compalintObj = new JSONObject();
                        compalintObj.put("orig_name", file_info[(file_info.length) - 1]);
                        compalintObj.put("file_name", modified_filename);
                        // The long KB size is widened to double before conversion, so 2 is sent as
                        // "2.0".
                        compalintObj.put("file_size", Double.toString(file_size));
                        compalintObj.put("is_image", is_image.toString());

                        // The metadata record is added before the upload; if putObject fails, the
                        // AmazonClientException catch reports code 4.
                        attachments_List.put(compalintObj);

                        s3Client.putObject(por);
                    }

                }

                JSONObject attachmentObj = new JSONObject();
                attachmentObj.put("details",attachments_List);
                server.addParams("uploadedObjData",attachmentObj);
                server.addParams("complex_comm_id",community_id);
                server.addParams("community_admin_join",community_admin_join);
                server.addParams("enable_joinees_document_upload",enable_joinees_document_upload);


                // For un_managed communities there are three cases. With the label enabled and the
                // free-text section shown (new_block), both "new" markers are sent with the typed
                // names. With the label enabled and the section hidden, the spinner keys are sent.
                // With the label disabled (the Others unit), the chosen block key is sent with
                // "new_ru" and the typed unit name. Other community types send only the two keys.
                if(community_type.equalsIgnoreCase("un_managed")) {
                    if(blockNameLbl.isEnabled()) {
                        if (othersInfoView.getVisibility() == View.VISIBLE) {
                            server.addParams("ru_number", "new_ru");
                            server.addParams("block", "new_block");
                            server.addParams("custom_block_name", blockId);
                            server.addParams("custom_flat_name", ruId);
                        } else {
                            server.addParams("ru_number", ruId);
                            server.addParams("block", blockId);
                            server.addParams("custom_block_name", "");
                            server.addParams("custom_flat_name", "");
                        }
                    }else {
                        server.addParams( "block", blockId);
                        server.addParams( "custom_block_name", "");
                        server.addParams("ru_number", "new_ru");
                        server.addParams("custom_flat_name", ruId);
                    }
                }else {
                    server.addParams("block", blockId);
                    server.addParams("ru_number", ruId);
                }

                server.addParams("rtype", rType);
                server.addParams("is_residing", isResiding);

                response = server.getResponse(mContext);
                // 500 and 255 show the server's message. 253, 254 and 200 all count as success.
                // Any other code shows the generic error.
                if (response.getStatusCode() == 500 || response.getStatusCode() == 255) {
                    publishProgress("3", response.getStatusMessage());
                } else if (response.getStatusCode() == 253 || response.getStatusCode() == 254) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 200) {
                    publishProgress("0");
                    return null;
                } else {
                    publishProgress("4");
                }

            } catch (ServerSystemException | AmazonClientException exp) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                Log.i("UInit Block Selection Activity", exp.getMessage(), exp);
                publishProgress("4");
            } catch (NoNetworkConnException ne) {
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                Log.i("UInit Block Selection Activity", ne.getMessage(), ne);
                publishProgress("4");
            } catch (NotAuthorizedException nae) {
                Log.i("UInit Block Selection Activity", nae.getMessage(), nae);
                publishProgress("1");
            } catch (Exception exp) {
                exp.printStackTrace();
                exceptionMessage = exp.getMessage();
                publishProgress("4");
            }


            return null;
        }
        @Override
        protected void onProgressUpdate(final String... message) {
            super.onProgressUpdate(message);
            // Runs on the UI thread. The dialog is dismissed only while it is showing and the
            // activity is not finishing.
            int responseCode = Integer.parseInt(message[0]);

            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
                prg_dialog.dismiss();
            switch (responseCode) {
                case 0:
                    ACHelper.setAnalayticUserActions("Join_Complex", BlockUnitSelection.this);
                    if(community_type.equalsIgnoreCase("un_managed")) {
                        // On success for un_managed communities, the OK button relaunches the
                        // app's launch intent with CLEAR_TOP.
                        new AcNotification().showAlertDialog(BlockUnitSelection.this, 0, Html.fromHtml("Your request to join processed successfully."), null, "OK", false, true, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int i) {
                                Intent refresh = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(refresh);//Start the same Activity
                            }
                        }, "Congratulations!",false);
                    }else
                        new AcNotification().showAlertDialog(BlockUnitSelection.this, 0, Html.fromHtml(" <font color='#727272'> Your application has been sent to your complex administrator for approval<br> <br>Once approved, you will be taken to your dashboard<br> <br>If rejected, please re-apply with correct documents/credentials"), null, "OK", false, true, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int i) {
                                // For other community types, the user is sent to
                                // RemindAdminActivity in a new task that replaces the current one.
                                Intent intent = new Intent(BlockUnitSelection.this, RemindAdminActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                return;
                            }
                        }, "Congratulations!", Boolean.FALSE);
                    break;
                case 1:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), BlockUnitSelection.this, MyStaffActivity.class);
                    break;
                case 2:
                    Toast.makeText(mContext, message[1], Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    new AcNotification().showAlertDialog(BlockUnitSelection.this, 0, Html.fromHtml(message[1]), "OK", null, false, true, null, "Alert", Boolean.FALSE);
                    break;
                case 4:
                    // A click reporting which == 2 starts a new task, because an AsyncTask
                    // instance can run only once.
                    new AcNotification().showAlertDialog(BlockUnitSelection.this, mContext.getString(R.string.noNetworkConnection).equals(exceptionMessage) ? R.string.noNetworkConnection : R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                JoinComplexAsyncTask obj = new JoinComplexAsyncTask();
                                obj.execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is still showing, so it does not outlive the activity's
        // window.
        if (prg_dialog != null && prg_dialog.isShowing())
            prg_dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Rejects the whole batch if it would push the queue past three; for example, 2 queued plus 2
     * new is 4, so a toast is shown and nothing is added. Otherwise each file with a valid
     * extension is queued and labelled on the current slot. Refused extensions are collected, and
     * one toast after the loop names them all.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> attachmentsList) {
        temp_attachments_list = attachmentsList;

        if ((attachments_list.size() + temp_attachments_list.size()) > 3)
            Toast.makeText(mContext, "Can attach maximum 3  attachments.", Toast.LENGTH_SHORT).show();
        else {
            if (temp_attachments_list.size() > 0) {
                boolean isInvalid = false;
                for (int i = 0; i < temp_attachments_list.size(); i++) {
                    String ext = temp_attachments_list.get(i).getExt();

                    if (ACHelper.isValidExtension(ext)) {
                        attachments_list.add(temp_attachments_list.get(i));
                        total_file_size += temp_total_file_size;
                        loadAttachments(temp_attachments_list.get(i).getName());
                    } else {
                        Extention_not_allowed.put(ext, 1);
                        isInvalid = true;
                    }
                }

                if (isInvalid)
                    Toast.makeText(this, "Cannot attach " + ACHelper.getNotAllowedExtention(Extention_not_allowed) + " files", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
