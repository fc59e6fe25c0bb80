/*
 * A bottom sheet that lets the user pick one of their rental units and opens the next screen for
 * it. The constructor stores the units, the current ru_id and coming_from as arguments, and
 * onCreate reads them back. onCreateView preselects the unit whose ru_id matches and wires up the
 * list, the close icon and the continue button. Row clicks set selected_pos, and setButton enables
 * continue only while something is selected. Continue opens RentReceiptsActivity for a unit that
 * already has a rental_details_id and RentalTerms otherwise, and onCreateDialog opens the sheet
 * fully expanded.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.payments.Adapters.RentUnitAdapter;
import com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentReceiptsActivity;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentalTerms;
import com.cymevo.util.Progressdialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class RentUnitFragment extends BottomSheetDialogFragment {
    
    Context context;
    ArrayList<RentUnitsModel> rentUnitsModels;
    RentUnitAdapter rentUnitAdapter;
    TextView head_text;
    View view;
    ListView listViewBtmSheet;
    LinearLayout close_icon;
    MaterialButton continue_btn;
    RecyclerViewClickListner recyclerViewClickListner;
    /**
     * -1 means no unit is selected. setButton keeps continue disabled then, so the continue
     * handler only reads rentUnitsModels at a real index.
     */
    int selected_pos = -1;

    String selected_unit = "";
    String ru_id = "";
    String coming_from = "";

    public RentUnitFragment() {
    }

    /**
     * The units, ru_id and coming_from are kept as the fragment arguments, and the context is
     * taken again at each attach.
     */
    public RentUnitFragment(Context context, ArrayList<RentUnitsModel> rentUnitsModels, String ru_id, String coming_from) {
        this.context = context;
        Progressdialog dialog = new Progressdialog(context);
        Bundle args = new Bundle();
        // The framework recreates fragments with the no-argument constructor and restores the
        // arguments, so the data survives recreation only because it is stored here.
        args.putParcelableArrayList("rent_units", rentUnitsModels);
        args.putString("ru_id", ru_id);
        args.putString("coming_from", coming_from);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Replaces the context from the constructor, so after recreation the fragment uses the new
        // activity rather than a null or stale one.
        context = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // requireArguments throws IllegalStateException when no arguments were set, for example
        // when the no-argument constructor is used without setArguments.
        rentUnitsModels = requireArguments().getParcelableArrayList("rent_units");
        ru_id = requireArguments().getString("ru_id");
        coming_from = requireArguments().getString("coming_from");
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_view, container, false);

        head_text = view.findViewById(R.id.head_text);
        close_icon = view.findViewById(R.id.close_icon);
        listViewBtmSheet = view.findViewById(R.id.listViewBtmSheet);
        continue_btn = view.findViewById(R.id.continue_btn);

        head_text.setText(context.getResources().getString(R.string.select_unit));

        // Given to the adapter; each row click stores the position and updates the button at once.
        recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View v, int position) {
                selected_pos = position;
                setButton();
            }
        };
        close_icon.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        continue_btn.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                // A unit that already has a rental_details_id goes straight to its receipts. A
                // unit without one goes to RentalTerms to set up rental details first.
                if (rentUnitsModels.get(selected_pos).getRental_details_id() != null) {
                    intent = new Intent(context, RentReceiptsActivity.class);
                } else {
                    intent = new Intent(context, RentalTerms.class);

                }
                // setFlags replaces any existing flags. If the target activity is already in the
                // task, CLEAR_TOP finishes the activities above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("logged_in_user", rentUnitsModels.get(selected_pos).getLoggedin_user_type());
                intent.putExtra("ru_id", rentUnitsModels.get(selected_pos).getRu_id());
                intent.putExtra("unit_name", rentUnitsModels.get(selected_pos).getUnit_name());
                intent.putExtra("coming_from", coming_from);
                startActivity(intent);
                // The sheet closes only after the next screen has been started.
                dismiss();
            }
        });

        // Preselects the first unit whose ru_id equals the passed ru_id. If none matches, or ru_id
        // is null, selected_pos stays -1 and continue starts disabled.
        for (int i = 0; i < rentUnitsModels.size(); i++) {
            if (rentUnitsModels.get(i).getRu_id().equals(ru_id)) {
                selected_pos = i;
                break;
            }
        }
        setButton();
        // The adapter gets the starting selection so it can mark the preselected row.
        rentUnitAdapter = new RentUnitAdapter(rentUnitsModels, context, recyclerViewClickListner, selected_pos);

        if (listViewBtmSheet != null)
            listViewBtmSheet.setAdapter(rentUnitAdapter);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The show listener runs once the sheet's container view exists, which
        // BottomSheetBehavior.from needs.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog bsDialog = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = bsDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the full screen height, with the expanded state, makes the
            // sheet open at full height. setHideable(false) stops it from being swiped away.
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

    /**
     * Tints the button background and sets the enabled state together, so the button's look always
     * matches whether it can be pressed.
     */
    public void setButton() {
        if (selected_pos != -1) {
            continue_btn.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_link_color), PorterDuff.Mode.SRC_ATOP);
            continue_btn.setEnabled(true);
        } else {
            continue_btn.getBackground().setColorFilter(context.getResources().getColor(R.color.disabled_button_color), PorterDuff.Mode.SRC_ATOP);
            continue_btn.setEnabled(false);
        }
    }
}
