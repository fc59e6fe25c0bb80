/*
 * Binds the rent terms screen layout, exposing only its root and a next button as typed fields.
 * Both inflate overloads lead to bind, which checks the required children in order. bind also
 * wraps the header subtree in a nested TopHeaderLayoutBinding through that class's own bind. The
 * object is created only when every lookup succeeds, and otherwise bind throws naming the first
 * missing id.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class RRentTermsLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nextButton;

  private RRentTermsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutExtra, @NonNull RelativeLayout rootLayout,
      @NonNull TopHeaderLayoutBinding topHeaderBinding, @NonNull TextView nextButton,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout layoutExtra2,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout params from any parent, so whoever adds
   * the view later supplies them.
   */
  @NonNull
  public static RRentTermsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRentTermsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; adding the view is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.r_rent_terms_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRentTermsLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      RelativeLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      // This is the root itself cast, not a lookup. A root that is not a RelativeLayout throws
      // ClassCastException here, after the first lookup has already passed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.gestureRightLayout1;
      View topHeaderLayout = rootView.findViewById(id);
      if (topHeaderLayout == null) {
        break missingId;
      }
      // The nested binding is built from the view under gestureRightLayout1; which ids that
      // subtree must contain is decided by TopHeaderLayoutBinding.bind.
      TopHeaderLayoutBinding topHeaderBinding = TopHeaderLayoutBinding.bind(topHeaderLayout);

      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The ProgressBar is looked up under R.id.frameLayout, so that id must name a ProgressBar in
      // this layout.
      id = R.id.frameLayout;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      RelativeLayout layoutExtra2 = rootView.findViewById(id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new RRentTermsLayoutBinding((RelativeLayout) rootView, layoutExtra, rootLayout,
          topHeaderBinding, nextButton, progressBar, layoutExtra2, webView);
    }
    // id holds the last attempted lookup, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
