package com.pg.smartlocker.data.api.network.response

/** Reply with a lock's adapter functions. */
class LockCmdResponse : BaseResponse()
