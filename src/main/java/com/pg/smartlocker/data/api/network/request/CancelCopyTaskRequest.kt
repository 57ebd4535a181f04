package com.pg.smartlocker.data.api.network.request

/** Cancels a remote copy task. */
class CancelCopyTaskRequest(val taskId: Long) : BaseRequest()
