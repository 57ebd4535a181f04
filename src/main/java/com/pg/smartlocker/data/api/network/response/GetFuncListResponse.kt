package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply listing the features enabled for the account. */
class GetFuncListResponse : BaseResponseBean() {
    var funcList: List<String>? = null

    fun hasObmFeature(): Boolean = funcList?.any { it.equals(OBM, true) } == true

    companion object {
        /** Feature name of the order (locksmith) management. */
        const val OBM = "OBM"
    }
}
