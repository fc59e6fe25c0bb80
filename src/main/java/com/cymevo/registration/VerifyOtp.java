/*
 * Runs the screen where the user enters a six-digit code, sent to an email address or phone
 * number, and checks it with the server in one of two flows chosen by the "signup" extra. In the
 * sign-up flow the code goes to the registration check and, on success, a second request activates
 * the account before leading to login; otherwise the code is checked for a password reset and the
 * screen opens ChangePassword with the returned key and id. The six single-character boxes are
 * filled by typing, from the clipboard when the first box's custom update listener fires, or by a
 * local "verification_message" broadcast, and each route ends by starting one AsyncTask. All tasks
 * share the otp, email and response fields, report outcomes by publishing numeric string codes to
 * onProgressUpdate on the UI thread, and a countdown timer gates the resend link.
 */
package com.cymevo.registration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.LoginScreen;
import com.cymevo.R;
import com.cymevo.SignUp;
import com.cymevo.customviews.CustomEditText;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Holds the state of one verification attempt; the async tasks below are inner classes, so they
 * read and write these fields directly rather than receiving them as parameters.
 */
public class VerifyOtp extends AppCompatActivity {
    /**
     * Each box holds one character of the code; every path that builds otp concatenates them in
     * order 1 to 6.
     */
    CustomEditText edOtp1, edOtp2, edOtp3, edOtp4, edOtp5, edOtp6;
    /**
     * incorrectPwdText and incorrect_pwd_label are both bound to R.id.incorrect_pwd_label, so they
     * are the same view: onCreate sets its text through one field and initListeners sets its click
     * handler through the other.
     */
    TextView timerText, incorrectPwdText, emailLabel, resend_otp;
    TextView incorrect_pwd_label;
    /**
     * Last server reply; every task overwrites it from its background thread, so it only reflects
     * the most recent request.
     */
    AppResponseBean response;
    /**
     * otp is rebuilt from the boxes before each verification and read by the verify tasks in the
     * background; mEmail goes to the registration, forgot-password and resend requests, while
     * email_encoded goes only to the reset check and on to ChangePassword.
     */
    String otp, mEmail, email_encoded;
    Button verifyButton;
    /**
     * Counts resend taps starting at 1: taps made with the count at 1, 2 and 3 each send a request
     * and raise it, so the fourth tap finds 4 and shows the contact dialog instead.
     */
    int hits_count = 1;
    /**
     * Set in onCreate from the presence of the "signup" extra; it picks the registration tasks
     * over the password-reset tasks at every branch point.
     */
    boolean is_signup = false;
    /**
     * Same object as this; kept so the inner classes can pass a context to toasts, dialogs and
     * colour lookups.
     */
    Activity mContext;
    ProgressBar progress;
    /**
     * Only set when the intent carries "name"; handed back to SignUp so that form can be refilled.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        progress = findViewById(R.id.progress);
        incorrect_pwd_label = findViewById(R.id.incorrect_pwd_label);
        mContext = this;
        setSupportActionBar(toolbar);
        // getSupportActionBar depends on the toolbar installed just above; the up arrow it enables
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Verification");
        // mEmail must be non-null, since the contains check below dereferences it; a value with
        // "@" gets the email wording for the label, and anything else gets the mobile-number
        // wording.
        mEmail = getIntent().getStringExtra("email");
        email_encoded = getIntent().getStringExtra("email_encoded");
        // Only the key's presence is checked, so any value stored under "signup" selects the
        // sign-up flow.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("signup")) {
            is_signup = true;
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("name")) {
            name = getIntent().getExtras().getString("name");
        }
        if (mEmail.contains("@")) {
            incorrect_pwd_label.setText(getResources().getString(R.string.incorrect_email));
        } else {
            incorrect_pwd_label.setText(getResources().getString(R.string.incorrect_mob_num));
        }

        // Views must be bound before listeners are attached to them and before the timer writes to
        // timerText and resend_otp.
        initControls();
        initListeners();
        startTimer();

        // Starts the Play services SMS Retriever; its success and failure callbacks only log, and
        // this screen itself only picks up a code through the local "verification_message"
        // broadcast handled by receiver.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // Starting SMS Retriever.
        Task<Void> task = client.startSmsRetriever();
        // Listening for onSuccess
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.v("Success_vale", "Started The receiver");

            }
        });
        //Listening for onFailure
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.v("Falied_vale", "Failed  receiver");
            }
        });


        // Registered after initListeners has run, so it replaces the click listener set there on
        // the same button; a view keeps only its latest click listener.
        findViewById(R.id.verifyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.hideKeyboard(VerifyOtp.this);

                // Hiding the carets keeps the boxes from showing a blinking cursor while the
                // request runs.
                edOtp1.setCursorVisible(false);
                edOtp2.setCursorVisible(false);
                edOtp3.setCursorVisible(false);
                edOtp4.setCursorVisible(false);
                edOtp5.setCursorVisible(false);
                edOtp6.setCursorVisible(false);

                // All six boxes must hold text; with only five filled, for example, the user gets
                // the 6-digit prompt and no request is made.
                if (edOtp1.getText().length() != 0 && edOtp2.getText().length() != 0
                        && edOtp3.getText().length() != 0 && edOtp4.getText().length() != 0
                        && edOtp5.getText().length() != 0 && edOtp6.getText().length() != 0) {
                    // The leading empty string makes + join the Editable contents as text.
                    otp = "" + edOtp1.getText()
                            + edOtp2.getText() + edOtp3.getText()
                            + edOtp4.getText() + edOtp5.getText()
                            + edOtp6.getText();

                    try {
                        // Long.valueOf throws NumberFormatException for any non-digit character,
                        // e.g. "12a456", which the catch below turns into the digits-only alert;
                        // "123456" parses to 123456 and the task for the current flow starts.
                        if (Long.valueOf(otp) >= 0) {
                            if (is_signup) {
                                new VerifyRegistraionOtpAsync().execute();
                            } else {
                                new VerifyOtpAsync().execute();
                            }
                        }
                    } catch (Exception e) {
                        new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml("Confirmation code should be in digits"), "OK", null, false, false, null, null, true);
                    }

                } else {
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml("Please enter 6 digits code."), "OK", null, false, false, null, null, false);
                }
            }
        });


        // Theme colours are applied once all views are bound, by passing the root layout to the
        // shared theme controller.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layout_verify_otp);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    /**
     * Fills the boxes from the "verification_message" extra and submits at once, without the
     * button's checks; the extra needs at least six characters, since charAt(5) throws on shorter
     * text, and characters past the sixth are ignored. It is only registered between onResume and
     * onPause, so a broadcast sent while the screen is paused is not delivered here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("verification_message")) {
                String intentData = intent.getStringExtra("verification_message");
                // Each setText also fires that box's OtpTextWatcher, so focus moves along the
                // boxes as they fill.
                edOtp1.setText(String.valueOf(intentData.charAt(0)));
                edOtp2.setText(String.valueOf(intentData.charAt(1)));
                edOtp3.setText(String.valueOf(intentData.charAt(2)));
                edOtp4.setText(String.valueOf(intentData.charAt(3)));
                edOtp5.setText(String.valueOf(intentData.charAt(4)));
                edOtp6.setText(String.valueOf(intentData.charAt(5)));

                // otp is rebuilt from the boxes rather than copied from the extra, so it matches
                // what the boxes show.
                otp = "" + edOtp1.getText() + edOtp2.getText() + edOtp3.getText() + edOtp4.getText() + edOtp5.getText() + edOtp6.getText();

                if (is_signup) {
                    new VerifyRegistraionOtpAsync().execute();
                } else {
                    new VerifyOtpAsync().execute();
                }
            }
        }
    };


    public void onResume() {
        // Registers receiver for the local "verification_message" action each time the screen
        // comes to the front; any exception is swallowed so the resume still completes.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter("verification_message"));
        } catch (Exception ex) {

        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering here pairs with the registration in onResume, so the receiver is not
            // left registered while the screen is in the background; exceptions are ignored.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception ex) {

        }
    }


    /**
     * Wires the back-to-edit label, the resend link, the per-box focus handling and the clipboard
     * fill; it runs after initControls because every view it touches must already be bound.
     */
    private void initListeners() {
        incorrectPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the sign-up flow the screen closes and SignUp is brought back with CLEAR_TOP,
                // carrying the entered name and email so the user can correct them; otherwise the
                // screen just closes.
                finish();
                if (is_signup) {
                    Intent intent = new Intent(VerifyOtp.this, SignUp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("name", name);
                    intent.putExtra("email_value", mEmail);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resend_otp is disabled while a countdown runs, so this handler only fires once
                // the timer finishes or a task re-enables the link.
                if (hits_count > 3) {
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml("<font color='#717171'>If you haven't received any mail from our side please contact </font><font color='#329ad6'><br>support@helpdesk.example</font>"), null, "OK", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            // The callback ignores which button was reported and returns to
                            // LoginScreen with CLEAR_TOP.
                            Intent intent = new Intent(VerifyOtp.this, LoginScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, null, true);
                } else {
                    hits_count++;
                    // Sign-up requests a new activation code; otherwise the forgot-password
                    // request is sent again for the same address.
                    if (is_signup) {
                        new ResendSecurityCodeAsync().execute();
                    } else {
                        new ForgotPwdAsync().execute();
                    }
                }
            }
        });

