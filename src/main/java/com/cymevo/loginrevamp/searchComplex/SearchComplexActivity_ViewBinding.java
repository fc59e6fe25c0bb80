/*
 * Binds the views in SearchComplexActivity's layout to its annotated fields.
 * ButterKnife.bind(activity) finds this class by name and calls the constructor with the activity
 * and the root view to search. Each lookup is required and fails, quoting the field name, when the
 * id is absent or holds another view type. unbind() does nothing, so the fields keep their views.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.button.MaterialButton;

public class SearchComplexActivity_ViewBinding implements Unbinder {

  /**
   * Each field is assigned independently, so lookup order does not matter. All of them are set
   * before onCreate goes on to initgetIntentData.
   */
  public SearchComplexActivity_ViewBinding(SearchComplexActivity SearchComplexActivity, View view) {
    SearchComplexActivity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
    SearchComplexActivity.search_edittext = Utils.findRequiredViewAsType(view, R.id.search_edittext, "field 'search_edittext'", EditText.class);
    SearchComplexActivity.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", ListView.class);
    SearchComplexActivity.no_complex_ll = Utils.findRequiredViewAsType(view, R.id.no_complex_ll, "field 'no_complex_ll'", LinearLayout.class);
    SearchComplexActivity.addcomplex_btn = Utils.findRequiredViewAsType(view, R.id.addcomplex_btn, "field 'addcomplex_btn'", MaterialButton.class);
    SearchComplexActivity.progress_bar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    SearchComplexActivity.logout = Utils.findRequiredViewAsType(view, R.id.logout, "field 'logout'", LinearLayout.class);
    SearchComplexActivity.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    SearchComplexActivity.layoutEmptyScreen = Utils.findRequiredViewAsType(view, R.id.layoutEmptyScreen, "field 'layoutEmptyScreen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
