/*
 * Shows a single-choice list of reasons for reporting a user and sends the chosen reason to the
 * server. onCreate reads the user id and first name from the intent, binds the views and gives
 * each reason row a click listener. Each listener clears every radio icon through
 * resetReportOptions, marks its own icon, writes the shared reportReason string and calls
 * updateSubmitButton. The free-text option builds reportReason from the EditText and a TextWatcher
 * keeps it current. Submit is enabled only while reportReason is non-empty, and submitReport
 * closes the screen, logs an analytics event and posts the report, showing a toast once the server
 * answers successfully.
 */
package com.cymevo.acr.features.photopreview;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.analytics.tracking.Analytics;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.ToastUtils;
import com.google.gson.JsonElement;

import retrofit2.Response;

public class ReportUserActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.linear_layout_report_not_professor)
    View llUserIsProf;
    @BindView(R.id.linear_layout_report_not_from_college)
    View llUserIsNotFromCollege;
    @BindView(R.id.linear_layout_report_issue_annoying)
    View llUserAnnoying;
    @BindView(R.id.linear_layout_report_issue_not_accepting_request)
    View llNotAcceptingRequest;
    @BindView(R.id.linear_layout_report_issue_share_offensive)
    View llSharingOffensivePost;
    @BindView(R.id.linear_layout_report_promotional_purpose)
    View llPromoPuropose;
    @BindView(R.id.linear_layout_report_wrong_info)
    View llWrongUserInfo;
    @BindView(R.id.linear_layout_report_user_fake)
    View llFakeUser;
    @BindView(R.id.linear_layout_report_issue_other)
    View llOtherIssue;
    @BindView(R.id.imageview_report_not_professor)
    ImageView ivUserIsProf;
    @BindView(R.id.imageview_report_not_from_college)
    ImageView ivUserIsNotFromCollege;
    @BindView(R.id.imageview_report_issue_not_accepting_request)
    ImageView ivNotAcceptingRequest;
    @BindView(R.id.imageview_report_issue_share_offensive)
    ImageView ivSharingOffensivePost;
    @BindView(R.id.imageview_report_issue_annoying)
    ImageView ivUserAnnoying;
    @BindView(R.id.imageview_report_issue_user_fake)
    ImageView ivFakeUser;
    @BindView(R.id.imageview_report_promotional_purpose)
    ImageView ivPromoPuropose;
    @BindView(R.id.imageview_report_wrong_info)
    ImageView ivWrongUserInfo;
    @BindView(R.id.imageview_report_issue_other)
    ImageView ivOtherIssue;
    @BindView(R.id.activity_report_issue_confirm_view)
    View reportConfirmView;
    @BindView(R.id.report_btn)
    RelativeLayout submitIssueBtn;
    @BindView(R.id.report_btn_bg)
    ImageView submitIssueBtnBg;

    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.edittext_report_issue_other_ll)
    LinearLayout editTextReportIssueOtherLl;
    @BindView(R.id.edittext_report_issue_other)
            EditText editTextReportIssueOther;
    @BindView(R.id.textview_report_issue_other)
    TextView textViewReportIssueOther;
    /**
     * reportReason starts as "" rather than null so the length check in updateSubmitButton is
     * always safe to call; an empty string means no usable reason is chosen. userId and firstName
     * are filled from the intent extras in onCreate.
     */
    private String reportReason = "", userId, firstName;


    /**
     * Sets enabled state of the Submit button
     *
     * @param enabled, determines if the button should be enabled/disabled. True if enabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        // The enabled flag, the selected state and the background drawable are always changed
        // together, so the button's look matches whether it accepts clicks.
        if (enabled) {
            submitIssueBtn.setEnabled(true);
            submitIssueBtn.setSelected(true);
            submitIssueBtnBg.setImageResource(R.drawable.acr_bg_enabled_submit_button);
        } else {
            submitIssueBtn.setEnabled(false);
            submitIssueBtn.setSelected(false);
            submitIssueBtnBg.setImageResource(R.drawable.acr_bg_disabled_submit_button);
        }
    }

    /**
     * Resets all radio buttons for the report user options to empty radio button states.
     */
    private void resetReportOptions() {
        // All nine icons are cleared, so a caller can mark exactly one afterwards. reportReason
        // and the typed text are left alone; callers overwrite reportReason themselves, and text
        // typed earlier is kept for when Other is picked again.
        ivUserIsProf.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivUserIsNotFromCollege.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivNotAcceptingRequest.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivSharingOffensivePost.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivUserAnnoying.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivOtherIssue.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivPromoPuropose.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivFakeUser.setImageResource(R.drawable.acr_icon_unselected_radio);
        ivWrongUserInfo.setImageResource(R.drawable.acr_icon_unselected_radio);
        // Showing the label and hiding the input collapses the Other row; its listeners undo this
        // after calling reset.
        textViewReportIssueOther.setVisibility(View.VISIBLE);
        editTextReportIssueOtherLl.setVisibility(View.GONE);
    }

    /**
     * Closes the screen, logs the report event and sends the report to the server.
     */
    private void submitReport() {
        // finish() only schedules the close, so the event and request below still run; the
        // response callback later shows its toast with this activity as context.
        finish();

        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Reported User Successfully");
        event.send();

        // The request runs asynchronously with the id from the intent and whichever reason string
        // is current at the moment of the tap.
        ApiClient.getApi().reportUser(userId, reportReason).enqueue(new ApiCallback < JsonElement > () {

            @Override
            public void onResponse(JsonElement body, Response < JsonElement > response) {
                // The toast is shown only when ApiClient.isSuccessful accepts both the parsed body
                // and the raw response.
                if (ApiClient.isSuccessful(body, response)) {
                    ToastUtils.showToast(ReportUserActivity.this, "You've reported " + firstName + "!");
                }
            }

        });
    }

    /**
     * Enables the submit button only when a report reason is set.
     */
    private void updateSubmitButton() {

        // For example, choosing Other with an empty text box leaves reportReason as "", so the
        // button stays disabled until something is typed.
        if (reportReason.length() > 0) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen is closed directly with no enter animation for the
        // screen beneath (0) and a slide-down exit. The close icon routes through here, so both
        // ways out animate alike.
        finish();
        overridePendingTransition(0, R.anim.layout_slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customLayoutEnabled = true;
        setContentView(R.layout.activity_report_user);
        // Binding must follow setContentView so every R.id view exists; it fills the @BindView
        // fields through ReportUserActivity_ViewBinding, which throws if a required view is
        // missing.
        ButterKnife.bind(this);

        // The intent must carry extras, and first_name must be non-null because its length is read
        // below.
        Bundle extras = getIntent().getExtras();
        userId = extras.getString("argUserID");
        firstName = extras.getString("first_name");

        // With an empty first name the title keeps the text set in the layout.
        if (firstName.length() > 0) {
            ((TextView) findViewById(R.id.textview_report_user_title)).setText("What's the issue with " + firstName + "?");
        }

        // Every fixed reason row follows the same order: reset first, since it unmarks every icon,
        // then mark its own icon, store its sentence as reportReason and refresh the submit
        // button.
        llUserIsProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivUserIsProf.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "This person is a professor, not a student.";
                updateSubmitButton();
            }
        });

        llUserIsNotFromCollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivUserIsNotFromCollege.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "This person is not from my college.";
                updateSubmitButton();

            }
        });

        llNotAcceptingRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivNotAcceptingRequest.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "They're not accepting my friend request.";
                updateSubmitButton();

            }
        });

        llSharingOffensivePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivSharingOffensivePost.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "They're sharing inappropriate or offensive posts.";
                updateSubmitButton();

            }
        });

        llUserAnnoying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivUserAnnoying.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "This person is annoying me.";
                updateSubmitButton();

            }
        });

        llFakeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivFakeUser.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "This is a fake account.";
                updateSubmitButton();

            }
        });

        llPromoPuropose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivPromoPuropose.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "They're using it for promotional purposes.";
                updateSubmitButton();

            }
        });

        llWrongUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivWrongUserInfo.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = "They've given wrong personal info.";
                updateSubmitButton();

            }
        });

        llOtherIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                ivOtherIssue.setImageResource(R.drawable.acr_icon_selected_radio);
                // The reason is rebuilt from any text already typed, so returning to Other
                // restores it; for "spam" it becomes the report_issue_other string, a space and
                // "spam". With no text it is "" and submit is disabled. The visibility swap below
                // reverses the collapse done by resetReportOptions.
                reportReason = editTextReportIssueOther.length() > 0 ? getString(R.string.report_issue_other) + " " + editTextReportIssueOther.getText() : "";
                textViewReportIssueOther.setVisibility(View.GONE);
                editTextReportIssueOtherLl.setVisibility(View.VISIBLE);
                updateSubmitButton();

                // The field is focused first so the keyboard request targets the input that has
                // just become visible.
                editTextReportIssueOther.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextReportIssueOther, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Tapping the text field repeats the Other selection, so it works even when the field is
        // tapped without first tapping the Other row; this path only requests focus and does not
        // ask for the keyboard.
        editTextReportIssueOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReportOptions();
                textViewReportIssueOther.setVisibility(View.GONE);
                editTextReportIssueOtherLl.setVisibility(View.VISIBLE);
                ivOtherIssue.setImageResource(R.drawable.acr_icon_selected_radio);
                reportReason = editTextReportIssueOther.length() > 0 ? getString(R.string.report_issue_other) + " " + editTextReportIssueOther.getText() : "";
                updateSubmitButton();

                editTextReportIssueOther.requestFocus();
            }
        });

        // Only afterTextChanged does any work; deleting all the text sets reportReason back to ""
        // and disables submit again.
        editTextReportIssueOther.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The prefix and space are written only with typed text. Typing "spam" gives the
                // report_issue_other string, then " spam".
                reportReason = "";
                if (s.length() > 0) {
                    reportReason = getString(R.string.report_issue_other) + " " + s.toString();
                }
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // hide report confirmation view
        reportConfirmView.setVisibility(View.GONE);

        // submit stays disabled until a report reason is chosen
        submitIssueBtn.setEnabled(false);
        // The state is set directly rather than through setSubmitEnabled, so the background keeps
        // the layout's drawable until the first updateSubmitButton call.
        submitIssueBtn.setSelected(false);
        submitIssueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view receives no clicks, so this only runs after a reason has enabled
                // the button.
                submitReport();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final View reportRootView = findViewById(R.id.activity_report_issue_root_view);

        reportRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // layout measurements are read but not used
                int heightDiff = reportRootView.getRootView().getHeight() - reportRootView.getHeight();
                float density = getResources().getDisplayMetrics().density;
            }
        });

        // Starts with no reason marked and the Other input collapsed, which matches the initial
        // empty reportReason.
        resetReportOptions();

    }
}
