/*
 * Shows the receipt of a finished rent payment in a bottom sheet, filling five text views from
 * string values in a Bundle. The Bundle goes in through the two-argument constructor as the
 * fragment arguments and is read back in onCreate, so onCreateView only ever reads the field. The
 * context is refreshed in onAttach and used only to get the currency symbol for the amount.
 * onCreateDialog forces the sheet open at full height and stops it from being dragged away.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cymevo.R;
import com.cymevo.util.ACHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PayRentDetailsFragment extends BottomSheetDialogFragment {
    /**
     * Filled from the arguments in onCreate. It is null when the fragment was built with the
     * no-argument constructor and given no arguments, and then every text view keeps its layout
     * text.
     */
    Bundle bundle;
    TextView rent_name, paid_to, transaction_no, unit_name, total_amount;
    View view;
    /**
     * Used only for the currency symbol. The value from the constructor is replaced at attach, so
     * it is set even when the framework recreates the fragment through the empty constructor.
     */
    Context context;

    /**
     * The framework calls this empty constructor to recreate the fragment. The values still arrive
     * because the arguments are kept and read again in onCreate.
     */
    public PayRentDetailsFragment() {
    }

    /**
     * The context supplies the currency symbol and the bundle supplies every shown value. The
     * bundle is kept as the fragment arguments, and the context is taken again at each attach.
     */
    public PayRentDetailsFragment(Context context, Bundle bundle){
        this.context = context;
        setArguments(bundle);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Replaces any context given to the constructor with the host activity, so the symbol
        // lookup uses the context the fragment is attached to.
        context = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // Reading the arguments here rather than keeping the constructor's Bundle lets the shown
        // values survive recreation.
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_rent_details_layout, container, false);
        rent_name = view.findViewById(R.id.rent_name);
        paid_to = view.findViewById(R.id.paid_to);
        transaction_no = view.findViewById(R.id.transaction_no);
        unit_name = view.findViewById(R.id.unit_name);
        total_amount = view.findViewById(R.id.total_amount);
        TextView closebtn = view.findViewById(R.id.closebtn);
        closebtn.setOnClickListener(v -> dismiss());
        if(bundle!=null){
            paid_to.setText(bundle.getString("description"));
            // Both values go through %s, so a missing key prints "null"; for example "T1" and "X"
            // give "Transaction no. T1 - X".
            transaction_no.setText(String.format("Transaction no. %s - %s", bundle.getString("transaction_no"), bundle.getString("date_time")));
            // The "amount" string must be numeric: a missing key makes Double.parseDouble throw
            // NullPointerException and text like "abc" throws NumberFormatException. "1500.5"
            // becomes 1500.5, which is formatted and placed after the symbol and a space.
            total_amount.setText(String.format("%s %s",ACHelper.getSymbol(context), ACHelper.formatAmount(Double.parseDouble(bundle.getString("amount")))));
            unit_name.setText(String.format("%s", bundle.getString("unitName")));
            rent_name.setText(String.format("%s", bundle.getString("title")));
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
            // Setting the peek height to the whole display height makes even the collapsed state
            // as tall as the screen.
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With hiding off, a downward drag cannot dismiss the sheet; only the close button
            // does.
            behavior.setHideable(false);
        });

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
