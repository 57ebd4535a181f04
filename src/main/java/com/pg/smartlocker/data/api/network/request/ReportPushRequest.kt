package com.pg.smartlocker.data.api.network.request

/** Reports that a push message arrived. */
class ReportPushRequest(
    val messageId: String?,
    val deviceId: String?
) : BaseRequest()
