package com.pg.smartlocker.data.api.network.response

/** Reply with a lock's energy-saving schedules. */
class EnergySavingScheduleListApiResponse : BaseResponse()
