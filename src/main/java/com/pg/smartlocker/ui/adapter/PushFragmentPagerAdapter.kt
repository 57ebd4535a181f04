/*
 * The two pages of the message screen, messages then invitations, titled for the tab strip.
 */
package com.pg.smartlocker.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.utils.UIUtil

class PushFragmentPagerAdapter(fragmentManager: FragmentManager, fragments: List<Fragment>) :
    BaseFragmentPagerAdapter(fragmentManager, fragments) {

    override fun getPageTitle(position: Int): CharSequence? =
        UIUtil.getString(if (position == 0) R.string.menu_push_message else R.string.push_tab_invitations)
}
