/*
 * Binds the views of the notification test layout into one object of typed references, so fragment
 * code can reach its buttons, switch, progress bars and status texts without repeated lookups.
 * inflate builds the view tree from R.layout.fragment_notification_test and passes it to bind.
 * bind finds each required child by id, checks that it is present, casts it to its widget type and
 * hands all of them to the private constructor. The constructor receives more views than it keeps:
 * afterwards only the public fields and the root from getRoot can be reached. An absent view stops
 * binding with a NullPointerException naming its resource id, so a partly built binding is never
 * returned.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Instances are fixed holders: every field is final and is set once in the constructor, and no
 * method here reassigns a field.
 */
public final class FragmentNotificationTestBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to RelativeLayout, so the layout's top
   * element must be a RelativeLayout, otherwise bind fails with ClassCastException after all
   * lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout batteryOptimizationFixLayout;

  @NonNull
  public final RelativeLayout batteryStatusDesign;

  @NonNull
  public final TextView batteryStatusEnabled;

  @NonNull
  public final ImageView batteryStatusIcon;

  /**
   * A framework Switch, so the element under R.id.enableInAppSetting must be a Switch or a
   * subclass of it, or the cast in bind throws.
   */
  @NonNull
  public final Switch enableInAppSetting;

  @NonNull
  public final TextView fixBatteryOptimizationSetting;

  @NonNull
  public final TextView fixNotificationSetting;

  @NonNull
  public final RelativeLayout fixNotificationSettingLayout;

  @NonNull
  public final RelativeLayout inAppSettingStatusDesign;

  @NonNull
  public final ImageView inAppStatusIcon;

  @NonNull
  public final RelativeLayout inAppStatusMsg;

  @NonNull
  public final TextView inAppStatusValue;

  @NonNull
  public final TextView inAppStatusValueMsg;

  @NonNull
  public final TextView notifEnabled;

  @NonNull
  public final RelativeLayout notifSettingStatusDesign;

  @NonNull
  public final ImageView notifStatusIcon;

  /**
   * Holds the ProgressBar found under R.id.frameLayout rather than under an id named progress.
   * Renaming or retyping that layout element changes or breaks what lands here.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * One of five ProgressBar fields, together with progress, progressConnectivity, progressNotif
   * and sendNotificationProgress. Each is bound to its own id, so each can be shown or hidden
   * independently.
   */
  @NonNull
  public final ProgressBar progressBattery;

  @NonNull
  public final ProgressBar progressConnectivity;

  @NonNull
  public final ProgressBar progressNotif;

  @NonNull
  public final Button reportIssueButton;

  @NonNull
  public final ProgressBar sendNotificationProgress;

  @NonNull
  public final Button sendTestNotificationButton;

  @NonNull
  public final TextView sendingTestLabel;

  @NonNull
  public final RelativeLayout sendingTestLayout;

  @NonNull
  public final ImageView testNotificationSuccessIcon;

  @NonNull
  public final TextView wifeConnected;

  @NonNull
  public final TextView wifiConnectMsg;

  @NonNull
  public final ImageView wifiStatusIcon;

  /**
   * Takes every view that bind located, including four divider Views, but copies only a subset
   * into fields. Views such as batteryOptimizationIcon, notifSettingText, wifiConnectLayout and
   * divider1 to divider4 are dropped when the constructor returns. Many neighbouring parameters
   * share a type, so a swapped argument in bind would still compile. The argument order there must
   * therefore match this list exactly.
   */
  private FragmentNotificationTestBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView batteryOptimizationIcon,
      @NonNull RelativeLayout batteryOptimizationFixLayout,
      @NonNull TextView batteryOptimizationFixText, @NonNull RelativeLayout batteryStatusDesign,
      @NonNull TextView batteryStatusEnabled, @NonNull TextView batteryStatusMessage,
      @NonNull ImageView batteryStatusIcon, @NonNull RelativeLayout batteryStatusLayout,
      @NonNull Switch enableInAppSetting, @NonNull TextView fixBatteryOptimizationSetting,
      @NonNull TextView fixNotificationSetting,
      @NonNull RelativeLayout fixNotificationSettingLayout,
      @NonNull RelativeLayout notifSettingLayout, @NonNull ImageView notifSettingIcon,
      @NonNull TextView notifSettingText, @NonNull RelativeLayout inAppSettingStatusDesign,
      @NonNull ImageView inAppStatusIcon, @NonNull RelativeLayout inAppStatusLayout,
      @NonNull RelativeLayout inAppStatusMsg, @NonNull TextView inAppStatusValue,
      @NonNull TextView inAppStatusValueMsg, @NonNull TextView notifEnabled,
      @NonNull TextView notifEnabledMessage, @NonNull ImageView notifEnabledIcon,
      @NonNull TextView notifEnabledText, @NonNull RelativeLayout notifSettingStatusDesign,
      @NonNull ImageView notifStatusIcon, @NonNull RelativeLayout notifStatusLayout,
      @NonNull ProgressBar progress, @NonNull ProgressBar progressBattery,
      @NonNull ProgressBar progressConnectivity, @NonNull ProgressBar progressNotif,
      @NonNull Button reportIssueButton, @NonNull ProgressBar sendNotificationProgress,
      @NonNull Button sendTestNotificationButton, @NonNull TextView sendingTestLabel,
      @NonNull RelativeLayout sendingTestLayout, @NonNull RelativeLayout testNotificationLayout,
      @NonNull ImageView testNotificationSuccessIcon, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull TextView wifeConnected, @NonNull TextView wifiConnectMsg,
      @NonNull ImageView wifiConnectIcon, @NonNull TextView wifiConnectText,
      @NonNull RelativeLayout wifiConnectLayout, @NonNull ImageView wifiStatusIcon,
      @NonNull RelativeLayout wifiStatusLayout) {
    // Each final field must be assigned exactly once here. A field left out would fail to compile,
    // but a parameter left out is silently discarded.
    this.rootView = rootView;
    this.backButton = backButton;
    this.batteryOptimizationFixLayout = batteryOptimizationFixLayout;
    this.batteryStatusDesign = batteryStatusDesign;
    this.batteryStatusEnabled = batteryStatusEnabled;
    this.batteryStatusIcon = batteryStatusIcon;
    this.enableInAppSetting = enableInAppSetting;
    this.fixBatteryOptimizationSetting = fixBatteryOptimizationSetting;
    this.fixNotificationSetting = fixNotificationSetting;
    this.fixNotificationSettingLayout = fixNotificationSettingLayout;
    this.inAppSettingStatusDesign = inAppSettingStatusDesign;
    this.inAppStatusIcon = inAppStatusIcon;
    this.inAppStatusMsg = inAppStatusMsg;
    this.inAppStatusValue = inAppStatusValue;
    this.inAppStatusValueMsg = inAppStatusValueMsg;
    this.notifEnabled = notifEnabled;
    this.notifSettingStatusDesign = notifSettingStatusDesign;
    this.notifStatusIcon = notifStatusIcon;
    this.progress = progress;
    this.progressBattery = progressBattery;
    this.progressConnectivity = progressConnectivity;
    this.progressNotif = progressNotif;
    this.reportIssueButton = reportIssueButton;
    this.sendNotificationProgress = sendNotificationProgress;
    this.sendTestNotificationButton = sendTestNotificationButton;
    this.sendingTestLabel = sendingTestLabel;
    this.sendingTestLayout = sendingTestLayout;
    this.testNotificationSuccessIcon = testNotificationSuccessIcon;
    this.wifeConnected = wifeConnected;
    this.wifiConnectMsg = wifiConnectMsg;
    this.wifiStatusIcon = wifiStatusIcon;
  }

  /**
   * Returns the RelativeLayout that was passed to bind or created by inflate. The binding never
   * replaces it, so repeated calls give the same view.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false, so parent only supplies layout parameters. The view
   * is added by hand afterwards when attachToParent is true. If attachToParent is true, parent
   * must be non-null, because addView is called on it directly. For example, inflate(inflater,
   * container, false) returns a detached tree that the caller attaches later.
   */
  @NonNull
  public static FragmentNotificationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_test, parent, false);
    // Attaching in a separate step keeps the inflated view as the value handed to bind.
    // LayoutInflater.inflate with attachToRoot true would instead return parent, which bind would
    // then treat as the root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation are shared with bind, so both entry points fail the same way when a
    // view is absent.
    return bind(root);
  }

  /**
   * rootView must be the top RelativeLayout of this layout; its cast happens only in the final
   * constructor call. Each step stores the next id in id before calling findViewById. When a
   * lookup returns null, breaking out of the labelled block therefore leaves id set to the absent
   * view. findViewById searches the whole subtree and returns the first match, so these ids should
   * be unique within the tree.
   */
  @NonNull
  public static FragmentNotificationTestBinding bind(@NonNull View rootView) {
    // Looks up every required view in turn; the first missing one is reported by its id.
    int id;
    // The labelled block works as a forward jump. Any break skips straight to the error path after
    // the block, and only falling through to the return builds a binding.
    missingId: {
      id = R.id.backButton;
      // The cast runs before the null check. A null result casts without error, but a view of
      // another class under this id throws ClassCastException instead of the missing-view error.
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // This lookup, like several others, only checks that the view exists. The constructor does
      // not keep the result.
      id = R.id.batteryOptimizationIcon;
      ImageView batteryOptimizationIcon = (ImageView) rootView.findViewById(id);
      if (batteryOptimizationIcon == null) {
        break missingId;
      }

      id = R.id.batteryOptimizationFixLayout;
      RelativeLayout batteryOptimizationFixLayout = (RelativeLayout) rootView.findViewById(id);
      if (batteryOptimizationFixLayout == null) {
        break missingId;
      }

      id = R.id.batteryOptimizationFixText;
      TextView batteryOptimizationFixText = (TextView) rootView.findViewById(id);
      if (batteryOptimizationFixText == null) {
        break missingId;
      }

      id = R.id.batteryStatusDesign;
      RelativeLayout batteryStatusDesign = (RelativeLayout) rootView.findViewById(id);
      if (batteryStatusDesign == null) {
        break missingId;
      }

      id = R.id.batteryStatusEnabled;
      TextView batteryStatusEnabled = (TextView) rootView.findViewById(id);
      if (batteryStatusEnabled == null) {
        break missingId;
      }

      id = R.id.batteryStatusMessage;
      TextView batteryStatusMessage = (TextView) rootView.findViewById(id);
      if (batteryStatusMessage == null) {
        break missingId;
      }

      id = R.id.batteryStatusIcon;
      ImageView batteryStatusIcon = (ImageView) rootView.findViewById(id);
      if (batteryStatusIcon == null) {
        break missingId;
      }

      id = R.id.batteryStatusLayout;
      RelativeLayout batteryStatusLayout = (RelativeLayout) rootView.findViewById(id);
      if (batteryStatusLayout == null) {
        break missingId;
      }

      id = R.id.enableInAppSetting;
      Switch enableInAppSetting = (Switch) rootView.findViewById(id);
      if (enableInAppSetting == null) {
        break missingId;
      }

      id = R.id.fixBatteryOptimizationSetting;
      TextView fixBatteryOptimizationSetting = (TextView) rootView.findViewById(id);
      if (fixBatteryOptimizationSetting == null) {
        break missingId;
      }

      id = R.id.fixNotificationSetting;
      TextView fixNotificationSetting = (TextView) rootView.findViewById(id);
      if (fixNotificationSetting == null) {
        break missingId;
      }

      id = R.id.fixNotificationSettingLayout;
      RelativeLayout fixNotificationSettingLayout = (RelativeLayout) rootView.findViewById(id);
      if (fixNotificationSettingLayout == null) {
        break missingId;
      }

      id = R.id.notifSettingLayout;
      RelativeLayout notifSettingLayout = (RelativeLayout) rootView.findViewById(id);
      if (notifSettingLayout == null) {
        break missingId;
      }

      id = R.id.notifSettingIcon;
      ImageView notifSettingIcon = (ImageView) rootView.findViewById(id);
      if (notifSettingIcon == null) {
        break missingId;
      }

      id = R.id.notifSettingText;
      TextView notifSettingText = (TextView) rootView.findViewById(id);
      if (notifSettingText == null) {
        break missingId;
      }

      id = R.id.inAppSettingStatusDesign;
      RelativeLayout inAppSettingStatusDesign = (RelativeLayout) rootView.findViewById(id);
      if (inAppSettingStatusDesign == null) {
        break missingId;
      }

      id = R.id.inAppStatusIcon;
      ImageView inAppStatusIcon = (ImageView) rootView.findViewById(id);
      if (inAppStatusIcon == null) {
        break missingId;
      }

      id = R.id.inAppStatusLayout;
      RelativeLayout inAppStatusLayout = (RelativeLayout) rootView.findViewById(id);
      if (inAppStatusLayout == null) {
        break missingId;
      }

      id = R.id.inAppStatusMsg;
      RelativeLayout inAppStatusMsg = (RelativeLayout) rootView.findViewById(id);
      if (inAppStatusMsg == null) {
        break missingId;
      }

      id = R.id.inAppStatusValue;
      TextView inAppStatusValue = (TextView) rootView.findViewById(id);
      if (inAppStatusValue == null) {
        break missingId;
      }

      id = R.id.inAppStatusValueMsg;
      TextView inAppStatusValueMsg = (TextView) rootView.findViewById(id);
      if (inAppStatusValueMsg == null) {
        break missingId;
      }

      id = R.id.notifEnabled;
      TextView notifEnabled = (TextView) rootView.findViewById(id);
      if (notifEnabled == null) {
        break missingId;
      }

      id = R.id.notifEnabledMessage;
      TextView notifEnabledMessage = (TextView) rootView.findViewById(id);
      if (notifEnabledMessage == null) {
        break missingId;
      }

      id = R.id.notifEnabledIcon;
      ImageView notifEnabledIcon = (ImageView) rootView.findViewById(id);
      if (notifEnabledIcon == null) {
        break missingId;
      }

      id = R.id.notifEnabledText;
      TextView notifEnabledText = (TextView) rootView.findViewById(id);
      if (notifEnabledText == null) {
        break missingId;
      }

      id = R.id.notifSettingStatusDesign;
      RelativeLayout notifSettingStatusDesign = (RelativeLayout) rootView.findViewById(id);
      if (notifSettingStatusDesign == null) {
        break missingId;
      }

      id = R.id.notifStatusIcon;
      ImageView notifStatusIcon = (ImageView) rootView.findViewById(id);
      if (notifStatusIcon == null) {
        break missingId;
      }

      id = R.id.notifStatusLayout;
      RelativeLayout notifStatusLayout = (RelativeLayout) rootView.findViewById(id);
      if (notifStatusLayout == null) {
        break missingId;
      }

      // The element under R.id.frameLayout must exist and be a ProgressBar, even though it is
      // stored in the field named progress.
      id = R.id.frameLayout;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBattery;
      ProgressBar progressBattery = (ProgressBar) rootView.findViewById(id);
      if (progressBattery == null) {
        break missingId;
      }

      id = R.id.progressConnectivity;
      ProgressBar progressConnectivity = (ProgressBar) rootView.findViewById(id);
      if (progressConnectivity == null) {
        break missingId;
      }

      id = R.id.progressNotif;
      ProgressBar progressNotif = (ProgressBar) rootView.findViewById(id);
      if (progressNotif == null) {
        break missingId;
      }

      id = R.id.reportIssueButton;
      Button reportIssueButton = (Button) rootView.findViewById(id);
      if (reportIssueButton == null) {
        break missingId;
      }

      id = R.id.sendNotificationProgress;
      ProgressBar sendNotificationProgress = (ProgressBar) rootView.findViewById(id);
      if (sendNotificationProgress == null) {
        break missingId;
      }

      id = R.id.sendTestNotificationButton;
      Button sendTestNotificationButton = (Button) rootView.findViewById(id);
      if (sendTestNotificationButton == null) {
        break missingId;
      }

      id = R.id.sendingTestLabel;
      TextView sendingTestLabel = (TextView) rootView.findViewById(id);
      if (sendingTestLabel == null) {
        break missingId;
      }

      id = R.id.sendingTestLayout;
      RelativeLayout sendingTestLayout = (RelativeLayout) rootView.findViewById(id);
      if (sendingTestLayout == null) {
        break missingId;
      }

      id = R.id.testNotificationLayout;
      RelativeLayout testNotificationLayout = (RelativeLayout) rootView.findViewById(id);
      if (testNotificationLayout == null) {
        break missingId;
      }

      id = R.id.testNotificationSuccessIcon;
      ImageView testNotificationSuccessIcon = (ImageView) rootView.findViewById(id);
      if (testNotificationSuccessIcon == null) {
        break missingId;
      }

      // divider1 is found under R.id.collectionHeaderDivider. Like divider2 to divider4 it is
      // typed as plain View, so any widget class passes, and the constructor checks it but does
      // not keep it.
      id = R.id.collectionHeaderDivider;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      // Looked up under the id spelled R.id.wifeConnected; a layout element must carry exactly
      // that id.
      id = R.id.wifeConnected;
      TextView wifeConnected = (TextView) rootView.findViewById(id);
      if (wifeConnected == null) {
        break missingId;
      }

      id = R.id.wifiConnectMsg;
      TextView wifiConnectMsg = (TextView) rootView.findViewById(id);
      if (wifiConnectMsg == null) {
        break missingId;
      }

      id = R.id.wifiConnectIcon;
      ImageView wifiConnectIcon = (ImageView) rootView.findViewById(id);
      if (wifiConnectIcon == null) {
        break missingId;
      }

      id = R.id.wifiConnectText;
      TextView wifiConnectText = (TextView) rootView.findViewById(id);
      if (wifiConnectText == null) {
        break missingId;
      }

      id = R.id.wifiConnectLayout;
      RelativeLayout wifiConnectLayout = (RelativeLayout) rootView.findViewById(id);
      if (wifiConnectLayout == null) {
        break missingId;
      }

      id = R.id.wifiStatusIcon;
      ImageView wifiStatusIcon = (ImageView) rootView.findViewById(id);
      if (wifiStatusIcon == null) {
        break missingId;
      }

      id = R.id.wifiStatusLayout;
      RelativeLayout wifiStatusLayout = (RelativeLayout) rootView.findViewById(id);
      if (wifiStatusLayout == null) {
        break missingId;
      }

      // The only successful exit. The positional arguments mirror the constructor's parameter
      // order, so adding a view means changing both lists in the same position.
      return new FragmentNotificationTestBinding((RelativeLayout) rootView, backButton,
          batteryOptimizationIcon, batteryOptimizationFixLayout, batteryOptimizationFixText,
          batteryStatusDesign, batteryStatusEnabled, batteryStatusMessage, batteryStatusIcon,
          batteryStatusLayout, enableInAppSetting, fixBatteryOptimizationSetting,
          fixNotificationSetting, fixNotificationSettingLayout, notifSettingLayout, notifSettingIcon,
          notifSettingText, inAppSettingStatusDesign, inAppStatusIcon, inAppStatusLayout,
          inAppStatusMsg, inAppStatusValue, inAppStatusValueMsg, notifEnabled, notifEnabledMessage,
          notifEnabledIcon, notifEnabledText, notifSettingStatusDesign, notifStatusIcon,
          notifStatusLayout, progress, progressBattery, progressConnectivity, progressNotif,
          reportIssueButton, sendNotificationProgress, sendTestNotificationButton, sendingTestLabel,
          sendingTestLayout, testNotificationLayout, testNotificationSuccessIcon, divider1,
          divider2, divider3, divider4, wifeConnected, wifiConnectMsg, wifiConnectIcon,
          wifiConnectText, wifiConnectLayout, wifiStatusIcon, wifiStatusLayout);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName renders it
    // in package:type/name form; for example, an absent back button yields a name ending in
    // id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never receive a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
