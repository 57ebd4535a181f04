/*
 * Backs the search pager with a single page that is always the fragment's own locksGridFragment
 * instance. Because of this, showSearchResults can update that page directly through setLocks.
 */
package com.pg.smartlocker.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ProHostSearchGridPagerAdapter(
    private val fragment: ProHostLockListFragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment {
        return fragment.locksGridFragment
    }
}
