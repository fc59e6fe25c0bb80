/*
 * ButterKnife binder for CountryCodeListAdapter.MyViewHolder. The constructor looks up
 * country_code and root_layout in the row view, failing if either is missing or has another type,
 * and unbind sets both to null. A second unbind throws IllegalStateException because the target
 * has already been cleared.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CountryCodeListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CountryCodeListAdapter.MyViewHolder target;

  public CountryCodeListAdapter$MyViewHolder_ViewBinding(CountryCodeListAdapter.MyViewHolder target,
      View view) {
        this.target = target;
    target.country_code = Utils.findRequiredViewAsType(view, R.id.country_code, "field 'country_code'", TextView.class);
    target.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
  }

    @Override
    public void unbind() {
        CountryCodeListAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.country_code = null;
        target.root_layout = null;
    }
}
