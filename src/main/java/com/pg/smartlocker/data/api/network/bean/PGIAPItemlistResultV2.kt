package com.pg.smartlocker.data.api.network.bean

/** The account's subscriptions (data.subscriptions); code 200 means success. */
open class PGIAPItemlistResultV2 {
    var code: Int = 0
    var message: String? = null
    val data: Data? = null

    val isSuccess: Boolean
        get() = code == 200

    class Data(val subscriptions: ArrayList<Subscription> = arrayListOf())
}
