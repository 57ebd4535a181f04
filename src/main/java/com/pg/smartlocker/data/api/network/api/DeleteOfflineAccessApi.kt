package com.pg.smartlocker.data.api.network.api

import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.bean.Result

/** Deletes a lock's offline access code data on the server (deleteOacData). */
class DeleteOfflineAccessApi {
    suspend fun deleteOAC(body: RequestBody): Result<BaseResponse> = NetworkManager.request { deleteOAC(body) }
}
