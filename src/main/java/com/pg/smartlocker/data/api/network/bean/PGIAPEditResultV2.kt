package com.pg.smartlocker.data.api.network.bean

/** Result of changing a subscription's locks: the changed subscription in data. */
open class PGIAPEditResultV2 {
    var code: Int = 0
    var message: String? = null
    var data: Subscription? = null

    val isSuccess: Boolean
        get() = code == 200
}
