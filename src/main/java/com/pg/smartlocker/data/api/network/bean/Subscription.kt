package com.pg.smartlocker.data.api.network.bean

/** A subscription of the account: its id, product, state, dates and the locks it covers. */
data class Subscription(
    val id: String? = null,
    val productId: String? = null,
    val status: String? = null,
    val createdAt: Long? = null,
    val expiredAt: Long? = null,
    val deviceSubscriptions: List<DeviceSubscription>? = null
) {
    /** One lock of a subscription; subscriptionStatus 3 = expired. */
    data class DeviceSubscription(
        val deviceId: String? = null,
        val subscriptionStatus: Int = 0
    )
}
