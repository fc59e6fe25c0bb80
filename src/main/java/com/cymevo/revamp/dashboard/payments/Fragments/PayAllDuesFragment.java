/*
 * Lists the invoices it is given as a selectable bottom sheet, keeps a running payable total, and
 * on Next builds the charge data for the PaymentOption screen. onCreateView marks every invoice
 * selected and calls refreshTotalAmt. That method recomputes the Double total, the static
 * BigDecimal total and the static selected count from the invoice list. The inner adapter flips an
 * invoice's flag when its checkbox is tapped and calls refreshTotalAmt again, so the flags in the
 * list are the only record of the selection. The Next handler gathers the checked charges of the
 * selected invoices into parallel lists and starts PaymentOption with them, and it also rewrites a
 * list stored in shared preferences for excess-payment charges.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PayAllDuesFragment extends BottomSheetDialogFragment {
    RecyclerView invoiceListView;
    FinancialAdapter adapter;
    TextView total_amount, nextButton, heading_title_text;
    /**
     * Rounded to two decimals after each refresh; it decides whether Next is visible and whether a
     * payment may start.
     */
    Double total_amt_to_pay = 0.0;
    // Amount variables
    static BigDecimal final_amount_to_pay = new BigDecimal("0.0");
    ArrayList<InvoiceModel> invoiceList;
    //context variable
    Context mContext;
    SharedPreferences preferences;

    /**
     * With 1, every listed invoice must stay selected; with 0, any subset may be paid. Any other
     * value fails both tests in the Next handler and shows the part-payment message.
     */
    private int is_part_payment_restricted = 0;
    boolean is_online_payment_allowed = false;
    /**
     * Not read here; it is passed unchanged to PaymentOption.
     */
    HashMap<String, Boolean> onlineModesAllowed;
    Double cc_tdr_amount, dc_tdr_amount, nb_tdr_amount;
    /**
     * Static count of invoices whose flag was 1 at the last refresh; the Next handler compares it
     * with the list size to apply the part-payment rule.
     */
    static int selected_invoice_count = 0;
    ImageView back_button;


    public PayAllDuesFragment() {
    }

    /**
     * All inputs are held only in fields. A sheet built by the no-argument constructor has a null
     * invoiceList, so onCreateView builds no list, and it gets its context from onAttach.
     */
    @SuppressLint("ValidFragment")
    public PayAllDuesFragment(Activity mContext, ArrayList<InvoiceModel> invoiceList, int is_part_payment_restricted,
                              boolean _is_online_payment_allowed, HashMap<String, Boolean> _onlineModesAllowed,
                              Double cc_tdr_amt, Double dc_tdr_amt, Double nb_tdr_amt) {
        this.invoiceList = invoiceList;
        this.mContext = mContext;
        this.is_part_payment_restricted = is_part_payment_restricted;
        this.is_online_payment_allowed = _is_online_payment_allowed;
        this.onlineModesAllowed = _onlineModesAllowed;
        this.cc_tdr_amount = cc_tdr_amt;
        this.dc_tdr_amount = dc_tdr_amt;
        this.nb_tdr_amount = nb_tdr_amt;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A context given to the constructor is kept; the attaching activity is used only when
        // none was given.
        if (mContext == null) {
            mContext = activity;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it only takes effect if it is set before onCreateDialog
        // builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs when the dialog is shown and sets the peek height to the full screen height in
        // pixels. The state is forced to expanded and hiding is turned off, so the sheet opens
        // full height and cannot be dragged away.
        dialog.setOnShowListener(di -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) di).findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int pHeight = displayMetrics.heightPixels;
            bottomSheetBehavior.setPeekHeight(pHeight);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(false);
        });
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r_pay_all_dues_list, container, false);

        // The adapter reads the penalty flags from this same "LoginScreen" file, and the
        // permission helpers at the end of the class use it too.
        preferences = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        invoiceListView = view.findViewById(R.id.invoiceListView);
        heading_title_text = view.findViewById(R.id.heading_title_text);
        back_button = view.findViewById(R.id.back_button);
        heading_title_text.setText("New Payment");

        nextButton = view.findViewById(R.id.nextButton);
        total_amount = view.findViewById(R.id.total_amount);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Without a list, refreshTotalAmt is not called, so the total text and the visibility of
        // Next stay as the layout defines them.
        if (invoiceList != null) {

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            invoiceListView.setLayoutManager(linearLayoutManager);
            // Make the all charges selected
            for (InvoiceModel invoiceDetail : invoiceList) {
                // Every invoice starts selected, replacing any earlier flag. The charges' own
                // checked flags are left unchanged.
                invoiceDetail.setIs_selected(1);
            }

            // This must come after the views above are found, because refreshTotalAmt writes to
            // total_amount and nextButton.
            refreshTotalAmt();
            adapter = new FinancialAdapter(mContext, invoiceList);

            invoiceListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            invoiceListView.setAdapter(adapter);
        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The listener is set again on each start. The views it uses already exist, because
        // onCreateView runs before onStart.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_online_payment_allowed) {

                    ACHelper.setAnalayticUserActions("Payments_NextButton_Click", mContext);
                    if (total_amt_to_pay > 0) {

                        // && binds tighter than ||, so this passes when the restriction is 0, or
                        // when it is 1 and every invoice is selected. Example: with 3 invoices, a
                        // restriction of 1 and 2 selected, 3 ≠ 2, so the part-payment message is
                        // shown.
                        if ((is_part_payment_restricted == 1) && (invoiceList.size() == selected_invoice_count)
                                || (is_part_payment_restricted == 0)) {

                            HashMap<String, String> all_units_total_payable_amt = new HashMap<String, String>();
                            // charge id's and unit id's to to pass
                            ArrayList<String> charge_ids_list = new ArrayList<String>();
                            ArrayList<String> ru_id_list = new ArrayList<String>();
                            ArrayList<String> original_charge_amt_list = new ArrayList<String>();
                            ArrayList<Double> charge_amt_list = new ArrayList<Double>();
                            // Each charge that is collected adds exactly one entry to each of
                            // these five lists, so the same index refers to the same charge in all
                            // of them.
                            ArrayList<String> ep_ct_id = new ArrayList<>();

                            // loop all invoice charges
                            for (InvoiceModel selected_invoice : invoiceList) {

                                // Check the selected invoice
                                if (selected_invoice.getIs_selected() == 1) {
                                    // Only charges of selected invoices are considered. Charges
                                    // whose amount is zero or below are left out of the lists
                                    // here, although refreshTotalAmt adds every checked charge to
                                    // the total.
                                    for (ChargesModel charges : selected_invoice.getInvoice_charges()) {
                                        if (charges.is_charge_checked() && !charges.is_excess_payment()
                                                && Double.parseDouble(charges.getCharge_amt()) > 0) {
                                            charge_ids_list.add(charges.getCharge_id());
                                            ru_id_list.add(charges.getCharge_ru_id());
                                            charge_amt_list.add(Double.parseDouble(charges.getCharge_amt()));
                                            original_charge_amt_list.add(charges.getOrg_charge_amt());
                                            ep_ct_id.add(charges.getCharge_type_id());
                                        }
                                        // Excess-payment charges are recorded with the fixed id
                                        // "excess_payment_" and "-" in place of an original
                                        // amount.
                                        if (charges.is_charge_checked() && charges.is_excess_payment()
                                                && Double.parseDouble(charges.getCharge_amt()) > 0) {
                                            charge_ids_list.add("excess_payment_");
                                            ru_id_list.add(charges.getCharge_ru_id());
                                            charge_amt_list.add(Double.parseDouble(charges.getCharge_amt()));
                                            original_charge_amt_list.add("-");
                                            ep_ct_id.add(charges.getCharge_type_id());

                                            try {

                                                ArrayList<InvoiceModel> invoiceModels = new ArrayList<>();
                                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                                                Gson gson = new Gson();
                                                // A JSON list of InvoiceModel entries is kept under
                                                // "adv_payments_data". If the key is absent, nothing
                                                // is rewritten.
                                                String json = sharedPreferences.getString("adv_payments_data", null);

                                                if (json != null) {
                                                    Type type = new TypeToken<ArrayList<InvoiceModel>>() {
                                                    }.getType();
                                                    // Text that cannot be parsed is logged to
                                                    // Crashlytics and treated as an empty list.
                                                    try {
                                                        invoiceModels = gson.fromJson(json, type);
                                                    } catch (IllegalStateException e) {
                                                        FirebaseCrashlytics.getInstance().log("Json_Data" + json + "," + e.getMessage());
                                                        invoiceModels = new ArrayList<>();
                                                    } catch (Exception e) {
                                                        FirebaseCrashlytics.getInstance().log("Json_Data" + json + "," + e.getMessage());
                                                        invoiceModels = new ArrayList<>();
                                                    }
                                                    // indexOf finds the stored entry through
                                                    // InvoiceModel.equals, compared against a model
                                                    // built from only this invoice's id. If no entry
                                                    // matches, indexOf returns -1, remove throws, and
                                                    // the outer catch logs the error without saving.
                                                    InvoiceModel model = new InvoiceModel(selected_invoice.getInv_id());
                                                    invoiceModels.remove(invoiceModels.indexOf(model));
                                                    // The shortened list is written back under the same
                                                    // key; apply saves it asynchronously.
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putString("adv_payments_data", gson.toJson(invoiceModels));
                                                    editor.apply();
                                                }
                                            } catch (Exception e) {
                                                // A failure here is only logged, and collection of
                                                // the remaining charges goes on.
                                                Log.i(getClass().getSimpleName(), e.getMessage(), e);
                                            }
                                        }
                                    }
                                }
                            }

                            // The sheet closes before PaymentOption starts.
                            dismiss();

                            Intent paymentOption = new Intent(mContext, PaymentOption.class);
                            paymentOption.putExtra("units_due", all_units_total_payable_amt);
                            // Payment Gateway TDR charges are passed to the payment option page
                            paymentOption.putExtra("cc_tdr_amount", cc_tdr_amount);
                            paymentOption.putExtra("dc_tdr_amount", dc_tdr_amount);
                            paymentOption.putExtra("nb_tdr_amount", nb_tdr_amount);
                            // This is the unrounded BigDecimal sum as text, while the check above
                            // used the rounded Double.
                            paymentOption.putExtra("total_due", String.valueOf(final_amount_to_pay));
                            paymentOption.putExtra("charge_ids", charge_ids_list);
                            paymentOption.putExtra("ru_id_list", ru_id_list);
                            // The amounts being paid go under "payment_amt_list" as Doubles; the
                            // original amount strings go under "charge_amt_list" below.
                            paymentOption.putExtra("payment_amt_list", charge_amt_list);
                            paymentOption.putExtra("ep_ct_id", ep_ct_id);
                            paymentOption.putExtra("charge_amt_list", original_charge_amt_list);
                            paymentOption.putExtra("onlineModesAllowed", onlineModesAllowed);
                            startActivity(paymentOption);
                        } else {

                            // Shown when the part-payment rule fails.
                            Toast.makeText(mContext,
                                    getString(R.string.res_part_payment_vald_msg), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Shown when the rounded total is zero or below.
                        Toast.makeText(mContext,
                                getString(R.string.no_charge_selected_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Online payment is checked first, so when it is off no analytics event is
                    // recorded and no other check runs.
                    Toast.makeText(mContext,
                            getString(R.string.pg_not_enabled_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Rebuilds both totals and the selected count from zero by summing the amounts of every
     * checked charge in every selected invoice. Example: checked charges "100.25" and "50.126"
     * make the Double 150.376, which rounds to 150.38, while the BigDecimal stays 150.376. It
     * writes to total_amount and nextButton, so it can only run after onCreateView has found them.
     */
    public void refreshTotalAmt() {

        total_amt_to_pay = (double) 0;
        selected_invoice_count = 0;
        final_amount_to_pay = new BigDecimal("0.00");

        for (InvoiceModel invoiceDetail : invoiceList) {
            if (invoiceDetail.getIs_selected() == 1) {
                selected_invoice_count++;
                for (ChargesModel chargeDetail : invoiceDetail.getInvoice_charges()) {

                    if (chargeDetail.is_charge_checked()) {

                        total_amt_to_pay = total_amt_to_pay + Double.parseDouble(chargeDetail.getCharge_amt());
                        final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(chargeDetail.getCharge_amt()));
                    }
                }
            }
        }

        // Round to two decimals; a fixed locale keeps the '.' separator that Double.valueOf expects
        String truncated_value = String.format(Locale.US, "%.2f", total_amt_to_pay);
        total_amt_to_pay = Double.valueOf(truncated_value);
        // Next is hidden whenever the rounded total is not positive.
        if (total_amt_to_pay > 0) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        total_amount.setText("Total Payable Amount : " + ACHelper.getSymbol(ACAndroidApplication.getContext()) + " " + ACHelper.formatAmount(total_amt_to_pay));
    }


    /**
     * Binds each InvoiceModel to a row. It holds the same list object as the fragment, so a toggle
     * here changes what refreshTotalAmt and the Next handler read. As an inner class, it uses the
     * fragment's preferences, refreshTotalAmt and requestPermission.
     */
    public class FinancialAdapter extends RecyclerView.Adapter<FinancialAdapter.ViewHolder> {

        Context mContext;
        ArrayList<InvoiceModel> invoiceList;

        public FinancialAdapter(Context mContext, ArrayList<InvoiceModel> invoiceList) {
            this.mContext = mContext;
            this.invoiceList = invoiceList;
        }

        @Override
        public int getItemCount() {

            if (invoiceList == null)
                return 0;
            else
                return invoiceList.size();
        }

        @Override
        public FinancialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.r_pay_all_dues_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.txt_charge_title.setText(invoiceList.get(position).getCharge_title());
            // An empty description is made INVISIBLE rather than GONE, so the row keeps its space.
            if(invoiceList.get(position).getInv_desc().equals("")){
                holder.txt_charge_desc.setVisibility(View.INVISIBLE);
                holder.txt_charge_desc.setText("");
            }else {
                holder.txt_charge_desc.setVisibility(View.VISIBLE);
                holder.txt_charge_desc.setText(invoiceList.get(position).getInv_desc());
            }
            holder.txt_unit_name.setText(invoiceList.get(position).getInv_res_unit());

            // Rows of type "penalty_accrued" hide the invoice block and show an "As on" date
            // instead of a due date.
            if(invoiceList.get(position).getItem_type().equals("penalty_accrued")){
                holder.invLayout.setVisibility(View.GONE);
                holder.next_due_value.setText(String.format("As on: %s",invoiceList.get(position).getInv_date()));
            }else{
                holder.invLayout.setVisibility(View.VISIBLE);
                holder.next_due_value.setText(String.format("Due: %s", invoiceList.get(position).getInv_due_date()));
            }
            holder.total_due_value.setText(ACHelper.getSymbol(mContext) + ACHelper.formatAmount(invoiceList.get(position).getInv_amt()));

            // When both preference flags are "1", the checkbox on a penalty row is disabled. Since
            // every invoice starts selected, such a row stays selected.
            if(preferences.getString("adjust_payment_towards_penalty_charge", "").equals("1") &&
                    invoiceList.get(position).getItem_type().equals("penalty_accrued") &&
                    preferences.getString("enable_real_time_penalty", "").equals("1")){
                holder.invoice_sel_check.setEnabled(false);
            }else{
                holder.invoice_sel_check.setEnabled(true);
            }

            // A pending status takes precedence over a partial payment in the shared status text.
            if (invoiceList.get(position).getPending_count() > 0) {

                holder.status_textview.setText(invoiceList.get(position).getPending_status_msg());
                holder.status_textview.setVisibility(View.VISIBLE);
                // "Pending Verification" gets the cancelled colour and the pending icon; any other
                // pending message gets the success colour with no icon.
                if(invoiceList.get(position).getPending_status_msg().equals("Pending Verification")){
                    holder.status_textview.setTextColor(ContextCompat.getColor(mContext,R.color.cancelled_color));
                    holder.pending_img.setVisibility(View.VISIBLE);
                }else{
                    holder.status_textview.setTextColor(ContextCompat.getColor(mContext,R.color.succes_color));
                    holder.pending_img.setVisibility(View.GONE);
                }
            }else{
                if (invoiceList.get(position).getPartially_paid_count() > 0){

                    holder.status_textview.setVisibility(View.VISIBLE);
                    // Restores the colour captured in the ViewHolder, because a recycled row may
                    // still carry a colour set for another invoice.
                    holder.status_textview.setTextColor(holder.default_status_colors);
                    holder.status_textview.setText(String.format("%s%s %s",
                            ACHelper.getSymbol(mContext), ACHelper.formatAmount(invoiceList.get(position).getPaid_amount()),
                            invoiceList.get(position).getPartially_paid_msg()));
                }else{
                    holder.status_textview.setText("");
                    holder.status_textview.setVisibility(View.GONE);
                }
                // Each non-pending branch hides the icon, so a recycled row does not keep it.
                holder.pending_img.setVisibility(View.GONE);
            }

            // The position captured by the lambda is the one at bind time. Without storage
            // permission, the permission is requested with request code 12 and nothing is
            // downloaded on that tap.
            holder.txt_invoice_download.setOnClickListener(v->{
                if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) mContext)) {
                    new DownloadService("m_member_get_invoice_url",
                            invoiceList.get(position).getInv_id(), invoiceList.get(position).getInv_num() + ".pdf", mContext);}
                else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            12);
                }
            });

            // Check the selected invoice in pay dues screen
            if (invoiceList.get(position).getIs_selected() == 1) {
                // Both branches set the box, so a recycled row never shows another invoice's
                // state. setChecked does not fire the OnClickListener below.
                holder.invoice_sel_check.setChecked(true);
            } else {
                holder.invoice_sel_check.setChecked(false);
            }

            holder.invoice_sel_check.setOnClickListener(v -> {
                ACHelper.setAnalayticUserActions("Payments_PayAllCards_Select", mContext);
                // Toggle the check
                invoiceList.get(position).setIs_selected(invoiceList.get(position).getIs_selected() == 0 ? 1 : 0);

                // The flag was flipped from 0 to 1, or from any other value to 0. Every row is
                // then rebound and the totals are recomputed.
                notifyDataSetChanged();
                refreshTotalAmt();
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_unit_name, total_due_value, next_due_value, txt_charge_desc,
                    txt_charge_title, status_textview, txt_invoice_download;
            LinearLayout invLayout;
            ImageView pending_img;
            CheckBox invoice_sel_check;
            /**
             * Captured from the freshly inflated layout before any bind changes the colour, so it
             * holds the layout's own colours.
             */
            ColorStateList default_status_colors;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                txt_unit_name = itemView.findViewById(R.id.txt_unit_id);
                total_due_value = itemView.findViewById(R.id.due_amount);
                next_due_value = itemView.findViewById(R.id.next_due_value);
                txt_charge_desc = itemView.findViewById(R.id.txt_charge_desc);
                txt_charge_title = itemView.findViewById(R.id.txt_charge_title);
                status_textview = itemView.findViewById(R.id.txt_payment_status);
                default_status_colors = status_textview.getTextColors();
                txt_invoice_download = itemView.findViewById(R.id.txt_invoice_download);
                RelativeLayout invoice_detail_layout = itemView.findViewById(R.id.invoice_detail_layout);
                invLayout = itemView.findViewById(R.id.due_invoice_layout);
                pending_img = itemView.findViewById(R.id.img_cancel);
                invoice_sel_check = itemView.findViewById(R.id.invoice_sel_checkbox);
            }
        }
    }

    //method to request the runtime permission
    private void requestPermission(String permission, Integer code) {

        // Both branches request the permission. On the first request, false is also stored under
        // the permission's name, so later checks return false. Because ActivityCompat is given the
        // host activity, the result goes to that activity's onRequestPermissionsResult.
        boolean ifFirstTimeAskingPermission = isFirstTimeAskingPermission(mContext, permission);
        if (ifFirstTimeAskingPermission) {
            firstTimeAskingPermission(mContext, permission, false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, code);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, code);
        }
    }

    /**
     * Returns true until firstTimeAskingPermission has stored a value under this permission name.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        return sharedPreference.getBoolean(permission, true);
    }

    /**
     * The preference key is the permission string itself, in the same "LoginScreen" file as the
     * rest of this class.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }
}
