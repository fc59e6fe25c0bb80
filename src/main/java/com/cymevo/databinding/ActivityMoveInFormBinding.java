/*
 * Holds direct references to the views of the move-in form layout, built either by inflating that
 * layout or by binding to an already inflated root. Both inflate overloads end in bind, which
 * looks up each required view by id in a fixed order inside a labelled block. It stops at the
 * first view not found and turns that view's resource name into a NullPointerException. On
 * success, the views go to the private constructor, which keeps the root and the publicly exposed
 * views; the error layout is first wrapped in its own binding. Nothing here observes or updates
 * data, so callers set view content themselves.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Constructed only through bind, so every instance has passed every view lookup.
 */
public final class ActivityMoveInFormBinding {
  /**
   * Private and reached through getRoot; typed RelativeLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddUnitMember;

  @NonNull
  public final Button buttonSubmit;

  /**
   * A binding for the included retry layout rather than the include's root view, so that layout's
   * own child views are reached through it.
   */
  @NonNull
  public final RetryButtonWithMessageBinding exceptionLayout;

  @NonNull
  public final LinearLayoutCompat footer;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView labelDate;

  @NonNull
  public final TextView labelUnitMember;

  @NonNull
  public final LinearLayoutCompat layoutMoveOutReason;

  @NonNull
  public final RelativeLayout layoutUnitMemberCount;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recyclerViewMoveInForm;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final TextView textViewMemberCount;

  @NonNull
  public final TextView textViewMoveInDate;

  @NonNull
  public final TextView textViewShowUnitMemberListScreen;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Receives every view bind found, including divider, header, nestedScrollView, both radio
   * buttons and two text views that are not kept as fields; they are still required, so removing
   * any of them from the layout makes bind throw.
   */
  private ActivityMoveInFormBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddUnitMember, @NonNull Button buttonSubmit, @NonNull View divider,
      @NonNull RetryButtonWithMessageBinding exceptionLayout,
      @NonNull LinearLayoutCompat footer, @NonNull RelativeLayout header,
      @NonNull ImageButton imageButtonBack, @NonNull TextView labelDate,
      @NonNull TextView labelUnitMember, @NonNull LinearLayoutCompat layoutMoveOutReason,
      @NonNull RelativeLayout layoutUnitMemberCount, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RadioButton radioButtonOwner,
      @NonNull RadioButton radioButtonTenant, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerViewMoveInForm, @NonNull LinearLayoutCompat rootLayout,
      @NonNull TextView textViewCreateMoveInRequest, @NonNull TextView textViewMemberCount,
      @NonNull TextView textViewMoveInDate, @NonNull TextView textViewMoveOutReason,
      @NonNull TextView textViewShowUnitMemberListScreen, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonAddUnitMember = buttonAddUnitMember;
    this.buttonSubmit = buttonSubmit;
    this.exceptionLayout = exceptionLayout;
    this.footer = footer;
    this.imageButtonBack = imageButtonBack;
    this.labelDate = labelDate;
    this.labelUnitMember = labelUnitMember;
    this.layoutMoveOutReason = layoutMoveOutReason;
    this.layoutUnitMemberCount = layoutUnitMemberCount;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.recyclerViewMoveInForm = recyclerViewMoveInForm;
    this.rootLayout = rootLayout;
    this.textViewMemberCount = textViewMemberCount;
    this.textViewMoveInDate = textViewMoveInDate;
    this.textViewShowUnitMemberListScreen = textViewShowUnitMemberListScreen;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveInFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveInFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout parameters, while false keeps the inflater
    // from attaching the view itself.
    View root = inflater.inflate(R.layout.activity_move_in_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveInFormBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block id still names the
    // view that was not found; a layout lacking labelDate, for example, gets that id's resource
    // name in the message.
    missingId: {
      id = R.id.buttonAddUnitMember;
      Button buttonAddUnitMember = rootView.findViewById(id);
      if (buttonAddUnitMember == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // The view kept as divider is looked up under the id btn_rightSubmit.
      id = R.id.btn_rightSubmit;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.exceptionLayout;
      // The include is found as a plain View and wrapped by RetryButtonWithMessageBinding.bind
      // before the next lookup.
      View exceptionLayout = rootView.findViewById(id);
      if (exceptionLayout == null) {
        break missingId;
      }
      RetryButtonWithMessageBinding binding_exceptionLayout = RetryButtonWithMessageBinding.bind(exceptionLayout);

      id = R.id.footer;
      LinearLayoutCompat footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // header is looked up under the id gestureRightLayout1.
      id = R.id.gestureRightLayout1;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.labelDate;
      TextView labelDate = rootView.findViewById(id);
      if (labelDate == null) {
        break missingId;
      }

      id = R.id.labelUnitMember;
      TextView labelUnitMember = rootView.findViewById(id);
      if (labelUnitMember == null) {
        break missingId;
      }

      id = R.id.layoutMoveOutReason;
      LinearLayoutCompat layoutMoveOutReason = rootView.findViewById(id);
      if (layoutMoveOutReason == null) {
        break missingId;
      }

      id = R.id.layoutUnitMemberCount;
      RelativeLayout layoutUnitMemberCount = rootView.findViewById(id);
      if (layoutUnitMemberCount == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioButtonOwner;
      RadioButton radioButtonOwner = rootView.findViewById(id);
      if (radioButtonOwner == null) {
        break missingId;
      }

      id = R.id.radioButtonTenant;
      RadioButton radioButtonTenant = rootView.findViewById(id);
      if (radioButtonTenant == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recyclerViewMoveInForm;
      RecyclerView recyclerViewMoveInForm = rootView.findViewById(id);
      if (recyclerViewMoveInForm == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayoutCompat rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.textViewCreateMoveInRequest;
      TextView textViewCreateMoveInRequest = rootView.findViewById(id);
      if (textViewCreateMoveInRequest == null) {
        break missingId;
      }

      id = R.id.textViewMemberCount;
      TextView textViewMemberCount = rootView.findViewById(id);
      if (textViewMemberCount == null) {
        break missingId;
      }

      id = R.id.textViewMoveInDate;
      TextView textViewMoveInDate = rootView.findViewById(id);
      if (textViewMoveInDate == null) {
        break missingId;
      }

      id = R.id.textViewMoveOutReason;
      TextView textViewMoveOutReason = rootView.findViewById(id);
      if (textViewMoveOutReason == null) {
        break missingId;
      }

      id = R.id.textViewShowUnitMemberListScreen;
      TextView textViewShowUnitMemberListScreen = rootView.findViewById(id);
      if (textViewShowUnitMemberListScreen == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; arguments are positional and many share the type
      // TextView, so a swapped order would still compile but fill the wrong fields.
      return new ActivityMoveInFormBinding((RelativeLayout) rootView, buttonAddUnitMember,
          buttonSubmit, divider, binding_exceptionLayout, footer, header, imageButtonBack,
          labelDate, labelUnitMember, layoutMoveOutReason, layoutUnitMemberCount, nestedScrollView,
          progressBar, radioButtonOwner, radioButtonTenant, radioGroup, recyclerViewMoveInForm,
          rootLayout, textViewCreateMoveInRequest, textViewMemberCount, textViewMoveInDate,
          textViewMoveOutReason, textViewShowUnitMemberListScreen, textViewTitle);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
