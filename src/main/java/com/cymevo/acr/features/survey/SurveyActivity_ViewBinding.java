/*
 * Binds the annotated view fields of SurveyActivity to views found under a source view, and unbind
 * clears them again. The constructor assigns every field at once, and each lookup fails with an
 * error naming the field if the view is absent from the layout. unbind drops the target reference
 * first, so a second call throws instead of clearing twice. refreshLayout and surveyAdapter are
 * not handled here and are set up by the activity itself.
 */
package com.cymevo.acr.features.survey;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class SurveyActivity_ViewBinding implements Unbinder {
  private SurveyActivity target;

  public SurveyActivity_ViewBinding(SurveyActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or has the
    // wrong type.
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    // The back button is bound as a plain View, so no type check is made for it.
    target.llbackButton = Utils.findRequiredView(source, R.id.v_back_button, "field 'llbackButton'");
    target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.relativeLayoutheader = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'relativeLayoutheader'", RelativeLayout.class);
    target.noSurveysLayout = Utils.findRequiredViewAsType(source, R.id.no_surveys, "field 'noSurveysLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SurveyActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLoader = null;
    target.llbackButton = null;
    target.tviewBackButton = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tviewtoolbarTitle = null;
    target.progress = null;
    target.relativeLayoutheader = null;
    target.noSurveysLayout = null;
  }
}
