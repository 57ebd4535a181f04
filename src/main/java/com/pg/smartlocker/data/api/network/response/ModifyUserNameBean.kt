package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of changing the account holder's name. */
class ModifyUserNameBean : BaseResponseBean()
