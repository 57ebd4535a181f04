package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType

/** Asks whether a lock is forbidden, or whether it reached a product limit of the given kind. */
class DeviceCheckRequest(
    val deviceId: String?,
    val checkType: String,
    val limitType: CheckDeviceLimitType? = null
) : BaseRequest() {
    companion object {
        const val FORBIDDEN = "FORBIDDEN"
        const val PRODUCT_LIMIT = "PRODUCT_LIMIT"

        fun createForbiddenRequest(deviceId: String?) = DeviceCheckRequest(deviceId, FORBIDDEN)

        fun createProductLimitRequest(deviceId: String?, type: CheckDeviceLimitType) =
            DeviceCheckRequest(deviceId, PRODUCT_LIMIT, type)
    }
}
