/*
 * Shows polls fetched from a server in one of two modes, picked by the "coming_from" intent extra:
 * "my_complex" is member mode, where the user votes, and any other value is admin mode, which
 * lists polls by status and offers actions on each poll. FetchMyPollList clears myPollingList,
 * posts the current filter, parses the JSON reply into PollingModel entries and refreshes
 * PollingListAdapter. Each row nests a PollingOptionsAdapter that lists the poll's options. Admin
 * actions go through PollAction, which either asks for confirmation in a dialog built by
 * initialize_popup and then runs AsyncPollingAction, or opens AddPoll through redirect_add_poll. A
 * chosen option is sent by AsyncPollingCastVote. The field filter_selected is shared by all of
 * these: the popups write it, fetchAPI reads it or resets it, and each fetch sends it to the
 * server.
 */
package com.cymevo.pollingbooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the poll list, the filter popups and the background tasks; its inner classes
 * read and write its fields directly instead of passing values through parameters.
 */
public class PollingBooth extends AppCompatActivity {
    public RecyclerView recyclerView;
    PollingListAdapter pollingListAdapter;
    /**
     * Shared by reference with PollingListAdapter, which is created in initViewMembers from this
     * field's current value. FetchMyPollList clears and refills this same list in place, and
     * PollingOptionsAdapter writes the chosen option into it, so the field must not be given a new
     * list once the adapter exists.
     */
    public List<PollingModel> myPollingList = new ArrayList<>();
    public ProgressBar progress;
    /**
     * Written by FetchMyPollList on its background thread; holds the last reply of a list fetch.
     */
    AppResponseBean response;
    /**
     * Set in FetchMyPollList.doInBackground when the connection fails. The error panel shows it
     * when status "3" is handled.
     */
    String exceptionMessage = null;
    private Activity mContext;
    /**
     * Created by each initialize_popup call; PollAction attaches the click listeners only after
     * that call, because before it these fields point to the previous dialog's buttons or are
     * null.
     */
    private  TextView btn_ok,btn_cancel;
    /**
     * The filter dropdown. A new one is built on every tap of the filter icon, and the row
     * listeners dismiss whichever window this field holds when they are tapped.
     */
    PopupWindow mypopupWindow;
    /**
     * Set up for the main list in initViewMembers. setPollOptions later assigns a new manager to
     * this field for each option list; the main RecyclerView keeps the one it was given.
     */
    LinearLayoutManager layoutManager;
    /**
     * Filled by inflating the errPan ViewStub once in initViewMembers; stays GONE until a fetch
     * reports status "3".
     */
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;
    ImageView filter_polls;
    View view;
    private ImageView emtpyImage;
    private TextView showing_polls_descr,no_active_polls_label,add_new_polltxt;
    /**
     * "my_complex" selects member mode through coming_from(); any other value, including the
     * default "", selects admin mode.
     */
    String coming_from = "";
    RelativeLayout polls_desc_layout;
    private TextView polls_text;
    FloatingActionButton add_pool_btn;
    public RelativeLayout emptyTextLayout;
    /**
     * filter_selected is sent as vote_status in member mode ("yet_to_vote" or "already_voted") and
     * as poll_status in admin mode ("", "All", "Active", "Scheduled", "Inactive", "Closed" or
     * "Cancelled"). ru_id is filled from the local units table, selected_ru_id follows the unit
     * picked while binding rows, and response_msg holds the text returned by AddPoll.
     */
    String filter_selected = "",selected_ru_id="",ru_id="",response_msg="";
    /**
     * Rebuilt by every populateSpinner call, so it holds the adapter of the last spinner that was
     * filled.
     */
    ArrayAdapter<Unitsdata> rightsadapter;
    /**
     * Cleared to "" on each unit decision in onBindViewHolder and in populateSpinner.
     */
    String selected_unit_id="";
    /**
     * Shared by AsyncPollingAction and AsyncPollingCastVote: each task's onPreExecute puts a new
     * dialog here and its onPostExecute dismisses the dialog this field holds at that moment.
     */
    ProgressDialog prg_dialog;

    /**
     * Becomes true when the intent has a "notif_present" extra, whatever its value.
     */
    Boolean notif_present = false;
    /**
     * Rebuilt by every populateSpinner call. Each spinner's listener reads its own adapter when a unit is picked.
     */
    ArrayList<Unitsdata> unitsdataArrayList = null;

