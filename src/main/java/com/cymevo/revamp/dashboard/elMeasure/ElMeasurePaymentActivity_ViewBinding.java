/*
 * Wires the payment activity's view fields to the views in its layout; ButterKnife.bind finds this
 * class by the target's class name followed by "_ViewBinding". The constructor looks up each id in
 * source and writes the result straight into the target's fields, so those fields must stay
 * visible within this package. This is the only code shown that assigns minimumAmount and
 * maximumAmount, which carry no @BindView in the activity. unbind does nothing, so the fields keep
 * their views after it is called.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ElMeasurePaymentActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    /**
     * A view that is missing or of another type makes findRequiredViewAsType throw, naming the
     * field in the description string. Lookups run in the order written, so a failure stops before
     * the later fields are assigned.
     */
    public ElMeasurePaymentActivity_ViewBinding(ElMeasurePaymentActivity target, View source) {
        target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
        target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        target.amount_layout  = Utils.findRequiredViewAsType(source, R.id.amountLayout, "field 'amount_layout'", RelativeLayout.class);
        target.charges_layout = Utils.findRequiredViewAsType(source, R.id.chargesLayout, "field 'charges_layout'", LinearLayout.class);
        target.currency_symbol = Utils.findRequiredViewAsType(source, R.id.currensySymbol, "field 'currency_symbol'", TextView.class);
        target.amount_edittext  = Utils.findRequiredViewAsType(source, R.id.amountEdiitext, "field 'amount_edittext'", EditText.class);
        target.addressListView = Utils.findRequiredViewAsType(source, R.id.addrsListView, "field 'addressListView'", RecyclerView.class);
        target.nextButton  = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
        target.address_layout = Utils.findRequiredViewAsType(source, R.id.adressLayout, "field 'address_layout'", RelativeLayout.class);
        target.chargesTextview = Utils.findRequiredViewAsType(source, R.id.chargeTimeLeft, "field 'chargesTextview'", TextView.class);
        target.payingto = Utils.findRequiredViewAsType(source, R.id.payingtoRel, "field 'payingto'", RelativeLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.minimumAmount=Utils.findRequiredViewAsType(source, R.id.minimum_amount, "field 'minimumAmount'", TextView.class);
        target.maximumAmount=Utils.findRequiredViewAsType(source, R.id.maximum_amount, "field 'maximumAmount'", TextView.class);
        target.notesLayout=Utils.findRequiredViewAsType(source, R.id.notesLayout, "field 'notesLayout'", RelativeLayout.class);

    }
}
