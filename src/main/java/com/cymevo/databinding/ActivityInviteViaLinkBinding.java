/*
 * Gives typed access to the views of the activity_invite_via_link layout. The inflate overloads
 * build the tree and pass its root to bind. bind resolves every required ID in a fixed order, then
 * calls the private constructor, or throws at the first ID not found. The resulting object keeps
 * only final references to the views it exposes.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Every public field is non-null once an instance exists, because the only constructor call sits
 * behind bind's checks.
 */
public final class ActivityInviteViaLinkBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView textViewCopyLink;

  @NonNull
  public final TextView textViewInviteViaLink;

  @NonNull
  public final TextView textViewResetLink;

  @NonNull
  public final TextView textViewShareLink;

  @NonNull
  public final TextView textViewShareViaApp;

  /**
   * Reachable only from bind; it stores the exposed references and leaves the views unchanged.
   */
  private ActivityInviteViaLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull View background, @NonNull RelativeLayout content,
      @NonNull ImageButton imageButtonBack, @NonNull TextView textViewCopyLink,
      @NonNull TextView textViewInviteViaLink, @NonNull TextView textViewResetLink,
      @NonNull TextView textViewShareLink, @NonNull TextView textViewShareViaApp,
      @NonNull TextView textViewShareViaWhatsapp) {
    this.rootView = rootView;
    this.imageButtonBack = imageButtonBack;
    this.textViewCopyLink = textViewCopyLink;
    this.textViewInviteViaLink = textViewInviteViaLink;
    this.textViewResetLink = textViewResetLink;
    this.textViewShareLink = textViewShareLink;
    this.textViewShareViaApp = textViewShareViaApp;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteViaLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteViaLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to derive layout params here; attaching happens separately so it
    // stays under the attachToParent flag.
    View root = inflater.inflate(R.layout.activity_invite_via_link, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteViaLinkBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always names the view being looked for when the block is
    // left.
    int id;
    // Lookups run top to bottom, and the first missing ID ends the block, so later IDs are never
    // tried.
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.textViewCopyLink;
      TextView textViewCopyLink = rootView.findViewById(id);
      if (textViewCopyLink == null) {
        break missingId;
      }

      id = R.id.textViewInviteViaLink;
      TextView textViewInviteViaLink = rootView.findViewById(id);
      if (textViewInviteViaLink == null) {
        break missingId;
      }

      id = R.id.textViewResetLink;
      TextView textViewResetLink = rootView.findViewById(id);
      if (textViewResetLink == null) {
        break missingId;
      }

      id = R.id.textViewShareLink;
      TextView textViewShareLink = rootView.findViewById(id);
      if (textViewShareLink == null) {
        break missingId;
      }

      id = R.id.textViewShareViaApp;
      TextView textViewShareViaApp = rootView.findViewById(id);
      if (textViewShareViaApp == null) {
        break missingId;
      }

      // Example: if only this last ID is absent, all eight earlier lookups succeed, and id still
      // equals R.id.textViewShareViaWhatsapp when the block breaks.
      id = R.id.textViewShareViaWhatsapp;
      TextView textViewShareViaWhatsapp = rootView.findViewById(id);
      if (textViewShareViaWhatsapp == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a layout whose root has another type throws
      // ClassCastException here.
      return new ActivityInviteViaLinkBinding((RelativeLayout) rootView, background, content,
          imageButtonBack, textViewCopyLink, textViewInviteViaLink, textViewResetLink,
          textViewShareLink, textViewShareViaApp, textViewShareViaWhatsapp);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message shows
    // a readable ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
