package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of binding a device token. */
class BindingTokenResponse : BaseResponseBean()
