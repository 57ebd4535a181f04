package com.pg.smartlocker.data.api.network.response

/** The signed-in user as a work space knows it (staffNo: the member's staff number on the space's locks). */
class UserInfo(
    val uuid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val zone: String? = null,
    val phone: String? = null,
    val roleTypeId: Int = 0,
    val staffNo: Int = 0
)
