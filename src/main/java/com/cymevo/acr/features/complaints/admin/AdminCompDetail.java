/*
 * Shows one complaint to an admin and lets them act on it: it loads the complaint and its notes
 * from the server, renders them, posts new notes with an optional photo, and opens the update form
 * to close, cancel or reopen it. onCreate binds the views and starts a LoadDetailsTask, which
 * parses the response off the UI thread into the shared complaintData map and notes list. It then
 * signals numbered states to its onProgressUpdate, which calls showData and attaches a
 * NotesAdapter. Posting a note, or returning from the update form with RESULT_OK, starts a fresh
 * LoadDetailsTask, so those changes appear through a full reload. The static launchCount counts
 * loads so that leaving the screen can report RESULT_OK to the caller once a reload has happened.
 */
package com.cymevo.acr.features.complaints.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.complaints.admin.AdminUpdateComp;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.custom.emoji.EmojiconTextView;
import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.customviews.widgets.SquareCardView;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.manager.helper.Analytics;
import com.cymevo.manager.helper.AttachmentDownloader;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageCompressor;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import flow.gate.action.ActionGate;
import com.cymevo.util.ImageLoader;
import com.devs.readmoreoption.ReadMoreOption;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also an ActivityCallback; most of its state lives in instance fields that the
 * two AsyncTask inner classes write from their background threads and the UI callbacks read
 * afterwards.
 */
