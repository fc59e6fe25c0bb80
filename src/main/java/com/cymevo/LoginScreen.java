/*
 * Runs the sign-in screen. On start it either shows a first-run screen or starts three auto-login
 * tasks (cached password, Facebook and Google credentials), then sets up a form for email or
 * mobile plus password, and buttons for Facebook and Google sign-in. Manual attempts run
 * LoginAsynk, which picks a mode from its first argument, covers the screen with SplashScreen
 * under request code 15, and opens HomeScreen under code 16 on success. Server refusals arrive as
 * InvalidLoginCredentials codes, which showLoginFailError turns into dialogs, a captcha row or
 * redirects. Returning from any activity started with code 16 finishes this one.
 */
package com.cymevo;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.auth.ACCredentialDatasource;
import com.cymevo.auth.ACLogin;
import com.cymevo.auth.LoginCredentials;
import com.cymevo.complaints.ComplaintDetail;
import com.cymevo.acr.features.complaints.admin.AdminCompDetail;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.TopicDetail;
import com.cymevo.gatepass.ViewGatePass;
import com.cymevo.noticeboard.NoticeView;
import com.cymevo.notifications.Notification;
import com.cymevo.registration.ForgotPassword;
import com.cymevo.registration.VerifyOtp;
import com.cymevo.rent.MyResponse;
import com.cymevo.rent.ViewProperty;
import com.cymevo.schoolbus.SchoolBus;
import com.cymevo.searchcomplex.MemberWelcome;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.acr.features.searchcomplex.SearchCommunityActivity;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.DownloadImage;
import com.cymevo.util.NoNetworkActivity;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both point at the R.id.txt_email view. txt_email is bound in onCreate. uname is bound only
     * when the login button is clicked, and the 210 and 211 dialogs read the typed address through
     * it.
     */
    AutoCompleteTextView txt_email, uname;
    EditText pwd;
    TextView btn_login;
    TextView forgot_pwd_txt, gPlusSignin;
    Button create_account_txt;
    /**
     * Container for the captcha image and input. It is made visible whenever a captcha comes back,
     * either from a failed attempt or from a message saved by an earlier auto-login failure.
     */
    View row_captcha;
    /**
     * True when this screen was opened to switch community, or from a notification. It is
     * forwarded to refreshLogin and to the splash screen, and it changes how a no-network failure
     * is reported (a toast instead of NoNetworkActivity).
     */
    boolean isComplexSwitch=false;
    /**
     * Guard against starting a second Google sign-in intent while one is pending. It is reset in
     * handleSignInResult and when the server rejects the Google token with code 233.
     */
    Boolean is_google_clicked=false;
    /**
     * Raised on each 203 and 206 failure. In the 206 path, the plain "Invalid Password" dialog
     * depends on the value after the increment being below 2.
     */
    int password_hits_count=0;
    /**
     * Lookup table of URL keys. Notification routing uses it to ask ACAuthorization whether the
     * user may open admin complaint or school bus screens.
     */
    ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
    ACAuthorization authObj=ACAuthorization.getAuthorization();
    /**
     * Set just before AutoLoginAsynk starts. Only when it is true does an unhandled refresh
     * failure report to Crashlytics, log the user out and reopen the login page.
     */
    boolean isAutoLogin=false;
    String error_message="";
    TextView terms_and_conditions_txt,btn_fb_login,password_toggle;
    /**
     * Holds the dialog most recently built by showAlertDialog. Its cancel button reads this field
     * when tapped.
     */
    private AlertDialog alertDialog;
    /**
     * The "LoginScreen" preference file. Keys read or written here: is_fre_screen_read, comm_id,
     * Show_Login_Error_Message and captcha.
     */
    SharedPreferences preferences;
    Activity mContext;
    /**
     * Number of times a captcha has been displayed in this session. Once it is at least 1, the
     * login button refuses to submit with an empty captcha field.
     */
    public int capdispCount = 0;
    LoginManager mLoginManager;
    CallbackManager callbackManager;
    /**
     * Account names matching emailPattern are collected here after the accounts permission is
     * granted. Being a set, duplicates collapse before they fill the email autocomplete.
     */
    HashSet<String> emailIds;
    Pattern emailPattern;
    /**
     * comm_id selects the community passed to refreshLogin. req_comm_name is forwarded to the
     * splash screen. name holds the last 206 failure message.
     */
    String comm_id,req_comm_name,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContext = this;
            Bundle extras = getIntent().getExtras();
            // An "exit" extra set to true ends the activity before any preference, task or layout
            // work is done.
            if (extras != null && extras.getBoolean("exit", false)) {
                finish();
                return;
            } else if(extras != null && extras.getBoolean("isComplexSwitch", false)){
                isComplexSwitch=extras.getBoolean("isComplexSwitch", false);
                req_comm_name=extras.getString("req_comm_name");
            }

            preferences = getSharedPreferences("LoginScreen",
                    Context.MODE_PRIVATE);

            // First run: FreScreenOne starts with request code 16, and onActivityResult finishes
            // this activity when that code returns. The return inside the try also skips the
            // listener setup after the try block, since none of the views have been bound yet.
            if (preferences.getBoolean("is_fre_screen_read", false) != true) {
                Intent fre_screen = new Intent(this, FreScreenOne.class);
                startActivityForResult(fre_screen, 16);
                return;
            } else {

                // A launch from a notification carries its own community id and forces a community
                // switch. Otherwise the id saved in preferences is used, and it may be null, which
                // makes the tasks call refreshLogin without arguments.
                if (extras != null && extras.containsKey("launched_by_notif") && extras.getBoolean("launched_by_notif")) {
                    Log.i("current community ","comm_id "+comm_id);
                    comm_id = extras.getString("comm_id");
                    isComplexSwitch = true;
                    req_comm_name = extras.getString("req_comm_name", "");
                } else {
                    comm_id = preferences.getString("comm_id", null);
                }
                // All three tasks start before the layout is set. Each onPreExecute runs
                // synchronously inside execute(), so AutoLoginAsynk may already have called
                // finish() here. With AsyncTask's default serial executor, the three
                // doInBackground bodies run one after another, not together.
                try {
                    isAutoLogin=true;
                    new AutoLoginAsynk().execute();
                }catch (Exception e){
                }
                try {
                    new AutoFbLoginAsynk().execute();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    new AutoGLoginAsynk().execute();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Views are bound only after the auto-login tasks have started. Any code that
                // touches these fields must run after this point or check for null.
                setContentView(R.layout.login_screen_layout);
                pwd = (EditText) findViewById(R.id.login_pwd_user);
                btn_login = (TextView) findViewById(R.id.btn_login);
                create_account_txt = (Button) findViewById(R.id.create_account_txt);
                forgot_pwd_txt = (TextView) findViewById(R.id.forgot_pwd_txt);
                TextInputLayout etUserMail = (TextInputLayout) findViewById(R.id.etLoginUsername);
                TextInputLayout etUserPwd = (TextInputLayout) findViewById(R.id.etLoginUsername1);
                row_captcha = findViewById(R.id.row_captcha);
                password_toggle=findViewById(R.id.password_toggle);
                gPlusSignin = (TextView) findViewById(R.id.google_Signin);
                txt_email = (AutoCompleteTextView) findViewById(R.id.txt_email);
                terms_and_conditions_txt = (TextView) findViewById(R.id.terms_and_conditions_txt);
                if (terms_and_conditions_txt != null) {
                    terms_and_conditions_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(LoginScreen.this, TermsOfService.class);
                            startActivity(intent);
                        }
                    });
                    // Underlines the whole terms string, from index 0 to its length, so it reads
                    // as a link.
                    SpannableString content = new SpannableString(getResources().getString(R.string.terms_service));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    terms_and_conditions_txt.setText(content);
                }

                //google signin
                GoogleSignInOptions.Builder gsiob = new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN);
                // Asks Google for the email, an ID token and a server auth code, all tied to the
                // same client id. The auth code is what LoginAsynk mode "2" sends to the server.
                // The true flag asks for a refresh token along with it.
                gsiob.requestEmail();
                gsiob.requestServerAuthCode(getResources().getString(R.string.client_id),true);
                gsiob.requestIdToken(getResources().getString(R.string.client_id));
                GoogleSignInOptions gso = gsiob.build();

                GoogleApiClient.Builder gac = new GoogleApiClient.Builder(this);
                // enableAutoManage ties connecting and disconnecting the client to this activity's
                // lifecycle. The client is kept in ACAndroidApplication so the sign-in and
                // sign-out code below can reach it.
                gac.enableAutoManage(this, null);
                gac.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
                ACAndroidApplication.mGoogleApiClient=gac.build();

                ACAndroidApplication.loadJSONFromAsset(mContext);

                forgot_pwd_txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i1 = new Intent(LoginScreen.this,ForgotPassword.class);
                        startActivity(i1);
                    }

                });

                btn_login.setOnClickListener(new View.OnClickListener() {
                    //to login with member info.
                    @Override
                    public void onClick(View v) {
                        try {
                            // Validation runs in a fixed order: empty email, empty password,
                            // email/mobile format, then captcha. Only the first failing check is
                            // reported. Example: a blank email with a blank password shows only
                            // the email prompt.
                            uname = (AutoCompleteTextView) findViewById(R.id.txt_email);
                            String email = uname.getText().toString().trim();
                            String password = pwd.getText().toString().trim();
                            String captcha=((EditText)findViewById(R.id.txtLoginCaptcha)).getText().toString().trim();
                            if (email == null || email.length() == 0) {
                                showAlertDialog(0,"Please enter registered email/mobile number address","OK", null, false);
                            } else if (password == null || password.length() == 0) {
                                showAlertDialog(0,"Please enter password", "OK", null, false);
                            }  else if(!ACHelper.isMobileEmailValid(email)){
                                showAlertDialog(0,getResources().getString(R.string.invalid_mobile_email), "OK", null, false);
                            } else if(capdispCount>=1 && ((captcha==null) || (captcha.length() < 1))){
                                // A positive resource id makes showAlertDialog take the message
                                // from resources and ignore the text argument.
                                showAlertDialog(R.string.enter_captcha_msg,"", null, null, false);
                            }else {
                                // Mode "0" means password login. The arguments are email, password
                                // and captcha, in the order doInBackground reads them.
                                new LoginAsynk().execute("0", email, password,captcha);
                            }
                        }catch (Exception e){
                            // Any exception while reading the fields is logged and shown as an
                            // invalid login, instead of ending the activity.
                            Log.d(getLocalClassName(), e.getMessage(), e);
                            showAlertDialog(R.string.invalid_login, "", null, null, false);
                        }
                    }
                });

                create_account_txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(LoginScreen.this, SignUp.class);
                        // Carries whatever was typed as the email into sign-up, so the user does
                        // not retype it.
                        i.putExtra("email_value", txt_email.getText().toString().trim());
                        startActivity(i);
                    }
                });

                btn_fb_login = findViewById(R.id.btn_fb_login);
                btn_fb_login.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (ACHelper.isConnected(mContext)) {
                            // Facebook is asked only for public_profile and email. The result
                            // comes back through callbackManager, which onActivityResult feeds.
                            mLoginManager.logInWithReadPermissions(LoginScreen.this, Arrays.asList("public_profile", "email"));
                        } else {
                            AcNotification notification = new AcNotification();
                            notification.showAlertDialog(LoginScreen.this,
                                    R.string.noNetworkConnection, null, "OK", null, false, false
                                    , null, null,true);
                        }
                    }
                });

                // For Facebook Login
                callbackManager = CallbackManager.Factory.create();
                mLoginManager = LoginManager.getInstance();
                mLoginManager.registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {

                                // The Facebook token and user id are sent to the server through
                                // LoginAsynk mode "1". param[1] is the token and param[2] the user
                                // id, matching fblogin's argument order.
                                String userId = loginResult.getAccessToken()
                                        .getUserId();
                                String token = loginResult.getAccessToken()
                                        .getToken();

                                Log.i("FbLogin", "Fb-userid : " + userId);
                                // Verify Login On Server
                                new LoginAsynk().execute("1",token, userId);
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(
                                        getBaseContext(),
                                        LoginScreen.this
                                                .getResources()
                                                .getString(
                                                        R.string.fb_login_cancelled_msg),
                                        Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                CheckConnection cc = new CheckConnection();
                                // Offline failures only show a toast. When online and a Facebook
                                // token is still cached, that session is logged out and a fresh
                                // login is started.
                                if (!cc.isConnected(getBaseContext())) {
                                    Toast.makeText(getBaseContext(),
                                            R.string.noNetworkConnection, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    AccessToken access_token = AccessToken
                                            .getCurrentAccessToken();
                                    if (access_token != null) {
                                        LoginManager.getInstance().logOut();
                                        if (ACHelper.isConnected(mContext)) {
                                            mLoginManager.logInWithReadPermissions(LoginScreen.this, Arrays.asList("public_profile", "email"));
                                        } else {
                                            AcNotification notification = new AcNotification();
                                            notification.showAlertDialog(LoginScreen.this,
                                                    R.string.noNetworkConnection, null, "OK", null, false, false
                                                    , null, null,true);
                                        }
                                    }
                                }
                                Log.i(getLocalClassName(), "Facebook error cause : "
                                        + exception.getMessage());
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The toggle's own label is its state. "Show" (in any case) reveals the password by
        // removing the transformation and relabels the toggle "Hide". Any other label masks the
        // password again.
        password_toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(password_toggle.getText().toString().equalsIgnoreCase("Show")) {
                    password_toggle.setText("Hide");
                    pwd.setTransformationMethod(null);
                }else
                {
                    password_toggle.setText("Show");
                    pwd.setTransformationMethod(new PasswordTransformationMethod());
                }

            }
        });

        gPlusSignin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ACHelper.isConnected(mContext)) {
                    try {
                        // A second tap before the result arrives is ignored. Request code 999 is
                        // routed to handleSignInResult in onActivityResult.
                        if (!is_google_clicked) {
                            is_google_clicked = true;
                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                            startActivityForResult(signInIntent, 999);
                        }
                    }catch (Exception e){
                        e.printStackTrace();}
                } else {
                    AcNotification notification = new AcNotification();
                    notification.showAlertDialog(LoginScreen.this,
                            R.string.noNetworkConnection, null, "OK", null, false, false
                            , null, null,true);
                }
            }
        });
        try{
        // A message saved by a failed auto-login (see AutoLoginAsynk) is shown once, then cleared
        // right away so it does not appear on later launches.
        if(preferences.getString("Show_Login_Error_Message",null)!=null) {
            showAlertDialog(0, preferences.getString("Show_Login_Error_Message", null),"OK", null, false);
            SharedPreferences ps = getSharedPreferences("LoginScreen", 0);
            SharedPreferences.Editor editor = ps.edit();
            editor.putString("Show_Login_Error_Message", null);
            editor.apply();

            // A saved 206 response carries captcha HTML. The same img-src extraction as in
            // showLoginFailError puts the image on screen and clears the password field.
            // capdispCount is not raised here, so the login button's captcha check stays off until
            // a failure in this session shows a captcha.
            if (ps.getString("captcha", null) != null) {
                DownloadImage mdownloadImage = new DownloadImage();
                // Captures the src value up to its closing quote. The loop keeps the last match,
                // so with two img tags the second URL is downloaded. With no match, img_url stays
                // empty.
                final Pattern pattern = Pattern.compile("<img src=\"([^\"]+)");
                final Matcher matcher = pattern.matcher(ps.getString("captcha",""));
                String img_url = "";
                while (matcher.find()) {
                    img_url = matcher.group(1);
                }
                Bitmap imgbm = mdownloadImage.Download(img_url);
                ImageView img = (ImageView) findViewById(R.id.captcha_img);
                img.setImageBitmap(imgbm);
                img.setVisibility(View.VISIBLE);
                EditText txtcaptcha = ((EditText) findViewById(R.id.txtLoginCaptcha));
                txtcaptcha.setVisibility(View.VISIBLE);
                txtcaptcha.setText("");
                ((EditText)findViewById(R.id.login_pwd_user)).setText("");
                row_captcha.setVisibility(View.VISIBLE);
                // The captcha key is removed after use, so the image appears only on this start.
                SharedPreferences.Editor editor2 = ps.edit();
                editor2.putString("captcha", null);
                editor2.apply();
            }
        }
        }catch (Exception e){e.printStackTrace();}
    }

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 123 is the accounts request; denial is checked against GET_ACCOUNTS. When
        // it is granted, every device account whose name matches emailPattern is offered in the
        // email autocomplete. If none match, no adapter is set.
        if (requestCode==123) {
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Account[] accounts = AccountManager.get(this).getAccounts();
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        String possibleEmail = account.name;
                        emailIds.add(possibleEmail);
                    }
                }

                if(emailIds.size()>0){
                    String[] emailArray = emailIds.toArray(new String[emailIds.size()]);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_row_item, emailArray);
                    txt_email.setAdapter(adapter);
                }
            } else {
                // shouldShowRequestPermissionRationale returns false after the user has refused
                // with "don't ask again". In that case the only way to grant access is the system
                // settings page, which this dialog offers.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)){
                    androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage(getString(R.string.never_ask_again_msg_account_permission));
                    alertBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name opens this app's own
                            // details page in settings.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    androidx.appcompat.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                }
            }
        }
}

