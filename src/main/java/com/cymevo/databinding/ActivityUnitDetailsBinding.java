/*
 * Binds the views of R.layout.activity_unit_details, rooted at a CoordinatorLayout, into final
 * fields of one object. The static inflate methods create the hierarchy and delegate to bind. bind
 * resolves every required ID in turn, stops at the first one it cannot find, and throws a
 * NullPointerException naming it. On success the private constructor stores the references, and
 * getRoot returns the top view.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityUnitDetailsBinding {
  /**
   * Exposed only through getRoot; bind casts the supplied view to CoordinatorLayout, so a
   * different root type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView imgBack;

  /**
   * tabLayout and viewpager are looked up independently; bind only checks that both exist and does
   * not connect them to each other.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txtMembers;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtStaffs;

  @NonNull
  public final TextView txtVehicle;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Reachable only through bind, which passes every view it found in lookup order, each already
   * checked for null.
   */
  private ActivityUnitDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imgBack, @NonNull ImageView imageView1,
      @NonNull FrameLayout frameLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView txtMembers, @NonNull TextView txtName, @NonNull TextView txtStaffs,
      @NonNull TextView txtVehicle, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.tabLayout = tabLayout;
    this.txtMembers = txtMembers;
    this.txtName = txtName;
    this.txtStaffs = txtStaffs;
    this.txtVehicle = txtVehicle;
    this.viewpager = viewpager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root itself; addView
    // attaches it afterwards when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_unit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break out of the labeled block leaves the failing ID here
    // for the error message.
    int id;
    missingId: {
      // The order of the lookups decides only which missing ID is reported when several are
      // absent; a successful bind is unaffected by it.
      id = R.id.imageView_08dc;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imageView1_0928;
      ImageView imageView1 = (ImageView) rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txt_members;
      TextView txtMembers = (TextView) rootView.findViewById(id);
      if (txtMembers == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = (TextView) rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_staffs;
      TextView txtStaffs = (TextView) rootView.findViewById(id);
      if (txtStaffs == null) {
        break missingId;
      }

      id = R.id.txt_vehicle;
      TextView txtVehicle = (TextView) rootView.findViewById(id);
      if (txtVehicle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; the root cast happens here, after all
      // children were found.
      return new ActivityUnitDetailsBinding((CoordinatorLayout) rootView, imageView, imgBack,
          imageView1, frameLayout, tabLayout, txtMembers, txtName, txtStaffs, txtVehicle,
          viewpager);
    }
    // The resource name of the first missing ID goes into the exception message; nothing after
    // this point returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
