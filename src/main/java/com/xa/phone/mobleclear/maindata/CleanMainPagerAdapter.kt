/*
 * Gives a ViewPager a fixed list of fragments, one per index. With this behavior, only the visible
 * page is resumed.
 */
package com.xa.phone.mobleclear.maindata

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * app主界面ViewPager适配器
 */

class CleanMainPagerAdapter(fm: FragmentManager, listData: List<Fragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var adapterList: List<Fragment> = listData


    override fun getItem(position: Int): Fragment {
        // Position must be within the list. The list is used as passed and is not copied.
        return adapterList.get(position)
    }

    override fun getCount(): Int {
        return adapterList.size
    }
}
