/*
 * Shows one resident's contact profile. onCreate reads the user id, type and name from the
 * launching intent, binds the layout and starts a background task that fetches the user's record
 * from the server. The task parses the JSON into the shared Contact held in user_info and reports
 * to the UI thread through string codes passed to publishProgress: "4" adds one unit row per
 * linked unit, and "1" fills the text fields, loads the photo and wires the call, SMS and email
 * buttons. Codes "0", "2" and "3" report a server error, a retryable failure and an authorization
 * failure. Each contact button opens a dialer, messaging or email app through an intent, or shows
 * an alert dialog when no app can handle it.
 */
package com.cymevo.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.RoundedImageView;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResidentContactDetail extends AppCompatActivity {

    private final String TAG="ResidentContactDetail";
    /**
     * Copied from the launching intent's extras in onCreate; user_id and user_type are sent as
     * request parameters, and user_name is the name shown on the profile.
     */
    String user_id,ru_id,user_type,user_name;

    ProgressBar progress;
    ScrollView root_layout;
    RoundedImageView profile_photo_clear;
    ImageView phone_call_icon,phone_sms_icon,alt_phone_call_icon,alt_phone_sms_icon;
    ImageView email_icon,alt_email_icon;
    Button main_phone_icon,main_sms_icon,main_email_icon;
    TextView phone_txt_value,alt_phone_txt_value,email_txt_value,alt_email_txt_value;
    TextView blood_grp_txt_value,occup_txt_value,hobbies_txt_value,lang_know_txt_value;
    TextView user_name_txt_value;
    TableLayout units;
    /**
     * Number of rows the units table has from the layout itself, recorded before any unit rows are
     * added. A retry can then remove only the rows added by earlier runs: with 2 layout rows and 3
     * added ones, removeViews(2, 3) leaves the original 2.
     */
    int unitsBaseCount;
    ImageView user_photo;

    ImageView btn_profile_back;


    Context  mContext;

    /**
     * Written by doInBackground on a worker thread and read in onProgressUpdate case 1;
     * publishProgress("1") is called only after every setter has run.
     */
    Contact user_info;
    AppResponseBean response;

    /**
     * Localized message chosen by a catch block before it publishes "2" or "3"; case 2 shows it in
     * the error panel.
     */
    String exceptionMessage = null;
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The launching intent must carry extras; the user type arrives under the key usr_type.
        Bundle gotBundle = getIntent().getExtras();
        user_id = gotBundle.getString("user_id");
        ru_id = gotBundle.getString("ru_id");
        user_type = gotBundle.getString("usr_type");
        user_name = gotBundle.getString("user_name");

        setContentView(R.layout.member_contact_detail);

        btn_profile_back = (ImageView) findViewById(R.id.btn_profile_back);
        mContext = this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));



        user_info = new Contact();
        progress = (ProgressBar)findViewById(R.id.progress);
        root_layout = (ScrollView)findViewById(R.id.root_layout);
        main_email_icon = (Button)findViewById(R.id.main_email_icon);
        main_phone_icon = (Button)findViewById(R.id.main_phone_icon);
        main_sms_icon = (Button)findViewById(R.id.main_sms_icon);
        user_photo = (ImageView)findViewById(R.id.user_photo);
        phone_call_icon = (ImageView)findViewById(R.id.phone_call_icon);
        phone_sms_icon = (ImageView)findViewById(R.id.phone_sms_icon);
        alt_phone_call_icon = (ImageView)findViewById(R.id.alt_phone_call_icon);
        alt_phone_sms_icon = (ImageView)findViewById(R.id.alt_phone_sms_icon);
        email_icon = (ImageView)findViewById(R.id.email_icon);
        alt_email_icon = (ImageView)findViewById(R.id.alt_email_icon);

        phone_txt_value = (TextView)findViewById(R.id.phone_txt_value);
        alt_phone_txt_value = (TextView)findViewById(R.id.alt_phone_txt_value);
        email_txt_value = (TextView)findViewById(R.id.email_txt_value);
        alt_email_txt_value = (TextView)findViewById(R.id.alt_email_txt_value);
        TextView user_type_txt = (TextView)findViewById(R.id.user_type_txt);
        TextView user_name_txt = (TextView)findViewById(R.id.user_name_txt);
        units = (TableLayout)findViewById(R.id.units);
        unitsBaseCount = units.getChildCount();
        blood_grp_txt_value = (TextView)findViewById(R.id.blood_grp_txt_value);
        occup_txt_value = (TextView)findViewById(R.id.occup_txt_value);
        hobbies_txt_value = (TextView)findViewById(R.id.hobbies_txt_value);
        lang_know_txt_value = (TextView)findViewById(R.id.lang_know_txt_value);
        user_name_txt_value = (TextView)findViewById(R.id.user_name_txt_value);

        profile_photo_clear = (RoundedImageView)findViewById(R.id.profile_photo_clear);
        // Both photo views stay invisible until case 1 has set a placeholder and started the image
        // load.
        user_photo.setVisibility(View.INVISIBLE);
        profile_photo_clear.setVisibility(View.INVISIBLE);

        // Inflating the ViewStub replaces it with the error panel layout, so pnlTxt1 and retry can
        // be found only after this call; the panel is then hidden until a failure is reported.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel)).inflate();
        panelText1 = (TextView) findViewById(R.id.pnlTxt1);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        btn_profile_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                ResidentContactDetail.this.finish();

            }
        });

        // The fetch runs while the rest of onCreate finishes; its results are posted to the UI
        // thread and cannot be handled before onCreate returns.
        GetContactDetailAsynk getContactDetail  = new GetContactDetailAsynk();
        getContactDetail.execute();
        View theme_layout = findViewById(R.id.mainView);
        MultiThemeController.getInstance().ChangeColor((ViewGroup) theme_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }



    /**
     * Fetches the user record off the UI thread. All results reach the UI through publishProgress
     * codes; doInBackground returns null on every path.
     */
    protected class GetContactDetailAsynk extends AsyncTask<String, String, String> {

        protected GetContactDetailAsynk()
        {
            ACAndroidApplication.getInstance().getImageLoader();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Request to the endpoint configured under m_get_user_info_url, with user_id and
                // usr_type as parameters; getResponse can throw the checked exceptions caught
                // below.
                ServerConnection connectToServer = new ServerConnection("m_get_user_info_url");
                connectToServer.addParams("user_id",user_id);
                connectToServer.addParams("usr_type",user_type);

                response = connectToServer.getResponse(mContext);
                // A status code of 500 is reported as code "0": the server's status message
                // appears as a toast, nothing is parsed and the error panel stays hidden.
                if (response.getStatusCode()==500)
                {

                    publishProgress("0",response.getStatusMessage());
                    return null;
                }

                JSONObject response_data = new JSONObject(response.getAppData());

                JSONObject user_info_object = response_data.getJSONObject("user_info");

                // Each text field falls back to "-" when its key is missing, JSON null or an empty
                // string; case 1 later treats "-" as no value and hides the matching action icons.
                user_info.setPhone_num((user_info_object.isNull("mob_phone")||user_info_object.getString("mob_phone").isEmpty())?"-":user_info_object.getString("mob_phone"));
                user_info.setAlt_phone_num((user_info_object.isNull("alt_cont_num")||user_info_object.getString("alt_cont_num").isEmpty())?"-":user_info_object.getString("alt_cont_num"));
                user_info.setEmail_id((user_info_object.isNull("email")||user_info_object.getString("email").isEmpty())?"-":user_info_object.getString("email"));
                user_info.setAlt_email_id((user_info_object.isNull("alt_email_id")||user_info_object.getString("alt_email_id").isEmpty())?"-":user_info_object.getString("alt_email_id"));
                user_info.setBlood_grp((user_info_object.isNull("b_grp")||user_info_object.getString("b_grp").isEmpty())?"-":user_info_object.getString("b_grp"));
                user_info.setOccup((user_info_object.isNull("occup")||user_info_object.getString("occup").isEmpty())?"-":user_info_object.getString("occup"));
                user_info.setHobbies((user_info_object.isNull("hobb")||user_info_object.getString("hobb").isEmpty())?"-":user_info_object.getString("hobb"));

                user_info.setLang_known((user_info_object.isNull("lang")||user_info_object.getString("lang").isEmpty())?"-":user_info_object.getString("lang"));
                // Units come as three parallel arrays read at the same index. If relation or
                // rus_unit is missing or shorter than rus_block_name, getJSONArray or getString(i)
                // throws JSONException, which ends in code "2". Each index becomes one row, e.g.
                // relation "Owner", block "A", unit "101" gives "Owner , A/101".
                if(!user_info_object.isNull("rus_block_name")) {
                    JSONArray block_name = user_info_object.getJSONArray("rus_block_name");
                    JSONArray rus_relation = user_info_object.getJSONArray("relation");
                    JSONArray user_units = user_info_object.getJSONArray("rus_unit");
                    for (int i = 0; i < block_name.length(); i++) {
                    Log.i(TAG,block_name.getString(i));
                        // Rows are published before code "1", so they appear in the table while
                        // the rest of the profile is still unfilled.
                        publishProgress("4",rus_relation.getString(i)+" , "+block_name.getString(i)+"/"+user_units.getString(i));
                    }
                }
                user_info.setUsername(user_info_object.isNull("f_name")||user_info_object.getString("f_name").isEmpty()?"-":user_info_object.getString("f_name"));
                // Unlike the text fields, only a missing or null URL becomes "-"; an empty string
                // is passed to the image loader unchanged.
                user_info.setUser_photo(user_info_object.isNull("prof_img_url")?"-":user_info_object.getString("prof_img_url"));


                // Published last, after all setters, so case 1 reads a complete user_info.
                publishProgress("1");

            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }catch (JSONException e) {
                Log.i(TAG, e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value selects the case; values[1] carries text only for codes "0" and "4".
            int data = Integer.parseInt(values[0]);
            switch (data) {
                case 0:
                    progress.setVisibility(View.GONE);
                    Toast.makeText(mContext,values[1],Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    progress.setVisibility(View.GONE);
                    phone_txt_value.setText(user_info.getPhone_num());
                    alt_phone_txt_value.setText(user_info.getAlt_phone_num());
                    email_txt_value.setText(user_info.getEmail_id());
                    alt_email_txt_value.setText(user_info.getAlt_email_id());
                    blood_grp_txt_value.setText(user_info.getBlood_grp());
                    occup_txt_value.setText(user_info.getOccup());
                    hobbies_txt_value.setText(user_info.getHobbies());
                    lang_know_txt_value.setText(user_info.getLang_known());
                    // The header shows the user_name extra from the launching intent, not the
                    // parsed f_name.
                    user_name_txt_value.setText(user_name);
                    ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
                    // A placeholder goes in first because Volley's ImageLoader may answer
                    // immediately with a null bitmap before the real image arrives; onResponse
                    // skips null bitmaps, so the placeholder stays until a bitmap is delivered.
                    profile_photo_clear.setImageResource(R.drawable.empty_user_profile);
                    imageLoader.get(user_info.getUser_photo(), new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("data", "Image Load Error: " + error.getMessage());
                            // On a load failure both photo views switch to the error icon.
                            profile_photo_clear.setImageResource(R.drawable.ic_error_black_24dp);
                            user_photo.setImageResource(R.drawable.ic_error_black_24dp);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                            if (response.getBitmap() != null) {
                                profile_photo_clear.setImageBitmap(response.getBitmap());
                            }
                        }
                    });
                    profile_photo_clear.setVisibility(View.VISIBLE);
                    user_photo.setVisibility(View.VISIBLE);
                    // A number counts as absent when it is "-", the literal "******" or empty. In
                    // that case the small icons are hidden, the main buttons get their default
                    // icons and gray text, and no click listener is attached to them here.
                    if(user_info.getPhone_num().equals("-")||  user_info.getPhone_num().equals("******") || user_info.getPhone_num().isEmpty() ) {
                        phone_call_icon.setVisibility(View.INVISIBLE);
                        phone_sms_icon.setVisibility(View.INVISIBLE);
                        main_phone_icon.setCompoundDrawablesWithIntrinsicBounds(null,mContext.getResources().getDrawable(R.drawable.call_icon),null,null);
                        main_sms_icon.setCompoundDrawablesWithIntrinsicBounds(null,mContext.getResources().getDrawable(R.drawable.sms_icon),null,null);
                        main_phone_icon.setTextColor(getResources().getColor(R.color.gray));
                        main_sms_icon.setTextColor(getResources().getColor(R.color.gray));
                    }else{
                        // Mode 0 dials and mode 1 opens SMS; the main buttons act on the primary
                        // number only.
                        main_phone_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(),0));
                        main_sms_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(),1));
                        phone_call_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(),0));
                        phone_sms_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(),1));
                    }
                    // The alternate number uses the same absence rule but has only its own small
                    // icons, no main button.
                    if(user_info.getAlt_phone_num().equals("-")||  user_info.getAlt_phone_num().equals("******") || user_info.getAlt_phone_num().isEmpty()) {
                        alt_phone_call_icon.setVisibility(View.INVISIBLE);
                        alt_phone_sms_icon.setVisibility(View.INVISIBLE);
                    }else{
                        alt_phone_call_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getAlt_phone_num(),0));
                        alt_phone_sms_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getAlt_phone_num(),1));
                    }
                    // Email uses the same absence rule as the phone numbers; the main email button
                    // follows the primary address only.
                    if(user_info.getEmail_id().equals("-")||  user_info.getEmail_id().equals("******") || user_info.getEmail_id().isEmpty()) {
                        email_icon.setVisibility(View.INVISIBLE);
                        main_email_icon.setCompoundDrawablesWithIntrinsicBounds(null,mContext.getResources().getDrawable(R.drawable.email_icon),null,null);
                        main_email_icon.setTextColor(getResources().getColor(R.color.gray));
                    }else{
                        email_icon.setOnClickListener(new Ac_Contact_Mail_OnClickListner(user_info.getEmail_id()));
                        main_email_icon.setOnClickListener(new Ac_Contact_Mail_OnClickListner(user_info.getEmail_id()));
                    }
                    if(user_info.getAlt_email_id().equals("-")||  user_info.getAlt_email_id().equals("******") || user_info.getAlt_email_id().isEmpty()) {
                        alt_email_icon.setVisibility(View.INVISIBLE);
                    }else{
                        alt_email_icon.setOnClickListener(new Ac_Contact_Mail_OnClickListner(user_info.getAlt_email_id()));
                    }
                    // The content becomes visible only here, after every field and listener is
                    // set.
                    progress.setVisibility(View.GONE);
                    root_layout.setVisibility(View.VISIBLE);
                    break;
                // Each unit row is a plain TextView appended after the layout's own rows; this
                // also hides the spinner, even though code "1" may not have arrived yet.
                case 4:
                    progress.setVisibility(View.GONE);
                    TextView units_data = new TextView(ResidentContactDetail.this);
                    units_data.setText(values[1]);
                    units.addView(units_data);
                    break;
                // The retry listener is set again on each failure; setOnClickListener replaces the
                // earlier one, so listeners do not pile up.
                case 2:
                    progress.setVisibility(View.GONE);

                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // An AsyncTask instance can execute only once, so retry builds a new task.
                    // Unit rows from earlier runs are cleared from the table before it starts.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v==retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                units.removeViews(unitsBaseCount, units.getChildCount() - unitsBaseCount);
                                GetContactDetailAsynk task = new GetContactDetailAsynk();
                                task.execute();
                            }
                        }
                    });
                    break;
                // An authorization failure shows an alert through AcNotification, and no retry is
                // offered.
                case 3:
                    progress.setVisibility(View.GONE);
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError),ResidentContactDetail.this);
                    break;
            }
        }
        /**
         * Acts only when no progress update has hidden the spinner; it then hides the spinner and
         * reveals the content so the screen does not stay on the spinner.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
                root_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds one address from construction, so each email icon opens a draft to its own address.
     */
    private class Ac_Contact_Mail_OnClickListner implements View.OnClickListener{
        private String contact_mail;
        public Ac_Contact_Mail_OnClickListner(String contact_mail)
        {
            this.contact_mail = contact_mail;
        }
        public void onClick(View v) {



            // ACTION_SENDTO with a mailto: URI targets email apps only; the subject and body are
            // prefilled from string resources.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact_mail));
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.emailSubjectHint));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.emailBodyHint));

            // Checking for a handling activity first avoids the ActivityNotFoundException that
            // startActivity would throw; without one, a dialog shows the address instead.
            if (mContext.getPackageManager().queryIntentActivities(emailIntent, 0).size() > 0) {
                startActivity(emailIntent);
            } else {
                AcNotification notification = new AcNotification();
                notification.alertDialog(mContext.getString(R.string.alert_title_label), mContext.getString(R.string.email_client_not_found_label), mContext.getString(R.string.email_id_label)+" : "+contact_mail, mContext);
            }
        }
    }
    /**
     * Holds the number and a mode set at construction: mode 0 opens the dialer, mode 1 opens
     * messaging, and any other mode does nothing on click.
     */
    private class Ac_Contact_Mobile_OnClickListner implements View.OnClickListener{

        private String contact_mobile;
        private int is_dail_or_msg;

        public Ac_Contact_Mobile_OnClickListner(String contact_mobile,int is_dail_or_msg)
        {
            this.contact_mobile = contact_mobile;
            this.is_dail_or_msg = is_dail_or_msg;
        }

        public void onClick(View v) {
                 if (is_dail_or_msg == 0) {
                           // ACTION_DIAL only fills the number into the dialer; the user still
                           // places the call, so no call permission is needed.
                           Intent call_Intent = new Intent(Intent.ACTION_DIAL);
                           call_Intent.setData(Uri.parse("tel:" + contact_mobile));
                           if (mContext.getPackageManager().queryIntentActivities(call_Intent, 0).size() > 0) {
                              startActivity(call_Intent);
                           } else {
                         AcNotification notification = new AcNotification();
                                notification.alertDialog(mContext.getString(R.string.alert_title_label), mContext.getString(R.string.dialer_not_found_label), mContext.getString(R.string.phone_number_label)+" : "+contact_mobile, mContext);
                                }
                 } else if (is_dail_or_msg == 1) {
                         // ACTION_VIEW with an sms: URI opens a messaging app addressed to the
                         // number; the same handler check as above falls back to an alert that
                         // shows the number.
                         Intent sms_intent = new Intent(Intent.ACTION_VIEW);
                          sms_intent.setData(Uri.parse("sms:" + contact_mobile));
                          if (mContext.getPackageManager().queryIntentActivities(sms_intent, 0).size() > 0) {
                              startActivity(sms_intent);
                         } else {
                         AcNotification notification = new AcNotification();
                                notification.alertDialog(mContext.getString(R.string.alert_title_label), mContext.getString(R.string.msg_app_not_found), mContext.getString(R.string.phone_number_label)+" : "+contact_mobile, mContext);
                                }

                 }
            }

    }
}
