/*
 * Permission tab of a lock without access-user support: it holds the list of people who can open
 * the lock (AppKeyPermissionFragment, with its family, guest and one-time entries) as its child
 * page, and passes its shown/hidden state on so that the list loads when the tab is shown.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.ui.fragment.permis.AppKeyPermissionFragment
import com.quarinor.smartlock.pro.R

class PermissionFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_permission

    override fun initData(context: Context?) {
        if (childFragmentManager.findFragmentById(R.id.fl_permission_container) != null) {
            return
        }
        val lockBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        val page = AppKeyPermissionFragment.newInstance(lockBean)
        page.userVisibleHint = userVisibleHint
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_permission_container, page)
            .commitNow()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isAdded) {
            childFragmentManager.findFragmentById(R.id.fl_permission_container)?.userVisibleHint = isVisibleToUser
        }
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
