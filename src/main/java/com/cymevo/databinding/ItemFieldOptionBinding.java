/*
 * Binds the item_field_option layout: a LinearLayoutCompat root with a divider view and a
 * textView_field_option TextView. inflate builds the tree from R.layout.item_field_option and
 * calls bind. bind requires both IDs before it constructs the binding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemFieldOptionBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Typed as plain View, so the divider can be any widget, and callers can use only generic View
     * operations on it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView textViewFieldOption;

    private ItemFieldOptionBinding(@NonNull LinearLayoutCompat rootView, @NonNull View divider,
            @NonNull TextView textViewFieldOption) {
        this.rootView = rootView;
        this.divider = divider;
        this.textViewFieldOption = textViewFieldOption;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFieldOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the parent only supplies layout params. A true attachToParent with
        // a null parent fails at addView.
        final View root = inflater.inflate(R.layout.item_field_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemFieldOptionBinding.bind(root);
    }

    @NonNull
    public static ItemFieldOptionBinding bind(@NonNull View rootView) {

        final int id_divider = R.id.divider;
        final View divider = rootView.findViewById(id_divider);
        if (divider == null) {
            final String missingId = rootView.getResources().getResourceName(id_divider);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewFieldOption = R.id.textView_field_option;
        final TextView textViewFieldOption = rootView.findViewById(id_textViewFieldOption);
        if (textViewFieldOption == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewFieldOption);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayoutCompat; otherwise this cast throws ClassCastException
        // after both lookups succeed.
        return new ItemFieldOptionBinding((LinearLayoutCompat) rootView, divider, textViewFieldOption);
    }
}
