/*
 * Reply holding one lock's three record lists, the time of the last event sync and an sdu flag.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest
import com.pg.smartlocker.data.bean.CheckInHistory

/** Reply with one lock's records: unlocks, sub-user unlocks, check-ins. */
class HistoryQueryBean : BaseResponseBean() {
    var el: List<HistoryUploadRequest.OpenLock>? = null
    var sul: List<HistoryUploadRequest.OpenLock>? = null
    var cih: List<CheckInHistory>? = null
    var lastEventSyncTime: Long = 0

    /**
     * The JSON key stays sdu while Kotlin exposes isSdu, so this annotation is needed to map the
     * different names.
     */
    @SerializedName("sdu")
    var isSdu: Boolean = false
}
