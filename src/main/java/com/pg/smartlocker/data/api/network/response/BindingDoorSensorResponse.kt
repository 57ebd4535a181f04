package com.pg.smartlocker.data.api.network.response

/** Reply of binding a Matter door sensor. */
class BindingDoorSensorResponse : BaseResponse()
