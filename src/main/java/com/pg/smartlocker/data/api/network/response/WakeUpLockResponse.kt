package com.pg.smartlocker.data.api.network.response

/** Reply of waking a lock through its hub. */
class WakeUpLockResponse : BaseResponse()
