/*
 * Shows a bottom sheet where the user picks a feed filter: everything, posts (optionally narrowed
 * to one group), notices, polls by status, or surveys by status. The constructor receives the
 * current filter and the group list. onCreateView then builds the buttons, hides sections the
 * user's authorization does not allow, restores the previous choice through setRadioSelected and
 * fills the group list through showGroups. Checked-change listeners keep the nested status buttons
 * and the two position fields consistent with each other. On Done, getStatus turns the checked
 * buttons into a type and status, which are handed back through the FilterSelection callback
 * before the sheet closes.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.revamp.dashboard.fragments.adapters.GroupFilterAdapter;
import com.cymevo.revamp.dashboard.fragments.interfaces.FilterSelection;
import com.cymevo.revamp.dashboard.fragments.interfaces.groupFilter;
import com.cymevo.revamp.dashboard.post.models.GroupsModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class FeedsFilterFragment extends BottomSheetDialogFragment {


    /**
     * filter_type and selected_status hold the filter being edited and returned. access_level
     * holds the chosen group id, with "" meaning no group.
     */
    String selected_status = "", filter_type = "", selected_group_id = "",
            access_level = "";
    RadioButton allradiobutton, noticeradiobutton, pollradiobutton, surveyRadioButton, postradiobutton,
            activeradiobutton, closedradio, allpostradiobutton, activeSurveyButton,
            closedSurveyButton;
    TextView buttonDone;
    RadioGroup mainradioGroup, pollradios, surveyRadios;
    groupFilter groupFilter;
    FilterSelection filterSelection;
    View view;
    RecyclerView post_listview;
    GroupFilterAdapter groupsAdapter;
    LinearLayoutManager linearLayoutManager;
    ResourceBundle rb;
    ACAuthorization authObj;
    private ArrayList<GroupsModel> groupslist;
    /**
     * accessposition is the chosen row in groupslist and is the value returned on Done.
     * selected_position is the row handed to the adapter to mark as selected. In both, -1 means no
     * group.
     */
    int selected_position = -1, accessposition = -1;


    /**
     * The argument named selected_group_id is stored in access_level. access_position seeds both
     * position fields, so a sheet reopened with a group already chosen shows that row as selected.
     */
    public FeedsFilterFragment(FilterSelection filterSelection, String filter_type, String selected_status,
                               String selected_group_id, int access_position, ArrayList<GroupsModel> groupsModelArrayList
    ) {
        this.filterSelection = filterSelection;
        this.filter_type = filter_type;
        this.selected_status = selected_status;
        this.access_level = selected_group_id;
        this.accessposition = access_position;
        this.selected_position = access_position;
        new Gson();
        this.groupslist = groupsModelArrayList;
    }

    /**
     * Used by the framework when it re-creates the sheet. The callback is then gone, so onCreate
     * closes the sheet.
     */
    public FeedsFilterFragment() {
        this(null, "", "", "", -1, new ArrayList<>());
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        // The keys read from this bundle are the permission names checked in onCreateView and
        // showGroups, so both fields must be set here before the view is built.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        if (filterSelection == null) {
            dismissAllowingStateLoss();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_feeds_filterlayout, container, false);
        // Passed to GroupFilterAdapter. Tapping a group row records its id and position, turns
        // Post on, and clears every other top-level choice and both status groups.
        groupFilter = new groupFilter() {
            @Override
            public void groupFilter(String group_id, int position) {
                accessposition = position;
                selected_position = position;
                access_level = group_id;
                pollradios.clearCheck();
                surveyRadios.clearCheck();
                // Both positions are stored before Post is checked. Post's listener resets only
                // when accessposition is -1, so here it leaves the picked group in place.
                postradiobutton.setChecked(true);
                allpostradiobutton.setChecked(false);
                allradiobutton.setChecked(false);
                pollradiobutton.setChecked(false);
                surveyRadioButton.setChecked(false);
                noticeradiobutton.setChecked(false);
            }
        };
        buttonDone = view.findViewById(R.id.done_btn);
        mainradioGroup = view.findViewById(R.id.radioGroup);
        allpostradiobutton = view.findViewById(R.id.allpostradiobutton);
        postradiobutton = view.findViewById(R.id.postradiobutton);
        allradiobutton = view.findViewById(R.id.allradiobutton);
        noticeradiobutton = view.findViewById(R.id.noticeradiobutton);
        pollradiobutton = view.findViewById(R.id.pollradiobutton);
        surveyRadioButton = view.findViewById(R.id.surveyRadioButton);
        activeradiobutton = view.findViewById(R.id.activeradiobutton);
        activeSurveyButton = view.findViewById(R.id.activeSurveyButton);
        closedSurveyButton = view.findViewById(R.id.closedSurveyButton);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        post_listview = view.findViewById(R.id.post_listview);
        closedradio = view.findViewById(R.id.closedradio);
        pollradios = view.findViewById(R.id.pollradios);
        surveyRadios = view.findViewById(R.id.surveyRadios);

        // Each optional section is shown only when the user is allowed the matching permission
        // key.
        if (authObj.isAllowed(rb.getString("m__get_member_poll_list"))) {
            pollradiobutton.setVisibility(View.VISIBLE);
            pollradios.setVisibility(View.VISIBLE);
        } else {
            pollradiobutton.setVisibility(View.GONE);
            pollradios.setVisibility(View.GONE);
        }
        if (authObj.isAllowed(rb.getString("m_survey_list_url"))) {
            // Surveys
            surveyRadioButton.setVisibility(View.VISIBLE);
            surveyRadios.setVisibility(View.VISIBLE);
        } else {
            surveyRadioButton.setVisibility(View.GONE);
            surveyRadios.setVisibility(View.GONE);
        }
        if (authObj.isAllowed(rb.getString("m_notices_check_url"))) {
            // Notices
            noticeradiobutton.setVisibility(View.VISIBLE);
        } else {
            noticeradiobutton.setVisibility(View.GONE);
        }
        // Post checked with no group chosen falls back to the "all posts" choice and clears the
        // poll and survey statuses. When a group is set (accessposition not -1), nothing is reset.
        postradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (accessposition == -1) {
                        selected_position = -1;
                        accessposition = -1;
                        pollradiobutton.setChecked(false);
                        surveyRadioButton.setChecked(false);
                        allpostradiobutton.setChecked(true);
                        pollradios.clearCheck();
                        surveyRadios.clearCheck();
                        clearPostValues();
                    }
                }
            }
        });
        // If Post was not already on, checking it here runs Post's listener too. Because
        // accessposition is already -1, that listener ends in the same state, so the group list is
        // rebuilt twice with no row marked.
        allpostradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    pollradiobutton.setChecked(false);
                    surveyRadioButton.setChecked(false);
                    pollradios.clearCheck();
                    surveyRadios.clearCheck();
                    postradiobutton.setChecked(true);
                    clearPostValues();
                }
            }
        });
        noticeradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    pollradiobutton.setChecked(false);
                    surveyRadioButton.setChecked(false);
                    pollradios.clearCheck();
                    surveyRadios.clearCheck();
                    allpostradiobutton.setChecked(false);
                    clearPostValues();
                }
            }
        });
        // Choosing Poll drops any group and defaults the poll status to the Active button.
        pollradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    pollradios.clearCheck();
                    surveyRadios.clearCheck();
                    activeradiobutton.setChecked(true);
                    allpostradiobutton.setChecked(false);
                    clearPostValues();
                }
            }
        });
        // Choosing Survey drops any group and defaults the survey status to the active/open
        // button.
        surveyRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    pollradios.clearCheck();
                    surveyRadios.clearCheck();
                    activeSurveyButton.setChecked(true);
                    closedSurveyButton.setChecked(false);
                    clearPostValues();
                }
            }
        });
        activeSurveyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    surveyRadioButton.setChecked(true);
                    // If Survey was not on, its listener has just cleared the survey statuses and
                    // picked the active one. Re-checking this button keeps the tapped status.
                    activeSurveyButton.setChecked(true);
                    closedSurveyButton.setChecked(false);
                    pollradios.clearCheck();
                    clearPostValues();
                }
            }
        });
        closedSurveyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    surveyRadioButton.setChecked(true);
                    activeradiobutton.setChecked(false);
                    // Same reason as for the active survey button: Survey's listener may have
                    // moved the status to active, and this line puts back the closed status the
                    // user tapped.
                    closedSurveyButton.setChecked(true);
                    pollradios.clearCheck();
                    clearPostValues();
                }
            }
        });
        // All drops any group, the all-posts choice and both nested status groups.
        allradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    allpostradiobutton.setChecked(false);
                    pollradios.clearCheck();
                    surveyRadios.clearCheck();
                    clearPostValues();
                }
            }
        });
        activeradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    activeradiobutton.setChecked(true);
                    pollradiobutton.setChecked(true);
                    allpostradiobutton.setChecked(false);
                    surveyRadioButton.setChecked(false);
                    surveyRadios.clearCheck();
                    clearPostValues();
                }
            }
        });
        closedradio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = -1;
                    accessposition = -1;
                    closedradio.setChecked(true);
                    pollradiobutton.setChecked(true);
                    allpostradiobutton.setChecked(false);
                    clearPostValues();
                }
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no top-level choice checked, the sheet shows a message and stays open
                // without calling back.
                if (mainradioGroup.getCheckedRadioButtonId() == -1) {
                    // No item selected
                    Toast.makeText(getContext(), "Please select any one option", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Must run before the callback, because it writes the filter_type and
                // selected_status values that are passed on.
                getStatus(FeedsFilterFragment.this.view);
                filterSelection.status(selected_status, filter_type, access_level, accessposition, groupslist);
                dismiss();
            }
        });
        // groupFilter and every listener must exist first. Restoring checks buttons, which fires
        // listeners that call showGroups and use groupFilter.
        setRadioSelected();

        // Builds the list with selected_position, so a restored group row is shown as selected.
        showGroups();
        return view;
    }

    /**
     * Every caller first sets selected_position to -1, so the rebuilt adapter marks no row and
     * access_level no longer names a group.
     */
    private void clearPostValues() {
        access_level = "";
        showGroups();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // On show, the peek height is set to the full screen height and the sheet is expanded and
        // made non-hideable, so it opens at full size and cannot be swiped away.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false); // Prevent dragging/dismissal
        });

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Reads the checked top-level button and maps its label text, compared case-insensitively, to
     * filter_type and selected_status. For example, Poll with no status checked gives "polls" and
     * "Active". Poll with a status button checked gives "polls" and that button's label. Any label
     * other than All, Poll, Survey or Post falls through to "notices" and "Approved". The method
     * expects a checked top-level button, which the Done handler checks first.
     */
    public void getStatus(View view) {
        int radioId2 = mainradioGroup.getCheckedRadioButtonId();
        RadioButton radioButton4;
        radioButton4 = view.findViewById(radioId2);

        if (radioButton4.getText().toString().equalsIgnoreCase("All")) {
            filter_type = "";
            selected_status = "";
        } else if (radioButton4.getText().toString().equalsIgnoreCase("Poll")) {
            int radioId3 = pollradios.getCheckedRadioButtonId();
            if (radioId3 == -1) {
                filter_type = "polls";
                selected_status = "Active";
            } else {
                RadioButton radioButton5;
                radioButton5 = view.findViewById(radioId3);
                filter_type = "polls";
                // The status is the button's displayed text, so setRadioSelected can restore it
                // only when that text is exactly "Active" or "Closed".
                selected_status = radioButton5.getText().toString();
            }
        } else if (radioButton4.getText().toString().equalsIgnoreCase("Survey")) {
            int radioId3 = surveyRadios.getCheckedRadioButtonId();
            if (radioId3 == -1) {
                filter_type = "survey";
                selected_status = "Open";
            } else {
                RadioButton radioButton5;
                radioButton5 = view.findViewById(radioId3);
                filter_type = "survey";
                // Same rule for surveys: restoring works only for the labels "Open" and "Closed".
                selected_status = radioButton5.getText().toString();
            }
        } else if (radioButton4.getText().toString().equalsIgnoreCase("Post")) {
            filter_type = "forum_topics";
            selected_status = "Open";
        } else {
            filter_type = "notices";
            selected_status = "Approved";
        }
    }

    /**
     * Reverses getStatus when the sheet opens. Status matching here is case-sensitive; an
     * unmatched status leaves only the top-level button checked. Any filter_type other than polls,
     * survey, notices, All or "" is treated as posts, for example "forum_topics".
     */
    public void setRadioSelected() {
        if (filter_type.equalsIgnoreCase("polls")) {
            pollradiobutton.setChecked(true);
            switch (selected_status) {
                case "Active":
                    activeradiobutton.setChecked(true);
                    break;
                case "Closed":
                    closedradio.setChecked(true);
                    break;
            }
            return;
        }
        if (filter_type.equalsIgnoreCase("survey")) {
            surveyRadioButton.setChecked(true);
            switch (selected_status) {
                case "Open":
                    activeSurveyButton.setChecked(true);
                    break;
                case "Closed":
                    closedSurveyButton.setChecked(true);
                    break;
            }
            return;
        }
        if (filter_type.equalsIgnoreCase("notices")) {
            noticeradiobutton.setChecked(true);
            pollradios.clearCheck();
            surveyRadios.clearCheck();
            pollradiobutton.setChecked(false);
            postradiobutton.setChecked(false);
            allradiobutton.setChecked(false);
            return;
        }
        if (filter_type.equalsIgnoreCase("All") || filter_type.equalsIgnoreCase("")) {
            allradiobutton.setChecked(true);
            noticeradiobutton.setChecked(false);
            pollradios.clearCheck();
            surveyRadios.clearCheck();
            pollradiobutton.setChecked(false);
            postradiobutton.setChecked(false);
            return;
        }
        noticeradiobutton.setChecked(false);
        pollradios.clearCheck();
        surveyRadios.clearCheck();
        pollradiobutton.setChecked(false);
        postradiobutton.setChecked(true);
        allradiobutton.setChecked(false);
        // Carries the incoming group position into the adapter's selection. With -1, "all posts"
        // is checked instead.
        selected_position = accessposition;
        if (selected_position == -1) {
            allpostradiobutton.setChecked(true);
        }
        // On the first pass from onCreateView the adapter exists only if a listener has already
        // called showGroups.
        if (groupsAdapter != null) {
            groupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new layout manager and adapter on every call, marking selected_position. The group
     * list, Post and All-posts choices are shown only when at least one group exists and
     * m_get_forums is allowed; otherwise all three are hidden.
     */
    public void showGroups() {
        if (groupslist.size() > 0 && authObj.isAllowed(rb.getString("m_get_forums"))) {
            post_listview.setVisibility(View.VISIBLE);
            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            post_listview.setLayoutManager(linearLayoutManager);
            groupsAdapter = new GroupFilterAdapter(groupslist, groupFilter, selected_position);
            post_listview.setAdapter(groupsAdapter);
            allpostradiobutton.setVisibility(View.VISIBLE);
            postradiobutton.setVisibility(View.VISIBLE);
        } else {
            allpostradiobutton.setVisibility(View.GONE);
            post_listview.setVisibility(View.GONE);
            post_listview.removeAllViewsInLayout();
            postradiobutton.setVisibility(View.GONE);
        }
    }

}
