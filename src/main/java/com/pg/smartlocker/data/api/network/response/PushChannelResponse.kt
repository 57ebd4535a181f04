package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of setting push channels. */
class PushChannelResponse : BaseResponseBean()
