/*
 * Shows the replies received for one classified listing as a vertical list. onCreate reads an
 * optional classified_id extra, wires a RecyclerView to MyResponseAdapter over the shared
 * myResponseList, then starts AsyncTaskGetResponsesList. The task fetches the replies on a worker
 * thread and stores the server reply in the response field. It passes result codes to the UI
 * thread, where prepareList turns the JSON into MyResponseModel rows. Tapping a row's call button
 * opens MyResponse with that row's classified_id and classifieds_interested_details_id.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.MyResponseModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import io.grpc.okhttp.internal.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResponseList extends AppCompatActivity {

    /**
     * Stays null when the launching Intent has no classified_id extra, and is still sent to the
     * server as the classified_id parameter in that case.
     */
    String classified_id=null;
    RecyclerView response_list;
    MyResponseAdapter adapter;
    TextView no_response;

    /**
     * Passed to the adapter once in onCreate and not reassigned afterwards; prepareList clears and
     * refills this same instance, so the adapter sees the new rows after notifyDataSetChanged.
     */
    ArrayList<MyResponseModel> myResponseList;
    /**
     * Written by doInBackground on the worker thread and read by prepareList on the UI thread;
     * code 0 is published only after this field has been set.
     */
    AppResponseBean response;
    /**
     * Set just before code 3 is published, because onProgressUpdate receives only string codes and
     * needs the matching text for the retry dialog.
     */
    String exceptionMessage;
    private static String TAG="MyResponseList";

    MetaDataModel metaDataModel;
    ProgressBar progress;

    Activity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_response_layout);

        Toolbar toolbar1 = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar1);

        // Read from the application-wide static model; getImageUrl dereferences it, so it has to
        // be set before any row is built.
        metaDataModel= ACAndroidApplication.Rent_Meta_Data_Model;
        progress=findViewById(R.id.progress_data);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_responses_label));

        context=this;
        myResponseList =new ArrayList<>();
        response_list=findViewById(R.id.response_list);

        Bundle bundle=getIntent().getExtras();

        context = this;
        no_response = findViewById(R.id.no_response);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        response_list.setLayoutManager(linearLayoutManager);


        // The click position indexes myResponseList directly, so this relies on the adapter's
        // positions matching the list order; the width argument is not used here.
        adapter=new MyResponseAdapter(context, myResponseList, new MyResponseAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int position, int width) {
                Intent intent=new Intent(context,MyResponse.class);
                intent.putExtra("classified_id",myResponseList .get(position).getClassified_id());
                intent.putExtra("classifieds_interested_details_id",myResponseList .get(position).getClassifieds_interested_details_id());
                startActivity(intent);
            }
        });
        response_list.setAdapter(adapter);

        if(bundle!=null) {
            if (bundle.containsKey("classified_id")==true){
                classified_id=bundle.getString("classified_id");
            }
        }
        // Started after the adapter is attached so prepareList can notify it, and it runs even
        // when no classified_id extra was given.
        new AsyncTaskGetResponsesList().execute(classified_id);

        // Theme colours are applied only after the whole view tree has been inflated and set up.
        ViewGroup root=(ViewGroup) findViewById(R.id.myresponselayout);
        MultiThemeController.getInstance().ChangeColor(root);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar Up arrow is handled, and it closes this screen; every other item
        // returns false so the framework can process it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Builds a profile photo URL from a comma-separated list of image names. Only the first entry
     * is kept, URL-encoded as UTF-8, and appended to the metadata endpoint. For example, with
     * endpoint E, the input "a b.jpg,c.jpg" yields E + "a+b.jpg", because URLEncoder turns spaces
     * into plus signs. If encoding throws, val still holds the whole unencoded input.
     */
    private String getImageUrl(String val)
    {
        String[] imgs=val.split(",");
        try {
            val = URLEncoder.encode(imgs[0],Util.UTF_8.name()).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return metaDataModel.user_profile_photo_end_point+val;
    }

    /**
     * doInBackground reports results through publishProgress codes. "0" means success and the rows
     * are built from response. "1" means status 500, shown as an error. "2" means
     * not authorized. "3" means an error dialog with retry, and values[1] is the classified_id.
     * Any other status code publishes nothing, so only the progress bar is hidden.
     */
    private class AsyncTaskGetResponsesList extends AsyncTask<String, String, String> {

        /**
         * Shows the spinner on the UI thread before the request starts; onPostExecute hides it
         * again whichever code was published.
         */
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // getResponse blocks, which is why this request is made inside doInBackground
                // rather than on the UI thread.
                ServerConnection serverConnection = new ServerConnection("m_interested_responses_list");
                serverConnection.addParams("classified_id", args[0]);
                response = serverConnection.getResponse(getApplicationContext());

                if (response.getStatusCode() == 200) {//success
                    publishProgress("0");//0 = Success
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", args[0]);
                    return null;
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                // The text is looked up here and kept in exceptionMessage for case 3, since
                // published values carry only the code and the classified id.
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3", args[0]);// 3 = show error dialog with retry
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");// 2 = NotAuthorizedException

            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3", args[0]);// 3 = show error dialog with retry

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            // values[0] is always one of the numeric strings "0" to "3" sent by doInBackground, so
            // parseInt gets valid input.
            int type = Integer.parseInt(values[0]);
            switch (type) {
                case 0:
                    try {
                        // Parsing runs here on the UI thread because prepareList touches views and
                        // the adapter.
                        prepareList();
                    } catch (ServerSystemException e) {
                        new AcNotification().showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int type) {
                                if (type == 2) {
                                    new AsyncTaskGetResponsesList().execute(values[1]);
                                }
                            }
                        }, null, true);
                    }
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.systemErrorMessage, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), context);
                    break;
                case 3:
                    AcNotification acNotification = new AcNotification();
                    // Html.fromHtml lets the stored message carry markup. A dialog click of type 2
                    // re-runs the fetch for the classified_id in values[1]. A new task object is
                    // created because an AsyncTask instance can be executed only once.
                    acNotification.showAlertDialog(context, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int type) {
                            if (type == 2) {
                                new AsyncTaskGetResponsesList().execute(values[1]);
                            }
                        }
                    }, null, true);
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every return from doInBackground, including the error paths, so the
            // spinner is hidden whatever the outcome.
            progress.setVisibility(View.GONE);
        }

        /**
         * Rebuilds myResponseList from the classified_responses array in response. Clearing first
         * means a retry replaces the rows instead of appending to them. A non-empty array shows
         * the list and hides the empty label, and an empty array does the reverse.
         */
        private void prepareList() throws ServerSystemException {
            myResponseList.clear();

            JSONObject json_profile = null;

            try {
                json_profile = new JSONObject(response.getAppData());
                // getJSONArray throws if the key is missing or is not an array. The catch below
                // then refreshes the cleared list and shows an error.
                JSONArray data = json_profile.getJSONArray("classified_responses");
                if (data != null) {
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {

                            // Fields other than message, full_name, mobile_phone and email are
                            // read with getString, so a missing key throws JSONException. The
                            // catch then refreshes the adapter with whatever rows were added
                            // before the failure.
                            JSONObject object = data.getJSONObject(i);
                            // A JSON null shows as "" for the message and "-" for mobile_phone and email.
                            myResponseList.add(new MyResponseModel(
                                    object.getString("classified_id"),
                                    object.isNull("message") ? "" : object.getString("message"),
                                    getImageUrl(object.getString("profile_image")),
                                    object.isNull("full_name")? "" : object.getString("full_name"),
                                    object.isNull("mobile_phone") ? "-" : object.getString("mobile_phone"),
                                    object.isNull("email") ? "-" : object.getString("email"),
                                    new ACHelper().parsegetRelativeTime(object.getString("inserted_on"), context, "yyyy-MM-dd HH:mm:ss"),
                                    object.getString("reply_cnt"),
                                    object.getString("classifieds_interested_details_id")));
                        }
                        adapter.notifyDataSetChanged();

                        // For a non-empty array every element has been added, so this size check
                        // passes and the list replaces the empty label.
                        if (myResponseList.size() > 0) {
                            response_list.setVisibility(View.VISIBLE);
                            no_response.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            Log.e("Size", String.valueOf(adapter.getItemCount()));
                        }
                    } else {
                        // Empty array: the cleared list stays empty, and the no-response label
                        // takes the list's place.
                        response_list.setVisibility(View.GONE);
                        no_response.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e) {
                // The list may be empty or partly filled here; notifying the adapter keeps its
                // display in step with the list before the toast is shown.
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), R.string.systemErrorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
