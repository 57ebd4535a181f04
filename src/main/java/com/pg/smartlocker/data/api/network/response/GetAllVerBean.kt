package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with all firmware versions of a lock. */
class GetAllVerBean : BaseResponseBean()
