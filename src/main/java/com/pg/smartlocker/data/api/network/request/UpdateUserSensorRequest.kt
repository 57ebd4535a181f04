package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.api.network.bean.MediumType

/** Links a sensor credential with offline access codes. */
class UpdateUserSensorRequest(
    val sensorId: String?,
    val oacMediumId: Long,
    val sensorMediumId: Long,
    val mediumType: MediumType?,
    val oscIdList: String?
) : BaseRequest()
