/*
 * Wires the members-list screen's views to a data-binding object that has no bound variables of
 * its own and mainly drives its included sub-bindings. The constructor calls mapBindings once to
 * walk the view tree into a 41-slot array, using the include table and id table built in the
 * static block. It then hands the slots to the superclass fields and keeps the container views and
 * nine shimmer placeholder bindings locally. One dirty-flag word, guarded by this object's lock,
 * tracks pending work: invalidateAll sets it and cascades to the children, hasPendingBindings
 * reads it and queries the children, and executeBindings clears it and runs every child.
 */
package com.cymevo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.cymevo.R;

public class ActivityMembersListBindingImpl extends ActivityMembersListBinding {

    /**
     * Describes which layouts are included inside which tagged views: setIncludes(n, ...) says the
     * view in slot n holds the named include layouts, whose bindings go into the listed slots, so
     * the three arrays in each call must have equal length.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot where mapBindings stores that view; views found by id start at
     * slot 13, after the tagged and included slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 41 is the total slot count, covering slots 0 to 40, and must equal the size passed to
        // mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(41);
        // Slot 1 is the RelativeLayout hosting the retry layout, whose binding lands in slot 12
        // and reaches the superclass as retryLayout.
        sIncludes.setIncludes(1, 
            new String[] {"retry_button_with_message"},
            new int[] {12},
            new int[] {com.cymevo.R.layout.retry_button_with_message});
        // Slot 2 is the LinearLayout hosting nine copies of the same shimmer row layout, bound
        // into slots 3 through 11 and kept as mboundView21 to mboundView29 in that order.
        sIncludes.setIncludes(2, 
            new String[] {"r_contact_shimer", "r_contact_shimer", "r_contact_shimer", "r_contact_shimer", "r_contact_shimer", "r_contact_shimer", "r_contact_shimer", "r_contact_shimer", "r_contact_shimer"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11},
            new int[] {com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer, com.cymevo.R.layout.r_contact_shimer});
        // The ids continue numbering after the include slots, so adding an id here means raising
        // the slot count in the include table and in the mapBindings call together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutExtra2, 13);
        sViewsWithIds.put(R.id.backButton, 14);
        sViewsWithIds.put(R.id.searchEdittext, 15);
        sViewsWithIds.put(R.id.filterAction, 16);
        sViewsWithIds.put(R.id.collectionHeaderDivider, 17);
        sViewsWithIds.put(R.id.coordinator, 18);
        sViewsWithIds.put(R.id.appBarSearch, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.ownerLayout, 21);
        sViewsWithIds.put(R.id.cross, 22);
        sViewsWithIds.put(R.id.viewAll, 23);
        sViewsWithIds.put(R.id.textViewQBlockName, 24);
        sViewsWithIds.put(R.id.percentageLabel, 25);
        sViewsWithIds.put(R.id.vaccinationCount, 26);
        sViewsWithIds.put(R.id.totalMember, 27);
        sViewsWithIds.put(R.id.imageView_089c, 28);
        sViewsWithIds.put(R.id.layoutQuarantineInfo, 29);
        sViewsWithIds.put(R.id.textViewQUnitCount, 30);
        sViewsWithIds.put(R.id.textViewQMemberCount, 31);
        sViewsWithIds.put(R.id.layoutFlats, 32);
        sViewsWithIds.put(R.id.textViewSeeAllUnits, 33);
        sViewsWithIds.put(R.id.buttonAddQuarantine, 34);
        sViewsWithIds.put(R.id.searchLabel, 35);
        sViewsWithIds.put(R.id.shimmerLoader, 36);
        sViewsWithIds.put(R.id.memberListRecycler, 37);
        sViewsWithIds.put(R.id.searchedMemberListRecycler, 38);
        sViewsWithIds.put(R.id.noMembersTxt, 39);
        sViewsWithIds.put(R.id.paginationLoader, 40);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView21;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView22;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView23;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView24;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView25;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView26;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView27;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView28;
    @NonNull
    private final com.cymevo.databinding.RContactShimerBinding mboundView29;

    /**
     * Starts with every bit set so the binding counts as dirty even before the constructor's
     * invalidateAll narrows it to the single bit 0x2; zero means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    /**
     * Looks up every view once with mapBindings and passes the filled array to the private
     * constructor, so no view is searched for again after construction.
     */
    public ActivityMembersListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private ActivityMembersListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count given to ViewDataBinding; each cast reads a fixed slot
        // and the argument position decides which superclass field it fills, for example slot 19
        // becomes the app bar and slot 12 the retry layout binding.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[34]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[18]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ProgressBar) bindings[40]
            , (android.widget.TextView) bindings[25]
            , (com.cymevo.databinding.RetryButtonWithMessageBinding) bindings[12]
            , (android.widget.EditText) bindings[15]
            , (android.widget.TextView) bindings[35]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[36]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.view.View) bindings[17]
            );
        // The root and the two container views are located through their tags rather than ids, and
        // their tags are cleared once they are held here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Each shimmer binding is registered with setContainedBinding so it is attached to this
        // binding as its parent.
        this.mboundView21 = (com.cymevo.databinding.RContactShimerBinding) bindings[3];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.cymevo.databinding.RContactShimerBinding) bindings[4];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.cymevo.databinding.RContactShimerBinding) bindings[5];
        setContainedBinding(this.mboundView23);
        this.mboundView24 = (com.cymevo.databinding.RContactShimerBinding) bindings[6];
        setContainedBinding(this.mboundView24);
        this.mboundView25 = (com.cymevo.databinding.RContactShimerBinding) bindings[7];
        setContainedBinding(this.mboundView25);
        this.mboundView26 = (com.cymevo.databinding.RContactShimerBinding) bindings[8];
        setContainedBinding(this.mboundView26);
        this.mboundView27 = (com.cymevo.databinding.RContactShimerBinding) bindings[9];
        setContainedBinding(this.mboundView27);
        this.mboundView28 = (com.cymevo.databinding.RContactShimerBinding) bindings[10];
        setContainedBinding(this.mboundView28);
        this.mboundView29 = (com.cymevo.databinding.RContactShimerBinding) bindings[11];
        setContainedBinding(this.mboundView29);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass, so the children get bound
        // without a caller asking.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because executeBindings clears the same field under the same lock.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // All ten child bindings are invalidated too, since every binding pass here consists only
        // of running the children.
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        mboundView24.invalidateAll();
        mboundView25.invalidateAll();
        mboundView26.invalidateAll();
        mboundView27.invalidateAll();
        mboundView28.invalidateAll();
        mboundView29.invalidateAll();
        retryLayout.invalidateAll();
        // requestRebind schedules executeBindings instead of running it at once, so several
        // invalidations before the next frame lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        if (mboundView24.hasPendingBindings()) {
            return true;
        }
        if (mboundView25.hasPendingBindings()) {
            return true;
        }
        if (mboundView26.hasPendingBindings()) {
            return true;
        }
        if (mboundView27.hasPendingBindings()) {
            return true;
        }
        if (mboundView28.hasPendingBindings()) {
            return true;
        }
        if (mboundView29.hasPendingBindings()) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared before the children run, so an invalidateAll arriving during the
        // pass sets them again and leaves a pass pending instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings immediately, in a fixed order
        // ending with the retry layout.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
        executeBindingsOn(mboundView24);
        executeBindingsOn(mboundView25);
        executeBindingsOn(mboundView26);
        executeBindingsOn(mboundView27);
        executeBindingsOn(mboundView28);
        executeBindingsOn(mboundView29);
        executeBindingsOn(retryLayout);
    }
}
