/*
 * Binds one UnitModel to a checkable row. setModel stores the model, sets the model-changed bit
 * and asks for a rebind; executeBindings later copies the unit's name and selected flag into the
 * unitName view. The dirty bits in mDirtyFlags are guarded by this object's lock and are taken and
 * cleared in one step, so a change that arrives during a bind is kept for the next pass. The
 * constructor maps the layout's views, clears the root tag and invalidates everything, so the
 * first bind runs even if no model is ever set.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cymevo.R;
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel;

/**
 * Binds one UnitModel to a unit row: the name's text is the unit's name, and it is checked when
 * the unit is selected.
 */
public class RSingleUnitNameRowBindingImpl extends RSingleUnitNameRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The name takes slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.unit_name, 1);
    }
    /**
     * -1 sets every bit, and invalidateAll in the constructor then replaces it with the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public RSingleUnitNameRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the size of the bindings array that mapBindings fills from sViewsWithIds, root
        // included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RSingleUnitNameRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // report.
        super(bindingComponent, root, 0
            , (CompoundButton) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything, 0x1 that the model changed.
                mDirtyFlags = 0x2L;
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
        // Only variable id 2 (BR.model) is accepted.
        if (2 == variableId) {
            setModel((UnitModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable UnitModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that the model property changed before the rebind is
        // scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock means a setModel during the rest of this pass
            // sets a fresh bit and schedules another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        UnitModel model = mModel;
        String modelUnitName = null;
        boolean modelIsSelected = false;
        // 0x3 covers both bits, so a full invalidate (0x2) and a new model (0x1) take the same
        // path; setModel right after construction gives 0x3 and still updates the view once.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves the name empty and unchecked.
            if (model != null) {
                modelUnitName = model.getUnitName();
                modelIsSelected = model.isSelected();
            }
            TextViewBindingAdapter.setText(unitName, modelUnitName);
            CompoundButtonBindingAdapter.setChecked(unitName, modelIsSelected);
        }
    }
}
