/*
 * Login screen offering email/phone, Facebook and Google sign-in plus links to sign-up,
 * forgot-password and terms pages. Facebook and Google results come back through onActivityResult
 * and their callbacks, and both feed LoginTask. LoginTask runs the matching AuthRepository call on
 * a background thread. On success it opens the tab screen. Credential errors are published to the
 * UI thread and mapped by handleLoginError, with getErrorMessage supplying the text, into dialogs
 * or navigation. Other failures go through showAlert, which always posts to the UI thread.
 * googleLoginInProgress and the Google client held in ACAndroidApplication are shared by the
 * button handlers, the result handler and the error path.
 */
package com.cymevo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.acr.features.searchcomplex.WelcomeMemberActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.auth.AuthRepository;
import com.cymevo.customviews.widgets.theme.ThemeLinearLayout;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.network.NetworkChecker;
import com.cymevo.registration.ForgotPassword;
import com.cymevo.searchcomplex.DialogButtonListener;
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

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreenNew extends BaseActivity implements ActivityCallback {

    @BindView(R.id.sign_in_with_email_phone)
    ThemeLinearLayout signInWithEmail;
    @BindView(R.id.textview_sign_up)
    TextView signUpBtn;
    @BindView(R.id.forgot_password)
    TextView forgotPasswordBtn;
    @BindView(R.id.continue_with_fb)
    LinearLayout fbLoginBtn;
    @BindView(R.id.continue_with_google)
    LinearLayout googlePlusLoginBtn;
    @BindView(R.id.by_logging)
    TextView termsAndCondition;

    /*FB Login Callback Manager*/
    private CallbackManager fbCallbackManager;
    /*FB Login Manager*/
    private LoginManager fbLoginManager;
    /**
     * Guards against launching the Google account picker twice. It is set just before the picker
     * starts and cleared on every sign-in result, on a launch exception and on error 233.
     */
    private Boolean googleLoginInProgress = false;

    /**
     * Holds the most recently built alert, so each showAlert call replaces the previous reference.
     */
    private AlertDialog loginDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request and result code 150 pair with the email/phone login started from the sign-in
        // button. That screen's result sends the user to SearchCommunityActivity in a fresh task
        // without history, and this screen finishes.
        if(requestCode==150 && resultCode==150){
            Intent intent = new Intent(this, SearchCommunityActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        }
        /*Send Login info to FB Callback Manager*/
        if (fbCallbackManager != null)
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        /*Handle the Google sign-in result*/
        if (requestCode == 999) {
            // Request code 999 marks the Google sign-in intent started by the Google button and by
            // the retry dialog for error 233.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cymevo.R.layout.activity_login_screen_new);
        ButterKnife.bind(this);
        // Google Signin Code
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestEmail();
        // The server auth code (with forced refresh) is what LoginTask later sends to the server
        // as "auth_code"; both it and the ID token are requested for the same client id resource.
        gsoBuilder.requestServerAuthCode(getResources().getString(R.string.client_id), true);
        gsoBuilder.requestIdToken(getResources().getString(R.string.client_id));
        GoogleSignInOptions gso = gsoBuilder.build();
        /* Get Handle of Google Api Client to make further actions */
        ACAndroidApplication.mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The client is stored statically on the application with enableAutoManage, so its
        // connection follows this activity's lifecycle. The error paths reach it through that
        // static field.
        ACAndroidApplication.setCurrentActivity(this);
        /* SignIn With Email or Phone button*/
        signInWithEmail.setOnClickListener(view -> startActivityForResult(new Intent(this, LoginWithEmailPhone.class),150));

        /* SignUp Button*/
        signUpBtn.setOnClickListener(view -> startActivity(new Intent(this, SignUp.class)));

        /* Forgot Password Button*/
        forgotPasswordBtn.setOnClickListener(view -> startActivity(new Intent(this, ForgotPassword.class)));

        /* Facebook Login Button*/
        fbLoginBtn.setOnClickListener(view -> {

            if (!AppUtils.isNetworkAvailable(this)) {
                new DialogHelper().showDialog(this, R.string.noNetworkConnection, null, "OK", null, false, false, null, null, true);

            } else {
                // Facebook login is started here; its outcome returns through onActivityResult
                // into fbCallbackManager, which dispatches to the callback registered below.
                fbLoginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            }
        });

        /* Google Plus login button*/
        googlePlusLoginBtn.setOnClickListener(view -> {
            if (!AppUtils.isNetworkAvailable(this)) {
                new DialogHelper().showDialog(this, R.string.noNetworkConnection, null, "OK", null, false, false, null, null, true);

            } else {
                try {
                    // A second tap while the picker is open is ignored. If getting or starting the
                    // intent throws, the flag is cleared so the button works again.
                    if (!googleLoginInProgress) {
                        googleLoginInProgress = true;
                        Intent gIntent = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                        startActivityForResult(gIntent, 999);
                    }
                } catch (Exception e) {
                    googleLoginInProgress = false;
                    e.printStackTrace();
                }
            }
        });

        //FB Login Code
        fbCallbackManager = CallbackManager.Factory.create();
        // The callback must be registered before any login result arrives, or onActivityResult
        // would forward the result to a manager with no listener.
        fbLoginManager = LoginManager.getInstance();
        fbLoginManager.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String facebookToken = loginResult.getAccessToken().getUserId();
                String facebookUserId = loginResult.getAccessToken().getToken();
                // Mode "1" selects the Facebook branch of LoginTask. The second parameter is the
                // access token string and the third the user id, in the order loginWithFacebook
                // receives them.
                new LoginTask().execute("1", facebookUserId, facebookToken);

            }

            @Override
            public void onCancel() {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.fb_login_cancelled_msg), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {

                NetworkChecker networkChecker = new NetworkChecker();
                boolean isConnected = networkChecker.isConnected(getBaseContext());
                if (!isConnected) {
                    Toast.makeText(getBaseContext(), R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getBaseContext(), R.string.fb_login_error_msg, Toast.LENGTH_LONG).show();
                    // With a network but a stale Facebook session, the session is logged out and
                    // login is immediately started again, which re-enters this callback if it
                    // fails once more.
                    if(AccessToken.getCurrentAccessToken()!=null) {
                        LoginManager.getInstance().logOut();
                        if (!AppUtils.isNetworkAvailable(LoginScreenNew.this)) {
                            new DialogHelper().showDialog(LoginScreenNew.this, R.string.noNetworkConnection, null, "OK", null, false, false, null, null, true);

                        } else {
                            fbLoginManager.logInWithReadPermissions(LoginScreenNew.this, Arrays.asList("public_profile", "email"));
                        }
                    }
                }
            }
        });

        // Two font spans give the leading sentence and the terms link different greys; the whole
        // text opens TermsOfService when tapped.
        String termsText = "<font color='#888888'>"+getString(R.string.by_login) +"</font>"+"<font color='#666666'> "+getString(R.string.terms_and_condition)+"</font>";
        termsAndCondition.setText(Html.fromHtml(termsText));
        termsAndCondition.setOnClickListener(view -> startActivity(new Intent(this, TermsOfService.class)));
    }
    /**
     * Parameters are a mode string followed by credentials. Mode "0" passes three values to login,
     * "1" passes two to loginWithFacebook, and any other mode fetches Google token details first.
     * The result is true only when no branch failed. InvalidLoginCredentials is the progress type
     * so credential errors can be handled on the UI thread.
     */
    protected class LoginTask extends AsyncTask<String, InvalidLoginCredentials, Boolean> {
        /**
         * Shows the "ExpMsg" string from a received message's data as a short toast; the Handler
         * binds to the looper of the thread that creates the task.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                messageBundle = msg.getData();
                Toast.makeText(getBaseContext(), messageBundle.getString("ExpMsg"), Toast.LENGTH_SHORT).show();
            }
        };
        Bundle messageBundle = (new Bundle());
        Message message = new Message();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... parms) {
            AuthRepository authRepository = new AuthRepository(LoginScreenNew.this);
            try {
                if (Integer.parseInt(parms[0]) == 0) {
                    authRepository.login(parms[1], parms[2], parms[3]);
                    AppUtils.logEvent("Login", LoginScreenNew.this);
                } else if(Integer.parseInt(parms[0])==1)/*Authenticated by FB login */{
                    authRepository.loginWithFacebook(parms[1], parms[2]);
                    AppUtils.logEvent("Login", LoginScreenNew.this);
                }else /*Authenticated by Google+ login*/{
                    ApiRequest request = new ApiRequest("m_get_google_token_details");
                    request.addParam("google_user_id", parms[1]);
                    request.addParam("auth_code", parms[2]);
                    ApiResponse response = request.send(LoginScreenNew.this);
                    // Status 234 is the only accepted response. The body's "google_token_result"
                    // object supplies the token details and Google user id passed to
                    // loginWithGoogle.
                    if (response.getStatusCode() == 234) {
                        //Parse the token details and log in with them
                        JSONObject objectTemp = new JSONObject(response.getBody());
                        JSONObject jsonObject = objectTemp.getJSONObject("google_token_result");
                        authRepository.loginWithGoogle(jsonObject.getString("token_details"),jsonObject.getString("google_user_id"));
                    }
                    else if (response.getStatusCode() != 234) {
                        LoginScreenNew.this.finishActivity(15);

                        // Any other status is reported as credential error 233, which
                        // handleLoginError turns into the Google retry dialog.
                        publishProgress(new InvalidLoginCredentials(null, null, 233L));
                        return false;
                    }
                }
            } catch (InvalidLoginCredentials exception) {
                // Each failure branch finishes any activity this screen started with request code
                // 15 and returns false, so onPostExecute does nothing.
                LoginScreenNew.this.finishActivity(15);
                // publishProgress hands the exception to onProgressUpdate on the UI thread, where
                // its error code chooses the reaction.
                publishProgress(exception);
                return false;
            } catch (ServerSystemException e) {
                LoginScreenNew.this.finishActivity(15);
                LoginScreenNew.this.getLocalClassName();
                e.getMessage();
                // showAlert posts to the UI thread itself, so it can be called here from the
                // background thread.
                showAlert(R.string.systemErrorMessage, "", "Try Again", null, true);
                return false;
            } catch (NoNetworkConnException e) {
                LoginScreenNew.this.finishActivity(15);
                LoginScreenNew.this.getLocalClassName();
                e.getMessage();

                showAlert(R.string.noNetworkConnection, "", "Try Again", null, false);
                return false;
            } catch (IOException e) {
                LoginScreenNew.this.finishActivity(15);
                LoginScreenNew.this.getLocalClassName();
                e.getMessage();
                showAlert(R.string.systemErrorMessage, "", "Try Again", null, true);
                return false;
            } catch (NotAuthorizedException e) {
                LoginScreenNew.this.finishActivity(15);
                LoginScreenNew.this.getLocalClassName();
                e.getMessage();
                showAlert(R.string.loginFailed, "", "Try Again", null, false);
                return false;
            } catch (JSONException e) {
                LoginScreenNew.this.finishActivity(15);
                LoginScreenNew.this.getLocalClassName();
                e.getMessage();
                new DialogHelper().showDialog(LoginScreenNew.this, R.string.systemErrorMessage, Html.fromHtml(""), "Try Again", null, false, false, null, null, null);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                //Navigate to the tab screen if login is successful.
                Intent intSC = new Intent(LoginScreenNew.this,
                        TabScreenActivity.class);
                intSC.putExtra("app_start_flag", true);
                intSC.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // CLEAR_TOP with SINGLE_TOP reuses an existing TabScreenActivity instance if one
                // is already on the stack; app_start_flag tells it this launch follows a login.
                startActivityForResult(intSC, 16);
                LoginScreenNew.this.finishActivity(15);

            }

        }

        @Override
        protected void onProgressUpdate(InvalidLoginCredentials... values) {
            super.onProgressUpdate(values);
            // Only the first value is used, since doInBackground publishes one exception per run.
            InvalidLoginCredentials exception = values[0];
            long errCode = exception.getErrorCode();
            String errMessage = exception.getResponsemessage();
            handleLoginError(exception, errCode, errMessage);
        }
    }
   /**
    * Maps a server error code to a reaction. Most codes show a one-button alert. 402 and 252 leave
    * this screen for another activity. 233 offers a Google retry and signs the Google client out.
    * Unlisted codes show a generic "System Error". For example, 235 is not in getErrorMessage's
    * switch, so its alert shows the default_system_error text.
    */
   private void handleLoginError(InvalidLoginCredentials exception, long errCode, String errMessage) {
        String errorMessage = getErrorMessage(errCode);


        // A resource id of 0 makes showAlert use the given text instead of a string resource.
        if (errCode == 205)/*USER DO NOT HAVE MEMBER ROLE FOR MEMBER APP*/ {
            showAlert(0, errorMessage, "OK", null, false);
        } else if (errCode == 203) {
            showAlert(0, errorMessage, "OK", null, false);
        } else if (errCode == 210) {
            showAlert(R.string.account_not_activated, "", "Try Again", null, false);
        } else if(errCode==402){
            finish();
            Intent intent=new Intent(this,SearchCommunityActivity.class);
            startActivity(intent);
        }
        else if (errCode == 204) {
            showAlert(R.string.loginFailed, "", "Try Again", null, false);
        } else if (errCode == 218) {
            // Codes 218 and 207 show the exception's own message rather than a mapped string.
            showAlert(0, exception.getMessage(), "OK", null, false);
        } else if (errCode == 207) {
            showAlert(0, exception.getMessage(), "OK", null, false);
        } else if (errCode == 212) {
            showAlert(0, " User has been banned", "OK", null, false);
        } else if (errCode == 252) {
            String temp = exception.getMessage();
            finish();
            Intent intent = new Intent(this, WelcomeMemberActivity.class);
            // Code 252 passes the exception message through as the "data" extra of
            // WelcomeMemberActivity.
            intent.putExtra("data", temp.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (errCode == 206) {
            //OTP Mismatch
            showAlert(0, errorMessage, "OK", null, false);
        } else if (errCode == 233){
            // The flag is cleared first so that the retry button below can start the picker again.
            googleLoginInProgress = false;
            final DialogHelper  dialogHelper= new DialogHelper();
            Boolean isTouchOutside = true;
            dialogHelper.showDialog(this, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
                @Override
                public void onButtonClick(int dialogId) {
                    // Button id 2 is the "TRY AGAIN" button here. It repeats the Google button's
                    // network check and guarded picker launch.
                    if (dialogId == 2) {
                        if (!AppUtils.isNetworkAvailable(LoginScreenNew.this)) {
                            new DialogHelper().showDialog(LoginScreenNew.this, R.string.noNetworkConnection, null, "OK", null, false, false, null, null, true);

                        } else {
                            try {
                                if (!googleLoginInProgress) {
                                    googleLoginInProgress = true;
                                    Intent gIntent = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                                    startActivityForResult(gIntent, 999);
                                }
                            } catch (Exception e) {
                                googleLoginInProgress = false;
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, null, isTouchOutside);
            // Connects the shared client and signs the Google account out once connected. The
            // callback unregisters itself in onConnected so the sign-out runs only once per
            // registration.
            if(ACAndroidApplication.mGoogleApiClient!=null) {
                ACAndroidApplication.mGoogleApiClient.connect();
                ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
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

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                });
            }

        }else if (errCode==236){

            showAlert(0, getResources().getString(R.string.multiple_assoc_mobile_msg), "OK", null, false);

        }else if (errCode==235){

            showAlert(0, errorMessage, "OK", null, false);

        }else {
            showAlert(0, "System Error", "OK", null, false);
        }
    }
    /*Function to return corresponding error message from error code*/
    private String getErrorMessage(long errorCode) {
        String errorMessage = getResources().getString(R.string.default_system_error);
        // Error codes are cast to int for the switch. 204 and 211 share the not-registered text,
        // and any code not listed keeps the default system error string.
        switch ((int) errorCode) {
            case 204:
                errorMessage = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            case 205:
                errorMessage = getResources().getString(R.string.user_does_not_have_member_role);
                break;
            case 211:
                errorMessage = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            case 203:
                errorMessage = getResources().getString(R.string.invalid_password);
                break;
            case 210:
                errorMessage =getResources().getString(R.string.account_not_activated);
                break;
            case 206:
                errorMessage = getResources().getString(R.string.enter_correct_otp);
                break;
            case 212:
                errorMessage = getResources().getString(R.string.user_has_been_banned);
                break;
        }
        return errorMessage;
    }
    /**
     * Posts the dialog build to the UI thread, so it works from both LoginTask's background thread
     * and UI code. A positive stringResourceId wins over text. A null button label keeps the
     * layout's own text. The negative button is shown only when isNegativeBtnRequired is true.
     */
    void showAlert(final int stringResourceId, final String text, final String positiveStr,
                   final String negativeStr, final boolean isNegativeBtnRequired) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialog.Builder loginBuilder = new AlertDialog.Builder(LoginScreenNew.this);
                        FrameLayout cLayout = new FrameLayout(LoginScreenNew.this);
                        loginBuilder.setView(cLayout);
                        loginDialog = loginBuilder.create();
                        loginDialog.setCancelable(false);
                        // Inflating into cLayout attaches the layout to the container already set
                        // as the dialog's view, so it appears inside the created dialog.
                        View dialogView = loginDialog.getLayoutInflater().inflate(R.layout.alert_dialog_layout, cLayout);
                        TextView titleText = (TextView) dialogView.findViewById(R.id.title_text);
                        TextView btnSubmit = (TextView) dialogView.findViewById(R.id.btn_submit);
                        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
                        if (positiveStr != null)
                            btnSubmit.setText(positiveStr);
                        if (negativeStr != null)
                            btnCancel.setText(negativeStr);
                        if (isNegativeBtnRequired)
                            btnCancel.setVisibility(View.VISIBLE);
                        else
                            btnCancel.setVisibility(View.GONE);
                        if (stringResourceId > 0) {
                            titleText.setText(stringResourceId);
                        } else {
                            titleText.setText(text);
                        }
                        // Both buttons only dismiss the dialog and trigger no further action. The
                        // dialog is non-cancelable, so these buttons are the only way to close it.
                        View.OnClickListener dismissListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (loginDialog.isShowing())
                                    loginDialog.dismiss();
                            }
                        };
                        btnCancel.setOnClickListener(dismissListener);
                        btnSubmit.setOnClickListener(dismissListener);

                        loginDialog.show();
                    } catch (Exception e) {
                        // Any failure while building or showing the dialog, such as a missing view
                        // id, is only printed and no alert appears.
                        e.printStackTrace();

                    }
                }
            });



    }


    /**
     * Handles the Google picker result passed from onActivityResult. The guard flag is cleared in
     * both outcomes.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {

        if (result.isSuccess() && result.getSignInAccount() != null) {
            // Signed in successfully, log in with the account's auth code.
            googleLoginInProgress = false;
            GoogleSignInAccount acct = result.getSignInAccount();
            // Mode "2" falls into LoginTask's Google branch, which sends the account id and server
            // auth code to "m_get_google_token_details".
            new LoginTask().execute("2", acct.getId(), acct.getServerAuthCode());

        } else {
            googleLoginInProgress = false;
            // On failure the shared client is connected and signed out once, using a
            // self-unregistering callback, before the failure alert is shown.
            if (ACAndroidApplication.mGoogleApiClient != null) {
                ACAndroidApplication.mGoogleApiClient.connect();
                ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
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

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                });

            }
            showAlert(0,"Google Signin Failed. Please try again....", null, null, false);

        }
    }

}
