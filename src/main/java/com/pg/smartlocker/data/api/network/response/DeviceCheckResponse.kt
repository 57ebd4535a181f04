package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a lock check (forbidden / product limit). */
class DeviceCheckResponse : BaseResponseBean() {
    companion object {
        /** The lock's passcode quota is used up (same code as BaseResponseBean.isLimitReached). */
        @JvmStatic
        fun isPasscodeLimitReached(code: String?): Boolean = BaseResponseBean.isLimitReached(code)

        @JvmStatic
        fun isPasscodeLimitReached(code: Int): Boolean = isPasscodeLimitReached(code.toString())
    }
}
