/*
 * Binds the admin toolbar layout, exposing its back button, filter image and title text as final
 * fields. bind looks up header_layout and those three views under the given root, stops at the
 * first one missing and throws with its resource name, and otherwise builds the binding in a
 * single constructor call.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class RToolbarAdminBinding {

    @NonNull
    
    public final android.widget.ImageButton imageButtonBack;

    @NonNull
    
    public final android.widget.ImageView imageButtonFilter;

    @NonNull
    
    public final android.widget.TextView textViewTitle;

    private RToolbarAdminBinding(
            @NonNull android.widget.RelativeLayout rootView
            , @NonNull android.view.View headerLayout, @NonNull android.widget.RelativeLayout headerLayout2
            , @NonNull android.widget.ImageButton imageButtonBack
            , @NonNull android.widget.ImageView imageButtonFilter
            , @NonNull android.widget.TextView textViewTitle
    ) {
        this.imageButtonBack = imageButtonBack;
        this.imageButtonFilter = imageButtonFilter;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    public static RToolbarAdminBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // header_layout has to be present for bind to succeed even though no field holds it,
            // so removing it from the layout breaks binding.
            id = R.id.header_layout;
            View headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            // The root fills the headerLayout2 slot by a cast, so a root that is not a
            // RelativeLayout throws ClassCastException here.
            android.widget.RelativeLayout headerLayout2 = (android.widget.RelativeLayout) rootView;

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.imageButtonFilter;
            // Typed as ImageView, so the view with this id may be an ImageButton or any other
            // ImageView subclass; the menu toolbar binding requires an ImageButton instead.
            ImageView imageButtonFilter = rootView.findViewById(id);
            if (imageButtonFilter == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new RToolbarAdminBinding((android.widget.RelativeLayout) rootView, headerLayout
                , headerLayout2, imageButtonBack
                , imageButtonFilter, textViewTitle);
        }
        // Reached only through a break; getResourceName turns the failing id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
