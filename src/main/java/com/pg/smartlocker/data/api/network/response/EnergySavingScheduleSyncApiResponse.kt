package com.pg.smartlocker.data.api.network.response

/** Reply of syncing energy-saving schedules. */
class EnergySavingScheduleSyncApiResponse : BaseResponse()
