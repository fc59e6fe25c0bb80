/*
 * Shows a member's unpaid invoices as a selectable list, lets the member trim what is paid per
 * charge or add advance (excess) payment rows, and starts PaymentOption with the chosen charges.
 * On the first start, GetUnPaidChargesTask fetches the due-amount details off the UI thread. It
 * builds Invoice objects with their Charges, sorts them by due date, and hands them to
 * FinancialAdapter. Checking a row, editing an amount or removing a row all lead to the static
 * refreshTotalAmt, which recomputes the total from the shared static invoiceList; the caller then
 * sets the Pay button's text and visibility from that total. The nested
 * InvoiceChargesDialogFragment shows one invoice's charges either read-only with a PDF download,
 * or editable, and reports edits back through getEditedInvoiceAmt on its target fragment.
 * invoiceList, mContext, the inflater and the running totals are static so the static dialog and
 * adapters can reach them, which ties all of them to one shared state.
 */
package com.cymevo.accounting;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCheckSDCard;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EditPaymentCallbackInterface so the charges dialog, which gets this fragment as its
 * target through currFrag, can push an edited invoice total back into the list at the row's
 * position.
 */
public class UnPaidFinancials extends Fragment implements EditPaymentCallbackInterface {

    private final String TAG = "UnPaidFinancialsFrag";
    /**
     * Set up in onCreate to print at least two fraction digits with no grouping separators.
     */
    NumberFormat numFor;
    /**
     * ru_id_list holds id and name pairs of the member's units read from the local database by
     * getUnitsFromDB. charge_catg_list holds charge categories from the server, sorted by name.
     * Both feed the spinners on advance payment rows.
     */
    ArrayList<FinancialUnit> ru_id_list, charge_catg_list;
    ListView mListView;
    FinancialAdapter invoice_adapter;
    ACComplaintsDataSource dbHelper;
    /**
     * Read from the LoginScreen preferences in onCreate, defaulting to 0. With 0 the member can
     * edit per-charge amounts and pay any subset of rows. With 1 the pencil edit control is
     * hidden, and on Pay every row in invoiceList must be selected.
     */
    static int is_part_payment_restricted;
    /**
     * Set to this fragment in onCreate and used as the target fragment of every charges dialog
     * opened from a row, so the dialog's Submit reaches getEditedInvoiceAmt here.
     */
    Fragment currFrag;
    /**
     * Static so the static refreshTotalAmt and the nested static classes can reach it. It holds
     * both server invoices (item_type "charge") and user-added advance rows (item_type "advance"),
     * and list positions are the keys that dialogs and listeners pass around, so removing a row
     * shifts the positions of the rows after it.
     */
    static ArrayList<Invoice> invoiceList;
    AppResponseBean app_response;
    private Button retry;
    private View mErrorPanel;
    ProgressBar progress;
    /**
     * Written on the background thread just before a code 0 update is published, then read on the
     * UI thread to fill the error panel text.
     */
    String exceptionMessage = null;
    static TextView pay_button;
    static TextView balance_amt;
    static TextView actual_pay_amt;
    /**
     * Captured in onAttach and shared with the static nested classes, which use it for currency
     * formatting, toasts, alerts and starting the viewer activity.
     */
    static Activity mContext;
    /**
     * Sum of checked charge amounts across selected rows, rounded to two decimals by
     * refreshTotalAmt; callers hide the Pay button when it is zero and put it in the button label
     * otherwise.
     */
    static Double total_amt_to_pay = 0.00D;
    /**
     * Number of selected rows counted by the last refreshTotalAmt, compared with
     * invoiceList.size() when part payment is restricted.
     */
    static int selected_invoice_count = 0;
    Button btn_pay_amt;
    /**
     * Per-mode amounts taken from tdr_details when that mode is allowed and the value is not null,
     * then passed unchanged to PaymentOption; they stay 0 for modes that are off or have a null
     * value.
     */
    Double cc_tdr_amount = 0D, dc_tdr_amount = 0D, nb_tdr_amount = 0D;
    /**
     * Copied from online_payment_allowed in the response; while false, the Pay button only shows a
     * toast and records an analytics action.
     */
    boolean is_online_payment_allowed = false;
    TextView no_charges_txt, btn_pay_adance;
    TableRow cus_pay_row;
    /**
     * Message shown in the download progress dialog; assigned right before a DownloadFile task is
     * started.
     */
    private static String dialog_message = "";
    /**
     * True until the first fetch starts; onPreExecute clears it, and with setRetainInstance it
     * makes onStart fetch only once per fragment instance.
     */
    boolean is_initial_run = true;
    LinearLayout no_invoices_layout;
    /**
     * Obtained in onCreate and used by the static ChargesAdapter, which has no inflater of its
     * own.
     */
    static LayoutInflater layout_inflater;
    static BottomSheetDialog bottomSheetDialog;
    /**
     * BigDecimal twin of total_amt_to_pay built from the charge strings, so the total sent to
     * PaymentOption carries no binary rounding; for example charges "0.10" and "0.20" add to
     * exactly 0.30.
     */
    static BigDecimal final_amount_to_pay = new BigDecimal("0.0");
    /**
     * Index used for the category spinner of each advance row. After sorting it is set to the
     * position of the category with id "-1", and any later pick in any advance row overwrites it,
     * so rows bound afterwards start on that pick.
     */
    int charge_cat_position = 0;
    /**
     * Gets only the modes that are both allowed and have a non-null TDR value, with keys "cc",
     * "dc" and "nb" mapped to true; the LinkedHashMap keeps the order in which they were added.
     */
    HashMap<String, Boolean> onlineModesAllowed;
    private TextView panelText1;
    /**
     * Request code sent with the storage permission request made from the charges dialog.
     */
    public static int PERMISSION_CODE_WRITE = 123;

    /**
     * Stores the host activity in the static mContext before onCreate runs, because onCreate reads
     * preferences, the database helper and the inflater through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_financial_unpaid_layout, container, false);
        mListView = view.findViewById(R.id.my_units_list);
        mListView.setDivider(null);
        mListView.setDividerHeight(2);
        progress = view.findViewById(R.id.progress);
        btn_pay_amt = view.findViewById(R.id.btn_pay_amt);
        no_charges_txt = view.findViewById(R.id.no_data_msg);
        btn_pay_adance = view.findViewById(R.id.btn_pay_adance);
        ViewStub apnaErrorPanel = view.findViewById(R.id.apna_error_panel);
        // The error panel is inflated from its ViewStub right away and hidden, so panelText1 and
        // retry can be found in the fragment view and shown later when a fetch fails.
        mErrorPanel = apnaErrorPanel.inflate();
        panelText1 = view.findViewById(R.id.txt_line_1);
        retry = view.findViewById(R.id.btn_retry);
        no_invoices_layout = view.findViewById(R.id.no_charges_layout);
        mErrorPanel.setVisibility(View.GONE);
        if (MultiThemeController.getInstance().hasThemeChanges()) {
            btn_pay_adance.setTextColor(MultiThemeController.getInstance().getThemeColor());
        }
        ViewGroup theme_layout = view.findViewById(R.id.unpaid_invoice_parent_layout);
        MultiThemeController.getInstance().ChangeColor(theme_layout);

        return view;
    }


    @Override
    public void getEditedInvoiceAmt(String invoice_total_amt, int position, ArrayList<Charges> invoice_charges, String coming_from) {

        // coming_from "" marks a dialog opened from this list; "popup" calls update their own
        // views inside the dialog instead.
        if (invoice_total_amt.length() != 0 && coming_from.equals("")) {
            Invoice invoice = invoiceList.get(position);
            // The text comes from String.valueOf(double) in the dialog's Submit, e.g. "250.5",
            // which parses back to the same number.
            invoice.setInv_amt(Double.parseDouble(invoice_total_amt));
            invoice.setInvoice_charges(invoice_charges);
            invoice_adapter.notifyDataSetChanged();
            // The total is rebuilt from the charge amounts the dialog wrote into the charges, not
            // from inv_amt.
            refreshTotalAmt();

            // A zero total hides the button; otherwise only the label changes, and showing the
            // button is left to the checkbox listeners and getView.
            if (total_amt_to_pay == 0) {
                btn_pay_amt.setVisibility(View.GONE);
            } else {
                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
            }
        }

    }


    /**
     * Dialog for one invoice. With is_view_or_edit 1 the charge amounts are editable and Submit
     * and Cancel are shown; with 0 they are read-only and a Download button fetches the invoice
     * PDF. Edits are written in place into the charges of invoice_obj, and a snapshot taken in
     * onStart lets Cancel or back restore them.
     */
    public static class InvoiceChargesDialogFragment extends DialogFragment {

        int position, is_view_or_edit;
        /**
         * Static so the static ChargesAdapter rows reach the same invoice as the dialog; opening
         * another dialog replaces it.
         */
        static Invoice invoice_obj;
        TextView inv_desc, invoice_date_txt, invoice_due_date_txt, inv_res_unit, invoice_num_txt, invoice_amount_txt, btn_cancel, btn_submit, btn_download_invoice, btn_close;
        ListView charges_list;
        View separator_view;
        TableRow total_amount_row, download_invoice_row, submit_row;
        /**
         * Static for the same reason; ChargesAdapter writes the live total of edited amounts into
         * it.
         */
        static TextView invoice_edited_amount_txt;
        /**
         * Empty when opened from the list; "popup" makes Submit also update pay_button and
         * actual_pay_amt when they exist.
         */
        String coming_from;
        AppResponseBean response;
        String local_img_path, exceptionMessage;
        private final String TAG = "UnpaidFinancialsFrag";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            position = bundle.getInt("position");
            is_view_or_edit = bundle.getInt("is_view_or_edit");
            coming_from = bundle.getString("coming_from");
            invoice_obj = bundle.getParcelable("invoice_details");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.invoice_charges_popup, container, false);
            ViewGroup linearLayout = view.findViewById(R.id.invoice_charges_popup_parent_layout);
            MultiThemeController.getInstance().ChangeColor(linearLayout);

            inv_desc = view.findViewById(R.id.txt_invoice_desc);
            invoice_date_txt = view.findViewById(R.id.txt_invoice_date);
            invoice_due_date_txt = view.findViewById(R.id.txt_invoice_due_date);
            inv_res_unit = view.findViewById(R.id.txt_res_unit);
            invoice_num_txt = view.findViewById(R.id.txt_invoice_num);
            invoice_amount_txt = view.findViewById(R.id.txt_invoice_amount);
            charges_list = view.findViewById(R.id.my_units_list);
            separator_view = view.findViewById(R.id.separator);
            total_amount_row = view.findViewById(R.id.total_amount_row);
            btn_download_invoice = view.findViewById(R.id.btn_download_invoice);
            btn_close = view.findViewById(R.id.btn_close);
            btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_submit = view.findViewById(R.id.btn_submit);
            download_invoice_row = view.findViewById(R.id.download_invoice_row);
            submit_row = view.findViewById(R.id.submit_row);
            LinearLayout edited_amount_lout = view.findViewById(R.id.total_amount_signing_lout);
            invoice_edited_amount_txt = view.findViewById(R.id.txt_invoice_edited_amount);

