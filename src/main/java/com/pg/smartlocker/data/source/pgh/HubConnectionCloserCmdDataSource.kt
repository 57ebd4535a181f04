/*
 * Asks a hub to close its connection for a given lock and reports the outcome as a Result instead
 * of throwing. The command goes through the hub command controller on the IO dispatcher, and the
 * coroutine suspends until the callback answers. A reply whose isSuccess flag is false and a
 * transport failure both become Result.Failure, so callers only branch on the returned value.
 */
package com.pg.smartlocker.data.source.pgh

import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.hub.HubCloseConnectCmdRequest
import com.pg.smartlocker.data.bean.hub.HubCloseConnectCmdResponse
import com.pg.smartlocker.data.bean.hub.HubCmdRequestType
import com.pg.smartlocker.data.mqtt.HubCommandController
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class HubConnectionCloserCmdDataSource constructor(
    private val hubCommandController: HubCommandController
) {
    suspend fun connect(
        lockId: String,
        hubId: String
    ): Result<HubCloseConnectCmdResponse> {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                val kBleRequestMessage = HubCloseConnectCmdRequest.create(lockId)
                hubCommandController.sendCommand(
                    clientId = hubId,
                    requestType = HubCmdRequestType.CLOSE.value,
                    requestMessage = kBleRequestMessage,
                    callback = object :
                        HubCommandController.Callback<HubCloseConnectCmdResponse> {

                        override fun onResponse(data: HubCloseConnectCmdResponse) {
                            // Drops a callback that arrives after cancellation or after the
                            // continuation was already resumed.
                            if (continuation.isActive) {
                                if (data.isSuccess) {
                                    continuation.resume(Result.Success(data))
                                } else {
                                    continuation.resume(
                                        Result.Failure(
                                            message = "Hub close connect failed"
                                        )
                                    )
                                }
                            }
                        }

                        override fun onFailure(throwable: Throwable) {
                            // Uses the throwable's message when it has one, otherwise the same
                            // fixed text as a rejected reply, so every failure carries a message.
                            if (continuation.isActive) {
                                continuation.resume(
                                    Result.Failure(
                                        message = throwable.message ?: "Hub close connect failed"
                                    )
                                )
                            }
                        }
                    })
            }
        }
    }
}
