package com.pg.smartlocker.data.api.network.response

/** Reply of resetting energy-saving schedules. */
class EnergySavingScheduleResetApiResponse : BaseResponse()
