/*
 * Applies the lock settings an installation order asks for to the order's lock over BLE, one after
 * the other: touch (key) tone and random code through the first settings group (B9), Bluetooth
 * tone and touch lock through the second (B8), locking time through the auto-lock command. It
 * publishes the rows to show (lockSettingsFlow), what has been set so far (lockSettingFlow) and,
 * at the end, the request that records the lock's settings (requestFlow): a setting the order asks
 * for carries the value set, or stays null when the lock refused it; a setting the order does not
 * ask for carries the lock's stored value.
 */
package com.pg.smartlocker.ui.activity.obm.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.request.OrderLockSettingRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.LockSettings2Cmd
import com.pg.smartlocker.data.ble.cmd.LockSettingsCmd
import com.pg.smartlocker.data.ble.cmd.SetAutoLockCmd
import com.pg.smartlocker.data.bean.obm.OrderLockSettingConfigModel
import com.pg.smartlocker.data.bean.obm.OrderLockSettingModel
import com.pg.smartlocker.data.config.LockerConfig
import com.quarinor.smartlock.pro.R
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class OrderLockSettingViewModel : ViewModel() {

    /** One row of the screen: a setting the order asks for and the value it asks. */
    data class LockSettingItem(val type: Type, val value: String)

    enum class Type(@StringRes val titleRes: Int) {
        TOUCH_TONE(R.string.order_lock_setting_touch_tone),
        BLUETOOTH_TONE(R.string.order_lock_setting_bluetooth_tone),
        RANDOM_CIPHER(R.string.order_lock_setting_random_cipher),
        LOCKING_TIME(R.string.order_lock_setting_locking_time),
        TOUCH_LOCK(R.string.order_lock_setting_touch_lock)
    }

    private val _lockSettingsFlow = MutableStateFlow<List<LockSettingItem>>(emptyList())
    val lockSettingsFlow: StateFlow<List<LockSettingItem>> = _lockSettingsFlow

    private val _lockSettingFlow = MutableStateFlow<OrderLockSettingModel?>(null)
    val lockSettingFlow: StateFlow<OrderLockSettingModel?> = _lockSettingFlow

    private val _requestFlow = MutableSharedFlow<OrderLockSettingRequest>(replay = 1)
    val requestFlow: SharedFlow<OrderLockSettingRequest> = _requestFlow

    fun saveSettings(bluetooth: BluetoothBean, config: OrderLockSettingConfigModel) {
        val items = listOfNotNull(
            config.touchTone.item(Type.TOUCH_TONE).takeIf { bluetooth.isSupportTouchLock },
            config.bluetoothTone.item(Type.BLUETOOTH_TONE),
            config.randomCipherMode.item(Type.RANDOM_CIPHER),
            config.lockingTime.item(Type.LOCKING_TIME),
            config.touchLock.item(Type.TOUCH_LOCK).takeIf { bluetooth.isSupportTouchLock }
        )
        _lockSettingsFlow.value = items
        viewModelScope.launch {
            val settings = LockerConfig.getLockSetting(bluetooth.uuid, bluetooth)
            val settings2 = LockerConfig.getLockSetting2(bluetooth)
            val request = OrderLockSettingRequest(
                config.orderId,
                bluetoothTone = if (settings2.isBluetoothVoice) 1 else 0,
                lockingTime = bluetooth.autoLockTime,
                randomCipher = if (settings.isPinCrazy) 1 else 0,
                touchLock = if (bluetooth.isSupportTouchLock) settings2.slide?.toIntOrNull() else null,
                touchTone = if (bluetooth.isSupportTouchLock) settings.keyTone?.toIntOrNull() else null
            )
            var model = OrderLockSettingModel(config.orderId)
            _lockSettingFlow.value = model
            for (item in items) {
                val on = isOn(item.value)
                // getOtherSettingsHex stores the new switch in the settings bean: a refused one is put back.
                val ok = when (item.type) {
                    Type.TOUCH_TONE -> settings.keyTone.let { old ->
                        send(bluetooth, LockSettingsCmd()) { it.getData(bluetooth, settings.getOtherSettingsHex(1, on)) }
                            .also { if (!it) settings.keyTone = old }
                    }
                    Type.RANDOM_CIPHER -> settings.pinCrazy.let { old ->
                        send(bluetooth, LockSettingsCmd()) { it.getData(bluetooth, settings.getOtherSettingsHex(0, on)) }
                            .also { if (!it) settings.pinCrazy = old }
                    }
                    Type.BLUETOOTH_TONE -> settings2.bluetoothVoice.let { old ->
                        send(bluetooth, LockSettings2Cmd()) { it.getData(bluetooth, settings2.getOtherSettingsHex(11, on)) }
                            .also { if (!it) settings2.setBluetoothVoice(old) }
                    }
                    Type.TOUCH_LOCK -> settings2.slide.let { old ->
                        send(bluetooth, LockSettings2Cmd()) { it.getData(bluetooth, settings2.getOtherSettingsHex(10, on)) }
                            .also { if (!it) settings2.slide = old }
                    }
                    Type.LOCKING_TIME -> {
                        val time = item.value.toIntOrNull()
                        time != null && send(bluetooth, SetAutoLockCmd()) { it.getData(bluetooth, time) }
                            .also { if (it) bluetooth.autoLockTime = time }
                    }
                }
                val value = if (item.type == Type.LOCKING_TIME) item.value.toIntOrNull() else (if (on) 1 else 0)
                when (item.type) {
                    Type.TOUCH_TONE -> { request.touchTone = if (ok) value else null; model = model.copy(touchTone = ok) }
                    Type.BLUETOOTH_TONE -> { request.bluetoothTone = if (ok) value else null; model = model.copy(bluetoothTone = ok) }
                    Type.RANDOM_CIPHER -> { request.randomCipher = if (ok) value else null; model = model.copy(randomCipher = ok) }
                    Type.LOCKING_TIME -> { request.lockingTime = if (ok) value else null; model = model.copy(lockingTime = ok) }
                    Type.TOUCH_LOCK -> { request.touchLock = if (ok) value else null; model = model.copy(touchLock = ok) }
                }
                _lockSettingFlow.value = model
            }
            LockerConfig.saveLockSetting(settings, bluetooth.uuid)
            LockerConfig.saveLockSetting2(settings2, bluetooth.uuid)
            _requestFlow.emit(request)
        }
    }

    private fun String?.item(type: Type): LockSettingItem? =
        this?.takeIf { it.isNotEmpty() }?.let { LockSettingItem(type, it) }

    /** Sends the command built by [data] and answers whether the lock accepted it. */
    private suspend fun <C : Cmd> send(bluetooth: BluetoothBean, cmd: C, data: (C) -> BleData): Boolean =
        suspendCancellableCoroutine { continuation ->
            cmd.setBluetoothBean(bluetooth)
            CmdManager.getInstance().sendCmd(bluetooth, data(cmd), EVENT, object : CmdManager.CmdListener {
                override fun onFailure(exception: CmdException?, tag: Int) {
                    if (continuation.isActive) continuation.resume(false)
                }

                override fun onSuccess(bytes: ByteArray?, tag: Int, cmdArgs: CmdArgs?) {
                    cmd.receCmd(bytes)
                    if (continuation.isActive) continuation.resume(cmd.isSucess)
                }
            })
        }

    companion object {
        private const val EVENT = 30

        /** A switch value the order gives as 1/0, true/false or on/off. */
        fun isOn(value: String): Boolean =
            value == "1" || value.equals("true", true) || value.equals("on", true)
    }
}
