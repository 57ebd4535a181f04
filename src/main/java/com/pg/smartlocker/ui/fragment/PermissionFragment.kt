/*
 * Permission tab of a lock without access-user support: its pages are the list of people who can
 * open the lock (AppKeyPermissionFragment, with its family, guest and one-time entries) and, on a
 * lock with a fingerprint reader, the lock's fingerprints (FingerprintListFragment), one tab each.
 * The lock page's "go to fingerprint" broadcast (action_go_to_fingerprint_0511, sent after it
 * switched to this tab) shows the fingerprint page. Only the page on screen is resumed, so a page
 * loads when it is first shown.
 */
package com.pg.smartlocker.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.adapter.BaseFragmentPagerAdapter
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.ui.fragment.permis.AppKeyPermissionFragment
import com.pg.smartlocker.ui.fragment.permis.FingerprintListFragment
import com.quarinor.smartlock.pro.R

class PermissionFragment : BaseFragment() {

    private var goToFingerprintReceiver: BroadcastReceiver? = null

    override fun getLayoutId(): Int = R.layout.fragment_permission

    override fun initData(context: Context?) {
        val lockBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        val pages = mutableListOf<Fragment>(AppKeyPermissionFragment.newInstance(lockBean))
        if (lockBean != null && lockBean.isSupportFingerprint) {
            pages.add(FingerprintListFragment.newInstance(lockBean))
        }
        val pager = rootView.findViewById<ViewPager>(R.id.permission_view_pager)
        pager.adapter = BaseFragmentPagerAdapter(childFragmentManager, pages)
        val tabs = rootView.findViewById<TabLayout>(R.id.permission_tab_layout)
        tabs.setupWithViewPager(pager)
        tabs.getTabAt(0)?.setText(R.string.permission_tab_users)
        tabs.getTabAt(1)?.setText(R.string.user_fingerprint_title)
        tabs.visibility = if (pages.size > 1) View.VISIBLE else View.GONE

        goToFingerprintReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                pager.currentItem = pages.size - 1
            }
        }
        IntentConfig.registerReceiver(goToFingerprintReceiver, "action_go_to_fingerprint_0511")
    }

    override fun onDestroyView() {
        goToFingerprintReceiver?.let { IntentConfig.unregisterReceiver(it) }
        goToFingerprintReceiver = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(lockBean: BluetoothBean?): PermissionFragment {
            val fragment = PermissionFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, lockBean)
            }
            return fragment
        }
    }
}
