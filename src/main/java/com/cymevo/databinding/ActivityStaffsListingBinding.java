/*
 * Holds direct references to the views of the staff-listing layout so callers can reach them
 * without repeating lookups. Either inflate overload builds the hierarchy from
 * R.layout.activity_staffs_listing and hands its root to bind. bind finds each required child by
 * ID in a fixed order. If any ID is not found, it throws a NullPointerException naming the first
 * one; otherwise it builds one instance. All fields are final and set once in the private
 * constructor, so every reference points into the same hierarchy that getRoot returns.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ActivityStaffsListingBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it is given to
   * RelativeLayout, so binding a layout with any other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, not as a button, so click listeners are set on this container itself.
   */
  @NonNull
  public final RelativeLayout addStaffBtn;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ShimmerFrameLayout shimmerLoader;

  @NonNull
  public final RelativeLayout emptyListLayout;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final TextView searchLabel;

  @NonNull
  public final RecyclerView staffListRecycler;

  @NonNull
  public final RecyclerView searchedListRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeUpRefresh;

  @NonNull
  public final ProgressBar paginationLoader;

  @NonNull
  public final TextView noContactLabel;

  @NonNull
  public final TextView noContactSubLabel;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null. The
   * parameters follow bind's lookup order, not the order of the field declarations.
   */
  private ActivityStaffsListingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addStaffBtn, @NonNull ImageView backButton,
      @NonNull RelativeLayout emptyListLayout, @NonNull TextView noContactLabel,
      @NonNull TextView noContactSubLabel, @NonNull ImageView imageView,
      @NonNull TextView textView, @NonNull ProgressBar paginationLoader,
      @NonNull EditText searchEdittext, @NonNull TextView searchLabel,
      @NonNull RelativeLayout searchLayout, @NonNull RecyclerView searchedListRecycler,
      @NonNull ShimmerFrameLayout shimmerLoader, @NonNull RecyclerView staffListRecycler,
      @NonNull SwipeRefreshLayout swipeUpRefresh, @NonNull TextView title,
      @NonNull View view, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.addStaffBtn = addStaffBtn;
    this.backButton = backButton;
    this.shimmerLoader = shimmerLoader;
    this.emptyListLayout = emptyListLayout;
    this.searchEdittext = searchEdittext;
    this.searchLabel = searchLabel;
    this.staffListRecycler = staffListRecycler;
    this.searchedListRecycler = searchedListRecycler;
    this.swipeUpRefresh = swipeUpRefresh;
    this.paginationLoader = paginationLoader;
    this.noContactLabel = noContactLabel;
    this.noContactSubLabel = noContactSubLabel;
  }

  /**
   * Returns the top of the bound hierarchy, typed as RelativeLayout. After the one-argument
   * inflate nothing has a parent yet, so the caller must attach or display this view itself.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflated root gets no LayoutParams from a container.
   */
  @NonNull
  public static ActivityStaffsListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityStaffsListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, so bind
    // receives the view it expects. A non-null parent still supplies matching LayoutParams, and
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_staffs_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffsListingBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup returns null and the block is left, id
    // still holds the ID that failed. For example, if back_button is absent, id equals
    // R.id.back_button at the throw and the message names that resource.
    int id;
    // The labeled block gives one exit for every missing view. A successful run returns from
    // inside it, so the code after the block runs only after a break.
    missingId: {
      id = R.id.add_staff_btn;
      // findViewById searches rootView and its descendants. The cast runs before the null test:
      // that is harmless for null, but it throws ClassCastException if the view with this ID has a
      // different type.
      RelativeLayout addStaffBtn = (RelativeLayout) rootView.findViewById(id);
      if (addStaffBtn == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyListLayout;
      RelativeLayout emptyListLayout = (RelativeLayout) rootView.findViewById(id);
      if (emptyListLayout == null) {
        break missingId;
      }

      id = R.id.noContactLabel;
      TextView noContactLabel = (TextView) rootView.findViewById(id);
      if (noContactLabel == null) {
        break missingId;
      }

      id = R.id.noContactSubLabel;
      TextView noContactSubLabel = (TextView) rootView.findViewById(id);
      if (noContactSubLabel == null) {
        break missingId;
      }

      id = R.id.imageView_0d72;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView_0d73;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.pagination_loader;
      ProgressBar paginationLoader = (ProgressBar) rootView.findViewById(id);
      if (paginationLoader == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = (EditText) rootView.findViewById(id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.search_label;
      TextView searchLabel = (TextView) rootView.findViewById(id);
      if (searchLabel == null) {
        break missingId;
      }

      id = R.id.search_layout;
      RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searched_list_recycler;
      RecyclerView searchedListRecycler = (RecyclerView) rootView.findViewById(id);
      if (searchedListRecycler == null) {
        break missingId;
      }

      id = R.id.shimmerLoader;
      ShimmerFrameLayout shimmerLoader = (ShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerLoader == null) {
        break missingId;
      }

      id = R.id.staff_list_recycler;
      RecyclerView staffListRecycler = (RecyclerView) rootView.findViewById(id);
      if (staffListRecycler == null) {
        break missingId;
      }

      id = R.id.swipe_up_refresh;
      SwipeRefreshLayout swipeUpRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeUpRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.collectionHeaderDivider;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ViewStub viewStub = (ViewStub) rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast additionally requires the bound
      // root itself to be a RelativeLayout.
      return new ActivityStaffsListingBinding((RelativeLayout) rootView, addStaffBtn, backButton,
          emptyListLayout, noContactLabel, noContactSubLabel, imageView, textView,
          paginationLoader, searchEdittext, searchLabel, searchLayout, searchedListRecycler,
          shimmerLoader, staffListRecycler, swipeUpRefresh, title, view, viewStub);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message. Lookups stop at the first missing view, so views missing further down are not
    // reported in the same run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
