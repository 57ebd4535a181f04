/*
 * Supplies one list page per tab to a ViewPager2, built from ProHostLockListFragment's
 * tabInfoList, tabLocks, rooms and listeners. These must be filled before the pager asks for
 * pages, and the page count follows tabInfoList.
 */
package com.pg.smartlocker.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pg.smartlocker.data.provider.HostLockData

class ProHostLockListPagerAdapter constructor(
    private val fragment: ProHostLockListFragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return fragment.tabInfoList.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position with no tabLocks entry gets an empty list. Otherwise the page gets its own
        // copy, so rebuilding tabLocks doesn't change pages already made.
        val locks = if (position in fragment.tabLocks.indices) fragment.tabLocks[position].toMutableList() else mutableListOf<HostLockData>()
        // If no room matches currentRoomId, null is passed.
        val room = fragment.getRoomList().firstOrNull { it.roomId == fragment.currentRoomId }
        return LocksListFragment.newInstance(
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
