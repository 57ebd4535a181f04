package com.pg.smartlocker.data.api.network.request

/** Sets the locks (iaps) a subscription covers. */
class IapEditRequest(
    val iaps: List<String>?,
    val hubAid: String?
) : BaseRequest()
