/*
 * Sends a connect command to a hub through the hub command controller and suspends the caller
 * until the controller's callback answers. The request is built from the hub id, which also
 * addresses the command as its client id. A response resumes the coroutine with the data, and a
 * failure is rethrown from the suspended call.
 */
package com.pg.smartlocker.data.source.pgh

import com.pg.smartlocker.data.bean.hub.HubCmdRequestType
import com.pg.smartlocker.data.bean.hub.HubChannelCmdResponse
import com.pg.smartlocker.data.bean.hub.HubConnectCmdRequest
import com.pg.smartlocker.data.mqtt.HubCommandController
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class HubConnectCmdDataSource constructor(
    private val hubCommandController: HubCommandController
) {
    suspend fun connect(hubId: String) = suspendCancellableCoroutine<HubChannelCmdResponse> { cont ->
        val mqttRequest = HubConnectCmdRequest.create(hubId)
        hubCommandController.sendCommand(
            clientId = hubId,
            requestType = HubCmdRequestType.CONNECT.value,
            requestMessage = mqttRequest,
            callback = object : HubCommandController.Callback<HubChannelCmdResponse> {

                override fun onResponse(data: HubChannelCmdResponse) {
                    // Ignores a callback that arrives after the caller was cancelled or after an
                    // earlier resume, so only the first answer counts.
                    if (cont.isActive) {
                        cont.resume(data)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    if (cont.isActive) {
                        cont.resumeWithException(throwable)
                    }
                }
            })
    }
}
