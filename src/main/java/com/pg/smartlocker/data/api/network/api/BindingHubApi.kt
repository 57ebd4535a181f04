/*
 * Sends a lock-to-hub binding through NetworkManager.request, choosing the work-space or the
 * regular endpoint, and returns the outcome as a Result.
 */
package com.pg.smartlocker.data.api.network.api

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.response.HubBaseResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.utils.WorkSpaceUtil

/** Adds a lock to a hub (asyncaddlk; authSpace/addlock in work-space mode). */
class BindingHubApi {
    suspend fun bindingHub(body: RequestBody): Result<HubBaseResponse> = NetworkManager.request {
        // The mode is read on each call, so switching work space takes effect on the next binding.
        if (WorkSpaceUtil.isWorkSpaceMode()) addAuthSpaceLock(body) else bindingHub(body)
    }
}
