/*
 * Binds the views of the activity_admin_new_complaint layout to typed final fields. The layout is
 * a form with labelled rows, a description field, an urgent switch, photo, cancel and post
 * buttons, and an included toolbar. Either inflate overload builds the tree and passes its root to
 * bind. bind fetches each required id in order and throws on the first one absent; it wraps the
 * toolbar view in its own RToolbarMenuBinding and passes everything to the private constructor.
 * The root is a RelativeLayout that also serves as the page content layout, and views with no
 * matching field are checked for presence and then dropped.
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
 * Instances come only from bind because the constructor is private, so every field of a binding is
 * set to a view found under its root.
 */
public final class ActivityAdminNewComplaintBinding {
  /**
   * Typed RelativeLayout. bind casts rootView to it twice: once for layoutPageContent partway
   * through the lookups, and once when calling the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddPhoto;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonPost;

  @NonNull
  public final EditText editTextDesc;

  @NonNull
  public final LinearLayout layoutAdmin;

  @NonNull
  public final LinearLayout layoutAssetGroup;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final LinearLayout layoutComplaintType;

  @NonNull
  public final RelativeLayout layoutMedia;

  @NonNull
  public final LinearLayout layoutMember;

  @NonNull
  public final LinearLayout layoutServiceStaff;

  @NonNull
  public final LinearLayout layoutSubCategory;

  @NonNull
  public final LinearLayout layoutUnit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Switch switchUrgent;

  @NonNull
  public final TextView textViewAdmin;

  @NonNull
  public final TextView textViewAssetGroup;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewComplaintType;

  /**
   * This field is typed LinearLayout, not TextView, to match the element with id textView_empty.
   * The type here, in the constructor and in bind must change together with that element.
   */
  @NonNull
  public final LinearLayout textViewEmpty;

  @NonNull
  public final TextView textViewMember;

  @NonNull
  public final TextView textViewServiceStaff;

  @NonNull
  public final TextView textViewSubCategory;

  @NonNull
  public final TextView textViewUnit;

  /**
   * Holds the nested binding for the element with id toolbar rather than the raw view, so that
   * element's inner views are reached through this binding's own fields.
   */
  @NonNull
  public final RToolbarMenuBinding toolbar;

