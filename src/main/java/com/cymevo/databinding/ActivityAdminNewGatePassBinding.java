/*
 * Gives typed access to the views of the activity_admin_new_gate_pass layout, so callers do not
 * repeat findViewById lookups. Both inflate overloads end in bind, and callers may also pass an
 * already inflated tree straight to bind. bind looks up each required id under the given root in a
 * fixed order and stops at the first one it cannot find. It then throws a NullPointerException
 * naming that id, and builds the binding only when every lookup succeeds. An instance holds
 * nothing but final view references and the root, so it has no state to keep in step.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ActivityAdminNewGatePassBinding {
    /**
     * Each public view field is assigned once in the constructor from a lookup that bind has
     * already checked for null, so none is null on a built instance.
     */
    public final Button buttonAddPhoto;

    public final Button buttonDone;

    public final EditText editTextDesc;

    public final ImageButton imageButtonBack;

    public final ImageView imageViewProfile;

    public final LinearLayout layoutAssetGroup;

    public final LinearLayout layoutAssetName;

    public final LinearLayout layoutGatePassType;

    public final RelativeLayout layoutMedia;

    public final LinearLayout layoutSelectVisitor;

    public final ProgressBar progressBar;

    public final Switch switchMainStaff;

    public final Switch switchServiceStaff;

    public final Switch switchVisitors;

    public final TextView textViewAssetGroup;

    public final TextView textViewAssetName;

    /**
     * Declared as a LinearLayout despite its name, so callers must use container methods on it,
     * not TextView ones.
     */
    public final LinearLayout textViewEmpty;

    public final TextView textViewGatePassType;

    public final TextView textViewIssueTo;

    public final TextView textViewTitle;

    /**
     * The root of the bound tree. bind casts the given view to LinearLayout only after every id
     * check passes, so a tree with another root type fails there with ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, which has found every argument. Arguments are
     * matched by position, and several share a type (two Buttons, three Switches, five TextViews).
     * Reordering the lookups or the parameters without the other still compiles but swaps views.
     */
    private ActivityAdminNewGatePassBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonAddPhoto, @NonNull Button buttonDone, @NonNull View ivNoDetailView,
            @NonNull EditText editTextDesc, @NonNull RelativeLayout layoutCameraView,
            @NonNull RelativeLayout layoutImageView, @NonNull ImageButton imageButtonBack,
            @NonNull ImageButton imgBtnDrp, @NonNull ImageView imageViewProfile,
            @NonNull LinearLayout layoutAssetGroup, @NonNull LinearLayout layoutAssetName,
            @NonNull LinearLayout layoutGatePassType, @NonNull RelativeLayout layoutMedia,
            @NonNull LinearLayout layoutSelectVisitor, @NonNull ProgressBar progressBar,
            @NonNull ScrollView scrollView, @NonNull Switch switchMainStaff,
            @NonNull Switch switchServiceStaff, @NonNull Switch switchVisitors,
            @NonNull TextView textViewAssetGroup, @NonNull TextView textViewAssetName,
            @NonNull LinearLayout textViewEmpty, @NonNull TextView textViewGatePassType,
            @NonNull TextView textViewIssueTo, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonAddPhoto = buttonAddPhoto;
        this.buttonDone = buttonDone;
        this.editTextDesc = editTextDesc;
        this.imageButtonBack = imageButtonBack;
        this.imageViewProfile = imageViewProfile;
        this.layoutAssetGroup = layoutAssetGroup;
        this.layoutAssetName = layoutAssetName;
        this.layoutGatePassType = layoutGatePassType;
        this.layoutMedia = layoutMedia;
        this.layoutSelectVisitor = layoutSelectVisitor;
        this.progressBar = progressBar;
        this.switchMainStaff = switchMainStaff;
        this.switchServiceStaff = switchServiceStaff;
        this.switchVisitors = switchVisitors;
        this.textViewAssetGroup = textViewAssetGroup;
        this.textViewAssetName = textViewAssetName;
        this.textViewEmpty = textViewEmpty;
        this.textViewGatePassType = textViewGatePassType;
        this.textViewIssueTo = textViewIssueTo;
        this.textViewTitle = textViewTitle;
    }

    /**
     * Returns the same view that was handed to bind, typed as the layout's root LinearLayout.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes cannot become LayoutParams until the
     * caller adds the view to a container.
     */
    @NonNull
    public static ActivityAdminNewGatePassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static ActivityAdminNewGatePassBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root, not the parent.
        // The parent is still passed so that the root's LayoutParams are built from its layout_
        // attributes.
        View root = inflater.inflate(R.layout.activity_admin_new_gate_pass, parent, false);
        // Attaching happens here, between inflation and bind, so bind receives the inflated root
        // either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree, not only one made by inflate. findViewById searches rootView and all
     * its descendants, so each id only has to appear once somewhere beneath it.
     */
    @NonNull
    public static ActivityAdminNewGatePassBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a check breaks out it still holds the id of the first
        // view that was not found.
        int id;
        // Breaking out of this labelled block skips the return at its end and goes straight to the
        // exception below.
        missingId: {
            // Lookups run in a fixed order. If buttonDone and editTextDesc are both absent, the
            // exception names buttonDone because its check comes first.
            id = R.id.buttonAddPhoto;
            Button buttonAddPhoto = rootView.findViewById(id);
            if (buttonAddPhoto == null) {
                break missingId;
            }

            id = R.id.buttonDone;
            Button buttonDone = rootView.findViewById(id);
            if (buttonDone == null) {
                break missingId;
            }

            // Looked up as a plain View, so any widget type under this id passes.
            id = R.id.ivNoDetailView;
            View ivNoDetailView = rootView.findViewById(id);
            if (ivNoDetailView == null) {
                break missingId;
            }

            id = R.id.editTextDesc;
            // The assignment to a typed local casts the result of findViewById. A view of another
            // class under this id throws ClassCastException here, not the missing-view exception.
            EditText editTextDesc = rootView.findViewById(id);
            if (editTextDesc == null) {
                break missingId;
            }

            id = R.id.layoutCameraView;
            RelativeLayout layoutCameraView = rootView.findViewById(id);
            if (layoutCameraView == null) {
                break missingId;
            }

            id = R.id.layoutImageView;
            RelativeLayout layoutImageView = rootView.findViewById(id);
            if (layoutImageView == null) {
                break missingId;
            }

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.imgBtnDrp;
            ImageButton imgBtnDrp = rootView.findViewById(id);
            if (imgBtnDrp == null) {
                break missingId;
            }

            id = R.id.imageViewProfile;
            ImageView imageViewProfile = rootView.findViewById(id);
            if (imageViewProfile == null) {
                break missingId;
            }

            id = R.id.layoutAssetGroup;
            LinearLayout layoutAssetGroup = rootView.findViewById(id);
            if (layoutAssetGroup == null) {
                break missingId;
            }

            id = R.id.layoutAssetName;
            LinearLayout layoutAssetName = rootView.findViewById(id);
            if (layoutAssetName == null) {
                break missingId;
            }

            id = R.id.layoutGatePassType;
            LinearLayout layoutGatePassType = rootView.findViewById(id);
            if (layoutGatePassType == null) {
                break missingId;
            }

            id = R.id.layoutMedia;
            RelativeLayout layoutMedia = rootView.findViewById(id);
            if (layoutMedia == null) {
                break missingId;
            }

            id = R.id.layoutSelectVisitor;
            LinearLayout layoutSelectVisitor = rootView.findViewById(id);
            if (layoutSelectVisitor == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.switchMainStaff;
            Switch switchMainStaff = rootView.findViewById(id);
            if (switchMainStaff == null) {
                break missingId;
            }

            id = R.id.switchServiceStaff;
            Switch switchServiceStaff = rootView.findViewById(id);
            if (switchServiceStaff == null) {
                break missingId;
            }

            id = R.id.switchVisitors;
            Switch switchVisitors = rootView.findViewById(id);
            if (switchVisitors == null) {
                break missingId;
            }

            id = R.id.textViewAssetGroup;
            TextView textViewAssetGroup = rootView.findViewById(id);
            if (textViewAssetGroup == null) {
                break missingId;
            }

            id = R.id.textViewAssetName;
            TextView textViewAssetName = rootView.findViewById(id);
            if (textViewAssetName == null) {
                break missingId;
            }

            id = R.id.textViewEmpty;
            LinearLayout textViewEmpty = rootView.findViewById(id);
            if (textViewEmpty == null) {
                break missingId;
            }

            id = R.id.textViewGatePassType;
            TextView textViewGatePassType = rootView.findViewById(id);
            if (textViewGatePassType == null) {
                break missingId;
            }

            id = R.id.textViewIssueTo;
            TextView textViewIssueTo = rootView.findViewById(id);
            if (textViewIssueTo == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Reached only after every lookup has succeeded, so no argument passed here is null.
            return new ActivityAdminNewGatePassBinding((LinearLayout) rootView, buttonAddPhoto,
                    buttonDone, ivNoDetailView, editTextDesc, layoutCameraView, layoutImageView,
                    imageButtonBack, imgBtnDrp, imageViewProfile, layoutAssetGroup, layoutAssetName,
                    layoutGatePassType, layoutMedia, layoutSelectVisitor, progressBar, scrollView,
                    switchMainStaff, switchServiceStaff, switchVisitors, textViewAssetGroup,
                    textViewAssetName, textViewEmpty, textViewGatePassType, textViewIssueTo,
                    textViewTitle);
        }
        // Reached only through a break, so id is the first id the lookups did not find.
        // getResourceName turns that int into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name in package:type/entry form, e.g. "Missing
        // required view with ID: com.cymevo:id/buttonDone".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
