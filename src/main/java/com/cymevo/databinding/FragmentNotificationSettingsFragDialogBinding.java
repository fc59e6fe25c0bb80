/*
 * Gives typed access to the views of the notification settings layout: a settings list, a back
 * image, a mail and SMS section, and two included setting rows. bind is the only way to build an
 * instance, and it works on a view tree that already exists. It looks up sixteen IDs in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. The two included
 * rows are wrapped in their own binding objects as they are reached, and the constructor runs only
 * once every lookup has succeeded.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.cymevo.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentNotificationSettingsFragDialogBinding {
  @NonNull
  public final RecyclerView headerSettings;

  @NonNull
  public final ImageView imgBack;

  /**
   * Binding for the included dropdown row found under the ID includeEmailFrequency, which gives
   * access to that row's inner views.
   */
  @NonNull
  public final NotificationSettingDropdownInfoBinding includeEmailFrequency;

  /**
   * Binding for the included switch row found under the ID includeSms.
   */
  @NonNull
  public final NotificationSettingSwitchDescBinding includeSms;

  @NonNull
  public final TextView mailSmsHeader;

  /**
   * Container for the mail and SMS section, with mailSmsHeader as its heading text.
   */
  @NonNull
  public final LinearLayout mailSmsMain;

  private FragmentNotificationSettingsFragDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView appNameLabel, @NonNull RecyclerView headerSettings,
      @NonNull ImageView imgBack, @NonNull NotificationSettingDropdownInfoBinding includeEmailFrequency,
      @NonNull NotificationSettingSwitchDescBinding includeSms, @NonNull TextView mailSmsHeader,
      @NonNull LinearLayout mailSmsMain, @NonNull FrameLayout pushSettings,
      @NonNull ImageView rightArrow, @NonNull View separator,
      @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull LinearLayout textLayout,
      @NonNull LinearLayout textLayout1, @NonNull TextView titleText, @NonNull TextView titleText1,
      @NonNull ConstraintLayout toolbarMain) {
    this.headerSettings = headerSettings;
    this.imgBack = imgBack;
    this.includeEmailFrequency = includeEmailFrequency;
    this.includeSms = includeSms;
    this.mailSmsHeader = mailSmsHeader;
    this.mailSmsMain = mailSmsMain;
  }

  @NonNull
  public static FragmentNotificationSettingsFragDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the null check, so a break carries the first missing ID
    // out of the block. For example, if toolbarMain is the only view absent, all fifteen earlier
    // steps pass and id ends as R.id.toolbarMain.
    missingId: {
      id = R.id.appNameLabel;
      TextView appNameLabel = (TextView) rootView.findViewById(id);
      if (appNameLabel == null) {
        break missingId;
      }

      id = R.id.headerSettings;
      RecyclerView headerSettings = (RecyclerView) rootView.findViewById(id);
      if (headerSettings == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.includeEmailFrequency;
      View includeEmailFrequency = rootView.findViewById(id);
      if (includeEmailFrequency == null) {
        break missingId;
      }
      // This nested bind runs before the lookups that follow it. If that inner layout lacks a
      // required view, the exception names the inner view, and none of the later IDs here are
      // checked.
      NotificationSettingDropdownInfoBinding binding_includeEmailFrequency = NotificationSettingDropdownInfoBinding.bind(includeEmailFrequency);

      id = R.id.includeSms;
      View includeSms = rootView.findViewById(id);
      if (includeSms == null) {
        break missingId;
      }
      NotificationSettingSwitchDescBinding binding_includeSms = NotificationSettingSwitchDescBinding.bind(includeSms);

      id = R.id.mailSmsHeader;
      TextView mailSmsHeader = (TextView) rootView.findViewById(id);
      if (mailSmsHeader == null) {
        break missingId;
      }

      id = R.id.mailSmsMain;
      LinearLayout mailSmsMain = (LinearLayout) rootView.findViewById(id);
      if (mailSmsMain == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // The view found under R.id.frameLayout is held in the local pushSettings; the cast requires
      // it to be a FrameLayout.
      FrameLayout pushSettings = (FrameLayout) rootView.findViewById(id);
      if (pushSettings == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = (ImageView) rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      // Fetched as a plain View, so any view class is accepted under this ID and no cast can fail.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      // A cast to the shimmer library's ShimmerFrameLayout; any other class under this ID throws
      // ClassCastException.
      ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = (LinearLayout) rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.textLayout1;
      LinearLayout textLayout1 = (LinearLayout) rootView.findViewById(id);
      if (textLayout1 == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titleText1;
      TextView titleText1 = (TextView) rootView.findViewById(id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      ConstraintLayout toolbarMain = (ConstraintLayout) rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The root passed to bind must be a
      // FrameLayout, or this cast throws.
      return new FragmentNotificationSettingsFragDialogBinding((FrameLayout) rootView, appNameLabel,
          headerSettings, imgBack, binding_includeEmailFrequency, binding_includeSms, mailSmsHeader,
          mailSmsMain, pushSettings, rightArrow, separator, shimmerFrameLayout, textLayout,
          textLayout1, titleText, titleText1, toolbarMain);
    }
    // getResourceName returns a name in package:type/entry form. For example, a missing
    // appNameLabel produces "Missing required view with ID: <package>:id/appNameLabel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
