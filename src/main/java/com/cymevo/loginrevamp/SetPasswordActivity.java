/*
 * Collects a new password twice and submits it either as the last step of sign-up or as a
 * forgot-password reset. onCreate binds views, reads the intent extras, finds the input fields and
 * then wires the listeners. The extras choose the mode and rewrite the headings, so they are read
 * after binding. A tap validates locally, and callSignUp then hands off to SignUp with the
 * signUpResponse callback, or to ChangePasswordAsync. Sign-up success opens VerifySecurityCode
 * with the collected details; a successful reset returns to LoginCheckActivity.
 */
package com.cymevo.loginrevamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SetPasswordActivity extends AppCompatActivity {

    Context context;
    /**
     * Sign-up details from the intent. Each stays "" when its extra is absent and is passed on to
     * SignUp and to VerifySecurityCode.
     */
    String full_name = "", email_id = "", country_code = "", mob_number = "";
    /**
     * Refilled from the inputs on each tap, untrimmed, and sent as-is by either request.
     */
    String passd = "", confirm_passd = "";
    /**
     * email, key and id are read only in reset mode and go to changePassword.
     */
    String email = "", key = "", id = "", country_label = "";
    TextInputEditText passedittext, confirm_passedittext;
    /**
     * Callback handed to SignUp. It is assigned at the end of onCreate, before any tap can reach
     * callSignUp.
     */
    SignUpResponse signUpResponse;
    /**
     * Snackbar anchor for local validation and sign-up errors; initViews sets it to GONE.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.active)
    ProgressBar button_progress;
    @BindView(R.id.action_button)
    TextView actionButton;
    @BindView(R.id.confirm_btn)
    RelativeLayout confirm_btn;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.passd_text)
    TextView passd_text;
    @BindView(R.id.passd_description)
    TextView passd_description;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    TextInputLayout password_layout, confirm_password_layout;
    /**
     * Anchor for reset snackbars and the view passed to SignUp; initViews points it at the confirm
     * button.
     */
    View pos = null;
    /**
     * Set when the forgot_passd extra is present; selects ChangePasswordAsync over SignUp.
     */
    boolean fgt_pass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmpassword);
        // Binding must come before getIntentData and initViews, which both use bound views. The
        // listeners below need initViews first, because the two edit texts are only found there.
        ButterKnife.bind(this);
        context = this;

        ACHelper.setupUI(parent, this);
        getIntentData();
        initViews();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Old errors on both layouts are cleared on each tap; the checks below report
                // through snackbars instead.
                password_layout.setErrorEnabled(false);
                password_layout.setError("");
                confirm_password_layout.setErrorEnabled(false);
                confirm_password_layout.setError("");

                ACHelper.hideKeyboard(SetPasswordActivity.this);

                boolean success = true;
                passd = passedittext.getText().toString();
                confirm_passd = confirm_passedittext.getText().toString();

                // Length is measured untrimmed, e.g. "ab  " has length 4 and passes. The match
                // check runs only when the length is acceptable, so at most one message shows per
                // tap.
                if (passd.length() < 4) {

                    ACHelper.showSnackBar(context, view, "Password should be atleast 4 characters", "", 1, 0);
                    success = false;
                } else {

                    if (!passd.equals(confirm_passd)) {

                        ACHelper.showSnackBar(context, view, "Passwords don't match", "", 1, 0);
                        success = false;

                    }
                }

                if (success) {

                    // Fields and button stay locked until signUpResponse or
                    // ChangePasswordAsync.onPostExecute unlocks them.
                    EnableFields(false);
                    button_progress.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.GONE);
                    actionButton.setEnabled(false);
                    callSignUp();
                }
            }
        });

        passedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                SetEnableDisable();
            }
        });

        confirm_passedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                SetEnableDisable();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Restores the UI for any outcome, then acts on two outputs. "Finished" forwards all
        // details, both passwords included, to VerifySecurityCode with signup true and
        // came_from_login false, without finishing this screen. "Error_Message" shows the message;
        // any other output only restores the UI.
        signUpResponse = new SignUpResponse() {
            @Override
            public void processFinish(String output, String message) {

                actionButton.setVisibility(View.VISIBLE);
                button_progress.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                EnableFields(true);

                if (output.equals("Finished")) {
                    //Move to the next screen
                    Intent intent = new Intent(context, VerifySecurityCode.class);
                    intent.putExtra("mobile", mob_number);
                    intent.putExtra("success_message", message);
                    intent.putExtra("email", email_id);
                    intent.putExtra("name", full_name);
                    intent.putExtra("country_code", country_code);
                    intent.putExtra("country_label", country_label);
                    intent.putExtra("passd", passd);
                    intent.putExtra("confirm_passd", confirm_passd);
                    intent.putExtra("signup", true);
                    intent.putExtra("came_from_login", false);
                    startActivity(intent);
                }

                if (output.equals("Error_Message")) {
                    ACHelper.showSnackBar(context, view, message, "", 1, 0);
                }
            }
        };
    }

    /**
     * The null checks leave the "" defaults when a string extra is absent. country_label is tested
     * with containsKey instead, so a key mapped to null sets it to null. forgot_passd switches to
     * reset mode by being present, whatever its value.
     */
    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();

        if (bundle.getString("full_name") != null) {
            full_name = bundle.getString("full_name");
        }

        if (bundle.getString("email_id") != null) {
            email_id = bundle.getString("email_id");
        }

        if (bundle.containsKey("country_label")) {
            country_label = bundle.getString("country_label");
        }

        if (bundle.getString("country_code") != null) {
            country_code = bundle.getString("country_code");
        }

        if (bundle.getString("mob_number") != null) {
            mob_number = bundle.getString("mob_number");
        }

        if (bundle.containsKey("forgot_passd")) {

            fgt_pass = true;
            passd_text.setText(getResources().getString(R.string.reset_passd));
            passd_description.setText(getResources().getString(R.string.reset_passddescr));
            heading_title_text.setText(getResources().getString(R.string.forgot_pwd));
            heading_title_text.setVisibility(View.VISIBLE);

            email = bundle.getString("email");
            key = bundle.getString("key");
            id = bundle.getString("id");

        } else {

            heading_title_text.setVisibility(View.GONE);
            heading_title_text.setText("");
        }

        // The button text is the same in both modes.
        actionButton.setText("Confirm");
    }

    /**
     * * Method to call sign up Async Task
     **/
    private void callSignUp() {

        // Repeats the busy state set by the click handler, so the button is hidden whichever path
        // reaches this call.
        actionButton.setVisibility(View.GONE);
        button_progress.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
        if (fgt_pass) {
            new ChangePasswordAsync().execute();
        } else {
            // Sign-up mode passes the details, both passwords, the callback and pos to SignUp; the
            // callback later receives its result.
            new SignUp(context, full_name, email_id, passd, confirm_passd, country_code, mob_number, false, signUpResponse, pos,false).execute();
        }

    }

    /**
     * * Method to initilaise all the fields on the UI
     **/
    private void initViews() {
        // The view field is hidden here but stays the snackbar anchor for validation messages.
        view.setVisibility(View.GONE);
        pos = confirm_btn;
        ProgressBar bar = (ProgressBar) findViewById(R.id.active);
        password_layout = (TextInputLayout) findViewById(R.id.password_layout);
        confirm_password_layout = (TextInputLayout) findViewById(R.id.confirm_password_layout);
        passedittext = (TextInputEditText) findViewById(R.id.passed_text);
        confirm_passedittext = (TextInputEditText) findViewById(R.id.conf_passd_text);

    }


    /**
     * * Method to enable/disable button for submitting the Password
     **/
    public void SetEnableDisable() {

        // Compares trimmed text, so whitespace-only input disables the button. "a   " enables it
        // and, being 4 characters untrimmed, also passes the length check on tap.
        findViewById(R.id.set_password_view);

        String passd = passedittext.getText().toString().trim();
        String conf_passd = confirm_passedittext.getText().toString().trim();

        boolean check = false;

        if (passd != null && passd.length() != 0 && conf_passd != null && conf_passd.length() != 0) {
            check = true;
        }

        if (check) {
            actionButton.setEnabled(true);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
        } else {
            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
        }

    }

    /**
     * * Method to enable/disable edittext fields on the UI
     **/
    public void EnableFields(boolean enable) {

        // Toggles the TextInputLayouts rather than the edit texts. Both completion paths call this
        // with true to unlock them.
        password_layout.setFocusableInTouchMode(enable);
        confirm_password_layout.setFocusableInTouchMode(enable);
        password_layout.setEnabled(enable);
        confirm_password_layout.setEnabled(enable);

    }

    /**
     * Progress codes are "0" for a server message, "1" for changed, "2" for a 401, and "4" for a
     * missing body or an IOException. Other app statuses publish nothing, leaving only
     * onPostExecute's reset of the controls.
     */
    private class ChangePasswordAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                APIClient apiClient = APIClient.getInstance();
                // Synchronous call on the background thread, sending the reset email, key and id
                // from the intent together with both passwords.
                Call<ApiResponse> call = apiClient.getApiServices().changePassword(email, key, id, passd, confirm_passd);
                Response<ApiResponse> response = call.execute();

                if (response.body() == null) {
                    publishProgress("4");
                } else if (response.body().getM_system_status_code() == 401) {
                    //Authentication Failure
                    publishProgress("2");
                } else {
                    ApiResponse apiResponse = response.body();
                    int status = apiResponse.getM_app_response().getM_app_status_code();

                    switch (status) {

                        // 200 and 219 both mean success; 500, 220, 216 and 213 all show the
                        // server's message.
                        case 200:
                        case 219:
                            //Password Changed Successfully
                            publishProgress("1");
                            break;

                        case 500:
                        case 220:
                            publishProgress("0", response.body().getM_app_response().getM_app_status_msg());
                            break;
                        case 216:
                            publishProgress("0", response.body().getM_app_response().getM_app_status_msg());
                            break;
                        case 213:
                            publishProgress("0", response.body().getM_app_response().getM_app_status_msg());
                            break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                publishProgress("4");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            // Runs on the UI thread. Code 0 passes snackbar type 2, while codes 2 to 4 pass type
            // 1.
            switch (Integer.parseInt(progress[0])) {

                case 0:
                    ACHelper.showSnackBar(context, pos, Html.fromHtml(progress[1]).toString(), "", 2, 0);
                    break;
                case 1:
                    HelperClass.showCustomToast((Activity) context, "Password changed successfully");
                    // After finishing this screen, FLAG_ACTIVITY_CLEAR_TOP makes an existing
                    // LoginCheckActivity in the task come forward, with the activities above it
                    // closed.
                    SetPasswordActivity.this.finish();
                    Intent intent = new Intent(context, LoginCheckActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 2:
                    ACHelper.showSnackBar(context, pos, context.getString(R.string.notAuthorizedError), "", 1, 0);
                    break;
                case 3:
                case 4:
                    // The message is chosen from the code: 3 gives noNetworkConnection and 4 gives
                    // systemErrorMessage.
                    ACHelper.showSnackBar(context, pos, context.getString(progress[0].equals("3") ? R.string.noNetworkConnection : R.string.systemErrorMessage), "", 1, 0);
                    break;
            }
        }

        /**
         * The button and the fields are restored here after a reset attempt.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This still runs after case 1 has finished the activity, and it only touches this
            // screen's own views.
            actionButton.setVisibility(View.VISIBLE);
            button_progress.setVisibility(View.GONE);
            actionButton.setEnabled(true);
            EnableFields(true);
        }
    }
}
