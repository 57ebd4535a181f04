package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of changing a staff member. */
class UpdateStaffResponse : BaseResponseBean()
