package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a family check-in. */
class FamilyCheckInResponse : BaseResponseBean()
