package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a work-space check-in. */
class WorkSpaceCheckInResponse : BaseResponseBean()
