/*
 * Shows a bottom sheet of actions for one complaint, which arrives as JSON under "complaint", and
 * picks which actions appear from the complaint's status. onCreateView decodes the complaint, sets
 * the visibility of each action, and wires each action to open the next sheet. Close and resolve
 * both open ComplaintResolveFragment with an action string. Reopen opens ComplaintReopenFragment,
 * which then forwards to ComplaintResolveFragment. Each handler serializes the held complaint
 * again under the same "complaint" key, so every sheet in the chain reads it the same way.
 */
package com.cymevo.revamp.complaints.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.revamp.complaints.models.Complaint;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

public class ComplaintActionFragment extends BottomSheetDialogFragment {

    View view;
    TextView textViewClose, textViewResolve, textViewReopen;
    Gson gson = new Gson();
    Complaint complaint;

    public ComplaintActionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle is called here because a DialogFragment style has to be set before its dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_complaint_action, container, false);

        textViewClose = view.findViewById(R.id.tv_close_complaint);
        textViewResolve = view.findViewById(R.id.tv_resolve_complaint);
        textViewReopen = view.findViewById(R.id.tv_reopen_complaint);

        if (getArguments() != null) {
            // When no arguments are set, complaint stays null, and each click handler then
            // serializes null.
            complaint = gson.fromJson(getArguments().getString("complaint"), Complaint.class);

            // This is a switch on a string, so a null status throws NullPointerException. A status
            // not listed here leaves all three actions as they were inflated. For example, "On
            // hold" shows close and resolve, and "Cancelled" shows only reopen.
            switch (complaint.status) {
                case "Open":
                case "In progress":
                case "On hold": {
                    textViewClose.setVisibility(View.VISIBLE);
                    textViewResolve.setVisibility(View.VISIBLE);
                    break;
                }
                case "Closed":
                case "Resolved":
                case "Cancelled":
                    textViewReopen.setVisibility(View.VISIBLE);
                    break;
            }
        }


        textViewClose.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("complaint", gson.toJson(complaint));
            // The receiving sheet reads this action string to tell a close from a resolve, since
            // both go to the same fragment class.
            bundle.putString("action", "CLOSE_COMPLAINT");

            ComplaintResolveFragment fragment = new ComplaintResolveFragment();
            fragment.setArguments(bundle);

            // The sheet is shown through the activity's fragment manager, so it survives the
            // dismiss() call on the next line. getTag() on a fragment that has not been added yet
            // returns null, so no tag is passed.
            fragment.show(requireActivity().getSupportFragmentManager(), fragment.getTag());
            dismiss();
        });

        textViewResolve.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("complaint", gson.toJson(complaint));
            bundle.putString("action", "RESOLVE_COMPLAINT");

            ComplaintResolveFragment fragment = new ComplaintResolveFragment();
            fragment.setArguments(bundle);

            fragment.show(requireActivity().getSupportFragmentManager(), fragment.getTag());
            dismiss();
        });

        textViewReopen.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // No action string is sent here because ComplaintReopenFragment adds REOPEN_COMPLAINT
            // itself when it forwards the complaint.
            bundle.putString("complaint", gson.toJson(complaint));

            ComplaintReopenFragment fragment = new ComplaintReopenFragment();
            fragment.setArguments(bundle);

            fragment.show(requireActivity().getSupportFragmentManager(), fragment.getTag());
            dismiss();
        });

        return view;
    }
}
