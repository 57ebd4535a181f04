package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of updating an installation plan. */
class InstallPlanUpdateResponse : BaseResponseBean()
