/*
 * Lets the user write a forum reply and attach up to ten local files, then queues the reply for
 * upload. onCreate restores the draft text and any earlier attachments from the launching intent
 * and shows each attachment as a table row that opens the file in a viewer. The toolbar's attach
 * item offers camera, album picker or document picker, each behind a runtime permission check
 * whose result re-enters onRequestPermissionsResult. Picked files come back in onActivityResult,
 * pass an extension allow-list and the ten-item cap, and join selectedListofPhotosToShare. Send
 * turns that list into comma-joined paths and names, inserts a pending row into the local "Forums"
 * table, starts ForumsSyncTask and returns to TopicDetail.
 */
package com.cymevo.forums;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.jobs.ForumsSyncTask;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDataSource;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class ReplyAttachmentsPost extends AppCompatActivity {

    private static String TAG = ReplyAttachmentsPost.class.getSimpleName();
    /**
     * Scratch holder that onActivityResult reassigns for every picked or captured file before
     * adding it to that call's batch list.
     */
    AttachmentPreview reply_attachment;
    /**
     * Draft reply text taken from the "reply" extra and shown by allstart; Send overwrites it with
     * the field's current text.
     */
    String reply;
    /**
     * topic_id and group_id stay null unless the intent carries both; Send stores them in the row
     * and forwards them to TopicDetail.
     */
    String topic_id;
    String group_id;
    String loged_in_user_url;
    String topic_name;
    EditText replymsg;
    String username;
    Context context;
    /**
     * Attachments accepted so far. The attach menu and onActivityResult keep its size at ten or
     * below, and Send reads it in order to build the attachment columns.
     */
    ArrayList<AttachmentPreview> selectedListofPhotosToShare = null;
    /**
     * Request code for ACCamera; its result carries the saved file under "capturePath".
     */
    int CAPTURE_PHOTO = 1;
    /**
     * Capture path read from the ACCamera result extras; it is a field, so it keeps its value
     * between results.
     */
    String path;
    File file;
    Uri imageuri;
    /**
     * Request code for the system multi-select chooser, which is opened only from the 321
     * permission branch.
     */
    int PICK_FILE_MULTIPLE = 10;
    /**
     * Read by the 321 permission branch to decide between the album picker (true) and the system
     * chooser (false).
     */
    boolean is_custom_gallary = false;

    /**
     * Values received from the launcher, defaulting to empty strings, that Send only passes back
     * to TopicDetail.
     */
    String is_main_group = "", members_count = "", is_member = "", forum_name = "";

    /**
     * Created lazily by addAttachmentIntoRowLayout on first use.
     */
    private LayoutInflater inflater;
    TableLayout tableAttachment;
    /**
     * Error panel inflated from its stub and hidden straight away; nothing here shows it again.
     */
    private View mErrorPanel;


    /**
     * The launching intent must carry a "BUNDLE" bundle extra, because its "selected_photos" entry
     * is read without a null check on the bundle. Existing attachments are drawn before the other
     * extras are read, and allstart runs last so the draft goes into the already bound EditText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_attachments_post);
        context=this;
        replymsg = (EditText) findViewById(R.id.replymessage);
        selectedListofPhotosToShare = new ArrayList<>();

        // Keeps the soft keyboard closed when the screen opens, even though the reply field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        ViewStub viewStub = (ViewStub) findViewById( R.id.include_error );
        mErrorPanel = viewStub.inflate();
        TextView tryagain_msg = (TextView) findViewById(R.id.try_again_msg);
        Button try_again_btn = (Button) findViewById(R.id.try_again_btn);
        mErrorPanel.setVisibility(View.GONE);
        setSupportActionBar(myToolbar);

        // Same "LoginScreen" preferences file that stores the permission flags; the user name
        // defaults to "username" and the avatar URL to an empty string, and both end up in the
        // posted row.
        SharedPreferences prefs = this.getSharedPreferences("LoginScreen", 0);
        username = prefs.getString("uname", "username");
        loged_in_user_url = prefs.getString("prof_img_url", "");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tableAttachment = (TableLayout) findViewById(R.id.table_layout);
        Bundle extras = getIntent().getExtras();
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // When the list is absent, selectedListofPhotosToShare stays the empty list created above,
        // so later size checks never see null.
        ArrayList<AttachmentPreview> attachmentPreviewArrayList = (ArrayList<AttachmentPreview>) bundle.getSerializable("selected_photos");
        if (attachmentPreviewArrayList != null) {
            selectedListofPhotosToShare = (ArrayList<AttachmentPreview>) bundle.getSerializable("selected_photos");
            // One row per restored attachment, so the table and the list start out aligned index
            // for index.
            for (int i = 0; i < selectedListofPhotosToShare.size(); i++) {
                addAttachmentIntoRowLayout(selectedListofPhotosToShare.get(i));
            }
        }

        // Read straight from getExtras(); when there is no "reply" extra the field stays null and
        // allstart leaves the text box empty.
        reply = getIntent().getExtras().getString("reply");

        // Both ids must be present before any of the three topic values is read; otherwise
        // topic_name stays null and the action bar title is null.
        if(extras != null && extras.getString("topic_id") != null && extras.getString("group_id") != null){

            topic_id = getIntent().getExtras().getString("topic_id");
            group_id = getIntent().getExtras().getString("group_id");
            topic_name = getIntent().getExtras().getString("topic_name");

        }

        // Each optional extra replaces its empty-string default only when its key exists.
        if(extras != null && extras.containsKey("is_main_group")){
            is_main_group = extras.getString("is_main_group");
        }

        if(extras != null && extras.containsKey("members_count")){
            members_count = extras.getString("members_count");
        }

        if(extras != null && extras.containsKey("is_member")){
            is_member = extras.getString("is_member");
        }

        if(extras != null && extras.containsKey("forum_name")){
            forum_name = extras.getString("forum_name");
        }

        //associating the title with the action bar

        getSupportActionBar().setTitle(topic_name);


        allstart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
   check whether the given permission is granted
    */
    private boolean isPermissionAllowed(String permission) {
        // Returns true only for PERMISSION_GRANTED; the gallery item uses it, and the denial
        // branch of 123 uses it to choose which permission to test for a rationale.
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Function to check and request permission.
     *
     * @param permission  String
     * @param requestCode int
     */
    private void requestPermission(String permission, Integer requestCode) {
        // Both branches make the same request and differ only in logging. The first call for a
        // permission finds no stored flag (default true), writes false under the permission name,
        // and every later call takes the else branch.
        if (ReplyAttachmentsPost.isFirstTimeAskingPermission(this, permission)) {

            ReplyAttachmentsPost.firstTimeAskingPermission(this, permission, false);
            Log.i(TAG, "permission called first time");
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            Log.i(TAG, "permission called second time");
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        // The permission string itself is the preference key, so these flags share the
        // "LoginScreen" file with the login values; apply() writes in the background.
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // A permission never recorded counts as a first-time request.
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Function to open camera.
     */
    private void openCameraIntent() {
        // The result arrives in onActivityResult with request code 1.
        startActivityForResult(new Intent(this, ACCamera.class), CAPTURE_PHOTO);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {

        // Code 123 serves the camera flow (CAMERA, then WRITE_EXTERNAL_STORAGE), and 321 serves
        // read access for the pickers.
        switch (requestCode) {
            case 123: {
                // The camera flow asks for CAMERA first. Once CAMERA is granted,
                // WRITE_EXTERNAL_STORAGE is requested with the same code, so the callback runs a
                // second time, and only when both are granted does the camera open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, ReplyAttachmentsPost.this)) {
                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else {
                    // Tests the permission that was just denied: CAMERA if it is still missing,
                    // otherwise WRITE_EXTERNAL_STORAGE. A false rationale result after a denial is
                    // taken as "don't ask again", and a dialog offers the app's settings page;
                    // when the rationale result is true, nothing is shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, isPermissionAllowed(Manifest.permission.CAMERA) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
                                Intent intent = new Intent();
                                // Opens the system details page for this package so the user can
                                // grant the permission by hand.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                }
                break;
            }
            case 321: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the album picker is opened with a limit of 10 under request 2000,
                    // or the system chooser under request 10, as set by is_custom_gallary.
                    if(is_custom_gallary){
                        Intent i = new Intent(ReplyAttachmentsPost.this, AlbumSelectActivity.class);
                        i.putExtra("limit", 10);
                        startActivityForResult(i, 2000);
                    } else {
                        Intent intent = new Intent();
                        // Accepts any MIME type with multi-select over local content only; file
                        // types are filtered later, by extension, in onActivityResult.
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_FILE_MULTIPLE);
                    }
                } else {
                    // Denial of read access shows the same settings dialog, with the
                    // read-permission message.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                }
                break;
            }

        }
    }


    /**
     * Function to create the row for every object selected for local attachments.
     *
     * @param object AttachmentPreview
     */
    public void addAttachmentIntoRowLayout(final AttachmentPreview object) {
        // Builds one table row for an attachment, wires a tap to open the file, and appends the
        // row to tableAttachment.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Inflated without a parent; the TableRow inside is what gets attached to the table below.
        View tableRow = inflater.inflate(R.layout.topic_detail_attachments_preview_row, null, false);
        final TableRow row = (TableRow) tableRow.findViewById(R.id.preview_tablerow);
        final TextView item = (TextView) tableRow.findViewById(R.id.preview_attachment_name);
        final ImageView imgthumbnail = (ImageView) tableRow.findViewById(R.id.thumbnail_attachment_pre_postscreen);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up viewers for the file's content type from ACHelper.getContentType. With
                // at least one match, ACTION_VIEW is launched on the Uri from ACHelper.getFileUri;
                // otherwise a "not supported" toast is shown.
                List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent().setType(ACHelper.getContentType(new File(object.getDoc()))).setAction(Intent.ACTION_VIEW), 0);
                if (activities.size() >= 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(ACHelper.getFileUri(context, object.getDoc()), ACHelper.getContentType(new File(object.getDoc())));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The thumbnail view is shown for every row, and only image files get a bitmap set into
        // it.
        imgthumbnail.setVisibility(View.VISIBLE);
        item.setText(object.getName());

        ImageFileFilter filter = new ImageFileFilter();
        // Image files get a bitmap sampled by ACHelper for a 20 by 20 target; other files keep
        // whatever the row layout supplies.
        if (filter.accept(new File(object.getDoc()))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(object.getDoc(), options);
            imgthumbnail.setImageBitmap(ACHelper.decodeSampledBitmapFromFilePath(object.getDoc(), R.id.thumbnail_attachment_pre_postscreen, 20, 20));
            // The row's children are cleared and re-added as thumbnail then name before the row
            // joins the table; a row without children is never added.
            if (row.getChildCount() > 0) {
                row.removeAllViewsInLayout();
                row.addView(imgthumbnail);
                row.addView(item);
                tableAttachment.addView(row);
            }
        } else {
            if (row.getChildCount() > 0) {
                row.removeAllViewsInLayout();
                row.addView(imgthumbnail);
                row.addView(item);
                tableAttachment.addView(row);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Fills the reply box with the draft passed in by the launcher, if there was one.
     */
    public void allstart() {


        if (reply != null) {
            replymsg.setText(reply);
        }

    }

    /**
     * Static visibility helpers: GONE also removes the view from layout, unlike INVISIBLE.
     */
    public static void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forum_add_topic_menu,menu);
        // The shared menu's image-attach item is removed, leaving addattchment as the single way
        // to add files here.
        menu.removeItem(R.id.btn_imageattach);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.addattchment:
                // The popup is refused once exactly ten attachments are held; the batch check in
                // onActivityResult stops the list from going past ten.
                if(selectedListofPhotosToShare.size() == 10){
                    Toast.makeText(context, "Can attach maximum 10 attachments. ", Toast.LENGTH_SHORT).show();
                } else {
                    final PopupMenu popupMenu = new PopupMenu(context, findViewById(R.id.addattchment));
                    // force the popup to show its item icons
                    try {
                        // Uses reflection to find PopupMenu's private "mPopup" helper and call
                        // setForceShowIcon(true) on it so the items show icons. Any failure is
                        // only printed, and the popup still opens without icons.
                        Field[] fields = popupMenu.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popupMenu);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MenuInflater inflater_menu = popupMenu.getMenuInflater();
                    inflater_menu.inflate(R.menu.new_topic_attachments_menu, popupMenu.getMenu());
                    popupMenu.getMenu().findItem(R.id.popup_from_camera).setVisible(true);
                    popupMenu.getMenu().findItem(R.id.popup_from_gallery).setVisible(true);
                    popupMenu.getMenu().findItem(R.id.popup_document).setVisible(true);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.popup_from_camera:
                                    // The camera needs both permissions. If either is missing,
                                    // CAMERA is requested first, and the 123 handler then asks for
                                    // write access.
                                    if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, ReplyAttachmentsPost.this)
                                            && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, ReplyAttachmentsPost.this)) {
                                        openCameraIntent();
                                    } else {
                                        requestPermission(Manifest.permission.CAMERA, 123);
                                    }
                                    break;
                                case R.id.popup_from_gallery:
                                    // Setting is_custom_gallary to true makes the 321 handler open
                                    // the album picker after the grant.
                                    if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        Intent i = new Intent(ReplyAttachmentsPost.this, AlbumSelectActivity.class);
                                        i.putExtra("limit", 10);
                                        startActivityForResult(i, 2000);
                                    } else {
                                        is_custom_gallary = true;
                                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                    }
                                    break;
                                case R.id.popup_document:
                                    // Document picking uses request code 43, which
                                    // onActivityResult handles through ACHelper path and extension
                                    // lookups.
                                    if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, ReplyAttachmentsPost.this)) {
                                        ACHelper.openFile(ReplyAttachmentsPost.this, 43);
                                    } else {
                                        is_custom_gallary = false;
                                        ACHelper.requestPermissionAndContinue(ReplyAttachmentsPost.this, 43);
                                    }
                                    break;
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
                break;
        }

        // The superclass is called even for handled items, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gathers only this result's new files. They move into selectedListofPhotosToShare only
        // after the cap and extension checks below.
        ArrayList<AttachmentPreview> AttachmentPreviewsArrayList = new ArrayList<>();
        AttachmentPreviewsArrayList.clear();

        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // Every album-picker image is recorded with extension "jpg" whatever its real file
            // type, so it always passes the allow-list.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            int size = images.size();
            for (int i = 0; i < size; i++) {
                Log.i(TAG,"image name is "+images.get(i).name+" image path "+images.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);

                //add it in the list

                AttachmentPreviewsArrayList.add(reply_attachment);
            }

        }

        try {
            // A single pick arrives in getData(); a multiple pick arrives in
            // getClipData() with getData() null.
            if (requestCode == PICK_FILE_MULTIPLE && resultCode == RESULT_OK && data != null) {

                // A single pick arrives in getData(); a multi-pick arrives in getClipData().
                if (data.getData() != null) {
                    // Get the Uri of data
                    reply_attachment = new AttachmentPreview();
                    imageuri = data.getData();
                    //get the path of the picked file
                    File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    //retrieve extension of the file
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    AttachmentPreviewsArrayList.add(reply_attachment);

                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    // Each clip item is resolved to a file path the same way as a single pick.
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(i);
                        imageuri = item.getUri();
                        //get the path of the picked file
                        File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageuri)));
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        //retrieve extension of the file
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        AttachmentPreviewsArrayList.add(reply_attachment);
                    }
                }
            }


            // The document branch has its own try, so a failed path lookup shows a toast without
            // skipping the cap and filter steps for anything else collected.
            if (requestCode == 43 && resultCode == RESULT_OK && data != null && data.getData() != null) {

                // Get the Uri of the selected file
                Uri uri = data.getData();
                try {
                    //get the path of the resource
                    String path = ACHelper.getPath(context, uri);
                    File locallySavedFile = new File(path);
                    reply_attachment = new AttachmentPreview();
                    reply_attachment.setName(locallySavedFile.getName());
                    reply_attachment.setDoc(locallySavedFile.getPath());
                    reply_attachment.setLocal(true);
                    //retrieve extension of the file
                    reply_attachment.setExt(ACHelper.getExtension(context, uri));
                    AttachmentPreviewsArrayList.add(reply_attachment);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

            //returns when photo coming from camera has been saved
            if (requestCode == CAPTURE_PHOTO && resultCode == RESULT_OK && null != data) {
                // Only a file that still exists at "capturePath" is added.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    path = bundle.getString("capturePath");
                }

                if (path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        //file path of the captured file
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        AttachmentPreviewsArrayList.add(reply_attachment);
                    }
                }
            }

            // The cap applies to the whole batch. Example: with 8 attachments held, 3 new ones
            // make 11 > 10, so the toast reads "Can attach maximum 2 more attachments." and none
            // of the 3 are added.
            if(AttachmentPreviewsArrayList.size() + selectedListofPhotosToShare.size() > 10){
                Toast.makeText(context, "Can attach maximum "+(10 - selectedListofPhotosToShare.size())+" more attachments.", Toast.LENGTH_SHORT).show();
            } else {

                Boolean Invalid_File = false;
                Map<String, Integer> map = new HashMap<>();
                if (AttachmentPreviewsArrayList.size() > 0) {
                    for (int i = 0; i < AttachmentPreviewsArrayList.size(); i++) {
                        String ext = AttachmentPreviewsArrayList.get(i).getExt();
                        // Exact, case-sensitive match against the allow-list, so an extension of
                        // "JPG" or "jpeg" is rejected.
                        if (ext.equals("gif") || ext.equals("jpg") || ext.equals("png") || ext.equals("pdf")
                                || ext.equals("doc") || ext.equals("xls") || ext.equals("zip")
                                || ext.equals("docx") || ext.equals("xlsx") || ext.equals("txt")
                                || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx")
                                || ext.equals("dat") || ext.equals("xlsm")) {

                            // The row and the list entry are added together so the table and the
                            // list stay in the same order.
                            addAttachmentIntoRowLayout(AttachmentPreviewsArrayList.get(i));
                            selectedListofPhotosToShare.add(AttachmentPreviewsArrayList.get(i));

                        } else {
                            Invalid_File = true;
                            // The map works as a set of rejected extensions, so repeats collapse:
                            // two "mp4" files and one "exe" give ".mp4.exe" (order follows HashMap
                            // iteration).
                            map.put(ext, 1);
                        }
                    }

                    String s = "";
                    Set set = map.entrySet();
                    Iterator iterator = set.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        s += "." + mentry.getKey();
                    }
                    if (Invalid_File) {
                        Toast.makeText(context, "Cannot attach " + s + " files", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception in the result handling is logged and reported by a generic toast.
            Log.i(TAG, e.toString());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Text that is empty or only whitespace is rejected with an inline error, and nothing is
     * stored.
     */
    public void Send(View view) throws ServerSystemException {
        reply = replymsg.getText().toString();
        if(((replymsg.getText().toString().trim()).equals(""))){
            replymsg.setError(" Field cannot be blank ");
        }
        else{
            // A random UUID becomes the row's unique_id.
            String uuid = UUID.randomUUID().toString();
            String format = "dd-MMMM-yyyy hh:mm:ss a";
            SimpleDateFormat formatter = new SimpleDateFormat(format,Locale.getDefault());
            // The current time in "dd-MMMM-yyyy hh:mm:ss a" format goes through
            // ACHelper.parsegetRelativeTime, and its output is stored as posted_on.
            String date = formatter.format(new Date());
            ACHelper appUtils = new ACHelper();
            String relativeTime = appUtils.parsegetRelativeTime(date, context);

            String attachment_post_file = "";
            String filename = "";
            // Joins paths and names with commas in list order. Example: files a.jpg, b.pdf, c.txt
            // under /p give "/p/a.jpg,/p/b.pdf,/p/c.txt" and "a.jpg,b.pdf,c.txt"; with no
            // attachments both stay empty.
            if (selectedListofPhotosToShare != null && selectedListofPhotosToShare.size() > 0) {

                if (selectedListofPhotosToShare.size() == 1) {
                    File file = new File(selectedListofPhotosToShare.get(0).getDoc());
                    attachment_post_file = attachment_post_file + file.getPath();
                    filename = filename + file.getName();
                } else if (selectedListofPhotosToShare.size() > 1) {
                    for (int index = 0; index < selectedListofPhotosToShare.size() - 1; index++) {
                        File file = new File(selectedListofPhotosToShare.get(index).getDoc());
                        attachment_post_file = attachment_post_file + file.getPath() + ",";
                        filename = filename + file.getName() + ",";
                    }
                    File file = new File(selectedListofPhotosToShare.get(selectedListofPhotosToShare.size() - 1).getDoc());
                    attachment_post_file = attachment_post_file + file.getPath();
                    filename = filename + file.getName();
                }

            }

            Log.i(TAG, attachment_post_file);
            Log.i(TAG, filename);
            // posted=false marks the reply as pending, while post_id, parent_post_id,
            // reply_posted_by and comment_text are stored empty for a top-level reply.
            ContentValues cvNotification = new ContentValues();
            cvNotification.put("user_id", new ACHelper().getLoggedInUserId(context));
            cvNotification.put("user_name",username);
            cvNotification.put("posted_on", relativeTime);
            cvNotification.put("posted_msg", reply);
            cvNotification.put("posted_by_url", loged_in_user_url);
            cvNotification.put("posted", false);
            cvNotification.put("attachmentlist", attachment_post_file);
            cvNotification.put("group_id", group_id);
            cvNotification.put("topic_id", topic_id);
            cvNotification.put("unique_id", uuid);
            cvNotification.put("attachmentnamelist", filename);
            cvNotification.put("post_id", "");
            cvNotification.put("parent_post_id", "");
            cvNotification.put("reply_posted_by", "");
            cvNotification.put("comment_text", "");

            // The row is written to the "Forums" table before the sync task is started.
            ACPostDataSource.Insert_into_db(cvNotification, context, "Forums");

            //start sync task
            ForumsSyncTask sync = new ForumsSyncTask(getApplicationContext(), "", "", "");
            // THREAD_POOL_EXECUTOR lets the sync run in parallel instead of queuing behind other
            // AsyncTasks on the serial default executor.
            sync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            ACHelper.setAnalayticUserActions("Reply_Topic", ReplyAttachmentsPost.this);
            BetterLifeEvents.LogEvent(ReplyAttachmentsPost.this,
                    BetterLifeEvents.Events.ReplyTopic,"Replied a Topic",null);

            // Returns to the topic with the same ids and extras received. If a TopicDetail is
            // already in the task, CLEAR_TOP removes the activities above it, including this
            // screen.
            Intent intent = new Intent(ReplyAttachmentsPost.this, TopicDetail.class);
            intent.putExtra("group_id", group_id);
            intent.putExtra("topic_id", topic_id);
            intent.putExtra("members_count", members_count);
            intent.putExtra("is_main_group", is_main_group);
            intent.putExtra("is_member", is_member);
            intent.putExtra("forum_name", forum_name);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
