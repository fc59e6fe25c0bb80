/*
 * Holds typed references to the views of the fragment_move_in_approval_hierarchy layout, so
 * callers reach them without repeated lookups. A caller either uses inflate, which inflates the
 * layout and hands the result to bind, or calls bind directly on a view that is already inflated.
 * bind looks up each required ID under the root in a fixed order and builds an instance only when
 * every lookup succeeds. The first missing ID stops the search and is reported in a
 * NullPointerException. The layout root must be a RelativeLayout, because bind casts it to that
 * type and getRoot returns it.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentMoveInApprovalHierarchyBinding {
    /**
     * The root of the inflated tree, reachable only through getRoot; bind casts the view it
     * receives to RelativeLayout, so a root of any other type fails with ClassCastException.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final Button buttonClose;

    @NonNull public final TextView errorMsg;

    @NonNull public final RelativeLayout exceptionLayout;

    @NonNull public final LinearLayoutCompat footer;

    @NonNull public final RecyclerView hierarchyList;

    @NonNull public final ImageButton imageButtonBack;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final Button retryButton;

    @NonNull public final TextView textViewNoHistory;

    private FragmentMoveInApprovalHierarchyBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonClose, @NonNull Button button, @NonNull TextView errorMsg,
            @NonNull RelativeLayout exceptionLayout, @NonNull LinearLayoutCompat footer,
            @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView hierarchyList,
            @NonNull ImageButton imageButtonBack, @NonNull ProgressBar progressBar,
            @NonNull Button retryButton, @NonNull TextView textViewNoHistory,
            @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.errorMsg = errorMsg;
        this.exceptionLayout = exceptionLayout;
        this.footer = footer;
        this.hierarchyList = hierarchyList;
        this.imageButtonBack = imageButtonBack;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.textViewNoHistory = textViewNoHistory;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoveInApprovalHierarchyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false means the parent, when given, only supplies layout
        // params, and the call returns the layout's own root; inflating with true would return the
        // parent, which bind cannot use.
        View root = inflater.inflate(R.layout.fragment_move_in_approval_hierarchy, parent, false);
        // Passing true requires a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoveInApprovalHierarchyBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, id still holds the ID whose
        // lookup returned null.
        int id;
        // Each step sets id, looks up the view and leaves the block on null, so reaching the
        // return means all lookups succeeded; for example, if errorMsg is absent, the buttonClose
        // and button lookups pass, the break leaves id at R.id.errorMsg, and the message names
        // that entry.
        missingId: {
            id = R.id.buttonClose;
            // findViewById checks rootView and then its descendants and returns the first match;
            // the cast throws ClassCastException when the matching view is not a Button.
            Button buttonClose = (Button) rootView.findViewById(id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.button;
            Button button = (Button) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.errorMsg;
            TextView errorMsg = (TextView) rootView.findViewById(id);
            if (errorMsg == null) {
                break missingId;
            }

            id = R.id.exceptionLayout;
            RelativeLayout exceptionLayout = (RelativeLayout) rootView.findViewById(id);
            if (exceptionLayout == null) {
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

            id = R.id.hierarchyList;
            RecyclerView hierarchyList = (RecyclerView) rootView.findViewById(id);
            if (hierarchyList == null) {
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

            id = R.id.retryButton;
            Button retryButton = (Button) rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.textViewNoHistory;
            TextView textViewNoHistory = (TextView) rootView.findViewById(id);
            if (textViewNoHistory == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = (TextView) rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a root of the wrong type
            // surfaces as ClassCastException here rather than as a missing-view error.
            return new FragmentMoveInApprovalHierarchyBinding((RelativeLayout) rootView,
                    buttonClose, button, errorMsg, exceptionLayout, footer, relativeLayout,
                    hierarchyList, imageButtonBack, progressBar, retryButton, textViewNoHistory,
                    textViewTitle);
        }
        // getResourceName gives the package:type/entry form, for example
        // com.cymevo:id/buttonClose.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined with the full resource name, which makes clear
        // which layout entry is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
