package com.pg.smartlocker.data.api.source

import com.google.gson.Gson
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.bean.LogResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.mqtt.model.request.LockLogRequestData

/**
 * Fetches one page of a lock's log through the MQTT protocol handler over HTTP
 * (v1/proto/handler); the reply's payload is the page.
 */
class MqttLockLogDataSource {
    suspend fun fetchLogs(deviceId: String, startTimeMillis: Long, endTimeMillis: Long, offset: Int, limit: Int): Result<LogResponse> {
        val payload = LockLogRequestData.createPayload(deviceId, startTimeMillis, endTimeMillis, offset, limit)
        return when (val result = NetworkManager.request { handleProtoPayload(payload) }) {
            is Result.Success -> {
                val page = result.data.payload?.let { Gson().fromJson(it, LogResponse::class.java) }
                if (page != null) Result.Success(page) else Result.Failure(message = "empty log page")
            }
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }
}
