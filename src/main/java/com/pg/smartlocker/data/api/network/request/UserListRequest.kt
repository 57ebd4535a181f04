package com.pg.smartlocker.data.api.network.request

/** Searches the users of a work space, one page at a time. */
class UserListRequest(
    val email: String?,
    val userName: String?,
    val pageNo: Long
) : BaseRequest()
