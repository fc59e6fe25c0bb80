/*
 * Looks up each view of a booking details screen by its id inside a given root view and stores it
 * into the matching field of a BookingDetailsActivity, so the activity can use those fields once
 * this constructor returns. Every lookup is required: through ButterKnife's Utils, a missing id or
 * a view of another class throws an IllegalStateException whose message names the field string
 * passed in, so the layout must contain every id listed here.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

/**
 * Holds no state of its own; all the work happens in the constructor, which writes straight into
 * the target's fields, so those fields cannot be private.
 */
public class BookingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * source must be the root that already holds the inflated layout; if the content view is not set
   * yet, the first lookup fails.
   */
  public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target, View source) {
    target.underreviewLayout = Utils.findRequiredViewAsType(source, R.id.underreviewLayout, "field 'underreviewLayout'", LinearLayout.class);
    target.facilityImage = Utils.findRequiredViewAsType(source, R.id.facilityImage, "field 'facilityImage'", ImageView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category_name'", TextView.class);
    target.category_time = Utils.findRequiredViewAsType(source, R.id.category_time, "field 'category_time'", TextView.class);
    target._time = Utils.findRequiredViewAsType(source, R.id._time, "field '_time'", TextView.class);
    target.unit_name = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unit_name'", TextView.class);
    target.bookingReasonlayout = Utils.findRequiredViewAsType(source, R.id.bookingReasonlayout, "field 'bookingReasonlayout'", LinearLayout.class);
    target.book_reasontextview = Utils.findRequiredViewAsType(source, R.id.book_reasontextview, "field 'book_reasontextview'", TextView.class);
    target.breakdownLayout = Utils.findRequiredViewAsType(source, R.id.breakdownLayout, "field 'breakdownLayout'", LinearLayout.class);
    target.rates_recyclerview = Utils.findRequiredViewAsType(source, R.id.rates_recyclerview, "field 'rates_recyclerview'", RecyclerView.class);
    target.instructions_txt = Utils.findRequiredViewAsType(source, R.id.instructions_txt, "field 'instructions_txt'", TextView.class);
    target.rescehduleLayout = Utils.findRequiredViewAsType(source, R.id.rescehduleLayout, "field 'rescehduleLayout'", LinearLayout.class);
    target.cancel_booking = Utils.findRequiredViewAsType(source, R.id.cancel_booking, "field 'cancel_booking'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    // breakdownView and booking_reasonView are looked up without a type, so any View subclass with
    // these ids is accepted.
    target.breakdownView = Utils.findRequiredView(source, R.id.breakdownView, "field 'breakdownView'");
    target.booking_reasonView = Utils.findRequiredView(source, R.id.booking_reasonView, "field 'booking_reasonView'");
    target.notifyText = Utils.findRequiredViewAsType(source, R.id.notifyText, "field 'notifyText'", TextView.class);
    target.action_text = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'action_text'", TextView.class);
    target.decline_approveLayout = Utils.findRequiredViewAsType(source, R.id.decline_approveLayout, "field 'decline_approveLayout'", LinearLayout.class);
    target.app_dec_layout = Utils.findRequiredViewAsType(source, R.id.app_dec_layout, "field 'app_dec_layout'", LinearLayout.class);
    target.book_status_textview = Utils.findRequiredViewAsType(source, R.id.book_status_textview, "field 'book_status_textview'", TextView.class);
    target.decline_booking = Utils.findRequiredViewAsType(source, R.id.decline_booking, "field 'decline_booking'", TextView.class);
    target.approve_booking = Utils.findRequiredViewAsType(source, R.id.approve_booking, "field 'approve_booking'", TextView.class);
    // Lookups run in the listed order, so if one throws, the fields listed after it keep their
    // previous values.
    target.paidText = Utils.findRequiredViewAsType(source, R.id.paidText, "field 'paidText'", TextView.class);
  }

  @Override
  public void unbind() {}
}
