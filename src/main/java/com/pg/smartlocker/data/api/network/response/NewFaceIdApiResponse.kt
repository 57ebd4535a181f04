package com.pg.smartlocker.data.api.network.response

/** Reply of adding a face credential. */
class NewFaceIdApiResponse : BaseResponse()
