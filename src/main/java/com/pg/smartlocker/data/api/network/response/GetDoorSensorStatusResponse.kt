package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the state of a lock's wireless door sensor. */
class GetDoorSensorStatusResponse : BaseResponseBean() {
    var sensorStatus: Int = 0
}
