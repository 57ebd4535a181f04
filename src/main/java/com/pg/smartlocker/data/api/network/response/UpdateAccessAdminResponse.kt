package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of changing an access admin. */
class UpdateAccessAdminResponse : BaseResponseBean()
