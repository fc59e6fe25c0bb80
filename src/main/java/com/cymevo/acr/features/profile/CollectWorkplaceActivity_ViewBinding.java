/*
 * Connects each @BindView field of CollectWorkplaceActivity to its view by id, and nulls those
 * fields again on unbind. ButterKnife.bind in the activity's onCreate creates this binding, so the
 * fields are usable only after that call.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.GlynkLoaderView;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;

public class CollectWorkplaceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and null afterwards marks the bindings as cleared.
   */
  private CollectWorkplaceActivity target;

  public CollectWorkplaceActivity_ViewBinding(CollectWorkplaceActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent from
    // source, so a missing view fails at bind time instead of on first use.
    target.closeBtn = Utils.findRequiredView(source, R.id.ll_close, "field 'closeBtn'");
    // The AsType variant also casts to the given class and fails if the view has another type.
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.ll_add_btn, "field 'updateBtn'", HexagonView.class);
    target.rootView = Utils.findRequiredView(source, R.id.ll_update_workplace, "field 'rootView'");
    target.companyName = Utils.findRequiredViewAsType(source, R.id.edit_text_company_name, "field 'companyName'", EditText.class);
    target.jobDesignation = Utils.findRequiredViewAsType(source, R.id.edit_text_job_function, "field 'jobDesignation'", EditText.class);
    target.dropDown = Utils.findRequiredViewAsType(source, R.id.drop_down_arrow_job_function, "field 'dropDown'", ImageView.class);
    target.notWorkingCheckbox = Utils.findRequiredViewAsType(source, R.id.not_wroking_checkbox, "field 'notWorkingCheckbox'", CheckBox.class);
    target.checkBoxText = Utils.findRequiredViewAsType(source, R.id.checkbox_text, "field 'checkBoxText'", TextView.class);
    target.workspaceNameSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.workplace_name_suggestion_container, "field 'workspaceNameSuggestionContainer'", FrameLayout.class);
    target.workspaceNameLoader = Utils.findRequiredViewAsType(source, R.id.workplace_name_loader, "field 'workspaceNameLoader'", GlynkLoaderView.class);
    target.workspaceSuggestionList = Utils.findRequiredViewAsType(source, R.id.workplace_name_suggestions, "field 'workspaceSuggestionList'", ListView.class);
    target.jobFunctionSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.work_function_suggestion_container, "field 'jobFunctionSuggestionContainer'", FrameLayout.class);
    target.jobFunctionLoader = Utils.findRequiredViewAsType(source, R.id.work_function_loader, "field 'jobFunctionLoader'", GlynkLoaderView.class);
    target.jobFunctionList = Utils.findRequiredViewAsType(source, R.id.work_function_suggestions, "field 'jobFunctionList'", ListView.class);
    // closeBtn, rootView and this field are declared as plain View, so no cast is needed.
    target.viewTransparentBlackBackground = Utils.findRequiredView(source, R.id.view_transparent_bg, "field 'viewTransparentBlackBackground'");
  }

    @Override
    public void unbind() {
        CollectWorkplaceActivity target = this.target;
        // A second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled.
        this.target = null;

        // Nulling every field releases the views, and the activity must not use them after unbind.
        target.closeBtn = null;
        target.updateBtn = null;
        target.rootView = null;
        target.companyName = null;
        target.jobDesignation = null;
        target.dropDown = null;
        target.notWorkingCheckbox = null;
        target.checkBoxText = null;
        target.workspaceNameSuggestionContainer = null;
        target.workspaceNameLoader = null;
        target.workspaceSuggestionList = null;
        target.jobFunctionSuggestionContainer = null;
        target.jobFunctionLoader = null;
        target.jobFunctionList = null;
        target.viewTransparentBlackBackground = null;
    }
}
