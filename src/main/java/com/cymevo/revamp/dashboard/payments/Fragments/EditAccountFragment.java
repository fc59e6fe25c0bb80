/*
 * Shows one bank account's owner name, account number and IFSC code in a bottom sheet, and offers
 * edit and activate/inactivate actions that it hands back to the caller through two callback
 * interfaces. Values and callbacks arrive only through the argument constructor and are kept in
 * plain fields. onCreateView fills the views, sets which actions are visible and how the toggle
 * looks, and wires the clicks. onCreateDialog opens the sheet fully expanded. Each action closes
 * the sheet first and then reports the stored list position.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.interfaces.EditbankAccount;
import com.cymevo.revamp.dashboard.payments.interfaces.InactivateAccount;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EditAccountFragment extends BottomSheetDialogFragment {

    View view;
    RelativeLayout editDetails;
    TextView textViewTitle,account_number ,ifsc_code, remove_account;
    String owner_name = "";
    String accountnumber = "";
    String ifsccode = "";
    /**
     * Compared only with "Active" in onCreateView; any other value makes the toggle offer
     * activation.
     */
    String status = "";
    /**
     * Index reported unchanged to both callbacks; the sheet itself never reads it otherwise.
     */
    int position;
    EditbankAccount editbankAccount;
    InactivateAccount inactivateAccount;
    /**
     * Stays false unless the argument constructor sets it, which hides the edit row.
     */
    boolean canedit = false;

    public EditAccountFragment() {
    }

    /**
     * Nothing here is written to fragment arguments or saved state, so a sheet built by the
     * no-argument constructor has null callbacks; onCreate checks for that.
     */
    public EditAccountFragment(String _owner_name, String _account_number, String _ifsc_code, EditbankAccount _editbankAccount, int _position, InactivateAccount inactivateAccount, boolean canedit, String status){
        this.owner_name = _owner_name;
        this.accountnumber = _account_number;
        this.ifsccode = _ifsc_code;
        this.editbankAccount = _editbankAccount;
        this.position = _position;
        this.inactivateAccount = inactivateAccount;
        this.canedit = canedit;
        this.status = status;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, for it to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // A sheet the system re-creates has lost its callbacks and values, so it closes.
        if (editbankAccount == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_editbank_details_layout, container, false);

        textViewTitle = view.findViewById(R.id.textView_owner_name);
        account_number = view.findViewById(R.id.account_number);
        ifsc_code = view.findViewById(R.id.ifsc_code);
        remove_account = view.findViewById(R.id.remove_account);
        editDetails = view.findViewById(R.id.button_editAccount);

        textViewTitle.setText(owner_name);
        account_number.setText(accountnumber);
        ifsc_code.setText(ifsccode);

        if (canedit){
            editDetails.setVisibility(View.VISIBLE);
        }else{
            editDetails.setVisibility(View.GONE);
        }

        // An "Active" account offers inactivation in red; any other status offers activation in
        // green with a green icon.
        if(status.equals("Active")){
            remove_account.setText("Inactivate");
            remove_account.setTextColor(ContextCompat.getColor(getContext(),R.color.red_color_error));
            remove_account.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_r_red_attach_icon,0,0,0);


        }else{
            remove_account.setText("Activate");
            remove_account.setTextColor(ContextCompat.getColor(getContext(),R.color.green_color));
            remove_account.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_r_green_attach_icon,0,0,0);
        }

        editDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the callback runs, so the caller never acts while the
                // sheet is still showing.
                dismiss();
                editbankAccount.editbankAccountDetails(position);
            }
        });

        remove_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The requested state comes from the label set above, not from status: the label
                // "Inactivate" sends "Inactive", and any other label sends "Active".
                if(remove_account.getText().toString().equals("Inactivate")){

                    inactivateAccount.inactivateAccount(position, "Inactive");
                }else{
                    inactivateAccount.inactivateAccount(position, "Active");
                }
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The sheet's container only exists once the dialog is shown, so its behaviour is set
        // here. The peek height is set to the full screen height, for example 2340 px on a
        // 2340-pixel-tall screen, and the state is forced to expanded, so the sheet never rests
        // half open. With setHideable(false), dragging it down cannot hide it.
        dialog.setOnShowListener(di -> {
            // design_bottom_sheet is the Material library's id for the sheet container inside a
            // BottomSheetDialog.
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
}
