/*
 * Wraps the add-service-staff screen layout in an object that holds typed references to its views,
 * so callers reach them through fields instead of repeated lookups. Control enters through one of
 * the two inflate methods, which inflate the layout resource and pass the result to bind. A caller
 * that already has the view tree can call bind directly. bind looks up every required ID in a
 * fixed order, wraps included sub-layouts in their own binding objects, and hands everything to
 * the private constructor, which keeps the root plus the exposed views. A missing ID stops the
 * process with an exception naming it, so a partly filled binding is never returned.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Every field is final and assigned once in the constructor, so a binding always refers to the
 * view tree it was bound to and cannot be pointed at another.
 */
public final class ActivityAddServiceStaffBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the given view to ConstraintLayout, so
   * a layout whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object for a sub-layout rather than a plain view, and that object's own fields
   * reach the views inside it. The other REditTextComponantBinding fields follow the same pattern.
   */
  @NonNull
  public final REditTextComponantBinding additionInfoLayout;

  @NonNull
  public final REditTextComponantBinding addressLayout;

  @NonNull
  public final REditTextComponantBinding aliasNameLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final REditTextComponantBinding dobLayout;

  @NonNull
  public final REditTextComponantBinding genderLayout;

  @NonNull
  public final REditTextComponantBinding govtIdLayout;

  @NonNull
  public final REditTextComponantBinding idCardExpireLayout;

  @NonNull
  public final REditTextComponantBinding idCardNoLayout;

  @NonNull
  public final REditTextComponantBinding languageLayout;

  /**
   * Uses a different binding type from its neighbours, so the views reachable through it are those
   * of REdittextMobileComponantBinding, not REditTextComponantBinding.
   */
  @NonNull
  public final REdittextMobileComponantBinding mobileNumberLayout;

  @NonNull
  public final REditTextComponantBinding nameLayout;

  @NonNull
  public final REditTextComponantBinding nationalityLayout;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final REditTextComponantBinding referenceNo1Layout;

  @NonNull
  public final REditTextComponantBinding referenceNo2Layout;

  @NonNull
  public final RelativeLayout removeProfilePic;

  @NonNull
  public final REditTextComponantBinding roleLayout;

  @NonNull
  public final REditTextComponantBinding startLayout;

  @NonNull
  public final TextView submit;

  @NonNull
  public final RecyclerView unitListView;

  @NonNull
  public final TextView uploadImageBtn;

  @NonNull
  public final ImageView userImage;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. It receives every view bind located, but stores only the root and the views this class
   * exposes as fields.
   */
  private ActivityAddServiceStaffBinding(@NonNull ConstraintLayout rootView,
      @NonNull REditTextComponantBinding additionInfoLayout,
      @NonNull RelativeLayout addMediaCard, @NonNull TextView addMediaHeading,
      @NonNull REditTextComponantBinding addressLayout,
      @NonNull REditTextComponantBinding aliasNameLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backButton, @NonNull TextView bottomText,
      @NonNull RelativeLayout bottomValidation,
      @NonNull RelativeLayout calendarAddUnitContainer, @NonNull CoordinatorLayout coordinator,
      @NonNull REditTextComponantBinding dobLayout, @NonNull REditTextComponantBinding genderLayout,
      @NonNull REditTextComponantBinding govtIdLayout, @NonNull TextView header1Heading,
      @NonNull LinearLayout header1Line,
      @NonNull REditTextComponantBinding idCardExpireLayout,
      @NonNull REditTextComponantBinding idCardNoLayout, @NonNull LinearLayout layoutMedia,
      @NonNull REditTextComponantBinding languageLayout,
      @NonNull REdittextMobileComponantBinding mobileNumberLayout,
      @NonNull REditTextComponantBinding nameLayout,
      @NonNull REditTextComponantBinding nationalityLayout, @NonNull RelativeLayout progress,
      @NonNull REditTextComponantBinding referenceNo1Layout,
      @NonNull REditTextComponantBinding referenceNo2Layout,
      @NonNull RelativeLayout removeProfilePic, @NonNull REditTextComponantBinding roleLayout,
      @NonNull RelativeLayout roleView, @NonNull REditTextComponantBinding startLayout,
      @NonNull TextView submit, @NonNull Toolbar toolbarLayout, @NonNull TextView toolbarTitle,
      @NonNull RelativeLayout unitListContainer, @NonNull RecyclerView unitListView,
      @NonNull TextView uploadImageBtn, @NonNull ImageView userImage,
      @NonNull RelativeLayout userImageMedia, @NonNull View view1, @NonNull ViewStub viewStub) {
    // The constructor only assigns; it does no lookup or validation and relies on bind's null
    // checks for the non-null guarantee.
    this.rootView = rootView;
    this.additionInfoLayout = additionInfoLayout;
    this.addressLayout = addressLayout;
    this.aliasNameLayout = aliasNameLayout;
    this.backButton = backButton;
    this.dobLayout = dobLayout;
    this.genderLayout = genderLayout;
    this.govtIdLayout = govtIdLayout;
    this.idCardExpireLayout = idCardExpireLayout;
    this.idCardNoLayout = idCardNoLayout;
    this.languageLayout = languageLayout;
    this.mobileNumberLayout = mobileNumberLayout;
    this.nameLayout = nameLayout;
    this.nationalityLayout = nationalityLayout;
    this.progress = progress;
    this.referenceNo1Layout = referenceNo1Layout;
    this.referenceNo2Layout = referenceNo2Layout;
    this.removeProfilePic = removeProfilePic;
    this.roleLayout = roleLayout;
    this.startLayout = startLayout;
    this.submit = submit;
    this.unitListView = unitListView;
    this.uploadImageBtn = uploadImageBtn;
    this.userImage = userImage;
  }

  /**
   * Returns the top-level view that inflate produced or that was passed to bind, the same object
   * on every call.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays detached; the
   * caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityAddServiceStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddServiceStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot as false, even when attaching is requested, so the inflater
    // returns the layout's own root rather than the parent. Passing parent still lets the inflater
    // build layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_add_service_staff, parent, false);
    // With attachToParent true, parent must be non-null despite its @Nullable annotation; a null
    // parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attachment and searches only below root, so the result is
    // the same whether or not the tree was added to a parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddServiceStaffBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up at each step. After a break it still holds the ID
    // that was not found, which the error message below reports.
    int id;
    // Labeled block that gives every failed lookup one exit: each null check breaks to the throw
    // after the block, while reaching the end returns a complete binding. Lookups run in a fixed
    // order and stop at the first miss, so if both add_media_card and back_button were absent,
    // only add_media_card would be reported.
    missingId: {
      id = R.id.additionInfoLayout;
      // findViewById searches the root and all its descendants, so a view nested anywhere below
      // the root can match this ID.
      View additionInfoLayout = rootView.findViewById(id);
      if (additionInfoLayout == null) {
        break missingId;
      }
      // The sub-layout's root is passed to its own binding's bind, which resolves the views inside
      // it. This happens before the remaining lookups, so the nested binding is discarded if a
      // later ID turns out to be missing.
      REditTextComponantBinding binding_additionInfoLayout = REditTextComponantBinding.bind(additionInfoLayout);

      id = R.id.add_media_card;
      // The cast expects the layout to declare this ID on a RelativeLayout or subclass. A view of
      // another type under this ID fails with ClassCastException instead of the missing-ID error,
      // and the same holds for every cast lookup below.
      RelativeLayout addMediaCard = (RelativeLayout) rootView.findViewById(id);
      if (addMediaCard == null) {
        break missingId;
      }

      id = R.id.add_media_heading;
      TextView addMediaHeading = (TextView) rootView.findViewById(id);
      if (addMediaHeading == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      View addressLayout = rootView.findViewById(id);
      if (addressLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_addressLayout = REditTextComponantBinding.bind(addressLayout);

      id = R.id.aliasNameLayout;
      View aliasNameLayout = rootView.findViewById(id);
      if (aliasNameLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_aliasNameLayout = REditTextComponantBinding.bind(aliasNameLayout);

      id = R.id.appBarLayout;
      // This view is located and null-checked even though the class keeps no field for it, so the
      // layout must still contain the ID for bind to succeed. The same applies to every other view
      // passed only to the constructor.
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      TextView bottomText = (TextView) rootView.findViewById(id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.bottom_validation;
      RelativeLayout bottomValidation = (RelativeLayout) rootView.findViewById(id);
      if (bottomValidation == null) {
        break missingId;
      }

      id = R.id.calendarAddUnitContainer;
      RelativeLayout calendarAddUnitContainer = (RelativeLayout) rootView.findViewById(id);
      if (calendarAddUnitContainer == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.dobLayout;
      View dobLayout = rootView.findViewById(id);
      if (dobLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_dobLayout = REditTextComponantBinding.bind(dobLayout);

      id = R.id.genderLayout;
      View genderLayout = rootView.findViewById(id);
      if (genderLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_genderLayout = REditTextComponantBinding.bind(genderLayout);

      id = R.id.govtIdLayout;
      View govtIdLayout = rootView.findViewById(id);
      if (govtIdLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_govtIdLayout = REditTextComponantBinding.bind(govtIdLayout);

      id = R.id.header1Heading;
      TextView header1Heading = (TextView) rootView.findViewById(id);
      if (header1Heading == null) {
        break missingId;
      }

      id = R.id.header1Line;
      LinearLayout header1Line = (LinearLayout) rootView.findViewById(id);
      if (header1Line == null) {
        break missingId;
      }

      id = R.id.idCardExpireLayout;
      View idCardExpireLayout = rootView.findViewById(id);
      if (idCardExpireLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_idCardExpireLayout = REditTextComponantBinding.bind(idCardExpireLayout);

      id = R.id.idCardNoLayout;
      View idCardNoLayout = rootView.findViewById(id);
      if (idCardNoLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_idCardNoLayout = REditTextComponantBinding.bind(idCardNoLayout);

      id = R.id.layoutMedia;
      LinearLayout layoutMedia = (LinearLayout) rootView.findViewById(id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.languageLayout;
      View languageLayout = rootView.findViewById(id);
      if (languageLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_languageLayout = REditTextComponantBinding.bind(languageLayout);

      id = R.id.mobileNumberLayout;
      View mobileNumberLayout = rootView.findViewById(id);
      if (mobileNumberLayout == null) {
        break missingId;
      }
      // Bound with the mobile-specific binding type to match the mobileNumberLayout field; the
      // constructor parameter accepts only that type.
      REdittextMobileComponantBinding binding_mobileNumberLayout = REdittextMobileComponantBinding.bind(mobileNumberLayout);

      id = R.id.nameLayout;
      View nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_nameLayout = REditTextComponantBinding.bind(nameLayout);

      id = R.id.nationalityLayout;
      View nationalityLayout = rootView.findViewById(id);
      if (nationalityLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_nationalityLayout = REditTextComponantBinding.bind(nationalityLayout);

      id = R.id.progress;
      RelativeLayout progress = (RelativeLayout) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.referenceNo1Layout;
      View referenceNo1Layout = rootView.findViewById(id);
      if (referenceNo1Layout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_referenceNo1Layout = REditTextComponantBinding.bind(referenceNo1Layout);

      id = R.id.referenceNo2Layout;
      View referenceNo2Layout = rootView.findViewById(id);
      if (referenceNo2Layout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_referenceNo2Layout = REditTextComponantBinding.bind(referenceNo2Layout);

      id = R.id.removeProfilePic;
      RelativeLayout removeProfilePic = (RelativeLayout) rootView.findViewById(id);
      if (removeProfilePic == null) {
        break missingId;
      }

      id = R.id.roleLayout;
      View roleLayout = rootView.findViewById(id);
      if (roleLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_roleLayout = REditTextComponantBinding.bind(roleLayout);

      id = R.id.roleView;
      RelativeLayout roleView = (RelativeLayout) rootView.findViewById(id);
      if (roleView == null) {
        break missingId;
      }

      id = R.id.startLayout;
      View startLayout = rootView.findViewById(id);
      if (startLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_startLayout = REditTextComponantBinding.bind(startLayout);

      id = R.id.submit;
      TextView submit = (TextView) rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      Toolbar toolbarLayout = (Toolbar) rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.unitListContainer;
      RelativeLayout unitListContainer = (RelativeLayout) rootView.findViewById(id);
      if (unitListContainer == null) {
        break missingId;
      }

      id = R.id.unitListView;
      // Fetched as a RecyclerView so callers can configure it through the exposed field without
      // casting.
      RecyclerView unitListView = (RecyclerView) rootView.findViewById(id);
      if (unitListView == null) {
        break missingId;
      }

      id = R.id.uploadImageBtn;
      TextView uploadImageBtn = (TextView) rootView.findViewById(id);
      if (uploadImageBtn == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = (ImageView) rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userImageMedia;
      RelativeLayout userImageMedia = (RelativeLayout) rootView.findViewById(id);
      if (userImageMedia == null) {
        break missingId;
      }

      id = R.id.view1;
      // Kept as a plain View with no cast, so any view type may carry this ID.
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // The ViewStub is only located here, not inflated. Once a ViewStub is inflated it removes
      // itself from the tree, so binding a tree after that point would fail at this lookup with
      // the missing-ID error.
      ViewStub viewStub = (ViewStub) rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast here requires the top view of the
      // tree to be a ConstraintLayout.
      return new ActivityAddServiceStaffBinding((ConstraintLayout) rootView,
          binding_additionInfoLayout, addMediaCard, addMediaHeading, binding_addressLayout,
          binding_aliasNameLayout, appBarLayout, backButton, bottomText, bottomValidation,
          calendarAddUnitContainer, coordinator, binding_dobLayout, binding_genderLayout,
          binding_govtIdLayout, header1Heading, header1Line, binding_idCardExpireLayout,
          binding_idCardNoLayout, layoutMedia, binding_languageLayout, binding_mobileNumberLayout,
          binding_nameLayout, binding_nationalityLayout, progress, binding_referenceNo1Layout,
          binding_referenceNo2Layout, removeProfilePic, binding_roleLayout, roleView,
          binding_startLayout, submit, toolbarLayout, toolbarTitle, unitListContainer, unitListView,
          uploadImageBtn, userImage, userImageMedia, view1, viewStub);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that doesn't match this class fail as soon as it is bound,
    // rather than later when one of its fields is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
