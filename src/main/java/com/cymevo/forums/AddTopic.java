/*
 * Lets the user write a new forum topic with a subject, a description and up to ten file
 * attachments, then saves it through ACPostDataSource. onCreate reads the group's details from the
 * launching intent and binds the attachment list. The toolbar attach button opens a popup with
 * camera, gallery and file-storage sources, and each source first checks its runtime permission.
 * Picked files come back through onActivityResult, which wraps each one in an AttachmentPreview
 * and passes the batch to LoadAttachments. LoadAttachments checks the count and the extension
 * before adding a file to selectedListofPhotosToShare. SendTopic validates the text, joins the
 * attachment paths, inserts a row and returns to TopicListActivity with the same group extras.
 */
package com.cymevo.forums;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDataSource;
import com.cymevo.util.FetchZipTask;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;


/**
 * Several fields below are static, so their values belong to the class rather than to one screen
 * and stay in place across later launches of this activity in the same process.
 */
public class AddTopic extends AppCompatActivity {

    Context context;
    /**
     * Holds the URI of the file-picker item being processed; it is overwritten for each item in a
     * multi-select result.
     */
    Uri imageuri;

    File file ;
    /**
     * Capture path returned by ACCamera under request code 1; it is assigned only when that result
     * carries extras.
     */
    static String path ;
    EditText subjectEditTxt,descriptionEditTxt;
    String topic_subject,topic_desc;

    TextInputLayout subjectLayout,descriptionLayout;
    /**
     * The batch currently being checked by LoadAttachments; each activity result replaces it with
     * a new list.
     */
    static ArrayList<AttachmentPreview> tempattachment;
    AttachmentPreview reply_attachment;
    /**
     * Comma-joined file paths of the accepted attachments, built in SendTopic and stored as the
     * post's attachmentlist; it becomes null when there are none.
     */
    static String combined_images;
    static String combined_images_name;
    /**
     * View inflated from the attachments ViewStub; it is made invisible right after inflation and
     * not shown again here.
     */
    private View mErrorPanel;
    private ProgressDialog pDialog;
    ListView tableAttachment;

