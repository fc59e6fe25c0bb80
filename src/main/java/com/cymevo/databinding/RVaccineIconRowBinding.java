/*
 * Wraps the vaccine icon row, whose ConstraintLayout root holds one required image view. inflate
 * creates the layout from r_vaccine_icon_row, optionally adds it to the parent, and hands the root
 * to bind, which throws with the id's resource name when imageViewMain is absent; only the root is
 * kept, for getRoot.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class RVaccineIconRowBinding {

    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    private RVaccineIconRowBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView
            , @NonNull android.widget.ImageView imageViewMain
    ) {
        this.rootView = rootView;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RVaccineIconRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params while leaving the
        // attach step to the check below.
        View root = inflater.inflate(R.layout.r_vaccine_icon_row, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RVaccineIconRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.imageViewMain;
            ImageView imageViewMain = rootView.findViewById(id);
            if (imageViewMain == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
            return new RVaccineIconRowBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imageViewMain
                );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
