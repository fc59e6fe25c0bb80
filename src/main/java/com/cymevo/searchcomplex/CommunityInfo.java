/*
 * Screen for one community, showing its name, address and image from the launching intent, with a
 * join button that sends a join request to the server. The request runs in an inner AsyncTask. Its
 * background step maps each server status code or exception to a numeric string and publishes it.
 * onProgressUpdate then turns that code, on the UI thread, into either navigation to
 * BlockUnitSelection or an alert dialog. Network and system errors offer a retry that starts a
 * fresh task. community_id is set in onCreate before any task can run and is read by the task.
 */
package com.cymevo.searchcomplex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

public class CommunityInfo extends AppCompatActivity {
    /**
     * Read from the "comm_id" extra in onCreate and sent as the request's comm_id parameter.
     */
    String community_id;
    TextView address, communityName, complexInfo;
    ImageView communityImage;
    /**
     * Written on the background thread by each request.
     */
    AppResponseBean response;
    private String TAG = "Community Ifno";
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_info);
        MultiThemeController.getInstance().setStatusBarColour(this);

        Toolbar mtoolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Join Complex");

        communityName = findViewById(R.id.communityName);
        address = findViewById(R.id.address);

        // The launching intent must carry "comm_name", "address" and "comm_url", since each value
        // is dereferenced with toString().
        communityName.setText(getIntent().getExtras().getString("comm_name").toString());
        address.setText(getIntent().getExtras().getString("address").toString());

        imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        communityImage = findViewById(R.id.communityImage);

        complexInfo = findViewById(R.id.complexInfo);
        community_id = getIntent().getExtras().getString("comm_id");

        // Shows empty_user_profile while loading and the error icon if the request fails.
        imageLoader.get(getIntent().getExtras().getString("comm_url").toString(),
                ImageLoader.getImageListener(communityImage, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));

        // Built from the displayed name, so it must run after communityName is set.
        complexInfo.setText("Are you a owner/resident? Join now to connect with other owners/residents of " + communityName.getText() + ". Also, manage your apartment and stay connected with your housing society management committee/RWA.");

        findViewById(R.id.joins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code here executes on main thread after user presses button
                new getCommunityAsync().execute();
            }
        });

        ViewGroup rl = findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(rl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the Up button is handled; any other item returns false.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }

    /**
     * The result type is unused; every outcome goes through publishProgress so it is handled on
     * the UI thread.
     */
    private class getCommunityAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_join_community_data");
                serverConnection.addParams("comm_id", community_id);
                response = serverConnection.getResponse(getApplicationContext());
                // Status 200 publishes "1" with the app data. 211 and 250 publish "5", and 500 and
                // 401 publish "0", each with the status message. Any other code publishes nothing,
                // so no dialog appears.
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getAppData());

                } else if (response.getStatusCode() == 211) {
                    publishProgress("5", response.getStatusMessage());
                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 401) {
                    publishProgress("0", response.getStatusMessage());
                } else if (response.getStatusCode() == 250) {
                    publishProgress("5", response.getStatusMessage());
                }

            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Codes 0 and 5 show the server message, parsed as HTML, in a dialog with an OK
            // button.
            switch (Integer.parseInt(values[0])) {
                case 0:
                case 5:
                    new AcNotification().showAlertDialog(CommunityInfo.this, 0, Html.fromHtml(values[1]), "OK",
                            null, false, false, null, null, Boolean.FALSE);
                    break;
                case 1:
                    // On success, the community name and the raw app data string are passed on to
                    // BlockUnitSelection.
                    Intent intent = new Intent(CommunityInfo.this, BlockUnitSelection.class);
                    intent.putExtra("comm_name", communityName.getText().toString());
                    intent.putExtra("response", values[1]);
                    startActivity(intent);
                    break;
                case 2:
                    new AcNotification().showAlertDialog(CommunityInfo.this, R.string.notAuthorizedError, null, "OK",
                            null, false, false, null, null, Boolean.FALSE);
                    break;
                case 3:
                case 4:
                    // Codes 3 and 4 share one dialog and choose its text by code; for example "3"
                    // selects noNetworkConnection.
                    new AcNotification().showAlertDialog(CommunityInfo.this,
                            Integer.parseInt(values[0]) == 3 ? R.string.noNetworkConnection : R.string.systemErrorMessage,
                            null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int buttonType) {
                                    // Only button type 2 reruns the request, using a new task; any
                                    // other button just closes the dialog.
                                    switch (buttonType) {
                                        case 2:
                                            new getCommunityAsync().execute();
                                            break;
                                        default:
                                            break;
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
            // Nothing is done after the task ends, since all handling happened in
            // onProgressUpdate.
            super.onPostExecute(s);
        }
    }
}
