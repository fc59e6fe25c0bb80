/*
 * Shows the user's stored notifications as a list, lets them mark rows read, approve or reject
 * waiting visitors, and open the action behind each notification. onCreateView builds the views
 * and calls allStart, which calls fillData, which calls getNotificationArray to read rows from the
 * local SQLite notification table into NotificationDetail objects. fillData refills the single
 * shared notificationDetailArrayList in place and attaches a MultiViewTypeAdapter that wraps that
 * same list, so edits to it are what the RecyclerView shows. onResume registers a receiver for
 * "UPDATE_NOTIFICATION_BADGE" that reloads the list, and onDestroy unregisters it. Row taps mark
 * the row read in the database, update the HomeScreenActivity badge and pass the row to
 * performNotificationAction, which routes by numeric type to an activity or an in-app dialog. Load
 * and parse failures go through ExceptionHandler, which shows an error panel with a retry button.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.db.ACNotificationDBHelper;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationFactory;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.gcm.PopUpNotificationBean;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNotificationDataSource;
import com.cymevo.util.AcNotification;
import com.cymevo.visitors.DeleteVisitor;
import com.cymevo.visitors.VisitorApproveAsync;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the notification list. The view fields are assigned only in onCreateView, so
 * fillData, ExceptionHandler and the adapter callbacks expect onCreateView to have run before they
 * touch them.
 */
public class ChatTabFragment extends Fragment {
    View mErrorPanel;
    View view;
    Gson gson = new Gson();
    /**
     * Message text for the error panel. It is written just before
     * ExceptionHandler.sendEmptyMessage(2), so the handler shows the most recent failure text.
     */
    String exceptionMessage = null;
    /**
     * Replaced by a new adapter each time fillData finds rows. When the reload comes back empty,
     * the old adapter stays attached and is only notified, and it still wraps the same list, which
     * is now cleared.
     */
    MultiViewTypeAdapter rvAdapter;
    /**
     * The host activity, set in onCreateView. onResume and onDestroy register and unregister the
     * receiver on it, and the row and dialog code uses it to start activities and read
     * preferences.
     */
    Context context;
    /**
     * Holds the receiver that this fragment registered, so onResume can unregister it before
     * registering a new one and onDestroy can release it.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * One list instance is created per onCreateView. fillData clears and refills it rather than
     * replacing it, and each adapter keeps a reference to it, so the adapter and this field always
     * refer to the same rows.
     */
    ArrayList<NotificationDetail> notificationDetailArrayList;
    RecyclerView notification_rview;
    TextView no_notification;
    ProgressBar progressBar;
    TextView panelText1;
    Button retry, buttonMarkAllAsRead;
    /**
     * Set to true each time a badge-update broadcast reaches the receiver. Because it is static,
     * the flag is shared by all instances of this fragment and outlives any single one.
     */
    static boolean notificationReceived = false;
    String filterValues = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public ChatTabFragment() {
    }

    /**
     * Inflates the layout, handles the expiry extras from the activity's launch intent, finds the
     * views, wires the mark-all-as-read button and runs the first load before returning the root
     * view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanc) {

        view = inflater.inflate(R.layout.fragment_chat_tab, container, false);
        // The extras come from the intent that started the host activity, not from fragment
        // arguments, so the same extras are checked again each time the view is recreated while
        // that intent is unchanged.
        Bundle bundlecomplaints = requireActivity().getIntent().getExtras();
        if (bundlecomplaints != null) {
            // Both keys must be present. With "expire_notification" alone nothing happens. With
            // both, the stored row for the id is updated through updateActiondb and an expiry
            // alert with a single OK button is shown.
            if (bundlecomplaints.containsKey("expire_notification")) {
                if (bundlecomplaints.containsKey("expire_notification_id")) {
                    String unique_id = bundlecomplaints.getString("expire_notification_id");
                    ACNotificationDataSource.updateActiondb(requireActivity(), unique_id);
                    new AcNotification().showAlertDialog(requireActivity(), R.string.notification_expire_label, null, null, "OK",
                            false, false, null, null, false);
                }
            }
        }
        /**
         * Initializing Array list for Notification and the recycler View
         */
        notificationDetailArrayList = new ArrayList<>();
        notification_rview = view.findViewById(R.id.notification_rview);
        // Vertical, non-reversed layout, so rows appear in the order of
        // notificationDetailArrayList, with index 0 at the top.
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        notification_rview.setLayoutManager(mLayoutmanager);
        ViewStub stub = view.findViewById(R.id.mStubError);
        // ViewStub.inflate replaces the stub with its layout and can be called only once. The
        // returned panel is kept in mErrorPanel so ExceptionHandler and retry can show and hide it
        // later.
        mErrorPanel = stub.inflate();
        // Looked up after the stub is inflated because the panel's text view is in the hierarchy
        // only from that point.
        panelText1 = view.findViewById(R.id.panelText1);
        mErrorPanel.setVisibility(View.GONE);

        context = requireActivity();
        no_notification = view.findViewById(R.id.nPosts);
        progressBar = view.findViewById(R.id.progress_circular);

        buttonMarkAllAsRead = view.findViewById(R.id.btnMarkAllAsRead);

