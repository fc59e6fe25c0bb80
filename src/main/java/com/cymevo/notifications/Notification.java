/*
 * Shows the notifications stored in the local SQLite table, filtered by category check boxes whose
 * state is kept in the "LoginScreen" shared preferences. On load and on refresh, allstart turns
 * the saved boxes into a comma list of type codes in filterValues. filterData then picks the
 * argument for fillData, which queries through getNotificationArray and hands the list to
 * MultiViewTypeAdapter. The filter button must call prepareUnreadNotificationsData before
 * showFilterDialog, because the dialog's unread badges read filteredList and its Save button
 * writes the preferences and filters again. Visitor rows send approve, reject or leave-at-gate
 * decisions through VisitorApproveAsync, and swiping a row left deletes it. Errors reach the UI by
 * setting exceptionMessage and sending message 2 to ExceptionHandler.
 */
package com.cymevo.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACNotificationDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GcmIntentService;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNotificationDataSource;
import com.cymevo.util.AcNotification;
import com.cymevo.visitors.DeleteVisitor;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends AppCompatActivity {
    ProgressBar progressBar;
    /**
     * The list the adapter is built from. fillData clears and refills this same object, and the
     * swipe handler and removeItem remove from it, so the activity's and the adapter's views of
     * the data stay in step.
     */
    ArrayList<NotificationDetail> notificationDetailArrayList;
    RecyclerView notification_rview;
    TextView read_all, no_notification, panelText1;
    Button retry;
    MultiViewTypeAdapter rvAdapter;
    ProgressDialog progressDialog;
    private View mErrorPanel;
    View setting;
    Context context;
    /**
     * Set just before message 2 is sent to ExceptionHandler, which copies it into the error panel.
     * VisitorApproveAsync writes it from its background thread.
     */
    String exceptionMessage = null;
    private final String TAG = Notification.class.getSimpleName(); //Make logs
    /**
     * One Paint reused on every swipe frame by onChildDraw, so drawing does not allocate a new one
     * each time.
     */
    private Paint paint = new Paint();
    /**
     * A comma list of type codes such as "6,17". allstart leaves it empty when All is on, and Save
     * sets it to "-" when All is checked. filterData, the broadcast receiver and showFilterDialog
     * all read it.
     */
    String filterValues = "";
    /**
     * When true, showFilterDialog restores the boxes from preferences; when false, it rebuilds
     * them from filterValues. Save clears it only after a saved selection that is not All.
     */
    boolean is_first_time_load = true;
    CheckBox all_chk_box, ivr_check_box, classifieds_chk_box, staff_chk_box, visitor_chk_box, forums_chk_box, others_check_box;
    TextView ivr_unread_count_text, classified_unread_count_text, staff_unread_count_text, visitor_unread_count_text, forums_unread_count_text, all_unread_count_text, others_unread_count_text;
    /**
     * Rebuilt on each filter-button press by prepareUnreadNotificationsData and read by
     * setUnreadCount. It holds seven entries in a fixed order, and index 6 is always the Others
     * entry.
     */
    private List<NotificationFilterModel> filteredList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationDetailArrayList = new ArrayList<NotificationDetail>();
        setContentView(R.layout.notification_layout); //Load the layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        ResourceBundle urlBundle = ResourceBundle.getBundle("com.cymevo.url"); //Get urls from url properties
        ACAuthorization acAuthorization = ACAuthorization.getAuthorization(); //Var to check if user is authorized user
        setSupportActionBar(toolbar);
        setting = findViewById(R.id.setting);
        // The settings entry is shown only if the current user's authorization allows the
        // preferences URL key; otherwise it is removed from the layout.
        if (acAuthorization.isAllowed(urlBundle.getString("m_update_user_preferences"))) {
            setting.setVisibility(View.VISIBLE);
        } else {
            setting.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.show_filter).setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_notification); // Provide your custom title
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        notification_rview = (RecyclerView) findViewById(R.id.notification_rview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        notification_rview.setLayoutManager(linearLayoutManager); // set LayoutManager to RecyclerView
        ViewStub stub = (ViewStub) findViewById(R.id.error_panel); //Declare a error message panel which will pop up if any error occur
        mErrorPanel = stub.inflate(); //Inflate the layout
        panelText1 = (TextView) findViewById(R.id.panelText1); //Retrieve Text view
        // The stub is inflated once here, so the later findViewById calls for panelText1 and retry
        // in ExceptionHandler find the views. The panel stays hidden until an error message
        // arrives.
        hideLogic(mErrorPanel);
        // This must be set before allstart runs below, because allstart and filterData read
        // preferences through context.
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both extras must be present. The row with that id is marked as acted on in the
            // database, and a non-cancelable expiry dialog is shown.
            if (extras.containsKey("expire_notification") && extras.containsKey("expire_notification_id")) {
                ACNotificationDataSource.updateActiondb(this, extras.getString("expire_notification_id"));
                AcNotification acNotification = new AcNotification();
                acNotification.showAlertDialog(context, R.string.notification_expire_label, null, null, "OK", false, false, null, null, Boolean.FALSE);
            }
        }
        // Remembered for the up button: when this is false, going up opens HomeScreen instead of
        // just finishing.
        if (extras != null) {
            if (extras.containsKey("from_home_screen")) {
                from_home_screen = true;
            } else {
                from_home_screen = false;
            }
        } else {
            from_home_screen = false;
        }
        // This one dialog is shared. VisitorApproveAsync shows it, and ExceptionHandler,
        // onPostExecute and onDestroy dismiss it.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        read_all = findViewById(R.id.read_all);
        no_notification = findViewById(R.id.no_notification);
        // Runs only after the progress bar, list, error panel, read_all, no_notification and
        // setting views are all found, since allstart touches each of them.
        allstart();
        findViewById(R.id.show_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The counts must be computed first, because showFilterDialog calls
                    // setUnreadCount, which iterates filteredList. Any failure in either step
                    // shows a generic toast.
                    prepareUnreadNotificationsData();
                    showFilterDialog();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        ViewGroup cardView = findViewById(R.id.root_layout); //Take main layout in view group
        MultiThemeController multiThemeController = MultiThemeController.getInstance(); // get instance of MultiThemeController class
        multiThemeController.ChangeColor(cardView);//Call changeColor method to change the theme of view
        MultiThemeController.getInstance().setStatusBarColour(this);// Custom color function to match status bar with theme
    }

    private boolean from_home_screen;

    /**
     * Rebuilds filterValues from the saved boxes, reloads the list, attaches swipe handling and
     * wires the read-all and settings buttons. Example: All off, only Staff and IVR on gives
     * "6,17," and then "6,17". It is called again for a retry, from the broadcast receiver and
     * after a visitor decision.
     */
    public void allstart() {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        filterValues = "";
        // Every preference defaults to true, so a user who never saved a filter is treated as
        // having All checked.
        if (sharedPreferences.getBoolean("notif_filter_all_chk_box", true)) {
            filterValues = "";
            is_first_time_load = true;
        } else {
            if (sharedPreferences.getBoolean("notif_filter_staff_chk_box", true))
                filterValues += "6,";
            if (sharedPreferences.getBoolean("notif_filter_forums_chk_box", true))
                filterValues += "2,";
            if (sharedPreferences.getBoolean("notif_filter_visitor_chk_box", true))
                filterValues += "12,";
            if (sharedPreferences.getBoolean("notif_filter_classifieds_chk_box", true))
                filterValues += "16,";
            if (sharedPreferences.getBoolean("notif_filter_ivr_check_box", true))
                filterValues += "17,";
            // Drops the trailing comma, so "6,2," becomes "6,2". When no category box is on, the
            // string stays empty and filterData decides what an empty value means.
            if (filterValues.contains(",")) {
                filterValues = filterValues.substring(0, filterValues.trim().length() - 1);
            }
        }
        // filterData reads the All and Others choices from preferences itself, so only the
        // category list comes from filterValues.
        filterData();
        try {
            // Any failure while attaching the swipe helper is reported to Crashlytics, and the
            // list still loads.
            enableSwipe();
        } catch (Exception e) {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(new Exception(e));
        }
        progressBar.setVisibility(View.INVISIBLE);
        // setOnClickListener replaces any earlier listener, so calling allstart again does not
        // stack handlers.
        read_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every row now in the list as read, covering only what the current filter
                // shows. The reload then greys the rows.
                for (NotificationDetail notificationDetail : notificationDetailArrayList) {
                    ACNotificationDataSource.updatedb(getApplicationContext(), notificationDetail.getUnique_id());
                }
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                // Removes the system tray notification posted under this tag and id, the same pair
                // cancelNotificaiton uses.
                mNotificationManager.cancel("ApnaGcmIntentService", 4);
                filterData();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationPreferences.class);
                // Request code 101 is the one onActivityResult checks before showing the returned
                // message.
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * Replaces the shared list's contents with the query result. A non-empty result gets a fresh
     * adapter. An empty one only notifies the existing adapter, which holds the same now-empty
     * list, and shows the empty-state text.
     */
    private void fillData(String value) {
        try {
            notificationDetailArrayList.clear();
            ArrayList<NotificationDetail> temp_arrayl = getNotificationArray(value);
            notificationDetailArrayList.addAll(temp_arrayl);
        } catch (ServerSystemException e) {
            e.printStackTrace();
            exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
            // The error panel is shown through the handler, and the code below still runs with
            // whatever the list holds after clear.
            ExceptionHandler.sendEmptyMessage(2);
        }
        if (notificationDetailArrayList.size() > 0) {
            no_notification.setVisibility(View.INVISIBLE);
            rvAdapter = new MultiViewTypeAdapter(notificationDetailArrayList);
            notification_rview.setAdapter(rvAdapter);
        } else {
            if (rvAdapter != null)
                rvAdapter.notifyDataSetChanged();
            no_notification.setVisibility(View.VISIBLE);
        }
    }

    public static void showLogic(View mView) {
        mView.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View mView) {
        mView.setVisibility(View.GONE);
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread.
     * Background code can send it a message to change views.
     */
    private Handler ExceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 2 is handled; other message codes are ignored.
            if (msg.what == 2) {
                panelText1 = (TextView) findViewById(R.id.panelText1);
                retry = (Button) findViewById(R.id.retry);
                panelText1.setText(exceptionMessage);
                showLogic(mErrorPanel);
                // Retry hides the panel and reloads through allstart.
                retry.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        hideLogic(mErrorPanel);
                        refresh();
                    }
                });
                progressBar.setVisibility(View.GONE);
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
            }
        }
    };

    private void refresh() {
        allstart();
    }

    /**
     * When the notification service broadcasts a new arrival, the list reloads, but only while
     * filterValues is empty (All on after allstart, or no categories chosen).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (filterValues.length() == 0)
                allstart();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(GcmIntentService.BROADCAST_ACTION);
        try {
            // Registered in onResume and removed in onPause, so arrivals reload the list only
            // while the screen is in front. The empty catches absorb registration errors.
            registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Opened from anywhere but the home screen, up navigation starts HomeScreen with
                // CLEAR_TOP, so the existing home instance is reused and the activities above it
                // are cleared.
                if (!from_home_screen) {
                    Intent intent = new Intent(this, HomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                return true;
        }
        return false;
    }

    /**
     * Marks the row read in the database and removes the tray notification, before a visitor
     * decision is sent.
     */
    private void cancelNotificaiton(String mId) {
        ACNotificationDataSource.updatedb(getApplicationContext(), mId);
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel("ApnaGcmIntentService", 4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds rows from the notification table. value "0" skips the category query, an empty value
     * selects every row, and any other value must be a comma list of integers such as "12,16",
     * because it is spliced into the IN clause. Rows of types outside the five categories are
     * added when Others is on and All is off.
     */
    public ArrayList<NotificationDetail> getNotificationArray(String value) throws ServerSystemException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        SQLiteDatabase db = ACNotificationDBHelper.getInstance(Notification.this).getDB();
        ArrayList<NotificationDetail> notificationDetailArrayList = new ArrayList<NotificationDetail>();
        if (!value.equalsIgnoreCase("0")) {
            String query = "SELECT * FROM " + "notification";
            if (value.length() > 0)
                query = "SELECT * FROM " + "notification" + " where " + "type" + " in (" + value + ")";
            Cursor cursor = db.rawQuery(query + " order by  'display_time' DESC", null);
            try {
            while (cursor.moveToNext()) {
                // SELECT * is read by position, so this mapping depends on the table's column
                // order: 0 community id, 3 read flag, 4 type, 5 subject, 6 raw display time, 8
                // unique id, 10 display text, 11 action status.
                NotificationDetail current_notification = new NotificationDetail();
                current_notification.setComm_id(cursor.getString(0));
                current_notification.setComm_name(cursor.getString(1));
                current_notification.setJson_string(cursor.getString(2));
                current_notification.setRead_flag(cursor.getInt(3) > 0);
                current_notification.setSubject(cursor.getString(5));
                current_notification.setType(cursor.getString(4));
                current_notification.setDisplay_string(cursor.getString(10));
                ACHelper aCHelper = new ACHelper();
                // The stored time is turned into relative text here, so the list shows the
                // converted string and not the raw column value.
                current_notification.setDisplay_time(aCHelper.parsegetRelativeTime(cursor.getString(6), Notification.this));
                current_notification.setRead_time(cursor.getString(7));
                current_notification.setUnique_id(cursor.getString(8));
                current_notification.setPosted_by(cursor.getString(9));
                current_notification.setAction_status(cursor.getInt(11) > 0); // For Accept and reject
                // Each row is inserted at the front, so the list ends up in the reverse of cursor
                // order.
                notificationDetailArrayList.add(0, current_notification);
            }
            } finally {
                cursor.close();
            }
        }
        // These rows are also inserted at the front, after the category rows, so they come before
        // them in the final list.
        if ((sharedPreferences.getBoolean("notif_filter_others_check_box", true) && !sharedPreferences.getBoolean("notif_filter_all_chk_box", true))) {
            String query1 = "SELECT * FROM " + "notification" + " where " + "type" + " not in (2,12,6,17,16) ";
            Cursor cursor1 = db.rawQuery(query1 + " order by  'display_time' DESC", null);
            try {
            while (cursor1.moveToNext()) {
                NotificationDetail current_notification = new NotificationDetail();
                current_notification.setComm_id(cursor1.getString(0));
                current_notification.setComm_name(cursor1.getString(1));
                current_notification.setJson_string(cursor1.getString(2));
                current_notification.setRead_flag(cursor1.getInt(3) > 0);
                current_notification.setSubject(cursor1.getString(5));
                current_notification.setType(cursor1.getString(4));
                current_notification.setDisplay_string(cursor1.getString(10));
                ACHelper aCHelper = new ACHelper();
                current_notification.setDisplay_time(aCHelper.parsegetRelativeTime(cursor1.getString(6), Notification.this));
                current_notification.setRead_time(cursor1.getString(7));
                current_notification.setUnique_id(cursor1.getString(8));
                current_notification.setPosted_by(cursor1.getString(9));
                current_notification.setAction_status(cursor1.getInt(11) > 0); // For Accept and reject
                notificationDetailArrayList.add(0, current_notification);
            }
            } finally {
                cursor1.close();
            }
        }
        return notificationDetailArrayList;
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * One list row. read_flag and action_status drive the grey text and the hidden decision
     * buttons in onBindViewHolder, and json_string holds the extra fields that visitor and type-37
     * rows parse.
     */
    public class NotificationDetail {
        String comm_id, comm_name, json_string, type, display_string, display_time, read_time, unique_id, subject, posted_by;
        Boolean read_flag;
        boolean action_status;

        public NotificationDetail() {
        }

        public boolean getAction_status() {
            return action_status;
        }

        public void setAction_status(boolean action_status) {
            this.action_status = action_status;
        }

        public String getPosted_by() {
            return posted_by;
        }

        public void setPosted_by(String posted_by) {
            this.posted_by = posted_by;
        }

        public void setRead_flag(Boolean read_flag) {
            this.read_flag = read_flag;
        }

        public String getComm_id() {
            return comm_id;
        }

        public void setComm_id(String comm_id) {
            this.comm_id = comm_id;
        }

        public String getComm_name() {
            return comm_name;
        }

        public void setComm_name(String comm_name) {
            this.comm_name = comm_name;
        }

        public void setJson_string(String json_string) {
            this.json_string = json_string;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDisplay_string() {
            return display_string;
        }

        public void setDisplay_string(String display_string) {
            this.display_string = display_string;
        }

        public void setRead_time(String read_time) {
            this.read_time = read_time;
        }

        public String getDisplay_time() {
            return display_time;
        }

        public void setDisplay_time(String dispay_time) {
            this.display_time = dispay_time;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(String unique_id) {
            this.unique_id = unique_id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * One entry in the filter dialog. Id matches the type codes in the queries, with 0 for All and
     * 99 for Others, and Count holds the unread total that setUnreadCount shows.
     */
    class NotificationFilterModel {
        public String Title;
        public int Count;
        public int Id;

        public NotificationFilterModel(int ID, String title, int count) {
            Title = title;
            Count = count;
            this.Id = ID;
        }
    }

    /**
     * Resets all seven counts to zero and then fills in the unread counts. Example: unread rows of
     * types 2, 2 and 12 give Forums 2 and Visitors 1, and the other categories stay at 0. Rows
     * with read_flag 0 count as unread.
     */
    public void prepareUnreadNotificationsData() throws ServerSystemException {
        SQLiteDatabase db = ACNotificationDBHelper.getInstance(Notification.this).getDB();
        filteredList = new ArrayList<>();
        filteredList.add(new NotificationFilterModel(0, "All", 0));
        filteredList.add(new NotificationFilterModel(2, "Forums", 0));
        filteredList.add(new NotificationFilterModel(12, "Visitors", 0));
        filteredList.add(new NotificationFilterModel(6, "Staff", 0));
        filteredList.add(new NotificationFilterModel(16, "Classifieds", 0));
        filteredList.add(new NotificationFilterModel(17, "IVR", 0));
        filteredList.add(new NotificationFilterModel(99, "Others", 0));
        String query1 = "SELECT " + "type" + ", " + "count" + "(" + "type" + ")" + " ";
        // Grouping by type returns one (type, count) row per category that has unread rows.
        // Categories with none return no row and keep 0.
        Cursor cursor = db.rawQuery(query1 + " FROM " + "notification" + " where " + "type" + " in (2,12,6,17,16) and read_flag== '0' group by " + "type" + " " + " order by  'display_time' DESC", null);
        while (cursor.moveToNext()) {
            int i = 0;
            for (NotificationFilterModel model : filteredList) {
                // Each row is matched to its entry by numeric type, so a type column that does not
                // parse as an integer throws here.
                if (model.Id == Integer.valueOf(cursor.getString(0))) {
                    model.Count = Integer.valueOf(cursor.getString(1));
                }
                filteredList.set(i, model);
                i++;
            }
        }
        cursor.close();
        // With no GROUP BY, this aggregate returns a single row holding the total number of unread
        // rows outside the five categories.
        Cursor others_cursor = db.rawQuery(query1 + " FROM " + "notification" + " where " + "type" + " not in (2,12,6,17,16)" + " and read_flag== '0' " + "  order by  'display_time' DESC", null);
        while (others_cursor.moveToNext()) {
            // Index 6 is the Others entry added last above.
            NotificationFilterModel model = filteredList.get(6);
            model.Count = Integer.valueOf(others_cursor.getString(1));
            filteredList.set(6, model);
        }
        others_cursor.close();
    }

    /**
     * Builds the non-cancelable filter dialog, sets each box from preferences or from
     * filterValues, shows unread badges, and on Save stores the boxes and filters the list again.
     */
    void showFilterDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final FrameLayout frameView = new FrameLayout(this);
        builder.setView(frameView);
        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.notification_filter_layout, frameView);
        all_chk_box = dialoglayout.findViewById(R.id.all_chk_box);
        staff_chk_box = dialoglayout.findViewById(R.id.staff_chk_box);
        forums_chk_box = dialoglayout.findViewById(R.id.forums_chk_box);
        visitor_chk_box = dialoglayout.findViewById(R.id.visitor_chk_box);
        classifieds_chk_box = dialoglayout.findViewById(R.id.classifieds_chk_box);
        others_check_box = dialoglayout.findViewById(R.id.others_check_box);
        ivr_unread_count_text = dialoglayout.findViewById(R.id.ivr_unread_count_text);
        classified_unread_count_text = dialoglayout.findViewById(R.id.classified_unread_count_text);
        staff_unread_count_text = dialoglayout.findViewById(R.id.staff_unread_count_text);
        visitor_unread_count_text = dialoglayout.findViewById(R.id.visitor_unread_count_text);
        forums_unread_count_text = dialoglayout.findViewById(R.id.forums_unread_count_text);
        all_unread_count_text = dialoglayout.findViewById(R.id.all_unread_count_text);
        others_unread_count_text = dialoglayout.findViewById(R.id.others_unread_count_text);
        ivr_check_box = dialoglayout.findViewById(R.id.ivr_check_box);
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // On the first opening, or after All was saved, each box takes its saved preference, and
        // unsaved ones default to checked.
        if (is_first_time_load) {
            all_chk_box.setChecked(sharedPreferences.getBoolean("notif_filter_all_chk_box", true));
            staff_chk_box.setChecked(sharedPreferences.getBoolean("notif_filter_staff_chk_box", true));
            forums_chk_box.setChecked(sharedPreferences.getBoolean("notif_filter_forums_chk_box", true));
            visitor_chk_box.setChecked(sharedPreferences.getBoolean("notif_filter_visitor_chk_box", true));
            classifieds_chk_box.setChecked(sharedPreferences.getBoolean("notif_filter_classifieds_chk_box", true));
            ivr_check_box.setChecked(sharedPreferences.getBoolean("notif_filter_ivr_check_box", true));
            others_check_box.setChecked(sharedPreferences.getBoolean("notif_filter_others_check_box", true));
        } else {
            // Skipped when filterValues is "-" or empty. Otherwise only the listed categories are
            // checked, boxes not listed keep their state from the layout, and Others always comes
            // from preferences.
            if (!filterValues.contains("-") && filterValues.length() > 0) {
                String[] values = filterValues.trim().split(",");
                for (int i = 0; i < values.length; i++) {
                    int value = Integer.valueOf(values[i].trim());
                    switch (value) {
                        case 2:
                            forums_chk_box.setChecked(true);
                            break;
                        case 6:
                            staff_chk_box.setChecked(true);
                            break;
                        case 12:
                            visitor_chk_box.setChecked(true);
                            break;
                        case 16:
                            classifieds_chk_box.setChecked(true);
                            break;
                        case 17:
                            ivr_check_box.setChecked(true);
                            break;
                    }
                }
            }
            others_check_box.setChecked(sharedPreferences.getBoolean("notif_filter_others_check_box", true));
        }
        // Attached after the initial states are set, so restoring the boxes does not trigger this
        // cascade. Later, toggling All sets every other box to the same state.
        all_chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                staff_chk_box.setChecked(state);
                forums_chk_box.setChecked(state);
                visitor_chk_box.setChecked(state);
                classifieds_chk_box.setChecked(state);
                ivr_check_box.setChecked(state);
                others_check_box.setChecked(state);
            }
        });
        dialoglayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
        // Needs filteredList, which the filter button fills just before it opens this dialog.
        setUnreadCount();
        dialoglayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same encoding as allstart, except that All becomes "-" instead of an
                // empty string. Example: Forums and Visitors checked gives "2,12,", which is
                // trimmed to "2,12".
                filterValues = "";
                if (all_chk_box.isChecked()) {
                    filterValues = "-";
                    is_first_time_load = true;
                } else {
                    if (staff_chk_box.isChecked())
                        filterValues += "6,";
                    if (forums_chk_box.isChecked())
                        filterValues += "2,";
                    if (visitor_chk_box.isChecked())
                        filterValues += "12,";
                    if (classifieds_chk_box.isChecked())
                        filterValues += "16,";
                    if (ivr_check_box.isChecked())
                        filterValues += "17,";
                    if (filterValues.contains(",")) {
                        filterValues = filterValues.substring(0, filterValues.trim().length() - 1);
                    }
                }
                // Preferences are written before filterData runs, because filterData reads the All
                // and Others choices from them.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("notif_filter_all_chk_box", all_chk_box.isChecked());
                editor.putBoolean("notif_filter_staff_chk_box", staff_chk_box.isChecked());
                editor.putBoolean("notif_filter_forums_chk_box", forums_chk_box.isChecked());
                editor.putBoolean("notif_filter_visitor_chk_box", visitor_chk_box.isChecked());
                editor.putBoolean("notif_filter_classifieds_chk_box", classifieds_chk_box.isChecked());
                editor.putBoolean("notif_filter_ivr_check_box", ivr_check_box.isChecked());
                editor.putBoolean("notif_filter_others_check_box", others_check_box.isChecked());
                editor.apply();
                filterData();
                // With nothing at all selected, a toast asks for a choice and the dialog stays
                // open. By this point the preferences are already saved and the list is already
                // refiltered.
                if (!all_chk_box.isChecked() && !others_check_box.isChecked() && filterValues.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select atleast one option to proceed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Once a selection that is not All is saved, the next opening rebuilds the boxes
                // from filterValues.
                if (is_first_time_load && !all_chk_box.isChecked())
                    is_first_time_load = false;
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
        ViewGroup cardView = dialoglayout.findViewById(R.id.top_layout); //Take main layout in view group
        MultiThemeController multiThemeController = MultiThemeController.getInstance(); // get instance of MultiThemeController class
        multiThemeController.ChangeColor(cardView);//Call changeColor method to change the theme of view
        builder.setView(dialoglayout);
        // The dialog is not cancelable, so only Cancel or a successful Save closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Three cases: All on sends "" (every row); no categories with Others on sends "0" (only
     * Others rows); anything else sends filterValues. Example: All off, Others on, no categories
     * gives fillData("0").
     */
    private void filterData() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("notif_filter_all_chk_box", true)) {
            fillData("");
        } else if (filterValues.length() == 0 && sharedPreferences.getBoolean("notif_filter_others_check_box", true)) {
            fillData("0");
        } else {
            fillData(filterValues);
        }
    }

    /**
     * Hides every badge and then shows only those with a positive count. Each entry is matched by
     * Id, not by position in the list.
     */
    private void setUnreadCount() {
        staff_unread_count_text.setVisibility(View.GONE);
        forums_unread_count_text.setVisibility(View.GONE);
        visitor_unread_count_text.setVisibility(View.GONE);
        classified_unread_count_text.setVisibility(View.GONE);
        ivr_unread_count_text.setVisibility(View.GONE);
        all_unread_count_text.setVisibility(View.GONE);
        others_unread_count_text.setVisibility(View.GONE);
        int all_count = 0, forum_count = 0, visitor_count = 0, staff_count = 0, classified_count = 0, ivr_count = 0, others_count = 0;
        for (NotificationFilterModel notificationFilterModel : filteredList) {
            switch (notificationFilterModel.Id) {
                case 2:
                    forum_count = notificationFilterModel.Count;
                    if (forum_count > 0) {
                        forums_unread_count_text.setVisibility(View.VISIBLE);
                        forums_unread_count_text.setText("Unread " + String.valueOf(forum_count));
                    }
                    break;
                case 6:
                    staff_count = notificationFilterModel.Count;
                    if (staff_count > 0) {
                        staff_unread_count_text.setVisibility(View.VISIBLE);
                        staff_unread_count_text.setText("Unread " + String.valueOf(staff_count));
                    }
                    break;
                case 12:
                    visitor_count = notificationFilterModel.Count;
                    if (visitor_count > 0) {
                        visitor_unread_count_text.setVisibility(View.VISIBLE);
                        visitor_unread_count_text.setText("Unread " + String.valueOf(visitor_count));
                    }
                    break;
                case 16:
                    classified_count = notificationFilterModel.Count;
                    if (classified_count > 0) {
                        classified_unread_count_text.setVisibility(View.VISIBLE);
                        classified_unread_count_text.setText("Unread " + String.valueOf(classified_count));
                    }
                    break;
                case 17:
                    ivr_count = notificationFilterModel.Count;
                    if (ivr_count > 0) {
                        ivr_unread_count_text.setVisibility(View.VISIBLE);
                        ivr_unread_count_text.setText("Unread " + String.valueOf(ivr_count));
                    }
                    break;
                case 99:
                    others_count = notificationFilterModel.Count;
                    if (others_count > 0) {
                        others_unread_count_text.setVisibility(View.VISIBLE);
                        others_unread_count_text.setText("Unread " + String.valueOf(others_count));
                    }
                    break;
            }
            // The All badge is the sum of all entries. Example: Forums 2, Visitors 1 and Others 3
            // give "Unread 6", because the All entry's own count stays 0.
            all_count = all_count + notificationFilterModel.Count;
        }
        if (all_count > 0) {
            all_unread_count_text.setVisibility(View.VISIBLE);
            all_unread_count_text.setText("Unread " + String.valueOf(all_count));
        }
    }

    /**
     * Sends one visitor decision. The parameters in order are the gate pass id, the status text,
     * the host id, the row's unique id, the notification time and the time to live (the callers
     * default it to "30"). It reports back through the progress codes 1, 2 and 4.
     */
    class VisitorApproveAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A time to live that is not an integer throws NumberFormatException, which none
                // of the catches below handle.
                int time_to_live = Integer.parseInt(strings[5]);
                // The decision is sent only while the time since the notification, parsed with
                // this pattern, is below the time to live. Otherwise code 4 marks the row expired.
                if (ACHelper.timeDifference(strings[4], "dd-MMMM-yyyy hh:mm:ss a", context) < time_to_live) {
                    ServerConnection serverConnection = new ServerConnection("m_record_approval_decision");
                    serverConnection.addParams("gate_pass_id", strings[0]);
                    serverConnection.addParams("host_id", strings[2]);
                    serverConnection.addParams("status", strings[1]);
                    AppResponseBean responseBean = serverConnection.getResponse(context);
                    // A 200 reply reports success with the status and the row id. A 500 reply
                    // passes the server's message to a toast. Other codes publish nothing.
                    if (responseBean.getStatusCode() == 200) {
                        publishProgress("2", strings[1], strings[3]);
                    }
                    if (responseBean.getStatusCode() == 500) {
                        publishProgress("1", responseBean.getStatusMessage());
                    }
                } else {
                    publishProgress("4", strings[1], strings[3]);
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                ExceptionHandler.sendEmptyMessage(1);
            } catch (ParseException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread. Code 1 shows the server message.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    Toast.makeText(Notification.this, values[1], Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Marking the row as acted on makes the reload from allstart hide its decision
                    // buttons. The toast wording depends on which status was sent.
                    ACNotificationDataSource.updateActiondb(Notification.this, values[2]);
                    if (values[1].equals("approved"))
                        Toast.makeText(Notification.this, "Visitor is Approved successfully", Toast.LENGTH_SHORT).show();
                    else if (values[1].equals("accept package"))
                        Toast.makeText(Notification.this, "Security has been notified to collect the package", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(Notification.this, "Visitor is Rejected successfully", Toast.LENGTH_SHORT).show();
                    allstart();
                    break;
                case 4:
                    ACNotificationDataSource.updateActiondb(Notification.this, values[2]);
                    AcNotification acNotification = new AcNotification();
                    // The list reloads only after the user closes the expiry dialog.
                    acNotification.showAlertDialog(context, R.string.notification_expire_label, null, null, "OK", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int i) {
                            allstart();
                        }
                    }, null, Boolean.FALSE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The shared progress dialog is dismissed only while the activity is not finishing;
            // onDestroy dismisses it in that case.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preferences screen uses code 101. It must return RESULT_OK with data for its
        // "message" extra to appear in a snackbar.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && null != data) {
                String message = data.getStringExtra("message");
                show_snackbar(message, this);
            }
        }
    }

    /**
     * ctx is cast to Activity, so callers must pass an activity whose layout has root_layout. The
     * snackbar gets a dark background, white text and a success icon.
     */
    public void show_snackbar(String msg, Context ctx) {
        Activity activity = (Activity) ctx;
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.root_layout), msg, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.black));
        TextView txtv = (TextView) view.findViewById(com.cymevo.R.id.snackbar_text);
        txtv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
        txtv.setCompoundDrawablePadding(10);
        txtv.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        snackbar.show();
    }

    /**
     * Asks for a reason before a visitor is deleted. On OK with a reason, DeleteVisitor runs with
     * (reason, guid, community id), and the row at list_position is marked read in both the
     * database and the adapter.
     */
    public void showPopup(final String guid, final String commu_id, Context mContext, final int list_position, final NotificationDetail temp_notification) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final FrameLayout frameView = new FrameLayout(mContext);
        final Context ctx = mContext;
        final EditText reason_input;
        final TextView reason_input_txt_error;
        builder.setView(frameView);
        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.visitor_delete_dialog, frameView);
        reason_input_txt_error = (TextView) dialoglayout.findViewById(R.id.reason_input_txt_error);
        reason_input = (EditText) dialoglayout.findViewById(R.id.reason);
        dialoglayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason made only of spaces counts as empty and shows the error text instead of
                // submitting.
                if (reason_input.getText().toString().trim().length() == 0) {
                    reason_input_txt_error.setVisibility(View.VISIBLE);
                } else {
                    DeleteVisitor deleteVisitor = new DeleteVisitor(ctx);
                    deleteVisitor.execute(reason_input.getText().toString(), guid, commu_id);
                    // The row is marked read only when the dialog was still showing, right after
                    // the delete task starts.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        ACNotificationDataSource.updatedb(getApplicationContext(), temp_notification.getUnique_id());
                        temp_notification.setRead_flag(true);
                        // list_position is the position captured at bind time. removeItem's range
                        // refresh rebinds the rows so that captured positions match again after a
                        // deletion.
                        rvAdapter.notificaiton_list.set(list_position, temp_notification);
                        rvAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialoglayout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
        builder.setView(dialoglayout);
        // The transparent window background lets the dialog layout's own shape show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Lets a row be swiped left to delete it, both from the database and from the list, and draws
     * a colored background with a delete icon behind the moving row. Dragging rows to reorder them
     * is disabled.
     */
    private void enableSwipe() {
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                try {
                    // The adapter position indexes the shared list directly, because the adapter
                    // holds the same list object.
                    int position = viewHolder.getAdapterPosition();
                    if (direction == ItemTouchHelper.LEFT) {
                        // The database row is deleted first, by unique id, and then removeItem
                        // drops it from the list and animates the change.
                        ACNotificationDataSource.delete_row(notificationDetailArrayList.get(position).unique_id);
                        rvAdapter.removeItem(position);
                        if (notificationDetailArrayList.size() > 0) {
                            no_notification.setVisibility(View.INVISIBLE);
                        } else {
                            no_notification.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                try {
                    Bitmap icon;
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        View itemView = viewHolder.itemView;
                        // The icon is a square one third of the row's height, inset by that same
                        // amount. Example: a row 90 px tall gives a width of 30, so the icon spans
                        // 30 to 60 px in from the edge and from the top.
                        float height = (float) itemView.getBottom() - (float) itemView.getTop();
                        float width = height / 3;
                        // A positive dX grows the background from the left edge. Otherwise it
                        // grows from the right edge by -dX; for example, dX of -200 colors the
                        // rightmost 200 px.
                        if (dX > 0) {
                            paint.setColor(Color.parseColor("#c8141d"));
                            RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                            c.drawRect(background, paint);
                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete_ic_white);
                            RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                            c.drawBitmap(icon, null, icon_dest, paint);
                        } else {
                            paint.setColor(Color.parseColor("#c8141d"));
                            RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                            c.drawRect(background, paint);
                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete_ic_white);
                            RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                            c.drawBitmap(icon, null, icon_dest, paint);
                        }
                    }
                    // The background is drawn first, and then the default call draws the shifted
                    // row over it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(notification_rview);
    }

    /**
     * Chooses a row layout from each item's numeric type: visitor-approval rows for 12, the
     * delivery row for 37, and the generic row for every other type. The list is shared with the
     * activity, so edits made there show here after a notify call.
     */
    public class MultiViewTypeAdapter extends RecyclerView.Adapter {
        private ArrayList<NotificationDetail> notificaiton_list;

        public class NotificationHolder extends RecyclerView.ViewHolder {
            TextView notification_string, posted_time, posted_by, subject, reject, comm_name;
            CardView root_layout;

            public NotificationHolder(View itemView) {
                super(itemView);
                notification_string = itemView.findViewById(R.id.notification_string);
                posted_time = itemView.findViewById(R.id.posted_time);
                posted_by = itemView.findViewById(R.id.posted_by);

                subject = itemView.findViewById(R.id.subject);
                comm_name = itemView.findViewById(R.id.comm_name);
                root_layout = itemView.findViewById(R.id.root_layout);
                reject = itemView.findViewById(R.id.reject);
            }
        }

        public class NotificationApproveHolder extends RecyclerView.ViewHolder {
            TextView visitor_name, mobile_number, date_time, block_and_unit, accept, reject, leave_at_gate;

            public NotificationApproveHolder(View itemView) {
                super(itemView);
                visitor_name = itemView.findViewById(R.id.visitor_name);
                mobile_number = itemView.findViewById(R.id.mobile_number);
                date_time = itemView.findViewById(R.id.date_time);
                NetworkImageView document = itemView.findViewById(R.id.document);
                accept = itemView.findViewById(R.id.accept);
                reject = itemView.findViewById(R.id.reject);
                leave_at_gate = itemView.findViewById(R.id.leave_at_gate);
                block_and_unit = itemView.findViewById(R.id.block_and_unit);
            }
        }

        public MultiViewTypeAdapter(ArrayList<NotificationDetail> arrayl) {
            this.notificaiton_list = arrayl;
        }

        @Override
        public int getItemViewType(int position) {
            // The type string must parse as an integer, and that number is used directly as the
            // view type.
            int cat = Integer.parseInt(notificaiton_list.get(position).getType());
            return cat;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            // Each view type here must match the holder class that onBindViewHolder casts to for
            // the same type.
            switch (viewType) {
                case 12:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approve_visitor_notification_layout, parent, false);
                    ViewGroup cardView = view.findViewById(R.id.root_layout); //Take main layout in view group
                    MultiThemeController multiThemeController = MultiThemeController.getInstance(); // get instance of MultiThemeController class
                    multiThemeController.ChangeColor(cardView);//Call changeColor method to change the theme of view
                    viewHolder = new NotificationApproveHolder(view);
                    break;
                case 37:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_delivery_disllow_row, parent, false);
                    viewHolder = new NotificationHolder(view);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row_layout, parent, false);
                    viewHolder = new NotificationHolder(view);
                    break;
            }
            return viewHolder;
        }

        /**
         * Removes from the activity's list, which is the same object this adapter holds. The range
         * notification rebinds the rows after it, so the positions captured in their click
         * listeners move down by one.
         */
        public void removeItem(int position) {
            notificationDetailArrayList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, notificationDetailArrayList.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {
            // Binding works from the row's type: 12 parses the JSON for visitor details and
            // decision buttons, 37 shows a reject link, and all other types show the generic text
            // and mark the row read on tap.
            final NotificationDetail temp_notification = notificaiton_list.get(listPosition);
            if (temp_notification != null) {
                final JSONObject extra_data;
                switch (Integer.parseInt(temp_notification.getType())) {
                    case 12:
                        try {
                            // A malformed json_string or a missing visit_timestamp jumps to the
                            // catch below, and the error panel is shown for this row.
                            extra_data = new JSONObject(temp_notification.json_string);
                            ((NotificationApproveHolder) holder).visitor_name.setText(extra_data.optString("visitor_name", "-"));
                            ((NotificationApproveHolder) holder).date_time.setText(ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss", extra_data.getString("visit_timestamp"), "dd-MM-yyyy hh:mm a"));
                            ((NotificationApproveHolder) holder).mobile_number.setText(extra_data.optString("mobile_number", "-"));
                            // The unit number is prefixed only when present. Example: ru_num "B12"
                            // and comm_name "North" give "B12, North"; an empty ru_num shows just
                            // "North".
                            String ru_num = extra_data.optString("ru_num", "");
                            ((NotificationApproveHolder) holder).block_and_unit.setText((!ru_num.equals("") ? ru_num + ", " : "") + extra_data.optString("comm_name", "-"));

                            // Read rows are greyed. Both branches set colors because recycled
                            // holders keep the last row's colors.
                            if (temp_notification.read_flag) {
                                ((NotificationApproveHolder) holder).visitor_name.setTextColor(getResources().getColor(R.color.gray));
                                ((NotificationApproveHolder) holder).date_time.setTextColor(getResources().getColor(R.color.gray));
                                ((NotificationApproveHolder) holder).mobile_number.setTextColor(getResources().getColor(R.color.gray));
                                ((NotificationApproveHolder) holder).block_and_unit.setTextColor(getResources().getColor(R.color.gray));
                            } else {
                                ((NotificationApproveHolder) holder).visitor_name.setTextColor(getResources().getColor(R.color.light_black));
                                ((NotificationApproveHolder) holder).date_time.setTextColor(getResources().getColor(R.color.light_black));
                                ((NotificationApproveHolder) holder).mobile_number.setTextColor(getResources().getColor(R.color.light_black));
                                ((NotificationApproveHolder) holder).block_and_unit.setTextColor(getResources().getColor(R.color.light_black));
                            }

                            // For Accept and reject
                            if (temp_notification.getAction_status()) {
                                ((NotificationApproveHolder) holder).accept.setVisibility(View.GONE);
                                ((NotificationApproveHolder) holder).reject.setVisibility(View.GONE);
                                ((NotificationApproveHolder) holder).leave_at_gate.setVisibility(View.GONE);
                            } else {
                                ((NotificationApproveHolder) holder).accept.setVisibility(View.VISIBLE);
                                ((NotificationApproveHolder) holder).reject.setVisibility(View.VISIBLE);
                                // The leave-at-gate button appears only when can_accept_package is
                                // "1" and the visitor is still awaiting a decision.
                                if (extra_data.optString("can_accept_package").equalsIgnoreCase("1"))
                                    ((NotificationApproveHolder) holder).leave_at_gate.setVisibility(View.VISIBLE);
                                else
                                    ((NotificationApproveHolder) holder).leave_at_gate.setVisibility(View.GONE);
                            }
                            ((NotificationApproveHolder) holder).accept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each button first marks the row read and clears the tray
                                    // notification, then runs the task on the thread pool, so
                                    // separate decisions can proceed in parallel. A missing
                                    // gate_pass_id, host_id or notification_time lands in the
                                    // catch.
                                    try {
                                        cancelNotificaiton(temp_notification.getUnique_id());
                                        new VisitorApproveAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, extra_data.getString("gate_pass_id"), "approved", extra_data.getString("host_id"), temp_notification.getUnique_id(), extra_data.getString("notification_time"), extra_data.optString("time_to_live", "30"));
                                    } catch (JSONException je) {
                                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                                        ExceptionHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                            ((NotificationApproveHolder) holder).reject.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        cancelNotificaiton(temp_notification.getUnique_id());
                                        new VisitorApproveAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, extra_data.getString("gate_pass_id"), "rejected", extra_data.getString("host_id"), temp_notification.getUnique_id(), extra_data.getString("notification_time"), extra_data.optString("time_to_live", "30"));
                                    } catch (JSONException je) {
                                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                                        ExceptionHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                            ((NotificationApproveHolder) holder).leave_at_gate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        cancelNotificaiton(temp_notification.getUnique_id());
                                        new VisitorApproveAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, extra_data.getString("gate_pass_id"), "accept package", extra_data.getString("host_id"), temp_notification.getUnique_id(), extra_data.getString("notification_time"), extra_data.optString("time_to_live", "30"));
                                    } catch (JSONException je) {
                                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                                        ExceptionHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        } catch (JSONException je) {
                            je.printStackTrace();
                            exceptionMessage = context.getString(R.string.systemErrorMessage);
                            ExceptionHandler.sendEmptyMessage(2);
                        }
                        break;
                    case 37:
                        ((NotificationHolder) holder).notification_string.setText(temp_notification.getDisplay_string());
                        ((NotificationHolder) holder).posted_time.setText(temp_notification.getDisplay_time());
                        ((NotificationHolder) holder).subject.setText(temp_notification.getSubject());
                        // An unread type-37 row shows the reject link; once the row is read, the
                        // link is hidden.
                        if (temp_notification.read_flag) {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).reject.setVisibility(View.GONE);
                        } else {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).reject.setVisibility(View.VISIBLE);
                        }
                        ((NotificationHolder) holder).reject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The guid comes from the row's JSON and the community id from
                                    // the row itself. A JSON failure is only logged, and no dialog
                                    // opens.
                                    JSONObject object = new JSONObject(temp_notification.json_string);
                                    showPopup(object.optString("guid"), temp_notification.getComm_id(), context, listPosition, temp_notification);
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                }
                            }
                        });
                        break;
                    default:
                        ((NotificationHolder) holder).notification_string.setText(temp_notification.getDisplay_string());
                        ((NotificationHolder) holder).posted_time.setText(temp_notification.getDisplay_time());
                        ((NotificationHolder) holder).posted_by.setText(temp_notification.getPosted_by());
                        ((NotificationHolder) holder).subject.setText(temp_notification.getSubject());
                        ((NotificationHolder) holder).comm_name.setText(temp_notification.getComm_name());

                        if (temp_notification.read_flag) {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).posted_by.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.gray));
                            ((NotificationHolder) holder).comm_name.setTextColor(getResources().getColor(R.color.gray));
                        } else {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).posted_by.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).comm_name.setTextColor(getResources().getColor(R.color.light_black));
                        }
                        ((NotificationHolder) holder).root_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a generic row marks it read in the database and in
                                // memory, then refreshes the list so it turns grey.
                                ACNotificationDataSource.updatedb(getApplicationContext(), temp_notification.getUnique_id());
                                temp_notification.setRead_flag(true);
                                rvAdapter.notificaiton_list.set(listPosition, temp_notification);
                                rvAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return notificaiton_list.size();
        }
    }
}
