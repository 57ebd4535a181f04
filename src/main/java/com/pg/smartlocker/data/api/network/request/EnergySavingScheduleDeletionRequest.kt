/*
 * Builds a request to delete energy saving schedules by their integer ids, sent under "ids" with
 * type defaulting to "delete". The companion turns the id list into a RequestBody.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class EnergySavingScheduleDeletionRequest(
    @SerializedName("ids") val idList: List<Int>,
    @SerializedName("type") val type: String = "delete",
) : BaseApiRequest() {
    override val logId: Int
        get() = R.string.loogger_api_delete_dnd

    companion object {
        fun create(idList: List<Int>) = EnergySavingScheduleDeletionRequest(idList)

        fun createRequestBody(idList: List<Int>): RequestBody {
            return create(idList).createRequestBody()
        }
    }
}
