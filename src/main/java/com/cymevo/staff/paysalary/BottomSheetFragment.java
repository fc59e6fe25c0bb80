/*
 * Supplies a bottom-sheet dialog fragment that only inflates the payment-result sheet layout, the
 * same layout PaySalary inflates directly into its own BottomSheetDialog.
 */
package com.cymevo.staff.paysalary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        return v;
    }
}