@Override
protected void onResume() {
        super.onResume();
    }

    /**
     * Starts cls on top of the parent stack declared for it in the manifest, so Back leads to its
     * parents instead of leaving the app. It then finishes the activity that was started with
     * finishRequestCode; every call here passes 15.
     */
    private void launchActivity(int finishRequestCode,Class<?> cls,Bundle extras){
        Intent upIntent = new Intent(getApplicationContext(), cls);
        upIntent.putExtras(extras);
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(upIntent);
        stackBuilder.startActivities();
        finishActivity(finishRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's callbacks fire only when activity results are passed to its CallbackManager.
        // It is null if onCreate returned before creating it.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

        // Code 16 is used for both FreScreenOne and HomeScreen, so returning from either one
        // closes the login screen.
        if (requestCode == 16) {
            finish();
        }
        if(requestCode==999){
            // Results from the Google sign-in intent started with code 999, from the button or
            // from the 233 retry dialog.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Google_Con_failed", "onConnectionFailed:" + connectionResult);
    }

    /**
     * Maps a failure code to a message. 204 and 211 share one string, and any unlisted code gives
     * "System Error". Example: 212 gives "User has been banned", 999 gives "System Error". The
     * long is cast to int before the switch.
     */
    private String getErrorMesage(long error_code) {
        String error_message;
        switch ((int) error_code) {
            case 206:
                error_message = "Please enter the correct confirmation code.";
                break;
            case 203:
                error_message = "Invalid Password";
                break;
            case 204:
            case 211:
                error_message = getResources().getString(R.string.email_id_ntreg_msg);
                break;
            case 205:
                error_message = "User does not have member role";
                break;
            case 210:
                error_message = getResources().getString(R.string.account_not_activated);
                break;
            case 212:
                error_message = "User has been banned";
                break;
            default:
                error_message = "System Error";
                break;
        }
        return error_message;
    }

    private void showLoginFailError(final InvalidLoginCredentials ex, long error_code, String responsemessage){
        // Runs on the UI thread: callers reach it through onProgressUpdate or runOnUiThread. The
        // mapped message is used only for the 205 dialog. Every other code builds its own dialog
        // or redirect below.
        String error_message = getErrorMesage(error_code);

        if (error_code==205){
            showAlertDialog(0,error_message,"OK",null,false);
            return;
        }
        // Wrong password (203). A non-empty exception message is captcha HTML, so the captcha row
        // is shown and the keyboard action becomes "next" to move on to the captcha field. An
        // empty message sets the "done" action. The reset-password dialog follows in both cases.
        if(error_code==203){
            password_hits_count++;
            try{
                // A null message throws here. The catch below still lets the analytics call and
                // the reset-password dialog run.
                if(ex.getMessage().length()>0){
                    pwd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    String imgUrl=ex.getMessage();
                    capdispCount++;
                    DownloadImage mdownloadImage = new DownloadImage();
                    final Pattern pattern = Pattern.compile("<img src=\"([^\"]+)");
                    final Matcher matcher = pattern.matcher(imgUrl);
                    String img_url = "";
                    while (matcher.find())
                    {
                        img_url = matcher.group(1);
                    }
                    Bitmap imgbm = mdownloadImage.Download(img_url);
                    ImageView img = (ImageView) findViewById(R.id.captcha_img);
                    img.setImageBitmap(imgbm);
                    img.setVisibility(View.VISIBLE);
                    EditText txtcaptcha = ((EditText)findViewById(R.id.txtLoginCaptcha));
                    txtcaptcha.setVisibility(View.VISIBLE);
                    txtcaptcha.setText("");
                    ((EditText)findViewById(R.id.login_pwd_user)).setText("");
                    row_captcha.setVisibility(View.VISIBLE);

                }else{
                    pwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            ACHelper.setAnalayticUserActions("Login_Failure",LoginScreen.this);
            AcNotification notification = new AcNotification();
            // Choice 2 from AcNotification opens ForgotPassword. Any other choice only closes the
            // dialog.
            notification.showAlertDialog(LoginScreen.this, 0, Html.fromHtml("If you have forgotten your password,\nwe can help you to reset it. "),
                    "RESET PASSWORD", "CLOSE", true,false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                Intent forgotPwdIntent = new Intent(LoginScreen.this, ForgotPassword.class);
                                startActivity(forgotPwdIntent);
                            }
                        }
                    }
                    ,null,false);
        }else if (error_code == 211) {
            // Unregistered email or mobile (211). Choice 2 opens SignUp with the typed address
            // filled in.
            ACHelper.setAnalayticUserActions("Login_Failure With Email",LoginScreen.this);
            AcNotification notification = new AcNotification();
            notification.showAlertDialog(LoginScreen.this, 0, Html.fromHtml(getResources().getString(R.string.email_id_ntreg_msg)),
                    "REGISTER", "CLOSE", true,false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                Intent forgotPwdIntent = new Intent(LoginScreen.this, SignUp.class);
                                forgotPwdIntent.putExtra("email_value", uname.getText().toString().trim());
                                startActivity(forgotPwdIntent);
                            }
                        }
                    }
                    ,null,false);
        } else if(error_code==210){
            AcNotification notification = new AcNotification();
            // Account not activated (210). The listener ignores which button was chosen and always
            // opens OTP verification in sign-up mode for the typed address.
            notification.showAlertDialog(LoginScreen.this, R.string.account_not_activated, Html.fromHtml(""), null, "OK", false,false
                    ,new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {

                            Intent forgotPwdIntent = new Intent(LoginScreen.this, VerifyOtp.class);
                            forgotPwdIntent.putExtra("email",uname.getText().toString().trim());
                            forgotPwdIntent.putExtra("signup", true);
                            startActivity(forgotPwdIntent);
                        }
                    },null,false);
        }else if (error_code == 402) {
            // Code 402 means no community. This screen is finished before SearchCommunityActivity
            // starts.
            Log.e("No", "Community");
            finish();
            Intent sibintent = new Intent(this, SearchCommunityActivity.class);
            startActivity(sibintent);
        } else if (error_code == 204) {
            showAlertDialog(R.string.loginFailed, "", "Try Again", null, false);
        }else if (error_code==218){
            // Code 218 shows the server's message as it stands.
            showAlertDialog(0, ex.getMessage(), "OK", null, false);
        }
        else if(error_code==207){
            openTermsAndConditionsIntent();
        }
        else if(error_code==212){
            showAlertDialog(0, " User has been banned", "OK", null, false);
        }
        else if (error_code==252){
            // Code 252: the exception message is passed whole as the "data" extra to
            // MemberWelcome. CLEAR_TOP closes any activities above an existing MemberWelcome.
            String data=ex.getMessage();
            finish();
            Intent sibintent = new Intent(this, MemberWelcome.class);
            sibintent.putExtra("data", data.toString());
            sibintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(sibintent);

        } else if (error_code==206){
            // Wrong confirmation code (206). A non-empty message is captcha HTML to display. An
            // empty one only shows the retry dialog.
            if (ex.getMessage().length() > 0) {
                // set once the captcha is shown, so no second dialog follows
                boolean captchaShown = false;
                name = ex.getMessage();
                if (!name.equals("")) {

                    capdispCount++;
                    DownloadImage mdownloadImage = new DownloadImage();
                    final Pattern pattern = Pattern.compile("<img src=\"([^\"]+)");
                    final Matcher matcher = pattern.matcher(name);
                    String img_url = "";
                    while (matcher.find()) {
                        img_url = matcher.group(1);
                    }
                    Bitmap imgbm = mdownloadImage.Download(img_url);
                    ImageView img = (ImageView) findViewById(R.id.captcha_img);
                    img.setImageBitmap(imgbm);
                    img.setVisibility(View.VISIBLE);
                    EditText txtcaptcha = ((EditText) findViewById(R.id.txtLoginCaptcha));
                    txtcaptcha.setVisibility(View.VISIBLE);
                    txtcaptcha.setText("");
                    ((EditText) findViewById(R.id.login_pwd_user)).setText("");
                    row_captcha.setVisibility(View.VISIBLE);
                    showAlertDialog(0, "Please enter the correct confirmation code.", "Try Again", null, false);
                    captchaShown = true;
                }
                // The pre-increment runs before the && test, so the counter rises even when a
                // captcha was shown. Example: count 0 and a captcha displayed gives count 1,
                // captchaShown true, and no second dialog.
                if(++password_hits_count < 2 && !captchaShown){
                    showAlertDialog(0,"Invalid Password","OK",null,false);
                }
            }else{
                showAlertDialog(0, "Please enter the correct confirmation code.", "Try Again", null, false);
            }
        } else if(error_code==233){
            // Code 233 is raised by LoginAsynk when the server rejects the Google auth code. The
            // guard is cleared so the retry button can start a new sign-in intent.
            is_google_clicked=false;
            AcNotification notification = new AcNotification();
            notification.showAlertDialog(LoginScreen.this,R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false
                    , new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                if (ACHelper.isConnected(mContext)) {
                                    try {
                                        if (!is_google_clicked) {
                                            is_google_clicked = true;
                                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                                            startActivityForResult(signInIntent, 999);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();}
                                } else {
                                    AcNotification notification = new AcNotification();
                                    notification.showAlertDialog(LoginScreen.this,
                                            R.string.noNetworkConnection, null, "OK", null, false, false
                                            , null, null,true);
                                }
                            }
                        }
                    },null,true);
            // Connects the shared client and, once connected, signs the Google account out, so the
            // next attempt starts from a signed-out state. The callback unregisters itself first
            // so it runs for one connection only.
            if(ACAndroidApplication.mGoogleApiClient!=null) {
                ACAndroidApplication.mGoogleApiClient.connect();
                ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        ACAndroidApplication.mGoogleApiClient.unregisterConnectionCallbacks(this);
                        if (ACAndroidApplication.mGoogleApiClient.isConnected()) {
                            Auth.GoogleSignInApi.signOut(ACAndroidApplication.mGoogleApiClient).setResultCallback(
                                    new ResultCallback<Status>() {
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
        }
        else if(error_code==236){
            // Code 236: the mobile number is linked to more than one account.
            showAlertDialog(0,getResources().getString(R.string.multiple_assoc_mobile_msg), "OK", null, false);
        }else if(error_code==235){
            // Code 235: the dialog body is responsemessage, which is empty when the call comes
            // from an auto-login task. VERIFY parses the exception message as JSON with a "result"
            // object. If that object has any keys, VerifyOtp opens with the typed email and the
            // result's email; a JSON "null" becomes an empty string.
            final String response = ex.getMessage();
            AcNotification notification = new AcNotification();
            notification.showAlertDialog(this, 0, Html.fromHtml(responsemessage),
                    "VERIFY", "CLOSE", true,false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    JSONObject resultObj = new JSONObject(String.valueOf(jobj.getJSONObject("result")));
                                    if(resultObj.length()!=0){

                                        Intent forgotPwdIntent = new Intent(LoginScreen.this, VerifyOtp.class);
                                        forgotPwdIntent.putExtra("email",txt_email.getText().toString());
                                        forgotPwdIntent.putExtra("email_encoded", (resultObj.getString("email")!=null && !resultObj.getString("email").equals("null"))?resultObj.getString("email"):"");
                                        startActivity(forgotPwdIntent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                    ,null,false);

        }else {
            // Any code not listed above, including codes handled only in getErrorMesage such as
            // 211's sibling 204 path aside, shows "System Error".
            showAlertDialog(0, "System Error", "OK", null, false);
        }
    }

    private void openTermsAndConditionsIntent(){
        // The login screen is finished before TermsAndConditions opens. CLEAR_TOP closes any
        // activities above an existing instance.
        finish();
        Intent sibintent = new Intent(LoginScreen.this, TermsAndConditions.class);
        sibintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(sibintent);
    }

    //------------Login Screen-----------AsyncTask----------------------//

    protected class LoginAsynk extends AsyncTask<String, InvalidLoginCredentials, Boolean> {

        /**
         * One LoginAsynk handles a single attempt. Failures are passed as InvalidLoginCredentials
         * through publishProgress so that showLoginFailError runs on the UI thread.
         */
        Bundle data =new Bundle();

        public LoginAsynk(){
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    data = msg.getData();
                    Toast.makeText(getBaseContext(), data.getString("ExpMsg"), Toast.LENGTH_SHORT).show();
                }
            };
            Message msg=new Message();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                // The splash screen covers the form while the request runs. Every failure path in
                // doInBackground closes it with finishActivity(15), and success closes it in
                // onPostExecute after HomeScreen starts.
                Intent splas_screen = new Intent(LoginScreen.this, SplashScreen.class);
                startActivityForResult(splas_screen, 15);

        }

        @Override
        protected Boolean doInBackground(String... param) {
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            try {
                // param[0] selects the mode. "0" is password login (email, password, captcha). "1"
                // is Facebook (token, user id). Any other number is Google (user id, server auth
                // code). Example: handleSignInResult calls execute("2", id, code), which reaches
                // the else branch.
                if (Integer.parseInt(param[0]) == 0) {
                    _objLogin.Login(param[1], param[2],param[3]);
                    ACHelper.setAnalayticUserActions("Login",LoginScreen.this);

                    getUserData();

                } else if(Integer.parseInt(param[0]) == 1){
                    _objLogin.fblogin(param[1], param[2]);
                    ACHelper.setAnalayticUserActions("Login",LoginScreen.this);
                    getUserData();
                }
                else{
                    String resultFlag;
                    // The server trades the Google auth code for token details. Status 234 means
                    // success, and the returned token_details and google_user_id are what glogin
                    // receives.
                    ServerConnection con = new ServerConnection("m_get_google_token_details");
                    con.addParams("google_user_id", param[1]);
                    con.addParams("auth_code", param[2]);
                    AppResponseBean response = con.getResponse(LoginScreen.this.mContext);
                    if(response.getStatusCode()==234){
                        JSONObject json=new JSONObject(response.getAppData());
                        JSONObject jsonObject=json.getJSONObject("google_token_result");
                        resultFlag=jsonObject.getString("token_details");
                        _objLogin.glogin(resultFlag,jsonObject.getString("google_user_id"));
                        getUserData();
                    }
                    else if (response.getStatusCode()!=234) {
                        finishActivity(15);
                        // Any other status becomes a made-up failure with code 233, which makes
                        // showLoginFailError offer a Google retry.
                        publishProgress(new InvalidLoginCredentials(null,null,233L));
                        return false;
                    }

                }
            } catch (InvalidLoginCredentials ex){
                finishActivity(15);
                // Server refusals are handed to the UI thread through onProgressUpdate instead of
                // being handled here.
                publishProgress(new InvalidLoginCredentials[] {ex});
                return false;
            } catch (ServerSystemException e) {
                finishActivity(15);
                Log.d(getLocalClassName(), e.getMessage(), e);
                // showAlertDialog posts to the UI thread itself, so these calls are allowed from
                // the worker thread. Here the success button is shown, labelled "Try Again".
                showAlertDialog(R.string.systemErrorMessage, "", "Try Again", null, true);
                return false;
            }catch (NoNetworkConnException e){
                finishActivity(15);
                Log.d(getLocalClassName(), e.getMessage(), e);
                showAlertDialog(R.string.noNetworkConnection,"","Try Again",null,false);
                return false;
            }
            catch (IOException | NotAuthorizedException e) {
                finishActivity(15);
                Log.d(getLocalClassName(), e.getMessage(), e);
                showAlertDialog(R.string.systemErrorMessage, "", "Try Again", null, false);
                return false;
            } catch (JSONException e){
                finishActivity(15);
                Log.d(getLocalClassName(), e.getMessage(), e);
                AcNotification notification = new AcNotification();
                notification.showAlertDialog(mContext, R.string.systemErrorMessage, Html.fromHtml(""), "Try Again", null, false, false
                        , null, null,null);
                return false;
            }
            // True only when the selected login, and getUserData after it, complete without
            // throwing.
            return true;
        }

        @Override
        protected void onProgressUpdate(InvalidLoginCredentials... values) {
            super.onProgressUpdate(values);
            // Only the first published value is read, since each failure publishes exactly one
            // exception.
            InvalidLoginCredentials ex = values[0];
            long error_code = ex.getErrorCode();
            String responsemessage=ex.getResponsemessage();
            showLoginFailError(ex, error_code,responsemessage);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On false nothing happens here, because each failure path has already closed the
            // splash and shown its dialog. HomeScreen uses code 16, so returning from it finishes
            // this screen.
            if (result){
                Intent ihome = new Intent(LoginScreen.this,HomeScreen.class);
                startActivityForResult(ihome,16);
                finishActivity(15);
            }
        }
    }

    //------Auto-----Login-----------------------------------//

    protected class AutoLoginAsynk extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs synchronously inside execute() from onCreate. If password credentials are
            // cached, the splash screen starts and this activity finishes straight away; the
            // background refresh still runs and starts the next screen.
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            if (_objLogin.hasCachedCredentials()) {
                Intent splas_screen = new Intent(LoginScreen.this, SplashScreen.class);
                if(isComplexSwitch){
                    splas_screen.putExtra("isComplexSwitch", true);
                    splas_screen.putExtra("req_comm_name",req_comm_name);
                }
                startActivityForResult(splas_screen, 15);
                finish();
            }
        }

        @Override
        protected Boolean doInBackground(String... param) {
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            try {
                // The cache is checked again on the worker thread. Without cached credentials the
                // task publishes nothing and returns null.
                if (_objLogin.hasCachedCredentials()){
                    if(comm_id!=null){
                        _objLogin.refreshLogin(comm_id,isComplexSwitch);
                    }
                    else {
                        _objLogin.refreshLogin();
                    }
                    getUserData();
                    // "0" tells onProgressUpdate to route to a notification target or HomeScreen.
                    publishProgress("0");
                }
            } catch (InvalidLoginCredentials ex) {
                // The splash is closed first, then 207, 402 and 252 redirect as in
                // showLoginFailError. Any other code is treated as a lost session.
                finishActivity(15);
                long error_code = ex.getErrorCode();
                if (error_code==207){
                    openTermsAndConditionsIntent();
                } else if (error_code == 402) {
                    Log.e("No", "Community");
                    finish();
                    Intent sibintent = new Intent(LoginScreen.this, SearchCommunityActivity.class);
                    startActivity(sibintent);
                } else if(error_code==252){
                    finish();
                    Intent sibintent = new Intent(LoginScreen.this, MemberWelcome.class);
                    sibintent.putExtra("data", ex.getMessage().toString());
                    sibintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sibintent);
                }
                else {
                    if(isAutoLogin) {
                        String error_message = getErrorMesage(error_code);
                        Context context = ACAndroidApplication.getContext();
                        // The report includes the stored user id, the failure code and the
                        // server's message. The Crashlytics user id is set from the same
                        // credentials, then the report is recorded as a Throwable.
                        LoginCredentials LoginPrefs = new ACCredentialDatasource(context).getCredentials();
                        String crashlytics="";
                        crashlytics+="User Id : "+LoginPrefs.getUserID()+"\n";
                        crashlytics+="Failure Code :"+error_code+"\n";
                        crashlytics+="Server Response:"+ex.getMessage()+"\n";
                        FirebaseCrashlytics.getInstance().setUserId(LoginPrefs.getUserID());
                        FirebaseCrashlytics.getInstance().recordException(new Throwable(crashlytics));
                        // Logs out completely, saves the mapped message (and the captcha HTML for
                        // 206) for the next LoginScreen, then opens the login page. The keys are
                        // written after the logout calls; onCreate reads them and clears them.
                        if (new ACLogin(LoginScreen.this).hasCachedCredentials()) {
                            LogoutRequest _objLogout = new LogoutRequest(LoginScreen.this);
                            _objLogout.clearDB();
                            _objLogout.clearPrefs();
                            _objLogout.clearGcmNotification();
                            SharedPreferences preferences = LoginScreen.this.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("Show_Login_Error_Message", error_message);
                            if (error_code == 206)
                                edit.putString("captcha", ex.getMessage());
                            edit.apply();
                            _objLogout.startLoginPage();
                        }
                    }
                }
            }
            catch (NoNetworkConnException e){
                finishActivity(15);
                // During a community switch, a missing network only shows a toast ("1"). Otherwise
                // "3" finishes this screen and opens NoNetworkActivity.
                if(isComplexSwitch){
                    publishProgress("1",getString(R.string.noNetworkConnection));
                }
                else
                  publishProgress("3");

            } catch (Exception e) {
                // Other errors only close the splash, with no message.
                finishActivity(15);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the action code published by doInBackground. For "1", values[1] is the
            // toast text.
            switch (Integer.parseInt(values[0])){
                case 0:
                    Bundle ex_Bundle= getIntent().getExtras();
                    // Routing by notify_target from the launch extras. An absent key reads as 0
                    // and falls through to the notifications list. Example: target 4 with
                    // is_pg_enabled 1 opens FinancialsActivity on tab 0; with any other value, tab
                    // 1.
                    if(ex_Bundle!=null && ex_Bundle.containsKey("launched_by_notif") && ex_Bundle.getBoolean("launched_by_notif")){
                        if(ex_Bundle.getInt("notify_target")==1){
                            launchActivity(15,NoticeView.class,ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==2){
                            launchActivity(15,TopicDetail.class,ex_Bundle);
                        } else if(ex_Bundle.getInt("notify_target")==4){
                            ex_Bundle.putInt("select_tab", (ex_Bundle.getInt("is_pg_enabled")==1)?0:1);
                            launchActivity(15,FinancialsActivity.class,ex_Bundle);
                        }else if(ex_Bundle.getInt("notify_target")==14){
                            // The complaint screen depends on authorization: users allowed the
                            // admin check URL get AdminCompDetail, everyone else gets
                            // ComplaintDetail.
                            if(authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))){
                                launchActivity(15,AdminCompDetail.class,ex_Bundle);
                            }
                            else{
                                launchActivity(15,ComplaintDetail.class,ex_Bundle);
                            }
                        }
                        else if(ex_Bundle.getInt("notify_target")==6){
                            launchActivity(15,MyStaffActivity.class,ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==16){
                            // getString is called only after containsKey, and "true" is matched in
                            // any case to pick the property view over the responses view.
                            if(ex_Bundle.containsKey("is_classified_post") && (ex_Bundle.getString("is_classified_post").equalsIgnoreCase("true"))){
                                launchActivity(15, ViewProperty.class, ex_Bundle);
                            }else{
                                launchActivity(15, MyResponse.class, ex_Bundle);
                            }
                        } else if(ex_Bundle.getInt("notify_target")==44){
                            // Target 44 falls back to HomeScreen when the bus list URL is not
                            // allowed.
                            if (authObj.isAllowed(rb.getString("m_my_bus_list_url")))
                                launchActivity(15, SchoolBus.class, ex_Bundle);
                            else{
                                launchActivity(15, HomeScreen.class, ex_Bundle);
                            }
                        }else if(ex_Bundle.getInt("notify_target")==13){
                            launchActivity(15, ViewGatePass.class, ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==3 || ex_Bundle.getInt("notify_target")==5){
                            // these targets open no screen
                        }else{
                            // Unlisted targets open the notifications list on top of its manifest
                            // parents, like launchActivity does.
                            Intent upIntent = new Intent(getApplicationContext(), Notification.class);
                            upIntent.putExtras(ex_Bundle);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.from(LoginScreen.this);
                            stackBuilder.addParentStack(Notification.class);
                            stackBuilder.addNextIntent(upIntent);
                            stackBuilder.startActivities();
                            finishActivity(15);
                        }
                    }else {
                        // A normal start, not from a notification, goes to HomeScreen under code
                        // 16, so returning from it finishes this screen.
                        Intent ihome = new Intent(LoginScreen.this, HomeScreen.class);
                        startActivityForResult(ihome, 16);
                        finishActivity(15);
                    }
                    break;
                case 1:
                    Toast.makeText(getBaseContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    openTermsAndConditionsIntent();
                    break;
                case 3:
                    // Finishes the login screen before NoNetworkActivity opens.
                    finish();
                    startActivity(new Intent(LoginScreen.this, NoNetworkActivity.class));
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    //-----------Gmail-------Auto-----Login-----------------------------------//
    protected class AutoGLoginAsynk extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same as AutoLoginAsynk but for cached Google credentials. The splash uses code 50,
            // and this screen is not finished here, so it stays underneath.
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            if (_objLogin.hasGCachedCredentials()) {
                Intent splas_screen = new Intent(LoginScreen.this, SplashScreen.class);
                if(isComplexSwitch){
                    splas_screen.putExtra("isComplexSwitch", true);
                    splas_screen.putExtra("req_comm_name",req_comm_name);
                }
                startActivityForResult(splas_screen, 50);
            }
        }

        @Override
        protected Boolean doInBackground(String... param) {
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            try {
                // The cached check and refresh follow the same rules as the password auto-login,
                // including the choice between a community-specific and a plain refresh.
                if (_objLogin.hasGCachedCredentials()){
                    if (comm_id != null) {
                        _objLogin.refreshLogin(comm_id,isComplexSwitch);
                    } else
                        _objLogin.refreshLogin();
                    getUserData();
                    publishProgress("0");
                }
            }  catch (InvalidLoginCredentials ex) {
                // The code 50 splash is closed before handling. 207, 402 and 252 redirect as in
                // the password path.
                finishActivity(50);
                long error_code = ex.getErrorCode();

                if (error_code == 207) {
                    openTermsAndConditionsIntent();
                } else if (error_code == 402) {
                    Log.e("No", "Community");
                    finish();
                    Intent sibintent = new Intent(LoginScreen.this, SearchCommunityActivity.class);
                    startActivity(sibintent);

                }else if(error_code==252){
                    finish();
                    Intent sibintent = new Intent(LoginScreen.this, MemberWelcome.class);
                    sibintent.putExtra("data", ex.getMessage().toString());
                    sibintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sibintent);
                }
                else{
                    final InvalidLoginCredentials failure = ex;
                    final long failureCode = error_code;
                    // Other failures go to showLoginFailError on the UI thread with an empty
                    // response message. The password path logs out instead. For code 235, this
                    // means the dialog body is empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginFailError(failure, failureCode, "");
                        }
                    });
                }
            }catch (NoNetworkConnException e){
                finishActivity(50);
                // The no-network reporting matches the password path, except that code 3 does not
                // finish this screen.
                if(isComplexSwitch){publishProgress("1",getString(R.string.noNetworkConnection));}
                else
                    publishProgress("3");
            } catch (Exception e) {
                finishActivity(50);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Routing matches AutoLoginAsynk. A normal start also records a "G+_Login" analytics
            // action and closes the code 50 splash.
            switch (Integer.parseInt(values[0])){
                case 0:
                    Bundle ex_Bundle= getIntent().getExtras();
                    if(ex_Bundle!=null && ex_Bundle.containsKey("launched_by_notif") && ex_Bundle.getBoolean("launched_by_notif")){
                        if(ex_Bundle.getInt("notify_target")==1){
                            launchActivity(15,NoticeView.class,ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==2){
                            launchActivity(15,TopicDetail.class,ex_Bundle);
                        } else if(ex_Bundle.getInt("notify_target")==4){
                            // The tab rule matches the password path: is_pg_enabled 1 selects tab
                            // 0, anything else tab 1.
                            ex_Bundle.putInt("select_tab", (ex_Bundle.getInt("is_pg_enabled")==1)?0:1);
                            launchActivity(15,FinancialsActivity.class,ex_Bundle);
                        }else if(ex_Bundle.getInt("notify_target")==14){
                            if(authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))){
                                launchActivity(15,AdminCompDetail.class,ex_Bundle);
                            }
                            else{
                                launchActivity(15,ComplaintDetail.class,ex_Bundle);
                            }
                        }
                        else if(ex_Bundle.getInt("notify_target")==6){
                            launchActivity(15,MyStaffActivity.class,ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==16){
                            if(ex_Bundle.containsKey("is_classified_post") && (ex_Bundle.getString("is_classified_post").equalsIgnoreCase("true"))){
                                launchActivity(15, ViewProperty.class, ex_Bundle);
                            }else{
                                launchActivity(15, MyResponse.class, ex_Bundle);
                            }
                        } else if(ex_Bundle.getInt("notify_target")==44){
                            if (authObj.isAllowed(rb.getString("m_my_bus_list_url")))
                                launchActivity(15, SchoolBus.class, ex_Bundle);
                            else{
                                launchActivity(15, HomeScreen.class, ex_Bundle);
                            }
                        }else if(ex_Bundle.getInt("notify_target")==13){
                            launchActivity(15, ViewGatePass.class, ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==3 || ex_Bundle.getInt("notify_target")==5){
                            // these targets open no screen
                        }else{
                            Intent upIntent = new Intent(getApplicationContext(), Notification.class);
                            upIntent.putExtras(ex_Bundle);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.from(LoginScreen.this);
                            stackBuilder.addParentStack(Notification.class);
                            stackBuilder.addNextIntent(upIntent);
                            stackBuilder.startActivities();
                            finishActivity(15);
                        }
                    }else {
                        // Logged as a Google sign-in action before HomeScreen opens.
                        ACHelper.setAnalayticUserActions("G+_Login",LoginScreen.this);
                        Intent ihome = new Intent(LoginScreen.this, HomeScreen.class);
                        startActivityForResult(ihome, 16);
                        finishActivity(50);
                    }
                    break;
                case 1:
                    Toast.makeText(getBaseContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Unlike the password path, this screen is not finished before
                    // NoNetworkActivity opens.
                    startActivity(new Intent(LoginScreen.this, NoNetworkActivity.class));
                    break;
            }
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    //-----------Facebook-------Auto-----Login-----------------------------------//
    protected class AutoFbLoginAsynk extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same as AutoGLoginAsynk but for cached Facebook credentials, also using splash code
            // 50 and leaving this screen open.
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            if (_objLogin.hasFbCachedCredentials()) {
                Intent splas_screen = new Intent(LoginScreen.this, SplashScreen.class);
                if(isComplexSwitch){
                    splas_screen.putExtra("isComplexSwitch", true);
                    splas_screen.putExtra("req_comm_name",req_comm_name);
                }
                startActivityForResult(splas_screen, 50);
            }
        }

        @Override
        protected Boolean doInBackground(String... param) {
            ACLogin _objLogin = new ACLogin(LoginScreen.this);
            try {

                // The refresh rules match the other auto-login tasks.
                if (_objLogin.hasFbCachedCredentials()){
                    if(comm_id!=null){
                        _objLogin.refreshLogin(comm_id,isComplexSwitch);}
                    else
                        _objLogin.refreshLogin();
                    getUserData();
                    publishProgress("0");
                }
            } catch (InvalidLoginCredentials ex) {
                // Failure handling matches the Google task: redirects for 207, 402 and 252,
                // otherwise showLoginFailError on the UI thread with an empty response message.
                finishActivity(50);
                long error_code = ex.getErrorCode();
                if (error_code == 207) {
                    openTermsAndConditionsIntent();
                } else if (error_code == 402) {
                    Log.e("No", "Community");
                    finish();
                    Intent sibintent = new Intent(LoginScreen.this, SearchCommunityActivity.class);
                    startActivity(sibintent);

                }else if(error_code==252){
                    finish();
                    Intent sibintent = new Intent(LoginScreen.this, MemberWelcome.class);
                    sibintent.putExtra("data", ex.getMessage().toString());
                    sibintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sibintent);
                }
                else {
                    final InvalidLoginCredentials failure = ex;
                    final long failureCode = error_code;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginFailError(failure, failureCode, "");
                        }
                    });
                }
            }catch (NoNetworkConnException e){
                finishActivity(50);
                if(isComplexSwitch){publishProgress("1",getString(R.string.noNetworkConnection));}
                else
                  publishProgress("3");
            } catch (Exception e) {
                finishActivity(50);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Routing matches the other auto-login tasks. A normal start records "Fb_Login" before
            // HomeScreen opens.
            switch (Integer.parseInt(values[0])){
                case 0:
                    Bundle ex_Bundle= getIntent().getExtras();
                    if(ex_Bundle!=null && ex_Bundle.containsKey("launched_by_notif") && ex_Bundle.getBoolean("launched_by_notif")){
                        if(ex_Bundle.getInt("notify_target")==1){
                            launchActivity(15,NoticeView.class,ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==2){
                            launchActivity(15,TopicDetail.class,ex_Bundle);
                        } else if(ex_Bundle.getInt("notify_target")==4){
                            // Same tab choice from is_pg_enabled as in the other tasks.
                            ex_Bundle.putInt("select_tab", (ex_Bundle.getInt("is_pg_enabled")==1)?0:1);
                            launchActivity(15,FinancialsActivity.class,ex_Bundle);
                        }else if(ex_Bundle.getInt("notify_target")==14){
                            if(authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))){
                                launchActivity(15,AdminCompDetail.class,ex_Bundle);
                            }
                            else{
                                launchActivity(15,ComplaintDetail.class,ex_Bundle);
                            }
                        }
                        else if(ex_Bundle.getInt("notify_target")==6){
                            launchActivity(15,MyStaffActivity.class,ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==16){
                            if(ex_Bundle.containsKey("is_classified_post") && (ex_Bundle.getString("is_classified_post").equalsIgnoreCase("true"))){
                                launchActivity(15, ViewProperty.class, ex_Bundle);
                            }else{
                                launchActivity(15, MyResponse.class, ex_Bundle);
                            }
                        } else if(ex_Bundle.getInt("notify_target")==44){
                            if (authObj.isAllowed(rb.getString("m_my_bus_list_url")))
                                launchActivity(15, SchoolBus.class, ex_Bundle);
                            else{
                                launchActivity(15, HomeScreen.class, ex_Bundle);
                            }
                        }else if(ex_Bundle.getInt("notify_target")==13){
                            launchActivity(15, ViewGatePass.class, ex_Bundle);
                        }
                        else if(ex_Bundle.getInt("notify_target")==3 || ex_Bundle.getInt("notify_target")==5){
                            // these targets open no screen
                        }else{
                            Intent upIntent = new Intent(getApplicationContext(), Notification.class);
                            upIntent.putExtras(ex_Bundle);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.from(LoginScreen.this);
                            stackBuilder.addParentStack(Notification.class);
                            stackBuilder.addNextIntent(upIntent);
                            stackBuilder.startActivities();
                            finishActivity(15);
                        }
                    }else {
                        // Logged as a Facebook sign-in action before HomeScreen opens under code
                        // 16.
                        ACHelper.setAnalayticUserActions("Fb_Login",LoginScreen.this);
                        Intent ihome = new Intent(LoginScreen.this, HomeScreen.class);
                        startActivityForResult(ihome, 16);
                        finishActivity(50);
                    }
                    break;
                case 1:
                    Toast.makeText(getBaseContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    startActivity(new Intent(LoginScreen.this, NoNetworkActivity.class));
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    private void getUserData() throws  ServerSystemException, NotAuthorizedException, NoNetworkConnException {
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Google_Signin", "handleSignInResult:" + result.isSuccess());
        // A successful result with an account sends the Google user id and the server auth code
        // requested in onCreate to LoginAsynk mode "2". Any other result, such as a cancel, clears
        // the guard and signs the Google account out once the shared client connects.
        if (result.isSuccess() && result.getSignInAccount()!=null)
        {
            is_google_clicked=false;
            // Signed in successfully, verify on server.
            GoogleSignInAccount acct = result.getSignInAccount();
            new LoginAsynk().execute("2",acct.getId(),acct.getServerAuthCode());
        }
        else {
            is_google_clicked=false;
            // The callback unregisters itself on its first connection, so the sign-out runs once
            // for each failed result.
            if(ACAndroidApplication.mGoogleApiClient!=null) {
                ACAndroidApplication.mGoogleApiClient.connect();
                ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        ACAndroidApplication.mGoogleApiClient.unregisterConnectionCallbacks(this);
                        if (ACAndroidApplication.mGoogleApiClient.isConnected()) {
                            Auth.GoogleSignInApi.signOut(ACAndroidApplication.mGoogleApiClient).setResultCallback(
                                    new ResultCallback<Status>() {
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
        }
    }

    void showAlertDialog(final int code, final String text, final String successBtnName, final String cancelBtnName, final boolean isSuccessBtnVisible) {
        // Posts to the UI thread, so any thread may call it, including AsyncTask workers. The
        // dialog cannot be cancelled by touch or Back, so only the cancel button closes it.
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(LoginScreen.this);
                    final FrameLayout frameView = new FrameLayout(LoginScreen.this);
                    alert.setView(frameView);

                    alertDialog = alert.create();
                    alertDialog.setCancelable(false);

                    LayoutInflater inflater = alertDialog.getLayoutInflater();
                    View dialoglayout = inflater.inflate(R.layout.alert_dialog_layout, frameView);

                    TextView message = (TextView) dialoglayout.findViewById(R.id.message);
                    TextView cancelbutton = (TextView) dialoglayout.findViewById(R.id.cancel);
                    TextView successbutton = (TextView) dialoglayout.findViewById(R.id.success);
                    // A null successBtnName keeps the layout's own label. A null cancelBtnName
                    // gives the OK string.
                    if (successBtnName != null)
                        successbutton.setText(successBtnName);
                    cancelbutton.setText(cancelBtnName != null ? cancelBtnName : getString(R.string.ok));
                    // the layout's OK (btnCancel) belongs to the other dialogs that share it; this one closes from cancel
                    dialoglayout.findViewById(R.id.btnCancel).setVisibility(View.GONE);
                    successbutton.setVisibility(isSuccessBtnVisible ? View.VISIBLE : View.GONE);
                    // A positive code is a string resource id and replaces the text. Example:
                    // showAlertDialog(R.string.enter_captcha_msg, "", null, null, false) shows the
                    // resource message, hides the success button and labels the cancel button OK.
                    if (code > 0) {
                        message.setText(code);
                    } else {
                        message.setText(text);
                    }

                    cancelbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Reads the alertDialog field when tapped, and that field holds the
                            // dialog built most recently.
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    alertDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
