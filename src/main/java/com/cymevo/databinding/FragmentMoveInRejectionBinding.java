/*
 * Binds the views of the fragment_move_in_rejection layout: the remarks input and its error text,
 * the cancel, reject and back buttons, the progress bar and the title. inflate inflates the layout
 * without attaching it, adds it to the parent on request, and hands the root to bind. bind checks
 * ten IDs in a fixed order, stops at the first one missing, and throws a NullPointerException
 * naming it; otherwise it constructs the holder with the root cast to RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class FragmentMoveInRejectionBinding {
    /**
     * The inflated root, returned by getRoot; a root that is not a RelativeLayout makes bind throw
     * ClassCastException.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final Button buttonCancel;

    @NonNull public final Button buttonReject;

    @NonNull public final EditText editTextRemarks;

    @NonNull public final ImageButton imageButtonBack;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final TextView remarksError;

    @NonNull public final TextView textViewTitle;

    /**
     * Parameters are positional, with two Buttons and two TextViews, so bind must pass them in
     * this order; swapping remarksError and textViewTitle would compile but mix the two up.
     */
    private FragmentMoveInRejectionBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonCancel, @NonNull Button buttonReject,
            @NonNull View view, @NonNull EditText editTextRemarks,
            @NonNull LinearLayoutCompat footer, @NonNull RelativeLayout relativeLayout,
            @NonNull ImageButton imageButtonBack, @NonNull ProgressBar progressBar,
            @NonNull TextView remarksError, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonReject = buttonReject;
        this.editTextRemarks = editTextRemarks;
        this.imageButtonBack = imageButtonBack;
        this.progressBar = progressBar;
        this.remarksError = remarksError;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoveInRejectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the call returns the layout root, which is what bind expects;
        // the parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_move_in_rejection, parent, false);
        // A true flag requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoveInRejectionBinding bind(@NonNull View rootView) {
        // Holds the ID under check, so the code after the block can name the one that was not
        // found.
        int id;
        // Each step breaks out on null; for example, a layout without editTextRemarks passes the
        // buttonCancel, buttonReject and btn_rightSubmit checks, leaves id at
        // R.id.editTextRemarks, and the throw reports that entry.
        missingId: {
            id = R.id.buttonCancel;
            Button buttonCancel = (Button) rootView.findViewById(id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.buttonReject;
            Button buttonReject = (Button) rootView.findViewById(id);
            if (buttonReject == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            // Kept as a plain View with no cast, so any widget type under btn_rightSubmit
            // satisfies the check.
            View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            id = R.id.editTextRemarks;
            // The cast requires an EditText or a subclass; a plain TextView with this ID would
            // throw ClassCastException.
            EditText editTextRemarks = (EditText) rootView.findViewById(id);
            if (editTextRemarks == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayoutCompat footer = (LinearLayoutCompat) rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.gestureRightLayout1;
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = (ImageButton) rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.remarksError;
            TextView remarksError = (TextView) rootView.findViewById(id);
            if (remarksError == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = (TextView) rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // All ten lookups have succeeded here; the root cast comes last, so a root of the
            // wrong type surfaces as ClassCastException.
            return new FragmentMoveInRejectionBinding((RelativeLayout) rootView, buttonCancel,
                    buttonReject, view, editTextRemarks, footer, relativeLayout,
                    imageButtonBack, progressBar, remarksError, textViewTitle);
        }
        // getResourceName gives the package:type/entry form, for example
        // com.cymevo:id/editTextRemarks.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message joins the fixed prefix with the full resource name of the first
        // missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
