package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest
import com.pg.smartlocker.data.bean.CheckInHistory

/** Reply with the server's lock records of all locks. */
class HistoryBean : BaseResponseBean() {
    var dvs: List<Dv> = emptyList()

    /** Records of one lock (id): unlocks, sub-user unlocks and check-ins. */
    class Dv(
        val id: String = "",
        val el: List<HistoryUploadRequest.OpenLock>? = null,
        val sul: List<HistoryUploadRequest.OpenLock>? = null,
        val cih: List<CheckInHistory>? = null
    )
}
