package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with one work-space device: obj is its WorkSpaceDeviceInfo JSON, DES3-encrypted. */
class GetWorkSpaceDeviceInfoResponse : BaseResponseBean() {
    var obj: String? = null
}
