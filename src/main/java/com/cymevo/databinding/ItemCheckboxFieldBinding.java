/*
 * Binds the item_checkbox_field layout: a LinearLayoutCompat root holding a linearLayout_checkbox
 * container and a textView_label TextView. inflate produces the tree and defers to bind. bind
 * requires both IDs, throws on the first one missing, and then builds the immutable binding.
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

public final class ItemCheckboxFieldBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat linearLayoutCheckbox;

    @NonNull
    public final TextView textViewLabel;

    private ItemCheckboxFieldBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat layoutCheckbox, @NonNull TextView textViewLabel) {
        this.rootView = rootView;
        // The field linearLayoutCheckbox and the parameter layoutCheckbox are the same view, the
        // one with ID linearLayout_checkbox.
        this.linearLayoutCheckbox = layoutCheckbox;
        this.textViewLabel = textViewLabel;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckboxFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the parent only shapes the layout params. When
        // attachToParent is true, parent must not be null, because addView is called on it.
        final View root = inflater.inflate(R.layout.item_checkbox_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemCheckboxFieldBinding.bind(root);
    }

    @NonNull
    public static ItemCheckboxFieldBinding bind(@NonNull View rootView) {

        final int id_layoutCheckbox = R.id.linearLayout_checkbox;
        final LinearLayoutCompat layoutCheckbox = rootView.findViewById(id_layoutCheckbox);
        // A missing ID produces a NullPointerException whose message ends with the full resource
        // name from getResourceName, in the form package:id/linearLayout_checkbox.
        if (layoutCheckbox == null) {
            final String missingId = rootView.getResources().getResourceName(id_layoutCheckbox);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewLabel = R.id.textView_label;
        final TextView textViewLabel = rootView.findViewById(id_textViewLabel);
        if (textViewLabel == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemCheckboxFieldBinding((LinearLayoutCompat) rootView, layoutCheckbox, textViewLabel);
    }
}
