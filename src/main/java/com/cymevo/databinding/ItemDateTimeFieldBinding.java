/*
 * Binds the item_date_time_field layout, four TextViews under a LinearLayoutCompat root: a value
 * and a label ID for the date, and a value and a label ID for the time. inflate creates the tree
 * from R.layout.item_date_time_field and hands it to bind. bind looks up each ID, throws a
 * NullPointerException naming the first one missing, and then builds the immutable binding.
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

public final class ItemDateTimeFieldBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView textViewDate;

    @NonNull
    public final TextView textViewLabelDate;

    @NonNull
    public final TextView textViewLabelTime;

    @NonNull
    public final TextView textViewTime;

    /**
     * All parameters are TextViews, so the compiler cannot catch a reordering. The call at the end
     * of bind must keep date, label date, label time, time in this exact order.
     */
    private ItemDateTimeFieldBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView textViewDate,
            @NonNull TextView textViewLabelDate, @NonNull TextView textViewLabelTime,
            @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.textViewDate = textViewDate;
        this.textViewLabelDate = textViewLabelDate;
        this.textViewLabelTime = textViewLabelTime;
        this.textViewTime = textViewTime;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDateTimeFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but attachToRoot false yields correct layout params for a
        // detached view. When attachToParent is true, the code adds the view itself, which needs a
        // non-null parent.
        final View root = inflater.inflate(R.layout.item_date_time_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemDateTimeFieldBinding.bind(root);
    }

    @NonNull
    public static ItemDateTimeFieldBinding bind(@NonNull View rootView) {

        // textView_date and textView_time are ID names also used by other bindings in this
        // package. findViewById searches only this root's tree, so sharing the IDs does not mix
        // views between layouts.
        final int id_textViewDate = R.id.textView_date;
        final TextView textViewDate = rootView.findViewById(id_textViewDate);
        if (textViewDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewLabelDate = R.id.textView_label_date;
        final TextView textViewLabelDate = rootView.findViewById(id_textViewLabelDate);
        if (textViewLabelDate == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabelDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewLabelTime = R.id.textView_label_time;
        final TextView textViewLabelTime = rootView.findViewById(id_textViewLabelTime);
        if (textViewLabelTime == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewLabelTime);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewTime = R.id.textView_time;
        final TextView textViewTime = rootView.findViewById(id_textViewTime);
        if (textViewTime == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewTime);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemDateTimeFieldBinding((LinearLayoutCompat) rootView, textViewDate, textViewLabelDate,
                textViewLabelTime, textViewTime);
    }
}
