package com.pg.smartlocker.data.api.network.request

/** Answers a push unlock task. */
class PushUnlockRequest(
    val taskId: String?,
    val voice: Boolean,
    val name: String?
) : BaseRequest()
