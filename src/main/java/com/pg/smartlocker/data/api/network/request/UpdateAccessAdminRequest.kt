package com.pg.smartlocker.data.api.network.request

/** Changes the permissions of an access admin. */
class UpdateAccessAdminRequest(
    val id: Int,
    val accessLock: Int,
    val functionList: List<Int>?
) : BaseRequest()
