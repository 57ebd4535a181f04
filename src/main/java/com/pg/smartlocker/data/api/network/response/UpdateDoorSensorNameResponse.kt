package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of renaming a door sensor. */
class UpdateDoorSensorNameResponse : BaseResponseBean()
