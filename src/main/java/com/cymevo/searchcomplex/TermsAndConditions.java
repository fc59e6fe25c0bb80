/*
 * Shows a community's terms and conditions fetched from the server and lets the user accept them
 * or back out. onCreate binds the views, reads names from the "LoginScreen" preferences and starts
 * getTermsAndServices. That call stores tc_id, comm_id and comm_name and reveals the terms. The
 * accept button sets accept_decline_flag and calls acceptTnC, which sends those three values back;
 * an accepted reply returns to SplashActivity. A failure in either request goes through
 * retryApiCall, which shows the shared error panel and rewires its retry button to repeat the
 * request that failed.
 */
package com.cymevo.searchcomplex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.loginrevamp.SplashActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.fragment.ConfirmationDeclined;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.AcNotification;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsAndConditions extends AppCompatActivity {

    ImageView back_button;
    TextView btn_close, heading_title_text;
    TextView termsConditions, panelText1;
    MaterialButton acceptText;
    /**
     * Filled by getTermsAndServices from the tc_result object; acceptTnC sends comm_id, tc_id and
     * accept_decline_flag, so the two ids stay null until a load succeeds.
     */
    String tc_id, comm_id, accept_decline_flag, community_name, comm_name, username;
    /**
     * Holds the back-press dialog built in showAlert; its button listeners dismiss through this
     * field, so it must be assigned before the dialog is shown.
     */
    AlertDialog Dialog;
    Button retry;
    /**
     * Error panel shared by both requests; retryApiCall sets its text and retry action each time
     * it is shown.
     */
    private View mErrorPanel;
    /**
     * Shimmer placeholder shown while the terms load.
     */
    ShimmerFrameLayout progress;
    /**
     * Spinner shown while an accept request is in flight.
     */
    ProgressBar progressAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        HelperClass.transParentStatusBar(this);
        progressAccept = findViewById(R.id.progress_accept);
        ViewStub stub = findViewById(R.id.stub_import);
        // Inflated before panelText1 and retry are looked up; the panel then starts hidden until
        // retryApiCall shows it.
        mErrorPanel = stub.inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        back_button = findViewById(R.id.back_button);
        btn_close = findViewById(R.id.btn_close);

        // The back arrow is hidden, so leaving goes through the close button or the system back
        // press.
        back_button.setVisibility(View.INVISIBLE);
        termsConditions = findViewById(R.id.termsConditions);
        heading_title_text = findViewById(R.id.heading_title_text);
        heading_title_text.setText(R.string.title_activity_terms_and_conditions);

        //getting data from sharedPreferences

        SharedPreferences sharedPreferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // The defaults "community" and "username" apply when these keys are absent.
        community_name = sharedPreferences.getString("cname", "community");
        username = sharedPreferences.getString("uname", "username");

        acceptText = findViewById(R.id.proceed_button);
        progress = findViewById(R.id.progress);
        // Closing does not leave the screen; it only opens the declined-terms dialog.
        btn_close.setOnClickListener(view -> {
            openConfirmationDialog();

        });
        acceptText.setOnClickListener(view -> {
            // The flag is set on each tap, and a retry of the accept request resends this same
            // value.
            accept_decline_flag = "tc_accept";
            acceptTnC();
           });
        // The terms are requested as soon as the views are bound; the accept request depends on
        // the ids this load stores.
        getTermsAndServices();

    }

    private void openConfirmationDialog() {
        ConfirmationDeclined confirmationDeclined = ConfirmationDeclined.newInstance("Terms & Conditions Declined", "Accepting terms is mandatory to proceed. Please contact your community Admin!", null, "Close", null);
        confirmationDeclined.show(getSupportFragmentManager(), confirmationDeclined.getTag());
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not finished until the user
        // confirms in showAlert.
        showAlert();
    }

    /**
     * Left empty without calling super, so no instance state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /*Show Alert on Back Button Press*/
    public void showAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(getString(R.string.home_back_button_alert_message));
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes finishes this activity and starts SplashActivity in a fresh task with the
                // extra exit=true; the clear-task flags remove the rest of the back stack.
                Dialog.dismiss();
                finish();
                Intent i = new Intent(TermsAndConditions.this, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("exit", true);
                startActivity(i);

            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Dialog.dismiss();
            }
        });
        // Created before the show listener is attached so the listener and both button handlers
        // refer to this one dialog.
        Dialog = alertDialogBuilder.create();
        Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // The buttons can be fetched once the dialog is showing, so their colours are set
                // in onShow.
                Dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.primary));
                Dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.primary));

            }
        });
        Dialog.show();
    }

    private void getTermsAndServices() {
        // The shimmer runs until the terms are displayed or retryApiCall stops it.
        progress.startShimmerAnimation();
        progress.setVisibility(View.VISIBLE);
        APIClient.getInstance().getApiServices().getTermsAndCondition().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                // A reply counts only when HTTP succeeds and the body's system status is 200; the
                // app status then picks the branch, and 280 is the one that carries the terms
                // payload.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 280) {

                        try {
                            // The response data is a JSON string whose tc_result object carries
                            // tc_id, comm_id, community_name and tc_text.
                            JSONObject jsonObjectResult = new JSONObject(response.body().getM_app_response().getM_response_data());
                            tc_id = jsonObjectResult.getJSONObject("tc_result").getString("tc_id");
                            comm_id = jsonObjectResult.getJSONObject("tc_result").getString("comm_id");
                            comm_name = jsonObjectResult.getJSONObject("tc_result").getString("community_name");
                            Spanned spanned;
                            // For example, comm_name "Lakeview" yields the heading "Terms and
                            // Conditions for Lakeview" placed above the tc_text HTML.
                            final String heading = "<h4>Terms and Conditions for " + comm_name + "</h4> <br>";

                            // Html.fromHtml with a flags argument exists from API 24 (N); older
                            // devices use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                spanned = Html.fromHtml(heading + jsonObjectResult.getJSONObject("tc_result").getString("tc_text"), Html.FROM_HTML_MODE_LEGACY);
                            } else {
                                spanned = Html.fromHtml(heading + jsonObjectResult.getJSONObject("tc_result").getString("tc_text"));
                            }
                            termsConditions.setText(spanned);
                            // The terms layout is revealed only after the text has been set.
                            findViewById(R.id.terms_and_accept_layout).setVisibility(View.VISIBLE);
                            progress.stopShimmerAnimation();
                            progress.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any other app status shows the server message in a dialog and also opens
                        // the error panel with a retry of this load.
                        new AcNotification().showAlertDialog(TermsAndConditions.this, 0, Html.fromHtml(response.message()), "OK", null, false, false, null, null, Boolean.FALSE);
                        retryApiCall(String.valueOf(Html.fromHtml(response.message())), "getTnC");

                    }
                } else {
                    // A null response, unsuccessful HTTP or a system status other than 200 all end
                    // at the generic system error.
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "getTnC");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // NoConnectivityException gets the no-network message; any other failure gets the
                // generic one.
                if (t instanceof NoConnectivityException) {
                    retryApiCall(getResources().getString(R.string.noNetworkConnection), "getTnC");
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "getTnC");
                }
            }
        });
    }

    /**
     * Stops both progress indicators, shows message in the error panel and sets retry to rerun the
     * request named by screen: "getTnC" reloads the terms and "accept" resends the acceptance,
     * while any other value only hides the panel.
     */
    private void retryApiCall(String message, String screen) {
        progressAccept.setVisibility(View.GONE);
        progress.stopShimmerAnimation();
        progress.setVisibility(View.GONE);
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so retry always repeats the most recent failed
        // request.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPanel.setVisibility(View.GONE);
                if (screen.equalsIgnoreCase("getTnC")) {
                    getTermsAndServices();
                } else if (screen.equalsIgnoreCase("accept")) {
                    acceptTnC();
                }

            }
        });
    }

    /**
     * Only the 282 and 284 paths and retryApiCall hide progressAccept.
     */
    private void acceptTnC() {
        progressAccept.setVisibility(View.VISIBLE);
        // comm_id and tc_id come from the last successful load of the terms.
        APIClient.getInstance().getApiServices().acceptTermsNcondition(comm_id, tc_id, accept_decline_flag).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    // An app status of 282 shows the accepted toast, finishes this activity and
                    // returns to SplashActivity.
                    if (response.body().getM_app_response().getM_app_status_code() == 282) {
                        HelperClass.showCustomToast(TermsAndConditions.this, getString(R.string.terms_accepted_message_label));
                        finish();
                        Intent intent = new Intent(TermsAndConditions.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        progressAccept.setVisibility(View.GONE);
                    } else if (response.body().getM_app_response().getM_app_status_code() == 284) {
                        HelperClass.showCustomErrorToast(TermsAndConditions.this, String.valueOf(Html.fromHtml("You have declined to accept the Terms & Conditions for " + comm_name + ".<br> <br>Please accept terms and conditions to move further ")));
                        progressAccept.setVisibility(View.GONE);
                    } else {
                        // Any other app status opens the error panel with a retry of the accept
                        // request.
                        retryApiCall(String.valueOf(Html.fromHtml(response.message())), "accept");

                    }
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "accept");
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    retryApiCall(getResources().getString(R.string.noNetworkConnection), "accept");
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "accept");
                }
            }
        });
    }

}
