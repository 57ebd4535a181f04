package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply telling whether a QR code is on the white list (obj 1). */
class BindQrWhiteListResponse : BaseResponseBean() {
    var obj: Int = 0
}
