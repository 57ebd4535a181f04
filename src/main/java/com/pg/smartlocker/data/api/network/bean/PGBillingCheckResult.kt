package com.pg.smartlocker.data.api.network.bean

/** Result of the purchase verification: code 200 and the verified order in data. */
open class PGBillingCheckResult {
    var code: Int = 0
    var message: String? = null
    var data: Order? = null

    val isSuccess: Boolean
        get() = code == 200

    class Order(val orderId: String? = null)
}
