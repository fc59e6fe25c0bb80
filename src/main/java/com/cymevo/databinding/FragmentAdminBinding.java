/*
 * Wraps the views of the fragment_admin layout so callers reach the close image and the admin
 * radio group through typed final fields instead of repeated lookups. inflate builds the view tree
 * from the layout and passes its root to bind. bind finds each required view, fails on the first
 * absent one, and otherwise builds the binding through the private constructor. getRoot then
 * returns that same root for the fragment to display.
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

public final class FragmentAdminBinding {
    /**
     * Root of the bound tree; it must be a RelativeLayout, because bind casts the given view to
     * that type before storing it here.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final RadioGroup radioGroupAdmin;

    /**
     * Private, so bind is the only way to create an instance and every instance refers to views
     * that bind has already checked. Only the root, the close image and the radio group are
     * stored.
     */
    private FragmentAdminBinding(@NonNull RelativeLayout rootView, @NonNull View viewAdminUser,
                                 @NonNull LinearLayout linearLayoutAdminUser, @NonNull ImageView imageViewClose,
                                 @NonNull RadioGroup radioGroupAdmin, @NonNull TextView textViewTitle) {
        this.rootView = rootView;

        this.imageViewClose = imageViewClose;
        this.radioGroupAdmin = radioGroupAdmin;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is passed so the root gets the parent's LayoutParams, but attachToParent is
        // false, so the root is not added here; adding happens next, and only on request. With
        // attachToParent true, parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_admin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdminBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The id searched is viewSpace, not a name matching the local variable, so a failure
            // here is reported as viewSpace.
            View viewAdminUser = rootView.findViewById(R.id.viewSpace);
            if (viewAdminUser == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            LinearLayout linearLayoutAdminUser = rootView.findViewById(R.id.layoutContainer);
            if (linearLayoutAdminUser == null) {
                id = R.id.layoutContainer;
                break missingId;
            }
            ImageView imageViewClose = rootView.findViewById(R.id.imageViewClose);
            if (imageViewClose == null) {
                id = R.id.imageViewClose;
                break missingId;
            }
            RadioGroup radioGroupAdmin = rootView.findViewById(R.id.radioGroupAdmin);
            if (radioGroupAdmin == null) {
                id = R.id.radioGroupAdmin;
                break missingId;
            }
            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            if (textViewTitle == null) {
                id = R.id.textViewTitle;
                break missingId;
            }
            // The cast needs the passed view itself to be a RelativeLayout; any other root type
            // throws ClassCastException here, after every lookup has succeeded.
            return new FragmentAdminBinding((RelativeLayout) rootView, viewAdminUser, linearLayoutAdminUser,
                    imageViewClose, radioGroupAdmin, textViewTitle);
        }
        // getResourceName gives the "package:type/entry" form, such as
        // "com.cymevo:id/textViewTitle".
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first failing lookup reaches this point, so one call reports a single id even
        // when several views are absent. If layoutContainer and textViewTitle are both gone, only
        // layoutContainer is named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
