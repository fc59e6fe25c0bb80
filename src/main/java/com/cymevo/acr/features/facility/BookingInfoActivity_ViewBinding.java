/*
 * ButterKnife binder for BookingInfoActivity. The constructor looks up the header texts, the
 * charge, extension, timing, approval, availability and instruction sections, the rates list, the
 * book button, the progress HexLoader and the NestedScrollView in source, and assigns them to the
 * activity's fields. unbind throws if the bindings were already cleared; otherwise it drops its
 * reference to the activity and nulls every field the constructor set.
 */
package com.cymevo.acr.features.facility;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class BookingInfoActivity_ViewBinding implements Unbinder {
    private BookingInfoActivity target;

    public BookingInfoActivity_ViewBinding(BookingInfoActivity target, View source) {
        this.target = target;

        // Lookups run top to bottom and stop at the first missing or wrongly typed view, since
        // each one throws an exception naming the quoted field; fields before that point are
        // already assigned.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        // categoryName and facilityName come from ids category_name and facility_name, the same
        // ids ConfirmBookingActivity_ViewBinding uses for its fields of these names.
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        target.facilityName = Utils.findRequiredViewAsType(source, R.id.facility_name, "field 'facilityName'", TextView.class);
        // chargesView, extView, approvalView, nextAvailView, charges_view1 and extView1 go through
        // Utils.findRequiredView with no class argument. The other fields pass their widget class to Utils.findRequiredViewAsType.
        target.chargesView = Utils.findRequiredView(source, R.id.charges_view, "field 'chargesView'");
        target.chargesApplicableText = Utils.findRequiredViewAsType(source, R.id.charges_applic_text, "field 'chargesApplicableText'", TextView.class);
        target.extView = Utils.findRequiredView(source, R.id.ext_view, "field 'extView'");
        target.extTextview = Utils.findRequiredViewAsType(source, R.id.ext_textview, "field 'extTextview'", TextView.class);
        target.timingsText = Utils.findRequiredViewAsType(source, R.id.timings_text, "field 'timingsText'", TextView.class);
        target.timingsTextview = Utils.findRequiredViewAsType(source, R.id.timings_textview, "field 'timingsTextview'", TextView.class);
        // Because these are typed as plain View, any widget with this id fits.
        target.approvalView = Utils.findRequiredView(source, R.id.approval_view, "field 'approvalView'");
        target.approveTextview = Utils.findRequiredViewAsType(source, R.id.approve_textview, "field 'approveTextview'", TextView.class);
        target.nextAvailView = Utils.findRequiredView(source, R.id.next_avail_view, "field 'nextAvailView'");
        // Several ids and field names are spelled differently, such as avain_next_text for
        // avainNextTextview and instruct_textview for istructTextview. The id is what must exist
        // in the layout; the quoted name only appears in the error.
        target.avainNextTextview = Utils.findRequiredViewAsType(source, R.id.avain_next_text, "field 'avainNextTextview'", TextView.class);
        // The rates list is only found here; nothing in this binder sets its adapter or layout
        // manager.
        target.ratesRecyclerView = Utils.findRequiredViewAsType(source, R.id.rates_recyclerview, "field 'ratesRecyclerView'", RecyclerView.class);
        target.istructTextview = Utils.findRequiredViewAsType(source, R.id.instruct_textview, "field 'istructTextview'", TextView.class);
        target.bookButton = Utils.findRequiredViewAsType(source, R.id.book_button, "field 'bookButton'", RelativeLayout.class);
        // progressBar is cast to the custom HexLoader widget, so the view with this id must be a
        // HexLoader or a subclass of it.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", HexLoader.class);
        target.extensionLayout = Utils.findRequiredViewAsType(source, R.id.extension_layout, "field 'extensionLayout'", LinearLayout.class);
        // Field names mix camel case and underscores, such as instruct_layout beside
        // instructionsTxt. The activity's field declarations must keep these exact names for the
        // assignments to compile.
        target.instruct_layout = Utils.findRequiredViewAsType(source, R.id.instruct_layout, "field 'instruct_layout'", RelativeLayout.class);
        target.instructionsTxt = Utils.findRequiredViewAsType(source, R.id.instructions_txt, "field 'instructionsTxt'", TextView.class);
        target.timings_layout = Utils.findRequiredViewAsType(source, R.id.timings_layout, "field 'timings_layout'", LinearLayout.class);
        target.avail_layout = Utils.findRequiredViewAsType(source, R.id.avail_layout, "field 'avail_layout'", LinearLayout.class);
        target.charges_layout = Utils.findRequiredViewAsType(source, R.id.charges_layout, "field 'charges_layout'", LinearLayout.class);
        target.approval_layout = Utils.findRequiredViewAsType(source, R.id.approval_layout, "field 'approval_layout'", LinearLayout.class);
        target.ext_charg_layout = Utils.findRequiredViewAsType(source, R.id.ext_charg_layout, "field 'ext_charg_layout'", LinearLayout.class);
        // Fields ending in 1 have their own ids, separate from the unsuffixed fields above, so
        // both sets of views must exist in the layout.
        target.charges_view1 = Utils.findRequiredView(source, R.id.charges_view1, "field 'charges_view1'");
        target.extensionLayout1 = Utils.findRequiredViewAsType(source, R.id.extension_layout1, "field 'extensionLayout1'", LinearLayout.class);
        target.extView1 = Utils.findRequiredView(source, R.id.ext_view1, "field 'extView1'");
        target.ext_textview1 = Utils.findRequiredViewAsType(source, R.id.ext_textview1, "field 'ext_textview1'", TextView.class);
        target.chargeLayout = Utils.findRequiredViewAsType(source, R.id.charge_layout, "field 'chargeLayout'", LinearLayout.class);
        target.chargeLayout1 = Utils.findRequiredViewAsType(source, R.id.charge_layout1, "field 'chargeLayout1'", LinearLayout.class);
        target.charges_applic_text1 = Utils.findRequiredViewAsType(source, R.id.charges_applic_text1, "field 'charges_applic_text1'", TextView.class);
        target.inside_layout = Utils.findRequiredViewAsType(source, R.id.inside_layout, "field 'inside_layout'", LinearLayout.class);
        target.dropdown_icon = Utils.findRequiredViewAsType(source, R.id.dropdown_icon, "field 'dropdown_icon'", ImageView.class);
        target.instruct_arrow_layout = Utils.findRequiredViewAsType(source, R.id.instruct_arrow_layout, "field 'instruct_arrow_layout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        BookingInfoActivity target = this.target;
        // unbind may run once per binding; the second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // rootLayout, bound first, is cleared near the end; the order of these assignments has no
        // effect.
        target.categoryName = null;
        target.facilityName = null;
        target.chargesView = null;
        target.chargesApplicableText = null;
        target.extView = null;
        target.extTextview = null;
        target.timingsText = null;
        target.timingsTextview = null;
        target.approvalView = null;
        target.approveTextview = null;
        target.nextAvailView = null;
        target.avainNextTextview = null;
        target.ratesRecyclerView = null;
        target.istructTextview = null;
        target.bookButton = null;
        target.progressBar = null;
        target.extensionLayout = null;
        target.instruct_layout = null;
        target.instructionsTxt = null;
        target.timings_layout = null;
        target.avail_layout = null;
        target.charges_layout = null;
        target.approval_layout = null;
        target.ext_charg_layout = null;
        target.charges_view1 = null;
        target.extensionLayout1 = null;
        target.extView1 = null;
        target.ext_textview1 = null;
        target.chargeLayout = null;
        target.chargeLayout1 = null;
        target.charges_applic_text1 = null;
        target.inside_layout = null;
        target.dropdown_icon = null;
        target.instruct_arrow_layout = null;
        target.rootLayout = null;
        // Nulling the fields stops the activity object from holding these views after unbind.
        target.scrollView = null;
    }
}
