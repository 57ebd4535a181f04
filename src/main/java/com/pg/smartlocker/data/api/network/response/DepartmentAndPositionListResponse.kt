package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the departments and positions of an organisation. */
class DepartmentAndPositionListResponse : BaseResponseBean()
