/*
 * Binds the gate-pass filter layout and exposes its four filter radio buttons and the radio group
 * that holds them. bind looks up twelve children in order and breaks to a single error path at the
 * first missing one; only when all twelve are found does it build the binding. inflate is a thin
 * wrapper that creates the views and delegates to bind. The cancel and apply buttons,
 * customToolbar, dummyViewForKeyBoard, the two relative layouts and the text view are required for
 * binding to succeed. The constructor, however, stores only the root and the five radio widgets.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentGatePassFilterBinding {
    /**
     * Root returned by getRoot. It must be a RelativeLayout, because bind casts the view it
     * receives before constructing the binding.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RadioButton radioButtonActive;

    @NonNull
    public final RadioButton radioButtonAll;

    @NonNull
    public final RadioButton radioButtonCancelled;

    @NonNull
    public final RadioButton radioButtonUsed;

    @NonNull
    public final RadioGroup radioGroupFilter;

    private FragmentGatePassFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonCancel, @NonNull Button buttonApply, @NonNull View customToolbar,
            @NonNull View dummyViewForKeyBoard, @NonNull RelativeLayout layoutBottomBar,
            @NonNull RelativeLayout layoutImage, @NonNull RadioButton radioButtonActive,
            @NonNull RadioButton radioButtonAll, @NonNull RadioButton radioButtonCancelled,
            @NonNull RadioButton radioButtonUsed, @NonNull RadioGroup radioGroupFilter,
            @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.radioButtonActive = radioButtonActive;
        this.radioButtonAll = radioButtonAll;
        this.radioButtonCancelled = radioButtonCancelled;
        this.radioButtonUsed = radioButtonUsed;
        this.radioGroupFilter = radioGroupFilter;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGatePassFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; attachment happens separately so that
        // bind always receives the layout's root. A null parent combined with attachToParent true
        // reaches addView on null.
        View root = inflater.inflate(R.layout.fragment_gate_pass_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGatePassFilterBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so when a break leaves this block it holds the
        // failing ID. If radioButtonUsed is absent, the six non-radio views and the first three
        // radio buttons have already been found, and the error names R.id.radioButtonUsed.
        missingId: {
            id = R.id.buttonCancel;
            Button buttonCancel = rootView.findViewById(id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.buttonApply;
            Button buttonApply = rootView.findViewById(id);
            if (buttonApply == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            View customToolbar = rootView.findViewById(id);
            if (customToolbar == null) {
                break missingId;
            }

            // customToolbar and dummyViewForKeyBoard are typed as plain View, so any view class
            // carrying these IDs satisfies the lookup. Only a missing ID makes it fail.
            id = R.id.btn_rightVoice;
            View dummyViewForKeyBoard = rootView.findViewById(id);
            if (dummyViewForKeyBoard == null) {
                break missingId;
            }

            id = R.id.filterLayout;
            RelativeLayout layoutBottomBar = rootView.findViewById(id);
            if (layoutBottomBar == null) {
                break missingId;
            }

            id = R.id.gestureRightLayout1;
            RelativeLayout layoutImage = rootView.findViewById(id);
            if (layoutImage == null) {
                break missingId;
            }

            id = R.id.radioButtonActive;
            RadioButton radioButtonActive = rootView.findViewById(id);
            if (radioButtonActive == null) {
                break missingId;
            }

            id = R.id.radioButtonAll;
            RadioButton radioButtonAll = rootView.findViewById(id);
            if (radioButtonAll == null) {
                break missingId;
            }

            id = R.id.radioButtonCancelled;
            RadioButton radioButtonCancelled = rootView.findViewById(id);
            if (radioButtonCancelled == null) {
                break missingId;
            }

            id = R.id.radioButtonUsed;
            RadioButton radioButtonUsed = rootView.findViewById(id);
            if (radioButtonUsed == null) {
                break missingId;
            }

            id = R.id.radioGroupFilter;
            RadioGroup radioGroupFilter = rootView.findViewById(id);
            if (radioGroupFilter == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // The constructor takes thirteen positional arguments, including two Buttons, two
            // Views, two RelativeLayouts and four RadioButtons. Arguments of the same type can be
            // swapped without a compile error, so this order must follow the parameter list.
            return new FragmentGatePassFilterBinding((RelativeLayout) rootView, buttonCancel,
                    buttonApply, customToolbar, dummyViewForKeyBoard, layoutBottomBar, layoutImage,
                    radioButtonActive, radioButtonAll, radioButtonCancelled, radioButtonUsed,
                    radioGroupFilter, textViewTitle);
        }
        // Control reaches here only through a break, which means a view was missing. The resource
        // name of that ID becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
