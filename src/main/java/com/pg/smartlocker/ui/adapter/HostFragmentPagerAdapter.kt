/*
 * The pages of a lock's host screen (lock, unlock record, permissions, settings), one fragment
 * per tab; the tab bar styles its tabs itself, so pages have no titles.
 */
package com.pg.smartlocker.ui.adapter

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.base.BaseFragment

class HostFragmentPagerAdapter(fragmentManager: FragmentManager, tabs: List<BaseFragment>) :
    BaseFragmentPagerAdapter(fragmentManager, tabs)
