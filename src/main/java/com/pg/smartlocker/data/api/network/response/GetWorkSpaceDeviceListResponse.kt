package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.WorkSpaceRoom

/** Reply with the devices, rooms and user info of a work space (desKey RSA-encrypted). */
class GetWorkSpaceDeviceListResponse : BaseResponseBean() {
    var obj: Obj? = null

    class Obj(
        val desKey: String? = null,
        val roomList: ArrayList<WorkSpaceRoom> = arrayListOf(),
        val deviceList: ArrayList<DeviceList> = arrayListOf(),
        val userInfo: UserInfo? = null
    )
}