     ImageAdapter adapter;
    /**
     * Accepted attachments in display order; the same list object backs the adapter, is shrunk by
     * the remove callback and is what SendTopic submits.
     */
    public  ArrayList<AttachmentPreview> selectedListofPhotosToShare;
    /**
     * Records which source led to the READ_EXTERNAL_STORAGE request, so a grant under code 321
     * opens the album picker when true and the system file chooser when false.
     */
    boolean is_custom_gallary = false;
    /**
     * Request code for the system multi-file chooser, checked in onActivityResult.
     */
    int PICK_FILE_MULTIPLE = 10;
    /**
     * Static, so if the intent has no group_id extra the value from an earlier launch is kept.
     */
    static String group_id;
    /**
     * These group details are only passed through to TopicListActivity; the defaults stay when the
     * launching intent omits them.
     */
    String main_group = "false";
    String member_count = "";
    String is_member = "";
    String group_access_level = "";
    String forum_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The list must exist before loadAttachments runs below, because the adapter is built on
        // this same object and later additions go into it.
        selectedListofPhotosToShare= new ArrayList<>() ;
        setContentView(R.layout.content_add_topic);
        Toolbar toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_topic_title));
        // The progress dialog cannot be cancelled by the user; SendTopic and onDestroy dismiss it
        // if it is showing.
        pDialog = new ProgressDialog(AddTopic.this, R.style.MyAlertDialogStyle);
        pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);
        context = this;
        subjectLayout = findViewById(R.id.lout_subject);
        subjectEditTxt =  findViewById(R.id.subject);
        descriptionLayout = findViewById(R.id.lout_description);
        descriptionEditTxt = findViewById(R.id.description);
        findViewById(R.id.btn_imageattach);
        new ArrayList<AttachmentPreview>();
        // Inflating the stub swaps it for its layout; the resulting panel is then hidden.
        ViewStub stub = findViewById(R.id.attachments);
        mErrorPanel = stub.inflate();
        TextView txtAttach = findViewById(R.id.txtAttach);
        Button btnremove = findViewById(R.id.btnremove);
        mErrorPanel.setVisibility(View.INVISIBLE);
        tableAttachment = findViewById(R.id.tableAttachment);
        // Binds the empty list so the ListView already has an adapter before any picker result
        // arrives.
        loadAttachments(selectedListofPhotosToShare);

        Bundle extras = getIntent().getExtras();

        // The subject is pre-filled only when the intent also carries a selected_photos list,
        // while the description below is pre-filled whenever it is present.
        if(getIntent().getStringArrayListExtra("selected_photos") != null) {
            if(extras != null && extras.getString("subject") != null) {
                subjectEditTxt.setText(extras.getString("subject"));
            }
        }
        if(extras != null && extras.getString("desc")!= null)
        {
            descriptionEditTxt.setText(extras.getString("desc"));
        }
        // Each of these extras is read only when present, so a missing one leaves the field's
        // default or, for the static group_id, its previous value.
        if(extras != null && extras.getString("group_id")!= null)
        {
            group_id = getIntent().getExtras().getString("group_id");

        }
        if(extras != null && extras.getString("main_group")!= null)
        {
            main_group = getIntent().getExtras().getString("main_group");

        }
        if(extras != null && extras.getString("member_count")!= null)
        {
            member_count = getIntent().getExtras().getString("member_count");

        }
        if(extras != null && extras.getString("is_member")!= null)
        {
            is_member = getIntent().getExtras().getString("is_member");

        }
        if(extras != null && extras.getString("group_access_level")!= null)
        {
            group_access_level = getIntent().getExtras().getString("group_access_level");

        }
        if(extras != null && extras.getString("forum_name")!= null)
        {
            forum_name = getIntent().getExtras().getString("forum_name");

        }

        // The submit view runs validation and posting directly; nothing else starts SendTopic in
        // this class.
        View txtpost = findViewById(R.id.btnsubmit);
        txtpost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SendTopic();
            }
        });

        // Theme colours and the status bar are applied after every view has been looked up, so the
        // whole container is covered.
        ViewGroup container = findViewById(R.id.lout_new_topic);
        MultiThemeController.getInstance().ChangeColor( container);
        MultiThemeController.getInstance().setStatusBarColour( this );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forum_add_topic_menu, menu);
        // The addattchment entry from the menu resource is removed right after inflation, leaving
        // btn_imageattach as the attach action.
        menu.removeItem(R.id.addattchment);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Handles the attach button and the up arrow; other items go to the superclass.
        switch (id) {
            case R.id.btn_imageattach:
                // Only blocks when exactly ten are already selected; LoadAttachments separately
                // rejects any batch that would take the total above ten.
                if(selectedListofPhotosToShare.size() == 10){
                    Toast.makeText(context, "Can attach maximum 10 attachments. ", Toast.LENGTH_SHORT).show();

                }else{

                    // The popup is anchored to the toolbar's attach item so it opens under that
                    // icon.
                    PopupMenu popupMenu = new PopupMenu(context, findViewById(R.id.btn_imageattach));

                    // Force the popup to show item icons
                    try {
                        // Uses reflection to reach PopupMenu's private mPopup helper and call its
                        // setForceShowIcon(true) so item icons are drawn; any failure is only
                        // printed and the popup still opens, without icons.
                        Field[] fields = popupMenu.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popupMenu);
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
                    popupMenu.getMenuInflater().inflate(R.menu.new_topic_attachments_menu,popupMenu.getMenu());
                    // All three attachment sources are switched on explicitly.
                    popupMenu.getMenu().findItem(R.id.take_picture).setVisible(true);
                    popupMenu.getMenu().findItem(R.id.from_gallery).setVisible(true);
                    popupMenu.getMenu().findItem(R.id.from_local_storage).setVisible(true);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();

                            switch (id) {

                                case R.id.take_picture:
                                    // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, but
                                    // only CAMERA is requested here; the code-123 handler then
                                    // asks for write access once the camera is granted.
                                    if(isPermissionAllowed(Manifest.permission.CAMERA) && isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        openCameraIntent();
                                    }else{
                                        requestPermission(Manifest.permission.CAMERA, 123);
                                    }

                                    return true;
                                case R.id.from_gallery:
                                    if(isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        // Album picker limited to ten images per pick; its result
                                        // comes back under request code 2000.
                                        Intent i = new Intent(AddTopic.this, AlbumSelectActivity.class);
                                        //set limit on number of images that can be selected
                                        i.putExtra("limit", 10);
                                        startActivityForResult(i, 2000);
                                    }else{
                                        // Set before requesting, so the code-321 grant branch
                                        // knows to open the album picker.
                                        is_custom_gallary = true;
                                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                    }
                                    return true;
                                case R.id.from_local_storage:
                                    // File storage uses ACHelper's own permission check and
                                    // request code 43, whose result onActivityResult hands to
                                    // FetchZipTask.
                                    if(ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, AddTopic.this)){
                                        ACHelper.openFile(AddTopic.this, 43);
                                    }else{
                                        is_custom_gallary = false;
                                        ACHelper.requestPermissionAndContinue(AddTopic.this, 43);

                                    }
                                default:
                                    return true;
                            }
                        }

                    });
                    popupMenu.show();
                }
                // The popup's choice is handled later by its own listener; the value returned here
                // comes from the superclass.
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                // CLEAR_TOP brings an existing TopicListActivity forward and finishes the
                // activities above it; the group extras are re-sent so the list opens on the same
                // group.
                Intent i = new Intent(this,TopicListActivity.class);
                i.putExtra("group_id" , group_id);
                i.putExtra("main_group" , main_group);
                i.putExtra("member_count" , member_count);
                i.putExtra("is_member" , is_member);
                i.putExtra("group_access_level" , group_access_level);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

         default:
                return super.onOptionsItemSelected(item);
        }

    }
    /**
     * ACCamera returns the saved photo's path as the capturePath extra under request code 1.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(context, ACCamera.class);
        startActivityForResult(intent, 1);
    }
    /**
     * True only when the permission is currently granted.
     */
    private boolean isPermissionAllowed(String permission_req) {
        int res = ContextCompat.checkSelfPermission(this, permission_req);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Stores a flag in the LoginScreen preferences, keyed by the permission's name.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Defaults to true when no flag has been stored yet for this permission.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {

        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }


    /**
     * Both branches send the same request; the first-time branch also records that the permission
     * has now been asked for.
     */
    private void requestPermission(String permission, Integer permission_request_code) {
        if(isFirstTimeAskingPermission(this, permission))
        {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, permission_request_code);

        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permission_request_code);

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only codes 123 (camera) and 321 (storage for gallery or chooser) are handled; other
        // codes are ignored.
        switch(requestCode)
        {
            case 123:
                // Chain for the camera: with CAMERA granted but write access missing, write access
                // is requested under the same code 123, so a grant on that second callback reaches
                // openCameraIntent.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if(isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        openCameraIntent();
                    }
                    else
                    {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                }
                else
                {
                    // Takes the denied permission from the result and falls back to CAMERA when
                    // the array is empty, as with a cancelled request.
                    String deniedPermission = permissions.length > 0 ? permissions[0] : Manifest.permission.CAMERA;
                    // shouldShowRequestPermissionRationale returns false after the user has chosen
                    // not to be asked again, so instead of asking once more the dialog offers the
                    // app's settings page.
                    if(! ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission))
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Permission necessary");
                        alertDialog.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }
                        });
                        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Opens this app's system details page, identified by a package
                                // URI built from its own package name.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);

                                AddTopic.this.startActivity(intent);

                            }
                        });
                        alertDialog.create().show();
                    }

                }
                break;

            case 321:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The flag set before the request decides which picker opens after the grant.
                    if(is_custom_gallary) {

                        Intent i = new Intent(this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        i.putExtra("limit", 10);
                        startActivityForResult(i, 2000);
                    }else{

                        // System chooser for any MIME type, allowing several local files; its
                        // result comes back under PICK_FILE_MULTIPLE.
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent,"Select File"),PICK_FILE_MULTIPLE);
                    }
                }
                else
                {
                    // Same handling as for the camera: the settings dialog appears only when the
                    // system will no longer show its own prompt.
                    if(! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Permission necessary");
                        alertDialog.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }
                        });
                        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);

                                AddTopic.this.startActivity(intent);

                            }
                        });
                        alertDialog.create().show();
                    }

                }
                break;
        }
    }
    /**
     * Builds a new ImageAdapter over the given list on every call and binds it to the ListView;
     * the callback's isDownload value picks the action, 1 to open and 2 to remove.
     */
    private void loadAttachments(ArrayList<AttachmentPreview> mListItems) {
        adapter = new ImageAdapter(mListItems ,new ImageAdapter.OnCallClickListener() {

            public void onCallButtonClick(int position, int isDownload) {
                switch (isDownload) {
                    case 1:
                        // Open File Code
                        Intent intent = new Intent();
                        // MIME type is worked out from the file path so only apps that can handle
                        // that type are matched.
                        intent.setType(ACHelper.getContentType(new File(mListItems.get(position).getDoc())));
                        intent.setAction(Intent.ACTION_VIEW);

            /*Filter for Intents which can handle the selected file*/

                        List<ResolveInfo> list =
                                context.getPackageManager().queryIntentActivities(intent, 0);

                        // Launches only when at least one activity can view the type; otherwise a
                        // not-supported toast is shown.
                        if (list.size() >= 1) {
                            Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                            mediaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Read permission is granted on the URI from ACHelper.getFileUri so
                            // the viewer app can open the file.
                            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mediaIntent.setDataAndType(ACHelper.getFileUri(context, mListItems.get(position).getDoc()),ACHelper.getContentType(new File(mListItems.get(position).getDoc())));
                            context.startActivity(mediaIntent);
                        } else {
                            Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 2:
                        // The removal happens in the backing list itself, which is
                        // selectedListofPhotosToShare, so the file is also dropped from what
                        // SendTopic submits.
                        mListItems.remove(position);
                        // Rebuilding the adapter refreshes the positions that later callbacks use
                        // and resizes the list.
                        loadAttachments(mListItems);
                        break;
                }
            }
        }, this);

        tableAttachment.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // ACHelper sizes the ListView to its content after each rebind.
        ACHelper.setGridHeightForum( tableAttachment);
    }
    public void SendTopic() {
        boolean validationFlag = true;


        // Old errors are cleared first, so a field that is now filled loses its message.
        subjectLayout.setErrorEnabled(false);
        descriptionLayout.setErrorEnabled(false);
        // Description is checked before subject, so when both are blank the subject field requests
        // focus last and keeps it.
        if (descriptionEditTxt.getText().toString().trim().equals("")) {
            descriptionEditTxt.requestFocus();
            descriptionLayout.setErrorEnabled(true);
            descriptionLayout.setError("Description cannot be blank");
            validationFlag = false;
        }
        if (subjectEditTxt.getText().toString().trim().equals("")) {
            subjectEditTxt.requestFocus();
            subjectLayout.setErrorEnabled(true);
            subjectLayout.setError("Subject cannot be blank");
            validationFlag = false;
        }
        if (validationFlag) {
            topic_subject = subjectEditTxt.getText().toString();
            topic_desc = descriptionEditTxt.getText().toString();
            combined_images ="";
            // Joins the paths with commas and no trailing comma: with files a, b and c the loop
            // adds "a," and "b," and the last path is then appended, giving "a,b,c".
            if(selectedListofPhotosToShare.size() ==1){
                File file = new File(selectedListofPhotosToShare.get(0).getDoc());
                combined_images = combined_images+file.getPath();
                combined_images_name = combined_images_name+file.getName();
            }else if(selectedListofPhotosToShare.size() > 1){
                for(int i =0; i <selectedListofPhotosToShare.size()-1 ; i++ )
                {
                    File file_for_json = new File(selectedListofPhotosToShare.get(i).getDoc());
                    combined_images = combined_images+file_for_json.getPath()+",";
                    combined_images_name = combined_images_name+file_for_json.getName()+",";
                }
                File file = new File( selectedListofPhotosToShare.get(selectedListofPhotosToShare.size()-1).getDoc());
                combined_images = combined_images+file.getPath();
                combined_images_name = combined_images_name+file.getName();
            }
            // With no attachments the joined string stays empty and is replaced by null before it
            // is stored.
            if(combined_images == "")
            {
                combined_images = null;

            }
            ContentValues values = null;
            // A random UUID gives each post its own unique_id.
            UUID uniqueKey = UUID.randomUUID();
            String unique_id = uniqueKey.toString();
            values = new ContentValues();
            values.put("group_id", group_id);
            values.put("subject", topic_subject);
            values.put("desc", topic_desc);
            values.put("attachmentlist", combined_images);
            values.put("unique_id", unique_id);
            // The topic is saved as a row in TopicPost through ACPostDataSource; this method makes
            // no network call itself.
            ACPostDataSource.Insert_into_db(values , context, "TopicPost");
            /*Analytics*/
            ACHelper.setAnalayticUserActions("Post_Topic",this);
            /*Analytics*/
            BetterLifeEvents.LogEvent(this, BetterLifeEvents.Events.PostTopic,"Posted a Topic",null);
            // Unlike the up arrow, this route also passes forum_name, and CLEAR_TOP again reuses
            // an existing topic list.
            Intent intent = new Intent(AddTopic.this,TopicListActivity.class);
            intent.putExtra("group_id" , group_id);
            intent.putExtra("main_group" , main_group);
            intent.putExtra("member_count" , member_count);
            intent.putExtra("is_member" , is_member);
            intent.putExtra("group_access_level" , group_access_level);
            intent.putExtra("group_id", group_id);
            intent.putExtra("forum_name", forum_name);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            // On a validation failure the progress dialog is dismissed if it is showing, and the
            // user stays on this screen.
            if (pDialog != null && pDialog.isShowing() && !isFinishing()) {
                pDialog.dismiss();
            }
        }
    }
    /**
     * Routes each result by request code: 2000 album, 10 system chooser, 43 FetchZipTask, 1
     * camera. Each branch builds a new list and hands it to LoadAttachments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        tempattachment = new ArrayList<>();
        tempattachment.clear();

        // Album images are all tagged jpg whatever their real type, so they always pass the
        // extension check in LoadAttachments.
        if (requestCode == 2000 && resultCode == RESULT_OK && intent != null) {

            ArrayList<AttachmentPreview> mListItems = new ArrayList<>();
            ArrayList<Image> images = intent.getParcelableArrayListExtra("images");
            for (int i = 0, l = images.size(); i < l; i++) {
                Log.i("AddTopic","image name is "+images.get(i).name+" image path "+images.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                mListItems.add(reply_attachment);
            }
            LoadAttachments(mListItems);
        }
        // Exceptions in the chooser, storage and camera branches are caught here, logged and shown
        // as a generic toast; the album branch above runs outside this block.
        try {
            if (requestCode == PICK_FILE_MULTIPLE && resultCode == RESULT_OK && intent != null) {


                ArrayList<AttachmentPreview> mListItems = new ArrayList<>();
                // A single pick arrives as getData, while a multiple pick arrives as ClipData with
                // one URI per item.
                if(intent.getData()!=null){
                    reply_attachment = new AttachmentPreview();
                    imageuri = intent.getData();
                    // requireNonNull throws when ACHelper.getPath cannot resolve the URI, which
                    // sends control to the catch block and adds nothing from this result.
                    File file = new File(Objects.requireNonNull(ACHelper.getPath(context,imageuri)));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    mListItems.add(reply_attachment);
                }else {
                    if(intent.getClipData()!=null){
                        ClipData mClipData=intent.getClipData();
                        for (int i=0; i<mClipData.getItemCount();i++)
                        {
                            reply_attachment = new AttachmentPreview();
                            imageuri = mClipData.getItemAt(i).getUri();
                            File file = new File(Objects.requireNonNull(ACHelper.getPath(context,imageuri)));
                            reply_attachment.setName(file.getName());
                            reply_attachment.setDoc(file.getPath());
                            reply_attachment.setLocal(true);
                            reply_attachment.setExt(ACHelper.getFileExtension(file));
                            mListItems.add(reply_attachment);
                        }
                    }
                }
                LoadAttachments(mListItems);
            }
            if (requestCode == 43
                    && resultCode == RESULT_OK && intent != null) {


                // FetchZipTask runs asynchronously; on the result "1" its static tempattachment
                // list is sent to LoadAttachments, and otherwise its static result_message is
                // shown.
                new FetchZipTask(intent, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String result) {
                        new FetchZipTask().getInstance();
                        if (result.equals("1")) {
                            new FetchZipTask().getInstance();
                            LoadAttachments(FetchZipTask.tempattachment);

                        } else {
                            Toast.makeText(context, FetchZipTask.result_message,
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                }).execute();


                
            }
            if (requestCode == 1 && resultCode == RESULT_OK
                    && intent != null) {

                ArrayList<AttachmentPreview> mListItems = new ArrayList<>();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Path is read only when extras exist; below, a missing path or a missing file
                    // leads to an empty list, which LoadAttachments accepts without adding
                    // anything.
                    path = extras.getString("capturePath");
                }
                if (path != null) {
                    file = new File(path);
                    // Only a file that exists on disk is wrapped as an attachment.
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        mListItems.add(reply_attachment);

                    }

                }
                LoadAttachments(mListItems);
            }
        }
        catch(Exception e){
            Log.i("AddTopic",e.toString());
            Toast.makeText(AddTopic.this,"Something went wrong",Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    protected void onDestroy() {

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the superclass call.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();

        }
        super.onDestroy();

    }

    /**
     * Checks a new batch as a whole against the ten-attachment cap, then adds each item whose
     * extension is on the allowed list.
     */
    public void LoadAttachments(ArrayList< AttachmentPreview> mListItems) {
        tempattachment = mListItems;
        // The whole batch is rejected when the total would pass ten: with eight selected and three
        // new, 11 > 10 and the toast says "Can attach maximum 2 more attachments." None of the
        // three are added.
        if ((tempattachment.size() + selectedListofPhotosToShare.size()) > 10){
            Toast.makeText(context, "Can attach maximum "+ (10 - selectedListofPhotosToShare.size()) +" more attachments.", Toast.LENGTH_SHORT).show();
        }
        else{
            Boolean anyNotSupported = false;
            String attachmentNotSupported = "";
            HashMap<String,Integer> attachmentMap = new HashMap<String, Integer>();
            if (tempattachment.size() > 0) {
                for (int i = 0; i < tempattachment.size(); i++) {
                    // The comparison with equals is case-sensitive against lowercase names, so an
                    // extension given as "JPG" would count as unsupported.
                    String extention = tempattachment.get(i).getExt();
                    if (!extention.equals("gif") && !extention.equals("jpg")
                            && !extention.equals("png") && !extention.equals("pdf")
                            && !extention.equals("doc") && !extention.equals("xls")
                            && !extention.equals("zip") && !extention.equals("docx")
                            && !extention.equals("xlsx") && !extention.equals("txt")
                            && !extention.equals("html") && !extention.equals("ppt")
                            && !extention.equals("pptx") && !extention.equals("dat")
                            && !extention.equals("xlsm")) {
                        anyNotSupported = true;
                        // The map serves as a set, so each unsupported extension appears once in
                        // the message however many files share it.
                        attachmentMap.put(extention, 1);
                    }else {
                        // Each accepted item is appended to the shared list and the adapter is
                        // rebuilt straight away, once per accepted item.
                        selectedListofPhotosToShare.add(tempattachment.get(i));
                        loadAttachments(selectedListofPhotosToShare);

                    }

                }
                // Builds the message part by prefixing each rejected extension with a dot, so
                // "mp4" and "apk" give ".mp4.apk"; HashMap iteration order is not defined.
                Iterator it = attachmentMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    attachmentNotSupported = attachmentNotSupported + "." + pair.getKey();
                }
                // Supported files from the same batch have already been added even when some were
                // rejected here.
                if(anyNotSupported){
                    Toast.makeText(context,"Cannot attach "+attachmentNotSupported+" files" , Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
