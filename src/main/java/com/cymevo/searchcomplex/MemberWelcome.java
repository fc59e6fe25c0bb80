/*
 * Runs the member home screen. It shows the signed-in user's profile in the navigation drawer
 * header and lists the user's pending requests to join communities. Each row has a remind link
 * that opens a compose dialog, which checks that the subject and message are filled in before
 * posting a reminder to the community admin. The activity's fields carry state between its pieces:
 * a row click stores commId and the dialog stores the EditText and CheckBox fields, and
 * RemindToAdminAsync then reads them. The list task stores the raw reply in responseData, and
 * prepareComplexList then parses it on the main thread. ProfileAsync and the list task share the
 * progress bar and the response field.
 */
package com.cymevo.searchcomplex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.ACAndroidApplication;
import com.cymevo.LogoutRequest;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberWelcome extends AppCompatActivity {

    /**
     * Modal spinner that only RemindToAdminAsync shows; it is dismissed on progress updates, on
     * completion and in onDestroy.
     */
    ProgressDialog prg_dialog;
    /**
     * Shared by ProfileAsync and getPendingCommunityListAsync, each overwriting it from its own
     * worker thread, so it holds whichever reply arrived last.
     */
    AppResponseBean response;
    RecyclerView mRecyclerView;

    ComplexListAdapter _adapter;
    /**
     * Replaced with a new list on every prepareComplexList call, never appended to across calls.
     */
    public List<ComplexModel> _complexList;
    Context mContext;
    private AlertDialog alertDialog;
    EditText subject_txt,message_txt;
    CheckBox  disclose_email;

    NavigationView navigationView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    ImageView image,background_image;
    TextView user_name_text,email_txt,btn_username;

    TextView complexName;
    /**
     * Set by a row's remind click and read later by RemindToAdminAsync.doInBackground, so the
     * request goes to the community of the last row tapped.
     */
    String commId;
    /**
     * Raw app data of a status-200 list reply; stays null until one arrives, and
     * prepareComplexList does nothing while it is null.
     */
    String username,community_name,responseData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_member_welcome);
        MultiThemeController.getInstance().setStatusBarColour(MemberWelcome.this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Home Screen");
        new ProgressDialog(this,R.style.MyAlertDialogStyle);

        user_name_text = (TextView) findViewById(R.id.user_name);

        mContext=this;
        progress = (ProgressBar) findViewById(R.id.progress_bar);

        // The task starts before the header views below are looked up. This works because its
        // onProgressUpdate runs on the main thread, which only reaches it after onCreate has
        // returned.
        new ProfileAsync().execute();
        prg_dialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header shows the stored username at once (empty if none is stored); ProfileAsync
        // later replaces it with the profile name.
        SharedPreferences sharedPreference = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        community_name = sharedPreference.getString("cname", "community");
        username = sharedPreference.getString("uname", "");
        btn_username = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txt_user_name);
        complexName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.complex_name);

        image = (ImageView)navigationView.getHeaderView(0).findViewById(R.id.imageView);
        background_image = (ImageView)navigationView.getHeaderView(0).findViewById(R.id.background_image);
        email_txt = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txt_email_address);

        btn_username.setText(username);
        complexName.setVisibility(View.GONE);

        findViewById(R.id.btn_add_new_complex).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MemberWelcome.this, SearchCommunityActivity.class);
                // With CLEAR_TOP, if a SearchCommunityActivity is already in the task, the
                // activities above it are finished and it is brought forward instead of being
                // stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //Initializing DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START); //Setting the shadow

        // Links the drawer to the toolbar's home indicator; the overridden callbacks only defer to
        // the superclass.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // The toggle must receive the drawer events so its indicator follows the drawer's open and
        // closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every menu item logs the user out
                mDrawerLayout.closeDrawers();
                new LogoutRequest(MemberWelcome.this).execute();
                return true;
            }

        });

        mRecyclerView=(RecyclerView)findViewById(R.id.complex_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Started after the layout manager is set, so the adapter attached in prepareComplexList
        // already has a layout manager.
        new getPendingCommunityListAsync().execute();

        // Applies the current theme colours across the whole drawer layout view tree, header and
        // list included.
        MultiThemeController.getInstance().ChangeColor((ViewGroup) findViewById(R.id.drawer_layout));


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the restored state is applied, so that the indicator matches the drawer's
        // actual state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer instead of navigating up; every other item returns
        // false without calling the superclass.
        if (item.getItemId() == android.R.id.home){
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }

        return false;
    }

    /**
     * Parses responseData's "pending_requests" array into models and attaches a fresh adapter.
     * Each element needs the string keys comm_name, city, block_name, ru_num and comm_id. A
     * missing key throws, which ends the loop, but the rows built so far are still shown. Example:
     * with three entries where the second lacks "city", only the first row appears. A reply
     * without "pending_requests" yields an empty list.
     */
    void prepareComplexList() {
        _complexList = new ArrayList<MemberWelcome.ComplexModel>();
        if (null != responseData) {

            JSONObject data;
            try {
                data = new JSONObject(responseData);
                JSONArray pendingRequestList = data.getJSONArray("pending_requests");
                if (pendingRequestList.length() > 0) {

                    for (int i = 0; i < pendingRequestList.length(); ++i) {

                        // Maps city to Address and ru_num to UnitName, which the row shows as
                        // "block - unit".
                        ComplexModel _model = new ComplexModel(pendingRequestList.getJSONObject(i).getString("comm_name"),
                                pendingRequestList.getJSONObject(i).getString("city"), pendingRequestList.getJSONObject(i)
                                .getString("block_name"), pendingRequestList.getJSONObject(i).getString("ru_num"), pendingRequestList.getJSONObject(i).getString("comm_id"));
                        _complexList.add(_model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is attached on each call, so a retried fetch replaces the whole list
            // rather than merging into it.
            _adapter = new ComplexListAdapter(_complexList);
            mRecyclerView.setAdapter(_adapter);

        }
    }


   /**
    * Holds the display values of one pending request. As an inner class, each instance keeps a
    * reference to the activity.
    */
   public class ComplexModel {
        public String getComplexName() {
            return ComplexName;
        }

        public String getAddress() {
            return Address;
        }

        public String getBlockName() {
            return BlockName;
        }

        public String getUnitName() {
            return UnitName;
        }

        public String getComplexId() {
            return ComplexId;
        }

        public String ComplexName;
        public String Address;
        public String BlockName;
        public String UnitName;
        public String ComplexId;

        public ComplexModel(String complexName, String address, String blockName, String unitName, String id) {
            ComplexName = complexName;
            Address = address;
            BlockName = blockName;
            UnitName = unitName;
            ComplexId = id;
        }

    }

    /**
     * Binds one row per model. It keeps the caller's list by reference, so changing that list
     * changes what the adapter reports.
     */
    public class ComplexListAdapter extends RecyclerView.Adapter<MemberWelcome.ComplexListAdapter.MyViewHolder> {
        public List<ComplexModel> complexModelList;

        ComplexListAdapter(List<ComplexModel> moviesList) {
            this.complexModelList = moviesList;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView unitName, address, community_name,remindAdmin;

            MyViewHolder(View view) {
                super(view);

                community_name = (TextView) view.findViewById(R.id.community_name);
                address = (TextView) view.findViewById(R.id.community_address);
                unitName = (TextView) view.findViewById(R.id.txt_community_name);
                remindAdmin = (TextView) view.findViewById(R.id.remindAdmin);



            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Shows block and unit joined by " - ", for example block "B" and unit "204" give "B -
            // 204".
            holder.unitName.setText(complexModelList.get(position).getBlockName() + " - " + complexModelList.get(position).getUnitName());
            holder.address.setText(complexModelList.get(position).getAddress());
            holder.community_name.setText(complexModelList.get(position).getComplexName());

            // A new listener is set on every bind and captures the position passed in at bind
            // time.
            holder.remindAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commId = complexModelList.get(position).getComplexId();
                    showAlertDialog();

                }
            });

        }
        @Override
        public int getItemCount() {
            return complexModelList.size();
        }

        @Override
        public MemberWelcome.ComplexListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.complex_list_row, parent, false);

            return new MemberWelcome.ComplexListAdapter.MyViewHolder(itemView);
        }
    }

    /**
     * Builds and shows the reminder compose dialog. The inflated EditText and CheckBox views are
     * stored in activity fields, so RemindToAdminAsync.onPreExecute reads the most recently opened
     * dialog.
     */
    void showAlertDialog()
    {
        AlertDialog.Builder builder;
        final FrameLayout frameView;
        builder = new AlertDialog.Builder(mContext);
        frameView = new FrameLayout(mContext);

        builder.setView(frameView);

        // The dialog is created before inflating so that its own inflater, and with it the
        // dialog's theme, is used.
        alertDialog = builder.create();

        LayoutInflater inflater = alertDialog.getLayoutInflater();
        // Inflating into frameView attaches the layout and returns frameView itself, so the
        // lookups below search inside the dialog's content.
        final View dialoglayout = inflater.inflate(R.layout.remind_admin_layout, frameView);

        final TextInputLayout text_input_subject = (TextInputLayout) dialoglayout.findViewById(R.id.text_input_subject);
        final TextInputLayout text_input_message = (TextInputLayout) dialoglayout.findViewById(R.id.text_input_message);
        subject_txt = (EditText) dialoglayout.findViewById(R.id.subject);
        message_txt = (EditText) dialoglayout.findViewById(R.id.remind_message);
        disclose_email = (CheckBox) dialoglayout.findViewById(R.id.checked_disclose_email);
        TextView sendMessage = (TextView) dialoglayout.findViewById(R.id.confirm_btn);
        TextView cancel = (TextView) dialoglayout.findViewById(R.id.cancel_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Earlier errors are cleared first, so at most the first failing field shows an
                // error after each tap.
                text_input_subject.setErrorEnabled(false);
                text_input_message.setErrorEnabled(false);

                // Trimming makes whitespace-only input count as empty. The message is checked only
                // once the subject is non-empty.
                String subject = subject_txt.getText().toString().trim();
                String message = message_txt.getText().toString().trim();

                if (subject.length()==0)
                {
                    text_input_subject.setErrorEnabled(true);
                    text_input_subject.setError("Please enter subject");

                } else if (message.length()==0)
                {
                    text_input_message.setErrorEnabled(true);
                    text_input_message.setError("Please enter message");
                } else
                 {
                    // The dialog stays open while sending; only a success reply closes it.
                    new RemindToAdminAsync().execute();
                }

            }
        });

        alertDialog.show();


    }
    /**
     * Sends the reminder. Its worker reports outcomes as progress codes: "0" for success (status
     * 260), "1" for no network, "2" for a server or authorization failure, and "3" for status 500.
     * The server message is passed along where there is one.
     */
    private class RemindToAdminAsync extends AsyncTask<Void, String, String> {
        AppResponseBean response;
        String subject, body, exceptionMessage;
        int discloseEmail;

        @Override
        protected void onPreExecute() {

            // Reads the untrimmed text, while the validation above trimmed it.
            subject = subject_txt.getText().toString();
            body = message_txt.getText().toString();
            // The checkbox is sent as 1 when checked and 0 when not.
            discloseEmail = disclose_email.isChecked() ? 1 : 0;

            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Sending your request to admin please wait."));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                ServerConnection connection = new ServerConnection("m_remind_admin_url");
                connection.addParams("comm_id", commId);
                connection.addParams("subject", subject);
                connection.addParams("body", body);
                connection.addParams("shall_disclose_email_id", discloseEmail);
                response = connection.getResponse(mContext);

                // Other status codes publish nothing, so onPostExecute only hides the spinner and
                // the compose dialog stays open.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                    return null;
                }
                if (response.getStatusCode() == 260) {
                    publishProgress("0", response.getStatusMessage());
                }


            } catch (ServerSystemException e) {
                // Server-system and not-authorized failures both map to code "2" and a missing
                // connection maps to code "1"; the exception message rides along as the second
                // value.
                Log.i("Member Welcome", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                Log.i("Member Welcome", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("Member Welcome", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("1", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is always one of the codes above; values[1] carries the message where one
            // was published.
            int key = Integer.parseInt(values[0]);

            // The isFinishing check skips dismissing while the activity is being torn down;
            // onDestroy handles that case.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
            switch (key) {
                case 0:
                    // Only success closes the compose dialog, so the user's text survives an error
                    // and is still there to retry.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    ACHelper.setAnalayticUserActions("Remind_Admin", MemberWelcome.this);
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, "Alert", Boolean.FALSE);
                    break;

                case 1:
                case 2:
                    // Offers a retry. A which value of 2 starts a new task instance, because an
                    // AsyncTask instance can only be executed once.
                    new AcNotification().showAlertDialog(
                            MemberWelcome.this,
                            key == 1 ? R.string.noNetworkConnection
                                    : R.string.systemErrorMessage, null,
                            "Try Again", "CLOSE", true, false,
                            new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    if (which == 2) {
                                        new RemindToAdminAsync().execute();
                                    }
                                }
                            }, null, Boolean.TRUE);
                    break;

                case 3:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, true, null, "Alert", Boolean.FALSE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden here too, because some status codes never publish progress.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        // Dismissed here so the dialog's window does not outlive the activity.
        if(null!=prg_dialog && prg_dialog.isShowing())
        {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Written by ProfileAsync's worker thread and read in its onProgressUpdate.
     */
    JSONObject json_object;

    /**
     * Loads the user's profile into the drawer header. Any failure is only printed, so the header
     * keeps the stored username and default images.
     */
    public class ProfileAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection connection = new ServerConnection("m_get_my_profile_url");
                response = connection.getResponse(getApplicationContext());
                String jsonString = response.getAppData();
                json_object = new JSONObject(jsonString);
                // Published only after parsing succeeds, so onProgressUpdate always sees a parsed
                // object.
                publishProgress("0");
            } catch (ServerSystemException | NoNetworkConnException | NotAuthorizedException | JSONException e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The progress bar is shared with the list task, so whichever of the two updates first
            // hides it.
            progress.setVisibility(View.GONE);

            try {
                user_name_text.setText("Welcome " + json_object.get("name"));
                btn_username.setText(json_object.getString("name"));
                // The same image URL feeds both the avatar and the header background.
                final String imageUrl = json_object.getString("prof_img_url");
                ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
                // The placeholder shows until the loader responds.
                image.setImageResource(R.drawable.empty_user_profile);
                imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("data","Image Load Error: " + error.getMessage());
                        image.setImageResource(R.drawable.ic_error_black_24dp);

                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        // ImageLoader may call onResponse right away with a null bitmap when the
                        // image is not cached yet; the placeholder is kept in that case.
                        if (response.getBitmap() != null) {
                            image.setImageBitmap(response.getBitmap());
                        }
                    }
                });

                email_txt.setText(json_object.getString("email"));

                background_image.setImageResource(R.drawable.ic_error_black_24dp);
                imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("data","Image Load Error: " + error.getMessage());
                        background_image.setImageResource(R.drawable.ic_error_black_24dp);

                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        if (response.getBitmap() != null) {
                            background_image.setImageBitmap(response.getBitmap());
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shown by the list task before fetching, and hidden by either task.
     */
    ProgressBar progress;

    /**
     * Fetches the pending request list. A 200 reply stores its data in responseData and publishes
     * code "1". Status 211 publishes "5", and 500, 257 or 258 publish "0"; neither matches a case
     * in onProgressUpdate, so both only hide the progress bar. Exceptions publish "2" for not
     * authorized, "3" for no network and "4" for a server-system failure.
     */
    private class getPendingCommunityListAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                ServerConnection connection = new ServerConnection("m_pending_join_complex_list");
                response = connection.getResponse(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    // Stored before publishing, because prepareComplexList reads the field rather
                    // than the published value.
                    responseData = response.getAppData();
                    publishProgress("1", response.getAppData());
                } else if (response.getStatusCode() == 211) {
                    publishProgress("5");
                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 257 || response.getStatusCode() == 258) {
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }

            } catch (ServerSystemException e) {
                Log.i("Member Welcome", e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i("Member Welcome", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Member Welcome", e.getMessage(), e);
                publishProgress("3");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int key = Integer.parseInt(values[0]);

            // Hidden for every code, including those that match no case below.
            progress.setVisibility(View.GONE);
            switch (key) {
                case 1:
                    prepareComplexList();
                    break;
                case 2:
                    new AcNotification().showAlertDialog(MemberWelcome.this,R.string.notAuthorizedError, null, "OK", null, false, false, null,null,Boolean.FALSE);
                    break;
                case 3:
                case 4:
                    new AcNotification().showAlertDialog(
                            MemberWelcome.this,
                            key == 3 ? R.string.noNetworkConnection
                                    : R.string.systemErrorMessage, null,
                            "Try Again", "CLOSE", true, false,
                            new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    if (which == 2) {
                                        // A new instance is required, because a finished AsyncTask
                                        // cannot be executed again.
                                        new getPendingCommunityListAsync().execute();
                                    }
                                }
                            }, null, Boolean.TRUE);
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Also hides the bar when nothing was published, for example on a status code not
            // handled above.
            progress.setVisibility(View.GONE);

        }
    }
}
