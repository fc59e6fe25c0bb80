/*
 * Binds the item_date_field layout, giving typed access to its textView_date and textView_label
 * TextViews under a LinearLayoutCompat root. inflate builds the tree and calls bind. bind checks
 * both IDs in order before constructing the binding.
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

public final class ItemDateFieldBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView textViewDate;

    @NonNull
    public final TextView textViewLabel;

    private ItemDateFieldBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView textViewDate,
            @NonNull TextView textViewLabel) {
        this.rootView = rootView;
        this.textViewDate = textViewDate;
        this.textViewLabel = textViewLabel;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDateFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params only. Attaching is a separate addView call, which
        // fails if parent is null while attachToParent is true.
        final View root = inflater.inflate(R.layout.item_date_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemDateFieldBinding.bind(root);
    }

    @NonNull
    public static ItemDateFieldBinding bind(@NonNull View rootView) {

        // textView_date is checked first, so when both IDs are missing the exception names
        // textView_date.
        final int id_textViewDate = R.id.textView_date;
        final TextView textViewDate = rootView.findViewById(id_textViewDate);
        if (textViewDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewLabel = R.id.textView_label;
        final TextView textViewLabel = rootView.findViewById(id_textViewLabel);
        if (textViewLabel == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayoutCompat, or this cast throws ClassCastException after both
        // lookups succeed.
        return new ItemDateFieldBinding((LinearLayoutCompat) rootView, textViewDate, textViewLabel);
    }
}
