/*
 * Gives typed access to the views of the activity_member_request_profile layout. The inflate
 * overloads create the tree and pass its root to bind. bind resolves all thirty-two child IDs in
 * one fixed sequence and stops at the first one missing. When every view is present, it passes
 * them all to the private constructor. The resulting object keeps final references to the views it
 * exposes, with the root available through getRoot, and holds no other state.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;

/**
 * An instance exists only after every lookup in bind has succeeded. Because of that, each public
 * field is guaranteed non-null for the object's lifetime.
 */
public final class ActivityMemberRequestProfileBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This and the other public fields are final and are set once in the constructor. They point at
   * live views inside the inflated tree, not at copies.
   */
  @NonNull
  public final ConstraintLayout constReleationMain;

  /**
   * Typed as FrameLayout, so the view with this ID must be a FrameLayout, whatever its name
   * suggests.
   */
  @NonNull
  public final FrameLayout imgBack;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final ImageView imgCover;

  /**
   * The field holds the Spinner itself. Its items and selection are not set by this class.
   */
  @NonNull
  public final Spinner spinnRelation;

  /**
   * Declared as the AppCompat SwitchCompat, so the layout must use that class, or a subclass of
   * it, for this ID.
   */
  @NonNull
  public final SwitchCompat switchIsResiding;

  @NonNull
  public final TextView txtApprove;

  @NonNull
  public final TextView txtBlocks;

  @NonNull
  public final TextView txtCall;

  @NonNull
  public final TextView txtContact;

  @NonNull
  public final TextView txtDecline;

  @NonNull
  public final TextView txtEmailId;

  @NonNull
  public final TextView txtMemberName;

  @NonNull
  public final TextView txtRel;

  @NonNull
  public final TextView txtResidence;

  @NonNull
  public final TextView txtUnit;

  @NonNull
  public final ImageView userIcon;

  /**
   * The argument order matches the lookup order in bind. Changing one means changing the other, or
   * views land in the wrong parameters of the same type.
   */
  private ActivityMemberRequestProfileBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView3, @NonNull ConstraintLayout constReleationMain,
      @NonNull Guideline guideline3, @NonNull ImageView imageView8,
      @NonNull ImageView imageView9, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull FrameLayout imgBack, @NonNull ImageView imgCall, @NonNull ImageView imgCover,
      @NonNull LinearLayout linearLayout13, @NonNull LinearLayout linearLayout15,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout pBlocks,
      @NonNull FrameLayout progress, @NonNull Spinner spinnRelation,
      @NonNull SwitchCompat switchIsResiding, @NonNull TextView txtApprove,
      @NonNull TextView txtBlocks, @NonNull TextView txtCall, @NonNull TextView txtContact,
      @NonNull TextView txtDecline, @NonNull TextView txtEmailId, @NonNull TextView txtInviter,
      @NonNull TextView txtMemberName, @NonNull TextView txtRel, @NonNull TextView txtRefer,
      @NonNull TextView txtResidence, @NonNull TextView txtUnit, @NonNull ImageView userIcon,
      @NonNull ConstraintLayout viewSpinner) {
    // Only assignments happen here; no listener, text or visibility is set, so a fresh binding
    // shows whatever the layout defines.
    this.rootView = rootView;
    this.constReleationMain = constReleationMain;
    this.imgBack = imgBack;
    this.imgCall = imgCall;
    this.imgCover = imgCover;
    this.spinnRelation = spinnRelation;
    this.switchIsResiding = switchIsResiding;
    this.txtApprove = txtApprove;
    this.txtBlocks = txtBlocks;
    this.txtCall = txtCall;
    this.txtContact = txtContact;
    this.txtDecline = txtDecline;
    this.txtEmailId = txtEmailId;
    this.txtMemberName = txtMemberName;
    this.txtRel = txtRel;
    this.txtResidence = txtResidence;
    this.txtUnit = txtUnit;
    this.userIcon = userIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberRequestProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberRequestProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses the parent only to build layout params. Attaching is done in
    // the next step, only when requested.
    View root = inflater.inflate(R.layout.activity_member_request_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this line fails
      // before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberRequestProfileBinding bind(@NonNull View rootView) {
    // Always set just before its lookup, so after a break it identifies the view that could not be
    // found.
    int id;
    // Every lookup below follows one pattern: set id, search the root and its descendants, and
    // break out on null. The final return is therefore reached only with all views present.
    missingId: {
      id = R.id.cardView3;
      CardView cardView3 = rootView.findViewById(id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.constReleationMain;
      ConstraintLayout constReleationMain = rootView.findViewById(id);
      if (constReleationMain == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      // Example: if imageView8 and imageView9 resolve but imageView10 does not, the block exits
      // here. The later IDs, such as imgBack and txtApprove, are never looked up, and the message
      // names imageView10.
      id = R.id.imageView10;
      ImageView imageView10 = rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imgBack;
      // findViewById returns the declared type through an unchecked cast. A view with this ID that
      // is not a FrameLayout throws ClassCastException here instead of taking the null branch.
      FrameLayout imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCall;
      ImageView imgCall = rootView.findViewById(id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = rootView.findViewById(id);
      if (linearLayout13 == null) {
        break missingId;
      }

      id = R.id.linearLayout15;
      LinearLayout linearLayout15 = rootView.findViewById(id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pBlocks;
      LinearLayout pBlocks = rootView.findViewById(id);
      if (pBlocks == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.spinnRelation;
      Spinner spinnRelation = rootView.findViewById(id);
      if (spinnRelation == null) {
        break missingId;
      }

      id = R.id.switchIsResiding;
      SwitchCompat switchIsResiding = rootView.findViewById(id);
      if (switchIsResiding == null) {
        break missingId;
      }

      id = R.id.txtApprove;
      TextView txtApprove = rootView.findViewById(id);
      if (txtApprove == null) {
        break missingId;
      }

      id = R.id.txtBlocks;
      TextView txtBlocks = rootView.findViewById(id);
      if (txtBlocks == null) {
        break missingId;
      }

      id = R.id.txtCall;
      TextView txtCall = rootView.findViewById(id);
      if (txtCall == null) {
        break missingId;
      }

      id = R.id.txtContact;
      TextView txtContact = rootView.findViewById(id);
      if (txtContact == null) {
        break missingId;
      }

      id = R.id.txtDecline;
      TextView txtDecline = rootView.findViewById(id);
      if (txtDecline == null) {
        break missingId;
      }

      id = R.id.txtEmailId;
      TextView txtEmailId = rootView.findViewById(id);
      if (txtEmailId == null) {
        break missingId;
      }

      id = R.id.txtInviter;
      TextView txtInviter = rootView.findViewById(id);
      if (txtInviter == null) {
        break missingId;
      }

      id = R.id.txtMemberName;
      TextView txtMemberName = rootView.findViewById(id);
      if (txtMemberName == null) {
        break missingId;
      }

      id = R.id.txtRel;
      TextView txtRel = rootView.findViewById(id);
      if (txtRel == null) {
        break missingId;
      }

      id = R.id.txtRefer;
      TextView txtRefer = rootView.findViewById(id);
      if (txtRefer == null) {
        break missingId;
      }

      id = R.id.txtResidence;
      TextView txtResidence = rootView.findViewById(id);
      if (txtResidence == null) {
        break missingId;
      }

      id = R.id.txtUnit;
      TextView txtUnit = rootView.findViewById(id);
      if (txtUnit == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      // The resource ID is view_spinner while the local is viewSpinner, so a failure message here
      // shows the resource name view_spinner.
      id = R.id.view_spinner;
      ConstraintLayout viewSpinner = rootView.findViewById(id);
      if (viewSpinner == null) {
        break missingId;
      }

      // The cast demands a FrameLayout root; a different root type raises ClassCastException even
      // after every child lookup has passed.
      return new ActivityMemberRequestProfileBinding((FrameLayout) rootView, cardView3,
          constReleationMain, guideline3, imageView8, imageView9, imageView10, imageView11,
          imageView12, imgBack, imgCall, imgCover, linearLayout13, linearLayout15,
          nestedScrollView, pBlocks, progress, spinnRelation, switchIsResiding, txtApprove,
          txtBlocks, txtCall, txtContact, txtDecline, txtEmailId, txtInviter, txtMemberName, txtRel,
          txtRefer, txtResidence, txtUnit, userIcon, viewSpinner);
    }
    // Looks up the resource name for the failed ID. For the last lookup, that name ends in
    // view_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, which keeps the non-null guarantee on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
