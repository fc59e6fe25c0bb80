/*
 * Binds a row layout that declares no data variables, so this class never writes anything to its
 * views. The constructor maps the view tree into a twelve-slot array and hands the views to the
 * superclass in the order its constructor expects. A binding pass only clears the single dirty bit
 * that the constructor and invalidateAll set.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public class RSingleMemberItemRowBindingImpl extends RSingleMemberItemRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed slot in the bindings array. Slot 0 is kept for the root view and
        // slots 1 to 11 come from here, so the array size in the constructor must be 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewAction, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.imageviewPhoto, 3);
        sViewsWithIds.put(R.id.textViewInvite, 4);
        sViewsWithIds.put(R.id.rootLayout2, 5);
        sViewsWithIds.put(R.id.textviewSms, 6);
        sViewsWithIds.put(R.id.textviewUserType, 7);
        sViewsWithIds.put(R.id.imageViewMember, 8);
        sViewsWithIds.put(R.id.textViewDriveFilecount, 9);
        sViewsWithIds.put(R.id.ownerLayout, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
    }

    public RSingleMemberItemRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RSingleMemberItemRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: slot 8 is passed first
        // and the root from slot 0 goes ninth. The local field count of 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[10]
            , (RecyclerView) bindings[11]
            );
        // setRootTag ties this binding to the root view, and invalidateAll then queues the first
        // pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // this layout declares no variables
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables there is nothing to push to the views, and clearing the flags is
            // what lets hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
