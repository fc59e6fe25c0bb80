/*
 * Turns a bottom-sheet layout rooted at a FrameLayout into an object exposing a move-out row,
 * seven further option rows and an embedded toolbar. bind is the only factory: there is no inflate
 * method, so callers inflate the layout themselves and pass its root in. bind checks twenty-five
 * ids in sequence, including sixteen icons that must exist but are not kept as fields. It hands
 * the toolbar's view to NewToolBarBinding.bind and throws a NullPointerException for the first own
 * id whose lookup returns null.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class FragmentAddNewToUnitBottomSheetBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutMoveOut;

  /**
   * Holds the result of NewToolBarBinding.bind applied to the view with id toolNew, not the raw
   * toolbar view.
   */
  @NonNull
  public final NewToolBarBinding toolNew;

  @NonNull
  public final ConstraintLayout viewAddMember;

  @NonNull
  public final ConstraintLayout viewAddStaff;

  @NonNull
  public final ConstraintLayout viewAddVehicle;

  @NonNull
  public final ConstraintLayout viewOtherAddLease;

  @NonNull
  public final ConstraintLayout viewOtherComplaints;

  @NonNull
  public final ConstraintLayout viewOtherNewDocuments;

  @NonNull
  public final ConstraintLayout viewOtherNewPays;

  private FragmentAddNewToUnitBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayoutMoveOut, @NonNull ImageView imageView2,
      @NonNull ImageView imageView30, @NonNull ImageView imageView23, @NonNull ImageView imageView24,
      @NonNull ImageView imageView25, @NonNull ImageView imageView26, @NonNull ImageView imageView27,
      @NonNull ImageView imageView29, @NonNull ImageView imageView28,
      @NonNull ImageView imageView14, @NonNull ImageView imageView17,
      @NonNull ImageView imageView16, @NonNull ImageView imageView19,
      @NonNull ImageView imageView18, @NonNull ImageView imageView20,
      @NonNull ImageView imageView21,
      @NonNull NewToolBarBinding toolNew, @NonNull ConstraintLayout viewAddMember,
      @NonNull ConstraintLayout viewAddStaff, @NonNull ConstraintLayout viewAddVehicle,
      @NonNull ConstraintLayout viewOtherAddLease, @NonNull ConstraintLayout viewOtherComplaints,
      @NonNull ConstraintLayout viewOtherNewDocuments,
      @NonNull ConstraintLayout viewOtherNewPays) {
    this.rootView = rootView;
    this.constraintLayoutMoveOut = constraintLayoutMoveOut;
    this.toolNew = toolNew;
    this.viewAddMember = viewAddMember;
    this.viewAddStaff = viewAddStaff;
    this.viewAddVehicle = viewAddVehicle;
    this.viewOtherAddLease = viewOtherAddLease;
    this.viewOtherComplaints = viewOtherComplaints;
    this.viewOtherNewDocuments = viewOtherNewDocuments;
    this.viewOtherNewPays = viewOtherNewPays;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the already inflated root of this layout and must be a FrameLayout, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentAddNewToUnitBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.constraintLayoutMoveOut;
      ConstraintLayout constraintLayoutMoveOut = rootView.findViewById(id);
      if (constraintLayoutMoveOut == null) {
        break missingId;
      }

      // The sixteen icon ids are checked in this exact order, not in numeric order. If imageView2
      // and imageView14 are both absent, imageView2 is reported because it is tried first.
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView30;
      ImageView imageView30 = rootView.findViewById(id);
      if (imageView30 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = rootView.findViewById(id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = rootView.findViewById(id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = rootView.findViewById(id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = rootView.findViewById(id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = rootView.findViewById(id);
      if (imageView27 == null) {
        break missingId;
      }

      id = R.id.imageView29;
      ImageView imageView29 = rootView.findViewById(id);
      if (imageView29 == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView imageView28 = rootView.findViewById(id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = rootView.findViewById(id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = rootView.findViewById(id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = rootView.findViewById(id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = rootView.findViewById(id);
      if (imageView21 == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class passes this check. A null result is reported
      // under the toolNew id, like the other lookups.
      id = R.id.toolNew;
      View toolNew = rootView.findViewById(id);
      if (toolNew == null) {
        break missingId;
      }
      // The nested bind runs before the seven rows below are checked. If it throws, the exception
      // leaves this method directly, bypassing the missingId report below.
      NewToolBarBinding binding_toolNew = NewToolBarBinding.bind(toolNew);

      // These seven rows are checked only after the toolbar has been bound. If the toolbar binding
      // fails first, a missing row is never reported.
      id = R.id.viewAddMember;
      ConstraintLayout viewAddMember = rootView.findViewById(id);
      if (viewAddMember == null) {
        break missingId;
      }

      id = R.id.viewAddStaff;
      ConstraintLayout viewAddStaff = rootView.findViewById(id);
      if (viewAddStaff == null) {
        break missingId;
      }

      id = R.id.viewAddVehicle;
      ConstraintLayout viewAddVehicle = rootView.findViewById(id);
      if (viewAddVehicle == null) {
        break missingId;
      }

      id = R.id.viewOtherAddLease;
      ConstraintLayout viewOtherAddLease = rootView.findViewById(id);
      if (viewOtherAddLease == null) {
        break missingId;
      }

      id = R.id.viewOtherComplaints;
      ConstraintLayout viewOtherComplaints = rootView.findViewById(id);
      if (viewOtherComplaints == null) {
        break missingId;
      }

      id = R.id.viewOtherNewDocuments;
      ConstraintLayout viewOtherNewDocuments = rootView.findViewById(id);
      if (viewOtherNewDocuments == null) {
        break missingId;
      }

      id = R.id.viewOtherNewPays;
      ConstraintLayout viewOtherNewPays = rootView.findViewById(id);
      if (viewOtherNewPays == null) {
        break missingId;
      }

      // All twenty-five ids were found. The root is cast to FrameLayout, and the nested toolbar
      // binding, not the raw toolbar view, goes to the constructor.
      return new FragmentAddNewToUnitBottomSheetBinding((FrameLayout) rootView,
          constraintLayoutMoveOut, imageView2, imageView30, imageView23, imageView24, imageView25,
          imageView26, imageView27, imageView29, imageView28, imageView14, imageView17, imageView16,
          imageView19, imageView18, imageView20, imageView21, binding_toolNew,
          viewAddMember, viewAddStaff, viewAddVehicle, viewOtherAddLease, viewOtherComplaints,
          viewOtherNewDocuments, viewOtherNewPays);
    }
    // id still holds the lookup that failed. For example, if only viewOtherNewPays is missing, the
    // walk passes twenty-four checks and this resolves the name of R.id.viewOtherNewPays.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
