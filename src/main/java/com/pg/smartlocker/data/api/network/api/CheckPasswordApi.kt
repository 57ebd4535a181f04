package com.pg.smartlocker.data.api.network.api

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.utils.WorkSpaceUtil

/** Asks the server whether a password is already used on the lock (checkPwIsRepeat). */
class CheckPasswordApi {
    suspend fun checkPassword(body: RequestBody): Result<BaseResponse> = NetworkManager.request {
        if (WorkSpaceUtil.isWorkSpaceMode()) checkAuthSpacePassword(body) else checkPassword(body)
    }
}
