/*
 * Binds the view tree of R.layout.activity_staff_roles_list to typed final fields, following an
 * inflate-then-bind path. inflate builds the tree detached, optionally adds it to a parent, and
 * bind looks up each required id in a fixed order. The first id that findViewById cannot resolve
 * stops binding with a NullPointerException naming it, so a returned instance always has every
 * field set.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityStaffRolesListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addStaff;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView noContactLabel;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ShimmerFrameLayout shimmerLoader;

  @NonNull
  public final RecyclerView staffRoleListRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeUpRefresh;

  /**
   * Private and reached only from bind, which has already rejected nulls. Arguments must arrive in
   * exactly the order bind passes them, since several share a type.
   */
  private ActivityStaffRolesListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addStaff, @NonNull ImageView backButton,
      @NonNull TextView noContactLabel, @NonNull EditText searchEdittext,
      @NonNull TextView noData, @NonNull RelativeLayout parent,
      @NonNull ShimmerFrameLayout shimmerLoader, @NonNull RecyclerView staffRoleListRecycler,
      @NonNull SwipeRefreshLayout swipeUpRefresh, @NonNull View viewEnable,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.addStaff = addStaff;
    this.backButton = backButton;
    this.noContactLabel = noContactLabel;
    this.searchEdittext = searchEdittext;
    this.shimmerLoader = shimmerLoader;
    this.staffRoleListRecycler = staffRoleListRecycler;
    this.swipeUpRefresh = swipeUpRefresh;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffRolesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffRolesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params. If attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_staff_roles_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffRolesListBinding bind(@NonNull View rootView) {
    // Every view is required; id holds the first one that is missing for the error message.
    int id;
    // Success returns from inside this block. A break jumps past the return to the error path,
    // with id left on the lookup that failed; for example, it holds R.id.noData when the four
    // views before it exist but noData does not.
    missingId: {
      id = R.id.addStaff;
      FloatingActionButton addStaff = rootView.findViewById(id);
      if (addStaff == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.noContactLabel;
      TextView noContactLabel = rootView.findViewById(id);
      if (noContactLabel == null) {
        break missingId;
      }

      id = R.id.searchEdittext;
      EditText searchEdittext = rootView.findViewById(id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.parent;
      RelativeLayout parent = rootView.findViewById(id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.shimmerLoader;
      ShimmerFrameLayout shimmerLoader = rootView.findViewById(id);
      if (shimmerLoader == null) {
        break missingId;
      }

      id = R.id.staffRoleListRecycler;
      RecyclerView staffRoleListRecycler = rootView.findViewById(id);
      if (staffRoleListRecycler == null) {
        break missingId;
      }

      id = R.id.swipeUpRefresh;
      SwipeRefreshLayout swipeUpRefresh = rootView.findViewById(id);
      if (swipeUpRefresh == null) {
        break missingId;
      }

      id = R.id.viewEnable;
      View viewEnable = rootView.findViewById(id);
      if (viewEnable == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // Must resolve to a ViewStub; the assignment throws ClassCastException if another view type
      // holds this id.
      ViewStub viewStub = rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout, so this fails even
      // after every lookup succeeds if it is not.
      return new ActivityStaffRolesListBinding((RelativeLayout) rootView, addStaff, backButton,
          noContactLabel, searchEdittext, noData, parent, shimmerLoader, staffRoleListRecycler,
          swipeUpRefresh, viewEnable, viewStub);
    }
    // Runs only after a break. The message carries the full resource name of the first missing id,
    // not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
