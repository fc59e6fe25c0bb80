/*
 * Binds a bus list cell whose ConstraintLayout root, also exposed as main, holds two ImageCircle
 * views, three ImageView icons, a FrameLayout and four text views. bind looks up ten child ids in
 * a fixed order and throws naming the first absent one, then the constructor keeps the root and
 * ten views as fields. imgMessage is required by bind but not kept by the constructor.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;
import com.cymevo.util.ImageCircle;

public final class RecyclerItmMyBusCellBinding {

    /**
     * Returned by getRoot; the same object is also stored in main.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    
    public final com.cymevo.util.ImageCircle imgAddWhite;

    @NonNull
    
    public final com.cymevo.util.ImageCircle imgBus;

    @NonNull
    
    public final android.widget.ImageView imgCall;

    @NonNull
    
    public final android.widget.ImageView imgMoreOption;

    @NonNull
    
    public final android.widget.FrameLayout imgMoreOptionClickable;

    /**
     * Equals rootView, so code may reach the root through either main or getRoot.
     */
    @NonNull
    
    public final androidx.constraintlayout.widget.ConstraintLayout main;

    @NonNull
    
    public final android.widget.TextView txtDriverName;

    @NonNull
    
    public final android.widget.TextView txtLastMovment;

    @NonNull
    
    public final android.widget.TextView txtRouteName;

    @NonNull
    
    public final android.widget.TextView txtSchoolName;

    /**
     * Parameters follow the same order bind passes them in; imgMessage is received here but no
     * field stores it.
     */
    private RecyclerItmMyBusCellBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView
            , @NonNull com.cymevo.util.ImageCircle imgAddWhite, @NonNull com.cymevo.util.ImageCircle imgBus
            , @NonNull android.widget.ImageView imgCall, @NonNull android.widget.ImageView imgMessage
            , @NonNull android.widget.ImageView imgMoreOption
            , @NonNull android.widget.FrameLayout imgMoreOptionClickable
            , @NonNull androidx.constraintlayout.widget.ConstraintLayout main
            , @NonNull android.widget.TextView txtDriverName
            , @NonNull android.widget.TextView txtLastMovment, @NonNull android.widget.TextView txtRouteName
            , @NonNull android.widget.TextView txtSchoolName
    ) {
        this.rootView = rootView;
        this.imgAddWhite = imgAddWhite;
        this.imgBus = imgBus;
        this.imgCall = imgCall;
        this.imgMoreOption = imgMoreOption;
        this.imgMoreOptionClickable = imgMoreOptionClickable;
        this.main = main;
        this.txtDriverName = txtDriverName;
        this.txtLastMovment = txtLastMovment;
        this.txtRouteName = txtRouteName;
        this.txtSchoolName = txtSchoolName;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItmMyBusCellBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Lookups run top to bottom, so the earliest missing id in this sequence is the one
            // reported.
            id = R.id.imgAddWhite;
            ImageCircle imgAddWhite = rootView.findViewById(id);
            if (imgAddWhite == null) {
                break missingId;
            }

            id = R.id.imgBus;
            ImageCircle imgBus = rootView.findViewById(id);
            if (imgBus == null) {
                break missingId;
            }

            id = R.id.imgCall;
            ImageView imgCall = rootView.findViewById(id);
            if (imgCall == null) {
                break missingId;
            }

            // imgMessage must be found for bind to return, although no field keeps it afterwards.
            id = R.id.imgMessage;
            ImageView imgMessage = rootView.findViewById(id);
            if (imgMessage == null) {
                break missingId;
            }

            id = R.id.imgMoreOption;
            ImageView imgMoreOption = rootView.findViewById(id);
            if (imgMoreOption == null) {
                break missingId;
            }

            id = R.id.imgMoreOptionClickable;
            // Declared as FrameLayout, so the view with this id must be a FrameLayout or subclass,
            // else the assignment throws ClassCastException.
            FrameLayout imgMoreOptionClickable = rootView.findViewById(id);
            if (imgMoreOptionClickable == null) {
                break missingId;
            }

            // main is the root cast, not a lookup, so it never triggers the missing-view break.
            androidx.constraintlayout.widget.ConstraintLayout main = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            id = R.id.txtDriverName;
            TextView txtDriverName = rootView.findViewById(id);
            if (txtDriverName == null) {
                break missingId;
            }

            id = R.id.txtLastMovment;
            TextView txtLastMovment = rootView.findViewById(id);
            if (txtLastMovment == null) {
                break missingId;
            }

            id = R.id.txtRouteName;
            TextView txtRouteName = rootView.findViewById(id);
            if (txtRouteName == null) {
                break missingId;
            }

            id = R.id.txtSchoolName;
            TextView txtSchoolName = rootView.findViewById(id);
            if (txtSchoolName == null) {
                break missingId;
            }

            // Four TextView arguments sit side by side, so swapping two would compile yet bind the
            // wrong text views; the order must track the constructor.
            return new RecyclerItmMyBusCellBinding((ConstraintLayout) rootView, imgAddWhite
                , imgBus, imgCall, imgMessage, imgMoreOption
                , imgMoreOptionClickable, main, txtDriverName
                , txtLastMovment, txtRouteName, txtSchoolName
                );
        }
        // Example: if imgCall is missing, id is imgCall when the break fires, so the message names
        // it and the seven later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
