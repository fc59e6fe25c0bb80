/*
 * Binds the staff attendance cell: a LinearLayout root that doubles as linearMain, holding a
 * circular staff image, name and data text views, a nested RecyclerView and a divider view. bind
 * checks seven child ids in a fixed order and throws with the first missing one; the constructor
 * then keeps the root for getRoot and six views as fields. imgStaffHead and linearExtra must be
 * present for bind to succeed although no field exposes them.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;
import com.cymevo.util.ImageCircle;
import com.cymevo.util.ImageNonCircle;

public final class RecyclerItmHomeStaffAttendanceCellBinding {

    /**
     * Backs getRoot and is the same object as linearMain.
     */
    private final android.widget.LinearLayout rootView;

    @NonNull
    
    public final com.cymevo.util.ImageCircle imgStaff;

    @NonNull
    
    public final android.widget.LinearLayout linearMain;

    @NonNull
    
    public final androidx.recyclerview.widget.RecyclerView recyclerSwipes;

    @NonNull
    
    public final android.widget.TextView txtData;

    @NonNull
    
    public final android.widget.TextView txtStaffName;

    @NonNull
    
    public final android.view.View viewDevide;

    /**
     * The imgStaffHead and linearExtra parameters exist only so bind can pass what it found;
     * nothing stores them.
     */
    private RecyclerItmHomeStaffAttendanceCellBinding(
            @NonNull android.widget.LinearLayout rootView
            , @NonNull com.cymevo.util.ImageCircle imgStaff, @NonNull com.cymevo.util.ImageNonCircle imgStaffHead
            , @NonNull android.widget.LinearLayout linearExtra
            , @NonNull android.widget.LinearLayout linearMain
            , @NonNull androidx.recyclerview.widget.RecyclerView recyclerSwipes
            , @NonNull android.widget.TextView txtData
            , @NonNull android.widget.TextView txtStaffName
            , @NonNull android.view.View viewDevide
    ) {
        this.rootView = rootView;
        this.imgStaff = imgStaff;
        this.linearMain = linearMain;
        this.recyclerSwipes = recyclerSwipes;
        this.txtData = txtData;
        this.txtStaffName = txtStaffName;
        this.viewDevide = viewDevide;
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItmHomeStaffAttendanceCellBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.imgStaff;
            ImageCircle imgStaff = rootView.findViewById(id);
            if (imgStaff == null) {
                break missingId;
            }

            id = R.id.imgStaffHead;
            // The assignment fixes the type, so a view with this id that is not an ImageNonCircle
            // throws ClassCastException.
            ImageNonCircle imgStaffHead = rootView.findViewById(id);
            if (imgStaffHead == null) {
                break missingId;
            }

            id = R.id.linearExtra;
            LinearLayout linearExtra = rootView.findViewById(id);
            if (linearExtra == null) {
                break missingId;
            }

            // linearMain is the root cast rather than looked up, so it can never trigger the
            // missing-view break; a root of another type throws ClassCastException.
            android.widget.LinearLayout linearMain = (android.widget.LinearLayout) rootView;

            id = R.id.recycler_swipes;
            // This lookup only locates the nested RecyclerView; nothing in this binding sets its
            // adapter or layout manager.
            androidx.recyclerview.widget.RecyclerView recyclerSwipes = rootView.findViewById(id);
            if (recyclerSwipes == null) {
                break missingId;
            }

            id = R.id.txtData;
            TextView txtData = rootView.findViewById(id);
            if (txtData == null) {
                break missingId;
            }

            id = R.id.txtStaffName;
            TextView txtStaffName = rootView.findViewById(id);
            if (txtStaffName == null) {
                break missingId;
            }

            id = R.id.viewDevide;
            // Typed as plain View, so any view class with this id satisfies the lookup.
            View viewDevide = rootView.findViewById(id);
            if (viewDevide == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters, since several share a type
            // and a swap would still compile while binding the wrong views.
            return new RecyclerItmHomeStaffAttendanceCellBinding((android.widget.LinearLayout) rootView, imgStaff
                , imgStaffHead, linearExtra, linearMain
                , recyclerSwipes, txtData, txtStaffName
                , viewDevide);
        }
        // Example: with every view present except txtData, id holds txtData when the break fires,
        // so the message names it and txtStaffName and viewDevide are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
