/*
 * Shows the responses to one classified and the replies under them, and lets the user post a new
 * reply. onCreate reads the classified and response ids from the launch extras, resolves the
 * logged-in user id and starts AsyncTaskGetCommentList. That task fills myResponseList, the same
 * list instance the list view's adapter holds, with responses first and replies after. PostComment
 * sends the typed reply; on success it clears the list and starts a fresh load. Both tasks report
 * one outcome code through publishProgress, share progressDialog and exceptionMessage, and offer a
 * retry dialog that re-runs the task with the same arguments.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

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

/**
 * Screen listing the responses to a classified together with their replies,
 * with a text box to post a new reply.
 */
public class MyResponse extends AppCompatActivity {

    private static String TAG = "MyResponse";
    ProgressBar progress;
    EditText reply_txt;
    ImageView send;
    /**
     * The adapter gets this exact list instance, so loading clears and refills it in place and
     * then calls notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    ArrayList<MyResponseModel> myResponseList;
    MyCommentAdapter adapter;
    ListView response_list_view;
    TextView no_response;
    ProgressDialog progressDialog;
    /**
     * Written on the background thread just before publishProgress("3"), then read on the UI
     * thread to build the retry dialog text; both tasks write it.
     */
    String exceptionMessage;
    AppResponseBean response;
    Activity context;
    /**
     * Compared, ignoring case, with each entry's enc_inserted_by or enc_replied_by to flag the
     * user's own entries; stays "" if no id can be found.
     */
    String user_id = "";
    MetaDataModel metaDataModel;
    String classified_id;
    String classifieds_interested_details_id;
    /**
     * When set, getImageUrl prefixes photo names with the endpoint from the launch extras instead
     * of the one in metaDataModel.
     */
    Boolean isNotification = false;
    String user_profile_photo_end_point = " ";
    /**
     * Builds the toolbar, views and adapter, reads the ids from the extras, works out the user id,
     * starts the first load and applies the theme colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_response_detail_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progress = findViewById(R.id.progress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_responses_label));
        context = this;
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;
        myResponseList = new ArrayList<MyResponseModel>();
        send = (ImageView) findViewById(R.id.send);
        adapter = new MyCommentAdapter(context, myResponseList, new MyCommentAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int clickedRow, int btnType) {
            }
        });
        reply_txt = (EditText) findViewById(R.id.reply_txt);
        response_list_view = (ListView) findViewById(R.id.response_list);
        Bundle bundle = getIntent().getExtras();
        // Both ids are read only when both keys are present; otherwise they stay null and are sent
        // to the server as such.
        if (bundle != null && bundle.containsKey("classified_id") && bundle.containsKey("classifieds_interested_details_id")) {
            classified_id = bundle.getString("classified_id");
            classifieds_interested_details_id = bundle.getString("classifieds_interested_details_id");
        }
        // Only the presence of launched_by_notif is checked, not its value; the photo endpoint
        // from the extras then replaces the " " default.
        if (bundle != null && bundle.containsKey("launched_by_notif")) {
            isNotification = true;
            user_profile_photo_end_point = bundle.getString("user_profile_photo_end_point");
        }
        user_id = new ACHelper().getLoggedInUserId(context);
        // If the helper gives null, an empty string or any text containing "null", the encrypted
        // id saved in the "LoginScreen" preferences is used, with "" as its default.
        if (user_id == null || user_id.contains("null") || user_id.length() == 0) {
            final android.content.SharedPreferences settings = getApplicationContext().getSharedPreferences("LoginScreen", MODE_PRIVATE);
            user_id = settings.getString("enc_user_id", "");
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        response_list_view.setAdapter(adapter);
        // no_response must be found before the load starts, because prepareList toggles its
        // visibility.
        no_response=(TextView)findViewById(R.id.no_response);
        //asynchronous call to get the list
        new AsyncTaskGetCommentList().execute(classified_id, classifieds_interested_details_id);
        // The send icon goes through validate, so blank text never reaches the server.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        ACAndroidApplication acApp = (ACAndroidApplication) getApplication();

        // Colours the status bar and then the whole mainll view tree from the current theme.
        MultiThemeController.getInstance().setStatusBarColour(this);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mainll);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // This is the validate method for reply text
    public void validate(){
        // Text made only of spaces counts as empty and shows an error on the field; otherwise the
        // trimmed text is posted, so "  hi " is sent as "hi".
        if(reply_txt.getText().toString().trim().length()==0){
            reply_txt.setError("Please enter the reply text.");
        }else{
            //If reply is not empty then async call to post the data.
            new PostComment().execute(classified_id, classifieds_interested_details_id, reply_txt.getText().toString().trim());
        }
    }
    // Back arrow is handled here.
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled here, by closing the screen; any other item returns
        // false and is not consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
    /**
     * Loads responses and replies. Outcome codes passed to onProgressUpdate: "0" for status 200,
     * "1" for any other status, with an error message, "2" for not authorized, "3" for a system or
     * network failure.
     */
    private class AsyncTaskGetCommentList extends AsyncTask<String, String, String> {
        /**
         * Kept on the task so prepareList, which runs on the UI thread, can read the data fetched
         * in doInBackground.
         */
        private AppResponseBean listResponse;
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading.."));
            progressDialog.show();
        }
        /**
         * params[0] is the classified id and params[1] the response id. Exactly one outcome code
         * is published per run, and null is returned in every path, so onPostExecute does the same
         * thing whatever happened.
         */
        protected String doInBackground(String... params) {
            try {
                ServerConnection server = new ServerConnection("m_interested_response_comments_list");
                server.addParams("classified_id", params[0]);
                server.addParams("classifieds_interested_details_id", params[1]);
                listResponse = server.getResponse(getApplicationContext());
                if (listResponse.getStatusCode() == 200) {
                    publishProgress("0");
                } else {
                    // For any status other than 200 the toast shows the app's generic system error
                    // string, not text from the server.
                    publishProgress("1", getApplicationContext().getString(R.string.systemErrorMessage));
                    return null;
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                // The ids go out again as values[1] and values[2] so the retry dialog can repeat
                // the same load.
                publishProgress("3", params[0], params[1]);
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3", params[0], params[1]);
            }
            return null;
        }

        /**
         * Runs on the UI thread. The loading dialog is dismissed first in every case, but not
         * while the activity is finishing.
         */
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            // values[0] is the outcome code; the other entries, when present, are the arguments
            // needed for a retry.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // SUCCESS
                    try {
                        prepareList();
                    } catch (ServerSystemException e) {
                        new AcNotification().showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false,
                                new OnDialogClickListener() {
                                    public void onDialogClick(int userSelection) {
                                        // Only a selection value of 2 starts a new load; any other
                                        // choice just closes the dialog.
                                        if (userSelection == 2) {
                                            new AsyncTaskGetCommentList().execute(values[1], values[2]);
                                        }
                                    }
                                }, null, true);
                    }
                    break;
                case 1:
                    // ERROR FROM SERVER
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // NOT AUTHORIZED
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), context);
                    break;
                case 3:
                    // SYSTEM OR NETWORK ERROR
                    new AcNotification().showAlertDialog(context, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false,
                            new OnDialogClickListener() {
                                public void onDialogClick(int userSelection) {
                                    if (userSelection == 2) {
                                        new AsyncTaskGetCommentList().execute(values[1], values[2]);
                                    }
                                }
                            }, null, true);
                    break;
            }
        }

        /**
         * Hides the inline progress bar once the task ends, whatever the outcome code was.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }

        /**
         * Clears the shared list, then adds one model per item in classified_response, followed by
         * one per item in classified_comments, so every response comes before any reply. On a
         * JSONException the stack trace is printed, entries added so far stay in the list and the
         * final notifyDataSetChanged is skipped.
         */
        private void prepareList() throws ServerSystemException {
            myResponseList.clear();
            try {
                JSONObject jsonObj = new JSONObject(listResponse.getAppData());
                JSONArray values = jsonObj.getJSONArray("classified_response");
                if (values != null) {
                    // An empty response array shows the no-response text, but any replies found
                    // further down make the list visible again.
                    if (values.length() > 0) {
                        for (int i = 0; i < values.length(); i++) {
                            JSONObject jsonobject = values.getJSONObject(i);
                           // A JSON null gives "" for the message and "-" for phone and email. The entry is
                           // flagged as the user's own when enc_inserted_by equals user_id,
                           // ignoring case.
                           myResponseList.add(new MyResponseModel(jsonobject.getString("classified_id"), jsonobject.isNull("message") ? "" : jsonobject.getString("message"),
                                    getImageUrl(jsonobject.getString("profile_image")),
                                    jsonobject.isNull("full_name") ? "" : jsonobject.getString("full_name"), jsonobject.isNull("mobile_phone") ? "-" : jsonobject.getString("mobile_phone"),
                                    jsonobject.isNull("email") ? "-" : jsonobject.getString("email"),new ACHelper().parsegetRelativeTime(jsonobject.getString("inserted_on"), context, "yyyy-MM-dd HH:mm:ss"), jsonobject.getString("reply_cnt"),jsonobject.getString("classifieds_interested_details_id"),jsonobject.getString("enc_inserted_by").equalsIgnoreCase(user_id),jsonobject.getString("enc_inserted_by")));
                        }
                        // Scrolls to the last entry; with 3 responses that is position 2.
                        if(myResponseList.size()>0)
                        {
                            response_list_view.setVisibility(View.VISIBLE);
                            no_response.setVisibility(View.GONE);
                            response_list_view.smoothScrollToPosition(myResponseList.size()-1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else{
                        // No response available
                        response_list_view.setVisibility(View.GONE);
                        no_response.setVisibility(View.VISIBLE);
                    }
                }
                // Response comments
                JSONArray commentsJsonArr = jsonObj.getJSONArray("classified_comments");
                if (commentsJsonArr != null) {
                    if (commentsJsonArr.length() > 0) {
                        for (int i = 0; i < commentsJsonArr.length(); i++) {
                            JSONObject jsonobject = commentsJsonArr.getJSONObject(i);
                            // Each reply becomes a model whose message is the reply text, with
                            // empty phone and email rather than "-", a reply count of "0" and its
                            // time taken from replied_on.
                            myResponseList.add(new MyResponseModel(jsonobject.getString("classified_id"), jsonobject.isNull("replies") ? "" : jsonobject.getString("replies"),
                                    getImageUrl(jsonobject.getString("profile_image")),
                                    jsonobject.isNull("full_name") ? "" : jsonobject.getString("full_name"),
                                    "","",new ACHelper().parsegetRelativeTime(jsonobject.getString("replied_on"), context, "yyyy-MM-dd HH:mm:ss"), "0",jsonobject.getString("classifieds_interested_details_id"),jsonobject.getString("enc_replied_by").equalsIgnoreCase(user_id),jsonobject.getString("enc_replied_by")));
                        }
                        response_list_view.setVisibility(View.VISIBLE);
                        no_response.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps only the first name of a comma-separated list, URL-encodes it as UTF-8 and prefixes
     * the chosen endpoint; "a b.jpg,c.jpg" becomes endpoint + "a+b.jpg". If encoding throws, the
     * whole original string, commas included, is used unencoded.
     */
    private String getImageUrl(String imageUrlNameArr) {
        String[] imageNameArr = imageUrlNameArr.split(",");
        try {
            imageUrlNameArr = URLEncoder.encode(imageNameArr[0], Util.UTF_8.name()).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return isNotification ? user_profile_photo_end_point + imageUrlNameArr : metaDataModel.user_profile_photo_end_point + imageUrlNameArr;
    }
    // Asynchronous call that posts a reply
    private class PostComment extends AsyncTask<String, String, String> {
        /**
         * The dialog cannot be cancelled while a reply is being posted.
         */
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Posting.."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * params are the classified id, the response id and the trimmed reply text. On a system or
         * network failure all three are published again, so a retry posts the same text.
         */
        protected String doInBackground(String... params) {
            try {
                ServerConnection server = new ServerConnection("m_insert_classifieds_interested_reply");
                server.addParams("classified_id", params[0]);
                server.addParams("classifieds_interested_details_id", params[1]);
                server.addParams("reply_description", params[2]);
                response = server.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else {
                    publishProgress("1", getApplicationContext().getString(R.string.systemErrorMessage));
                    return null;
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3", params[0], params[1], params[2]);
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3", params[0], params[1], params[2]);
            }
            return null;
        }

        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            switch (Integer.parseInt(values[0])) {
                // On success the list is emptied and the adapter told at once, the text box
                // cleared and the keyboard hidden; the new reply appears only after the reload
                // started here finishes.
                case 0:
                    // SUCCESS
                    myResponseList.clear();
                    adapter.notifyDataSetChanged();
                    reply_txt.setText("");
                    hideKeyboard(context);
                    new AsyncTaskGetCommentList().execute(classified_id, classifieds_interested_details_id);
                    break;
                case 1:
                    // ERROR FROM SERVER
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // NOT AUTHORIZED
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), context);
                    break;
                case 3:
                    // SYSTEM OR NETWORK ERROR
                    new AcNotification().showAlertDialog(context, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false,
                            new OnDialogClickListener() {
                                public void onDialogClick(int userSelection) {
                                    if (userSelection == 2) {
                                        // Re-posts with the same ids and text; only a selection
                                        // value of 2 does this.
                                        new PostComment().execute(values[1], values[2], values[3]);
                                    }
                                }
                            }, null, true);
                    break;
            }
        }

        /**
         * Hides the inline progress bar when the post ends, in every outcome.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }
    }
    // This is to hide the keyboard
    public static void hideKeyboard(Activity activity) {
        // Hiding needs a window token, so the view that currently has focus is looked up first.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Passing 0 asks for the keyboard to be hidden with no extra flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    // This to dismiss the dialog on destroy
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
