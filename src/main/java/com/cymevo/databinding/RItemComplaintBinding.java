/*
 * Wraps one inflated complaint row layout so its child views can be used as typed fields instead
 * of repeated lookups. The two static entry points share one path: inflate builds the layout from
 * resources, optionally adds it to a parent, then hands the root to bind. bind searches the root
 * for every required id in a fixed order and builds the object only when all are found. If any is
 * absent, it throws with that id's resource name. The resulting instance only holds references and
 * has no other state.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.cymevo.R;

public final class RItemComplaintBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot hands it back so callers can add
   * or reuse the whole row.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor, which bind calls only after every
   * lookup returned non-null, so none of these is ever null on a built instance.
   */
  @NonNull
  public final ImageButton imageButtonMenu;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout layoutAT;

  @NonNull
  public final LinearLayout layoutAdminTL;

  @NonNull
  public final LinearLayout layoutComplaintPrivacy;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutServicedBy;

  @NonNull
  public final LinearLayout layoutTAT;

  @NonNull
  public final LinearLayout layoutTL;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final TextView textViewCat;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNoReplies;

  @NonNull
  public final TextView textViewPostedBy;

  @NonNull
  public final TextView textViewServicedBy;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTimestamp;

  @NonNull
  public final TextView textViewType;

  @NonNull
  public final TextView textViewUrgent;

  @NonNull
  public final TextView textviewAssignedTo;

  @NonNull
  public final TextView textviewLevel;

  @NonNull
  public final TextView textviewTurnAroundTime;

  /**
   * Private, so bind is the only way to get an instance; it receives 34 views in the same order
   * bind finds them.
   */
  private RItemComplaintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonMenu, @NonNull ImageView imageViewProfile,
      @NonNull LinearLayout layoutAT, @NonNull LinearLayout layoutAdminTL,
      @NonNull LinearLayout layoutExtra1, @NonNull LinearLayout layoutComplaintPrivacy,
      @NonNull LinearLayout layoutFeedback, @NonNull LinearLayout layoutServicedBy,
      @NonNull LinearLayout layoutExtra2, @NonNull LinearLayout layoutTAT,
      @NonNull LinearLayout layoutTL, @NonNull LinearLayout layoutExtra3,
      @NonNull LinearLayout nameLayout, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView textViewCat, @NonNull TextView textViewCategory,
      @NonNull TextView textViewDesc, @NonNull TextView textViewExtra1,
      @NonNull TextView textViewName, @NonNull TextView textViewNoReplies,
      @NonNull TextView textViewPostedBy, @NonNull TextView textViewExtra2,
      @NonNull TextView textViewServicedBy, @NonNull TextView textViewExtra3,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTimestamp,
      @NonNull TextView textViewType, @NonNull TextView textViewUrgent,
      @NonNull TextView textViewExtra4, @NonNull TextView textviewAssignedTo,
      @NonNull TextView textviewLevel, @NonNull TextView textviewTurnAroundTime,
      @NonNull TextView textViewExtra5) {
    this.rootView = rootView;
    this.imageButtonMenu = imageButtonMenu;
    this.imageViewProfile = imageViewProfile;
    this.layoutAT = layoutAT;
    this.layoutAdminTL = layoutAdminTL;
    this.layoutComplaintPrivacy = layoutComplaintPrivacy;
    this.layoutFeedback = layoutFeedback;
    this.layoutServicedBy = layoutServicedBy;
    this.layoutTAT = layoutTAT;
    this.layoutTL = layoutTL;
    this.nameLayout = nameLayout;
    this.ratingBar = ratingBar;
    this.textViewCat = textViewCat;
    this.textViewCategory = textViewCategory;
    this.textViewDesc = textViewDesc;
    this.textViewName = textViewName;
    this.textViewNoReplies = textViewNoReplies;
    this.textViewPostedBy = textViewPostedBy;
    this.textViewServicedBy = textViewServicedBy;
    this.textViewStatus = textViewStatus;
    this.textViewTimestamp = textViewTimestamp;
    this.textViewType = textViewType;
    this.textViewUrgent = textViewUrgent;
    this.textviewAssignedTo = textviewAssignedTo;
    this.textviewLevel = textviewLevel;
    this.textviewTurnAroundTime = textviewTurnAroundTime;
  }

  /**
   * For an instance built by inflate, this is the freshly inflated root, whether or not it was
   * added to a parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added with
   * parent.addView; a null parent is only usable with false.
   */
  @NonNull
  public static RItemComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, so both attach cases share this call and the add is done separately
    // below.
    View root = inflater.inflate(R.layout.r_item_complaint, parent, false);
    if (attachToParent) {
      // addView appends the row as the parent's last child.
      parent.addView(root);
    }
    // Validation of the inflated tree happens here, so a layout missing any required id fails at
    // inflate time rather than at first use.
    return bind(root);
  }

  /**
   * rootView may be the layout root or any view whose subtree holds all the ids; findViewById also
   * checks the view itself, not only its descendants.
   */
  @NonNull
  public static RItemComplaintBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named.
    int id;
    // A break leaves this block early with id still holding the lookup that failed, which the code
    // after the block turns into the error message.
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing only the first one in the
      // order is reported. Example: with imageViewProfile and ratingBar both absent, the break
      // happens at imageViewProfile, and the message names that id.
      id = R.id.imageButtonMenu;
      // findViewById is generic, so the assignment compiles for any type; a view of a different
      // class under this id fails with ClassCastException here, before the null check can run.
      ImageButton imageButtonMenu = rootView.findViewById(id);
      if (imageButtonMenu == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.layoutAT;
      LinearLayout layoutAT = rootView.findViewById(id);
      if (layoutAT == null) {
        break missingId;
      }

      id = R.id.layoutAdminTL;
      LinearLayout layoutAdminTL = rootView.findViewById(id);
      if (layoutAdminTL == null) {
        break missingId;
      }

      // Views found under these ids are required like the rest: a missing one aborts bind even
      // though the instance exposes no public field for it.
      id = R.id.layoutExtra1;
      LinearLayout layoutExtra1 = rootView.findViewById(id);
      if (layoutExtra1 == null) {
        break missingId;
      }

      id = R.id.layoutComplaintPrivacy;
      LinearLayout layoutComplaintPrivacy = rootView.findViewById(id);
      if (layoutComplaintPrivacy == null) {
        break missingId;
      }

      id = R.id.layoutFeedback;
      LinearLayout layoutFeedback = rootView.findViewById(id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.layoutServicedBy;
      LinearLayout layoutServicedBy = rootView.findViewById(id);
      if (layoutServicedBy == null) {
        break missingId;
      }

      // Variable names do not always match the resource id looked up; the error message always
      // uses the id's own resource name, not the variable name.
      id = R.id.layout_extra2;
      LinearLayout layoutExtra2 = rootView.findViewById(id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = R.id.layoutTAT;
      LinearLayout layoutTAT = rootView.findViewById(id);
      if (layoutTAT == null) {
        break missingId;
      }

      id = R.id.layoutTL;
      LinearLayout layoutTL = rootView.findViewById(id);
      if (layoutTL == null) {
        break missingId;
      }

      id = R.id.layoutExtra3;
      LinearLayout layoutExtra3 = rootView.findViewById(id);
      if (layoutExtra3 == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textViewCat;
      TextView textViewCat = rootView.findViewById(id);
      if (textViewCat == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = rootView.findViewById(id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textViewDesc;
      TextView textViewDesc = rootView.findViewById(id);
      if (textViewDesc == null) {
        break missingId;
      }

      // This lookup uses R.id.textView3, and a missing view is reported under that name rather
      // than as textViewExtra1.
      id = R.id.textView3;
      TextView textViewExtra1 = rootView.findViewById(id);
      if (textViewExtra1 == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNoReplies;
      TextView textViewNoReplies = rootView.findViewById(id);
      if (textViewNoReplies == null) {
        break missingId;
      }

      id = R.id.textViewPostedBy;
      TextView textViewPostedBy = rootView.findViewById(id);
      if (textViewPostedBy == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textViewExtra2 = rootView.findViewById(id);
      if (textViewExtra2 == null) {
        break missingId;
      }

      id = R.id.textViewServicedBy;
      TextView textViewServicedBy = rootView.findViewById(id);
      if (textViewServicedBy == null) {
        break missingId;
      }

      id = R.id.textViewExtra3;
      TextView textViewExtra3 = rootView.findViewById(id);
      if (textViewExtra3 == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = rootView.findViewById(id);
      if (textViewStatus == null) {
        break missingId;
      }

      // The view stored as textViewTimestamp comes from R.id.textView2; renaming the id in the
      // layout would break this lookup.
      id = R.id.textView2;
      TextView textViewTimestamp = rootView.findViewById(id);
      if (textViewTimestamp == null) {
        break missingId;
      }

      id = R.id.textViewType;
      TextView textViewType = rootView.findViewById(id);
      if (textViewType == null) {
        break missingId;
      }

      id = R.id.textViewUrgent;
      TextView textViewUrgent = rootView.findViewById(id);
      if (textViewUrgent == null) {
        break missingId;
      }

      id = R.id.textViewExtra4;
      TextView textViewExtra4 = rootView.findViewById(id);
      if (textViewExtra4 == null) {
        break missingId;
      }

      id = R.id.textviewAssignedTo;
      TextView textviewAssignedTo = rootView.findViewById(id);
      if (textviewAssignedTo == null) {
        break missingId;
      }

      id = R.id.textviewLevel;
      TextView textviewLevel = rootView.findViewById(id);
      if (textviewLevel == null) {
        break missingId;
      }

      id = R.id.textviewTurnAroundTime;
      TextView textviewTurnAroundTime = rootView.findViewById(id);
      if (textviewTurnAroundTime == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 33 child ids were found.
      id = R.id.text_view2;
      TextView textViewExtra5 = rootView.findViewById(id);
      if (textViewExtra5 == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout passes every search
      // and then fails with ClassCastException here.
      return new RItemComplaintBinding((LinearLayout) rootView, imageButtonMenu, imageViewProfile,
          layoutAT, layoutAdminTL, layoutExtra1, layoutComplaintPrivacy, layoutFeedback,
          layoutServicedBy, layoutExtra2, layoutTAT, layoutTL, layoutExtra3, nameLayout, ratingBar,
          textViewCat, textViewCategory, textViewDesc, textViewExtra1, textViewName,
          textViewNoReplies, textViewPostedBy, textViewExtra2, textViewServicedBy, textViewExtra3,
          textViewStatus, textViewTimestamp, textViewType, textViewUrgent, textViewExtra4,
          textviewAssignedTo, textviewLevel, textviewTurnAroundTime, textViewExtra5);
    }
    // Reached only through a break. getResourceName gives the id's full resource name, of the form
    // package:type/entry, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block. The message is the fixed
    // prefix followed by the name from the previous line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
