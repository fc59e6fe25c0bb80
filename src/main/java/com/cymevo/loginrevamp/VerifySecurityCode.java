/*
 * Runs the screen where a user types a six-digit emailed or texted code, in one of two flows
 * chosen by the "signup" extra. With signup set, RegistraionOtpAsync checks the code and, on
 * success, ActivateAsync activates the account and opens LoginCheckActivity. Otherwise
 * VerifyOtpAsync checks the code and opens SetPasswordActivity with the key and id from the
 * response. The resend link calls ResendSecurityCodeAsync or ForgotPwdAsync in the same split, and
 * a 60-second countdown keeps it disabled between sends. Each task calls the API on its background
 * thread and sends a numeric string code through publishProgress, and onProgressUpdate turns that
 * code into UI changes on the main thread.
 */
package com.cymevo.loginrevamp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.Progressdialog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every task below reads and writes this activity's fields directly, including otp, email and the
 * bound views. For that reason each task is a non-static inner class.
 */
public class VerifySecurityCode extends AppCompatActivity {
    /**
     * Counts resend presses, starting at 1. The check in the resend handler runs before the
     * increment, so presses one to three each send a new code and the fourth opens the support
     * dialog.
     */
    int hits_count = 1;

    /**
     * signup picks the registration or the forgot-password pair of tasks. came_from_login picks
     * where the action_text link navigates and whether it is shown at all. Both stay false unless
     * the launching extras set them.
     */
    Boolean signup = false, came_from_login = false;

    @BindView(R.id.confirm_btn)         RelativeLayout confirm_btn;
    @BindView(R.id.back_button)         ImageView back_button;
    @BindView(R.id.button_progress)     ProgressBar button_progress;
    @BindView(R.id.actionButton)        TextView actionButton;
    @BindView(R.id.resend_label)        TextView resend_label;
    @BindView(R.id.view)                View view;
    @BindView(R.id.invalid_otp)         TextView invalid_otp;
    @BindView(R.id.timer_lbl)           TextView timer_lbl;
    @BindView(R.id.email_txt)           TextView email_txt;
    @BindView(R.id.action_text)         TextView action_text;
    @BindView(R.id.heading_title_text)  TextView heading_title_text;
    @BindView(R.id.root_layout)         RelativeLayout root_layout;

    /**
     * Created fresh in ResendSecurityCodeAsync.onPreExecute and dismissed in that task's
     * onProgressUpdate. No other task in this class touches it.
     */
    Progressdialog progressdialog;

