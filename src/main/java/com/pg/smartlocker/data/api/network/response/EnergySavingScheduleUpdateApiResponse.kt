package com.pg.smartlocker.data.api.network.response

/** Reply of changing an energy-saving schedule. */
class EnergySavingScheduleUpdateApiResponse : BaseResponse()
