/*
 * Shows one notice fetched from the server by the encrypted id in the launching intent: subject,
 * HTML body, posting and approval details, and a list of attachments. Users allowed the admin
 * notice key also get delete and edit-access buttons. onCreate binds the views, sets button
 * visibility and starts AsyncGetNoticesDetails. That task fills the shared notice field on a
 * background thread, then hands off to the UI thread to populate the views. Every failure stores a
 * message in exceptionMessage and posts message 2 to ExceptionHandler, which shows an error panel
 * whose retry starts a fresh fetch. Deleting asks for confirmation, runs AsyncDeleteNotices and
 * closes the screen on success.
 */
package com.cymevo.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeView extends AppCompatActivity {

    TextView subject, posted_by, posted_on, approved_by, approved_on;
    WebView body;
    String notice_id;
    /**
     * Written by AsyncGetNoticesDetails on a background thread and read on the UI thread in
     * onProgressUpdate; a successful delete sets it back to null.
     */
    Notice notice = null;
    /**
     * is_delete is true only while a delete request is in flight; is_attachments is set to false
     * when a detail entry has no attachments.
     */
    boolean is_delete, is_attachments;
    /**
     * Set on the background thread just before message 2 is posted, so the handler can read the
     * text to show on the UI thread.
     */
    String exceptionMessage;
    Activity mContext;
    ResourceBundle rb;
    ACAuthorization authObj;
    Button delete, retry, edit_access;
    ProgressBar progress;
    AttachmentAdapter adapter;
    private View mErrorPanel;
    TextView panelText1;
    ListView attachments_list_view;
    TextView attachment_label;
    LinearLayout root_layout;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so background tasks can post here to touch views. Only message 2 is handled. Each
     * time it arrives, the retry listener is re-bound to hide the panel and run a new fetch task,
     * because an AsyncTask instance can execute only once.
     */
    private Handler ExceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 2) {
                panelText1.setText(exceptionMessage);
                Log.i("Notice View", "network error");
                showLogic(mErrorPanel);
                retry.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        hideLogic(mErrorPanel);
                        new AsyncGetNoticesDetails().execute();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.notice_view_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext = this;
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        // store ref to the error view
        ViewStub mFailedview = findViewById(R.id.network_error_stub);
        // The error panel is inflated once from the stub and kept gone until the handler shows it.
        mErrorPanel = mFailedview.inflate();
        mErrorPanel.setVisibility(View.GONE);
        panelText1 = findViewById(R.id.neterror_txt);
        retry = findViewById(R.id.error_retry_btn);
        attachment_label = findViewById(R.id.attachment_Txt);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notice View");

        // notice_id comes from the enc_notice_id extra. If it is absent, a toast is shown and
        // finish() is called; finish() only schedules closing, so the rest of onCreate still runs.
        if (getIntent().getExtras().containsKey("enc_notice_id")) {
            notice_id = getIntent().getExtras().getString("enc_notice_id");
        } else {
            Toast.makeText(mContext, "Something went wrong.", Toast.LENGTH_SHORT).show();
            finish();
        }

        posted_by = findViewById(R.id.posted_by_text);
        posted_on = findViewById(R.id.posted_on_text);
        approved_by = findViewById(R.id.approved_by);
        approved_on = findViewById(R.id.approved_on);
        subject = findViewById(R.id.subject_text);
        body = findViewById(R.id.body_text);
        progress = findViewById(R.id.progress_panel_bar);
        delete = findViewById(R.id.delete);
        edit_access = findViewById(R.id.edit_access);
        attachments_list_view = findViewById(R.id.attachments_list_view);
        root_layout = findViewById(R.id.notice_view_root);

        // The admin notice permission shows both buttons. Member-only permission makes them
        // INVISIBLE, which keeps their layout space. With neither permission, the layout's own
        // visibility stays.
        if (authObj.isAllowed(rb.getString("m_admin_post_notice"))) {
            delete.setVisibility(View.VISIBLE);
            edit_access.setVisibility(View.VISIBLE);
        } else if (authObj.isAllowed(rb.getString("m_member_post_notice"))) {
            delete.setVisibility(View.INVISIBLE);
            edit_access.setVisibility(View.INVISIBLE);

        }

        MultiThemeController.getInstance();
        // The delete button gets the secondary colour only when the theme controller reports
        // changes.
        if(MultiThemeController.hasThemeChanges()){
            delete.setBackgroundColor(MultiThemeController.getInstance().getSecondaryColor());
        }

        ViewGroup viewGroup =findViewById(R.id.notice_viewg);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(NoticeView.this);
        // The fetch starts last, because its onPreExecute uses progress and root_layout, which are
        // assigned above.
        new AsyncGetNoticesDetails().execute();
    }

    /**
     * Click listeners are attached in onStart, so they are set again each time the activity
     * becomes visible.
     */
    protected void onStart() {
        super.onStart();

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The two-argument Html.fromHtml exists only from API 24, so older devices use the
                // one-argument form. Both branches delete only when the dialog reports button_id
                // 1.
                if(Build.VERSION.SDK_INT>=24){
                    new AcNotification().showAlertDialog(mContext, R.string.delete_notice_message_label, Html.fromHtml(getString(R.string.delete_notice_message_label), 1),getString(R.string.cancel), getString(R.string.ok), true, true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int button_id) {
                            if (button_id == 1) {
                                new AsyncDeleteNotices().execute(notice_id);
                            }
                        }
                    }, getString(R.string.delete_label), false);
                }
                else {
                    new AcNotification().showAlertDialog(mContext, R.string.delete_notice_message_label, Html.fromHtml(getString(R.string.delete_notice_message_label)), getString(R.string.cancel), getString(R.string.ok), true, true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int button_id) {
                            if (button_id == 1) {
                                new AsyncDeleteNotices().execute(notice_id);

                            }

                        }
                    }, getString(R.string.delete_label), false);
                }
            }
        });

        edit_access.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the access-level editor for the same notice, flagged with edit_access
                // true.
                Intent intent = new Intent(mContext, EditAccessLevel.class);
                intent.putExtra("notice_id", notice_id);
                intent.putExtra("edit_access", true);
                startActivity(intent);
            }
        });

    }

    //back button for toolbar
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar Up/Home item is handled, and it closes this screen. Other items return
        // false so default handling continues.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    /**
     * Static visibility helpers, used by the error handler to show and hide the error panel.
     */
    public static void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles the result for request code 12 and checks only the first grant result.
        if (requestCode == 12) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
            } else {

                // After a denial, a false rationale flag means the system will not prompt again.
                // In that case a dialog offers to open this app's details page in system settings,
                // built from the package URI.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(NoticeView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!showRationale) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Permission necessary");
                    alertDialog.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                    alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
            }
        }
    }

    /**
     * A new adapter is built on each call. ACHelper.setGridHeight is applied to the list view
     * after the adapter has its data.
     */
    private void loadAttachments(ArrayList<AttachmentPreview> attachmentsURLList2) {
        adapter = new AttachmentAdapter(mContext, attachmentsURLList2);
        attachments_list_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ACHelper.setGridHeight(attachments_list_view);
    }

    /**
     * The execute arguments are ignored; the request uses the notice_id field instead.
     */
    public class AsyncGetNoticesDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            root_layout.setVisibility(View.INVISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resp;

            try {
                // The request is built from the detail URL key, with the notice id appended to the
                // URL string.
                ServerConnection serverConn = new ServerConnection("m_get_notice_detail_url");
                serverConn.setAdditionalURLString(notice_id);
                AppResponseBean aresp2 = serverConn.getResponse(mContext);
                resp = aresp2.getAppData();
                ArrayList<AttachmentPreview> attachmentsURLList2 = new ArrayList<>();
                notice = new Notice();
                JSONObject jsonObject = new JSONObject(resp);
                // The response must contain notices.notice_details as an array. Each entry
                // overwrites the scalar fields of the same Notice object, so the last entry wins.
                // Attachments build up in one shared list across entries. Example: two entries
                // with 2 and 1 attachments give a list of 3, with the subject and body taken from
                // the second entry.
                JSONArray notice_details_json_array = jsonObject.getJSONObject("notices").getJSONArray("notice_details");

                for (int i = 0; i < notice_details_json_array.length(); i++) {

                    JSONObject details_json_obj = notice_details_json_array.getJSONObject(i);
                    // Notice Attachments

                    JSONArray notice_attachments_json_array = details_json_obj.getJSONArray("notice_attachments");

                    if (notice_attachments_json_array.length() > 0) {

                        for (int a = 0; a < notice_attachments_json_array.length(); a++) {

                            JSONObject notice_attachments = notice_attachments_json_array.getJSONObject(a);

                            AttachmentPreview attachment = new AttachmentPreview();
                            attachment.setDoc(notice_attachments.getString("document_thumb_url"));
                            attachment.setDoc_id(notice_attachments.getString("enc_attachment_id"));
                            attachment.setName(notice_attachments.getString("document_name"));
                            attachmentsURLList2.add(attachment);
                        }
                        notice.setAttachmentsURLList(attachmentsURLList2);

                    } else {

                        is_attachments = false;
                    }

                    notice.setPosted_on(details_json_obj.getString("posted_on"));
                    notice.setSubject(details_json_obj.getString("subject"));
                    notice.setBody(details_json_obj.getString("body"));
                    // Only the exact string "1" becomes true; any other value is false.
                    notice.setShall_copy_maintenance_staff(details_json_obj.getString("shall_copy_maintenance_staff").equals("1"));
                    notice.setNotice_visiblility(details_json_obj.getString("notice_access_level"));

                    notice.setPosted_by_username(details_json_obj.getString("from_user_name"));
                    notice.setExpired_date(details_json_obj.getString("expiry_date"));
                    // JSONObject.isNull is true both for an explicit null and for a missing key,
                    // so either case displays "-".
                    notice.setApproved_by(details_json_obj.isNull("approved_by_name") ? "-" : details_json_obj.getString("approved_by_name"));
                    notice.setApproved_on(details_json_obj.isNull("approved_on") ? "-" : details_json_obj.getString("approved_on"));
                }
                // Success is signalled through publishProgress so that the views are filled on the
                // UI thread. Any exception skips this call, and the views stay hidden behind the
                // error panel.
                publishProgress("2");
            } catch (ServerSystemException ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (Exception ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            // The result is always null; onPostExecute only clears the spinner.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the action code and values[1], when present, is the message text.
            int respcode = Integer.parseInt(values[0]);

            switch (respcode) {

                case 1:

                    new AcNotification().showAlert(true, values[1], mContext);
                    break;
                case 2:

                    // The attachment list is shown only when it is non-empty. Otherwise both the
                    // label and the list are removed from the layout.
                    if (notice.getAttachmentsURLList() != null && notice.getAttachmentsURLList().size() > 0) {
                        attachments_list_view.setVisibility(View.VISIBLE);
                        loadAttachments(notice.getAttachmentsURLList());
                    } else {
                        attachment_label.setVisibility(View.GONE);
                        attachments_list_view.setVisibility(View.GONE);
                    }
                    subject.setText(notice.getSubject());

                    // A null or empty body hides the WebView. Otherwise the body is loaded as
                    // UTF-8 HTML with JavaScript turned off and no base URL.
                    if (notice.body == null || notice.body.equals("")) {
                        body.setVisibility(View.GONE);

                    } else {
                        try {
                            body.setVisibility(View.VISIBLE);
                            body.getSettings().setJavaScriptEnabled(false);
                            body.loadDataWithBaseURL(null, notice.body, "text/html", "utf-8", null);
                        } catch (Exception e) {
                            Toast.makeText(mContext, getString(R.string.web_view_msg), Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(mContext,NoticeBoard.class);
                            startActivity(intent);
                        }
                    }

                        posted_on.setText(notice.getPosted_on());
                        posted_by.setText(notice.getPosted_by_username());
                        approved_on.setText(notice.getApproved_on());
                        approved_by.setText(notice.getApproved_by());
                        // The content is revealed only after every field is set, which reverses
                        // onPreExecute.
                        progress.setVisibility(View.INVISIBLE);
                        root_layout.setVisibility(View.VISIBLE);
                        ACHelper.setAnalayticUserActions("View_Notices", NoticeView.this);

                        break;

                    }

                }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs after both success and failure, so the spinner never stays visible. On
            // failure, the handler's error panel takes its place.
            progress.setVisibility(View.GONE);

        }
    }

    /**
     * Sends the delete request for the id passed to execute, then reports through codes: 0 is a
     * server error dialog, 1 is an alert, 2 is success.
     */
    private class AsyncDeleteNotices extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            // Marks a delete as in progress until onPostExecute clears it.
            is_delete = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {

            try {
                ServerConnection serverConn = new ServerConnection("m_delete_notice");
                serverConn.addParams("notice_id", uri[0]);
                AppResponseBean aresp2 = serverConn.getResponse(mContext);

                // A status of 500 shows the server's status message, and 200 counts as success.
                // Any other status publishes nothing, so the user sees only the spinner disappear.
                if(aresp2.getStatusCode()==500) {

                   publishProgress("0",aresp2.getStatusMessage());
                }

                if (aresp2.getStatusCode() == 200) {
                    notice = null;
                    publishProgress("2", uri[0]);
                }
            }   catch (ServerSystemException ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (Exception ex) {
                Log.i("Notice View", ex.getMessage(), ex);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("1", exceptionMessage);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // progress here is the varargs parameter and shadows the ProgressBar field inside this
            // method.
            int respcode = Integer.parseInt(progress[0]);

            switch (respcode) {
                case 0: {

                    // Code 0 shows the server message as HTML in a dialog with one OK button.
                    new AcNotification().showAlertDialog(mContext,0, Html.fromHtml(progress[1]),"OK",null,false,false,null,null,false);
                    break;
                }

                case 1: {

                    new AcNotification().showAlert(true, progress[1], mContext);
                    break;
                }

                case 2:
                    Toast.makeText(mContext, "Notice deleted Successfully. ", Toast.LENGTH_SHORT).show();
                    ACHelper.setAnalayticUserActions("Delete_Notice", NoticeView.this);
                    // After a successful delete, the screen closes, so the removed notice is no
                    // longer shown.
                    finish();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clears the spinner and the in-progress flag whatever the outcome.
            progress.setVisibility(View.GONE);
            is_delete = false;

        }
    }
}
