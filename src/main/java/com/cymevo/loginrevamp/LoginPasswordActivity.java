/*
 * Collects a password, plus a captcha once the server asks for one, for a user whose username and
 * email arrive as intent extras. It runs the login off the UI thread in LoginAsynk and routes the
 * result. Success opens the home screen. An InvalidLoginCredentials failure is handed to the UI
 * thread through publishProgress and dispatched by error code in showLoginFailError. Other
 * failures become snackbars through alert. The forgot-password action runs ForgotPwdAsync, which
 * turns each API outcome into a string code passed through publishProgress and switched on in its
 * onProgressUpdate. State shared between attempts includes the last captcha typed, a failure
 * counter, and the mobile_visible flag forwarded to later screens.
 */
package com.cymevo.loginrevamp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.auth.ACLogin;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.loginrevamp.searchComplex.SearchComplexActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.DownloadImage;
import com.cymevo.util.Progressdialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Screen where an already identified user enters the password; the username is never typed here,
 * only taken from the launching intent.
 */
public class LoginPasswordActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate, through the generated binding
     * class, and are null before that call.
     */
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.captcha_layout)
    LinearLayout captcha_layout;
    @BindView(R.id.user_password_layout)
    TextInputLayout user_password_layout;
    @BindView(R.id.forgot_password)
    TextView forgot_password;
    @BindView(R.id.captcha_img)
    ImageView captcha_img;
    @BindView(R.id.captcha_code)
    EditText captcha_code;
    @BindView(R.id.invalidCaptcha)
    TextView invalidCaptcha;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.button_progress)
    ProgressBar button_progress;
    @BindView(R.id.actionButton)
    TextView actionButton;
    @BindView(R.id.confirm_btn)
    RelativeLayout confirm_btn;
    @BindView(R.id.view)
    View view;


    Context context;
    private String email, name, userName;
    /**
     * Sent as the third login argument; it stays a single space until the captcha layout has been
     * shown, then holds the last code typed and is reused for later attempts.
     */
    private String captcha = " ";
    /**
     * Incremented on every 203 failure and on every 206 failure whose message is non-empty, so it
     * counts across both kinds.
     */
    private int passwordHitsCount = 0;
    Progressdialog progressdialog;
    /**
     * Defaults to false unless the launching intent carries the extra; it is only forwarded to
     * VerifySecurityCode.
     */
    boolean mobile_visible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // Binding must happen before any listener below touches a bound view.
        ButterKnife.bind(this);
        context = this;
        ACHelper.setupUI(root_layout, this);
        heading_title_text.setVisibility(View.GONE);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // userName is what login and forgot-password send; email is only forwarded to
        // SearchComplexActivity and RemindAdminActivity.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("mobile_visible")) {
            mobile_visible = extras.getBoolean("mobile_visible");
        }
        userName = getIntent().getStringExtra("username");
        email = getIntent().getStringExtra("email");

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task reads userName itself in onPreExecute, so no arguments are passed.
                new ForgotPwdAsync().execute();
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the button enabled and styled only while the field holds at least one
                // character; clearing the field, as the captcha branches do, disables it again.
                if (s.toString().length() > 0) {
                    actionButton.setEnabled(true);
                    confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
                } else {
                    actionButton.setEnabled(false);
                    confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the length because the button may have been re-enabled by
                // LoginAsynk.onPostExecute with an empty field.
                if (password.getText().toString().length() > 0) {
                    // The captcha is only read while its layout is visible; otherwise the previous
                    // value, initially a space, is sent.
                    if (captcha_layout.getVisibility() == View.VISIBLE) {
                        captcha = captcha_code.getText().toString();
                    }
                    // The argument order username, password, captcha must match parms[0..2] in
                    // LoginAsynk.doInBackground.
                    new LoginAsynk().execute(userName, password.getText().toString(), captcha);
                }
            }
        });

        // Returning true on ACTION_UP stops the view's own touch handling from also producing a
        // click, so each release fires the click listener once; other actions return false and
        // keep the default pressed-state handling.
        actionButton.setOnTouchListener(new  View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int eventAction = event.getAction();

                switch (eventAction) {
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        return true;
                }
                return false;
            }
        });
        view.setVisibility(View.GONE);
        actionButton.setText("Log in");
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing TermsAndConditions instance in the task come
     * forward, with the activities above it cleared, instead of stacking a new one.
     */
    private void openTermsAndConditionsIntent() {
        Intent intent = new Intent(this, TermsAndConditions.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Maps a server error code to a string resource; any code not listed, for example 402, keeps
     * default_system_error. 204 and 211 share one message.
     */
    private String getErrorMesage(long errorCode) {
        String msg = getResources().getString(R.string.default_system_error);
        switch ((int) errorCode) {

            case 203:
                msg = getResources().getString(R.string.invalid_password);
                break;
            case 204:
            case 211:
                msg = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            case 205:
                msg = getResources().getString(R.string.user_does_not_have_member_role);
                break;
            case 206:
                msg = getResources().getString(R.string.enter_correct_otp);
                break;
            case 210:
                msg = getResources().getString(R.string.account_not_activated);
                break;
            case 212:
                msg = getResources().getString(R.string.user_has_been_banned);
                break;
            default: {
            }


        }
        return msg;
    }

    /**
     * Runs on the UI thread from LoginAsynk.onProgressUpdate. Each handled code returns after its
     * own UI action, so only one branch acts, and any unhandled code falls through to the generic
     * snackbar at the end. The looked-up msg is used only by the 205 branch.
     */
    private void showLoginFailError(final InvalidLoginCredentials ae, long errorCode, String responseMessage) {

        boolean isUnauthorized = false;
        String msg = getErrorMesage(errorCode);
        if (errorCode == 205) {
            ACHelper.showSnackBar(this, root_layout, msg, "", 1, 0);
            return;
        }

        // 203 with a non-empty exception message means the message is HTML holding a captcha
        // image. The image is downloaded and shown, and the captcha input appears. Any exception
        // in that work is caught and logged, so the reset dialog is still shown.
        if (errorCode == 203) {
            passwordHitsCount++;
            try {
                isUnauthorized = ae.getMessage().length() > 0;
                if (isUnauthorized) {
                    // NEXT lets the keyboard move on from the password to the captcha field; DONE
                    // is used when no captcha is involved.
                    password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    String result = ae.getMessage();

                    String img_result = "";
                    DownloadImage dw = new DownloadImage();
                    // Captures everything after <img src=" up to the next quote. The loop keeps
                    // overwriting the result, so with two img tags the second URL is the one
                    // downloaded.
                    Matcher imgmatch = Pattern.compile("<img src=\"([^\"]+)").matcher(result);
                    while (imgmatch.find())
                        img_result = imgmatch.group(1);
                    Bitmap bmp = dw.Download(img_result);
                    ImageView image = findViewById(R.id.captcha_img);
                    image.setImageBitmap(bmp);
                    image.setVisibility(View.VISIBLE);

                    // Both inputs are cleared because the previous captcha is no longer valid and
                    // the password must be re-entered with the new one; clearing the password also
                    // disables the button.
                    captcha_code.setText("");
                    password.setText("");
                    captcha_layout.setVisibility(View.VISIBLE);

                } else {
                    password.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ACHelper.setAnalayticUserActions("Login_Failure", this);
            AcNotification notification = new AcNotification();
            // A callback value of 2 starts the same forgot-password task as the link on the
            // screen.
            notification.showAlertDialog(this, 0, Html.fromHtml("If you have forgotten your password,\nwe can help you to reset it. "),
                    "Reset", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int res_id) {
                            if (res_id == 2) {
                                new ForgotPwdAsync().execute();
                            }
                        }
                    }, null, Boolean.FALSE);
            return;
        }
        // Offers registration and passes the username as email_value.
        if (errorCode == 211) {
            ACHelper.setAnalayticUserActions("Login_Failure With Email", this);
            AcNotification notification = new AcNotification();
            notification.showAlertDialog(this, 0, Html.fromHtml(getString(R.string.email_id_ntreg_msg)),
                    "Register", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int res_id) {
                            if (res_id == 2) {

                                Intent intent = new Intent(LoginPasswordActivity.this, RegisterUserActivity.class);
                                intent.putExtra("email_value", userName);
                                startActivity(intent);

                            }
                        }
                    }, null, Boolean.FALSE);
            return;
        }
        // Offers account activation through VerifySecurityCode, marked with signup and
        // came_from_login.
        if (errorCode == 210) {
            String message = getString(R.string.account_not_activated);

            AcNotification notification = new AcNotification();
            notification.showAlertDialog(this, 0, Html.fromHtml(message),
                    "Activate account!", "Close", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int res_id) {
                            if (res_id == 2) {

                                Intent intent = new Intent(LoginPasswordActivity.this, VerifySecurityCode.class);
                                intent.putExtra("came_from_login", true);
                                intent.putExtra("mobile_visible", mobile_visible);
                                intent.putExtra("email", userName);
                                intent.putExtra("signup", true);
                                startActivity(intent);
                            }
                        }
                    }, null, Boolean.FALSE);
            return;
        }
        // finish() only schedules this screen to close, so startActivity still runs. The typed
        // password is handed on to SearchComplexActivity with show_back as the string "false".
        if (errorCode == 402) {

            finish();
            Intent intent = new Intent(this, SearchComplexActivity.class);
            intent.putExtra("show_back", "false");
            intent.putExtra("email", email);
            intent.putExtra("username", name);
            intent.putExtra("password", password.getText().toString());
            startActivity(intent);
            return;
        }
        if (errorCode == 204) {
            ACHelper.showSnackBar(this, root_layout, getResources().getString(R.string.loginFailed), "", 1, 0);
            return;
        }
        // The server's own message is shown as it is.
        if (errorCode == 218) {
            ACHelper.showSnackBar(this, root_layout, ae.getMessage(), "", 1, 0);
            return;
        }
        // Delegates to the terms screen with no message shown here.
        if (errorCode == 207) {
            openTermsAndConditionsIntent();
            return;
        }
        if (errorCode == 212) {
            ACHelper.showSnackBar(this, root_layout, getResources().getString(R.string.user_has_been_banned), "", 1, 0);
            return;
        }
        // The raw exception message is passed to RemindAdminActivity as data, along with the same
        // credentials as the 402 branch.
        if (errorCode == 252) {
            String data = ae.getMessage();
            finish();
            Intent intent = new Intent(this, RemindAdminActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("username", name);
            intent.putExtra("password", password.getText().toString());
            intent.putExtra("data", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }
        // An empty message only marks the current captcha as wrong. A non-empty one carries a new
        // captcha image and is handled like 203, except that the inline error stays visible. The
        // message is also stored in name, which the 402 and 252 branches later send as the
        // username extra.
        if (errorCode == 206) {
            if (ae.getMessage().length() == 0) {
                invalidCaptcha.setVisibility(View.VISIBLE);
                captcha_code.setBackground(getResources().getDrawable(R.drawable.r_rounded_bg_color_red_4dp));
                return;
            } else {

                String result = name = ae.getMessage();

                if (!result.equals("")) {
                    // image is there.
                    String img_result = "";
                    DownloadImage dw = new DownloadImage();
                    Matcher imgmatch = Pattern.compile("<img src=\"([^\"]+)").matcher(result);
                    while (imgmatch.find())
                        img_result = imgmatch.group(1);
                    Bitmap bmp = dw.Download(img_result);
                    ImageView image = findViewById(R.id.captcha_img);
                    image.setImageBitmap(bmp);
                    image.setVisibility(View.VISIBLE);

                    captcha_code.setText("");
                    password.setText("");
                    captcha_layout.setVisibility(View.VISIBLE);
                    String enterCaptcha = getResources().getString(R.string.enterCaptcha);
                    invalidCaptcha.setVisibility(View.VISIBLE);
                    captcha_code.setBackground(getResources().getDrawable(R.drawable.r_rounded_bg_color_red_4dp));
                    isUnauthorized = true;
                }

            }

            ++passwordHitsCount;
            if (passwordHitsCount < 2 && !isUnauthorized) {
                user_password_layout.setErrorEnabled(true);
                user_password_layout.setError("Invalid password");
            }
            return;
        }
        // Informational dialog with a single Ok button and no callback.
        if (errorCode == 236) {

            AcNotification notification = new AcNotification();
            notification.showAlertDialog(this, 0, Html.fromHtml(getString(R.string.multiple_assoc_mobile_msg)),
                    "Ok", null, false, false, null, null, Boolean.TRUE);

            return;
        }
        // The dialog body is responseMessage, while the exception message is parsed as JSON only
        // if the user confirms. Its result object supplies email_encoded, and a literal "null"
        // string becomes empty. Any JSON error is logged and nothing opens.
        if (errorCode == 235) {
            String response = ae.getMessage();
            AcNotification notification = new AcNotification();
            notification.showAlertDialog(this, 0, Html.fromHtml(responseMessage),
                    "VERIFY", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int res_id) {
                            if (res_id == 2) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject result = new JSONObject(String.valueOf(jsonObject.getJSONObject("result")));
                                    if (result.length() != 0) {
                                        Intent intent = new Intent(LoginPasswordActivity.this, VerifySecurityCode.class);
                                        intent.putExtra("came_from_login", true);
                                        intent.putExtra("email", userName);
                                        intent.putExtra("mobile_visible", mobile_visible);
                                        intent.putExtra("email_encoded", (result.getString("email") != null && !result.getString("email").equals("null")) ? result.getString("email") : "");
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, null, Boolean.FALSE);
            return;
        }

        // Reached by every code not handled above, such as 201 or 500.
        ACHelper.showSnackBar(this, root_layout, "System encountered error", "", 1, 0);
    }

    /**
     * Parameters are username, password and captcha. onPreExecute swaps the button for a spinner
     * and disables input. Failures reach the UI through publishProgress or alert. onPostExecute
     * restores the controls in every case and opens the home screen only on success.
     */
    protected class LoginAsynk
            extends AsyncTask<String, InvalidLoginCredentials, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the input and hiding the button keeps a second login from starting while
            // this one runs.
            user_password_layout.setEnabled(false);
            forgot_password.setEnabled(false);
            actionButton.setVisibility(View.GONE);
            button_progress.setVisibility(View.VISIBLE);
            actionButton.setEnabled(false);
        }

        @Override
        protected Boolean doInBackground(String... parms) {
            boolean success = true;
            ACLogin mACAuth = new ACLogin(LoginPasswordActivity.this);
            try {
                // Login reports failure only by throwing. Each exception type below sets success
                // to false, and only InvalidLoginCredentials gets code-specific handling.
                mACAuth.Login(parms[0], parms[1], parms[2]);
                ACHelper.setAnalayticUserActions("Login", LoginPasswordActivity.this);
            } catch (InvalidLoginCredentials e) {
                success = false;
                // Publishing the exception moves showLoginFailError onto the UI thread; it runs
                // before onPostExecute because both are posted to the main thread in that order.
                publishProgress(e);
            } catch (ServerSystemException e) {
                success = false;
                // alert is needed here because doInBackground runs off the UI thread and cannot
                // touch views directly.
                alert(getResources().getString(R.string.systemErrorMessage));
            } catch (NoNetworkConnException e) {
                success = false;
                alert(getResources().getString(R.string.noNetworkConnection));
            } catch (IOException | NotAuthorizedException e) {
                success = false;
                alert(getResources().getString(R.string.Authorizationrequired));
            }
            return success;
        }

        @Override
        protected void onProgressUpdate(InvalidLoginCredentials... values) {
            super.onProgressUpdate(values);
            // Only one exception is ever published per call, so values[0] is the one to handle.
            InvalidLoginCredentials ae = values[0];
            long errorCode = ae.getErrorCode();
            String responsemessage = ae.getResponsemessage();
            showLoginFailError(ae, errorCode, responsemessage);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            actionButton.setVisibility(View.VISIBLE);
            button_progress.setVisibility(View.GONE);
            user_password_layout.setEnabled(true);
            forgot_password.setEnabled(true);
            actionButton.setEnabled(true);
            // FLAG_ACTIVITY_CLEAR_TOP plus finish() keeps this screen from remaining behind the
            // home screen.
            if (success) {
                Intent intent = new Intent(LoginPasswordActivity.this, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from_login", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Posts the snackbar to the UI thread so it can be called from doInBackground.
     */
    private void alert(final String message) {
        runOnUiThread(() -> {
            ACHelper.showSnackBar(this, root_layout, message, "", 1, 0);
        });
    }

    /**
     * Reports every outcome through publishProgress with a string code in values[0]. 0 shows the
     * message in values[1]. 1 carries the response JSON in values[1]. 2 means system status 401. 4
     * means a null body or an IOException. 5 means app status 211 with its message. The String
     * result is always null and unused.
     */
    private class ForgotPwdAsync extends AsyncTask<String, String, String> {

        String mEmail;

        @Override
        protected void onPreExecute() {

            // Copied on the UI thread before the background call, so the request and the later
            // intent use the same value.
            mEmail = userName;
            progressdialog = new Progressdialog(context);
            progressdialog.ShowprogressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Call<ApiResponse> forgotPassword = APIClient.getInstance().getApiServices().forgotPassword(mEmail);
                ApiResponse mApiRespose = forgotPassword.execute().body();
                // A null body, for example from an unsuccessful HTTP status in Retrofit, is
                // treated like a network failure and offers a retry.
                if (mApiRespose == null) {
                    publishProgress("4");
                    return null;
                }

                // The system-level status is checked before the app response is read.
                if (mApiRespose.getM_system_status_code() == 401) {
                    publishProgress("2");
                    return null;
                }
                int m_app_status_code = mApiRespose.getM_app_response().getM_app_status_code();
                if (m_app_status_code == 200) {
                    // 200 falls through to the final return null after publishing.
                    publishProgress("1", mApiRespose.getM_app_response().getM_response_data());
                } else if (m_app_status_code == 237 || m_app_status_code == 238) {
                    publishProgress("0", mApiRespose.getM_app_response().getM_app_status_msg());
                    return null;
                } else if (m_app_status_code == 500) {
                    publishProgress("0", getResources().getString(R.string.systemErrorMessage));
                    return null;
                } else if (m_app_status_code == 211) {
                    publishProgress("5", mApiRespose.getM_app_response().getM_app_status_msg());
                } else {
                    publishProgress("0", getResources().getString(R.string.systemErrorMessage));
                }
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress("4");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The code decides which extra value, if any, is read: values[1] exists only for codes
            // 0, 1 and 5.
            int progress = Integer.parseInt(values[0]);
            // Every outcome is published exactly once per run, so the dialog is dismissed and the
            // link re-enabled here rather than in onPostExecute.
            progressdialog.DismissProgress();
            forgot_password.setEnabled(true);
            switch (progress) {
                case 0:
                    ACHelper.showSnackBar(LoginPasswordActivity.this, root_layout, values[1], "", 1, 0);
                    break;
                case 1:
                    ACHelper.setAnalayticUserActions("Forgot_Password", LoginPasswordActivity.this);
                    try {
                        // Expects response data like {"result":{"email":...}}. The encoded email
                        // is forwarded to VerifySecurityCode, and a JSON error is logged with no
                        // navigation.
                        JSONObject object = new JSONObject(values[1]);
                        Intent intent = new Intent(LoginPasswordActivity.this, VerifySecurityCode.class);
                        intent.putExtra("mobile_visible", mobile_visible);
                        intent.putExtra("came_from_login", true);
                        intent.putExtra("email", mEmail);
                        intent.putExtra("email_encoded", object.getJSONObject("result").getString("email"));
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ACHelper.showSnackBar(LoginPasswordActivity.this, root_layout, getResources().getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3:
                    ACHelper.showSnackBar(LoginPasswordActivity.this, root_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
                    break;
                // Retry starts a fresh task, which shows its own progress dialog and rereads
                // userName.
                case 4:
                    AcNotification notification = new AcNotification();
                    notification.showAlertDialog(LoginPasswordActivity.this, 0, Html.fromHtml(getString(R.string.systemErrorMessage)),
                            "Retry", "close", true, false, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int res_id) {
                                    if (res_id == 2) {
                                        new ForgotPwdAsync().execute();
                                    }
                                }
                            }, null, Boolean.FALSE);
                    break;
                // Opens registration with the username prefilled and FLAG_ACTIVITY_CLEAR_TOP set.
                case 5:
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlertDialog(LoginPasswordActivity.this, 0, Html.fromHtml(getString(R.string.email_not_registered)),
                            "Register", "close", true, false, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int res_id) {
                                    if (res_id == 2) {
                                        Intent intent = new Intent(LoginPasswordActivity.this, RegisterUserActivity.class);
                                        intent.putExtra("email_value", userName);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                            }, null, Boolean.FALSE);
            }
        }

        /**
         * All UI work is done in onProgressUpdate, so nothing is left for completion.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
