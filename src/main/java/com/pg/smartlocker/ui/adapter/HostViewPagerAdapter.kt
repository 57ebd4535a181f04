/*
 * Feeds a ViewPager2 from a list of FragmentPager entries that only grows. The same position
 * indexes the list for the fragment, an int type and a localized title.
 */
package com.pg.smartlocker.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pg.smartlocker.common.lock.fragment.FragmentPager
import com.pg.smartlocker.utils.UIUtil

class HostViewPagerAdapter(hostFragment: Fragment) : FragmentStateAdapter(hostFragment) {

    private val pagers: MutableList<FragmentPager> = mutableListOf()

    override fun createFragment(position: Int): Fragment {
        // Creates a new instance of the entry's fragment class on each call, carrying over its
        // arguments.
        val template = pagers[position].fragment
        val fragment = template.javaClass.getDeclaredConstructor().newInstance()
        fragment.arguments = template.arguments?.let { Bundle(it) }
        return fragment
    }

    override fun getItemCount(): Int {
        return pagers.size
    }

    /**
     * Appends entries without notifying the adapter, so pagers added after the pager is shown
     * appear only once the data is refreshed.
     */
    fun addPagers(fragmentPagers: List<FragmentPager>) {
        this.pagers.addAll(fragmentPagers)
    }

    /**
     * The type reported for a page is the entry's defaultIcon value.
     */
    fun getPagerType(position: Int): Int {
        return pagers[position].defaultIcon
    }

    fun getPagerTitle(position: Int): String {
        return UIUtil.getString(pagers[position].titleResId)
    }
}
