/*
 * Abstract base for the pages shown in the tab screen: the constructor inflates the subclass's
 * layout into this view and hands it to onViewInflated, and rejects any context that is not a
 * TabScreenActivity. The remaining methods are empty lifecycle and navigation hooks, with
 * onBackPressed returning false by default.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class TabScreenView extends FrameLayout {
    protected boolean initialized;

    public TabScreenView(Context context) {
        super(context);
        // init runs inside this constructor, so a subclass's getLayoutId and onViewInflated
        // execute before that subclass's own field initializers.
        init(context);
    }

    public TabScreenActivity getTabScreenActivity() {
        // The cast holds for views built through the constructor, because init throws for any
        // other context type.
        return ((TabScreenActivity) getContext());
    }

    protected void init(Context context) {

        if (context instanceof TabScreenActivity) {
            // Reset to false here; nothing in this class sets it to true.
            initialized = false;
            View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
            onViewInflated(view);
        } else {
            throw new IllegalArgumentException("Tab view can not be used other than TabBarActiviy context");
        }
    }

    protected abstract int getLayoutId();

    protected abstract void onViewInflated(View view);


    public void onStart() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onScrollToTop() {
    }

    public void onTabReselected() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Called when the data that the tab pages show has changed.
     */
    public void onDataChanged() {
    }

}
