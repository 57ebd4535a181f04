/*
 * Scanning step of AutoScannerLockActivity: looks for the lock nearby over Bluetooth, by its MAC
 * address or its Bluetooth name (BleHelper.scanDevice), and tells the host through the fragment
 * result "requestKeyScannerLock": bundleKey "success" when the lock answered, "failure" when the
 * scan ended without it.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.content.Context
import androidx.core.os.bundleOf
import com.clj.fastble.BleManager
import com.pg.smartlocker.common.BleHelper
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class AutoScannerLockFragment : BaseFragment() {

    /** Set once a result is posted, so a scan end after a find posts nothing more. */
    private var answered = false

    override fun getLayoutId(): Int = R.layout.fragment_auto_scanner_lock

    override fun initData(context: Context?) {
        val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        if (bean == null) {
            postResult("failure")
            return
        }
        BleHelper.scanDevice(bean.bleName, bean.mac, { device ->
            postResult(if (device != null) "success" else "failure")
        }, { devices ->
            if (devices.isNullOrEmpty()) postResult("failure")
        })
    }

    private fun postResult(key: String) {
        if (answered || !isAdded) return
        answered = true
        parentFragmentManager.setFragmentResult("requestKeyScannerLock", bundleOf("bundleKey" to key))
    }

    override fun onDestroyView() {
        if (!answered) BleManager.getInstance().cancelScan()
        answered = true
        super.onDestroyView()
    }

    companion object {
        fun newInstance(bluetoothBean: BluetoothBean, requestCode: Int): AutoScannerLockFragment {
            val fragment = AutoScannerLockFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putInt("requestCode", requestCode)
            }
            return fragment
        }
    }
}
