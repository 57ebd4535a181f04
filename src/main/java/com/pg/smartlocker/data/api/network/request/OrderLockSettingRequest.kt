package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.BluetoothBean

/** Lock settings chosen for a locksmith order; null = not chosen yet. */
class OrderLockSettingRequest(
    val orderId: String?,
    var bluetoothTone: Int? = null,
    var lockingTime: Int? = null,
    var randomCipher: Int? = null,
    var touchLock: Int? = null,
    var touchTone: Int? = null
) : BaseRequest() {
    /** True when every setting the lock has is chosen (touch settings only on touch locks). */
    fun isAllSet(bluetooth: BluetoothBean): Boolean {
        val base = bluetoothTone != null && lockingTime != null && randomCipher != null
        return base && (!bluetooth.isSupportTouchLock || (touchLock != null && touchTone != null))
    }
}
