/*
 * Describes one tab page: the fragment it shows, its title string resource and its icon drawables
 * for the normal and selected states. The companion factories build the four known tabs (log,
 * settings, access, info) from a given fragment, so callers supply only the fragment.
 */
package com.pg.smartlocker.common.lock.fragment

import androidx.fragment.app.Fragment
import com.quarinor.smartlock.pro.R

/**
 * Fragment 页面数据表
 * @param fragment 页面
 * @param titleResId 标题ResId
 * @param defaultIcon 默认图标
 * @param selectedIcon 选中状态图标
 */
data class FragmentPager(
    val fragment: Fragment,
    val titleResId: Int,
    val defaultIcon: Int,
    val selectedIcon: Int
) {

    /**
     * Each factory passes the same drawable for both the default and the selected icon, so any
     * change between states has to come from that drawable resource itself.
     */
    companion object {
        /**
         * The fragment is stored as given; every call with a new fragment gives a new page record.
         */
        fun createLogPager(fragment: Fragment): FragmentPager = FragmentPager(fragment,
                R.string.tab_log, R.drawable.ic_tab_unlock_record_style, R.drawable.ic_tab_unlock_record_style)

        fun createSettingPager(fragment: Fragment): FragmentPager = FragmentPager(fragment,
                R.string.tab_setting, R.drawable.ic_tab_lock_settings_style, R.drawable.ic_tab_lock_settings_style)

        fun createAccessPager(fragment: Fragment): FragmentPager = FragmentPager(fragment,
                R.string.tab_access, R.drawable.ic_tab_permission_style, R.drawable.ic_tab_permission_style)

        fun createInfoPager(fragment: Fragment): FragmentPager = FragmentPager(fragment,
                R.string.tab_info, R.drawable.ic_tab_host_style, R.drawable.ic_tab_host_style)
    }
}
