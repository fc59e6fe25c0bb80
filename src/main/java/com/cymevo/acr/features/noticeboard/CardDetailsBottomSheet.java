/*
 * Activity shown as a bottom sheet that loads one notice by the id in its launch intent and
 * renders it. An AsyncTask calls the API off the main thread. It reports back through
 * publishProgress, whose first value is a status code: 2 carries the response body, 3 a system
 * error, 4 a missing authorization and 5 no network. JSON parsing and all view updates happen on
 * the UI thread inside onProgressUpdate. Attachments fill a horizontal list. Tapping one opens
 * image types in the photo preview and sends other files to the downloader once storage permission
 * is granted.
 */
package com.cymevo.acr.features.noticeboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.datamodel.NoticeAttachment;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.helpers.files.AttachmentDownloader;
import com.cymevo.core.helpers.DocumentOpener;
import com.cymevo.network.ApiRequest;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.NoNetworkActivity;
import com.cymevo.util.UriUtils;

import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsBottomSheet extends SheetAwareActivity implements ActivityCallback {
    private WebView descriptionWebView;
    private TextView subjectView;
    private TextView postedByView;
    private TextView approvedByView;
    private String logTag = "CardDetailsBottomNoticeDetail";
    HexLoader progressBar;
    String noticeId = "";
    Context context;
    RecyclerView imageRecyclerView;

    NoticeAttachmentAdapter attachmentAdapter;
    /**
     * Together with attachments and the four strings below, set while parsing and read straight
     * afterwards to fill the views.
     */
    Boolean hasAttachments = false;
    List<NoticeAttachment> attachments;
    String subject, body, postedBy, postedOn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_details_bottom_sheet);
        // Set before setupBottomSheet, which runs after setContentView so the scroll view can be
        // found.
        this.bottomSheetMode = true;
        context = this;
        super.setupBottomSheet(findViewById(R.id.scroll_view));
        // The id is read and the views bound before the fetch, because onPreExecute already uses
        // progressBar.
        readNoticeId();
        bindViews();
        fetchNoticeDetail();
    }

    private void fetchNoticeDetail() {
        new NoticeDetailTask().execute();
    }

    public class NoticeDetailTask extends AsyncTask<String, String, String> {

        String errorMessage;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);


        }

        /**
         * Every path returns null, so onPostExecute always hides the loader. Each catch sets
         * errorMessage before publishing, so the UI-thread branch can show it. The specific
         * exception types are caught before the catch-all.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_get_notice_detail_url");
                apiRequest.setParameter(noticeId);
                // The request runs on the worker thread. Its body travels as the second progress
                // value so it can be parsed on the UI thread.
                publishProgress("2", apiRequest.execute(CardDetailsBottomSheet.this).getBody());
                return null;
            } catch (ServerSystemException e) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("3");
                return null;
            } catch (NoNetworkConnException e) {
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("5");
                return null;
            } catch (NotAuthorizedException e) {
                errorMessage = getString(R.string.Authorizationrequired);
                publishProgress("4");
                return null;
            } catch (Exception e) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("3");
                return null;
            }
        }


        @Override
        protected void onProgressUpdate(final String... values) {
            // The first progress value picks the branch; any other code is ignored.
            switch (Integer.parseInt(values[0])) {
                case 1: {
                    // Shows the second value, read as HTML, in a dialog with an OK button.
                    new DialogHelper().showDialog(CardDetailsBottomSheet.this, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, Boolean.FALSE);
                    break;
                }
                case 2: {
                    String jsonNoticeList = values[1];
                    JSONObject noticeListJSON = null;
                    try {
                        noticeListJSON = new JSONObject(jsonNoticeList);
                        // Expects an object whose notices.notice_details array holds the records.
                        // A JSONException anywhere stops parsing, yet the rendering below still
                        // runs with whatever fields were already set, possibly null.
                        JSONArray noticeDetailList = noticeListJSON.getJSONObject("notices").getJSONArray("notice_details");
                        // Each record overwrites subject, body, poster and date, so with several
                        // records the last one is shown. An attachment list is rebuilt for each
                        // record that has attachments, but a later record without any sets
                        // hasAttachments to false.
                        for (int i = 0; i < noticeDetailList.length(); i++) {
                            JSONObject noticeDetailDataJSON = noticeDetailList.getJSONObject(i);
                            JSONArray noticeAttachments = noticeDetailDataJSON.getJSONArray("notice_attachments");    //attachment


                            if (noticeAttachments.length() > 0) {
                                attachments = new ArrayList<>();
                                hasAttachments = true;
                                for (int j = 0; j < noticeAttachments.length(); j++) {
                                    JSONObject ithAttachmentJSON = noticeAttachments.getJSONObject(j);
                                    NoticeAttachment attachment = new NoticeAttachment();
                                    attachment.setAttachmentName(ithAttachmentJSON.getString("document_name"));
                                    attachment.setAttachmentUri(ithAttachmentJSON.getString("document_thumb_url"));
                                    DocumentOpener.getExtension(ithAttachmentJSON.getString("document_link"));
                                    // The type is the lower-cased extension taken from
                                    // document_link.
                                    attachment.setAttachmentType(DocumentOpener.getExtension(ithAttachmentJSON.getString("document_link")).toLowerCase());
                                    attachment.setDocument_link(ithAttachmentJSON.getString("document_link"));

                                    attachments.add(attachment);
                                }
                            } else {
                                hasAttachments = false;
                            }


                            subject = noticeDetailDataJSON.getString("subject");
                            body = noticeDetailDataJSON.getString("body");
                            postedBy = noticeDetailDataJSON.getString("from_user_name");
                            String frPostedOn = noticeDetailDataJSON.getString("fr_posted_on");
                            try {
                                // Reparses the server's day/month/year timestamp into
                                // year-month-day order for formatDisplayDate. If parsing or
                                // formatting fails, the raw server string is shown instead.
                                SimpleDateFormat userdateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
                                Date userDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(frPostedOn);
                                String userDatString = userdateFormat.format(userDate);
                                postedOn = new AppUtils().formatDisplayDate(userDatString, context,false);
                            } catch (ServerSystemException | ParseException e) {
                                e.printStackTrace();
                                postedOn = frPostedOn;
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (hasAttachments) {
                        imageRecyclerView.setVisibility(View.VISIBLE);
                        // The adapter starts with an empty list. The parsed attachments are handed
                        // over after it is attached to the RecyclerView.
                        attachmentAdapter = new NoticeAttachmentAdapter(new ArrayList<NoticeAttachment>(), context, new NoticeAttachmentAdapter.AttachmentClickListener() {
                            @Override
                            public void onAttachmentClick(NoticeAttachment attachment) {
                                // The branch is chosen by the MIME type derived from the link. An
                                // empty result skips straight to the download path below.
                                String string = DocumentOpener.getMimeType(attachment.getDocument_link());
                                if (!TextUtils.isEmpty(string)) {
                                    // c starts at a value that none of the cases assign, so it
                                    // keeps it when no image type matches. Each hash case is
                                    // confirmed with equals before c is set.
                                    char c = 65535;
                                    switch (string.hashCode()) {
                                        case -1487394660:
                                            if (string.equals("image/jpeg")) {
                                                c = 1;
                                                break;
                                            }
                                            break;
                                        case -879264467:
                                            if (string.equals("image/jpg")) {
                                                c = 0;
                                                break;
                                            }
                                            break;
                                        case -879258763:
                                            if (string.equals("image/png")) {
                                                c = 2;
                                                break;
                                            }
                                            break;
                                    }
                                    // For non-image types, only links that UriUtils accepts as
                                    // downloadable go further; other links do nothing on tap.
                                    if (c != 0 && c != 1 && c != 2) {
                                        Uri parse = Uri.parse(attachment.getDocument_link());
                                        if (UriUtils.isDownloadable(parse)) {
                                            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                if (attachment.getDocument_link().trim().length() > 0)
                                                    AttachmentDownloader.getInstance().download(attachment.getDocument_link(), attachment.getAttachmentName(), context);

                                                else
                                                    Toast.makeText(context, "Your are not authorized to view this file", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // If permission is missing, it is requested with
                                                // code 123. The result handler below does nothing,
                                                // so the tap must be repeated after granting.
                                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                                            }
                                        }
                                    } else {
                                        // Image attachments are wrapped in a single Post and
                                        // previewed at index 0.
                                        ArrayList<Post> arrayList = new ArrayList<>();
                                        Post post = new Post();
                                        post.setUrlizedText("");
                                        post.setImage(attachment.getDocument_link());
                                        arrayList.add(0, post);
                                        PhotoPreviewActivity.launch(context, arrayList, 0, "", "IS_USER_PHOTOS", 1, context.getClass().getSimpleName(), false);
                                    }
                                } else {
                                    // With no MIME type, the downloadable check is skipped and
                                    // only the permission and a non-blank link are required.
                                    Uri parse2 = Uri.parse(attachment.getDocument_link());
                                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        if (attachment.getDocument_link().trim().length() > 0)
                                            AttachmentDownloader.getInstance().download(attachment.getDocument_link(), attachment.getAttachmentName(), context);
                                        else
                                            Toast.makeText(context, "Your are not authorized to view this file", Toast.LENGTH_SHORT).show();
                                    } else {
                                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                                    }
                                }
                            }
                        });
                        // The list scrolls horizontally and is built with the application context.
                        imageRecyclerView.setLayoutManager(new LinearLayoutManager(ACAndroidApplication.getAppContext(), RecyclerView.HORIZONTAL, false));
                        imageRecyclerView.setAdapter(attachmentAdapter);
                        attachmentAdapter.setAttachments(attachments);
                    }

                    subjectView.setText(subject);


                    try {
                        // The body is rendered as HTML with no base URL. If loading fails, a toast
                        // replaces the content.
                        descriptionWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.web_view_msg), Toast.LENGTH_SHORT).show();
                    }

                    // Html.fromHtml colours the label and the value separately; the second view
                    // shows the posting date.
                    postedByView.setText(Html.fromHtml("<font color=#999999>Posted by: </font> <font color=#888888>" + postedBy + "</font>"));
                    approvedByView.setText(Html.fromHtml("<font color=#999999>Posted on: </font> <font color=#888888>" + postedOn + "</font>"));
                    break;
                }
                case 3: {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 4: {

                    // After handing the launch of the authorization screen to ActionGate, this
                    // sheet finishes itself.
                    ActionGate.getInstance().run((Activity) context, () -> {
                        context.startActivity(new Intent(context, NotAuthorizationActivity.class));
                    });
                    ((Activity) context).finish();
                    break;
                }
                case 5: {
                    // The no-network screen is launched the same way, but this sheet stays open.
                    ActionGate.getInstance().run(CardDetailsBottomSheet.this, () -> {
                        context.startActivity(new Intent(context, NoNetworkActivity.class));
                    });

                    break;
                }
            }
        }


        @Override
        protected void onPostExecute(String statusCode) {
            super.onPostExecute(statusCode);
            progressBar.setVisibility(View.GONE);

        }

    }

    /**
     * Stores the flag in the private "LoginScreen" preferences file; mode 0 is MODE_PRIVATE.
     */
    public static void saveBooleanPref(Context con, String str, boolean z) {
        con.getSharedPreferences("LoginScreen", 0).edit().putBoolean(str, z).apply();
    }

    private void readNoticeId() {
        // Replaces the empty default, and is null if the intent has no such extra.
        noticeId = getIntent().getStringExtra("enc_notice_id");
    }

    private void bindViews() {
        subjectView = findViewById(R.id.subject);
        descriptionWebView = findViewById(R.id.description);
        postedByView = findViewById(R.id.posted_by);
        approvedByView = findViewById(R.id.approved_by);
        progressBar = findViewById(R.id.progressbar);
        imageRecyclerView = findViewById(R.id.imagelistadapter);
    }


    public static boolean getBooleanPref(Context con, String str) {
        // A key that was never saved reads as true.
        return con.getSharedPreferences("LoginScreen", 0).getBoolean(str, true);
    }


    private boolean hasPermission(String str) {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, str) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String str, Integer num) {
        // Both branches send the same request. The preference only records that a first request
        // was made: on the first call it reads true and is saved as false, and later calls read
        // false.
        if (getBooleanPref(this, str)) {
            saveBooleanPref(this, str, false);
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{str}, num.intValue());
            return;
        }
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{str}, num.intValue());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
