/*
 * Builds an UpdateHubVersionRequest with the signed-in user's email, the hub id and the version,
 * DES3-encodes its JSON and posts it through NetworkManager, returning the reply as a Result.
 */
package com.pg.smartlocker.data.api.source

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.UpdateHubVersionRequest
import com.pg.smartlocker.data.api.network.response.UpdateHubInfoApiResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.config.LockerConfig

/** Reports a hub's new firmware version to the server (hub/updinf). */
class UpdateHubInfoDataSource {
    suspend fun updateHubInfo(hubId: String, version: String): Result<UpdateHubInfoApiResponse> {
        val request = UpdateHubVersionRequest().apply {
            // The account email is read from LockerConfig at call time, not passed in.
            acct = LockerConfig.getUserEmail()
            hubid = hubId
            hubver = version
        }
        // Only the DES3 string of the request's JSON is sent as data.
        val body = RequestBody(data = RequestBody.des3(request.jsonString))
        return NetworkManager.request { updateHubInfo(body) }
    }
}
