/*
 * Binds the salary payment screen's views once and exposes them as typed fields. inflate builds
 * R.layout.activity_salary_payment and passes the root to bind. bind looks up each required ID in
 * order and stops at the first one that is absent. Three areas, the header, the notes and the UPI
 * ID, are included layouts, and bind wraps each of them in a nested binding instead of a plain
 * view. A ViewStub must also be present and untouched when bind runs.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cymevo.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Built only through bind. notesLayout and upiIdLayout share the REditTextComponantBinding type,
 * so each exposes the same inner views for its own copy of that included layout.
 */
public final class ActivitySalaryPaymentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText amountEdittext;

  @NonNull
  public final Chip byCashChip;

  @NonNull
  public final Chip byOnline;

  @NonNull
  public final TextView currencySymbol;

  /**
   * This is a nested binding for the included heading layout rather than a raw view, so its inner
   * views are reached through this field.
   */
  @NonNull
  public final ScreenHeadingLayoutBinding header;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final REditTextComponantBinding notesLayout;

  /**
   * This is typed as a RelativeLayout, not a ProgressBar, so it is a container and callers toggle
   * it as a whole.
   */
  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final REditTextComponantBinding upiIdLayout;

  @NonNull
  public final ImageView userProfile;

  /**
   * Receives views in the same order that bind resolves them. All are non-null, because the
   * constructor runs only after every lookup has succeeded.
   */
  private ActivitySalaryPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText amountEdittext, @NonNull RelativeLayout amountLayout,
      @NonNull Chip byCashChip, @NonNull Chip byOnline, @NonNull ChipGroup chipGroup,
      @NonNull TextView textView, @NonNull TextView currencySymbol,
      @NonNull ScreenHeadingLayoutBinding header, @NonNull View line, @NonNull View line1,
      @NonNull RelativeLayout nameLayout, @NonNull TextView nameTextview,
      @NonNull REditTextComponantBinding notesLayout,
      @NonNull RelativeLayout notesOptionalLayout, @NonNull RelativeLayout progress,
      @NonNull TextView submitBtn, @NonNull REditTextComponantBinding upiIdLayout,
      @NonNull ImageView userProfile, @NonNull ViewStub upiIdView) {
    this.rootView = rootView;
    this.amountEdittext = amountEdittext;
    this.byCashChip = byCashChip;
    this.byOnline = byOnline;
    this.currencySymbol = currencySymbol;
    this.header = header;
    this.nameTextview = nameTextview;
    this.notesLayout = notesLayout;
    this.progress = progress;
    this.submitBtn = submitBtn;
    this.upiIdLayout = upiIdLayout;
    this.userProfile = userProfile;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySalaryPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalaryPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so the returned view is the layout root. The parent is still
    // used to derive the root's layout params.
    View root = inflater.inflate(R.layout.activity_salary_payment, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalaryPaymentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each null result breaks out of this block. Falling through to the return means every
    // required view exists.
    missingId: {
      id = R.id.amount_edittext;
      EditText amountEdittext = rootView.findViewById(id);
      if (amountEdittext == null) {
        break missingId;
      }

      id = R.id.amount_layout;
      RelativeLayout amountLayout = rootView.findViewById(id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.by_cash_chip;
      Chip byCashChip = rootView.findViewById(id);
      if (byCashChip == null) {
        break missingId;
      }

      id = R.id.by_online;
      Chip byOnline = rootView.findViewById(id);
      if (byOnline == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      // Looked up and required like every other view. The ID is used under its name as it stands.
      id = R.id.textView_04c1;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.currency_symbol;
      TextView currencySymbol = rootView.findViewById(id);
      if (currencySymbol == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Binds the included heading layout from its own root. An exception from that nested bind
      // leaves this method before the remaining lookups run.
      ScreenHeadingLayoutBinding binding_header = ScreenHeadingLayoutBinding.bind(header);

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.name_layout;
      RelativeLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextview = rootView.findViewById(id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.notes_layout;
      View notesLayout = rootView.findViewById(id);
      if (notesLayout == null) {
        break missingId;
      }
      // The notes area is bound against its own include root, so its inner views stay separate
      // from those of the UPI ID area even though both use the same binding type.
      REditTextComponantBinding binding_notesLayout = REditTextComponantBinding.bind(notesLayout);

      id = R.id.notes_optional_layout;
      RelativeLayout notesOptionalLayout = rootView.findViewById(id);
      if (notesOptionalLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.upi_id_layout;
      View upiIdLayout = rootView.findViewById(id);
      if (upiIdLayout == null) {
        break missingId;
      }
      // This is the second use of the same nested binding type, this time scoped to the UPI ID
      // include root.
      REditTextComponantBinding binding_upiIdLayout = REditTextComponantBinding.bind(upiIdLayout);

      id = R.id.user_profile;
      ImageView userProfile = rootView.findViewById(id);
      if (userProfile == null) {
        break missingId;
      }

      // Because the view is looked up as a ViewStub, bind must run before the stub is inflated.
      // Inflating removes the stub from the tree, after which this lookup would return null or a
      // view of another type.
      id = R.id.upiIdView;
      ViewStub upiIdView = rootView.findViewById(id);
      if (upiIdView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root raises
      // ClassCastException instead of the missing-view error.
      return new ActivitySalaryPaymentBinding((ConstraintLayout) rootView, amountEdittext,
          amountLayout, byCashChip, byOnline, chipGroup, textView, currencySymbol, binding_header,
          line, line1, nameLayout, nameTextview, binding_notesLayout, notesOptionalLayout,
          progress, submitBtn, binding_upiIdLayout, userProfile, upiIdView);
    }
    // Converts the stored ID to its package:type/entry name. For example, a missing submit button
    // yields a message ending in id/submit_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
