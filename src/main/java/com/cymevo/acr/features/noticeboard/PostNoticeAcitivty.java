/*
 * Runs a notice board compose screen where a user enters a subject and a description, picks an
 * expiry, attaches up to eight images or documents and, when the IS_ADMIN extra is true, sets the
 * audience and the flash, special and copy-to-staff flags. onCreate binds the views, builds the
 * adapters in initViews, wires the listeners and starts FetchAccessOptionsTask, which fills
 * accessLevelItems and accessLevelKeys for the "visible to" list. On send, PostNoticeTask gets
 * temporary storage credentials, uploads each attachment to an S3 bucket one after another, then
 * posts the notice with the uploaded file details. Outcomes reach the screen through
 * onProgressUpdate or a Handler, and a post the server accepts ends the activity with result 201.
 */
package com.cymevo.acr.features.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.analytics.screen.tracking.ScreenTracker;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ViewUtils;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between the UI thread and the two AsyncTasks: the tasks read and write them
 * from doInBackground, and the UI callbacks read them afterwards.
 */
public class PostNoticeAcitivty extends SheetAwareActivity implements ActivityCallback {
    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        /*Temporary Directory*/
        String tempDir = Environment.getExternalStorageDirectory() + "/Temp";
    }

    /**
     * Filled in PostNoticeTask from the "community_dir" value in the "LoginScreen" preferences, or
     * from the server when that value is empty.
     */
    String communityDir = "";
    /**
     * Holds one JSON object per uploaded file; it is rebuilt on every upload run and sent under
     * "details" in the uploadedObjData parameter.
     */
    JSONArray uploadedFilesJson;
    /**
     * Created fresh on each PostNoticeTask run from the session credentials, then shut down and
     * set back to null in that run's finally block.
     */
    com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager s3Client;
    @BindView(R.id.tview_post)
    TextView tviewPost;
    /**
     * Error panel inflated from a ViewStub in initViews and hidden at first; both tasks show it
     * with a message and point retryButton at a new run of the task that failed.
     */
    private View adminPostView;
    TextView messageLabel;
    Button retryButton;
    @BindView(R.id.btn_send)
    RelativeLayout btnSend;
    @BindView(R.id.imgview_btn_upload_image)
    ImageView imgviewBtnUploadImage;
    @BindView(R.id.imgview_btn_upload_camera)
    ImageView imgviewBtnUploadCamera;
    @BindView(R.id.imgView_btn_doc_upload)
    ImageView imgViewBtnDocUpload;
    @BindView(R.id.imgview_send)
    ImageView imgViewSend;
    @BindView(R.id.image_list_recycler_view)
    RecyclerView imageListRecyclerView;
    @BindView(R.id.linear_layout_container)
    LinearLayout linearLayoutContainer;
    @BindView(R.id.progress_bar)
    HexLoader progressBar;
    @BindView(R.id.recyclerview_expiresin)
    RecyclerView recyclerViewExpiresIn;
    @BindView(R.id.recyclerview_visibleto)
    RecyclerView recyclerviewVisibleto;
    @BindView(R.id.btn_close)
    LinearLayout btnClose;
    @BindView(R.id.edtxt_subject)
    EditText edtxtSubject;
    @BindView(R.id.tview_subject_error)
    TextView tviewSubjectError;
    @BindView(R.id.view_subject_error_line)
    View viewSubjectErrorLine;
    @BindView(R.id.edtxt_description)
    EditText edtxtDescription;
    @BindView(R.id.tview_description_error)
    TextView tviewDescriptionError;
    @BindView(R.id.view_description_error_line)
    View viewDescriptionErrorLine;
    /**
     * Read from expiryAdapter.getSelectedPosition() only when send is pressed, and sent unchanged
     * as expires_in.
     */
    int expiresIn = 0;
    /**
     * accessLevelKeys runs parallel to accessLevelItems (an entry goes into each at the same
     * time), so the position selected in visibleToAdapter indexes straight into the keys when the
     * notice is posted.
     */
    List<String>
            selectedAccessLevels = new LinkedList<>(), accessLevelKeys = new LinkedList<>();
    AttachmentAdapter attachmentAdapter;
    ArrayList<ExpiryOption> expiryOptions;
    /**
     * Replaced on send with the adapter's current list, which is the source for filesToUpload.
     */
    List<Attachment> attachments;
    /**
     * Rebuilt on every send: it is cleared first, so attachments from an earlier failed attempt
     * are not counted twice.
     */
    ArrayList<com.cymevo.forums.Attachment> filesToUpload;
    /**
     * Written on a background thread just before a Handler message or progress update that
     * displays it, so its value is the one set by the failing step.
     */
    String errorMessage = "";
    @BindView(R.id.admin_layout)
    View admin_layout;
    @BindView(R.id.txt_flash_notice_yes_no)
    TextView txt_flash_notice_yes_no;
    @BindView(R.id.txt_special_notice_yes_no)
    TextView txt_special_notice_yes_no;
    @BindView(R.id.txt_copy_to_staff_yes_no)
    TextView txt_copy_to_staff_yes_no;
    @BindView(R.id.switch_flash_option)
    Switch switch_flash_option;
    @BindView(R.id.switch_special_option)
    Switch switch_special_option;
    @BindView(R.id.switch_copy_to_staff_option)
    Switch switch_copy_to_staff_option;
    ArrayList<AccessLevelItem> accessLevelItems;
    VisibleToAdapter visibleToAdapter;
    DateListAdapter expiryAdapter;
    /**
     * Each flag follows its switch and is sent with the admin post only when it is true.
     */
    Boolean
            flashNotice = false,
            specialNotice = false,
            copyToStaff = false;
    boolean isAdmin = false;
    /**
     * Overwritten from the m_get_token_url response at the start of every upload run.
     */
    String
            sessionToken,
            secretAccessKey,
            tokenExpiration,
            accessKeyId,
            bucket,
            userId,
            uploadedFileName;
    /**
     * Running sum of attachment lengths, cast to int after each addition.
     */
    int totalFileSize;
    /**
     * Set at the start of initViews; FetchAccessOptionsTask starts after initViews in onCreate, so
     * the field is set before that task uses it.
     */
    Activity activity;

    /**
     * Passes the result on to PermissionHelper together with the request codes 99 (camera) and 98
     * (gallery) used below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Opens the multi-image album picker capped at 8 images under request code 2000;
     * onActivityResult still checks the picked count against the attachments already held.
     */
    void onGalleryPermissionGranted(int requestCode, List<String> perms) {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("limit", 8);
        startActivityForResult(intent, 2000);
    }

    /**
     * Starts the in-app camera under request code 1; the captured file's path comes back in the
     * "capturePath" extra.
     */
    void onCameraPermissionGranted(int requestCode, List<String> perms) {
        startActivityForResult(new Intent(activity, ACCamera.class), 1);
    }

    void openAppSettings() {
        ViewUtils.openAppSettings(this);
    }

    /**
     * Continues the permission request after a denial instead of abandoning it.
     */
    void onPermissionDenied(permissions.rationale.DialogAction request) {
        request.proceed();
    }

    /**
     * Request code 99 asks for the camera and write storage together, since the captured photo is
     * saved as a file.
     */
    public void requestCameraPermission() {
        PermissionHelper.requestCamera(this, 99,
                Arrays.asList(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ));
    }

    public void requestStoragePermission() {
        PermissionHelper.requestGallery(this, 98,
                Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Returns true only when both the subject and the description are non-empty, and sets the send
     * button's background to match. With showError true it also marks each empty field with a red
     * line and its error text. For example, subject "Hi" with an empty description marks only the
     * description and returns false.
     */
    private boolean validateForm(boolean showError) {
        if (showError) {
            if (TextUtils.isEmpty(edtxtSubject.getText())) {
                viewSubjectErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                tviewSubjectError.setVisibility(View.VISIBLE);
            } else {
                viewSubjectErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                tviewSubjectError.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(edtxtDescription.getText())) {
                viewDescriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                tviewDescriptionError.setVisibility(View.VISIBLE);
            } else {
                viewDescriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                tviewDescriptionError.setVisibility(View.GONE);
            }
        }

        // The button's background changes here but its click listener stays active, so the send
        // handler calls this method again with showError true before posting.
        if (edtxtSubject.getText().length() == 0 || edtxtDescription.getText().length() == 0) {
            btnSend.setBackground(getResources().getDrawable(R.drawable.acr_bg_disabled));
            return false;
        } else {
            btnSend.setBackground(getResources().getDrawable(R.drawable.acr_background_btn_post_img));
            return true;
        }
    }

    /**
     * Wires every control; it needs the views bound in onCreate and the adapters created in
     * initViews.
     */
    private void setupListeners() {

        btnClose.setOnClickListener(v -> onBackPressed());


        imgviewBtnUploadImage.setOnClickListener(v -> {
            // Each attach button refuses a new pick once the adapter holds exactly 8 items;
            // onActivityResult checks picks that would go past 8.
            if (imageListRecyclerView.getAdapter() != null && imageListRecyclerView.getAdapter().getItemCount() == 8) {
                Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
            } else {
                requestStoragePermission();
            }
        });


        imgviewBtnUploadCamera.setOnClickListener(v -> {
            if (imageListRecyclerView.getAdapter() != null && imageListRecyclerView.getAdapter().getItemCount() == 8) {
                Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
            } else {
                requestCameraPermission();
            }
        });

        imgViewBtnDocUpload.setOnClickListener(v -> {
            if (imageListRecyclerView.getAdapter() != null && imageListRecyclerView.getAdapter().getItemCount() == 8) {
                Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
            } else {
                // Request code 43 is used both for the document picker and for the storage
                // permission request, and onActivityResult reads picked files under that code.
                if (AppUtils.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, PostNoticeAcitivty.this)) {
                    AppUtils.openDocumentPicker(PostNoticeAcitivty.this, 43);
                } else {
                    AppUtils.requestStoragePermission(PostNoticeAcitivty.this, 43);
                }
            }
        });

        // On a valid form, logs the submit event, converts each adapter Attachment into a forums
        // Attachment carrying the name, Uri string, type and size, fixes the expiry choice, then
        // starts the post.
        btnSend.setOnClickListener(v -> {
            if (validateForm(true)) {
                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setEventName("NoticeBoard_Submit");
                analyticsEvent.log();
                attachments = attachmentAdapter.getAttachments();
                totalFileSize = 0;
                filesToUpload.clear();
                for (int i = 0; i < attachments.size(); i++) {
                    com.cymevo.forums.Attachment attachment = new com.cymevo.forums.Attachment();
                    attachment.setFileName(attachments.get(i).getFileName());
                    attachment.setFileUri(attachments.get(i).getUri().toString());
                    attachment.setFileType(attachments.get(i).getFileType());
                    // The size is measured on a File built from the attachment's toString() value.
                    File file = new File(attachments.get(i).toString());
                    totalFileSize = (int) (totalFileSize + file.length());
                    attachment.setFileSize(file.length());
                    filesToUpload.add(attachment);
                }
                expiresIn = expiryAdapter.getSelectedPosition();
                /*NOTICE POSTING START*/
                new PostNoticeTask().execute();
            }
        });

        edtxtSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the subject's error mark as soon as text appears; afterTextChanged then
                // revalidates on every change without showing errors, so the marks come back only
                // when send is pressed.
                if (!TextUtils.isEmpty(edtxtSubject.getText())) {
                    viewSubjectErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    tviewSubjectError.setVisibility(View.GONE);
                    validateForm(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm(false);
            }
        });

        edtxtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same error-clearing rule for the description as for the subject above.
                if (!TextUtils.isEmpty(edtxtDescription.getText())) {
                    viewDescriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    tviewDescriptionError.setVisibility(View.GONE);
                    validateForm(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm(false);
            }
        });

        // Each switch stores its state in its flag, shows YES or NO, and swaps the track drawable
        // between the on and off styles.
        switch_flash_option.setOnCheckedChangeListener((compoundButton, yes_isChecked) -> {
            flashNotice = yes_isChecked;
            txt_flash_notice_yes_no.setText(yes_isChecked ? "YES" : "NO");
            if (yes_isChecked) {
                switch_flash_option.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
            } else {
                switch_flash_option.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
            }
        });

        switch_copy_to_staff_option.setOnCheckedChangeListener((compoundButton, yes_isChecked) -> {
            copyToStaff = yes_isChecked;
            txt_copy_to_staff_yes_no.setText(yes_isChecked ? "YES" : "NO");
            if (yes_isChecked) {
                switch_copy_to_staff_option.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
            } else {
                switch_copy_to_staff_option.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
            }
        });

        switch_special_option.setOnCheckedChangeListener((compoundButton, yes_isChecked) -> {
            specialNotice = yes_isChecked;
            txt_special_notice_yes_no.setText(yes_isChecked ? "YES" : "NO");
            if (yes_isChecked) {
                switch_special_option.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
            } else {
                switch_special_option.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
            }
        });

    }

    /**
     * Makes a blocking network call, so it is called only from PostNoticeTask.doInBackground; a
     * response without "community_dir" throws JSONException.
     */
    private String fetchCommunityDirUrl() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
        ApiResponse apiResponse = (new ApiRequest("m_get_community_dir_url")).execute(PostNoticeAcitivty.this);
        JSONObject parser = new JSONObject(apiResponse.getResponseBody());
        return parser.getString("community_dir");
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views.
     */
    private void initViews() {
        isAdmin = getIntent().getBooleanExtra("IS_ADMIN", false);

        activity = PostNoticeAcitivty.this;
        View adminpostviewstub = findViewById(R.id.admin_post_view_stub);
        // A ViewStub can be inflated only once, and onCreate calls this method a single time.
        adminPostView = ((ViewStub) adminpostviewstub).inflate();

        messageLabel = (TextView) findViewById(R.id.label_import1);
        retryButton = (Button) findViewById(R.id.server_system_retry_button);
        adminPostView.setVisibility(View.GONE);

        accessLevelItems = new ArrayList<>();
        visibleToAdapter = new VisibleToAdapter(accessLevelItems, getApplicationContext());

        attachmentAdapter = new AttachmentAdapter(this, new ArrayList<>(0));
        imageListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageListRecyclerView.setAdapter(attachmentAdapter);

        expiryOptions = new ArrayList<>();
        // The first option, "1 Day", is passed true, and the other three false.
        expiryOptions.add(new ExpiryOption("1 Day", true));
        expiryOptions.add(new ExpiryOption("1 Week", false));
        expiryOptions.add(new ExpiryOption("15 Days", false));
        expiryOptions.add(new ExpiryOption("1 Month", false));
        expiryAdapter = new DateListAdapter(expiryOptions, this);

        recyclerViewExpiresIn.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewExpiresIn.setAdapter(expiryAdapter);
        attachments = new ArrayList<>();
        filesToUpload = new ArrayList<>();

        // The admin controls are made visible only for admins; otherwise they keep the visibility
        // set by the layout.
        if (isAdmin)
            this.admin_layout.setVisibility(View.VISIBLE);
    }

    private void showAttachments(List<Attachment> attachments) {
        attachmentAdapter.addAttachments(attachments);
    }

    /**
     * Static visibility helpers used by both tasks to hide or show the error panel.
     */
    public static void hideLogic(View inlay) {
        inlay.setVisibility(View.GONE);

    }

    public static void showLogic(View inlay) {
        inlay.setVisibility(View.VISIBLE);

    }

    /**
     * Turns results from the album picker (2000), the document picker (43) and the camera (1) into
     * Attachment items and adds them to the adapter. Any result other than RESULT_OK is ignored.
     * Each branch checks the current count plus the new items against 8. For example, 6 held plus
     * 3 picked gives 9, so a toast is shown and none of the 3 is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!(resultCode == Activity.RESULT_OK))
            return;
        if ((requestCode == 2000) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            List<Attachment> attachments = new ArrayList<>();
            if (imageListRecyclerView.getAdapter() != null && (imageListRecyclerView.getAdapter().getItemCount() + images.size() > 8)) {
                Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < images.size(); i++) {
                    // The image path is used for both Uri arguments, with type "Image" and the
                    // extension taken from the file name.
                    attachments.add(new Attachment(Uri.parse(images.get(i).path), Uri.parse(images.get(i).path), "Image", images.get(i).name, getFileExtension(images.get(i).name)));
                }
            }
            if (attachments.size() > 0) {
                imageListRecyclerView.setVisibility(View.VISIBLE);
                showAttachments(attachments);
            }
        }
        // A single pick arrives in getData() and a multi-pick in getClipData(); both are checked,
        // so either form is handled.
        if (requestCode == 43 && data != null) {
            if (data.getData() != null) {

                if (imageListRecyclerView.getAdapter() != null && (imageListRecyclerView.getAdapter().getItemCount() + 1 > 8)) {
                    Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = data.getData();
                String path = AppUtils.getPathFromUri(getApplicationContext(), uri);
                List<Attachment> attachments = new ArrayList<>();
                File file = new File(path);
                // Files whose resolved path does not exist are skipped without a message.
                if (file.exists()) {
                    attachments.add(new Attachment(Uri.parse(file.getPath()), Uri.parse(file.getPath()), "File", file.getName(), getFileExtension(file.getName())));
                    if (attachments.size() > 0) {
                        imageListRecyclerView.setVisibility(View.VISIBLE);
                        showAttachments(attachments);
                    }
                }

            }

            if (data.getClipData() != null) {

                if (imageListRecyclerView.getAdapter() != null && (imageListRecyclerView.getAdapter().getItemCount() + data.getClipData().getItemCount() > 8)) {
                    Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
                } else {
                    // Each clip item is added on its own once its path resolves to an existing
                    // file, so some items of a multi-pick can be added while others are skipped.
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        String path = AppUtils.getPathFromUri(getApplicationContext(), uri);
                        List<Attachment> attachments = new ArrayList<>();
                        File file = new File(path);
                        if (file.exists()) {
                            attachments.add(new Attachment(Uri.parse(file.getPath()), Uri.parse(file.getPath()), "File", file.getName(), getFileExtension(file.getName())));
                            if (attachments.size() > 0) {
                                imageListRecyclerView.setVisibility(View.VISIBLE);
                                showAttachments(attachments);
                            }
                        }

                    }
                }
            }
        }
        // Adds the captured photo only if its file exists and the adapter holds fewer than 8
        // items.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            ArrayList<String> capturedImagePaths = new ArrayList<>();
            String imagePath = data.getExtras().getString("capturePath");

            com.esafirm.imagepicker.features.ImagePicker.getImages(data);

            List<Attachment> attachments = new ArrayList<>();
            if (imagePath != null) {
                File file = new File(imagePath);
                if (file.exists()) {
                    if (imageListRecyclerView.getAdapter() != null && (imageListRecyclerView.getAdapter().getItemCount() + 1 > 8)) {
                        Toast.makeText(activity, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
                    } else {
                        attachments.add(new Attachment(Uri.parse(file.getPath()), Uri.parse
                                (file.getPath()), "Image", file.getName(), getFileExtension(file.getName())));
                        if (attachments.size() > 0) {
                            imageListRecyclerView.setVisibility(View.VISIBLE);
                            showAttachments(attachments);
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the lower-cased text after the last dot, or null when there is no dot or the only
     * dot comes first. For example, "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", and both
     * "noext" (-1) and ".bashrc" (0) give null.
     */
    public String getFileExtension(final String file) {
        String filename = file;
        int position = filename.lastIndexOf(".");
        if (position <= 0) {
            return null;
        }
        return filename.substring(position + 1).toLowerCase();
    }

    /**
     * The order matters: the layout is set, views are bound, adapters are built, listeners are
     * wired, and only then are the access options fetched into the adapter that initViews created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_notice_activty);
        ButterKnife.bind(this);
        ScreenTracker.track(this);
        initViews();
        setupListeners();
        new FetchAccessOptionsTask().execute();
    }

    /**
     * Posts the notice. If files are attached, it first gets temporary S3 credentials and uploads
     * each file under user_content/temp/, recording its details, then calls the admin or member
     * post endpoint. Server replies go through onProgressUpdate, and exceptions go through the
     * Handler below.
     */
    public class PostNoticeTask extends AsyncTask<Void, String, String> {

        /**
         * Receives what 1 (authorization failure, shown as a toast) and what 2 (other failures,
         * shown in the error panel with a retry that starts a new PostNoticeTask).
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.
                                makeText(PostNoticeAcitivty.this,
                                        errorMessage,
                                        Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        messageLabel.setText(errorMessage);
                        PostNoticeAcitivty.showLogic(adminPostView);
                        {
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PostNoticeAcitivty.hideLogic(adminPostView);
                                    new PostNoticeTask().execute();
                                }
                            });
                        }

                        break;
                }
            }
        };

        @Override
        protected String doInBackground(Void... params) {
            ApiResponse apiResponse = null;

            try {
                // Without attachments, the token request and the uploads are skipped, and the post
                // goes straight to the notice endpoint.
                if (filesToUpload.size() > 0) {
                    apiResponse = (new ApiRequest("m_get_token_url")).execute(getApplicationContext());
                    com.amazonaws.util.json.JSONObject jsonObject = new com.amazonaws.util.json.JSONObject(apiResponse.getResponseBody());
                    sessionToken = jsonObject.getString("SessionToken");
                    secretAccessKey = jsonObject.getString("SecretAccessKey");
                    tokenExpiration = jsonObject.getString("Expiration");
                    accessKeyId = jsonObject.getString("AccessKeyId");
                    bucket = jsonObject.getString("Bucket");
                    userId = jsonObject.getString("UserId");
                    // The credentials from the response build the TransferManager used for the
                    // uploads.
                    com.amazonaws.auth.BasicSessionCredentials sessionCredentials = new com.amazonaws.auth.BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken);
                    s3Client = new com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager(sessionCredentials);
                    SharedPreferences settings = getSharedPreferences("LoginScreen", 0);
                    communityDir = settings.getString("community_dir", "");
                    // The server lookup happens only when no community directory is cached in
                    // preferences.
                    if (communityDir.length() == 0) {
                        communityDir = fetchCommunityDirUrl();
                    }

                    uploadedFilesJson = new JSONArray();
                    for (int i = 0; i < filesToUpload.size(); i++) {
                        String file = filesToUpload.get(i).getFileUri();
                        // The file's Uri string is resolved through FileResolver to get its size,
                        // name and path.
                        long file_size = FileResolver.getFile(PostNoticeAcitivty.this, Uri.parse(file)).length();
                        String file_name = FileResolver.getFile(PostNoticeAcitivty.this, Uri.parse(file)).getName();
                        String file_path = FileResolver.getFile(PostNoticeAcitivty.this, Uri.parse(file)).getPath();
                        Boolean is_image = AppUtils.isImage(new File(file));
                        Boolean is_pdf = (AppUtils.isPdf(FileResolver.getFile(PostNoticeAcitivty.this, Uri.parse(file))));
                        // A zero-byte or unresolved file stops the whole post, and the "File Not
                        // Found." panel is shown.
                        if (file_size == 0)
                            throw new FileNotFoundException("File not found");
                        if (is_image || is_pdf) {
                            if (is_image)
                                is_image = true;
                            else if (is_pdf)
                                is_image = false;
                        }
                        // Integer division rounds down to whole KB before formatting. For example,
                        // 1536 bytes gives 1 and is sent as "1.0", and 500 bytes is sent as "0.0".
                        Long file_size_kb = file_size / 1024;
                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                        String format = s.format(new Date());
                        // The stored name is a hash of the current second's timestamp, then "___",
                        // then the original name, so the stored name differs from the original
                        // while keeping it visible.
                        uploadedFileName = AppUtils.getHash(format) + "___" + file_name;
                        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, "user_content/temp/" + uploadedFileName,
                                new File(file_path));
                        JSONObject uploadedFileParams = new JSONObject();
                        uploadedFileParams.put("orig_name", file_name);
                        uploadedFileParams.put("file_name", uploadedFileName);
                        uploadedFileParams.put("file_size", Double.toString(file_size_kb));
                        uploadedFileParams.put("is_image", is_image.toString());
                        uploadedFilesJson.put(uploadedFileParams);
                        // This method will upload the specified file
                        s3Client.upload(putObjectRequest).waitForCompletion();

                    }
                }
                // Admins send the key at the selected "visible to" position, or "" if no options
                // loaded; members always send "community".
                String checkedAccessLevel = "";
                if (isAdmin)
                    if (accessLevelKeys != null && accessLevelKeys.size() > 0)
                        checkedAccessLevel = accessLevelKeys.get(visibleToAdapter.getSelectedPosition());
                ApiRequest apiRequest = new ApiRequest(isAdmin ? "m_admin_post_notice" : "m_member_post_notice");
                apiRequest.addParam("subject", edtxtSubject.getText().toString());
                apiRequest.addParam("expires_in", expiresIn);
                apiRequest.addParam("body", edtxtDescription.getText().toString());
                // A new GUID is made on every run, including a retry from the error panel.
                apiRequest.addParam("guid", UUID.randomUUID());
                apiRequest.addParam("shall_sms_subject", "false");
                apiRequest.addParam("notice_access_level", isAdmin ? checkedAccessLevel : "community");
                if (isAdmin) {
                    if (specialNotice)
                        apiRequest.addParam("is_special_notice", specialNotice);
                    if (flashNotice)
                        apiRequest.addParam("shall_flash_notice", flashNotice);
                    if (copyToStaff)
                        apiRequest.addParam("shall_copy_maintenance_staff", copyToStaff);
                }

                if (filesToUpload.size() > 0) {
                    JSONObject uploadedFiles = new JSONObject();
                    uploadedFiles.put("details", uploadedFilesJson);
                    apiRequest.addParam("uploadedObjData", uploadedFiles);
                }
                apiResponse = apiRequest.execute(getApplicationContext());
                // 200 means posted ("4"), and 202 means queued for approval ("3"); both return
                // non-null, so onPostExecute closes the screen. Any other status shows the server
                // message in a dialog and returns null, leaving the form open.
                if (apiResponse.getStatusCode() == 200) {
                    publishProgress("4", apiResponse.getMessage());
                    return "4";
                } else if (apiResponse.getStatusCode() == 202) {
                    publishProgress("3", apiResponse.getMessage());
                    return "3";
                } else {
                    publishProgress("2", apiResponse.getMessage());
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                handler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.noNetworkConnection);
                handler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.Authorizationrequired);
                handler.sendEmptyMessage(1);
            } catch (FileNotFoundException e) {
                e.getMessage();
                errorMessage = "File Not Found.";
                handler.sendEmptyMessage(2);
            } catch (NoSuchAlgorithmException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                handler.sendEmptyMessage(2);
            } catch (com.amazonaws.util.json.JSONException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                handler.sendEmptyMessage(2);
            } catch (JSONException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                handler.sendEmptyMessage(2);
            } catch (InterruptedException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                handler.sendEmptyMessage(2);
            } catch (com.amazonaws.AmazonClientException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                handler.sendEmptyMessage(2);
            } finally {
                if (s3Client != null) {
                    s3Client.shutdownNow();
                    s3Client = null;
                }
            }

            // Reached after any failure or a status other than 200 and 202; null keeps the screen
            // open for another attempt.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnSend.setEnabled(false);
            tviewPost.setVisibility(View.GONE);
            imgViewSend.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            linearLayoutContainer.setAlpha((float) 0.9);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);


            // values[0] is the result code and values[1] is the server message passed to
            // publishProgress.
            int resultCode = Integer.parseInt(values[0]);

            switch (resultCode) {
                case 1:
                    new DialogHelper().showMessage(true, values[1], PostNoticeAcitivty.this);
                    break;
                case 2:
                    DialogHelper dialog = new DialogHelper();
                    dialog.showDialog(PostNoticeAcitivty.this, 0,
                            Html.fromHtml(values[1]), "OK",
                            null, false, false,
                            null,
                            null,
                            false);
                    break;
                // Opens NoticeBoardActivity with CLEAR_TOP, and onPostExecute then also finishes
                // this screen with result 201.
                case 3:
                    Toast.makeText(PostNoticeAcitivty.this, " Notice Successfully sent for approval", Toast.LENGTH_LONG).show();
                    AppUtils.logEvent("Member_Post_Notice", PostNoticeAcitivty.this);

                    Intent iData = new Intent(PostNoticeAcitivty.this, NoticeBoardActivity.class);
                    iData.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(iData);

                    break;
                case 4:
                    Toast.makeText(PostNoticeAcitivty.this, " Notice Successfully Posted", Toast.LENGTH_LONG).show();
                    AppUtils.logEvent("Member_Post_Notice", PostNoticeAcitivty.this);
                    break;
            }


        }

        /**
         * Runs after every outcome of doInBackground, including the error paths above, and closes
         * this screen with result 201 only after a successful post.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            btnSend.setEnabled(true);
            tviewPost.setVisibility(View.VISIBLE);
            imgViewSend.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            linearLayoutContainer.setAlpha(1);
            // s is non-null only for "3" and "4", which are the 202 and 200 replies.
            if (s != null) {
                Intent mIntent = new Intent();
                setResult(201, mIntent);
                finish();
            }
        }
    }

    /**
     * Loads the notice access options, a JSON object encoded as a string under
     * notice_access_options, into accessLevelItems and accessLevelKeys, then attaches
     * visibleToAdapter to its list. Failures go to the error panel or to a message dialog through
     * onProgressUpdate.
     */
    public class FetchAccessOptionsTask extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            ApiResponse apiResponse;
            try {
                apiResponse = (new ApiRequest("m_get_notice_access_level_options")).execute(activity);
                // A 500 reply shows its message in a dialog, and any status other than 200 then
                // ends the task without loading options.
                if (apiResponse.getStatusCode() == 500) {
                    publishProgress("1", apiResponse.getMessage());
                }
                if (apiResponse.getStatusCode() != 200) {
                    return null;
                }
                JSONObject jsonResp = new JSONObject(apiResponse.getResponseBody());

                // The value is compared with the text "null", so an explicit JSON null ends the
                // task before parsing.
                if (jsonResp.getString("notice_access_options").equals("null") || jsonResp.getString("notice_access_options") == null) {
                    return null;
                }
                JSONObject menuOptionsJSON = new JSONObject(jsonResp.getString("notice_access_options"));
                try {
                    // i counts only the entries that are kept, so the first kept entry is the one
                    // preselected. A failure on one key skips that key and continues with the
                    // rest.
                    Iterator<String> keys = menuOptionsJSON.keys();
                    int i = 0;
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object od = null;
                        try {
                            od = menuOptionsJSON.get(key);
                            // Entries whose value equals the string "null" are left out of both
                            // lists.
                            if (od.equals("null") || od.toString() == null) {
                                continue;
                            }
                            accessLevelItems.add(new AccessLevelItem(key, od.toString(), i == 0));
                            accessLevelKeys.add(key);
                            i++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Published after parsing even if some keys failed, so the list shows whatever was
                // loaded.
                publishProgress("2", "");
            } catch (ServerSystemException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("3", errorMessage);
            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.noNetworkConnection);
                publishProgress("3", errorMessage);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.Authorizationrequired);
                publishProgress("4", errorMessage);
            } catch (Exception e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("3", errorMessage);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Empties the key lists and disables send until the options have loaded or failed.
            super.onPreExecute();
            selectedAccessLevels.clear();
            accessLevelKeys.clear();
            btnSend.setEnabled(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Send is enabled again whatever the outcome, so posting still works when no options
            // were loaded.
            btnSend.setEnabled(true);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int resultCode = Integer.parseInt(values[0]);
            switch (resultCode) {
                case 1:
                    DialogHelper dialog = new DialogHelper();
                    dialog.showDialog(PostNoticeAcitivty.this, 0,
                            Html.fromHtml(values[1]), "OK",
                            null, false, false,
                            null,
                            null,
                            false);
                    break;
                case 2:
                    // The layout manager and adapter are attached only here, after the load has
                    // run, and again on each retry.
                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(PostNoticeAcitivty.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerviewVisibleto.setLayoutManager(horizontalLayoutManagaer);
                    recyclerviewVisibleto.setAdapter(visibleToAdapter);
                    visibleToAdapter.notifyDataSetChanged();

                    break;
                case 3:
                    // The panel's label and retry button are looked up again before use, then
                    // retry is pointed at a new FetchAccessOptionsTask.
                    messageLabel = (TextView) findViewById(R.id.label_import1);
                    retryButton = (Button) findViewById(R.id.server_system_retry_button);
                    messageLabel.setText(errorMessage);
                    PostNoticeAcitivty.showLogic(adminPostView);
                    {
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PostNoticeAcitivty.hideLogic(adminPostView);
                                new FetchAccessOptionsTask().execute();
                            }
                        });
                    }
                    dialog = new DialogHelper();
                    dialog.showMessage(true, errorMessage, activity);

                    break;
                case 4:
                    dialog = new DialogHelper();
                    dialog.showMessage(true, errorMessage, activity);

                    break;
            }

        }
    }
}
