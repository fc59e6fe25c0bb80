/*
 * Drives a screen for creating or editing a poll: title, description, start and end dates as
 * dd/MM/yyyy text, three choice spinners, two switches and a list of option texts. onCreate calls
 * initViewMembers, which starts FetchMyPollData to load the spinner choices, prefills the form
 * from Intent extras and builds the option list. The title, date and option validators all end in
 * check_mandatory_fields, which enables the publish button only for a non-blank title, a hidden
 * date error and at least two non-blank options. Save, or Publish after a confirm dialog, runs
 * SendPollData, which posts the form and opens PollingBooth on an HTTP 200 reply. The spinner
 * listeners, the row text watchers and the background tasks communicate only through this
 * activity's fields, chiefly optionDataArrayList and the pollcollageid, votingid and group_id
 * keys.
 */
package com.cymevo.pollingbooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPoll extends AppCompatActivity {
    //Activity
    private Activity mContext;
    //PROGRESSBAR
    ProgressBar progressBar;
    //Error Panel
    private View mErrorPanel;
    Button retry;
    private TextView panelText1;
    //responsebeans
    AppResponseBean response;
    //Aracylist
    ArrayList<Polldata> polldataArrayList;
    ArrayList<VotingRightsData> votingrightsList;
    ArrayList<GroupData> groupDataList;
    //Exception
    String exceptionMessage = "";
    //primitives
    String pollcollagevalue = "";
    String pollcollageid = "";
    /**
     * Chosen voting-rights key, prefilled from the "voting_rights" extra; it keeps the prefilled
     * value when the server sends no voting rights.
     */
    String votingvalue = "";
    String votingid = "";
    /**
     * Only the exact value "edit" selects the edit endpoint and edit title; any other value is
     * treated as a new poll.
     */
    String action = "";
    String is_vote_casted = "";
    String poll_encoded_id = "";
    /**
     * Chosen group id, prefilled from the "group_id" extra, and sent only when it is not empty.
     */
    String group_id = "";
    String group_name="";
    /**
     * When the "publish_error" extra is "true", initViewMembers marks past dates and too few
     * options in red as soon as the screen opens.
     */
    String publish_error="";
    /**
     * Forwarded to PollingBooth only after a successful edit.
     */
    String filter_selected = "";
    /**
     * Single list shared by reference with every OptionsAdapter created here, so text typed in a
     * row is written straight into it; checkMinOptionAdded and SendPollData read it.
     */
    public ArrayList<OptionData> optionDataArrayList = new ArrayList<>();
    /**
     * Counts prefilled options whose description is not empty; a count below 2 makes the initial
     * rows use the red error styling.
     */
    int publish_option_count = 0;
    /**
     * Becomes true when the title, description or an option row is edited; back and up then show
     * the discard dialog instead of closing. Prefilling a non-blank title from the intent runs the
     * title watcher, so an edit usually starts with this already true.
     */
    Boolean change_edit = false;
    Boolean is_keyboard = false;
    //Layout
    TextView save;
    LinearLayout add_poll_layout;
    TextInputLayout poll_title_inputlayout;
    EditText poll_title_edittext;
    EditText polldesc_txt;
    EditText poll_stdate_txt;
    EditText poll_enddate_txt;
    /**
     * Its visibility doubles as the date-validity flag: the save click and check_mandatory_fields
     * both read it.
     */
    TextView error_dates;
    AppCompatSpinner who_can_vote;
    private TextView poll_desc_error;
    ScrollView scroll_view;
    /**
     * Header above the option rows; each row bind recolours it red or grey.
     */
    TextView enter_min_options;
    //Spinner
    AppCompatSpinner voting_rights;
    LinearLayout votingrights_layout;
    LinearLayout groups_layout;
    AppCompatSpinner groups_spinner;
    //RecyclerView
    public RecyclerView optionlistview;
    public LinearLayoutManager layoutManager;
    public OptionsAdapter optionsAdapter;
    //Switch
    SwitchCompat vote_secret_switch;
    SwitchCompat restrict_defaulters_switch;
    //Button
    Button publish_layout;
    /**
     * Created in SendPollData.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt from the non-blank option texts on every SendPollData run.
     */
    JSONArray poll_options_array;
    /**
     * Parsed from the "poll_options" extra in initViewMembers.
     */
    JSONArray poll_options;
    // End Global Declaration


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViewMembers, because every findViewById there depends
        // on it.
        setContentView(R.layout.add_new_poll);
        MultiThemeController.getInstance().setStatusBarColour(this);
        mContext = this;
        initViewMembers();
        ViewGroup mViewGroup = findViewById(R.id.mainlayout);
        // Theme colours are applied after initViewMembers, once the views exist.
        MultiThemeController.getInstance().ChangeColor(mViewGroup);
        // Both date fields open the same picker, which blocks days before today; the chosen text
        // triggers compareDates.
        poll_enddate_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(poll_enddate_txt, false, true);
            }
        });
        poll_stdate_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(poll_stdate_txt, false, true);
            }
        });
        // Save requires a non-blank title and both date texts; with the date error shown it does
        // nothing at all. The option count is not checked, so a draft can be saved with fewer than
        // two options.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poll_title_edittext.getText().toString().trim().length() != 0) {
                    if (!poll_stdate_txt.getText().toString().equals("")) {
                        if (!poll_enddate_txt.getText().toString().equals("")) {
                            poll_title_inputlayout.setErrorEnabled(false);
                            poll_title_inputlayout.setError("");
                            if (error_dates.getVisibility() != View.VISIBLE) {
                                // The thread-pool executor lets this request run without waiting
                                // behind other AsyncTasks on the default serial executor.
                                new SendPollData("save_poll", "save").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            Toast.makeText(mContext, "Please select Poll End Date.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Please select Poll Start Date.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    poll_title_inputlayout.setErrorEnabled(true);
                    poll_title_inputlayout.setError("Poll Title cannot be empty");
                }
            }
        });
        // Publish repeats the title and date checks and then asks for confirmation; the two-option
        // rule is applied only through the enabled state set by check_mandatory_fields.
        publish_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first test is covered by the trimmed-length test; together they reject empty
                // and whitespace-only titles.
                if (!poll_title_edittext.getText().toString().equals("") && poll_title_edittext.getText().toString().trim().length() != 0) {
                    if (!poll_stdate_txt.getText().toString().equals("")) {
                        if (!poll_enddate_txt.getText().toString().equals("")) {
                            poll_title_inputlayout.setErrorEnabled(false);
                            poll_title_inputlayout.setError("");
                            showPublishPopup(false);
                        } else {
                            Toast.makeText(mContext, "Please select Poll End Date.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Please select Poll Start Date.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    poll_title_inputlayout.setErrorEnabled(true);
                    poll_title_inputlayout.setError("Please enter poll title");
                    // Posting defers the scroll until after the error line has been laid out, so
                    // getTop reflects the final position.
                    poll_title_inputlayout.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.smoothScrollTo(0, poll_title_inputlayout.getTop());
                        }
                    });

                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    //Initaialize layouts
    private void initViewMembers() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        save = findViewById(R.id.save);
        RelativeLayout mainlayout = findViewById(R.id.mainlayout);
        poll_title_inputlayout = findViewById(R.id.poll_title_inputlayout);
        LinearLayout edit_text_parent = findViewById(R.id.edit_textparent_lin);
        add_poll_layout = findViewById(R.id.add_poll_layout);
        scroll_view = findViewById(R.id.scroll_view);
        optionlistview = findViewById(R.id.optionlistview);
        error_dates = findViewById(R.id.error_dates);
        poll_title_edittext = findViewById(R.id.poll_title_edittext);
        enter_min_options = findViewById(R.id.enter_min_options);
        polldesc_txt = findViewById(R.id.polldesc_txt);
        LinearLayout edit_desc_text_parent = findViewById(R.id.edit_desc_text_parent);
        poll_desc_error = findViewById(R.id.poll_desc_error);
        LinearLayout who_can_layout = findViewById(R.id.who_can_layout);
        groups_layout = findViewById(R.id.groups_layout);
        votingrights_layout = findViewById(R.id.votingrights_layout);
        poll_stdate_txt = findViewById(R.id.poll_stdate_txt);
        poll_enddate_txt = findViewById(R.id.poll_enddate_txt);
        publish_layout = findViewById(R.id.publish_layout);
        groups_spinner = findViewById(R.id.groups_spinner);
        who_can_vote = findViewById(R.id.select_who_canvote);
        voting_rights = findViewById(R.id.voting_rights_Spinner);
        RelativeLayout vote_secret_layout = findViewById(R.id.vote_secret_layout);
        RelativeLayout restrict_vote = findViewById(R.id.restrict_vote);
        vote_secret_switch = findViewById(R.id.vote_secret_switch);
        restrict_defaulters_switch = findViewById(R.id.restrict_defaulters_switch);
        //load the progress bar when result found slowly(.ie it request to server)
        progressBar = findViewById(R.id.progreessbar);
        //load the ErrorPanel when server or Exception Error occur
        ViewStub stub = findViewById(R.id.errorpanel);
        // A ViewStub can be inflated only once; the panel view is kept and toggled through its
        // visibility from then on.
        mErrorPanel = stub.inflate();
        panelText1 = findViewById(R.id.error_message_text);
        retry = findViewById(R.id.error_btn_retry);
        polldataArrayList = new ArrayList<Polldata>();
        votingrightsList = new ArrayList<VotingRightsData>();
        groupDataList = new ArrayList<GroupData>();
        poll_options_array = new JSONArray();
        mErrorPanel.setVisibility(View.GONE);
        //Fetch the poll meta data from the server
        new FetchMyPollData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        //validate poll title
        poll_title_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateEditText(editable);
            }

        });
        polldesc_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validatedesc(editable);
            }
        });
        // Losing focus validates again, so leaving an untouched empty title still shows its error.
        poll_title_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEditText(((EditText) v).getText());
                }
            }
        });
        polldesc_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatedesc(((EditText) v).getText());
                }
            }
        });

        // Without an "action" extra neither a title nor default dates are set; any value other
        // than "edit" fills both dates with today.
        Intent intent = getIntent();
        if (intent.getStringExtra("action") != null) {
            action = getIntent().getExtras().getString("action");
            if (action.equals("edit")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.edit_poll));
            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.add_new_poltext));
                setCurrentDate();
            }
        }
        if (intent.getStringExtra("poll_title") != null)
            poll_title_edittext.setText(getIntent().getExtras().getString("poll_title"));
        if (intent.getStringExtra("poll_description") != null)
            polldesc_txt.setText(getIntent().getExtras().getString("poll_description"));
        if (intent.getStringExtra("start_date") != null)
            poll_stdate_txt.setText(getIntent().getExtras().getString("start_date"));

        if (intent.getStringExtra("end_date") != null)
            poll_enddate_txt.setText(getIntent().getExtras().getString("end_date"));
        //compare dates
        compareDates(poll_stdate_txt.getText().toString(), poll_enddate_txt.getText().toString());

        if (intent.getStringExtra("poll_college") != null)
            pollcollageid = getIntent().getExtras().getString("poll_college");
        if (intent.hasExtra("filter_selected"))
            filter_selected = intent.getStringExtra("filter_selected");
        if (intent.getStringExtra("voting_rights") != null)
            votingid = getIntent().getExtras().getString("voting_rights");
        if (intent.getStringExtra("is_vote_casted") != null)
            is_vote_casted = getIntent().getExtras().getString("is_vote_casted");
        if (intent.getStringExtra("poll_encoded_id") != null)
            poll_encoded_id = getIntent().getExtras().getString("poll_encoded_id");
        // Only the exact text "Secret" turns the secret switch on; SendPollData later sends its
        // state as "true" or "false".
        if (intent.getStringExtra("poll_display") != null) {
            if (intent.getStringExtra("poll_display").equals("Secret")) {
                Log.v("debug_poll_display", intent.getStringExtra("poll_display"));
                vote_secret_switch.setChecked(true);
            }
        }
        // Only the value "1" turns the restrict-defaulters switch on.
        if (intent.getStringExtra("restrict_defaulters") != null) {
            if (intent.getStringExtra("restrict_defaulters").equals("1"))
                restrict_defaulters_switch.setChecked(true);
        }
        if (intent.getStringExtra("group_id") != null) {
            group_id = getIntent().getExtras().getString("group_id");
        }if (intent.getStringExtra("group_name") != null) {
            group_name = getIntent().getExtras().getString("group_name");
        }
        if (intent.getStringExtra("publish_error") != null) {
            publish_error = getIntent().getExtras().getString("publish_error");
        }
        // Each array element is turned back into a JSONObject through its string form. A
        // JSONException stops the loop but keeps the options already added. Example: elements with
        // descriptions "Yes" and "" give two OptionData rows and a publish_option_count of 1.
        if (intent.hasExtra("poll_options") && intent.getStringExtra("poll_options") != null) {
            try {
                optionDataArrayList.clear();
                poll_options = new JSONArray(intent.getStringExtra("poll_options"));
                for ( int i = 0; i < poll_options.length(); i++) {
                    JSONObject  poll_data  = new JSONObject(poll_options.get(i).toString());
                    if(!poll_data.getString("poll_option_desc").equals("")) publish_option_count +=1;
                    OptionData option_data = new OptionData("",poll_data.getString("poll_option_desc"),
                            poll_data.getString("poll_option_id"));
                    optionDataArrayList.add(option_data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Tapping the add area prunes blank rows and appends one empty row, up to ten rows.
        add_poll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addoptions();

            }
        });
        // On reopening after a failed publish, both dates are compared with today. If either is
        // earlier, both fields turn red and the date error is shown. In both cases fewer than two
        // prefilled options selects the red row styling. A parse failure jumps to the catch and
        // skips setInitialOptions.
        if(publish_error.equals("true")){
        Date currentTime = Calendar.getInstance().getTime();
        // Parsing today's formatted text gives midnight, so dates compare by day and ignore the
        // time of day.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        String today = dateFormatter.format(currentTime);
        try {
            Date  start_date = dateFormatter.parse(poll_stdate_txt.getText().toString());
            Date  end_date = dateFormatter.parse(poll_enddate_txt.getText().toString());
            Date currentDate = dateFormatter.parse(today);
            if (start_date.before(currentDate) || end_date.before(currentDate))
            {
                poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                error_dates.setVisibility(View.VISIBLE);
                error_dates.setText("Please enter present or future date");
                if (publish_option_count<2){
                    // setInitialOptions appends two blank rows after the prefilled ones; one
                    // prefilled option therefore gives three rows.
                    setInitialOptions(true);
                }else {
                    setInitialOptions(false);
                    check_mandatory_fields();
                }
            }else {
                if (publish_option_count<2){
                    setInitialOptions(true);
                }else {
                    setInitialOptions(false);
                    check_mandatory_fields();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        }else {
            // Outside the publish-error case the rows start with grey styling and the publish
            // button state is worked out at once.
            setInitialOptions(false);
            check_mandatory_fields();
        }

    }

    /**
     * A non-blank title restores the hint colour and, unless it is exactly 100 characters long,
     * clears the error and marks the form as edited; exactly 100 shows the limit message instead.
     * Every path ends in check_mandatory_fields, so the publish button follows the title.
     */
    private void validateEditText(Editable editable) {
        if (!TextUtils.isEmpty(editable) && !editable.toString().trim().equals("")) {
            poll_title_edittext.setHintTextColor(getResources().getColor(R.color.brownish_grey));
            if (editable.length() == 100) {
                poll_title_inputlayout.setError("Reached maximum characters limit.");
            } else {
                change_edit = true;
                poll_title_inputlayout.setError(null);
            }
            check_mandatory_fields();
        } else {
            check_mandatory_fields();
            poll_title_inputlayout.setError("Poll Title cannot be empty");
        }
    }
    /**
     * Trimmed descriptions longer than 3000 characters show the limit message. Blank text takes
     * neither branch, so an earlier message stays visible. The description never affects the
     * publish button.
     */
    private void validatedesc(Editable editable ) {
        if (!TextUtils.isEmpty(editable) && !editable.toString().trim().equals("")) {
            polldesc_txt.setHintTextColor(getResources().getColor(R.color.brownish_grey));
            if(editable.toString().trim().length() > 3000){
                poll_desc_error.setVisibility(View.VISIBLE);
                poll_desc_error.setText("Reached maximum characters limit.");
            }else {
                change_edit = true;
                poll_desc_error.setVisibility(View.GONE);
                poll_desc_error.setText("");
            }
        }
    }
    /**
     * Unsaved edits go through the discard dialog; otherwise the screen closes directly.
     */
    @Override
    public void onBackPressed() {
        if (change_edit) {
            showPublishPopup(true);
        } else {
            mContext.finish();
        }
    }
    /**
     * Returns true for every item, so no menu item reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (change_edit) {
                showPublishPopup(true);
            } else {
                mContext.finish();
            }
        }
        return true;
    }
    /**
     * The dialog opens on today. The chosen day and month are zero-padded and the month is shifted
     * from its zero-based value. Example: dayOfMonth 5 and monthOfYear 2 give "05/03/" followed by
     * the year. Both fields are then compared again.
     */
    private void showDatePicker(final EditText txtDate, boolean mindateflag, boolean maxdateflag) {
        Calendar c = Calendar.getInstance();
        int Year1 = c.get(Calendar.YEAR);
        int Month1 = c.get(Calendar.MONTH);
        int Day1 = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog alertDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String s1 = "";
                if (dayOfMonth <= 9) {
                    s1 = "0" + String.valueOf(dayOfMonth);
                } else {
                    s1 = String.valueOf(dayOfMonth);
                }
                String s2 = "";
                if (monthOfYear <= 8) {
                    s2 = "0" + String.valueOf(monthOfYear + 1);
                } else {
                    s2 = String.valueOf(monthOfYear + 1);
                }
                txtDate.setText(s1 + "/" + s2 + "/" + year);
                compareDates(poll_stdate_txt.getText().toString(), poll_enddate_txt.getText().toString());
            }
        }, Year1, Month1, Day1);
        // Both callers pass false and true, so only the minimum-date limit applies and days before
        // today cannot be picked.
        if (mindateflag) {
            alertDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (maxdateflag) {
            // Below API 21 the minimum is set ten seconds earlier than the current time.
            if (Build.VERSION.SDK_INT < 21) {
                alertDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
            } else {
                alertDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
        }
        alertDialog.show();
    }
    //Populate spinner data
    private void populateSpinner() {
        if (polldataArrayList.size() > 0) {
            ArrayAdapter<Polldata> collagedataAdapter = new ArrayAdapter<Polldata>(mContext, android.R.layout.simple_spinner_item, polldataArrayList);
            collagedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            who_can_vote.setAdapter(collagedataAdapter);
            // Preselection matches the key prefilled from the intent; with no match the spinner
            // keeps its first entry.
            if (!pollcollageid.equals("")) {
                for (int i = 0; i < polldataArrayList.size(); i++) {
                    if (pollcollageid.equals(polldataArrayList.get(i).getPoll_collage_key())) {
                        pollcollagevalue = polldataArrayList.get(i).getPoll_collage_value();
                        who_can_vote.setSelection(i);
                        break;
                    }
                }
            }
            // A Spinner reports its current selection to this listener after layout, so
            // pollcollageid is overwritten with the shown entry, which is the preselected one or
            // the first.
            who_can_vote.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // simple_spinner_item inflates a single TextView, which makes this cast valid.
                    TextView selectedText = (TextView) view;
                    selectedText.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                    pollcollagevalue = polldataArrayList.get(i).getPoll_collage_value();
                    pollcollageid = polldataArrayList.get(i).getPoll_collage_key();
                    // The group picker appears only for the "groups" key with at least one group;
                    // any other choice hides it and resets it to the first group.
                    if(pollcollageid.equals("groups") && groupDataList.size() > 0){
                        groups_layout.setVisibility(View.VISIBLE);
                    }else {
                        groups_layout.setVisibility(View.GONE);
                        if (groupDataList.size() > 0){
                            groups_spinner.setSelection(0);
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // With no voting rights from the server the row is hidden and votingid keeps its prefilled
        // value.
        if (votingrightsList.size() > 0) {
            votingrights_layout.setVisibility(View.VISIBLE);
            ArrayAdapter<VotingRightsData> votingrightsAdapter = new ArrayAdapter<VotingRightsData>(mContext, android.R.layout.simple_spinner_item, votingrightsList);
            votingrightsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            voting_rights.setAdapter(votingrightsAdapter);
            if (!votingid.equals("")) {
                for (int i = 0; i < votingrightsList.size(); i++) {
                    if (votingid.equals(votingrightsList.get(i).getVoting_rights_key())) {
                        votingvalue = votingrightsList.get(i).getVoting_rights_value();
                        voting_rights.setSelection(i);
                        break;
                    }
                }
            }
            voting_rights.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    TextView selectedText = (TextView) view;
                    selectedText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    votingvalue = votingrightsList.get(i).getVoting_rights_value();
                    votingid = votingrightsList.get(i).getVoting_rights_key();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            votingrights_layout.setVisibility(View.GONE);
        }
        // The group row is shown here whenever groups exist; the who-can-vote listener hides it
        // again unless "groups" is selected.
        if (groupDataList.size() > 0) {
            groups_layout.setVisibility(View.VISIBLE);
            ArrayAdapter<GroupData> groupdataAdapter = new ArrayAdapter<GroupData>(mContext, android.R.layout.simple_spinner_item, groupDataList);
            groupdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            groups_spinner.setAdapter(groupdataAdapter);
            if (!group_id.equals("")) {
                for (int i = 0; i < groupDataList.size(); i++) {
                    if (group_id.equals(groupDataList.get(i).getGroup_id())) {
                        group_name = groupDataList.get(i).getGroup_name();
                        groups_spinner.setSelection(i);
                        break;
                    }
                }
            }
            groups_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    TextView selectedText = (TextView) view;
                    selectedText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    group_id = groupDataList.get(i).getGroup_id();
                    group_name = groupDataList.get(i).getGroup_name();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            groups_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Falls back to a new View when nothing has focus, so the call always has a view to take a
     * window token from.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = mContext.getCurrentFocus();
        if (view == null) {
            view = new View(mContext);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
   //Set current Date
    public void setCurrentDate() {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(currentTime);
        poll_stdate_txt.setText(formattedDate);
        poll_enddate_txt.setText(formattedDate);
    }
    //Compare Dates of startdate and enddate
    public void compareDates(String start_date, String end_date) {
        try {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
            String today = dateFormatter.format(currentTime);
            Date currentDate = dateFormatter.parse(today);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date firstDate = sdf.parse(start_date);
            Date secondDate = sdf.parse(end_date);

            // When the start is after the end and already past, the end is past too, but only the
            // start field is turned red.
            if (firstDate.after(secondDate)) {

                if (firstDate.before(currentDate)) {
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("Please enter present or future date");
                    check_mandatory_fields();
                } else if (secondDate.before(currentDate)) {
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("Please enter present or future date");
                    check_mandatory_fields();
                } else {
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("The end date cannot arrive before the start date");
                    check_mandatory_fields();
                }
            }

            if (firstDate.before(secondDate)) {

                if (firstDate.before(currentDate)) {
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("Please enter present or future date");
                    check_mandatory_fields();
                } else if (secondDate.before(currentDate)) {
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("Please enter present or future date");
                    check_mandatory_fields();
                } else {
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.GONE);
                    error_dates.setText("");
                    check_mandatory_fields();
                }
            }
            // Equal dates in the future or today clear the error; a past day turns the start field
            // red.
            if (firstDate.equals(secondDate)) {
                if (firstDate.before(currentDate)) {
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("Please enter present or future date");
                    check_mandatory_fields();
                } else if (secondDate.before(currentDate)) {
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.redbackground_drawable));
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.VISIBLE);
                    error_dates.setText("Please enter present or future date");
                    check_mandatory_fields();
                } else {
                    poll_stdate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    poll_enddate_txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.borderprofile));
                    error_dates.setVisibility(View.GONE);
                    error_dates.setText("");
                    check_mandatory_fields();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   //Check mandatory fields of Add poll
    public void check_mandatory_fields() {
        if (poll_title_edittext.getText().toString().trim().equals("")) {
            publish_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.thin_light_gray));
            publish_layout.setEnabled(false);
        } else if (error_dates.getVisibility() == View.VISIBLE) {
            publish_layout.setEnabled(false);
            publish_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.thin_light_gray));
        } else if (checkMinOptionAdded()) {
            publish_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary));
            publish_layout.setEnabled(true);
        } else {
            publish_layout.setEnabled(false);
            publish_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.thin_light_gray));
        }

    }
    //Back press key from hardwarewe
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed runs here, and the back key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Who-can-vote entry: the key is sent to the server, and the value doubles as the spinner
     * label because ArrayAdapter displays toString.
     */
    public class Polldata {
        String poll_collage_key;
        String poll_collage_value;

        Polldata(String poll_collage_key, String poll_collage_value) {
            this.poll_collage_key = poll_collage_key;
            this.poll_collage_value = poll_collage_value;
        }

        public String getPoll_collage_key() {
            return this.poll_collage_key;
        }

        public String getPoll_collage_value() {
            return this.poll_collage_value;
        }

        @Override
        public String toString() {
            return poll_collage_value;
        }
    }

    /**
     * Voting-rights entry; the key is sent as voting_rights and toString supplies the spinner
     * label.
     */
    public class VotingRightsData {
        String voting_rights_key;
        String voting_rights_value;

        VotingRightsData(String voting_rights_key, String voting_rights_value) {
            this.voting_rights_key = voting_rights_key;
            this.voting_rights_value = voting_rights_value;
        }

        public String getVoting_rights_key() {
            return this.voting_rights_key;
        }

        public String getVoting_rights_value() {
            return this.voting_rights_value;
        }


        @Override
        public String toString() {
            return voting_rights_value;
        }
    }
    /**
     * Group entry; the id is sent as group_id and toString supplies the spinner label.
     */
    public class GroupData {
        String group_id;
        String group_name;

        GroupData(String group_id, String group_name) {
            this.group_id = group_id;
            this.group_name = group_name;
        }

        public String getGroup_id() {
            return this.group_id;
        }

        public String getGroup_name() {
            return this.group_name;
        }
        @Override
        public String toString() {
            return group_name;
        }

    }

    /**
     * Loads the spinner choices. Results reach the UI only through progress codes: "0" is an empty
     * or "null" body, "1" carries the JSON body, "2" is not authorized, "3" is an exception shown
     * in the error panel, and "4" is HTTP 500, which shows a toast and closes the screen. The
     * return value is always null.
     */
    private class FetchMyPollData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection conn = new ServerConnection("m_get_poll_meta_data");
                response = conn.getResponse(getApplicationContext());
                String respMsg = response.getAppData();
                Log.v("AddPoll", "Json :" + respMsg);
                // Status codes other than 200 and 500 publish nothing; onPostExecute still hides
                // the progress bar.
                if (response.getStatusCode() == 200) {
                    if (respMsg.isEmpty() || respMsg.equals(null) || respMsg.equals("null")) {
                        publishProgress("0");
                    } else {
                        publishProgress("1", respMsg);
                    }
                }
                if (response.getStatusCode() == 500) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("4", exceptionMessage);
                    return null;
                }

            } catch (ServerSystemException e) {
                Log.i("AddPoll", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("AddPoll", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("AddPoll", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    break;
                case 1:
                    try {
                        // Each of the three keys is optional and its value is parsed as a separate
                        // JSON array string. Example: a poll_college array with one object holding
                        // poll_college_key and poll_college_value yields one Polldata. A
                        // JSONException skips populateSpinner, so no adapters are set.
                        JSONObject response = new JSONObject(values[1]);
                        if (response.has("poll_college") && response.getString("poll_college") != null && !response.getString("poll_college").equals("null")) {
                            JSONArray pollcollagearray = new JSONArray(response.getString("poll_college"));
                            for (int i = 0; i < pollcollagearray.length(); i++) {
                                Polldata dataobj;
                                dataobj = new Polldata(pollcollagearray.getJSONObject(i).getString("poll_college_key"),
                                        pollcollagearray.getJSONObject(i).getString("poll_college_value"));
                                polldataArrayList.add(dataobj);
                            }
                        }
                        if (response.has("voting_rights") && response.getString("voting_rights") != null && !response.getString("voting_rights").equals("null")) {
                            JSONArray votingrightsarray = new JSONArray(response.getString("voting_rights"));
                            for (int i = 0; i < votingrightsarray.length(); i++) {
                                VotingRightsData dataobj;
                                dataobj = new VotingRightsData(votingrightsarray.getJSONObject(i).getString("voting_rights_key"),
                                        votingrightsarray.getJSONObject(i).getString("voting_rights_value"));
                                votingrightsList.add(dataobj);
                            }
                        }
                        if (response.has("group_options") && response.getString("group_options") != null && !response.getString("group_options").equals("null")) {
                            JSONArray groupsarray = new JSONArray(response.getString("group_options"));
                            for (int i = 0; i < groupsarray.length(); i++) {
                                    GroupData dataobj;
                                    dataobj = new GroupData(groupsarray.getJSONObject(i).getString("group_id"),
                                            groupsarray.getJSONObject(i).getString("group_name"));
                                    groupDataList.add(dataobj);
                            }
                        }
                        populateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    AcNotification ac = new AcNotification();
                    // Hands the not-authorized message and this activity class to AcNotification.
                    ac.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, AddPoll.class);
                    break;
                case 3:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    progressBar.setVisibility(View.GONE);
                    // The retry runs a new task on the default serial executor instead of the
                    // thread pool used at startup.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v1) {
                            if (v1 == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new FetchMyPollData().execute();
                            }
                        }
                    });
                    break;
                case 4:
                    Toast.makeText(mContext, exceptionMessage, Toast.LENGTH_SHORT).show();
                    finish();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, so the progress bar is hidden even when no progress code
            // was published.
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the form to the server; save_key and save_value are added as the last parameter, with
     * ("save_poll","save") for a draft and ("save_and_publish","publish") from the publish dialog.
     */
    private class SendPollData extends AsyncTask<String, String, String> {
        String save_key = "";
        String save_value = "";

        SendPollData(String save_key, String save_value) {
            this.save_key = save_key;
            this.save_value = save_value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and the inputs are disabled, so the form
            // stays unchanged while the request is built and sent.
            progressDialog = new ProgressDialog(mContext);
            if (this.save_value.equals("save"))
                progressDialog.setMessage("Saving Poll Details..");
            else
                progressDialog.setMessage("Publishing Poll Details..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            polldesc_txt.setEnabled(false);
            polldesc_txt.setCursorVisible(false);
            poll_title_edittext.setEnabled(false);
            poll_title_edittext.setCursorVisible(false);
            poll_stdate_txt.setEnabled(false);
            poll_enddate_txt.setEnabled(false);
            who_can_vote.setEnabled(false);
            voting_rights.setEnabled(false);
            groups_spinner.setEnabled(false);
            vote_secret_switch.setEnabled(false);
            restrict_defaulters_switch.setEnabled(false);
            // onPostExecute re-enables every input above except publish_layout, whose state is
            // next set by check_mandatory_fields.
            publish_layout.setEnabled(false);


        }

        @Override
        protected String doInBackground(String... params) {
            ServerConnection conn;
            try {
                // Edits go to the poll-actions endpoint with the encoded poll id; anything else
                // creates a poll.
                if (action.equals("edit")) {
                    conn = new ServerConnection("m_poll_actions");
                    conn.addParams("poll_id", poll_encoded_id);
                    conn.addParams("poll_action", "edit");
                } else {
                    conn = new ServerConnection("m_add_poll");
                }
                conn.addParams("poll_title", poll_title_edittext.getText().toString());
                conn.addParams("start_date", poll_stdate_txt.getText().toString());
                conn.addParams("end_date", poll_enddate_txt.getText().toString());
                conn.addParams("voting_rights", votingid);
                conn.addParams("poll_college", pollcollageid);
                conn.addParams("poll_description", polldesc_txt.getText().toString());
                // Both switches are sent as "true" or "false", not in the "Secret" or "1" forms
                // read from the intent.
                conn.addParams("restrict_defaulters", restrict_defaulters_switch.isChecked()? "true" : "false");
                conn.addParams("poll_display", vote_secret_switch.isChecked() ? "true" : "false");
                // Only non-blank option texts are sent, as a JSON array of strings, without option
                // ids. Example: "Yes", " ", "No" becomes ["Yes","No"]. With no non-blank options
                // the parameter is left out.
                poll_options_array = new JSONArray();
                for (int i = 0; i < optionDataArrayList.size(); i++) {
                    if (optionDataArrayList.get(i).getOption_text().trim().length() != 0)
                        poll_options_array.put(optionDataArrayList.get(i).getOption_text());
                }
                if (poll_options_array.length() > 0) {
                    conn.addParams("poll_options", poll_options_array.toString());
                }
                // old_poll_college carries the same current key as poll_college.
                if (!pollcollageid.equals("")) conn.addParams("old_poll_college", pollcollageid);
                if (!group_id.equals("")) conn.addParams("group_id", group_id);
                conn.addParams(save_key, save_value);
                response = conn.getResponse(getApplicationContext());
                Log.v("AddPoll", "Json :" + response.getAppData());
                // 200 leads to code "0" with the server's status message, and 500 to code "1";
                // other statuses publish nothing and only onPostExecute runs.
                if (response.getStatusCode() == 200) {
                    publishProgress("0", response.getStatusMessage());
                }
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("AddPoll", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("AddPoll", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("AddPoll", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // On success this screen is replaced by PollingBooth, which receives the
                    // cleaned status message; the filter is forwarded only for edits.
                    Intent intent = new Intent(mContext, PollingBooth.class);
                    intent.putExtra("coming_from", "my_admin");
                    intent.putExtra("response_msg", ACHelper.removeNullFromString(values[1]));
                    if (action.equals("edit")) {
                        intent.putExtra("filter_selected", filter_selected);
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    // The 500 message is rendered as HTML in a black snackbar with a failure icon.
                    Snackbar snackbar = Snackbar.make(mContext.findViewById(R.id.mainlayout), HtmlCompat.fromHtml(values[1], HtmlCompat.FROM_HTML_MODE_LEGACY), Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
                    TextView tv = snackbarView.findViewById(R.id.snackbar_text);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.failed, 0, 0, 0);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    snackbar.show();
                    break;
                case 2:
                    AcNotification ac = new AcNotification();
                    ac.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, AddPoll.class);
                    break;
                // A network or server exception hides the publish button behind the error panel;
                // retry restores it and reruns the same save or publish on the serial executor.
                case 3:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    publish_layout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v1) {
                            if (v1 == retry) {
                                publish_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new SendPollData(save_key, save_value).execute();
                            }
                        }
                    });
                    break;
                case 4:
                    Toast.makeText(mContext, exceptionMessage, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the blocking dialog after every outcome, including when the screen is being
            // finished after success.
            progressDialog.dismiss();
            polldesc_txt.setEnabled(true);
            polldesc_txt.setCursorVisible(true);
            poll_title_edittext.setEnabled(true);
            poll_title_edittext.setCursorVisible(true);
            poll_stdate_txt.setEnabled(true);
            poll_enddate_txt.setEnabled(true);
            who_can_vote.setEnabled(true);
            voting_rights.setEnabled(true);
            vote_secret_switch.setEnabled(true);
            restrict_defaulters_switch.setEnabled(true);
            groups_spinner.setEnabled(true);
        }

    }

    /**
     * One dialog serves two modes. With from_discard true it confirms leaving and DISCARD closes
     * the screen without saving; otherwise PUBLISH starts SendPollData in publish mode. The other
     * button only dismisses, and the dialog cannot be cancelled by back or an outside touch.
     */
    void showPublishPopup(Boolean from_discard) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        FrameLayout container = new FrameLayout(mContext);
        builder.setView(container);
        final AlertDialog alertDialog1 = builder.create();
        alertDialog1.setCancelable(false);
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.setInverseBackgroundForced(true);
        // With a root given, inflate attaches the layout to container and returns container, so
        // the lookups below search inside it.
        View child = alertDialog1.getLayoutInflater().inflate(R.layout.pollactionsdialog, container);
        ViewGroup mViewGroup = child.findViewById(R.id.mainlayout);
        MultiThemeController.getInstance().ChangeColor(mViewGroup);
        TextView publish_or_discard_msg = child.findViewById(R.id.publish_or_discard_message);
        TextView publish_or_discard = (TextView) child.findViewById(R.id.publish_or_discard);
        TextView title_textview = child.findViewById(R.id.title_text);
        TextView cancel_layout = (TextView) child.findViewById(R.id.cancel_layout);

        if (from_discard) {
            title_textview.setText("Alert");
            publish_or_discard.setText("DISCARD");
            cancel_layout.setText("CANCEL");
            publish_or_discard_msg.setText(mContext.getResources().getString(R.string.discard_poll));
            publish_or_discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                    mContext.finish();
                }
            });
        } else {
            title_textview.setText(mContext.getResources().getString(R.string.publish_poll));
            publish_or_discard.setText("PUBLISH");
            cancel_layout.setText("REVIEW");
            publish_or_discard_msg.setText(mContext.getResources().getString(R.string.poll_published_text));
            publish_or_discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                    new SendPollData("save_and_publish", "publish").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
        alertDialog1.show();
    }

    /**
     * Styles one option row. The text must be non-blank and consist only of word characters; text
     * with a space or punctuation takes the else branch, which only rechecks the publish button.
     * Example: "Yes" passes, "Not sure" does not. At 200 or more trimmed characters the row turns
     * red without a recheck; shorter text clears the error and rechecks.
     */
    private void validatePollOption(Editable editable, TextView error_text, EditText option_edit_text) {
        if ((!TextUtils.isEmpty(editable) && !editable.toString().trim().equals("")) && option_edit_text.getText().toString().matches("\\w*")) {
            if (editable.toString().trim().length() >= 200) {
                error_text.setVisibility(View.VISIBLE);
                error_text.setText("Reached maximum characters limit.");
                option_edit_text.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                error_text.setVisibility(View.GONE);
                error_text.setText("");
                option_edit_text.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.primary), PorterDuff.Mode.SRC_ATOP);
                check_mandatory_fields();
            }
        } else {
            check_mandatory_fields();
        }
    }

    /**
     * Counts option texts that are not blank after trimming. Example: "A", " ", "B" count as 2,
     * which meets the minimum.
     */
    public Boolean checkMinOptionAdded() {
        int option_count = 0;
        for (int i = 0; i < optionDataArrayList.size(); i++) {
            if (optionDataArrayList.get(i).getOption_text().trim().length() != 0) {
                option_count = option_count + 1;
            }
        }
        return option_count >= 2;
    }
 //set the initial options layout
    public void setInitialOptions(Boolean show_publish_error){
        OptionData option_data = new OptionData("2", "", "");
        OptionData option_data_extra = new OptionData("2", "", "");
        optionDataArrayList.add(option_data);
        optionDataArrayList.add(option_data_extra);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionlistview.setLayoutManager(layoutManager);
        optionsAdapter = new OptionsAdapter(optionDataArrayList, mContext,show_publish_error);
        optionlistview.setAdapter(optionsAdapter);
    }
 //add the options upto ten max
    public void addoptions() {
        if (optionDataArrayList.size() < 10) {
            for (int i = optionDataArrayList.size() - 1; i >= 0; i--) {
                if (optionDataArrayList.get(i).getOption_text().trim().length() == 0) {
                    optionDataArrayList.remove(i);
                }
            }
            // Tells the current adapter the list has shrunk before it is replaced below.
            optionsAdapter.notifyDataSetChanged();
            hideKeyboard();
            OptionData option_data = new OptionData("2", "", "");
            optionDataArrayList.add(option_data);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            optionlistview.setLayoutManager(layoutManager);
            optionsAdapter = new OptionsAdapter(optionDataArrayList, mContext,false);
            optionlistview.setAdapter(optionsAdapter);
        }

    }

    /**
     * One option row. option_text is written by the row's text watcher and read by the validators
     * and SendPollData; option_id comes from the prefilled options.
     */
    public class OptionData {
        String list_count;
        String option_text;
        String option_id;

        public String getOption_text() {
            return this.option_text;
        }

        public void setOption_text(String option_text) {
            this.option_text = option_text;
        }

        OptionData(String list_count, String option_text, String option_id) {
            this.list_count = list_count;
            this.option_text = option_text;
            this.option_id = option_id;
        }

        @Override
        public String toString() {
            return option_text;
        }
    }

    /**
     * Shows each OptionData as an editable row. It holds the same list instance as
     * optionDataArrayList, so typing updates the activity's data directly.
     */
    class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.MyViewHolder> {
        Boolean show_publish_error ;
        private Context mContext;
        public List<OptionData> optionData;


        public OptionsAdapter(List<OptionData> optionData, Context mContext, Boolean show_publish_error) {
            this.mContext = mContext;
            this.optionData = optionData;
            this.show_publish_error = show_publish_error;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            EditText option_edit_text;
            TextView error_text;

            public MyViewHolder(View view) {
                super(view);
                option_edit_text = view.findViewById(R.id.option_edit_text);
                error_text = view.findViewById(R.id.error_text);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.option_listitem, parent, false);
            ViewGroup mViewGroup = itemView.findViewById(R.id.mainlayout);
            MultiThemeController.getInstance().ChangeColor(mViewGroup);
            return new MyViewHolder(itemView);
        }

        /**
         * Applies the tint chosen for this adapter, also recolouring the header above the list,
         * then shows the stored text and attaches the watcher and Done action.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder,final int position) {
            if(show_publish_error){
                holder.option_edit_text.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.red_color), PorterDuff.Mode.SRC_ATOP);
                enter_min_options.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
            }else {
                holder.option_edit_text.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.gray), PorterDuff.Mode.SRC_ATOP);
                enter_min_options.setTextColor(ContextCompat.getColor(mContext, R.color.brownish_grey));
            }
            holder.option_edit_text.setText(optionData.get(position).getOption_text());
            holder.option_edit_text.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // position is captured when the row is bound, and the typed text is
                            // stored at that index of the shared list.
                            optionData.get(position).setOption_text(s.toString());
                            validatePollOption(s, holder.error_text, holder.option_edit_text);
                            change_edit = true;
                        }
                    }
            );
            // The keyboard's Done action prunes blank rows and appends a new one through
            // addoptions.
            holder.option_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        addoptions();
                        return true;
                    }
                    return false;
                }
            });
            // Hints follow row position; rows from index 10 on keep the layout's own hint.
            switch (position) {
                case 0:
                    holder.option_edit_text.setHint("Option one");
                    break;
                case 1:
                    holder.option_edit_text.setHint("Option two");
                    break;
                case 2:
                    holder.option_edit_text.setHint("Option three");
                    break;
                case 3:
                    holder.option_edit_text.setHint("Option four");
                    break;
                case 4:
                    holder.option_edit_text.setHint("Option five");
                    break;
                case 5:
                    holder.option_edit_text.setHint("Option six");
                    break;
                case 6:
                    holder.option_edit_text.setHint("Option seven");
                    break;
                case 7:
                    holder.option_edit_text.setHint("Option eight");
                    break;
                case 8:
                    holder.option_edit_text.setHint("Option nine");
                    break;
                case 9:
                    holder.option_edit_text.setHint("Option ten");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return optionData.size();
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView reuses a
         * holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
