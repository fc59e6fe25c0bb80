/*
 * ButterKnife binder for CategoriesAdapter.MyViewHolder. The constructor fills image,
 * categoryTitle and rootLayout from the row view, requiring each id to exist with the expected
 * type, and unbind clears all three. The holder is kept so that unbind can clear it; calling
 * unbind a second time throws IllegalStateException.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CategoriesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CategoriesAdapter.MyViewHolder target;

  public CategoriesAdapter$MyViewHolder_ViewBinding(CategoriesAdapter.MyViewHolder target,
      View view) {
        this.target = target;
    target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
    target.categoryTitle = Utils.findRequiredViewAsType(view, com.cymevo.R.id.category_title, "field 'categoryTitle'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(view, com.cymevo.R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

    @Override
    public void unbind() {
        CategoriesAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.categoryTitle = null;
        target.rootLayout = null;
    }
}
