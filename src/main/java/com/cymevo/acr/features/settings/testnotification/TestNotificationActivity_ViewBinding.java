/*
 * Binds TestNotificationActivity's eleven view fields by id from the source view and clears them
 * again in unbind. Every lookup is required, so the constructor must run against the inflated
 * layout, and any id missing from that layout makes the binding fail.
 */
package com.cymevo.acr.features.settings.testnotification;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class TestNotificationActivity_ViewBinding implements Unbinder {
    private TestNotificationActivity target;

    public TestNotificationActivity_ViewBinding(TestNotificationActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType also checks each view's class, so changing a field's declared
        // type needs a matching widget type in the layout. The description string names the field
        // in the error it raises.
        target.tviewInternetConnectivityStatus = Utils.findRequiredViewAsType(source, R.id.tview_internet_connectivity_status, "field 'tviewInternetConnectivityStatus'", TextView.class);
        target.tviewDeviceSettingStatus = Utils.findRequiredViewAsType(source, R.id.device_setting_status, "field 'tviewDeviceSettingStatus'", TextView.class);
        target.btnCheckInternetConnectivity = Utils.findRequiredViewAsType(source, R.id.btn_check_internet_connectivity, "field 'btnCheckInternetConnectivity'", TextView.class);
        target.btnCheckDeviceSettings = Utils.findRequiredViewAsType(source, R.id.btn_check_device_setting, "field 'btnCheckDeviceSettings'", TextView.class);
        target.tviewLoaderMessage = Utils.findRequiredViewAsType(source, R.id.loader_message, "field 'tviewLoaderMessage'", TextView.class);
        target.tviewRecievingNotificaton = Utils.findRequiredViewAsType(source, R.id.recieving_notification_test, "field 'tviewRecievingNotificaton'", TextView.class);
        target.imgViewLoadingIcon = Utils.findRequiredViewAsType(source, R.id.icon_loading, "field 'imgViewLoadingIcon'", ImageView.class);
        target.tviewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewTitle'", TextView.class);
        // loaderRing is declared as a plain View, so it uses the untyped lookup with no class
        // check.
        target.loaderRing = Utils.findRequiredView(source, R.id.ring_loader, "field 'loaderRing'");
        target.imgViewNotificationRecieved = Utils.findRequiredViewAsType(source, R.id.icon_notification_recieved, "field 'imgViewNotificationRecieved'", ImageView.class);
        target.loaderFrame = Utils.findRequiredViewAsType(source, R.id.loader_frame, "field 'loaderFrame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TestNotificationActivity target = this.target;
        // The target reference is nulled before the fields, so a second call to unbind throws
        // instead of clearing an activity that was already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tviewInternetConnectivityStatus = null;
        target.tviewDeviceSettingStatus = null;
        target.btnCheckInternetConnectivity = null;
        target.btnCheckDeviceSettings = null;
        target.tviewLoaderMessage = null;
        target.tviewRecievingNotificaton = null;
        target.imgViewLoadingIcon = null;
        target.tviewTitle = null;
        target.loaderRing = null;
        target.imgViewNotificationRecieved = null;
        target.loaderFrame = null;
    }
}
