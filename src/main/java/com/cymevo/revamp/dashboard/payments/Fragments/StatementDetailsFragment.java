/*
 * Shows a full-height bottom sheet with the details of one statement item, filled from a Bundle
 * and a charge map given to the constructor. onCreateView binds the views and branches on the
 * bundle's item_type: 0 lays out an invoice with charge rows and a total, 1 lays out a paid
 * receipt with payer, verifier and reference. In both branches, tapping the invoice layout checks
 * storage permission and, if it is already granted, starts a DownloadService for the PDF.
 * onCreateDialog forces the sheet open at screen height, and the static helpers keep a
 * per-permission first-ask flag in shared preferences.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Adapters.ChargesListAdapter;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.revamp.memberFinancials.StatementsActivity;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StatementDetailsFragment extends BottomSheetDialogFragment {

    View view;
    TextView charge_name, generated_date, unit_name, total_amount, duedate, desription_text;
    RecyclerView charges_list;
    RelativeLayout view_invoice_layout;
    ChargesListAdapter chargesListAdapter;
    TextView nextButton, reference_no, verified_date;
    ImageView status_image;
    LinearLayout dueLayout;
    TextView charge_text, txt_invoice_num, txt_invoice_download;
    /**
     * Running total of the invoice's positive charge amounts; it is reset before each summation so
     * that a second onCreateView does not count twice.
     */
    double total_edited_amt = 0.0;
    InvoiceModel invoice_obj;
    /**
     * Outer keys set the order of the charge rows, since TreeMap iterates in key order; each inner
     * map must supply c_amt as a numeric string and c_desc as the raw charge key.
     */
    public TreeMap<String, TreeMap<String, String>> chargelist;
    /**
     * Source of every displayed value; it is null when the fragment is built through the
     * no-argument constructor, and onCreateView then returns the bare layout.
     */
    Bundle data;
    /**
     * Used for the currency symbol, layout manager, adapter, downloads and preferences, and cast
     * to Activity for the permission check, so it must be an Activity.
     */
    Context context;

    public StatementDetailsFragment() {

    }

    /**
     * Stores the charge map, bundle and context for onCreateView; the count argument is not
     * stored.
     */
    public StatementDetailsFragment(int count, TreeMap<String, TreeMap<String, String>> finalChargesMap, Bundle bundle, Context context) {
        chargelist = finalChargesMap;
        data = bundle;
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom sheet theme in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_payment_detailsscreen, container, false);
        charge_name = view.findViewById(R.id.details_widget_chrage);
        generated_date = view.findViewById(R.id.details_widget_generated_date);
        unit_name = view.findViewById(R.id.details_widget_unit_num);
        total_amount = view.findViewById(R.id.details_widget_total_amount);
        duedate = view.findViewById(R.id.details_widget_due_date);
        charges_list = view.findViewById(R.id.charges_list);
        desription_text = view.findViewById(R.id.description_text);

        view_invoice_layout = view.findViewById(R.id.view_invoice_layout);

        nextButton = view.findViewById(R.id.next_button);
        reference_no = view.findViewById(R.id.widget_reference_num);

        verified_date = view.findViewById(R.id.verified_date);

        status_image = view.findViewById(R.id.status_image);

        dueLayout = view.findViewById(R.id.due_layout);
        charge_text = view.findViewById(R.id.charge_text);
        txt_invoice_download = view.findViewById(R.id.txt_invoice_download);
        txt_invoice_num = view.findViewById(R.id.txt_invoice_num);

        // The next button is hidden for both item types; this sheet only displays and downloads.
        nextButton.setVisibility(View.GONE);

        if (data != null) {
            // An item_type of 0 renders an invoice and 1 renders a paid receipt; any other value
            // leaves the inflated layout as it is.
            if (data.getInt("item_type") == 0) {

                desription_text.setText(data.getString("inv_desc"));
                unit_name.setText(data.getString("inv_unit"));
                charge_name.setText(data.getString("title"));
                txt_invoice_num.setText("ID : " + data.getString("inv_num"));

                duedate.setText(data.getString("inv_due_date"));
                dueLayout.setVisibility(View.VISIBLE);

                String acDate;
                // Reformats the dd/MM/yyyy invoice date as day, short English month name and year;
                // any parse failure, including a missing value, falls back to the raw string.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Date date = sdf.parse(data.getString("inv_date"));
                    SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    acDate = sdfs.format(date);
                } catch (Exception e) {
                    acDate = data.getString("inv_date");
                }
                generated_date.setText("Generated on: " + acDate);

                // Builds one ChargesModel per map entry, including zero and negative amounts, but
                // adds only positive amounts to the total: for amounts 100, -20 and 0 the sheet
                // lists three rows and shows a total of 100. Double.valueOf throws if c_amt is
                // missing or not numeric.
                if (chargelist != null && chargelist.size() > 0) {
                    total_edited_amt = 0.0;
                    ArrayList<ChargesModel> newlist = new ArrayList<>();
                    for (Map.Entry<String, TreeMap<String, String>> items : chargelist.entrySet()) {
                        TreeMap<String, String> mapSub = items.getValue();

                        if (Double.valueOf(mapSub.get("c_amt")) > 0.0) {
                            total_edited_amt += Double.valueOf(mapSub.get("c_amt"));
                        }

                        ChargesModel cZ = new ChargesModel();
                        // The row label is the part of c_desc before the first colon, as computed
                        // by getChargeTitle.
                        cZ.setCharge_type_desc(getChargeTitle(mapSub.get("c_desc")));
                        cZ.setCharge_amount(Double.valueOf(mapSub.get("c_amt")));
                        newlist.add(cZ);
                    }

                    if (newlist.size() > 0) {
                        // Wraps the rows in an InvoiceModel, the type ChargesListAdapter takes;
                        // the id passed is a fixed literal.
                        invoice_obj = new InvoiceModel("invoice_id");
                        invoice_obj.setInvoice_charges(newlist);

                        // The total reads as the currency symbol, a space, then the amount as
                        // formatted by ACHelper.
                        String amt_string = String.format("%s %s", ACHelper.getSymbol(context),
                                ACHelper.formatAmount(total_edited_amt));
                        total_amount.setText(amt_string);
                        LinearLayoutManager rvlnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        charges_list.setLayoutManager(rvlnManager);
                        chargesListAdapter = new ChargesListAdapter(invoice_obj, context);
                        charges_list.setAdapter(chargesListAdapter);
                    }
                }

                view_invoice_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When permission is missing, the click only requests it; the user has to
                        // tap again after granting it before the download starts.
                        boolean level_ok = true;
                        //storage permission
                        if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) context)) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                            level_ok = false;
                        }

                        String invoiceNum = data.getString("inv_num");
                        // The saved file is named Invoice_Num_ plus the invoice number plus .pdf,
                        // while the download request uses inv_id.
                        String fileName = "Invoice_Num_" + invoiceNum + ".pdf";
                        String invoiceId = data.getString("inv_id");
                        if (level_ok) {
                            // Constructing DownloadService with the request name, id, file name
                            // and context is all that triggers the download; the object is not
                            // kept.
                            DownloadService downloadService = new DownloadService("m_member_get_invoice_url", invoiceId, fileName, context);
                        }
                    }
                });
            } else if (data.getInt("item_type") == 1) {

                desription_text.setText(data.getString("inv_desc"));
                charge_name.setText(data.getString("title"));
                // Receipt mode reuses the invoice views: generated_date shows the payer, the
                // invoice-number view shows the receipt number and the download label becomes View
                // Receipt.
                generated_date.setText("Paid By : " + data.getString("paid_by"));
                verified_date.setText("Verified By : " + data.getString("verified_by"));
                txt_invoice_num.setText("ID : " + data.getString("receipt_num"));
                txt_invoice_download.setText("View Receipt");

                // Applies the same date reformatting as the invoice branch to pay_date; the result
                // appears only in the reference line.
                String acDate;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Date date = sdf.parse(data.getString("pay_date"));
                    SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    acDate = sdfs.format(date);
                } catch (Exception e) {
                    acDate = data.getString("pay_date");
                }

                verified_date.setVisibility(View.VISIBLE);

                // The reference line stays hidden unless ref_num is present, is not the literal
                // text "null" and is not empty; the null check comes first because the later calls
                // dereference the value.
                if (data.getString("ref_num") != null) {
                    if (!data.getString("ref_num").equals("null") && !(data.getString("ref_num").length() == 0)) {
                        reference_no.setVisibility(View.VISIBLE);
                        reference_no.setText("Reference no. " + data.getString("ref_num") + " - " + acDate);
                    }
                }

                // Receipts have no due date, so the due block is hidden.
                dueLayout.setVisibility(View.GONE);
                unit_name.setText(data.getString("inv_unit"));
                view_invoice_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean level_ok = true;
                        //storage permission
                        if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) context)) {
                            // This request code comes from StatementsActivity, while the invoice
                            // branch passes 12.
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StatementsActivity.PERMISSION_CODE_WRITE);
                            level_ok = false;
                        }
                        String invoiceNum = data.getString("receipt_num");
                        // The receipt file is named Receipt_ plus the receipt number; pay_id is
                        // the id sent with the m_get_receipt_url request.
                        String fileName = "Receipt_" + invoiceNum + ".pdf";
                        String invoiceId = data.getString("pay_id");
                        if (level_ok) {
                            DownloadService downloadService = new DownloadService("m_get_receipt_url", invoiceId, fileName, context);
                        }
                    }
                });

                // The paid icon and a total taken from pay_amt replace the invoice-style summary;
                // the charge list is not filled in this branch.
                status_image.setImageDrawable(getResources().getDrawable(R.drawable.r_paid_icon));
                String amt_string = String.format("%s %s", ACHelper.getSymbol(context),
                        ACHelper.formatAmount(data.getDouble("pay_amt")));
                total_amount.setText(amt_string);
                charge_text.setText("Total Amount :");
            }
        }

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The behavior is adjusted on show, when the Material container design_bottom_sheet exists
        // in the dialog.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Setting the peek height to the full display height makes even the collapsed state
            // full screen; combined with STATE_EXPANDED and hideable false, the sheet cannot be
            // dragged away.
            int heightpixel = Resources.getSystem().getDisplayMetrics().heightPixels;
            behavior.setPeekHeight(heightpixel);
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
     * Both branches send the same system request; the first-time branch also records that the
     * permission has now been asked, so isFirstTimeAskingPermission returns false afterwards.
     */
    private void requestPermission(String permission, Integer code) {
        if (isFirstTimeAskingPermission(context, permission)) {
            firstTimeAskingPermission(context, permission, false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, code);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, code);
        }
    }

    /**
     * Reads a flag stored under the permission name in the LoginScreen preferences; a missing key
     * reads as true, so every permission counts as first-time until firstTimeAskingPermission
     * writes false.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Returns the text before the first colon, so "Water:Q1" gives "Water" and a key without a
     * colon comes back whole. A null or empty key is returned as is, ":x" gives an empty string,
     * and ":" is returned unchanged because split drops trailing empty strings and yields an empty
     * array.
     */
    public String getChargeTitle(String charge_key) {
        String title = charge_key;
        if (charge_key != null && charge_key.length() != 0) {
            int start = 0;
            String[] stringaArray = charge_key.split(":");
            if (stringaArray.length > 0) {
                title = stringaArray[start];
            }
        }
        return title;
    }
}
