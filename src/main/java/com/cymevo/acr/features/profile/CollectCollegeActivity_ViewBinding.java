/*
 * Binds the activity's annotated view fields by looking each id up in the given source view, and
 * nulls them again on unbind. The constructor fills each of the twelve fields once, and unbind may
 * be called only a single time afterwards. findRequiredView and findRequiredViewAsType stop with
 * an exception that names the field when the id is missing or the view has another type.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.GlynkLoaderView;

public class CollectCollegeActivity_ViewBinding implements Unbinder {
  private CollectCollegeActivity target;

  /**
   * source is the root the ids are searched under. For ButterKnife.bind(this) in onCreate, that is
   * the activity's decor view.
   */
  public CollectCollegeActivity_ViewBinding(CollectCollegeActivity target, View source) {
    this.target = target;

    // Views used only through the View type are fetched without a cast. The rest are checked
    // against their declared class.
    target.closeBtn = Utils.findRequiredView(source, R.id.ll_close, "field 'closeBtn'");
    target.updateCollegeBtn = Utils.findRequiredView(source, R.id.ll_add_btn, "field 'updateCollegeBtn'");
    target.rootView = Utils.findRequiredView(source, R.id.ll_update_college, "field 'rootView'");
    target.collegeName = Utils.findRequiredViewAsType(source, R.id.edit_text_college_name, "field 'collegeName'", EditText.class);
    target.collegeYear = Utils.findRequiredViewAsType(source, R.id.edit_text_college_year, "field 'collegeYear'", EditText.class);
    target.dropDown = Utils.findRequiredViewAsType(source, R.id.drop_down_arrow_college_year, "field 'dropDown'", ImageView.class);
    target.collegeNameSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.college_name_suggestion_container, "field 'collegeNameSuggestionContainer'", FrameLayout.class);
    target.collegeNameLoader = Utils.findRequiredViewAsType(source, R.id.college_name_loader, "field 'collegeNameLoader'", GlynkLoaderView.class);
    target.collegeSuggestionList = Utils.findRequiredViewAsType(source, R.id.college_name_suggestions, "field 'collegeSuggestionList'", ListView.class);
    target.collegeYearSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.college_year_suggestion_container, "field 'collegeYearSuggestionContainer'", FrameLayout.class);
    target.gradYearSuggestionList = Utils.findRequiredViewAsType(source, R.id.grad_year_suggestions, "field 'gradYearSuggestionList'", ListView.class);
    target.viewTransparentBlackBackground = Utils.findRequiredView(source, R.id.view_transparent_bg, "field 'viewTransparentBlackBackground'");
  }

  @Override
  public void unbind() {
    CollectCollegeActivity target = this.target;
    // A second unbind is rejected because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field releases the activity's references to the views, so later access to them
    // gives null.
    target.closeBtn = null;
    target.updateCollegeBtn = null;
    target.rootView = null;
    target.collegeName = null;
    target.collegeYear = null;
    target.dropDown = null;
    target.collegeNameSuggestionContainer = null;
    target.collegeNameLoader = null;
    target.collegeSuggestionList = null;
    target.collegeYearSuggestionContainer = null;
    target.gradYearSuggestionList = null;
    target.viewTransparentBlackBackground = null;
  }
}
