/*
 * Binds the activity's seven view fields to views found by id inside a source view, and later
 * clears them. The constructor must run before the activity uses any of these fields, and unbind
 * may run only once.
 */
package com.cymevo.acr.features.survey;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.features.survey.cards.DigitTextView;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class SurveyCardSliderActivity_ViewBinding implements Unbinder {
  private SurveyCardSliderActivity target;

  /**
   * Each lookup is required and type-checked; the quoted string names the field in the error if
   * the view is missing or of another type.
   */
  public SurveyCardSliderActivity_ViewBinding(SurveyCardSliderActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", LinearLayout.class);
    target.backButtonText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backButtonText'", TextView.class);
    target.digitpageNumber = Utils.findRequiredViewAsType(source, R.id.digit_page_number, "field 'digitpageNumber'", DigitTextView.class);
    target.frameLayoutNext = Utils.findRequiredViewAsType(source, R.id.framelayout_next, "field 'frameLayoutNext'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomSlidingViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    SurveyCardSliderActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.backButtonText = null;
    target.digitpageNumber = null;
    target.frameLayoutNext = null;
    target.viewPager = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
