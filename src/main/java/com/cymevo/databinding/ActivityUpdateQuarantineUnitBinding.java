/*
 * Gives typed access to the views of the activity_update_quarantine_unit layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required id in a
 * fixed order and hands the views to the private constructor. The first lookup that returns null
 * stops the search, and bind throws a NullPointerException naming that id, so any instance that is
 * returned has every field set. The nested toolbar is exposed through an RToolbarAdminBinding
 * built from the view under R.id.toolbar.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ActivityUpdateQuarantineUnitBinding {
  /**
   * The view given to bind, cast to RelativeLayout. getRoot returns it unchanged, which is what a
   * caller passes to setContentView or adds to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonMarkAsQuarantine;

  @NonNull
  public final EditText editTextNote;

  @NonNull
  public final EditText editTextTotalInfectedMembers;

  @NonNull
  public final LinearLayout layoutBlockUnit;

  @NonNull
  public final LinearLayout layoutEndDate;

  @NonNull
  public final LinearLayout layoutStartDate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Switch switchPositiveMember;

  @NonNull
  public final TextView textViewBlockUnit;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewStartDate;

  /**
   * Holds the wrapper returned by RToolbarAdminBinding.bind, not the raw toolbar view, so the
   * toolbar's children are reached through this object.
   */
  @NonNull
  public final RToolbarAdminBinding toolbar;

  /**
   * Called only from bind, after every argument has been found. Callers cannot build an instance
   * with missing views.
   */
  private ActivityUpdateQuarantineUnitBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonMarkAsQuarantine, @NonNull EditText editTextNote,
      @NonNull EditText editTextTotalInfectedMembers, @NonNull RelativeLayout relativeInfected,
      @NonNull RelativeLayout relativeTotalMember, @NonNull LinearLayout layoutBlockUnit,
      @NonNull LinearLayout layoutEndDate, @NonNull LinearLayout layoutStartDate,
      @NonNull ProgressBar progressBar, @NonNull Switch switchPositiveMember,
      @NonNull TextView textViewBlockUnit, @NonNull TextView textViewEndDate,
      @NonNull TextView textViewStartDate, @NonNull RToolbarAdminBinding toolbar) {
    this.rootView = rootView;
    this.buttonMarkAsQuarantine = buttonMarkAsQuarantine;
    this.editTextNote = editTextNote;
    this.editTextTotalInfectedMembers = editTextTotalInfectedMembers;
    this.layoutBlockUnit = layoutBlockUnit;
    this.layoutEndDate = layoutEndDate;
    this.layoutStartDate = layoutStartDate;
    this.progressBar = progressBar;
    this.switchPositiveMember = switchPositiveMember;
    this.textViewBlockUnit = textViewBlockUnit;
    this.textViewEndDate = textViewEndDate;
    this.textViewStartDate = textViewStartDate;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static ActivityUpdateQuarantineUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateQuarantineUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, with true, LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the root. A given parent still supplies layout
    // params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.activity_update_quarantine_unit, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be inflated from this layout and must itself be a RelativeLayout, or the cast in
   * the return statement throws ClassCastException. findViewById searches rootView and all of its
   * descendants.
   */
  @NonNull
  public static ActivityUpdateQuarantineUnitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that was
      // not found. For example, if layout_endDate is absent, the six lookups before it succeed and
      // id holds R.id.layout_endDate when the block is left.
      id = R.id.button_markAsQuarantine;
      Button buttonMarkAsQuarantine = rootView.findViewById(id);
      if (buttonMarkAsQuarantine == null) {
        break missingId;
      }

      id = R.id.editText_note;
      EditText editTextNote = rootView.findViewById(id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.editText_totalInfectedMembers;
      EditText editTextTotalInfectedMembers = rootView.findViewById(id);
      if (editTextTotalInfectedMembers == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout relativeInfected = rootView.findViewById(id);
      if (relativeInfected == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout relativeTotalMember = rootView.findViewById(id);
      if (relativeTotalMember == null) {
        break missingId;
      }

      id = R.id.layout_blockUnit;
      LinearLayout layoutBlockUnit = rootView.findViewById(id);
      if (layoutBlockUnit == null) {
        break missingId;
      }

      id = R.id.layout_endDate;
      LinearLayout layoutEndDate = rootView.findViewById(id);
      if (layoutEndDate == null) {
        break missingId;
      }

      id = R.id.layout_startDate;
      LinearLayout layoutStartDate = rootView.findViewById(id);
      if (layoutStartDate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switch_positiveMember;
      Switch switchPositiveMember = rootView.findViewById(id);
      if (switchPositiveMember == null) {
        break missingId;
      }

      id = R.id.textView_blockUnit;
      TextView textViewBlockUnit = rootView.findViewById(id);
      if (textViewBlockUnit == null) {
        break missingId;
      }

      id = R.id.textView_endDate;
      TextView textViewEndDate = rootView.findViewById(id);
      if (textViewEndDate == null) {
        break missingId;
      }

      id = R.id.textView_startDate;
      TextView textViewStartDate = rootView.findViewById(id);
      if (textViewStartDate == null) {
        break missingId;
      }

      // The toolbar is first checked as a plain View. Only a non-null view reaches
      // RToolbarAdminBinding.bind.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      RToolbarAdminBinding binding_toolbar = RToolbarAdminBinding.bind(toolbar);

      return new ActivityUpdateQuarantineUnitBinding((RelativeLayout) rootView,
          buttonMarkAsQuarantine, editTextNote, editTextTotalInfectedMembers, relativeInfected,
          relativeTotalMember, layoutBlockUnit, layoutEndDate, layoutStartDate, progressBar,
          switchPositiveMember, textViewBlockUnit, textViewEndDate, textViewStartDate,
          binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message ends in something like id/layout_endDate rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
