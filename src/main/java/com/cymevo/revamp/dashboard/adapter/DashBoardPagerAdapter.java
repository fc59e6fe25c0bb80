/*
 * Supplies the fragments of a ViewPager2 from a list filled through addFragment. createFragment
 * returns the stored instance while it is still INITIALIZED. Once that instance has moved past
 * that state, it builds a new instance of the same class through its no-argument constructor,
 * copies its arguments, and stores the new one in the list in place of the old. getFragment reads
 * the list, so after a replacement it returns the newest instance.
 */
package com.cymevo.revamp.dashboard.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class DashBoardPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    public DashBoardPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {

        super(fragmentManager, lifecycle);

    }

    public void addFragment(Fragment fragment) {

        mFragmentList.add(fragment);

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Returns the stored instance while it is unused, otherwise a new one of the same class.
        Fragment fragment = mFragmentList.get(position);
        // A fragment that has already been created has left INITIALIZED. A later request for the
        // same position, for example after the page was destroyed, therefore gets a fresh copy
        // instead.
        if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            try {
                // This needs an accessible no-argument constructor. Any reflection failure is
                // rethrown as IllegalStateException naming the position.
                Fragment fresh = fragment.getClass().getDeclaredConstructor().newInstance();
                if (fragment.getArguments() != null) {
                    // The arguments are copied into a new Bundle so the old and new fragments
                    // don't share one.
                    fresh.setArguments(new Bundle(fragment.getArguments()));
                }
                mFragmentList.set(position, fresh);
                fragment = fresh;
            } catch (Exception e) {
                throw new IllegalStateException("Unable to create fragment for position " + position, e);
            }
        }
        return fragment;

    }

    @Override
    public int getItemCount() {

        return mFragmentList.size();

    }


    /**
     * Returns null only when the list is empty. On a non-empty list, a position out of range
     * throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {

        if (mFragmentList != null && mFragmentList.size() > 0) {

            return mFragmentList.get(position);
        }

        return null;
    }

}
