package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a lock's multi-user authentication settings. */
class MultiUserAuthenticationResponse : BaseResponseBean()
