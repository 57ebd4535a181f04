package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with an access user's sensors. */
class UserSensorResponse : BaseResponseBean()
