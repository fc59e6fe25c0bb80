/*
 * Builds the screen where a resident issues a gate pass to one person (their own staff, a service
 * staff member or a visitor) who arrives in the launching intent's extras. The pass carries a
 * description, a unit picked from units read out of local database tables, and up to ten
 * attachments. Attachments come from the chooser that getImage opens once its permissions are
 * granted; each result returns through onActivityResult into LoadAttachments, which checks the
 * limit and the file types before loadAttachment redraws the previews. Done runs getUploadToken,
 * then uploadImages, then createGatePass when there are attachments, and calls createGatePass
 * directly when there are none. The listeners share state through the fields attachments_list,
 * selectedUnit and issuedToType.
 */
package com.cymevo.revamp.gatepass;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.gatepass.adapters.ImageAdapter;
import com.cymevo.revamp.gatepass.adapters.UnitListAdaptor;
import com.cymevo.revamp.gatepass.models.MyStaff;
import com.cymevo.revamp.gatepass.models.ServiceStaff;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.revamp.gatepass.models.Visitor;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields, so listeners and network callbacks read selectedUnit, issuedToType
 * and attachments_list as they stand when they run, not as they stood when the listener was
 * created.
 */
public class CreateGatePassActivity extends AppCompatActivity {

    @BindView(R.id.buttonAddPhoto)
    Button buttonAddPhoto;
    @BindView(R.id.buttonDone)
    Button buttonDone;
    @BindView(R.id.mEditTextDescription)
    EditText mEditTextDescription;
    @BindView(R.id.mTextViewVisitor)
    TextView mTextViewVisitor;
    @BindView(R.id.mImageViewProfile)
    ImageView mImageViewProfile;
    @BindView(R.id.mImageButtonBack)
    ImageButton mImageButtonBack;
    @BindView(R.id.mTextViewTitle)
    TextView mTextViewTitle;
    @BindView(R.id.layoutMedia)
    RelativeLayout layoutMedia;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mRecyclerViewUnit)
    RecyclerView mRecyclerViewUnit;
    @BindView(R.id.textViewEmpty)
    LinearLayout textViewEmpty;
    @BindView(R.id.layoutUnitLabel)
    LinearLayout layoutUnitLabel;
    @BindView(R.id.textViewUnitLabel)
    TextView textViewUnitLabel;

    /**
     * Attachments accepted so far. LoadAttachments only appends entries whose extension is on its
     * list and keeps the total at ten or below, and a non-empty list is what makes Done upload
     * files before it creates the pass.
     */
    ArrayList<AttachmentPreview> attachments_list ;
    /**
     * The batch most recently handed to LoadAttachments; each call replaces it instead of merging
     * it into attachments_list.
     */
    ArrayList<AttachmentPreview> tempAttachment;
    /**
     * Scratch reference reused for every preview that onActivityResult builds.
     */
    AttachmentPreview reply_attachment;
    AttachClickListner attachClickListner;
    /**
     * setupUI sets one of these three, chosen by the first matching intent extra; createGatePass
     * reads the one that issuedToType names.
     */
    MyStaff myStaff;
    Visitor visitor;
    ServiceStaff serviceStaff;
    Context context;
    /**
     * The last content URI read from an album result.
     */
    Uri imageUri;
    UnitListAdaptor unitListAdaptor;
    /**
     * Holds the camera result's capturePath extra and the File built from it.
     */
    File file;
    String path;
    /**
     * The value from column 1 of the units table for the chosen unit name, and this is what goes
     * to the server; it stays "" when no units were loaded.
     */
    String selectedUnit ="";
    String selected_unit_name ="";
    /**
     * The adapter is given this same list instance, so it is changed in place with clear and
     * addAll and never reassigned; otherwise the adapter would keep showing a stale list.
     */
    ArrayList<UnitModel> unitList = new ArrayList<>();
    /**
     * Maps a unit name (column 2) to its column 1 value. If two rows share a name, the later row
     * overwrites the earlier, so both entries in unitList resolve to the last row's value.
     */
    TreeMap<String,String>blockUnitDetails = new TreeMap<>();
    /**
     * One of "my_staff", "service_staff" or "visitor" once an extra is found; it stays "" when
     * there is none, and createGatePass then sends no issued-to id.
     */
    String issuedToType="";

    /**
     * The order matters: views are bound first; setupMedia then sets context and creates
     * attachments_list; setupUI, which uses both, runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gate_pass);
        ButterKnife.bind(this);
        setupMedia();
        setupUI();
    }

    /**
     * Works through write-storage, read-storage and camera permissions one at a time. Each grant
     * triggers a request for the next permission still missing, and once all three are held the
     * attachment chooser opens. The request code is not checked, and a denial stops the chain
     * without any message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, so the length
        // check comes before index 0 is read.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

            if(!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,CreateGatePassActivity.this)){
                new Attachments(context,CreateGatePassActivity.this,10,false).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,1);
            }
            else if(!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE,CreateGatePassActivity.this)){
                new Attachments(context,CreateGatePassActivity.this,10,false).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,10);
            }
            else if(!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,CreateGatePassActivity.this)){
                new Attachments(context,CreateGatePassActivity.this,10,false).requestPermission(Manifest.permission.CAMERA,123);
            }
            else {
                new Attachments(context,CreateGatePassActivity.this,10,false).showAttachments();
            }
        }

    }

    private void setupUI(){
        new ImageAdapter(attachments_list);

        // A tap maps the position to a unit name and then through blockUnitDetails to its value.
        // getUnitFromDB must have filled the map with the same names, or selectedUnit becomes
        // null.
        unitListAdaptor  = new UnitListAdaptor(this, unitList, new UnitListAdaptor.OnUnitSelected() {
            @Override
            public void onUnitSelected(int position) {
                selectedUnit = blockUnitDetails.get(unitList.get(position).getUnitName());
                selected_unit_name = unitList.get(position).getUnitName();
            }
        });

        mTextViewTitle.setText("Gate Pass");
        // Tapping the person's name closes the screen, just as the back button does.
        mTextViewVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mImageButtonBack.setOnClickListener(view -> finish());

        buttonAddPhoto.setOnClickListener(view -> getImage());

        // matches("") is true only for exactly empty text, so a description of only spaces passes.
        // When attachments exist, the pass is created only after they are uploaded; otherwise it
        // is created at once with a null attachment object.
        buttonDone.setOnClickListener(view -> {
            if(mEditTextDescription.getText().toString().matches("")){
                HelperClass.showCustomErrorToast(this,"You did not enter a description");
            }else{
                if (attachments_list.size() > 0) {
                    getUploadToken();
                } else {
                    createGatePass(null);
                }
            }

        });

        // The adapter is attached while unitList is still empty; getUnitFromDB fills the list at
        // the end of this method and notifies the adapter then.
        mRecyclerViewUnit.setAdapter(unitListAdaptor);
        unitListAdaptor.notifyDataSetChanged();

        /* handle intents*/

        if(getIntent().getExtras()!=null){
            // Extras are tested in the order my_staff, service_staff, visitor, and the first key
            // found decides issuedToType.
            if(getIntent().getExtras().containsKey("my_staff")){
                issuedToType = "my_staff";
                myStaff = (MyStaff) getIntent().getSerializableExtra("my_staff");
                // The picture comes from the image URL when it is non-empty. Otherwise a round
                // drawable is built from the upper-cased first letter of the name: for "asha" it
                // draws "A", coloured by TextColorGenerator from the full name.
                mTextViewVisitor.setText(myStaff!=null?myStaff.full_name:null);
                if (!myStaff.prof_img_url.isEmpty()) {
                    Glide.with(CreateGatePassActivity.this)
                            .load(myStaff.prof_img_url)
                            .circleCrop()
                            .into(mImageViewProfile);
                } else if (!myStaff.full_name.isEmpty()) {
                    // generate image
                    int color = TextColorGenerator.MATERIAL.getColor(myStaff.full_name);
                    CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                            .build(String.valueOf(myStaff.full_name.toUpperCase().charAt(0)), color);

                    mImageViewProfile.setImageDrawable(drawable);
                }
            }else if(getIntent().getExtras().containsKey("service_staff")){
                issuedToType = "service_staff";
                serviceStaff = (ServiceStaff) getIntent().getSerializableExtra("service_staff");
                mTextViewVisitor.setText(serviceStaff!=null?serviceStaff.service_staff_name:null);
                if (!serviceStaff.profile_image.isEmpty()) {
                    Glide.with(CreateGatePassActivity.this)
                            .load(serviceStaff.profile_image)
                            .circleCrop()
                            .into(mImageViewProfile);
                } else if (!serviceStaff.service_staff_name.isEmpty()) {
                    // generate image
                    int color = TextColorGenerator.MATERIAL.getColor(serviceStaff.service_staff_name);
                    CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                            .build(String.valueOf(serviceStaff.service_staff_name.toUpperCase().charAt(0)), color);

                    mImageViewProfile.setImageDrawable(drawable);
                }
            }
            else if(getIntent().getExtras().containsKey("visitor")){
                issuedToType = "visitor";
                visitor = (Visitor) getIntent().getSerializableExtra("visitor");
                mTextViewVisitor.setText(visitor!=null?visitor.vis_name:null);

                if (!visitor.profile_image.isEmpty()) {
                    Glide.with(context)
                            .load(visitor.profile_image)
                            .circleCrop()
                            .into(mImageViewProfile);
                } else if (!visitor.vis_name.isEmpty()) {
                    // generate image
                    int color = TextColorGenerator.MATERIAL.getColor(visitor.vis_name);
                    CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                            .build(String.valueOf(visitor.vis_name.toUpperCase().charAt(0)), color);
                    mImageViewProfile.setImageDrawable(drawable);
                }
            }
        }

            // Runs last, after unitListAdaptor exists, so the adapter can be notified once the
            // units are loaded.
            getUnitFromDB();
    }

    /**
     * Shows progress and disables Done before the request so that a second tap cannot start a
     * second upload. Both failure paths undo this. On success, Done stays disabled until the
     * upload callback or createGatePass re-enables it.
     */
    private void getUploadToken(){
        progressBar.setVisibility(View.VISIBLE);
        buttonDone.setEnabled(false);
        APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
            @Override
            public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                // Success needs both a 2xx status and a parsed body; anything else counts as a
                // system error.
                if(response.isSuccessful() && response.body()!=null ){
                    if(attachments_list.size()>0){
                        uploadImages(response);
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    buttonDone.setEnabled(true);
                    Toast.makeText(CreateGatePassActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadApiResponse> call, Throwable t) {

                Log.d("CreateGatePassActivity", "onFailure: "+t.getLocalizedMessage());
                progressBar.setVisibility(View.GONE);
                buttonDone.setEnabled(true);
                // NoConnectivityException separates an offline device from other failures so that
                // each gets its own message.
                if(t instanceof NoConnectivityException){ // no network issue
                    Toast.makeText(CreateGatePassActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(CreateGatePassActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hands the token's response data and the whole attachment list to UploadAsync. The success
     * JSON becomes createGatePass's attachment payload. A failed upload re-enables Done and hides
     * progress but shows no message, so the user can retry.
     */
    private void uploadImages(Response<UploadApiResponse> response) {
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, CreateGatePassActivity.this, new OnUploadSuccess() {
            @Override
            public boolean onUploadSuccess(JSONObject jsonObject) {
                Log.d("CreateGatePassActivity", "onUploadSuccess: SUCCESS");
                createGatePass(jsonObject);
                return false;
            }

            @Override
            public boolean onUploadFailed(String message) {
                Log.d("CreateGatePassActivity", "onUploadFailed: FAILED");
                progressBar.setVisibility(View.GONE);
                buttonDone.setEnabled(true);
                return false;
            }
        });
    }

    /**
     * The issue date is the device's current day as dd/MM/yyyy with ASCII digits. For example,
     * day 5 of month 3 becomes "05/03/" followed by the four-digit year.
     */
    private void createGatePass(JSONObject object) {
        String c = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        // Carries at most one entry, keyed by the person type: enc_issued_to_service_staff_id,
        // enc_issued_to_staff_id, or enc_gate_pass_id for a visitor. It stays empty when the id is
        // null or issuedToType is "".
        HashMap<String, String> enc_issued_types = new HashMap<>();
        if (issuedToType != null && issuedToType.equals("service_staff")) {
            if (serviceStaff.service_staff_id != null) {
                enc_issued_types.put("enc_issued_to_service_staff_id", serviceStaff.service_staff_id);
            }
        }
        if (issuedToType != null && issuedToType.equals("my_staff")) {
            if (myStaff.staff_id != null) {
                enc_issued_types.put("enc_issued_to_staff_id", myStaff.staff_id);
            }
        }
        if (issuedToType != null && issuedToType.equals("visitor")) {
            if (visitor.gate_pass_id != null) {
                enc_issued_types.put("enc_gate_pass_id", visitor.gate_pass_id);
            }
        }
        // Repeated here because the no-attachment path reaches this method without going through
        // getUploadToken.
        progressBar.setVisibility(View.VISIBLE);
        buttonDone.setEnabled(false);
        // Sent in this order: description, unit value, today's date string, the upload JSON (null
        // when there are no attachments), and the issued-to id map.
        APIClient.getInstance().getApiServices().createGatePass(
               mEditTextDescription.getText().toString(),
                selectedUnit,
                c, object, enc_issued_types).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                buttonDone.setEnabled(true);
                // Success needs an HTTP success and a system status code of 200 in the body. For
                // any other response, progress is hidden and Done re-enabled, but the screen stays
                // open and no message appears.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code()==200) {
                    HelperClass.showCustomToast(CreateGatePassActivity.this, "New Gatepass issued successfully");
                    progressBar.setVisibility(View.GONE);
                    buttonDone.setEnabled(true);
                    finish();
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("CreateGatePassActivity", "onFailure: "+t.getLocalizedMessage());
                buttonDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                if(t instanceof NoConnectivityException){ // no network issue
                    Toast.makeText(CreateGatePassActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(CreateGatePassActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The block-units cursor serves only as a gate: the units themselves come from the complaints
     * table, with column 2 as the displayed name and column 1 as the value sent. The loop assumes
     * units_getTable returns a cursor already on its first row.
     */
    private void getUnitFromDB(){
        ArrayList<UnitModel>unitArrayList = new ArrayList<>();
        ACSeaMemDataSource dataSource = ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext());
        Cursor cursor;
        Cursor myUnitCursor = dataSource.getBlockUnits();
        // When there are no block units, unitList keeps its contents (empty on first load) and
        // selectedUnit stays "".
        if(myUnitCursor != null && myUnitCursor.getCount()>0) {//get units for current block

            blockUnitDetails.clear();
            ACComplaintsDataSource complaintsDataSource = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext());
            cursor = complaintsDataSource.units_getTable();
            while (!cursor.isAfterLast()) {

                UnitModel unit = new UnitModel();
                unit.setUnitName(cursor.getString(2));
                unit.setSelected(false);
                unitArrayList.add(unit);
                blockUnitDetails.put(cursor.getString(2), cursor.getString(1));

                cursor.moveToNext();
            }
            cursor.close();
            // The list is changed in place because the adapter holds this same instance.
            unitList.clear();
            unitList.addAll(unitArrayList);

        }
        if(myUnitCursor != null){
            myUnitCursor.close();
        }
        if(unitListAdaptor!=null){
            unitListAdaptor.notifyDataSetChanged();
        }
        // With two or more units, the first is preselected. With exactly one, the unit label is
        // hidden because there is nothing to choose, but that unit is still selected. With none,
        // selectedUnit stays "".
        if(unitList.size()>1){
            unitList.get(0).setSelected(true);
            selectedUnit = blockUnitDetails.get(unitList.get(0).getUnitName());
            selected_unit_name = unitList.get(0).getUnitName();
        }else{
            if(unitList.size()==1){
                textViewUnitLabel.setVisibility(View.GONE);
                layoutUnitLabel.setVisibility(View.GONE);
                selectedUnit = blockUnitDetails.get(unitList.get(0).getUnitName());
                selected_unit_name = unitList.get(0).getUnitName();
            }
        }
    }

    /**
     * Must run before setupUI, which uses context for Glide and passes attachments_list to its
     * adapters.
     */
    private void setupMedia(){
        context = this;
        new HashMap<>();
        tempAttachment = new ArrayList<>();
        attachments_list = new ArrayList<>();
    }

    /**
     * The chooser opens only when camera, write and read permissions are all held. Otherwise the
     * camera request starts the chain that onRequestPermissionsResult continues.
     */
    private void getImage(){

        if(ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,CreateGatePassActivity.this)
                && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,CreateGatePassActivity.this)
                && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE,CreateGatePassActivity.this)){
            new Attachments(context,CreateGatePassActivity.this,10,false).showAttachments();
        }
        else {
            new Attachments(context,CreateGatePassActivity.this,10).requestPermission(Manifest.permission.CAMERA,123);
        }
    }

    /**
     * Each branch builds a batch of previews for one kind of pick and passes it to
     * LoadAttachments. Only a RESULT_OK with non-null data is handled. The branches inside the try
     * show "Something went wrong" when any step throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tempAttachment = new ArrayList<>();
        tempAttachment.clear();

        // images picked with the multiple image selector
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<AttachmentPreview> localAttachment = new ArrayList<>();
            // The extension is forced to "jpg" whatever the file really is, so picks from this
            // selector always pass LoadAttachments' type check.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            for (int i = 0, l = images.size(); i < l; i++) {
                Log.i("CreateGatePassActivity", "image name is " + images.get(i).name + " image path "+images.get(i).path );
                reply_attachment = new AttachmentPreview();

                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);

                localAttachment.add(reply_attachment);
            }
            LoadAttachments(localAttachment);
        }

        try {

            // files picked from the album
            if(requestCode == 10 && resultCode == RESULT_OK && null != data) {
                ArrayList<AttachmentPreview> localAttachment = new ArrayList<>();

                // A single pick arrives in getData and a multiple pick in ClipData; getData is
                // checked first. If ACHelper.getPath returns null, requireNonNull throws and the
                // catch below shows the error toast. Previews from a multiple pick get no name.
                if (data.getData() != null) {
                    File myFile;
                    reply_attachment = new AttachmentPreview();
                    imageUri = data.getData();
                    myFile=new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                    reply_attachment.setName(myFile.getName());
                    reply_attachment.setDoc(myFile.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(myFile));
                    localAttachment.add(reply_attachment);
                }
                else if(data.getClipData() != null){
                    ClipData mClipData=data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        reply_attachment = new AttachmentPreview();
                        imageUri = mClipData.getItemAt(i).getUri();
                        File myFile=new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                        reply_attachment.setDoc(myFile.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(myFile));
                        localAttachment.add(reply_attachment);
                    }
                }

                LoadAttachments(localAttachment);
            }
            // zip archive of attachments
            if(requestCode == 43 && resultCode == RESULT_OK && null != data) {

                // The listener decides by the output string: "1" loads the previews that
                // FetchZipTask left in its static tempattachment field, and any other value shows
                // its static result_message.
                new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String output) {
                        new FetchZipTask().getInstance();
                        if(output.equals("1")){
                            new FetchZipTask().getInstance();
                            ArrayList<AttachmentPreview> localAttachment = FetchZipTask.tempattachment;
                            LoadAttachments(localAttachment);
                        }

                        else{
                            String message = FetchZipTask.result_message;
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }


                    }
                }).execute();
            }
            // photo taken with the camera
            if(requestCode == 1 && resultCode==RESULT_OK  && null != data) {
                ArrayList<AttachmentPreview> localAttachment = new ArrayList<>();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The photo's location comes from the capturePath extra. If the file does not
                    // exist, an empty batch goes to LoadAttachments, which then shows the
                    // empty-state view.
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
                        localAttachment.add(reply_attachment);
                    }
                }
                LoadAttachments(localAttachment);

            }
            // edited list of attachments
            if (requestCode == 12 && resultCode == RESULT_OK && null != data) {
                ArrayList<AttachmentPreview> localAttachment = new ArrayList<>();
                localAttachment = data.getParcelableArrayListExtra("imageList");
                layoutMedia.removeAllViews();
                attachments_list.clear();
                if(localAttachment.size()>0){
                    LoadAttachments(localAttachment);
                }
            }

        }catch (Exception e){
            Log.i("CreateGatePassActivity", e.toString());
            Toast.makeText(context,"Something went wrong",Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The limit is checked for the whole batch: with 7 attached and 4 new, 7 + 4 = 11 > 10, so the
     * toast says "Can attach maximum 3 more attachments." and none of the 4 is added. The
     * extension check is case-sensitive, so "JPG" is rejected. Any exception is swallowed, leaving
     * items checked before it already appended and the previews not redrawn.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> result) {

        try{
            tempAttachment = result;

            if (tempAttachment.size() + attachments_list.size() > 10) {
                Toast.makeText(context, "Can attach maximum " + (10 - attachments_list.size()) + " more attachments.", Toast.LENGTH_SHORT).show();
            }
            else {
                boolean isInvalidExtension = false;
                boolean isValidExtension;

                String invalidExt = "";
                // Used as a set of distinct rejected extensions; the stored value 1 is never read.
                HashMap<String, Integer> mp = new HashMap<>();

                if (tempAttachment.size() > 0) {
                    textViewEmpty.setVisibility(View.GONE);
                    for (int i = 0; i < tempAttachment.size(); i++) {
                        String extension = tempAttachment.get(i).getExt();
                        if (extension.equals("gif") || extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("pdf")
                                || extension.equals("doc") || extension.equals("xls") || extension.equals("zip") || extension.equals("docx")
                                || extension.equals("xlsx") || extension.equals("txt") || extension.equals("html") || extension.equals("ppt")
                                || extension.equals("pptx") || extension.equals("dat") || extension.equals("xlsm")) {
                            isValidExtension = true;
                        }
                        else {
                            isValidExtension = false;
                            isInvalidExtension = true;
                            mp.put(extension, 1);
                        }

                        if (isValidExtension) {
                            attachments_list.add(tempAttachment.get(i));
                        }
                    }
                    Set set = mp.entrySet();
                    Iterator iterable= set.iterator();
                    // Joins the rejected extensions with leading dots: "exe" and "mp4" become
                    // ".exe.mp4", in HashMap iteration order.
                    while (iterable.hasNext()) {
                        Map.Entry me = (Map.Entry) iterable.next();
                        invalidExt = invalidExt + "." + me.getKey();
                    }
                    if (isInvalidExtension) {
                        Toast.makeText(context, "Cannot attach " + invalidExt + " files", Toast.LENGTH_SHORT).show();
                    }

                    // Runs even when every item was rejected, so the previews are always rebuilt
                    // from attachments_list.
                    loadAttachment();
                } else {
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Rebuilds the whole preview from attachments_list on each call, replacing whatever view was
     * there before, so the display always matches the list.
     */
    private void loadAttachment(){

        layoutMedia.removeAllViews();
        AttachmentsView lAttachmentsView = new AttachmentsView(context,attachments_list,CreateGatePassActivity.this,attachClickListner);
        layoutMedia.addView(lAttachmentsView);
    }
}
