/*
 * Binds an already inflated LinearLayout toolbar, exposing its back image and title text. bind
 * requires imgBack, separator and txt_title to exist and throws a NullPointerException naming the
 * first one missing. No root accessor is kept, so callers must hold on to the view they passed in.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class NewToolBarBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView txtTitle;

  private NewToolBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack,
      @NonNull View viewSeparator, @NonNull TextView txtTitle) {
    this.imgBack = imgBack;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static NewToolBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The separator is looked up as a plain View with no cast, so any view type under that id
      // satisfies bind.
      id = R.id.separator;
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = (TextView) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root's type; another root type throws
      // ClassCastException here.
      return new NewToolBarBinding((LinearLayout) rootView, imgBack, viewSeparator, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
