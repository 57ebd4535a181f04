package com.pg.smartlocker.data.api.network.request

/** Checks the account in to a work space. */
class WorkSpaceCheckInRequest(
    val acct: String?,
    val pw: String?,
    val pmcId: String?
) : BaseRequest()
