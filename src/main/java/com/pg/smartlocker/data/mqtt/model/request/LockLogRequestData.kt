/*
 * Builds a paged lock-log query for one device over a time window given in epoch milliseconds. The
 * query is wrapped in a Payload tagged with the LOCK_LOG request type, serialized to JSON, passed
 * to LogUtils.encryptLog and sent as a RequestBody built from RequestBody.des3 of that JSON.
 */
package com.pg.smartlocker.data.mqtt.model.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.mqtt.model.Payload
import com.pg.smartlocker.data.mqtt.model.RequestType
import com.pg.smartlocker.utils.extensions.formatTime

data class LockLogRequestData(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("limit")
    val limit: Int
) {
    companion object {
        /**
         * The start and end millis are turned into strings by formatTime. Offset and limit pass
         * through unchanged.
         */
        fun create(
            deviceId: String,
            startTimeMillis: Long,
            endTimeMillis: Long,
            offset: Int,
            limit: Int
        ) = LockLogRequestData(
            deviceId,
            startTimeMillis.formatTime(),
            endTimeMillis.formatTime(),
            offset,
            limit
        )

        /**
         * Shortcut for create followed by the instance createPayload, for callers that need only
         * the payload.
         */
        fun createPayload(
            deviceId: String,
            startTimeMillis: Long,
            endTimeMillis: Long,
            offset: Int,
            limit: Int
        ) = create(
            deviceId,
            startTimeMillis,
            endTimeMillis,
            offset,
            limit
        ).createPayload()
    }

    fun createPayload() = Payload.create(RequestType.LOCK_LOG.type, this)

    /**
     * Each call builds a new Payload, so clientPublishedTime is the time of this call.
     */
    fun createRequestBody(): RequestBody {
        val jsonString = createPayload().toJson()
        LogUtils.encryptLog(
            R.string.loogger_api_get_lock_log, jsonString
        )
        // The des3 value is computed from the same JSON string that was just logged.
        return RequestBody(data = RequestBody.des3(jsonString))
    }
}
