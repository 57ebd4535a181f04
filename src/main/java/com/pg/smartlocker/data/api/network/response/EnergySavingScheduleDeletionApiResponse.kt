package com.pg.smartlocker.data.api.network.response

/** Reply of deleting energy-saving schedules. */
class EnergySavingScheduleDeletionApiResponse : BaseResponse()
