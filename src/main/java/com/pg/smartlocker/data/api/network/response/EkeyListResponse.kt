package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with e-keys (tp). */
class EkeyListResponse(var tp: ArrayList<TempListResponse>? = null) : BaseResponseBean()