    Context context;
    TextView email_id;
    /**
     * These six boxes are looked up with findViewById in initViews, not bound by ButterKnife. They
     * stay null until initViews runs.
     */
    EditText otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4, otp_edit_box5, otp_edit_box6;
    /**
     * email goes to resend, forgot-password and registration validation, and email_encoded goes to
     * verifyOtp. otp is rebuilt from the six boxes on each Verify press and cleared after a
     * wrong-code dialog.
     */
    String name = "", email = "", otp = "",  email_encoded = "", mobile = "", country_label = "";
    boolean mobile_visible = false;
    /**
     * Filled from the extras in getIntentData when present, and otherwise left as empty strings.
     */
    String country_code = "", passd = "", confirm_passd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyotp);
        // Binding must come before initViews, because initViews already calls setText and
        // setVisibility on the bound views.
        ButterKnife.bind(this);
        // context has to be set before getIntentData, because the snackbar calls there pass it.
        context = this;

        // Initialising EditText's
        ACHelper.setupUI(root_layout, this);
        // Must run before getIntentData, which writes to email_id. That view only gets its value
        // here.
        initViews();
        // Reads the extras, which also decides which labels and links are shown.
        getIntentData();
        // The resend link starts out locked, because the screen is normally reached right after a
        // code was sent.
        startTimer();


        // All six watchers share this one array, so each box can move focus and set highlights on
        // its neighbours by index: box1 is index 0 and box6 is index 5.
        final EditText[] editText = new EditText[]{otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4, otp_edit_box5, otp_edit_box6};
        otp_edit_box1.addTextChangedListener(new GenericTextWatcher(otp_edit_box1, editText));
        otp_edit_box2.addTextChangedListener(new GenericTextWatcher(otp_edit_box2, editText));
        otp_edit_box3.addTextChangedListener(new GenericTextWatcher(otp_edit_box3, editText));
        otp_edit_box4.addTextChangedListener(new GenericTextWatcher(otp_edit_box4, editText));
        otp_edit_box5.addTextChangedListener(new GenericTextWatcher(otp_edit_box5, editText));
        otp_edit_box6.addTextChangedListener(new GenericTextWatcher(otp_edit_box6, editText));


        // Click Listener's
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard first, so the snackbar or the progress indicator below is not
                // covered.
                ACHelper.hideKeyboard(VerifySecurityCode.this);
                // Same all-filled test as checkVlaue. Here it guards the press itself, because the
                // button may be reached before any text change has disabled it.
                if (otp_edit_box1.getText().length() != 0 && otp_edit_box2.getText().length() != 0
                        && otp_edit_box3.getText().length() != 0
                        && otp_edit_box4.getText().length() != 0 && otp_edit_box5.getText().length() != 0
                        && otp_edit_box6.getText().length() != 0) {

                    try {

                        // Joins the six boxes in order. For example, boxes 1,2,3,4,5,6 give
                        // "123456".
                        otp = String.format("%s%s%s%s%s%s", otp_edit_box1.getText().toString(), otp_edit_box2.getText().toString(),
                                otp_edit_box3.getText().toString(), otp_edit_box4.getText().toString(),
                                otp_edit_box5.getText().toString(), otp_edit_box6.getText().toString());

                        // Non-digit input makes Long.valueOf throw, which lands in the catch below
                        // with the digits message. The check uses the parsed number, but the
                        // request sends the string. So 012345 passes as 12345 and still goes out
                        // with its leading zero, as does a code that parses to 0.
                        if (Long.valueOf(otp) >= 0) {
                            // Hides the cursors and resets every box to the plain background
                            // before the request, so no box still looks selected while the code is
                            // checked.
                            otp_edit_box1.setCursorVisible(false);
                            otp_edit_box2.setCursorVisible(false);
                            otp_edit_box3.setCursorVisible(false);
                            otp_edit_box4.setCursorVisible(false);
                            otp_edit_box5.setCursorVisible(false);
                            otp_edit_box6.setCursorVisible(false);
                            otp_edit_box6.setBackground(ContextCompat.getDrawable(context,R.drawable.edittext_curve_bg));
                            otp_edit_box1.setBackground(ContextCompat.getDrawable(context,R.drawable.edittext_curve_bg));
                            otp_edit_box2.setBackground(ContextCompat.getDrawable(context,R.drawable.edittext_curve_bg));
                            otp_edit_box3.setBackground(ContextCompat.getDrawable(context,R.drawable.edittext_curve_bg));
                            otp_edit_box4.setBackground(ContextCompat.getDrawable(context,R.drawable.edittext_curve_bg));
                            otp_edit_box5.setBackground(ContextCompat.getDrawable(context,R.drawable.edittext_curve_bg));

                            // Sends the joined code to the server, choosing the endpoint by
                            // signup.
                            callAPI();
                        }
                    } catch (Exception e) {
                        // Any exception inside the try lands here, not only the
                        // NumberFormatException from a non-digit box.
                        ACHelper.showSnackBar(context, root_layout, "Confirmation code should be in digits", "", 1, 0);
                    }

                } else {
                    // Reached when at least one box is empty.
                    ACHelper.showSnackBar(context, root_layout, "Please enter 6 digits code.", "", 1, 0);
                }
            }
        });

        // resend_label Click
        resend_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives three resends per screen instance. hits_count is not reset when a send
                // fails.
                if (hits_count > 3) {
                    // The dialog shows support contact text. Its click listener sends the user
                    // back to the login check screen.
                    new AcNotification().showAlertDialog(VerifySecurityCode.this, 0, Html.fromHtml("<font color='#717171'>If you haven't received any mail from our side please contact </font><font color='#329ad6'><br>support@helpdesk.example</font>"), null, "OK", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing LoginCheckActivity in
                            // the task, if one is present, and clears the activities above it.
                            Intent intent1 = new Intent(VerifySecurityCode.this, LoginCheckActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        }
                    }, null, true);
                } else {
                    // The count rises before the task runs, so a failed send still uses up one of
                    // the three tries.
                    hits_count = hits_count + 1;

                    // A signup user gets a new registration code. Everyone else gets a new
                    // forgot-password mail through the forgot-password endpoint.
                    if (signup)
                        new ResendSecurityCodeAsync().execute();
                    else
                        new ForgotPwdAsync().execute();
                }
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without sending anything.
                finish();
            }
        });

        action_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to login with the email pre-filled. Otherwise the user goes back to
                // registration with every form value they had entered, so they can fix the email.
                if (came_from_login) {
                    Intent intent1 = new Intent(VerifySecurityCode.this, LoginCheckActivity.class);
                    intent1.putExtra("email", email);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                } else {
                    // Passes the email under the key "email_value", not "email", plus the mobile,
                    // country and name values read in getIntentData.
                    Intent intent1 = new Intent(VerifySecurityCode.this, RegisterUserActivity.class);
                    intent1.putExtra("email_value", email);
                    intent1.putExtra("mobile", mobile);
                    intent1.putExtra("country_label", country_label);
                    intent1.putExtra("country_code", country_code);
                    intent1.putExtra("name", name);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);

                    finish();
                }
            }
        });
    }


    private void getIntentData() {
        // Expects the launching intent to carry extras. getExtras returns null without them, and
        // the first containsKey call would then throw.
        Bundle bundle = getIntent().getExtras();
        // Each value is read only if present, so an absent key keeps the field default set at
        // declaration.
        if (bundle.containsKey("came_from_login"))
            came_from_login = bundle.getBoolean("came_from_login");

        if (bundle.getString("name") != null)
            name = bundle.getString("name");

        if (bundle.containsKey("country_label"))
            country_label = bundle.getString("country_label");

        // "name" and "email" are tested with getString != null, not containsKey. A key that is
        // present but holds null is therefore also skipped.
        if (bundle.getString("email") != null) {
            email = bundle.getString("email");
            email_id.setText(email);
        }

        if (bundle.containsKey("signup"))
            signup = bundle.getBoolean("signup");

        if (bundle.containsKey("email_encoded"))
            email_encoded = bundle.getString("email_encoded");

        if (bundle.containsKey("mobile_visible"))
            mobile_visible = bundle.getBoolean("mobile_visible");

        if (bundle.containsKey("mobile"))
            mobile = bundle.getString("mobile");

        if (bundle.containsKey("country_code"))
            country_code = bundle.getString("country_code");

        if (bundle.containsKey("passd"))
            passd = bundle.getString("passd");

        if (bundle.containsKey("confirm_passd"))
            confirm_passd = bundle.getString("confirm_passd");

        // Three outcomes. A phone flow shows the phone wording and hides the link. A login flow
        // hides the link and leaves email_txt with its layout text. A plain email flow shows "Edit
        // Email" and the email wording.
        if (mobile_visible) {
            email_txt.setText(String.format(getResources().getString(R.string.received_email_txt), getResources().getString(R.string.phone_num)));
            action_text.setText("");
            action_text.setVisibility(View.GONE);
        } else {
            if (came_from_login) {
                action_text.setText("");
                action_text.setVisibility(View.GONE);
            } else {
                // This is the only branch that makes action_text visible. Its click handler
                // therefore runs only when came_from_login is false.
                action_text.setText("Edit Email");
                action_text.setVisibility(View.VISIBLE);
                email_txt.setText(String.format(getResources().getString(R.string.received_email_txt), getResources().getString(R.string.email)));
            }
        }

        // Lets the previous screen hand over a message. The success message uses snackbar type 0
        // and the error message type 1, matching how the rest of this class tells success from
        // failure.
        if (bundle.containsKey("success_message"))
            ACHelper.showSnackBar(context, view, bundle.getString("success_message"), "", 0, 0);

        // If both keys are present, both snackbars are requested one after the other on the same
        // view.
        if (bundle.containsKey("error_message"))
            ACHelper.showSnackBar(context, view, bundle.getString("error_message"), "", 1, 0);
    }

    /**
     * Hides the bound view named view and the heading. The two snackbar calls in getIntentData
     * still anchor to that hidden view.
     */
    private void initViews() {
        actionButton.setText("Verify Now");
        view.setVisibility(View.GONE);
        heading_title_text.setVisibility(View.GONE);

        // These views are looked up by hand instead of through @BindView. They must be assigned
        // before getIntentData and the watcher setup read them.
        email_id = findViewById(R.id.email_id);
        otp_edit_box1 = findViewById(R.id.otp_edit_box1);
        otp_edit_box2 = findViewById(R.id.otp_edit_box2);
        otp_edit_box3 = findViewById(R.id.otp_edit_box3);
        otp_edit_box4 = findViewById(R.id.otp_edit_box4);
        otp_edit_box5 = findViewById(R.id.otp_edit_box5);
        otp_edit_box6 = findViewById(R.id.otp_edit_box6);
    }

    /**
     * Called from every watcher after each text change. The button and its container background
     * follow whether all six boxes are non-empty.
     */
    private void checkVlaue() {
        if (otp_edit_box1.getText().length() != 0 && otp_edit_box2.getText().length() != 0
                && otp_edit_box3.getText().length() != 0
                && otp_edit_box4.getText().length() != 0 && otp_edit_box5.getText().length() != 0
                && otp_edit_box6.getText().length() != 0)
        {
            actionButton.setEnabled(true);
            confirm_btn.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_selected_button));
        } else {
            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_unselected_button));
        }
    }

    /**
     * Chooses the endpoint from signup, which getIntentData set from the extras.
     */
    public void callAPI() {
        if (signup)
            new RegistraionOtpAsync().execute();
        else
            new VerifyOtpAsync().execute();
    }

    /**
     * Locks the resend link and starts a new countdown. onFinish unlocks it, and a successful
     * resend calls this again.
     */
    private void startTimer() {
        // Both clickable and enabled are cleared here and both are set again in onFinish.
        resend_label.setClickable(false);
        resend_label.setEnabled(false);
        timer_lbl.setText("(00:00)");

        // Runs for 60.2 s with a 1 s interval. The extra 200 ms past 60 s leaves room for the 60th
        // tick before onFinish.
        new CountDownTimer(60200, 1000) { // adjust the milli seconds here
            // The timer keeps its own seconds count instead of deriving it from
            // millisUntilFinished. The first tick shows 60 and each later tick shows one less.
            int secondsLeft = 60;

            public void onTick(long millisUntilFinished) {
                // %02d pads to two digits: 60 shows as "(00:60)" and 5 shows as "(00:05)".
                timer_lbl.setText("(" + "00:" + String.format("%02d", secondsLeft) + ")");
                resend_label.setTextColor(ContextCompat.getColor(context, R.color.color_7575));
                secondsLeft --;
            }

            // Unlocks resend and shows zero once the countdown ends.
            public void onFinish() {
                resend_label.setClickable(true);
                resend_label.setEnabled(true);
                // The "(00:01)" text is replaced at once by the next line, so only "(00:00)" is
                // displayed.
                timer_lbl.setText("(00:01)");
                timer_lbl.setText("(00:00)");
                resend_label.setTextColor(getResources().getColor(R.color.blue_link_color));

            }
        }.start();

    }

    /**
     * Swaps the spinner back out for the button. Tasks call it when a request ends or when a
     * progress update shows the result.
     */
    public void EnableButon() {
        actionButton.setVisibility(View.VISIBLE);
        button_progress.setVisibility(View.GONE);
        actionButton.setEnabled(true);
    }

    /**
     * Hides the button and shows the spinner, so it cannot be pressed again while a request is
     * running.
     */
    public void DisableButton() {
        actionButton.setVisibility(View.GONE);
        button_progress.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
    }


    /************************************************************* API CALLS ****************************************************************/

    private class ResendSecurityCodeAsync extends AsyncTask<String, String, String> {

        /**
         * Shows a blocking progress dialog and greys out the resend link until the result arrives.
         */
        @Override
        protected void onPreExecute() {
            progressdialog = new Progressdialog(context);
            progressdialog.ShowprogressDialog();
            resend_label.setEnabled(false);
            resend_label.setTextColor(ContextCompat.getColor(context, R.color.disable_text));
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Calls execute() synchronously. That is allowed only because this runs on the
                // background thread.
                Call<ApiResponse> apiClient = APIClient.getInstance().getApiServices().resendOtpCode(email);
                Response<ApiResponse> responses = apiClient.execute();
                ApiResponse apiResponse = responses.body();
                // A null body, for example from a response that was not successful, is reported as
                // a system error.
                if (apiResponse == null) {
                    publishProgress("4"); // system error
                    return null;
                }

                // For a 401 this task sends the server's message to case 0, where the other tasks
                // use their own not-authorized case 2.
                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("0", apiResponse.getMessage()); // not authorized
                    return null;
                }

                // The app-level status inside the response decides the outcome. Codes other than
                // 200, 500 and 214 publish nothing here.
                int status_code = apiResponse.getM_app_response().getM_app_status_code();
                if (status_code == 200) {
                    // The response data is a JSON string, and its "status" field is compared with
                    // "1" as a string.
                    JSONObject jsonObject = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                    String otpResponse = jsonObject.getString("status");

                    // "1" means a new code was sent. Any other value shows the "code not sent"
                    // message.
                    if (otpResponse.equals("1"))
                        publishProgress("1"); // code sent
                     else
                         publishProgress("6"); // code not sent

                } else if (status_code == 500) { // error
                    // Passes the server's message on so case 0 can show it.
                    publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                    return null;
                } else if (status_code == 214) { // code exipred
                    // 214 leads to the expired-code dialog in case 5.
                    publishProgress("5");
                }
            } catch (JSONException | IOException e) {
                // Covers both a failed network call and bad JSON in the response data.
                publishProgress("4"); // system error
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The first value is always the numeric outcome code, and a second value, when
            // present, carries the message.
            int type = Integer.parseInt(values[0]);
            switch(type) {
                // Every case dismisses the dialog and re-enables the link before showing its own
                // message.
                case 0: // error
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));
                    // Html.fromHtml strips any markup from the server message before it is shown
                    // as plain text.
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
                    break;
                case 1: // code sent
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));

                    // An email containing "@" gets the sent-to-email text. Anything else is taken
                    // as a phone number and gets the sent-to-number text.
                    if (email.contains("@"))
                        ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.code_sent), "", 0, 0);
                    else
                        ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.code_sent_num), "", 0, 0);

                    // Locks the link again for a new 60-second countdown after a successful send.
                    startTimer();
                    break;
                case 2: // not authorized
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));

                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3: // connection failed
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));

                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                    break;
                case 4: // system error
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));

                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                    break;
                case 5: // code expired
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));

                    // The dialog offers RESEND and CLOSE. When the listener receives 2, it opens
                    // registration with the email filled in.
                    new AcNotification().showAlertDialog(VerifySecurityCode.this, R.string.code_expired, null, "RESEND", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                Intent intent1 = new Intent(VerifySecurityCode.this, RegisterUserActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent1.putExtra("email_value", email);
                                startActivity(intent1);
                            }

                        }
                    }, null, false);
                    break;
                // Reached when the 200 response's status is not "1".
                case 6: // code not sent
                    progressdialog.DismissProgress();
                    resend_label.setEnabled(true);
                    resend_label.setTextColor(Color.parseColor("#256EF1"));

                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.code_not_sent), "", 1, 0);
                    break;
            }
        }

        /**
         * Adds nothing to the base behaviour. All UI work happens in onProgressUpdate.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Requests a new forgot-password code. It shows the button spinner instead of a dialog, and a
     * 211 status leads to the not-registered dialog.
     */
    private class ForgotPwdAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The verify button is locked as well as the resend link while this request runs.
            DisableButton();
            resend_label.setEnabled(false);
            resend_label.setTextColor(ContextCompat.getColor(context, R.color.disable_text));
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Sends the raw email, not email_encoded, which VerifyOtpAsync uses.
                Call<ApiResponse> apiClient = APIClient.getInstance().getApiServices().forgotPassword(email);
                Response<ApiResponse> responses = apiClient.execute();
                ApiResponse apiResponse = responses.body();
                if (apiResponse == null) {
                    publishProgress("4"); // system error
                    return null;
                }

                // Unlike the resend task, a 401 here goes to the generic not-authorized case 2.
                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2"); // not authorized
                    return null;
                }

                // 200 means the code was sent, 211 means the email is unknown, and 500 carries a
                // server message. Other codes publish no update.
                int status_code = apiResponse.getM_app_response().getM_app_status_code();
                if (status_code == 200) { // code sent
                    publishProgress("1");
                } else if (status_code == 211) { // email not exist
                    // Leads to the register-or-close dialog in case 5.
                    publishProgress("5");
                } else if (status_code == 500) { // error
                    publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                    return null;
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException is caught here. No JSON parsing happens in this task.
                publishProgress("4");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Parsed first, so a bad code string throws before any UI is restored.
            int update_type = Integer.parseInt(values[0]);
            // Button and link are restored before the switch, so each case only has to show its
            // own message.
            EnableButon();
            resend_label.setEnabled(true);
            resend_label.setTextColor(Color.parseColor("#256EF1"));

            switch (update_type) {
                case 0: // error
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
                    break;
                case 1: // code sent
                    // Both branches restart the timer. They differ only in the email or phone
                    // wording.
                    if (email.contains("@")) {
                        ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.code_sent), "", 0, 0);
                        startTimer();
                    } else {
                        ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.code_sent_num), "", 0, 0);
                        startTimer();
                    }
                    break;
                case 2: // not authorized
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3: // connection failed
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                    break;
                case 4: // system error
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                    break;
                case 5: // email not registered
                    // When the listener receives 2, it opens registration with the email filled
                    // in. Otherwise the dialog closes.
                    new AcNotification().showAlertDialog(VerifySecurityCode.this, R.string.email_not_registered, null, "REGISTER", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                Intent intent1 = new Intent(VerifySecurityCode.this, RegisterUserActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent1.putExtra("email_value", email);
                                startActivity(intent1);
                            }
                        }
                    }, null, false);
                    break;
            }
        }

        /**
         * The button was already restored in onProgressUpdate, so nothing more is done here.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Checks a forgot-password code against email_encoded. On success it leaves for
     * SetPasswordActivity, and on a wrong code it clears the boxes.
     */
    private class VerifyOtpAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Only the verify button is locked. The resend link keeps its timer state.
            DisableButton();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // otp was filled by the click handler just before this task started, and is read
                // here on the background thread.
                Call<ApiResponse> apiClient = APIClient.getInstance().getApiServices().verifyOtp(email_encoded, otp);
                Response<ApiResponse> responses = apiClient.execute();
                ApiResponse apiResponse = responses.body();
                if (apiResponse == null) {
                    publishProgress("4"); // system error
                    return null;
                }

                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2"); // not authorized
                    return null;
                }

                // 200 verified, 500 server error, 217 wrong code and 216 too many attempts. Other
                // codes publish nothing, and onPostExecute still restores the button.
                int status_code = apiResponse.getM_app_response().getM_app_status_code();
                if (status_code == 200) {
                    // Passes the raw response data on, so the main thread can parse the key and
                    // id.
                    publishProgress("1", apiResponse.getM_app_response().getM_response_data());
                } else if (status_code == 500) { // error
                    publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                    return null;
                } else if (status_code == 217) { // invalid code
                    // Cases 5 and 6 show the server's own message in a dialog.
                    publishProgress("5", apiResponse.getM_app_response().getM_app_status_msg());
                } else if (status_code == 216) { // max attempt exhausted
                    publishProgress("6", apiResponse.getM_app_response().getM_app_status_msg());
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Unlike the other tasks, an IOException here reports a connection failure, not a
                // system error.
                publishProgress("3"); // connection error
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Values come from doInBackground: [0] is the outcome, and [1], when present, is the
            // message or the response data.
            int update_type = Integer.parseInt(values[0]);
            switch (update_type) {
                case 0: // error
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
                    break;
                case 1: // otp verified
                    // This activity is finished before the next one starts, so back from the
                    // password screen does not return to code entry.
                    finish();
                    Intent intent = new Intent(context, SetPasswordActivity.class);
                    try {
                        // Expects response data shaped like {"result":{"key":...,"id":...}}. If
                        // parsing fails, the extras added before the failure stay and
                        // SetPasswordActivity still starts.
                        JSONObject jsonObject = new JSONObject(values[1]);
                        // Marks the password screen as the forgot-password case, and passes
                        // email_encoded as the email.
                        intent.putExtra("forgot_passd", "forgot_passd");
                        intent.putExtra("email", email_encoded);
                        intent.putExtra("key", jsonObject.getJSONObject("result").getString("key"));
                        intent.putExtra("id", jsonObject.getJSONObject("result").getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    break;
                case 2: // not authorized
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3: // connection failed
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                    break;
                case 4: // system error
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                    break;
                case 5: // wrong otp
                    // After OK, every box is cleared and focus goes back to the first box for a
                    // new try.
                    new AcNotification().showAlertDialog(context, 0, Html.fromHtml(values[1]), "OK", null, false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {

                            // Each setText fires that box's watcher, so the highlight and the
                            // enabled state of the button follow the cleared boxes.
                            otp_edit_box1.setText("");
                            otp_edit_box2.setText("");
                            otp_edit_box3.setText("");
                            otp_edit_box4.setText("");
                            otp_edit_box5.setText("");
                            otp_edit_box6.setText("");
                            otp_edit_box1.requestFocus();

                            // Cleared so no earlier code stays stored after the boxes are emptied.
                            otp = "";

                        }
                    }, null, true);
                    break;
                case 6:
                    // After too many attempts, OK closes this screen.
                    new AcNotification().showAlertDialog(context, 0, Html.fromHtml(values[1]), "OK", null, false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            finish();
                        }
                    }, null, true);

            }
        }

        /**
         * Restores the button once the task ends, whether or not any update was published.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            EnableButon();
        }
    }

    /**
     * Activates a signup account. RegistraionOtpAsync starts it with the email and key it got
     * back, as params[0] and params[1].
     */
    private class ActivateAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps the button locked, because RegistraionOtpAsync's own onPostExecute re-enables
            // it while this task may still be running.
            DisableButton();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Uses the email and key from the validation response, not the fields of this
                // activity.
                Call<ApiResponse> apiClient = APIClient.getInstance().getApiServices().activateUser(params[0], params[1]);
                Response<ApiResponse> responses = apiClient.execute();
                ApiResponse apiResponse = responses.body();
                if (apiResponse == null) {
                    publishProgress("4"); // system error
                    return null;
                }

                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2"); // not authorized
                    return null;
                }

                int status_code = apiResponse.getM_app_response().getM_app_status_code();
                if (status_code == 200) { // success
                    // 200 is routed to case 5 with the response data, and 500 to case 0. Other
                    // codes publish nothing.
                    publishProgress("5", apiResponse.getM_app_response().getM_response_data());
                } else if (status_code == 500) { // error
                    publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Extra values are sent after the code, but case 4 reads only values[0].
                publishProgress("4", params[0], params[1]); // connection error
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            int update_type = Integer.parseInt(values[0]);
            switch (update_type) {
                case 0: // error
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
                    break;
                case 2: // not authorized
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3: // connection failed
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                    break;
                case 4: // system error
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                    break;
                case 5: // success
                    // Defaults to an empty string, which stays if the response data is not valid
                    // JSON.
                    String status = "";

                    // A null response body falls back to a fixed success text. Otherwise the
                    // "status" field of the response becomes the message.
                    if (values[1] != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(values[1]);
                            status = jsonObject.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        status = "Sign up successful! Login to proceed";
                    }

                    // Passes the text as "success_message", the same extra key getIntentData
                    // reads, so it can be shown on arrival.
                    Intent intent = new Intent(context, LoginCheckActivity.class);
                    intent.putExtra("success_message", status);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
            }
        }

        /**
         * Restores the button when activation ends, including after LoginCheckActivity was
         * started.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            EnableButon();
        }
    }

    /**
     * Checks a signup code against the email. A code the server confirms is handed to
     * ActivateAsync, a rejected one shows the inline error, and expired or exhausted codes show a
     * snackbar.
     */
    private class RegistraionOtpAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any inline error from an earlier try before the new result arrives.
            invalid_otp.setVisibility(View.GONE);
            DisableButton();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Sends email and the joined otp. otp was set by the click handler on the main
                // thread before execute().
                Call<ApiResponse> apiClient = APIClient.getInstance().getApiServices().validateCodeAuth(email,otp);
                Response<ApiResponse> responses = apiClient.execute();
                ApiResponse apiResponse = responses.body();
                if (apiResponse == null) {
                    publishProgress("4"); // system error
                    return null;
                }

                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2"); // not authorized
                    return null;
                }

                int status_code = apiResponse.getM_app_response().getM_app_status_code();
                if (status_code == 200) {
                    // Expects {"result":{"status":...,"email":...,"key":...}}. A missing field
                    // throws JSONException, which is reported as a system error below.
                    JSONObject jsonObject = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    String otpResponse = jsonObject1.getString("status");
                    // "1" means verified, and both email and key are then passed on to activation.
                    // Any other status is shown as an invalid code.
                    if (otpResponse.equals("1")) {
                        // Sends the email and key to case 6.
                        publishProgress("6", jsonObject1.getString("email"), jsonObject1.getString("key")); // code verified
                    } else
                        publishProgress("7");

                } else if (status_code == 500) { // error
                    publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                    return null;

                } else if (status_code == 214) {
                    // 214 and 216 both map to case 8. Only 216 sends a message, and case 8 ignores
                    // it.
                    publishProgress("8");
                }
                else if (status_code == 216) {
                    publishProgress("8", apiResponse.getM_app_response().getM_app_status_msg());
                }
            } catch (JSONException e) {
                // Logs under the "Verify OTP" tag before reporting a system error.
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4"); // system error
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress("4"); // system error
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The first value is the outcome code published in doInBackground.
            int update_type = Integer.parseInt(values[0]);

            switch (update_type) {
                case 0: // error
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
                    break;
                case 2: // not authorized
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3: // connection failed
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                    break;
                case 4: // system error
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.systemErrorMessage), "", 1, 0);
                    break;
                case 6: // code verified
                    // Starts activation with the email and key from the server, so both tasks
                    // overlap for a moment. This task's onPostExecute runs EnableButon while
                    // activation keeps the spinner state it set.
                    new ActivateAsync().execute(values[1], values[2]);
                    break;
                case 7: // invalid
                    // Shows the inline invalid-code text. The boxes keep their contents so the
                    // user can correct them.
                    invalid_otp.setVisibility(View.VISIBLE);
                    break;
                case 8: // max attempts exhausted
                    // Both the expired-code and the max-attempt outcomes show the same
                    // code_expired text.
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.code_expired), "", 1, 0);
                    break;
            }

        }

        /**
         * Re-enables the button when this task ends.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            EnableButon();
        }
    }

    /**
     * One instance watches each box. The box id decides where focus and highlight go after the
     * text changes.
     */
    public class GenericTextWatcher implements TextWatcher {

        /**
         * Holds the same six boxes in order for every watcher, so index n is box n+1.
         */
        private final EditText[] editText;
        /**
         * The box this watcher is attached to. Its id selects the switch case below.
         */
        private View view;

        /**
         * The view passed in must be one of the six boxes. Any other id matches no case, and only
         * checkVlaue runs.
         */
        public GenericTextWatcher(View view, EditText[] editText) {
            this.editText = editText;
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every edit, including the setText("") calls made after a wrong code.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Updates the button state before focus moves, so it always matches the boxes after
            // this edit.
            checkVlaue();
            // A single character moves focus to the next box and highlights it. An emptied box
            // keeps focus on itself and highlights itself. Other lengths change nothing.
            switch (view.getId()) {
                case R.id.otp_edit_box1:
                    // For example, typing "4" into box1 moves focus to box2 (index 1), highlights
                    // it and resets the other five.
                    if (text.length() == 1) {
                        editText[1].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }else if (text.length() == 0) {
                        // Index 0 is this same box, so deleting its digit keeps focus here instead
                        // of moving back.
                        editText[0].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }
                    break;
                case R.id.otp_edit_box2:
                    // Box2 with one character moves on to box3, at index 2.
                    if (text.length() == 1) {
                        editText[2].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }else if (text.length() == 0) {
                        // Index 1 is box2 itself, so focus stays on the emptied box.
                        editText[1].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }
                    break;
                case R.id.otp_edit_box3:
                    // Box3 moves on to box4, at index 3. On deletion it keeps focus on itself, at
                    // index 2.
                    if (text.length() == 1) {
                        editText[3].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }else if (text.length() == 0) {
                        editText[2].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }
                    break;
                case R.id.otp_edit_box4:
                        // Box4 moves on to box5, at index 4. On deletion it keeps focus on itself,
                        // at index 3.
                        if (text.length() == 1) {
                            editText[4].requestFocus();
                            editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                            editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        }else if (text.length() == 0) {
                            editText[3].requestFocus();
                            editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                            editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        }
                    break;
                case R.id.otp_edit_box5:
                        // Box5 moves on to the last box, at index 5. On deletion it keeps focus on
                        // itself, at index 4.
                        if (text.length() == 1) {
                            editText[5].requestFocus();
                            editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        }else if (text.length() == 0) {
                            editText[4].requestFocus();
                            editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                            editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                            editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        }
                    break;
                case R.id.otp_edit_box6:
                    // The last box has no next box, so filling it does nothing here. Only emptying
                    // it changes the highlight and focus.
                    if (text.length() == 0) {
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].requestFocus();
                    }
                    break;
            }
        }
    }
}
