/*
 * Shows one notice-board entry. The activity reads an encrypted notice id from its launching
 * intent. Each time it starts, a background task fetches that notice from the server and parses
 * its subject, body, poster, date and attachment list. The task then hands these values to the UI
 * thread for display. Failures go through a main-thread Handler that shows an error panel with a
 * retry button, which reruns the same task, while tapping an attachment row downloads the file or
 * first asks for write storage permission under request code 123.
 */
package com.cymevo.community;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACDownloadHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetail extends AppCompatActivity {

    TextView notice_title_txt;
    TextView posted_by_txt;
    TextView posted_on_txt;
    WebView notice_desc_txt;
    private Context mContext;
    /**
     * Encrypted notice id copied from the intent extra enc_notice_id and added to the request URL;
     * it stays null when that extra is absent.
     */
    String enc_notice_id;
    /**
     * Parallel arrays filled by the background task with one slot per attachment: index i of
     * doc_name, url and notice_id describes the same attachment, and notice_id holds that
     * attachment's enc_attachment_id, not the notice's id.
     */
    String[] doc_name;
    String[] url;
    String[] notice_id;
    /**
     * Last server response, written on the background thread.
     */
    AppResponseBean  response;
    TableLayout attachments;
    private LayoutInflater layoutInflater;
    /**
     * While true, the task sends no failure message and the handler does not show the error panel.
     */
    boolean isCancelled =false;
    /**
     * Same activity as mContext; the task uses it for string lookups, the server call and the
     * inflater service.
     */
    private Activity context;
    private final String TAG = "NoticeBoardDetail";
    /**
     * Written by the background task just before it sends message 2, and read by the handler to
     * fill the error panel text.
     */
    String exceptionMessage = null;
    TextView on_txt,by_txt;
    private View mErrorPanel;
    TextView panelText1;
    Button retry;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticedetails);
        notice_desc_txt = (WebView) findViewById(R.id.notice_discription_text);
        notice_title_txt = (TextView) findViewById(R.id.notice_tittle_text);
        posted_on_txt = (TextView) findViewById(R.id.notice_posted_on_date);
        posted_by_txt = (TextView) findViewById(R.id.notice_posted_by);
        attachments = (TableLayout)findViewById(R.id.noticedetailed_attachment_preview_tableView);
        on_txt = (TextView) findViewById(R.id.on);
        by_txt = (TextView) findViewById(R.id.by);
        Toolbar toolbar = (Toolbar) findViewById(R.id.default_toolbar);

        context = this;
        // The stub is inflated once here so the later lookups of its message text and retry button
        // find views; the panel then starts hidden.
        mErrorPanel =((ViewStub)findViewById(R.id.stub_error_panel)).inflate();
        panelText1 = (TextView)findViewById(R.id.fetal_text_msg);
        retry = (Button)findViewById(R.id.retry_button);
        mErrorPanel.setVisibility(View.GONE);
        Bundle bundle = null;

        mContext = this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The id and the toolbar title are set only when the extras exist and hold enc_notice_id;
        // otherwise the id stays null and the default title remains.
        bundle = getIntent().getExtras();
        if(bundle != null)
        {
            String bundlemsg = getIntent().getExtras().getString("enc_notice_id");
            if(bundlemsg != null) {
                enc_notice_id = getIntent().getExtras().getString("enc_notice_id");
                getSupportActionBar().setTitle(getResources().getString(R.string.notice_detail_label));
                context = this;

            }
        }

        ACAndroidApplication acAndroidApplication = (ACAndroidApplication) getApplication();
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Only PERMISSION_GRANTED yields true; a denied permission yields false.
     */
    private boolean isPermissionAllowed(String sysPermission) {
        // Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, sysPermission);

        // If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        // If permission is not granted returning false
        return false;
    }

    /**
     * Records in the LoginScreen preferences, keyed by the permission string, whether that
     * permission is still being asked for the first time.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime){
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Method is to check whether this is the first time user is requesting for this permission
     * @param context Context
     * @param permission String
     * @return boolean
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission){
        // Defaults to true when nothing is stored, so the first check for any permission reports a
        // first request.
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Requesting User Permission for various purpose
     * @param strPermission
     * @param perCode
     */
    private void requestPermission(String strPermission,Integer perCode){

        // Both branches issue the same request; the first-time branch also stores false, so later
        // calls take the else branch.
        if (isFirstTimeAskingPermission(this, strPermission)) {
            firstTimeAskingPermission(this, strPermission, false);
            ActivityCompat.requestPermissions(this, new String[]{strPermission}, perCode );
        } else {
            ActivityCompat.requestPermissions(this, new String[]{strPermission},perCode);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            // 123 is the code the attachment row click passes to requestPermission for write
            // storage.
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                }
                else {
                    // A denial for which the system reports no rationale to show is treated as
                    // final, so instead of asking again the dialog offers the app's settings
                    // screen, where the user can grant the permission by hand.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent();
                                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package-scheme URI with this app's package name opens this
                                // app's own details page.
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }

                }
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new task starts on every onStart, so coming back to the activity reloads the notice;
        // an AsyncTask instance can execute only once, so each load needs a new one.
        new GetNoticeBoardData().execute();
    }

    /**
     * doInBackground fetches and parses the notice and passes each entry through publishProgress,
     * so onProgressUpdate sets the views on the UI thread; each failure is reported to
     * NoticeHandler as message 2.
     */
    protected class GetNoticeBoardData extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String enc_attachment_id = null;

            try {
                // The request is built from the key m_get_notice_detail_url, with the encrypted
                // notice id added to the URL.
                ServerConnection serverConnection = new ServerConnection(
                        "m_get_notice_detail_url");
                serverConnection.setAdditionalURLString(enc_notice_id);
                response = serverConnection.getResponse(context);
                String data = response.getAppData();
                JSONObject jsonObj = new JSONObject(data);

                // The payload must be a notices object holding a notice_details array whose
                // elements carry subject, body, posted_on, from_user_name and notice_attachments;
                // a missing key throws JSONException and lands in the system error branch.
                JSONObject notice_list_detail = jsonObj.getJSONObject("notices");
                JSONArray notice_list_detail_req = notice_list_detail.getJSONArray("notice_details");

                for (int j = 0; j < notice_list_detail_req.length(); j++) {

                    JSONObject subs = notice_list_detail_req.getJSONObject(j);
                    JSONArray notice_attachments = subs.getJSONArray("notice_attachments");
                    // The arrays are reallocated for every notice_details element and sized to its
                    // attachment count. After the loop they hold the last element's attachments,
                    // and an empty attachment array gives zero-length arrays and so no rows.
                    doc_name = new String[notice_attachments.length()];
                    url = new String[notice_attachments.length()];
                    notice_id = new String[notice_attachments.length()];
                    for (int i =0 ; i<notice_attachments.length(); i++){
                        JSONObject objects = notice_attachments.getJSONObject(i);
                        url[i] = objects.getString("document_thumb_url");
                        doc_name[i] = objects.getString("document_name");
                        enc_attachment_id = objects.getString("enc_attachment_id");
                        notice_id[i] = enc_attachment_id;
                    }
                    String notice_title = subs.getString("subject");
                    String desc = subs.getString("body");
                    String postedOn = subs.getString("posted_on");
                    String postedBy = subs.getString("from_user_name");
                    // Values go out in the fixed order title, body, date, poster, which
                    // onProgressUpdate reads as values[0] to values[3].
                    publishProgress(notice_title, desc, postedOn, postedBy);
                }

                } catch (ServerSystemException | JSONException e) {
                // Server failures and parsing failures share the generic system error text.
                Log.i(TAG,e.getMessage(),e);
                if (!isCancelled) {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    // The error is posted rather than shown here because this code runs off the UI
                    // thread, and the handler delivers the message on the main thread.
                    NoticeHandler.sendEmptyMessage(2);
                }

            }catch(NoNetworkConnException e) {
                Log.i(TAG,e.getMessage(),e);
                if (!isCancelled) {
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                    NoticeHandler.sendEmptyMessage(2);

                }
            }catch(NotAuthorizedException e) {
                Log.i(TAG,e.getMessage(),e);
                if (!isCancelled) {
                    // This branch uses a literal text instead of a string resource.
                    exceptionMessage = "Authorization required";
                    NoticeHandler.sendEmptyMessage(2);

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // A load that succeeds hides the panel that an earlier failed load showed.
            NoticeDetail.hideLogic(mErrorPanel);
            // The error handler hides the On and By labels, so each successful load makes them
            // visible again.
            on_txt.setVisibility(View.VISIBLE);
            by_txt.setVisibility(View.VISIBLE);
            on_txt.setText(getString(R.string.posted_on));
            by_txt.setText(getString(R.string.posted_by));
            notice_title_txt.setText(values[0]);
            String plain_string = Html.fromHtml(values[1]).toString();
            try {
                // The body is rendered as HTML with no base URL; if loading throws, a toast is
                // shown and the home screen opens with select_tab 2 and the tab name Community.
                notice_desc_txt.loadDataWithBaseURL(null, values[1], "text/html", "utf-8", null);
            } catch (Exception e) {

                    Toast.makeText(mContext, getString(R.string.web_view_msg), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(mContext,
                            HomeScreen.class);
                    intent.putExtra("select_tab", 2);
                    intent.putExtra("tab_name", "Community");
                    startActivity(intent);
                }

            posted_on_txt.setText(values[2]);
            posted_by_txt.setText(values[3]);
            // Rows from an earlier load are cleared so a reload does not duplicate attachments.
            attachments.removeAllViewsInLayout();

            {
                // One row per attachment, using the same index i into url, doc_name and notice_id.
                for (int i = 0; i < url.length; i++) {
                    // The inflater is fetched once and then reused for later rows and later loads.
                    if ( layoutInflater ==null) {
                        layoutInflater  =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    View view = layoutInflater.inflate(R.layout.topic_detail_attachments_preview_row, null, false);
                    TableRow tableRow = view.findViewById(R.id.tblRow_attachment);
                    TextView doc_name_txt = view.findViewById(R.id.attachment_name_txt);
                    doc_name_txt.setText(doc_name[i]);
                    NetworkImageView nw = view.findViewById(R.id.attachment_img);
                    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
                    Log.i("url",url[i]);
                    nw.setImageUrl(url[i], imageLoader);
                    // The listener shows file_preview until the thumbnail arrives and the error
                    // icon if loading fails.
                    imageLoader.get(url[i], ImageLoader.getImageListener(nw, R.drawable.file_preview,  R.drawable.ic_error_black_24dp));

                    String cacheKey =url[i];
                    Cache cache = ACAndroidApplication.getInstance().getRequestQueue().getCache();
                    Cache.Entry entry = cache.get(cacheKey);
                    if (entry != null) {
                        try {
                            String data = new String(entry.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    if(tableRow.getChildCount()>0){
                        tableRow.removeAllViewsInLayout();
                        tableRow.addView(nw);
                        tableRow.addView(doc_name_txt);
                    }

                    // The index is copied to a final local so each row's listener refers to its
                    // own attachment.
                    final int finalI = i;
                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With write storage granted, the attachment is downloaded by its
                            // enc_attachment_id and name; otherwise the permission is requested,
                            // and the user must tap the row again after granting it.
                            if (isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", notice_id[finalI],doc_name[finalI],context);
                            }else {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,123);
                            }
                        }

                    });

                    attachments.addView(tableRow);
                }
            }

        }
    }
    /**
     * Visibility helpers for the error panel; hiding uses GONE so the panel takes no layout space.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }
    /**
     * Created as a field while the activity is built on the main thread, so it is bound to the
     * main looper and handleMessage runs on the UI thread.
     */
    private Handler NoticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the On and By labels, including messages whose what is not 2.
            on_txt.setVisibility(View.GONE);
            by_txt.setVisibility(View.GONE);

            switch (msg.what) {
                case 2:
                    panelText1 = (TextView) findViewById(R.id.fetal_text_msg);
                    retry = (Button) findViewById(R.id.retry_button);
                    // exceptionMessage was written by the sending thread before it posted this
                    // message.
                    panelText1.setText(exceptionMessage);
                    if (!isCancelled) {
                        NoticeDetail.showLogic(mErrorPanel);
                    }

                    // Retry hides the panel and starts a new fetch; each error sets a fresh
                    // listener that replaces the previous one.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NoticeDetail.hideLogic(mErrorPanel);
                            refresh();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a new fetch for the same enc_notice_id; used by the retry button.
     */
    private void refresh() {
        new GetNoticeBoardData().execute();
    }
}
