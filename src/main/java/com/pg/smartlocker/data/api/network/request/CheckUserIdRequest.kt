package com.pg.smartlocker.data.api.network.request

/** Checks that a user id is free in a work space. */
class CheckUserIdRequest(
    val id: String?,
    val pmcId: Long?
) : BaseRequest()
