/*
 * Wraps the view tree of the complaint-update screen in an object whose final fields point
 * straight at its widgets. A caller gets an instance from inflate, which builds
 * R.layout.activity_admin_update_complaint and passes the new tree to bind. A caller can also call
 * bind directly on a tree that already exists. bind looks up each required id in a fixed order and
 * stops at the first one that is absent, reporting it as a NullPointerException, so any instance
 * that is returned has every field set. The toolbar field is itself a nested binding, made by
 * RToolbarMenuBinding.bind over the view with id toolbar.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Instances come only from bind, because the constructor is private. Each instance holds views
 * from a single root tree, read through the public fields and getRoot.
 */
public final class ActivityAdminUpdateComplaintBinding {
  /**
   * This is the same view object the caller passed to bind, or that inflate created, typed as
   * RelativeLayout. getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddPhoto;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final EditText editTextNote;

  @NonNull
  public final LinearLayout layoutAdmin;

  @NonNull
  public final LinearLayout layoutAssetGroup;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final RelativeLayout layoutMedia;

  @NonNull
  public final LinearLayout layoutNature;

  @NonNull
  public final LinearLayout layoutRCA;

  @NonNull
  public final LinearLayout layoutServiceStaff;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutSubCategory;

  @NonNull
  public final LinearLayout layoutUnSolvable;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Switch switchNotifyStaff;

  @NonNull
  public final Switch switchNotifyUsers;

  @NonNull
  public final Switch switchUnSolvable;

  @NonNull
  public final TextView textViewAdmin;

  @NonNull
  public final TextView textViewAssetGroup;

  @NonNull
  public final TextView textViewCategory;

  /**
   * Despite its name, textViewEmpty is a LinearLayout, because bind looks it up with that type, so
   * TextView methods such as setText will not compile against it.
   */
  @NonNull
  public final LinearLayout textViewEmpty;

  @NonNull
  public final TextView textViewNature;

  @NonNull
  public final TextView textViewNoteTemplate;

  @NonNull
  public final TextView textViewRCA;

  @NonNull
  public final TextView textViewRCATemplate;

  @NonNull
  public final TextView textViewServiceStaff;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewSubCategory;

  /**
   * This is not a raw view but a nested binding built from the view with id toolbar, which gives
   * access to the toolbar's own children.
   */
  @NonNull
  public final RToolbarMenuBinding toolbar;

