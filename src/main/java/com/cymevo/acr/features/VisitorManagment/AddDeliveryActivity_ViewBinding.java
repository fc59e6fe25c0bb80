/*
 * Connects each view field of AddDeliveryActivity to its widget and later releases them. The
 * constructor looks up every id under the given root view, checks its type and writes it into the
 * activity's package-visible fields; ButterKnife.bind in onCreate must run before any of those
 * fields is used. unbind drops the reference to the activity and then nulls every field, and it
 * may succeed only once.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AddDeliveryActivity_ViewBinding implements Unbinder
{
    private AddDeliveryActivity target;

    /**
     * Utils.findRequiredViewAsType throws an exception naming the field when an id is missing from
     * the layout or its view has another class, so a layout change fails at bind time rather than
     * as a later null.
     */
    public AddDeliveryActivity_ViewBinding(AddDeliveryActivity target, View source)
    {
        this.target = target;

        target.unitListView = Utils.findRequiredViewAsType(source, R.id.unitListView, "field 'unitListView'", RecyclerView.class);
        target.arrivingListView = Utils.findRequiredViewAsType(source, R.id.arrivingListView, "field 'arrivingListView'", RecyclerView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", LinearLayout.class);
        target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.inviteBtn, "field 'inviteBtn'", LinearLayout.class);
        target.serviceText = Utils.findRequiredViewAsType(source, R.id.serviceText, "field 'serviceText'", EditText.class);
        target.otherServiceText = Utils.findRequiredViewAsType(source, R.id.otherServiceText, "field 'otherServiceText'", EditText.class);
        // Field serviceNameError is bound to the id deliveryServiceNameError and
        // otherServiceNameError to serviceNameError, matching the @BindView annotations in the
        // activity.
        target.serviceNameError = Utils.findRequiredViewAsType(source, R.id.deliveryServiceNameError, "field 'serviceNameError'", TextView.class);
        target.otherServiceNameError = Utils.findRequiredViewAsType(source, R.id.serviceNameError, "field 'otherServiceNameError'", TextView.class);
        target.otherServiceName = Utils.findRequiredViewAsType(source, R.id.otherServiceNameLayout, "field 'otherServiceName'", RelativeLayout.class);
        target.serviceNameLayout = Utils.findRequiredViewAsType(source, R.id.serviceNameLayout, "field 'serviceNameLayout'", RelativeLayout.class);
        target.orgImage = Utils.findRequiredViewAsType(source, R.id.orgImage, "field 'orgImage'", ImageView.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
        target.orgListView = Utils.findRequiredViewAsType(source, R.id.orgList, "field 'orgListView'", RecyclerView.class);
        target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", TextView.class);
        target.cancelIcon = Utils.findRequiredViewAsType(source, R.id.cancelIcon, "field 'cancelIcon'", ImageView.class);
        target.dropIcon = Utils.findRequiredViewAsType(source, R.id.dropIcon, "field 'dropIcon'", ImageView.class);
        target.canAcceptPackage = Utils.findRequiredViewAsType(source, R.id.canAcceptPackage, "field 'canAcceptPackage'", Switch.class);
        target.arriveInError = Utils.findRequiredViewAsType(source, R.id.arriveInError, "field 'arriveInError'", TextView.class);
        target.acceptPackageDecisionText = Utils.findRequiredViewAsType(source, R.id.acceptPackageDecisionText, "field 'acceptPackageDecisionText'", TextView.class);
        target.leaveAtGateLabel = Utils.findRequiredViewAsType(source, R.id.leaveAtGateLabel, "field 'leaveAtGateLabel'", RelativeLayout.class);
        target.deliveryInLabel = Utils.findRequiredViewAsType(source, R.id.deliveryInLabel, "field 'deliveryInLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        AddDeliveryActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the check above trips on any
        // later call.
        this.target = null;

        // Nulling the fields stops the activity from holding its widgets after unbinding.
        target.unitListView = null;
        target.arrivingListView = null;
        target.closeBtn = null;
        target.inviteBtn = null;
        target.serviceText = null;
        target.otherServiceText = null;
        target.serviceNameError = null;
        target.otherServiceNameError = null;
        target.otherServiceName = null;
        target.serviceNameLayout = null;
        target.orgImage = null;
        target.hintText = null;
        target.orgListView = null;
        target.headerText = null;
        target.cancelIcon = null;
        target.dropIcon = null;
        target.canAcceptPackage = null;
        target.arriveInError = null;
        target.acceptPackageDecisionText = null;
        target.leaveAtGateLabel = null;
        target.deliveryInLabel = null;
    }
}
