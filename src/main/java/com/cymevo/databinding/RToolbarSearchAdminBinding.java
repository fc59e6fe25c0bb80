/*
 * Binds the admin toolbar variant that carries a search icon, exposing the back button and the
 * filter and search images as final fields. bind requires five views, header_layout, the back
 * button, filter, search and title, found in that order under a RelativeLayout root, and throws
 * naming the first missing one.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class RToolbarSearchAdminBinding {

    @NonNull
    
    public final android.widget.ImageButton imageButtonBack;

    @NonNull
    
    public final android.widget.ImageView imageButtonFilter;

    @NonNull
    
    public final android.widget.ImageView imageButtonSearch;

    /**
     * Only the back button and the two images are stored; the root, header and title arguments are
     * not kept in fields.
     */
    private RToolbarSearchAdminBinding(
            @NonNull android.widget.RelativeLayout rootView
            , @NonNull android.view.View headerLayout, @NonNull android.widget.RelativeLayout headerLayout2
            , @NonNull android.widget.ImageButton imageButtonBack
            , @NonNull android.widget.ImageView imageButtonFilter
            , @NonNull android.widget.ImageView imageButtonSearch
            , @NonNull android.widget.TextView textViewTitle
    ) {
        this.imageButtonBack = imageButtonBack;
        this.imageButtonFilter = imageButtonFilter;
        this.imageButtonSearch = imageButtonSearch;
    }

    @NonNull
    public static RToolbarSearchAdminBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Presence of header_layout is required for bind to succeed, though nothing here
            // exposes it.
            id = R.id.header_layout;
            View headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so any other root type throws ClassCastException
            // here.
            android.widget.RelativeLayout headerLayout2 = (android.widget.RelativeLayout) rootView;

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.imageButtonFilter;
            ImageView imageButtonFilter = rootView.findViewById(id);
            if (imageButtonFilter == null) {
                break missingId;
            }

            id = R.id.imageButtonSearch;
            // Both filter and search lookups accept any ImageView subclass, including ImageButton.
            ImageView imageButtonSearch = rootView.findViewById(id);
            if (imageButtonSearch == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            // textViewTitle must be found for bind to return, even though no field exposes it to
            // callers.
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new RToolbarSearchAdminBinding((android.widget.RelativeLayout) rootView, headerLayout
                , headerLayout2, imageButtonBack
                , imageButtonFilter, imageButtonSearch
                , textViewTitle);
        }
        // getResourceName gives the full package:type/entry name of whichever id was last assigned
        // before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
