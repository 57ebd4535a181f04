/*
 * Turns an int mode into a PowerSavingMode and posts it to the work-space or personal endpoint,
 * chosen by WorkSpaceUtil, reducing the reply to Result<Unit>.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.request.UpdatePowerSavingModeApiRequest
import com.pg.smartlocker.data.api.source.entity.PowerSavingMode
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.utils.WorkSpaceUtil

/** Stores a lock's power-saving mode on the server (update/dvPowerSavingModel). */
class RemotePowerSavingModeDataSource {
    suspend fun setPowerSavingMode(deviceId: String, mode: Int): Result<Unit> {
        // fromValue falls back to NORMAL for unknown numbers, so mode 5 is sent as NORMAL (0).
        val body = UpdatePowerSavingModeApiRequest.createRequestBody(deviceId, PowerSavingMode.fromValue(mode))
        val result = NetworkManager.request {
            // The mode check runs inside the request lambda, so the endpoint follows the
            // work-space state at call time.
            if (WorkSpaceUtil.isWorkSpaceMode()) updateAuthSpacePowerSavingMode(body) else updatePowerSavingMode(body)
        }
        // Only success or failure is kept; the reply body is dropped and a failure's code and
        // message are copied over.
        return when (result) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> Result.Failure(result.code, result.message)
        }
    }
}
