/*
 * Binds ten views of NotificationActivity's layout to its fields by id when constructed, and sets
 * every one of them back to null in unbind. The binding holds the activity only between those two
 * calls.
 */
package com.cymevo.acr.features.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw IllegalStateException
        // naming the quoted field, so the layout must contain all ten ids.
        target.tviewMarkAllRead = Utils.findRequiredViewAsType(source, R.id.mark_all_read, "field 'tviewMarkAllRead'", TextView.class);
        target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
        target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
        // viewNoNotification is stored as a plain View, so only its presence is checked.
        target.viewNoNotification = Utils.findRequiredView(source, R.id.no_notification_view, "field 'viewNoNotification'");
        // The lookup casts to the custom LoadingPage type, so the view at loader_view must be that
        // class.
        target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
        target.ivNotificationSettings = Utils.findRequiredViewAsType(source, R.id.iv_notification_settings, "field 'ivNotificationSettings'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Once target is nulled below, a repeated unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tviewMarkAllRead = null;
        target.llbackButton = null;
        target.tviewBackButton = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.tviewtoolbarTitle = null;
        target.viewNoNotification = null;
        target.viewLoader = null;
        target.ivNotificationSettings = null;
    }
}
