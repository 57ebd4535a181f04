package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of the push token upload. */
class UserTokenUploadBean : BaseResponseBean()
