/*
 * Shows one invoice in a bottom sheet: due date coloured by overdue days, paid and
 * pending-verification amounts when nonzero, the generated date, the charge rows and the total of
 * positive charges. All inputs arrive through the long constructor and are kept in fields, and
 * onCreateView reads them to fill the views and wire two buttons. The view-invoice button starts a
 * PDF download when storage write permission is granted and otherwise asks for it, recording the
 * first request in shared preferences. The Next button is enabled only when the total is positive.
 * It gathers the invoice's payable charges into parallel lists, closes the sheet and starts
 * PaymentOption with those lists as extras.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.revamp.dashboard.payments.Adapters.ChargesListAdapter;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ExtensionsKt;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PaymentDetailsFragment extends BottomSheetDialogFragment {

    TextView generated_date;
    TextView total_amount;
    TextView nextButton;
    TextView unit_name;
    TextView charge_name;
    TextView desription_text;
    TextView duedate ;
    RecyclerView charges_list ;
    RelativeLayout view_invoice_layout;
    ChargesListAdapter chargesListAdapter;
    /**
     * Double sum of the positive charge amounts in chargelist. It is shown as the total and
     * decides whether Next is enabled.
     */
    double total_edited_amt = 0.0;
    /**
     * Card, debit card and net-banking fee amounts. They are not read here and are only passed on
     * as extras to the payment screen.
     */
    double cc_tdr_amount = 0.0, dc_tdr_amount = 0.0, nb_tdr_amount = 0.0;
    /**
     * The same sum as total_edited_amt, built in BigDecimal from the amount strings so its decimal
     * digits stay exact. It is sent on as "total_due".
     */
    BigDecimal amount_to_pay = new BigDecimal("0.0");
    ArrayList<InvoiceModel> invoiceList;
    /**
     * Index into invoiceList. The due date, the download and the Next button read that entry,
     * while the other texts come from invoice_obj.
     */
    private int position ;
    /**
     * Feeds only the total; the Next button takes its charges from the invoice entry instead.
     */
    public ArrayList<ChargesModel> chargelist;
    InvoiceModel invoice_obj;
    Context context ;
    HashMap<String, Boolean> onlineModesAllowed;
    LinearLayout paid_amt_layout, pend_verf_amt_layout, awaitingLayout;
    TextView paid_amt_txt ;
    TextView pend_verf_amt_value, txt_invoice_num;
    ArrayList<FinancialUnitModel> ru_id_list;
    /**
     * Zero lets Next go on to payment; any other value only shows a message.
     */
    int is_part_payment_restricted;

    View view;

    public PaymentDetailsFragment(){

    }

    /**
     * The Bundle is read once here for its "invoice_details" parcelable and is not stored. The
     * Double fee parameters are unboxed into double fields, so passing null for any of them throws
     * NullPointerException.
     */
    public PaymentDetailsFragment(int is_for_all_units_pay, ArrayList<InvoiceModel> invoiceList, int position, ArrayList<ChargesModel> chargelist, Bundle bundle, Context context, HashMap<String, Boolean> onlineModesAllowed,
                                  Double cc_tdr_amount, Double dc_tdr_amount, Double nb_tdr_amount, ArrayList<FinancialUnitModel> ru_id_list, int is_part_payment_restricted){
        this.invoiceList = invoiceList;
        this.position = position;
        this.chargelist = chargelist;
        this.invoice_obj = bundle.getParcelable("invoice_details");
        this.context = context ;
        this.onlineModesAllowed = onlineModesAllowed;
        this.cc_tdr_amount = cc_tdr_amount;
        this.dc_tdr_amount = dc_tdr_amount;
        this.nb_tdr_amount = nb_tdr_amount;
        this.ru_id_list = ru_id_list;
        this.is_part_payment_restricted = is_part_payment_restricted;
    }


    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_payment_detailsscreen, container, false);
        charge_name = view.findViewById(R.id.charges_name) ;
        generated_date = view.findViewById(R.id.generated_date);
        unit_name = view.findViewById(R.id.unit_name);
        total_amount = view.findViewById(R.id.total_amount);
        duedate = view.findViewById(R.id.txt_due_date);
        charges_list = view.findViewById(R.id.charges_list);
        desription_text = view.findViewById(R.id.desription_text) ;
        view_invoice_layout = view.findViewById(R.id.view_invoice_Layout);
        awaitingLayout = view.findViewById(R.id.awaitingLayout);
        nextButton = view.findViewById(R.id.nextButton);
        paid_amt_layout = view.findViewById(R.id.paid_amt_layout);
        paid_amt_txt = view.findViewById(R.id.paid_amt_txt);
        pend_verf_amt_layout = view.findViewById(R.id.pend_verf_amt_layout);
        pend_verf_amt_value = view.findViewById(R.id.pend_verf_amt_value);
        txt_invoice_num = view.findViewById(R.id.txt_invoice_num) ;

        // Zero or negative overdue days counts as not overdue and shows grey; any positive count
        // shows red. The date text is the same in both cases.
        if (invoiceList.get(position).getOver_due_days()<=0){
            duedate.setText(invoiceList.get(position).getInv_due_date());
            duedate.setTextColor(getResources().getColor(R.color.color_7575));
        }
        else {
            duedate.setText(invoiceList.get(position).getInv_due_date());
            duedate.setTextColor(Color.parseColor("#FF0000"));
        }

        desription_text.setText(invoice_obj.getInv_desc());
        unit_name.setText(invoice_obj.getInv_res_unit());
        charge_name.setText(invoice_obj.getCharge_title());
        txt_invoice_num.setText("ID : " + invoice_obj.getInv_num());

        // The check is done on the double value, so an amount such as 0.00 also counts as zero and
        // the paid row stays as the layout leaves it.
        if (invoice_obj.getPaid_amount().doubleValue() != 0.0) {
            paid_amt_layout.setVisibility(View.VISIBLE);
            paid_amt_txt.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(invoice_obj.getPaid_amount())));
        }

        // A nonzero pending-verification amount reveals both its own row and the awaiting notice.
        if (invoice_obj.getPending_verif_amount().doubleValue() != 0.0) {
            pend_verf_amt_layout.setVisibility(View.VISIBLE);
            awaitingLayout.setVisibility(View.VISIBLE);
            pend_verf_amt_value.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(invoice_obj.getPending_verif_amount())));
        }

        String formattedDate;
        try {
            // Locale.US keeps the month abbreviations in English whatever the device language. A
            // day/month/year string becomes day, short month name and year.
            SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = originalFormat.parse(invoice_obj.getInv_date());

            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            formattedDate = targetFormat.format(date);


        }catch (Exception e){
            formattedDate = invoice_obj.getInv_date();
        }
        generated_date.setText("Generated on: " + formattedDate);

        // Both sums restart from zero because this runs again whenever the view is recreated. For
        // amounts "100", "-20" and "50.5", only 100 and 50.5 pass the check and the total is
        // 150.5.
        total_edited_amt = 0.0;
        amount_to_pay = new BigDecimal("0.0");
        for(ChargesModel obj : chargelist){
            // Double.valueOf throws on a non-numeric amount string, so every charge amount must
            // parse.
            if(Double.valueOf(obj.getCharge_amt()) > 0){
                total_edited_amt += Double.valueOf(obj.getCharge_amt());
                amount_to_pay = amount_to_pay.add(new BigDecimal(obj.getCharge_amt()));
            }
        }

        total_amount.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(total_edited_amt)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        charges_list.setLayoutManager(linearLayoutManager);
        // The adapter is built from invoice_obj and not from chargelist, so the rows come from the
        // parcelled invoice.
        chargesListAdapter = new ChargesListAdapter(invoice_obj, context);
        charges_list.setAdapter(chargesListAdapter);
        view_invoice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invoice numbers containing "/" cannot be used in a file name, so a random name is used instead
                if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) context))
                    new DownloadService("m_member_get_invoice_url", invoiceList.get(position).getInv_id(), "Invoice_Num_" + (invoiceList.get(position).getInv_num().contains("/")?ExtensionsKt.getRandom():invoiceList.get(position).getInv_num()) + ".pdf", context);
                else
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When part payment is restricted, the sheet stays open and only a toast appears.
                if (is_part_payment_restricted == 0)
                {
                    ArrayList<String> charge_ids = new ArrayList<>();
                    ArrayList<String> ru_ids = new ArrayList<>();
                    ArrayList<String> ep_ct_ids = new ArrayList<>();
                    ArrayList<String> charge_amt_list = new ArrayList<>();
                    // units_due gets no entries here but is still sent as an extra.
                    HashMap<String, Double> units_due = new HashMap<>();
                    ArrayList<Double> payment_amt_list = new ArrayList<>();

                    InvoiceModel invoiceModel = invoiceList.get(position);

                    // An invoice with no charges does nothing, and the sheet stays open.
                    if (invoiceModel != null && invoiceModel.getInvoice_charges().size() > 0)
                    {
                        for (ChargesModel chargeModel : invoiceModel.getInvoice_charges())
                        {
                            // Excess-payment charges and non-positive amounts are skipped. The
                            // five lists receive one entry each per kept charge, so index i refers
                            // to the same charge in all of them, with an empty string in
                            // ep_ct_ids.
                            if (!chargeModel.is_excess_payment() && Double.parseDouble(chargeModel.getCharge_amt()) > 0)
                            {
                                charge_ids.add(chargeModel.getCharge_id());
                                ru_ids.add(chargeModel.getCharge_ru_id());
                                payment_amt_list.add(Double.parseDouble(chargeModel.getCharge_amt()));
                                charge_amt_list.add(chargeModel.getOrg_charge_amt());
                                ep_ct_ids.add("");
                            }
                        }

                        // The sheet is closed before the payment screen opens, so the user does
                        // not come back to it.
                        PaymentDetailsFragment.this.dismiss();

                        Intent intent = new Intent(context, PaymentOption.class);
                        intent.putExtra("units_due", units_due);
                        intent.putExtra("cc_tdr_amount", cc_tdr_amount);
                        intent.putExtra("dc_tdr_amount", dc_tdr_amount);
                        intent.putExtra("nb_tdr_amount", nb_tdr_amount);
                        // total_due is the chargelist sum computed when the view was built, not a
                        // sum of payment_amt_list.
                        intent.putExtra("total_due", String.valueOf(amount_to_pay));
                        intent.putExtra("charge_ids", charge_ids);
                        intent.putExtra("ru_id_list", ru_ids);
                        intent.putExtra("payment_amt_list", payment_amt_list);
                        intent.putExtra("ep_ct_id", ep_ct_ids);
                        intent.putExtra("charge_amt_list", charge_amt_list);
                        intent.putExtra("onlineModesAllowed", onlineModesAllowed);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(context, getString(R.string.res_part_payment_vald_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // A total of zero or less greys out the button and disables it, so its click listener
        // cannot run.
        if (total_edited_amt > 0) {
            nextButton.setBackground(getResources().getDrawable(R.drawable.blue_rounded_selected_button));
            nextButton.setClickable(true);
            nextButton.setEnabled(true);
        }else{
            nextButton.setBackground(getResources().getDrawable(R.drawable.rounded_unselected_button));
            nextButton.setClickable(false);
            nextButton.setEnabled(false);
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Open the sheet fully expanded and keep it from being swiped away
        ((BottomSheetDialog) dialog).setOnShowListener(dialog1 -> {
            BottomSheetDialog dlg = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = dlg.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        });

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both branches send the same request. The first branch also stores false under the permission
     * name, so later calls take the second branch.
     */
    private void requestPermission(String permission, Integer rq_code) {
        if (isFirstTimeAskingPermission(context, permission)) {
            firstTimeAskingPermission(context, permission, false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, rq_code);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, rq_code);
        }
    }

    /**
     * Defaults to true when nothing is stored yet under the permission name in the "LoginScreen"
     * preferences.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        // apply() writes the flag in the background, so a read right after the call can still see
        // the old value.
        context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }
}
