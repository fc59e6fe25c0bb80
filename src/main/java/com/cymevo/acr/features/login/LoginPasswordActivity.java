/*
 * Collects a password for the username passed in the launching intent, plus a captcha answer once
 * the server asks for one, and submits them through LoginTask, which calls AuthRepository.login
 * off the main thread. On success the screen sets result code 200 and finishes. An
 * InvalidLoginCredentials failure is handed back to the UI thread and routed by its error code in
 * handleLoginError to a toast, a popup, inline error styling, a captcha prompt or another screen;
 * other failures become toasts. The Next button is disabled in onPreExecute and re-enabled in
 * onPostExecute, so that button starts only one submission at a time. Back and swipe-right both
 * hide the forgot-password link and run the exit transition, and onResume shows the link again.
 */
package com.cymevo.acr.features.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.SignUp;
import com.cymevo.TermsOfService;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.acr.features.searchcomplex.WelcomeMemberActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.data.AuthRepository;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.RootTouchListener;
import com.cymevo.popup.AlertPopup;
import com.cymevo.registration.ForgotPassword;
import com.cymevo.registration.VerifyOtp;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.tracking.analytics.Analytics;
import com.cymevo.util.AppUtils;
import com.cymevo.util.BitmapLoader;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPasswordActivity extends BaseActivity implements ActivityCallback {

    /**
     * The fields below are filled by ButterKnife.bind in onCreate through
     * LoginPasswordActivity_ViewBinding, which assigns them directly and so needs them
     * non-private; they are null before binding and after unbind.
     */
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.invalid_password)
    TextView invalidPasswordText;
    @BindView(R.id.line_1)
    View separatorLine;
    @BindView(R.id.by_continui)
    TextView termsAndCondition;
    @BindView(R.id.rectangle)
    View gradientView;
    @BindView(R.id.nextArrowBtn)
    ImageView nextArrowBtn;
    @BindView(R.id.progress)
    HexLoader progress;
    @BindView(R.id.cube)
    ImageView cubeTransition;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.login)
    TextView textLabel;
    @BindView(R.id.search_prop)
    TextView searchProp;
    @BindView(R.id.nextBtn)
    RelativeLayout nextBtn;
    @BindView(R.id.captcha_code)
    EditText captchaCode;
    @BindView(R.id.row_captcha)
    LinearLayout rowCaptcha;
    @BindView(R.id.invalidCaptcha)
    TextView invalidCaptcha;
    @BindView(R.id.forgot_pass)
    TextView forgotPassword;
    /**
     * Replaced in onCreate by the "username" intent extra; it is the login name sent to the server
     * and the value forwarded to ForgotPassword, SignUp and VerifyOtp.
     */
    private String username = " ";
    /**
     * Incremented each time a captcha image is loaded from a 203 or 206 response.
     */
    private int captchaAttempts = 0;
    /**
     * Holds the last non-empty 206 message, the HTML that carries the captcha image tag.
     */
    private String captchaMessage;
    /**
     * Shared by the 203 and 206 branches of handleLoginError; each response of either kind adds
     * one.
     */
    private int failedAttempts = 0;
    /**
     * Starts false to match the PasswordTransformationMethod set in onCreate; the show/hide icon
     * flips it.
     */
    private boolean passwordVisible = false;
    /**
     * Captcha answer sent as the fourth login parameter; it keeps its previous value, initially a
     * single space, whenever the captcha row is hidden at submit time.
     */
    private String captchaText = " ";
    /**
     * Not bound by ButterKnife; onCreate looks it up with findViewById before the TextWatcher that
     * uses it is added.
     */
    ImageView showHidePasswordIcon;

    private RootTouchListener swipeListener;
    /**
     * Shared-element pairs reused for every scene transition to ForgotPassword, from both the link
     * and the failed-login popup.
     */
    Pair<View, String> rootSharedElement, cubeSharedElement;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The link is hidden on the way out and shown again by onResume if this screen returns to
        // the front.
        forgotPassword.setVisibility(View.GONE);
        finishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        ButterKnife.bind(this);
        // Returns null when the extra is absent, which replaces the " " default.
        username = getIntent().getStringExtra("username");

        // Each view is paired with the transition name passed to makeSceneTransitionAnimation.
        rootSharedElement = new Pair<>(rootLayout, "root_layout");
        cubeSharedElement = new Pair<>(cubeTransition, "cube_transition");

        // Input is masked from the start; the show/hide icon swaps this method in and out.
        password.setTransformationMethod(new PasswordTransformationMethod());
        showHidePasswordIcon = (ImageView) findViewById(R.id.image_show_hide_password);
        getWindow().setSharedElementEnterTransition(createSharedElementEnterTransition());
        getWindow().setSharedElementExitTransition(createSharedElementExitTransition());

        // A right swipe on the root layout behaves like back: hide the link and run the exit
        // transition; a left swipe keeps only the listener's default behaviour.
        swipeListener = new RootTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                forgotPassword.setVisibility(View.GONE);
                finishAfterTransition();
            }
        };
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reveal icon appears only while there is text to reveal.
                showHidePasswordIcon.setVisibility(s
                        .length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the wrong-password styling by hiding the error text and
                // restoring the separator colour.
                invalidPasswordText.setVisibility(View.GONE);
                separatorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));

                // Next is shown only for a non-empty password, and typing also clears the captcha
                // error text and red border.
                if (s.length() > 0) {
                    nextBtn.setVisibility(View.VISIBLE);
                    invalidCaptcha.setVisibility(View.GONE);
                    captchaCode
                            .setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_corner_4dp));
                } else {
                    nextBtn.setVisibility(View.GONE);
                }

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Password_Next");
                event.log();
                hideKeyboard();
                // A whitespace-only password is not submitted, but the password that is sent is
                // the untrimmed text.
                if (password.getText().toString().trim().length() > 0) {
                    // The captcha answer is read only while the captcha row is shown; otherwise
                    // the previous captchaText is sent.
                    if (rowCaptcha.getVisibility() == View.VISIBLE) {
                        captchaText = captchaCode.getText().toString().trim();
                    }
                    // Parameter layout read by LoginTask: selector "0" for login, then username,
                    // password and captcha.
                    new LoginTask().execute(new String[]
                            {"0", username, password.getText().toString(), captchaText});
                }
            }
        });

        showHidePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation shows plain text; the icon tint marks which state is
                // active.
                if (passwordVisible) {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    showHidePasswordIcon.setColorFilter(getResources().getColor(R.color.disabled_action));
                } else {
                    password.setTransformationMethod(null);
                    showHidePasswordIcon.setColorFilter(getResources().getColor(R.color.hex_ff840d));
                }
                passwordVisible = !passwordVisible;
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Clicked_ForgotPassword");
                event.log();
                // Opens ForgotPassword with the username and a shared-element transition on the
                // root layout and cube.
                Intent in = new Intent(LoginPasswordActivity.this, ForgotPassword.class);
                in.putExtra("username", username);
                startActivity(in,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(LoginPasswordActivity.this,
                                rootSharedElement,
                                cubeSharedElement
                        ).toBundle());
            }
        });

        // Two coloured font spans form one clickable label; Html.fromHtml turns the markup into
        // styled text.
        String str = "<font color='#888888'>" + getString(R.string.by_login) + "</font>"
                + "<font color='#444444'> "
                + getString(R.string.terms_and_condition) + "</font>";
        termsAndCondition.setText(Html.fromHtml(str));
        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Terms of Service launch is handed to ActionGate to run, with the window
                // transition turned off.
                flow.gate.action.ActionGate.getInstance().run(LoginPasswordActivity.this, () -> {
                    Intent termIntent = new Intent(LoginPasswordActivity.this, TermsOfService.class);
                    startActivity(termIntent);
                    overridePendingTransition(0, 0);
                });
            }
        });

        rootLayout.setOnTouchListener(swipeListener);

    }

    /**
     * Used for error code 207. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
     * TermsAndConditions in the task, and the start is run through ActionGate.
     */
    private void openTermsAndConditions() {
        Intent intent = new Intent(this, TermsAndConditions.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        flow.gate.action.ActionGate.getInstance().run(this, () -> {
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, undoing the hide done when leaving by back or swipe.
        forgotPassword.setVisibility(View.VISIBLE);
    }

    /**
     * Login request lifecycle: onPreExecute shows the loader and disables Next, doInBackground
     * calls AuthRepository on a worker thread, onProgressUpdate delivers credential errors to the
     * UI, and onPostExecute restores the controls and closes the screen on success.
     */
    protected class LoginTask extends AsyncTask<String, InvalidLoginCredentials, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // A new repository is made for each run, bound to the activity context.
            AuthRepository authRepository = new AuthRepository(LoginPasswordActivity.this);
            try {
                // params[0] selects the operation; case 0 is login, using params[1] to params[3]
                // as username, password and captcha.
                switch (Integer.parseInt(params[0])) {
                    case 0:
                        authRepository.login(params[1], params[2], params[3]);
                        AppUtils.logEvent("Login", LoginPasswordActivity.this);
                        break;
                }
            } catch (InvalidLoginCredentials e) {
                // Credential errors carry a code the UI must act on, so the exception is published
                // to onProgressUpdate, which runs on the UI thread, instead of being handled here.
                publishProgress(e);
                return false;
            } catch (ServerSystemException e) {
                // A toast cannot be shown from this worker thread, so it goes through
                // showToastOnUiThread; every failure returns false so the screen stays open.
                showToastOnUiThread(R.string.systemErrorMessage);
                return false;
            } catch (NoNetworkConnException e) {
                showToastOnUiThread(R.string.noNetworkConnection);
                return false;
            } catch (IOException | NotAuthorizedException e) {
                showToastOnUiThread(R.string.Authorizationrequired);
                return false;
            }
            // Reached only when login returned without throwing.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Loader and button are restored for both outcomes, so the user can retry after a
            // failure.
            progress.setVisibility(View.GONE);
            nextArrowBtn.setVisibility(View.VISIBLE);
            nextBtn.setEnabled(true);
            if (aBoolean) {
                // Result code 200 tells the launching activity that login succeeded before this
                // screen closes.
                setResult(200);
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(InvalidLoginCredentials... values) {
            super.onProgressUpdate(values);
            // Only the first value is read; doInBackground publishes at most one exception per
            // run.
            InvalidLoginCredentials invalidLoginCredentials = values[0];
            long statusCode = invalidLoginCredentials.getErrorCode();
            String message = invalidLoginCredentials.getErrorDescription();
            // Besides the code and description, handleLoginError also reads getMessage() from the
            // exception for captcha HTML, JSON or plain text.
            handleLoginError(invalidLoginCredentials, statusCode, message);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            nextArrowBtn.setVisibility(View.GONE);
            nextBtn.setEnabled(false);
        }
    }

    /**
     * Dispatches on errorCode, and codes with no branch fall through to a generic toast. The
     * getErrorMessage text is shown only for 205; the other branches use their own strings or the
     * exception's message.
     */
    private void handleLoginError(InvalidLoginCredentials invalidLoginCredentials, long errorCode, String message) {
        String string = getErrorMessage(errorCode);
        if (errorCode == 205) {
            Toast.makeText(LoginPasswordActivity.this, string, Toast.LENGTH_SHORT).show();
        } else if (errorCode == 203) {
            // Every 203 counts as a failure; a non-empty getMessage() means the server also sent
            // captcha HTML to show.
            failedAttempts++;
            try {
                boolean invalidCaptcha = invalidLoginCredentials.getMessage().length() > 0;
                if (invalidCaptcha) {
                    // With a captcha present, the keyboard action becomes Next so focus can move
                    // on to the captcha field; without one it becomes Done.
                    password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    String result = invalidLoginCredentials.getMessage();

                    captchaAttempts++;

                    BitmapLoader loader = new BitmapLoader();

                    // The captcha image URL is embedded in the HTML message
                    Pattern pattern = Pattern.compile("<img src=\"([^\"]+)");
                    Matcher matcher = pattern.matcher(result);
                    String img_url = "";
                    // The loop keeps the last match: for x <img src="a.png"> y <img src="b.png">,
                    // img_url ends as b.png, and with no match it stays empty.
                    while (matcher.find()) {
                        img_url = matcher.group(1);
                    }
                    Bitmap myBitmap = loader.loadBitmap(img_url);
                    ImageView imageView = (ImageView) findViewById(R.id.captcha_img);
                    imageView.setImageBitmap(myBitmap);
                    imageView.setVisibility(View.VISIBLE);
                    // Both fields are cleared so the next submission pairs a new password with an
                    // answer for the new image; clearing the password also hides Next through the
                    // TextWatcher.
                    captchaCode.setText("");
                    password.setText("");

                    rowCaptcha.setVisibility(View.VISIBLE);
                    // With the captcha row now visible, the title label is moved by
                    // adjustTextLabelMargins.
                    adjustTextLabelMargins();
                } else {
                    password.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }

            } catch (Exception exec) {
                exec.printStackTrace();
            }

            AppUtils.logEvent("Login_Failure", LoginPasswordActivity.this);
            // Reset opens ForgotPassword with the same shared-element transition as the link; No
            // dismisses the popup.
            AlertPopup alertPopup = new AlertPopup(LoginPasswordActivity.this) {
                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    Intent in = new Intent(LoginPasswordActivity.this, ForgotPassword.class);
                    in.putExtra("username", username);
                    startActivity(in,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(LoginPasswordActivity.this,
                                    rootSharedElement,
                                    cubeSharedElement
                            ).toBundle());
                }
            };

            String title = "Forgot password!";
            String okButton = "Reset";
            String cancelButton = "No";
            String message1 = "If you have forgotten your password,\nwe can help you to reset it. ";
            alertPopup.initView();
            alertPopup.setTitleText(title);
            alertPopup.setMessageText(String.valueOf(Html.fromHtml(message1)));
            alertPopup.setPositiveText(okButton);
            alertPopup.setNegativeText(cancelButton);
            alertPopup.show();
        } else if (errorCode == 211) {
            // Single-button popup: Ok closes it and opens SignUp with the username prefilled as
            // "email_value".
            AppUtils.logEvent("Login_Failure With Email", LoginPasswordActivity.this);
            AlertPopup alertPopup = new AlertPopup(LoginPasswordActivity.this) {
                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dismiss();
                    Intent signUpIntent = new Intent(LoginPasswordActivity.this, SignUp.class);
                    signUpIntent.putExtra("email_value", username);
                    startActivity(signUpIntent);
                }
            };
            String title = "Not registered!";
            String yesButton = "Ok";
            String message1 = getResources().getString(R.string.email_id_ntreg_msg);
            alertPopup.initView();
            alertPopup.setTitleText(title);
            alertPopup.setMessageText(message1);
            alertPopup.setPositiveText(yesButton);
            alertPopup.setSingleButton(true);
            alertPopup.show();
        } else if (errorCode == 210) {
            // Ok opens VerifyOtp with the username as "email" and "signup" set to true; Close
            // dismisses the popup.
            AlertPopup alertPopup = new AlertPopup(LoginPasswordActivity.this) {
                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    Intent in = new Intent(LoginPasswordActivity.this, VerifyOtp.class);
                    in.putExtra("email", username);
                    in.putExtra("signup", true);
                    startActivity(in);
                }
            };
            String title = "Activate account!";
            String yesButton = "Ok";
            String cancelButton = "Close";
            alertPopup.initView();
            alertPopup.setTitleText(title);
            alertPopup.setMessageRes(R.string.account_not_activated);
            alertPopup.setPositiveText(yesButton);
            alertPopup.setNegativeText(cancelButton);
            alertPopup.show();
        } else if (errorCode == 402) {
            // This screen finishes before SearchCommunityActivity starts, so back from there does
            // not return here.
            finish();
            Intent in = new Intent(LoginPasswordActivity.this, SearchCommunityActivity.class);
            startActivity(in);
        } else if (errorCode == 204) {
            // Shows a fixed string; the text getErrorMessage maps for this code is not used.
            Toast.makeText(LoginPasswordActivity.this, "2131887204 try again", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 218) {
            // The server's message is shown exactly as received.
            Toast.makeText(LoginPasswordActivity.this, invalidLoginCredentials.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 207) {
            openTermsAndConditions();
        } else if (errorCode == 212) {
            Toast.makeText(LoginPasswordActivity.this, getResources().getString(R.string.user_banned), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 252) {
            // The exception message is forwarded as "data"; this screen finishes first, and
            // CLEAR_TOP closes anything above an existing WelcomeMemberActivity.
            String mMessageResult = invalidLoginCredentials.getMessage();
            finish();
            Intent in = new Intent(LoginPasswordActivity.this, WelcomeMemberActivity.class);
            in.putExtra("data", mMessageResult);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        } else if (errorCode == 206) {

            // An empty message means the captcha answer was rejected with no new image, so only
            // the captcha field is flagged; a non-empty message carries a new captcha to load.
            boolean hasCaptcha = invalidLoginCredentials.getMessage().length() > 0;

            if (!hasCaptcha) {
                invalidCaptcha.setVisibility(View.VISIBLE);
                captchaCode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_4dp_redcolor));
            } else {
                boolean captchaShown = false;
                captchaMessage = invalidLoginCredentials.getMessage();
                if (!captchaMessage.equals("")) {

                    captchaAttempts++;

                    BitmapLoader loader = new BitmapLoader();

                    // The captcha image URL is embedded in the HTML message
                    Pattern pattern = Pattern.compile("<img src=\"([^\"]+)");
                    // Same last-match image extraction as in the 203 branch.
                    Matcher matcher = pattern.matcher(captchaMessage);
                    String img_url = "";
                    while (matcher.find()) {
                        img_url = matcher.group(1);
                    }

                    Bitmap myBitmap = loader.loadBitmap(img_url);
                    ImageView imageView = (ImageView) findViewById(R.id.captcha_img);
                    imageView.setImageBitmap(myBitmap);
                    imageView.setVisibility(View.VISIBLE);
                    captchaCode.setText("");
                    password.setText("");

                    rowCaptcha.setVisibility(View.VISIBLE);
                    String hint = getResources().getString(R.string.enterCaptcha);

                    // Unlike the 203 branch, the new image is shown together with the captcha
                    // error text and red border.
                    invalidCaptcha.setVisibility(View.VISIBLE);
                    captchaCode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_4dp_redcolor));
                    adjustTextLabelMargins();
                    captchaShown = true;

                }

                // The pre-increment runs before the && test, so every pass adds to the shared
                // counter: from 0 it becomes 1 and passes the < 2 test, from 1 it becomes 2 and
                // fails.
                if (++failedAttempts < 2 && !captchaShown) {
                    this.invalidPasswordText.setVisibility(View.VISIBLE);
                    separatorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                }
            }

        } else if (errorCode == 236) {
            // Informational popup in which both buttons only dismiss.
            AlertPopup alertPopup = new AlertPopup(LoginPasswordActivity.this) {
                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dismiss();
                }
            };
            String title = "Multiple account!";
            String ok = "Ok";
            String message1 = getResources().getString(R.string.multiple_assoc_mobile_msg);
            alertPopup.initView();
            alertPopup.setSingleButton(true);
            alertPopup.setTitleText(title);
            alertPopup.setMessageText(message1);
            alertPopup.setPositiveText(ok);
            alertPopup.show();
        } else if (errorCode == 235) {
            // getMessage() is kept as JSON for the Verify action, while the popup text below is
            // built from the description passed in as message.
            final String jsonMessage = invalidLoginCredentials.getMessage();
            AlertPopup alertPopup = new AlertPopup(LoginPasswordActivity.this) {
                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dismiss();
                    try {
                        // Expects an object with a "result" object, copied by re-parsing its
                        // string form; a missing key or invalid JSON throws JSONException, which
                        // is printed and opens no screen.
                        JSONObject jsonObject = new JSONObject(jsonMessage);
                        JSONObject resultObj = new JSONObject(String.valueOf(jsonObject.getJSONObject
                                ("result")));
                        // An empty result object starts nothing.
                        if (resultObj.length() != 0) {
                            Intent in = new Intent(LoginPasswordActivity.this, VerifyOtp.class);
                            in.putExtra("email", username);
                            String encodedMail = "";
                            // org.json's getString turns a JSON null into the text "null", so that
                            // text is treated as having no email and an empty string is sent.
                            if (resultObj.getString("email") != null && !resultObj.getString("email").equals("null")) {
                                encodedMail = resultObj.getString("email");
                            }
                            in.putExtra("email_encoded", encodedMail);
                            startActivity(in);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            String title = "Verify account!";
            String okButton = "Verify";
            String cancelButton = "Close";
            alertPopup.initView();
            alertPopup.setSingleButton(false);
            alertPopup.setTitleText(title);
            alertPopup.setMessageText(String.valueOf(Html.fromHtml(message)));
            alertPopup.setPositiveText(okButton);
            alertPopup.setNegativeText(cancelButton);
            alertPopup.show();
        } else {
            // Any code not matched above gets this generic toast.
            Toast.makeText(this, "System encountered error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts dp to pixels with rounding: at density 2.0 the side margins are (int)(32*2+0.5)=64
     * px, the top is 360 px and the bottom 0. The new LayoutParams replace the old ones
     * completely, so any RelativeLayout rules on the label are dropped and only these margins
     * place it.
     */
    private void adjustTextLabelMargins() {
        float dp = getBaseContext().getResources().getDisplayMetrics().density;
        int mx = (int) (32 * dp + 0.5f);
        int top = (int) (180 * dp + 0.5f);
        int bot = (int) (0 * dp + 0.5f);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(mx, top, mx, bot);
        textLabel.setLayoutParams(params1);

    }

    /**
     * Lets doInBackground show a toast by posting the call to the main thread.
     */
    private void showToastOnUiThread(final int message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Maps a code to a resource string and falls back to default_system_error; 204 and 211 share
     * the not-registered text.
     */
    private String getErrorMessage(long errorCode) {
        String string = getResources().getString(R.string.default_system_error);
        switch ((int) errorCode) {
            case 205:
                string = getResources().getString(R.string.user_does_not_have_member_role);
                break;
            case 204:
            case 211:
                string = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            case 210:
                string = getResources().getString(R.string.account_not_activated);
                break;
            case 203:
                string = getResources().getString(R.string.invalid_password);
                break;
            case 212:
                string = getResources().getString(R.string.user_has_been_banned);
                break;
            case 206:
                string = getResources().getString(R.string.enter_correct_otp);
                break;
        }
        return string;
    }

}
