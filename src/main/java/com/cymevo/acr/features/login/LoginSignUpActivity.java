/*
 * Drives the first login screen: the user types an email or phone number, or picks Facebook or
 * Google sign-in. Depending on the server's answer, the screen routes to sign-up, OTP
 * verification, a password screen or the main tab screen. UserStatusTask asks the server for the
 * account's status and reduces the answer to a numeric code that its onProgressUpdate maps to a
 * destination. Social logins end in LoginTask, which authenticates in the background and either
 * opens the tab screen or hands an InvalidLoginCredentials to handleLoginError on the UI thread.
 * GetAuthTokenTask writes a token under "new_auth_token" in the "LoginScreen" preferences, and
 * UserStatusTask reads it back.
 */
package com.cymevo.acr.features.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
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

import com.cymevo.loginrevamp.LoginPasswordActivity;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.SignUp;
import com.cymevo.TermsOfService;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.acr.features.searchcomplex.WelcomeMemberActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.auth.AuthRepository;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.RootTouchListener;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.network.NetworkChecker;
import com.cymevo.popup.AlertPopup;
import com.cymevo.registration.VerifyOtp;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the application class in onCreate; every Butter Knife field below stays
 * null until ButterKnife.bind runs there, so nothing may touch the views before that call.
 */
public class LoginSignUpActivity extends BaseActivity implements ActivityCallback {

