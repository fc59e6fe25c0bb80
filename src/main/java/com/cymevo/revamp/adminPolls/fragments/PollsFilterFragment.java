/*
 * Shows a bottom sheet of five poll-status radio buttons, pre-checks the one matching the status
 * it was given, and on the done tap reports the checked button's text to the filterSelection
 * callback before dismissing. The two-argument constructor supplies the callback and the current
 * status. onCreateView inflates the layout, wires the done listener and then calls
 * setRadioSelected, so the pre-check runs only after the buttons are found. selected_status is
 * shared state: setRadioSelected reads it and getStatus overwrites it. onCreateDialog makes the
 * sheet open fully expanded and stops it from being hidden.
 */
package com.cymevo.revamp.adminPolls.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.revamp.adminPolls.filterSelection;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ResourceBundle;

public class PollsFilterFragment extends BottomSheetDialogFragment {
    RadioGroup mainradioGroup;
    RadioButton activeradiobutton, scheduledradiobutton, inactiveradiobutton, closedradiobutton, cancelledradiobutton;
    TextView buttonDone;
    View view;
    /**
     * Defaults to empty, so when the no-argument constructor is used, setRadioSelected falls to
     * its default branch and clears the group.
     */
    String selected_status = "";
    filterSelection filterSelection;

    /**
     * The status must equal a case in setRadioSelected exactly, case included (for example
     * "Active"); any other value leaves no button checked.
     */
    public PollsFilterFragment(filterSelection filterSelection, String selected_status) {
        this.filterSelection = filterSelection;
        this.selected_status = selected_status;
    }

    public PollsFilterFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        ResourceBundle.getBundle("com.cymevo.url");

        ACAuthorization.getAuthorization();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.r_polls_filterlayout, container, false);
        buttonDone = view.findViewById(R.id.button_done);
        mainradioGroup = view.findViewById(R.id.mainradioGroup);
        activeradiobutton = view.findViewById(R.id.activeradiobutton);
        scheduledradiobutton = view.findViewById(R.id.scheduledradiobutton);
        inactiveradiobutton = view.findViewById(R.id.inactiveradiobutton);
        closedradiobutton = view.findViewById(R.id.closedradiobutton);
        cancelledradiobutton = view.findViewById(R.id.cancelledradiobutton);


        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In that case the sheet stays open with a toast, so the callback only fires after
                // the user has made a choice.
                if (mainradioGroup.getCheckedRadioButtonId() == -1) {
                    // no radio buttons are checked
                    Toast.makeText(getContext(), "Please select any one option", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the fragment's inflated root rather than the clicked view, because
                    // getStatus looks up the checked button by id inside that layout.
                    getStatus(PollsFilterFragment.this.view);
                    // The callback is null when the no-argument constructor was used; the choice
                    // is then not reported, but the sheet still closes.
                    if (filterSelection != null) {
                        filterSelection.status(selected_status);
                    }
                    PollsFilterFragment.this.dismiss();
                }
            }
        });

        setRadioSelected();

        return view;
    }

    /**
     * Maps the status to an index and then the index to a button, in two steps. For example,
     * "Closed" gives 3, which checks closedradiobutton. An unknown or empty status gives -1, which
     * clears the group so that no earlier check remains.
     */
    private void setRadioSelected() {

        int i;
        switch (selected_status) {
            case "Active":
                i = 0;
                break;
            case "Scheduled":
                i = 1;
                break;
            case "Inactive":
                i = 2;
                break;
            case "Closed":
                i = 3;
                break;
            case "Cancelled":
                i = 4;
                break;
            default:
                i = -1;
        }
        switch (i) {
            case 0:
                PollsFilterFragment.this.activeradiobutton.setChecked(true);
                break;
            case 1:
                PollsFilterFragment.this.scheduledradiobutton.setChecked(true);
                break;
            case 2:
                PollsFilterFragment.this.inactiveradiobutton.setChecked(true);
                break;
            case 3:
                PollsFilterFragment.this.closedradiobutton.setChecked(true);
                break;
            case 4:
                PollsFilterFragment.this.cancelledradiobutton.setChecked(true);
                break;
            default:
                PollsFilterFragment.this.mainradioGroup.clearCheck();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Runs on show because the design_bottom_sheet frame only exists once the dialog is
        // displayed.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog dia = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = dia.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Peek height is set to the full screen height in pixels, so even the collapsed state
            // shows the whole sheet. With STATE_EXPANDED and setHideable(false), dragging down
            // cannot hide it.
            behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the visible label of the checked button, which is the same string form
     * setRadioSelected matches on when the sheet is reopened. It needs a checked button; the done
     * listener ensures one before calling.
     */
    public void getStatus(View v) {
        int selectedId = mainradioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) v.findViewById(selectedId);
        selected_status = radioButton.getText().toString();
    }

}