        // Each box gets its own watcher holding that box, so the watcher can tell from the view id
        // which neighbour to focus.
        edOtp1.addTextChangedListener(new OtpTextWatcher(edOtp1));
        edOtp2.addTextChangedListener(new OtpTextWatcher(edOtp2));
        edOtp3.addTextChangedListener(new OtpTextWatcher(edOtp3));
        edOtp4.addTextChangedListener(new OtpTextWatcher(edOtp4));
        edOtp5.addTextChangedListener(new OtpTextWatcher(edOtp5));
        edOtp6.addTextChangedListener(new OtpTextWatcher(edOtp6));

        // When the first box's custom update listener fires, the boxes are refilled from the
        // clipboard.
        edOtp1.addListener(new CustomEditText.EditTextListener() {
            @Override
            public void onUpdate() {
                pasteData();
            }
        });


        findViewById(R.id.verifyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VerifyOtp.this, ChangePassword.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Moves focus between the boxes as characters are added or removed; beforeTextChanged sees the
     * text before the edit and afterTextChanged the result, so both may move focus during one
     * keystroke.
     */
    private class OtpTextWatcher implements TextWatcher {
        private View view;

        OtpTextWatcher(View view) {
            this.view = view;
        }

        /**
         * With box 1 already holding a character, focus jumps to box 2 before the new character
         * lands; for boxes 2 to 5 an edit that starts in an empty box first sends focus back to
         * the previous box's end, and afterTextChanged then settles it. Box 6 has no case here.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String value = charSequence.toString();
            switch (view.getId()) {
                case R.id.edOtp1:
                    if (value.length() == 1) {
                        edOtp2.requestFocus();
                        edOtp2.setSelection(edOtp2.getText().length());
                    }
                    break;
                case R.id.edOtp2:
                    if (value.length() == 0) {
                        edOtp1.requestFocus();
                        edOtp1.setSelection(edOtp1.getText().length());
                    }
                    break;
                case R.id.edOtp3:
                    if (value.length() == 0) {
                        edOtp2.requestFocus();
                        edOtp2.setSelection(edOtp2.getText().length());
                    }
                    break;
                case R.id.edOtp4:
                    if (value.length() == 0) {
                        edOtp3.requestFocus();
                        edOtp3.setSelection(edOtp3.getText().length());
                    }
                    break;
                case R.id.edOtp5:
                    if (value.length() == 0) {
                        edOtp4.requestFocus();
                        edOtp4.setSelection(edOtp4.getText().length());
                    }
                    break;
            }

        }

        /**
         * After the edit, one character moves focus to the next box and none moves it back to the
         * previous box with the caret at its end; typing "7" into box 4 focuses box 5, and
         * clearing box 4 focuses box 3.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            switch (view.getId()) {
                // Box 1 has no previous box, so any value other than one character keeps focus on
                // it; the caret is put at its end in every case.
                case R.id.edOtp1:
                    if (value.length() == 1) {
                        edOtp2.requestFocus();
                    } else {
                        edOtp1.requestFocus();
                    }

                    edOtp1.setSelection(edOtp1.getText().length());
                    break;
                case R.id.edOtp2:
                    if (value.length() == 1) {
                        edOtp3.requestFocus();
                    } else if (value.length() == 0) {
                        edOtp1.requestFocus();
                        edOtp1.setSelection(edOtp1.getText().length());
                    }
                    break;
                case R.id.edOtp3:
                    if (value.length() == 1) {
                        edOtp4.requestFocus();
                    } else if (value.length() == 0) {
                        edOtp2.requestFocus();
                        edOtp2.setSelection(edOtp2.getText().length());
                    }
                    break;
                case R.id.edOtp4:
                    if (value.length() == 1) {
                        edOtp5.requestFocus();
                    } else if (value.length() == 0) {
                        edOtp3.requestFocus();
                        edOtp3.setSelection(edOtp3.getText().length());
                    }
                    break;
                case R.id.edOtp5:
                    if (value.length() == 1) {
                        edOtp6.requestFocus();
                    } else if (value.length() == 0) {
                        edOtp4.requestFocus();
                        edOtp4.setSelection(edOtp4.getText().length());
                    }
                    break;
                case R.id.edOtp6:
                    // A filled last box hands focus to the verify button so the next step is
                    // submitting; emptying it returns focus to the end of box 5.
                    if (value.length() > 0) {
                        verifyButton.requestFocus();
                        edOtp6.setSelection(edOtp6.getText().length());
                    } else {
                        edOtp5.requestFocus();
                        edOtp5.setSelection(edOtp5.getText().length());
                    }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    /**
     * Copies the clipboard's first item, trimmed, into the boxes one character each; it returns
     * early if there is no clip, the clip has no items, or its first item has no text.
     */
    private void pasteData() {
        ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipBoard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return;
        }
        ClipData.Item item = clipData.getItemAt(0);
        String data = item.getText().toString().trim();

        // Indexes past 5 match no case, so only the first six characters are used; shorter text
        // such as "1234" fills boxes 1 to 4 and leaves boxes 5 and 6 as they were. The characters
        // are not checked for digits here; the verify button's parse does that.
        for (int i = 0; i < data.length(); i++) {
            switch (i) {
                case 0:
                    edOtp1.setText(String.valueOf(data.charAt(0)));
                    break;
                case 1:
                    edOtp2.setText(String.valueOf(data.charAt(1)));
                    break;

                case 2:
                    edOtp3.setText(String.valueOf(data.charAt(2)));
                    break;

                case 3:
                    edOtp4.setText(String.valueOf(data.charAt(3)));
                    break;

                case 4:
                    edOtp5.setText(String.valueOf(data.charAt(4)));
                    break;

                case 5:
                    edOtp6.setText(String.valueOf(data.charAt(5)));
                    break;
            }

        }

    }

    /**
     * Binds every view the listeners, timer and tasks use, then shows where the code was sent.
     */
    private void initControls() {
        timerText = findViewById(R.id.timerText);
        resend_otp = findViewById(R.id.resend_otp);
        verifyButton = findViewById(R.id.verifyButton);
        incorrectPwdText = findViewById(R.id.incorrect_pwd_label);
        emailLabel = findViewById(R.id.emailLabel);
        edOtp1 = findViewById(R.id.edOtp1);
        edOtp2 = findViewById(R.id.edOtp2);
        edOtp3 = findViewById(R.id.edOtp3);
        edOtp4 = findViewById(R.id.edOtp4);
        edOtp5 = findViewById(R.id.edOtp5);
        edOtp6 = findViewById(R.id.edOtp6);

        // Reads the same "email" extra as mEmail and shows it after the prefix in a second font
        // colour, rendered through Html.fromHtml.
        String display = "<font color='#717171'>We have sent a 6 digit code to </font><font color='#212121'>" + getIntent().getExtras().getString("email") + "</font>";
        emailLabel.setText(Html.fromHtml(display));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; other items are reported as unhandled by
        // returning false.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }


    /**
     * Locks the resend link for one countdown and shows the remaining seconds in timerText; it
     * runs from onCreate and again when a resend dialog is dismissed, and each call starts a new
     * timer of its own.
     */
    private void startTimer() {
        resend_otp.setClickable(false);
        resend_otp.setEnabled(false);

        new CountDownTimer(60200, 1000) {
            // secondsLeft is counted separately from the ms argument, starting at 60 and dropping
            // by one per tick, so the label reads (0:60s ), then (0:59s ) and so on.
            int secondsLeft = 60;

            public void onTick(long ms) {
                timerText.setText("(0:" + String.format("%02d", secondsLeft) + "s )");
                resend_otp.setTextColor(ContextCompat.getColor(mContext, R.color.disable_text));
                --secondsLeft;
            }

            // Re-enables the link and restores its colour; the second setText replaces the first
            // straight away, so the label ends at (0:00s ).
            public void onFinish() {
                resend_otp.setClickable(true);
                resend_otp.setEnabled(true);
                timerText.setText("(0:01s )");
                timerText.setText("(0:00s )");
                resend_otp.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            }

        }.start();

    }

    /**
     * Checks the entered code in the sign-up flow and on success hands the server's returned email
     * and key to ActivateAsync; each outcome travels from doInBackground to onProgressUpdate as a
     * code in msg[0] with optional extra strings.
     */
    private class VerifyRegistraionOtpAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Sends mEmail, not email_encoded, with the otp string built just before the task
                // was started.
                ServerConnection connection = new ServerConnection("m_register_validate_code_authentication");
                connection.addParams("email", mEmail);
                connection.addParams("key", otp);
                response = connection.getResponse(getApplicationContext());

                // On status 200 the body's result.status decides the outcome: "1" publishes
                // success (6) with the returned email and key, any other value a wrong code (7).
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    JSONObject resultObject = jsonObject.getJSONObject("result");

                    if (resultObject.getString("status").equals("1")) {
                        publishProgress("6", resultObject.getString("email"), resultObject.getString("key"));
                    } else {
                        publishProgress("7");
                    }
                } else if (response.getStatusCode() == 214) {
                    publishProgress("8");
                } else if (response.getStatusCode() == 216) {
                    publishProgress("8", response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("3");
            } catch (JSONException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... msg) {
            super.onProgressUpdate(msg);

            // Every code published above is a numeric string, so parseInt succeeds; the spinner is
            // hidden as soon as any outcome arrives, before its dialog shows.
            int value = Integer.parseInt(msg[0]);

            progress.setVisibility(View.GONE);

            switch (value) {
                case 0:
                    // Error Message
                    Toast.makeText(mContext, msg[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // Unauthorized Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);

                    break;
                case 3:
                    // No Network Connection
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.noNetworkConnection, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            // Button 2 reruns the same check with the current otp; any other value
                            // does nothing here.
                            if (whichButton == 2) {
                                new VerifyRegistraionOtpAsync().execute();
                            }
                        }
                    }, null, true);
                    break;
                case 4:
                    // System Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new VerifyRegistraionOtpAsync().execute();
                            }
                        }
                    }, null, true);
                    break;
                case 6:
                    // Success
                    new ActivateAsync().execute(msg[1], msg[2]);
                    break;
                case 7:
                    // Verification Failed
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml("Incorrect security code"), "OK", null, false, false, null, null, false);
                    break;
                case 8:
                    // Code expired
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_expired, null, null, "Ok", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            // Only button 1 reopens SignUp, with CLEAR_TOP and the email, so the
                            // user can register again.
                            if (whichButton == 1) {
                                Intent intent = new Intent(VerifyOtp.this, SignUp.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("email_value", mEmail);
                                startActivity(intent);
                            }
                        }
                    }, null, false);

                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Activates the account with the email and key returned by the code check; on status 200 it
     * shows the success dialog that leads to the login screen.
     */
    private class ActivateAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection connection = new ServerConnection("m_activate");
                connection.addParams("email", params[0]);
                connection.addParams("key", params[1]);
                response = connection.getResponse(getApplicationContext());
                // Only 200 and 500 publish; any other status ends the task with just the spinner
                // hidden in onPostExecute.
                if (response.getStatusCode() == 200) {
                    publishProgress("5");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4", params[0], params[1]);
            } catch (NotAuthorizedException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("3", params[0], params[1]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Unlike the other tasks, this one does not hide the spinner here, so it stays visible
            // until onPostExecute runs after doInBackground returns.
            int value = Integer.parseInt(values[0]);
            switch (value) {
                case 0:
                    // Error Message
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 2:
                    // Unauthorized Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);

                    break;
                case 3:
                    // No Network Connection
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.noNetworkConnection, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new ActivateAsync().execute(values[1], values[2]);
                            }
                        }
                    }, null, true);
                    break;
                case 4:
                    // System Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new ActivateAsync().execute(values[1], values[2]);
                            }
                        }
                    }, null, true);
                    break;
                case 5:
                    // Success
                    new AcNotification().showAlertDialog(mContext, R.string.register_successful_label, null, null, "OK", false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            Intent intent = new Intent(VerifyOtp.this, LoginScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, null, false);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);

        }
    }


    /**
     * Checks the code in the password-reset flow; on success it opens ChangePassword with the
     * encoded email and the key and id from the reply.
     */
    private class VerifyOtpAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection = new ServerConnection("m_verify_otp");
                // The reset check sends email_encoded, while ForgotPwdAsync sends mEmail for the
                // same user.
                connection.addParams("email", email_encoded);
                connection.addParams("key", otp);
                response = connection.getResponse(getApplicationContext());

                // Status 200 passes the raw body up to be parsed on the UI thread; 217 and 216
                // carry the server's message into codes 5 and 6, and 500 into code 0.
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getAppData());
                } else if (response.getStatusCode() == 217) {
                    publishProgress("5", response.getStatusMessage());
                } else if (response.getStatusCode() == 216) {
                    publishProgress("6", response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("3");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... msg) {
            super.onProgressUpdate(msg);

            int value = Integer.parseInt(msg[0]);

            progress.setVisibility(View.GONE);

            switch (value) {
                case 0:
                    // Error Message
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml(msg[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    // Success
                    finish();
                    Intent intent = new Intent(VerifyOtp.this, ChangePassword.class);
                    try {
                        JSONObject jsonObject = new JSONObject(msg[1]);
                        intent.putExtra("email", email_encoded);
                        intent.putExtra("key", jsonObject.getJSONObject("result").getString("key"));
                        intent.putExtra("id", jsonObject.getJSONObject("result").getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    break;
                case 2:
                    // Unauthorized Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;
                case 3:
                    // No Network Connection
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.noNetworkConnection, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new VerifyOtpAsync().execute();
                            }
                        }
                    }, null, true);
                    break;
                case 4:
                    // System Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new VerifyOtpAsync().execute();
                            }
                        }
                    }, null, true);
                    break;
                case 5:
                    // Verification Failed
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml(msg[1]), "OK", null, false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            edOtp1.setText("");
                            edOtp2.setText("");
                            edOtp3.setText("");
                            edOtp4.setText("");
                            edOtp5.setText("");
                            edOtp6.setText("");
                            edOtp1.requestFocus();
                            otp = "";
                        }
                    }, null, true);
                    break;
                case 6:
                    // Code 6 shows the server's message and closes the screen when the dialog is
                    // dismissed.
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml(msg[1]), "OK", null, false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            finish();
                        }
                    }, null, true);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }
    }


    /**
     * Requests a new password-reset code for mEmail; verify and resend are disabled while it runs
     * and re-enabled when the first outcome is published.
     */
    private class ForgotPwdAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);
            resend_otp.setEnabled(false);
            resend_otp.setTextColor(ContextCompat.getColor(mContext, R.color.disable_text));
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection = new ServerConnection("m_forgot_password");
                connection.addParams("email", mEmail);
                response = connection.getResponse(getApplicationContext());

                // Every reply is mapped, 200 to success, 211 to unregistered, 500 to the server's
                // message and anything else to the generic system-error text, and each caught
                // exception publishes too, so the buttons come back on every one of these paths.
                if (response.getStatusCode() == 200) {
                    publishProgress("1");
                } else if (response.getStatusCode() == 211) {
                    publishProgress("5");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                } else {
                    publishProgress("0", getResources().getString(R.string.systemErrorMessage));
                }
            } catch (ServerSystemException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... msg) {
            super.onProgressUpdate(msg);

            int value = Integer.parseInt(msg[0]);

            // The buttons are re-enabled before the dialog shows; on success, startTimer in the
            // dialog callback locks resend again for a new countdown.
            progress.setVisibility(View.GONE);
            verifyButton.setEnabled(true);
            resend_otp.setEnabled(true);
            resend_otp.setTextColor(ContextCompat.getColor(mContext, R.color.primary));

            switch (value) {
                case 0:
                    // Error Message
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml(msg[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    // Success
                    if (mEmail.contains("@")) {
                        new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_sent, null, "OK", null, false, false, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int whichButton) {
                                startTimer();
                            }
                        }, null, false);
                    } else {
                        new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_sent_num, null, "OK", null, false, false, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int whichButton) {
                                startTimer();
                            }
                        }, null, false);

                    }
                    break;
                case 2:
                    // Unauthorized Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;
                // Cases 3 and 4 share one dialog, choosing its message by value, and button 2
                // retries by running a fresh ForgotPwdAsync.
                case 3:
                // No Network Connection
                case 4:
                    // System Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, value == 3 ? R.string.noNetworkConnection : R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new ForgotPwdAsync().execute();
                            }
                        }
                    }, null, true);
                    break;
                case 5:
                    // Email not registered
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.email_not_registered, null, "REGISTER", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            // Button 2 opens SignUp with CLEAR_TOP and the email prefilled.
                            if (whichButton == 2) {
                                Intent intent = new Intent(VerifyOtp.this, SignUp.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("email_value", mEmail);
                                startActivity(intent);
                            }
                        }
                    }, null, false);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to resend the account activation code to mEmail in the sign-up flow,
     * disabling and re-enabling the buttons the same way ForgotPwdAsync does.
     */
    private class ResendSecurityCodeAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);
            resend_otp.setEnabled(false);
            resend_otp.setTextColor(ContextCompat.getColor(mContext, R.color.disable_text));
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection = new ServerConnection("m_resend_account_activation_email");
                connection.addParams("email", mEmail);
                response = connection.getResponse(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    // Here status is read at the top level of the body, not under result as in
                    // VerifyRegistraionOtpAsync; "1" publishes success, any other value code 6.
                    if (jsonObject.getString("status").equals("1")) {
                        publishProgress("1");
                    } else {
                        publishProgress("6");
                    }
                } else if (response.getStatusCode() == 214) {
                    publishProgress("5");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Verify OTP", e.getMessage(), e);
                publishProgress("3");
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress("4");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... msg) {
            super.onProgressUpdate(msg);

            int value = Integer.parseInt(msg[0]);

            progress.setVisibility(View.GONE);
            verifyButton.setEnabled(true);
            resend_otp.setEnabled(true);
            resend_otp.setTextColor(ContextCompat.getColor(mContext, R.color.primary));

            switch (value) {
                case 0:
                    // Error Message
                    new AcNotification().showAlertDialog(VerifyOtp.this, 0, Html.fromHtml(msg[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    // Success
                    if (mEmail.contains("@")) {
                        new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_sent, null, "OK", null, false, false, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int whichButton) {
                                startTimer();
                            }
                        }, null, false);
                    } else {
                        new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_sent_num, null, "OK", null, false, false, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int whichButton) {
                                startTimer();
                            }
                        }, null, false);

                    }
                    break;
                case 2:
                    // Unauthorized Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;
                case 3:
                // No Network Connection
                case 4:
                    // System Error
                    new AcNotification().showAlertDialog(VerifyOtp.this, value == 3 ? R.string.noNetworkConnection : R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            if (whichButton == 2) {
                                new ResendSecurityCodeAsync().execute();
                            }
                        }
                    }, null, true);
                    break;
                case 5:
                    // Code expired
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_expired, null, "REGISTER", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            // Button 2 reopens SignUp with CLEAR_TOP, passing both the email and
                            // the name so the form can be refilled.
                            if (whichButton == 2) {
                                Intent intent = new Intent(VerifyOtp.this, SignUp.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("email_value", mEmail);
                                intent.putExtra("name", name);
                                startActivity(intent);
                            }
                        }
                    }, null, false);
                    break;
                case 6:
                    // Code not sent
                    new AcNotification().showAlertDialog(VerifyOtp.this, R.string.code_not_sent, null, "OK", null, false, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int whichButton) {
                            // When the code was not sent, dismissing the dialog still restarts the
                            // timer, so resend stays locked for another countdown.
                            startTimer();
                        }
                    }, null, false);
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden again here because a status with no published outcome never
            // reaches onProgressUpdate.
            progress.setVisibility(View.GONE);
        }
    }
}
