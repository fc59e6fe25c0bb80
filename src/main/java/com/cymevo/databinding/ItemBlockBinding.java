/*
 * Gives typed access to the views of the item_block layout. inflate builds the tree from
 * R.layout.item_block and passes its root to bind. bind finds the one required TextView by ID and
 * throws if it is absent, so every instance holds a resolved view.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemBlockBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewBlockName;

    private ItemBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout,
            @NonNull TextView textViewBlockName) {
        this.rootView = rootView;
        this.textViewBlockName = textViewBlockName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view. Attaching is done by hand below, so parent must be
        // non-null whenever attachToParent is true.
        final View root = inflater.inflate(R.layout.item_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemBlockBinding.bind(root);
    }

    @NonNull
    public static ItemBlockBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; any other root type throws ClassCastException before
        // the lookup runs.
        final LinearLayout linearLayout = (LinearLayout) rootView;

        final int id_textViewBlockName = R.id.textView_block_name;
        final TextView textViewBlockName = rootView.findViewById(id_textViewBlockName);
        if (textViewBlockName == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewBlockName);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemBlockBinding((LinearLayout) rootView, linearLayout, textViewBlockName);
    }
}
