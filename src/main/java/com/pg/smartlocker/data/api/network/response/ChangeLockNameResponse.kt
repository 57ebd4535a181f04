package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.DeviceInfo

/** Reply of renaming a lock, with the lock's stored info. */
class ChangeLockNameResponse : BaseResponseBean() {
    var deviceInfo: DeviceInfo? = null
}
