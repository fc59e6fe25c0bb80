/*
 * Declares the data-binding view holder for the activity_members_list layout. It exposes typed
 * references to the layout's views, including a nested binding for an included retry section.
 * Construction goes through ViewDataBinding: the constructor passes the binding component, root
 * and local field count to the superclass before storing the view references. The static inflate
 * methods create instances through the data binding library for this layout.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Abstract, so callers get instances only through inflate, which hands back the library-created
 * binding for this layout.
 */
public abstract class ActivityMembersListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button buttonAddQuarantine;

  @NonNull
  public final ImageView filterAction;

  @NonNull
  public final LinearLayout layoutQuarantineInfo;

  @NonNull
  public final RecyclerView memberListRecycler;

  @NonNull
  public final TextView noMembersTxt;

  @NonNull
  public final ProgressBar paginationLoader;

  @NonNull
  public final TextView percentageLabel;

  /**
   * Holds a whole binding object for the included retry layout rather than a single view. Its own
   * fields give access to the views inside that section.
   */
  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final TextView searchLabel;

  @NonNull
  public final RecyclerView searchedMemberListRecycler;

  @NonNull
  public final ShimmerFrameLayout shimmerLoader;

  @NonNull
  public final TextView textViewQMemberCount;

  @NonNull
  public final TextView textViewQUnitCount;

  @NonNull
  public final TextView textViewSeeAllUnits;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalMember;

  @NonNull
  public final TextView vaccinationCount;

  /**
   * The first three parameters go straight to ViewDataBinding. The remaining ones are the views
   * resolved for the layout; a subset of them is kept in public fields.
   */
  protected ActivityMembersListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarSearch, ImageView backButton, Button buttonAddQuarantine,
      CoordinatorLayout coordinator, ImageView cross, ImageView filterAction, ImageView imageView,
      LinearLayout layoutFlats, LinearLayout layoutQuarantineInfo, RecyclerView memberListRecycler,
      TextView noMembersTxt, ProgressBar paginationLoader, TextView percentageLabel,
      RetryButtonWithMessageBinding retryLayout, EditText searchEdittext, TextView searchLabel,
      RelativeLayout searchRelayout, RecyclerView searchedMemberListRecycler,
      ShimmerFrameLayout shimmerLoader, TextView textViewQBlockName, TextView textViewQMemberCount,
      TextView textViewQUnitCount, TextView textViewSeeAllUnits, Toolbar toolbar,
      TextView totalMember, TextView vaccinationCount, TextView viewAll,
      RelativeLayout viewSearchField, View viewUnderSearch) {
    // Must run first, since Java requires the superclass constructor before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.buttonAddQuarantine = buttonAddQuarantine;
    this.filterAction = filterAction;
    this.layoutQuarantineInfo = layoutQuarantineInfo;
    this.memberListRecycler = memberListRecycler;
    this.noMembersTxt = noMembersTxt;
    this.paginationLoader = paginationLoader;
    this.percentageLabel = percentageLabel;
    this.retryLayout = retryLayout;
    // Registers the included binding with this one, so the library treats it as part of this
    // binding when pending bindings are executed.
    setContainedBinding(this.retryLayout);
    this.searchEdittext = searchEdittext;
    this.searchLabel = searchLabel;
    this.searchedMemberListRecycler = searchedMemberListRecycler;
    this.shimmerLoader = shimmerLoader;
    this.textViewQMemberCount = textViewQMemberCount;
    this.textViewQUnitCount = textViewQUnitCount;
    this.textViewSeeAllUnits = textViewSeeAllUnits;
    this.toolbar = toolbar;
    this.totalMember = totalMember;
    this.vaccinationCount = vaccinationCount;
  }

  @NonNull
  public static ActivityMembersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, so callers who set none can use this
    // one-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    // Adding it to a view hierarchy is left to the caller.
    return ViewDataBinding.<ActivityMembersListBinding>inflateInternal(inflater, R.layout.activity_members_list, null, false, component);
  }
}
