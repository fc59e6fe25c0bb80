/*
 * Wraps an already inflated profile screen whose root is a LinearLayout, giving typed access to
 * its option rows, name, mail and number text, profile images, unit list and an included toolbar.
 * The static bind looks up each required view by id in a fixed order and stops at the first lookup
 * that returns null. It then throws a NullPointerException that names that id's resource. When
 * every lookup succeeds, it passes all found views to the private constructor, which keeps a
 * subset as public final fields alongside the root that getRoot returns.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.SimpleRatingBar;

/**
 * Instances come only from bind, so a binding always holds non-null references for every field
 * below.
 */
public final class FragmentProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout applicationSettingsMain;

  @NonNull
  public final ConstraintLayout changePassMain;

  @NonNull
  public final TextView copyrighttext;

  /**
   * Typed as plain View because bind looks it up without a narrower type, so any widget under
   * R.id.frame_rate satisfies it.
   */
  @NonNull
  public final View frameRate;

  @NonNull
  public final ConstraintLayout giveFeedbackMain;

  @NonNull
  public final ConstraintLayout helpSupportMain;

  @NonNull
  public final ImageView imgProfilePic;

  @NonNull
  public final ImageView imgProfilePicRating;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view found under
   * R.id.includeToolBar.
   */
  @NonNull
  public final NewToolBarBinding includeToolBar;

  @NonNull
  public final ConstraintLayout layoutJoinAnotherCommunity;

  @NonNull
  public final ConstraintLayout logoutMain;

  @NonNull
  public final ConstraintLayout notifiationMain;

  @NonNull
  public final ConstraintLayout privacyPolicyMain;

  @NonNull
  public final RecyclerView recyclerUnit;

  @NonNull
  public final ConstraintLayout scanQrMain;

  @NonNull
  public final ConstraintLayout serviceStaffMain;

  @NonNull
  public final ConstraintLayout termsServicesMain;

  @NonNull
  public final TextView txtMail;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final LinearLayout unitsList;

  @NonNull
  public final ConstraintLayout userProfileLayout;

  /**
   * Argument order must match the call in bind exactly: many parameters share a type, for example
   * twenty-three ImageView slots, so a swap would still compile but store the wrong view. Only the
   * assignments below keep a reference.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout applicationSettingsMain, @NonNull CardView cardView,
      @NonNull CardView cardView2, @NonNull ConstraintLayout changePassMain,
      @NonNull TextView copyrighttext, @NonNull View frameRate,
      @NonNull ConstraintLayout giveFeedbackMain, @NonNull ConstraintLayout helpSupportMain,
      @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14, @NonNull ImageView imageView15,
      @NonNull ImageView imageView16, @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull ImageView imageView19, @NonNull ImageView imageView20, @NonNull ImageView imageView21,
      @NonNull ImageView imageView22, @NonNull ImageView imgProfilePic,
      @NonNull ImageView imgProfilePicRating, @NonNull NewToolBarBinding includeToolBar,
      @NonNull ConstraintLayout layoutJoinAnotherCommunity, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout logoutMain,
      @NonNull ConstraintLayout notifiationMain, @NonNull ImageView imageView23,
      @NonNull ConstraintLayout privacyPolicyMain, @NonNull ProgressBar progressBarRating,
      @NonNull SimpleRatingBar ratingBar, @NonNull RecyclerView recyclerUnit,
      @NonNull ImageView scanQrImg, @NonNull ConstraintLayout scanQrMain,
      @NonNull ConstraintLayout serviceStaffMain, @NonNull ConstraintLayout termsServicesMain,
      @NonNull TextView textView, @NonNull TextView txtMail, @NonNull TextView txtName,
      @NonNull TextView txtNumber, @NonNull LinearLayout unitsList,
      @NonNull ConstraintLayout userProfileLayout) {
    this.rootView = rootView;
    this.applicationSettingsMain = applicationSettingsMain;
    this.changePassMain = changePassMain;
    this.copyrighttext = copyrighttext;
    this.frameRate = frameRate;
    this.giveFeedbackMain = giveFeedbackMain;
    this.helpSupportMain = helpSupportMain;
    this.imgProfilePic = imgProfilePic;
    this.imgProfilePicRating = imgProfilePicRating;
    this.includeToolBar = includeToolBar;
    this.layoutJoinAnotherCommunity = layoutJoinAnotherCommunity;
    this.logoutMain = logoutMain;
    this.notifiationMain = notifiationMain;
    this.privacyPolicyMain = privacyPolicyMain;
    this.recyclerUnit = recyclerUnit;
    this.scanQrMain = scanQrMain;
    this.serviceStaffMain = serviceStaffMain;
    this.termsServicesMain = termsServicesMain;
    this.txtMail = txtMail;
    this.txtName = txtName;
    this.txtNumber = txtNumber;
    this.unitsList = unitsList;
    this.userProfileLayout = userProfileLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance on every call, the view originally passed to bind.
    return rootView;
  }

  /**
   * Requires rootView to be a LinearLayout, otherwise the cast before construction throws
   * ClassCastException. findViewById searches rootView and its descendants, so a required id may
   * sit at any depth. If two views share an id, the first one found is used.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break jumps past the return straight to the throw, with id still holding the lookup that
    // failed. For example, if only cardView2 is absent, the first two lookups succeed and the
    // exception names cardView2.
    missingId: {
      id = R.id.applicationSettingsMain;
      // findViewById infers its return type from the local, so a view of another class under this
      // id causes a ClassCastException here rather than a null.
      ConstraintLayout applicationSettingsMain = rootView.findViewById(id);
      if (applicationSettingsMain == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = rootView.findViewById(id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.changePassMain;
      ConstraintLayout changePassMain = rootView.findViewById(id);
      if (changePassMain == null) {
        break missingId;
      }

      id = R.id.copyrighttext;
      TextView copyrighttext = rootView.findViewById(id);
      if (copyrighttext == null) {
        break missingId;
      }

      id = R.id.frame_rate;
      View frameRate = rootView.findViewById(id);
      if (frameRate == null) {
        break missingId;
      }

      id = R.id.giveFeedbackMain;
      ConstraintLayout giveFeedbackMain = rootView.findViewById(id);
      if (giveFeedbackMain == null) {
        break missingId;
      }

      id = R.id.helpSupportMain;
      ConstraintLayout helpSupportMain = rootView.findViewById(id);
      if (helpSupportMain == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Locals are numbered by position in the lookup order, not by id: imageView2 holds
      // R.id.imageView10, and R.id.imageView2 ends up in imageView12.
      id = R.id.imageView10;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView8 = rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView10 = rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView14 = rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView15 = rootView.findViewById(id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView16 = rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      // R.id.image_view17 is a separate id from R.id.imageView17, which is looked up earlier, so
      // both must be present in the layout.
      id = R.id.image_view17;
      ImageView imageView17 = rootView.findViewById(id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.image_view18;
      ImageView imageView18 = rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.image_view19;
      ImageView imageView19 = rootView.findViewById(id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.image_view20;
      ImageView imageView20 = rootView.findViewById(id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.image_view21;
      ImageView imageView21 = rootView.findViewById(id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.image_view22;
      ImageView imageView22 = rootView.findViewById(id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.img_profile_pic;
      ImageView imgProfilePic = rootView.findViewById(id);
      if (imgProfilePic == null) {
        break missingId;
      }

      id = R.id.img_profile_pic_rating;
      ImageView imgProfilePicRating = rootView.findViewById(id);
      if (imgProfilePicRating == null) {
        break missingId;
      }

      id = R.id.includeToolBar;
      // Looked up as a plain View because it is only handed on to the nested binding below.
      View includeToolBar = rootView.findViewById(id);
      if (includeToolBar == null) {
        break missingId;
      }
      // Runs only after the null check, so NewToolBarBinding.bind never receives null. Any
      // exception it throws leaves this bind without a result.
      NewToolBarBinding binding_includeToolBar = NewToolBarBinding.bind(includeToolBar);

      id = R.id.layout_join_another_community;
      ConstraintLayout layoutJoinAnotherCommunity = rootView.findViewById(id);
      if (layoutJoinAnotherCommunity == null) {
        break missingId;
      }

      id = R.id.layout_rating;
      // Passed in the constructor slot named linearLayout, and layoutScanQr below goes to
      // linearLayout2. Only position links them.
      LinearLayout layoutRating = rootView.findViewById(id);
      if (layoutRating == null) {
        break missingId;
      }

      id = R.id.layoutScanQr;
      LinearLayout layoutScanQr = rootView.findViewById(id);
      if (layoutScanQr == null) {
        break missingId;
      }

      id = R.id.logoutMain;
      ConstraintLayout logoutMain = rootView.findViewById(id);
      if (logoutMain == null) {
        break missingId;
      }

      id = R.id.notifiationMain;
      ConstraintLayout notifiationMain = rootView.findViewById(id);
      if (notifiationMain == null) {
        break missingId;
      }

      // Looked up between notifiationMain and privacyPolicyMain so its place matches the
      // constructor's imageView23 slot.
      id = R.id.imageView23;
      ImageView imageView23 = rootView.findViewById(id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.privacyPolicyMain;
      ConstraintLayout privacyPolicyMain = rootView.findViewById(id);
      if (privacyPolicyMain == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // The id R.id.frameLayout is required to be a ProgressBar and fills the constructor's
      // progressBarRating parameter.
      ProgressBar ratingProgressBar = rootView.findViewById(id);
      if (ratingProgressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      SimpleRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recycler_unit;
      RecyclerView recyclerUnit = rootView.findViewById(id);
      if (recyclerUnit == null) {
        break missingId;
      }

      id = R.id.right_click_img;
      // Fills the constructor parameter named scanQrImg.
      ImageView rightClickImg = rootView.findViewById(id);
      if (rightClickImg == null) {
        break missingId;
      }

      id = R.id.scanQrMain;
      ConstraintLayout scanQrMain = rootView.findViewById(id);
      if (scanQrMain == null) {
        break missingId;
      }

      id = R.id.serviceStaffMain;
      ConstraintLayout serviceStaffMain = rootView.findViewById(id);
      if (serviceStaffMain == null) {
        break missingId;
      }

      id = R.id.termsServicesMain;
      ConstraintLayout termsServicesMain = rootView.findViewById(id);
      if (termsServicesMain == null) {
        break missingId;
      }

      id = R.id.textView10;
      // Fills the constructor parameter named textView.
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.txtMail;
      TextView txtMail = rootView.findViewById(id);
      if (txtMail == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNumber;
      TextView txtNumber = rootView.findViewById(id);
      if (txtNumber == null) {
        break missingId;
      }

      id = R.id.unitsList;
      LinearLayout unitsList = rootView.findViewById(id);
      if (unitsList == null) {
        break missingId;
      }

      id = R.id.user_profile_layout;
      ConstraintLayout userProfileLayout = rootView.findViewById(id);
      if (userProfileLayout == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. The LinearLayout cast enforces the root
      // type that getRoot declares.
      return new FragmentProfileBinding((LinearLayout) rootView, applicationSettingsMain, cardView,
          cardView2, changePassMain, copyrighttext, frameRate, giveFeedbackMain, helpSupportMain,
          imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7,
          imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14,
          imageView15, imageView16, imageView17, imageView18, imageView19, imageView20, imageView21,
          imageView22, imgProfilePic, imgProfilePicRating, binding_includeToolBar,
          layoutJoinAnotherCommunity, layoutRating, layoutScanQr, logoutMain, notifiationMain,
          imageView23, privacyPolicyMain, ratingProgressBar, ratingBar, recyclerUnit, rightClickImg,
          scanQrMain, serviceStaffMain, termsServicesMain, textView10, txtMail, txtName, txtNumber,
          unitsList, userProfileLayout);
    }
    // Reached only through a break. getResourceName returns the full "package:type/entry" form, so
    // a missing txtMail gives "Missing required view with ID: <package>:id/txtMail".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning a partly filled binding, keeps every @NonNull field
    // valid.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
