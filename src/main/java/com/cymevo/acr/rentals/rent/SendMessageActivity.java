/*
 * Collects a phone number, email and message for a rental listing and sends them to the server as
 * an enquiry. onCreate prefills phone and email from intent extras. It attaches text watchers that
 * toggle each field's error line and refresh the send button's background. A send click runs
 * validateInputs and then a SendEnquiryTask. The task calls the API off the UI thread and reports
 * a code through publishProgress: 0 for success, 1 for an error that can be retried, and 2 for an
 * authorization error. onProgressUpdate handles that code on the UI thread with a toast or an
 * alert popup.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.event.Analytics;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;

public class SendMessageActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.cancelBtn)
    ImageView cancelBtn;

    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.phone_number)
    EditText contact_number;

    @BindView(R.id.messageDescription)
    EditText messageDescription;

    @BindView(R.id.textCount)
    TextView textCount;

    @BindView(R.id.sendMessageLayout)
    LinearLayout sendMessageLayout;

    @BindView(R.id.line)
    View phoneErrorLine;

    @BindView(R.id.line_1)
    View descriptionErrorLine;

    @BindView(R.id.line_2)
    View emailErrorLine;

    @BindView(R.id.phone_error_text)
    TextView phoneErrorTxt;

    @BindView(R.id.email_error_text)
    TextView emailErrorText;

    @BindView(R.id.error_text)
    TextView descErrorText;

    /**
     * Filled from the intent extras in onCreate. An empty string means there is nothing to
     * prefill.
     */
    private String emailId = "";
    private String contactNo = "";
    private String classifiedId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        ButterKnife.bind(this);
        cancelBtn.setOnClickListener(currentView -> {
            finish();
        });

        // The send layout starts disabled and stays that way until updateSendButton runs on the
        // first text change in any of the three fields.
        sendMessageLayout.setEnabled(false);

        // Callers pass these three extras. classifiedId is sent unchanged as the enquiry's
        // classified_id parameter.
        emailId = getIntent().getStringExtra("email_id");
        contactNo = getIntent().getStringExtra("contact_no");
        classifiedId = getIntent().getStringExtra("classified_id");


        // The watchers are attached below, after this prefill, so prefilled text does not run them
        // or updateSendButton.
        if (!emailId.equals("")) {
            email.setText(emailId);
        }

        if (!contactNo.equals("")) {
            contact_number.setText(contactNo);
            // Moves the cursor to the end of the prefilled number so typing appends to it.
            contact_number.setSelection(contact_number.getText().length());
        }

        contact_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only visibility and colour are toggled here. The error text keeps whatever
                // wording validateInputs last set, or the layout's default.
                if (s.toString().length() > 0) {
                    phoneErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    phoneErrorTxt.setVisibility(View.GONE);
                } else {
                    phoneErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                    phoneErrorTxt.setVisibility(View.VISIBLE);
                }
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                updateSendButton();
                if (s.toString().length() > 0) {
                    emailErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    emailErrorText.setVisibility(View.GONE);
                } else {
                    emailErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                    emailErrorText.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        messageDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty description hides the counter and shows the error. Any text shows the
                // counter and clears the error.
                if (s.toString().length() > 0) {

                    descriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    descErrorText.setVisibility(View.GONE);
                    textCount.setVisibility(View.VISIBLE);
                    // Remaining characters out of 156
                    textCount.setText(String.valueOf(156 - messageDescription.getText().toString().length()));

                } else {
                    descriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                    descErrorText.setVisibility(View.VISIBLE);
                    textCount.setVisibility(View.GONE);
                }

                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Validation runs first. The analytics event is sent only for valid input, just before the
        // task starts. All three values are trimmed before they are passed to the task.
        sendMessageLayout.setOnClickListener(view -> {
            if (validateInputs())
            {

                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Rentals_SentEnquiry");
                event.send();

                new SendEnquiryTask(classifiedId, contact_number.getText().toString().trim(),
                        email.getText().toString().trim(), messageDescription.getText().toString().trim()).execute();

            }

        });

    }

    /**
     * Sends one enquiry. onPreExecute shows a loading dialog, doInBackground calls the API,
     * onProgressUpdate reacts to the result code, and onPostExecute dismisses the dialog.
     */
    private class SendEnquiryTask extends AsyncTask<String, String, String>
    {

        /**
         * These copies are fixed when the task is built so a retry resends the same values. Inside
         * the task, email is this String and shadows the activity's EditText of the same name.
         */
        String classifiedId, phone, email, message;

        public SendEnquiryTask(String classifiedId, String phone, String email, String message) {
            this.classifiedId = classifiedId;
            this.phone = phone;
            this.email = email;
            this.message = message;
        }

        LoadingDialog progressDialog;
        @Override
        protected String doInBackground(String... strings) {

            try{
                // The request is built from an endpoint name and four parameters. It runs
                // synchronously on the background thread with the activity as context.
                ApiRequest apiRequest = new ApiRequest("m_send_enquiry");
                apiRequest.addParam("user_phone", this.phone);
                apiRequest.addParam("user_email", this.email);
                apiRequest.addParam("body", this.message);
                apiRequest.addParam("classified_id", this.classifiedId);
                ApiResponse apiResponse = apiRequest.execute(SendMessageActivity.this);

                // Only status 200 counts as success. Any other status passes the server's message
                // with code 1, so the user can retry.
                if(apiResponse.getStatusCode() == 200){
                    publishProgress("0");

                } else {
                    publishProgress("1",apiResponse.getMessage());
                }

            } catch(ServerSystemException e){
                publishProgress("1",getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("1",getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("2",getString(R.string.notAuthorizedError));
                e.printStackTrace();
            }

            // The result is never read. onPostExecute only uses this callback to dismiss the
            // dialog.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the UI thread before the background work starts. Touches outside the dialog
            // do not close it.
            progressDialog = new LoadingDialog(SendMessageActivity.this);
            progressDialog.setMessage("Sending enquiry...");
            progressDialog.setCanceledOnTouchOutside(false);
            if (!SendMessageActivity.this.isFinishing() && progressDialog != null)
            {
                progressDialog.show();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // isDestroyed is the activity's method. Once the activity is destroyed, the dialog is
            // left alone.
            if(isDestroyed())
                return;

            if(progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] holds the code. values[1], the message, is sent only with codes 1 and 2,
            // so case 0 never reads it.
            switch (Integer.parseInt(values[0])){
                case 0:
                    // On success the screen closes right after the toast.
                    Toast.makeText(SendMessageActivity.this, "Enquiry sent successfuly!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1:
                case 2:
                    // The popup's callbacks read values and the task's fields, so both buttons act
                    // on this task's code and inputs.
                    AlertPopup dialog = new AlertPopup(SendMessageActivity.this) {
                        @Override
                        public void onPositiveClick() {

                            dismiss();
                            // Retry sends the enquiry again with the values captured when the
                            // first task started. Code 2 has no retry.
                            if(Integer.parseInt(values[0]) != 2){
                                new SendEnquiryTask(classifiedId, phone, email, message).execute();
                            }
                        }

                        @Override
                        public void onNegativeClick() {

                            dismiss();
                            // Code 2 closes the screen. Otherwise Cancel only closes the popup.
                            if(Integer.parseInt(values[0]) == 2){
                                SendMessageActivity.this.finish();
                            }
                        }
                    };
                    dialog.init();
                    dialog.setAlertTitle("Alert!");
                    dialog.setMessage(values[1]);
                    // Code 2 gets a single Ok button and the popup can be dismissed. Code 1 gets
                    // Retry and Cancel and cannot be dismissed without choosing one.
                    if(Integer.parseInt(values[0]) == 2){
                        dialog.setPositiveButtonText("Ok");
                        dialog.setAlertCancelable(true);
                    } else {
                        dialog.setPositiveButtonText("Retry");
                        dialog.setAlertCancelable(false);
                        dialog.setNegativeButtonText("Cancel");
                    }

                    dialog.show();

                    break;
            }
        }
    };

    /**
     * Reads all three fields trimmed and picks the background by whether each is non-empty. For
     * example, an email of three spaces trims to empty and gives the disabled background.
     */
    private void updateSendButton() {
        String emailId = this.email.getText().toString().trim();
        String contactNumber = this.contact_number.getText().toString().trim();
        String msgDescription = this.messageDescription.getText().toString().trim();
        if (emailId.length() > 0 && contactNumber.length() > 0 && msgDescription.length() > 0) {
            sendMessageLayout.setEnabled(true);
            sendMessageLayout.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
        } else {
            sendMessageLayout.setEnabled(true);
            sendMessageLayout.setBackgroundResource(R.drawable.acr_bg_disabled_submit_button);
        }
    }

    /**
     * Checks run in this order: phone empty, phone format, email empty, email format, message
     * empty. The first failure sets that field's error text and red line and returns false, so one
     * click shows at most one new error.
     */
    private boolean validateInputs() {

        if(contact_number.getText().toString().trim().length() == 0){
            phoneErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            phoneErrorTxt.setText("Phone number required");
            phoneErrorTxt.setVisibility(View.VISIBLE);
            return false;
        }

        // Format checks run only after the emptiness checks pass, so they never see blank input.
        if(!AppUtils.isValidPhoneNumber(contact_number.getText().toString())){
            phoneErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            phoneErrorTxt.setText("Please enter valid phone number");
            phoneErrorTxt.setVisibility(View.VISIBLE);
            return false;
        }

        if(email.getText().toString().trim().length() == 0){
            emailErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            emailErrorText.setText("Email number required");
            emailErrorText.setVisibility(View.VISIBLE);
            return false;
        }

        if(!AppUtils.isValidEmail(email.getText().toString().trim())){
            emailErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            emailErrorText.setText("Please enter valid email Id");
            emailErrorText.setVisibility(View.VISIBLE);
            return false;
        }

        if(messageDescription.getText().toString().trim().length() == 0){
            descriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            descErrorText.setText("Message required");
            descErrorText.setVisibility(View.VISIBLE);
            return false;
        }

        // Reached only when every check passes, which lets the click handler send the enquiry.
        return true;
    }
}
