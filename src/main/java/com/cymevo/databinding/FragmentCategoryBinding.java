/*
 * Binds the fragment_category layout, giving typed access to a close image and the category radio
 * group. inflate builds the tree and passes its root to bind. bind checks five views in order,
 * throws on the first missing one, and otherwise creates the binding through the private
 * constructor. getRoot returns the root to the caller.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentCategoryBinding {
    /**
     * Filled from the view handed to bind, which must be a RelativeLayout because bind casts it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewClose;

    /**
     * The binding sets no options, selection or listener on this group; all of those come from the
     * layout or the caller.
     */
    @NonNull
    public final RadioGroup radioGroupCategory;

    /**
     * Stores only the root, close image and radio group. viewCategory, linearLayoutCategory and
     * textViewTitle must be present for bind to succeed.
     */
    private FragmentCategoryBinding(@NonNull RelativeLayout rootView, @NonNull View viewCategory,
                                    @NonNull LinearLayout linearLayoutCategory, @NonNull ImageView imageViewClose,
                                    @NonNull RadioGroup radioGroupCategory, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.radioGroupCategory = radioGroupCategory;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent supplies LayoutParams without the root being attached. With attachToParent
        // true, parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCategoryBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The viewSpace and layoutContainer ids are searched first. layoutContainer must hold
            // a LinearLayout, or the assignment throws ClassCastException.
            View viewCategory = rootView.findViewById(R.id.viewSpace);
            if (viewCategory == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            LinearLayout linearLayoutCategory = rootView.findViewById(R.id.layoutContainer);
            if (linearLayoutCategory == null) {
                id = R.id.layoutContainer;
                break missingId;
            }
            ImageView imageViewClose = rootView.findViewById(R.id.imageViewClose);
            if (imageViewClose == null) {
                id = R.id.imageViewClose;
                break missingId;
            }
            RadioGroup radioGroupCategory = rootView.findViewById(R.id.radioGroupCategory);
            if (radioGroupCategory == null) {
                id = R.id.radioGroupCategory;
                break missingId;
            }
            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            if (textViewTitle == null) {
                id = R.id.textViewTitle;
                break missingId;
            }
            // Constructed only after every lookup succeeds; the root must then be a
            // RelativeLayout, or the cast throws.
            return new FragmentCategoryBinding((RelativeLayout) rootView, viewCategory, linearLayoutCategory,
                    imageViewClose, radioGroupCategory, textViewTitle);
        }
        // This gives resource names such as "com.cymevo:id/radioGroupCategory".
        String missingId = rootView.getResources().getResourceName(id);
        // If imageViewClose and radioGroupCategory are both absent, only imageViewClose is named,
        // since it is checked first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
