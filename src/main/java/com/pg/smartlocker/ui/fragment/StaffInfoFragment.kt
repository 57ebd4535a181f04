/*
 * The "my" page of a staff or attendance account on a lock: who is signed in (name and account),
 * the role the lock gives them, the lock and its room, and until when the access lasts.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class StaffInfoFragment : BaseFragment() {

    private var bluetoothBean: BluetoothBean? = null

    /** HostFragment hands the lock in before the page is added. */
    fun setBluetoothBean(bluetoothBean: BluetoothBean?) {
        this.bluetoothBean = bluetoothBean
    }

    override fun getLayoutId(): Int = R.layout.fragment_staff_info

    override fun initData(context: Context?) {
        val root = rootView ?: return
        val bean = LockerManager.getLatestLock(bluetoothBean) ?: bluetoothBean
        setRow(root, R.id.tv_staff_info_name, R.string.staff_info_name, UserManager.getInstance().defaultUserName)
        setRow(root, R.id.tv_staff_info_account, R.string.staff_info_account, LockerConfig.getAccount())
        setRow(root, R.id.tv_staff_info_role, R.string.staff_info_role, bean?.roleName)
        setRow(root, R.id.tv_staff_info_lock, R.string.staff_info_lock, bean?.lockName)
        setRow(root, R.id.tv_staff_info_room, R.string.staff_info_room, bean?.roomName)
        setRow(root, R.id.tv_staff_info_valid_until, R.string.staff_info_valid_until, bean?.endTime)
    }

    /** A row without a value is hidden. */
    private fun setRow(root: View, id: Int, labelRes: Int, value: String?) {
        val textView = root.findViewById<TextView>(id) ?: return
        if (value.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = getString(labelRes, value)
        }
    }
}
