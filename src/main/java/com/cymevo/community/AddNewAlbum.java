/*
 * Collects an album name and description and, when both are non-blank after trimming, posts them
 * to the server on a background task while a non-cancelable progress dialog is shown. A 200 reply
 * closes this screen and opens the album's photo list with the returned album id; other statuses
 * come back as a toast. Connection and server exceptions go through a handler, which shows either
 * an authorisation alert or an inline error panel whose retry button starts the task again. The
 * task reads the form fields and writes the shared fields album_id, response and exceptionMessage,
 * which the UI-thread callbacks then read.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

public class AddNewAlbum extends AppCompatActivity {

    EditText album_name, album_desc;
    Button addAlbum, retry;
    ProgressDialog prg_dialog;
    Context context;
    /**
     * Set on the background thread just before handler message 2 is sent; the handler copies it
     * into the error panel text.
     */
    String exceptionMessage;
    View mErrorPanel;
    TextView panelText;
    /**
     * Filled from the response app data on a 200 reply and passed to the photo list under the key
     * album_id.
     */
    String album_id;
    AppResponseBean response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_album);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_album_label);

        album_name=(EditText)findViewById(R.id.album_name);
        album_desc=(EditText)findViewById(R.id.desc);
        addAlbum= (Button)findViewById(R.id.create_album);

        ViewStub stub = (ViewStub) findViewById(R.id.view_stub);
        // The stub is inflated once here so the panel text and retry button can be found from the
        // activity; the panel then stays hidden until a failure shows it.
        mErrorPanel = stub.inflate();
        panelText = (TextView) findViewById(R.id.errorpanel_txt);
        retry = (Button) findViewById(R.id.errorpanel_retry);
        mErrorPanel.setVisibility(View.GONE);

        // One dialog instance is reused by every run of the task, including retries, and onDestroy
        // dismisses it if it is still showing.
        prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        addAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The task starts only when both trimmed fields are non-empty; otherwise one toast
                // is chosen, checking both-empty first, then description, then name. For example,
                // name "Trip" with description "   " trims the description to length 0 and shows
                // the description toast.
                if(album_name.getText().toString().trim().length() != 0 && album_desc.getText().toString().trim().length() != 0 ){
                    new AddAlbum().execute();
                }
                else if(album_desc.getText().toString().trim().length() == 0
                        && album_name.getText().toString().trim().length() == 0){
                    Toast.makeText(context, getResources().getString(R.string.album_name_and_description_required_label), Toast.LENGTH_LONG).show();
                }
                else if(album_desc.getText().toString().trim().length() == 0){
                    Toast.makeText(context, getResources().getString(R.string.album_desc_field_valid_txt), Toast.LENGTH_LONG).show();
                }
                else if(album_name.getText().toString().trim().length() == 0){
                    Toast.makeText(context, getResources().getString(R.string.album_name_field_valid_txt), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Assigned after the click listener is created, but the listener reads context only when
        // clicked, which happens after onCreate returns.
        this.context=this;

        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.ll_heading);
        MultiThemeController.getInstance().ChangeColor(mainLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    @Override
    protected void onResume (){
        super.onResume();
    }

    /**
     * Static helpers the handler uses to toggle the error panel.
     */
    public static void showLogic (View view){
        view.setVisibility(View.VISIBLE);
    }
    public static void hideLogic (View view){
        view.setVisibility(View.GONE);
    }

    /**
     * An AsyncTask instance runs only once, so the retry button builds a new AddAlbum rather than
     * re-running this one.
     */
    protected class AddAlbum extends AsyncTask<String,String,String> {
        String albumName;
        String albumDesc;

        // 1: not authorised alert, 2: error panel with retry
        private Handler ExceptionHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                // The dialog is closed before either outcome is shown, but only while the activity
                // is not finishing.
                if(prg_dialog != null && prg_dialog.isShowing()){
                    if(!isFinishing()){
                        prg_dialog.dismiss();
                    }
                }

                if(msg.what == 1){
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, context.getString(R.string.notAuthorizedError), (Activity) context);

                } else if (msg.what == 2){
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText = (TextView) findViewById(R.id.errorpanel_txt);
                    retry = (Button) findViewById(R.id.errorpanel_retry);
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AddAlbum().execute();
                            hideLogic(mErrorPanel);
                        }
                    });

                }
            }
        };

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.create_album_label)));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
            // The field text is copied on the UI thread, so doInBackground sends the values as
            // they were when the task started.
            albumName = album_name.getText().toString();
            albumDesc = album_desc.getText().toString();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection serverConn = new ServerConnection(
                        "m_add_album_url");

                serverConn.addParams("album_name", albumName);
                serverConn.addParams("description", albumDesc);

                // If getResponse throws one of the three exceptions caught below, publishProgress
                // is skipped and the handler reports the failure instead.
                response = serverConn.getResponse(getBaseContext());

                // For any status other than 200 the server's status message is shown as a toast
                // and the form stays open.
                if (response.getStatusCode() == 200) {

                    album_id = response.getAppData();

                    // Progress code "0" means success; code "1" carries the server's status
                    // message as a second value for the toast.
                    publishProgress("0");
                } else if (response.getStatusCode() == 403) {

                    Log.i("add_status_code", response.getStatusMessage());
                    publishProgress("1", response.getStatusMessage());
                } else {

                    publishProgress("1", response.getStatusMessage());

                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = "System encountered an error";
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = "No network connection";
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = "you are not authorized";
                ExceptionHandler.sendEmptyMessage(1);
            }
            // The result is not read; every outcome is reported through publishProgress or the
            // handler.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The first progress value picks the case; any value other than 0 or 1 only dismisses
            // the dialog.
            int pro = Integer.parseInt(progress[0]);
            if(prg_dialog != null && prg_dialog.isShowing()){
                if(!isFinishing()){
                    prg_dialog.dismiss();
                }
            }
            switch (pro) {

                case 0:
                    Toast.makeText(context, R.string.album_added_label, Toast.LENGTH_LONG).show();
                    // finish runs before the photo list starts, so this form does not stay on the
                    // back stack behind it. The album name in the bundle is re-read from the text
                    // field, not from the copy that was sent.
                    finish();
                    Bundle data=new Bundle();
                    Intent intent= new Intent(AddNewAlbum.this, AlbumPhotoList.class).putExtra("data",data);
                    data.putString("album_name",String.valueOf(album_name.getText()));
                    data.putString("album_id", album_id);
                    data.putString("is_owner", "1");
                    startActivity(intent);
                    break;
                case 1:
                    Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
                    break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window when
        // it is destroyed mid-request.
        if (prg_dialog != null) {
            if (prg_dialog.isShowing()) {
                prg_dialog.dismiss();
            }
        }
        super.onDestroy();
    }

}
