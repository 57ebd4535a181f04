package com.pg.smartlocker.data.api.network.request

/** Asks for the state of a remote copy task. */
class SingleTaskRequest(val taskId: Long) : BaseRequest()
