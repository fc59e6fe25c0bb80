/*
 * Runs the email-or-mobile password login screen, checking input locally before starting a
 * background LoginTask that logs in through AuthRepository. Success ends the screen with result
 * 150. A rejected login arrives as an InvalidLoginCredentials error code, which handleLoginError
 * maps to a dialog, a captcha prompt or another screen. The fields captchaAttempts, numAttempts
 * and captchaMessage carry the state of failed attempts from one try to the next. Every showDialog
 * call posts its work to the UI thread, so the background catch blocks can call it.
 */
package com.cymevo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.acr.features.searchcomplex.WelcomeMemberActivity;
import com.cymevo.auth.AuthRepository;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.registration.ForgotPassword;
import com.cymevo.registration.VerifyOtp;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.util.AppUtils;
import com.cymevo.util.BitmapLoader;
import com.cymevo.util.DialogHelper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithEmailPhone extends BaseActivity
 implements  ActivityCallback {
    @BindView(R.id.back_button)
    ImageView btnBack;
    @BindView(R.id.edittext_email)
    EditText textViewEmail;
    @BindView(R.id.edittext_password)
    EditText textViewPassword;
@BindView(R.id.ll_forgot_password)
    LinearLayout forgotPassword;
    @BindView(R.id.textview_sign_up)
    TextView btnSignup;
    @BindView(R.id.ll_login)
    LinearLayout btnLogin;
    @BindView(R.id.imageview_show_hide_password)
    ImageView imageViewEye;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.captcha_img)
    ImageView img;
    @BindView(R.id.row_captcha)
    LinearLayout rowCaptcha;
    @BindView(R.id.by_logging)
    TextView termsAndCondition;
    /**
     * Holds the last captcha message body, which only the 206 error branch stores.
     */
    private String captchaMessage;
    /**
     * Counts captcha prompts shown; once it reaches 1, the login click refuses to send a request
     * with an empty captcha field.
     */
    private int captchaAttempts = 0;
    /**
     * Counts failed password attempts with codes 203 and 206; the 206 branch checks it against 2.
     */
    private int numAttempts = 0;
    /**
     * The dialog most recently built by showDialog; the button listeners read this field to
     * dismiss it.
     */
    private AlertDialog alertDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 16 closes this screen too, whatever the result code.
        if (requestCode == 16) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_email_phone);
        ButterKnife.bind(this);
        // Two font spans give the lead-in text and the terms link different greys; Html.fromHtml
        // turns them into styled text for the TextView.
        String disclaimer1 = "<font color='#888888'>" + getString(R.string.by_login) + "</font><font color='#666666'> " + getString(R.string.terms_and_condition) + "" + "</font>";
        termsAndCondition.setText(Html.fromHtml(disclaimer1));
        termsAndCondition.setOnClickListener(view -> {
            startActivity(new Intent(LoginWithEmailPhone.this, TermsOfService.class));

        });

        imageViewEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible starts false, so the first tap removes the mask and shows the
                // password as plain text with the highlight tint, and the next tap masks it again.
                if (passwordVisible) {
                    textViewPassword.setTransformationMethod(new PasswordTransformationMethod());
                    imageViewEye.setColorFilter(getResources().getColor(R.color.disabled_action));
                } else {
                    textViewPassword.setTransformationMethod(null);
                    imageViewEye.setColorFilter(getResources().getColor(R.color.hex_ff840d));
                }
                passwordVisible = !passwordVisible;
            }
        });

        forgotPassword.setOnClickListener(view -> {
            Intent intent = new Intent(LoginWithEmailPhone.this, ForgotPassword.class);
            startActivity(intent);
        });
        btnSignup.setOnClickListener(view -> {
            Intent intent = new Intent(LoginWithEmailPhone.this, SignUp.class);
            startActivity(intent);
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both values are trimmed, so input made only of spaces counts as empty in the
                    // checks below.
                    String email_mobile = textViewEmail.getText().toString().trim();
                    String password = textViewPassword.getText().toString().trim();
                    String captchaString = ((EditText) findViewById(R.id.captcha)).getText().toString().trim();
                    // The checks run in this order, so only the first failing rule is reported:
                    // missing login, missing password, bad email/phone format, then missing
                    // captcha.
                    if (email_mobile == null || email_mobile.length() == 0) {
                        showDialog(0, "Please enter registered email/mobile number address", "OK", null, false);
                    } else if (password == null || password.length() == 0) {
                        showDialog(0, "Please enter password", "OK", null, false);

                    } else  if (!AppUtils.isValidEmailOrPhone(email_mobile)) {
                        showDialog(0, getResources().getString(R.string.invalid_mobile_email), "OK", null, false);

                    } else if (captchaAttempts >= 1 && (captchaString == null || captchaString.length() == 0)) {
                        showDialog(R.string.enter_captcha_msg, "", null, null, false);

                    } else {
                        // Mode "0" tells LoginTask.doInBackground to log in with password and
                        // captcha; the four strings fill params[0] to params[3] in that order.
                        String loginWithPassword = "0";
                        new LoginTask().execute(loginWithPassword, email_mobile, password, captchaString);
                    }
                } catch (Exception e) {
                    getLocalClassName();
                    e.getMessage();
                    showDialog(R.string.invalid_login, "", null, null, false);

                }
            }
        });
        btnBack.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Shared by the eye-icon listener and flipped on every tap; it tracks whether the password is
     * shown unmasked.
     */
    private boolean passwordVisible = false;

    /**
     * Runs the login off the UI thread. InvalidLoginCredentials is the progress type, so a
     * rejected login is sent through publishProgress to onProgressUpdate and handled on the UI
     * thread.
     */
    protected class LoginTask extends AsyncTask<String, InvalidLoginCredentials, Boolean> {
        Bundle messageData;

        public LoginTask() {
            Handler handlerMsg = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    messageData = msg.getData();
                    Toast.makeText(getBaseContext(),
                            messageData.getString("ExpMsg"), Toast.LENGTH_SHORT).show();
                }
            };
            messageData = new Bundle();
            Message msg = new Message();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Built with the activity as context and created fresh for each task run.
            AuthRepository authRepository = new AuthRepository(LoginWithEmailPhone.this);

            try {
                // params[0] picks the mode: 0 is password login with params[1..3] as login,
                // password and captcha; 1 is OTP login with params[1..2]; any other value runs the
                // Google token exchange.
                if (Integer.parseInt(params[0]) == 0)   // 0 - for login & password / 1 - for login with otp
                {
                    authRepository.login(params[1], params[2], params[3]);
                    AppUtils.logEvent("Login", LoginWithEmailPhone.this);
                } else if (Integer.parseInt(params[0]) == 1) {
                    authRepository.loginWithOtp(params[1], params[2]);
                    AppUtils.logEvent("Login", LoginWithEmailPhone.this);

                } else {
                    // The Google path sends params[1] as the user id and params[2] as the auth
                    // code, then saves the returned token details only when the status code is
                    // 234.
                    String methodName = "m_get_google_token_details";
                    ApiRequest apiRequest = new ApiRequest(methodName);
                    apiRequest.addParam("google_user_id", params[1]);
                    apiRequest.addParam("auth_code", params[2]);
                    ApiResponse apiResponse = apiRequest.execute(LoginWithEmailPhone.this);
                    if (apiResponse.getStatusCode() == 234) {
                        JSONObject result = (new JSONObject(apiResponse.getBody())).getJSONObject("google_token_result");
                        String tokenDetails = result.getString("token_details");
                        String googleUserId = result.getString("google_user_id");
                        authRepository.saveGoogleToken(tokenDetails, googleUserId);
                    } else if (apiResponse.getStatusCode() != 234) {
                        // Any other status becomes an InvalidLoginCredentials with code 233.
                        // handleLoginError has no branch for 233, so the user sees the "System
                        // Error" dialog.
                        LoginWithEmailPhone.this.finishActivity(15);
                        publishProgress(new InvalidLoginCredentials(null, null, 233L));
                        return false;
                    }
                }
            } catch (InvalidLoginCredentials exp) {
                LoginWithEmailPhone.this.finishActivity(15);
                publishProgress(exp);
                return false;

            } catch (ServerSystemException e) {
                LoginWithEmailPhone.this.finishActivity(15);
                getLocalClassName();
                e.getMessage();
                // Safe to call from this background thread because showDialog wraps its work in
                // runOnUiThread; this is the only failure dialog with the cancel button shown.
                showDialog(R.string.systemErrorMessage, "", "Try Again", null, true);
                return false;

            } catch (NoNetworkConnException e) {
                LoginWithEmailPhone.this.finishActivity(15);
                getLocalClassName();
                e.getMessage();
                showDialog(R.string.noNetworkConnection, "", "Try Again", null, false);
                return false;
            } catch (IOException e) {
                LoginWithEmailPhone.this.finishActivity(15);
                getLocalClassName();
                e.getMessage();
                showDialog(R.string.systemErrorMessage, "", "Try Again", null, false);
                return false;
            } catch (NotAuthorizedException e) {
                LoginWithEmailPhone.this.finishActivity(15);
                getLocalClassName();
                e.getMessage();
                showDialog(R.string.systemErrorMessage, "", "Try Again", null, false);
                return false;
            } catch (JSONException e) {
                LoginWithEmailPhone.this.finishActivity(15);
                getLocalClassName();
                e.getMessage();
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.show(LoginWithEmailPhone.this,
                        R.string.systemErrorMessage,
                        Html.fromHtml(""),
                        "Try Again",
                        null,
                        false,
                        false,
                        null,
                        null,
                        null);
                return false;
            }

            // Reached only when no exception was thrown and the Google branch did not return
            // early, so true always means the login went through.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // Runs on every outcome, undoing onPreExecute so the user can try again after a
            // failure.
            btnLogin.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            if (response) {
                // Result code 150 tells the calling activity that the login succeeded.
                LoginWithEmailPhone.this.setResult(150);
                LoginWithEmailPhone.this.finish();
            }
        }

        @Override
        protected void onProgressUpdate(InvalidLoginCredentials... exps) {
            super.onProgressUpdate(exps);
            InvalidLoginCredentials exp = exps[0];
            long errorCode = exp.getErrorCode();
            String dialogMessage = exp.getResponsemessage();
            handleLoginError(exp, errorCode, dialogMessage);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and disables the login button so repeated taps cannot start
            // overlapping tasks.
            progressBar.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
        }
    }

    /**
     * Chooses the reaction for each server error code; codes with no branch fall through to a
     * generic "System Error" dialog. dialogMessage is only read by the 235 branch, and
     * exp.getMessage() carries branch-specific data such as captcha HTML, a user id or response
     * JSON.
     */
    private void handleLoginError(InvalidLoginCredentials exp, long errorCode, String dialogMessage) {
        // Looked up for every code, but only the 205 branch below displays this text.
        String errorMessage = getErrorMessage(errorCode);
        if (errorCode == 205L) {
            showDialog(0, errorMessage, "OK", null, false);

        } else if (errorCode == 203L) {
            numAttempts++;
            try {
                // A non-empty message means the server sent captcha HTML; an empty one leaves the
                // captcha row as it is and only sets the keyboard action.
                boolean captchaRequired = exp.getMessage().length() > 0;
                if (captchaRequired) {
                    // With the captcha field now below the password field, the keyboard action
                    // moves focus onward instead of finishing input.
                    textViewPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    String captchaMessage = exp.getMessage();
                    captchaAttempts++;

                    BitmapLoader bl = new BitmapLoader();
                    // the captcha image URL is the src of the last <img> tag in the message
                    Pattern MY_PATTERN = Pattern.compile("<img src=\"([^\"]+)");
                    Matcher m = MY_PATTERN.matcher(captchaMessage);
                    // If the message has no img tag, URL stays the empty string passed to
                    // loadBitmap. If it has two, the loop keeps the second src.
                    String URL = "";
                    while (m.find()) {
                        URL = m.group(1);
                    }
                    Bitmap bm = bl.loadBitmap(URL);
                    ImageView captchaImage = (ImageView) findViewById(R.id.captcha_img);
                    captchaImage.setImageBitmap(bm);
                    captchaImage.setVisibility(View.VISIBLE);
                    EditText captcha = (EditText) findViewById(R.id.captcha);
                    captcha.setVisibility(View.VISIBLE);
                    // The captcha and password fields are cleared so the retry uses fresh input
                    // for the new image.
                    captcha.setText("");
                    textViewPassword
                            .setText("");
                    rowCaptcha.setVisibility(View.VISIBLE);
                } else {
                    textViewPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both cases of a 203 error end with a dialog offering a password reset.
            AppUtils.logEvent("Login_Failure", LoginWithEmailPhone.this);
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.show(
                    LoginWithEmailPhone.this,
                    0,
                    Html.fromHtml("If you have forgotten your password,\nwe can help you to reset it. "),
                    "RESET PASSWORD",
                    "CLOSE",
                    true,
                    false,
                    new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int button) {
                            // Button 2 is the "RESET PASSWORD" submit button passed above; "CLOSE"
                            // does nothing here.
                            if (button == 2) {
                                Intent intent = new Intent(LoginWithEmailPhone.this, ForgotPassword.class);
                                startActivity(intent);
                            }
                        }

                    }, null, false);
        }  else if (errorCode == 211L) {
            AppUtils.logEvent("Login_Failure With Email", LoginWithEmailPhone.this);
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.show(
                    LoginWithEmailPhone.this,
                    0,
                    Html.fromHtml(getResources().getString(R.string.email_id_ntreg_msg)),
                    "REGISTER",
                    "CLOSE",
                    true,
                    false,
                    new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int button) {
                            if (button == 2) {
                                // The trimmed login text is passed on as email_value so the
                                // sign-up screen can prefill it.
                                Intent intent = new Intent(LoginWithEmailPhone.this, SignUp.class);
                                intent.putExtra("email_value", textViewEmail.getText().toString().trim());
                                startActivity(intent);
                            }
                        }
                    }, null, false);

        } else if (errorCode == 210L) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.show(
                    LoginWithEmailPhone.this,
                    R.string.account_not_activated,
                    Html.fromHtml(""),
                    null,
                    "OK",
                    false,
                    false,
                    new DialogButtonListener() {
                        // This listener ignores the button index, so any button in the dialog
                        // opens the OTP verification screen in sign-up mode.
                        @Override
                        public void onButtonClick(int button) {
                            Intent intent = new Intent(LoginWithEmailPhone.this, VerifyOtp.class);
                            intent.putExtra("email", textViewEmail.getText().toString().trim());
                            intent.putExtra("signup", true);
                            startActivity(intent);
                        }
                    }, null, false);
        }
        else if (errorCode == 402L) {
            // The screen is closed first and then replaced by the community search screen.
            LoginWithEmailPhone.this.finish();
            Intent intent = new Intent(LoginWithEmailPhone.this,SearchCommunityActivity.class);
            startActivity(intent);        } else if

        (errorCode == 204L) {
            showDialog(R.string.loginFailed, "", "Try Again", null, false);
        } else if (errorCode == 218L) {
            showDialog(0, exp.getMessage(), "OK", null, false);
        } else if (errorCode == 207L) {
            openTermsAndConditions();
        } else if (errorCode == 212L) {
            showDialog(0, " User has been banned", "OK", null, false);

        }
        else if (errorCode == 252L) {
            // For code 252 the exception message is the user id, passed to the welcome screen as
            // the "data" extra.
            String userId = exp.getMessage();
            LoginWithEmailPhone.this.finish();
            Intent intent = new Intent(LoginWithEmailPhone.this,WelcomeMemberActivity.class);
            intent.putExtra("data", userId.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);    }
        else if (errorCode == 206L)
        {
            // An empty message gets only a retry dialog and returns early, leaving numAttempts and
            // captchaAttempts unchanged.
            if (exp.getMessage().length() == 0)
            {
                showDialog(0, "Please enter the correct confirmation code.", "Try Again", null, false);
                return;
            }
            boolean isCaptchaAvail = false;
            // Unlike the 203 branch, this assigns the captchaMessage field, so the last captcha
            // HTML is kept on the activity.
            captchaMessage = exp.getMessage();
            if (!captchaMessage.equals(""))
            {
                captchaAttempts++;

                BitmapLoader bl = new BitmapLoader();
                Pattern MY_PATTERN = Pattern.compile("<img src=\"([^\"]+)");
                Matcher m = MY_PATTERN.matcher(captchaMessage);
                String URL = "";
                while (m.find())
                {
                    URL = m.group(1);
                }
                Bitmap bm = bl.loadBitmap(URL);
                ImageView captchaImage = (ImageView) findViewById(R.id.captcha_img);
                captchaImage.setImageBitmap(bm);
                captchaImage.setVisibility(View.VISIBLE);
                EditText captcha = (EditText) findViewById(R.id.captcha);
                captcha.setVisibility(View.VISIBLE);
                captcha.setText("");
                textViewPassword
                        .setText("");
                rowCaptcha.setVisibility(View.VISIBLE);
                showDialog(0, "Please enter the correct confirmation code.", "Try Again", null, false);
                isCaptchaAvail = true;

            }
            // numAttempts is shared with the 203 branch, so failures under either code count
            // toward the limit of 2.
            numAttempts++;
            if (numAttempts < 2 && !isCaptchaAvail)
            {
                showDialog(0, "Invalid Password", "OK", null, false);

            }
        }else if(errorCode == 236L){
            showDialog(0, getResources().getString(R.string.multiple_assoc_mobile_msg), "OK", null, false);
        }else if (errorCode == 235L) {
            // For code 235 the exception message holds a JSON response body, and dialogMessage
            // supplies the dialog text.
            final String responseJson = exp.getMessage();
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.show(
                    this,
                    0,
                    Html.fromHtml(dialogMessage),
                    "VERIFY",
                    "CLOSE",
                    true,
                    false,
                    new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int button) {
                            if (button == 2) {
                                try {
                                    JSONObject response = new JSONObject(responseJson);
                                    // Only a non-empty "result" object opens OTP verification; a
                                    // missing key throws JSONException, which is printed, and
                                    // nothing opens.
                                    JSONObject result = new JSONObject(String.valueOf(response.getJSONObject("result")));
                                    if (result.length() != 0) {
                                        Intent i = new Intent(LoginWithEmailPhone.this, VerifyOtp.class);
                                        i.putExtra("email", textViewEmail.getText().toString());
                                        // A literal "null" string from the JSON is treated like a
                                        // missing value and sent as an empty string.
                                        i.putExtra("email_encoded", result.getString("email") != null && !result.getString("email").equals("null") ? result.getString("email") : "");
                                        startActivity(i);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    null,
                    false);

        } else {
            // Reached for any unlisted code, such as the 233 raised by a failed Google token
            // exchange.
            showDialog(0, "System Error", "OK", null, false);
        }
    }


    /**
     * Used for error 207: starts the terms screen with CLEAR_TOP and then finishes this login
     * screen.
     */
    private void openTermsAndConditions() {
        Intent i = new Intent(LoginWithEmailPhone.this, TermsAndConditions.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        LoginWithEmailPhone.this.finish();
    }

    /**
     * Maps an error code to a string resource and uses the default system-error text for any code
     * not listed.
     */
    private String getErrorMessage(long errorCode) {
        String errorMessage = getResources().getString(R.string.default_system_error);
        // The long is cast to int for the switch; the codes used here are small, so the cast keeps
        // their value.
        switch ((int) errorCode) {
            case 203: {
                errorMessage = getResources().getString(R.string.invalid_password);
                break;
            }
            case 205: {
                errorMessage = getResources().getString(R.string.user_does_not_have_member_role);
                break;
            }
            case 210: {
                errorMessage = getResources().getString(R.string.account_not_activated);
                break;
            }
            case 212: {
                errorMessage = getResources().getString(R.string.user_has_been_banned);
                break;
            }
            case 206: {
                errorMessage = getResources().getString(R.string.enter_correct_otp);
                break;
            }
            // 204 and 211 share the not-registered message through the fall-through case.
            case 204:
            case 211: {
                errorMessage = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            }
        }

        return errorMessage;
    }


    /**
     * Posts all its work to the UI thread, so any thread may call it. A positive titleId wins over
     * the title string; null submit or cancel labels keep the layout's own text.
     */
    void showDialog(final int titleId, final String title, final String submit, final String cancel, final boolean showCancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginWithEmailPhone.this);
                    FrameLayout frameLayout = new FrameLayout(LoginWithEmailPhone.this);
                    builder.setView(frameLayout);
                    alertDialog = builder.create();
                    // Back and outside taps do not close the dialog, so its buttons are the way
                    // out.
                    alertDialog.setCancelable(false);
                    LayoutInflater inflater = alertDialog.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.alert_dialog_layout, frameLayout);
                    TextView textViewTitle = (TextView) dialogLayout.findViewById(R.id.title_text);
                    final TextView textViewSubmit = (TextView) dialogLayout.findViewById(R.id.btn_submit);
                    final TextView textViewCancel = (TextView) dialogLayout.findViewById(R.id.btn_cancel);
                    // A null label keeps whatever text the inflated layout gives the button.
                    if (submit != null)
                        textViewSubmit.setText(submit);
                    if (cancel != null)
                        textViewCancel.setText(cancel);
                    if (showCancel) {
                        textViewCancel.setVisibility(View.VISIBLE);
                    } else {
                        textViewCancel.setVisibility(View.GONE);
                    }
                    // Callers pass 0 to use the plain title string and a string resource id to use
                    // that resource instead.
                    if (titleId > 0) {
                        textViewTitle.setText(titleId);
                    } else {
                        textViewTitle.setText(title);
                    }

                    // Both buttons only dismiss the dialog; any follow-up action comes from the
                    // caller, not from here.
                    textViewCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();

                            }
                        }
                    });
                    textViewSubmit.setOnClickListener(v -> {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    });


                    alertDialog.show();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        });
    }
}
