package com.pg.smartlocker.data.api.network.request

/** Asks which subscription plans a product can have. */
class ProductCheckRequest(
    val puid: String?,
    val plans: List<String>?
) : BaseRequest()
