/*
 * Applies a BlockModel to the row in two steps: setModel stores the model, sets a dirty bit and
 * requests a rebind, and executeBindings later reads the model's name and selection state to write
 * the text, text color and background. The dirty bits are shared state guarded by
 * synchronized(this), and executeBindings snapshots and clears them before touching any view.
 * Construction marks everything dirty, so the first pass runs even if no model is ever set.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public class RSinlgeBlockNameRowBindingImpl extends RSinlgeBlockNameRowBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // 0x1: model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public RSinlgeBlockNameRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array, root in slot 0 and the text view in slot 1, matching
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RSinlgeBlockNameRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.blockName.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues a first pass so the row is painted even while mModel is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1, which loses nothing because
                // 0x2 alone passes the 0x3 test in executeBindings and rereads the model.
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
        boolean variableSet = true;
        // Id 2 is the same id setModel reports through notifyPropertyChanged; any other id returns
        // false and changes nothing.
        if (2 == variableId) {
            setModel((com.cymevo.revamp.directories.memberDirectory.model.BlockModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.cymevo.revamp.directories.memberDirectory.model.BlockModel Model) {
        // No view is touched here; requestRebind defers the work to executeBindings, which reads
        // mModel at that time.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable field is tracked and field
        // changes never trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setModel arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelBlockName = null;
        boolean modelIsSelected = false;
        com.cymevo.revamp.directories.memberDirectory.model.BlockModel model = mModel;
        int textViewColorTextViewAndroidColorMODEL_IS_SELECTED_ISIs141414166655 = 0;
        int rootLayoutColorRootLayoutColorWhiteRootLayoutColorF6f6f6 = 0;

        // With flags 0x1 after setModel, 0x1 & 0x3 is nonzero, so the model is reread; with flags
        // 0 nothing below runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the name null and selection false, so the row gets no text
                // and the unselected colors.
                if (model != null) {
                    // read model.blockName
                    modelBlockName = model.getBlockName();
                    // read model.isSelected()
                    modelIsSelected = model.isSelected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsSelected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                    // read model.isSelected() ? @color/color_141416 : @color/color_7575
                    textViewColorTextViewAndroidColorMODEL_IS_SELECTED_ISIs141414166655 = ((modelIsSelected) ? (getColorFromResource(blockName, R.color.color_141416)) : (getColorFromResource(blockName, R.color.color_7575)));
                    // read model.isSelected() ? @color/white : @color/color_f6f6f6
                    rootLayoutColorRootLayoutColorWhiteRootLayoutColorF6f6f6 = ((modelIsSelected) ? (getColorFromResource(rootLayout, R.color.white)) : (getColorFromResource(rootLayout, R.color.color_f6f6f6)));
        }
        // Example: a selected model gets color_141416 text on a white background, an unselected or
        // null one color_7575 text on color_f6f6f6; Converters wraps the background color as a
        // drawable.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blockName, modelBlockName);
            this.blockName.setTextColor(textViewColorTextViewAndroidColorMODEL_IS_SELECTED_ISIs141414166655);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(rootLayoutColorRootLayoutColorWhiteRootLayoutColorF6f6f6));
        }
    }
}
