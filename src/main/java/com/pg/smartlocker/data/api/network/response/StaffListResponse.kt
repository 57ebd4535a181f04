package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the staff of a department. */
class StaffListResponse : BaseResponseBean()
