/*
 * Wraps the add-member screen's view tree in one object whose public fields give typed, non-null
 * access to its form widgets. A caller gets an instance in one of two ways: inflate builds the
 * tree from R.layout.activity_add_member and hands it to bind, or bind is called directly on a
 * tree that already exists. bind looks up every required ID in a fixed order and wraps each
 * included sub-layout in its own binding class. It then passes everything to the private
 * constructor, which keeps the root and the views exposed as fields. If any lookup finds nothing,
 * no instance is made and a NullPointerException names the first missing resource.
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

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The constructor is private and called only from bind, so every instance comes from a tree whose
 * required views were all found first.
 */
public final class ActivityAddMemberBinding {
  /**
   * The root is cast to ConstraintLayout in bind and returned unchanged by getRoot, which is the
   * only way callers reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This nested binding is built by REditTextComponantBinding.bind from the view found under
   * R.id.anniversary_layout, so the widgets inside that included field are reached through this
   * object.
   */
  @NonNull
  public final REditTextComponantBinding anniversaryLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final REditTextComponantBinding bloodGroupLayout;

  /**
   * This field uses the same component binding type as the other text-style fields here, built
   * from the view under R.id.dob_layout.
   */
  @NonNull
  public final REditTextComponantBinding dobLayout;

  @NonNull
  public final REditTextComponantBinding emailLayout;

  @NonNull
  public final REditTextComponantBinding genderLayout;

  @NonNull
  public final REditTextComponantBinding govtIdLayout;

  /**
   * This switch-style component shares its binding type with residingStatusLayout and is built
   * from R.id.medical_pract_layout.
   */
  @NonNull
  public final RSwitchComponantBinding medicalPractLayout;

  /**
   * Of the fields shown, only this one uses REdittextMobileComponantBinding; it is built from
   * R.id.mobile_number_layout.
   */
  @NonNull
  public final REdittextMobileComponantBinding mobileNumberLayout;

  @NonNull
  public final REditTextComponantBinding nameLayout;

  /**
   * This nested binding comes from the included view under R.id.privacy_layout via
   * ProfilePrivacyLayoutBinding.bind.
   */
  @NonNull
  public final ProfilePrivacyLayoutBinding privacyLayout;

  @NonNull
  public final REditTextComponantBinding relationShipLayout;

  @NonNull
  public final RelativeLayout removeProfilePic;

  @NonNull
  public final RSwitchComponantBinding residingStatusLayout;

  @NonNull
  public final TextView submit;

  @NonNull
  public final REditTextComponantBinding unitLayout;

  @NonNull
  public final TextView uploadImageBtn;

  @NonNull
  public final ImageView userImage;

  /**
   * The view under R.id.viewDisableLayout is found second to last, just before the view stub, so
   * it is present only if every earlier lookup succeeded.
   */
  @NonNull
  public final RelativeLayout viewDisableLayout;

