package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a lock's master code (DES3, decrypted by PGNetManager). */
class GetHostMasterCodeResponse : BaseResponseBean() {
    var masterCode: String? = null
}
