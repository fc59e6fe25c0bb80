/*
 * Runs a background-verification screen: it loads a partner's services from the server into a list
 * of rows and lets the user tick rows and attach files from the camera, an album picker or the
 * system file chooser. It keeps a price-plus-GST total, then uploads the attached files to S3 with
 * temporary credentials, places one request for all ticked rows and opens the payment screen. The
 * same servicesLists instance is shared by the adapter, calculateCost, onActivityResult and
 * BackgroundVerificationAsyncTask. selected_position, set when an attachment button is tapped,
 * decides which row receives the files that come back to onActivityResult. The static order_id is
 * null until place_request succeeds and is cleared whenever the selection changes; while it is
 * set, proceeding skips the upload and goes straight to payment.
 */
package com.cymevo.staff.verification;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.ridemix.FormFields;
import com.cymevo.ridemix.PartnerServicesModel;
import com.cymevo.ridemix.PricingList;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocumentVerify extends AppCompatActivity {

    /**
     * Holds the application context until onCreate replaces it with the activity itself; the later
     * casts to Activity and the dialog builders depend on that replacement.
     */
    Context mContext;

    List<PartnerServicesModel> partnerdetailList;
    List<FormFields> formFieldsList;
    List<PricingList> pricingLists;

    /**
     * One list instance backs the adapter and is handed unchanged to the upload task, so ticks and
     * attachments made here are exactly what gets uploaded.
     */
    List<DocumentListModel> servicesLists;
    ServiceAdapter serviceAdapter;
    Button btn_proceed_to_pay;
    AttachmentPreview reply_attachment;


    /**
     * Static, so it outlives this activity instance. It is null until a place_request call returns
     * 200. The upload task checks it both to decide whether to show its progress dialog and to
     * decide whether to skip the upload.
     */
    public static String order_id;

    /**
     * Overwritten by the upload task with each ticked row's partner, so the value passed to
     * DoPayment is the last ticked row's partner.
     */
    public static String partner_id = "";
    /**
     * Copied from the launching intent and forwarded unchanged to TermsOfService from the menu.
     */
    public static String partner_terms="";
    RecyclerView ServiceRecyclerView;
    File file;
    ProgressBar progress;
    TextView total_amt_label;
    SharedPreferences preferences;
    JSONArray servicelist;
    private Uri imageuri;
    /**
     * Path of the last camera capture, read from the "capturePath" extra returned by ACCamera.
     */
    static String path;
    /**
     * Both arrive as intent extras and stay "" when absent; the partner id is sent with
     * get_service_list and the staff id becomes reference_id in every request entry.
     */
    String enc_partner_id = "";
    String enc_staff_id = "";

    /**
     * After a fresh storage-read grant, true opens the album picker (result code 2000) and false
     * opens the system file chooser (result code 12).
     */
    Boolean is_custom_gallery = false;
    /**
     * Index of the row whose attachment button was tapped last; every supported file returned to
     * onActivityResult is appended to this row.
     */
    private int selected_position = 0;
    /**
     * Price plus tax of all ticked rows as computed by calculateCost; DoPayment sends it as
     * total_due.
     */
    double total_amt_to_pay = 0d;
    /**
     * status_message from the place_request response; it is shown only after payment returns
     * RESULT_OK, and with null nothing is shown and the screen stays open.
     */
    String success_response_message = null;

    /**
     * Shown only while the ticked rows cost more than zero.
     */
    View payment_amt_row_view;

    /**
     * progress and the four lists are assigned before the fetch task starts because
     * AsyncTask.execute runs onPreExecute on this thread at once and touches them. The adapter is
     * created later in this method, which is safe because onProgressUpdate is only delivered after
     * onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document_verify);
        MultiThemeController.getInstance().setStatusBarColour(UploadDocumentVerify.this);

        mContext = getApplicationContext();

        // Clears an order left over from an earlier instance of this screen, so the first proceed
        // here always uploads and places a new request.
        order_id = null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.verify_background_title));

        preferences = mContext.getSharedPreferences("LoginScreen", MODE_PRIVATE);

        // getExtras() must be non-null, so this activity must be started with an extras bundle.
        if (getIntent().getExtras().getString("partner_id") != null) {
            enc_partner_id = getIntent().getExtras().getString("partner_id");
        }
        if (getIntent().getExtras().getString("staff_id") != null) {
            enc_staff_id = getIntent().getExtras().getString("staff_id");
        }

        if (getIntent().getExtras().getString("partner_terms") != null) {
            partner_terms = getIntent().getExtras().getString("partner_terms");
        }
        // From here on mContext is the activity, which the (Activity) casts in the click handler
        // and in the fetch task's not-authorized branch need.
        mContext = this;
        partner_id = "";
        partnerdetailList = new ArrayList<>();
        servicesLists = new ArrayList<>();
        formFieldsList = new ArrayList<>();
        pricingLists = new ArrayList<>();
        progress = findViewById(R.id.progress);
        btn_proceed_to_pay = findViewById(R.id.btn_proceed_to_pay);

        total_amt_label = findViewById(R.id.total_amt_label);

        new ExecutePartnerServicesData().execute();

        ServiceRecyclerView = findViewById(R.id.service_rcv);

        payment_amt_row_view = findViewById(R.id.payment_amt_row_view);

        final LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(mContext);
        linearLayoutManagerVertical.setOrientation(LinearLayoutManager.VERTICAL);
        ServiceRecyclerView.setLayoutManager(linearLayoutManagerVertical);
        // Tapping a row's attachment button ticks that row, records it as selected_position, drops
        // any placed order and recalculates the total before the picker opens, so returned files
        // land in a row already counted.
        serviceAdapter = new ServiceAdapter(servicesLists, UploadDocumentVerify.this, new ServiceAdapter.OnAttachmentBtnClick() {
            @Override
            public void onSubmitButtonClick(int position, String pos) {
                selected_position = position;

                DocumentListModel model = servicesLists.get(position);
                model.set_Is_checked(true);
                order_id = null;
                serviceAdapter.notifyItemChanged(position);
                calculateCost();

                if (pos == "C") { // chose from camera
                    ACHelper.setDynamicsAnalayticUserActions("BGV_" + model.getService_name() + "_Camera", UploadDocumentVerify.this);
                    // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is
                    // missing only CAMERA is requested under code 123, and that result handler
                    // then asks for write storage under the same code before opening the camera.
                    if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, UploadDocumentVerify.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, UploadDocumentVerify.this)) {
                        openCameraIntent();

                    } else {

                        requestPermission(Manifest.permission.CAMERA, 123);
                    }
                } else {
                    ACHelper.setDynamicsAnalayticUserActions("BGV_" + model.getService_name() + "_Gallery", UploadDocumentVerify.this);
                    if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, UploadDocumentVerify.this)) {

                        // Album picker, capped at 10 images; results come back under code 2000 and
                        // are read as the "images" parcelable list.
                        Intent intent = new Intent(UploadDocumentVerify.this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        intent.putExtra("limit", 10);
                        startActivityForResult(intent, 2000);

                    } else {

                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);

                    }
                }


            }
        }, new ServiceAdapter.OnOptionChecked() {
            // Toggles a row's tick. Unticking also empties its attachments, so a row re-ticked
            // later starts with no files and cannot carry old ones into the upload.
            @Override
            public void onCheckboxChecked(int position) {
                order_id = null;
                DocumentListModel model = servicesLists.get(position);
                if (model.get_Is_checked()) {
                    model.attachmentPreviewList.clear();
                }

                model.set_Is_checked(!model.get_Is_checked());
                servicesLists.set(position, model);

                serviceAdapter.notifyItemChanged(position);
                calculateCost();

                if (model.get_Is_checked()) {
                    // Spaces in the service name become underscores in the event name, e.g.
                    // "Police Check" gives "BGV_Police_Check".
                    ACHelper.setDynamicsAnalayticUserActions("BGV_" + model.getService_name().replace(" ", "_"), UploadDocumentVerify.this);
                }
            }
        });
        ServiceRecyclerView.setAdapter(serviceAdapter);

        btn_proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any ticked row has no files the alert is shown and nothing is uploaded. If no
                // row is ticked, files_uploaded stays false and the click does nothing.
                if (btn_proceed_to_pay.getVisibility() == View.VISIBLE) {
                    boolean files_uploaded = false;
                    ACHelper.setDynamicsAnalayticUserActions("BGV_Proceed_To_Pay", UploadDocumentVerify.this);

                    for (DocumentListModel model : servicesLists) {
                        if (model.get_Is_checked() && model.attachmentPreviewList.size() == 0) {
                            AcNotification acNotification = new AcNotification();
                            acNotification.showAlertWithoutTick(false, "Please add documents for the selected option ", (Activity) mContext, null);
                            return;
                        }
                        if (model.get_Is_checked() && model.attachmentPreviewList.size() > 0) {
                            files_uploaded = true;
                        }
                    }

                    if (files_uploaded) {
                        // The same list object, not a copy, so the task sees the live ticks and
                        // attachments.
                        List<DocumentListModel> list = servicesLists;
                        BackgroundVerificationAsyncTask backgroundVerificationAsyncTask = new BackgroundVerificationAsyncTask(UploadDocumentVerify.this, list);
                        backgroundVerificationAsyncTask.execute();
                    }
                } else {
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlertWithoutTick(false, "Please select at least one service to proceed", (Activity) mContext, null);
                }
            }
        });

        ViewGroup group = findViewById(R.id.main);
        MultiThemeController.getInstance().ChangeColor(group);

    }

    /**
     * Sums display price and tax of ticked rows only. The tax field holds the tax_price amount
     * from the server, so it is added as an amount. Example: ticked rows priced 500 and 300 with
     * taxes 90 and 54 give cost 800 and tax 144, the label "₹800+₹144 GST" and total_amt_to_pay
     * 944.
     */
    private void calculateCost() {
        double cost = 0;
        double taxpercent = 0;

        for (int i = 0; i < servicesLists.size(); i++) {
            DocumentListModel model = servicesLists.get(i);
            if (model.get_Is_checked()) {
                cost += model.getDisplay_price();
                taxpercent += model.getTax_percent();
            }
        }

        // The cast requires the button's parent to be a LinearLayout. Weight 0.5 lets the button
        // share its row with the amount view, and weight 1 makes it fill the row when the amount
        // view is hidden.
        LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) btn_proceed_to_pay.getLayoutParams();
        if (cost > 0) {
            LayoutParams.weight = 0.5f;
            btn_proceed_to_pay.setLayoutParams(LayoutParams);
            payment_amt_row_view.setVisibility(View.VISIBLE);
            btn_proceed_to_pay.setBackgroundColor(MultiThemeController.getInstance().getThemeColor());

        } else {
            LayoutParams.weight = 1f;
            payment_amt_row_view.setVisibility(View.GONE);
            btn_proceed_to_pay.setLayoutParams(LayoutParams);
            btn_proceed_to_pay.setBackgroundColor(getResources().getColor(R.color.disable_text));
        }

        // String.valueOf(800.0) is "800.0", and removing ".0" leaves "800"; prices are read with
        // getInt, so whole numbers are what reach this line.
        String total_amt_to_pay_txt = "₹" + String.valueOf(cost).replace(".0", "") + "+"
                + "₹" + String.valueOf(taxpercent).replace(".0", "") + " GST";
        total_amt_label.setText(total_amt_to_pay_txt);
        total_amt_to_pay = cost + taxpercent;

    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Home closes the screen, the terms item opens TermsOfService with Option 4 and the partner
     * terms, and any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch ((item.getItemId())) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.user_terms:
                Intent intt = new Intent(UploadDocumentVerify.this, TermsOfService.class);
                intt.putExtra("Option", 4);
                intt.putExtra("partner_terms",partner_terms);
                startActivity(intt);
                return true;

        }
        return false;

    }

    /**
     * Both branches send the same request; on the first ask ACHelper also records that this
     * permission has now been asked. RESULTCODE comes back as requestCode in
     * onRequestPermissionsResult.
     */
    private void requestPermission(String permission, Integer RESULTCODE) {

        if (ACHelper.isFirstTimeAskingPermission(UploadDocumentVerify.this, permission)) {
            ACHelper.firstTimeAskingPermission(UploadDocumentVerify.this, permission, false);
            ActivityCompat.requestPermissions(UploadDocumentVerify.this, new String[]{permission}, RESULTCODE);

        } else {
            ActivityCompat.requestPermissions(UploadDocumentVerify.this, new String[]{permission}, RESULTCODE);
        }

    }

    /**
     * Codes 11 (camera), 12 (file chooser) and 2000 (album picker) each add entries to
     * reply_attachlist. Those entries are then filtered by extension, and the accepted ones are
     * appended to the row at selected_position.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is used by DoPayment. Every result with this code is handled by this
        // branch or the next one, as a payment result.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            ACHelper.setDynamicsAnalayticUserActions("BGV_Pay_Online_Success", UploadDocumentVerify.this);

            if (success_response_message == null) {
                return;
            }
            AcNotification acNotification = new AcNotification();
            acNotification.showAlertDialog(UploadDocumentVerify.this, 0, Html.fromHtml(success_response_message), "OK", "OK",
                    false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            // commit writes synchronously, so the rating flag is stored in the
                            // LoginScreen preferences before the activity finishes.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("show_rating_popup", "true");
                            editor.commit();
                            finish();
                        }
                    }, null, false);


        } else if (requestCode == 10 && resultCode != RESULT_OK) {
            ACHelper.setDynamicsAnalayticUserActions("BGV_Pay_Online_Failure ", UploadDocumentVerify.this);

        } else {

            // A fresh list per result, so files from one pick never mix with another.
            List<AttachmentPreview> reply_attachlist = new ArrayList<>();
            reply_attachlist.clear();

            if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {

                //The array list has the image paths of the selected images
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");


                int images_size = images.size();

                for (int i = 0; i < images_size; i++) {
                    Log.i("UploadDocumentVerify", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                    reply_attachment = new AttachmentPreview();
                    reply_attachment.setName(images.get(i).name);
                    reply_attachment.setDoc(images.get(i).path);
                    // The extension set here is not what decides acceptance: the filter below
                    // derives the extension again from the file path.
                    reply_attachment.setExt("jpg");
                    reply_attachment.setLocal(true);
                    reply_attachlist.add(reply_attachment);

                }

            }

            try {


                // A single chosen file arrives in getData and several arrive as ClipData. Each URI
                // is turned into a file path by ACHelper.getPath before an attachment is built.
                if (requestCode == 12 && resultCode == RESULT_OK && data != null) {

                    if (data.getData() != null) {
                        reply_attachment = new AttachmentPreview();
                        imageuri = data.getData();
                        //from file chooser
                        File file = new File(ACHelper.getPath(mContext, imageuri));
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachlist.add(reply_attachment);
                    } else {
                        if (data.getClipData() != null) {
                            ClipData mClipData = data.getClipData();
                            for (int j = 0; j < mClipData.getItemCount(); j++) {
                                ClipData.Item item = mClipData.getItemAt(j);
                                reply_attachment = new AttachmentPreview();
                                imageuri = item.getUri();
                                File file = new File(ACHelper.getPath(mContext, imageuri));
                                reply_attachment.setDoc(file.getPath());
                                reply_attachment.setLocal(true);
                                reply_attachment.setExt(ACHelper.getFileExtension(file));
                                reply_attachlist.add(reply_attachment);
                            }
                        }


                    }

                }

                // ACCamera returns the saved image path in the "capturePath" extra; it is attached
                // only if a file exists there.
                if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
                    //from camera
                    path = data.getExtras().getString("capturePath");
                    if (path != null) {
                        file = new File(path);

                        if (file != null && file.exists()) {
                            reply_attachment = new AttachmentPreview();
                            reply_attachment.setName(file.getName());
                            reply_attachment.setDoc(file.getPath());
                            reply_attachment.setExt(ACHelper.getFileExtension(file));
                            reply_attachment.setLocal(true);
                            reply_attachlist.add(reply_attachment);
                        }
                    }
                }

                // Accepted files are appended to the selected row, and the row is kept ticked.
                // Each rejected extension is stored once as a map key. For example, picking a.mp4,
                // b.mp4 and c.exe yields one toast listing ".mp4" and ".exe" in HashMap order,
                // e.g. "Cannot attach .mp4.exe files".
                Boolean unsupported_file = false;
                HashMap<String, Integer> unsupported_format = new HashMap<String, Integer>();
                if (reply_attachlist.size() > 0) {
                    for (int i = 0; i < reply_attachlist.size(); i++) {

                        File file = new File(reply_attachlist.get(i).getDoc());
                        String file_type = ACHelper.getFileExtension(file);
                        if (file_type.equals("gif") || file_type.equals("jpg") || file_type.equals("jpeg")
                                || file_type.equals("png") || file_type.equals("pdf")
                                || file_type.equals("doc") || file_type.equals("xls") || file_type.equals("zip")
                                || file_type.equals("docx") || file_type.equals("xlsx") || file_type.equals("txt")
                                || file_type.equals("html") || file_type.equals("ppt") || file_type.equals("pptx")
                                || file_type.equals("dat") || file_type.equals("xlsm")) {
                            servicesLists.get(selected_position).attachmentPreviewList.add(reply_attachlist.get(i));

                            DocumentListModel model = servicesLists.get(selected_position);
                            model.set_Is_checked(true);
                            servicesLists.set(selected_position, model);
                            serviceAdapter.notifyDataSetChanged();
                        } else {
                            unsupported_format.put(file_type, 1);
                            unsupported_file = true;
                        }
                    }

                    Set set = unsupported_format.entrySet();
                    //Get an iterator
                    Iterator i = set.iterator();
                    String unsupported_extension = "";
                    while (i.hasNext()) {
                        Map.Entry me = (Map.Entry) i.next();
                        unsupported_extension += "." + me.getKey();
                    }
                    if (unsupported_file)
                        Toast.makeText(mContext, "Cannot attach " + unsupported_extension + " files", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Any failure while reading a chooser or camera result ends up here. Files
                // appended before the failure stay on the row.
                Log.i("UploadDocumentVerify", e.toString());
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // A denial triggers the settings dialog only when shouldShowRequestPermissionRationale
            // returns false, which is the case once the user has chosen not to be asked again.
            case 34:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                } else {
                    boolean doNotShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(UploadDocumentVerify.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!doNotShowPermission) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
            // Camera permission granted: the write-storage check runs next, because
            // openCameraIntent is only reached with both permissions.
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, UploadDocumentVerify.this)) {
                        openCameraIntent();
                    } else {

                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }


                } else {
                    // If the camera is already allowed, the denial was for write storage, so the
                    // rationale check uses that permission; otherwise it uses CAMERA.
                    boolean doNotShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(UploadDocumentVerify.this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, UploadDocumentVerify.this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA);
                    if (!doNotShowPermission) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UploadDocumentVerify.this);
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
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                }
                break;
            }
            case 321: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    // The already-granted path in onSubmitButtonClick always opens the album
                    // picker. After a fresh grant, the picker depends on is_custom_gallery, and
                    // the system chooser returns under request code 12.
                    if (is_custom_gallery) {
                        Intent intent = new Intent(UploadDocumentVerify.this, AlbumSelectActivity.class);
                        //set limit on number of images that can be selected
                        intent.putExtra("limit", 10);
                        startActivityForResult(intent, 2000);

                    } else {
                        // Any MIME type, openable, multiple selection and local-only content; the
                        // chooser result is handled under code 12 in onActivityResult.
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 12);

                    }

                } else {
                    boolean doNotShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(UploadDocumentVerify.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!doNotShowPermission) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UploadDocumentVerify.this);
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

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }


                }

                break;
            }


        }

    }

    /**
     * ACCamera reports back under code 11 with the capture path as an extra.
     */
    private void openCameraIntent() {

        Intent intent = new Intent(UploadDocumentVerify.this, ACCamera.class);


        startActivityForResult(intent, 11);
    }

    /**
     * Fetches the partner's service list. The worker thread reports through string codes: "1"
     * carries the list JSON, "2" shows exceptionMessage, "3" raises the not-authorized alert, "4"
     * means an empty list or status 312, and "5" carries the server message for status 500.
     */
    protected class ExecutePartnerServicesData extends AsyncTask<String, String, Boolean> {

        String exceptionMessage = "";
        AppResponseBean response;

        @Override
        protected Boolean doInBackground(String... params) {

            try {

                ServerConnection conn = new ServerConnection("ext_partner_services_url");
                conn.setAdditionalURLString("get_partner_list");
                conn.addParams("method_name", "get_service_list");
                conn.addParams("partner_id", enc_partner_id);
                conn.addParams("offset", "0");
                conn.addParams("limit", "0");
                response = conn.getResponse(mContext);
                // Statuses other than 200, 312 and 500 publish nothing; the spinner is still
                // hidden by onPostExecute.
                if (response.getStatusCode() == 200) {
                    String appData = response.getAppData();
                    JSONObject resJsonObj = new JSONObject(appData);

                    // getString throws a JSONException when service_list is missing, which the
                    // catch below turns into the system-error toast.
                    if (resJsonObj.getString("service_list") != null && !resJsonObj.getString("service_list").equals("")) {

                        publishProgress("1", new JSONArray(resJsonObj.getString("service_list")).toString());
                    } else {
                        publishProgress("4");
                    }
                } else if (response.getStatusCode() == 312) {
                    publishProgress("4");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("5", response.getStatusMessage());
                }
            } catch (ServerSystemException | JSONException e1) {
                e1.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e2) {
                e2.printStackTrace();
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e3) {
                e3.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            // Always true; success or failure has already been reported through publishProgress.
            return true;
        }

        /**
         * Runs on the UI thread inside execute(). Clearing the lists first means a repeated fetch
         * replaces rows instead of duplicating them.
         */
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            partnerdetailList.clear();
            servicesLists.clear();
            formFieldsList.clear();
            pricingLists.clear();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Parsing happens here on the UI thread. service_list is an array of groups, each with
            // a "services" array, and each service has "pricing_list" and "form_fields" arrays.
            // Code "4" has no case, so an empty list just leaves the rows empty.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    try {

                        servicelist = new JSONArray(values[1]);
                        for (int i = 0; i < servicelist.length(); i++) {
                            JSONObject jObj = new JSONObject(servicelist.getJSONObject(i).toString());
                            JSONArray jsonArray = new JSONArray(jObj.getString("services"));
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // The per-service try skips only the malformed service. The outer
                                // catch stops the remaining groups but keeps rows already added,
                                // and the adapter is still notified.
                                try {
                                List<FormFields> service_form_fields = new ArrayList<>();
                                List<PricingList> service_pricing_list = new ArrayList<>();
                                JSONObject innerObj = new JSONObject(jsonArray.getJSONObject(j).toString());

                                JSONArray arr = new JSONArray(innerObj.getString("pricing_list"));
                                JSONArray form_arr = new JSONArray(innerObj.getString("form_fields"));
                                for (int p = 0; p < arr.length(); p++) {
                                    JSONObject innerObj1 = new JSONObject(arr.getJSONObject(p).toString());
                                    PricingList pricingList = new PricingList();
                                    // A JSON null comes back from getString as the text "null",
                                    // which is stored as "".
                                    pricingList.setCommunity_id(innerObj1.getString("community_id") != null && !innerObj1.getString("community_id").equals("null") ? innerObj1.getString("community_id") : "");
                                    pricingList.setTax_percent(innerObj1.getString("tax_percent") != null && !innerObj1.getString("tax_percent").equals("null") ? innerObj1.getString("tax_percent") : "");
                                    pricingList.setInclusive_of_taxes(String.valueOf(innerObj1.getString("inclusive_of_taxes") != null && !innerObj1.getString("inclusive_of_taxes").equals("null") ? innerObj1.getString("inclusive_of_taxes") : ""));
                                    pricingList.setDiscounted_price(innerObj1.getString("discounted_price") != null && !innerObj1.getString("discounted_price").equals("null") ? innerObj1.getString("discounted_price") : "");
                                    pricingList.setDiscount_percent(innerObj1.getString("discount_percent") != null && !innerObj1.getString("discount_percent").equals("null") ? innerObj1.getString("discount_percent") : "");
                                    pricingList.setDisplay_price(innerObj1.getString("display_price") != null && !innerObj1.getString("display_price").equals("null") ? innerObj1.getString("display_price") : "");
                                    pricingList.setPricing_id(innerObj1.getString("pricing_id"));
                                    service_pricing_list.add(pricingList);
                                }
                                for (int k = 0; k < form_arr.length(); k++) {
                                    JSONObject innerobj55 = new JSONObject(form_arr.getJSONObject(k).toString());
                                    FormFields formFields = new FormFields();
                                    formFields.setField_parameter(innerobj55.getString("field_parameter") != null && !innerobj55.getString("field_parameter").equals("null") ? innerobj55.getString("field_parameter") : "");
                                    formFields.setField_small_info(innerobj55.getString("field_small_info") != null && !innerobj55.getString("field_small_info").equals("null") ? innerobj55.getString("field_small_info") : "");
                                    service_form_fields.add(formFields);
                                }
                                DocumentListModel model = new DocumentListModel();
                                model.setAttachmentPreviewList(new ArrayList<>());
                                model.setPartner_id(innerObj.getString("partner_id"));
                                model.setService_desc(innerObj.getString("service_desc"));
                                model.setService_name(innerObj.getString("service_name"));
                                model.setService_id(innerObj.getString("service_id"));
                                model.setPayment_mode(innerObj.getString("service_payment_mode"));
                                // Price, tax and pricing id come from the first pricing entry
                                // only, and tax is read from "tax_price". Example:
                                // [{"display_price":500,"tax_price":90,"pricing_id":"p1"},...]
                                // gives price 500 and tax 90. A non-numeric price makes getInt
                                // throw, and the service is skipped.
                                if (arr.length() > 0) {
                                    model.setDisplay_price(arr.getJSONObject(0).getInt("display_price"));
                                    model.setTax_percent(arr.getJSONObject(0).getInt("tax_price"));
                                    model.setPrice_id(arr.getJSONObject(0).getString("pricing_id"));
                                }
                                // The first form field's parameter becomes doc_name, which the
                                // upload task uses as the key under form_data; its info text
                                // becomes the required-documents text.
                                if (service_form_fields.size() > 0) {
                                    model.setRequired_documents(service_form_fields.get(0).getField_small_info());
                                    model.setDoc_name(service_form_fields.get(0).getField_parameter());
                                }

                                servicesLists.add(model);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    serviceAdapter.notifyDataSetChanged();
                    break;
                // exceptionMessage was written on the worker thread before publishProgress("2")
                // and is read here afterwards.
                case 2:
                    progress.setVisibility(View.GONE);
                    Toast.makeText(mContext, exceptionMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    progress.setVisibility(View.GONE);
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                    break;
                // The server's status message is shown, and the spinner is left for onPostExecute
                // to hide.
                case 5:
                    Toast.makeText(mContext, values[1], Toast.LENGTH_SHORT).show();
                    break;

            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            progress.setVisibility(View.GONE);

        }

    }


    /**
     * With order_id already set, it jumps straight to payment. Otherwise it gets temporary S3
     * credentials and uploads every attachment of every ticked row to user_content/temp/. It then
     * builds one request entry per ticked row, sends place_request and, on status 200, stores the
     * order and opens payment. UI codes: 1 updates the progress bar, 2 dismisses the dialog, 3
     * dismisses it and alerts exceptionMessage, and 4 stores the order and pays.
     */
    class BackgroundVerificationAsyncTask extends AsyncTask<Void, Integer, Integer> {

        private ProgressDialog pDialog;
        private Activity context;
        List<DocumentListModel> servicesListData;
        String exceptionMessage = "";
        AmazonS3Client s3Client;
        AppResponseBean response;
        String currentCommunityDir = "";
        String ImageLocation = null;
        JSONArray attachments_List;
        String iamgeNameToStore = "";
        String SessionToken;
        String SecretAccessKey;
        String Expiration;
        String AccessKeyId;
        String Bucket;
        String UserId;
        /**
         * Kilobytes computed with long division before widening to double, so 2560 bytes gives 2.0
         * and 1000 bytes gives 0.0.
         */
        double filSize;
        private int filesCount = 0;

        public BackgroundVerificationAsyncTask(Activity context, List<DocumentListModel> servicesLists) {
            this.servicesListData = servicesLists;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                pDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Uploading file. Please wait..."));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);

                // The dialog appears only when an upload is about to happen; on the order-reuse
                // path doInBackground goes straight to code 4.
                if (UploadDocumentVerify.order_id == null)
                    pDialog.show();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * case 1 is wrapped in try because pDialog stays null if building it failed in
         * onPreExecute.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            switch (progress[0]) {

                case 1:
                    try {
                        pDialog.setProgress(progress[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    break;
                case 3:

                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(false, exceptionMessage, context);

                    break;
                case 4:

                    // The response is parsed only the first time. When the order already exists,
                    // response is never set by this task and only the payment screen is reopened.
                    if (UploadDocumentVerify.order_id == null) {
                        try {
                            JSONObject res = new JSONObject(response.getAppData());
                            UploadDocumentVerify.order_id = res.getString("order_id");
                            UploadDocumentVerify.this.success_response_message = res.getString("status_message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // order_id and success_response_message are set just above, so DoPayment sends
                    // the new order.
                    UploadDocumentVerify.this.DoPayment();
                    break;
            }


        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Reuses the placed order: no credentials, no upload, no new request.
            if (UploadDocumentVerify.order_id != null) {
                publishProgress(4);
                return null;
            }
            ArrayList<String> iamge_name_to_store = new ArrayList<>();
            try {

                // The token response must contain SessionToken, SecretAccessKey, Expiration,
                // AccessKeyId, Bucket and UserId; a missing key throws a JSONException, which
                // reaches the generic catch at the end.
                ServerConnection conn = new ServerConnection("m_get_token_url");
                AppResponseBean response = conn.getResponse(context);
                JSONObject res = new JSONObject(response.getAppData());
                SessionToken = res.getString("SessionToken");

                Log.i("PostRpyAttachUsgServ", "Token Received");
                SecretAccessKey = res.getString("SecretAccessKey");
                Expiration = res.getString("Expiration");
                AccessKeyId = res.getString("AccessKeyId");
                Bucket = res.getString("Bucket");
                UserId = res.getString("UserId");
                BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                s3Client = new AmazonS3Client(basicSessionCredentials);

                // The community directory is read from the LoginScreen preferences and fetched
                // from the server only when the stored value is empty.
                currentCommunityDir = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("community_dir", "");
                if (currentCommunityDir.length() == 0)
                    currentCommunityDir = getCurrentCommunityDir();

                // Receives one entry per ticked row, in list order.
                final JSONArray request_details = new JSONArray();
                for (DocumentListModel model : servicesListData) {

                    if (!model.get_Is_checked())
                        continue;

                    // Reset for each row. The progress listener writes into this field, and
                    // putObject blocks until its transfer ends, so all of a row's file entries are
                    // added before the next row replaces it.
                    attachments_List = new JSONArray();


                    for (AttachmentPreview attach_name : model.attachmentPreviewList) {
                        // Holds at most one path, that of this attachment, and is skipped when the
                        // attachment has no document path.
                        final List<String> files = new ArrayList<>();
                        filesCount = 0;
                        files.clear();
                        if (attach_name.getDoc() != null) {
                            files.add(attach_name.getDoc());
                        }
                        if (files.size() == 0) {
                            continue;
                        }

                        for (int j = 0; j < files.size(); j++) {
                            ImageLocation = files.get(j);

                            File file = new File(ImageLocation);

                            long fileLength = file.length();
                            ImageFileFilter imageFileFilter = new ImageFileFilter();
                            boolean isimage = imageFileFilter.accept(file);

                            // The last segment after "/" is the original name, e.g.
                            // "/storage/x/scan.jpg" gives "scan.jpg".
                            String[] local_file_name = ImageLocation.split("/", -1);
                            final String pictureName = local_file_name[local_file_name.length - 1];

                            // With the list empty, the else branch names the object from a digest
                            // of the current second's timestamp plus the local name, e.g.
                            // "<digest>___scan.jpg".
                            if (iamge_name_to_store.size() > 0)
                                iamgeNameToStore = iamge_name_to_store.get(j);
                            else
                                iamgeNameToStore = ACHelper.getDigestMessage(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())) + "___" + pictureName;

                            // a failed upload is noted and the remaining files are still uploaded
                            try {
                                // File.length is 0 both for an empty file and for a missing one,
                                // and either case is reported as file not found.
                                if (fileLength == 0)
                                    throw new FileNotFoundException("File not found");
                                PutObjectRequest por = new PutObjectRequest(Bucket, "user_content/temp/" + iamgeNameToStore, new File(ImageLocation));

                                filSize = fileLength / 1024;
                                Log.i("PostRpyAttachUsgServ", "file size" + filSize);
                                por.setProgressListener(new ProgressListener() {

                                    int total = 0;

                                    public void progressChanged(ProgressEvent event) {


                                        total += event.getBytesTransfered();
                                        // The 100L promotes the product to long so large files
                                        // cannot overflow int; e.g. 51200 of 204800 bytes gives
                                        // 25.
                                        int progress = (int) ((total * 100L) / fileLength);

                                        // The file's entry goes into attachments_List only when
                                        // the listener sees event code 2. If any file's upload
                                        // fails, no request is placed.
                                        if (event.getEventCode() == 2) {
                                            try {
                                                JSONObject jObj = new JSONObject();
                                                jObj.put("orig_name", pictureName);
                                                jObj.put("file_name", iamgeNameToStore);
                                                jObj.put("file_size", Double.toString(filSize));
                                                jObj.put("is_image", String.valueOf(isimage));
                                                attachments_List.put(jObj);
                                            } catch (JSONException e) {
                                                exceptionMessage = "JSON Exeception";
                                            }
                                        }

                                        // Called on the upload thread, which is allowed; the
                                        // percentage reaches the dialog through onProgressUpdate
                                        // code 1.
                                        publishProgress(1, progress);


                                    }

                                });
                                s3Client.putObject(por);
                            } catch (FileNotFoundException fne) {
                                Log.i("PostRpyAttachUsgServ", fne.getMessage(), fne);
                                exceptionMessage = context.getString(R.string.file_not_found_label);
                            } catch (AmazonServiceException ase) {
                                Log.i("PostRpyAttachUsgServ", ase.getMessage(), ase);
                                exceptionMessage = context.getString(R.string.systemErrorMessage);
                            } catch (AmazonClientException ace) {
                                Log.i("PostRpyAttachUsgServ", ace.getMessage(), ace);
                                exceptionMessage = context.getString(R.string.noNetworkConnection);
                            } catch (IllegalStateException ise) {
                                Log.i("PostRpyAttachUsgServ", ise.getMessage(), ise);
                                if (!new CheckConnection().isConnected(context)) {
                                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                                } else {
                                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                                }
                            }

                            filesCount++;
                        }
                    }
                    // Each ticked row overwrites this, so the partner sent to payment is that of
                    // the last ticked row.
                    UploadDocumentVerify.partner_id = model.getPartner_id();

                    // Example entry: {"service_id":..., "partner_id":..., "pricing_id":...,
                    // "payment_mode":..., "reference_id":<staff id>,
                    // "form_data":{"<doc_name>":[{"orig_name":"scan.jpg","file_name":"<digest>___scan.jpg","file_size":"2.0","is_image":"true"}]}}.
                    JSONObject jPreAdmissionObj = new JSONObject();

                    jPreAdmissionObj.put("service_id", model.getService_id());
                    jPreAdmissionObj.put("partner_id", model.getPartner_id());
                    jPreAdmissionObj.put("pricing_id", model.getPrice_id());
                    jPreAdmissionObj.put("payment_mode", model.getPayment_mode());
                    jPreAdmissionObj.put("reference_id", UploadDocumentVerify.this.enc_staff_id);

                    JSONObject form_data_object = new JSONObject();

                    form_data_object.put(model.getDoc_name(), attachments_List);
                    jPreAdmissionObj.put("form_data", form_data_object);
                    request_details.put(jPreAdmissionObj);
                }
                // Each failed file overwrites exceptionMessage, so the alert shows the message of
                // the last failure.
                if (exceptionMessage.length() > 0) {
                    publishProgress(3);
                    return null;
                }
                //Placing the request for the selected services
                try {
                    ServerConnection conn1 = new ServerConnection("ext_partner_services_url");
                    conn1.addParams("method_name", "place_request");
                    conn1.addParams("request_details", request_details);

                    this.response = conn1.getResponse(context);

                    // The dialog is dismissed before the status is judged. 200 leads to payment,
                    // 500 shows the server message, and any other status only dismisses the
                    // dialog.
                    publishProgress(2);
                    if (this.response.getStatusCode() == 200) {
                        publishProgress(4);
                    }

                    if (this.response.getStatusCode() == 500) {
                        exceptionMessage = this.response.getStatusMessage();
                        publishProgress(3);
                    }
                } catch (NotAuthorizedException e3) {
                    exceptionMessage = context.getString(R.string.notAuthorizedError);
                    Log.i("PostRpyAttachUsgServ", e3.getMessage(), e3);
                    publishProgress(3);
                } catch (Exception e) {
                    // Any other failure while placing the request gets a generic message; the
                    // uploaded files are not removed.
                    exceptionMessage = "uploading error";
                    publishProgress(3);
                }

            } catch (NoSuchAlgorithmException ne) {
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(3);
                Log.i("PostRpyAttachUsgServ", ne.getMessage(), ne);
            } catch (AmazonServiceException ase) {
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(3);
                Log.i("PostRpyAttachUsgServ", ase.getMessage(), ase);
            } catch (AmazonClientException ace) {
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(3);
                Log.i("PostRpyAttachUsgServ", ace.getMessage(), ace);
            } catch (ServerSystemException e1) {
                Log.i("PostRpyAttachUsgServ", e1.getMessage(), e1);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(3);
            } catch (NoNetworkConnException e2) {
                Log.i("PostRpyAttachUsgServ", e2.getMessage(), e2);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(3);
            } catch (NotAuthorizedException e3) {
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress(3);
                Log.i("PostRpyAttachUsgServ", e3.getMessage(), e3);
            } catch (Exception e) {
                if (!new CheckConnection().isConnected(context)) {
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                } else {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                }
                publishProgress(3);
            }

            return null;
        }

        /**
         * Tells images from other files for the is_image flag sent with each attachment entry.
         */
        public class ImageFileFilter implements FileFilter {
            private final String[] okFileExtensions = new String[]{"jpg", "png", "gif", "jpeg"};

            public boolean accept(File file) {
                for (String extension : okFileExtensions) {
                    // Matching is case-insensitive on the name's ending, so "PHOTO.JPG" is
                    // accepted and "report.pdf" is not.
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        return true;
                    }
                }
                return false;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

        }

        /**
         * Reads community_dir from the server; its exceptions propagate to the matching catches in
         * doInBackground.
         */
        private String getCurrentCommunityDir() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
            ServerConnection conn = new ServerConnection("m_get_community_dir_url");
            AppResponseBean appResponseBean = conn.getResponse(context);
            JSONObject resdata = new JSONObject(appResponseBean.getAppData());
            return resdata.getString("community_dir");

        }
    }

    /**
     * Sends both the numeric total and the label text; the payment result returns under code 10,
     * where a RESULT_OK shows success_response_message.
     */
    public void DoPayment() {

        Intent intent_payment_login = new Intent(UploadDocumentVerify.this, PaymentOption.class);
        intent_payment_login.putExtra("partner_id", partner_id);
        intent_payment_login.putExtra("order_id", order_id);
        intent_payment_login.putExtra("isAuthBluePayment", true);
        intent_payment_login.putExtra("total_due", total_amt_to_pay);
        intent_payment_login.putExtra("total_amt_to_pay", total_amt_label.getText().toString());
        startActivityForResult(intent_payment_login, 10);

    }


    /**
     * Makes the terms item visible; selecting it is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_rate_menu, menu);
        menu.findItem(R.id.user_terms).setVisible(true);
        return true;
    }


}
