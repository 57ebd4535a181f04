package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a command sent through a hub. */
class SyncSendDataResponse : BaseResponseBean()
