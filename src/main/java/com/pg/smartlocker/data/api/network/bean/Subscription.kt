package com.pg.smartlocker.data.api.network.bean

/**
 * A subscription of the account: its id, the store order it was bought with, product, state, dates,
 * how often its plan was changed and the locks it covers.
 */
data class Subscription(
    val id: String? = null,
    val orderId: String? = null,
    val productId: String? = null,
    val status: String? = null,
    val createdAt: Long? = null,
    val expiredAt: Long? = null,
    val changeCount: Int = 0,
    val deviceSubscriptions: List<DeviceSubscription>? = null
) {
    /** One lock of a subscription (its id, name and model); subscriptionStatus 3 = expired. */
    data class DeviceSubscription(
        val deviceId: String? = null,
        val name: String? = null,
        val model: String? = null,
        val subscriptionStatus: Int = 0
    )
}
