package com.pg.smartlocker.data.api.network.response

/** Reply of a user check. */
class CheckUserResponse : BaseResponse()
