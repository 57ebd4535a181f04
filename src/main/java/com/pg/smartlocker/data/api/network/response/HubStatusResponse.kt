package com.pg.smartlocker.data.api.network.response

/** Reply with a hub's state. */
class HubStatusResponse : BaseResponse()
