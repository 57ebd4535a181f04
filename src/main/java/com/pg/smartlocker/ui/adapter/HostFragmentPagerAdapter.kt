/*
 * The pages of a lock's host screen (lock, unlock record, permissions, settings), one fragment
 * per tab; the tab bar styles its tabs itself, so pages have no titles. A page is visible to its
 * user (getUserVisibleHint) from the first time it is the current page, so the lazily built pages
 * (HostLazyFragment) build then; as before, only the current page is resumed.
 */
package com.pg.smartlocker.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.base.BaseFragment

class HostFragmentPagerAdapter(fragmentManager: FragmentManager, tabs: List<BaseFragment>) :
    BaseFragmentPagerAdapter(fragmentManager, tabs) {

    private val shownPages = mutableSetOf<Any>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            if (it !in shownPages) (it as Fragment).userVisibleHint = false
        }

    override fun setPrimaryItem(container: ViewGroup, position: Int, page: Any) {
        if (shownPages.add(page)) (page as Fragment).userVisibleHint = true
        super.setPrimaryItem(container, position, page)
    }
}
