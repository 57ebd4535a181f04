package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of an SMS code request. */
class SmsTokenBean : BaseResponseBean()
