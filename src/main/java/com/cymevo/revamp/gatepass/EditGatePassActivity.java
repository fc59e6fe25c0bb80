/*
 * Lets the user change the description and attachments of an existing gate pass and send the
 * change to the server. onCreate creates the lists in setupMedia and decodes the pass from the
 * "gate_pass" extra, keeping its attachments as the originals, then asks the server for full
 * details. The reply fills the screen through setupGatePass. Picked files arrive in
 * onActivityResult and pass through LoadAttachments, which enforces the eight-item limit and the
 * allowed extensions; loadAttachment then draws them. On Done, new local files go through
 * getUploadToken, uploadImages and updateGatePass with the upload result; otherwise updateGatePass
 * is called directly with null.
 */
package com.cymevo.revamp.gatepass;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.gatepass.GatePassModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditGatePassActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through EditGatePassActivity_ViewBinding, which sits
     * in the same package and can write these package-private fields.
     */
    @BindView(R.id.ImageButtonBack)
    ImageButton mImageButtonBack;
    @BindView(R.id.textViewTitle)
    TextView mTextViewTitle;
    @BindView(R.id.textViewVisitor)
    TextView mTextViewVisitor;
    @BindView(R.id.imageViewProfile)
    ImageView mImageViewProfile;
    @BindView(R.id.textViewUnit)
    TextView textViewUnit;
    @BindView(R.id.switchUnit)
    TextView switchUnit;
    @BindView(R.id.editTextDescription)
    EditText mEditTextDescription;
    @BindView(R.id.buttonAddPhoto)
    Button buttonAddPhoto;
    @BindView(R.id.layoutMedia)
    RelativeLayout layoutMedia;
    @BindView(R.id.buttonDone)
    Button buttonDone;
    /**
     * Serves as the empty-state message: LoadAttachments hides it when a batch has items and shows
     * it when a batch is empty.
     */
    @BindView(R.id.parserror)
    TextView textViewEmpty;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Set to this activity in setupMedia; the upload callbacks cast it back to Activity for their
     * error toasts.
     */
    Context context;
    /**
     * Used only while handling request code 1: path comes from the result's capturePath extra and
     * file wraps it.
     */
    File file;
    String path;
    Uri imageUri;
    /**
     * The latest batch handed to LoadAttachments; it is replaced on each result, not merged with
     * earlier ones.
     */
    ArrayList<AttachmentPreview> tempAttachment;
    /**
     * Attachments currently shown and the list handed to upload: originals copied in by
     * setupGatePass plus accepted local picks, capped at eight by LoadAttachments.
     */
    ArrayList<AttachmentPreview> attachments_list;
    /**
     * Attachments of the pass as decoded from the intent extra; filled once in onCreate and
     * compared with attachments_list on Done.
     */
    ArrayList<AttachmentPreview> existingAttachmentList;
    /**
     * Encrypted document ids of the original attachments, recorded by setupGatePass.
     */
    ArrayList<String> attachmentIdList;
    /**
     * Refilled on Done with the ids still present in attachments_list when some originals were
     * removed from the shown list.
     */
    ArrayList<String> deletedAttachmentIdList;
    /**
     * Scratch reference for each attachment built in onActivityResult; a new instance is created
     * per item, so list entries are distinct objects.
     */
    AttachmentPreview reply_attachment;
    AttachClickListner attachClickListner;
    Gson gson = new Gson();

    /**
     * Decoded in onCreate before the details fetch starts, so it is already set when setupGatePass
     * reads its profile image URL.
     */
    GatePassModel gatepass;

    /**
     * Starts as the current time but is overwritten by the parsed server date before
     * issued_for_date is derived from it.
     */
    Date issued_for_date_obj = new Date();

    /**
     * Key for both the details fetch and the update; it comes from the pass in the intent extra.
     */
    String id = "";
    /**
     * These strings stay empty until a successful details reply fills them; updateGatePass sends
     * issued_for_date as it stands.
     */
    String description = "",  material_pass_type = "", enc_ru_id = "", pass_status = "",
           issued_for_date = "", issued_to_name = "", unitName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_gate_pass);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Runs before the extra is read, because the extra's attachments are added to
        // existingAttachmentList right away.
        setupMedia();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("gate_pass")) {
                String gp = getIntent().getStringExtra("gate_pass");
                gatepass = gson.fromJson(gp, GatePassModel.class);
                Log.i("EditGatePassActivity", "onCreate: Gate pass " + gson.toJson(gatepass));

                id = gatepass.getMaterial_pass_id();
                unitName = gatepass.getUnit_name();

                // The original attachments come from the extra, not from the details reply.
                existingAttachmentList.addAll(gatepass.getAttachmentsList());

                // The request is asynchronous; the screen is filled later in the callback.
                fetchGatePassDetails(id);
            }
        }

        buttonAddPhoto.setOnClickListener(v -> getImage());

        // Decides what to send by comparing the shown list with the original attachments. If new
        // files were picked, the originals are dropped and only the new ones go through upload,
        // which ends in updateGatePass with the upload result.
        // Otherwise the update is sent with no attachment data.
        buttonDone.setOnClickListener(v -> {
            if (attachments_list.size() > 0) {
                boolean hasNewFiles = false;
                // True once any shown item was picked on this device rather than loaded with the
                // pass.
                for (AttachmentPreview attachment : attachments_list) hasNewFiles |= attachment.isLocal();
                if (hasNewFiles) {
                    // Originals still shown (not local) are dropped, which leaves only the new
                    // files even when some originals were removed.
                    Iterator<AttachmentPreview> iterator = attachments_list.iterator();
                    while (iterator.hasNext()) {
                        if (!iterator.next().isLocal()) {
                            iterator.remove();
                        }
                    }
                    // At least one local file remains after the pruning, so the size check inside
                    // getUploadToken passes.
                    getUploadToken();
                } else if (attachments_list.size() < existingAttachmentList.size()) {
                    deletedAttachmentIdList.clear();
                    for(int i =0; i < attachments_list.size(); i++) {
                        deletedAttachmentIdList.add(attachments_list.get(i).getEnc_document_id());
                    }

                    HashSet<String> setA = new HashSet<String>(deletedAttachmentIdList);  //deleted array
                    HashSet<String> setB = new HashSet<String>(attachmentIdList); //org id
                    HashSet<String> setToReturn = new HashSet<String>(setA);
                    HashSet<String> bb = new HashSet<String>(setB);

                    bb.removeAll(setA);
                    updateGatePass(null);
                } else if (attachments_list.size() == existingAttachmentList.size()) {
                    updateGatePass(null);
                }
            } else {
                updateGatePass(null);
            }
        });
    }

    /**
     * Requests the pass details by id. When the response is successful and its status code is 200,
     * it copies fields of material_pass_data into this activity's strings and then calls
     * setupGatePass. Retrofit delivers these callbacks on the main thread, so views are touched
     * directly.
     */
    private void fetchGatePassDetails(String id) {
        progressBar.setVisibility(View.VISIBLE);

        Call<ApiResponse> call = APIClient.getInstance()
                .getApiServices()
                .getGatePassDetails(id);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null) {
                    if ((response.isSuccessful()) && response.body().getM_system_status_code() == 200) {

                        try {
                            // The response data is itself a JSON string holding a
                            // material_pass_data object; getString throws JSONException for any
                            // missing key.
                            JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            jsonObject = jsonObject.getJSONObject("material_pass_data");

                            description = jsonObject.getString("description");
                            material_pass_type = jsonObject.getString("material_pass_type");
                            enc_ru_id = jsonObject.getString("enc_ru_id");
                            pass_status = jsonObject.getString("status");

                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                            SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);

                            // The server date is read with a 12-hour clock and an AM/PM marker,
                            // then rewritten as day/month/year only, so the time part is dropped
                            // before updateGatePass sends it back.
                            issued_for_date_obj = formatter2.parse(jsonObject.getString("issued_for_date"));

                            issued_for_date = formatter.format(issued_for_date_obj.getTime());

                            // The name key read depends on the pass type. For any other type,
                            // issued_to_name keeps its earlier value, which starts empty;
                            // setupGatePass then draws no initial.
                            if (jsonObject.getString("material_pass_type").equals("Service Staff")) {
                                issued_to_name = jsonObject.getString("issued_to_service_staff_name");
                            } else if (jsonObject.getString("material_pass_type").equals("Maintenance Staff")) {
                                issued_to_name = jsonObject.getString("issued_to_staff_name");
                            } else if (jsonObject.getString("material_pass_type").equals("Visitor")) {
                                issued_to_name = jsonObject.getString("issued_to_visitor_name");
                            }

                            setupGatePass();

                            progressBar.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            // Done is disabled after a parse failure, so a pass whose fields were
                            // not all read cannot be submitted from this screen.
                            buttonDone.setEnabled(false);
                            HelperClass.showCustomErrorToast(EditGatePassActivity.this, "Could not complete your request");
                        } catch (ParseException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            buttonDone.setEnabled(false);
                            HelperClass.showCustomErrorToast(EditGatePassActivity.this, "Could not complete your request");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                // NoConnectivityException gets a network message; every other failure gets the
                // generic one.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast(EditGatePassActivity.this, "No network connection.");
                } else {
                    HelperClass.showCustomErrorToast(EditGatePassActivity.this, "Could not complete your request");
                }
            }
        });
    }

    /**
     * Sends the edited description, the reformatted issue date and the attachment data for this
     * id. jsonObject is the upload result from uploadImages, or null when no new files were
     * picked. A 200 reply shows a toast and closes the screen.
     */
    private void updateGatePass(JSONObject jsonObject) {
        progressBar.setVisibility(View.VISIBLE);
        // matches("") is true only for an empty string, so text made of spaces passes this check.
        if (mEditTextDescription.getText().toString().matches("")) { // check for any feedback entered
            progressBar.setVisibility(View.GONE);
            HelperClass.showCustomErrorToast(this, "You did not enter a feedback");
            return;
        }

        Call<ApiResponse> call = APIClient.getInstance()
                .getApiServices()
                .updateGatePassDetails(id, mEditTextDescription.getText().toString(), issued_for_date, jsonObject);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The spinner is hidden before the status is checked, so a reply other than 200
                // leaves the screen open.
                progressBar.setVisibility(View.GONE);

                if (response.body() != null) {
                    if ((response.isSuccessful()) && response.body().getM_system_status_code() == 200) {
                        HelperClass.showCustomToast(EditGatePassActivity.this, "Gate pass updated successfully");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast(EditGatePassActivity.this, "No network connection.");
                } else {
                    HelperClass.showCustomErrorToast(EditGatePassActivity.this, "Could not complete your request");
                }
            }
        });
    }

    /**
     * Fetches an upload token and passes the reply to uploadImages. With an empty
     * attachments_list, no request is made and the spinner is not shown.
     */
    private void getUploadToken() {
        if (attachments_list.size() > 0) {
            progressBar.setVisibility(View.VISIBLE);

            Call<UploadApiResponse> call = APIClient.getInstance()
                    .getApiServices()
                    .getUploadToken();
            call.enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                    if ((response.isSuccessful()) && response.body() != null) {
                        // Checked again on arrival, because attachments_list is shared state and
                        // can change while the call is pending.
                        if (attachments_list.size() > 0) {
                            uploadImages(response);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                    Log.d("EditGatePassActivity", "onFailure: " + t.getLocalizedMessage());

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

    /**
     * Hands the token data and attachments_list to UploadAsync.getAttachmentReference. On success,
     * the JSON it reports becomes the attachment argument of updateGatePass. On failure, the
     * spinner is hidden and a generic error is shown.
     */
    private void uploadImages(Response<UploadApiResponse> response) {
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, EditGatePassActivity.this, new OnUploadSuccess() {
            @Override
            public boolean onUploadSuccess(JSONObject jsonObject) {
                Log.d("EditGatePassActivity", "onUploadSuccess: SUCCESS");
                updateGatePass(jsonObject);
                return false;
            }

            @Override
            public boolean onUploadFailed(String s) {
                Log.d("EditGatePassActivity", "onUploadFailed: FAILED");
                progressBar.setVisibility(View.GONE);
                HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");

                return false;
            }
        });
    }

    /**
     * Fills the screen from the fetched strings and the decoded pass. It then copies the original
     * attachments into the shown list and records their ids, so Done can compare the shown list
     * with the originals.
     */
    private void setupGatePass() {
        // A non-empty image URL is loaded with Glide and cropped to a circle. Glide gets the
        // application context, so the load follows the application's lifecycle rather than this
        // activity's.
        if (!gatepass.getIssued_to_profile_img_url().isEmpty()) {
            Glide.with(ACAndroidApplication.getContext())
                    .load(gatepass.getIssued_to_profile_img_url())
                    .circleCrop()
                    .into(mImageViewProfile);
        } else {
            // Without an image, a round drawable shows the upper-cased first letter of the name,
            // coloured by TextColorGenerator from the name. For example, a name starting with "m"
            // shows "M".
            if (!issued_to_name.isEmpty()) {
                int color = TextColorGenerator.MATERIAL.getColor(issued_to_name);
                CircularTextDrawable textDrawable = CircularTextDrawable.builder()
                        .round()
                        .build(String.valueOf(issued_to_name.toUpperCase().charAt(0)), color);

                mImageViewProfile.setImageDrawable(textDrawable);
            }
        }

        mTextViewVisitor.setText(issued_to_name);
        textViewUnit.setText(unitName);

        mEditTextDescription.setText(description);

        // The unit is fixed while editing, so its switch does not respond to taps.
        switchUnit.setClickable(false);

        // Runs only if the extra carried attachments; the shown list then starts as exactly the
        // originals.
        if (existingAttachmentList.size() > 0) {
            attachments_list.addAll(existingAttachmentList);

            for ( int i = 0; i < existingAttachmentList.size(); i++)
            {
                attachmentIdList.add(existingAttachmentList.get(i).getEnc_document_id());
            }

            loadAttachment();
        }
    }

    /**
     * Creates the empty lists and stores the context. Everything else in the activity assumes
     * these lists are non-null.
     */
    private void setupMedia() {
        context = this;
        HashMap<String, ArrayList<AttachmentPreview>> groupedLists;
        groupedLists = new HashMap<>();
        tempAttachment = new ArrayList<>();
        attachments_list = new ArrayList<>();
        existingAttachmentList = new ArrayList<>();
        attachmentIdList = new ArrayList<>();
        deletedAttachmentIdList = new ArrayList<>();
    }

    /**
     * Opens the shared attachment chooser for this activity; whatever is picked comes back through
     * onActivityResult under one of the request codes handled there.
     */
    private void getImage() {
        Attachments attachments = new Attachments(context, this, 8, false);
        attachments.showAttachments();
    }

    /**
     * Turns each kind of picker result into AttachmentPreview items and passes them to
     * LoadAttachments; the request code decides how the result intent is read. Every item built
     * here is marked local, which is what Done uses to decide whether to upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result starts from a fresh batch, so items from an earlier result are not passed
        // again.
        tempAttachment = new ArrayList<>();
        tempAttachment.clear();
        // Request 2000 reads Image objects from the images extra. The extension is fixed to jpg,
        // so these items always pass the extension filter. This branch sits outside the try block
        // below, so its exceptions are not caught there.
        if ((requestCode == 2000) && (resultCode == RESULT_OK) && (data != null)) {
            ArrayList<AttachmentPreview> attachments = new ArrayList<>();

            ArrayList<Image> images;
            images = data.getParcelableArrayListExtra("images");
            int count = images.size();
            for (int i = 0; i < count; i++) {

                Log.i("EditGatePassActivity", "image name is " + images.get(i).name + " image path " + images.get(i).path);

                reply_attachment = new AttachmentPreview();

                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");

                reply_attachment.setLocal(true);
                attachments.add(reply_attachment);
            }

            LoadAttachments(attachments);
        }

        try {
            // Request 8 carries one item in getData or several in getClipData. If ACHelper.getPath
            // returns null, requireNonNull throws, the catch below shows a toast, and nothing from
            // that result is added.
            if ((requestCode == 8) && (resultCode == RESULT_OK) && (data != null)) {
                ArrayList<AttachmentPreview> gallery_attachments = new ArrayList<>();
                if (data.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageUri = data.getData();
                    File newFile = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                    reply_attachment.setName(newFile.getName());
                    reply_attachment.setDoc(newFile.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(newFile));
                    gallery_attachments.add(reply_attachment);
                } else if (data.getClipData() != null) {

                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();

                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        {
                            imageUri=uri;
                            File newFile = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                            reply_attachment.setName(newFile.getName());
                            reply_attachment.setDoc(newFile.getPath());
                            reply_attachment.setLocal(true);
                            reply_attachment.setExt(ACHelper.getFileExtension(newFile));
                            gallery_attachments.add(reply_attachment);
                        }
                    }
                }

                LoadAttachments(gallery_attachments);
            }
            // Request 43 is handed to FetchZipTask, which finishes later. When its result string
            // is "1", its callback reads the list from the static FetchZipTask.tempattachment;
            // otherwise it shows FetchZipTask.result_message.
            if (requestCode == 43) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                            @Override
                            public void onFetchFinished(String isfetched) {
                                new FetchZipTask().getInstance();
                                if (isfetched.equals("1")) {
                                    new FetchZipTask().getInstance();
                                    ArrayList<AttachmentPreview> file_attachments = FetchZipTask.tempattachment;

                                    LoadAttachments(file_attachments);
                                } else {
                                    Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute();
                    }
                }
            }

            // Request 1 reads a file path from the capturePath extra. If that file does not exist,
            // an empty list is passed on, and LoadAttachments then shows the empty-state view.
            if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
                ArrayList<AttachmentPreview> capture_attachments = new ArrayList<>();
                Bundle b = data.getExtras();

                if (b != null) {
                    path = b.getString("capturePath");
                }

                if (path != null) {
                    file = new File(path);

                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        capture_attachments.add(reply_attachment);
                    }
                }

                LoadAttachments(capture_attachments);
            }

            // Request 12 replaces the whole shown list with the returned imageList. The views and
            // attachments_list are cleared first, so an empty imageList leaves nothing shown.
            if ((requestCode == 12) && (resultCode == RESULT_OK) && (data != null)) {
                ArrayList<AttachmentPreview> dl_attachments = new ArrayList<>();
                dl_attachments = data.getParcelableArrayListExtra("imageList");
                layoutMedia.removeAllViews();
                attachments_list.clear();

                if (dl_attachments.size() > 0) {
                    LoadAttachments(dl_attachments);
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above ends handling of that result with a generic
            // toast.
            Log.i("EditGatePassActivity",e.toString());
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a picked batch to attachments_list if the total stays within eight, keeping only items
     * whose extension is allowed, then redraws. For example, with 6 shown and 3 picked, 9 exceeds
     * 8: the toast says 2 more can be attached, and none of the 3 is added.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> attachments) {
        try {
            tempAttachment = attachments;
            // The limit counts every picked item, including ones the extension check would reject
            // afterwards.
            if(tempAttachment.size()+attachments_list.size()>8){
                Toast.makeText(context, "Can attach maximum " +(8-attachments_list.size())+" more attachments.", Toast.LENGTH_SHORT).show();
            }
            else {
                boolean extNotAllowed = false;
                HashMap<String,Integer> hashMap=new HashMap<>();

                if (tempAttachment.size() > 0) {

                    textViewEmpty.setVisibility(View.GONE);
                    String ext = "";

                    for (int i = 0; i < tempAttachment.size(); i++) {

                        ext = tempAttachment.get(i).getExt();


                        // The comparison is exact and case-sensitive, so an extension written in
                        // capitals, such as JPG, is rejected.
                        if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("pdf") || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx") || ext.equals("xlsx") || ext.equals("txt")
                                || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                            attachments_list.add(tempAttachment.get(i));
                        } else {
                            // Rejected extensions are map keys, so each appears once in the
                            // message however many files share it.
                            hashMap.put(ext,1);
                            extNotAllowed = true;
                        }

                    }

                    String extNamesString="";
                    Set set = hashMap.entrySet();
                    Iterator iterator = set.iterator();
                    while(iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry)iterator.next();
                        // Builds a string such as .exe.apk from the rejected keys, in the map's
                        // iteration order.
                        extNamesString=extNamesString+"."+mentry.getKey();
                    }
                    if (extNotAllowed) {
                        Toast.makeText(context, "Cannot attach " + extNamesString + " files", Toast.LENGTH_SHORT).show();
                    }
                    // Redraws even when every item was rejected, so the view keeps matching
                    // attachments_list.
                    loadAttachment();
                } else {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces whatever is in layoutMedia with a fresh AttachmentsView built over
     * attachments_list, so each call redraws the full list instead of appending to it.
     */
    private void loadAttachment() {
        layoutMedia.removeAllViews();
        AttachmentsView attachmentsViews = new AttachmentsView(context, attachments_list, this, attachClickListner, true, true, false);
        layoutMedia.addView(attachmentsViews);
    }
}
