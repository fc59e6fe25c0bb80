/*
 * Lets a user pay a staff member's salary by UPI or in cash. The form fields and two mode buttons
 * decide when the pay button is shown. Tapping it registers the payment with the server through
 * AddStaffPayment. Once a payment_id comes back, a cash payment is reported straight away as a
 * success through UpdateStaffPayment. A UPI payment first opens an external UPI app, and
 * onActivityResult reports the status that app returns; if no usable reply arrives, a popup asks
 * the user whether the transaction succeeded and reports that answer. Staff details, payment
 * status, UPI response, payment_id, the result sheet and the progress bar are static, so every
 * instance of the activity shares them.
 */
package com.cymevo.staff.paysalary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySalary extends AppCompatActivity {

    private RadioButton upi_btn, cash_btn;
    private Button btn_pay_salary, retry;
    Context context;
    private EditText salary_amt_txt, msg_remark_txt, upi_id_txt;
    private TextView cash_selection_txt, panelText1;
    private Toolbar toolbar;
    /**
     * These statics are overwritten only when the matching intent extra is present, so an absent
     * extra leaves the value from an earlier instance, or the single-space default.
     */
    static String staff_id = " ", staff_name = " ", upi_id = " ";
    static String payment_status = " ", upiAppResponse = " ", payment_id = "";
    /**
     * Static so the close-button listener created in onActivityResult can dismiss the most
     * recently shown result sheet.
     */
    static BottomSheetDialog dialog;
    /**
     * The result sheet's close button reads this shared progress bar and ignores taps while it is
     * visible.
     */
    public static ProgressBar progress;
    private View mErrorPanel;
    private LinearLayout upi_btn_background, cash_btn_background, upi_id_layout;
    /**
     * Passed unchanged to every UpdateStaffPayment call and to the Transaction screen; it stays
     * empty unless the intent supplies it.
     */
    ArrayList<String> ru_id_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_salary);
        context = PaySalary.this;
        MultiThemeController.getInstance().setStatusBarColour(this);

        // getExtras() must be non-null here, so the launching intent has to carry at least one
        // extra.
        if (getIntent().getExtras().containsKey("staff_id")) {
            staff_id = getIntent().getStringExtra("staff_id");
        }
        if (getIntent().getExtras().containsKey("staff_name")) {
            staff_name = getIntent().getStringExtra("staff_name");
        }
        if (getIntent().getExtras().containsKey("upi_id")) {
            upi_id = getIntent().getStringExtra("upi_id");
        }
        if (getIntent().getExtras().containsKey("ru_id_list")) {
            ru_id_list = getIntent().getStringArrayListExtra("ru_id_list");
        }

        // Must run before the listeners below are attached, because it assigns every view field
        // they use.
        intiView();

        // Selecting UPI shows the UPI id row, highlights the UPI row and hides the cash note. The
        // label then carries the amount formatted by ACHelper, for example "Pay", the currency
        // symbol, then 1500 formatted.
        upi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //show upi id layout
                upi_id_layout.setVisibility(View.VISIBLE);
                ACHelper.hideKeyboard(PaySalary.this);
                //hide cash payment layout
                cash_btn.setChecked(false);
                upi_btn_background.setBackgroundColor(ContextCompat.getColor(context, R.color.thin_light_orange));
                cash_btn_background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                cash_selection_txt.setVisibility(View.GONE);
                if (salary_amt_txt.getText().toString().length() > 0) {
                    btn_pay_salary.setText(String.format("Pay %s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(salary_amt_txt.getText().toString()), context)));
                }

                // UPI needs both an amount and a non-blank UPI id before the pay button appears.
                if (salary_amt_txt.getText().toString().length() > 0 && upi_id_txt.getText().toString().trim().length() > 0) {
                    btn_pay_salary.setVisibility(View.VISIBLE);
                } else {
                    btn_pay_salary.setVisibility(View.GONE);

                }
            }
        });


        // Cash hides the UPI id row and needs only an amount. The label becomes a fixed text with
        // no amount in it.
        cash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ACHelper.hideKeyboard(PaySalary.this);
                //hide upi id layout
                upi_id_layout.setVisibility(View.GONE);

                //show cash payment layout
                upi_btn.setChecked(false);
                cash_btn_background.setBackgroundColor(ContextCompat.getColor(context, R.color.thin_light_orange));
                upi_btn_background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                cash_selection_txt.setVisibility(View.VISIBLE);
                btn_pay_salary.setText(String.format("Complete Payment"));

                if (salary_amt_txt.getText().toString().length() > 0) {
                    btn_pay_salary.setVisibility(View.VISIBLE);
                } else {
                    btn_pay_salary.setVisibility(View.GONE);
                }
            }
        });


        salary_amt_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A lone leading zero is cleared, so the amount cannot start with 0. Typing "0"
                // into the empty field empties it again, while "10" passes because its length is
                // 2. Clearing re-enters this watcher with an empty string, which falls to the
                // branches below.
                if (s.length() == 1 && (Integer.parseInt(salary_amt_txt.getText().toString()) == 0)) {
                    salary_amt_txt.setText("");
                } else if (upi_btn.isChecked()) {
                    if (s.length() > 0) {
                        btn_pay_salary.setText(String.format("Pay %s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(s.toString()), context)));
                    }

                } else {
                    // Reached in cash mode and also when no mode is chosen yet; visibility is
                    // decided separately in afterTextChanged.
                    btn_pay_salary.setText(String.format("Complete Payment"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is recomputed after each edit. The button is hidden when no mode is
                // chosen or the amount is empty, and in UPI mode also while the trimmed UPI id is
                // blank.
                if (upi_btn.isChecked() || cash_btn.isChecked()) {
                    if (salary_amt_txt.getText().toString().length() > 0) {
                        if (upi_btn.isChecked() && upi_id_txt.getText().toString().trim().length() <= 0) {
                            btn_pay_salary.setVisibility(View.GONE);
                        } else {
                            btn_pay_salary.setVisibility(View.VISIBLE);

                        }

                    } else {
                        btn_pay_salary.setVisibility(View.GONE);

                    }
                } else {
                    btn_pay_salary.setVisibility(View.GONE);

                }
            }
        });

        // This watcher is attached after intiView pre-fills the field, so the pre-fill itself does
        // not trigger it.
        upi_id_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same UPI rule as above: visible only with UPI chosen, an amount, and a
                // non-blank id; any other state hides the button.
                if (upi_btn.isChecked() && salary_amt_txt.getText().toString().length() > 0 && s.toString().trim().length() > 0) {
                    btn_pay_salary.setVisibility(View.VISIBLE);
                } else {
                    btn_pay_salary.setVisibility(View.GONE);
                }
            }
        });

        btn_pay_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new registration task, and that task's onPreExecute disables
                // the button while it runs.
                new AddStaffPayment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Theme colours are applied once to the whole layout, after all views are bound.
        ViewGroup mroot = findViewById(R.id.pay_salary_main_layout_id);
        MultiThemeController.getInstance().ChangeColor(mroot);

    }

    /**
     * Binds the views and sets up the toolbar. The error panel comes from a ViewStub, so it is
     * inflated once here and then hidden until a request fails.
     */
    private void intiView() {
        toolbar = findViewById(R.id.pay_salary_toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just run, so the action bar exists. The up arrow it enables is
        // handled by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.pay_staff_salary));

        ViewStub stub = findViewById(R.id.errorID);
        mErrorPanel = stub.inflate();
        mErrorPanel.setVisibility(View.GONE);

        panelText1 = findViewById(R.id.desc_txt_id);
        retry = findViewById(R.id.retry_btn);
        salary_amt_txt = findViewById(R.id.salary_amt_txt);
        msg_remark_txt = findViewById(R.id.msg_remark_txt);
        upi_id_txt = findViewById(R.id.upi_id_txt);
        // The UPI id extra is pre-filled only when its trimmed value is neither empty nor the text
        // "null". The single-space default trims to empty and is skipped.
        if ((!upi_id.trim().equalsIgnoreCase("")) && (!upi_id.trim().equalsIgnoreCase("null"))) {
            if (upi_id != null) {
                upi_id_txt.setText(upi_id);

            }
        }

        upi_btn = findViewById(R.id.upi_btn);
        cash_btn = findViewById(R.id.cash_btn);
        cash_btn_background = findViewById(R.id.cash_btn_background);
        upi_btn_background = findViewById(R.id.upi_btn_background);
        upi_id_layout = findViewById(R.id.upi_id_layout);
        cash_selection_txt = findViewById(R.id.cash_selection_txt);

        btn_pay_salary = findViewById(R.id.btn_pay_salary);
        progress = findViewById(R.id.progressBar);
    }


    private void launchUPI() {

        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upi_id_txt.getText().toString().trim())
                .appendQueryParameter("pn", staff_name)
                .appendQueryParameter("tn", msg_remark_txt.getText().toString())
                .appendQueryParameter("am", salary_amt_txt.getText().toString().trim())
                .appendQueryParameter("cu", "INR")
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        // will always show a dialog to user to choose an app
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

        // check if any app is available to handle this payment or not
        if (null != chooser.resolveActivity(getPackageManager())) {

            Log.d("PaySalary", "UPI Payment resolved to activity");
            // 777 has to match the request code checked in onActivityResult.
            startActivityForResult(chooser, 777);
        } else {

            // If no installed app can handle the link, nothing is started and only this log line
            // is written.
            Log.d("PaySalary", "No activity found to handle UPI Payment");
        }

    }

    /**
     * Only the toolbar up arrow is handled, by closing the screen; other items return false so
     * default handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * Handles the UPI app's reply. The Status and response extras are reported to the server as an
     * online payment. On success the activity finishes and sets MyStaffActivity.successCheck; any
     * other status shows a result sheet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent upiAppData) {
        super.onActivityResult(requestCode, resultCode, upiAppData);

        if (777 == requestCode) {

            // check if the transaction was completed successfully
            if (Activity.RESULT_OK == resultCode && null != upiAppData) {
                try {

                    Log.d("PaySalary", "UPI Payment successful" + upiAppData.getExtras().getString("Status"));
                    // Kept in the static payment_status so the close listener can branch on it
                    // later. A missing Status makes toLowerCase below throw, and the catch turns
                    // that into the popup.
                    payment_status = upiAppData.getExtras().getString("Status");
                    upiAppResponse = upiAppData.getStringExtra("response");
                    // Reports with the fixed flag "0", whereas the popup answers pass "1".
                    new UpdateStaffPayment(payment_id, staff_id, salary_amt_txt.getText().toString(), payment_status.toLowerCase(),
                            upiAppResponse, "0", context, Boolean.TRUE, "online", ru_id_list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (!payment_status.equalsIgnoreCase("success")) {
                        // The sheet is inflated here rather than through BottomSheetFragment.
                        // Outside touches cannot cancel it, so only the close button ends it.
                        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
                        dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
                        dialog.setContentView(view);
                        dialog.setCanceledOnTouchOutside(false);
                        ImageView imageClose = (ImageView) dialog.findViewById(R.id.close_btn);
                        ImageView iconIntent = (ImageView) dialog.findViewById(R.id.iconIntent);
                        TextView textTitle = dialog.findViewById(R.id.disclaimerTitle);
                        TextView textDescription = dialog.findViewById(R.id.desc);
                        if (upiAppData.getExtras().getString("Status").equalsIgnoreCase("success")) {
                            iconIntent.setImageResource(R.drawable.success_payment);
                            textTitle.setText("Payment Successful");
                            textDescription.setText("Transaction successfully completed");


                        } else if (upiAppData.getExtras().getString("Status").equalsIgnoreCase("FAILURE")) {

                            iconIntent.setImageResource(R.drawable.failed_payment);
                            textTitle.setText("Payment Failure");
                            textDescription.setText("Your previous transaction has failed.\nPlease try again.");

                        } else {
                            // Any status other than success or FAILURE, compared without regard to
                            // case, is shown as pending.
                            iconIntent.setImageResource(R.drawable.pending_payment);
                            textTitle.setText("Payment Pending");
                            textDescription.setText("We are waiting to get confirmation of\nyour last transaction.");

                        }

                        imageClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close taps are ignored while the shared progress bar is visible.
                                if (progress.getVisibility() != View.VISIBLE) {
                                    if (payment_status.equalsIgnoreCase("success")) {
                                        dialog.dismiss();
                                        finish();
                                    } else if (payment_status.equalsIgnoreCase("FAILURE")) {
                                        // On failure only the sheet closes, leaving the form
                                        // filled for another attempt.
                                        dialog.dismiss();

                                    } else {
                                        // A pending status closes this screen and opens
                                        // Transaction with the same staff id and ru_id_list.
                                        finish();
                                        startActivity(new Intent(context, Transaction.class).putExtra("staff_id", staff_id).putExtra("ru_id_list", ru_id_list));
                                    }
                                }

                            }
                        });
                        dialog.show();
                    } else {
                        finish();
                        // Set here when the UPI app reports success; the static flag is read by
                        // MyStaffActivity.
                        MyStaffActivity.successCheck = true;
                        //payment successfully done
                    }


                } catch (Exception e) {
                    // Any exception while reading the reply or building the sheet falls back to
                    // asking the user.
                    Log.d("PaySalary", "UPI Payment failed ");
                    showPopUp();
                }

            } else {
                Log.d("PaySalary", "UPI Payment failed ");
                showPopUp();
            }
        }
    }

    /**
     * Asks the user whether the UPI payment went through and reports the answer as an online
     * payment with flag "1". It sends the upiAppResponse last stored in the static field, which
     * may still be the default.
     */
    private void showPopUp() {


        // The dialog's layout is inflated into a FrameLayout that was set as the dialog view
        // before create(), so its contents appear inside the dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        FrameLayout frameView = new FrameLayout(context);
        alert.setView(frameView);
        final AlertDialog alertDialog = alert.create();
        // Cancelling without an answer sends no update.
        alertDialog.setCancelable(true);
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.contact_support_dialog, frameView);


        ViewGroup mroot = dialoglayout.findViewById(R.id.pay_salary_main_layout_id);
        MultiThemeController.getInstance().ChangeColor(mroot);

        TextView mTitle_txt = dialoglayout.findViewById(R.id.title_txt_id);
        TextView mMsgText = dialoglayout.findViewById(R.id.alert_txt);
        TextView ok_btn = dialoglayout.findViewById(R.id.failure);
        TextView failure_btn = dialoglayout.findViewById(R.id.success);
        mTitle_txt.setVisibility(View.GONE);
        mMsgText.setText("Did your previous transaction\nwas a success?");
        alertDialog.show();


        failure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                new UpdateStaffPayment(payment_id, staff_id, salary_amt_txt.getText().toString(), "failure",
                        upiAppResponse, "1", context, Boolean.TRUE, "online", ru_id_list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                new UpdateStaffPayment(payment_id, staff_id, salary_amt_txt.getText().toString(), "success",
                        upiAppResponse, "1", context, Boolean.TRUE, "online", ru_id_list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }

    /**
     * Registers the payment with the server off the UI thread. Results reach the UI thread as
     * progress codes: 0 for registered, 1 for the error panel, and 2 for server status 324, shown
     * as an alert.
     */
    private class AddStaffPayment extends AsyncTask<String, String, String> {

        AppResponseBean response;
        /**
         * Holds the message that onProgressUpdate shows for codes 1 and 2.
         */
        String exceptionMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the button is disabled before any
            // request is sent.
            progress.setVisibility(View.VISIBLE);
            btn_pay_salary.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... args) {

            try {

                ServerConnection serverCon = new ServerConnection("m_execute_ss_payment_url");

                serverCon.addParams("method_name","add_ss_payment");

                // UPI payments also send the entered UPI id; cash sends only the mode.
                if (upi_btn.isChecked()) {

                    serverCon.addParams("payment_mode", "UPI");
                    serverCon.addParams("upi_id", upi_id_txt.getText().toString());


                } else {
                    serverCon.addParams("payment_mode", "Cash");

                }
                serverCon.addParams("amount", salary_amt_txt.getText().toString());
                serverCon.addParams("payment_description", msg_remark_txt.getText().toString());
                serverCon.addParams("service_staff_id", staff_id);

                response = serverCon.getResponse(context);

                // Only status 200 yields a payment_id. The app data has to be a JSON object with a
                // payment_id string; otherwise a JSONException leads to the generic error below.
                if (response.getStatusCode() == 200) {
                    JSONObject jArray = new JSONObject(response.getAppData());
                    payment_id = jArray.getString("payment_id");
                    // payment_id must be set before the UI thread uses it
                    publishProgress("0");
                    Log.v("PaySalary", payment_id);

                } else if (response.getStatusCode() == 324) {

                    publishProgress("2");
                    exceptionMessage = response.getStatusMessage();
                } else {
                    exceptionMessage = response.getStatusMessage();
                    publishProgress("1");
                }
            } catch (ServerSystemException | JSONException e1) {

                // Each failure maps to a user-readable string and code 1, which shows the error
                // panel with a retry button.
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
                e1.printStackTrace();
            } catch (NoNetworkConnException e2) {

                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("1");
                e2.printStackTrace();
            } catch (NotAuthorizedException e3) {

                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("1");
                e3.printStackTrace();
            }

            // The return value is unused; every outcome reaches the UI through onProgressUpdate.
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Codes arrive as strings because the task's progress type is String.
            switch (Integer.parseInt(values[0])) {
                case 0: {
                    // The mode is read again at this point. UPI opens the payment app, while cash
                    // reports success at once with an empty response and the "cash" label.
                    if (upi_btn.isChecked()) {
                        launchUPI();
                    } else {
                        new UpdateStaffPayment(payment_id, staff_id, salary_amt_txt.getText().toString(), "success",
                                "", "0", context, Boolean.TRUE, "cash", ru_id_list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                    break;
                }
                case 1: {

                    // Hides the pay button and shows the mapped message in the error panel.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    btn_pay_salary.setVisibility(View.GONE);
                    // The retry listener is replaced each time an error is shown, so only one is
                    // attached. Retrying starts a fresh registration with the current form values.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new AddStaffPayment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                btn_pay_salary.setVisibility(View.VISIBLE);
                                btn_pay_salary.setEnabled(true);

                            }

                        }
                    });
                    break;

                }
                case 2: {
                    // Code 2 keeps the form and shows the server's message in an alert, with its
                    // HTML converted to plain text.
                    btn_pay_salary.setEnabled(true);

                    new AcNotification().alertDialog("Alert", "", String.valueOf(Html.fromHtml(exceptionMessage)), context);

                    break;

                }

            }
        }


        @Override
        protected void onPostExecute(String values) {
            super.onPostExecute(values);

            // Runs once doInBackground returns, whatever the outcome, so the progress bar is
            // hidden and the button is enabled again.
            progress.setVisibility(View.GONE);
            btn_pay_salary.setEnabled(true);

        }
    }

}
