/*
 * Runs the screen where a user types a six-digit code sent to their phone and submits it to
 * activate a portal account. onCreate binds the views, reads the sign-up details passed in the
 * launching Intent, starts a 60-second resend countdown and attaches one GenericTextWatcher per
 * digit box. The watchers move focus from box to box, and through checkVlaue they enable the
 * verify button only when all six boxes hold text. Tapping verify joins the digits into otp and
 * runs verifySmsAsync, which sends otp with the Intent values and turns the server's status codes
 * into a snackbar, a toast or a move to SearchComplexActivity.
 */
package com.cymevo.loginrevamp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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

import com.cymevo.R;
import com.cymevo.loginrevamp.searchComplex.SearchComplexActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;

import java.io.IOException;

public class VerifySMSCode extends AppCompatActivity {

    /*Strings*/
    String name = "", email = "", otp = "", email_encoded = "", mobile = "",
            complex_row = "", selected_country_code = "", username = "";
    /*TextViews*/
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    /**
     * Text set to "Verify Now" in initViews; its click handler checks and submits the six digits.
     */
    @BindView(R.id.actionButton)
    TextView actionButton;
    /**
     * Starts invisible, and stays unclickable and disabled until the countdown in startTimer ends.
     */
    @BindView(R.id.resend_label)
    TextView resend_label;
    @BindView(R.id.email_txt)
    TextView email_txt;
    /**
     * Shows the countdown as "(00:SS)", written by startTimer's onTick and onFinish.
     */
    @BindView(R.id.timer_lbl)
    TextView timer_lbl;
    @BindView(R.id.action_text)
    TextView action_text;
    @BindView(R.id.invalid_otp)
    TextView invalid_otp;
    /**
     * Looked up by hand in initViews rather than bound; getIntentData writes the mobile number
     * into it.
     */
    TextView email_id;
    /*Edittexts*/
    EditText otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4, otp_edit_box5, otp_edit_box6;
    /*Imageviews*/
   @BindView(R.id.back_button)
   ImageView back_button;
    /*RelativeLayout*/
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    /**
     * Its background is swapped by checkVlaue to show whether all six boxes are filled.
     */
    @BindView(R.id.confirm_btn)
    RelativeLayout confirm_btn;
    /*Context*/
    Context context;
    /*ProgressBar*/
    @BindView(R.id.button_progress)
    ProgressBar button_progress;
    /*CountDownTimer*/
    CountDownTimer countDownTimer;

    /**
     * The order matters: ButterKnife.bind must run before initViews, which calls setters on bound
     * views. initViews must run before getIntentData, which writes to email_id, and before the
     * editTexts array is built, because the digit boxes are null until initViews finds them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyotp);
        ButterKnife.bind(this);
        context = this;
        /*initialiseviews*/
        initViews();
        /*getIntentdata*/
        getIntentData();
        /*startTimer*/
        startTimer();
        /*GenericTextWatcher To manage the OTP text EditTexts*/
        final EditText[] editTexts = {otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4, otp_edit_box5, otp_edit_box6};
        // All six watchers share one array, so each watcher can refer to its neighbours by index 0
        // to 5.
        otp_edit_box1.addTextChangedListener(new GenericTextWatcher(otp_edit_box1, editTexts));
        otp_edit_box2.addTextChangedListener(new GenericTextWatcher(otp_edit_box2, editTexts));
        otp_edit_box3.addTextChangedListener(new GenericTextWatcher(otp_edit_box3, editTexts));
        otp_edit_box4.addTextChangedListener(new GenericTextWatcher(otp_edit_box4, editTexts));
        otp_edit_box5.addTextChangedListener(new GenericTextWatcher(otp_edit_box5, editTexts));
        otp_edit_box6.addTextChangedListener(new GenericTextWatcher(otp_edit_box6, editTexts));

