package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply resolving a serial number to a device id. */
class GetDeviceIdResponse : BaseResponseBean() {
    var deviceId: String = ""
    var serialNumber: String = ""
}
