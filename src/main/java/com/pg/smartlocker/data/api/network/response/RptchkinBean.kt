package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a check-in report. */
class RptchkinBean : BaseResponseBean()
