/*
 * Binds one item_check_list_row layout. inflate creates the tree from
 * R.layout.item_check_list_row, and bind checks that four IDs exist under it before wrapping the
 * root. The resulting object exposes only the RelativeLayout root, so the row's children are
 * reached through getRoot().
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemCheckListRowBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Only rootView is assigned; the other arguments are the views bind has just shown to be
     * present.
     */
    private ItemCheckListRowBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayoutCompat checkListIconLayout, @NonNull View checkedView,
            @NonNull TextView unitNumberTextView, @NonNull TextView unitStatusTextView) {
        this.rootView = rootView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params without the inflater attaching the view. The explicit
        // addView below needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.item_check_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemCheckListRowBinding.bind(root);
    }

    @NonNull
    public static ItemCheckListRowBinding bind(@NonNull View rootView) {

        // unitBlockName holds the view with ID checkListIconLayout, and in the next lookup
        // unitNumber holds checkedView. When editing, go by the ID constants, not the local names.
        final int id_unitBlockName = R.id.checkListIconLayout;
        final LinearLayoutCompat unitBlockName = rootView.findViewById(id_unitBlockName);
        if (unitBlockName == null) {
            final String missingId = rootView.getResources().getResourceName(id_unitBlockName);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_unitNumber = R.id.checkedView;
        // Typed as plain View, so any widget carrying the checkedView ID passes this check.
        final View unitNumber = rootView.findViewById(id_unitNumber);
        if (unitNumber == null) {
            final String missingId = rootView.getResources().getResourceName(id_unitNumber);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_unitNumberTextView = R.id.unitNumberTextView;
        final TextView unitNumberTextView = rootView.findViewById(id_unitNumberTextView);
        if (unitNumberTextView == null) {
            final String missingId = rootView.getResources().getResourceName(id_unitNumberTextView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_unitStatusTextView = R.id.unitStatusTextView;
        final TextView unitStatusTextView = rootView.findViewById(id_unitStatusTextView);
        if (unitStatusTextView == null) {
            final String missingId = rootView.getResources().getResourceName(id_unitStatusTextView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Requires the root to be a RelativeLayout; any other type throws ClassCastException after
        // all four checks have passed.
        return new ItemCheckListRowBinding((RelativeLayout) rootView, unitBlockName, unitNumber, unitNumberTextView,
                unitStatusTextView);
    }
}
