package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a lock's e-badge settings. */
class GetEbadgeInfoResponse : BaseResponseBean()
