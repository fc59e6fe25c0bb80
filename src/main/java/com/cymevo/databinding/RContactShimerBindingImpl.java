/*
 * Concrete binding with no variables. The constructor maps views into a four-slot array, passes
 * them to the base class and requests a first rebind. Dirty state lives in mDirtyFlags:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;

public class RContactShimerBindingImpl extends RContactShimerBinding {

  /**
   * sIncludes is null because no included layouts are mapped.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Assigns each id-bearing child a fixed slot, 1 to 3, in the bindings array. Slot 0 is left
    // for the view passed to the base as themeLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.adminImage, 1);
    sViewsWithIds.put(R.id.memberName, 2);
    sViewsWithIds.put(R.id.email, 3);
  }

  public RContactShimerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 4 is the slot count: three from sViewsWithIds plus index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RContactShimerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked. Slots map as adminImage=1,
    // email=3, memberName=2 and themeLayout=0, matching the ids put in sViewsWithIds.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[2]
      , (android.widget.RelativeLayout) bindings[0]
      );
    // themeLayout's tag is cleared here, and setRootTag then records this binding on root.
    this.themeLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only bit 0 marks the single dirty state this binding has. requestRebind then
        // schedules executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so any variableId is accepted and true is returned without
    // storing the value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so executing only clears the flags. hasPendingBindings then
    // returns false until invalidateAll runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
