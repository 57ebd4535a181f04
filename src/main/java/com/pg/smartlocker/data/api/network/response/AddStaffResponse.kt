package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of adding a staff member. */
class AddStaffResponse : BaseResponseBean()