    /**
     * Reads the launch extras, finds the views, wires the add and filter buttons, then starts
     * exactly one initial fetch: through show_snackbar when a response message came with the
     * intent, otherwise through fetchAPI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polling_booth_layout);
        MultiThemeController.getInstance().setStatusBarColour((Activity) this);
        mContext = this;

        Intent intent = getIntent();
        // coming_from must be read before initViewMembers, because that method uses coming_from()
        // to decide whether the add button is shown.
        if(intent.getStringExtra("coming_from")!=null){
            coming_from = intent.getStringExtra("coming_from");
        }
        // Only the presence of the extra is checked; its value is ignored.
        if (intent.hasExtra("notif_present")){
            notif_present = true;
        }

        // Gives the list a fresh instance before initViewMembers builds the adapter around it, so
        // the adapter and this field refer to the same list.
        myPollingList = new ArrayList<>();

        // Finds add_pool_btn and filter_polls, which the listeners below need, and creates
        // pollingListAdapter, which every fetch relies on.
        initViewMembers();
        ViewGroup parentLayout = (ViewGroup)findViewById(R.id.coordinatorLayout);

        MultiThemeController.getInstance().ChangeColor(parentLayout);

        // Opens AddPoll in "add" mode with request code 1; onActivityResult reacts only to that
        // code.
        add_pool_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(mContext,AddPoll.class);
                mainIntent.putExtra("action","add");
                startActivityForResult(mainIntent, 1);
            }
        });
        // Builds a new filter popup on every tap. Member mode shows two choices (yet to vote,
        // already voted); admin mode shows six status choices. Each choice marks itself, stores
        // its value in filter_selected and starts a new FetchMyPollList.
        filter_polls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    LayoutInflater inflater = (LayoutInflater)
                            getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                    // Member branch; its two choices are sent to the server as vote_status.
                    if (coming_from.equals("my_complex")){
                            if (inflater != null) {
                                view = inflater.inflate(R.layout.member_filter_layout,
                                        null);
                            }
                            final ImageView yet_to_vote_image = view.findViewById(R.id.yet_to_vote_image);
                            final ImageView already_image = view.findViewById(R.id.already_image);
                            final TextView yet_to_vote_textview = view.findViewById(R.id.yet_to_vote_textview);
                            final TextView already_voted_textview = view.findViewById(R.id.already_voted_textview);

                            // Width is 300 pixels and height wraps the content; the last argument
                            // makes the popup focusable.
                            mypopupWindow = new PopupWindow(view, 300, ViewGroup.LayoutParams.WRAP_CONTENT
                                    , true);
                            // Restores the mark for the stored filter. Any value other than
                            // "yet_to_vote", including "" or an admin status, is shown as already
                            // voted and is rewritten to "already_voted".
                            if (filter_selected.equals("yet_to_vote")){
                                filter_selected = "yet_to_vote";
                                yet_to_vote_image.setVisibility(View.VISIBLE);
                                already_image.setVisibility(View.INVISIBLE);
                                yet_to_vote_textview.setTextColor(getResources().getColor(R.color.primary));
                                already_voted_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            } else {
                                filter_selected = "already_voted";
                                already_image.setVisibility(View.VISIBLE);
                                yet_to_vote_image.setVisibility(View.INVISIBLE);
                                yet_to_vote_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                already_voted_textview.setTextColor(getResources().getColor(R.color.primary));
                            }

                            // The label's displayed text becomes show_selected_value, so the
                            // header shows that text, and the empty-state message depends on
                            // whether it equals "Yet to Vote".
                            yet_to_vote_textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismissing first closes the popup before the fetch clears
                                    // the list.
                                    mypopupWindow.dismiss();
                                    filter_selected = "yet_to_vote";
                                    yet_to_vote_image.setVisibility(View.VISIBLE);
                                    already_image.setVisibility(View.INVISIBLE);
                                    yet_to_vote_textview.setTextColor(getResources().getColor(R.color.primary));
                                    already_voted_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                    new FetchMyPollList(filter_selected, yet_to_vote_textview.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                            // Same steps as the other choice, with the marks swapped and
                            // "already_voted" sent.
                            already_voted_textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mypopupWindow.dismiss();
                                    filter_selected = "already_voted";
                                    already_image.setVisibility(View.VISIBLE);
                                    yet_to_vote_image.setVisibility(View.INVISIBLE);
                                    yet_to_vote_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                    already_voted_textview.setTextColor(getResources().getColor(R.color.primary));
                                    new FetchMyPollList(filter_selected, already_voted_textview.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                            // Anchored under the filter icon and moved 153 pixels to the left.
                            mypopupWindow.showAsDropDown(filter_polls, -153, 0);
                    } else {

                        // Admin branch; its choices are sent to the server as poll_status.
                        view = inflater.inflate(R.layout.popuplayout,
                                null);
                        final LinearLayout allLayout = view.findViewById(R.id.allLayout);
                        final LinearLayout activeLayout = view.findViewById(R.id.activeLayout);
                        final ImageView active_image = view.findViewById(R.id.active_image);
                        final ImageView all_image = view.findViewById(R.id.all_image);
                        final LinearLayout scheduledLayout = view.findViewById(R.id.scheduledLayout);
                        final LinearLayout inactiveLayout = view.findViewById(R.id.inactiveLayout);
                        final LinearLayout closedLayout = view.findViewById(R.id.closedLayout);
                        final ImageView schedule_image = view.findViewById(R.id.schedule_image);
                        final ImageView inactive_image = view.findViewById(R.id.inactive_image);
                        final ImageView close_image = view.findViewById(R.id.close_image);
                        final LinearLayout cancelledLayout = view.findViewById(R.id.cancelledLayout);
                        final ImageView cancel_image = view.findViewById(R.id.cancel_image);
                        final TextView all_label = view.findViewById(R.id.all_label);
                        final TextView active_label = view.findViewById(R.id.active_label);
                        final TextView scheduled_textview = view.findViewById(R.id.scheduled_textview);
                        final TextView inactive_textview = view.findViewById(R.id.inactive_textview);
                        final TextView closed_textview = view.findViewById(R.id.closed_textview);
                        final TextView cancelled_textview = view.findViewById(R.id.cancelled_textview);
                        // Shows the mark and primary colour for the stored filter and greys the
                        // others. Values with no case here, such as "All" or a member value, leave
                        // the layout's own default marks and colours.
                        switch (filter_selected) {
                            // "" is the value before any choice is made; it marks the All row but
                            // keeps filter_selected as "", while tapping the All row stores "All".
                            case "":
                                all_image.setVisibility(View.VISIBLE);
                                all_label.setTextColor(getResources().getColor(R.color.primary));
                                active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                active_image.setVisibility(View.INVISIBLE);
                                schedule_image.setVisibility(View.INVISIBLE);
                                inactive_image.setVisibility(View.INVISIBLE);
                                close_image.setVisibility(View.INVISIBLE);
                                cancel_image.setVisibility(View.INVISIBLE);
                                filter_selected = "";
                                break;
                            // The remaining cases differ only in which row gets the mark and the
                            // primary colour.
                            case "Active":
                                all_image.setVisibility(View.INVISIBLE);
                                active_image.setVisibility(View.VISIBLE);
                                schedule_image.setVisibility(View.INVISIBLE);
                                inactive_image.setVisibility(View.INVISIBLE);
                                close_image.setVisibility(View.INVISIBLE);
                                cancel_image.setVisibility(View.INVISIBLE);
                                all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                active_label.setTextColor(getResources().getColor(R.color.primary));
                                scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                filter_selected = "Active";
                                break;
                            case "Scheduled":
                                all_image.setVisibility(View.INVISIBLE);
                                active_image.setVisibility(View.INVISIBLE);
                                schedule_image.setVisibility(View.VISIBLE);
                                inactive_image.setVisibility(View.INVISIBLE);
                                close_image.setVisibility(View.INVISIBLE);
                                cancel_image.setVisibility(View.INVISIBLE);
                                all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                scheduled_textview.setTextColor(getResources().getColor(R.color.primary));
                                inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                filter_selected = "Scheduled";
                                break;
                            case "Inactive":
                                all_image.setVisibility(View.INVISIBLE);
                                active_image.setVisibility(View.INVISIBLE);
                                schedule_image.setVisibility(View.INVISIBLE);
                                inactive_image.setVisibility(View.VISIBLE);
                                close_image.setVisibility(View.INVISIBLE);
                                cancel_image.setVisibility(View.INVISIBLE);
                                all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                inactive_textview.setTextColor(getResources().getColor(R.color.primary));
                                closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                filter_selected = "Inactive";
                                break;
                            case "Closed":
                                all_image.setVisibility(View.INVISIBLE);
                                active_image.setVisibility(View.INVISIBLE);
                                schedule_image.setVisibility(View.INVISIBLE);
                                inactive_image.setVisibility(View.INVISIBLE);
                                close_image.setVisibility(View.VISIBLE);
                                cancel_image.setVisibility(View.INVISIBLE);
                                all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                closed_textview.setTextColor(getResources().getColor(R.color.primary));
                                cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                filter_selected = "Closed";
                                break;
                            case "Cancelled":
                                all_image.setVisibility(View.INVISIBLE);
                                active_image.setVisibility(View.INVISIBLE);
                                schedule_image.setVisibility(View.INVISIBLE);
                                inactive_image.setVisibility(View.INVISIBLE);
                                close_image.setVisibility(View.INVISIBLE);
                                cancel_image.setVisibility(View.VISIBLE);
                                all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                                scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                                cancelled_textview.setTextColor(getResources().getColor(R.color.primary));
                                filter_selected = "Cancelled";
                                break;
                        }

                        // Each row listener below follows the same order: update the marks, store
                        // the value, start the fetch, then dismiss the popup.
                        allLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_image.setVisibility(View.VISIBLE);
                            active_image.setVisibility(View.INVISIBLE);
                            schedule_image.setVisibility(View.INVISIBLE);
                            inactive_image.setVisibility(View.INVISIBLE);
                            close_image.setVisibility(View.INVISIBLE);
                            cancel_image.setVisibility(View.INVISIBLE);
                            all_label.setTextColor(getResources().getColor(R.color.primary));
                            active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            // "All" is sent as poll_status, and showHeaderText shows "Showing"
                            // instead of "Showing only" for it.
                            filter_selected = "All";
                            new FetchMyPollList(filter_selected, "All").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mypopupWindow.dismiss();
                        }
                    });
                    scheduledLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_image.setVisibility(View.INVISIBLE);
                            active_image.setVisibility(View.INVISIBLE);
                            schedule_image.setVisibility(View.VISIBLE);
                            inactive_image.setVisibility(View.INVISIBLE);
                            close_image.setVisibility(View.INVISIBLE);
                            cancel_image.setVisibility(View.INVISIBLE);
                            all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            scheduled_textview.setTextColor(getResources().getColor(R.color.primary));
                            inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));


                            // Stored so that the next popup restores this mark and fetchAPI(true)
                            // reuses this value.
                            filter_selected = "Scheduled";
                            new FetchMyPollList(filter_selected, "Scheduled").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mypopupWindow.dismiss();
                        }
                    });
                    inactiveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_image.setVisibility(View.INVISIBLE);
                            active_image.setVisibility(View.INVISIBLE);
                            schedule_image.setVisibility(View.INVISIBLE);
                            inactive_image.setVisibility(View.VISIBLE);
                            close_image.setVisibility(View.INVISIBLE);
                            cancel_image.setVisibility(View.INVISIBLE);
                            all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            inactive_textview.setTextColor(getResources().getColor(R.color.primary));
                            closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));

                            // Both the filter and the header label are the literal "Inactive".
                            filter_selected = "Inactive";
                            new FetchMyPollList(filter_selected, "Inactive").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mypopupWindow.dismiss();
                        }
                    });
                    closedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_image.setVisibility(View.INVISIBLE);
                            active_image.setVisibility(View.INVISIBLE);
                            schedule_image.setVisibility(View.INVISIBLE);
                            inactive_image.setVisibility(View.INVISIBLE);
                            close_image.setVisibility(View.VISIBLE);
                            cancel_image.setVisibility(View.INVISIBLE);
                            all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            closed_textview.setTextColor(getResources().getColor(R.color.primary));
                            cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));

                            // Both the filter and the header label are the literal "Closed".
                            filter_selected = "Closed";
                            new FetchMyPollList(filter_selected, "Closed").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mypopupWindow.dismiss();
                        }
                    });
                    cancelledLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_image.setVisibility(View.INVISIBLE);
                            active_image.setVisibility(View.INVISIBLE);
                            schedule_image.setVisibility(View.INVISIBLE);
                            inactive_image.setVisibility(View.INVISIBLE);
                            close_image.setVisibility(View.INVISIBLE);
                            cancel_image.setVisibility(View.VISIBLE);
                            all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            active_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            cancelled_textview.setTextColor(getResources().getColor(R.color.primary));

                            // Both the filter and the header label are the literal "Cancelled".
                            filter_selected = "Cancelled";
                            new FetchMyPollList(filter_selected, "Cancelled").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mypopupWindow.dismiss();
                        }
                    });
                    activeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            all_image.setVisibility(View.INVISIBLE);
                            active_image.setVisibility(View.VISIBLE);
                            schedule_image.setVisibility(View.INVISIBLE);
                            inactive_image.setVisibility(View.INVISIBLE);
                            close_image.setVisibility(View.INVISIBLE);
                            cancel_image.setVisibility(View.INVISIBLE);
                            all_label.setTextColor(getResources().getColor(R.color.brownish_grey));
                            active_label.setTextColor(getResources().getColor(R.color.primary));
                            scheduled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            inactive_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            closed_textview.setTextColor(getResources().getColor(R.color.brownish_grey));
                            cancelled_textview.setTextColor(getResources().getColor(R.color.brownish_grey));

                            // "Active" is also the default filter fetchAPI uses in admin mode.
                            filter_selected = "Active";
                            new FetchMyPollList(filter_selected, "Active").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            mypopupWindow.dismiss();
                        }
                    });
                    // The window is created after the listeners are attached, but before any tap
                    // can happen, so their dismiss calls reach this window through the field.
                    mypopupWindow = new PopupWindow(view, 300, ViewGroup.LayoutParams.WRAP_CONTENT
                            , true);
                    mypopupWindow.showAsDropDown(filter_polls, -153, 0);
                    }
            }
        });

        // A "response_msg" extra makes show_snackbar run the first fetch. With "filter_selected"
        // also present, that filter is restored and reused as both the filter and the header
        // label; without it, the default filter for the mode is used.
        if(intent.hasExtra("response_msg")){
            if (intent.hasExtra("filter_selected")){
                filter_selected = intent.getStringExtra("filter_selected");
                show_snackbar(intent.getStringExtra("response_msg"),true);
            } else {
                show_snackbar(intent.getStringExtra("response_msg"),false);
            }
        } else {
            // No message came with the launch: fetch with the default filter, "yet_to_vote" for
            // members or "Active" for admins.
            fetchAPI(false);
        }
    }

    /**
     * Hides the spinner when the screen closes; background tasks already running are not stopped
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progress != null) progress.setVisibility(View.GONE);
    }

    /**
     * Finds the views, sets up the toolbar and the list adapter, and reads the last unit id from
     * the local units table into ru_id.
     */
    private void initViewMembers() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        filter_polls = toolbar.findViewById(R.id.filter_polls);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.polling_booth));

        progress = (ProgressBar) findViewById(R.id.progressBar);
        emptyTextLayout = findViewById(R.id.emptyTextLayout);
        emtpyImage = findViewById(R.id.emptyListImage);
        showing_polls_descr = findViewById(R.id.showing_polls_descr);
        no_active_polls_label =  findViewById(R.id.no_active_polls_label);
        add_new_polltxt = findViewById(R.id.add_new_polltxt);
        recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        add_pool_btn = findViewById(R.id.add_pool_btn);
        polls_desc_layout = findViewById(R.id.polls_desc_layout);

        // A ViewStub can be inflated only once; after that, panel_text1 and retry live in the
        // activity's view tree, which is why they are found through the activity.
        ViewStub errorPanel = (ViewStub)findViewById(R.id.errorPan);
        mErrorPanel = errorPanel.inflate();
        panelText1 = (TextView)findViewById(R.id.panel_text1);
        retry = (Button)findViewById(R.id.retry);
        polls_text = findViewById(R.id.polls_text);
        // The error panel stays hidden until a fetch fails with status "3".
        mErrorPanel.setVisibility(View.GONE);
        ArrayList<String> Units  = new ArrayList<String>();
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        emptyTextLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the reference to myPollingList, so later fetches fill the list it
        // shows.
        pollingListAdapter = new PollingListAdapter(myPollingList, mContext);
        recyclerView.setAdapter(pollingListAdapter);
        // Members cannot add polls; the button is shown only in admin mode.
        if(coming_from()){
            add_pool_btn.setVisibility(View.GONE);
        } else{
            add_pool_btn.setVisibility(View.VISIBLE);
        }


        // Walks from the cursor's current row to its end, so ru_id ends up as column 1 of the last
        // row. With no rows it keeps its previous value, "" at start. Members use this id as their
        // unit when a poll returns no unit list.
        ACComplaintsDataSource cmpDS = ACComplaintsDataSource.getInstanceDataSource(mContext);
        Cursor myRUList = null;
        myRUList = cmpDS.units_getTable();
        while (!myRUList.isAfterLast()) {
            ru_id = myRUList.getString(1);
            myRUList.moveToNext();
        }
        // Closed here because only ru_id is needed from the cursor.
        myRUList.close();
        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                mContext.finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so no menu item is passed on to the default handling.
        return true;
    }

    /**
     * Paints the row's status label as a rounded pill coloured by poll status, for example
     * "Closed" gives closed_color. The drawable is attached before its colour is set; it is the
     * same object, so the later setColor still shows.
     */
    public void setbackgroundstatus(String poll_status, TextView poll_status_text){
        GradientDrawable actiondrawable = new GradientDrawable();
        // A radius of 120 pixels is larger than half the label height, so the ends are drawn as
        // half circles.
        actiondrawable.setCornerRadius(120);
        // API levels below 16 lack View.setBackground, so the older setBackgroundDrawable is used
        // there.
        if (Build.VERSION.SDK_INT < 16) {
            poll_status_text.setBackgroundDrawable(actiondrawable);
        } else {
            poll_status_text.setBackground(actiondrawable);
        }
        // A status matching no case leaves the pill without a colour and keeps the text the label
        // already had.
        switch (poll_status){
            case "Inactive" :
                actiondrawable.setColor(ContextCompat.getColor(mContext, R.color.inactive_color));
                poll_status_text.setText("Inactive");
                break;
            case "Active" :
                actiondrawable.setColor(ContextCompat.getColor(mContext, R.color.active_color));
                poll_status_text.setText("Active");
                break;
            case "Scheduled" :
                actiondrawable.setColor(ContextCompat.getColor(mContext, R.color.scheduled_color));
                poll_status_text.setText("Scheduled");
                break;
            case "Closed" :
                actiondrawable.setColor(ContextCompat.getColor(mContext, R.color.closed_color));
                poll_status_text.setText("Closed");
                break;
            case "Cancelled" :
                actiondrawable.setColor(ContextCompat.getColor(mContext, R.color.cancelled_color));
                poll_status_text.setText("Cancelled");
                break;
            // An empty status hides the label instead of showing an empty pill.
            case "" :
                poll_status_text.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds one card per PollingModel. As an inner class it reads the activity's coming_from,
     * ru_id and selected_ru_id directly. Member cards show radio options and a submit button;
     * admin cards show status, a numbered list of options for Active polls, and an actions menu.
     */
    public class PollingListAdapter extends RecyclerView.Adapter<PollingListAdapter.MyViewHolder> {

        /**
         * The same list object as the activity's myPollingList, so clearing or filling that field
         * changes what is shown.
         */
        public List<PollingModel> pollList;
        /**
         * Set to the activity in onCreate; it is passed on to PollAction, the option adapters and
         * AsyncPollingCastVote, which casts it back to Activity.
         */
        Context mContext;
        Map<String, String> storedOption = new HashMap<>();
        final PollingBooth pollingBooth = PollingBooth.this;

            // Provide a suitable constructor (depends on the kind of dataset)
            public PollingListAdapter(List<PollingModel> list, Context context) {

                pollList = list;
                mContext = context;
            }

        /**
         * Each card is themed through MultiThemeController as soon as it is inflated.
         */
        @Override
            public PollingListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
                // Create a new view.
                View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.polling_list_item, parent, false);
                    ViewGroup parentLayout = (ViewGroup)v.findViewById(R.id.coordinatorLayout);
                  MultiThemeController.getInstance().ChangeColor(parentLayout);
                    MyViewHolder mVh = new MyViewHolder(v);
                    return mVh;
            }

            // Return the size of your dataset (invoked by the layout manager)
            @Override
            public int getItemCount() {
                    // Zero while a fetch is running, because onPreExecute clears the list first.
                    return pollList.size();
            }

        /**
         * Ids are positions, so they change whenever the list is refilled.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes every row its own view type, so a holder is only reused for
         * the same position and never carries a different poll's views.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the card's views. option_id and selected_ru_id are hidden TextViews used as
         * per-row storage: the submit listener reads the chosen option id and the unit id back
         * from their text.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView poll_label,started_date,ending_date,poll_description,option_text,option_id,can_vote_text;
            TextView submitted_option_text,restrict_defaulters_label;
            LinearLayout poll_layout, unit_selector_layout,already_sbmitted_layout,voting_rights_layout;
            RelativeLayout status_layout;
            RadioGroup radioGroup;
            TextView submit_vote_button,vote_secret_status, poll_status,voting_rights_text;
            RecyclerView poll_options_listview;
            AppCompatSpinner who_can_vote;
            TextView selected_unit,single_unit_textview,selected_ru_id;
            View view,view1;
            ImageView more_icon;
            LinearLayout whocanvote_layout;
            TableRow submit_vote_layout;
            CardView mCardView;

            /**
             * All lookups go through the card's root view v, since ids such as option_text repeat
             * in every card.
             */
            public MyViewHolder(View v) {
                super(v);
                poll_label = v.findViewById(R.id.poll_label);
                can_vote_text = v.findViewById(R.id.can_vote_text);
                started_date =  v.findViewById(R.id.started_date);
                poll_description =  v.findViewById(R.id.poll_description);
                ending_date =  v.findViewById(R.id.ending_date);
                more_icon = v.findViewById(R.id.more_icon);
                option_id = v.findViewById(R.id.option_id);
                option_text = v.findViewById(R.id.option_text);
                submit_vote_button = v.findViewById(R.id.submit_vote_button);
                selected_ru_id = v.findViewById(R.id.selected_ru_id);
                restrict_defaulters_label = v.findViewById(R.id.restrict_defaulters_label);
                poll_layout =  v.findViewById(R.id.poll_layout);
                selected_unit =  v.findViewById(R.id.selected_unit);
                vote_secret_status = v.findViewById(R.id.vote_secret_status);
                poll_options_listview = v.findViewById(R.id.poll_options_listview);
                single_unit_textview = v.findViewById(R.id.single_unit_textview);
                radioGroup = v.findViewById(R.id.radioGroup);
                LinearLayout parentLayout = (LinearLayout) v.findViewById(R.id.coordinatorLayout);
                whocanvote_layout = v.findViewById(R.id.whocanvote_layout);
                mCardView = v.findViewById(R.id.listCardView);
                status_layout = v.findViewById(R.id.status_layout);
                already_sbmitted_layout = v.findViewById(R.id.already_sbmitted_layout);
                view =  v.findViewById(R.id.cardstackCardView_divider);
                submitted_option_text = v.findViewById(R.id.submitted_option_text);
                submit_vote_layout = v.findViewById(R.id.submit_vote_layout);
                poll_status = v.findViewById(R.id.poll_status);
                who_can_vote = v.findViewById(R.id.who_can_vote);
                unit_selector_layout = v.findViewById(R.id.unit_selector_layout);
                voting_rights_layout = v.findViewById(R.id.voting_rights_layout);
                voting_rights_text = v.findViewById(R.id.voting_rights_text);
                view1 =  v.findViewById(R.id.option_divider);
            }
        }

            // Replace the contents of a view (invoked by the layout manager)
            @Override
            public void onBindViewHolder(MyViewHolder holder, final int position) {
                    // Rebinds every part of the card, because a holder can return for the same
                    // position after a refetch. Rows are decided in this order: common texts,
                    // member or admin layout, actions menu, submit button, status pill, then unit
                    // selection.
                    holder.poll_label.setText(pollList.get(position).getPoll_title());
            // Each bind starts with the submit button grey and disabled; an option tap in
            // PollingOptionsAdapter makes it primary and enabled.
            holder.submit_vote_button.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.submit_vote_button.setEnabled(false);
            // An empty description is hidden instead of leaving a blank line.
            if(pollList.get(position).getPoll_description().equals("")){
                holder.poll_description.setText("");
                holder.poll_description.setVisibility(View.GONE);
            } else {
                holder.poll_description.setText(pollList.get(position).getPoll_description());
                holder.poll_description.setVisibility(View.VISIBLE);
            }

            // Dates are shown as the strings the server sent.
            holder.started_date.setText(String.format("%s", pollList.get(position).getStart_date()));
            holder.ending_date.setText(String.format("%s", pollList.get(position).getEnd_date()));

            holder.vote_secret_status.setText(pollList.get(position).getPoll_display_desc());
                    holder.can_vote_text.setText(pollList.get(position).getPoll_college_desc());
            // Members do not see the status pill.
            if(coming_from.equals("my_complex")){ //Member
                    holder.status_layout.setVisibility(View.GONE);
                } else {
                    holder.status_layout.setVisibility(View.VISIBLE);
                }
                // The three-dots icon is shown only when the poll has at least one action. When
                // the action list is null, the icon keeps whatever visibility it had before.
                List<PollActions> pollingToption = null;
                if( pollList.get(position).getPollingActions()!= null &&
                        !pollList.get(position).getPollingActions().equals("null")) {
                    pollingToption = new ArrayList<>(pollList.get(position).getPollingActions());
                    if (pollingToption.size() > 0) {
                        holder.more_icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.more_icon.setVisibility(View.GONE);
                    }
                }

                if( pollList.get(position).getPollingActions()!= null &&
                        !pollList.get(position).getPollingActions().equals("null")) {
                    pollingToption = new ArrayList<>(pollList.get(position).getPollingActions());
                    if (pollingToption.size() > 0) {
                        holder.more_icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.more_icon.setVisibility(View.GONE);
                    }

                }

                // Member mode: the card shows one of three states, decided by the two yes/no flags
                // of the model.
                if(coming_from()){ //Member

                // "Yes" shows the option list and the submit row; the button is enabled here but
                // stays grey until an option is tapped.
                if(pollList.get(position).getIs_vote_casted().equals("Yes")){


                    holder.voting_rights_layout.setVisibility(View.GONE);
                    holder.submit_vote_button.setText("Submit Vote");
                    holder.submit_vote_button.setEnabled(true);
                    holder.view.setVisibility(View.VISIBLE);
                    holder.poll_layout.setVisibility(View.VISIBLE);
                    holder.poll_options_listview.setVisibility(View.VISIBLE);
                    // Clears any earlier choice, so a tap on submit before choosing an option only
                    // greys the button again.
                    holder.option_id.setText("");
                    // "member" makes the option adapter show radio buttons.
                    setPollOptions(position, holder,"member");
                    holder.already_sbmitted_layout.setVisibility(View.GONE);
                    holder.submit_vote_layout.setVisibility(View.VISIBLE);
                    holder.restrict_defaulters_label.setVisibility(View.GONE);
                    holder.restrict_defaulters_label.setText("");
                    holder.submit_vote_button.setVisibility(View.VISIBLE);

                }  else {
                    // Already voted: hides the options and shows the submitted option's text
                    // instead.
                    if(pollList.get(position).getIs_already_voted().equals("Yes")){
                        holder.submit_vote_layout.setVisibility(View.GONE);
                        holder.already_sbmitted_layout.setVisibility(View.VISIBLE);
                        holder.submit_vote_button.setVisibility(View.GONE);
                        holder.poll_layout.setVisibility(View.GONE);
                        holder.poll_options_listview.setVisibility(View.GONE);
                        holder.view.setVisibility(View.VISIBLE);
                        holder.view1.setVisibility(View.GONE);
                        // poll_option_desc comes from the server's "poll_option_desc" key, or is
                        // "" when that key is missing.
                        holder.submitted_option_text.setText(pollList.get(position).getPoll_option_desc());
                        holder.voting_rights_layout.setVisibility(View.GONE);
                        holder.restrict_defaulters_label.setVisibility(View.GONE);
                        holder.restrict_defaulters_label.setText("");
                    } else {
                        // Cannot vote and has not voted: only the server's status_message is
                        // shown, in the restrict label.
                        holder.submit_vote_layout.setVisibility(View.GONE);
                        holder.poll_layout.setVisibility(View.GONE);
                        holder.poll_options_listview.setVisibility(View.GONE);
                        holder.already_sbmitted_layout.setVisibility(View.GONE);
                        holder.voting_rights_layout.setVisibility(View.GONE);
                        holder.view.setVisibility(View.VISIBLE);
                        holder.view1.setVisibility(View.GONE);
                        holder.submit_vote_button.setVisibility(View.GONE);
                        holder.view.setVisibility(View.GONE);
                        holder.restrict_defaulters_label.setVisibility(View.VISIBLE);
                        holder.restrict_defaulters_label.setText( pollList.get(position).getStatus_message());
                    }
                }

            } else {
                // Admin mode never shows the unit picker, the voted row, the submit row or the
                // restrict label.
                holder.unit_selector_layout.setVisibility(View.GONE);
                holder.already_sbmitted_layout.setVisibility(View.GONE);
                holder.submit_vote_layout.setVisibility(View.GONE);
                holder.restrict_defaulters_label.setVisibility(View.GONE);
                holder.restrict_defaulters_label.setText("");
                // Only Active polls list their options, as numbered text through the "admin" mode
                // of the option adapter.
                if(pollList.get(position).getPoll_status().equals("Active")){
                    holder.poll_layout.setVisibility(View.VISIBLE);
                    holder.poll_options_listview.setVisibility(View.VISIBLE);
                    setPollOptions(position, holder,"admin");
                } else {
                    holder.poll_layout.setVisibility(View.GONE);
                    holder.poll_options_listview.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                }
                // The voting rights row and its divider appear only when voting_rights is not
                // empty.
                if (pollList.get(position).getVoting_rights().equals("")) {
                    holder.voting_rights_layout.setVisibility(View.GONE);
                    holder.voting_rights_text.setText("");
                    holder.view.setVisibility(View.GONE);
                } else{
                    holder.voting_rights_layout.setVisibility(View.VISIBLE);
                    holder.voting_rights_text.setText(pollList.get(position).getVoting_rights());
                    holder.view.setVisibility(View.VISIBLE);
                }
            }
            // position is captured as final, so the menu acts on whatever poll is at that index of
            // pollList when the icon is tapped.
            holder.more_icon.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
            {
                // Every field the chosen action might need is read now and passed on, because
                // PollAction and redirect_add_poll take them as plain values.
                if( pollList.get(position).getPollingActions() != null &&
                        !pollList.get(position).getPollingActions().equals("null")) {
                    String poll_title = pollList.get(position).getPoll_title();
                    String poll_description = pollList.get(position).getPoll_description();
                    String start_date = pollList.get(position).getStart_date();
                    String end_date = pollList.get(position).getEnd_date();
                    String is_vote_casted = pollList.get(position).getIs_vote_casted();
                    String poll_college = pollList.get(position).getPoll_college_desc();
                    String voting_rights = pollList.get(position).getVoting_rights();
                    String poll_display = pollList.get(position).getPoll_display_desc();
                    JSONArray poll_options_array = pollList.get(position).getPoll_options();
                    // Copies the lists so the menu and PollAction work on their own lists, not on
                    // the model's.
                    List<PollActions> pollingToption = new ArrayList<>(pollList.get(position).getPollingActions());
                    List<PollingBothOptions> pollOptions = new ArrayList<>(pollList.get(position).getPollingBothOptions());
                    String restrict_defaulters = pollList.get(position).getRestrict_defaulters();
                    String group_id = pollList.get(position).getGroup_id();
                    String group_name = pollList.get(position).getGroup_name();
                    // action and popupActions refer to the same PopupMenu.
                    final PopupMenu popupActions = new PopupMenu(mContext, holder.more_icon);
                    PopupMenu action = popupActions;
                    action.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // need_dialog becomes true only when is_confirm_req is exactly "yes";
                            // "" from a missing key means no dialog.
                            Boolean need_dialog = false;
                            String poll_action ="";
                            // Cases 1 to 7 are the item ids given when the menu is filled below,
                            // from each action's action_key. An id above 7 matches no case and
                            // does nothing.
                            switch (item.getItemId()) {
                                // edit: with confirmation PollAction shows a yes/no dialog and
                                // then posts "edit" to the server; without it PollAction opens
                                // AddPoll in edit mode.
                                case 1:
                                    poll_action = "edit";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }

                                    PollAction(mContext, poll_action, pollList.get(position).getPoll_id(),
                                            need_dialog, poll_title, pollOptions, poll_description, start_date, end_date, is_vote_casted,
                                            poll_college, voting_rights, poll_display, restrict_defaulters, group_id, group_name,poll_options_array);
                                    break;
                                // publish: with confirmation PollAction checks the start date and
                                // option count before asking; without it the action is posted
                                // directly.
                                case 2:
                                    poll_action = "publish";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }
                                    PollAction(mContext, poll_action, pollList.get(position).getPoll_id(),
                                            need_dialog, poll_title, pollOptions, poll_description, start_date, end_date, is_vote_casted, poll_college,
                                            voting_rights, poll_display, restrict_defaulters, group_id, group_name,poll_options_array);
                                    break;
                                // close: with confirmation the dialog shows the closed text from
                                // resources.
                                case 3:
                                    poll_action = "close";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }
                                    PollAction(mContext, poll_action, pollList.get(position).getPoll_id(),
                                            need_dialog, poll_title, pollOptions, poll_description, start_date, end_date, is_vote_casted,
                                            poll_college, voting_rights, poll_display, restrict_defaulters, group_id, group_name,poll_options_array);

                                    break;
                                // cancel and every other confirmed action except close and publish
                                // show the cancelled text in the dialog.
                                case 4:
                                    poll_action = "cancel";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }
                                    PollAction(mContext, poll_action, pollList.get(position).getPoll_id(),
                                            need_dialog, poll_title, pollOptions, poll_description, start_date, end_date, is_vote_casted, poll_college,
                                            voting_rights, poll_display, restrict_defaulters, group_id, group_name,poll_options_array);
                                    break;
                                // schedule goes through the same PollAction path as the other
                                // actions.
                                case 5:
                                    poll_action = "schedule";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }
                                    PollAction(mContext, poll_action, pollList.get(position).getPoll_id(),
                                            need_dialog, poll_title, pollOptions, poll_description, start_date, end_date, is_vote_casted, poll_college,
                                            voting_rights, poll_display, restrict_defaulters, group_id, group_name,poll_options_array);
                                    break;
                                // clone is posted to the server like the other non-edit actions.
                                case 6:
                                    poll_action = "clone";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }
                                    PollAction(mContext, poll_action, pollList.get(position).getPoll_id(),
                                            need_dialog, poll_title, pollOptions, poll_description, start_date, end_date, is_vote_casted, poll_college,
                                            voting_rights, poll_display, restrict_defaulters, group_id, group_name,poll_options_array);
                                    break;
                                // view_results does not go through PollAction; it opens
                                // PollResults directly.
                                case 7:
                                    poll_action = "view_results";
                                    if (pollList.get(position).getIs_confirm_req().equals("yes")) {
                                        need_dialog = true;
                                    }

                                    // Started with request code 8; onActivityResult only acts on
                                    // code 1, so coming back from the results screen does not
                                    // reload the list.
                                    Intent i = new Intent(mContext, PollResults.class);
                                    // set the request code to be identified in onActivityResult
                                    i.putExtra("poll_action",poll_action);
                                    i.putExtra("coming_from", coming_from);
                                    i.putExtra("poll_id", pollList.get(position).getPoll_id());
                                    i.putExtra("poll_title", poll_title);
                                    startActivityForResult(i, 8);
                                    break;
                            }
                            // Returning true marks every menu tap as handled.
                            return true;
                        }
                    });

                    // Each item's id is its action_key's place in edit, publish, close, cancel,
                    // schedule, clone, view_results (1 to 7), which the switch in
                    // onMenuItemClick maps back to that action; the items keep the listed order.
                    int k = 0;
                    for (PollActions option : pollingToption) {
                        // An action_key missing from the list gives indexOf -1 and so id 0, which
                        // matches no case in the switch; for example "clone" sits at index 5 and
                        // gets id 6. The order value k + 1 keeps the server's order of the items.
                        popupActions.getMenu().add(Menu.NONE, java.util.Arrays.asList("edit", "publish", "close", "cancel", "schedule", "clone", "view_results").indexOf(option.getAction_key()) + 1, k + 1, option.getAction_lable());
                        k++;
                    }
                    popupActions.show();
                }
            }
        });

                // Attached on every bind, and reads the row's hidden TextViews when tapped, so it
                // submits whatever option and unit those views hold at that moment.
                holder.submit_vote_button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // No option chosen yet: the button goes back to grey and disabled and
                        // nothing is sent.
                        if (holder.option_id.getText().toString().equals("")) {
                            holder.submit_vote_button.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                            holder.submit_vote_button.setEnabled(false);
                        } else{
                            // Sends this poll's id, the chosen option id and the unit id taken
                            // from the row.
                            new AsyncPollingCastVote(mContext, pollList.get(position).getPoll_id(),holder.option_id.getText().toString(),
                                    holder.selected_ru_id.getText().toString() ).execute();
                        }
                    }
                });

                // The pill is painted in both modes; setbackgroundstatus only hides it for an
                // empty status, while the member layout hides its container.
                setbackgroundstatus(pollList.get(position).getPoll_status(), holder.poll_status);

                // Picks how the voting unit is set, from the units that have not voted yet: one
                // unit is shown as fixed text, several units give a spinner, and zero units or a
                // missing list depend on voting_rights.
                if (pollList.get(position).getRus_vote_not_casted_array() != null) {
                    if (pollList.get(position).getRus_vote_not_casted_array().length() > 0) {
                        // Exactly one unit left: its label is shown and its id is written to the
                        // model, to the activity field and to the row's hidden TextView.
                        if (pollList.get(position).getRus_vote_not_casted_array().length() == 1) { // Single Entry
                            selected_unit_id = "";
                            holder.unit_selector_layout.setVisibility(View.VISIBLE);
                            holder.whocanvote_layout.setVisibility(View.GONE);
                            holder.single_unit_textview.setVisibility(View.VISIBLE);

                            try {
                                // A missing "ru_label" or "ru_id" throws here; the exception is
                                // only printed, so the views keep their earlier text.
                                holder.single_unit_textview.setText(pollList.get(position).getRus_vote_not_casted_array().getJSONObject(0).getString("ru_label"));
                                pollList.get(position).setSelected_ru_id(
                                        pollList.get(position).getRus_vote_not_casted_array().getJSONObject(0).getString("ru_id")
                                );
                                selected_ru_id =  pollList.get(position).getRus_vote_not_casted_array().getJSONObject(0).getString("ru_id");

                                holder.selected_ru_id.setText(pollList.get(position).getRus_vote_not_casted_array().getJSONObject(0).getString("ru_id"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {// More Entries
                            // Several units: the spinner lists them, and populateSpinner writes
                            // the first unit's id to the row right away, so submit has a unit even
                            // without a pick.
                            selected_unit_id = "";
                            holder.unit_selector_layout.setVisibility(View.VISIBLE);
                            holder.single_unit_textview.setVisibility(View.GONE);
                            holder.whocanvote_layout.setVisibility(View.VISIBLE);
                            holder.selected_unit.setText("Select Unit:");
                            populateSpinner(holder.who_can_vote,
                                    pollList.get(position).getRus_vote_not_casted_array(), holder.selected_ru_id);
                        }
                    } else { // Zero Entry;
                        // No units left. For "One Per Unit" the unit id comes from ru_id, which
                        // was read from the local units table in initViewMembers.
                        if(pollList.get(position).getVoting_rights().equals("One Per Unit")){
                            // Already voted but not allowed to vote again: the unit is shown
                            // read-only with the server's selected_unit label.
                            if(!pollList.get(position).getIs_vote_casted().equals("Yes") &&
                                    pollList.get(position).getIs_already_voted().equals("Yes")){
                                holder.unit_selector_layout.setVisibility(View.VISIBLE);
                                holder.whocanvote_layout.setVisibility(View.GONE);
                                holder.single_unit_textview.setVisibility(View.VISIBLE);
                                selected_unit_id = "";
                                selected_ru_id = ru_id;
                                holder.selected_unit.setText("Selected Unit:");
                                holder.single_unit_textview.setText(pollList.get(position).getSelected_unit());
                                pollList.get(position).setSelected_ru_id(selected_ru_id);
                                holder.selected_ru_id.setText(ru_id);

                            } else {
                                // Otherwise the unit id is still set but the picker is hidden.
                                selected_ru_id = ru_id;
                                pollList.get(position).setSelected_ru_id(selected_ru_id);
                                holder.selected_unit.setText("");
                                holder.unit_selector_layout.setVisibility(View.GONE);
                                selected_unit_id = "";
                                holder.selected_ru_id.setText(ru_id);
                            }
                        } else {
                            // Any other voting_rights value sends an empty unit id.
                            selected_ru_id = "";
                            pollList.get(position).setSelected_ru_id(selected_ru_id);
                            holder.selected_unit.setText("");
                            holder.unit_selector_layout.setVisibility(View.GONE);
                            selected_unit_id = "";
                            holder.selected_ru_id.setText(selected_unit_id);
                        }
                    }
                } else {
                    // A missing unit list is handled the same way as an empty one.
                    if(pollList.get(position).getVoting_rights().equals("One Per Unit")){
                        if(!pollList.get(position).getIs_vote_casted().equals("Yes") &&
                                pollList.get(position).getIs_already_voted().equals("Yes")){
                            holder.unit_selector_layout.setVisibility(View.VISIBLE);
                            holder.whocanvote_layout.setVisibility(View.GONE);
                            holder.single_unit_textview.setVisibility(View.VISIBLE);
                            holder.selected_unit.setText("Selected Unit:");
                            selected_unit_id = "";
                            selected_ru_id = ru_id;
                            holder.single_unit_textview.setText(pollList.get(position).getSelected_unit());
                            pollList.get(position).setSelected_ru_id(selected_ru_id);
                            holder.selected_ru_id.setText(ru_id);
                        } else {
                            selected_ru_id = ru_id;
                            pollList.get(position).setSelected_ru_id(selected_ru_id);
                            holder.unit_selector_layout.setVisibility(View.GONE);
                            holder.selected_unit.setText("");
                            selected_unit_id = "";
                            holder.selected_ru_id.setText(ru_id);
                        }
                    } else {
                        selected_ru_id = "";
                        pollList.get(position).setSelected_ru_id(selected_ru_id);
                        holder.selected_unit.setText("");
                        holder.unit_selector_layout.setVisibility(View.GONE);
                        selected_unit_id = "";
                        holder.selected_ru_id.setText(selected_unit_id);
                    }
                }

        }
        /**
         * Gives the row's inner RecyclerView a new PollingOptionsAdapter, handing it this row's
         * option_text, option_id and submit button, so a tap on an option changes only this card.
         * option_optained_from is "member" for radio buttons or "admin" for numbered text.
         */
        public void setPollOptions(int position, MyViewHolder holder, String option_optained_from) {
            // The "null" check compares a list with a string and so never matches; the null check
            // is the one that guards here.
            if( pollList.get(position).getPollingBothOptions()!= null &&
                    !pollList.get(position).getPollingBothOptions().equals("null")) {
                // A copy, so the option adapter never holds the model's own list.
                List<PollingBothOptions> pollingToption =  new ArrayList<>(pollList.get(position).getPollingBothOptions());
            if (pollingToption.size() > 0) {
                // Each option list gets its own manager; the activity's layoutManager field is
                // overwritten with it.
                layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.poll_options_listview.setLayoutManager(layoutManager);
                PollingOptionsAdapter mAdapter = new PollingOptionsAdapter(pollingToption, mContext,position,holder.option_text,holder.option_id,holder.submit_vote_button,option_optained_from);
                holder.poll_options_listview.setAdapter(mAdapter);
                holder.poll_options_listview.setVisibility(View.VISIBLE);
                holder.view1.setVisibility(View.VISIBLE);
            } else {
                // A poll with no options hides the list and its divider.
                holder.poll_options_listview.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }
            }else {
                holder.poll_options_listview.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists one poll's options inside a card. In member mode a radio tap records the choice in the
     * row's views and in myPollingList and enables submit; in admin mode the options are shown as
     * numbered text only.
     */
    class PollingOptionsAdapter extends RecyclerView.Adapter<PollingOptionsAdapter.MyViewHolder> {

        public List<PollingBothOptions> pollList;
        private Context mContext;
        /**
         * Index of the parent poll in myPollingList, used to write the chosen option back to that
         * poll's model.
         */
        int poll_position;
        /**
         * -1 means no option is checked; it is reset whenever setPollOptions builds a new adapter
         * on a rebind.
         */
        int selectedPosition = -1 ;
        /**
         * Views owned by the parent card; the radio listener writes into them.
         */
        TextView option_text,option_id,submit_vote_button;
        /**
         * Not the activity's coming_from: here it is the mode string "admin" or "member" passed in
         * by setPollOptions.
         */
        String coming_from = "";

        public PollingOptionsAdapter(List<PollingBothOptions> list, Context context, int position,
                                     TextView option_text, TextView option_id, TextView submit_vote_button , String coming_from) {
            pollList = list;
            mContext = context;
            poll_position = position;
            this.option_id = option_id;
            this.option_text = option_text;
            this.submit_vote_button = submit_vote_button;
            this.coming_from = coming_from;
        }

        /**
         * Option rows are themed as they are inflated, like the cards.
         */
        @Override
        public PollingOptionsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.optionitemlist, parent, false);
            ViewGroup parentLayout = (ViewGroup)v.findViewById(R.id.coordinatorLayout);
            MultiThemeController.getInstance().ChangeColor(parentLayout);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }
        /**
         * radio_id and radio_text hold the option's id and label so the click listener can read
         * them back.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView  radio_id,radio_text,admin_options_text;
            RadioButton radio_button;
            public MyViewHolder(View v) {
                super(v);
                radio_button = v.findViewById(R.id.radio_button);
                radio_id = v.findViewById(R.id.radio_id);
                radio_text = v.findViewById(R.id.radio_text);
                admin_options_text = v.findViewById(R.id.admin_options_text);

            }
        }
        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Admin rows are numbered from 1, for example the first option becomes "1.  " plus its
            // text.
            if (coming_from.equals("admin")) {
                holder.radio_button.setVisibility(View.GONE);
                holder.admin_options_text.setVisibility(View.VISIBLE);
                holder.admin_options_text.setText((position + 1 )+".  "+pollList.get(position).getPoll_option_desc());
            } else {
                // Member rows show a radio button with the option text, and keep the option id in
                // a hidden view.
                holder.radio_button.setVisibility(View.VISIBLE);
                holder.admin_options_text.setVisibility(View.GONE);
                holder.radio_text.setText(pollList.get(position).getPoll_option_desc());
                holder.radio_id.setText(pollList.get(position).getPoll_option_id());

                // Only the row at selectedPosition is checked, so binding every row again leaves
                // exactly one radio checked.
                holder.radio_button.setChecked(position == selectedPosition);
                // The tag carries the row's position into the listener.
                holder.radio_button.setTag(position);
                holder.radio_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped row, turns the parent's submit button primary and
                        // enabled, and copies the option's id and text into the parent card's
                        // hidden views.
                        selectedPosition = (Integer) v.getTag();
                        submit_vote_button.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                        submit_vote_button.setEnabled(true);
                        option_id.setText(holder.radio_id.getText().toString());
                        option_text.setText(holder.radio_text.getText().toString());

                        // Also stores the choice on the poll's model in myPollingList, which is
                        // the list the parent adapter shows.
                        myPollingList.get(poll_position).setPoll_option_desc(option_text.getText().toString());
                        myPollingList.get(poll_position).setPoll_option_id(option_id.getText().toString());
                        // Rebinds all option rows so the radio that was checked before is cleared.
                        notifyDataSetChanged();

                    }
                });
            }
        }
        @Override
        public long getItemId(int position) {
            return selectedPosition;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return pollList.size();
        }

    }

    /**
     * Spinner item for one unit; toString returns the label, which ArrayAdapter shows as the item
     * text.
     */
    public class Unitsdata
    {
        String ru_id;
        String ru_label;
        public String getRu_id() {
            return ru_id;
        }

        /**
         * Built from one entry of a poll's rus_vote_not_casted_array.
         */
        Unitsdata(String ru_id, String ru_label)
        {
            this.ru_id = ru_id;
            this.ru_label = ru_label;
        }

        @Override
        public String toString()
        {
            return ru_label;
        }
    }

    /**
     * Fills a row's unit spinner from a JSON array of objects with "ru_id" and "ru_label", and
     * keeps the row's hidden TextView and the activity's selected_ru_id in step with the pick.
     */
    private void populateSpinner(final Spinner spinnerUnits, JSONArray unitarray, final TextView selected_ru_id_textview) {
        selected_unit_id = "";
        unitsdataArrayList = new ArrayList<Unitsdata>();

        // An entry that throws JSONException is printed and left out, so the spinner can hold
        // fewer units than the array has entries.
        for (int i = 0; i < unitarray.length(); i++) {
            try {
                Unitsdata mUnitData = new Unitsdata(unitarray.getJSONObject(i).getString("ru_id") ,unitarray.getJSONObject(i).getString("ru_label"));
                unitsdataArrayList.add(mUnitData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Writes the first unit's id to the row before any selection, so a vote submitted without
        // touching the spinner uses that unit.
        selected_ru_id_textview.setText(unitsdataArrayList.get(0).getRu_id());
        // Uses the platform's simple spinner layouts; the items are labelled through
        // Unitsdata.toString.
        rightsadapter = new ArrayAdapter<Unitsdata>(mContext, android.R.layout.simple_spinner_item, unitsdataArrayList);
        rightsadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnits.setAdapter(rightsadapter);

        spinnerUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // On a pick, the displayed item's text is set to size 13, and the unit's id goes to
            // the activity field and to the row's hidden TextView, which the submit listener
            // reads.
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id)
            {
                ((TextView) adapter.getChildAt(0)).setTextSize(13);
                selected_ru_id = ((Unitsdata) adapter.getItemAtPosition(position)).getRu_id();
                selected_ru_id_textview.setText(((Unitsdata) adapter.getItemAtPosition(position)).getRu_id());
            }
            // Nothing to do: the row keeps its last unit id.
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

    }
    /**
     * Builds the header line: "All" gives Showing, any other value gives Showing only, followed by
     * the value in quotes, for example Showing only "Active".
     */
    public void showHeaderText(String show_selected_value){
        if(show_selected_value.equals("All")){
            showing_polls_descr.setText("Showing");
        } else {
            showing_polls_descr.setText("Showing only");
        }
        polls_text.setText("\""+show_selected_value+"\"");
    }
    /**
     * True only for "my_complex"; every mode check in the class goes through this method or
     * compares coming_from directly.
     */
    public boolean coming_from( ){
        if(coming_from.equals("my_complex")){
            return true;
        } else{
            return false;
        }
    }
    /**
     * True when the key exists, even if its value is JSON null.
     */
    public Boolean checkvalue(JSONObject mjson,String vote_key){
        if (mjson.has(vote_key)) {
            return true;
        } else{
            return false;
        }
    }
    /**
     * An empty label hides the header and clears its text.
     */
    public void showheaderLayout(String show_selected_value){
        if(!show_selected_value.equals("")){
            polls_desc_layout.setVisibility(View.VISIBLE);
            showHeaderText(show_selected_value);
          } else {
            polls_desc_layout.setVisibility(View.GONE);
            polls_text.setText("");
          }
    }
    /**
     * Picks the empty-list message: "All", or any value in member mode, gives "No Polls Found"; an
     * admin status gives for example "No Closed Polls". An empty label hides the message.
     */
    public void showNoListText(String show_selected_value){
        if(!show_selected_value.equals("")){
            no_active_polls_label.setVisibility(View.VISIBLE);
            if(show_selected_value.equals("All")){
                no_active_polls_label.setText("No Polls Found");
            } else if(coming_from()) {
                no_active_polls_label.setText("No Polls Found");
            } else {
                no_active_polls_label.setText("No "+show_selected_value+" Polls");
            }
        } else {
            no_active_polls_label.setVisibility(View.GONE);
            no_active_polls_label.setText("");
        }
    }

    /**
     * Only request code 1 (the add screen) with RESULT_OK and a non-empty "response_msg" leads to
     * a snackbar and a reload with the default filter; any exception here is printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getStringExtra("response_msg") != null) {
                            response_msg = data.getStringExtra("response_msg");
                            if (!response_msg.equals("")) {
                                show_snackbar(response_msg,false);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {e.printStackTrace();}
    }

    /**
     * finish after super ends the activity even if the default back handling did not.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reloads first and then shows the success snackbar. show_filter true keeps the current
     * filter_selected; false resets it to the mode's default.
     */
    public void show_snackbar(String message, Boolean show_filter)
    {
        fetchAPI(show_filter);
        // The snackbar is attached to the coordinatorLayout view of the activity.
        Snackbar snackbar = Snackbar
                .make(mContext.findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.black));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setCompoundDrawablesWithIntrinsicBounds ( R.drawable.success, 0,  0, 0 );
        textView.setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
        snackbar.show();
    }
    /**
     * With show_filter true the current filter is reused as both filter and label, for example
     * "Closed" shows Showing only "Closed". Otherwise the filter is reset to the mode's default
     * and its label is given separately.
     */
    public void fetchAPI(Boolean show_filter){
        if(show_filter){
            new FetchMyPollList(filter_selected,filter_selected).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else{
            if (coming_from.equals("my_complex")){
                filter_selected = "yet_to_vote";
                new FetchMyPollList(filter_selected,"Yet to Vote").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                filter_selected = "Active";
                new FetchMyPollList(filter_selected,"Active").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
/**
 * Loads the poll list for one filter. Results go from doInBackground to the main thread as
 * publishProgress codes: "1" with the JSON body, "0" for empty, "5" with the server message, "3"
 * for a system or network error, and "2" when not authorized.
 */
public class FetchMyPollList extends AsyncTask<String, String, String> {

    /**
     * Sent to the server; show_selected_value is only used for the header and the empty-state
     * text.
     */
    String vote_status = "";
    String show_selected_value = "";

    /**
     * The first argument is sent to the server; the second is the text shown to the user, for
     * example "yet_to_vote" and "Yet to Vote".
     */
    public FetchMyPollList(String vote_selected, String show_selected) {
        vote_status = vote_selected;
        show_selected_value = show_selected;
    }

    /**
     * Runs on the main thread before the request: empties the list so old rows do not stay
     * visible, and hides the filter icon and header until a result arrives.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
            myPollingList.clear();
            pollingListAdapter.notifyDataSetChanged();
        progress.setVisibility(View.VISIBLE);
        filter_polls.setVisibility(View.GONE);
        polls_desc_layout.setVisibility(View.GONE);
    }

    /**
     * Runs off the main thread and touches no views; every result is handed back through
     * publishProgress.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // The mode decides both list_type and the name of the parameter the filter is sent
            // under.
            ServerConnection conObj = new ServerConnection("m_getpoll_url");
            if (coming_from()) {
                conObj.addParams("list_type", "member_list");
                conObj.addParams("vote_status", vote_status);
            } else{
                conObj.addParams("list_type", "admin_list");
                conObj.addParams("poll_status", vote_status);
            }
            // Blocks until the server answers or one of the caught exceptions is thrown.
            response = conObj.getResponse(getApplicationContext());

            // appData is the response body and statusCode is read separately; the checks below
            // compare it with 200, 500 and 325.
            String messageBody = response.getAppData();
            // 200 with an empty body or the literal text "null" is treated as an empty list.
            if (response.getStatusCode() == 200) {
                if (!messageBody.isEmpty() && !messageBody.equals(null) && !messageBody.equals("null")) {
                    publishProgress("1", messageBody);
                } else {
                    publishProgress("0");
                }
            }
            // 500 shows the server's status message in a failure snackbar; the list stays empty
            // because onPreExecute cleared it.
            if (response.getStatusCode() == 500) {
                publishProgress("5", response.getStatusMessage());
            }
            // 325 is also treated as an empty list; any other status code publishes nothing, so
            // only the progress bar is hidden.
            if (response.getStatusCode() == 325) {
                publishProgress("0");
            }
        } catch (ServerSystemException e) {
            // System and network errors both lead to code "3", each with its own message for the
            // error panel.
            Log.i("PollingBooth", e.getMessage(), e);
            exceptionMessage = mContext.getString(R.string.systemErrorMessage);
            publishProgress("3");

        } catch (NotAuthorizedException na) {
            // Not authorized carries no message; the alert text comes from resources.
            Log.i("PollingBooth", na.getMessage(), na);
            publishProgress("2");
        } catch (NoNetworkConnException e) {
            Log.i("PollingBooth", e.getMessage(), e);
            exceptionMessage = mContext.getString(R.string.noNetworkConnection);
            publishProgress("3");
        } catch (Exception e1) {
            // Any other exception is only printed, and the screen keeps its loading state apart
            // from the progress bar.
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread; net[0] is the status code and net[1], when present, the body or
     * message.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onProgressUpdate(String... net) {
        super.onProgressUpdate(net);
        // A code that is not a number would throw here; doInBackground only sends numeric codes.
        int status = Integer.parseInt(net[0]);
        switch (status) {
            // Empty result: shows the empty image, the header and a message fitted to the mode and
            // label.
            case 0:
                filter_polls.setVisibility(View.VISIBLE);
                emptyTextLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emtpyImage.setVisibility(View.VISIBLE);
                polls_desc_layout.setVisibility(View.VISIBLE);
                showheaderLayout(show_selected_value);
                showNoListText(show_selected_value);
                if(coming_from()) {
                    // The member hint depends on whether the label equals "Yet to Vote".
                    if (show_selected_value.equals("Yet to Vote")) {
                        add_new_polltxt.setText("New active polls will show up here");
                    } else {
                        add_new_polltxt.setText("Voted polls will show up here");
                    }
                } else {
                    add_new_polltxt.setText(getResources().getString(R.string.add_new_poll));
                }
                break;
            // Parses each poll object into a PollingModel and appends it to myPollingList, then
            // shows the list.
            case 1:
                showheaderLayout(show_selected_value);
                try {
                    // net[1] must be a JSON array; anything else throws and is caught below.
                    JSONArray jsonArray = new JSONArray(net[1]);
                    for (int i = 0; i < jsonArray.length(); i++) {
                      List<PollingBothOptions> mPollOptions = new ArrayList<>() ;
                      List<PollActions> mPollActions = new ArrayList<>();
                       JSONArray unitarray = new JSONArray();
                      // Each element is turned back into a string and parsed again as its own
                      // object.
                      JSONObject mPollObject = new JSONObject(jsonArray.get(i).toString());
                        // poll_options is parsed only when the key exists and its string is
                        // neither "" nor "null"; otherwise unitarray stays an empty array.
                        if( mPollObject.has("poll_options") &&
                                !mPollObject.getString("poll_options").equals("") &&
                                !mPollObject.getString("poll_options").equals("null") &&
                                !mPollObject.getString("poll_options").equals(null)) {
                            unitarray = new JSONArray(mPollObject.getString("poll_options"));

                            for (int j = 0; j < unitarray.length(); j++) {
                                JSONObject jsonObject_runit = new JSONObject(unitarray.get(j).toString());
                                // Only the option id and text come from the server; the other two
                                // fields start as "" and false.
                                mPollOptions.add(new PollingBothOptions(
                                        jsonObject_runit.getString("poll_option_id"),
                                        jsonObject_runit.getString("poll_option_desc"),
                                        "",
                                        false
                                ));
                            }
                        }
                        // Actions are read the same way; each keeps action_key and action_lable
                        // and starts with false and 0.
                        if( mPollObject.has("poll_actions") &&
                                !mPollObject.getString("poll_actions").equals("") &&
                                !mPollObject.getString("poll_actions").equals("null") &&
                                !mPollObject.getString("poll_actions").equals(null)) {
                            JSONArray pollActions = new JSONArray(mPollObject.getString("poll_actions"));
                            for (int j = 0; j < pollActions.length(); j++) {
                                JSONObject jsonObject_runit = new JSONObject(pollActions.get(j).toString());
                                mPollActions.add(new PollActions(
                                                jsonObject_runit.getString("action_key"),
                                                jsonObject_runit.getString("action_lable"),
                                                false, 0 ));

                            }
                        }
                        // Stays null when the key is missing, and onBindViewHolder treats null
                        // like an empty list.
                        JSONArray rus_vote_not_casted_array = null;
                        if(mPollObject.has("rus_vote_not_casted_array")) {
                             rus_vote_not_casted_array = new JSONArray(mPollObject.getString("rus_vote_not_casted_array"));
                        }

                        // Keys read with a plain getString (poll_id, poll_title, poll_description,
                        // start_date, end_date, poll_college, poll_display, voting_rights,
                        // group_id, group_name, poll_display_desc, poll_college_desc) must be
                        // present. A missing one throws and jumps to the catch below: polls parsed
                        // before it stay in the list, but the visibility updates and
                        // notifyDataSetChanged after the loop are skipped. Optional keys fall back
                        // to "". The raw poll_options array goes in as the last argument.
                        PollingModel mPollingModel = new PollingModel(ACHelper.removeNullFromString(mPollObject.getString("poll_id")), "" , "",
                                ACHelper.removeNullFromString(mPollObject.getString("poll_title")),
                                ACHelper.removeNullFromString(mPollObject.getString("poll_description")),
                                ACHelper.removeNullFromString(mPollObject.getString("start_date")),
                                ACHelper.removeNullFromString(mPollObject.getString("end_date")),
                                rus_vote_not_casted_array,
                                checkvalue(mPollObject,"can_cast_vote")? ACHelper.removeNullFromString(mPollObject.getString("can_cast_vote")): "",
                                mPollObject.has("poll_status") ? ACHelper.removeNullFromString(mPollObject.getString("poll_status")): "" ,
                                ACHelper.removeNullFromString(mPollObject.getString("poll_college")),
                                ACHelper.removeNullFromString(mPollObject.getString("poll_display")),
                                "" ,
                                ACHelper.removeNullFromString(mPollObject.getString("voting_rights")),
                                mPollObject.has("status_message")? ACHelper.removeNullFromString(mPollObject.getString("status_message")) : "" ,mPollOptions,"",mPollActions,
                                mPollObject.has("restrict_defaulters") ? ACHelper.removeNullFromString(mPollObject.getString("restrict_defaulters")) : "",
                                ACHelper.removeNullFromString(mPollObject.getString("group_id")),
                                ACHelper.removeNullFromString(mPollObject.getString("group_name")),
                                "",
                                ACHelper.removeNullFromString(mPollObject.getString("poll_display_desc")),
                                ACHelper.removeNullFromString(mPollObject.getString("poll_college_desc")),
                                mPollObject.has("poll_option_desc") ? ACHelper.removeNullFromString(mPollObject.getString("poll_option_desc")) : "",
                                "",
                                "",
                                mPollObject.has("selected_unit") ? ACHelper.removeNullFromString(mPollObject.getString("selected_unit")) : "",
                                mPollObject.has("is_already_voted") ? ACHelper.removeNullFromString(mPollObject.getString("is_already_voted")) : "",
                                "",
                                unitarray
                                );
                        // Set apart from the constructor; "" when the key is missing, which
                        // PollAction treats as no confirmation needed.
                        mPollingModel.setIs_confirm_req(mPollObject.has("is_confirm_req") ? ACHelper.removeNullFromString(mPollObject.getString("is_confirm_req")) : "");
                        // Added to the same list that pollingListAdapter shows.
                        myPollingList.add(mPollingModel);
                    }
                    // Reached only after every poll has been parsed.
                    if (coming_from()){
                        add_pool_btn.setVisibility(View.GONE);
                    } else{
                        add_pool_btn.setVisibility(View.VISIBLE);
                    }
                    // Shows the list and hides the empty and error views left over from earlier
                    // loads.
                    filter_polls.setVisibility(View.VISIBLE);
                    mErrorPanel.setVisibility(View.GONE);
                    emptyTextLayout.setVisibility(View.GONE);
                    emtpyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pollingListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse error is only printed; the screen shows whatever state it had.
                    e.printStackTrace();
                }
                break;

            // Not authorized: shows the notAuthorizedError alert through AcNotification.
            case 2:
                new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, PollingBooth.class);
                break;
            // System or network error: shows the error panel with exceptionMessage and hides the
            // list and the empty view.
            case 3:
                filter_polls.setVisibility(View.VISIBLE);
                panelText1.setText(exceptionMessage);
                mErrorPanel.setVisibility(View.VISIBLE);
                emptyTextLayout.setVisibility(View.GONE);
                emtpyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // The retry listener is set again on every error, so it always uses this task's
                // filter and label.
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == retry) {
                            filter_polls.setVisibility(View.GONE);
                            mErrorPanel.setVisibility(View.GONE);
                            // Retries with the same filter and label, on AsyncTask's default
                            // executor instead of the thread pool the other fetches use.
                            new FetchMyPollList(vote_status,show_selected_value).execute();
                        }
                    }
                });
                break;
            // Shows net[1] as HTML in an "OK" alert dialog.
            case 4:

                new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(String.valueOf(net[1])), "OK", null, false, true, null, "Alert", false);
                break;
            // Server error: failure snackbar with the status message.
            case 5:
                Snackbar snackbar = Snackbar
                        .make(mContext.findViewById(R.id.coordinatorLayout), net[1], Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.failed, 0, 0, 0);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                snackbar.show();
                break;
        }
    }
    /**
     * Hides the spinner whatever the outcome, since doInBackground always returns null.
     */
    @Override
    protected void onPostExecute(String values) {
        super.onPostExecute(values);

        progress.setVisibility(View.GONE);
    }
}
/**
 * Runs one admin action for a poll. With need_confirmation, publish goes through a date and
 * option-count check and a publish/review dialog, and any other action goes through a yes/no
 * dialog before AsyncPollingAction posts it. Without confirmation, edit opens AddPoll and any
 * other action is posted at once.
 */
void PollAction(Context mContext ,String action,String poll_encoded_id , Boolean need_confirmation , final String poll_title,
                List<PollingBothOptions> pollingToption, final String poll_description, final String start_date, final String end_date,
                String is_vote_casted, final String poll_college, final String voting_rights, final String poll_display,
                final String restrict_defaulters, final String group_id, final String group_name,JSONArray poll_options_array){
    if(need_confirmation){
        // Publish is allowed only when the start date is today or later and the poll has at least
        // two options.
        if(action.equals("publish")){
            // Today is formatted and parsed back with the same dd/MM/yyyy pattern, so the time of
            // day is dropped and only calendar days are compared.
            final Date c1 = Calendar.getInstance().getTime();
            final SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
            String currentDate = df1.format(c1);

            Date dateA = null;
            try {
                // start_date must be in dd/MM/yyyy; otherwise a ParseException is thrown and
                // caught below, and nothing happens.
                dateA = df1.parse(start_date);
                Date dateB = df1.parse(currentDate);
                List<PollingBothOptions> poll_option_details = null;
                // A null option list counts as failing the check.
                if (pollingToption != null) {
                    poll_option_details = new ArrayList<>(pollingToption);
                }
                // For example, a start date one day before today fails, and so does a poll with
                // only one option.
                if( (dateB.equals(dateA) || dateA.after(dateB)) && poll_option_details!= null && poll_option_details.size() >= 2)
                {
                    // Must run before the listeners are set, since it creates btn_ok, btn_cancel
                    // and alertDialog.
                    initialize_popup(mContext,action,  mContext.getResources().getString(R.string.poll_published_text));
                    // Confirm posts "publish" to the server.
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            new AsyncPollingAction(mContext,poll_encoded_id,action).execute();
                        }
                    });
                    // The second button, labelled "review", opens AddPoll in edit mode with the
                    // poll's current values instead of publishing.
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                                redirect_add_poll("edit",poll_title,poll_description,start_date,end_date,
                                        is_vote_casted,poll_college,voting_rights,poll_display, restrict_defaulters,poll_encoded_id,
                                        group_id,group_name,"",poll_options_array);
                        }
                    });

                    // Non-cancellable, so it closes only through one of the two buttons.
                    alertDialog.show();

                } else {
                    // Check failed: opens AddPoll in edit mode with publish_error "true".
                    redirect_add_poll("edit",poll_title,poll_description,start_date,end_date,
                            is_vote_casted,poll_college,voting_rights,poll_display, restrict_defaulters,poll_encoded_id,
                            group_id,group_name,"true",poll_options_array);
                }
            } catch (ParseException e) {
                // An unparseable date is only printed; no dialog or screen opens.
                e.printStackTrace();
            }
        } else {
            // Every confirmed action other than publish and close uses the cancelled text.
            String dialog_message = "";
            if(action.equals("close")){
                dialog_message = mContext.getResources().getString(R.string.poll_closed_text);
            } else {
                dialog_message = mContext.getResources().getString(R.string.poll_cancelled_text);
            }
            // The question line is built from the action name itself, for example "Do you want to
            // cancel this poll ?".
            initialize_popup(mContext,action, dialog_message);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    new AsyncPollingAction(mContext,poll_encoded_id,action).execute();
                }
            });

            // "no" only closes the dialog.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

        }
    } else {

        // Without confirmation, edit goes to AddPoll instead of the server.
        if(action.equals("edit")){
            redirect_add_poll("edit",poll_title,poll_description,start_date,end_date,
                    is_vote_casted,poll_college,voting_rights,poll_display, restrict_defaulters,poll_encoded_id,
                    group_id,group_name,"",poll_options_array);
        } else {
            // Every other action is posted directly with its name, for example "schedule".
            new AsyncPollingAction(mContext, poll_encoded_id, action).execute();
        }
    }
}
/**
 * Replaced on each initialize_popup call; the button listeners dismiss whatever dialog this field
 * holds when they are tapped.
 */
