/*
 * Shows the thread of responses and replies for one classified interest and lets the user post a
 * reply to it. onCreate reads the classified id and the interest id from the intent, works out the
 * current user's encUserId, sets an adapter built over items on the list and starts
 * LoadRepliesTask. That task fetches the thread in the background and then, on the main thread,
 * rebuilds items from two JSON arrays. SendReplyTask posts the typed text and, once the post
 * succeeds, empties the list and starts a new load. Both tasks share one progress dialog and the
 * errorMessage field, and each reports its outcome as a numeric code passed to onProgressUpdate.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.ResponseItem;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResponse extends AppCompatActivity {

    private static String TAG = "MyResponse";
    ProgressDialog progressDialog;
    Activity activity;
    RentalData appConfig;
    ArrayList<ResponseItem> items;
    ListView listView;
    ResponsesAdapter adapter;
    TextView noResponseText;
    ImageView sendButton;
    EditText messageEdit;
    ApiResponse response;
    /**
     * classifiedId and interestedDetailsId stay null unless the intent carries both extras.
     * encUserId is compared, ignoring case, with each entry's author id to mark the user's own
     * entries. errorMessage is written by a task's background step just before it publishes code
     * 3, and it is read when that code is handled.
     */
    String classifiedId, interestedDetailsId, encUserId = "", errorMessage;
    ProgressBar progressBar;
    /**
     * Set from the presence of the launched_by_notif extra. When true, image URLs are built from
     * profilePhotoEndPoint instead of the rental configuration's base URL.
     */
    Boolean launchedByNotif = false;
    String profilePhotoEndPoint = " ";

    /**
     * Only the part of imagename before the first comma is used; it is URL-encoded and appended to
     * a base chosen by launchedByNotif. For example, "a b.jpg,c.jpg" becomes the base followed by
     * "a+b.jpg". If encoding fails, imagename keeps its whole unsplit value, and a null imagename
     * throws NullPointerException from split.
     */
    private String buildImageUrl(String imagename) {
        String imageurl;
        String[] separated = imagename.split(",");
        try {
            imagename = URLEncoder.encode(separated[0], "UTF8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(launchedByNotif) {
            imageurl = profilePhotoEndPoint + imagename;
        }else{
            imageurl = appConfig.profileImageBaseUrl + imagename;
        }

        return imageurl;

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 hides the keyboard without any extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Input made only of whitespace counts as empty: it marks the field with an error and sends
     * nothing. Otherwise the values go in the order SendReplyTask reads them: classified id, then
     * interest id, then the trimmed text.
     */
    public void sendReply(){
        if (messageEdit.getText().toString().trim().length() == 0) {
            messageEdit.setError("Please enter the reply text.");
        } else {
            new SendReplyTask().execute(new String[]{classifiedId,interestedDetailsId,messageEdit.getText().toString().trim()});
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_response_detail_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_responses_label));
        activity = this;
        // One dialog is reused by every load task and send task started from this activity, which
        // is why each task sets its own message before showing it.
        progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        appConfig = ACAndroidApplication.rentalData;
        items = new ArrayList<>();
        sendButton = findViewById(R.id.send_button);
        adapter = new ResponsesAdapter(activity, items, new ResponsesAdapter.OnItemActionListener(){
            @Override
            public void onItemAction(int position,int item_id) {
            }
        });
        messageEdit = findViewById(R.id.messageEdit);
        listView = findViewById(R.id.responses_list);
        Bundle _b=getIntent().getExtras();
        // Both ids are read only when both extras are present. If either is missing, both stay
        // null and are passed as null to the load started below.
        if(_b!=null && _b.containsKey("classified_id") && _b.containsKey("classifieds_interested_details_id")){
            classifiedId = _b.getString("classified_id");
            interestedDetailsId = _b.getString("classifieds_interested_details_id");
        }
        // Only the presence of the key matters here, not its value.
        if(_b!=null && _b.containsKey("launched_by_notif")){
            launchedByNotif =true;
            profilePhotoEndPoint = _b.getString("user_profile_photo_end_point");
        }
        encUserId = new AppUtils().getEncUserId(activity);
        // A value that is null, empty or contains the text "null" is treated as missing. It is
        // replaced by the value saved under enc_user_id in the LoginScreen preferences, or by ""
        // when none is saved.
        if(encUserId == null || encUserId.contains("null") || encUserId.length() == 0){
            encUserId = getApplicationContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("enc_user_id", "");
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setAdapter(adapter);

        noResponseText = findViewById(R.id.no_response);
        // The load's results are handled only after onCreate returns, so encUserId and
        // noResponseText, both assigned above, are ready by the time parseComments uses them.
        new LoadRepliesTask().execute(new String[]{classifiedId,interestedDetailsId});
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReply();
            }
        });
        ACAndroidApplication application = ((ACAndroidApplication) this.getApplication());
        // The theme is applied after setContentView because applyLayoutTheme works on the
        // theme_layout view found in the inflated layout.
        MultiThemeController.getInstance().applyActivityTheme(this);
        ViewGroup viewGroup = findViewById(R.id.theme_layout);
        MultiThemeController.getInstance().applyLayoutTheme(viewGroup);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing would leak its window if the activity were destroyed
        // while a task was running, so it is dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button is handled. Other items return false without being passed to the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * doInBackground reports through publishProgress so that all UI work runs on the main thread.
     * The first value is a code: "0" means loaded, "1" means any other HTTP status, with an error
     * message attached, "2" means not authorized, and "3" means a system or network error, with
     * both ids attached for a retry.
     */
    private class LoadRepliesTask extends AsyncTask<String, String, String> {
        private ApiResponse listResponse;
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().getThemedText("Loading..")); // Setting Message
            progressDialog.show(); // Display Progress Dialog
        }
        @Override
        protected String doInBackground(String... values) {
            try {
                ApiRequest request = new ApiRequest("m_interested_response_comments_list");
                request.addParam("classified_id",values[0]);
                request.addParam("classifieds_interested_details_id",values[1]);
                // The result goes into this task's own field, which parseComments reads later, so
                // SendReplyTask's writes to the activity-wide field cannot replace it.
                listResponse = request.execute(getApplicationContext());

                // Only status 200 counts as success. Any other status is reported as code 1 with
                // the generic system error text.
                if(listResponse.getStatusCode() == 200) {
                    publishProgress(new String[]{"0"});
                }else{
                    publishProgress(new String[]{"1",getApplicationContext().getString(R.string.systemErrorMessage)});
                }
            } catch (ServerSystemException e) {
                // errorMessage is set before publishing because onProgressUpdate reads it for code
                // 3. Both kinds of failure share code 3 and differ only in this text.
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"3",values[0], values[1]});
            } catch (NotAuthorizedException e) {
                publishProgress(new String[]{"2"});
            } catch (NoNetworkConnException e) {
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3",values[0], values[1]});
            }
            return null;
        }

        private void parseComments() throws ServerSystemException {
            // Clearing first makes each load replace the thread instead of adding to it.
            items.clear();
            try {
                JSONObject jObject = new JSONObject(listResponse.getBody());
                JSONArray responsesArray = jObject.getJSONArray("classified_response");
                if(responsesArray != null) {
                    if (responsesArray.length() > 0) {
                        for (int i = 0; i < responsesArray.length(); i++) {
                            JSONObject object = responsesArray.getJSONObject(i);
                            // Responses come first in the list, in server order. A null message or
                            // name becomes an empty string, a null phone or email becomes "-", and
                            // the boolean marks entries whose author id matches encUserId,
                            // ignoring case.
                            items.add(new ResponseItem(object.getString("classified_id"),
                                    object.isNull("message") ? "" : object.getString("message"),
                                    buildImageUrl(object.getString("profile_image")),
                                    object.isNull("full_name") ? "" : object.getString("full_name"),
                                    object.isNull("mobile_phone") ? "-" : object.getString("mobile_phone"),
                                    object.isNull("email") ? "-" : object.getString("email"),
                                    new AppUtils().formatDate(object.getString("inserted_on"),activity,"yyyy-MM-dd HH:mm:ss"),
                                    object.getString("reply_cnt"),
                                    object.getString("classifieds_interested_details_id"),
                                    object.getString("enc_inserted_by").equalsIgnoreCase(encUserId),
                                    object.getString("enc_inserted_by")));
                        }
                        // The scroll happens before comments are added, so it targets the last
                        // response. With two responses it scrolls to index 1, even if three
                        // comments follow and the list ends with five items.
                        if (items.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            noResponseText.setVisibility(View.GONE);
                            listView.smoothScrollToPosition(items.size() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty responses array shows the no-response text, but a non-empty
                        // comments array below switches the list back to visible.
                        listView.setVisibility(View.GONE);
                        noResponseText.setVisibility(View.VISIBLE);
                    }
                }
                // Comments are added after all responses. They carry no phone or email and a reply
                // count of "0", and their text, date and author come from replies, replied_on and
                // enc_replied_by.
                JSONArray commentsArray = jObject.getJSONArray("classified_comments");
                if(commentsArray != null && commentsArray.length() > 0) {
                    for (int i = 0; i < commentsArray.length(); i++) {
                        JSONObject object = commentsArray.getJSONObject(i);
                        items.add(new ResponseItem(object.getString("classified_id"),
                                object.isNull("replies") ? "" : object.getString("replies"),
                                buildImageUrl(object.getString("profile_image")),
                                object.isNull("full_name") ? "" : object.getString("full_name"),
                                "", "", new AppUtils().formatDate(object.getString("replied_on"),activity,"yyyy-MM-dd HH:mm:ss"),
                                "0",
                                object.getString("classifieds_interested_details_id"),
                                object.getString("enc_replied_by").equalsIgnoreCase(encUserId),
                                object.getString("enc_replied_by")));
                    }
                    listView.setVisibility(View.VISIBLE);
                    noResponseText.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String txt) {
            super.onPostExecute(txt);
            // Runs after every progress update of this task, on success or failure, and hides the
            // inline progress bar from the layout.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The dialog is closed first whatever the code, except while the activity is
            // finishing.
            if (progressDialog != null && progressDialog.isShowing()){
                if(!isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            // Code 0 is the only path that changes items; codes 1 to 3 leave the current list on
            // screen unchanged.
            switch (Integer.parseInt(values[0])){
                case 0:
                    try {
                        parseComments();
                    } catch (ServerSystemException e) {
                        final String[] _localvalues = values;
                        new DialogHelper().showDialog(activity, R.string.systemErrorMessage,
                                null, "TRY AGAIN","CLOSE",true, false, new DialogButtonListener() {
                            @Override
                            public void onButtonClick(int id) {
                                if(id == 2){
                                    new LoadRepliesTask().execute(new String[]{_localvalues[1],_localvalues[2]});
                                }
                            }
                        }, null, Boolean.TRUE);
                    }
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),values[1],Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new DialogHelper().showNotAuthorizedDialog(true,getApplicationContext().getString(R.string.notAuthorizedError), activity);
                    break;
                case 3:
                    final String[] _localvalues = values;
                    // Button id 2 starts a fresh LoadRepliesTask with the two ids carried in
                    // values[1] and values[2]; any other button id starts nothing.
                    new DialogHelper().showDialog(activity, 0,
                            Html.fromHtml(errorMessage), "TRY AGAIN","CLOSE",true, false, new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int id) {
                            if(id == 2){
                                new LoadRepliesTask().execute(new String[]{_localvalues[1],_localvalues[2]});
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
            }

        }
    }

    /**
     * Posts one reply and, once the post is accepted, reloads the whole thread. It uses the same
     * progress codes as LoadRepliesTask: 0 sent, 1 other HTTP status, 2 not authorized, 3 system
     * or network error.
     */
    private class SendReplyTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(MultiThemeController.getInstance().getThemedText("Posting..")); // Setting Message
            // This setting stays on the shared dialog, so dialogs shown later by LoadRepliesTask
            // can't be cancelled either.
            progressDialog.setCancelable(false);
            progressDialog.show(); // Display Progress Dialog
        }
        @Override
        protected String doInBackground(String... values) {
            try {
                ApiRequest request = new ApiRequest("m_insert_classifieds_interested_reply");
                request.addParam("classified_id",values[0]);
                request.addParam("classifieds_interested_details_id",values[1]);
                request.addParam("reply_description",values[2]);
                // Unlike the load task, this task keeps its result in the activity-wide response
                // field.
                response = request.execute(getApplicationContext());
                if(response.getStatusCode() == 200) {
                    publishProgress(new String[]{"0"});
                }else{
                    publishProgress(new String[]{"1",getApplicationContext().getString(R.string.systemErrorMessage)});
                }
            } catch (ServerSystemException e) {
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                // All three inputs are carried with code 3 so that the retry dialog can resend
                // them unchanged.
                publishProgress(new String[]{"3",values[0], values[1], values[2]});
            } catch (NotAuthorizedException e) {
                publishProgress(new String[]{"2"});
            } catch (NoNetworkConnException e) {
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"3",values[0], values[1], values[2]});
            }
            return null;
        }

        @Override
        protected void onPostExecute(String txt) {
            super.onPostExecute(txt);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null && progressDialog.isShowing()){
                if(!isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            switch (Integer.parseInt(values[0])){
                case 0:
                    // The list is emptied and redrawn before the reload so the old thread is not
                    // shown while the new one loads. The text box is cleared only here, so a
                    // failed send keeps the typed reply.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    messageEdit.setText("");
                    hideKeyboard(activity);
                    // The reload uses the activity's own ids rather than the values passed to this
                    // task.
                    new LoadRepliesTask().execute(new String[]{classifiedId,interestedDetailsId});
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),values[1],Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new DialogHelper().showNotAuthorizedDialog(true,getApplicationContext().getString(R.string.notAuthorizedError), activity);
                    break;
                case 3:
                    final String[] _localvalues = values;
                    new DialogHelper().showDialog(activity, 0,
                            Html.fromHtml(errorMessage), "TRY AGAIN","CLOSE",true, false, new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int id) {
                            if(id == 2){
                                // The retry resends the text saved when the send failed, not
                                // whatever is in the text box now.
                                new SendReplyTask().execute(new String[]{_localvalues[1],_localvalues[2],_localvalues[3]});
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
            }

        }
    }

}