    /**
     * Gesture handler set on the root layout at the end of onCreate; its onGesture resubmits the
     * typed username the same way the next button does.
     */
    private RootTouchListener rootTouchListener;
    @BindView(R.id.cube_transition)
    ImageView cubeTransition;
    @BindView(R.id.background)
    View gradientView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.nextBtn)
    RelativeLayout nextBtn;
    @BindView(R.id.searchProp)
    TextView searchProp;
    @BindView(R.id.inputEmail)
    EditText userName;
    @BindView(R.id.loginProgress)
    HexLoader loginProgress;
    @BindView(R.id.invalidLabel)
    TextView invalidEmailText;
    @BindView(R.id.graySeparatorLine)
    View separatorLine;
    @BindView(R.id.facebookAndSearchParentLinearLayout)
    LinearLayout socialLoginLayout;

    @BindView(R.id.fbLoginBtn)
    ImageView fbLogin;
    @BindView(R.id.googleplusLoginBtn)
    ImageView googlePlusLoginBtn;
    @BindView(R.id.img_next_button)
    ImageView newArrowBtn;
    @BindView(R.id.prgrs_spinner_next_button)
    HexLoader progress;
    @BindView(R.id.label)
    TextView textLabel;

    @BindView(R.id.txtTermsAndCondition)
    TextView termsAndCondition;

    private CallbackManager facebookCallbackManager;
    private LoginManager facebookLoginManager;
    /**
     * Guards the Google sign-in launch so repeated taps or a Retry don't open a second sign-in
     * screen. It is set just before startActivityForResult(…, 999) and cleared when the result
     * arrives or the launch throws.
     */
    private Boolean isLoginInProgress = Boolean.FALSE;

    /**
     * Shared-element pairs built once in onCreate from the bound views. Each destination gets its
     * own subset: sign-up leaves out the next button, OTP leaves out the cube, and the password
     * screen gets all four.
     */
    private Pair<View, String> backgroundTransitionPair;
    private Pair<View, String> cubeTransitionPair;
    private Pair<View, String> rootLayoutTransitionPair;
    private Pair<View, String> nextBtnTransitionPair;

    /**
     * Called from onActivityResult for request 999. A successful result with an account starts
     * LoginTask with type "2", the Google account id and the server auth code, which LoginTask
     * exchanges at m_get_google_token_details. Any other result, null included, clears the
     * in-progress flag, signs the shared Google client out once it connects and shows a failure
     * toast.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
            isLoginInProgress = Boolean.FALSE;
            GoogleSignInAccount acct = result.getSignInAccount();
            new LoginSignUpActivity.LoginTask().execute(String.valueOf(2), acct.getId(), acct.getServerAuthCode());
        } else {
            isLoginInProgress = Boolean.FALSE;
            if (ACAndroidApplication.mGoogleApiClient != null) {
                ACAndroidApplication.mGoogleApiClient.connect();
                // The callback unregisters itself on its first onConnected, so each callback
                // registered here signs out at most once instead of firing on every later
                // reconnect.
                ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnectionSuspended(int i) {

                    }

                    @Override
                    public void onConnected(Bundle arg0) {
                        ACAndroidApplication.mGoogleApiClient.unregisterConnectionCallbacks(this);
                        if (ACAndroidApplication.mGoogleApiClient.isConnected()) {
                            Auth.GoogleSignInApi.signOut(ACAndroidApplication.mGoogleApiClient)
                                    .setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(Status status) {
                                        }
                                    });
                        }
                    }
                });
            }
            Toast.makeText(this, getResources().getString(R.string.google_suignin_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for login error 207. With CLEAR_TOP, if TermsAndConditions is already in the task, the
     * screens above it are removed. The launch and its zero-length transition are handed to
     * ActionGate's run rather than started directly.
     */
    private void openTermsAndConditions() {
        final Intent intent = new Intent(this, TermsAndConditions.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        flow.gate.action.ActionGate.getInstance().run(this, () -> {
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Runs on the UI thread, reached through LoginTask.onProgressUpdate. The server error code
     * picks the reaction: most codes show a toast, 402 and 252 replace this screen with another,
     * 207 opens the terms, and 233 and 236 raise popups. Any code not listed falls through to the
     * generic system error toast. getErrorMessage is evaluated for every code, but its text is
     * shown only for 203, 205, 206 and 235.
     */
    private void handleLoginError(final InvalidLoginCredentials credentials, final long errorcode, final String errorDesc) {
        String errorMessage = getErrorMessage(errorcode);
        if (errorcode == 205) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (errorcode == 203) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (errorcode == 210) {
            Toast.makeText(this, R.string.account_not_activated, Toast.LENGTH_SHORT).show();
        } else if (errorcode == 402) {
            finish();
            startActivity(new Intent(this, SearchCommunityActivity.class));
        } else if (errorcode == 204) {
            Toast.makeText(this, R.string.loginFailed, Toast.LENGTH_SHORT).show();
        } else if (errorcode == 218) {
            Toast.makeText(this, R.string.loginFailed, Toast.LENGTH_SHORT).show();
        } else if (errorcode == 207) {
            openTermsAndConditions();
        } else if (errorcode == 212) {
            Toast.makeText(this, " User has been banned", Toast.LENGTH_SHORT).show();
        } else if (errorcode == 252) {
            // The exception's message text is forwarded unchanged as the "data" extra to
            // WelcomeMemberActivity, and CLEAR_TOP drops any screens above an existing instance of
            // it.
            final String data = credentials.getMessage();
            finish();
            Intent intent = new Intent(this, WelcomeMemberActivity.class);
            intent.putExtra("data", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (errorcode == 206) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (errorcode == 233) {
            // Code 233 also arrives from LoginTask itself when the Google token lookup doesn't
            // answer 234. The flag is cleared first so that the popup's Retry can relaunch Google
            // sign-in under the same network and in-progress checks as the Google button.
            isLoginInProgress = Boolean.FALSE;
            AlertPopup alert = new AlertPopup(this) {

                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dismiss();
                    if (AppUtils.isNetworkAvailable(LoginSignUpActivity.this)) {
                        try {
                            if (!isLoginInProgress) {
                                isLoginInProgress = Boolean.TRUE;
                                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                                startActivityForResult(signInIntent, 999);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(LoginSignUpActivity.this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // initViews is called before any heading, message or label is set, the same order both
            // popups in this method follow.
            alert.initViews();
            alert.setDismissible(false);
            alert.setHeading("System error!");
            alert.setMessageResId(R.string.systemErrorMessage);
            alert.setPositiveLabel("Retry");
            alert.setNegativeLabel("Close");
            alert.show();

            // While the popup is showing, the Google client is signed out once it connects, so a
            // Retry starts from a signed-out client rather than the account that just failed.
            if (ACAndroidApplication.mGoogleApiClient != null) {
                ACAndroidApplication.mGoogleApiClient.connect();
                ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnectionSuspended(int i) {

                    }

                    @Override
                    public void onConnected(Bundle arg0) {
                        ACAndroidApplication.mGoogleApiClient.unregisterConnectionCallbacks(this);
                        if (ACAndroidApplication.mGoogleApiClient.isConnected()) {
                            Auth.GoogleSignInApi.signOut(ACAndroidApplication.mGoogleApiClient)
                                    .setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(Status status) {
                                        }
                                    });
                        }
                    }
                });
            }

        } else if (errorcode == 236) {
            // Informational only: both buttons simply dismiss, and only a positive label is set on
            // this popup.
            AlertPopup alert = new AlertPopup(this) {

                @Override
                public void onNegativeClick() {
                    dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dismiss();
                }
            };
            alert.initViews();
            alert.setDismissible(true);
            alert.setHeading("Multiple account!");
            alert.setMessageText(getResources().getString(R.string.multiple_assoc_mobile_msg));
            alert.setPositiveLabel("Ok");
            alert.show();

        } else if (errorcode == 235) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else Toast.makeText(this, R.string.system_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * LoginTask reports some failures from doInBackground, off the main thread, so those toasts
     * are posted through runOnUiThread.
     */
    private void showToastOnUiThread(final int str) {
        runOnUiThread(() -> Toast.makeText(LoginSignUpActivity.this, str, Toast.LENGTH_SHORT).show());
    }

    /**
     * Starts from the default system error string and replaces it only for codes with a case; 204
     * and 211 share one message. For example, 235 or 299 return the default text.
     */
    private String getErrorMessage(long errorCode) {

        String retVal = getResources().getString(R.string.default_system_error);

        switch ((int) errorCode) {
            case 203:
                retVal = getResources().getString(R.string.invalid_password);
                break;

            case 204:
            case 211:
                retVal = getResources().getString(R.string.email_id_ntreg_msg);
                break;

            case 205:
                retVal = getResources().getString(R.string.user_does_not_have_member_role);
                break;

            case 206:
                retVal = getResources().getString(R.string.enter_correct_otp);
                break;

            case 210:
                retVal = getResources().getString(R.string.account_not_activated);
                break;

            case 212:
                retVal = getResources().getString(R.string.user_has_been_banned);
                break;
        }
        return retVal;
    }

    /**
     * Requests m_get_auth_token with valid_for 86400 (24 * 60 * 60). On status 200 it stores the
     * body's "auth_token" under "new_auth_token" for UserStatusTask's onPreExecute. Every failure
     * is only logged, so any token stored earlier stays in place.
     */
    private class GetAuthTokenTask extends AsyncTask<Void, String, String> {
        ApiResponse response;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ApiRequest service = new ApiRequest("m_get_auth_token");
                service.addParam("valid_for", 24 * 60 * 60);
                response = service.execute(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    JSONObject authTokenCreationObject = new JSONObject(response.getBody());
                    // getString throws JSONException if "auth_token" is missing, and that is
                    // caught below before anything is written.
                    String authToken = authTokenCreationObject.getString("auth_token");

                    SharedPreferences loginPref = getSharedPreferences("LoginScreen", MODE_PRIVATE);
                    SharedPreferences.Editor editor = loginPref.edit();
                    editor.putString("new_auth_token", authToken);
                    // commit writes synchronously, and it runs here on the task's background
                    // thread.
                    editor.commit();
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Handles three kinds of result. Request 150 from LoginPasswordActivity with result code 200
     * opens the tab screen and closes this one. Every result goes to the Facebook callback
     * manager. Request 999 carries the Google sign-in result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 150 && resultCode == 200) {
            Intent intent = new Intent(this, TabScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // The Facebook manager receives results whatever their request code; for its own login
        // request it fires the onSuccess, onCancel or onError callback registered in onCreate.
        if (facebookCallbackManager != null)
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        /*
        * Handling the Google sign-in result
        * */

        if (requestCode == 999) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
    }

    /**
     * A token is fetched only when the launching intent's extras hold LAUNCHED_AFTER_LOGOUT set to
     * true; missing extras or a missing key mean no fetch. The thread-pool executor lets it run
     * alongside a UserStatusTask, which uses AsyncTask's default serial executor.
     */
    private void fetchAuthTokenAfterLogout(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            boolean isLaunchedAfterLogout = bundle.getBoolean("LAUNCHED_AFTER_LOGOUT",false);
            if(isLaunchedAfterLogout){
                new GetAuthTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Order matters: ButterKnife.bind must precede every use of the bound views, and the
     * transition pairs are built only after it, so they hold the real views rather than null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sign);
        ButterKnife.bind(this);
        fetchAuthTokenAfterLogout();
        backgroundTransitionPair = new Pair<View, String>(gradientView, "background");
        cubeTransitionPair = new Pair<View, String>(cubeTransition, "cube_transition");
        rootLayoutTransitionPair = new Pair<View, String>(rootLayout, "root_layout");
        nextBtnTransitionPair = new Pair<View, String>(nextBtn, "nextBtn");

        // After 500 ms the cube image animates to translationY 0, sliding in from whatever offset
        // the layout starts it at.
        cubeTransition.postDelayed(() -> cubeTransition.animate().translationY(0), 500);

        // Only the "com.cymevo" application id offers phone input and social login. Other
        // builds ask for email only and hide the social buttons.
        if (!"com.cymevo".equals(AppUtils.getApplicationId())) {
            textLabel.setText(getResources().getString(R.string.login));
            userName.setHint(getResources().getString(R.string.type_your_email));
            socialLoginLayout.setVisibility(View.GONE);
        } else {
            textLabel.setText(getResources().getString(R.string.login_signu));
            userName.setHint(getResources().getString(R.string.type_your_email_phone));
            socialLoginLayout.setVisibility(View.VISIBLE);
        }
        // The Google client is built only for this application id and stored in a static field
        // that handleGoogleSignInResult, handleLoginError and the Google button all read.
        // enableAutoManage ties its connection to this activity's lifecycle. The one client id
        // string is used for both the server auth code, with the refresh-token flag set, and the
        // ID token.
        if ("com.cymevo".equals(AppUtils.getApplicationId())) {
            // Google sign-in client
            GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            gso.requestEmail();
            gso.requestServerAuthCode(getResources().getString(R.string.client_id), true);
            gso.requestIdToken(getResources().getString(R.string.client_id));
            GoogleSignInOptions UserinGoogle = gso.build();

            ACAndroidApplication.mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, null)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, UserinGoogle).build();
        }

        ACAndroidApplication.registerActivity(this);

        // Logs an analytics event on every tap, then submits the trimmed text only if it passes
        // the email-or-phone check; otherwise the error label appears and the separator turns red.
        // UserStatusTask disables the button while it runs, so a second tap can't start a parallel
        // check.
        nextBtn.setOnClickListener(view -> {
            Analytics.AnalyticsEvent analytics = Analytics.newEvent();
            analytics.setName("Username_Next");
            analytics.log();
            if (AppUtils.isValidEmailOrPhone(userName.getText().toString().trim())) {

                invalidEmailText.setVisibility(View.GONE);
                separatorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));

                new UserStatusTask().execute(userName.getText().toString().trim());

            } else {

                invalidEmailText.setVisibility(View.VISIBLE);
                separatorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            }
        });

        searchProp.setOnClickListener(view -> {
        });

        // Requests the public_profile and email read permissions. The outcome comes back through
        // onActivityResult to the callback registered further down. facebookLoginManager is
        // assigned later in onCreate, and it is set by the time a tap can run this listener.
        fbLogin.setOnClickListener(v14 -> {
            Analytics.AnalyticsEvent analytics = Analytics.newEvent();
            analytics.setName("FB_Login");
            analytics.log();

            if (AppUtils.isNetworkAvailable(LoginSignUpActivity.this)) {
                facebookLoginManager.logInWithReadPermissions(LoginSignUpActivity.this, Arrays.asList("public_profile", "email"));
            } else {
                new DialogHelper().showMessageDialog(LoginSignUpActivity.this, R.string.noNetworkConnection, null, "OK", null, false, false, null, null, Boolean.TRUE);
            }
        });

        // isLoginInProgress blocks a second launch while the sign-in screen is open. If building
        // or starting the sign-in intent throws, the flag is cleared so the button can be tried
        // again.
        googlePlusLoginBtn.setOnClickListener(v -> {
            Analytics.AnalyticsEvent analytics = Analytics.newEvent();
            analytics.setName("Google_Login");
            analytics.log();
            if (AppUtils.isNetworkAvailable(LoginSignUpActivity.this)) {

                try {
                    if (!isLoginInProgress) {
                        isLoginInProgress = Boolean.TRUE;
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                        startActivityForResult(signInIntent, 999);
                    }
                } catch (Exception e) {
                    isLoginInProgress = Boolean.FALSE;
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LoginSignUpActivity.this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
            }
        });

        facebookCallbackManager = CallbackManager.Factory.create();
        facebookLoginManager = LoginManager.getInstance();

        // Callback registration
        facebookLoginManager.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Type "1" selects LoginTask's Facebook branch, which passes params[1], the access
                // token, and params[2], the Facebook user id held in user_Email, to
                // loginWithFacebook.
                final String user_Email = loginResult.getAccessToken().getUserId();
                final String fb_Auth_token = loginResult.getAccessToken().getToken();
                new LoginTask().execute(String.valueOf(1), fb_Auth_token, user_Email);
            }

            @Override
            public void onCancel() {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.fb_login_cancelled_msg), Toast.LENGTH_LONG).show();
            }

            // With no connection, only a network toast is shown. Otherwise, if a current access
            // token exists, the user is logged out of Facebook and a new login starts at once;
            // without a token the error toast is the only effect.
            @Override
            public void onError(FacebookException exception) {
                NetworkChecker networkChecker = new NetworkChecker();

                if (!networkChecker.isConnected(getBaseContext())) {
                    Toast.makeText(getBaseContext(), R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), R.string.fb_login_error_msg, Toast.LENGTH_LONG).show();

                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        // Login Facebook

                        if (AppUtils.isNetworkAvailable(LoginSignUpActivity.this)) {
                            facebookLoginManager.logInWithReadPermissions(LoginSignUpActivity.this, Arrays.asList("public_profile", "email"));
                        } else {
                            Toast.makeText(LoginSignUpActivity.this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        userName.setHorizontallyScrolling(true);

        // Every edit clears the invalid-input state. The next button shows only while the field
        // holds at least one character, so deleting the last character hides it.
        userName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                invalidEmailText.setVisibility(View.GONE);
                separatorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));

                if (s.length() > 0) {
                    nextBtn.setVisibility(View.VISIBLE);
                } else {
                    nextBtn.setVisibility(View.GONE);
                }
            }
        });

        // A gesture on the root layout runs the same validation and status check as the next
        // button. It skips empty or all-whitespace input and logs no analytics event.
        rootTouchListener = new RootTouchListener(this){
            @Override
            public void onGesture() {
                super.onGesture();
                if (!userName.getText().toString().trim().equals("")) {

                    if (AppUtils.isValidEmailOrPhone(userName.getText().toString().trim())) {
                        new UserStatusTask().execute(userName.getText().toString().trim());
                    } else {
                        invalidEmailText.setVisibility(View.VISIBLE);
                        separatorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                    }
                }
            }
        };

        // The terms line is built as HTML so the lead-in and the terms text get different greys,
        // which Html.fromHtml renders as colour spans.
        String htmlString="<font color='#888888'>"+getString(R.string.by_login)+"</font>" +
                "<font color='#444444'> "+getString(R.string.terms_and_condition)+"</font>";
        termsAndCondition.setText(Html.fromHtml(htmlString));

        // Opening TermsOfService goes through ActionGate's run with a zero-length transition, like
        // openTermsAndConditions.
        termsAndCondition.setOnClickListener(view -> flow.gate.action.ActionGate.getInstance().run(LoginSignUpActivity.this, () -> {
            startActivity(new Intent(LoginSignUpActivity.this, TermsOfService.class));
            overridePendingTransition(0, 0);
        }));

        rootLayout.setOnTouchListener(rootTouchListener);

    }
    /**
     * Checks m_get_user_status for the typed email or phone and reduces the outcome to a progress
     * pair: a type code in values[0] and an argument in values[1]. onPreExecute reads the stored
     * token and locks the next button. onPostExecute unlocks it whether or not an update was
     * published.
     */
    private class UserStatusTask extends AsyncTask<String, String, String> {
        private ApiResponse response;
        /**
         * Replaced in onPreExecute by the stored token; the preference lookup falls back to this
         * same one-space string when nothing is stored.
         */
        private String authToken=" ";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            newArrowBtn.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            nextBtn.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences loginPref = getSharedPreferences("LoginScreen", MODE_PRIVATE);
            authToken = loginPref.getString("new_auth_token"," ");
            newArrowBtn.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            nextBtn.setEnabled(false);
        }

        /**
         * Type 0 opens SignUp with the entered value. Type 1 opens VerifyOtp with it as both
         * "email" and "email_encoded", plus signup=true. Type 2 shows values[1] under the field in
         * red. Type 3 opens LoginPasswordActivity for request 150, which onActivityResult turns
         * into the tab screen on result 200.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            final int type=Integer.parseInt(values[0]);
            switch (type) {
                // registration allowed: open sign up
                case 0:
                    Intent i = new Intent(LoginSignUpActivity.this, SignUp.class).putExtra("email_value", values[1]);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginSignUpActivity.this,
                            backgroundTransitionPair,cubeTransitionPair,rootLayoutTransitionPair);
                    startActivity(i,options.toBundle());
                    overridePendingTransition(android.R.anim.fade_in, 0);
                    break;

                // account not activated: verify OTP
                case 1:
                    final Intent intent = new Intent(LoginSignUpActivity.this, VerifyOtp.class);
                    intent.putExtra("email", values[1]);
                    intent.putExtra("email_encoded", values[1]);
                    intent.putExtra("signup", true);
                    ActivityOptionsCompat options1 = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginSignUpActivity.this,
                            backgroundTransitionPair,rootLayoutTransitionPair,nextBtnTransitionPair);
                    startActivity(intent,options1.toBundle());
                    overridePendingTransition(android.R.anim.fade_in, 0);
                    break;

                // show error message
                case 2:
                    invalidEmailText.setVisibility(View.VISIBLE);
                    invalidEmailText.setText(values[1]);
                    separatorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                    break;

                // existing user: ask for password
                case 3:
                    // Type 3 is published without an argument, so the username is read again from
                    // the field, trimmed the same way as the value that was checked.
                    Intent loginIntent = new Intent(LoginSignUpActivity.this, LoginPasswordActivity.class);
                    loginIntent.putExtra("username", userName.getText().toString().trim());

                    ActivityOptionsCompat options2 = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginSignUpActivity.this,
                            backgroundTransitionPair, cubeTransitionPair,
                            rootLayoutTransitionPair,nextBtnTransitionPair);
                    startActivityForResult(loginIntent, 150,options2.toBundle());
                    overridePendingTransition(android.R.anim.fade_in, 0);
                    break;
            }
        }

        /**
         * Maps the response status. For 211, a phone number always gets the not-registered
         * message, an email with registration_allowed true goes to sign-up, and otherwise the
         * server message is shown. 210 leads to OTP; 500, 212 and 236 show the server message. Any
         * other status opens the password screen. For example, an email answered with 211 and
         * registration_allowed false publishes (2, server message).
         */
        @Override
        protected String doInBackground(String... account) {
            try {
                ApiRequest userStatus = new ApiRequest("m_get_user_status");
                userStatus.addParam("user_email_phone", account[0]);
                userStatus.addParam("auth_token", authToken);

                response = userStatus.execute(LoginSignUpActivity.this);
                if (response.getStatusCode() == 211) {

                    // Send progress update.
                    JSONObject userStatusObj = new JSONObject(response.getBody());
                    // A missing registration_allowed key throws JSONException, which is handled
                    // below like a server failure.
                    Boolean registered = userStatusObj.getBoolean("registration_allowed");

                    if(AppUtils.isPhoneNumber(account[0])){
                        publishProgress(String.valueOf(2),
                                getResources().getString(R.string.number_not_registred));
                    } else if (registered) {
                        publishProgress(String.valueOf(0), account[0]);
                    } else {
                        publishProgress(String.valueOf(2), response.getMessage());
                    }
                } else if (response.getStatusCode() == 210) {
                    publishProgress(String.valueOf(1), account[0]);
                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 212
                        || response.getStatusCode() == 236) {
                    publishProgress(String.valueOf(2), response.getMessage());
                } else {
                    publishProgress(String.valueOf(3));
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                new GetAuthTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                publishProgress(String.valueOf(2),
                        getString(R.string.systemErrorMessage));
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                publishProgress(String.valueOf(2),
                        getString(R.string.noNetworkConnection));
            } catch (JSONException e) {
                e.printStackTrace();
                new GetAuthTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                publishProgress(String.valueOf(2),
                        getString(R.string.systemErrorMessage));
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                publishProgress(String.valueOf(2),
                        getString(R.string.notAuthorizedError));
            }
            return null;
        }
    }

    /**
     * Performs the social login in the background. params[0] is the type: "1" takes the Facebook
     * path and any other number the Google path. It returns true only when the repository login
     * returns without throwing. Failures either publish an InvalidLoginCredentials, which reaches
     * handleLoginError, or post a toast directly.
     */
    protected class LoginTask extends AsyncTask<String, InvalidLoginCredentials, Boolean> {

        @Override
        protected void onPostExecute(final Boolean status) {
            super.onPostExecute(status);

            loginProgress.setVisibility(View.GONE);

            if (status) {
                Intent intent = new Intent(LoginSignUpActivity.this, TabScreenActivity.class);
                intent.putExtra("app_start_flag", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(final InvalidLoginCredentials... values) {
            super.onProgressUpdate(values);
            // Only values[0] is read; each publishProgress call in doInBackground sends exactly
            // one object.
            final InvalidLoginCredentials credentials = values[0];
            final long errorCode = credentials.getErrorCode();
            final String errorDesc = credentials.getResponsemessage();

            handleLoginError(credentials, errorCode, errorDesc);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loginProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            final AuthRepository authRepository = new AuthRepository(LoginSignUpActivity.this);
            try {
                final int loginType = Integer.parseInt(params[0]);
                if (loginType == 1) {
                    authRepository.loginWithFacebook(params[1], params[2]);
                    AppUtils.trackEvent("Login", LoginSignUpActivity.this);
                } else {
                    // The Google path first exchanges the user id and server auth code at
                    // m_get_google_token_details. Only status 234 yields token_details and
                    // google_user_id, read from the nested google_token_result object, for
                    // loginWithGoogle. Any other status is reported as error 233, which
                    // handleLoginError shows as the System error popup with Retry.
                    final ApiRequest getGoogleTokenRequest = new ApiRequest("m_get_google_token_details");
                    getGoogleTokenRequest.addParam("google_user_id", params[1]);
                    getGoogleTokenRequest.addParam("auth_code", params[2]);
                    final ApiResponse googleTokenDetailsResponse = getGoogleTokenRequest.execute(LoginSignUpActivity.this);
                    if (googleTokenDetailsResponse.getStatusCode() == 234) {
                        final JSONObject googleTokenDetails = new JSONObject(googleTokenDetailsResponse.getBody());
                        final JSONObject googleTokenDetailsJson = googleTokenDetails.getJSONObject("google_token_result");
                        authRepository.loginWithGoogle(googleTokenDetailsJson.getString("token_details"),
                                googleTokenDetailsJson.getString("google_user_id"));
                    } else if (googleTokenDetailsResponse.getStatusCode() != 234) {
                        // finishActivity(15) closes any activity this one started for result with
                        // request code 15 before the error is reported. Every failure branch below
                        // repeats it except NotAuthorizedException.
                        finishActivity(15);
                        publishProgress(new InvalidLoginCredentials(null, null, 233L));
                        return Boolean.FALSE;
                    }
                }
            } catch (InvalidLoginCredentials invalidLogin) {
                // A rejected login carries its own error code and message, and handleLoginError
                // chooses the reaction on the UI thread.
                finishActivity(15);
                publishProgress(invalidLogin);
                return Boolean.FALSE;
            } catch (ServerSystemException e) {
                finishActivity(15);
                showToastOnUiThread(R.string.systemErrorMessage);
                return Boolean.FALSE;
            } catch (NoNetworkConnException es) {
                finishActivity(15);
                showToastOnUiThread(R.string.noNetworkConnection);
                return Boolean.FALSE;
            } catch (NotAuthorizedException e) {
                showToastOnUiThread(R.string.notAuthorizedError);
                return Boolean.FALSE;
            } catch (JSONException et) {
                finishActivity(15);
                showToastOnUiThread(R.string.systemErrorMessage);
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
    }
}
