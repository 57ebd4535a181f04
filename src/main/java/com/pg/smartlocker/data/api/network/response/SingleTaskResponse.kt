package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the state of a remote copy task. */
class SingleTaskResponse : BaseResponseBean()
