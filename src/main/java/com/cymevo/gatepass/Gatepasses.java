/*
 * Shows a list of gate passes fetched from a server, for a member or an admin depending on the
 * "is_admin" intent extra, and lets the user filter the list by status and open, edit, issue or
 * cancel a pass. onCreate wires the RecyclerView to the shared my_gate_pass_list and starts
 * AsyncFetchMyGatePasses with the "active" filter. The fetch task parses the JSON into
 * GatePassModel objects in its own list, signs one thumbnail URL per pass through S3 using
 * temporary credentials from a token endpoint, and sorts by issued-for date, newest first. It then
 * copies the result into the adapter's list on the UI thread. AsyncCancelGatePass posts a
 * cancellation and reruns the active fetch when it succeeds; both tasks report their outcome
 * through string codes passed to publishProgress and handled in onProgressUpdate.
 */
package com.cymevo.gatepass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by the UI thread and by the doInBackground methods of the two
 * inner AsyncTasks.
 */
public class Gatepasses extends AppCompatActivity {
    // Views that the ButterKnife binding Gatepasses_ViewBinding fills.
    androidx.appcompat.widget.Toolbar toolbar;
    com.google.android.material.appbar.AppBarLayout appBarLayout;
    android.widget.TextView headerTitle;
    android.widget.TextView backBtnTitile;
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    android.widget.LinearLayout backBtn;
    android.widget.RelativeLayout createGatepass;
    RecyclerView gatepassListview;
    com.cymevo.customviews.widgets.animationutil.LoadingPage viewLoader;
    View noRecordsView;
    com.cymevo.customviews.widgets.HexLoader bottomLoader;

    //region Variables
    FloatingActionButton btn_new_gate_pass;

    /**
     * Created once in onCreate and shown only by AsyncCancelGatePass while a cancellation request
     * runs.
     */
    ProgressDialog progressDialog;
    /**
     * Last server reply, shared by both tasks; each doInBackground overwrites it, and the fetch
     * task overwrites it a second time with the token reply.
     */
    AppResponseBean response;
    String exceptionMessage;
    RecyclerView gatepasses_listview;
    /**
     * Volley image loader taken from the application and handed to each row's network image views.
     */
    ImageLoader imageLoader;
    /**
     * The activity itself, used as the Context for intents, colours, dialogs and string lookups,
     * including those made from background threads.
     */
    Activity mContext;

    /**
     * Read from the launching intent; it picks the list endpoint, the toolbar title, the issue
     * screen, and the analytics event names.
     */
    boolean is_admin;

    GatePassAdapter adapter;

    /**
     * The same list object the adapter holds, so it is changed in place with clear and addAll
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    ArrayList<GatePassModel> my_gate_pass_list;

    ProgressBar progress_indicator;
    TextView no_records_view;

    /**
     * Sent to the server as query flags; doInBackground rewrites all three from the filter string,
     * and a string it does not recognise leaves the previous values in place.
     */
    boolean include_active = true;
    boolean include_used = true;
    boolean include_cancelled = true;

    /**
     * The most recently built cancel-confirmation dialog; its yes and no buttons close it through
     * this field.
     */
    AlertDialog descDialog;

