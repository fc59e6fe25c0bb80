/*
 * Lets an administrator write a notice with a subject, body, expiry, visibility level, three flags
 * and up to eight attachments, then posts it to the server. onCreate starts
 * GetNoticeAccessLevelOptions, which fills the visibility spinner and keeps the post button
 * disabled until it finishes. Picked files return through onActivityResult from an album picker,
 * the camera, a content chooser or FetchZipTask. Each picked batch goes through LoadAttachment,
 * which checks count, size and extension before adding files to attachments_list.
 * PostNoticeAsynctask fetches session credentials when there are attachments, uploads each file to
 * an S3 bucket, and then posts the notice with the upload metadata. Failures set exceptionMessage
 * and show either an alert or an error panel with a retry button.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.amazonaws.AmazonClientException;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAdminNotice extends AppCompatActivity {
    Activity mContext;
    Spinner expire_by_spinner, notice_visibility_spinner;
    /**
     * Holds the server key of the chosen access level, not its label; it is sent as
     * notice_access_level. It stays empty until the visibility spinner reports a selection while
     * the option lists are non-empty.
     */
    String selected_visibility = "";
    /**
     * Holds the index into expires_array, where 0 is "1 Day" and 3 is "1 Month", and is sent as
     * expires_in. It stays null until the expiry spinner's listener fires.
     */
    Integer selected_expire_on = null;
    TextInputLayout mSubject, mDescription;
    ProgressDialog progress;
    Button add_attachments, post_notice;
    ListView attachment_list_view;
    AttachmentAdapter mAdapter;
    EditText subject_edittxt, desc_edittxt;
    TextView panelText1;
    Button retry;
    /**
     * attachments_list holds the accepted files that will be uploaded. temp_attachments_list holds
     * the most recently picked batch until LoadAttachment checks it and points the field at that
     * batch.
     */
    ArrayList<AttachmentPreview> attachments_list, temp_attachments_list;
    /**
     * Collects the rejected extensions of the current batch for the toast text. Only the keys
     * matter (every value put is 1), and the map is cleared at the start of each onActivityResult.
     */
    HashMap<String, Integer> Extention_not_allowed;

    AppCompatCheckBox special_check, flash_check, maintenance_check;

    String exceptionMessage;
    /**
     * Set by LoadAttachment when any file in the current batch has an extension that is not
     * allowed; reset in onActivityResult.
     */
    Boolean notallowed = false;
    Uri imageuri;
    /**
     * temp_total_file_size counts the bytes of the current batch. total_file_size counts the bytes
     * of the accepted attachments and goes down when a row is removed. LoadAttachment checks their
     * sum against the 10 MB limit.
     */
    long temp_total_file_size = 0;
    long total_file_size = 0;
    ClipData mClipData;
    private View mErrorPanel;

    ProgressBar progressBar;


    /**
     * Filled from the token response on each post attempt that has attachments; encriptedName is
     * overwritten for every uploaded file.
     */
    String UserId, AccessKeyId, Bucket, Expiration, SessionToken, SecretAccessKey, encriptedName;
    /**
     * Upload metadata, one JSON object per uploaded file. This is a separate object from
     * attachments_list, whose name differs only in case.
     */
    JSONArray attachments_List;

    String subject, notice_desc;
    /**
     * is_special, is_flash and is_maintenance are read from the checkboxes when post is clicked.
     * The background task reads them, and sends each flag only when it is true.
     */
    Boolean is_flash = false, is_special = false, is_maintenance = false, is_attachments = false, is_custom_gallary = false;

    //spinner entry on values
    List<String> notice_visibility_values_array = new LinkedList<>();
    /**
     * notice_visibility_key_array runs in parallel with the labels list above: index i of one
     * matches index i of the other. Both are filled together in GetNoticeAccessLevelOptions and
     * cleared before each fetch.
     */
    List<String> notice_visibility_key_array = new LinkedList<>();
    /**
     * The order matters because the selected index, not the label, is what the server receives as
     * expires_in.
     */
    List<String> expires_array = Arrays.asList("1 Day", "1 Week", "15 Days", "1 Month");
    /**
     * Read from the "LoginScreen" preferences during a post; when that value is empty it is
     * fetched from the server instead.
     */
    String currentCommunityDir = "";

    /**
     * Rebuilt on each post attempt from that attempt's session credentials.
     */
    AmazonS3Client s3Client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_post_notice_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(R.string.post_notice_title_label);
        mContext = this;
        expire_by_spinner = (Spinner) findViewById(R.id.expire_on_spinner);
        notice_visibility_spinner = (Spinner) findViewById(R.id.notice_visibility_spinner);
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        attachments_list = new ArrayList<>();
        temp_attachments_list = new ArrayList<>();
        Extention_not_allowed = new HashMap<String, Integer>();
        add_attachments = (Button) findViewById(R.id.Add_attachment);
        attachment_list_view = (ListView) findViewById(R.id.noticeattachmentlist);
        post_notice = (Button) findViewById(R.id.post_notice_btn);
        mSubject = (TextInputLayout) findViewById(R.id.input_layout_subject);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_noticeAcessLevel);
        mDescription = (TextInputLayout) findViewById(R.id.input_layout_desc);
        subject_edittxt = (EditText) findViewById(R.id.admin_new_notice_subject);
        desc_edittxt = (EditText) findViewById(R.id.admin_new_notice_desc);
        special_check = (AppCompatCheckBox) findViewById(R.id.notice_special);
        maintenance_check = (AppCompatCheckBox) findViewById(R.id.notice_maintenance);
        flash_check = (AppCompatCheckBox) findViewById(R.id.notice_flash);

        ViewStub stub = (ViewStub) findViewById(R.id.stub);
        // The stub is inflated once here so that mErrorPanel exists before either background task
        // shows it; panelText1 and the retry button are later looked up inside it.
        mErrorPanel = stub.inflate();
        mErrorPanel.setVisibility(View.GONE);

        // The first adapter wraps the empty temp list. LoadAttachment and row removal later
        // replace it with adapters over attachments_list.
        mAdapter = new AttachmentAdapter(mContext, temp_attachments_list);
        attachment_list_view.setAdapter(mAdapter);

        ArrayAdapter<String> expiresAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, expires_array);

        expiresAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expire_by_spinner.setAdapter(expiresAdapter);
        // Index 0 lets the spinner listener set selected_expire_on to 0 ("1 Day") once the spinner
        // reports its selection.
        expire_by_spinner.setSelection(0);

        // This task disables post_notice in onPreExecute and enables it again in onPostExecute, so
        // a notice cannot be posted while the options load.
        new GetNoticeAccessLevelOptions().execute();
        ViewGroup root = (ViewGroup) findViewById(R.id.activity_add_admin_notice);

        //changing Theme..

        MultiThemeController.getInstance().ChangeColor(root);
        MultiThemeController.getInstance().setStatusBarColour(this);
        if (MultiThemeController.getInstance().hasThemeChanges()) {
            add_attachments.setBackgroundColor(MultiThemeController.getInstance().getSecondaryColor());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        /////attachments
        add_attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu still opens when eight files are already attached. LoadAttachment then
                // rejects any batch that would raise the total above 8.
                if (attachments_list.size() <= 8) {
                    PopupMenu popup = new PopupMenu(mContext, v);
                    try {
                        // force the popup menu to show item icons
                        Field[] fields = popup.getClass().getDeclaredFields();
                        // Uses reflection to find PopupMenu's private "mPopup" helper and call
                        // setForceShowIcon(true) on it. If anything fails, the stack trace is
                        // printed and the menu appears without icons.
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                        .getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod(
                                        "setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
                    // All three entries are made visible whatever the menu resource sets by
                    // default.
                    popup.getMenu().findItem(R.id.gallery).setVisible(true);
                    popup.getMenu().findItem(R.id.camera).setVisible(true);
                    popup.getMenu().findItem(R.id.file).setVisible(true);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.gallery:
                                    // If storage reading is already allowed, the album picker
                                    // opens with an 8-image limit under request 2000. Otherwise
                                    // is_custom_gallary is set, so that a grant for request 321
                                    // opens the album picker rather than the generic chooser.
                                    if (ACHelper.isPermissionAllowed(android.Manifest.permission.READ_EXTERNAL_STORAGE, mContext)) {
                                        Intent intent = new Intent(AddAdminNotice.this, AlbumSelectActivity.class);
                                        //set limit on number of images that can be selected
                                        intent.putExtra("limit", 8);
                                        startActivityForResult(intent, 2000);
                                    } else {
                                        is_custom_gallary = true;
                                        requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                    }
                                    break;
                                case R.id.camera:
                                    // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, but
                                    // only CAMERA is requested here. The handler for request 123
                                    // then asks for the write permission.
                                    if (ACHelper.isPermissionAllowed(android.Manifest.permission.CAMERA, mContext) &&
                                            ACHelper.isPermissionAllowed(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext))
                                        openCameraIntent();
                                    else
                                        requestPermission(android.Manifest.permission.CAMERA, 123);
                                    break;
                                case R.id.file:
                                    // File picking uses request code 43 through ACHelper. Clearing
                                    // is_custom_gallary means that a later grant for request 321
                                    // opens the generic content chooser instead of the album
                                    // picker.
                                    if (ACHelper.isPermissionAllowed(android.Manifest.permission.READ_EXTERNAL_STORAGE, AddAdminNotice.this)) {
                                        ACHelper.openFile(AddAdminNotice.this, 43);
                                    } else {
                                        is_custom_gallary = false;
                                        ACHelper.requestPermissionAndContinue(AddAdminNotice.this, 43);
                                    }
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();//showing popup menu
                } else {
                    Toast.makeText(mContext, "You cannot attach more than 8 attachments.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        post_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first. The subject is checked before the description, so
                // at most one field shows an error per click.
                mSubject.setErrorEnabled(false);
                mDescription.setErrorEnabled(false);
                notice_desc = desc_edittxt.getText().toString();
                subject = subject_edittxt.getText().toString();
                // Field values and checkbox states are copied into fields here; the background
                // task and refresh() use these copies, not the live views.
                is_special = special_check.isChecked();
                is_flash = flash_check.isChecked();
                is_maintenance = maintenance_check.isChecked();

                if (subject == null || subject.length() == 0) {
                    mSubject.setErrorEnabled(true);
                    mSubject.setError(getString(R.string.subject_mandatory_label));
                } else if (notice_desc == null || notice_desc.length() == 0) {
                    mDescription.setErrorEnabled(true);
                    mDescription.setError(getString(R.string.notice_description_mandatory_label));
                } else {
                    // The progress dialog is shown only if it is not already up and cannot be
                    // cancelled. It is dismissed in onPostExecute or by the error handler.
                    if (!progress.isShowing()) {
                        progress.setCancelable(false);
                        progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
                        progress.show();
                    }
                    new PostNoticeAsynctask().execute();
                }
            }
        });

        expire_by_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Maps the chosen label back to its position, so "1 Week" gives 1 and "1 Month"
                // gives 3.
                selected_expire_on = expires_array.indexOf(parentView.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        notice_visibility_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Log.i("Item is", "index of selected item i s" + position);
                // The guard skips selections that arrive before the options load. indexOf finds
                // the label's position, and the key at that same position is used: with labels
                // [L0, L1] and keys [K0, K1], choosing L1 gives K1. If two labels are identical,
                // the first one's key is used.
                if (notice_visibility_values_array.size() > 0) {
                    selected_visibility = notice_visibility_key_array.get(notice_visibility_values_array.indexOf(parentView.getSelectedItem().toString()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    private void openCameraIntent() {
        // ACCamera returns the saved image path in the "capturePath" extra, which onActivityResult
        // handles under request code 1.
        startActivityForResult(new Intent(mContext, ACCamera.class), 1);
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog so its window does not outlive the activity.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    // Checking for necessary permissions


    private void requestPermission(String Manifest_PERMISSION, Integer request_code) {
        // Both branches make the same request. The first-time branch also records, through
        // ACHelper, that this permission has now been asked for.
        if (ACHelper.isFirstTimeAskingPermission(this, Manifest_PERMISSION)) {
            ACHelper.firstTimeAskingPermission(this, Manifest_PERMISSION, false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest_PERMISSION}, request_code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest_PERMISSION}, request_code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request 123 is the camera chain, started by the camera menu entry and repeated for the
        // write permission.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//
                // Once CAMERA is granted, WRITE_EXTERNAL_STORAGE is requested under the same code
                // 123, so this handler runs again. The camera opens only when both permissions are
                // held.
                if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext))
                    openCameraIntent();
                else
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
            } else {//DENIED CAMERA PERMISSION
                // Checks the rationale of whichever permission was denied: WRITE_EXTERNAL_STORAGE
                // if CAMERA is already held, otherwise CAMERA. A false rationale usually means the
                // user chose not to be asked again, so the dialog offers the app settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, mContext) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Open Settings..
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name opens this app's
                            // details page in settings.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();
                }
            }

        }


        // Request 321 is the storage request from the gallery path. is_custom_gallary records
        // which picker to open once the permission is granted.
        if (requestCode == 321) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//

                if (is_custom_gallary) {
                    Intent intent = new Intent(this, AlbumSelectActivity.class);
                    //set limit on number of images that can be selected
                    intent.putExtra("limit", 8);
                    startActivityForResult(intent, 2000);

                } else {
                    // Generic chooser: any MIME type, openable content only, multiple selection
                    // and local files only. The result comes back under request code 8.
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 8);
                }

            } else {//DENIED STORAGE PERMISSION
                // Same "don't ask again" handling as the camera branch, here for
                // READ_EXTERNAL_STORAGE.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Open Settings..
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();
                }
            }

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing these first keeps sizes, flags and rejected extensions from an earlier pick
        // from affecting this batch.
        temp_attachments_list.clear();
        temp_total_file_size = 0;
        notallowed = false;
        Extention_not_allowed.clear();

        if (requestCode == 2000
                && resultCode == RESULT_OK && data != null) {

            // The album picker returns its selection as Image objects in the "images" extra; each
            // one is turned into an AttachmentPreview with name, path, extension and size.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            ArrayList<AttachmentPreview> gallery_attachment_list = new ArrayList<>();
            for (int i = 0, l = images.size(); i < l; i++) {
                Log.i("AddAdminNotice", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                AttachmentPreview file = new AttachmentPreview();
                file.setName(images.get(i).name);
                file.setDoc(images.get(i).path);
                file.setExt(ACHelper.getFileExtension(new File(images.get(i).path)));
                file.setFile_size(new File(images.get(i).path).length());

                //checking is there duplicate image.
                if (!ACHelper.isDuplicateImage(attachments_list, file)) {
                    temp_total_file_size += new File(images.get(i).path).length();
                    gallery_attachment_list.add(file);
                }
            }
            LoadAttachment(gallery_attachment_list);
        }


        // Request 8 is the generic chooser. One pick arrives as getData() and several picks arrive
        // as ClipData items.
        if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
            // a single file or multiple files may be selected
            ArrayList<AttachmentPreview> filechosser_attachment_list = new ArrayList<>();
            try {
                if (data.getData() != null) {

                    AttachmentPreview item = new AttachmentPreview();
                    imageuri = data.getData();
                    // ACHelper.getPath turns the content URI into a file path. Any exception in
                    // this block drops the whole batch with a toast, and LoadAttachment is not
                    // called.
                    File file = new File(ACHelper.getPath(mContext, imageuri));
                    item.setName(file.getName());
                    item.setDoc(file.getPath());
                    item.setFile_size(file.length());
                    item.setExt(ACHelper.getFileExtension(new File(file.getPath())));
                    if (!ACHelper.isDuplicateImage(attachments_list, item)) {
                        temp_total_file_size += file.length();
                        filechosser_attachment_list.add(item);
                    }

                } else if (data.getClipData() != null) {
                    mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        AttachmentPreview item = new AttachmentPreview();
                        ClipData.Item item1 = mClipData.getItemAt(i);
                        imageuri = item1.getUri();
                        File file = new File(ACHelper.getPath(mContext, imageuri));
                        item.setName(file.getName());
                        item.setDoc(file.getPath());
                        item.setFile_size(file.length());
                        item.setExt(ACHelper.getFileExtension(file));
                        if (!ACHelper.isDuplicateImage(attachments_list, item)) {
                            temp_total_file_size += file.length();
                            filechosser_attachment_list.add(item);
                        }

                    }
                }
                LoadAttachment(filechosser_attachment_list);
            } catch (Exception e) {
                Log.i("AddAdminNotice", e.toString());
                Toast.makeText(this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
            }
        }

        // Request 43 is handled by FetchZipTask in the background. When it reports "1", the
        // callback reads the static FetchZipTask.tempattachment list; otherwise it shows
        // FetchZipTask.result_message.
        if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
            new FetchZipTask(data, mContext, new FetchZipTask.OnFetchFinishedListener() {
                @Override
                public void onFetchFinished(String result) {
                    new FetchZipTask().getInstance();
                    if (result.equals("1")) {
                        new FetchZipTask().getInstance();
                        ArrayList<AttachmentPreview> localattachment = FetchZipTask.tempattachment;
                        for (AttachmentPreview doc : localattachment) {
                            // Each fetched entry's size is read from disk before LoadAttachment
                            // checks the batch.
                            temp_total_file_size += new File(doc.getDoc()).length();
                        }
                        LoadAttachment(localattachment);

                    } else {
                        Toast.makeText(mContext, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                    }
                }

            }).execute();
        }

        // Request 1 is the camera. If the path is missing or the file does not exist, an empty
        // batch goes to LoadAttachment and changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<AttachmentPreview> capture_attachment_list = new ArrayList<>();
            String capture_path = data.getExtras().getString("capturePath");
            if (capture_path != null) {
                File f = new File(capture_path);
                if (f.exists()) {

                    AttachmentPreview item = new AttachmentPreview();
                    item.setName(f.getName());
                    item.setDoc(f.getPath());
                    item.setFile_size(f.length());
                    item.setExt(ACHelper.getFileExtension(f));
                    temp_total_file_size += f.length();
                    if (!ACHelper.isDuplicateImage(attachments_list, item)) {
                        capture_attachment_list.add(item);
                    }

                }
            }
            LoadAttachment(capture_attachment_list);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes a blocking server call, so it runs only from PostNoticeAsynctask.doInBackground. A
     * response without "community_dir" throws JSONException, which the task reports as a system
     * error.
     */
    private String getCurrentCommunityDir() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
        ServerConnection connection = new ServerConnection("m_get_community_dir_url");
        AppResponseBean resp = connection.getResponse(mContext);
        JSONObject rjson = new JSONObject(resp.getAppData());
        String currentCommunityDir = rjson.getString("community_dir");
        return currentCommunityDir;
    }


    public static void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Called by the error panel's retry button. It reposts using the subject, body and flags
     * captured at the last post click; the edited fields are not read again.
     */
    public void refresh() {

        if (!progress.isShowing()) {
            progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            progress.setCancelable(false);
            progress.show();
        }

        new PostNoticeAsynctask().execute();
    }


    @SuppressWarnings("deprecation")
    private void loadAttachments(ArrayList<AttachmentPreview> localAttachmentList) {
        mAdapter = new AttachmentAdapter(mContext, localAttachmentList);
        attachment_list_view.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        ACHelper.setGridHeight(attachment_list_view);
    }

    /**
     * The size check comes before the count check, and either failure rejects the whole batch with
     * a toast. Size uses integer MiB: 11,534,335 bytes is 10.99 MiB, which becomes 10 and passes,
     * while 11,534,336 bytes becomes 11 and is rejected. For count, 5 accepted files plus a batch
     * of 4 makes 9, so all four are refused.
     */
    public void LoadAttachment(ArrayList<AttachmentPreview> temp_attachments_list) {
        // The field now points at the new batch list; the list object held before is no longer
        // used by the activity.
        this.temp_attachments_list = temp_attachments_list;
        if (((temp_total_file_size + total_file_size) / (1024 * 1024)) > 10) {
            Toast.makeText(mContext, "Can attach maximum of 10 MB attachments.", Toast.LENGTH_SHORT).show();
        } else if ((attachments_list.size() + this.temp_attachments_list.size()) > 8) {
            Toast.makeText(mContext, "Can attach maximum 8  attachments.", Toast.LENGTH_SHORT).show();
        } else {
            if (this.temp_attachments_list.size() > 0) {
                for (int i = 0; i < this.temp_attachments_list.size(); i++) {
                    String extention = this.temp_attachments_list.get(i).getExt();
                    // Files with a valid extension are accepted and their sizes added to
                    // total_file_size. Files with other extensions are skipped and recorded, and
                    // the rest of the batch is still accepted.
                    if (ACHelper.isValidExtension(extention)) {
                        attachments_list.add(this.temp_attachments_list.get(i));
                        total_file_size += this.temp_attachments_list.get(i).getFile_size();
                        // Rebinds after each accepted file. The adapter ends up wrapping
                        // attachments_list itself, which is why a row removal edits the accepted
                        // list directly.
                        loadAttachments(attachments_list);
                    } else {
                        notallowed = true;
                        Extention_not_allowed.put(extention, 1);

                    }
                }
                if (notallowed) {
                    // One toast lists every rejected extension in the batch, built by ACHelper
                    // from the map's keys.
                    Toast.makeText(this, "Cannot attach " + ACHelper.getNotAllowedExtention(Extention_not_allowed) + " files", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * Shows each attachment's name, a thumbnail for image files and a remove button. It works on
     * the list passed in by reference, so removing a row changes the caller's list.
     */
    public class AttachmentAdapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater;
        private ArrayList<AttachmentPreview> adaptermemberList;

        public AttachmentAdapter(Activity a, ArrayList<AttachmentPreview> message) {
            ACAndroidApplication.getInstance().getImageLoader();
            activity = a;
            adaptermemberList = message;
        }

        public int getCount() {
            return adaptermemberList.size();
        }

        public Object getItem(int position) {
            return adaptermemberList.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions, so they change after a removal.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched once per adapter and then reused for every row.
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewNoticeHolder holder;

            // A new row is inflated only when no recycled view exists; the holder stored in the
            // view's tag saves repeated findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.attachment_preview_layout, parent, false);
                holder = new ViewNoticeHolder();
                holder.proifle_image = (ImageView) convertView.findViewById(R.id.attachment_file_image_preview);
                holder.Image_name = (TextView) convertView.findViewById(R.id.attachment_file_name);
                holder.remove = (ImageView) convertView.findViewById(R.id.remove_attached_file);
                convertView.setTag(holder);
            } else {
                holder = (ViewNoticeHolder) convertView.getTag();
            }

            final AttachmentPreview notice = adaptermemberList.get(position);

            holder.Image_name.setText(notice.getName());

            holder.remove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Subtracts the row's bytes from total_file_size before removing it, which
                    // frees part of the 10 MB limit. The list is then rebound, and the new adapter
                    // brings fresh positions for the remove listeners.
                    total_file_size -= adaptermemberList.get(position).getFile_size();
                    adaptermemberList.remove(position);
                    loadAttachments(adaptermemberList);
                }
            });

            // Image files get a downsampled thumbnail decoded from their path through
            // ACHelper.decodeSampledBitmapFromFilePath.
            if (ACHelper.isImage(new File(notice.getDoc()))) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(notice.getDoc(), options);
                holder.proifle_image.setImageBitmap(ACHelper.decodeSampledBitmapFromFilePath(notice.getDoc(), 2131367504, 20, 20));
            }

            RelativeLayout commentLayout = ((RelativeLayout) convertView.findViewById(R.id.attachment_preview_layout));
            // Tapping a row hands the file path to ACHelper.callIntent to open it.
            commentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ACHelper.callIntent(notice.getDoc(), mContext);
                }
            });

            return convertView;
        }

        class ViewNoticeHolder {
            TextView Image_name;
            ImageView proifle_image, remove;
        }
    }


    /**
     * Posts the notice off the main thread. Success or a server error goes back to the UI through
     * publishProgress codes, and exceptions go back through ExceptionHandler messages.
     */
    public class PostNoticeAsynctask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                is_attachments = false;
                if (attachments_list.size() > 0) {
                    is_attachments = true;
                    // The token endpoint returns temporary session credentials plus the bucket
                    // name. The task stores them in fields and uses them to build the S3 client
                    // for this attempt.
                    ServerConnection c_p = new ServerConnection("m_get_token_url");
                    AppResponseBean resp_p = c_p.getResponse(mContext);
                    JSONObject rjson_p = new JSONObject(resp_p.getAppData());
                    SessionToken = rjson_p.getString("SessionToken");
                    Log.i("AddAdminNotice", "Token Received");
                    SecretAccessKey = rjson_p.getString("SecretAccessKey");
                    Expiration = rjson_p.getString("Expiration");
                    AccessKeyId = rjson_p.getString("AccessKeyId");
                    Bucket = rjson_p.getString("Bucket");
                    UserId = rjson_p.getString("UserId");

                    BasicSessionCredentials credentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                    s3Client = new AmazonS3Client(credentials);
                    // Uses the community directory saved in preferences and calls the server only
                    // when that value is empty.
                    SharedPreferences prefs = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                    currentCommunityDir = prefs.getString("community_dir", "");

                    if (currentCommunityDir.length() == 0) {
                        currentCommunityDir = getCurrentCommunityDir();
                    }

                    attachments_List = new JSONArray();
                    for (int i = 0; i < attachments_list.size(); i++) {
                        String path_to_file = attachments_list.get(i).getDoc();
                        File file_to_upload = new File(path_to_file);
                        Boolean is_image = ACHelper.isImage(file_to_upload);

                        long fileSize = file_to_upload.length();
                        // A zero-length file is treated as missing. The resulting
                        // FileNotFoundException stops the whole post and shows "File Not Found."
                        // with a retry button.
                        if (fileSize == 0) {
                            throw new FileNotFoundException("File not found");
                        }
                        // Converts bytes to whole KiB, rounded down, and Double.toString sends it
                        // with a decimal point: 1,536 bytes becomes 1 and is sent as "1.0".
                        Long file_size = fileSize / 1024;
                        // The last segment of the path is the original file name. The -1 limit
                        // keeps trailing empty segments, so a path ending in "/" gives an empty
                        // name.
                        String[] orginal_file_name_array = path_to_file.split("/", -1);
                        String orginal_file_name = orginal_file_name_array[orginal_file_name_array.length - 1];
                        // The object name is a digest of a timestamp with second resolution plus a
                        // random UUID, then "___", then the original file name.
                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        Date date = new Date();
                        encriptedName = dateFormat.format(date) + UUID.randomUUID();
                        encriptedName = ACHelper.getDigestMessage(encriptedName) + "___" + orginal_file_name;
                        // Every object is stored under the user_content/temp/ prefix; the
                        // file_name entry in the metadata records only the part after that prefix.
                        String file_path = "user_content/temp/" + encriptedName;
                        String ufile_path = file_path;

                        PutObjectRequest por = new PutObjectRequest(Bucket, ufile_path, file_to_upload);
                        JSONObject json_temp = new JSONObject();
                        json_temp.put("orig_name", orginal_file_name);
                        json_temp.put("file_name", encriptedName);
                        json_temp.put("file_size", Double.toString(file_size));
                        json_temp.put("is_image", is_image.toString());
                        attachments_List.put(json_temp);

                        // Uploads block and run one file at a time in list order. An
                        // AmazonClientException stops the loop and is reported as a system error.
                        s3Client.putObject(por);
                    }
                }


                ServerConnection connection = new ServerConnection("m_admin_post_notice");
                connection.addParams("subject", subject);
                connection.addParams("expires_in", selected_expire_on);
                connection.addParams("body", notice_desc);
                // Each attempt, including a retry, sends a new random guid.
                connection.addParams("guid", UUID.randomUUID());
                connection.addParams("shall_sms_subject", "false");
                connection.addParams("notice_access_level", selected_visibility);

                // Each flag parameter is added only when it is true; false flags are left out of
                // the request.
                if (is_special)
                    connection.addParams("is_special_notice", is_special);
                if (is_flash)
                    connection.addParams("shall_flash_notice", is_flash);
                if (is_maintenance)
                    connection.addParams("shall_copy_maintenance_staff", is_maintenance);

                // `is_attachments` is cleared at the start of each attempt and set only in the
                // upload branch above. When it is true, the collected metadata is sent under
                // "details".
                if (is_attachments) {
                    JSONObject jb = new JSONObject();
                    jb.put("details", attachments_List);
                    connection.addParams("uploadedObjData", jb);
                }


                AppResponseBean appResponseBean = connection.getResponse(mContext);
                // Status 500 shows the server's message as HTML in an alert, and 200 shows a
                // success toast and closes the activity. Any other status does neither, and
                // onPostExecute only dismisses the progress dialog.
                if (appResponseBean.getStatusCode() == 500) {
                    publishProgress("1", appResponseBean.getStatusMessage());
                }
                if (appResponseBean.getStatusCode() == 200) {
                    publishProgress("2", appResponseBean.getStatusMessage());
                }

            } catch (ServerSystemException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(1);
            } catch (FileNotFoundException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = "File Not Found.";
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoSuchAlgorithmException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (JSONException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (AmazonClientException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }

        /**
         * A Handler made with no arguments runs on the looper of the thread that creates it. The
         * task is created on the main thread from a click or refresh(), so these messages are
         * handled there.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    AcNotification mNew = new AcNotification();
                    mNew.showAlert(true, exceptionMessage, mContext);
                } else if (msg.what == 2) {
                    // These views live inside the panel inflated from the stub in onCreate, so
                    // they can be found through the activity.
                    panelText1 = (TextView) findViewById(R.id.panelText1);
                    retry = (Button) findViewById(R.id.retryfetchnotice);
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    // Retry hides the panel and calls refresh(), which posts again with the values
                    // captured at the last click.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            refresh();
                        }
                    });
                    // The panel path dismisses the progress dialog itself. The isShowing check
                    // makes it harmless when onPostExecute dismisses it as well.
                    if (progress != null && progress.isShowing() && !isFinishing()) {
                        progress.dismiss();
                    }
                }
            }
        };

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the status code and values[1] the server message: 1 for a failed post,
            // 2 for success.
            int status = Integer.parseInt(values[0]);
            switch (status) {
                case 1:
                    AcNotification mNew = new AcNotification();
                    mNew.showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 2:
                    Toast.makeText(mContext, "Notice Successfully Posted.", Toast.LENGTH_LONG).show();
                    ACHelper.setAnalayticUserActions("Admin_Post_Notice", AddAdminNotice.this);
                    // Closing the activity on success returns to the previous screen; the progress
                    // dialog is then skipped in onPostExecute because isFinishing() is true.
                    finish();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every attempt, so the progress dialog is dismissed whatever the outcome,
            // unless the activity is already finishing.
            if (progress != null && progress.isShowing() && !isFinishing()) {
                progress.dismiss();
            }
        }
    }


    /**
     * Fetches the access levels that can be chosen and fills the parallel key and label lists for
     * the visibility spinner. Its progress codes choose between a server alert, filling the
     * spinner, the error panel and an authorization alert.
     */
    public class GetNoticeAccessLevelOptions extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing both lists stops a retry from adding the options twice. The post button
            // stays disabled until onPostExecute, whatever the result.
            notice_visibility_values_array.clear();
            notice_visibility_key_array.clear();
            post_notice.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                ServerConnection connection = new ServerConnection("m_get_notice_access_level_options");
                AppResponseBean resp = connection.getResponse(mContext);
                // Status 500 shows the server's message; any other status that is not 200 leaves
                // the lists empty and shows nothing.
                if (resp.getStatusCode() == 500) {
                    publishProgress("1", resp.getStatusMessage());
                    return null;
                } else if (resp.getStatusCode() != 200) {
                    return null;
                }
                JSONObject rsponsejson = new JSONObject(resp.getAppData());
                // getString returns a JSON null as the text "null", which is why the value is
                // compared as a string.
                if (rsponsejson.getString("notice_access_options").equals("null") || rsponsejson.getString("notice_access_options") == null) {
                    return null;
                }
                // The options arrive as a JSON object written as a string. Each key is a server
                // value and its value is the label shown in the spinner.
                JSONObject jsonObject = new JSONObject(rsponsejson.getString("notice_access_options"));
                try {
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            Object value = jsonObject.get(key);
                            if (!value.equals("null") && value.toString() != null) {
                                // The label and its key are added together so the two lists keep
                                // the same indexes. Their order follows the order returned by
                                // keys().
                                notice_visibility_values_array.add(value.toString());
                                notice_visibility_key_array.add(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Code 2 asks the UI thread to build the spinner from the lists filled above.
                publishProgress("2", "");

            } catch (ServerSystemException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", exceptionMessage);
            } catch (NoNetworkConnException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", exceptionMessage);
            } catch (NotAuthorizedException e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                publishProgress("4", exceptionMessage);
            } catch (Exception e) {
                Log.i("AddAdminNotice", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", exceptionMessage);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int status = Integer.parseInt(values[0]);
            switch (status) {

                case 1: {
                    AcNotification mNew = new AcNotification();
                    mNew.showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                }
                break;
                case 2: {
                    // The adapter wraps the label list directly, so spinner positions match
                    // indexes in notice_visibility_key_array.
                    ArrayAdapter<String> notice_visibility_spinnerAdapter = new ArrayAdapter<String>(mContext,
                            android.R.layout.simple_spinner_item, notice_visibility_values_array);
                    notice_visibility_spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    notice_visibility_spinner.setAdapter(notice_visibility_spinnerAdapter);
                    // Selecting position 0 lets the spinner's listener map the first label to its
                    // key in selected_visibility.
                    notice_visibility_spinner.setSelection(0);
                }
                break;
                case 3: {
                    // Retry here reruns this options fetch, not the post.
                    panelText1 = (TextView) findViewById(R.id.panelText1);
                    retry = (Button) findViewById(R.id.retryfetchnotice);
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            new GetNoticeAccessLevelOptions().execute();
                        }
                    });
                }
                // falls through: the alert is shown as well
                case 4: {
                    AcNotification mNew = new AcNotification();
                    mNew.showAlert(true, exceptionMessage, mContext);
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Re-enables posting even when loading failed, in which case selected_visibility may
            // still be empty.
            progressBar.setVisibility(View.GONE);
            post_notice.setEnabled(true);
        }
    }
}
