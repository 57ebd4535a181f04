package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the code a new fingerprint gets on a lock. */
class ApplyingFingerprintCodeResponse : BaseResponseBean() {
    var fpCode: String? = null
}
