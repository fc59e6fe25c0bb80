/*
 * Binds the SMS template list layout. inflate builds R.layout.fragment_sms_template and passes the
 * root to bind, which resolves eight child views by ID. bind returns an instance holding the back
 * button, progress bar, RecyclerView and empty-state text, or throws naming the first ID it could
 * not find. getRoot returns the RelativeLayout at the top of the tree.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentSmsTemplateBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewSMSTemplate;

  @NonNull
  public final TextView textViewEmpty;

  /**
   * Receives all eight looked-up views but stores only four of them plus the root. bind still
   * requires the remaining ones, so the layout must keep them.
   */
  private FragmentSmsTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExtra, @NonNull View viewExtra, @NonNull RelativeLayout layoutExtra,
      @NonNull ImageButton imageButtonBack, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewSMSTemplate, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewExtra) {
    this.rootView = rootView;
    this.imageButtonBack = imageButtonBack;
    this.progressBar = progressBar;
    this.recyclerViewSMSTemplate = recyclerViewSMSTemplate;
    this.textViewEmpty = textViewEmpty;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is this layout's root rather than parent, which is
    // what bind expects. parent, if given, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_sms_template, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true, because addView is called
      // on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up buttonExtra first and textViewExtra last. Only the first absent ID in that order
   * reaches the exception, because id is overwritten before each lookup.
   */
  @NonNull
  public static FragmentSmsTemplateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.buttonExtra;
      Button buttonExtra = rootView.findViewById(id);
      if (buttonExtra == null) {
        break missingId;
      }

      id = R.id.divider1;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.topBarAdd;
      RelativeLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewSMSTemplate;
      RecyclerView recyclerViewSMSTemplate = rootView.findViewById(id);
      if (recyclerViewSMSTemplate == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textViewExtra = rootView.findViewById(id);
      if (textViewExtra == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups pass, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentSmsTemplateBinding((RelativeLayout) rootView, buttonExtra, viewExtra,
          layoutExtra, imageButtonBack, progressBar, recyclerViewSMSTemplate, textViewEmpty,
          textViewExtra);
    }
    // Converts the failed ID to its resource name; for example, a missing empty-state text yields
    // a message ending in id/textViewEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
