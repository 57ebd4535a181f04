package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a shared key token (DES3, decrypted by PGNetManager). */
class TempPasswordTokenBean : BaseResponseBean() {
    var token: String? = null
}
