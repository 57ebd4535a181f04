package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of saving the account's phone number. */
class SaveMobileBean : BaseResponseBean()
