/*
 * Shows one complaint's details and notes loaded from the server, and opens the screens that add
 * notes to it, close it, reopen it or rate it. onCreate binds the views and starts
 * ComplaintDescriptionAsynk. Its background step fetches the complaint with its notes and fills
 * compDetails, the state strings and CompNotesList, then signals the UI thread with
 * publishProgress codes that choose which views to build or which error to show. The click
 * handlers set up in onStart read compDetails and those state fields, so they carry complete data
 * only after a load has finished. A result from an update screen (request 1) starts a fresh load,
 * while a feedback result (request 2) changes only the rating bar and feedback note in place.
 */
package com.cymevo.complaints;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.community.ResidentContactDetail;
import com.cymevo.community.StaffContactDetail;
import com.cymevo.complaints.admin.AdminUpdateComp;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.SimpleRatingBar;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACDownloadHelper;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be started with an extras bundle holding comp_id, since onCreate reads
 * getIntent().getExtras() directly. comp_desc, comp_disp_num, can_update_comp and comp_unit_name
 * are optional; a missing int extra reads as 0.
 */
public class ComplaintDetail extends AppCompatActivity {


    private final String TAG = "ComplaintDetail";

    String complaintId;
    String comp_desc;
    String complaintDispNum;
    /**
     * 1 lets the close button appear, together with allow_members_to_close_complaint_in_app; when
     * is_notification is set, the load replaces it with the server's can_update value, or 0 for a
     * JSON null.
     */
    int can_update_comp;
    String comp_unit_name;
    /**
     * Written by the background step just before it publishes code "3" or "4", and read by case 3
     * to fill the error panel text.
     */
    String exceptionMessage = null;
    Context mContext;
    ImageLoader imageLoader;

    //----- Views
    RelativeLayout root_layout;
    TableLayout comp_notes_list;
    TableRow comp_assigned_to_serviced_by_label_row, comp_assigned_to_value_row, comp_assigned_to_serviced_by_value_row,
            comp_serviced_by_value_row;
    TextView unit_name_txt,
            comp_catg_txt,
            comp_logged_on_time_txt,
            comp_desc_txt,
            comp_status_txt,
            comp_catg_info_txt,
            category_label,
            comp_sev_txt,
            comp_type_txt,
            comp_logged_by_txt,
            comp_info_logged_on_txt,
            comp_admin_assigned_to,
            comp_admin_serviced_by,
            comp_assigned_to_label,
            admin_header,
            comp_serviced_by_label,
            comp_attach_file_name;
    ImageView comp_doc_attach;
    TableRow comp_attach_row;
    NetworkImageView comp_assg_to_prof_img,
            comp_logged_by_prof_img,
            comp_serviced_by_prof_img;
    LinearLayout buttons, feedback_layout;
    SimpleRatingBar rating_bar;
    TextView add_note_menu_item;
    Button btn_close_complaint, btn_feedback, btn_reopen;


    View view_separator_four;

    /**
     * Cleared and refilled by each load on the background thread and rendered as table rows by
     * case 2; the same list object is handed to CompNotesAdapter.
     */
    ArrayList<ComplaintNotes> CompNotesList;

    ProgressBar progress;
    ResourceBundle rb;
    AlertDialog closecompdialog;
    Button retry;
    private View mErrorPanel;
    private TextView panelText1;

