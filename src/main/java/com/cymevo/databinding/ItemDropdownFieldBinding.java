/*
 * Binds the item_dropdown_field layout, giving typed access to its textView_label and
 * textView_selected_option TextViews under a LinearLayoutCompat root. inflate builds the tree and
 * calls bind. bind requires both IDs, in that order, before constructing the binding.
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

public final class ItemDropdownFieldBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView textViewLabel;

    @NonNull
    public final TextView textViewSelectedOption;

    private ItemDropdownFieldBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView textViewLabel,
            @NonNull TextView textViewSelectedOption) {
        this.rootView = rootView;
        this.textViewLabel = textViewLabel;
        this.textViewSelectedOption = textViewSelectedOption;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDropdownFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent shapes the layout params without the inflater attaching the view. The
        // explicit addView needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.item_dropdown_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemDropdownFieldBinding.bind(root);
    }

    @NonNull
    public static ItemDropdownFieldBinding bind(@NonNull View rootView) {

        final int id_textViewLabel = R.id.textView_label;
        final TextView textViewLabel = rootView.findViewById(id_textViewLabel);
        if (textViewLabel == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // When only this ID is absent, the label lookup above has already passed, and the message
        // ends with package:id/textView_selected_option.
        final int id_textViewSelectedOption = R.id.textView_selected_option;
        final TextView textViewSelectedOption = rootView.findViewById(id_textViewSelectedOption);
        if (textViewSelectedOption == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewSelectedOption);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires a LinearLayoutCompat root and throws ClassCastException for any other
        // type.
        return new ItemDropdownFieldBinding((LinearLayoutCompat) rootView, textViewLabel, textViewSelectedOption);
    }
}
