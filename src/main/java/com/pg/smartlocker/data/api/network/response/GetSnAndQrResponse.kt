package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply resolving a code to device id, serial number and QR code. */
class GetSnAndQrResponse : BaseResponseBean() {
    var deviceId: String = ""
    var serialNumber: String = ""
    var qrCode: String = ""
}
