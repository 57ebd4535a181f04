/*
 * The installation job a locksmith is working on, kept while the lock is being bound: the order,
 * its property and room, the device name to give the lock, the lock's serial number, the order's
 * state value (status, OrderState.value) and the lock once bound. Stored as JSON by
 * LocksmithUtil.
 */
package com.pg.smartlocker.data.provider

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.obm.Order

data class LocksmithBean(
    @SerializedName("orderId")
    val orderId: String = "",
    @SerializedName("propertyId")
    val propertyId: Long = 0,
    @SerializedName("roomId")
    val roomId: Long = 0,
    @SerializedName("deviceName")
    var deviceName: String? = null,
    @SerializedName("serialNum")
    var serialNum: String? = null,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("installHub")
    val installHub: Boolean = false,
    @Transient
    var bluetoothBean: BluetoothBean? = null
) {
    /** The order also asks for a hub, and none is recorded yet. */
    fun needInstallHub(): Boolean = installHub

    companion object {
        @JvmStatic
        fun toLocksmithBean(order: Order): LocksmithBean = LocksmithBean(
            orderId = order.orderId,
            propertyId = order.propertyId,
            roomId = order.roomId,
            deviceName = order.roomName,
            serialNum = order.orderLock?.serialNumber ?: order.bluetoothBean?.serialNum,
            status = order.state?.value ?: 0,
            installHub = order.lockSettingConfig?.isInstallingHub() == true && order.isNotInstalledHub(),
            bluetoothBean = order.bluetoothBean
        )
    }
}
