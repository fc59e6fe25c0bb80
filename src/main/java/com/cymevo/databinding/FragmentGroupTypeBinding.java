/*
 * Binds the group-type layout, of which callers receive only the progress bar, the recycler view
 * and the root. bind resolves nine children by ID in a fixed sequence and throws, naming the first
 * one that is missing. The two buttons, customToolbar, dummyViewForKeyBoard, the two relative
 * layouts and the text view must be present, but the constructor drops them after the check.
 * inflate builds the tree from the layout resource and routes it through the same bind path.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentGroupTypeBinding {
    /**
     * Root returned by getRoot. bind casts its argument to RelativeLayout, so a layout with
     * another root class fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerViewGroupType;

    private FragmentGroupTypeBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonPrimary, @NonNull Button buttonSecondary,
            @NonNull View customToolbar, @NonNull View dummyViewForKeyBoard,
            @NonNull RelativeLayout layoutBottomBar, @NonNull RelativeLayout layoutImage,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewGroupType,
            @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerViewGroupType = recyclerViewGroupType;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the return value is the inflated root that
        // bind expects. Attachment is performed below and needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_group_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupTypeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup either succeeds and falls through to the next one, or breaks with id naming
        // the view it failed to find. As a result the constructor runs only when all nine views
        // exist.
        missingId: {
            // buttonPrimary is found under the buttonCancel ID, and buttonSecondary under the
            // buttonApply ID. Neither is stored, so only their presence affects the result.
            id = R.id.buttonCancel;
            Button buttonPrimary = rootView.findViewById(id);
            if (buttonPrimary == null) {
                break missingId;
            }

            id = R.id.buttonApply;
            Button buttonSecondary = rootView.findViewById(id);
            if (buttonSecondary == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            View customToolbar = rootView.findViewById(id);
            if (customToolbar == null) {
                break missingId;
            }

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

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerViewGroupType;
            RecyclerView recyclerViewGroupType = rootView.findViewById(id);
            if (recyclerViewGroupType == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // recyclerViewGroupType and progressBar are the only children the constructor keeps,
            // so their positions in this argument list decide which fields get set.
            return new FragmentGroupTypeBinding((RelativeLayout) rootView, buttonPrimary,
                    buttonSecondary, customToolbar, dummyViewForKeyBoard, layoutBottomBar,
                    layoutImage, progressBar, recyclerViewGroupType, textViewTitle);
        }
        // Converts the last tried ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
