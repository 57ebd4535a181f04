package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply telling whether the account has sub accounts. */
class CheckHaveChildUserResponse : BaseResponseBean()
