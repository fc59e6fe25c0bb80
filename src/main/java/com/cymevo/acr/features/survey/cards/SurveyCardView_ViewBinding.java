/*
 * ButterKnife binding for the survey card: the constructor resolves ten views by id from the
 * inflated layout into the card's fields, and unbind releases them so the card no longer holds its
 * views.
 */
package com.cymevo.acr.features.survey.cards;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SurveyCardView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value marks the binding as
   * spent.
   */
  private SurveyCardView target;

  public SurveyCardView_ViewBinding(SurveyCardView target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type. The quoted field name appears in
    // the error when it does not, so a layout missing any id fails at bind time.
    target.relativeLayoutButtonContainer = Utils.findRequiredViewAsType(source, R.id.survey_button_container, "field 'relativeLayoutButtonContainer'", RelativeLayout.class);
    target.tviewSubject = Utils.findRequiredViewAsType(source, R.id.tview_subject, "field 'tviewSubject'", TextView.class);
    target.tviewExpiresOn = Utils.findRequiredViewAsType(source, R.id.tview_expires_on, "field 'tviewExpiresOn'", TextView.class);
    target.tviewDescription = Utils.findRequiredViewAsType(source, R.id.tview_description, "field 'tviewDescription'", TextView.class);
    target.tviewSurveyStatus = Utils.findRequiredViewAsType(source, R.id.survey_status, "field 'tviewSurveyStatus'", TextView.class);
    target.btnTakeSurvey = Utils.findRequiredViewAsType(source, R.id.survey_button, "field 'btnTakeSurvey'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tviewSurveyProgress = Utils.findRequiredViewAsType(source, R.id.survey_progress, "field 'tviewSurveyProgress'", TextView.class);
    target.historyActiveLabel = Utils.findRequiredViewAsType(source, R.id.history_active_label, "field 'historyActiveLabel'", TextView.class);
    target.tviewStartedOn = Utils.findRequiredViewAsType(source, R.id.tview_started_on, "field 'tviewStartedOn'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a second unbind throws instead of
    // repeating the work.
    this.target = null;

    target.relativeLayoutButtonContainer = null;
    target.tviewSubject = null;
    target.tviewExpiresOn = null;
    target.tviewDescription = null;
    target.tviewSurveyStatus = null;
    target.btnTakeSurvey = null;
    target.progressBar = null;
    target.tviewSurveyProgress = null;
    target.historyActiveLabel = null;
    target.tviewStartedOn = null;
  }
}
