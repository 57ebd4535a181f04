package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply telling whether one-time master keys are used. */
class GetUseOMKBean : BaseResponseBean()
