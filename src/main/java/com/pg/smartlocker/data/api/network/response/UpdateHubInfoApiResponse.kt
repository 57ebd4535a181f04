package com.pg.smartlocker.data.api.network.response

/** Reply of changing a hub's info. */
class UpdateHubInfoApiResponse : BaseResponse()
