/*
 * Steps of connecting a hub to a lock (ConnectHubActivity). Step 1: the user powers the hub and
 * waits for its light (or scans the hub's code when no hub id is known yet). Step 2: the hub looks
 * for the lock over BLE (HubBleBuilder.scanDevices); the lock it finds goes on to the signal check,
 * a miss or a hub error to the failure step. A step reached going forward (requestCode 1) starts at
 * once, one reached going back waits for the user.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.common.MQTTMessageEvent
import com.pg.smartlocker.data.HubBleException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeviceBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.ble.builder.HubBleBuilder
import com.quarinor.smartlock.pro.R

class ConnectHubFragment : SetupStepFragment() {

    interface OnConnectHubFragmentListener {
        fun onNextStep(currentStep: Int)
        fun onPreviousStep(currentStep: Int)
        fun onBluetoothConnected(bluetoothBean: BluetoothBean)
        fun onConnectFailed(currentStep: Int, msg: String)
        fun onCheckRssiRequested(bluetoothBean: BluetoothBean, currentStep: Int, hubId: String?, presetBean: PresetBean?, deviceBean: DeviceBean)
        fun onScanHubCode()
    }

    private var bluetoothBean: BluetoothBean? = null
    private var hubId: String? = null
    private var presetBean: PresetBean? = null
    /**
     * Any value up to STEP_POWER, including 0 or a negative one, shows the power step. Anything
     * above it shows the search step.
     */
    private var currentStep = STEP_POWER
    /**
     * Read with a default of 0. Any nonzero value starts the hub search as soon as the step opens.
     */
    private var requestCode = 0
    /** This step's own hub scan, the one it drops when it goes. */
    private var search: HubBleBuilder.HubBleListener? = null

    override fun initData(context: Context?) {
        val args = arguments ?: return
        bluetoothBean = args.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        hubId = args.getString(ARG_HUB_ID)
        currentStep = args.getInt(ARG_STEP, STEP_POWER)
        requestCode = args.getInt(ARG_REQUEST_CODE)
        // On the power step, the secondary button offers scanning the hub code only when no hub id
        // is known. Otherwise 0 is passed in place of a label.
        if (currentStep <= STEP_POWER) {
            showStep(getString(R.string.connect_hub_title), getString(R.string.hub_wait_tips), R.string.next_step,
                if (hubId.isNullOrEmpty()) R.string.connect_hub_scan_code else 0)
        } else {
            showStep(getString(R.string.connect_hub_title), getString(R.string.bind_hub_tips2), R.string.retry, R.string.back)
            // With requestCode 0 the search waits until the user taps Retry.
            if (requestCode != 0) {
                searchLock()
            }
        }
    }

    override fun onPrimaryClick() {
        val listener = host<OnConnectHubFragmentListener>() ?: return
        // The missing hub id is checked first. So even on the search step, a tap with no hub id
        // asks for the code to be scanned instead of searching.
        when {
            hubId.isNullOrEmpty() -> listener.onScanHubCode()
            currentStep <= STEP_POWER -> listener.onNextStep(STEP_SEARCH)
            else -> searchLock()
        }
    }

    override fun onSecondaryClick() {
        val listener = host<OnConnectHubFragmentListener>() ?: return
        // On the power step this scans the hub code. On the search step it returns to STEP_POWER,
        // not to currentStep.
        if (currentStep <= STEP_POWER) listener.onScanHubCode() else listener.onPreviousStep(STEP_POWER)
    }

    private fun searchLock() {
        val bean = bluetoothBean ?: return
        val hub = hubId
        // initData calls this directly, so the hub id is checked again here. Without one, the user
        // is sent to scan the code instead of searching.
        if (hub.isNullOrEmpty()) {
            host<OnConnectHubFragmentListener>()?.onScanHubCode()
            return
        }
        setBusy(true, getString(R.string.connect_hub_searching))
        val listener = object : HubBleBuilder.HubBleListener {
            override fun onSuccess(data: ByteArray?, messageEvent: MQTTMessageEvent?) {
                // Takes the first device in the hub's reply that matches the lock by isLock. It is
                // null when the reply, its data or its device list is missing or nothing matches.
                val device = messageEvent?.pushResult?.data?.devices?.firstOrNull { it.isLock(bean) }
                runOnPage {
                    setBusy(false)
                    val listener = host<OnConnectHubFragmentListener>() ?: return@runOnPage
                    if (device != null) {
                        listener.onCheckRssiRequested(bean, currentStep, hub, presetBean, device)
                    } else {
                        // A reply without the lock is reported as a failure of this step with
                        // connect_hub_not_found.
                        listener.onConnectFailed(currentStep, getString(R.string.connect_hub_not_found))
                    }
                }
            }

            override fun onFailure(messageEvent: MQTTMessageEvent?, exception: HubBleException?) {
                runOnPage {
                    setBusy(false)
                    // A hub error gives its own message, or connect_hub_not_found when it has
                    // none.
                    host<OnConnectHubFragmentListener>()?.onConnectFailed(currentStep,
                        exception?.message ?: getString(R.string.connect_hub_not_found))
                }
            }
        }
        // Kept so that onDestroyView can stop this scan when the page goes away.
        search = listener
        HubBleBuilder.getInstance().scanDevices(hub, bean.uuid, bean.deviceName, bean.lockName, listener)
    }

    override fun onDestroyView() {
        // Stops the scan only if one was started.
        search?.let { HubBleBuilder.getInstance().stop(it) }
        super.onDestroyView()
    }

    /**
     * A device counts as the lock when its MAC equals the bean's MAC or its name equals the lock
     * name, ignoring case. For example, "aa:bb:cc:dd:ee:ff" matches "AA:BB:CC:DD:EE:FF". A null
     * MAC or name on the device never matches.
     */
    private fun DeviceBean.isLock(bean: BluetoothBean): Boolean =
        mac?.equals(bean.mac, ignoreCase = true) == true ||
            name?.equals(bean.lockName, ignoreCase = true) == true

    companion object {
        /**
         * These step numbers are also the defaults in CheckLockRssiFragment and
         * ConnectHubFailFragment, which hand them back to the host.
         */
        const val STEP_POWER = 1
        const val STEP_SEARCH = 2
        private const val ARG_HUB_ID = "extra_key_hub_id"
        private const val ARG_STEP = "current_step"
        private const val ARG_REQUEST_CODE = "extra_request_code"

        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean, hubId: String?, currentStep: Int, presetBean: PresetBean?, requestCode: Int): ConnectHubFragment =
            ConnectHubFragment().apply {
                // Handed back with the found lock; the host keeps its own copy across restarts.
                this.presetBean = presetBean
                arguments = Bundle().apply {
                    putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                    putString(ARG_HUB_ID, hubId)
                    putInt(ARG_STEP, currentStep)
                    putInt(ARG_REQUEST_CODE, requestCode)
                }
            }
    }
}
