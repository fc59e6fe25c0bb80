/*
 * Shows one invoice's charges in a list, lets the user lower each charge when in edit mode, and
 * hands the new total and the charge list back to the calling activity as a result. onCreate reads
 * the intent bundle, then builds the views and the adapter, then wires the apply button. Each row
 * edit updates the charge models and rewrites the edited-total text, which is compared as text
 * with the fixed total due to decide whether the apply button looks enabled and whether a click
 * returns anything. A separate path checks the storage permission, downloads the invoice on a
 * background task and opens the saved file with a viewer activity.
 */
package com.cymevo.acr.Payments.bottomsheets;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.StorageChecker;
import flow.gate.action.ActionGate;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends SheetAwareActivity; its only output to the caller is the intent passed to setResult in
 * returnResult.
 */
public class EditPaymentsBlurBottomSheet extends SheetAwareActivity implements ActivityCallback {

    /**
     * Its background switches between a disabled and an enabled drawable in the row watcher; the
     * click is handled in setupApplyButton.
     */
    private View applyButton;
    /**
     * Holds the fixed total from getInv_org_amt; it is compared as trimmed text, ignoring case,
     * with editedAmountText.
     */
    private TextView totalDueText;
    /**
     * Holds the running sum of the charges, rewritten after each accepted row edit.
     */
    private TextView editedAmountText;
    InvoiceModel invoice;
    /**
     * Index into invoiceList for the due date shown; it is also returned unchanged in the result
     * intent.
     */
    private int position;
    /**
     * Static, and set just before the download task starts so that onPreExecute can show it in the
     * progress dialog.
     */
    private static String progressMessage = "";
    /**
     * A value of 1 makes the rows editable; any other value shows them read-only.
     */
    private int viewOrEditMode;
    ArrayList<InvoiceModel> invoiceList;

    ApiResponse downloadResponse;
    Bundle bundle;
    /**
     * Set by the background task before it publishes a code; case 3 reads this field rather than
     * the published argument.
     */
    String errorMessage = null;
    String downloadedFilePath;
    /**
     * Request code sent with the storage permission request.
     */
    public static int storagePermissionRequestCode = 123;
    /**
     * A key that was never written reads as true, so the first permission request for a given name
     * finds true.
     */
    public static boolean getBooleanPreference(Context context, String key) {
        return context.getSharedPreferences("LoginScreen", 0).getBoolean(key, true);
    }
    public static void setBooleanPreference(Context context, String key, boolean value) {
        context
                .getSharedPreferences("LoginScreen", 0)
                .edit()
                .putBoolean(key, value)
                .apply();
    }
    /**
     * Returns nothing while the two totals' texts match. Otherwise it sums each charge with a
     * non-blank amount above zero and returns that sum; for example, amounts "500.00", "0.00" and
     * "" give 500.0, sent as the string "500.0".
     */
    private void setupApplyButton() {
        applyButton.setOnClickListener(v -> {
            if (editedAmountText.getText().toString().trim()
                    .equalsIgnoreCase(totalDueText.getText().toString().trim())) {
                //No amount changes done, Return
            } else {
                double sum = 0.0;
                for (ChargesModel charge : invoice.getInvoice_charges()) {
                    // The length check keeps blank amounts away from Double.valueOf, which throws
                    // NumberFormatException on an empty string.
                    if (charge.getCharge_amt().trim().length() > 0) {
                        if (Double.valueOf(charge.getCharge_amt()) > 0) {
                            sum += Double.valueOf(charge.getCharge_amt());
                            // Only charges counted in the sum get their edited amount set; zero
                            // and blank charges keep whatever edited amount they had.
                            charge.setCharge_edited_amt(charge.getCharge_amt());
                        }
                    }
                }
                // The sum is sent as a raw double string, not in the rupee format used by the
                // on-screen totals.
                returnResult(String.valueOf(sum), position, invoice.getInvoice_charges());
            }
        });
    }

