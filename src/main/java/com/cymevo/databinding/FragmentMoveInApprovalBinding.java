/*
 * Binds the move-in approval layout, exposing approve and cancel buttons, a checklist recycler
 * view, a remarks field with its error text, the back button, a progress bar, an
 * outstanding-amount text and the title. bind resolves twelve children in a fixed order and
 * throws, naming the first missing one. Once all are found, the private constructor stores nine of
 * them with the root. customToolbar, the LinearLayoutCompat and the relative layout under
 * gestureRightLayout1 are required by bind but held by no field. inflate creates the views from
 * the layout resource and passes the root to bind.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentMoveInApprovalBinding {
    /**
     * Root returned by getRoot. bind casts its argument to RelativeLayout, so the layout's
     * top-level element must be that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonApprove;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final RecyclerView checkListItemList;

    @NonNull
    public final EditText editTextRemarks;

    @NonNull
    public final ImageButton imageButtonBack;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView remarksError;

    @NonNull
    public final TextView textViewOutstandingAmount;

    @NonNull
    public final TextView textViewTitle;

    private FragmentMoveInApprovalBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonApprove, @NonNull Button buttonCancel,
            @NonNull RecyclerView checkListItemList, @NonNull View customToolbar,
            @NonNull EditText editTextRemarks,
            @NonNull androidx.appcompat.widget.LinearLayoutCompat layoutNoOutstanding,
            @NonNull RelativeLayout layoutProgressBar, @NonNull ImageButton imageButtonBack,
            @NonNull ProgressBar progressBar, @NonNull TextView remarksError,
            @NonNull TextView textViewOutstandingAmount, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonApprove = buttonApprove;
        this.buttonCancel = buttonCancel;
        this.checkListItemList = checkListItemList;
        this.editTextRemarks = editTextRemarks;
        this.imageButtonBack = imageButtonBack;
        this.progressBar = progressBar;
        this.remarksError = remarksError;
        this.textViewOutstandingAmount = textViewOutstandingAmount;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoveInApprovalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps parent only as the source of layout params and returns the inflated
        // root. The manual attach below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_move_in_approval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoveInApprovalBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id holding that view's ID, so only the first gap in this
        // order is reported. For example, if remarksError is absent, the nine lookups before it
        // have already succeeded and the message names R.id.remarksError.
        missingId: {
            id = R.id.buttonApprove;
            Button buttonApprove = rootView.findViewById(id);
            if (buttonApprove == null) {
                break missingId;
            }

            // This lookup uses button_cancel, an underscored ID that differs from the buttonCancel
            // ID used by other bindings here. The layout must define that exact name.
            id = R.id.button_cancel;
            Button buttonCancel = rootView.findViewById(id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.checkListItemList;
            RecyclerView checkListItemList = rootView.findViewById(id);
            if (checkListItemList == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            View customToolbar = rootView.findViewById(id);
            if (customToolbar == null) {
                break missingId;
            }

            id = R.id.editTextRemarks;
            EditText editTextRemarks = rootView.findViewById(id);
            if (editTextRemarks == null) {
                break missingId;
            }

            // The view under filterLayout is assigned to a LinearLayoutCompat variable, which
            // casts it. A plain LinearLayout or any other class with this ID throws
            // ClassCastException.
            id = R.id.filterLayout;
            androidx.appcompat.widget.LinearLayoutCompat layoutNoOutstanding = rootView.findViewById(id);
            if (layoutNoOutstanding == null) {
                break missingId;
            }

            id = R.id.gestureRightLayout1;
            RelativeLayout layoutProgressBar = rootView.findViewById(id);
            if (layoutProgressBar == null) {
                break missingId;
            }

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.remarksError;
            TextView remarksError = rootView.findViewById(id);
            if (remarksError == null) {
                break missingId;
            }

            id = R.id.textViewOutstandingAmount;
            TextView textViewOutstandingAmount = rootView.findViewById(id);
            if (textViewOutstandingAmount == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // The argument list mixes two Buttons, two RelativeLayouts and four TextView-typed
            // values. Same-typed arguments can be swapped without a compile error, so this order
            // must match the constructor's parameters.
            return new FragmentMoveInApprovalBinding((RelativeLayout) rootView, buttonApprove,
                    buttonCancel, checkListItemList, customToolbar, editTextRemarks,
                    layoutNoOutstanding, layoutProgressBar, imageButtonBack, progressBar,
                    remarksError, textViewOutstandingAmount, textViewTitle);
        }
        // Reached only through a break; the ID of the missing view is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
