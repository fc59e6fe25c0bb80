/*
 * Connects the views in HomeScreenActivity's layout to the activity's fields, and later
 * disconnects them. The constructor looks up each id inside the given root view and casts the
 * result to the field's type. Butterknife's required lookup fails with a message that names the
 * field if an id is missing or has the wrong type. unbind clears the same ten fields and works
 * only once; after that target is null and a second call throws IllegalStateException.
 */
package com.cymevo.revamp.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomeScreenActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
     */
    private HomeScreenActivity target;

    public HomeScreenActivity_ViewBinding(HomeScreenActivity activity, View view) {
        this.target = activity;
        activity.community_name = Utils.findRequiredViewAsType(view, R.id.community_name, "field 'community_name'", TextView.class);
        activity.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        activity.members_count = Utils.findRequiredViewAsType(view, R.id.members_count, "field 'members_count'", TextView.class);
        activity.header_layout = Utils.findRequiredViewAsType(view, R.id.header_layout, "field 'header_layout'", RelativeLayout.class);
        activity.member_directory_icon = Utils.findRequiredViewAsType(view, R.id.member_directory_icon, "field 'member_directory_icon'", ImageView.class);
        activity.chat_icon = Utils.findRequiredViewAsType(view, R.id.chat_icon, "field 'chat_icon'", ImageView.class);
        activity.admin_tab = Utils.findRequiredViewAsType(view, R.id.admin_tab, "field 'admin_tab'", ImageView.class);
        activity.comm_docs = Utils.findRequiredViewAsType(view, R.id.comm_docs, "field 'comm_docs'", ImageView.class);
        // Here the field and id names differ: R.id.viewpager fills viewPager2, and on the next
        // line R.id.bottom_navigation fills bottomNavigationView.
        activity.viewPager2 = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager2'", ViewPager2.class);
        activity.bottomNavigationView = Utils.findRequiredViewAsType(view, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        // The activity is held in a local variable so that its fields can still be cleared after
        // this.target has been set to null.
        HomeScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the activity's references to the views, so the fields
        // can't be used until the activity is bound again.
        target.community_name = null;
        target.root_layout = null;
        target.members_count = null;
        target.header_layout = null;
        target.member_directory_icon = null;
        target.chat_icon = null;
        target.admin_tab = null;
        target.comm_docs = null;
        target.viewPager2 = null;
        target.bottomNavigationView = null;
    }
}
