/*
 * Wraps the view tree inflated from R.layout.activity_staff_details so callers reach its views
 * through typed final fields instead of repeated findViewById calls. Both inflate overloads build
 * the tree detached, optionally add it to a parent, and then hand the root to bind. bind is the
 * single place that looks up the required ids. It walks them in a fixed order, stops at the first
 * lookup that returns null and throws, so an instance exists only when every lookup succeeded.
 * After construction the fields are final and never reassigned; each keeps the view found at bind
 * time.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.SimpleRatingBar;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Instances come only from bind, because the constructor is private. Each public field is set once
 * from the views bind located, and the root is exposed through getRoot rather than as a public
 * field.
 */
public final class ActivityStaffDetailsBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it is the top of the bound tree and is what
   * getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button buttonNewPayment;

  @NonNull
  public final Button buttonPaymentHistory;

  /**
   * Not a view but a nested binding, built by passing the view with id header to
   * RMemberProfileHeaderBinding.bind; views inside that section are reached through that object's
   * own fields.
   */
  @NonNull
  public final RMemberProfileHeaderBinding header;

  @NonNull
  public final ImageView imageViewBanner;

  @NonNull
  public final ImageView imageViewMemberProfile;

  @NonNull
  public final ImageView imageViewPayment;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout layoutAttendance;

  @NonNull
  public final LinearLayout layoutCurrentUnits;

  @NonNull
  public final LinearLayout layoutPastUnits;

  @NonNull
  public final LinearLayout layoutStaffPayment;

  @NonNull
  public final LinearLayout layoutTransactionDetail;

  @NonNull
  public final TextView paymentMode;

  @NonNull
  public final ProgressBar progressBarAbsent;

  @NonNull
  public final ProgressBar progressBarPresent;

  @NonNull
  public final LinearLayout rateAndReviewLayout;

  @NonNull
  public final RatingBar ratingBarSmall;

  /**
   * The binding only hands out this widget and its two sibling RecyclerView fields; nothing here
   * sets an adapter or layout manager, so whoever holds the binding must do that.
   */
  @NonNull
  public final RecyclerView recyclerViewCurrentUnit;

  @NonNull
  public final RecyclerView recyclerViewFeedback;

  @NonNull
  public final RecyclerView recyclerViewPastUnit;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout seeHistoryLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textViewAbsentDays;

  @NonNull
  public final TextView textViewAbsentPercentage;

  @NonNull
  public final TextView textViewAddStaff;

  @NonNull
  public final TextView textViewAmount;

  @NonNull
  public final TextView textViewCallStaff;

  @NonNull
  public final TextView textViewGender;

  @NonNull
  public final TextView textViewMyStaff;

  @NonNull
  public final TextView textViewNoOfReviews;

  @NonNull
  public final TextView textViewPaymentMessage;

  @NonNull
  public final TextView textViewPaymentTitle;

  @NonNull
  public final TextView textViewPresentDays;

  @NonNull
  public final TextView textViewPresentPercentage;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewRole;

  @NonNull
  public final TextView textViewStaffName;

  @NonNull
  public final TextView tvNoOfReviews;

  @NonNull
  public final TextView tvRating;

  private ActivityStaffDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonBack, @NonNull Button buttonNewPayment,
      @NonNull Button buttonPaymentHistory, @NonNull ImageView imageView7,
      @NonNull RMemberProfileHeaderBinding header, @NonNull ImageView imageView8,
      @NonNull ImageButton imageView9, @NonNull ImageView imageViewBanner,
      @NonNull ImageView imageViewMemberProfile, @NonNull ImageView imageViewPayment,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutAttendance, @NonNull LinearLayout layoutCurrentUnits,
      @NonNull LinearLayout layoutPastUnits, @NonNull RelativeLayout layoutProfileDetails,
      @NonNull LinearLayout layoutRoleGender, @NonNull LinearLayout layoutSalary,
      @NonNull RelativeLayout llMemberAndContact, @NonNull LinearLayout loading,
      @NonNull LinearLayout nameNumberContact,
      @NonNull LinearLayout layoutStaffPayment, @NonNull LinearLayout layoutTransactionDetail,
      @NonNull View pastUnitBottomBorder, @NonNull TextView paymentMode,
      @NonNull LinearLayout presentLayout, @NonNull ProgressBar progressBarAbsent,
      @NonNull ProgressBar progressBarPresent, @NonNull TextView rateAndLeaveFeedback,
      @NonNull LinearLayout rateAndReviewLayout, @NonNull SimpleRatingBar rateStaff,
      @NonNull RatingBar ratingBarSmall, @NonNull RecyclerView recyclerViewCurrentUnit,
      @NonNull RecyclerView recyclerViewFeedback, @NonNull RecyclerView recyclerViewPastUnit,
      @NonNull ScrollView scrollView, @NonNull TextView seeAllFeedback,
      @NonNull RelativeLayout seeHistoryLayout, @NonNull TextView seeMoreUnits,
      @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull TextView status,
      @NonNull ImageView textView33, @NonNull TextView textViewAbsentDays,
      @NonNull TextView textViewAbsentPercentage, @NonNull TextView textViewAddStaff,
      @NonNull TextView textViewAmount, @NonNull TextView textViewCallStaff,
      @NonNull TextView textViewGender, @NonNull TextView textViewMyStaff,
      @NonNull TextView textViewNoOfReviews, @NonNull TextView textViewPaymentMessage,
      @NonNull TextView textViewPaymentTitle, @NonNull TextView textViewPresentDays,
      @NonNull TextView textViewPresentPercentage, @NonNull TextView textViewRating,
      @NonNull TextView textViewRole, @NonNull TextView textViewStaffName,
      @NonNull TextView tvNoOfReviews, @NonNull TextView tvRating) {
    // Plain assignments only. The argument order in bind's constructor call must match this
    // parameter list exactly, because many parameters share a type and a swapped pair would still
    // compile while wiring the wrong view to a field.
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonNewPayment = buttonNewPayment;
    this.buttonPaymentHistory = buttonPaymentHistory;
    this.header = header;
    this.imageViewBanner = imageViewBanner;
    this.imageViewMemberProfile = imageViewMemberProfile;
    this.imageViewPayment = imageViewPayment;
    this.imageViewProfile = imageViewProfile;
    this.layoutAttendance = layoutAttendance;
    this.layoutCurrentUnits = layoutCurrentUnits;
    this.layoutPastUnits = layoutPastUnits;
    this.layoutStaffPayment = layoutStaffPayment;
    this.layoutTransactionDetail = layoutTransactionDetail;
    this.paymentMode = paymentMode;
    this.progressBarAbsent = progressBarAbsent;
    this.progressBarPresent = progressBarPresent;
    this.rateAndReviewLayout = rateAndReviewLayout;
    this.ratingBarSmall = ratingBarSmall;
    this.recyclerViewCurrentUnit = recyclerViewCurrentUnit;
    this.recyclerViewFeedback = recyclerViewFeedback;
    this.recyclerViewPastUnit = recyclerViewPastUnit;
    this.scrollView = scrollView;
    this.seeHistoryLayout = seeHistoryLayout;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.status = status;
    this.textViewAbsentDays = textViewAbsentDays;
    this.textViewAbsentPercentage = textViewAbsentPercentage;
    this.textViewAddStaff = textViewAddStaff;
    this.textViewAmount = textViewAmount;
    this.textViewCallStaff = textViewCallStaff;
    this.textViewGender = textViewGender;
    this.textViewMyStaff = textViewMyStaff;
    this.textViewNoOfReviews = textViewNoOfReviews;
    this.textViewPaymentMessage = textViewPaymentMessage;
    this.textViewPaymentTitle = textViewPaymentTitle;
    this.textViewPresentDays = textViewPresentDays;
    this.textViewPresentPercentage = textViewPresentPercentage;
    this.textViewRating = textViewRating;
    this.textViewRole = textViewRole;
    this.textViewStaffName = textViewStaffName;
    this.tvNoOfReviews = tvNoOfReviews;
    this.tvRating = tvRating;
  }

  /**
   * Returns the same RelativeLayout on every call; that is the view to pass to setContentView, or
   * to add to a container when inflate was told not to attach.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: with parent null and attachToParent false, the inflater has no
    // parent to build layout params from, and the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. When attachToParent is true, parent must be
   * non-null, because the code calls parent.addView on it directly.
   */
  @NonNull
  public static ActivityStaffDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false but still passes parent, so the inflater can use
    // parent to create layout params for the root while the tree stays detached. Attaching is done
    // by the next step instead.
    View root = inflater.inflate(R.layout.activity_staff_details, parent, false);
    // Adding the root by hand keeps root as the layout's own top view. Inflating with attach set
    // to true would return parent instead, which is not what bind expects to receive.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required id is missing, bind throws here, after the view may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView with findViewById, which also matches rootView
   * itself. It returns a binding only when every lookup is non-null; otherwise it throws
   * NullPointerException naming the missing id.
   */
  @NonNull
  public static ActivityStaffDetailsBinding bind(@NonNull View rootView) {
    // Every view is required; id holds the first one that is missing for the error message.
    int id;
    // Labelled block used as a forward jump. Any failed lookup breaks out of it to the error code
    // below, while the success path returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      // id is set before each lookup, so at a break it still names the view that was not found.
      // For example, if buttonBack exists but buttonNewPayment does not, id ends as
      // R.id.buttonNewPayment, the message names that id, and later ids are never checked.
      id = R.id.buttonBack;
      ImageView buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonNewPayment;
      Button buttonNewPayment = rootView.findViewById(id);
      if (buttonNewPayment == null) {
        break missingId;
      }

      id = R.id.buttonPaymentHistory;
      Button buttonPaymentHistory = rootView.findViewById(id);
      if (buttonPaymentHistory == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is fetched as a plain View because only its presence is checked here; its
      // content is handed to the nested binding right after.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups. If RMemberProfileHeaderBinding.bind
      // throws, that error surfaces instead of any later missing id in this layout.
      RMemberProfileHeaderBinding headerBinding = RMemberProfileHeaderBinding.bind(header);

      id = R.id.imageView8;
      ImageView imageView8 = rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      // findViewById is generic, so the result is cast to ImageButton on assignment. A different
      // widget class under this id fails with ClassCastException rather than the missing-id error.
      ImageButton imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.imageViewBanner;
      ImageView imageViewBanner = rootView.findViewById(id);
      if (imageViewBanner == null) {
        break missingId;
      }

      id = R.id.imageViewMemberProfile;
      ImageView imageViewMemberProfile = rootView.findViewById(id);
      if (imageViewMemberProfile == null) {
        break missingId;
      }

      id = R.id.imageViewPayment;
      ImageView imageViewPayment = rootView.findViewById(id);
      if (imageViewPayment == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutAttendance;
      LinearLayout layoutAttendance = rootView.findViewById(id);
      if (layoutAttendance == null) {
        break missingId;
      }

      id = R.id.layoutCurrentUnits;
      LinearLayout layoutCurrentUnits = rootView.findViewById(id);
      if (layoutCurrentUnits == null) {
        break missingId;
      }

      id = R.id.layoutPastUnits;
      LinearLayout layoutPastUnits = rootView.findViewById(id);
      if (layoutPastUnits == null) {
        break missingId;
      }

      id = R.id.layoutProfileDetails;
      RelativeLayout layoutProfileDetails = rootView.findViewById(id);
      if (layoutProfileDetails == null) {
        break missingId;
      }

      id = R.id.layoutRoleGender;
      LinearLayout layoutRoleGender = rootView.findViewById(id);
      if (layoutRoleGender == null) {
        break missingId;
      }

      id = R.id.layoutSalary;
      LinearLayout layoutSalary = rootView.findViewById(id);
      if (layoutSalary == null) {
        break missingId;
      }

      id = R.id.llMemberAndContact;
      RelativeLayout llMemberAndContact = rootView.findViewById(id);
      if (llMemberAndContact == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nameNumberContact;
      LinearLayout nameNumberContact = rootView.findViewById(id);
      if (nameNumberContact == null) {
        break missingId;
      }

      id = R.id.layoutStaffPayment;
      LinearLayout layoutStaffPayment = rootView.findViewById(id);
      if (layoutStaffPayment == null) {
        break missingId;
      }

      id = R.id.layoutTransactionDetail;
      LinearLayout layoutTransactionDetail = rootView.findViewById(id);
      if (layoutTransactionDetail == null) {
        break missingId;
      }

      id = R.id.pastUnitBottomBorder;
      // Typed as plain View, so any widget class under this id is accepted; only its absence fails
      // binding.
      View pastUnitBottomBorder = rootView.findViewById(id);
      if (pastUnitBottomBorder == null) {
        break missingId;
      }

      id = R.id.paymentMode;
      TextView paymentMode = rootView.findViewById(id);
      if (paymentMode == null) {
        break missingId;
      }

      id = R.id.presentLayout;
      LinearLayout presentLayout = rootView.findViewById(id);
      if (presentLayout == null) {
        break missingId;
      }

      id = R.id.progressBarAbsent;
      ProgressBar progressBarAbsent = rootView.findViewById(id);
      if (progressBarAbsent == null) {
        break missingId;
      }

      id = R.id.progressBarPresent;
      ProgressBar progressBarPresent = rootView.findViewById(id);
      if (progressBarPresent == null) {
        break missingId;
      }

      id = R.id.rateAndLeaveFeedback;
      TextView rateAndLeaveFeedback = rootView.findViewById(id);
      if (rateAndLeaveFeedback == null) {
        break missingId;
      }

      id = R.id.rateAndReviewLayout;
      LinearLayout rateAndReviewLayout = rootView.findViewById(id);
      if (rateAndReviewLayout == null) {
        break missingId;
      }

      id = R.id.rateStaff;
      // SimpleRatingBar is an app-defined class. The layout must declare that type, or a subclass
      // of it, under rateStaff for the implicit cast to succeed.
      SimpleRatingBar rateStaff = rootView.findViewById(id);
      if (rateStaff == null) {
        break missingId;
      }

      id = R.id.ratingBarSmall;
      RatingBar ratingBarSmall = rootView.findViewById(id);
      if (ratingBarSmall == null) {
        break missingId;
      }

      id = R.id.recyclerViewCurrentUnit;
      RecyclerView recyclerViewCurrentUnit = rootView.findViewById(id);
      if (recyclerViewCurrentUnit == null) {
        break missingId;
      }

      id = R.id.recyclerViewFeedback;
      RecyclerView recyclerViewFeedback = rootView.findViewById(id);
      if (recyclerViewFeedback == null) {
        break missingId;
      }

      id = R.id.recyclerViewPastUnit;
      RecyclerView recyclerViewPastUnit = rootView.findViewById(id);
      if (recyclerViewPastUnit == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seeAllFeedback;
      TextView seeAllFeedback = rootView.findViewById(id);
      if (seeAllFeedback == null) {
        break missingId;
      }

      id = R.id.seeHistoryLayout;
      RelativeLayout seeHistoryLayout = rootView.findViewById(id);
      if (seeHistoryLayout == null) {
        break missingId;
      }

      id = R.id.seeMoreUnits;
      TextView seeMoreUnits = rootView.findViewById(id);
      if (seeMoreUnits == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.textView33;
      // The element under textView33 must be an ImageView or a subclass, or this assignment throws
      // ClassCastException.
      ImageView textView33 = rootView.findViewById(id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textViewAbsentDays;
      TextView textViewAbsentDays = rootView.findViewById(id);
      if (textViewAbsentDays == null) {
        break missingId;
      }

      id = R.id.textViewAbsentPercentage;
      TextView textViewAbsentPercentage = rootView.findViewById(id);
      if (textViewAbsentPercentage == null) {
        break missingId;
      }

      id = R.id.textViewAddStaff;
      TextView textViewAddStaff = rootView.findViewById(id);
      if (textViewAddStaff == null) {
        break missingId;
      }

      id = R.id.textViewAmount;
      TextView textViewAmount = rootView.findViewById(id);
      if (textViewAmount == null) {
        break missingId;
      }

      id = R.id.textViewCallStaff;
      TextView textViewCallStaff = rootView.findViewById(id);
      if (textViewCallStaff == null) {
        break missingId;
      }

      id = R.id.textViewGender;
      TextView textViewGender = rootView.findViewById(id);
      if (textViewGender == null) {
        break missingId;
      }

      id = R.id.textViewMyStaff;
      TextView textViewMyStaff = rootView.findViewById(id);
      if (textViewMyStaff == null) {
        break missingId;
      }

      id = R.id.textViewNoOfReviews;
      TextView textViewNoOfReviews = rootView.findViewById(id);
      if (textViewNoOfReviews == null) {
        break missingId;
      }

      id = R.id.textViewPaymentMessage;
      TextView textViewPaymentMessage = rootView.findViewById(id);
      if (textViewPaymentMessage == null) {
        break missingId;
      }

      id = R.id.textViewPaymentTitle;
      TextView textViewPaymentTitle = rootView.findViewById(id);
      if (textViewPaymentTitle == null) {
        break missingId;
      }

      id = R.id.textViewPresentDays;
      TextView textViewPresentDays = rootView.findViewById(id);
      if (textViewPresentDays == null) {
        break missingId;
      }

      id = R.id.textViewPresentPercentage;
      TextView textViewPresentPercentage = rootView.findViewById(id);
      if (textViewPresentPercentage == null) {
        break missingId;
      }

      id = R.id.textViewRating;
      TextView textViewRating = rootView.findViewById(id);
      if (textViewRating == null) {
        break missingId;
      }

      id = R.id.textViewRole;
      TextView textViewRole = rootView.findViewById(id);
      if (textViewRole == null) {
        break missingId;
      }

      id = R.id.textViewStaffName;
      TextView textViewStaffName = rootView.findViewById(id);
      if (textViewStaffName == null) {
        break missingId;
      }

      id = R.id.tvNoOfReviews;
      TextView tvNoOfReviews = rootView.findViewById(id);
      if (tvNoOfReviews == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout. A layout whose top element is
      // another type passes every lookup and then fails here with ClassCastException. The
      // arguments map one to one onto the constructor's parameter list.
      return new ActivityStaffDetailsBinding((RelativeLayout) rootView, buttonBack,
          buttonNewPayment, buttonPaymentHistory, imageView7, headerBinding, imageView8, imageView9,
          imageViewBanner, imageViewMemberProfile, imageViewPayment, imageViewProfile, layout,
          layoutAttendance, layoutCurrentUnits, layoutPastUnits, layoutProfileDetails,
          layoutRoleGender, layoutSalary, llMemberAndContact, loading, nameNumberContact,
          layoutStaffPayment, layoutTransactionDetail, pastUnitBottomBorder,
          paymentMode, presentLayout, progressBarAbsent, progressBarPresent, rateAndLeaveFeedback,
          rateAndReviewLayout, rateStaff, ratingBarSmall, recyclerViewCurrentUnit,
          recyclerViewFeedback, recyclerViewPastUnit, scrollView, seeAllFeedback, seeHistoryLayout,
          seeMoreUnits, shimmerFrameLayout, status, textView33, textViewAbsentDays,
          textViewAbsentPercentage, textViewAddStaff, textViewAmount, textViewCallStaff,
          textViewGender, textViewMyStaff, textViewNoOfReviews, textViewPaymentMessage,
          textViewPaymentTitle, textViewPresentDays, textViewPresentPercentage, textViewRating,
          textViewRole, textViewStaffName, tvNoOfReviews, tvRating);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:id/entry, so the error names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when several are absent; fixing one and
    // rerunning may reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
