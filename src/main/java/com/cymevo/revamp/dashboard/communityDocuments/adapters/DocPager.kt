/*
 * Supplies a fixed list of title and fragment pairs to a view pager, one page per entry, and only
 * the visible page's fragment is resumed.
 */
package com.cymevo.revamp.dashboard.communityDocuments.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cymevo.revamp.dashboard.communityDocuments.ui.fragment.CommunityMediaGalleryFragment
import com.cymevo.revamp.utils.ViewPagerModel

class DocPager(fa: FragmentManager, private val list: List<ViewPagerModel>) :
    FragmentStatePagerAdapter(fa, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(i: Int): Fragment {
        return list[i].fragment
    }

    override fun getPageTitle(i: Int): CharSequence? {
        return list[i].name
    }

    /**
     * Runs for each live page after notifyDataSetChanged. A media gallery page is told to update
     * itself, and the default result keeps every page in place instead of recreating it.
     */
    override fun getItemPosition(obj: Any): Int {
        if (obj is CommunityMediaGalleryFragment) obj.update()
        return super.getItemPosition(obj)
    }
}
