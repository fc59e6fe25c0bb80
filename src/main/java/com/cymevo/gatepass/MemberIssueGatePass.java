/*
 * Runs the screen where a member issues a gate pass. The member picks a unit from the local
 * database, picks a recipient type (maintenance staff, service staff or visitors) and a person
 * from the spinner, optionally attaches up to ten files, and enters a description. onCreate wires
 * the views, loads the units and attaches listeners. Each recipient button clears the chosen ids
 * and starts a fetch task that refills the spinner, and the spinner listener stores the chosen
 * person's id. On create, MemberIssueGatePassTask uploads any attachments to S3 with temporary
 * credentials from the server, then posts the form. All tasks share one progress dialog and the
 * selection fields below.
 */
package com.cymevo.gatepass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.rent.ImageAdapter;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in activity fields that the listeners, the fetch tasks and the submit task all
 * read and write. Those fields are only touched from the UI thread or from doInBackground methods.
 * The code assumes at most one fetch of each kind runs at a time.
 */
public class MemberIssueGatePass extends AppCompatActivity {
    /**
     * Holds this activity. It is set first in onCreate so that the inner listeners, adapters and
     * tasks can build dialogs and toasts and check isFinishing.
     */
    Activity mContext;

    /**
     * Shows the name of the unit behind selected_ru_id. getBlocksFromDB sets it to the first unit,
     * and the unit picker updates it after each choice.
     */
    TextView selected_unit_txt;

    /**
     * The asset group and asset name rows are hidden in onCreate, and nothing in this class makes
     * them visible again.
     */
    TextView asset_group_label;
    AppCompatSpinner asset_group_value;

    TextView asset_name_label;
    AppCompatSpinner asset_name_value;


    /**
     * These three tappable rows choose the recipient type. Each click restyles all three rows,
     * sets issued_to_type, clears the three id fields and starts the matching fetch task.
     */
    LinearLayout btn_service_staff;
    LinearLayout btn_main_staff;
    LinearLayout btn_visitors;
    CardView unit_layout_root;

    /**
     * The adapter of this spinner is swapped by each fetch and by each unit change. A selected
     * position is read as an index into whichever list field matches issued_to_type, so the
     * adapter must always wrap that same list object.
     */
    AppCompatSpinner issue_to_value;

    ImageView img_service_staff;
    ImageView img_main_staff;
    ImageView img_visitors;

    TextView txt_service_staff;
    TextView txt_main_staff;
    TextView txt_visitors;

    CardView btn_add_photo;
    RecyclerView attachment_list_view;
    EditText desc_txt;

    Button btn_create;

    /**
     * Holds the last content Uri read from a request-10 result. It is overwritten for each item of
     * a multi-selection.
     */
    Uri imageuri;

    TextView switch_flat_option;

    /**
     * Holds the attachments accepted so far. onActivityResult checks its size against the cap of
     * ten, the ImageAdapter shows this same list instance, and the submit task uploads its entries
     * in order.
     */
    ArrayList<AttachmentPreview> attachments_list;
    /**
     * Holds the candidates from a single picker or camera result. It is cleared at the start of
     * each onActivityResult, then either moved into attachments_list or dropped in full when the
     * cap would be exceeded.
     */
    ArrayList<AttachmentPreview> temp_attachments_list;
    /**
     * Works as a set of rejected file extensions; the value stored is always 1. It is cleared on
     * each result and handed to ACHelper.getNotAllowedExtention to build the "Cannot attach"
     * toast.
     */
    HashMap<String, Integer> Extention_not_allowed;


    ClipData mClipData;

    /**
     * Each recipient button resets all three to null, and the spinner listener then fills only the
     * one that matches issued_to_type. The create button accepts the form when any of them is
     * non-null, and the submit task sends only the one for the current type.
     */
    String enc_service_staff_id,enc_main_staff_id,enc_gate_pass_id;
    /**
     * These six fields are filled from the token response inside the submit task on each
     * submission that has attachments. Only the key id, the secret and the session token go into
     * the S3 credentials.
     */
    String AccessKeyId;
    String SecretAccessKey;
    String SessionToken;
    String Expiration;
    String Bucket;
    String UserId;

    /**
     * A new client is built for every submission with attachments, using the session credentials
     * read just before.
     */
    AmazonS3Client s3Client;
    /**
     * Unlike attachments_list, this holds one JSON object of upload metadata per uploaded file. It
     * is rebuilt on each submission and sent under "details" in uploadedObjData.
     */
    JSONArray attachments_List;

    /**
     * One dialog is shared by all four tasks. Each task sets the message and shows it in
     * onPreExecute and dismisses it in onPostExecute, so overlapping tasks share one visible
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Set to true when the gallery is chosen without read permission. After permission code 321 is
     * granted, this makes the album selector open rather than the system file chooser.
     */
    Boolean is_custom_gallary = false;

    /**
     * Holds the last response of a fetch task. It is written on a background thread and read on
     * that same thread before the task publishes progress.
     */
    AppResponseBean response;

    /**
     * Set in the catch blocks of every task. The dialogs shown for these codes use string
     * resources or the values passed through publishProgress.
     */
    String exceptionMessage;
    /**
     * Holds the unit picker dialog built on each tap. The unit click handler dismisses it once a
     * unit is chosen.
     */
    androidx.appcompat.app.AlertDialog alertDialogObject;

    /**
     * Maps a unit name (cursor column 2) to its unit id (cursor column 1). Lookups go by the name
     * the user sees, so two units with the same name collapse into one entry, and the later cursor
     * row wins.
     */
    TreeMap<String, String> blockUnitDetails;

    ACSeaMemDataSource dbHelper;

    /**
     * Starts as an empty string. It is replaced by the first unit's id when the units load and by
     * the picked unit's id after each choice. The fetch tasks use it as the key into the per-unit
     * maps, and the submit task sends it as enc_ru_id.
     */
    String selected_ru_id = "";
    /**
     * Stays null until a recipient button is tapped, then holds "main_staff", "service_staff" or
     * "visitors". The spinner listener, the unit picker and the submit task all branch on these
     * exact strings.
     */
    String issued_to_type;
    /**
     * Stays null when the block cursor is null or empty. In that case tapping the unit switch does
     * nothing, because its listener returns before showing a dialog.
     */
    UnitAdapter unitAdapter = null;
    Boolean notallowed = false;
    ImageAdapter imageAdapter = null;
    /**
     * After a fetch, these hold the parsed people. For service staff and visitors, the field is
     * then swapped for the selected unit's list from the matching map, so spinner positions index
     * into that subset.
     */
    ArrayList<ServiceStaffModel> service_staff_list ;
    ArrayList<MainStaffModel> main_staff_list;
    ArrayList<VisitorsModel> visitors_list;

    /**
     * Both maps are keyed by unit id (ru_id). One model instance can sit in several units' lists
     * when the server links it to several units. Each fetch starts the map afresh and rebuilds it.
     */
    HashMap<String, ArrayList<VisitorsModel>> visitors_list_map;
    HashMap<String, ArrayList<ServiceStaffModel>> service_staff_list_map;
    /**
     * Holds the object name of the most recently uploaded file: a digest of a timestamp, three
     * underscores, then the original file name.
     */
    String encriptedName;
    /**
     * Filled in the submit task, from the "community_dir" preference or, when that is empty, from
     * the server.
     */
    String currentCommunityDir = "";

