/*
 * Screen for raising a complaint. It loads the user's units and complaint categories from the
 * server, then takes a personal or community type, a unit, a category or sub category, a
 * description, an urgency flag and an optional photo, and uploads them. onCreate reads intent
 * extras (past-visitor unit, QR scan data) to prefill state and starts GetUnitAndCategoryAsync;
 * that task's progress callback reveals the form, fills the category spinner and applies the
 * default complaint type. The type buttons, unit adapter callback and spinner listeners write the
 * comp_* fields. The submit container runs logComplaint, which validates those fields and starts
 * logComplaintAsynk; results come back on the main thread through its progress callback and
 * handler.
 */
package com.cymevo.complaints;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.lease.LeaseListAdapter;
import com.cymevo.lease.model.LeaseModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for Raising a new complain
 *
 */
public class NewComplaint extends AppCompatActivity {
    private final String TAG = "NewComplaint";
    Context mContext;
    /**
     * Result of the last submit upload; written and read on the submit task's background thread.
     */
    AppResponseBean response = null;
    Spinner category_spinner, sub_category_spinner;
    /**
     * Set by the category spinner listener after each top-level selection.
     */
    int selected_category_pos;

    /**
     * Adapter over categorySubCatList; populateCategorySpinner creates a new one on each call.
     */
    ArrayAdapter<CategoryModel> categoryDataAdapter;
    /**
     * Top-level categories, each holding its own sub category list. GetUnitAndCategoryAsync clears
     * and refills this list, and the spinner adapter is built directly over it, so both see the
     * same entries.
     */
    List<CategoryModel> categorySubCatList;
    TextView community_txt, unit_lbl, sub_cat_label;
    TextView businnes_label;
    LinearLayout root_layout;
    /**
     * Units returned by the server. The unit picker shows only personal_complaint_units;
     * community_complaint_units is read to enable the options menu and to flag its first entry.
     */
    List<LeaseModel> community_complaint_units, personal_complaint_units;
    View attached_image_view; // This view contains remove and image icon that are displayed after a picture is captured
    TextView personal_txt, attachment_name;
    EditText complaint_desc;
    ProgressBar progress_layout;// progress bar shown while loading

    /**
     * Error panel inflated from a ViewStub in onCreate; both tasks show it, with panelText1 and
     * retry, for failures that can be retried.
     */
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;// retry button on the error panel
    /**
     * Horizontal picker of personal units; hidden for community complaints and when there are no
     * personal units.
     */
    RecyclerView unitsListView;
    LeaseListAdapter leaseListAdapter;
    /* Complaint Related Instance Variables */
    String comp_catg_name = "";
    /**
     * Sent as the category parameter. Holds either a top category id or a sub category id, parsed
     * from the model's string with Integer.valueOf.
     */
    Integer comp_catg_id;
    /**
     * "0" means personal and "1" community. It is sent as complaint_type and decides whether a
     * unit is required and sent.
     */
    String comp_type = "0";   //Default complaint type is personal
    /**
     * Read from the description box when submit is pressed.
     */
    String comp_desc = null;
    /**
     * ru_id of the chosen personal unit. It stays null until personButtonClick or a unit tap sets
     * it, and logComplaint rejects a personal complaint while it is null.
     */
    String comp_unit = null;
    /**
     * Checked state of image_check_box, captured in the submit task's onPreExecute and sent as
     * is_urgent "true" or "false".
     */
    Boolean comp_is_urgent;
    String ImageLocation = null; // path of the image that is selected or captured.

    /**
     * Connection used by the submit task; the loader builds its own local connection.
     */
    ServerConnection connection;
    ImageView local_image;  //this is the image view that contains selected or captured image.
    /**
     * Message for the error panel, set on the background thread just before logComplaintHandler is
     * messaged.
     */
    String exceptionMessage = null;
    /**
     * Created only when an image is attached; its temporary file is removed after a 200 response.
     */
    ACImageResize resizeImage;
    /**
     * Shown while submitting. It is created in onStart and dismissed in onPostExecute, the handler
     * or onDestroy.
     */
    ProgressDialog prg_dialog;
    ArrayList<Object> businessHoursTimeArrayList = new ArrayList<>();
    /**
     * Whether the sub categories list under businnes_label is expanded; toggled by the label's
     * click listener.
     */
    Boolean onclick = false;
    RecyclerView recyclerView;
    /**
     * Unit to preselect when opened from past visitors; "" when the extra is absent or null.
     */
    String ru_id = "";
    /**
     * "0" selects personal by default and any other value community. It is first read from
     * preferences, then replaced by the server's value when the response has one.
     */
    String default_complaint_type = "";
    /**
     * The sub category spinner is offered only when this equals "1", compared ignoring case.
     */
    String can_allow_complaint_sub_categories = "";
    CheckBox image_check_box;
    /**
     * Server flags: 0 hides the matching type button and any other value shows it. Both start at
     * 1, so a response without the keys leaves both buttons visible.
     */
    int can_raise_personal_complaints = 1;
    int can_raise_community_complaints = 1;

