/*
 * Binds the item_date_range_field layout. Its LinearLayoutCompat root holds four TextViews, two
 * for the start date and two for the end date, with a label ID and a value ID for each. inflate
 * builds the tree from R.layout.item_date_range_field and hands it to bind. bind finds each of the
 * four IDs, throws on the first missing one, and passes them to the private constructor.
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

public final class ItemDateRangeFieldBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView textViewEndDate;

    @NonNull
    public final TextView textViewLabelEndDate;

    @NonNull
    public final TextView textViewLabelStartDate;

    @NonNull
    public final TextView textViewStartDate;

    /**
     * All four parameters share the TextView type, so the argument order in bind must match this
     * list exactly. Swapping two would compile and, for example, bind the end-date label into
     * textViewEndDate.
     */
    private ItemDateRangeFieldBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView textViewEndDate,
            @NonNull TextView textViewLabelEndDate, @NonNull TextView textViewLabelStartDate,
            @NonNull TextView textViewStartDate) {
        this.rootView = rootView;
        this.textViewEndDate = textViewEndDate;
        this.textViewLabelEndDate = textViewLabelEndDate;
        this.textViewLabelStartDate = textViewLabelStartDate;
        this.textViewStartDate = textViewStartDate;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDateRangeFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets the parent for layout params but does not attach. The manual addView
        // needs a non-null parent whenever attachToParent is true.
        final View root = inflater.inflate(R.layout.item_date_range_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemDateRangeFieldBinding.bind(root);
    }

    @NonNull
    public static ItemDateRangeFieldBinding bind(@NonNull View rootView) {

        // The lookups run end date, end label, start label, start date, and a missing-ID error
        // reports the first failure in that order.
        final int id_textViewEndDate = R.id.textView_end_date;
        final TextView textViewEndDate = rootView.findViewById(id_textViewEndDate);
        if (textViewEndDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewEndDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewLabelEndDate = R.id.textView_label_end_date;
        final TextView textViewLabelEndDate = rootView.findViewById(id_textViewLabelEndDate);
        if (textViewLabelEndDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabelEndDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewLabelStartDate = R.id.textView_label_start_date;
        final TextView textViewLabelStartDate = rootView.findViewById(id_textViewLabelStartDate);
        if (textViewLabelStartDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabelStartDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewStartDate = R.id.textView_start_date;
        final TextView textViewStartDate = rootView.findViewById(id_textViewStartDate);
        if (textViewStartDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewStartDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires a LinearLayoutCompat root; it runs only after all four TextViews have
        // been found.
        return new ItemDateRangeFieldBinding((LinearLayoutCompat) rootView, textViewEndDate, textViewLabelEndDate,
                textViewLabelStartDate, textViewStartDate);
    }
}
