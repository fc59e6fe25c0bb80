/*
 * Shows the details of one statement entry in a bottom sheet. The constructor only stores the
 * display data; onCreateView binds it to the layout, first branching on whether an Invoice was
 * passed (charge rows plus a summed total) or not (paid-by, reference and verified lines plus the
 * passed amount), then on item_type for the ID line and the broadcast and download controls. The
 * download link checks write-storage permission and either starts a DownloadService or asks the
 * host activity for that permission, while the broadcast button forwards to one of the two
 * listeners. onCreateDialog makes the sheet open fully expanded and not hideable.
 */
package com.cymevo.revamp.memberFinancials;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.accounting.Invoice;
import com.cymevo.revamp.memberFinancials.interfaces.onBroadcastInvoice;
import com.cymevo.revamp.memberFinancials.interfaces.onBroadcastReceipt;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DetailsStatement extends BottomSheetDialogFragment {

    View view;
    /**
     * All of these are looked up in onCreateView, so they are null before the view exists.
     */
    TextView charge_name,unit_name,total_amount,desription_text,generated_date,
            duedate,invoice_id_text,txt_invoice_download,broadcastButton,reference_no,
            verified_date;
    /**
     * Sum of the positive c_amt values of the invoice charges, added up in onCreateView starting
     * from 0.0.
     */
    double total_edited_amt=0.0;
    TreeMap<String,TreeMap<String,String>> charges;
    RelativeLayout broadcastLayout;
    TableLayout invoice_charges_list;
    /**
     * The constructor overwrites these defaults, so dueDate, paid_by_user_name, reference_number
     * and verified_by_user_name must be non-null: onCreateView calls equals on them.
     */
    String invoice_description,selected_block_name="",title="",invoice_date="",dueDate="",id="",no="",
            ru_id="",paid_by_user_name="",verified_by_user_name="",reference_number="";

    /**
     * The field has the same name as its interface type; inside the click handler the name
     * resolves to this field.
     */
    onBroadcastInvoice onBroadcastInvoice;
    onBroadcastReceipt onBroadcastReceipt;

    /**
     * Chooses the controls in onCreateView: 0 is an invoice, 1 a receipt, and 2, 3, 4 and 6 hide
     * the broadcast and view controls; any other value leaves the layout's own defaults.
     */
    int item_type;
    LinearLayout view_invoice_layout,dueLayout;
    Invoice invoice;
    /**
     * Must be an Activity: the download click casts it to one for the permission check, and it
     * also supplies the currency symbol and shared preferences.
     */
    Context context;
    /**
     * Read only when invoice is null; it is unboxed by Math.abs, so it must be non-null then. Its
     * sign picks the colour and its absolute value is displayed.
     */
    Double amount=0.0;

    /**
     * Only copies the arguments; nothing is bound until onCreateView, so the listener matching
     * item_type and, for type 0, the invoice must be supplied here.
     */
    public DetailsStatement(int i,Context context, String invoice_description , String selected_block_name,
                            String title, String invoice_date, String dueDate, int item_type,
                            String id, String no, TreeMap<String,TreeMap<String,String>> charges,
                            onBroadcastInvoice onBroadcastInvoiceListener, onBroadcastReceipt onBroadcastReceiptListener,
                            String ru_id, Invoice invoice, Double amount,String paid_by_user_name,String verified_by_user_name,
                            String reference_number) {

        this.context = context;
        this.invoice_description = invoice_description;
        this.selected_block_name = selected_block_name;
        this.title = title;
        this.invoice_date = invoice_date;
        this.dueDate = dueDate;
        this.item_type =item_type;
        this.id = id;
        this.no = no;
        this.charges = charges;
        this.onBroadcastInvoice =onBroadcastInvoiceListener;
        this.onBroadcastReceipt =onBroadcastReceiptListener;
        this.ru_id = ru_id;
        this.invoice = invoice;
        this.amount = amount;
        this.paid_by_user_name = paid_by_user_name;
        this.verified_by_user_name = verified_by_user_name;
        this.reference_number = reference_number;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created in onCreateDialog, or the sheet theme
        // would not apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_detailsstatmnt, container, false);
        charge_name = view.findViewById(R.id.charge_name);
        generated_date = view.findViewById(R.id.generated_date);
        unit_name = view.findViewById(R.id.unit_name);
        total_amount = view.findViewById(R.id.total_amount);
        duedate = view.findViewById(R.id.duedate);
        invoice_charges_list = view.findViewById(R.id.invoice_charges_list);
        desription_text = view.findViewById(R.id.description);
        view_invoice_layout = view.findViewById(R.id.view_invoice_layout);
        broadcastLayout = view.findViewById(R.id.broadcastlayout);
        broadcastButton = view.findViewById(R.id.broadcastbutton);
        reference_no = view.findViewById(R.id.reference_no);
        verified_date = view.findViewById(R.id.verified_date);

        dueLayout = view.findViewById(R.id.dueLayout);
        txt_invoice_download = view.findViewById(R.id.txt_invoice_download);
        LinearLayout invoice_description_ll = view.findViewById(R.id.invoice_description_layout);
        invoice_id_text = view.findViewById(R.id.invoice_id_text);
        desription_text.setText(invoice_description);

        unit_name.setText(selected_block_name);
        // An empty due date hides the whole due row and clears its text instead of showing a blank
        // value.
        if(dueDate.equals("")) {
            dueLayout.setVisibility(View.GONE);
            duedate.setText("");
        } else {
            dueLayout.setVisibility(View.VISIBLE);
            duedate.setText(dueDate);
        }
        charge_name.setText(title);

        // Invoice path: the total comes from the invoice's own charges, not from the amount
        // argument, and the reference and verified lines are hidden.
        if (invoice != null) {
            reference_no.setVisibility(View.GONE);
            verified_date.setVisibility(View.GONE);
            // Parses invoice_date as day/month/year with slashes and shows it with an abbreviated
            // month name; if parsing fails, the raw string is shown unchanged.
            SimpleDateFormat formatSource = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            SimpleDateFormat formatDest = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            String formatInvoiceDate;
            try {
                formatInvoiceDate = formatDest.format(formatSource.parse(invoice_date));
            } catch (Exception e) {
                formatInvoiceDate = invoice_date;
            }
            generated_date.setText("Generated on: " + formatInvoiceDate);
            TreeMap<String, TreeMap<String, String>> invoice_charges = invoice.getInvoice_charges();
            // Only positive charges count toward the total. For example, charges of 100, -20 and
            // 50 give 150. A missing or non-numeric c_amt throws here and aborts the view.
            for (Map.Entry<String, TreeMap<String, String>> item : invoice_charges.entrySet()) {
                TreeMap<String, String> charge = item.getValue();
                Double c_amt = Double.valueOf(charge.get("c_amt"));
                if (c_amt > 0) {
                    total_edited_amt += Double.valueOf(charge.get("c_amt"));
                }
            }
            // Clears any earlier rows so the table holds exactly one row per charge.
            invoice_charges_list.removeAllViewsInLayout();
            invoice_charges_list.setVisibility(View.VISIBLE);
            for (Map.Entry<String, TreeMap<String, String>> charges_item : invoice_charges.entrySet()) {
                String key = charges_item.getKey();
                TreeMap<String, String> charge = charges_item.getValue();
                View view = inflater.inflate(R.layout.r_chargeslist_item, null);
                TextView item_name = view.findViewById(R.id.item);
                TextView item_value = view.findViewById(R.id.amount);
                item_name.setText(charge.get("c_split_desc"));
                // Each row shows the absolute amount, so in the example above the -20 charge
                // appears as 20 while still being left out of the 150 total.
                item_value.setText(String.format("%s%s", ACHelper.getSymbol(ACAndroidApplication.getContext()),
                                                ACHelper.formatAmount(Math.abs(Double.parseDouble(charge.get("c_amt"))))));
                invoice_charges_list.addView(view);
            }
            total_amount.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Math.abs(total_edited_amt))));
            // The colour follows the invoice balance, not the displayed total, so a total of 150
            // turns red whenever getBal_amt() is negative.
            if (invoice.getBal_amt() < 0) {
                total_amount.setTextColor(getResources().getColor(R.color.red_color));
            } else {
                total_amount.setTextColor(getResources().getColor(R.color.succes_color));
            }
        } else {
            // Non-invoice path: each optional line is shown only when its text is non-empty, and
            // it is otherwise hidden and cleared.
            if(!paid_by_user_name.equals("")){
                generated_date.setVisibility(View.VISIBLE);
                String paid_by = "Paid By: " + paid_by_user_name;
                generated_date.setText(paid_by);
            } else {
                generated_date.setVisibility(View.GONE);
                generated_date.setText("");
            }

            if(!reference_number.equals("")){
                reference_no.setVisibility(View.VISIBLE);
                String referenceNo = "Reference no. " + reference_number;
                reference_no.setText(referenceNo);
            } else {
                reference_no.setVisibility(View.GONE);
                reference_no.setText("");
            }

            if(!verified_by_user_name.equals("")){
                verified_date.setVisibility(View.VISIBLE);
                // The verified line reuses invoice_date as the time shown after the verifier's
                // name.
                String verified_by = "Verified By: "+ verified_by_user_name + " - " + invoice_date;
                verified_date.setText(verified_by);
            } else {
                verified_date.setVisibility(View.GONE);
                verified_date.setText("");
            }

            invoice_charges_list.setVisibility(View.GONE);
            // Shows the absolute value of amount; a negative amount is marked only by the red
            // colour.
            total_amount.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Math.abs(amount))));
            if(amount < 0) {
                total_amount.setTextColor(getResources().getColor(R.color.red_color));
            } else {
                total_amount.setTextColor(getResources().getColor(R.color.succes_color));
            }
        }

        // Type 0 dereferences invoice here, so it needs a non-null Invoice; its ID comes from the
        // invoice number rather than from no.
        if (item_type == 0){
            invoice_id_text.setText(String.format("ID: %s", invoice.getInvoice_num()));
            broadcastLayout.setVisibility(View.VISIBLE);
            view_invoice_layout.setVisibility(View.VISIBLE);
            txt_invoice_download.setText("View Invoice");
        }else if(item_type == 1){
            // Receipts take their displayed ID from the no argument.
            invoice_id_text.setText(String.format("ID: %s", no));
            broadcastLayout.setVisibility(View.VISIBLE);
            view_invoice_layout.setVisibility(View.VISIBLE);
            txt_invoice_download.setText("View Receipt");
        }else if(item_type == 2){
            // Types 2, 3, 4 and 6 all hide the broadcast and view rows; type 5 and other values
            // fall through and keep the layout defaults, with no ID text set.
            broadcastLayout.setVisibility(View.GONE);
            view_invoice_layout.setVisibility(View.GONE);
            txt_invoice_download.setText("");
        }else if(item_type == 3){
            broadcastLayout.setVisibility(View.GONE);
            view_invoice_layout.setVisibility(View.GONE);
            txt_invoice_download.setText("");
        }else if(item_type == 4){
            broadcastLayout.setVisibility(View.GONE);
            view_invoice_layout.setVisibility(View.GONE);
            txt_invoice_download.setText("");
        }else if(item_type == 6){
            broadcastLayout.setVisibility(View.GONE);
            view_invoice_layout.setVisibility(View.GONE);
            txt_invoice_download.setText("");
        }

        // Type 0 downloads the invoice PDF and every other type downloads the receipt PDF, both
        // keyed by id and named with no. If permission is missing, it is only requested; this
        // sheet does not repeat the download once the permission is granted.
        txt_invoice_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_type==0){
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,(Activity) context)){
                        ACHelper.setAnalayticUserActions("Document_Downloaded", context);
                        // The DownloadService is created for its side effect and no reference to
                        // it is kept.
                        new DownloadService("m_admin_get_invoice_url",id,"Invoice_Num_"+no+".pdf",context);
                    }else {
                        // The request goes through getActivity(), so the permission result reaches
                        // the host activity with StatementsActivity.PERMISSION_CODE_WRITE, not
                        // this fragment.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StatementsActivity.PERMISSION_CODE_WRITE);
                    }
                }else{
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,(Activity) context)){
                        ACHelper.setAnalayticUserActions("Document_Downloaded", context);
                        new DownloadService("m_get_receipt_url",id,"Receipt_"+no+".pdf",context);
                    }else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StatementsActivity.PERMISSION_CODE_WRITE);
                    }
                }

            }
        });

        // Type 0 sends id and ru_id to the invoice listener, and any other type sends only id to
        // the receipt listener; the listener for that type must be non-null.
        broadcastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_type==0){
                    onBroadcastInvoice.onbroadcastinvoice(id,ru_id);
                }else{
                    onBroadcastReceipt.onbroadcastreceipt(id);
                }
            }
        });
        return view;
    }

    /**
     * Both branches issue the same system request; the first-time branch also records false so
     * later calls see the permission as already asked.
     */
    private void requestPermission(String permission,Integer requestCode) {

        if (isFirstTimeAskingPermission(context,permission)){
            firstTimeAskingPermission(context,permission,false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * Stores one flag per permission name in the "LoginScreen" preferences; the default true means
     * a permission never asked about reports true.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission){
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        // apply writes in the background, so the new value is visible in memory at once but may
        // not be on disk yet.
        context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);

        // The behaviour is set in the show listener because the sheet container is looked up
        // inside the dialog once it is shown.
        dialog.setOnShowListener(dialogInterface -> {

            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog)dialogInterface;

            // Open the sheet fully expanded and keep it from being dragged away
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the full screen height in pixels makes even the collapsed
            // state as tall as the display.
            bottomSheetBehavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(false);
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
