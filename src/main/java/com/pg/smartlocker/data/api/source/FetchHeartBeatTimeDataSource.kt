/*
 * Builds the heartbeat-time request body from a lock's uuid and type and sends it through
 * NetworkManager, which hands back the reply wrapped in a Result.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.request.HeartBeatTimeApiRequest
import com.pg.smartlocker.data.api.network.response.HeartbeatTimeApiResponse
import com.pg.smartlocker.data.bean.Result

/** Fetches a lock's heartbeat time and MQTT server settings (getHeartbeatTime). */
class FetchHeartBeatTimeDataSource {
    suspend fun fetch(uuid: String, lockType: String): Result<HeartbeatTimeApiResponse> {
        val body = HeartBeatTimeApiRequest.createRequestBody(uuid, lockType)
        // The body is built before the lambda, so only the getHeartBeatTime call runs inside
        // NetworkManager.request.
        return NetworkManager.request { getHeartBeatTime(body) }
    }
}
