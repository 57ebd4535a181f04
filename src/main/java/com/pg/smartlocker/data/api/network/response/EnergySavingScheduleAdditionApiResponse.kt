package com.pg.smartlocker.data.api.network.response

/** Reply of adding an energy-saving schedule. */
class EnergySavingScheduleAdditionApiResponse : BaseResponse()
