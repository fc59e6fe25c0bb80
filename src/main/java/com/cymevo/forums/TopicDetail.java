/*
 * Shows one forum topic as a scrolling thread and lets the user reply, quote a reply by swiping
 * it, and start a reply with attachments. allstart empties TopicDetailList and runs
 * AsyncTaskTopicDetail, which fetches one page of replies. On the main thread that task then
 * merges in unsent replies read back from the local Forums table, puts the server replies, the
 * topic body and, after a full page, a load-more row in front, and rebinds TopicsDetailAdapter.
 * Send adds an unsent reply at once, queues it locally and starts ForumsSyncTask. A broadcast from
 * the posting service later marks that reply posted, drops it on status 403 or 500, or reloads the
 * thread. The receiver is registered only between onResume and onPause, and onDestroy clears
 * unique_task_id so that a fetch still running skips its parsing.
 */
package com.cymevo.forums;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ResidentContactDetail;
import com.cymevo.community.StaffContactDetail;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACForumsDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.jobs.ForumsSyncTask;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACDownloadHelper;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDataSource;
import com.cymevo.util.AcNotification;
import com.cymevo.util.FetchZipTask;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetail extends AppCompatActivity {
    /**
     * Screen state from the launch extras and from the server reply. is_member, is_main_group and
     * members_count start as "" so that equals calls on them work when the extra is absent. Only
     * the exact string "false" in is_member turns replying off. topic_title starts from the
     * topic_desc extra and is replaced by the server subject on each fetch.
     */
    String username,topic_title , unique_task_id ,topic_id , group_id , is_member = "" ,loged_in_user_url,topic_name,forum_name ,is_main_group = "" , members_count = "";
    TextView reply_posted_by_text , reply_text_textview , reply_textview , panelText1; EditText msg , replyMsg ; Button retry;
    AppResponseBean response; JSONArray comm_array,t_detail; JSONObject t_group ; RecyclerView replies_list_view;
    /**
     * Owned by this instance, so another instance of this screen keeps its own list. The adapter
     * holds this same reference, so each clear(), add() or remove() here changes what the adapter
     * shows once it is notified.
     */
    TopicsDetailAdapter mTopicsDetailsAdapter ; private ArrayList<TopicDetails> TopicDetailList;
    /**
     * topicdetail holds only the task started by allstart, which is the one onDestroy cancels.
     * Load-more clicks start their own tasks without storing them here.
     */
    AsyncTaskTopicDetail topicdetail; String response_group_id ; TopicDetails temp_topic_detail ; JSONObject temp_object;
    SharedPreferences preferences; AttachmentPreview attachment ; ArrayList<AttachmentPreview> attachment_url ;
    /**
     * current_server_count is the number of replies in the latest page. It is compared with
     * server_data_count to decide whether a load-more row is added, and it sets the scroll target
     * after a fetch. onStart resets it to 0.
     */
    JSONArray temp_attachments_array; String url; ImageLoader imageLoader; Integer current_server_count;
    RelativeLayout reply_messg_layout;  JSONObject json_object,json_obj,json_object1; private Activity context ;
    /**
     * post_id and parent_post_id hold the quote target chosen by a right swipe. Both are "" when
     * no reply is quoted. Send, close_button and allstart reset them to "" so that a later reply
     * is not attached to an old quote by mistake.
     */
    String reply , user_id ,unique_id , post_id = "" , parent_post_id = ""; ImageView reply_button; private View mErrorPanel;
    /**
     * is_service is true from onPreExecute to onPostExecute of a fetch. getSwipeDirs reads it and
     * refuses every swipe meanwhile, because the list is being taken apart and rebuilt under the
     * RecyclerView.
     */
    ProgressBar progress; Boolean  is_service = false; String topic_status; ImageView close_button;
    /**
     * These four strings are the row kinds stored on each TopicDetails. getItemViewType maps them
     * to view types 0 to 3 in this order, and the fetch code and getSwipeDirs compare against
     * them. A new row kind needs a string here and a branch in both adapter methods.
     */
    String TOPIC_DESC = "desc" , USER_REPLIES = "user" , OTHER_REPLIES = "other" , LOAD_MORE = "load_more";
    String exceptionMessage=null;   String json, path;  String extendedurl; ImageView pending_image;
    String replie_count = "0"; Intent intent ;   AttachmentPreview reply_attachment; ClipData mClipData; Uri imageuri;
    /**
     * isCancelled is set only in onDestroy, and every error path checks it before writing
     * exceptionMessage. launched_by_notif switches Up and Back to navigating to the parent screen.
     * is_pending is set when the topic's status is "Pending", and it hides the reply input.
     */
    boolean isCancelled=false; boolean launched_by_notif = false; Menu mymenu; boolean is_pending = false ;
    /**
     * load_more is the offset sent with the request. It is 0 for the first page and grows by
     * server_data_count, the server's max_result_per_page, on each load-more click. With a page
     * size of 20 the offsets go 0, 20, 40. is_custom_gallary tells the 321 permission result which
     * picker to reopen.
     */
    int PICK_FILE_MULTIPLE=10; int load_more = 0 , server_data_count = 0 ; boolean is_custom_gallary = false;
    private final String TAG = "TopicDetail";
    private BroadcastReceiver receiver;
    /**
     * This handler is created on the main thread together with the screen, so a message sent from
     * doInBackground is handled where views may be touched. Only what == 2 is handled. It shows
     * exceptionMessage on the error panel with a retry button that hides the panel and reloads
     * through refresh. AsyncTaskGetType reports here, while AsyncTaskTopicDetail uses its own
     * handler, which also hides the list.
     */
    private Handler ExceptionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                panelText1 = (TextView) findViewById(R.id.panelText1);
                retry    = (Button) findViewById(R.id.retry);
                panelText1.setText(exceptionMessage);
                Log.i(TAG, "network error");
                TopicListActivity.showLogic(mErrorPanel);
                retry.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        TopicListActivity.hideLogic(mErrorPanel);
                        refresh();
                    }
                });
                // The spinner is hidden so that the error panel is the only sign left of the
                // failed request.
                progress.setVisibility(View.GONE);
            }
        }
    };

    {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is expected to carry extras. unique_id is the id that Send or the
                // local queue gave the entry, and it is the only key used to find the matching
                // row.
                String unique_id = intent.getExtras().getString("unique_id");
                String status_code = intent.getExtras().getString("status_code");
                if (unique_id != null && status_code != null) {
                    // A 403 or 500 status removes the unsent row and shows the broadcast's
                    // status_message. The search runs from the end, where local entries sit, and
                    // break stops after the first match, so one broadcast removes at most one row.
                    // Any other status, or a broadcast without status_code, goes to refreshList
                    // instead.
                    if (status_code.equalsIgnoreCase("403") || status_code.equalsIgnoreCase("500")) {
                        for (int i = TopicDetailList.size() - 1; i >= 0; i--) {
                            if (TopicDetailList.get(i).getPost_unique_id().equals(unique_id)) {
                                TopicDetailList.remove(i);
                                mTopicsDetailsAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), intent.getExtras().getString("status_message"), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    } else {
                        refreshList(intent,unique_id);
                    }
                } else if (unique_id != null) {
                    refreshList(intent,unique_id);
                }
            }
        };
    }

    /**
     * Applies a posting result to the entry whose post_unique_id matches. An entry with a non-null
     * attachment list causes a full reload through allstart instead of an in-place update. A
     * text-only entry, which Send creates with a null list, is marked posted and updated with the
     * unit and quote data from the broadcast. Only the first match from the end is handled.
     */
    private void refreshList(Intent intent, String unique_id){
        for(int i =TopicDetailList.size() -1 ; i>=0; i--){
            TopicDetails temp = TopicDetailList.get(i);
            if(temp.getPost_unique_id().equals(unique_id)){
                if(temp.getAttachment_list() != null){
                    TopicDetailList.clear();
                    allstart();
                }else{
                    temp.setPosted(true);
                    // Each extra is copied only when it is not the literal text "null", and that
                    // text becomes "". A key absent from the extras makes getString return null,
                    // which passes this test, so the field is then set to null. The adapter's
                    // quote check tests for null as well as "".
                    if (intent.getExtras() != null && !"null".equals(intent.getExtras().getString("unit"))) {
                        temp.setUnit(intent.getExtras().getString("unit"));
                    }else{
                        temp.setUnit("");
                    }

                    if (intent.getExtras() != null && !"null".equals(intent.getExtras().getString("parent_post_id"))) {
                        // The broadcast's parent_post_id goes into Post_id, matching the pairing
                        // Send uses, where the screen's parent_post_id field is also stored
                        // through setPost_id.
                        temp.setPost_id(intent.getExtras().getString("parent_post_id"));
                    }else{
                        temp.setPost_id("");
                    }

                    if (intent.getExtras() != null && !"null".equals(intent.getExtras().getString("reply_posted_by"))) {
                        temp.setRef_full_name(intent.getExtras().getString("reply_posted_by"));
                    }else{
                        temp.setRef_full_name("");
                    }

                    if (intent.getExtras() != null && !"null".equals(intent.getExtras().getString("comment_text"))) {
                        temp.setRef_reply(intent.getExtras().getString("comment_text"));
                    }else{
                        temp.setRef_reply("");
                    }

                    // The adapter is told to rebind so that the row loses its pending timer, since
                    // isPosted is now true, and shows the quote box built from the ref fields.
                    mTopicsDetailsAdapter.notifyDataSetChanged();
                }
            // The loop must stop here. After allstart has cleared the list, going on to the next
            // index would call get on an empty list.
            break;
            }
        }
    }

    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PostReplyWithAttachmentUsingService.BROADCAST_ACTION);
        // Errors from registerReceiver are swallowed so that the screen still resumes. onPause
        // wraps unregisterReceiver for the same reason, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        try{
            registerReceiver(receiver,filter);
        }catch (Exception e){}
        super.onResume();
    }

    @Override
    protected void onPause() {
        try{
            unregisterReceiver(receiver);
        }catch (Exception e){}
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_layout);
        context = this;
        imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        // The keyboard stays hidden when the screen opens, so the thread is shown first rather
        // than the reply box.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        setSupportActionBar(((Toolbar) findViewById(R.id.topic_detail_toolbar)));
        replyMsg = findViewById(R.id.reply_text);
        pending_image = findViewById(R.id.loading_image);
        // The error panel is inflated once from its stub and hidden. Both error handlers later
        // show it with their message.
        mErrorPanel = ((ViewStub)this.findViewById(R.id.error_panel_stub)).inflate();
        panelText1 = (TextView) this.findViewById(R.id.panelText1);
        progress =   findViewById(R.id.progressForum);
        reply_button = (ImageView) findViewById(R.id.replybutton);
        retry = this.findViewById(R.id.retry);reply_posted_by_text = findViewById(R.id.reply_posted_by_text);
        reply_textview = (TextView) findViewById(R.id.reply_text_rowValue);
        reply_text_textview = (TextView) findViewById(R.id.reply_text_row);
        reply_messg_layout  = (RelativeLayout) findViewById(R.id.reply_messg_layout); close_button = findViewById(R.id.close_button);
        mErrorPanel.setVisibility(View.GONE);
        ACHelper helper = new ACHelper();
        // user_id is compared with each reply's replied_by during a fetch to choose between the
        // own-reply and other-reply layouts.
        user_id = helper.getLoggedInUserId(context);
        replies_list_view   = (RecyclerView) findViewById(R.id.reply_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        replies_list_view.setLayoutManager(layoutManager);
        // The poster name for new replies comes from the "LoginScreen" preferences key "uname".
        // When the key is absent the literal default "username" is used.
        preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE); username = preferences.getString("uname", "username");
        TopicDetailList  = new ArrayList<TopicDetails>();
        attachments_list = new ArrayList<AttachmentPreview>();
        attachment_url = new ArrayList<AttachmentPreview>();  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // unique_task_id is a random id for this screen instance. Every fetch receives it as its
        // parameter and parses only while it still equals this field, which onDestroy sets to
        // null.
        Bundle extras = getIntent().getExtras();  unique_task_id = UUID.randomUUID().toString();
        // The subject from the extras titles the toolbar only when both the subject and the
        // description are present. After a fetch the toolbar shows the group name instead.
        if(extras != null && extras.getString("topic_subject") != null && extras.getString("topic_desc") != null){
            getSupportActionBar().setTitle(""+getIntent().getExtras().getString("topic_subject"));
            topic_title =  getIntent().getExtras().getString("topic_desc");
        }
        if(extras !=null && extras.getString("topic_id") != null && extras.getString("group_id") != null){
            topic_id =getIntent().getExtras().getString("topic_id");
            group_id =  getIntent().getExtras().getString("group_id");
        }
        if(extras !=null && extras.containsKey("launched_by_notif")){
            launched_by_notif = extras.getBoolean("launched_by_notif");
        }
        if(extras !=null && extras.containsKey("is_member")){
            is_member = getIntent().getExtras().getString("is_member");
        }
        if(extras !=null && extras.containsKey("is_main_group")){
            is_main_group = extras.getString("is_main_group");
        }
        if(extras !=null && extras.containsKey("members_count")){
            members_count =  extras.getString("members_count");
        }
        // This first adapter shows the list while the first fetch runs. Each completed fetch
        // replaces it with a new adapter over the same list.
        mTopicsDetailsAdapter = new TopicsDetailAdapter(TopicDetail.this,TopicDetailList);
        replies_list_view.setAdapter(mTopicsDetailsAdapter);
        TopicDetailList.clear();
        // Non-members get a disabled reply box and a greyed, disabled send button.
        // onCreateOptionsMenu applies the same test to hide the attachment item.
        if(is_member.equals("false")){
            reply_button.setEnabled(false);
            replyMsg.setEnabled(false);
            reply_button.setColorFilter(getResources().getColor(R.color.gray));
        }
        allstart();
        // Closing the quote bar cancels the quote. Both ids and the quoted texts are cleared, so
        // the next Send posts a plain reply with "" ids.
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent_post_id = "";
                post_id = "";
                reply_posted_by_text.setText("");
                reply_text_textview.setText("");
                reply_messg_layout.setVisibility(View.GONE);
            }
        });
        // The theme colours are applied to the whole screen once the layout is set up.
        ViewGroup l = (ViewGroup) findViewById(R.id.forum_topics_coordinator);
        MultiThemeController.getInstance().ChangeColor(l);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    /**
     * On the first ask only, it records through ACHelper that the permission has been requested.
     * It then requests it either way, in the same form on both branches. The answer arrives in
     * onRequestPermissionsResult under requestCode.
     */
    private void requestPermission(String permission,Integer requestCode) {
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The camera screen is started with request code 1, and onActivityResult reads the taken
     * picture's path from the "capturePath" extra.
     */
    private void openCameraIntent(){
        Intent intent2  = new Intent(this.context,ACCamera.class);
        startActivityForResult(intent2,1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The request codes are 123 for the camera chain, 12 for storage before a download, and
        // 321 for read access before a picker.
        switch (requestCode) {
            case 123:
                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. The popup asks for
                // CAMERA first, and after that grant this branch asks for storage with the same
                // code 123. Example: neither permission is held, CAMERA is granted, then storage
                // is granted, and only then the camera opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,context)){
                        openCameraIntent();
                    }else{
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,123);
                    }
                } else {
                    // On a denial, the permission checked for a rationale is the one still
                    // missing: storage if CAMERA is already held, otherwise CAMERA. When no
                    // rationale should be shown, as after the user chose not to be asked again,
                    // the dialog offers the app's settings page, because a new request would show
                    // no prompt.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,context) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Permission necessary");
                        alertDialog.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        alertDialog.create().show();
                    }

                }
                break;
            // A storage grant only shows a toast. The tapped attachment is not remembered, so the
            // user taps it again to start the download.
            case 12:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context,getString(R.string.permission_granted_msg),Toast.LENGTH_SHORT).show();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Permission necessary");
                        alertDialog.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        alertDialog.create().show();
                    }

                }
                break;

            // The grant reopens the picker the user chose before the prompt. With
            // is_custom_gallary true, the album selector opens, limited to 10 images and returning
            // under 2000. Otherwise the system chooser opens for any local file type, allowing
            // several, and returns under PICK_FILE_MULTIPLE.
            case 321:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(is_custom_gallary){
                        Intent i = new Intent(TopicDetail.this, AlbumSelectActivity.class);
                        i.putExtra("limit", 10);
                        startActivityForResult(i, 2000);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_FILE_MULTIPLE);
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Permission necessary");
                        alertDialog.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        alertDialog.create().show();
                    }

                }
                break;
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.forum_topic_detail_menu, menu);
        mymenu = menu;
        // The attachment action is hidden for non-members, on the same "false" test that locks the
        // reply box.
        if(is_member.equals("false")){
            mymenu.findItem(R.id.attachment_topic).setVisible(false);
        }else{
            mymenu.findItem(R.id.attachment_topic).setVisible(true);
        }
        return true;
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                {
                // When opened from a notification there is no usual back stack, so Up builds the
                // parent screen's intent with the group extras and navigates to it. is_member is
                // forced to "true" on that intent.
                if (launched_by_notif) {
                    Intent upIntent = NavUtils.getParentActivityIntent(this);
                    upIntent.putExtra("group_id", group_id);
                    upIntent.putExtra("main_group", is_main_group);
                    upIntent.putExtra("member_count", members_count);
                    upIntent.putExtra("is_member", "true");
                    NavUtils.navigateUpTo(this, upIntent);
                }else if(replyMsg.getText().toString().length() > 0){
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlertDialog(this, 0, Html.fromHtml("All the text entered will be lost. Are you sure, you want to exit?"),
                            "YES", "NO", true, true, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    if (which == 2) {
                                        Intent intent = new Intent(TopicDetail.this.context,TopicListActivity.class);
                                        intent.putExtra("group_id",group_id);
                                        intent.putExtra("main_group",is_main_group);
                                        intent.putExtra("member_count",members_count);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("is_member",is_member);
                                        TopicDetail.this.startActivity(intent);
                                    }
                                }
                            }, "Alert",true);

                }else{
                    finish();
                }
            return true;
            }
            case R.id.attachment_topic :{
                // The popup is anchored to the toolbar's attachment item and offers camera,
                // gallery and other-file sources.
                PopupMenu popup = new PopupMenu (context, findViewById(R.id.attachment_topic));
                // force the popup menu to show its item icons
                try {
                    // A declared field named mPopup is looked up on the popup, and
                    // setForceShowIcon(true) is invoked on its value by reflection. Any failure is
                    // only printed, and the popup still opens without forced icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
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
                }catch (Exception e){
                    e.printStackTrace();
                }
                popup.getMenuInflater().inflate(R.menu.new_topic_attachments_menu, popup.getMenu());
                popup.getMenu().findItem(R.id.popup_attach_camera).setVisible(true);
                popup.getMenu().findItem(R.id.popup_attach_gallery).setVisible(true);
                popup.getMenu().findItem(R.id.popup_attach_other).setVisible(true);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_attach_camera:
                                // The camera opens directly only when both camera and storage
                                // permissions are held. Otherwise the chain starts by asking for
                                // CAMERA under 123.
                                if(ACHelper.isPermissionAllowed(Manifest.permission.CAMERA,context) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,context) ) {
                                    openCameraIntent();
                                }else{
                                    requestPermission(Manifest.permission.CAMERA,123);
                                }
                                break;

                            case R.id.popup_attach_gallery:
                                if(ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE,context)){
                                    Intent i = new Intent(TopicDetail.this.context, AlbumSelectActivity.class);
                                    i.putExtra("limit", 10);
                                    startActivityForResult(i, 2000);
                                }else{
                                    // The flag is set before asking so that the 321 result reopens
                                    // the album selector rather than the system chooser.
                                    is_custom_gallary = true;
                                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,321);
                                }
                                break;
                            case R.id.popup_attach_other:
                                // Other files go through ACHelper.openFile with request code 43.
                                // Their result is handled in onActivityResult through
                                // FetchZipTask.
                                if(ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, TopicDetail.this)){
                                    ACHelper.openFile(TopicDetail.this,43);
                                }else{
                                    is_custom_gallary = false;
                                    ACHelper.requestPermissionAndContinue(TopicDetail.this,43);
                                }
                                break;

                        }
                        return true;
                    }
                });
                popup.show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps the server's user_relationship_type to the label shown before the unit. The three owner
     * types give "Owner", "Tenant" and "Family of Tenant" give "Tenant", and any other value gives
     * "Community Representative". Matching is exact and case-sensitive through ArrayList.contains.
     * Callers pass "" instead of calling this when the JSON value is null.
     */
    public String getRelationship(String type) {
        if (mOwnerRelationTypes.contains(type)) {
            return "Owner";
        } else if (mTenantsRelationTypes.contains(type)) {
            return "Tenant";
        } else {
            return "Community Representative";
        }
    }
    /**
     * Binds the four row kinds of the thread: the topic body, the user's own replies, other
     * people's replies and the load-more button. It keeps no copy of the list, so the screen calls
     * a notify method after each change. Binding also wires the clicks: the poster's name or
     * picture opens a contact screen, attachment rows download or open a file, and the button
     * fetches the next page.
     */
    public class TopicsDetailAdapter extends RecyclerView.Adapter {
        private ArrayList<TopicDetails> TopicsDetailList ;
        /**
         * posted_user_id, posted_user_name and comment_posted_by_url are overwritten on every
         * bind, so they describe only the row bound most recently. v holds the last inflated
         * attachment preview layout.
         */
        private LayoutInflater inflater1; private Activity activity; String posted_user_id;  String posted_user_name; String comment_posted_by_url ;
        View v ;
        public TopicsDetailAdapter(Activity activity, ArrayList<TopicDetails> groupList) {
            TopicsDetailList = groupList; this.activity = activity;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // Each type inflates its own row layout and applies the theme to it. Any other
            // viewType returns null, so every list entry must carry one of the four type strings,
            // or RecyclerView cannot create a row for it.
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_reply_desc_row, null);
                ViewGroup layout = (ViewGroup) v.findViewById(R.id.topic_reply_desc_layout);
                MultiThemeController.getInstance().ChangeColor(layout);
                v.setId(viewType);
                return new DescHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_reply_user_row, null);
                ViewGroup layout = (ViewGroup) v.findViewById(R.id.topic_reply_desc_layout);
                MultiThemeController.getInstance().ChangeColor(layout);
                v.setId(viewType);
                return new UserHolder(v);
            }
            else if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_reply_other_row, null);
                ViewGroup layout = (ViewGroup) v.findViewById(R.id.topic_reply_desc_layout);
                MultiThemeController.getInstance().ChangeColor(layout);
                v.setId(viewType);
                return new OtherUserHolder(v);
            }
            else if (viewType == 3) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_reply_load_more, null);
                ViewGroup layout = (ViewGroup) v.findViewById(R.id.topic_reply_desc_layout);
                MultiThemeController.getInstance().ChangeColor(layout);
                v.setId(viewType);
                return new LoadMoreHolder(v);
            } else {
                return null;
            }
        }
        @Override
        public int getItemViewType(int position) {
            // A row whose topic type is null throws here. A type outside the four strings gives
            // -1, which onCreateViewHolder cannot serve.
            if ((TopicsDetailList.get(position)).getTopic_type().equals(TOPIC_DESC)) {
                return 0;
            } else if ((TopicsDetailList.get(position)).getTopic_type().equals(USER_REPLIES)) {
                return 1;
            }
            else if ((TopicsDetailList.get(position)).getTopic_type().equals(OTHER_REPLIES)) {
                return 2;
            }
            else if ((TopicsDetailList.get(position)).getTopic_type().equals(LOAD_MORE)) {
                return 3;
            } else {
                return -1;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int View_Type = getItemViewType(position);
            final TopicDetails topic = TopicsDetailList.get(position);
            posted_user_id = topic.getComment_posted_user_id();
            posted_user_name = topic.getComment_posted_by();
            comment_posted_by_url = topic.getComment_posted_user_url();
            int view_type = Integer.parseInt("0");
            if (View_Type == view_type) {
                {
                    final DescHolder holder1 = (DescHolder) holder;
                    holder1.user_img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openPoster(topic);
                        }
                    });

                    holder1.comment_posted_by.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openPoster(topic);
                        }
                    });

                    // The attachment table is emptied first because holders are reused and may
                    // still hold rows from an earlier binding. It then gets one preview row per
                    // attachment.
                    if (topic.getAttachment_list() != null && topic.getAttachment_list().size() > 0) {
                        holder1.attachments.setVisibility(View.VISIBLE);
                        holder1.attachments.removeAllViewsInLayout();
                        for (int counter = 0; counter < topic.getAttachment_list().size(); counter++) {
                            // inflater1 stays null, so a fresh preview layout is inflated for
                            // every attachment. That matters because a single row view cannot sit
                            // in two tables.
                            if (inflater1 == null) {
                                v = LayoutInflater.from(ACAndroidApplication.getContext()).inflate(R.layout.topic_detail_attachments_preview_row, null);
                            }
                            final TableRow row = v.findViewById(R.id.topic_detaul_attachement_table_row);
                            TextView label = v.findViewById(R.id.attachment_name);
                            url = topic.getAttachment_list().get(counter).getDoc();
                            NetworkImageView itemImage = v.findViewById(R.id.network_image);
                            ImageLoader imgloader = ACAndroidApplication.getInstance().getImageLoader();
                            itemImage.setImageUrl(topic.getAttachment_list().get(counter).getDoc(), imgloader);
                            imgloader.get(topic.getAttachment_list().get(counter).getDoc(),
                                    ImageLoader.getImageListener(itemImage, R.drawable.file_preview,
                                            R.drawable.ic_error_black_24dp));
                            label.setText(topic.getAttachment_list().get(counter).getName());
                            if (row.getChildCount() > 0) {
                                row.removeAllViewsInLayout();
                                row.addView(itemImage);
                                row.addView(label);
                            }
                            // The index is copied into a final local because the click listener
                            // runs later, when counter has already moved on.
                            final int temp1 = counter;
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Posted attachments are downloaded by their document id and
                                    // name, and storage permission is needed first. Without it the
                                    // request goes out under code 12, and the user must tap again
                                    // after granting.
                                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,context)){
                                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url",topic.getAttachment_list().get(temp1).getDoc_id(),
                                                topic.getAttachment_list().get(temp1).getName(),context);
                                    }else{
                                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
                                    }
                                }
                            });
                            // The row stands inside the shared row layout's root; it is taken out to go into this table.
                            ((ViewGroup) v).removeView(row);
                            holder1.attachments.addView(row);
                        }
                    } else {
                        holder1.attachments.setVisibility(View.GONE);
                    }
                    // The poster's picture loads through the shared ImageLoader, with the
                    // empty-profile image as the placeholder and an error icon as the fallback.
                    holder1.user_img.setImageUrl(comment_posted_by_url,imageLoader);
                    imageLoader.get(comment_posted_by_url, ImageLoader.getImageListener(holder1.user_img, R.drawable.empty_user_profile,
                            R.drawable.ic_error_black_24dp));

                    holder1.comment_posted_by.setText(topic.getComment_posted_by()); holder1.comment_posted_on.setText(topic.getComment_posted_on());
                    holder1.comment_text.setText(topic.getComment_text());  holder1.subject_text.setText(topic.getSubject());

                    // The label reads "Relationship, Unit" when a relationship is known, for
                    // example "Owner, " followed by the unit name. Otherwise it shows the unit
                    // alone.
                    if(topic.getRelationship()==null || topic.getRelationship().equalsIgnoreCase("")){
                        holder1.unit_text.setText(topic.getUnit());
                    }else {
                        holder1.unit_text.setText(topic.getRelationship() + ", " + topic.getUnit());
                    }
                    ViewGroup l = (ViewGroup) findViewById(R.id.forum_topics_coordinator);
                    MultiThemeController.getInstance().ChangeColor(l);

                }

            } else if (View_Type == Integer.parseInt("1")) {
                {
                    final UserHolder holder1 = (UserHolder) holder;
                    holder1.comment_posted_by.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openPoster(topic);
                        }
                    });

                    // The timer icon marks a reply that is still waiting to be posted. refreshList
                    // clears it when the service's broadcast arrives.
                    if (topic.isPosted() == false) {
                        holder1.timer.setVisibility(View.VISIBLE);
                    } else {
                        holder1.timer.setVisibility(View.GONE);
                    }
                    // The quote box shows only when the reply quotes someone, that is, when
                    // ref_full_name is neither null nor "".
                    if (topic.getRef_full_name() != null && !topic.getRef_full_name().equals("")) {
                        holder1.reply_layout.setVisibility(View.VISIBLE);
                        holder1.ref_full_name.setText(topic.getRef_full_name());
                        holder1.ref_reply.setText(topic.getRef_reply());
                    } else {
                        holder1.reply_layout.setVisibility(View.GONE);
                    }
                    if (topic.getAttachment_list() != null && topic.getAttachment_list().size() > 0) {
                        holder1.attachments.setVisibility(View.VISIBLE);
                        holder1.attachments.removeAllViews();
                        holder1.attachments.removeAllViewsInLayout();
                        for (int counter = 0; counter < topic.getAttachment_list().size(); counter++) {
                            if (inflater1 == null) {
                                v = LayoutInflater.from(ACAndroidApplication.getContext()).inflate(R.layout.topic_detail_attachments_preview_row, null);
                            }
                            final TableRow row = v.findViewById(R.id.topic_detaul_attachement_table_row);
                            TextView label = v.findViewById(R.id.attachment_name);
                            // A posted reply's attachments are server thumbnails that download on
                            // a tap. An unsent reply's attachments are local file paths shown and
                            // opened from the device.
                            if (topic.isPosted()) {
                                NetworkImageView itemImage = (NetworkImageView) v.findViewById(R.id.network_image);
                                ImageLoader imgloader = ACAndroidApplication.getInstance().getImageLoader();
                                itemImage.setImageUrl(topic.getAttachment_list().get(counter).getDoc(), imgloader);
                                imgloader.get(topic.getAttachment_list().get(counter).getDoc(),
                                        ImageLoader.getImageListener(itemImage, R.drawable.file_preview,
                                                R.drawable.ic_error_black_24dp));
                                url = topic.getAttachment_list().get(counter).getDoc();
                                label.setText(topic.getAttachment_list().get(counter).getName());
                                if (row.getChildCount() > 0) {
                                    row.removeAllViewsInLayout();
                                    row.addView(itemImage);
                                    row.addView(label);

                                    ((ViewGroup) v).removeView(row);
                                    holder1.attachments.addView(row);
                                }

                                final int temp1 = counter;
                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
                                            ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", topic.getAttachment_list().get(temp1).getDoc_id(),
                                                    topic.getAttachment_list().get(temp1).getName(), context);
                                        } else {
                                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                                        }
                                    }
                                });

                            } else {
                                ImageView itemImage = (ImageView) v.findViewById(R.id.image_view);
                                itemImage.setVisibility(View.VISIBLE);
                                label.setText(topic.getAttachment_list().get(counter).getName());
                                //if not posted , image will be stored on local storage
                                ImageFileFilter imgFilter = new ImageFileFilter();
                                // Only files the image filter accepts are decoded into a
                                // thumbnail, through ACHelper.decodeSampledBitmapFromFilePath with
                                // a 20 by 20 request. Other file types keep the layout's default
                                // image and still get their name and row.
                                if (imgFilter.accept(new File(topic.getAttachment_list().get(counter).getDoc()))) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(topic.getAttachment_list().get(counter).getDoc(), options);
                                    itemImage.setImageBitmap(ACHelper.decodeSampledBitmapFromFilePath(topic.getAttachment_list().get(counter).getDoc(),
                                            R.id.image_view, 20, 20));
                                    if (row.getChildCount() > 0) {
                                        row.removeAllViewsInLayout();
                                        row.addView(itemImage);
                                        row.addView(label);
                                        ((ViewGroup) v).removeView(row);
                                        holder1.attachments.addView(row);
                                    }
                                } else {
                                    if (row.getChildCount() > 0) {
                                        row.removeAllViewsInLayout();
                                        row.addView(itemImage);
                                        row.addView(label);
                                        ((ViewGroup) v).removeView(row);
                                        holder1.attachments.addView(row);
                                    }

                                }

                                final int temp = counter;
                                // A tap on an unsent attachment opens the local file with
                                // ACTION_VIEW, using the content type ACHelper derives from the
                                // file. When no app accepts that type, startActivity throws and a
                                // not-supported toast is shown instead.
                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i(TAG, "not posted image download");
                                        Log.i(TAG, "posted image download");
                                        String content_type = ACHelper.getContentType(new File(topic.getAttachment_list().get(temp).getDoc()));
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setDataAndType( ACHelper.getFileUri(context,topic.getAttachment_list().get(temp).getDoc()), content_type);
                                        try {
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(context, context.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                            }

                        }
                    } else {
                        holder1.attachments.setVisibility(View.GONE);
                    }
                    holder1.comment_posted_by.setText(topic.getComment_posted_by());
                    holder1.comment_posted_on.setText(topic.getComment_posted_on());
                    holder1.comment_text.setText(topic.getComment_text());
                    if(topic.getRelationship()==null || topic.getRelationship().equalsIgnoreCase("")){
                        holder1.unit_text.setText(topic.getUnit());
                    }else {
                        holder1.unit_text.setText(topic.getRelationship() + ", " + topic.getUnit());
                    }
                    ViewGroup l = (ViewGroup) findViewById(R.id.forum_topics_coordinator);
                    MultiThemeController.getInstance().ChangeColor(l);

                }
            }

            else if (View_Type == Integer.parseInt("2")) {
                {
                    final OtherUserHolder holder1 = (OtherUserHolder) holder;
                    holder1.user_img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openPoster(topic);
                        }
                    });

                    holder1.comment_posted_by.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            openPoster(topic);
                        }
                    });


                    if (topic.getAttachment_list() != null && topic.getAttachment_list().size() > 0) {
                        holder1.attachments.setVisibility(View.VISIBLE);
                        holder1.attachments.removeAllViewsInLayout();
                        for (int counter = 0; counter < topic.getAttachment_list().size(); counter++) {
                            if (inflater1 == null) {
                                v = LayoutInflater.from(ACAndroidApplication.getContext()).inflate(R.layout.topic_detail_attachments_preview_row, null);
                            }

                            final TableRow row = v.findViewById(R.id.topic_detaul_attachement_table_row);
                            TextView label = v.findViewById(R.id.attachment_name);
                            url = topic.getAttachment_list().get(counter).getDoc();
                            NetworkImageView itemImage = (NetworkImageView) v.findViewById(R.id.network_image);
                            ImageLoader imgloader = ACAndroidApplication.getInstance().getImageLoader();
                            itemImage.setImageUrl(topic.getAttachment_list().get(counter).getDoc(), imgloader);
                            imgloader.get(topic.getAttachment_list().get(counter).getDoc(),
                                    ImageLoader.getImageListener(itemImage, R.drawable.file_preview,
                                            R.drawable.ic_error_black_24dp));
                            label.setText(topic.getAttachment_list().get(counter).getName());
                            if (row.getChildCount() > 0) {
                                row.removeAllViewsInLayout();
                                row.addView(itemImage);
                                row.addView(label);
                            }
                            final int temp1 = counter;
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,context)){
                                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url",topic.getAttachment_list().get(temp1).getDoc_id(),
                                                topic.getAttachment_list().get(temp1).getName(),context);
                                    }else{
                                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
                                    }
                                }
                            });
                            ((ViewGroup) v).removeView(row);
                            holder1.attachments.addView(row);
                        }
                    } else {
                        holder1.attachments.setVisibility(View.GONE);
                    }
                    holder1.user_img.setImageUrl(comment_posted_by_url,imageLoader);
                    imageLoader.get(comment_posted_by_url, ImageLoader.getImageListener(holder1.user_img, R.drawable.empty_user_profile,
                            R.drawable.ic_error_black_24dp));
                    holder1.comment_posted_by.setText(topic.getComment_posted_by());
                    holder1.comment_posted_on.setText(topic.getComment_posted_on());
                    holder1.comment_text.setText(topic.getComment_text());
                    if(topic.getRelationship()==null || topic.getRelationship().equalsIgnoreCase("")){
                        holder1.unit_text.setText(topic.getUnit());
                    }else {
                        holder1.unit_text.setText(topic.getRelationship() + ", " + topic.getUnit());
                    }
                    // Replies from others show the quote box on the same test as the user's own
                    // replies.
                    if (topic.getRef_full_name() != null && !topic.getRef_full_name().equals("")) {
                        holder1.reply_layout.setVisibility(View.VISIBLE);
                        holder1.ref_full_name.setText(topic.getRef_full_name());
                        holder1.ref_reply.setText(topic.getRef_reply());
                    } else {
                        holder1.reply_layout.setVisibility(View.GONE);
                    }
                    ViewGroup l = (ViewGroup) findViewById(R.id.forum_topics_coordinator);
                    MultiThemeController.getInstance().ChangeColor(l);

                }
            }
            else if (View_Type == Integer.parseInt("3")) {
                {
                    final LoadMoreHolder holder1 = (LoadMoreHolder) holder;
                    final Button loadMoreButton = holder1.loadmore; final ProgressBar progressBar = holder1.progressBar;
                    // Holders are reused, so a row that last showed the spinner after a click is
                    // reset to a visible button and a hidden spinner before it is bound again.
                    if(loadMoreButton != null &&loadMoreButton.getVisibility() == View.INVISIBLE){
                        loadMoreButton.setVisibility(View.VISIBLE);
                    }
                    if(progressBar != null  && progressBar.getVisibility() == View.VISIBLE){
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if(loadMoreButton != null){
                        loadMoreButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                loadMoreButton.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.VISIBLE);
                                // The offset moves forward by one page before the fetch. With
                                // max_result_per_page 20, the first click requests offset 20. The
                                // topic and load-more rows are not removed here; the fetch's code
                                // 4 removes them while the topic row is still first.
                                load_more = load_more + server_data_count;
                                AsyncTaskTopicDetail loadmore = new AsyncTaskTopicDetail();
                                loadmore.execute(unique_task_id);
                            }
                        });
                    }
                    ViewGroup l = (ViewGroup) findViewById(R.id.forum_topics_coordinator);
                    MultiThemeController.getInstance().ChangeColor(l);
                }
            }
        }

        /**
         * The count is the live list size, so a notify call is needed after each change to
         * TopicDetailList.
         */
        @Override
        public int getItemCount() {
            return TopicsDetailList.size();
        }

        /**
         * Holds the topic body row: subject, body, poster name, date, unit label, poster picture
         * and attachment table.
         */
        class DescHolder extends RecyclerView.ViewHolder {
            TextView comment_posted_by, comment_posted_on,comment_text;
            CardView panel;TextView ref_full_name ,ref_reply ; RelativeLayout unread_layout;RelativeLayout main_reply_layout; LinearLayout reply_layout;
            private TextView unit_text;private TableLayout attachments; TextView subject_text;
            public CircularNetworkImageView user_img;
            public DescHolder(View itemView) {
                super(itemView);
                comment_posted_by = (TextView) itemView.findViewById(R.id.comment_posted_by);
                ref_full_name = (TextView) itemView.findViewById(R.id.ref_full_name); panel = (CardView) itemView.findViewById(R.id.panelMessageItem);
                main_reply_layout = (RelativeLayout) itemView.findViewById(R.id.main_reply_layout);
                unread_layout = (RelativeLayout) itemView.findViewById(R.id.topic_reply_desc_layout);
                ref_reply = (TextView) itemView.findViewById(R.id.ref_reply);
                reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
                comment_posted_on = (TextView) itemView.findViewById(R.id.comment_posted_on);
                attachments = (TableLayout) itemView.findViewById(R.id.attachments_table);
                comment_text = (TextView) itemView.findViewById(R.id.comment_text);
                subject_text = (TextView) itemView.findViewById(R.id.text_subject);
                unit_text = (TextView) itemView.findViewById(R.id.comment_unit_text);
                user_img = (CircularNetworkImageView) itemView.findViewById(R.id.user_img);
            }
        }

        /**
         * Holds the user's own reply row, including the pending timer and the quote box. Its unit
         * text is looked up under a different id from the other two row kinds.
         */
        public class UserHolder extends RecyclerView.ViewHolder {
            TextView comment_posted_by, comment_posted_on, comment_text;
            RelativeLayout unit_layout;
            private TableLayout attachments; LinearLayout reply_layout;
            TextView ref_full_name ,ref_reply ; ImageView timer;private TextView unit_text;
            public UserHolder(View itemView) {
                super(itemView);
                reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
                unit_layout = (RelativeLayout) itemView.findViewById(R.id.topic_reply_desc_layout);
                ref_full_name = (TextView) itemView.findViewById(R.id.ref_full_name);
                timer = (ImageView) itemView.findViewById(R.id.timer);
                ref_reply = (TextView) itemView.findViewById(R.id.ref_reply);
                comment_posted_by = (TextView) itemView.findViewById(R.id.comment_posted_by);
                comment_posted_on = (TextView) itemView.findViewById(R.id.comment_posted_on);
                attachments = (TableLayout) itemView.findViewById(R.id.attachments_table);
                comment_text = (TextView) itemView.findViewById(R.id.comment_text);
                unit_text = (TextView) itemView.findViewById(R.id.unit_text);
            }
        }

        /**
         * Holds another person's reply row, with the poster's picture, the quote box and the
         * attachment table.
         */
        class OtherUserHolder extends RecyclerView.ViewHolder  {
            TextView comment_posted_by, comment_posted_on;
            LinearLayout reply_layout; RelativeLayout main_reply_layout;
            TextView ref_full_name, ref_reply, comment_text;
            private TextView unit_text;private TableLayout attachments; RelativeLayout unread_layout;
            public CircularNetworkImageView user_img;
            public OtherUserHolder(View itemView) {
                super(itemView);
                comment_posted_by = (TextView) itemView.findViewById(R.id.comment_posted_by);
                ref_full_name = (TextView) itemView.findViewById(R.id.ref_full_name);
                reply_layout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
                unread_layout = (RelativeLayout) itemView.findViewById(R.id.topic_reply_desc_layout);
                ref_reply = (TextView) itemView.findViewById(R.id.ref_reply);
                main_reply_layout = (RelativeLayout) itemView.findViewById(R.id.main_reply_layout);
                comment_posted_on = (TextView) itemView.findViewById(R.id.comment_posted_on);
                attachments = (TableLayout) itemView.findViewById(R.id.attachments_table);
                comment_text = (TextView) itemView.findViewById(R.id.comment_text);
                unit_text = (TextView) itemView.findViewById(R.id.comment_unit_text);
                user_img = (CircularNetworkImageView) itemView.findViewById(R.id.user_img);
            }

        }

        /**
         * Holds the load-more button and the spinner that replaces it while the next page loads.
         */
        class LoadMoreHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar; Button loadmore;
            public LoadMoreHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.topic_reply_progress);
                loadmore = (Button) itemView.findViewById(R.id.topic_reply_load_more);
            }
        }
    }
    /**
     * Resets the screen to a first-page load. It cancels any quote, empties the list and notifies
     * the adapter, sets the offset to 0 and starts AsyncTaskTopicDetail, keeping it in topicdetail
     * for onDestroy. enableSwipe runs on every call, and a failure there is reported to
     * Crashlytics while loading goes on.
     */
    public void allstart(){
        try{
            enableSwipe();
        }catch (Exception e){
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(new Exception(e));
        }
        reply_posted_by_text.setText(""); reply_textview.setText("");
        reply_text_textview.setText(""); parent_post_id = ""; post_id = "";
        TopicDetailList.clear();
        // The adapter is notified right after the clear so that the RecyclerView does not keep
        // positions beyond the now empty list while the fetch runs.
        if(mTopicsDetailsAdapter != null) {
            mTopicsDetailsAdapter.notifyDataSetChanged();
        }
        replies_list_view.removeAllViewsInLayout();
        load_more = 0;
        progress.setVisibility(View.VISIBLE);
        topicdetail  = new AsyncTaskTopicDetail();
        topicdetail.execute(unique_task_id);
    }
    /**
     * The method is public, returns void and takes one View, which is the signature a layout
     * onClick handler needs. It removes the first two entries itself, the topic row at 0 and the
     * load-more row at 1. Code 4 then finds a reply first and removes nothing more. With fewer
     * than two entries the removals throw IndexOutOfBoundsException.
     */
    public void LoadMore(View v) {
        reply_posted_by_text.setText(""); reply_textview.setText("");
        reply_text_textview.setText(""); parent_post_id = "";
        progress.setVisibility(View.VISIBLE);
        load_more = load_more + server_data_count;
        TopicDetailList.remove(0);
        TopicDetailList.remove(0);
        AsyncTaskTopicDetail loadmore = new AsyncTaskTopicDetail();
        loadmore.execute(unique_task_id);
    }

    /**
     * Runs AsyncTaskGetType and waits on get(), so the calling thread is blocked until the request
     * ends. It returns "nothing" if the lookup failed. openPoster uses the non-blocking form
     * instead.
     */
    public String getUserType(String user_id) throws ExecutionException, InterruptedException {
        AsyncTaskGetType dataFromServer = new AsyncTaskGetType();
        dataFromServer.execute(user_id);
        return dataFromServer.get();
    }
    /**
     * Looks the poster's type up off the main thread, then opens the resident screen for "member"
     * and the staff screen otherwise.
     */
    private void openPoster(final TopicDetails topic) {
        progress.setVisibility(View.VISIBLE);
        new AsyncTaskGetType() {
            @Override
            protected void onPostExecute(String usr_type) {
                // If the lookup failed, usr_type keeps "nothing", so the staff screen opens while
                // the error panel also reports the failure.
                Intent intent = new Intent(TopicDetail.this, "member".equals(usr_type) ? ResidentContactDetail.class : StaffContactDetail.class);
                intent.putExtra("user_name",topic.getComment_posted_by());
                intent.putExtra("user_id",topic.getComment_posted_user_id());
                intent.putExtra("usr_type",usr_type);
                // The spinner shown when the lookup started is hidden only here, after the result
                // arrives.
                progress.setVisibility(View.INVISIBLE);
                startActivity(intent);
            }
        }.execute(topic.getComment_posted_user_id());
    }
    /**
     * These helpers switch a panel between VISIBLE and GONE; GONE also removes it from the layout.
     */
    public static void showLogic(View errorPanel) {
        errorPanel.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View erroPanel) {
        erroPanel.setVisibility(View.GONE);
    }
    private void refresh() {
        allstart();
    }
    /**
     * Adds the typed reply to the list at once as an unsent own reply, then queues it in the local
     * Forums table and starts ForumsSyncTask. The row keeps its timer until the service's
     * broadcast for its unique_id reaches refreshList. A blank or whitespace-only reply only puts
     * an error on the field. After a send, the quote bar and both ids are cleared.
     */
    public void Send(View v) {
        try {
            // The list scrolls to just past its current end so that the new row, added at the
            // bottom, comes into view.
            replies_list_view.smoothScrollToPosition((TopicDetailList.size() + 1));
            msg = findViewById(R.id.reply_text);
            reply = msg.getText().toString();
            Date date = new Date();
            // The current time is formatted with the device locale and then turned into the
            // relative text shown on the row.
            String Posted_on_Date = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.getDefault()).format(date);
            String Converted_Date = new ACHelper().parsegetRelativeTime(Posted_on_Date, context);
            if (reply.trim().equals(""))
                msg.setError("Reply cannot be blank");
            else {
                temp_topic_detail = new TopicDetails();
                temp_topic_detail.setComment_posted_user_url(loged_in_user_url);
                temp_topic_detail.setComment_posted_user_id(new ACHelper().getLoggedInUserId(context));
                temp_topic_detail.setComment_posted_by(username);
                temp_topic_detail.setComment_posted_on(Converted_Date);
                temp_topic_detail.setComment_text(reply);
                // The parent_post_id field is stored with setPost_id, and post_id with
                // setParent_post_id. enableSwipe fills those fields from the same getters in
                // reverse, so quoting a reply with Post_id P and Parent_post_id Q gives a new
                // entry with Post_id P and Parent_post_id Q. The ContentValues below keep the same
                // pairing.
                temp_topic_detail.setPost_id(parent_post_id);
                temp_topic_detail.setParent_post_id(post_id);
                temp_topic_detail.setRef_full_name(reply_posted_by_text.getText().toString());
                temp_topic_detail.setRef_reply(reply_text_textview.getText().toString());
                // One random id links the list row, the queued table row and the service's later
                // broadcast. refreshList and the receiver look rows up by it.
                unique_id = UUID.randomUUID().toString();
                temp_topic_detail.setPost_unique_id(unique_id);
                temp_topic_detail.setComment_posted_group_id(group_id);
                temp_topic_detail.setPosted(false);
                temp_topic_detail.setTopic_type(USER_REPLIES);
                // A null attachment list marks a text-only reply, and refreshList updates such a
                // reply in place rather than reloading the thread.
                temp_topic_detail.setAttachment_list(null);
                temp_topic_detail.setComment_posted_user_id(user_id);
                temp_topic_detail.setComment_posted_topic_id(topic_id);
                TopicDetailList.add(temp_topic_detail);
                mTopicsDetailsAdapter.notifyDataSetChanged();
                replies_list_view.smoothScrollToPosition((TopicDetailList.size() + 1));
                msg.setText("");
                // The fetch's code 2 reads the Forums table back by column index, so the table's
                // column order and these keys must stay in step. The attachment columns are
                // written as "", which code 2 turns back into null, producing a text-only entry.
                ContentValues cvUsers = new ContentValues();
                cvUsers.put("user_id", new ACHelper().getLoggedInUserId(context));
                cvUsers.put("user_name", username);
                cvUsers.put("posted_on", Converted_Date);
                cvUsers.put("posted_msg", reply);
                cvUsers.put("posted_by_url", loged_in_user_url);
                cvUsers.put("posted", false);
                cvUsers.put("attachmentlist", "");
                cvUsers.put("attachmentnamelist", "");
                cvUsers.put("group_id", group_id);
                cvUsers.put("topic_id", topic_id);
                cvUsers.put("unique_id", unique_id);
                cvUsers.put("post_id", parent_post_id);
                cvUsers.put("parent_post_id", post_id);
                cvUsers.put("reply_posted_by", reply_posted_by_text.getText().toString());
                cvUsers.put("comment_text", reply_text_textview.getText().toString());
                ACPostDataSource.Insert_into_db(cvUsers,context,"Forums");
                // The quoted reply's parent_post_id, name and text are passed to ForumsSyncTask
                // only while the quote bar is showing; otherwise three empty strings are passed.
                // It runs on the thread pool executor.
                if(reply_messg_layout.getVisibility() == View.VISIBLE){
                    new ForumsSyncTask(getApplicationContext(),parent_post_id,reply_posted_by_text.getText().toString(),reply_text_textview.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    new ForumsSyncTask(getApplicationContext(),"","","").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                reply_messg_layout.setVisibility(View.GONE);
                parent_post_id = ""; post_id = "";
                reply_posted_by_text.setText(""); reply_text_textview.setText("");
            }
        }catch(Exception e){
            // Failures are logged. While the screen is alive, the system error text is kept in
            // exceptionMessage.
            Log.i(TAG, e.getMessage(), e);
            if(!isCancelled)
                exceptionMessage =context.getString(R.string.systemErrorMessage);
        }
    }
    /**
     * A right swipe on a posted row makes it the quote target. The poster's name, unit and text
     * fill the quote bar above the input, and the row's ids go into parent_post_id and post_id for
     * the next Send.
     */
    private void enableSwipe(){
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
                try{
                    int swipedPosition = viewHolder.getAdapterPosition();
                    if(position == ItemTouchHelper.RIGHT){
                        if(TopicDetailList.get(swipedPosition).isPosted()) { // only replies already posted can be quoted
                            parent_post_id = TopicDetailList.get(swipedPosition).getPost_id();
                            post_id = TopicDetailList.get(swipedPosition).getParent_post_id();
                            reply_posted_by_text.setText(TopicDetailList.get(swipedPosition).getComment_posted_by());
                            reply_textview.setText(TopicDetailList.get(swipedPosition).getUnit());
                            reply_text_textview.setText(TopicDetailList.get(swipedPosition).getComment_text());
                            reply_messg_layout.setVisibility(View.VISIBLE);
                            // Rebinding puts the swiped row back in place. ItemTouchHelper
                            // otherwise leaves a swiped row moved out of view, because it expects
                            // the item to be removed.
                            mTopicsDetailsAdapter.notifyDataSetChanged();
                        }else{
                            // Swiping an unsent row cancels any current quote instead of quoting
                            // the row.
                            parent_post_id = "";
                            post_id = "";
                            reply_messg_layout.setVisibility(View.GONE);
                            mTopicsDetailsAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // Any failure, such as a position no longer in the list, is swallowed, so a
                    // swipe never stops the screen.
                    e.getMessage();
                }
            }
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // The topic body row cannot be swiped, and no row can be swiped while a fetch is
                // rebuilding the list.
                if (TopicDetailList.get(position).getTopic_type().equals(TOPIC_DESC)){
                    return 0;
                }else if(is_service){
                    return 0;
                }else{
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(replies_list_view);
    }
    /**
     * Fetches one page of replies for group_id and topic_id at offset load_more and rebuilds
     * TopicDetailList. doInBackground only makes the request and copies plain values into screen
     * fields. All list and view changes happen in onProgressUpdate on the main thread, driven by
     * the codes 2, 1, 4 and 3, published in that order. Each fetch uses a new instance.
     */
    private class AsyncTaskTopicDetail extends AsyncTask<String, String, String> {
        JSONObject temp_attachment ; String unique_id; String posted_on;
        /**
         * This task's own error handler hides the reply list while the error panel is shown. Its
         * retry button brings the list back and reloads from the first page.
         */
        private Handler ExceptionHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    replies_list_view.setVisibility(View.GONE);
                    panelText1 = (TextView) findViewById(R.id.panelText1);
                    retry    = (Button) findViewById(R.id.retry);
                    panelText1.setText(exceptionMessage);
                    Log.i(TAG, "network error");
                    TopicListActivity.showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View arg0) {
                            replies_list_view.setVisibility(View.VISIBLE);
                            TopicListActivity.hideLogic(mErrorPanel);
                            refresh();
                        }
                    });
                    progress.setVisibility(View.GONE);
                }
            }
        };
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Setting is_service blocks swipes until onPostExecute clears it.
            progress.setVisibility(View.VISIBLE); is_service = true;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                unique_id = params[0];
                // The user's profile picture URL is read again on every fetch, and Send puts it on
                // new rows.
                loged_in_user_url = preferences.getString("prof_img_url", "");
                ServerConnection conn = new ServerConnection("m_get_topic_replies");
                // The request path is given in two pieces, first "group/topic" and then "/"
                // followed by the offset. With load_more 20 the second piece is "/20".
                extendedurl = group_id + "/" + topic_id;
                conn.setAdditionalURLString(extendedurl);
                temp_topic_detail = new TopicDetails();
                conn.setAdditionalURLString("/" + load_more);
                response = conn.getResponse(context);
                json = response.getAppData();
                // Code 2 is published before the task-id check, so the local queue is merged even
                // when parsing is skipped. It is published only after getResponse returns; a
                // request error goes straight to the catch blocks.
                publishProgress("2");
                // After onDestroy, unique_task_id is null, so a late response is not parsed and
                // codes 1, 4 and 3 are never published.
                if(unique_task_id != null && unique_id.equals(unique_task_id)) {
                    json_object = new JSONObject(json);
                    t_group = json_object.getJSONObject("topics_data");
                    comm_array = t_group.getJSONArray("replies");
                    t_detail = t_group.getJSONArray("topic");
                    json_object1 = t_detail.getJSONObject(0);
                    topic_name = json_object1.getString("subject");
                    response_group_id = json_object1.getString("topic_id");
                    // The toolbar subject from the extras is replaced by the server's subject with
                    // its HTML markup stripped. The topic row shows this value.
                    topic_title = Html.fromHtml(json_object1.getString("subject")).toString();
                    topic_status = json_object1.getString("topic_status");
                    // Code 1 sets is_pending before code 3 reads it, because progress updates run
                    // in the order they are published.
                    if(topic_status.equals("Pending")) {
                        publishProgress("1");
                    }
                    forum_name = t_group.getString("group_name");
                    // A page is taken as the last one when it holds fewer replies than
                    // max_result_per_page. Code 4 makes that comparison.
                    current_server_count = comm_array.length();
                    server_data_count = t_group.getInt("max_result_per_page");
                    // Code 4 builds the list first, and code 3 then rebuilds the adapter over the
                    // finished list.
                    publishProgress("4");
                    publishProgress("3");
                }
            }
            catch (ServerSystemException e1) {
                Log.i(TAG, e1.getMessage(), e1);
                if(!isCancelled) {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (JSONException  e) {
                Log.i(TAG, e.getMessage(), e);
                if(!isCancelled) {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                if(!isCancelled) {
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                if(!isCancelled) {
                    exceptionMessage = "Authorization required";
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            int update_status = Integer.parseInt(progress[0]);
            switch (update_status) {
                case 1 :{
                    is_pending = true;
                    break;
                }
                case 2: {
                    // show replies still waiting in the local queue
                    if(ACPostDataSource.isData(context,"Forums")){
                        // Unsent own replies are removed before the table is read again, so rows
                        // that came from Send or an earlier fetch are not doubled. Posted rows
                        // stay in place.
                        for (int i = TopicDetailList.size() - 1; i >= 0; i--) {
                            if (USER_REPLIES.equals(TopicDetailList.get(i).getTopic_type()) && !TopicDetailList.get(i).isPosted()) {
                                TopicDetailList.remove(i);
                            }
                        }
                        dbHelper = ACForumsDBHelper.getInstance(context);
                        database = dbHelper.getDB();
                        // All queued rows for every topic are read, and the loop below keeps only
                        // those for this group and topic.
                        String sql = "SELECT "+
                                " * FROM Forums";
                        Cursor cursor = database.rawQuery(sql, null);
                        while (cursor.moveToNext()) {
                            attachments_list = new ArrayList<AttachmentPreview>();
                            // Columns are read by index, so reordering the Forums table's columns
                            // would mix these values up. Index 9 holds the unique id that later
                            // broadcasts refer to.
                            String unique_id = cursor.getString(9);
                            String user_name = cursor.getString(2);
                            String posted_on = cursor.getString(3);
                            String posted_by_url = cursor.getString(4);
                            String posted_by_id = cursor.getString(1);
                            String posted_msg = cursor.getString(6);
                            String topic_id = cursor.getString(7);
                            String group_id = cursor.getString(8);
                            // Columns 10 to 15 must hold non-null strings, because equals is
                            // called on each value before the empty test. An empty string becomes
                            // null, the value the rest of the code treats as absent.
                            String docs = cursor.getString(11).equals("")?null:cursor.getString(11);
                            String doc_names = cursor.getString(10).equals("")?null:cursor.getString(10);
                            String parent_id = cursor.getString(12).equals("")?null:cursor.getString(12);
                            String post = cursor.getString(13).equals("")?null:cursor.getString(13);
                            String ref_full = cursor.getString(14).equals("")?null:cursor.getString(14);
                            String ref_text = cursor.getString(15).equals("")?null:cursor.getString(15);
                            if(docs != null) {
                                // Paths and names are both comma-separated and are paired by
                                // index. For example, "p/a.jpg,p/b.pdf" with "a.jpg,b.pdf" gives
                                // two previews, each with a path and a name. More names than paths
                                // makes get(count1) throw IndexOutOfBoundsException.
                                String[] doc_list = docs.split(",");
                                for (String s : doc_list) {
                                    attachment = new AttachmentPreview();
                                    attachment.setDoc(s);
                                    attachments_list.add(attachment);
                                }
                            }
                            if(doc_names != null) {
                                String[] doc_list_names = doc_names.split(",");
                                int count1 = 0;
                                for (String s : doc_list_names) {

                                    attachments_list.get(count1).setName(s);
                                    count1++;
                                }
                            }
                            if(TopicDetail.this.group_id.equals(group_id) && TopicDetail.this.topic_id.equals(topic_id)){
                                temp_topic_detail = new TopicDetails();
                                // A row with only one of the two lists gets a null attachment
                                // list, so it is treated as a text-only reply.
                                if(docs != null && doc_names != null){
                                    temp_topic_detail.setAttachment_list(attachments_list);}
                                else {
                                    temp_topic_detail.setAttachment_list(null);}
                                temp_topic_detail.setPost_unique_id(unique_id);
                                temp_topic_detail.setComment_posted_group_id(TopicDetail.this.group_id);
                                temp_topic_detail.setComment_posted_user_id(posted_by_id);
                                temp_topic_detail.setComment_posted_topic_id(TopicDetail.this.topic_id);
                                temp_topic_detail.setComment_posted_user_url(posted_by_url);
                                temp_topic_detail.setComment_posted_on(posted_on);
                                temp_topic_detail.setPost_id(post);
                                temp_topic_detail.setParent_post_id(parent_id);
                                temp_topic_detail.setReplied_by_user_name("");
                                temp_topic_detail.setRef_full_name(ref_full);
                                temp_topic_detail.setRef_reply(ref_text);
                                temp_topic_detail.setTopic_type(USER_REPLIES);
                                temp_topic_detail.setComment_posted_by(user_name);
                                temp_topic_detail.setPosted(false);
                                temp_topic_detail.setIsbutton(false);
                                temp_topic_detail.setComment_text(posted_msg);
                                // Queued replies are added at the end, below every server reply,
                                // and they stay unposted so that they show the timer.
                                TopicDetailList.add(temp_topic_detail);
                            }
                        }
                        cursor.close();
                    }
                    break;
                }
                case 4: {
                    // The toolbar switches from the topic subject to the group's name.
                    getSupportActionBar().setTitle(forum_name);
                    // On a load-more fetch the list starts with the topic row at 0 and the
                    // load-more row at 1, and both are dropped so they can be re-added in front of
                    // the older page. After allstart, or after LoadMore(View) has removed them,
                    // the first entry is not the topic row, so nothing is removed.
                    if (TopicDetailList.size() > 2 && TOPIC_DESC.equals(TopicDetailList.get(0).getTopic_type())) {
                        TopicDetailList.remove(0);
                        TopicDetailList.remove(0);
                    }
                    // Each reply is inserted at index 0, so the page ends up in reverse of the
                    // array order, in front of what the list already held. Replies [a, b, c] give
                    // c, b, a. Rows from this page therefore sit above those from earlier fetches.
                    try {for (int topic_count = 0; topic_count < comm_array.length(); topic_count++) {
                            temp_object = comm_array.getJSONObject(topic_count);
                            attachment_url = new ArrayList<AttachmentPreview>();
                            temp_attachments_array = temp_object.getJSONArray("document_list");
                            for (int counter = 0; counter < temp_attachments_array.length(); counter++) {
                                attachment = new AttachmentPreview();
                                temp_attachment = (JSONObject) temp_attachments_array.get(counter);
                                temp_attachment = temp_attachments_array.getJSONObject(counter);
                                attachment.setDoc(temp_attachment.getString("document_thumb_url"));
                                attachment.setName(temp_attachment.getString("document_name"));
                                attachment.setDoc_id(temp_attachment.getString("enc_document_id"));
                                attachment_url.add(attachment);
                            }
                            temp_topic_detail = new TopicDetails();
                            temp_topic_detail.setComment_posted_topic_id(topic_id);
                            temp_topic_detail.setComment_posted_user_id(temp_object.getString("replied_by"));
                            temp_topic_detail.setComment_posted_by(temp_object.getString("replied_by_user_name"));
                            posted_on = new ACHelper().parsegetRelativeTime(temp_object.getString("replied_on_ymd"),context, "yyyy-MM-dd hh:mm:ss a");
                            // Replies whose replied_by equals the logged-in user_id use the
                            // own-reply layout, and all others use the other-reply layout.
                            if (user_id.equals(temp_object.getString("replied_by"))) {
                                temp_topic_detail.setTopic_type(USER_REPLIES);
                            } else {
                                temp_topic_detail.setTopic_type(OTHER_REPLIES);
                            }
                            temp_topic_detail.setComment_posted_user_url(temp_object.getString("user_profile_img_url_full"));
                            temp_topic_detail.setPosted(true);  temp_topic_detail.setIsbutton(false); temp_topic_detail.setDesc(false);
                            temp_topic_detail.setAttachment_list(attachment_url);
                            // A JSON null post_id or parent_post_id becomes "", so later quotes
                            // and equals checks never meet a null here.
                            if (!temp_object.isNull("post_id")) {
                                temp_topic_detail.setPost_id(temp_object.isNull("post_id") ? "" : temp_object.getString("post_id"));
                            }else{
                                temp_topic_detail.setPost_id("");
                            }
                            if (!temp_object.isNull("parent_post_id")) {
                                temp_topic_detail.setParent_post_id(temp_object.isNull("parent_post_id") ? "" : temp_object.getString("parent_post_id"));
                            }else{
                                temp_topic_detail.setParent_post_id("");
                            }
                            temp_topic_detail.setRef_reply(temp_object.isNull("ref_reply") ? "": temp_object.getString("ref_reply"));
                            temp_topic_detail.setRef_full_name(temp_object.isNull("ref_full_name") ? "": temp_object.getString("ref_full_name"));
                            temp_topic_detail.setReplied_by_user_name(temp_object.isNull("replied_by_user_name") ? "": temp_object.getString("replied_by_user_name"));
                            temp_topic_detail.setUnit(temp_object.isNull("user_ru_name") ? "":temp_object.getString("user_ru_name"));
                            // A null relationship type stores "", which makes the adapter show the
                            // unit without a label.
                            temp_topic_detail.setRelationship(temp_object.isNull("user_relationship_type") ? "":getRelationship(temp_object.getString("user_relationship_type")));
                            temp_topic_detail.setComment_posted_group_id(group_id);
                            // Server rows get a fresh random post_unique_id on every fetch, so a
                            // broadcast's unique_id matches only rows that came from Send or from
                            // the local queue.
                            temp_topic_detail.setPost_unique_id(UUID.randomUUID().toString());
                            temp_topic_detail.setComment_posted_on(posted_on);
                            temp_topic_detail.setComment_posted_user_id(temp_object.getString("replied_by"));
                            temp_topic_detail.setComment_text(Html.fromHtml(temp_object.getString("reply")).toString());
                            TopicDetailList.add(0, temp_topic_detail);
                        }
                        // A page shorter than max_result_per_page adds only the topic row in
                        // front. A full page adds the load-more row and then the topic row, both
                        // at index 0, which leaves the topic at 0 and the button at 1. Example:
                        // with a page size of 20, 20 replies show the button and 7 do not.
                        if (current_server_count < server_data_count) {
                            temp_topic_detail = new TopicDetails();
                            attachment_url = new ArrayList<AttachmentPreview>();
                            temp_topic_detail.setComment_posted_topic_id(topic_id);
                            temp_topic_detail.setComment_posted_by(json_object1.getString("posted_by_user_name"));
                            // The topic's own date is parsed with a day/month/year pattern, unlike
                            // the year-first pattern used for replies.
                            posted_on = new ACHelper().parsegetRelativeTime(json_object1.getString("posted_on"), context,"dd/MM/yyyy hh:mm:ss a");
                            temp_topic_detail.setComment_posted_on(posted_on);
                            temp_topic_detail.setComment_text(Html.fromHtml(json_object1.getString("body")).toString());
                            temp_topic_detail.setComment_posted_user_url(json_object1.getString("user_profile_img_url_full"));
                            temp_topic_detail.setComment_posted_user_id(json_object1.getString("posted_by_enc"));
                            if (json_object1.has("post_id")) {
                                // A JSON null comes back from getString as the text "null". That
                                // text is mapped to "" in the same way as a missing key.
                                temp_topic_detail.setPost_id(json_object1.getString("post_id") != null && !json_object1.getString("post_id").equals("null")? json_object1.getString("post_id"): "");
                            }else{
                                temp_topic_detail.setPost_id("");
                            }
                            if (json_object1.has("parent_post_id")) {
                                temp_topic_detail.setParent_post_id(json_object1.getString("parent_post_id") != null && !json_object1.getString("parent_post_id").equals("null")? json_object1.getString("parent_post_id"): "");
                            }else{
                                temp_topic_detail.setParent_post_id("");
                            }
                            if (json_object1.has("ref_reply")) {
                                temp_topic_detail.setRef_reply(json_object1.getString("ref_reply") != null && !json_object1.getString("ref_reply").equals("null")? json_object1.getString("ref_reply"): "");
                            }else{
                                temp_topic_detail.setRef_reply("");
                            }
                            if (json_object1.has("ref_full_name")) {
                                temp_topic_detail.setRef_full_name(json_object1.getString("ref_full_name") != null && !json_object1.getString("ref_full_name").equals("null")? json_object1.getString("ref_full_name"): "");
                            }else{
                                temp_topic_detail.setRef_full_name("");
                            }
                            if (json_object1.has("replied_by_user_name")) {
                                temp_topic_detail.setReplied_by_user_name(json_object1.getString("replied_by_user_name") != null && !json_object1.getString("replied_by_user_name").equals("null")? json_object1.getString("replied_by_user_name"): "");
                            }else{
                                temp_topic_detail.setReplied_by_user_name("");
                            }
                            temp_topic_detail.setComment_posted_group_id(group_id);
                            temp_topic_detail.setIsbutton(false);
                            temp_topic_detail.setUnit(json_object1.isNull("user_ru_name") ? "":json_object1.getString("user_ru_name"));
                            temp_topic_detail.setRelationship(json_object1.isNull("user_relationship_type") ? "":getRelationship(json_object1.getString("user_relationship_type")));
                            temp_topic_detail.setDesc(true);
                            temp_topic_detail.setSubject(topic_title);
                            // A topic without a document_list array throws JSONException, and the
                            // catch below then stops the rebuild.
                            temp_attachments_array = json_object1.getJSONArray("document_list");
                            if ((temp_attachments_array != null) && (temp_attachments_array.length() != 0)) {
                                for (int counter = 0; counter < temp_attachments_array.length(); counter++) {
                                    attachment = new AttachmentPreview();
                                    temp_attachment = (JSONObject) temp_attachments_array.get(counter);
                                    attachment.setDoc(temp_attachment.getString("document_thumb_url"));
                                    attachment.setName(temp_attachment.getString("document_name"));
                                    attachment.setDoc_id(temp_attachment.getString("enc_document_id"));
                                    attachment_url.add(attachment);
                                }
                            }
                            temp_topic_detail.setAttachment_list(attachment_url);
                            temp_topic_detail.setPost_unique_id(UUID.randomUUID().toString());
                            temp_topic_detail.setPosted(true);
                            temp_topic_detail.setTopic_type(TOPIC_DESC);
                            TopicDetailList.add(0, temp_topic_detail);
                        } else {
                            // The load-more row carries only its type and button flag; no other
                            // field is read when it is bound.
                            temp_topic_detail = new TopicDetails();
                            temp_topic_detail.setIsbutton(true);
                            temp_topic_detail.setTopic_type(LOAD_MORE);
                            TopicDetailList.add(0, temp_topic_detail);
                            temp_topic_detail = new TopicDetails();
                            attachment_url = new ArrayList<AttachmentPreview>();
                            temp_topic_detail.setComment_posted_topic_id(topic_id);
                            temp_topic_detail.setComment_posted_by(json_object1.getString("posted_by_user_name"));
                            posted_on = new ACHelper().parsegetRelativeTime(json_object1.getString("posted_on"),context, "dd/MM/yyyy hh:mm:ss a");
                            temp_topic_detail.setComment_posted_on(posted_on);
                            temp_topic_detail.setComment_text(Html.fromHtml(json_object1.getString("body")).toString());
                            temp_topic_detail.setComment_posted_user_url(json_object1.getString("user_profile_img_url_full"));
                            temp_topic_detail.setComment_posted_user_id(json_object1.getString("posted_by_enc"));
                            if (json_object1.has("post_id")) {
                                temp_topic_detail.setPost_id(json_object1.getString("post_id") != null && !json_object1.getString("post_id").equals("null")? json_object1.getString("post_id"): "");
                            }else{
                                temp_topic_detail.setPost_id("");
                            }
                            if (json_object1.has("parent_post_id")) {
                                temp_topic_detail.setParent_post_id(json_object1.getString("parent_post_id") != null && !json_object1.getString("parent_post_id").equals("null")? json_object1.getString("parent_post_id"): "");
                            }else{
                                temp_topic_detail.setParent_post_id("");
                            }
                            if (json_object1.has("ref_reply")) {
                                temp_topic_detail.setRef_reply(json_object1.getString("ref_reply") != null && !json_object1.getString("ref_reply").equals("null")? json_object1.getString("ref_reply"): "");
                            }else{
                                temp_topic_detail.setRef_reply("");
                            }
                            if (json_object1.has("ref_full_name")) {
                                temp_topic_detail.setRef_full_name(json_object1.getString("ref_full_name") != null && !json_object1.getString("ref_full_name").equals("null") ? json_object1.getString("ref_full_name"): "");
                            }else{
                                temp_topic_detail.setRef_full_name("");
                            }
                            if (json_object1.has("replied_by_user_name")) {
                                temp_topic_detail.setReplied_by_user_name(json_object1.getString("replied_by_user_name") != null && !json_object1.getString("replied_by_user_name").equals("null")? json_object1.getString("replied_by_user_name"): "");
                            }else{
                                temp_topic_detail.setReplied_by_user_name("");
                            }
                            temp_topic_detail.setUnit(json_object1.isNull("user_ru_name") ? "":json_object1.getString("user_ru_name"));
                            temp_topic_detail.setRelationship(json_object1.isNull("user_relationship_type") ? "":getRelationship(json_object1.getString("user_relationship_type")));
                            temp_topic_detail.setComment_posted_group_id(group_id);
                            temp_topic_detail.setIsbutton(false);
                            temp_attachments_array = json_object1.getJSONArray("document_list");
                            if ((temp_attachments_array != null) && (temp_attachments_array.length() != 0)) {
                                for (int counter = 0; counter < temp_attachments_array.length(); counter++) {
                                    attachment = new AttachmentPreview();
                                    temp_attachment = (JSONObject) temp_attachments_array.get(counter);
                                    attachment.setDoc(temp_attachment.getString("document_thumb_url"));
                                    attachment.setName(temp_attachment.getString("document_name"));
                                    attachment.setDoc_id(temp_attachment.getString("enc_document_id"));
                                    attachment_url.add(attachment);
                                }
                            }
                            temp_topic_detail.setAttachment_list(attachment_url);
                            temp_topic_detail.setSubject(topic_title);
                            temp_topic_detail.setPost_unique_id(UUID.randomUUID().toString());
                            temp_topic_detail.setTopic_type(TOPIC_DESC);
                            temp_topic_detail.setDesc(true);
                            TopicDetailList.add(0, temp_topic_detail);
                        }
                    } catch (JSONException | ServerSystemException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3: {
                    // A new adapter is set on every fetch, which drops all old holders and binds
                    // every row again from TopicDetailList.
                    mTopicsDetailsAdapter = new TopicsDetailAdapter(TopicDetail.this, TopicDetailList);
                    replies_list_view.setAdapter(mTopicsDetailsAdapter);
                    if (Integer.parseInt(replie_count) - load_more > server_data_count) {
                        // After a first page of 20, the topic is at 0, the button at 1 and the
                        // replies at 2 to 21. Position 21 is therefore the last server reply, with
                        // unsent local replies below it.
                        replies_list_view.scrollToPosition(current_server_count + 1);
                    } else {
                        replies_list_view.scrollToPosition(current_server_count + 1);
                    }
                    // A pending topic takes no replies: the input box and send button are hidden
                    // and the pending image is shown.
                    if(is_pending){
                        pending_image.setVisibility(View.VISIBLE);
                        replyMsg.setVisibility(View.INVISIBLE);
                        reply_button.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The attachment action is enabled after every completed fetch unless the topic is
            // pending. Clearing is_service then allows swipes again.
            if(mymenu != null && !is_pending)
                mymenu.findItem(R.id.attachment_topic).setEnabled(true);
            progress.setVisibility(View.GONE);
            is_service = false;
        }
    }

    /**
     * Asks the server whether a user is a member or staff. Any reply with is_member true gives
     * "member", even when is_staff is also true, and otherwise the result is "staff". On a handled
     * error userType keeps "nothing", the activity's error handler shows the panel, and the value
     * is still delivered to onPostExecute.
     */
    private class AsyncTaskGetType extends AsyncTask<String, String, String> {
        String userType = "nothing";

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection conn = new ServerConnection("m_get_user_type");
                conn.addParams("user_id", params[0]);
                AppResponseBean response = conn.getResponse(context);
                String json_obj_str = response.getAppData();
                json_obj = new JSONObject(json_obj_str);
                boolean isMember = json_obj.getBoolean("is_member");
                boolean isStaff = json_obj.getBoolean("is_staff");
                if(isMember && isStaff){
                    userType = "member";
                }else if(isMember){
                    userType = "member";
                }else{
                    userType = "staff";
                }
            } catch (ServerSystemException | JSONException e1) {
                Log.i(TAG, e1.getMessage(), e1);
                if(!isCancelled) {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                if(!isCancelled) {
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                if(!isCancelled) {
                    exceptionMessage = "Authorization required";
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            Log.i(TAG, "user type is "+userType);
            return userType;
        }
    }
    @Override
    protected void onDestroy() {
        // Marks the screen closed, then cancels the fetch started by allstart. isCancelled stops
        // error messages. A null unique_task_id also stops load-more fetches, which topicdetail
        // does not refer to, from parsing. onCreate always calls allstart, so topicdetail is set
        // by the time this runs.
        isCancelled = true; unique_task_id = null;  topicdetail.cancel(true); super.onDestroy();    }
    /**
     * These lists hold the exact relationship strings that getRelationship checks. Any other
     * string is labelled a community representative.
     */
    ArrayList<String> mOwnerRelationTypes = new ArrayList<String>(
            Arrays.asList("Registered Owner", "Co-Owner", "Family of Owner"));
    ArrayList<String> mTenantsRelationTypes = new ArrayList<String>(
            Arrays.asList("Family of Tenant", "Tenant"));
    /**
     * PostedImages holds the attachments that passed LoadAttachment and are handed to
     * ReplyAttachmentsPost. It is recreated at the start of each onActivityResult, so every picker
     * result starts from an empty batch.
     */
    ArrayList<AttachmentPreview> PostedImages ;
    /**
     * attachments_list is replaced for each queued row that code 2 reads, so each entry owns its
     * own list.
     */
    ArrayList <AttachmentPreview> attachments_list ; File file; String ImageLocation;
    SQLiteDatabase database; ACForumsDBHelper dbHelper;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker result builds its own list, filters it through LoadAttachment and then
        // opens the attachment reply screen.
        PostedImages = new ArrayList<>();
        ArrayList<AttachmentPreview> reply_attachments_list = new ArrayList<>();
        reply_attachments_list.clear();
        // Album picks carry a path and a name, and their extension is forced to "jpg", so every
        // picked image passes the extension filter.
        if(requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for(int count =0;count< images.size() ; count++){
                Log.i(TAG, "image name is "+images.get(count).name+" image path "+images.get(count).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(count).name);
                reply_attachment.setDoc(images.get(count).path);
                reply_attachment.setExt("jpg");
                reply_attachments_list.add(reply_attachment);
            }
            LoadAttachment(reply_attachments_list);
            startReplyAttachment();
        }
        try{
            // The system chooser returns a single file in getData and several in getClipData. Each
            // Uri is turned into a path through ACHelper.getPath, and the extension is read from
            // that file.
            if (requestCode == PICK_FILE_MULTIPLE  && resultCode == RESULT_OK && data != null) {
                if (data.getData() != null) {
                    reply_attachment  = new AttachmentPreview();
                    imageuri= data.getData();
                    File file = new File(ACHelper.getPath(context,imageuri));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    reply_attachments_list.add(reply_attachment);
                } else if (data.getClipData() != null) {
                    mClipData = data.getClipData();
                    for (int count = 0; count < mClipData.getItemCount(); count++) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(count);
                        imageuri = item.getUri();
                        File file = new File(ACHelper.getPath(context,imageuri));
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachments_list.add(reply_attachment);
                    }

                }
                LoadAttachment(reply_attachments_list);
                startReplyAttachment();
            }
            // The zip helper finishes later and reports through its listener. Status "1" takes the
            // list in FetchZipTask.tempattachment and continues like the other pickers; any other
            // status shows FetchZipTask.result_message as a toast.
            if(requestCode ==43 && resultCode == RESULT_OK && data != null){
                final ArrayList[] attachment = {new ArrayList<AttachmentPreview>()};
                FetchZipTask fetchZipTask = new FetchZipTask(data, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String status_code) {
                        new FetchZipTask().getInstance();
                        if (status_code.equals("1")) {
                            new FetchZipTask().getInstance();
                            attachment[0] = FetchZipTask.tempattachment;
                            LoadAttachment(attachment[0]);
                            startReplyAttachment();
                        }else{
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                fetchZipTask.execute();
            }
        }catch (Exception e){
            Log.i(TAG, e.toString());
            Toast.makeText(this,"Something went wrong",Toast.LENGTH_LONG).show();
        }
        // The camera reply's "capturePath" is used only when it names a file that exists.
        // Otherwise an empty list is passed on, and the reply screen opens without photos.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            path  = data.getExtras().getString("capturePath");
            if(path != null) {
                file = new File(path);
                if (file.exists()) {
                    ImageLocation = path;
                    reply_attachment = new AttachmentPreview();
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    PostedImages = new ArrayList<>();
                    reply_attachments_list.add(reply_attachment);
                }
            }
            LoadAttachment(reply_attachments_list);
            startReplyAttachment();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Resetting the page count on each start means a fetch that fails before setting it still
        // leaves a defined scroll target.
        current_server_count = 0;
    }
    @Override
    public void onBackPressed() {
        // Back follows the same three cases as Up: navigate to the parent after a notification,
        // confirm before dropping typed text, or leave the screen normally.
        if(launched_by_notif){
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.putExtra("group_id",group_id);
            upIntent.putExtra("main_group",is_main_group);
            upIntent.putExtra("member_count",members_count);
            upIntent.putExtra("is_member","true");
            NavUtils.navigateUpTo(this,upIntent);
        }else if(replyMsg.getText().toString().length() > 0) {
            AcNotification acNotification = new AcNotification();
            acNotification.showAlertDialog(this, 0, Html.fromHtml("All the text entered will be lost. Are you sure, you want to exit?"),
                    "YES", "NO", true, true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                Intent intent = new Intent(TopicDetail.this.context, TopicListActivity.class);
                                intent.putExtra("group_id", group_id);
                                intent.putExtra("main_group", is_main_group);
                                intent.putExtra("member_count", members_count);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("is_member",is_member);
                                TopicDetail.this.startActivity(intent);
                            }
                        }
                    }, "Alert",true);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Copies acceptable attachments into PostedImages. More than 10 in one batch only shows a
     * toast and adds none. Otherwise each extension must exactly match one of fifteen lower-case
     * values, so "JPG" is refused. Example: a.mp4, b.mp4 and c.jpg keep c.jpg and show one toast
     * naming " .mp4".
     */
    public void LoadAttachment(ArrayList<AttachmentPreview> attachment_list) {
        if (attachment_list.size() > 10) {
            Toast.makeText(context, "Can attach maximum 10 " + " attachments.", Toast.LENGTH_SHORT).show();
        } else {
            Boolean is_wrong_extension = false;
            Map map1 = new HashMap();
            if (attachment_list.size() > 0) {
                for (int temp_reply_count = 0; temp_reply_count < attachment_list.size(); temp_reply_count++) {
                    String temp_ext = attachment_list.get(temp_reply_count).getExt();
                    if (temp_ext.equals("gif") || temp_ext.equals("jpg") || temp_ext.equals("png") || temp_ext.equals("pdf") || temp_ext.equals("doc") || temp_ext.equals("xls") || temp_ext.equals("zip") || temp_ext.equals("docx") || temp_ext.equals("xlsx") || temp_ext.equals("txt") || temp_ext.equals("html") || temp_ext.equals("ppt") || temp_ext.equals("pptx") || temp_ext.equals("dat") || temp_ext.equals("xlsm")) {
                        PostedImages.add(attachment_list.get(temp_reply_count));
                    } else {
                        is_wrong_extension = true;
                        // The map works as a set, so a refused extension is named once in the
                        // toast however many files carry it.
                        map1.put(temp_ext,1);
                    }
                }
                Iterator itMap = map1.entrySet().iterator();
                String list="";
                while (itMap.hasNext()) {
                    Map.Entry pair = (Map.Entry) itMap.next();
                    list = list +" ."+(String)pair.getKey();
                }
                if (is_wrong_extension) {
                    Toast.makeText(TopicDetail.this, "Cannot attach "+list+" files", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Opens ReplyAttachmentsPost with the group and topic context and the reply text typed so far,
     * trimmed. The accepted attachments go under "selected_photos" in a nested bundle stored as
     * "BUNDLE", and that key holds null when none were accepted. Every picker result calls this
     * after LoadAttachment, so the screen opens even when all files were refused.
     */
    public void startReplyAttachment() {
        intent = new Intent(this, ReplyAttachmentsPost.class);
        intent.putExtra("group_id", group_id);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("topic_name", topic_name);
        intent.putExtra("main_group", is_main_group);
        intent.putExtra("member_count", members_count);
        intent.putExtra("is_member", is_member);
        intent.putExtra("forum_name", forum_name);
        Bundle extras = new Bundle();
        if (PostedImages.size() > 0) {
            extras.putSerializable("selected_photos", PostedImages);
        } else {
            extras.putSerializable("selected_photos", null);
        }
        intent.putExtra("BUNDLE", extras);
        intent.putExtra("reply", replyMsg.getText().toString().trim());
        startActivity(intent);
    }

}
