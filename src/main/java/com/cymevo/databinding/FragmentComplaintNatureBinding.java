/*
 * Binds a complaint-nature picker rooted at a RelativeLayout, exposing a close image and a
 * RadioGroup with complaint, request and suggestion buttons. inflate creates the tree from
 * fragment_complaint_nature and passes its root to bind. bind resolves eight ids in order and
 * throws a NullPointerException naming the first one missing. divider, mainOut and title must be
 * present for binding to succeed but are not exposed. getRoot returns the same root that bind cast
 * and stored.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentComplaintNatureBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final RadioButton radioButtonComplaint;

  @NonNull
  public final RadioButton radioButtonRequest;

  @NonNull
  public final RadioButton radioButtonSuggestion;

  /**
   * Exposed alongside the three buttons. Which buttons sit inside this group is set by the layout,
   * not by this class.
   */
  @NonNull
  public final RadioGroup radioGroupComplaintNature;

  private FragmentComplaintNatureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewClose, @NonNull RadioButton radioButtonComplaint,
      @NonNull RadioButton radioButtonRequest, @NonNull RadioButton radioButtonSuggestion,
      @NonNull RadioGroup radioGroupComplaintNature) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.radioButtonComplaint = radioButtonComplaint;
    this.radioButtonRequest = radioButtonRequest;
    this.radioButtonSuggestion = radioButtonSuggestion;
    this.radioGroupComplaintNature = radioGroupComplaintNature;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComplaintNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params. The root is added by hand so that bind gets
    // the new view rather than the parent, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_complaint_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComplaintNatureBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainOut;
      // Here mainOut is read as a LinearLayout, while the checklist binding reads the same id as a
      // RelativeLayout. In this layout the view must therefore be a LinearLayout or a subclass of
      // it.
      LinearLayout mainOut = rootView.findViewById(id);
      if (mainOut == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = rootView.findViewById(id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.radioButtonComplaint;
      RadioButton radioButtonComplaint = rootView.findViewById(id);
      if (radioButtonComplaint == null) {
        break missingId;
      }

      id = R.id.radioButtonRequest;
      RadioButton radioButtonRequest = rootView.findViewById(id);
      if (radioButtonRequest == null) {
        break missingId;
      }

      id = R.id.radioButtonSuggestion;
      RadioButton radioButtonSuggestion = rootView.findViewById(id);
      if (radioButtonSuggestion == null) {
        break missingId;
      }

      id = R.id.radioGroupComplaintNature;
      RadioGroup radioGroupComplaintNature = rootView.findViewById(id);
      if (radioGroupComplaintNature == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The three RadioButton arguments share one type, so their order must match the
      // constructor's parameters; swapping two would still compile but bind the wrong buttons.
      return new FragmentComplaintNatureBinding((RelativeLayout) rootView, imageViewClose,
          radioButtonComplaint, radioButtonRequest, radioButtonSuggestion,
          radioGroupComplaintNature);
    }
    // Worked case: if divider, mainOut, imageViewClose and radioButtonComplaint resolve but
    // radioButtonRequest does not, id holds R.id.radioButtonRequest and the message names it.
    // radioButtonSuggestion, the group and title are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
