/*
 * Binds the views of the activity_admin_edit_gate_pass layout to typed final fields, so an
 * activity can reach them without doing its own lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds each required id in turn and throws on the first one
 * that is absent; otherwise it passes every view it found to the private constructor. Only part of
 * what bind finds is kept as public fields, and the rest is checked for presence and then dropped.
 * The object holds no other state, and its fields never change after construction.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Instances come only from bind because the constructor is private, so every field of a binding is
 * set to a view found under its root.
 */
public final class ActivityAdminEditGatePassBinding {
  /**
   * This is the root of the inflated layout, returned by getRoot. bind casts it to LinearLayout,
   * so a layout whose top element is of another type fails with ClassCastException once all
   * lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddPhoto;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final EditText editTextDesc;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout layoutAssetGroup;

  @NonNull
  public final LinearLayout layoutAssetName;

  @NonNull
  public final LinearLayout layoutMaintenanceStaff;

  @NonNull
  public final RelativeLayout layoutMedia;

  @NonNull
  public final LinearLayout layoutServiceStaff;

  @NonNull
  public final LinearLayout layoutVisitor;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Switch switchMainStaff;

  @NonNull
  public final Switch switchServiceStaff;

  @NonNull
  public final Switch switchVisitors;

  @NonNull
  public final TextView textViewAssetGroup;

  @NonNull
  public final TextView textViewAssetName;

  /**
   * This field is typed LinearLayout, not TextView, to match the element with id textView_empty.
   * Its type here, in the constructor and in bind must change together with that element.
   */
  @NonNull
  public final LinearLayout textViewEmpty;

  @NonNull
  public final TextView textViewGatePassType;