  /**
   * Receives every view bind found, in lookup order, plus the nested toolbar binding. header,
   * linearLayout, layoutPageContent and scrollView must exist for bind to succeed but are not
   * stored.
   */
  private ActivityAdminNewComplaintBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddPhoto, @NonNull Button buttonCancel, @NonNull Button buttonPost,
      @NonNull EditText editTextDesc, @NonNull RelativeLayout header,
      @NonNull RelativeLayout linearLayout, @NonNull LinearLayout layoutAdmin,
      @NonNull LinearLayout layoutAssetGroup, @NonNull LinearLayout layoutCategory,
      @NonNull LinearLayout layoutComplaintType, @NonNull RelativeLayout layoutMedia,
      @NonNull LinearLayout layoutMember, @NonNull RelativeLayout layoutPageContent,
      @NonNull LinearLayout layoutServiceStaff, @NonNull LinearLayout layoutSubCategory,
      @NonNull LinearLayout layoutUnit, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull Switch switchUrgent,
      @NonNull TextView textViewAdmin, @NonNull TextView textViewAssetGroup,
      @NonNull TextView textViewCategory, @NonNull TextView textViewComplaintType,
      @NonNull LinearLayout textViewEmpty, @NonNull TextView textViewMember,
      @NonNull TextView textViewServiceStaff, @NonNull TextView textViewSubCategory,
      @NonNull TextView textViewUnit, @NonNull RToolbarMenuBinding toolbar) {
    this.rootView = rootView;
    this.buttonAddPhoto = buttonAddPhoto;
    this.buttonCancel = buttonCancel;
    this.buttonPost = buttonPost;
    this.editTextDesc = editTextDesc;
    this.layoutAdmin = layoutAdmin;
    this.layoutAssetGroup = layoutAssetGroup;
    this.layoutCategory = layoutCategory;
    this.layoutComplaintType = layoutComplaintType;
    this.layoutMedia = layoutMedia;
    this.layoutMember = layoutMember;
    this.layoutServiceStaff = layoutServiceStaff;
    this.layoutSubCategory = layoutSubCategory;
    this.layoutUnit = layoutUnit;
    this.progressBar = progressBar;
    this.switchUrgent = switchUrgent;
    this.textViewAdmin = textViewAdmin;
    this.textViewAssetGroup = textViewAssetGroup;
    this.textViewCategory = textViewCategory;
    this.textViewComplaintType = textViewComplaintType;
    this.textViewEmpty = textViewEmpty;
    this.textViewMember = textViewMember;
    this.textViewServiceStaff = textViewServiceStaff;
    this.textViewSubCategory = textViewSubCategory;
    this.textViewUnit = textViewUnit;
    this.toolbar = toolbar;
  }

  /**
   * Returns the RelativeLayout that bind was given, the same object that bind also used as
   * layoutPageContent.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminNewComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the view is
    // added to some layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminNewComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent can still supply LayoutParams, then adds the root by
    // hand only when asked. attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_admin_new_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, but the root itself must be a RelativeLayout.
   */
  @NonNull
  public static ActivityAdminNewComplaintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break carries the id of the failing view. With
    // several ids missing, the first one in this order is reported: if both buttonPost and
    // layout_unit are absent, buttonPost is named.
    missingId: {
      id = R.id.buttonAddPhoto;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException here instead of breaking out as missing.
      Button buttonAddPhoto = rootView.findViewById(id);
      if (buttonAddPhoto == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonPost;
      Button buttonPost = rootView.findViewById(id);
      if (buttonPost == null) {
        break missingId;
      }

      id = R.id.editText_desc;
      EditText editTextDesc = rootView.findViewById(id);
      if (editTextDesc == null) {
        break missingId;
      }

      // The local header is found by filterLayout and linearLayout by gestureRightLayout1. The
      // R.id, not the local name, ties each one to the layout.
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

      id = R.id.layout_admin;
      LinearLayout layoutAdmin = rootView.findViewById(id);
      if (layoutAdmin == null) {
        break missingId;
      }

      id = R.id.layout_assetGroup;
      LinearLayout layoutAssetGroup = rootView.findViewById(id);
      if (layoutAssetGroup == null) {
        break missingId;
      }

      id = R.id.layout_category;
      LinearLayout layoutCategory = rootView.findViewById(id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_complaintType;
      LinearLayout layoutComplaintType = rootView.findViewById(id);
      if (layoutComplaintType == null) {
        break missingId;
      }

      id = R.id.layout_media;
      RelativeLayout layoutMedia = rootView.findViewById(id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layout_member;
      LinearLayout layoutMember = rootView.findViewById(id);
      if (layoutMember == null) {
        break missingId;
      }

      // The page content layout is the root view itself.
      RelativeLayout layoutPageContent = (RelativeLayout) rootView;

      // The root cast just above runs before this lookup, so a root of another class throws
      // ClassCastException there. This happens even when later ids such as layout_serviceStaff are
      // also missing, and the missing-view message is then never produced.
      id = R.id.layout_serviceStaff;
      LinearLayout layoutServiceStaff = rootView.findViewById(id);
      if (layoutServiceStaff == null) {
        break missingId;
      }

      id = R.id.layout_subCategory;
      LinearLayout layoutSubCategory = rootView.findViewById(id);
      if (layoutSubCategory == null) {
        break missingId;
      }

      id = R.id.layout_unit;
      LinearLayout layoutUnit = rootView.findViewById(id);
      if (layoutUnit == null) {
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

      id = R.id.switch_urgent;
      Switch switchUrgent = rootView.findViewById(id);
      if (switchUrgent == null) {
        break missingId;
      }

      id = R.id.textView_admin;
      TextView textViewAdmin = rootView.findViewById(id);
      if (textViewAdmin == null) {
        break missingId;
      }

      id = R.id.textView_assetGroup;
      TextView textViewAssetGroup = rootView.findViewById(id);
      if (textViewAssetGroup == null) {
        break missingId;
      }

      id = R.id.textView_category;
      TextView textViewCategory = rootView.findViewById(id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textView_complaintType;
      TextView textViewComplaintType = rootView.findViewById(id);
      if (textViewComplaintType == null) {
        break missingId;
      }

      id = R.id.textView_empty;
      LinearLayout textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textView_member;
      TextView textViewMember = rootView.findViewById(id);
      if (textViewMember == null) {
        break missingId;
      }

      id = R.id.textView_serviceStaff;
      TextView textViewServiceStaff = rootView.findViewById(id);
      if (textViewServiceStaff == null) {
        break missingId;
      }

      id = R.id.textView_subCategory;
      TextView textViewSubCategory = rootView.findViewById(id);
      if (textViewSubCategory == null) {
        break missingId;
      }

      id = R.id.textView_unit;
      TextView textViewUnit = rootView.findViewById(id);
      if (textViewUnit == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View and its type is not checked here; only
      // RToolbarMenuBinding.bind below works on it.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Because the toolbar is bound after every other lookup, a missing toolbar id is reported
      // only when all earlier ids were found. Any exception from the nested bind comes from
      // RToolbarMenuBinding and propagates directly, not through the missingId block.
      RToolbarMenuBinding binding_toolbar = RToolbarMenuBinding.bind(toolbar);

      // Reached only when every lookup succeeded. This second RelativeLayout cast of rootView
      // cannot fail, because the first one already passed.
      return new ActivityAdminNewComplaintBinding((RelativeLayout) rootView, buttonAddPhoto,
          buttonCancel, buttonPost, editTextDesc, header, linearLayout, layoutAdmin,
          layoutAssetGroup, layoutCategory, layoutComplaintType, layoutMedia, layoutMember,
          layoutPageContent, layoutServiceStaff, layoutSubCategory, layoutUnit, progressBar,
          scrollView, switchUrgent, textViewAdmin, textViewAssetGroup, textViewCategory,
          textViewComplaintType, textViewEmpty, textViewMember, textViewServiceStaff,
          textViewSubCategory, textViewUnit, binding_toolbar);
    }
    // Converts the stored id to its full resource name, such as package:id/switch_urgent when the
    // urgent switch is missing, so the exception names the absent element.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends bind with NullPointerException, so a caller never receives a binding
    // with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
