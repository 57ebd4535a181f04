package com.pg.smartlocker.data.api.network.request

/** Retries a remote copy task. */
class RetryRemoteCopyTaskRequest(val taskId: Long) : BaseRequest()
