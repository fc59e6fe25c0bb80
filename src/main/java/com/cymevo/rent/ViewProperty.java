/*
 * Shows one rental listing fetched from the server and lets a visitor contact the poster, bookmark
 * it or share it, or lets the poster edit or inactivate it. onCreate requires cached login
 * credentials, takes classified_id from an app-link URI or the launch extras, and starts
 * AsyncTaskGetClassifiedDetails, whose 200 reply is kept in response and read by bindData to fill
 * the views, image pager and furnishing strip. Four AsyncTask subclasses call ServerConnection and
 * report through publishProgress codes: 0 success, 1 a 500 status with its message, 2 not
 * authorized, 3 system or network failure with a retry dialog. They share response,
 * exceptionMessage, classified_id and is_bookmarked.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.LoginScreen;
import com.cymevo.R;
import com.cymevo.auth.ACLogin;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.curvetextview.CurveTextModel;
import com.cymevo.customviews.curvetextview.CurveTextView;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.models.FurnishingModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import io.grpc.okhttp.internal.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProperty extends AppCompatActivity {
    CurveTextView curveTextView;
    View amenities_view;
    private AlertDialog alertDialog;
    TextView property_area, txt_type, txt_furnished, property_description, txt_balcony, txt_bathroom, txt_complex_name;
    TextView txt_rent, txt_category, txt_maintenance, txt_deposit, txt_avail_for, txt_avail_from,img_count;
    TextView cancel_btn, submit_btn,txt_parking_lots;
    ImageView bookmark_image;
    ProgressBar progress;
    TextView property_address;
    /**
     * Last server reply. The details, inactivate and interest tasks write it on their background
     * threads, and bindData parses whatever it holds when it runs, which is the details reply when
     * bindData is called from AsyncTaskGetClassifiedDetails.
     */
    AppResponseBean response;
    /**
     * An empty id means onCreate starts no details request, so the screen keeps its blank layout.
     * bindData replaces it with the id echoed by the server.
     */
    String classified_id ="";
    /**
     * Set on a background thread just before publishProgress("3") and read in onProgressUpdate on
     * the UI thread, where it becomes the body of the retry dialog.
     */
    String exceptionMessage = "";
    private String TAG = "ViewProperty";
    View txt_slider_count;
    String user_Name = "", contact_No = "", email_id = "",posted_by_id = "";
    /**
     * Filled by bindData from JSONObject.getString, which yields the text "null" for a JSON null.
     * That exact text sends the contact message as a first message; any other value, including the
     * initial empty string, sends it as a reply in that thread.
     */
    String classifieds_interested_details_id = "";
    View emailLayout, emailDivider, mobileLayout, mobileDivider;
    ProgressBar send_message_progress;
    Boolean isNotification = false;
    /**
     * Prefix for every slide URL. bindData overwrites it from image_end_point, so the value from a
     * notification launch lasts only until the details are bound.
     */
    String classified_image_end_point = " ",classified_folder = " ";
    List<FurnishingModel> furnishingList;
    /**
     * Rows of the horizontal furnishing strip: all furnishings when there are four or fewer,
     * otherwise the first four plus one marker row of type 2 that opens the full list.
     */
    List<FurnishingModel> furnishingList_part = new ArrayList<>();
    TextView lbl_furnishing;
    View furnishing_view;
    RecyclerView furnishings_list;
    EditText messageBody;
    CheckBox mobileCheck, emailCheck;
    TextView userName, contactNo, email;
    ViewPager mSlidePager;
    /**
     * Null until bindData fills it with full image URLs. bindData sets it before the pager adapter
     * is attached, and both the page listener and SlidesAdapter read its length.
     */
    String[] imageUrls;
    View no_image_layout, over_view_section2, parking_lots_view, balcony_view, bath_room_view;
    Context context;
    /**
     * 1 means bookmarked and 0 not. A tap flips it before the request is sent, and
     * AsyncTaskBookmarkClassified flips it back when the request fails.
     */
    int is_bookmarked = 0;
    /**
     * Sharing proceeds only when this holds text containing "http", so the share button does
     * nothing until bindData has read classified_url.
     */
    String classified_url = "";
    String image_end_point = "";
    String city_name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_property);
        // Kept for ACHelper's currency symbol and amount formatting in bindData.
        context = this;
        ACLogin acLogin = new ACLogin(ViewProperty.this);

        // finish() only schedules the close, so onCreate returns once the login screen has been
        // started.
        if( !(acLogin.hasCachedCredentials() || acLogin.hasFbCachedCredentials() || acLogin.hasGCachedCredentials()) ){
            finish();
            Intent intent = new Intent(ViewProperty.this, LoginScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        progress = (ProgressBar) findViewById(R.id.progress);
        // Mode 0 is MODE_PRIVATE. The stored mobile number, name and email prefill the contact
        // dialog, and an empty email or mobile hides that row there.
        SharedPreferences data = getSharedPreferences("LoginScreen", 0);
        contact_No = data.getString("u_mobile_phone", "");
        user_Name = data.getString("uname", "");
        email_id = data.getString("user_email", "");
        curveTextView = findViewById(R.id.flexboxLayout1);
        amenities_view = findViewById(R.id.amenities_view);
		lbl_furnishing = (TextView) findViewById(R.id.lbl_furnishing);
        // The contact button is made visible by bindData only when the viewer is not the poster.
        findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();

            }
        });
        mSlidePager = (ViewPager) findViewById(R.id.pager);
        furnishings_list = findViewById(R.id.furnishings_list);
        furnishing_view = findViewById(R.id.furnishing_view);
        View over_view_section = findViewById(R.id.over_view_section);
        // The furnishing strip scrolls sideways and shows furnishingList_part through
        // FurnishingListAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        furnishings_list.setLayoutManager(layoutManager);
        txt_rent = findViewById(R.id.txt_rent);
        no_image_layout = findViewById(R.id.no_image_layout);
        txt_slider_count = findViewById(R.id.txt_slider_count);
        txt_category = findViewById(R.id.txt_category);
        property_area = findViewById(R.id.property_area);
        property_address = findViewById(R.id.property_address);
        txt_type = findViewById(R.id.txt_type);
        txt_furnished = findViewById(R.id.txt_furnished);
        property_description = findViewById(R.id.property_description);
        txt_complex_name = findViewById(R.id.txt_complex_name);
        txt_bathroom = findViewById(R.id.txt_bathroom);
        txt_balcony = findViewById(R.id.txt_balcony);
        img_count = findViewById(R.id.img_count);

        txt_deposit = findViewById(R.id.txt_deposit);
        txt_maintenance = findViewById(R.id.txt_maintenance);
        txt_avail_for = findViewById(R.id.txt_avail_for);
        txt_avail_from = findViewById(R.id.txt_avail_from);
        ImageView ic_property_area = (ImageView) findViewById(R.id.ic_property_area);
        ImageView ic_type = (ImageView) findViewById(R.id.ic_type);
        ImageView ic_complex = (ImageView) findViewById(R.id.ic_complex);
        ImageView ic_property_address = (ImageView) findViewById(R.id.ic_property_address);

        TextView txt_furnishings = (TextView) findViewById(R.id.txt_furnishing);
		TextView txt_balcony = (TextView) findViewById(R.id.txt_furnishing);
		TextView txt_addl_details = (TextView) findViewById(R.id.txt_addl_details);
        bath_room_view = findViewById(R.id.bath_room_view);
        balcony_view = findViewById(R.id.balcony_view);
        parking_lots_view = findViewById(R.id.parking_lots_view);
        over_view_section2 = findViewById(R.id.over_view_section2);

        txt_parking_lots = (TextView) findViewById(R.id.txt_parking_lots);
        bookmark_image= (ImageView) findViewById(R.id.bookmark_image);
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // An app link carries the id in its path. Splitting on "/" gives the scheme, an empty
        // piece from the double slash, the host and then the path segments, so index 5 is the
        // third path segment. A shorter link throws, and the system error dialog finishes the
        // activity when closed.
        if(appLinkData!=null){
            try {
                classified_id = appLinkData.toString().split("/")[5];
            }catch (Exception e){
                e.printStackTrace();

                AcNotification acNotification = new AcNotification();
                acNotification.showAlertDialog(ViewProperty.this,R.string.systemErrorMessage,null,null,
                        "CLOSE",false,false,
                        new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int operationId) {
                                finish();
                            }
                        },null,Boolean.TRUE);
            }

        }
        // The extras are read after the link, so a classified_id extra overrides an id taken from
        // the URI.
        Bundle b = getIntent().getExtras();
        if( b!= null && b.containsKey("classified_id") ){
            classified_id = b.getString("classified_id");

        }
        // A notification launch also supplies the image folder and end point; bindData later
        // replaces the end point with the server's value.
        if( b!= null && b.containsKey("launched_by_notif") ) {
            isNotification = true;
            classified_folder = b.getString("classified_folder");
            classified_image_end_point = b.getString("classified_image_end_point");
        }
        if( classified_id.length() > 0 ){
            // THREAD_POOL_EXECUTOR lets this first load run in parallel instead of queuing behind
            // other AsyncTasks. The retry in its own error dialog uses execute(), which runs on
            // the default serial executor.
            new AsyncTaskGetClassifiedDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        mSlidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Shows the 1-based page over the total; with three images, a drag whose first
                // visible page has index 1 shows "2/3". bindData sets "1/n" when the adapter is
                // attached.
                img_count.setText((position + 1) + "/" + imageUrls.length);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.share_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(classified_url!=null && classified_url.length()>0 && classified_url.contains("http")){
                    ACHelper.setAnalayticUserActions("Share_Classified", ViewProperty.this);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, classified_url);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Via"));
                }
            }
        });
        bookmark_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the request, so the server receives the new value.
                // doInBackground reads the field when it runs, and execute() queues tasks
                // serially, so several quick taps send the state current at each run.
                if(is_bookmarked ==1){
                    is_bookmarked = 0;

                }else{
                    is_bookmarked =1;

                }
                new AsyncTaskBookmarkClassified().execute();
            }
        });
        findViewById(R.id.edit_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewProperty.this, PostProperty.class);
                // City_Name is filled by bindData and stays empty if edit is tapped before the
                // details load; bindData shows edit only to the poster.
                i.putExtra("city", City_Name);
                i.putExtra("is_edit", true);
                i.putExtra("classified_id", classified_id);
                startActivity(i);
            }
        });
        findViewById(R.id.inactive_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AcNotification().showAlertDialog(ViewProperty.this, 0, Html.fromHtml("Do you want to inactivate the Ad ?"), "YES", "NO"
                        , true,
                        true,
                        new OnDialogClickListener() {

                            @Override
                            public void onDialogClick(int operationId) {
                                // The inactivate request runs only when the dialog reports
                                // operationId 2; any other result leaves the ad unchanged.
                                if (operationId == 2) {
                                    new deleteAdsAsync().execute(classified_id);

                                }

                            }
                        }, getString(R.string.alert_label), Boolean.FALSE);
            }
        });

        ViewGroup viewGroup = findViewById(R.id.parent_layout);

        // Applies the current theme colour to the views under parent_layout and to the status bar
        // once all listeners are set.
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }
    /**
     * Function to mask the Email and Phone number entered by user
     */
    private String maskEmail(String inputText){
        // Emails are masked before phone numbers, so digits inside an address are gone before the
        // ten-digit search. Matches are joined with commas and split again, which recovers them
        // because the email pattern cannot match a comma.
        Pattern patternemail = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
        Matcher matcheremail = patternemail.matcher(inputText);
        String matched_values = "";
        while (matcheremail.find()) {
            String emaileach = matcheremail.group();
            matched_values += emaileach+",";
        }
        if( matched_values.length() > 0 ){
            String matched_values_array [] = matched_values.split(",");
            for( int i =0; i < matched_values_array.length; i++ ){
                // String.replace swaps every occurrence, so a repeated address is masked in one
                // pass and a later duplicate entry finds nothing left to replace.
                inputText = inputText.replace(matched_values_array[i],"(Email hidden)");
            }
        }
        String matched_phone_values = "";
        Pattern pattern = Pattern.compile("\\d{10}");
        Matcher matcher = pattern.matcher(inputText);
        while (matcher.find()) {
            matched_phone_values += matcher.group()+",";
        }
        if( matched_phone_values.length() > 0 ){
            String matched_phone_values_array[] = matched_phone_values.split(",");
            for( int j = 0; j< matched_phone_values_array.length ; j++ ){
                inputText = inputText.replace(matched_phone_values_array[j],"(Phone  hidden)");
            }

        }
        return inputText;
    }

    /**
     * Handles back navigation
     * @param item MENU item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up button returns the current int bookmark state so the caller can
            // refresh its list; any other item returns false and is left to the framework.
            case android.R.id.home:
                Intent i=new Intent();
                i.putExtra("is_bookmarked", is_bookmarked);
                setResult(Activity.RESULT_OK, i);
                finish();
                break;
            default:
                return false;
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        // The hardware back press returns the string "2" under is_bookmarked, while the up button
        // returns the int state.
        Intent i=new Intent();
        i.putExtra("is_bookmarked", "2");
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Inactivates the ad whose id is params[0]. On code 3 that id is passed on as values[1] so the
     * retry dialog can resend it.
     */
    private class deleteAdsAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(final String... params) {

            try {
                ServerConnection connection = new ServerConnection("m_inactivate_classified");
                connection.addParams("classified_id" , params[0]);
                response = connection.getResponse(getApplicationContext());
                // A status other than 200 or 500 publishes nothing, so the only visible outcome is
                // the spinner hiding in onPostExecute.
                if (response.getStatusCode() == 200) {
                    publishProgress("0", params[0]);
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3", params[0]);
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3", params[0]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            int requestMode = Integer.parseInt(values[0]);
            switch (requestMode) {
                case 0:
                    ACHelper.setAnalayticUserActions("Rent_Inactivate_Property",ViewProperty.this);
                    // On success the caller receives is_deleted true and the screen closes, since
                    // the inactivated ad is no longer shown.
                    Toast.makeText(ViewProperty.this, "Ad inactivated successfully", Toast.LENGTH_SHORT).show();
                    Intent i=new Intent();
                    i.putExtra("is_deleted", true);
                    setResult(Activity.RESULT_OK, i);
                    finish();


                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    AcNotification acNotification=new AcNotification();
                    acNotification.showAlert(true,getApplicationContext().getString(R.string.notAuthorizedError),ViewProperty.this);
                    break;
                case 3:
                    AcNotification ac = new AcNotification();
                    ac.showAlertDialog(ViewProperty.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE"
                            , true,
                            false,
                            new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int operationId) {
                                    if (operationId == 2) {
                                        // The retry builds a new task, because an AsyncTask
                                        // instance can execute only once.
                                        new deleteAdsAsync().execute(values[1]);

                                    }

                                }
                            }, null, Boolean.TRUE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog around an empty FrameLayout and inflates the contact layout into it, so the
     * layout becomes that frame's child and the dialog's content. Each call replaces alertDialog
     * and the dialog view fields that AsyncTaskPostInterestTask reads.
     */
    void showPopup() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            FrameLayout frameView = new FrameLayout(this);
            builder.setView(frameView);
            alertDialog = builder.create();
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.view_contact_dialog_layout, frameView);

            final ViewGroup viewGroup = dialoglayout.findViewById(R.id.parent_layout);

            MultiThemeController.getInstance().ChangeColor(viewGroup);
            userName = (TextView) dialoglayout.findViewById(R.id.userName);
            contactNo = (TextView) dialoglayout.findViewById(R.id.contactNo);
            email = (TextView) dialoglayout.findViewById(R.id.email);
            messageBody = (EditText) dialoglayout.findViewById(R.id.messageBody);
            TextView error_label = (TextView) dialoglayout.findViewById(R.id.error_label);
            cancel_btn = (TextView) dialoglayout.findViewById(R.id.cancel_btn);
            submit_btn = (TextView) dialoglayout.findViewById(R.id.submit_btn);
             emailLayout = dialoglayout.findViewById(R.id.emailLayout);
             mobileLayout = dialoglayout.findViewById(R.id.mobileLayout);
             emailDivider = dialoglayout.findViewById(R.id.emailDivider);
             mobileDivider = dialoglayout.findViewById(R.id.mobileDivider);
            send_message_progress = (ProgressBar) dialoglayout.findViewById(R.id.send_message_progress);
            mobileCheck = (CheckBox) dialoglayout.findViewById(R.id.mobileCheck);
            emailCheck = (CheckBox) dialoglayout.findViewById(R.id.emailCheck);
            cancel_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
            submit_btn.setTextColor(MultiThemeController.getInstance().getThemeColor());
            userName.setText(user_Name);
            email.setText(email_id);
            contactNo.setText(contact_No);
            // Hides the email or mobile row together with its divider when the profile holds no
            // value for it, so the user cannot choose to share it.
            if (email_id.length() == 0) {
                emailDivider.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
            }
            if (contact_No.length() == 0) {
                mobileDivider.setVisibility(View.GONE);
                mobileLayout.setVisibility(View.GONE);
            }
            builder.setView(dialoglayout);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only a dialog that is showing while the activity is not finishing,
                    // so it is not dismissed after its window is gone.
                    if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A message that is empty after trimming shows the error label and sends
                    // nothing.
                    if (messageBody.getText().toString().trim().length() == 0) {
                        error_label.setVisibility(View.VISIBLE);

                    } else {
                        error_label.setVisibility(View.GONE);

                        try {
                            // Hides the keyboard before sending; a failure here is only printed
                            // and does not stop the request.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(messageBody.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new AsyncTaskPostInterestTask().execute();
                    }
                }
            });
            // Not cancelable, so the dialog closes only through the cancel button or after a
            // successful send.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the contact message. onPreExecute reads the checkboxes and message on the UI thread,
     * and doInBackground only uses those copies. Both buttons stay disabled until onPostExecute.
     */
    private class AsyncTaskPostInterestTask extends AsyncTask<String, String, String> {
        boolean share_email, share_phone;
        String message = "";
        @Override
        protected void onPreExecute() {

            send_message_progress.setVisibility(View.VISIBLE);
            submit_btn.setEnabled(false);
            cancel_btn.setEnabled(false);
            share_email = emailCheck.isChecked();
            share_phone = mobileCheck.isChecked();
            // message starts empty in each new task, so appending gives just the current text,
            // including on a retry.
            message += messageBody.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection connection;
                // The literal "null" selects the first-contact endpoint, which takes the poster's
                // id and the sharing choices; any other value selects the reply endpoint for that
                // conversation id.
                if(!classifieds_interested_details_id.equalsIgnoreCase("null")){
                    connection = new ServerConnection("m_insert_classifieds_interested_reply");
                    connection.addParams("classified_id", classified_id);
                    connection.addParams("classifieds_interested_details_id", classifieds_interested_details_id);
                    connection.addParams("reply_description", message+"");
                }else{
                    connection = new ServerConnection("m_reply_to_classified_url");
                    connection.addParams("body", message+"");
                    connection.addParams("to_user_id", posted_by_id);
                    connection.addParams("classified_id" , classified_id);
                    // The checkboxes are sent as 1 or 0.
                    connection.addParams("share_email" , share_email ? 1 : 0);
                    connection.addParams("share_phone" , share_phone ? 1 : 0 );
                }


                response = connection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            int requestMode = Integer.parseInt(values[0]);
            switch (requestMode) {
                case 0:

                    Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();
                    ACHelper.setAnalayticUserActions("Rent_Sent_Message",ViewProperty.this);
                    if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
                        alertDialog.dismiss();
                    }
                    // After a successful send both the dialog and the whole screen close; no
                    // result is set for the caller.
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), ViewProperty.this);
                    break;
                case 3:
                    AcNotification ac = new AcNotification();
                    ac.showAlertDialog(ViewProperty.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE"
                            , true,
                            false,
                            new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int operationId) {
                                    if (operationId == 2) {
                                        // The retry's onPreExecute reads the dialog fields again,
                                        // so edits made since the failure are sent.
                                        new AsyncTaskPostInterestTask().execute();

                                    }

                                }
                            }, null, Boolean.TRUE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Runs after every outcome, so the buttons are enabled again even after a failure
            // message.
            send_message_progress.setVisibility(View.GONE);
            submit_btn.setEnabled(true);
            cancel_btn.setEnabled(true);
        }
    }

    /**
     * Generates the encoded image url using its filename
     * @param filename    filename
     * @param document_root document root
     * @return encoded url
     */
    private String getImageUrl(String filename, String document_root) {
        // Only the filename is encoded and appended to classified_image_end_point. URLEncoder
        // turns a space into "+", so "a b.jpg" with end point E becomes E followed by "a+b.jpg".
        // If encoding throws, the raw filename is used.
        String emailData = filename;
        try {
            emailData = URLEncoder.encode(filename, Util.UTF_8.name()).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return classified_image_end_point + emailData;
    }
    private String City_Name ="";
    /**
     * Parses response.getAppData() as one JSON object and fills the screen in order. A
     * JSONException, such as a missing required key, stops binding at that step, leaving the later
     * views as laid out, and is only printed.
     */
    private void bindData() {

        try {
            String data = response.getAppData();
            JSONObject jo = new JSONObject(data);
            City_Name = jo.isNull("city")?"":jo.getString("city");
            txt_type.setText( jo.isNull("category_name")?"":jo.getString("category_name"));
            classified_id = jo.getString("classified_id");
            classifieds_interested_details_id = jo.getString("classifieds_interested_details_id");
            // Rent shows as symbol plus formatted amount only when price is present and above
            // zero; "0" or a missing price hides the rent view.
            if(!jo.isNull("price") && Double.parseDouble(jo.getString("price"))>0){
                txt_rent.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(jo.getString("price")), context)));
            }else{
                txt_rent.setVisibility(View.GONE);
            }

            getSupportActionBar().setTitle(jo.isNull("ru_category_name")?"":jo.getString("ru_category_name"));
            txt_category.setText(jo.isNull("ru_category_name")?"":jo.getString("ru_category_name"));
            txt_furnished.setText(jo.isNull("furnished_state")?"":jo.getString("furnished_state"));
            txt_complex_name.setText(jo.isNull("complex_name")?"":jo.getString("complex_name"));
            // Area "1200.00" becomes "1200 sft"; a missing or zero area shows "-".
            if(!jo.isNull("unit_area") && Double.parseDouble(jo.getString("unit_area"))>0) {
                property_area.setText(jo.getString("unit_area").replace(".00", "") + " sft");
            }else{
                property_area.setText("-");
            }

            // A missing or non-positive bathroom count hides the row. Otherwise "1" gives "1
            // Bathroom" and "3" gives "3 Bathrooms"; balconies follow the same rule.
            if(jo.isNull("num_bathrooms") || jo.getInt("num_bathrooms")<=0){
                bath_room_view.setVisibility(View.GONE);
            }else{
                txt_bathroom.setText(jo.isNull("num_bathrooms") ? "" : jo.getString("num_bathrooms")+ (jo.getString("num_bathrooms").equalsIgnoreCase("1")?" Bathroom":" Bathrooms"));
            }
            if(jo.isNull("num_balconies") || jo.getInt("num_balconies")<=0){
                balcony_view.setVisibility(View.GONE);
            }else{
                txt_balcony.setText(jo.isNull("num_balconies") ? "" : jo.getString("num_balconies")+(jo.getString("num_balconies").equalsIgnoreCase("1")?" Balcony":" Balconies"));
            }
            // A missing deposit shows "-"; otherwise the amount is formatted with the currency
            // symbol.
            txt_deposit.setText(  jo.isNull("deposit_amount")?"-":ACHelper.getSymbol(context)+" "+ACHelper.formatAmount(Double.valueOf(jo.getString("deposit_amount")), context));
            if( jo.isNull("maintenance_amount")){
                txt_maintenance.setText("-");
            }else{
                // The invoice frequency follows the amount in a grey span, and Html.fromHtml
                // renders the markup so the tag text is not shown.
                String maintenance_amount =   ACHelper.getSymbol(context)+" "+ACHelper.formatAmount(Double.valueOf(jo.getString("maintenance_amount")), context)+"<span  style='color:#727272'> "+jo.getString("maintenance_invoice_frequency")+"</span>";
                txt_maintenance.setText(Html.fromHtml(maintenance_amount));
            }

            txt_avail_for.setText( jo.isNull("preferred_tenants")?"":jo.getString("preferred_tenants"));
            if( jo.isNull("available_from")){
                txt_avail_from.setText("");
            }else{
                // The first and third of the three "/"-separated parts are swapped to fit the
                // "yyyy/MM/dd" input pattern, and parseIntoGMT reformats the result as "MMM dd,
                // yyyy".
                String[] date_s = jo.getString("available_from").split("/");
                String new_date = date_s[2]+"/"+date_s[1]+"/"+date_s[0];
                txt_avail_from.setText(ACHelper.parseIntoGMT("yyyy/MM/dd", new_date, "MMM dd, yyyy"));
            }
            // Must be set before the URL loop below, because getImageUrl prefixes every filename
            // with this field.
            classified_image_end_point = jo.isNull("image_end_point")?"":jo.getString("image_end_point");
            // The ternary covers the whole concatenation, so a missing address shows an empty
            // text; otherwise it shows address, "-" and pincode.
            property_address.setText( jo.isNull("property_address")?"":jo.getString("property_address") + "-" + jo.getString("pincode"));
            // file_name holds comma-separated names, and the text "null" means no images, which
            // shows the placeholder and hides the pager. For "a.jpg, b.jpg" each name is trimmed
            // and encoded, giving two slides and the counter "1/2".
            if( !jo.getString("file_name").equalsIgnoreCase("null") ) {
                imageUrls = jo.getString("file_name").split(",");

                if (imageUrls.length > 0) {
                    for (int i = 0; i < imageUrls.length; i++) {
                        imageUrls[i] = getImageUrl(imageUrls[i].trim(), jo.getString("document_root"));
                    }
                    SlidesAdapter mSlideAdapter = new SlidesAdapter();
                    mSlidePager.setAdapter(mSlideAdapter);
                    img_count.setText("1/"+imageUrls.length);

                }
                txt_slider_count.setVisibility(View.VISIBLE);
            }else {
                no_image_layout.setVisibility(View.VISIBLE);
                mSlidePager.setVisibility(View.GONE);
            }
            // posted_by is the recipient id for a first contact message.
            posted_by_id = jo.getString("posted_by");
            JSONArray amenities_list = jo.getJSONArray("amenities_list");
            if( amenities_list!=null && amenities_list.length() >0 ) {
                ArrayList<CurveTextModel> curveTextModelArrayList = new ArrayList<>();
                // Each amenity becomes a rounded tag with radius 20 in the curved tag view; an
                // empty array hides the whole amenities section.
                for (int i = 0; i < amenities_list.length(); i++) {
                    String subJo = amenities_list.get(i).toString();
                    CurveTextModel curveTextModel = new CurveTextModel(subJo);
                    curveTextModel.radius = 20;
                    curveTextModelArrayList.add(curveTextModel);
                }
                curveTextView.addTags(curveTextModelArrayList);
            }else{
                amenities_view.setVisibility(View.GONE);
            }
            String enc_posted_by = jo.getString("enc_posted_by");
            // The viewer's id comes from ACHelper, falling back to enc_user_id in the login
            // preferences when it is null, contains "null" or is empty, and is compared
            // case-insensitively with the poster's id.
            String to_be_enc_user_id = new ACHelper().getLoggedInUserId(this);
            if(to_be_enc_user_id ==null || to_be_enc_user_id.contains("null") || to_be_enc_user_id.length() == 0){
                to_be_enc_user_id =
                        getApplicationContext().getSharedPreferences("LoginScreen", 0).getString("enc_user_id", "");
            }
            String property_desc = jo.isNull("body")?"":jo.getString("body");
            property_description.setText(Html.fromHtml(maskEmail(property_desc)));
            // A visitor gets contact, share and bookmark, and the owner controls stay hidden.
            if(!to_be_enc_user_id.equalsIgnoreCase(enc_posted_by)){
                findViewById(R.id.btn_contact).setVisibility(View.VISIBLE);
                findViewById(R.id.inactive_ad).setVisibility(View.GONE);
                findViewById(R.id.edit_ad).setVisibility(View.GONE);
                findViewById(R.id.share_ad).setVisibility(View.VISIBLE);
                findViewById(R.id.bookmark_image).setVisibility(View.VISIBLE);
            }else{
                // For the owner a missing status counts as inactive, which hides every action; an
                // active ad shows edit, share, bookmark and inactivate, and allow_edit "0" or
                // missing then hides edit again.
                String ad_status = jo.isNull("status")?"inactive":jo.getString("status");
                if(ad_status.equalsIgnoreCase("inactive")){
                    findViewById(R.id.inactive_ad).setVisibility(View.GONE);
                    findViewById(R.id.edit_ad).setVisibility(View.GONE);
                    findViewById(R.id.share_ad).setVisibility(View.GONE);
                    findViewById(R.id.bookmark_image).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.edit_ad).setVisibility(View.VISIBLE);
                    findViewById(R.id.share_ad).setVisibility(View.VISIBLE);
                    findViewById(R.id.bookmark_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.inactive_ad).setVisibility(View.VISIBLE);
                    String is_editable = jo.isNull("allow_edit")?"0":jo.getString("allow_edit");
                    if(is_editable.equalsIgnoreCase("0")){
                        findViewById(R.id.edit_ad).setVisibility(View.GONE);

                    }else{
                        findViewById(R.id.edit_ad).setVisibility(View.VISIBLE);

                    }
                }

            }
            SharedPreferences my_shb = getSharedPreferences("LoginScreen", 0);

            String my_comm_id = my_shb.getString("comm_id",null);
            // This check runs after the ownership check and can only hide edit and inactivate:
            // they disappear when the ad has no community id, or the stored comm_id is missing or
            // differs from the ad's.
            if(jo.isNull("enc_community_id")){
                findViewById(R.id.edit_ad).setVisibility(View.GONE);
                findViewById(R.id.inactive_ad).setVisibility(View.GONE);
            }else{
                String ad_enc_comm_id = jo.getString("enc_community_id");
                if( my_comm_id == null || (my_comm_id!=null && !my_comm_id.equalsIgnoreCase(ad_enc_comm_id) )){
                    findViewById(R.id.edit_ad).setVisibility(View.GONE);
                    findViewById(R.id.inactive_ad).setVisibility(View.GONE);

                }
            }
            // Each count key is read with getInt, so a missing key ends binding here. A positive
            // count adds a type 1 row with a singular or plural label, and count ends equal to the
            // list size.
            furnishingList = new ArrayList<>();
            furnishingList_part = new ArrayList<>();
            int count=0;
            if(jo.getInt("num_beds")>0){
                int mCount=jo.getInt("num_beds");

                furnishingList.add(new FurnishingModel(( mCount == 1 ? "Bed":"Beds"), mCount, ContextCompat.getDrawable(getApplicationContext(), R.drawable.bed_ic), 1));
                count++;
            }
            if(jo.getInt("num_geysers")>0){
                int mCount=jo.getInt("num_geysers");

                furnishingList.add(new FurnishingModel(( mCount == 1 ? "Geyser":"Geysers"), mCount, ContextCompat.getDrawable(getApplicationContext(), R.drawable.geyser_ic), 1));
                count++;
            }
            if(jo.getInt("num_ac")>0){
                int mCount=jo.getInt("num_ac");

                furnishingList.add(new FurnishingModel("AC", mCount, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ac_ic), 1));
                count++;
            }
            if(jo.getInt("num_refrigerators")>0){
                int num_refrigerators=jo.getInt("num_refrigerators");

                furnishingList.add(new FurnishingModel( "Fridge", jo.getInt("num_refrigerators"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.fridge_ic), 1));
                count++;
            }
            if(jo.getInt("num_televisions")>0){
                int mCount=jo.getInt("num_televisions");

                furnishingList.add(new FurnishingModel("TV", mCount, ContextCompat.getDrawable(getApplicationContext(), R.drawable.tv_ic), 1));
                count++;
            }
            if(jo.getInt("num_wardrobes")>0){
                int mCount=jo.getInt("num_wardrobes");

                furnishingList.add(new FurnishingModel((mCount==1?"Wardrobe":"Wardrobes"), mCount, ContextCompat.getDrawable(getApplicationContext(), R.drawable.wardrobe_ic), 1));
                count++;
            }
            if(jo.getInt("num_water_purifiers")>0){
                int mCount=jo.getInt("num_water_purifiers");
                furnishingList.add(new FurnishingModel((mCount == 1?"Water Purifier":"Water Purifiers"), mCount, ContextCompat.getDrawable(getApplicationContext(), R.drawable.waterpurifier_ic), 1));
                count++;
            }
            // optInt gives 0 for a missing key, so a missing parking count hides its row instead
            // of throwing; "2" gives "2 Parking Lots".
            if(jo.optInt("num_parking_lots")>0){


                txt_parking_lots.setText(jo.isNull("num_parking_lots") ? "" : jo.getString("num_parking_lots")+(jo.getString("num_parking_lots").equalsIgnoreCase("1")?" Parking Lot":" Parking Lots"));
            }else{
                parking_lots_view.setVisibility(View.GONE);
            }
            // The second overview row is hidden only when parking lots and balconies are both
            // zero; a missing balcony count counts as zero.
            if(jo.optInt("num_parking_lots")==0 && (jo.isNull("num_balconies") || jo.getInt("num_balconies")==0)){
                over_view_section2.setVisibility(View.GONE);
            }
            // The bookmark state and icon change only when the reply carries is_bookmarked;
            // otherwise the default 0 and the layout's icon remain.
            if(jo.has("is_bookmarked")){

                is_bookmarked=jo.getInt("is_bookmarked");
                if(is_bookmarked ==1){
                    bookmark_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.bookmark_selected_ic));
                }else{
                    bookmark_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.bookmark_ic));
                }

            }
            if(jo.has("classified_url")){
                classified_url = jo.getString("classified_url");

            }
            if(furnishingList.size()==0){
                lbl_furnishing.setVisibility(View.GONE);
                furnishings_list.setVisibility(View.GONE);
                furnishing_view.setVisibility(View.GONE);
            }else{
                // With more than four furnishings the strip shows the first four and a type 2
                // marker: six furnishings give five rows, the last reading "+2". Four or fewer are
                // all shown without a marker.
                if(count>4){
                    for(int i=0;i<4;i++){
                        FurnishingModel model=furnishingList.get(i);
                        model.setType(1);
                        furnishingList_part.add(model);
                    }
                    FurnishingModel model=new FurnishingModel("", 0,  null, 2);
                    furnishingList_part.add(model);
                }else{
                    furnishingList_part.addAll(furnishingList);
                }
                FurnishingListAdapter adapter = new FurnishingListAdapter();
                furnishings_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current is_bookmarked for classified_id. It keeps the reply in a local variable,
     * so the shared response field is left untouched.
     */
    private class AsyncTaskBookmarkClassified extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(final String... params) {

            try {
                ServerConnection connection = new ServerConnection("m_insert_classified_bookmark_url");
                connection.addParams("classified_id", classified_id);
                connection.addParams("is_bookmarked" , is_bookmarked);


                AppResponseBean response = connection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            int requestMode = Integer.parseInt(values[0]);
            // A failed request leaves the bookmark as it was before the tap.
            if (requestMode != 0) {
                is_bookmarked = is_bookmarked == 1 ? 0 : 1;
            }
            switch (requestMode) {
                case 0:

                    // On success is_bookmarked already holds the requested state, so the toast,
                    // analytics event and icon follow it.
                    if (is_bookmarked ==1) {
                        Toast.makeText(getApplicationContext(), "Bookmarked successfully", Toast.LENGTH_SHORT).show();
                        ACHelper.setAnalayticUserActions("Bookmark_Classified",ViewProperty.this);
                        bookmark_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.bookmark_selected_ic));
                    }else{
                        Toast.makeText(getApplicationContext(), "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
                        ACHelper.setAnalayticUserActions("Remove_Bookmark_Classified",ViewProperty.this);
                        bookmark_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.bookmark_ic));
                    }

                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), ViewProperty.this);
                    break;
                case 3:
                    AcNotification ac = new AcNotification();
                    ac.showAlertDialog(ViewProperty.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE"
                            , true,
                            false,
                            new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int operationId) {
                                    if (operationId == 2) {
                                        // The failure path has already flipped the state back, so
                                        // flipping again restores the requested value before the
                                        // request is resent.
                                        is_bookmarked = is_bookmarked == 1 ? 0 : 1;
                                        new AsyncTaskBookmarkClassified().execute();

                                    }

                                }
                            }, null, Boolean.TRUE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
        }
    }



    /**
     * Supplies one page per entry of imageUrls. Pages are views built in instantiateItem and
     * removed in destroyItem, and a tap on any page opens EnlargeImage with the whole URL array.
     */
    class SlidesAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        public SlidesAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
            imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        }

        /**
         * Destroys item
         * @param container  container
         * @param position   position
         * @param object     object
         */
        @Override
        public void destroyItem(final ViewGroup container,
                                final int position, final Object object) {
            (container).removeView((View) object);
        }

        /**
         * Counts number of items in the slide
         * @return number of items in the slide
         */
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        /**
         * Instantiates item
         * @param container   container
         * @param position    position
         * @return slide view
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching and then added by hand, so destroyItem can remove exactly
            // the view that was returned.
            View view = inflater.inflate(R.layout.classified_slides, container, false);

            NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.image);
            // The listener shows the large placeholder while loading and on error; setImageUrl
            // then binds the same URL to the NetworkImageView.
            imageLoader.get(imageUrls[position], ImageLoader.getImageListener(networkImageView, R.drawable.noimage_found_large, R.drawable.noimage_found_large));
            networkImageView.setImageUrl(imageUrls[position], imageLoader);
            Log.e("URL",imageUrls[position]);
            container.addView(view, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ViewProperty.this, EnlargeImage.class);
                    intent.putExtra("urls", imageUrls);
                    startActivity(intent);
                }

            });
            return view;
        }

        /**
         * Checks whether the object represents the view or not
         * @param view     view
         * @param object   object
         * @return true    when view, object comparison is successful
         */
        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the page view itself, so a plain equality check matches a
            // page to its key.
            return view.equals(object);
        }
    }

    /**
     * Loads the listing for classified_id. Its reply goes to the shared response field, and code 0
     * calls bindData on the UI thread.
     */
    private class AsyncTaskGetClassifiedDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(final String... params) {

            try {
                ServerConnection connection = new ServerConnection("m_view_classified_url");
                connection.addParams("classified_id",classified_id);

                response = connection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            int requestMode = Integer.parseInt(values[0]);
            switch (requestMode) {
                case 0:

                    bindData();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), Html.fromHtml(values[1]), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), ViewProperty.this);
                    break;
                case 3:
                    AcNotification ac = new AcNotification();
                    ac.showAlertDialog(ViewProperty.this, 0, Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE"
                            , true,
                            false,
                            new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int operationId) {
                                    if (operationId == 2) {
                                        new AsyncTaskGetClassifiedDetails().execute();

                                    }

                                }
                            }, null, Boolean.TRUE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's title and icon views in its tag so a recycled row skips the lookups.
     */
    class ViewTopicHolder {
        TextView title;
        ImageView imgView;
    }

    /**
     * Lists every furnishing, not just the strip's first four, for the popup ListView.
     */
    public class FurnishingListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return furnishingList.size();
        }

        @Override
        public Object getItem(int position) {
            return furnishingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,
                            final View convertView, final ViewGroup parent) {

            // The inflater is fetched on the first getView call and kept for later rows.
            if (inflater == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            final ViewTopicHolder holder;

            // A new row is inflated and gets a holder in its tag; a recycled row reuses its
            // holder, and both paths show "count name" and the icon.
            if (convertView == null) {

                View view = inflater.inflate(R.layout.furnishing_list_row, parent, false);
                holder = new ViewTopicHolder();
                holder.imgView = (ImageView) view.findViewById(R.id.furnishing_icon);
                holder.title = (TextView) view.findViewById(R.id.furnishing_name);

                view.setTag(holder);

                holder.title.setText(furnishingList.get(position).getCount()+" "+furnishingList.get(position).getFurnishingName());

                holder.imgView.setImageDrawable(furnishingList.get(position).getDrawable());

                return view;

            } else {
                holder = (ViewTopicHolder) convertView.getTag();
                holder.title.setText(furnishingList.get(position).getCount()+" "+furnishingList.get(position).getFurnishingName());
                holder.imgView.setImageDrawable(furnishingList.get(position).getDrawable());

                return convertView;
            }


        }
    }

    /**
     * Shows the full furnishing list in a dialog. It stores the dialog in alertDialog, the same
     * field the contact dialog uses, and the close button dismisses whichever dialog that field
     * holds.
     */
    void showFurnishingsPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        FrameLayout frameView = new FrameLayout(this);
        builder.setView(frameView);
        alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.furnish_list_layout, frameView);

        ListView furnish_list = (ListView)dialoglayout.findViewById(R.id.furnishings_list);
        FurnishingListViewAdapter adapter = new FurnishingListViewAdapter();
        furnish_list.setAdapter(adapter);

        View wishList_close = dialoglayout.findViewById(R.id.wishList_close);
        wishList_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing() & !isFinishing()) {
                    alertDialog.dismiss();
                }
            }
        });

        builder.setView(dialoglayout);
        alertDialog.show();


    }
    /**
     * Renders furnishingList_part with view type 1 for a furnishing and type 2 for the "more"
     * marker; getItemViewType takes the type from each model.
     */
    public class FurnishingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            // Only types 1 and 2 get a holder; both layouts are recoloured with the current theme
            // when created.
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.furnishing_col_item, parent, false);
                    final ViewGroup viewGroup = view.findViewById(R.id.parent_layout);

                    MultiThemeController.getInstance().ChangeColor(viewGroup);
                    holder = new FurnishViewHolder(view);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.furnishing_more_col, parent, false);
                    final ViewGroup viewGroup2 = view.findViewById(R.id.parent_layout);

                    MultiThemeController.getInstance().ChangeColor(viewGroup2);
                    holder = new MoreViewHolder(view);
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FurnishingModel model = furnishingList_part.get(position);
            // A null model binds nothing, and getItemViewType reports type 1 for it.
            if (model != null) {

                switch (model.getType()) {
                    case 1:
                        FurnishViewHolder furnishViewHolder = (FurnishViewHolder) holder;

                        furnishViewHolder.furnishing_name.setText(furnishingList_part.get(position).getCount()+" "+
                                furnishingList_part.get(position).getFurnishingName());
                        furnishViewHolder.icon.setImageDrawable(furnishingList_part.get(position).getDrawable());

                        break;
                    case 2: // More
                        MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                        // The marker stands for the furnishings not shown: with 6 furnishings the
                        // strip holds 5 rows, so 6 - (5 - 1) = 2 and the marker reads "+2".
                        int moreCount=furnishingList.size()-(furnishingList_part.size()-1);
                        moreViewHolder.icon.setText("+"+String.valueOf(moreCount));
                        moreViewHolder.more_col.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The popup opens only when there is at least one furnishing to
                                // list.
                                if(furnishingList.size()>0){
                                    showFurnishingsPopup();
                                }

                            }
                        });

                        break;

                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            if (furnishingList_part != null) {
                FurnishingModel model = furnishingList_part.get(position);
                if (model != null)
                    return model.getType();
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            return furnishingList_part.size();
        }

        class FurnishViewHolder extends RecyclerView.ViewHolder {
            TextView furnishing_name;
            ImageView icon;

            FurnishViewHolder(View itemView) {
                super(itemView);
                furnishing_name = (TextView) itemView.findViewById(R.id.furnishing_name);
                icon = (ImageView) itemView.findViewById(R.id.furnishing_icon);

            }

        }
        class MoreViewHolder extends RecyclerView.ViewHolder {
            TextView icon;
            RelativeLayout more_col;

            MoreViewHolder(View itemView) {
                super(itemView);
                icon = (TextView) itemView.findViewById(R.id.furnishing_icon);
                more_col = (RelativeLayout) itemView.findViewById(R.id.more_col);}

        }
    }
}