        // Marks every row now in the list as read by its unique id, including rows already read.
        // It then reloads from the database so the read flags, colors and button state match the
        // stored values, and updates the home badge.
        buttonMarkAllAsRead.setOnClickListener(v -> {
            for (NotificationDetail data : notificationDetailArrayList) {
                ACNotificationDataSource.updatedb(FacebookSdk.getApplicationContext(), data.getUnique_id());
            }
            allStart();
            updateNotificationBadge();
        });
        // The first load runs on the main thread while the view is being created. onResume calls
        // refresh again soon after, so the list is loaded twice when the fragment first appears.
        allStart();
        return view;
    }

    /**
     * Reloads on every resume so rows that changed while the fragment was hidden appear, and keeps
     * exactly one live badge receiver for this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_NOTIFICATION_BADGE");
        // onPause does not unregister the receiver, so a receiver from an earlier resume may still
        // be registered. Removing it first keeps repeated resumes from stacking receivers.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        // Each "UPDATE_NOTIFICATION_BADGE" broadcast reloads the list from the database and sets
        // the static notificationReceived flag.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
                notificationReceived = true;
            }
        };
        context.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Releases the receiver with the fragment. unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered, and the catch sends any such exception to Crashlytics
     * instead of crashing.
     */
    @Override
    public void onDestroy() {
        try {
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        super.onDestroy();
    }

    /**
     * Loads with no type filter. The empty string reaches getNotificationArray, which then selects
     * every row of the table.
     */
    public void allStart() {
        fillData("");
    }

    /**
     *  Loads the notifications of the given types into the list and updates the view
     * */

    private void fillData(String types) {
        try {
            // The list is cleared before the query. If getNotificationArray throws, the list stays
            // empty, so the empty-state text below shows along with the error panel that the
            // handler message brings up.
            notificationDetailArrayList.clear();
            ArrayList<NotificationDetail> temp = getNotificationArray(types);
            notificationDetailArrayList.addAll(temp);
        } catch (ServerSystemException e) {
            e.printStackTrace();
            exceptionMessage = FacebookSdk.getApplicationContext().getString(R.string.systemErrorMessage);
            // The error panel is shown by the handler on a later pass of its looper, not inline,
            // and this method goes on to update the empty state and the button.
            ExceptionHandler.sendEmptyMessage(2);
        }
        // When rows exist, a new adapter is created over the same list. When there are none, the
        // existing adapter, if any, is notified so it redraws the cleared list.
        if (notificationDetailArrayList.size() > 0) {
            no_notification.setVisibility(View.INVISIBLE);
            rvAdapter = new MultiViewTypeAdapter(notificationDetailArrayList);
            notification_rview.setAdapter(rvAdapter);
        } else {
            if (rvAdapter != null)
                rvAdapter.notifyDataSetChanged();
            no_notification.setVisibility(View.VISIBLE);
        }

        // Counts unread rows other than type "22". For example, four rows with read flags false,
        // false, true, false, where one unread row is type "22", give a count of 2. The type check
        // matters below API 24, where getNotificationArray does not remove those rows.
        int unreadNotificationCount = 0;
        for (int i = 0; i < notificationDetailArrayList.size(); i++) {
            if (!notificationDetailArrayList.get(i).getRead_flag()) {
                // getRead_flag returns a boxed Boolean, and the negation unboxes it. Rows built by
                // getNotificationArray always have it set from column 3.
                if (!notificationDetailArrayList.get(i).getType().equals("22"))
                    unreadNotificationCount++;
            }
        }
        // With no countable unread rows the button is disabled. The text color switches between
        // two fixed colors so the disabled state can be seen.
        if (unreadNotificationCount == 0) {
            buttonMarkAllAsRead.setEnabled(false);
            buttonMarkAllAsRead.setTextColor(Color.parseColor("#e8e8e8"));
        } else {
            buttonMarkAllAsRead.setEnabled(true);
            buttonMarkAllAsRead.setTextColor(Color.parseColor("#256EF1"));
        }

    }


    /**
     * Created with Handler's no-argument constructor, so it is bound to the looper of the thread
     * that constructs the fragment. It acts only on message code 2: it fills the panel with
     * exceptionMessage, shows the panel and wires retry.
     */
    private final Handler ExceptionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // panelText1 and retry are looked up again from the fragment's root view on each
                // message, so the handler uses the views of the view hierarchy that is current at
                // that time.
                panelText1 = view.findViewById(R.id.panelText1);
                retry = view.findViewById(R.id.btnRetry);
                panelText1.setText(exceptionMessage);

                showLogic(mErrorPanel);
                // Setting the listener again on each message replaces the earlier one, so repeated
                // errors still leave a single retry action: hide the panel and reload everything.
                retry.setOnClickListener(v -> {
                    hideLogic(mErrorPanel);
                    refresh();
                });
            }
        }
    };

    /**
     * Shared helpers that the handler and retry use to toggle the error panel. Hiding uses GONE,
     * so the panel takes no layout space.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }


    /**
     * To get Notifications data from datbase and based on the filter selected it will add into
     * arrayList
     */
    public ArrayList<NotificationDetail> getNotificationArray(String type) throws ServerSystemException {
        // Filter settings come from the "LoginScreen" preferences file (mode 0 is private).
        // performNotificationAction reads the store URL from the same file.
        SharedPreferences settings = context.getSharedPreferences("LoginScreen", 0);
        SQLiteDatabase db = ACNotificationDBHelper.getInstance(FacebookSdk.getApplicationContext()).getDB();
        ArrayList<NotificationDetail> temp = new ArrayList<NotificationDetail>();
        Cursor c;
        // A type of "0" skips the first query, so only the optional second query can add rows. Any
        // other non-empty value is placed in the IN clause as given: "1,2" becomes "type in
        // (1,2)". An empty type selects every row.
        if (!type.equalsIgnoreCase("0")) {
            if (type.length() > 0) {
                String query = "SELECT * FROM notification where type in (" + type + ")";
                c = db.rawQuery(query + " order by  'display_time' DESC", null);
            } else {
                String query = "SELECT * FROM notification";
                c = db.rawQuery(query + " order by  'display_time' DESC", null);
            }
            try {
            // Columns are read by position, so the mapping depends on the table's column order.
            // type is column 4 and subject is column 5, column 10 is the display string, and
            // column 11 is the action status stored as an integer.
            while (c.moveToNext()) {
                NotificationDetail tempnotify = new NotificationDetail();
                tempnotify.setComm_id(c.getString(0));
                tempnotify.setComm_name(c.getString(1));
                tempnotify.setJson_string(c.getString(2));
                // Stored integers above zero count as true. For example, 0 means unread and 1
                // means read, and the same rule applies to action_status from column 11.
                tempnotify.setRead_flag(c.getInt(3) > 0);
                tempnotify.setSubject(c.getString(5));
                tempnotify.setType(c.getString(4));
                tempnotify.setDisplay_string(c.getString(10));
                // parsegetRelativeTime can throw ServerSystemException. The exception leaves this
                // method, which declares it, and reaches fillData's catch, so the rows read so far
                // are discarded.
                tempnotify.setDisplay_time(new ACHelper().parsegetRelativeTime(c.getString(6), FacebookSdk.getApplicationContext()));
                tempnotify.setRead_time(c.getString(7));
                tempnotify.setUnique_id(c.getString(8));
                tempnotify.setPosted_by(c.getString(9));
                tempnotify.setAction_status(c.getInt(11) > 0);
                // Inserting at index 0 reverses the cursor order: cursor rows A, B, C end up in
                // the list as C, B, A, so the last row read appears at the top of the
                // RecyclerView.
                temp.add(0, tempnotify);
            }
            } finally {
                c.close();
            }
        }
        // Both preferences default to true, so by default this second query does not run. It runs
        // only when "all" is unchecked, "others" is checked and the first query did not load every
        // row. Rows it returns are appended to those from the first query without removing
        // duplicates.
        if (settings.getBoolean("notif_filter_others_check_box", true) && !settings.getBoolean("notif_filter_all_chk_box", true) && type.length() > 0) {
            String query = "SELECT * FROM notification";
            query = query + " where ";
            // The excluded types are fixed here, whatever the type argument was.
            query = query + "type not in (2,12,6,17,16) ";
            // Unlike the first query, this loop converts times with requireActivity(), which
            // throws IllegalStateException if the fragment is no longer attached.
            c = db.rawQuery(query + " order by  'display_time' DESC", null);
            while (c.moveToNext()) {
                NotificationDetail tempnotify = new NotificationDetail();
                tempnotify.setComm_id(c.getString(0));
                tempnotify.setComm_name(c.getString(1));
                tempnotify.setJson_string(c.getString(2));
                tempnotify.setRead_flag(c.getInt(3) > 0);
                tempnotify.setSubject(c.getString(5));
                tempnotify.setType(c.getString(4));
                tempnotify.setDisplay_string(c.getString(10));
                tempnotify.setDisplay_time(new ACHelper().parsegetRelativeTime(c.getString(6), requireActivity()));
                tempnotify.setRead_time(c.getString(7));
                tempnotify.setUnique_id(c.getString(8));
                tempnotify.setPosted_by(c.getString(9));
                tempnotify.setAction_status(c.getInt(11) > 0);
                temp.add(0, tempnotify);
            }
            c.close();
        }
        // removeIf is available only from API 24. On older devices type "22" rows stay in the
        // result, and fillData then only leaves them out of the unread count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            temp.removeIf(object -> object.getType().equals("22"));
        }
        return temp;
    }

    /**
     * Resume, the badge broadcast, retry and the approve and reject callbacks reload through here.
     * Each reload is unfiltered, because allStart always passes an empty type.
     */
    private void refresh() {
        allStart();
    }

    /*
     * Showing Dialog Box containing Reason To Deny the visitor
     *
     * */
    public void showPopup(String guid, String comm_id, Context mContext, int list_position, NotificationDetail tempnotification) {
        // Deny-reason dialog for a delivery row. A non-empty trimmed reason starts DeleteVisitor
        // with {reason, guid, comm_id}, then marks this row read in the database, on the badge and
        // in the adapter's list at list_position.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        FrameLayout frameLayout = new FrameLayout(mContext);
        dialog.setView(frameLayout);  //Set the view of the dialog to frame layout
        // The dialog is created before the custom layout is inflated. Inflating into frameLayout,
        // which is already the dialog's view, is what puts the fields and buttons into the dialog.
        final AlertDialog alertDialog = dialog.create(); //Create A Dialog
        View view = alertDialog.getLayoutInflater().inflate(R.layout.visitor_delete_dialog, frameLayout);  //Inflate custom view
        TextView reason_input_txt_error = view.findViewById(R.id.text_view_error_comments);
        EditText reason_input = view.findViewById(R.id.reason_editText);
        View send_button = view.findViewById(R.id.send_btn);
        View dismiss_button = view.findViewById(R.id.dismiss_btn);
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //When The Button is Selected We Will Get The Value of The Edit Text
                // Whitespace-only input counts as empty. The error text is shown and the dialog
                // stays open, and no request is started.
                if (reason_input.getText().toString().trim().length() == 0) {
                    reason_input_txt_error.setVisibility(View.VISIBLE);
                    return;
                }
                /*
                 * Executing A Asynchronous Thread
                 * */
                new DeleteVisitor(mContext).execute(new String[]{reason_input.getText().toString(), guid, comm_id});

                /*
                 * When dialog box is about to dismiss
                 * */

                if (alertDialog != null && alertDialog.isShowing()) {   //If Alert Dialog Is Showing and is not Null Then This method will dismiss the dialog
                    // The database update, the badge refresh and the in-memory read flag happen
                    // only if the dialog was still showing, and only after the delete request has
                    // been started.
                    alertDialog.dismiss();
                    ACNotificationDataSource.updatedb(FacebookSdk.getApplicationContext(), tempnotification.getUnique_id());
                    updateNotificationBadge();
                    tempnotification.setRead_flag(true);
                    // notificaiton_list is the same list as notificationDetailArrayList, so this
                    // puts the same, now-read object back at list_position. notifyDataSetChanged
                    // rebinds every row, which hides the reject button on this type-37 row.
                    rvAdapter.notificaiton_list.set(list_position, tempnotification);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
        dismiss_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        dialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Marks the stored row read and refreshes the home badge, then cancels the system notification
     * posted under the fixed tag and id 4. That same single slot is cancelled whatever uniqueId is
     * passed.
     */
    private void cancelNotification(String uniqueId) {
        ACNotificationDataSource.updatedb(FacebookSdk.getApplicationContext(), uniqueId);
        updateNotificationBadge();
        NotificationManager nMgr = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel("ApnaGcmIntentService", 4);
    }

    /**
     * Adapter over the fragment's shared list. The view type is the row's numeric notification
     * type: 12 gets the approve layout, 37 the delivery layout, and every other type the generic
     * row. onBindViewHolder switches on the same number, so its holder casts match the holders
     * created here.
     */
    public class MultiViewTypeAdapter extends RecyclerView.Adapter {

        private final ArrayList<NotificationDetail> notificaiton_list;
        public MultiViewTypeAdapter(ArrayList<NotificationDetail> notftn_list) {
            notificaiton_list = notftn_list;
        }

        /**
         * Types 37 and the default case both produce NotificationHolder and differ only in layout.
         * NotificationHolder looks up the same ids in either layout, and an id that is missing
         * from the layout leaves that field null.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case 12:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.r_approve_visitor_notification_layout, parent, false);
                    return new NotificationApproveHolder(v);
                case 37:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.notification_delivery_disllow_row, parent, false);
                    return new NotificationHolder(v);
                default:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.r_notification_row_layout, parent, false);
                    return new NotificationHolder(v);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Parses the stored type string, so a null or non-numeric type throws
            // NumberFormatException here, before any binding.
            return Integer.parseInt(notificaiton_list.get(position).getType());
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            NotificationDetail notificationPosition = notificaiton_list.get(position);
            // Serializes the whole row to JSON and logs it on every bind, including the raw
            // json_string.
            Log.d("ChatTabFragment", "onBindViewHolder: Notification => " + new Gson().toJson(notificationPosition));
            if (notificationPosition != null) {
                String notification_message = "";
                // Uses parseInt again, and must give the same result as getItemViewType, otherwise
                // the holder casts below would not match.
                switch (Integer.parseInt(notificationPosition.getType())) {
                    case 12:
                        try {
                            // A malformed json_string throws JSONException. The catch at the end
                            // of this case only prints it, so the recycled holder keeps whatever
                            // text and listeners it showed before.
                            JSONObject json = new JSONObject(notificationPosition.json_string);
                            ((NotificationApproveHolder) holder).date_time
                                    .setText(notificationPosition.getDisplay_time());
                            ((NotificationApproveHolder) holder).mobile_number
                                    .setText(json.optString("mobile_number", "-"));
                            // The ", " separator is added only when ru_num is non-empty: ru_num
                            // "A-101" and comm_name "Park" give "A-101, Park", and a missing
                            // ru_num gives "Park".
                            String address = json.optString("ru_num", "");
                            ((NotificationApproveHolder) holder).block_and_unit
                                    .setText((!address.equals("") ? address + ", " : "") +
                                            json.optString("comm_name", "-"));
                            // Builds the line with two bold parts. For visitor_name "Sam" the text
                            // is "Sam waiting for your Approval", with "Sam" and "Approval" in
                            // bold.
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            String mStringOne = json.optString("visitor_name", "-");
                            Spannable word = new SpannableString(mStringOne);
                            word.setSpan(new StyleSpan(Typeface.BOLD), 0, mStringOne.length(), 0);
                            builder.append(word);
                            builder.append(" waiting for your ");
                            String mStringTwo = "Approval";
                            word = new SpannableString(mStringTwo);
                            word.setSpan(new StyleSpan(Typeface.BOLD), 0, mStringTwo.length(), 0);
                            builder.append(word);
                            ((NotificationApproveHolder) holder).visitor_name
                                    .setText(builder, TextView.BufferType.SPANNABLE);
                            // optString falls back to an empty string, so a missing or empty URL
                            // uses the letter avatar, and that needs a non-empty display_string.
                            if (!json.optString("visitor_image_url", "").isEmpty()) {
                                Glide.with(holder.itemView.getContext()).load(json.optString("visitor_image_url", "-"))
                                        .circleCrop().into(((NotificationApproveHolder) holder).visitor_image);
                            } else {
                                // The color is taken from the whole display_string, so rows with
                                // the same display_string get the same avatar color. The first
                                // character, in upper case, is drawn on a round background.
                                int color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.display_string);
                                CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                                        .build(notificationPosition.display_string.toUpperCase().substring(0, 1), color1);
                                ((NotificationApproveHolder) holder).visitor_image.setImageDrawable(drawable);
                            }
                            // Read rows use the muted color and unread rows the darker one. Both
                            // branches set all four fields, so a recycled holder never keeps
                            // another row's color.
                            if (notificationPosition.read_flag) {

                                ((NotificationApproveHolder) holder).visitor_name
                                        .setTextColor(getResources().getColor(R.color.color_9f9f9f));
                                ((NotificationApproveHolder) holder).date_time
                                        .setTextColor(getResources().getColor(R.color.color_9f9f9f));
                                ((NotificationApproveHolder) holder).mobile_number
                                        .setTextColor(getResources().getColor(R.color.color_9f9f9f));
                                ((NotificationApproveHolder) holder).block_and_unit
                                        .setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            } else {
                                ((NotificationApproveHolder) holder).visitor_name
                                        .setTextColor(getResources().getColor(R.color.light_black));
                                ((NotificationApproveHolder) holder).date_time
                                        .setTextColor(getResources().getColor(R.color.light_black));
                                ((NotificationApproveHolder) holder).mobile_number
                                        .setTextColor(getResources().getColor(R.color.light_black));
                                ((NotificationApproveHolder) holder).block_and_unit
                                        .setTextColor(getResources().getColor(R.color.light_black));
                            }
                            // Once an action has been recorded, all three buttons are hidden and
                            // the message text is muted. Otherwise accept and reject are shown,
                            // and leave_at_gate is shown only when can_accept_package is "1",
                            // compared without regard to case.
                            if (notificationPosition.getAction_status()) {
                                ((NotificationApproveHolder) holder).accept.setVisibility(View.GONE);
                                ((NotificationApproveHolder) holder).reject.setVisibility(View.GONE);
                                ((NotificationApproveHolder) holder).leave_at_gate.setVisibility(View.GONE);
                                ((NotificationApproveHolder) holder).textViewDisplayMessage
                                        .setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            } else {
                                ((NotificationApproveHolder) holder).accept.setVisibility(View.VISIBLE);
                                ((NotificationApproveHolder) holder).reject.setVisibility(View.VISIBLE);
                                // optString without a fallback returns an empty string when the
                                // key is absent, so a missing can_accept_package hides
                                // leave_at_gate.
                                if (json.optString("can_accept_package").equalsIgnoreCase("1"))
                                    ((NotificationApproveHolder) holder).leave_at_gate.setVisibility(View.VISIBLE);
                                else
                                    ((NotificationApproveHolder) holder).leave_at_gate.setVisibility(View.GONE);
                            }
                            ((NotificationApproveHolder) holder).accept.setOnClickListener(v -> {
                                // Accept, reject and leave-at-gate run the same steps with
                                // different status strings. Each marks the row read and cancels
                                // the system notification, disables all three buttons against
                                // repeated taps, shows the progress bar and calls
                                // VisitorApproveAsync, whose callback hides the bar and reloads
                                // the list.
                                try {
                                    cancelNotification(notificationPosition.getUnique_id());
                                    ((NotificationApproveHolder) holder).accept.setClickable(false);
                                    ((NotificationApproveHolder) holder).reject.setClickable(false);
                                    ((NotificationApproveHolder) holder).leave_at_gate.setClickable(false);
                                    progressBar.setVisibility(View.VISIBLE);
                                    // If gate_pass_id or host_id is missing, getString throws
                                    // before the request starts. By then the row is already marked
                                    // read and the buttons are disabled, and the exception is only
                                    // printed.
                                    new VisitorApproveAsync(getContext(), json.getString("gate_pass_id"),
                                            "approved", json.getString("host_id"), notificationPosition.getUnique_id(),
                                            () -> {
                                                // Runs when VisitorApproveAsync reports completion.
                                                // refresh reloads from the database and rebuilds the
                                                // adapter, so every row is bound again from the
                                                // stored values.
                                                progressBar.setVisibility(View.GONE);
                                                refresh();
                                            }).approveVisitor(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                            ((NotificationApproveHolder) holder).reject.setOnClickListener(v -> {
                                try {
                                    cancelNotification(notificationPosition.getUnique_id());
                                    ((NotificationApproveHolder) holder).accept.setClickable(false);
                                    ((NotificationApproveHolder) holder).reject.setClickable(false);
                                    ((NotificationApproveHolder) holder).leave_at_gate.setClickable(false);
                                    progressBar.setVisibility(View.VISIBLE);
                                    // Same request as accept, with status "rejected".
                                    new VisitorApproveAsync(getContext(), json.getString("gate_pass_id"),
                                            "rejected", json.getString("host_id"), notificationPosition.getUnique_id(),
                                            () -> {
                                                progressBar.setVisibility(View.GONE);
                                                refresh();
                                            }).approveVisitor(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                            ((NotificationApproveHolder) holder).leave_at_gate.setOnClickListener(v -> {
                                try {
                                    cancelNotification(notificationPosition.getUnique_id());
                                    ((NotificationApproveHolder) holder).accept.setClickable(false);
                                    ((NotificationApproveHolder) holder).reject.setClickable(false);
                                    ((NotificationApproveHolder) holder).leave_at_gate.setClickable(false);
                                    progressBar.setVisibility(View.VISIBLE);
                                    // Same request with status "accept package". The button is
                                    // visible only when can_accept_package is "1", although this
                                    // listener is attached in every case.
                                    new VisitorApproveAsync(getContext(), json.getString("gate_pass_id"),
                                            "accept package", json.getString("host_id"), notificationPosition.getUnique_id(),
                                            () -> {
                                                progressBar.setVisibility(View.GONE);
                                                refresh();
                                            }).approveVisitor(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Delivery row. The reject button is shown only while the row is unread, and
                    // tapping it opens the reason dialog for this row.
                    case 37:
                        ((NotificationHolder) holder).notification_string.setText(notificationPosition.getDisplay_string());
                        ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                        ((NotificationHolder) holder).subject.setText(notificationPosition.getSubject());
                        // The read state controls both the text color and whether reject is
                        // visible. After the deny dialog marks the row read and the list is
                        // rebound, the button is hidden.
                        if (notificationPosition.read_flag) {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).reject.setVisibility(View.GONE);
                        } else {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).reject.setVisibility(View.VISIBLE);
                        }
                        ((NotificationHolder) holder).reject.setOnClickListener(v -> {
                            try {
                                // optString returns an empty string when guid is absent, so the
                                // dialog still opens and that empty guid is sent with the reason.
                                JSONObject visitorDetail = new JSONObject(notificationPosition.json_string);
                                // Passes the activity context and the position captured at bind
                                // time, which showPopup uses to update this row's slot in the
                                // adapter list.
                                showPopup(visitorDetail.optString("guid"), notificationPosition.getComm_id(), context, position,
                                        notificationPosition);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                        break;
                    case 62:
                        try {
                            // The parsed object is not kept. The constructor serves as a check, so
                            // malformed json_string throws into the broad catch below before any
                            // field is set.
                            new JSONObject(notificationPosition.json_string);
                            ((NotificationHolder) holder).notification_string.setText(notificationPosition.getDisplay_string());
                            ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                            ((NotificationHolder) holder).subject.setText(notificationPosition.getSubject());
                            // The letter avatar uses the first character of display_string, in
                            // upper case, and a color taken from the whole string. substring(0, 1)
                            // throws on an empty string, and the broad catch below only prints it.
                            int color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.display_string);
                            CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                                    .build(notificationPosition.display_string.toUpperCase().substring(0, 1), color1);
                            ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable);
                            ((NotificationHolder) holder).root_layout.setOnClickListener(v -> {
                                // Tapping a type-62 row marks it read in storage, on the badge and
                                // in memory, redraws the list, then passes the row to
                                // performNotificationAction, which routes type 62 to the store or
                                // payment screen.
                                ACNotificationDataSource.updatedb(FacebookSdk.getApplicationContext(), notificationPosition.getUnique_id());
                                updateNotificationBadge();
                                notificationPosition.setRead_flag(true);
                                rvAdapter.notificaiton_list.set(position, notificationPosition);
                                rvAdapter.notifyDataSetChanged();
                                performNotificationAction(notificationPosition);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Switches on the raw type string. Types without a case of their own fall
                        // to the inner default, which uses display_string and subject.
                        switch (notificationPosition.type) {
                            case "14":
                                // Complaint row with a fixed icon and a bold "Complaint" heading.
                                // The stored subject is shown unless the payload marks the
                                // complaint closed.
                                try {
                                    JSONObject json = new JSONObject(notificationPosition.json_string);
                                    ((NotificationHolder) holder).visitor_image.setImageResource(R.drawable.r_ic_raise_complaint);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    String mString = "Complaint";
                                    Spannable word = new SpannableString(mString);
                                    word.setSpan(new StyleSpan(Typeface.BOLD), 0, mString.length(), 0);
                                    builder.append(word);
                                    ((NotificationHolder) holder).notification_string.setText(builder, TextView.BufferType.SPANNABLE);
                                    ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                                    ((NotificationHolder) holder).subject.setText(notificationPosition.subject);
                                    // When complaint_status is "Closed", the subject becomes, for
                                    // example, "Leak in Plumbing is closed. Please share your
                                    // experience". complaint_category is read with getString, so
                                    // if it is missing the catch skips this and keeps the subject
                                    // set above.
                                    if (json.has("complaint_status") && json.getString("complaint_status").equals("Closed")) {
                                        String complaintTitle = json.optString("complaint_description", "Complaint");
                                        String complaintCategory = json.getString("complaint_category");
                                        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                                        mBuilder.append(complaintTitle);
                                        mBuilder.append(" in ");
                                        mBuilder.append(complaintCategory);
                                        mBuilder.append(" is closed. ");
                                        mBuilder.append("Please share your experience");
                                        ((NotificationHolder) holder).subject.setText(mBuilder, TextView.BufferType.SPANNABLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "1":
                                // Notice row. posted_by supplies the bold name, the avatar color
                                // and the avatar letter, so it must be non-null and non-empty.
                                // Only JSONException is caught here.
                                try {
                                    JSONObject json = new JSONObject(notificationPosition.json_string);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    String mString = notificationPosition.getPosted_by();
                                    Spannable word = new SpannableString(mString);
                                    word.setSpan(new StyleSpan(Typeface.BOLD), 0, mString.length(), 0);
                                    builder.append(word);
                                    builder.append(" posted a ");
                                    mString = "Notice";
                                    word = new SpannableString(mString);
                                    word.setSpan(new StyleSpan(Typeface.BOLD), 0, mString.length(), 0);
                                    builder.append(word);
                                    ((NotificationHolder) holder).notification_string.setText(builder, TextView.BufferType.SPANNABLE);
                                    // The subject is set only when notice_sub is present, so a
                                    // notice without it leaves the subject view with its previous
                                    // text.
                                    if (json.has("notice_sub")) {
                                        ((NotificationHolder) holder).subject.setText(json.getString("notice_sub"));
                                    }
                                    ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                                    int color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.posted_by);
                                    CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                                            .build(notificationPosition.posted_by.toUpperCase().substring(0, 1), color1);
                                    ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "2":
                                // notification_detail is required through getString. The subject
                                // comes from topic_body, or from topic_reply if topic_body is
                                // absent, and is left unchanged when neither key exists.
                                try {
                                    JSONObject json = new JSONObject(notificationPosition.json_string);
                                    ((NotificationHolder) holder).notification_string.setText(json.getString("notification_detail"));
                                    if (json.has("topic_body")) {
                                        ((NotificationHolder) holder).subject.setText(json.getString("topic_body"));
                                    } else if (json.has("topic_reply")) {
                                        ((NotificationHolder) holder).subject.setText(json.getString("topic_reply"));
                                    }
                                    ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                                    int color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.posted_by);
                                    CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                                            .build(notificationPosition.posted_by.toUpperCase().substring(0, 1), color1);
                                    ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "41": {
                                // Poll row, in braces so its local names do not clash with other
                                // cases. The span end of 8 equals the length of "New Poll", so the
                                // whole phrase is bold.
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                String mString2 = "New Poll";
                                Spannable word2 = new SpannableString(mString2);
                                word2.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, 0);
                                builder.append(word2);
                                builder.append(" posted in ");
                                // The community name is added in bold: comm_name "Park" gives "New
                                // Poll posted in Park". It also supplies the avatar color and
                                // letter below, so it must be non-empty.
                                mString2 = notificationPosition.getComm_name();
                                word2 = new SpannableString(mString2);
                                word2.setSpan(new StyleSpan(Typeface.BOLD), 0, mString2.length(), 0);
                                builder.append(word2);
                                ((NotificationHolder) holder).notification_string.setText(builder, TextView.BufferType.SPANNABLE);
                                ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                                ((NotificationHolder) holder).subject.setText(notificationPosition.getSubject());
                                int color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.getComm_name());
                                CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                                        .build(notificationPosition.getComm_name().toUpperCase().substring(0, 1), color1);
                                ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable);
                                break;
                            }
                            case "64":
                                try {
                                    // The whole display_string is bold. An empty display_string
                                    // gives an empty span, and a null one throws, which this
                                    // JSONException catch does not handle.
                                    String strings = notificationPosition.getDisplay_string();
                                    Spannable sb = new SpannableString(strings);
                                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, strings.length(), 0);
                                    ((NotificationHolder) holder).notification_string.setText(sb, TextView.BufferType.SPANNABLE);
                                    ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                                    ((NotificationHolder) holder).subject.setText(notificationPosition.getSubject());
                                    JSONObject parser = new JSONObject(notificationPosition.json_string);
                                    // The key is spelled "vehile_icon" in the payload. A missing
                                    // key yields "-" and still goes to Glide.
                                    if (!parser.optString("vehile_icon", "-").isEmpty()) {
                                        Glide.with(holder.itemView.getContext())
                                                .load(parser.optString("vehile_icon", "-"))
                                                .circleCrop()
                                                .into(((NotificationHolder) holder).visitor_image);
                                    } else {
                                        // Reached only when vehile_icon is present but empty. The
                                        // first character of subject is drawn bold at font size
                                        // 32, with a color taken from the whole subject.
                                        CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder()
                                                .beginConfig();
                                        builder.bold();
                                        builder.fontSize(32);
                                        CircularTextDrawable drawable2 = builder.endConfig()
                                                .buildRound(notificationPosition.getSubject().substring(0, 1),
                                                        TextColorGenerator.MATERIAL.getColor(notificationPosition.getSubject()));
                                        ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                // Generic row: display_string in bold as the heading, subject as
                                // the body, and an avatar whose source depends on the
                                // display_string value.
                                try {
                                    JSONObject json = new JSONObject(notificationPosition.json_string);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    String strings = notificationPosition.getDisplay_string();
                                    Spannable sb = new SpannableString(strings);
                                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, strings.length(), 0);
                                    builder.append(sb);
                                    ((NotificationHolder) holder).notification_string.setText(builder, TextView.BufferType.SPANNABLE);
                                    // For "Visitor Approved" and "Visitor Rejected", brackets,
                                    // parentheses and braces are removed from the subject before
                                    // it is shown. For example, "(A) [B]" becomes "A B".
                                    if (notificationPosition.display_string.equals("Visitor Approved")
                                            || notificationPosition.display_string.equals("Visitor Rejected")) {
                                        notification_message = notificationPosition.subject;
                                        ((NotificationHolder) holder).subject.setText(notification_message.replaceAll("[\\[\\](){}]", ""));
                                    } else {
                                        ((NotificationHolder) holder).subject.setText(notificationPosition.subject);
                                    }
                                    ((NotificationHolder) holder).posted_time.setText(notificationPosition.getDisplay_time());
                                    int color1;
                                    CircularTextDrawable drawable2;
                                    // Package Status rows take the avatar from visitor_org, which
                                    // getString requires. Approved and Rejected rows use the
                                    // subject from index 8 onward: a subject "ABCDEFGHIJ" gives
                                    // "IJ" and the letter "I". Any other row uses the whole
                                    // subject.
                                    if (notificationPosition.display_string.equals("Package Status")) {
                                        color1 = TextColorGenerator.MATERIAL.getColor(json.getString("visitor_org"));
                                        drawable2 = CircularTextDrawable.builder().round()
                                                .build(json.getString("visitor_org").toUpperCase().substring(0, 1), color1);
                                        ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable2);
                                    } else if ((notificationPosition.display_string.equals("Visitor Approved")) || (notificationPosition.display_string.equals("Visitor Rejected"))) {
                                        // substring(8) needs at least 8 characters, and the
                                        // following substring(0, 1) needs at least 9. A shorter
                                        // subject throws StringIndexOutOfBoundsException, which
                                        // the JSONException catch does not handle.
                                        color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.getSubject().substring(8));
                                        drawable2 = CircularTextDrawable.builder().round()
                                                .build(notificationPosition.getSubject().substring(8).toUpperCase().substring(0, 1), color1);
                                        ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable2);
                                    } else {
                                        color1 = TextColorGenerator.MATERIAL.getColor(notificationPosition.getSubject());
                                        drawable2 = CircularTextDrawable.builder().round()
                                                .build(notificationPosition.getSubject().toUpperCase().substring(0, 1), color1);
                                        ((NotificationHolder) holder).visitor_image.setImageDrawable(drawable2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        // Applies to every row in the inner switch, after its text is set. It also
                        // colors posted_by and comm_name, which the cases above never fill.
                        if (notificationPosition.read_flag) {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).posted_by.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            ((NotificationHolder) holder).comm_name.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                        } else {
                            ((NotificationHolder) holder).notification_string.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).posted_time.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).posted_by.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).subject.setTextColor(getResources().getColor(R.color.light_black));
                            ((NotificationHolder) holder).comm_name.setTextColor(getResources().getColor(R.color.light_black));
                        }
                        ((NotificationHolder) holder).root_layout.setOnClickListener(v -> {
                            // Tapping a generic row marks it read in storage, on the badge and in
                            // memory, redraws the list, then opens its action through
                            // performNotificationAction.
                            ACNotificationDataSource.updatedb(FacebookSdk.getApplicationContext(), notificationPosition.getUnique_id());
                            updateNotificationBadge();
                            notificationPosition.setRead_flag(true);
                            // position is the index at bind time. set puts the same object, now
                            // marked read, back into that slot of the shared list before the full
                            // redraw.
                            rvAdapter.notificaiton_list.set(position, notificationPosition);
                            rvAdapter.notifyDataSetChanged();
                            performNotificationAction(notificationPosition);
                        });
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, which follows fillData's in-place clear and
            // refill.
            return notificaiton_list.size();
        }

        /**
         * Views for the generic row and the type-37 delivery row. Only the type-37 binding uses
         * reject, and only the type-62 and generic bindings use root_layout for taps.
         */
        public class NotificationHolder extends RecyclerView.ViewHolder {
            TextView notification_string, posted_time, posted_by, subject, comm_name;
            LinearLayout root_layout;
            TextView reject;
            ImageView visitor_image;

            public NotificationHolder(View v) {
                super(v);
                notification_string = v.findViewById(R.id.notification_string);
                posted_time = v.findViewById(R.id.time);
                posted_by = v.findViewById(R.id.posted_by);
                subject = v.findViewById(R.id.subject);
                comm_name = v.findViewById(R.id.comm_name);
                root_layout = v.findViewById(R.id.layout_root);
                reject = v.findViewById(R.id.reject);
                visitor_image = v.findViewById(R.id.visitor_image);
                Button vm_button = v.findViewById(R.id.button_vehicle_movement);
            }
        }

        /**
         * Views for the type-12 approve row: visitor details, an avatar and the three action
         * buttons. textViewDisplayMessage is only muted once an action has been recorded.
         */
        public class NotificationApproveHolder extends RecyclerView.ViewHolder {
            TextView visitor_name, mobile_number, date_time;
            ImageView visitor_image;
            Button accept, reject, leave_at_gate;
            TextView block_and_unit;
            TextView textViewDisplayMessage;

            public NotificationApproveHolder(View v) {
                super(v);
                visitor_name = v.findViewById(R.id.visitor_name);
                mobile_number = v.findViewById(R.id.mobile_number);
                date_time = v.findViewById(R.id.date_time_of_entry);
                visitor_image = v.findViewById(R.id.visitor_image);
                accept = v.findViewById(R.id.accept);
                reject = v.findViewById(R.id.reject);
                leave_at_gate = v.findViewById(R.id.leave_at_gate);
                block_and_unit = v.findViewById(R.id.tvBlockUnit);
                textViewDisplayMessage = v.findViewById(R.id.v_r_both_changed_msg);
            }
        }
    }

    /**
     * Data for one notification row, filled from one database row by getNotificationArray. The
     * adapter and performNotificationAction read several fields directly, such as json_string,
     * display_string, read_flag, posted_by, type and unique_id, as well as through the getters.
     */
    public class NotificationDetail {
        String comm_id;
        String comm_name;
        String json_string;
        String display_string;
        String read_time, display_time;
        String subject, posted_by;
        /**
         * A boxed Boolean: code that negates it or tests it in an if relies on it having been set,
         * which getNotificationArray always does.
         */
        Boolean read_flag;
        String unique_id, type;
        /**
         * Primitive, so it defaults to false for objects built outside getNotificationArray, and
         * the approve buttons are then shown.
         */
        boolean action_status;

        public boolean getAction_status() {
            return action_status;
        }

        public void setAction_status(boolean action_status) {
            this.action_status = action_status;
        }

        public Boolean getRead_flag() {
            return read_flag;
        }

        public void setRead_flag(Boolean read_flag) {
            this.read_flag = read_flag;
        }

        public String getPosted_by() {
            return posted_by;
        }

        public void setPosted_by(String posted_by) {
            this.posted_by = posted_by;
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

        public void setDisplay_time(String display_time) {
            this.display_time = display_time;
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
     * Builds an intent for GCMNotificationClickReceiver from the row's JSON and ids, then gets a
     * handler from GcmNotificationFactory for the numeric type. If there is no handler, nothing
     * happens. If the handler gives a notification intent, the extras are launched as an activity.
     * Otherwise the handler's pop-up bean leads to a dialog or a screen chosen by type.
     */
    public void performNotificationAction(NotificationDetail notificationDetail) {
        // parseInt runs before anything else, so a non-numeric type throws NumberFormatException
        // here, before the intent or any dialog is built.
        int type = Integer.parseInt(notificationDetail.getType());
        Intent notificationActionIntent = new Intent(FacebookSdk.getApplicationContext(), GCMNotificationClickReceiver.class);
        try {
            JSONObject mNotificationObject = new JSONObject(notificationDetail.json_string);
            Iterator<?> keys = mNotificationObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Every top-level JSON key becomes a string extra. getString converts numbers and
                // nested values to their string form. The three extras below are added after the
                // loop, so they replace payload keys of the same name.
                notificationActionIntent.putExtra(key, mNotificationObject.getString(key));
            }
            notificationActionIntent.putExtra("notify_choice", notificationDetail.getType());
            notificationActionIntent.putExtra("comm_id", notificationDetail.getComm_id());
            notificationActionIntent.putExtra("unique_id", notificationDetail.getUnique_id());
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the error panel is shown, but routing goes on with whatever extras
            // were added before the failure.
            exceptionMessage = FacebookSdk.getApplicationContext().getString(R.string.systemErrorMessage);
            ExceptionHandler.sendEmptyMessage(2);
        }
        // Taken before the handler's modifyBundle runs. These extras are given to the handler, and
        // for type 6 they are forwarded to MyStaffActivity.
        Bundle gcmModifiedBundle = notificationActionIntent.getExtras();
        GcmNotificationHandler notificationHandler = GcmNotificationFactory.getHandler(type);
        PopUpNotificationBean notificationPopUp = null;
        if (notificationHandler != null) {
            notificationHandler.setGcmNotificationData(gcmModifiedBundle, requireActivity());
            notificationHandler.modifyBundle();
            // The returned intent is only tested for null. A non-null result leads to the else
            // branch, which starts notificationActionIntent with launch extras added.
            if (notificationHandler.getNotificationIntent(TaskStackBuilder.from(FacebookSdk.getApplicationContext())) == null) {

                try {
                    // The bean is built from the row itself. A JSONException shows the error panel
                    // and leaves the bean null, so no dialog or navigation follows.
                    notificationPopUp = notificationHandler.getPopUpNotificationBean(notificationDetail);

                } catch (JSONException e) {
                    e.printStackTrace();
                    exceptionMessage = FacebookSdk.getApplicationContext().getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }

                if (notificationPopUp != null) {
                    // Type 6 shows the staff dialog, 18 a bottom sheet, 62 the store or payment
                    // page, and 63 the visitors list. Any other type marks the row read and shows
                    // the generic pop-up.
                    if (type == 6) {
                        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View viewStaffNotification = inflater.inflate(R.layout.staff_notification_popup_layout, null);
                        ViewGroup layout = viewStaffNotification.findViewById(R.id.layout_root);
                        MultiThemeController.getInstance().ChangeColor(layout);
                        AlertDialog.Builder dailog_builder = new AlertDialog.Builder(requireActivity());

                        TextView dialog_title = viewStaffNotification.findViewById(R.id.title);
                        dialog_title.setText(notificationActionIntent.getStringExtra("notification_title"));

                        TextView message = (TextView) viewStaffNotification.findViewById(R.id.notification_string);
                        TextView postedBy = (TextView) viewStaffNotification.findViewById(R.id.posted_by);
                        TextView commName = (TextView) viewStaffNotification.findViewById(R.id.comm_name);
                        TextView time = (TextView) viewStaffNotification.findViewById(R.id.time);

                        // The posted-by line is cleared for staff dialogs. The community name,
                        // message and time come from the intent extras that were copied from the
                        // JSON payload.
                        postedBy.setText("");

                        commName.setText(notificationActionIntent.getStringExtra("comm_name"));
                        message.setText(notificationActionIntent.getStringExtra("display_message"));
                        try {
                            // The time text comes from the "notification_time" extra. If
                            // conversion throws, the exception is only printed and the time view
                            // keeps its layout default.
                            time.setText(new ACHelper().parsegetRelativeTime(notificationActionIntent.getStringExtra("notification_time"), requireActivity()));
                        } catch (ServerSystemException serverSystemException) {
                            serverSystemException.printStackTrace();
                        }

                        ImageView closeDialog = viewStaffNotification.findViewById(R.id.cut_dialog);
                        TextView actionButton = viewStaffNotification.findViewById(R.id.btn_action);
                        dailog_builder.setView(viewStaffNotification);

                        final AlertDialog alertDialog = dailog_builder.create();
                        closeDialog.setOnClickListener(v -> {
                            if (alertDialog.isShowing())        //If Alert Dialog Is Showing Then This method will dismiss the dialog
                                alertDialog.dismiss();
                        });
                        // The action button closes the dialog and opens MyStaffActivity with
                        // "launched_by_notif" set and all the notification extras.
                        actionButton.setOnClickListener(v -> {
                            if (alertDialog.isShowing())        //If Alert Dialog Is Showing Then This method will dismiss the dialog
                                alertDialog.dismiss();
                            Intent staffActivity = new Intent(requireActivity(), MyStaffActivity.class);
                            staffActivity.putExtra("launched_by_notif", true);
                            staffActivity.putExtras(gcmModifiedBundle);
                            startActivity(staffActivity);
                        });
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();

                    } else if (type == 18) {
                        Log.d("ChatTabFragment", "performNotificationAction: " + new Gson().toJson(notificationPopUp));
                        // Bottom sheet that shows the bean's display string. The views are found
                        // on the dialog after setContentView, which is when its content exists.
                        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog);
                        dialog.setContentView(R.layout.bottom_sheet_broadcast_message);
                        TextView message = dialog.findViewById(R.id.title);
                        Button buttonClose = dialog.findViewById(R.id.close);
                        message.setText(notificationPopUp.getDisplay_string());
                        buttonClose.setOnClickListener(v -> dialog.dismiss());
                        dialog.show();
                    } else if (type == 62) {
                        // An empty "app_bottom_action_store_url" opens HomeScreenActivity, and any
                        // other value opens TermsOfService. Both get Option 7 and the title and
                        // "url" values from the payload, the url as payment_url.
                        SharedPreferences mSharedPref = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                        String termsUri = mSharedPref.getString("app_bottom_action_store_url", "");
                        if (termsUri.isEmpty()) {
                            Intent i = new Intent(context, HomeScreenActivity.class);
                            i.putExtra("Option", 7);
                            i.putExtra("title", notificationActionIntent.getStringExtra("notification_title"));
                            i.putExtra("payment_url", notificationActionIntent.getStringExtra("url"));
                            context.startActivity(i);
                        } else {
                            Intent i = new Intent(context, TermsOfService.class);
                            i.putExtra("Option", 7);
                            i.putExtra("title", notificationActionIntent.getStringExtra("notification_title"));
                            i.putExtra("payment_url", notificationActionIntent.getStringExtra("url"));
                            context.startActivity(i);
                        }

                    } else if (type == 63) {
                        // The cast to Activity holds because context was set from
                        // requireActivity() in onCreateView. The transition override applies to
                        // the activity just started.
                        startActivity(new Intent(requireActivity(), VisitorsListActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.stay);
                    } else {
                        // Copies time and author from the row into the bean, marks the row read in
                        // memory, in storage and on the badge, then shows the pop-up. The list is
                        // not reloaded here.
                        notificationPopUp.setDisplay_time(notificationDetail.getDisplay_time());
                        notificationPopUp.setPosted_by(notificationDetail.getPosted_by());
                        notificationDetail.setRead_flag(true);
                        cancelNotification(notificationDetail.getUnique_id());
                        showPopup(notificationPopUp);
                    }
                }
            } else {
                // Launches the receiver intent built above with extras identifying a notification
                // launch. The type is passed as a string, and the community name goes under
                // "req_comm_name".
                notificationActionIntent.putExtra("launched_by_notif", true);
                notificationActionIntent.putExtra("notify_choice", "" + type);
                notificationActionIntent.putExtra("req_comm_name", notificationDetail.getComm_name());
                notificationActionIntent.putExtra("unique_id", notificationDetail.unique_id);
                startActivity(notificationActionIntent);
            }
        }
    }


    /**
     * Generic notification dialog: fills the title, author, community, message and time from the
     * bean, applies the theme colors to the root layout, and can be closed by the close icon, the
     * back key or a touch outside.
     */
    public void showPopup(PopUpNotificationBean notificationPopUp) {
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View notification_view = inflater.inflate(R.layout.notification_popup_layout, null);
        ViewGroup layout = notification_view.findViewById(R.id.layout_root);
        // MultiThemeController recolors the dialog's root layout before the dialog is created.
        MultiThemeController.getInstance().ChangeColor(layout);
        AlertDialog.Builder dailog_builder = new AlertDialog.Builder(requireActivity());

        TextView dialog_title = notification_view.findViewById(R.id.title);
        dialog_title.setText(notificationPopUp.getDisplay_title());

        TextView message = (TextView) notification_view.findViewById(R.id.notification_string);
        TextView posted_by = (TextView) notification_view.findViewById(R.id.posted_by);
        TextView comm_name = (TextView) notification_view.findViewById(R.id.comm_name);
        TextView display_time = (TextView) notification_view.findViewById(R.id.time);

        posted_by.setText(notificationPopUp.getPosted_by());
        comm_name.setText(notificationPopUp.getComm_name());
        message.setText(notificationPopUp.getDisplay_string());
        display_time.setText(notificationPopUp.getDisplay_time());

        ImageView close_dialog = notification_view.findViewById(R.id.cut_dialog);

        message.setText(notificationPopUp.getDisplay_string());
        dailog_builder.setView(notification_view);

        final AlertDialog alertDialog = dailog_builder.create();
        close_dialog.setOnClickListener(v -> {
            if (alertDialog.isShowing())        //If Alert Dialog Is Showing Then This method will dismiss the dialog
                alertDialog.dismiss();
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Updates the badge only when the host is HomeScreenActivity. getActivity returns null once
     * the fragment is detached, the instanceof test then fails, and the call is skipped.
     */
    private void updateNotificationBadge() {
        if (getActivity() instanceof HomeScreenActivity) {
            HomeScreenActivity homeScreenActivity = (HomeScreenActivity) getActivity();
            homeScreenActivity.updateNotificationBadge();
        }
    }
}
