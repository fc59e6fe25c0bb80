/*
 * A screen that lets the user set how often resume emails arrive and which address they go to.
 * onCreate shows a loader and starts ProfileFetchTask, which reads the saved frequency and selects
 * it in the spinner. Listeners on the text field, the checkbox and the spinner keep the proceed
 * button's state, the warnings and frequencyValue up to date. Proceed validates the input and
 * starts EmailUpdateTask, passing the activity as the listener. onEmailUpdateResult closes the
 * dialog and, on success, opens ResumeEmailSuccessActivity with whether the address changed.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.customviews.CustomSpinner;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.ui.ToastUtils;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import flow.gate.action.ActionGate;

import java.util.ArrayList;

import org.json.JSONObject;

public class SetEmailPrefrenceActivity extends SheetAwareActivity implements EmailUpdateListener {

    @BindView(R.id.email_freq_spinner)
    CustomSpinner spinnerEmailFreq;
    @BindView(R.id.email_txt)
    EditText emailTxt;
    @BindView(R.id.edit_icon)
    ImageView editIcon;
    @BindView(R.id.warning_text)
    TextView warningText;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.btn_proceed)
    TextView btnProceed;
    @BindView(R.id.continue_with_email_checkbox)
    CheckBox continueWithEmailCheckbox;
    @BindView(R.id.error_txt)
    TextView errorTxt;
    @BindView(R.id.send_verification_mail_label)
    TextView sendVerificationMailLabel;
    @BindView(R.id.loader)
    HexLoader loader;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;


    ArrayAdapter<String> frequencyAdapter;
    ArrayList<String> frequencyOptions;
    private LoadingDialog loadingDialog;
    /**
     * Spinner label or saved server value, depending on who wrote it last: onCreate and the
     * spinner listener store a label, while ProfileFetchTask stores the raw fetched value.
     */
    private String emailFrequency;
    /**
     * Lowercase value sent to EmailUpdateTask, produced by toFrequencyValue; it stays empty until
     * a spinner selection or the profile fetch sets it.
     */
    private String frequencyValue = "";
    /**
     * Set only by the TextWatcher, which is attached after the field is prefilled, so the
     * prefilled address does not count as an edit.
     */
    private boolean emailEdited = false;
    /**
     * Address read from preferences at start; edits are compared against it to choose the button
     * state and the success extras.
     */
    private String savedEmail = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_email_prefrence);
        ButterKnife.bind(this);
        frequencyOptions = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        loader.setVisibility(View.VISIBLE);
        // The fetch starts before the adapter exists; this is fine because onPostExecute runs on
        // the main thread, which cannot happen until onCreate returns.
        new ProfileFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        frequencyOptions.add("Never");
        frequencyOptions.add("Real Time");
        frequencyOptions.add("Daily");
        frequencyOptions.add("Weekly - Every Mon");
        frequencyOptions.add("Weekly - Every Tue");
        frequencyOptions.add("Weekly - Every Wed");
        frequencyOptions.add("Weekly - Every Thu");
        frequencyOptions.add("Weekly - Every Fri");
        frequencyOptions.add("Weekly - Every Sat");
        frequencyOptions.add("Weekly - Every Sun");

        emailTxt.setText(UserSession.getPreferences().getString("email", ""));
        savedEmail = UserSession.getPreferences().getString("email", "");

        // With no saved address the field can be typed into at once; otherwise it stays locked
        // until the edit icon is tapped.
        if (emailTxt.getText().toString().trim().length() == 0) {
            emailTxt.setFocusable(true);
            emailTxt.setFocusableInTouchMode(true);
        } else {
            emailTxt.setFocusable(false);
            String parts[] = emailTxt.getText().toString().trim().split("@");
            updateWarningVisibility(parts);
        }

        // Unlocks the field as an email input, puts the cursor at the end and forces the soft
        // keyboard open.
        editIcon.setOnClickListener(c -> {
            emailTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailTxt.setFocusableInTouchMode(true);
            emailTxt.setFocusable(true);
            emailTxt.requestFocus();
            emailTxt.setSelection(emailTxt.getText().length());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        });

        emailTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorTxt.setVisibility(View.GONE);
                emailEdited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String parts[] = s.toString().trim().split("@");
                updateWarningVisibility(parts);
                if (emailTxt.getText().toString().trim().length() > 0 &&
                        !savedEmail.equalsIgnoreCase(emailTxt.getText().toString().trim())) {
                    btnProceed.setEnabled(true);
                    btnProceed.setBackground(getDrawable(R.drawable.acr_bg_enabled_submit_button));
                    continueWithEmailCheckbox.setVisibility(View.INVISIBLE);
                    sendVerificationMailLabel.setVisibility(View.VISIBLE);
                } else {
                    btnProceed.setEnabled(false);
                    btnProceed.setBackground(getDrawable(R.drawable.acr_bg_disabled_submit_button));

                }
                // Runs after the branch above, so a checked checkbox re-enables the button even
                // when the text matches the saved address.
                if (continueWithEmailCheckbox.isChecked()) {
                    btnProceed.setEnabled(true);
                    btnProceed.setBackground(getDrawable(R.drawable.acr_bg_enabled_submit_button));
                }

                // Typing the saved address back, even in different case, brings the checkbox back
                // and hides the verification label.
                if (savedEmail.equalsIgnoreCase(emailTxt.getText().toString().trim())) {
                    continueWithEmailCheckbox.setVisibility(View.VISIBLE);
                    sendVerificationMailLabel.setVisibility(View.INVISIBLE);
                }

            }
        });


        closeBtn.setOnClickListener(c -> onBackPressed());

        frequencyAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row_item, frequencyOptions);
        frequencyAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
        spinnerEmailFreq.setAdapter(frequencyAdapter);
        // Holds the first label, "Never", until the user or the fetch changes the selection.
        emailFrequency = spinnerEmailFreq.getSelectedItem().toString();

        spinnerEmailFreq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                emailFrequency = spinnerEmailFreq.getSelectedItem().toString();
                frequencyValue = toFrequencyValue(emailFrequency);
                final Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("ResumeEmail_FrequencyUpdated");
                event.log();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        continueWithEmailCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables proceed only if the field is not blank; unchecking
                // always disables it.
                if (isChecked && emailTxt.getText().toString().trim().length() > 0) {
                    btnProceed.setEnabled(true);
                    btnProceed.setBackground(getDrawable(R.drawable.acr_bg_enabled_submit_button));
                } else {
                    btnProceed.setEnabled(false);
                    btnProceed.setBackground(getDrawable(R.drawable.acr_bg_disabled_submit_button));
                }
            }
        });

        btnProceed.setOnClickListener(c -> {
            if (isInputValid()) {
                loadingDialog.setMessage("Updating details...");
                loadingDialog.setCanceledOnTouchOutside(false);
                if (!isFinishing()) {
                    loadingDialog.show();
                }
                // This check is case-sensitive, unlike the other comparisons, so a change in case
                // alone logs the EmailUpdated event.
                if (!savedEmail.equals(emailTxt.getText().toString().trim())) {
                    Analytics.AnalyticsEvent event = Analytics.newEvent();
                    event.setName("ResumeEmail_EmailUpdated");
                    event.log();
                }
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("ResumeEmail_EmailResumed");
                event.log();
                // Sends the trimmed address and the current frequencyValue; the outcome comes back
                // through onEmailUpdateResult.
                new EmailUpdateTask(loadingDialog, this, emailTxt.getText().toString().trim(), frequencyValue, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }


    /**
     * Shows the warning when the part after the first "@" contains any of the three listed domain
     * words.
     */
    private void updateWarningVisibility(String parts[]) {
        if ((parts.length > 1) && (parts[1].contains("hotmail") || parts[1].contains("yahoo") || parts[1].contains("aol"))) {
            warningText.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true in three cases: checked with a valid address, checked with the field never
     * edited (whatever its format), or edited with a valid address. The error text appears only
     * when the field was edited and the address is invalid; unchecked and unedited returns false
     * with no message.
     */
    private boolean isInputValid() {
        if (continueWithEmailCheckbox.isChecked() && AppUtils.isValidEmail(emailTxt.getText().toString())) {
            return true;
        } else if (continueWithEmailCheckbox.isChecked() && !emailEdited) {
            return true;
        } else if (emailEdited && AppUtils.isValidEmail(emailTxt.getText().toString())) {
            return true;
        } else if (emailEdited && !AppUtils.isValidEmail(emailTxt.getText().toString())) {
            errorTxt.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Moves the spinner to the option that matches the fetched value; a value matching none of
     * these strings leaves the current selection.
     */
    private void selectSavedFrequency() {
        if (emailFrequency.equals("never")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(0)));
        } else if (emailFrequency.equals("yes")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(1)));
        } else if (emailFrequency.equals("daily")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(2)));
        } else if (emailFrequency.equals("monday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(3)));
        } else if (emailFrequency.equals("tuesday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(4)));
        } else if (emailFrequency.equals("wednesday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(5)));
        } else if (emailFrequency.equals("thursday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(6)));
        } else if (emailFrequency.equals("friday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(7)));
        } else if (emailFrequency.equals("saturday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(8)));
        } else if (emailFrequency.equals("sunday")) {
            spinnerEmailFreq.setSelection(frequencyAdapter.getPosition(frequencyOptions.get(9)));
        }

    }

    /**
     * Always returns null; its results pass through the two fields, written on a pool thread in
     * doInBackground and read on the main thread in onPostExecute.
     */
    class ProfileFetchTask extends AsyncTask<String, String, String> {

        private String errorMessage = "";
        private String fetchedFrequency = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiResponse response = new ApiRequest("m_get_my_profile_url").execute(getBaseContext());
                // A 500 response returns with the system error message and no fetched frequency.
                if (response.getStatusCode() == 500) {
                    errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                    return null;
                }
                JSONObject jObject = new JSONObject(response.getBody());
                // Throws if the key is missing, which the catch-all turns into the system error
                // message.
                fetchedFrequency = jObject.getString("rt_email_notify");
            } catch (ServerSystemException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException nne) {
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException n) {
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // The layout is revealed and the loader hidden whether or not the fetch succeeded.
            mainLayout.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            // The toast is shown only when no frequency was fetched, and then it uses whatever
            // errorMessage holds.
            if (!fetchedFrequency.equals("")) {
                emailFrequency = fetchedFrequency;
                selectSavedFrequency();
                frequencyValue = toFrequencyValue(emailFrequency);
            } else {
                ToastUtils.showMessage(SetEmailPrefrenceActivity.this,errorMessage);
            }
        }
    }

    /**
     * Turns a spinner label into the value sent to the server, for example "Weekly - Every Wed" to
     * "wednesday"; "Never" and any unknown label fall to "never".
     */
    public String toFrequencyValue(String freqval){
        switch (freqval){
            case "Real Time":
                return "real time";
            case "Daily":
                return "daily";
            case "Weekly - Every Mon":
                return "monday";
            case "Weekly - Every Tue":
                return "tuesday";
            case "Weekly - Every Wed":
                return "wednesday";
            case "Weekly - Every Thu":
                return "thursday";
            case "Weekly - Every Fri":
                return "friday";
            case "Weekly - Every Sat":
                return "saturday";
            case "Weekly - Every Sun":
                return "sunday";
            default:
                return "never";
        }
    }

    @Override
    public void onEmailUpdateResult(Boolean result) {
        // The dialog is dismissed for both results; on failure the screen stays open for another
        // try.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (result) {
            ActionGate.getInstance().run(this, () -> {
                Intent intent = new Intent(SetEmailPrefrenceActivity.this, ResumeEmailSuccessActivity.class);
                // The comparison ignores case, so a change in case alone is reported as unchanged
                // and carries the saved address.
                if (savedEmail.equalsIgnoreCase(emailTxt.getText().toString().trim())) {
                    intent.putExtra("isEmailChanged", false);
                    intent.putExtra("email_id", savedEmail);
                } else {
                    intent.putExtra("isEmailChanged", true);
                    intent.putExtra("email_id", emailTxt.getText().toString().trim());
                }
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from the success
                // screen does not return here.
                finish();
            });
        }
    }
}
