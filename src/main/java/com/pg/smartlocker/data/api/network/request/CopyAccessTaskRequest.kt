package com.pg.smartlocker.data.api.network.request

/** Creates a task copying access codes from one lock to another. */
class CopyAccessTaskRequest(
    val fromDeviceId: String?,
    val toDeviceId: String?,
    val pwdIds: List<Int>?
) : BaseRequest()
