/*
 * Stores the six views used by CountryCodeActivity in its fields when ButterKnife.bind(this) runs
 * in that activity's onCreate. Each lookup throws if the layout lacks the id or the view has
 * another type.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CountryCodeActivity_ViewBinding implements Unbinder {
  public CountryCodeActivity_ViewBinding(CountryCodeActivity target, View source) {
    target.search_edittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'search_edittext'", EditText.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    // This id comes from butterknife.R, not com.cymevo.R, so the layout's action_text view must
    // carry that id value for the lookup to succeed.
    target.action_text = Utils.findRequiredViewAsType(source, butterknife.R.id.action_text, "field 'action_text'", TextView.class);
    target.country_list = Utils.findRequiredViewAsType(source, R.id.country_list, "field 'country_list'", RecyclerView.class);
    target.no_contact_label = Utils.findRequiredViewAsType(source, R.id.no_contact_label, "field 'no_contact_label'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
