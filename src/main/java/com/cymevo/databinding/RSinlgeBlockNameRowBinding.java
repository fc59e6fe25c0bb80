/*
 * Declares the typed holder for the block-name row: it keeps the row's text view and root layout
 * plus the current BlockModel, and leaves applying that model to a concrete subclass through
 * setModel. Both inflate overloads create r_sinlge_block_name_row through
 * ViewDataBinding.inflateInternal, which returns the binding attached to the new views.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;
import com.cymevo.revamp.directories.memberDirectory.model.BlockModel;

public abstract class RSinlgeBlockNameRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView blockName;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds the model last passed to setModel; getModel reads it back, and it stays null until a
   * model is set.
   */
  protected BlockModel mModel;

  protected RSinlgeBlockNameRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView blockName, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockName = blockName;
    this.rootLayout = rootLayout;
  }

  public abstract void setModel(@Nullable BlockModel model);

  @Nullable
  public BlockModel getModel() {
    return mModel;
  }

  @NonNull
  public static RSinlgeBlockNameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one to the deprecated
    // overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RSinlgeBlockNameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RSinlgeBlockNameRowBinding>inflateInternal(inflater, R.layout.r_sinlge_block_name_row, root, attachToRoot, component);
  }
}
