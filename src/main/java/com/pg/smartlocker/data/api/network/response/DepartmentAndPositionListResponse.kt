package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.access.Department
import com.pg.smartlocker.data.access.Position
import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the departments and positions of an organisation. */
class DepartmentAndPositionListResponse : BaseResponseBean() {
    var departments: List<Department>? = null
    var positions: List<Position>? = null
}