    /**
     * Set-up order matters here. The collections and blockUnitDetails are created before
     * getBlocksFromDB, which fills them and sets selected_unit_txt. The listeners are attached
     * after the lists exist. Theme colours are applied last so that they reach every view found
     * above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_gate_pass_layout);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        // The Up arrow reaches onOptionsItemSelected. That method shows the quit confirmation
        // instead of finishing straight away.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.new_gatepass_label);


        selected_unit_txt = findViewById(R.id.selected_unit_txt);

        asset_group_label = findViewById(R.id.asset_group_label);
        asset_group_value = findViewById(R.id.asset_group_value);

        asset_name_label = findViewById(R.id.asset_name_label);
        asset_name_value = findViewById(R.id.asset_name_value);

        btn_service_staff = findViewById(R.id.btn_service_staff);
        btn_main_staff = findViewById(R.id.btn_main_staff);
        btn_visitors = findViewById(R.id.btn_visitors);

        issue_to_value = findViewById(R.id.issue_to_value);


        img_service_staff = findViewById(R.id.img_service_staff);
        img_main_staff = findViewById(R.id.img_main_staff);
        img_visitors = findViewById(R.id.img_visitors);

        txt_service_staff = findViewById(R.id.txt_service_staff);
        txt_main_staff = findViewById(R.id.txt_main_staff);
        txt_visitors = findViewById(R.id.txt_visitors);

        btn_add_photo = findViewById(R.id.btn_add_photo);
        attachment_list_view = findViewById(R.id.attachment_list_view);

        desc_txt = findViewById(R.id.desc_txt);

        btn_create = findViewById(R.id.btn_create);

        unit_layout_root = findViewById(R.id.unit_layout_root);

        // A single ProgressDialog is reused by every task for the life of the activity, with only
        // its message changing between tasks.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        asset_group_label.setVisibility(View.GONE);
        asset_group_value.setVisibility(View.GONE);

        asset_name_label.setVisibility(View.GONE);
        asset_name_value.setVisibility(View.GONE);
        switch_flat_option = findViewById(R.id.switch_flat_option);

        // blockUnitDetails must exist before getBlocksFromDB runs, because that method fills it
        // and reads it back for the first unit.
        dbHelper = ACSeaMemDataSource.getInstanceDataSource(this);
        blockUnitDetails = new TreeMap<String, String>();

        attachments_list = new ArrayList<AttachmentPreview>();
        temp_attachments_list = new ArrayList<AttachmentPreview>();
        Extention_not_allowed = new HashMap<String, Integer>();

        service_staff_list = new ArrayList<ServiceStaffModel>();
        main_staff_list = new ArrayList<MainStaffModel>();
        visitors_list = new ArrayList<VisitorsModel>();
        // Both maps start empty, so a lookup for selected_ru_id before the first fetch returns
        // null. The code treats that as "not found" rather than failing.
        visitors_list_map = new HashMap<>();
        service_staff_list_map = new HashMap<>();

        getBlocksFromDB();

        // Builds a fresh picker dialog on each tap around the shared unitAdapter. No click
        // listener is passed to setAdapter, because each row's card forwards its own click to the
        // handler set up in populateList, and that handler closes this dialog.
        switch_flat_option.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder builderSingle = new androidx.appcompat.app.AlertDialog.Builder(mContext);
                builderSingle.setTitle("Select Unit");

                // The title is set before this check, but when no units were loaded no dialog is
                // ever created or shown.
                if (unitAdapter == null) {
                    return;
                }
                builderSingle.setAdapter(unitAdapter, null);
                unitAdapter.notifyDataSetChanged();

                builderSingle.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialogObject = builderSingle.create();
                alertDialogObject.show();
            }
        });



        // Turns the spinner position into an id for the current recipient type. Spinner reports
        // position 0 once an adapter with items is laid out, so the first entry's id is stored
        // even if the user never touches the spinner. For example, with service staff [A, B],
        // choosing position 1 stores B's staff id in enc_service_staff_id.
        issue_to_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // issued_to_type is set before any fetch or unit change can give the spinner an
                // adapter, so it is non-null whenever this runs.
                if(issued_to_type.equals("service_staff") && service_staff_list.size() > 0 ) {
                    ServiceStaffModel service_staff_member = service_staff_list.get(position);
                    enc_service_staff_id = service_staff_member.getStaff_id();
                }
                else if(issued_to_type.equals("main_staff")) {
                    MainStaffModel main_staff_member = main_staff_list.get(position);
                    enc_main_staff_id = main_staff_member.getStaff_id();
                }
                else if(issued_to_type.equals("visitors")) {
                    VisitorsModel visitor_member = visitors_list.get(position);
                    enc_gate_pass_id = visitor_member.getGate_pass_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selecting maintenance staff marks this row as selected and the other two as unselected.
        // With theme changes it tints the rows; otherwise it swaps the border drawables and the
        // icons.
        btn_main_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issued_to_type = "main_staff";

                if(MultiThemeController.getInstance().hasThemeChanges()) {
                    MultiThemeController.getInstance().setSelectedRowBorderColor(btn_main_staff);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_visitors);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_service_staff);

                    txt_visitors.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    txt_service_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());

                    txt_main_staff.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    img_service_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_visitors.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_main_staff.setColorFilter(MultiThemeController.getInstance().getThemeColor());

                } else {
                    btn_main_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));
                    btn_service_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_visitors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));

                    img_main_staff.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.maintenancestaffselected_ic));
                    txt_main_staff.setTextColor(ContextCompat.getColor(mContext,R.color.primary));

                    img_service_staff.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.servicestaff_ic));
                    txt_service_staff.setTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));


                    img_visitors.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.visitors_ic));
                    txt_visitors.setTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));
                }

                // All three ids are cleared so that a choice made under another recipient type
                // cannot be submitted. The fetch then refills the spinner, and the listener stores
                // a new id.
                enc_service_staff_id = null;
                enc_main_staff_id = null;
                enc_gate_pass_id = null;

                // Maintenance staff come from the staff directory and are not filtered by unit, so
                // a later unit change leaves this spinner content untouched.
                new AsyncFetchMainStaff().execute();


            }
        });

        // Selecting service staff restyles the rows the same way. The fetch that follows shows
        // only the service staff linked to selected_ru_id.
        btn_service_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issued_to_type = "service_staff";

                if(MultiThemeController.getInstance().hasThemeChanges()) {
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_main_staff);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_visitors);
                    MultiThemeController.getInstance().setSelectedRowBorderColor(btn_service_staff);

                    txt_visitors.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    txt_service_staff.setTextColor(MultiThemeController.getInstance().getThemeColor());

                    txt_main_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_service_staff.setColorFilter(MultiThemeController.getInstance().getThemeColor());
                    img_visitors.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_main_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());

                } else {
                    btn_main_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_service_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));
                    btn_visitors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));

                    img_service_staff.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.servicestaffselected_ic));
                    txt_service_staff.setTextColor(ContextCompat.getColor(mContext,R.color.primary));

                    img_main_staff.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.maintenancestaff_ic));
                    txt_main_staff.setTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));

                    img_visitors.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.visitors_ic));
                    txt_visitors.setTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));
                }

                enc_service_staff_id = null;
                enc_main_staff_id = null;
                enc_gate_pass_id = null;

                new AsyncFetchServiceStaff().execute();
            }
        });

        // Selecting visitors restyles the rows the same way. The fetch that follows shows only the
        // visitors linked to selected_ru_id.
        btn_visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issued_to_type = "visitors";

                if(MultiThemeController.getInstance().hasThemeChanges()) {
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_main_staff);
                    MultiThemeController.getInstance().setSelectedRowBorderColor(btn_visitors);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_service_staff);

                    txt_visitors.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    txt_service_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());

                    txt_main_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_service_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_visitors.setColorFilter(MultiThemeController.getInstance().getThemeColor());
                    img_main_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());

                } else {
                    btn_main_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_service_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_visitors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));

                    img_visitors.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.visitorsselected_ic));
                    txt_visitors.setTextColor(ContextCompat.getColor(mContext,R.color.primary));

                    img_main_staff.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.maintenancestaff_ic));
                    txt_main_staff.setTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));

                    img_service_staff.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.servicestaff_ic));
                    txt_service_staff.setTextColor(ContextCompat.getColor(mContext,R.color.dark_gray));
                }
                enc_service_staff_id = null;
                enc_main_staff_id = null;
                enc_gate_pass_id = null;

                new AsyncFetchVisitors().execute();
            }
        });


        btn_add_photo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showAttachmentPopUp();
            }
        });

        // Checks run in order: unit, recipient type, at least one chosen id, non-blank
        // description. The first check that fails shows its toast and stops. For example, if
        // visitors was tapped but the unit has none, enc_gate_pass_id stays null, so "Please
        // select Issue to" appears.
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected_ru_id!=null){
                    if(issued_to_type!=null){

                            if (enc_service_staff_id!=null || enc_main_staff_id!=null || enc_gate_pass_id!=null) {

                                if(desc_txt.getText().toString().trim().length()!=0){
                                    ACHelper.setAnalayticUserActions("Member_Issue_Gatepass", MemberIssueGatePass.this);
                                    // The submit task runs on the thread-pool executor. The fetch
                                    // tasks use plain execute, so the submit can run alongside a
                                    // fetch that is still in progress.
                                    new MemberIssueGatePassTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }else{
                                    Toast.makeText(mContext,"Please enter Description", Toast.LENGTH_LONG).show();
                                }
                            }else {
                                Toast.makeText(mContext,"Please select Issue to", Toast.LENGTH_LONG).show();
                            }

                    }else{
                        Toast.makeText(mContext, "Please select Gatepass for", Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(mContext, "Please select flat/unit", Toast.LENGTH_LONG).show();
                }
            }
        });

        //set the font and theme colors
        ViewGroup viewGroup = findViewById(R.id.activity_root);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    /**
     * The shared progress dialog is dismissed when the activity stops, unless it is already
     * finishing.
     */
    @Override
    protected void onStop(){
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing() && !mContext.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the Up arrow is handled, and it asks for confirmation through showDialog. Returning
     * false for any other item leaves it to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId != android.R.id.home) {
            return false;
        }
        showDialog();
        return true;
    }

    /**
     * Units are read only when the block cursor is non-null and has rows; otherwise unitAdapter
     * stays null and selected_ru_id stays empty. Unit names and ids come from the complaints data
     * source. Column 2 is the display name and column 1 the id, and the first row becomes the
     * preselected unit.
     */
    void getBlocksFromDB() {
        ArrayList<UnitModel> unitList = new ArrayList<UnitModel>();

        Cursor obj = dbHelper.getBlockUnits();
        if (obj != null) {
            if (obj.getCount() > 0) {
                blockUnitDetails.clear();
                unitList.clear();

                ACComplaintsDataSource unitdatasource = ACComplaintsDataSource.getInstanceDataSource(this);

                Cursor unitsCursor = unitdatasource.units_getTable();
                // The loop reads from the cursor's current position until it passes the last row,
                // so units_getTable must return a cursor already placed on its first row.
                while (!unitsCursor.isAfterLast()) {
                    UnitModel unit = new UnitModel();
                    unit.setUnitName(unitsCursor.getString(2));

                    unitList.add(unit);
                    blockUnitDetails.put(unitsCursor.getString(2), unitsCursor.getString(1));
                    unitsCursor.moveToNext();
                }
                unitsCursor.close();

                // The first unit from the cursor becomes the default selection. For example, rows
                // [("id1", "A-101"), ("id2", "B-202")] leave selected_ru_id as "id1".
                if (unitList.size() > 0) {
                    selected_unit_txt.setText(unitList.get(0).getUnitName());
                    selected_ru_id = blockUnitDetails.get(unitList.get(0).getUnitName());
                }
                populateList(unitList);
            }
            // The block cursor is only used for its row count, and it is closed whether or not any
            // units were read.
            obj.close();
        }
    }
    /**
     * Builds the adapter for the unit picker. A row click updates selected_ru_id and the label,
     * refreshes the spinner from the per-unit map when the recipient type is visitors or service
     * staff, and closes the dialog. With exactly one unit, the unit card is hidden because there
     * is nothing to switch to.
     */
    public void populateList(final ArrayList<UnitModel> unitList) {
        unitAdapter = new UnitAdapter(unitList, new UnitAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int action) {

                    unitList.get(position).setSelected(true);
                    // The unit id is found by name through blockUnitDetails, which getBlocksFromDB
                    // filled from the same unit list.
                    selected_ru_id = blockUnitDetails.get(unitList.get(position).getUnitName());

                        // With visitors selected, the spinner is rebuilt from the new unit's list.
                        // When the unit has no entry in the map, the spinner is emptied and
                        // enc_gate_pass_id is cleared, so a stale visitor from the previous unit
                        // cannot be submitted.
                        if(issued_to_type != null && issued_to_type.equals("visitors")){

                            if(visitors_list_map.get(selected_ru_id)!=null){

                                if(visitors_list_map.get(selected_ru_id).size()>0){
                                    visitors_list = visitors_list_map.get(selected_ru_id);
                                    // The adapter wraps the map's own list, and visitors_list now
                                    // points at that list, so spinner positions line up with the
                                    // spinner listener's lookups.
                                    ArrayAdapter<VisitorsModel> staff_dataAdapter = new ArrayAdapter<VisitorsModel>(MemberIssueGatePass.this, android.R.layout.simple_spinner_item, visitors_list);
                                    staff_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (visitors_list.size() > 0) {
                                        issue_to_value.setAdapter(staff_dataAdapter);
                                    }
                                }else {
                                    // removeAllViewsInLayout together with a null adapter blanks
                                    // the spinner. With no adapter, no selection callback fires,
                                    // so the id stays null until a later fetch.
                                    issue_to_value.removeAllViewsInLayout();
                                    issue_to_value.setAdapter(null);
                                    enc_gate_pass_id = null;
                                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Visitors not found"), "OK", null, false, false, null, null, false);
                                }

                            }else {
                                issue_to_value.removeAllViewsInLayout();
                                issue_to_value.setAdapter(null);
                                enc_gate_pass_id = null;
                                new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Visitors not found"), "OK", null, false, false, null, null, false);
                            }

                        }

                        // The service staff branch works the same way as the visitors branch, but
                        // keys into service_staff_list_map and clears enc_service_staff_id on a
                        // miss.
                        if(issued_to_type != null && issued_to_type.equals("service_staff")){

                            if(service_staff_list_map.get(selected_ru_id)!=null){

                                if(service_staff_list_map.get(selected_ru_id).size()>0){
                                    service_staff_list = service_staff_list_map.get(selected_ru_id);
                                    ArrayAdapter<ServiceStaffModel> staff_dataAdapter = new ArrayAdapter<ServiceStaffModel>(MemberIssueGatePass.this, android.R.layout.simple_spinner_item, service_staff_list);
                                    staff_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (service_staff_list.size() > 0) {
                                        issue_to_value.setAdapter(staff_dataAdapter);
                                    }
                                }else {
                                    issue_to_value.removeAllViewsInLayout();
                                    issue_to_value.setAdapter(null);
                                    enc_service_staff_id = null;
                                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Service Staff not found"), "OK", null, false, false, null, null, false);
                                }

                            }else {
                                issue_to_value.removeAllViewsInLayout();
                                issue_to_value.setAdapter(null);
                                enc_service_staff_id = null;
                                new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Service Staff not found"), "OK", null, false, false, null, null, false);
                            }

                        }


                    // The label always follows the clicked row. The picker is dismissed only while
                    // it is still showing and the activity is not finishing.
                    selected_unit_txt.setText(unitList.get(position).getUnitName());
                    if (alertDialogObject != null && alertDialogObject.isShowing() && !isFinishing()) {
                        alertDialogObject.dismiss();
                    }
            }
        },mContext);
        // The unit list from getBlocksFromDB always has at least one entry here, because
        // populateList only runs when the block cursor has rows.
        if(unitList.size() == 1)
            unit_layout_root.setVisibility(View.GONE);
    }
    /**
     * Takes results from three sources: request 2000 for the album selector's images, request 10
     * for the system picker (one Uri or a ClipData set), and request 11 for the camera's capture
     * path. Each candidate is staged in temp_attachments_list, unless ACHelper.isDuplicateImage
     * matches it against attachments_list. The staged batch must then pass the cap of ten and the
     * extension check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Per-result state is reset here, so leftovers from an earlier pick cannot leak into
            // this batch.
            temp_attachments_list.clear();
            notallowed = false;
            Extention_not_allowed.clear();

            if(requestCode == 2000 && resultCode ==  Activity.RESULT_OK && data !=null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                int sizeImages = images.size();
                for(int i=0;i<sizeImages;i++) {
                    Log.i("MemberIssueGatePass","image name is "+images.get(i).name+" image path "+images.get(i).path);
                    AttachmentPreview tempAttachment = new AttachmentPreview();
                    tempAttachment.setName(images.get(i).name);
                    tempAttachment.setDoc(images.get(i).path);
                    tempAttachment.setLocal(true);
                    // The file size comes straight from the selector's path. A path that does not
                    // resolve to a file gives a length of 0.
                    File attachmentFile = new File(images.get(i).path);
                    tempAttachment.setFile_size(attachmentFile.length());
                    if(!ACHelper.isDuplicateImage(attachments_list, tempAttachment)) {
                        temp_attachments_list.add(tempAttachment);
                    }
                }
            }

            if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {

                try {
                    // The system picker fills getData for a single choice and ClipData when
                    // several are chosen with EXTRA_ALLOW_MULTIPLE. Only one of the two branches
                    // runs.
                    if (data.getData() != null) {
                        AttachmentPreview tempAttachment = new AttachmentPreview();
                        imageuri = data.getData();
                        // ACHelper.getPath turns the content Uri into a file path. If any step
                        // throws, the toast appears and the loop stops. Candidates staged before
                        // the failure stay in temp_attachments_list and still go through the
                        // checks below.
                        File attachmentFile = new File(ACHelper.getPath(this, imageuri));
                        tempAttachment.setName(attachmentFile.getName());
                        tempAttachment.setDoc(attachmentFile.getPath());
                        tempAttachment.setFile_size(attachmentFile.length());
                        tempAttachment.setLocal(true);
                        if(!ACHelper.isDuplicateImage(attachments_list, tempAttachment)) {
                            temp_attachments_list.add(tempAttachment);
                        }
                    } else if (data.getClipData() != null) {
                        mClipData = data.getClipData();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            AttachmentPreview tempAttachment = new AttachmentPreview();
                            ClipData.Item item = mClipData.getItemAt(i);
                            imageuri = item.getUri();
                            File attachmentFile = new File(ACHelper.getPath(this, imageuri));
                            tempAttachment.setName(attachmentFile.getName());
                            tempAttachment.setDoc(attachmentFile.getPath());
                            tempAttachment.setLocal(true);
                            tempAttachment.setFile_size(attachmentFile.length());
                            if (!ACHelper.isDuplicateImage(attachments_list, tempAttachment)) {
                                temp_attachments_list.add(tempAttachment);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("MemberIssueGatePass", e.toString());
                    Toast.makeText(this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
                }

            }
            // The camera activity returns its file path in the "capturePath" extra. A missing
            // extra or a missing file adds nothing.
            if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
                Bundle requestBundle = data.getExtras();
                String capturePath = requestBundle.getString("capturePath");
                if (capturePath != null) {
                    File attachmentFile = new File(capturePath);
                    if (attachmentFile.exists()) {
                        AttachmentPreview tempAttachment = new AttachmentPreview();
                        tempAttachment.setName(attachmentFile.getName());
                        tempAttachment.setDoc(attachmentFile.getPath());
                        tempAttachment.setFile_size(attachmentFile.length());
                        tempAttachment.setLocal(true);
                        if(!ACHelper.isDuplicateImage(attachments_list, tempAttachment)) {
                            temp_attachments_list.add(tempAttachment);
                        }
                    }
                }
            }
            // A batch that would push the total past ten is rejected as a whole. For example, with
            // 7 accepted and 5 new, 12 is over 10, so the toast says "Can attach 3 more
            // attachments." and none of the 5 is added.
            if (attachments_list.size() + temp_attachments_list.size() > 10) {

                Integer diff_5 = 10 - attachments_list.size();
                Toast.makeText(this, "Can attach " + diff_5 + " more attachments.", Toast.LENGTH_SHORT).show();

            } else if ((temp_attachments_list.size()) > 0) {
                // Files with an allowed extension are appended one at a time, and the adapter is
                // rebuilt after each one. Files with a rejected extension are only recorded for
                // the toast.
                for (int k = 0; k < temp_attachments_list.size(); k++) {

                    File file = new File(temp_attachments_list.get(k).getDoc());
                    String ext = ACHelper.getFileExtension(file);
                    Boolean is_valid_extention = ACHelper.isValidExtension(ext);

                    if (is_valid_extention) {
                        attachments_list.add(temp_attachments_list.get(k));
                        populateAttachmentList(attachments_list);
                    } else {
                        notallowed = true;
                        Extention_not_allowed.put(ext, 1);
                    }
                }

                if (notallowed) {
                    Toast.makeText(this, "Cannot attach " + ACHelper.getNotAllowedExtention(Extention_not_allowed) + " files", Toast.LENGTH_SHORT).show();
                }
            }

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The result comes back to onActivityResult as request 11, with the file path in the
     * "capturePath" extra.
     */
    private void openCameraIntent() {
        Intent takePhotoIntent = new Intent(this, ACCamera.class);
        startActivityForResult(takePhotoIntent, 11);
    }

    /**
     * Shows the attachment menu. Gallery opens the album selector when read permission is held,
     * and otherwise requests it under code 321. Camera opens the camera when both camera and write
     * permissions are held, and otherwise requests camera under code 123.
     * onRequestPermissionsResult then continues the chosen action.
     */
    private void showAttachmentPopUp() {
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.btn_add_photo));
        // force the popup menu to show the item icons
        try {
            // Reflection looks up the popup's private "mPopup" helper and calls
            // setForceShowIcon(true) on it. Any failure only prints the stack trace, and the menu
            // still shows without icons.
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
        inflater.inflate(R.menu.image_attachment_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.attachmentMenuGallery).setVisible(true);
        popup.getMenu().findItem(R.id.attachmentMenuCamera).setVisible(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.attachmentMenuGallery:
                        if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, MemberIssueGatePass.this)) {
                            Intent intent = new Intent(MemberIssueGatePass.this, AlbumSelectActivity.class);
                            // The album selector caps a single pick at ten. The running total
                            // across several picks is checked in onActivityResult.
                            intent.putExtra("limit", 10);
                            startActivityForResult(intent, 2000);
                        }else {
                            is_custom_gallary = true;
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,321);
                        }

                        break;

                    case R.id.attachmentMenuCamera:
                        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, MemberIssueGatePass.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, MemberIssueGatePass.this)) {
                            openCameraIntent();
                        } else {
                            requestPermission(Manifest.permission.CAMERA,123);
                        }
                        break;
                }

                return true;
            }
        });
        popup.show();
    }
    /**
     * Both branches send the same request. On the first ask, ACHelper.firstTimeAskingPermission is
     * also called with false beforehand.
     */
    private void requestPermission(String permission, Integer REQUESTCODE) {
        if (ACHelper.isFirstTimeAskingPermission(this, permission)){
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUESTCODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUESTCODE);
        }
    }
    /**
     * Code 123 chains the camera permissions. Once camera is granted, write storage is requested
     * under the same code, so this callback runs again and opens the camera only when both are
     * held. Code 321 continues the gallery action. On a denial where no rationale should be shown,
     * a dialog offers the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 123:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {

                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,123);
                    }
                } else {
                    // The permission checked is the one still missing: write storage when camera
                    // is already allowed, camera otherwise.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA);

                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. That is when the settings dialog is the only way left
                    // to grant the permission.
                    if (!showRationale) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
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
                                Intent intent = new Intent();
                                // The app details settings screen is opened for this package
                                // through a "package" Uri built from getPackageName.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
            // Read permission was requested for the gallery. On a grant, is_custom_gallary chooses
            // between the album selector (result 2000) and the system file chooser (result 10).
            case 321:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    if(is_custom_gallary) {

                        Intent intent = new Intent(MemberIssueGatePass.this, AlbumSelectActivity.class);
                        intent.putExtra("limit", 10);
                        startActivityForResult(intent, 2000);

                    } else {

                        // The system chooser accepts any MIME type, allows several files and asks
                        // for local content only. The selection returns to onActivityResult as
                        // request 10.
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 10);

                    }


                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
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
                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
        }
    }

    /**
     * The adapter is built over the attachments_list field itself, so removals show immediately.
     * Action 1 opens the attachment through ACHelper.callIntent, and action 2 removes it. A new
     * horizontal layout manager and adapter are set on every call.
     */
    public void populateAttachmentList(final ArrayList<AttachmentPreview> attachmentsList) {
        imageAdapter = new ImageAdapter(attachments_list, new ImageAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int action) {

                switch (action) {
                    case 1:
                        AttachmentPreview attach = attachments_list.get(position);
                        ACHelper.callIntent(attach.getDoc(), mContext);
                        break;
                    case 2:
                        // Removing an entry frees room under the cap of ten, because
                        // onActivityResult counts attachments_list.size().
                        attachments_list.remove(position);
                        imageAdapter.notifyDataSetChanged();
                }

            }
        }, mContext);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(MemberIssueGatePass.this);
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        attachment_list_view.setLayoutManager(horizontalLayoutManager);

        attachment_list_view.setAdapter(imageAdapter);

    }

    /**
     * Makes a server call through ServerConnection, so it must run off the main thread; it is only
     * called from the submit task's doInBackground. A response without "community_dir" throws
     * JSONException, which the submit task turns into the system error dialog.
     */
    private String getCurrentCommunityDir() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
        ServerConnection objServerConnection = new ServerConnection("m_get_community_dir_url");
        AppResponseBean response = objServerConnection.getResponse(mContext);
        JSONObject appData = new JSONObject(response.getAppData());

        return appData.getString("community_dir");

    }

    /**
     * Submits the gate pass in two stages. First it uploads any attachments to S3 with
     * server-issued session credentials, then it posts the form. doInBackground reports through
     * publishProgress codes: 1 shows a message, 2 means success and finishes, 3 is a system error
     * with retry, 4 is not authorised, and 5 is no network with retry.
     */
    public class MemberIssueGatePassTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user cannot leave mid-upload through the
            // dialog itself.
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Issuing Gate Pass..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                    // The token call and the S3 work happen only when there are attachments. A
                    // submission without files goes straight to the form post.
                    if(attachments_list.size()>0){
                        ServerConnection tokenServerConnection = new ServerConnection("m_get_token_url");
                        AppResponseBean tokenResponse = tokenServerConnection.getResponse(mContext);
                        JSONObject tokenObj = new JSONObject(tokenResponse.getAppData());

                        SessionToken = tokenObj.getString("SessionToken");
                        SecretAccessKey = tokenObj.getString("SecretAccessKey");
                        Expiration = tokenObj.getString("Expiration");
                        AccessKeyId = tokenObj.getString("AccessKeyId");
                        Bucket = tokenObj.getString("Bucket");
                        UserId = tokenObj.getString("UserId");

                        // The client signs with the temporary key id, secret and session token
                        // read just above.
                        BasicSessionCredentials credentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                        s3Client = new AmazonS3Client(credentials);

                        SharedPreferences prefs = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                        currentCommunityDir = prefs.getString("community_dir", "");
                        if (currentCommunityDir.length() == 0){
                            currentCommunityDir = getCurrentCommunityDir();
                        }

                        attachments_List = new JSONArray();
                        // Files are uploaded in list order. A zero-length file throws
                        // FileNotFoundException, which aborts the whole submission before the form
                        // post and shows "File Not Found." Files uploaded before it in the loop
                        // are not removed.
                        for (int p = 0; p < attachments_list.size(); p++) {

                            String path = attachments_list.get(p).getDoc();

                            File file = new File(path);
                            long fileSize = file.length();
                            Boolean isImage = ACHelper.isImage(file);

                            if (fileSize == 0) {
                                throw new FileNotFoundException("File not found");
                            }
                            // The size is whole kilobytes by integer division, then sent as a
                            // double string. For example, 1536 bytes gives 1 and "1.0", and 500
                            // bytes gives 0 and "0.0".
                            Long fileSizeInKB = fileSize / 1024;
                            // The file name is the last path segment. For example,
                            // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                            String[] pathList = path.split("/", -1);
                            String fileName = pathList[pathList.length - 1];
                            // The object name is a digest of the current time, to the second,
                            // joined to the original name by three underscores.
                            String timeStampEncr = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                            encriptedName = ACHelper.getDigestMessage(timeStampEncr) + "___" + fileName;

                            // Each file is stored under the "user_content/temp/" prefix in the
                            // bucket from the token response.
                            PutObjectRequest putObjectRequest = new PutObjectRequest(Bucket, "user_content/temp/"+encriptedName , file);

                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("orig_name", fileName);
                            jsonObject.put("file_name", encriptedName);
                            jsonObject.put("file_size", Double.toString(fileSizeInKB));
                            jsonObject.put("is_image", isImage.toString());

                            // The metadata is added before putObject. When the upload throws, the
                            // Amazon exception is caught below and the submission ends with the
                            // system error dialog.
                            attachments_List.put(jsonObject);
                             s3Client.putObject(putObjectRequest);
                        }
                    }

                // The form carries the description, the unit id, the one recipient id that matches
                // issued_to_type, the issue date and, when there are attachments, the upload
                // metadata.
                ServerConnection objServerConnection3 = new ServerConnection("m_member_issue_material_pass_url");

                objServerConnection3.addParams("description", desc_txt.getText().toString());
                if(selected_ru_id != null) {
                    objServerConnection3.addParams("enc_ru_id", selected_ru_id);
                }
                if(issued_to_type != null && issued_to_type.equals("service_staff")) {
                    if (enc_service_staff_id != null)
                        objServerConnection3.addParams("enc_issued_to_service_staff_id", enc_service_staff_id);
                }
                if(issued_to_type != null && issued_to_type.equals("main_staff")) {
                    if (enc_main_staff_id != null)
                        objServerConnection3.addParams("enc_issued_to_staff_id", enc_main_staff_id);
                }
                if(issued_to_type != null && issued_to_type.equals("visitors")) {
                    if (enc_gate_pass_id != null)
                        objServerConnection3.addParams("enc_gate_pass_id", enc_gate_pass_id);
                }

                // Today's date is formatted as dd/MM/yyyy in the device locale, then passed with
                // the same pattern to ACHelper.getCurrDateTimeInIST, and the result is sent as
                // issued_for_date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String formattedDate = sdf.format(new Date());
                objServerConnection3.addParams("issued_for_date", ACHelper.getCurrDateTimeInIST("dd/MM/yyyy", formattedDate));

                // uploadedObjData wraps the metadata array as {"details": [...]} and is sent only
                // when files were uploaded.
                if (attachments_list.size()>0){
                    JSONObject uploadedObject = new JSONObject();
                    uploadedObject.put("details",attachments_List);
                    objServerConnection3.addParams("uploadedObjData", uploadedObject);
                }
                AppResponseBean response = objServerConnection3.getResponse(mContext);
                // A 500 response shows the server's status message, and a 200 finishes the
                // activity. Any other status publishes nothing, so only the progress dialog closes
                // and the form stays open.
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }

                if (response.getStatusCode() == 200) {
                    publishProgress("2");
                }

            }
            catch (ServerSystemException e) {
                Log.i("MemberIssueGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (AmazonServiceException ae) {
                Log.i("MemberIssueGatePass", ae.getMessage(), ae);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (AmazonClientException ace) {
                Log.i("MemberIssueGatePass", ace.getMessage(), ace);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (IllegalStateException ise) {
                Log.i("MemberIssueGatePass", ise.getMessage(), ise);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NoNetworkConnException e) {
                Log.i("MemberIssueGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("5");
            } catch (NotAuthorizedException e) {
                Log.i("MemberIssueGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                publishProgress("4");
            } catch (FileNotFoundException fe) {
                Log.i("MemberIssueGatePass", fe.getMessage(), fe);
                exceptionMessage = "File Not Found.";
                publishProgress("1", exceptionMessage);
            } catch (NoSuchAlgorithmException nsae) {
                Log.i("MemberIssueGatePass", nsae.getMessage(), nsae);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (JSONException jsn) {
                Log.i("MemberIssueGatePass", jsn.getMessage(), jsn);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            return null;
        }

        /**
         * Runs on the UI thread with the codes from doInBackground. values[1] is present only for
         * code 1.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int errorType = Integer.parseInt(values[0]);
            switch (errorType) {
                case 1:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 2:
                    // On success, the dialog is dismissed before finish. RESULT_OK with an empty
                    // intent tells the caller that a gate pass was issued.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "Gate Pass Issued Successfully.",Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();

                    break;
                case 3:
                    new AcNotification().showAlertDialog(mContext, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int selectedButton) {
                            switch (selectedButton) {
                                // Retrying creates a new task instance, because an AsyncTask can
                                // only be executed once. The new task runs with the same field
                                // values the form holds now.
                                case 2:
                                    MemberIssueGatePass.MemberIssueGatePassTask obj = new MemberIssueGatePass.MemberIssueGatePassTask();
                                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    break;
                            }
                        }
                    }, null, true);
                    break;
                case 4:
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), mContext);
                    break;
                case 5:
                    new AcNotification().showAlertDialog(mContext, R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int selectedButton) {
                            switch (selectedButton) {
                                case 2:
                                    MemberIssueGatePass.MemberIssueGatePassTask obj = new MemberIssueGatePass.MemberIssueGatePassTask();
                                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    break;
                            }
                        }
                    }, null, true);
                    break;
            }
        }

        /**
         * After a success the activity is already finishing, so the isFinishing check skips a
         * second dismiss.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing() && !mContext.isFinishing()) {
                progressDialog.dismiss();
            }


        }

    }

    /**
     * Fetches active visitors. It builds the full list and a map from unit id to the visitors
     * linked to that unit. Code 1 then shows only the selected unit's visitors. Codes: 0 for no
     * visitors or a server 500 message, 1 for data ready, 2 for not authorised, and 3 for errors
     * with a retry reason.
     */
    private class AsyncFetchVisitors extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Retrieving Visitors..."));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection objServerConnection3 = new ServerConnection("m_member_get_active_visitors_url");
                response = objServerConnection3.getResponse(getApplicationContext());
                String data = response.getAppData();
                if (response.getStatusCode() == 200) {
                    // The list and the map are replaced with new ones only on a 200. On a 500 or
                    // an exception, the previous data stays in place.
                    visitors_list = new ArrayList<VisitorsModel>();
                    visitors_list_map = new HashMap<String, ArrayList<VisitorsModel>>();
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "visitors" key throws JSONException. That is reported as code 3
                    // with reason 1.
                    JSONArray jsonArray = jsonObject.getJSONArray("visitors");
                    if(jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VisitorsModel visitorsModel = new VisitorsModel();
                            visitorsModel.setVis_name(jsonArray.getJSONObject(i).getString("vis_name"));
                            visitorsModel.setGate_pass_id(jsonArray.getJSONObject(i).getString("gate_pass_id"));
                            // The same visitor object is added once for each id in "ru_id_list".
                            // For example, visitor V with ["u1", "u2"] yields u1 → [V] and u2 →
                            // [V].
                            JSONArray ru_idArrayList = jsonArray.getJSONObject(i).getJSONArray("ru_id_list");

                            for(int k =0 ;k < ru_idArrayList.length();k++){
                                String ru_id = ru_idArrayList.getString(k);

                                if(visitors_list_map.containsKey(ru_id)){
                                    ArrayList<VisitorsModel> modelArrayList_;
                                    modelArrayList_ = visitors_list_map.get(ru_id);
                                    modelArrayList_.add(visitorsModel);
                                    visitors_list_map.put(ru_id,modelArrayList_);
                                }else{
                                    ArrayList<VisitorsModel> modelArrayList__;
                                    modelArrayList__ = new ArrayList<VisitorsModel>();
                                    modelArrayList__.add(visitorsModel);
                                    visitors_list_map.put(ru_id,modelArrayList__);
                                }

                            }

                            visitors_list.add(visitorsModel);

                        }
                        publishProgress("1");
                    } else {
                        // An empty array leaves the fresh map empty and shows "Visitors not found"
                        // through code 0.
                        publishProgress("0", "Visitors not found");
                    }

                } else if(response.getStatusCode() == 500) {
                    // Only 200 and 500 are handled. Other status codes publish nothing, and the
                    // dialog just closes.
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException | JSONException e1) {
                Log.i("MemberIssueGatePass", e1.getMessage(), e1);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                // The second value tells the retry dialog which message to show: "1" for a system
                // error, "2" for no network.
                publishProgress("3", "1");
            } catch (NotAuthorizedException e2) {
                Log.i("MemberIssueGatePass", e2.getMessage(), e2);
                publishProgress("2");
            } catch (NoNetworkConnException ne) {
                Log.i("MemberIssueGatePass", ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int errorType = Integer.parseInt(values[0]);
            switch (errorType) {
                case 0:
                    issue_to_value.removeAllViewsInLayout();
                    issue_to_value.setAdapter(null);
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    // The lookup uses the current selected_ru_id. When no units were loaded, it is
                    // the empty string, the lookup finds nothing and the "not found" alert shows.
                    if(visitors_list_map.get(selected_ru_id)!=null){
                        if(visitors_list_map.get(selected_ru_id).size()>0){
                            visitors_list = visitors_list_map.get(selected_ru_id);
                            ArrayAdapter<VisitorsModel> staff_dataAdapter = new ArrayAdapter<VisitorsModel>(MemberIssueGatePass.this, android.R.layout.simple_spinner_item, visitors_list);
                            staff_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if (visitors_list.size() > 0) {
                                issue_to_value.setAdapter(staff_dataAdapter);
                            }
                        }else{
                            issue_to_value.removeAllViewsInLayout();
                            issue_to_value.setAdapter(null);
                            new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Visitors not found"), "OK", null, false, false, null, null, false);
                        }
                    }else{
                        issue_to_value.removeAllViewsInLayout();
                        issue_to_value.setAdapter(null);
                        new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Visitors not found"), "OK", null, false, false, null, null, false);

                                }
                    break;
                case 2:
                    new AcNotification().showAlert(true,mContext.getString(R.string.notAuthorizedError),mContext);
                    break;
                case 3:
                    // The reason chooses between the system-error and no-network string resources
                    // for the same retry dialog.
                    int reason = Integer.parseInt(values[1]);
                    new AcNotification().showAlertDialog(mContext, reason == 1? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int selectedButton) {
                            switch (selectedButton) {
                                case 2:
                                    // The retry starts a new instance on the serial executor, with
                                    // its own progress dialog cycle.
                                    AsyncFetchVisitors obj = new AsyncFetchVisitors();
                                    obj.execute();
                                    break;
                            }
                        }
                    }, null, true);
                    break;
            }
        }

        /**
         * Closing the dialog here covers every outcome, including paths that published nothing.
         */
        @Override
        protected void onPostExecute(String messageToDisplay) {
            super.onPostExecute(messageToDisplay);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Fetches the maintenance staff directory. Unlike the other two fetches, the result is not
     * split by unit: the whole list goes into the spinner.
     */
    private class AsyncFetchMainStaff extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Retrieving Maintenance Staff..."));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection objServerConnection3 = new ServerConnection("m_staff_directory_url1");
                response = objServerConnection3.getResponse(getApplicationContext());
                String data = response.getAppData();
                if (response.getStatusCode() == 200) {
                    main_staff_list = new ArrayList<MainStaffModel>();
                    JSONObject jsonObject = new JSONObject(data);
                    // Each entry in "staff_directory" supplies "staff_id" and "full_name". A
                    // missing key throws JSONException, which gives code 3 with reason 1.
                    JSONArray jsonArray = jsonObject.getJSONArray("staff_directory");
                    if(jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MainStaffModel mainStaffModel = new MainStaffModel();
                            mainStaffModel.setStaff_id(jsonArray.getJSONObject(i).getString("staff_id"));
                            mainStaffModel.setStaff_name(jsonArray.getJSONObject(i).getString("full_name"));

                            main_staff_list.add(mainStaffModel);
                        }

                        publishProgress("1");
                    } else {
                        // An empty directory shows "Maintenance staff not found" and blanks the
                        // spinner through code 0.
                        publishProgress("0", "Maintenance staff not found");
                    }

                } else if(response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException | JSONException e1) {
                Log.i("MemberIssueGatePass", e1.getMessage(), e1);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException e2) {
                Log.i("MemberIssueGatePass", e2.getMessage(), e2);
                publishProgress("2");
            } catch (NoNetworkConnException ne) {
                Log.i("MemberIssueGatePass", ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int errorType = Integer.parseInt(values[0]);
            switch (errorType) {
                // A failure blanks the spinner and shows the message. The id fields stay null from
                // the button click, so submit asks for a recipient.
                case 0:
                    issue_to_value.removeAllViewsInLayout();
                    issue_to_value.setAdapter(null);
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    // The adapter wraps main_staff_list itself. The next fetch puts a new list in
                    // the field instead of emptying the one the spinner is showing.
                    ArrayAdapter<MainStaffModel> staff_dataAdapter = new ArrayAdapter<MainStaffModel>(MemberIssueGatePass.this, android.R.layout.simple_spinner_item, main_staff_list);
                    staff_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    if (main_staff_list.size() > 0) {
                        issue_to_value.setAdapter(staff_dataAdapter);
                    }
                    break;
                case 2:
                    new AcNotification().showAlert(true,mContext.getString(R.string.notAuthorizedError),mContext);
                    break;
                case 3:
                    int reason = Integer.parseInt(values[1]);
                    new AcNotification().showAlertDialog(mContext, reason == 1? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int selectedButton) {
                            switch (selectedButton) {
                                case 2:
                                    AsyncFetchMainStaff obj = new AsyncFetchMainStaff();
                                    obj.execute();
                                    break;
                            }
                        }
                    }, null, true);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String messageToDisplay) {
            super.onPostExecute(messageToDisplay);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches service staff with the units each person is linked to and builds
     * service_staff_list_map by unit id. Unlike the visitors fetch, an empty array still publishes
     * code 1, which then finds no list for the unit and shows "Service Staff not found".
     */
    private class AsyncFetchServiceStaff extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Retrieving Service Staff..."));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection objServerConnection3 = new ServerConnection("m_get_member_service_staff_url");
                response = objServerConnection3.getResponse(getApplicationContext());
                String data = response.getAppData();
                if (response.getStatusCode() == 200) {
                    service_staff_list = new ArrayList<ServiceStaffModel>();
                    service_staff_list_map = new HashMap<String, ArrayList<ServiceStaffModel>>();
                   JSONObject jsonObject = new JSONObject(data);
                   JSONArray jsonArray = jsonObject.getJSONArray("ru_service_staff_details");

                   if(jsonArray!=null && jsonArray.length() > 0){
                       for(int i =0 ;i<jsonArray.length();i++){
                           ServiceStaffModel serviceStaffModel = new ServiceStaffModel();

                           // The spinner listener later reads the "service_staff_id" stored here.
                           // The name and id card number only feed toString.
                           serviceStaffModel.setStaff_id(jsonArray.getJSONObject(i).getString("service_staff_id"));
                           serviceStaffModel.setStaff_id_card_num(jsonArray.getJSONObject(i).getString("id_card_num"));
                           serviceStaffModel.setStaff_name(jsonArray.getJSONObject(i).getString("service_staff_name"));
                            JSONArray ss_ru_detailsArray = jsonArray.getJSONObject(i).getJSONArray("ss_ru_details");

                            for(int j =0 ;j < ss_ru_detailsArray.length();j++){
                                // Each "ss_ru_details" entry is an object whose "ru_id" field
                                // holds the unit id. A person linked to several units lands in
                                // each of their lists.
                                String ru_id = ss_ru_detailsArray.getJSONObject(j).getString("ru_id");

                             if(service_staff_list_map.containsKey(ru_id)){
                                 ArrayList<ServiceStaffModel> modelArrayList_;
                                 modelArrayList_ = service_staff_list_map.get(ru_id);
                                 modelArrayList_.add(serviceStaffModel);
                                 service_staff_list_map.put(ru_id,modelArrayList_);
                             }else{
                                 ArrayList<ServiceStaffModel> modelArrayList__;
                                 modelArrayList__ = new ArrayList<ServiceStaffModel>();
                                 modelArrayList__.add(serviceStaffModel);
                                 service_staff_list_map.put(ru_id,modelArrayList__);
                             }

                            }

                           // The full list is replaced by the selected unit's subset in
                           // onProgressUpdate before the spinner is given an adapter.
                           service_staff_list.add(serviceStaffModel);
                       }


                       publishProgress("1");
                   }else {
                       publishProgress("1");

                   }
                } else if(response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException | JSONException e1) {
                Log.i("MemberIssueGatePass", e1.getMessage(), e1);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException e2) {
                Log.i("MemberIssueGatePass", e2.getMessage(), e2);
                publishProgress("2");
            } catch (NoNetworkConnException ne) {
                Log.i("MemberIssueGatePass", ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int errorType = Integer.parseInt(values[0]);
            switch (errorType) {
                case 0:
                    issue_to_value.removeAllViewsInLayout();
                    issue_to_value.setAdapter(null);
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:

                    // An adapter is set only when the selected unit has a non-empty list;
                    // otherwise the spinner is blanked and the alert shows.
                    if(service_staff_list_map.get(selected_ru_id)!=null){
                        if(service_staff_list_map.get(selected_ru_id).size()>0){
                            service_staff_list = service_staff_list_map.get(selected_ru_id);
                                    if(service_staff_list.size()>0){
                                        ArrayAdapter<ServiceStaffModel> staff_dataAdapter = new ArrayAdapter<ServiceStaffModel>(MemberIssueGatePass.this, android.R.layout.simple_spinner_item, service_staff_list);
                                        staff_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        issue_to_value.setAdapter(staff_dataAdapter);
                                    }
                        }else {
                            issue_to_value.removeAllViewsInLayout();
                            issue_to_value.setAdapter(null);
                            new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Service Staff not found"), "OK", null, false, false, null, null, false);
                        }

                    }else{
                        issue_to_value.removeAllViewsInLayout();
                        issue_to_value.setAdapter(null);
                        new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Service Staff not found"), "OK", null, false, false, null, null, false);
                    }

                    break;
                case 2:
                    new AcNotification().showAlert(true,mContext.getString(R.string.notAuthorizedError),mContext);
                    break;
                case 3:
                    int reason = Integer.parseInt(values[1]);
                    // Uses the same retry dialog as the other fetches, and retries with a new
                    // AsyncFetchServiceStaff instance.
                    new AcNotification().showAlertDialog(mContext, reason == 1? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int selectedButton) {
                            switch (selectedButton) {
                                case 2:
                                    AsyncFetchServiceStaff obj = new AsyncFetchServiceStaff();
                                    obj.execute();
                                    break;
                            }
                        }
                    }, null, true);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String messageToDisplay) {
            super.onPostExecute(messageToDisplay);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }


    //model for service staff
    public class ServiceStaffModel implements Serializable {
        /**
         * ArrayAdapter shows these objects through toString, so the spinner displays the name and
         * the id card number.
         */
        String staff_name;
        String staff_id;
        String staff_id_card_num;

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public void setStaff_id_card_num(String staff_id_card_num) {
            this.staff_id_card_num = staff_id_card_num;
        }

        /**
         * Produces the spinner text as name followed by the card number in brackets. For example,
         * "Guard" and "A12" give "Guard(A12)", and a null card number gives "Guard(null)".
         */
        @Override
        public String toString() {
            String is = this.staff_name+"("+this.staff_id_card_num+")";
            return is;
        }
    }


    //model for main staff
    public class MainStaffModel implements Serializable {
        /**
         * Fields come from the "staff_directory" entries. staff_id is what the spinner listener
         * stores as enc_main_staff_id.
         */
        String staff_name;
        String staff_id;

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        /**
         * The spinner shows only the full name for maintenance staff.
         */
        @Override
        public String toString() {
            return this.staff_name;
        }
    }

    //model for visitors
    public class VisitorsModel implements Serializable {
        /**
         * gate_pass_id is what the spinner listener stores as enc_gate_pass_id, and it is sent as
         * enc_gate_pass_id on submit.
         */
        String vis_name;
        String gate_pass_id;

        public void setVis_name(String vis_name) {
            this.vis_name = vis_name;
        }

        public String getGate_pass_id() {
            return gate_pass_id;
        }

        public void setGate_pass_id(String gate_pass_id) {
            this.gate_pass_id = gate_pass_id;
        }

        /**
         * The spinner shows only the visitor's name.
         */
        @Override
        public String toString() {
            return this.vis_name;
        }
    }

    /**
     * Back asks for confirmation in the same way as the Up arrow, so the form is not dropped by
     * accident.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * Holds the current quit confirmation dialog. Both button listeners dismiss it through this
     * field, which is assigned before the dialog is shown.
     */
    AlertDialog Dialog;

    /**
     * Builds the quit confirmation. Yes dismisses it and finishes the activity; No only dismisses
     * it.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(getString(R.string.gate_pass_quit_msg));
        builder.setIcon(R.drawable.network_ic);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Dialog.dismiss();
            }
        });

        Dialog = builder.create();
        // The button colours are set in the show listener because AlertDialog buttons are only
        // created once the dialog is shown.
        Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {

                Dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                Dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
            }
        });

        Dialog.show();
    }

    /**
     * Holds one row of the unit picker. Only the name is shown, and the id is looked up by that
     * name in blockUnitDetails.
     */
    public static class UnitModel {
        String unitName;
        Boolean isSelected = false;


        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * The unit picker's click handler sets this when a row is chosen.
         */
        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

    }

    /**
     * Backs the unit picker dialog. Each row shows a unit name, and a tap on its card reports the
     * row position to the listener with action 1.
     */
    public static class UnitAdapter extends BaseAdapter {

        private OnCallClickListener mCallButtonClickListener;
        private ArrayList<UnitModel> rateList;
        private LayoutInflater inflater;
        Activity activity;

        /**
         * Keeps a reference to the caller's list, so getCount and getView reflect later changes to
         * it.
         */
        UnitAdapter(ArrayList<UnitModel> rateList, OnCallClickListener onCallButtonClickListener, Activity act) {
            this.rateList = rateList;
            this.mCallButtonClickListener = onCallButtonClickListener;
            this.activity = act;
        }

        @Override
        public int getCount() {
            return rateList.size();
        }

        @Override
        public Object getItem(int location) {
            return rateList.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater is created on first use from the activity passed in.
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new holder is created for each bind. For a recycled row it is replaced by the
            // holder stored in the view's tag, so the lookups run only when a row is first
            // inflated.
            UnitHolder holder = new UnitHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.property_list_item, parent, false);
                holder.unit_name = convertView.findViewById(R.id.unit_name);
                holder.unit_card = convertView.findViewById(R.id.unit_card);
                convertView.setTag(holder);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }

            UnitModel rate = rateList.get(position);
            holder.unit_name.setText(rate.getUnitName());

            // The click listener is set again on each bind, so a recycled card reports the
            // position it shows now rather than the one it was built for.
            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallButtonClickListener.onCallButtonClick(position, 1);
                }
            });

            return convertView;
        }

        /**
         * Receives the row position and an action code. The unit adapter always passes 1.
         */
        public interface OnCallClickListener {
            public void onCallButtonClick(int position, int action);
        }

        /**
         * Caches the name view and card of an inflated row in the row's tag.
         */
        public class UnitHolder {

            TextView unit_name;
            CardView unit_card;
        }

    }



}
