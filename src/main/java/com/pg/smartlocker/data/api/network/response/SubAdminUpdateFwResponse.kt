package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a sub-admin firmware update report. */
class SubAdminUpdateFwResponse : BaseResponseBean()
