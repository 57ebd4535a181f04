/*
 * Shared base for bind screens that must find a lock over Bluetooth before pairing. A subclass
 * calls checkBlePermissionAndConnect, which asks for permission in a coroutine and then scans for
 * the serial number. A device that is found opens either the master-code input or the connect
 * screen, depending on the activation code. When the scan finds nothing, the third-generation lock
 * guide opens instead. A lazily built dialog handles refused permission.
 */
package com.pg.smartlocker.ui.activity.bind

import androidx.lifecycle.lifecycleScope
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.BlePermissionObserver
import com.pg.smartlocker.common.FastBleClient
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import kotlinx.coroutines.launch

abstract class BaseHowConnectActivity : BaseBindLockActivity() {

    private fun requestBluetoothPermission(
        blePermissionObserver: BlePermissionObserver,
        serialNumber: String,
        onScanSuccess: (BleDevice) -> Unit,
        onScanFailed: () -> Unit
    ) {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a pending scan
        // never calls back into a dead screen.
        lifecycleScope.launch {
            val bleTrackPermissionResult = blePermissionObserver.requestPermission()
            when (bleTrackPermissionResult) {
                is Result.Success -> {
                    bleTrackPermissionResult.data
                }
                is Result.Failure -> {
                    // A refused permission shows the dialog and ends the coroutine, so the scan
                    // below runs only when permission was granted.
                    showBlePermissionDialog()
                    return@launch
                }
            }
            showLoading()
            // A non-null device goes to onScanSuccess, and a null result runs onScanFailed. The
            // loading indicator covers only the scan.
            FastBleClient.scanDevice(serialNumber)?.let { onScanSuccess.invoke(it) }
                ?: onScanFailed.invoke()
            hideLoading()
        }
    }

    protected fun checkBlePermissionAndConnect(
        blePermissionObserver: BlePermissionObserver,
        productType: Int,
        serialNumber: String,
        activeCode: String?
    ) {
        // The serial number also serves as the device name for the PresetBean. On a failed scan it
        // is packed, with the activation code, into the PresetBean for the guide screen.
        requestBluetoothPermission(
            blePermissionObserver,
            serialNumber = serialNumber,
            onScanSuccess = { bleDevice ->
                connectDevice(productType, serialNumber, bleDevice, activeCode = activeCode)
            },
            onScanFailed = {
                ThirdGenerationLockGuideActivity.start(
                    this,
                    productType,
                    PresetBean(serialNumber, activeCode),
                    1
                )
            }
        )
    }

    private fun connectDevice(
        productType: Int,
        bleDeviceName: String,
        it: BleDevice,
        activeCode: String?
    ) {
        val presetBean = PresetBean(bleDeviceName, activeCode)
        val bluetoothBean = BluetoothBean(it.mac, it.name, it.name)
        // A null or empty code sends the user to type the master code. For example, activeCode ""
        // opens InputMasterCodeActivity, while any non-empty code opens ConnectLockActivity
        // directly.
        if (activeCode.isNullOrEmpty() || activeCode.isEmpty())
            startInputMasterCode(productType, presetBean, bluetoothBean)
        else
            startConnectLock(productType, presetBean, bluetoothBean)
    }

    /**
     * The dialog is created once and reused, which lets showBlePermissionDialog check isShowing
     * and avoid stacking copies. Cancelling it closes the whole activity.
     */
    private val blePermissionDeniedDialog: ConfirmAndCancelDialog by lazy {
        ConfirmAndCancelDialog(this).apply {
            setTitle(R.string.note)
            setContent(R.string.bluetooth_permission_dialog_content)
            setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                override fun onConfirm() {
                    requireBluetoothEnabled()
                }

                override fun onCancel() {
                    finish()
                }
            })
        }
    }

    private fun requireBluetoothEnabled() {
        // When C() returns false, the user is asked to enable Bluetooth; otherwise the app's
        // details settings page opens.
        if (!BleManager.getInstance().isBlueEnable())
            AppUtils.requestEnableBluetooth(this)
        else
            AppUtils.openAppDetailSettings(this)
    }

    private fun showBlePermissionDialog() {
        if (!blePermissionDeniedDialog.isShowing) {
            blePermissionDeniedDialog.show()
        }
    }

    private fun startConnectLock(
        productType: Int,
        presetBean: PresetBean,
        bluetoothBean: BluetoothBean
    ) {
        ConnectLockActivity.start(
            this,
            1,
            productType,
            presetBean,
            null,
            bluetoothBean
        )
    }

    private fun startInputMasterCode(
        productType: Int,
        presetBean: PresetBean,
        bluetoothBean: BluetoothBean
    ) {
        InputMasterCodeActivity.launchWithPreset(
            this,
            bluetoothBean,
            productType,
            1,
            presetBean
        )
    }

}
