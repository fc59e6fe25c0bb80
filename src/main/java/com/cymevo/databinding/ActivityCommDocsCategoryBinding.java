/*
 * Binds the document-category layout, a LinearLayout with an included toolbar, a TabLayout and a
 * ViewPager, to typed final fields. bind looks up each part in turn, wraps the toolbar include in
 * its own NewToolBarBinding and builds the object only when all three are found. A missing part
 * ends bind with an exception naming its id.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityCommDocsCategoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewToolBarBinding actionInclude;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityCommDocsCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull NewToolBarBinding actionInclude, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionInclude = actionInclude;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommDocsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommDocsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout's own root, and adds it to the parent
    // afterwards only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_comm_docs_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommDocsCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionInclude;
      View actionInclude = rootView.findViewById(id);
      if (actionInclude == null) {
        break missingId;
      }
      // The nested toolbar binding is built before tabLayout and viewPager are checked, so it runs
      // even when one of those views turns out to be missing.
      NewToolBarBinding binding_actionInclude = NewToolBarBinding.bind(actionInclude);

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All three parts are stored; the root must be a LinearLayout for this cast to succeed.
      return new ActivityCommDocsCategoryBinding((LinearLayout) rootView, binding_actionInclude,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
