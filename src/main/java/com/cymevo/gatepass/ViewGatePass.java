/*
 * Loads one gate pass from the server by its encrypted id and shows its description, dates,
 * issued-to person, unit, status, photos and assets, with buttons to edit or cancel it while it is
 * active. The fetch task parses the reply on a background thread into activity fields and lists,
 * then publishes a progress code so the UI thread fills the views from those same fields. Document
 * photos are shown through time-limited S3 links, signed with temporary credentials from a token
 * request made during the same fetch. The cancel task and the edit screen both report RESULT_OK,
 * which the caller or this activity treats as a signal to reload.
 */
package com.cymevo.gatepass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewGatePass extends AppCompatActivity {

    Activity mContext;
    Button btn_cancel_pass;
    ImageLoader imageLoader;
    TextView btn_edit_pass, created_on_view, gate_pass_unit_name, gate_pass_host_name,
            gate_pass_desc, pass_status_view,gate_pass_ss_unit_name;
    LinearLayout assets_layout;
    TextView gate_pass_issued_for_date;
    TextView asset_group_name_view, asset_name_view;
    CircularNetworkImageView gate_pass_host_img;
    ProgressDialog progressDialog;
    /**
     * Holds the latest server reply; the fetch task overwrites it first with the detail reply and
     * then with the token reply, and the cancel task writes it as well.
     */
    AppResponseBean response;
    /**
     * Written by the fetch task on its background thread and read only after publishProgress("1")
     * on the UI thread, so they must all be set before that call.
     */
    String exceptionMessage, created_on, description, issued_to_name, pass_status, issued_for_date;
    /**
     * Filled by parseToken from the token reply; the first three build the S3 credentials and
     * Bucket is the bucket named when each link is signed.
     */
    String AccessKeyId, SessionToken, SecretAccessKey, Expiration, UserId, Bucket;
    String issue_to_profile_img_url,enc_ru_id,material_pass_type,enc_material_pass_id;
    RecyclerView gate_pass_photos_layout, gate_pass_photos_from_gk_layout;
    AlertDialog descDialog;
    TextView photos_from_gk_label;

    /**
     * Replaced with new lists on each fetch, while assets_list is kept and cleared in place, so an
     * adapter built earlier still points at the old attachment lists.
     */
    ArrayList<GatePassAttachment> attachments_list;
    ArrayList<GatePassAttachment> gk_attachments_list;
    ArrayList<GatePassAsset> assets_list;
    /**
     * Kept across fetches, so a later fetch whose token request fails can still sign links with
     * the client from an earlier fetch.
     */
    AmazonS3Client s3Client;
    ScrollView scrollView;
    ProgressBar progress_indicator;
    LinearLayout gate_pass_visitor_layout, gate_pass_ms_layout,gate_pass_ss_layout;
    TextView gate_pass_ms_unit_name;
    /**
     * Read from the "is_admin" extra with a default of false; it drives the assets section and
     * which analytics event a cancel logs.
     */
    Boolean is_admin;

    /**
     * Binds the views, reads the pass id, starts the first fetch and wires the buttons; the fetch
     * posts its results later on the UI thread, so the steps after execute() still run before any
     * view is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gate_pass);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.vgp_activity_topbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.view_gatepass_label);
        attachments_list = new ArrayList<>();
        gk_attachments_list = new ArrayList<>();
        assets_list = new ArrayList<>();
        // The pass id and admin flag come only from the launching intent's extras; without extras
        // enc_material_pass_id stays null and the fetch appends null to the detail URL.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            enc_material_pass_id = bundle.getString("enc_material_pass_id");
            is_admin = bundle.getBoolean("is_admin", false);
        }
        mContext = ViewGatePass.this;
        gate_pass_desc = (TextView) findViewById(R.id.vgp_desc);
        created_on_view = (TextView) findViewById(R.id.created_on);
        gate_pass_visitor_layout = (LinearLayout) findViewById(R.id.gate_pass_visitor_layout);
        gate_pass_ms_layout = (LinearLayout) findViewById(R.id.gate_pass_ms_layout);
        gate_pass_ss_layout = (LinearLayout) findViewById(R.id.gate_pass_ss_layout);
        created_on_view = (TextView) findViewById(R.id.created_on);
        gate_pass_ms_unit_name = (TextView) findViewById(R.id.gate_pass_ms_unit_name);
        gate_pass_unit_name = (TextView) findViewById(R.id.gate_pass_unit_name);
        gate_pass_ss_unit_name= (TextView) findViewById(R.id.gate_pass_ss_unit_name);
        gate_pass_host_name = (TextView) findViewById(R.id.add_gate_pass_host_name);
        gate_pass_photos_layout = (RecyclerView) findViewById(R.id.gate_pass_photos_layout);
        gate_pass_photos_from_gk_layout = (RecyclerView) findViewById(R.id.gate_pass_photos_from_gk_layout);
        progress_indicator = (ProgressBar) findViewById(R.id.progress_indicator);
        scrollView = (ScrollView) findViewById(R.id.gate_pass_view_scroll);
        btn_cancel_pass = (Button) findViewById(R.id.btn_cancel_pass);
        btn_edit_pass = (TextView) findViewById(R.id.btn_edit_pass);
        pass_status_view = (TextView) findViewById(R.id.vtp_pass_status);
        assets_layout = (LinearLayout) findViewById(R.id.assets_layout);
        asset_group_name_view = (TextView) findViewById(R.id.asset_group_name);
        asset_name_view = (TextView) findViewById(R.id.asset_name);
        photos_from_gk_label = (TextView) findViewById(R.id.photos_from_gk_label);

        gate_pass_host_img = (CircularNetworkImageView) findViewById(R.id.gate_pass_host_img);
        gate_pass_issued_for_date = (TextView) findViewById(R.id.gate_pass_issued_for_date);
        // Built once here and reused by every cancel task, which shows it as non-cancelable and
        // dismisses it when that task ends.
        progressDialog = new ProgressDialog(ViewGatePass.this, R.style.MyAlertDialogStyle);
        imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        AsyncFetchViewGatePass asyncFetchViewGatePass = new AsyncFetchViewGatePass();
        asyncFetchViewGatePass.execute();
        // Only decides the starting visibility; when the fetch returns no assets, the success
        // branch hides the section even for admins.
        if(is_admin){
            assets_layout.setVisibility(View.VISIBLE);
        }else {
            assets_layout.setVisibility(View.GONE);
        }
        // Asks for confirmation first; the cancel request is sent only from the dialog's OK
        // button.
        btn_cancel_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String confirm_message = getResources().getString(R.string.cancel_gate_pass_vald_msg);
                showCancelPassDailog("Cancel Pass", confirm_message, mContext, enc_material_pass_id);
            }
        });

        // Opens the edit screen with the same id and flag; request code 2000 is the value
        // onActivityResult checks before it reloads the pass.
        btn_edit_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (is_admin) {
                    Intent gpIntent = new Intent(mContext, EditGatePass.class);
                    gpIntent.putExtra("enc_material_pass_id", enc_material_pass_id);
                    gpIntent.putExtra("is_admin", is_admin);
                    startActivityForResult(gpIntent, 2000);
                } else {
                    Intent intent = new Intent(mContext, EditGatePass.class);
                    intent.putExtra("enc_material_pass_id", enc_material_pass_id);
                    intent.putExtra("is_admin", is_admin);
                    startActivityForResult(intent, 2000);
                }
            }
        });

        // Theme colours are applied to the whole root layout after all views are bound, and to the
        // status bar of this activity.
        ViewGroup rootLayout=(ViewGroup)findViewById(R.id.view_gate_pass_main_layout);
        MultiThemeController.getInstance().ChangeColor(rootLayout);
        MultiThemeController.getInstance().setStatusBarColour((Activity) ViewGatePass.this);
    }

    /**
     * The toolbar's up arrow closes the screen; any other item returns false so the default
     * handling still runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the edit screen started with request code 2000 ends with
        // RESULT_OK; a back press or any other result leaves the shown data as it was.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                AsyncFetchViewGatePass asyncFetchViewGatePass = new AsyncFetchViewGatePass();
                asyncFetchViewGatePass.execute();
            }
        }
    }

    /**
     * Fetches the pass details and, when there are documents, a temporary S3 token, then signs one
     * link per photo. The background step only writes fields and lists and reports through
     * publishProgress: "1" fills the screen, "0" shows the server's message, "2" shows the
     * not-authorized alert and "3" with "1" or "2" offers a retry for a system or network error. A
     * status code other than 200 or 500 publishes nothing, so only the progress bar is hidden.
     */
    private class AsyncFetchViewGatePass extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Shown on each run, including reloads and retries, and hidden again in onPostExecute
            // whatever the outcome.
            progress_indicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The detail URL is looked up by its key and the encrypted pass id is appended to
                // it; getApplicationContext is passed so the request is not tied to the activity
                // instance.
                ServerConnection serverConnection = new ServerConnection("m_get_material_pass_details_url");
                serverConnection.setAdditionalURLString(enc_material_pass_id);
                response = serverConnection.getResponse(getApplicationContext());
                String responseData = response.getAppData();
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {

                    // getJSONObject, getJSONArray and getString throw JSONException when a key is
                    // missing, which ends the fetch in the system-error branch with a retry offer.
                    JSONObject genJsonObject = new JSONObject(responseData);
                    JSONObject mp_data = genJsonObject.getJSONObject("material_pass_data");

                    // first section fields
                    description = mp_data.getString("description");
                    material_pass_type = mp_data.getString("material_pass_type");
                    enc_ru_id = mp_data.getString("enc_ru_id");
                    pass_status = mp_data.getString("status");
                    // Both dates are read with the pattern "dd/MM/yyyy hh:mm:ss a" and handed to
                    // ACHelper along with "dd/MM/yyyy" as the pattern for the displayed value.
                    issued_for_date = ACHelper.parseIntoGMT("dd/MM/yyyy hh:mm:ss a",mp_data.getString("issued_for_date"),"dd/MM/yyyy");
                    created_on = ACHelper.parseIntoGMT("dd/MM/yyyy hh:mm:ss a",mp_data.getString("issued_on"),"dd/MM/yyyy");
                    // Each pass type reads its name from a different key; for a type other than
                    // these three, issued_to_name keeps the value from an earlier fetch, or null
                    // on the first one.
                    if (mp_data.getString("material_pass_type").equals("Service Staff")) {
                        issued_to_name = mp_data.getString("issued_to_service_staff_name");
                    } else if (mp_data.getString("material_pass_type").equals("Maintenance Staff")) {
                        issued_to_name = mp_data.getString("issued_to_staff_name");
                    } else if (mp_data.getString("material_pass_type").equals("Visitor")) {
                        issued_to_name = mp_data.getString("issued_to_visitor_name");
                    }
                    issue_to_profile_img_url = getIssuedToProfileImgUrl(mp_data);

                    JSONArray mp_docs = genJsonObject.getJSONArray("material_pass_documents");
                    JSONArray mp_gk_docs = genJsonObject.getJSONArray("marked_material_pass_documents");
                    // Both attachment lists are replaced with new ones before refilling, because
                    // the lists from an earlier fetch stay bound to the adapters.
                    attachments_list = new ArrayList<>();
                    gk_attachments_list = new ArrayList<>();

                    // A token is requested only when at least one list has a document. For
                    // example, one owner photo and no gatekeeper photo gives lengths 1 and 0, so a
                    // token is fetched, while 0 and 0 skip the token call and never touch
                    // s3Client.
                    if(mp_docs.length()>0 || mp_gk_docs.length()>0){
                        ServerConnection serverConnection2 = new ServerConnection("m_get_token_url");
                        response = serverConnection2.getResponse(mContext);
                        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            parseToken(response.getAppData());
                            BasicSessionCredentials sessionCredentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                            s3Client = new AmazonS3Client(sessionCredentials);
                        } else if (s3Client == null) {
                            exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                            publishProgress("3", "1");
                            return null;
                        }
                    }
                    for (int i = 0; i < mp_docs.length(); i++) {
                        JSONObject attachment_obj = mp_docs.getJSONObject(i);
                        GatePassAttachment gatePassAttachment = new GatePassAttachment();
                        gatePassAttachment.setDocument_thumb_url(attachment_obj.getString("document_thumb_url"));
                        gatePassAttachment.setDocument_name(attachment_obj.getString("document_name"));
                        gatePassAttachment.setEnc_document_id(attachment_obj.getString("enc_document_id"));
                        // Each link expires one hour after it is made: the current time in
                        // milliseconds plus 1000 * 60 * 60 = 3,600,000. A link signed when the
                        // task runs stops working an hour later, and a reload signs fresh links.
                        java.util.Date expiration = new java.util.Date();
                        long msec = expiration.getTime();
                        msec += 1000 * 60 * 60; // 1 hour.
                        expiration.setTime(msec);
                        // Generate the presigned URL.
                        URL url = s3Client.generatePresignedUrl(Bucket,
                                gatePassAttachment.getDocument_thumb_url(),
                                expiration);
                        // The document's thumb URL value is used as the object key in Bucket, and
                        // the signed URL is the only value the adapter uses to load the image.
                        String signed_url = url.toString();
                        gatePassAttachment.setSigned_url(signed_url);
                        attachments_list.add(gatePassAttachment);
                    }

                    // The gatekeeper's photos are signed exactly like the owner's, but go into
                    // gk_attachments_list, which feeds the second photo row.
                    for (int i = 0 ; i<mp_gk_docs.length(); i++){
                        JSONObject gatePassAttachmentObj = mp_gk_docs.getJSONObject(i);
                        GatePassAttachment gatePassAttachment2 = new GatePassAttachment();
                        gatePassAttachment2.setDocument_thumb_url(gatePassAttachmentObj.getString("document_thumb_url"));
                        gatePassAttachment2.setDocument_name(gatePassAttachmentObj.getString("document_name"));
                        gatePassAttachment2.setEnc_document_id(gatePassAttachmentObj.getString("enc_document_id"));
                        java.util.Date expiration = new java.util.Date();
                        long msec = expiration.getTime();
                        msec += 1000 * 60 * 60; // 1 hour.
                        expiration.setTime(msec);
                        // Generate the presigned URL.
                        URL url = s3Client.generatePresignedUrl(Bucket,
                                gatePassAttachment2.getDocument_thumb_url(),
                                expiration);
                        String signed_url = url.toString();
                        gatePassAttachment2.setSigned_url(signed_url);
                        gk_attachments_list.add(gatePassAttachment2);
                    }

                    JSONArray asset_data = genJsonObject.getJSONArray("asset_ids");
                    // Cleared rather than replaced, so a reload does not stack assets from two
                    // fetches on top of each other.
                    assets_list.clear();
                    for (int i = 0; i < asset_data.length(); i++) {
                        JSONObject asset_obj = asset_data.getJSONObject(i);
                        GatePassAsset gatePassAsset = new GatePassAsset();
                        gatePassAsset.setAsset_group_name(asset_obj.getString("asset_group_name"));
                        // A missing asset_name becomes "-" instead of throwing, while a missing
                        // asset_group_name still throws JSONException.
                        gatePassAsset.setAsset_name(asset_obj.optString("asset_name","-"));
                        assets_list.add(gatePassAsset);
                    }
                    // Published only after every field and list is built, because case 1 reads
                    // them all on the UI thread.
                    publishProgress("1");
                } else if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }
            } catch (JSONException | ServerSystemException e) {
                String msg = e.getMessage();
                Log.i("ViewGatePass", msg, e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException e) {
                Log.i("ViewGatePass", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("ViewGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            int progId = Integer.parseInt(String.valueOf(values[0]));
            switch (progId) {
                case 0:
                    // The server text is rendered with Html.fromHtml, so markup in the 500 status
                    // message is shown as formatted text.
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false,
                            null, null, Boolean.FALSE);
                    break;
                case 1:
                    gate_pass_desc.setText(description);
                    created_on_view.setText("Created on : " + created_on);
                    gate_pass_issued_for_date.setText("Issued for : " + issued_for_date);
                    if (issued_to_name != null) {
                        gate_pass_host_name.setText(issued_to_name);
                    }
                    // Only the section matching the pass type is made visible, and each looks up
                    // the unit name for enc_ru_id in the local community data source, showing a
                    // dash when the lookup returns null.
                    if (material_pass_type.equals("Service Staff")) {
                        gate_pass_ss_layout.setVisibility(View.VISIBLE);
                        ACSeaMemDataSource seaMemDataSource = ACSeaMemDataSource.getInstanceDataSource(mContext);
                        String unitName = seaMemDataSource.getUnitNameById(enc_ru_id,true);
                        gate_pass_ss_unit_name.setText((unitName != null ? unitName : " - "));
                    } else if(material_pass_type.equals("Maintenance Staff")){
                        gate_pass_ms_layout.setVisibility(View.VISIBLE);
                        ACSeaMemDataSource seaMemDataSource = ACSeaMemDataSource.getInstanceDataSource(mContext);
                        String unitName = seaMemDataSource.getUnitNameById(enc_ru_id,true);
                        gate_pass_ms_unit_name.setText((unitName != null ? unitName : "  -  "));
                    } else if (material_pass_type.equals("Visitor")){
                        gate_pass_visitor_layout.setVisibility(View.VISIBLE);
                        ACSeaMemDataSource seaMemDataSource = ACSeaMemDataSource.getInstanceDataSource(mContext);
                        String unitName = seaMemDataSource.getUnitNameById(enc_ru_id,true);
                        gate_pass_unit_name.setText((unitName != null ? unitName : " - "));
                    }

                    // A new adapter and horizontal layout manager are attached on each success, so
                    // a reload shows the newly built attachment list; this row is set even when
                    // the list is empty.
                    AttachmentsAdapter attachmentsAdapter = new AttachmentsAdapter(attachments_list);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    gate_pass_photos_layout.setLayoutManager(layoutManager);
                    gate_pass_photos_layout.setAdapter(attachmentsAdapter);
                    // The gatekeeper label and row are made visible only when that list has items;
                    // they are never hidden again here, so after a reload with no gatekeeper
                    // photos they keep their earlier state.
                    if(gk_attachments_list.size()>0){
                        photos_from_gk_label.setVisibility(View.VISIBLE);
                        gate_pass_photos_from_gk_layout.setVisibility(View.VISIBLE);
                        AttachmentsAdapter attachmentsAdapterGK = new AttachmentsAdapter(gk_attachments_list);
                        LinearLayoutManager layoutManagerGK = new LinearLayoutManager(mContext);
                        layoutManagerGK.setOrientation(LinearLayoutManager.HORIZONTAL);
                        gate_pass_photos_from_gk_layout.setLayoutManager(layoutManagerGK);
                        gate_pass_photos_from_gk_layout.setAdapter(attachmentsAdapterGK);
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    // Status strings map to a border, text colour and label; "active" shows both
                    // action buttons, while "used" and "cancelled" remove the cancel button and
                    // hide the edit button but keep its space. Any other status leaves the status
                    // view and the buttons as they were.
                    if (pass_status.equals("active")) {
                        pass_status_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.green_dotted_border));
                        pass_status_view.setTextColor(ContextCompat.getColor(mContext, R.color.green_variant_4));
                        pass_status_view.setText("Active");
                        btn_cancel_pass.setVisibility(View.VISIBLE);
                        btn_edit_pass.setVisibility(View.VISIBLE);
                    } else if (pass_status.equals("used")) {
                        pass_status_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.orange_dotted_border));
                        pass_status_view.setTextColor(ContextCompat.getColor(mContext, R.color.orange_color));
                        pass_status_view.setText("Used");
                        btn_cancel_pass.setVisibility(View.GONE);
                        btn_edit_pass.setVisibility(View.INVISIBLE);
                    } else if (pass_status.equals("cancelled")) {
                        pass_status_view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_dotted_border));
                        pass_status_view.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        pass_status_view.setText("Cancelled");
                        btn_cancel_pass.setVisibility(View.GONE);
                        btn_edit_pass.setVisibility(View.INVISIBLE);
                    }
                    // When the fetch returns no assets, the whole section is hidden, overriding
                    // the admin visibility set in onCreate.
                    if (assets_list != null && assets_list.size() > 0) {
                        for (GatePassAsset gatePassAsset : assets_list) {
                            asset_group_name_view.setText(gatePassAsset.getAsset_group_name());
                            asset_name_view.setText(gatePassAsset.getAsset_name());
                        }
                    } else {
                        assets_layout.setVisibility(View.GONE);
                    }
                    // The default image is set before the URL, so the placeholder is in place
                    // while the profile image loads.
                    gate_pass_host_img.setDefaultImageResId(R.drawable.profile_empty);
                    gate_pass_host_img.setImageUrl(issue_to_profile_img_url, imageLoader);
                    break;
                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 3:
                    // Type 1 selects the system-error message and any other value selects the
                    // no-connection message.
                    int type = Integer.parseInt(String.valueOf(values[1]));
                    AcNotification notification = new AcNotification();
                    // A retry starts a new task object, since an AsyncTask instance can be
                    // executed only once; only click type 2 retries, and any other click just
                    // closes the dialog.
                    notification.showAlertDialog(mContext, (type == 1 ? R.string.systemErrorMessage : R.string.noNetworkConnection), null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int clickType) {
                            if (clickType == 2) {
                                // 2. Try again
                                AsyncFetchViewGatePass tryAgain = new AsyncFetchViewGatePass();
                                tryAgain.execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, including the early returns, so the progress bar never
            // stays on.
            progress_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the cancel request for one pass; on success it shows a toast, sets RESULT_OK and
     * finishes, so the screen that opened this one can reload its list. Errors use the same
     * progress codes as the fetch task.
     */
    private class AsyncCancelGatePass extends AsyncTask<String, String, String> {
        /**
         * Holds the id passed to execute() so a retry can send the same pass id again; it hides
         * the activity field of the same name.
         */
        String enc_material_pass_id;

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Cancelling Gate Pass..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The id comes only from params[0]; execute() must be called with exactly that one
                // argument.
                enc_material_pass_id = params[0];
                ServerConnection serverConnection = new ServerConnection("m_cancel_material_pass_url");
                serverConnection.setAdditionalURLString(enc_material_pass_id);
                // The cancellation note is always sent as an empty string.
                serverConnection.addParams("cancellation_note", "");
                response = serverConnection.getResponse(getApplicationContext());
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    publishProgress("1");
                } else if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }
            } catch (ServerSystemException e) {
                String msg = e.getMessage();
                Log.i("ViewGatePass", msg, e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException e) {
                Log.i("ViewGatePass", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("ViewGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int progId = Integer.parseInt(String.valueOf(values[0]));
            switch (progId) {
                case 0:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false,
                            null, null, Boolean.FALSE);
                    break;
                case 1:
                    // setResult must come before finish() so the result reaches the caller.
                    Toast.makeText(mContext, "Gate Pass cancelled successfully", Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK,returnIntent);
                    finish();
                    break;
                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 3:
                    int type = Integer.parseInt(String.valueOf(values[1]));
                    AcNotification notification = new AcNotification();
                    // The retry re-executes with the id stored by the failed task, so it targets
                    // the same pass.
                    notification.showAlertDialog(mContext, (type == 1 ? R.string.systemErrorMessage : R.string.noNetworkConnection), null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int clickType) {
                            if (clickType == 2) {
                                // 2. Try again
                                AsyncCancelGatePass tryAgain = new AsyncCancelGatePass();
                                tryAgain.execute(enc_material_pass_id);
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dismiss also runs when the activity is finishing, which is the case right after
            // a successful cancel.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows one image per attachment in a horizontal row. It keeps the list reference passed in,
     * so a fetch that later builds new lists needs a new adapter to show them.
     */
    public class AttachmentsAdapter extends RecyclerView.Adapter {

        private ArrayList<GatePassAttachment> mAttachmentList;

        public AttachmentsAdapter(ArrayList<GatePassAttachment> attachmentList) {
            this.mAttachmentList = attachmentList;
        }

        @Override
        public int getItemCount() {
            return mAttachmentList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View photosRow = inflater.inflate(R.layout.view_gate_pass_attach_row, parent, false);
            RecyclerView.ViewHolder viewHolder = new GatePassAttachmentRow(photosRow);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GatePassAttachment gatePassAttachment = mAttachmentList.get(position);
            // Every row loads its image through the shared ImageLoader; the signed URL goes to the
            // NetworkImageView and also to a listener request that shows file_preview while
            // loading and on error.
            ImageLoader attachmentsImgLoader = ACAndroidApplication.getInstance().getImageLoader();
            String signedUrl = gatePassAttachment.getSigned_url();
            GatePassAttachmentRow gpAttachmentRow = (GatePassAttachmentRow) holder;
            gpAttachmentRow.layout_root.setImageUrl(signedUrl, attachmentsImgLoader);
            attachmentsImgLoader.get(signedUrl, ImageLoader.getImageListener(gpAttachmentRow.layout_root, R.drawable.file_preview, R.drawable.file_preview));
        }

        /**
         * Keeps the single NetworkImageView of an inflated row, so binding does not look it up
         * again.
         */
        public class GatePassAttachmentRow extends RecyclerView.ViewHolder {

            NetworkImageView layout_root;

            public GatePassAttachmentRow(View itemView) {
                super(itemView);
                layout_root = (NetworkImageView) itemView.findViewById(R.id.custom_dialog_root_layout);
            }
        }

    }

    /**
     * One document of a gate pass: its id, name and thumb key from the server, plus the signed URL
     * the fetch task adds after signing.
     */
    public class GatePassAttachment {

        String enc_document_id, document_name, document_thumb_url, signed_url;

        public String getSigned_url() {
            return signed_url;
        }

        public void setSigned_url(String signed_url) {
            this.signed_url = signed_url;
        }

        public String getDocument_thumb_url() {
            return document_thumb_url;
        }

        public void setDocument_thumb_url(String document_thumb_url) {
            this.document_thumb_url = document_thumb_url;
        }

        public void setEnc_document_id(String enc_document_id) {
            this.enc_document_id = enc_document_id;
        }

        public void setDocument_name(String document_name) {
            this.document_name = document_name;
        }
    }

    /**
     * One asset of a gate pass: the group name and the asset name, which is "-" when the server
     * leaves it out.
     */
    public class GatePassAsset {
        String asset_name, asset_group_name;

        public String getAsset_group_name() {
            return asset_group_name;
        }

        public void setAsset_group_name(String asset_group_name) {
            this.asset_group_name = asset_group_name;
        }

        public String getAsset_name() {
            return asset_name;
        }

        public void setAsset_name(String asset_name) {
            this.asset_name = asset_name;
        }
    }

    /**
     * Builds and shows a confirmation dialog from the custom layout, themed like the screen. It is
     * kept in descDialog so each button can close it. The given context is used only to get the
     * inflater; the builder uses this activity.
     */
    public void showCancelPassDailog(String title, String confirmation_message, Context context, final String enc_material_pass_id) {
        final View dialogView;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = vi.inflate(R.layout.custom_data_dialog, null);
        TextView custom_dialog_header_textview = (TextView) dialogView.findViewById(R.id.title);
        ViewGroup rootLayout=(ViewGroup)dialogView.findViewById(R.id.custom_dialog_root_layout);
        MultiThemeController.getInstance().ChangeColor(rootLayout);
        TextView custom_dialog_message = (TextView) dialogView.findViewById(R.id.custom_dialog_message);

        custom_dialog_header_textview.setText(title);
        custom_dialog_message.setText(confirmation_message);

        // Cancelling only closes the dialog; no request is sent.
        Button custom_dialog_cancel = (Button) dialogView.findViewById(R.id.custom_cancel);
        custom_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descDialog != null && descDialog.isShowing()) {
                    descDialog.cancel();
                }
            }
        });
        // OK closes the dialog, logs an admin or member cancel event for analytics, then starts
        // the cancel task with the id captured when the dialog was built.
        Button custom_dialog_ok = (Button) dialogView.findViewById(R.id.custom_ok);
        custom_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descDialog != null && descDialog.isShowing()) {
                    descDialog.cancel();
                }
                if (is_admin) {
                    ACHelper.logEventToAnalytics("ADMIN_CANCEL_GATE_PASS", "Admin cancel gate pass", "ViewGatePass");
                } else {
                    ACHelper.logEventToAnalytics("MEMBER_CANCEL_GATE_PASS", "Member cencel gate pass", "ViewGatePass");
                }
                AsyncCancelGatePass asyncCancelGatePass = new AsyncCancelGatePass();
                asyncCancelGatePass.execute(enc_material_pass_id);
            }
        });
        // descDialog is assigned before any button can be tapped, so the click handlers above
        // always find it set.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        descDialog = builder.create();
        descDialog.show();
    }

    /**
     * Picks the profile image key that matches the pass type, mirroring the name lookup in the
     * fetch task. It returns an empty string for any other type, and a missing key throws
     * JSONException back into the fetch task's error handling.
     */
    public String getIssuedToProfileImgUrl(JSONObject material_pass_data) throws JSONException {
        String imgUrl = "";
        if (material_pass_data.getString("material_pass_type").equals("Service Staff")) {
            imgUrl = material_pass_data.getString("service_staff_prof_img_url");
        } else if (material_pass_data.getString("material_pass_type").equals("Maintenance Staff")) {
            imgUrl = material_pass_data.getString("staff_prof_img_url");
        } else if (material_pass_data.getString("material_pass_type").equals("Visitor")) {
            imgUrl = material_pass_data.getString("visitor_prof_img_url");
        }
        return imgUrl;
    }

    /**
     * Reads all six token keys with getString, so a reply missing any of them throws JSONException
     * before s3Client is built, and the fetch ends with the system-error retry dialog.
     */
    private void parseToken(String tokenApiData) throws JSONException {
        JSONObject data = new JSONObject(tokenApiData);
        SessionToken = data.getString("SessionToken");
        SecretAccessKey = data.getString("SecretAccessKey");
        Expiration = data.getString("Expiration");
        AccessKeyId = data.getString("AccessKeyId");
        Bucket = data.getString("Bucket");
        UserId = data.getString("UserId");
    }
}
