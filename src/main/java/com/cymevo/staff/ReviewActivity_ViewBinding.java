/*
 * Connects ReviewActivity's annotated view fields to views in the inflated layout and clears them
 * again. The constructor resolves and type-checks each required id from the source view. unbind
 * nulls those fields and refuses to run twice.
 */
package com.cymevo.staff;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  /**
   * A missing id or a view of the wrong type fails during construction, naming the field in the
   * message.
   */
  public ReviewActivity_ViewBinding(ReviewActivity target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.staffImge = Utils.findRequiredViewAsType(source, R.id.staff_profile_pic, "field 'staffImge'", ImageView.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffName'", TextView.class);
    target.staffAliasName = Utils.findRequiredViewAsType(source, R.id.staff_alias_name, "field 'staffAliasName'", TextView.class);
    target.reviewListView = Utils.findRequiredViewAsType(source, R.id.reviewListView, "field 'reviewListView'", RecyclerView.class);
    target.noReviewLayout = Utils.findRequiredViewAsType(source, R.id.no_review_txt, "field 'noReviewLayout'", LinearLayout.class);
    target.addFeedback = Utils.findRequiredViewAsType(source, R.id.addFeedback, "field 'addFeedback'", TextView.class);
  }

  /**
   * Nulls each bound field; calling it again after the target is cleared throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.staffImge = null;
    target.staffName = null;
    target.staffAliasName = null;
    target.reviewListView = null;
    target.noReviewLayout = null;
    target.addFeedback = null;
  }
}
