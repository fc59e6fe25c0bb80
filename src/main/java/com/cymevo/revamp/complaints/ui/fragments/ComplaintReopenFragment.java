/*
 * Asks the user to confirm reopening a complaint, which arrives as JSON under "complaint". Cancel
 * only closes the sheet. Reopen forwards the same complaint to ComplaintResolveFragment with the
 * action REOPEN_COMPLAINT and then closes this sheet, so the reopen itself is carried out by that
 * sheet.
 */
package com.cymevo.revamp.complaints.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.cymevo.R;
import com.cymevo.revamp.complaints.models.Complaint;
import com.cymevo.staff.paysalary.BottomSheetFragment;
import com.google.gson.Gson;

public class ComplaintReopenFragment extends BottomSheetFragment {

    View view;
    Button buttonCancel, buttonReopen;

    Complaint complaint;

    Gson gson = new Gson();

    public ComplaintReopenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_complaint_reopen, container, false);


        if (getArguments() != null) {
            // Without arguments, complaint stays null.
            complaint = gson.fromJson(getArguments().getString("complaint"), Complaint.class);
        }


        buttonCancel = view.findViewById(R.id.btn_cancel);
        buttonReopen = view.findViewById(R.id.btn_reopen);

        ProgressBar progressBar = view.findViewById(R.id.prog_bar);

        buttonCancel.setOnClickListener(view -> {
            dismiss();
        });


        buttonReopen.setOnClickListener(view -> {

            Bundle bundle = new Bundle();
            // The decoded complaint is serialized again. If it is null, Gson writes the JSON
            // literal null.
            bundle.putString("complaint", gson.toJson(complaint));
            bundle.putString("action", "REOPEN_COMPLAINT");

            ComplaintResolveFragment fragment = new ComplaintResolveFragment();
            fragment.setArguments(bundle);

            // The sheet is shown through the activity's fragment manager, so it outlives this
            // sheet's dismiss() on the next line. getTag() on a fragment that has not been added
            // returns null.
            fragment.show(requireActivity().getSupportFragmentManager(), fragment.getTag());
            dismiss();
        });

        return view;
    }
}
