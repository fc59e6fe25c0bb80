/*
 * Concrete binding for the retry layout, which has no bound variables or expressions. Construction
 * maps the root and three id-tagged children into a four-slot array, hands them to the superclass
 * in its parameter order and marks the binding dirty. executeBindings only clears that dirty
 * state, so hasPendingBindings turns false after the first pass and no view is ever written.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public class RetryButtonWithMessageBindingImpl extends RetryButtonWithMessageBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each entry gives a view id its slot in the bindings array; the root takes slot 0, hence
        // the four slots requested below.
        sViewsWithIds.put(R.id.errorMsg, 1);
        sViewsWithIds.put(R.id.retryButton, 2);
        sViewsWithIds.put(R.id.customSecondaryButton, 3);
    }

    public RetryButtonWithMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RetryButtonWithMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, which takes customSecondaryButton from
        // slot 3 first, then errorMsg from 1, the root layout from 0 and retryButton from 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            );
        this.exceptionLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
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
        boolean variableSet = true;
            // No variable is stored, whatever the id, and the result is still true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout has no bound expressions; only the pending state is cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Though declared last, this initializer runs right after the superclass constructor returns
     * and before the constructor body, whose invalidateAll then sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
