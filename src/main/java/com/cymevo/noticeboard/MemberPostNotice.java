/*
 * Lets a member write a notice (subject, body, expiry choice) with up to 8 attachments totalling
 * at most 10 MB, and posts it to the server. Attachments arrive in onActivityResult from a camera
 * screen, an album picker, a system file chooser or FetchZipTask. Each batch goes to
 * LoadAttachment, which applies the caps and an extension filter, moves accepted items into
 * attachments_list and rebuilds the list view. PostNoticeAsynctask uploads those files to S3 with
 * session credentials fetched from the server, then sends the notice with their metadata. Outcomes
 * return through onProgressUpdate, or through an error Handler that shows an alert or a retry
 * panel.
 */
package com.cymevo.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.FetchZipTask;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberPostNotice extends AppCompatActivity {
    Activity mContext;
    EditText subject_edittxt;
    EditText desc_edittxt;
    Button post_notice;
    ProgressDialog progress;
    Button add_attachments;
    Spinner expire_by_spinner;
    ListView attachment_list_view;
    /**
     * Committed attachments that PostNoticeAsynctask will upload. Only LoadAttachment adds to it,
     * and the 8-item and 10 MB caps are measured against it.
     */
    ArrayList<AttachmentPreview>attachments_list;
    /**
     * The batch from the latest picker result. onActivityResult clears it before each dispatch and
     * LoadAttachment replaces the reference. Initially it is the empty list behind the first
     * adapter, so the screen starts with no rows.
     */
    ArrayList<AttachmentPreview>temp_attachments_list;
    Uri imageuri;
    AttachmentAdapter adapter;
    private View mErrorPanel;
    String subject, notice_desc;
    /**
     * Index into expires_array (0 to 3), written by the spinner listener and sent as "expires_in".
     * It stays null until the listener first delivers a selection.
     */
    Integer selected_expire_on=null;
    /**
     * Byte counts: temp_total_file_size covers the current picker batch only, and total_file_size
     * covers committed attachments. LoadAttachment adds the two and tests the sum against 10 MB,
     * and removing a row subtracts from total_file_size.
     */
    long temp_total_file_size = 0,total_file_size = 0;
    /**
     * Filled during upload from the "LoginScreen" preferences, or from the server when the stored
     * value is empty.
     */
    String currentCommunityDir = "";
    /**
     * The position of each label is the value sent as "expires_in", so reordering or inserting
     * labels changes what the server receives.
     */
    List<String> expires_array = Arrays.asList("1 Day", "1 Week", "15 Days", "1 Month");
    ClipData mClipData;
    String exceptionMessage,AccessKeyId,SecretAccessKey,SessionToken,Expiration,Bucket,UserId,encriptedName;
    /**
     * notallowed is reset for each picker result and set when any item has a rejected extension.
     * is_attachments is recomputed on each task run. is_custom_gallary tells the 321 permission
     * result whether to open the album picker or the generic file chooser.
     */
    Boolean notallowed = false,is_attachments=false,is_custom_gallary=false;
    /**
     * Used as a set of rejected extensions for one batch: the value is always 1, and only the keys
     * are read when building the warning toast.
     */
    HashMap<String,Integer> Extention_not_allowed;
    AmazonS3Client s3Client;
    /**
     * JSON metadata (original name, stored name, size, image flag) for files uploaded in the
     * current run. It is distinct from attachments_list, which holds the previews.
     */
    JSONArray attachments_List;
    TextInputLayout mSubject, mDescription;
    TextView panelText1;
    Button retry;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_post_notice_layout);
        Toolbar toolbar=(Toolbar)findViewById(R.id.child_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(R.string.post_notice_title_label);
        mContext=this;
        expire_by_spinner=(Spinner)findViewById(R.id.target_expire_in_spinner);
        // The dialog cannot be cancelled, so the user cannot dismiss it while a post is in flight.
        // It is dismissed by onPostExecute, the error Handler or onDestroy.
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setCancelable(false);
        post_notice=(Button)findViewById(R.id.post_notice_btn);
        mSubject = (TextInputLayout)findViewById(R.id.subject_txtlayout);
        mDescription = (TextInputLayout)findViewById(R.id.description_txtlayout);
        subject_edittxt=(EditText) findViewById(R.id.subject_edittxt);
        desc_edittxt=(EditText) findViewById(R.id.description_edittxt);
        attachments_list = new ArrayList<>();
        temp_attachments_list = new ArrayList<>();
        Extention_not_allowed = new HashMap<>();
        add_attachments=(Button)findViewById(R.id.add_attachments_btn);
        attachment_list_view=(ListView)findViewById(R.id.attachment_list_view);
        //added layout for the error message
        ViewStub stub    = (ViewStub) findViewById(R.id.error_stub);
        // The error panel is inflated once here and kept hidden. The task's error Handler fills
        // its text, shows it, and wires its retry button.
        mErrorPanel   = stub.inflate();

        hideLogic(mErrorPanel);
        // The adapter starts on the empty batch list. loadAttachments later swaps in a new adapter
        // over attachments_list.
        adapter = new AttachmentAdapter(mContext, temp_attachments_list);
        attachment_list_view.setAdapter(adapter);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(MemberPostNotice.this, android.R.layout.simple_spinner_item,expires_array);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expire_by_spinner.setAdapter(spinnerArrayAdapter);
        // Selecting position 0 ("1 Day") lets the spinner listener, attached in onStart, record
        // index 0 when the selection is delivered.
        expire_by_spinner.setSelection(0);
        ViewGroup mainscreen=(ViewGroup)findViewById(R.id.main_screen);
        MultiThemeController.getInstance().ChangeColor(mainscreen);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this screen. Any other item is reported as
        // unhandled.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, so each return to the foreground replaces them with
        // fresh instances bound to the same fields.
        add_attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens while 8 or fewer attachments are committed. With exactly 8 it
                // still opens, and LoadAttachment then rejects any non-empty batch because 8 plus
                // its size exceeds 8.
                if(attachments_list.size() <= 8)
                {
                    PopupMenu popup = new PopupMenu(mContext, view);
                    try {
                        // force the popup menu to show its icons
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
                    popup.getMenu().findItem(R.id.use_camera).setVisible(true);
                    popup.getMenu().findItem(R.id.use_storage).setVisible(true);
                    popup.getMenu().findItem(R.id.use_file).setVisible(true);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.use_camera:
                                    // The camera path needs both CAMERA and
                                    // WRITE_EXTERNAL_STORAGE. Request code 123 asks for CAMERA
                                    // first, and onRequestPermissionsResult then chains to the
                                    // storage permission under the same code.
                                    if(ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,mContext) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,mContext))
                                    {
                                        openCameraIntent();
                                    }else{
                                        requestPermission(Manifest.permission.CAMERA,123);
                                    }
                                    return true;
                                case R.id.use_storage:
                                    if(ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE,mContext))
                                    {
                                        // Request code 2000 returns selected images in the
                                        // "images" extra. The limit of 8 applies per pick only;
                                        // the combined cap with already-committed items is
                                        // enforced in LoadAttachment.
                                        Intent intent = new Intent(MemberPostNotice.this, AlbumSelectActivity.class);
                                        //set limit on number of images that can be selected
                                        intent.putExtra("limit", 8);
                                        startActivityForResult(intent, 2000);
                                    }else{
                                        // Marks the pending 321 permission request as coming from
                                        // the album option, so a grant opens AlbumSelectActivity
                                        // rather than the generic chooser.
                                        is_custom_gallary=true;
                                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,321);
                                    }
                                    return true;
                                case R.id.use_file:
                                    if(ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE,MemberPostNotice.this))
                                    {
                                        // Results under request code 43 are handed to FetchZipTask
                                        // in onActivityResult instead of being read directly.
                                        ACHelper.openFile(MemberPostNotice.this,43);
                                    }else{
                                        // Clearing the flag means that if a 321 grant is
                                        // delivered, the generic multi-select chooser (request
                                        // code 8) opens instead of the album picker.
                                        is_custom_gallary=false;
                                        ACHelper.requestPermissionAndContinue(MemberPostNotice.this,43);
                                    }
                                    return true;
                                default:
                                    return true;
                            }
                        }
                    });
                    popup.show();
                }else{
                    Toast.makeText(mContext, "You cannot attach more than 8 attachments.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        post_notice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Previous validation errors are cleared first, so only the current problem is
                // shown after this click.
                mSubject.setErrorEnabled(false);
                mDescription.setErrorEnabled(false);
                notice_desc = desc_edittxt.getText().toString();
                subject = subject_edittxt.getText().toString();
                // The subject is checked before the description, so only one error appears at a
                // time. A value of only spaces has nonzero length and passes.
                if(subject !=null && subject.length() !=0){
                  if(notice_desc!=null && notice_desc.length() !=0){
                      if(!progress.isShowing()) {
                          progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
                          progress.show();
                      }
                      // The subject and body are captured in fields at this click. The task and
                      // any later retry read those fields, not the live text boxes.
                      new PostNoticeAsynctask().execute();
                  }
                  else{
                      mDescription.setErrorEnabled(true);
                      mDescription.setError(getString(R.string.notice_description_mandatory_label));
                  }
                }else{
                    mSubject.setErrorEnabled(true);
                    mSubject.setError(getString(R.string.subject_mandatory_label));
                }

            }
        });
        expire_by_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value=parent.getSelectedItem().toString();
                // The labels are unique, so indexOf returns the same value as the selected
                // position, for example "15 Days" gives 2.
                selected_expire_on = expires_array.indexOf(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-visible dialog before the activity is destroyed avoids leaking its
        // window.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Both branches issue the same system request. The first-time branch also records through
     * ACHelper that this permission has now been asked, passing false.
     */
    private void requestPermission(final String permission, Integer code) {
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes 123 (camera chain) and 321 (storage for the album or chooser) are
        // handled here. Other codes fall through without action.
        switch (requestCode){
            case 123 :
                // Whichever permission was just granted, storage is then checked. If it is missing
                // it is requested under 123 again, so this case runs once more, and the camera
                // opens only when both permissions are present.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,mContext))
                    {
                        openCameraIntent();
                    }else{
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,123);
                    }
                }
                else {
                    // When the rationale call returns false, as after the user chose not to be
                    // asked again, a dialog offers the app's settings page. The permission queried
                    // is storage if the camera is already allowed, otherwise the camera.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,mContext) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Open the specific App Info page:
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // After a storage grant, the flag set from the menu decides the
                                // target: the album picker (result 2000) or a generic chooser for
                                // any type, local only, with multiple selection (result 8).
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            case 321 :
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(is_custom_gallary) {
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        intent.putExtra("limit", 8);
                        startActivityForResult(intent, 2000);
                    }
                    else{
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"),8);
                    }
                }else{
                    // On denial without a rationale to show, the same settings dialog as the
                    // camera case is offered, with the read-permission message.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Open the specific App Info page:
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
        }


    }

    /**
     * ACCamera is started under request code 1, and its result is expected to carry the saved file
     * path in the "capturePath" extra.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(mContext, ACCamera.class);
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Batch state is reset before any branch runs: the batch list, its byte count, the
        // rejection flag and the rejected-extension set. Each picker result is therefore judged
        // alone against the committed totals.
        temp_attachments_list.clear();
        this.temp_total_file_size = 0;
        notallowed = false;
        Extention_not_allowed.clear();
        // The album path builds one preview per returned image, always with extension "jpg" and
        // the file's byte length. Images that ACHelper.isDuplicateImage matches against
        // attachments_list are skipped and not counted toward the batch size.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            final ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
            final ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for(int i=0;i<images.size();i++){
                Log.i("MemberPostNotice","image name is "+images.get(i).name +" image path "+images.get(i).path);
                AttachmentPreview doc = new AttachmentPreview();
                doc.setName(images.get(i).name);
                doc.setDoc(images.get(i).path);
                doc.setExt("jpg");
                doc.setFile_size(new File(images.get(i).path).length());
                if(!ACHelper.isDuplicateImage(this.attachments_list, doc)){
                    temp_total_file_size += new File(images.get(i).path).length();
                    tempattachment.add(doc);
                }
            }
            LoadAttachment(tempattachment);
        }

        // The chooser returns a single pick in getData() or several in getClipData(), and each URI
        // is resolved to a file path through ACHelper.getPath. Any exception while building the
        // batch is logged, a toast is shown, and nothing is loaded.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK
                && null != data) {
            final ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
            try {
                if(data.getData() != null)
                {
                    AttachmentPreview doc = new AttachmentPreview();
                    imageuri = data.getData();
                    File file = new File(ACHelper.getPath(mContext, imageuri));
                    doc.setName(file.getName());
                    doc.setDoc(file.getPath());
                    doc.setFile_size(file.length());
                    doc.setExt(ACHelper.getExtension(mContext,imageuri));
                    if(!ACHelper.isDuplicateImage(this.attachments_list, doc)){
                        this.temp_total_file_size += file.length();
                        tempattachment.add(doc);
                    }
                }else        {
                    if(data.getClipData() != null){
                        // may be multiple items selected
                        mClipData = data.getClipData();
                        int count = mClipData.getItemCount();
                        for (int j = 0; j < count; j++) {
                            AttachmentPreview doc = new AttachmentPreview();
                            imageuri = mClipData.getItemAt(j).getUri();
                            File file = new File(ACHelper.getPath(mContext, imageuri));
                            doc.setName(file.getName());
                            doc.setDoc(file.getPath());
                            doc.setFile_size(file.length());
                            doc.setExt(ACHelper.getExtension(mContext,imageuri));
                            if(!ACHelper.isDuplicateImage(this.attachments_list, doc)){
                                this.temp_total_file_size += file.length();
                                tempattachment.add(doc);
                            }

                        }
                    }
                }
                LoadAttachment(tempattachment);
            } catch (Exception e) {
                Log.i("MemberPostNotice",e.toString());
                Toast.makeText(this,getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
            }
        }
        // FetchZipTask runs asynchronously, so this listener fires after onActivityResult has
        // returned. On result "1" the sizes of the task's static tempattachment list are summed
        // into the batch total and that list is loaded; otherwise its result_message is shown.
        if((requestCode == 43 && resultCode == Activity.RESULT_OK) && data != null) {
            new FetchZipTask(data, mContext, new FetchZipTask.OnFetchFinishedListener() {
                @Override
                public void onFetchFinished(String result) {
                    new FetchZipTask().getInstance();
                    if (result.equals("1")) {
                        new FetchZipTask().getInstance();
                        for (AttachmentPreview doc : FetchZipTask.tempattachment) {
                            MemberPostNotice.this.temp_total_file_size += new File(doc.getDoc()).length();
                        }
                        LoadAttachment(FetchZipTask.tempattachment);
                    }else{
                        Toast.makeText(mContext, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }
        // The camera path reads the captured file's path from the "capturePath" extra. It builds a
        // preview only if the file exists, and still calls LoadAttachment, which does nothing for
        // an empty batch.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            final ArrayList<AttachmentPreview> tempattachment = new ArrayList<>();
            final String image_uri = data.getExtras().getString("capturePath");
            if(image_uri!=null)
            {
                File file = new File(image_uri);
                if(file.exists())
                {
                    AttachmentPreview doc = new AttachmentPreview();
                    doc.setName(file.getName());
                    doc.setDoc(file.getPath());
                    doc.setFile_size(file.length());
                    doc.setExt(ACHelper.getFileExtension(file));
                    this.temp_total_file_size += file.length();
                    if(!ACHelper.isDuplicateImage(this.attachments_list, doc)){
                        tempattachment.add(doc);
                    }
                }
            }
            LoadAttachment(tempattachment);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter over a caller-supplied list that keeps the same list reference. A row's remove
     * button therefore mutates that list directly, whether it is the batch list or
     * attachments_list.
     */
    public class AttachmentAdapter extends BaseAdapter {
        private ArrayList<AttachmentPreview> adaptermemberList;
        private LayoutInflater inflater;
        private Activity activity;

        public AttachmentAdapter(Activity activity, ArrayList<AttachmentPreview> adaptermemberList) {
            ACAndroidApplication mAppApplication = ACAndroidApplication.getInstance();
            mAppApplication.getImageLoader();
            this.activity = activity;
            this.adaptermemberList = adaptermemberList;
        }

        @Override
        public int getCount() {
            return adaptermemberList.size();
        }

        @Override
        public Object getItem(int position) {
            return adaptermemberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions and change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new holder is built on every call but is replaced by the cached one when the row
            // view is recycled.
            ViewNoticeHolder holder=new ViewNoticeHolder();
            if (convertView == null){
                convertView = inflater.inflate(R.layout.attachment_preview_layout, parent, false);
                //Apply theme on dynamic layout
                ViewGroup mAttachmentLayout = (ViewGroup)convertView.findViewById(R.id.attachment_layout);
                MultiThemeController.getInstance().ChangeColor(mAttachmentLayout);
                holder.proifle_image = (ImageView)convertView.findViewById(R.id.imageView1);
                holder.Image_name = (TextView)convertView.findViewById(R.id.attachment_name);
                holder.remove = (ImageView)convertView.findViewById(R.id.remove);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewNoticeHolder) convertView.getTag();
            }
            final AttachmentPreview selected_notice = adaptermemberList.get(position);
            holder.Image_name.setText(selected_notice.getName());
            // Removing subtracts the item's size from the committed byte total, deletes it from
            // the backing list, and rebuilds the whole adapter. The rebuild refreshes the
            // positions captured by the other rows' listeners.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberPostNotice.this.total_file_size -= adaptermemberList.get(position).getFile_size();
                    adaptermemberList.remove(position);
                    loadAttachments(adaptermemberList);
                }
            });
            // For image files, a small thumbnail is decoded through
            // ACHelper.decodeSampledBitmapFromFilePath with a 20 by 20 request. Non-image rows get
            // no bitmap set here.
            if(ACHelper.isImage(new File(selected_notice.getDoc()))) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selected_notice.getDoc(), options);
                holder.proifle_image.setImageBitmap(ACHelper.decodeSampledBitmapFromFilePath
                        (selected_notice.getDoc(), 2131367504, 20, 20));
            }
            // Tapping the row hands the file path to ACHelper.callIntent to open it.
            RelativeLayout selectedimage=(RelativeLayout)convertView.findViewById(R.id.attachment_layout);
            selectedimage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    ACHelper.callIntent(selected_notice.getDoc(), mContext);
                }
            });

            return convertView;

        }
        /**
         * Caches the row's thumbnail, name and remove views so recycled rows skip repeated
         * findViewById calls.
         */
        class ViewNoticeHolder {

            ImageView proifle_image, remove;
            TextView Image_name;

        }

    }

    /**
     * Posts the notice off the main thread. A 200 response publishes "4" (posted), 202 publishes
     * "3" (sent for approval), and any other status publishes "2" with the server message.
     * Exceptions instead set exceptionMessage and signal ExceptionHandler.
     */
    public class PostNoticeAsynctask  extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            AppResponseBean response;
            try {

                // Reset on every run because retry runs the whole task again. The post then
                // carries upload data only if this run uploaded files.
                is_attachments = false;
                if(attachments_list.size() > 0) {
                    is_attachments = true;
                    // The token response is parsed with the AWS SDK's own JSONObject, so a
                    // malformed reply surfaces as com.amazonaws.util.json.JSONException, caught
                    // below. The fields SessionToken, SecretAccessKey, AccessKeyId and Bucket are
                    // then used to build a temporary S3 client.
                    ServerConnection uploadobj = new ServerConnection("m_get_token_url");
                    response = uploadobj.getResponse(mContext);
                    com.amazonaws.util.json.JSONObject response_object = new com.amazonaws.util.json.JSONObject(response.getAppData());
                    SessionToken = response_object.getString("SessionToken");
                    Log.i("MemberPostNotice", "Token Received");
                    SecretAccessKey = response_object.getString("SecretAccessKey");
                    Expiration = response_object.getString("Expiration");
                    AccessKeyId = response_object.getString("AccessKeyId");
                    Bucket = response_object.getString("Bucket");
                    UserId = response_object.getString("UserId");
                    AWSCredentials mAWSCredentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                    s3Client = new AmazonS3Client(mAWSCredentials);
                    // The stored community directory is used when present. Otherwise a synchronous
                    // server call fetches it, and that call's failures end the task through the
                    // catches below.
                    SharedPreferences mSharedPreferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                    currentCommunityDir = mSharedPreferences.getString("community_dir", "");
                    if (currentCommunityDir.length() == 0)
                        currentCommunityDir = getCurrentCommunityDir();

                    attachments_List = new JSONArray();
                    for (int i = 0; i < attachments_list.size(); i++) {
                        String file_path = attachments_list.get(i).getDoc();
                        File file = new File(file_path);
                        long length = file.length();
                        Boolean is_image = ACHelper.isImage(new File(file_path));
                        // A zero length, which File.length also reports for a missing file, throws
                        // FileNotFoundException and abandons the whole post before the notice
                        // request is sent.
                        if (length != 0) {
                            // Integer division gives whole kilobytes, and Double.toString then
                            // formats them: 1536 bytes becomes 1, sent as "1.0", and a 900-byte
                            // file is sent as "0.0".
                            Long file_size_kb = length / 1024;
                            // The original name is the text after the last "/". With limit -1 a
                            // trailing slash yields an empty name instead of being dropped.
                            String[] SubStrings = file_path.split("/", -1);
                            String filesname = SubStrings[SubStrings.length - 1];
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                            // The stored key is ACHelper.getDigestMessage applied to a timestamp
                            // with one-second resolution, then "___" and the original name, placed
                            // under "user_content/temp/" in the returned bucket.
                            encriptedName = ACHelper.getDigestMessage(timeStamp) + "___" + filesname;
                            PutObjectRequest putObjectRequest = new PutObjectRequest(Bucket, "user_content/temp/" + encriptedName, file);
                            JSONObject attachmentobject = new JSONObject();
                            attachmentobject.put("orig_name", filesname);
                            attachmentobject.put("file_name", encriptedName);
                            attachmentobject.put("file_size", Double.toString(file_size_kb));
                            attachmentobject.put("is_image", is_image.toString());
                            // Metadata is appended before the upload. A failed putObject throws
                            // AmazonClientException, which ends the task without sending the
                            // notice.
                            attachments_List.put(attachmentobject);
                            s3Client.putObject(putObjectRequest);
                        } else {
                            throw new FileNotFoundException("File not found");
                        }
                    }
                }
                ServerConnection postnoticetobj = new ServerConnection("m_member_post_notice");
                postnoticetobj.addParams("subject", subject);
                postnoticetobj.addParams("expires_in", selected_expire_on);
                postnoticetobj.addParams("body", notice_desc);
                // A fresh random guid is generated on each run, so a retry sends a different guid
                // from the failed attempt.
                postnoticetobj.addParams("guid", UUID.randomUUID());
                postnoticetobj.addParams("shall_sms_subject", "false");
                postnoticetobj.addParams("notice_access_level", "community");
                // The uploaded file list is sent only when attachments were uploaded in this run.
                if (is_attachments) {
                    JSONObject details = new JSONObject();
                    details.put("details",attachments_List);
                    postnoticetobj.addParams("uploadedObjData",details);
                }
                response = postnoticetobj.getResponse(mContext);
                if(response.getStatusCode() == 200)
                {
                    publishProgress("4", response.getStatusMessage());
                }
               else if(response.getStatusCode() == 202)
                {
                    publishProgress("3",response.getStatusMessage());
                }else{
                    publishProgress("2",response.getStatusMessage());
                }
            }
            catch (ServerSystemException ex) {
                Log.i("MemberPostNotice",ex.getMessage(),ex);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            catch(NoNetworkConnException ex)
            {
                Log.i("MemberPostNotice",ex.getMessage(),ex);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            }
            catch(NotAuthorizedException ex)
            {
                Log.i("MemberPostNotice", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(1);
            }
            catch(FileNotFoundException e)
            {
                Log.i("MemberPostNotice",e.getMessage(),e);
                exceptionMessage = "File Not Found.";
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoSuchAlgorithmException e) {
                Log.i("MemberPostNotice",e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (com.amazonaws.util.json.JSONException e) {
                Log.i("MemberPostNotice",e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }catch (JSONException e) {
                Log.i("MemberPostNotice",e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (com.amazonaws.AmazonClientException e) {
                Log.i("MemberPostNotice",e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }
        /**
         * Handler() with no arguments binds to the Looper of the thread that constructs the task,
         * which is the main thread here because tasks are created from click handlers. Messages
         * sent from doInBackground can therefore touch views safely.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        AcNotification mAcNotification = new AcNotification();
                        mAcNotification.showAlert(true,exceptionMessage,mContext);
                        break;
                    case 2:
                        // These views live inside the inflated error panel. The Handler looks them
                        // up on each error, and re-binding the retry listener each time replaces
                        // the previous one.
                        panelText1=(TextView)findViewById(R.id.txt_errorText);
                        retry=(Button)findViewById(R.id.btn_retry);
                        panelText1.setText(exceptionMessage);
                        showLogic(mErrorPanel);
                        // Retry hides the panel and reruns the full task through refresh,
                        // including token fetch and re-upload of every attachment.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLogic(mErrorPanel);
                                refresh();
                            }
                        });
                        // The activity may already be finishing, so the dialog is dismissed only
                        // if it is still showing and the window is alive.
                        if (progress != null && progress.isShowing() && !isFinishing())
                            progress.dismiss();
                        break;

                }
            }
        };

        @Override
        protected void onProgressUpdate(String... progress_type) {
            super.onProgressUpdate(progress_type);
            // The first value is the outcome code published by doInBackground, and the second is
            // the server's status message where one is used.
            switch (Integer.parseInt(progress_type[0])) {
                case 1:
                    new AcNotification().showAlert(true, progress_type[1], mContext);
                    break;
                case 2:
                    // The server message is rendered as HTML in a one-button dialog, and the
                    // screen stays open so the user can edit and resend.
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress_type[1]), "OK", null, false, false, null, null, false);
                    break;
                case 4:
                    Toast.makeText(mContext, " Notice Successfully Posted", Toast.LENGTH_LONG).show();
                    ACHelper.setAnalayticUserActions("Member_Post_Notice", MemberPostNotice.this);
                    Intent noticeboardRefresh = new Intent(MemberPostNotice.this,NoticeBoard.class);
                    // With CLEAR_TOP, if a NoticeBoard instance is in the back stack, everything
                    // above it, this screen included, is finished so the user lands back on the
                    // board.
                    noticeboardRefresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(noticeboardRefresh);
                    break;
                case 3:
                    Toast.makeText(mContext, " Notice Successfully sent for approval", Toast.LENGTH_LONG).show();
                    ACHelper.setAnalayticUserActions("Member_Post_Notice", MemberPostNotice.this);
                    Intent NoticeBoardIntent = new Intent(MemberPostNotice.this,NoticeBoard.class);
                    NoticeBoardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(NoticeBoardIntent);
            }

        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // Runs after both success and error paths. The error path may already have dismissed
            // the dialog, hence the isShowing check.
            if(progress!=null&&progress.isShowing()&& !isFinishing())
            {
                progress.dismiss();
            }
        }

    }
    /**
     * Always builds a new adapter over the given list rather than updating the old one. After the
     * first commit the rows reflect attachments_list, so row removal then edits the committed
     * list. ACHelper.setGridHeight is then applied to the list view.
     */
    private void loadAttachments(ArrayList<AttachmentPreview> attachments_list) {
        adapter = new AttachmentAdapter(mContext, attachments_list);
        attachment_list_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ACHelper.setGridHeight(attachment_list_view);
    }

    /**
     * Makes a blocking server call and returns its "community_dir" string. It is called only from
     * doInBackground, so it stays off the main thread.
     */
    private String getCurrentCommunityDir() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, org.json.JSONException{
        ServerConnection get_community_dir = new ServerConnection("m_get_community_dir_url");
        AppResponseBean response = get_community_dir.getResponse(mContext);
        JSONObject responsejsonobject = new JSONObject(response.getAppData());
        return responsejsonobject.getString("community_dir");
    }
    /**
     * Shows the given panel. hideLogic, its counterpart, uses GONE so the hidden panel takes no
     * layout space.
     */
    public static void showLogic(View panel){
        panel.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View panel){
        panel.setVisibility(View.GONE);
    }

    /**
     * Reposts without validating again. It reuses the subject and body captured at the last Post
     * click, so edits typed after a failure are sent only if Post is pressed again.
     */
    public void refresh()
    {
        if(!progress.isShowing()) {
            progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            progress.show();
        }
        new PostNoticeAsynctask().execute();

    }
    /**
     * Rejects the whole batch if combined bytes exceed the size cap, or if the combined count
     * exceeds 8; otherwise each item is kept or dropped by extension. Size example: 4 MB committed
     * plus a 7 MB batch gives 11534336 bytes, divided by 1048576 is 11, which is over 10, so the
     * batch is rejected. Integer division lets up to just under 11 MB through.
     */
    public void LoadAttachment(ArrayList<AttachmentPreview> attachment){
        this.temp_attachments_list = attachment;
        if(((this.temp_total_file_size + this.total_file_size)/1048576) > 10 ) {
            Toast.makeText(mContext, "Can attach maximum of 10 MB attachments.", Toast.LENGTH_SHORT).show();
        }
        else{
            // The count test uses the batch size before extension filtering. For example, 6
            // committed plus 3 picked gives 9, which is over 8, so all 3 are refused even if one
            // would be filtered out anyway.
            if(attachments_list.size() + temp_attachments_list.size() > 8){
                Toast.makeText(mContext, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
            }
            else{
                if(temp_attachments_list.size() > 0) {
                    for (int i = 0; i < temp_attachments_list.size(); i++) {
                        String temp_extension = temp_attachments_list.get(i).getExt();
                        if (ACHelper.isValidExtension(temp_extension)) {
                            attachments_list.add(temp_attachments_list.get(i));
                            // Only accepted items add to the committed byte total. Bytes of
                            // rejected-extension items counted only in the batch cap test.
                            total_file_size += temp_attachments_list.get(i).getFile_size();
                            // The list view is rebuilt after every accepted item, so a batch of 3
                            // rebuilds it three times.
                            loadAttachments(attachments_list);
                        } else {
                            notallowed = true;
                            Extention_not_allowed.put(temp_extension, 1);
                        }
                    }
                    // One toast per batch lists the distinct rejected extensions, taken from the
                    // map's keys through ACHelper.getNotAllowedExtention.
                    if(notallowed){
                        Toast.makeText(this,"Cannot attach " + ACHelper.getNotAllowedExtention(Extention_not_allowed)+" files",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }
}
