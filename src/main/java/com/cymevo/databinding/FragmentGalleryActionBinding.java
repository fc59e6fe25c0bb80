/*
 * Binds a gallery album action sheet rooted at a RelativeLayout, exposing only the delete-album
 * TextView. inflate builds the tree from fragment_gallery_action and passes its root to bind. bind
 * checks nine ids in order and throws a NullPointerException naming the first one that is missing.
 * Eight of those lookups only decide whether binding succeeds, and getRoot returns the root that
 * bind stored.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentGalleryActionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewDeleteAlbum;

  private FragmentGalleryActionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewDeleteAlbum) {
    this.rootView = rootView;
    this.textViewDeleteAlbum = textViewDeleteAlbum;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so bind receives the new view rather than
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_gallery_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryActionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.main_dialogue;
      RelativeLayout mainDialogue = rootView.findViewById(id);
      if (mainDialogue == null) {
        break missingId;
      }

      id = R.id.mainOut;
      RelativeLayout mainOut = rootView.findViewById(id);
      if (mainOut == null) {
        break missingId;
      }

      id = R.id.textViewDeleteAlbum;
      TextView textViewDeleteAlbum = rootView.findViewById(id);
      if (textViewDeleteAlbum == null) {
        break missingId;
      }

      // textViewRenameAlbum must exist even though only textViewDeleteAlbum is exposed. Taking it
      // out of the layout makes bind throw after every earlier lookup has passed.
      id = R.id.textViewRenameAlbum;
      TextView textViewRenameAlbum = rootView.findViewById(id);
      if (textViewRenameAlbum == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException.
      return new FragmentGalleryActionBinding((RelativeLayout) rootView, textViewDeleteAlbum);
    }
    // Worked case: if the four views before main_dialogue resolve but main_dialogue does not, id
    // holds R.id.main_dialogue and the message names it. mainOut, both album texts and title are
    // then never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
