/*
 * Forwards a caller-built lock configuration request to a hub and suspends until the hub command
 * controller's callback answers. On success the response is returned unchanged. A failure is
 * rethrown from the suspended call, so callers handle errors with try/catch rather than a result
 * wrapper.
 */
package com.pg.smartlocker.data.source.pgh

import com.pg.smartlocker.data.bean.hub.HubCmdRequestType
import com.pg.smartlocker.data.bean.hub.LockConfigurationRequest
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse
import com.pg.smartlocker.data.mqtt.HubCommandController
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class LockConfigurationDataSource constructor(private val hubCommandController: HubCommandController) {

    suspend fun configuration(hubId: String, request: LockConfigurationRequest) =
        suspendCancellableCoroutine<LockConfigurationResponse> { cont ->
            hubCommandController.sendCommand(hubId,
                requestType = HubCmdRequestType.LOCK_CONFIGURATION.value,
                requestMessage = request,
                callback = object : HubCommandController.Callback<LockConfigurationResponse> {

                    override fun onResponse(data: LockConfigurationResponse) {
                        // Resumes only while the caller is still waiting, so a late or repeated
                        // callback has no effect.
                        if (cont.isActive) {
                            cont.resume(data)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        if (cont.isActive) {
                            cont.resumeWithException(throwable)
                        }
                    }
                }
            )
        }
}
