/*
 * Supplies one grid page per tab to a ViewPager2, reading the tab labels, per-tab lock lists,
 * rooms and listeners that ProHostLockListFragment holds. The fragment must fill tabInfoList and
 * tabLocks, for example through buildTabs, before the pager asks for pages.
 */
package com.pg.smartlocker.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pg.smartlocker.data.provider.HostLockData

class ProHostLockGridPagerAdapter(
    private val fragment: ProHostLockListFragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = fragment.tabInfoList.size

    override fun createFragment(position: Int): Fragment {
        // A position with no tabLocks entry gets an empty list. Otherwise the page gets a copy, so
        // later changes to tabLocks don't reach it.
        val locks = if (position in fragment.tabLocks.indices) fragment.tabLocks[position].toMutableList() else mutableListOf<HostLockData>()
        // If no room matches currentRoomId, null is passed.
        val room = fragment.getRoomList().firstOrNull { it.roomId == fragment.currentRoomId }
        return LocksGridFragment.newInstance(
            fragment.eventListener,
            fragment.dragListener,
            locks,
            room,
            false,
            fragment.hideKeyboardOnScroll,
            fragment.refreshEnableOnScroll
        )
    }
}
