/*
 * Screen where a member adds a note to a complaint, optionally changes its status and attaches one
 * photo, or reopens the complaint. onCreate reads the complaint's details from the launching
 * intent and fills the status spinner. onStart wires the photo chooser and the submit button.
 * Camera and gallery results arrive in onActivityResult and set imageLocation. Submitting runs
 * updateComplaintAsynk, which posts the note, status and image and reports back through progress
 * codes handled on the UI thread. The fields compStatusStr, imageLocation and exceptionMessage
 * carry state between the UI callbacks and the background task.
 */
package com.cymevo.complaints;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;
import com.cymevo.util.AcNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplaintUpdate extends AppCompatActivity {

    EditText compNotes;
    Spinner compStatus;
    Button submitButton, uploadPhoto;
    /**
     * imageLocation stays null until a camera or gallery result sets it; a non-null value makes
     * the upload attach a file.
     */
    String complaintId, compDispNum, imageLocation = null;
    private final String TAG = "ComplaintUpdate";
    /**
     * Decides whether the status controls are shown and whether a status parameter is sent with
     * the note.
     */
    private boolean can_update_comp = false;
    /**
     * Index of the incoming status in the spinner adapter, or -1 when the adapter has no matching
     * entry.
     */
    private int compStatusPosition = -1;
    private Dialog dialog = null;
    private TextView panelText1;

    private View mErrorPanel;
    Context context;
    Button retry;
    ProgressDialog prg_dialog;
    AppResponseBean response;
    /**
     * compStatusStr follows the spinner selection and is read by the background task;
     * exceptionMessage is written in the background before code 1 is published and shown by the UI
     * thread.
     */
    String comp_type,inputCompStatus, exceptionMessage = null,compStatusStr;
    TextView statusTextView;
    /**
     * Created only when an image is uploaded, so the temporary resized file can be removed after
     * the request.
     */
    ACImageResize resizeImage = null;
    Boolean isReopen = false,isCloseComplaint = false;
    /**
     * Left at 0 when the extra is absent, which removes "Closed" from the status choices.
     */
    int allow_members_to_close_complaint_in_app = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_comp_update);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MultiThemeController.getInstance().setStatusBarColour(this);
        // The launching intent must carry extras; comp_status in particular must be present
        // because it is compared with equals further down.
        complaintId = getIntent().getExtras().getString("complaintId");
        comp_type= getIntent().getExtras().getString("comp_type");
        // The extra is an int flag where 1 means allowed; a missing key reads as 0 and so as
        // false.
        can_update_comp = getIntent().getExtras().getInt("can_update_comp") == 1 ? true : false;
        compDispNum = getIntent().getExtras().getString("comp_disp_num");
        inputCompStatus = getIntent().getExtras().getString("comp_status");
        if(getIntent().getExtras().containsKey("allow_members_to_close_complaint_in_app")){
            allow_members_to_close_complaint_in_app = getIntent().getExtras().getInt("allow_members_to_close_complaint_in_app");
        }
        setTitle("Complaint #" + compDispNum);
        // Only the presence of the key matters; its value is never read.
        isReopen = getIntent().getExtras().containsKey("is_reopen");
        compNotes = findViewById(R.id.compNotes);
        submitButton = findViewById(R.id.submitButton);
        uploadPhoto = findViewById(R.id.uploadPhoto);
        compStatus = findViewById(R.id.compStatus);
        statusTextView = findViewById(R.id.tvStatusLabel);
        // Status controls are made visible only for members allowed to update who are not
        // reopening.
        if (can_update_comp && !isReopen) {
            compStatus.setVisibility(View.VISIBLE);
            statusTextView.setVisibility(View.VISIBLE);
        }
        // A reopen starts with the status "Open", though it is only sent when can_update_comp is
        // true.
        if(getIntent().getExtras().containsKey("is_reopen")){
            compStatusStr = "Open";
        }
        submitButton.setText(isReopen ? R.string.reopen_label : R.string.submit_label);
        if(isReopen)  submitButton.setText(isReopen ? R.string.reopen_complaint_label : R.string.update_label);
        getSupportActionBar().setTitle(getString(isReopen ? R.string.reopen_hash_label : R.string.compliant_hash_label) +compDispNum);
        context = this;
        complaintId = getIntent().getExtras().getString("complaintId");
        comp_type= getIntent().getExtras().getString("comp_type");
        // A missing key reads as false, so the "Closed" preselection below is off by default.
        isCloseComplaint = getIntent().getExtras().getBoolean("is_close_complaint");
        ViewStub errorPanel = (ViewStub) findViewById(R.id.stub_import_error_notice_pannel);
        // The error panel is inflated up front so panelText1 and retry can be looked up, then
        // hidden until an upload fails.
        mErrorPanel = errorPanel.inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        // A closed or cancelled complaint cannot take a plain update, so the screen returns to the
        // caller with a flag asking it to show an alert.
        if((inputCompStatus.equals("Closed") || inputCompStatus.equals("Cancelled")) && !isReopen) {
            Intent intent = new Intent();
            intent.putExtra("show_closed_comp_alert", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        SharedPreferences sharedpreferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // A stored on_hold_status of 1 adds "On hold" as the last status choice.
        int onHoldStatus = sharedpreferences.getInt("on_hold_status",0);
        String[] complaintStatusArray = getResources().getStringArray(R.array.complaint_status_array);
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // adapter's add and remove calls below would throw on it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new ArrayList<String>(Arrays.asList(complaintStatusArray)));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if(onHoldStatus == 1){
            adapter.add("On hold");
        }
        // For example, an incoming status "On hold" while onHoldStatus is 0 is not in the list and
        // yields -1, so the spinner keeps its default selection.
        compStatusPosition = adapter.getPosition(inputCompStatus);
        compStatus.setAdapter(adapter);
        if (compStatusPosition != -1)
            compStatus.setSelection(compStatusPosition);
        compStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Kept in a field so the background task can send the status chosen at submit
                // time.
                compStatusStr = compStatus.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // With closing not allowed, "Closed" is dropped from the choices; otherwise a close
        // request preselects it.
        if(allow_members_to_close_complaint_in_app == 0){
            adapter.remove("Closed");
        }else{
            if(isCloseComplaint){
                compStatus.setSelection(adapter.getPosition("Closed"));
            }
        }
        ViewGroup vg = (ViewGroup)(this.findViewById(R.id.activity_member_comp_update));
        // Applies the current theme colours to every view under the root layout.
        MultiThemeController.getInstance().ChangeColor(vg);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Records the first request for this permission through ACHelper, then asks the system;
     * permission_type returns as the request code in onRequestPermissionsResult.
     */
    private void requestPermission(String permission, Integer permission_type) {
        if(ACHelper.isFirstTimeAskingPermission(this,permission)){
            ACHelper.firstTimeAskingPermission(this,permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, permission_type);
        }else{
            ActivityCompat.requestPermissions(this, new String[]{permission}, permission_type);
        }
    }
    // 123: camera request, 321: gallery (read storage) request
    public void onRequestPermissionsResult(int permissionType, String permissions[], int[] grantResults) {
        // For 123, camera and storage are granted one at a time: after the camera grant, a missing
        // storage permission is requested with the same code, and that second grant opens the
        // camera.
        switch (permissionType) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,ComplaintUpdate.this)){
                        openCameraIntent();
                    }else{
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                    }
                } else {
                    // Checks the rationale for whichever of the two permissions is still missing;
                    // when the system will not show a rationale, as after "don't ask again", the
                    // dialog offers a route to the app's settings page.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                break;

            case 321:
                // A granted read permission opens the same image chooser as the direct gallery
                // path, with request code 2.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(i, context.getString(R.string.select_picture_label)), 2);
                }else{
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                break;
        }
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
    /**
     * Request code 1 is matched in onActivityResult, which expects the captured file's path in the
     * capturePath extra.
     */
    private void openCameraIntent(){
        Intent cameraIntent = new Intent(context,ACCamera.class);
        startActivityForResult(cameraIntent, 1);
    }
    protected void onStart()
    {
        super.onStart();
        // Created on the first start and kept afterwards. The upload task uses this instance.
        if (prg_dialog == null) prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        // onStart runs again after returning from the camera or gallery, so the chosen file's name
        // is shown from the last path segment, e.g. "/storage/Pictures/a.jpg" gives "a.jpg".
        if(imageLocation != null){
            String uriArray[] = imageLocation.split("/", -1);
            TextView imgNametv = (TextView) findViewById(R.id.imgName);
            imgNametv.setText(uriArray[uriArray.length - 1]);
        }

        uploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(context);
                b.setTitle(context.getString(R.string.select_picture_label));
                final ArrayList<String> listItem = new ArrayList<String>();
                final ListView lv = new ListView(context);
                String clickAPhoto = context.getString(R.string.click_a_photo_label);
                String pickFromLibrary = context.getString(R.string.pick_from_gallery_label);
                // The chooser lists only the sources that work here: camera only with camera
                // hardware, gallery only if some app handles image content requests; with neither,
                // a toast is shown.
                if(ACHelper.checkCameraHardware(context)) {
                    listItem.add(clickAPhoto);
                }
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT), 0);
                if(list.size()>=1){
                    listItem.add(pickFromLibrary);
                }
                if(listItem.size()>0){
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, listItem);
                    lv.setAdapter(adapter);
                    b.setView(lv);
                    dialog = b.create();
                    dialog.show();
                }else{
                    Toast.makeText(context,context.getString(R.string.action_not_supported),Toast.LENGTH_LONG).show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                        // Choices are matched by label text rather than position because the
                        // gallery option may sit at position 0 when there is no camera.
                        if (listItem.get(arg2).equals(context.getString(R.string.click_a_photo_label))) {
                            if(ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, ComplaintUpdate.this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, ComplaintUpdate.this)){
                                openCameraIntent();
                            }else{
                                requestPermission(Manifest.permission.CAMERA, 123);
                            }
                        }else if(listItem.get(arg2).equals(context.getString(R.string.pick_from_gallery_label))){
                            if(ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, ComplaintUpdate.this)){
                                Intent i = new Intent();
                                i.setType("image/*");
                                i.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(i, context.getString(R.string.select_picture_label)), 2);
                            }else{
                                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                            }
                        }
                        // The dialog closes after any choice; when permissions are missing, the
                        // flow continues in onRequestPermissionsResult.
                        dialog.dismiss();
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes are trimmed, so whitespace-only input is rejected with a hint and nothing
                // is sent.
                String notes = compNotes.getText().toString().trim();
                if(notes.length()!=0){
                    new updateComplaintAsynk().execute(notes);
                }else{
                    Toast.makeText(context,R.string.enterTextToUpdateHint,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera path is taken only if the file exists; otherwise any earlier selection stays.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String imageLocationTemp = data.getExtras().getString("capturePath");
                if (imageLocationTemp != null) {
                    File file = new File(imageLocationTemp);
                    if (file.exists()) {
                        this.imageLocation = imageLocationTemp;
                    }
                }
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // The gallery result is a content Uri, so ACHelper.getPath converts it to a
                    // file path for the upload.
                    String uriString = ACHelper.getPath(context,selectedImageUri);
                    this.imageLocation = uriString;
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed first.
        if (prg_dialog != null &&  prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * onPreExecute shows a non-cancelable progress dialog, doInBackground performs the request and
     * publishes a result code, onProgressUpdate acts on that code on the UI thread, and
     * onPostExecute dismisses the dialog unless the activity is already finishing.
     */
    private class updateComplaintAsynk extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            MultiThemeController.getInstance();
            prg_dialog.setMessage(MultiThemeController.setProgressDialogFont(context.getString(R.string.updating_complaint_label)));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
        }
        protected String doInBackground(String... params) {
            try {
                // Reopening and adding a note use different server endpoints, chosen by isReopen.
                ServerConnection serverConnection = new ServerConnection(isReopen ? "m_member_comp_reopen" : "m_add_notes_url");
                serverConnection.addParams("complaint_id",complaintId);
                serverConnection.addParams("is_common",comp_type);
                serverConnection.addParams("note_description",params[0]);
                if(can_update_comp){
                    serverConnection.addParams("status", compStatusStr);
                }
                if(imageLocation != null) {
                    resizeImage = new ACImageResize(context);
                    // An image too large in bytes or in dimensions is resized to fit 1020 by 720,
                    // and imageLocation then points at the resized copy that is uploaded.
                    if(resizeImage.isImageFileBiggerInSize(imageLocation) || resizeImage.isImageFileWidthOrHeightIsBigger(imageLocation)){
                        imageLocation = resizeImage.resizeImage(imageLocation,1020,720);
                    }
                    serverConnection.addUploadFile("userfile",imageLocation);
                }
                // The response is stored in the field; success is signalled as soon as doUpload
                // returns without throwing.
                response = serverConnection.doUpload(context);
                if(resizeImage != null)resizeImage.removeTemporaryFile();
                // Result codes: 0 success, 1 error with a message and retry, 2 not authorized.
                publishProgress("0");
            } catch (ServerSystemException sse) {
                Log.i(TAG,sse.getMessage(),sse);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
            } catch (NoNetworkConnException e) {
                Log.i(TAG,e.getMessage(),e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("1");
            } catch (NotAuthorizedException e) {
                Log.i(TAG,e.getMessage(),e);
                publishProgress("2");
            } catch (FileNotFoundException | SDCardException e){
                Log.i(TAG,e.getMessage(),e);
                exceptionMessage = context.getString(R.string.file_not_found_label);
                publishProgress("1");
            }
            return null;
        }
        /**
         * Runs on the UI thread, so it may touch views and finish the activity.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            int updatedFlag = 1;
            switch (Integer.parseInt(progress[0])) {
                // On success the caller receives the complaint id, display number and update flag;
                // finish is called here, so onPostExecute then sees isFinishing and leaves the
                // dismissal to onDestroy.
                case 0:
                    Intent intent = new Intent();
                    intent.putExtra("comp_id",complaintId);
                    intent.putExtra("comp_disp_num",compDispNum);
                    intent.putExtra("can_update_comp",can_update_comp ? updatedFlag : 0);
                    // A new status of Closed or Cancelled tells the caller to hide its add-note
                    // option.
                    if(compStatusStr != null && (compStatusStr.equals("Closed") || compStatusStr.equals("Cancelled"))){
                        intent.putExtra("can_show_add_note",false);
                    }
                    setResult(RESULT_OK, intent);
                    ACHelper.setAnalayticUserActions("Add_Note", ComplaintUpdate.this);
                    finish();
                    break;
                case 1:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    // The error panel shows the message set in doInBackground; retry hides it and
                    // resends the current notes, and does nothing more if the notes are now empty.
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                String notes = compNotes.getText().toString().trim();
                                if(notes.length()!=0){
                                    new updateComplaintAsynk().execute(notes);
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    // A not-authorized failure shows an alert through AcNotification instead of
                    // the retry panel.
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, context.getString(R.string.notAuthorizedError), ComplaintUpdate.this);
                    break;
            }
        }
    }

}
