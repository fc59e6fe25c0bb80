/*
 * Declares the data-binding holder for the retry layout, exposing its error text, enclosing
 * RelativeLayout and retry button. Both bind overloads resolve the binding for an already inflated
 * view through ViewDataBinding's bind with the retry_button_with_message layout id, the
 * one-argument form supplying the default component.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;

public abstract class RetryButtonWithMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout exceptionLayout;

  @NonNull
  public final Button retryButton;

  /**
   * customSecondaryButton arrives first in parameter order but is kept in no field, so callers
   * reach only the three views above.
   */
  protected RetryButtonWithMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button customSecondaryButton, TextView errorMsg,
      RelativeLayout exceptionLayout, Button retryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMsg = errorMsg;
    this.exceptionLayout = exceptionLayout;
    this.retryButton = retryButton;
  }

  public static RetryButtonWithMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RetryButtonWithMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from retry_button_with_message, whose binding class
    // is this type.
    return (RetryButtonWithMessageBinding)bind(component, view, R.layout.retry_button_with_message);
  }
}
