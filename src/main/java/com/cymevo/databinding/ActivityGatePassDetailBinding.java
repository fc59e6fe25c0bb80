/*
 * Holds direct references to the views of the activity_gate_pass_detail layout, whose root is a
 * RelativeLayout containing Material Chip and ChipGroup widgets, a NestedScrollView and a
 * RecyclerView. Both inflate methods inflate the layout and finish in bind, which can also be used
 * on a tree inflated elsewhere. bind looks up twenty-seven ids one after another and builds the
 * binding only when every one is present; otherwise the first absent id is reported in a
 * NullPointerException. The constructor receives the root plus those twenty-seven views by
 * position and assigns the public final fields once, so the binding never switches to another
 * tree.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ActivityGatePassDetailBinding {
  /**
   * Returned by getRoot; bind casts the passed view to RelativeLayout, so another root type throws
   * ClassCastException before any field is set.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the constructor parameter named chip, which bind supplies with the view found
   * under the id chip1.
   */
  @NonNull
  public final Chip chip1;

  @NonNull
  public final Chip chip2;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageButton imageButtonMenu;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout layoutAsset;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewImage;

  @NonNull
  public final TextView textViewAssetGroup;

  @NonNull
  public final TextView textViewAssetName;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewGatePassDesc;

  @NonNull
  public final TextView textViewInvitedBy;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPassType;

  /**
   * textViewStatus and textViewStatusExpired are separate views, and both ids must be present for
   * bind to succeed.
   */
  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewStatusExpired;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUnit;

  /**
   * Private, so an instance can only come from bind after all lookups succeed; arguments are
   * matched by position, so adding, removing or reordering a parameter requires the same change in
   * the call at the end of bind.
   */
  private ActivityGatePassDetailBinding(@NonNull RelativeLayout rootView, @NonNull Chip chip,
      @NonNull Chip chip2, @NonNull ChipGroup chipGroup, @NonNull View divider,
      @NonNull RelativeLayout headerLayout, @NonNull ImageButton imageButtonBack,
      @NonNull ImageButton imageButtonEdit, @NonNull ImageButton imageButtonMenu,
      @NonNull ImageView imageViewProfile, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull LinearLayout layoutAsset, @NonNull LinearLayout layoutImage,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewImage, @NonNull TextView textViewAssetGroup,
      @NonNull TextView textViewAssetName, @NonNull TextView textViewDate,
      @NonNull TextView textViewGatePassDesc, @NonNull TextView textViewInvitedBy,
      @NonNull TextView textViewName, @NonNull TextView textViewPassType,
      @NonNull TextView textViewStatus, @NonNull TextView textViewStatusExpired,
      @NonNull TextView textViewTitle, @NonNull TextView textViewUnit) {
    this.rootView = rootView;
    // The parameter is named chip while the field is chip1; the value is the view found under the
    // id chip1.
    this.chip1 = chip;
    this.chip2 = chip2;
    this.chipGroup = chipGroup;
    this.imageButtonBack = imageButtonBack;
    this.imageButtonMenu = imageButtonMenu;
    this.imageViewProfile = imageViewProfile;
    this.layoutAsset = layoutAsset;
    this.layoutImage = layoutImage;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.recyclerViewImage = recyclerViewImage;
    this.textViewAssetGroup = textViewAssetGroup;
    this.textViewAssetName = textViewAssetName;
    this.textViewDate = textViewDate;
    this.textViewGatePassDesc = textViewGatePassDesc;
    this.textViewInvitedBy = textViewInvitedBy;
    this.textViewName = textViewName;
    this.textViewPassType = textViewPassType;
    this.textViewStatus = textViewStatus;
    this.textViewStatusExpired = textViewStatusExpired;
    this.textViewTitle = textViewTitle;
    this.textViewUnit = textViewUnit;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGatePassDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGatePassDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, never by the inflater, so attachToParent true
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_gate_pass_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGatePassDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A failed lookup breaks out of this block, skips the constructor call and leaves id set to
    // the id that was not found, which the code after the block reports.
    missingId: {
      // Lookups run in a fixed order, so when several ids are missing, only the one earliest in
      // this sequence is named in the exception.
      id = R.id.chip1;
      Chip chip1 = rootView.findViewById(id);
      if (chip1 == null) {
        break missingId;
      }

      id = R.id.chip2;
      Chip chip2 = rootView.findViewById(id);
      if (chip2 == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      // The local classDivider is looked up by the id btn_rightSubmit and typed as a plain View,
      // so any view class with that id satisfies the check; it is passed to the divider parameter.
      id = R.id.btn_rightSubmit;
      View classDivider = rootView.findViewById(id);
      if (classDivider == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      // findViewById takes its type from the variable, so a view with this id that is not an
      // ImageButton causes ClassCastException here rather than a null result.
      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButtonEdit;
      ImageButton imageButtonEdit = rootView.findViewById(id);
      if (imageButtonEdit == null) {
        break missingId;
      }

      id = R.id.imageButtonMenu;
      ImageButton imageButtonMenu = rootView.findViewById(id);
      if (imageButtonMenu == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.layoutAsset;
      LinearLayout layoutAsset = rootView.findViewById(id);
      if (layoutAsset == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      LinearLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      // NestedScrollView comes from androidx.core, and the layout must declare that class under
      // this id for the assignment to succeed.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The image list RecyclerView must exist even when the screen has no images to show, because
      // bind fails without it.
      id = R.id.recyclerViewImage;
      RecyclerView recyclerViewImage = rootView.findViewById(id);
      if (recyclerViewImage == null) {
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

      id = R.id.textViewDate;
      TextView textViewDate = rootView.findViewById(id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewGatePassDesc;
      TextView textViewGatePassDesc = rootView.findViewById(id);
      if (textViewGatePassDesc == null) {
        break missingId;
      }

      id = R.id.textViewInvitedBy;
      TextView textViewInvitedBy = rootView.findViewById(id);
      if (textViewInvitedBy == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPassType;
      TextView textViewPassType = rootView.findViewById(id);
      if (textViewPassType == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = rootView.findViewById(id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewStatusExpired;
      TextView textViewStatusExpired = rootView.findViewById(id);
      if (textViewStatusExpired == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUnit;
      TextView textViewUnit = rootView.findViewById(id);
      if (textViewUnit == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null; the arguments follow the
      // constructor's parameter order exactly, with classDivider filling divider.
      return new ActivityGatePassDetailBinding((RelativeLayout) rootView, chip1, chip2, chipGroup,
          classDivider, headerLayout, imageButtonBack, imageButtonEdit, imageButtonMenu,
          imageViewProfile, labelOne, labelTwo, layoutAsset, layoutImage, nestedScrollView,
          progressBar, recyclerViewImage, textViewAssetGroup, textViewAssetName, textViewDate,
          textViewGatePassDesc, textViewInvitedBy, textViewName, textViewPassType,
          textViewStatus, textViewStatusExpired, textViewTitle, textViewUnit);
    }
    // Example message: "Missing required view with ID: com.cymevo:id/textViewUnit" when that
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
