/*
 * Concrete binding for the admin notice list layout. It resolves views into a 17-slot array
 * through mapBindings and tracks pending work in a dirty-flag word. The static tables tell
 * mapBindings where each id'd view and each included layout goes, and the private constructor
 * casts those slots into the base fields. invalidateAll, hasPendingBindings and executeBindings
 * each act on this binding's flags under its own lock, then forward the same call to shimmerLoader
 * and retryLayout.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;

public class ActivityAdminNoticeListBindingImpl extends ActivityAdminNoticeListBinding {

    /**
     * setIncludes(0, …) says the view in slot 0, constraintRoot, holds the
     * retry_button_with_message include, stored in slot 3. setIncludes(1, …) places
     * shimmer_placeholder_layout inside slot 1, rootLayout, at slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 17 matches the slot count passed to mapBindings, and slots 0 to 16 are all filled below
        // or by includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"retry_button_with_message"},
            new int[] {3},
            new int[] {com.cymevo.R.layout.retry_button_with_message});
        sIncludes.setIncludes(1, 
            new String[] {"shimmer_placeholder_layout"},
            new int[] {2},
            new int[] {com.cymevo.R.layout.shimmer_placeholder_layout});
        // Maps view ids to slots, for views found by id rather than by binding tag. For example,
        // R.id.addNotice goes to slot 16, which the constructor casts to FloatingActionButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backButton, 4);
        sViewsWithIds.put(R.id.listLabel, 5);
        sViewsWithIds.put(R.id.noticeBoard, 6);
        sViewsWithIds.put(R.id.categoryLayout, 7);
        sViewsWithIds.put(R.id.pendingNoticeChip, 8);
        sViewsWithIds.put(R.id.approvedNoticeChip, 9);
        sViewsWithIds.put(R.id.lineView, 10);
        sViewsWithIds.put(R.id.textEmpty, 11);
        sViewsWithIds.put(R.id.swipeUpRefresh, 12);
        sViewsWithIds.put(R.id.pendingNoticeList, 13);
        sViewsWithIds.put(R.id.approvedList, 14);
        sViewsWithIds.put(R.id.paginationLoader, 15);
        sViewsWithIds.put(R.id.addNotice, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public ActivityAdminNoticeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAdminNoticeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count. The slot order here must follow the base constructor's
        // parameters; for example, slot 1 becomes rootLayout and slot 6 the trailing view
        // argument.
        super(bindingComponent, root, 2
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.google.android.material.chip.Chip) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.chip.ChipGroup) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[10]
            , (android.widget.ProgressBar) bindings[15]
            , (com.google.android.material.chip.Chip) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.cymevo.databinding.RetryButtonWithMessageBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.cymevo.databinding.ShimmerPlaceholderLayoutBinding) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[6]
            );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings relied on in slots 0 and 1, so those views keep no
        // layout tag. setRootTag then ties root to this binding.
        this.constraintRoot.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty and a rebind requested, so the first frame runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value. Any nonzero value makes hasPendingBindings
                // return true until executeBindings clears it.
                mDirtyFlags = 0x8L;
        }
        // Included bindings keep their own flags, so they are invalidated separately before the
        // rebind request.
        shimmerLoader.invalidateAll();
        retryLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending work here, even when this
        // binding's own flags are zero.
        if (shimmerLoader.hasPendingBindings()) {
            return true;
        }
        if (retryLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setNoticeVM(@Nullable com.cymevo.revamp.dashboard.noticeboard.model.AdminNoticeVM NoticeVM) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Flags are cleared under the lock before the nested bindings run, so an invalidateAll that
     * arrives meanwhile sets them again rather than being lost.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(shimmerLoader);
        executeBindingsOn(retryLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
