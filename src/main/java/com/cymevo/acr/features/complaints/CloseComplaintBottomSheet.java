/*
 * Shows one complaint's summary in a bottom sheet and lets the user send a note, with an optional
 * photo, while moving the complaint to a new status (closed, reopen or cancelled). The complaint
 * and the requested status arrive as intent extras, and bindViews derives newStatus from them. The
 * camera (request 1) and gallery (request 2) results store a single image in attachmentPath. The
 * apply button starts UpdateNoteTask, which uploads the note, status and file in the background.
 * It reports back through progress codes: 0 closes the sheet with RESULT_OK, 1 shows a toast and 2
 * shows an authorization alert.
 */
package com.cymevo.acr.features.complaints;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.tracking.screen.ScreenTracker;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.ACCamera;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ImageCompressor;

import java.io.File;
import java.io.FileNotFoundException;

public class CloseComplaintBottomSheet extends SheetAwareActivity implements ActivityCallback {
    /**
     * Set by UpdateNoteTask from the background thread once the request returns; this file only
     * writes it.
     */
    ApiResponse response;
    View urgentDivider;
    View urgentCircle;
    TextView dispNumText;
    TextView categoryText;
    TextView typeValueText;
    TextView unitNameText;
    /**
     * Path of the one image to upload, or null when there is none; set by onActivityResult,
     * cleared by the close button and replaced by a resized copy during upload.
     */
    String attachmentPath;
    TextView statusMsgText;
    TextView loggedOnTimeText;
    TextView severityValueText;
    EditText notesEdit;
    View attachPreviewIcon;
    ImageView cancelBtn;
    AppCompatSpinner filterSpinner;
    ComplaintListItem complaintDetail;
    String status;
    /**
     * Status value sent to the server, derived in bindViews from the requested status.
     */
    String newStatus;
    ImageView attachPreviewIcon2;
    ImageView cameraBtn;
    ImageView galleryBtn;
    ImageView closeBtn;
    /**
     * Written by UpdateNoteTask just before it publishes code 1, so onProgressUpdate can show it.
     */
    String errorMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before bindViews, which dereferences status and
        // complaintDetail; bindViews must run before setupListeners, which attaches to the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_complaint);
        readIntentExtras();
        bindViews();
        setupListeners();
    }

    private void setupListeners() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the attachment restores the camera and gallery buttons, so at most one
                // image is attached at a time.
                attachPreviewIcon.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
                galleryBtn.setVisibility(View.VISIBLE);
                cameraBtn.setVisibility(View.VISIBLE);
                attachmentPath = null;
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera needs both permissions but asks for only one per tap, camera first
                // (code 123), then storage (code 321); the user taps again once a permission is
                // granted.
                if (AppUtils.hasPermission(Manifest.permission.CAMERA, CloseComplaintBottomSheet.this) &&
                        AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, CloseComplaintBottomSheet.this)) {
                    openCamera();
                } else {
                    if (!AppUtils.hasPermission(Manifest.permission.CAMERA, CloseComplaintBottomSheet.this)) {
                        requestPermission(Manifest.permission.CAMERA, 123);
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 321);
                    }
                }
            }
        });
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery picking asks for read access under the same code 321 used for the
                // camera's storage request.
                if (AppUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, CloseComplaintBottomSheet.this)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture_label)), 2);
                } else requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
            }
        });
        findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notes that are empty or only whitespace are rejected, but the untrimmed text is
                // what gets sent.
                if (notesEdit.getText().toString().trim().length() == 0) {
                    Toast.makeText(CloseComplaintBottomSheet.this, "Please enter notes", Toast.LENGTH_SHORT).show();
                } else {
                    String selectedCategory = notesEdit.getText().toString();
                    // The notes become params[0] and newStatus becomes params[1] of
                    // doInBackground.
                    new UpdateNoteTask(complaintDetail).execute(notesEdit.getText().toString(), newStatus);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Makes the keyboard show a Done action instead of a newline, and keeps it from taking the
        // whole screen in landscape.
        notesEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        notesEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        notesEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only Done is consumed, by hiding the keyboard; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            complaintDetail = (ComplaintListItem) bundle.getSerializable("ComplaintDetail");
            status = bundle.getString("Status");
        }
    }

    private void bindViews() {
        isBottomSheet = true;
        ScreenTracker.track(this);
        // A status of "Close" in any letter case maps to "Closed", and anything else maps to the
        // reopen string; for example, "close" gives "Closed".
        newStatus = status.equalsIgnoreCase("Close") ?
                "Closed" : getString(R.string.reopen);
        urgentDivider = findViewById(R.id.urgent_divider);
        urgentCircle = findViewById(R.id.urgent_circle);
        dispNumText = (TextView) findViewById(R.id.comp_disp_num);
        categoryText = (TextView) findViewById(R.id.comp_catg);
        typeValueText = (TextView) findViewById(R.id.comp_type_value);
        unitNameText = (TextView) findViewById(R.id.unit_name);
        statusMsgText = (TextView) findViewById(R.id.status_msg);

        // "Cancelled" overrides the value above with the status exactly as passed, so "cancelled"
        // is sent as "cancelled" and the header reads "Cancel Complaint".
        if (status.equalsIgnoreCase("Cancelled")) {
            newStatus = status;
            statusMsgText.setText("Cancel Complaint");
        } else statusMsgText.setText(status);


        categoryText.setText(complaintDetail.getCategory());

        loggedOnTimeText = (TextView) findViewById(R.id.comp_logged_on_time);
        severityValueText = (TextView) findViewById(R.id.severity_value);
        // The urgency circle, divider and severity label appear or disappear together.
        if (complaintDetail.isUrgent()) {
            urgentCircle.setVisibility(View.VISIBLE);
            urgentDivider.setVisibility(View.VISIBLE);
            severityValueText.setVisibility(View.VISIBLE);
        } else {
            urgentCircle.setVisibility(View.GONE);
            urgentDivider.setVisibility(View.GONE);
            severityValueText.setVisibility(View.GONE);
        }
        dispNumText.setText(complaintDetail.getDisplayNumber());

        typeValueText.setText(complaintDetail.getType());

        unitNameText.setText(complaintDetail.getUnitName());

        loggedOnTimeText.setText(complaintDetail.getLoggedOnTime());
        notesEdit = (EditText) findViewById(R.id.comp_status_edit);

        attachPreviewIcon = findViewById(R.id.view_attach_preview);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        filterSpinner = (AppCompatSpinner) findViewById(R.id.filterSpinner);
        attachPreviewIcon2 = (ImageView) findViewById(R.id.ic_attach_preview);
        cameraBtn = (ImageView) findViewById(R.id.ic_camera);
        galleryBtn = (ImageView) findViewById(R.id.ic_gallery);
        closeBtn = (ImageView) findViewById(R.id.ic_close);
    }

    private void openCamera() {
        Intent intent = new Intent(this, ACCamera.class);
        startActivityForResult(intent, 1);
    }

    private void requestPermission(String permission, Integer code) {
        // Both branches send the same request; when a rationale is due, the saved permission state
        // is first set to false through AppUtils.
        if (AppUtils.shouldShowRationale(this, permission)) {
            AppUtils.savePermissionState(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        } else ActivityCompat.requestPermissions(this, new String[]{permission}, code);
    }

    // Request code 1: camera capture, 2: gallery pick
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled capture, leave the current
        // attachment untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            Bundle extras = data.getExtras();
            String path = extras.getString("capturePath");
            // The capture screen returns its file path under "capturePath", and the path is used
            // only if that file exists.
            if (path != null && new File(path).exists()) {
                attachmentPath = path;
                if (attachPreviewIcon2 != null && attachmentPath != null) {
                    com.cymevo.util.ImageLoader.loadImage(attachPreviewIcon2, attachmentPath);
                    attachPreviewIcon.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                    galleryBtn.setVisibility(View.GONE);
                    cameraBtn.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data == null) return;
            Uri selectedImageUri = data.getData();
            if (null != selectedImageUri) {
                // A content Uri from the picker is turned into a file path; when that gives null,
                // no preview is shown and attachmentPath stays null.
                attachmentPath = AppUtils.getPathFromUri(this, selectedImageUri);
                if (attachPreviewIcon2 != null && attachmentPath != null) {
                    com.cymevo.util.ImageLoader.loadImage(attachPreviewIcon2, attachmentPath);
                    attachPreviewIcon.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                    galleryBtn.setVisibility(View.GONE);
                    cameraBtn.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Runs the upload off the main thread and reports its outcome only through publishProgress
     * codes, because doInBackground always returns null.
     */
    private class UpdateNoteTask extends AsyncTask<String, String, String> {
        Context context;
        LoadingDialog progressDialog;
        ComplaintListItem complaint;
        ImageCompressor imageCompressor = null;

        public UpdateNoteTask(ComplaintListItem tempComplaint) {
            this.context = CloseComplaintBottomSheet.this;
            this.progressDialog = new LoadingDialog(context);
            this.complaint = tempComplaint;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String notes = params[0];
                String nstatus = params[1];
                // params[1] equal to "Reopen" (any case) selects the reopen endpoint; every other
                // status goes to the add-notes endpoint.
                String serverUrl = nstatus.equalsIgnoreCase("Reopen") ? "m_member_comp_reopen" : "m_add_notes_url";
                ApiRequest apiRequest = new ApiRequest(serverUrl);
                apiRequest.addParam("complaint_id", complaint.getComplaintId());
                apiRequest.addParam("is_common", complaint.getIsCommon());
                apiRequest.addParam("note_description", notes);
                // The status is sent only when the complaint allows status updates (flag 1);
                // otherwise only the note is recorded.
                if (complaint.getCanUpdateStatus() == 1) {
                    apiRequest.addParam("status", newStatus);
                }
                if (attachmentPath != null) {
                    imageCompressor = new ImageCompressor(context);
                    // Images that are too large by file size or by resolution are resized to 1020
                    // by 720. The activity's attachmentPath then points at the resized file.
                    if (imageCompressor.isLargeFile(attachmentPath) || imageCompressor.isLargeResolution(attachmentPath))
                        attachmentPath = imageCompressor.resize(attachmentPath, 1020, 720);
                    apiRequest.addFile("userfile", attachmentPath);
                }
                // Code 0 is published as soon as send returns without throwing; the response body
                // is not checked here.
                response = apiRequest.send(context);
                publishProgress("0");
            } catch (ServerSystemException e) {
                e.getMessage();
                // errorMessage is set before publishing so the main-thread handler reads the right
                // text.
                errorMessage = (context.getString(R.string.systemErrorMessage));
                publishProgress("1");
            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = (context.getString(R.string.noNetworkConnection));
                publishProgress(new String[]{"1"});
            } catch (NotAuthorizedException e) {
                e.getMessage();
                // Code 2 carries no message; onProgressUpdate shows a fixed not-authorized alert
                // instead.
                publishProgress(new String[]{"2"});
            } catch (FileNotFoundException | SDCardException e) {
                e.getMessage();
                errorMessage = (context.getString(R.string.file_not_found_label));
                publishProgress("1");
            } finally {
                // Cleanup runs whether send returns or an exception is thrown.
                try {
                    // A compressor exists only when an image was attached, so cleanup is skipped
                    // for note-only updates.
                    if (imageCompressor != null)
                        imageCompressor.cleanUp();
                } catch (FileNotFoundException e) {
                    e.getMessage();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            // Codes come from doInBackground: 0 means success, 1 means a toast with errorMessage,
            // and 2 means an authorization alert. For codes 1 and 2 the loading dialog stays until
            // onPostExecute.
            int resultCode = Integer.parseInt(strings[0]);
            switch (resultCode) {
                case 0:
                    // The result is set before onBackPressed so the calling screen receives
                    // RESULT_OK when the sheet closes.
                    setResult(RESULT_OK);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    onBackPressed();
                    break;
                case 1:
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    new DialogHelper()
                            .showAlertDialog(true,
                                    context.getString(R.string.notAuthorizedError),
                                    CloseComplaintBottomSheet.this);
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setTitle("");
            progressDialog.setMessage(context.getString(R.string.updating_complaint_label));
            // Not cancelable, so the user cannot dismiss it while the upload is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            // After a success, code 0 has already dismissed the dialog, and the activity may be
            // finishing, so it is dismissed here only if still shown.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }
}
