/*
 * Supplies a ViewPager with prebuilt fragments and tab titles from a list of ViewPagerModel
 * entries. Only the visible page is resumed.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cymevo.revamp.utils.ViewPagerModel

class ViewPagerAdaper(fm: FragmentManager, private val list: ArrayList<ViewPagerModel>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = list.size

    /**
     * This returns the stored fragment instance rather than creating a new one.
     */
    override fun getItem(position: Int): Fragment {
        return list[position].fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].name
    }
}