        /*onclick method*/
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and every cursor first, so the boxes look inactive while the
                // progress dialog is up.
                ACHelper.hideKeyboard(VerifySMSCode.this);
                otp_edit_box1 .setCursorVisible(false);
                otp_edit_box2 .setCursorVisible(false);
                otp_edit_box3 .setCursorVisible(false);
                otp_edit_box4 .setCursorVisible(false);
                otp_edit_box5 .setCursorVisible(false);
                otp_edit_box6 .setCursorVisible(false);
                // Each box must hold at least one character. The watchers only move focus on a
                // length of exactly one, so this check alone does not guarantee six digits in
                // total.
                if (otp_edit_box1.getText().length() != 0 && otp_edit_box2.getText().length() != 0 && otp_edit_box3.getText().length() != 0 &&
                        otp_edit_box4.getText().length() != 0 && otp_edit_box5.getText().length() != 0 && otp_edit_box6.getText().length() != 0) {
                    try {
                        // Joins the boxes in order, so typing 1,2,3,4,5,6 gives otp "123456". The
                        // field is read later by verifySmsAsync on its worker thread.
                        otp = String.format("%s%s%s%s%s%s", otp_edit_box1.getText().toString(),
                                otp_edit_box2.getText().toString(), otp_edit_box3.getText().toString(),
                                otp_edit_box4.getText().toString(), otp_edit_box5.getText().toString(),
                                otp_edit_box6.getText().toString());
                        // Non-digit text makes Long.valueOf throw, which the catch below reports
                        // as "should be in digits". "000000" parses to 0 and is sent too.
                        if (Long.valueOf(otp) >= 0L) {
                            // Each tap creates a new task. The dialog it shows cannot be
                            // cancelled, which blocks further taps while the request runs.
                            new verifySmsAsync().execute();
                        }
                    } catch (Exception e) {
                        ACHelper.showSnackBar(context, root_layout, "Confirmation code should be in digits", "", 1, 0);
                    }
                } else {
                    // Reached when any box is empty, for example when only five digits were typed.
                    ACHelper.showSnackBar(context, root_layout, "Please enter 6 digits code.", "", 1, 0);
                }
            }
        });
        /*Back button click*/
       back_button.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
    }
    @Override
    protected void onDestroy() {
        // Stops the timer so onTick and onFinish no longer write to views after the activity is
        // destroyed; the timer is null if onCreate failed before startTimer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /*getIntentData*/
    private void getIntentData() {
        // Assumes the launching Intent carries extras. Each key is optional, and a missing key
        // leaves its field at the "" it was given at declaration.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getString("complex_row") != null) {
            complex_row = bundle.getString("complex_row");
        }
        if (bundle.containsKey("enc_email_id")) {
            email_encoded = bundle.getString("enc_email_id");
        }
        if (bundle.containsKey("mobile_number")) {
            mobile = bundle.getString("mobile_number");
            // The number is shown in the email_id view, under the "you have received on your phone
            // number" label set in initViews.
            email_id.setText(mobile);
        }
        if (bundle.containsKey("selected_country_code")) {
            selected_country_code = bundle.getString("selected_country_code");
        }
        if (bundle.containsKey("username")) {
            username = bundle.getString("username");
        }
        if (bundle.containsKey("email")) {
            email = bundle.getString("email");
        }
    }

    /*initialiseviews*/
    private void initViews() {
        /*textviews*/
        email_id = findViewById(R.id.email_id);
        // Sets the fixed label texts and hides the resend label and heading, which startTimer and
        // the layout then control.
        email_txt.setText("you have received on your phone number");
        actionButton.setText("Verify Now");
        resend_label.setVisibility(View.INVISIBLE);
        heading_title_text.setVisibility(View.GONE);
        /*EditTexts*/
        otp_edit_box1 = findViewById(R.id.otp_edit_box1);
        otp_edit_box2 = findViewById(R.id.otp_edit_box2);
        otp_edit_box3 = findViewById(R.id.otp_edit_box3);
        otp_edit_box4 = findViewById(R.id.otp_edit_box4);
        otp_edit_box5 = findViewById(R.id.otp_edit_box5);
        otp_edit_box6 = findViewById(R.id.otp_edit_box6);
        /*Progressbar*/
        ProgressBar progress_bar_main = findViewById(R.id.progress_bar_main);
    }

    /*checkvalue*/
    private void checkVlaue() {
        // Called by every watcher after each edit, so the button and its background always follow
        // the current fill state of all six boxes.
        if (otp_edit_box1.getText().length() != 0 && otp_edit_box2.getText().length() != 0
                && otp_edit_box3.getText().length() != 0 && otp_edit_box4.getText().length() != 0
                && otp_edit_box5.getText().length() != 0 && otp_edit_box6.getText().length() != 0) {
            actionButton.setEnabled(true);
            // The rounded_selected_button background marks the button as usable; the else branch
            // restores the unselected look together with the disabled state.
            confirm_btn.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_selected_button));
        } else {
            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_unselected_button));
        }
    }

    /*startTimer*/
    private void startTimer() {
        // The resend label cannot be used while the countdown runs; onFinish turns it back on.
        resend_label.setClickable(false);
        resend_label.setEnabled(false);
        timer_lbl.setText("(00:00)");
        // Runs for 61000 - 800 = 60200 ms with a one-second interval, which leaves room for about
        // sixty ticks before onFinish.
        countDownTimer = new CountDownTimer(61000 - 800, 1000) {
            // The label counts ticks instead of using ms, so the first tick shows "(00:60)" and
            // each later tick shows one second less.
            int secondsLeft = 60;
            public void onTick(long ms) {
                timer_lbl.setText("(00:" + String.format("%02d", secondsLeft) + ")");
                // Greys the resend label on every tick; onFinish sets it back to blue once the
                // countdown is over.
                resend_label.setTextColor(ContextCompat.getColor(context, R.color.color_7575));
                --secondsLeft;
            }

            // Makes the resend label clickable and enabled again and leaves the timer label at
            // "(00:00)".
            public void onFinish() {
                resend_label.setClickable(true);
                resend_label.setEnabled(true);
                timer_lbl.setText("(00:" + "01" + ")");
                timer_lbl.setText("(00:" + "00" + ")");
                resend_label.setTextColor(Color.parseColor("#256EF1"));
            }
        }.start();
    }

    /*generic text watcher*/
    public class GenericTextWatcher implements TextWatcher {
        /**
         * The digit box this watcher is attached to; its id picks the branch in afterTextChanged.
         */
        private View view;
        /**
         * Shared array of all six boxes in screen order, indexed 0 to 5.
         */
        private final EditText[] editText;

        public GenericTextWatcher(View view, EditText[] editText) {
            this.editText = editText;
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Runs before the focus logic, on every change, including deletions that leave a box
            // empty.
            checkVlaue();
            // For box n (index n-1), one character moves focus to the next box and gives only that
            // box the selected background. An empty box keeps or regains focus and is highlighted
            // itself. Any other length, as after a paste of several characters, changes nothing in
            // this switch.
            switch (view.getId()) {
                case R.id.otp_edit_box1:
                    // Example: typing "7" into box 1 moves the cursor to box 2 and highlights box
                    // 2 alone.
                    if (text.length() == 1) {
                        editText[1].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    }
                    else if (text.length() == 0) {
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
                    if (text.length() == 1) {
                        editText[2].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    } else if (text.length() == 0) {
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
                    if (text.length() == 1) {
                        editText[3].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    } else if (text.length() == 0) {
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
                    if (text.length() == 1) {
                        editText[4].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                    } else if (text.length() == 0) {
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
                    if (text.length() == 1) {
                        editText[5].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[4].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_bg));
                        editText[5].setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_curve_slectedbg));
                    } else if (text.length() == 0) {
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
                    // The last box has no next box, so only the emptied case is handled; typing a
                    // digit here changes no focus or background.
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
                default:
                    break;
            }
        }
    }

    /*verifySms*/
    private class verifySmsAsync extends AsyncTask<Void, String, String> {
        /**
         * Created when the task object is built, which happens on the UI thread in the click
         * handler, so constructing the dialog there is allowed.
         */
        ProgressDialog prg_dialog = new ProgressDialog(VerifySMSCode.this, R.style.MyAlertDialogStyle);

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage("Verifying OTP. Please wait");
            // Not cancellable, so the user cannot dismiss it by hand; only onProgressUpdate or
            // onPostExecute dismiss it.
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Blocks this worker thread on the request, sending the Intent values together
                // with the joined otp. The outcome is passed on through publishProgress, because
                // views may only be touched on the UI thread in onProgressUpdate.
                ApiResponse apiResponse = APIClient.getInstance().getApiServices().activateCommunityPortal(complex_row, mobile,
                        email_encoded, otp, selected_country_code).execute().body();
                // No response body is treated like a network failure and uses the system error
                // message under tag "4".
                if (apiResponse == null) {
                    publishProgress(new String[]{"4"});
                } else if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress(new String[]{"2"});
                } else if (apiResponse.getM_app_response().getM_app_status_code() == 270 ||
                        apiResponse.getM_app_response().getM_app_status_code() == 273 ||
                        apiResponse.getM_app_response().getM_app_status_code() == 274 ||
                        apiResponse.getM_app_response().getM_app_status_code() == 271) {
                    // These four app codes share tag "1". The code travels as the third element so
                    // onProgressUpdate can tell 273 apart from the other three.
                    publishProgress(new String[]{"1", apiResponse.getM_app_response().getM_app_status_msg(),
                            String.valueOf(apiResponse.getM_app_response().getM_app_status_code())});
                } else if (apiResponse.getM_app_response().getM_app_status_code() == 275) {
                    // Tag "5" only shows the server's message, with no navigation.
                    publishProgress(new String[]{"5", apiResponse.getM_app_response().getM_app_status_msg()});
                } else if (apiResponse.getM_app_response().getM_app_status_code() == 500 ||
                        apiResponse.getM_app_response().getM_app_status_code() == 401) {
                    // App-level 500 or 401 shows the server's message under tag "0".
                    publishProgress(new String[]{"0", apiResponse.getM_app_response().getM_app_status_msg()});
                }
            } catch (IOException e) {
                // An IOException from the request uses the same tag "4" as a missing body.
                publishProgress(new String[]{"4"});
                e.printStackTrace();
            }
            // The result is unused; all outcomes go out through publishProgress.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The first element is always a numeric tag set in doInBackground, so parseInt
            // succeeds. The other elements depend on the tag: tags 0, 1 and 5 carry a message, and
            // only tag 1 carries the code.
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    // Each branch dismisses the dialog only when it is still showing and the
                    // activity is not finishing, so a second dismiss from onPostExecute does
                    // nothing.
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    // Server messages may hold HTML markup; Html.fromHtml(...).toString() turns
                    // them into plain text for the snackbar.
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(progress[1]).toString(), "", 1, 0);
                    break;
                case 1:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    // Uses 0 as the fourth argument, where the error branches pass 1.
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(progress[1]).toString(), "", 0, 0);
                    // Code 273 keeps the user on this screen and shows the message again. Codes
                    // 270, 271 and 274 show a toast and open SearchComplexActivity.
                    if (!progress[2].equalsIgnoreCase("273")) {
                        HelperClass.showCustomToast(VerifySMSCode.this, Html.fromHtml(progress[1]).toString());
                        Intent searchComlexIntent = new Intent(VerifySMSCode.this, SearchComplexActivity.class);
                        /*setFlagsToRemoveFormersActivities*/
                        searchComlexIntent.putExtra("username", username);
                        searchComlexIntent.putExtra("email", email);
                        searchComlexIntent.putExtra("came_from", "");
                        // If SearchComplexActivity is already in the task, the activities above it
                        // are cleared and that instance is reused rather than stacking a new copy.
                        searchComlexIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(searchComlexIntent);
                    } else {
                        ACHelper.showSnackBar(context, root_layout, Html.fromHtml(progress[1]).toString(), "", 0, 0);
                    }
                    break;
                case 2:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3:
                case 4:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    // The same branch serves two tags: "3" picks the no-network message and "4"
                    // the system error message.
                    ACHelper.showSnackBar(context, root_layout, context.getResources()
                            .getString(progress[0].equals("3") ? R.string.noNetworkConnection : R.string.systemErrorMessage),
                            "", 1, 0);
                    break;
                case 5:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(progress[1]).toString(), "", 1, 0);
                    break;
                // Any other tag only closes the dialog, with no message.
                default:
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Covers the case where doInBackground published nothing, so the dialog never stays
            // open after the task ends.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
        }
    }
}
