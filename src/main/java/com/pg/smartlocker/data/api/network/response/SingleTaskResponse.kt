package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.RemoteCopyStatus

/** Reply with the state of a remote copy task: one entry per access being copied. */
class SingleTaskResponse(val data: List<RemoteCopyStatus>? = null) : BaseResponseBean()
