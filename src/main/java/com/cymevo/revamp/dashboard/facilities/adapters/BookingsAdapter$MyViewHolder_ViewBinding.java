/*
 * Fills the bound view fields of a BookingsAdapter.MyViewHolder from its row view, and runs when
 * ButterKnife.bind is called from the holder's constructor. Each field is looked up by resource id
 * and cast to its declared widget class, so the row layout must contain all seventeen ids with
 * matching view types.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BookingsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The target's fields are package-private, which lets this constructor assign them directly from
   * outside the holder.
   */
  public BookingsAdapter$MyViewHolder_ViewBinding(BookingsAdapter.MyViewHolder target,
      View source) {
    // findRequiredViewAsType throws an exception that names the quoted field when the id is
    // missing or the view has another type, so dropping or retyping one of these views in the
    // layout breaks holder creation.
    target.facility_image = Utils.findRequiredViewAsType(source, R.id.facility_image, "field 'facility_image'", ImageView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category_name'", TextView.class);
    target.category_time = Utils.findRequiredViewAsType(source, R.id.category_time, "field 'category_time'", TextView.class);
    target.facility_cost = Utils.findRequiredViewAsType(source, R.id.facility_cost, "field 'facility_cost'", TextView.class);
    target.paid = Utils.findRequiredViewAsType(source, R.id.paid, "field 'paid'", TextView.class);
    target.paid2 = Utils.findRequiredViewAsType(source, R.id.paid2, "field 'paid2'", TextView.class);
    target.chargeable_layout = Utils.findRequiredViewAsType(source, R.id.chargeable_layout, "field 'chargeable_layout'", LinearLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.type_booking = Utils.findRequiredViewAsType(source, R.id.type_booking, "field 'type_booking'", TextView.class);
    target.unit_name = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unit_name'", TextView.class);
    target.cancel_booking = Utils.findRequiredViewAsType(source, R.id.cancel_booking, "field 'cancel_booking'", TextView.class);
    target.book_again = Utils.findRequiredViewAsType(source, R.id.book_again, "field 'book_again'", TextView.class);
    target.chargeLayout = Utils.findRequiredViewAsType(source, R.id.chargeLayout, "field 'chargeLayout'", LinearLayout.class);
    // The field name and the id are spelled differently here, so renaming either one means
    // changing this line and the matching @BindView in BookingsAdapter.
    target.rescehduleLayout = Utils.findRequiredViewAsType(source, R.id.reschedule_layout, "field 'rescehduleLayout'", LinearLayout.class);
    target.underreviewLayout = Utils.findRequiredViewAsType(source, R.id.underreview_layout, "field 'underreviewLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.facilityimg_text = Utils.findRequiredViewAsType(source, R.id.facilityimg_text, "field 'facilityimg_text'", TextView.class);
  }

  /**
   * Nothing is released here, so the holder's fields still point at their views after unbind
   * returns.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
