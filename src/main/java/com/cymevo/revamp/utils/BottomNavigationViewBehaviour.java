/*
 * A CoordinatorLayout behavior that slides a BottomNavigationView out of sight when content
 * scrolls toward its end and back when it scrolls toward its start. onLayoutChild records the
 * view's height, and slideDown uses that height as its offset.
 */
package com.cymevo.revamp.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehaviour extends CoordinatorLayout.Behavior<BottomNavigationView> {

    private int height;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedScroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, BottomNavigationView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type){
        // A positive dyConsumed (scrolling toward the end of the content) hides the bar. A
        // negative one shows it, and zero changes nothing.
        if (dyConsumed > 0)
            slideDown(child);
        else if (dyConsumed < 0)
            slideUp(child);

    }

    private void slideUp(BottomNavigationView child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(BottomNavigationView child) {
        child.clearAnimation();
        // Translating by the full recorded height moves the bar completely below its laid-out
        // bounds over 200 ms.
        child.animate().translationY(height).setDuration(200);
    }
}
