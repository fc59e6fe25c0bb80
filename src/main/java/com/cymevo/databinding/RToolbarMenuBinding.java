/*
 * Binds the menu toolbar layout, exposing the back button, filter button and title text as final
 * fields. bind requires header_layout plus those three views under the root, checks them in order
 * and throws naming the first that is absent; the root itself is cast, never searched for.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class RToolbarMenuBinding {

    @NonNull
    
    public final android.widget.ImageButton imageButtonBack;

    @NonNull
    
    public final android.widget.ImageButton imageButtonFilter;

    @NonNull
    
    public final android.widget.TextView textViewTitle;

    private RToolbarMenuBinding(
            @NonNull android.widget.RelativeLayout rootView
            , @NonNull android.view.View headerLayout, @NonNull android.widget.RelativeLayout headerLayout2
            , @NonNull android.widget.ImageButton imageButtonBack
            , @NonNull android.widget.ImageButton imageButtonFilter
            , @NonNull android.widget.TextView textViewTitle
    ) {
        this.imageButtonBack = imageButtonBack;
        this.imageButtonFilter = imageButtonFilter;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    public static RToolbarMenuBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // header_layout is only checked for presence; no field holds it, yet its absence still
            // makes bind throw.
            id = R.id.header_layout;
            View headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails at this cast with ClassCastException, not
            // with the missing-view error.
            android.widget.RelativeLayout headerLayout2 = (android.widget.RelativeLayout) rootView;

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.imageButtonFilter;
            // Unlike the admin toolbar binding, the filter view must be an ImageButton here, so a
            // plain ImageView with this id throws ClassCastException on assignment.
            ImageButton imageButtonFilter = rootView.findViewById(id);
            if (imageButtonFilter == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new RToolbarMenuBinding((android.widget.RelativeLayout) rootView, headerLayout
                , headerLayout2, imageButtonBack
                , imageButtonFilter, textViewTitle);
        }
        // Example: if imageButtonBack is missing, id still holds imageButtonBack when the break
        // fires, so the message names it and the later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
