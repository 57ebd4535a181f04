package com.pg.smartlocker.data.api.network.request

/** One change of a push channel: add or remove a device's notifications for this phone. */
class NotificationChannelOperate(
    val operate: String,
    val deviceId: String,
    val enabled: Boolean
) {
    companion object {
        const val ADD = "ADD"
        const val REMOVE = "REMOVE"

        fun createAddOperate(deviceId: String, enabled: Boolean) = NotificationChannelOperate(ADD, deviceId, enabled)

        fun createRemoveOperate(deviceId: String) = NotificationChannelOperate(REMOVE, deviceId, false)
    }
}
