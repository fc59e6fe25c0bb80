/*
 * Shows a star-rating form for the first order in the list passed in the intent, loads that
 * order's rating prompts from the server, and posts the chosen rating with remarks. onCreate wires
 * the views and starts GetRatingAsync with action_type "get". Its JSON fills the heading, the body
 * text and ratingStar, which setLabelData reads to label the remarks field for the chosen star
 * count. The submit button starts SaveUserRatingAsync with action_type "set". Both tasks share the
 * activity's error panel and retry button, and on success the saving task closes this screen and
 * reopens the order list.
 */
package com.cymevo.orders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.SimpleRatingBar;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRatingScreen extends AppCompatActivity{

    Button submit_button, retry;
    TextView feedback_text, comp_text, rating_error, remarks,service_question,
            panelText1;
    /**
     * Comes from the intent bundle, and only index 0 is read, for the order and partner ids, so
     * the list must hold at least one entry.
     */
    ArrayList<MyOrdersModel> myOrdersList;
    ProgressBar progressBar;
    LinearLayout rating_layout;
    EditText remarks_edittext;
    SimpleRatingBar rating_bar;
    /**
     * Label sets from the server, kept in response order; setLabelData indexes it by star count
     * minus one, so entry 0 belongs to one star.
     */
    List<RatingStarModel> ratingStar;
    /**
     * This activity itself; SaveUserRatingAsync casts it back to Activity to check whether it is
     * finishing.
     */
    Activity context;
    /**
     * Both tasks toggle this panel, and each failure rebinds the retry listener, so retry always
     * reruns whichever task failed last.
     */
    private View mErrorPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_rating_screen);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rating);

        // The caller must put a bundle under "bundleData" that holds a serialized order list under
        // "OrderDetailsList"; onCreate cannot go on without it.
        Bundle b = getIntent().getBundleExtra("bundleData");
        myOrdersList = (ArrayList) b.getSerializable("OrderDetailsList");
        progressBar = findViewById(R.id.progressBar_menu);
        rating_layout = findViewById(R.id.rating_layout);
        // Hidden until the rating data arrives and GetRatingAsync shows it.
        rating_layout.setVisibility(View.GONE);
        // inflate puts the panel in place of the stub and returns it; it stays hidden until a
        // request fails.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorPanel)).inflate();
        panelText1 = findViewById(R.id.errorPanel_text1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        service_question = findViewById(R.id.service_question_text);
        feedback_text = findViewById(R.id.feedback_text);
        remarks = findViewById(R.id.remarks_text);
        remarks_edittext = findViewById(R.id.remarks_edittext);
        comp_text = findViewById(R.id.comp_text);
        submit_button = findViewById(R.id.submit_button);
        rating_bar = findViewById(R.id.rating_bar);
        // The remarks label, comments label and input stay hidden until setLabelData shows them
        // for a chosen star count.
        remarks.setVisibility(View.GONE);
        comp_text.setVisibility(View.GONE);
        remarks_edittext.setVisibility(View.GONE);
        remarks_edittext.setSelection(0);
        rating_error = findViewById(R.id.rating_error_text);
        ratingStar = new ArrayList<>();
        // Loads the rating prompts for the first order as soon as the screen is built, before any
        // user input.
        new GetRatingAsync(context, myOrdersList.get(0).getOrder_id(), myOrdersList.get(0).getPartner_id(), "get").execute();

        rating_bar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
                // Star count n maps to ratingStar index n-1. For example, 3 stars shows the labels
                // at index "2". Zero (the bar steps in whole stars) matches no branch and hides
                // the remarks widgets.
                if (rating == 1){
                    setLabelData("0");
                }
                else if (rating == 2){
                    setLabelData("1");
                }
                else if (rating == 3){
                    setLabelData("2");
                }
                else if (rating == 4){
                    setLabelData("3");
                }
                else if (rating == 5){
                    setLabelData("4");
                }
                else {
                    remarks.setVisibility(View.GONE);
                    comp_text.setVisibility(View.GONE);
                    remarks_edittext.setVisibility(View.GONE);
                }
                rating_error.setVisibility(View.GONE);
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The float is truncated before the check, so a rating of 0 shows the error and
                // sends nothing; 4.0 passes and is sent as the string "4".
                if ((int)rating_bar.getRating() < 1){
                    rating_error.setVisibility(View.VISIBLE);
                }
                else {
                    // The remarks text is read at click time and is sent as an empty string if
                    // nothing was typed.
                    new SaveUserRatingAsync(context, myOrdersList.get(0).getOrder_id(), myOrdersList.get(0).getPartner_id(), "set", String.valueOf((int)rating_bar.getRating()), remarks_edittext.getText().toString()).execute();
                }
            }
        });
        ViewGroup vg = (ViewGroup) findViewById(R.id.ll_my_orders_base);
        MultiThemeController.getInstance().ChangeColor(vg);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    ///////////////////* Method and Class for showing Rating Data (GET) *//////////////////
    private class GetRatingAsync extends AsyncTask<String, String, String>{
        AppResponseBean response;
        /**
         * Set in doInBackground before publishProgress is called, then read on the UI thread in
         * onProgressUpdate to fill the error panel.
         */
        String exceptioMsg = "";
        Context context;
        String order_id, partner_id, action_type;
        public GetRatingAsync(Context context, String order_id, String partner_id, String action_type) {
            this.context=context;
            this.order_id=order_id;
            this.partner_id=partner_id;
            this.action_type=action_type;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request; onPostExecute hides it whether the request succeeded,
            // failed or threw one of the caught exceptions.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // The same method_name serves both tasks; the saving task differs only by
                // action_type "set" and its extra rating and rating_comments params.
                ServerConnection serverConnection= new ServerConnection("ext_partner_services_url");
                serverConnection.addParams("method_name","my_orders_rating");
                serverConnection.addParams("order_id", order_id);
                serverConnection.addParams("partner_id", partner_id);
                serverConnection.addParams("action_type", action_type);
                response=serverConnection.getResponse(context);
                // Only status 200 counts as success and publishes "1" with the raw app data; any
                // other code publishes "0", and the server's status message goes to the error
                // panel.
                if (response.getStatusCode()==200) {
                    exceptioMsg = response.getStatusMessage();
                    String app_data = response.getAppData();
                    Log.v("RatingData", "RatingData " + app_data);
                    publishProgress("1", app_data);
                } else {
                    exceptioMsg=response.getStatusMessage();
                    publishProgress("0");
                }
            } catch (ServerSystemException e) {
                // Each caught exception maps to a string resource that becomes the error panel
                // text.
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptioMsg=getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            }  catch (NotAuthorizedException e) {
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("0");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... result) {
            super.onProgressUpdate(result);
            // Runs on the UI thread; result[0] is only ever "0" or "1" as published above.
            switch (Integer.parseInt(result[0])) {
                case 0:
                    panelText1.setText(exceptioMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // An AsyncTask instance can execute only once, so retry builds a new task with
                    // the same ids and action type.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new GetRatingAsync(context, order_id, partner_id, action_type).execute();
                            }
                        }
                    });
                    break;
                case 1:
                    try {
                        // Expected shape: action_result holding heading, an optional body_text
                        // (optString gives "" when it is absent), and a rating array whose objects
                        // carry rating, rating_label and rating_comments_label. A missing required
                        // key throws JSONException and is caught below.
                        JSONObject rating = new JSONObject(result[1]);
                        JSONObject serviceRatingObject = rating.getJSONObject("action_result");
                        service_question.setText(serviceRatingObject.getString("heading"));
                        feedback_text.setText(serviceRatingObject.optString("body_text"));
                        // The layout is shown before the array is read, so if the array fails to
                        // parse, the heading is still visible.
                        rating_layout.setVisibility(View.VISIBLE);

                        JSONArray rating_array = serviceRatingObject.getJSONArray("rating");
                        if (rating_array.length()>0){
                            for (int i=0;i<rating_array.length();i++){
                                ratingStar.add(new RatingStarModel(
                                        rating_array.getJSONObject(i).getString("rating"),
                                        rating_array.getJSONObject(i).getString("rating_label"),
                                        rating_array.getJSONObject(i).getString("rating_comments_label")));
                            }
                        }
                        // Preselects five stars, then labels the form from the last entry. With
                        // five entries m is "4"; with an empty array m is "-1", which setLabelData
                        // ignores because its size check fails first.
                        rating_bar.setRating(5);
                        String m = "" + (ratingStar.size()-1);
                        setLabelData(m);
                    } catch (JSONException e) {
                        // A parse failure is only logged; the error panel is not shown.
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
        }
    }

    ///////////////////* Method and Class for Saving Rating Data (SET) *//////////////////
    private class SaveUserRatingAsync extends AsyncTask<String, String, String>{
        AppResponseBean response;
        String exceptioMsg = "", result="";
        Context context;
        String order_id, partner_id, action_type, rating, rating_comments;
        /**
         * Created and shown in onPreExecute, dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        public SaveUserRatingAsync(Context context, String order_id, String partner_id, String action_type, String rating, String rating_comments) {
            this.context=context;
            this.order_id=order_id;
            this.partner_id=partner_id;
            this.action_type=action_type;
            this.rating=rating;
            this.rating_comments=rating_comments;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            // Shown only while the activity is not finishing, which needs context to be an
            // Activity.
            if (progressDialog != null && !progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                ServerConnection serverConnection= new ServerConnection("ext_partner_services_url");
                serverConnection.addParams("method_name","my_orders_rating");
                serverConnection.addParams("order_id", order_id);
                serverConnection.addParams("partner_id", partner_id);
                serverConnection.addParams("action_type", action_type);
                serverConnection.addParams("rating", rating);
                serverConnection.addParams("rating_comments", rating_comments);
                response=serverConnection.getResponse(context);
                // Same success rule as the loading task; on success the server's status message
                // becomes the toast text.
                if (response.getStatusCode()==200) {
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("1");
                } else {
                    exceptioMsg=response.getStatusMessage();
                    publishProgress("0");
                }
            } catch (ServerSystemException e) {
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptioMsg=getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            }  catch (NotAuthorizedException e) {
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("0");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... result) {
            super.onProgressUpdate(result);
            switch (Integer.parseInt(result[0])){
                case 0:
                    panelText1.setText(exceptioMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Retry reads the rating bar and remarks again at click time, so edits made
                    // after the failure are what gets sent.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new SaveUserRatingAsync(context, order_id, partner_id, action_type,
                                        String.valueOf((int)rating_bar.getRating()), remarks_edittext.getText().toString()
                                ).execute();
                            }
                        }
                    });
                    break;
                case 1:
                    // On success the server's message is shown and this screen closes.
                    // The list screen, while it still stands, is finished and started again with
                    // select_tab 0.
                    Toast.makeText(context, exceptioMsg, Toast.LENGTH_LONG).show();
                    finish();
                    if (OrderListScreen.context != null)
                        OrderListScreen.context.finish();
                    Intent i = new Intent(context, OrderListScreen.class);
                    i.putExtra("select_tab",0);
                    context.startActivity(i);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after any progress update, including the success path where finish() has
            // already been called.
            progressDialog.dismiss();
        }
    }

    /**
     * position is a decimal string index into ratingStar and must be below its size when the list
     * is not empty. For "2" it shows entry 2's rating label and comments label, then reveals and
     * enables the remarks input. An empty list changes nothing.
     */
    private void setLabelData(String position){
        if (ratingStar.size() > 0){
            remarks.setText(ratingStar.get(Integer.parseInt(position)).getRating_lable());
            remarks.setVisibility(View.VISIBLE);
            comp_text.setVisibility(View.VISIBLE);
            remarks_edittext.setVisibility(View.VISIBLE);
            comp_text.setText(ratingStar.get(Integer.parseInt(position)).getRating_comments_lable());
            remarks_edittext.setEnabled(true);
        }
    }

    /* ActionBar Back button performing */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; any other item returns false, so it is not
        // consumed here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
