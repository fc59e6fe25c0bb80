package com.cymevo.acr.features.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds NotificationActivity fields to its layout. The back_btn, backBtnText, toolbar,
 * app_bar_layout and title ids are the same ones used by the notice approval screen's binding.
 */
public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        target.tviewMarkAllRead = a_2.c(source, R.id.mark_all_read, "field 'tviewMarkAllRead'", TextView.class);
        target.llbackButton = a_2.c(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
        target.tviewBackButton = a_2.c(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
        target.recyclerView = a_2.c(source, R.id.card_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = a_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = a_2.c(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tviewtoolbarTitle = a_2.c(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
        // No type argument is passed because viewNoNotification is a plain View.
        target.viewNoNotification = a_2.b(source, R.id.no_notification_view, "field 'viewNoNotification'");
        target.viewLoader = a_2.c(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
        // The class argument names the view type expected at each id.
        target.ivNotificationSettings = a_2.c(source, R.id.iv_notification_settings, "field 'ivNotificationSettings'", ImageView.class);
    }
}
