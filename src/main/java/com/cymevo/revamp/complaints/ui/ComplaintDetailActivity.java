/*
 * Shows one complaint with its notes and lets the viewer post a comment with at most one
 * attachment and move the complaint between statuses. onCreate builds a provisional Complaint from
 * either an AdminComplaint JSON extra, which switches the screen into admin mode, or a Complaint
 * JSON extra, then starts fetchComplaintDetails. On success that fetch rebuilds complaint from the
 * server record and redraws the screen through setupComments, which calls setupComplaintDetail and
 * setupActionLayout. A comment is posted either straight to addComment or addCommentAsAdmin, or,
 * when an attachment is selected, first through getUploadToken and uploadImages. Results from the
 * dialog fragments, the feedback screen and the admin update screen arrive through
 * OnComplaintUpdated or onActivityResult; these refetch and set isNoteAdded, so leaving the screen
 * returns RESULT_OK to the caller.
 */
package com.cymevo.revamp.complaints.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.APIServices;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.adminComplaint.models.AdminComplaint;
import com.cymevo.revamp.adminComplaint.ui.AdminUpdateComplaintActivity;
import com.cymevo.revamp.complaints.adapters.ComplaintCommentAdapter;
import com.cymevo.revamp.complaints.adapters.ComplaintReplyAdapter;
import com.cymevo.revamp.complaints.models.Complaint;
import com.cymevo.revamp.complaints.models.ComplaintDetailResponse;
import com.cymevo.revamp.complaints.models.ComplaintNote;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintReopenFragment;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintResolveFragment;
import com.cymevo.revamp.complaints.utils.DetailAttachmentsView;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.tooltip.SimpleTooltipUtils;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.models.Image;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintDetailActivity extends AppCompatActivity implements ComplaintResolveFragment.OnComplaintUpdatedListener {

    /**
     * Set to true after a successful comment, a RESULT_OK feedback result, any admin update result
     * or a fragment-reported update. Both back paths then return RESULT_OK so the opening screen
     * can tell that something changed.
     */
    private boolean isNoteAdded = false;
    /**
     * Non-null only when the screen was opened with the IS_ADMIN extra. setupComplaintDetail reads
     * the serviced-by and on-behalf-of values from this launch-time object, not from the fetched
     * detail, so they do not change on a refetch.
     */
    private AdminComplaint adminComplaint;
    /**
     * Shown only in admin mode; its checked state is sent as isShared, 1 or 0, with each admin
     * comment.
     */
    CheckBox checkBoxShare;
    /**
     * Assigned in setupMedia, which onCreate calls after setupUI and after the first fetch has
     * been enqueued. The listeners and network callbacks that use it run only after onCreate has
     * returned.
     */
    Context context;
    ShimmerFrameLayout shimmerFrameLayout;
    LinearLayout nameLayout, layoutAT, layoutTL, layoutTAT;
    RelativeLayout layoutAttachment, layoutCommentAttachment, layoutSendComment, layoutEmptyComments;
    LinearLayout layoutComment, layoutComplaintPrivacy, layoutAction, layoutFeedbackNote, layoutServicedBy;
    Gson gson = new Gson();
    /**
     * Kept equal to complaint.status at every rebuild. setupActionLayout switches on this field,
     * while setupComplaintDetail switches on complaint.status, so the two must be updated
     * together.
     */
    String status = "";
    /**
     * Replaced with a new object on each successful fetch; every later render, dialog argument and
     * comment request reads the latest instance.
     */
    Complaint complaint;
    ConcatAdapter concatAdapter;
    /**
     * Empty list handed to the comment adapter at construction; fetched notes later reach the
     * adapter through swap.
     */
    List<ComplaintNote> complaintCommentList = new ArrayList<>();
    ComplaintCommentAdapter complaintCommentAdapter;
    ComplaintReplyAdapter complaintReplyAdapter;
    List<String> noOfReplies = new ArrayList<>();
    TextView textViewType, textViewTitle, textViewFeedbackNote, textviewAssignedTo, textviewLevel, textviewTurnAroundTime, textViewUrgent, textViewName, textViewCategory, textViewTimestamp, textViewStatus, textViewPostedBy, textViewNoOfReplies, textViewCat, textViewDesc;
    /**
     * Composer text captured when Send or Retry is pressed. The add methods read this field,
     * including after an asynchronous upload, so edits made to the text box during an upload do
     * not change what is sent.
     */
    String noteDesc = "";
    ProgressBar progressBar;
    /**
     * Attachments queued for the next comment. LoadAttachments keeps it at most one entry. It is
     * cleared after a successful post, in OnComplaintUpdated, and when a request-code-12 result
     * replaces the selection. It stays null until setupMedia runs.
     */
    ArrayList<AttachmentPreview> selectedAttachments;
    EditText editTextComment;
    AppCompatRatingBar ratingBar;
    TextView textvieServicedBy;
    ImageButton imageButtonFilter, imageButtonBack;
    /**
     * Decided once in onCreate by whether the IS_ADMIN extra is present; it chooses endpoints,
     * visible controls and which screens the action buttons open.
     */
    private Boolean isAdmin = false;
    private String complaintId = "";
    /**
     * Taken from the launch data and passed unchanged into each rebuilt Complaint, because the
     * fetched detail is never asked for a unit name.
     */
    private String unitName = "";
    private String feedbackNote = "";
    /**
     * Filled from sub_category_name in the raw detail JSON and appended to the category label when
     * non-empty.
     */
    private String subCategory = "";
    /**
     * Empty until the first fetch succeeds, so tapping the name before that opens the profile
     * screen with an empty user_id.
     */
    private String filedByUserId = "";

    ImageView imageViewAddComment, imageViewAddAttachment, imageViewCommentProfile;

    //Media
    Uri imageUri;
    /**
     * Working object reused while turning each picked file or image into an AttachmentPreview in
     * onActivityResult.
     */
    AttachmentPreview reply_attachment;
    /**
     * Holds the batch most recently handed to LoadAttachments; the size check there combines it
     * with selectedAttachments.
     */
    ArrayList<AttachmentPreview> tempAttachment;

    String path;
    File file;
    RecyclerView recyclerViewComment;
    Button buttonOne;
    Button buttonTwo;
    View divider1;
    View divider2;
    NestedScrollView nestedScrollView;
    View mErrorPanel;
    TextView panelText1;
    Button retry;
    AttachClickListner attachClickListner;
    /**
     * Null until the first fetch succeeds. addCommentAsAdmin and setupComplaintDetail read it
     * without a null check, so both expect that fetch to have completed. The admin action buttons
     * send it as JSON to AdminUpdateComplaintActivity.
     */
    ComplaintDetailResponse complaintDetailResponse;
    ImageView imageViewProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        if (getIntent() != null) {
            // Only the presence of IS_ADMIN selects admin mode; its value is the AdminComplaint
            // serialized as JSON.
            if (getIntent().hasExtra("IS_ADMIN")) {
                adminComplaint = gson.fromJson(getIntent().getStringExtra("IS_ADMIN"), AdminComplaint.class);
                isAdmin = true;
            }

            if (isAdmin) {
                if (adminComplaint != null) {
                    Log.d("ComplaintDetailActivity", "onCreate: Complaint id" + adminComplaint.getComplaint_id());
                    Log.d("ComplaintDetailActivity", "onCreate: Complaint can reopen" + adminComplaint.getCan_reopen());
                    // This provisional Complaint is filled from the admin list record, with empty
                    // strings and zero for values that record lacks. It serves only until
                    // fetchComplaintDetails replaces it with the server's version.
                    complaint = new Complaint(adminComplaint.getComplaint_id(), "", adminComplaint.getComplaint_display_num(),
                            adminComplaint.getCategory_name(), adminComplaint.getFiled_on(), adminComplaint.getDescription(),
                            adminComplaint.getStatus(), adminComplaint.getCan_update(), 0, "", "", adminComplaint.getRating(),
                            adminComplaint.getUnit_name(), adminComplaint.getFiled_by(), adminComplaint.getProf_img(), adminComplaint.getAssigned_to(),
                            adminComplaint.getTurnaround_time(), adminComplaint.getEscalation_level(), adminComplaint.getNotes_count(),
                            "","", adminComplaint.is_urgent(), adminComplaint.getCan_reopen(), "", "", "");
                    status = complaint.status;
                    complaintId = complaint.complaint_id;
                    unitName = complaint.unit_name;
                    // The request is only enqueued here; its callback runs after setupUI and
                    // setupMedia have prepared the views and lists it touches.
                    fetchComplaintDetails(complaintId);
                }

            } else {
                // The member path requires a complaint extra holding Complaint JSON; status, id
                // and unit name are read from the parsed object straight away.
                String complaintString = getIntent().getStringExtra("complaint");
                complaint = gson.fromJson(complaintString, Complaint.class);
                status = complaint.status;
                complaintId = complaint.complaint_id;
                unitName = complaint.unit_name;
                fetchComplaintDetails(complaintId);
            }

        }
        // setupUI finds the views, inflates the error panel and creates the adapters that
        // setupComments later uses. setupMedia then sets context and the attachment lists.
        setupUI();
        setupMedia();

        // Opens the profile of the complaint's filer, using the id that the latest fetch stored in
        // filedByUserId.
        nameLayout.setOnClickListener(v -> {
            startActivity(new Intent(context, OtherMemberProfileActivity.class)
                    .putExtra("user_id", filedByUserId));
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the loading placeholder animating only while the screen is in the foreground; a
        // successful fetch stops the animation and hides the placeholder.
        shimmerFrameLayout.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmerFrameLayout.stopShimmerAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the permission chain: after each grant, the next missing permission is requested in
        // the order write storage, read storage, camera. The attachment picker opens only once all
        // three are held. A denial or an empty result array ends the chain without a message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                new Attachments(context, this, 1, false).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                new Attachments(context, this, 1, false).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                new Attachments(context, this, 1, false).requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                new Attachments(context, this, 1, false).showAttachments();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only a screen that recorded a change sets RESULT_OK. Otherwise no result is set, so the
        // caller sees the Activity default of RESULT_CANCELED.
        if (isNoteAdded) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void OnComplaintUpdated(Boolean isUpdated) {
        selectedAttachments.clear();
        layoutCommentAttachment.removeAllViews();
        if (isUpdated) {
            isNoteAdded = true;
            fetchComplaintDetails(complaint.complaint_id);
        }
    }

    private void setupUI() {
        checkBoxShare = findViewById(R.id.checkbox_share);
        // Sharing a comment is an admin-only choice, so members never see the checkbox and
        // addComment sends no share flag.
        if (isAdmin)
            checkBoxShare.setVisibility(View.VISIBLE);
        else
            checkBoxShare.setVisibility(View.GONE);


        shimmerFrameLayout = findViewById(R.id.shimmerViewContainer);
        RelativeLayout layoutHead = findViewById(R.id.rl_loader);
        RelativeLayout mRelativeLayout = findViewById(R.id.root_home_theme);

        nestedScrollView = findViewById(R.id.nestedView);
        TextView tb_label = findViewById(R.id.theme_tv_label);
        LinearLayout maint = findViewById(R.id.layout_compFeedback);
        layoutComplaintPrivacy = findViewById(R.id.ll_complaint_privacy);
        layoutComment = findViewById(R.id.ll_layout_comment);
        layoutEmptyComments = findViewById(R.id.rl_layout_empty_comment);
        layoutAction = findViewById(R.id.ll_comp_detail_action);
        layoutAttachment = findViewById(R.id.container_attachment_list_detail);
        layoutFeedbackNote = findViewById(R.id.ll_layout_feedback_notes);
        imageViewProfile = findViewById(R.id.img_comp_profile);
        layoutServicedBy = findViewById(R.id.ll_complaint_assigned_by);
        imageButtonFilter = findViewById(R.id.imgbtn_filter);
        imageButtonBack = findViewById(R.id.imgbtn_back);
        textViewPostedBy = findViewById(R.id.tv_posted_by);
        textViewTitle = findViewById(R.id.tv_title);
        textViewName = findViewById(R.id.tv_name);
        textViewCategory = findViewById(R.id.tv_category);
        textViewTimestamp = findViewById(R.id.tv_timestamp);
        textViewStatus = findViewById(R.id.tv_status);
        textViewDesc = findViewById(R.id.tv_description);
        textviewAssignedTo = findViewById(R.id.tv_assigned_to);
        textviewLevel = findViewById(R.id.tv_tl);
        textviewTurnAroundTime = findViewById(R.id.tv_tat);
        textViewUrgent = findViewById(R.id.tv_urgent);
        textViewNoOfReplies = findViewById(R.id.tv_no_of_replies);
        TextView textViewNote = findViewById(R.id.tv_note);
        textViewCat = findViewById(R.id.tv_cat);
        textViewType = findViewById(R.id.tv_type);
        TextView textVifewS = findViewById(R.id.tv_S);
        ratingBar = findViewById(R.id.rating_bar);
        TextView textViewNoteDetail = findViewById(R.id.textView3);
        textvieServicedBy = findViewById(R.id.tv_complaint_assigned_by);
        textViewFeedbackNote = findViewById(R.id.tv_feedback_note);

        recyclerViewComment = findViewById(R.id.rv_comment);
        buttonOne = findViewById(R.id.btn_one);
        buttonTwo = findViewById(R.id.btn_two);

        progressBar = findViewById(R.id.progress);

        divider1 = findViewById(R.id.view_divider1);
        divider2 = findViewById(R.id.view_divider2);
        nameLayout = findViewById(R.id.ll_name_layout);
        ViewStub stub = findViewById(R.id.layout_stub);
        // A ViewStub can be inflated only once, so the error panel is created here once and then
        // shown and hidden. panelText1 and retry are looked up after inflation because they belong
        // to the stub's layout.
        mErrorPanel = stub.inflate();
        panelText1 = findViewById(R.id.tv_panel_text_one);
        retry = findViewById(R.id.button_retry);
        mErrorPanel.setVisibility(View.GONE);
        imageViewCommentProfile = findViewById(R.id.iv_comment_profile);
        imageViewAddAttachment = findViewById(R.id.add_attachments_btn);
        imageViewAddComment = findViewById(R.id.iv_add_comment);
        layoutSendComment = findViewById(R.id.rl_send_comment);
        layoutCommentAttachment = findViewById(R.id.container_attachment_list);
        editTextComment = findViewById(R.id.et_comment);
        layoutAT = findViewById(R.id.ll_assigned_to);
        layoutTL = findViewById(R.id.ll_tl);
        layoutTAT = findViewById(R.id.ll_tat);

        // The comment avatar is hidden and the composer row shown by default; setupComplaintDetail
        // later hides the whole comment layout for Closed and Cancelled complaints.
        imageViewCommentProfile.setVisibility(View.GONE);
        layoutSendComment.setVisibility(View.VISIBLE);

        editTextComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String comment = s.toString();
                if (comment.length() > 0) {
                    imageViewAddComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_comment));
                    imageViewAddComment.setEnabled(true);
                } else {
                    imageViewAddComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_comment_disabled));
                    imageViewAddComment.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddAttachment.setOnClickListener(v -> {
            // The picker opens only when camera, write and read storage are all granted. Otherwise
            // the camera request starts, and onRequestPermissionsResult asks for the rest one at a
            // time.
            if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, ComplaintDetailActivity.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, ComplaintDetailActivity.this) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, ComplaintDetailActivity.this)) {
                new Attachments(context, ComplaintDetailActivity.this, 1, false).showAttachments();
            } else {
                new Attachments(context, this, 1, false).requestPermission(Manifest.permission.CAMERA, 123);
            }
        });



        imageViewAddComment.setOnClickListener(v -> {
            noteDesc = editTextComment.getText().toString();
            // matches("") is true only for an empty string, so whitespace passes: a comment of two
            // spaces is sent as it is.
            if (noteDesc.matches("")) {
                HelperClass.showCustomErrorToast((Activity) context, "You did not enter a comment");
            } else {
                // With an attachment selected, the comment is sent after the upload. uploadImages
                // chooses between the admin and member endpoints, so both branches here make the
                // same call.
                if(selectedAttachments.size() > 0) {
                    if (isAdmin) {
                        getUploadToken();
                    } else {
                        getUploadToken();
                    }
                } else {
                    // Without attachments, the comment goes straight to the matching endpoint with
                    // a null attachment object.
                    if(isAdmin) {
                        addCommentAsAdmin(null);
                    } else {
                        addComment(null);
                    }
                }
            }
        });

        imageButtonBack.setOnClickListener(v -> {
            // Applies the same result rule as onBackPressed, so the toolbar back button and the
            // system back key report changes the same way.
            if (isNoteAdded) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else {
                finish();
            }
        });

        // Placeholder title, replaced by setupComplaintDetail with "Complaint #" and the display
        // number once details arrive.
        textViewTitle.setText(R.string.Complaints);
        imageButtonFilter.setVisibility(View.GONE);

        // The adapters are created once here and reused on every refetch; setupComments feeds them
        // new notes instead of building new ones.
        concatAdapter = new ConcatAdapter();
        complaintCommentAdapter = new ComplaintCommentAdapter(this, complaintCommentList, isAdmin);
        complaintReplyAdapter = new ComplaintReplyAdapter(noOfReplies);


    }

    /**
     * Posts the composer text as an admin note. Besides the id and text, it sends the complaint's
     * current status, its is_common flag, a category id and the share flag. uploadAttachments is
     * null when no file is attached.
     */
    private void addCommentAsAdmin(JSONObject uploadAttachments) {

        progressBar.setVisibility(View.VISIBLE);

        Log.i("ComplaintDetailActivity", "addCommentAsAdmin: Adding comment as admin");

        // Uses the first complaint in the fetched detail. The sub-category id is sent when
        // present; otherwise the category id is sent. For example, a null sub-category with
        // category id 7 sends 7.
        String subCategoryId =  complaintDetailResponse.getComplaint().get(0).getSub_category_id() != null ?
                complaintDetailResponse.getComplaint().get(0).getSub_category_id() :
                complaintDetailResponse.getComplaint().get(0).getCategory_id();

        int isShared = checkBoxShare.isChecked() ? 1 : 0;

        APIServices apiServices = APIClient.getInstance().getApiServices();
        Call<ApiResponse> call = apiServices.addCommentAsAdmin(complaint.complaint_id, noteDesc, complaint.is_common, complaint.status, subCategoryId, isShared, uploadAttachments);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Success requires a body, an HTTP success code and a system status code of 200
                // inside the body. A 2xx response whose body reports another code is treated as an
                // error.
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    // Resets the composer, drops the sent attachment, marks the screen changed for
                    // the caller and refetches so that the new note appears in the list.
                    editTextComment.setText("");
                    editTextComment.clearFocus();
                    layoutCommentAttachment.removeAllViews();
                    selectedAttachments.clear();
                    hideKeyboard();
                    isNoteAdded = true;
                    fetchComplaintDetails(complaint.complaint_id);

                    HelperClass.showCustomToast(ComplaintDetailActivity.this, "Comment added successfully");
                } else {
                    // Errors use the retry panel instead of a toast, with the server's message
                    // when a body exists and the generic system error text otherwise.
                    showRetry(response.body() != null ? response.body().getMessage() : getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A connectivity failure, as signalled by NoConnectivityException, gets its own
                // message; any other failure, timeouts included, gets the generic text.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Loads the full complaint, rebuilds complaint, status, filedByUserId, subCategory and
     * feedbackNote from the response, then redraws the screen. OnComplaintUpdated,
     * onActivityResult and both add methods call it again after a change.
     */
    private void fetchComplaintDetails(String complaintId) {

        APIServices apiServices = APIClient.getInstance().getApiServices();
        Call<ApiResponse> call = apiServices.getComplaintDetail(complaintId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                // Only a body with system status 200 updates the screen. Any other response leaves
                // the placeholder or the previous content in place, with no message.
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {

                    try {
                        // The payload arrives as a JSON string. It is parsed once so that Gson can
                        // map it to ComplaintDetailResponse, and the same JSONObject is read
                        // directly below for the sub-category name.
                        JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                        complaintDetailResponse = gson.fromJson(jsonObject.toString(), new TypeToken<ComplaintDetailResponse>() {
                        }.getType());

                        // The loading placeholder gives way to the content on the first successful
                        // response; later refetches repeat these calls with no visible change.
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        filedByUserId = complaintDetailResponse.getComplaint().get(0).filed_by_usr_id;

                        // Every field comes from the first entry of the fetched complaint array
                        // except unitName, which is carried over from the launch data. This object
                        // replaces the launch-time one, and all later rendering and requests read
                        // it.
                        complaint = new Complaint(complaintId,
                                complaintDetailResponse.getComplaint().get(0).category_id,
                                complaintDetailResponse.getComplaint().get(0).complaint_display_number,
                                complaintDetailResponse.getComplaint().get(0).getCategory_name(),
                                complaintDetailResponse.getComplaint().get(0).getFiled_on(),
                                complaintDetailResponse.getComplaint().get(0).getDescription(),
                                complaintDetailResponse.getComplaint().get(0).getStatus(),
                                complaintDetailResponse.getComplaint().get(0).getCan_update(),
                                0,
                                "",
                                "",
                                String.valueOf(complaintDetailResponse.getComplaint().get(0).getRating()),
                                unitName,
                                complaintDetailResponse.getComplaint().get(0).getFiled_by_user_name(),
                                complaintDetailResponse.getComplaint().get(0).getFiled_by_prof_img(),
                                complaintDetailResponse.getComplaint().get(0).getAssigned_to_user_name(),
                                "",
                                complaintDetailResponse.getComplaint().get(0).getEscalation_level(),
                                "",
                                "",
                                complaintDetailResponse.getComplaint().get(0).getDoc_name(),
                                complaintDetailResponse.getComplaint().get(0).getIs_urgent(),
                                complaintDetailResponse.getComplaint().get(0).getCan_reopen(),
                                "",
                                complaintDetailResponse.getComplaint().get(0).getIs_common(),
                                complaintDetailResponse.getComplaint().get(0).getDoc_link());
                        status = complaint.status;

                        // sub_category_name is read from the raw JSON with getString, which throws
                        // JSONException if the key is missing. The catch below then skips
                        // setupComments, even though the placeholder is already hidden.
                        JSONArray jsonArray = jsonObject.getJSONArray("complaint");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        subCategory = jsonObject1.getString("sub_category_name");
                        feedbackNote = complaintDetailResponse.getComplaint().get(0).getFeedback_notes();

                        // Renders the detail and action areas as well as the notes, so a fetch
                        // that returns no notes still redraws the whole screen.
                        setupComments(complaintDetailResponse.complaint_notes);

                    } catch (JSONException e) {
                        // A parse error is only logged; the screen keeps whatever it last showed.
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                // Fetch failures use toasts, unlike the add methods, which show the retry panel.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                }
            }
        });
    }


    /**
     * First step of posting a comment with an attachment: hides the keyboard and requests an
     * upload token. The progress bar stays visible from here until the upload fails or the add
     * request returns.
     */
    private void getUploadToken() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);

        // With no attachment selected, nothing happens; the callers send attachment-free comments
        // directly instead.
        if (selectedAttachments.size() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<UploadApiResponse> call, @NonNull Response<UploadApiResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful token response goes to uploadImages; a failed HTTP response
                        // or a null body ends the flow with a toast and the progress bar hidden.
                        uploadImages(response);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UploadApiResponse> call, @NonNull Throwable t) {
                    Log.d("ComplaintDetailActivity", "onFailure: " + t.getLocalizedMessage());
                    progressBar.setVisibility(View.GONE);
                    if (t instanceof NoConnectivityException) {
                        HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                    }
                }
            });
        }
    }

    private void uploadImages(Response<UploadApiResponse> response) {

        // Hands the token data and the selected attachments to UploadAsync. On success, the JSON
        // object it reports is sent along with the comment through the admin or member endpoint,
        // chosen by isAdmin.
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), selectedAttachments, this, new OnUploadSuccess() {

            @Override
            public boolean onUploadSuccess(JSONObject object) {
                Log.d("ComplaintDetailActivity", "onUploadSuccess: SUCCESS");

                if (isAdmin) {
                    addCommentAsAdmin(object);
                } else {
                    addComment(object);
                }

                return false;
            }

            @Override
            public boolean onUploadFailed(String message) {
                Log.d("ComplaintDetailActivity", "onUploadFailed: FAILED");

                // On upload failure only the progress bar is cleared; the composer text and
                // attachment are kept, so pressing Send again retries the whole chain.
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Posts the composer text as a member note with the complaint id, its is_common flag and the
     * optional attachment object. Success handling and error reporting match addCommentAsAdmin.
     */
    private void addComment(JSONObject uploadAttachments) {

        progressBar.setVisibility(View.VISIBLE);
        APIServices apiServices = APIClient.getInstance().getApiServices();
        Call<ApiResponse> call = apiServices.addComplaintComment(complaint.complaint_id, complaint.is_common, noteDesc, uploadAttachments);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    editTextComment.setText("");
                    editTextComment.clearFocus();
                    layoutCommentAttachment.removeAllViews();
                    selectedAttachments.clear();
                    hideKeyboard();
                    isNoteAdded = true;
                    fetchComplaintDetails(complaint.complaint_id);

                    HelperClass.showCustomToast(ComplaintDetailActivity.this, "Comment added successfully");
                } else {
                    showRetry(response.body() != null ? response.body().getMessage() : getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Redraws the complaint fields and action buttons first, then shows either the notes list or
     * the empty-state layout, depending on whether the fetched list has any notes.
     */
    private void setupComments(List<ComplaintNote> complaintComments) {
        setupComplaintDetail();
        setupActionLayout();

        if (complaintComments.size() > 0) {
            recyclerViewComment.setVisibility(View.VISIBLE);
            textViewNoOfReplies.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            layoutEmptyComments.setVisibility(View.GONE);
            divider2.setVisibility(View.VISIBLE);

            String noteCount = String.valueOf(complaintComments.size());
            // The label shows the number of fetched notes; three notes display as "3 Replies".
            textViewNoOfReplies.setText(noteCount + " Replies");

            // swap hands the fetched notes to the comment adapter, which was created in setupUI.
            complaintCommentAdapter.swap(complaintComments);
            complaintReplyAdapter.notifyDataSetChanged();
            concatAdapter.notifyDataSetChanged();
            concatAdapter.addAdapter(0, complaintCommentAdapter);
        } else {
            // With no notes, the list, count and dividers are hidden and the empty-state layout
            // shown instead.
            recyclerViewComment.setVisibility(View.GONE);
            textViewNoOfReplies.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            layoutEmptyComments.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.GONE);
        }

        // Called on every redraw, whether or not any notes were returned.
        recyclerViewComment.setAdapter(concatAdapter);

    }

    /**
     * Opens ComplaintResolveFragment with the current complaint as JSON and the action
     * CLOSE_COMPLAINT; for members, the Cancel button leads here. This activity implements the
     * fragment's listener, whose callback drops the pending attachment and refetches on success.
     */
    private void cancelComplaint() {
        ComplaintResolveFragment fragment = new ComplaintResolveFragment();
        Bundle args = new Bundle();
        args.putString("complaint", gson.toJson(complaint));
        args.putString("action", "CLOSE_COMPLAINT");
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Same dialog as cancelComplaint, but with the action RESOLVE_COMPLAINT; for members, the
     * Close button leads here.
     */
    private void resolveComplaint() {
        ComplaintResolveFragment fragment = new ComplaintResolveFragment();
        Bundle args = new Bundle();
        args.putString("complaint", gson.toJson(complaint));
        args.putString("action", "RESOLVE_COMPLAINT");
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Opens the reopen dialog with only the current complaint as JSON, without an action key.
     */
    private void reopenComplaint() {
        ComplaintReopenFragment fragment = new ComplaintReopenFragment();
        Bundle args = new Bundle();
        args.putString("complaint", gson.toJson(complaint));
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Request code 101 is matched in onActivityResult, which refetches only when the feedback
     * screen returns RESULT_OK.
     */
    private void submitFeedback() {
        Intent _intent = new Intent(this, CompFeedbackActivity.class);
        _intent.putExtra("complaint_id", complaint.complaint_id);
        startActivityForResult(_intent, 101);
    }

    /**
     * Sets the labels and listeners of the two action buttons from status. Admins are sent to
     * AdminUpdateComplaintActivity with an ACTION_ marker extra, the id and the detail JSON under
     * request code 111. Members get the dialog fragments or the feedback screen. Each redraw
     * replaces the previous listeners, and a status matching no case keeps the buttons from the
     * last redraw.
     */
    private void setupActionLayout() {

        Log.d("ComplaintDetailActivity", "setupActionLayout: Can reopen - " + complaint.can_reopen);

        // Open, In progress and On hold set up the same Cancel and Close pair; only Closed and
        // Cancelled differ. setupComplaintDetail hides the whole action row when can_update is 0.
        switch (status) {
            case "Open":
                buttonOne.setVisibility(View.VISIBLE);
                buttonTwo.setVisibility(View.VISIBLE);
                buttonOne.setText(R.string.Cancel);
                buttonTwo.setText(R.string.Close);

                buttonOne.setOnClickListener(v -> {

                    /*
                      Logs click event
                     */
                    ACHelper.setAnalayticUserActions("Complaints_ComplaintCancel_Click", context);
                    if (isAdmin) {
                        Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                        intent.putExtra("ACTION_CANCEL", "ACTION_CANCEL");
                        intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                        intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                        // Request code 111 is matched in onActivityResult, which refetches after
                        // any result code from the admin screen.
                        startActivityForResult(intent, 111);
                    } else {
                        cancelComplaint();
                    }
                });

                buttonTwo.setOnClickListener(v -> {

                    /*
                      Logs click event
                     */
                    ACHelper.setAnalayticUserActions("Complaints_ComplaintCloseDone_Click", context);
                    if (isAdmin) {
                        Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                        intent.putExtra("ACTION_CLOSE", "ACTION_CLOSE");
                        intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                        intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                        startActivityForResult(intent, 111);
                    } else {
                        resolveComplaint();
                    }
                });

                break;

            case "In progress":
                buttonOne.setVisibility(View.VISIBLE);
                buttonTwo.setVisibility(View.VISIBLE);
                buttonOne.setText(R.string.Cancel);
                buttonTwo.setText(R.string.Close);

                buttonOne.setOnClickListener(v -> {

                    /*
                      Logs click event
                     */
                    ACHelper.setAnalayticUserActions("Complaints_ComplaintCancel_Click", context);

                    if (isAdmin) {
                        Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                        intent.putExtra("ACTION_CANCEL", "ACTION_CANCEL");
                        intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                        intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                        startActivityForResult(intent, 111);
                    } else {
                        cancelComplaint();
                    }

                });

                buttonTwo.setOnClickListener(v -> {
                    /*
                      Logs click event
                     */
                    ACHelper.setAnalayticUserActions("Complaints_ComplaintCloseDone_Click", context);

                    if (isAdmin) {
                        Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                        intent.putExtra("ACTION_CLOSE", "ACTION_CLOSE");
                        intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                        intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                        startActivityForResult(intent, 111);
                    } else {
                        resolveComplaint();
                    }
                });
                break;

            case "On hold":
                buttonOne.setVisibility(View.VISIBLE);
                buttonTwo.setVisibility(View.VISIBLE);
                buttonOne.setText(R.string.Cancel);
                buttonTwo.setText(R.string.Close);

                buttonOne.setOnClickListener(v -> {
                    /*
                      Logs click event
                     */
                    ACHelper.setAnalayticUserActions("Complaints_ComplaintCancel_Click", context);
                    if (isAdmin) {
                        Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                        intent.putExtra("ACTION_CANCEL", "ACTION_CANCEL");
                        intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                        intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                        startActivityForResult(intent, 111);
                    } else {
                        cancelComplaint();
                    }
                });

                buttonTwo.setOnClickListener(v -> {
                    /*
                      Logs click event
                     */
                    ACHelper.setAnalayticUserActions("Complaints_ComplaintCloseDone_Click", context);
                    if (isAdmin) {
                        Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                        intent.putExtra("ACTION_CLOSE", "ACTION_CLOSE");
                        intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                        intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                        startActivityForResult(intent, 111);
                    } else {
                        resolveComplaint();
                    }
                });
                break;

            case "Closed":
                buttonOne.setVisibility(View.GONE);
                // Only a can_reopen value of "1" shows the Reopen button. "2" and "0" hide it, and
                // any other value leaves it as the last redraw set it.
                if (complaint.can_reopen.equals("1")) {
                    buttonTwo.setVisibility(View.VISIBLE);
                    buttonTwo.setText(R.string.reopen);
                    buttonTwo.setOnClickListener(v -> {
                        if (isAdmin) {
                            Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                            intent.putExtra("ACTION_REOPEN", "ACTION_REOPEN");
                            intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                            intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                            startActivityForResult(intent, 111);
                        } else {
                            reopenComplaint();
                        }
                    });
                } else if (complaint.can_reopen.equals("2")) {
                    buttonTwo.setVisibility(View.GONE);
                } else if (complaint.can_reopen.equals("0")) {
                    buttonTwo.setVisibility(View.GONE);
                }

                // A member always gets a Feedback button on a Closed complaint, whatever
                // can_reopen is; admins get no first button here.
                if (!isAdmin) {
                    buttonOne.setVisibility(View.VISIBLE);
                    buttonOne.setText(R.string.feedback);
                    buttonOne.setOnClickListener(v -> submitFeedback());
                }
                break;

            // Cancelled matches Closed, except that there is no Feedback button for anyone.
            case "Cancelled":
                buttonOne.setVisibility(View.GONE);
                if (complaint.can_reopen.equals("1")) {
                    buttonTwo.setVisibility(View.VISIBLE);
                    buttonTwo.setText(R.string.reopen);
                    buttonTwo.setOnClickListener(v -> {
                        if (isAdmin) {
                            Intent intent = new Intent(this, AdminUpdateComplaintActivity.class);
                            intent.putExtra("ACTION_REOPEN", "ACTION_REOPEN");
                            intent.putExtra("COMPLAINT_ID", complaint.complaint_id);
                            intent.putExtra("COMPLAINT_DETAIL", gson.toJson(complaintDetailResponse));
                            startActivityForResult(intent, 111);
                        } else {
                            reopenComplaint();
                        }
                    });
                } else if (complaint.can_reopen.equals("2")) {
                    buttonTwo.setVisibility(View.GONE);
                } else if (complaint.can_reopen.equals("0")) {
                    buttonTwo.setVisibility(View.GONE);
                }
                break;
        }


    }

    /**
     * Fills the header, status badge, people, timing, attachment and type fields from complaint,
     * and from the first entry of complaintDetailResponse. Section visibility depends on status
     * and admin mode. The first fetch must have succeeded before this runs.
     */
    private void setupComplaintDetail() {
        textViewTitle.setText("Complaint #" + complaint.complaint_display_num);

        // A can_update of 0 hides the whole action row, whatever buttons setupActionLayout
        // configured.
        if (complaint.can_update == 0)
            layoutAction.setVisibility(View.GONE);
        else
            layoutAction.setVisibility(View.VISIBLE);

        // Each status sets its own badge text, style and background. The comment composer is
        // visible only for Open, In progress and On hold; the privacy row is set only for Closed
        // and Cancelled.
        switch (complaint.status) {

            case "Open":
                textViewStatus.setText("Open");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusOpen);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_open));
                layoutComment.setVisibility(View.VISIBLE);
                layoutFeedbackNote.setVisibility(View.GONE);
                break;

            case "Closed":
                textViewStatus.setText("Closed");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusResolved);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_resolved));
                layoutComment.setVisibility(View.GONE);

                // Only admins see the privacy row on a closed complaint.
                if (isAdmin) {
                    layoutComplaintPrivacy.setVisibility(View.VISIBLE);
                } else {
                    layoutComplaintPrivacy.setVisibility(View.GONE);
                }

                // The feedback section, and with it the rating, appears only when a feedback note
                // exists. A closed complaint with an empty note hides the rating bar.
                if (!(feedbackNote == null || feedbackNote.isEmpty())) {
                    layoutFeedbackNote.setVisibility(View.VISIBLE);
                    textViewFeedbackNote.setText(feedbackNote);

                    String rating = String.valueOf(complaintDetailResponse.complaint.get(0).rating);

                    // A rating of "0" leaves the bar as it was. Only the exact strings "1" to "5"
                    // set a star value; any other string shows the bar with its previous rating.
                    if (!rating.equals("0")) {
                        ratingBar.setVisibility(View.VISIBLE);

                        switch (rating) {
                            case "1":
                                ratingBar.setRating(Float.parseFloat("1"));
                                break;

                            case "2":
                                ratingBar.setRating(Float.parseFloat("2"));
                                break;

                            case "3":
                                ratingBar.setRating(Float.parseFloat("3"));
                                break;

                            case "4":
                                ratingBar.setRating(Float.parseFloat("4"));
                                break;

                            case "5":
                                ratingBar.setRating(Float.parseFloat("5"));
                                break;
                        }
                    }
                } else {
                    ratingBar.setVisibility(View.GONE);
                }

                break;

            case "Cancelled":
                textViewStatus.setText("Cancelled");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusClosed);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_closed));
                // The privacy row is first hidden and then shown again for admins, so the end
                // result depends only on isAdmin.
                layoutComplaintPrivacy.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                layoutFeedbackNote.setVisibility(View.GONE);
                if (isAdmin) {
                    layoutComplaintPrivacy.setVisibility(View.VISIBLE);
                } else {
                    layoutComplaintPrivacy.setVisibility(View.GONE);
                }
                break;

            case "In progress":
                textViewStatus.setText("In progress");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusProgress);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_progress));
                layoutComment.setVisibility(View.VISIBLE);
                layoutFeedbackNote.setVisibility(View.GONE);
                break;

            case "On hold":
                textViewStatus.setText("On Hold");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusOnHold);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_hold));
                layoutComment.setVisibility(View.VISIBLE);
                layoutFeedbackNote.setVisibility(View.GONE);
                break;
        }

        textViewName.setText(complaint.full_name);
        // Assigned-to and escalation rows are hidden only when the value is null; an empty string
        // still shows the row with no text.
        if (complaint.assigned_to_full_name != null) {
            layoutAT.setVisibility(View.VISIBLE);
            textviewAssignedTo.setText(complaint.assigned_to_full_name);
        } else {
            layoutAT.setVisibility(View.GONE);
        }

        if (complaint.escalation_level != null) {
            layoutTL.setVisibility(View.VISIBLE);
            textviewLevel.setText(complaint.escalation_level);
        } else {
            layoutTL.setVisibility(View.GONE);
        }

        // The turnaround row needs a non-null, non-empty value.
        if (!(complaint.turnaround_time == null || complaint.turnaround_time.isEmpty())) {
            layoutTAT.setVisibility(View.VISIBLE);
            textviewTurnAroundTime.setText(complaint.turnaround_time);
        } else {
            layoutTAT.setVisibility(View.GONE);
        }


        // A non-empty image URL is loaded as a circular photo. Otherwise, a filer name gives a
        // coloured circle holding its first letter, upper-cased, with the colour chosen from the
        // name by TextColorGenerator; for "xyz" the circle shows "X".
        if (!complaint.prof_img.isEmpty()) {
            Glide.with(getApplicationContext())
                    .load(complaint.prof_img).circleCrop()
                    .into(imageViewProfile);
        } else {
            if (!complaint.full_name.isEmpty()) {
                int color = TextColorGenerator.MATERIAL.getColor(complaint.full_name);
                CircularTextDrawable drawable = CircularTextDrawable.builder().round().build(String.valueOf((complaint.full_name.toUpperCase().charAt(0))),color);
                imageViewProfile.setImageDrawable(drawable);
            }
        }

        String __name = "";
        // A unit name of "-", after trimming, is treated as no unit, so the label is just "#" and
        // the number; a unit "B4" with number 12 gives "#12 - B4".
        if (!complaint.unit_name.trim().equals("-")) {
            __name = String.format(" - %s", complaint.unit_name);
        }

        textViewCat.setText(complaint.category_name);
        // The category label gains the sub-category after a dash when one was fetched, for example
        // "Plumbing - Leak".
        if (!(subCategory == null || subCategory.isEmpty())) {
            textViewCat.append(String.format(" - %s", subCategory));
        }
        textViewCategory.setText("#" + complaint.complaint_display_num + __name);
        try {
            ACHelper __achelper = new ACHelper();
            // The filing time is shown as a relative string from ACHelper; any "min" in it becomes
            // "mins", so "5 min" shows as "5 mins".
            String getTime = __achelper.parsegetRelativeTime(complaint.filed_on, context);
            if (getTime.contains("min")) {
                getTime = getTime.replace("min", "mins");
                textViewTimestamp.setText( getTime);
            } else {
                textViewTimestamp.setText(getTime);
            }
        } catch (ServerSystemException e) {
            // If parsing the time throws ServerSystemException, the timestamp keeps its previous
            // text.
            e.printStackTrace();
        }

        textViewDesc.setText(complaint.description);

        // The urgent label is shown only for "1"; nothing in this method hides it again.
        if (complaint.is_urgent.equals("1")) {
            textViewUrgent.setVisibility(View.VISIBLE);
            textViewUrgent.setText("Urgent");
        }

        if (isAdmin) {
            // The complaint's single document, if it has a link, appears as one preview whose
            // extension comes from the document name. removeAllViews first keeps a refetch from
            // stacking duplicate previews; without a link the area is hidden.
            if (complaintDetailResponse.complaint.get(0).doc_link != null && !complaintDetailResponse.complaint.get(0).doc_link.isEmpty()) {
                Log.d("ComplaintDetailActivity", "setupComplaintDetail: " + HelperClass.getExt(complaintDetailResponse.complaint.get(0).doc_name));
                layoutAttachment.setVisibility(View.VISIBLE);
                ArrayList<AttachmentPreview> previews = new ArrayList<>();
                AttachmentPreview attachmentPreview = new AttachmentPreview();
                attachmentPreview.setDoc(complaintDetailResponse.complaint.get(0).doc_link);
                attachmentPreview.setExt(HelperClass.getExt(complaintDetailResponse.complaint.get(0).doc_name));
                previews.add(attachmentPreview);

                layoutAttachment.setVisibility(View.VISIBLE);
                layoutAttachment.removeAllViews();
                DetailAttachmentsView view = new DetailAttachmentsView(this, previews, this, attachClickListner, false);
                layoutAttachment.addView(view);
            } else {
                layoutAttachment.setVisibility(View.GONE);
            }
        } else {
            if (complaintDetailResponse.complaint.get(0).doc_link != null && !complaintDetailResponse.complaint.get(0).doc_link.isEmpty()) {
                Log.d("ComplaintDetailActivity", "setupComplaintDetail: " + HelperClass.getExt(complaintDetailResponse.complaint.get(0).doc_name));
                layoutAttachment.setVisibility(View.VISIBLE);
                ArrayList<AttachmentPreview> previews = new ArrayList<>();
                AttachmentPreview attachmentPreview = new AttachmentPreview();
                attachmentPreview.setDoc(complaintDetailResponse.complaint.get(0).doc_link);
                attachmentPreview.setExt(HelperClass.getExt(complaintDetailResponse.complaint.get(0).doc_name));
                previews.add(attachmentPreview);

                layoutAttachment.setVisibility(View.VISIBLE);
                layoutAttachment.removeAllViews();
                DetailAttachmentsView view = new DetailAttachmentsView(this, previews, this, attachClickListner, false);
                layoutAttachment.addView(view);
            } else {
                layoutAttachment.setVisibility(View.GONE);
            }
        }

        // Admin-only people details come from the launch-time adminComplaint, not from the fetch.
        // The serviced-by row is hidden when that value is null.
        if (isAdmin) {
            layoutServicedBy.setVisibility(View.VISIBLE);
            if (adminComplaint.getServiced_by_staff() != null) {
                textvieServicedBy.setText(adminComplaint.getServiced_by_staff());
            } else {
                layoutServicedBy.setVisibility(View.GONE);
            }

            // A non-null on_behalf_of other than "-1" means the complaint was filed for someone
            // else. The main name becomes that person, with the filer shown as "Posted by", and
            // the avatar is replaced by that person's initial even if a photo was loaded above.
            if (adminComplaint.getOn_behalf_of() != null && !adminComplaint.getOn_behalf_of().equals("-1")) {
                textViewPostedBy.setVisibility(View.VISIBLE);
                textViewPostedBy.setText("Posted by " + adminComplaint.getFiled_by());
                textViewName.setText(adminComplaint.getOn_behalf_of());

                if(!adminComplaint.getOn_behalf_of().isEmpty()) {
                    int color = TextColorGenerator.MATERIAL.getColor(adminComplaint.getOn_behalf_of());
                    CircularTextDrawable drawable = CircularTextDrawable.builder().round().build(String.valueOf((adminComplaint.getOn_behalf_of().toUpperCase().charAt(0))),color);
                    imageViewProfile.setImageDrawable(drawable);
                }

            } else {
                textViewPostedBy.setVisibility(View.GONE);
            }
        } else {
            layoutServicedBy.setVisibility(View.GONE);
        }

        // An is_common of "1", after trimming, is labelled Community; every other value, including
        // empty, is labelled Personal.
        if(complaint.is_common.trim().equals("1")){
            textViewType.setText("Community");
        }else{
            textViewType.setText("Personal");
        }



    }

    /**
     * Sets context and creates the attachment lists; it must run before any listener or callback
     * touches them, which is why onCreate calls it before returning.
     */
    private void setupMedia() {
        context = this;
        HashMap<String, String> selectedMap = new HashMap<String, String>();
        tempAttachment = new ArrayList<>();
        selectedAttachments = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Passes each result on to every attached fragment so that dialog fragments can receive
        // results for requests they started.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            fetchComplaintDetails(complaint.complaint_id);
            isNoteAdded = true;
        }

        // The admin update screen triggers a refetch and the changed flag after any result code,
        // including a cancel.
        if (requestCode == 111) {
            fetchComplaintDetails(complaint.complaint_id);
            isNoteAdded = true;
        }

        tempAttachment = new ArrayList<>();
        tempAttachment.clear();
        // Request code 2000 returns an images list of Image objects; each one becomes a local
        // attachment with its name and path and a fixed jpg extension before going through
        // LoadAttachments.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                ArrayList<Image> images = intent.getParcelableArrayListExtra("images");
                int i = 0, ln = images.size();
                ArrayList<AttachmentPreview> tempAttachmentlist = new ArrayList<>();
                for (i = 0; i < ln; i++) {
                    Log.i("ComplaintDetailActivity", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                    reply_attachment = new AttachmentPreview();
                    reply_attachment.setName(images.get(i).name);
                    reply_attachment.setDoc(images.get(i).path);
                    reply_attachment.setExt("jpg");
                    reply_attachment.setLocal(true);
                    tempAttachmentlist.add(reply_attachment);

                }
                LoadAttachments(tempAttachmentlist);
            }
        }
        try {
            // Request code 1 may return a single URI or ClipData with several URIs. Each URI is
            // resolved to a file path through ACHelper.getPath; a path that cannot be resolved
            // makes requireNonNull throw, and the catch below shows the generic toast. Items from
            // ClipData get no name.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
                    if (intent.getData() != null) {
                        reply_attachment = new AttachmentPreview();
                        imageUri = intent.getData();
                        File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        tempattachment.add(reply_attachment);
                    } else if (intent.getClipData() != null) {
                        ClipData mClipData = intent.getClipData();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {

                            ClipData.Item item = mClipData.getItemAt(i);
                            reply_attachment = new AttachmentPreview();
                            imageUri = item.getUri();
                            File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                            reply_attachment.setDoc(file.getPath());
                            reply_attachment.setLocal(true);
                            reply_attachment.setExt(ACHelper.getFileExtension(file));
                            tempattachment.add(reply_attachment);
                        }
                    }
                    LoadAttachments(tempattachment);
                }
            }

            // Request code 43 is handed to FetchZipTask, which runs asynchronously. On status "1"
            // its static tempattachment list is loaded; any other status toasts its static
            // result_message.
            if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    new FetchZipTask(intent, context, new FetchZipTask.OnFetchFinishedListener() {
                        @Override
                        public void onFetchFinished(final String status) {
                            new FetchZipTask().getInstance();
                            if (!status.equals("1")) {
                                Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                            } else {
                                new FetchZipTask().getInstance();
                                ArrayList<AttachmentPreview> localattachment = FetchZipTask.tempattachment;
                                LoadAttachments(localattachment);
                            }
                        }
                    }).execute();
                }
            }

            // This block also runs for every request-code-1 result handled above. When there is no
            // capturePath extra, or the file does not exist, it passes an empty list, which
            // LoadAttachments ignores.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                if (intent != null) {
                    ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
                    path = null;
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        path = extras.getString("capturePath");
                    }
                    if (path != null) {
                        file = new File(path);
                        if (file.exists()) {
                            reply_attachment = new AttachmentPreview();
                            reply_attachment.setName(file.getName());
                            reply_attachment.setDoc(file.getPath());
                            reply_attachment.setExt(ACHelper.getFileExtension(file));
                            reply_attachment.setLocal(true);
                            tempattachment.add(reply_attachment);
                        }
                    }
                    LoadAttachments(tempattachment);
                }
            }

            // Request code 12 replaces the whole selection with the returned imageList: the
            // current preview and list are cleared first, so an empty list leaves no attachment
            // selected.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
                    tempattachment = intent.getParcelableArrayListExtra("imageList");
                    layoutCommentAttachment.removeAllViews();
                    selectedAttachments.clear();
                    if (tempattachment.size() > 0) {
                        LoadAttachments(tempattachment);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the result handling above is logged and reported with a single
            // generic toast; attachments added before the exception are kept.
            Log.i("ComplaintDetailActivity", e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Adds a picked batch to selectedAttachments, subject to the one-attachment limit and an
     * allowed-extension list, and then redraws the preview.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> items) {

        tempAttachment = items;

        // The limit counts the new batch together with what is already selected, and the whole
        // batch is rejected if the total exceeds one. One selected plus one new gives 2 and adds
        // nothing; an empty batch with one selected gives 1 and passes.
        if (tempAttachment.size() + selectedAttachments.size() > 1) {
            Toast.makeText(context, "Can attach maximum 1 image.", Toast.LENGTH_SHORT).show();
        } else {
            Boolean error = false;
            HashMap<String, Integer> errors = new HashMap<>();

            if (tempAttachment.size() > 0) {

                for (int i = 0; i < tempAttachment.size(); i++) {
                    String ext = tempAttachment.get(i).getExt();
                    // Extensions are compared exactly, so upper-case names such as JPG are
                    // rejected. Each accepted item is added on its own, while rejected ones are
                    // collected for a single message.
                    if (ext.equals("gif") || ext.equals("jpg") || ext.equals("png") || ext.equals("pdf") || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx") || ext.equals("xlsx") || ext.equals("txt") || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                        selectedAttachments.add(tempAttachment.get(i));

                    } else {
                        error = true;
                        // The map keeps each rejected extension once, so two .exe files and one
                        // .mp4 give a message listing ".exe" and ".mp4" once each, in HashMap
                        // order.
                        errors.put(ext, 1);
                    }


                }
                String extlist = "";
                for (Map.Entry<String, Integer> entrys : errors.entrySet()) {
                    extlist = extlist + "." + entrys.getKey();
                }
                if (error) {
                    Toast.makeText(context, "Cannot attach " + extlist + " files", Toast.LENGTH_SHORT).show();
                }
                // The preview is redrawn even when every item was rejected, so it always mirrors
                // selectedAttachments.
                loadAttachment();
            }
        }


    }

    /**
     * Rebuilds the composer's attachment preview from the full selectedAttachments list instead of
     * appending, so repeated calls never duplicate previews.
     */
    private void loadAttachment() {
        layoutCommentAttachment.removeAllViews();

        AttachmentsView view = new AttachmentsView(context, selectedAttachments, this, attachClickListner, true, false);
        layoutCommentAttachment.addView(view);
        layoutCommentAttachment.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the error panel with the message and sets Retry to resend the composer's current text.
     * As with Send, an attachment goes through the upload chain, and otherwise the admin or member
     * endpoint is called directly. Each call replaces the previous Retry listener.
     */
    private void showRetry(String errorMessage) {
        panelText1.setText(errorMessage);
        mErrorPanel.setVisibility(View.VISIBLE);

        retry.setOnClickListener(view -> {
            mErrorPanel.setVisibility(View.GONE);
            noteDesc = editTextComment.getText().toString();
            // The same empty-text check as the Send button; a comment cleared after the error is
            // rejected here instead of being sent.
            if (noteDesc.matches("")) {
                HelperClass.showCustomErrorToast((Activity) context, "You did not enter a comment");
            } else {
                if (selectedAttachments.size() > 0) {
                    getUploadToken();
                } else if (isAdmin) {
                    addCommentAsAdmin(null);
                } else {
                    addComment(null);
                }
            }
        });
    }

    /**
     * Called after a successful post so the keyboard closes along with the cleared composer.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
    }


}
