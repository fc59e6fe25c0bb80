/*
 * Holds typed references to the views of the add-vehicle screen layout, so callers can reach them
 * without their own lookups. A caller gets an instance from one of the inflate methods, which
 * build the tree from R.layout.activity_add_vehicle, or from bind when the tree already exists;
 * both routes end in bind. bind looks up every required ID under the root in a fixed order, stops
 * at the first one that is missing and throws with that ID's resource name. Once built, an
 * instance exposes only final fields and getRoot, so it holds no state beyond the views it was
 * given.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAddVehicleBinding {
  /**
   * The inflated root, reachable only through getRoot because this field is private.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout addLayout;

  @NonNull
  public final TextInputEditText editBrand;

  @NonNull
  public final TextInputEditText editDescription;

  @NonNull
  public final TextInputEditText editModel;

  @NonNull
  public final TextInputEditText editNumber;

  @NonNull
  public final TextInputEditText editStickerNumber;

  @NonNull
  public final TextInputEditText editYearRegi;

  @NonNull
  public final RadioButton fourWheelerRadio;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Wraps the included button layout; its inner views are reached through this binding rather than
   * through fields of this class.
   */
  @NonNull
  public final NewButtonBinding includeBtn;

  @NonNull
  public final NewToolBarBinding includeToolBar;

  @NonNull
  public final TextInputEditText mobileNumber;

  @NonNull
  public final LinearLayout parkPlusDetailsLayout;

  @NonNull
  public final TextView resetAction;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextInputEditText secretCode;

  @NonNull
  public final FrameLayout selectUnitDropDown;

  @NonNull
  public final Spinner spinnParkingLot;

  @NonNull
  public final TextInputLayout stickerLayout;

  @NonNull
  public final TextInputEditText tagId;

  @NonNull
  public final RadioButton twoWheelerRadio;

  @NonNull
  public final EditText txtParkingNumber;

  @NonNull
  public final TextView txtUnitName;

  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final TextView updateVehicle;

  @NonNull
  public final FrameLayout viewParkingLot;

  @NonNull
  public final ConstraintLayout viewSelectUnit;

  @NonNull
  public final RadioGroup wheelerRadioGrp;

  private ActivityAddVehicleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat compatLayout, @NonNull FrameLayout addLayout,
      @NonNull TextInputEditText editBrand, @NonNull TextInputEditText editDescription,
      @NonNull TextInputEditText editModel, @NonNull TextInputEditText editNumber,
      @NonNull TextInputEditText editStickerNumber, @NonNull TextInputEditText editYearRegi,
      @NonNull TextView spareTextView1, @NonNull RadioButton fourWheelerRadio,
      @NonNull FrameLayout frameLayout, @NonNull NewButtonBinding includeBtn,
      @NonNull NewToolBarBinding includeToolBar, @NonNull LinearLayout spareLinearLayout1,
      @NonNull LinearLayout spareLinearLayout2, @NonNull LinearLayout spareLinearLayout3,
      @NonNull RelativeLayout spareRelativeLayout1, @NonNull TextInputEditText mobileNumber,
      @NonNull LinearLayout parkPlusDetailsLayout, @NonNull View spareView1,
      @NonNull View spareView2, @NonNull RelativeLayout spareRelativeLayout2,
      @NonNull TextView resetAction, @NonNull LinearLayout rootLayout,
      @NonNull NestedScrollView spareNestedScrollView, @NonNull TextInputEditText secretCode,
      @NonNull FrameLayout selectUnitDropDown, @NonNull Spinner spinnParkingLot,
      @NonNull SwitchWithNoSepratorBinding switchBinding,
      @NonNull TextInputLayout stickerLayout, @NonNull TextInputEditText tagId,
      @NonNull TextView spareTextView2, @NonNull TextView spareTextView3,
      @NonNull RadioButton twoWheelerRadio, @NonNull EditText txtParkingNumber,
      @NonNull TextView txtUnitName, @NonNull LinearLayout updateLayout,
      @NonNull TextView updateVehicle, @NonNull LinearLayout spareLinearLayout4,
      @NonNull FrameLayout viewParkingLot, @NonNull ConstraintLayout spareConstraintLayout,
      @NonNull ConstraintLayout viewSelectUnit, @NonNull RadioGroup wheelerRadioGrp) {
    // rootView is the same object bind received, cast to RelativeLayout; the constructor checks
    // nothing itself, so the non-null guarantees on these fields rest entirely on bind.
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.editBrand = editBrand;
    this.editDescription = editDescription;
    this.editModel = editModel;
    this.editNumber = editNumber;
    this.editStickerNumber = editStickerNumber;
    this.editYearRegi = editYearRegi;
    this.fourWheelerRadio = fourWheelerRadio;
    this.frameLayout = frameLayout;
    this.includeBtn = includeBtn;
    this.includeToolBar = includeToolBar;
    this.mobileNumber = mobileNumber;
    this.parkPlusDetailsLayout = parkPlusDetailsLayout;
    this.resetAction = resetAction;
    this.rootLayout = rootLayout;
    this.secretCode = secretCode;
    this.selectUnitDropDown = selectUnitDropDown;
    this.spinnParkingLot = spinnParkingLot;
    this.stickerLayout = stickerLayout;
    this.tagId = tagId;
    this.twoWheelerRadio = twoWheelerRadio;
    this.txtParkingNumber = txtParkingNumber;
    this.txtUnitName = txtUnitName;
    this.updateLayout = updateLayout;
    this.updateVehicle = updateVehicle;
    this.viewParkingLot = viewParkingLot;
    this.viewSelectUnit = viewSelectUnit;
    this.wheelerRadioGrp = wheelerRadioGrp;
  }

  /**
   * Every public field points to a view inside this tree, so this is the view to pass to
   * setContentView or add to a container.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout attributes on the XML root are not resolved against any container;
   * this is the same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityAddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityAddVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent while leaving attaching to the next step, so the returned view is always the layout's
    // own root and never parent itself.
    View root = inflater.inflate(R.layout.activity_add_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on a tree from any source; rootView must be the layout's RelativeLayout root, or the
   * later casts to RelativeLayout throw ClassCastException.
   */
  @NonNull
  public static ActivityAddVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break out of this labelled block leaves id
    // holding the ID that was not found, and the statements after the block read it to build the
    // message. Checks run in a fixed order and the first missing ID wins: if both editModel and
    // tagId are absent, id is R.id.editModel at the break and only that name is reported.
    missingId: {
      id = R.id.adLayout;
      // findViewById searches rootView and all its descendants; a view with this ID but of a
      // different class fails the cast with ClassCastException instead of reaching the null check.
      LinearLayoutCompat compatLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (compatLayout == null) {
        break missingId;
      }

      id = R.id.addLayout;
      FrameLayout addLayout = (FrameLayout) rootView.findViewById(id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.editBrand;
      TextInputEditText editBrand = (TextInputEditText) rootView.findViewById(id);
      if (editBrand == null) {
        break missingId;
      }

      id = R.id.editDescription;
      TextInputEditText editDescription = (TextInputEditText) rootView.findViewById(id);
      if (editDescription == null) {
        break missingId;
      }

      id = R.id.editModel;
      TextInputEditText editModel = (TextInputEditText) rootView.findViewById(id);
      if (editModel == null) {
        break missingId;
      }

      id = R.id.editNumber;
      TextInputEditText editNumber = (TextInputEditText) rootView.findViewById(id);
      if (editNumber == null) {
        break missingId;
      }

      id = R.id.editStickerNumber;
      TextInputEditText editStickerNumber = (TextInputEditText) rootView.findViewById(id);
      if (editStickerNumber == null) {
        break missingId;
      }

      id = R.id.editYearRegi;
      TextInputEditText editYearRegi = (TextInputEditText) rootView.findViewById(id);
      if (editYearRegi == null) {
        break missingId;
      }

      // This view, like the others with spare names below, must exist for bind to succeed even
      // though no field keeps it.
      id = R.id.edit_vehicleCount;
      TextView spareTextView1 = (TextView) rootView.findViewById(id);
      if (spareTextView1 == null) {
        break missingId;
      }

      id = R.id.fourWheelerRadio;
      RadioButton fourWheelerRadio = (RadioButton) rootView.findViewById(id);
      if (fourWheelerRadio == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.includeBtn;
      View includeBtn = rootView.findViewById(id);
      if (includeBtn == null) {
        break missingId;
      }
      // The included layout's root is handed to its own binding class, so its inner views come
      // through the returned NewButtonBinding rather than through lookups here.
      NewButtonBinding binding_includeBtn = NewButtonBinding.bind(includeBtn);

      id = R.id.includeToolBar;
      View includeToolBar = rootView.findViewById(id);
      if (includeToolBar == null) {
        break missingId;
      }
      NewToolBarBinding binding_includeToolBar = NewToolBarBinding.bind(includeToolBar);

      id = R.id.locationLayout;
      LinearLayout spareLinearLayout1 = (LinearLayout) rootView.findViewById(id);
      if (spareLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout spareLinearLayout2 = (LinearLayout) rootView.findViewById(id);
      if (spareLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.membershipLayout;
      LinearLayout spareLinearLayout3 = (LinearLayout) rootView.findViewById(id);
      if (spareLinearLayout3 == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this constructor slot, so this cast throws
      // ClassCastException if rootView is not a RelativeLayout.
      RelativeLayout spareRelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.mobileNumber;
      TextInputEditText mobileNumber = (TextInputEditText) rootView.findViewById(id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.parkPlusDetailsLayout;
      LinearLayout parkPlusDetailsLayout = (LinearLayout) rootView.findViewById(id);
      if (parkPlusDetailsLayout == null) {
        break missingId;
      }

      id = R.id.parkingSpaceTxt;
      // Looked up as a plain View, so any view class with this ID passes; only its presence
      // matters.
      View spareView1 = rootView.findViewById(id);
      if (spareView1 == null) {
        break missingId;
      }

      id = R.id.parkingTxt;
      View spareView2 = rootView.findViewById(id);
      if (spareView2 == null) {
        break missingId;
      }

      id = R.id.payLayout;
      RelativeLayout spareRelativeLayout2 = (RelativeLayout) rootView.findViewById(id);
      if (spareRelativeLayout2 == null) {
        break missingId;
      }

      id = R.id.resetAction;
      TextView resetAction = (TextView) rootView.findViewById(id);
      if (resetAction == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = (LinearLayout) rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView spareNestedScrollView = (NestedScrollView) rootView.findViewById(id);
      if (spareNestedScrollView == null) {
        break missingId;
      }

      id = R.id.secretCode;
      TextInputEditText secretCode = (TextInputEditText) rootView.findViewById(id);
      if (secretCode == null) {
        break missingId;
      }

      id = R.id.select_unit_dropDown;
      FrameLayout selectUnitDropDown = (FrameLayout) rootView.findViewById(id);
      if (selectUnitDropDown == null) {
        break missingId;
      }

      id = R.id.spinnParkingLot;
      Spinner spinnParkingLot = (Spinner) rootView.findViewById(id);
      if (spinnParkingLot == null) {
        break missingId;
      }

      id = R.id.sticker;
      View sticker = rootView.findViewById(id);
      if (sticker == null) {
        break missingId;
      }
      // The resulting SwitchWithNoSepratorBinding goes to the constructor as switchBinding, which
      // is not assigned to a field.
      SwitchWithNoSepratorBinding binding_sticker = SwitchWithNoSepratorBinding.bind(sticker);

      id = R.id.stickerLayout;
      TextInputLayout stickerLayout = (TextInputLayout) rootView.findViewById(id);
      if (stickerLayout == null) {
        break missingId;
      }

      id = R.id.tagId;
      TextInputEditText tagId = (TextInputEditText) rootView.findViewById(id);
      if (tagId == null) {
        break missingId;
      }

      id = R.id.v_top;
      TextView spareTextView2 = (TextView) rootView.findViewById(id);
      if (spareTextView2 == null) {
        break missingId;
      }

      id = R.id.v_top1;
      TextView spareTextView3 = (TextView) rootView.findViewById(id);
      if (spareTextView3 == null) {
        break missingId;
      }

      id = R.id.twoWheelerRadio;
      RadioButton twoWheelerRadio = (RadioButton) rootView.findViewById(id);
      if (twoWheelerRadio == null) {
        break missingId;
      }

      id = R.id.txt_parking_number;
      EditText txtParkingNumber = (EditText) rootView.findViewById(id);
      if (txtParkingNumber == null) {
        break missingId;
      }

      id = R.id.txtUnitName;
      TextView txtUnitName = (TextView) rootView.findViewById(id);
      if (txtUnitName == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = (LinearLayout) rootView.findViewById(id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.updateVehicle;
      TextView updateVehicle = (TextView) rootView.findViewById(id);
      if (updateVehicle == null) {
        break missingId;
      }

      id = R.id.v_v_parkingLot;
      LinearLayout spareLinearLayout4 = (LinearLayout) rootView.findViewById(id);
      if (spareLinearLayout4 == null) {
        break missingId;
      }

      id = R.id.view_parkingLot;
      FrameLayout viewParkingLot = (FrameLayout) rootView.findViewById(id);
      if (viewParkingLot == null) {
        break missingId;
      }

      id = R.id.view_s;
      ConstraintLayout spareConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (spareConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewSelectUnit;
      ConstraintLayout viewSelectUnit = (ConstraintLayout) rootView.findViewById(id);
      if (viewSelectUnit == null) {
        break missingId;
      }

      id = R.id.wheelerRadioGrp;
      RadioGroup wheelerRadioGrp = (RadioGroup) rootView.findViewById(id);
      if (wheelerRadioGrp == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The argument order must match the
      // constructor's parameter list exactly, because many neighbouring parameters share a type
      // and a swap would still compile.
      return new ActivityAddVehicleBinding((RelativeLayout) rootView, compatLayout, addLayout,
          editBrand, editDescription, editModel, editNumber, editStickerNumber, editYearRegi,
          spareTextView1, fourWheelerRadio, frameLayout, binding_includeBtn, binding_includeToolBar,
          spareLinearLayout1, spareLinearLayout2, spareLinearLayout3, spareRelativeLayout1,
          mobileNumber, parkPlusDetailsLayout, spareView1, spareView2, spareRelativeLayout2,
          resetAction, rootLayout, spareNestedScrollView, secretCode, selectUnitDropDown,
          spinnParkingLot, binding_sticker, stickerLayout, tagId, spareTextView2, spareTextView3,
          twoWheelerRadio, txtParkingNumber, txtUnitName, updateLayout, updateVehicle,
          spareLinearLayout4, viewParkingLot, spareConstraintLayout, viewSelectUnit,
          wheelerRadioGrp);
    }
    // getResourceName turns the int ID into a name of the form package:type/entry, for example one
    // ending in id/editModel, so the message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as a NullPointerException thrown from bind or inflate, not as a
    // later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
