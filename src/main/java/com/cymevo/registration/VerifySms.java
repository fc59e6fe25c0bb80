/*
 * Runs the screen where a user enters a six-digit one-time code, either to finish registering a
 * complex or, in any other come_from mode, to confirm a new mobile number. The code comes from six
 * single-character boxes, chained by OtpTextWatcher so focus walks forward and back, or from a
 * local broadcast whose digits are spread across the same boxes. Both paths build activation_code
 * and start an AsyncTask chosen by come_from. That task posts the code to the server and maps the
 * status to a small progress code, which onProgressUpdate turns into a dialog, a toast or a
 * navigation. In the mobile-number mode a 60-second countdown gates the resend label, whose task
 * asks the server to send a fresh code.
 */
package com.cymevo.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cymevo.R;
import com.cymevo.customviews.CustomEditText;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.profile.EditProfileNew;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class VerifySms extends AppCompatActivity {
    //Attributes
    String complex_row;
    /**
     * Extras read once in onCreate and posted unchanged by the tasks; mobile_number is also shown
     * in the code-sent text.
     */
    String mobile_number;
    /**
     * Six characters joined from the boxes by the verify button or the receiver; verifyNumSmsAsync
     * empties it after the server rejects a code.
     */
    String activation_code;
    String enc_email_id;
    /**
     * Selects the mode: exactly "register_complex" uses verifySmsAsync and skips the countdown
     * setup; any other value uses verifyNumSmsAsync and the resend timer.
     */
    String come_from;
    TextView timer_lbl;
    /**
     * The six single-character boxes, read in order 1 to 6 to form the code.
     */
    CustomEditText edOtp1, edOtp2, edOtp3, edOtp4, edOtp5, edOtp6;
    Button verifyButton;
    /**
     * The activity itself, used as the Context for colours, toasts and hideKeyboard.
     */
    Activity mContext;
    TextView incorrect_mobile_num;
    TextView resend_label;
    TextView code_sent_text;
    LinearLayout code_sent_layout;
    ProgressBar progress;
    /**
     * Written only by VerifyMobileAsync; the two verification tasks declare their own response
     * field that hides this one.
     */
    AppResponseBean response;
    /**
     * Points at the dialog of the most recently started verification task so onDestroy can dismiss
     * it; each task also keeps its own reference.
     */
    ProgressDialog prg_dialog;
    TextView incorrect_pwd_label;

    //Read sms using On Receive method

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onResume and removed in onPause, so codes are taken only while the
            // screen is in front. The extra's first six characters go one per box, and each
            // setText fires that box's OtpTextWatcher, so "482913" fills the boxes with 4, 8, 2,
            // 9, 1, 3 in turn. activation_code is then rebuilt from the box texts rather than
            // copied from the extra.
            if (intent.getAction().equalsIgnoreCase("verification_message")) {
                String verificationCode = intent.getStringExtra("verification_message");
                edOtp1.setText(String.valueOf(verificationCode.charAt(0)));
                edOtp2.setText(String.valueOf(verificationCode.charAt(1)));
                edOtp3.setText(String.valueOf(verificationCode.charAt(2)));
                edOtp4.setText(String.valueOf(verificationCode.charAt(3)));
                edOtp5.setText(String.valueOf(verificationCode.charAt(4)));
                edOtp6.setText(String.valueOf(verificationCode.charAt(5)));
                activation_code = edOtp1.getText() + "" + edOtp2.getText() + edOtp3.getText() + edOtp4.getText() + edOtp5.getText()+ edOtp6.getText();
                // An SMS code goes to the same task that the verify button uses for come_from.
                if (come_from.equals("register_complex")) {
                    new verifySmsAsync().execute();
                } else {
                    new verifyNumSmsAsync().execute();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sms);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mContext = VerifySms.this;
        // Created up front so the field is non-null in onDestroy even if no verification task ever
        // ran; each task later replaces it with its own dialog.
        prg_dialog = new ProgressDialog(VerifySms.this, R.style.MyAlertDialogStyle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These four extras are expected on the launching intent; come_from is compared with
        // equals below, so it must be present.
        complex_row = getIntent().getExtras().getString("complex_row");
        mobile_number = getIntent().getExtras().getString("mobile_number");
        enc_email_id = getIntent().getExtras().getString("enc_email_id");
        come_from = getIntent().getExtras().getString("come_from");

        verifyButton = findViewById(R.id.verifyButton);
        incorrect_mobile_num = findViewById(R.id.incorrect_mobile_num);
        code_sent_text = findViewById(R.id.code_sent_text);
        code_sent_layout = findViewById(R.id.code_sent_layout);
        resend_label = findViewById(R.id.resend_label);
        progress = findViewById(R.id.progress);
        timer_lbl = findViewById(R.id.timer_lbl);
        edOtp1 = findViewById(R.id.edOtp1);
        edOtp2 = findViewById(R.id.edOtp2);
        edOtp3 = findViewById(R.id.edOtp3);
        edOtp4 = findViewById(R.id.edOtp4);
        edOtp5 = findViewById(R.id.edOtp5);
        edOtp6 = findViewById(R.id.edOtp6);
        incorrect_pwd_label = findViewById(R.id.incorrect_pwd_label);
        //Resend button view
        if (come_from.equals("register_complex")) {
            getSupportActionBar().setTitle("Register Complex");
        } else {
            incorrect_pwd_label.setVisibility(View.GONE);
            code_sent_layout.setVisibility(View.VISIBLE);
            code_sent_text.setText(String.format("%s %s", getResources().getString(R.string.code_sent_verif_msg), mobile_number));
            timer_lbl.setVisibility(View.VISIBLE);
            resend_label.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Verify OTP");
            startTimer();
        }


        // Each watcher holds its own box and moves focus to a neighbour as digits are typed or
        // cleared.
        edOtp1.addTextChangedListener(new OtpTextWatcher(edOtp1));
        edOtp2.addTextChangedListener(new OtpTextWatcher(edOtp2));
        edOtp3.addTextChangedListener(new OtpTextWatcher(edOtp3));
        edOtp4.addTextChangedListener(new OtpTextWatcher(edOtp4));
        edOtp5.addTextChangedListener(new OtpTextWatcher(edOtp5));
        edOtp6.addTextChangedListener(new OtpTextWatcher(edOtp6));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any empty box stops here with an alert; the six texts are joined only when all
                // are filled.
                if (edOtp1.getText().length() == 0 || edOtp2.getText().length() == 0 || edOtp3.getText().length() == 0 || edOtp4.getText().length() == 0 || edOtp5.getText().length()==0 || edOtp6.getText().length() == 0) {
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml("Please enter 6 digits OTP."), "OK", null, false, false, null, null, false);
                } else {
                    activation_code = edOtp1.getText() + "" + edOtp2.getText() + edOtp3.getText() + edOtp4.getText() + edOtp5.getText() + edOtp6.getText();
                    try {
                        // The parse only checks that the code is numeric; the string itself is
                        // what gets sent, so leading zeros survive. "012345" parses to 12345 and
                        // is sent as "012345". "000000" parses to 0 and is sent too. "12a456"
                        // throws and shows the digits alert.
                        if (Long.valueOf(activation_code) >= 0) {
                            if (come_from.equals("register_complex")) {
                                new verifySmsAsync().execute();
                            } else {
                                // The keyboard is hidden only on the mobile-number path, before
                                // the progress dialog appears.
                                ACHelper.hideKeyboard(mContext);
                                new verifyNumSmsAsync().execute();
                            }
                        }
                    } catch (Exception e) {
                        new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml("OTP should be in digits"), "OK", null, false, false, null, null, true);

                    }
                }
            }
        });
        // Opens the profile editor on top of this screen without finishing it, so back returns
        // here.
        incorrect_mobile_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Redirect to EditProfileNew
                Intent editProfileIntent = new Intent(VerifySms.this, EditProfileNew.class);
                //Start Activity
                startActivity(editProfileIntent);
            }
        });

        resend_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the resend request; the label is disabled while it runs and during the
                // countdown that follows a successful send.
                new VerifyMobileAsync().execute();

            }
        });

        // Starts the Play services SMS Retriever; both listeners only log the outcome, and nothing
        // here depends on it succeeding.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.v("Success_vale","Started The receiver");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.v("Failure_vale","Failed  receiver");
            }
        });

        // Theme colours are applied to the inflated root last, after all the visibility changes
        // above.
        ViewGroup vg = findViewById(R.id.verify_sms_layout);
        MultiThemeController.getInstance().ChangeColor(vg);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        try {
            // Registering before super.onResume and unregistering after super.onPause ties the
            // receiver to the foreground period; any exception from either call is dropped.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("verification_message"));
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses whichever task dialog is still showing, so it does not outlive the activity
        // window.
        if (prg_dialog != null && prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Blocks resend for the countdown and re-enables it in onFinish. Each call builds and starts a
     * new timer; onCreate and a successful resend both call it.
     */
    private void startTimer() {
        resend_label.setClickable(false);
        resend_label.setEnabled(false);
        CountDownTimer countDownTimer = new CountDownTimer(60200, 1000) {
            // The label comes from this counter, not from millisUntilFinished: the first tick
            // shows "(0:60s )", the next "(0:59s )", and a value of 5 is padded by %02d to "(0:05s
            // )".
            int secondsLeft = 60;

            public void onTick(long millisUntilFinished) {
                timer_lbl.setText("(0:" + String.format("%02d", secondsLeft) + "s )");
                // The colour is set back to disabled on every tick.
                resend_label.setTextColor(ContextCompat.getColor(mContext, R.color.disable_text));

                secondsLeft--;
            }

            // Re-enables resend and leaves the label at "(0:00s )" with the label in the primary
            // colour.
            public void onFinish() {
                resend_label.setClickable(true);
                resend_label.setEnabled(true);
                timer_lbl.setText("(0:01s )");
                timer_lbl.setText("(0:00s )");
                resend_label.setTextColor(ContextCompat.getColor(mContext, R.color.primary));

            }
        }.start();

    }

    /**
     * Drives focus among the six boxes; view is the box this watcher was attached to, and a switch
     * on its id picks the neighbours.
     */
    private class OtpTextWatcher implements TextWatcher {

        private View view;

        private OtpTextWatcher(View view) {
            this.view = view;
        }

        /**
         * s is the box text before the edit. For boxes 2 to 5, a box that is already empty sends
         * focus back to the previous box with the cursor after its digit. For box 1, a box already
         * holding one character sends focus to box 2. Box 6 has no case here.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            String text = s.toString();
            switch (view.getId()) {

                case R.id.edOtp5:
                    if (text.length() == 0) {
                        edOtp4.requestFocus();
                        edOtp4.setSelection(edOtp4.getText().length());
                    }
                    break;

                case R.id.edOtp1:
                    if (text.length() == 1) {
                        edOtp2.requestFocus();
                        edOtp2.setSelection(edOtp2.getText().length());
                    }
                    break;


                case R.id.edOtp2:
                    if (text.length() == 0) {
                        edOtp1.requestFocus();
                        edOtp1.setSelection(edOtp1.getText().length());
                    }
                    break;

                case R.id.edOtp3:
                    if (text.length() == 0) {
                        edOtp2.requestFocus();
                        edOtp2.setSelection(edOtp2.getText().length());
                    }
                    break;

                case R.id.edOtp4:
                    if (text.length() == 0) {
                        edOtp3.requestFocus();
                        edOtp3.setSelection(edOtp3.getText().length());
                    }
                    break;
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        /**
         * Runs after the edit: one character moves focus forward and zero moves it back. Typing 7
         * into empty box 3 focuses box 4; clearing box 3 focuses box 2 with the cursor at its end.
         */
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            switch (view.getId()) {
                // Box 1 has no previous box, so an empty box 1 keeps focus and only its cursor is
                // repositioned.
                case R.id.edOtp1:

                    if (text.length() == 1) {
                        edOtp2.requestFocus();
                    } else {                                                                   // if backspace has been pressed
                        edOtp1.requestFocus();
                    }
                    edOtp1.setSelection(edOtp1.getText().length());
                    break;

                case R.id.edOtp2:
                    if (text.length() == 1) {
                        edOtp3.requestFocus();
                    } else if (text.length() == 0) {
                        edOtp1.requestFocus();
                        edOtp1.setSelection(edOtp1.getText().length());
                    }
                    break;

                case R.id.edOtp3:
                    if (text.length() == 1) {
                        edOtp4.requestFocus();
                    } else if (text.length() == 0) {
                        edOtp2.requestFocus();
                        edOtp2.setSelection(edOtp2.getText().length());
                    }

                    break;

                case R.id.edOtp4:
                    if (text.length() == 1) {
                        edOtp5.requestFocus();
                    } else if (text.length() == 0) {
                        edOtp3.requestFocus();
                        edOtp3.setSelection(edOtp3.getText().length());
                    }
                    break;

                case R.id.edOtp5:
                    if (text.length() == 1) {
                        edOtp6.requestFocus();
                    } else if (text.length() == 0) {
                        edOtp4.requestFocus();
                        edOtp4.setSelection(edOtp4.getText().length());
                    }
                    break;

                // The last box hands focus to the verify button once it holds anything, and goes
                // back to box 5 when emptied.
                case R.id.edOtp6:
                    if (text.length() > 0) {
                        verifyButton.requestFocus();
                        edOtp6.setSelection(edOtp6.getText().length());
                    } else {                                                                   // if backspace has been pressed
                        edOtp5.requestFocus();
                        edOtp5.setSelection(edOtp5.getText().length());
                    }

                    break;

            }
        }
    }


    /**
     * Verifies the code for complex registration. It hides both outer response and prg_dialog, so
     * each run has its own dialog, which onPreExecute also stores in the activity field for
     * onDestroy.
     */
    private class verifySmsAsync extends AsyncTask<Void, String, String> {
        AppResponseBean response;
        ProgressDialog prg_dialog = new ProgressDialog(VerifySms.this, R.style.MyAlertDialogStyle);

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage("Verifying OTP. Please wait");
            prg_dialog.setCancelable(false);
            prg_dialog.show();
            VerifySms.this.prg_dialog = prg_dialog;
        }

        /**
         * Sends complex_row, mobile_number, enc_email_id and activation_code. The status becomes a
         * progress code: 270, 273 or 274 give 1 with message and status; 275 gives 5; 500 or 401
         * give 0. Server, authorisation and network exceptions give 4, 2 and 3. Any other status
         * publishes nothing, so the user only sees the dialog close in onPostExecute.
         */
        protected String doInBackground(Void... unused) {
            try {
                ServerConnection lConnection = new ServerConnection("m_new_activate_portal_url");        //Get the url to  call
                lConnection.addParams("complex_row", complex_row);            //Adding complex row
                lConnection.addParams("mobile_number", mobile_number);
                lConnection.addParams("enc_email_id", enc_email_id);
                lConnection.addParams("activation_code", activation_code);
                response = lConnection.getResponse(getApplicationContext());
                if(response.getStatusCode() == 270 || response.getStatusCode() == 273 || response.getStatusCode() == 274){
                    publishProgress("1", response.getStatusMessage(), String.valueOf(response.getStatusCode()));
                }else if (response.getStatusCode() == 275) {
                    publishProgress("5", response.getStatusMessage());
                }
                else if (response.getStatusCode() == 500 || response.getStatusCode() == 401){
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);   //Logging exception
                publishProgress("4");
            } catch (NotAuthorizedException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);//Log exception
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);//Log exception
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... task) {

            super.onProgressUpdate(task);
            int progressUpdate = Integer.parseInt(task[0]);
            // The progress dialog is dismissed here, or in onPostExecute when nothing was
            // published; a result reaches the user only through publishProgress. The isFinishing
            // check skips dismissal once the activity is closing.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
                prg_dialog.dismiss();
            switch (progressUpdate) {

                case 0:                                                                     //If server returned an error
                    // The server's message is rendered through Html.fromHtml, so markup in it
                    // shows formatted. Try Again is button id 2 and re-runs the task with the
                    // current activation_code.
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml(task[1]), "Try Again", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (buttonId == 2)                                  // Try again pressed
                                new verifySmsAsync().execute();
                        }
                    }, null, false);
                    break;

                // task[2] is the status as text. After OK, 270 or 274 open community search with
                // CLEAR_TOP, while 273 leaves the user on this screen.
                case 1:                                                            //If verification returned a message
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml(task[1]), null, "OK", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (!(task[2].equalsIgnoreCase("273"))){
                                Intent lLoginIntent = new Intent(VerifySms.this, SearchCommunityActivity.class);//Intent to switch to community search
                                lLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          //Flag to clear all activity stack
                                startActivity(lLoginIntent);
                            }
                        }
                    }, null, false);
                    break;

                case 2:                                                         //If not authorised
                    new AcNotification().showAlertDialog(VerifySms.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;

                case 4:                                                        //If there is any exception in server side
                case 3:                                                        //If there is any internet connection error
                    // One dialog serves both cases; only the message resource differs.
                    new AcNotification().showAlertDialog(VerifySms.this, progressUpdate == 3 ? R.string.noNetworkConnection : R.string.systemErrorMessage, null, "Try Again", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (buttonId == 2)                                  // Try again pressed
                                new verifySmsAsync().execute();
                        }
                    }, null, true);
                    break;

                // Message-only alert for status 275; OK does nothing further.
                case 5:
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml(task[1]), "OK", null, false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                        }
                    }, null, false);
                    break;
            }
        }

        /**
         * Covers a run that published no update; when one was published, the dialog is already
         * gone and isShowing is false.
         */
        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
                prg_dialog.dismiss();
        }

    }

    /**
     * Asks the server to send a new code to mobile_number. codeSent records a successful send, so
     * onPostExecute knows whether the countdown has taken over the resend label.
     */
    private class VerifyMobileAsync extends AsyncTask<String, String, String> {
        boolean codeSent;

        @Override
        protected void onPreExecute() {
            // Resend is disabled and greyed for the length of the request, with the spinner shown.
            resend_label.setEnabled(false);
            resend_label.setTextColor(ContextCompat.getColor(mContext, R.color.disable_text));
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Status 200 publishes 1; 500, and 294, 295 or 296, publish 0 with the server's message.
         * Exceptions map to 4, 2 and 3 as in the verification tasks. It writes the activity's
         * response field, and any other status publishes nothing.
         */
        protected String doInBackground(String... strings) {
            try {
                ServerConnection lConnection = new ServerConnection("m_send_mobile_number_verification_otp");
                lConnection.addParams("new_mobile_number", mobile_number);

                response = lConnection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 200) {  //If request is success
                    publishProgress("1");
                }else if (response.getStatusCode() == 500){
                    publishProgress("0", response.getStatusMessage());
                }else if (response.getStatusCode() == 294 || response.getStatusCode() == 295 || response.getStatusCode() == 296){
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);   //Logging exception
                publishProgress("4");
            } catch (NotAuthorizedException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);//Log exception
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);//Log exception
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... task) {

            super.onProgressUpdate(task);
            int progressUpdate = Integer.parseInt(task[0]);
            // The spinner is hidden here and again in onPostExecute, which covers a run with no
            // update.
            progress.setVisibility(View.GONE);
            switch (progressUpdate) {

                case 1:
                    Toast.makeText(mContext, R.string.verification_code_sent, Toast.LENGTH_LONG).show();
                    codeSent = true;
                    // A fresh countdown keeps resend disabled for another minute.
                    startTimer();
                    break;

                case 2:                                                         //If not authorised
                    new AcNotification().showAlertDialog(VerifySms.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;

                case 4:                                                        //If there is any exception in server side
                case 3:                                                        //If there is any internet connection error
                    // Try Again (button id 2) starts a new resend request rather than re-showing
                    // the old result.
                    new AcNotification().showAlertDialog(VerifySms.this, progressUpdate == 3 ? R.string.noNetworkConnection : R.string.systemErrorMessage, null, "Try Again", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (buttonId == 2)                                  // Try again pressed
                                new VerifyMobileAsync().execute();
                        }
                    }, null, true);

                    break;

                case 0:                                                                     //If request failed
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml(task[1]), "OK", null, false, false, null, null, false);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            progress.setVisibility(View.GONE);
            // Without a successful send, resend becomes usable at once; after one, startTimer's
            // onFinish re-enables it later.
            if (!codeSent) {
                resend_label.setEnabled(true);
                resend_label.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            }
        }
    }


    /**
     * Verifies the code for a new mobile number, with the same per-run dialog and hidden fields as
     * verifySmsAsync.
     */
    private class verifyNumSmsAsync extends AsyncTask<Void, String, String> {
        AppResponseBean response;
        ProgressDialog prg_dialog = new ProgressDialog(VerifySms.this, R.style.MyAlertDialogStyle);

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage("Verifying OTP. Please wait");
            prg_dialog.setCancelable(false);
            prg_dialog.show();
            VerifySms.this.prg_dialog = prg_dialog;
        }

        /**
         * Sends new_mobile_number and new_mobile_number_otp. 294, 295, 297 or 298 give 1 with the
         * message; 500 or 401 give 0; 200 gives 5. Exceptions give 4, 2 and 3, and other statuses
         * publish nothing.
         */
        protected String doInBackground(Void... unused) {
            try {
                ServerConnection lConnection = new ServerConnection("m_update_verify_mobile_number_otp");        //Get the url to  call
                lConnection.addParams("new_mobile_number", mobile_number);
                lConnection.addParams("new_mobile_number_otp", activation_code);
                response = lConnection.getResponse(getApplicationContext());
                if (response.getStatusCode() == 294 || response.getStatusCode() == 295 || response.getStatusCode() == 297  || response.getStatusCode() == 298) {
                    publishProgress("1", response.getStatusMessage(), String.valueOf(response.getStatusCode()));
                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 401) {
                    publishProgress("0", response.getStatusMessage());

                } else if (response.getStatusCode() == 200) {
                    publishProgress("5");
                }
            } catch (ServerSystemException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);   //Logging exception
                publishProgress("4");
            } catch (NotAuthorizedException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);//Log exception
                publishProgress("2");
            } catch (NoNetworkConnException ex) {
                Log.i("Verify SMS", ex.getMessage(), ex);//Log exception
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... task) {

            super.onProgressUpdate(task);
            int progressUpdate = Integer.parseInt(task[0]);
            // Any published update closes the dialog before its result is shown, as in
            // verifySmsAsync.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
                prg_dialog.dismiss();
            switch (progressUpdate) {
                // The code was rejected. After OK, all six boxes are cleared, focus returns to box
                // 1 and activation_code is emptied. Clearing fires the watchers, and the final
                // requestFocus puts the cursor back in box 1 after them.
                case 1:
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml(task[1]), null, "OK", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            edOtp1.setText("");
                            edOtp2.setText("");
                            edOtp3.setText("");
                            edOtp4.setText("");
                            edOtp5.setText("");
                            edOtp6.setText("");
                            edOtp1.requestFocus();
                            activation_code="";
                        }
                    }, null, false);
                    break;

                case 0:                                                                     //If server returned an error
                    // Try Again (button id 2) re-sends the same activation_code.
                    new AcNotification().showAlertDialog(VerifySms.this, 0, Html.fromHtml(task[1]), "Try Again", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (buttonId == 2)                                  // Try again pressed
                                new verifyNumSmsAsync().execute();
                        }
                    }, null, false);
                    break;


                case 2:                                                         //If not authorised
                    new AcNotification().showAlertDialog(VerifySms.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;

                case 4:                                                        //If there is any exception in server side
                case 3:                                                        //If there is any internet connection error
                    new AcNotification().showAlertDialog(VerifySms.this, progressUpdate == 3 ? R.string.noNetworkConnection : R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (buttonId == 2)                                  // Try again pressed
                                new verifyNumSmsAsync().execute();
                        }
                    }, null, true);
                    break;

                // Success shows a toast and opens the profile editor; this screen is not finished,
                // so it stays beneath on the back stack.
                case 5:
                    Toast.makeText(VerifySms.this, R.string.mobile_num_verified, Toast.LENGTH_LONG).show();
                    Intent lpwdIntent = new Intent(VerifySms.this, EditProfileNew.class);//Intent to switch to profile editing
                    startActivity(lpwdIntent);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            // Same fallback dismissal as in verifySmsAsync, for a run that published nothing.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
                prg_dialog.dismiss();
        }

    }


}
