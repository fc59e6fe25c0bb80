/*
 * Base data binding type for the shimmer placeholder layout. It exposes the ShimmerFrameLayout and
 * resolves a concrete binding for a view through the layout id.
 */
package com.cymevo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerPlaceholderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  protected ShimmerPlaceholderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerFrameLayout = shimmerFrameLayout;
  }

  public static ShimmerPlaceholderLayoutBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component, so callers need not pass one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShimmerPlaceholderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id picks the concrete binding, and the cast assumes the view was inflated from
    // shimmer_placeholder_layout.
    return (ShimmerPlaceholderLayoutBinding)bind(component, view, R.layout.shimmer_placeholder_layout);
  }
}
