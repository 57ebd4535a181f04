package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the device behind a keypad serial number. */
class GetDeviceInfoResponse : BaseResponseBean() {
    var deviceId: String = ""
    var serialNumber: String = ""
}
