package com.pg.smartlocker.data.api.network.response

/** Reply with the push channels of this phone. */
class NotificationChannelApiResponse : BaseResponse()
