/*
 * Binds the fragment_admin_complaint_filter layout, giving typed access to the done and reset
 * buttons, twelve check boxes, two radio buttons and a category list. inflate creates the view
 * tree and hands its root to bind. bind looks up twenty-three views in a fixed order, stops at the
 * first absent one, and otherwise builds the binding through the private constructor. The fields
 * are final and set once, so a binding always refers to the single tree it was bound to, and
 * getRoot returns that tree's root.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentAdminComplaintFilterBinding {
    /**
     * The RelativeLayout that bind received and cast; getRoot hands out this same instance.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The two footer buttons are exposed as fields, but the binding attaches no click listeners;
     * callers must set them.
     */
    @NonNull
    public final Button buttonDone;

    @NonNull
    public final Button buttonReset;

    /**
     * Each check box is a separate field, and the binding keeps no link between them, such as
     * between cbAll and the individual status boxes or between cbLevelAll and the level boxes.
     */
    @NonNull
    public final CheckBox cbAll;

    @NonNull
    public final CheckBox cbAllocated;

    @NonNull
    public final CheckBox cbClosed;

    @NonNull
    public final CheckBox cbInProgress;

    @NonNull
    public final CheckBox cbLevel1;

    @NonNull
    public final CheckBox cbLevel2;

    @NonNull
    public final CheckBox cbLevel3;

    @NonNull
    public final CheckBox cbLevelAll;

    @NonNull
    public final CheckBox cbOnHold;

    @NonNull
    public final CheckBox cbOpen;

    @NonNull
    public final CheckBox cbResolved;

    @NonNull
    public final CheckBox cbUnAllocated;

    /**
     * The two radio buttons are exposed, while the radioGroupComplaintScreen that bind also
     * requires has no field of its own.
     */
    @NonNull
    public final RadioButton radioButton1;

    @NonNull
    public final RadioButton radioButton2;

    /**
     * The binding only holds this reference and sets no adapter or layout manager, so a caller
     * must set both before the list can show items.
     */
    @NonNull
    public final RecyclerView recyclerViewComplaintCategory;

    /**
     * Takes every view that bind located, in bind's lookup order, so a new view added to the
     * layout has to be added to both the parameter list and the constructor call in bind.
     */
    private FragmentAdminComplaintFilterBinding(@NonNull RelativeLayout rootView,
                                                @NonNull Button buttonDone, @NonNull Button buttonReset, @NonNull CheckBox cbAll,
                                                @NonNull CheckBox cbAllocated, @NonNull CheckBox cbClosed, @NonNull CheckBox cbInProgress,
                                                @NonNull CheckBox cbLevel1, @NonNull CheckBox cbLevel2, @NonNull CheckBox cbLevel3,
                                                @NonNull CheckBox cbLevelAll, @NonNull CheckBox cbOnHold, @NonNull CheckBox cbOpen,
                                                @NonNull CheckBox cbResolved, @NonNull CheckBox cbUnAllocated, @NonNull View viewFilterCategoryHeader,
                                                @NonNull View viewFilterStatusHeader, @NonNull RelativeLayout relativeLayoutFilter,
                                                @NonNull RelativeLayout relativeLayoutFooter, @NonNull RadioButton radioButton1,
                                                @NonNull RadioButton radioButton2, @NonNull RadioGroup radioGroupComplaintScreen,
                                                @NonNull RecyclerView recyclerViewComplaintCategory, @NonNull TextView textViewTitle) {
        // Each assignment copies a reference to a view in the bound tree, so changes made through
        // these fields show up in that tree.
        this.rootView = rootView;
        this.buttonDone = buttonDone;
        this.buttonReset = buttonReset;
        this.cbAll = cbAll;
        this.cbAllocated = cbAllocated;
        this.cbClosed = cbClosed;
        this.cbInProgress = cbInProgress;
        this.cbLevel1 = cbLevel1;
        this.cbLevel2 = cbLevel2;
        this.cbLevel3 = cbLevel3;
        this.cbLevelAll = cbLevelAll;
        this.cbOnHold = cbOnHold;
        this.cbOpen = cbOpen;
        this.cbResolved = cbResolved;
        this.cbUnAllocated = cbUnAllocated;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.recyclerViewComplaintCategory = recyclerViewComplaintCategory;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdminComplaintFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching; if attachToParent is true, parent must be
        // non-null, or the addView call below throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_admin_complaint_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdminComplaintFilterBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The buttons are looked up first, then the check boxes, containers, radio controls,
            // list and title. This order decides which id is reported when several views are
            // absent.
            Button buttonDone = rootView.findViewById(R.id.buttonDone);
            if (buttonDone == null) {
                id = R.id.buttonDone;
                break missingId;
            }
            Button buttonReset = rootView.findViewById(R.id.buttonReset);
            if (buttonReset == null) {
                id = R.id.buttonReset;
                break missingId;
            }
            // findViewById casts its result to the local's type, so a view under this id that is
            // not a CheckBox throws ClassCastException instead of producing the missing-view
            // message.
            CheckBox cbAll = rootView.findViewById(R.id.cbAll);
            if (cbAll == null) {
                id = R.id.cbAll;
                break missingId;
            }
            CheckBox cbAllocated = rootView.findViewById(R.id.cbAllocated);
            if (cbAllocated == null) {
                id = R.id.cbAllocated;
                break missingId;
            }
            CheckBox cbClosed = rootView.findViewById(R.id.cbClosed);
            if (cbClosed == null) {
                id = R.id.cbClosed;
                break missingId;
            }
            CheckBox cbInProgress = rootView.findViewById(R.id.cbInProgress);
            if (cbInProgress == null) {
                id = R.id.cbInProgress;
                break missingId;
            }
            CheckBox cbLevel1 = rootView.findViewById(R.id.cbLevel1);
            if (cbLevel1 == null) {
                id = R.id.cbLevel1;
                break missingId;
            }
            CheckBox cbLevel2 = rootView.findViewById(R.id.cbLevel2);
            if (cbLevel2 == null) {
                id = R.id.cbLevel2;
                break missingId;
            }
            CheckBox cbLevel3 = rootView.findViewById(R.id.cbLevel3);
            if (cbLevel3 == null) {
                id = R.id.cbLevel3;
                break missingId;
            }
            CheckBox cbLevelAll = rootView.findViewById(R.id.cbLevelAll);
            if (cbLevelAll == null) {
                id = R.id.cbLevelAll;
                break missingId;
            }
            CheckBox cbOnHold = rootView.findViewById(R.id.cbOnHold);
            if (cbOnHold == null) {
                id = R.id.cbOnHold;
                break missingId;
            }
            CheckBox cbOpen = rootView.findViewById(R.id.cbOpen);
            if (cbOpen == null) {
                id = R.id.cbOpen;
                break missingId;
            }
            CheckBox cbResolved = rootView.findViewById(R.id.cbResolved);
            if (cbResolved == null) {
                id = R.id.cbResolved;
                break missingId;
            }
            CheckBox cbUnAllocated = rootView.findViewById(R.id.cbUnAllocated);
            if (cbUnAllocated == null) {
                id = R.id.cbUnAllocated;
                break missingId;
            }
            // The header is found under viewSpace, so a missing header is reported under that id.
            View viewFilterCategoryHeader = rootView.findViewById(R.id.viewSpace);
            if (viewFilterCategoryHeader == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            View viewFilterStatusHeader = rootView.findViewById(R.id.viewFilterStatusHeader);
            if (viewFilterStatusHeader == null) {
                id = R.id.viewFilterStatusHeader;
                break missingId;
            }
            RelativeLayout relativeLayoutFilter = rootView.findViewById(R.id.relativeLayoutFilter);
            if (relativeLayoutFilter == null) {
                id = R.id.relativeLayoutFilter;
                break missingId;
            }
            // The footer is looked up under layoutContainer and must be a RelativeLayout here. A
            // different view class under that id throws ClassCastException on assignment, not the
            // missing-view error.
            RelativeLayout relativeLayoutFooter = rootView.findViewById(R.id.layoutContainer);
            if (relativeLayoutFooter == null) {
                id = R.id.layoutContainer;
                break missingId;
            }
            RadioButton radioButton1 = rootView.findViewById(R.id.radioButton1);
            if (radioButton1 == null) {
                id = R.id.radioButton1;
                break missingId;
            }
            RadioButton radioButton2 = rootView.findViewById(R.id.radioButton2);
            if (radioButton2 == null) {
                id = R.id.radioButton2;
                break missingId;
            }
            RadioGroup radioGroupComplaintScreen = rootView.findViewById(R.id.radioGroupComplaintScreen);
            if (radioGroupComplaintScreen == null) {
                id = R.id.radioGroupComplaintScreen;
                break missingId;
            }
            RecyclerView recyclerViewComplaintCategory = rootView.findViewById(R.id.recyclerViewComplaintCategory);
            if (recyclerViewComplaintCategory == null) {
                id = R.id.recyclerViewComplaintCategory;
                break missingId;
            }
            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            if (textViewTitle == null) {
                id = R.id.textViewTitle;
                break missingId;
            }
            // The root cast to RelativeLayout happens only after all twenty-three lookups pass, so
            // a root of the wrong type fails only when every child is present.
            return new FragmentAdminComplaintFilterBinding((RelativeLayout) rootView, buttonDone, buttonReset, cbAll,
                    cbAllocated, cbClosed, cbInProgress, cbLevel1, cbLevel2, cbLevel3, cbLevelAll, cbOnHold, cbOpen,
                    cbResolved, cbUnAllocated, viewFilterCategoryHeader, viewFilterStatusHeader, relativeLayoutFilter,
                    relativeLayoutFooter, radioButton1, radioButton2, radioGroupComplaintScreen,
                    recyclerViewComplaintCategory, textViewTitle);
        }
        // Reports the missing id by resource name, such as "com.cymevo:id/cbOpen", rather
        // than by its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown as a NullPointerException, so a caller that wants to handle a
        // malformed layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
