package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of an OTA request. */
class OtaBean : BaseResponseBean()
