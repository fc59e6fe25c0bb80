/*
 * Abstract ViewDataBinding base that keeps the RelativeLayout themeLayout as a public field and
 * leaves the binding logic to a subclass.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RContactShimerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout themeLayout;

  /**
   * Hands the component, root and field count to ViewDataBinding before storing themeLayout.
   */
  protected RContactShimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView adminImage, TextView email, TextView memberName, RelativeLayout themeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.themeLayout = themeLayout;
  }
}