            return view;

        }


        @Override
        public void onStart() {
            super.onStart();

            inv_desc.setText(invoice_obj.getInv_desc());
            invoice_num_txt.setText(getString(R.string.invoice_num_label, invoice_obj.getInv_num()));
            invoice_date_txt.setText(getString(R.string.invoice_date_place_holder, invoice_obj.getInv_date()));
            invoice_due_date_txt.setText(getString(R.string.due_on_label, invoice_obj.getInv_due_date()));
            inv_res_unit.setText(invoice_obj.getInv_res_unit());

            // Both branches show the original invoice amount; only the edit layout also shows the
            // total row that ChargesAdapter keeps current while typing.
            if (is_view_or_edit == 1) {
                download_invoice_row.setVisibility(View.GONE);
                submit_row.setVisibility(View.VISIBLE);
                separator_view.setVisibility(View.VISIBLE);
                total_amount_row.setVisibility(View.VISIBLE);
                invoice_amount_txt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(invoice_obj.getInv_org_amt(), mContext)));
            } else {
                download_invoice_row.setVisibility(View.VISIBLE);
                submit_row.setVisibility(View.GONE);
                separator_view.setVisibility(View.GONE);
                total_amount_row.setVisibility(View.GONE);
                invoice_amount_txt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(invoice_obj.getInv_org_amt(), mContext)));
            }

            // Snapshot of each current charge amount into saved_charge_amt; Cancel and onCancel
            // copy it back, undoing typing done while the dialog was open. Because it runs in
            // onStart, a restart of the dialog snapshots whatever was typed by then.
            for (Charges charge : invoice_obj.getInvoice_charges()) {
                charge.setSaved_charge_amt(charge.getCharge_amt());
            }

            // The adapter edits invoice_obj's charges directly, so the Submit handler below finds
            // the typed amounts already in place.
            ChargesAdapter chargesAdapter = new ChargesAdapter(mContext, invoice_obj.getInvoice_charges(), is_view_or_edit, coming_from, invoice_edited_amount_txt);
            charges_list.setAdapter(chargesAdapter);
            charges_list.setDividerHeight(1);

            btn_download_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first; the download task then works with the
                    // activity held in mContext rather than this dialog.
                    dismiss();
                    // Without WRITE_EXTERNAL_STORAGE the permission is requested and no download
                    // starts from this tap.
                    if (isReadStorageAllowed()) {
                        dialog_message = "Downloading Invoice...";
                        // Arguments in order: the server URL key, the invoice id appended to that
                        // URL, and the file name to save, built as "Invoice_Num_" plus the invoice
                        // number plus ".pdf".
                        new DownloadFile(mContext).execute(new String[]{"m_member_get_invoice_url", invoice_obj.getInv_id(), "Invoice_Num_" + invoice_obj.getInv_num() + ".pdf"});
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_CODE_WRITE);
                    }
                }

            });

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores every charge from the snapshot before closing, so amounts typed in
                    // the rows are discarded.
                    for (Charges charge : invoice_obj.getInvoice_charges()) {
                        charge.setCharge_amt(charge.getSaved_charge_amt());
                    }
                    dismiss();
                }
            });

            // The row set currFrag as target; a target that does not implement the interface makes
            // this cast throw ClassCastException, and with no target Submit fails when it calls
            // the callback.
            EditPaymentCallbackInterface mCallback = (EditPaymentCallbackInterface) getTargetFragment();

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sums only non-blank, positive charge amounts; blank or zero entries add
                    // nothing. Example: charges "200.00", "0.00" and "50.50" give 250.5.
                    double edited_amount = 0.00;
                    ArrayList<Charges> invoice_charges = invoice_obj.getInvoice_charges();

                    for (Charges charges : invoice_charges) {
                        // Double.valueOf throws NumberFormatException on any non-numeric charge
                        // string.
                        if (charges.getCharge_amt().trim().length() > 0 && Double.valueOf(charges.getCharge_amt()) > 0) {
                            edited_amount += Double.valueOf(charges.getCharge_amt());

                            // Only a dialog opened from the list also keeps the typed amount as
                            // charge_edited_amt.
                            if (coming_from.equals("")) {
                                charges.setCharge_edited_amt(charges.getCharge_amt());
                            }

                        }

                    }
                    // Popup mode mirrors the new total into the static pay_button and
                    // actual_pay_amt views, hiding the button and the pencil icon when the total
                    // is zero.
                    if (coming_from.equals("popup")) {

                        if (pay_button != null) {
                            if (edited_amount == 0) {
                                pay_button.setVisibility(View.GONE);
                                if (actual_pay_amt != null) {
                                    actual_pay_amt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            } else {
                                pay_button.setVisibility(View.VISIBLE);
                                pay_button.setText(String.format("Pay %s  %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(edited_amount, mContext)));
                                if (actual_pay_amt != null) {
                                    actual_pay_amt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pencil_ic, 0);
                                }
                            }
                        }

                        if (actual_pay_amt != null) {
                            actual_pay_amt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(edited_amount, mContext)));
                        }

                    }

                    // Called in both modes; getEditedInvoiceAmt ignores popup calls, so each mode
                    // updates only its own screen.
                    mCallback.getEditedInvoiceAmt(String.valueOf(edited_amount), position, invoice_obj.getInvoice_charges(), coming_from);

                    dismiss();
                }

            });

        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Closing with back or an outside tap puts the snapshot back, as Cancel does.
            for (Charges charge : invoice_obj.getInvoice_charges()) {
                charge.setCharge_amt(charge.getSaved_charge_amt());
            }
        }

        /**
         * Checks WRITE_EXTERNAL_STORAGE, the same permission requestPermission asks for; true only
         * when it is granted.
         */
        private boolean isReadStorageAllowed() {
            int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        }


        /**
         * Stores a flag in the LoginScreen preferences keyed by the permission string itself.
         */
        public static void firstTimeAskingPermission(Context mContext, String permission, boolean isFirstTime) {
            SharedPreferences sharedPreference = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
            sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
        }


        /**
         * Returns true when no flag has been stored yet for that permission.
         */
        public static boolean isFirstTimeAskingPermission(Context mContext, String permission) {
            return mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
        }

        /**
         * Both branches make the same request; the first one also records that the permission has
         * been asked for.
         */
        private void requestPermission(final String permission, Integer requestCode) {

            if (isFirstTimeAskingPermission(getActivity(), permission)) {
                firstTimeAskingPermission(getActivity(), permission, false);
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            }
        }


        /**
         * Fetches a file from the server in the background while a non-cancelable progress dialog
         * is shown, then opens it in a viewer. Outcomes reach the UI thread as publishProgress
         * codes handled in onProgressUpdate.
         */
        private class DownloadFile extends AsyncTask<String, String, String> {

            private ProgressDialog pDialog;
            private String fileName;
            private String voucher_id;
            private String urlStr;
            private Context ctx;

            /**
             * ctx serves strings and the SD card check in the background; dialogs, toasts and
             * intents use the static mContext.
             */
            public DownloadFile(Context ctx) {
                this.ctx = ctx;
            }

            /**
             * Before starting background thread
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Failures building or showing the dialog are printed and ignored, so the download
                // still runs without it.
                try {
                    pDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
                    pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(dialog_message));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            /**
             * After completing background task
             **/
            @Override
            protected void onPostExecute(String file_url) {

                // Dismissed whatever the result, since the outcome was already reported through
                // onProgressUpdate.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    fileName = params[2];
                    urlStr = params[0];
                    voucher_id = params[1];
                    ACCheckSDCard obj = new ACCheckSDCard(ctx);
                    //If SD Card is present then only download file
                    if (obj.isCardPresent()) {


                        //Make server request to get file
                        ServerConnection connection = new ServerConnection(urlStr);
                        // The invoice id is appended to the URL built from the key.
                        connection.setAdditionalURLString(voucher_id);
                        response = connection.getFile(mContext, fileName);
                        // Only status 500 counts as a failure here; any other status, or a null
                        // response, is reported as a finished download with code 4.
                        if (response != null && response.getStatusCode() == 500) {
                            Log.i(TAG, "Download failed Reason :" + response.getStatusMessage());
                            // Code 1 shows the server's status message as a long toast.
                            publishProgress(new String[]{"1", response.getStatusMessage()});
                            return null;
                        }
                        publishProgress(new String[]{"4"});

                    } else {
                        //Inform the user that SD card is not present
                        exceptionMessage = ctx.getString(R.string.sd_card_absent_label);
                        publishProgress(new String[]{"1", exceptionMessage});

                        return null;
                    }
                } catch (NoNetworkConnException e) {
                    // Network loss becomes code 3, an alert with the no-network text.
                    Log.i(TAG, e.getMessage(), e);
                    exceptionMessage = ctx.getString(R.string.noNetworkConnection);
                    publishProgress(new String[]{"3", exceptionMessage});

                    return null;
                } catch (ServerSystemException e) {
                    // Server errors also use code 3, with the generic system error text.
                    Log.i(TAG, e.getMessage(), e);
                    exceptionMessage = ctx.getString(R.string.systemErrorMessage);
                    publishProgress(new String[]{"3", exceptionMessage});

                    return null;
                } catch (NotAuthorizedException e) {
                    // Code 2 shows the fixed not-authorized alert.
                    Log.i(TAG, e.getMessage(), e);
                    exceptionMessage = ctx.getString(R.string.systemErrorMessage);
                    publishProgress(new String[]{"2", exceptionMessage});

                    return null;
                }

                return "success";
            }

            /**
             * Updating progress and showing the download result
             */
            @Override
            protected void onProgressUpdate(String... progress) {
                /*1-Error message, 2-NotAuthorize exception, 3-System or network exception, 4-Success response, 5-Download progress*/
                int show_progress = Integer.parseInt(progress[0]);
                // Runs on the UI thread, where toasts, alerts and the viewer activity can be
                // started; codes outside 1 to 5 match no case and are ignored.
                switch (show_progress) {
                    case 1:
                        Toast.makeText(mContext, progress[1], Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        AcNotification alert = new AcNotification();
                        alert.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                        break;
                    case 3:
                        // Shows exceptionMessage, which doInBackground set just before publishing;
                        // it holds the same text as progress[1].
                        alert = new AcNotification();
                        alert.showAlert(true, exceptionMessage, mContext);
                        break;
                    case 4:
                        //If the download is successful open the downloaded file
                        final File destinationPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);

                        local_img_path = destinationPath.getPath() + File.separator + fileName;

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri photoURI = ACHelper.getFileUri(mContext, local_img_path);
                        File document_file = new File(local_img_path);
                        // The content type picks the viewer: PDFs get an explicit application/pdf
                        // intent, and other types open only if some activity handles ACTION_VIEW
                        // for that type.
                        String type = ACHelper.getContentType(document_file);

                        if (type.equalsIgnoreCase("application/pdf")) {
                            File pitch_deck_file = new File(local_img_path);
                            // A missing file after a reported success shows a download-again toast
                            // instead of a viewer.
                            if (pitch_deck_file.exists()) {
                                try {
                                    Uri pdfURI = ACHelper.getFileUri(mContext, local_img_path);
                                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                    pdfIntent.setDataAndType(pdfURI, "application/pdf");
                                    // The read grant lets the external viewer open the content URI
                                    // returned by ACHelper.getFileUri.
                                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mContext.startActivity(pdfIntent);
                                } catch (Exception e) {
                                    Toast.makeText(mContext, mContext.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(mContext, "File download error. Please download again", Toast.LENGTH_LONG).show();
                            }

                        } else if (mContext.getPackageManager().queryIntentActivities(new Intent().setType(type).setAction(Intent.ACTION_VIEW), 0).size() >= 1) {

                            // Reached only when at least one activity is registered to view this
                            // type.
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(photoURI, type);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                // Any exception from starting the viewer becomes a not-supported
                                // toast.
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(mContext, mContext.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
                        }

                        break;
                    case 5:
                        try {
                            // Code 5 carries a progress value in progress[1]; parse or dialog
                            // errors are printed and ignored.
                            pDialog.setProgress(Integer.parseInt(progress[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }

        /**
         * One row per charge of the dialog's invoice, editable or read-only. Each change to an
         * amount field is written into invoice_obj's charges, and the dialog's total text is
         * recomputed over all of them.
         */
        public static class ChargesAdapter extends BaseAdapter {

            Context mContext;
            ArrayList<Charges> charges_list;
            int is_view_or_edit;
            String invoice_amt = "";
            String coming_from = "";

            public ChargesAdapter(Context mContext, ArrayList<Charges> charges_list, int is_view_or_edit, String coming_from, TextView invoice_edited_amount_txt) {

                this.mContext = mContext;
                this.charges_list = charges_list;
                this.is_view_or_edit = is_view_or_edit;
                this.coming_from = coming_from;
            }

            @Override
            public int getCount() {
                return charges_list.size();
            }

            @Override
            public Object getItem(int position) {
                return charges_list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call instead of reusing convertView, so each
                // row has exactly one TextWatcher and none from an earlier position remains
                // attached.
                View view = layout_inflater.inflate(R.layout.financial_charges_row, parent, false);
                final Charges charges = charges_list.get(position);
                ViewGroup linearLayout = view.findViewById(R.id.invoice_charges_popup_parent_layout);
                MultiThemeController.getInstance().ChangeColor(linearLayout);

                TextView txt_charge_desc = view.findViewById(R.id.txt_charges_desc);
                final EditText txt_charge_pending_amt = view.findViewById(R.id.txt_charges_pending_amt);
                TextView txt_charge_total_amt = view.findViewById(R.id.txt_charges_total_amt);
                TableRow partial_payment_row = view.findViewById(R.id.partial_payment_row);
                View separator = view.findViewById(R.id.separator);

                // The last row hides its separator.
                if (position == getCount() - 1) {
                    separator.setVisibility(View.GONE);
                }

                // Edit mode shows the current amount in an enabled field and recomputes the dialog
                // total from non-blank positive amounts; e.g. "120.00" and "0.00" give 120.00.
                if (is_view_or_edit == 1) {
                    txt_charge_pending_amt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangle));
                    txt_charge_pending_amt.setEnabled(true);
                    // This setText runs before the watcher is added further down, so filling the
                    // field does not count as an edit.
                    txt_charge_pending_amt.setText(charges.getCharge_amt());
                    double edited_amount = 0.00;
                    for (Charges edit_charge : invoice_obj.getInvoice_charges()) {
                        if (edit_charge.getCharge_amt().trim().length() > 0 && Double.valueOf(edit_charge.getCharge_amt()) > 0) {
                            edited_amount += Double.valueOf(edit_charge.getCharge_amt());
                        }
                    }
                    invoice_edited_amount_txt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(edited_amount, mContext)));

                } else {
                    // View mode shows the original pending amount with the currency symbol in a
                    // disabled, transparent field.
                    txt_charge_pending_amt.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                    txt_charge_pending_amt.setEnabled(false);
                    txt_charge_pending_amt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.parseDouble(charges.getOrg_charge_amt()), mContext)));
                }

                // Label is the charge type description and the charge description joined by " : ".
                txt_charge_desc.setText(charges.getCharge_type_desc() + " : " + charges.getCharge_desc());

                // A non-empty partial_paid_amt, set for charges with an amount already paid, shows
                // the charge's full amount; the partial payment row appears only in view mode.
                if (charges.getPartial_paid_amt() != null && charges.getPartial_paid_amt().length() > 0) {
                    txt_charge_total_amt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.parseDouble(charges.getTotal_amt()), mContext)));
                    if (is_view_or_edit == 1) {
                        partial_payment_row.setVisibility(View.GONE);
                    } else {
                        partial_payment_row.setVisibility(View.VISIBLE);
                    }
                } else {
                    partial_payment_row.setVisibility(View.GONE);
                }

                // Watches this row's field for the whole life of the view; position is the
                // captured row index used to find the charge.
                txt_charge_pending_amt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        ArrayList<Charges> invoice_charges = invoice_obj.getInvoice_charges();

                        // Blank text stores "0.00", a lone "." waits for more input, and any other
                        // value must not exceed the charge's original pending amount.
                        if (text.toString() != null && text.toString().trim().length() != 0 && !text.toString().equals(".")) {
                            // Strips the currency symbol in case the field holds formatted text;
                            // Double.valueOf then throws on anything else that is not a number.
                            String edited_amount = text.toString().replace(ACHelper.getSymbol(mContext), "");

                            // Example: with an original pending amount of 500.00, typing 450 is
                            // stored, while 600 shows the pay-more toast.
                            if (Double.valueOf(edited_amount) <= Double.valueOf(invoice_charges.get(position).getOrg_charge_amt())) {
                                invoice_charges.get(position).setCharge_amt(edited_amount);

                                // Total over every charge of the invoice, counting only non-blank
                                // positive amounts.
                                double edited_invoice_amount = 0.00;
                                for (int i = 0; i < invoice_charges.size(); i++) {
                                    Charges charges = invoice_charges.get(i);
                                    if (charges.getCharge_amt().trim().length() > 0 && Double.valueOf(charges.getCharge_amt()) > 0) {
                                        edited_invoice_amount += Double.valueOf(charges.getCharge_amt());
                                    }
                                }

                                invoice_edited_amount_txt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(edited_invoice_amount, mContext)));

                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.pay_more_error), Toast.LENGTH_SHORT).show();
                                // Resetting the text to the original amount fires this watcher
                                // again, which then stores that amount and refreshes the total.
                                txt_charge_pending_amt.setText(invoice_charges.get(position).getOrg_charge_amt());
                            }


                        } else if (text.toString() != null && text.toString().trim().length() == 0 && position < getCount()) {
                            // An emptied field counts as "0.00" for that charge so later parsing
                            // and sums still work.
                            invoice_charges.get(position).setCharge_amt("0.00");

                            double edited_invoice_amount = 0.00;
                            for (int i = 0; i < invoice_charges.size(); i++) {
                                Charges charges = invoice_charges.get(i);
                                if (charges.getCharge_amt().trim().length() > 0 && Double.valueOf(charges.getCharge_amt()) > 0) {
                                    edited_invoice_amount += Double.valueOf(charges.getCharge_amt());
                                }
                            }

                            invoice_edited_amount_txt.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(edited_invoice_amount, mContext)));

                        }

                    }
                });

                return view;

            }
        }

    }

    /**
     * Binds invoiceList rows in two shapes: a charge row for server invoices, and an advance
     * payment row with an amount field and unit and category spinners. Row listeners write into
     * the static invoiceList by position, then call refreshTotalAmt and set the Pay button from
     * the result.
     */
    public class FinancialAdapter extends BaseAdapter {

        ArrayList<Invoice> financial_list;
        Context mContext;
        /**
         * Running count of checks minus unchecks seen by this adapter's listeners; with
         * total_amt_to_pay it decides whether the Pay button shows. A new adapter, as built after
         * each successful fetch, starts again from 0.
         */
        int checkbox_checked_count = 0;
        int selected_position = 0;
        private LayoutInflater inflater;
        final UnPaidFinancials financials = UnPaidFinancials.this;

        public FinancialAdapter(Context context, ArrayList<Invoice> financial_list) {
            this.mContext = context;
            this.financial_list = financial_list;
        }

        @Override
        public int getCount() {
            return financial_list.size();
        }

        @Override
        public Object getItem(int i) {
            return financial_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * One holder serves both row shapes, since the same recycled layout is used for charge and
         * advance rows; amount_watcher is kept so a reused row can drop its previous watcher.
         */
        class UnpaidChargeViewHolder {
            RelativeLayout unpaid_invoice_row, advance_pay_row;
            TextView invoice_date_txt, invoice_unit_name_txt, invoice_due_date_txt, inv_res_unit, invoice_num_txt, invoice_amount_txt, inv_desc, remove_label, unit_name_label;
            CheckBox invoice_check_box, advance_check_box;
            AppCompatSpinner my_units_list_spinner, charge_catg_list_spinner;
            EditText inv_amount_txt;
            LinearLayout status_layout;
            TextView status_textview;
            ImageView invoice_image;
            TextWatcher amount_watcher;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater is fetched on the first getView call and kept.
            if (inflater == null)

                inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            final UnpaidChargeViewHolder holder;
            // Views are looked up once per inflated layout; recycled rows get them from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.financial_invoice_layout, parent, false);
                holder = new UnpaidChargeViewHolder();

                holder.unpaid_invoice_row = (RelativeLayout) convertView.findViewById(R.id.unpaid_invoice_row);
                holder.invoice_date_txt = (TextView) convertView.findViewById(R.id.txt_invoice_date);
                holder.inv_desc = (TextView) convertView.findViewById(R.id.txt_invoice_desc);
                holder.inv_res_unit = (TextView) convertView.findViewById(R.id.txt_res_unit);
                holder.invoice_due_date_txt = (TextView) convertView.findViewById(R.id.txt_invoice_due_date);
                holder.invoice_amount_txt = (TextView) convertView.findViewById(R.id.txt_invoice_amount);
                holder.invoice_num_txt = (TextView) convertView.findViewById(R.id.txt_invoice_num);
                holder.invoice_check_box = convertView.findViewById(R.id.checkbox_invoice);
                holder.advance_pay_row = convertView.findViewById(R.id.advance_pay_row);
                holder.my_units_list_spinner = convertView.findViewById(R.id.my_units_list_spinner);
                holder.charge_catg_list_spinner = convertView.findViewById(R.id.charge_catg_list_spinner);
                holder.remove_label = convertView.findViewById(R.id.remove_label);
                holder.invoice_unit_name_txt = convertView.findViewById(R.id.txt_invoice_unit_name);
                holder.unit_name_label = convertView.findViewById(R.id.unit_name_label);
                holder.advance_check_box = convertView.findViewById(R.id.advance_checkbox);
                holder.inv_amount_txt= convertView.findViewById(R.id.advance_amount_txt);
                holder.status_layout = convertView.findViewById(R.id.status_layout);
                holder.status_textview= convertView.findViewById(R.id.status_textview);
                holder.invoice_image= convertView.findViewById(R.id.invoice_image);

                convertView.setTag(holder);


            } else {
                holder = (UnpaidChargeViewHolder) convertView.getTag();
            }

            // Shows the Pay button whenever a positive total exists at bind time; hiding it is
            // left to the listeners.
            if (total_amt_to_pay > 0.00) {
                btn_pay_amt.setVisibility(View.VISIBLE);
            }

            final Invoice invoice_obj = financial_list.get(position);

            // item_type "charge" marks a server invoice and "advance" a row the member added.
            if (invoice_obj.getItem_type().equals("charge")) {
                // A zero remaining amount disables the checkbox and greys its highlight.
                if (invoice_obj.getInv_amt() > 0.00) {
                    holder.invoice_check_box.setEnabled(true);
                    holder.invoice_check_box.setHighlightColor(ContextCompat.getColor(mContext, R.color.primary));
                }else {
                    holder.invoice_check_box.setEnabled(false);
                    holder.invoice_check_box.setHighlightColor(ContextCompat.getColor(mContext, R.color.gray));
                }
                holder.unpaid_invoice_row.setVisibility(View.VISIBLE);
                holder.advance_pay_row.setVisibility(View.GONE);

                holder.inv_desc.setText(invoice_obj.getInv_desc());
                holder.invoice_num_txt.setText(getString(R.string.invoice_num_label, invoice_obj.getInv_num()));
                holder.invoice_date_txt.setText(getString(R.string.invoice_date_place_holder, invoice_obj.getInv_date()));
                holder.invoice_amount_txt.setText(String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(invoice_obj.getInv_amt(), mContext)));
                holder.inv_res_unit.setText(invoice_obj.getInv_res_unit());
                // Overdue invoices get the due date in light red, others in the theme's secondary
                // colour.
                if (invoice_obj.getOver_due_days() > 0) {
                    holder.invoice_due_date_txt.setText(getString(R.string.due_on_label, invoice_obj.getInv_due_date()));
                    holder.invoice_due_date_txt.setTextColor(ContextCompat.getColor(mContext, R.color.light_red));
                } else {
                    holder.invoice_due_date_txt.setText(getString(R.string.due_on_label, invoice_obj.getInv_due_date()));
                    holder.invoice_due_date_txt.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                }

                // The old listener is removed before setChecked, otherwise restoring this row's
                // state on a recycled view would fire the previous binding's listener and change
                // the count and total.
                holder.invoice_check_box.setOnCheckedChangeListener(null);
                // The position is kept in the tag and read back inside the listener.
                holder.invoice_check_box.setTag(position);
                holder.invoice_check_box.setChecked(invoice_obj.getIs_selected());

                // Editing is offered only when part payment is not restricted and something
                // remains to pay; the pencil icon and click then open the dialog in edit mode.
                if (is_part_payment_restricted == 0) {
                    if (invoice_obj.getInv_amt() != null && invoice_obj.getInv_amt() > 0.0) {
                        holder.invoice_amount_txt.setEnabled(true);
                        holder.invoice_amount_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pencil_ic, 0);
                        holder.invoice_amount_txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Edit mode (is_view_or_edit 1) with coming_from "", so Submit
                                // comes back through getEditedInvoiceAmt for this position.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("invoice_details", invoice_obj);
                                bundle.putInt("position", position);
                                bundle.putInt("is_view_or_edit", 1);
                                bundle.putString("coming_from", "");
                                FragmentManager fragmentManager = getFragmentManager();
                                InvoiceChargesDialogFragment fragment = new InvoiceChargesDialogFragment();
                                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
                                // currFrag as target is how the dialog finds the callback; the
                                // request code 00 is just 0.
                                fragment.setTargetFragment(currFrag, 00);
                                fragment.setArguments(bundle);
                                fragment.show(fragmentManager, "");
                            }
                        });

                    } else {
                        holder.invoice_amount_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.invoice_amount_txt.setEnabled(false);
                    }
                } else {
                    holder.invoice_amount_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.invoice_amount_txt.setEnabled(false);
                }

                holder.invoice_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reads the position from the tag set at the latest bind of this view.
                        int position = (int) buttonView.getTag();
                        // The selection is stored before the recompute so refreshTotalAmt includes
                        // or drops this row.
                        invoiceList.get(position).setIs_selected(buttonView.isChecked());
                        if (isChecked) {
                            checkbox_checked_count++;
                            refreshTotalAmt();

                            // Shown only when at least one check is counted and the rounded total
                            // is positive.
                            if (checkbox_checked_count > 0 && total_amt_to_pay > 0.00) {
                                btn_pay_amt.setVisibility(View.VISIBLE);
                                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
                            }

                        } else {
                            checkbox_checked_count--;
                            refreshTotalAmt();

                            // Hidden when the count reaches zero or nothing payable is left;
                            // otherwise only the label is refreshed.
                            if (checkbox_checked_count == 0 || total_amt_to_pay == 0) {
                                btn_pay_amt.setVisibility(View.GONE);
                            } else {
                                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
                            }
                        }

                    }
                });

                // The tag background is reset and recoloured on every bind; a pending verification
                // takes precedence over a partial payment when both counts are set.
                holder.status_layout.setBackgroundResource(R.drawable.tag_rounded_corners);
                GradientDrawable drawable = (GradientDrawable) holder.status_layout.getBackground();
                if (invoice_obj.getPending_count() > 0) {
                    holder.status_layout.setVisibility(View.VISIBLE);
                    drawable.setColor(ContextCompat.getColor(mContext, R.color.inactive_color));
                    holder.status_textview.setText(invoice_obj.getPending_status_msg());
                } else if (invoice_obj.getPartially_paid_count() > 0) {
                    holder.status_layout.setVisibility(View.VISIBLE);
                    drawable.setColor(ContextCompat.getColor(mContext, R.color.active_color));
                    holder.status_textview.setText(invoice_obj.getPartially_paid_msg());
                }else{
                    holder.status_layout.setVisibility(View.GONE);
                    holder.status_textview.setText("");
                }

                // Tapping the image opens the dialog read-only, where the invoice PDF can be
                // downloaded.
                holder.invoice_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("invoice_details", invoice_obj);
                        bundle.putInt("position", position);
                        bundle.putInt("is_view_or_edit", 0);
                        bundle.putString("coming_from", "");
                        FragmentManager fragmentManager = getFragmentManager();
                        InvoiceChargesDialogFragment fragment = new InvoiceChargesDialogFragment();
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        fragment.setTargetFragment(currFrag, 00);
                        fragment.setArguments(bundle);
                        fragment.show(fragmentManager, "");
                    }
                });

                // The status tag opens the same read-only dialog as the image.
                holder.status_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("invoice_details", invoice_obj);
                        bundle.putInt("position", position);
                        bundle.putInt("is_view_or_edit", 0);
                        bundle.putString("coming_from", "");
                        FragmentManager fragmentManager = getFragmentManager();
                        InvoiceChargesDialogFragment fragment = new InvoiceChargesDialogFragment();
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        fragment.setTargetFragment(currFrag, 00);
                        fragment.setArguments(bundle);
                        fragment.show(fragmentManager, "");
                    }
                });


            } else if (invoice_obj.getItem_type().equals("advance")) {
                // Both spinner adapters are rebuilt on each bind from the current ru_id_list and
                // charge_catg_list.
                UnitsAdapter unit_adapter = new UnitsAdapter(mContext, ru_id_list);
                UnitsAdapter charge_catg_adapter = new UnitsAdapter(mContext, charge_catg_list);

                holder.unpaid_invoice_row.setVisibility(View.GONE);
                holder.advance_pay_row.setVisibility(View.VISIBLE);

                // With exactly one unit there is nothing to choose: its name is shown as text, and
                // its id is written into the advance charge and the row at once.
                if (ru_id_list != null && ru_id_list.size() == 1) {
                    holder.invoice_unit_name_txt.setText(ru_id_list.get(0).getName());
                    holder.invoice_unit_name_txt.setVisibility(View.VISIBLE);
                    holder.my_units_list_spinner.setVisibility(View.GONE);
                    holder.unit_name_label.setVisibility(View.GONE);
                    // Advance rows carry exactly one charge, created by the add-advance handlers,
                    // so index 0 is that charge.
                    invoiceList.get(position).getInvoice_charges().get(0).setCharge_ru_id(ru_id_list.get(0).getId());
                    invoiceList.get(position).setSel_ru_id_obj(ru_id_list.get(0));
                } else {
                    // With zero or several units the spinner is shown instead of the name text.
                    holder.my_units_list_spinner.setAdapter(unit_adapter);
                    holder.invoice_unit_name_txt.setVisibility(View.GONE);
                    holder.my_units_list_spinner.setVisibility(View.VISIBLE);
                    holder.unit_name_label.setVisibility(View.VISIBLE);
                }
                holder.charge_catg_list_spinner.setAdapter(charge_catg_adapter);

                // Removes this advance row, redraws the list and recomputes the total; the bounds
                // check skips a position that no longer exists after earlier removals.
                holder.remove_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position < getCount()) {
                            invoiceList.remove(position);
                            notifyDataSetChanged();
                            refreshTotalAmt();

                            if (total_amt_to_pay == 0) {
                                btn_pay_amt.setVisibility(View.GONE);
                            } else {
                                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
                            }
                        }
                    }
                });

                // Same reason as for the charge checkbox: detach before restoring the saved state.
                holder.advance_check_box.setOnCheckedChangeListener(null);
                holder.advance_check_box.setTag(position);
                holder.advance_check_box.setChecked(invoice_obj.getIs_selected());

                // Same check logic as charge rows, counting into the same checkbox_checked_count.
                holder.advance_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = (int) buttonView.getTag();
                        invoiceList.get(position).setIs_selected(buttonView.isChecked());
                        if (isChecked) {
                            checkbox_checked_count++;
                            refreshTotalAmt();

                            if (checkbox_checked_count > 0 && total_amt_to_pay > 0.00) {
                                btn_pay_amt.setVisibility(View.VISIBLE);
                                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
                            }
                        } else {
                            checkbox_checked_count--;
                            refreshTotalAmt();

                            if (checkbox_checked_count == 0 || total_amt_to_pay == 0) {
                                btn_pay_amt.setVisibility(View.GONE);
                            } else {
                                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
                            }
                        }

                    }
                });

                // A recycled row still has the watcher from its previous binding; removing it
                // keeps typing from writing into the old position.
                if (holder.amount_watcher != null) {
                    holder.inv_amount_txt.removeTextChangedListener(holder.amount_watcher);
                }
                holder.amount_watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        // Non-empty input other than a lone "." is stored as both the charge
                        // amount and the row amount and re-enables the checkbox. Example: typing
                        // 1500 sets charge_amt "1500" and inv_amt 1500.0.
                        if (text.toString() != null && text.toString().trim().length() != 0 && !text.toString().equals(".") && position < getCount()) {
                            String edited_amount = text.toString().replace(ACHelper.getSymbol(mContext), "");
                            invoiceList.get(position).getInvoice_charges().get(0).setCharge_amt(edited_amount);
                            invoiceList.get(position).setInv_amt(Double.valueOf(edited_amount));

                            // The total and button are refreshed here only when the row is
                            // selected and the amount is positive.
                            if (invoice_obj.getIs_selected() && Double.valueOf(edited_amount) > 0) {
                                refreshTotalAmt();
                                btn_pay_amt.setVisibility(View.VISIBLE);
                                btn_pay_amt.setText(String.format("Pay %s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(total_amt_to_pay, mContext)));
                            }

                            holder.advance_check_box.setEnabled(true);

                        } else if (text.toString() != null && text.toString().trim().length() == 0 && position < getCount()) {
                            holder.advance_check_box.setEnabled(false);
                            // setChecked(false) fires the checkbox listener only if the box was
                            // checked, which then decrements the count and recomputes the total.
                            holder.advance_check_box.setChecked(false);
                            invoiceList.get(position).setIs_selected(false);
                            invoiceList.get(position).getInvoice_charges().get(0).setCharge_amt("0.00");
                            invoiceList.get(position).setInv_amt(Double.valueOf("0.00"));
                        }

                    }
                };
                holder.inv_amount_txt.addTextChangedListener(holder.amount_watcher);

                // Filling the field after the watcher is attached fires it: a positive amount is
                // stored again, while empty text disables and unchecks the row.
                if (invoice_obj.getInv_amt() > 0.00) {
                    holder.inv_amount_txt.setText(invoice_obj.getInv_amt().toString());
                } else {
                    holder.inv_amount_txt.setText("");
                }


                // indexOf uses equals, which FinancialUnit does not override, so it matches the
                // very object the spinner stored; a null or unmatched selection gives -1.
                int index_of_ru_obj = ru_id_list.indexOf(invoice_obj.getSel_ru_id_obj());
                holder.my_units_list_spinner.setAdapter(unit_adapter);
                holder.my_units_list_spinner.setSelection(index_of_ru_obj);

                holder.charge_catg_list_spinner.setAdapter(charge_catg_adapter);
                // Every advance row starts on the shared charge_cat_position.
                holder.charge_catg_list_spinner.setSelection(charge_cat_position);

                holder.charge_catg_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The category id goes into the advance charge, from which the Pay handler
                        // sends it as ep_ct_id.
                        invoiceList.get(position).getInvoice_charges().get(0).setCharge_type_id(charge_catg_list.get(i).getId());
                        invoiceList.get(position).setSel_charge_catg_obj(charge_catg_list.get(i));
                        // Also makes this the starting category for rows bound afterwards.
                        charge_cat_position = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                holder.my_units_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The unit id goes into charge_ru_id, which the Pay handler sends in its
                        // ru_id_list extra.
                        invoiceList.get(position).getInvoice_charges().get(0).setCharge_ru_id(ru_id_list.get(i).getId());
                        invoiceList.get(position).setSel_ru_id_obj(ru_id_list.get(i));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }

            ViewGroup theme_layout = convertView.findViewById(R.id.unpaid_invoice_parent_layout);
            MultiThemeController.getInstance().ChangeColor(theme_layout);
            return convertView;
        }
    }

    /**
     * Spinner adapter showing each FinancialUnit's name; used for both the unit list and the
     * charge category list.
     */
    public class UnitsAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<FinancialUnit> list_data;

        public UnitsAdapter(Context mContext, ArrayList<FinancialUnit> list_data) {
            this.mContext = mContext;
            this.list_data = list_data;
        }

        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class UnitViewHolder {
            TextView category;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            UnitViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.complaintcategorylist, parent, false);
                holder = new UnitViewHolder();

                holder.category = convertView.findViewById(R.id.discussion_topic_option_txt);

                convertView.setTag(holder);

            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }

            // Margins are raw pixels, 8 on each side, reapplied on every bind.
            holder.category.setText(list_data.get(position).getName());
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 8, 8, 8);
            holder.category.setLayoutParams(params);

            return convertView;
        }
    }

    /**
     * An id and a display name, used for units from the database and charge categories from the
     * server; equals is not overridden, so list lookups match by identity.
     */
    class FinancialUnit implements Parcelable {
        String id, name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes id, then name.
            parcel.writeString(this.id);
            parcel.writeString(this.name);
        }

        FinancialUnit(String id, String name) {

            this.id = id;
            this.name = name;
        }
    }

    /**
     * One charge of an invoice. Editable amounts are strings: charge_amt is the amount to pay now,
     * org_charge_amt the server's pending amount that caps edits, and saved_charge_amt the
     * dialog's undo snapshot. is_excess_payment marks advance charges, which the Pay handler sends
     * under the "excess_payment_" id.
     */
    public class Charges implements Parcelable {
        String charge_desc, charge_type_desc, charge_amt, due_date, total_amt, partial_paid_amt;
        /**
         * 0 when nothing has been paid, 1 when part has been paid, 2 for advance charges.
         */
        int charge_type;
        /**
         * Server and advance charges are both set checked when built; refreshTotalAmt and the Pay
         * handler count only checked charges.
         */
        boolean is_charge_checked = false;
        boolean is_excess_payment = false;
        String charge_ru_id, charge_ru_name, org_charge_amt, over_due_date, charge_id, charge_type_id;
        FinancialUnit sel_ru_id_obj, sel_charge_catg_obj;
        String status, status_msg, amount_to_be_verified;
        /**
         * Parsed numeric amounts from the server, set to 0.0 when the value is empty, used for the
         * per-invoice sums.
         */
        Double charge_amount, charge_amt_paid;
        String charge_edited_amt, saved_charge_amt;

        public String getCharge_edited_amt() {
            return charge_edited_amt;
        }

        public void setCharge_edited_amt(String charge_edited_amt) {
            this.charge_edited_amt = charge_edited_amt;
        }

        public String getSaved_charge_amt() {
            return saved_charge_amt;
        }

        public void setSaved_charge_amt(String saved_charge_amt) {
            this.saved_charge_amt = saved_charge_amt;
        }

        public Double getCharge_amt_paid() {
            return charge_amt_paid;
        }

        public void setCharge_amt_paid(Double charge_amt_paid) {
            this.charge_amt_paid = charge_amt_paid;
        }

        public Double getCharge_amount() {
            return charge_amount;
        }

        public void setCharge_amount(Double charge_amount) {
            this.charge_amount = charge_amount;
        }

        public void setOver_due_date(String over_due_date) {
            this.over_due_date = over_due_date;
        }

        public String getCharge_desc() {
            return charge_desc;
        }

        public void setCharge_desc(String charge_desc) {
            this.charge_desc = charge_desc;
        }

        public String getCharge_amt() {
            return charge_amt;
        }

        public void setCharge_amt(String charge_amt) {
            this.charge_amt = charge_amt;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public String getTotal_amt() {
            return total_amt;
        }

        public void setTotal_amt(String total_amt) {
            this.total_amt = total_amt;
        }

        public String getPartial_paid_amt() {
            return partial_paid_amt;
        }

        public void setPartial_paid_amt(String partial_paid_amt) {
            this.partial_paid_amt = partial_paid_amt;
        }

        public void setCharge_type(int charge_type) {
            this.charge_type = charge_type;
        }

        public boolean is_charge_checked() {
            return is_charge_checked;
        }

        public void setIs_charge_checked(boolean is_charge_checked) {
            this.is_charge_checked = is_charge_checked;
        }

        public String getCharge_ru_id() {
            return charge_ru_id;
        }

        public void setCharge_ru_id(String charge_ru_id) {
            this.charge_ru_id = charge_ru_id;
        }

        public void setCharge_ru_name(String charge_ru_name) {
            this.charge_ru_name = charge_ru_name;
        }

        public String getOrg_charge_amt() {
            return org_charge_amt;
        }

        public void setOrg_charge_amt(String org_charge_amt) {
            this.org_charge_amt = org_charge_amt;
        }

        public String getCharge_id() {
            return charge_id;
        }

        public void setCharge_id(String charge_id) {
            this.charge_id = charge_id;
        }

        public boolean is_excess_payment() {
            return is_excess_payment;
        }

        public void setIs_excess_payment(boolean is_excess_payment) {
            this.is_excess_payment = is_excess_payment;
        }

        public String getCharge_type_id() {
            return charge_type_id;
        }

        public void setCharge_type_id(String charge_type_id) {
            this.charge_type_id = charge_type_id;
        }

        public String getCharge_type_desc() {
            return charge_type_desc;
        }

        public void setCharge_type_desc(String charge_type_desc) {
            this.charge_type_desc = charge_type_desc;
        }

        public String getAmount_to_be_verified() {
            return amount_to_be_verified;
        }

        public void setAmount_to_be_verified(String amount_to_be_verified) {
            this.amount_to_be_verified = amount_to_be_verified;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public void setStatus_msg(String status_msg) {
            this.status_msg = status_msg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.charge_desc);
            parcel.writeString(this.charge_type_desc);
            parcel.writeString(this.charge_amt);
            parcel.writeString(this.due_date);
            parcel.writeString(this.total_amt);
            parcel.writeString(this.partial_paid_amt);
            parcel.writeInt(this.charge_type);
            parcel.writeByte((byte) (this.is_charge_checked ? 1 : 0));
            parcel.writeByte((byte) (this.is_excess_payment ? 1 : 0));
            parcel.writeString(this.charge_ru_id);
            parcel.writeString(this.charge_ru_name);
            parcel.writeString(this.org_charge_amt);
            parcel.writeString(this.over_due_date);
            parcel.writeString(this.charge_id);
            parcel.writeString(this.charge_type_id);
            parcel.writeValue(this.sel_ru_id_obj);
            parcel.writeValue(this.sel_charge_catg_obj);
            parcel.writeString(this.status);
            parcel.writeString(this.status_msg);
            parcel.writeString(this.amount_to_be_verified);
            // e.g. 250.0 writes 1 and then the double, while null writes only 0.
            if (this.charge_amount == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.charge_amount);
            }
            if (this.charge_amt_paid == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.charge_amt_paid);
            }
            parcel.writeString(this.charge_edited_amt);
            parcel.writeString(this.saved_charge_amt);
        }
    }

    /**
     * An invoice or advance row as listed. inv_amt is what the row shows and changes with edits,
     * inv_org_amt keeps the server amount, and the aggregate fields summarise the charges for the
     * status tag.
     */
    public class Invoice implements Parcelable {
        String inv_id, inv_desc, inv_num, inv_date, inv_due_date, inv_res_unit;
        Double inv_amt, inv_local_amt, inv_org_amt;
        /**
         * Boxed, so code that unboxes it needs it set; every Invoice built in this class sets it
         * to false at creation.
         */
        Boolean is_selected;
        /**
         * Starts as an empty list so parsing can append charges; advance rows replace it with a
         * one-item list.
         */
        ArrayList<Charges> invoice_charges = new ArrayList<>();
        String item_type;
        Date due_date_obj = null;
        /**
         * Positive when overdue, otherwise 0.
         */
        int over_due_days;
        FinancialUnit sel_ru_id_obj, sel_charge_catg_obj;
        /**
         * Totals computed during parsing from the invoice's charges and its total_invoice_amount.
         */
        Double paid_amount, pending_verif_amount, partially_paid_amt, charge_amount, total_due_amount;
        /**
         * Each is set to 0 or 1 and acts as a flag for the status tag.
         */
        int pending_count, partially_paid_count;
        String pending_status_msg, partially_paid_msg;
        Double total_invoice_amount;

        /**
         * The id given here is what equals compares.
         */
        public Invoice(String inv_id) {
            this.inv_id = inv_id;
        }

        public Double getTotal_invoice_amount() {
            return total_invoice_amount;
        }

        public void setTotal_invoice_amount(Double total_invoice_amount) {
            this.total_invoice_amount = total_invoice_amount;
        }

        public String getPending_status_msg() {
            return pending_status_msg;
        }

        public void setPending_status_msg(String pending_status_msg) {
            this.pending_status_msg = pending_status_msg;
        }

        public String getPartially_paid_msg() {
            return partially_paid_msg;
        }

        public void setPartially_paid_msg(String partially_paid_msg) {
            this.partially_paid_msg = partially_paid_msg;
        }

        public int getPending_count() {
            return pending_count;
        }

        public void setPending_count(int pending_count) {
            this.pending_count = pending_count;
        }

        public int getPartially_paid_count() {
            return partially_paid_count;
        }

        public void setPartially_paid_count(int partially_paid_count) {
            this.partially_paid_count = partially_paid_count;
        }

        public Double getTotal_due_amount() {
            return total_due_amount;
        }

        public void setTotal_due_amount(Double total_due_amount) {
            this.total_due_amount = total_due_amount;
        }

        public Double getPending_verif_amount() {
            return pending_verif_amount;
        }

        public void setPending_verif_amount(Double pending_verif_amount) {
            this.pending_verif_amount = pending_verif_amount;
        }

        public void setPartially_paid_amt(Double partially_paid_amt) {
            this.partially_paid_amt = partially_paid_amt;
        }

        public Double getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(Double paid_amount) {
            this.paid_amount = paid_amount;
        }

        public Double getInv_local_amt() {
            return inv_local_amt;
        }

        public void setInv_local_amt(Double inv_local_amt) {
            this.inv_local_amt = inv_local_amt;
        }

        //two invoices are the same when their invoice ids match
        @Override
        public boolean equals(Object obj) {
            // Compares only inv_id, so two rows with the same id are equal whatever their amounts;
            // anything that is not an Invoice is unequal.
            if (obj instanceof Invoice) {
                return ((Invoice) obj).getInv_id().equals(getInv_id());
            }
            return false;
        }

        public int getOver_due_days() {
            return over_due_days;
        }

        public void setOver_due_days(int over_due_days) {
            this.over_due_days = over_due_days;
        }

        public Date getDue_date_obj() {
            return due_date_obj;
        }

        public void setDue_date_obj(Date due_date_obj) {
            this.due_date_obj = due_date_obj;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public FinancialUnit getSel_ru_id_obj() {
            return sel_ru_id_obj;
        }

        public void setSel_ru_id_obj(FinancialUnit sel_ru_id_obj) {
            this.sel_ru_id_obj = sel_ru_id_obj;
        }

        public void setSel_charge_catg_obj(FinancialUnit sel_charge_catg_obj) {
            this.sel_charge_catg_obj = sel_charge_catg_obj;
        }

        public Boolean getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(Boolean is_selected) {
            this.is_selected = is_selected;
        }

        public Double getInv_org_amt() {
            return inv_org_amt;
        }

        public void setInv_org_amt(Double inv_org_amt) {
            this.inv_org_amt = inv_org_amt;
        }

        public String getInv_res_unit() {
            return inv_res_unit;
        }

        public void setInv_res_unit(String inv_res_unit) {
            this.inv_res_unit = inv_res_unit;
        }

        public String getInv_id() {
            return inv_id;
        }

        public void setInv_id(String inv_id) {
            this.inv_id = inv_id;
        }

        public String getInv_desc() {
            return inv_desc;
        }

        public void setInv_desc(String inv_desc) {
            this.inv_desc = inv_desc;
        }

        public String getInv_num() {
            return inv_num;
        }

        public void setInv_num(String inv_num) {
            this.inv_num = inv_num;
        }

        public String getInv_date() {
            return inv_date;
        }

        public void setInv_date(String inv_date) {
            this.inv_date = inv_date;
        }

        public String getInv_due_date() {
            return inv_due_date;
        }

        public void setInv_due_date(String inv_due_date) {
            this.inv_due_date = inv_due_date;
        }

        public Double getInv_amt() {
            return inv_amt;
        }

        public void setInv_amt(Double inv_amt) {
            this.inv_amt = inv_amt;
        }

        public ArrayList<Charges> getInvoice_charges() {
            return invoice_charges;
        }

        public void setInvoice_charges(ArrayList<Charges> invoice_charges) {
            this.invoice_charges = invoice_charges;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.inv_id);
            parcel.writeString(this.inv_desc);
            parcel.writeString(this.inv_num);
            parcel.writeString(this.inv_date);
            parcel.writeString(this.inv_due_date);
            parcel.writeString(this.inv_res_unit);
            if (this.inv_amt == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.inv_amt);
            }
            if (this.inv_local_amt == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.inv_local_amt);
            }
            if (this.inv_org_amt == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.inv_org_amt);
            }
            //2 marks an unset selection state
            if (this.is_selected == null) {
                parcel.writeByte((byte) 2);
            } else {
                // Otherwise 1 for true and 0 for false.
                parcel.writeByte((byte) (this.is_selected ? 1 : 0));
            }
            if (this.invoice_charges == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                // The charges follow as a list of their parcelable values.
                parcel.writeList(this.invoice_charges);
            }
            parcel.writeString(this.item_type);
            // A missing due date is written as -1.
            parcel.writeLong(this.due_date_obj != null ? this.due_date_obj.getTime() : -1L);
            parcel.writeInt(this.over_due_days);
            parcel.writeValue(this.sel_ru_id_obj);
            parcel.writeValue(this.sel_charge_catg_obj);
            if (this.paid_amount == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.paid_amount);
            }
            if (this.pending_verif_amount == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.pending_verif_amount);
            }
            if (this.partially_paid_amt == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.partially_paid_amt);
            }
            if (this.charge_amount == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.charge_amount);
            }
            if (this.total_due_amount == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.total_due_amount);
            }
            parcel.writeInt(this.pending_count);
            parcel.writeInt(this.partially_paid_count);
            parcel.writeString(this.pending_status_msg);
            parcel.writeString(this.partially_paid_msg);
            if (this.total_invoice_amount == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(this.total_invoice_amount);
            }
        }
    }


    /**
     * Loads the unpaid charge data. doInBackground parses into tempInvoiceList and the shared
     * charge_catg_list and sets payment fields; onProgressUpdate reacts to status codes on the UI
     * thread; onPostExecute copies the parsed rows into invoiceList and refreshes the adapter.
     */
    private class GetUnPaidChargesTask extends AsyncTask<String, String, Void> {

        /**
         * tempChargesList collects every parsed charge; tempInvoiceList is filled off the UI
         * thread so invoiceList only changes on it.
         */
        ArrayList<Charges> tempChargesList;
        ArrayList<Invoice> tempInvoiceList;

        @Override
        protected void onPreExecute() {
            // Resets state for every fetch, retries included. The total goes back to zero and
            // invoiceList is emptied here and refilled in onPostExecute. is_initial_run is
            // cleared so a later onStart of the retained fragment does not fetch again.
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            total_amt_to_pay = 0.00D;
            is_initial_run = false;
            this.tempChargesList = new ArrayList<Charges>();
            this.tempInvoiceList = new ArrayList<Invoice>();
            invoiceList.clear();
            // Categories are emptied here and refilled from the response in doInBackground.
            charge_catg_list.clear();

        }

        @Override
        protected Void doInBackground(String... strings) {
            try {


                // The response body is parsed as JSON before the status is checked, so a non-JSON
                // body raises JSONException and ends on the error panel.
                ServerConnection connection = new ServerConnection("m_get_due_amount_details_url");
                app_response = connection.getResponse(mContext);
                String appData = app_response.getAppData();
                JSONObject appRespObject = new JSONObject(appData);

                // Only status 200 is processed; any other status publishes nothing, and
                // onPostExecute just adds an empty list and hides the spinner.
                if (app_response.getStatusCode() == 200) {

                    is_online_payment_allowed = appRespObject.getBoolean("online_payment_allowed");

                    //fetch charge categorries for advance payment
                    JSONArray charge_catgs = appRespObject.getJSONArray("charge_catg");
                    // Each category entry gives c_id and c_name.
                    for (int i = 0; i < charge_catgs.length(); i++) {
                        JSONObject category_obj = charge_catgs.getJSONObject(i);
                        charge_catg_list.add(new FinancialUnit(category_obj.getString("c_id"), category_obj.getString("c_name")));
                    }

                    //sort categories based on category name
                    Collections.sort(charge_catg_list, new Comparator<FinancialUnit>() {
                        // Case-insensitive name order, e.g. "maintenance" sorts before "Water".
                        public int compare(FinancialUnit c1, FinancialUnit o2) {
                            return c1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });

                    // The default is the category with id "-1" after sorting; if none has it,
                    // charge_cat_position keeps its previous value.
                    for (int i = 0; i < charge_catg_list.size(); i++) {
                        if (charge_catg_list.get(i).getId().equals("-1")) {
                            charge_cat_position = i;
                            break;
                        }
                    }

                    //fetch the invoices
                    if (appRespObject.get("invoice_details") instanceof JSONObject && appRespObject.getJSONObject("invoice_details") != null) {
                        JSONObject invoice_list_obj = appRespObject.getJSONObject("invoice_details");
                        if (invoice_list_obj.length() > 0) {
                            Iterator iterator = invoice_list_obj.keys();

                            // Keys are not used; each value becomes an unselected "charge" row
                            // whose three amounts all start at invoice_amount.
                            while (iterator.hasNext()) {
                                String current_key = (String) iterator.next();
                                JSONObject inv_details_obj = invoice_list_obj.getJSONObject(current_key);

                                Invoice invoice = new Invoice(inv_details_obj.getString("invoice_id"));
                                invoice.setInv_desc(inv_details_obj.getString("invoice_description"));
                                invoice.setInv_id(inv_details_obj.getString("invoice_id"));
                                invoice.setInv_num(inv_details_obj.getString("invoice_number"));
                                invoice.setInv_amt(inv_details_obj.getDouble("invoice_amount"));
                                invoice.setInv_local_amt(inv_details_obj.getDouble("invoice_amount"));
                                invoice.setInv_org_amt(inv_details_obj.getDouble("invoice_amount"));
                                invoice.setIs_selected(false);
                                invoice.setItem_type("charge");
                                invoice.setTotal_invoice_amount(inv_details_obj.getDouble("total_invoice_amount"));
                                tempInvoiceList.add(invoice);
                            }
                        }

                    }

                    // Charges are parsed only when at least one invoice exists; otherwise code 3
                    // offers an advance payment.
                    if (tempInvoiceList.size() > 0) {
                        JSONObject charge_list_obj = null;
                        // charge_details maps each unit id to an array of charges; the key becomes
                        // each charge's charge_ru_id.
                        charge_list_obj = appRespObject.getJSONObject("charge_details");

                        if (charge_list_obj.length() > 0) {
                            // Turns charge_pay_by_date into a Date for sorting, with a fixed
                            // locale so the pattern parses the same on every device.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Iterator iterator = charge_list_obj.keys();

                            while (iterator.hasNext()) {
                                String current_key = (String) iterator.next();
                                JSONArray charge_list_array = charge_list_obj.getJSONArray(current_key);

                                for (int i = 0; i < charge_list_array.length(); i++) {
                                    JSONObject charge_obj = charge_list_array.getJSONObject(i);
                                    String charge_id = charge_obj.getString("charge_id");
                                    String invoice_id = charge_obj.getString("invoice_id");

                                    Charges charges = new Charges();
                                    charges.setCharge_desc(charge_obj.getString("charge_desc"));
                                    // charge_amt, org_charge_amt and saved_charge_amt all start at
                                    // the pending amount; charge_edited_amt starts at "0".
                                    charges.setCharge_amt(charge_obj.getString("charge_pending_amount"));
                                    charges.setCharge_edited_amt("0");
                                    charges.setOrg_charge_amt(charge_obj.getString("charge_pending_amount"));
                                    charges.setSaved_charge_amt(charge_obj.getString("charge_pending_amount"));
                                    charges.setCharge_ru_id(current_key);
                                    charges.setCharge_id(charge_id);
                                    charges.setCharge_ru_name(charge_obj.getString("block_name") + "-" + charge_obj.getString("ru_num"));
                                    charges.setCharge_type_desc(charge_obj.getString("charge_type_desc"));
                                    // Server charges start checked, so selecting their invoice
                                    // pays all of them.
                                    charges.setIs_charge_checked(true);

                                    charges.setStatus_msg(ACHelper.removeNullFromString(charge_obj.getString("status_msg")));
                                    charges.setStatus(ACHelper.removeNullFromString(charge_obj.getString("status")));
                                    charges.setAmount_to_be_verified(ACHelper.removeNullFromString(charge_obj.getString("amount_to_be_verified")));

                                    // An empty value after removeNullFromString becomes 0.0; any
                                    // other value must parse as a double.
                                    if (ACHelper.removeNullFromString(charge_obj.getString("charge_amount")).equals("")) {
                                        charges.setCharge_amount(Double.parseDouble("0.00"));
                                    } else {
                                        charges.setCharge_amount(Double.parseDouble(charge_obj.getString("charge_amount")));
                                    }

                                    if (ACHelper.removeNullFromString(charge_obj.getString("charge_amt_paid")).equals("")) {
                                        charges.setCharge_amt_paid(Double.parseDouble("0.00"));
                                    } else {
                                        charges.setCharge_amt_paid(Double.parseDouble(charge_obj.getString("charge_amt_paid")));
                                    }


                                    //set charge type as 1 if partial payment is paid, otherwise set 0 as regular payment
                                    if (charge_obj.getString("charge_amt_paid").equals("0.00")) {
                                        charges.setCharge_type(0);
                                    } else if (!charge_obj.getString("charge_amt_paid").equals("0.00")) {
                                        charges.setCharge_type(1);
                                        charges.setTotal_amt(charge_obj.getString("charge_amount"));
                                        charges.setPartial_paid_amt(charge_obj.getString("charge_amt_paid"));
                                    }

                                    String overdue_days = charge_obj.getString("charge_overdue_days");
                                    // charge_overdue_days arrives as text, with "null" for no
                                    // value; a positive count sets an Overdue label, and "null"
                                    // sets an empty one.
                                    if (!overdue_days.equals("null") && Integer.parseInt(overdue_days) > 0) {
                                        charges.setOver_due_date("Overdue: " + ACHelper.getCommonTimeFormate(charge_obj.getString("charge_pay_by_date"), "yyyy-MM-dd", mContext));
                                    } else if (overdue_days.equals("null")) {
                                        charges.setOver_due_date("");
                                    }

                                    // A JSON null pay-by date gives "Due: -".
                                    if (!charge_obj.isNull("charge_pay_by_date")) {
                                        charges.setDue_date("Due: " + ACHelper.getCommonTimeFormate(charge_obj.getString("charge_pay_by_date"), "yyyy-MM-dd", mContext));
                                    } else {
                                        charges.setDue_date("Due: -");
                                    }

                                    tempChargesList.add(charges);


                                    // Attaches the charge to its invoice by invoice_id; charges
                                    // whose invoice is not in invoice_details are parsed but
                                    // attached to none.
                                    if (checkInvoice(tempInvoiceList, invoice_id)) {
                                        int invoice_pos = findPosition(tempInvoiceList, invoice_id);
                                        if (invoice_pos != -1) {
                                            Invoice invoice = tempInvoiceList.get(invoice_pos);
                                            invoice.getInvoice_charges().add(charges);
                                            // Date, due date, unit, selection and overdue days are
                                            // overwritten by each attached charge, so the invoice
                                            // shows the values of its last charge in the response.
                                            invoice.setInv_date(ACHelper.getCommonTimeFormate(charge_obj.getString("date"), "dd-MM-yyyy", mContext));
                                            if (charge_obj.isNull("charge_pay_by_date")) {
                                                invoice.setInv_due_date("-");
                                                invoice.setDue_date_obj(null);
                                            } else {
                                                invoice.setInv_due_date(ACHelper.getCommonTimeFormate(charge_obj.getString("charge_pay_by_date"), "yyyy-MM-dd", mContext));
                                                // A date that does not parse raises ParseException,
                                                // which is handled like a system error.
                                                invoice.setDue_date_obj(dateFormat.parse(charge_obj.getString("charge_pay_by_date")));
                                            }
                                            invoice.setInv_res_unit(charge_obj.getString("block_name") + "-" + charge_obj.getString("ru_num"));
                                            invoice.setIs_selected(false);

                                            if (!overdue_days.equals("null") && Integer.parseInt(overdue_days) > 0) {
                                                invoice.setOver_due_days(Integer.parseInt(overdue_days));
                                            } else {
                                                invoice.setOver_due_days(0);
                                            }

                                            // Aggregates are recomputed over all charges attached
                                            // so far each time a charge is added; the last pass
                                            // covers them all.
                                            if (invoice.getInvoice_charges().size() > 0) {
                                                double total_charge_amount = 0.00, paid_amount = 0.00, pending_verification_amount = 0.00, partially_paid_amount = 0.00;
                                                int pending_count = 0, partially_paid_count = 0;
                                                String pending_status_msg = "";
                                                String partially_paid_msg = "";

                                                for (int charge_count = 0; charge_count < invoice.getInvoice_charges().size(); charge_count++) {
                                                    Charges charges1 = invoice.getInvoice_charges().get(charge_count);
                                                    // Neither amount is null here, since both were set
                                                    // to 0.0 or a parsed value above for every charge
                                                    // built in this loop.
                                                    total_charge_amount += charges1.getCharge_amount();
                                                    paid_amount += charges1.getCharge_amt_paid();
                                                    // Statuses other than these two add nothing; the
                                                    // counts act as flags and the message kept is that
                                                    // of the last matching charge.
                                                    switch (charges1.getStatus()) {
                                                        case "pending_verification":
                                                            pending_status_msg = charges1.getStatus_msg();
                                                            pending_verification_amount += Double.parseDouble(charges1.getAmount_to_be_verified());
                                                            pending_count = 1;
                                                            break;

                                                        case "partially_paid":
                                                            partially_paid_msg = charges1.getStatus_msg();
                                                            // Parses the partial amount that was set above for
                                                            // charges whose paid amount is not "0.00".
                                                            partially_paid_amount += Double.parseDouble(charges1.getPartial_paid_amt());
                                                            partially_paid_count = 1;
                                                            break;
                                                    }
                                                }

                                                // When the listed charges add up to less than the
                                                // invoice total, the difference counts as paid and
                                                // the invoice is tagged Partially Paid; e.g. a total
                                                // of 1000.00 with charges of 600.00 adds 400.00 to
                                                // paid_amount.
                                                if (total_charge_amount < invoice.getTotal_invoice_amount()) {
                                                    paid_amount += invoice.getTotal_invoice_amount() - total_charge_amount;
                                                    partially_paid_msg="Partially Paid";
                                                    partially_paid_count = 1;
                                                }

                                                invoice.setPaid_amount(paid_amount);
                                                invoice.setPending_verif_amount(pending_verification_amount);
                                                invoice.setPartially_paid_amt(partially_paid_amount);
                                                // total_due_amount holds the full invoice total, not
                                                // the remaining balance.
                                                invoice.setTotal_due_amount(invoice.getTotal_invoice_amount());
                                                invoice.setPending_status_msg(pending_status_msg);
                                                invoice.setPartially_paid_msg(partially_paid_msg);
                                                invoice.setPending_count(pending_count);
                                                invoice.setPartially_paid_count(partially_paid_count);
                                            }

                                        }

                                    }
                                }
                            }

                            //sort invoice list based on due dates
                            Collections.sort(tempInvoiceList, new Comparator<Invoice>() {
                                // Earlier due dates come first and invoices without one go last;
                                // Collections.sort is stable, so undated invoices keep their
                                // parsed order.
                                public int compare(Invoice c1, Invoice o2) {
                                    if(c1.getDue_date_obj()==null && o2.getDue_date_obj()==null){
                                        return 0;
                                    }else if(c1.getDue_date_obj()==null){
                                        return 1;
                                    }else if(o2.getDue_date_obj()==null){
                                        return -1;
                                    }else{
                                        return c1.getDue_date_obj().compareTo(o2.getDue_date_obj());
                                    }
                                }
                            });

                            // Published only when charge_details had entries; code 1 replaces the
                            // adapter, and the rows themselves arrive in onPostExecute.
                            publishProgress(new String[]{"1"});
                        }
                        //read the allowed online payment modes and their TDR amounts

                        if (appRespObject.getBoolean("online_payment_allowed")) {
                            JSONObject allowedmodesobj = appRespObject.getJSONObject("allowed_modes");
                            JSONObject tdr_details = appRespObject.getJSONObject("tdr_details");
                            if (allowedmodesobj.has("cc") && allowedmodesobj.getBoolean("cc")) {
                                if (!tdr_details.isNull("cc_tdr")) {
                                    cc_tdr_amount = tdr_details.getDouble("cc_tdr");
                                    onlineModesAllowed.put("cc", true);
                                }
                            }

                            if (allowedmodesobj.has("dc") && allowedmodesobj.getBoolean("dc")) {
                                if (!tdr_details.isNull("dc_tdr")) {
                                    dc_tdr_amount = tdr_details.getDouble("dc_tdr");
                                    onlineModesAllowed.put("dc", true);
                                }
                            }

                            if (allowedmodesobj.has("nb") && allowedmodesobj.getBoolean("nb")) {
                                if (!tdr_details.isNull("nb_tdr")) {
                                    nb_tdr_amount = tdr_details.getDouble("nb_tdr");
                                    onlineModesAllowed.put("nb", true);
                                }
                            }
                        }

                        // Code 4 adds the custom payment footer after a load with at least one
                        // invoice.
                        publishProgress(new String[]{"4"});

                    } else {
                        // Code 3 means no invoices: the empty state is shown with an advance
                        // payment button.
                        publishProgress(new String[]{"3"});
                    }


                }
            } catch (
                    NoNetworkConnException e) {
                // Code 0 shows the error panel with the no-network text and a retry button.
                Log.i(GetUnPaidChargesTask.class.getSimpleName(), e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"0", exceptionMessage});

            } catch (
                    NotAuthorizedException e) {
                Log.i(GetUnPaidChargesTask.class.getSimpleName(), e.getMessage(), e);
                // The not-authorized alert uses a fixed string, not this message.
                publishProgress(new String[]{"2", e.getMessage()});
            } catch (
                    JSONException | ServerSystemException | ParseException e) {
                // JSON, server and date parse errors all share the system error text.
                Log.i(GetUnPaidChargesTask.class.getSimpleName(), e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0", exceptionMessage});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Adding on the UI thread after parsing means invoiceList only changes on the thread
            // the adapter reads it from.
            invoiceList.addAll(tempInvoiceList);
            invoice_adapter.notifyDataSetChanged();

            progress.setVisibility(View.GONE);
        }

        /**
         * Called on the UI thread for each code published; a successful run can deliver 1 and then
         * 4.
         */
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);

            /*0- System Exception or NoNetwork,1-SUCCESS,2-NotAuthorize exception,3-No charges,4-Add Custom Payment Footer*/
            int show_progress = Integer.parseInt(values[0]);
            switch (show_progress) {
                case 0:
                    progress.setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    // Retry starts a fresh task, whose onPreExecute clears the lists and the total
                    // again.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new GetUnPaidChargesTask().execute(new String[]{});
                            }
                        }
                    });
                    break;
                case 1:
                    // The new adapter wraps invoiceList, still empty at this point, and starts
                    // checkbox_checked_count at 0; the rows appear when onPostExecute adds them
                    // and notifies this adapter.
                    invoice_adapter = new FinancialAdapter(mContext, invoiceList);
                    mListView.setAdapter(invoice_adapter);
                    invoice_adapter.notifyDataSetChanged();
                    break;
                case 2:
                    //Display Not Authorized exception message
                    AcNotification alert = new AcNotification();
                    alert.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 3:
                    // Empty state: the advance button adds the first advance row.
                    no_invoices_layout.setVisibility(View.VISIBLE);
                    no_charges_txt.setVisibility(View.VISIBLE);
                    btn_pay_adance.setVisibility(View.VISIBLE);
                    btn_pay_adance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The empty state is hidden once the first advance row exists.
                            if (no_charges_txt.getVisibility() == View.VISIBLE) {
                                no_charges_txt.setVisibility(View.GONE);
                                btn_pay_adance.setVisibility(View.GONE);
                                no_invoices_layout.setVisibility(View.GONE);
                            }

                            // Advance charge: type 2, excess payment, checked, amount "0.00" until
                            // typed; its row has an empty id and starts unselected.
                            Charges advance_charges = new Charges();
                            advance_charges.setCharge_type(2);
                            advance_charges.setIs_excess_payment(true);
                            advance_charges.setCharge_desc("Excess Payment");
                            advance_charges.setCharge_amt("0.00");
                            advance_charges.setIs_charge_checked(true);

                            Invoice adv_invoice = new Invoice("");
                            ArrayList<Charges> charges_list = new ArrayList<>();
                            charges_list.add(advance_charges);
                            adv_invoice.setInvoice_charges(charges_list);
                            adv_invoice.setItem_type("advance");
                            adv_invoice.setInv_amt(Double.valueOf("0.00"));
                            adv_invoice.setIs_selected(false);
                            adv_invoice.setOver_due_days(0);

                            // The footer is added so further advance rows can be added from it.
                            invoiceList.add(adv_invoice);
                            invoice_adapter.notifyDataSetChanged();
                            addCustomPaymentFooter();

                            // Scrolls to the end of the list, where the new row and the footer
                            // are.
                            mListView.smoothScrollToPosition(invoice_adapter.getCount());

                        }

                    });
                    break;
                case 4:
                    // addCustomPaymentFooter adds at most one footer, so repeated codes do not
                    // stack footers.
                    addCustomPaymentFooter();
                    break;
            }
        }
    }


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        numFor = NumberFormat.getInstance();
        // Recreated here, so a new instance starts with an empty shared list.
        invoiceList = new ArrayList<>();
        setHasOptionsMenu(true);
        currFrag = this;
        // Retained across configuration changes: fields survive and only the view is rebuilt,
        // which the else branch of onStart handles.
        setRetainInstance(true);
        onlineModesAllowed = new LinkedHashMap<>();
        numFor.setMinimumFractionDigits(2);
        numFor.setGroupingUsed(false);
        SharedPreferences sharedPref = mContext.getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE);
        // 0 when the key is missing, which leaves part payment allowed.
        is_part_payment_restricted = sharedPref.getInt(
                "res_part_payment", 0);
        dbHelper = ACComplaintsDataSource.getInstanceDataSource(mContext);
        ru_id_list = new ArrayList<FinancialUnit>();
        charge_catg_list = new ArrayList<FinancialUnit>();
        //For analytics data
        ACHelper.setAnalayticUserActions("Unpaid_Charges", getActivity());
        // Kept in the static field read by ChargesAdapter rows.
        layout_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Builds a throwaway Invoice with the wanted id and relies on Invoice.equals, which compares
     * ids only.
     */
    public boolean checkInvoice(ArrayList<Invoice> invoicesList, String invoice_id) {
        Invoice invoice_obj = new Invoice(invoice_id);
        for (Invoice check_invoice_obj : invoicesList) {
            if (check_invoice_obj.equals(invoice_obj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Index of the first invoice with that id, or -1; e.g. ids [A, B] and "B" give 1.
     */
    public int findPosition(ArrayList<Invoice> invoicesList, String invoice_id) {
        int invoice_pos = -1;
        for (int i = 0; i < invoicesList.size(); i++) {
            if (invoicesList.get(i).getInv_id().equals(invoice_id)) {
                invoice_pos = i;
                break;
            }
        }

        return invoice_pos;
    }


    /**
     * Reloads ru_id_list from the local units table, reading column 1 as the id and column 2 as
     * the name.
     */
    public void getUnitsFromDB() {
        ru_id_list.clear();
        Cursor cursor = dbHelper.units_getTable();
        // A null or empty cursor leaves the list empty; the cursor is closed either way when
        // present.
        if (cursor != null && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                ru_id_list.add(new FinancialUnit(cursor.getString(1), cursor.getString(2)));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (is_initial_run) {
            // The fetch runs only on the first start. The adapter is attached
            // to the still empty list at once, so later notifyDataSetChanged calls have an adapter
            // to act on.
            new GetUnPaidChargesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            // The task uses the thread pool executor so it does not wait behind other AsyncTasks
            // on the serial executor.
            invoice_adapter = new FinancialAdapter(mContext, invoiceList);
            mListView.setAdapter(invoice_adapter);
            getUnitsFromDB();

            // The list is shown only when the member has at least one unit in the database.
            if (ru_id_list.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }

        } else if (mListView.getAdapter() == null) {
            // A recreated view starts without an adapter, so the existing list is attached again.
            if (invoiceList.size() > 0) {
                // The footer goes back before setAdapter, since older Android versions only accept
                // footers added before the adapter is set.
                addCustomPaymentFooter();
            }
            mListView.setAdapter(invoice_adapter);
            if (ru_id_list.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }
        }

        // Pay handler: checks online payment, a positive total and the part payment rule, then
        // collects the selected charges into parallel lists for PaymentOption.
        btn_pay_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_online_payment_allowed) {
                    if (total_amt_to_pay > 0) {
                        // With part payment restricted, every row in invoiceList must be selected;
                        // e.g. 3 rows with 2 selected shows the restriction toast.
                        if ((is_part_payment_restricted == 1 && invoiceList.size() == selected_invoice_count) || is_part_payment_restricted == 0) {
                            HashMap<String, String> units_due = new HashMap<>();
                            ArrayList<String> charge_ids = new ArrayList<>();
                            ArrayList<String> ru_id_list = new ArrayList<>();
                            ArrayList<String> ep_ct_id = new ArrayList<>();
                            ArrayList<Double> charge_amt_list = new ArrayList<>();
                            ArrayList<String> org_charge_amt_list = new ArrayList<>();
                            // Only selected rows are scanned, and within them only checked charges
                            // with a positive amount.
                            for (Invoice invoice : invoiceList) {
                                if (invoice.getIs_selected()) {
                                    ArrayList<Charges> charges_list = invoice.getInvoice_charges();
                                    for (Charges charges : charges_list) {
                                        // Regular charges send their id, unit, amount to pay now
                                        // and original amount, with an empty category id.
                                        if (charges.is_charge_checked() && !charges.is_excess_payment() && Double.parseDouble(charges.getCharge_amt()) > 0) {
                                            charge_ids.add(charges.getCharge_id());
                                            ru_id_list.add(charges.getCharge_ru_id());
                                            charge_amt_list.add( Double.parseDouble(charges.getCharge_amt()));
                                            org_charge_amt_list.add(charges.getOrg_charge_amt());
                                            ep_ct_id.add("");
                                        }

                                        // Advance charges send the fixed "excess_payment_" id, "-"
                                        // as original amount and their chosen category id.
                                        if (charges.is_charge_checked() && charges.is_excess_payment() && Double.parseDouble(charges.getCharge_amt()) > 0) {
                                            charge_ids.add("excess_payment_");
                                            ru_id_list.add(charges.getCharge_ru_id());
                                            charge_amt_list.add(Double.parseDouble(charges.getCharge_amt()));
                                            org_charge_amt_list.add("-");
                                            ep_ct_id.add(charges.getCharge_type_id());
                                        }
                                    }
                                }
                            }


                            // The lists are parallel: index i of charge_ids, ru_id_list,
                            // payment_amt_list, ep_ct_id and charge_amt_list describes the same
                            // charge. total_due is the BigDecimal total as text.
                            Intent intent = new Intent(mContext, PaymentOption.class);
                            intent.putExtra("units_due", units_due);
                            intent.putExtra("cc_tdr_amount", cc_tdr_amount);
                            intent.putExtra("dc_tdr_amount", dc_tdr_amount);
                            intent.putExtra("nb_tdr_amount", nb_tdr_amount);
                            intent.putExtra("total_due", String.valueOf(final_amount_to_pay));
                            intent.putExtra("charge_ids", charge_ids);
                            intent.putExtra("ru_id_list", ru_id_list);
                            intent.putExtra("payment_amt_list", charge_amt_list);
                            intent.putExtra("ep_ct_id", ep_ct_id);
                            intent.putExtra("charge_amt_list", org_charge_amt_list);
                            intent.putExtra("onlineModesAllowed", onlineModesAllowed);
                            startActivity(intent);

                        } else {
                            Toast.makeText(mContext, getString(R.string.res_part_payment_vald_msg), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_charge_selected_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mContext, getString(R.string.pg_not_enabled_msg), Toast.LENGTH_LONG).show();
                    ACHelper.setAnalayticUserActions("Payment_Gateway", getActivity());
                }

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Recomputes all totals from scratch over invoiceList: for each selected row it adds every
     * checked charge amount both as a double and as a BigDecimal. Callers then read
     * total_amt_to_pay to set the Pay button.
     */
    public static void refreshTotalAmt() {
        total_amt_to_pay = 0.00D;
        selected_invoice_count = 0;
        final_amount_to_pay = new BigDecimal("0.00");

        for (Invoice invoice_obj : invoiceList) {
            if (invoice_obj.getIs_selected()) {
                selected_invoice_count++;
                for (Charges charges : invoice_obj.getInvoice_charges()) {
                    if (charges.is_charge_checked()) {
                        // Each charge_amt must be numeric text; the watchers store "0.00" for
                        // blank fields so this parse still works.
                        total_amt_to_pay += Double.parseDouble(charges.getCharge_amt());
                        final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(charges.getCharge_amt()));
                    }
                }
            }
        }

        // Rounds the double total to two decimals in the US locale so the decimal point parses
        // back, e.g. 0.30000000000000004 becomes 0.3.
        total_amt_to_pay = Double.valueOf(String.format(Locale.US, "%.2f", total_amt_to_pay));
    }


    /**
     * Adds one tappable footer to the list; later calls do nothing while a footer is present.
     */
    public void addCustomPaymentFooter() {
        if (mListView != null && mListView.getFooterViewsCount() == 0) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, since the list gives footer views their layout params.
            View custom_footer = inflater.inflate(R.layout.custom_payment_row, null);

            ViewGroup linearLayout = custom_footer.findViewById(R.id.footer_row);
            MultiThemeController.getInstance().ChangeColor(linearLayout);
            cus_pay_row = custom_footer.findViewById(R.id.footer_row);
            mListView.addFooterView(cus_pay_row);

            // A tap adds a new advance row, built the same way as from the empty state, and
            // scrolls to it.
            cus_pay_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (no_charges_txt.getVisibility() == View.VISIBLE) {
                        no_charges_txt.setVisibility(View.GONE);
                        no_invoices_layout.setVisibility(View.GONE);
                    }

                    Charges advance_charges = new Charges();
                    advance_charges.setCharge_type(2);
                    advance_charges.setIs_excess_payment(true);
                    advance_charges.setCharge_desc("Excess Payment");
                    advance_charges.setCharge_amt("0.00");
                    advance_charges.setIs_charge_checked(true);

                    Invoice adv_invoice = new Invoice("");
                    ArrayList<Charges> charges_list = new ArrayList<>();
                    charges_list.add(advance_charges);
                    adv_invoice.setInvoice_charges(charges_list);
                    adv_invoice.setItem_type("advance");
                    adv_invoice.setInv_amt(Double.valueOf("0.00"));
                    adv_invoice.setIs_selected(false);
                    adv_invoice.setOver_due_days(0);

                    invoiceList.add(adv_invoice);
                    invoice_adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(invoice_adapter.getCount());

                }
            });
        }
    }

}
