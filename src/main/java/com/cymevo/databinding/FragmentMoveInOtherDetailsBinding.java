/*
 * Exposes the views of the fragment_move_in_other_details layout as typed fields: the approve,
 * reject and next buttons with their action layout, the back button, the detail list and its
 * empty-state text. inflate inflates the layout without attaching it, adds it to the parent when
 * asked, and passes it to bind. bind looks up eleven required IDs in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names it. Only when every
 * lookup succeeds does it build the holder, casting the root to RelativeLayout.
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

public final class FragmentMoveInOtherDetailsBinding {
    /**
     * The outermost view of the layout, returned by getRoot; bind casts it to RelativeLayout, so a
     * root of any other type throws ClassCastException.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final LinearLayout approveActionLayout;

    @NonNull public final Button buttonApprove;

    @NonNull public final Button buttonNext;

    @NonNull public final Button buttonReject;

    @NonNull public final ImageButton imageButtonBack;

    @NonNull public final RecyclerView recyclerViewOtherDetail;

    @NonNull public final TextView textViewNoOtherDetails;

    /**
     * Arguments are positional and three of them are Buttons, so bind must keep this exact order;
     * a swap of buttonApprove and buttonReject, say, compiles but wires each field to the other
     * view.
     */
    private FragmentMoveInOtherDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout approveActionLayout, @NonNull Button buttonApprove,
            @NonNull Button buttonNext, @NonNull Button buttonReject,
            @NonNull View view, @NonNull LinearLayoutCompat footer,
            @NonNull RelativeLayout relativeLayout, @NonNull ImageButton imageButtonBack,
            @NonNull RecyclerView recyclerViewOtherDetail, @NonNull TextView textViewNoOtherDetails,
            @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.approveActionLayout = approveActionLayout;
        this.buttonApprove = buttonApprove;
        this.buttonNext = buttonNext;
        this.buttonReject = buttonReject;
        this.imageButtonBack = imageButtonBack;
        this.recyclerViewOtherDetail = recyclerViewOtherDetail;
        this.textViewNoOtherDetails = textViewNoOtherDetails;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoveInOtherDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself; the parent, if given,
        // only supplies layout params, and attachment is left to the next step.
        View root = inflater.inflate(R.layout.fragment_move_in_other_details, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoveInOtherDetailsBinding bind(@NonNull View rootView) {
        // Declared before the block so that, after a break, it still holds the ID whose lookup
        // failed.
        int id;
        // The order of these steps decides which ID is reported when several are absent; for
        // example, if buttonNext and footer are both missing, the break at buttonNext fires first
        // and footer is never checked.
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

            id = R.id.buttonNext;
            Button buttonNext = (Button) rootView.findViewById(id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.buttonReject;
            Button buttonReject = (Button) rootView.findViewById(id);
            if (buttonReject == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            // Stored as a plain View without a cast, so the widget type behind btn_rightSubmit is
            // not checked, only its presence.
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

            id = R.id.recyclerViewOtherDetail;
            // The cast requires the matching view to be a RecyclerView or a subclass of it.
            RecyclerView recyclerViewOtherDetail = (RecyclerView) rootView.findViewById(id);
            if (recyclerViewOtherDetail == null) {
                break missingId;
            }

            id = R.id.textViewNoOtherDetails;
            TextView textViewNoOtherDetails = (TextView) rootView.findViewById(id);
            if (textViewNoOtherDetails == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = (TextView) rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Every local is non-null at this point; the root is cast last, so a root of the wrong
            // type fails here with ClassCastException instead of a missing-view error.
            return new FragmentMoveInOtherDetailsBinding((RelativeLayout) rootView,
                    approveActionLayout, buttonApprove, buttonNext, buttonReject, view,
                    footer, relativeLayout, imageButtonBack, recyclerViewOtherDetail,
                    textViewNoOtherDetails, textViewTitle);
        }
        // getResourceName gives the package:type/entry form, for example
        // com.cymevo:id/buttonNext.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined with the full resource name of the first ID that
        // was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
