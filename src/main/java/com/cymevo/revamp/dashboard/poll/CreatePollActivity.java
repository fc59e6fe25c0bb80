/*
 * Lets the user compose a new poll or edit an existing one: a subject, a description, a list of
 * option rows, and a settings bottom sheet for audience, voting rights, dates, times,
 * multiple-choice limits and two flags. onCreate copies any Intent extras into fields, starts
 * getPollData to fetch the audience and voting-right choices, and builds the option list. Text
 * watchers on the subject, the description and each option call checkMandatoryFields, which
 * enables "Next" only when all three are filled in. "Next" opens the settings sheet, whose Save
 * and Publish buttons send the form through callApiToDraftPoll or callApiToCreatePoll. A failed
 * request shows the error panel, and its Retry button repeats the request that failed.
 */
package com.cymevo.revamp.dashboard.poll;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.adminPolls.AdminPollsActivity;
import com.cymevo.revamp.dashboard.poll.adapter.AudienceAdapter;
import com.cymevo.revamp.dashboard.poll.model.OptionData;
import com.cymevo.revamp.dashboard.poll.model.PollData;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.BottomSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePollActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    @BindView(R.id.action_text)
    TextView action_text;

    @BindView(R.id.optionlistview)
    RecyclerView optionlistview;

    /**
     * Replaced with a new vertical manager each time setInitialOptions or addoptions rebuilds the
     * option list.
     */
    public LinearLayoutManager layoutManager;

    @BindView(R.id.poll_title)
    EditText poll_title;

    @BindView(R.id.poll_description)
    EditText poll_description;

    @BindView(R.id.user_profile_image)
    ImageView user_profile_image;

    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Looked up inside the inflated error panel. retryPollData replaces its click listener on
     * every call, so Retry always repeats the most recent failed request.
     */
    Button retry;
    /**
     * Inflated from its ViewStub in onCreate and kept hidden until a request fails.
     */
    private View mErrorPanel;

    /**
     * Audience choices filled by getPollData. Ordinary college entries come first, followed by one
     * entry per group option. selectedAudiencePosition indexes into this list, and both request
     * methods read the entry at that index.
     */
    ArrayList<PollData> polldataArrayList;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    /**
     * Voting-right entries in the order the server returns them. selectedVotingRightsPosition
     * indexes into this list.
     */
    ArrayList<PollData> votingrightsList;
    ArrayList<PollData> groupDataList;
    @BindView(R.id.post_layout)
    RelativeLayout post_layout;

    @BindView(R.id.add_more_option_btn)
    LinearLayout add_more_option_btn;

    /**
     * Made visible by disableUI while a request runs and hidden again by enableUI, which
     * retryPollData calls.
     */
    @BindView(R.id.view_disable_layout)
    View viewDisableLayout;

    /**
     * initDialogViews assigns this field and the other sheet views below each time the settings
     * sheet is shown. They stay null until then. The request methods and setCurrentDate read them,
     * so those must run after the sheet has been opened at least once.
     */
    private Switch multiple_votes_switch;
    private RelativeLayout access_layout;
    private RelativeLayout voting_access_layout;

    private TextView selected_access;
    private TextView voting_right_value;
    private TextView voting_group_value;

    /**
     * Hold dates as "dd MMM yyyy" display text. getFormatedDate turns that text back into
     * dd/MM/yyyy when a request is built.
     */
    private TextView poll_start_date;
    private TextView poll_end_date;

    private TextView poll_start_time;
    private TextView poll_end_time;

    private TextView post_poll;

    private TextView panelText1;

    /**
     * The counter text is parsed with Integer.parseInt by every plus or minus tap and by both
     * requests, so it must always hold a plain integer.
     */
    private TextView min_ans_value;
    private TextView max_ans_value;

    private TextView error_label;
    private TextView no_group_error_txt;

    private RelativeLayout group_layout;
    private View view_line;

    public OptionsAdapter optionsAdapter;

    /**
     * Shared by reference with OptionsAdapter, whose watchers write typed text back into these
     * items. Rows whose trimmed text is blank are kept for display but are neither counted nor
     * sent.
     */
    public ArrayList<OptionData> optionDataArrayList = new ArrayList<>();
    /**
     * Parsed from the "poll_options" extra only to seed optionDataArrayList.
     */
    JSONArray poll_options;
    /**
     * Rebuilt from scratch before every draft or publish request, holding only the non-blank
     * option texts.
     */
    JSONArray poll_options_array;
    private Context mContext;
    /**
     * Label shown in the sheet's "Visible to" row. It starts as the raw poll_college extra and is
     * replaced by the chosen entry's label once getPollData succeeds.
     */
    private String selectedAudienceAccess = "";
    private String selectedVotingRightValue = "";

    private String selectedVotingGroup = "";
    /**
     * The positions default to 0, so the first entry of each list is used when no prefilled key
     * matches.
     */
    private int selectedAudiencePosition = 0;
    private int selectedVotingRightsPosition = 0;
    private int selectedGroupPosition = 0;

    private RelativeLayout voting_group_layout;
    /**
     * Kept as the strings "true" or "false" because both request methods send them unchanged.
     */
    private String isRestrictDefaulter = "false";
    private String isSecretPoll = "false";
    private Boolean isAllowMultipleSwitch = false;
    /**
     * Counter text restored into the sheet when multiple choice is on. An empty string leaves the
     * counters at their layout values.
     */
    private String maxAnsCount = "";
    private String minAnsCount = "";
    /**
     * Raw dd/MM/yyyy dates from the extras. initDialogViews parses each into display form only
     * once.
     */
    private String start_date = "";
    private String end_date = "";
    private String poll_college = "";
    private String voting_rights = "";
    /**
     * Display-form dates chosen so far. They outlive the dialog, so closing and reopening the
     * sheet shows the same dates.
     */
    private String selectedStartDate = "";
    private String selectedEndDate = "";
    /**
     * Sent as the last argument of createPoll. It stays "publish" unless an "action" extra
     * replaces it.
     */
    private String action = "publish";
    private String group_id = "";
    /**
     * Set whenever the "all_polls" key is present, whatever its value. It decides where a
     * successful publish navigates.
     */
    boolean all_polls = false;
    int publish_option_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poll);
        // ButterKnife.bind has to follow setContentView so that every @BindView field resolves;
        // each bound field used below depends on this order.
        ButterKnife.bind(this);
        mContext = CreatePollActivity.this;
        heading_title_text.setText("Create Poll");
        poll_title.setHint("Type poll subject here...");
        poll_title.setHintTextColor(getResources().getColor(R.color.color_9f9f9f));
        action_text.setText("Next");
        // Next starts disabled and half transparent. Only checkMandatoryFields turns it on.
        action_text.setEnabled(false);
        action_text.setAlpha(0.5F);
        // Inflating the stub puts the panel into the layout. panelText1 and retry can only be
        // found after this, because they live inside the panel.
        ViewStub stub = findViewById(R.id.error_panel_stub);
        mErrorPanel = stub.inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        polldataArrayList = new ArrayList<>();
        votingrightsList = new ArrayList<>();
        groupDataList = new ArrayList<>();
        poll_options_array = new JSONArray();
        action_text.setOnClickListener(this);
        back_button.setOnClickListener(this);
        Intent intent = getIntent();

        // Each element is turned into an OptionData from its description and id. A malformed
        // element stops the loop, but the options parsed before it stay in the list.
        if (intent.hasExtra("poll_options") && intent.getStringExtra("poll_options") != null) {
            try {
                optionDataArrayList.clear();
                poll_options = new JSONArray(intent.getStringExtra("poll_options"));
                for (int j = 0; j < poll_options.length(); j++) {
                    JSONObject options = new JSONObject(poll_options.get(j).toString());
                    if (!options.getString("poll_option_desc").equals("")) {
                        publish_option_count = publish_option_count + 1;
                    }
                    OptionData option = new OptionData("", options.getString("poll_option_desc"), options.getString("poll_option_id"));
                    optionDataArrayList.add(option);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the key's presence is checked; its value is ignored.
        if(intent.hasExtra("all_polls")) {
            all_polls = true;
        }

        if (intent.hasExtra("action") && intent.getStringExtra("action") != null) {
            heading_title_text.setText("Edit Poll");
        }
        if (intent.hasExtra("poll_title") && intent.getStringExtra("poll_title") != null) {
            poll_title.setText(intent.getStringExtra("poll_title"));
        }
        if (intent.hasExtra("poll_description") && intent.getStringExtra("poll_description") != null) {
            poll_description.setText(intent.getStringExtra("poll_description"));
        }
        // The same extra fills both the provisional label here and poll_college below, which
        // getPollData matches against the server keys.
        if (intent.getStringExtra("poll_college") != null) {
            selectedAudienceAccess = getIntent().getExtras().getString("poll_college");
        }
        if (intent.getStringExtra("group_id") != null) {
            group_id = getIntent().getExtras().getString("group_id");
        }

        // Only the exact string "1" turns multiple choice on; any other value leaves it off.
        if (intent.getStringExtra("allow_multiple_choice") != null) {
            if(getIntent().getExtras().getString("allow_multiple_choice").equals("1")) {
                isAllowMultipleSwitch = true;
            }
        }

        if (intent.getStringExtra("voting_rights") != null) {
            voting_rights = getIntent().getExtras().getString("voting_rights");
        }

        // Empty strings are skipped so that the sheet keeps its default counter values.
        if (intent.getStringExtra("minimum_mandatory_selection") != null && !Objects.equals(intent.getStringExtra("minimum_mandatory_selection"), "")) {
            minAnsCount = getIntent().getExtras().getString("minimum_mandatory_selection");
        }

        if (intent.getStringExtra("maximum_mandatory_selection") != null && !Objects.equals(intent.getStringExtra("maximum_mandatory_selection"), "")) {
            maxAnsCount = getIntent().getExtras().getString("maximum_mandatory_selection");
        }

        // Like the multiple-choice extra, only "1" sets the flag.
        if (intent.getStringExtra("restrict_defaulters") != null) {
            if(getIntent().getExtras().getString("restrict_defaulters").equals("1")) {
                isRestrictDefaulter = "true";
            }
        }

        if (intent.getStringExtra("start_date") != null) {
            start_date = getIntent().getExtras().getString("start_date");
        }

        if (intent.getStringExtra("end_date") != null) {
            end_date = getIntent().getExtras().getString("end_date");
        }
        if (intent.getStringExtra("poll_college") != null) {
            poll_college = getIntent().getExtras().getString("poll_college");
        }
        // Only the exact value "Secret" marks the poll as secret.
        if(intent.getStringExtra("poll_display") != null) {
            if(getIntent().getExtras().getString("poll_display").equals("Secret")) {
                isSecretPoll = "true";
            }
        }
        // For an edit, the title and description were set before their text watchers exist, so the
        // Next state is checked once here by hand. Blank option rows do not change the result,
        // because only non-blank rows are counted.
        if (intent.getStringExtra("action") != null) {
            action = getIntent().getExtras().getString("action");
            checkMandatoryFields();
        }
        // The request is asynchronous. The lists fill later, and the sheet reads whatever they
        // hold when it is opened.
        getPollData();
        // Two blank rows are appended after any prefilled options.
        setInitialOptions(false);

        add_more_option_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addoptions();
            }
        });
        // The subject re-checks Next after each edit, and the description re-checks it on every
        // text change.
        poll_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMandatoryFields();
            }
        });
        poll_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkMandatoryFields();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ACHelper.SetProfileImage(user_profile_image, mContext);
    }

    /**
     * Accepts a response only when it is an HTTP success and both the system and app status codes
     * are 200. The response data is then parsed as JSON into the audience, voting-right and group
     * lists. Any other response shows the error panel with the server's message, or a generic text
     * when there is no body.
     */
    private void getPollData()
    {
        Call<ApiResponse> responseCall = APIClient.getInstance().getApiServices().getPollData();
        responseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200 &&
                        response.body().getM_app_response().getM_app_status_code() == 200) {
                    try {
                        JSONObject responseObj = new JSONObject(response.body().getM_app_response().getM_response_data());
                        // Skips the section when the key is missing or holds a JSON null, which
                        // getString returns as the text "null".
                        if (responseObj.has("poll_college") && responseObj.getString("poll_college") != null && !responseObj.getString("poll_college").equals("null")) {
                            JSONArray audienceArray = new JSONArray(responseObj.getString("poll_college"));
                            for (int i = 0; i < audienceArray.length(); i++) {
                                // The list size before the add equals the index this entry will
                                // get. For example, with keys a, b, c and poll_college b, the size
                                // is 1 when b is reached, so position 1 is selected.
                                if (poll_college.equals(audienceArray.getJSONObject(i).getString("poll_college_key")) && !poll_college.equals("groups")) {
                                    selectedAudiencePosition = polldataArrayList.size();
                                }
                                // The college entry keyed "groups" is left out; groups are listed
                                // one by one from group_options below.
                                if(!audienceArray.getJSONObject(i).getString("poll_college_key").equals("groups")) {
                                    PollData pollData = new PollData(audienceArray.getJSONObject(i).getString("poll_college_key"),
                                            audienceArray.getJSONObject(i).getString("poll_college_value"),
                                            audienceArray.getJSONObject(i).getString("poll_college_key"));
                                    polldataArrayList.add(pollData);
                                }
                            }
                            if (polldataArrayList.size() > 0) {
                                // If no key matched, position 0 selects the first label.
                                selectedAudienceAccess = polldataArrayList.get(selectedAudiencePosition).getPoll_collage_value();
                            }
                        }
                        if (responseObj.has("voting_rights") && responseObj.getString("voting_rights") != null && !responseObj.getString("voting_rights").equals("null")) {
                            JSONArray votingRightsArray = new JSONArray(responseObj.getString("voting_rights"));
                            for (int i = 0; i < votingRightsArray.length(); i++) {
                                // Every entry is added, so i equals the list index. When several
                                // keys match, the last one wins.
                                if (voting_rights.equals(votingRightsArray.getJSONObject(i).getString("voting_rights_key"))) {
                                    selectedVotingRightsPosition = i;
                                }
                                PollData pollData = new PollData(votingRightsArray.getJSONObject(i).getString("voting_rights_key"),
                                        votingRightsArray.getJSONObject(i).getString("voting_rights_value"),"");
                                votingrightsList.add(pollData);
                            }
                            if (votingrightsList.size() > 0) {
                                selectedVotingRightValue = votingrightsList.get(selectedVotingRightsPosition).getPoll_collage_value();
                            }
                        }
                        if (responseObj.has("group_options") && responseObj.getString("group_options") != null && !responseObj.getString("group_options").equals("null")) {
                            JSONArray groupArray = new JSONArray(responseObj.getString("group_options"));
                            for (int i = 0; i < groupArray.length(); i++) {
                                // For a group poll, the audience position becomes the index this
                                // group will take after the college entries. For example, with
                                // three college entries and groups g1, g2 where group_id is g2,
                                // the size is 4 when g2 is reached, so the position is 4.
                                if (group_id.equals(groupArray.getJSONObject(i).getString("group_options_key"))) {
                                    selectedGroupPosition = i;
                                    if (poll_college.equals("groups")) {
                                        selectedAudiencePosition = polldataArrayList.size();
                                    }
                                }
                                // These entries get "groups" as their third value, whereas college
                                // entries repeat their key. callApiToCreatePoll compares
                                // getPoll_collage_visibleto with "groups" to decide whether to
                                // send the entry's key as the group id.
                                PollData pollData = new PollData(groupArray.getJSONObject(i).getString("group_options_key"),
                                        groupArray.getJSONObject(i).getString("group_options_value"),"groups");
                                polldataArrayList.add(pollData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response != null && response.body() != null) {
                        retryPollData(response.body().getMessage(), "getpoll");
                    } else {
                        retryPollData("Something went wrong", "getpoll");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A NoConnectivityException gets the no-network text; every other failure gets the
                // system error text.
                if (t instanceof NoConnectivityException) {
                    retryPollData(getResources().getString(R.string.noNetworkConnection), "getpoll");
                } else {
                    retryPollData(getResources().getString(R.string.systemErrorMessage), "getpoll");
                }
            }
        });

    }

    /**
     * Re-enables the screen, hides the progress bar and shows the message on the error panel. The
     * Retry listener captures "from": "publishpoll" repeats callApiToCreatePoll, "draftpoll"
     * repeats callApiToDraftPoll, and any other value refetches the poll data.
     */
    private void retryPollData(String message, String from) {
        enableUI();
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == retry) {
                    mErrorPanel.setVisibility(View.GONE);
                    if (from.equals("publishpoll")) {
                        callApiToCreatePoll();
                    } else if (from.equals("draftpoll")) {
                        callApiToDraftPoll();
                    } else {
                        getPollData();
                    }
                }
            }
        });
    }


    /**
     * Appends two blank rows to whatever the list already holds and attaches a new adapter over
     * that same list. Each call adds two more rows. Passing true makes the adapter draw every
     * row's underline in red.
     */
    public void setInitialOptions(Boolean show_publish_error) {
        OptionData one = new OptionData("2", "", "");
        OptionData two = new OptionData("2", "", "");
        optionDataArrayList.add(one);
        optionDataArrayList.add(two);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionlistview.setLayoutManager(layoutManager);
        optionsAdapter = new OptionsAdapter(optionDataArrayList, mContext, show_publish_error);
        optionlistview.setAdapter(optionsAdapter);
    }

    /**
     * Walks the list backwards so that removing a row never shifts an index not yet visited. It
     * then appends one blank row and attaches a new adapter. For example, rows "A", "", "B", ""
     * become "A", "B", "", so repeated taps never pile up blank rows.
     */
    public void addoptions() {

        for (int i = optionDataArrayList.size() - 1; i >= 0; i--) {
            if (optionDataArrayList.get(i).getOption_text().trim().length() == 0) {
                optionDataArrayList.remove(i);
            }
        }
        RecyclerView.Adapter adapter = optionsAdapter;
        if (adapter != null) {
            // Tells the current adapter about the removals before it is replaced below.
            adapter.notifyDataSetChanged();
        }
        OptionData one = new OptionData("2", "", "");
        optionDataArrayList.add(one);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionlistview.setLayoutManager(layoutManager);
        optionsAdapter = new OptionsAdapter(optionDataArrayList, mContext, false);
        optionlistview.setAdapter(optionsAdapter);
    }

    /**
     * Next only gets here while checkMandatoryFields has it enabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.action_text:
                showBottomSheetDialog();
                break;
        }
    }

    /**
     * The views are wired in onShow, once the dialog content exists. The peek height is set to the
     * full screen height and the sheet is made non-hideable, so it opens fully expanded and cannot
     * be swiped away. Each tap on Next builds a new dialog and points the sheet fields at its
     * views.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.poll_setting_bottom_sheet);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                initDialogViews(d, bottomSheetDialog);
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
                behavior.setHideable(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * As called from showBottomSheetDialog, both parameters are the same dialog. Any counter, date
     * or switch value kept in a field is copied back into the new views, so settings survive
     * reopening the sheet.
     */
    private void initDialogViews(BottomSheetDialog dialog, BottomSheetDialog bottomSheetDialog) {
        ImageView sheet_back_button = dialog.findViewById(R.id.back_button);
        TextView sheet_heading_title_text = dialog.findViewById(R.id.heading_title_text);
        TextView sheet_right_text = dialog.findViewById(R.id.action_text);
        sheet_heading_title_text.setText("Poll Settings");
        sheet_right_text.setVisibility(View.GONE);
        Switch restrict_defaulters_switch = dialog.findViewById(R.id.restrict_defaulters_switch);
        Switch secret_poll_switch = dialog.findViewById(R.id.secret_poll_switch);

        multiple_votes_switch = dialog.findViewById(R.id.multiple_votes_switch);
        RelativeLayout minimum_label_layout = dialog.findViewById(R.id.minimum_label_layout);
        RelativeLayout maximum_label_layout = dialog.findViewById(R.id.maximum_label_layout);

        RelativeLayout start_date_layout = dialog.findViewById(R.id.start_date_layout);
        RelativeLayout end_date_layout = dialog.findViewById(R.id.end_date_layout);
        poll_start_date = dialog.findViewById(R.id.poll_start_date);
        poll_end_date = dialog.findViewById(R.id.poll_end_date);
        RelativeLayout start_time_layout = dialog.findViewById(R.id.start_time_layout);
        RelativeLayout end_time_layout = dialog.findViewById(R.id.end_time_layout);
        poll_start_time = dialog.findViewById(R.id.poll_start_time);
        poll_end_time = dialog.findViewById(R.id.poll_end_time);
        error_label = dialog.findViewById(R.id.error_label);

        RelativeLayout minus_min_label = dialog.findViewById(R.id.minus_min_label);
        min_ans_value = dialog.findViewById(R.id.min_ans_value);
        RelativeLayout plus_min_label = dialog.findViewById(R.id.plus_min_label);


        RelativeLayout minus_max_label = dialog.findViewById(R.id.minus_max_label);
        max_ans_value = dialog.findViewById(R.id.max_ans_value);
        RelativeLayout plus_max_label = dialog.findViewById(R.id.plus_max_label);
        RelativeLayout group = dialog.findViewById(R.id.group);


        post_poll = dialog.findViewById(R.id.post_poll);
        TextView save_btn = dialog.findViewById(R.id.save_btn);
        TextView notes_for_text = dialog.findViewById(R.id.notes_for_text);
        // Two note strings are joined with two HTML line breaks and rendered through
        // Html.fromHtml.
        notes_for_text.setText(Html.fromHtml(getString(R.string.vote_secret_results_notes) + "<br><br>" + getString(R.string.restrict_defaulters_only_notes)));

        // The sheet is dismissed straight away; the draft request finishes in the background, and
        // its failure shows the error panel on the activity.
        save_btn.setOnClickListener(v -> {
            callApiToDraftPoll();
            dialog.dismiss();
        });
        // Asks for confirmation first. Only a callback value of 2 publishes and closes the sheet;
        // any other value leaves it open.
        post_poll.setOnClickListener(v -> {
            AcNotification notification = new AcNotification();
            notification.showAlertDialog(CreatePollActivity.this, 0, Html.fromHtml(mContext.getResources().getString(R.string.poll_published_text)), "Publish", "Review", true, true, new OnDialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    if (which == 2) {
                        callApiToCreatePoll();
                        dialog.dismiss();
                    }
                }
            }, "Alert!", false);
        });
        // The maximum can only rise while it is below the number of non-blank options. With 3
        // filled options and a maximum of 3, a tap leaves it at 3.
        plus_max_label.setOnClickListener(v -> {
            if (getOptionsCount() > Integer.parseInt(max_ans_value.getText().toString())) {
                max_ans_value.setText("" + (Integer.parseInt(max_ans_value.getText().toString()) + 1));
            }
            maxAnsCount = max_ans_value.getText().toString();
        });

        // The maximum never drops below 1. If the minimum now exceeds it, the minimum is pulled
        // down to match. For example, min 3 and max 3 become max 2 and min 2.
        minus_max_label.setOnClickListener(v -> {
            max_ans_value.setText(Integer.parseInt(max_ans_value.getText().toString()) <= 1 ? "1" : "" + (Integer.parseInt(max_ans_value.getText().toString()) - 1));
            if (Integer.parseInt(min_ans_value.getText().toString()) > Integer.parseInt(max_ans_value.getText().toString())) {
                min_ans_value.setText(Integer.parseInt(max_ans_value.getText().toString()) > 1 ? "" + Integer.parseInt(max_ans_value.getText().toString()) : "1");
            }
            maxAnsCount = max_ans_value.getText().toString();
        });
        // The minimum can only rise while it is below the maximum, which keeps min no larger than
        // max.
        plus_min_label.setOnClickListener(v -> {
            if (Integer.parseInt(max_ans_value.getText().toString()) > Integer.parseInt(min_ans_value.getText().toString())) {
                min_ans_value.setText("" + (Integer.parseInt(min_ans_value.getText().toString()) + 1));
            }
            minAnsCount = min_ans_value.getText().toString();
        });
        // The minimum never drops below 1.
        minus_min_label.setOnClickListener(v -> {
            min_ans_value.setText(Integer.parseInt(min_ans_value.getText().toString()) <= 1 ? "1" : "" + (Integer.parseInt(min_ans_value.getText().toString()) - 1));
            minAnsCount = min_ans_value.getText().toString();
        });
        selected_access = dialog.findViewById(R.id.selected_access);
        // This provisional label is overwritten below whenever the stored position is valid.
        selected_access.setText(selectedAudienceAccess);
        // A prefilled start date is parsed only while nothing has been chosen yet, so a date
        // picked earlier is not replaced. With no stored date and an empty field, setCurrentDate
        // fills both fields with today and tomorrow.
        if (!start_date.equals("") && selectedStartDate.length() <= 0) {
            selectedStartDate = parseDate(start_date);
        } else {
            if (poll_start_date.getText().toString().length() <= 0) {
                setCurrentDate();
            }
        }
        // setCurrentDate writes both fields, so it can overwrite the start field here. The stored
        // dates are copied back further down, after this step, so they win.
        if (!end_date.equals("") && selectedEndDate.length() <= 0) {
            selectedEndDate = parseDate(end_date);
        } else {
            if (poll_end_date.getText().toString().length() <= 0) {
                setCurrentDate();
            }
        }
        // The range is checked only when both dates came from the extras. Its message appears in
        // error_label.
        if(!start_date.equals("") && !end_date.equals("")){
            compareDates(selectedStartDate, selectedEndDate);
        }
        access_layout = dialog.findViewById(R.id.access_layout);
        // Bounds check, because the list is still empty when getPollData has not returned or has
        // failed.
        if (selectedAudiencePosition < polldataArrayList.size()) {
            selected_access.setText(polldataArrayList.get(selectedAudiencePosition).getPoll_collage_value());
        }
        access_layout.setOnClickListener(view -> {
            showAudiencePopup(view);
        });
        no_group_error_txt = dialog.findViewById(R.id.no_group_error_txt);
        view_line = dialog.findViewById(R.id.view_line);
        voting_access_layout = dialog.findViewById(R.id.voting_access_layout);
        voting_right_value = dialog.findViewById(R.id.voting_right_value);
        voting_right_value.setText(selectedVotingRightValue);
        // Same guard for the voting-right list; otherwise the label stays at
        // selectedVotingRightValue.
        if (selectedVotingRightsPosition < votingrightsList.size()) {
            voting_right_value.setText(votingrightsList.get(selectedVotingRightsPosition).getPoll_collage_value());
        }
        voting_access_layout.setOnClickListener(view -> {
            showVotingRightsPopup(view);
        });
        voting_group_layout = dialog.findViewById(R.id.voting_group_layout);
        voting_group_value = dialog.findViewById(R.id.voting_group_value);
        group_layout = dialog.findViewById(R.id.group_layout);
        if (selectedGroupPosition > 0 && selectedGroupPosition < groupDataList.size()) {
            group_layout.setVisibility(View.VISIBLE);
            no_group_error_txt.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            view_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_e2e2e2));
            selectedVotingGroup = groupDataList.get(selectedGroupPosition).getPoll_collage_value();
            voting_group_value.setText(selectedVotingGroup);
        }

        voting_group_layout.setOnClickListener(view -> {
            showVotingGroupPopup(view);
        });
        // Runs after the setCurrentDate calls above, so a stored date always replaces today's or
        // tomorrow's default.
        if (selectedStartDate.length() > 0) {
            poll_start_date.setText(selectedStartDate);
        }
        if (selectedEndDate.length() > 0) {
            poll_end_date.setText(selectedEndDate);
        }

        // The start picker opens on today and the end picker on the following day of the month.
        start_date_layout.setOnClickListener(view -> showDatePicker(poll_start_date, true));
        end_date_layout.setOnClickListener(view -> showDatePicker(poll_end_date, false));
        start_time_layout.setOnClickListener(view -> showTimePicker(poll_start_time));
        end_time_layout.setOnClickListener(view -> showTimePicker(poll_end_time));

        // setChecked runs before the listeners are attached, so restoring the saved state does not
        // trigger them. The on and off looks come from drawables swapped by hand.
        if (isRestrictDefaulter.equals("true")) {
            restrict_defaulters_switch.setChecked(true);
            restrict_defaulters_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
            restrict_defaulters_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
        }
        if (isSecretPoll.equals("true")) {
            secret_poll_switch.setChecked(true);
            secret_poll_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
            secret_poll_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
        }
        restrict_defaulters_switch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                restrict_defaulters_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                restrict_defaulters_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                isRestrictDefaulter = "true";
            } else {
                restrict_defaulters_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                restrict_defaulters_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                isRestrictDefaulter = "false";
            }
        });
        secret_poll_switch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                secret_poll_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                secret_poll_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                isSecretPoll = "true";
            } else {
                secret_poll_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                secret_poll_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                isSecretPoll = "false";
            }
        });
        // Restores the saved counters and makes the counter rows fully opaque with their buttons
        // enabled.
        if(isAllowMultipleSwitch) {
            if (minAnsCount.length() > 0) {
                min_ans_value.setText(minAnsCount);
            }
            if (maxAnsCount.length() > 0) {
                max_ans_value.setText(maxAnsCount);
            }
            multiple_votes_switch.setChecked(true);
            multiple_votes_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
            multiple_votes_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));

            minimum_label_layout.setAlpha((float) 1.0);
            maximum_label_layout.setAlpha((float) 1.0);
            plus_max_label.setEnabled(true);
            plus_min_label.setEnabled(true);
            minus_max_label.setEnabled(true);
            minus_min_label.setEnabled(true);
        }
        // Turning it on resets min to 1 and max to the number of non-blank options. Turning it off
        // dims the counters to 0.2 and disables their buttons. The counter text remains, but both
        // requests send 0 for min and max while the switch is off.
        multiple_votes_switch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                multiple_votes_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                multiple_votes_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                min_ans_value.setText("1");
                max_ans_value.setText("" + getOptionsCount());
                minAnsCount = "1";
                maxAnsCount = "" + getOptionsCount();
                minimum_label_layout.setAlpha((float) 1.0);
                maximum_label_layout.setAlpha((float) 1.0);
                plus_max_label.setEnabled(true);
                plus_min_label.setEnabled(true);
                minus_max_label.setEnabled(true);
                minus_min_label.setEnabled(true);
                isAllowMultipleSwitch = true;
            } else {
                multiple_votes_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                multiple_votes_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                minimum_label_layout.setAlpha((float) 0.2);
                maximum_label_layout.setAlpha((float) 0.2);
                plus_max_label.setEnabled(false);
                plus_min_label.setEnabled(false);
                minus_max_label.setEnabled(false);
                minus_min_label.setEnabled(false);
                isAllowMultipleSwitch = false;
            }
        });
        sheet_back_button.setOnClickListener(view -> bottomSheetDialog.dismiss());
        // The sheet's action text is hidden above, but it would close the sheet too.
        sheet_right_text.setOnClickListener(view -> bottomSheetDialog.dismiss());
    }

    /**
     * Sends the form as a draft with the literal "save" as the last argument. The audience is sent
     * as the selected entry's key. Min and max are parsed from the counters only when multiple
     * choice is on. Both list lookups need getPollData to have filled the lists; with an empty
     * list they throw IndexOutOfBoundsException.
     */
    private void callApiToDraftPoll() {
        disableUI();
        progress.setVisibility(View.VISIBLE);
        poll_options_array = new JSONArray();
        // Option texts are sent as typed, untrimmed, but rows that are blank after trimming are
        // skipped.
        for (int i = 0; i < optionDataArrayList.size(); i++) {
            if (optionDataArrayList.get(i).getOption_text().trim().length() != 0) {
                poll_options_array.put(optionDataArrayList.get(i).getOption_text());
            }
        }
        Call<ApiResponse> responseCall = APIClient.getInstance().getApiServices().draftPoll(
                poll_title.getText().toString(),
                getFormatedDate(poll_start_date),
                getFormatedDate(poll_end_date),
                votingrightsList.get(selectedVotingRightsPosition).getPoll_collage_key(),
                polldataArrayList.get(selectedAudiencePosition).getPoll_collage_key(),
                poll_description.getText().toString(),
                isRestrictDefaulter,
                isSecretPoll,
                multiple_votes_switch.isChecked() ? "true" : "false",
                multiple_votes_switch.isChecked() ? Integer.parseInt(min_ans_value.getText().toString()) : 0,
                multiple_votes_switch.isChecked() ? Integer.parseInt(max_ans_value.getText().toString()) : 0,
                poll_options_array.toString(),
                groupDataList.size() > 0 ? groupDataList.get(selectedGroupPosition).getPoll_collage_key() : "",
                "save");
        responseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progress.setVisibility(View.GONE);
                // Only when the system code and then the app code are both 200 does the draft
                // count as saved. The activity then returns result code 2 and finishes; anything
                // else shows the error panel with Retry set to "draftpoll".
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_LONG).show();
                        ACHelper.showSnackBar(mContext, root_layout, Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString(), "", 0, 0);
                        Intent output = new Intent();
                        setResult(2, output);
                        finish();
                    } else {
                        retryPollData(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString(), "draftpoll");
                    }
                } else {
                    retryPollData(response.body() != null ? response.body().getMessage() : "Something went wrong", "draftpoll");
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    retryPollData(getResources().getString(R.string.noNetworkConnection), "draftpoll");
                } else {
                    retryPollData(getResources().getString(R.string.systemErrorMessage), "draftpoll");
                }
            }
        });
    }

    /**
     * Builds the same request fields as the draft, with two differences. The audience is sent as
     * getPoll_collage_visibleto, and the group id is the entry's key only when that value is
     * "groups", otherwise empty. The last argument is the action field, so an edit sends the
     * extra's action instead of "publish".
     */
    final void callApiToCreatePoll() {
        disableUI();
        progress.setVisibility(View.VISIBLE);
        poll_options_array = new JSONArray();

        for (int i = 0; i < optionDataArrayList.size(); i++) {
            if (optionDataArrayList.get(i).getOption_text().trim().length() != 0) {
                poll_options_array.put(optionDataArrayList.get(i).getOption_text());
            }
        }
        Call<ApiResponse> responseCall = APIClient.getInstance().getApiServices().createPoll(
                poll_title.getText().toString(),
                getFormatedDate(poll_start_date),
                getFormatedDate(poll_end_date),
                votingrightsList.get(selectedVotingRightsPosition).getPoll_collage_key(),
                polldataArrayList.get(selectedAudiencePosition).getPoll_collage_visibleto(),
                poll_description.getText().toString(),
                isRestrictDefaulter,
                isSecretPoll,
                multiple_votes_switch.isChecked() ? "true" : "false",
                multiple_votes_switch.isChecked() ? Integer.parseInt(min_ans_value.getText().toString()) : 0,
                multiple_votes_switch.isChecked() ? Integer.parseInt(max_ans_value.getText().toString()) : 0,
                poll_options_array.toString(),
                polldataArrayList.get(selectedAudiencePosition).getPoll_collage_visibleto().equals("groups") ? polldataArrayList.get(selectedAudiencePosition).getPoll_collage_key() : "",
                action);
        responseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progress.setVisibility(View.GONE);
                // On full success, a toast shows the server message as plain text.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        HelperClass.showCustomToast(((Activity) mContext), Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                        // With all_polls set, it opens AdminPollsActivity on tab 1 with
                        // FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing
                        // AdminPollsActivity in the task. Otherwise it returns result code 2 and
                        // finishes.
                        if(all_polls) {
                            Intent intent = new Intent(mContext, AdminPollsActivity.class);
                            intent.putExtra("select_tab", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            Intent output = new Intent();
                            setResult(2, output);
                            finish();
                        }
                    } else {
                        retryPollData(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString(), "publishpoll");
                    }
                } else {
                    retryPollData(response.body() != null ? response.body().getMessage() : "Something went wrong", "publishpoll");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    retryPollData(getResources().getString(R.string.noNetworkConnection), "publishpoll");
                } else {
                    retryPollData(getResources().getString(R.string.systemErrorMessage), "publishpoll");
                }
            }
        });
    }


    /**
     * Turns display text such as day 5 of March, shown as "05 Mar" and the year, into "05/03/" and
     * the year. Month names are parsed with Locale.US. Text that does not parse, such as an empty
     * field, is returned unchanged.
     */
    private String getFormatedDate(TextView pollStartDate) {
        String inputPattern = "dd/MM/yyyy";
        String currentDate = pollStartDate.getText().toString();
        String finalDate1 = currentDate;
        SimpleDateFormat inputFormat;
        SimpleDateFormat outputFormat;
        try {
            inputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            outputFormat = new SimpleDateFormat(inputPattern, Locale.US);
            Date newDate = inputFormat.parse(finalDate1);
            finalDate1 = outputFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate1;
    }

    private void showVotingGroupPopup(View view) {
        if (groupDataList.size() > 0) {
            BottomSheet bottomSheet = new BottomSheet(mContext);
            final BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
            ListView audience_listview = (ListView) bottomSheetDialog.findViewById(R.id.audience_listview);
            bottomSheet.setHeadingText("Voting right");
            MaterialButton done_btn = bottomSheetDialog.findViewById(R.id.done_btn);
            done_btn.setVisibility(View.GONE);
            AudienceAdapter adapter = new AudienceAdapter(mContext, groupDataList, new RecyclerViewClickListner() {
                @Override
                public void onClick(View view, int position) {
                    selectedGroupPosition = position;
                    if (selected_access != null) {
                        voting_group_value.setText(groupDataList.get(position).getPoll_collage_value());
                    }
                    bottomSheetDialog.dismiss();
                }
            }, selectedGroupPosition);
            if (null != audience_listview) {
                audience_listview.setAdapter(adapter);
            }
            bottomSheetDialog.show();
        } else {
            Toast.makeText(mContext, "No voting rights found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists every audience entry in a bottom sheet and gives the adapter the current position. A
     * tap stores the new position, updates the sheet's "Visible to" label and closes the list.
     * With an empty list, it only shows a toast.
     */
    private void showAudiencePopup(View view) {
        if (polldataArrayList.size() > 0) {
            BottomSheet bottomSheet = new BottomSheet(mContext);
            final BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
            ListView audience_listview = (ListView) bottomSheetDialog.findViewById(R.id.audience_listview);
            bottomSheet.setHeadingText("Visible to");
            MaterialButton done_btn = bottomSheetDialog.findViewById(R.id.done_btn);
            done_btn.setVisibility(View.GONE);
            AudienceAdapter adapter = new AudienceAdapter(mContext, polldataArrayList, new RecyclerViewClickListner() {
                @Override
                public void onClick(View view, int position) {
                    selectedAudiencePosition = position;
                    if (selected_access != null) {
                        selected_access.setText(polldataArrayList.get(position).getPoll_collage_value());
                    }
                    bottomSheetDialog.dismiss();
                }
            }, selectedAudiencePosition);
            if (null != audience_listview) {
                audience_listview.setAdapter(adapter);
            }
            bottomSheetDialog.show();
        } else {
            Toast.makeText(mContext, "No audience found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same pattern as the audience list, but for voting rights. A tap stores
     * selectedVotingRightsPosition, which both requests use.
     */
    private void showVotingRightsPopup(View view) {
        if (votingrightsList.size() > 0) {
            BottomSheet bottomSheet = new BottomSheet(mContext);
            final BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
            ListView audience_listview = (ListView) bottomSheetDialog.findViewById(R.id.audience_listview);
            bottomSheet.setHeadingText("Voting right");
            MaterialButton done_btn = bottomSheetDialog.findViewById(R.id.done_btn);
            done_btn.setVisibility(View.GONE);
            AudienceAdapter adapter = new AudienceAdapter(mContext, votingrightsList, new RecyclerViewClickListner() {
                @Override
                public void onClick(View view, int position) {
                    selectedVotingRightsPosition = position;
                    if (selected_access != null) {
                        voting_right_value.setText(votingrightsList.get(position).getPoll_collage_value());
                    }
                    bottomSheetDialog.dismiss();
                }
            }, selectedVotingRightsPosition);
            if (null != audience_listview) {
                audience_listview.setAdapter(adapter);
            }
            bottomSheetDialog.show();
        } else {
            Toast.makeText(mContext, "No voting rights found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a 12-hour picker at the current time. The chosen time is formatted by
     * ACHelper.formatTime into the view that was passed in.
     */
    private void showTimePicker(TextView pollStartTime) {

        // set current time into timepicker
        Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);

        TimePickerDialog picker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                ACHelper helper = new ACHelper();
                pollStartTime.setText(helper.formatTime(sHour, sMinute));
            }
        }, hour, minutes, false);
        picker.show();
    }

    /**
     * Writes today into the start field and tomorrow into the end field of the open sheet.
     * Calendar.add rolls over month and year ends, so the last day of a month is followed by the
     * first of the next. Both values are first formatted as dd/MM/yyyy and then reformatted for
     * display; if reparsing fails, the dd/MM/yyyy text is shown instead.
     */
    public void setCurrentDate() {
        Calendar mcurrentDate = Calendar.getInstance();

        // set today date
        Date currentdate = mcurrentDate.getTime();
        SimpleDateFormat cdate = new SimpleDateFormat("dd/MM/yyyy");
        String mytodaydate = "";
        mytodaydate = cdate.format(currentdate);

        // Set Tomorrow Date


        mcurrentDate.add(Calendar.DATE, 1);
        String checkindate = "";
        Date tomorrowtdate = mcurrentDate.getTime();
        checkindate = cdate.format(tomorrowtdate);

        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date today = inputFormat.parse(mytodaydate);
            Date tomorrow = inputFormat.parse(checkindate);
            mytodaydate = outputFormat.format(today);
            checkindate = outputFormat.format(tomorrow);
            poll_start_date.setText(mytodaydate);
            poll_end_date.setText(checkindate);
        } catch (ParseException e) {
            e.printStackTrace();
            poll_start_date.setText(mytodaydate);
            poll_end_date.setText(checkindate);
        }

    }

    /**
     * Turns a dd/MM/yyyy string into "dd MMM yyyy" display form. Input that cannot be parsed is
     * returned as given.
     */
    public String parseDate(String date) {
        try {
            String inputPattern = "dd/MM/yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date newDate = inputFormat.parse(date);
            date = outputFormat.format(newDate);
            return date;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * flag selects the start field (true) or the end field (false). The picker's minimum is 10
     * seconds before the current time, so past days cannot be chosen.
     */
    private void showDatePicker(TextView pollStartDate, boolean flag) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay;
        if (flag ) {
            mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        } else {
            mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH) + 1;
        }
        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date_day = "";
                String month_day = "";
                if (dayOfMonth <= 8) {
                    date_day = "0" + String.valueOf(dayOfMonth);
                } else {
                    date_day = String.valueOf(dayOfMonth);
                }
                // DatePicker months are zero-based, so one is added before the month is written as
                // text.
                if (monthOfYear <= 8) {
                    month_day = "0" + String.valueOf(monthOfYear + 1);
                } else {
                    month_day = String.valueOf(monthOfYear + 1);
                }
                String dob = date_day + "/" + month_day + "/" + year;
                try {
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date startd = inputFormat.parse(dob);
                    dob = outputFormat.format(startd);
                    pollStartDate.setText(dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                    pollStartDate.setText(dob);
                }
                // The stored date is copied from the field just written, and then both fields are
                // rechecked together.
                if (flag) {
                    selectedStartDate = poll_start_date.getText().toString();
                } else {
                    selectedEndDate = poll_end_date.getText().toString();
                }
                compareDates(poll_start_date.getText().toString(), poll_end_date.getText().toString());

            }
        }, mYear, mMonth, mDay);
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
        mDatePicker.show();
    }

    /**
     * Today is cut to midnight by formatting it and parsing it back, so only whole days are
     * compared. When start is after end, an error is always shown: a past-date message if either
     * date is before today, otherwise the end-before-start message. Next is then rechecked. For
     * example, start today and end yesterday gives the present-or-future message. Text that cannot
     * be parsed lands in the catch and leaves the label as it was.
     */
    public void compareDates(String d1, String d2) {
        try {
            Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            String formattedDate = sdf.format(date);
            Date currentDate = sdf.parse(formattedDate);

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            Date startDate = sdf1.parse(d1);
            Date endDate = sdf1.parse(d2);

            if (startDate.after(endDate)) {
                if (startDate.before(currentDate)) {
                    error_label.setVisibility(View.VISIBLE);
                    error_label.setText("Please enter present or future date");
                    checkMandatoryFields();
                } else {
                    if (endDate.before(currentDate)) {
                        error_label.setVisibility(View.VISIBLE);
                        error_label.setText("Please enter present or future date");
                        checkMandatoryFields();
                    } else {
                        error_label.setVisibility(View.VISIBLE);
                        error_label.setText("The end date cannot arrive before the start date");
                        checkMandatoryFields();
                    }
                }
            }
            // An earlier start or equal dates clear the label only when neither date lies before
            // today.
            if (startDate.before(endDate)) {

                if (startDate.before(currentDate)) {
                    error_label.setVisibility(View.VISIBLE);
                    error_label.setText("Please enter present or future date");
                } else {
                    if (endDate.before(currentDate)) {
                        error_label.setVisibility(View.VISIBLE);
                        error_label.setText("Please enter present or future date");
                    } else {
                        error_label.setVisibility(View.GONE);
                        error_label.setText("");

                    }
                }

            }
            if (startDate.equals(endDate)) {
                if (startDate.before(currentDate)) {
                    error_label.setVisibility(View.VISIBLE);
                    error_label.setText("Please enter present or future date");
                } else {
                    if (endDate.before(currentDate)) {
                        error_label.setVisibility(View.VISIBLE);
                        error_label.setText("Please enter present or future date");
                    } else {
                        error_label.setVisibility(View.GONE);
                        error_label.setText("");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * The list is the activity's own optionDataArrayList, so text typed into a row is stored in
     * the shared OptionData and read back by both requests and by getOptionsCount.
     */
    class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.MyViewHolder> {
        public List<OptionData> optionData;
        Boolean show_publish_error;

        private Context mContext;

        class MyViewHolder extends RecyclerView.ViewHolder {

            EditText editText;
            TextView error_text;
            View line_1;
            TextView count;

            public MyViewHolder(View view) {
                super(view);

                editText = view.findViewById(R.id.poll_option);
                error_text = view.findViewById(R.id.error_text);
                line_1 = view.findViewById(R.id.line_1);
                count = view.findViewById(R.id.count);
            }
        }

        public OptionsAdapter(List<OptionData> optionData, Context mContext, Boolean show_publish_error) {
            this.mContext = mContext;
            this.optionData = optionData;
            this.show_publish_error = show_publish_error;
        }

        @Override
        public OptionsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.r_poll_option_layout, parent, false);
            return new OptionsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OptionsAdapter.MyViewHolder holder, int position1) {
            // The underline colour is fixed per adapter by the constructor flag, not by each row's
            // content.
            if (show_publish_error) {
                holder.line_1.setBackgroundColor(mContext.getResources().getColor(R.color.red_color));
            } else {
                holder.line_1.setBackgroundColor(mContext.getResources().getColor(R.color.color_e2e2e2));
            }


            // The text is set before the watcher is added, so filling a row on first bind does not
            // echo back into the data.
            holder.editText.setText(optionData.get(position1).getOption_text());
            holder.count.setText("" + (position1 + 1));

            holder.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the text at the position this row was bound to and then validates it.
                    optionData.get(position1).setOption_text(s.toString());
                    validatePollOption(s, holder.error_text, holder.editText);

                }
            });

            // Ordinal suffix for the hint: counts 4 to 20 use "th", and other counts go by their
            // last digit. For example, 2 gives "nd", 12 gives "th" and 23 gives "rd".
            String opt = "th";
            int count = position1 + 1;

            if (((count >= 4) && (count <= 20))) opt = "th";
            else {
                switch (count % 10) {
                    case 1:
                        opt = "st";
                        break;
                    case 2:
                        opt = "nd";
                        break;
                    case 3:
                        opt = "rd";
                        break;
                    default:
                        opt = "th";
                        break;
                }


            }
            holder.editText.setHint("Type " + count + opt + " option here..." );
        }

        @Override
        public int getItemCount() {
            return optionData.size();
        }

        /**
         * Every position has its own view type, so a holder is never reused for a different
         * position, and the watcher it holds stays tied to one row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Option text of 200 or more trimmed characters shows the limit error without re-checking the
     * Next button. Empty text only re-checks the button and leaves the error label as it was.
     */
    private void validatePollOption(Editable s, TextView error_text, EditText editText) {
        // TextUtils.isEmpty covers zero-length text, and the trim check covers text made only of
        // spaces.
        if (TextUtils.isEmpty(s) || s.toString().trim().equals("")) {
            checkMandatoryFields();
        } else if (s.toString().trim().length() >= 200) {
            error_text.setVisibility(View.VISIBLE);
            error_text.setText("Reached maximum characters limit.");
        } else {
            error_text.setVisibility(View.GONE);
            error_text.setText("");
            checkMandatoryFields();
        }
    }

    /**
     * Next requires a non-blank subject, a non-blank description and at least two non-blank
     * options. Anything less disables it at half opacity.
     */
    public void checkMandatoryFields() {
        if (poll_description.getText().toString().trim().length() > 0 && poll_title.getText().toString().trim().length() > 0 && checkMinOptionAdded()) {
            action_text.setEnabled(true);
            action_text.setAlpha(1.0F);
        } else {
            action_text.setEnabled(false);
            action_text.setAlpha(0.5F);
        }
    }

    public Boolean checkMinOptionAdded() {
        return getOptionsCount() >= 2;
    }

    /**
     * Counts the rows whose trimmed text is non-empty; rows "A", " ", "B" and "" count as 2. This
     * count is used for the two-option rule and as the ceiling for the maximum-answers counter.
     */
    public int getOptionsCount() {

        int count = 0;
        for (int i = 0; i < optionDataArrayList.size(); i++) {
            if (optionDataArrayList.get(i).getOption_text().trim().length() != 0) {
                count++;
            }
        }
        return count;
    }
    public void enableUI() {
        viewDisableLayout.setVisibility(View.GONE);
    }


    public void disableUI() {
        viewDisableLayout.setVisibility(View.VISIBLE);
    }
}
