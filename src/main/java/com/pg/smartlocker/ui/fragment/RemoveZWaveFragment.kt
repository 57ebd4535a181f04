/*
 * Removal step of the Z-Wave flow (RemoveZWaveActivity): the user puts the Z-Wave controller into
 * exclusion mode, then the lock is told over BLE to leave the network (ZWaveCmd remove). Left, the
 * lock's Z-Wave id is cleared and the success screen opens; otherwise the failure step gets the
 * lock's error code.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.fragment.ZWaveStep.sendZWave
import com.quarinor.smartlock.pro.R

class RemoveZWaveFragment : SetupStepFragment() {

    interface OnPairingListener {
        fun onRemoveFailed(code: Int)
        fun onSuccess()
    }

    private var bluetoothBean: BluetoothBean? = null

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        showStep(getString(R.string.delete_z_wave_guide_title_tips), getString(R.string.delete_z_wave_fail_tip_1), R.string.delete_z_wave_confirm)
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        setBusy(true, getString(R.string.connecting))
        sendZWave(bean, false) { success, _, code ->
            runOnPage {
                setBusy(false)
                val listener = host<OnPairingListener>() ?: return@runOnPage
                if (success) {
                    LockerConfig.saveZWaveId(bean.uuid, "")
                    listener.onSuccess()
                } else {
                    listener.onRemoveFailed(code)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): RemoveZWaveFragment =
            RemoveZWaveFragment().apply {
                arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            }
    }
}
