/*
 * Declares the data-binding base for the admin notice list screen: public fields for its views and
 * two nested bindings, plus the abstract setNoticeVM hook. The constructor hands the binding
 * component, root and local field count to ViewDataBinding, then stores each reference. The two
 * nested bindings are registered with setContainedBinding so that each records this binding as its
 * container.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.revamp.dashboard.noticeboard.model.AdminNoticeVM;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Abstract, so instances come from a subclass such as ActivityAdminNoticeListBindingImpl, which
 * resolves each argument from the inflated layout.
 */
public abstract class ActivityAdminNoticeListBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton addNotice;

    @NonNull
    public final RecyclerView approvedList;

    @NonNull
    public final Chip approvedNoticeChip;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ProgressBar paginationLoader;

    @NonNull
    public final Chip pendingNoticeChip;

    @NonNull
    public final RecyclerView pendingNoticeList;

    /**
     * A nested binding for an included layout, not a view, so its own views are reached through
     * its fields.
     */
    @NonNull
    public final RetryButtonWithMessageBinding retryLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ShimmerPlaceholderLayoutBinding shimmerLoader;

    @NonNull
    public final SwipeRefreshLayout swipeUpRefresh;

    @NonNull
    public final TextView textEmpty;

    /**
     * Arguments are matched by position, and several share a type (two Chips, two RecyclerViews,
     * three TextViews and Views), so a wrong order in a caller compiles but mislabels views.
     */
    protected ActivityAdminNoticeListBinding(@Nullable Object _bindingComponent,
            @NonNull View _root, int _localFieldCount, @NonNull FloatingActionButton addNotice,
            @NonNull RecyclerView approvedList, @NonNull Chip approvedNoticeChip,
            @NonNull ImageView backButton, @NonNull ChipGroup categoryLayout,
            @NonNull TextView filter, @NonNull View lineView, @NonNull ProgressBar paginationLoader,
            @NonNull Chip pendingNoticeChip, @NonNull RecyclerView pendingNoticeList,
            @NonNull RetryButtonWithMessageBinding retryLayout,
            @NonNull RelativeLayout rootLayout, @NonNull ShimmerPlaceholderLayoutBinding shimmerLoader,
            @NonNull SwipeRefreshLayout swipeUpRefresh, @NonNull TextView textEmpty,
            @NonNull View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNotice = addNotice;
        this.approvedList = approvedList;
        this.approvedNoticeChip = approvedNoticeChip;
        this.backButton = backButton;
        this.paginationLoader = paginationLoader;
        this.pendingNoticeChip = pendingNoticeChip;
        this.pendingNoticeList = pendingNoticeList;
        this.retryLayout = retryLayout;
        // Registered right after assignment, so the nested binding records this one as its
        // container.
        setContainedBinding(this.retryLayout);
        this.rootLayout = rootLayout;
        this.shimmerLoader = shimmerLoader;
        setContainedBinding(this.shimmerLoader);
        this.swipeUpRefresh = swipeUpRefresh;
        this.textEmpty = textEmpty;
    }

    /**
     * Subclasses decide how the view model is stored and bound.
     */
    public abstract void setNoticeVM(@Nullable AdminNoticeVM noticeVM);
}