public class AdminCompDetail extends BaseActivity implements
        ActivityCallback {

    // Counts detail loads; a value above 1 tells the caller to refresh on return
    private static int launchCount;

    TextView statusText;
    ImageView cameraIcon;
    TextView categoryValueText;
    ImageView galleryIcon;
    TextView severityText;
    ImageView removeImageIcon;
    TextView complaintTypeText;
    ImageView sendIcon;
    TextView categoryTitleText;
    private View attachmentContainer;
    TextView loggedByText;
    private TextView backTitleText;
    TextView assignedToText;
    private MentionEditText noteInput;
    TextView servicedByText;
    LinearLayout backButton;
    /**
     * Server id of the complaint, taken from the required comp_id extra in onCreate and sent with
     * every detail load and note post.
     */
    String complaintId;
    private RelativeLayout resolveActionLayout;
    /**
     * Number shown after "ID:" in the header; it comes from the comp_disp_num extra when present
     * and, for notification launches, is replaced by complaint_display_number on each load, or by
     * a single space if that is null.
     */
    String complaintDisplayNum;
    /**
     * Copied from on_hold_status in parseComplaint and also stored in the LoginScreen preferences
     * under the same key.
     */
    int onHoldStatus;
    /**
     * Set from can_update only on loads of a notification launch; 0 when the server value is null.
     */
    int canUpdate;
    /**
     * Passed to the update form as is_non_solvable; 0 when the server sends null.
     */
    int isNonSolvable;
    Context context;
    /**
     * Flat string map of the current complaint, filled by parseComplaint and read by showData, the
     * update-form launchers and the note upload. Keys use the comp_ and file_ names written in
     * parseComplaint, not the server's field names.
     */
    TreeMap<String, String> complaintData;
    /**
     * Notes shown by NotesAdapter, which reads this field on every bind; a load that returns notes
     * replaces the whole list object.
     */
    ArrayList<ComplaintNote> notes;
    ImageView docPreview;
    LoadingPage loadingPage;
    RelativeLayout rootLayout;
    /**
     * Set to true only on notification launches when the loaded status is "open" in any letter
     * case; nothing here sets it back to false.
     */
    boolean isOpen;
    private View errorView;
    private TextView errorText;
    Button retryButton;
    AlertDialog alertDialog;
    ImageView assignedToPhoto;
    ImageView loggedByPhoto;
    ImageView servicedByPhoto;
    CardView docsLayout;
    TextView feedbackText;
    LinearLayout bottomLayout;
    Button reopenButton;
    /**
     * Copied from can_give_feedback on each load; "0" when the server sends null.
     */
    String canGiveFeedback;
    private TextView feedbackLabel;
    private ImageView starIcon;
    /**
     * Feedback text from the last load or feedback result; an empty string hides the feedback text
     * layout.
     */
    String feedbackNote;
    /**
     * Feedback rating; 0 means no rating and hides the star, label and text, while any other value
     * shows "Rated " followed by the number.
     */
    float rating;
    TextView closeButton;
    TextView cancelButton;
    /**
     * Bundle of URL keys whose values are passed to AccessChecker.hasAccess when deciding whether
     * the note bar is shown.
     */
    ResourceBundle urlBundle;
    AccessChecker accessChecker;
    /**
     * Boxed flag passed to the update form; it stays null until the first successful load sets it,
     * and is false when the server value is null.
     */
    Boolean canDisplayNonSolvable;
    private LinearLayout feedbackLayout;
    RecyclerView notesList;
    TextView complaintIdText;
    private TextView noNotesText;
    TextView categoryText;
    private TextView notesTitleText;
    TextView loggedOnText;
    TextView descriptionText;
    ImageView attachPreview;
    /**
     * Text for the next error toast or error view, set by the background tasks for their error
     * states.
     */
    String errorMessage = null;
    /**
     * True when the launch intent carries the launched_by_notif key, whatever its value; it makes
     * each load refresh the display number, canUpdate and isOpen, and count twice toward
     * launchCount.
     */
    boolean launchedByNotif = false;
    /**
     * Reopen mode from the server: "1" opens the reopen form, "2" shows a time-limit alert, and
     * any other value makes the reopen button do nothing.
     */
    String canReopen = "0";
    /**
     * Server default for the share option, forwarded to the update form as share_update_check;
     * null until the first successful load.
     */
    String shareUpdateDefault = null;
    /**
     * "0" means a personal complaint and picks the personal label in showData; parseComplaint
     * overwrites it with is_common, and the note upload sends it back unchanged.
     */
    String isCommon = "0";
    /**
     * Local path of the photo to send with the next note, or null for none; set by the camera or
     * gallery result, replaced by a compressed copy during upload, and cleared after a successful
     * post or by the remove icon.
     */
    private String attachmentPath = null;

    /**
     * Displays the complaint data to UI views
     */
    private void showData(TreeMap<String, String> complaintData) {
        // Both type labels come from the LoginScreen preferences; a missing key shows an empty
        // label.
        SharedPreferences sharedPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        // isCommon must already hold the parsed is_common value, which is why this method runs
        // only after parseComplaint has succeeded.
        if (isCommon.equalsIgnoreCase("0")) {
            complaintTypeText.setText(sharedPreferences.getString("complaint_personal_label", ""));
        } else {
            complaintTypeText.setText(sharedPreferences.getString("complaint_community_label", ""));
        }
        descriptionText.setText(complaintData.get("comp_desc"));
        statusText.setText(complaintData.get("comp_status"));
        // Background by status: Open, Cancelled and Rejected get red, On hold grey, In progress
        // blue and Closed green. Any other status keeps the view's current background.
        if (!complaintData.get("comp_status").equals("Open") && !complaintData.get("comp_status").equals("Cancelled")
                && !complaintData.get("comp_status").equals("Rejected")) {
            if (complaintData.get("comp_status").equals("On hold")) {
                statusText.setBackground(context.getDrawable(R.drawable.acr_bg_grey_btn_gradient));
            } else if (complaintData.get("comp_status").equals("In progress")) {
                statusText.setBackground(context.getDrawable(R.drawable.acr_bg_blue_btn_gradient));
            } else if (complaintData.get("comp_status").equals("Closed")) {
                statusText.setBackground(context.getDrawable(R.drawable.acr_bg_green_btn_gradient));
            }
        } else {
            statusText.setBackground(context.getDrawable(R.drawable.acr_bg_red_gradient_btn));
        }
        // An empty sub-category shows only the category, for example "Plumbing"; otherwise both
        // are joined as "Plumbing - Leak", in the header and in the detail row alike.
        if (!complaintData.get("comp_sub_category_name").equalsIgnoreCase("")) {
            categoryText.setText(complaintData.get("comp_catg") + " - " + complaintData.get("comp_sub_category_name"));
            categoryTitleText.setText("Category - Sub Category");
            categoryValueText.setText(complaintData.get("comp_catg") + " - " + complaintData.get("comp_sub_category_name"));
        } else {
            categoryText.setText(complaintData.get("comp_catg"));
            categoryTitleText.setText("Category");
            categoryValueText.setText(complaintData.get("comp_catg"));
        }
        // Only the exact string "1" counts as urgent; "0", "true" or any other value shows Not
        // Urgent in the normal text colour.
        if (complaintData.get("comp_sev").equals("1")) {
            severityText.setText("Urgent");
            severityText.setTextColor(context.getResources().getColor(R.color.red_color));
        } else {
            severityText.setTextColor(context.getResources().getColor(R.color.color_444));
            severityText.setText("Not Urgent");
        }
        loggedByText.setText(complaintData.get("comp_log_by"));
        assignedToText.setText(complaintData.get("comp_assigned_to"));
        servicedByText.setText(complaintData.get("comp_serviced_by"));
        complaintIdText.setText("ID:" + complaintDisplayNum);
        loggedOnText.setText(complaintData.get("comp_log_on_time"));
        ImageLoader.load(loggedByPhoto, complaintData.get("comp_logged_by_prof_img"));
        // Each profile link gets its own listener carrying name, id and user type, so tapping the
        // name or the photo opens the same profile.
        String loggedByName = complaintData.get("comp_log_by");
        String loggedByUserId = complaintData.get("filed_by_user_id");
        String loggedByUserType = complaintData.get("filed_by_usr_type");
        loggedByText.setOnClickListener(new ProfileClickListener(loggedByName, loggedByUserId, loggedByUserType));
        loggedByPhoto.setOnClickListener(new ProfileClickListener(loggedByName, loggedByUserId, loggedByUserType));
        // The server sends the literal "Not Specified" when nobody is assigned; the photo and name
        // are then replaced by the empty placeholder and no new click listener is set.
        if (complaintData.get("comp_assigned_to").equals("Not Specified")) {
            assignedToPhoto.setVisibility(View.GONE);
            findViewById(R.id.profile_image_ll).setVisibility(View.GONE);
            assignedToText.setVisibility(View.INVISIBLE);
            findViewById(R.id.assigned_to_value_empty).setVisibility(View.VISIBLE);
        } else {
            assignedToPhoto.setVisibility(View.VISIBLE);
            findViewById(R.id.profile_image_ll).setVisibility(View.VISIBLE);
            assignedToText.setVisibility(View.VISIBLE);
            findViewById(R.id.assigned_to_value_empty).setVisibility(View.GONE);
            ImageLoader.load(assignedToPhoto, complaintData.get("comp_assigned_to_prof_img"));
            String assignedToName = complaintData.get("comp_assigned_to");
            String assignedToUserId = complaintData.get("assigned_to_user_id");
            String assignedToUserType = complaintData.get("assigned_to_usr_type");
            assignedToText.setOnClickListener(new ProfileClickListener(assignedToName, assignedToUserId, assignedToUserType));
            assignedToPhoto.setOnClickListener(new ProfileClickListener(assignedToName, assignedToUserId, assignedToUserType));
        }
        // Same placeholder rule for the serviced-by person; that profile is always opened with the
        // fixed user type "Staff" instead of a parsed type.
        if (complaintData.get("comp_serviced_by").equals("Not Specified")) {
            servicedByPhoto.setVisibility(View.GONE);
            findViewById(R.id.profile_image_ll2).setVisibility(View.GONE);
            findViewById(R.id.serviced_by_value_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.serviced_by_value).setVisibility(View.INVISIBLE);
        } else {
            servicedByPhoto.setVisibility(View.VISIBLE);
            findViewById(R.id.profile_image_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.serviced_by_value_empty).setVisibility(View.GONE);
            findViewById(R.id.serviced_by_value).setVisibility(View.VISIBLE);
            ImageLoader.load(servicedByPhoto, complaintData.get("serv_by_prof_img"));
            String servicedByName = complaintData.get("comp_serviced_by");
            String servicedByUserId = complaintData.get("serv_by_user_id");
            servicedByText.setOnClickListener(new ProfileClickListener(servicedByName, servicedByUserId, "Staff"));
            servicedByPhoto.setOnClickListener(new ProfileClickListener(servicedByName, servicedByUserId, "Staff"));
        }
        // A non-empty document name shows the document card with a preview of doc_link. Tapping it
        // downloads through AttachmentDownloader when write permission is held, and otherwise
        // requests that permission under code 123.
        if (complaintData.get("file_name") != null && complaintData.get("file_name").length() != 0) {
            String docPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + complaintData.get("file_name");
            docsLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(complaintData.get("file_id")).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(docPreview);
            String docLink = complaintData.get("file_id");
            String docName = complaintData.get("file_name");
            docsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", AdminCompDetail.this)) {
                        AttachmentDownloader.getInstance().download(docLink, docName, AdminCompDetail.this);
                    } else {
                        AdminCompDetail.this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123);
                    }
                }
            });
        } else {
            docsLayout.setVisibility(View.GONE);
        }
        // The card's final visibility is decided here by doc_link alone: a non-empty link shows it
        // with the preview, and an empty or null link hides it, whatever the document name was.
        if (complaintData.get("file_id") != null && !complaintData.get("file_id").equals("")) {
            docsLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(complaintData.get("file_id")).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(docPreview);
        } else {
            docsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records, per permission, whether the first request still has to be made; the flag shares the
     * LoginScreen preferences file with the labels read in showData, keyed by the permission
     * string.
     */
    public static void setPermissionFirstTime(Context context, String permission, boolean firstTime) {
        context.getSharedPreferences("LoginScreen", MODE_PRIVATE).edit().putBoolean(permission, firstTime).apply();
    }

    /**
     * A permission that was never recorded counts as a first request, since the default here is
     * true.
     */
    public static boolean isPermissionFirstTime(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Request code 3 ties the ACCamera result to the capturePath branch of onActivityResult.
     */
    private void openCamera() {
        startActivityForResult(new Intent(this, ACCamera.class), 3);
    }

    /**
     * Opens the update form to close (true) or cancel (false) the complaint.
     */
    private void openUpdateForm(boolean close) {
        // The form launch goes through ActionGate with this activity. complaintData must already
        // be filled by a finished load, because every extra below is read from it.
        ActionGate.getInstance().run((Activity) context, () -> {
            Intent intent = new Intent(context, AdminUpdateComp.class);
            intent.putExtra("complaint_id", complaintId);
            intent.putExtra("complaint_display_num", complaintDisplayNum);
            // comp_type "1" is sent as Community, and any other value as Personal.
            intent.putExtra("is_common", complaintData.get("comp_type").equals("1") ? "Community" : "Personal");
            intent.putExtra("can_update", 1);
            intent.putExtra("category_name", complaintData.get("comp_catg"));
            intent.putExtra("category_id", complaintData.get("comp_catg_id"));
            intent.putExtra("sub_category_name", complaintData.get("comp_sub_category_name"));
            intent.putExtra("sub_category_id", complaintData.get("comp_sub_category_id"));
            intent.putExtra("comp_nature", complaintData.get("comp_nature"));
            intent.putExtra("assign_to", complaintData.get("comp_assigned_to"));
            intent.putExtra("serv_by", complaintData.get("comp_serviced_by"));
            intent.putExtra("asset_name", complaintData.get("comp_asset_name"));
            intent.putExtra("asset_grp_name", complaintData.get("comp_asset_grp_name"));
            intent.putExtra("status", complaintData.get("comp_status"));
            intent.putExtra("target", 1);
            // is_close_complaint and is_cancel are always opposite, and is_close repeats the first
            // as 1 or 0. Closing therefore sends true, false, 1, and cancelling sends false, true,
            // 0.
            intent.putExtra("is_close_complaint", close);
            intent.putExtra("is_cancel", !close);
            // The form's note field is prefilled with the resolved message string in both modes.
            intent.putExtra("description", getString(R.string.our_team_resolved));
            intent.putExtra("share_update_check", shareUpdateDefault);
            intent.putExtra("can_display_is_non_solvable", canDisplayNonSolvable);
            intent.putExtra("is_non_solvable", isNonSolvable);
            if (close) {
                intent.putExtra("is_close", 1);
            } else {
                intent.putExtra("is_close", 0);
            }
            // Request code 1: a RESULT_OK from the form updates the action bars and reloads in
            // onActivityResult.
            startActivityForResult(intent, 1);
        });
    }

    /**
     * Fills complaintData from the raw detail response. Any failure, including a missing key, a
     * wrong type or an empty complaint array, is wrapped into a ServerSystemException with the
     * invalid-response hint, which LoadDetailsTask turns into the error view.
     */
    private void parseComplaint(String response) throws ServerSystemException {
        try {
            JSONObject object = new JSONObject(response);
            // getJSONArray and getInt throw when their key is absent, so both complaint and
            // on_hold_status are required.
            JSONArray jsonArray = object.getJSONArray("complaint");
            onHoldStatus = object.getInt("on_hold_status");
            // apply writes the preference asynchronously; the value is also kept in onHoldStatus
            // for this screen.
            SharedPreferences.Editor editor = getSharedPreferences("LoginScreen", MODE_PRIVATE).edit();
            editor.putInt("on_hold_status", onHoldStatus);
            editor.apply();
            // Only the first complaint in the array is used.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            complaintData.put("comp_nature", jsonObject.getString("complaint_nature"));
            complaintData.put("comp_sev", jsonObject.getString("is_urgent"));
            complaintData.put("comp_log_by", jsonObject.getString("filed_by_user_name"));
            complaintData.put("comp_log_on",
                    AppUtils.formatDate("dd/MM/yyyy HH:mm", "dd-MMMMM-yyyy hh:mm:ss a", jsonObject.getString("filed_on"), context));
            complaintData.put("comp_catg", jsonObject.getString("category_name"));
            // Ids and the sub-category name pass through AppUtils.sanitize; the note upload later
            // compares comp_sub_category_id with the empty string to pick which id to send.
            complaintData.put("comp_catg_id", AppUtils.sanitize(jsonObject.getString("category_id")));
            complaintData.put("comp_sub_category_id", AppUtils.sanitize(jsonObject.getString("sub_category_id")));
            complaintData.put("comp_sub_category_name", AppUtils.sanitize(jsonObject.getString("sub_category_name")));
            // comp_log_on_time holds the display time from AppUtils.getDisplayTime and is what the
            // header shows.
            complaintData.put("comp_log_on_time", new AppUtils().getDisplayTime(jsonObject.getString("filed_on"), context));
            complaintData.put("comp_status", jsonObject.getString("status"));
            // getString turns a JSON null into the text "null", so these display fields are never
            // Java null once the parse succeeds.
            complaintData.put("comp_assigned_to", jsonObject.getString("assigned_to_user_name"));
            complaintData.put("comp_serviced_by", jsonObject.getString("serviced_by_staff"));
            complaintData.put("comp_type", jsonObject.getString("is_common"));
            complaintData.put("comp_asset_name", jsonObject.getString("asset_name"));
            complaintData.put("comp_asset_grp_name", jsonObject.getString("asset_grp_name"));
            complaintData.put("comp_desc", jsonObject.getString("description"));
            complaintData.put("file_name", jsonObject.getString("doc_name"));
            complaintData.put("file_id", jsonObject.getString("doc_link"));
            complaintData.put("comp_assigned_to_prof_img", jsonObject.getString("assigned_to_prof_img"));
            complaintData.put("comp_logged_by_prof_img", jsonObject.getString("filed_by_prof_img"));
            complaintData.put("serv_by_prof_img", jsonObject.getString("serv_by_prof_img"));
            complaintData.put("serv_by_user_id", jsonObject.getString("serv_by_staff_usr_id"));
            complaintData.put("filed_by_user_id", jsonObject.getString("filed_by_usr_id"));
            complaintData.put("assigned_to_user_id", jsonObject.getString("assigned_to_usr_id"));
            // Both user types arrive as nested objects with boolean flags and are reduced to
            // "member" or "Staff" by getUserType.
            JSONObject filedByType = jsonObject.getJSONObject("filed_by_usr_type");
            complaintData.put("filed_by_usr_type", getUserType(filedByType));
            JSONObject assignedToType = jsonObject.getJSONObject("assigned_to_usr_type");
            complaintData.put("assigned_to_usr_type", getUserType(assignedToType));
            // isCommon takes the same is_common value that is stored under comp_type.
            isCommon = jsonObject.getString("is_common");
        } catch (Exception e) {
            e.getMessage();
            throw new ServerSystemException(context.getString(R.string.invalidResponseHint));
        }
    }

    /**
     * Both branches issue the same request; the first one also clears the first-time flag, so
     * isPermissionFirstTime returns false for this permission afterwards.
     */
    private void requestPermission(String permission, Integer requestCode) {
        if (isPermissionFirstTime(this, permission)) {
            setPermissionFirstTime(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Two-permission variant; only the first permission's flag is read and cleared, and the second
     * is requested alongside it without a flag of its own.
     */
    private void requestPermissions(String permission, String secondPermission, Integer requestCode) {
        if (isPermissionFirstTime(this, permission)) {
            setPermissionFirstTime(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission, secondPermission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission, secondPermission}, requestCode);
        }
    }

    /**
     * Returns "member" only when is_member is true and is_staff is false; a user flagged as both,
     * or as neither, becomes "Staff". For example, true/true gives Staff, true/false gives member,
     * and false/false gives Staff. A missing flag throws JSONException, which parseComplaint turns
     * into a ServerSystemException.
     */
    public String getUserType(JSONObject object) throws JSONException {
        boolean isMember = object.getBoolean("is_member");
        boolean isStaff = object.getBoolean("is_staff");
        return (!isMember || !isStaff) && isMember ? "member" : "Staff";
    }

    /**
     * Non-cancelable alert that only the Dismiss button closes; the dialog is kept in alertDialog.
     */
    public void showClosedAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.comp_closed_alert_msg));
        builder.setIcon(R.drawable.ic_alert_outline);
        builder.setCancelable(false);
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Request codes: 1 update form, 2 feedback, 3 camera, 4 gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the capturePath extra is used only if the file exists, so a cancelled or
        // failed capture leaves any earlier attachment in place.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            String capturePath = data.getExtras().getString("capturePath");
            if (capturePath != null && new File(capturePath).exists()) {
                attachmentPath = capturePath;
                ImageView preview = this.attachPreview;
                if (preview != null && capturePath != null) {
                    ImageLoader.load(preview, capturePath);
                    attachmentContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        // Gallery result: the picker was started with a limit of 1, and the path used is that of
        // the first image in the list. An empty list leaves imagePath null and nothing changes.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            String imagePath = null;
            int size = images.size();
            for (int i = 0; i < size; i++) {
                String imageInfo = "image name is " + images.get(i).name + " image path "
                        + images.get(i).path;
                imagePath = images.get(0).path;
            }
            if (imagePath != null && new File(imagePath).exists()) {
                attachmentPath = imagePath;
                ImageLoader.load(this.attachPreview, imagePath);
                attachmentContainer.setVisibility(View.VISIBLE);
            }
        }
        // Update-form result: if can_show_add_note is present and false, the note bar is hidden
        // and the close/cancel buttons are shown; if it is missing or true, reopen and the
        // close/cancel buttons are hidden. The reload that follows sets both bars again from the
        // new status.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data.getExtras().containsKey("can_show_add_note")
                    && !data.getExtras().getBoolean("can_show_add_note", false)) {
                bottomLayout.setVisibility(View.GONE);
                resolveActionLayout.setVisibility(View.VISIBLE);
            } else {
                reopenButton.setVisibility(View.GONE);
                resolveActionLayout.setVisibility(View.GONE);
            }
            // The form can ask for the closed-complaint alert; it is shown before the reload
            // starts.
            if (data.getExtras().getBoolean("show_closed_comp_alert", false)) {
                showClosedAlert();
            }
            new LoadDetailsTask().execute();
        }
        // Feedback result: rating and note are applied directly to the views without a reload, and
        // a note is left-aligned.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data.getExtras().containsKey("rating")) {
                rating = data.getExtras().getFloat("rating");
                feedbackLabel.setVisibility(View.VISIBLE);
                feedbackLabel.setText(Html.fromHtml("Rated <b>" + rating + "</b>"));
                starIcon.setVisibility(View.VISIBLE);
            }
            if (data.getExtras().containsKey("feedback_note")) {
                feedbackNote = data.getExtras().getString("feedback_note");
                feedbackText.setGravity(Gravity.LEFT);
                feedbackText.setText(feedbackNote);
            }
        }
    }

    /**
     * launchCount above 1 means at least one reload happened, or a notification launch whose first
     * load counts twice. In that case the caller gets RESULT_OK to refresh; otherwise the default
     * result stays.
     */
    @Override
    public void onBackPressed() {
        if (launchCount > 1) {
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onPreExecute runs at once inside execute, but the progress and post callbacks of the
        // first load run only after onCreate returns, so every view they touch is assigned by
        // then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_admin_complaint_detail);
        // launchCount is static, so it is reset here; otherwise a count left by an earlier
        // instance would make the first back press report RESULT_OK.
        launchCount = 0;
        backTitleText = (TextView) findViewById(R.id.backBtnText);
        backTitleText.setText("Complaint box");
        backButton = (LinearLayout) findViewById(R.id.back_btn);
        attachPreview = (ImageView) findViewById(R.id.ic_attach_preview);
        galleryIcon = (ImageView) findViewById(R.id.ic_gallery);
        cameraIcon = (ImageView) findViewById(R.id.ic_camera);
        sendIcon = (ImageView) findViewById(R.id.ic_send);
        removeImageIcon = (ImageView) findViewById(R.id.ic_remove_image);
        attachmentContainer = findViewById(R.id.attachment_container);
        noteInput = (MentionEditText) findViewById(R.id.comp_status_edit);
        notesList = (RecyclerView) findViewById(R.id.list_complaints_notes);
        noNotesText = (TextView) findViewById(R.id.txt_no_notes);
        notesTitleText = (TextView) findViewById(R.id.txt_notes_title);
        loadingPage = (LoadingPage) findViewById(R.id.progress_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // The content stays hidden until a load publishes state 1 or 2; the loading page covers
        // the screen meanwhile.
        rootLayout.setVisibility(View.GONE);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        this.context = this;
        complaintData = new TreeMap<>();
        // The launch intent must carry extras with comp_id, since every request uses it.
        complaintId = getIntent().getExtras().getString("comp_id");
        if (getIntent().getExtras().containsKey("comp_disp_num")) {
            complaintDisplayNum = getIntent().getExtras().getString("comp_disp_num");
        }
        getIntent().getExtras().getInt("can_update_comp");
        getIntent().getExtras().getBoolean("can_show_add_note", false);
        // Only the presence of the key matters, not its value.
        launchedByNotif = getIntent().getExtras().containsKey("launched_by_notif");
        complaintIdText = (TextView) findViewById(R.id.complaint_id);
        categoryText = (TextView) findViewById(R.id.comp_catg);
        loggedOnText = (TextView) findViewById(R.id.comp_logged_on_time);
        descriptionText = (TextView) findViewById(R.id.comp_desc);
        statusText = (TextView) findViewById(R.id.status_value);
        categoryValueText = (TextView) findViewById(R.id.category_value);
        categoryTitleText = (TextView) findViewById(R.id.category_label);
        severityText = (TextView) findViewById(R.id.severity_value);
        complaintTypeText = (TextView) findViewById(R.id.comp_type_value);
        loggedByText = (TextView) findViewById(R.id.logged_by_value);
        assignedToText = (TextView) findViewById(R.id.assigned_to_value);
        servicedByText = (TextView) findViewById(R.id.serviced_by_value);
        docsLayout = (CardView) findViewById(R.id.docs_layout);
        docPreview = (ImageView) findViewById(R.id.comp_doc_attach);
        assignedToPhoto = (ImageView) findViewById(R.id.comp_assigned_to_photo);
        loggedByPhoto = (ImageView) findViewById(R.id.comp_logged_by_photo);
        servicedByPhoto = (ImageView) findViewById(R.id.comp_serviced_by_photo);
        feedbackLabel = (TextView) findViewById(R.id.feedback_label);
        starIcon = (ImageView) findViewById(R.id.star_image);
        feedbackText = (TextView) findViewById(R.id.feedback_description);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_description_layout);
        reopenButton = (Button) findViewById(R.id.btn_reopen);
        notes = new ArrayList<>();
        // The error layout is inflated from its stub once and kept hidden; state 3 of a load shows
        // it with errorMessage and a retry button.
        errorView = ((ViewStub) findViewById(R.id.stub_import1)).inflate();
        errorText = (TextView) findViewById(R.id.label_import1);
        retryButton = (Button) findViewById(R.id.server_system_retry_button);
        errorView.setVisibility(View.GONE);
        cancelButton = (TextView) findViewById(R.id.cancel_complaint_btn);
        closeButton = (TextView) findViewById(R.id.btn_close_complaint);
        resolveActionLayout = (RelativeLayout) findViewById(R.id.resolve_action_layout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminCompDetail.this.openUpdateForm(true);
            }
        });
        // Close opens the form in close mode and cancel in cancel mode; both need a finished load,
        // because the form reads complaintData.
        cancelButton.setOnClickListener(view -> openUpdateForm(false));
        // The URL bundle and access checker are set before the load, so its onPostExecute can
        // decide the note bar's visibility.
        urlBundle = ResourceBundle.getBundle("com.cymevo.url");
        accessChecker = AccessChecker.getInstance();
        ACAndroidApplication application = (ACAndroidApplication) getApplication();
        new LoadDetailsTask().execute();
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing, both are
        // requested under 124, and the user taps again after granting.
        cameraIcon.setOnClickListener(view -> {
            if (AppUtils.hasPermission("android.permission.CAMERA", this) && AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", this)) {
                openCamera();
            } else {
                requestPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", 124);
            }
        });
        // The gallery needs read permission; the picker is limited to one image and returns under
        // request code 4.
        galleryIcon.setOnClickListener(view -> {
            if (AppUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE", this)) {
                Intent intent = new Intent(this, AlbumSelectActivity.class);
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 4);
            } else {
                requestPermission("android.permission.READ_EXTERNAL_STORAGE", 123);
            }
        });
        // Removing the preview clears attachmentPath, so the next note is sent without a file.
        removeImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminCompDetail.this.attachmentContainer.setVisibility(View.GONE);
                AdminCompDetail.this.attachmentPath = null;
            }
        });
        // Empty text is refused with a toast, so an attachment alone cannot be posted.
        sendIcon.setOnClickListener(view -> {
            if (noteInput.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), R.string.enterTextToUpdateHint, Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Share note with owners/residents?");
            // Yes posts with share flag "1" and No with "0"; the note text is read when the button
            // is pressed.
            builder.setPositiveButton("Yes", (dialog, which) -> {
                new AddNoteTaskReq().execute(noteInput.getText().toString(), "1");
                dialog.dismiss();
            });
            builder.setNegativeButton("No", (dialog, which) -> {
                new AddNoteTaskReq().execute(noteInput.getText().toString(), "0");
                dialog.dismiss();
            });
            if (context != null) {
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new NoteDialogShowListener(this, dialog));
                dialog.show();
            }
            // The analytics event is sent as soon as the dialog opens, whichever button is later
            // chosen.
            Analytics.EventBuilder event = Analytics.newEvent();
            event.setName("Admin_Complaints_AddedNote");
            event.send();
        });
        // The Done action plus a raw text input type make the keyboard offer Done; the listener
        // below only hides the keyboard and does not post the note.
        noteInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        noteInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        noteInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // The back bar sets the same result that onBackPressed would before calling it.
        backButton.setOnClickListener(view -> {
            if (launchCount > 1) {
                setResult(RESULT_OK, new Intent());
            }
            onBackPressed();
        });
    }

    /**
     * The home item finishes without setting a result, unlike the back paths, so the caller is not
     * told to refresh; any other item returns false unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 gets a response here; after a 124 (camera) grant the user taps the
        // camera icon again. When denied and no
        // rationale should be shown, the dialog offers the app settings screen instead.
        if (requestCode == 123) {
            // Only the first result is checked, matching the single permission requested under
            // 123.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
            } else if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", AdminCompDetail.this.getPackageName(), null));
                        AdminCompDetail.this.startActivity(intent);
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The reopen listener is set on every start, replacing the previous one, and reads canReopen
     * at click time, so it follows the latest load.
     */
    @Override
    protected void onStart() {
        super.onStart();
        reopenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode "2" only explains that the reopen period has passed; both popup buttons
                // just dismiss it.
                if (AdminCompDetail.this.canReopen.equalsIgnoreCase("2")) {
                    AlertPopup popup = new AlertPopup(AdminCompDetail.this.context) {
                        @Override
                        public void onNegativeClick() {
                            dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            dismiss();
                        }
                    };
                    popup.init();
                    popup.setCancelableOutside(true);
                    popup.setTitleText("Alert!");
                    popup.setMessageText(AdminCompDetail.this.getResources().getString(R.string.reopen_duration_exceed));
                    popup.setPositiveText("Ok");
                    popup.show();
                } else if (AdminCompDetail.this.canReopen.equalsIgnoreCase("1")) {
                    // Mode "1" opens the same update form as close and cancel, but with status
                    // forced to Open and is_reopen set. It uses request code 1, so a RESULT_OK
                    // reloads the details.
                    ActionGate.getInstance().run((Activity) AdminCompDetail.this.context, () -> {
                        Intent intent = new Intent(AdminCompDetail.this.context, AdminUpdateComp.class);
                        intent.putExtra("complaint_id", AdminCompDetail.this.complaintId);
                        intent.putExtra("complaint_display_num", AdminCompDetail.this.complaintDisplayNum);
                        intent.putExtra("is_common",
                                AdminCompDetail.this.complaintData.get("comp_type").equals("1") ? "Community" : "Personal");
                        intent.putExtra("can_update", 1);
                        intent.putExtra("category_name", AdminCompDetail.this.complaintData.get("comp_catg"));
                        intent.putExtra("category_id", AdminCompDetail.this.complaintData.get("comp_catg_id"));
                        intent.putExtra("sub_category_name", AdminCompDetail.this.complaintData.get("comp_sub_category_name"));
                        intent.putExtra("sub_category_id", AdminCompDetail.this.complaintData.get("comp_sub_category_id"));
                        intent.putExtra("comp_nature", AdminCompDetail.this.complaintData.get("comp_nature"));
                        intent.putExtra("assign_to", AdminCompDetail.this.complaintData.get("comp_assigned_to"));
                        intent.putExtra("serv_by", AdminCompDetail.this.complaintData.get("comp_serviced_by"));
                        intent.putExtra("asset_name", AdminCompDetail.this.complaintData.get("comp_asset_name"));
                        intent.putExtra("asset_grp_name", AdminCompDetail.this.complaintData.get("comp_asset_grp_name"));
                        intent.putExtra("status", "Open");
                        intent.putExtra("target", 1);
                        intent.putExtra("is_reopen", 1);
                        intent.putExtra("share_update_check", AdminCompDetail.this.shareUpdateDefault);
                        intent.putExtra("can_display_is_non_solvable", AdminCompDetail.this.canDisplayNonSolvable);
                        intent.putExtra("is_non_solvable", AdminCompDetail.this.isNonSolvable);
                        AdminCompDetail.this.startActivityForResult(intent, 1);
                    });
                }
            }
        });
    }

    /**
     * Posts a note (params: note text, share flag) with the optional attachment.
     */
    private class AddNoteTaskReq extends AsyncTask<String, String, String> {
        /**
         * Created together with the task on the UI thread, shown in onPreExecute, and dismissed
         * either on success in onProgressUpdate or at the end in onPostExecute.
         */
        LoadingDialog loadingDialog = new LoadingDialog(AdminCompDetail.this.context);

        /**
         * Runs on a background thread; params[0] is the note text and params[1] the share flag "1"
         * or "0", which is parsed to an int for share_updates.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_admin_comp_update_url");
                apiRequest.addParam("complaint_id", AdminCompDetail.this.complaintId);
                apiRequest.addParam("note_description", params[0]);
                apiRequest.addParam("is_common", AdminCompDetail.this.isCommon);
                // The status sent is the text currently on screen, so posting a note keeps the
                // complaint's status.
                apiRequest.addParam("status", AdminCompDetail.this.statusText.getText().toString());
                apiRequest.addParam("share_updates", Integer.parseInt(params[1]));
                // A non-empty sub-category id is sent as the category; otherwise the main category
                // id is sent.
                if (!AdminCompDetail.this.complaintData.get("comp_sub_category_id").equals("")) {
                    apiRequest.addParam("category", AdminCompDetail.this.complaintData.get("comp_sub_category_id"));
                } else {
                    apiRequest.addParam("category", AdminCompDetail.this.complaintData.get("comp_catg_id"));
                }
                ImageCompressor imageCompressor;
                if (AdminCompDetail.this.attachmentPath != null) {
                    imageCompressor = new ImageCompressor(AdminCompDetail.this);
                    // The photo is recompressed only when ImageCompressor reports it oversized or
                    // rotated, and attachmentPath then points to the compressed file that is
                    // uploaded.
                    if (imageCompressor.isOversized(AdminCompDetail.this.attachmentPath)
                            || imageCompressor.isRotated(AdminCompDetail.this.attachmentPath)) {
                        AdminCompDetail.this.attachmentPath = imageCompressor.compress(AdminCompDetail.this.attachmentPath, 1020, 720);
                    }
                    apiRequest.addFile("userfile", AdminCompDetail.this.attachmentPath);
                } else {
                    imageCompressor = null;
                }
                // ImageCompressor.clear runs only once the upload has returned.
                ApiResponse apiResponse = apiRequest.upload(AdminCompDetail.this);
                if (imageCompressor != null) {
                    imageCompressor.clear();
                }
                // Only 200 counts as success (state "0"); 500 and every other status publish state
                // "1" with the server's message.
                if (apiResponse.getStatusCode() == 500) {
                    publishProgress("1");
                    AdminCompDetail.this.errorMessage = apiResponse.getMessage();
                } else if (apiResponse.getStatusCode() == 200) {
                    publishProgress("0");
                } else {
                    publishProgress("1");
                    AdminCompDetail.this.errorMessage = apiResponse.getMessage();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Each failure maps to a state: not authorized goes to "2", while a missing file,
                // no network, storage errors and server errors go to "1" with a matching message.
                publishProgress("1");
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.getString(R.string.file_not_found_label);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                publishProgress("1");
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.getString(R.string.noNetworkConnection);
            } catch (SDCardException e) {
                e.printStackTrace();
                publishProgress("1");
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.getString(R.string.systemErrorMessage);
            } catch (ServerSystemException e) {
                e.printStackTrace();
                publishProgress("1");
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.getString(R.string.systemErrorMessage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing and the activity is not
            // finishing; after a success it has already been dismissed.
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing() && !AdminCompDetail.this.isFinishing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * 0 = note added, 1 = error, 2 = not authorized.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int state = Integer.parseInt(values[0]);
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        // Not authorized opens the not-authorized screen and leaves this one.
                        ActionGate.getInstance()
                                .run((Activity) AdminCompDetail.this.context,
                                () -> AdminCompDetail.this.startActivity(new Intent(AdminCompDetail.this.context,
                                NotAuthorizationActivity.class)));
                        AdminCompDetail.this.onBackPressed();
                    }
                } else {
                    AdminCompDetail detail = AdminCompDetail.this;
                    // The error text is rendered as HTML in a short toast.
                    Toast.makeText(detail.context, Html.fromHtml(detail.errorMessage), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Success clears the input and any attachment, then reloads so the new note
                // appears. That reload also raises launchCount, so leaving later reports
                // RESULT_OK.
                loadingDialog.dismiss();
                AdminCompDetail.this.noteInput.setText("");
                if (AdminCompDetail.this.attachmentPath != null) {
                    AdminCompDetail.this.attachmentContainer.setVisibility(View.GONE);
                    AdminCompDetail.this.attachmentPath = null;
                }
                new LoadDetailsTask().execute();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setLoadingText("Adding note...");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * Opens the profile of the clicked user.
     */
    public class ProfileClickListener implements View.OnClickListener {
        String userName;
        String userId;
        String userType;

        /**
         * Holds the values captured when showData ran; a later load creates new listeners with
         * fresh values.
         */
        public ProfileClickListener(String userName, String userId, String userType) {
            this.userName = userName;
            this.userId = userId;
            this.userType = userType;
        }

        @Override
        public void onClick(View view) {
            new Intent();
            // Opens StaffProfileActivity with usr_type, user_name and user_id through ActionGate,
            // for whichever user type was passed.
            Intent intent = new Intent(AdminCompDetail.this.context, StaffProfileActivity.class);
            intent.putExtra("usr_type", userType);
            intent.putExtra("user_name", userName);
            intent.putExtra("user_id", userId);
            ActionGate.getInstance().run((Activity) AdminCompDetail.this.context, () -> AdminCompDetail.this.startActivity(intent));
        }
    }

    public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
        private ReadMoreOption readMore;

        /**
         * One ReadMoreOption is built per adapter and shared by all rows.
         */
        NotesAdapter(Context context) {
            ReadMoreOption.Builder builder = new ReadMoreOption.Builder(context);
            builder.lessLabel(". read less");
            builder.moreLabelColor(Color.parseColor("#888888"));
            builder.lessLabelColor(Color.parseColor("#888888"));
            readMore = builder.build();
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, int position) {
            // Reads the outer notes list, which state 2 replaces just before attaching a new
            // adapter.
            ComplaintNote note = AdminCompDetail.this.notes.get(position);
            // The description is parsed as HTML and handed to ReadMoreOption, which decides the
            // collapsed text and the more/less labels.
            readMore.addReadMoreTo(holder.descriptionText, Html.fromHtml(note.getDescription()));
            holder.noteByText.setText(note.getNoteBy());
            ImageLoader.load(holder.profileImage, note.profileImage);
            holder.noteOnText.setText(note.getNoteOn());
            // share_updates 0 means the note was not shared, and both hidden-for-member markers
            // are shown; any other value hides them.
            if (note.getShareUpdates() == 0) {
                holder.hiddenForMemberLayout.setVisibility(View.VISIBLE);
                holder.hiddenForMemberLayout1.setVisibility(View.VISIBLE);
            } else {
                holder.hiddenForMemberLayout.setVisibility(View.GONE);
                holder.hiddenForMemberLayout1.setVisibility(View.GONE);
            }
            // A blank or null doc link hides the attachment card.
            if (note.getDocLink() != null && note.getDocLink().trim().length() > 0) {
                holder.attachmentCard.setVisibility(View.VISIBLE);
                String docName = note.getDocName();
                String extension = "";
                if (docName != null && note.getDocName().trim().length() != 0) {
                    // The extension is the text after the last dot: "scan.final.pdf" gives "pdf",
                    // and a name with no dot gives the whole name. PNG, JPG and WEBP in any letter
                    // case load the image itself; anything else, including "jpeg", shows the icon
                    // from AppUtils.getFileIcon.
                    String[] parts = note.getDocName().split("\\.");
                    if (parts.length > 0) {
                        extension = parts[parts.length - 1];
                    }
                }
                if (!extension.equalsIgnoreCase("PNG") && !extension.equalsIgnoreCase("JPG") && !extension.equalsIgnoreCase("WEBP")) {
                    Drawable drawable = AppUtils.getFileIcon(extension, AdminCompDetail.this.getApplicationContext());
                    holder.attachPreview.setImageDrawable(drawable);
                } else {
                    ImageLoader.load(holder.attachPreview, note.getDocLink());
                }
            } else {
                holder.attachmentCard.setVisibility(View.GONE);
            }
            // getSysLogEntry must be non-null; notes built in LoadDetailsTask always set it from
            // getString, which gives "null" for a note without one. Any other non-empty entry
            // shows a log row with the author name in bold.
            if (note.getSysLogEntry().length() > 0 && !note.getSysLogEntry().equals("null")) {
                holder.logRow.setVisibility(View.VISIBLE);
                holder.noteOnText.setText(note.getNoteOn());
                String logText = "<strong>" + note.getNoteBy() + " </strong>" + note.getSysLogEntry().trim();
                holder.logText.setText(Html.fromHtml(logText));
                holder.logOnText.setText(note.getNoteOn());
            } else {
                holder.logRow.setVisibility(View.GONE);
            }
            // The download listener is set even when the card is hidden. It downloads with the raw
            // doc_name as file name when write permission is held, and otherwise requests it under
            // 123.
            holder.attachmentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", AdminCompDetail.this)) {
                        AttachmentDownloader.getInstance().download(note.getDocLink(), note.getDocFileName(), AdminCompDetail.this);
                    } else {
                        AdminCompDetail.this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123);
                    }
                }
            });
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without attaching to the parent, because RecyclerView adds them
            // itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_admin_complaints_notes_row, parent, false);
            return new NoteViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count is read from the outer list each time, so it follows whichever list object
            // is current.
            return AdminCompDetail.this.notes.size();
        }

        /**
         * Holds a row's views, looked up once per inflated row and reused on every bind.
         */
        class NoteViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rowLayout;
            LinearLayout hiddenForMemberLayout1;
            LinearLayout hiddenForMemberLayout;
            EmojiconTextView descriptionText;
            TextView noteByText;
            ImageView profileImage;
            TextView noteOnText;
            ImageView attachPreview;
            SquareCardView attachmentCard;
            TextView logOnText;
            TextView logText;
            View logRow;

            NoteViewHolder(View view) {
                super(view);
                rowLayout = (RelativeLayout) view.findViewById(R.id.notes_row_layout);
                hiddenForMemberLayout1 = (LinearLayout) view.findViewById(R.id.not_visible_for_member_layout1);
                hiddenForMemberLayout = (LinearLayout) view.findViewById(R.id.not_visible_for_member_layout);
                descriptionText = (EmojiconTextView) view.findViewById(R.id.comp_desc);
                noteByText = (TextView) view.findViewById(R.id.txt_notes_by);
                profileImage = (ImageView) view.findViewById(R.id.profile_image);
                noteOnText = (TextView) view.findViewById(R.id.txt_notes_on);
                attachPreview = (ImageView) view.findViewById(R.id.ic_attach_preview);
                attachmentCard = (SquareCardView) view.findViewById(R.id.root_view);
                logOnText = (TextView) view.findViewById(R.id.txt_notes_log_on);
                logText = (TextView) view.findViewById(R.id.txt_notes_log_1);
                logRow = view.findViewById(R.id.notes_log_row);
            }
        }
    }

    /**
     * Loads the complaint details and its notes.
     */
    protected class LoadDetailsTask extends AsyncTask<String, String, Boolean> {
        private ArrayList<ComplaintNote> loadedNotes;

        /**
         * Reads on a background thread and hands every UI change to onProgressUpdate through
         * numbered states.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_get_complaint_details_and_notes_url");
                apiRequest.addParam("complaint_id", AdminCompDetail.this.complaintId);
                ApiResponse apiResponse = apiRequest.execute(AdminCompDetail.this.context);
                // Only a 200 response is parsed. A 500 shows the complaint-gone popup and any
                // other status shows the error view.
                if (apiResponse.getStatusCode() == 200) {
                    String body = apiResponse.getBody();
                    JSONObject object = new JSONObject(apiResponse.getBody());
                    AdminCompDetail.this.shareUpdateDefault = object.getString("complaint_note_desc_share_update_default_val");
                    JSONObject jsonObject = object.getJSONArray("complaint").getJSONObject(0);
                    JSONArray notesArray = object.getJSONArray("complaint_notes");
                    // For notification launches, each successful load adds one more to launchCount
                    // on top of onPreExecute, so the first load already makes it 2.
                    if (AdminCompDetail.this.launchedByNotif) {
                        AdminCompDetail.launchCount++;
                        AdminCompDetail.this.complaintDisplayNum = jsonObject.isNull("complaint_display_number") ? " "
                                : jsonObject.getString("complaint_display_number");
                        AdminCompDetail.this.canUpdate = jsonObject.isNull("can_update") ? 0 : jsonObject.getInt("can_update");
                        // A null status counts as closed; only "open" in any letter case sets
                        // isOpen.
                        if ((jsonObject.isNull("status") ? "closed" : jsonObject.getString("status"))
                                .equalsIgnoreCase("open")) {
                            AdminCompDetail.this.isOpen = true;
                        }
                    }
                    // Absent or null values fall back to defaults: reopen "0", feedback "0",
                    // rating 0, an empty note, non-solvable flag false and non-solvable value 0.
                    AdminCompDetail.this.canReopen = jsonObject.isNull("can_reopen") ? "0" : jsonObject.getString("can_reopen");
                    AdminCompDetail.this.canGiveFeedback = !jsonObject.isNull("can_give_feedback")
                            ? jsonObject.getString("can_give_feedback") : "0";
                    // A fractional rating is kept, so a stored 4.5 is shown as "Rated 4.5". A null
                    // rating becomes 0, which hides the feedback views.
                    AdminCompDetail.this.rating = jsonObject.isNull("rating") ? 0.0F : (float) jsonObject.getDouble("rating");
                    AdminCompDetail.this.feedbackNote = jsonObject.isNull("feedback_notes") ? ""
                            : jsonObject.getString("feedback_notes");
                    AdminCompDetail.this.canDisplayNonSolvable = jsonObject.isNull("can_display_is_non_solvable") ? false
                            : jsonObject.getBoolean("can_display_is_non_solvable");
                    AdminCompDetail.this.isNonSolvable = jsonObject.isNull("is_non_solvable") ? 0
                            : jsonObject.getInt("is_non_solvable");
                    // parseComplaint re-parses the body and fills complaintData and isCommon.
                    // State 1 is published only after it succeeds, so showData never runs on a map
                    // this load left half filled.
                    AdminCompDetail.this.parseComplaint(body);
                    publishProgress("1");
                    // The list is built off the UI thread and swapped in on it. State "2" is
                    // published only when at least one note arrived, so with no notes the adapter
                    // is not attached on this load.
                    loadedNotes = new ArrayList<>();
                    if (notesArray.length() != 0) {
                        for (int i = 0; i < notesArray.length(); i++) {
                            // Every note field is read with getString or getInt, so a missing key
                            // ends the loop with a JSONException and state 3, after state 1 has
                            // already shown the details.
                            JSONObject noteObject = notesArray.getJSONObject(i);
                            noteObject.getInt("note_id");
                            String description = noteObject.getString("note_description");
                            String noteBy = noteObject.getString("note_by_user_name");
                            String profileImage = noteObject.getString("note_by_prof_img");
                            String sysLogEntry = noteObject.getString("sys_log_entry");
                            String noteOn = new AppUtils().getDisplayTime(noteObject.getString("note_on"), AdminCompDetail.this.context);
                            String docFileName = noteObject.getString("doc_name");
                            String docId = noteObject.getString("doc_id");
                            int shareUpdates = noteObject.getInt("share_updates");
                            ComplaintNote note = new ComplaintNote();
                            note.setNoteBy(noteBy);
                            note.setProfileImage(profileImage);
                            note.setNoteOn(noteOn);
                            // Name and link pass through AppUtils.sanitize for the display checks,
                            // while the raw doc_name is kept separately as the download file name.
                            note.setDocName(AppUtils.sanitize(noteObject.getString("doc_name")));
                            note.setDocLink(AppUtils.sanitize(noteObject.getString("doc_link")));
                            note.setDescription(description);
                            note.setSysLogEntry(sysLogEntry);
                            note.setDocFileName(docFileName);
                            note.setDocId(docId);
                            note.setShareUpdates(shareUpdates);
                            loadedNotes.add(note);
                        }
                        publishProgress("2");
                    }
                } else if (apiResponse.getStatusCode() == 500) {
                    publishProgress("5");
                } else {
                    AdminCompDetail.this.errorMessage = AdminCompDetail.this.context.getString(R.string.systemErrorMessage);
                    publishProgress("3");
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                // Server, network and JSON failures show the error view with a message; an
                // authorization failure goes to state 4 instead.
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NoNetworkConnException e) {
                e.getMessage();
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.context.getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.getMessage();
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.context.getString(R.string.systemErrorMessage);
                publishProgress("4");
            } catch (JSONException e) {
                e.getMessage();
                AdminCompDetail detail = AdminCompDetail.this;
                detail.errorMessage = detail.context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs after every load, successful or not, and after all of its progress states, so
            // the access checks below have the last word on the note bar.
            super.onPostExecute(result);
            AdminCompDetail.this.loadingPage.stopAnimation();
            // An empty list means a 200 with no notes. The notes are cleared and an existing
            // adapter notified, so notes from an earlier load disappear; the notes title and empty
            // label are not changed here.
            if (loadedNotes != null && loadedNotes.isEmpty()) {
                AdminCompDetail.this.notes.clear();
                if (AdminCompDetail.this.notesList.getAdapter() != null) {
                    AdminCompDetail.this.notesList.getAdapter().notifyDataSetChanged();
                }
            }
            AdminCompDetail detail = AdminCompDetail.this;
            // A user with serviced-by list access but without the admin URL loses the note bar;
            // then a user with serviced-by access and the category-admin URL gets it back. For
            // example, serviced-by yes, admin no and category admin yes ends visible, while
            // serviced-by no leaves whatever state 1 set.
            if (detail.accessChecker.hasAccess(detail.urlBundle.getString("m_get_serviced_by_complaint_list"))) {
                AdminCompDetail detail1 = AdminCompDetail.this;
                if (!detail1.accessChecker.hasAccess(detail1.urlBundle.getString("m_admin_complaint_box_check_admin_url"))) {
                    AdminCompDetail.this.bottomLayout.setVisibility(View.GONE);
                }
            }
            AdminCompDetail detail1 = AdminCompDetail.this;
            if (detail1.accessChecker.hasAccess(detail1.urlBundle.getString("m_get_serviced_by_complaint_list"))) {
                AdminCompDetail detail2 = AdminCompDetail.this;
                if (detail2.accessChecker.hasAccess(detail2.urlBundle.getString("m_admin_complaint_box_check_category_admin_url"))) {
                    AdminCompDetail.this.bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 1 = details parsed, 2 = notes parsed, 3 = error, 4 = not authorized, 5 = complaint gone.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            int state = Integer.parseInt(values[0]);
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state != 4) {
                            // State 5: the complaint no longer exists; Ok dismisses the popup and
                            // leaves the screen.
                            if (state == 5) {
                                AdminCompDetail.this.loadingPage.setVisibility(View.GONE);
                                AlertPopup popup = new AlertPopup(AdminCompDetail.this) {
                                    @Override
                                    public void onNegativeClick() {
                                        dismiss();
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        dismiss();
                                        onBackPressed();
                                    }
                                };
                                popup.init();
                                popup.setTitleText("Alert!");
                                popup.setMessageText(String.valueOf(Html.fromHtml(String.valueOf(R.string.complaint_no_longer_exist))));
                                popup.setPositiveText("Ok");
                                popup.setCancelableOutside(true);
                                popup.show();
                            }
                        } else {
                            // State 4 opens the not-authorized screen and leaves this one through
                            // onBackPressed, so launchCount still decides the result.
                            ActionGate.getInstance()
                                    .run((Activity) AdminCompDetail.this.context,
                                    () -> AdminCompDetail.this.startActivity(new Intent(AdminCompDetail.this.context,
                                    NotAuthorizationActivity.class)));
                            AdminCompDetail.this.onBackPressed();
                        }
                    } else {
                        // State 3 hides the loader and shows the error view. Its retry listener is
                        // replaced each time; it hides the error view, shows the loader and starts
                        // a new load.
                        AdminCompDetail.this.loadingPage.setVisibility(View.GONE);
                        AdminCompDetail.this.errorText.setText(AdminCompDetail.this.errorMessage);
                        AdminCompDetail.this.errorView.setVisibility(View.VISIBLE);
                        AdminCompDetail.this.retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AdminCompDetail detail = AdminCompDetail.this;
                                if (view == detail.retryButton) {
                                    detail.loadingPage.setVisibility(View.VISIBLE);
                                    AdminCompDetail.this.errorView.setVisibility(View.GONE);
                                    new LoadDetailsTask().execute();
                                }
                            }
                        });
                    }
                } else {
                    // State 2: each load with notes attaches a new adapter and layout manager,
                    // shows the list and title, and hides the empty label.
                    AdminCompDetail.this.rootLayout.setVisibility(View.VISIBLE);
                    AdminCompDetail.this.notes = loadedNotes;
                    NotesAdapter adapter = new NotesAdapter(AdminCompDetail.this);
                    AdminCompDetail detail = AdminCompDetail.this;
                    detail.notesList.setLayoutManager(new LinearLayoutManager(detail));
                    AdminCompDetail.this.notesList.setVisibility(View.VISIBLE);
                    AdminCompDetail.this.notesList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    AdminCompDetail.this.noNotesText.setVisibility(View.GONE);
                    AdminCompDetail.this.notesTitleText.setVisibility(View.VISIBLE);
                    AdminCompDetail.this.loadingPage.setVisibility(View.GONE);
                }
            } else {
                AdminCompDetail detail = AdminCompDetail.this;
                // State 1: fills the views, then sets the action bars from the status.
                detail.showData(detail.complaintData);
                AdminCompDetail.this.loadingPage.stopAnimation();
                AdminCompDetail.this.rootLayout.setVisibility(View.VISIBLE);
                // Open, In progress and On hold show both the note bar and the close/cancel
                // buttons. Closed and Cancelled hide both, and show reopen when canReopen is "1"
                // or "2". Any other status, such as Rejected, leaves the bars as they were.
                if (!AdminCompDetail.this.complaintData.get("comp_status").equals("Open")
                        && !AdminCompDetail.this.complaintData.get("comp_status").equals("In progress")
                        && !AdminCompDetail.this.complaintData.get("comp_status").equals("On hold")) {
                    if (AdminCompDetail.this.complaintData.get("comp_status").equals("Closed")
                            || AdminCompDetail.this.complaintData.get("comp_status").equals("Cancelled")) {
                        AdminCompDetail.this.bottomLayout.setVisibility(View.GONE);
                        AdminCompDetail.this.resolveActionLayout.setVisibility(View.GONE);
                        if (AdminCompDetail.this.canReopen.equalsIgnoreCase("1")
                                || AdminCompDetail.this.canReopen.equalsIgnoreCase("2")) {
                            AdminCompDetail.this.reopenButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    AdminCompDetail.this.bottomLayout.setVisibility(View.VISIBLE);
                    AdminCompDetail.this.resolveActionLayout.setVisibility(View.VISIBLE);
                }
                AdminCompDetail detail1 = AdminCompDetail.this;
                // A rating of 0 hides all feedback views. Otherwise the label reads, for example,
                // "Rated 4.0" for a stored 4, since a float prints with one decimal, and an empty
                // note hides only the text layout.
                if (detail1.rating == 0.0F) {
                    detail1.starIcon.setVisibility(View.GONE);
                    AdminCompDetail.this.feedbackLabel.setVisibility(View.GONE);
                    AdminCompDetail.this.feedbackLayout.setVisibility(View.GONE);
                } else {
                    detail1.starIcon.setVisibility(View.VISIBLE);
                    AdminCompDetail.this.feedbackLabel.setVisibility(View.VISIBLE);
                    AdminCompDetail.this.feedbackLabel.setText(Html.fromHtml("Rated <b>" + AdminCompDetail.this.rating + "</b>"));
                    if (AdminCompDetail.this.feedbackNote.length() > 0) {
                        AdminCompDetail detail2 = AdminCompDetail.this;
                        detail2.feedbackText.setText(detail2.feedbackNote);
                    } else {
                        AdminCompDetail.this.feedbackLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Counts the load at its start, on the UI thread, so even a load that fails adds to
            // launchCount.
            AdminCompDetail.launchCount++;
        }
    }
}
