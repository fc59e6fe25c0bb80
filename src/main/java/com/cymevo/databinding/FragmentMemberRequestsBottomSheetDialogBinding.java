/*
 * Binds the member-requests bottom-sheet layout: a nested toolbar binding, a floating create
 * button, a no-data frame and a request recycler view. Only bind is offered, so callers inflate
 * the layout themselves and pass its root, which must be a FrameLayout for the cast in bind. bind
 * checks five children in order and throws at the first missing one. The frame under the
 * frameLayout ID must exist but is not kept, and the root itself is not stored.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cymevo.R;

public final class FragmentMemberRequestsBottomSheetDialogBinding {
    /**
     * Nested binding over the action_bar view, produced by NewToolBarBinding.bind while this
     * binding is built.
     */
    @NonNull
    public final NewToolBarBinding actionBar;

    @NonNull
    public final FloatingActionButton createNew;

    @NonNull
    public final FrameLayout noDataFound;

    @NonNull
    public final RecyclerView recyclerRequests;

    private FragmentMemberRequestsBottomSheetDialogBinding(@NonNull FrameLayout rootView,
            @NonNull NewToolBarBinding actionBar,
            @NonNull FloatingActionButton createNew, @NonNull FrameLayout noDataFound,
            @NonNull FrameLayout pagination, @NonNull RecyclerView recyclerRequests) {
        this.actionBar = actionBar;
        this.createNew = createNew;
        this.noDataFound = noDataFound;
        this.recyclerRequests = recyclerRequests;
    }

    @NonNull
    public static FragmentMemberRequestsBottomSheetDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the view that was not
        // found. That single ID is what the error path reports.
        missingId: {
            id = R.id.action_bar;
            View actionBar = rootView.findViewById(id);
            if (actionBar == null) {
                break missingId;
            }
            // The nested binding is created as soon as action_bar is found and before the
            // remaining lookups. Anything it throws therefore surfaces before a later missing view
            // could be reported.
            NewToolBarBinding binding_actionBar = NewToolBarBinding.bind(actionBar);

            id = R.id.createNew;
            FloatingActionButton createNew = rootView.findViewById(id);
            if (createNew == null) {
                break missingId;
            }

            id = R.id.noDataFound;
            FrameLayout noDataFound = rootView.findViewById(id);
            if (noDataFound == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout pagination = rootView.findViewById(id);
            if (pagination == null) {
                break missingId;
            }

            id = R.id.recyclerRequests;
            RecyclerView recyclerRequests = rootView.findViewById(id);
            if (recyclerRequests == null) {
                break missingId;
            }

            return new FragmentMemberRequestsBottomSheetDialogBinding((FrameLayout) rootView,
                    binding_actionBar, createNew, noDataFound, pagination, recyclerRequests);
        }
        // Resolves the failing ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