    /**
     * populateViews reads bundle and invoiceList, so the caller must supply the nested
     * EDIT_PAYMENTS_EXTRA bundle with these keys.
     */
    private void loadIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            bundle = b.getBundle("EDIT_PAYMENTS_EXTRA");
            viewOrEditMode = bundle.getInt("is_view_or_edit");
            invoiceList = bundle.getParcelableArrayList("invoiceList");
            position = bundle.getInt("position");
            // This list comes from its own bundle key and is separate from
            // invoice.getInvoice_charges().
            charges = bundle.getParcelableArrayList("charges_list");
        }
    }
    /**
     * Drives the row labels, the starting row amounts and the adapter's item count.
     */
    public ArrayList<ChargesModel> charges;
    /**
     * The charges list from the intent drives the rows shown and the item count. Edits go into
     * invoice.getInvoice_charges() at the same index, so both lists must match entry for entry.
     */
    private void populateViews() {

        viewsPopulated = true;
        // The invoice read here is kept as the field used by the apply button and the download.
        invoice = bundle.getParcelable("invoice_details");

        TextView unitText = findViewById(R.id.inv_res_unit);
        applyButton = findViewById(R.id.apply_btn);
        // Cancel closes without calling setResult, so the caller receives the default canceled
        // result.
        findViewById(R.id.cancel_btn).setOnClickListener(s -> onBackPressed());

        TextView title = findViewById(R.id.txt_title);
        TextView invoiceDate = findViewById(R.id.invoice_date_txt);
        TextView downloadInvoiceButton = findViewById(R.id.btn_download_invoice);
        totalDueText = findViewById(R.id.total_due_value);
        TextView nextDueTxt = findViewById(R.id.next_due_value);

        // The due date text is the same in both branches; only its colour differs, regular for
        // zero or negative overdue days and red for any positive count.
        if (invoiceList.get(position).getOver_due_days() <= 0) {
            nextDueTxt.setText(invoiceList.get(position).getInv_due_date());
            nextDueTxt.setTextColor(getResources().getColor(R.color.color_444));
        } else {
            nextDueTxt.setText(invoiceList.get(position).getInv_due_date());
            nextDueTxt.setTextColor(Color.parseColor("#FF0000"));
        }

        title.setText(invoice.getCharge_title());
        unitText.setText("Unit " + invoice.getInv_res_unit());
        String date = invoice.getInv_date(); //Date
        // The input must match dd/MM/yyyy; it is shown as day, abbreviated month and year, with
        // Locale.US keeping month names in English. Any parse failure, including a null date,
        // leaves the raw text in place.
        try {
            SimpleDateFormat sdfInput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            SimpleDateFormat sdfOutput = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            date = sdfOutput.format(sdfInput.parse(date));
        } catch (Exception e) {
            // Keep the unformatted date when it cannot be parsed
        }
        invoiceDate.setText("Generated on: " + date);
        editedAmountText = findViewById(R.id.invoice_edited_amount_txt);
        // The editable total starts from the subtotal and the fixed total from getInv_org_amt. The apply
        // button's look depends on the two texts differing.
        editedAmountText.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(invoice.getInv_amt())));
        if (invoice.getInv_org_amt() != null)
            totalDueText.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(invoice.getInv_org_amt())));
        RecyclerView chargesList = findViewById(R.id.charges_list);
        chargesList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's watcher writes edits into invoice.getInvoice_charges(), the same list the
        // apply button later sums.
        ChargesAdapter adapter = new ChargesAdapter(viewOrEditMode, invoice);
        chargesList.setAdapter(adapter);

        //Download Invoice
        downloadInvoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission a click only requests it; the user must tap again after
                // granting to start the download.
                if (!hasStoragePermission()) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionRequestCode);
                } else {
                    progressMessage = "Downloading Invoice...";
                    // Arguments are the API name, the invoice id as the request parameter and the
                    // file name; invoice number 42 gives "Invoice_Num_42.pdf".
                    AsyncTask<String, String, String> asyncTask = new DownloadInvoiceTask(EditPaymentsBlurBottomSheet.this).
                            execute("m_member_get_invoice_url", invoice.getInv_id(), "Invoice_Num_" + invoice.getInv_num() + ".pdf");
                }
            }
        });
    }

    /**
     * doInBackground reports each outcome with publishProgress, whose first argument is a numeric
     * code string, and onProgressUpdate acts on that code on the main thread: 1 shows a toast, 2
     * leaves for NotAuthorizationActivity, 3 shows a message dialog, 4 opens the file and 5 sets
     * the dialog progress.
     */
    private class DownloadInvoiceTask extends AsyncTask<String, String, String> {
        private Context context;
        private String fileName;
        private String apiName;
        private String requestParam;
        private ProgressDialog progressDialog;

        public DownloadInvoiceTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                fileName = uri[2];
                apiName = uri[0];
                requestParam = uri[1];
                // Storage is checked before any network call; when it is unavailable the task
                // reports code 1 with the label and returns null.
                if (!new StorageChecker(context).isStorageAvailable()) {
                    errorMessage = context.getString(R.string.sd_card_absent_label);
                    publishProgress("1", errorMessage);
                    return null;
                }
                ApiRequest apiRequest = new ApiRequest(apiName);
                apiRequest.addParam(requestParam);
                // Case 4 looks for the file under the external Downloads directory with this same
                // name, so the download has to save it there.
                downloadResponse = apiRequest.downloadFile(EditPaymentsBlurBottomSheet.this, fileName);
                if (downloadResponse != null) {
                    // Only a 500 status counts as failure here; any other status, and a null
                    // response, fall through to code 4.
                    if (downloadResponse.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        String restponde = "Download failed Reason :" + downloadResponse.getMessage();
                        publishProgress("1", downloadResponse.getMessage());
                        return null;
                    }
                }

                publishProgress("4");
                return "success";
            } catch (NoNetworkConnException nnce) {
                nnce.getMessage();
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("3", errorMessage);

            } catch (ServerSystemException ssf) {
                ssf.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3", errorMessage);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2", errorMessage);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs after doInBackground returns, whether null or "success", so the
            // dialog is dismissed in every outcome.
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any error creating or showing the dialog is printed and ignored; progressDialog may
            // then stay null, which onPostExecute checks for.
            try {
                progressDialog = new ProgressDialog(EditPaymentsBlurBottomSheet.this, R.style.MyAlertDialogStyle);
                MultiThemeController.getInstance();
                progressDialog.setMessage(MultiThemeController.getInstance().getThemedText(progressMessage));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // A code with no matching case is ignored.
            switch (Integer.parseInt(progress[0])) {
                case 1:
                    Toast.makeText(EditPaymentsBlurBottomSheet.this, progress[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    ActionGate.getInstance().runAction(EditPaymentsBlurBottomSheet.this, () -> {
                        Intent logOut = new Intent(EditPaymentsBlurBottomSheet.this, NotAuthorizationActivity.class);
                        startActivity(logOut);
                    });
                    // finish is called right after handing the NotAuthorizationActivity start to
                    // ActionGate, so this screen closes in that case.
                    finish();
                    break;
                case 3:
                    // Shows the errorMessage field, which doInBackground assigned just before
                    // publishing code 3.
                    new DialogHelper().showMessageDialog(true, errorMessage, EditPaymentsBlurBottomSheet.this);
                    break;
                case 4:
                    // The path is rebuilt from the external storage Downloads directory and the
                    // file name given to the task.
                    File sdCard = Environment.getExternalStorageDirectory();
                    File directory = new File(sdCard, Environment.DIRECTORY_DOWNLOADS);
                    downloadedFilePath = directory.getPath() + File.separator + fileName;
                    Uri path = AppUtils.getFileUri(EditPaymentsBlurBottomSheet.this, downloadedFilePath);
                    File file = new File(downloadedFilePath);

                    String mimeType = AppUtils.getMimeType(file);
                    // A PDF opens directly when the file exists; if starting the viewer throws,
                    // for example when no activity handles PDFs, action_not_supported is shown.
                    if (mimeType.equalsIgnoreCase("application/pdf")) {
                        if (new File(downloadedFilePath).exists()) {
                            try {
                                Uri finalUri = AppUtils.getFileUri(EditPaymentsBlurBottomSheet.this, downloadedFilePath);
                                Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
                                pdfViewIntent.setDataAndType(finalUri, "application/pdf");
                                pdfViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(pdfViewIntent);
                            } catch (Exception a) {
                                Toast.makeText(EditPaymentsBlurBottomSheet.this, getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(EditPaymentsBlurBottomSheet.this, "File download error. Please download again", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent();
                        // For other types, the app checks that some activity handles the MIME type
                        // before starting a view intent. That intent carries the data URI, the type
                        // and a read grant.
                        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(
                                intent.setType(mimeType)
                                        .setAction(Intent.ACTION_VIEW), 0);
                        // An empty match list shows action_not_supported without trying to start
                        // anything.
                        if (activities.size() >= 1) {
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(path, mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(EditPaymentsBlurBottomSheet.this, getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(EditPaymentsBlurBottomSheet.this, getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();

                    }
                    break;
                case 5:
                    // Code 5 expects a size string as its second argument; a parse failure or a
                    // null dialog is printed and ignored.
                    try {
                        int size = Integer.parseInt(progress[1]);
                        progressDialog.setProgress(size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: loadIntentExtras fills bundle and the lists, populateViews creates
        // applyButton and editedAmountText, and setupApplyButton needs both of those.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_bottom_sheet_edit_payment);

        loadIntentExtras();
        populateViews();
        setupApplyButton();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches send the same request; the first call for a permission also stores false under
     * the permission's name, marking it as asked before.
     */
    private void requestPermission(String permission, final Integer requestCode) {
        if (getBooleanPreference(this, permission)) {
            setBooleanPreference(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Rows show the amount in getCharge_amt. Edits are limited to the amount in getOrg_charge_amt.
     */
    class ChargesAdapter extends RecyclerView.Adapter<ChargesAdapter.ChargeViewHolder> {
        /**
         * Holds invoice.getInvoice_charges(), the list that row edits write into and sum; the
         * outer class's charges list supplies the row text and the item count.
         */
        InvoiceModel invoice;
        ArrayList<ChargesModel> charges;
        int viewOrEditMode;

        public ChargesAdapter(int viewOrEditMode, InvoiceModel invoice) {
            this.viewOrEditMode = viewOrEditMode;
            this.invoice = invoice;
            this.charges = invoice.getInvoice_charges();
        }

        /**
         * The old watcher is removed before setText so that setting text for a reused row cannot
         * fire a watcher bound to an earlier position; the new watcher is added after setText, so
         * binding itself fires none.
         */
        @Override
        public void onBindViewHolder(ChargeViewHolder holder, int position) {
            if (holder.amountWatcher != null)
                holder.amountEdit.removeTextChangedListener(holder.amountWatcher);
            holder.amountEdit.setText(EditPaymentsBlurBottomSheet.this.charges.get(position).getCharge_amt());
            holder.chargeTypeText.setText(EditPaymentsBlurBottomSheet.this.charges.get(position).getCharge_type_desc() + " : "
                    + EditPaymentsBlurBottomSheet.this.charges.get(position).getCharge_desc());
            // Mode 1 gives an editable bordered field; any other mode removes the background and
            // blocks click and focus.
            if (viewOrEditMode == 1) {
                holder.amountEdit.setBackground(getDrawable(R.drawable.acr_payment_edit_txt_border));
                holder.amountEdit.setClickable(true);
                holder.amountEdit.setFocusable(true);
            } else {
                holder.amountEdit.setBackground(null);
                holder.amountEdit.setClickable(false);
                holder.amountEdit.setFocusable(false);
            }
            holder.amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // A lone "." is skipped, since Double.valueOf cannot parse it; the rupee
                    // symbol is stripped before parsing.
                    if (editable.toString() != null && editable.toString().trim().length() != 0 && !editable.toString().equals(".")) {
                        String strValue = editable.toString().replace("₹", "");
                        double txtValue = Double.valueOf(strValue);
                        // The cap is the charge's original amount. With an original of 1000,
                        // typing 1200 shows pay_more_error and resets the text to "1000"; that
                        // reset fires this watcher again, which then accepts 1000. An accepted
                        // value is stored and the total recomputed from every positive charge, so
                        // 300 and 200 show formatAmount(500.0).
                        if (txtValue <= Double.valueOf(charges.get(position).getOrg_charge_amt())) {
                            charges.get(position).setCharge_amt(strValue);
                            double sum = 0.0;
                            for (ChargesModel charge : charges) {
                                if (charge.getCharge_amt().trim().length() > 0 && Double.valueOf(charge.getCharge_amt()) > 0)
                                    sum += Double.valueOf(charge.getCharge_amt());
                            }
                            editedAmountText.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(sum)));
                        } else {
                            Toast.makeText(EditPaymentsBlurBottomSheet.this, getResources().getString(R.string.pay_more_error), Toast.LENGTH_SHORT).show();
                            holder.amountEdit.setText(charges.get(position).getOrg_charge_amt());
                        }
                    } else if (editable.toString() != null && editable.toString().trim().length() == 0) {
                        if (position < getItemCount()) {
                            charges.get(position).setCharge_amt("0.00");
                            double sum = 0.0;
                            for (ChargesModel charge : charges) {
                                if (charge.getCharge_amt().trim().length() > 0 && Double.valueOf(charge.getCharge_amt()) > 0)
                                    sum += Double.valueOf(charge.getCharge_amt());
                            }
                            editedAmountText.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(sum)));
                        }
                    }
                    // Runs after every change, including ignored input: matching texts give the
                    // disabled look, and the apply click uses the same comparison to return
                    // nothing.
                    if (editedAmountText.getText().toString().trim().equalsIgnoreCase(totalDueText.getText().toString().trim())) {
                        applyButton.setBackground(getResources().getDrawable(R.drawable.acr_bg_edit_payment_disabled));
                    } else {
                        applyButton.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn));
                    }
                }
            };
            holder.amountEdit.addTextChangedListener(holder.amountWatcher);
        }

        @Override
        public ChargeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(EditPaymentsBlurBottomSheet.this)
                    .inflate(R.layout.acr_charge_edit_row, viewGroup, false);
            return new ChargeViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Counts the outer class's list, so the row count follows the charges from the intent.
            return EditPaymentsBlurBottomSheet.this.charges.size();
        }

        public class ChargeViewHolder extends RecyclerView.ViewHolder {
            TextView chargeTypeText;
            EditText amountEdit;
            TextWatcher amountWatcher;

            ChargeViewHolder(View v) {
                super(v);
                chargeTypeText = v.findViewById(R.id.charge_type_desc_txt);
                amountEdit = v.findViewById(R.id.charge_pending_amt_txt);
            }
        }
    }

    /**
     * The caller reads "invoice_amt" as a string, "position" as an int and "chargesList" as a
     * parcelable list; onBackPressed then closes the screen with RESULT_OK.
     */
    public void returnResult(String invoiceAmt, int position, ArrayList<ChargesModel> chargesModels) {
        Intent intent = new Intent();
        intent.putExtra("invoice_amt", invoiceAmt);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("chargesList", chargesModels);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }
}
