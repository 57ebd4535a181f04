package com.pg.smartlocker.data.api.network.response

/** Reply of removing a door sensor. */
class UnbindDoorSensorApiResponse : BaseResponse()
