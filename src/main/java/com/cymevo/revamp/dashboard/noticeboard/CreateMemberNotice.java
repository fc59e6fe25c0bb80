/*
 * Lets a user write a notice with a subject, a description and up to eight attachments, then post
 * it to the server. When created, the activity checks one permission to choose admin mode, and
 * only admins fetch the list of visibility options. The Next label and the Notice Settings label
 * both open a settings sheet; its share button validates the form and sends the notice by the
 * member path or the admin path. Attachments arrive through onActivityResult, pass through
 * LoadAttachments, and are shown again in the attachment strip. When any attachments exist, an
 * upload token is fetched and the files are uploaded before the notice call, which then carries
 * the returned JSON reference. Any failure opens an error panel whose retry button repeats either
 * the post or the options fetch; success sets result code 2 and finishes.
 */
package com.cymevo.revamp.dashboard.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.adapter.VisibleToAdapter;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.LimitTextWatcher;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the back button, the settings label and the action label
 * share one onClick switch. The other views use lambdas.
 */
public class CreateMemberNotice extends AppCompatActivity implements View.OnClickListener {
    /**
     * Anchor view for the snackbars shown by validateDetails when a required field is empty.
     */
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.notice_subject)
    EditText notice_subject;

    @BindView(R.id.notice_desc_edittxt)
    EditText notice_desc_edittxt;

    @BindView(R.id.notice_setting)
    TextView  notice_setting;
    @BindView(R.id.action_text)
    TextView  action_text;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.access_layout)
    TextView access_layout;

    /**
     * Working reference reused while onActivityResult builds attachments. Each item gets a new
     * object before it is added, so the entries in a list never share one instance.
     */
    AttachmentPreview reply_attachment ;

    /**
     * Accepted attachments. This is the list the upload step sends. LoadAttachments keeps it at
     * eight or fewer, and request code 12 clears and rebuilds it.
     */
    ArrayList<AttachmentPreview>  attachments_list ;
    /**
     * Holds the batch most recently passed to LoadAttachments. It is static, so every instance
     * shares it, which is why onCreate and onActivityResult give it a new list.
     */
    static  ArrayList<AttachmentPreview>  tempattachment;

    @BindView(R.id.user_profile_image)
    ImageView user_profile_image;
    @BindView(R.id.progress)
    RelativeLayout progress;
    @BindView(R.id.add_attachments)
    ImageView  add_attachments;
    @BindView(R.id.attachments_view_layout)
    RelativeLayout  attachments_view_layout;

    /**
     * Error panel inflated once from the ViewStub in onCreate. Only showRetry makes it visible,
     * and the retry button hides it again.
     */
    private View mErrorPanel;
    TextView panelText1;
    Button retry;
    /**
     * Set once in onCreate from the admin permission. It chooses the post endpoint, whether
     * visibility options are loaded and which sheet controls are shown.
     */
    private  boolean is_admin=false;

    ResourceBundle rb;
    ACAuthorization authObj;
    /**
     * Visibility labels shown to the user. Entry i matches entry i of the key list below, because
     * getAccessLevelOptions appends both in the same loop.
     */
    List<String> notice_visibility_values_array = new LinkedList<>();
    /**
     * Visibility keys that are sent to the server in place of the labels.
     */
    List<String> notice_visibility_key_array = new LinkedList<>();
    /**
     * Row highlighted by VisibleToAdapter. It stays at -1 until options load, then becomes 0, then
     * becomes whichever row was tapped.
     */
    private int selectedPosition =-1 ;
    /**
     * Visibility key sent with every post. Loading options moves only the label and position to
     * the first entry; this key changes only when a row is tapped in showPopup.
     */
    private String selected_visibility="community";
    /**
     * Label shown as the current visibility in the settings sheet.
     */
    private String selected_visibility_access_level="";
    Activity mContext;
    static String path;
    File file;
    /**
     * Expiry code sent with the post. The default 0 matches the code the settings sheet assigns to
     * "1 Day".
     */
    private Integer noticeExpiredTime=0;
    Uri imageuri;
    Context context;
    /**
     * Visibility TextView inside the settings sheet that was opened most recently. It is null
     * until the sheet is first shown, so showPopup checks it before writing.
     */
    private TextView selected_access ;
    /**
     * Admin-only flags sent by postAdminNotice. They outlive each sheet so the switches can be
     * restored when the sheet opens again.
     */
    private boolean isFlashNotice =false,
            isSpecialNotice=false,
            isCopyToMaintance=false;
    /**
     * Passed to each AttachmentsView that loadAttachment builds.
     */
    AttachClickListner attachClickListner;
    /**
     * Position of the checked expiry radio button, kept so the sheet can check it again when
     * reopened.
     */
    private int index=0;

    /**
     * Views must be bound before any field is used. getAccessLevelOptions is enqueued before the
     * error panel is inflated; this works because Retrofit delivers callbacks on the main thread,
     * and they cannot run until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_member_notice);
        ButterKnife.bind(this);
        mContext=this;
        context=this;
        heading_title_text.setText("Create Notice");
        action_text.setText("Next");
        action_text.setVisibility(View.VISIBLE);
        Map<String,Object> mMenuDataSet = new HashMap<String,Object>();
        Map<String, Object> mAdminDataSet = new HashMap<String,Object>();
        // The bundle supplies the permission string that the admin check looks up by key.
        rb= ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();

        // A no-op listener, so attachment taps in the strip do nothing here.
        attachClickListner = new AttachClickListner() {
            @Override
            public void onClick(int position) {
                // Attachment taps are not handled on this screen
            }
        };

        // Only admins get a chosen visibility. Members keep the default key and get the "No access
        // found" toast, because their options list is never filled.
        if(authObj.isAllowed(rb.getString("m_admin_post_notice"))) {
            is_admin=true;
        }
        else {
            is_admin=false;
        }
        if(is_admin) {
            getAccessLevelOptions();
        }
        // A ViewStub can be inflated only once. The inflated panel replaces the stub, so its
        // children are found afterwards from the activity.
        mErrorPanel = ((ViewStub) findViewById(R.id.stub_import))
                .inflate();
        panelText1 = (TextView) findViewById(R.id.txt_message);
        retry = (Button) findViewById(R.id.bt_retry);
        mErrorPanel.setVisibility(View.GONE);
        notice_setting.setText("Notice Settings");
        access_layout.setText("Available for");
        back_button.setOnClickListener(this);
        notice_setting.setOnClickListener(this);
        add_attachments.setOnClickListener(view -> getImage(view));
        action_text.setOnClickListener(this);

        access_layout.setOnClickListener(view -> showPopup(view));
        // Fresh lists for each creation. The static list in particular would otherwise keep a
        // previous instance's batch.
        tempattachment = new ArrayList<>();
        attachments_list=new ArrayList<>();
        notice_subject.setHint(context.getResources().getString(R.string.type_notice_subject_here));

        notice_subject.setHintTextColor(getResources().getColor(R.color.color_9f9f9f));
        ACHelper.SetProfileImage(user_profile_image,context);

        // The watcher is given a limit of 100 and reports the characters left. Typing the 100th
        // character gives 0, and the error toast appears at that point and at any negative count.
        notice_subject.addTextChangedListener(new LimitTextWatcher(notice_subject, 100, new LimitTextWatcher.IF_callback() {
            @Override
            public void callback(int left) {
                if(left <=0) {
                    HelperClass.showCustomErrorToast((Activity) context, "The Subject of the notice field can not exceed 100 characters in length.");
                }
            }
        }));
    }
    /**
     * Works only after visibility options have loaded. Tapping a row copies the key and label at
     * that index into the fields, the main screen and any open settings sheet, then closes the
     * popup.
     */
    private void showPopup(View view) {
        if (notice_visibility_values_array.size() > 0) {

            BottomSheet bottomSheet = new BottomSheet(mContext);
            final BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
            ListView mainCategoryBlock = (ListView) bottomSheetDialog.findViewById(R.id.access_list_main_block);
            bottomSheet.setHeadingText("Visible to");

            MaterialButton addAction = (MaterialButton) bottomSheetDialog.findViewById(R.id.add_member_action_main_block);
            addAction.setVisibility(View.GONE);
            VisibleToAdapter mainCategoryListAdapter = new VisibleToAdapter(mContext, notice_visibility_values_array, new RecyclerViewClickListner() {
                @Override
                public void onClick(View view, int position) {
                    // With keys [a, b] and labels [A, B], tapping row 1 sends visibility b from
                    // now on and shows B on both screens.
                    selectedPosition =position;
                    selected_visibility =notice_visibility_key_array.get(position);
                    selected_visibility_access_level=notice_visibility_values_array.get(position);
                    access_layout.setText(
                            notice_visibility_values_array.get(position));

                    // Also updates the sheet when the popup was opened from inside it, so the
                    // sheet shows the new choice without being reopened.
                    if(selected_access!=null) {
                        selected_access.setText(
                                notice_visibility_values_array.get(position));
                    }

                    bottomSheetDialog.dismiss();

                }
            }, selectedPosition);

            // The ListView comes from the sheet's layout, so the adapter is set only if that view
            // was found.
            if (mainCategoryBlock != null) {
                mainCategoryBlock.setAdapter(mainCategoryListAdapter);

            }
            bottomSheetDialog.show();


        }
        else {
            Toast.makeText(mContext, "No access found", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Single entry point for posting. The sheet's share button and the error panel's retry both
     * call it, so validation runs again on every attempt.
     */
    private void shareNotice() {
        if(!validateDetails())
            return;
        if(is_admin) {
            ACHelper.setAnalayticUserActions("AdminNotice_ShareButton_Click",this);
            shareNoticeAsAdmin();
        }
        else {
            ACHelper.setAnalayticUserActions("CommunityNotice_NextButton_Click",this);
            shareNoticeAsMember();
        }
    }
    /**
     * Posts as a member. With attachments, the steps are an upload token, then UploadAsync uploads
     * the files, then postNotice with the returned JSON. Without attachments, postNotice is called
     * at once.
     */
    private void shareNoticeAsMember() {
        progress.setVisibility(View.VISIBLE);
        // The attachment branch needs an upload token before UploadAsync can send any file.
        if(attachments_list.size() > 0)
        {
            APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                    // A missing token body opens the error panel. showRetry also hides the
                    // progress view.
                    if(response.body()==null) {
                        showRetry(getResources().getString(R.string.systemErrorMessage),true);
                        return;
                    }
                    // UploadAsync receives the token data and the accepted attachments, and
                    // reports back through OnUploadSuccess. The notice is posted only from its
                    // success callback.
                    UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, mContext, new OnUploadSuccess() {
                        @Override
                        public boolean onUploadSuccess(JSONObject jsonObject) {
                            // A new random UUID is generated on every attempt, so each retry
                            // carries a different identifier.
                            APIClient.getInstance().getApiServices().postNotice(notice_subject.getText().toString(),
                                    noticeExpiredTime,notice_desc_edittxt.getText().toString(),
                                    UUID.randomUUID().toString(),"false",
                                    selected_visibility,jsonObject
                            ).enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                                    progress.setVisibility(View.GONE);
                                    // Success needs an HTTP success and system code 200. App code
                                    // 202 means the notice was sent for approval and 200 means it
                                    // was posted; any other code shows the server message.
                                    if(response!=null&&
                                            response.isSuccessful()&& response.body().getM_system_status_code()==200) {
                                        if(response.body().getM_app_response().getM_app_status_code()==202) {
                                            HelperClass.showCustomToast(mContext,"Notice successfully sent for approval");
                                            Intent returnIntent = new Intent();
                                            // Result code 2 tells the calling screen that a notice
                                            // was submitted.
                                            setResult(2,returnIntent);
                                            finish();
                                        }
                                        else if(response.body().getM_app_response().getM_app_status_code()==200) {
                                            HelperClass.showCustomToast(mContext,"Notice posted successfully " );
                                            Intent returnIntent = new Intent();
                                            setResult(2,returnIntent);
                                            finish();
                                        }
                                        else {
                                            showRetry(response.body().getMessage(),true);
                                        }
                                    }
                                    else {
                                        showRetry(mContext.getResources().getString(R.string.systemErrorMessage),true);
                                    }

                                }

                                // showRetry hides the progress view, so this failure path does not
                                // need to hide it itself.
                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {

                                    if (t instanceof NoConnectivityException) {
                                        showRetry(getResources()
                                                .getString(R.string.noNetworkConnection),true);
                                    }
                                    else {
                                        showRetry(getResources()
                                                .getString(R.string.systemErrorMessage),true);
                                    }
                                }

                            });
                            return false;
                        }
                        @Override
                        public boolean onUploadFailed(String string) {
                            showRetry(string,true);
                            return false;
                        }
                    });

                }

                @Override
                public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    if (t instanceof NoConnectivityException) {
                        showRetry(getResources()
                                .getString(R.string.noNetworkConnection),true);
                    }
                    else {
                        showRetry(getResources()
                                .getString(R.string.systemErrorMessage),true);
                    }
                }
            });
        } else {
            // No attachments, so the notice is posted at once without the attachment JSON.
            APIClient.getInstance().getApiServices().postNotice(notice_subject.getText().toString(),
                    noticeExpiredTime,  notice_desc_edittxt.getText().toString(),
                                UUID.randomUUID().toString(),"false",
                                selected_visibility
                        ).enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                                progress.setVisibility(View.GONE);
                                if(response!=null&&
                                        response.isSuccessful()&& response.body().getM_system_status_code()==200) {
                                    if(response.body().getM_app_response().getM_app_status_code()==202) {
                                        HelperClass.showCustomToast(mContext,"Notice successfully sent for approval");
                                        Intent returnIntent = new Intent();
                                        setResult(2,returnIntent);
                                        finish();
                                    }
                                    else if(response.body().getM_app_response().getM_app_status_code()==200) {
                                        HelperClass.showCustomToast(mContext,"Notice posted successfully " );
                                        Intent returnIntent = new Intent();
                                        setResult(2,returnIntent);
                                        finish();
                                    }
                                    else {
                                        showRetry(response.body().getMessage(),true);
                                    }
                                }
                                else {
                                    showRetry(mContext.getResources().getString(R.string.systemErrorMessage),true);
                                }

                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {

                                progress.setVisibility(View.GONE);
                                if (t instanceof NoConnectivityException) {
                                    showRetry(getResources()
                                            .getString(R.string.noNetworkConnection),true);
                                }
                                else {
                                    showRetry(getResources()
                                            .getString(R.string.systemErrorMessage),true);
                                }
                            }

                        });
        }

    }

    /**
     * Posts as an admin. The flow matches the member path, but the call also carries the special,
     * flash and copy flags. Only app code 200 counts as success, so a 202 reply shows the server
     * message in the error panel.
     */
    private void shareNoticeAsAdmin() {
        progress.setVisibility(View.VISIBLE);
        if(attachments_list.size() > 0) {
            APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                    if(response.body()==null) {
                        showRetry(getResources().getString(R.string.systemErrorMessage),true);
                        return;
                    }
                    UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(),
                            attachments_list, mContext, new OnUploadSuccess() {
                                @Override
                                public boolean onUploadSuccess(JSONObject jsonObject) {
                                    APIClient.getInstance().getApiServices().postAdminNotice(notice_subject.getText().toString(),
                                            noticeExpiredTime,notice_desc_edittxt.getText().toString(),
                                            UUID.randomUUID().toString(),"false",
                                            selected_visibility,jsonObject,
                                            isSpecialNotice,isFlashNotice,isCopyToMaintance
                                    ).enqueue(new Callback<ApiResponse>() {
                                        @Override
                                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                            progress.setVisibility(View.GONE);
                                            if (response != null &&
                                                    response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                                                // Unlike the member path, there is no separate
                                                // approval branch here.
                                                if (response.body().getM_app_response().getM_app_status_code() == 200) {
                                                    HelperClass.showCustomToast((Activity) context, "Notice posted successfully ");
                                                    Intent returnIntent = new Intent();
                                                    setResult(2, returnIntent);
                                                    finish();
                                                }
                                                else {
                                                    showRetry(response.body().getMessage(),true);
                                                }
                                            }
                                            else {
                                                showRetry(getResources().
                                                                getString(R.string.systemErrorMessage),
                                                        true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                                            if (t instanceof NoConnectivityException) {
                                                showRetry(getResources().
                                                                getString(R.string.noNetworkConnection),
                                                        true);
                                            }
                                            else {
                                                showRetry(getResources().
                                                                getString(R.string.systemErrorMessage),
                                                        true);
                                            }
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onUploadFailed(String string) {
                                    showRetry(string,true);
                                    return false;
                                }
                            });
                }

                @Override
                public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                    progress.setVisibility(View.GONE);

                    if (t instanceof NoConnectivityException) {
                        showRetry(getResources().
                                        getString(R.string.noNetworkConnection),
                                true);
                    }
                    else {
                        showRetry(getResources().
                                        getString(R.string.systemErrorMessage),
                                true);
                    }
                }
            });
        }
        else {
            // No attachments, so postAdminNotice is called without the upload step, using the
            // overload that has no JSON argument.
            APIClient.getInstance().getApiServices().postAdminNotice(notice_subject.getText().toString(),
                    noticeExpiredTime,
                    notice_desc_edittxt.getText().toString(),
                    UUID.randomUUID().toString(),"false",
                    selected_visibility,
                    isSpecialNotice,isFlashNotice,isCopyToMaintance
            ).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    progress.setVisibility(View.GONE);
                    if (response != null &&
                            response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            HelperClass.showCustomToast((Activity) context, "Notice posted successfully ");
                            Intent returnIntent = new Intent();
                            setResult(2, returnIntent);
                            finish();
                        }
                        else {
                            showRetry(response.body().getMessage(),true);
                        }
                    }
                    else {
                        showRetry(getResources().getString(R.string.systemErrorMessage),
                                true);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progress.setVisibility(View.GONE);

                    if (t instanceof NoConnectivityException) {
                        showRetry(getResources()
                                .getString(R.string.noNetworkConnection),true);
                    }
                    else {
                        showRetry(getResources()
                                .getString(R.string.systemErrorMessage),true);
                    }
                }
            });
        }

    }
    /**
     * Opens the error panel with a message. isPost selects what retry repeats: true posts again
     * through shareNotice, false reloads the visibility options. The listener is replaced on every
     * call, so only the most recent failure decides what retry does.
     */
    private void showRetry(
            String message,boolean isPost) {
        progress.setVisibility(View.GONE);
        panelText1.setText(message);
        this.mErrorPanel.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View view) {
                CreateMemberNotice.this.mErrorPanel.setVisibility(View.GONE);
                if(isPost)
                   shareNotice();
                else {
                   getAccessLevelOptions();
                }
            }
        });
    }

    /**
     * Subject and description are trimmed first, so a value such as "   " counts as empty. The
     * first empty field gets a snackbar and focus, and nothing is sent.
     */
    private boolean validateDetails() {
        if(notice_subject.getText().toString().trim().length()<= 0) {
            ACHelper.showSnackBar(mContext, root_layout,"Notice subject is required", "", 1, 0);
            notice_subject.requestFocus();
            return false;
        }
        if(notice_desc_edittxt.getText().toString().trim().length()<= 0) {
            ACHelper.showSnackBar(mContext, root_layout,"Notice description is required", "", 1, 0);
            notice_desc_edittxt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The attachment picker opens only when camera, write-storage and read-storage permissions are
     * all granted. Otherwise the camera permission is requested, and onRequestPermissionsResult
     * chains the requests that remain.
     */
    private void getImage(View v)
    {
        if(ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)&&
                ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)&&
                ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)
        ) {
            Attachments  attachments = new
                    Attachments(context,this,8);
            attachments.showAttachments();
        }
        else {
            Attachments  attachments = new Attachments(context,this,8);
            attachments.requestPermission(Manifest.permission.CAMERA, 123);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * The notice_setting and action_text cases open the same settings sheet. Posting starts only
     * from that sheet's share button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.notice_setting:
                showBottomSheetDialog();
                break;
            case R.id.action_text:
                showBottomSheetDialog();
                break;

        }

    }
    /**
     * Loads the visibility options. The response data string is parsed as JSON, and its
     * notice_access_options value is read as a nested object. Each pair whose value is not the
     * text "null" is appended to the key and label lists in the object's key order. The lists are
     * appended to, never cleared.
     */
    private void getAccessLevelOptions() {
        progress.setVisibility(View.VISIBLE);
        APIClient.getInstance().getApiServices().getNoticeAccessLevel().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progress.setVisibility(View.GONE);
                if(response!=null&&
                        response.isSuccessful()&&response.body().getM_system_status_code()==200) {
                    try {
                        JSONObject accessOptionJson=null;
                        JSONObject   mainAccessOptionJson=new JSONObject(response.body().getM_app_response().getM_response_data());
                        // getString throws JSONException when the key is missing, which the catch
                        // below turns into the error panel. The text "null" means no options, and
                        // the lists then stay empty.
                        if(!mainAccessOptionJson.getString("notice_access_options").equals("null") &&
                                mainAccessOptionJson.getString("notice_access_options") != null) {
                            accessOptionJson= new JSONObject(
                                    mainAccessOptionJson.getString("notice_access_options"));
                            Iterator<?> keys = accessOptionJson.keys();
                            while( keys.hasNext() ){
                                String key = (String)keys.next();
                                Object value = accessOptionJson.get(key);
                                if(!value.toString().equals("null") && value.toString() != null) {
                                    notice_visibility_values_array.add(value.toString());
                                    notice_visibility_key_array.add(key);
                                }
                            }

                            // Preselects the first option, so the sheet and popup start from row
                            // 0.
                            if(notice_visibility_values_array.size() > 0)
                            {
                                selectedPosition=0;
                                selected_visibility_access_level=  notice_visibility_values_array.get(0);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRetry(getResources()
                                .getString(R.string.systemErrorMessage),false);
                    }

                }
                else {
                    showRetry(getResources()
                            .getString(R.string.systemErrorMessage),false);
                }

            }

            // As with the other failure paths, showRetry hides the progress view.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources()
                            .getString(R.string.noNetworkConnection),false);
                }
                else {
                    showRetry(getResources()
                            .getString(R.string.systemErrorMessage),false);
                }
            }
        });
    }
    /**
     * Builds a new sheet on each open and wires it up in onShow, once its views exist. Every
     * control is restored from the activity's fields, so choices survive closing and reopening the
     * sheet.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this , R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.notice_setting_bottom_sheet);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                RelativeLayout access_layoutMain = (RelativeLayout) d.findViewById(R.id.access_layout);
                TextView accessTitle = (TextView) d.findViewById(R.id.accessTitle);
                RelativeLayout highlightLayout = (RelativeLayout) d.findViewById(R.id.highlight_layout);

                TextView highlightOptions = (TextView) d.findViewById(R.id.highlghtOptions);

                // These locals shadow the activity fields of the same names. They are the sheet's
                // own header views, not the main screen's.
                ImageView back_button=d.findViewById(R.id.back_button);

                TextView action_text=d.findViewById(R.id.action_text);
                TextView heading_title_text=d.findViewById(R.id.heading_title_text);
                TextView share_button=d.findViewById(R.id.share_button);

                heading_title_text.setText("Notice Settings");
                action_text.setVisibility(View.GONE);

                Switch flashSwitch = d.findViewById(R.id.flash_switch);
                Switch specialSwitch = d.findViewById(R.id.special_switch);
                Switch copyMaintainceSwitch = d.findViewById(R.id.copy_maintence_switch);
                RadioGroup radioTextViewGrp = d.findViewById(R.id.radio_group);
                TextView flash_notice_notes =  d.findViewById(R.id.flash_notice_notes);

                // The three explanatory strings are joined with HTML line breaks, and
                // Html.fromHtml renders them as separate paragraphs.
                flash_notice_notes.setText(Html.fromHtml(getString(R.string.flash_notice_notes) +"<br>" + "<br>" +
                        getString(R.string.special_notice_notes) + "<br><br>" +
                        getString(R.string.copy_maintence_notes)));

                // Stored in the field so that a popup opened from this sheet can update the
                // visibility text shown here.
                selected_access=d.findViewById(R.id.selected_access);
                selected_access.setText(selected_visibility_access_level);

                // Checks the saved expiry before the change listener is attached, so restoring the
                // choice does not fire the listener or change noticeExpiredTime.
                RadioButton radioButton = (RadioButton) radioTextViewGrp.getChildAt(index);
                radioButton.setChecked(true);

                // Maps the checked button's label to an expiry code: "1 Day" gives 0, "1 Week"
                // gives 1, "15 Days" gives 2, and any other label gives 3. For members, picking an
                // expiry closes the sheet at once.
                radioTextViewGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                         index = radioTextViewGrp.indexOfChild(radioButton);
                        // Map the chosen expiry label to its server code
                        if(radioButton.getText().toString().equals("1 Day"))
                            noticeExpiredTime=0;
                        else if (radioButton.getText().toString().equals("1 Week"))
                            noticeExpiredTime=1;
                        else if (radioButton.getText().toString().equals("15 Days"))
                            noticeExpiredTime=2;
                        else
                            noticeExpiredTime=3;
                        radioButton.setChecked(true);
                        if(!is_admin)dialog.dismiss();
                    }
                });

                // Inside the sheet the visibility row opens the same popup as on the main screen.
                access_layoutMain.setOnClickListener(v->showPopup(v));

                // Saved flags are restored before the switch listeners are attached. The "on"
                // drawables are set by hand here because no listener runs for this initial state.
                if(isFlashNotice) {
                    flashSwitch.setChecked(true);
                    flashSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                    flashSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                }
                if(isSpecialNotice) {
                    specialSwitch.setChecked(true);
                    specialSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                    specialSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                }
                if(isCopyToMaintance) {
                    copyMaintainceSwitch.setChecked(true);
                    copyMaintainceSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                    copyMaintainceSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                }
                // Each switch copies its state into its field and swaps its track and thumb
                // drawables to match, so the flag stays in step with what is shown.
                flashSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked){
                        flashSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                        flashSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                        isFlashNotice=true;
                    }else {
                        flashSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                        flashSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                        isFlashNotice=false;
                    }
                });
                specialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked){
                        specialSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                        specialSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                        isSpecialNotice=true;
                    }else {
                        specialSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                        specialSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                        isSpecialNotice=false;
                    }
                });
                copyMaintainceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked){
                        copyMaintainceSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                        copyMaintainceSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                        isCopyToMaintance=true;
                    }else {
                        copyMaintainceSwitch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                        copyMaintainceSwitch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                        isCopyToMaintance=false;
                    }
                });
                back_button.setOnClickListener(v->dialog.dismiss());

                // The sheet closes before validation runs. If a field is empty, the snackbar
                // appears on the main screen and the sheet must be opened again.
                share_button.setOnClickListener(v->{
                    dialog.dismiss();
                    shareNotice();
                });
                // Members see only the expiry choice and the share button. The visibility,
                // highlight and notes views are hidden.
                if(!is_admin) {
                    access_layoutMain.setVisibility(View.GONE);
                    accessTitle.setVisibility(View.GONE);
                    highlightLayout.setVisibility(View.GONE);
                    highlightOptions.setVisibility(View.GONE);
                    flash_notice_notes.setVisibility(View.GONE);
                }
                // design_bottom_sheet is the container the Material bottom sheet dialog creates.
                // Setting the peek height to the full screen height and making it non-hideable
                // opens the sheet fully expanded.
                FrameLayout bottomSheet =  d.findViewById(R.id.design_bottom_sheet);

                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
                behavior.setHideable(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        dialog.show();


    }
    /**
     * Handles every picker by request code. 2000 returns gallery images, 8 returns content URIs,
     * 43 returns a zip fetch, 1 returns a camera capture path, and 12 returns an edited list that
     * replaces the current one. Each accepted result goes through LoadAttachments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        tempattachment = new ArrayList<>();
        tempattachment.clear();


        // Images from the multi-select picker are all tagged with the "jpg" extension, whatever
        // their real type.
        if (requestCode == 2000 && resultCode == RESULT_OK && intent != null) {
            ArrayList imgArrayList_1 = new ArrayList<>();
            ArrayList<Image> images = intent.getParcelableArrayListExtra("images");
            for (int j = 0; j < images.size(); j++) {
                Log.i("Create Notice","image name is "+ images.get(j).name +" image path "+ images.get(j).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(j).name);
                reply_attachment.setDoc(images.get(j).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                imgArrayList_1.add(reply_attachment);


            }
            LoadAttachments(imgArrayList_1);
        }

        // Any exception in the branches below is logged and shown as a generic toast, and the
        // attachments stay unchanged.
        try {
            if (requestCode == 8 && resultCode == RESULT_OK && intent != null) {
                ArrayList imgArrayList = new ArrayList<>();
                // A single pick arrives as getData and a multiple pick as ClipData. Each URI is
                // turned into a file path to get its name and extension.
                if (intent.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageuri = intent.getData();
                    // requireNonNull throws when no path can be resolved for the URI, which ends
                    // in the generic toast.
                    File myFile = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));

                    reply_attachment.setName(myFile.getName());
                    reply_attachment.setDoc(myFile.getPath());
                    reply_attachment.setLocal(true);
                    String ext = ACHelper.getFileExtension(myFile);
                    reply_attachment.setExt(ext);
                    imgArrayList.add(reply_attachment);
                } else if (intent.getClipData() != null) {
                    ClipData mClipData = intent.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        ClipData.Item item = mClipData.getItemAt(i);
                        reply_attachment = new AttachmentPreview();
                        imageuri = item.getUri();

                        File myFile = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                        reply_attachment.setName(myFile.getName());
                        reply_attachment.setDoc(myFile.getPath());
                        reply_attachment.setLocal(true);
                        String ext = ACHelper.getFileExtension(myFile);
                        reply_attachment.setExt(ext);
                        imgArrayList.add(reply_attachment);

                    }
                }

                LoadAttachments(imgArrayList);
            }

            // FetchZipTask runs in the background. A result of "1" means success, and the
            // attachments are then read from FetchZipTask's static list; any other result shows
            // that task's message.
            if (requestCode == 43 && resultCode == RESULT_OK && intent != null) {
                new FetchZipTask(intent, context, new
                        FetchZipTask.OnFetchFinishedListener() {
                            @Override
                            public void onFetchFinished(String result) {

                                new FetchZipTask().getInstance();
                                if (result.equals("1")) {
                                    new FetchZipTask().getInstance();
                                    ArrayList attachements = FetchZipTask.tempattachment;
                                    LoadAttachments(attachements);
                                } else {
                                    Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute();

            }


            // The capture path comes from the "capturePath" extra. Because path is static, a
            // result without that extra reuses the path from the previous capture.
            if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {

                ArrayList files = new ArrayList<>();
                Bundle extra = intent.getExtras();
                if (extra != null) {
                    path = extra.getString("capturePath");
                }
                // A missing file leaves the list empty, and LoadAttachments then changes nothing.
                if (path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        String ext = ACHelper.getFileExtension(file);
                        reply_attachment.setExt(ext);
                        reply_attachment.setLocal(true);
                        files.add(reply_attachment);
                    }
                }

                LoadAttachments(files);
            }
            // The returned list becomes the whole attachment set. The strip and the list are
            // cleared first and reloaded only if items remain, so returning zero items leaves no
            // attachments.
            if (requestCode == 12 && resultCode == RESULT_OK && intent != null) {
                ArrayList<AttachmentPreview> deleteAttachments = new ArrayList<>();
                deleteAttachments = intent.getParcelableArrayListExtra("imageList");

                attachments_view_layout.removeAllViews();

                attachments_list.clear();
                if (deleteAttachments.size() > 0)
                    LoadAttachments(deleteAttachments);
            }
        } catch (Exception e) {

            Log.i("Create Notice", e.toString());
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();

        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Adds a batch to the accepted list. The batch is rejected whole when the current count plus
     * the batch size exceeds eight; for example, six attached plus three new gives nine, a toast,
     * and nothing added. Otherwise supported extensions are accepted, the others are reported, and
     * the strip is rebuilt. Any exception is swallowed.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> arrayList) {

        try {
        tempattachment =arrayList;

        // The check uses the batch size before filtering, so unsupported files still count toward
        // the limit.
        if (tempattachment.size() + attachments_list.size() > 8) {
            Toast.makeText(context, "Can attach maximum 8 attachments.",Toast.LENGTH_SHORT).show();
        } else {
            String notSupportedFiles = "";
            // Used as a set, so each rejected extension is named once. For example, two mp4 files
            // give one ".mp4" in the toast.
            Map<String, Integer> notSupportedExtmap = new HashMap<String, Integer>();
            boolean result = false;
            if (tempattachment.size() > 0) {

                for (int i = 0; i < tempattachment.size(); i++) {

                    String ext = tempattachment.get(i).getExt();

                    // The comparison is exact and case-sensitive, so "JPG" is rejected while "jpg"
                    // is accepted.
                    if (ext.equals("gif") || ext.equals("jpg") || ext.equals("png") || ext.equals("pdf")
                            || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx") || ext.equals("xlsx") ||
                            ext.equals("txt") || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                        attachments_list.add(tempattachment.get(i));
                    } else {
                        notSupportedExtmap.put(ext, 1);
                        result = true;
                    }
                }
                Set notSupportedExtset = notSupportedExtmap.entrySet();
                Iterator notSupportedExtIt = notSupportedExtset.iterator();
                while (notSupportedExtIt.hasNext()) {
                    Map.Entry me = (Map.Entry) notSupportedExtIt.next();
                    // Extensions are joined with no separator, for example ".mp4.exe", in HashMap
                    // iteration order.
                    notSupportedFiles += "." + me.getKey();
                }
                if (result) {

                    Toast.makeText(context, "Cannot attach " + notSupportedFiles
                            + " files", Toast.LENGTH_SHORT).show();
                }

                // Runs only when the batch is non-empty, even if every file in it was rejected.
                loadAttachment();
            }
        }
    }catch (Exception e){
        }

    }
    /**
     * Rebuilds the whole strip from attachments_list rather than adding only the new items.
     */
    private void loadAttachment() {
        attachments_view_layout.removeAllViews();

        AttachmentsView attachmentsView = new AttachmentsView(context, attachments_list, CreateMemberNotice.this, attachClickListner);
        attachments_view_layout.addView(attachmentsView);

    }

    /**
     * Continues only when the first result is granted; a denial ends the chain silently. The
     * missing permissions are then requested in turn, write storage, read storage and camera, and
     * once all three are granted the picker opens. The request code is not checked, so every code
     * goes through the same chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                Attachments  attachments = new
                        Attachments(context,this,8);
                attachments.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            }
            else if(!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this))
            {
                Attachments attachments = new
                        Attachments(context,this,8);
                attachments.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,8);
            }
            else if(!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this))
            {
                Attachments  attachments = new
                        Attachments(context,this,8);
                attachments.requestPermission(Manifest.permission.CAMERA,123);
            }
            else {
                Attachments attachments = new
                        Attachments(context,this,8);
                attachments.showAttachments();
            }




        }

    }

}
