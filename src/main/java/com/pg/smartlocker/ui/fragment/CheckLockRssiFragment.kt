/*
 * Signal step of connecting a hub (ConnectHubActivity): shows how well the hub hears the lock it
 * found (a weak signal is pointed out against LockerConfig.getLockRssi). Connect adds the hub to
 * the lock on the server (addHubMq); the lock then carries the hub id and what the reply gives of
 * the hub (version, IoT fields). Search again returns to the search step.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.AddHubBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeviceBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.quarinor.smartlock.pro.R

/**
 * Every button and callback goes through the SetupStepFragment base: showStep sets the texts, the
 * two click overrides handle the buttons, and host<OnCheckLockRssiListener>() finds the host. When
 * host() returns null, the step reports nothing.
 */
class CheckLockRssiFragment : SetupStepFragment() {

    /**
     * Each callback hands back currentStep unchanged, so the host knows which step to return to or
     * to report as failed.
     */
    interface OnCheckLockRssiListener {
        fun onBluetoothConnected(bluetoothBean: BluetoothBean)
        fun onConnectFailed(currentStep: Int, msg: String)
        fun onPreviousStep(currentStep: Int)
    }

    private var bluetoothBean: BluetoothBean? = null
    private var hubId: String? = null
    /**
     * Falls back to STEP_SEARCH when the arguments do not carry a step.
     */
    private var currentStep = ConnectHubFragment.STEP_SEARCH

    override fun initData(context: Context?) {
        // Without arguments, bluetoothBean and hubId stay null. onPrimaryClick then returns at
        // once, so Connect does nothing.
        val args = arguments ?: return
        bluetoothBean = args.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        hubId = args.getString(ARG_HUB_ID)
        currentStep = args.getInt(ARG_STEP, ConnectHubFragment.STEP_SEARCH)
        // A missing value reads as 0. The reading is compared with LockerConfig.getLockRssi() by a
        // strict less-than. With a threshold of -80, a reading of -85 picks low_rssi, while -80 or
        // -70 picks check_lock_rssi_good.
        val rssi = args.getInt(ARG_RSSI)
        val tip = getString(R.string.check_lock_rssi_value, rssi) + "\n" +
            getString(if (rssi < LockerConfig.getLockRssi()) R.string.low_rssi else R.string.check_lock_rssi_good)
        showStep(getString(R.string.check_lock_rssi_title), tip, R.string.hub_connect, R.string.connect_hub_search_again)
    }

    override fun onPrimaryClick() {
        // Both the bean and the hub id must be present. Otherwise the tap returns before the page
        // turns busy, and no callback fires.
        val bean = bluetoothBean ?: return
        val hub = hubId ?: return
        setBusy(true, getString(R.string.connecting))
        PGNetManager.getInstance().addHubMq(hub, bean.uuid).subscribe(object : BaseSubscriber<AddHubBean>() {
            override fun onNext(response: AddHubBean) {
                super.onNext(response)
                // The busy state is cleared before the host lookup, so it ends even when no host
                // is found.
                runOnPage { setBusy(false) }
                // With no host, the reply is dropped: the lock is neither updated nor saved.
                val listener = host<OnCheckLockRssiListener>() ?: return
                if (response.isSucess) {
                    // These fields are written on the page's own bean, read from its arguments.
                    // They are saved with updateLocker before the host is told, so the host
                    // receives the bean that carries the hub.
                    bean.setHubId(hub)
                    // What the cloud gives of the hub: its version and its IoT identity.
                    bean.setHubVersion(response.ver)
                    bean.setDeviceName(response.iotdm)
                    bean.setDeviceSecret(response.iotsecret)
                    bean.setProductKey(response.iotprodkey)
                    bean.setIothost(response.iothost)
                    LockerManager.getInstance().updateLocker(bean)
                    listener.onBluetoothConnected(bean)
                } else {
                    // A refused request reports the server's errorInfo text as the reason.
                    listener.onConnectFailed(currentStep, response.errorInfo)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                runOnPage { setBusy(false) }
                // An exception with no message falls back to the try_again text.
                host<OnCheckLockRssiListener>()?.onConnectFailed(currentStep, e.message ?: getString(R.string.try_again))
            }
        })
    }

    override fun onSecondaryClick() {
        host<OnCheckLockRssiListener>()?.onPreviousStep(currentStep)
    }

    companion object {
        private const val ARG_HUB_ID = "extra_key_hub_id"
        private const val ARG_STEP = "current_step"
        private const val ARG_RSSI = "device_rssi"

        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean, hubId: String?, currentStep: Int, presetBean: PresetBean?, deviceBean: DeviceBean): CheckLockRssiFragment =
            CheckLockRssiFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                    putString(ARG_HUB_ID, hubId)
                    putInt(ARG_STEP, currentStep)
                    // Only deviceBean's rssi is kept in the arguments.
                    putInt(ARG_RSSI, deviceBean.rssi)
                }
            }
    }
}
