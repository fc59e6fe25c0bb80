/*
 * Binds a list item made of a circular icon, a text label and a FrameLayout, all exposed as final
 * fields. bind finds imgItmIcon, itemClick and txtItmLbl in that order under a FrameLayout root
 * and throws with the first missing id's resource name.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;
import com.cymevo.util.ImageCircle;

public final class RecyclerItmAddNewItmBinding {

    @NonNull
    
    public final com.cymevo.util.ImageCircle imgItmIcon;

    @NonNull
    
    public final android.widget.FrameLayout itemClick;

    @NonNull
    
    public final android.widget.TextView txtItmLbl;

    private RecyclerItmAddNewItmBinding(
            @NonNull android.widget.FrameLayout rootView
            , @NonNull com.cymevo.util.ImageCircle imgItmIcon
            , @NonNull android.widget.FrameLayout itemClick
            , @NonNull android.widget.TextView txtItmLbl
    ) {
        this.imgItmIcon = imgItmIcon;
        this.itemClick = itemClick;
        this.txtItmLbl = txtItmLbl;
    }

    @NonNull
    public static RecyclerItmAddNewItmBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.imgItmIcon;
            // The assignment fixes the expected type, so a view with this id that is not an
            // ImageCircle throws ClassCastException.
            ImageCircle imgItmIcon = rootView.findViewById(id);
            if (imgItmIcon == null) {
                break missingId;
            }

            id = R.id.itemClick;
            // findViewById also checks the view it is called on, so this lookup succeeds if the
            // root itself carries the itemClick id.
            FrameLayout itemClick = rootView.findViewById(id);
            if (itemClick == null) {
                break missingId;
            }

            id = R.id.txtItmLbl;
            TextView txtItmLbl = rootView.findViewById(id);
            if (txtItmLbl == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast; it is not stored in any field.
            return new RecyclerItmAddNewItmBinding((android.widget.FrameLayout) rootView, imgItmIcon
                , itemClick, txtItmLbl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
