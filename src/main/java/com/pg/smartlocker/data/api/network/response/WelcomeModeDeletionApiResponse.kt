package com.pg.smartlocker.data.api.network.response

/** Reply of deleting a welcome mode. */
class WelcomeModeDeletionApiResponse : BaseResponse()
