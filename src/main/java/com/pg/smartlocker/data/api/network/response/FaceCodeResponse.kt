package com.pg.smartlocker.data.api.network.response

/** Reply with a face credential code. */
class FaceCodeResponse : BaseResponse()
