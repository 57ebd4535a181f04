/*
 * Upgrade step of FakeOtaLockActivity (locks that cannot recognise fingerprints): no image is
 * written; the lock is reached over BLE and its state (and so its fingerprint module) is read
 * again with the lock-status query. Reached, the upgrade succeeds; otherwise it fails.
 */
package com.pg.smartlocker.ui.fragment.ota

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.ui.fragment.SetupStepFragment
import com.quarinor.smartlock.pro.R

class FakeUpgradeOtaFragment : SetupStepFragment() {

    interface OnUpgradeLockFragmentListener {
        fun onUpgradeSuccess(bluetoothBean: BluetoothBean)
        fun onUpgradeFailed(bluetoothBean: BluetoothBean)
    }

    /**
     * Read from the arguments in initData. While it is null no query runs and neither listener
     * method is called.
     */
    private var bluetoothBean: BluetoothBean? = null

    /**
     * One callback object serves every query, so onDestroyView can remove exactly the one that was
     * registered.
     */
    private val statusCallBack = object : QueryLockStatusHelper.LockStatusCallBack {
        override fun onSuccess() {
            runOnPage {
                // The busy state is cleared before the host is told; nothing is reported when
                // host() yields null.
                setBusy(false)
                bluetoothBean?.let { host<OnUpgradeLockFragmentListener>()?.onUpgradeSuccess(it) }
            }
        }

        override fun onFailure(e: CmdException) {
            runOnPage {
                setBusy(false)
                bluetoothBean?.let { host<OnUpgradeLockFragmentListener>()?.onUpgradeFailed(it) }
            }
        }
    }

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        showStep(getString(R.string.dialog_upgrade_lock_title), getString(R.string.ota_lock_keep_near), R.string.ota_guide_upgrade)
        // The query starts as soon as the step is shown, without a tap; the primary button repeats
        // it.
        onPrimaryClick()
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        // The busy state with the installing text stays until one of the status callbacks clears
        // it.
        setBusy(true, getString(R.string.upgrade_state_installing))
        QueryLockStatusHelper.getInstance().queryLockStatus(bean, statusCallBack)
    }

    override fun onDestroyView() {
        // Removing the callback keeps a late status result from reaching this fragment after its
        // view is gone.
        QueryLockStatusHelper.getInstance().removeCallback(statusCallBack)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): FakeUpgradeOtaFragment =
            FakeUpgradeOtaFragment().apply {
                // The lock goes into the arguments so initData can read it back after recreation.
                arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            }
    }
}
