package com.pg.smartlocker.data.api.network.response

/** An e-key of a work space. */
class WorkSpaceEkeyBean(
    val token: String? = null,
    val name: String? = null
)