  /**
   * Arguments must come in the same order as bind's lookups. Many of them share a type, such as
   * LinearLayout or TextView, so swapping two would still compile but would wire the wrong widgets
   * to the fields.
   */
  private ActivityAdminUpdateComplaintBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddPhoto, @NonNull Button buttonUpdate, @NonNull EditText editTextNote,
      @NonNull RelativeLayout linearThree, @NonNull RelativeLayout linearTwo,
      @NonNull LinearLayout layoutAdmin, @NonNull LinearLayout layoutAssetGroup,
      @NonNull LinearLayout layoutCategory, @NonNull RelativeLayout layoutMedia,
      @NonNull LinearLayout layoutNature, @NonNull LinearLayout layoutRCA,
      @NonNull RelativeLayout layoutRoot, @NonNull LinearLayout layoutServiceStaff,
      @NonNull LinearLayout layoutStatus, @NonNull LinearLayout layoutSubCategory,
      @NonNull LinearLayout layoutUnSolvable, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull Switch switchNotifyStaff,
      @NonNull Switch switchNotifyUsers, @NonNull Switch switchUnSolvable,
      @NonNull TextView textViewAdmin, @NonNull TextView textViewAssetGroup,
      @NonNull TextView textViewCategory, @NonNull LinearLayout textViewEmpty,
      @NonNull TextView textViewNature, @NonNull TextView textViewNoteTemplate,
      @NonNull TextView textViewRCA, @NonNull TextView textViewRCATemplate,
      @NonNull TextView textViewServiceStaff, @NonNull TextView textViewStatus,
      @NonNull TextView textViewSubCategory, @NonNull RToolbarMenuBinding toolbar) {
    this.rootView = rootView;
    this.buttonAddPhoto = buttonAddPhoto;
    this.buttonUpdate = buttonUpdate;
    this.editTextNote = editTextNote;
    this.layoutAdmin = layoutAdmin;
    this.layoutAssetGroup = layoutAssetGroup;
    this.layoutCategory = layoutCategory;
    this.layoutMedia = layoutMedia;
    this.layoutNature = layoutNature;
    this.layoutRCA = layoutRCA;
    this.layoutServiceStaff = layoutServiceStaff;
    this.layoutStatus = layoutStatus;
    this.layoutSubCategory = layoutSubCategory;
    this.layoutUnSolvable = layoutUnSolvable;
    this.progressBar = progressBar;
    this.switchNotifyStaff = switchNotifyStaff;
    this.switchNotifyUsers = switchNotifyUsers;
    this.switchUnSolvable = switchUnSolvable;
    this.textViewAdmin = textViewAdmin;
    this.textViewAssetGroup = textViewAssetGroup;
    this.textViewCategory = textViewCategory;
    this.textViewEmpty = textViewEmpty;
    this.textViewNature = textViewNature;
    this.textViewNoteTemplate = textViewNoteTemplate;
    this.textViewRCA = textViewRCA;
    this.textViewRCATemplate = textViewRCATemplate;
    this.textViewServiceStaff = textViewServiceStaff;
    this.textViewStatus = textViewStatus;
    this.textViewSubCategory = textViewSubCategory;
    this.toolbar = toolbar;
  }

  /**
   * Returns the outermost view of the layout, which is the object bind received, not a copy.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes from the
   * XML are not turned into LayoutParams, so the caller must size the root itself or add it to a
   * container.
   */
  @NonNull
  public static ActivityAdminUpdateComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false, so the parent only supplies LayoutParams for the
   * root. Attaching is done afterwards by addView, and only when asked. A true flag with a null
   * parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ActivityAdminUpdateComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_admin_update_complaint, parent, false);
    // addView runs before bind, but that order does not change the result, because bind searches
    // only below root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and all its descendants. The type of each local variable
   * sets the cast, so a view that has the right id but a different class throws ClassCastException
   * instead of taking the missing-id path below.
   */
  @NonNull
  public static ActivityAdminUpdateComplaintBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in this order. If buttonUpdate and progressBar are both absent, only
      // buttonUpdate is reported, and fixing it then exposes progressBar on the next run.
      id = R.id.buttonAddPhoto;
      Button buttonAddPhoto = rootView.findViewById(id);
      if (buttonAddPhoto == null) {
        break missingId;
      }

      id = R.id.buttonUpdate;
      Button buttonUpdate = rootView.findViewById(id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.editTextNote;
      EditText editTextNote = rootView.findViewById(id);
      if (editTextNote == null) {
        break missingId;
      }

      // filterLayout and gestureRightLayout1 are required like every other id. If either is
      // missing from the layout, bind throws even though the binding has no field for it.
      id = R.id.filterLayout;
      RelativeLayout linearThree = rootView.findViewById(id);
      if (linearThree == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout linearTwo = rootView.findViewById(id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.layoutAdmin;
      LinearLayout layoutAdmin = rootView.findViewById(id);
      if (layoutAdmin == null) {
        break missingId;
      }

      id = R.id.layoutAssetGroup;
      LinearLayout layoutAssetGroup = rootView.findViewById(id);
      if (layoutAssetGroup == null) {
        break missingId;
      }

      id = R.id.layoutCategory;
      LinearLayout layoutCategory = rootView.findViewById(id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layoutMedia;
      RelativeLayout layoutMedia = rootView.findViewById(id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layoutNature;
      LinearLayout layoutNature = rootView.findViewById(id);
      if (layoutNature == null) {
        break missingId;
      }

      id = R.id.layoutRCA;
      LinearLayout layoutRCA = rootView.findViewById(id);
      if (layoutRCA == null) {
        break missingId;
      }

      // The root itself serves as layoutRoot, so no lookup or null check is needed. A root that is
      // not a RelativeLayout throws ClassCastException here, and only after the eleven lookups
      // above have succeeded.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.layoutServiceStaff;
      LinearLayout layoutServiceStaff = rootView.findViewById(id);
      if (layoutServiceStaff == null) {
        break missingId;
      }

      id = R.id.layoutStatus;
      LinearLayout layoutStatus = rootView.findViewById(id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.layoutSubCategory;
      LinearLayout layoutSubCategory = rootView.findViewById(id);
      if (layoutSubCategory == null) {
        break missingId;
      }

      id = R.id.layoutUnSolvable;
      LinearLayout layoutUnSolvable = rootView.findViewById(id);
      if (layoutUnSolvable == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // scrollView has to exist under the root for bind to succeed, even though nothing in this
      // class reads it afterwards.
      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchNotifyStaff;
      Switch switchNotifyStaff = rootView.findViewById(id);
      if (switchNotifyStaff == null) {
        break missingId;
      }

      id = R.id.switchNotifyUsers;
      Switch switchNotifyUsers = rootView.findViewById(id);
      if (switchNotifyUsers == null) {
        break missingId;
      }

      id = R.id.switchUnSolvable;
      Switch switchUnSolvable = rootView.findViewById(id);
      if (switchUnSolvable == null) {
        break missingId;
      }

      id = R.id.textViewAdmin;
      TextView textViewAdmin = rootView.findViewById(id);
      if (textViewAdmin == null) {
        break missingId;
      }

      id = R.id.textViewAssetGroup;
      TextView textViewAssetGroup = rootView.findViewById(id);
      if (textViewAssetGroup == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = rootView.findViewById(id);
      if (textViewCategory == null) {
        break missingId;
      }

      // The type here must match the field, so a layout that changed this id to a TextView would
      // throw ClassCastException at this line.
      id = R.id.textViewEmpty;
      LinearLayout textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewNature;
      TextView textViewNature = rootView.findViewById(id);
      if (textViewNature == null) {
        break missingId;
      }

      id = R.id.textViewNoteTemplate;
      TextView textViewNoteTemplate = rootView.findViewById(id);
      if (textViewNoteTemplate == null) {
        break missingId;
      }

      id = R.id.textViewRCA;
      TextView textViewRCA = rootView.findViewById(id);
      if (textViewRCA == null) {
        break missingId;
      }

      id = R.id.textViewRCATemplate;
      TextView textViewRCATemplate = rootView.findViewById(id);
      if (textViewRCATemplate == null) {
        break missingId;
      }

      id = R.id.textViewServiceStaff;
      TextView textViewServiceStaff = rootView.findViewById(id);
      if (textViewServiceStaff == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = rootView.findViewById(id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewSubCategory;
      TextView textViewSubCategory = rootView.findViewById(id);
      if (textViewSubCategory == null) {
        break missingId;
      }

      // The toolbar view is null-checked before RToolbarMenuBinding.bind sees it, so that call is
      // never handed a null view.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      RToolbarMenuBinding binding_toolbar = RToolbarMenuBinding.bind(toolbar);

      // Reached only after every lookup has succeeded. The second cast to RelativeLayout cannot
      // fail at this point, because the layoutRoot cast has already passed.
      return new ActivityAdminUpdateComplaintBinding((RelativeLayout) rootView, buttonAddPhoto,
          buttonUpdate, editTextNote, linearThree, linearTwo, layoutAdmin, layoutAssetGroup,
          layoutCategory, layoutMedia, layoutNature, layoutRCA, layoutRoot, layoutServiceStaff,
          layoutStatus, layoutSubCategory, layoutUnSolvable, progressBar, scrollView,
          switchNotifyStaff, switchNotifyUsers, switchUnSolvable, textViewAdmin,
          textViewAssetGroup, textViewCategory, textViewEmpty, textViewNature,
          textViewNoteTemplate, textViewRCA, textViewRCATemplate, textViewServiceStaff,
          textViewStatus, textViewSubCategory, binding_toolbar);
    }
    // getResourceName yields "package:type/entry", e.g. "com.cymevo:id/buttonUpdate". An id
    // with no resource name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
