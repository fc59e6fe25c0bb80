/*
 * Lets the user write a post with a subject and description, pick one forum group and attach
 * files, then submits it to the server. onCreate loads the group list and preselects the first
 * group, which fills selected_g_id, the id the submit path requires. Files arrive through
 * onActivityResult from several pickers. LoadAttachments checks their count and extensions and
 * keeps them in selectedListofPhotosToShare, and loadAttachment redraws them. On submit with
 * attachments, callTokenAPI fetches an upload token and UploadAsync uploads the files before
 * callPostAPI sends the post; with none, callPostAPI is called straight away with an empty details
 * array.
 */
package com.cymevo.revamp.dashboard.post;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.jobs.ConnectivityReceiver;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.MPostResponseData;
import com.cymevo.revamp.ApiServices.model.MResponseData;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.adapters.GroupsAdapter;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.dashboard.post.models.GroupsModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.LimitTextWatcher;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.FetchZipTask;
import com.cymevo.util.Progressdialog;
import com.cymevo.utilSheets.Attachments;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePost extends AppCompatActivity{
    TextView action_text, heading_title_text;
    ImageView back_button, user_profile_image, add_attachments;
    EditText subject_edittext, post_desc_edittxt;
    @BindView(R.id.attachments_view_layout)
    RelativeLayout attachments_view_layout;
    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.button_settings_layout)
    LinearLayout button_settings_layout;
    Uri imageuri;
    Context context;
    File file;
    AttachmentPreview reply_attachment;
    /**
     * Holds the batch most recently passed to LoadAttachments. Being static, it is shared by every
     * instance of this activity.
     */
    static ArrayList<AttachmentPreview> tempattachment;
    /**
     * Every attachment accepted so far, across all picks and capped at 10 by LoadAttachments. Its
     * size decides whether submitting goes through the token upload or posts directly.
     */
    public ArrayList<AttachmentPreview> selectedListofPhotosToShare;
    JSONObject details;
    String topic_subject = "", topic_desc="";
    private ArrayList<GroupsModel> groupslist;
    GroupsAdapter groupsAdapter;
    RecyclerViewClickListner Click;
    AttachClickListner attachClickListner;
    /**
     * Group id sent to PostTopic, taken from getEnc_group_id. An empty string means no group is
     * set, and submitting then only shows an error toast.
     */
    String selected_g_id = "";
    /**
     * Request code handed to Attachments and matched in onActivityResult for the file picker. It
     * is also used as the permission request code for the read-storage request.
     */
    int PICK_FILE_MULTIPLE = 10;
    Progressdialog progressdialog;
    Gson gson;
    MaterialButton continuebtn;
    /**
     * Holds the chosen group's name, not an id. The code only tests it for emptiness to learn
     * whether a group has been chosen, so the sheet knows whether to preselect group_pos.
     */
    String selected_group_id = "";
    /**
     * Index into groupslist of the last tapped row. It stays 0 after loading, which matches the
     * first group that getGroups preselects.
     */
    int group_pos = 0;

    /**
     * Capture path from the camera result. As a field it keeps an earlier value if a later result
     * bundle lacks the key.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        context = this;
        ButterKnife.bind(this);

        // Records the tapped row and enables continuebtn, which is the button of the most recently
        // opened group sheet. The choice is only committed when that button is pressed.
        Click = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                group_pos = position;
                continuebtn.setBackgroundColor(getResources().getColor(R.color.primary));
                continuebtn.setEnabled(true);
            }
        };

        // Passed to AttachmentsView; taps on an attachment do nothing here.
        attachClickListner = new AttachClickListner() {
            @Override
            public void onClick(int pos) {

            }
        };
        // initViews must run before callApi, because getGroups uses gson and progressdialog and
        // the list fields that initViews creates.
        initViews();
        clickListeners();
        callApi();
        ACHelper.SetProfileImage(user_profile_image, context);
    }

    private void callApi() {
        getGroups();
    }

    private void clickListeners(){
        add_attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any of the three permissions is missing, only CAMERA is requested, with code
                // 123. onRequestPermissionsResult then requests the remaining ones one at a time.
                if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, CreatePost.this) ||
                        !ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, CreatePost.this) ||
                        !ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, CreatePost.this)) {
                    new Attachments(context, CreatePost.this, PICK_FILE_MULTIPLE)
                            .requestPermission(Manifest.permission.CAMERA, 123);
                } else {
                    new Attachments(context, CreatePost.this, PICK_FILE_MULTIPLE).showAttachments();
                }
            }
        });

        group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BottomSheet sheetcontainer = new BottomSheet(context);
                BottomSheetDialog dialog = sheetcontainer.getBottomSheetDialog();
                ListView groups_list = dialog.findViewById(R.id.group_list);
                // Overwrites the field with this dialog's button so that the Click listener
                // enables the button of the sheet now showing.
                continuebtn = dialog.findViewById(R.id.continuebtn);

                sheetcontainer.setHeadingText("");
                // -1 means no row is highlighted. A previous choice, shown by a non-empty
                // selected_group_id, highlights group_pos instead.
                int pos = -1;
                if(!selected_group_id.equals("")){
                    pos = group_pos;
                }
                sheetcontainer.setButtonColor(pos);

                // The adapter gets the same preselected index as the button colour, so the
                // highlighted row and the button state agree.
                groupsAdapter = new GroupsAdapter(groupslist, context, Click, selected_group_id.equals("")? -1: group_pos);
                if(groups_list != null) {
                    groups_list.setAdapter(groupsAdapter);
                }

                continuebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // group_pos is the last tapped row, or the earlier choice if nothing was
                        // tapped. Both the id and the name are read from the same entry so they
                        // stay in step.
                        selected_g_id = groupslist.get(group_pos).getEnc_group_id();
                        selected_group_id = groupslist.get(group_pos).getGroup_name();
                        group_name.setText(String.format("%s",groupslist.get(group_pos).getGroup_name()));
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        action_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selected_g_id is empty only if no group was loaded or chosen, for example when
                // getGroups failed or returned no groups.
                if(!selected_g_id.equals("")) {
                    boolean cancel = false;
                    // Both checks run before cancel is tested, so a post with both fields empty
                    // shows two toasts.
                    if (subject_edittext.getText().toString().equals("")) {
                        cancel = true;
                        Toast.makeText(context, "Please enter subject", Toast.LENGTH_SHORT).show();
                    }

                    if (post_desc_edittxt.getText().toString().equals("")) {
                        cancel = true;
                        Toast.makeText(context, "Please enter post description", Toast.LENGTH_SHORT).show();
                    }

                    if (cancel == false) {
                        ACHelper.setAnalayticUserActions("CreatePost_EnterDetails_Share_Click", context);
                        topic_subject = subject_edittext.getText().toString();
                        topic_desc = post_desc_edittxt.getText().toString();

                        // With attachments, the post is sent only after the upload finishes,
                        // inside callTokenAPI's callback.
                        if (selectedListofPhotosToShare.size() > 0) {
                            callTokenAPI();
                        } else {
                            try {
                                // With no attachments the server still receives a details object,
                                // here {"details": []}.
                                details = new JSONObject();
                                JSONArray details_list = new JSONArray();
                                details.put("details", details_list);
                                callPostAPI(details);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    Toast.makeText(context, "Something went wrong, please try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });



        subject_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Share is enabled only when both fields have text. Each watcher checks the other
                // field, so typing "a" in the subject while the description is empty keeps it at
                // half opacity and disabled.
                if (s.length() != 0 && post_desc_edittxt.getText().length() > 0) {
                    action_text.setAlpha(1);
                    action_text.setEnabled(true);
                } else {
                    action_text.setAlpha((float) 0.5);
                    action_text.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        post_desc_edittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the subject watcher, so whichever field changes last sets the button
                // state.
                if (s.length() != 0 && subject_edittext.getText().length() > 0) {
                    action_text.setAlpha(1);
                    action_text.setEnabled(true);
                } else {
                    action_text.setAlpha((float) 0.5);
                    action_text.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //To Limit subject length to 100 characters
        subject_edittext.addTextChangedListener(new LimitTextWatcher(subject_edittext, 100, new LimitTextWatcher.IF_callback() {
            @Override
            public void callback(int left) {
                // Shows the error once the limit is reached, that is when no characters remain.
                if(left <=0) {
                    HelperClass.showCustomErrorToast((Activity) context, "The Subject of the post field can not exceed 100 characters in length.");
                }
            }
        }));
    }

    private void callTokenAPI(){
        // The dialog stays up through the upload and is dismissed by callPostAPI or by a failure
        // branch.
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
            @Override
            public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {

                // A null body, such as from an error status, is treated as a system error.
                if (response.body() == null) {
                    progressdialog.DismissProgress();
                    showRetry(getResources().getString(R.string.systemErrorMessage), true);
                    return;
                }
                // The token data goes to UploadAsync together with the full accepted list, so
                // every attachment is uploaded in this one pass.
                MResponseData token_data = response.body().getmAppResponse().getmResponseData();

                UploadAsync.getAttachmentReference(token_data, selectedListofPhotosToShare, context, new OnUploadSuccess() {
                    @Override
                    public boolean onUploadSuccess(JSONObject details_data) {
                        // The details JSON produced by the upload becomes the post's details
                        // payload, which chains straight into the post request.
                        callPostAPI(details_data);
                        return false;
                    }

                    @Override
                    public boolean onUploadFailed(String msg) {
                        progressdialog.DismissProgress();
                        showRetry(msg, true);
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                // A network failure shows the no-network message when the device is offline, and
                // the generic system error otherwise.
                if(ConnectivityReceiver.isConnected(context)){
                    showRetry(getResources().getString(R.string.systemErrorMessage), true);
                }else{
                    showRetry(getResources().getString(R.string.noNetworkConnection), true);
                }
            }
        });
    }

    private void showRetry(String msg, boolean bol_noretry){
        // Shows msg only as a short toast.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void callPostAPI(JSONObject details) {
        // Shows the dialog again; when reached from callTokenAPI it is already visible.
        progressdialog.ShowprogressDialog();
        try {
            // A fresh UUID is generated for every call, so each press of Share sends a different
            // id with the post.
            String random_id = UUID.randomUUID().toString();
            APIClient.getInstance().getApiServices().PostTopic(selected_g_id, topic_subject, topic_desc,
                    random_id, details).enqueue(new Callback<MPostResponseData>() {
                @Override
                public void onResponse(Call<MPostResponseData> call, Response<MPostResponseData> response) {

                    // Success is checked at two levels: the HTTP result with the system status
                    // code, then the app status code nested inside the body.
                    if(response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                        if (response.body().getM_app_response().getM_app_status_code() == 200){

                            try {
                                progressdialog.DismissProgress();
                                // The response data is a JSON string whose status_message is shown
                                // to the user. A missing key or malformed JSON throws and lands in
                                // the catch below.
                                JSONObject object = new JSONObject(response.body().getM_app_response().getM_response_data());
                                HelperClass.showCustomToast(CreatePost.this, object.getString("status_message"));
                                Intent intent = new Intent();
                                // Result code 2 with an empty intent tells the calling screen that
                                // a post was created.
                                setResult(2, intent);
                                finish();
                            } catch (Exception e) {
                                progressdialog.DismissProgress();
                                if(ConnectivityReceiver.isConnected(context)){
                                    Toast.makeText(CreatePost.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(CreatePost.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else if (response.body().getM_app_response().getM_app_status_code() == 500){
                            progressdialog.DismissProgress();
                            Toast.makeText(CreatePost.this, Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString(), Toast.LENGTH_SHORT).show();
                        }else{
                            progressdialog.DismissProgress();
                            Toast.makeText(CreatePost.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        progressdialog.DismissProgress();
                        if(ConnectivityReceiver.isConnected(context)){
                            // Uses the body's message when a body exists, otherwise the generic
                            // system error string.
                            String message = response.body() != null ? response.body().getMessage() : getResources().getString(R.string.systemErrorMessage);
                            Toast.makeText(CreatePost.this, message, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CreatePost.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MPostResponseData> call, Throwable t) {
                    progressdialog.DismissProgress();
                    if(ConnectivityReceiver.isConnected(context)){
                        Toast.makeText(CreatePost.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(CreatePost.this, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch(Exception e){
            // Catches exceptions thrown while building or enqueuing the call, so the dialog does
            // not stay on screen.
            progressdialog.DismissProgress();
            e.printStackTrace();
        }

    }

    private void initViews(){
        gson = new Gson();
        progressdialog = new Progressdialog(context);
        // The toolbar texts are set in code rather than taken from the layout.
        heading_title_text.setText("Create Post");
        action_text.setText("Share");
        tempattachment = new ArrayList<>();

        selectedListofPhotosToShare = new ArrayList<>();
        groupslist = new ArrayList<>();
        // Share starts dimmed and disabled; the two text watchers enable it once both fields have
        // text.
        action_text.setAlpha((float) 0.5);
        action_text.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result starts from an empty batch, so nothing from an earlier pick is carried over
        // into this one.
        tempattachment = new ArrayList<>();
        tempattachment.clear();

        // Images picked from the multiple image selector
        if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
            // Images from the multiple image selector all get the extension "jpg" whatever their
            // real type, so they always pass the extension filter.
            ArrayList<AttachmentPreview> selectedImagesList = new ArrayList<>();
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (int i = 0; i < images.size(); i++) {
                Log.i("Create Post", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                selectedImagesList.add(reply_attachment);
            }
            LoadAttachments(selectedImagesList);
        }

        try {
            if (requestCode == PICK_FILE_MULTIPLE && resultCode == RESULT_OK && null != data) {
                ArrayList<AttachmentPreview> attachment_docs_name = new ArrayList<>();
                // A single pick arrives as getData, a multiple pick as ClipData. If both are null
                // the list stays empty and LoadAttachments does nothing.
                if (data.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageuri = data.getData();
                    // requireNonNull throws if the URI cannot be resolved to a path. The outer
                    // catch then logs it and shows "Something went wrong", and nothing from this
                    // pick is added.
                    File tmp = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                    reply_attachment.setName(tmp.getName());
                    reply_attachment.setDoc(tmp.getPath());
                    reply_attachment.setLocal(true);
                    // Size is stored in whole kilobytes by integer division, so a 2500-byte file
                    // is recorded as 2.
                    reply_attachment.setFile_size(Integer.parseInt(String.valueOf(tmp.length() / 1024)));
                    reply_attachment.setExt(ACHelper.getFileExtension(tmp));
                    attachment_docs_name.add(reply_attachment);

                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(i);
                        imageuri = item.getUri();
                        File tmp = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                        reply_attachment.setName(tmp.getName());
                        reply_attachment.setDoc(tmp.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setFile_size(Integer.parseInt(String.valueOf(tmp.length() / 1024)));
                        reply_attachment.setExt(ACHelper.getFileExtension(tmp));
                        attachment_docs_name.add(reply_attachment);
                    }
                }
                LoadAttachments(attachment_docs_name);
            }

            // Attachments extracted from a zip file
            if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
                // The zip is processed asynchronously. Output code "1" means success, and the
                // extracted items are then read from FetchZipTask's static list; any other code
                // shows its result_message.
                new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String output_code) {
                        new FetchZipTask().getInstance();
                        if(output_code.equals("1")){
                            new FetchZipTask().getInstance();
                            ArrayList<AttachmentPreview> attachment_docs_name = FetchZipTask.tempattachment;
                            LoadAttachments(attachment_docs_name);
                        }else{
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }).execute();
            }

            // Photo taken with the camera
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                ArrayList<AttachmentPreview> attachment_docs_name = new ArrayList<>();
                // The camera returns its file path under "capturePath". If the file does not
                // exist, an empty list is passed and LoadAttachments ignores it.
                final Bundle bundle = data.getExtras();
                if(bundle != null){
                    path = bundle.getString("capturePath");
                }
                if(path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        attachment_docs_name.add(reply_attachment);
                    }
                }
                LoadAttachments(attachment_docs_name);
            }

            if(requestCode == 12 && resultCode == Activity.RESULT_OK && data != null){
                ArrayList<AttachmentPreview> attachment_docs_name = new ArrayList<>();
                // Request 12 returns a replacement list. The current view and selection are
                // cleared first, so an empty list leaves no attachments.
                attachment_docs_name = data.getParcelableArrayListExtra("imageList");
                attachments_view_layout.removeAllViews();
                selectedListofPhotosToShare.clear();
                if(attachment_docs_name.size() > 0){
                    LoadAttachments(attachment_docs_name);
                }
            }
        } catch(Exception e){
            // Any failure in the branches above is logged and shown as one generic toast, and the
            // rest of that batch is dropped.
            Log.i("Create Post", e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a picked batch to the accepted list and redraws. If the batch plus what is already held
     * exceeds 10, the whole batch is rejected; for example, 7 held plus 4 new gives 11, and none
     * of the 4 are added. Otherwise allowed extensions are appended and the others are reported
     * once each.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> temp_attachment) {
        tempattachment = temp_attachment;
        // The count uses the raw batch size, so files that the extension check would reject still
        // count toward the limit.
        if((tempattachment.size()+selectedListofPhotosToShare.size()) > 10){
            Toast.makeText(context, "Can attach maximum 10 attachments.", Toast.LENGTH_SHORT).show();
        }else {
            Boolean notallowed = false;
            String an_ex = "";
            HashMap<String, Integer> list_ext = new HashMap<>();

            if (tempattachment.size() > 0) {
                for (int i = 0; i < tempattachment.size(); i++) {
                    String ext = tempattachment.get(i).getExt();
                    // Extensions must match exactly and case-sensitively; "jpeg" is accepted as
                    // "jpg" is. Accepted items are appended to selectedListofPhotosToShare, which
                    // holds every attachment accepted across all picks.
                    if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("pdf") || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx") ||
                            ext.equals("xlsx") || ext.equals("txt") || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                        selectedListofPhotosToShare.add(tempattachment.get(i));
                    } else {
                        notallowed = true;
                        // The map serves as a set, so three ".exe" files are reported as one
                        // extension.
                        list_ext.put(ext, 1);
                    }
                }

                // Builds a string such as ".exe.mp4". Its order follows HashMap iteration, not the
                // order of the picks.
                for (Map.Entry entry : list_ext.entrySet()) {
                    String ext_list = (String) entry.getKey();
                    an_ex = an_ex + "." + ext_list;
                }
                if (notallowed) {
                    Toast.makeText(context, "Cannot attach " + an_ex + " files", Toast.LENGTH_SHORT).show();
                }
                // Redraws even when every file in the batch was rejected; an empty batch skips the
                // redraw.
                loadAttachment();
            }
        }
    }

    private void loadAttachment() {
        // The old view is removed first so that only one AttachmentsView, showing the full
        // accepted list, is in the layout.
        attachments_view_layout.removeAllViews();


        AttachmentsView topAttachments = new AttachmentsView(context, selectedListofPhotosToShare, this, attachClickListner);
        attachments_view_layout.addView(topAttachments);

    }


    private void getGroups(){
        // The group label stays hidden until groups load; it is shown again only when at least one
        // group exists.
        group_name.setVisibility(View.GONE);
        APIClient.getInstance().getApiServices().getGroupsList().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if(response.body() != null) {

                    if ((response.isSuccessful() && response.body().getM_system_status_code() == 200)) {
                        try {
                            if (response.body().getM_app_response().getM_app_status_code() == 200) {

                                // Response data is a JSON string whose "forum_groups" array is
                                // parsed into GroupsModel objects with Gson.
                                JSONObject json_1 = new JSONObject(response.body().getM_app_response().getM_response_data());
                                JSONArray jsonArray = json_1.getJSONArray("forum_groups");
                                // An empty array leaves groupslist as it was, which is the empty
                                // list from initViews on first load.
                                if (jsonArray.length() > 0) {
                                    Type type = new TypeToken<ArrayList<GroupsModel>>() {
                                    }.getType();
                                    groupslist = gson.fromJson(jsonArray.toString(), type);
                                }
                                // The first group is preselected, which sets both the shown name
                                // and the id used for posting and enables submitting without
                                // opening the sheet.
                                if (groupslist.size() > 0) {
                                    group_name.setVisibility(View.VISIBLE);
                                    group_name.setText(groupslist.get(0).getGroup_name());
                                    selected_group_id = groupslist.get(0).getGroup_name();
                                    selected_g_id = groupslist.get(0).getEnc_group_id();
                                } else {
                                    group_name.setVisibility(View.GONE);
                                }
                            } else {
                                ACHelper.showSnackBar(context, button_settings_layout, "Something went wrong", "", 1, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ACHelper.showSnackBar(context, button_settings_layout, getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                        }

                    } else {
                        // A 401 system status shows the not-authorized message and closes the
                        // screen.
                        if (response.body().getM_system_status_code() == 401) {
                            ACHelper.showSnackBar(context, button_settings_layout, getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                            finish();
                        } else {
                            ACHelper.showSnackBar(context, button_settings_layout, "Something went wrong", "", 1, 0);
                        }

                    }
                }else{
                    ACHelper.showSnackBar(context, button_settings_layout, "Something went wrong", "", 1, 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                Log.d("Survey", "onResponse: " + t.getMessage());
                // A NoConnectivityException shows the no-network message; any other failure shows
                // the system error.
                if (t instanceof NoConnectivityException) {
                    ACHelper.showSnackBar(context, button_settings_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                } else {
                    ACHelper.showSnackBar(context, button_settings_layout, getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grants are chained: each granted result requests the next missing permission in the
        // order write storage, read storage, camera. Once all three are held, the attachment
        // picker opens. A denial, or an empty result, does nothing further.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                new Attachments(context, this, 8)
                        .requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
            } else if(!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                new Attachments(context, this, 8)
                        .requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PICK_FILE_MULTIPLE);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)){
                new Attachments(context, this, 8)
                        .requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                new Attachments(context, this, 8).showAttachments();
            }
        }
    }
}