    private boolean is_custom_gallary; // Set when read permission is requested for the gallery
    private boolean from_past_visitors; //If this activity is called from the past visitor then this variable will be true and after logging the complaint this activity just finishes.

    String gu_id = "";                      //- Opitional - parameter value of the qr scan gu_id.
    String qr_identifier = "";            //- Opitional - identifier from the qr scan.
    String qr_code_asset_id = ""; // Value of this variable will be send to server for field name "asset_id"
    String qr_code_asset_group_id = ""; // this is just for extra information from the qr scan data.
    String qr_code_asset_group_name = ""; // Group name from the qr scan data.
    String qr_complaint_description = "";
    String qr_asset_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_complaint_layout);
        mContext = this;

        ACComplaintsDataSource.getInstanceDataSource(this);

        // Show the Up button in the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("New Complaint");
        MultiThemeController.getInstance().setStatusBarColour(this);
        categorySubCatList = new ArrayList<>();
        // When opened from the dashboard, the default opening animation is replaced by the app's
        // own pair of animations.
        if (getIntent().hasExtra("from_dashboard")) {
            overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);
        }

        // Only the presence of this key matters; its value is not read.
        if (getIntent().hasExtra("from_past_visitors")) {
            from_past_visitors = true;
            ru_id = getIntent().getStringExtra("ru_id");
            if (ru_id == null) {
                ru_id = "";
            }
        }


        // Keys gu_id, qr_identifier and json_data are present when users scans the QR code scan.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for absent keys, so gu_id and qr_identifier become
            // null when no QR scan started this screen; the submit task checks gu_id for null
            // before sending it.
            gu_id = bundle.getString("gu_id");
            qr_identifier = bundle.getString("qr_identifier");

            String json_data = bundle.getString("json_data");
            // Each key is copied only when present. A malformed string throws on parse and every
            // QR field keeps its "" default; a failure midway keeps the fields already set.
            if (json_data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json_data);
                    if (jsonObject.has("asset_id")) {
                        qr_code_asset_id = ACHelper.removeNullFromString(jsonObject.getString("asset_id"));
                    }

                    if (jsonObject.has("asset_group_id")) {
                        qr_code_asset_group_id = ACHelper.removeNullFromString(jsonObject.getString("asset_group_id"));
                    }

                    if (jsonObject.has("asset_group_name")) {
                        qr_code_asset_group_name = ACHelper.removeNullFromString(jsonObject.getString("asset_group_name"));
                    }

                    if (jsonObject.has("complaint_description")) {
                        qr_complaint_description = ACHelper.removeNullFromString(jsonObject.getString("complaint_description"));
                    }
                    if (jsonObject.has("asset_name")) {
                        qr_asset_name = ACHelper.removeNullFromString(jsonObject.getString("asset_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Get all views from the layout
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        // The form stays hidden until the loader reports success, which makes it visible in
        // onProgressUpdate case 0.
        root_layout.setVisibility(View.GONE);
        attached_image_view = findViewById(R.id.attachments_container);
        recyclerView = findViewById(R.id.sub_categories_recyclerview);
        local_image = (ImageView) findViewById(R.id.preview_image);
        progress_layout = (ProgressBar) findViewById(R.id.progress_layout);
        // The stub must be inflated first, because panelText1 and the retry button live inside the
        // inflated layout and findViewById cannot find them before that.
        mErrorPanel = ((ViewStub) findViewById(R.id.panelInnerLoaderError)).inflate();
        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.button);

        category_spinner = (Spinner) findViewById(R.id.category_spinner);
        sub_category_spinner = (Spinner) findViewById(R.id.sub_category_spinner);
        sub_cat_label = (TextView) findViewById(R.id.subcat_label);
        image_check_box = (CheckBox) findViewById(R.id.image_check_box);
        community_txt = (TextView) findViewById(R.id.community_txt);
        businnes_label = (TextView) findViewById(R.id.businnes_label);
        personal_txt = (TextView) findViewById(R.id.personal_txt);
        attachment_name = (TextView) findViewById(R.id.attachment_name);
        complaint_desc = (EditText) findViewById(R.id.complaint_desc);
        // Prefilled from the QR data's complaint_description; without a scan the box starts empty.
        complaint_desc.setText(qr_complaint_description);

        mErrorPanel.setVisibility(View.GONE);
        unitsListView = (RecyclerView) findViewById(R.id.units_listview);
        unit_lbl = (TextView) findViewById(R.id.txt_select_unit_);
        // Horizontal layout, so units scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        unitsListView.setLayoutManager(linearLayoutManager);

        community_complaint_units = new ArrayList<>();
        personal_complaint_units = new ArrayList<>();

        List<Integer> complaintLeases = new ArrayList<Integer>();
        List<Integer> myUnits = new ArrayList<Integer>();

        // The submit container stays hidden until units and categories load successfully.
        View sub_layout = findViewById(R.id.button_view_layout);
        sub_layout.setVisibility(View.GONE);

        // executeOnExecutor with the thread pool runs the load in parallel instead of queueing it
        // on AsyncTask's default serial executor.
        new GetUnitAndCategoryAsync(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Layout field settings.
        personal_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                personButtonClick();
            }
        });
        community_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                communityBtnSelected();
            }
        });
        findViewById(R.id.iv_remove_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing ImageLocation makes the submit task skip both the resize and the upload
                // file.
                ImageLocation = null;
                attached_image_view.setVisibility(View.GONE);
            }
        });

        /*Read the default complaint type, sub category setting and labels from shared preferences*/
        SharedPreferences sharedPrefs = getSharedPreferences("LoginScreen", 0);
        // The preferences file "LoginScreen" is opened in mode 0, which is private; the labels
        // fall back to empty text when missing.
        default_complaint_type = sharedPrefs.getString("default_complaint_type", "0");
        can_allow_complaint_sub_categories = sharedPrefs.getString("can_allow_complaint_sub_categories", "0");
        personal_txt.setText(sharedPrefs.getString("complaint_personal_label", ""));
        community_txt.setText(sharedPrefs.getString("complaint_community_label", ""));

        // This early selection runs before the server data is shown. onProgressUpdate applies the
        // default again once units arrive, and that builds the unit picker.
        if (default_complaint_type.equalsIgnoreCase("0")) {
            personButtonClick();
        } else {
            communityBtnSelected();
        }

        findViewById(R.id.button_view_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the submit container first clears any earlier error panel, then
                // validates and submits.
                if (mErrorPanel.getVisibility() == View.VISIBLE) {
                    mErrorPanel.setVisibility(View.GONE);
                }
                logComplaint();
            }
        });

        businnes_label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the sub categories list and swaps the end drawable between the collapsed
                // and expanded arrows.
                if (onclick) {
                    onclick = false;
                    recyclerView.setVisibility(View.GONE);
                    businnes_label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_ic, 0);
                } else {
                    onclick = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    businnes_label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownexpand_ic, 0);

                }
            }
        });

        ViewGroup v = (ViewGroup) findViewById(R.id.ll_root);

        // Theme colours are applied to the whole view tree under ll_root after all listeners and
        // texts are set.
        MultiThemeController.getInstance().ChangeColor(v);

    }

    /**
     * Switches to community type and hides the unit row. comp_unit is left as it is, because
     * logComplaint and the submit task ignore the unit when comp_type is "1".
     */
    private void communityBtnSelected() {
        comp_type = "1";
        unit_lbl.setVisibility(View.GONE);
        unitsListView.setVisibility(View.GONE);

        // The selected button takes the theme colour and selected border; the other takes the
        // secondary colour and unselected border.
        community_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
        MultiThemeController.getInstance().setSelectedRowBorderColor(community_txt);
        personal_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
        MultiThemeController.getInstance().setUnselectedBorderColor(personal_txt);
    }

    /**
     * Switches to personal type and rebuilds the unit picker from personal_complaint_units. Each
     * call resets comp_unit to the first unit, and a tap in the picker replaces it with the tapped
     * unit's ru_id. With no personal units the row is hidden and comp_unit keeps its previous
     * value, so logComplaint shows the unit toast if it is still null.
     */
    private void personButtonClick() {
        comp_type = "0";

        if (personal_complaint_units.size() > 0) {
            comp_unit = personal_complaint_units.get(0).getRu_id();
        }

        if (personal_complaint_units.size() > 0) {
            // A new adapter is created on every call, over the same list object.
            leaseListAdapter = new LeaseListAdapter(getApplicationContext(), personal_complaint_units, new LeaseListAdapter.OnUnitClicked() {
                @Override
                public void onUnitClicked(int pos) {
                    comp_unit = personal_complaint_units.get(pos).getRu_id();
                }
            });
            unitsListView.setAdapter(leaseListAdapter);
            leaseListAdapter.notifyDataSetChanged();
            unit_lbl.setVisibility(View.VISIBLE);
            unitsListView.setVisibility(View.VISIBLE);

        } else {
            unit_lbl.setVisibility(View.GONE);
            unitsListView.setVisibility(View.GONE);
        }

        personal_txt.setTextColor(MultiThemeController.getInstance().getThemeColor());
        MultiThemeController.getInstance().setSelectedRowBorderColor(personal_txt);

        community_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
        MultiThemeController.getInstance().setUnselectedBorderColor(community_txt);
    }

    private boolean isPermissionAllowed(String permission) {
        // True only when the permission is currently granted to this activity.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        // Stores the flag in the LoginScreen preferences, using the permission name itself as the
        // key; apply writes it asynchronously.
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // Defaults to true, so a permission that was never recorded counts as a first request.
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    private void requestPermission(String permission, Integer requestCode) {
        // Both branches request the permission; the only difference is that the first request
        // records the flag as false.
        if (isFirstTimeAskingPermission(this, permission)) {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 123 is the camera flow. CAMERA is requested first from the attachment menu;
            // once it is granted, WRITE_EXTERNAL_STORAGE is requested with the same code, so this
            // case runs again and opens the camera only when both are granted.
            case 123:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // falls into the denial branch.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else {
                    // The denied permission is inferred: if CAMERA is already granted, the denial
                    // was for storage. shouldShowRequestPermissionRationale returns false after
                    // the user chooses not to be asked again, and then the dialog offers the
                    // settings page. Example: camera granted and storage denied permanently, so
                    // the check on WRITE_EXTERNAL_STORAGE returns false and the dialog appears.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens this app's details page in system settings through a
                                // package URI built from the package name.
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;

            // Code 321 is the gallery flow. It opens AlbumSelectActivity, which returns with
            // request code 2.
            case 321:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent photoPickerIntent = new Intent(NewComplaint.this, AlbumSelectActivity.class);
                    // The limit extra of 1 restricts the picker to a single image.
                    photoPickerIntent.putExtra("limit", 1);
                    startActivityForResult(photoPickerIntent, 2);
                } else {
                    // Same handling for a permanent denial as in the camera case, but for
                    // READ_EXTERNAL_STORAGE only.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                        builder.setCancelable(true);

                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
        }
    }

    private void openCameraIntent() {
        // Starts the in-app camera with request code 1; onActivityResult expects the captured file
        // path in the capturePath extra.
        Intent intent = new Intent(mContext, ACCamera.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog is created on the first start and kept afterwards. The submit task uses it in
        // onPreExecute, so it must exist before logComplaint runs.
        if (prg_dialog == null) {
            prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_complaint_menu, menu);
        // The attachment action is always shown; the check below only decides whether the first
        // menu item is enabled.
        menu.findItem(R.id.action_attachment).setVisible(true);

        // The first item stays disabled until the loader fills either unit list; onPostExecute
        // calls invalidateOptionsMenu, so this runs again with the loaded lists.
        if ((personal_complaint_units.size() > 0) || (community_complaint_units.size() > 0)) {
            return true;
        }
        menu.getItem(0).setEnabled(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_attachment: {
                // The popup is anchored to the action bar view of the attachment item.
                PopupMenu popup = new PopupMenu(mContext, findViewById(id));
                try {
                    // Force the popup menu to show icons
                    Field[] fields = popup.getClass().getDeclaredFields();
                    // Reflection reaches the popup's private mPopup helper and calls
                    // setForceShowIcon(true). Any failure is only printed, and the popup still
                    // opens without icons.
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
                popup.getMenu().findItem(R.id.action_camera).setVisible(true);
                popup.getMenu().findItem(R.id.action_gallery).setVisible(true);

                // The remove entry is dropped from the shared attachments menu; an attachment is
                // removed through the preview's remove icon instead.
                popup.getMenu().removeItem(R.id.action_remove);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_camera:
                                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. When
                                // either is missing, only CAMERA is requested here, and the
                                // storage request follows from onRequestPermissionsResult.
                                if(isPermissionAllowed(Manifest.permission.CAMERA) && isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    openCameraIntent();
                                } else {
                                    requestPermission(Manifest.permission.CAMERA, 123);
                                }
                                return true;
                            case R.id.action_gallery:
                                // The gallery needs only READ_EXTERNAL_STORAGE; the picker's
                                // result returns with request code 2.
                                if(isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    Intent i = new Intent(NewComplaint.this, AlbumSelectActivity.class);
                                    i.putExtra("limit", 1);
                                    startActivityForResult(i, 2);
                                } else {
                                    is_custom_gallary = true;
                                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                }
                                return true;
                        }
                        // Any other popup item is consumed without action.
                        return true;
                    }

                });
                popup.show();
                return true;
            }
            case android.R.id.home:
                // The Up button just finishes this screen.
                finish();
                return true;
        }


        // Unhandled items return false without calling super.
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from either request makes the attachment row visible before the path is
        // checked; the preview and name are filled in only when the file exists.
        if (resultCode == RESULT_OK)
            attached_image_view.setVisibility(View.VISIBLE);
        // Code 2 is the album picker, which returns a parcelable list of Image under "images".
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                    if (images != null) {
                        String image_location = null;
                        int size = images.size();
                        // Every returned image is logged, but the path always comes from the
                        // first; with a limit of 1 the list holds one entry.
                        for (int i = 0; i < size; i++) {
                            Log.i(TAG, "image name is " + images.get(i).name + " image path " + images.get(i).path);
                            image_location = images.get(0).path;
                        }
                        if (image_location != null) {
                            File imgFile = new File(image_location);
                            if (imgFile.exists()) {
                                // ImageLocation changes only when the file exists, so a missing
                                // file leaves any earlier attachment in place.
                                ImageLocation = image_location;
                                // The preview bitmap is decoded through ACHelper's sampling helper
                                // rather than at full size.
                                Bitmap myBitmap = ACHelper.decodeSampledBitmapFromFilePath(image_location, R.id.preview_image, 1024, 768);
                                local_image.setImageBitmap(myBitmap);
                                attachment_name.setText(imgFile.getName());
                            }
                        }
                    }
                }
            }

        } else if (requestCode == 1) {
            // Code 1 is the in-app camera; a null intent or missing extras leave the attachment
            // unchanged.
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String image_location = extras.getString("capturePath");
                    if (image_location != null) {
                        File imgFile = new File(image_location);
                        if (imgFile.exists()) {
                            ImageLocation = image_location;
                            Bitmap myBitmap = ACHelper.decodeSampledBitmapFromFilePath(image_location, R.id.preview_image, 1024, 768);
                            local_image.setImageBitmap(myBitmap);
                            attachment_name.setText(imgFile.getName());
                        }

                    }
                }
            }
        }
    }


    /**
     * Validates the current selections in a fixed order and shows a toast for the first failure;
     * the submit task starts only when every check passes.
     */
    public void logComplaint() {
        comp_desc = complaint_desc.getText().toString();

        // Personal complaints need a unit, while community ones skip this check. Example:
        // comp_type "1" with comp_unit null passes here.
        if (comp_type != null && comp_type.equals("0") && comp_unit == null) {
            Toast.makeText(mContext, R.string.complaint_unit, Toast.LENGTH_SHORT).show();
        } else if ((comp_catg_name == null) || (comp_catg_name.length() == 0)) {
            Toast.makeText(mContext, R.string.comp_catg_field_req_msg, Toast.LENGTH_SHORT).show();
        } else if ((comp_type == null) || (comp_type.length() == 0)) {
            Toast.makeText(mContext, R.string.complaintTypeFieldRequiredHint, Toast.LENGTH_SHORT).show();
        } else if ((comp_desc == null) || (comp_desc.trim().length() == 0)) {
            Toast.makeText(mContext, R.string.enter_comp_details_valid_msg, Toast.LENGTH_SHORT).show();
        } else {
            // execute uses AsyncTask's default serial executor, so a submit waits behind other
            // serially executed tasks such as a retried load.
            new logComplaintAsynk().execute();
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction avoids leaking its window.
        if (prg_dialog != null && prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds categorySubCatList to the category spinner and installs the listener that turns each
     * selection into comp_catg_name and comp_catg_id.
     */
    private void populateCategorySpinner() {
        // Any earlier adapter is notified first, then replaced by a new one over the same list.
        if (categoryDataAdapter != null) {
            categoryDataAdapter.notifyDataSetChanged();
        }
        categoryDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, categorySubCatList);
        categoryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(categoryDataAdapter);
        // The spinner reports its initial selection once the adapter is laid out, so the first
        // category is applied without a tap.
        category_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                comp_catg_name = categorySubCatList.get(pos).getCategory_name();
                // Integer.valueOf throws NumberFormatException for a non-numeric category_id.
                comp_catg_id = Integer.valueOf(categorySubCatList.get(pos).getCategory_id());

                // Sub categories are offered only when there is more than one entry and the
                // setting is "1". Example: a category whose sub list has two entries, ids "-1" and
                // "12", shows the spinner; a single-entry list keeps it hidden and the top
                // category id is used.
                if ((categorySubCatList.get(pos).getSubCategoriesList().size() > 1) && (can_allow_complaint_sub_categories.equalsIgnoreCase("1"))) {
                    // Show the sub category spinner
                    sub_cat_label.setVisibility(View.VISIBLE);
                    sub_category_spinner.setVisibility(View.VISIBLE);
                    populateSubCatSpinner(categorySubCatList.get(pos).getSubCategoriesList(), pos);
                } else {
                    // Hiding the spinner leaves comp_catg_id at the top category set above.
                    sub_cat_label.setVisibility(View.GONE);
                    sub_category_spinner.setVisibility(View.GONE);
                }
                selected_category_pos = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }


    /**
     * Binds one category's sub list to the second spinner; SelectedCatposition lets the listener
     * fall back to the parent category.
     */
    private void populateSubCatSpinner(final List<SubCategoriesModel> subCategoriesList, final int SelectedCatposition) {
        ArrayAdapter dataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, subCategoriesList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sub_category_spinner.setAdapter(dataAdapter);
        sub_category_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedpos, long id) {
                // Position 0 with id "-1" stands for the parent category itself, so the parent's
                // id and name are used. Example: with parent id "5", choosing position 0 sends 5,
                // and choosing a sub entry with id "12" sends 12.
                if ((selectedpos == 0) && (subCategoriesList.get(selectedpos).getSub_category_id().equalsIgnoreCase("-1"))) {
                    comp_catg_name = categorySubCatList.get(SelectedCatposition).getCategory_name();
                    comp_catg_id = Integer.valueOf(categorySubCatList.get(SelectedCatposition).getCategory_id()); //Top category
                } else {
                    comp_catg_name = subCategoriesList.get(selectedpos).getSub_category_name();
                    comp_catg_id = Integer.valueOf(subCategoriesList.get(selectedpos).getSub_category_id());//Sub category
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Async to log a new complaint
     *
     */
    private class logComplaintAsynk extends AsyncTask<Void, String, Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the upload: it keeps the submit container visible,
            // captures urgency and shows a non-cancelable dialog. prg_dialog must already exist
            // from onStart.
            findViewById(R.id.button_view_layout).setVisibility(View.VISIBLE);
            comp_is_urgent = image_check_box.isChecked();
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(mContext.getString(R.string.logging_complaint_label)));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                connection = new ServerConnection("m_raise_complaint_url");
                // complaint_nature is always "Complaint" for this screen.
                connection.addParams("complaint_nature", "Complaint");
                connection.addParams("complaint_type", comp_type);
                connection.addParams("category", comp_catg_id.toString()); // even sub categories id is sent in category only.
                // Boolean.toString sends "true" or "false".
                connection.addParams("is_urgent", comp_is_urgent.toString());

                // guid and asset_id are added only for non-empty QR values; a null from an absent
                // extra is skipped as well.
                if ((gu_id != null) && (gu_id.length() > 0)) {
                    connection.addParams("guid", gu_id);
                }

                if ((qr_code_asset_id != null) && (qr_code_asset_id.length() > 0)) {
                    connection.addParams("asset_id", qr_code_asset_id);
                }

                // Community complaints send no ru_id.
                if (!comp_type.equals("1")) {
                    connection.addParams("ru_id", comp_unit);
                }
                connection.addParams("complaint", comp_desc);

                // Images that are too big, by file size or by dimensions, are resized first.
                // ImageLocation then points to the resized file, so a later retry uploads that
                // path.
                if (ImageLocation != null) { //Image parameter
                    resizeImage = new ACImageResize(mContext);
                    if (resizeImage.isImageFileBiggerInSize(ImageLocation) || resizeImage.isImageFileWidthOrHeightIsBigger(ImageLocation)) {
                        ImageLocation = resizeImage.resizeImage(ImageLocation, 1020, 720);
                    }
                    connection.addUploadFile("userfile", ImageLocation);
                }

                // Status mapping: 200 publishes "0" with the app data as the complaint number, 319
                // publishes "2" for an alert and 500 publishes "1" for a toast. Any other code
                // publishes nothing, and only the dialog is dismissed.
                response = connection.doUpload(mContext);
                if (response.getStatusCode() == 200) {
                    String complaint_nums = response.getAppData();
                    // The temporary resized file is removed only after a 200 response.
                    if (resizeImage != null)
                        resizeImage.removeTemporaryFile();
                    publishProgress("0", complaint_nums);

                } else if (response.getStatusCode() == 319) {
                    publishProgress("2", response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                logComplaintHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                logComplaintHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                logComplaintHandler.sendEmptyMessage(1);
            } catch (FileNotFoundException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.file_not_found_label);
                logComplaintHandler.sendEmptyMessage(2);
            } catch (SDCardException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.sdcard_not_found_message);
                logComplaintHandler.sendEmptyMessage(2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // isFinishing guards the dismissal because the success path may already have finished
            // the activity in onProgressUpdate.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
            // The analytics event is logged after every completed run, whether it succeeded or
            // failed, tagged with comp_type.
            BetterLifeEvents.LogEvent(NewComplaint.this, BetterLifeEvents.Events.NewComplaints, null, comp_type);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the outcome code and values[1] the server data or message.
            switch (Integer.parseInt(values[0])) {
                case 0:// on log complaint success
                    Toast.makeText(mContext, "Complaint #" + values[1] + " is logged", Toast.LENGTH_LONG).show();
                    ACHelper.setAnalayticUserActions("New_Complaint", NewComplaint.this);
                    // Past-visitor entry just returns to the caller. Otherwise MyComplaints opens
                    // with CLEAR_TOP, which removes activities above an existing MyComplaints in
                    // the task, and this screen finishes.
                    if (from_past_visitors) {
                        finish();
                    } else {
                        Intent intent = new Intent(NewComplaint.this, MyComplaints.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case 1:// on log complaint error
                    Toast.makeText(mContext, values[1], Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    // Html.fromHtml turns the server's message into plain text before the alert
                    // shows it.
                    new AcNotification().showAlert(true, String.valueOf(Html.fromHtml(values[1])),NewComplaint.this);
                    break;
            }
        }

        /**
         * A Handler built with the no-argument constructor binds to the looper of the thread that
         * creates the task. logComplaint creates it on the main thread, so handleMessage can touch
         * views.
         */
        private Handler logComplaintHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // Every message hides the submit container, so after an error the user retries
                // through the panel's button.
                findViewById(R.id.button_view_layout).setVisibility(View.GONE);
                switch (msg.what) {
                    case 2:
                        if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                            prg_dialog.dismiss();
                        }
                        panelText1.setText(exceptionMessage);
                        mErrorPanel.setVisibility(View.VISIBLE);
                        // Retry hides the panel and goes through logComplaint again, which
                        // re-validates and starts a new task.
                        retry.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (arg0 == retry) {
                                    mErrorPanel.setVisibility(View.GONE);
                                    logComplaint();
                                }
                            }
                        });
                        break;

                    case 1: // not authorized
                        if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                            prg_dialog.dismiss();
                        }
                        // No retry is offered here, and the submit container stays hidden.
                        new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError),NewComplaint.this);
                        break;

                }
            }
        };
    }


    /**
     * Loads units, categories and permission flags from m_get_complaint_unit_details into the
     * activity's shared lists and fields in the background. It then reports through
     * onProgressUpdate: "0" for success, "1" for an alert without retry and "2" for the error
     * panel with retry.
     */
    private class GetUnitAndCategoryAsync extends AsyncTask<String, String, String> {
        /**
         * Context passed in by the activity; used for the request and for string resources, and it
         * shadows the activity's mContext inside the task.
         */
        Context mContext;
        AppResponseBean response;
        /**
         * Message for the alert or the error panel, set before "1" or "2" is published.
         */
        String exceptionMsg = "";
        JSONArray new_complaints = new JSONArray();

        public GetUnitAndCategoryAsync(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Both unit lists and the category list are emptied before each load so a retry does
            // not duplicate entries.
            personal_complaint_units.clear();
            community_complaint_units.clear();
            categorySubCatList.clear();
            // The progress bar shows during the load; onPostExecute hides it whatever the outcome.
            progress_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection connection = new ServerConnection("m_get_complaint_unit_details");
                response = connection.getResponse(mContext);
                if (response.getStatusCode() == 200) {
                    JSONObject complaintAppData = new JSONObject(response.getAppData()); //Application data object contains the complaint and units information from the server.

                    //-------------- Can or cannot raise personal complaints variable  ------------
                    if (complaintAppData.has("can_raise_personal_complaints")) {
                        // getInt throws JSONException for a non-integer value, and that ends as
                        // the system error with retry.
                        can_raise_personal_complaints = complaintAppData.getInt("can_raise_personal_complaints");
                    }

                    //-------------- Can or cannot raise community complaints variable  ------------
                    if (complaintAppData.has("can_raise_community_complaints")) {
                        can_raise_community_complaints = complaintAppData.getInt("can_raise_community_complaints");
                    }

                    //-------------- default_complaint_type ------------
                    if (complaintAppData.has("default_complaint_type")) {
                        // The server's default overrides the value read from preferences in
                        // onCreate.
                        default_complaint_type = complaintAppData.getString("default_complaint_type");
                    }

                    //-------------- personal_complaint_units is with list and its JSONArray containing the units information ------------
                    if (complaintAppData.has("personal_complaint_units")) {
                        JSONArray personal_complaint_units_jsonarray = complaintAppData.getJSONArray("personal_complaint_units");

                        // Each unit needs ru_id, ru_num and block_name; a missing key throws
                        // JSONException and the whole load fails as a system error. Both trailing
                        // boolean arguments are false.
                        if (personal_complaint_units_jsonarray.length() > 0) {
                            for (int i = 0; i < personal_complaint_units_jsonarray.length(); i++) {
                                LeaseModel unitAndSocity = new LeaseModel(personal_complaint_units_jsonarray.getJSONObject(i).getString("ru_id"), personal_complaint_units_jsonarray.getJSONObject(i).getString("ru_num"), personal_complaint_units_jsonarray.getJSONObject(i).getString("block_name"), false, false);
                                personal_complaint_units.add(unitAndSocity);
                            }
                        }
                    }

                    //-------------- Community units information parsing ------------
                    if (complaintAppData.has("community_complaint_units")) {
                        JSONArray community_complaint_units_jsonarray = complaintAppData.getJSONArray("community_complaint_units");
                        if (community_complaint_units_jsonarray.length() > 0) {
                            for (int i = 0; i < community_complaint_units_jsonarray.length(); i++) {
                                LeaseModel unitAndSocity = new LeaseModel(community_complaint_units_jsonarray.getJSONObject(i).getString("ru_id"), community_complaint_units_jsonarray.getJSONObject(i).getString("ru_num"), community_complaint_units_jsonarray.getJSONObject(i).getString("block_name"), false, false);
                                community_complaint_units.add(unitAndSocity);
                            }
                        }
                    }
                    if (complaintAppData.has("complaint_categories")) {
                        JSONArray categoryJSONArray = complaintAppData.getJSONArray("complaint_categories");
                        if (categoryJSONArray.length() > 0) {

                            for (int i = 0; i < categoryJSONArray.length(); i++) {
                                // Categories without a sub_categories key are skipped entirely,
                                // while an empty array still adds the category with an empty sub
                                // list.
                                if (categoryJSONArray.getJSONObject(i).has("sub_categories")) {
                                    JSONArray sub_categoriesJSONArray = categoryJSONArray.getJSONObject(i).getJSONArray("sub_categories");
                                    List<SubCategoriesModel> subCategoriesModelList = new ArrayList();
                                    for (int j = 0; j < sub_categoriesJSONArray.length(); j++) {
                                        SubCategoriesModel subCategoriesModel = new SubCategoriesModel(sub_categoriesJSONArray.getJSONObject(j).getString("sub_category_id"), sub_categoriesJSONArray.getJSONObject(j).getString("sub_category_name"));
                                        subCategoriesModelList.add(subCategoriesModel);
                                    }
                                    CategoryModel categoryModel = new CategoryModel(categoryJSONArray.getJSONObject(i).getString("category_id"), categoryJSONArray.getJSONObject(i).getString("category_name"), subCategoriesModelList);
                                    categorySubCatList.add(categoryModel);
                                }
                            }
                        }
                    }
                    // Success is published only after parsing has finished.
                    publishProgress("0");
                } else if (response.getStatusCode() == 319) {
                    exceptionMsg = response.getStatusMessage();
                    publishProgress("1");
                } else {
                    exceptionMsg = response.getStatusMessage();
                    publishProgress("2");
                }

            } catch (ServerSystemException e) {
                exceptionMsg = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMsg = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                // Not-authorized goes to the alert path, which offers no retry.
                exceptionMsg = mContext.getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            } catch (JSONException e) {
                exceptionMsg = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Success reveals the form and the submit container, and fills the category
                    // spinner when categories exist.
                    findViewById(R.id.button_view_layout).setVisibility(View.VISIBLE);
                    root_layout.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                    if (categorySubCatList.size() > 0)
                        populateCategorySpinner();
                    // The first unit of each list is flagged as selected before personButtonClick
                    // builds the adapter over the same objects.
                    if (personal_complaint_units.size() > 0) {
                        personal_complaint_units.get(0).IsSelected = true;
                    }
                    if (community_complaint_units.size() > 0) {
                        community_complaint_units.get(0).IsSelected = true;
                    }

                    if (can_raise_community_complaints == 0)
                        community_txt.setVisibility(View.GONE);
                    else
                        community_txt.setVisibility(View.VISIBLE);

                    if (can_raise_personal_complaints == 0)
                        personal_txt.setVisibility(View.GONE);
                    else
                        personal_txt.setVisibility(View.VISIBLE);

                    /**
                     *  This code is to select personal or community
                     *  default_complaint_type = 0 ,for personal complaint
                     *  otherwise, for community complaint
                     */
                    if (default_complaint_type.equals("0")) {
                        personButtonClick();
                    } else {
                        communityBtnSelected();
                    }

                    // Past-visitor entry forces the personal type, clears the first unit's flag
                    // and flags the unit whose ru_id equals ru_id, ignoring case. Example: ru_id
                    // "R7" at index 2 flags index 2, sets comp_unit, rebuilds the picker and
                    // scrolls to it. With no match, no unit stays flagged.
                    if (from_past_visitors) {
                        personButtonClick();
                        if (personal_complaint_units.size() > 0) {
                            personal_complaint_units.get(0).IsSelected = false;
                        }
                        int i = 0;
                        for (LeaseModel leaseModel : personal_complaint_units) {
                            if (leaseModel.getRu_id().equalsIgnoreCase(ru_id)) {
                                if(personal_complaint_units.size() >= i) {
                                    personal_complaint_units.get(i).IsSelected = true;
                                    comp_unit = personal_complaint_units.get(i).getRu_id();
                                    personButtonClick();
                                    unitsListView.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                            i++;
                        }

                    }
                    break;

                case 1:
                    // The form stays hidden here, since only case 0 shows it.
                    progress_layout.setVisibility(View.GONE);
                    new AcNotification().showAlert(true, String.valueOf(Html.fromHtml(exceptionMsg)),NewComplaint.this);
                    break;

                case 2:
                    // The error path hides the submit container and shows the panel; retry starts
                    // a new loader, whose onPreExecute clears the lists again.
                    findViewById(R.id.button_view_layout).setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);
                    progress_layout.setVisibility(View.GONE);
                    retry.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (arg0 == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                // execute here uses the serial executor, unlike the thread pool
                                // used in onCreate.
                                new GetUnitAndCategoryAsync(mContext).execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hides the progress bar for every outcome and rebuilds the options menu, so its
            // enabled state reflects the loaded unit lists.
            progress_layout.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }
}
