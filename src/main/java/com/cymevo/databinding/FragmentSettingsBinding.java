/*
 * Holds typed references to the views of the settings layout, so callers do not have to look them
 * up again. inflate builds R.layout.fragment_settings and hands the resulting root to bind. bind
 * finds every required view by ID and either returns a populated instance or throws an error
 * naming the first ID it could not find. getRoot gives back the top RelativeLayout. The public
 * fields are final and set once in the private constructor, so an instance keeps referring to the
 * view objects it was bound to.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentSettingsBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. bind casts the supplied view to this type,
   * so a layout whose top element is another class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPost;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final RelativeLayout layoutMediumSMS;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Switch switchBlockUnit;

  @NonNull
  public final Switch switchExcludeDefaulters;

  @NonNull
  public final Switch switchGroup;

  @NonNull
  public final Switch switchMediumApp;

  @NonNull
  public final Switch switchMediumSMS;

  @NonNull
  public final Switch switchScheduleForLater;

  @NonNull
  public final TextView textViewBlockUnit;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewGroup;

  @NonNull
  public final TextView textViewSMSNote;

  @NonNull
  public final TextView textViewTime;

  /**
   * Receives all twenty-two views that bind found, including the ones whose names end in Extra,
   * which get no field. Only the arguments copied below are reachable afterwards, yet bind still
   * requires every one of them, so deleting any from the layout makes bind throw.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonExtra,
      @NonNull Button buttonPost, @NonNull Button buttonExtra2, @NonNull View viewExtra,
      @NonNull View viewExtra2, @NonNull RelativeLayout layoutExtra,
      @NonNull RelativeLayout layoutExtra2, @NonNull ImageButton imageButtonBack,
      @NonNull RelativeLayout layoutMediumSMS, @NonNull ProgressBar progressBar,
      @NonNull Switch switchBlockUnit, @NonNull Switch switchExcludeDefaulters,
      @NonNull Switch switchGroup, @NonNull Switch switchMediumApp, @NonNull Switch switchMediumSMS,
      @NonNull Switch switchScheduleForLater, @NonNull TextView textViewBlockUnit,
      @NonNull TextView textViewDate, @NonNull TextView textViewGroup,
      @NonNull TextView textViewSMSNote, @NonNull TextView textViewTime,
      @NonNull TextView textViewExtra) {
    this.rootView = rootView;
    this.buttonPost = buttonPost;
    this.imageButtonBack = imageButtonBack;
    this.layoutMediumSMS = layoutMediumSMS;
    this.progressBar = progressBar;
    this.switchBlockUnit = switchBlockUnit;
    this.switchExcludeDefaulters = switchExcludeDefaulters;
    this.switchGroup = switchGroup;
    this.switchMediumApp = switchMediumApp;
    this.switchMediumSMS = switchMediumSMS;
    this.switchScheduleForLater = switchScheduleForLater;
    this.textViewBlockUnit = textViewBlockUnit;
    this.textViewDate = textViewDate;
    this.textViewGroup = textViewGroup;
    this.textViewSMSNote = textViewSMSNote;
    this.textViewTime = textViewTime;
  }

  /**
   * Returns the exact view object that was handed to bind, so identity comparisons with the
   * inflated root hold.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot fixed to false, so a given parent only supplies layout parameters
   * and the returned view is the layout's own root rather than the parent. Attaching is then done
   * by hand with addView, so passing true for attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first null, so when several are absent only
   * the earliest in this order is reported. findViewById searches rootView and its descendants,
   * and its result is cast to each local's declared type. A view with the right ID but a different
   * class therefore throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // A break leaves this labeled block, skips the return and falls through to the exception. The
    // success path leaves only through the return at the end of the block.
    missingId: {
      id = R.id.buttonExtra;
      Button buttonExtra = rootView.findViewById(id);
      if (buttonExtra == null) {
        break missingId;
      }

      id = R.id.buttonPost;
      Button buttonPost = rootView.findViewById(id);
      if (buttonPost == null) {
        break missingId;
      }

      id = R.id.buttonExtra2;
      Button buttonExtra2 = rootView.findViewById(id);
      if (buttonExtra2 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.divider2;
      View viewExtra2 = rootView.findViewById(id);
      if (viewExtra2 == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.topBarAdd;
      RelativeLayout layoutExtra2 = rootView.findViewById(id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.layoutMediumSMS;
      RelativeLayout layoutMediumSMS = rootView.findViewById(id);
      if (layoutMediumSMS == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switchBlockUnit;
      Switch switchBlockUnit = rootView.findViewById(id);
      if (switchBlockUnit == null) {
        break missingId;
      }

      id = R.id.switchExcludeDefaulters;
      Switch switchExcludeDefaulters = rootView.findViewById(id);
      if (switchExcludeDefaulters == null) {
        break missingId;
      }

      id = R.id.switchGroup;
      Switch switchGroup = rootView.findViewById(id);
      if (switchGroup == null) {
        break missingId;
      }

      id = R.id.switchMediumApp;
      Switch switchMediumApp = rootView.findViewById(id);
      if (switchMediumApp == null) {
        break missingId;
      }

      id = R.id.switchMediumSMS;
      Switch switchMediumSMS = rootView.findViewById(id);
      if (switchMediumSMS == null) {
        break missingId;
      }

      id = R.id.switchScheduleForLater;
      Switch switchScheduleForLater = rootView.findViewById(id);
      if (switchScheduleForLater == null) {
        break missingId;
      }

      id = R.id.textViewBlockUnit;
      TextView textViewBlockUnit = rootView.findViewById(id);
      if (textViewBlockUnit == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = rootView.findViewById(id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewGroup;
      TextView textViewGroup = rootView.findViewById(id);
      if (textViewGroup == null) {
        break missingId;
      }

      id = R.id.textViewSMSNote;
      TextView textViewSMSNote = rootView.findViewById(id);
      if (textViewSMSNote == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textViewExtra = rootView.findViewById(id);
      if (textViewExtra == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The cast of rootView to
      // RelativeLayout happens only here, so a root of the wrong class is detected only after
      // every child was found.
      return new FragmentSettingsBinding((RelativeLayout) rootView, buttonExtra, buttonPost,
          buttonExtra2, viewExtra, viewExtra2, layoutExtra, layoutExtra2, imageButtonBack,
          layoutMediumSMS, progressBar, switchBlockUnit, switchExcludeDefaulters, switchGroup,
          switchMediumApp, switchMediumSMS, switchScheduleForLater, textViewBlockUnit, textViewDate,
          textViewGroup, textViewSMSNote, textViewTime, textViewExtra);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // back into its package:type/entry form. For example, if switchGroup is absent the message
    // ends in id/switchGroup.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces at bind time as an unchecked exception naming the view, instead of as a
    // null in one of the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
