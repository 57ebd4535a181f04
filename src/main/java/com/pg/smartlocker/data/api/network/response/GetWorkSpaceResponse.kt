package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.WorkSpace

/** Reply with the work spaces of the account. */
class GetWorkSpaceResponse : BaseResponseBean() {
    var workSpaces: ArrayList<WorkSpace> = arrayListOf()
}
