package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of changing a lock's configuration. */
class UpdateConfigResponse : BaseResponseBean()
