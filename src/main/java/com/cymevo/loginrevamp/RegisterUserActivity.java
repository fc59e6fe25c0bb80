/*
 * Collects a new user's name, email and optional mobile number, with a country chosen from a list
 * fetched from the server, and then starts sign-up. onCreate binds the views, fills fields from
 * the launching intent, requests the country list and wires the listeners. Text watchers call
 * SetEnableDisable, so the action button is enabled only with a non-empty name and a valid email.
 * The applied country is held in pos and selected_country_code, which the picker sheet, the
 * country response and the action button all read and write. The action button checks the number,
 * shows progress and runs SignUp, whose callback restores the button and opens the password screen
 * or the security-code screen.
 */
package com.cymevo.loginrevamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.Progressdialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUserActivity extends AppCompatActivity {

    @BindView(R.id.sign_in_text)
    TextView actionButton;
    @BindView(R.id.main_heading_title)
    TextView heading_title_text;
    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.confirm_btn)
    RelativeLayout confirm_btn;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    CountryModelAdapter countryModelAdapter;

    LinearLayout mobile_number_layout;

    /**
     * Default selection, compared case-insensitively with each entry's phone_country_code in
     * getCountryCodes and uppercased before phone validation.
     */
    String selected_country_code = "in";
    ArrayList<CountryModel> countryModelArrayList;

    AutoCompleteTextView country_code_label;
    AutoCompleteTextView mobile_number_edittext;

    ProgressBar button_progress;
    TextInputEditText user_full_name_edittext;
    TextInputEditText email_edittext;
    TextInputLayout user_email_layout;

    TextView phone_error;

    Context context;
    Progressdialog progressdialog;
    String name = "";
    /**
     * Index into countryModelArrayList of the applied country; the picker, the response handler
     * and the action button all read it.
     */
    int pos = 0;
    /**
     * Row last tapped in the open picker, copied into pos only when Apply is pressed.
     */
    int tapped_pos = 0;

    /**
     * Set to confirm_btn in initViews and passed to every SignUp call.
     */
    View view_pos = null;

    SignUpResponse signUpResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiter_user);

        context = this;

        ButterKnife.bind(this);

        // initViews must run before setValuesFromIntent and the country request, because both
        // write into views and the list that it looks up.
        ACHelper.setupUI(root_layout, RegisterUserActivity.this);
        initViews();
        setValuesFromIntent();
        callCountryCodeAPI();

        // Records the tapped row without applying it, so a sheet closed without Apply leaves the
        // selection unchanged.
        RecyclerViewClickListner recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                RegisterUserActivity.this.tapped_pos = position;
            }
        };

        // Whatever the outcome, the button and fields are re-enabled and progress is hidden first.
        // "Finished" then opens the password screen, and "Error_Message" opens the code screen
        // with the second argument as its message. Any other output only restores the button.
        signUpResponse  = new SignUpResponse() {
            @Override
            public void processFinish(String output, String signUpresponse) {

                EnableActionButton( true, View.GONE, View.VISIBLE);
                if(output.equals("Finished")){

                    // The entered values are carried forward so the next screen has the same name,
                    // email, country and number.
                    Intent set_password_screen = new Intent(context, SetPasswordActivity.class);

                    set_password_screen.putExtra("full_name",ACHelper.removeNullFromString(user_full_name_edittext.getText().toString()));
                    set_password_screen.putExtra("email_id", ACHelper.removeNullFromString(email_edittext.getText().toString()));
                    set_password_screen.putExtra("country_code",selected_country_code);
                    set_password_screen.putExtra("country_label",country_code_label.getText().toString());
                    set_password_screen.putExtra("mob_number", ACHelper.removeNullFromString(mobile_number_edittext.getText().toString()));

                    startActivity(set_password_screen);
                }

                if(output.equals("Error_Message")){

                    Intent verify_security_code = new Intent(context, VerifySecurityCode.class);

                    verify_security_code.putExtra("mobile",ACHelper.removeNullFromString(mobile_number_edittext.getText().toString()));
                    verify_security_code.putExtra("error_message",signUpresponse);

                    verify_security_code.putExtra("email",ACHelper.removeNullFromString(email_edittext.getText().toString()));
                    verify_security_code.putExtra("name",ACHelper.removeNullFromString(user_full_name_edittext.getText().toString()));
                    verify_security_code.putExtra("country_code",selected_country_code);
                    verify_security_code.putExtra("country_label",country_code_label.getText().toString());

                    // These flags tell the code screen it was reached from sign-up rather than
                    // from login.
                    verify_security_code.putExtra("signup",true);
                    verify_security_code.putExtra("came_from_login",false);

                    startActivity(verify_security_code);

                }

            }
        };

        country_code_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the text cursors while the sheet is open.
                user_full_name_edittext.setCursorVisible(false);
                email_edittext.setCursorVisible(false);
                BottomSheet bottomSheet = new BottomSheet(context);
                BottomSheetDialog bottom_dialog = bottomSheet.getBottomSheetDialog();
                ListView country_list = bottom_dialog.findViewById(R.id.list_countries);
                Button apply_button = bottom_dialog.findViewById(R.id.country_button);

                // Seeding tapped_pos from pos means pressing Apply without tapping a row
                // re-applies the current country.
                tapped_pos = pos;
                bottomSheet.setHeadingText("Country Code");
                // -1 is passed when no code is selected; otherwise the current pos is passed,
                // matching the adapter's initial row below.
                bottomSheet.setButtonColor(selected_country_code.equals("") ? -1 : pos);

                countryModelAdapter = new CountryModelAdapter(countryModelArrayList,context,recyclerViewClickListner, (!selected_country_code.equals("") ? RegisterUserActivity.this.pos  : -1));

                if (country_list != null) {
                    country_list.setAdapter(countryModelAdapter);
                }
                apply_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards an empty list, such as before the country response arrives; then
                        // only the enable check runs and the sheet closes.
                        if (!countryModelArrayList.isEmpty()) {
                            RegisterUserActivity.this.pos = tapped_pos;
                            selected_country_code =  countryModelArrayList.get(RegisterUserActivity.this.pos).getPhone_country_code();
                            // The label reads as "name (country_code)" for the applied entry.
                            country_code_label.setText(String.format("%s (%s)",  countryModelArrayList.get(RegisterUserActivity.this.pos).getName() , countryModelArrayList.get(RegisterUserActivity.this.pos).getCountry_code()));
                        }
                        SetEnableDisable();
                        bottom_dialog.dismiss();
                    }
                });
                bottom_dialog.show();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the list has loaded, the code sent is the list entry at pos, re-read on
                // each tap.
                if (!countryModelArrayList.isEmpty()) {
                    selected_country_code = countryModelArrayList.get(RegisterUserActivity.this.pos).getPhone_country_code();
                }
                // Validity is computed on every tap, but it is used only when the number is
                // non-empty.
                boolean validNumber = ACHelper.isValidPhoneNumber(RegisterUserActivity.this, selected_country_code.toUpperCase(),mobile_number_edittext.getText().toString());

                // An empty number is allowed: sign-up runs with an empty mobile and skips
                // validation.
                if (mobile_number_edittext.getText().toString().trim().equals("")) {
                    mobile_number_layout.setBackground(getResources().getDrawable(R.drawable.border_gey));
                    phone_error.setVisibility(View.GONE);
                    // Hides the button, shows progress and locks the fields until processFinish
                    // restores them.
                    EnableActionButton( false, View.VISIBLE, View.GONE);
                    new SignUp(context, ACHelper.removeNullFromString(user_full_name_edittext.getText().toString())
                            , ACHelper.removeNullFromString(email_edittext.getText().toString()),"",""
                            , selected_country_code, ACHelper.removeNullFromString( mobile_number_edittext.getText().toString()), false
                            , signUpResponse, view_pos, true).execute();
                } else {
                    if (validNumber) {
                        mobile_number_layout.setBackground(getResources().getDrawable(R.drawable.border_gey));
                        phone_error.setVisibility(View.GONE);
                        EnableActionButton( false, View.VISIBLE, View.GONE);
                        new SignUp(context, ACHelper.removeNullFromString(user_full_name_edittext.getText().toString())
                                , ACHelper.removeNullFromString(email_edittext.getText().toString()),"",""
                                , selected_country_code, ACHelper.removeNullFromString( mobile_number_edittext.getText().toString()), false
                                , signUpResponse, view_pos, true).execute();
                    } else {
                        // For an invalid number, the red border and error are shown and no request
                        // is sent; the button stays enabled.
                        mobile_number_layout.setBackground(getResources().getDrawable(R.drawable.border_red));
                        phone_error.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterUserActivity.this.finish();
            }
        });

        // Each change re-runs the enable check, so the button follows the current name and email.
        email_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SetEnableDisable();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        user_full_name_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SetEnableDisable();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mobile_number_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                SetEnableDisable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows a Done key instead of moving to the next field.
        user_full_name_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mobile_number_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Initial evaluation after the intent has prefilled the fields.
        SetEnableDisable();
    }

    /**
     * Prefills the email when present. Country code and label are applied only with a non-empty
     * mobile, and the label only when the code is also non-empty.
     */
    private void setValuesFromIntent() {

        Bundle extras = getIntent().getExtras();

        if(extras.getString("email_value")!= null){
            email_edittext.setText(extras.getString("email_value"));
        }

        if(extras.containsKey("mobile") && !extras.getString("mobile").equals("")){
            mobile_number_edittext.setText(extras.getString("mobile"));
            if(!extras.getString("country_code").equals("")){
                selected_country_code = extras.getString("country_code");
                if(!extras.getString("country_label").equals("")){
                    country_code_label.setText(extras.getString("country_label"));
                }
            }
        }
        if(extras.containsKey("name") && !extras.getString("name").equals("")){
            user_full_name_edittext.setText(extras.getString("name"));
        }
    }

    private void callCountryCodeAPI() {
        getCountryCodes();
    }

    private void initViews() {
        // The list starts empty, so the isEmpty guards in the picker and action button hold until
        // the country response replaces it.
        countryModelArrayList = new ArrayList<CountryModel>();

        view_pos = confirm_btn;

        mobile_number_layout = findViewById(R.id.phone_number_layout);
        phone_error = findViewById(R.id.phone_error);
        button_progress = findViewById(R.id.button_progress);

        TextInputLayout user_full_name_layout = findViewById(R.id.user_full_name_layout);
        user_email_layout = findViewById(R.id.user_email_layout);

        TextInputLayout country_code_layout = findViewById(R.id.country_code_layout);
        country_code_label = findViewById(R.id.country_code_autocomplete);
        email_edittext = findViewById(R.id.user_email);
        user_full_name_edittext = findViewById(R.id.user_full_name);
        mobile_number_edittext = findViewById(R.id.mobile_number);

        actionButton.setText("Sign Up");

        progressdialog = new Progressdialog(context);
    }

    /**
     * The enable check depends only on name and email: the button is enabled when the name is
     * non-empty and the email passes ACHelper.isEmailValid. The phone number is checked only on
     * tap. Touch interception and background follow the same state.
     */
    public void SetEnableDisable() {
        String name = ACHelper.removeNullFromString(user_full_name_edittext.getText().toString());
        String email = ACHelper.removeNullFromString(email_edittext.getText().toString());
        ACHelper.removeNullFromString(mobile_number_edittext.getText().toString());

        if (!name.equals("")) {
            if (!email.equals("") && ACHelper.isEmailValid(email)) {
                IntercpetEvent(true);
                actionButton.setEnabled(true);
                confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
            } else {
                IntercpetEvent(false);
                actionButton.setEnabled(false);
                confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
            }
        } else {
            IntercpetEvent(false);
            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
        }
    }

    public void EnableFields( boolean bool){

        user_email_layout.setFocusableInTouchMode(bool);
        user_full_name_edittext.setFocusableInTouchMode(bool);
        country_code_label.setEnabled(bool);
        mobile_number_layout.setEnabled(bool);

    }

    //bool indicate whether to enable or disable other views
    public void EnableActionButton( boolean bool, int progress_visibility, int button_visibility){

        // Called with (false, VISIBLE, GONE) when a request starts and with (true, GONE, VISIBLE)
        // when processFinish ends it.
        button_progress.setVisibility(progress_visibility);
        actionButton.setVisibility(button_visibility);
        actionButton.setEnabled(bool);
        EnableFields(bool);
        IntercpetEvent(bool);

    }

    /**
     * Each call installs a new touch listener on confirm_btn, replacing the last one. Returning
     * true consumes the touches it receives; returning false lets them through.
     */
    public void IntercpetEvent(boolean bool){
        confirm_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(bool){
                    return false;
                }else {
                    return true;
                }
            }
        });
    }
    public void getCountryCodes() {
        // The progress dialog is dismissed in both the response and failure callbacks.
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().getCountry().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                // Requires HTTP success plus a 200 in both the system status and the app status.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200) {
                    // Replaces the list rather than appending, so a repeated call does not
                    // duplicate entries.
                    countryModelArrayList = new ArrayList<CountryModel>();
                    JSONObject jsonobject;
                    JSONArray countryList;
                    try {
                        // The response data is itself a JSON string whose "country_list" holds the
                        // entries.
                        jsonobject = new JSONObject(response.body().getM_app_response().getM_response_data());
                        countryList = new JSONArray(jsonobject.getString("country_list"));
                        for(int i = 0;i<countryList.length();i++){
                            JSONObject object = new JSONObject(countryList.get(i).toString());
                            // Each entry needs all four string keys. A missing key throws a
                            // JSONException, caught below, which leaves the list holding only the
                            // entries parsed so far.
                            CountryModel countryModel  = new CountryModel(object.getString("country_id"),object.getString("country_name"),object.getString("phone_country_code"),object.getString("country_code"),false);
                            countryModelArrayList.add(countryModel);
                            // pos ends at the last matching index; with no match it keeps its
                            // previous value. For example, selected "in" with codes "us" and "IN"
                            // gives pos 1.
                            if (countryModel.getPhone_country_code().equalsIgnoreCase(selected_country_code)) {
                                pos = i;
                            }
                        }
                        // Shows the matched country, or the entry at the retained pos, as "name
                        // (country_code)".
                        country_code_label.setText(String.format("%s (%s)",  countryModelArrayList.get(pos).getName(),  countryModelArrayList.get(pos).getCountry_code()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));

                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                // A connectivity failure gets its own message; any other failure shows the generic
                // system error.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));

                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }
        });

    }
}
