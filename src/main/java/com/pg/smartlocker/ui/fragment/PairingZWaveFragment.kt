/*
 * Pairing step of the Z-Wave flow (PairingZWaveActivity): the user puts the Z-Wave controller into
 * inclusion mode, then the lock is told over BLE to join (ZWaveCmd pair). Joined, the lock's
 * Z-Wave id is kept for the lock and the success screen shows it; otherwise the failure step gets
 * the lock's error code. Back returns to the remote options.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.fragment.ZWaveStep.sendZWave
import com.quarinor.smartlock.pro.R

class PairingZWaveFragment : SetupStepFragment() {

    interface OnPairingListener {
        fun onSuccess(id: String)
        fun onPairingFailed(code: Int)
        fun openRemoteOption()
    }

    private var bluetoothBean: BluetoothBean? = null

    override fun initData(context: Context?) {
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        showStep(getString(R.string.pairing_z_wave_guide_title_tips), getString(R.string.pairing_zwave_tip), R.string.host_setting_pair_z_wave, R.string.back)
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        setBusy(true, getString(R.string.connecting))
        sendZWave(bean, true) { success, zwaveId, code ->
            runOnPage {
                setBusy(false)
                val listener = host<OnPairingListener>() ?: return@runOnPage
                if (success) {
                    LockerConfig.saveZWaveId(bean.uuid, zwaveId)
                    listener.onSuccess(zwaveId)
                } else {
                    listener.onPairingFailed(code)
                }
            }
        }
    }

    override fun onSecondaryClick() {
        host<OnPairingListener>()?.openRemoteOption()
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): PairingZWaveFragment =
            PairingZWaveFragment().apply {
                arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            }
    }
}
