package com.pg.smartlocker.data.api.network.request

/** Asks for the firmware versions of a work-space device. */
class WorkSpaceGetNewVerRequest(
    val deviceId: String?,
    val all: Boolean
) : BaseRequest()
