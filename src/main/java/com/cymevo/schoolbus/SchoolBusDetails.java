/*
 * Shows one school bus's details, taken from the launching intent's extras, and loads from the
 * server the list of users linked to that bus. From this screen the user can delete the bus, open
 * its movement view or dial the contact number. onCreate binds the views first, then starts the
 * user fetch, draws the details and wires the list and buttons. Both background tasks report their
 * outcome to the UI thread as a numeric string code through publishProgress, and onProgressUpdate
 * switches on that code. The tasks share the exceptionMessage field, the two progress bars and the
 * error panel, whose retry button is rebound by whichever task last reported an error.
 */
package com.cymevo.schoolbus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolBusDetails extends AppCompatActivity {
    private Activity context;
    /**
     * Written on the worker thread just before a code that reads it is published. The error-panel
     * branches put it into panelText1.
     */
    String exceptionMessage = "";
    private ImageView backBtn, blur_image,dialContactNumber;
    private CircularNetworkImageView schoolBusImage;
    private TextView schoolName, driverName, contactNumber, routeNumber, schoolBusName,emptyText,panelText1;
    private View mErrorPanel;
    private ProgressBar progress,deleteProgress;
    private Button viewBusMovement;
    private RecyclerView recyclerView;
    /**
     * Created empty in initViewMember and handed to the adapter, which keeps this same list
     * object. It only grows, when the fetch task reports code 1.
     */
    private List<BusDetailsModel> associatedUserList;
    private BusAssociatedUserAdapter userAdapter;
    private String logged_in_userid;
    private String profile_img, school_name,contact_number, driver_name, route_number;
    String school_bus_id;
    /**
     * Holds the fetch task's server reply. DeleteBus declares its own field with this name, so the
     * two tasks do not share a reply.
     */
    private AppResponseBean response;
    Button deleteBus;
    private Button retry;
    private TextView unitNameLable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_bus_details_layout);
        // apply the theme's status bar colour
        MultiThemeController.getInstance().setStatusBarColour(this);

        context=this;
        logged_in_userid =new ACHelper().getLoggedInUserId(context);
        // Must run before the task, fillBusDeatails and the adapter below, because all of them use
        // views or the list that it assigns.
        initViewMember();

        Bundle bundle = getIntent().getExtras();
        // With no extras, every detail field stays null. The screen then shows empty texts, hides
        // the dial icon, and requests the user list with "/null" as the id segment.
        if (bundle != null) {
            profile_img = bundle.getString("profile_image");
            school_bus_id = bundle.getString("school_bus_id");
            school_name = bundle.getString("school_name");
            driver_name = bundle.getString("driver_name");
            route_number = bundle.getString("route_number");
            contact_number=bundle.getString("contact_number");
        }
        FecthAssociatedUsers fecthAssociatedUsers=new FecthAssociatedUsers();
        fecthAssociatedUsers.execute();
        fillBusDeatails();
        // The adapter is given the same list object that code "1" fills on this thread before
        // calling notifyDataSetChanged to show the rows. The task is started above, and onPreExecute runs
        // inside execute() on this thread, so the progress bar is visible before the details are
        // drawn.
        userAdapter=new BusAssociatedUserAdapter(associatedUserList,context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(userAdapter);

        // Back Button click
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so that a second tap cannot call finish again while the
                // activity is closing.
                backBtn.setEnabled(false);
                /**hide any running progress bar before leaving **/
                if(progress!=null)
                    hideProgress(progress);
                if(deleteProgress!=null)
                    hideProgress(deleteProgress);

                SchoolBusDetails.this.finish();
            }
        });
        //delete Button Click
        deleteBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom layout is inflated into this FrameLayout after the dialog is created.
                // It is the view given to the builder, so the inflated title, text and buttons
                // appear inside the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                FrameLayout frameView = new FrameLayout(context);
                builder.setView(frameView);

                final AlertDialog alertDialog = builder.create();
                LayoutInflater inflater = alertDialog.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.delete_alert_dialoge, frameView);

                TextView title = (TextView) dialoglayout.findViewById(R.id.title);
                title.setText("Delete School Bus?");
                title.setVisibility(View.VISIBLE);
                TextView description = (TextView) dialoglayout.findViewById(R.id.description);
                description.setText("Are you sure you want to delete the School bus?");

                TextView yesBtn = (TextView) dialoglayout.findViewById(R.id.place_right);
                yesBtn.setText("Yes");
                TextView cncleBtn = (TextView) dialoglayout.findViewById(R.id.place_left);
                cncleBtn.setText("Cancel");
                // Starts the delete with the bus id held when Yes is tapped, then closes the
                // dialog. The DeleteBus task reports the outcome afterwards.
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DeleteBus(school_bus_id).execute();
                        alertDialog.dismiss();
                    }
                });
                cncleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // A touch outside the dialog does not close it, so the user has to pick Yes or
                // Cancel.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
        // onClick listener for view bus movement button
        viewBusMovement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the id, school name and image are passed. The fragment is shown as a dialog
                // under the tag "bus_movement".
                Bundle bundle=new Bundle();
                bundle.putString("school_bus_id",school_bus_id);
                bundle.putString("school_name", school_name);
                bundle.putString("profile_image", profile_img);
                SchoolBusMovementFragment schoolBusMovementFragment=new SchoolBusMovementFragment();
                schoolBusMovementFragment.setArguments(bundle);
                schoolBusMovementFragment.show(getSupportFragmentManager(),"bus_movement");
            }
        });

        // Dial contact number
        dialContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with a tel URI opens the dialer with the number filled in and does
                // not place the call. The icon is visible only when contact_number is non-empty,
                // so this listener normally gets a number.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", contact_number, null));

                final PackageManager packageManager = context.getPackageManager();
                // Devices without the telephony feature get an alert instead of the dial intent.
                boolean isCompatable = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

                if (isCompatable) {
                    Log.v("PhoneIntent", "has phone feature " + packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
                    startActivity(intent);
                }else{
                    new AcNotification().showalertdialog(context,"Your device do not support calling feature", false);
                }
            }
        });

        // Runs after every view is bound and wired, so the theme colours reach the whole scroll
        // container.
        ViewGroup container = (ViewGroup) findViewById(R.id.schoolbus_detailsscrollviewcontainer);
        MultiThemeController.getInstance().ChangeColor(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**initialize the views of the layout**/
    private void initViewMember() {

        Toolbar toolbar = findViewById(R.id.school_bus_details_toolbar);

        // The blur image is set as not enabled.
        blur_image = (ImageView) findViewById(R.id.blur_image);
        blur_image.setEnabled(false);

        schoolBusImage = (CircularNetworkImageView) findViewById(R.id.school_bus_details_img);

        schoolName = (TextView) findViewById(R.id.school_bus_details_schoolname);
        driverName = (TextView) findViewById(R.id.school_bus_details_drivername);
        contactNumber= (TextView)findViewById(R.id.school_bus_details_contactnumber);
        routeNumber = (TextView) findViewById(R.id.school_bus_details_route_number);
        viewBusMovement = (Button) findViewById(R.id.view_bus_movement);
        schoolBusName = (TextView) findViewById(R.id.school_bus_details_name);

        backBtn = (ImageView) findViewById(R.id.school_bus_details_back_btn);
        // Re-enabled here because the back listener disables it before finishing.
        backBtn.setEnabled(true);

        dialContactNumber=(ImageView)findViewById(R.id.school_bus_details_contactnumber_icon);

        progress=(ProgressBar)findViewById(R.id.progress_bar);
        deleteProgress=(ProgressBar)findViewById(R.id.delete_progress_bar);

        recyclerView=(RecyclerView)findViewById(R.id.school_bus_details_associated_user_list);
        associatedUserList=new ArrayList<>();

        emptyText=(TextView)findViewById(R.id.school_bus_details_emptyText);

        //Error Panel
        ViewStub viewStub = (ViewStub) findViewById(R.id.errorViewStub);
        // The panel's text view and retry button exist only after the stub is inflated, so they
        // are looked up after this call. The panel stays hidden until a task reports an error.
        mErrorPanel = viewStub.inflate();
        panelText1 = (TextView) findViewById(R.id.contentpanel_error_panel_textview_1);
        retry = (Button) findViewById(R.id.contentpanel_error_panel_button_retry);
        mErrorPanel.setVisibility(View.GONE);

        deleteBus = (Button) findViewById(R.id.delete_bus);

        unitNameLable=(TextView) findViewById(R.id.school_bus_details_user_name_label);

    }

    /**Fill the Bus Details in layout**/

    private void fillBusDeatails() {

        // Sets the placeholder first, so the circle shows an image even when no URL is given or
        // the load fails.
        schoolBusImage.setDefaultImageResId(R.drawable.empty_user_profile);
        schoolName.setText(school_name);
        driverName.setText(driver_name);
        routeNumber.setText(route_number);
        // An empty or null number shows "-" and hides the dial icon.
        if(contact_number != null && !contact_number.equals("")) {
            contactNumber.setText(contact_number);
            dialContactNumber.setVisibility(View.VISIBLE);
        }else{
            contactNumber.setText("-");
            dialContactNumber.setVisibility(View.GONE);
        }
        // String concatenation turns a null into the text "null". For example, school "Oak" and
        // route "7" give "Oak - 7".
        schoolBusName.setText(school_name + " - " + route_number);
            if (profile_img != null) {
                try {
                    ImageLoader mImageLoader = ACAndroidApplication.getInstance().getImageLoader();
                    // The listener shows the placeholder while loading and the error drawable if
                    // the request fails. setImageUrl then binds the same URL to the network image
                    // view.
                    mImageLoader.get(profile_img,ImageLoader.getImageListener(schoolBusImage,R.drawable.empty_user_profile,
                            R.drawable.ic_error_black_24dp));
                    schoolBusImage.setImageUrl(profile_img, mImageLoader);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                schoolBusImage.setDefaultImageResId(R.drawable.empty_user_profile);
            }

    }

    /**** show Progress ****/
    private void showProgress( ProgressBar progress){
        progress.setVisibility(View.VISIBLE);
    }

    /**** hideProgress ****/
    private void hideProgress(ProgressBar progress){
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        /**Hide the progress bars when the activity is destroyed **/
        if (progress != null || context.isFinishing())
            hideProgress(progress);
        if(deleteProgress!=null || context.isFinishing())
            hideProgress(deleteProgress);
    }

    /*****get Associated users details*****/
    private class FecthAssociatedUsers extends AsyncTask<String, String, String> {
        ServerConnection conn;
        /**
         * Each task run has its own list. A retry creates a new task, so rows parsed by a failed
         * run never reach the adapter.
         */
        private final List<BusDetailsModel> loadedUsers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(progress);
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                conn = new ServerConnection("m_associted_user_url");
                // The bus id becomes the last path segment. For example, id "42" appends "/42" to
                // the URL that ServerConnection resolves for "m_associted_user_url".
                conn.setAdditionalURLString("/"+school_bus_id);
                response =conn.getResponse(getApplicationContext());

                String jsonStr = response.getAppData();
                Log.v("BusDetails","Response: "+jsonStr);
                // Only a 200 reply is parsed. A 500 reply publishes code 4 with the server's
                // message. Any other status publishes nothing, so only the progress bar is hidden
                // in onPostExecute.
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // The nested object and array are read as strings and parsed again. A missing
                    // key or bad JSON throws JSONException, which leads to code 3.
                    JSONObject bus_details=new JSONObject(jsonObject.getString("school_bus_details"));

                    JSONArray usersList=new JSONArray (bus_details.getString("school_bus_users"));
                    Log.v("BusDetails","usersList"+usersList);
                    // Three users give three rows and code "1". An empty array gives code "0",
                    // which shows the empty text and the delete button.
                    if(usersList.length()>0){
                        for (int i = 0; i < usersList.length(); i++) {
                            JSONObject json = usersList.getJSONObject(i);
                            BusDetailsModel bus_users = new BusDetailsModel(json.getString("user_id"),json.getString("user_name"),
                                    json.getString("user_profile_image"),json.getString("unit_details"));
                            loadedUsers.add(bus_users);

                        }
                        publishProgress("1");

                    }
                    else {
                        publishProgress("0");

                    }

                }
                if (response.getStatusCode() == HttpURLConnection
                        .HTTP_INTERNAL_ERROR) {
                    String statusMessage = response.getStatusMessage();
                    publishProgress("4", statusMessage);
                }

            }catch (JSONException | ServerSystemException | RuntimeException e) {

                Log.i("BusDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (NotAuthorizedException e) {
                Log.i("BusDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                // Code 2 is the only case that does not go through the error panel. It shows an
                // alert built with SchoolBus.class.
                publishProgress("2");

            } catch (NoNetworkConnException e) {
                Log.i("BusDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            // The result is unused. onPostExecute relies only on the codes already published.
            return null;


        }
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is always one of the digit strings published by doInBackground, so
            // parseInt does not fail. The varargs name hides the activity's progress bar field,
            // which is why the bar is reached through SchoolBusDetails.this below.
            int exceptionType = Integer.parseInt(progress[0]);
            switch(exceptionType){
                case 0:
                    // The delete button is made visible only on this branch, when the bus has no
                    // linked users.
                    deleteBus.setVisibility(View.VISIBLE);
                    unitNameLable.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    break;
                case 1:
                    // Adding into the existing list, rather than replacing it, keeps the adapter
                    // pointing at the object it was built with. notifyDataSetChanged then redraws
                    // the rows.
                    associatedUserList.addAll(loadedUsers);
                    userAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    AcNotification acNotification =new AcNotification();
                    acNotification.showAlert(true, context.getString(R.string.notAuthorizedError), context, SchoolBus.class);
                    break;
                case 3:
                    deleteBus.setVisibility(View.GONE);
                    // Hides the bar at once, before onPostExecute runs, so the error panel is not
                    // covered by the spinner.
                    hideProgress(SchoolBusDetails.this.progress);
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    /*Show Message TETXT*/
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Rebinds retry to a fresh fetch. This replaces any delete retry that
                    // DeleteBus set earlier.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mErrorPanel.setVisibility(View.GONE);
                            FecthAssociatedUsers fecthAssociatedUsers=new FecthAssociatedUsers();
                            fecthAssociatedUsers.execute();
                        }
                    });
                    break;
                case 4:
                    acNotification = new AcNotification();
                    // The server's status message may contain HTML markup. For example,
                    // "<b>Busy</b>" is shown in bold in the alert.
                    Spanned msg = Html.fromHtml(String.valueOf(progress[1]));
                    acNotification.showAlertDialog(context, 0, msg, "OK", null, false, true, null, "Alert", false);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress(progress);
            // conn is assigned at the start of doInBackground, and its parameters are cleared once
            // the task has finished.
            conn.clearParams();
        }
    }
    /**Delete Bus**/
    private class DeleteBus extends  AsyncTask<String,String,String>{

        /**
         * These fields belong to the task. The id is fixed when the task is constructed, so a
         * retry passes the same id on.
         */
        AppResponseBean response;
        String school_bus_id;
        ServerConnection con;

        public DeleteBus(String school_bus_id) {
            this.school_bus_id=school_bus_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(deleteProgress);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                con = new ServerConnection("m_delete_bus_url");
                // The empty-string prefix makes no difference. Id "42" still gives "/42".
                con.setAdditionalURLString(""+"/"+school_bus_id);
                Log.i("BusDetails", "id :" + school_bus_id);
                response = con.getResponse(getApplicationContext());
                // On 200, code 0 is published and the status is logged by the else branch below,
                // since 200 is not 500.
                if(response.getStatusCode()==HttpURLConnection.HTTP_OK){
                    con.addParams("school_bus_id",school_bus_id);
                    publishProgress("0");
                }
                if (response.getStatusCode() == HttpURLConnection
                        .HTTP_INTERNAL_ERROR) {
                    String statusMessage = response.getStatusMessage();
                    publishProgress("1", statusMessage);
                } else {
                    Log.v("BusDetails", "json: " + response.getStatusMessage() + "Response Code" + response.getStatusCode());
                }
            } catch (ServerSystemException e) {
                Log.i("BusDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                // No-network errors also use code 2. The message shown comes from
                // exceptionMessage, while the second element passed here is not read by the code 2
                // branch.
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                Log.i("BusDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("3", e.getMessage());
            }catch (NoNetworkConnException e){
                Log.i("BusDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Delete codes mean different things from the fetch task's codes. Here 0 is success, 1
            // a server message, 2 the error panel and 3 not authorized.
            int position = Integer.parseInt(progress[0]);
            switch (position) {
                case 0:
                    // Records the deletion as an analytics action before the confirmation alert,
                    // which is built with AddExistingBus.class.
                    ACHelper.setAnalayticUserActions("Deleted_School_Bus",SchoolBusDetails.this);
                    AcNotification acNotification =new AcNotification();
                    acNotification.showAlert(true, context.getString(R.string.bus_deleted_confirmation),
                            context, AddExistingBus.class);
                    break;
                case 1:
                    acNotification = new AcNotification();
                    Spanned msg = Html.fromHtml(String.valueOf(progress[1]));
                    acNotification.showAlertDialog(context, 0, msg, "OK", null, false, true, null, "Alert", false);
                    break;
                case 2:
                    /*Show Message TETXT*/
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is only set on retry, so this test holds whenever it
                            // runs. It starts a new delete with the same id.
                            if(view==retry){
                                mErrorPanel.setVisibility(View.GONE);
                                new DeleteBus(school_bus_id).execute();

                            }
                        }
                    });
                    break;
                case 3:
                    acNotification =new AcNotification();
                    // This not-authorized alert is built with SchoolBusDetails.class, while the
                    // fetch task's alert uses SchoolBus.class.
                    acNotification.showAlert(true, context.getString(R.string.notAuthorizedError), context, SchoolBusDetails.class);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The delete spinner is hidden only here, after every code has been handled. This
            // includes the success alert shown on code 0.
            hideProgress(deleteProgress);
            con.clearParams();

        }
    }

}