    //temporary credentials to access S3
    String SessionToken;
    String SecretAccessKey;
    String Expiration;
    String AccessKeyId;
    /**
     * Bucket in which the document thumbnail keys are presigned, read from the token reply by
     * parseToken.
     */
    String Bucket;
    String UserId;
    /**
     * Built only when the token request returns 200, otherwise it keeps its earlier value; while
     * it is null, rows get no signed thumbnail and fall back to the empty URL.
     */
    AmazonS3Client s3Client;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.my_gatepasses_layout);

        mContext = this;

        // With no extras the screen stays in member mode, because is_admin keeps its default of
        // false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            is_admin = extras.getBoolean("is_admin", false);
        }

        //set tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (is_admin)
            getSupportActionBar().setTitle(R.string.admin_gatepass_label);
        else
            getSupportActionBar().setTitle(R.string.gate_passes_label);


        ACAndroidApplication application = ACAndroidApplication.getInstance();
        imageLoader = application.getImageLoader();

        btn_new_gate_pass = (FloatingActionButton) findViewById(R.id.btn_new_gate_pass);
        // Both issue screens are started with request code 2000, which onActivityResult watches so
        // that a successful issue refreshes the list.
        btn_new_gate_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_admin) {
                    Intent intent = new Intent(mContext, AdminIssueGatePass.class);
                    startActivityForResult(intent, 2000);
                } else {
                    Intent intent = new Intent(mContext, MemberIssueGatePass.class);
                    startActivityForResult(intent, 2000);
                }
            }
        });

        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);

        my_gate_pass_list = new ArrayList<>();

        gatepasses_listview = (RecyclerView) findViewById(R.id.gatepasses_listview);
        progress_indicator = (ProgressBar) findViewById(R.id.progress_indicator);
        no_records_view = (TextView) findViewById(R.id.no_records_view);

        // The adapter receives the very list this activity later clears and refills, so a
        // notifyDataSetChanged call is enough to redraw it.
        adapter = new GatePassAdapter(mContext, my_gate_pass_list);

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        gatepasses_listview.setLayoutManager(llm);
        gatepasses_listview.setAdapter(adapter);

        AsyncFetchMyGatePasses fetchStatements = new AsyncFetchMyGatePasses();
        // The first load runs on the thread-pool executor so it is not queued behind other
        // AsyncTasks; later loads use execute, which runs on the serial executor.
        fetchStatements.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"active");

        //Set screen elements color according to selected theme.
        ViewGroup mainLayout = findViewById(R.id.theme_layout);
        MultiThemeController.getInstance().ChangeColor(mainLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 is shared by the issue, edit and view screens, and only RESULT_OK
        // reloads; the reload always uses "active", whatever filter was chosen last.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            AsyncFetchMyGatePasses fetchStatements = new AsyncFetchMyGatePasses();
            fetchStatements.execute("active");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Back arrow in the toolbar closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_filter:
                // The popup is anchored to the toolbar's filter action view and rebuilt on every
                // tap.
                PopupMenu popupMenu = new PopupMenu(mContext, findViewById(R.id.action_filter));
                popupMenu.getMenuInflater().inflate(R.menu.gate_pass_filter_menu, popupMenu.getMenu());
                // Items at positions 1, 2 and 3 get coloured titles that match the row status dots
                // (green active, red cancelled, orange used); the menu resource must list its
                // items in that order, or the wrong item is relabelled.
                MenuItem selectItem = popupMenu.getMenu().getItem(1);
                SpannableString s = new SpannableString("Active");
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green_variant_4)), 0, s.length(), 0);
                selectItem.setTitle(s);

                MenuItem cancelledItem = popupMenu.getMenu().getItem(2);
                SpannableString spannableString = new SpannableString("Cancelled");
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_variant_4)), 0, spannableString.length(), 0);
                cancelledItem.setTitle(spannableString);


                MenuItem usedItem = popupMenu.getMenu().getItem(3);
                SpannableString usedString = new SpannableString("Used");
                usedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.orange_color)), 0, usedString.length(), 0);
                usedItem.setTitle(usedString);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {


                            // Each choice empties the list and redraws it before loading, so the
                            // old rows disappear at once, then passes its filter word as the
                            // task's only parameter.
                            case R.id.action_all:
                                my_gate_pass_list.clear();
                                adapter.notifyDataSetChanged();
                                AsyncFetchMyGatePasses fetchStatements = new AsyncFetchMyGatePasses();
                                fetchStatements.execute("all");
                                return true;

                            case R.id.action_active:
                                my_gate_pass_list.clear();
                                adapter.notifyDataSetChanged();
                                AsyncFetchMyGatePasses fetchStatements1 = new AsyncFetchMyGatePasses();
                                fetchStatements1.execute("active");
                                return true;

                            case R.id.action_used:
                                my_gate_pass_list.clear();
                                adapter.notifyDataSetChanged();
                                AsyncFetchMyGatePasses fetchStatements3 = new AsyncFetchMyGatePasses();
                                fetchStatements3.execute("used");
                                return true;

                            case R.id.action_cancelled:
                                my_gate_pass_list.clear();
                                adapter.notifyDataSetChanged();
                                AsyncFetchMyGatePasses fetchStatements2 = new AsyncFetchMyGatePasses();
                                fetchStatements2.execute("cancelled");
                                return true;
                        }
                        // Any other popup item is still reported as handled.
                        return true;
                    }
                });
                popupMenu.show();
                break;
            default:
                // Unhandled ids return false so that other menu handlers can process them.
                return false;

        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gate_pass_menu, menu);
        return true;
    }



    /**
     * Wraps the activity's shared list; the Context argument is not stored, and binding uses the
     * outer mContext, imageLoader and is_admin.
     */
    public class GatePassAdapter extends RecyclerView.Adapter {

        private ArrayList<GatePassModel> mGatePassList;

        public GatePassAdapter(Context context, ArrayList<GatePassModel> statement_list) {
            mGatePassList = statement_list;
        }

        @Override
        public int getItemCount() {
            return mGatePassList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gate_pass_row_layout, parent, false);

            //Set screen elements color according to selected theme.
            ViewGroup mainLayout = view.findViewById(R.id.theme_layout);
            // The theme is applied once per created holder, not on every bind.
            MultiThemeController.getInstance().ChangeColor(mainLayout);

            return new GatePassRow(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Guards against a position beyond the list, which returns without binding.
            if (position < mGatePassList.size()) {
                final GatePassModel gate_pass_obj = mGatePassList.get(position);
                GatePassRow gatePassRow = (GatePassRow) holder;
                gatePassRow.gatepass_desc.setText(gate_pass_obj.getDescription());
                gatePassRow.issued_for_date.setText(gate_pass_obj.getIssued_for_date());
                gatePassRow.issue_to_name.setText(gate_pass_obj.getIssued_to_name());

                // Edit and cancel actions show only for an active pass, compared without regard to
                // case; a null or other status hides them.
                if (gate_pass_obj.getStatus() != null && gate_pass_obj.getStatus().toLowerCase().equals("active")) {
                    gatePassRow.actions_layout.setVisibility(View.VISIBLE);
                } else {
                    gatePassRow.actions_layout.setVisibility(View.GONE);
                }

                if (gate_pass_obj.getStatus() != null && gate_pass_obj.getStatus().toLowerCase().equals("active")) {
                    // mutate() gives this row its own drawable state, so changing the colour does
                    // not recolour other rows that share the same background drawable.
                    GradientDrawable shape = (GradientDrawable) gatePassRow.status_dot.getBackground().mutate();
                    shape.setColor(ContextCompat.getColor(mContext, R.color.green_variant_4));

                    // Each status dot gets a 2-pixel white outline in all three status cases.
                    shape.setStroke(2, ContextCompat.getColor(mContext,R.color.white));
                } else if (gate_pass_obj.getStatus() != null && gate_pass_obj.getStatus().toLowerCase().equals("cancelled")) {
                    GradientDrawable shape = (GradientDrawable) gatePassRow.status_dot.getBackground().mutate();
                    shape.setColor(ContextCompat.getColor(mContext, R.color.red_variant_4));

                    shape.setStroke(2, ContextCompat.getColor(mContext,R.color.white));
                } else if (gate_pass_obj.getStatus() != null && gate_pass_obj.getStatus().toLowerCase().equals("used")) {
                    GradientDrawable shape = (GradientDrawable) gatePassRow.status_dot.getBackground().mutate();
                    shape.setColor(ContextCompat.getColor(mContext, R.color.orange_color));

                    shape.setStroke(2,ContextCompat.getColor(mContext,R.color.white));
                }
                // The fallback image is set before the URL so the view has something to show while
                // loading.
                gatePassRow.pass_issued_to_image.setDefaultImageResId(R.drawable.profile_empty);
                gatePassRow.pass_issued_to_image.setImageUrl(gate_pass_obj.getIssued_to_profile_img_url(), imageLoader);

                gatePassRow.material_pass_photo.setDefaultImageResId(R.drawable.gatepass_ic);
                gatePassRow.material_pass_photo.setImageUrl(gate_pass_obj.getGate_pass_first_img_url(), imageLoader);

                // Listeners are reattached on every bind and capture this position's model, so a
                // recycled row always acts on the pass it currently shows.
                gatePassRow.cancel_gate_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String body = getResources().getString(R.string.cancel_gate_pass_vald_msg);
                        String title = "Cancel Pass";
                        // Opens a confirmation dialog; the cancel request is sent only from its
                        // yes button.
                        showCancelPassDailog(title, body, mContext, gate_pass_obj.getMaterial_pass_id());
                    }
                });
                // Both branches open the edit screen with the encrypted id and the admin flag;
                // request code 2000 makes a RESULT_OK reload the list.
                gatePassRow.edit_gate_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_admin) {
                            Intent intent = new Intent(mContext, EditGatePass.class);
                            intent.putExtra("enc_material_pass_id", gate_pass_obj.getMaterial_pass_id());
                            intent.putExtra("is_admin", is_admin);
                            startActivityForResult(intent, 2000);
                        } else {
                            Intent intent = new Intent(mContext, EditGatePass.class);
                            intent.putExtra("enc_material_pass_id", gate_pass_obj.getMaterial_pass_id());
                            intent.putExtra("is_admin", is_admin);
                            startActivityForResult(intent, 2000);
                        }
                    }
                });
                // Tapping the row body logs an admin or member analytics event, then opens the
                // detail screen under the same request code.
                gatePassRow.theme_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (is_admin)
                            ACHelper.setAnalayticUserActions("Admin_View_Gatepass", Gatepasses.this);
                        else
                            ACHelper.setAnalayticUserActions("Member_View_Gatepass", Gatepasses.this);


                        Intent intent = new Intent(mContext, ViewGatePass.class);
                        intent.putExtra("enc_material_pass_id", gate_pass_obj.getMaterial_pass_id());
                        intent.putExtra("is_admin", is_admin);
                        startActivityForResult(intent, 2000);
                    }
                });
            }


        }


        /**
         * Looks up the child views once per holder so that binding does not search the view tree
         * again.
         */
        public class GatePassRow extends RecyclerView.ViewHolder {
            TextView gatepass_desc;
            TextView issued_for_date;
            TextView issue_to_name;
            CircularNetworkImageView material_pass_photo;
            CircularNetworkImageView pass_issued_to_image;
            RelativeLayout theme_layout;
            RelativeLayout actions_layout;
            TextView edit_gate_pass;
            TextView cancel_gate_pass;
            ImageView status_dot;

            public GatePassRow(View itemView) {
                super(itemView);
                gatepass_desc = (TextView) itemView.findViewById(R.id.gatepass_desc);
                issued_for_date = (TextView) itemView.findViewById(R.id.issued_for_date);
                issue_to_name = (TextView) itemView.findViewById(R.id.issue_to_name);
                material_pass_photo = (CircularNetworkImageView) itemView.findViewById(R.id.material_pass_photo);
                pass_issued_to_image = (CircularNetworkImageView) itemView.findViewById(R.id.pass_issued_to_image);
                theme_layout = (RelativeLayout) itemView.findViewById(R.id.theme_layout);
                actions_layout = (RelativeLayout) itemView.findViewById(R.id.actions_layout);
                edit_gate_pass = (TextView) itemView.findViewById(R.id.edit_gate_pass);
                cancel_gate_pass = (TextView) itemView.findViewById(R.id.cancel_gate_pass);
                status_dot = (ImageView) itemView.findViewById(R.id.status_dot);

            }
        }
    }

    /**
     * Loads passes for one filter word ("all", "active", "cancelled" or "used"). Progress codes:
     * "1" rows ready, "4" empty array, "0" server 500 with its message, "2" not authorised, and
     * "3" followed by "1" for a JSON, parse or server-system error or "2" for no network.
     */
    private class AsyncFetchMyGatePasses extends AsyncTask<String, String, String> {

        /**
         * Kept so that the TRY AGAIN button can repeat the same filter.
         */
        String filter_cond_str;
        /**
         * Filled off the UI thread and copied into the adapter's list only in onProgressUpdate, so
         * the list the adapter reads never changes from a background thread.
         */
        ArrayList<GatePassModel> fetched_list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Hides the list and the empty message and shows the spinner; onPostExecute hides the
            // spinner and shows the list again, but only code "4" shows the empty message.
            no_records_view.setVisibility(View.GONE);
            gatepasses_listview.setVisibility(View.GONE);
            progress_indicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                filter_cond_str = params[0];

                // For example, "cancelled" sets the flags to false, false, true, so the server
                // returns only cancelled passes.
                if (filter_cond_str.equals("all")) {
                    include_active = true;
                    include_used = true;
                    include_cancelled = true;
                } else if (filter_cond_str.equals("active")) {
                    include_active = true;
                    include_used = false;
                    include_cancelled = false;
                } else if (filter_cond_str.equals("cancelled")) {
                    include_active = false;
                    include_used = false;
                    include_cancelled = true;
                } else if (filter_cond_str.equals("used")) {
                    include_active = false;
                    include_used = true;
                    include_cancelled = false;
                }

                ServerConnection connection;
                // Admins and members query different endpoints with the same three flags.
                if (is_admin) {
                    connection = new ServerConnection("m_admin_get_material_passes_list_url");
                } else {
                    connection = new ServerConnection("m_member_get_material_passes_list_url");
                }
                connection.addParams("include_active", include_active);
                connection.addParams("include_used", include_used);
                connection.addParams("include_cancelled", include_cancelled);
                // This is a blocking call; network, authorisation and server failures arrive as
                // the exceptions caught below.
                response = connection.getResponse(getApplicationContext());
                String data = response.getAppData();

                // Only 200 and 500 are handled; any other status publishes nothing, and
                // onPostExecute still hides the spinner.
                if (response.getStatusCode() == 200) {
                    fetched_list.clear();
                    // The reply must be an object holding a "material_passes" array; getJSONArray
                    // throws when the key is missing, which ends in code "3" with "1".
                    JSONObject object = new JSONObject(data);
                    JSONArray statement_details = object.getJSONArray("material_passes");
                    if (statement_details != null && statement_details.length() > 0) {

                        // Credentials are requested only when there is at least one pass, and this
                        // call replaces the shared response with the token reply.
                        ServerConnection connection1 = new ServerConnection("m_get_token_url");
                        response = connection1.getResponse(mContext);
                        if (response.getStatusCode() == 200) {
                            String data1 = response.getAppData();
                            // parseToken must fill the key fields before they are read on the next
                            // line.
                            parseToken(data1);
                            //initialize credentials for Amazon S3 through temporary access keys
                            BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                            s3Client = new AmazonS3Client(basicSessionCredentials);
                        }

                        // Issued-for dates arrive as year-month-day and are shown as
                        // day/month/year; Locale.US keeps the digits and separators fixed whatever
                        // the device locale.
                        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                        for (int i = 0; i < statement_details.length(); i++) {
                            GatePassModel gatePassModel = new GatePassModel();
                            JSONObject object1 = statement_details.getJSONObject(i);
                            String desc_str = statement_details.getJSONObject(i).getString("description");
                            gatePassModel.setDescription(desc_str);
                            gatePassModel.setMaterial_pass_id(statement_details.getJSONObject(i).getString("enc_material_pass_id"));
                            // A date that does not match the pattern throws ParseException, which
                            // fails the whole load with code "3"; no partial list is shown.
                            Date issued_for_date = parser.parse(statement_details.getJSONObject(i).getString("issued_for_date"));
                            String issued_for_date_str = format1.format(issued_for_date);
                            gatePassModel.setDate_issued_for(issued_for_date);
                            gatePassModel.setIssued_for_date(issued_for_date_str);
                            // The issued-on timestamp is parsed with a time of day and stored on
                            // the model.
                            gatePassModel.setDate_issued_on(parser1.parse(statement_details.getJSONObject(i).getString("issued_on")));
                            gatePassModel.setStatus(statement_details.getJSONObject(i).getString("status"));
                            gatePassModel.setIssued_to_profile_img_url(getIssuedToProfileImgUrl(statement_details.getJSONObject(i)));
                            // Starts empty and is replaced only when the pass has a document and
                            // an S3 client exists.
                            gatePassModel.setGate_pass_first_img_url("");

                            String org_issued_to_name_str = null;

                            // The display name field depends on the pass type; a type other than
                            // the three listed leaves the name null.
                            if (object1.getString("material_pass_type").equals("Service Staff")) {
                                org_issued_to_name_str = object1.getString("issued_to_service_staff_name");
                            } else if(object1.getString("material_pass_type").equals("Maintenance Staff")) {
                                org_issued_to_name_str = object1.getString("issued_to_staff_name");
                            } else if(object1.getString("material_pass_type").equals("Visitor")) {
                                org_issued_to_name_str = object1.getString("issued_to_visitor_name");
                            }
                            gatePassModel.setIssued_to_name(org_issued_to_name_str);

                            JSONArray gate_pass_documents_list = null;
                            // isNull is true for both a missing key and an explicit JSON null, so
                            // getJSONArray is called only when the key holds a value.
                            if (!object1.isNull("material_pass_documents")) {
                                gate_pass_documents_list = object1.getJSONArray("material_pass_documents");
                            }

                            // Only the first document of a pass supplies the row thumbnail.
                            if (gate_pass_documents_list != null && gate_pass_documents_list.length() > 0 && s3Client != null) {
                                JSONObject object2 = gate_pass_documents_list.getJSONObject(0);
                                GatePassAttachment gatePassAttachment = new GatePassAttachment();
                                gatePassAttachment.setDocument_thumb_url(object2.getString("document_thumb_url"));
                                gatePassAttachment.setDocument_name(object2.getString("document_name"));
                                gatePassAttachment.setEnc_document_id(object2.getString("enc_document_id"));

                                // Expiry is one hour ahead: 1000 * 60 * 60 = 3,600,000 ms, which
                                // fits in int arithmetic before it is added to the long time.
                                Date expdate = new Date();
                                long msec = expdate.getTime();
                                expdate.setTime(msec + 1000 * 60 * 60);
                                // The document's thumbnail URL field is used as the object key
                                // inside Bucket.
                                URL url = s3Client.generatePresignedUrl(Bucket, gatePassAttachment.getDocument_thumb_url(), expdate);
                                String signed_url = url.toString();
                                gatePassAttachment.setSigned_url(signed_url);
                                gatePassModel.setGate_pass_first_img_url(signed_url);

                                gatePassModel.setMaterial_pass_documents(gatePassAttachment);
                            }
                            fetched_list.add(gatePassModel);
                        }

                        // Sorts in descending order by comparing obj2 to obj1; for example, passes
                        // for the 10th and the 12th come out with the 12th first. Collections.sort
                        // is stable, so passes with the same date keep the server's order.
                        Collections.sort(fetched_list, new Comparator<GatePassModel>() {
                            @Override
                            public int compare(GatePassModel obj1, GatePassModel obj2) {
                                return obj2.getDate_issued_for().compareTo(obj1.getDate_issued_for());

                            }
                        });
                        // Published only after the sort, so the UI copies an already ordered list.
                        publishProgress("1");

                    } else {
                        // An empty array gives code "4", which clears the list and shows the
                        // no-records message.
                        publishProgress("4");
                    }

                } else if (response.getStatusCode() == 500) {
                    // The server's message is shown as HTML in an OK-only dialog.
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }

            } catch (JSONException | ServerSystemException | ParseException e) {
                Log.i("Gatepasses", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");

            } catch (NotAuthorizedException e) {
                Log.i("Gatepasses", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Gatepasses", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            // values[0] is always one of the numeric codes published above, so parseInt does not
            // fail here.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    // Runs on the UI thread, so clearing, filling and notifying happen together
                    // with no partly updated list visible.
                    my_gate_pass_list.clear();
                    my_gate_pass_list.addAll(fetched_list);
                    adapter.notifyDataSetChanged();
                    break;

                case 0:
                    new AcNotification().showAlertDialog(mContext, 0 , Html.fromHtml(values[1]), "OK", null, false, false, null, null, Boolean.FALSE);
                    break;
                case 3:
                    int exception_type = Integer.parseInt(values[1]);
                    int msg = exception_type == 1 ? R.string.systemErrorMessage : R.string.noNetworkConnection;
                    // A click id of 2 starts a new fetch with the same filter, or with "active" if
                    // none was recorded.
                    new AcNotification().showAlertDialog(mContext, msg, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int id) {
                            if (id == 2) {
                                AsyncFetchMyGatePasses fetchStatements = new AsyncFetchMyGatePasses();
                                fetchStatements.execute(filter_cond_str != null ? filter_cond_str : "active");
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 4:
                    // The empty message appears, and onPostExecute then shows the now empty
                    // RecyclerView behind it.
                    my_gate_pass_list.clear();
                    adapter.notifyDataSetChanged();
                    no_records_view.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including errors, so the spinner never stays visible.
            progress_indicator.setVisibility(View.GONE);
            gatepasses_listview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The context argument is used only to get the inflater; the dialog itself is built on this
     * activity.
     */
    public void showCancelPassDailog(String title, String msg, Context context, final String enc_material_pass_id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_data_dialog, (ViewGroup) findViewById(R.id.layout_root));

        //Set screen elements color according to selected theme.
        ViewGroup mainLayout = layout.findViewById(R.id.layout_root);
        MultiThemeController.getInstance().ChangeColor(mainLayout);

        TextView title_str = layout.findViewById(R.id.title);
        TextView msg_str = (TextView) layout.findViewById(R.id.message);
        title_str.setText(title);
        msg_str.setText(msg);

        Button no_btn = (Button) layout.findViewById(R.id.no_btn);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog; nothing is sent.
                if (descDialog != null && descDialog.isShowing())
                    descDialog.cancel();
            }
        });

        Button yes_btn = (Button) layout.findViewById(R.id.yes_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes closes the dialog first, logs an admin or member analytics event, then
                // starts the cancel request for the captured id.
                if (descDialog != null && descDialog.isShowing())
                    descDialog.cancel();

                if(is_admin) {
                    ACHelper.setAnalayticUserActions("Admin_Cancel_Gatepass", Gatepasses.this);
                } else {
                    ACHelper.setAnalayticUserActions("Member_Cancel_Gatepass", Gatepasses.this);
                }
                AsyncCancelGatePass cancelGate1 = new AsyncCancelGatePass();
                cancelGate1.execute(enc_material_pass_id);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        // Stored before show so that both button listeners can reach the open dialog.
        descDialog = builder.create();
        descDialog.show();
    }

    /**
     * Picks the profile image field by pass type, returning "" for other types; a missing field
     * for a known type throws JSONException, which the fetch task reports as code "3" with "1".
     */
    public String getIssuedToProfileImgUrl(JSONObject gate_pass_obj) throws JSONException {
        String profile_img_url_str = "";
        if(gate_pass_obj.getString("material_pass_type").equals("Service Staff")) {
            profile_img_url_str = gate_pass_obj.getString("service_staff_prof_img_url");
        } else if(gate_pass_obj.getString("material_pass_type").equals("Maintenance Staff")) {
            profile_img_url_str = gate_pass_obj.getString("staff_prof_img_url");
        } else if(gate_pass_obj.getString("material_pass_type").equals("Visitor")) {
            profile_img_url_str = gate_pass_obj.getString("visitor_prof_img_url");
        }

        return profile_img_url_str;
    }


    /**
     * Cancels one pass by its encrypted id, sending an empty cancellation note, and uses the same
     * progress codes as the fetch task except "4".
     */
    private class AsyncCancelGatePass extends AsyncTask<String, String, String> {

        /**
         * Kept so that TRY AGAIN can resend the same cancellation.
         */
        String enc_material_pass_id;

        @Override
        protected void onPreExecute() {
            // Not cancellable, so the user cannot dismiss it while the request is running.
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Cancelling Gate Pass..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                enc_material_pass_id  = params[0];

                ServerConnection connection;
                connection = new ServerConnection("m_cancel_material_pass_url");
                // The encrypted id is appended to the cancel endpoint's URL.
                connection.setAdditionalURLString(enc_material_pass_id);
                connection.addParams("cancellation_note", "");
                response = connection.getResponse(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    publishProgress("1");

                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }

            }  catch (ServerSystemException e) {
                Log.i("Gatepasses", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");

            } catch (NotAuthorizedException e) {
                Log.i("Gatepasses", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Gatepasses", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 1:
                    // After a successful cancel the list reloads with "active", whatever filter
                    // was chosen last.
                    Toast.makeText(mContext, "Gate Pass cancelled successfully", Toast.LENGTH_LONG).show();
                    AsyncFetchMyGatePasses fetchStatements = new AsyncFetchMyGatePasses();
                    fetchStatements.execute("active");
                    break;
                case 0:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, Boolean.FALSE);
                    break;
                case 3:

                    int exception_type = Integer.parseInt(values[1]);
                    int msg = exception_type == 1 ? R.string.systemErrorMessage : R.string.noNetworkConnection;
                    new AcNotification().showAlertDialog(mContext, msg, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int id) {
                            if (id == 2) {
                                // Retries with the id saved from the first attempt.
                                AsyncCancelGatePass cancelGate = new AsyncCancelGatePass();
                                cancelGate.execute(enc_material_pass_id);
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;

                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Dismisses only while the dialog is showing and the activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
        }
    }
    /**
     * Reads six required string keys from the token reply; a missing key throws JSONException
     * before the S3 client is built and fails the whole fetch.
     */
    private void parseToken(String data) throws JSONException {
        JSONObject json = new JSONObject((data));
        SessionToken = json.getString("SessionToken");
        SecretAccessKey = json.getString("SecretAccessKey");
        Expiration = json.getString("Expiration");
        AccessKeyId = json.getString("AccessKeyId");
        Bucket = json.getString("Bucket");
        UserId = json.getString("UserId");
    }
}
