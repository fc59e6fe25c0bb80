/*
 * Gives typed access to the notice edit and approve form: back button, three switches, expiry date
 * text and layout, notes text, a progress bar, submit text, a view named viewDisableLayout and a
 * nested retry binding. inflate builds R.layout.activity_edit_approve_notice and hands the root to
 * bind. bind looks up twenty-eight ids in order and binds the retry subtree through
 * RetryButtonWithMessageBinding.bind midway. It throws naming the first id it cannot find. The
 * root is cast to ConstraintLayout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;

public final class ActivityEditApproveNoticeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Filled from the view with id R.id.app_bar_layout, which must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final Switch copyMaintenanceStaffSwitch;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final RelativeLayout expiryLayout;

  @NonNull
  public final Switch flashNoticeSwitch;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final TextView notesText;

  /**
   * Filled from R.id.frameLayout, which must be a ProgressBar in this layout. The group creation
   * binding reads the same id as a FrameLayout. Both work because each binding searches only its
   * own inflated tree.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * Views inside the included retry layout are reached through this nested binding.
   */
  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  @NonNull
  public final TextView selectedAccess;

  @NonNull
  public final Switch specialNoticeSwitch;

  @NonNull
  public final TextView submit;

  /**
   * Declared as a plain View, so any view type with this id qualifies.
   */
  @NonNull
  public final View viewDisableLayout;

  /**
   * Takes twenty-eight views besides the root and keeps fourteen. The rest, such as pickExpiryDate
   * and timeUnitsLayout, must still exist for bind to succeed. Arguments are matched by position,
   * so reordering either list swaps same-typed views without error.
   */
  private ActivityEditApproveNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView date, @NonNull RelativeLayout expiryDateLayout, @NonNull ImageView backButton,
      @NonNull RelativeLayout bottomLayout, @NonNull Switch copyMaintenanceStaffSwitch,
      @NonNull ImageView pickExpiryDate, @NonNull TextView receivedName,
      @NonNull TextView expiryDate, @NonNull TextView receivedDate,
      @NonNull RelativeLayout expiryLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull Switch flashNoticeSwitch, @NonNull TextView residentSelectedAccess,
      @NonNull RelativeLayout inputLayout, @NonNull TextView notesText,
      @NonNull TextView searchResult, @NonNull RelativeLayout selectAccessLayout,
      @NonNull ProgressBar progress, @NonNull RetryButtonWithMessageBinding retryLayout,
      @NonNull RelativeLayout sortPopupLayout, @NonNull TextView selectedAccess,
      @NonNull RelativeLayout timeUnitsLayout, @NonNull Switch specialNoticeSwitch,
      @NonNull TextView submit, @NonNull View timeValueDiv, @NonNull View view,
      @NonNull View viewDisableLayout, @NonNull View view2) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomLayout = bottomLayout;
    this.copyMaintenanceStaffSwitch = copyMaintenanceStaffSwitch;
    this.expiryDate = expiryDate;
    this.expiryLayout = expiryLayout;
    this.flashNoticeSwitch = flashNoticeSwitch;
    this.inputLayout = inputLayout;
    this.notesText = notesText;
    this.progress = progress;
    this.retryLayout = retryLayout;
    this.selectedAccess = selectedAccess;
    this.specialNoticeSwitch = specialNoticeSwitch;
    this.submit = submit;
    this.viewDisableLayout = viewDisableLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditApproveNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot be turned into LayoutParams and are
    // lost.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditApproveNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root rather than the parent, so bind below searches the
    // notice tree. Attaching is done separately.
    View root = inflater.inflate(R.layout.activity_edit_approve_notice, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditApproveNoticeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // id is updated before each lookup. When a check breaks out, id names the first missing view
    // in this order, and nothing after it is examined.
    missingId: {
      id = R.id.accessTitle;
      // The local date comes from R.id.accessTitle.
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.expiryDateLayout;
      RelativeLayout expiryDateLayout = rootView.findViewById(id);
      if (expiryDateLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.copyMaintenanceStaffSwitch;
      Switch copyMaintenanceStaffSwitch = rootView.findViewById(id);
      if (copyMaintenanceStaffSwitch == null) {
        break missingId;
      }

      id = R.id.pickExpiryDate;
      ImageView pickExpiryDate = rootView.findViewById(id);
      if (pickExpiryDate == null) {
        break missingId;
      }

      id = R.id.receivedName;
      TextView receivedName = rootView.findViewById(id);
      if (receivedName == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      TextView expiryDate = rootView.findViewById(id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.receivedDate;
      TextView receivedDate = rootView.findViewById(id);
      if (receivedDate == null) {
        break missingId;
      }

      id = R.id.expiryLayout;
      RelativeLayout expiryLayout = rootView.findViewById(id);
      if (expiryLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.flashNoticeSwitch;
      Switch flashNoticeSwitch = rootView.findViewById(id);
      if (flashNoticeSwitch == null) {
        break missingId;
      }

      id = R.id.filterTv;
      // The local residentSelectedAccess comes from R.id.filterTv.
      TextView residentSelectedAccess = rootView.findViewById(id);
      if (residentSelectedAccess == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      RelativeLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.notesText;
      TextView notesText = rootView.findViewById(id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.searchResult;
      TextView searchResult = rootView.findViewById(id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.selectAccessLayout;
      RelativeLayout selectAccessLayout = rootView.findViewById(id);
      if (selectAccessLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retryLayout;
      // The included retry layout only needs to be present here. Its children are checked by the
      // nested bind on the next line.
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      // The nested bind runs midway through the lookups. If a later id such as layBadges is
      // missing, the retry binding built here is discarded and the exception names that later id.
      RetryButtonWithMessageBinding binding_retryLayout = RetryButtonWithMessageBinding.bind(retryLayout);

      id = R.id.layBadges;
      // The local sortPopupLayout comes from R.id.layBadges.
      RelativeLayout sortPopupLayout = rootView.findViewById(id);
      if (sortPopupLayout == null) {
        break missingId;
      }

      id = R.id.selectedAccess;
      TextView selectedAccess = rootView.findViewById(id);
      if (selectedAccess == null) {
        break missingId;
      }

      id = R.id.timeUnitsLayout;
      RelativeLayout timeUnitsLayout = rootView.findViewById(id);
      if (timeUnitsLayout == null) {
        break missingId;
      }

      id = R.id.specialNoticeSwitch;
      Switch specialNoticeSwitch = rootView.findViewById(id);
      if (specialNoticeSwitch == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.collectionHeaderDivider;
      // The local timeValueDiv comes from R.id.collectionHeaderDivider, and the next lookup fills
      // the local view from R.id.divider3.
      View timeValueDiv = rootView.findViewById(id);
      if (timeValueDiv == null) {
        break missingId;
      }

      id = R.id.divider3;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewDisableLayout;
      View viewDisableLayout = rootView.findViewById(id);
      if (viewDisableLayout == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even after all
      // twenty-eight lookups succeed.
      return new ActivityEditApproveNoticeBinding((ConstraintLayout) rootView, date, expiryDateLayout,
          backButton, bottomLayout, copyMaintenanceStaffSwitch, pickExpiryDate, receivedName,
          expiryDate, receivedDate, expiryLayout, relativeLayout, flashNoticeSwitch,
          residentSelectedAccess, inputLayout, notesText, searchResult, selectAccessLayout,
          progress, binding_retryLayout, sortPopupLayout, selectedAccess, timeUnitsLayout,
          specialNoticeSwitch, submit, timeValueDiv, view, viewDisableLayout, view2);
    }
    // The name comes back in package:type/entry form, so for example a missing submit view is
    // reported with a name ending in id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
