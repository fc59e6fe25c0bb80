/*
 * Lets the user pick a destination album for photos shared into the app. The file paths arrive in
 * the launching intent's extras and are handed to the ACPendingSharePhotos singleton. The member's
 * albums are fetched on a background task and listed as tappable rows, and a new album can be
 * created from a dialog. Either choice stores the album id on the singleton, starts its share
 * service and finishes with RESULT_OK. Both background tasks share the progress dialog dialog1 and
 * the exceptionMessage field; the field is written before a handler message is sent, so the main
 * thread toasts the latest text.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumSharePhotos extends AppCompatActivity {

    /**
     * Progress dialog used by both background tasks. Each task sets its message in onPreExecute
     * and dismisses it in onPostExecute or through a handler message.
     */
    ProgressDialog dialog1;

    /**
     * Error text the background tasks write just before posting message 0, which both handlers
     * show as a long toast.
     */
    private String exceptionMessage = null;

    private TableLayout albumTable;

    private ArrayList<String> filePathList;

    /**
     * Singleton that holds the pending share and is fetched once at construction. Several methods
     * call getInstance() again instead of using this field.
     */
    private ACPendingSharePhotos sharePhotos;

    /**
     * The add-album dialog on screen. Its submit button dismisses it through this field before
     * starting AddAlbumAsynk.
     */
    AlertDialog Dialog;


    public AlbumSharePhotos() {
        sharePhotos = ACPendingSharePhotos.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_album);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle(R.string.select_album_label);


        dialog1 = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        this.albumTable = (TableLayout) findViewById(R.id.show_album_list_table);
        filePathList = new ArrayList<String>();

        // The launcher passes the selected paths under the key filePathList. Without extras there
        // is nothing to share, so the activity finishes.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            filePathList = extras.getStringArrayList("filePathList");
            ACPendingSharePhotos.getInstance().addSharePhotos(filePathList);
        } else {
            finish();
        }

        // Creating an album needs two checks. The authorization layer must allow the photo gallery
        // URL read from the com.cymevo.url bundle, and the saved login preference mem_can_upload
        // must be 1.
        findViewById(R.id.addAlbum).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
                boolean isAllowed = ACAuthorization.getAuthorization().isAllowed(rb.getString("m_get_photo_gallery_url"));

                if (isAllowed == false){
                    Toast.makeText(AlbumSharePhotos.this, getString(R.string.cannot_have_permission_to_add_album_label), Toast.LENGTH_LONG).show();
                    return;
                }

                // Preference file LoginScreen. A missing mem_can_upload reads as 0, which counts
                // as no upload right.
                SharedPreferences obj = getSharedPreferences("LoginScreen", 0);

                if(obj.getInt("mem_can_upload", 0) == 1){

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AlbumSharePhotos.this);
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);

                    final View row = inflater.inflate(R.layout.add_album_for_gallery, null);

                    Button okbtn = (Button) row.findViewById(R.id.submitBtn);
                    okbtn.findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String albumName = ((EditText)row.findViewById(R.id.albumName)).getText().toString();
                            String description = ((EditText)row.findViewById(R.id.description)).getText().toString();

                            // Both fields are required. An empty name or description leaves the
                            // dialog open and only shows a toast.
                            if (albumName.length() == 0 || description.length() == 0 ) {
                                Toast.makeText(AlbumSharePhotos.this, getString(R.string.album_name_and_description_required_label), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Closes the input dialog. AddAlbumAsynk then receives the name and
                            // description as params[0] and params[1].
                            Dialog.dismiss();

                            AddAlbumAsynk aa = new AddAlbumAsynk();
                            aa.execute(albumName, description);
                        }
                    });


                    // Sets the dialog content to at least 90% of the visible window width; for
                    // example, a 1080 px wide frame gives 972 px.
                    Rect displayRectangle = new Rect();
                    Window window = AlbumSharePhotos.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    row.setMinimumWidth((int)(displayRectangle.width() * 0.9f));


                    dialogBuilder.setView(row);
                    Dialog = dialogBuilder.create();
                    // ADJUST_RESIZE lets the dialog shrink when the soft keyboard opens over the
                    // text fields.
                    Dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    Dialog.show();
                }else {

                    Toast.makeText(AlbumSharePhotos.this, getString(R.string.cannot_have_permission_to_add_album_label), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });


        // The album list loads each time the activity is created. The refresh menu item repeats
        // this with a new task.
        DisplayAlbumAsynk da = new DisplayAlbumAsynk();
        da.execute();

        MultiThemeController.getInstance().setStatusBarColour(this);
        ViewGroup lb = (ViewGroup) findViewById(R.id.share_album_container);
        MultiThemeController.getInstance().ChangeColor(lb);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Closes the progress dialog if a task left it open, because a dialog still showing when
        // its activity is destroyed leaks its window.
        if(dialog1 != null && dialog1.isShowing()){
            dialog1.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Adds one tappable row to the album table. The label already carries the image count, and the
     * row's click listener keeps the album id used for sharing.
     */
    void fillAlbumTable(String a_name, String a_id){

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        final View row = inflater.inflate(R.layout.complaintcategorylist, null);
        ((TextView) row.findViewById(R.id.category_text)).setText(a_name);
        ((TextView) row.findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.dark_gray));
        row.findViewById(R.id.list_icon);
        row.setOnClickListener(new Ac_Album_OnClickListner(a_id));
        this.albumTable.addView(row);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Refresh starts a new DisplayAlbumAsynk on each tap, because an AsyncTask instance can
        // execute only once.
        MenuItem refreshItem = menu.add(R.string.refresh_label).setTitle(R.string.refresh_label);

        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DisplayAlbumAsynk da = new DisplayAlbumAsynk();
                da.execute();

                return true;
            }
        });
        return true;
    }

    /**
     * Loads the album list in three steps. The progress dialog is shown and the table cleared on
     * the main thread, the server call and JSON parsing run in doInBackground, and each album
     * reaches the table through publishProgress.
     */
    private class DisplayAlbumAsynk extends AsyncTask<Void, String, Void> {

        /**
         * Created along with the task, which is built on the main thread, so its messages run
         * there. Codes: 0 toasts exceptionMessage, 1 shows the no-permission alert, 2 clears the
         * table and 3 dismisses the progress dialog.
         */
        private Handler DisplayAlbumHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Toast.makeText(AlbumSharePhotos.this, exceptionMessage, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        new AcNotification().showAlert(false, getString(R.string.member_cannot_have_permission_label), AlbumSharePhotos.this);
                        break;
                    case 2:
                        albumTable.removeAllViewsInLayout();
                        break;

                    case 3:
                        if(dialog1 != null && dialog1.isShowing() && !isFinishing()){
                            dialog1.dismiss();
                        }
                }
            }
        };

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Runs after doInBackground returns, including its early returns and caught errors,
            // and closes the progress dialog unless the activity is finishing.
            if(dialog1 != null && dialog1.isShowing() && !isFinishing()){
                dialog1.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            albumTable.removeAllViewsInLayout();
            dialog1.setTitle("");
            dialog1.setMessage(getString(R.string.retriving_albums_label));
            dialog1.show();

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the row label and progress[1] is the album id, in the order
            // doInBackground publishes them.
            fillAlbumTable(progress[0], progress[1]);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The request is named by the URL key m_get_album_list_url. getResponse can throw
                // the three app exceptions caught below.
                ServerConnection serverConnection = new ServerConnection("m_get_album_list_url");
                AppResponseBean rb = serverConnection.getResponse(AlbumSharePhotos.this);

                // On a 403 response the pending photos are cleared and the activity finishes.
                // Message 3 is queued before message 0, so the progress dialog closes before the
                // toast appears.
                if(rb.getStatusCode() == 403){

                    sharePhotos.clearSharephotos();
                    exceptionMessage = getString(R.string.member_cannot_have_permission_label);
                    this.DisplayAlbumHandler.sendEmptyMessage(3);
                    this.DisplayAlbumHandler.sendEmptyMessage(0);
                    finish();
                    return null;
                }

                String albumList = rb.getAppData();

                // The server sends the text null when there are no albums. The table then stays
                // empty, since onPreExecute already cleared it.
                if (albumList.equals("null")) {
                    return null;
                }

                JSONObject albuminfo_json = new JSONObject(albumList);

                JSONArray album_data_jarray;

                album_data_jarray = albuminfo_json.getJSONArray("album_data");

                ResourceBundle rb1 = ResourceBundle.getBundle("com.cymevo.url");
                // Repeats the add-album button's two permission checks. A member who fails either
                // one has the pending share dropped and the screen closed, as in the 403 case.
                boolean isAllowed = ACAuthorization.getAuthorization().isAllowed(rb1.getString("m_get_photo_gallery_url"));

                if(isAllowed == false) {
                    sharePhotos.clearSharephotos();
                    exceptionMessage = getString(R.string.member_cannot_have_permission_label);
                    this.DisplayAlbumHandler.sendEmptyMessage(3);
                    this.DisplayAlbumHandler.sendEmptyMessage(0);
                    finish();
                    return null;
                }

                SharedPreferences obj = getSharedPreferences("LoginScreen", 0);

                if(obj.getInt("mem_can_upload", 0) == 0){
                    sharePhotos.clearSharephotos();
                    exceptionMessage = getString(R.string.member_cannot_have_permission_label);
                    this.DisplayAlbumHandler.sendEmptyMessage(3);
                    this.DisplayAlbumHandler.sendEmptyMessage(0);
                    finish();
                    return null;
                }

                // Message 2 goes into the main thread's queue before the first publishProgress, so
                // the table is cleared again before any row is added.
                if (album_data_jarray.length() > 0) {
                    this.DisplayAlbumHandler.sendEmptyMessage(2);
                }

                for (int i = 0; i < album_data_jarray.length(); i++) {

                    JSONObject album_info = album_data_jarray.getJSONObject(i);
                    String a_name = album_info.getString("a_name");
                    String a_img_count = album_info.getString("a_img_count");
                    String a_id = album_info.getString("a_id");
                    // Builds each row label as name plus count; for example, a_name Trip and
                    // a_img_count 12 give "Trip (12)", sent together with the album id.
                    publishProgress(a_name + " (" + a_img_count + ")",a_id);
                }
            } catch (NotAuthorizedException e) {
                this.DisplayAlbumHandler.sendEmptyMessage(1);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            } catch (ServerSystemException e) {
                exceptionMessage = getString(R.string.systemErrorMessage);
                this.DisplayAlbumHandler.sendEmptyMessage(0);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            } catch (NoNetworkConnException e) {
                exceptionMessage = getString(R.string.noNetworkConnection);
                this.DisplayAlbumHandler.sendEmptyMessage(0);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            } catch (JSONException e) {
                exceptionMessage = getString(R.string.systemErrorMessage);
                this.DisplayAlbumHandler.sendEmptyMessage(0);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            }

            return null;
        }
    }

    /**
     * Creates an album named by params[0] with description params[1]. On success, the pending
     * photos are shared into that album.
     */
    private class AddAlbumAsynk extends AsyncTask<String, Void, Void> {

        /**
         * Message codes: 0 toasts exceptionMessage, 1 shows the cannot-add-album alert and 2
         * dismisses the progress dialog.
         */
        private Handler AddAlbumHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Toast.makeText(AlbumSharePhotos.this, exceptionMessage, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        new AcNotification().showAlert(false, getString(R.string.cannot_have_permission_to_add_album_label), AlbumSharePhotos.this);
                        break;
                    case 2:
                        if(dialog1 != null && dialog1.isShowing() && !isFinishing()){
                            dialog1.dismiss();
                        }
                }
            }
        };

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            if(dialog1 != null && dialog1.isShowing() && !isFinishing()){
                dialog1.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog1.setTitle("");
            dialog1.setMessage(getString(R.string.adding_album_label));
            dialog1.show();

        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                ServerConnection serverConnection = new ServerConnection("m_add_album_url");
                serverConnection.addParams("album_name", params[0]);
                serverConnection.addParams("description", params[1]);


                AppResponseBean response = serverConnection.getResponse(AlbumSharePhotos.this);

                // On 200 the response's app data is taken as the new album's id. The id is stored
                // on the singleton before the share service starts, and the activity then finishes
                // with RESULT_OK.
                if (response.getStatusCode() == 200){

                    ACPendingSharePhotos sharePhotos = ACPendingSharePhotos.getInstance();
                    sharePhotos.addAlbumId(response.getAppData());
                    sharePhotos.startPhotoShareService(AlbumSharePhotos.this);

                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (response.getStatusCode() == 403){
                    sharePhotos.clearSharephotos();
                    exceptionMessage = getString(R.string.cannot_have_permission_to_add_album_label);
                    this.AddAlbumHandler.sendEmptyMessage(2);
                    this.AddAlbumHandler.sendEmptyMessage(0);

                    finish();
                }

            } catch (NotAuthorizedException e) {
                this.AddAlbumHandler.sendEmptyMessage(1);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            } catch (ServerSystemException e) {
                exceptionMessage = getString(R.string.systemErrorMessage);
                this.AddAlbumHandler.sendEmptyMessage(0);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            } catch (NoNetworkConnException e) {
                exceptionMessage = getString(R.string.noNetworkConnection);
                this.AddAlbumHandler.sendEmptyMessage(0);
                Log.i("AlbumSharePhotos", e.getMessage(), e);
            }

            return null;
        }
    }

    /**
     * Row click handler bound to one album id. It checks for a network connection with
     * CheckConnection before storing anything.
     */
    private class Ac_Album_OnClickListner implements View.OnClickListener {

        private String album_id;

        public Ac_Album_OnClickListner(String album_id) {

            this.album_id = album_id;

        }

        @Override
        public void onClick(View v) {

            CheckConnection cc = new CheckConnection();
            boolean isconnected = cc.isConnected(AlbumSharePhotos.this);

            if (!isconnected) {
                Toast.makeText(AlbumSharePhotos.this, getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                return;
            }

            // Same hand-off as a successful album creation: store the id, start the share service
            // and finish with RESULT_OK.
            ACPendingSharePhotos sharePhotos = ACPendingSharePhotos.getInstance();
            sharePhotos.addAlbumId(album_id);
            sharePhotos.startPhotoShareService(AlbumSharePhotos.this);

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Leaving with Back drops the paths queued in onCreate when no album was chosen.
        ACPendingSharePhotos.getInstance().clearSharephotos();

        super.onBackPressed();
    }
}
