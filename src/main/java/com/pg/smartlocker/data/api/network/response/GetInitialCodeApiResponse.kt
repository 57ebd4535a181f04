package com.pg.smartlocker.data.api.network.response

/** Reply with a lock's initial code. */
class GetInitialCodeApiResponse : BaseResponse()
