package com.pg.smartlocker.data.api.network.request

/** Asks whether a password of the given type is already used (checkAll Y: on every lock). */
class CheckPwdRequest(
    val type: String?,
    val pwd: String?,
    val checkAll: String?
) : BaseRequest()
