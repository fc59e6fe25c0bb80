/*
 * Gives typed access to the views of the fragment_move_in_documents layout: the approve and reject
 * buttons, the back button, the document list and its empty-state text. inflate inflates the
 * layout, attaches it to the parent only on request, and hands it to bind. bind checks ten
 * required IDs in a fixed order, stops at the first one that is absent, and reports it in a
 * NullPointerException; otherwise it builds the holder around the root, which is cast to
 * RelativeLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentMoveInDocumentsBinding {
    /**
     * The root of the inflated tree, returned by getRoot; a root that is not a RelativeLayout
     * makes bind throw ClassCastException.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final Button buttonApprove;

    @NonNull public final Button buttonReject;

    @NonNull public final ImageButton imageButtonBack;

    @NonNull public final RecyclerView recyclerViewDocumentFieldValue;

    @NonNull public final TextView textViewNoDocuments;

    /**
     * Arguments are matched by position, so bind's call must follow this order; the two Button and
     * two TextView parameters can be swapped without a compile error.
     */
    private FragmentMoveInDocumentsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout approveActionLayout, @NonNull Button buttonApprove,
            @NonNull Button buttonReject, @NonNull View view,
            @NonNull LinearLayoutCompat footer, @NonNull RelativeLayout relativeLayout,
            @NonNull ImageButton imageButtonBack, @NonNull RecyclerView recyclerViewDocumentFieldValue,
            @NonNull TextView textViewNoDocuments, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonApprove = buttonApprove;
        this.buttonReject = buttonReject;
        this.imageButtonBack = imageButtonBack;
        this.recyclerViewDocumentFieldValue = recyclerViewDocumentFieldValue;
        this.textViewNoDocuments = textViewNoDocuments;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoveInDocumentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout root rather than the parent; the
        // parent, if present, still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_move_in_documents, parent, false);
        // Requires a non-null parent when true, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoveInDocumentsBinding bind(@NonNull View rootView) {
        // Holds the ID being checked, so after a break it names the view that was not found.
        int id;
        // Each lookup breaks out of this block on null; for example, a layout without footer
        // passes the first four checks, leaves id at R.id.footer, and the throw below names that
        // entry.
        missingId: {
            id = R.id.approveActionLayout;
            LinearLayout approveActionLayout = (LinearLayout) rootView.findViewById(id);
            if (approveActionLayout == null) {
                break missingId;
            }

            id = R.id.buttonApprove;
            Button buttonApprove = (Button) rootView.findViewById(id);
            if (buttonApprove == null) {
                break missingId;
            }

            id = R.id.buttonReject;
            Button buttonReject = (Button) rootView.findViewById(id);
            if (buttonReject == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            // Kept as a plain View with no cast, so any widget type under btn_rightSubmit is
            // accepted.
            View view = rootView.findViewById(id);
            if (view == null) {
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

            id = R.id.recyclerViewDocumentFieldValue;
            // The cast requires the matching view to be a RecyclerView or a subclass; any other
            // type throws ClassCastException.
            RecyclerView recyclerViewDocumentFieldValue = (RecyclerView) rootView.findViewById(id);
            if (recyclerViewDocumentFieldValue == null) {
                break missingId;
            }

            id = R.id.textViewNoDocuments;
            TextView textViewNoDocuments = (TextView) rootView.findViewById(id);
            if (textViewNoDocuments == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = (TextView) rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point; the root cast comes last, so a root of the
            // wrong type surfaces as ClassCastException here.
            return new FragmentMoveInDocumentsBinding((RelativeLayout) rootView,
                    approveActionLayout, buttonApprove, buttonReject, view, footer,
                    relativeLayout, imageButtonBack, recyclerViewDocumentFieldValue,
                    textViewNoDocuments, textViewTitle);
        }
        // getResourceName gives the package:type/entry form, for example
        // com.cymevo:id/footer.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the missing ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
