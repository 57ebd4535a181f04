package com.pg.smartlocker.data.api.network.response

/** Reply of adding an initial code. */
class AddInitialCodeApiResponse : BaseResponse()