private android.app.AlertDialog alertDialog = null;
/**
 * Builds the confirmation dialog and puts its buttons into btn_ok and btn_cancel, but does not
 * show it; the caller attaches listeners and then calls show.
 */
private void initialize_popup(final Context ctx,String action, String dailogtext) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
    FrameLayout frameView = new FrameLayout(ctx);
    alertDialogBuilder.setView(frameView);

    // Neither the back key nor a tap outside closes it, so one of the two buttons must be used.
    alertDialog = alertDialogBuilder.create();
    alertDialog.setCancelable(false);
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setInverseBackgroundForced(true);

    LayoutInflater inflater = alertDialog.getLayoutInflater();
    // The layout is inflated into the FrameLayout given to the builder, which becomes the dialog's
    // content.
    View dialoglayout = inflater.inflate(R.layout.pollactionsdialog, frameView);
    ViewGroup parentLayout = (ViewGroup)dialoglayout.findViewById(R.id.coordinatorLayout);
    MultiThemeController.getInstance().ChangeColor(parentLayout);
    TextView poll_actions_description = dialoglayout
            .findViewById(R.id.poll_actions_description);

    btn_ok = dialoglayout
            .findViewById(R.id.ok);
    TextView poll_actions_question = dialoglayout
            .findViewById(R.id.poll_actions_question);
    btn_cancel = dialoglayout
            .findViewById(R.id.cancel);

    // Publish labels its buttons "publish" and "review"; every other action uses "yes" and "no".
    if(action.equals("publish")) {
        btn_ok.setText("publish");
        btn_cancel.setText("review");
    } else {
        btn_ok.setText("yes");
        btn_cancel.setText("no");
    }
    // The action name is used as given, for example "close" gives "Do you want to close this poll
    // ?".
    poll_actions_question.setText("Do you want to "+action+" this poll ?");

    poll_actions_description.setText(dailogtext);

}
    /**
     * Posts one admin action to the server while a blocking progress dialog is shown. On 200 it
     * calls show_snackbar with true, which reloads the list with the current filter; 500 and
     * connection errors show a failure snackbar.
     */
    public class AsyncPollingAction extends AsyncTask<String, String, String> {
        String poll_id = "";
        String poll_action = "";
        AppResponseBean response;
        Context context;
        String exceptionMessage;
        Activity activity;

        /**
         * The context passed in is the card adapter's context, which is used for string lookups;
         * the request and the snackbar use the activity's own mContext.
         */
        public AsyncPollingAction(Context applicationContext, String encoded_id, String action_val) {
            poll_id = encoded_id;
            poll_action = action_val;
            context = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            // Stored in the shared prg_dialog field, which onPostExecute dismisses.
            prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
            prg_dialog.setTitle("");
            prg_dialog.setMessage("Please wait...");
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sends the encoded poll id and the action name, for example "close".
                ServerConnection  conObj = new ServerConnection("m_poll_actions");
                conObj.addParams("poll_id", poll_id);
                conObj.addParams("poll_action", poll_action);
                response = conObj.getResponse(mContext);
                // A status other than 200 or 500 publishes nothing, so only the progress dialog
                // closes.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                }
                if (response.getStatusCode() == 200) {
                    publishProgress("2", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                // Both the server error and the network error publish code "3" with the
                // exception's own message, which is what the snackbar shows.
                Log.i("PollingBooth", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3", e.getMessage());
            } catch (NotAuthorizedException e) {
                // Not authorized publishes code "4".
                Log.i("PollingBooth", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("4", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("PollingBooth", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("3", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... net) {
            super.onProgressUpdate(net);
            switch (Integer.parseInt(net[0])) {
                // Success: snackbar with the server message, plus a reload that keeps
                // filter_selected.
                case 2:
                    show_snackbar(net[1], true);

                    break;
                // Failure snackbar with the message carried in net[1].
                case 3:

                    Snackbar snackbar = Snackbar
                            .make(mContext.findViewById(R.id.coordinatorLayout), net[1], Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
                    TextView textView = (TextView)sbView.findViewById(R.id.snackbar_text);
                    textView.setCompoundDrawablesWithIntrinsicBounds ( R.drawable.failed, 0,  0, 0 );
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    snackbar.show();

                    break;
                // Not authorized: the same alert FetchMyPollList shows.
                case 4:
                    new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), mContext, PollingBooth.class);

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismisses whatever dialog the shared field holds, if it is showing.
            if(prg_dialog.isShowing())
                prg_dialog.dismiss();
        }
    }
    /**
     * Sends a member's vote for one option and unit. Success (200) and failure (500, 326 or a
     * connection error) both show a snackbar and then reload the member list with the
     * "yet_to_vote" filter.
     */
    public class AsyncPollingCastVote extends AsyncTask<String, String, String> {
        String poll_id = "";
        String option_id = "";
        String ruId = "";
        AppResponseBean response;
        Context context;
        String exceptionMessage;
        Activity activity;

        /**
         * The context passed in is the activity, since onProgressUpdate casts it to Activity to
         * find the snackbar's parent view.
         */
        public AsyncPollingCastVote(Context applicationContext, String encoded_id, String option_id_value, String selected_ru_id) {
            poll_id = encoded_id;
            option_id = option_id_value;
            ruId = selected_ru_id;
            context = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared prg_dialog; the message is "Casting Vote..".
            prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
            prg_dialog.setTitle("");
            prg_dialog.setMessage("Casting Vote..");
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The unit id can be "" when the poll needs none, as set in onBindViewHolder.
                ServerConnection  conObj = new ServerConnection("m_cast_vote");
                conObj.addParams("poll_id", poll_id);
                conObj.addParams("poll_option_id", option_id);
                conObj.addParams("ru_id", ruId);
                response = conObj.getResponse(mContext);
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                }
                // 326 is reported like a server error, with the server's status message.
                if (response.getStatusCode() == 326) {
                    publishProgress("3", response.getStatusMessage());
                }
                if (response.getStatusCode() == 200) {
                    publishProgress("2", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("PollingBooth", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3", e.getMessage());
            } catch (NotAuthorizedException e) {
                Log.i("PollingBooth", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("4", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("PollingBooth", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("3", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... net) {
            super.onProgressUpdate(net);
            // Runs on the main thread; net[1] holds the server or exception message.
            switch (Integer.parseInt(net[0])) {
                case 2:

                    // Success snackbar with the success icon.
                    Snackbar snackbar = Snackbar
                            .make(((Activity)context).findViewById(R.id.coordinatorLayout), net[1], Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                    TextView textView = (TextView)sbView.findViewById(R.id.snackbar_text);
                    textView.setCompoundDrawablesWithIntrinsicBounds ( R.drawable.success, 0,  0, 0 );
                    textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    snackbar.show();
                    // After a vote the list returns to the yet-to-vote view, whichever filter was
                    // chosen before.
                    filter_selected = "yet_to_vote";
                    new FetchMyPollList(filter_selected,"Yet to Vote").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    break;
                // Failure snackbar, then the same reload as on success.
                case 3:

                    Snackbar snackbar1 = Snackbar
                            .make(((Activity)context).findViewById(R.id.coordinatorLayout), net[1], Snackbar.LENGTH_LONG);
                    View sbView1 = snackbar1.getView();
                    sbView1.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                    TextView textView1 = (TextView)sbView1.findViewById(R.id.snackbar_text);
                    textView1.setCompoundDrawablesWithIntrinsicBounds ( R.drawable.failed, 0,  0, 0 );
                    textView1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    snackbar1.show();
                    filter_selected = "yet_to_vote";
                    new FetchMyPollList(filter_selected,"Yet to Vote").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    break;
                // Not authorized: shows the notAuthorizedError alert through AcNotification.
                case 4:
                    new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), mContext, PollingBooth.class);

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closes the dialog held in the shared field, if it is showing.
            if(prg_dialog.isShowing())
                prg_dialog.dismiss();
        }
    }

    /**
     * Opens AddPoll with every field of the poll as string extras, plus the action, publish_error
     * and the current filter. It uses startActivity without a request code, so onActivityResult is
     * not called when AddPoll returns.
     */
    private void redirect_add_poll(String action,String poll_title,String poll_description,String start_date,String end_date,
                                  String is_vote_casted,String poll_college,String voting_rights,String poll_display,
                                  String restrict_defaulters,String poll_encoded_id,
                                  String group_id,String group_name,String publish_error,JSONArray poll_options){
        Intent mainIntent = new Intent(mContext,AddPoll.class);
        mainIntent.putExtra("action",action);
        mainIntent.putExtra("poll_title",poll_title);
        mainIntent.putExtra("poll_description",poll_description);
        mainIntent.putExtra("start_date",start_date);
        mainIntent.putExtra("end_date",end_date);
        mainIntent.putExtra("is_vote_casted",is_vote_casted);
        mainIntent.putExtra("poll_college",poll_college);
        mainIntent.putExtra("voting_rights",voting_rights);
        mainIntent.putExtra("poll_display",poll_display);
        mainIntent.putExtra("restrict_defaulters",restrict_defaulters);
        mainIntent.putExtra("poll_encoded_id",poll_encoded_id);
        mainIntent.putExtra("group_id",group_id);
        mainIntent.putExtra("group_name",group_name);
        // "true" after a failed publish check, "" otherwise.
        mainIntent.putExtra("publish_error",publish_error);
        // The options JSON array is passed as its string form and must not be null, since toString
        // is called on it.
        mainIntent.putExtra("poll_options",poll_options.toString());
        // Carries the current filter, which onCreate reads back from a "filter_selected" extra
        // sent together with "response_msg".
        mainIntent.putExtra("filter_selected", filter_selected);
        startActivity(mainIntent);
    }
}
