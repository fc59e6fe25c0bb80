package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel;

/**
 * Base type exposing the view of the r_single_unit_name_row layout (the unit's checkable name)
 * and its one variable, a UnitModel. The subclass supplies the binding logic.
 */
public abstract class RSingleUnitNameRowBinding extends ViewDataBinding {
  @NonNull
  public final CompoundButton unitName;

  /**
   * Read only by executeBindings. Assign it through setModel so that the row is marked dirty and
   * rebound.
   */
  @Bindable
  protected UnitModel mModel;

  protected RSingleUnitNameRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompoundButton unitName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unitName = unitName;
  }

  @Nullable
  public UnitModel getModel() {
    return mModel;
  }

  /** Shows the unit's name, checked when the unit is selected. */
  public abstract void setModel(@Nullable UnitModel model);

  @NonNull
  public static RSingleUnitNameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RSingleUnitNameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<RSingleUnitNameRowBinding>inflateInternal(inflater, R.layout.r_single_unit_name_row, root, attachToParent, component);
  }
}
