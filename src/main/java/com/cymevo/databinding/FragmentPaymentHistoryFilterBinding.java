/*
 * Binds the payment history filter layout into typed references: a radio group of period choices,
 * a custom date range field, two buttons and surrounding header, footer and scroll views. inflate
 * creates the tree from R.layout.fragment_payment_history_filter and passes it to bind. bind finds
 * and casts each required child, throws if one is absent, and hands them all to the private
 * constructor. Only the root, the two buttons, the custom date layout, the date range field and
 * the radio group are kept in fields.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;

public final class FragmentPaymentHistoryFilterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final RelativeLayout customDateLayout;

  @NonNull
  public final EditText dateRange;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Receives sixteen views but stores six. headerText, customRadio, the three fixed radio buttons,
   * closeIcon, scrollView, filterLayout, footerText and the divider are discarded on return.
   */
  private FragmentPaymentHistoryFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText, @NonNull Button buttonDone, @NonNull Button buttonReset,
      @NonNull RadioButton customRadio, @NonNull RelativeLayout customDateLayout,
      @NonNull EditText dateRange, @NonNull View dateRangeDivider, @NonNull ImageView closeIcon,
      @NonNull NestedScrollView scrollView, @NonNull RelativeLayout filterLayout,
      @NonNull RadioButton firstRadio, @NonNull RadioButton secondRadio,
      @NonNull RadioButton thirdRadio, @NonNull RadioGroup radioGroup,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonReset = buttonReset;
    this.customDateLayout = customDateLayout;
    this.dateRange = dateRange;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same contract as the notification test inflate: parent only supplies layout parameters unless
   * attachToParent is true. In that case parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentPaymentHistoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_history_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentHistoryFilterBinding bind(@NonNull View rootView) {
    // Looks up every required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.headerText;
      TextView headerText = (TextView) rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      // Field names and ids differ here. The button under R.id.buttonCancel is stored as
      // buttonDone, and the one under R.id.buttonApply as buttonReset, so go by the ids when
      // wiring click handlers.
      id = R.id.buttonCancel;
      Button buttonDone = (Button) rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonApply;
      Button buttonReset = (Button) rootView.findViewById(id);
      if (buttonReset == null) {
        break missingId;
      }

      // This id comes from the com.razorpay library's R class rather than the app's. The radio
      // button in the layout must therefore carry that library's custom id.
      id = com.razorpay.R.id.custom;
      RadioButton customRadio = (RadioButton) rootView.findViewById(id);
      if (customRadio == null) {
        break missingId;
      }

      id = R.id.customDateLayout;
      RelativeLayout customDateLayout = (RelativeLayout) rootView.findViewById(id);
      if (customDateLayout == null) {
        break missingId;
      }

      id = R.id.dateRange;
      EditText dateRange = (EditText) rootView.findViewById(id);
      if (dateRange == null) {
        break missingId;
      }

      // The divider is found under R.id.btn_rightVoice and is not cast, so any view type with that
      // id passes.
      id = R.id.btn_rightVoice;
      View dateRangeDivider = rootView.findViewById(id);
      if (dateRangeDivider == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = (ImageView) rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout filterLayout = (RelativeLayout) rootView.findViewById(id);
      if (filterLayout == null) {
        break missingId;
      }

      // Three fixed radio buttons are bound under allRecords, bydays6 and bydays12. None of them
      // is kept, so after binding the selection can only be read through radioGroup.
      id = R.id.allRecords;
      RadioButton firstRadio = (RadioButton) rootView.findViewById(id);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.bydays6;
      RadioButton secondRadio = (RadioButton) rootView.findViewById(id);
      if (secondRadio == null) {
        break missingId;
      }

      id = R.id.bydays12;
      RadioButton thirdRadio = (RadioButton) rootView.findViewById(id);
      if (thirdRadio == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = (TextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      return new FragmentPaymentHistoryFilterBinding((RelativeLayout) rootView, headerText,
          buttonDone, buttonReset, customRadio, customDateLayout, dateRange, dateRangeDivider,
          closeIcon, scrollView, filterLayout, firstRadio, secondRadio, thirdRadio, radioGroup,
          footerText);
    }
    // Reached only through a break. id still holds the failed lookup, so the message names the
    // first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
