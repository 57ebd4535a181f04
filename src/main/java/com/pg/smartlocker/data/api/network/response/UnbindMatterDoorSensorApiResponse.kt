package com.pg.smartlocker.data.api.network.response

/** Reply of removing a Matter door sensor. */
class UnbindMatterDoorSensorApiResponse : BaseResponse()
