package com.pg.smartlocker.data.api.network.api

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.utils.WorkSpaceUtil

/** Stores the master code the configurator set on the hub (lock/hub/setmc; authSpace/setHubMc). */
class ConfiguratorMastCodeApi {
    suspend fun setMastCode(body: RequestBody): Result<BaseResponse> = NetworkManager.request {
        if (WorkSpaceUtil.isWorkSpaceMode()) setAuthSpaceHubMastCode(body) else setMastCode(body)
    }
}
