/*
 * Binds the four annotated fields of UserServicesListView to views found in the source view, and
 * clears them again on unbind. Each lookup is required, so a missing ID or a view of the wrong
 * type fails while binding.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UserServicesListView_ViewBinding implements Unbinder
{
	private UserServicesListView target;

	public UserServicesListView_ViewBinding(UserServicesListView target, View source) {
		this.target = target;

		target.myOrders = Utils.findRequiredViewAsType(source, R.id.my_orders, "field 'myOrders'", TextView.class);
		target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
		target.titleTV = Utils.findRequiredViewAsType(source, R.id.services_title, "field 'titleTV'", TextView.class);
		target.userServicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.services_listview, "field 'userServicesRecyclerView'", RecyclerView.class);
	}

    @Override
    public void unbind() {
        UserServicesListView target = this.target;
        // A second unbind throws, because target is set to null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myOrders = null;
        target.rootView = null;
        target.titleTV = null;
        target.userServicesRecyclerView = null;
    }
}