  /**
   * The constructor receives every view that bind resolved, in lookup order, and assigns the root
   * and the public fields. Many parameters share a type, such as the REditTextComponantBinding
   * arguments, so passing two of them in swapped positions would still compile but wire the wrong
   * fields.
   */
  private ActivityAddMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull REditTextComponantBinding anniversaryLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backButton, @NonNull TextView cancel,
      @NonNull RelativeLayout cancelSearch, @NonNull REditTextComponantBinding bloodGroupLayout,
      @NonNull RelativeLayout clipLayout, @NonNull CoordinatorLayout coordinator,
      @NonNull REditTextComponantBinding dobLayout, @NonNull REditTextComponantBinding emailLayout,
      @NonNull REditTextComponantBinding genderLayout,
      @NonNull REditTextComponantBinding govtIdLayout, @NonNull TextView lblResident,
      @NonNull LinearLayout linearAll, @NonNull RSwitchComponantBinding medicalPractLayout,
      @NonNull REdittextMobileComponantBinding mobileNumberLayout,
      @NonNull REditTextComponantBinding nameLayout,
      @NonNull ProfilePrivacyLayoutBinding privacyLayout,
      @NonNull REditTextComponantBinding relationShipLayout,
      @NonNull RelativeLayout removeProfilePic,
      @NonNull RSwitchComponantBinding residingStatusLayout,
      @NonNull RelativeLayout residingStatusLinear, @NonNull TextView submit,
      @NonNull Toolbar toolbar, @NonNull REditTextComponantBinding unitLayout,
      @NonNull TextView uploadImageBtn, @NonNull ImageView userImage,
      @NonNull RelativeLayout uploadImageLayout, @NonNull View view,
      @NonNull RelativeLayout viewDisableLayout, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.anniversaryLayout = anniversaryLayout;
    this.backButton = backButton;
    this.bloodGroupLayout = bloodGroupLayout;
    this.dobLayout = dobLayout;
    this.emailLayout = emailLayout;
    this.genderLayout = genderLayout;
    this.govtIdLayout = govtIdLayout;
    this.medicalPractLayout = medicalPractLayout;
    this.mobileNumberLayout = mobileNumberLayout;
    this.nameLayout = nameLayout;
    this.privacyLayout = privacyLayout;
    this.relationShipLayout = relationShipLayout;
    this.removeProfilePic = removeProfilePic;
    this.residingStatusLayout = residingStatusLayout;
    this.submit = submit;
    this.unitLayout = unitLayout;
    this.uploadImageBtn = uploadImageBtn;
    this.userImage = userImage;
    this.viewDisableLayout = viewDisableLayout;
  }

  /**
   * Returns the same ConstraintLayout that bind received; after inflate(inflater), the caller
   * places this view itself.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is shorthand for inflating with no parent and no attachment, so the caller must add
   * getRoot() to a hierarchy on its own.
   */
  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets LayoutInflater build layout params from the
    // parent without adding the view, and the returned value is the layout's own root rather than
    // the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_add_member, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call below
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been attached, so if a required view is missing, the exception
    // is thrown while the new tree stays inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddMemberBinding bind(@NonNull View rootView) {
    // id holds the resource ID of the lookup in progress, and whatever value it has when control
    // leaves the labeled block is the one reported as missing.
    int id;
    // Each successful check nests the next lookup, so a null result skips the rest and falls out
    // of this block to the throw below. The return in the innermost branch is therefore the only
    // successful exit.
    missingId: {
      id = R.id.anniversary_layout;
      // For example, if rootView holds nothing under R.id.anniversary_layout, findViewById returns
      // null, id stays R.id.anniversary_layout and the exception message ends with that entry's
      // full resource name.
      View anniversaryLayout = rootView.findViewById(id);
      if (anniversaryLayout != null) {
        // Each included layout is found as a plain View and passed to its own binding class's bind
        // at once, before the later lookups run; any exception that nested bind throws propagates
        // instead of the one at the end of this method.
        REditTextComponantBinding binding_anniversaryLayout = REditTextComponantBinding.bind(anniversaryLayout);
        id = R.id.appBarLayout;
        AppBarLayout appBarLayout = rootView.findViewById(id);
        if (appBarLayout != null) {
          id = R.id.backButton;
          ImageView backButton = rootView.findViewById(id);
          if (backButton != null) {
            id = R.id.cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel != null) {
              id = R.id.cancelSearch;
              RelativeLayout cancelSearch = rootView.findViewById(id);
              if (cancelSearch != null) {
                id = R.id.blood_group_layout;
                View bloodGroupLayout = rootView.findViewById(id);
                if (bloodGroupLayout != null) {
                  REditTextComponantBinding binding_bloodGroupLayout = REditTextComponantBinding.bind(bloodGroupLayout);
                  // The view under R.id.app_bar_layout is held as clipLayout with type
                  // RelativeLayout, so a view of another class under that ID fails with
                  // ClassCastException at this assignment rather than with the missing-view error.
                  id = R.id.app_bar_layout;
                  RelativeLayout clipLayout = rootView.findViewById(id);
                  if (clipLayout != null) {
                    id = R.id.coordinator;
                    CoordinatorLayout coordinator = rootView.findViewById(id);
                    if (coordinator != null) {
                      id = R.id.dob_layout;
                      View dobLayout = rootView.findViewById(id);
                      if (dobLayout != null) {
                        REditTextComponantBinding binding_dobLayout = REditTextComponantBinding.bind(dobLayout);
                        id = R.id.email_layout;
                        View emailLayout = rootView.findViewById(id);
                        if (emailLayout != null) {
                          REditTextComponantBinding binding_emailLayout = REditTextComponantBinding.bind(emailLayout);
                          id = R.id.gender_layout;
                          View genderLayout = rootView.findViewById(id);
                          if (genderLayout != null) {
                            REditTextComponantBinding binding_genderLayout = REditTextComponantBinding.bind(genderLayout);
                            id = R.id.govt_id_layout;
                            View govtIdLayout = rootView.findViewById(id);
                            if (govtIdLayout != null) {
                              REditTextComponantBinding binding_govtIdLayout = REditTextComponantBinding.bind(govtIdLayout);
                              id = R.id.lbl_resident;
                              TextView lblResident = rootView.findViewById(id);
                              if (lblResident != null) {
                                // The view under R.id.layoutHeader is read into linearAll as a
                                // LinearLayout, so the layout must declare that ID on a
                                // LinearLayout.
                                id = R.id.layoutHeader;
                                LinearLayout linearAll = rootView.findViewById(id);
                                if (linearAll != null) {
                                  id = R.id.medical_pract_layout;
                                  View medicalPractLayout = rootView.findViewById(id);
                                  if (medicalPractLayout != null) {
                                    RSwitchComponantBinding binding_medicalPractLayout = RSwitchComponantBinding.bind(medicalPractLayout);
                                    id = R.id.mobile_number_layout;
                                    View mobileNumberLayout = rootView.findViewById(id);
                                    if (mobileNumberLayout != null) {
                                      REdittextMobileComponantBinding binding_mobileNumberLayout = REdittextMobileComponantBinding.bind(mobileNumberLayout);
                                      id = R.id.name_layout;
                                      View nameLayout = rootView.findViewById(id);
                                      if (nameLayout != null) {
                                        REditTextComponantBinding binding_nameLayout = REditTextComponantBinding.bind(nameLayout);
                                        id = R.id.privacy_layout;
                                        View privacyLayout = rootView.findViewById(id);
                                        if (privacyLayout != null) {
                                          ProfilePrivacyLayoutBinding binding_privacyLayout = ProfilePrivacyLayoutBinding.bind(privacyLayout);
                                          id = R.id.relationShipLayout;
                                          View relationShipLayout = rootView.findViewById(id);
                                          if (relationShipLayout != null) {
                                            REditTextComponantBinding binding_relationShipLayout = REditTextComponantBinding.bind(relationShipLayout);
                                            id = R.id.removeProfilePic;
                                            RelativeLayout removeProfilePic = rootView.findViewById(id);
                                            if (removeProfilePic != null) {
                                              id = R.id.residingStatusLayout;
                                              View residingStatusLayout = rootView.findViewById(id);
                                              if (residingStatusLayout != null) {
                                                RSwitchComponantBinding binding_residingStatusLayout = RSwitchComponantBinding.bind(residingStatusLayout);
                                                id = R.id.residing_status_linear;
                                                RelativeLayout residingStatusLinear = rootView.findViewById(id);
                                                if (residingStatusLinear != null) {
                                                  id = R.id.submit;
                                                  TextView submit = rootView.findViewById(id);
                                                  if (submit != null) {
                                                    id = R.id.toolbar;
                                                    Toolbar toolbar = rootView.findViewById(id);
                                                    if (toolbar != null) {
                                                      id = R.id.unit_layout;
                                                      View unitLayout = rootView.findViewById(id);
                                                      if (unitLayout != null) {
                                                        REditTextComponantBinding binding_unitLayout = REditTextComponantBinding.bind(unitLayout);
                                                        id = R.id.uploadImageBtn;
                                                        TextView uploadImageBtn = rootView.findViewById(id);
                                                        if (uploadImageBtn != null) {
                                                          id = R.id.userImage;
                                                          ImageView userImage = rootView.findViewById(id);
                                                          if (userImage != null) {
                                                            id = R.id.uploadImageLayout;
                                                            RelativeLayout uploadImageLayout = rootView.findViewById(id);
                                                            if (uploadImageLayout != null) {
                                                              // The view under R.id.userview is accepted as any
                                                              // View and is passed as the constructor's view
                                                              // parameter.
                                                              id = R.id.userview;
                                                              View userview = rootView.findViewById(id);
                                                              if (userview != null) {
                                                                id = R.id.viewDisableLayout;
                                                                RelativeLayout viewDisableLayout = rootView.findViewById(id);
                                                                if (viewDisableLayout != null) {
                                                                  // bind only checks that the stub is present; it does
                                                                  // not inflate it.
                                                                  id = R.id.view_stub;
                                                                  ViewStub viewStub = rootView.findViewById(id);
                                                                  if (viewStub != null) {
                                                                    // This root cast requires the layout's top element
                                                                    // to be a ConstraintLayout. The arguments must
                                                                    // follow the constructor's parameter order exactly.
                                                                    return new ActivityAddMemberBinding((ConstraintLayout) rootView,
                                                                        binding_anniversaryLayout, appBarLayout, backButton, cancel,
                                                                        cancelSearch, binding_bloodGroupLayout, clipLayout,
                                                                        coordinator, binding_dobLayout, binding_emailLayout,
                                                                        binding_genderLayout, binding_govtIdLayout, lblResident,
                                                                        linearAll, binding_medicalPractLayout,
                                                                        binding_mobileNumberLayout, binding_nameLayout,
                                                                        binding_privacyLayout, binding_relationShipLayout,
                                                                        removeProfilePic, binding_residingStatusLayout,
                                                                        residingStatusLinear, submit, toolbar, binding_unitLayout,
                                                                        uploadImageBtn, userImage, uploadImageLayout, userview,
                                                                        viewDisableLayout, viewStub);
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the integer ID into its full package:type/entry name so the message is
    // readable; the labeled block and this local variable share the name missingId without
    // conflict, because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view surfaces as NullPointerException from both bind and
    // inflate, so any code that catches the failure must expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
