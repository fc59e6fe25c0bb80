/*
 * Fills the panel's bound view fields by looking up each id in the source view, and clears them
 * again on unbind.
 */
package com.cymevo.acr.custom.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FooterPanel_ViewBinding implements Unbinder {
	private FooterPanel target;

	/**
	 * Each lookup throws if the id is absent from the source view or the view found has a
	 * different type; the quoted field name appears in that error message.
	 */
	public FooterPanel_ViewBinding(FooterPanel target, View source) {
		this.target = target;

		target.ivOptionPost = Utils.findRequiredViewAsType(source, R.id.iv_option_post, "field 'ivOptionPost'", ImageView.class);
		target.ivOptionComplaint = Utils.findRequiredViewAsType(source, R.id.iv_option_complaint, "field 'ivOptionComplaint'", ImageView.class);
		target.ivOptionVisitor = Utils.findRequiredViewAsType(source, R.id.iv_option_visitor, "field 'ivOptionVisitor'", ImageView.class);
		target.ivOptionFacilities = Utils.findRequiredViewAsType(source, R.id.iv_option_facilities, "field 'ivOptionFacilities'", ImageView.class);
		target.tvOptionPost = Utils.findRequiredViewAsType(source, R.id.tv_option_post, "field 'tvOptionPost'", TextView.class);
		target.tvOptionComplaint = Utils.findRequiredViewAsType(source, R.id.tv_option_complaint, "field 'tvOptionComplaint'", TextView.class);
		target.tvOptionVisitor = Utils.findRequiredViewAsType(source, R.id.tv_option_visitor, "field 'tvOptionVisitor'", TextView.class);
		target.tvOptionFacilities = Utils.findRequiredViewAsType(source, R.id.tv_option_facilties, "field 'tvOptionFacilities'", TextView.class);
		target.clRootView = Utils.findRequiredViewAsType(source, R.id.cl_root_view, "field 'clRootView'", ConstraintLayout.class);
	}

	/**
	 * The stored target is nulled first, so a second call throws IllegalStateException; after
	 * unbinding, the panel's view fields are null, so code such as registerClickListeners or
	 * updateOptionVisibility must not run on it again.
	 */
	@CallSuper
	@Override
	public void unbind() {
		FooterPanel target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivOptionPost = null;
		target.ivOptionComplaint = null;
		target.ivOptionVisitor = null;
		target.ivOptionFacilities = null;
		target.tvOptionPost = null;
		target.tvOptionComplaint = null;
		target.tvOptionVisitor = null;
		target.tvOptionFacilities = null;
		target.clRootView = null;
	}
}
