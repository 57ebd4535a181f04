package com.pg.smartlocker.data.api.network.request

/** Updates the state of an installation plan entry. */
class InstallPlanUpdatetRequest(
    val hmc: String?,
    val status: Int,
    val hubName: String?,
    val rmId: String?
) : BaseRequest()
