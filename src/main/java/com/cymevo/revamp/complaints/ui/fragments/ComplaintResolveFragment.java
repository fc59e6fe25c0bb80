/*
 * Shows one complaint in a full-height bottom sheet so the user can resolve, cancel or reopen it,
 * with a written feedback and at most one attachment. The "action" argument picks both the sheet
 * title and the request sent when Done is tapped. With an attachment, Done first asks for an
 * upload token, then uploads the attachment, and only then sends the complaint update with the
 * returned attachment JSON. Picked files come back through onActivityResult, pass LoadAttachments'
 * count and extension checks, and collect in attachments_list, which the Done button, the retry
 * panel and the upload all read. The host activity must implement OnComplaintUpdatedListener; it
 * hears true after a successful update and false on every dismiss.
 */
package com.cymevo.revamp.complaints.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.complaints.models.Complaint;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.staff.paysalary.BottomSheetFragment;
import com.cymevo.tooltip.SimpleTooltipUtils;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintResolveFragment extends BottomSheetFragment {
    /**
     * The tag is cut to 23 characters, the length limit Android has applied to log tags.
     */
    private static final String TAG = "ComplaintResolveFragmen";

    Activity activity;
    ImageView imageViewProfile;
    TextView textViewName;
    TextView textViewTitle;
    TextView textViewUrgent;
    TextView textViewCategory;
    TextView textViewDesc;
    TextView textViewAssignedTo;
    TextView textviewLevel;
    TextView textviewTurnAroundTime;
    TextView textViewStatus;
    TextView textViewTimestamp;
    EditText editTextFeedback;
    Button buttonDone;
    AppCompatRatingBar ratingBar;
    LinearLayout layoutAT;
    LinearLayout layoutTL;
    LinearLayout layoutTAT;
    LinearLayout layoutComplaintPrivacy;
    RelativeLayout layoutMedia;
    ProgressBar progressBar;
    private View mErrorPanel;
    TextView panelText1;
    Button retry;

    /**
     * Built in onCreateView from the "complaint" JSON argument; every request method and
     * setupComplaint read it, so it must be set before Done is usable.
     */
    Complaint complaint;

    /**
     * Stays empty when the arguments are missing or carry an unknown action, and then the Done
     * button does nothing.
     */
    String action = "";
    Gson gson = new Gson();

    OnComplaintUpdatedListener complaintUpdatedListener;


    /**
     * Set to the host activity in setupMedia; getUploadToken casts it back to Activity for its
     * error toasts, which holds because it comes from requireActivity.
     */
    Context context;
    View view;
    RelativeLayout layoutAttachMedia;
    LinearLayout textViewEmpty;
    Button buttonAddPhoto;
    /**
     * The most recent batch from a picker, before filtering; LoadAttachments moves accepted
     * entries into attachments_list.
     */
    ArrayList<AttachmentPreview> tempAttachment;
    /**
     * Accepted attachments waiting for upload; a non-empty list is what makes Done and retry take
     * the upload-token path.
     */
    ArrayList<AttachmentPreview> attachments_list;
    File file;
    String path;
    Uri imageUri;
    AttachmentPreview reply_attachment;
    AttachClickListner attachClickListner;

    public ComplaintResolveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Uses the Activity overload so the host can be cast straight to the listener; a host that
        // does not implement it fails here at once with a message naming it.
        super.onAttach(activity);
        try {
            complaintUpdatedListener = (OnComplaintUpdatedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnComplaintUpdatedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view exists only once the dialog shows, so its behavior is set up in the show
        // listener instead of right after creation.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the whole screen height, plus the expanded state and hideable
            // false, keeps the sheet fully open and stops it being dragged down to close.
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_complaint_resolve, container, false);
        // Must follow the inflate because it looks up views in view, and must come before the Done
        // listener because that listener reads attachments_list, which is created here.
        setupMedia();

        TextView textViewBack = view.findViewById(R.id.textViewBack);
        TextView textViewSet = view.findViewById(R.id.textViewSet);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewUrgent = view.findViewById(R.id.textViewUrgent);
        imageViewProfile = view.findViewById(R.id.imageViewProfile);
        ImageView imageViewCategory = view.findViewById(R.id.imageViewCategory);
        textViewName = view.findViewById(R.id.textViewName);
        textViewCategory = view.findViewById(R.id.textViewCategory);
        textViewDesc = view.findViewById(R.id.textViewDesc);
        textViewAssignedTo = view.findViewById(R.id.textViewAssignedTo);
        textviewLevel = view.findViewById(R.id.textViewLevel);
        textviewTurnAroundTime = view.findViewById(R.id.textViewTAT);
        textViewStatus = view.findViewById(R.id.textViewStatus);
        textViewTimestamp = view.findViewById(R.id.textViewTimestamp);
        editTextFeedback = view.findViewById(R.id.editTextFeedback);
        buttonDone = view.findViewById(R.id.buttonDone);
        layoutComplaintPrivacy = view.findViewById(R.id.layoutComplaintPrivacy);
        layoutMedia = view.findViewById(R.id.layoutMedia);
        ratingBar = view.findViewById(R.id.ratingBar);
        TextView textViewPriority = view.findViewById(R.id.textViewPriority);
        layoutAT = view.findViewById(R.id.layoutAT);
        layoutTL = view.findViewById(R.id.layoutTL);
        layoutTAT = view.findViewById(R.id.layoutTAT);
        progressBar = view.findViewById(R.id.progressBar);
        // The stub is inflated at once so the panel text and retry button inside its layout can be
        // found below; the panel stays hidden until showRetry.
        mErrorPanel = ((ViewStub) view.findViewById(R.id.errorStub)).inflate();
        panelText1 = this.view.findViewById(R.id.errorText1);
        retry = view.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        activity = getActivity();

        // The arguments must carry both "action" and "complaint" strings; without arguments
        // nothing is filled in and complaint stays null.
        if (getArguments() != null) {
            // RESOLVE_COMPLAINT later sends the status "Closed" and CLOSE_COMPLAINT sends
            // "Cancelled", which is why their titles read "Close" and "Cancel".
            if (getArguments().getString("action").equals("RESOLVE_COMPLAINT")) {
                action = "RESOLVE_COMPLAINT";
                textViewTitle.setText("Close");
            } else if (getArguments().getString("action").equals("CLOSE_COMPLAINT")){
                action = "CLOSE_COMPLAINT";
                textViewTitle.setText("Cancel");
            } else if (getArguments().getString("action").equals("REOPEN_COMPLAINT")) {
                action = "REOPEN_COMPLAINT";
                textViewTitle.setText(getResources().getString(R.string.reopen));
            }

            complaint = gson.fromJson(getArguments().getString("complaint"), Complaint.class);
            Log.d(TAG, "onCreateView: "+new Gson().toJson(complaint));
            setupComplaint();
        }

        // Each action either goes straight to its request with a null attachment, or, when
        // something is attached, uploads first with a lowercase action key that uploadImages maps
        // back to the same request.
        buttonDone.setOnClickListener(view -> {
            if (action.equals("CLOSE_COMPLAINT")) {
                if (attachments_list.size() > 0) {
                    getUploadToken("cancel");
                } else {
                    cancelComplaint(complaint, null);
                }
            } else if (action.equals("RESOLVE_COMPLAINT")) {
                if (attachments_list.size() > 0) {
                    getUploadToken("resolve");
                } else {
                    resolveComplaint(complaint, null);
                }
            } else if (action.equals("REOPEN_COMPLAINT")) {
                if (attachments_list.size() > 0) {
                    getUploadToken("reopen");
                } else {
                    reopenComplaint(complaint, null);
                }
            }

        });

        return view;
    }

    private void setupMedia() {
        // Uses requireActivity, so this throws if the fragment is not attached when the view is
        // created.
        context = requireActivity();
        HashMap<String, Integer> attachments = new HashMap<>();
        tempAttachment = new ArrayList<>();
        attachments_list=new ArrayList<>();
        layoutAttachMedia=view.findViewById(R.id.layoutAttachMedia);
        textViewEmpty=view.findViewById(R.id.textViewEmpty);
        buttonAddPhoto = view.findViewById(R.id.buttonAddPhoto);
        buttonAddPhoto.setOnClickListener(view -> getImage());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismiss, including the dismiss after a successful update, so the host
        // then gets true from the response callback and false from here.
        complaintUpdatedListener.OnComplaintUpdated(false);
    }

    /**
     * All three permissions must be granted before the picker opens; if any one is missing, only
     * the camera permission is requested, with request code 123, and the picker is not shown on
     * this tap.
     */
    private void getImage() {
        // Check camera and storage permissions
        if(!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, requireActivity())
                || !ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, requireActivity())
                || !ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, requireActivity())) {
            new Attachments(context, requireActivity(), 1).requestPermission(Manifest.permission.CAMERA, 123);
        } else {
            new Attachments(context, requireActivity(), 1, false).showAttachments();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result starts from a fresh batch, so nothing left from an earlier pick is loaded
        // again.
        tempAttachment = new ArrayList<>();
        tempAttachment.clear();
        // Code 2000 returns a list of gallery images in the "images" extra; each one is tagged
        // "jpg" regardless of its file, so it always passes the extension filter.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            tempAttachment = new ArrayList<AttachmentPreview>();
            ArrayList<Image> mImagesList = data.getParcelableArrayListExtra("images");
            int i = 0;
            for (; i < mImagesList.size(); i++) {
                Log.i(TAG, "image name is " + mImagesList.get(i).name+" image path "+mImagesList.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(mImagesList.get(i).name);
                reply_attachment.setDoc(mImagesList.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                tempAttachment.add(reply_attachment);
            }
            LoadAttachments(tempAttachment);
        }

        try {
            // Request code 1 is handled by this block and again by the capturePath block below.
            // The capturePath block runs only when the result carries that extra. If
            // the path for a Uri cannot be resolved, requireNonNull throws and the catch below
            // shows the generic toast.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                // One picked file arrives as getData and several as ClipData; entries from
                // ClipData get no name, only a path and extension.
                tempAttachment = new ArrayList<>();
                if (data.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageUri = data.getData();
                    File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    tempAttachment.add(reply_attachment);
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    int k = 0;
                    while (k < mClipData.getItemCount()) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(k);
                        imageUri = item.getUri();
                        File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        tempAttachment.add(reply_attachment);
                        k++;
                    }
                }
                LoadAttachments(tempAttachment);
            }

            // Code 43 hands the intent to FetchZipTask, which runs in the background, so its
            // attachments are loaded later in the callback, not before this method returns.
            if (requestCode == 43 && resultCode == Activity.RESULT_OK && data != null) {
                tempAttachment = new ArrayList<>();
                new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String result) {
                        new FetchZipTask().getInstance();
                        // The task reports through static fields: a result of "1" leads to reading
                        // its static attachment list, and any other result shows its static
                        // message.
                        if (result.equals("1")) {
                            new FetchZipTask().getInstance();
                            tempAttachment = FetchZipTask.tempattachment;
                            LoadAttachments(tempAttachment);
                        } else {
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            }

            // Camera capture: the file path comes in the "capturePath" extra. A result without
            // the extra is left to the block above.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null
                    && data.getExtras() != null && data.getExtras().getString("capturePath") != null) {
                // A capture path that does not point to an existing file adds nothing, and
                // LoadAttachments then only shows the empty view.
                tempAttachment = new ArrayList<>();
                Bundle extras = data.getExtras();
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
                        tempAttachment.add(reply_attachment);
                    }
                }
                LoadAttachments(tempAttachment);
            }

            // Code 12 returns the whole current list in "imageList", so the shown views and
            // attachments_list are cleared first and the returned list replaces them rather than
            // adding to them.
            if(requestCode == 12 && resultCode == Activity.RESULT_OK && data != null){
                tempAttachment=new ArrayList<>();
                tempAttachment= data.getParcelableArrayListExtra("imageList");
                layoutAttachMedia.removeAllViews();
                attachments_list.clear();
                if(tempAttachment.size()>0){
                    LoadAttachments(tempAttachment);
                }

            }
        }catch(Exception e){
            Log.i(TAG, e.toString());
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void LoadAttachments(ArrayList<AttachmentPreview> tempAttachment) {
        try {
            this.tempAttachment = tempAttachment;
            // The limit counts the new batch together with what is already accepted, before any
            // filtering; with one accepted file, picking one more gives 1 + 1 = 2, so the new pick
            // is refused and the old one kept.
            if (this.tempAttachment.size() + attachments_list.size() > 1) {
                Toast.makeText(context, "Can attach maximum 1 image.", Toast.LENGTH_SHORT).show();
            } else {
                boolean filtered = false;
                HashMap<String, Integer> attachments = new HashMap<>();
                // An empty batch only shows the empty view and leaves attachments_list as it was.
                if (this.tempAttachment.size() > 0) {
                    textViewEmpty.setVisibility(View.GONE);
                    for (int i = 0; i < this.tempAttachment.size(); i++) {
                        String ext = this.tempAttachment.get(i).getExt();
                        // The comparison is exact and case-sensitive, so an extension such as
                        // "JPG" goes to the rejected set.
                        if (ext.equals("gif") || ext.equals("jpg") || ext.equals("png") || ext.equals("pdf")
                                || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx")
                                || ext.equals("xlsx") || ext.equals("txt") || ext.equals("html") || ext.equals("ppt")
                                || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm") ) {
                            attachments_list.add(this.tempAttachment.get(i));
                        } else {
                            attachments.put(ext, 1);
                            filtered = true;
                        }
                    }

                    // Rejected extensions are joined with leading dots; because the count check
                    // allows at most one file here, the message names at most one, for example
                    // "Cannot attach .exe files".
                    String s = "";
                    Set<HashMap.Entry<String, Integer>> set = attachments.entrySet();
                    for (HashMap.Entry<String, Integer> entry : set) {
                        s = s + "." + entry.getKey();
                    }

                    if (filtered)
                        Toast.makeText(context, "Cannot attach " + s + " files", Toast.LENGTH_SHORT).show();
                    // The list is redrawn even when the only file was rejected, so the view always
                    // matches attachments_list.
                    loadAttachment();
                } else {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    private void loadAttachment() {
        // Clearing first keeps one AttachmentsView in the container, so a redraw never shows the
        // list twice.
        layoutAttachMedia.removeAllViews();
        AttachmentsView view = new AttachmentsView(context, attachments_list, requireActivity(), attachClickListner, true, false);
        layoutAttachMedia.addView(view);
    }

    private void resolveComplaint(Complaint complaint, JSONObject attachmentJson) {
        // matches("") is true only for an empty string, so feedback of only spaces still passes
        // and is sent.
        if (!editTextFeedback.getText().toString().matches("")) {
            progressBar.setVisibility(View.VISIBLE);
            // The attachment JSON is null when nothing was attached; otherwise it is the object
            // passed to onUploadSuccess after the upload.
            APIClient.getInstance().getApiServices().updateComplaint(complaint.complaint_id, complaint.is_common, editTextFeedback.getText().toString(), "Closed", attachmentJson)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                            if (activity != null && isAdded()) {
                                progressBar.setVisibility(View.GONE);
                                // Success needs a body, an HTTP success code, and system status
                                // 200; the inner check then also needs app status 200, and
                                // otherwise the server's app message is shown.
                                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                                        HelperClass.showCustomToast(requireActivity(), "Complaint Resolved successfully");
                                        complaintUpdatedListener.OnComplaintUpdated(true);
                                        dismiss();
                                    } else {
                                        HelperClass.showCustomErrorToast(requireActivity(), response.body().getM_app_response().getM_app_status_msg());
                                    }
                                } else {
                                    // Resolve is the only action that uses the retry panel, and
                                    // retry resolves again, uploading the attachment if present.
                                    showRetry(response.body() != null
                                            ? response.body().getMessage()
                                            : getResources().getString(R.string.systemErrorMessage));
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                            if (activity != null && isAdded()) {
                                progressBar.setVisibility(View.GONE);
                                if (t instanceof NoConnectivityException) {
                                    showRetry(getResources().getString(R.string.noNetworkConnection));
                                } else {
                                    showRetry(getResources().getString(R.string.systemErrorMessage));
                                }
                            }

                        }
                    });
        } else {
            if (activity != null && isAdded()) {
                HelperClass.showCustomErrorToast(requireActivity(), "You did not enter a feedback");
            }
        }
    }

    private void cancelComplaint(Complaint complaint, JSONObject attachmentJson) {
        if (!editTextFeedback.getText().toString().matches("")) {
            progressBar.setVisibility(View.VISIBLE);
            // Same request as resolveComplaint, but with the status "Cancelled", and failures here
            // end in toasts, not in the retry panel.
            APIClient.getInstance().getApiServices().updateComplaint(complaint.complaint_id, complaint.is_common, editTextFeedback.getText().toString(), "Cancelled", attachmentJson)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                            if (activity != null && isAdded()) {
                                progressBar.setVisibility(View.GONE);
                                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                                        HelperClass.showCustomToast(requireActivity(), "Complaint closed successfully");
                                        complaintUpdatedListener.OnComplaintUpdated(true);
                                        dismiss();
                                    } else {
                                        HelperClass.showCustomErrorToast(requireActivity(), response.body().getM_app_response().getM_app_status_msg());
                                    }
                                } else {
                                    HelperClass.showCustomErrorToast(requireActivity(), "Could not complete your request");
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                            if (activity != null && isAdded()) {
                                progressBar.setVisibility(View.GONE);
                                if (t instanceof NoConnectivityException) {
                                    HelperClass.showCustomErrorToast(requireActivity(), "No network connection.");
                                } else {
                                    HelperClass.showCustomErrorToast(requireActivity(), "Could not complete your request");
                                }
                            }
                        }
                    });
        } else {
            if (activity != null && isAdded()) {
                HelperClass.showCustomErrorToast(requireActivity(), "You did not enter a feedback");
            }
        }
    }

    private void reopenComplaint(Complaint complaint, JSONObject attachmentJson) {
        if (!editTextFeedback.getText().toString().matches("")) {
            progressBar.setVisibility(View.VISIBLE);
            // Uses its own reopen endpoint with the status "Reopened".
            APIClient.getInstance().getApiServices().reopenComplaint(complaint.complaint_id, complaint.is_common, editTextFeedback.getText().toString(), "Reopened", attachmentJson)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                            if (activity != null && isAdded()) {
                                progressBar.setVisibility(View.GONE);
                                // Unlike resolve and cancel, only the system status is checked
                                // here; the app status code is not read.
                                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                                    HelperClass.showCustomToast(requireActivity(), "Complaint Reopened successfully");
                                    complaintUpdatedListener.OnComplaintUpdated(true);
                                    dismiss();
                                } else {
                                    HelperClass.showCustomErrorToast(requireActivity(), "Could not complete your request");
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                            if (activity != null && isAdded()) {
                                progressBar.setVisibility(View.GONE);
                                if (t instanceof NoConnectivityException) {
                                    HelperClass.showCustomErrorToast(requireActivity(), "No network connection.");
                                } else {
                                    HelperClass.showCustomErrorToast(requireActivity(), "Could not complete your request");
                                }
                            }
                        }
                    });
        } else {
            if (activity != null && isAdded()) {
                HelperClass.showCustomErrorToast(requireActivity(), "You did not enter a feedback");
            }
        }
    }

    // Get upload token
    private void getUploadToken(String action) {
        // The guard repeats the callers' check, so a call with an empty list sends no request and
        // leaves the progress bar as it was.
        if (attachments_list.size() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                    // On success the progress bar stays visible through the upload and the later
                    // update, which hides it when it answers.
                    if (response.isSuccessful() && response.body() != null && attachments_list.size() > 0) {
                        uploadImages(response, action);
                    } else if (activity != null && isAdded()) {
                        progressBar.setVisibility(View.GONE);
                        HelperClass.showCustomErrorToast(requireActivity(), "Could not complete your request");
                    }
                }

                @Override
                public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                    if (activity != null && isAdded()) {
                        Log.d(TAG, "onFailure: "+t.getLocalizedMessage());
                        progressBar.setVisibility(View.GONE);
                        if (t instanceof NoConnectivityException) {
                            HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                        }
                    }
                }
            });
        }
    }

    // Upload attachments, then apply the chosen action
    private void uploadImages(Response<UploadApiResponse> response, String action) {
        // The token comes from the response's app data and is handed with attachments_list to
        // UploadAsync, which calls back once on success or failure.
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, requireActivity(), new OnUploadSuccess() {
            @Override
            public boolean onUploadSuccess(JSONObject attachmentJson) {
                Log.d(TAG, "onUploadSuccess: SUCCESS");
                // The action key is one of the literals "cancel", "reopen" or "resolve" passed in
                // this class; any other value uploads the file but sends no update.
                if(action == "cancel") {
                    cancelComplaint(complaint, attachmentJson);
                } else if(action == "reopen") {
                    reopenComplaint(complaint, attachmentJson);
                } else if(action == "resolve") {
                    resolveComplaint(complaint, attachmentJson);
                }
                return false;
            }

            @Override
            public boolean onUploadFailed(String message) {
                Log.d(TAG, "onUploadFailed: FAILED");
                // A failed upload only hides the progress bar, with no message, and the attachment
                // stays in attachments_list so Done can try again.
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void setupComplaint() {

        // A status outside these five cases leaves the status view as the layout defines it;
        // Cancelled and Closed also hide the privacy section.
        switch (complaint.status) {
            case "Open":
                textViewStatus.setText("Open");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusOpen);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_open));
                break;
            case "Cancelled":
                textViewStatus.setText("Cancelled");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusClosed);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_closed));
                layoutComplaintPrivacy.setVisibility(View.GONE);
                break;
            case "Closed":
                textViewStatus.setText("Closed");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusResolved);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_resolved));
                layoutComplaintPrivacy.setVisibility(View.GONE);
                break;
            case "In progress":
                textViewStatus.setText("In progress");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusProgress);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_progress));
                break;
            case "On hold":
                textViewStatus.setText("On Hold");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusOnHold);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_hold));
                break;
        }

        textViewName.setText(complaint.full_name);
        // rating must not be null; "0" or empty hides the bar, "1" to "5" set it, and any other
        // value shows the bar without setting a rating.
        if (complaint.rating.equals("0") || complaint.rating.isEmpty()) {
            ratingBar.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            switch (complaint.rating) {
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

        // Assignee and escalation level are shown only when non-null, while turnaround time is
        // also hidden when empty.
        if (complaint.assigned_to_full_name != null) {
            layoutAT.setVisibility(View.VISIBLE);
            textViewAssignedTo.setText(complaint.assigned_to_full_name);
        } else {
            layoutAT.setVisibility(View.GONE);
        }

        if (complaint.escalation_level != null) {
            layoutTL.setVisibility(View.VISIBLE);
            textviewLevel.setText(complaint.escalation_level);
        } else {
            layoutTL.setVisibility(View.GONE);
        }

        if (complaint.turnaround_time == null || complaint.turnaround_time.isEmpty()) {
            layoutTAT.setVisibility(View.GONE);
        } else {
            layoutTAT.setVisibility(View.VISIBLE);
            textviewTurnAroundTime.setText(complaint.turnaround_time);
        }

        // prof_img and full_name must not be null; with no image the avatar is the upper-cased
        // first letter of the name on a color derived from the name, and with neither the view
        // keeps its layout image.
        if (!complaint.prof_img.isEmpty()) {
            Glide.with(requireActivity().getApplicationContext()).load(complaint.prof_img).circleCrop().into(imageViewProfile);
        } else if (!complaint.full_name.isEmpty()) {
            int color = TextColorGenerator.MATERIAL.getColor(complaint.full_name);
            CircularTextDrawable dw = CircularTextDrawable.builder().round().build(String.valueOf(complaint.full_name.toUpperCase().charAt(0)), color);
            imageViewProfile.setImageDrawable(dw);
        }

        textViewCategory.setText(complaint.category_name);
        try {
            // A timestamp that cannot be parsed is logged and leaves the view with its layout
            // text.
            textViewTimestamp.setText(new ACHelper().parsegetRelativeTime(complaint.filed_on, requireActivity()));
        } catch (ServerSystemException e) {
            e.printStackTrace();
        }

        textViewDesc.setText(complaint.description);

        // Only "1" shows the urgent label; any other value leaves it as the layout sets it.
        if (complaint.is_urgent.equals("1")) {
            textViewUrgent.setVisibility(View.VISIBLE);
            textViewUrgent.setText("Urgent");
        }

        textViewDesc.setText(complaint.description);

        // The complaint's existing document goes into layoutMedia, apart from layoutAttachMedia,
        // so it never enters attachments_list or counts toward the one-attachment limit.
        if (complaint.document_link != null && !complaint.document_link.isEmpty()) {
            loadPreviousAttachment();
        }
    }

    /**
     * The retry button always resubmits as a resolve, with the current attachment if any, so this
     * panel fits only the resolve path.
     */
    private void showRetry(String message) {
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        // setOnClickListener replaces the earlier listener, so repeated failures leave only one
        // retry action on the button.
        retry.setOnClickListener(view -> {
            mErrorPanel.setVisibility(View.GONE);
            if (attachments_list.size() > 0) {
                getUploadToken("resolve");
            } else {
                resolveComplaint(complaint, null);
            }
        });
    }

    private void loadPreviousAttachment() {
        Log.d(TAG, "loadAttachment: " + HelperClass.getExt(complaint.document_name));
        ArrayList<AttachmentPreview> attachment_list = new ArrayList<AttachmentPreview>();
        AttachmentPreview attachmentPreview = new AttachmentPreview();
        attachmentPreview.setDoc(complaint.document_link);
        attachmentPreview.setExt(HelperClass.getExt(complaint.document_name));
        attachment_list.add(attachmentPreview);
        // The extension comes from document_name while the link comes from document_link, so both
        // fields are needed for a correct preview.
        layoutMedia.setVisibility(View.VISIBLE);
        layoutMedia.removeAllViews();
        AttachmentsView attachmentView = new AttachmentsView(requireActivity(), attachment_list, requireActivity(), attachClickListner,false, false);
        layoutMedia.addView(attachmentView);
    }

    /**
     * The host is told true after a successful resolve, cancel or reopen, and false whenever the
     * sheet is dismissed.
     */
    public interface OnComplaintUpdatedListener {
        void OnComplaintUpdated(Boolean isUpdated);
    }


}