  @NonNull
  public final TextView textViewIssueTo;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Takes every view that bind found, in bind's lookup order, but stores only those with a
   * matching field. footer, header, linearLayout, imageButtonBackground, layoutBottom,
   * layoutPageContent and scrollView must still exist in the layout, or bind fails.
   */
  private ActivityAdminEditGatePassBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddPhoto, @NonNull Button buttonDone, @NonNull View footer,
      @NonNull EditText editTextDesc, @NonNull RelativeLayout header, @NonNull RelativeLayout linearLayout,
      @NonNull ImageButton imageButtonBack, @NonNull ImageButton imageButtonBackground,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout layoutAssetGroup,
      @NonNull LinearLayout layoutAssetName, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutMaintenanceStaff, @NonNull RelativeLayout layoutMedia,
      @NonNull LinearLayout layoutPageContent, @NonNull LinearLayout layoutServiceStaff,
      @NonNull LinearLayout layoutVisitor, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull Switch switchMainStaff,
      @NonNull Switch switchServiceStaff, @NonNull Switch switchVisitors,
      @NonNull TextView textViewAssetGroup, @NonNull TextView textViewAssetName,
      @NonNull LinearLayout textViewEmpty, @NonNull TextView textViewGatePassType,
      @NonNull TextView textViewIssueTo, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonAddPhoto = buttonAddPhoto;
    this.buttonDone = buttonDone;
    this.editTextDesc = editTextDesc;
    this.imageButtonBack = imageButtonBack;
    this.imageViewProfile = imageViewProfile;
    this.layoutAssetGroup = layoutAssetGroup;
    this.layoutAssetName = layoutAssetName;
    this.layoutMaintenanceStaff = layoutMaintenanceStaff;
    this.layoutMedia = layoutMedia;
    this.layoutServiceStaff = layoutServiceStaff;
    this.layoutVisitor = layoutVisitor;
    this.progressBar = progressBar;
    this.switchMainStaff = switchMainStaff;
    this.switchServiceStaff = switchServiceStaff;
    this.switchVisitors = switchVisitors;
    this.textViewAssetGroup = textViewAssetGroup;
    this.textViewAssetName = textViewAssetName;
    this.textViewEmpty = textViewEmpty;
    this.textViewGatePassType = textViewGatePassType;
    this.textViewIssueTo = textViewIssueTo;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Returns the view that was given to bind, the top of the tree that every field lies under.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root starts detached and its layout_ attributes have no parent
   * layout to produce LayoutParams until it is added to one.
   */
  @NonNull
  public static ActivityAdminEditGatePassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminEditGatePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent can still supply LayoutParams for the
    // root, then attaches by hand only when asked. Passing true with a null parent fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_admin_edit_gate_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating checks nothing by itself; bind is what verifies that every required id is present.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, not only on one inflated here, because
   * findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static ActivityAdminEditGatePassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves the failing id in id. The order
    // decides which id is reported when several are missing: if both buttonDone and editText_desc
    // are absent, buttonDone is reported because it is checked first.
    missingId: {
      id = R.id.buttonAddPhoto;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment instead of breaking out as missing.
      Button buttonAddPhoto = rootView.findViewById(id);
      if (buttonAddPhoto == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      // The local footer is found by id btn_rightSubmit, header by filterLayout and linearLayout
      // by gestureRightLayout1. The R.id, not the local name, ties each one to the layout.
      id = R.id.btn_rightSubmit;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.editText_desc;
      EditText editTextDesc = rootView.findViewById(id);
      if (editTextDesc == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.imageButton_background;
      ImageButton imageButtonBackground = rootView.findViewById(id);
      if (imageButtonBackground == null) {
        break missingId;
      }

      id = R.id.imageView_profile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.layout_assetGroup;
      LinearLayout layoutAssetGroup = rootView.findViewById(id);
      if (layoutAssetGroup == null) {
        break missingId;
      }

      id = R.id.layout_assetName;
      LinearLayout layoutAssetName = rootView.findViewById(id);
      if (layoutAssetName == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_maintenanceStaff;
      LinearLayout layoutMaintenanceStaff = rootView.findViewById(id);
      if (layoutMaintenanceStaff == null) {
        break missingId;
      }

      id = R.id.layout_media;
      RelativeLayout layoutMedia = rootView.findViewById(id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layout_pageContent;
      LinearLayout layoutPageContent = rootView.findViewById(id);
      if (layoutPageContent == null) {
        break missingId;
      }

      id = R.id.layout_serviceStaff;
      LinearLayout layoutServiceStaff = rootView.findViewById(id);
      if (layoutServiceStaff == null) {
        break missingId;
      }

      id = R.id.layout_visitor;
      LinearLayout layoutVisitor = rootView.findViewById(id);
      if (layoutVisitor == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switch_mainStaff;
      Switch switchMainStaff = rootView.findViewById(id);
      if (switchMainStaff == null) {
        break missingId;
      }

      id = R.id.switch_serviceStaff;
      Switch switchServiceStaff = rootView.findViewById(id);
      if (switchServiceStaff == null) {
        break missingId;
      }

      id = R.id.switch_visitors;
      Switch switchVisitors = rootView.findViewById(id);
      if (switchVisitors == null) {
        break missingId;
      }

      id = R.id.textView_assetGroup;
      TextView textViewAssetGroup = rootView.findViewById(id);
      if (textViewAssetGroup == null) {
        break missingId;
      }

      id = R.id.textView_assetName;
      TextView textViewAssetName = rootView.findViewById(id);
      if (textViewAssetName == null) {
        break missingId;
      }

      id = R.id.textView_empty;
      LinearLayout textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textView_gatePassType;
      TextView textViewGatePassType = rootView.findViewById(id);
      if (textViewGatePassType == null) {
        break missingId;
      }

      id = R.id.textView_issueTo;
      TextView textViewIssueTo = rootView.findViewById(id);
      if (textViewIssueTo == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast of rootView is the last
      // check that can fail.
      return new ActivityAdminEditGatePassBinding((LinearLayout) rootView, buttonAddPhoto,
          buttonDone, footer, editTextDesc, header, linearLayout, imageButtonBack,
          imageButtonBackground, imageViewProfile, layoutAssetGroup, layoutAssetName, layoutBottom,
          layoutMaintenanceStaff, layoutMedia, layoutPageContent, layoutServiceStaff, layoutVisitor,
          progressBar, scrollView, switchMainStaff, switchServiceStaff, switchVisitors,
          textViewAssetGroup, textViewAssetName, textViewEmpty, textViewGatePassType,
          textViewIssueTo, textViewTitle);
    }
    // Turns the stored id back into its full resource name, such as package:id/editText_desc when
    // editText_desc was the one missing, so the exception names the absent element.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing NullPointerException, never by returning null, so
    // bind never hands back a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
