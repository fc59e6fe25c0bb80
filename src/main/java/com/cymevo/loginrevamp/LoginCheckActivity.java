/*
 * Runs the login entry screen, where the user enters a phone number or an email address and must
 * accept the terms before continuing. The action button starts CheckUserLoginStatus, which gets an
 * auth token and then the user's status, and uses the result to open the register, verify or
 * password screen or to show an inline error. Facebook and Google sign-in results go to
 * LoginWithSocialAsynk, which logs in through ACLogin and opens the home screen on success;
 * failure codes are routed through showLoginFailError. GetCountryCode fills countryCodes, which
 * backs the bottom-sheet country picker, whose chosen entry sets selected_country_code for phone
 * validation. isGoogleClicked and mobile_visible are shared by the click handlers, the callbacks
 * and the tasks.
 */
package com.cymevo.loginrevamp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACLogin;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.loginrevamp.searchComplex.SearchComplexActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.searchcomplex.TermsAndConditions;
import com.cymevo.server.CheckConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.Progressdialog;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginCheckActivity extends AppCompatActivity {
  /**
   * Receives every activity result through onActivityResult and passes the Facebook ones to the
   * callback registered on loginManager; it is created in onCreate after the click listeners are
   * set.
   */
  private CallbackManager callbackManager;
  @BindView(R.id.login_with_phone_no_layout)
  LinearLayout login_with_phone_no_layout;
  @BindView(R.id.login_with_email_layout)
  TextInputLayout login_with_email_layout;
  @BindView(R.id.mobile_number_edittext)
  AutoCompleteTextView mobile_number_edittext;
  @BindView(R.id.continue_with_btn)
  Button continue_with_btn;
  @BindView(R.id.continue_with_fb_btn)
  Button continue_with_fb_btn;
  @BindView(R.id.continue_with_google_btn)
  Button continue_with_google_btn;
  @BindView(R.id.action_button)
  TextView actionButton;
  @BindView(R.id.progress)
  ProgressBar progress;
  @BindView(R.id.button_progress)
  ProgressBar button_progress;
  @BindView(R.id.emailId)
  TextInputEditText emailId;
  @BindView(R.id.confirm_btn)
  RelativeLayout confirm_btn;
  @BindView(R.id.phone_error)
  TextView phone_error;
  /**
   * Assigned in onCreate after the Facebook button listener is set; the listener reads the field
   * only when clicked, so it is set by then.
   */
  private LoginManager loginManager;
  @BindView(R.id.root_layout)
  RelativeLayout root_layout;
  /**
   * Rebuilt each time the country picker opens, with the current list and the highlighted index.
   */
  CountryModelAdapter countryModelAdapter;

  /**
   * Stops a second Google sign-in intent from starting while one is pending; it is set just before
   * startActivityForResult and cleared on any sign-in result, on a launch exception and on error
   * code 233.
   */
  private Boolean isGoogleClicked = false;
  /**
   * Created in LoginWithSocialAsynk.onPreExecute and dismissed in its onPostExecute, so each
   * social login owns one dialog for its run.
   */
  Progressdialog progressdialog;
  @BindView(R.id.terms_checkbox)
  AppCompatCheckBox terms_checkbox;
  @BindView(R.id.terms_text)
  TextView terms_text;
  @BindView(R.id.country_codes_spinner)
  Spinner country_codes_spinner;
  @BindView(R.id.country_code_label)
  AutoCompleteTextView country_code_label;
  /**
   * Backs the country picker. Only GetCountryCode changes it: it clears the list before a fetch
   * and refills it on the main thread, so the list is empty while loading and stays empty if the
   * fetch fails.
   */
  private ArrayList<CountryModel> countryCodes;
  Context context;
  /**
   * Starts as "in" and is replaced by the chosen entry's phone country code; the action button
   * uppercases it as the region for phone validation.
   */
  String selected_country_code = "in";
  /**
   * Index of the last tapped row in the country picker; it starts at 0 and is applied only when
   * the picker's confirm button is pressed.
   */
  int pos = 0;
  /**
   * Records which input mode was used last, and is passed on as an extra to the verify and
   * password screens.
   */
  boolean mobile_visible = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_check);
    ButterKnife.bind(this);
    context = this;


    // When launched with exit=true the activity closes at once, and the return skips wiring any
    // views or starting any task.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.getBoolean("exit", false)) {
        finish();
        return;
      }
    }
    // Must run after ButterKnife.bind, because it writes into emailId and confirm_btn.
    getIntentData();
    // The reason a refused auto-login left (SplashActivity) is shown once.
    SharedPreferences loginPrefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);
    if (loginPrefs.getString("Show_Login_Error_Message", null) != null) {
      ACHelper.showSnackBar(context, root_layout, loginPrefs.getString("Show_Login_Error_Message", null), "", 1, 0);
      loginPrefs.edit().remove("Show_Login_Error_Message").apply();
    }

    // Created before the first fetch so that GetCountryCode.onPreExecute and the picker always see
    // a list, even an empty one.
    countryCodes = new ArrayList<>();
    new GetCountryCode().execute();
    // Swaps between the phone and email inputs, clears both error states and labels the button
    // with the other mode. Switching to phone fetches the countries again if the list is still
    // empty, for example after a failed first load. The button state is then re-checked because it
    // depends on which field is visible.
    continue_with_btn.setOnClickListener((View view) -> {
      if (login_with_phone_no_layout.getVisibility() == View.VISIBLE) {
        mobile_visible = false;
        login_with_phone_no_layout.setVisibility(View.GONE);
        login_with_email_layout.setVisibility(View.VISIBLE);
        continue_with_btn.setText("Continue with Phone");
        login_with_email_layout.setErrorEnabled(false);
        phone_error.setVisibility(View.GONE);
        login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
      } else if (login_with_email_layout.getVisibility() == View.VISIBLE) {
        mobile_visible = true;
        login_with_email_layout.setVisibility(View.GONE);
        login_with_phone_no_layout.setVisibility(View.VISIBLE);
        continue_with_btn.setText("Continue with Email");
        login_with_email_layout.setErrorEnabled(false);
        phone_error.setVisibility(View.GONE);
        login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
        if (countryCodes.size() <= 0) {
          new GetCountryCode().execute();
        }
      }
      checkTermsCond(terms_checkbox.isChecked());
    });

    // Any edit clears the phone error. The action button is enabled only for more than one
    // character with the terms accepted: "9" leaves it disabled, "98" enables it.
    mobile_number_edittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        phone_error.setVisibility(View.GONE);
        login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
        if (charSequence.toString().length() > 1 && terms_checkbox.isChecked()) {
          actionButton.setEnabled(true);
          confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
        } else {
          actionButton.setEnabled(false);
          confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    // Same rule as the phone field: editing clears the email error, and two or more characters
    // plus an accepted checkbox enable the action button.
    emailId.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        login_with_email_layout.setErrorEnabled(false);
        if (charSequence.toString().length() > 1 && terms_checkbox.isChecked()) {
          actionButton.setEnabled(true);
          confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
        } else {
          actionButton.setEnabled(false);
          confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    // Validates whichever input is visible, the phone by region and number through ACHelper and
    // the email by format, and also records the mode in mobile_visible.
    actionButton.setOnClickListener(view -> {
      String email_mobile;
      Boolean isValid;
      if (login_with_phone_no_layout.getVisibility() == View.VISIBLE) {
        mobile_visible = true;
        email_mobile = mobile_number_edittext.getText().toString();
        isValid = ACHelper.isValidPhoneNumber(LoginCheckActivity.this, selected_country_code.toUpperCase(), email_mobile);
      } else {
        mobile_visible = false;
        email_mobile = emailId.getText().toString();
        isValid = ACHelper.isEmailValid(email_mobile);
      }

      // A valid entry hides the keyboard and starts the status check, and clears any earlier
      // error. An invalid entry marks only the visible field: a red border and text for the phone,
      // or an error on the email layout.
      if (isValid) {
        ACHelper.hideKeyboard(LoginCheckActivity.this);
        login_with_email_layout.clearFocus();
        login_with_email_layout.setFocusableInTouchMode(false);
        new CheckUserLoginStatus(email_mobile).execute();
        login_with_email_layout.setErrorEnabled(false);
        phone_error.setVisibility(View.GONE);
        login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
      } else {
        if (login_with_phone_no_layout.getVisibility() == View.VISIBLE) {
          login_with_email_layout.setErrorEnabled(false);
          phone_error.setVisibility(View.VISIBLE);
          phone_error.setText("Enter valid Phone no");
          login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_red));
        } else {
          login_with_email_layout.setErrorEnabled(true);
          login_with_email_layout.setError("Enter valid email ID");
          phone_error.setVisibility(View.GONE);
          login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
        }
      }

    });

    // Asks Google sign-in for the email, a server auth code with force refresh set to true, and an
    // ID token, all against the client_id string resource.
    GoogleSignInOptions.Builder signInBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
    signInBuilder.requestEmail();
    signInBuilder.requestServerAuthCode(getResources().getString(R.string.client_id), true);
    signInBuilder.requestIdToken(getResources().getString(R.string.client_id));
    GoogleSignInOptions gso = signInBuilder.build();
    GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
    // enableAutoManage ties the client's connection to this activity's lifecycle. The built client
    // is kept in a static field of the application so that the sign-in and sign-out code here can
    // reach it.
    apiClientBuilder.enableAutoManage(this, null);
    apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
    ACAndroidApplication.mGoogleApiClient = apiClientBuilder.build();
    continue_with_fb_btn.setVisibility(View.VISIBLE);
    // Checks the network first and then the terms checkbox, and only then asks Facebook for the
    // public_profile and email permissions.
    continue_with_fb_btn.setOnClickListener(view -> {
      if (ACHelper.isConnected(LoginCheckActivity.this)) {
        if (terms_checkbox.isChecked()) {
          loginManager.logInWithReadPermissions(LoginCheckActivity.this, Arrays.asList("public_profile", "email"));
        } else {
          ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, "Please accept the terms and privacy policy to continue", "", 1, 0);
        }
      } else {
        ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
      }
    });
    // Uses the same network and terms checks. The isGoogleClicked flag lets only one sign-in
    // intent start at a time, and request code 999 matches the check in onActivityResult.
    continue_with_google_btn.setOnClickListener(view -> {
      if (ACHelper.isConnected(LoginCheckActivity.this)) {
        if (terms_checkbox.isChecked()) {

          try {
            if (!isGoogleClicked) {
              isGoogleClicked = true;
              Intent googleSignIn = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
              startActivityForResult(googleSignIn, 999);
            }
          } catch (Exception e) {
            // Resets the flag when launching fails, so a later click can try again.
            isGoogleClicked = false;

            e.printStackTrace();
          }
        } else {
          ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, "Please accept the terms and privacy policy to continue", "", 1, 0);
        }
      } else {
        ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
      }
    });
    callbackManager = CallbackManager.Factory.create();

    loginManager = LoginManager.getInstance();

    // On success the Facebook token is passed as the second task parameter and the user id as the
    // third, and "1" selects the Facebook branch in LoginWithSocialAsynk.
    loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        // login on the background
        String id = loginResult.getAccessToken().getUserId();
        String token = loginResult.getAccessToken().getToken();
        new LoginWithSocialAsynk().execute("1", token, id);

      }

      @Override
      public void onCancel() {
        ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, String.valueOf(getResources().getString(R.string.fb_login_cancelled_msg)), "", 1, 0);
      }

      // When offline this shows only the network message. Otherwise it shows the error and, if an
      // access token is still held, logs out and starts the Facebook login again, but only while a
      // connection is present.
      @Override
      public void onError(FacebookException e) {
        boolean isNetworkConnected = (new CheckConnection()).isConnected(getBaseContext());
        if (!isNetworkConnected) {
          ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
        } else {
          ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.fb_login_error), "", 1, 0);
          if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            if (ACHelper.isConnected(LoginCheckActivity.this)) {
              loginManager.logInWithReadPermissions(LoginCheckActivity.this, Arrays.asList("public_profile", "email"));
            } else {
              ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
            }
          }
        }
      }
    });

    // Only records the tapped row; the country selection changes when the picker's confirm button
    // is pressed.
    RecyclerViewClickListner listner = new RecyclerViewClickListner() {

      @Override
      public void onClick(View view, int position) {
        pos = position;
      }

    };


    // Builds a new bottom sheet on each click. The highlighted row is -1 when
    // selected_country_code is empty, and otherwise the last confirmed or tapped index pos.
    country_code_label.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BottomSheet bottomSheet = new BottomSheet(context);
        BottomSheetDialog dialog = bottomSheet.getBottomSheetDialog();

        final ListView listView = (ListView) dialog.findViewById(R.id.country_code_list);
        MaterialButton confirm = (MaterialButton) dialog.findViewById(R.id.bt_close);
        bottomSheet.setHeadingText("Country Code");
        bottomSheet.setButtonColor(selected_country_code.equals("") ? -1 : pos);
        countryModelAdapter = new CountryModelAdapter(countryCodes, LoginCheckActivity.this.context, listner, selected_country_code.equals("") ? -1 : pos);

        if (listView != null) {
          listView.setAdapter(countryModelAdapter);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // With an empty list, which happens while loading or after a failed fetch, the
            // selection is left as it was, but the sheet still closes. Otherwise the label reads
            // "name (country code)", so an entry named X with code Y shows as "X (Y)".
            if (countryCodes.size() > 0) {
              selected_country_code = countryCodes.get(pos).getPhone_country_code();
              country_code_label.setText(String.format("%s (%s)", countryCodes.get(pos).getName(), countryCodes.get(pos).getCountry_code()));
            }
            dialog.dismiss();

          }
        });
        dialog.show();
      }
    });
    ACHelper.setTerms(context, terms_text, "I accept the ", "Terms & Conditions ", "and", " Privacy Policy", " of " + getString(R.string.app_name), 0);
    // Each toggle of the checkbox re-runs the same enable rule used by the text watchers.
    terms_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        checkTermsCond(b);
      }
    });
  }

  /**
   * Reads optional extras: success_message is shown as a snackbar, and a non-empty email fills the
   * email field and enables the action button whatever state the terms checkbox is in.
   */
  private void getIntentData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("success_message")) {
        ACHelper.showSnackBar(context, root_layout, bundle.getString("success_message"), "", 0, 0);
      }
      if (bundle != null && bundle.containsKey("email") && !bundle.getString("email").equals("")) {

        emailId.setText(bundle.getString("email"));
        actionButton.setEnabled(true);
        confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
      }
    }
  }

  /**
   * Turns a login failure code into a UI action. Most codes show a snackbar; 402 replaces this
   * screen with the complex search, 207 opens the terms, 252 opens RemindAdminActivity with the
   * exception message as "data", and 233 offers a Google retry. Codes with no branch, such as the
   * 401 from the Google flow, show the generic system error. The text from getErrorMesage is used
   * only by 205, 203, 206 and 235; 235 has no case there, so it shows default_system_error.
   */
  private void showLoginFailError(InvalidLoginCredentials ex, long code, String responseMessage) {
    String msg = getErrorMesage(code);
    if (code == 205) {
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, msg, "", 1, 0);
    } else if (code == 203) {
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, msg, "", 1, 0);
    } else if (code == 210) {


      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, String.valueOf(getResources().getString(R.string.account_not_activated)), "", 2, 0);

    } else if (code == 402) {
      // The activity finishes before the next screen starts, so back does not return here.
      finish();
      Intent intent = new Intent(this, SearchComplexActivity.class);
      intent.putExtra("show_back", "false");
      intent.putExtra("came_from", "splash");
      startActivity(intent);
    } else if (code == 204) {
      //       Email Id not registered
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.loginFailed), "", 1, 0);

    } else if (code == 218) {

      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.loginFailed), "", 1, 0);
    } else if (code == 207) {
      openTermsAndConditionsIntent();
    } else if (code == 212) {
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, " User has been banned", "", 1, 0);
    } else if (code == 252) {
      String aId = ex.getMessage();
      finish();
      Intent intent = new Intent(LoginCheckActivity.this, RemindAdminActivity.class);
      intent.putExtra("data", aId);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);

    } else if (code == 206) {
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, msg, "", 1, 0);
    } else if (code == 233) {
      // The flag is cleared first so that the Retry button can launch a new sign-in intent.
      isGoogleClicked = false;
      new AcNotification().showAlertDialog(LoginCheckActivity.this, 0, Html.fromHtml(getString(R.string.systemErrorMessage)), "Retry", "Close", true, false, new OnDialogClickListener() {
        @Override
        public void onDialogClick(int which) {
          // Only a dialog result of 2 relaunches sign-in, and it rechecks the connection and the
          // isGoogleClicked guard just as the Google button does.
          if (which == 2) {
            if (ACHelper.isConnected(LoginCheckActivity.this)) {
              try {
                if (!isGoogleClicked) {
                  isGoogleClicked = true;
                  Intent googleSignIn = Auth.GoogleSignInApi.getSignInIntent(ACAndroidApplication.mGoogleApiClient);
                  startActivityForResult(googleSignIn, 999);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.noNetworkConnection), "", 1, 0);
            }
          }
        }
      }, null, false);

      // Connects the shared client and signs it out once it is connected, so the next attempt
      // starts from a signed-out Google state. The callback unregisters itself first so it runs
      // only once, and the sign-out result is ignored.
      if (ACAndroidApplication.mGoogleApiClient != null) {
        ACAndroidApplication.mGoogleApiClient.connect();
        ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
          @Override
          public void onConnected(Bundle bundle) {
            ACAndroidApplication.mGoogleApiClient.unregisterConnectionCallbacks(this);
            if (ACAndroidApplication.mGoogleApiClient.isConnected()) {
              Auth.GoogleSignInApi.signOut(ACAndroidApplication.mGoogleApiClient)
                      .setResultCallback(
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
    } else if (code == 236) {
      new AcNotification().showAlertDialog(LoginCheckActivity.this, 0, Html.fromHtml(getResources().getString(R.string.multiple_assoc_mobile_msg)), "OK", null, false, false, null, null, false);
    } else if (code == 235) {
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, msg, "", 1, 0);
    } else {
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.system_error), "", 1, 0);
    }
  }

  /**
   * The long code is cast to int for the switch, and any code without a case keeps
   * default_system_error. Codes 204 and 211 share the same not-registered text.
   */
  private String getErrorMesage(long code) {
    String msg = getResources().getString(R.string.default_system_error);
    switch ((int) code) {
      case 204:
        msg = getResources().getString(R.string.email_id_ntreg_msg);
        break;
      case 205:
        msg = getResources().getString(R.string.user_does_not_have_member_role);
        break;
      case 203:
        msg = getResources().getString(R.string.invalid_password);
        break;
      case 210:
        msg = getResources().getString(R.string.account_not_activated);
        break;
      case 211:
        msg = getResources().getString(R.string.email_id_ntreg_msg);
        break;
      case 212:
        msg = getResources().getString(R.string.user_has_been_banned);
        break;
      case 206:
        msg = getResources().getString(R.string.enter_correct_otp);
        break;
      default:
        break;
    }
    return msg;
  }

  private void openTermsAndConditionsIntent() {
    Intent intent = new Intent(LoginCheckActivity.this, TermsAndConditions.class);
    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing terms screen in the task and closes any
    // activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Called from doInBackground on a worker thread, so the snackbar is posted to the UI thread.
   */
  private void showToastMessage(final String string) {
    runOnUiThread(() -> ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, string, "", 1, 0));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the Facebook callback manager first; only request code 999 is then read
    // as a Google sign-in result.
    if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 999) {
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      handleSignInResult(result);
    }
  }

  /**
   * Success needs both a successful result and a non-null account. The account id becomes
   * params[1] and the server auth code params[2] of the Google branch, which sends both to
   * getGoogleToken.
   */
  private void handleSignInResult(GoogleSignInResult result) {

    if (result.isSuccess() && result.getSignInAccount() != null) {
      isGoogleClicked = false;
      GoogleSignInAccount signInAccount = result.getSignInAccount();
      new LoginWithSocialAsynk().execute("2", signInAccount.getId(), signInAccount.getServerAuthCode());
    } else {
      // On failure the flag is cleared and the client is signed out in the same
      // connect-then-sign-out way used for code 233, before the failure message is shown.
      isGoogleClicked = false;
      if (ACAndroidApplication.mGoogleApiClient != null) {
        ACAndroidApplication.mGoogleApiClient.connect();
        ACAndroidApplication.mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
          @Override
          public void onConnected(Bundle bundle) {
            ACAndroidApplication.mGoogleApiClient.unregisterConnectionCallbacks(this);
            if (ACAndroidApplication.mGoogleApiClient.isConnected()) {
              Auth.GoogleSignInApi.signOut(ACAndroidApplication.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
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
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, String.valueOf(getResources().getString(R.string.google_suignin_failed)), "", 1, 0);
    }

  }

  /**
   * Logs in with a social token. params[0] "1" selects Facebook, and any other number selects
   * Google. The task returns true only when no early return or exception happened. A null or false
   * result leaves the screen in place, because onPostExecute navigates only on TRUE.
   */
  protected class LoginWithSocialAsynk extends AsyncTask<String, InvalidLoginCredentials, Boolean> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressdialog = new Progressdialog(LoginCheckActivity.this.context);
      progressdialog.ShowprogressDialog();
    }

    @Override
    protected Boolean doInBackground(String... params) {

      ACLogin acLogin = new ACLogin(LoginCheckActivity.this);
      try {
        if (Integer.parseInt(params[0]) == 1) {
          // fblogin gets the Facebook token and then the user id, in the order the Facebook
          // callback passes them.
          acLogin.fblogin(params[1], params[2]);
          ACHelper.setAnalayticUserActions("Login", LoginCheckActivity.this);
        } else {
          // A synchronous call on the worker thread that exchanges the Google id and auth code
          // with the backend. A missing response or body is published as code 233, so the user
          // gets the Google retry dialog.
          Response<ApiResponse> googleResponse = APIClient.getInstance().getApiServices().getGoogleToken(params[1], params[2]).execute();
          if (googleResponse == null || googleResponse.body() == null) {

            publishProgress(new InvalidLoginCredentials(null, null, 233));
            return null;
          }
          ApiResponse googleResponseBody = googleResponse.body();
          // A system status of 401 is published as code 401. showLoginFailError has no branch for
          // it, so it shows the generic system error.
          if (googleResponseBody.getM_system_status_code() == 401) {

            publishProgress(new InvalidLoginCredentials(null, null, 401));
            return null;
          }
          int status = googleResponseBody.getM_app_response().getM_app_status_code();

          // Only app status 234 goes on to glogin. response_data must hold google_token_result
          // with token_details and google_user_id; if a key is missing, a JSONException is thrown
          // and the system error message is shown.
          if (status == 234) {
            JSONObject jsonObject1 = new JSONObject(googleResponseBody.getM_app_response().getM_response_data()).getJSONObject("google_token_result");
            String tokenString = jsonObject1.getString("token_details");
            String guid = jsonObject1.getString("google_user_id");
            acLogin.glogin(tokenString, guid);
          } else {
            // Any other status is treated like a missing response and published as code 233.
            finishActivity(15);
            publishProgress(new InvalidLoginCredentials(null, null, 233));
            return false;
          }

        }
      } catch (InvalidLoginCredentials ex) {
        finishActivity(15);
        publishProgress(ex);
        return false;
      } catch (ServerSystemException e) {
        finishActivity(15);

        showToastMessage(getResources().getString(R.string.systemErrorMessage));
        return false;
      } catch (NoNetworkConnException e) {
        finishActivity(15);

        showToastMessage(getResources().getString(R.string.noNetworkConnection));
        return false;
      } catch (NotAuthorizedException e) {
        showToastMessage(getResources().getString(R.string.notAuthorizedError));

        return false;

      } catch (IOException e) {
        finishActivity(15);
        showToastMessage(getResources().getString(R.string.noNetworkConnection));

        return false;
      } catch (JSONException e) {
        finishActivity(15);
        showToastMessage(getResources().getString(R.string.systemErrorMessage));
        return false;
      }


      return true;
    }


    @Override
    protected void onProgressUpdate(InvalidLoginCredentials... values) {
      super.onProgressUpdate(values);
      // Only the first published exception is used; its code selects the branch in
      // showLoginFailError.
      InvalidLoginCredentials invalidLoginException = values[0];
      long code = invalidLoginException.getErrorCode();
      String responsemessage = invalidLoginException.getResponsemessage();
      showLoginFailError(invalidLoginException, code, responsemessage);

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
      super.onPostExecute(aBoolean);
      // The dialog is dismissed for every outcome, including null and false.
      progressdialog.DismissProgress();

      if (Boolean.TRUE.equals(aBoolean)) {
        Intent intent = new Intent(LoginCheckActivity.this, HomeScreenActivity.class);
        intent.putExtra("app_start_flag", true);
        // CLEAR_TOP with SINGLE_TOP reuses an existing home screen in the task instead of stacking
        // a new one, and this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
      }
    }
  }

  /**
   * Checks the entered user id with two calls in order: getAuthToken, then getUserStatus with the
   * new token. Results are published as an action code with a payload: 0 register, 1 verify, 2
   * inline error, 3 password screen, 4 token refresh. doInBackground always returns null, so only
   * onProgressUpdate acts on the result.
   */
  private class CheckUserLoginStatus extends AsyncTask<String, String, String> {
    String userId;

    public CheckUserLoginStatus(String s) {
      userId = s;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Swaps the action button for a spinner and disables it so the check cannot be started twice
      // while it runs; onPostExecute restores it.
      button_progress.setVisibility(View.VISIBLE);
      actionButton.setVisibility(View.GONE);
      actionButton.setEnabled(false);
    }

    @Override
    protected String doInBackground(String... strings) {
      try {

        // 86400L is passed to getAuthToken. A status of 200 stores the token under new_auth_token
        // in the LoginScreen preferences; commit writes it at once, which is acceptable on this
        // worker thread.
        Response<ApiResponse> response_authToken = APIClient.getInstance().getApiServices().getAuthToken(86400L).execute();
        if (response_authToken == null || response_authToken.body() == null) {
          publishProgress("4", getString(R.string.systemErrorMessage));
          return null;
        }
        ApiResponse responseBody_authToken = response_authToken.body();
        if (responseBody_authToken.getM_system_status_code() == 401) {
          publishProgress("2", getString(R.string.Authorizationrequired));
          return null;
        }
        int authTokenStatus = responseBody_authToken.getM_app_response().getM_app_status_code();
        String newAuthToken;
        if (authTokenStatus == 200) {
          JSONObject new_authToken = new JSONObject(responseBody_authToken.getM_app_response().getM_response_data());
          newAuthToken = new_authToken.getString("auth_token");
          SharedPreferences pref = getSharedPreferences("LoginScreen", MODE_PRIVATE);
          SharedPreferences.Editor edit = pref.edit();
          edit.putString("new_auth_token", newAuthToken);
          edit.commit();
        } else {
          publishProgress("2", getString(R.string.systemErrorMessage));
          return null;
        }
        Response<ApiResponseDynamic> response = APIClient.getInstance().getApiServices().getUserStatus(userId, newAuthToken).execute();
        // A missing response asks for a token refresh (code 4). A null body matches none of the
        // branches below, so nothing is published and only the button is restored.
        if (response == null) {
          publishProgress("4", getString(R.string.systemErrorMessage));
          return null;
        }
        ApiResponseDynamic responseBody = response.body();
        if (responseBody != null && responseBody.getM_system_status_code() == 401) {
          publishProgress("2", getString(R.string.notAuthorizedError));
          return null;
        }
        if (responseBody != null) {
          int status = responseBody.getM_app_response().getM_app_status_code();
          // For status 211, a user id that passes isValidMobile always gets the not-registered
          // message, even when registration is allowed. An email id goes to the register screen
          // when registration_allowed is true, and otherwise shows the server's message.
          if (status == 211) {
            JSONObject jsonObject = new JSONObject(responseBody.getM_app_response().getM_response_data().toString());
            Boolean aBoolean = jsonObject.getBoolean("registration_allowed");
            if (ACHelper.isValidMobile(userId)) {
              publishProgress("2", getString(R.string.mob_not_register));
              return null;
            }
            if (aBoolean) {
              // go to register user screen
              publishProgress("0", userId);
            } else {
              publishProgress("2", responseBody.getM_app_response().getM_app_status_msg());
            }
          } else if (status == 210) {
            // go to verify number screen
            publishProgress("1", userId);
          } else if (status == 500 || status == 212 || status == 236) {
            publishProgress("2", responseBody.getM_app_response().getM_app_status_msg());
          } else {
            // go to login password screen
            publishProgress("3", userId);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        publishProgress("4", getString(R.string.systemErrorMessage));
        return null;
      } catch (JSONException e) {
        e.printStackTrace();
        publishProgress("4", getString(R.string.systemErrorMessage));
        return null;
      }
      return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
      // values[0] holds the action code and values[1] the user id or the message.
      int status = Integer.parseInt(values[0]);
      switch (status) {
        case 0:
          //Register user
          Intent intent = new Intent(LoginCheckActivity.this, RegisterUserActivity.class).putExtra("email_value", values[1]);
          startActivity(intent);
          overridePendingTransition(android.R.anim.fade_in, 0);
          break;
        case 1:
          //Verify number
          Intent verifyNumberIntent = new Intent(LoginCheckActivity.this, VerifySecurityCode.class);
          // The same user id is passed as both email and email_encoded, together with flags that
          // mark a signup reached from login.
          verifyNumberIntent.putExtra("mobile_visible", mobile_visible);
          verifyNumberIntent.putExtra("email", values[1]);
          verifyNumberIntent.putExtra("email_encoded", values[1]);
          verifyNumberIntent.putExtra("signup", true);
          verifyNumberIntent.putExtra("came_from_login", true);
          startActivity(verifyNumberIntent);
          overridePendingTransition(android.R.anim.fade_in, 0);

          break;
        case 2:
          // show error
          if (login_with_phone_no_layout.getVisibility() == View.VISIBLE) {
            login_with_email_layout.setErrorEnabled(false);
            phone_error.setText(Html.fromHtml(values[1]));
            phone_error.setVisibility(View.VISIBLE);
            login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_red));
          } else {

            login_with_email_layout.setErrorEnabled(true);
            login_with_email_layout.setError(Html.fromHtml(values[1]));
            phone_error.setVisibility(View.GONE);
            login_with_phone_no_layout.setBackground(getResources().getDrawable(R.drawable.border_grey));
          }
          break;
        case 3:
          //Login with password
          Intent loginWithPasswordIntent = new Intent(LoginCheckActivity.this, LoginPasswordActivity.class);
          // values[1] here is the user id, so email and username carry the same value.
          loginWithPasswordIntent.putExtra("mobile_visible", mobile_visible);
          loginWithPasswordIntent.putExtra("email", values[1]);
          loginWithPasswordIntent.putExtra("username", userId);
          startActivity(loginWithPasswordIntent);
          break;
        // Code 4 only refreshes the stored auth token through GetAuthToken and shows its message
        // if there is one; the user has to press the action button again to repeat the status
        // check.
        case 4:
          //Call getAuthToken api
          new GetAuthToken().execute();
          break;
      }
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      // Runs after every outcome and re-enables the button without checking the terms box or the
      // input length.
      button_progress.setVisibility(View.GONE);
      actionButton.setVisibility(View.VISIBLE);
      actionButton.setEnabled(true);
    }
  }

  /**
   * Fetches a new auth token and stores it the same way as CheckUserLoginStatus. A non-200 status
   * stores nothing and shows nothing. Any published message appears as a snackbar; values[0] is
   * not read.
   */
  private class GetAuthToken extends AsyncTask<Void, String, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
      try {

        Response<ApiResponse> response_authToken = APIClient.getInstance().getApiServices().getAuthToken(86400L).execute();
        if (response_authToken == null || response_authToken.body() == null) {
          publishProgress("4", getString(R.string.systemErrorMessage));
          return null;
        }
        ApiResponse responseBody_authToken = response_authToken.body();
        if (responseBody_authToken.getM_system_status_code() == 401) {
          publishProgress("2", getString(R.string.Authorizationrequired));
          return null;
        }
        int authTokenStatus = responseBody_authToken.getM_app_response().getM_app_status_code();

        if (authTokenStatus == 200) {
          JSONObject new_authToken = new JSONObject(responseBody_authToken.getM_app_response().getM_response_data());
          String newAuthToken = new_authToken.getString("auth_token");
          SharedPreferences pref = getSharedPreferences("LoginScreen", MODE_PRIVATE);
          SharedPreferences.Editor edit = pref.edit();
          edit.putString("new_auth_token", newAuthToken);
          edit.commit();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        publishProgress("4", getString(R.string.systemErrorMessage));
      } catch (IOException e) {
        publishProgress("4", e.getMessage());
      }

      return null;


    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
      ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
    }
  }


  /**
   * Loads the country list into the task's own fetched list on the worker thread. It is copied
   * into countryCodes only on the main thread, from onProgressUpdate with status "0", so the
   * shared list is never changed off the UI thread.
   */
  private class GetCountryCode extends AsyncTask<String, String, String> {
    private final ArrayList<CountryModel> fetched = new ArrayList<>();

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (countryCodes != null)
        countryCodes.clear();
    }

    @Override
    protected String doInBackground(String... strings) {

      try {
        Response<ApiResponse> response = APIClient.getInstance().getApiServices().getCountry().execute();
        if (response == null) {
          publishProgress("1");
          return null;
        }
        ApiResponse responseBody = response.body();
        if (responseBody != null && responseBody.getM_system_status_code() == 401) {
          publishProgress("2");
          return null;
        }


        if (responseBody != null && responseBody.getM_app_response() != null) {
          int m_app_status_code = responseBody.getM_app_response().getM_app_status_code();
          // Each country_list entry needs country_id, country_name, phone_country_code and
          // country_code. One missing key throws a JSONException before "0" is published, so none
          // of the parsed entries reach countryCodes.
          if (m_app_status_code == 200) {
            JSONObject jsonObject = new JSONObject(responseBody.getM_app_response().getM_response_data());

            JSONArray jsonArray = jsonObject.getJSONArray("country_list");
            for (int index = 0; index < jsonArray.length(); index++) {
              JSONObject jsonObject1 = new JSONObject(jsonArray.get(index).toString());
              CountryModel model = new CountryModel(jsonObject1.getString("country_id"),
                      jsonObject1.getString("country_name"), jsonObject1.getString("phone_country_code"),
                      jsonObject1.getString("country_code"), false);

              fetched.add(model);

            }
            publishProgress("0");
          }
        }
      } catch (JSONException e) {
        publishProgress("1", getResources().getString(R.string.systemErrorMessage));
        e.printStackTrace();

      } catch (IOException e) {
        publishProgress("1", e.getMessage());
        e.printStackTrace();

      }
      return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
      int status = Integer.parseInt(values[0]);
      // Status 1 shows the message it carries, status 2 the not-authorized text, and status 0
      // replaces the whole list with the fetched entries.
      if (status == 1) {
        ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, Html.fromHtml(values[1]).toString(), "", 1, 0);
      } else if (status == 2) {
        ACHelper.showSnackBar(LoginCheckActivity.this, root_layout, getResources().getString(R.string.notAuthorizedError), "", 1, 0);
      } else if (status == 0) {
        countryCodes.clear();
        countryCodes.addAll(fetched);
      }
    }

  }


  /**
   * Enables the action button only when the terms are accepted and the visible field has more than
   * one character after trimming. For example, an email of "a " trims to one character and stays
   * disabled, while the text watchers count it as two because they do not trim.
   */
  public void checkTermsCond(boolean checked) {
    if (checked) {

      if (login_with_phone_no_layout.getVisibility() == View.VISIBLE
              && mobile_number_edittext.getText().toString().trim().length() > 1) {
        actionButton.setEnabled(true);
        confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
      } else if (login_with_email_layout.getVisibility() == View.VISIBLE
              && emailId.getText().toString().trim().length() > 1) {
        actionButton.setEnabled(true);
        confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
      } else {
        actionButton.setEnabled(false);
        confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
      }

    } else {
      actionButton.setEnabled(false);
      confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
    }
  }
}
