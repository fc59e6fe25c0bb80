/*
 * Binds the move-out terms layout to typed fields. Inflating builds the tree and delegates to
 * bind, and bind refuses to return unless every required ID resolves. The set of IDs and types
 * matches ActivityMoveInWelcomeBinding; only the layout resource differs. As a result the two
 * classes expose the same five view fields, and code written against one field name works on
 * either screen.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ActivityMoveOutTermsBinding {
  /**
   * Root of the bound tree, kept for getRoot; the cast in bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final CheckBox checkBoxTermsAndConditions;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView textViewCommunityName;

  @NonNull
  public final WebView webViewCommunityGuidelines;

  /**
   * Receives ten looked-up views, all checked non-null by bind before this runs.
   */
  private ActivityMoveOutTermsBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonNext,
      @NonNull CheckBox checkBoxTermsAndConditions, @NonNull View divider,
      @NonNull LinearLayoutCompat layoutButton, @NonNull RelativeLayout layoutContainer,
      @NonNull ImageButton imageButtonBack, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewCommunityName, @NonNull TextView textViewSubHeader,
      @NonNull WebView webViewCommunityGuidelines) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.checkBoxTermsAndConditions = checkBoxTermsAndConditions;
    this.imageButtonBack = imageButtonBack;
    this.textViewCommunityName = textViewCommunityName;
    this.webViewCommunityGuidelines = webViewCommunityGuidelines;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveOutTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveOutTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to this method, not the inflater, so inflate returns the layout root for
    // bind. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_move_out_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveOutTermsBinding bind(@NonNull View rootView) {
    // Records the current lookup ID so the throw after the block names the missing view.
    int id;
    // Leaving this block by break means a lookup returned null; the return inside runs only when
    // all ten succeed. Because the order is fixed, the first absent ID in this sequence is the one
    // reported.
    missingId: {
      id = R.id.button_next;
      // Searches the root and its descendants; a matching ID on a view of another class raises
      // ClassCastException instead.
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.checkBox_terms_and_conditions;
      CheckBox checkBoxTermsAndConditions = rootView.findViewById(id);
      if (checkBoxTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayoutCompat layoutButton = rootView.findViewById(id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layout_container;
      RelativeLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.imageButton_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_community_name;
      TextView textViewCommunityName = rootView.findViewById(id);
      if (textViewCommunityName == null) {
        break missingId;
      }

      id = R.id.textView_sub_header;
      TextView textViewSubHeader = rootView.findViewById(id);
      if (textViewSubHeader == null) {
        break missingId;
      }

      id = R.id.webView_community_guidelines;
      // The WebView is only located and stored here; nothing in this class loads content into it.
      WebView webViewCommunityGuidelines = rootView.findViewById(id);
      if (webViewCommunityGuidelines == null) {
        break missingId;
      }

      return new ActivityMoveOutTermsBinding((RelativeLayout) rootView, buttonNext,
          checkBoxTermsAndConditions, divider, layoutButton, layoutContainer, imageButtonBack,
          progressBar, textViewCommunityName, textViewSubHeader, webViewCommunityGuidelines);
    }
    // The full resource name, for example com.cymevo:id/progress_bar, is built only when a view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
