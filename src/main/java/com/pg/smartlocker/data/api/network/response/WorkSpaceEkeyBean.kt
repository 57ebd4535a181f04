package com.pg.smartlocker.data.api.network.response

/** An e-key of a work space: its encrypted key, token, kind, holder and validity. */
class WorkSpaceEkeyBean(
    val tempPwd: String? = null,
    val token: String? = null,
    val type: String? = null,
    val firstName: String? = null,
    val pwdId: Long = 0,
    val startDate: Long = 0,
    val endDate: Long = 0,
    val role: String? = null
)