    TextView feedback_note;
    /**
     * Both take the server's "0", "1" or "2": "0" hides the button, "1" makes a tap open the next
     * screen, and "2" shows the button but answers a tap with the duration-exceeded alert; a JSON
     * null becomes "0".
     */
    String reopen_state = "0", feedback_state = "0";
    /**
     * When true, the load also takes the display number, can_update and status from the response
     * instead of relying on the launch extras.
     */
    boolean is_notification = false;
    boolean can_show_add_note;
    /**
     * 0 stands for no feedback: case 1 then hides the rating bar and shows the no-feedback label
     * instead.
     */
    float rating = 0;
    String feedback_detials;
    /**
     * "0" selects the stored personal label in displayComplaintDetails; any other value selects
     * the community label.
     */
    String is_common = "0";
    /**
     * Filled by parseComplaintDetails under its own key names and read by displayComplaintDetails
     * and by the click handlers; it is empty until the first load, so get returns null for every
     * key before then.
     */
    TreeMap<String, String> compDetails;
    ACAuthorization authObj;
    /**
     * Copied from the response's on_hold_status on each load and saved to the LoginScreen
     * preferences under the same name.
     */
    int onHoldStatusSetting;
    /**
     * Only 1 allows the close button to show; it falls back to 0 when the response lacks the key,
     * and is passed on to ComplaintUpdate.
     */
    int allow_members_to_close_complaint_in_app = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_detail);

        // The title starts empty and is set to the display number from the extras or, in case 1,
        // from the loaded data.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_complaint_details);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        MultiThemeController.getInstance().setStatusBarColour(this);
        add_note_menu_item = findViewById(R.id.menu_item_add_note);
        progress = (ProgressBar) findViewById(R.id.progress);
        root_layout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        mContext = this;
        compDetails = new TreeMap<String, String>();

        // The bundle supplies the key that the reopen handler hands to authObj.isAllowed to choose
        // between the admin and member update screens.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();


        complaintId = getIntent().getExtras().getString("comp_id");
        comp_desc = getIntent().getExtras().getString("comp_desc");
        // comp_disp_num is optional; without it the title stays empty until case 1 sets it.
        if (getIntent().getExtras().containsKey("comp_disp_num")) {
            complaintDispNum = getIntent().getExtras().getString("comp_disp_num");
            getSupportActionBar().setTitle(complaintDispNum);
        }

        can_update_comp = getIntent().getExtras().getInt("can_update_comp");
        getIntent().getExtras().getBoolean("can_show_add_note", false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("comp_unit_name")) {
                comp_unit_name = bundle.getString("comp_unit_name");
            }

        }


        // These buttons are looked up here because onStart, which runs after onCreate, attaches
        // their listeners.
        btn_close_complaint = findViewById(R.id.btn_cloase_comp);
        buttons = (LinearLayout) findViewById(R.id.ll_btn);
        btn_feedback = findViewById(R.id.btn_feedback);
        btn_reopen = findViewById(R.id.btn_reopen);

        is_notification = getIntent().getExtras().containsKey("");
        getSupportActionBar().setTitle(complaintDispNum);

        unit_name_txt = findViewById(R.id.ac_comp_unit_name);
        comp_catg_txt = findViewById(R.id.ac_comp_catg_txt);
        comp_logged_on_time_txt = findViewById(R.id.ac_comp_logged_on_time);
        comp_desc_txt = findViewById(R.id.ac_comp_desc_txt);
        comp_status_txt = findViewById(R.id.ac_comp_status);
        comp_catg_info_txt = findViewById(R.id.ac_comp_catg_info_txt);
        category_label = findViewById(R.id.ac_comp_catg_label);
        comp_sev_txt = findViewById(R.id.ac_comp_severity);
        comp_type_txt = findViewById(R.id.ac_comp_type);
        comp_logged_by_txt = findViewById(R.id.ac_comp_info_log_by_txt);
        comp_info_logged_on_txt = findViewById(R.id.ac_comp_info_logged_on_txt);
        comp_admin_assigned_to = findViewById(R.id.ac_comp_admin_assigned_to);
        comp_admin_serviced_by = findViewById(R.id.ac_comp_admin_serviced_by);
        comp_notes_list = findViewById(R.id.comp_notes_list);
        comp_attach_row = findViewById(R.id.comp_attach_row);
        comp_doc_attach = findViewById(R.id.cmp_attach_icon);
        comp_attach_file_name = findViewById(R.id.comp_attach_file_name);
        comp_assg_to_prof_img = findViewById(R.id.ac_comp_usr_assgned_to_img);
        comp_logged_by_prof_img = findViewById(R.id.ac_comp_usr_logged_by_img);
        // Together with the touch listener in onStart, removing focus keeps the rating bar
        // display-only.
        rating_bar = findViewById(R.id.cmp_feedback_rating_bar);
        rating_bar.setFocusable(false);
        feedback_layout = findViewById(R.id.ll_cmp_feedback_info);
        feedback_note = findViewById(R.id.feedback_note);
        comp_serviced_by_prof_img = findViewById(R.id.ac_comp_usr_serviced_by_img);


        CompNotesList = new ArrayList<ComplaintNotes>();
        new CompNotesAdapter(mContext, CompNotesList);


        // The stub is inflated once, and the panel text and retry button are looked up only after
        // inflate because they exist in the view hierarchy only once the stub has been replaced;
        // the panel stays hidden until case 3.
        View mN = ((ViewStub) findViewById(R.id.error_panel)).inflate();
        mErrorPanel = mN;
        panelText1 = (TextView) findViewById(R.id.tv_error_panel_text1);
        retry = (Button) findViewById(R.id.btn_retry);
        mErrorPanel.setVisibility(View.GONE);
        imageLoader = ACAndroidApplication.getInstance().getImageLoader();


        admin_header = findViewById(R.id.textView);
        comp_serviced_by_label = findViewById(R.id.ac_comp_label_admin_serviced_by);
        comp_assigned_to_label = findViewById(R.id.ac_comp_label_admin_assigned_to);
        comp_assigned_to_serviced_by_label_row = findViewById(R.id.comp_assigned_to_serviced_by_label);
        comp_assigned_to_serviced_by_value_row = findViewById(R.id.comp_assigned_to_serviced_by_value_row);
        view_separator_four = findViewById(R.id.view_separator_four);
        comp_serviced_by_value_row = findViewById(R.id.comp_serviced_by_value_row);
        comp_assigned_to_value_row = findViewById(R.id.comp_assigned_to_value_row);

        // The load runs while onStart attaches listeners, so a tap before case 1 arrives works
        // with an empty compDetails.
        new ComplaintDescriptionAsynk().execute();

        ViewGroup mainView = findViewById(R.id.mainView);
        // Theme colours reach only the views under mainView at this point; note rows added later
        // in case 2 are themed one by one.
        MultiThemeController.getInstance().ChangeColor(mainView);

    }

    /**
     * True only when the permission is already granted at the moment of the call; nothing is
     * cached.
     */
    private boolean isPermissionAllowed(String permission) {
        return ContextCompat.checkSelfPermission(ComplaintDetail.this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Records under the permission string as key, in the LoginScreen preferences, whether the next
     * request would be the first one.
     */
    public static void firstTimeAskingPermission(Context cxt, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = cxt.getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }


    /**
     * Defaults to true when no value has been stored for this permission yet.
     */
    public static boolean isFirstTimeAskingPermission(Context cxt, String permission) {
        return cxt.getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Both branches issue the same platform request with the given code; the first-time branch
     * also clears the stored flag, so the flag records only that a request has been made. The
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission(String permission, Integer requestCode) {
        if (isFirstTimeAskingPermission(this, permission)) {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(ComplaintDetail.this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(ComplaintDetail.this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the request code passed by every attachment row, both for the complaint's own
        // file and for note files.
        switch (requestCode) {

            // A grant only shows a toast; the download does not start by itself, so the user has
            // to tap the attachment row again.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();

                } else if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package URI built from this app's package name makes the
                            // settings screen open on this app's own details page.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", ComplaintDetail.this.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });

                    builder.create().show();
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground; setOnClickListener replaces the previous
        // listener, so handlers are not stacked.
        add_note_menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddNoteIntent(false);
            }
        });

        // Closing reuses the add-note screen, with is_close_complaint set to true instead of
        // false.
        btn_close_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddNoteIntent(true);
            }
        });


        // Returning true consumes every touch, so the user cannot change the stars shown here;
        // ratings are changed only through ComplaintFeedbackActivity.
        rating_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // State "2" only explains that the feedback window has passed, "1" opens the
                // feedback screen, and "0" does nothing, although case 1 hides the button in that
                // state anyway.
                if (feedback_state.equalsIgnoreCase("2")) {
                    new AcNotification().showAlertDialog(ComplaintDetail.this, R.string.feedback_duration_exceed, null, null, "OK", false, false, null, null, false);
                } else if (feedback_state.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(ComplaintDetail.this, ComplaintFeedbackActivity.class);
                    intent.putExtra("complaint_id", complaintId);
                    intent.putExtra("complaint_display_num", complaintDispNum);
                    // Builds the category text the same way as displayComplaintDetails, for
                    // example category "Plumbing" with sub-category "Leak" becomes "Plumbing -
                    // Leak"; an empty sub-category leaves only the category name.
                    if (!compDetails.get("comp_sub_category_name").equalsIgnoreCase("")) {
                        intent.putExtra("complaint_category", compDetails.get("comp_catg") + " - " + compDetails.get("comp_sub_category_name"));
                    } else {
                        intent.putExtra("complaint_category", compDetails.get("comp_catg"));
                    }

                    intent.putExtra("rating", rating);
                    intent.putExtra("feedback_note", feedback_detials);
                    intent.putExtra("comp_unit_name", comp_unit_name);
                    intent.putExtra("comp_desc", comp_desc_txt.getText().toString());
                    // Request code 2 makes onActivityResult copy the returned rating and note into
                    // the views without reloading the complaint.
                    startActivityForResult(intent, 2);
                }

            }
        });

        btn_reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-way use of the state value as the feedback button: "2" alerts, "1"
                // proceeds, and "0" does nothing.
                if (reopen_state.equalsIgnoreCase("2")) {
                    new AcNotification().showAlertDialog(ComplaintDetail.this, R.string.reopen_duration_exceed, null, null, "OK", false, false, null, null, false);
                } else if (reopen_state.equalsIgnoreCase("1")) {
                    // When authorization allows the URL under this key, the admin screen opens
                    // with the complaint's full classification, people and asset prefilled;
                    // otherwise the member update screen opens.
                    if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {

                        Intent intent = new Intent(mContext, AdminUpdateComp.class);
                        intent.putExtra("complaint_id", complaintId);
                        intent.putExtra("complaint_display_num", complaintDispNum);
                        // comp_type "1" is sent as "Community" and any other value as "Personal".
                        intent.putExtra("is_common", (compDetails.get("comp_type").equals("1")?"Community": "Personal"));
                        intent.putExtra("can_update", 1);
                        intent.putExtra("category_name", compDetails.get("comp_catg"));
                        intent.putExtra("category_id", compDetails.get("comp_catg_id"));
                        intent.putExtra("sub_category_name", compDetails.get("comp_sub_category_name"));
                        intent.putExtra("sub_category_id", compDetails.get("comp_sub_category_id"));
                        intent.putExtra("comp_nature", compDetails.get("comp_nature"));
                        intent.putExtra("assign_to", compDetails.get("comp_assigned_to"));
                        intent.putExtra("serv_by", compDetails.get("comp_serviced_by"));
                        intent.putExtra("asset_name", compDetails.get("comp_asset_name"));
                        intent.putExtra("asset_grp_name", compDetails.get("comp_asset_grp_name"));
                        // The status is forced to "Open" and is_reopen set to 1 so that the target
                        // screen handles the update as a reopen rather than a plain edit.
                        intent.putExtra("status", "Open");
                        intent.putExtra("target", 1);
                        intent.putExtra("is_reopen",1);
                        // Request code 1 makes onActivityResult reload the complaint on RESULT_OK,
                        // whichever of the two screens was opened.
                        startActivityForResult(intent, 1);

                    } else {
                        // The member path sends only identifiers and permissions, with the status
                        // fixed to "Open" and is_reopen set to 1.
                        Intent intent = new Intent(mContext, ComplaintUpdate.class);
                        intent.putExtra("complaintId", complaintId);
                        intent.putExtra("comp_type", compDetails.get("comp_type"));
                        intent.putExtra("can_update_comp", can_update_comp);
                        intent.putExtra("comp_disp_num", complaintDispNum);
                        intent.putExtra("comp_status", "Open");
                        intent.putExtra("is_reopen", 1);

                        startActivityForResult(intent, 1);
                    }

                }

            }
        });
    }

    /**
     * Shared by the add-note item and the close button. It passes the current status and the
     * member close flag from the last load, and request code 1 causes a reload on success.
     */
    private void openAddNoteIntent(Boolean isCloseComplaint) {
        Intent intent = new Intent(mContext, ComplaintUpdate.class);
        intent.putExtra("complaintId", complaintId);
        intent.putExtra("comp_type", compDetails.get("comp_type"));
        intent.putExtra("can_update_comp", can_update_comp);
        intent.putExtra("comp_disp_num", complaintDispNum);
        intent.putExtra("comp_status", compDetails.get("comp_status"));
        intent.putExtra("is_close_complaint", isCloseComplaint);
        intent.putExtra("allow_members_to_close_complaint_in_app", allow_members_to_close_complaint_in_app);
        startActivityForResult(intent, 1);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;

            default:
                return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The close button is hidden at once, but the reload runs asynchronously, and its case 1
        // sets button and feedback visibility again from the new status, so the changes made here
        // can be overridden once it arrives.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            btn_close_complaint.setVisibility(View.GONE);
            new ComplaintDescriptionAsynk().execute();
            Bundle bundle = data.getExtras();
            // An explicit can_show_add_note of false hides the add-note item and reveals the
            // feedback section; a missing key or true hides the reopen and feedback buttons and
            // the feedback section.
            if(bundle.containsKey("can_show_add_note") && !bundle.getBoolean("can_show_add_note", false)){
                add_note_menu_item.setVisibility(View.INVISIBLE);
                feedback_layout.setVisibility(View.VISIBLE);
                feedback_note.setVisibility(View.VISIBLE);
            }
            else{
                btn_reopen.setVisibility(View.GONE);
                btn_feedback.setVisibility(View.GONE);
                feedback_layout.setVisibility(View.GONE);
                feedback_note.setVisibility(View.GONE);
            }

            // The returning screen can ask for the non-cancelable closed-complaint dialog through
            // show_closed_comp_alert.
            if(bundle.getBoolean("show_closed_comp_alert",false)) {
                showCloseCompAlert();
            }
        }
        // Feedback results are applied in place: the rating bar is shown only when a rating came
        // back, and a returned note replaces the label text.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data.getExtras().containsKey("rating")) {
                rating = data.getExtras().getFloat("rating");
                rating_bar.setVisibility(View.VISIBLE);
                rating_bar.setRating(rating);
            }
            if (data.getExtras().containsKey("feedback_note")) {
                feedback_detials = data.getExtras().getString("feedback_note");
                // This undoes the CENTER gravity set when the "no feedback" label was shown.
                feedback_note.setGravity(Gravity.LEFT);
                feedback_note.setText(feedback_detials);
            }
        }
    }

    /**
     * Parses the complaint details from the server response into compDetails.
     *
     * @throws ServerSystemException
     */
    private void parseComplaintDetails(String responseJson)
            throws ServerSystemException {

        // Any failure while reading the response, such as a missing key, a wrong type or an empty
        // array, is turned into a ServerSystemException with the invalid-response hint;
        // doInBackground catches it and shows the system error through code "3".
        try {

            JSONObject jsonObjResp = new JSONObject(responseJson);

            JSONArray complaints = jsonObjResp.getJSONArray("complaint");



            // on_hold_status is required, because getInt throws when it is absent, while the close
            // flag below is optional and defaults to 0.
            onHoldStatusSetting= jsonObjResp.getInt("on_hold_status");
            if(jsonObjResp.has("allow_members_to_close_complaint_in_app")){
                allow_members_to_close_complaint_in_app =jsonObjResp.getInt("allow_members_to_close_complaint_in_app");
            }else {
                allow_members_to_close_complaint_in_app = 0;
            }

            SharedPreferences sharedPreferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("on_hold_status", onHoldStatusSetting);
            editor.apply();

            // Only the first entry of the complaint array is read; any further entries are
            // ignored.
            JSONObject complaint_detail_json = complaints.getJSONObject(0);
            String complaintNature = complaint_detail_json.getString("complaint_nature");
            String isUrgent = complaint_detail_json.getString("is_urgent");
            String filedByUserName = complaint_detail_json.getString("filed_by_user_name");
            String notedFiledOn = complaint_detail_json.getString("filed_on");
            // The raw filed_on text is converted by ACHelper.parseIntoGMT from the first pattern
            // to "dd/MM/yyyy HH:mm" for the info section, while the relative time below is
            // computed from the same raw text.
            String filedOn = ACHelper.parseIntoGMT("dd-MMMMM-yyyy hh:mm:ss a", notedFiledOn, "dd/MM/yyyy HH:mm");
            String catgname = complaint_detail_json.getString("category_name");
            // Ids and the sub-category name pass through ACHelper.removeNullFromString;
            // displayComplaintDetails and the feedback handler compare comp_sub_category_name with
            // "" to decide whether to join it to the category.
            String catgId = ACHelper.removeNullFromString(complaint_detail_json.getString("category_id"));
            String subCategoryId = ACHelper.removeNullFromString(complaint_detail_json.getString("sub_category_id"));
            String subCategoryName = ACHelper.removeNullFromString(complaint_detail_json.getString("sub_category_name"));
            String relTime = new ACHelper().parsegetRelativeTime(notedFiledOn, mContext);

            String status = complaint_detail_json.getString("status");
            String assignedToName = complaint_detail_json.getString("assigned_to_user_name");
            String servicedBy = complaint_detail_json.getString("serviced_by_staff");
            String is_Common = complaint_detail_json.getString("is_common");
            String asset_name = complaint_detail_json.getString("asset_name");
            String complaint_desc = complaint_detail_json.getString("description");
            String doc_name = complaint_detail_json.getString("doc_name");
            String doc_id = complaint_detail_json.getString("doc_id");
            String asset_grp_name = complaint_detail_json.getString("asset_grp_name");
            String assigned_to_user_usr_img = complaint_detail_json.getString("assigned_to_prof_img");
            String complaint_by_usr_img = complaint_detail_json.getString("filed_by_prof_img");
            String comp_serv_by_usr_img = complaint_detail_json.getString("serv_by_prof_img");
            String servBYUserId = complaint_detail_json.getString("serv_by_staff_usr_id");
            String filedByUserId = complaint_detail_json.getString("filed_by_usr_id");
            String assignToUserId = complaint_detail_json.getString("assigned_to_usr_id");
            // Each user-type object is reduced by getUserType to "member" or "Staff", the two
            // values ContactDetailListener recognises.
            JSONObject filedByjSONObject = complaint_detail_json.getJSONObject("filed_by_usr_type");
            String filedByUserType = getUserType(filedByjSONObject);
            JSONObject assignedTOJSONObj = complaint_detail_json.getJSONObject("assigned_to_usr_type");
            String assignedToUserType = getUserType(assignedTOJSONObj);
            // is_common is kept both in this field, which picks the type label, and in compDetails
            // as comp_type, which the update intents send on.
            this.is_common = complaint_detail_json.getString("is_common");

            // Map keys differ from the JSON names, for example is_urgent becomes comp_sev and
            // is_common becomes comp_type; every reader uses the map keys. Each load overwrites
            // the same keys, so old values do not survive a reload.
            this.compDetails.put("comp_nature", complaintNature);
            this.compDetails.put("comp_sev", isUrgent);
            this.compDetails.put("comp_log_by", filedByUserName);
            this.compDetails.put("comp_log_on", filedOn);
            this.compDetails.put("comp_catg", catgname);
            this.compDetails.put("comp_catg_id", catgId);
            this.compDetails.put("comp_sub_category_id",subCategoryId);
            this.compDetails.put("comp_sub_category_name",subCategoryName);

            this.compDetails.put("comp_log_on_time", relTime);
            this.compDetails.put("comp_status", status);
            this.compDetails.put("comp_assigned_to", assignedToName);
            this.compDetails.put("comp_serviced_by", servicedBy);
            this.compDetails.put("comp_type", is_Common);
            this.compDetails.put("comp_asset_name", asset_name);
            this.compDetails.put("comp_desc", complaint_desc);
            this.compDetails.put("file_name", doc_name);
            this.compDetails.put("file_id", doc_id);
            this.compDetails.put("comp_asset_grp_name", asset_grp_name);
            this.compDetails.put("comp_assigned_to_prof_img", assigned_to_user_usr_img);
            this.compDetails.put("comp_logged_by_prof_img", complaint_by_usr_img);
            this.compDetails.put("serv_by_prof_img", comp_serv_by_usr_img);
            this.compDetails.put("serv_by_user_id", servBYUserId);
            this.compDetails.put("filed_by_user_id", filedByUserId);
            this.compDetails.put("filed_by_usr_type", filedByUserType);
            this.compDetails.put("assigned_to_user_id", assignToUserId);
            this.compDetails.put("assigned_to_usr_type", assignedToUserType);


        } catch (Exception e) {
            throw new ServerSystemException(mContext.getString(R.string.invalidResponseHint));
        }
    }

    private void displayComplaintDetails(TreeMap<String, String> compDetails) {



        // Both type labels come from the LoginScreen preferences and default to empty text when
        // never stored.
        SharedPreferences loginPref = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String complaint_personal_label = loginPref.getString("complaint_personal_label", "");
        String complaint_community_label = loginPref.getString("complaint_community_label", "");

        if (is_common.equalsIgnoreCase("0")) {
            comp_type_txt.setText(complaint_personal_label);
        } else {
            comp_type_txt.setText(complaint_community_label);
        }

        comp_desc_txt.setText(compDetails.get("comp_desc"));
        comp_status_txt.setText(compDetails.get("comp_status"));
        // A non-empty sub-category changes three views at once: the header text, the info text and
        // the label, which switches to "Category - Sub Category".
        if(!compDetails.get("comp_sub_category_name").equalsIgnoreCase("")) {
            comp_catg_txt.setText(compDetails.get("comp_catg") + " - " + compDetails.get("comp_sub_category_name"));
            category_label.setText("Category - Sub Category");
            comp_catg_info_txt.setText(compDetails.get("comp_catg") + " - " + compDetails.get("comp_sub_category_name"));
        }
        else {
            comp_catg_txt.setText(compDetails.get("comp_catg"));
            category_label.setText("Category");
            comp_catg_info_txt.setText(compDetails.get("comp_catg"));
        }
        // Only the text "1" counts as urgent; any other value, including a missing one, shows "Not
        // Urgent".
        comp_sev_txt.setText(compDetails.get("comp_sev").equals("1") ? "Urgent" : "Not Urgent");
        comp_logged_by_txt.setText(compDetails.get("comp_log_by"));
        comp_info_logged_on_txt.setText(compDetails.get("comp_log_on"));
        comp_admin_assigned_to.setText(compDetails.get("comp_assigned_to"));
        comp_admin_serviced_by.setText(compDetails.get("comp_serviced_by"));
        // The unit name view shows the complaint display number, not comp_unit_name.
        unit_name_txt.setText(complaintDispNum);
        comp_logged_on_time_txt.setText(compDetails.get("comp_log_on_time"));


        // The Volley image listener shows empty_user_profile while the image loads and
        // ic_error_black_24dp if it fails, on top of the URL set on the NetworkImageView.
        comp_logged_by_prof_img.setImageUrl(compDetails.get("comp_logged_by_prof_img"), imageLoader);
        imageLoader.get( compDetails.get("comp_logged_by_prof_img"),
                ImageLoader.getImageListener(comp_logged_by_prof_img, R.drawable.empty_user_profile,
                        R.drawable.ic_error_black_24dp));

        String logged_by_username = compDetails.get("comp_log_by");
        String logged_by_user_id = compDetails.get("filed_by_user_id");
        String filed_by_user_type = compDetails.get("filed_by_usr_type");
        // Both the name and the picture of the person who logged the complaint open that person's
        // contact screen.
        comp_logged_by_txt.setOnClickListener(new ContactDetailListener(logged_by_username, logged_by_user_id, filed_by_user_type));
        comp_logged_by_prof_img.setOnClickListener(new ContactDetailListener(logged_by_username, logged_by_user_id, filed_by_user_type));

        // Exactly "Not Specified" hides the picture and leaves the name without a click listener;
        // any other text is treated as a real person.
        if (compDetails.get("comp_assigned_to").equals("Not Specified")) {
            comp_assg_to_prof_img.setVisibility(View.GONE);
        } else {
            comp_assg_to_prof_img.setImageUrl(compDetails.get("comp_assigned_to_prof_img"), imageLoader);
            imageLoader.get( compDetails.get("comp_assigned_to_prof_img"),
                    ImageLoader.getImageListener(comp_assg_to_prof_img, R.drawable.empty_user_profile,
                            R.drawable.ic_error_black_24dp));

            String assigned_to_username = compDetails.get("comp_assigned_to");
            String assigned_to_user_id = compDetails.get("assigned_to_user_id");
            String assigned_to_user_type = compDetails.get("assigned_to_usr_type");
            comp_admin_assigned_to.setOnClickListener(new ContactDetailListener(assigned_to_username, assigned_to_user_id, assigned_to_user_type));
            comp_assg_to_prof_img.setOnClickListener(new ContactDetailListener(assigned_to_username, assigned_to_user_id, assigned_to_user_type));
        }

        if (compDetails.get("comp_serviced_by").equals("Not Specified")) {
            comp_serviced_by_prof_img.setVisibility(View.GONE);
        } else {
            comp_serviced_by_prof_img.setImageUrl(compDetails.get("serv_by_prof_img"), imageLoader);
            imageLoader.get( compDetails.get("serv_by_prof_img"),
                    ImageLoader.getImageListener(comp_serviced_by_prof_img, R.drawable.empty_user_profile,
                            R.drawable.ic_error_black_24dp));

            String serviced_by_username = compDetails.get("comp_serviced_by");
            String serviced_by_user_id = compDetails.get("serv_by_user_id");
            // The serviced-by person is always opened as "Staff", whatever user-type data the
            // response held.
            comp_admin_serviced_by.setOnClickListener(new ContactDetailListener(serviced_by_username, serviced_by_user_id, "Staff"));
            comp_serviced_by_prof_img.setOnClickListener(new ContactDetailListener(serviced_by_username, serviced_by_user_id, "Staff"));
        }


        final String output_file_path;
        // An attachment exists only when file_name is non-null and non-empty; the file id and name
        // are copied into finals because the click listener uses them later.
        if (compDetails.get("file_name") != null && compDetails.get("file_name").length() != 0) {
            output_file_path = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + compDetails.get("file_name");
            final TableRow attach_row = comp_attach_row;
            comp_attach_file_name.setText(compDetails.get("file_name"));
            final String comp_file_id = compDetails.get("file_id");
            final String comp_file_name = compDetails.get("file_name");

            attach_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Permission is checked at tap time; when it is missing, this tap only
                    // requests it and downloads nothing.
                    if (isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", comp_file_id, comp_file_name, ComplaintDetail.this);
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }

                }
            });
        } else {
            // Only the icon and the file name are hidden; the row itself keeps its place and has
            // no click listener.
            comp_doc_attach.setVisibility(View.GONE);
            comp_attach_file_name.setVisibility(View.GONE);
        }


        // These two preference flags decide which of the assigned-to and serviced-by parts a
        // member may see.
        SharedPreferences pref = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        int allow_mem_to_view_serviced_by = pref.getInt("allow_mem_to_view_serviced_by", 0);
        int allow_mem_to_view_assign_to = pref.getInt("allow_mem_to_view_assign_to", 0);
        // Both 0 hides the whole section with its header and separator; 1 and 0 hides only
        // serviced-by; 0 and 1 hides only assigned-to; both 1, or any other pair, leaves
        // everything visible.
        if (allow_mem_to_view_assign_to == 0 && allow_mem_to_view_serviced_by == 0) {
            admin_header.setVisibility(View.GONE);
            comp_assigned_to_serviced_by_label_row.setVisibility(View.GONE);
            comp_assigned_to_serviced_by_value_row.setVisibility(View.GONE);
            view_separator_four.setVisibility(View.GONE);

        } else if (allow_mem_to_view_assign_to == 1 && allow_mem_to_view_serviced_by == 0) {
            comp_serviced_by_label.setVisibility(View.GONE);
            comp_serviced_by_value_row.setVisibility(View.GONE);
        } else if (allow_mem_to_view_assign_to == 0 && allow_mem_to_view_serviced_by == 1) {
            comp_assigned_to_label.setVisibility(View.GONE);
            comp_assigned_to_value_row.setVisibility(View.GONE);
        }


    }

    /**
     * Opens the contact screen for one person; the name, id and type are fixed when the listener
     * is built from compDetails.
     */
    public class ContactDetailListener implements View.OnClickListener {

        String user_type, user_name, user_id;

        public ContactDetailListener(String user_name, String user_id, String user_type) {
            this.user_name = user_name;
            this.user_id = user_id;
            this.user_type = user_type;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent ();
            // The comparison is exact and case-sensitive, matching the "member" and "Staff"
            // strings produced by getUserType or passed directly for serviced-by.
            if (user_type.equals("member")) {
                intent = new Intent(mContext, ResidentContactDetail.class);
            } else if (user_type.equals("Staff")) {
                intent = new Intent(mContext, StaffContactDetail.class);
            }
            intent.putExtra("usr_type", user_type);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            startActivity(intent);

        }
    }


    /**
     * Loads the complaint details and its notes from the server.
     */
    protected class ComplaintDescriptionAsynk extends AsyncTask<String, String, Boolean> {
        /**
         * Runs off the UI thread and reports through publishProgress codes: "1" after the details
         * are parsed, "2" after at least one note is built, "3" for network, parse or server
         * errors, "4" for not authorized, and "5" for status 500.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // The request is named by the server key for complaint details and notes and
                // carries only the complaint id.
                ServerConnection compDetailsConn = new ServerConnection("m_get_complaint_details_and_notes_url");
                compDetailsConn.addParams("complaint_id", complaintId);

                AppResponseBean appResBean = compDetailsConn.getResponse(mContext);
                // Only status 200 is parsed; 500 maps to code "5", and any other status publishes
                // nothing, so onPostExecute merely swaps the spinner for the content.
                if (appResBean.getStatusCode() == 200) {
                    String appData = appResBean.getAppData();
                    JSONObject appDataJObject = new JSONObject(appResBean.getAppData());
                    // The first complaint entry is read here for the state fields, and
                    // parseComplaintDetails parses the same text again for the display map.
                    JSONArray compDetailsJsonArray = appDataJObject.getJSONArray("complaint");
                    JSONObject compDetailsJsonArrayJSONObject = compDetailsJsonArray.getJSONObject(0);


                    JSONArray notesJsonArray = appDataJObject.getJSONArray("complaint_notes");
                    if(is_notification){
                        // A null display number becomes a single space, a null can_update becomes
                        // 0, and a null status counts as "closed", which leaves can_show_add_note
                        // unchanged.
                        complaintDispNum = compDetailsJsonArrayJSONObject.isNull("complaint_display_number") ? " " : compDetailsJsonArrayJSONObject.getString("complaint_display_number");
                        can_update_comp = compDetailsJsonArrayJSONObject.isNull("can_update") ? 0 :compDetailsJsonArrayJSONObject.getInt("can_update");
                        String complaintStatus = compDetailsJsonArrayJSONObject.isNull("status") ? "closed" : compDetailsJsonArrayJSONObject.getString("status");
                        if(complaintStatus.equalsIgnoreCase("open")) {
                            can_show_add_note=true;
                        }
                    }
                    reopen_state = compDetailsJsonArrayJSONObject.isNull("can_reopen") ? "0" : compDetailsJsonArrayJSONObject.getString("can_reopen");
                    feedback_state = compDetailsJsonArrayJSONObject.isNull("can_give_feedback") ? "0" : compDetailsJsonArrayJSONObject.getString("can_give_feedback");
                    // A fractional rating is kept, for example 4.5 stays 4.5. A JSON null becomes
                    // 0, which case 1 treats as no feedback.
                    rating = compDetailsJsonArrayJSONObject.isNull("rating") ? 0 : (float) compDetailsJsonArrayJSONObject.getDouble("rating");
                    feedback_detials = compDetailsJsonArrayJSONObject.isNull("feedback_notes") ? "" : compDetailsJsonArrayJSONObject.getString("feedback_notes");

                    // Parsing finishes before code "1" is published, so case 1 always reads a
                    // filled compDetails for this response.
                    parseComplaintDetails(appData);
                    publishProgress("1");


                    // Clearing first stops a reload, such as one after onActivityResult or a
                    // retry, from adding the same notes twice.
                    CompNotesList.clear();
                    // With an empty notes array code "2" is not published, so it is onPostExecute
                    // that hides the spinner and shows the content.
                    if (notesJsonArray.length() != 0) {
                        for (int i = 0; i < notesJsonArray.length(); i++) {

                            JSONObject notesJsonObj = notesJsonArray.getJSONObject(i);
                            notesJsonObj.getInt("note_id");
                            String note_desc = notesJsonObj.getString("note_description");
                            String noted_by = notesJsonObj.getString("note_by_user_name");
                            String sys_log_txt = notesJsonObj.getString("sys_log_entry");
                            // The note time is stored already converted to relative text, so rows
                            // show it as-is.
                            String noteOn = new ACHelper().parsegetRelativeTime(notesJsonObj.getString("note_on"), mContext);
                            String note_file_name = notesJsonObj.getString("doc_name");
                            String note_file_id = notesJsonObj.getString("doc_id");
                            ComplaintNotes compNotes = new ComplaintNotes();
                            compNotes.setComp_note_by(noted_by);
                            compNotes.setComp_note_on(noteOn);
                            compNotes.setComp_note_desc(note_desc);
                            compNotes.setComp_sys_gen_txt(sys_log_txt);
                            compNotes.setNote_file_name(note_file_name);
                            compNotes.setNote_file_id(note_file_id);
                            CompNotesList.add(compNotes);
                        }
                        publishProgress("2");
                    }

                }
                if (appResBean.getStatusCode() == 500) {
                    publishProgress("5");
                }

            } catch (ServerSystemException ssexecp) {
                Log.i(TAG, ssexecp.getMessage(), ssexecp);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NoNetworkConnException netExcep) {
                Log.i(TAG, netExcep.getMessage(), netExcep);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (NotAuthorizedException naexcep) {
                Log.i(TAG, naexcep.getMessage(), naexcep);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("4");
            } catch (JSONException e) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            // The result is always null; onPostExecute only passes it on to the superclass and
            // decides by the spinner's visibility instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            switch (Integer.parseInt(values[0])) {
                case 1:
                    displayComplaintDetails(compDetails);
                    getSupportActionBar().setTitle(complaintDispNum);
                    // The close button appears only when the complaint may be updated, is not
                    // "Closed" and members may close in the app; if only the last condition fails,
                    // its visibility is left as it was.
                    if (can_update_comp == 1 && !compDetails.get("comp_status").equals("Closed")) {
                        if(allow_members_to_close_complaint_in_app == 1) {
                            btn_close_complaint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        btn_close_complaint.setVisibility(View.GONE);
                    }

                    // Status checks are exact and case-sensitive; any status other than "Closed"
                    // or "Cancelled" counts as active and hides the feedback section.
                    if (!compDetails.get("comp_status").equals("Closed") && !compDetails.get("comp_status").equals("Cancelled")) {
                        add_note_menu_item.setVisibility(View.VISIBLE);
                        feedback_note.setVisibility(View.GONE);
                        feedback_layout.setVisibility(View.GONE);
                    }

                    // For closed or cancelled complaints each button shows for state "1" or "2"
                    // and hides for any other value, and the close button is always hidden.
                    if (compDetails.get("comp_status").equals("Closed") || compDetails.get("comp_status").equals("Cancelled")) {
                        btn_reopen.setVisibility(reopen_state.equalsIgnoreCase("1") || reopen_state.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
                        btn_feedback.setVisibility(feedback_state.equalsIgnoreCase("1") || feedback_state.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
                        buttons.setVisibility(View.VISIBLE);
                        btn_close_complaint.setVisibility(View.GONE);
                        feedback_note.setVisibility(View.VISIBLE);
                        feedback_layout.setVisibility(View.VISIBLE);
                    }

                    // With a rating the stored note replaces the label, but the gravity is not
                    // reset here; only onActivityResult resets it to LEFT.
                    if (rating == 0) {
                        rating_bar.setVisibility(View.GONE);
                        feedback_note.setText(getString(R.string.no_feed_back_label));
                        feedback_note.setGravity(Gravity.CENTER);
                    } else {
                        rating_bar.setVisibility(View.VISIBLE);
                        rating_bar.setRating(rating);
                        feedback_note.setText(feedback_detials);
                    }

                    break;
                case 2:
                    // Existing rows are removed first so each load renders only the current list,
                    // then one comp_notes_row is inflated for each note.
                    comp_notes_list.removeAllViewsInLayout();
                    for (int i = 0; i < CompNotesList.size(); i++) {

                        final TableRow attach_row;
                        final ImageView attech_icon;
                        LayoutInflater ltInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = ltInflater.inflate(R.layout.comp_notes_row, null);
                        TextView note_by_txt = v.findViewById(R.id.ac_comp_note_by);
                        TextView note_on_txt = v.findViewById(R.id.ac_comp_note_on);
                        TextView note_desc_txt = v.findViewById(R.id.ac_comp_note_desc);
                        TextView note_attach_file_name=v.findViewById(R.id.ac_comp_note_attach_file_name);
                        TextView note_sys_gen_txt = v.findViewById(R.id.ac_comp_note_sys_gen_msg);
                        attach_row = v.findViewById(R.id.ac_comp_note_attach_row);
                        attech_icon = v.findViewById(R.id.ac_comp_note_attach_icon);
                        ComplaintNotes compNotes = CompNotesList.get(i);
                        note_by_txt.setText(compNotes.getComp_note_by());
                        note_on_txt.setText(compNotes.getComp_note_on());
                        note_desc_txt.setText(compNotes.getComp_note_desc() == null ? " " : compNotes.getComp_note_desc());
                        String sys_txt = compNotes.getComp_sys_gen_txt();
                        // Dropping the last five characters removes one trailing "<br/>", which is
                        // five characters long, before the rest become line breaks; for example
                        // "A<br/>B<br/>" becomes "A<br/>B" and then "A", a newline, "B".
                        if (!(sys_txt.equals("null"))) {

                            note_sys_gen_txt.setText(sys_txt.substring(0, sys_txt.length() - 5).replaceAll("<br/>", "\n"));
                            note_sys_gen_txt.setVisibility(View.VISIBLE);
                        }else {
                            note_sys_gen_txt.setVisibility(View.GONE);
                        }

                        final String noteOuput_file_path;

                        // Note attachments follow the same rule as the complaint's: a non-empty
                        // file name makes the row download on tap or request the permission with
                        // code 123.
                        if (compNotes.getNote_file_name() != null && compNotes.getNote_file_name().length() != 0) {
                            noteOuput_file_path = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getPath()
                                    + File.separator + compNotes.getNote_file_name();

                            note_attach_file_name.setText(compNotes.getNote_file_name());
                            final String note_file_id = compNotes.getNote_file_id();
                            final String note_file_name = compNotes.getNote_file_name();

                            attach_row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", note_file_id, note_file_name, ComplaintDetail.this);
                                    } else {
                                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                                    }

                                }
                            });
                        } else {
                            attech_icon.setVisibility(View.GONE);
                            note_attach_file_name.setVisibility(View.GONE);
                        }
                        comp_notes_list.addView(v);
                        ViewGroup mainView = v.findViewById(R.id.ac_comp_notes_bg);
                        MultiThemeController.getInstance().ChangeColor(mainView);
                    }
                    // Finishing the note rows is what reveals the content when notes exist;
                    // without notes onPostExecute does it instead.
                    progress.setVisibility(View.GONE);
                    root_layout.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    // The error panel replaces the spinner; the retry listener is set anew each
                    // time this case runs, replacing the previous one.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // A retry shows the spinner again, hides the panel and starts a new
                            // task, because an AsyncTask instance cannot be executed twice.
                            if(v==retry){
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new ComplaintDescriptionAsynk().execute();
                            }
                        }
                    });
                    break;
                case 4:
                    // Code "4" only shows the not-authorized alert through AcNotification; the
                    // spinner is left to onPostExecute.
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), ComplaintDetail.this);
                    break;
                case 5:
                    // The dialog's click listener finishes the activity, since the complaint can
                    // no longer be shown.
                    new AcNotification().showAlertDialog(mContext, R.string.complaint_no_longer_exist, null, null,"OK", false, false, new OnDialogClickListener(){
                        @Override
                        public void onDialogClick(int selectedOption) {
                            finish();
                        }
                    }, null, true);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
                root_layout.setVisibility(View.VISIBLE);
            }
        }

    }



    /**
     * Renders notes from the same list object the activity fills, so its rows follow the
     * activity's current notes; item ids are just the positions.
     */
    private class CompNotesAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<ComplaintNotes> compNotesList;
        private LayoutInflater inflater;

        public CompNotesAdapter(Context mContext, ArrayList<ComplaintNotes> CompNotesList) {
            this.mContext = mContext;
            this.compNotesList = CompNotesList;
        }

        @Override
        public int getCount() {
            return compNotesList.size();
        }

        @Override
        public Object getItem(int i) {
            return compNotesList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // The inflater is fetched on the first getView call and reused afterwards.
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row view is reused as-is and only its texts are overwritten.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.comp_notes_row, parent, false);

            TextView note_by_txt = (TextView) convertView.findViewById(R.id.ac_comp_note_by);
            TextView note_on_txt = (TextView) convertView.findViewById(R.id.ac_comp_note_on);
            TextView note_desc_txt = (TextView) convertView.findViewById(R.id.ac_comp_note_desc);
            TextView note_sys_gen_txt = (TextView) convertView.findViewById(R.id.ac_comp_note_sys_gen_msg);

            ComplaintNotes compNotes = compNotesList.get(i);

            note_by_txt.setText(compNotes.getComp_note_by());
            note_on_txt.setText(compNotes.getComp_note_on());
            note_desc_txt.setText(compNotes.getComp_note_desc() == null ? " " : compNotes.getComp_note_desc());
            String sys_txt = compNotes.getComp_sys_gen_txt();
            // Uses the same five-character trim and break replacement as case 2.
            if (!(sys_txt.equals("null"))) {

                note_sys_gen_txt.setText(sys_txt.substring(0, sys_txt.length() - 5).replaceAll("<br/>", "\n"));
            }

            return convertView;
        }
    }



    /**
     * Holds the data of a single complaint note: author, time, description,
     * system generated text and attached file.
     */
    public class ComplaintNotes {

        /**
         * comp_note_on holds the relative-time text already produced by the loader, not the raw
         * timestamp from the server.
         */
        String comp_note_by;
        String comp_note_on;
        String comp_note_desc;
        /**
         * Rendering treats the literal text "null" here as no system message and hides or skips
         * that view.
         */
        String comp_sys_gen_txt;
        /**
         * An empty or null file name means the note has no attachment.
         */
        String note_file_name, note_file_id;

        public ComplaintNotes() {
            super();
        }

        public String getComp_note_by() {
            return comp_note_by;
        }

        public void setComp_note_by(String comp_note_by) {
            this.comp_note_by = comp_note_by;
        }

        public String getComp_note_on() {
            return comp_note_on;
        }

        public void setComp_note_on(String comp_note_on) {
            this.comp_note_on = comp_note_on;
        }

        public String getComp_note_desc() {
            return comp_note_desc;
        }

        public void setComp_note_desc(String comp_note_desc) {
            this.comp_note_desc = comp_note_desc;
        }

        public String getComp_sys_gen_txt() {
            return comp_sys_gen_txt;
        }

        public void setComp_sys_gen_txt(String comp_sys_gen_txt) {
            this.comp_sys_gen_txt = comp_sys_gen_txt;
        }



        public String getNote_file_name() {
            return note_file_name;
        }

        public void setNote_file_name(String note_file_name) {
            this.note_file_name = note_file_name;
        }

        public String getNote_file_id() {
            return note_file_id;
        }

        public void setNote_file_id(String note_file_id) {
            this.note_file_id = note_file_id;
        }

    }

    /**
     * Non-cancelable, so back and outside taps do nothing; the single Dismiss button closes it.
     * The dialog is kept in closecompdialog.
     */
    public void showCloseCompAlert() {
        AlertDialog.Builder adClose = new AlertDialog.Builder(this);
        adClose.setMessage(getString(R.string.comp_closed_alert_msg));
        adClose.setIcon(R.drawable.ic_alert_outline);
        adClose.setCancelable(false);
        adClose.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        closecompdialog = adClose.create();
        closecompdialog.show();

    }

    /**
     * Returns "member" only when is_member is true and is_staff is false; true for both, staff
     * only, or neither gives "Staff". A missing key throws JSONException, which
     * parseComplaintDetails turns into its invalid-response error.
     */
    public String getUserType(JSONObject jsonObject) throws JSONException {

        boolean is_member = jsonObject.getBoolean("is_member");
        boolean is_staff = jsonObject.getBoolean("is_staff");

        String userType = "Staff";

        if (is_member && is_staff) {
            userType = "Staff";
        } else if (is_member) {
            userType = "member";
        }
        return userType;

    }



}
