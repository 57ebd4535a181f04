package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of creating an access user. */
class NewAccessUserResponse : BaseResponseBean()
