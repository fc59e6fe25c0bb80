/*
 * Wraps the activity_add_lease form layout: inflate builds the tree from the layout resource and
 * hands it to bind. bind resolves thirty-two ids in a fixed order and stops at the first missing
 * one with a NullPointerException naming it. The view under toolbar is wrapped in a nested
 * NewToolBarBinding, and every other found view is passed as is. Twenty-six views become public
 * fields and the FrameLayout root is returned by getRoot. linear2, selectUnitRight, textView,
 * txtEndMonth, txtStartMonth and txtTenture1 must be present but are discarded by the constructor.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityAddLeaseBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addSubmit;

  /**
   * editCCode, editFullName and editPhNo are TextInputEditText, while editRent is a plain
   * EditText. Each lookup is cast to its declared type, so a change of widget class in the layout
   * fails bind with ClassCastException.
   */
  @NonNull
  public final TextInputEditText editCCode;

  @NonNull
  public final TextInputEditText editFullName;

  @NonNull
  public final TextInputEditText editPhNo;

  @NonNull
  public final EditText editRent;

  @NonNull
  public final FrameLayout frameStartDropdown;

  @NonNull
  public final FrameLayout linearCCode;

  @NonNull
  public final LinearLayout linearRentPerMonth;

  @NonNull
  public final TextView moneyIcon;

  @NonNull
  public final FrameLayout phNonEdit;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout selectPhoneIcon;

  /**
   * Not a view but the binding of the included toolbar layout; its views are reached through this
   * object.
   */
  @NonNull
  public final NewToolBarBinding toolbar;

  @NonNull
  public final TextView txtEndDate;

  @NonNull
  public final TextView txtRpm;

  @NonNull
  public final TextView txtStartDate;

  @NonNull
  public final TextView txtTenture;

  @NonNull
  public final TextView txtUnitName;

  /**
   * upCCode and upTenure are kept as plain View, so any widget class under these ids is accepted.
   */
  @NonNull
  public final View upCCode;

  @NonNull
  public final View upTenure;

  /**
   * The date, tenure and unit containers are ConstraintLayouts, and viewFullName and
   * viewFullNameBEdit are FrameLayouts; bind casts each lookup to these types.
   */
  @NonNull
  public final ConstraintLayout viewEndDate;

  @NonNull
  public final FrameLayout viewFullName;

  @NonNull
  public final FrameLayout viewFullNameBEdit;

  @NonNull
  public final ConstraintLayout viewSelectUnit;

  @NonNull
  public final ConstraintLayout viewStartDate;

  @NonNull
  public final ConstraintLayout viewTenture;

  /**
   * Parameters are positional and must match bind's argument order exactly; six of them are
   * accepted only so that their presence is enforced, and they are not assigned.
   */
  private ActivityAddLeaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout addSubmit,
      @NonNull TextInputEditText editCCode, @NonNull TextInputEditText editFullName,
      @NonNull TextInputEditText editPhNo, @NonNull EditText editRent,
      @NonNull FrameLayout frameStartDropdown, @NonNull FrameLayout linearCCode,
      @NonNull FrameLayout linear2, @NonNull LinearLayout linearRentPerMonth,
      @NonNull TextView moneyIcon, @NonNull FrameLayout phNonEdit, @NonNull ProgressBar progress,
      @NonNull FrameLayout selectPhoneIcon, @NonNull FrameLayout selectUnitRight,
      @NonNull TextView textView, @NonNull NewToolBarBinding toolbar, @NonNull TextView txtEndDate,
      @NonNull TextView txtEndMonth, @NonNull TextView txtRpm, @NonNull TextView txtStartDate,
      @NonNull TextView txtStartMonth, @NonNull TextView txtTenture, @NonNull TextView txtTenture1,
      @NonNull TextView txtUnitName, @NonNull View upCCode, @NonNull View upTenure,
      @NonNull ConstraintLayout viewEndDate, @NonNull FrameLayout viewFullName,
      @NonNull FrameLayout viewFullNameBEdit, @NonNull ConstraintLayout viewSelectUnit,
      @NonNull ConstraintLayout viewStartDate, @NonNull ConstraintLayout viewTenture) {
    // Only the twenty-six stored views are reachable after binding; the discarded ones can be
    // found again only through getRoot and findViewById.
    this.rootView = rootView;
    this.addSubmit = addSubmit;
    this.editCCode = editCCode;
    this.editFullName = editFullName;
    this.editPhNo = editPhNo;
    this.editRent = editRent;
    this.frameStartDropdown = frameStartDropdown;
    this.linearCCode = linearCCode;
    this.linearRentPerMonth = linearRentPerMonth;
    this.moneyIcon = moneyIcon;
    this.phNonEdit = phNonEdit;
    this.progress = progress;
    this.selectPhoneIcon = selectPhoneIcon;
    this.toolbar = toolbar;
    this.txtEndDate = txtEndDate;
    this.txtRpm = txtRpm;
    this.txtStartDate = txtStartDate;
    this.txtTenture = txtTenture;
    this.txtUnitName = txtUnitName;
    this.upCCode = upCCode;
    this.upTenure = upTenure;
    this.viewEndDate = viewEndDate;
    this.viewFullName = viewFullName;
    this.viewFullNameBEdit = viewFullNameBEdit;
    this.viewSelectUnit = viewSelectUnit;
    this.viewStartDate = viewStartDate;
    this.viewTenture = viewTenture;
  }

  /**
   * Returns the same root that bind searched, which holds every looked-up view.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no parent layout params until the caller attaches
   * it.
   */
  @NonNull
  public static ActivityAddLeaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLeaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the root gets layout params from it without being
    // added twice. addView follows only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_lease, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLeaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the message names the first
      // one reached here.
      id = R.id.addSubmit;
      FrameLayout addSubmit = rootView.findViewById(id);
      if (addSubmit == null) {
        break missingId;
      }

      id = R.id.editCCode;
      TextInputEditText editCCode = rootView.findViewById(id);
      if (editCCode == null) {
        break missingId;
      }

      id = R.id.editFullName;
      TextInputEditText editFullName = rootView.findViewById(id);
      if (editFullName == null) {
        break missingId;
      }

      id = R.id.editPhNo;
      TextInputEditText editPhNo = rootView.findViewById(id);
      if (editPhNo == null) {
        break missingId;
      }

      id = R.id.editRent;
      EditText editRent = rootView.findViewById(id);
      if (editRent == null) {
        break missingId;
      }

      id = R.id.frameStartDropdown;
      FrameLayout frameStartDropdown = rootView.findViewById(id);
      if (frameStartDropdown == null) {
        break missingId;
      }

      id = R.id.linearCCode;
      FrameLayout linearCCode = rootView.findViewById(id);
      if (linearCCode == null) {
        break missingId;
      }

      // linear2 is required but only reaches the constructor, which drops it; removing it from the
      // layout would still break bind.
      id = R.id.linear2;
      FrameLayout linear2 = rootView.findViewById(id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linearRentPerMonth;
      LinearLayout linearRentPerMonth = rootView.findViewById(id);
      if (linearRentPerMonth == null) {
        break missingId;
      }

      id = R.id.moneyIcon;
      TextView moneyIcon = rootView.findViewById(id);
      if (moneyIcon == null) {
        break missingId;
      }

      id = R.id.phNonEdit;
      FrameLayout phNonEdit = rootView.findViewById(id);
      if (phNonEdit == null) {
        break missingId;
      }

      id = R.id.progress;
      // Here progress must be a ProgressBar; the cast to that type fails for any other widget.
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selectPhoneIcon;
      FrameLayout selectPhoneIcon = rootView.findViewById(id);
      if (selectPhoneIcon == null) {
        break missingId;
      }

      // selectUnitRight and textView are required yet not stored, like linear2.
      id = R.id.selectUnitRight;
      FrameLayout selectUnitRight = rootView.findViewById(id);
      if (selectUnitRight == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's view is wrapped at once in its own binding, which is what the toolbar field
      // holds.
      NewToolBarBinding binding_toolbar = NewToolBarBinding.bind(toolbar);

      id = R.id.txtEndDate;
      TextView txtEndDate = rootView.findViewById(id);
      if (txtEndDate == null) {
        break missingId;
      }

      // txtEndMonth, txtStartMonth and txtTenture1 are also checked and then dropped.
      id = R.id.txtEndMonth;
      TextView txtEndMonth = rootView.findViewById(id);
      if (txtEndMonth == null) {
        break missingId;
      }

      id = R.id.txtRpm;
      TextView txtRpm = rootView.findViewById(id);
      if (txtRpm == null) {
        break missingId;
      }

      id = R.id.txtStartDate;
      TextView txtStartDate = rootView.findViewById(id);
      if (txtStartDate == null) {
        break missingId;
      }

      id = R.id.txtStartMonth;
      TextView txtStartMonth = rootView.findViewById(id);
      if (txtStartMonth == null) {
        break missingId;
      }

      id = R.id.txtTenture;
      TextView txtTenture = rootView.findViewById(id);
      if (txtTenture == null) {
        break missingId;
      }

      id = R.id.txtTenture1;
      TextView txtTenture1 = rootView.findViewById(id);
      if (txtTenture1 == null) {
        break missingId;
      }

      id = R.id.txtUnitName;
      TextView txtUnitName = rootView.findViewById(id);
      if (txtUnitName == null) {
        break missingId;
      }

      // upCCode and upTenure are looked up as View, so this step checks only that the id exists.
      id = R.id.upCCode;
      View upCCode = rootView.findViewById(id);
      if (upCCode == null) {
        break missingId;
      }

      id = R.id.upTenure;
      View upTenure = rootView.findViewById(id);
      if (upTenure == null) {
        break missingId;
      }

      id = R.id.viewEndDate;
      ConstraintLayout viewEndDate = rootView.findViewById(id);
      if (viewEndDate == null) {
        break missingId;
      }

      id = R.id.viewFullName;
      FrameLayout viewFullName = rootView.findViewById(id);
      if (viewFullName == null) {
        break missingId;
      }

      id = R.id.viewFullNameBEdit;
      FrameLayout viewFullNameBEdit = rootView.findViewById(id);
      if (viewFullNameBEdit == null) {
        break missingId;
      }

      id = R.id.viewSelectUnit;
      ConstraintLayout viewSelectUnit = rootView.findViewById(id);
      if (viewSelectUnit == null) {
        break missingId;
      }

      id = R.id.viewStartDate;
      ConstraintLayout viewStartDate = rootView.findViewById(id);
      if (viewStartDate == null) {
        break missingId;
      }

      id = R.id.viewTenture;
      ConstraintLayout viewTenture = rootView.findViewById(id);
      if (viewTenture == null) {
        break missingId;
      }

      // binding_toolbar goes in, not the raw toolbar view. The cast needs the root to be a
      // FrameLayout, or ClassCastException is thrown.
      return new ActivityAddLeaseBinding((FrameLayout) rootView, addSubmit, editCCode, editFullName,
          editPhNo, editRent, frameStartDropdown, linearCCode, linear2, linearRentPerMonth,
          moneyIcon, phNonEdit, progress, selectPhoneIcon, selectUnitRight, textView, binding_toolbar,
          txtEndDate, txtEndMonth, txtRpm, txtStartDate, txtStartMonth, txtTenture, txtTenture1,
          txtUnitName, upCCode, upTenure, viewEndDate, viewFullName, viewFullNameBEdit,
          viewSelectUnit, viewStartDate, viewTenture);
    }
    // id still holds the failed lookup's id, which getResourceName turns into the full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
