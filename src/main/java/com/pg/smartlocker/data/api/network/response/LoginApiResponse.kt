package com.pg.smartlocker.data.api.network.response

/** Reply of the sign-in. */
class LoginApiResponse : BaseResponse()
